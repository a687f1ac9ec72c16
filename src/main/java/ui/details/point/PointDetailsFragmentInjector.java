/*
 * Writes dependencies into a PointDetailsFragment, one static method per field, each a single
 * assignment with no checks. The writes come from another class, so every target field must be
 * visible at package level rather than private. No setter reads any field, so their call order
 * does not matter. Calling a setter twice keeps only the last value, null included. Several setter
 * names differ from the field they fill, so go by the field name in the body.
 */
package ui.details.point;

import com.garmin.explore.library.datastore.CollectionLineStore;
import com.garmin.mapengine.ElevationService;
import com.garmin.mapengine.MapProjectionController;

import app.coordinates.CoordinateFormatter;
import app.coordinates.ElevationFormatter;

import geolocation.GeolocationPreferences;

import geomath.TileSource;

import librarydata.LineDataStore;

import app.settings2.UnitPreferences;

import ui.details.DetailsFormatters;
import ui.details.MapInsets;
import ui.map.MapAnnotationObserver;
import ui.map.MapHostLifecycleFactory;
import ui.map.MapLineEditObserver;
import ui.map.MapLineEditPointsObserver;

public abstract class PointDetailsFragmentInjector {
    public static void setDataStore(PointDetailsFragment fragment, CollectionLineStore collectionLineStore) {
        fragment.collectionLineStore = collectionLineStore;
    }

    /**
     * setEventSource stores a CoordinateFormatter in coordinateFormatter.
     */
    public static void setEventSource(PointDetailsFragment fragment, CoordinateFormatter coordinateFormatter) {
        fragment.coordinateFormatter = coordinateFormatter;
    }

    public static void setDetailsController(PointDetailsFragment fragment, DetailsFormatters detailsFormatters) {
        fragment.detailsFormatters = detailsFormatters;
    }

    /**
     * setDetailsListener only fills mapInsets.
     */
    public static void setDetailsListener(PointDetailsFragment fragment, MapInsets mapInsets) {
        fragment.mapInsets = mapInsets;
    }

    public static void setNavigator(PointDetailsFragment fragment, ElevationFormatter distanceFormatter2) {
        // The ElevationFormatter goes into distanceFormatter, the same field that
        // UnsavedPointDetailsFragmentInjector.setNavigator fills.
        fragment.distanceFormatter = distanceFormatter2;
    }

    public static void setMapView(PointDetailsFragment fragment, ElevationService elevationService) {
        // setMapView stores an ElevationService, not a map view.
        fragment.elevationService = elevationService;
    }

    public static void setGeolocationPreferences(PointDetailsFragment fragment, GeolocationPreferences geolocationPreferences) {
        fragment.geolocationPreferences = geolocationPreferences;
    }

    public static void setLineDataStore(PointDetailsFragment fragment, LineDataStore lineDataStore) {
        fragment.lineDataStore = lineDataStore;
    }

    public static void setLinePointUtils(PointDetailsFragment fragment, LinePointUtils linePointUtils) {
        fragment.linePointUtils = linePointUtils;
    }

    public static void setMapAnnotationObserver(PointDetailsFragment fragment, MapAnnotationObserver mapAnnotationObserver) {
        fragment.mapAnnotationObserver = mapAnnotationObserver;
    }

    public static void setMapController(PointDetailsFragment fragment, MapHostLifecycleFactory mapHostLifecycleFactory) {
        fragment.mapHostLifecycleFactory = mapHostLifecycleFactory;
    }

    public static void setMapLineEditObserver(PointDetailsFragment fragment, MapLineEditObserver mapLineEditObserver) {
        fragment.mapLineEditObserver = mapLineEditObserver;
    }

    public static void setMapLineEditPointsObserver(PointDetailsFragment fragment, MapLineEditPointsObserver mapLineEditPointsObserver) {
        fragment.mapLineEditPointsObserver = mapLineEditPointsObserver;
    }

    public static void setCoordinateConverter(PointDetailsFragment fragment, TileSource tileSource) {
        // The TileSource is kept under the field name coordinateConverter.
        fragment.coordinateConverter = tileSource;
    }

    public static void setMapEngine(PointDetailsFragment fragment, MapProjectionController mapProjectionController) {
        // mapProjectionController receives the MapProjectionController passed to setMapEngine.
        fragment.mapProjectionController = mapProjectionController;
    }

    public static void setFormatter(PointDetailsFragment fragment, UnitPreferences unitPreferences) {
        // setFormatter writes UnitPreferences to unitPreferences. The formatters themselves come
        // in through setEventSource and setNavigator.
        fragment.unitPreferences = unitPreferences;
    }
}
