/*
 * Makes a new GfdiSupportedCapabilityManager on each get() call, built around whatever
 * ConnectCapabilitiesDao the stored provider yields at that moment.
 */
package com.garmin.explore.deviceinteraction;

import com.garmin.device.pairing.database.ConnectCapabilitiesDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GfdiSupportedCapabilityManagerFactory implements Factory<GfdiSupportedCapabilityManager> {
    public final Provider daoProvider;

    public GfdiSupportedCapabilityManagerFactory(Provider provider) {
        this.daoProvider = provider;
    }

    public static GfdiSupportedCapabilityManagerFactory create(Provider provider) {
        return new GfdiSupportedCapabilityManagerFactory(provider);
    }

    public static GfdiSupportedCapabilityManager createManager(ConnectCapabilitiesDao connectCapabilitiesDao) {
        return new GfdiSupportedCapabilityManager(connectCapabilitiesDao);
    }

    @Override
    public GfdiSupportedCapabilityManager get() {
        // The provider is raw, so its value is cast here, and a value that is not a
        // ConnectCapabilitiesDao throws ClassCastException.
        return createManager((ConnectCapabilitiesDao) this.daoProvider.get());
    }
}
