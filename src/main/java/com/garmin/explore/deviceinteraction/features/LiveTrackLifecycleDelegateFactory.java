package com.garmin.explore.deviceinteraction.features;

import com.garmin.explore.deviceinteraction.livetrack.InReachTrackingDelegate;

import jg.a_2;
import kf.e_2;
import kf.h_2;

public final class LiveTrackLifecycleDelegateFactory implements e_2 {
    public final a_2 liveTrackProvider;

    public LiveTrackLifecycleDelegateFactory(a_2 provider) {
        this.liveTrackProvider = provider;
    }

    public static LiveTrackLifecycleDelegateFactory create(a_2 provider) {
        return new LiveTrackLifecycleDelegateFactory(provider);
    }

    /**
     * Uses the livetrackDelegate variant. The h_2.f result must be a
     * GfdiConnectionLifecycleDelegate or the cast throws.
     */
    public static GfdiConnectionLifecycleDelegate createDelegate(InReachTrackingDelegate inReachTrackingDelegate) {
        return (GfdiConnectionLifecycleDelegate) h_2.f(ConnectionLifecycleDelegates.livetrackDelegate(inReachTrackingDelegate));
    }

    /**
     * The tracking delegate is resolved on each get(), since this factory keeps nothing but the
     * provider.
     */
    @Override
    public GfdiConnectionLifecycleDelegate get() {
        return createDelegate((InReachTrackingDelegate) this.liveTrackProvider.get());
    }
}
