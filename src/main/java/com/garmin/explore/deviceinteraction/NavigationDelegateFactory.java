/*
 * Dagger factory that assembles a NavigationDelegate by calling
 * ExploreFactories.createNavigationManager with seven collaborators, each held as a raw Provider.
 * The constructor and create only record the providers. get() asks every provider for a value,
 * casts it to its parameter type and forwards the values to provideNavigationDelegate, which
 * rejects a null result. The field names differ from the types they yield, so the casts in get()
 * are the reliable map: sessionProvider supplies a DeviceSyncScheduler, adapterProvider a
 * DeviceStateSource, navigationHelperProvider a NavigationStateSource and navigationProvider a
 * NavigationProtoMapper.
 */
package com.garmin.explore.deviceinteraction;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.garmin.device.pairing.database.GcmCacheDevicesDao;
import com.garmin.explore.deviceinteraction.adapter.DeviceStateSource;
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler;
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate;
import com.garmin.explore.deviceinteraction.navigation.NavigationProtoMapper;
import com.garmin.explore.deviceinteraction.navigation.NavigationStateSource;

import scheduling.DeviceSyncScheduler;

public final class NavigationDelegateFactory implements Factory<NavigationDelegate> {
  public final Provider genericSyncProvider;

  public final Provider navigationProvider;

  public final Provider capabilityManagerProvider;

  public final Provider daoProvider;

  public final Provider sessionProvider;

  public final Provider adapterProvider;

  public final Provider navigationHelperProvider;

  /**
   * Parameters are positional, so the constructor, create and get() must agree. Every parameter
   * has the same raw Provider type, so a swap still compiles.
   */
  public NavigationDelegateFactory(
      Provider genericSyncProvider,
      Provider navigationProvider,
      Provider capabilityManagerProvider,
      Provider daoProvider,
      Provider sessionProvider,
      Provider adapterProvider,
      Provider navigationHelperProvider) {
    this.genericSyncProvider = genericSyncProvider;
    this.navigationProvider = navigationProvider;
    this.capabilityManagerProvider = capabilityManagerProvider;
    this.daoProvider = daoProvider;
    this.sessionProvider = sessionProvider;
    this.adapterProvider = adapterProvider;
    this.navigationHelperProvider = navigationHelperProvider;
  }

  @Override
  public NavigationDelegate get() {
    // Each provider is asked once per get(); a mismatch between a provider and its cast shows up
    // here as ClassCastException.
    return provideNavigationDelegate((GenericSyncMessageHandler) genericSyncProvider.get(), (NavigationProtoMapper) navigationProvider.get(), (GfdiSupportedCapabilityManager) capabilityManagerProvider.get(), (GcmCacheDevicesDao) daoProvider.get(), (DeviceSyncScheduler) sessionProvider.get(), (DeviceStateSource) adapterProvider.get(), (NavigationStateSource) navigationHelperProvider.get());
  }

  public static NavigationDelegateFactory create(
      Provider genericSyncProvider,
      Provider navigationProvider,
      Provider capabilityManagerProvider,
      Provider daoProvider,
      Provider sessionProvider,
      Provider adapterProvider,
      Provider navigationHelperProvider) {
    // Each call returns a new factory; no instance is shared.
    return new NavigationDelegateFactory(genericSyncProvider, navigationProvider, capabilityManagerProvider, daoProvider, sessionProvider, adapterProvider, navigationHelperProvider);
  }

  /**
   * The seven arguments reach createNavigationManager in the same order.
   */
  public static NavigationDelegate provideNavigationDelegate(
      GenericSyncMessageHandler genericSync, NavigationProtoMapper navigation,
      GfdiSupportedCapabilityManager capabilityManager, GcmCacheDevicesDao dao,
      DeviceSyncScheduler session, DeviceStateSource adapter,
      NavigationStateSource navigationHelper) {
    // checkNotNullFromProvides throws NullPointerException when createNavigationManager returns
    // null.
    return Preconditions.checkNotNullFromProvides(ExploreFactories.createNavigationManager(genericSync, navigation, capabilityManager, dao, session, adapter, navigationHelper));
  }
}
