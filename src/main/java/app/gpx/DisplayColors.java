/*
 * Builds, once at class load, a map from each DisplayColor constant's getColorName value to the
 * constant; findColor reads it and returns null for a name with no match.
 */
package app.gpx;

import com.garmin.gpx.DisplayColor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import app.kotlin.PairFactory;
import kotlin.collections.MapsKt;

public abstract class DisplayColors {

    public static final Map<String, DisplayColor> colorsByName;

    static {
        DisplayColor[] colors = DisplayColor.values();
        Collection pairs = new ArrayList<>(colors.length);
        for (DisplayColor color : colors) {
            pairs.add((PairFactory.pairOf(color.getColorName(), color)));
        }
        colorsByName = MapsKt.toMap(pairs);
    }

    public static final DisplayColor findColor(String name) {
        return colorsByName.get(name);
    }

}
