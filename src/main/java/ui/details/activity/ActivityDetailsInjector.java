/*
 * Static setters that place each dependency of an ActivityDetailsFragment into one of its fields,
 * one assignment per method. No method reads another field or checks its argument. They can
 * therefore run in any order, a repeated call keeps the last value, and null is stored as given.
 * Many setter names match neither the parameter type nor the target field, and two map setters
 * write fields whose names suggest each other's type. When wiring or renaming, match by parameter
 * type rather than by name.
 */
package ui.details.activity;

import com.garmin.analytics.AnalyticsEventTracker;
import com.garmin.explore.library.datastore.CollectionLineStore;
import com.garmin.mapengine.MapDataSource;
import com.garmin.mapengine.MapEngine;
import com.garmin.mapengine.MapProjectionController;

import dagger.android.DispatchingAndroidInjector;

import geomath.TileSource;

import librarydata.LineDataStore;

import location.ExploreLocationManager;

import ui.collection.CollectionDbToUiConverter;
import ui.collection.library.LineStatsManager;
import ui.collection.library.LinePointDerivedDataCache;
import ui.details.DetailsFormatters;
import ui.details.MapInsets;
import ui.gpx.GpxFeature;
import ui.map.MapAnnotationObserver;
import ui.map.MapAssetStatePoints;
import ui.map.MapHostLifecycleFactory;
import ui.map.MapLineObserver;
import ui.map.MapLines;
import ui.map.MapWaypoints;
import ui.map.mapsettings.MapSettingsViewModelFactory;
import ui.stringformat.DateFormatter;

import util.ReverseGeocodingManager;

import app.library.entity.PointUpdateDao;

import app.settings2.UnitPreferences;

import app.coordinates.CollectionNameFormatter;
import app.coordinates.DistanceFormatter;

public abstract class ActivityDetailsInjector {

	public static void setEventBus(ActivityDetailsFragment instance, UnitPreferences injected) {
		// Despite the name, this receives UnitPreferences for userSettings; no event bus is
		// involved.
		instance.userSettings = injected;
	}

	public static void setMapSettings(ActivityDetailsFragment instance, MapSettingsViewModelFactory injected) {
		instance.mapSettingsFactory = injected;
	}

	public static void setDataStore(ActivityDetailsFragment instance, CollectionLineStore injected) {
		instance.libraryDataStore = injected;
	}

	public static void setConverter(ActivityDetailsFragment instance, CollectionDbToUiConverter injected) {
		instance.collectionConverter = injected;
	}

	public static void setRecordingStore(ActivityDetailsFragment instance, CollectionNameFormatter injected) {
		// A CollectionNameFormatter lands in the field named timeFormatter, not in any recording
		// store.
		instance.timeFormatter = injected;
	}

	public static void setDetailsState(ActivityDetailsFragment instance, DetailsFormatters injected) {
		// DetailsFormatters go into the field detailsModelFactory, so code reading that field gets
		// formatters rather than a model factory.
		instance.detailsModelFactory = injected;
	}

	public static void setFormatter(ActivityDetailsFragment instance, DateFormatter injected) {
		instance.dateFormatter = injected;
	}

	public static void setDetailsHelper(ActivityDetailsFragment instance, MapInsets injected) {
		// The MapInsets helper ends up in mapStyle; code reading mapStyle gets this MapInsets.
		instance.mapStyle = injected;
	}

	public static void setLocalRepository(ActivityDetailsFragment instance, DistanceFormatter injected) {
		// setLocalRepository carries a DistanceFormatter, not a repository.
		instance.distanceFormatter = injected;
	}

	public static void setAnalyticsTracker(ActivityDetailsFragment instance, AnalyticsEventTracker injected) {
		instance.analytics = injected;
	}

	public static void setAndroidInjector(ActivityDetailsFragment instance, DispatchingAndroidInjector injected) {
		instance.androidInjector = injected;
	}

	public static void setGpxFeature(ActivityDetailsFragment instance, GpxFeature injected) {
		instance.gpxFeature = injected;
	}

	public static void setLibraryData(ActivityDetailsFragment instance, LineDataStore injected) {
		instance.libraryData = injected;
	}

	public static void setLineStats(ActivityDetailsFragment instance, LinePointDerivedDataCache injected) {
		// The LinePointDerivedDataCache fills the field library. The LineStatsManager reaches
		// lineStatsManager separately through setStatsManager.
		instance.library = injected;
	}

	public static void setStatsManager(ActivityDetailsFragment instance, LineStatsManager injected) {
		instance.lineStatsManager = injected;
	}

	public static void setSettingsStore(ActivityDetailsFragment instance, PointUpdateDao injected) {
		// setSettingsStore carries a PointUpdateDao into pointUpdateDao, not a settings object.
		instance.pointUpdateDao = injected;
	}

	public static void setLocationManager(ActivityDetailsFragment instance, ExploreLocationManager injected) {
		instance.locationManager = injected;
	}

	public static void setAnnotationObserver(ActivityDetailsFragment instance, MapAnnotationObserver injected) {
		instance.annotationObserver = injected;
	}

	public static void setAssetStatePoints(ActivityDetailsFragment instance, MapAssetStatePoints injected) {
		instance.assetStatePoints = injected;
	}

	/**
	 * Takes a MapEngine and stores it in mapEngine, not in mapController.
	 */
	public static void setMapController(ActivityDetailsFragment instance, MapEngine injected) {
		instance.mapEngine = injected;
	}

	public static void setMapSession(ActivityDetailsFragment instance, MapDataSource injected) {
		// The field mapController receives a MapDataSource from setMapSession. It is separate from
		// the MapEngine that setMapController writes into mapEngine.
		instance.mapController = injected;
	}

	public static void setMapState(ActivityDetailsFragment instance, MapHostLifecycleFactory injected) {
		// The MapHostLifecycleFactory is kept in mapLayerFactory.
		instance.mapLayerFactory = injected;
	}

	public static void setLineObserver(ActivityDetailsFragment instance, MapLineObserver injected) {
		instance.lineObserver = injected;
	}

	public static void setLines(ActivityDetailsFragment instance, MapLines injected) {
		instance.lines = injected;
	}

	public static void setGeoMath(ActivityDetailsFragment instance, TileSource injected) {
		// A TileSource fills mapViewportController, while setMapRenderer below puts the
		// MapProjectionController in mapViewManager; neither field name matches its type.
		instance.mapViewportController = injected;
	}

	public static void setMapRenderer(ActivityDetailsFragment instance, MapProjectionController injected) {
		instance.mapViewManager = injected;
	}

	public static void setWaypoints(ActivityDetailsFragment instance, MapWaypoints injected) {
		instance.waypoints = injected;
	}

	public static void setGeocodingManager(ActivityDetailsFragment instance, ReverseGeocodingManager injected) {
		// Like every setter here, this makes a single assignment and does nothing else with the
		// ReverseGeocodingManager.
		instance.reverseGeocoder = injected;
	}
}
