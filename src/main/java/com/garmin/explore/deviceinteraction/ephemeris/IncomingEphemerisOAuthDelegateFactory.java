package com.garmin.explore.deviceinteraction.ephemeris;

import jg.a_2;
import kf.e_2;

/**
 * adapterProvider must yield an EphemerisOauthManager and modelProvider an
 * EphemerisOauthModelAdapter, in that constructor order.
 */
public final class IncomingEphemerisOAuthDelegateFactory implements e_2 {
    public final a_2 adapterProvider;
    public final a_2 modelProvider;

    public IncomingEphemerisOAuthDelegateFactory(a_2 provider, a_2 provider2) {
        this.adapterProvider = provider;
        this.modelProvider = provider2;
    }

    public static IncomingEphemerisOAuthDelegateFactory create(a_2 provider, a_2 provider2) {
        return new IncomingEphemerisOAuthDelegateFactory(provider, provider2);
    }

    public static IncomingEphemerisOAuthProtobufDelegate newInstance(EphemerisOauthManager ephemerisOauthManager, EphemerisOauthModelAdapter ephemerisOauthModelAdapter) {
        return new IncomingEphemerisOAuthProtobufDelegate(ephemerisOauthManager, ephemerisOauthModelAdapter);
    }

    /**
     * The casts follow the delegate's parameter order. Swapping the two providers fails here with
     * ClassCastException.
     */
    @Override
    public IncomingEphemerisOAuthProtobufDelegate get() {
        return newInstance((EphemerisOauthManager) this.adapterProvider.get(), (EphemerisOauthModelAdapter) this.modelProvider.get());
    }
}
