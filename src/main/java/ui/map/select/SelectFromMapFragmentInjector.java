/*
 * Injects dependencies into a SelectFromMapFragment by writing straight into its fields, with one
 * static method per dependency. Each method assigns its argument to one field of the given
 * fragment and returns nothing, with no null check. The fourteen methods write fourteen distinct
 * fields, so they can run in any order, and a repeated call overwrites the earlier value. The
 * fragment relies on these calls having run before it reads the fields, and those fields must stay
 * visible to this package for the assignments to compile.
 */
package ui.map.select;

import app.coordinates.CoordinateFormatter;
import app.settings2.UnitPreferences;

import com.garmin.mapengine.MapAnnotationController;
import com.garmin.mapengine.MapDataSource;
import com.garmin.mapengine.MapProjectionController;

import location.ExploreLocationManager;

import ui.map.MapAutomaticDownloadGestureListenerFactory;
import ui.map.MapHostLifecycleFactory;
import ui.map.MapPickWaypointIndexObserver;
import ui.map.MapSettingsRepository;
import ui.map.download.automatic.MapAutomaticDownloadCardControllerFactory;
import ui.map.download.automatic.MapAutomaticDownloadSharedViewModelFactory;
import ui.map.pick.MapPickStore;
import ui.map.pick.PickListItemBuilder;

/**
 * Abstract and holding only static methods, so it acts as a namespace and cannot itself be
 * instantiated.
 */
public abstract class SelectFromMapFragmentInjector {

    /**
     * Fields here are paired by parameter type, not by method name. coordinateFormatter receives the
     * CoordinateFormatter.
     */
    public static void setSelectionListener(SelectFromMapFragment selectFromMapFragment, CoordinateFormatter coordinateFormatter) {
        selectFromMapFragment.coordinateFormatter = coordinateFormatter;
    }

    public static void setLocationManager(SelectFromMapFragment selectFromMapFragment, ExploreLocationManager exploreLocationManager) {
        selectFromMapFragment.locationManager = exploreLocationManager;
    }

    public static void setAnnotationController(SelectFromMapFragment selectFromMapFragment, MapAnnotationController mapAnnotationController) {
        selectFromMapFragment.annotationController = mapAnnotationController;
    }

    public static void setAutomaticDownloadHelper(SelectFromMapFragment selectFromMapFragment, MapAutomaticDownloadCardControllerFactory mapAutomaticDownloadCardControllerFactory) {
        selectFromMapFragment.downloadCardFactory = mapAutomaticDownloadCardControllerFactory;
    }

    /**
     * setMapStateObserver and setDownloadController take two different automatic-download
     * factories: the gesture listener factory lands in gestureListenerFactory and the shared view
     * model factory in downloadViewModelProvider.
     */
    public static void setMapStateObserver(SelectFromMapFragment selectFromMapFragment, MapAutomaticDownloadGestureListenerFactory mapAutomaticDownloadGestureListenerFactory) {
        selectFromMapFragment.gestureListenerFactory = mapAutomaticDownloadGestureListenerFactory;
    }

    public static void setDownloadController(SelectFromMapFragment selectFromMapFragment, MapAutomaticDownloadSharedViewModelFactory mapAutomaticDownloadSharedViewModelFactory) {
        selectFromMapFragment.downloadViewModelProvider = mapAutomaticDownloadSharedViewModelFactory;
    }

    public static void setMapView(SelectFromMapFragment selectFromMapFragment, MapDataSource mapDataSource) {
        selectFromMapFragment.mapEngine = mapDataSource;
    }

    /**
     * Shares its name and MapHostLifecycleFactory parameter with
     * MessageDetailsFragmentInjector.setMapOverlay, but here the value goes to
     * mapHostObserverFactory.
     */
    public static void setMapOverlay(SelectFromMapFragment selectFromMapFragment, MapHostLifecycleFactory mapHostLifecycleFactory) {
        selectFromMapFragment.mapHostObserverFactory = mapHostLifecycleFactory;
    }

    /**
     * setPickHandler and setPickListener differ only by parameter type, so swapping their
     * arguments fails to compile: MapPickStore goes to pickStateController and PickListItemBuilder
     * to pickPointController.
     */
    public static void setPickHandler(SelectFromMapFragment selectFromMapFragment, MapPickStore pickState) {
        selectFromMapFragment.pickStateController = pickState;
    }

    public static void setPickListener(SelectFromMapFragment selectFromMapFragment, PickListItemBuilder pickListItemBuilder) {
        selectFromMapFragment.pickPointController = pickListItemBuilder;
    }

    public static void setWaypointIndexObserver(SelectFromMapFragment selectFromMapFragment, MapPickWaypointIndexObserver mapPickWaypointIndexObserver) {
        selectFromMapFragment.waypointIndexObserver = mapPickWaypointIndexObserver;
    }

    public static void setSettingsRepository(SelectFromMapFragment selectFromMapFragment, MapSettingsRepository mapSettingsRepository) {
        selectFromMapFragment.settingsRepository = mapSettingsRepository;
    }

    /**
     * Same name and parameter type as MessageDetailsFragmentInjector.setMapLayer; here the
     * controller is kept in mapRenderer.
     */
    public static void setMapLayer(SelectFromMapFragment selectFromMapFragment, MapProjectionController mapProjectionController) {
        selectFromMapFragment.mapRenderer = mapProjectionController;
    }

    public static void setRouteSource(SelectFromMapFragment selectFromMapFragment, UnitPreferences unitPreferences) {
        selectFromMapFragment.unitSettingsProvider = unitPreferences;
    }
}
