/*
 * Produces WiFiSetupManagerImpl for Dagger: create() stores the GenericSyncMessageHandler
 * provider, and every get() resolves it and constructs a new manager via provideInstance.
 */
package com.garmin.explore.deviceinteraction.wifi;

import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class WiFiSetupManagerFactory implements Factory<WiFiSetupManagerImpl> {
    public final Provider<GenericSyncMessageHandler> genericSyncProvider;

    public WiFiSetupManagerFactory(Provider<GenericSyncMessageHandler> genericSync) {
        genericSyncProvider = genericSync;
    }

    public static WiFiSetupManagerFactory create(Provider<GenericSyncMessageHandler> genericSync) {
        return new WiFiSetupManagerFactory(genericSync);
    }

    /**
     * Because it is static, provideInstance can build a manager from an already resolved sync
     * handler without any factory or provider.
     */
    public static WiFiSetupManagerImpl provideInstance(GenericSyncMessageHandler genericSync) {
        return new WiFiSetupManagerImpl(genericSync);
    }

    @Override
    public WiFiSetupManagerImpl get() {
        return provideInstance(genericSyncProvider.get());
    }
}
