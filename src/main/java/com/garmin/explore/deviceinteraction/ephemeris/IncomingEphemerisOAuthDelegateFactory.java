/*
 * Dagger factory that wires an IncomingEphemerisOAuthProtobufDelegate to an EphemerisOauthManager
 * and an EphemerisOauthModelAdapter. Each get() asks both typed providers for a value, the manager
 * first, and passes them to newInstance() in the same order as the delegate's constructor.
 */
package com.garmin.explore.deviceinteraction.ephemeris;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class IncomingEphemerisOAuthDelegateFactory implements Factory<IncomingEphemerisOAuthProtobufDelegate> {
    /**
     * This provider yields the EphemerisOauthManager; modelProvider supplies the
     * EphemerisOauthModelAdapter.
     */
    public final Provider<EphemerisOauthManager> adapterProvider;
    public final Provider<EphemerisOauthModelAdapter> modelProvider;

    public IncomingEphemerisOAuthDelegateFactory(Provider<EphemerisOauthManager> provider, Provider<EphemerisOauthModelAdapter> provider2) {
        this.adapterProvider = provider;
        this.modelProvider = provider2;
    }

    public static IncomingEphemerisOAuthDelegateFactory create(Provider<EphemerisOauthManager> provider, Provider<EphemerisOauthModelAdapter> provider2) {
        return new IncomingEphemerisOAuthDelegateFactory(provider, provider2);
    }

    public static IncomingEphemerisOAuthProtobufDelegate newInstance(EphemerisOauthManager ephemerisOauthManager, EphemerisOauthModelAdapter ephemerisOauthModelAdapter) {
        return new IncomingEphemerisOAuthProtobufDelegate(ephemerisOauthManager, ephemerisOauthModelAdapter);
    }

    @Override
    public IncomingEphemerisOAuthProtobufDelegate get() {
        // Both providers are queried on every call, so two calls may hand the new delegate
        // different manager and adapter instances.
        return newInstance(this.adapterProvider.get(), this.modelProvider.get());
    }
}
