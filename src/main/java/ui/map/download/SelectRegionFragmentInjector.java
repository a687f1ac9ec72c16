/*
 * Two static setters write a Reporter into the fragment's callback field and a download manager
 * into downloadManager, without null checks.
 */
package ui.map.download;

import map.download.ExploreMapDownloadManager;

import app.watcher.Reporter;

public abstract class SelectRegionFragmentInjector {
  public static void injectCallback(SelectRegionFragment instance, Reporter callback) {
    instance.callback = callback;
  }

  public static void injectDownloadManager(SelectRegionFragment instance,
      ExploreMapDownloadManager downloadManager) {
    instance.downloadManager = downloadManager;
  }
}
