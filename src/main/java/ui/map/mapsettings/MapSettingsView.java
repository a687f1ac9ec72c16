/*
 * Contract for the map settings screen: refresh, selection and progress hooks, click handlers,
 * pause and resume notifications, plus a static helper that supplies the default argument of
 * onDownloadMapsClicked.
 */
package ui.map.mapsettings;

public interface MapSettingsView {
  void refreshStorage();

  void refreshMaps();

  void showDownloadQueue();

  void clearSelection();

  void showProgress();

  void onDownloadMapsClicked(boolean enabled);

  boolean isDownloadEnabled();

  void onPaused();

  void onResumed();

  void onRefreshClicked();

  void onResetClicked();

  void onSaveClicked();

  void onExportClicked();

  abstract class DefaultImpls {
    // Applies the default argument (false) of onDownloadMapsClicked when bit 0 of the mask is set.
    public static void onDownloadMapsClickedDefault(MapSettingsView view, boolean enabled, int mask,
        Object superCall) {
      // A non-null superCall always ends in UnsupportedOperationException before any call is made.
      if (superCall != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onDownloadMapsClicked");
      }
      // For example, a mask of 1 or 3 yields onDownloadMapsClicked(false) whatever enabled is,
      // while a mask of 0 or 2 passes enabled through.
      view.onDownloadMapsClicked((mask & 1) != 0 ? false : enabled);
    }
  }
}
