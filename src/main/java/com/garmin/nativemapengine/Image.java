/*
 * Holder for a grid of Color values as a list of lists; the constructor keeps the caller's list
 * itself, so later changes to that list show through getData.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public final class Image {

    final ArrayList<ArrayList<Color>> data;

    public Image(ArrayList<ArrayList<Color>> data) {
        this.data = data;
    }

    public ArrayList<ArrayList<Color>> getData() {
        return this.data;
    }

    @Override
    public String toString() {
        return "Image{" +
                "data=" + data +
                "}";
    }
}
