package com.garmin.explore.deviceinteraction.ephemeris;

import jg.a_2;
import kf.e_2;

/**
 * Produces an EphemerisOauthManager from a single EphemerisCredentialsSource provider.
 */
public final class EphemerisAdapterFactory implements e_2 {
    public final a_2 credentialsProvider;

    public EphemerisAdapterFactory(a_2 provider) {
        this.credentialsProvider = provider;
    }

    public static EphemerisAdapterFactory create(a_2 provider) {
        return new EphemerisAdapterFactory(provider);
    }

    public static EphemerisOauthManager newInstance(EphemerisCredentialsSource ephemerisCredentialsSource) {
        return new EphemerisOauthManager(ephemerisCredentialsSource);
    }

    /**
     * A new manager is constructed on every get() call.
     */
    @Override
    public EphemerisOauthManager get() {
        return newInstance((EphemerisCredentialsSource) this.credentialsProvider.get());
    }
}
