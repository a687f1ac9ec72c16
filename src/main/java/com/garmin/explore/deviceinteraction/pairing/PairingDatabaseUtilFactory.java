/*
 * Dagger factory that builds a PairingDatabaseUtil from the cached-devices DAO, the
 * connect-capabilities DAO and the supported-capability manager. The providers are kept until
 * get() runs, which resolves them in that order and hands them to newInstance.
 */
package com.garmin.explore.deviceinteraction.pairing;

import com.garmin.device.pairing.database.ConnectCapabilitiesDao;
import com.garmin.device.pairing.database.GcmCacheDevicesDao;
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PairingDatabaseUtilFactory implements Factory<PairingDatabaseUtil> {
    private final Provider<GcmCacheDevicesDao> daoProvider;
    private final Provider<ConnectCapabilitiesDao> capabilityDaoProvider;
    /**
     * Supplies the GfdiSupportedCapabilityManager, the same type that MessagingManagerFactory
     * injects.
     */
    private final Provider<GfdiSupportedCapabilityManager> managerProvider;

    public PairingDatabaseUtilFactory(Provider<GcmCacheDevicesDao> provider,
                                     Provider<ConnectCapabilitiesDao> provider2,
                                     Provider<GfdiSupportedCapabilityManager> provider3) {
        this.daoProvider = provider;
        this.capabilityDaoProvider = provider2;
        this.managerProvider = provider3;
    }

    @Override
    public PairingDatabaseUtil get() {
        // Builds a fresh PairingDatabaseUtil on each call; whether the DAOs or the manager are
        // shared across calls is decided by their providers.
        return newInstance(
                this.daoProvider.get(),
                this.capabilityDaoProvider.get(),
                this.managerProvider.get()
        );
    }

    public static PairingDatabaseUtilFactory create(Provider<GcmCacheDevicesDao> provider,
                                                   Provider<ConnectCapabilitiesDao> provider2,
                                                   Provider<GfdiSupportedCapabilityManager> provider3) {
        // Equivalent to the constructor, offered as a static entry point.
        return new PairingDatabaseUtilFactory(provider, provider2, provider3);
    }

    public static PairingDatabaseUtil newInstance(GcmCacheDevicesDao gcmCacheDevicesDao,
                                                 ConnectCapabilitiesDao connectCapabilitiesDao,
                                                 GfdiSupportedCapabilityManager gfdiSupportedCapabilityManager) {
        // Usable directly with dependencies that are already built; get() routes through it as
        // well.
        return new PairingDatabaseUtil(gcmCacheDevicesDao, connectCapabilitiesDao, gfdiSupportedCapabilityManager);
    }
}
