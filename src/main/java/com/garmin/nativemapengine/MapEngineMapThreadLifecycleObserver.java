/*
 * Abstract observer with two hooks, passed to MapEngine.create.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

@Keep
public abstract class MapEngineMapThreadLifecycleObserver {
    public abstract void onAttach();
    public abstract void onDetach();
}
