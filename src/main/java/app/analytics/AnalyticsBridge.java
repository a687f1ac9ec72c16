package app.analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.q2_2;

import java.util.List;
import java.util.Map;

import measurement.MeasurementListener;

/**
 * Each method forwards its arguments unchanged to the q2_2 delegate and returns its result.
 */
public class AnalyticsBridge
{
	
	public final q2_2 delegate;
	
	public AnalyticsBridge(q2_2 delegate)
	{
		this.delegate = delegate;
	}
	
	public void logEvent(String origin, String name, Bundle params)
	{
		this.delegate.u(origin, name, params);
	}

	public List getConditionalUserProperties(String origin, String name)
	{
		return this.delegate.h(origin, name);
	}

	public int getMaxUserProperties(String name)
	{
		return this.delegate.a(name);
	}

	public Map getUserProperties(String origin, String name, boolean value)
	{
		return this.delegate.i(origin, name, value);
	}

	public void clearConditionalUserProperty(String origin, String name, Bundle params)
	{
		this.delegate.G(origin, name, params);
	}
	
	public void registerListener(EventListener listener)
	{
		this.delegate.z(listener);
	}
	
	public void setDefaultEventParameters(Bundle params)
	{
		this.delegate.m(params);
	}
	
	public void setUserProperty(String origin, String name, Object value)
	{
		// The fourth argument is always true, and callers cannot change it.
		this.delegate.x(origin, name, value, true);
	}
	
	public final void setDataCollectionEnabled(boolean enabled)
	{
		this.delegate.A(enabled);
	}
	
	public interface EventListener extends MeasurementListener
	{
	}
	
}
