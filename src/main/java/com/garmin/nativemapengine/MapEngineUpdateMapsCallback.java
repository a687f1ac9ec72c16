package com.garmin.nativemapengine;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 *
 * Callback handling map data update.
 *
 **/
@Keep
public abstract class MapEngineUpdateMapsCallback {
    /**
     * Passed as updateCallback to MapEngine.updateMaps to receive a list of data locations.
     */
    public abstract void run(ArrayList<String> dataLocations);
}
