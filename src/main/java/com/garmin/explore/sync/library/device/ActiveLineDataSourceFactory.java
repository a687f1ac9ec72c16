package com.garmin.explore.sync.library.device;

import com.garmin.explore.activeline.database.ActiveLineDao;
import com.garmin.explore.activeline.database.ActiveLineSettingsDao;
import com.garmin.explore.activeline.database.RealtimePointDao;
import com.garmin.explore.library.datastore.CollectionLineStore;

import librarydata.LineDataStore;

/**
 * Builds a new ActiveLineDataSource on every get() from five holders that are read at that moment.
 */
public final class ActiveLineDataSourceFactory implements kf.e_2 {
    public final jg.a_2 activeLineDao;
    public final jg.a_2 activeLineTrackDao;
    public final jg.a_2 libraryData;
    public final jg.a_2 libraryDataStore;
    public final jg.a_2 activeLineRecordDao;

    /**
     * The order is activeLineDao, activeLineTrackDao, libraryData, activeLineRecordDao,
     * libraryDataStore. create, createDataSource and get repeat it positionally.
     */
    public ActiveLineDataSourceFactory(
            jg.a_2 activeLineDao,
            jg.a_2 activeLineTrackDao,
            jg.a_2 libraryData,
            jg.a_2 activeLineRecordDao,
            jg.a_2 libraryDataStore
    ) {
        this.activeLineDao = activeLineDao;
        this.activeLineTrackDao = activeLineTrackDao;
        this.libraryData = libraryData;
        this.activeLineRecordDao = activeLineRecordDao;
        this.libraryDataStore = libraryDataStore;
    }

    public static ActiveLineDataSourceFactory create(
            jg.a_2 activeLineDao,
            jg.a_2 activeLineTrackDao,
            jg.a_2 libraryData,
            jg.a_2 activeLineRecordDao,
            jg.a_2 libraryDataStore
    ) {
        return new ActiveLineDataSourceFactory(
                activeLineDao,
                activeLineTrackDao,
                libraryData,
                activeLineRecordDao,
                libraryDataStore
        );
    }

    public static ActiveLineDataSource createDataSource(
            ActiveLineDao activeLineDao,
            RealtimePointDao activeLineTrackDao,
            LineDataStore libraryData,
            ActiveLineSettingsDao activeLineRecordDao,
            CollectionLineStore libraryDataStore
    ) {
        return new ActiveLineDataSource(
                activeLineDao,
                activeLineTrackDao,
                libraryData,
                activeLineRecordDao,
                libraryDataStore
        );
    }

    @Override
    public ActiveLineDataSource get() {
        // activeLineTrackDao must yield a RealtimePointDao and activeLineRecordDao an
        // ActiveLineSettingsDao. Any other type fails here with ClassCastException.
        return createDataSource(
                (ActiveLineDao) activeLineDao.get(),
                (RealtimePointDao) activeLineTrackDao.get(),
                (LineDataStore) libraryData.get(),
                (ActiveLineSettingsDao) activeLineRecordDao.get(),
                (CollectionLineStore) libraryDataStore.get()
        );
    }
}
