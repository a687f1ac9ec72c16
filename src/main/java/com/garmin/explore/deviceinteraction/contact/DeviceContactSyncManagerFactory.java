/*
 * Assembles a DeviceContactSyncManagerImpl from a generic sync message handler, a
 * GfdiSupportedCapabilityManager and a contact sync delegate callback. The constructor stores one
 * typed Provider for each dependency. get() resolves every provider on each call and passes the
 * values to createManager, which calls the constructor, so each get() yields a new manager.
 */
package com.garmin.explore.deviceinteraction.contact;

import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager;
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceContactSyncManagerFactory implements Factory<DeviceContactSyncManagerImpl> {
    public final Provider<GenericSyncMessageHandler> syncMessageHandlerProvider;
    public final Provider<GfdiSupportedCapabilityManager> capabilityManagerProvider;
    public final Provider<ContactSyncDelegate.ContactSyncDelegateCallback> callbackProvider;

    /**
     * The order is positional: sync message handler, capability manager, then callback.
     */
    public DeviceContactSyncManagerFactory(Provider<GenericSyncMessageHandler> provider, Provider<GfdiSupportedCapabilityManager> provider2, Provider<ContactSyncDelegate.ContactSyncDelegateCallback> provider3) {
        this.syncMessageHandlerProvider = provider;
        this.capabilityManagerProvider = provider2;
        this.callbackProvider = provider3;
    }

    /**
     * Static entry point; each call makes a separate factory over the same three providers.
     */
    public static DeviceContactSyncManagerFactory create(Provider<GenericSyncMessageHandler> provider, Provider<GfdiSupportedCapabilityManager> provider2, Provider<ContactSyncDelegate.ContactSyncDelegateCallback> provider3) {
        return new DeviceContactSyncManagerFactory(provider, provider2, provider3);
    }

    /**
     * Builds a manager from ready values without any provider lookups.
     */
    public static DeviceContactSyncManagerImpl createManager(GenericSyncMessageHandler genericSyncMessageHandler, GfdiSupportedCapabilityManager gfdiSupportedCapabilityManager, ContactSyncDelegate.ContactSyncDelegateCallback contactSyncDelegateCallback) {
        return new DeviceContactSyncManagerImpl(genericSyncMessageHandler, gfdiSupportedCapabilityManager, contactSyncDelegateCallback);
    }

    @Override
    public DeviceContactSyncManagerImpl get() {
        // Providers are asked left to right in constructor order; if one throws, the providers
        // after it are never resolved.
        return createManager(this.syncMessageHandlerProvider.get(),
                this.capabilityManagerProvider.get(),
                this.callbackProvider.get());
    }
}
