/*
 * Static setters that fill an ActivitySummaryFragment's map, observer, settings and tab helper
 * fields, each method assigning its one argument to one field of the passed fragment. They share
 * no state and impose no call order, and a repeated call just overwrites the field. Method names
 * and field names follow different schemes, so pair them by parameter type.
 */
package ui.compose.saved.activities;

import com.garmin.mapengine.MapProjectionController;

import geomath.TileSource;

import ui.compose.util.SavedTabHelper;
import ui.details.MapInsets;
import ui.map.ElevationProfileMapAnnotationObserver;
import ui.map.MapAnnotationObserver;
import ui.map.MapHostLifecycleFactory;
import ui.map.MapLineObserver;
import ui.map.MapLines;
import ui.map.MapWaypoints;
import ui.map.mapsettings.MapSettingsViewModelFactory;

public abstract class ActivitySummaryFragmentMembersInjector {
    /**
     * Stores the ActivitySummaryViewModelFactory in the viewModelFactory field.
     */
    public static void injectActivitySummaryState(ActivitySummaryFragment instance, ActivitySummaryViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * Stores the MapInsets in the detailsHelper field.
     */
    public static void injectActivityDetailsHolder(ActivitySummaryFragment instance, MapInsets detailsHelper) {
        instance.detailsHelper = detailsHelper;
    }

    /**
     * Stores the ElevationProfileMapAnnotationObserver in the elevationProfileObserver field.
     */
    public static void injectElevationProfileObserver(ActivitySummaryFragment instance, ElevationProfileMapAnnotationObserver elevationProfileObserver) {
        instance.elevationProfileObserver = elevationProfileObserver;
    }

    public static void injectMapAnnotationObserver(ActivitySummaryFragment instance, MapAnnotationObserver mapAnnotationObserver) {
        instance.mapAnnotationObserver = mapAnnotationObserver;
    }

    /**
     * Stores the MapHostLifecycleFactory in the mapRenderer field.
     */
    public static void injectMapOverlayState(ActivitySummaryFragment instance, MapHostLifecycleFactory mapRenderer) {
        instance.mapRenderer = mapRenderer;
    }

    public static void injectMapLineObserver(ActivitySummaryFragment instance, MapLineObserver mapLineObserver) {
        instance.mapLineObserver = mapLineObserver;
    }

    public static void injectMapLines(ActivitySummaryFragment instance, MapLines mapLines) {
        instance.mapLines = mapLines;
    }

    /**
     * Stores the TileSource in the geoHelper field.
     */
    public static void injectGeoMathHelper(ActivitySummaryFragment instance, TileSource geoHelper) {
        instance.geoHelper = geoHelper;
    }

    /**
     * Stores the MapProjectionController in the mapController field.
     */
    public static void injectMapDisplayState(ActivitySummaryFragment instance, MapProjectionController mapController) {
        instance.mapController = mapController;
    }

    public static void injectMapWaypoints(ActivitySummaryFragment instance, MapWaypoints mapWaypoints) {
        instance.mapWaypoints = mapWaypoints;
    }

    public static void injectSavedTabHelper(ActivitySummaryFragment instance, SavedTabHelper savedTabHelper) {
        instance.savedTabHelper = savedTabHelper;
    }

    /**
     * Stores the MapSettingsViewModelFactory in the mapSettingsFactory field.
     */
    public static void injectMapSettings(ActivitySummaryFragment instance, MapSettingsViewModelFactory mapSettingsFactory) {
        instance.mapSettingsFactory = mapSettingsFactory;
    }
}
