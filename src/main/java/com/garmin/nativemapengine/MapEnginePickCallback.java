package com.garmin.nativemapengine;

import androidx.annotation.Keep;

/**
 *
 * Callback handling the result of a pick.
 *
 */
@Keep
public abstract class MapEnginePickCallback {

    /**
     *
     * Receives the pick result.
     *
     */
    public abstract void onPickResult(MapEnginePickResult result);
}
