package com.garmin.explore.deviceinteraction.library;

import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler;

public final class IncomingSyncDelegateFactory implements kf.e_2 {
    public final jg.a_2 dispatcherProvider;
    public final jg.a_2 featureProvider;
    public final jg.a_2 messageProvider;
    public final jg.a_2 syncManagerProvider;

    /**
     * Parameter order (message, syncManager, dispatcher, feature) differs from the field order
     * above. Passing providers in field order would swap roles and fail on the casts in get().
     */
    public IncomingSyncDelegateFactory(jg.a_2 messageProvider, jg.a_2 syncManagerProvider, jg.a_2 dispatcherProvider, jg.a_2 featureProvider) {
        this.messageProvider = messageProvider;
        this.syncManagerProvider = syncManagerProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.featureProvider = featureProvider;
    }

    @Override
    public final IncomingExploreLibrarySyncProtobufDelegate get() {
        // syncManagerProvider must yield an ExploreSyncCallbacks, not a manager type. All four
        // providers are read on every call, and each call builds a new delegate.
        return createDelegate((ExploreLibrarySyncServiceAdapter) this.messageProvider.get(), (ExploreSyncCallbacks) this.syncManagerProvider.get(), (SyncDispatcher) this.dispatcherProvider.get(), (FeatureTaskScheduler) this.featureProvider.get());
    }

    public static final IncomingSyncDelegateFactory create(jg.a_2 messageProvider, jg.a_2 syncManagerProvider, jg.a_2 dispatcherProvider, jg.a_2 featureProvider) {
        return new IncomingSyncDelegateFactory(messageProvider, syncManagerProvider, dispatcherProvider, featureProvider);
    }

    public static final IncomingExploreLibrarySyncProtobufDelegate createDelegate(ExploreLibrarySyncServiceAdapter message, ExploreSyncCallbacks syncManager, SyncDispatcher dispatcher, FeatureTaskScheduler featureScheduler) {
        return new IncomingExploreLibrarySyncProtobufDelegate(message, syncManager, dispatcher, featureScheduler);
    }
}
