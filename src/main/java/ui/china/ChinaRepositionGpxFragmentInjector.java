/*
 * Lets dependency wiring fill fourteen fields of a ChinaRepositionGpxFragment, one static method
 * per field, each a single assignment with no return value. The methods share no state and each
 * writes a different field, so they can run in any order.
 */
package ui.china;

import com.garmin.explore.library.datastore.CollectionLineStore;
import com.garmin.mapengine.MapAnnotationController;
import com.garmin.mapengine.MapDataSource;
import com.garmin.mapengine.MapProjectionController;

import librarydata.LineDataStore;

import ui.collection.CollectionDbToUiConverter;
import ui.details.MapInsets;
import ui.map.MapAnnotationObserver;
import ui.map.MapHostLifecycleFactory;
import ui.map.MapLineObserver;
import ui.map.MapLines;
import ui.map.MapWaypoints;
import ui.util.CollectionNameHelper;

/**
 * Static setters for ChinaRepositionGpxFragment. The field in each body, not the parameter name,
 * decides what is set. For example, nameFormatter fills collectionConverter. No argument is null-checked, and calling a setter twice keeps only the last
 * value.
 */
public abstract class ChinaRepositionGpxFragmentInjector {
    public static void injectUtils(ChinaRepositionGpxFragment instance, ChinaRepositionUtils utils) {
        instance.utils = utils;
    }

    public static void injectDataStore(ChinaRepositionGpxFragment instance, CollectionLineStore dataStore) {
        instance.dataStore = dataStore;
    }

    public static void injectConverter(ChinaRepositionGpxFragment instance, CollectionDbToUiConverter nameFormatter) {
        instance.collectionConverter = nameFormatter;
    }

    public static void injectNameHelper(ChinaRepositionGpxFragment instance, CollectionNameHelper nameHelper) {
        instance.collectionNameHelper = nameHelper;
    }

    /**
     * The MapInsets passed as details is stored in viewportModel.
     */
    public static void injectDetails(ChinaRepositionGpxFragment instance, MapInsets details) {
        instance.viewportModel = details;
    }

    /**
     * The LineDataStore passed as library is stored in lineDataProvider.
     */
    public static void injectLibrary(ChinaRepositionGpxFragment instance, LineDataStore library) {
        instance.lineDataProvider = library;
    }

    public static void injectAnnotationController(ChinaRepositionGpxFragment instance, MapAnnotationController controller) {
        instance.annotationController = controller;
    }

    public static void injectAnnotationObserver(ChinaRepositionGpxFragment instance, MapAnnotationObserver observer) {
        instance.annotationObserver = observer;
    }

    /**
     * The MapDataSource passed as controller is stored in mapViewModel.
     */
    public static void injectMapController(ChinaRepositionGpxFragment instance, MapDataSource controller) {
        instance.mapViewModel = controller;
    }

    /**
     * injectMapModel stores a MapHostLifecycleFactory in annotationFactory.
     * CollectionItemsFragmentInjector puts the same type into mapLayerManager.
     */
    public static void injectMapModel(ChinaRepositionGpxFragment instance, MapHostLifecycleFactory surfaceLifecycle) {
        instance.annotationFactory = surfaceLifecycle;
    }

    public static void injectLineObserver(ChinaRepositionGpxFragment instance, MapLineObserver observer) {
        instance.lineObserver = observer;
    }

    public static void injectLines(ChinaRepositionGpxFragment instance, MapLines lines) {
        instance.lines = lines;
    }

    /**
     * injectMapView stores a MapProjectionController in mapSession.
     */
    public static void injectMapView(ChinaRepositionGpxFragment instance, MapProjectionController session) {
        instance.mapSession = session;
    }

    public static void injectWaypoints(ChinaRepositionGpxFragment instance, MapWaypoints waypoints) {
        instance.waypoints = waypoints;
    }
}
