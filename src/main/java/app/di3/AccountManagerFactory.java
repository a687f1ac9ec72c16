/*
 * Builds the AccountManager from eleven dependencies by delegating to
 * AccountModule.createAccountManager. Each dependency is held as a Provider, and get() resolves
 * all eleven and passes the plain values to the static provideAccountManager. That static method
 * can also be called directly when the values are already at hand. The provider fields are final
 * and set only in the constructor, so one factory can serve any number of get() calls.
 */
package app.di3;

import com.garmin.account.AccountManager;
import com.garmin.account.DeviceAssetTrackingManager;
import com.garmin.account.creation.LoginFlowController;
import com.garmin.account.database.AccessTokenDao;
import com.garmin.account.database.RegisteredDeviceDao;
import com.garmin.account.network.GarminAccountService;
import com.garmin.account.network.OAuthClientIdDataStore;
import com.garmin.explore.account.network.ExploreAccountService;
import com.garmin.explore.library.datastore.CollectionLineStore;
import com.garmin.explore.region.network.ExploreRegionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import util.MapFeatureSettings;
import javax.inject.Provider;
import app.tracking.TrackedDeviceDao;

/**
 * As a Factory, which in Dagger extends javax.inject.Provider, an instance can be handed wherever
 * a Provider of AccountManager is expected.
 */
public final class AccountManagerFactory implements Factory<AccountManager> {
  /**
   * The eleven fields follow one order, and the constructor, create, provideAccountManager and the
   * AccountModule call all repeat it; since all eleven types differ, a misplaced argument fails to
   * compile.
   */
  public final Provider<GarminAccountService.GarminAccountServiceProvider> networkBuilderProvider;

  public final Provider<OAuthClientIdDataStore> networkProvider;

  public final Provider<AccessTokenDao> accessTokenDaoProvider;

  public final Provider<LoginFlowController> loginFlowProvider;

  public final Provider<CollectionLineStore> datastoreProvider;

  public final Provider<RegisteredDeviceDao> registeredDeviceDaoProvider;

  public final Provider<ExploreRegionService.RegionServiceFactory> regionProvider;

  public final Provider<ExploreAccountService.ExploreAccountServiceFactory> exploreAccountProvider;

  public final Provider<MapFeatureSettings> jobProvider;

  public final Provider<DeviceAssetTrackingManager> assetTrackingManagerProvider;

  public final Provider<TrackedDeviceDao> settingsProvider;

  /**
   * Stores each provider without calling it, so no dependency is built until get(); null providers
   * are not checked here and only fail at the first get().
   */
  public AccountManagerFactory(Provider<GarminAccountService.GarminAccountServiceProvider> networkBuilderProvider,
      Provider<OAuthClientIdDataStore> networkProvider,
      Provider<AccessTokenDao> accessTokenDaoProvider,
      Provider<LoginFlowController> loginFlowProvider,
      Provider<CollectionLineStore> datastoreProvider,
      Provider<RegisteredDeviceDao> registeredDeviceDaoProvider,
      Provider<ExploreRegionService.RegionServiceFactory> regionProvider,
      Provider<ExploreAccountService.ExploreAccountServiceFactory> exploreAccountProvider,
      Provider<MapFeatureSettings> jobProvider,
      Provider<DeviceAssetTrackingManager> assetTrackingManagerProvider,
      Provider<TrackedDeviceDao> settingsProvider) {
    this.networkBuilderProvider = networkBuilderProvider;
    this.networkProvider = networkProvider;
    this.accessTokenDaoProvider = accessTokenDaoProvider;
    this.loginFlowProvider = loginFlowProvider;
    this.datastoreProvider = datastoreProvider;
    this.registeredDeviceDaoProvider = registeredDeviceDaoProvider;
    this.regionProvider = regionProvider;
    this.exploreAccountProvider = exploreAccountProvider;
    this.jobProvider = jobProvider;
    this.assetTrackingManagerProvider = assetTrackingManagerProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public AccountManager get() {
    // Providers are called left to right, so an exception from one stops the later ones from being
    // resolved; nothing caches the AccountManager, so each call builds through AccountModule
    // again.
    return provideAccountManager(networkBuilderProvider.get(), networkProvider.get(), accessTokenDaoProvider.get(), loginFlowProvider.get(), datastoreProvider.get(), registeredDeviceDaoProvider.get(), regionProvider.get(), exploreAccountProvider.get(), jobProvider.get(), assetTrackingManagerProvider.get(), settingsProvider.get());
  }

  /**
   * Same as the constructor with the same eleven providers; it adds no caching or checks.
   */
  public static AccountManagerFactory create(
      Provider<GarminAccountService.GarminAccountServiceProvider> networkBuilderProvider,
      Provider<OAuthClientIdDataStore> networkProvider,
      Provider<AccessTokenDao> accessTokenDaoProvider,
      Provider<LoginFlowController> loginFlowProvider,
      Provider<CollectionLineStore> datastoreProvider,
      Provider<RegisteredDeviceDao> registeredDeviceDaoProvider,
      Provider<ExploreRegionService.RegionServiceFactory> regionProvider,
      Provider<ExploreAccountService.ExploreAccountServiceFactory> exploreAccountProvider,
      Provider<MapFeatureSettings> jobProvider,
      Provider<DeviceAssetTrackingManager> assetTrackingManagerProvider,
      Provider<TrackedDeviceDao> settingsProvider) {
    return new AccountManagerFactory(networkBuilderProvider, networkProvider, accessTokenDaoProvider, loginFlowProvider, datastoreProvider, registeredDeviceDaoProvider, regionProvider, exploreAccountProvider, jobProvider, assetTrackingManagerProvider, settingsProvider);
  }

  /**
   * Parameter names keep the Provider suffix, but each is the already resolved value.
   */
  public static AccountManager provideAccountManager(
      GarminAccountService.GarminAccountServiceProvider networkBuilderProvider,
      OAuthClientIdDataStore networkProvider, AccessTokenDao accessTokenDaoProvider,
      LoginFlowController loginFlowProvider, CollectionLineStore datastoreProvider,
      RegisteredDeviceDao registeredDeviceDaoProvider, ExploreRegionService.RegionServiceFactory regionProvider,
      ExploreAccountService.ExploreAccountServiceFactory exploreAccountProvider, MapFeatureSettings jobProvider,
      DeviceAssetTrackingManager assetTrackingManagerProvider,
      TrackedDeviceDao settingsProvider) {
    // checkNotNullFromProvides throws NullPointerException when AccountModule returns null, so a
    // successful call always yields a non-null AccountManager.
    return Preconditions.checkNotNullFromProvides(AccountModule.createAccountManager(networkBuilderProvider, networkProvider, accessTokenDaoProvider, loginFlowProvider, datastoreProvider, registeredDeviceDaoProvider, regionProvider, exploreAccountProvider, jobProvider, assetTrackingManagerProvider, settingsProvider));
  }
}
