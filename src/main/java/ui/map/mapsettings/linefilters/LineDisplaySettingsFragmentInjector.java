/*
 * Four static setters give a LineDisplaySettingsFragment a location manager, a map projection
 * controller and two view model factories, writing each into a field without checks.
 */
package ui.map.mapsettings.linefilters;

import com.garmin.mapengine.MapProjectionController;

import location.ExploreLocationManager;

import ui.map.mapsettings.MapSettingsViewModelFactory;

/**
 * Two factories arrive here: viewModel is the shared MapSettingsViewModelFactory, and
 * lineFilterRepository the page's LineDisplaySettingsViewModelFactory.
 */
public abstract class LineDisplaySettingsFragmentInjector {
  public static void injectLocationManager(LineDisplaySettingsFragment instance,
      ExploreLocationManager locationManager) {
    instance.locationManager = locationManager;
  }

  /**
   * The MapProjectionController is kept in the field mapSettings.
   */
  public static void injectMapEngine(LineDisplaySettingsFragment instance,
      MapProjectionController mapEngine) {
    instance.mapSettings = mapEngine;
  }

  /**
   * Writes the sharedViewModelFactory field; the two factory setters take different types, so
   * swapping their arguments does not compile.
   */
  public static void injectViewModel(LineDisplaySettingsFragment instance,
      MapSettingsViewModelFactory viewModel) {
    instance.sharedViewModelFactory = viewModel;
  }

  public static void injectLineFilterRepository(LineDisplaySettingsFragment instance,
      LineDisplaySettingsViewModelFactory lineFilterRepository) {
    instance.viewModelFactory = lineFilterRepository;
  }
}
