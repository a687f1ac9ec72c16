/*
 * Builds an ExploreAccountService by resolving 52 dependency providers and handing their values,
 * in one fixed order, to its constructor. A caller first builds the factory through create or the
 * constructor, and these store the providers by position. Each get() call then reads every
 * provider once, casts each value to the type its slot expects, and passes the results to
 * createExploreAccountService, which calls new. The slot order is shared by the constructor, the
 * fields, the cast list in get() and the parameter list of createExploreAccountService, so a
 * reorder in one of them must be made in all four.
 */
package ui.devices;

import android.content.Context;

import com.garmin.account.AccountManager;
import com.garmin.account.DeviceAssetTrackingManager;
import com.garmin.account.database.CustomerDatabaseDaos;
import com.garmin.account.database.RegisteredDeviceDao;
import com.garmin.account.network.HttpChainTransformers;
import com.garmin.account.network.OAuthClientIdDataStore;
import com.garmin.device.pairing.database.ConnectCapabilitiesDao;
import com.garmin.device.pairing.database.DeviceXmlHistoryDao;
import com.garmin.device.pairing.database.OrphanDeviceDao;
import com.garmin.device.pairing.database.SoftwareUpdateNotesDao;
import com.garmin.explore.cache.database.LineStatsDao;
import com.garmin.explore.deviceinteraction.ExploreActionListener;
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager;
import com.garmin.explore.library.database.CollectionDatabase;
import com.garmin.explore.sync.library.SyncLockService;
import com.garmin.explore.sync.library.device.ActiveLineDataSource;
import com.garmin.explore.sync.library.device.DeviceSyncService;
import com.synenex.map_snapshots_database.MapSnapshotCollectionDao;

import cloudstorage.AccountDataCloudRepository;

import devices.messages.MessengerIntegrationService;

import geolocation.GeolocationPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;

import app.library.entity.CollectionDao;
import app.library.entity.SyncSession;

import librarydata.LineDataStore;

import location.WebDeviceLocationService;

import map.preloadedmaps.ImportMapsWorker;

import app.messages.database.MessagesDatabaseAccessor;

import app.settings.AppSettings;

import sync.InreachWebSyncWorker;
import sync.LibraryWebSyncWorker;

import app.tracking.TrackedDeviceDao;

import ui.accountdetails.MapShareStore;
import ui.feedback.FeedbackTriggersRepository;
import ui.map.MapDirectorySettings;
import ui.map.MapSettingsRepository;
import ui.map.mapsettings.collectionfilters.CollectionFilterRepository;
import ui.messages.MessageLocationSettings;
import ui.messages.SharedPrefsCleaner;
import ui.util.SearchSettingsSharedPreferencesRepository;

import util.AddToCollectionPrompt;
import util.DataConsentRepository;
import util.DevicePairingCache;
import util.ExploreWeatherHelperImpl;
import util.LegacyAuthRepository;
import util.MapFeatureSettings;
import util.MultiDevicePrefs;
import util.OnboardingPrefs;
import util.SeenHandheldPairingRepository;
import util.SeenNewFeaturesRepository;
import util.SimultaneousTrackingPrefs;

import weather.WeatherDatabaseWrapper;

/**
 * Builds an ExploreAccountService from 52 stored handles. Every handle is typed Provider, so the
 * compiler cannot tell when a handle is wired into the wrong slot. The mistake shows up only as a
 * ClassCastException the first time get() runs.
 */
