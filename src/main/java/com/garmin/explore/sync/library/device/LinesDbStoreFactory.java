/*
 * Dagger factory that assembles a LinesDbStore from seven wildcard providers. get resolves and
 * casts each one and passes them by position through createStore to the LinesDbStore constructor,
 * building a new store per call. The resulting LinesDbStore is the type
 * LineDeviceSyncSessionFactory requires from its linesDbStore provider. Names differ from the
 * required types: activeLineTrackDao yields a RealtimePointDao, activeLineConfig an
 * ActiveLine.ActiveLineCallback and libraryRepository a LineUpdater.
 */
package com.garmin.explore.sync.library.device;

import com.garmin.assettracking.sync.AssetTrackingSyncAdapter;
import com.garmin.explore.activeline.database.ActiveLine;
import com.garmin.explore.activeline.database.ActiveLineDao;
import com.garmin.explore.activeline.database.RealtimePointDao;
import com.garmin.explore.library.datastore.CollectionLineStore;
import com.garmin.explore.library.datastore.LineUpdater;
import com.garmin.explore.sync.logging.SyncLogger;

/**
 * As a dagger.internal.Factory, its get is what the component calls; whether the store is reused
 * depends on the binding's scope.
 */
public final class LinesDbStoreFactory implements dagger.internal.Factory<LinesDbStore> {
    public final javax.inject.Provider<?> activeLineConfig;
    public final javax.inject.Provider<?> activeLineDao;
    public final javax.inject.Provider<?> activeLineTrackDao;
    public final javax.inject.Provider<?> assetTrackingAdapter;
    public final javax.inject.Provider<?> libraryDataStore;
    public final javax.inject.Provider<?> libraryRepository;
    public final javax.inject.Provider<?> syncLogger;

    /**
     * Constructor order is libraryDataStore, activeLineDao, assetTrackingAdapter,
     * libraryRepository, activeLineTrackDao, activeLineConfig, syncLogger, which differs from the
     * field declaration order; create, createStore and get all follow this parameter order.
     */
    public LinesDbStoreFactory(
            javax.inject.Provider<?> libraryDataStore,
            javax.inject.Provider<?> activeLineDao,
            javax.inject.Provider<?> assetTrackingAdapter,
            javax.inject.Provider<?> libraryRepository,
            javax.inject.Provider<?> activeLineTrackDao,
            javax.inject.Provider<?> activeLineConfig,
            javax.inject.Provider<?> syncLogger
    ) {
        this.libraryDataStore = libraryDataStore;
        this.activeLineDao = activeLineDao;
        this.assetTrackingAdapter = assetTrackingAdapter;
        this.libraryRepository = libraryRepository;
        this.activeLineTrackDao = activeLineTrackDao;
        this.activeLineConfig = activeLineConfig;
        this.syncLogger = syncLogger;
    }

    public static LinesDbStoreFactory create(
            javax.inject.Provider<?> libraryDataStore,
            javax.inject.Provider<?> activeLineDao,
            javax.inject.Provider<?> assetTrackingAdapter,
            javax.inject.Provider<?> libraryRepository,
            javax.inject.Provider<?> activeLineTrackDao,
            javax.inject.Provider<?> activeLineConfig,
            javax.inject.Provider<?> syncLogger
    ) {
        return new LinesDbStoreFactory(
                libraryDataStore,
                activeLineDao,
                assetTrackingAdapter,
                libraryRepository,
                activeLineTrackDao,
                activeLineConfig,
                syncLogger
        );
    }

    /**
     * Builds the store from resolved objects with no providers, passing them to the LinesDbStore
     * constructor in the same positions.
     */
    public static LinesDbStore createStore(
            CollectionLineStore libraryDataStore,
            ActiveLineDao activeLineDao,
            AssetTrackingSyncAdapter assetTrackingAdapter,
            LineUpdater libraryRepository,
            RealtimePointDao activeLineTrackDao,
            ActiveLine.ActiveLineCallback activeLineConfig,
            SyncLogger syncLogger
    ) {
        return new LinesDbStore(
                libraryDataStore,
                activeLineDao,
                assetTrackingAdapter,
                libraryRepository,
                activeLineTrackDao,
                activeLineConfig,
                syncLogger
        );
    }

    @Override
    public LinesDbStore get() {
        // Providers resolve left to right. A mismatched binding throws ClassCastException here,
        // and a null result reaches the constructor unchanged.
        return createStore(
                (CollectionLineStore) libraryDataStore.get(),
                (ActiveLineDao) activeLineDao.get(),
                (AssetTrackingSyncAdapter) assetTrackingAdapter.get(),
                (LineUpdater) libraryRepository.get(),
                (RealtimePointDao) activeLineTrackDao.get(),
                (ActiveLine.ActiveLineCallback) activeLineConfig.get(),
                (SyncLogger) syncLogger.get()
        );
    }
}
