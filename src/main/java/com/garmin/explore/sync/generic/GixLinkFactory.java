/*
 * Dagger factory that produces a GixSessionHandler from the same two gix inputs as
 * GixCommandFactory, but delegates to createGixClient instead of createGixSession.
 */
package com.garmin.explore.sync.generic;

import com.garmin.smart.gix.GenericSyncFactory.GenericSyncComponents;
import com.garmin.smart.gix.GixSessionHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GixLinkFactory implements Factory<GixSessionHandler> {
    /**
     * Fully qualified so it is not confused with this package's GenericSyncFactory, which builds
     * the result.
     */
    public final Provider<com.garmin.smart.gix.GenericSyncFactory> gixProvider;
    public final Provider<GenericSyncComponents> subProvider;

    public GixLinkFactory(Provider<com.garmin.smart.gix.GenericSyncFactory> provider, Provider<GenericSyncComponents> provider2) {
        this.gixProvider = provider;
        this.subProvider = provider2;
    }

    @Override
    public GixSessionHandler get() {
        // Both providers are read on every call, library factory first and then its components,
        // matching newInstance's parameters.
        return newInstance(this.gixProvider.get(), this.subProvider.get());
    }

    public static GixLinkFactory create(Provider<com.garmin.smart.gix.GenericSyncFactory> provider, Provider<GenericSyncComponents> provider2) {
        return new GixLinkFactory(provider, provider2);
    }

    public static GixSessionHandler newInstance(com.garmin.smart.gix.GenericSyncFactory gixFactory, GenericSyncComponents gixSubFactory) {
        // A null from createGixClient surfaces as a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(GenericSyncFactory.createGixClient(gixFactory, gixSubFactory));
    }
}
