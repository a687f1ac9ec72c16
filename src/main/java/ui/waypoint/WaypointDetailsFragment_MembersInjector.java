/*
 * Static setters that each place one dependency into a WaypointDetailsFragment field, with no null
 * check and no required order between them. Many method and parameter names do not match the type
 * taken or the field written, so always go by the parameter type and the target field. Every map,
 * formatter, storage, navigation and injector dependency of the fragment is filled this way.
 */
package ui.waypoint;

import com.garmin.explore.library.datastore.CollectionLineStore;
import com.garmin.mapengine.MapDataSource;
import com.garmin.mapengine.MapEngine;
import com.garmin.mapengine.MapProjectionController;
import com.garmin.mapengine.ElevationService;

import app.coordinates.CoordinateFormatter;
import app.coordinates.DistanceFormatter;

import dagger.android.DispatchingAndroidInjector;

import externalnavigation.ExternalNavigationController;

import geolocation.GeolocationPreferences;

import geomath.TileSource;

import app.library.entity.ItemUpdateDao;

import location.ExploreLocationManager;

import ui.gpx.GpxFeature;
import ui.map.MapAnnotationObserver;
import ui.map.MapHostLifecycleFactory;
import ui.map.MapLineObserver;
import ui.map.MapLines;
import ui.map.MapStateHolder;
import ui.map.mapsettings.MapSettingsViewModelFactory;
import ui.navigationv2.util.NavigationCapableDevicesHelper;
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory;
import ui.stringformat.DateFormatter;
import ui.waypoint.symbol.SymbolLabelResolver;

import app.settings2.UnitPreferences;

import util.DeviceCollectionHelper;
import util.ReverseGeocodingManager;

public abstract class WaypointDetailsFragment_MembersInjector {

    /**
     * Takes a SymbolLabelResolver and stores it in symbolProvider. No selector is involved.
     */
    public static void injectSymbolSelector(WaypointDetailsFragment instance, SymbolLabelResolver symbolProvider) {
        instance.symbolProvider = symbolProvider;
    }

    /**
     * Despite its name, this tracks no session. It stores an ItemUpdateDao in waypointRepository.
     */
    public static void injectSessionTracker(WaypointDetailsFragment instance, ItemUpdateDao waypointRepository) {
        instance.waypointRepository = waypointRepository;
    }

    public static void injectGpxFeature(WaypointDetailsFragment instance, GpxFeature gpxFeature) {
        instance.gpxFeature = gpxFeature;
    }

    public static void injectGeolocationPreferences(WaypointDetailsFragment instance, GeolocationPreferences geoPrefs) {
        instance.geolocationPreferences = geoPrefs;
    }

    /**
     * Stores the CollectionLineStore in collectionDataStore.
     */
    public static void injectLibraryDataStore(WaypointDetailsFragment instance, CollectionLineStore dataStore) {
        instance.collectionDataStore = dataStore;
    }

    public static void injectNavigationCapableDevicesHelper(WaypointDetailsFragment instance,
                                                            NavigationCapableDevicesHelper navigationDevicesHelper) {
        instance.navigationDevicesHelper = navigationDevicesHelper;
    }

    /**
     * Stores a view model factory, not a view model, in navigationViewModelFactory.
     */
    public static void injectNavigationViewModel(WaypointDetailsFragment instance, NavigationMasterFragmentViewModelFactory navigationViewModelFactory) {
        instance.navigationViewModelFactory = navigationViewModelFactory;
    }

    public static void injectDeviceCollectionHelper(WaypointDetailsFragment instance, DeviceCollectionHelper deviceCollectionHelper) {
        instance.deviceCollectionHelper = deviceCollectionHelper;
    }

    /**
     * Takes a MapHostLifecycleFactory, not an overlay, and stores it in mapLayerFactory.
     */
    public static void injectMapOverlay(WaypointDetailsFragment instance, MapHostLifecycleFactory mapLayerFactory) {
        instance.mapLayerFactory = mapLayerFactory;
    }

    public static void injectMapEngine(WaypointDetailsFragment instance, MapEngine mapEngine) {
        instance.mapEngine = mapEngine;
    }

