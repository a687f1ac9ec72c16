package com.garmin.nativemapengine;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * Result of a pick
 *
 * MapEnginePickResult represents data about objects selected by a pick operation.
 *
 */
@Keep
public final class MapEnginePickResult {

    /**
     * The regulatory regime.
     *
     */
    final MapRegulatoryRegime regulatoryRegime;

    /**
     * The picked objects.
     *
     */
    final ArrayList<Pick> objects;

    /**
     * Keeps the list as given, without copying it. Changes made through the caller's list show up
     * in getObjects.
     */
    public MapEnginePickResult(
            MapRegulatoryRegime regulatoryRegime,
            ArrayList<Pick> objects) {
        this.regulatoryRegime = regulatoryRegime;
        this.objects = objects;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by every holder of this
     * result.
     */
    public ArrayList<Pick> getObjects() {
        return objects;
    }

    public MapRegulatoryRegime getRegulatoryRegime() {
        return regulatoryRegime;
    }

    @Override
    public String toString() {
        return "MapEnginePickResult" + "{" +
                "regulatoryRegime" + "=" + regulatoryRegime + "," +
                "objects" + "=" + objects +
        "}";
    }

}
