package com.garmin.explore.sync.tracking;

import jg.Provider;
import kf.Factory;

/**
 * Wraps the TrackingPointInserter in a new TrackingPointSyncReceiverFactory on every get().
 */
public final class TrackingSyncDataTypeConfigProviderFactory implements Factory {
    public final Provider trackingPointInserterProvider;

    public TrackingSyncDataTypeConfigProviderFactory(Provider provider) {
        this.trackingPointInserterProvider = provider;
    }

    @Override // kf.Factory
    public TrackingPointSyncReceiverFactory get() {
        // Unchecked cast: a provider of another type throws ClassCastException here.
        return TrackingSyncDataTypeConfigProviderFactory.newInstance((TrackingPointInserter) this.trackingPointInserterProvider.get());
    }

    public static TrackingSyncDataTypeConfigProviderFactory create(Provider trackingPointInserter) {
        return new TrackingSyncDataTypeConfigProviderFactory(trackingPointInserter);
    }

    public static TrackingPointSyncReceiverFactory newInstance(TrackingPointInserter trackingPointInserter) {
        return new TrackingPointSyncReceiverFactory(trackingPointInserter);
    }
}
