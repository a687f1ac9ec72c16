package com.garmin.nativemapengine;

import androidx.annotation.Keep;

/**
 * A point in map pixel units: longitude first, then latitude, as TileMath.toPixel and toPixelReversed give them.
 */
@Keep
public final class GeoPoint {

    final int lon;
    final int lat;

    public GeoPoint(int lon, int lat) {
        this.lon = lon;
        this.lat = lat;
    }

    public int getLon() {
        return this.lon;
    }

    public int getLat() {
        return this.lat;
    }

    @Override
    public String toString() {
        return "GeoPoint{" +
                "lon=" + lon +
                ",lat=" + lat +
                "}";
    }
}
