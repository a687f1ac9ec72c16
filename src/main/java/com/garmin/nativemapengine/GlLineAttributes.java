/*
 * Immutable styling for a drawn line: a main width and color plus a border width and color, used
 * by GLLineAttributeSetItem. Colors are plain ints and widths are floats, stored as passed with no
 * range check, so zero or negative widths are kept as given.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

@Keep
public final class GlLineAttributes {

    final float width;
    final float borderWidth;
    final int color;
    final int borderColor;

    public GlLineAttributes(float width, float borderWidth, int color, int borderColor) {
        this.width = width;
        this.borderWidth = borderWidth;
        this.color = color;
        this.borderColor = borderColor;
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public float getBorderWidth() {
        return this.borderWidth;
    }

    public int getColor() {
        return this.color;
    }

    public float getWidth() {
        return this.width;
    }

    @Override
    public String toString() {
        return "GlLineAttributes{" +
                "width=" + width +
                ",borderWidth=" + borderWidth +
                ",color=" + color +
                ",borderColor=" + borderColor +
                "}";
    }
}
