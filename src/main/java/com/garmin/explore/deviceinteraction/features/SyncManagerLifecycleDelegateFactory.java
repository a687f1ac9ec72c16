/*
 * Dagger factory that adapts an ExploreSyncManagerImpl into a GfdiConnectionLifecycleDelegate.
 * create() and the constructor only store the untyped provider. get() reads it, casts the value
 * and calls createDelegate() on every request.
 */
package com.garmin.explore.deviceinteraction.features;

import com.garmin.explore.deviceinteraction.library.ExploreSyncManagerImpl;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SyncManagerLifecycleDelegateFactory implements Factory<GfdiConnectionLifecycleDelegate> {
    public final Provider syncManagerProvider;

    public SyncManagerLifecycleDelegateFactory(Provider provider) {
        this.syncManagerProvider = provider;
    }

    public static SyncManagerLifecycleDelegateFactory create(Provider provider) {
        return new SyncManagerLifecycleDelegateFactory(provider);
    }

    /**
     * Adapts the sync manager through ConnectionLifecycleDelegates.syncManagerDelegate.
     */
    public static GfdiConnectionLifecycleDelegate createDelegate(ExploreSyncManagerImpl exploreSyncManagerImpl) {
        // Dagger's checkNotNullFromProvides throws NullPointerException if syncManagerDelegate
        // returns null.
        return Preconditions.checkNotNullFromProvides(ConnectionLifecycleDelegates.syncManagerDelegate(exploreSyncManagerImpl));
    }

    @Override
    public GfdiConnectionLifecycleDelegate get() {
        return createDelegate((ExploreSyncManagerImpl) this.syncManagerProvider.get());
    }
}
