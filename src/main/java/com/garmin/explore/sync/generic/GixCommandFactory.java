/*
 * Dagger factory that produces a GixRequestHandler from the gix library's GenericSyncFactory and
 * GenericSyncComponents. These are the same types that GixSessionFactory and GixSyncSubFactory
 * produce.
 */
package com.garmin.explore.sync.generic;

import com.garmin.smart.gix.GenericSyncFactory.GenericSyncComponents;
import com.garmin.smart.gix.GixRequestHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GixCommandFactory implements Factory<GixRequestHandler> {
    /**
     * Written fully qualified because the simple name GenericSyncFactory here resolves to this
     * package's class, whose createGixSession does the construction.
     */
    public final Provider<com.garmin.smart.gix.GenericSyncFactory> gixProvider;
    public final Provider<GenericSyncComponents> subProvider;

    public GixCommandFactory(Provider<com.garmin.smart.gix.GenericSyncFactory> provider, Provider<GenericSyncComponents> provider2) {
        this.gixProvider = provider;
        this.subProvider = provider2;
    }

    @Override
    public GixRequestHandler get() {
        return newInstance(this.gixProvider.get(), this.subProvider.get());
    }

    public static GixCommandFactory create(Provider<com.garmin.smart.gix.GenericSyncFactory> provider, Provider<GenericSyncComponents> provider2) {
        return new GixCommandFactory(provider, provider2);
    }

    public static GixRequestHandler newInstance(com.garmin.smart.gix.GenericSyncFactory gixFactory, GenericSyncComponents gixSubFactory) {
        // Throws a NullPointerException rather than returning null if createGixSession yields
        // null.
        return Preconditions.checkNotNullFromProvides(GenericSyncFactory.createGixSession(gixFactory, gixSubFactory));
    }
}
