/*
 * Static setters that each assign one collaborator to an ElevationProfileFragment field, covering
 * line data, map drawing and observation, elevation, analytics, geolocation and unit dependencies.
 * Each only writes its one field and holds no state. The field written often carries a name
 * different from the method or parameter, so match setters by parameter type and read the body
 * when wiring or renaming.
 */
package ui.elevation;

import app.settings2.UnitPreferences;

import com.garmin.analytics.AnalyticsEventTracker;
import com.garmin.explore.library.datastore.CollectionLineStore;
import com.garmin.explore.sync.library.device.ActiveLineDataSource;
import com.garmin.mapengine.ElevationService;
import com.garmin.mapengine.MapProjectionController;

import geolocation.GeolocationPreferences;

import geomath.TileSource;

import librarydata.LineDataStore;

import map.ElevationLookupSettingLifecycleObserver;

import ui.collection.CollectionDbToUiConverter;
import ui.details.MapInsets;
import ui.map.ActiveLineObserver;
import ui.map.ChartDetailsMapLineObserverFactory;
import ui.map.ElevationProfileMapAnnotationObserver;
import ui.map.MapActiveLines;
import ui.map.MapAnnotationObserver;
import ui.map.MapHostLifecycleFactory;
import ui.map.MapLineObserver;
import ui.map.MapLines;
import ui.map.MapWaypoints;

public abstract class ElevationProfileFragmentInjector {
    /**
     * Stores the ActiveLineDataSource in activeLineDataSource.
     */
    public static void injectActiveLineDataSource(ElevationProfileFragment fragment,
                                                  ActiveLineDataSource activeLineDataSource) {
        fragment.activeLineDataSource = activeLineDataSource;
    }

    /**
     * Stores the ChartDetailsMapLineObserverFactory in chartDetailsFactory.
     */
    public static void injectMapLayerController(ElevationProfileFragment fragment,
                                                ChartDetailsMapLineObserverFactory chartDetailsFactory) {
        fragment.chartDetailsFactory = chartDetailsFactory;
    }

    /**
     * Stores the CollectionLineStore in libraryDataStore; the LineDataStore goes in a separate
     * field, libraryData, through injectLibraryRepository.
     */
    public static void injectDataStore(ElevationProfileFragment fragment,
                                       CollectionLineStore libraryDataStore) {
        fragment.libraryDataStore = libraryDataStore;
    }

    /**
     * Stores the CollectionDbToUiConverter in collectionConverter.
     */
    public static void injectCollectionConverter(ElevationProfileFragment fragment,
                                                 CollectionDbToUiConverter collectionConverter) {
        fragment.collectionConverter = collectionConverter;
    }

    /**
     * Stores the MapInsets in the field named mapSettings.
     */
    public static void injectDetailsViewModel(ElevationProfileFragment fragment,
                                              MapInsets mapInsets) {
        fragment.mapSettings = mapInsets;
    }

    /**
     * Stores the ElevationDataStore in the viewModel field; since ElevationFactory's get creates a
     * new store on each call, whether this store is shared with anything else depends on how the
     * caller obtained it.
     */
    public static void injectProfileState(ElevationProfileFragment fragment,
                                          ElevationDataStore viewModel) {
        fragment.viewModel = viewModel;
    }

    /**
     * Stores the ElevationService in profileRenderer.
     */
    public static void injectMapController(ElevationProfileFragment fragment,
                                           ElevationService profileRenderer) {
        fragment.profileRenderer = profileRenderer;
    }

    /**
     * Stores the ElevationLookupSettingLifecycleObserver in elevationLookupObserver.
     */
    public static void injectElevationLookupObserver(ElevationProfileFragment fragment,
                                                     ElevationLookupSettingLifecycleObserver elevationLookupObserver) {
        fragment.elevationLookupObserver = elevationLookupObserver;
    }

    /**
     * Stores the ElevationProfileChartFormatter in the field named distanceUnits.
     */
    public static void injectEventBus(ElevationProfileFragment fragment,
                                      ElevationProfileChartFormatter distanceUnits) {
        fragment.distanceUnits = distanceUnits;
    }

