package util

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

object GooglePlayUtils {

	fun getErrorMessage(result: ConnectionResult): String = GoogleApiAvailability.getInstance().getErrorString(result.errorCode)

	/**
	 * Wraps the availability status code in a ConnectionResult, so getErrorMessage and
	 * ConnectionResult checks can be used on it.
	 */
	fun connectionResultFor(context: Context) =
		ConnectionResult(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context))
}
