/*
 * Dagger factory that supplies an EphemerisOauthManager built around whatever
 * EphemerisCredentialsSource its typed provider returns. Each get() queries the provider and calls
 * newInstance(), so this factory itself caches no manager.
 */
package com.garmin.explore.deviceinteraction.ephemeris;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EphemerisAdapterFactory implements Factory<EphemerisOauthManager> {
    public final Provider<EphemerisCredentialsSource> credentialsProvider;

    public EphemerisAdapterFactory(Provider<EphemerisCredentialsSource> provider) {
        this.credentialsProvider = provider;
    }

    public static EphemerisAdapterFactory create(Provider<EphemerisCredentialsSource> provider) {
        return new EphemerisAdapterFactory(provider);
    }

    public static EphemerisOauthManager newInstance(EphemerisCredentialsSource ephemerisCredentialsSource) {
        return new EphemerisOauthManager(ephemerisCredentialsSource);
    }

    @Override
    public EphemerisOauthManager get() {
        return newInstance(this.credentialsProvider.get());
    }
}