public final class ExploreAccountServiceFactory implements Factory<ExploreAccountService> {
  /**
   * Slot 1; get() casts its value to ExploreDeviceManager. Each field below is fixed by its slot
   * number, not by its name, so the name alone does not tell which type get() expects.
   */
  public final Provider deviceInteractionAdapterProvider;
  public final Provider syncLockServiceProvider;
  /**
   * Slot 3; get() casts its value to CollectionDao, and createExploreAccountService passes it on
   * as its accountSession argument.
   */
  public final Provider accountSessionProvider;
  public final Provider collectionDatabaseProvider;
  public final Provider registeredDeviceDaoProvider;
  /**
   * Slot 6; cast to the nested type AccountManager.ExploreAccessTokenRetriever, so the bound
   * provider must yield that type or a subtype.
   */
  public final Provider accessTokenProvider;
  public final Provider httpChainTransformersProvider;
  /**
   * Slot 8; cast to OAuthClientIdDataStore and passed on as accountNetworkClient.
   */
  public final Provider accountNetworkClientProvider;
  /**
   * Slot 9; cast to LineDataStore and passed on as the libraryDatabase argument.
   */
  public final Provider librayDatabaseProvider;
  public final Provider geolocationPreferencesProvider;
  /**
   * Slot 11; cast to CollectionFilterRepository.
   */
  public final Provider libraryFiltersSettingsProvider;
  /**
   * Slot 12; cast to MapShareStore.
   */
  public final Provider accountDetailsPresenterProvider;
  public final Provider accountDataCloudRepositoryProvider;
  public final Provider appSettingsProvider;
  public final Provider feedbackTriggersProvider;
  /**
   * Slot 16; cast to MapFeatureSettings and passed on as userDataPreferences.
   */
  public final Provider userDataProvider;
  /**
   * Slot 17; cast to OnboardingPrefs.
   */
  public final Provider deviceCapabilitiesSourceProvider;
  /**
   * Slot 18; cast to SharedPrefsCleaner.
   */
  public final Provider messageRepositoryProvider;
  /**
   * Slot 19; cast to CustomerDatabaseDaos.
   */
  public final Provider accountDatabaseProvider;
  /**
   * Slot 20; cast to LibraryWebSyncWorker.Canceller, while the neighbouring slot 21 is cast to
   * InreachWebSyncWorker.Scheduler, so these two slots are not interchangeable.
   */
  public final Provider libraryWebSyncWorkerSchedulerProvider;
  public final Provider inreachWebSyncWorkerSchedulerProvider;
  public final Provider activeLineDataSourceProvider;
  /**
   * Slot 23; cast to LineStatsDao.
   */
  public final Provider cacheDetailsProvider;
  /**
   * Slot 24; cast to MessagesDatabaseAccessor.
   */
  public final Provider messagesDaoProvider;
  /**
   * Slot 25; cast to WeatherDatabaseWrapper.
   */
  public final Provider weatherDaoProvider;
  /**
   * Slot 26; cast to MessageLocationSettings.
   */
  public final Provider messageActivationProvider;
  public final Provider deviceSyncServiceProvider;
  /**
   * Slot 28; cast to DeviceXmlHistoryDao.
   */
  public final Provider xmlHistoryProvider;
  public final Provider softwareUpdateNotesProvider;
  /**
   * Slot 30; cast to OrphanDeviceDao.
   */
  public final Provider registeredNotSyncedDevicesDaoProvider;
  /**
   * Slot 31; cast to ConnectCapabilitiesDao.
   */
  public final Provider devicePairingMetaDataDaoProvider;
  public final Provider multiDevicePrefsProvider;
  public final Provider simultaneousTrackingPrefsProvider;
  /**
   * Slot 34; cast to MapDirectorySettings.
   */
  public final Provider mapDataSourceProvider;
  /**
   * Slot 35; cast to the nested type ImportMapsWorker.CopyWorkScheduler.
   */
  public final Provider importMapsWorkerSchedulerProvider;
  /**
   * Slot 36; cast to DevicePairingCache.
   */
  public final Provider pairingSourceProvider;
  /**
   * Slot 37; cast to SyncSession. A null value from its provider passes the cast unchanged,
   * because casting null never throws in Java, so get() itself does not reject an absent session.
   */
  public final Provider optionalSyncSessionProvider;
  public final Provider dataConsentRepositoryProvider;
  public final Provider searchDataSharedPreferencesRepositoryProvider;
  public final Provider mapSettingsRepositoryProvider;
  public final Provider legacyAuthRepositoryProvider;
  public final Provider seenNewFeaturesRepositoryProvider;
  public final Provider handheldPairingSeenRepositoryProvider;
  public final Provider addToCollectionPromptProvider;
  /**
   * Slot 45; cast to android.content.Context. Which Context object arrives here is decided by the
   * bound provider, not by this class.
   */
  public final Provider contextProvider;
  public final Provider exploreActionListenerProvider;
  public final Provider mapSnapshotCollectionDataSourceProvider;
  /**
   * Slot 48; cast to ExploreWeatherHelperImpl, so the provider must yield that type or a subtype.
   */
  public final Provider weatherHelperProvider;
  public final Provider messengerIntegrationServiceProvider;
  public final Provider webDeviceLocationServiceProvider;
  /**
   * Slot 51; cast to DeviceAssetTrackingManager and passed on as trackedDeviceRepository.
   */
  public final Provider trackedDeviceRepositoryProvider;
  /**
   * Slot 52, the last; cast to TrackedDeviceDao.
   */
  public final Provider trackedDeviceDaoProvider;

