/*
 * Dagger factory that builds an IncomingCoreProtobufDelegate from a CoreServiceModelMapper and a
 * LocationServiceClient. create() only stores the two providers. Each get() pulls one value from
 * each provider, mapper first, and passes them to newInstance(), which calls the delegate's
 * constructor.
 */
package com.garmin.explore.deviceinteraction.core;

import com.garmin.explore.deviceinteraction.location.LocationServiceClient;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class CoreLocationDelegateFactory implements Factory<IncomingCoreProtobufDelegate> {
    /**
     * An untyped provider that get() casts to CoreServiceModelMapper. If the provider yields any
     * other type, get() throws ClassCastException.
     */
    public final Provider firstProvider;
    public final Provider locationProvider;

    public CoreLocationDelegateFactory(Provider provider, Provider provider2) {
        this.firstProvider = provider;
        this.locationProvider = provider2;
    }

    public static CoreLocationDelegateFactory create(Provider provider, Provider provider2) {
        return new CoreLocationDelegateFactory(provider, provider2);
    }

    public static IncomingCoreProtobufDelegate newInstance(CoreServiceModelMapper coreServiceModelMapper, LocationServiceClient locationServiceClient) {
        return new IncomingCoreProtobufDelegate(coreServiceModelMapper, locationServiceClient);
    }

    @Override
    public IncomingCoreProtobufDelegate get() {
        return newInstance((CoreServiceModelMapper) this.firstProvider.get(), (LocationServiceClient) this.locationProvider.get());
    }
}
