/*
 * Resolves the AssetTrackingDatabaseProvider through its provider and passes it to the static
 * provideDatabaseCoordinator. That method returns the HandheldTrackedDeviceDao from
 * CollectionsModel.provideDatabaseCoordinator after a null check.
 */
package app.di3;

import com.garmin.assettracking.database.AssetTrackingDatabaseProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.tracking.HandheldTrackedDeviceDao;

/**
 * Gives the AssetTrackingDatabaseProvider's handheld tracked-device DAO; each get() calls
 * CollectionsModel again.
 */
public final class DatabaseCoordinatorFactory implements Factory<HandheldTrackedDeviceDao> {
  public final Provider<AssetTrackingDatabaseProvider> provider;

  public DatabaseCoordinatorFactory(Provider<AssetTrackingDatabaseProvider> provider) {
    this.provider = provider;
  }

  @Override
  public HandheldTrackedDeviceDao get() {
    return provideDatabaseCoordinator(provider.get());
  }

  public static HandheldTrackedDeviceDao provideDatabaseCoordinator(
      AssetTrackingDatabaseProvider databaseProvider) {
    // If CollectionsModel returns null, checkNotNullFromProvides throws NullPointerException, so
    // callers never receive a null DAO.
    return Preconditions.checkNotNullFromProvides(CollectionsModel.provideDatabaseCoordinator(databaseProvider));
  }

  /**
   * create is placed after the provide method here; it only wraps the constructor.
   */
  public static DatabaseCoordinatorFactory create(Provider<AssetTrackingDatabaseProvider> provider) {
    return new DatabaseCoordinatorFactory(provider);
  }
}
