/*
 * Holds a frame's width, its height and a list of Integer data values, each set once by the
 * constructor.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

import java.util.ArrayList;

/** Represents a Map frame. */
@Keep
public final class MapFrame {

    /** Width of the frame. */
    final int width;

    /** Height of the frame. */
    final int height;

    /** Frame data values. */
    final ArrayList<Integer> data;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getData; its size is not compared with width times height.
     */
    public MapFrame(
            int width,
            int height,
            ArrayList<Integer> data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }

    public ArrayList<Integer> getData() {
        return data;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public String toString() {
        return "MapFrame" + "{" +
                "width" + "=" + width + "," +
                "height" + "=" + height + "," +
                "data" + "=" + data +
        "}";
    }

}
