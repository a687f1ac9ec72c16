package com.garmin.explore.deviceinteraction.contact;

import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager;
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler;

import jg.a_2;

/**
 * Each get() builds a new DeviceContactSyncManagerImpl.
 */
public final class DeviceContactSyncManagerFactory implements kf.e_2 {
    public final a_2 syncMessageHandlerProvider;
    public final a_2 capabilityManagerProvider;
    public final a_2 callbackProvider;

    /**
     * The order is positional: sync message handler, capability manager, then callback. A swap
     * compiles but fails at get() with ClassCastException.
     */
    public DeviceContactSyncManagerFactory(a_2 provider, a_2 provider2, a_2 provider3) {
        this.syncMessageHandlerProvider = provider;
        this.capabilityManagerProvider = provider2;
        this.callbackProvider = provider3;
    }

    public static DeviceContactSyncManagerFactory create(a_2 provider, a_2 provider2, a_2 provider3) {
        return new DeviceContactSyncManagerFactory(provider, provider2, provider3);
    }

    public static DeviceContactSyncManagerImpl createManager(GenericSyncMessageHandler genericSyncMessageHandler, GfdiSupportedCapabilityManager gfdiSupportedCapabilityManager, ContactSyncDelegate.ContactSyncDelegateCallback contactSyncDelegateCallback) {
        return new DeviceContactSyncManagerImpl(genericSyncMessageHandler, gfdiSupportedCapabilityManager, contactSyncDelegateCallback);
    }

    @Override
    public DeviceContactSyncManagerImpl get() {
        // The held objects are queried in field order, left to right, on every call.
        return createManager((GenericSyncMessageHandler) this.syncMessageHandlerProvider.get(),
                (GfdiSupportedCapabilityManager) this.capabilityManagerProvider.get(),
                (ContactSyncDelegate.ContactSyncDelegateCallback) this.callbackProvider.get());
    }
}
