/*
 * Two static setters: injectEventListener stores the items adapter factory in adapterFactory, and
 * injectSettings stores the view model factory in viewModelFactory.
 */
package ui.map.download.automatic;

public abstract class MapAutomaticDownloadFragmentInjector {
  public static void injectEventListener(MapAutomaticDownloadFragment instance,
      MapAutomaticDownloadItemsAdapterFactory adapterFactory) {
    instance.adapterFactory = adapterFactory;
  }

  public static void injectSettings(MapAutomaticDownloadFragment instance,
      MapAutomaticDownloadViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
