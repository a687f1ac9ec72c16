/*
 * Produces the GenericSyncComponents that GixCommandFactory and GixLinkFactory take as their
 * second input. Each get reads the library factory from the provider. Whether repeated calls share
 * one components object depends on getGixSingleton, not on this class.
 */
package com.garmin.explore.sync.generic;

import com.garmin.smart.gix.GenericSyncFactory.GenericSyncComponents;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Derives GenericSyncComponents from a com.garmin.smart.gix.GenericSyncFactory via GenericSyncFactory.getGixSingleton.
 */
public final class GixSyncSubFactory implements Factory<GenericSyncComponents> {
    public final Provider<com.garmin.smart.gix.GenericSyncFactory> gixProvider;

    public GixSyncSubFactory(Provider<com.garmin.smart.gix.GenericSyncFactory> provider) {
        this.gixProvider = provider;
    }

    @Override
    public GenericSyncComponents get() {
        return newInstance(this.gixProvider.get());
    }

    public static GixSyncSubFactory create(Provider<com.garmin.smart.gix.GenericSyncFactory> provider) {
        return new GixSyncSubFactory(provider);
    }

    public static GenericSyncComponents newInstance(com.garmin.smart.gix.GenericSyncFactory gixFactory) {
        // A null from getGixSingleton becomes a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(GenericSyncFactory.getGixSingleton(gixFactory));
    }
}
