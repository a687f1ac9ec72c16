/*
 * Supplies IncomingExploreLibrarySyncProtobufDelegate instances for dependency injection. get
 * reads four untyped providers and casts their results to the sync service adapter, sync
 * callbacks, SyncDispatcher and FeatureTaskScheduler types. It passes them to createDelegate,
 * which builds a fresh delegate on every call.
 */
package com.garmin.explore.deviceinteraction.library;

import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class IncomingSyncDelegateFactory implements Factory<IncomingExploreLibrarySyncProtobufDelegate> {
    public final Provider dispatcherProvider;
    public final Provider featureProvider;
    public final Provider messageProvider;
    public final Provider syncManagerProvider;

    /**
     * The constructor takes the message and sync manager providers first, while the fields list
     * the dispatcher and feature providers first, so callers of create must follow this parameter
     * order and not the field order.
     */
    public IncomingSyncDelegateFactory(Provider messageProvider, Provider syncManagerProvider, Provider dispatcherProvider, Provider featureProvider) {
        this.messageProvider = messageProvider;
        this.syncManagerProvider = syncManagerProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.featureProvider = featureProvider;
    }

    @Override
    public final IncomingExploreLibrarySyncProtobufDelegate get() {
        // Each cast throws a ClassCastException if its provider returns another type, so a wiring
        // mix-up only shows up when get runs.
        return createDelegate((ExploreLibrarySyncServiceAdapter) this.messageProvider.get(), (ExploreSyncCallbacks) this.syncManagerProvider.get(), (SyncDispatcher) this.dispatcherProvider.get(), (FeatureTaskScheduler) this.featureProvider.get());
    }

    public static final IncomingSyncDelegateFactory create(Provider messageProvider, Provider syncManagerProvider, Provider dispatcherProvider, Provider featureProvider) {
        return new IncomingSyncDelegateFactory(messageProvider, syncManagerProvider, dispatcherProvider, featureProvider);
    }

    public static final IncomingExploreLibrarySyncProtobufDelegate createDelegate(ExploreLibrarySyncServiceAdapter message, ExploreSyncCallbacks syncManager, SyncDispatcher dispatcher, FeatureTaskScheduler featureScheduler) {
        return new IncomingExploreLibrarySyncProtobufDelegate(message, syncManager, dispatcher, featureScheduler);
    }
}
