package com.garmin.nativemapengine;

import androidx.annotation.Keep;

/**
 *
 * Callback handling map data load.
 *
 **/
@Keep
public abstract class MapEngineLoadMapsCallback {

    // Map data region values.

    /**
     *
     * None.
     *
     **/
    @Keep
    public static final int MAP_DATA_REGION_NONE = 0;

    /**
     *
     * Worldwide.
     *
     **/
    @Keep
    public static final int MAP_DATA_REGION_WORLDWIDE = 1;

    /**
     *
     * China.
     *
     **/
    @Keep
    public static final int MAP_DATA_REGION_CHINA = 2;

    /**
     *
     * Mixed.
     *
     **/
    @Keep
    public static final int MAP_DATA_REGION_MIXED = 3;

    /**
     * MIXED (3) has both the WORLDWIDE (1) and CHINA (2) bits set. NONE (0) has no bits set.
     */
    public abstract void run(int bitFlag);
}
