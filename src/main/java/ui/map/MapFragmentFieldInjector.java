/*
 * Holds static setters that inject dependencies into a MapFragment by writing directly to its
 * fields, one dependency per method. Each setter does a single assignment with no null check, copy
 * or validation, so a second call replaces the first value and a null argument leaves the field
 * null. The fragment's fields must be visible from this package. Until a setter runs, its field
 * keeps whatever value the fragment gave it. Setter names do not always match the field they fill,
 * so search by field name when tracing where a dependency is read.
 */
package ui.map;

import com.garmin.analytics.AnalyticsEventTracker;
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager;
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate;
import com.garmin.mapengine.AssetTrackingOverlayLifecycleFactory;
import com.garmin.mapengine.MapAnnotationController;
import com.garmin.mapengine.MapConnectionManager;
import com.garmin.mapengine.MapDataSource;
import com.garmin.mapengine.MapProjectionController;

import datastore.AlphaDataStore;

import devices.ExploreDeviceFeaturesDataSource;

import geolocation.GeolocationPreferences;

import geomath.TileSource;

import app.tracking.ServiceProvider;

import location.ExploreLocationManager;

import map.ElevationLookupSettingLifecycleObserver;
import map.download.ExploreMapDownloadManager;

import ui.MainActivityViewModelFactory;
import ui.feedback.FeedbackTriggersRepository;
import ui.gpx.GpxFeature;
import ui.map.download.automatic.MapAutomaticDownloadCardControllerFactory;
import ui.map.download.automatic.MapAutomaticDownloadSharedViewModelFactory;
import ui.map.mapsettings.MapSettingsViewModelFactory;
import ui.map.mapsettings.collectionfilters.CollectionFilterRepository;
import ui.map.pick.MapPickStore;
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory;
import ui.navigationv2.viewmodel.NavigationStateRepository;
import ui.onlinefind.AzureKeyVaultWorker;
import ui.onlinefind.OnlineFindManager;
import ui.onlinefind.OnlineFindViewModelProvider;
import ui.waypoint.WaypointCreator;

import util.NetworkConnectionObserver;
import util.OnboardingPrefs;
import util.SeenNewFeaturesRepository;

import app.settings2.UnitPreferences;

import app.coordinates.DistanceFormatter;

/**
 * The class is abstract and has only static methods, so callers use it without creating an
 * instance.
 */
public abstract class MapFragmentFieldInjector {
    public static void setAnalyticsTracker(MapFragment mapFragment, AnalyticsEventTracker analyticsTracker2) {
        mapFragment.analyticsTracker = analyticsTracker2;
    }

    /**
     * Pairs with setAnnotationObserver: one fills the controller field and the other fills the
     * observer field, and each is set on its own.
     */
    public static void setAnnotationController(MapFragment mapFragment, MapAnnotationController mapAnnotationController) {
        mapFragment.mapAnnotationController = mapAnnotationController;
    }

    public static void setAnnotationObserver(MapFragment mapFragment, MapAnnotationObserver mapAnnotationObserver) {
        mapFragment.mapAnnotationObserver = mapAnnotationObserver;
    }

    /**
     * The only field written here is onboardingPrefs, which receives the OnboardingPrefs argument
     * unchanged.
     */
    public static void setAppSettings(MapFragment mapFragment, OnboardingPrefs onboardingPrefs) {
        mapFragment.onboardingPrefs = onboardingPrefs;
    }

    /**
     * The value stored is a MapAutomaticDownloadSharedViewModelFactory, kept in the field of the
     * same name.
     */
    public static void setAutomaticDownloadManager(MapFragment mapFragment, MapAutomaticDownloadSharedViewModelFactory mapAutomaticDownloadSharedViewModelFactory) {
        mapFragment.mapAutomaticDownloadSharedViewModelFactory = mapAutomaticDownloadSharedViewModelFactory;
    }

