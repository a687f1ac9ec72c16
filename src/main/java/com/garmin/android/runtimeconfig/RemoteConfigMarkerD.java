/*
 * Empty abstract class with no members, state or behavior.
 */
package com.garmin.android.runtimeconfig;

public abstract class RemoteConfigMarkerD {
}
