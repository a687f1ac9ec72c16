package com.garmin.mapengine;

import geomath.GeoRect2;
import reactive.Observable2;

/**
 * Supplies the next location bounds and a stream for source initialisation.
 */
public interface LocationSource {
    GeoRect2 getLocationNext();

    Observable2 getSourceInitNext();
}
