/*
 * Writes map, navigation and waypoint dependencies into a PositionDetailsFragment, each static
 * method assigning one field with no check on its argument. Because the assignments come from a
 * separate class, the fields must be non-private. The methods are independent, so any order works,
 * and calling one again replaces the earlier value. Many field names follow neither the setter
 * name nor the argument type, so check the body before renaming.
 */
package ui.details.position;

import com.garmin.mapengine.MapProjectionController;
import com.squareup.picasso.Picasso;

import geomath.TileSource;

import externalnavigation.ExternalNavigationController;

import ui.map.GenericPointAnnotationObserver;
import ui.map.MapAnnotationObserver;
import ui.map.MapHostLifecycleFactory;
import ui.map.MapLineObserver;
import ui.map.MapLines;
import ui.map.MapWaypoints;
import ui.map.mapsettings.MapSettingsViewModelFactory;
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory;
import ui.waypoint.WaypointCreator;

public abstract class PositionDetailsFragmentInjector {
    public static void setPositionFormatter(PositionDetailsFragment positionDetailsFragment, ExternalNavigationController externalNavigationController) {
        // setPositionFormatter fills externalNavigationController; no formatter is stored here.
        positionDetailsFragment.externalNavigationController = externalNavigationController;
    }

    public static void setGenericPointObserver(PositionDetailsFragment positionDetailsFragment, GenericPointAnnotationObserver genericPointAnnotationObserver) {
        // The GenericPointAnnotationObserver is kept in pointAnnotationObserver, separate from
        // annotationObserver, which setMapAnnotationObserver sets.
        positionDetailsFragment.pointAnnotationObserver = genericPointAnnotationObserver;
    }

    public static void setMapAnnotationObserver(PositionDetailsFragment positionDetailsFragment, MapAnnotationObserver mapAnnotationObserver) {
        positionDetailsFragment.annotationObserver = mapAnnotationObserver;
    }

    public static void setMapController(PositionDetailsFragment positionDetailsFragment, MapHostLifecycleFactory mapHostLifecycleFactory) {
        // The MapHostLifecycleFactory goes into mapRenderer. In the point-details injectors the
        // same type fills mapHostLifecycleFactory.
        positionDetailsFragment.mapRenderer = mapHostLifecycleFactory;
    }

    public static void setMapLineObserver(PositionDetailsFragment positionDetailsFragment, MapLineObserver mapLineObserver) {
        positionDetailsFragment.lineObserver = mapLineObserver;
    }

    public static void setMapLines(PositionDetailsFragment positionDetailsFragment, MapLines mapLines) {
        // mapLines, like mapWaypoints below, keeps the same name as its type.
        positionDetailsFragment.mapLines = mapLines;
    }

    /**
     * The TileSource goes into mapProjectionFactory.
     */
    public static void setCoordinateConverter(PositionDetailsFragment positionDetailsFragment, TileSource tileSource) {
        positionDetailsFragment.mapProjectionFactory = tileSource;
    }

    public static void setMapEngine(PositionDetailsFragment positionDetailsFragment, MapProjectionController mapProjectionController) {
        // setMapEngine stores the MapProjectionController as cameraController.
        positionDetailsFragment.cameraController = mapProjectionController;
    }

    public static void setMapWaypoints(PositionDetailsFragment positionDetailsFragment, MapWaypoints mapWaypoints) {
        positionDetailsFragment.mapWaypoints = mapWaypoints;
    }

    /**
     * Stores a view-model factory, not a view model; the field is navigationFactory.
     */
    public static void setNavigationViewModel(PositionDetailsFragment positionDetailsFragment, NavigationMasterFragmentViewModelFactory navigationMasterFragmentViewModelFactory) {
        positionDetailsFragment.navigationFactory = navigationMasterFragmentViewModelFactory;
    }

    public static void setPicasso(PositionDetailsFragment positionDetailsFragment, Picasso picasso) {
        positionDetailsFragment.picasso = picasso;
    }

    public static void setPointsListHelper(PositionDetailsFragment positionDetailsFragment, PositionDetailsDataFieldMapper pointsListHelper) {
        // setPointsListHelper takes a PositionDetailsDataFieldMapper and stores it in
        // fieldFormatter.
        positionDetailsFragment.fieldFormatter = pointsListHelper;
    }

    public static void setMapSettings(PositionDetailsFragment positionDetailsFragment, MapSettingsViewModelFactory mapSettingsViewModelFactory) {
        // Holds a view-model factory for map settings, not a view model, in mapSettingsFactory.
        positionDetailsFragment.mapSettingsFactory = mapSettingsViewModelFactory;
    }

    /**
     * The PositionDetailsViewModel factory goes into viewModelFactory.
     */
    public static void setViewModelFactory(PositionDetailsFragment positionDetailsFragment, PositionDetailsViewModel.PositionDetailsViewModelFactory positionDetailsViewModelFactory) {
        positionDetailsFragment.viewModelFactory = positionDetailsViewModelFactory;
    }

    public static void setWaypointHelper(PositionDetailsFragment positionDetailsFragment, WaypointCreator waypointCreator) {
        // setWaypointHelper keeps the WaypointCreator in waypointSaver.
        positionDetailsFragment.waypointSaver = waypointCreator;
    }
}
