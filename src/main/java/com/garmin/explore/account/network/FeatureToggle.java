/*
 * Contract reporting connected and enabled flags plus an associated auth key.
 */
package com.garmin.explore.account.network;

public interface FeatureToggle
{
    boolean isConnected();

    boolean isEnabled();

    String getAuthKey();
}