    /**
     * Stores the ElevationProfileMapAnnotationObserver in annotationObserver, while
     * injectMapAnnotationObserver puts the general MapAnnotationObserver in
     * profileAnnotationObserver, so the field called annotationObserver holds the
     * elevation-specific observer.
     */
    public static void injectElevationMapAnnotationObserver(ElevationProfileFragment fragment,
                                                            ElevationProfileMapAnnotationObserver profileAnnotationObserver) {
        fragment.annotationObserver = profileAnnotationObserver;
    }

    /**
     * Stores the AnalyticsEventTracker in analytics.
     */
    public static void injectAnalyticsTracker(ElevationProfileFragment fragment,
                                              AnalyticsEventTracker analytics) {
        fragment.analytics = analytics;
    }

    /**
     * Stores the GeolocationPreferences in geolocationPreferences.
     */
    public static void injectGeolocationPreferences(ElevationProfileFragment fragment,
                                                    GeolocationPreferences geolocationPreferences) {
        fragment.geolocationPreferences = geolocationPreferences;
    }

    /**
     * Stores the LineDataStore in libraryData, which is separate from the libraryDataStore field
     * set by injectDataStore.
     */
    public static void injectLibraryRepository(ElevationProfileFragment fragment,
                                               LineDataStore lineDataStore) {
        fragment.libraryData = lineDataStore;
    }

    /**
     * Stores the ActiveLineObserver in activeLineObserver.
     */
    public static void injectActiveLineObserver(ElevationProfileFragment fragment,
                                                ActiveLineObserver activeLineObserver) {
        fragment.activeLineObserver = activeLineObserver;
    }

    /**
     * Stores the MapActiveLines in mapActiveLines.
     */
    public static void injectMapActiveLines(ElevationProfileFragment fragment,
                                            MapActiveLines mapActiveLines) {
        fragment.mapActiveLines = mapActiveLines;
    }

    /**
     * Stores the general MapAnnotationObserver in the field named profileAnnotationObserver.
     */
    public static void injectMapAnnotationObserver(ElevationProfileFragment fragment,
                                                   MapAnnotationObserver annotationObserver) {
        fragment.profileAnnotationObserver = annotationObserver;
    }

    /**
     * Stores the MapHostLifecycleFactory in mapObserverFactory.
     */
    public static void injectMapSettings(ElevationProfileFragment fragment,
                                         MapHostLifecycleFactory mapObserverFactory) {
        fragment.mapObserverFactory = mapObserverFactory;
    }

    /**
     * Stores the MapLineObserver in lineObserver.
     */
    public static void injectMapLineObserver(ElevationProfileFragment fragment,
                                             MapLineObserver lineObserver) {
        fragment.lineObserver = lineObserver;
    }

    /**
     * Stores the MapLines in mapLines.
     */
    public static void injectMapLines(ElevationProfileFragment fragment,
                                      MapLines mapLines) {
        fragment.mapLines = mapLines;
    }

    /**
     * Stores the TileSource in the field named elevationModel.
     */
    public static void injectGeoMathHelper(ElevationProfileFragment fragment,
                                           TileSource geoMathHelper) {
        fragment.elevationModel = geoMathHelper;
    }

    /**
     * Stores the MapProjectionController in mapOverlayController.
     */
    public static void injectMapRenderer(ElevationProfileFragment fragment,
                                         MapProjectionController mapOverlayController) {
        fragment.mapOverlayController = mapOverlayController;
    }

    /**
     * Stores the MapWaypoints in mapWaypoints.
     */
    public static void injectMapWaypoints(ElevationProfileFragment fragment,
                                          MapWaypoints mapWaypoints) {
        fragment.mapWaypoints = mapWaypoints;
    }

    /**
     * Stores the UnitPreferences in unitPreferences.
     */
    public static void injectMessageBus(ElevationProfileFragment fragment,
                                        UnitPreferences unitPreferences) {
        fragment.unitPreferences = unitPreferences;
    }
}
