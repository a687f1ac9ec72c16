package ui.map.mapsettings;

import app.library.entity.ExploreSyncDao;

import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager;
import com.garmin.explore.deviceinteraction.adapter.DeviceManager2;
import com.garmin.mapengine.ImportProgressSink;
import com.garmin.mapengine.MapConnectionManager;
import com.garmin.mapengine.MapProjectionController;

import devices.ExploreDeviceFeaturesDataSource;

import location.ExploreLocationManager;

import map.automatic.MapAutomaticDownloadSettingsRepository;

import ui.map.MapSettingsRepository;
import ui.map.mapsettings.collectionfilters.CollectionFilterRepository;

/**
 * There is one setter per field; none checks for null or for repeat calls, so the last value wins.
 */
public abstract class MapSettingsFragmentInjector {
  public static void injectCollectionFilterRepository(MapSettingsFragment instance,
      CollectionFilterRepository collectionFilterRepository) {
    instance.collectionFilterRepository = collectionFilterRepository;
  }

  /**
   * Though named for preferences, this fills syncDao with the ExploreSyncDao.
   */
  public static void injectPreferences(MapSettingsFragment instance, ExploreSyncDao syncDao) {
    instance.syncDao = syncDao;
  }

  public static void injectDeviceFeaturesSource(MapSettingsFragment instance,
      ExploreDeviceFeaturesDataSource deviceFeaturesDataSource) {
    instance.deviceFeaturesDataSource = deviceFeaturesDataSource;
  }

  /**
   * Though named for device settings, this stores the DeviceManager2 as deviceManager.
   */
  public static void injectDeviceSettings(MapSettingsFragment instance,
      DeviceManager2 deviceManager) {
    instance.deviceManager = deviceManager;
  }

  public static void injectLocationManager(MapSettingsFragment instance,
      ExploreLocationManager locationManager) {
    instance.locationManager = locationManager;
  }

  public static void injectCapabilityManager(MapSettingsFragment instance,
      GfdiSupportedCapabilityManager capabilityManager) {
    instance.capabilityManager = capabilityManager;
  }

  /**
   * The ImportProgressSink lands in mapEngineNavigator; mapEngine is a separate
   * MapProjectionController.
   */
  public static void injectMapEngineNavigator(MapSettingsFragment instance,
      ImportProgressSink mapEngineNavigator) {
    instance.mapEngineNavigator = mapEngineNavigator;
  }

  public static void injectAutomaticDownloadRepository(MapSettingsFragment instance,
      MapAutomaticDownloadSettingsRepository automaticDownloadRepository) {
    instance.automaticDownloadRepository = automaticDownloadRepository;
  }

  public static void injectConnectionManager(MapSettingsFragment instance,
      MapConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }

  public static void injectSettingsRepository(MapSettingsFragment instance,
      MapSettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  public static void injectMapEngine(MapSettingsFragment instance,
      MapProjectionController mapEngine) {
    instance.mapEngine = mapEngine;
  }

  /**
   * The field receives the factory, not a built view model.
   */
  public static void injectMapSettingsViewModel(MapSettingsFragment instance,
      MapSettingsViewModelFactory mapSettingsViewModel) {
    instance.mapSettingsViewModel = mapSettingsViewModel;
  }
}