    public static void injectMapAnnotationObserver(WaypointDetailsFragment instance,
                                                   MapAnnotationObserver mapAnnotationObserver) {
        instance.mapAnnotationObserver = mapAnnotationObserver;
    }

    /**
     * Despite its name, this stores an ExternalNavigationController in resourceProvider.
     */
    public static void injectMapFeatureStore(WaypointDetailsFragment instance, ExternalNavigationController resourceProvider) {
        instance.resourceProvider = resourceProvider;
    }

    /**
     * Despite its name, this sets no renderer. It stores an ElevationService in
     * mapAnnotationStore.
     */
    public static void injectMapRenderer(WaypointDetailsFragment instance, ElevationService mapAnnotationStore) {
        instance.mapAnnotationStore = mapAnnotationStore;
    }

    public static void injectLocationManager(WaypointDetailsFragment instance, ExploreLocationManager locationManager) {
        instance.locationManager = locationManager;
    }

    /**
     * Takes a CoordinateFormatter and stores it in coordinateFormatter.
     */
    public static void injectSettingsSource(WaypointDetailsFragment instance, CoordinateFormatter settingsSource) {
        instance.coordinateFormatter = settingsSource;
    }

    public static void injectDateFormatter(WaypointDetailsFragment instance, DateFormatter dateFormatter) {
        instance.dateFormatter = dateFormatter;
    }

    /**
     * Takes a DistanceFormatter, not a location source, and stores it in distanceFormatter.
     */
    public static void injectLocationSource(WaypointDetailsFragment instance, DistanceFormatter locationSource) {
        instance.distanceFormatter = locationSource;
    }

    public static void injectMapSettings(WaypointDetailsFragment instance, MapSettingsViewModelFactory mapSettingsViewModelFactory) {
        instance.mapSettingsViewModelFactory = mapSettingsViewModelFactory;
    }
    public static void injectFieldsListFormatter(WaypointDetailsFragment instance, WaypointDetailsFieldsListFormatter fieldsListFormatter) {
        instance.fieldsListFormatter = fieldsListFormatter;
    }

    public static void injectReverseGeocodingManager(WaypointDetailsFragment instance, ReverseGeocodingManager reverseGeocodingManager) {
        instance.reverseGeocodingManager = reverseGeocodingManager;
    }

    /**
     * Stores the UnitPreferences passed as dataStore into the deviceRepository field.
     */
    public static void injectDataStore(WaypointDetailsFragment instance, UnitPreferences dataStore) {
        instance.deviceRepository = dataStore;
    }

    /**
     * Takes a MapDataSource and stores it in mapController.
     */
    public static void injectMapController(WaypointDetailsFragment instance, MapDataSource mapController) {
        instance.mapController = mapController;
    }

    public static void injectMapStateProvider(WaypointDetailsFragment instance, MapStateHolder mapStateHolder) {
        instance.mapStateHolder = mapStateHolder;
    }

    /**
     * Takes a TileSource and stores it in mapProjection.
     */
    public static void injectCoordinateConverter(WaypointDetailsFragment instance, TileSource mapProjection) {
        instance.mapProjection = mapProjection;
    }

    /**
     * Takes a MapProjectionController rather than a camera and stores it in mapCoordinateProvider.
     */
    public static void injectMapCamera(WaypointDetailsFragment instance,
                                       MapProjectionController mapCoordinateProvider) {
        instance.mapCoordinateProvider = mapCoordinateProvider;
    }

    public static void injectMapLines(WaypointDetailsFragment instance, MapLines mapLines) {
        instance.mapLines = mapLines;
    }

    public static void injectMapLineObserver(WaypointDetailsFragment instance,
                                             MapLineObserver mapLineObserver) {
        instance.mapLineObserver = mapLineObserver;
    }

    /**
     * Stores the Dagger dispatching injector, typed for Object, in androidInjector.
     */
    public static void injectAndroidInjector(WaypointDetailsFragment instance, DispatchingAndroidInjector<Object> androidInjector) {
        instance.androidInjector = androidInjector;
    }
}
