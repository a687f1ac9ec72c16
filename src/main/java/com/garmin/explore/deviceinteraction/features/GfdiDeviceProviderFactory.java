/*
 * Dagger factory that produces a GfdiDevice.GfdiDeviceFactory from a GenericSyncProcessor, a
 * LocationServiceClient and a Set. The three untyped providers are read in get() in that order.
 * Each value is cast and forwarded to newInstance(), which calls the nested factory's constructor.
 */
package com.garmin.explore.deviceinteraction.features;

import com.garmin.explore.deviceinteraction.genericsync.GenericSyncProcessor;
import com.garmin.explore.deviceinteraction.location.LocationServiceClient;

import java.util.Set;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class GfdiDeviceProviderFactory implements Factory<GfdiDevice.GfdiDeviceFactory> {
    public final Provider genericSyncProvider;
    public final Provider locationProvider;
    /**
     * Yields the Set passed as the third constructor argument. The cast is to a raw Set, so the
     * element type is not checked here.
     */
    public final Provider supportedSetProvider;

    public GfdiDeviceProviderFactory(Provider provider, Provider provider2, Provider provider3) {
        this.genericSyncProvider = provider;
        this.locationProvider = provider2;
        this.supportedSetProvider = provider3;
    }

    public static GfdiDeviceProviderFactory create(Provider provider, Provider provider2, Provider provider3) {
        return new GfdiDeviceProviderFactory(provider, provider2, provider3);
    }

    public static GfdiDevice.GfdiDeviceFactory newInstance(GenericSyncProcessor genericSyncProcessor, LocationServiceClient locationServiceClient, Set set) {
        return new GfdiDevice.GfdiDeviceFactory(genericSyncProcessor, locationServiceClient, set);
    }

    @Override
    public GfdiDevice.GfdiDeviceFactory get() {
        // A wrong type from either of the first two providers throws ClassCastException before
        // later providers are read.
        return newInstance((GenericSyncProcessor) this.genericSyncProvider.get(), (LocationServiceClient) this.locationProvider.get(), (Set) this.supportedSetProvider.get());
    }
}
