package com.garmin.nativemapengine;

import androidx.annotation.Keep;

import java.util.ArrayList;

/** Callback for when available connections have changed. */
@Keep
public abstract class MapEngineConnectionsChangedCallback {
    /**
     * Registered through MapEngine.setConnectionsChangedCallback to receive the new connection
     * list.
     */
    public abstract void onConnectionsChanged(ArrayList<DmDataConnection> connections);
}
