package com.garmin.explore.deviceinteraction;

import com.garmin.device.pairing.database.ConnectCapabilitiesDao;
import com.garmin.device.pairing.database.GcmCacheDevicesDao;

import jg.a_2;

public final class CapabilityStoreFactory implements kf.e_2 {
  public final a_2 daoProvider;

  public final a_2 connectCapabilitiesDaoProvider;

  public CapabilityStoreFactory(a_2 daoProvider, a_2 connectCapabilitiesDaoProvider) {
    this.daoProvider = daoProvider;
    this.connectCapabilitiesDaoProvider = connectCapabilitiesDaoProvider;
  }

  /**
   * Builds a new DevicePairingRepository on each call. This is the type RemoteDeviceManagerFactory
   * casts capabilitiesDaoProvider to.
   */
  @Override
  public DevicePairingRepository get() {
    return provideDeviceCapabilityStore((GcmCacheDevicesDao) daoProvider.get(), (ConnectCapabilitiesDao) connectCapabilitiesDaoProvider.get());
  }

  public static CapabilityStoreFactory create(a_2 daoProvider, a_2 connectCapabilitiesDaoProvider) {
    return new CapabilityStoreFactory(daoProvider, connectCapabilitiesDaoProvider);
  }

  /**
   * Order matters: GcmCacheDevicesDao first, ConnectCapabilitiesDao second, as the repository
   * constructor takes them.
   */
  public static DevicePairingRepository provideDeviceCapabilityStore(
      GcmCacheDevicesDao gcmCacheDevicesDao, ConnectCapabilitiesDao connectCapabilitiesDao) {
    return new DevicePairingRepository(gcmCacheDevicesDao, connectCapabilitiesDao);
  }
}
