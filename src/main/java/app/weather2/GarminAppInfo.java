package app.weather2;

import android.content.Context;

/**
 * What a weather request tells the server about the app and the paired device: the access token
 * and the optional X-Garmin headers. A null value leaves its header out.
 */
public class GarminAppInfo
{

	private final Context	context;
	private final String	unitId;
	private final String	swPartNumber;
	private final String	firmwareVersion;
	private final String	accessToken;
	private final String	acceptLanguage;

	public GarminAppInfo(Context context, String unitId, String swPartNumber, String firmwareVersion, String accessToken, String acceptLanguage)
	{
		this.context = context;
		this.unitId = unitId;
		this.swPartNumber = swPartNumber;
		this.firmwareVersion = firmwareVersion;
		this.accessToken = accessToken;
		this.acceptLanguage = acceptLanguage;
	}

	public Context getContext()
	{
		return context;
	}

	public String getUnitId()
	{
		return unitId;
	}

	public String getSwPartNumber()
	{
		return swPartNumber;
	}

	public String getFirmwareVersion()
	{
		return firmwareVersion;
	}

	public String getAccessToken()
	{
		return accessToken;
	}

	public String getAcceptLanguage()
	{
		return acceptLanguage;
	}

}
