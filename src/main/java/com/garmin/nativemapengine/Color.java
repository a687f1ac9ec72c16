package com.garmin.nativemapengine;

import androidx.annotation.Keep;

/**
 * One pixel of an Image, as a packed ARGB value.
 */
@Keep
public final class Color {

    final int argb;

    public Color(int argb) {
        this.argb = argb;
    }

    public int getArgb() {
        return this.argb;
    }

    @Override
    public String toString() {
        return "Color{" +
                "argb=" + argb +
                "}";
    }
}
