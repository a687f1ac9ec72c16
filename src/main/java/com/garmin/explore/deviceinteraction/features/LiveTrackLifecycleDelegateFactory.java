/*
 * Dagger factory that adapts an InReachTrackingDelegate into a GfdiConnectionLifecycleDelegate.
 * get() reads the untyped provider, casts the value to InReachTrackingDelegate and calls
 * createDelegate(), which wraps the livetrackDelegate result in Dagger's null check.
 */
package com.garmin.explore.deviceinteraction.features;

import com.garmin.explore.deviceinteraction.livetrack.InReachTrackingDelegate;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LiveTrackLifecycleDelegateFactory implements Factory<GfdiConnectionLifecycleDelegate> {
    public final Provider liveTrackProvider;

    public LiveTrackLifecycleDelegateFactory(Provider provider) {
        this.liveTrackProvider = provider;
    }

    public static LiveTrackLifecycleDelegateFactory create(Provider provider) {
        return new LiveTrackLifecycleDelegateFactory(provider);
    }

    /**
     * Uses the livetrackDelegate variant.
     */
    public static GfdiConnectionLifecycleDelegate createDelegate(InReachTrackingDelegate inReachTrackingDelegate) {
        // A null from livetrackDelegate makes checkNotNullFromProvides throw NullPointerException
        // instead of returning.
        return Preconditions.checkNotNullFromProvides(ConnectionLifecycleDelegates.livetrackDelegate(inReachTrackingDelegate));
    }

    @Override
    public GfdiConnectionLifecycleDelegate get() {
        return createDelegate((InReachTrackingDelegate) this.liveTrackProvider.get());
    }
}
