/*
 * Dagger factory producing an InReachTrackPointSyncService from six providers. get resolves each
 * provider, casts it and hands the results by position to createService, which calls the service
 * constructor, so a new service is built per get call. Field names only partly match the required
 * types: trackingSync must yield a TrackingPointSyncReceiverFactory, liveTrackDao an
 * InReachTrackPointDao and locationProvider a LocationServiceClient.
 */
package com.garmin.explore.sync.inreach;

import com.garmin.explore.database.inreach.livetrack.InReachTrackPointDao;
import com.garmin.explore.deviceinteraction.location.LocationServiceClient;
import com.garmin.explore.deviceinteraction.messages.MessageEligibilityChecker;
import com.garmin.explore.sync.tracking.TrackingPointSyncDataTypeConfigProvider;
import com.garmin.explore.sync.tracking.TrackingPointSyncReceiverFactory;
import com.garmin.smart.gix.GixSessionHandler;

public final class InReachTrackPointSyncServiceFactory implements dagger.internal.Factory<InReachTrackPointSyncService> {
    public final javax.inject.Provider trackingConfigFactory;
    public final javax.inject.Provider gixService;
    public final javax.inject.Provider liveTrackDao;
    public final javax.inject.Provider trackingSync;
    public final javax.inject.Provider locationProvider;
    public final javax.inject.Provider messageInteraction;

    /**
     * Parameter order runs from locationProvider to messageInteraction and differs from the field
     * declaration order. create, createService and get share this order, and two swapped raw
     * providers still compile.
     */
    public InReachTrackPointSyncServiceFactory(
            javax.inject.Provider locationProvider,
            javax.inject.Provider liveTrackDao,
            javax.inject.Provider trackingSync,
            javax.inject.Provider gixService,
            javax.inject.Provider trackingConfigFactory,
            javax.inject.Provider messageInteraction
    ) {
        this.locationProvider = locationProvider;
        this.liveTrackDao = liveTrackDao;
        this.trackingSync = trackingSync;
        this.gixService = gixService;
        this.trackingConfigFactory = trackingConfigFactory;
        this.messageInteraction = messageInteraction;
    }

    public static InReachTrackPointSyncServiceFactory create(
            javax.inject.Provider locationProvider,
            javax.inject.Provider liveTrackDao,
            javax.inject.Provider trackingSync,
            javax.inject.Provider gixService,
            javax.inject.Provider trackingConfigFactory,
            javax.inject.Provider messageInteraction
    ) {
        return new InReachTrackPointSyncServiceFactory(locationProvider, liveTrackDao, trackingSync, gixService, trackingConfigFactory, messageInteraction);
    }

    /**
     * Builds the service directly from resolved objects, passing them in the same order as the
     * service constructor with no checks of its own.
     */
    public static InReachTrackPointSyncService createService(
            LocationServiceClient locationServiceClient,
            InReachTrackPointDao trackPointDao,
            TrackingPointSyncReceiverFactory trackingSyncReceiverFactory,
            GixSessionHandler gixSessionHandler,
            TrackingPointSyncDataTypeConfigProvider.TrackingPointSyncDataTypeConfigProviderFactory trackingConfigFactory,
            MessageEligibilityChecker messageEligibilityChecker
    ) {
        return new InReachTrackPointSyncService(locationServiceClient, trackPointDao, trackingSyncReceiverFactory, gixSessionHandler, trackingConfigFactory, messageEligibilityChecker);
    }

    @Override
    public InReachTrackPointSyncService get() {
        // Providers resolve left to right. A wrong binding throws ClassCastException at this call,
        // and a null result passes the cast and reaches the constructor as null.
        return createService((LocationServiceClient) locationProvider.get(), (InReachTrackPointDao) liveTrackDao.get(), (TrackingPointSyncReceiverFactory) trackingSync.get(), (GixSessionHandler) gixService.get(), (TrackingPointSyncDataTypeConfigProvider.TrackingPointSyncDataTypeConfigProviderFactory) trackingConfigFactory.get(), (MessageEligibilityChecker) messageInteraction.get());
    }
}
