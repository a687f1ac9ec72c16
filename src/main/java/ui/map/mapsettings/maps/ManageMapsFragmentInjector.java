/*
 * Eleven static setters fill a ManageMapsFragment's dependencies, each writing one argument
 * straight into one field with no checks. The fragment receives two map engines of the same type,
 * a projection controller, connection and download managers, settings repositories, an analytics
 * tracker and a scheduler for preloaded map work.
 */
package ui.map.mapsettings.maps;

import android.app.Application;

import com.garmin.analytics.AnalyticsEventTracker;
import com.garmin.mapengine.MapConnectionManager;
import com.garmin.mapengine.MapEngine;
import com.garmin.mapengine.MapProjectionController;

import map.download.ExploreMapDownloadManager;
import map.preloadedmaps.PreloadedMapsWorker;

import ui.map.ChinaMapModeSettingsRepository;
import ui.map.MapSettingsRepository;
import ui.map.mapsettings.MapSettingsViewModelFactory;

public abstract class ManageMapsFragmentInjector {
  public static void injectApplication(ManageMapsFragment instance, Application application) {
    instance.application = application;
  }

  public static void injectChinaMapModeSettings(ManageMapsFragment instance,
      ChinaMapModeSettingsRepository chinaMapModeSettings) {
    instance.chinaMapModeSettings = chinaMapModeSettings;
  }

  public static void injectAnalytics(ManageMapsFragment instance, AnalyticsEventTracker analytics) {
    instance.analytics = analytics;
  }

  public static void injectConnectionManager(ManageMapsFragment instance,
      MapConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }

  public static void injectDownloadManager(ManageMapsFragment instance,
      ExploreMapDownloadManager downloadManager) {
    instance.downloadManager = downloadManager;
  }

  /**
   * injectPrimaryMapEngine and injectSecondaryMapEngine take the same MapEngine type, so handing
   * an engine to the wrong setter compiles and silently swaps the fragment's two engines.
   */
  public static void injectPrimaryMapEngine(ManageMapsFragment instance, MapEngine primaryMapEngine) {
    instance.primaryMapEngine = primaryMapEngine;
  }

  public static void injectSecondaryMapEngine(ManageMapsFragment instance, MapEngine secondaryMapEngine) {
    instance.secondaryMapEngine = secondaryMapEngine;
  }

  public static void injectSettingsRepository(ManageMapsFragment instance,
      MapSettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  public static void injectViewModel(ManageMapsFragment instance,
      MapSettingsViewModelFactory viewModel) {
    // The viewModel field gets a MapSettingsViewModelFactory, not a view model.
    instance.viewModel = viewModel;
  }

  public static void injectMapEngine(ManageMapsFragment instance,
      MapProjectionController mapEngine) {
    instance.mapEngine = mapEngine;
  }

  public static void injectPreloadedMapsListener(ManageMapsFragment instance,
      PreloadedMapsWorker.WorkScheduler preloadedMapsListener) {
    // A PreloadedMapsWorker.WorkScheduler is stored under the name preloadedMapsListener.
    instance.preloadedMapsListener = preloadedMapsListener;
  }
}
