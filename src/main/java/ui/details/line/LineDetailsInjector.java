/*
 * Static setters that hand each dependency of a LineDetailsFragment to its own field, one
 * unchecked assignment per method. The setters share no state and can be called in any order.
 * Repeating one keeps the last value, and a null argument is stored. Several setter names come
 * from other roles: setTrackStore, setPreferences and setSettingsStore carry a BearingFormatter,
 * an ExploreSyncDao and a PointUpdateDao. The parameter type is the reliable guide.
 */
package ui.details.line;

import com.garmin.device.pairing.database.GcmCacheDevicesDao;
import com.garmin.explore.library.datastore.CollectionLineStore;
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager;
import com.garmin.mapengine.MapConnectionManager;
import com.garmin.mapengine.MapDataSource;
import com.garmin.mapengine.MapProjectionController;

import dagger.android.DispatchingAndroidInjector;

import devices.ExploreDeviceFeaturesDataSource;

import geomath.TileSource;

import librarydata.LineDataStore;

import location.ExploreLocationManager;

import externalnavigation.ExternalNavigationController;

import ui.collection.CollectionDbToUiConverter;
import ui.details.DetailsFormatters;
import ui.details.MapInsets;
import ui.gpx.GpxFeature;
import ui.lineedit.LineEditUtils;
import ui.map.MapAnnotationObserver;
import ui.map.MapHostLifecycleFactory;
import ui.map.MapLineObserver;
import ui.map.MapLinePoints;
import ui.map.MapLines;
import ui.map.MapWaypoints;
import ui.map.mapsettings.MapSettingsViewModelFactory;
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory;
import ui.stringformat.DateFormatter;

import util.DeviceCollectionHelper;
import util.OnboardingPrefs;
import util.ReverseGeocodingManager;

import app.library.entity.ExploreSyncDao;
import app.library.entity.PointUpdateDao;

import app.settings2.UnitPreferences;

import app.coordinates.BearingFormatter;
import app.coordinates.CoordinateFormatter;
import app.coordinates.DistanceFormatter;

/**
 * Injection points for dependencies on LineDetailsFragment fragment.
 */
public abstract class LineDetailsInjector {

	public static void setLines(LineDetailsFragment instance, MapLines injected) {
		// MapLines go into mapLines; the related MapLinePoints arrive separately through
		// setLinePoints at the end.
		instance.mapLines = injected;
	}

	/**
	 * Takes a TileSource and stores it in viewportFactory.
	 */
	public static void setGeoMath(LineDetailsFragment instance, TileSource injected) {
		instance.viewportFactory = injected;
	}

	/**
	 * Takes a MapProjectionController and stores it in mapProjectionController.
	 */
	public static void setMapRenderer(LineDetailsFragment instance, MapProjectionController injected) {
		instance.mapProjectionController = injected;
	}

	public static void setWaypoints(LineDetailsFragment instance, MapWaypoints injected) {
		instance.mapWaypoints = injected;
	}

	public static void setNavigationViewModel(LineDetailsFragment instance, NavigationMasterFragmentViewModelFactory injected) {
		// Only the NavigationMasterFragmentViewModelFactory is stored here, not a view model built
		// from it.
		instance.navigationViewModelFactory = injected;
	}

	public static void setGeocodingManager(LineDetailsFragment instance, ReverseGeocodingManager injected) {
		instance.reverseGeocodingManager = injected;
	}

	public static void setEventBus(LineDetailsFragment instance, UnitPreferences injected) {
		// The UnitPreferences are stored in unitSettings despite the setEventBus name.
		instance.unitSettings = injected;
	}

	public static void setMapSettings(LineDetailsFragment instance, MapSettingsViewModelFactory injected) {
		instance.mapSettingsFactory = injected;
	}

	/**
	 * Takes OnboardingPrefs and stores it in onboardingPrefs.
	 */
	public static void setUtils(LineDetailsFragment instance, OnboardingPrefs injected) {
		instance.onboardingPrefs = injected;
	}

	public static void setTrackStore(LineDetailsFragment instance, BearingFormatter injected) {
		// setTrackStore passes a BearingFormatter, which is kept in bearingFormatter.
		instance.bearingFormatter = injected;
	}

	public static void setDataStore(LineDetailsFragment instance, CollectionLineStore injected) {
		// A CollectionLineStore fills collectionLineStore. LineDataStore is a different type, set
		// through setLibraryData.
		instance.collectionLineStore = injected;
	}

	public static void setConverter(LineDetailsFragment instance, CollectionDbToUiConverter injected) {
		instance.collectionConverter = injected;
	}

