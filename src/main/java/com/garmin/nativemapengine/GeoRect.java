/*
 * Immutable geographic rectangle given by its nw and se GeoPoint corners, stored as passed with no
 * check on their order.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

@Keep
public final class GeoRect {

    final GeoPoint nw;
    final GeoPoint se;

    public GeoRect(GeoPoint nw, GeoPoint se) {
        this.nw = nw;
        this.se = se;
    }

    public GeoPoint getNw() {
        return this.nw;
    }

    public GeoPoint getSe() {
        return this.se;
    }

    @Override
    public String toString() {
        return "GeoRect{" +
                "nw=" + nw +
                ",se=" + se +
                "}";
    }
}
