package com.garmin.explore.deviceinteraction.gdiAdapter;

import java.util.Set;

import kf.d_2;
import kf.e_2;

import app.smart.SyncCapabilities;
import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler;

/**
 * Builds a new ExploreProtobufHandlerFactory on every get(). Three providers are read at that
 * moment, and the fourth is passed on wrapped, not read.
 */
public final class GdiAdapterProvider implements e_2 {
    public final jg.a_2 featuresProvider;
    public final jg.a_2 setProvider;
    public final jg.a_2 lazyProvider;
    public final jg.a_2 capabilitiesProvider;

    public GdiAdapterProvider(jg.a_2 featuresProvider, jg.a_2 setProvider, jg.a_2 lazyProvider, jg.a_2 capabilitiesProvider) {
        this.featuresProvider = featuresProvider;
        this.setProvider = setProvider;
        this.lazyProvider = lazyProvider;
        this.capabilitiesProvider = capabilitiesProvider;
    }

    public static GdiAdapterProvider create(jg.a_2 featuresProvider, jg.a_2 setProvider, jg.a_2 lazyProvider, jg.a_2 capabilitiesProvider) {
        return new GdiAdapterProvider(featuresProvider, setProvider, lazyProvider, capabilitiesProvider);
    }

    /**
     * The arguments go to the ExploreProtobufHandlerFactory constructor unchanged and in the same
     * order. get() builds its instance through this method.
     */
    public static ExploreProtobufHandlerFactory createAdapter(FeatureTaskScheduler featureTaskScheduler, Set set, gf.a_2 lazy, SyncCapabilities syncCapabilities) {
        return new ExploreProtobufHandlerFactory(featureTaskScheduler, set, lazy, syncCapabilities);
    }

    @Override
    public ExploreProtobufHandlerFactory get() {
        // the third dependency is handed over lazily, wrapped from its provider
        return createAdapter((FeatureTaskScheduler) this.featuresProvider.get(), (Set) this.setProvider.get(), d_2.a(this.lazyProvider), (SyncCapabilities) this.capabilitiesProvider.get());
    }
}
