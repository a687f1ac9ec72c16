package ui.map.mapsettings.collectionfilters;

import android.content.res.Resources;

import app.library.entity.SyncControl;

import com.garmin.explore.library.datastore.CollectionLineStore;

import jg.a_2;

import kf.e_2;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

/**
 * All four fields share one type, so swapping two constructor arguments still compiles and fails
 * only at the casts in get().
 */
public final class CollectionFilterRepository_Factory implements e_2 {
  public final a_2 resourcesProvider;

  public final a_2 dataStoreProvider;

  public final a_2 filterProvider;

  public final a_2 databaseProvider;

  public CollectionFilterRepository_Factory(a_2 resourcesProvider,
      a_2 dataStoreProvider, a_2 filterProvider,
      a_2 databaseProvider) {
    this.resourcesProvider = resourcesProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.filterProvider = filterProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public CollectionFilterRepository get() {
    // Each call reads every field again and builds a new repository; filterProvider must yield
    // SyncControl and databaseProvider RxSharedPreferences, or ClassCastException follows.
    return newCollectionFilterRepository((Resources) resourcesProvider.get(), (CollectionLineStore) dataStoreProvider.get(), (SyncControl) filterProvider.get(), (RxSharedPreferences) databaseProvider.get());
  }

  public static CollectionFilterRepository_Factory create(
      a_2 resourcesProvider, a_2 dataStoreProvider,
      a_2 filterProvider, a_2 databaseProvider) {
    return new CollectionFilterRepository_Factory(resourcesProvider, dataStoreProvider, filterProvider, databaseProvider);
  }

  /**
   * This builds the repository straight from ready objects without touching the fields.
   */
  public static CollectionFilterRepository newCollectionFilterRepository(Resources res,
      CollectionLineStore dataStore, SyncControl filter, RxSharedPreferences database) {
    return new CollectionFilterRepository(res, dataStore, filter, database);
  }
}
