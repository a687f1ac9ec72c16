/*
 * Produces the ServiceProvider from an AssetTrackingDatabaseProvider by calling
 * CollectionsModel.provideDatabaseRepository. The same database provider type also feeds
 * AssetTrackingRepositoryFactory and DatabaseCoordinatorFactory.
 */
package app.di3;

import com.garmin.assettracking.database.AssetTrackingDatabaseProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.tracking.ServiceProvider;

public final class DatabaseRepositoryFactory implements Factory<ServiceProvider> {
  public final Provider<AssetTrackingDatabaseProvider> provider;

  public DatabaseRepositoryFactory(Provider<AssetTrackingDatabaseProvider> provider) {
    this.provider = provider;
  }

  @Override
  public ServiceProvider get() {
    // Every call resolves the database provider and calls CollectionsModel again, so nothing is
    // cached between calls.
    return provideDatabaseRepository(provider.get());
  }

  public static DatabaseRepositoryFactory create(Provider<AssetTrackingDatabaseProvider> provider) {
    return new DatabaseRepositoryFactory(provider);
  }

  public static ServiceProvider provideDatabaseRepository(
      AssetTrackingDatabaseProvider assetTrackingDatabaseProvider) {
    // A null from CollectionsModel throws NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(CollectionsModel.provideDatabaseRepository(assetTrackingDatabaseProvider));
  }
}
