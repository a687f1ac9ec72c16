/*
 * Produces the AssetTrackingDatabaseProvider from the injected Context by calling
 * CollectionsModel.provideAssetTrackingDatabase. AssetTrackingRepositoryFactory,
 * DatabaseCoordinatorFactory and DatabaseRepositoryFactory each take this type as input.
 */
package app.di3;

import android.content.Context;

import com.garmin.assettracking.database.AssetTrackingDatabaseProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AssetTrackingDatabaseFactory implements Factory<AssetTrackingDatabaseProvider> {
  public final Provider<Context> provider;

  public AssetTrackingDatabaseFactory(Provider<Context> provider) {
    this.provider = provider;
  }

  @Override
  public AssetTrackingDatabaseProvider get() {
    return provideAssetTrackingDatabase(provider.get());
  }

  public static AssetTrackingDatabaseFactory create(Provider<Context> provider) {
    return new AssetTrackingDatabaseFactory(provider);
  }

  public static AssetTrackingDatabaseProvider provideAssetTrackingDatabase(Context context) {
    // A null from CollectionsModel throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(CollectionsModel.provideAssetTrackingDatabase(context));
  }
}
