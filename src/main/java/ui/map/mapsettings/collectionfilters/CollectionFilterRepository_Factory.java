/*
 * Builds CollectionFilterRepository instances from four untyped providers. The constructor and
 * create only store the providers, and nothing is resolved until get. get pulls one value from
 * each provider, casts the values to Resources, CollectionLineStore, SyncControl and
 * RxSharedPreferences in field order, and hands them to newCollectionFilterRepository. That static
 * method calls the constructor directly, and callers that already hold the four values can use it
 * too.
 */
package ui.map.mapsettings.collectionfilters;

import android.content.res.Resources;

import app.library.entity.SyncControl;

import com.garmin.explore.library.datastore.CollectionLineStore;

import javax.inject.Provider;

import dagger.internal.Factory;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

public final class CollectionFilterRepository_Factory implements Factory<CollectionFilterRepository> {
  public final Provider resourcesProvider;

  public final Provider dataStoreProvider;

  /**
   * Despite its name, this supplies the SyncControl argument.
   */
  public final Provider filterProvider;

  /**
   * Supplies the RxSharedPreferences passed to the repository as database.
   */
  public final Provider databaseProvider;

  public CollectionFilterRepository_Factory(Provider resourcesProvider,
      Provider dataStoreProvider, Provider filterProvider,
      Provider databaseProvider) {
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
      Provider resourcesProvider, Provider dataStoreProvider,
      Provider filterProvider, Provider databaseProvider) {
    // Argument order must match the fields, because the providers are untyped and a swap still
    // compiles.
    return new CollectionFilterRepository_Factory(resourcesProvider, dataStoreProvider, filterProvider, databaseProvider);
  }

  public static CollectionFilterRepository newCollectionFilterRepository(Resources res,
      CollectionLineStore dataStore, SyncControl filter, RxSharedPreferences database) {
    return new CollectionFilterRepository(res, dataStore, filter, database);
  }
}
