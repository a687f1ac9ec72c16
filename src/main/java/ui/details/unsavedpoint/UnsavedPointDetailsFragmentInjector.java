/*
 * Writes dependencies into an UnsavedPointDetailsFragment with one unchecked assignment per static
 * method, so the target fields must be non-private, and a repeat call overwrites the earlier
 * value. Most setters share names and fields with PointDetailsFragmentInjector. This class has no
 * setter for a data store, elevation service, LineDataStore or LinePointUtils, and it adds
 * setLineEditHelper. UnitPreferences arrives through setUnitsFormatter rather than setFormatter.
 * Setter names often differ from their fields, so the method body decides.
 */
package ui.details.unsavedpoint;

import com.garmin.mapengine.MapProjectionController;

import app.coordinates.CoordinateFormatter;
import app.coordinates.ElevationFormatter;

import geolocation.GeolocationPreferences;

import geomath.TileSource;

import app.settings2.UnitPreferences;

import ui.details.DetailsFormatters;
import ui.details.MapInsets;
import ui.lineedit.LineEditSharedViewModelFactory;
import ui.map.MapAnnotationObserver;
import ui.map.MapHostLifecycleFactory;
import ui.map.MapLineEditObserver;
import ui.map.MapLineEditPointsObserver;

public abstract class UnsavedPointDetailsFragmentInjector {
    public static void setEventSource(UnsavedPointDetailsFragment unsavedPointDetailsFragment, CoordinateFormatter coordinateFormatter) {
        // setEventSource stores the CoordinateFormatter in coordinateFormatter.
        unsavedPointDetailsFragment.coordinateFormatter = coordinateFormatter;
    }

    public static void setDetailsController(UnsavedPointDetailsFragment unsavedPointDetailsFragment, DetailsFormatters detailsFormatters) {
        // setDetailsController fills detailsFormatters; no controller is involved.
        unsavedPointDetailsFragment.detailsFormatters = detailsFormatters;
    }

    public static void setDetailsListener(UnsavedPointDetailsFragment unsavedPointDetailsFragment, MapInsets mapInsets) {
        // mapInsets receives the MapInsets passed to setDetailsListener.
        unsavedPointDetailsFragment.mapInsets = mapInsets;
    }

    /**
     * Stores a ElevationFormatter in distanceFormatter, not a navigator.
     */
    public static void setNavigator(UnsavedPointDetailsFragment unsavedPointDetailsFragment, ElevationFormatter distanceFormatter2) {
        unsavedPointDetailsFragment.distanceFormatter = distanceFormatter2;
    }

    public static void setGeolocationPreferences(UnsavedPointDetailsFragment unsavedPointDetailsFragment, GeolocationPreferences geolocationPreferences) {
        unsavedPointDetailsFragment.geolocationPreferences = geolocationPreferences;
    }

    public static void setMapAnnotationObserver(UnsavedPointDetailsFragment unsavedPointDetailsFragment, MapAnnotationObserver mapAnnotationObserver) {
        unsavedPointDetailsFragment.mapAnnotationObserver = mapAnnotationObserver;
    }

    public static void setMapController(UnsavedPointDetailsFragment unsavedPointDetailsFragment, MapHostLifecycleFactory mapHostLifecycleFactory) {
        // setMapController stores a MapHostLifecycleFactory in mapHostLifecycleFactory.
        unsavedPointDetailsFragment.mapHostLifecycleFactory = mapHostLifecycleFactory;
    }

    public static void setMapLineEditObserver(UnsavedPointDetailsFragment unsavedPointDetailsFragment, MapLineEditObserver mapLineEditObserver) {
        unsavedPointDetailsFragment.mapLineEditObserver = mapLineEditObserver;
    }

    public static void setMapLineEditPointsObserver(UnsavedPointDetailsFragment unsavedPointDetailsFragment, MapLineEditPointsObserver mapLineEditPointsObserver) {
        unsavedPointDetailsFragment.mapLineEditPointsObserver = mapLineEditPointsObserver;
    }

    public static void setCoordinateConverter(UnsavedPointDetailsFragment unsavedPointDetailsFragment, TileSource tileSource) {
        // The TileSource is kept in coordinateConverter, as in PointDetailsFragmentInjector.
        unsavedPointDetailsFragment.coordinateConverter = tileSource;
    }

    public static void setMapEngine(UnsavedPointDetailsFragment unsavedPointDetailsFragment, MapProjectionController mapProjectionController) {
        // setMapEngine stores the MapProjectionController in mapProjectionController.
        unsavedPointDetailsFragment.mapProjectionController = mapProjectionController;
    }

    public static void setUnitsFormatter(UnsavedPointDetailsFragment unsavedPointDetailsFragment, UnitPreferences unitPreferences) {
        unsavedPointDetailsFragment.unitPreferences = unitPreferences;
    }

    public static void setLineEditHelper(UnsavedPointDetailsFragment unsavedPointDetailsFragment, LineEditSharedViewModelFactory lineEditSharedViewModelFactory) {
        // lineEditHelper holds a LineEditSharedViewModelFactory, which is a factory rather than a
        // built view model.
        unsavedPointDetailsFragment.lineEditHelper = lineEditSharedViewModelFactory;
    }
}
