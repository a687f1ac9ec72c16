/*
 * Static setters that write each dependency of a CurrentActivityFragment into a field, one plain
 * assignment per method. There are no checks, no shared state and no required order. A later call
 * replaces the earlier value, and a null argument is stored as is. Several fields are named for
 * something other than the type they hold, so the parameter type, not the setter or field name,
 * tells what a field contains.
 */
package ui.details.currentActivity;

import com.garmin.explore.activeline.database.ActiveLineDao;
import com.garmin.mapengine.MapProjectionController;
import com.squareup.picasso.Picasso;

import devices.ExploreDeviceFeaturesDataSource;

import geomath.TileSource;

import location.ExploreLocationManager;

import ui.details.DetailsFormatters;
import ui.details.MapInsets;
import ui.devices.ExploreAccountService;
import ui.map.ActiveLineObserver;
import ui.map.MapActiveLines;
import ui.map.MapAnnotationObserver;
import ui.map.MapHostLifecycleFactory;
import ui.map.MapLines;
import ui.map.MapWaypoints;
import ui.map.UserLocationAnnotationObserver;
import ui.map.mapsettings.MapSettingsViewModelFactory;
import ui.stringformat.DateFormatter;

import app.settings2.UnitPreferences;

import app.coordinates.DistanceFormatter;

public abstract class CurrentActivityInjector {

	public static void setActiveLineDatabase(CurrentActivityFragment instance, ActiveLineDao injected) {
		instance.activeLineDao = injected;
	}

	public static void setDeviceFeaturesSource(CurrentActivityFragment instance, ExploreDeviceFeaturesDataSource injected) {
		instance.deviceFeaturesDataSource = injected;
	}

	public static void setDetailsState(CurrentActivityFragment instance, DetailsFormatters injected) {
		// DetailsFormatters fill the field mapDetailsConfig.
		instance.mapDetailsConfig = injected;
	}

	public static void setFormatter(CurrentActivityFragment instance, DateFormatter injected) {
		instance.dateFormatter = injected;
	}

	public static void setDetailsHelper(CurrentActivityFragment instance, MapInsets injected) {
		// The MapInsets helper is kept in mapViewport.
		instance.mapViewport = injected;
	}

	public static void setRepository(CurrentActivityFragment instance, DistanceFormatter injected) {
		// setRepository passes a DistanceFormatter, which is stored in the field dataStore.
		instance.dataStore = injected;
	}

	public static void setAccountService(CurrentActivityFragment instance, ExploreAccountService injected) {
		instance.accountService = injected;
	}

	public static void setLocationManager(CurrentActivityFragment instance, ExploreLocationManager injected) {
		instance.locationManager = injected;
	}

	public static void setActiveLines(CurrentActivityFragment instance, MapActiveLines injected) {
		instance.mapActiveLines = injected;
	}

	public static void setAnnotationObserver(CurrentActivityFragment instance, MapAnnotationObserver injected) {
		instance.mapAnnotationObserver = injected;
	}

	public static void setMapState(CurrentActivityFragment instance, MapHostLifecycleFactory injected) {
		// The field binding gets a MapHostLifecycleFactory, not a view binding.
		instance.binding = injected;
	}

	public static void setActiveLineObserver(CurrentActivityFragment instance, ActiveLineObserver injected) {
		instance.activeLineObserver = injected;
	}

	public static void setLines(CurrentActivityFragment instance, MapLines injected) {
		instance.mapLines = injected;
	}

	public static void setGeoMath(CurrentActivityFragment instance, TileSource injected) {
		// mapController holds a TileSource here, while the MapProjectionController goes to
		// mapRenderer below.
		instance.mapController = injected;
	}

	public static void setMapRenderer(CurrentActivityFragment instance, MapProjectionController injected) {
		instance.mapRenderer = injected;
	}

	public static void setWaypoints(CurrentActivityFragment instance, MapWaypoints injected) {
		instance.mapWaypoints = injected;
	}

	public static void setPicasso(CurrentActivityFragment instance, Picasso injected) {
		instance.picasso = injected;
	}

	public static void setMapSettings(CurrentActivityFragment instance, MapSettingsViewModelFactory injected) {
		instance.mapSettingsViewModelFactory = injected;
	}

	public static void setEventBus(CurrentActivityFragment instance, UnitPreferences injected) {
		// Named like the setEventBus setters elsewhere, this takes UnitPreferences for
		// unitSettings.
		instance.unitSettings = injected;
	}

	public static void setUserLocationObserver(CurrentActivityFragment instance, UserLocationAnnotationObserver injected) {
		// The UserLocationAnnotationObserver has its own field, apart from the
		// MapAnnotationObserver set through setAnnotationObserver.
		instance.userLocationObserver = injected;
	}
}
