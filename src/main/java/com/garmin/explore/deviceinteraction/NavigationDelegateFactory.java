package com.garmin.explore.deviceinteraction;

import com.garmin.device.pairing.database.GcmCacheDevicesDao;
import com.garmin.explore.deviceinteraction.adapter.DeviceStateSource;
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler;
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate;
import com.garmin.explore.deviceinteraction.navigation.NavigationProtoMapper;
import com.garmin.explore.deviceinteraction.navigation.NavigationStateSource;

import scheduling.DeviceSyncScheduler;
import jg.a_2;

public final class NavigationDelegateFactory implements kf.e_2 {
  public final a_2 genericSyncProvider;

  public final a_2 navigationProvider;

  public final a_2 capabilityManagerProvider;

  public final a_2 daoProvider;

  public final a_2 sessionProvider;

  public final a_2 adapterProvider;

  public final a_2 navigationHelperProvider;

  public NavigationDelegateFactory(
      a_2 genericSyncProvider,
      a_2 navigationProvider,
      a_2 capabilityManagerProvider,
      a_2 daoProvider,
      a_2 sessionProvider,
      a_2 adapterProvider,
      a_2 navigationHelperProvider) {
    this.genericSyncProvider = genericSyncProvider;
    this.navigationProvider = navigationProvider;
    this.capabilityManagerProvider = capabilityManagerProvider;
    this.daoProvider = daoProvider;
    this.sessionProvider = sessionProvider;
    this.adapterProvider = adapterProvider;
    this.navigationHelperProvider = navigationHelperProvider;
  }

  /**
   * Casts follow the types, not the names. navigationProvider yields a NavigationProtoMapper,
   * sessionProvider a DeviceSyncScheduler, adapterProvider a DeviceStateSource and
   * navigationHelperProvider a NavigationStateSource.
   */
  @Override
  public NavigationDelegate get() {
    return provideNavigationDelegate((GenericSyncMessageHandler) genericSyncProvider.get(), (NavigationProtoMapper) navigationProvider.get(), (GfdiSupportedCapabilityManager) capabilityManagerProvider.get(), (GcmCacheDevicesDao) daoProvider.get(), (DeviceSyncScheduler) sessionProvider.get(), (DeviceStateSource) adapterProvider.get(), (NavigationStateSource) navigationHelperProvider.get());
  }

  public static NavigationDelegateFactory create(
      a_2 genericSyncProvider,
      a_2 navigationProvider,
      a_2 capabilityManagerProvider,
      a_2 daoProvider,
      a_2 sessionProvider,
      a_2 adapterProvider,
      a_2 navigationHelperProvider) {
    return new NavigationDelegateFactory(genericSyncProvider, navigationProvider, capabilityManagerProvider, daoProvider, sessionProvider, adapterProvider, navigationHelperProvider);
  }

  /**
   * The seven arguments reach createNavigationManager in the same order. Its result is cast to
   * NavigationDelegate, so another type throws ClassCastException.
   */
  public static NavigationDelegate provideNavigationDelegate(
      GenericSyncMessageHandler genericSync, NavigationProtoMapper navigation,
      GfdiSupportedCapabilityManager capabilityManager, GcmCacheDevicesDao dao,
      DeviceSyncScheduler session, DeviceStateSource adapter,
      NavigationStateSource navigationHelper) {
    return (NavigationDelegate) kf.h_2.f(ExploreFactories.createNavigationManager(genericSync, navigation, capabilityManager, dao, session, adapter, navigationHelper));
  }
}
