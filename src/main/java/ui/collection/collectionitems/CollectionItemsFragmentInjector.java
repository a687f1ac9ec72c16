/*
 * Static setters that fill thirty-four fields of a CollectionItemsFragment, one method per field,
 * each a single assignment with no null check and no return value. The methods share no state and
 * each writes a different field, so their order does not matter, and a repeated call keeps only
 * the last argument. Method, parameter and field names often disagree, so check the body to see
 * which field a dependency lands in.
 */
package ui.collection.collectionitems;

import com.garmin.analytics.AnalyticsEventTracker;
import com.garmin.mapengine.MapDataSource;
import com.garmin.mapengine.MapProjectionController;

import app.library.entity.CollectionDao;
import app.library.entity.DeleteDao;
import app.library.entity.LineDao;
import app.library.entity.TransactionDao;
import app.settings.AppSettings;
import app.settings2.UnitPreferences;
import app.tracking.ServiceProvider;
import app.tracking.TrackedDeviceDao;
import app.coordinates.CollectionNameFormatter;

import featureflags.LibraryEventSink;

import com.garmin.explore.library.datastore.CollectionLineStore;

import geomath.TileSource;

import librarydata.LineDataStore;

import location.ExploreLocationManager;

import ui.collection.CollectionDbToUiConverter;
import ui.collection.CollectionSortSettings;
import ui.collection.CollectionUtils;
import ui.collection.library.LineStatsManager;
import ui.details.MapInsets;
import ui.feedback.FeedbackTriggersRepository;
import ui.gpx.GpxFeature;
import ui.map.ChinaMapModeSettingsRepository;
import ui.map.MapAnnotationObserver;
import ui.map.MapAssetStatePoints;
import ui.map.MapHostLifecycleFactory;
import ui.map.MapLineObserver;
import ui.map.MapLines;
import ui.map.MapWaypoints;
import ui.util.CollectionNameHelper;

public abstract class CollectionItemsFragmentInjector {
    /**
     * The TileSource passed as geoSettings is stored in mapRenderer.
     */
    public static void injectGeoSettings(CollectionItemsFragment instance, TileSource geoSettings) {
        instance.mapRenderer = geoSettings;
    }

    /**
     * The MapProjectionController passed as mapSettings is stored in mapController.
     */
    public static void injectMapSettings(CollectionItemsFragment instance, MapProjectionController mapSettings) {
        instance.mapController = mapSettings;
    }

    public static void injectWaypoints(CollectionItemsFragment instance, MapWaypoints collectionAnnotationView) {
        instance.mapWaypoints = collectionAnnotationView;
    }

    /**
     * injectSession stores a LibraryEventSink in tileCache.
     */
    public static void injectSession(CollectionItemsFragment instance, LibraryEventSink session) {
        instance.tileCache = session;
    }

    /**
     * injectHandler stores a TrackedDeviceDao in trackRepository.
     */
    public static void injectHandler(CollectionItemsFragment instance, TrackedDeviceDao trackRepository) {
        instance.trackRepository = trackRepository;
    }

    /**
     * injectSensorSource stores a ServiceProvider in lineRepository.
     */
    public static void injectSensorSource(CollectionItemsFragment instance, ServiceProvider lineRepository) {
        instance.lineRepository = lineRepository;
    }

    /**
     * The TransactionDao passed as userSession is stored in transactionIds.
     */
    public static void injectUserSession(CollectionItemsFragment instance, TransactionDao userSession) {
        instance.transactionIds = userSession;
    }

    /**
     * injectFilter stores the UnitPreferences in unitPreferences.
     */
    public static void injectFilter(CollectionItemsFragment instance, UnitPreferences unitPreferences) {
        instance.unitPreferences = unitPreferences;
    }

    public static void injectItemsAdapter(CollectionItemsFragment instance, CollectionItemsListAdapter itemsAdapter) {
        instance.listAdapter = itemsAdapter;
    }

    /**
     * The AppSettings passed as sortOrder is stored in collectionSelection.
     */
    public static void injectSortOrder(CollectionItemsFragment instance, AppSettings sortOrder) {
        instance.collectionSelection = sortOrder;
    }

    public static void injectMapModeSettings(CollectionItemsFragment instance, ChinaMapModeSettingsRepository mapModeSettings) {
        instance.chinaMapModeSettingsRepository = mapModeSettings;
    }

