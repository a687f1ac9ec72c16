/*
 * Supplies CollectionSyncHub instances to Dagger through its Factory interface. Twenty Provider
 * objects are captured at construction. get() resolves each one, casts it to the type its slot
 * needs and hands all twenty to createSession, which calls the CollectionSyncHub constructor. The
 * static of method builds the factory with the same argument order, and createSession can be
 * called on its own when the dependencies are already in hand. The final provider fields are the
 * only state, and nothing is cached between calls.
 */
package com.garmin.explore.sync.library.device;

import android.content.Context;

import com.garmin.analytics.AnalyticsEventTracker;
import com.garmin.assettracking.sync.AssetTrackingSyncAdapter;
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager;
import com.garmin.explore.deviceinteraction.pairing.CollectionDatabaseDelegate;
import com.garmin.explore.library.datastore.CollectionLineStore;
import com.garmin.explore.sync.logging.SyncLogger;

import javax.inject.Provider;

import dagger.internal.Factory;

import app.library.entity.CollectionDao;
import app.library.entity.CountDao;
import app.library.entity.DeleteDao;
import app.library.entity.ExploreSyncDao;
import app.library.entity.ImportExportRepository;
import app.library.entity.SyncSession;
import app.library.entity.TransactionDao;

import featureflags.LibraryEventSink;

import app.library.di.SyncLibraryMapper;

/**
 * Callers only see get(). Each provider is tied to a CollectionSyncHub constructor argument by its
 * position in the argument list.
 */
public final class CollectionSyncHubFactory implements Factory<CollectionSyncHub> {
    /**
     * Fields are numbered by constructor position: provider1 holds the first constructor argument
     * and provider20 the last. They are declared in string order, so provider10 to provider19 sit
     * between provider1 and provider2. Declaration order has no effect on wiring.
     */
    public final Provider provider1;
    public final Provider provider10;
    public final Provider provider11;
    public final Provider provider12;
    public final Provider provider13;
    public final Provider provider14;
    public final Provider provider15;
    public final Provider provider16;
    public final Provider provider17;
    public final Provider provider18;
    public final Provider provider19;
    public final Provider provider2;
    public final Provider provider20;
    public final Provider provider3;
    public final Provider provider4;
    public final Provider provider5;
    public final Provider provider6;
    public final Provider provider7;
    public final Provider provider8;
    public final Provider provider9;

    /**
     * Stores each provider in the field of the same position without calling it, so no dependency
     * is created and nothing is null-checked here. A null provider only fails with
     * NullPointerException when get() reaches it. Example: the third argument, lineStore, lands in
     * provider3 and is later cast to CollectionLineStore.
     */
    public CollectionSyncHubFactory(Provider syncSession, Provider syncLog, Provider lineStore,
                                         Provider syncDao, Provider deleteDao, Provider importExportRepository,
                                         Provider transactionDao, Provider countDao, Provider collectionDao,
                                         Provider libraryMapper, Provider syncLogger, Provider activeLineDataSource,
                                         Provider messageEncoderServiceFactory, Provider reconciliationService,
                                         Provider messageSchedulerFactory, Provider analyticsTracker,
                                         Provider pairingController, Provider capabilityManager,
                                         Provider lineEventSink, Provider context) {
        this.provider1 = syncSession;
        this.provider2 = syncLog;
        this.provider3 = lineStore;
        this.provider4 = syncDao;
        this.provider5 = deleteDao;
        this.provider6 = importExportRepository;
        this.provider7 = transactionDao;
        this.provider8 = countDao;
        this.provider9 = collectionDao;
        this.provider10 = libraryMapper;
        this.provider11 = syncLogger;
        this.provider12 = activeLineDataSource;
        this.provider13 = messageEncoderServiceFactory;
        this.provider14 = reconciliationService;
        this.provider15 = messageSchedulerFactory;
        this.provider16 = analyticsTracker;
        this.provider17 = pairingController;
        this.provider18 = capabilityManager;
        this.provider19 = lineEventSink;
        this.provider20 = context;
    }

