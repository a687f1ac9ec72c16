/*
 * Wraps one int connection type, with named constants for its known values. The constructor
 * accepts any int.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

@Keep
public final class RouteConnectionType {
    /**
     * Apart from TYPE_NONE, each constant is a distinct power of two, so they occupy separate
     * bits. For example, TYPE_TOPO | TYPE_OSM is 4 + 32 = 36.
     */
    @Keep
    public static final int TYPE_NONE = 0;
    @Keep
    public static final int TYPE_UNKNOWN = 2;
    @Keep
    public static final int TYPE_TOPO = 4;
    @Keep
    public static final int TYPE_DAE = 16;
    @Keep
    public static final int TYPE_OSM = 32;
    @Keep
    public static final int TYPE_HERE = 64;
    @Keep
    public static final int TYPE_GIHT = 128;
    @Keep
    public static final int TYPE_NAV = 256;

    final int type;

    public RouteConnectionType(
        int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public String toString() {
        return "RouteConnectionType{"
                + "type=" + this.type
                + "}";
    }
}
