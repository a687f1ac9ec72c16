/*
 * Dagger factory whose product is a LineDeviceSyncSession.Factory rather than a session. get
 * resolves thirteen wildcard providers, casts each and passes them by position through
 * createSession into the LineDeviceSyncSession.Factory constructor, making a new one per call. One
 * input is the LinesDbStore built by LinesDbStoreFactory, which already takes a
 * CollectionLineStore, ActiveLineDao, LineUpdater, AssetTrackingSyncAdapter and SyncLogger. This
 * factory receives those same types again directly, so whether both paths see one instance depends
 * on how those bindings are scoped.
 */
package com.garmin.explore.sync.library.device;

import com.garmin.assettracking.sync.AssetTrackingSyncAdapter;
import com.garmin.explore.library.datastore.LineUpdater;
import com.garmin.explore.library.datastore.CollectionLineStore;
import com.garmin.explore.activeline.database.ActiveLineDao;
import com.garmin.explore.sync.logging.SyncLogger;

import app.library.entity.CountDao;
import app.library.entity.DeleteDao;
import app.library.entity.LineDao;
import app.library.entity.TransactionDao;

import librarydata.LineDataStore;

/**
 * Implements dagger.internal.Factory, so the component calls get to obtain a
 * LineDeviceSyncSession.Factory.
 */
public final class LineDeviceSyncSessionFactory implements dagger.internal.Factory<LineDeviceSyncSession.Factory> {
    /**
     * Names do not describe the types get requires: sessionSyncer must yield DefaultNames,
     * hostSyncer a CountDao, activeLineTrackDao a DeleteDao, libraryRepository a LineUpdater and
     * syncListener a DeviceSyncVersionProvider.
     */
    public final javax.inject.Provider<?> sessionSyncer;
    public final javax.inject.Provider<?> libraryDataStore;
    public final javax.inject.Provider<?> activeLineDao;
    public final javax.inject.Provider<?> lineDao;
    public final javax.inject.Provider<?> hostSyncer;
    public final javax.inject.Provider<?> activeLineTrackDao;
    public final javax.inject.Provider<?> transactionDao;
    public final javax.inject.Provider<?> syncLogger;
    public final javax.inject.Provider<?> libraryData;
    public final javax.inject.Provider<?> libraryRepository;
    public final javax.inject.Provider<?> syncListener;
    public final javax.inject.Provider<?> assetTrackingAdapter;
    public final javax.inject.Provider<?> linesDbStore;

    /**
     * Here parameter order equals field declaration order, and create, createSession and get use
     * the same sequence. Keep all four aligned when adding a dependency, since swapped raw
     * providers still compile.
     */
    public LineDeviceSyncSessionFactory(
            javax.inject.Provider<?> sessionSyncer,
            javax.inject.Provider<?> libraryDataStore,
            javax.inject.Provider<?> activeLineDao,
            javax.inject.Provider<?> lineDao,
            javax.inject.Provider<?> hostSyncer,
            javax.inject.Provider<?> activeLineTrackDao,
            javax.inject.Provider<?> transactionDao,
            javax.inject.Provider<?> syncLogger,
            javax.inject.Provider<?> libraryData,
            javax.inject.Provider<?> libraryRepository,
            javax.inject.Provider<?> syncListener,
            javax.inject.Provider<?> assetTrackingAdapter,
            javax.inject.Provider<?> linesDbStore
    ) {
        // No null checks; a null provider fails with NullPointerException only when get calls it.
        this.sessionSyncer = sessionSyncer;
        this.libraryDataStore = libraryDataStore;
        this.activeLineDao = activeLineDao;
        this.lineDao = lineDao;
        this.hostSyncer = hostSyncer;
        this.activeLineTrackDao = activeLineTrackDao;
        this.transactionDao = transactionDao;
        this.syncLogger = syncLogger;
        this.libraryData = libraryData;
        this.libraryRepository = libraryRepository;
        this.syncListener = syncListener;
        this.assetTrackingAdapter = assetTrackingAdapter;
        this.linesDbStore = linesDbStore;
    }

    /**
     * Returns a new factory wrapping the given providers each time; nothing is cached.
     */
    public static LineDeviceSyncSessionFactory create(
            javax.inject.Provider<?> sessionSyncer,
            javax.inject.Provider<?> libraryDataStore,
            javax.inject.Provider<?> activeLineDao,
            javax.inject.Provider<?> lineDao,
            javax.inject.Provider<?> hostSyncer,
            javax.inject.Provider<?> activeLineTrackDao,
            javax.inject.Provider<?> transactionDao,
            javax.inject.Provider<?> syncLogger,
            javax.inject.Provider<?> libraryData,
            javax.inject.Provider<?> libraryRepository,
            javax.inject.Provider<?> syncListener,
            javax.inject.Provider<?> assetTrackingAdapter,
            javax.inject.Provider<?> linesDbStore
    ) {
        return new LineDeviceSyncSessionFactory(
                sessionSyncer,
                libraryDataStore,
                activeLineDao,
                lineDao,
                hostSyncer,
                activeLineTrackDao,
                transactionDao,
                syncLogger,
                libraryData,
                libraryRepository,
                syncListener,
                assetTrackingAdapter,
                linesDbStore
        );
    }

    /**
     * Lets a caller build the result from resolved objects without providers; the arguments go to
     * the LineDeviceSyncSession.Factory constructor in the same positions.
     */
    public static LineDeviceSyncSession.Factory createSession(
            DefaultNames sessionSyncer,
            CollectionLineStore libraryDataStore,
            ActiveLineDao activeLineDao,
            LineDao lineDao,
            CountDao hostSyncer,
            DeleteDao activeLineTrackDao,
            TransactionDao transactionDao,
            SyncLogger syncLogger,
            LineDataStore libraryData,
            LineUpdater libraryRepository,
            DeviceSyncVersionProvider syncListener,
            AssetTrackingSyncAdapter assetTrackingAdapter,
            LinesDbStore linesDbStore
    ) {
        // Each reference is handed over as is, without copies or checks.
        return new LineDeviceSyncSession.Factory(
                sessionSyncer,
                libraryDataStore,
                activeLineDao,
                lineDao,
                hostSyncer,
                activeLineTrackDao,
                transactionDao,
                syncLogger,
                libraryData,
                libraryRepository,
                syncListener,
                assetTrackingAdapter,
                linesDbStore
        );
    }

    @Override
    public LineDeviceSyncSession.Factory get() {
        // Resolves providers left to right. A provider bound to another type throws
        // ClassCastException here, and a null result passes its cast unchanged. A failure partway
        // leaves the earlier providers already resolved.
        return createSession(
                (DefaultNames) sessionSyncer.get(),
                (CollectionLineStore) libraryDataStore.get(),
                (ActiveLineDao) activeLineDao.get(),
                (LineDao) lineDao.get(),
                (CountDao) hostSyncer.get(),
                (DeleteDao) activeLineTrackDao.get(),
                (TransactionDao) transactionDao.get(),
                (SyncLogger) syncLogger.get(),
                (LineDataStore) libraryData.get(),
                (LineUpdater) libraryRepository.get(),
                (DeviceSyncVersionProvider) syncListener.get(),
                (AssetTrackingSyncAdapter) assetTrackingAdapter.get(),
                (LinesDbStore) linesDbStore.get()
        );
    }
}
