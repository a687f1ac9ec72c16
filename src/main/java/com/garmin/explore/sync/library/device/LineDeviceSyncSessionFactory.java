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
 * Builds LineDeviceSyncSession.Factory, not a session. The thirteen holders are read only when
 * get() runs, and each call yields a new factory object.
 */
public final class LineDeviceSyncSessionFactory implements kf.e_2 {
    public final jg.a_2 sessionSyncer;
    public final jg.a_2 libraryDataStore;
    public final jg.a_2 activeLineDao;
    public final jg.a_2 lineDao;
    public final jg.a_2 hostSyncer;
    public final jg.a_2 activeLineTrackDao;
    public final jg.a_2 transactionDao;
    public final jg.a_2 syncLogger;
    public final jg.a_2 libraryData;
    public final jg.a_2 libraryRepository;
    public final jg.a_2 syncListener;
    public final jg.a_2 assetTrackingAdapter;
    public final jg.a_2 linesDbStore;

    /**
     * The constructor, create, createSession and get all pass arguments in this order. All holders
     * share one type, so a swap compiles and fails only as a ClassCastException in get(), or not
     * at all if the swapped types happen to match.
     */
    public LineDeviceSyncSessionFactory(
            jg.a_2 sessionSyncer,
            jg.a_2 libraryDataStore,
            jg.a_2 activeLineDao,
            jg.a_2 lineDao,
            jg.a_2 hostSyncer,
            jg.a_2 activeLineTrackDao,
            jg.a_2 transactionDao,
            jg.a_2 syncLogger,
            jg.a_2 libraryData,
            jg.a_2 libraryRepository,
            jg.a_2 syncListener,
            jg.a_2 assetTrackingAdapter,
            jg.a_2 linesDbStore
    ) {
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

    public static LineDeviceSyncSessionFactory create(
            jg.a_2 sessionSyncer,
            jg.a_2 libraryDataStore,
            jg.a_2 activeLineDao,
            jg.a_2 lineDao,
            jg.a_2 hostSyncer,
            jg.a_2 activeLineTrackDao,
            jg.a_2 transactionDao,
            jg.a_2 syncLogger,
            jg.a_2 libraryData,
            jg.a_2 libraryRepository,
            jg.a_2 syncListener,
            jg.a_2 assetTrackingAdapter,
            jg.a_2 linesDbStore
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
     * Distinct parameter types let the compiler catch most swapped arguments here.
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
        // Casts, not field names, set the required types. sessionSyncer must yield DefaultNames,
        // hostSyncer a CountDao, activeLineTrackDao a DeleteDao, libraryRepository a LineUpdater
        // and syncListener a DeviceSyncVersionProvider.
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
