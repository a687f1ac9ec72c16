package com.garmin.explore.deviceinteraction;

import com.garmin.device.pairing.database.ConnectCapabilitiesDao;

import jg.a_2;

/**
 * The factory holds one object that must yield a ConnectCapabilitiesDao.
 */
public final class GfdiSupportedCapabilityManagerFactory implements kf.e_2 {
    public final a_2 daoProvider;

    public GfdiSupportedCapabilityManagerFactory(a_2 provider) {
        this.daoProvider = provider;
    }

    public static GfdiSupportedCapabilityManagerFactory create(a_2 provider) {
        return new GfdiSupportedCapabilityManagerFactory(provider);
    }

    public static GfdiSupportedCapabilityManager createManager(ConnectCapabilitiesDao connectCapabilitiesDao) {
        return new GfdiSupportedCapabilityManager(connectCapabilitiesDao);
    }

    @Override
    public GfdiSupportedCapabilityManager get() {
        // The DAO is fetched on each call and wrapped in a new manager. If another type comes
        // back, the cast throws ClassCastException.
        return createManager((ConnectCapabilitiesDao) this.daoProvider.get());
    }
}
