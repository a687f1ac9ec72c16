/*
 * Declares an empty abstract type with no fields, methods or behavior.
 */
package com.garmin.android.library.geolocationrestapi;

public abstract class GeolocationRestApiBase {
}
