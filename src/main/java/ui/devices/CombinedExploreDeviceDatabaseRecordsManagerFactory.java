/*
 * Builds a CombinedExploreDeviceDatabaseRecordsManager from five providers: create or the
 * constructor stores them by position, and each get() reads all five, casts the values and passes
 * them to createCombinedManager, which calls new.
 */
package ui.devices;

import com.garmin.account.database.AccessTokenDao;
import com.garmin.account.database.RegisteredDeviceDao;
import com.garmin.device.pairing.database.GcmCacheDevicesDao;
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager;

import devices.ExploreDeviceRetriever;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CombinedExploreDeviceDatabaseRecordsManagerFactory implements Factory<CombinedExploreDeviceDatabaseRecordsManager> {
  /**
   * Position 1; get() casts its value to AccessTokenDao.
   */
  public final Provider accountSessionProvider;
  public final Provider registeredDeviceDaoProvider;
  public final Provider deviceInteractionAdapterProvider;
  public final Provider gcmCacheDevicesDaoProvider;
  public final Provider exploreDeviceRetrieverProvider;

  /**
   * Stores each argument by position without calling it. The position-to-field order here must
   * match the cast order in get(), and because the Provider type is raw, a mix-up still compiles.
   */
  public CombinedExploreDeviceDatabaseRecordsManagerFactory(Provider provider,
      Provider provider2, Provider provider3, Provider provider4,
      Provider provider5) {
    accountSessionProvider = provider;
    registeredDeviceDaoProvider = provider2;
    deviceInteractionAdapterProvider = provider3;
    gcmCacheDevicesDaoProvider = provider4;
    exploreDeviceRetrieverProvider = provider5;
  }

  public static CombinedExploreDeviceDatabaseRecordsManagerFactory create(
      Provider provider, Provider provider2, Provider provider3,
      Provider provider4, Provider provider5) {
    return new CombinedExploreDeviceDatabaseRecordsManagerFactory(provider,
        provider2, provider3, provider4, provider5);
  }

  /**
   * Usable without any providers when the five values are already in hand; it returns a new
   * manager on every call.
   */
  public static CombinedExploreDeviceDatabaseRecordsManager createCombinedManager(
      AccessTokenDao accessTokenDao, RegisteredDeviceDao registeredDeviceDao,
      ExploreDeviceManager deviceInteractionAdapter, GcmCacheDevicesDao gcmCacheDevicesDao,
      ExploreDeviceRetriever exploreDeviceRetriever) {
    return new CombinedExploreDeviceDatabaseRecordsManager(accessTokenDao, registeredDeviceDao, deviceInteractionAdapter, gcmCacheDevicesDao, exploreDeviceRetriever);
  }

  /**
   * Reads each provider once per call, left to right; a value of the wrong type throws
   * ClassCastException, while null passes its cast unchanged.
   */
  @Override
  public CombinedExploreDeviceDatabaseRecordsManager get() {
    return createCombinedManager((AccessTokenDao) accountSessionProvider.get(), (RegisteredDeviceDao) registeredDeviceDaoProvider.get(),
        (ExploreDeviceManager) deviceInteractionAdapterProvider.get(), (GcmCacheDevicesDao) gcmCacheDevicesDaoProvider.get(), (ExploreDeviceRetriever) exploreDeviceRetrieverProvider.get());
  }
}
