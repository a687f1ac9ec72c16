/*
 * Wraps one zzdv instance, set in the constructor and never replaced, and exposes event logging,
 * user-property, listener, default-parameter and data-collection calls. Each call passes straight
 * through to that instance, with no state, checks or conversion of its own.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzdv;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.List;
import java.util.Map;

/**
 * Each method forwards its arguments unchanged to the measurement library's zzdv delegate and
 * returns its result.
 */
public class AnalyticsBridge
{
	
	public final zzdv delegate;
	
	public AnalyticsBridge(zzdv delegate)
	{
		this.delegate = delegate;
	}
	
	public void logEvent(String origin, String name, Bundle params)
	{
		this.delegate.zzb(origin, name, params);
	}

	public List getConditionalUserProperties(String origin, String name)
	{
		return this.delegate.zza(origin, name);
	}

	public int getMaxUserProperties(String name)
	{
		return this.delegate.zza(name);
	}

	public Map getUserProperties(String origin, String name, boolean value)
	{
		return this.delegate.zza(origin, name, value);
	}

	public void clearConditionalUserProperty(String origin, String name, Bundle params)
	{
		this.delegate.zza(origin, name, params);
	}
	
	public void registerListener(EventListener listener)
	{
		this.delegate.zza(listener);
	}
	
	public void setDefaultEventParameters(Bundle params)
	{
		this.delegate.zzd(params);
	}
	
	public void setUserProperty(String origin, String name, Object value)
	{
		// Unlike the other methods, this one adds a fixed true as a fourth argument, which selects
		// the four-parameter zza overload.
		this.delegate.zza(origin, name, value, true);
	}
	
	public final void setDataCollectionEnabled(boolean enabled)
	{
		this.delegate.zza(enabled);
	}
	
	/**
	 * Adds no members. It only gives the SDK's OnEventListener a type nested here for
	 * registerListener to accept.
	 */
	public interface EventListener extends AppMeasurementSdk.OnEventListener
	{
	}
	
}
