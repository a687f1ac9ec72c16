package com.garmin.explore.sync.library.device;

import com.garmin.analytics.AnalyticsTracker2;
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager;
import com.garmin.explore.deviceinteraction.adapter.DeviceManager2;
import com.garmin.explore.deviceinteraction.library.SyncRequestHandler;
import com.garmin.explore.deviceinteraction.messages.MessageEligibilityChecker;
import com.garmin.explore.library.datastore.CollectionLineStore;
import com.garmin.explore.sync.inreach.InReachSyncHandler;
import com.garmin.explore.sync.library.SyncLockService;
import com.garmin.explore.sync.logging.SyncLogger;

import app.library.entity.ExploreSyncDao;

import featureflags.LibraryEventSink;

import analytics.EventTrackingDeviceNameHelper;

import scheduling.DeviceSyncScheduler;

/**
 * Builds DeviceSyncService from sixteen holders, which are read only inside get(). Each get()
 * constructs a new service.
 */
public final class DeviceSyncServiceFactory implements kf.e_2 {
    public final jg.a_2 capabilityManager;
    public final jg.a_2 syncLockService;
    public final jg.a_2 syncConfig;
    public final jg.a_2 syncLogger;
    public final jg.a_2 bleSyncAdapter;
    public final jg.a_2 libraryDataStore;
    public final jg.a_2 syncState;
    public final jg.a_2 inReachSync;
    public final jg.a_2 messagesInteraction;
    public final jg.a_2 messageDao;
    public final jg.a_2 syncListener;
    public final jg.a_2 deviceAdapter;
    public final jg.a_2 libraryInteraction;
    public final jg.a_2 deviceDataSource;
    public final jg.a_2 analyticsTracker;
    public final jg.a_2 syncBackend;

    /**
     * Constructor parameter order differs from field declaration order, and create,
     * createDeviceSyncService and get must follow it. All holders share one type, so a swap
     * compiles and surfaces as a ClassCastException in get().
     */
    public DeviceSyncServiceFactory(
            jg.a_2 syncLockService,
            jg.a_2 syncState,
            jg.a_2 syncLogger,
            jg.a_2 messageDao,
            jg.a_2 deviceAdapter,
            jg.a_2 syncListener,
            jg.a_2 libraryInteraction,
            jg.a_2 analyticsTracker,
            jg.a_2 syncBackend,
            jg.a_2 bleSyncAdapter,
            jg.a_2 inReachSync,
            jg.a_2 capabilityManager,
            jg.a_2 libraryDataStore,
            jg.a_2 deviceDataSource,
            jg.a_2 messagesInteraction,
            jg.a_2 syncConfig
    ) {
        this.syncLockService = syncLockService;
        this.syncState = syncState;
        this.syncLogger = syncLogger;
        this.messageDao = messageDao;
        this.deviceAdapter = deviceAdapter;
        this.syncListener = syncListener;
        this.libraryInteraction = libraryInteraction;
        this.analyticsTracker = analyticsTracker;
        this.syncBackend = syncBackend;
        this.bleSyncAdapter = bleSyncAdapter;
        this.inReachSync = inReachSync;
        this.capabilityManager = capabilityManager;
        this.libraryDataStore = libraryDataStore;
        this.deviceDataSource = deviceDataSource;
        this.messagesInteraction = messagesInteraction;
        this.syncConfig = syncConfig;
    }

    public static DeviceSyncServiceFactory create(
            jg.a_2 syncLockService,
            jg.a_2 syncState,
            jg.a_2 syncLogger,
            jg.a_2 messageDao,
            jg.a_2 deviceAdapter,
            jg.a_2 syncListener,
            jg.a_2 libraryInteraction,
            jg.a_2 analyticsTracker,
            jg.a_2 syncBackend,
            jg.a_2 bleSyncAdapter,
            jg.a_2 inReachSync,
            jg.a_2 capabilityManager,
            jg.a_2 libraryDataStore,
            jg.a_2 deviceDataSource,
            jg.a_2 messagesInteraction,
            jg.a_2 syncConfig
    ) {
        return new DeviceSyncServiceFactory(
                syncLockService,
                syncState,
                syncLogger,
                messageDao,
                deviceAdapter,
                syncListener,
                libraryInteraction,
                analyticsTracker,
                syncBackend,
                bleSyncAdapter,
                inReachSync,
                capabilityManager,
                libraryDataStore,
                deviceDataSource,
                messagesInteraction,
                syncConfig
        );
    }

    /**
     * SyncLockServiceFactory and DeviceSyncStateFactory build a new object on every get(). Whether
     * services share a lock or a state store therefore depends on how those holders are wired.
     */
    public static DeviceSyncService createDeviceSyncService(
            SyncLockService syncLockService,
            SyncStateStore syncState,
            SyncLogger syncLogger,
            CollectionSyncHub messageDao,
            DeviceManager2 deviceAdapter,
            DeviceSyncListener syncListener,
            SyncRequestHandler libraryInteraction,
            AnalyticsTracker2 analyticsTracker,
            EventTrackingDeviceNameHelper syncBackend,
            LibraryEventSink bleSyncAdapter,
            InReachSyncHandler inReachSync,
            GfdiSupportedCapabilityManager capabilityManager,
            CollectionLineStore libraryDataStore,
            ExploreSyncDao deviceDataSource,
            MessageEligibilityChecker messagesInteraction,
            DeviceSyncScheduler syncConfig
    ) {
        return new DeviceSyncService(
                syncLockService,
                syncState,
                syncLogger,
                messageDao,
                deviceAdapter,
                syncListener,
                libraryInteraction,
                analyticsTracker,
                syncBackend,
                bleSyncAdapter,
                inReachSync,
                capabilityManager,
                libraryDataStore,
                deviceDataSource,
                messagesInteraction,
                syncConfig
        );
    }

    @Override
    public DeviceSyncService get() {
        // The casts set each holder's required type regardless of its name. messageDao must yield
        // a CollectionSyncHub, syncBackend an EventTrackingDeviceNameHelper, bleSyncAdapter a
        // LibraryEventSink, deviceDataSource an ExploreSyncDao and syncConfig a
        // DeviceSyncScheduler.
        return createDeviceSyncService(
                (SyncLockService) syncLockService.get(),
                (SyncStateStore) syncState.get(),
                (SyncLogger) syncLogger.get(),
                (CollectionSyncHub) messageDao.get(),
                (DeviceManager2) deviceAdapter.get(),
                (DeviceSyncListener) syncListener.get(),
                (SyncRequestHandler) libraryInteraction.get(),
                (AnalyticsTracker2) analyticsTracker.get(),
                (EventTrackingDeviceNameHelper) syncBackend.get(),
                (LibraryEventSink) bleSyncAdapter.get(),
                (InReachSyncHandler) inReachSync.get(),
                (GfdiSupportedCapabilityManager) capabilityManager.get(),
                (CollectionLineStore) libraryDataStore.get(),
                (ExploreSyncDao) deviceDataSource.get(),
                (MessageEligibilityChecker) messagesInteraction.get(),
                (DeviceSyncScheduler) syncConfig.get()
        );
    }
}