	/**
	 * Takes a CoordinateFormatter and stores it in coordinateFormatter.
	 */
	public static void setRecordingStore(LineDetailsFragment instance, CoordinateFormatter injected) {
		instance.coordinateFormatter = injected;
	}

	public static void setDetailsState(LineDetailsFragment instance, DetailsFormatters injected) {
		// The DetailsFormatters keep a matching field name here, unlike the fields they fill in
		// the other details injectors.
		instance.detailsFormatters = injected;
	}

	public static void setFormatter(LineDetailsFragment instance, DateFormatter injected) {
		instance.dateFormatter = injected;
	}

	/**
	 * Takes a MapInsets and stores it in mapInsets.
	 */
	public static void setDetailsHelper(LineDetailsFragment instance, MapInsets injected) {
		instance.mapInsets = injected;
	}

	public static void setDeviceCollectionHelper(LineDetailsFragment instance, DeviceCollectionHelper injected) {
		instance.deviceCollectionHelper = injected;
	}

	public static void setPreferences(LineDetailsFragment instance, ExploreSyncDao injected) {
		// setPreferences carries an ExploreSyncDao, not a preferences object.
		instance.exploreSyncDao = injected;
	}

	public static void setLocalRepository(LineDetailsFragment instance, DistanceFormatter injected) {
		// setLocalRepository passes a DistanceFormatter into distanceFormatter; no repository is
		// involved.
		instance.distanceFormatter = injected;
	}

	public static void setDeviceFeaturesSource(LineDetailsFragment instance, ExploreDeviceFeaturesDataSource injected) {
		instance.deviceFeaturesDataSource = injected;
	}

	public static void setDeviceAdapter(LineDetailsFragment instance, ExploreDeviceManager injected) {
		// The ExploreDeviceManager is held in deviceInteractionAdapter, separate from devicesDao,
		// which receives a GcmCacheDevicesDao through setDeviceDao.
		instance.deviceInteractionAdapter = injected;
	}

	/**
	 * Takes an ExternalNavigationController and stores it in externalNavigationController.
	 */
	public static void setPlatformStore(LineDetailsFragment instance, ExternalNavigationController injected) {
		instance.externalNavigationController = injected;
	}

	public static void setAndroidInjector(LineDetailsFragment instance, DispatchingAndroidInjector injected) {
		instance.androidInjector = injected;
	}

	public static void setDeviceDao(LineDetailsFragment instance, GcmCacheDevicesDao injected) {
		instance.devicesDao = injected;
	}

	public static void setGpxFeature(LineDetailsFragment instance, GpxFeature injected) {
		instance.gpxFeature = injected;
	}

	/**
	 * Takes a LineDataStore and stores it in lineDataStore.
	 */
	public static void setLibraryData(LineDetailsFragment instance, LineDataStore injected) {
		instance.lineDataStore = injected;
	}

	public static void setLineEditUtils(LineDetailsFragment instance, LineEditUtils injected) {
		instance.lineEditUtils = injected;
	}

	public static void setSettingsStore(LineDetailsFragment instance, PointUpdateDao injected) {
		// setSettingsStore carries a PointUpdateDao into pointUpdateDao.
		instance.pointUpdateDao = injected;
	}

	public static void setLocationManager(LineDetailsFragment instance, ExploreLocationManager injected) {
		instance.locationManager = injected;
	}

	public static void setAnnotationObserver(LineDetailsFragment instance, MapAnnotationObserver injected) {
		instance.mapAnnotationObserver = injected;
	}

	public static void setConnectionManager(LineDetailsFragment instance, MapConnectionManager injected) {
		// The MapConnectionManager has no other setter in this class, so this is the only place
		// that field is assigned here.
		instance.mapConnectionManager = injected;
	}

	public static void setMapSession(LineDetailsFragment instance, MapDataSource injected) {
		// setMapSession delivers a MapDataSource into mapDataSource.
		instance.mapDataSource = injected;
	}

	/**
	 * Takes a MapHostLifecycleFactory and stores it in mapHostLifecycleFactory. The
	 * MapProjectionController goes to mapProjectionController.
	 */
	public static void setMapState(LineDetailsFragment instance, MapHostLifecycleFactory injected) {
		instance.mapHostLifecycleFactory = injected;
	}

	public static void setLineObserver(LineDetailsFragment instance, MapLineObserver injected) {
		// The MapLineObserver is kept apart from the MapAnnotationObserver that
		// setAnnotationObserver writes.
		instance.mapLineObserver = injected;
	}

	public static void setLinePoints(LineDetailsFragment instance, MapLinePoints injected) {
		// Last setter; like the rest, it only assigns the MapLinePoints and triggers nothing on
		// the fragment.
		instance.mapLinePoints = injected;
	}
}
