/*
 * Builds the DevicePairingCache from RxSharedPreferences and a GcmCacheDevicesDao through
 * SharedPreferencesModule.Companion.provideDeviceCollectionRepository. get() resolves the two
 * providers left to right, so a failure in the RxSharedPreferences provider stops the DAO from
 * being requested.
 */
package app.di3;

import com.garmin.device.pairing.database.GcmCacheDevicesDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import util.DevicePairingCache;

/**
 * Needs a RxSharedPreferences and a GcmCacheDevicesDao; each get() resolves both and calls
 * provideDeviceCollectionRepository again.
 */
public final class DeviceCacheFactory implements Factory<DevicePairingCache> {
  public final Provider<RxSharedPreferences> provider;

  /**
   * Second constructor and create argument; since its type differs from the first, mixing up the
   * order does not compile.
   */
  public final Provider<GcmCacheDevicesDao> daoProvider;

  public DeviceCacheFactory(Provider<RxSharedPreferences> provider,
      Provider<GcmCacheDevicesDao> daoProvider) {
    this.provider = provider;
    this.daoProvider = daoProvider;
  }

  @Override
  public DevicePairingCache get() {
    return provideDeviceCache(provider.get(), daoProvider.get());
  }

  public static DeviceCacheFactory create(Provider<RxSharedPreferences> provider,
      Provider<GcmCacheDevicesDao> daoProvider) {
    return new DeviceCacheFactory(provider, daoProvider);
  }

  /**
   * Returns only non-null caches; a null from the module throws NullPointerException.
   */
  public static DevicePairingCache provideDeviceCache(RxSharedPreferences settings,
      GcmCacheDevicesDao dao) {
    // Argument order matches SharedPreferencesModule.provideDeviceCollectionRepository: settings first, then the DAO.
    return Preconditions.checkNotNullFromProvides(SharedPreferencesModule.Companion.provideDeviceCollectionRepository(settings, dao));
  }
}
