/*
 * Twelve static setters each copy one dependency into a field of a MapSettingsFragment without
 * checks. They share no state, so their call order does not matter. Several method names differ
 * from the field they fill, so when tracing a dependency inside the fragment, go by the field each
 * setter writes rather than by the method name.
 */
package ui.map.mapsettings;

import app.library.entity.ExploreSyncDao;

import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager;
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager;
import com.garmin.mapengine.ImportProgressSink;
import com.garmin.mapengine.MapConnectionManager;
import com.garmin.mapengine.MapProjectionController;

import devices.ExploreDeviceFeaturesDataSource;

import location.ExploreLocationManager;

import map.automatic.MapAutomaticDownloadSettingsRepository;

import ui.map.MapSettingsRepository;
import ui.map.mapsettings.collectionfilters.CollectionFilterRepository;

public abstract class MapSettingsFragmentInjector {
  public static void injectCollectionFilterRepository(MapSettingsFragment instance,
      CollectionFilterRepository collectionFilterRepository) {
    instance.collectionFilterRepository = collectionFilterRepository;
  }

  /**
   * injectPreferences stores the ExploreSyncDao in the deviceRepository field.
   */
  public static void injectPreferences(MapSettingsFragment instance, ExploreSyncDao syncDao) {
    instance.deviceRepository = syncDao;
  }

  public static void injectDeviceFeaturesSource(MapSettingsFragment instance,
      ExploreDeviceFeaturesDataSource deviceFeaturesDataSource) {
    instance.deviceFeaturesDataSource = deviceFeaturesDataSource;
  }

  public static void injectDeviceSettings(MapSettingsFragment instance,
      ExploreDeviceManager deviceManager) {
    // The ExploreDeviceManager goes into the deviceSettings field.
    instance.deviceSettings = deviceManager;
  }

  public static void injectLocationManager(MapSettingsFragment instance,
      ExploreLocationManager locationManager) {
    instance.locationManager = locationManager;
  }

  public static void injectCapabilityManager(MapSettingsFragment instance,
      GfdiSupportedCapabilityManager capabilityManager) {
    instance.capabilityManager = capabilityManager;
  }

  public static void injectMapEngineNavigator(MapSettingsFragment instance,
      ImportProgressSink mapEngineNavigator) {
    // The ImportProgressSink passed as mapEngineNavigator is kept as stateSource.
    instance.stateSource = mapEngineNavigator;
  }

  public static void injectAutomaticDownloadRepository(MapSettingsFragment instance,
      MapAutomaticDownloadSettingsRepository automaticDownloadRepository) {
    instance.automaticDownloadSettingsRepository = automaticDownloadRepository;
  }

  public static void injectConnectionManager(MapSettingsFragment instance,
      MapConnectionManager connectionManager) {
    instance.mapConnectionManager = connectionManager;
  }

  public static void injectSettingsRepository(MapSettingsFragment instance,
      MapSettingsRepository settingsRepository) {
    // Fills mapSettingsRepository, not a field named settingsRepository.
    instance.mapSettingsRepository = settingsRepository;
  }

  public static void injectMapEngine(MapSettingsFragment instance,
      MapProjectionController mapEngine) {
    // The MapProjectionController is stored as mapFeatures.
    instance.mapFeatures = mapEngine;
  }

  public static void injectMapSettingsViewModel(MapSettingsFragment instance,
      MapSettingsViewModelFactory mapSettingsViewModel) {
    // The argument is a factory, and it lands in viewModelFactory.
    instance.viewModelFactory = mapSettingsViewModel;
  }
}