  /**
   * Stores each argument in the field at the same position without checking for null or calling
   * any provider. Building the factory therefore resolves nothing, and all resolution waits until
   * get().
   */
  public ExploreAccountServiceFactory(Provider provider, Provider provider2,
      Provider provider3, Provider provider4, Provider provider5,
      Provider provider6, Provider provider7, Provider provider8,
      Provider provider9, Provider provider10, Provider provider11,
      Provider provider12, Provider provider13, Provider provider14,
      Provider provider15, Provider provider16, Provider provider17,
      Provider provider18, Provider provider19, Provider provider20,
      Provider provider21, Provider provider22, Provider provider23,
      Provider provider24, Provider provider25, Provider provider26,
      Provider provider27, Provider provider28, Provider provider29,
      Provider provider30, Provider provider31, Provider provider32,
      Provider provider33, Provider provider34, Provider provider35,
      Provider provider36, Provider provider37, Provider provider38,
      Provider provider39, Provider provider40, Provider provider41,
      Provider provider42, Provider provider43, Provider provider44,
      Provider provider45, Provider provider46, Provider provider47,
      Provider provider48, Provider provider49, Provider provider50,
      Provider provider51, Provider provider52) {
    this.deviceInteractionAdapterProvider = provider;
    this.syncLockServiceProvider = provider2;
    this.accountSessionProvider = provider3;
    this.collectionDatabaseProvider = provider4;
    this.registeredDeviceDaoProvider = provider5;
    this.accessTokenProvider = provider6;
    this.httpChainTransformersProvider = provider7;
    this.accountNetworkClientProvider = provider8;
    this.librayDatabaseProvider = provider9;
    this.geolocationPreferencesProvider = provider10;
    this.libraryFiltersSettingsProvider = provider11;
    this.accountDetailsPresenterProvider = provider12;
    this.accountDataCloudRepositoryProvider = provider13;
    this.appSettingsProvider = provider14;
    this.feedbackTriggersProvider = provider15;
    this.userDataProvider = provider16;
    this.deviceCapabilitiesSourceProvider = provider17;
    this.messageRepositoryProvider = provider18;
    this.accountDatabaseProvider = provider19;
    this.libraryWebSyncWorkerSchedulerProvider = provider20;
    this.inreachWebSyncWorkerSchedulerProvider = provider21;
    this.activeLineDataSourceProvider = provider22;
    this.cacheDetailsProvider = provider23;
    this.messagesDaoProvider = provider24;
    this.weatherDaoProvider = provider25;
    this.messageActivationProvider = provider26;
    this.deviceSyncServiceProvider = provider27;
    this.xmlHistoryProvider = provider28;
    this.softwareUpdateNotesProvider = provider29;
    this.registeredNotSyncedDevicesDaoProvider = provider30;
    this.devicePairingMetaDataDaoProvider = provider31;
    this.multiDevicePrefsProvider = provider32;
    this.simultaneousTrackingPrefsProvider = provider33;
    this.mapDataSourceProvider = provider34;
    this.importMapsWorkerSchedulerProvider = provider35;
    this.pairingSourceProvider = provider36;
    this.optionalSyncSessionProvider = provider37;
    this.dataConsentRepositoryProvider = provider38;
    this.searchDataSharedPreferencesRepositoryProvider = provider39;
    this.mapSettingsRepositoryProvider = provider40;
    this.legacyAuthRepositoryProvider = provider41;
    this.seenNewFeaturesRepositoryProvider = provider42;
    this.handheldPairingSeenRepositoryProvider = provider43;
    this.addToCollectionPromptProvider = provider44;
    this.contextProvider = provider45;
    this.exploreActionListenerProvider = provider46;
    this.mapSnapshotCollectionDataSourceProvider = provider47;
    this.weatherHelperProvider = provider48;
    this.messengerIntegrationServiceProvider = provider49;
    this.webDeviceLocationServiceProvider = provider50;
    this.trackedDeviceRepositoryProvider = provider51;
    this.trackedDeviceDaoProvider = provider52;
  }

