/*
 * Holds an immutable float width and height, so a size may be fractional; the constructor sets
 * both once, with no check against zero or negative values.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

/**
 * The size of an annotation symbol in device pixels.
 */
@Keep
public final class GlMapAnnotationSize {

    final float width;
    final float height;

    public GlMapAnnotationSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    @Override
    public String toString() {
        return "GlMapAnnotationSize{" +
                "width=" + width +
                ",height=" + height +
                "}";
    }
}
