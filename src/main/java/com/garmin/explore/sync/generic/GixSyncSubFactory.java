package com.garmin.explore.sync.generic;

import com.garmin.smart.gix.GixFactory;
import com.garmin.smart.gix.GixFactory.GenericSyncComponents;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Derives GenericSyncComponents from a GixFactory via GenericSyncFactory.getGixSingleton.
 */
public final class GixSyncSubFactory implements Factory<GenericSyncComponents> {
    public final Provider<GixFactory> gixProvider;

    public GixSyncSubFactory(Provider<GixFactory> provider) {
        this.gixProvider = provider;
    }

    @Override
    public GenericSyncComponents get() {
        return newInstance(this.gixProvider.get());
    }

    public static GixSyncSubFactory create(Provider<GixFactory> provider) {
        return new GixSyncSubFactory(provider);
    }

    public static GenericSyncComponents newInstance(GixFactory gixFactory) {
        // A null from the provides method fails here with NullPointerException.
        return (GenericSyncComponents) Preconditions.checkNotNullFromProvides(GenericSyncFactory.getGixSingleton(gixFactory));
    }
}
