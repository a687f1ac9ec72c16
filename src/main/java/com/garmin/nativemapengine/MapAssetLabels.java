/*
 * Immutable holder for one asset label: a current and a previous GeoPoint plus primary and
 * secondary text, all set once by the constructor and read through getters. It is the value type
 * that MapAssetLabelsOverlay.insert takes for each asset id.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

/**
 *
 * MapAssetLabels.
 *
 * MapAssetLabels represents data used to label a map asset.
 *
 **/
@Keep
public final class MapAssetLabels {

    /**
     *
     * The current position.
     *
     **/
    final GeoPoint currentPoint;

    /**
     *
     * The previous position.
     *
     **/
    final GeoPoint previousPoint;

    /**
     *
     * The primary label text.
     *
     **/
    final String primaryLabel;

    /**
     *
     * The secondary label text.
     *
     **/
    final String secondaryLabel;

    /**
     * Stores the arguments as given, with no null checks; the GeoPoint and String references are
     * kept, not copied.
     */
    public MapAssetLabels(
            GeoPoint currentPoint,
            GeoPoint previousPoint,
            String primaryLabel,
            String secondaryLabel) {
        this.currentPoint = currentPoint;
        this.previousPoint = previousPoint;
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
    }

    public GeoPoint getCurrentPoint() {
        return currentPoint;
    }

    public GeoPoint getPreviousPoint() {
        return previousPoint;
    }

    public String getPrimaryLabel() {
        return primaryLabel;
    }

    public String getSecondaryLabel() {
        return secondaryLabel;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, and the point fields print through
        // GeoPoint.toString.
        return "MapAssetLabels" + "{" +
                "currentPoint" + "=" + currentPoint + "," +
                "previousPoint" + "=" + previousPoint + "," +
                "primaryLabel" + "=" + primaryLabel + "," +
                "secondaryLabel" + "=" + secondaryLabel +
        "}";
    }

}
