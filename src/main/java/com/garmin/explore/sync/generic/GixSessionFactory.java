/*
 * This is the first link of the gix chain: the type it yields is the input that GixSyncSubFactory,
 * GixCommandFactory and GixLinkFactory take. Each get reads a GixRequestSender from the provider.
 * The result is never null, because checkNotNullFromProvides throws instead.
 */
package com.garmin.explore.sync.generic;

import com.garmin.smart.gix.GixRequestSender;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the com.garmin.smart.gix.GenericSyncFactory from a GixRequestSender via GenericSyncFactory.createGixFactory.
 */
public final class GixSessionFactory implements Factory<com.garmin.smart.gix.GenericSyncFactory> {
    public final Provider<GixRequestSender> sessionProvider;

    public GixSessionFactory(Provider<GixRequestSender> provider) {
        this.sessionProvider = provider;
    }

    @Override
    public com.garmin.smart.gix.GenericSyncFactory get() {
        return newInstance(this.sessionProvider.get());
    }

    public static GixSessionFactory create(Provider<GixRequestSender> provider) {
        return new GixSessionFactory(provider);
    }

    public static com.garmin.smart.gix.GenericSyncFactory newInstance(GixRequestSender requestSender) {
        return Preconditions.checkNotNullFromProvides(GenericSyncFactory.createGixFactory(requestSender));
    }
}
