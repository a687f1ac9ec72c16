package com.garmin.nativemapengine;

import androidx.annotation.Keep;

@Keep
/** Identifies the set of regulatory rules for map operations */
public enum MapRegulatoryRegime {
    /** Worldwide regulatory rules */
    WORLD,
    /** Chinese regulatory rules */
    CHINA
}
