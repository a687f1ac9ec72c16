/*
 * Empty abstract class; LocalXmlRemoteConfiguration's public constructor accepts one but ignores
 * it.
 */
package com.garmin.android.runtimeconfig;

public abstract class RemoteConfigAccessTag {
}
