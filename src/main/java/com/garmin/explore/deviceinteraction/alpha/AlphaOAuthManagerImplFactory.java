package com.garmin.explore.deviceinteraction.alpha;

import com.garmin.account.network.OAuthClientIdDataStore;
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService;
import com.garmin.network.AccountInfo;

import jg.a_2;

/**
 * Each get() builds a new AlphaOAuthManagerImpl from the current values of the three held objects.
 */
public final class AlphaOAuthManagerImplFactory implements kf.e_2 {
    public final a_2 devicesServiceFactoryProvider;
    public final a_2 clientIdDataStoreProvider;
    public final a_2 accountInfoProvider;

    /**
     * The order is positional: devices-service factory, client-id store, then AccountInfo. A swap
     * compiles but fails at get() with ClassCastException.
     */
    public AlphaOAuthManagerImplFactory(a_2 provider, a_2 provider2, a_2 provider3) {
        this.devicesServiceFactoryProvider = provider;
        this.clientIdDataStoreProvider = provider2;
        this.accountInfoProvider = provider3;
    }

    public static AlphaOAuthManagerImplFactory create(a_2 provider, a_2 provider2, a_2 provider3) {
        return new AlphaOAuthManagerImplFactory(provider, provider2, provider3);
    }

    public static AlphaOAuthManagerImpl createManager(AlphaApiDevicesService.Factory factory, OAuthClientIdDataStore oAuthClientIdDataStore, AccountInfo accountInfo) {
        return new AlphaOAuthManagerImpl(factory, oAuthClientIdDataStore, accountInfo);
    }

    @Override
    public AlphaOAuthManagerImpl get() {
        // The arguments are evaluated left to right, so the held objects are queried in field
        // order.
        return createManager((AlphaApiDevicesService.Factory) this.devicesServiceFactoryProvider.get(),
                (OAuthClientIdDataStore) this.clientIdDataStoreProvider.get(),
                (AccountInfo) this.accountInfoProvider.get());
    }
}
