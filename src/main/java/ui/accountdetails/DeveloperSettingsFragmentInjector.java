/*
 * Static setters that give a DeveloperSettingsFragment direct handles on account tokens, library
 * and message DAOs and stores, sync workers and locks, map download, import, settings and snapshot
 * components, and feature flags. Every method makes a single assignment to one fragment field with
 * no validation. The calls therefore do not depend on each other and may run in any order; a
 * repeated call keeps only the last value, and null is stored unchanged. The class is abstract
 * with only static members, and the fragment fields it writes must stay visible to this package.
 */
package ui.accountdetails;

import com.garmin.account.AccountManager;
import com.garmin.account.database.AccessTokenDao;
import com.garmin.explore.database.inreach.messages.dao.MessagesDao;
import com.garmin.explore.deviceinteraction.messages.MessagingManagerImpl;
import com.garmin.explore.library.datastore.CollectionLineStore;
import com.garmin.explore.sync.library.SyncLockService;
import com.garmin.mapengine.ImportStateHolder;
import com.synenex.map_snapshots_database.MapSnapshotCollectionDao;

import app.library.entity.DeleteDao;
import app.library.entity.ExploreSyncDao;
import app.library.entity.TransactionDao;

import map.automatic.MapAutomaticDownloadSettingsRepository;
import map.download.ExploreMapDownloadManager;
import map.preloadedmaps.ImportMapsWorker;

import app.settings.AppSettings;

import sync.InreachWebSyncWorker;
import sync.LibraryWebSyncWorker;
import sync.WebSyncSerializationFormatRepository;

import ui.accountdetails.trackeddevices.TrackedDeviceDetailsDependencies;
import ui.compose.util.CollectionRulesHelper;
import ui.map.MapDirectorySettings;
import ui.map.MapSettingsRepository;
import ui.map.MapSnapshotGeneratorAndroidVitalsTester;
import ui.map.MapSnapshotGeneratorTester;

import util.MapFeatureSettings;

public abstract class DeveloperSettingsFragmentInjector {
    public static void injectSyncCallback(DeveloperSettingsFragment developerSettingsFragment, AppSettings appSettings) {
        // AppSettings is kept as libraryPreferences here, while other fragments in this package
        // store the same type as themeStore or tracker.
        developerSettingsFragment.libraryPreferences = appSettings;
    }

    public static void injectDataStore(DeveloperSettingsFragment developerSettingsFragment, CollectionLineStore collectionLineStore) {
        // The CollectionLineStore becomes libraryDataStore.
        developerSettingsFragment.libraryDataStore = collectionLineStore;
    }

    public static void injectCollectionRules(DeveloperSettingsFragment developerSettingsFragment, CollectionRulesHelper collectionRulesHelper) {
        developerSettingsFragment.collectionRulesHelper = collectionRulesHelper;
    }

    public static void injectAccessTokenDao(DeveloperSettingsFragment developerSettingsFragment, AccessTokenDao accessTokenDao) {
        // The access token DAO and the AccountManager token retriever set below go into separate
        // fields, accessTokenDao and accessTokenRetriever.
        developerSettingsFragment.accessTokenDao = accessTokenDao;
    }

    /**
     * Takes a DeleteDao, not a worker state listener; it lands in collectionRepository.
     */
    public static void injectWorkerStateListener(DeveloperSettingsFragment developerSettingsFragment, DeleteDao deleteDao) {
        developerSettingsFragment.collectionRepository = deleteDao;
    }

    /**
     * DeveloperSettingsAdapter is stored as settingsAdapter.
     */
    public static void injectSettingsProvider(DeveloperSettingsFragment developerSettingsFragment, DeveloperSettingsAdapter developerSettingsAdapter) {
        developerSettingsFragment.settingsAdapter = developerSettingsAdapter;
    }

    public static void injectSyncHelper(DeveloperSettingsFragment developerSettingsFragment, ExploreSyncDao exploreSyncDao) {
        // Takes an ExploreSyncDao, not a sync helper, and stores it in collectionGroupRepository;
        // the DeleteDao set above uses collectionRepository.
        developerSettingsFragment.collectionGroupRepository = exploreSyncDao;
    }

    public static void injectAccessTokenRetriever(DeveloperSettingsFragment developerSettingsFragment, AccountManager.ExploreAccessTokenRetriever exploreAccessTokenRetriever) {
        developerSettingsFragment.accessTokenRetriever = exploreAccessTokenRetriever;
    }

    public static void injectMapDownloadManager(DeveloperSettingsFragment developerSettingsFragment, ExploreMapDownloadManager exploreMapDownloadManager) {
        developerSettingsFragment.mapDownloadManager = exploreMapDownloadManager;
    }

    public static void injectImportMapsWorker(DeveloperSettingsFragment developerSettingsFragment, ImportMapsWorker.CopyWorkScheduler copyWorkScheduler) {
        // This is the same CopyWorkScheduler type that AppSettingsFragmentInjector assigns to
        // importMapsWorker, held here under the same field name.
        developerSettingsFragment.importMapsWorker = copyWorkScheduler;
    }

