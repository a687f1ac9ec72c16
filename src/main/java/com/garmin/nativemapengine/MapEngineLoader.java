package com.garmin.nativemapengine;

public abstract class MapEngineLoader {

    /**
     * Load the map engine native library.
     */
    public static final void loadLibrary() {
        // On Android this resolves to libmapengine.so. Calling a native method whose library isn't
        // loaded throws UnsatisfiedLinkError.
        System.loadLibrary("mapengine");
    }
}
