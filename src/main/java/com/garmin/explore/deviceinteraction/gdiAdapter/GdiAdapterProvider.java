/*
 * Dagger factory that assembles an ExploreProtobufHandlerFactory from a feature task scheduler, a
 * set of loggers, a set of smart response handlers and sync capabilities. get() resolves three of
 * these at call time but passes the response handler set on as a Lazy, so that set is not built
 * until the handler factory first asks for it. create() only stores the four providers, and
 * createAdapter() is the route for callers that already hold resolved values.
 */
package com.garmin.explore.deviceinteraction.gdiAdapter;

import java.util.Set;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.explore.SmartResponseHandler;
import logging.Logger2;

import app.smart.SyncCapabilities;
import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler;

public final class GdiAdapterProvider implements Factory<ExploreProtobufHandlerFactory> {
    public final Provider<FeatureTaskScheduler> featuresProvider;
    public final Provider<Set<Logger2>> setProvider;
    /**
     * Holds a plain Provider of the SmartResponseHandler set; the Lazy wrapping happens only
     * inside get().
     */
    public final Provider<Set<SmartResponseHandler>> lazyProvider;
    public final Provider<SyncCapabilities> capabilitiesProvider;

    public GdiAdapterProvider(Provider<FeatureTaskScheduler> featuresProvider, Provider<Set<Logger2>> setProvider, Provider<Set<SmartResponseHandler>> lazyProvider, Provider<SyncCapabilities> capabilitiesProvider) {
        this.featuresProvider = featuresProvider;
        this.setProvider = setProvider;
        this.lazyProvider = lazyProvider;
        this.capabilitiesProvider = capabilitiesProvider;
    }

    public static GdiAdapterProvider create(Provider<FeatureTaskScheduler> featuresProvider, Provider<Set<Logger2>> setProvider, Provider<Set<SmartResponseHandler>> lazyProvider, Provider<SyncCapabilities> capabilitiesProvider) {
        return new GdiAdapterProvider(featuresProvider, setProvider, lazyProvider, capabilitiesProvider);
    }

    /**
     * Raw Set and Lazy parameter types mean element types are not checked at this call.
     */
    public static ExploreProtobufHandlerFactory createAdapter(FeatureTaskScheduler featureTaskScheduler, Set set, Lazy lazy, SyncCapabilities syncCapabilities) {
        return new ExploreProtobufHandlerFactory(featureTaskScheduler, set, lazy, syncCapabilities);
    }

    /**
     * Each call makes a fresh DoubleCheck, so the handler set is memoized per returned handler
     * factory, not across calls.
     */
    @Override
    public ExploreProtobufHandlerFactory get() {
        // the third dependency is handed over lazily, wrapped from its provider
        return createAdapter(this.featuresProvider.get(), this.setProvider.get(), DoubleCheck.lazy(this.lazyProvider), this.capabilitiesProvider.get());
    }
}
