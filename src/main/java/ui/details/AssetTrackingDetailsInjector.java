/*
 * Static setters that each write one dependency straight into a field of an AssetTrackingDetails
 * instance, so those fields must be visible from this package. The methods share no state, check
 * nothing and can run in any order. Each one overwrites its field, so a repeated call keeps the
 * last value and a null argument leaves the field null. Setter names often differ from both the
 * parameter type and the target field, so match on the parameter type when wiring.
 */
package ui.details;

import app.tracking.ServiceProvider;
import app.tracking.TrackedDeviceDao;

import com.garmin.mapengine.AssetTrackingOverlayLifecycleFactory;
import com.garmin.mapengine.MapProjectionController;

import geomath.TileSource;

import ui.map.MapHostLifecycleFactory;
import ui.map.mapsettings.MapSettingsViewModelFactory;

import app.settings2.UnitPreferences;

/**
 * Injection points for dependencies on AssetTrackingDetails fragment.
 */
public abstract class AssetTrackingDetailsInjector {

	public static void setMapEngine(AssetTrackingDetails instance, AssetTrackingOverlayLifecycleFactory injected) {
		instance.assetOverlayFactory = injected;
	}

	public static void setDetailsViewState(AssetTrackingDetails instance, DetailsFormatters injected) {
		instance.detailsProvider = injected;
	}

	public static void setDetailsHelper(AssetTrackingDetails instance, MapInsets injected) {
		instance.viewportProvider = injected;
	}

	public static void setMapController(AssetTrackingDetails instance, MapHostLifecycleFactory injected) {
		instance.mapLifecycleFactory = injected;
	}

	public static void setGeoMath(AssetTrackingDetails instance, TileSource injected) {
		instance.mapDataBuilder = injected;
	}

	public static void setMapRenderer(AssetTrackingDetails instance, MapProjectionController injected) {
		instance.mapRenderer = injected;
	}

	public static void setMapSettings(AssetTrackingDetails instance, MapSettingsViewModelFactory injected) {
		instance.mapSettingsFactory = injected;
	}

	public static void setDataManager(AssetTrackingDetails instance, TrackedDeviceDao injected) {
		instance.trackRepository = injected;
	}

	public static void setTrackData(AssetTrackingDetails instance, ServiceProvider injected) {
		instance.deviceStatusRepository = injected;
	}

	public static void setNavigator(AssetTrackingDetails instance, UnitPreferences injected) {
		// setNavigator takes UnitPreferences and fills unitSettings; no navigator is involved in
		// this assignment.
		instance.unitSettings = injected;
	}
}
