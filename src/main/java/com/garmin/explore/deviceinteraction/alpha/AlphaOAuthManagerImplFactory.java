/*
 * Builds a new AlphaOAuthManagerImpl on each get() call from three typed providers: a
 * devices-service factory, a client-id store and account info. get() resolves all three providers
 * fresh each time and passes them to createManager, which only calls the constructor.
 */
package com.garmin.explore.deviceinteraction.alpha;

import com.garmin.account.network.OAuthClientIdDataStore;
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService;
import com.garmin.network.AccountInfo;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AlphaOAuthManagerImplFactory implements Factory<AlphaOAuthManagerImpl> {
    public final Provider<AlphaApiDevicesService.Factory> devicesServiceFactoryProvider;
    public final Provider<OAuthClientIdDataStore> clientIdDataStoreProvider;
    public final Provider<AccountInfo> accountInfoProvider;

    /**
     * The order is positional: devices-service factory, client-id store, then AccountInfo.
     */
    public AlphaOAuthManagerImplFactory(Provider<AlphaApiDevicesService.Factory> provider, Provider<OAuthClientIdDataStore> provider2, Provider<AccountInfo> provider3) {
        this.devicesServiceFactoryProvider = provider;
        this.clientIdDataStoreProvider = provider2;
        this.accountInfoProvider = provider3;
    }

    public static AlphaOAuthManagerImplFactory create(Provider<AlphaApiDevicesService.Factory> provider, Provider<OAuthClientIdDataStore> provider2, Provider<AccountInfo> provider3) {
        return new AlphaOAuthManagerImplFactory(provider, provider2, provider3);
    }

    /**
     * Builds a manager directly when all three values already exist, skipping the providers.
     */
    public static AlphaOAuthManagerImpl createManager(AlphaApiDevicesService.Factory factory, OAuthClientIdDataStore oAuthClientIdDataStore, AccountInfo accountInfo) {
        return new AlphaOAuthManagerImpl(factory, oAuthClientIdDataStore, accountInfo);
    }

    @Override
    public AlphaOAuthManagerImpl get() {
        // Arguments are evaluated left to right, so the providers are asked in constructor order.
        // Since the providers are typed, no casts are needed, and a wrong provider type fails at
        // compile time.
        return createManager(this.devicesServiceFactoryProvider.get(),
                this.clientIdDataStoreProvider.get(),
                this.accountInfoProvider.get());
    }
}