    public static void injectMapEngine(DeveloperSettingsFragment developerSettingsFragment, ImportStateHolder importStateHolder) {
        // An ImportStateHolder from the map engine package fills mapEngineSettings.
        developerSettingsFragment.mapEngineSettings = importStateHolder;
    }

    public static void injectMapSettingsListener(DeveloperSettingsFragment developerSettingsFragment, MapDirectorySettings mapDirectorySettings) {
        // MapDirectorySettings is kept in savedTabRepository, while AppSettingsFragment keeps the
        // same type in mapImportHandler.
        developerSettingsFragment.savedTabRepository = mapDirectorySettings;
    }

    public static void injectInreachSyncListener(DeveloperSettingsFragment developerSettingsFragment, InreachWebSyncWorker.Scheduler scheduler) {
        // The inreach sync value is a Scheduler nested in InreachWebSyncWorker, and the library
        // one below is a Canceller nested in LibraryWebSyncWorker. Both are held in fields whose
        // names end in WorkerFactory.
        developerSettingsFragment.inreachWebSyncWorkerFactory = scheduler;
    }

    public static void injectLibrarySyncListener(DeveloperSettingsFragment developerSettingsFragment, LibraryWebSyncWorker.Canceller canceller) {
        developerSettingsFragment.libraryWebSyncWorkerFactory = canceller;
    }

    public static void injectMapAutoDownloadRepository(DeveloperSettingsFragment developerSettingsFragment, MapAutomaticDownloadSettingsRepository mapAutomaticDownloadSettingsRepository) {
        developerSettingsFragment.autoMapDownloadSettingsRepository = mapAutomaticDownloadSettingsRepository;
    }

    public static void injectMapSettingsRepository(DeveloperSettingsFragment developerSettingsFragment, MapSettingsRepository mapSettingsRepository) {
        developerSettingsFragment.mapSettingsRepository = mapSettingsRepository;
    }

    public static void injectMapSnapshotDao(DeveloperSettingsFragment developerSettingsFragment, MapSnapshotCollectionDao mapSnapshotCollectionDao) {
        developerSettingsFragment.mapSnapshotCollectionDao = mapSnapshotCollectionDao;
    }

    public static void injectAndroidVitalsTester(DeveloperSettingsFragment developerSettingsFragment, MapSnapshotGeneratorAndroidVitalsTester mapSnapshotGeneratorAndroidVitalsTester) {
        // Two snapshot testers are held side by side: the Android vitals variant in
        // mapSnapshotAndroidVitalsTester and the plain one, set next, in mapSnapshotTester.
        developerSettingsFragment.mapSnapshotAndroidVitalsTester = mapSnapshotGeneratorAndroidVitalsTester;
    }

    public static void injectSnapshotTester(DeveloperSettingsFragment developerSettingsFragment, MapSnapshotGeneratorTester mapSnapshotGeneratorTester) {
        developerSettingsFragment.mapSnapshotTester = mapSnapshotGeneratorTester;
    }

    public static void injectSyncScheduler(DeveloperSettingsFragment developerSettingsFragment, MapFeatureSettings mapFeatureSettings) {
        // MapFeatureSettings is stored as featureFlags; the method name refers to a sync
        // scheduler, but the argument is the settings object.
        developerSettingsFragment.featureFlags = mapFeatureSettings;
    }

    public static void injectMessagesDao(DeveloperSettingsFragment developerSettingsFragment, MessagesDao messagesDao) {
        // messagesDao and the messaging manager set next are independent fields, and either can be
        // injected without the other.
        developerSettingsFragment.messagesDao = messagesDao;
    }

    public static void injectMessagingManager(DeveloperSettingsFragment developerSettingsFragment, MessagingManagerImpl messagingManagerImpl) {
        // Takes the concrete MessagingManagerImpl rather than an interface, so the injected object
        // must be that class or a subclass of it.
        developerSettingsFragment.messagingManager = messagingManagerImpl;
    }

    public static void injectSyncLockService(DeveloperSettingsFragment developerSettingsFragment, SyncLockService syncLockService) {
        developerSettingsFragment.syncLockService = syncLockService;
    }

    public static void injectTrackedDevicesHelper(DeveloperSettingsFragment developerSettingsFragment, TrackedDeviceDetailsDependencies trackedDeviceDetailsDependencies) {
        // TrackedDeviceDetailsDependencies is kept in trackedDeviceDetailsFactory.
        developerSettingsFragment.trackedDeviceDetailsFactory = trackedDeviceDetailsDependencies;
    }

    public static void injectNetworkState(DeveloperSettingsFragment developerSettingsFragment, TransactionDao transactionDao) {
        // Takes a TransactionDao, not a network state, and stores it in syncTransactionRepository.
        developerSettingsFragment.syncTransactionRepository = transactionDao;
    }

    public static void injectSerializationRepository(DeveloperSettingsFragment developerSettingsFragment, WebSyncSerializationFormatRepository webSyncSerializationFormatRepository) {
        // WebSyncSerializationFormatRepository fills webSyncFormatRepository.
        developerSettingsFragment.webSyncFormatRepository = webSyncSerializationFormatRepository;
    }
}