  /**
   * Static entry point that forwards its 52 arguments to the constructor in the same order. It
   * adds no checks of its own, so it succeeds and fails just as the constructor does.
   */
  public static ExploreAccountServiceFactory create(Provider provider,
      Provider provider2, Provider provider3, Provider provider4,
      Provider provider5, Provider provider6, Provider provider7,
      Provider provider8, Provider provider9, Provider provider10,
      Provider provider11, Provider provider12, Provider provider13,
      Provider provider14, Provider provider15, Provider provider16,
      Provider provider17, Provider provider18, Provider provider19,
      Provider provider20, Provider provider21, Provider provider22,
      Provider provider23, Provider provider24, Provider provider25,
      Provider provider26, Provider provider27, Provider provider28,
      Provider provider29, Provider provider30, Provider provider31,
      Provider provider32, Provider provider33, Provider provider34,
      Provider provider35, Provider provider36, Provider provider37,
      Provider provider38, Provider provider39, Provider provider40,
      Provider provider41, Provider provider42, Provider provider43,
      Provider provider44, Provider provider45, Provider provider46,
      Provider provider47, Provider provider48, Provider provider49,
      Provider provider50, Provider provider51, Provider provider52) {
    return new ExploreAccountServiceFactory(provider, provider2, provider3,
        provider4, provider5, provider6, provider7, provider8, provider9,
        provider10, provider11, provider12, provider13, provider14, provider15,
        provider16, provider17, provider18, provider19, provider20, provider21,
        provider22, provider23, provider24, provider25, provider26, provider27,
        provider28, provider29, provider30, provider31, provider32, provider33,
        provider34, provider35, provider36, provider37, provider38, provider39,
        provider40, provider41, provider42, provider43, provider44, provider45,
        provider46, provider47, provider48, provider49, provider50, provider51,
        provider52);
  }

