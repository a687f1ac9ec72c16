/*
 * Dagger factory that produces a CollectionDatabaseSyncAdapter from twelve providers. get() calls
 * each provider in order, casts the results to the twelve types newInstance expects, and returns a
 * new adapter each time. The static of and newInstance methods offer the same construction,
 * starting from providers or from resolved values.
 */
package com.garmin.explore.sync.library.web;

import com.garmin.account.database.CustomerInfoDao;
import com.garmin.explore.library.datastore.CollectionLineStore;
import com.garmin.explore.sync.logging.SyncLogger;

import javax.inject.Provider;

import dagger.internal.Factory;

import librarydata.LineDataStore;

import app.library.entity.CollectionDao;
import app.library.entity.CountDao;
import app.library.entity.DeleteDao;
import app.library.entity.ImportExportRepository;
import app.library.entity.LineDao;
import app.library.entity.SyncDao;
import app.library.entity.TransactionDao;

import com.garmin.explore.sync.library.device.SyncStateStore;

public final class CollectionDatabaseSyncAdapterFactory implements Factory<CollectionDatabaseSyncAdapter> {
    /**
     * Provider fields are bound by number: provider1 supplies the ImportExportRepository,
     * provider2 the CollectionLineStore, and so on up to provider12, which supplies the
     * SyncStateStore.
     */
    public final Provider provider1;
    public final Provider provider10;
    public final Provider provider11;
    public final Provider provider12;
    public final Provider provider2;
    public final Provider provider3;
    public final Provider provider4;
    public final Provider provider5;
    public final Provider provider6;
    public final Provider provider7;
    public final Provider provider8;
    public final Provider provider9;

    /**
     * Keeps the twelve providers without resolving them. Nothing is checked here, so a null or
     * wrongly typed provider surfaces only inside get().
     */
    public CollectionDatabaseSyncAdapterFactory(Provider provider1, Provider provider2, Provider provider3,
                                                Provider provider4, Provider provider5, Provider provider6,
                                                Provider provider7, Provider provider8, Provider provider9,
                                                Provider provider10, Provider provider11, Provider provider12) {
        this.provider1 = provider1;
        this.provider2 = provider2;
        this.provider3 = provider3;
        this.provider4 = provider4;
        this.provider5 = provider5;
        this.provider6 = provider6;
        this.provider7 = provider7;
        this.provider8 = provider8;
        this.provider9 = provider9;
        this.provider10 = provider10;
        this.provider11 = provider11;
        this.provider12 = provider12;
    }

    /**
     * Each call resolves all twelve providers, left to right, and builds a fresh adapter. A
     * provider whose value is not of the expected type throws ClassCastException at its cast.
     */
    @Override
    public CollectionDatabaseSyncAdapter get() {
        return newInstance((ImportExportRepository) this.provider1.get(), (CollectionLineStore) this.provider2.get(),
                (DeleteDao) this.provider3.get(), (CountDao) this.provider4.get(),
                (TransactionDao) this.provider5.get(), (CollectionDao) this.provider6.get(),
                (LineDao) this.provider7.get(), (LineDataStore) this.provider8.get(),
                (SyncDao) this.provider9.get(), (CustomerInfoDao) this.provider10.get(),
                (SyncLogger) this.provider11.get(), (SyncStateStore) this.provider12.get());
    }

    /**
     * Takes the same argument order as the constructor. Every parameter is a raw Provider, so the
     * compiler cannot catch two swapped arguments.
     */
    public static CollectionDatabaseSyncAdapterFactory of(
            Provider provider1, Provider provider2, Provider provider3, Provider provider4,
            Provider provider5, Provider provider6, Provider provider7, Provider provider8,
            Provider provider9, Provider provider10, Provider provider11, Provider provider12) {
        return new CollectionDatabaseSyncAdapterFactory(provider1, provider2, provider3, provider4,
                provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12);
    }

    /**
     * Passes the twelve dependencies straight to the CollectionDatabaseSyncAdapter constructor in
     * the same order, for callers whose values are already resolved.
     */
    public static CollectionDatabaseSyncAdapter newInstance(
            ImportExportRepository importExportRepository, CollectionLineStore collectionLineStore,
            DeleteDao deleteDao, CountDao countDao, TransactionDao transactionDao,
            CollectionDao collectionDao, LineDao lineDao, LineDataStore lineDataStore,
            SyncDao syncDao, CustomerInfoDao customerInfoDao, SyncLogger syncLogger,
            SyncStateStore syncStateStore) {
        return new CollectionDatabaseSyncAdapter(importExportRepository, collectionLineStore, deleteDao,
                countDao, transactionDao, collectionDao, lineDao, lineDataStore, syncDao,
                customerInfoDao, syncLogger, syncStateStore);
    }
}
