/*
 * Holds an immutable pair of whole-pixel coordinates, set once by the constructor and read through
 * the getters; toString gives DevPoint{x=…,y=…}.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

/**
 * A point in device (screen) pixels.
 */
@Keep
public final class DevPoint {

    final int x;
    final int y;

    public DevPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    @Override
    public String toString() {
        return "DevPoint{" +
                "x=" + x +
                ",y=" + y +
                "}";
    }
}
