package com.garmin.mapengine;

import geomath.GeoRect2;
import io.reactivex.Observable;

/**
 * Supplies the next location bounds and a stream for source initialisation.
 */
public interface LocationSource {
    GeoRect2 getLocationNext();

    Observable getSourceInitNext();
}
