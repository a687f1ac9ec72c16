package com.garmin.explore.sync.inreach;

import com.garmin.explore.database.inreach.livetrack.InReachTrackPointDao;
import com.garmin.explore.deviceinteraction.location.LocationServiceClient;
import com.garmin.explore.deviceinteraction.messages.MessageEligibilityChecker;
import com.garmin.explore.sync.tracking.TrackingPointSyncDataTypeConfigProvider;
import com.garmin.explore.sync.tracking.TrackingPointSyncReceiverFactory;
import com.garmin.smart.gix.GixSessionHandler;

/**
 * Builds InReachTrackPointSyncService from six holders, which are read only when get() runs.
 */
public final class InReachTrackPointSyncServiceFactory implements kf.e_2 {
    public final jg.a_2 trackingConfigFactory;
    public final jg.a_2 gixService;
    public final jg.a_2 liveTrackDao;
    public final jg.a_2 trackingSync;
    public final jg.a_2 locationProvider;
    public final jg.a_2 messageInteraction;

    /**
     * Parameter order differs from field order. create, createService and get must keep this
     * order, and because the holders share one type, a swap does not fail to compile.
     */
    public InReachTrackPointSyncServiceFactory(
            jg.a_2 locationProvider,
            jg.a_2 liveTrackDao,
            jg.a_2 trackingSync,
            jg.a_2 gixService,
            jg.a_2 trackingConfigFactory,
            jg.a_2 messageInteraction
    ) {
        this.locationProvider = locationProvider;
        this.liveTrackDao = liveTrackDao;
        this.trackingSync = trackingSync;
        this.gixService = gixService;
        this.trackingConfigFactory = trackingConfigFactory;
        this.messageInteraction = messageInteraction;
    }

    public static InReachTrackPointSyncServiceFactory create(
            jg.a_2 locationProvider,
            jg.a_2 liveTrackDao,
            jg.a_2 trackingSync,
            jg.a_2 gixService,
            jg.a_2 trackingConfigFactory,
            jg.a_2 messageInteraction
    ) {
        return new InReachTrackPointSyncServiceFactory(locationProvider, liveTrackDao, trackingSync, gixService, trackingConfigFactory, messageInteraction);
    }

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
        // The casts set the required types: liveTrackDao must yield an InReachTrackPointDao and
        // trackingSync a TrackingPointSyncReceiverFactory. Each call builds a new service.
        return createService((LocationServiceClient) locationProvider.get(), (InReachTrackPointDao) liveTrackDao.get(), (TrackingPointSyncReceiverFactory) trackingSync.get(), (GixSessionHandler) gixService.get(), (TrackingPointSyncDataTypeConfigProvider.TrackingPointSyncDataTypeConfigProviderFactory) trackingConfigFactory.get(), (MessageEligibilityChecker) messageInteraction.get());
    }
}
