package com.garmin.nativemapengine;

import androidx.annotation.Keep;

import java.util.ArrayList;

/** Callback handling when a given set of connections should be removed. */
@Keep
public abstract class MapEngineConnectionsRemovedCallback {
    /**
     * Passed to MapEngine.removeConnectionsForPackages to receive the package names to remove.
     */
    public abstract void onConnectionsRemoved(ArrayList<String> packageNamesToRemove);
}
