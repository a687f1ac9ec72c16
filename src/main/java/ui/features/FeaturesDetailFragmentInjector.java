/*
 * Static setters that each assign one collaborator to a FeaturesDetailFragment field, covering
 * details formatting, map rendering and layers, location, navigation, waypoint creation, analytics
 * and unit dependencies. Each method writes exactly one field and keeps no state. The field it
 * writes often has a name unrelated to the method or the parameter type, so read the body when
 * wiring or renaming.
 */
package ui.features;

import app.settings2.UnitPreferences;

import com.garmin.analytics.AnalyticsEventTracker;
import com.garmin.mapengine.ElevationService;
import com.garmin.mapengine.MapProjectionController;

import geolocation.GeolocationPreferences;

import geomath.TileSource;

import location.ExploreLocationManager;

import externalnavigation.ExternalNavigationController;

import ui.details.DetailsFormatters;
import ui.details.MapInsets;
import ui.map.MapHostLifecycleFactory;
import ui.map.MapLines;
import ui.map.MapWaypoints;
import ui.map.mapsettings.MapSettingsViewModelFactory;
import ui.navigationv2.util.NavigationCapableDevicesHelper;
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory;
import ui.waypoint.WaypointCreator;

public abstract class FeaturesDetailFragmentInjector {
    /**
     * Stores the DetailsFormatters in detailsBuilder.
     */
    public static void injectDetailsController(FeaturesDetailFragment fragment,
                                               DetailsFormatters detailsBuilder) {
        fragment.detailsBuilder = detailsBuilder;
    }

    /**
     * Stores the MapInsets in mapDisplayState.
     */
    public static void injectDetailsPresenter(FeaturesDetailFragment fragment,
                                              MapInsets mapDisplayState) {
        fragment.mapDisplayState = mapDisplayState;
    }

    /**
     * Stores the ElevationService in the field named mapEngine.
     */
    public static void injectMapController(FeaturesDetailFragment fragment,
                                           ElevationService mapEngine) {
        fragment.mapEngine = mapEngine;
    }

    /**
     * Stores the AnalyticsEventTracker in analytics.
     */
    public static void injectAnalyticsTracker(FeaturesDetailFragment fragment,
                                              AnalyticsEventTracker analytics) {
        fragment.analytics = analytics;
    }

    /**
     * Stores the ExternalNavigationController in the field named featureStore.
     */
    public static void injectFeatureFlags(FeaturesDetailFragment fragment,
                                          ExternalNavigationController featureStore) {
        fragment.featureStore = featureStore;
    }

    /**
     * Stores the GeolocationPreferences in geolocationPreferences.
     */
    public static void injectGeolocationPreferences(FeaturesDetailFragment fragment,
                                                    GeolocationPreferences geolocationPreferences) {
        fragment.geolocationPreferences = geolocationPreferences;
    }

    /**
     * Stores the ExploreLocationManager in locationManager.
     */
    public static void injectLocationManager(FeaturesDetailFragment fragment,
                                             ExploreLocationManager locationManager) {
        fragment.locationManager = locationManager;
    }

    /**
     * Stores the MapHostLifecycleFactory in the field named mapGestureController.
     */
    public static void injectMapSettings(FeaturesDetailFragment fragment,
                                         MapHostLifecycleFactory mapGestureController) {
        fragment.mapGestureController = mapGestureController;
    }

    /**
     * Stores the MapLines in mapLines.
     */
    public static void injectMapLines(FeaturesDetailFragment fragment,
                                      MapLines mapLines) {
        fragment.mapLines = mapLines;
    }

    /**
     * Stores the TileSource in the field named mapCamera.
     */
    public static void injectGeoMathHelper(FeaturesDetailFragment fragment,
                                           TileSource mapCamera) {
        fragment.mapCamera = mapCamera;
    }

    /**
     * Stores the MapProjectionController in the field named mapView.
     */
    public static void injectMapRenderer(FeaturesDetailFragment fragment,
                                         MapProjectionController mapView) {
        fragment.mapView = mapView;
    }

    /**
     * Stores the MapWaypoints in mapWaypoints.
     */
    public static void injectMapWaypoints(FeaturesDetailFragment fragment,
                                          MapWaypoints mapWaypoints) {
        fragment.mapWaypoints = mapWaypoints;
    }

    /**
     * Stores the NavigationCapableDevicesHelper in capableDevicesHelper.
     */
    public static void injectNavigationHelper(FeaturesDetailFragment fragment,
                                              NavigationCapableDevicesHelper capableDevicesHelper) {
        fragment.capableDevicesHelper = capableDevicesHelper;
    }

    /**
     * Stores the NavigationMasterFragmentViewModelFactory in navigationViewModelFactory.
     */
    public static void injectNavigationViewModel(FeaturesDetailFragment fragment,
                                                 NavigationMasterFragmentViewModelFactory navigationViewModelFactory) {
        fragment.navigationViewModelFactory = navigationViewModelFactory;
    }

    /**
     * Stores the MapSettingsViewModelFactory in mapSettingsViewModelFactory.
     */
    public static void injectMapSettingsViewModel(FeaturesDetailFragment fragment,
                                                  MapSettingsViewModelFactory mapSettingsViewModelFactory) {
        fragment.mapSettingsViewModelFactory = mapSettingsViewModelFactory;
    }

    /**
     * Stores the UnitPreferences in the field named featureRepository.
     */
    public static void injectEventBus(FeaturesDetailFragment fragment,
                                      UnitPreferences featureRepository) {
        fragment.featureRepository = featureRepository;
    }

    /**
     * Stores the WaypointCreator in waypointCreator.
     */
    public static void injectWaypointController(FeaturesDetailFragment fragment,
                                                WaypointCreator waypointCreator) {
        fragment.waypointCreator = waypointCreator;
    }
}
