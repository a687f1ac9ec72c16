/*
 * Five static setters each write one supplied dependency straight into the matching field of a
 * MapDownloadFragment. None checks for null, so a null argument is stored as given. Each touches a
 * separate field and they share no state, so they can run in any order.
 */
package ui.map.download;

import android.app.Application;

import geomath.TileSource;

import map.download.ExploreMapDownloadManager;

import ui.map.MapSettingsRepository;

import util.NetworkConnectionObserver;

public abstract class MapDownloadFragmentInjector {
  public static void injectApplication(MapDownloadFragment instance, Application application) {
    instance.application = application;
  }

  public static void injectDownloadManager(MapDownloadFragment instance,
      ExploreMapDownloadManager downloadManager) {
    instance.downloadManager = downloadManager;
  }

  /**
   * The TileSource argument is kept in the fragment's geoProvider field.
   */
  public static void injectGeoProvider(MapDownloadFragment instance, TileSource geoProvider) {
    instance.geoProvider = geoProvider;
  }

  public static void injectSettingsRepository(MapDownloadFragment instance,
      MapSettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  public static void injectNetworkObserver(MapDownloadFragment instance,
      NetworkConnectionObserver networkObserver) {
    instance.networkObserver = networkObserver;
  }
}
