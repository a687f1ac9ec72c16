/*
 * Empty abstract class; it has no members, so subclasses inherit nothing from it.
 */
package com.garmin.net.weather.gdi;

public abstract class WeatherGdiSupport {
}
