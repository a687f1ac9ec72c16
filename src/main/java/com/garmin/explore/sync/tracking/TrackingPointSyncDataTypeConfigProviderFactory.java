/*
 * Dagger factory whose get() reads an InReachTrackPointDao from its Provider and builds a new
 * nested TrackingPointSyncDataTypeConfigProvider.TrackingPointSyncDataTypeConfigProviderFactory
 * around it through newInstance; create only stores the Provider, so no DAO is fetched until get()
 * runs.
 */
package com.garmin.explore.sync.tracking;

import com.garmin.explore.database.inreach.livetrack.InReachTrackPointDao;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class TrackingPointSyncDataTypeConfigProviderFactory implements Factory {
    public final Provider liveTrackPointDaoProvider;

    public TrackingPointSyncDataTypeConfigProviderFactory(Provider provider) {
        this.liveTrackPointDaoProvider = provider;
    }

    @Override
    public TrackingPointSyncDataTypeConfigProvider.TrackingPointSyncDataTypeConfigProviderFactory get() {
        // Each call fetches the DAO again and returns a fresh object.
        return TrackingPointSyncDataTypeConfigProviderFactory.newInstance((InReachTrackPointDao) this.liveTrackPointDaoProvider.get());
    }

    public static TrackingPointSyncDataTypeConfigProviderFactory create(Provider liveTrackPointDao) {
        return new TrackingPointSyncDataTypeConfigProviderFactory(liveTrackPointDao);
    }

    /**
     * The qualified name is needed here, because the bare name
     * TrackingPointSyncDataTypeConfigProviderFactory would mean this outer class.
     */
    public static TrackingPointSyncDataTypeConfigProvider.TrackingPointSyncDataTypeConfigProviderFactory newInstance(InReachTrackPointDao liveTrackPointDao) {
        return new TrackingPointSyncDataTypeConfigProvider.TrackingPointSyncDataTypeConfigProviderFactory(liveTrackPointDao);
    }
}