  /**
   * Builds the service from values that are already resolved and needs no factory instance. Each
   * argument goes to the ExploreAccountService constructor at the same position, so this parameter
   * list is the reference order that both the fields and get() follow.
   */
  public static ExploreAccountService createExploreAccountService(
      ExploreDeviceManager deviceInteractionAdapter, SyncLockService syncLockService,
      CollectionDao accountSession, CollectionDatabase collectionDatabase,
      RegisteredDeviceDao registeredDeviceDao,
      AccountManager.ExploreAccessTokenRetriever accessToken,
      HttpChainTransformers httpChainTransformers,
      OAuthClientIdDataStore accountNetworkClient, LineDataStore libraryDatabase,
      GeolocationPreferences geolocationPreferences,
      CollectionFilterRepository libraryFiltersSettings,
      MapShareStore accountDetailsPresenter,
      AccountDataCloudRepository accountDataCloudRepository, AppSettings appSettings,
      FeedbackTriggersRepository feedbackTriggersRepository,
      MapFeatureSettings userDataPreferences,
      OnboardingPrefs deviceCapabilitiesSource,
      SharedPrefsCleaner messageRepository, CustomerDatabaseDaos accountDatabase,
      LibraryWebSyncWorker.Canceller libraryWebSyncWorkerScheduler,
      InreachWebSyncWorker.Scheduler inreachWebSyncWorkerScheduler,
      ActiveLineDataSource activeLineDataSource,
      LineStatsDao cacheDetails, MessagesDatabaseAccessor messagesDao,
      WeatherDatabaseWrapper weatherDao, MessageLocationSettings messageActivation,
      DeviceSyncService deviceSyncService, DeviceXmlHistoryDao xmlHistory,
      SoftwareUpdateNotesDao softwareUpdateNotes,
      OrphanDeviceDao registeredNotSyncedDevicesDao,
      ConnectCapabilitiesDao devicePairingMetaDataDao,
      MultiDevicePrefs multiDevicePrefs,
      SimultaneousTrackingPrefs simultaneousTrackingPrefs,
      MapDirectorySettings mapDataSource,
      ImportMapsWorker.CopyWorkScheduler importMapsWorkerScheduler,
      DevicePairingCache pairingSource, SyncSession optionalSyncSession,
      DataConsentRepository dataConsentRepository,
      SearchSettingsSharedPreferencesRepository searchDataSharedPreferencesRepository,
      MapSettingsRepository mapSettingsRepository,
      LegacyAuthRepository legacyAuthRepository,
      SeenNewFeaturesRepository seenNewFeaturesRepository,
      SeenHandheldPairingRepository handheldPairingSeenRepository,
      AddToCollectionPrompt addToCollectionPrompt, Context context,
      ExploreActionListener exploreActionListener,
      MapSnapshotCollectionDao mapSnapshotCollectionDataSource,
      ExploreWeatherHelperImpl weatherHelper,
      MessengerIntegrationService messengerIntegrationService,
      WebDeviceLocationService webDeviceLocationService,
      DeviceAssetTrackingManager trackedDeviceRepository,
      TrackedDeviceDao trackedDeviceDao) {
    // Calls new on every invocation and keeps no instance between calls, so two calls yield two
    // distinct services even when the arguments are the same objects.
    return new ExploreAccountService(deviceInteractionAdapter, syncLockService, accountSession, collectionDatabase, registeredDeviceDao, accessToken, httpChainTransformers, accountNetworkClient,
        libraryDatabase, geolocationPreferences, libraryFiltersSettings, accountDetailsPresenter, accountDataCloudRepository, appSettings, feedbackTriggersRepository,
        userDataPreferences, deviceCapabilitiesSource, messageRepository, accountDatabase, libraryWebSyncWorkerScheduler, inreachWebSyncWorkerScheduler, activeLineDataSource,
        cacheDetails, messagesDao, weatherDao, messageActivation,
        deviceSyncService, xmlHistory, softwareUpdateNotes, registeredNotSyncedDevicesDao,
        devicePairingMetaDataDao, multiDevicePrefs, simultaneousTrackingPrefs, mapDataSource, importMapsWorkerScheduler,
        pairingSource, optionalSyncSession, dataConsentRepository, searchDataSharedPreferencesRepository, mapSettingsRepository,
        legacyAuthRepository, seenNewFeaturesRepository, handheldPairingSeenRepository, addToCollectionPrompt, context, exploreActionListener,
        mapSnapshotCollectionDataSource, weatherHelper, messengerIntegrationService, webDeviceLocationService, trackedDeviceRepository, trackedDeviceDao);
  }