    /**
     * Fills mapAutomaticDownloadCardControllerFactory with the card controller factory that is
     * passed in.
     */
    public static void setAutomaticDownloadObserver(MapFragment mapFragment, MapAutomaticDownloadCardControllerFactory mapAutomaticDownloadCardControllerFactory) {
        mapFragment.mapAutomaticDownloadCardControllerFactory = mapAutomaticDownloadCardControllerFactory;
    }

    /**
     * This is one of three line-related injections, together with setLineObserver and
     * setLinePoints, and each of them writes its own field.
     */
    public static void setActiveLineObserver(MapFragment mapFragment, ActiveLineObserver activeLineObserver) {
        mapFragment.activeLineObserver = activeLineObserver;
    }

    public static void setCollectionFilterRepository(MapFragment mapFragment, CollectionFilterRepository collectionFilterRepository) {
        mapFragment.collectionFilterRepository = collectionFilterRepository;
    }

    public static void setConnectionManager(MapFragment mapFragment, MapConnectionManager mapConnectionManager) {
        mapFragment.mapConnectionManager = mapConnectionManager;
    }

    /**
     * The AlphaDataStore argument becomes the fragment's alphaDataStore, and no other store field
     * is written.
     */
    public static void setDataStore(MapFragment mapFragment, AlphaDataStore alphaDataStore) {
        mapFragment.alphaDataStore = alphaDataStore;
    }

    /**
     * Sets deviceManager from a ExploreDeviceManager.
     */
    public static void setDeviceAdapter(MapFragment mapFragment, ExploreDeviceManager deviceManager2) {
        // The ExploreDeviceManager is kept in deviceInteractionAdapter, so fragment code reaches
        // it through that field.
        mapFragment.deviceInteractionAdapter = deviceManager2;
    }

    /**
     * Takes a DistanceFormatter and keeps it in distanceFormatter, so code that needs it should
     * read that field.
     */
    public static void setDeviceCallback(MapFragment mapFragment, DistanceFormatter distanceFormatter) {
        mapFragment.distanceFormatter = distanceFormatter;
    }

    public static void setDeviceFeaturesDataSource(MapFragment mapFragment, ExploreDeviceFeaturesDataSource exploreDeviceFeaturesDataSource) {
        mapFragment.exploreDeviceFeaturesDataSource = exploreDeviceFeaturesDataSource;
    }

    /**
     * Injects the automatic-download gesture listener factory into
     * mapAutomaticDownloadGestureListenerFactory.
     */
    public static void setDownloadSettings(MapFragment mapFragment, MapAutomaticDownloadGestureListenerFactory mapAutomaticDownloadGestureListenerFactory) {
        mapFragment.mapAutomaticDownloadGestureListenerFactory = mapAutomaticDownloadGestureListenerFactory;
    }

    public static void setElevationLookupObserver(MapFragment mapFragment, ElevationLookupSettingLifecycleObserver elevationLookupSettingLifecycleObserver) {
        mapFragment.elevationLookupSettingLifecycleObserver = elevationLookupSettingLifecycleObserver;
    }

    public static void setFeedbackTriggersRepository(MapFragment mapFragment, FeedbackTriggersRepository feedbackTriggersRepository) {
        mapFragment.feedbackTriggersRepository = feedbackTriggersRepository;
    }

    /**
     * Receives a TileSource and stores it in cameraFactory, so a read of cameraFactory yields this
     * TileSource.
     */
    public static void setGeoHelper(MapFragment mapFragment, TileSource tileSource) {
        mapFragment.cameraFactory = tileSource;
    }

    public static void setGeolocationPreferences(MapFragment mapFragment, GeolocationPreferences geolocationPreferences) {
        mapFragment.geolocationPreferences = geolocationPreferences;
    }

    public static void setGpxFeature(MapFragment mapFragment, GpxFeature gpxFeature) {
        mapFragment.gpxFeature = gpxFeature;
    }

