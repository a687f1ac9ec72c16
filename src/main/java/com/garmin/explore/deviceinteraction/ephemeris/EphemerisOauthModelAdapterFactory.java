package com.garmin.explore.deviceinteraction.ephemeris;

import jg.a_2;
import kf.e_2;

/**
 * Produces an EphemerisOauthModelAdapter over the same EphemerisCredentialsSource type that
 * EphemerisAdapterFactory takes.
 */
public final class EphemerisOauthModelAdapterFactory implements e_2 {
    public final a_2 credentialsProvider;

    public EphemerisOauthModelAdapterFactory(a_2 provider) {
        this.credentialsProvider = provider;
    }

    public static EphemerisOauthModelAdapterFactory create(a_2 provider) {
        return new EphemerisOauthModelAdapterFactory(provider);
    }

    public static EphemerisOauthModelAdapter newInstance(EphemerisCredentialsSource ephemerisCredentialsSource) {
        return new EphemerisOauthModelAdapter(ephemerisCredentialsSource);
    }

    /**
     * Every get() builds a new adapter. A provider of another type fails here with
     * ClassCastException.
     */
    @Override
    public EphemerisOauthModelAdapter get() {
        return newInstance((EphemerisCredentialsSource) this.credentialsProvider.get());
    }
}
