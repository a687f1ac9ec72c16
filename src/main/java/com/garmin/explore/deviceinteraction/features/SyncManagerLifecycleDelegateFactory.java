package com.garmin.explore.deviceinteraction.features;

import com.garmin.explore.deviceinteraction.library.ExploreSyncManagerImpl;

import jg.a_2;
import kf.e_2;
import kf.h_2;

public final class SyncManagerLifecycleDelegateFactory implements e_2 {
    public final a_2 syncManagerProvider;

    public SyncManagerLifecycleDelegateFactory(a_2 provider) {
        this.syncManagerProvider = provider;
    }

    public static SyncManagerLifecycleDelegateFactory create(a_2 provider) {
        return new SyncManagerLifecycleDelegateFactory(provider);
    }

    /**
     * Adapts the sync manager through ConnectionLifecycleDelegates.syncManagerDelegate. The cast
     * throws ClassCastException if h_2.f yields another type.
     */
    public static GfdiConnectionLifecycleDelegate createDelegate(ExploreSyncManagerImpl exploreSyncManagerImpl) {
        return (GfdiConnectionLifecycleDelegate) h_2.f(ConnectionLifecycleDelegates.syncManagerDelegate(exploreSyncManagerImpl));
    }

    /**
     * The provider must supply an ExploreSyncManagerImpl instance, not just some other
     * implementation of a shared interface.
     */
    @Override
    public GfdiConnectionLifecycleDelegate get() {
        return createDelegate((ExploreSyncManagerImpl) this.syncManagerProvider.get());
    }
}
