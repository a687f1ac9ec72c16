/*
 * Dagger factory that assembles a DeviceSyncService from sixteen wildcard providers. get resolves
 * each provider, casts it to the type createDeviceSyncService expects and passes all sixteen by
 * position into the DeviceSyncService constructor, so one new service is built per call. Some
 * inputs come from this package's own factories and interfaces: SyncLockServiceFactory supplies a
 * SyncLockService, DeviceSyncStateFactory a SyncStateStore, and syncListener must yield a
 * DeviceSyncListener. The constructor, create, createDeviceSyncService and get share one parameter
 * order, which must change in all four together.
 */
package com.garmin.explore.sync.library.device;

import com.garmin.analytics.AnalyticsEventTracker;
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager;
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager;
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
 * As a dagger.internal.Factory, its get is what the component calls; whether the built service is
 * reused is decided by the binding's scope, not by this class.
 */
public final class DeviceSyncServiceFactory implements dagger.internal.Factory<DeviceSyncService> {
    /**
     * Provider<?> gives no compile-time type, so the casts in get are the only place each holder's
     * expected type is stated. The field declaration order is unrelated to the argument order.
     */
    public final javax.inject.Provider<?> capabilityManager;
    public final javax.inject.Provider<?> syncLockService;
    public final javax.inject.Provider<?> syncConfig;
    public final javax.inject.Provider<?> syncLogger;
    public final javax.inject.Provider<?> bleSyncAdapter;
    public final javax.inject.Provider<?> libraryDataStore;
    public final javax.inject.Provider<?> syncState;
    public final javax.inject.Provider<?> inReachSync;
    public final javax.inject.Provider<?> messagesInteraction;
    public final javax.inject.Provider<?> messageDao;
    public final javax.inject.Provider<?> syncListener;
    public final javax.inject.Provider<?> deviceAdapter;
    public final javax.inject.Provider<?> libraryInteraction;
    public final javax.inject.Provider<?> deviceDataSource;
    public final javax.inject.Provider<?> analyticsTracker;
    public final javax.inject.Provider<?> syncBackend;

    /**
     * Argument order starts with syncLockService and syncState and ends with messagesInteraction
     * and syncConfig. A swapped pair of providers compiles and only fails when get runs.
     */
    public DeviceSyncServiceFactory(
            javax.inject.Provider<?> syncLockService,
            javax.inject.Provider<?> syncState,
            javax.inject.Provider<?> syncLogger,
            javax.inject.Provider<?> messageDao,
            javax.inject.Provider<?> deviceAdapter,
            javax.inject.Provider<?> syncListener,
            javax.inject.Provider<?> libraryInteraction,
            javax.inject.Provider<?> analyticsTracker,
            javax.inject.Provider<?> syncBackend,
            javax.inject.Provider<?> bleSyncAdapter,
            javax.inject.Provider<?> inReachSync,
            javax.inject.Provider<?> capabilityManager,
            javax.inject.Provider<?> libraryDataStore,
            javax.inject.Provider<?> deviceDataSource,
            javax.inject.Provider<?> messagesInteraction,
            javax.inject.Provider<?> syncConfig
    ) {
        // Stored without null checks; a null provider throws NullPointerException only when get
        // reaches it.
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

    /**
     * Forwards the sixteen providers to the constructor unchanged and returns a new factory on
     * each call.
     */
    public static DeviceSyncServiceFactory create(
            javax.inject.Provider<?> syncLockService,
            javax.inject.Provider<?> syncState,
            javax.inject.Provider<?> syncLogger,
            javax.inject.Provider<?> messageDao,
            javax.inject.Provider<?> deviceAdapter,
            javax.inject.Provider<?> syncListener,
            javax.inject.Provider<?> libraryInteraction,
            javax.inject.Provider<?> analyticsTracker,
            javax.inject.Provider<?> syncBackend,
            javax.inject.Provider<?> bleSyncAdapter,
            javax.inject.Provider<?> inReachSync,
            javax.inject.Provider<?> capabilityManager,
            javax.inject.Provider<?> libraryDataStore,
            javax.inject.Provider<?> deviceDataSource,
            javax.inject.Provider<?> messagesInteraction,
            javax.inject.Provider<?> syncConfig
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
     * Takes resolved objects, so a caller can build a DeviceSyncService directly. The parameter
     * list mirrors the DeviceSyncService constructor position by position, so a new dependency has
     * to be inserted at the same index in both lists and in get.
     */
    public static DeviceSyncService createDeviceSyncService(
            SyncLockService syncLockService,
            SyncStateStore syncState,
            SyncLogger syncLogger,
            CollectionSyncHub messageDao,
            ExploreDeviceManager deviceAdapter,
            DeviceSyncListener syncListener,
            SyncRequestHandler libraryInteraction,
            AnalyticsEventTracker analyticsTracker,
            EventTrackingDeviceNameHelper syncBackend,
            LibraryEventSink bleSyncAdapter,
            InReachSyncHandler inReachSync,
            GfdiSupportedCapabilityManager capabilityManager,
            CollectionLineStore libraryDataStore,
            ExploreSyncDao deviceDataSource,
            MessageEligibilityChecker messagesInteraction,
            DeviceSyncScheduler syncConfig
    ) {
        // References are passed straight through with no copying or validation.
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

    /**
     * Providers resolve left to right in parameter order. If one throws or a cast fails,
     * construction stops, and the providers before it have already run. A null result passes its
     * cast and reaches the constructor as null.
     */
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
                (ExploreDeviceManager) deviceAdapter.get(),
                (DeviceSyncListener) syncListener.get(),
                (SyncRequestHandler) libraryInteraction.get(),
                (AnalyticsEventTracker) analyticsTracker.get(),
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
