package com.garmin.explore.deviceinteraction;

import com.garmin.device.pairing.database.GcmCacheDevicesDao;

import jg.a_2;

public final class DeviceConnectionEventStreamFactory implements kf.e_2 {
  public final a_2 daoProvider;

  public DeviceConnectionEventStreamFactory(a_2 daoProvider) {
    this.daoProvider = daoProvider;
  }

  /**
   * Builds a new DeviceConnectionEventStreamImpl on every call. A provider returning anything but
   * GcmCacheDevicesDao throws ClassCastException here.
   */
  @Override
  public DeviceConnectionEventStreamImpl get() {
    return provideDeviceConnectionEventStream((GcmCacheDevicesDao) daoProvider.get());
  }

  public static DeviceConnectionEventStreamFactory create(a_2 daoProvider) {
    return new DeviceConnectionEventStreamFactory(daoProvider);
  }

  public static DeviceConnectionEventStreamImpl provideDeviceConnectionEventStream(
      GcmCacheDevicesDao dao) {
    return new DeviceConnectionEventStreamImpl(dao);
  }
}
