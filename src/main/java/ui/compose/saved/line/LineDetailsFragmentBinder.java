/*
 * Static setters copy one dependency each into a field of a LineDetailsFragment: map insets, two
 * annotation observers, line and waypoint collaborators, a tile source, a map controller, and
 * several factories and helpers. No setter reads state or checks its argument. They can run in any
 * order, a null argument is stored unchanged, and a repeated call overwrites the earlier value.
 * Where a field name does not match the type it receives, the body of the setter decides which
 * field holds the value.
 */
package ui.compose.saved.line;

import com.garmin.mapengine.MapProjectionController;

import geomath.TileSource;

import ui.compose.util.SavedTabHelper;
import ui.details.MapInsets;
import ui.map.ElevationProfileMapAnnotationObserver;
import ui.map.MapAnnotationObserver;
import ui.map.MapHostLifecycleFactory;
import ui.map.MapLineObserver;
import ui.map.MapLinePoints;
import ui.map.MapLines;
import ui.map.MapWaypoints;
import ui.map.mapsettings.MapSettingsViewModelFactory;
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory;

public abstract class LineDetailsFragmentBinder {
    public static void setDetailsController(LineDetailsFragment injectedField, MapInsets injectedValue) {
        // The MapInsets value is kept in detailsHelper.
        injectedField.detailsHelper = injectedValue;
    }

    public static void setElevationObserver(LineDetailsFragment injectedField, ElevationProfileMapAnnotationObserver injectedValue) {
        // The ElevationProfileMapAnnotationObserver has its own field, separate from the
        // MapAnnotationObserver set in mapAnnotationObserver, so both can be held at once.
        injectedField.elevationProfileObserver = injectedValue;
    }

    /**
     * LineDetailsDependencies are stored in dependencies, as the bottom-sheet binder keeps them.
     */
    public static void setLineSettings(LineDetailsFragment injectedField, LineDetailsDependencies injectedValue) {
        injectedField.dependencies = injectedValue;
    }

    public static void setAnnotationObserver(LineDetailsFragment injectedField, MapAnnotationObserver injectedValue) {
        injectedField.mapAnnotationObserver = injectedValue;
    }

    public static void setMapObserver(LineDetailsFragment injectedField, MapHostLifecycleFactory injectedValue) {
        // The MapHostLifecycleFactory is kept in mapViewObserver.
        injectedField.mapViewObserver = injectedValue;
    }

    public static void setLineObserver(LineDetailsFragment injectedField, MapLineObserver injectedValue) {
        injectedField.mapLineObserver = injectedValue;
    }

    public static void setMapLinePoints(LineDetailsFragment injectedField, MapLinePoints injectedValue) {
        // Among the binders here, only this one sets a MapLinePoints.
        injectedField.mapLinePoints = injectedValue;
    }

    public static void setMapLines(LineDetailsFragment injectedField, MapLines injectedValue) {
        injectedField.mapLines = injectedValue;
    }

    public static void setMapGeometry(LineDetailsFragment injectedField, TileSource injectedValue) {
        // The TileSource is kept in mapLocator.
        injectedField.mapLocator = injectedValue;
    }

    public static void setMapEngine(LineDetailsFragment injectedField, MapProjectionController injectedValue) {
        // The MapProjectionController is kept in mapView.
        injectedField.mapView = injectedValue;
    }

    public static void setMapWaypoints(LineDetailsFragment injectedField, MapWaypoints injectedValue) {
        injectedField.mapWaypoints = injectedValue;
    }

    public static void setNavigationViewModel(LineDetailsFragment injectedField, NavigationMasterFragmentViewModelFactory injectedValue) {
        injectedField.navigationViewModelFactory = injectedValue;
    }

    public static void setSavedTabHelper(LineDetailsFragment injectedField, SavedTabHelper injectedValue) {
        injectedField.savedTabHelper = injectedValue;
    }

    public static void setMapSettings(LineDetailsFragment injectedField, MapSettingsViewModelFactory injectedValue) {
        // The MapSettingsViewModelFactory is kept in mapSettingsController.
        injectedField.mapSettingsController = injectedValue;
    }
}
