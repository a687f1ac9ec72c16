/*
 * Choice among metric, English and two nautical unit systems.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

@Keep
public enum GeoUnitSystem {
    METRIC,
    ENGLISH,
    NAUTICAL,
    NAUTICAL_US
}
