/*
 * Static setters give a CollectionFiltersFragment its repository, name formatter and SyncControl;
 * none checks for null.
 */
package ui.map.mapsettings.collectionfilters;

import app.library.entity.SyncControl;

import app.coordinates.CollectionNameFormatter;

public abstract class CollectionFiltersFragmentInjector {
  public static void injectRepository(CollectionFiltersFragment instance,
      CollectionFilterRepository collectionRepository) {
    instance.collectionRepository = collectionRepository;
  }

  /**
   * injectEventBus stores the CollectionNameFormatter in nameFormatter.
   */
  public static void injectEventBus(CollectionFiltersFragment instance,
      CollectionNameFormatter nameFormatter) {
    instance.nameFormatter = nameFormatter;
  }

  /**
   * The SyncControl is held as visibilityController.
   */
  public static void injectPreferences(CollectionFiltersFragment instance,
      SyncControl syncControl) {
    instance.visibilityController = syncControl;
  }
}