    /**
     * injectDataStore and injectStateHolder both take a CollectionLineStore but write different
     * fields, so the fragment has both fields set only when both methods are called.
     */
    public static void injectDataStore(CollectionItemsFragment instance, CollectionLineStore dataStore) {
        instance.collectionDataStore = dataStore;
    }

    public static void injectConverter(CollectionItemsFragment instance, CollectionDbToUiConverter converter) {
        instance.collectionConverter = converter;
    }

    /**
     * The CollectionNameFormatter is stored in syncHelper.
     */
    public static void injectRepository(CollectionItemsFragment instance, CollectionNameFormatter syncHelper) {
        instance.syncHelper = syncHelper;
    }

    /**
     * The CollectionItemModelFactory is stored in itemMapper, which is a separate field from
     * listAdapter.
     */
    public static void injectAdapter(CollectionItemsFragment instance, CollectionItemModelFactory adapter) {
        instance.itemMapper = adapter;
    }

    /**
     * The CollectionLineStore fills collectionRepository.
     */
    public static void injectStateHolder(CollectionItemsFragment instance, CollectionLineStore collectionDao) {
        instance.collectionRepository = collectionDao;
    }

    public static void injectNameHelper(CollectionItemsFragment instance, CollectionNameHelper collectionNameHelper) {
        instance.collectionNameHelper = collectionNameHelper;
    }

    /**
     * injectCollectionProvider stores the CollectionSortSettings in sortPreferences.
     */
    public static void injectCollectionProvider(CollectionItemsFragment instance, CollectionSortSettings sortPreferences) {
        instance.sortPreferences = sortPreferences;
    }

    public static void injectUtils(CollectionItemsFragment instance, CollectionUtils utils) {
        instance.collectionUtils = utils;
    }

    /**
     * The DeleteDao passed as tracker is stored in collectionWriter.
     */
    public static void injectTracker(CollectionItemsFragment instance, DeleteDao tracker) {
        instance.collectionWriter = tracker;
    }

    /**
     * The MapInsets is stored in mapPaddingProvider.
     */
    public static void injectDetailsRepository(CollectionItemsFragment instance, MapInsets detailsRepository) {
        instance.mapPaddingProvider = detailsRepository;
    }

    public static void injectAnalytics(CollectionItemsFragment instance, AnalyticsEventTracker analytics) {
        instance.analyticsTracker = analytics;
    }

    public static void injectFeedbackTriggers(CollectionItemsFragment instance, FeedbackTriggersRepository feedbackTriggers) {
        instance.feedbackTriggersRepository = feedbackTriggers;
    }

    public static void injectGpxFeature(CollectionItemsFragment instance, GpxFeature gpxFeature) {
        instance.gpxFeature = gpxFeature;
    }

    /**
     * injectPreferences stores a LineDao in lineTypeRepository.
     */
    public static void injectPreferences(CollectionItemsFragment instance, LineDao lineDao) {
        instance.lineTypeRepository = lineDao;
    }

    public static void injectLibrary(CollectionItemsFragment instance, LineDataStore library) {
        instance.libraryData = library;
    }

    public static void injectLineStatsManager(CollectionItemsFragment instance, LineStatsManager manager) {
        instance.lineStatsManager = manager;
    }

    public static void injectLocationManager(CollectionItemsFragment instance, ExploreLocationManager exploreLocationManager) {
        instance.locationManager = exploreLocationManager;
    }

    public static void injectAnnotationObserver(CollectionItemsFragment instance, MapAnnotationObserver observer) {
        instance.mapAnnotationObserver = observer;
    }

    public static void injectAssetPoints(CollectionItemsFragment instance, MapAssetStatePoints points) {
        instance.mapAssetStatePoints = points;
    }

    /**
     * The MapDataSource is stored in coordinateSystemProvider.
     */
    public static void injectMapController(CollectionItemsFragment instance, MapDataSource coordinateSystemProvider) {
        instance.coordinateSystemProvider = coordinateSystemProvider;
    }

    /**
     * injectMapModel stores a MapHostLifecycleFactory in mapLayerManager.
     */
    public static void injectMapModel(CollectionItemsFragment instance, MapHostLifecycleFactory layerManager) {
        instance.mapLayerManager = layerManager;
    }

    public static void injectLineObserver(CollectionItemsFragment instance, MapLineObserver observer) {
        instance.mapLineObserver = observer;
    }

    public static void injectLines(CollectionItemsFragment instance, MapLines lines) {
        instance.mapLines = lines;
    }
}
