/*
 * Fills PointsListFragment's fields with single unchecked assignments, so those fields must be
 * non-private, and a repeat call overwrites the earlier value. Field names here differ from those
 * in the point-details injectors: the CollectionLineStore goes in libraryDataStore and the
 * LineDataStore goes in libraryData.
 */
package ui.details.pointslist;

import com.garmin.explore.library.datastore.CollectionLineStore;

import app.coordinates.CoordinateFormatter;

import geolocation.GeolocationPreferences;

import librarydata.LineDataStore;

import app.settings2.UnitPreferences;

import ui.details.point.LinePointUtils;

public abstract class PointsListFragmentInjector {
    public static void setAdapter(PointsListFragment pointsListFragment, PointsListAdapter pointsListAdapter) {
        pointsListFragment.adapter = pointsListAdapter;
    }

    public static void setDataStore(PointsListFragment pointsListFragment, CollectionLineStore collectionLineStore) {
        pointsListFragment.libraryDataStore = collectionLineStore;
    }

    public static void setEventBus(PointsListFragment pointsListFragment, CoordinateFormatter coordinateFormatter) {
        // setEventBus stores the CoordinateFormatter in formatter.
        pointsListFragment.formatter = coordinateFormatter;
    }

    public static void setGeolocationPreferences(PointsListFragment pointsListFragment, GeolocationPreferences geolocationPreferences) {
        pointsListFragment.geolocationPreferences = geolocationPreferences;
    }

    public static void setLineDataStore(PointsListFragment pointsListFragment, LineDataStore lineDataStore) {
        // The LineDataStore is kept in libraryData, which is distinct from libraryDataStore set by
        // setDataStore.
        pointsListFragment.libraryData = lineDataStore;
    }

    public static void setLinePointUtils(PointsListFragment pointsListFragment, LinePointUtils linePointUtils) {
        pointsListFragment.linePointUtils = linePointUtils;
    }

    public static void setFormatter(PointsListFragment pointsListFragment, UnitPreferences unitPreferences) {
        // UnitPreferences goes into unitSettings, not into a formatter.
        pointsListFragment.unitSettings = unitPreferences;
    }
}
