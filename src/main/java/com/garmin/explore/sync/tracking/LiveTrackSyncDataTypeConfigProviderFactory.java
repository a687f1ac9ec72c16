/*
 * Dagger factory that supplies an InReachTrackPointRepository: get() pulls an InReachTrackPointDao
 * from the stored Provider and hands it to newInstance, which wraps it in a new repository.
 */
package com.garmin.explore.sync.tracking;

import com.garmin.explore.database.inreach.livetrack.InReachTrackPointDao;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class LiveTrackSyncDataTypeConfigProviderFactory implements Factory {
    public final Provider liveTrackPointDaoProvider;

    public LiveTrackSyncDataTypeConfigProviderFactory(Provider provider) {
        this.liveTrackPointDaoProvider = provider;
    }

    @Override
    public InReachTrackPointRepository get() {
        // The raw Provider is cast on each call, so a Provider of another type fails here with
        // ClassCastException, not at construction.
        return LiveTrackSyncDataTypeConfigProviderFactory.newInstance((InReachTrackPointDao) this.liveTrackPointDaoProvider.get());
    }

    public static LiveTrackSyncDataTypeConfigProviderFactory create(Provider liveTrackPointDao) {
        return new LiveTrackSyncDataTypeConfigProviderFactory(liveTrackPointDao);
    }

    public static InReachTrackPointRepository newInstance(InReachTrackPointDao liveTrackPointDao) {
        return new InReachTrackPointRepository(liveTrackPointDao);
    }
}
