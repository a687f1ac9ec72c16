/*
 * Holds an immutable pair of fractional pixel coordinates, set once by the constructor; unlike
 * DevPoint it keeps sub-pixel precision, and toString prints both values.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

/**
 * A point in device pixels with fractional coordinates.
 */
@Keep
public final class DoublePoint {

    final double x;
    final double y;

    public DoublePoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    @Override
    public String toString() {
        return "DoublePoint{" +
                "x=" + x +
                ",y=" + y +
                "}";
    }
}
