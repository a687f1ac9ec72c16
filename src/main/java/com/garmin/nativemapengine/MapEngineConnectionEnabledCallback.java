/*
 * Abstract per-connection predicate, passed to MapEngine.setConnectionsEnabled.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

@Keep
public abstract class MapEngineConnectionEnabledCallback {
    public abstract boolean isEnabled(DmDataConnection dmDataConnection);
}
