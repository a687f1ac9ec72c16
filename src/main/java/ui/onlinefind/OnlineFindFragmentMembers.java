/*
 * Static setters that each write one dependency straight into a field of an
 * OnlineFindPlaceFragment, with no null check, so passing null simply stores null. The calls are
 * independent and can run in any order. Several method and parameter names do not match the type
 * they take or the field they fill, so rely on each parameter type and target field rather than
 * the method name.
 */
package ui.onlinefind;

import com.garmin.analytics.AnalyticsEventTracker;

import app.coordinates.CoordinateFormatter;
import app.coordinates.DistanceFormatter;

import geolocation.GeolocationPreferences;

import geomath.TileSource;

import ui.map.ChinaMapModeSettingsRepository;
import ui.navigationv2.util.NavigationCapableDevicesHelper;
import ui.waypoint.WaypointCreator;

import app.settings2.UnitPreferences;

import util.NetworkConnectionObserver;

public abstract class OnlineFindFragmentMembers {

    /**
     * Despite the settingsSource name, this takes a CoordinateFormatter and fills
     * coordinateFormatter.
     */
    public static void injectSettingsSource(OnlineFindPlaceFragment instance, CoordinateFormatter settingsSource) {
        instance.coordinateFormatter = settingsSource;
    }

    /**
     * Fills the mapModeSettings field with the map mode repository passed in.
     */
    public static void injectMapModeSettings(OnlineFindPlaceFragment instance, ChinaMapModeSettingsRepository mapModeSettingsRepository) {
        instance.mapModeSettings = mapModeSettingsRepository;
    }

    public static void injectAnalytics(OnlineFindPlaceFragment instance, AnalyticsEventTracker analytics) {
        instance.analytics = analytics;
    }

    /**
     * Takes a DistanceFormatter and stores it in distanceFormatter. No location provider is set,
     * whatever the name says.
     */
    public static void injectLocationProvider(OnlineFindPlaceFragment instance, DistanceFormatter locationProvider) {
        instance.distanceFormatter = locationProvider;
    }

    /**
     * Takes a TileSource and stores it in tileSource.
     */
    public static void injectCoordinateConverter(OnlineFindPlaceFragment instance, TileSource coordinateConverter) {
        instance.tileSource = coordinateConverter;
    }

    public static void injectGeolocationPreferences(OnlineFindPlaceFragment instance, GeolocationPreferences geoPrefs) {
        instance.geolocationPreferences = geoPrefs;
    }

    public static void injectNavigationCapableDevicesHelper(OnlineFindPlaceFragment instance,
                                                            NavigationCapableDevicesHelper navigationCapableDeviceHelper) {
        instance.navigationCapableDevicesHelper = navigationCapableDeviceHelper;
    }

    public static void injectNetworkConnectionObserver(OnlineFindPlaceFragment instance,
                                                       NetworkConnectionObserver networkConnectionObserver) {
        instance.networkConnectionObserver = networkConnectionObserver;
    }

    /**
     * Stores an instance of the same OnlineFindManager type that OnlineFindManagerFactory builds.
     */
    public static void injectOnlineFindManager(OnlineFindPlaceFragment instance,
                                               OnlineFindManager onlineFindManager) {
        instance.onlineFindManager = onlineFindManager;
    }

    /**
     * Stores the UnitPreferences passed as dataStore into unitPreferences.
     */
    public static void injectDataStore(OnlineFindPlaceFragment instance, UnitPreferences dataStore) {
        instance.unitPreferences = dataStore;
    }

    /**
     * Takes a WaypointCreator rather than a repository and stores it in waypointCreator.
     */
    public static void injectWaypointRepository(OnlineFindPlaceFragment instance, WaypointCreator waypointCreator) {
        instance.waypointCreator = waypointCreator;
    }
}
