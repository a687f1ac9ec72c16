/*
 * Static setters copy a coordinate formatter and parser, a view-model factory, a location manager,
 * map collaborators, a SavedTabHelper, a map settings factory and UnitPreferences into fields of
 * an EditWaypointFragment. Each does a single assignment with no check and no read, so the order
 * of calls does not matter and a later call replaces an earlier value. Several setter names, field
 * names and argument types do not line up, so each body is the only guide to which field a
 * dependency lands in.
 */
package ui.compose.saved.waypoint;

import com.garmin.mapengine.MapProjectionController;

import app.coordinates.CoordinateFormatter;

import geomath.CoordinateParser;

import location.ExploreLocationManager;

import app.settings2.UnitPreferences;

import ui.compose.util.SavedTabHelper;
import ui.map.MapAnnotationObserver;
import ui.map.MapHostLifecycleFactory;
import ui.map.MapLineObserver;
import ui.map.MapLines;
import ui.map.MapWaypoints;
import ui.map.mapsettings.MapSettingsViewModelFactory;

public abstract class EditWaypointFragmentBinder {
    public static void setWaypointEditor(EditWaypointFragment injectedField, CoordinateFormatter injectedValue) {
        // The CoordinateFormatter is kept in layerController, so that field's declared type must
        // accept a CoordinateFormatter.
        injectedField.layerController = injectedValue;
    }

    public static void setCoordinateParser(EditWaypointFragment injectedField, CoordinateParser injectedValue) {
        injectedField.coordinateParser = injectedValue;
    }

    public static void setWaypointRepository(EditWaypointFragment injectedField, EditWaypointViewModelFactory injectedValue) {
        // The EditWaypointViewModelFactory is kept in viewModelFactory, even though the setter is
        // called setWaypointRepository.
        injectedField.viewModelFactory = injectedValue;
    }

    public static void setLocationManager(EditWaypointFragment injectedField, ExploreLocationManager injectedValue) {
        injectedField.locationManager = injectedValue;
    }

    public static void setAnnotationObserver(EditWaypointFragment injectedField, MapAnnotationObserver injectedValue) {
        injectedField.mapAnnotationObserver = injectedValue;
    }

    public static void setMapObserver(EditWaypointFragment injectedField, MapHostLifecycleFactory injectedValue) {
        // The MapHostLifecycleFactory is kept in mapViewController.
        injectedField.mapViewController = injectedValue;
    }

    public static void setLineObserver(EditWaypointFragment injectedField, MapLineObserver injectedValue) {
        injectedField.mapLineObserver = injectedValue;
    }

    public static void setMapLines(EditWaypointFragment injectedField, MapLines injectedValue) {
        injectedField.mapLines = injectedValue;
    }

    public static void setMapEngine(EditWaypointFragment injectedField, MapProjectionController injectedValue) {
        // The MapProjectionController is kept in mapSettings, while the
        // MapSettingsViewModelFactory goes to mapSettingsViewModelFactory, so the two never share
        // a field.
        injectedField.mapSettings = injectedValue;
    }

    public static void setMapWaypoints(EditWaypointFragment injectedField, MapWaypoints injectedValue) {
        injectedField.mapWaypoints = injectedValue;
    }

    public static void setSavedTabHelper(EditWaypointFragment injectedField, SavedTabHelper injectedValue) {
        injectedField.savedTabHelper = injectedValue;
    }

    public static void setMapSettings(EditWaypointFragment injectedField, MapSettingsViewModelFactory injectedValue) {
        injectedField.mapSettingsViewModelFactory = injectedValue;
    }

    /**
     * UnitPreferences are stored in unitPreferences.
     */
    public static void setWaypointSource(EditWaypointFragment injectedField, UnitPreferences injectedValue) {
        injectedField.unitPreferences = injectedValue;
    }
}
