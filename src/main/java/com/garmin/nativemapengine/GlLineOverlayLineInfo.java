/*
 * Immutable per-line styling record keyed by lineID, holding a main and a border width and color
 * plus a depth, like GlLineAttributes with an ID and depth added. All fields are stored as passed
 * and only read back through getters, so changing a line's style means building a new record.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

@Keep
public final class GlLineOverlayLineInfo {

    final int lineID;
    final float width;
    final float borderWidth;
    final int color;
    final int borderColor;
    final int depth;

    public GlLineOverlayLineInfo(int lineID, float width, float borderWidth, int color, int borderColor, int depth) {
        this.lineID = lineID;
        this.width = width;
        this.borderWidth = borderWidth;
        this.color = color;
        this.borderColor = borderColor;
        this.depth = depth;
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

    public int getDepth() {
        return this.depth;
    }

    public int getLineID() {
        return this.lineID;
    }

    public float getWidth() {
        return this.width;
    }

    @Override
    public String toString() {
        return "GlLineOverlayLineInfo{" +
                "lineID=" + lineID +
                ",width=" + width +
                ",borderWidth=" + borderWidth +
                ",color=" + color +
                ",borderColor=" + borderColor +
                ",depth=" + depth +
                "}";
    }
}
