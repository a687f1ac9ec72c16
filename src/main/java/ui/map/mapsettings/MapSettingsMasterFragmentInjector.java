/*
 * Three static setters give a MapSettingsMasterFragment an import progress sink, a map projection
 * controller and a view model factory, each written to its field unchecked.
 */
package ui.map.mapsettings;

import com.garmin.mapengine.ImportProgressSink;
import com.garmin.mapengine.MapProjectionController;

public abstract class MapSettingsMasterFragmentInjector {
  public static void injectMapEngineNavigator(MapSettingsMasterFragment instance,
      ImportProgressSink mapEngineNavigator) {
    instance.mapEngineNavigator = mapEngineNavigator;
  }

  public static void injectMapEngine(MapSettingsMasterFragment instance,
      MapProjectionController mapEngine) {
    instance.mapEngine = mapEngine;
  }

  /**
   * viewModel receives a MapSettingsViewModelFactory, not a built view model.
   */
  public static void injectViewModel(MapSettingsMasterFragment instance,
      MapSettingsViewModelFactory viewModel) {
    instance.viewModel = viewModel;
  }
}
