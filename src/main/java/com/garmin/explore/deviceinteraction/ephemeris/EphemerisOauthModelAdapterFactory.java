/*
 * Dagger factory for EphemerisOauthModelAdapter that takes an EphemerisCredentialsSource through a
 * typed provider and builds the adapter via newInstance(). The constructor and create() only store
 * the provider, so the source is not fetched until get() runs.
 */
package com.garmin.explore.deviceinteraction.ephemeris;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EphemerisOauthModelAdapterFactory implements Factory<EphemerisOauthModelAdapter> {
    public final Provider<EphemerisCredentialsSource> credentialsProvider;

    public EphemerisOauthModelAdapterFactory(Provider<EphemerisCredentialsSource> provider) {
        this.credentialsProvider = provider;
    }

    public static EphemerisOauthModelAdapterFactory create(Provider<EphemerisCredentialsSource> provider) {
        return new EphemerisOauthModelAdapterFactory(provider);
    }

    public static EphemerisOauthModelAdapter newInstance(EphemerisCredentialsSource ephemerisCredentialsSource) {
        return new EphemerisOauthModelAdapter(ephemerisCredentialsSource);
    }

    /**
     * Every get() builds a new adapter.
     */
    @Override
    public EphemerisOauthModelAdapter get() {
        return newInstance(this.credentialsProvider.get());
    }
}