    /**
     * The KeyVaultWorkScheduler passed in is stored on the fragment in its worker launcher field.
     */
    public static void setKeyVaultWorkerCallback(MapFragment mapFragment, AzureKeyVaultWorker.KeyVaultWorkScheduler keyVaultWorkScheduler) {
        mapFragment.azureKeyVaultWorkerLauncher = keyVaultWorkScheduler;
    }

    public static void setLineObserver(MapFragment mapFragment, MapLineObserver mapLineObserver) {
        mapFragment.mapLineObserver = mapLineObserver;
    }

    /**
     * A MapDataSource arrives here and is stored in mapStyleRepository, which is the field
     * fragment code must read to reach it.
     */
    public static void setLineController(MapFragment mapFragment, MapDataSource mapDataSource) {
        mapFragment.mapStyleRepository = mapDataSource;
    }

    public static void setLocationManager(MapFragment mapFragment, ExploreLocationManager exploreLocationManager) {
        mapFragment.exploreLocationManager = exploreLocationManager;
    }

    public static void setLinePoints(MapFragment mapFragment, MapLinePoints mapLinePoints) {
        mapFragment.mapLinePoints = mapLinePoints;
    }

    /**
     * The object stored here is a MapHostLifecycleFactory, kept in mapHostLifecycleFactory.
     */
    public static void setMapAnimator(MapFragment mapFragment, MapHostLifecycleFactory mapHostLifecycleFactory) {
        mapFragment.mapHostLifecycleFactory = mapHostLifecycleFactory;
    }

    /**
     * Stores the MapInfoFieldsListFactory argument in mapInfoFieldsListFactory.
     */
    public static void setMapBoundsHelper(MapFragment mapFragment, MapInfoFieldsListFactory mapInfoFieldsListFactory) {
        mapFragment.mapInfoFieldsListFactory = mapInfoFieldsListFactory;
    }

    public static void setMapDownloadManager(MapFragment mapFragment, ExploreMapDownloadManager exploreMapDownloadManager) {
        mapFragment.exploreMapDownloadManager = exploreMapDownloadManager;
    }

    /**
     * The MapProjectionController is kept in mapCameraController, so fragment code reaches it
     * through that field.
     */
    public static void setMapEngineObserver(MapFragment mapFragment, MapProjectionController mapProjectionController) {
        mapFragment.mapCameraController = mapProjectionController;
    }

    /**
     * Holds the AssetTrackingOverlayLifecycleFactory in assetTrackingOverlayObserverFactory.
     */
    public static void setMapRenderer(MapFragment mapFragment, AssetTrackingOverlayLifecycleFactory assetTrackingOverlayLifecycleFactory) {
        mapFragment.assetTrackingOverlayObserverFactory = assetTrackingOverlayLifecycleFactory;
    }

    /**
     * Stores the MapSettingsViewModelFactory in mapSettingsSharedViewModelFactory.
     */
    public static void setMapSettingsHandler(MapFragment mapFragment, MapSettingsViewModelFactory mapSettingsViewModelFactory) {
        mapFragment.mapSettingsSharedViewModelFactory = mapSettingsViewModelFactory;
    }

    public static void setNetworkConnectionObserver(MapFragment mapFragment, NetworkConnectionObserver networkConnectionObserver) {
        mapFragment.networkConnectionObserver = networkConnectionObserver;
    }

    /**
     * The NavigationDelegate lands in telviTiaRepository, so that is the field name to search for
     * when tracing it.
     */
    public static void setNavigationDevice(MapFragment mapFragment, NavigationDelegate navigationDelegate) {
        mapFragment.telviTiaRepository = navigationDelegate;
    }

    /**
     * The NavigationStateRepository argument is stored in navigationCardStateProvider.
     */
    public static void setNavigationStateViewModel(MapFragment mapFragment, NavigationStateRepository navigationStateViewModel) {
        mapFragment.navigationCardStateProvider = navigationStateViewModel;
    }

