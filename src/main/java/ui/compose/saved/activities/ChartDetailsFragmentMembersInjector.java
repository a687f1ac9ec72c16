/*
 * Static setters that fill a ChartDetailsFragment's view model factory, chart formatters, map
 * observers, map state and tab helper fields, each method assigning its one argument to one field
 * of the passed fragment. They share no state and impose no call order, and a repeated call
 * overwrites the field. Method and field names follow different schemes, so match each method to
 * its field by parameter type.
 */
package ui.compose.saved.activities;

import com.garmin.mapengine.MapProjectionController;

import app.formatting.UnitFormatter;

import app.chart.ElevationChartBuilder;

import ui.compose.util.SavedTabHelper;
import ui.elevation.ElevationProfileChartFormatter;
import ui.map.ChartDetailsMapLineObserverFactory;
import ui.map.ElevationProfileMapAnnotationObserver;
import ui.map.MapAnnotationObserver;
import ui.map.MapHostLifecycleFactory;
import ui.map.MapLineObserver;
import ui.map.MapLines;
import ui.map.MapWaypoints;
import ui.map.mapsettings.MapSettingsViewModelFactory;

public abstract class ChartDetailsFragmentMembersInjector {
    public static void injectChartDetailsViewModel(ChartDetailsFragment instance, ChartDetailsViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * Stores the ChartDetailsMapLineObserverFactory in the lineObserverFactory field.
     */
    public static void injectMapOverlay(ChartDetailsFragment instance, ChartDetailsMapLineObserverFactory lineObserverFactory) {
        instance.lineObserverFactory = lineObserverFactory;
    }

    /**
     * Stores the UnitFormatter in the chartRenderer field.
     */
    public static void injectElevationChartData(ChartDetailsFragment instance, UnitFormatter chartRenderer) {
        instance.chartRenderer = chartRenderer;
    }

    /**
     * Stores the ElevationChartBuilder in the chartViewHelper field.
     */
    public static void injectChartSelection(ChartDetailsFragment instance, ElevationChartBuilder chartViewHelper) {
        instance.chartViewHelper = chartViewHelper;
    }

    /**
     * Stores the ElevationProfileChartFormatter in the elevationProfile field.
     */
    public static void injectElevationProfileHelper(ChartDetailsFragment instance, ElevationProfileChartFormatter elevationProfile) {
        instance.elevationProfile = elevationProfile;
    }

    /**
     * Stores the ElevationProfileMapAnnotationObserver in the elevationAnnotationObserver field.
     */
    public static void injectElevationProfileObserver(ChartDetailsFragment instance, ElevationProfileMapAnnotationObserver elevationAnnotationObserver) {
        instance.elevationAnnotationObserver = elevationAnnotationObserver;
    }

    /**
     * Stores the MapAnnotationObserver in the annotationObserver field.
     */
    public static void injectMapAnnotationObserver(ChartDetailsFragment instance, MapAnnotationObserver annotationObserver) {
        instance.annotationObserver = annotationObserver;
    }

    /**
     * Stores the MapHostLifecycleFactory in the profileFactory field.
     */
    public static void injectMapOverlayState(ChartDetailsFragment instance, MapHostLifecycleFactory profileFactory) {
        instance.profileFactory = profileFactory;
    }

    public static void injectMapLineObserver(ChartDetailsFragment instance, MapLineObserver lineObserver) {
        instance.lineObserver = lineObserver;
    }

    public static void injectMapLines(ChartDetailsFragment instance, MapLines mapLines) {
        instance.mapLines = mapLines;
    }

    /**
     * Stores the MapProjectionController in the mapController field.
     */
    public static void injectMapDisplayState(ChartDetailsFragment instance, MapProjectionController mapController) {
        instance.mapController = mapController;
    }

    public static void injectMapWaypoints(ChartDetailsFragment instance, MapWaypoints mapWaypoints) {
        instance.mapWaypoints = mapWaypoints;
    }

    /**
     * Stores the SavedTabHelper in the tabHelper field.
     */
    public static void injectSavedTabHelper(ChartDetailsFragment instance, SavedTabHelper tabHelper) {
        instance.tabHelper = tabHelper;
    }

    public static void injectMapSettings(ChartDetailsFragment instance, MapSettingsViewModelFactory mapSettingsFactory) {
        instance.mapSettingsFactory = mapSettingsFactory;
    }
}
