/*
 * Builds ExploreSyncManagerImpl instances for dependency injection. get pulls a sync service
 * adapter, a sync callbacks object and a RemoteGdiHolder from three untyped providers and casts
 * each one. It then hands them to the static createManager, which callers can also use directly
 * when they already hold the three objects. Each get call constructs a new manager.
 */
package com.garmin.explore.deviceinteraction.library;

import com.garmin.explore.deviceinteraction.RemoteGdiHolder;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ExploreSyncManagerFactory implements Factory<ExploreSyncManagerImpl> {
    public final Provider handlerProvider;
    public final Provider delegateProvider;
    public final Provider holderProvider;

    public ExploreSyncManagerFactory(Provider handlerProvider, Provider delegateProvider, Provider holderProvider) {
        this.handlerProvider = handlerProvider;
        this.delegateProvider = delegateProvider;
        this.holderProvider = holderProvider;
    }

    @Override
    public final ExploreSyncManagerImpl get() {
        // The providers are raw, so a provider that yields an object of another type fails here
        // with a ClassCastException at runtime rather than at compile time. The casts follow
        // createManager's parameter order.
        return createManager((ExploreLibrarySyncServiceAdapter) this.handlerProvider.get(), (ExploreSyncCallbacks) this.delegateProvider.get(), (RemoteGdiHolder) this.holderProvider.get());
    }

    public static final ExploreSyncManagerFactory create(Provider handlerProvider, Provider delegateProvider, Provider holderProvider) {
        return new ExploreSyncManagerFactory(handlerProvider, delegateProvider, holderProvider);
    }

    public static final ExploreSyncManagerImpl createManager(ExploreLibrarySyncServiceAdapter handler, ExploreSyncCallbacks delegate, RemoteGdiHolder holder) {
        return new ExploreSyncManagerImpl(handler, delegate, holder);
    }
}
