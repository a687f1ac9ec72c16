package com.garmin.explore.deviceinteraction;

import com.garmin.device.pairing.database.GcmCacheDevicesDao;
import com.garmin.device.pairing.impl.retrofit.PairingRetrofitServerDelegate;

import jg.a_2;

public final class DeviceInteractionHelperFactory implements kf.e_2 {
  public final a_2 daoProvider;

  public final a_2 delegateProvider;

  public DeviceInteractionHelperFactory(a_2 daoProvider, a_2 delegateProvider) {
    this.daoProvider = daoProvider;
    this.delegateProvider = delegateProvider;
  }

  /**
   * daoProvider must supply a GcmCacheDevicesDao and delegateProvider a
   * PairingRetrofitServerDelegate. A wrong type fails with ClassCastException when get() runs, not
   * at construction.
   */
  @Override
  public DeviceInteractionHelper get() {
    return provideDeviceInteractionHelper((GcmCacheDevicesDao) daoProvider.get(),
        (PairingRetrofitServerDelegate) delegateProvider.get());
  }

  public static DeviceInteractionHelperFactory create(a_2 daoProvider, a_2 delegateProvider) {
    return new DeviceInteractionHelperFactory(daoProvider, delegateProvider);
  }

  public static DeviceInteractionHelper provideDeviceInteractionHelper(GcmCacheDevicesDao dao,
      PairingRetrofitServerDelegate delegate) {
    return new DeviceInteractionHelper(dao, delegate);
  }
}
