/*
 * Dagger factory that builds a DevicePairingRepository from a GcmCacheDevicesDao and a
 * ConnectCapabilitiesDao. The constructor and create only store the two providers. get() fetches
 * one value from each and passes them to provideDeviceCapabilityStore, which constructs a new
 * repository on every call.
 */
package com.garmin.explore.deviceinteraction;

import com.garmin.device.pairing.database.ConnectCapabilitiesDao;
import com.garmin.device.pairing.database.GcmCacheDevicesDao;

import javax.inject.Provider;

public final class CapabilityStoreFactory implements dagger.internal.Factory {
  public final Provider daoProvider;

  public final Provider connectCapabilitiesDaoProvider;

  public CapabilityStoreFactory(Provider daoProvider, Provider connectCapabilitiesDaoProvider) {
    this.daoProvider = daoProvider;
    this.connectCapabilitiesDaoProvider = connectCapabilitiesDaoProvider;
  }

  @Override
  public DevicePairingRepository get() {
    // The raw providers are cast here, so a provider that supplies another type fails with
    // ClassCastException at this point.
    return provideDeviceCapabilityStore((GcmCacheDevicesDao) daoProvider.get(), (ConnectCapabilitiesDao) connectCapabilitiesDaoProvider.get());
  }

  public static CapabilityStoreFactory create(Provider daoProvider, Provider connectCapabilitiesDaoProvider) {
    return new CapabilityStoreFactory(daoProvider, connectCapabilitiesDaoProvider);
  }

  public static DevicePairingRepository provideDeviceCapabilityStore(
      GcmCacheDevicesDao gcmCacheDevicesDao, ConnectCapabilitiesDao connectCapabilitiesDao) {
    // Argument order matches the repository constructor: the cache-devices DAO first, then the
    // connect-capabilities DAO.
    return new DevicePairingRepository(gcmCacheDevicesDao, connectCapabilitiesDao);
  }
}
