/*
 * Dagger factory that creates a new DeviceConnectionEventStreamImpl on each get(), wrapping the
 * GcmCacheDevicesDao taken from its provider.
 */
package com.garmin.explore.deviceinteraction;

import com.garmin.device.pairing.database.GcmCacheDevicesDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceConnectionEventStreamFactory implements Factory<DeviceConnectionEventStreamImpl> {
  public final Provider daoProvider;

  public DeviceConnectionEventStreamFactory(Provider daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public DeviceConnectionEventStreamImpl get() {
    // The provider is queried on every call, so whether the same DAO is shared depends on how that
    // provider was bound.
    return provideDeviceConnectionEventStream((GcmCacheDevicesDao) daoProvider.get());
  }

  public static DeviceConnectionEventStreamFactory create(Provider daoProvider) {
    return new DeviceConnectionEventStreamFactory(daoProvider);
  }

  public static DeviceConnectionEventStreamImpl provideDeviceConnectionEventStream(
      GcmCacheDevicesDao dao) {
    return new DeviceConnectionEventStreamImpl(dao);
  }
}
