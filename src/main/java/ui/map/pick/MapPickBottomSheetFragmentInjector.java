/*
 * Eight static setters fill a MapPickBottomSheetFragment's fields, one argument per field with no
 * null checks. Several method names differ from the field they set.
 */
package ui.map.pick;

import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate;

import devices.ExploreDeviceFeaturesDataSource;

import geolocation.GeolocationPreferences;

import geomath.TileSource;

import app.settings2.UnitPreferences;

public abstract class MapPickBottomSheetFragmentInjector {
  public static void injectFeaturesSource(MapPickBottomSheetFragment instance,
      ExploreDeviceFeaturesDataSource deviceFeaturesDataSource) {
    instance.deviceFeaturesDataSource = deviceFeaturesDataSource;
  }

  public static void injectPreferences(MapPickBottomSheetFragment instance,
      GeolocationPreferences geolocationPreferences) {
    instance.geolocationPreferences = geolocationPreferences;
  }

  public static void injectPickController(MapPickBottomSheetFragment instance,
      MapPickStore store) {
    // injectPickController fills store with a MapPickStore.
    instance.store = store;
  }

  public static void injectViewModel(MapPickBottomSheetFragment instance,
      PickListItemBuilder listFactory) {
    // injectViewModel sets listFactory to a PickListItemBuilder.
    instance.listFactory = listFactory;
  }

  public static void injectListener(MapPickBottomSheetFragment instance,
      MapPickAdapter adapter) {
    // injectListener sets the adapter field.
    instance.adapter = adapter;
  }

  public static void injectGeoProvider(MapPickBottomSheetFragment instance, TileSource tileSource) {
    // The TileSource is kept as coordinateConverter.
    instance.coordinateConverter = tileSource;
  }

  public static void injectNavigationManager(MapPickBottomSheetFragment instance,
      NavigationDelegate navigator) {
    instance.navigator = navigator;
  }

  public static void injectEventBus(MapPickBottomSheetFragment instance,
      UnitPreferences unitSettingsRepository) {
    // injectEventBus stores UnitPreferences in unitSettingsRepository.
    instance.unitSettingsRepository = unitSettingsRepository;
  }
}
