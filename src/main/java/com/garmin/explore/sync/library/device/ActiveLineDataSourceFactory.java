/*
 * Dagger factory that assembles an ActiveLineDataSource from five providers. get resolves and
 * casts each one and passes them by position through createDataSource to the constructor, building
 * a new data source on every call. Several names differ from the required types, so go by the
 * casts: activeLineTrackDao yields a RealtimePointDao, libraryData a LineDataStore and
 * activeLineRecordDao an ActiveLineSettingsDao.
 */
package com.garmin.explore.sync.library.device;

import com.garmin.explore.activeline.database.ActiveLineDao;
import com.garmin.explore.activeline.database.ActiveLineSettingsDao;
import com.garmin.explore.activeline.database.RealtimePointDao;
import com.garmin.explore.library.datastore.CollectionLineStore;

import dagger.internal.Factory;

import javax.inject.Provider;

import librarydata.LineDataStore;

public final class ActiveLineDataSourceFactory implements Factory<ActiveLineDataSource> {
    public final Provider activeLineDao;
    public final Provider activeLineTrackDao;
    public final Provider libraryData;
    public final Provider libraryDataStore;
    public final Provider activeLineRecordDao;

    /**
     * The fourth parameter is activeLineRecordDao and the fifth is libraryDataStore, the reverse
     * of the field declaration order; create, createDataSource and get all follow this parameter
     * order.
     */
    public ActiveLineDataSourceFactory(
            Provider activeLineDao,
            Provider activeLineTrackDao,
            Provider libraryData,
            Provider activeLineRecordDao,
            Provider libraryDataStore
    ) {
        this.activeLineDao = activeLineDao;
        this.activeLineTrackDao = activeLineTrackDao;
        this.libraryData = libraryData;
        this.activeLineRecordDao = activeLineRecordDao;
        this.libraryDataStore = libraryDataStore;
    }

    public static ActiveLineDataSourceFactory create(
            Provider activeLineDao,
            Provider activeLineTrackDao,
            Provider libraryData,
            Provider activeLineRecordDao,
            Provider libraryDataStore
    ) {
        return new ActiveLineDataSourceFactory(
                activeLineDao,
                activeLineTrackDao,
                libraryData,
                activeLineRecordDao,
                libraryDataStore
        );
    }

    /**
     * Builds the data source from objects already in hand, with no providers involved.
     */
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
        // A provider bound to another type makes its cast throw ClassCastException; null results
        // pass through to the constructor unchanged.
        return createDataSource(
                (ActiveLineDao) activeLineDao.get(),
                (RealtimePointDao) activeLineTrackDao.get(),
                (LineDataStore) libraryData.get(),
                (ActiveLineSettingsDao) activeLineRecordDao.get(),
                (CollectionLineStore) libraryDataStore.get()
        );
    }
}