  /**
   * Resolves all 52 providers on every call, left to right as Java evaluates arguments, so a
   * provider that builds objects runs once per get(). A wrong-typed value throws at its own cast,
   * before any later provider is read and before the service is built.
   */
  @Override
  public ExploreAccountService get() {
    // The casts follow the field order above slot by slot. A null from any provider passes its
    // cast and reaches the ExploreAccountService constructor as null.
    return createExploreAccountService((ExploreDeviceManager) deviceInteractionAdapterProvider.get(), (SyncLockService) syncLockServiceProvider.get(), (CollectionDao) accountSessionProvider.get(), (CollectionDatabase) collectionDatabaseProvider.get(), (RegisteredDeviceDao) registeredDeviceDaoProvider.get(),
        (AccountManager.ExploreAccessTokenRetriever) accessTokenProvider.get(), (HttpChainTransformers) httpChainTransformersProvider.get(), (OAuthClientIdDataStore) accountNetworkClientProvider.get(), (LineDataStore) librayDatabaseProvider.get(), (GeolocationPreferences) geolocationPreferencesProvider.get(),
        (CollectionFilterRepository) libraryFiltersSettingsProvider.get(), (MapShareStore) accountDetailsPresenterProvider.get(), (AccountDataCloudRepository) accountDataCloudRepositoryProvider.get(), (AppSettings) appSettingsProvider.get(), (FeedbackTriggersRepository) feedbackTriggersProvider.get(), (MapFeatureSettings) userDataProvider.get(),
        (OnboardingPrefs) deviceCapabilitiesSourceProvider.get(), (SharedPrefsCleaner) messageRepositoryProvider.get(), (CustomerDatabaseDaos) accountDatabaseProvider.get(), (LibraryWebSyncWorker.Canceller) libraryWebSyncWorkerSchedulerProvider.get(),
        (InreachWebSyncWorker.Scheduler) inreachWebSyncWorkerSchedulerProvider.get(), (ActiveLineDataSource) activeLineDataSourceProvider.get(), (LineStatsDao) cacheDetailsProvider.get(), (MessagesDatabaseAccessor) messagesDaoProvider.get(), (WeatherDatabaseWrapper) weatherDaoProvider.get(),
        (MessageLocationSettings) messageActivationProvider.get(), (DeviceSyncService) deviceSyncServiceProvider.get(),
        (DeviceXmlHistoryDao) xmlHistoryProvider.get(), (SoftwareUpdateNotesDao) softwareUpdateNotesProvider.get(), (OrphanDeviceDao) registeredNotSyncedDevicesDaoProvider.get(),
        (ConnectCapabilitiesDao) devicePairingMetaDataDaoProvider.get(), (MultiDevicePrefs) multiDevicePrefsProvider.get(),
        (SimultaneousTrackingPrefs) simultaneousTrackingPrefsProvider.get(),
        (MapDirectorySettings) mapDataSourceProvider.get(), (ImportMapsWorker.CopyWorkScheduler) importMapsWorkerSchedulerProvider.get(), (DevicePairingCache) pairingSourceProvider.get(), (SyncSession) optionalSyncSessionProvider.get(),
        (DataConsentRepository) dataConsentRepositoryProvider.get(), (SearchSettingsSharedPreferencesRepository) searchDataSharedPreferencesRepositoryProvider.get(), (MapSettingsRepository) mapSettingsRepositoryProvider.get(),
        (LegacyAuthRepository) legacyAuthRepositoryProvider.get(), (SeenNewFeaturesRepository) seenNewFeaturesRepositoryProvider.get(), (SeenHandheldPairingRepository) handheldPairingSeenRepositoryProvider.get(),
        (AddToCollectionPrompt) addToCollectionPromptProvider.get(), (Context) contextProvider.get(), (ExploreActionListener) exploreActionListenerProvider.get(),
        (MapSnapshotCollectionDao) mapSnapshotCollectionDataSourceProvider.get(), (ExploreWeatherHelperImpl) weatherHelperProvider.get(), (MessengerIntegrationService) messengerIntegrationServiceProvider.get(),
        (WebDeviceLocationService) webDeviceLocationServiceProvider.get(), (DeviceAssetTrackingManager) trackedDeviceRepositoryProvider.get(), (TrackedDeviceDao) trackedDeviceDaoProvider.get());
  }
}
