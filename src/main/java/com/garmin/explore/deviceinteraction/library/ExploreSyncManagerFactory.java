package com.garmin.explore.deviceinteraction.library;

import com.garmin.explore.deviceinteraction.RemoteGdiHolder;

public final class ExploreSyncManagerFactory implements kf.e_2 {
    public final jg.a_2 handlerProvider;
    public final jg.a_2 delegateProvider;
    public final jg.a_2 holderProvider;

    public ExploreSyncManagerFactory(jg.a_2 handlerProvider, jg.a_2 delegateProvider, jg.a_2 holderProvider) {
        this.handlerProvider = handlerProvider;
        this.delegateProvider = delegateProvider;
        this.holderProvider = holderProvider;
    }

    @Override
    public final ExploreSyncManagerImpl get() {
        // Each provider is read again on every get(), and a new manager is built each time. The
        // casts must match the constructor roles, or get() throws ClassCastException.
        return createManager((ExploreLibrarySyncServiceAdapter) this.handlerProvider.get(), (ExploreSyncCallbacks) this.delegateProvider.get(), (RemoteGdiHolder) this.holderProvider.get());
    }

    public static final ExploreSyncManagerFactory create(jg.a_2 handlerProvider, jg.a_2 delegateProvider, jg.a_2 holderProvider) {
        return new ExploreSyncManagerFactory(handlerProvider, delegateProvider, holderProvider);
    }

    /**
     * Argument order is handler, delegate, holder, the same order as the constructor parameters.
     */
    public static final ExploreSyncManagerImpl createManager(ExploreLibrarySyncServiceAdapter handler, ExploreSyncCallbacks delegate, RemoteGdiHolder holder) {
        return new ExploreSyncManagerImpl(handler, delegate, holder);
    }
}
