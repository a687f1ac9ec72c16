/*
 * Dagger factory that turns a TrackingPointInserter, fetched from its Provider on each get(), into
 * a new TrackingPointSyncReceiverFactory through newInstance.
 */
package com.garmin.explore.sync.tracking;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class TrackingSyncDataTypeConfigProviderFactory implements Factory {
    public final Provider trackingPointInserterProvider;

    public TrackingSyncDataTypeConfigProviderFactory(Provider provider) {
        this.trackingPointInserterProvider = provider;
    }

    @Override
    public TrackingPointSyncReceiverFactory get() {
        // The inserter is resolved here, not in create, and the cast throws ClassCastException if
        // the Provider yields another type.
        return TrackingSyncDataTypeConfigProviderFactory.newInstance((TrackingPointInserter) this.trackingPointInserterProvider.get());
    }

    public static TrackingSyncDataTypeConfigProviderFactory create(Provider trackingPointInserter) {
        return new TrackingSyncDataTypeConfigProviderFactory(trackingPointInserter);
    }

    public static TrackingPointSyncReceiverFactory newInstance(TrackingPointInserter trackingPointInserter) {
        return new TrackingPointSyncReceiverFactory(trackingPointInserter);
    }
}
