package com.garmin.explore.deviceinteraction.core;

import com.garmin.explore.deviceinteraction.location.LocationServiceClient;

import jg.a_2;
import kf.e_2;

/**
 * Builds an IncomingCoreProtobufDelegate. firstProvider must yield a CoreServiceModelMapper and
 * locationProvider a LocationServiceClient.
 */
public final class CoreLocationDelegateFactory implements e_2 {
    public final a_2 firstProvider;
    public final a_2 locationProvider;

    public CoreLocationDelegateFactory(a_2 provider, a_2 provider2) {
        this.firstProvider = provider;
        this.locationProvider = provider2;
    }

    public static CoreLocationDelegateFactory create(a_2 provider, a_2 provider2) {
        return new CoreLocationDelegateFactory(provider, provider2);
    }

    public static IncomingCoreProtobufDelegate newInstance(CoreServiceModelMapper coreServiceModelMapper, LocationServiceClient locationServiceClient) {
        return new IncomingCoreProtobufDelegate(coreServiceModelMapper, locationServiceClient);
    }

    /**
     * Each call constructs a new delegate. A provider of the wrong type fails here with
     * ClassCastException.
     */
    @Override
    public IncomingCoreProtobufDelegate get() {
        return newInstance((CoreServiceModelMapper) this.firstProvider.get(), (LocationServiceClient) this.locationProvider.get());
    }
}
