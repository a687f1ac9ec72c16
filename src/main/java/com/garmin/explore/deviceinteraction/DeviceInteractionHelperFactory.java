/*
 * Dagger factory that builds a DeviceInteractionHelper from a GcmCacheDevicesDao and a
 * PairingRetrofitServerDelegate. The constructor and create only store the providers, and nothing
 * is fetched until get() runs. Each get() returns a new helper.
 */
package com.garmin.explore.deviceinteraction;

import com.garmin.device.pairing.database.GcmCacheDevicesDao;
import com.garmin.device.pairing.impl.retrofit.PairingRetrofitServerDelegate;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DeviceInteractionHelperFactory implements Factory<DeviceInteractionHelper> {
  public final Provider daoProvider;

  public final Provider delegateProvider;

  public DeviceInteractionHelperFactory(Provider daoProvider, Provider delegateProvider) {
    this.daoProvider = daoProvider;
    this.delegateProvider = delegateProvider;
  }

  @Override
  public DeviceInteractionHelper get() {
    // Casts follow the helper constructor's order, the DAO first and then the delegate; a provider
    // of the wrong type fails here with ClassCastException.
    return provideDeviceInteractionHelper((GcmCacheDevicesDao) daoProvider.get(),
        (PairingRetrofitServerDelegate) delegateProvider.get());
  }

  public static DeviceInteractionHelperFactory create(Provider daoProvider, Provider delegateProvider) {
    return new DeviceInteractionHelperFactory(daoProvider, delegateProvider);
  }

  public static DeviceInteractionHelper provideDeviceInteractionHelper(GcmCacheDevicesDao dao,
      PairingRetrofitServerDelegate delegate) {
    return new DeviceInteractionHelper(dao, delegate);
  }
}