    /**
     * Providers are resolved from provider1 through provider20, left to right, as Java evaluates
     * arguments. If one provider throws, those before it have already been called and those after
     * it have not.
     */
    @Override
    public CollectionSyncHub get() {
        // The cast decides what each provider must supply, not the parameter name. For example,
        // provider1 must yield DefaultNames, provider2 SyncSession, provider13
        // LineDeviceSyncSession.Factory, provider14 AssetTrackingSyncAdapter and provider15
        // ExploreSyncMessageScheduler. All twenty providers are resolved on every call and a new
        // CollectionSyncHub is built each time. A provider wired into the wrong slot fails here
        // with ClassCastException.
        return createSession(
                (DefaultNames) this.provider1.get(), (SyncSession) this.provider2.get(),
                (CollectionLineStore) this.provider3.get(), (ExploreSyncDao) this.provider4.get(),
                (DeleteDao) this.provider5.get(), (ImportExportRepository) this.provider6.get(),
                (TransactionDao) this.provider7.get(), (CountDao) this.provider8.get(),
                (CollectionDao) this.provider9.get(), (SyncLibraryMapper) this.provider10.get(),
                (SyncLogger) this.provider11.get(), (ActiveLineDataSource) this.provider12.get(),
                (LineDeviceSyncSession.Factory) this.provider13.get(),
                (AssetTrackingSyncAdapter) this.provider14.get(),
                (ExploreSyncMessageScheduler) this.provider15.get(),
                (AnalyticsEventTracker) this.provider16.get(),
                (CollectionDatabaseDelegate) this.provider17.get(),
                (GfdiSupportedCapabilityManager) this.provider18.get(),
                (LibraryEventSink) this.provider19.get(),
                (Context) this.provider20.get());
    }

    /**
     * Static shorthand for the constructor, with the identical twenty-argument order. Because
     * every parameter is a raw Provider, swapping two arguments still compiles and only fails at
     * the casts in get().
     */
    public static CollectionSyncHubFactory of(
            Provider syncSession, Provider syncLog, Provider lineStore, Provider syncDao,
            Provider deleteDao, Provider importExportRepository, Provider transactionDao,
            Provider countDao, Provider collectionDao, Provider libraryMapper, Provider syncLogger,
            Provider activeLineDataSource, Provider messageEncoderServiceFactory,
            Provider reconciliationService, Provider messageSchedulerFactory, Provider analyticsTracker,
            Provider pairingController, Provider capabilityManager, Provider lineEventSink, Provider context) {
        return new CollectionSyncHubFactory(syncSession, syncLog, lineStore, syncDao, deleteDao,
                importExportRepository, transactionDao, countDao, collectionDao, libraryMapper, syncLogger,
                activeLineDataSource, messageEncoderServiceFactory, reconciliationService, messageSchedulerFactory,
                analyticsTracker, pairingController, capabilityManager, lineEventSink, context);
    }

    /**
     * Builds a hub directly from already resolved dependencies, for callers that bypass the
     * providers. Arguments are forwarded in the same order to the CollectionSyncHub constructor.
     * The parameter names here follow the provider slots rather than the types: syncSession is a
     * DefaultNames and syncLog is a SyncSession.
     */
    public static CollectionSyncHub createSession(
            DefaultNames syncSession, SyncSession syncLog, CollectionLineStore lineStore,
            ExploreSyncDao syncDao, DeleteDao deleteDao, ImportExportRepository importExportRepository,
            TransactionDao transactionDao, CountDao countDao, CollectionDao collectionDao,
            SyncLibraryMapper libraryMapper, SyncLogger syncLogger, ActiveLineDataSource activeLineDataSource,
            LineDeviceSyncSession.Factory messageEncoderServiceFactory,
            AssetTrackingSyncAdapter reconciliationService,
            ExploreSyncMessageScheduler messageSchedulerFactory,
            AnalyticsEventTracker analyticsTracker, CollectionDatabaseDelegate pairingController,
            GfdiSupportedCapabilityManager capabilityManager, LibraryEventSink lineEventSink,
            Context context) {
        return new CollectionSyncHub(
                syncSession, syncLog, lineStore, syncDao, deleteDao, importExportRepository,
                transactionDao, countDao, collectionDao, libraryMapper, syncLogger,
                activeLineDataSource, messageEncoderServiceFactory, reconciliationService,
                messageSchedulerFactory, analyticsTracker, pairingController, capabilityManager,
                lineEventSink, context);
    }
}
