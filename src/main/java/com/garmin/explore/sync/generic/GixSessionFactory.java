package com.garmin.explore.sync.generic;

import com.garmin.smart.gix.GixFactory;
import com.garmin.smart.gix.GixRequestSender;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the GixFactory from a GixRequestSender via GenericSyncFactory.createGixFactory.
 */
public final class GixSessionFactory implements Factory<GixFactory> {
    public final Provider<GixRequestSender> sessionProvider;

    public GixSessionFactory(Provider<GixRequestSender> provider) {
        this.sessionProvider = provider;
    }

    @Override
    public GixFactory get() {
        return newInstance(this.sessionProvider.get());
    }

    public static GixSessionFactory create(Provider<GixRequestSender> provider) {
        return new GixSessionFactory(provider);
    }

    public static GixFactory newInstance(GixRequestSender requestSender) {
        // A null from the provides method fails here with NullPointerException.
        return (GixFactory) Preconditions.checkNotNullFromProvides(GenericSyncFactory.createGixFactory(requestSender));
    }
}
