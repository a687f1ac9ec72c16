/*
 * Derives the TrackedDeviceDao from an AssetTrackingDatabaseProvider through
 * CollectionsModel.provideAssetTrackingRepository. The TrackedDeviceDao is one of the inputs
 * AccountManagerFactory takes, through its settingsProvider field.
 */
package app.di3;

import com.garmin.assettracking.database.AssetTrackingDatabaseProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.tracking.TrackedDeviceDao;

public final class AssetTrackingRepositoryFactory implements Factory<TrackedDeviceDao> {
  public final Provider<AssetTrackingDatabaseProvider> provider;

  public AssetTrackingRepositoryFactory(Provider<AssetTrackingDatabaseProvider> provider) {
    this.provider = provider;
  }

  @Override
  public TrackedDeviceDao get() {
    // Resolves the database provider on every call; nothing is cached here.
    return provideAssetTrackingRepository(provider.get());
  }

  public static AssetTrackingRepositoryFactory create(
      Provider<AssetTrackingDatabaseProvider> provider) {
    return new AssetTrackingRepositoryFactory(provider);
  }

  public static TrackedDeviceDao provideAssetTrackingRepository(
      AssetTrackingDatabaseProvider assetTrackingDatabaseProvider) {
    // A null from CollectionsModel ends in NullPointerException rather than an injected null.
    return Preconditions.checkNotNullFromProvides(CollectionsModel.provideAssetTrackingRepository(assetTrackingDatabaseProvider));
  }
}