    /**
     * Takes the same argument type as setRouteViewModel but writes navigationViewModelFactory. The
     * two fields are separate and may hold different instances.
     */
    public static void setNavigationViewModel(MapFragment mapFragment, NavigationMasterFragmentViewModelFactory navigationMasterFragmentViewModelFactory) {
        mapFragment.navigationViewModelFactory = navigationMasterFragmentViewModelFactory;
    }

    public static void setOnlineFindManager(MapFragment mapFragment, OnlineFindManager onlineFindManager) {
        mapFragment.onlineFindManager = onlineFindManager;
    }

    /**
     * The OnlineFindViewModelProvider goes into onlineFindStateSharedViewModelFactory.
     */
    public static void setOnlineFindObserver(MapFragment mapFragment, OnlineFindViewModelProvider onlineFindViewModelProvider) {
        mapFragment.onlineFindStateSharedViewModelFactory = onlineFindViewModelProvider;
    }

    /**
     * Stores the MapPickStore argument in mapPickStore.
     */
    public static void setPickController(MapFragment mapFragment, MapPickStore mapPickStore) {
        mapFragment.mapPickStore = mapPickStore;
    }

    /**
     * This is the first of three pick index observer setters. The track point, message and
     * waypoint observers each have their own field and setter and must be injected one by one.
     */
    public static void setPickInReachTrackPointIndexObserver(MapFragment mapFragment, MapPickInReachTrackPointIndexObserver mapPickInReachTrackPointIndexObserver) {
        mapFragment.mapPickInReachTrackPointIndexObserver = mapPickInReachTrackPointIndexObserver;
    }

    public static void setPickMessageIndexObserver(MapFragment mapFragment, MapPickMessageIndexObserver mapPickMessageIndexObserver) {
        mapFragment.mapPickMessageIndexObserver = mapPickMessageIndexObserver;
    }

    public static void setPickWaypointIndexObserver(MapFragment mapFragment, MapPickWaypointIndexObserver mapPickWaypointIndexObserver) {
        mapFragment.mapPickWaypointIndexObserver = mapPickWaypointIndexObserver;
    }

    /**
     * The UnitPreferences argument becomes unitPreferences, the only field this setter writes.
     */
    public static void setPreferenceHelper(MapFragment mapFragment, UnitPreferences unitPreferences) {
        mapFragment.unitPreferences = unitPreferences;
    }

    /**
     * Takes the same argument type as setNavigationViewModel, but this one fills
     * navigationMasterViewModelFactory, and injecting one field leaves the other as it was.
     */
    public static void setRouteViewModel(MapFragment mapFragment, NavigationMasterFragmentViewModelFactory navigationMasterFragmentViewModelFactory) {
        mapFragment.navigationMasterViewModelFactory = navigationMasterFragmentViewModelFactory;
    }

    public static void setSettingsRepository(MapFragment mapFragment, MapSettingsRepository mapSettingsRepository) {
        mapFragment.mapSettingsRepository = mapSettingsRepository;
    }

    public static void setSeenNewFeaturesRepository(MapFragment mapFragment, SeenNewFeaturesRepository seenNewFeaturesRepository) {
        mapFragment.seenNewFeaturesRepository = seenNewFeaturesRepository;
    }

    /**
     * The ServiceProvider is stored in trackLineRepository, which is the field through which the
     * fragment holds it.
     */
    public static void setServiceProvider(MapFragment mapFragment, ServiceProvider serviceProvider) {
        mapFragment.trackLineRepository = serviceProvider;
    }

    /**
     * Stores the MainActivityViewModelFactory in mainActivityViewModelFactory.
     */
    public static void setUiHelper(MapFragment mapFragment, MainActivityViewModelFactory mainActivityViewModelFactory) {
        mapFragment.mainActivityViewModelFactory = mainActivityViewModelFactory;
    }

    /**
     * The WaypointCreator passed in is kept in waypointCreator.
     */
    public static void setWaypointManager(MapFragment mapFragment, WaypointCreator waypointCreator) {
        mapFragment.waypointCreator = waypointCreator;
    }
}
