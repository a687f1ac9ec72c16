package app.injection;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;
import androidx.work.WorkManager;

import java.util.HashMap;
import java.util.Map;

import app.di3.AnalyticsFactory;
import app.di3.GpxExportModule;
import app.di3.AnalyticsProvidesModule;
import app.di3.DisplayUnitsFactory;
import app.di3.MapBindingFactory;
import app.di3.MapRepositoryFactory;
import app.di3.SharedPreferencesModule;
import app.di3.WorkManagerFactory;
import app.di3.ChildWorkerFactory;
import com.garmin.analytics.AnalyticsTracker;
import com.garmin.analytics.AnalyticsEventTracker;
import com.garmin.analytics.RedactingPrivacyAdvocate;
import com.garmin.assettracking.database.AssetTrackingDatabaseProvider;
import com.garmin.assettracking.database.RoomDaos;
import com.garmin.explore.contentprovider.collection.CollectionContentProvider;
import com.garmin.explore.contentprovider.collection.CollectionFileOpener;
import com.garmin.explore.contentprovider.collection.CollectionProviderFieldSetter;
import com.garmin.explore.contentprovider.collection.GpxContentNotifier;
import com.garmin.explore.library.database.CollectionDatabase;
import com.garmin.explore.library.database.CollectionDatabaseModule;
import com.garmin.explore.library.datastore.CollectionLineStore;
import com.garmin.explore.mapdownload.database.MapDownloadDatabase;
import com.garmin.mapengine.ImportStateHolder;
import com.garmin.mapengine.MapFilesManager;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;
import librarydata.AndroidPlatformFileHelper;
import librarydata.LineDataStore;
import map.ImportMapsController;
import map.ImportMapsNotifierFactory;
import map.download.DownloadsDatabase;
import map.preloadedmaps.ImportMapsWorker;
import map.preloadedmaps.ImportMapsWorkerParamsFactory;
import map.preloadedmaps.PreloadedMapsManagerFactory;
import map.preloadedmaps.PreloadedMapsWorker;
import map.preloadedmaps.PreloadedMapsWorkerFactory;
import play.AppStoreIntents;
import play.AppStoreLauncher;
import ui.util.AnalyticsReceiverInjector;
import ui.map.MapDirectorySettings;
import ui.betatroubleshooting.BetaTroubleshootingFragment;
import externalnavigation.ExternalNavigationController;
import injection.ExternalNavigationChooserFragment;
import injection.FieldInjector;
import ui.util.MapShareBroadcastReceiver;
import app.tracking.ServiceProvider;
import app.library.entity.CollectionWriteDao;
import app.library.entity.ImportExportRepository;
import app.library.entity.TransactionDao;
import app.settings.AppSettings;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import librarydata.LineDataStoreFactory;
import ui.collection.CollectionSortSettings;
import app.tracking.TrackedDeviceDao;
import util.MapFeatureSettings;
import util.ShareBroadcastReceiver;
import util.ShareBroadcastReceiverInjector;
import android.content.SharedPreferences;
import account.client.ClientConfigProvider;
import analytics.EventTrackingDeviceNameHelper;
import app.di3.AccountManagerFactory;
import app.di3.AccountSessionFactory;
import app.di3.ConnectCapabilitiesDaoFactory;
import app.di3.ContextServiceFactory;
import app.di3.DeviceCacheFactory;
import app.di3.DevicePairingDatabaseFactory;
import app.di3.DeviceXmlHistoryDaoFactory;
import app.di3.ExploreAccessTokenRetrieverFactory;
import app.di3.ExploreSyncDeviceFactory;
import app.di3.ExtraRepositoryFactory;
import app.di3.FeedbackTriggersFactory;
import app.di3.GcmCacheDevicesDaoFactory;
import app.di3.HttpChainTransformersFactory;
import app.di3.InreachMessagesTableFactory;
import app.di3.LoginFlowControllerFactory;
import app.di3.MapSettingsRepositoryFactory;
import app.di3.MessagesFactory;
import app.di3.PairingDatabaseFactory;
import app.di3.PairingDatabaseHolderFactory;
import app.di3.PairingHistoryDaoFactory;
import app.di3.OnboardingPrefsFactory;
import app.di3.SearchSettingsFactory;
import app.di3.SeenHandheldPairingFactory;
import app.di3.SeenNewFeaturesRepositoryFactory;
import app.di3.SoftwareUpdateNotesDaoFactory;
import app.di3.UtilFactory;
import app.di3.UtilProviderFactory;
import app.di3.UtilServiceFactory;
import app.di3.WeatherHelperFactory;
import app.library.di.SyncLibraryMapper;
import app.messages.database.MessagesDatabaseAccessor;
import app.network.NetworkModule;
import app.prefs.ColorIndexStore;
import app.watcher.ObjectWatchers;
import com.garmin.account.AccountManager;
import com.garmin.account.DeviceAssetTrackingManagerProvider;
import com.garmin.account.creation.LoginFlowController;
import com.garmin.account.database.CustomerDatabaseDaos;
import com.garmin.account.database.DatabaseModule;
import com.garmin.account.network.GarminAccountService;
import com.garmin.account.network.OAuthClientIdDataStore;
import com.garmin.assettracking.sync.AssetTrackingSyncAdapter;
import com.garmin.device.pairing.database.ConnectCapabilitiesDao;
import com.garmin.device.pairing.database.ConnectCapabilitiesDaoProvider;
import com.garmin.device.pairing.database.GcmCacheDaoProvider;
import com.garmin.device.pairing.database.GcmCacheDevicesDao;
import com.garmin.device.sharing.management.devices.ContentProviderDeviceRetriever;
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService;
import com.garmin.explore.activeline.database.ActiveLineDao_Factory;
import com.garmin.explore.activeline.database.ActiveLineDatabaseHolder_Factory;
import com.garmin.explore.activeline.database.ActiveLineDatabaseModule;
import com.garmin.explore.activeline.database.ActiveLineDatabaseWrapper;
import com.garmin.explore.activeline.database.ActiveLineDatabase_Factory;
import com.garmin.explore.activeline.database.ActiveLineSettingsDao_Factory;
import com.garmin.explore.activeline.database.RealtimePointDao_Factory;
import com.garmin.explore.cache.database.CacheDaoProvider;
import com.garmin.explore.cache.database.CacheDatabaseFactoryFactory;
import com.garmin.explore.cache.database.CountryCodeStoreFactory;
import com.garmin.explore.cache.database.LineStatsDaoFactory;
import com.garmin.explore.database.inreach.livetrack.InReachTrackPointDao;
import com.garmin.explore.deviceinteraction.ExploreActionListener;
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManagerFactory;
import ui.notifications.GncsRuntimePermissionNotificationFactory;
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager;
import com.garmin.explore.deviceinteraction.gcm.GcmAppRemote;
import com.garmin.explore.deviceinteraction.library.SyncRequestHandler;
import com.garmin.explore.region.network.ExploreRegionService;
import com.garmin.explore.sync.generic.AssetTrackingSyncAdapterFactory;
import com.garmin.explore.sync.inreach.InReachSyncHandler;
import com.garmin.explore.sync.library.SyncLockService;
import com.garmin.explore.sync.library.SyncLockServiceFactory;
import com.garmin.explore.sync.library.device.ActiveLineDataSource;
import com.garmin.explore.sync.library.device.ActiveLineDataSourceFactory;
import com.garmin.explore.sync.library.device.CollectionSyncHub;
import com.garmin.explore.sync.library.device.DeviceSyncListener;
import com.garmin.explore.sync.library.device.DeviceSyncService;
import com.garmin.explore.sync.library.device.DeviceSyncServiceFactory;
import com.garmin.explore.sync.library.device.DeviceSyncStateFactory;
import com.garmin.explore.sync.library.device.ExploreSyncMessageSchedulerFactory;
import com.garmin.explore.sync.library.device.LineDeviceSyncSession;
import com.garmin.explore.sync.library.device.LineDeviceSyncSessionFactory;
import com.garmin.explore.sync.library.device.CollectionSyncHubFactory;
import com.garmin.explore.sync.library.device.LinesDbStore;
import com.garmin.explore.sync.library.device.LinesDbStoreFactory;
import com.garmin.explore.sync.library.device.SyncStateStore;
import com.garmin.explore.sync.library.web.WebSyncTerminationManager;
import com.garmin.explore.sync.logging.PlaceholderSyncLogger;
import com.garmin.network.ErrorParser;
import com.synenex.map_snapshots_database.MapSnapshotCollectionDao;
import com.synenex.map_snapshots_database.ProvideAppDatabaseFactory;
import com.synenex.map_snapshots_database.ProvideDaoFactory;
import com.synenex.map_snapshots_database.ProvideDatabaseFactory;
import dagger.Lazy;
import database.DatabaseFactory;
import datastore.AlphaDataStore;
import datastore.AlphaDataStoreFactory;
import devices.ExploreDeviceRetriever;
import devices.SoftwareUpdateCheckWorker;
import devices.GarminMessengerAppDeviceRetrieverImpl;
import devices.messages.MessagesNotificationsFactory;
import devices.messages.MessengerHandlerFactory;
import devices.messages.MessengerIntegrationService;
import devices.messages.MessengerIntegrationServiceFactory;
import geolocation.CountryProviders;
import geolocation.CountryProvidersFactory;
import geolocation.GarminCountryCodesWorker;
import geolocation.GeolocationPreferences;
import geolocation.GeolocationPreferencesFactoryProvider;
import geolocation.GeolocationPreferencesProvider;
import geolocation.GeolocationServiceProvider;
import geolocation.UpdateSchedulerProvider;
import location.WebDeviceLocationService;
import okhttp3.OkHttpClient;
import providers.ChinaFeatures;
import sync.InreachWebSyncWorker;
import com.garmin.explore.sync.websync.InReachWebSyncJobFactory;
import com.garmin.explore.sync.messages.InReachWebDatabaseSyncAdapter;
import com.garmin.explore.sync.library.web.SyncStringResolver;
import sync.LibraryWebSyncWorker;
import sync.SyncStarter;
import sync.device.ExploreCollectionDatabaseDelegate;
import ui.AppLaunchHelper;
import ui.SplashScreenActivity;
import ui.SplashScreenActivityDependencies;
import ui.SplashScreenDependencies;
import ui.account.AuthenticationHelperWrapper;
import ui.account.creation.AccountValidatorActivity;
import ui.account.creation.AccountValidatorActivityInjector;
import ui.account.creation.VerificationFragment;
import ui.account.creation.error.ErrorFragment;
import ui.account.creation.region.RegionFragment;
import ui.devices.CombinedExploreDeviceDatabaseRecordsManagerFactory;
import ui.devices.CombinedExploreDeviceDatabaseRecordsManager;
import ui.devices.ExploreAccountService;
import ui.devices.ExploreAccountServiceFactory;
import ui.devices.GetRegisteredDevicesWorker;
import com.squareup.picasso.Picasso;
import ui.devices.AvailablePairingAppsProvider;
import ui.devices.DeviceFragmentHelper;
import ui.devices.DeviceListDataAdapter;
import ui.devices.DeviceSyncStateFlow;
import ui.devices.DevicesFragment;
import ui.devices.pairing.UnsupportedDevicesAdapter;
import ui.devices.pairing.UnsupportedDevicesFragment;
import ui.devices.pairing.UnsupportedDevicesFragmentInjector;
import ui.devices.EnableTrackDeviceInEasyhuntFactory;
import ui.devices.EnableTrackDeviceInEasyhuntFragment;
import ui.devices.EnableTrackDeviceInEasyhuntFragmentMembersInjector;
import ui.devices.sos.SosCountdownDialogFragment;
import ui.devices.sos.SosCountdownDialogFragmentInjector;
import ui.devices.sos.SosFragment;
import ui.devices.sos.SosFragmentInjector;
import ui.devices.softwareupdates.SoftwareUpdateFragment;
import ui.devices.softwareupdates.SoftwareUpdateFragmentInjector;
import ui.devices.softwareupdates.SoftwareUpdateViewModelFactory;
import ui.devices.softwareupdates.SoftwareUpdatesAdapter;
import ui.devices.DevicesFragmentInjector;
import ui.devices.DevicesViewModelFactory;
import ui.devices.util.BluetoothConnectionHelper;
import ui.feedback.FeedbackManager;
import ui.devices.wifi.GetExploreDevicesWorker;
import ui.feedback.FeedbackTriggersRepository;
import ui.gpx.GpxFeature;
import ui.gpx.GpxFeatureFactory;
import ui.map.MapSettingsRepository;
import ui.map.mapsettings.collectionfilters.CollectionFilterRepository_Factory;
import ui.accountdetails.MapShareStore;
import ui.accountdetails.AccountDetailsFragment;
import ui.accountdetails.AccountDetailsFragmentInjector;
import ui.accountdetails.AppInfoFragment;
import ui.accountdetails.AppInfoFragmentInjector;
import ui.accountdetails.AppNotificationsFragment;
import ui.accountdetails.trackeddevices.TrackedDeviceDetailsDependencies;
import ui.accountdetails.trackeddevices.TrackedDeviceDetailsFragment;
import ui.accountdetails.trackeddevices.TrackedDeviceDetailsFragmentInjector;
import ui.accountdetails.AppPermissionsFragment;
import ui.accountdetails.AppPermissionsFragmentInjector;
import ui.accountdetails.AppSettingsAdapter;
import ui.accountdetails.AppSettingsFragment;
import ui.accountdetails.AppSettingsFragmentInjector;
import ui.accountdetails.LicensesFragment;
import ui.accountdetails.LicensesFragmentInjector;
import ui.accountdetails.MapShareFragment;
import ui.accountdetails.MapShareFragmentInjector;
import ui.devices.DataLicensesFragment;
import ui.accountdetails.WebMapShareWorker;
import ui.accountdetails.WebMapShareWorkerFactoryProvider;
import ui.devices.DeviceListAccountInfoManager;
import ui.devices.DeviceListAdapter;
import cloudstorage.AccountDataCloudRepository;
import ui.messages.MessagesPreferencesFactory;
import app.di3.AccountModule;
import com.garmin.explore.sync.RocksteadyV1Service;
import com.garmin.explore.sync.messages.MessageMapper;
import com.garmin.explore.sync.messages.WebV1SyncServiceFactory;
import ui.messages.MessageViewStateStore;
import ui.messages.MessagesDataSourceFactory;
import ui.messages.MessagesNoArgFactory;
import ui.messages.WebV1SyncServiceWorker;
import ui.messages.WebV1SyncWorkerFactory;
import ui.messages.contacts.AddressFormatter;
import ui.messages.contacts.ContactsRepository;
import ui.messages.contacts.ContactsDataSource;
import ui.messages.contacts.ExploreContactsFragment;
import ui.messages.contacts.ExploreContactsFragmentInjector;
import ui.messages.threadslist.MessageThreadsListAdapter;
import ui.messages.threadslist.MessageThreadsListFragment;
import ui.messages.threadslist.MessageThreadsListFragmentInjector;
import ui.messages.models.MessagesSharedViewModelFactory;
import ui.messages.presets.QuickTextsBottomSheetFragment;
import ui.messages.presets.QuickTextsBottomSheetFragmentInjector;
import ui.messages.thread.ThreadContactsFragment;
import ui.messages.newmessage.NewMessageFragment;
import ui.messages.newmessage.NewMessageFragmentInjector;
import ui.messages.presets.PresetsFragment;
import ui.messages.presets.PresetsFragmentInjector;
import ui.messages.presets.PresetsListAdapter;
import ui.messages.entry.MessageEntryFragment;
import ui.messages.entry.MessageEntryFragmentInjector;
import app.smartreply.SmartReplyProvider;
import ui.messages.threadslist.AddressChipFormatter;
import ui.messages.thread.MessageThreadFragment;
import ui.messages.thread.MessageThreadFragmentInjector;
import ui.messages.thread.ThreadContactsFragmentInjector;
import util.CoroutineDispatcherProvider;
import util.LegacyAuthRepository;
import util.NetworkConnectionObserver;
import util.NetworkConnectionObserverFactory;
import util.PreferencesRepositoryFactory;
import util.PreferencesStoreFactory;
import weather.WeatherDatabaseWrapper;
import geolocation.GeolocationService;
import geolocation.WhereAmIUpdateWorker;
import geolocation.UpdateWorkerFactoryProvider;
import geolocation.CountryCodesWorkerProvider;
import ui.devices.GetRegisteredDevicesWorkerFactory;
import ui.devices.wifi.GetExploreDevicesWorkerFactory;
import com.garmin.mapengine.MapEngine;
import com.garmin.mapengine.MapEngineEnvironment;
import com.garmin.mapengine.SharedState;
import com.garmin.mapengine.MapEngineProviders;
import com.garmin.mapengine.MapConnectionManagerFactory;
import com.garmin.mapengine.MapThreadPriorityObserverFactory;
import map.MapTileCacheSettings;
import map.download.ExploreMapDownloadManager;
import map.download.MapDownloadFilter;
import about.AboutInfoManager;
import providers.DefaultBooleanFlags;
import ui.settings.SettingsActivity;
import ui.settings.SettingsActivity_MembersInjector;
import ui.settings.SettingsFragment;
import ui.settings.SettingsFragment_MembersInjector;
import ui.settings.UnitsSummaryProvider;
import app.di3.MapAutomaticDownloadSettingsFactory;
import app.di3.PreferencesAutomaticDownloadFactory;
import compass.DisplayRotationManager;
import compass.RxCompass;
import compass.ReactiveSensorProvider;
import app.mapservices.PlayServicesAvailability;
import app.mapservices.PlayServicesChecker;
import location.ExploreLocationManager;
import play.FusedLocationImpl;
import rxlocation.RxFusedLocationClient;
import application.ExploreApplication;
import norvolin.ExploreAppInjector;
import util.ApplicationLifecycleObserverFactory;
import map.automatic.MapAutomaticDownloadManager;
import map.automatic.MapAutomaticDownloadSettingsRepository;
import ui.map.download.automatic.MapAutomaticDownloadFragment;
import ui.map.download.automatic.MapAutomaticDownloadFragmentInjector;
import ui.map.download.automatic.MapAutomaticDownloadItemsAdapterFactory;
import ui.map.download.automatic.MapAutomaticDownloadViewModelFactory;
import ui.map.MapAutomaticDownloadStartOptionDialogFragment;
import ui.map.MapAutomaticDownloadStartOptionDialogFragmentInjector;
import services.ExploreServiceCompat;
import ui.map.CollectionsChangesObserver;
import location.ExploreLocationObserverFactory;
import app.di3.MobileAuthObserverFactory;
import com.garmin.explore.deviceinteraction.firmware.FirmwareUpdateAllowList;
import ui.MainActivity;
import com.garmin.android.apps.explore.databinding.ActivityMainBinding;
import ui.ActivityBindingProvider;
import ui.NavControllerProvider;
import com.garmin.explore.database.inreach.messages.dao.MessagesDao;
import ui.MainActivityInjector;
import ui.SnackbarManager;
import app.coordinates.CollectionNameFormatter;
import ui.bottomnavigation.BottomNavigationViewManager;
import com.garmin.explore.sync.library.device.DeviceTransfer;
import ui.devices.syncstatus.SyncStatusObserver;
import ui.devices.syncstatus.SyncStatusViewTransformer;
import ccsl.CcslConsentStateService;
import connectapi.ConnectAPIHelper;
import azurekeyvault.ConsumerCredentialsManagerFactoryImpl;
import ui.MainActivityViewModelFactory;
import ui.StatusBarOpacityManager;
import ui.MainActivityWindowModule;
import ui.MainActivityContextModule;
import devices.messages.MessengerIntegrationObserver;
import job.MapUpdateScheduler;
import ui.update.AppUpdater;
import ui.update.AppUpdatePreferencesFactory;
import app.di3.UtilProvidesModule;
import ui.feedback.FeedbackManagerFactory;
import notification.Notifier;
import devices.ExploreDeviceFeaturesDataSource;
import ui.collection.CollectionDbToUiConverterFactory;
import com.garmin.explore.deviceinteraction.features.DeviceJobRegistry;
import ui.map.MapSnapshotGeneratorCollectionsObserver;
import ui.map.MapSnapshotGeneratorCollectionsObserverFactory;
import com.garmin.mapengine.MapDataSource;
import ui.map.ChinaMapModeSettingsRepositoryFactory;
import ui.map.ChinaMapModeDependencyFactory;
import ui.china.ChinaMapsModeActivity;
import ui.china.ChinaMapsModeActivityInjector;
import geomath.TileSource;
import ui.collection.collectionitems.CollectionItemProvider;
import ui.collection.collectionitems.CollectionItemProviderFactory;
import ui.collection.library.LineStatsManagerProvider;
import util.ReverseGeocodingManagerFactory;
import azurekeyvault.BaiduCredentialsManagerImpl;
import ui.collection.collectionitems.CollectionItemModelFactory;
import ui.stringformat.DateFormatter;
import ui.details.MapInsets;
import ui.collection.library.LinePointDerivedDataCache;
import com.garmin.explore.cache.database.LinePointDerivedDaoFactory;
import ui.map.MapSnapshotGenerator;
import ui.map.MapSnapshotGeneratorFactory;
import ui.map.MapSnapshotGeneratorTesterFactory;
import ui.map.MapSnapshotGeneratorAndroidVitalsTesterFactory;
import ui.accountdetails.DeveloperSettingsFragment;
import ui.accountdetails.DeveloperSettingsFragmentInjector;
import ui.accountdetails.DeveloperSettingsAdapter;
import ui.compose.util.CollectionRulesHelper;
import ui.map.MapViewConfiguration;
import ui.map.MapLines;
import ui.map.MapWaypoints;
import ui.map.MapLineStyleProvider;
import ui.map.MapLinesControllerFactory;
import ui.map.MapAnnotationObserverFactory;
import ui.map.WaypointAnnotationDbMapTransformer;
import ui.map.MapStateHolder;
import ui.map.MapLinePoints;
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory;
import ui.map.MapAssetStatePoints;
import ui.map.MapMessagePoints;
import ui.map.MapInReachTrackPoints;
import ui.map.mapsettings.collectionfilters.CollectionFilterRepository;
import ui.details.point.LinePointUtilsProvider;
import ui.details.line.ConvertLineDialogFragment;
import ui.details.line.ConvertLineInjector;
import ui.lineedit.LineEditUtils;
import ui.settings.lines.LineDisplaySettingsRepositoryImpl;
import app.settings2.ResourcesProviderFactory;
import com.garmin.mapengine.MapIdAllocator;
import com.garmin.mapengine.AnnotationIdRegistry;
import com.garmin.mapengine.MapAnnotationController;
import com.garmin.mapengine.MapLineController;
import com.garmin.mapengine.AssetTrackingOverlayController;
import com.garmin.mapengine.AssetLabelsOverlayController;
import com.garmin.mapengine.MapControllerFactory;
import com.garmin.mapengine.OverlayFactory;
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate;
import com.garmin.explore.deviceinteraction.messages.EmergencyMessagingDelegate;
import com.garmin.explore.deviceinteraction.livetrack.InReachTrackingDelegate;
import com.garmin.android.deviceinterface.GdiClientConfiguration;
import collection.CollectionItem;
import android.app.ActivityManager;
import android.hardware.SensorManager;
import android.location.LocationManager;
import androidx.navigation.NavController;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.LocationServices;
import io.reactivex.Observable;
import java.util.HashSet;
import app.di3.SyncFormatProvider;
import app.mapservices.EmojiConfigProvider;
import app.coordinates.ElevationFormatter;
import app.coordinates.DurationFormatter;
import app.coordinates.TimeIntervalFormatter;
import app.obnotix.NavigationNotifier;
import app.settings2.UnitPreferences;
import strings.ActivityStringResources;
import ui.collection.library.LineStatsManager;
import ui.compose.saved.SavedFragment;
import ui.compose.saved.SavedFragmentMembersInjector;
import ui.compose.saved.activities.ActivitiesFragment;
import ui.compose.saved.activities.ActivitiesFragmentMembersInjector;
import ui.compose.saved.activities.ActivitiesViewModelFactory;
import ui.compose.saved.activities.ActivityTypeFilterViewModelFactory;
import ui.compose.saved.library.LibraryViewModelFactory;
import ui.compose.util.SavedTabHelper;
import ui.navigationv2.util.NavigationCapableDevicesHelper;
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory;
import ui.navigationv2.viewmodel.NavigationStateRepository;
import ui.stringformat.SpeedFormatter;

/**
 * Builds the application's component. The component creates the app's objects through the
 * *Factory classes and modules, keeps the singletons, and injects each Android object through its
 * *MembersInjector / *Injector setters. An object whose class has no injector here throws
 * IllegalArgumentException, as Dagger's dispatching injector does.
 */
public final class AccountDetailsSubcomponent {
  private AccountDetailsSubcomponent() {
  }

  public static AppComponent create(Application application) {
    return new AppComponentImpl(application);
  }

  static final class AppComponentImpl implements AppComponent {
    private final Application application;

    private final Map<Class<?>, MembersInjector<Object>> injectors = new HashMap<>();

    /** The worker factories that InjectingWorkerFactory looks up by worker class. */
    private final Map<Class<?>, Provider<ChildWorkerFactory>> workerFactories = new HashMap<>();

    private final Provider<Context> contextProvider;

    /** WorkManager, set up with the worker factories below; the application's injector takes it. */
    final Provider<WorkManager> workManagerProvider;

    private final Provider<AnalyticsEventTracker> analyticsTrackerProvider;

    /** The crash reporter (AnalyticsModule), with the app's privacy advocate; the application starts it. */
    private final Provider<AnalyticsTracker> crashReporterProvider;

    /** The app store pages (Google Play); FeedbackManager, HelpActivity and AppInfoFragment take it. */
    private final Provider<AppStoreIntents> appStoreIntentsProvider;

    /** The library's collection database (the collection store) and the asset tracking database, one each. */
    private final Provider<CollectionDatabase> collectionDatabaseProvider;

    private final Provider<RoomDaos> assetTrackingDatabaseProvider;

    /** The library's line data files (LineDataStoreFactory.createStore). */
    private final Provider<LineDataStore> lineDataStoreProvider;

    /** The app's settings, over the default preferences (SharedPreferencesModule's default RxSharedPreferences). */
    private final Provider<AppSettings> appSettingsProvider;

    /** The map-download database (map_download.db), one for the app. */
    private final Provider<DownloadsDatabase> downloadsDatabaseProvider;


    // The device manager and what goes with it (built below, the device manager's block).
    Provider<ExploreDeviceManager> deviceManagerProvider;
    Provider<SyncRequestHandler> syncRequestHandlerProvider;
    Provider<InReachSyncHandler> inReachSyncHandlerProvider;
    Provider<NavigationDelegate> navigationDelegateProvider;
    Provider<EmergencyMessagingDelegate> emergencyMessagingProvider;
    Provider<InReachTrackingDelegate> inReachTrackingProvider;
    Provider<java.util.Set<app.explore.SmartResponseHandler>> protobufHandlersProvider;
    Provider<GdiClientConfiguration> gdiClientConfigurationProvider;
    Provider<CollectionItem> deviceInitializerProvider;

    /** The device sync's listener: the feedback triggers, which count each succeeded device sync. */
    Provider<DeviceSyncListener> deviceSyncListenerProvider;

    // What the start's objects need and no class in the build gives yet; the part that brings each one
    // sets it here (the lambdas below read these fields when they build).
    /** MainActivity's map snapshots (its collections observer draws them). */
    Provider<MapSnapshotGenerator> mapSnapshotGeneratorProvider;

    /** The phone-permission notification, the device link's action listener (GncsRuntimePermissionNotificationFactory). */
    Provider<ExploreActionListener> exploreActionListenerProvider;

    /** The map engine (its native renderer libmapengine is a stand-in: stubs/mapengine). */
    Provider<MapEngine> mapEngineProvider;

    AppComponentImpl(Application application) {
      this.application = application;
      this.contextProvider = InstanceFactory.<Context>create(application);
      this.workManagerProvider = DoubleCheck.provider(WorkManagerFactory.create(contextProvider,
          MapBindingFactory.create(() -> workerFactories)));
      Provider<Application> applicationProvider = InstanceFactory.create(application);
      this.analyticsTrackerProvider = DoubleCheck.provider(AnalyticsFactory.create(applicationProvider));
      this.crashReporterProvider = DoubleCheck.provider(
          () -> AnalyticsProvidesModule.provideAnalytics(application, new RedactingPrivacyAdvocate()));
      this.appStoreIntentsProvider = DoubleCheck.provider(
          () -> new AppStoreLauncher(application, application.getPackageManager()));

      this.collectionDatabaseProvider = DoubleCheck.provider(() -> CollectionDatabaseModule.provideCollectionDatabase(
          CollectionDatabaseModule.provideCollectionDatabaseFactory(application)));
      this.assetTrackingDatabaseProvider = DoubleCheck.provider(
          () -> AssetTrackingDatabaseProvider.Factory.create(application).openDatabase());
      // One factory, so the store and the device sync's external store share its observables.
      Provider<LineDataStoreFactory> lineDataStoreFactoryProvider = DoubleCheck.provider(
          () -> new LineDataStoreFactory(new AndroidPlatformFileHelper(application)));
      this.lineDataStoreProvider = DoubleCheck.provider(() -> lineDataStoreFactoryProvider.get().createStore());
      // The default preferences, one each for the app (AppSettings and the start's screens read them).
      Provider<SharedPreferences> defaultPreferencesProvider =
          DoubleCheck.provider(() -> SharedPreferencesModule.Companion.provideDefaultSharedPreferences(application));
      Provider<RxSharedPreferences> defaultRxPreferencesProvider =
          DoubleCheck.provider(() -> SharedPreferencesModule.Companion.provideDefaultRxPreferences(defaultPreferencesProvider.get()));
      this.appSettingsProvider = DoubleCheck.provider(() -> {
        RxSharedPreferences preferences = defaultRxPreferencesProvider.get();
        return new AppSettings(application.getResources(), preferences, new CollectionSortSettings(preferences));
      });

      // The map files: the import state and the storage folder are one each for the app, as is the
      // map-download database that records the preloaded maps.
      Provider<MapDirectorySettings> mapDirectorySettingsProvider = MapRepositoryFactory.create(
          () -> SharedPreferencesModule.Companion.provideImportMapDirectoryRxPreferences(
              SharedPreferencesModule.Companion.provideImportMapDirectoryPreferences(application)));
      Provider<ImportStateHolder> importStateProvider = DoubleCheck.provider(
          () -> new ImportMapsController(mapDirectorySettingsProvider.get()));
      Provider<MapFilesManager> mapFilesManagerProvider = DoubleCheck.provider(
          () -> new MapFilesManager(application, importStateProvider.get()));
      this.downloadsDatabaseProvider = DoubleCheck.provider(() -> {
        MapDownloadDatabase database =
            Room.databaseBuilder(application, MapDownloadDatabase.class, "map_download.db").build();
        return new DownloadsDatabase(database.getMapDownloadDao(), database.getDownloadDao(), database);
      });
      Provider<MapFeatureSettings> mapFeatureSettingsProvider = DisplayUnitsFactory.create(
          () -> SharedPreferencesModule.Companion.provideMbTesterRxPreferences(
              SharedPreferencesModule.Companion.provideMbTesterPreferences(application)),
          application::getResources);
      workerFactories.put(ImportMapsWorker.class, ImportMapsWorkerParamsFactory.create(importStateProvider,
          mapFilesManagerProvider, ImportMapsNotifierFactory.create(contextProvider, mapFeatureSettingsProvider)));
      workerFactories.put(PreloadedMapsWorker.class, PreloadedMapsWorkerFactory.create(
          PreloadedMapsManagerFactory.create(mapFilesManagerProvider, downloadsDatabaseProvider)));

      bind(ShareBroadcastReceiver.class, instance ->
          ShareBroadcastReceiverInjector.injectAnalytics(instance, analyticsTrackerProvider.get()));
      bind(MapShareBroadcastReceiver.class, instance ->
          AnalyticsReceiverInjector.injectAnalytics(instance, analyticsTrackerProvider.get()));
      bind(CollectionContentProvider.class, instance -> {
        CollectionProviderFieldSetter.injectContext(instance, application);
        CollectionProviderFieldSetter.injectDatabase(instance, collectionDatabaseProvider.get());
        CollectionProviderFieldSetter.injectCollectionDao(instance,
            CollectionDatabaseModule.provideCursorQueryDao(collectionDatabaseProvider.get()));
        CollectionProviderFieldSetter.injectChangeHandler(instance,
            new GpxContentNotifier(application, application.getContentResolver()));
      });
      // Screens with nothing to inject; their base still hands them to the component.
      bind(BetaTroubleshootingFragment.class, instance -> { });
      // The external navigation chooser: the installed apps that open a point.
      bind(ExternalNavigationChooserFragment.class, instance ->
          FieldInjector.injectField(instance, new ExternalNavigationController(application)));

      // The start's stores (splash screen, account validator, MainActivity, application): one each for the app.
      Provider<CustomerDatabaseDaos> customerDatabaseProvider = DoubleCheck.provider(
          () -> DatabaseModule.createDatabase(DatabaseModule.createDatabaseFactory(application)));
      Provider<GcmCacheDaoProvider> pairingDaosProvider = DoubleCheck.provider(() -> DevicePairingDatabaseFactory
          .provideDevicePairingDatabase(PairingDatabaseHolderFactory.providePairingDatabaseHolder(application)));
      Provider<ConnectCapabilitiesDaoProvider> capabilitiesDaosProvider = DoubleCheck.provider(() -> PairingDatabaseFactory
          .providePairingDatabase(PairingDatabaseHolderFactory.providePairingDatabaseHolder(application)));
      Provider<GcmCacheDevicesDao> gcmCacheDevicesDaoProvider = DoubleCheck.provider(
          () -> GcmCacheDevicesDaoFactory.provideGcmCacheDevicesDao(pairingDaosProvider.get()));
      Provider<ConnectCapabilitiesDao> connectCapabilitiesDaoProvider = DoubleCheck.provider(
          () -> ConnectCapabilitiesDaoFactory.provideConnectCapabilitiesDao(capabilitiesDaosProvider.get()));
      // The devices providers (the satellite app's and third parties'): the paired devices of the pairing database.
      MembersInjector<contentprovider.DevicesProvider> devicesProviderInjector = instance -> {
        instance.context = application;
        instance.registeredDeviceDao = customerDatabaseProvider.get().getDeviceDao();
        instance.deviceInteraction = new com.garmin.explore.deviceinteraction.DevicePairingRepository(
            gcmCacheDevicesDaoProvider.get(), connectCapabilitiesDaoProvider.get());
      };
      bind(contentprovider.DevicesProvider.class, devicesProviderInjector);
      bind(contentprovider.DevicesProviderGarminSDK.class, devicesProviderInjector::injectMembers);
      this.exploreActionListenerProvider = DoubleCheck.provider(() -> GncsRuntimePermissionNotificationFactory.newInstance(
          application, SharedPreferencesModule.Companion.provideGeneralRepository(SharedPreferencesModule.Companion
              .provideAddToDeviceCollectionEnabledRxPreferences(SharedPreferencesModule.Companion
                  .provideAddToDeviceCollectionEnabledPreferences(application))),
          GfdiSupportedCapabilityManagerFactory.createManager(connectCapabilitiesDaoProvider.get())));
      Provider<CacheDaoProvider> cacheDatabaseProvider =
          DoubleCheck.provider(() -> CacheDatabaseFactoryFactory.provideDatabase(application).createDatabase());
      Provider<ActiveLineDatabaseWrapper> activeLineDatabaseProvider = DoubleCheck.provider(() -> ActiveLineDatabaseHolder_Factory
          .provideActiveLineDatabaseHolder(ActiveLineDatabase_Factory.provideActiveLineDatabase(application)));
      Provider<MessagesDatabaseAccessor> messagesDatabaseProvider =
          DoubleCheck.provider(() -> new DatabaseFactory(application).createMessagesRepository());
      Provider<WeatherDatabaseWrapper> weatherDatabaseProvider =
          DoubleCheck.provider(() -> new DatabaseFactory(application).createWeatherRepository());
      Provider<InReachTrackPointDao> trackPointDaoProvider =
          DoubleCheck.provider(() -> new DatabaseFactory(application).createLiveTrackRepository().createTrackPointDao());
      Provider<MapSnapshotCollectionDao> mapSnapshotDaoProvider = DoubleCheck.provider(() -> ProvideDaoFactory.provideDao(
          ProvideAppDatabaseFactory.provideAppDatabase(ProvideDatabaseFactory.provideDatabase(application))));
      Provider<SyncStateStore> syncStateProvider = DoubleCheck.provider(DeviceSyncStateFactory::createState);
      Provider<SyncLockService> syncLockServiceProvider = DoubleCheck.provider(SyncLockServiceFactory::createService);
      Provider<RxSharedPreferences> countryRxPreferencesProvider = DoubleCheck.provider(() -> SharedPreferencesModule.Companion
          .provideCountryRxPreferences(SharedPreferencesModule.Companion.provideCountryPreferences(application)));
      Provider<GeolocationPreferences.PreferenceValues> countryPreferencesProvider = DoubleCheck.provider(() ->
          GeolocationPreferencesFactoryProvider.provideGeolocationPreferencesFactory(application, countryRxPreferencesProvider.get()));
      Provider<CountryProviders> countryProvidersProvider = DoubleCheck.provider(
          () -> CountryProvidersFactory.provideCountryProviders(application, countryPreferencesProvider.get()));
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider = DoubleCheck.provider(
          () -> MapSettingsRepositoryFactory.provideMapSettingsRepository(SharedPreferencesModule.Companion.provideMapPageRxPreferences(
              SharedPreferencesModule.Companion.provideMapPagePreferences(application))));
      Provider<LegacyAuthRepository> legacyAuthRepositoryProvider = DoubleCheck.provider(
          () -> ExtraRepositoryFactory.provideExtraRepository(SharedPreferencesModule.Companion.provideLegacyAuthRxPreferences(
              SharedPreferencesModule.Companion.provideLegacyAuthPreferences(application))));
      Provider<FeedbackTriggersRepository> feedbackTriggersProvider = DoubleCheck.provider(
          () -> FeedbackTriggersFactory.provideFeedbackTriggers(SharedPreferencesModule.Companion.provideFeedbackRxPreferences(
              SharedPreferencesModule.Companion.provideFeedbackPreferences(application))));
      this.deviceSyncListenerProvider = feedbackTriggersProvider::get;
      Provider<CoroutineDispatcherProvider> dispatchersProvider = DoubleCheck.provider(UtilProviderFactory::provideUtil);
      Provider<ChinaFeatures> chinaFeaturesProvider = DoubleCheck.provider(ChinaFeatures::new);
      Provider<GpxFeature> gpxFeatureProvider = DoubleCheck.provider(() -> GpxFeatureFactory.provideGpxFeature(
          ContextServiceFactory.provideService(application), application.getResources(), application));
      Provider<NetworkConnectionObserver> networkConnectionObserverProvider = DoubleCheck.provider(
          () -> NetworkConnectionObserverFactory.provideObserver(application, countryProvidersProvider.get()));

      // The start's network and account: one HTTP client and JSON setup for every service factory.
      Provider<AccountManager.ExploreAccessTokenRetriever>[] tokenRetriever = new Provider[1];
      Provider<ErrorParser> errorParserProvider = DoubleCheck.provider(
          () -> NetworkModule.provideHttpClientMoshi(NetworkModule.provideNetworkContributors()));
      Provider<OkHttpClient> httpClientProvider = DoubleCheck.provider(() -> NetworkModule.provideHttpClient(
          NetworkModule.provideOkHttpClientFactory(application,
              NetworkModule.provideExploreHttpSettings(application, tokenRetriever[0].get()),
              ObjectWatchers.getNetwork(), NetworkModule.provideHttpClientConfiguration())));
      Lazy<OkHttpClient> httpClient = DoubleCheck.lazy(httpClientProvider);
      Provider<GarminAccountService.GarminAccountServiceProvider> garminAccountServicesProvider = DoubleCheck.provider(
          () -> NetworkModule.provideAccountServiceFactory(errorParserProvider.get(), httpClient));
      Provider<ExploreRegionService.RegionServiceFactory> regionServicesProvider = DoubleCheck.provider(
          () -> NetworkModule.provideRegionServiceFactory(errorParserProvider.get(), httpClient));
      Provider<AlphaApiDevicesService.Factory> alphaDevicesServicesProvider = DoubleCheck.provider(
          () -> NetworkModule.provideAlphaApiDevicesServiceFactory(errorParserProvider.get(), httpClient,
              NetworkModule.provideAlphaApiBaseUrlProvider(tokenRetriever[0].get())));
      Provider<com.garmin.explore.account.network.ExploreAccountService.ExploreAccountServiceFactory> accountServicesProvider =
          DoubleCheck.provider(() -> NetworkModule.provideAlphaApiAccountServiceFactory(
              errorParserProvider.get(), httpClient, alphaDevicesServicesProvider.get()));
      Provider<OAuthClientIdDataStore> clientIdProvider = DoubleCheck.provider(ClientConfigProvider::createConfig);
      tokenRetriever[0] = DoubleCheck.provider(() -> ExploreAccessTokenRetrieverFactory.provideExploreAccessTokenRetriever(
          customerDatabaseProvider.get().getAccessTokenDao(), garminAccountServicesProvider.get()));
      Provider<AccountManager.ExploreAccessTokenRetriever> accessTokenRetrieverProvider = tokenRetriever[0];
      Provider<TrackedDeviceDao> trackedDeviceDaoProvider = () -> assetTrackingDatabaseProvider.get().trackedDeviceDao();
      Provider<LoginFlowController> loginFlowControllerProvider = DoubleCheck.provider(
          () -> LoginFlowControllerFactory.provideLoginFlowController(regionServicesProvider.get(), accountServicesProvider.get(),
              clientIdProvider.get(), AccountSessionFactory.provideAccountSession(application)));
      Provider<AccountManager> accountManagerProvider = DoubleCheck.provider(() -> AccountManagerFactory.provideAccountManager(
          garminAccountServicesProvider.get(), clientIdProvider.get(), customerDatabaseProvider.get().getAccessTokenDao(),
          loginFlowControllerProvider.get(), getDataStore(), customerDatabaseProvider.get().getDeviceDao(),
          regionServicesProvider.get(), accountServicesProvider.get(), mapFeatureSettingsProvider.get(),
          DeviceAssetTrackingManagerProvider.newInstance(trackedDeviceDaoProvider.get()), trackedDeviceDaoProvider.get()));
      Provider<GeolocationService> geolocationServiceProvider = DoubleCheck.provider(() -> GeolocationServiceProvider
          .provideGeolocationService(NetworkModule.provideGeolocationServiceFactory(errorParserProvider.get(), httpClient)));
      Provider<GeolocationPreferences> geolocationPreferencesProvider = DoubleCheck.provider(
          () -> GeolocationPreferencesProvider.provideGeolocationPreferences(geolocationServiceProvider.get(), application, countryRxPreferencesProvider.get(), countryProvidersProvider.get(),
              chinaFeaturesProvider.get()));
      Provider<WebSyncTerminationManager> webSyncTerminationProvider = DoubleCheck.provider(
          () -> new WebSyncTerminationManager(new PlaceholderSyncLogger(), analyticsTrackerProvider.get()));

      // The ephemeris credentials source (ConduitHelperDelegateImpl): the device link's account tokens and
      // device OAuth; RemoteDeviceManagerFactory takes it (deviceManagerProvider, below).
      Provider<com.garmin.explore.deviceinteraction.ephemeris.EphemerisCredentialsSource> ephemerisCredentialsProvider =
          DoubleCheck.provider(() -> new sync.device.ConduitHelperDelegateImpl(accessTokenRetrieverProvider.get(), application,
              NetworkModule.provideOAuthTokenServiceFactory(errorParserProvider.get(), httpClient),
              NetworkModule.provideOAuthServiceFactory(errorParserProvider.get(), httpClient),
              regionServicesProvider.get(), accountServicesProvider.get(), gcmCacheDevicesDaoProvider.get(), clientIdProvider.get(),
              httpClient, new ConsumerCredentialsManagerFactoryImpl(application), legacyAuthRepositoryProvider.get(),
              mapFeatureSettingsProvider.get(), customerDatabaseProvider.get().getDeviceDao(),
              networkConnectionObserverProvider.get(), new AuthenticationHelperWrapper()));

      // The start's device sync: DeviceSyncService over the library's stores.
      Provider<com.garmin.explore.sync.library.device.ExploreSyncMessageScheduler> exploreSyncSchedulerProvider =
          DoubleCheck.provider(ExploreSyncMessageSchedulerFactory::createScheduler);
      Provider<ActiveLineDataSource> activeLineDataSourceProvider = DoubleCheck.provider(
          () -> ActiveLineDataSourceFactory.createDataSource(
              ActiveLineDao_Factory.provideActiveLineDao(activeLineDatabaseProvider.get()),
              RealtimePointDao_Factory.provideRealtimePointDao(activeLineDatabaseProvider.get()),
              lineDataStoreProvider.get(),
              ActiveLineSettingsDao_Factory.provideActiveLineSettingsDao(activeLineDatabaseProvider.get()),
              getDataStore()));
      Provider<AssetTrackingSyncAdapter> assetTrackingSyncAdapterProvider = DoubleCheck.provider(
          () -> AssetTrackingSyncAdapterFactory.newInstance(assetTrackingDatabaseProvider.get().trackedDeviceLocationDao(),
              assetTrackingDatabaseProvider.get().handheldTrackedDeviceDao(), trackedDeviceDaoProvider.get()));
      Provider<MessengerIntegrationService> messengerIntegrationProvider = DoubleCheck.provider(
          () -> MessengerIntegrationServiceFactory.newInstance(new GarminMessengerAppDeviceRetrieverImpl(application),
              InreachMessagesTableFactory.provideInreachMessagesTable(messagesDatabaseProvider.get()),
              gcmCacheDevicesDaoProvider.get(), messagesDatabaseProvider.get().getMessagesDao(),
              messagesDatabaseProvider.get().createSyncHistoryDao(), customerDatabaseProvider.get().getDeviceDao(),
              messagesDatabaseProvider.get().createPresetMessagesDao(), messagesDatabaseProvider.get().createWebSyncHistoryDao(),
              trackPointDaoProvider.get(), weatherDatabaseProvider.get().getWeatherDao(),
              MessagesNotificationsFactory.newInstance(application)));
      Provider<DeviceSyncService> deviceSyncServiceProvider = DoubleCheck.provider(() -> {
        CollectionDatabase database = collectionDatabaseProvider.get();
        PlaceholderSyncLogger syncLogger = new PlaceholderSyncLogger();
        com.garmin.explore.library.datastore.LineUpdater externalLineStore = lineDataStoreFactoryProvider.get().createExternalStore();
        LinesDbStore linesDbStore = LinesDbStoreFactory.createStore(getDataStore(),
            ActiveLineDao_Factory.provideActiveLineDao(activeLineDatabaseProvider.get()), assetTrackingSyncAdapterProvider.get(),
            externalLineStore,
            RealtimePointDao_Factory.provideRealtimePointDao(activeLineDatabaseProvider.get()),
            ActiveLineDatabaseModule.provideActiveLineFactory(), syncLogger);
        LineDeviceSyncSession.Factory lineSessions = LineDeviceSyncSessionFactory.createSession(
            ExploreSyncDeviceFactory.provideExploreSyncDevice(application), getDataStore(),
            ActiveLineDao_Factory.provideActiveLineDao(activeLineDatabaseProvider.get()),
            CollectionDatabaseModule.provideLineDao(database), CollectionDatabaseModule.provideCountDao(database),
            CollectionDatabaseModule.provideDeleteDao(database), CollectionDatabaseModule.provideTransactionDao(database),
            syncLogger, lineDataStoreProvider.get(),
            externalLineStore,
            new ColorIndexStore(defaultPreferencesProvider.get()), assetTrackingSyncAdapterProvider.get(), linesDbStore);
        CollectionSyncHub hub = CollectionSyncHubFactory.createSession(
            ExploreSyncDeviceFactory.provideExploreSyncDevice(application), CollectionDatabaseModule.provideSyncSession(database),
            getDataStore(), CollectionDatabaseModule.provideExploreSyncDao(database), CollectionDatabaseModule.provideDeleteDao(database),
            database, CollectionDatabaseModule.provideTransactionDao(database), CollectionDatabaseModule.provideCountDao(database),
            CollectionDatabaseModule.provideCollectionDao(database), new SyncLibraryMapper(getDataStore(), lineDataStoreProvider.get()),
            syncLogger, activeLineDataSourceProvider.get(), lineSessions, assetTrackingSyncAdapterProvider.get(),
            exploreSyncSchedulerProvider.get(), analyticsTrackerProvider.get(),
            new ExploreCollectionDatabaseDelegate(CollectionDatabaseModule.provideExploreSyncDao(database),
                CollectionDatabaseModule.provideCollectionDao(database), getDataStore(), appSettingsProvider.get(),
                ActiveLineSettingsDao_Factory.provideActiveLineSettingsDao(activeLineDatabaseProvider.get())),
            GfdiSupportedCapabilityManagerFactory.createManager(connectCapabilitiesDaoProvider.get()),
            mapFeatureSettingsProvider.get(), application);
        return DeviceSyncServiceFactory.createDeviceSyncService(syncLockServiceProvider.get(), syncStateProvider.get(),
            syncLogger, hub, deviceManagerProvider.get(), deviceSyncListenerProvider.get(), syncRequestHandlerProvider.get(),
            analyticsTrackerProvider.get(), new EventTrackingDeviceNameHelper(customerDatabaseProvider.get().getAccessTokenDao(),
                customerDatabaseProvider.get().getDeviceDao()),
            mapFeatureSettingsProvider.get(), inReachSyncHandlerProvider.get(),
            GfdiSupportedCapabilityManagerFactory.createManager(connectCapabilitiesDaoProvider.get()), getDataStore(),
            CollectionDatabaseModule.provideExploreSyncDao(database), MessengerHandlerFactory.newInstance(messengerIntegrationProvider.get()),
            new SyncStarter(application, syncLockServiceProvider.get()));
      });

      // The start's account service (ui.devices.ExploreAccountService): the account's data and sign-out.
      Provider<ExploreDeviceRetriever> deviceRetrieverProvider = DoubleCheck.provider(() -> new ExploreDeviceRetriever(
          new ContentProviderDeviceRetriever(application), customerDatabaseProvider.get().getDeviceDao()));
      // The account's devices as the device screens and services read them (a new manager each use).
      Provider<CombinedExploreDeviceDatabaseRecordsManager> recordsManagerProvider = () ->
          CombinedExploreDeviceDatabaseRecordsManagerFactory.createCombinedManager(customerDatabaseProvider.get().getAccessTokenDao(),
              customerDatabaseProvider.get().getDeviceDao(), deviceManagerProvider.get(), gcmCacheDevicesDaoProvider.get(),
              deviceRetrieverProvider.get());
      Provider<AlphaDataStore> alphaDataStoreProvider = DoubleCheck.provider(AlphaDataStoreFactory.create(contextProvider));
      Provider<WebDeviceLocationService> webDeviceLocationProvider = DoubleCheck.provider(() -> new WebDeviceLocationService(
          recordsManagerProvider.get(),
          mapSettingsRepositoryProvider.get(), clientIdProvider.get(), alphaDevicesServicesProvider.get(),
          assetTrackingDatabaseProvider.get().trackedDeviceLocationDao(), trackedDeviceDaoProvider.get(), alphaDataStoreProvider.get()));
      Provider<ExploreAccountService> accountServiceProvider = DoubleCheck.provider(() -> {
        CollectionDatabase database = collectionDatabaseProvider.get();
        RxSharedPreferences generalPreferences = SharedPreferencesModule.Companion.provideAddToDeviceCollectionEnabledRxPreferences(
            SharedPreferencesModule.Companion.provideAddToDeviceCollectionEnabledPreferences(application));
        return ExploreAccountServiceFactory.createExploreAccountService(deviceManagerProvider.get(), syncLockServiceProvider.get(),
            CollectionDatabaseModule.provideCollectionDao(database), database, customerDatabaseProvider.get().getDeviceDao(),
            accessTokenRetrieverProvider.get(),
            HttpChainTransformersFactory.provideHttpChainTransformers(regionServicesProvider.get(), accountServicesProvider.get()),
            clientIdProvider.get(), lineDataStoreProvider.get(), geolocationPreferencesProvider.get(),
            CollectionFilterRepository_Factory.newCollectionFilterRepository(application.getResources(), getDataStore(),
                CollectionDatabaseModule.provideSyncControl(database), defaultRxPreferencesProvider.get()),
            new MapShareStore(defaultRxPreferencesProvider.get()), new AccountDataCloudRepository(defaultRxPreferencesProvider.get()),
            appSettingsProvider.get(), feedbackTriggersProvider.get(), mapFeatureSettingsProvider.get(),
            OnboardingPrefsFactory.provideRepository(generalPreferences),
            MessagesPreferencesFactory.newPreferences(SharedPreferencesModule.Companion.provideMessageSettingsPreferences(application)),
            customerDatabaseProvider.get(), new LibraryWebSyncWorker.Canceller(workManagerProvider.get(), syncStateProvider.get()),
            new InreachWebSyncWorker.Scheduler(workManagerProvider.get()), activeLineDataSourceProvider.get(),
            LineStatsDaoFactory.provideLineStatsDao(cacheDatabaseProvider.get()), messagesDatabaseProvider.get(),
            weatherDatabaseProvider.get(),
            MessagesFactory.provideMessages(
                SharedPreferencesModule.Companion.provideMessagesWebSyncRxPreferences(
                    SharedPreferencesModule.Companion.provideMessagesWebSyncPreferences(application)),
                SharedPreferencesModule.Companion.providePresetsMessagesIncludeLocationRxPreferences(
                    SharedPreferencesModule.Companion.providePresetsMessagesIncludeLocationPreferences(application))),
            deviceSyncServiceProvider.get(), DeviceXmlHistoryDaoFactory.provideDeviceXmlHistoryDao(pairingDaosProvider.get()),
            SoftwareUpdateNotesDaoFactory.provideSoftwareUpdateNotesDao(pairingDaosProvider.get()),
            PairingHistoryDaoFactory.providePairingHistoryDao(pairingDaosProvider.get()), connectCapabilitiesDaoProvider.get(),
            PreferencesRepositoryFactory.provideRepository(defaultPreferencesProvider.get()),
            PreferencesStoreFactory.provideStore(SharedPreferencesModule.Companion.provideSimultaneousTrackingPreferences(application)),
            mapDirectorySettingsProvider.get(), new ImportMapsWorker.CopyWorkScheduler(workManagerProvider.get()),
            DeviceCacheFactory.provideDeviceCache(SharedPreferencesModule.Companion.provideChosenPrimaryCollectionRxPreferences(
                SharedPreferencesModule.Companion.provideChosenPrimaryCollectionPreferences(application)), gcmCacheDevicesDaoProvider.get()),
            CollectionDatabaseModule.provideSyncSession(database),
            UtilFactory.provideUtil(SharedPreferencesModule.Companion.provideAccountDataConsentRxPreferences(
                SharedPreferencesModule.Companion.provideAccountDataConsentPreferences(application))),
            SearchSettingsFactory.provideSearchSettings(SharedPreferencesModule.Companion.provideSearchSettingsRxPreferences(
                SharedPreferencesModule.Companion.provideSearchSettingsPreferences(application))),
            mapSettingsRepositoryProvider.get(), legacyAuthRepositoryProvider.get(),
            SeenNewFeaturesRepositoryFactory.provideSeenNewFeaturesRepository(SharedPreferencesModule.Companion
                .provideSeenNewFeaturesRxPreferences(SharedPreferencesModule.Companion.provideSeenNewFeaturesPreferences(application))),
            SeenHandheldPairingFactory.provideSeenHandheldPairing(SharedPreferencesModule.Companion.provideSeenHandheldPairingRxPreferences(
                SharedPreferencesModule.Companion.provideSeenHandheldPairingPromptPreferences(application))),
            UtilServiceFactory.provideUtilService(generalPreferences), application, exploreActionListenerProvider.get(),
            mapSnapshotDaoProvider.get(), WeatherHelperFactory.provideWeatherHelper(application, defaultRxPreferencesProvider.get()),
            messengerIntegrationProvider.get(), webDeviceLocationProvider.get(),
            DeviceAssetTrackingManagerProvider.newInstance(trackedDeviceDaoProvider.get()), trackedDeviceDaoProvider.get());
      });
      Provider<AppLaunchHelper> appLaunchHelperProvider = () -> new AppLaunchHelper(
          analyticsTrackerProvider.get(), gpxFeatureProvider.get(), accountServiceProvider.get());

      // The start's maps and locations: one map engine, map download manager and location manager for the app.
      Provider<SharedState> mapFileLockProvider = DoubleCheck.provider(MapEngineProviders::createMapFileLock);
      Provider<MapEngineEnvironment> mapEnvironmentProvider = DoubleCheck.provider(
          () -> MapEngineProviders.createMapConfigurationsRuntime(mapFilesManagerProvider.get(),
              (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE), application.getResources(),
              application.getAssets(), new MapTileCacheSettings(application.getResources())));
      Provider<com.garmin.mapengine.MapConnectionManager> mapConnectionManagerProvider =
          DoubleCheck.provider(MapConnectionManagerFactory::createMapConnectionManager);
      Provider<com.garmin.mapengine.ElevationService> elevationServiceProvider = DoubleCheck.provider(
          () -> MapEngineProviders.createElevationLookup(mapFileLockProvider.get(), mapEnvironmentProvider.get()));
      this.mapEngineProvider = DoubleCheck.provider(() -> MapEngineProviders.createMapEngine(
          mapEnvironmentProvider.get(), mapConnectionManagerProvider.get(),
          MapThreadPriorityObserverFactory.provide(), elevationServiceProvider.get()));
      Provider<MapAutomaticDownloadSettingsRepository> mapAutomaticDownloadSettingsProvider = DoubleCheck.provider(
          () -> MapAutomaticDownloadSettingsFactory.provideMapAutomaticDownloadSettings(
              PreferencesAutomaticDownloadFactory.providePreferencesAutomaticDownload(
                  SharedPreferencesModule.Companion.provideMapAutomaticDownloadSettingsPreferences(application))));
      // The map downloads' HTTP client (the download manager's requests and the download service's queue).
      Provider<OkHttpClient> mapDownloadHttpClientProvider = DoubleCheck.provider(() -> NetworkModule.provideMapDownloadHttpClient(
          NetworkModule.provideOkHttpClientFactory(application, NetworkModule.provideExploreHttpSettings(application,
              accessTokenRetrieverProvider.get()), ObjectWatchers.getNetwork(), NetworkModule.provideHttpClientConfiguration())));
      // The map downloads' server and filter (the download manager's and the background map updates check's).
      Provider<mapdownload.MapDownloadRepository.Factory> mapDownloadServerProvider = () ->
          NetworkModule.provideMapDownloadRepositoryFactory(errorParserProvider.get(), DoubleCheck.lazy(mapDownloadHttpClientProvider));
      Provider<MapDownloadFilter> mapDownloadFilterProvider = () -> new MapDownloadFilter(SyncFormatProvider.provideSyncFormat(),
          new AboutInfoManager(defaultRxPreferencesProvider.get()), accountServiceProvider.get(), new DefaultBooleanFlags(),
          mapSettingsRepositoryProvider.get());
      Provider<ExploreMapDownloadManager> mapDownloadManagerProvider = DoubleCheck.provider(() -> new ExploreMapDownloadManager(
          application, mapDownloadServerProvider.get(),
          downloadsDatabaseProvider.get(), mapFilesManagerProvider.get(), mapFileLockProvider.get(), mapEngineProvider.get(),
          mapDownloadFilterProvider.get(),
          countryProvidersProvider.get(), UpdateSchedulerProvider.provideUpdateScheduler(workManagerProvider.get()),
          mapSettingsRepositoryProvider.get(), accessTokenRetrieverProvider.get(),
          mapAutomaticDownloadSettingsProvider.get(), dispatchersProvider.get(), mapFeatureSettingsProvider.get()));
      Provider<DisplayRotationManager> displayRotationProvider = DoubleCheck.provider(DisplayRotationManager::new);
      Provider<RxCompass> compassProvider = DoubleCheck.provider(() -> {
        SensorManager sensors = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        return new RxCompass(new ReactiveSensorProvider(sensors), displayRotationProvider.get(), sensors);
      });
      Provider<PlayServicesAvailability> playServicesProvider =
          DoubleCheck.provider(() -> new PlayServicesChecker(GoogleApiAvailability.getInstance(), application));
      Provider<ExploreLocationManager> locationManagerProvider = DoubleCheck.provider(() -> new ExploreLocationManager(application,
          new FusedLocationImpl(new RxFusedLocationClient(LocationServices.getFusedLocationProviderClient(application)),
              playServicesProvider.get()),
          (LocationManager) application.getSystemService(Context.LOCATION_SERVICE), compassProvider.get(),
          mapSettingsRepositoryProvider.get(), gcmCacheDevicesDaoProvider.get(),
          ActiveLineDao_Factory.provideActiveLineDao(activeLineDatabaseProvider.get()), mapFeatureSettingsProvider.get()));

      // The device manager: RemoteDeviceManagerFactory's 23 inputs, one each for the app. The navigation
      // manager is built as ExploreFactories.createNavigationManager builds it (ExploreFactories is listed: its Gdi
      // needs the listed ExploreHostConfiguration) and gets the connection-event stream as its DeviceStateSource.
      Provider<com.garmin.android.deviceinterface.GdiClientConfiguration> gdiConfigurationProvider =
          DoubleCheck.provider(app.di3.GdiClientConfigurationFactory::provideGdiClientConfiguration);
      this.gdiClientConfigurationProvider = gdiConfigurationProvider;
      // The host configuration (ExploreHostConfiguration) that Gdi asks for a connected device's handlers (ephemeris,
      // weather, ...); its protobuf handler takes the protobuf request handlers lazily (responseHandlers, below).
      Provider<java.util.Set<app.explore.SmartResponseHandler>>[] responseHandlers = new Provider[1];
      Provider<DeviceJobRegistry> deviceJobsProvider = DoubleCheck.provider(DeviceJobRegistry::new);
      Provider<com.garmin.explore.deviceinteraction.ExploreHostConfiguration> hostConfigurationProvider = DoubleCheck.provider(
          com.garmin.explore.deviceinteraction.ExploreHostConfigurationFactory.create(contextProvider, ephemerisCredentialsProvider,
              com.garmin.explore.deviceinteraction.gdiAdapter.GdiAdapterProvider.create(deviceJobsProvider::get,
                  java.util.Collections::emptySet, () -> responseHandlers[0].get(), () -> new devices.DeviceLocationPermissions(application)),
              legacyAuthRepositoryProvider, () -> WeatherHelperFactory.provideWeatherHelper(application, defaultRxPreferencesProvider.get()),
              com.garmin.explore.deviceinteraction.alpha.OAuthCapabilitiesConfigurator::new, accessTokenRetrieverProvider));
      Provider<com.garmin.explore.deviceinteraction.RemoteGdiHolder> gdiHolderProvider = DoubleCheck.provider(
          () -> com.garmin.explore.deviceinteraction.RemoteGdiHolderFactory.provideRemoteGdiHolder(
              com.garmin.explore.deviceinteraction.GdiFactory.provideGdi(application, gdiConfigurationProvider.get(),
                  hostConfigurationProvider.get())));
      Provider<com.garmin.explore.deviceinteraction.DeviceConnectionEventStreamImpl> eventStreamProvider = DoubleCheck.provider(
          () -> com.garmin.explore.deviceinteraction.DeviceConnectionEventStreamFactory.provideDeviceConnectionEventStream(
              gcmCacheDevicesDaoProvider.get()));
      // FeatureHolderFactory's DeviceJobRegistry (deviceJobsProvider, above): the connected units' jobs (FeatureTaskScheduler).
      Provider<com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager> capabilityManagerProvider = DoubleCheck.provider(
          () -> GfdiSupportedCapabilityManagerFactory.createManager(connectCapabilitiesDaoProvider.get()));
      // The device's protobuf messages (GenericSyncMessageHandler): SmartProtobufSenderImpl over its ten mappers.
      Provider<com.garmin.explore.deviceinteraction.library.ExploreLibrarySyncServiceAdapter> libraryAdapterProvider =
          DoubleCheck.provider(() -> new com.garmin.explore.deviceinteraction.library.ExploreLibrarySyncServiceAdapter(
              new com.garmin.explore.deviceinteraction.messages.GdiTypeConverter()));
      Provider<com.garmin.explore.deviceinteraction.genericsync.SmartProtobufSenderImpl> senderProvider = DoubleCheck.provider(() -> {
        com.garmin.explore.deviceinteraction.messages.GdiTypeConverter types = new com.garmin.explore.deviceinteraction.messages.GdiTypeConverter();
        com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper tracking = new com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper();
        com.garmin.explore.deviceinteraction.core.CoreServiceModelMapper core =
            new com.garmin.explore.deviceinteraction.core.CoreServiceModelMapper(types, tracking, libraryAdapterProvider.get());
        com.garmin.explore.deviceinteraction.contact.ContactSyncServiceModelMapper contacts = new com.garmin.explore.deviceinteraction.contact.ContactSyncServiceModelMapper();
        com.garmin.explore.deviceinteraction.messages.GdiMessageMapper messageMapper = new com.garmin.explore.deviceinteraction.messages.GdiMessageMapper(types);
        com.garmin.explore.deviceinteraction.weather.WeatherConverter weather = new com.garmin.explore.deviceinteraction.weather.WeatherConverter(types);
        return com.garmin.explore.deviceinteraction.genericsync.SmartProtobufSenderProvider.createSender(gdiHolderProvider.get(),
            contacts,
            com.garmin.explore.deviceinteraction.genericsync.GenericSyncProvider.createGenericSync(
                new com.garmin.explore.deviceinteraction.messages.MessagingModelMapper(messageMapper),
                tracking, core, new com.garmin.explore.deviceinteraction.contact.ContactSyncMapper(contacts), weather),
            new app.di4.MessageServiceMapper(messageMapper, types),
            tracking, core, weather,
            new com.garmin.explore.deviceinteraction.wifi.WifiSetupServiceModelAdapter(), libraryAdapterProvider.get(),
            new com.garmin.explore.deviceinteraction.navigation.NavigationProtoMapper(),
            new com.garmin.explore.deviceinteraction.alpha.DogServiceMapper(), gcmCacheDevicesDaoProvider.get(), deviceJobsProvider.get());
      });
      // The generic item transfer client (GixSessionHandler) and the device's requests (GixRequestHandler) over the
      // sender, sharing one set of components.
      Provider<com.garmin.smart.gix.GenericSyncFactory> gixFactoryProvider = DoubleCheck.provider(
          () -> com.garmin.explore.sync.generic.GixSessionFactory.newInstance(senderProvider.get()));
      Provider<com.garmin.smart.gix.GenericSyncFactory.GenericSyncComponents> gixComponentsProvider = DoubleCheck.provider(
          () -> com.garmin.explore.sync.generic.GenericSyncFactory.getGixSingleton(gixFactoryProvider.get()));
      Provider<com.garmin.smart.gix.GixSessionHandler> gixClientProvider = DoubleCheck.provider(
          () -> com.garmin.explore.sync.generic.GenericSyncFactory.createGixClient(gixFactoryProvider.get(), gixComponentsProvider.get()));
      Provider<com.garmin.explore.deviceinteraction.messages.MessageEligibilityChecker> eligibilityProvider =
          DoubleCheck.provider(() -> new devices.messages.DelegationChecker(messengerIntegrationProvider.get()));
      Provider<com.garmin.explore.database.inreach.messages.dao.InReachDeleteMessageDao> syncHistoryDaoProvider =
          DoubleCheck.provider(() -> messagesDatabaseProvider.get().createSyncHistoryDao());
      // The navigation manager (NavigationDelegate) and the device location client (LocationServiceClient).
      Provider<NavigationDelegate> navigationProvider = DoubleCheck.provider(
          () -> new com.garmin.explore.deviceinteraction.navigation.NavigationManagerImpl(senderProvider.get(),
              capabilityManagerProvider.get(), gcmCacheDevicesDaoProvider.get(), new SyncStarter(application, syncLockServiceProvider.get()),
              eventStreamProvider.get(), new telvitia.NavigationLinesInfoProviderImpl(activeLineDataSourceProvider.get()),
              kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.Dispatchers.getIO()));
      this.navigationDelegateProvider = navigationProvider;
      Provider<com.garmin.explore.sync.tracking.InReachTrackPointRepository> trackPointRepositoryProvider = DoubleCheck.provider(
          () -> com.garmin.explore.sync.tracking.LiveTrackSyncDataTypeConfigProviderFactory.newInstance(trackPointDaoProvider.get()));
      Provider<com.garmin.explore.deviceinteraction.location.DeviceLocationManagerImpl> deviceLocationProvider = DoubleCheck.provider(
          () -> com.garmin.explore.deviceinteraction.location.DeviceLocationManagerFactory.newInstance(senderProvider.get(),
              locationManagerProvider.get(), trackPointRepositoryProvider.get(),
              new com.garmin.explore.sync.assetTracking.AssetTrackingPointSyncReceiverImpl(trackedDeviceDaoProvider.get(),
                  assetTrackingDatabaseProvider.get().trackedDeviceLocationDao(), assetTrackingDatabaseProvider.get().handheldTrackedDeviceDao()),
              navigationProvider.get()));
      // The connection's feature delegates: the library sync (also the device sync's SyncRequestHandler), emergency
      // messaging, inReach tracking, navigation and weather (below).
      Provider<com.garmin.explore.deviceinteraction.library.ExploreSyncManagerImpl> syncManagerProvider = DoubleCheck.provider(
          () -> com.garmin.explore.deviceinteraction.library.ExploreSyncManagerFactory.createManager(libraryAdapterProvider.get(),
              exploreSyncSchedulerProvider.get(), gdiHolderProvider.get()));
      this.syncRequestHandlerProvider = syncManagerProvider::get;
      Provider<ui.messages.MessagesDataSource> messagesDataSourceProvider = DoubleCheck.provider(() -> {
        AddressFormatter addressFormatter = new AddressFormatter(application);
        return MessagesDataSourceFactory.newMessagesDataSource(messagesDatabaseProvider.get().createContactsDao(),
            messagesDatabaseProvider.get().getMessagesDao(), deviceManagerProvider.get(), emergencyMessagingProvider.get(),
            AccountModule.createAppInfo(application), new MessageMapper(),
            addressFormatter, new ContactsRepository(addressFormatter,
                application.getContentResolver(), application.getResources()),
            accessTokenRetrieverProvider.get(), customerDatabaseProvider.get().getDeviceDao(), application,
            gcmCacheDevicesDaoProvider.get(), analyticsTrackerProvider.get(), feedbackTriggersProvider.get(),
            messengerIntegrationProvider.get());
      });
      Provider<EmergencyMessagingDelegate> messagingProvider = DoubleCheck.provider(
          () -> com.garmin.explore.deviceinteraction.messages.MessagingManagerFactory.newInstance(senderProvider.get(),
              new devices.messages.MessagingManagerDatabaseDelegateImpl(
                  InreachMessagesTableFactory.provideInreachMessagesTable(messagesDatabaseProvider.get()),
                  DoubleCheck.lazy(messagesDataSourceProvider)),
              capabilityManagerProvider.get(), eligibilityProvider.get()));
      this.emergencyMessagingProvider = messagingProvider;
      Provider<InReachTrackingDelegate> trackingProvider = DoubleCheck.provider(
          () -> com.garmin.explore.deviceinteraction.livetrack.InReachTrackingManagerFactory.createManager(senderProvider.get(),
              com.garmin.explore.sync.inreach.InReachTrackPointSyncServiceFactory.createService(deviceLocationProvider.get(),
                  trackPointDaoProvider.get(),
                  com.garmin.explore.sync.tracking.TrackingSyncDataTypeConfigProviderFactory.newInstance(trackPointRepositoryProvider.get()),
                  gixClientProvider.get(),
                  com.garmin.explore.sync.tracking.TrackingPointSyncDataTypeConfigProviderFactory.newInstance(trackPointDaoProvider.get()),
                  eligibilityProvider.get()),
              capabilityManagerProvider.get()));
      this.inReachTrackingProvider = trackingProvider;
      // The protobuf request handlers of the features built here (responseHandlers, after the inReach sync below, the
      // contact delegate's callback and the weather manager's data handler).
      Provider<com.garmin.explore.deviceinteraction.wifi.WifiSetupRemoteService> wifiSetupProvider = DoubleCheck.provider(
          () -> com.garmin.explore.deviceinteraction.wifi.WiFiSetupManagerFactory.provideInstance(senderProvider.get()));
      // The device's weather (InReachWeatherManagerImpl): built below, after the inReach sync, its WeatherDataHandler.
      Provider<com.garmin.explore.deviceinteraction.weather.InReachWeatherManagerImpl>[] weatherManagerProvider = new Provider[1];
      Provider<java.util.Set<com.garmin.explore.deviceinteraction.features.GfdiConnectionLifecycleDelegate>> lifecycleDelegatesProvider =
          DoubleCheck.provider(() -> new HashSet<>(java.util.Arrays.asList(
              com.garmin.explore.deviceinteraction.features.ConnectionLifecycleDelegates.syncManagerDelegate(syncManagerProvider.get()),
              com.garmin.explore.deviceinteraction.features.ConnectionLifecycleDelegates.messagesDelegate(messagingProvider.get()),
              com.garmin.explore.deviceinteraction.features.ConnectionLifecycleDelegates.livetrackDelegate(trackingProvider.get()),
              com.garmin.explore.deviceinteraction.features.ConnectionLifecycleDelegates.navigationDelegate(navigationProvider.get()),
              com.garmin.explore.deviceinteraction.features.ConnectionLifecycleDelegates.weatherDelegate(weatherManagerProvider[0].get()))));
      // The inReach sync on handshake (GenericSyncProcessor, also the InReachSyncHandler) over its data sources.
      Provider<com.garmin.explore.sync.inreach.InReachSyncServiceImpl> inReachSyncProvider = DoubleCheck.provider(() -> {
        MessagesDatabaseAccessor messages = messagesDatabaseProvider.get();
        CollectionDatabase database = collectionDatabaseProvider.get();
        com.garmin.explore.database.inreach.weather.dao.WeatherDao weatherDao = weatherDatabaseProvider.get().getWeatherDao();
        com.garmin.explore.database.inreach.messages.dao.ImeiKeyedDao webSyncHistoryDao = messages.createWebSyncHistoryDao();
        com.garmin.account.database.RegisteredDeviceDao registeredDeviceDao = customerDatabaseProvider.get().getDeviceDao();
        com.garmin.explore.database.inreach.messages.dao.InReachTransactionDao transactionDao = messages.createInReachTransactionDao();
        app.library.entity.ExploreSyncDao exploreSyncDao = CollectionDatabaseModule.provideExploreSyncDao(database);
        com.garmin.explore.deviceinteraction.contact.ContactSyncCallbacks contactSync =
            new com.garmin.explore.sync.messages.DeviceContactSyncDataSourceImpl(CollectionDatabaseModule.provideSyncSession(database),
                webSyncHistoryDao, registeredDeviceDao, transactionDao, exploreSyncDao);
        com.garmin.explore.deviceinteraction.genericsync.SmartProtobufSenderImpl sender = senderProvider.get();
        return com.garmin.explore.sync.inreach.InReachSyncServiceFactory.createSyncService(
            new com.garmin.explore.sync.messages.InReachAppToDeviceGenericSyncService(syncHistoryDaoProvider.get()),
            gcmCacheDevicesDaoProvider.get(), deviceJobsProvider.get(), gixClientProvider.get(), accessTokenRetrieverProvider.get(),
            InreachMessagesTableFactory.provideInreachMessagesTable(messages), registeredDeviceDao, webSyncHistoryDao,
            new com.garmin.explore.sync.generic.ContactsGenericSyncDataSource(messages.createContactsDao(),
                messages.createInReachDeleteDao(), exploreSyncDao, transactionDao, contactSync, sender),
            new com.garmin.explore.sync.generic.MessagesGenericSyncDataSource(messages.getMessagesDao(), contactSync,
                new com.garmin.explore.sync.messages.MessageStatusGenericSyncIncomingCursor.MessageStatusCursorFactory(
                    messages.getMessagesDao(), new MessageMapper()), sender),
            new com.garmin.explore.sync.generic.PresetsGenericSyncDataSource(registeredDeviceDao, messages.createPresetMessagesDao(),
                webSyncHistoryDao, contactSync, sender),
            new com.garmin.explore.sync.generic.QuickTextsGenericSyncDataSource(registeredDeviceDao, messages.createPresetMessagesDao(),
                webSyncHistoryDao, contactSync, sender),
            new com.garmin.explore.sync.generic.WeatherGenericSyncDataSource(contactSync, weatherDao, sender),
            new com.garmin.explore.sync.messages.TextMessageSyncReceiverFactory(
                new com.garmin.explore.sync.messages.IncomingInReachMessageDataSourceFactory(DoubleCheck.lazy(
                    pending("MessageSyncClassifier", "no class implements it")), new MessageMapper()),
                syncHistoryDaoProvider.get()),
            new com.garmin.explore.sync.messages.ContactSyncReceiverFactory(transactionDao, messages.createContactsDao(),
                messages.createInReachDeleteDao(), exploreSyncDao, contactSync),
            new com.garmin.explore.sync.weather.WeatherSyncReceiver.ReceiverFactory(weatherDao),
            new com.garmin.explore.sync.weather.WeatherSyncReceiver.DetailsDataTypeConfigProvider.Factory(
                CollectionDatabaseModule.provideSyncSession(database), weatherDao),
            new com.garmin.explore.sync.weather.WeatherSyncReceiver.LocationAndForecastDataTypeConfigProvider(weatherDao,
                CollectionDatabaseModule.provideSyncSession(database)),
            eligibilityProvider.get());
      });
      this.inReachSyncHandlerProvider = inReachSyncProvider::get;
      // The weather store (WeatherDataSource, the manager's responder) and the device's weather manager.
      Provider<devices.weather.WeatherDataSource> weatherDataSourceProvider = DoubleCheck.provider(
          () -> devices.weather.WeatherDataSourceFactory.newInstance(weatherDatabaseProvider.get().getWeatherDao(),
              InreachMessagesTableFactory.provideInreachMessagesTable(messagesDatabaseProvider.get()),
              weatherDatabaseProvider.get().getRepository(), capabilityManagerProvider.get(), inReachSyncProvider.get()));
      weatherManagerProvider[0] = DoubleCheck.provider(
          () -> com.garmin.explore.deviceinteraction.weather.InReachWeatherManagerFactory.provideInstance(senderProvider.get(),
              weatherDataSourceProvider.get(), inReachSyncProvider.get()));
      responseHandlers[0] = DoubleCheck.provider(() -> {
        com.garmin.explore.deviceinteraction.messages.GdiTypeConverter types = new com.garmin.explore.deviceinteraction.messages.GdiTypeConverter();
        com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper tracking = new com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper();
        return new HashSet<>(java.util.Arrays.asList(
            app.explore.NavigationDelegateFactory.newInstance(com.garmin.explore.deviceinteraction.navigation.IncomingNavigationProtobufFactory
                .newInstance(navigationProvider.get(), new com.garmin.explore.deviceinteraction.navigation.NavigationProtoMapper())),
            app.explore.InReachTrackingDelegateFactory.newInstance(
                com.garmin.explore.deviceinteraction.livetrack.IncomingTrackingDelegateFactory.createDelegate(tracking, trackingProvider.get())),
            app.explore.InReachMessagingDelegateFactory.newInstance(com.garmin.explore.deviceinteraction.messages.IncomingInReachMessagingFactory
                .newInstance(new app.di4.MessageServiceMapper(new com.garmin.explore.deviceinteraction.messages.GdiMessageMapper(types), types),
                    (com.garmin.explore.deviceinteraction.messages.MessagingManagerImpl) messagingProvider.get())),
            app.explore.CoreDelegateFactory.newInstance(com.garmin.explore.deviceinteraction.core.CoreLocationDelegateFactory.newInstance(
                new com.garmin.explore.deviceinteraction.core.CoreServiceModelMapper(types, tracking, libraryAdapterProvider.get()),
                deviceLocationProvider.get())),
            app.explore.ExploreLibrarySyncDelegateFactory.newInstance(
                com.garmin.explore.deviceinteraction.library.IncomingSyncDelegateFactory.createDelegate(libraryAdapterProvider.get(),
                    exploreSyncSchedulerProvider.get(), new sync.device.ExploreDefaultProtobufDelegate(application, deviceSyncServiceProvider.get()),
                    deviceJobsProvider.get())),
            app.explore.WiFiSetupDelegateFactory.newInstance(com.garmin.explore.deviceinteraction.wifi.IncomingWiFiSetupProtobufDelegateFactory
                .provideInstance(new com.garmin.explore.deviceinteraction.wifi.WifiSetupServiceModelAdapter(), wifiSetupProvider.get())),
            app.explore.InReachWeatherDelegateFactory.newInstance(com.garmin.explore.deviceinteraction.weather.IncomingInReachWeatherProtobufDelegateFactory
                .provideInstance(new com.garmin.explore.deviceinteraction.weather.WeatherConverter(types), weatherManagerProvider[0].get())),
            app.explore.GenericSyncDelegateFactory.newInstance(com.garmin.explore.deviceinteraction.genericsync.IncomingGenericSyncDelegateProvider
                .createDelegate(new com.garmin.explore.deviceinteraction.genericsync.GenericItemTransferMapper(
                    new com.garmin.explore.deviceinteraction.messages.MessagingModelMapper(new com.garmin.explore.deviceinteraction.messages.GdiMessageMapper(types)),
                    tracking, new com.garmin.explore.deviceinteraction.core.CoreServiceModelMapper(types, tracking, libraryAdapterProvider.get()),
                    new com.garmin.explore.deviceinteraction.contact.ContactSyncMapper(new com.garmin.explore.deviceinteraction.contact.ContactSyncServiceModelMapper()),
                    new com.garmin.explore.deviceinteraction.weather.WeatherConverter(types)),
                    com.garmin.explore.sync.generic.GixCommandFactory.newInstance(gixFactoryProvider.get(), gixComponentsProvider.get()))),
            app.explore.ContactSyncDelegateFactory.newInstance(com.garmin.explore.deviceinteraction.contact.IncomingContactSyncProtobufDelegateFactory
                .createDelegate(new com.garmin.explore.deviceinteraction.contact.ContactSyncServiceModelMapper(),
                    com.garmin.explore.deviceinteraction.contact.DeviceContactSyncManagerFactory.createManager(senderProvider.get(),
                        capabilityManagerProvider.get(), inReachSyncProvider.get()))),
            app.explore.EphemerisOAuthDelegateFactory.newInstance(com.garmin.explore.deviceinteraction.ephemeris.IncomingEphemerisOAuthDelegateFactory
                .newInstance(com.garmin.explore.deviceinteraction.ephemeris.EphemerisAdapterFactory.newInstance(ephemerisCredentialsProvider.get()),
                    com.garmin.explore.deviceinteraction.ephemeris.EphemerisOauthModelAdapterFactory.newInstance(ephemerisCredentialsProvider.get()))),
            app.explore.AlphaOAuthDelegateFactory.newInstance(com.garmin.explore.deviceinteraction.alpha.IncomingAlphaOAuthProtobufDelegateFactory
                .createDelegate(com.garmin.explore.deviceinteraction.alpha.AlphaOAuthManagerImplFactory.createManager(
                    alphaDevicesServicesProvider.get(), clientIdProvider.get(), accessTokenRetrieverProvider.get())))));
      });
      this.protobufHandlersProvider = responseHandlers[0];
      // The pairing server (PairingRetrofitServerDelegate, DeviceModule) over the credentials source.
      Provider<com.garmin.device.pairing.impl.retrofit.PairingRetrofitServerDelegate> pairingServerProvider = DoubleCheck.provider(
          () -> app.di3.PairingServerDelegateFactory.providePairingServerDelegate(ephemerisCredentialsProvider.get(),
              new ConnectAPIHelper(accessTokenRetrieverProvider.get(), new ConsumerCredentialsManagerFactoryImpl(application),
                  NetworkModule.providePublicApiServiceFactory(errorParserProvider.get(), httpClient))));
      Provider<com.garmin.explore.deviceinteraction.pairing.PairingDatabaseUtil> pairingUtilProvider = DoubleCheck.provider(
          () -> com.garmin.explore.deviceinteraction.pairing.PairingDatabaseUtilFactory.newInstance(gcmCacheDevicesDaoProvider.get(),
              connectCapabilitiesDaoProvider.get(), capabilityManagerProvider.get()));
      // One firmware allow list: the application resets (loads) it at start, its readers share it.
      Provider<FirmwareUpdateAllowList> firmwareAllowListProvider = DoubleCheck.provider(FirmwareUpdateAllowList::new);
      // The library database's side of pairing (CollectionDatabaseDelegate): the device manager's and the device setup's.
      Provider<ExploreCollectionDatabaseDelegate> collectionPairingProvider = DoubleCheck.provider(
          () -> new ExploreCollectionDatabaseDelegate(CollectionDatabaseModule.provideExploreSyncDao(collectionDatabaseProvider.get()),
              CollectionDatabaseModule.provideCollectionDao(collectionDatabaseProvider.get()), getDataStore(), appSettingsProvider.get(),
              ActiveLineSettingsDao_Factory.provideActiveLineSettingsDao(activeLineDatabaseProvider.get())));
      // The firmware checks (the device manager's and the device link's); the library event sink is MapFeatureSettings,
      // the ephemeris store FirmwareUpdateAllowList.
      Provider<com.garmin.explore.deviceinteraction.firmware.ExploreFirmwareCompatDelegate> firmwareCompatProvider = DoubleCheck.provider(
          () -> com.garmin.explore.deviceinteraction.firmware.ExploreFirmwareCompatFactory.newInstance(application,
              ephemerisCredentialsProvider.get(), SoftwareUpdateNotesDaoFactory.provideSoftwareUpdateNotesDao(pairingDaosProvider.get()),
              customerDatabaseProvider.get().getDeviceDao(), pairingUtilProvider.get(), eventStreamProvider.get(), gdiHolderProvider.get(),
              mapFeatureSettingsProvider.get(), firmwareAllowListProvider.get()));
      Provider<com.garmin.explore.deviceinteraction.RemoteDeviceManager> remoteDeviceManagerProvider = DoubleCheck.provider(
          com.garmin.explore.deviceinteraction.RemoteDeviceManagerFactory.create(
          contextProvider,
          collectionPairingProvider,
          pairingServerProvider, eventStreamProvider, gdiHolderProvider,
          com.garmin.explore.deviceinteraction.pairing.ContextPairingFactory.create(contextProvider),
          // The pairing session (PairingSession), taken lazily.
          DoubleCheck.provider(com.garmin.explore.deviceinteraction.ExplorePairingGdiAdapter::new),
          () -> com.garmin.explore.deviceinteraction.features.GfdiDeviceProviderFactory.newInstance(inReachSyncProvider.get(),
              deviceLocationProvider.get(), lifecycleDelegatesProvider.get()),
          gcmCacheDevicesDaoProvider, syncHistoryDaoProvider,
          () -> new com.garmin.explore.deviceinteraction.DevicePairingRepository(gcmCacheDevicesDaoProvider.get(),
              connectCapabilitiesDaoProvider.get()),
          deviceRetrieverProvider, deviceJobsProvider, pairingUtilProvider,
          () -> com.garmin.explore.deviceinteraction.pairing.ExplorePairingDatabaseFactory.newInstance(
              SoftwareUpdateNotesDaoFactory.provideSoftwareUpdateNotesDao(pairingDaosProvider.get()), gcmCacheDevicesDaoProvider.get(),
              connectCapabilitiesDaoProvider.get(), DeviceXmlHistoryDaoFactory.provideDeviceXmlHistoryDao(pairingDaosProvider.get())),
          deviceLocationProvider, com.garmin.android.gfdi.AuthRegistry::getInstance, exploreActionListenerProvider,
          firmwareCompatProvider,
          capabilityManagerProvider,
          // The host's location permissions (SyncCapabilities).
          () -> new devices.DeviceLocationPermissions(application),
          () -> com.garmin.explore.deviceinteraction.DeviceInteractionHelperFactory.provideDeviceInteractionHelper(
              gcmCacheDevicesDaoProvider.get(), pairingServerProvider.get()),
          ephemerisCredentialsProvider));
      this.deviceManagerProvider = remoteDeviceManagerProvider::get;
      this.deviceInitializerProvider = DoubleCheck.provider(() -> new CollectionItem(application, deviceManagerProvider.get()));

      // The start's device features and map snapshots (FeedbackManager, MainActivity).
      Provider<Notifier> notifierProvider = DoubleCheck.provider(Notifier::new);
      Provider<ExploreDeviceFeaturesDataSource> deviceFeaturesProvider = DoubleCheck.provider(
          () -> new ExploreDeviceFeaturesDataSource(deviceManagerProvider.get(),
              ActiveLineDao_Factory.provideActiveLineDao(activeLineDatabaseProvider.get()),
              RealtimePointDao_Factory.provideRealtimePointDao(activeLineDatabaseProvider.get()), activeLineDataSourceProvider.get(),
              CollectionDbToUiConverterFactory.createConverter(), locationManagerProvider.get(), deviceJobsProvider.get(),
              inReachTrackingProvider.get(), GfdiSupportedCapabilityManagerFactory.createManager(connectCapabilitiesDaoProvider.get()),
              InreachMessagesTableFactory.provideInreachMessagesTable(messagesDatabaseProvider.get()), emergencyMessagingProvider.get(),
              gdiClientConfigurationProvider.get(), navigationDelegateProvider.get(), gpxFeatureProvider.get(),
              messengerIntegrationProvider.get()));
      Provider<MapDataSource> mapDataSourceProvider = DoubleCheck.provider(() -> ChinaMapModeSettingsRepositoryFactory.newInstance(
          ChinaMapModeDependencyFactory.newInstance(defaultRxPreferencesProvider.get()),
          CollectionDatabaseModule.provideCoordinateSystemDao(collectionDatabaseProvider.get()), mapEngineProvider.get()));
      Provider<TileSource> tileSourceProvider =
          DoubleCheck.provider(() -> MapEngineProviders.createMapConfigurationsHolder(mapEnvironmentProvider.get()));
      Provider<util.ReverseGeocodingManager> reverseGeocodingProvider = DoubleCheck.provider(() -> ReverseGeocodingManagerFactory.provideManager(
          NetworkModule.provideBaiduOnlineFindApiFactory(errorParserProvider.get(), httpClient),
          new BaiduCredentialsManagerImpl(application), mapEngineProvider.get()));
      Provider<LineStatsManager> lineStatsManagerProvider = DoubleCheck.provider(() -> LineStatsManagerProvider.newLineStatsManager(
          lineDataStoreProvider.get(), LineStatsDaoFactory.provideLineStatsDao(cacheDatabaseProvider.get()),
          CollectionDatabaseModule.provideLineDao(collectionDatabaseProvider.get()), tileSourceProvider.get(), reverseGeocodingProvider.get()));
      Provider<CollectionItemProvider> collectionItemProviderProvider = DoubleCheck.provider(() -> {
        LineDataStore lineData = lineDataStoreProvider.get();
        return CollectionItemProviderFactory.createProvider(getDataStore(),
            lineStatsManagerProvider.get(),
            lineData, new CollectionItemModelFactory(new DateFormatter(application)), CollectionDbToUiConverterFactory.createConverter(),
            mapDataSourceProvider.get(), tileSourceProvider.get(), application.getResources(), application,
            new MapInsets(application.getResources()),
            new LinePointDerivedDataCache(lineData, LinePointDerivedDaoFactory.provideLinePointDerivedDao(cacheDatabaseProvider.get())));
      });
      // Each map screen's own camera (over the tile source, at the default centre) and its map settings view model factory.
      Provider<com.garmin.mapengine.MapProjectionController> newMapProjection = () -> new com.garmin.mapengine.MapProjectionController(
          tileSourceProvider.get(), com.garmin.mapengine.CameraUtils.getDefaultCenter());
      Provider<ui.map.mapsettings.MapSettingsViewModelFactory> newMapSettingsFactory = () -> new ui.map.mapsettings.MapSettingsViewModelFactory(
          mapSettingsRepositoryProvider.get(), mapConnectionManagerProvider.get(), mapDownloadManagerProvider.get());
      // The place search's manager (HERE, or Baidu in China) of the map, the course editor and the editor's search.
      Provider<ui.onlinefind.OnlineFindManager> newOnlineFindManager = () -> new ui.onlinefind.OnlineFindManager(application,
          new app.here.api.HereServices.HereServiceFactory(errorParserProvider.get(), httpClientProvider.get()),
          NetworkModule.provideBaiduOnlineFindApiFactory(errorParserProvider.get(), httpClient),
          new BaiduCredentialsManagerImpl(application), application.getResources(), reverseGeocodingProvider.get());
      /**
       * One map screen's layers (the Map tab, each details screen and the snapshots' own map): the collections' lines and waypoints, message and
       * inReach points under the screen's own configuration, the observers that draw them and the host that picks on them.
       */
      final class MapScreenLayers {
        final android.content.res.Resources resources = application.getResources();
        final CollectionDatabase database = collectionDatabaseProvider.get();
        final MapDataSource mapDataSource = mapDataSourceProvider.get();
        final LineDataStore lineData = lineDataStoreProvider.get();
        final MapEngine mapEngine = mapEngineProvider.get();
        final CollectionLineStore lineStore = CollectionDatabaseModule.provideCollectionLineStore(database);
        final app.settings2.UnitPreferences unitPreferences = ResourcesProviderFactory.newInstance(resources, defaultRxPreferencesProvider.get());
        final CollectionFilterRepository filters = CollectionFilterRepository_Factory.newCollectionFilterRepository(
            resources, getDataStore(), CollectionDatabaseModule.provideSyncControl(database), defaultRxPreferencesProvider.get());
        final MapIdAllocator annotationIds = new MapIdAllocator();
        final AnnotationIdRegistry lineIds = new AnnotationIdRegistry();
        final AnnotationIdRegistry activeLineIds = new AnnotationIdRegistry();
        final MapAnnotationController annotationController = new MapAnnotationController(mapDataSource);
        final MapAnnotationController activeAnnotationController = new MapAnnotationController(mapDataSource);
        final MapLineController lineController = new MapLineController(mapDataSource);
        final MapLineController activeTrackController = new MapLineController(mapDataSource);
        final MapLineController activeRouteController = new MapLineController(mapDataSource);
        final MapLineController currentRecordingController = new MapLineController(mapDataSource);
        final MapLineController activeNavigationController = new MapLineController(mapDataSource);
        final MapLineStyleProvider styles = ui.map.MapDisplayFactory.createMapDisplay(application, resources.getDisplayMetrics(),
            ui.map.ResourceHolderFactory.createResourceHolder(resources));
        final LineDisplaySettingsRepositoryImpl lineSettings = new LineDisplaySettingsRepositoryImpl(resources, defaultRxPreferencesProvider.get());
        final MapStateHolder stateHolder = new MapStateHolder();
        final ui.map.MapPickWaypointIndex waypointIndex = new ui.map.MapPickWaypointIndex();
        final ui.map.MapPickInReachTrackPointIndex trackPointIndex = new ui.map.MapPickInReachTrackPointIndex();
        final ui.map.MapPickMessageIndex messageIndex = new ui.map.MapPickMessageIndex();
        final DateFormatter dateFormatter = new DateFormatter(application);
        final AssetLabelsOverlayController assetLabels = new AssetLabelsOverlayController();
        final app.coordinates.CoordinateFormatter coordinateFormatter = new app.coordinates.CoordinateFormatter(application,
            new geomath.UtmConverter(), new geomath.DatumConverter());
        final MapViewConfiguration configuration;
        final MapLines mapLines;
        final MapWaypoints mapWaypoints;
        final MapLinePoints linePoints;
        final MapMessagePoints messagePoints;
        final MapInReachTrackPoints trackPoints;

        MapScreenLayers(MapViewConfiguration configuration) {
          this.configuration = configuration;
          mapLines = new MapLines(getDataStore(), filters, CollectionDatabaseModule.provideLineDao(database), configuration);
          mapWaypoints = new MapWaypoints(getDataStore(), filters, configuration);
          linePoints = new MapLinePoints(getDataStore(), lineData, annotationIds, LinePointUtilsProvider.create(application, database,
              lineData, CollectionDatabaseModule.providePointUpdateDao(database)), filters, configuration);
          messagePoints = new MapMessagePoints(messagesDatabaseProvider.get().getMessagesDao(), annotationIds, configuration,
              mapSettingsRepositoryProvider.get());
          trackPoints = new MapInReachTrackPoints(trackPointDaoProvider.get(), configuration);
        }

        ui.details.DetailsFormatters detailsFormatters(app.coordinates.DistanceFormatter distanceFormatter) {
          return new ui.details.DetailsFormatters(application, resources, coordinateFormatter, new app.coordinates.ElevationFormatter(resources),
              new ui.stringformat.SpeedFormatter(application), distanceFormatter, new app.coordinates.BearingFormatter(resources), dateFormatter,
              new app.coordinates.CollectionNameFormatter(resources), new app.coordinates.DurationFormatter(resources),
              new ui.messages.threadslist.AddressChipFormatter(resources), new app.coordinates.DogStateFormatter(resources, dateFormatter,
                  customerDatabaseProvider.get().getDeviceDao(), distanceFormatter, unitPreferences));
        }

        ui.map.MapAnnotationObserver annotationObserver() {
          return MapAnnotationObserverFactory.newInstance(annotationController, new WaypointAnnotationDbMapTransformer(annotationIds),
              mapWaypoints, stateHolder, linePoints, new MapAssetStatePoints(lineData, annotationIds, database.getHuntCollectionDao(),
                  lineSettings, configuration), messagePoints, trackPoints, mapSettingsRepositoryProvider.get(), annotationIds);
        }

        ui.map.MapLineObserverFactory mapLayer() {
          return MapLinesControllerFactory.createMapLayer(mapLines, lineController, annotationController,
              CollectionDbToUiConverterFactory.createConverter(), lineData, lineIds, annotationIds, mapDataSource,
              new LinePointDerivedDataCache(lineData, LinePointDerivedDaoFactory.provideLinePointDerivedDao(cacheDatabaseProvider.get())),
              styles);
        }

        ui.map.MapLineObserver lineObserver() {
          return mapLayer().createObserver(mapEngine.getLocationSource());
        }

        ui.map.MapHostLifecycleFactory hostLifecycle(ui.map.pick.MapPickStore pickStore) {
          return new ui.map.MapHostLifecycleFactory(mapEngine, mapConnectionManagerProvider.get(), mapSettingsRepositoryProvider.get(),
              unitPreferences, new ui.map.pick.MapPickCoordinatorFactory(mapEngine, pickStore, waypointIndex, trackPointIndex,
                  messageIndex, elevationServiceProvider.get(), new CollectionItemModelFactory(dateFormatter), unitPreferences,
                  coordinateFormatter, lineIds, activeLineIds, lineStore, ActiveLineDao_Factory.provideActiveLineDao(
                      activeLineDatabaseProvider.get()), new app.coordinates.ElevationFormatter(resources),
                  customerDatabaseProvider.get().getDeviceDao(), messagesDatabaseProvider.get().getMessagesDao(),
                  messagesDatabaseProvider.get().createContactsDao(), trackedDeviceDaoProvider.get(), annotationController,
                  deviceFeaturesProvider.get(), messengerIntegrationProvider.get()),
              () -> new ui.map.select.MapPickSession(MapEngineProviders.createMapEngineMap(new MapControllerFactory(
                  mapEnvironmentProvider.get(), new OverlayFactory(resources), mapFileLockProvider.get()), mapEngine),
                  ObjectWatchers.getObjectWatcher()),
              annotationController, activeAnnotationController, lineController, new MapLineController(mapDataSource),
              activeTrackController, activeRouteController, currentRecordingController, activeNavigationController,
              new AssetTrackingOverlayController(), assetLabels);
        }
      }

      // The snapshots' own map: its controllers, layers and observers, with MainActivity's map view
      // configuration (MainActivity, their one host, is a MapViewConfigurationProvider).
      this.mapSnapshotGeneratorProvider = DoubleCheck.provider(() -> {
        MapScreenLayers layers = new MapScreenLayers(MapViewConfiguration.SelectPoint);
        return MapSnapshotGeneratorFactory.createSnapshotGenerator(layers.mapEngine, layers.annotationController,
            layers.activeAnnotationController, layers.lineController, new MapLineController(layers.mapDataSource),
            layers.activeTrackController, layers.activeRouteController, layers.currentRecordingController,
            layers.activeNavigationController, new AssetTrackingOverlayController(), layers.assetLabels,
            new MapControllerFactory(mapEnvironmentProvider.get(), new OverlayFactory(layers.resources), mapFileLockProvider.get()),
            application, layers.unitPreferences, layers.mapLayer(), layers.annotationObserver(), layers.mapLines,
            layers.mapWaypoints, collectionItemProviderProvider.get(), layers.mapDataSource, new MapInsets(layers.resources),
            tileSourceProvider.get());
      });
      Provider<MapSnapshotGeneratorCollectionsObserver> mapSnapshotObserverProvider = DoubleCheck.provider(
          () -> MapSnapshotGeneratorCollectionsObserverFactory.createMapSnapshotGeneratorCollectionsObserver(
              mapSnapshotGeneratorProvider.get(), mapSnapshotDaoProvider.get(), collectionItemProviderProvider.get(), application));

      Provider<MapAutomaticDownloadManager> mapAutomaticDownloadManagerProvider = DoubleCheck.provider(
          () -> new MapAutomaticDownloadManager(mapDownloadManagerProvider.get(), networkConnectionObserverProvider.get(),
              dispatchersProvider.get(), application.getResources()));

      // Application: every field, the device manager and its initializer too.
      bind(ExploreApplication.class, instance -> {
        ExploreAppInjector.injectWorkService(instance, appSettingsProvider.get());
        ExploreAppInjector.injectApplicationLifecycleObserver(instance, ApplicationLifecycleObserverFactory.provideObserver(
            mapAutomaticDownloadManagerProvider.get(),
            new ExploreServiceCompat(application), gcmCacheDevicesDaoProvider.get()));
        ExploreAppInjector.injectCollectionsChangesObserver(instance,
            new CollectionsChangesObserver(collectionDatabaseProvider.get(), mapSnapshotDaoProvider.get(), getDataStore()));
        ExploreAppInjector.injectAnalytics(instance, crashReporterProvider.get());
        ExploreAppInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
        ExploreAppInjector.injectLocationService(instance, new ExploreLocationObserverFactory(locationManagerProvider.get(),
            activeLineDataSourceProvider.get(), compassProvider.get(), navigationDelegateProvider.get()));
        ExploreAppInjector.injectFeedbackTriggersRepository(instance, feedbackTriggersProvider.get());
        ExploreAppInjector.injectEventBus(instance, ObjectWatchers.getCleaner());
        ExploreAppInjector.injectMobileAuthLifecycleObserver(instance, MobileAuthObserverFactory.provideMobileAuthObserver(
            application, deviceSyncServiceProvider.get(),
            new LibraryWebSyncWorker.Canceller(workManagerProvider.get(), syncStateProvider.get()),
            new InreachWebSyncWorker.Scheduler(workManagerProvider.get()), mapDownloadManagerProvider.get(),
            accessTokenRetrieverProvider.get(), clientIdProvider.get(), chinaFeaturesProvider.get()));
        ExploreAppInjector.injectEphemerisService(instance, firmwareAllowListProvider.get());
        ExploreAppInjector.injectWorkManager(instance, workManagerProvider.get());
        ExploreAppInjector.injectDeviceAdapter(instance, deviceManagerProvider.get());
        ExploreAppInjector.injectInteractionService(instance, deviceInitializerProvider.get());
      });

      // MainActivity and its modules (MainActivityModule's providers read the activity when asked).
      bind(MainActivity.class, instance -> {
        Provider<MainActivity> activity = InstanceFactory.create(instance);
        Provider<ActivityMainBinding> binding = ActivityBindingProvider.create(activity);
        Provider<NavController> navController = NavControllerProvider.create(activity);
        MessagesDao messagesDao = messagesDatabaseProvider.get().getMessagesDao();
        MainActivityInjector.setSnackbarManager(instance, new SnackbarManager(binding, instance, getDataStore(),
            new CollectionNameFormatter(instance.getResources()), instance.getResources()));
        MainActivityInjector.setBottomNavigationViewManager(instance, new BottomNavigationViewManager(binding, navController,
            syncStateProvider.get().observeState().map(state -> state.getSyncDirection() instanceof DeviceTransfer.ToDevice
                || state.getSyncDirection() instanceof DeviceTransfer.FromDevice ? 1 : 0),
            messagesDao.observeMessagesWithStatusTwo().toObservable(),
            messengerIntegrationProvider.get().getUnitIdsObservable().map(units -> new HashSet<Object>(units)),
            gcmCacheDevicesDaoProvider.get().getPairedDevicesStream().map(devices -> devices != null && !devices.isEmpty()),
            Observable.just(false)));
        MainActivityInjector.setCompassSensor(instance, displayRotationProvider.get());
        MainActivityInjector.setSyncStatusObserver(instance, new SyncStatusObserver(new SyncStatusViewTransformer(instance.getResources()),
            syncStateProvider.get(), binding, navController, deviceSyncServiceProvider.get(),
            new LibraryWebSyncWorker.Canceller(workManagerProvider.get(), syncStateProvider.get())));
        MainActivityInjector.setGeolocationPreferencesListener(instance, countryPreferencesProvider.get());
        MainActivityInjector.setExploreAccountService(instance, accountServiceProvider.get());
        MainActivityInjector.setCcslConsentStateService(instance, new CcslConsentStateService(accessTokenRetrieverProvider.get(),
            regionServicesProvider.get(), accountServicesProvider.get(), clientIdProvider.get()));
        MainActivityInjector.setExploreLocationManager(instance, locationManagerProvider.get());
        MainActivityInjector.setMapSnapshotGeneratorCollectionsObserver(instance, mapSnapshotObserverProvider.get());
        MainActivityInjector.setExploreDeviceRetriever(instance, deviceRetrieverProvider.get());
        MainActivityInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
        MainActivityInjector.setGcmCacheDevicesDao(instance, gcmCacheDevicesDaoProvider.get());
        MainActivityInjector.setConnectApiHelper(instance, new ConnectAPIHelper(accessTokenRetrieverProvider.get(),
            new ConsumerCredentialsManagerFactoryImpl(application),
            NetworkModule.providePublicApiServiceFactory(errorParserProvider.get(), httpClient)));
        MainActivityInjector.setAlphaDataStore(instance, alphaDataStoreProvider.get());
        MainActivityInjector.setNotifier(instance, notifierProvider.get());
        MainActivityInjector.setViewModelFactory(instance, new MainActivityViewModelFactory(locationManagerProvider.get(),
            networkConnectionObserverProvider.get(), legacyAuthRepositoryProvider.get(), accessTokenRetrieverProvider.get(),
            webSyncTerminationProvider.get(), new AccountDataCloudRepository(defaultRxPreferencesProvider.get())));
        MainActivityInjector.setStatusBarOpacityManager(instance,
            new StatusBarOpacityManager(MainActivityWindowModule.provideWindow(instance), navController));
        MainActivityInjector.setPlayServicesAvailability(instance, playServicesProvider.get());
        MainActivityInjector.setWebDeviceLocationService(instance, webDeviceLocationProvider.get());
        MainActivityInjector.setFontClientFactory(instance, new EmojiConfigProvider(application));
        MainActivityInjector.setMapFeatureSettings(instance, mapFeatureSettingsProvider.get());
        MainActivityInjector.setMessengerIntegrationObserver(instance, new MessengerIntegrationObserver(messengerIntegrationProvider.get(),
            emergencyMessagingProvider.get(), deviceSyncServiceProvider.get(), gcmCacheDevicesDaoProvider.get()));
        MainActivityInjector.setExploreAccessTokenRetriever(instance, accessTokenRetrieverProvider.get());
        MainActivityInjector.setExploreMapDownloadManager(instance, mapDownloadManagerProvider.get());
        MainActivityInjector.setGpxFeature(instance, gpxFeatureProvider.get());
        MainActivityInjector.setLegacyAuthRepository(instance, legacyAuthRepositoryProvider.get());
        MainActivityInjector.setExploreDevicesRequester(instance, new GetExploreDevicesWorker.Requester(workManagerProvider.get()));
        MainActivityInjector.setJobScheduler(instance, new MapUpdateScheduler(workManagerProvider.get()));
        MainActivityInjector.setNetworkConnectionObserver(instance, networkConnectionObserverProvider.get());
        MainActivityInjector.setAppUpdater(instance, new AppUpdater(instance,
            AppUpdatePreferencesFactory.newInstance(SharedPreferencesModule.Companion.provideAppUpdatesPreferences(application))));
        MainActivityInjector.setActivityTransitionCallback(instance,
            UtilProvidesModule.provideUtil(MainActivityContextModule.provideContext(instance)));
        MainActivityInjector.setWhereAmIUpdateCallback(instance, UpdateSchedulerProvider.provideUpdateScheduler(workManagerProvider.get()));
        MainActivityInjector.setFeedbackManager(instance, FeedbackManagerFactory.provideFeedbackManager(appStoreIntentsProvider.get(),
            feedbackTriggersProvider.get(), deviceFeaturesProvider.get(), analyticsTrackerProvider.get()));
      });

      // The start's workers, which the splash screen, the account validator and MainActivity enqueue.
      workerFactories.put(GetRegisteredDevicesWorker.class, () -> GetRegisteredDevicesWorkerFactory.createWorker(accountServiceProvider));
      workerFactories.put(GetExploreDevicesWorker.class, () -> GetExploreDevicesWorkerFactory.createWorkerArgs(
          accessTokenRetrieverProvider, clientIdProvider, regionServicesProvider, accountServicesProvider,
          () -> customerDatabaseProvider.get().getDeviceDao(), mapFeatureSettingsProvider));
      workerFactories.put(WhereAmIUpdateWorker.class, () -> UpdateWorkerFactoryProvider.provideUpdateWorkerFactory(
          geolocationServiceProvider, countryProvidersProvider, countryPreferencesProvider));
      workerFactories.put(GarminCountryCodesWorker.class, () -> CountryCodesWorkerProvider.provideWorker(
          () -> CountryCodeStoreFactory.provideStore(cacheDatabaseProvider.get()), geolocationServiceProvider, countryProvidersProvider));

      // Splash screen (the launcher) and its view model's dependencies.
      bind(SplashScreenActivity.class, instance -> {
        SplashScreenDependencies.setAppLaunchHelper(instance, appLaunchHelperProvider.get());
        SplashScreenDependencies.setExploreAccessTokenRetriever(instance, accessTokenRetrieverProvider.get());
        SplashScreenDependencies.setExploreAccountService(instance, accountServiceProvider.get());
        SplashScreenDependencies.setExploreDevicesRequester(instance, new GetExploreDevicesWorker.Requester(workManagerProvider.get()));
        SplashScreenDependencies.setRegisteredDevicesLoader(instance, new GetRegisteredDevicesWorker.Factory(workManagerProvider.get()));
        SplashScreenDependencies.setLegacyAuthRepository(instance, legacyAuthRepositoryProvider.get());
        SplashScreenDependencies.setAccountManager(instance, accountManagerProvider.get());
        SplashScreenDependencies.setMapSettingsRepository(instance, mapSettingsRepositoryProvider.get());
        SplashScreenDependencies.setViewModelFactory(instance, new SplashScreenActivityDependencies(accessTokenRetrieverProvider.get(),
            networkConnectionObserverProvider.get(), legacyAuthRepositoryProvider.get(), regionServicesProvider.get(),
            NetworkModule.provideOAuthTokenServiceFactory(errorParserProvider.get(), httpClient), accountServiceProvider.get(),
            webSyncTerminationProvider.get(), analyticsTrackerProvider.get(), dispatchersProvider.get(),
            new AuthenticationHelperWrapper()));
      });
      // A shared GPX file's entry: it waits for the signed-in status before the import screen.
      bind(ui.gpx.GpxImportTrampolineActivity.class, instance ->
          ui.gpx.GpxImportActivityMembersInjector.injectAccessTokenRetriever(instance, accessTokenRetrieverProvider.get()));
      // Account validator and the fragments it shows (these have nothing to inject).
      bind(AccountValidatorActivity.class, instance -> {
        AccountValidatorActivityInjector.injectAppLaunchHelper(instance, appLaunchHelperProvider.get());
        AccountValidatorActivityInjector.injectTaskRunner(instance, chinaFeaturesProvider.get());
        AccountValidatorActivityInjector.injectExploreDatabase(instance,
            CountryCodeStoreFactory.provideStore(cacheDatabaseProvider.get()));
        AccountValidatorActivityInjector.injectAnalytics(instance, crashReporterProvider.get());
        AccountValidatorActivityInjector.injectAccessTokenRetriever(instance, accessTokenRetrieverProvider.get());
        AccountValidatorActivityInjector.injectAccountService(instance, accountServiceProvider.get());
        AccountValidatorActivityInjector.injectDeviceRequester(instance, new GetExploreDevicesWorker.Requester(workManagerProvider.get()));
        AccountValidatorActivityInjector.injectCountryCodesListener(instance,
            new GarminCountryCodesWorker.CountryCodesScheduler(workManagerProvider.get()));
        AccountValidatorActivityInjector.injectGcmRemote(instance, new GcmAppRemote(application));
        AccountValidatorActivityInjector.injectGeolocationPreferences(instance, geolocationPreferencesProvider.get());
        AccountValidatorActivityInjector.injectGpxFeature(instance, gpxFeatureProvider.get());
        AccountValidatorActivityInjector.injectLoginFlowController(instance, loginFlowControllerProvider.get());
        AccountValidatorActivityInjector.injectAccountManager(instance, accountManagerProvider.get());
        AccountValidatorActivityInjector.injectPreloadedMapsListener(instance,
            new PreloadedMapsWorker.WorkScheduler(workManagerProvider.get()));
        AccountValidatorActivityInjector.injectWhereAmIListener(instance,
            UpdateSchedulerProvider.provideUpdateScheduler(workManagerProvider.get()));
      });
      // Devices tab: the devices list, its helper, view model factory and adapter.
      // One refresh request: a registered device's removal asks for a fresh list, which the Devices tab then fetches.
      Provider<GetRegisteredDevicesWorker.Factory> registeredDevicesRefreshProvider =
          DoubleCheck.provider(() -> new GetRegisteredDevicesWorker.Factory(workManagerProvider.get()));
      Provider<Picasso> picassoProvider = DoubleCheck.provider(
          () -> NetworkModule.providePicasso(application, application.getResources(), httpClient));
      // The devices model of the Devices tab, which its unsupported-devices screen reads too.
      Provider<DeviceFragmentHelper> deviceFragmentHelperProvider = () -> {
        ExploreDeviceManager deviceManager = deviceManagerProvider.get();
        CollectionDatabase database = collectionDatabaseProvider.get();
        return new DeviceFragmentHelper(deviceManager, syncLockServiceProvider.get(),
            recordsManagerProvider.get(),
            new DeviceSyncStateFlow(CollectionDatabaseModule.provideExploreSyncDao(database), deviceManager,
                syncLockServiceProvider.get()),
            CollectionDatabaseModule.provideCollectionDao(database), deviceFeaturesProvider.get(),
            capabilityManagerProvider.get(),
            InreachMessagesTableFactory.provideInreachMessagesTable(messagesDatabaseProvider.get()),
            CollectionDatabaseModule.provideExploreSyncDao(database), application, new BluetoothConnectionHelper(),
            messengerIntegrationProvider.get(), gcmCacheDevicesDaoProvider.get());
      };
      Provider<util.SeenHandheldPairingRepository> seenHandheldPairingProvider = () ->
          SharedPreferencesModule.Companion.provideSeenHandheldPairingRepository(SharedPreferencesModule.Companion
              .provideSeenHandheldPairingRxPreferences(SharedPreferencesModule.Companion.provideSeenHandheldPairingPromptPreferences(application)));
      bind(DevicesFragment.class, instance -> {
        ExploreDeviceManager deviceManager = deviceManagerProvider.get();
        FeedbackManager feedbackManager = FeedbackManagerFactory.provideFeedbackManager(appStoreIntentsProvider.get(),
            feedbackTriggersProvider.get(), deviceFeaturesProvider.get(), analyticsTrackerProvider.get());
        DeviceFragmentHelper helper = deviceFragmentHelperProvider.get();
        DevicesFragmentInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
        DevicesFragmentInjector.setDeviceActionHandler(instance, new DevicesViewModelFactory(accountServiceProvider.get(),
            feedbackManager, helper, application, dispatchersProvider.get()));
        DevicesFragmentInjector.setDeviceManager(instance, new GarminMessengerAppDeviceRetrieverImpl(application));
        DevicesFragmentInjector.setMessengerService(instance, messengerIntegrationProvider.get());
        DevicesFragmentInjector.setPairingMessenger(instance, emergencyMessagingProvider.get());
        DevicesFragmentInjector.setDeviceInteractionAdapter(instance, deviceManager);
        DevicesFragmentInjector.setMessengerHelper(instance, seenHandheldPairingProvider.get());
        DevicesFragmentInjector.setDeviceFragmentHelper(instance, helper);
        DevicesFragmentInjector.setRegisteredDevicesLoader(instance, registeredDevicesRefreshProvider.get());
        DevicesFragmentInjector.setDeviceRequester(instance, new GetExploreDevicesWorker.Requester(workManagerProvider.get()));
        DevicesFragmentInjector.setDeviceListAdapter(instance, new DeviceListDataAdapter(application.getResources(),
            new DateFormatter(application), picassoProvider.get()));
        DevicesFragmentInjector.setDeviceListPresenter(instance, new AvailablePairingAppsProvider(application.getResources(),
            playServicesProvider.get(), new GcmAppRemote(application)));
        DevicesFragmentInjector.setFeedbackManager(instance, feedbackManager);
        DevicesFragmentInjector.setFeatureChecker(instance, mapFeatureSettingsProvider.get());
        DevicesFragmentInjector.setDeviceListener(instance, appSettingsProvider.get());
      });
      bind(ui.devices.HandheldPairingPromptFragment.class, instance ->
          ui.devices.HandheldPairingPromptFragmentMembersInjector.injectMember(instance, seenHandheldPairingProvider.get()));
      // Wi-Fi setup (the device settings' WIFI_SETUP row opens the activity, which hosts the fragment): the device is asked
      // through the protobuf sender.
      bind(ui.devices.wifi.WifiSetupActivity.class, instance -> { });
      bind(ui.devices.wifi.WiFiSetupFragment.class, instance -> {
        ui.devices.wifi.WiFiSetupFragmentInjector.injectApplication(instance, application);
        ui.devices.wifi.WiFiSetupFragmentInjector.injectDeviceAdapter(instance, deviceManagerProvider.get());
        ui.devices.wifi.WiFiSetupFragmentInjector.injectWiFiManager(instance, wifiSetupProvider.get());
        ui.devices.wifi.WiFiSetupFragmentInjector.injectWiFiViewModel(instance,
            new ui.devices.wifi.WifiSetupViewModelFactory(wifiSetupProvider.get(), deviceManagerProvider.get()));
      });
      // The device's weather screens: its forecast locations, a location's forecast, the forecast request and the request's error.
      Provider<ui.devices.weather.WeatherValueFormatter> weatherFormatterProvider = () -> new ui.devices.weather.WeatherValueFormatter(
          application.getResources(), new DateFormatter(application), new app.coordinates.DistanceFormatter(application.getResources()),
          new app.coordinates.CoordinateFormatter(application, new geomath.UtmConverter(), new geomath.DatumConverter()));
      bind(ui.devices.weather.WeatherForecastLocationsFragment.class, instance -> {
        app.settings2.UnitPreferences units = ResourcesProviderFactory.newInstance(application.getResources(), defaultRxPreferencesProvider.get());
        ui.devices.weather.WeatherForecastLocationsFragmentInjector.injectLocationPicker(instance,
            new ui.devices.weather.WeatherLocationAdapter(application.getResources(), new DateFormatter(application)));
        ui.devices.weather.WeatherForecastLocationsFragmentInjector.injectDeviceFeaturesDataSource(instance, deviceFeaturesProvider.get());
        ui.devices.weather.WeatherForecastLocationsFragmentInjector.injectDeviceAdapter(instance, deviceManagerProvider.get());
        ui.devices.weather.WeatherForecastLocationsFragmentInjector.injectLocationManager(instance, locationManagerProvider.get());
        ui.devices.weather.WeatherForecastLocationsFragmentInjector.injectMessageBus(instance, units);
        ui.devices.weather.WeatherForecastLocationsFragmentInjector.injectViewModelFactory(instance,
            new ui.devices.weather.WeatherForecastLocationsViewModelFactory(weatherDataSourceProvider.get(),
                weatherManagerProvider[0].get(), weatherFormatterProvider.get(), units));
      });
      bind(ui.devices.weather.WeatherForecastRequestCartFragment.class, instance -> {
        ui.devices.weather.WeatherForecastRequestCartFragmentInjector.injectDeviceFeaturesDataSource(instance, deviceFeaturesProvider.get());
        ui.devices.weather.WeatherForecastRequestCartFragmentInjector.injectDeviceAdapter(instance, deviceManagerProvider.get());
        ui.devices.weather.WeatherForecastRequestCartFragmentInjector.injectMessageBus(instance,
            ResourcesProviderFactory.newInstance(application.getResources(), defaultRxPreferencesProvider.get()));
        ui.devices.weather.WeatherForecastRequestCartFragmentInjector.injectPresenter(instance,
            new ui.devices.weather.WeatherForecastRequestCartViewModelFactory(application.getResources(),
                new app.coordinates.CoordinateFormatter(application, new geomath.UtmConverter(), new geomath.DatumConverter()),
                weatherDataSourceProvider.get(), weatherManagerProvider[0].get(), new util.Schedulers(), dispatchersProvider.get(),
                analyticsTrackerProvider.get(), feedbackTriggersProvider.get(), locationManagerProvider.get()));
      });
      bind(ui.devices.weather.WeatherFragment.class, instance -> {
        app.settings2.UnitPreferences units = ResourcesProviderFactory.newInstance(application.getResources(), defaultRxPreferencesProvider.get());
        ui.devices.weather.WeatherFragmentInjector.injectViewModel(instance,
            new ui.devices.weather.WeatherForecastAdapter(application.getResources(), weatherFormatterProvider.get()));
        ui.devices.weather.WeatherFragmentInjector.injectSettingsViewModel(instance,
            new ui.devices.weather.WeatherForecastAdapter(application.getResources(), weatherFormatterProvider.get()));
        ui.devices.weather.WeatherFragmentInjector.injectDaySummaryAdapter(instance,
            new ui.devices.weather.DaySummaryAdapter(weatherFormatterProvider.get()));
        ui.devices.weather.WeatherFragmentInjector.injectMessageBus(instance, units);
        ui.devices.weather.WeatherFragmentInjector.injectFeedbackTriggersRepository(instance, feedbackTriggersProvider.get());
        ui.devices.weather.WeatherFragmentInjector.injectLocationManager(instance, locationManagerProvider.get());
        ui.devices.weather.WeatherFragmentInjector.injectDeviceAdapter(instance, deviceManagerProvider.get());
        ui.devices.weather.WeatherFragmentInjector.injectViewModelFactory(instance,
            new ui.devices.weather.WeatherViewModelFactory(application.getResources(), weatherDataSourceProvider.get(),
                weatherFormatterProvider.get(), units, new util.Schedulers(), dispatchersProvider.get()));
      });
      bind(ui.devices.weather.WeatherForecastRequestErrorFragment.class, instance ->
          ui.devices.weather.WeatherForecastRequestErrorFragmentInjector.injectWeatherDataSource(instance, weatherDataSourceProvider.get()));
      bind(UnsupportedDevicesFragment.class, instance -> {
        UnsupportedDevicesFragmentInjector.injectDeviceHelper(instance, deviceFragmentHelperProvider.get());
        UnsupportedDevicesFragmentInjector.injectUnsupportedHelper(instance,
            new UnsupportedDevicesAdapter(application.getResources(), picassoProvider.get()));
      });
      // Device setup (the Devices tab's add-device action): the setup machine over the device manager, the
      // library's pairing side, the BLE discovery (whose scanner parses results through the machine) and the Bluetooth
      // Classic pairing operation; its screen's view model, and the device's subscription flow that it opens.
      Provider<com.garmin.explore.deviceinteraction.pairing.ExplorePairingDelegate> pairingDelegateProvider = DoubleCheck.provider(
          () -> new com.garmin.explore.deviceinteraction.pairing.ExplorePairingDelegate(application));
      Provider<com.garmin.explore.deviceinteraction.pairing.DeviceSetupService> deviceSetupServiceProvider = () -> {
        ExploreDeviceManager deviceManager = deviceManagerProvider.get();
        com.garmin.explore.deviceinteraction.pairing.PairingOperationFactory operations =
            new com.garmin.explore.deviceinteraction.pairing.PairingOperationFactory(application, pairingDelegateProvider.get(),
                deviceManager, gcmCacheDevicesDaoProvider.get(), gdiHolderProvider.get(), pairingServerProvider.get(),
                gcmCacheDevicesDaoProvider.get());
        com.garmin.explore.deviceinteraction.pairing.DeviceSetupService[] service =
            new com.garmin.explore.deviceinteraction.pairing.DeviceSetupService[1];
        com.garmin.device.discovery.DiscoveryManager discovery = new com.garmin.device.discovery.DiscoveryManager(
            criteria -> new com.garmin.device.discovery.scan.DiscoveryScanner(
                new com.garmin.explore.deviceinteraction.pairing.ScanResultToDiscoveredDevice(service[0])),
            new com.garmin.explore.deviceinteraction.pairing.ProbeProvider(app.discovery.DiscoveredDeviceMapper.INSTANCE));
        service[0] = new com.garmin.explore.deviceinteraction.pairing.DeviceSetupService(deviceManager,
            collectionPairingProvider.get(), customerDatabaseProvider.get().getDeviceDao(), discovery,
            operations::createBtcPairingOperation, io.reactivex.schedulers.Schedulers.computation());
        return service[0];
      };
      bind(ui.devices.pairing.DeviceSetupActivity.class, instance -> {
        com.garmin.explore.deviceinteraction.gcm.GcmAppRemote gcmAppRemote =
            new com.garmin.explore.deviceinteraction.gcm.GcmAppRemote(application);
        ui.devices.pairing.DeviceSetupActivityInjector.injectDevicesServiceFactory(instance, alphaDevicesServicesProvider.get());
        ui.devices.pairing.DeviceSetupActivityInjector.injectAnalytics(instance, chinaFeaturesProvider.get());
        ui.devices.pairing.DeviceSetupActivityInjector.injectAccountService(instance, accountServiceProvider.get());
        ui.devices.pairing.DeviceSetupActivityInjector.injectFeedbackRepository(instance, feedbackTriggersProvider.get());
        ui.devices.pairing.DeviceSetupActivityInjector.injectGcmRemote(instance, gcmAppRemote);
        ui.devices.pairing.DeviceSetupActivityInjector.injectDevicesWorker(instance,
            new GetRegisteredDevicesWorker.Factory(workManagerProvider.get()));
        ui.devices.pairing.DeviceSetupActivityInjector.injectSetupCallbacks(instance, legacyAuthRepositoryProvider.get());
        ui.devices.pairing.DeviceSetupActivityInjector.injectPairingHelper(instance,
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(application));
        ui.devices.pairing.DeviceSetupActivityInjector.injectLocationManager(instance,
            (LocationManager) application.getSystemService(Context.LOCATION_SERVICE));
        ui.devices.pairing.DeviceSetupActivityInjector.injectAccountNetwork(instance, clientIdProvider.get());
        ui.devices.pairing.DeviceSetupActivityInjector.injectPairingManager(instance, pairingDelegateProvider.get());
        ui.devices.pairing.DeviceSetupActivityInjector.injectSetupState(instance, new ui.devices.pairing.DeviceSetupFactoryProvider(
            deviceSetupServiceProvider.get(), gcmAppRemote, deviceFragmentHelperProvider.get(), analyticsTrackerProvider.get(),
            new util.MultiDevicePrefs(defaultPreferencesProvider.get()),
            customerDatabaseProvider.get().getExploreWebSyncHistoryDao(), accessTokenRetrieverProvider.get(),
            new EventTrackingDeviceNameHelper(customerDatabaseProvider.get().getAccessTokenDao(),
                customerDatabaseProvider.get().getDeviceDao()),
            SharedPreferencesModule.Companion.provideGeneralRepository(SharedPreferencesModule.Companion
                .provideAddToDeviceCollectionEnabledRxPreferences(SharedPreferencesModule.Companion
                    .provideAddToDeviceCollectionEnabledPreferences(application)))));
      });
      bind(ui.devices.pairing.BondingPasskeyDialogFragment.class, instance -> { });
      bind(ui.devices.subscription.SubscriptionManagementActivity.class, instance -> { });
      // The web page that the subscription screen hosts (it injects nothing).
      bind(ui.DogLoadingWebViewFragment.class, instance -> { });
      bind(ui.devices.subscription.SubscriptionFragment.class, instance -> {
        AccountManager.ExploreAccessTokenRetriever retriever = accessTokenRetrieverProvider.get();
        ui.devices.subscription.SubscriptionFragmentInjector.injectTokenRetriever(instance, retriever);
        ui.devices.subscription.SubscriptionFragmentInjector.injectAccountNetwork(instance, clientIdProvider.get());
        ui.devices.subscription.SubscriptionFragmentInjector.injectSsoManager(instance, new com.garmin.account.sso.SsoManager(
            clientIdProvider.get(), NetworkModule.provideSsoApiServiceFactory(errorParserProvider.get(), httpClient,
                NetworkModule.provideSsoApiBaseUrlProvider(retriever)), retriever,
            new com.garmin.account.sso.SsoUrlBuilder(NetworkModule.provideSsoApiBaseUrlProvider(retriever))));
        ui.devices.subscription.SubscriptionFragmentInjector.injectSubscriptionHelper(instance,
            new ui.devices.subscription.SubscriptionUrlFactory(NetworkModule.provideSubscriptionApiBaseUrlProvider(retriever),
                NetworkModule.provideAuthTokenProvider(retriever)));
      });
      // A device's software updates: its release notes and the manual update check.
      workerFactories.put(SoftwareUpdateCheckWorker.class, () -> new SoftwareUpdateCheckWorker.SoftwareUpdateCheckWorkerFactory(
          deviceManagerProvider, () -> DeviceXmlHistoryDaoFactory.provideDeviceXmlHistoryDao(pairingDaosProvider.get())));
      bind(SoftwareUpdateFragment.class, instance -> {
        SoftwareUpdateFragmentInjector.injectUpdateHelper(instance, new SoftwareUpdatesAdapter(application.getResources()));
        SoftwareUpdateFragmentInjector.injectUpdateService(instance, new SoftwareUpdateViewModelFactory(
            new SoftwareUpdateCheckWorker.SoftwareUpdateCheckScheduler(workManagerProvider.get()),
            customerDatabaseProvider.get().getDeviceDao(),
            capabilityManagerProvider.get(),
            SoftwareUpdateNotesDaoFactory.provideSoftwareUpdateNotesDao(pairingDaosProvider.get()), deviceManagerProvider.get(),
            mapFeatureSettingsProvider.get(), firmwareAllowListProvider.get()));
      });
      // SOS: the slider screen and its countdown, which sends the emergency message.
      bind(SosFragment.class, instance -> {
        SosFragmentInjector.injectDevicesDao(instance, gcmCacheDevicesDaoProvider.get());
        SosFragmentInjector.injectFeaturesDataSource(instance, deviceFeaturesProvider.get());
        SosFragmentInjector.injectAdapter(instance, deviceManagerProvider.get());
        SosFragmentInjector.injectMessagesDataSource(instance, messagesDataSourceProvider.get());
      });
      bind(SosCountdownDialogFragment.class, instance -> {
        SosCountdownDialogFragmentInjector.injectFeaturesDataSource(instance, deviceFeaturesProvider.get());
        SosCountdownDialogFragmentInjector.injectMessagesDataSource(instance, messagesDataSourceProvider.get());
      });
      // LiveTrack (the Devices tab's LiveTrack tile): the unit's tracking state, interval and MapShare.
      bind(ui.devices.livetrack.LiveTrackFragment.class, instance -> {
        ui.devices.livetrack.LiveTrackFragmentInjector.injectShareSettings(instance, new MapShareStore(defaultRxPreferencesProvider.get()));
        ui.devices.livetrack.LiveTrackFragmentInjector.injectTrackMessages(instance,
            InreachMessagesTableFactory.provideInreachMessagesTable(messagesDatabaseProvider.get()));
        ui.devices.livetrack.LiveTrackFragmentInjector.injectAccountService(instance, accountServiceProvider.get());
        ui.devices.livetrack.LiveTrackFragmentInjector.injectFeaturesDataSource(instance, deviceFeaturesProvider.get());
        ui.devices.livetrack.LiveTrackFragmentInjector.injectAdapter(instance, deviceManagerProvider.get());
        ui.devices.livetrack.LiveTrackFragmentInjector.injectFeedbackRepository(instance, feedbackTriggersProvider.get());
        ui.devices.livetrack.LiveTrackFragmentInjector.injectLiveTrackClient(instance, inReachTrackingProvider.get());
        ui.devices.livetrack.LiveTrackFragmentInjector.injectLiveTrackHelper(instance,
            new ui.devices.livetrack.MovingIntervalAdapter(new TimeIntervalFormatter(application.getResources())));
        ui.devices.livetrack.LiveTrackFragmentInjector.injectShareWorker(instance,
            new WebMapShareWorker.WebMapShareScheduler(workManagerProvider.get()));
      });
      // Sending a device's positions to Easyhunt: the sign-in sheet of the device screen.
      bind(EnableTrackDeviceInEasyhuntFragment.class, instance -> EnableTrackDeviceInEasyhuntFragmentMembersInjector.injectMember(
          instance, new EnableTrackDeviceInEasyhuntFactory(clientIdProvider.get(), alphaDevicesServicesProvider.get(), application)));
      // The supported devices list (the Devices tab's add-a-device button): device families, their devices, setup.
      bind(ui.devices.pairing.SupportedDevicesFragment.class, instance -> {
        ui.devices.pairing.SupportedDevicesFragmentInjector.injectCallbacks(instance, appSettingsProvider.get());
        ui.devices.pairing.SupportedDevicesFragmentInjector.injectAnalytics(instance, chinaFeaturesProvider.get());
        ui.devices.pairing.SupportedDevicesFragmentInjector.injectDeviceList(instance, new AvailablePairingAppsProvider(
            application.getResources(), playServicesProvider.get(), new GcmAppRemote(application)));
        ui.devices.pairing.SupportedDevicesFragmentInjector.injectAccountService(instance, accountServiceProvider.get());
        ui.devices.pairing.SupportedDevicesFragmentInjector.injectGcmRemote(instance, new GcmAppRemote(application));
        ui.devices.pairing.SupportedDevicesFragmentInjector.injectHelper(instance,
            new ui.devices.pairing.SupportedDevicesAdapter(picassoProvider.get()));
        ui.devices.pairing.SupportedDevicesFragmentInjector.injectPreferences(instance, mapFeatureSettingsProvider.get());
        ui.devices.pairing.SupportedDevicesFragmentInjector.injectNetworkObserver(instance, networkConnectionObserverProvider.get());
      });
      // A registered device's screen (the Devices tab's registered-device row): the device, its pairing and its removal.
      bind(ui.devices.ManageRegisteredDeviceFragment.class, instance -> {
        ui.devices.ManageRegisteredDeviceFragmentMembersInjector.setAlphaApiFactory(instance, alphaDevicesServicesProvider.get());
        ui.devices.ManageRegisteredDeviceFragmentMembersInjector.setAppSettings(instance, appSettingsProvider.get());
        ui.devices.ManageRegisteredDeviceFragmentMembersInjector.setLibraryDatabase(instance, DeviceCacheFactory.provideDeviceCache(
            SharedPreferencesModule.Companion.provideChosenPrimaryCollectionRxPreferences(
                SharedPreferencesModule.Companion.provideChosenPrimaryCollectionPreferences(application)), gcmCacheDevicesDaoProvider.get()));
        ui.devices.ManageRegisteredDeviceFragmentMembersInjector.setDevicesWorkerFactory(instance, registeredDevicesRefreshProvider.get());
        ui.devices.ManageRegisteredDeviceFragmentMembersInjector.setDeviceInteractionAdapter(instance, deviceManagerProvider.get());
        ui.devices.ManageRegisteredDeviceFragmentMembersInjector.setDeviceMetadataSource(instance, mapFeatureSettingsProvider.get());
        ui.devices.ManageRegisteredDeviceFragmentMembersInjector.setMessagesDao(instance, messagesDatabaseProvider.get().getMessagesDao());
        ui.devices.ManageRegisteredDeviceFragmentMembersInjector.setNetworkClient(instance, clientIdProvider.get());
        ui.devices.ManageRegisteredDeviceFragmentMembersInjector.setPicasso(instance, picassoProvider.get());
        ui.devices.ManageRegisteredDeviceFragmentMembersInjector.setRegisteredDeviceDao(instance, customerDatabaseProvider.get().getDeviceDao());
        ui.devices.ManageRegisteredDeviceFragmentMembersInjector.setWeatherDao(instance, weatherDatabaseProvider.get().getWeatherDao());
      });
      // The device's collections with the devices each one syncs to (the device screen, its active collection list).
      Provider<ui.devices.syncoptions.ActiveCollectionUtils> activeCollectionUtilsProvider = () -> {
        CollectionDatabase database = collectionDatabaseProvider.get();
        return new ui.devices.syncoptions.ActiveCollectionUtils(database,
            getDataStore(), deviceFragmentHelperProvider.get(), CollectionDatabaseModule.provideTransactionDao(database), CollectionDatabaseModule.provideCollectionDao(database),
            new CollectionNameFormatter(application.getResources()), new ui.devices.syncoptions.PointCountCache(getDataStore(),
                new LinePointDerivedDataCache(lineDataStoreProvider.get(), LinePointDerivedDaoFactory.provideLinePointDerivedDao(cacheDatabaseProvider.get()))));
      };
      // A device's screen (the Devices tab's device row): the device, sync now, its plan, companion and removal.
      bind(ui.devices.DeviceInfoFragment.class, instance -> {
        CollectionDatabase database = collectionDatabaseProvider.get();
        DeviceFragmentHelper helper = deviceFragmentHelperProvider.get();
        AccountManager.ExploreAccessTokenRetriever retriever = accessTokenRetrieverProvider.get();
        ui.devices.DeviceInfoFragmentInjector.setAdapter(instance, new ui.devices.DeviceInfoAdapter(application.getResources(),
            new DateFormatter(application), application, picassoProvider.get(), new ActivityStringResources(application.getResources())));
        ui.devices.DeviceInfoFragmentInjector.setAccountNetworkClient(instance, clientIdProvider.get());
        ui.devices.DeviceInfoFragmentInjector.setRegisteredDeviceDao(instance, customerDatabaseProvider.get().getDeviceDao());
        ui.devices.DeviceInfoFragmentInjector.setMessagesDao(instance, messagesDatabaseProvider.get().getMessagesDao());
        ui.devices.DeviceInfoFragmentInjector.setWeatherDao(instance, weatherDatabaseProvider.get().getWeatherDao());
        ui.devices.DeviceInfoFragmentInjector.setRemoteGdiHolder(instance, gdiHolderProvider.get());
        ui.devices.DeviceInfoFragmentInjector.setSubscriptionApiFactory(instance, NetworkModule.provideSubscriptionApiServiceFactory(
            errorParserProvider.get(), httpClient, NetworkModule.provideSubscriptionApiBaseUrlProvider(retriever)));
        ui.devices.DeviceInfoFragmentInjector.setSubscriptionManager(instance, new ui.devices.subscription.SubscriptionUrlFactory(
            NetworkModule.provideSubscriptionApiBaseUrlProvider(retriever), NetworkModule.provideAuthTokenProvider(retriever)));
        ui.devices.DeviceInfoFragmentInjector.setSsoManager(instance, new com.garmin.account.sso.SsoManager(clientIdProvider.get(),
            NetworkModule.provideSsoApiServiceFactory(errorParserProvider.get(), httpClient, NetworkModule.provideSsoApiBaseUrlProvider(retriever)),
            retriever, new com.garmin.account.sso.SsoUrlBuilder(NetworkModule.provideSsoApiBaseUrlProvider(retriever))));
        ui.devices.DeviceInfoFragmentInjector.setActiveLineSyncService(instance, syncStateProvider.get());
        ui.devices.DeviceInfoFragmentInjector.setLinkHelper(instance, trackedDeviceDaoProvider.get());
        ui.devices.DeviceInfoFragmentInjector.setUiPreferences(instance, new util.OnboardingPrefs(defaultRxPreferencesProvider.get()));
        ui.devices.DeviceInfoFragmentInjector.setActiveCollectionUtils(instance, activeCollectionUtilsProvider.get());
        ui.devices.DeviceInfoFragmentInjector.setActiveLineDataSource(instance, activeLineDataSourceProvider.get());
        ui.devices.DeviceInfoFragmentInjector.setAlphaApiDevicesFactory(instance, alphaDevicesServicesProvider.get());
        ui.devices.DeviceInfoFragmentInjector.setMessageTableHelper(instance,
            InreachMessagesTableFactory.provideInreachMessagesTable(messagesDatabaseProvider.get()));
        ui.devices.DeviceInfoFragmentInjector.setWorkQueue(instance, DeviceCacheFactory.provideDeviceCache(
            SharedPreferencesModule.Companion.provideChosenPrimaryCollectionRxPreferences(
                SharedPreferencesModule.Companion.provideChosenPrimaryCollectionPreferences(application)), gcmCacheDevicesDaoProvider.get()));
        ui.devices.DeviceInfoFragmentInjector.setAppSettings(instance, CollectionDatabaseModule.provideExploreSyncDao(database));
        ui.devices.DeviceInfoFragmentInjector.setDeviceFragmentHelper(instance, helper);
        ui.devices.DeviceInfoFragmentInjector.setDeviceSyncService(instance, deviceSyncServiceProvider.get());
        ui.devices.DeviceInfoFragmentInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
        ui.devices.DeviceInfoFragmentInjector.setDeviceFeaturesDataSource(instance, deviceFeaturesProvider.get());
        ui.devices.DeviceInfoFragmentInjector.setWelnoNixInitializer(instance, new welnonix.ExploreWelnoNixInitializer(helper,
            new welnonix.SettingsConfigurationBuilder(countryProvidersProvider.get()), new welnonix.RTSCoordinatorFactory(application,
                deviceManagerProvider.get(), new GcmAppRemote(application), new app.jaldaren.JaldaRenLauncher(application), chinaFeaturesProvider.get())));
        ui.devices.DeviceInfoFragmentInjector.setDeviceManager(instance, new GarminMessengerAppDeviceRetrieverImpl(application));
        ui.devices.DeviceInfoFragmentInjector.setRegisteredDevicesLoader(instance, registeredDevicesRefreshProvider.get());
        ui.devices.DeviceInfoFragmentInjector.setCapabilityManager(instance, capabilityManagerProvider.get());
        ui.devices.DeviceInfoFragmentInjector.setDeviceAdapterFactory(instance, deviceManagerProvider.get());
        ui.devices.DeviceInfoFragmentInjector.setAlphaDeviceListener(instance,
            new com.garmin.explore.deviceinteraction.alpha.LteSubscriptionStatusProtoHandlerImpl(senderProvider.get()));
        ui.devices.DeviceInfoFragmentInjector.setAlphaBridge(instance,
            new com.garmin.explore.deviceinteraction.alpha.CompanionBleHandlerImpl(senderProvider.get()));
        ui.devices.DeviceInfoFragmentInjector.setEventTrackingHelper(instance, new EventTrackingDeviceNameHelper(
            customerDatabaseProvider.get().getAccessTokenDao(), customerDatabaseProvider.get().getDeviceDao()));
        ui.devices.DeviceInfoFragmentInjector.setAccessTokenRetriever(instance, retriever);
        ui.devices.DeviceInfoFragmentInjector.setDeviceRetriever(instance, deviceRetrieverProvider.get());
        ui.devices.DeviceInfoFragmentInjector.setGcmCacheDevicesDao(instance, gcmCacheDevicesDaoProvider.get());
        ui.devices.DeviceInfoFragmentInjector.setDeviceXmlHistoryDao(instance,
            DeviceXmlHistoryDaoFactory.provideDeviceXmlHistoryDao(pairingDaosProvider.get()));
        ui.devices.DeviceInfoFragmentInjector.setSoftwareUpdateChecker(instance,
            new SoftwareUpdateCheckWorker.SoftwareUpdateCheckScheduler(workManagerProvider.get()));
        ui.devices.DeviceInfoFragmentInjector.setRetryUtil(instance, new util.RetryUtil());
        ui.devices.DeviceInfoFragmentInjector.setWelnoNix(instance, new welnonix.RTSCoordinatorFactory(application,
            deviceManagerProvider.get(), new GcmAppRemote(application), new app.jaldaren.JaldaRenLauncher(application), chinaFeaturesProvider.get()));
        ui.devices.DeviceInfoFragmentInjector.setZalbeNorManager(instance, new zalbenor.ZalbeNorManager(
            new zalbenor.data.repository.CachingZalbeNorRepositoryImpl(new com.garmin.zalbenor.data.source.network.ZalbeNorService.Factory(
                new app.network.LazyCallFactory(httpClient)), NetworkModule.provideAlphaApiBaseUrlProvider(retriever))));
      });
      // The device screen's companion pairing sheet (its companion row, a finished companion purchase).
      bind(ui.devices.CompanionDevicePairingInstructionsFragment.class, instance ->
          ui.devices.CompanionDevicePairingInstructionsFragmentInjector.setPairingHelper(instance,
              new ui.devices.CompanionDevicePairingInstructionsFactoryProvider()));
      // The device's active collection list (choose the collection to sync, or create one).
      bind(ui.devices.activecollection.ActiveCollectionListFragment.class, instance -> {
        CollectionDatabase database = collectionDatabaseProvider.get();
        ui.devices.activecollection.ActiveCollectionListFragmentInjector.injectAccountService(instance, accountServiceProvider.get());
        ui.devices.activecollection.ActiveCollectionListFragmentInjector.injectHelper(instance, CollectionDatabaseModule.provideCollectionDao(database));
        ui.devices.activecollection.ActiveCollectionListFragmentInjector.injectUtils(instance, activeCollectionUtilsProvider.get());
        ui.devices.activecollection.ActiveCollectionListFragmentInjector.injectSettings(instance, DeviceCacheFactory.provideDeviceCache(
            SharedPreferencesModule.Companion.provideChosenPrimaryCollectionRxPreferences(
                SharedPreferencesModule.Companion.provideChosenPrimaryCollectionPreferences(application)), gcmCacheDevicesDaoProvider.get()));
        ui.devices.activecollection.ActiveCollectionListFragmentInjector.injectPreferences(instance, CollectionDatabaseModule.provideExploreSyncDao(database));
      });
      // A device's sync settings (its page's Collections): everything or selected collections, its primary collection.
      bind(ui.devices.CollectionManagerFragment.class, instance -> {
        CollectionDatabase database = collectionDatabaseProvider.get();
        ui.devices.CollectionManagerFragmentInjector.setActiveCollectionUtils(instance, activeCollectionUtilsProvider.get());
        ui.devices.CollectionManagerFragmentInjector.setCollectionListener(instance, new ui.devices.DeviceCollectionAdapter(
            application.getResources(), new CollectionNameFormatter(application.getResources())));
        ui.devices.CollectionManagerFragmentInjector.setChinaMapModeRepository(instance,
            (ui.map.ChinaMapModeSettingsRepository) mapDataSourceProvider.get());
        ui.devices.CollectionManagerFragmentInjector.setSettingsStore(instance, CollectionDatabaseModule.provideCollectionDao(database));
        ui.devices.CollectionManagerFragmentInjector.setAppSettings(instance, CollectionDatabaseModule.provideExploreSyncDao(database));
        ui.devices.CollectionManagerFragmentInjector.setDeviceSyncService(instance, deviceSyncServiceProvider.get());
        ui.devices.CollectionManagerFragmentInjector.setAccountService(instance, accountServiceProvider.get());
        ui.devices.CollectionManagerFragmentInjector.setCollectionPresenter(instance, new ui.devices.SyncSettingsFactory(
            CollectionDatabaseModule.provideCollectionDao(database), analyticsTrackerProvider.get(), DeviceCacheFactory.provideDeviceCache(
                SharedPreferencesModule.Companion.provideChosenPrimaryCollectionRxPreferences(
                    SharedPreferencesModule.Companion.provideChosenPrimaryCollectionPreferences(application)), gcmCacheDevicesDaoProvider.get())));
      });
      bind(ui.collection.library.NewCollectionDialogFragment.class, instance -> {
        ui.collection.library.NewCollectionDialogFragmentMembersInjector.injectPreferences(instance,
            CollectionDatabaseModule.provideCollectionWriteDao(collectionDatabaseProvider.get()));
        ui.collection.library.NewCollectionDialogFragmentMembersInjector.injectAnalytics(instance, analyticsTrackerProvider.get());
        ui.collection.library.NewCollectionDialogFragmentMembersInjector.injectFeedbackTriggersRepository(instance, feedbackTriggersProvider.get());
      });
      // Messages tab: the threads list, its data source, view state, adapter and the web V1 sync
      // of presets and quick texts that it schedules.
      Provider<MessageViewStateStore> messageViewStateProvider =
          DoubleCheck.provider(MessagesNoArgFactory.getInstance());
      workerFactories.put(WebV1SyncServiceWorker.class, () -> WebV1SyncWorkerFactory.newWorker(
          () -> WebV1SyncServiceFactory.newInstance(
              messagesDatabaseProvider.get().createWebSyncHistoryDao(), messagesDatabaseProvider.get().createPresetMessagesDao(),
              accessTokenRetrieverProvider.get(), regionServicesProvider.get(),
              new RocksteadyV1Service.RocksteadyV1ServiceFactory(errorParserProvider.get(), httpClientProvider.get())),
          inReachSyncHandlerProvider, () -> customerDatabaseProvider.get().getDeviceDao(), deviceManagerProvider));
      bind(MessageThreadsListFragment.class, instance -> {
        MessageThreadsListFragmentInjector.setAdapter(instance,
            new MessageThreadsListAdapter(instance.requireContext(), new DateFormatter(application)));
        MessageThreadsListFragmentInjector.setDeviceFeaturesDataSource(instance, deviceFeaturesProvider.get());
        MessageThreadsListFragmentInjector.setSyncService(instance, deviceSyncServiceProvider.get());
        MessageThreadsListFragmentInjector.setDeviceAdapter(instance, deviceManagerProvider.get());
        MessageThreadsListFragmentInjector.setHelper(instance, mapFeatureSettingsProvider.get());
        MessageThreadsListFragmentInjector.setMessageStore(instance, messageViewStateProvider.get());
        MessageThreadsListFragmentInjector.setMessagesDataSource(instance, messagesDataSourceProvider.get());
        MessageThreadsListFragmentInjector.setViewModel(instance,
            MessagesPreferencesFactory.newPreferences(SharedPreferencesModule.Companion.provideMessageSettingsPreferences(application)));
        MessageThreadsListFragmentInjector.setIntegrationService(instance, messengerIntegrationProvider.get());
        MessageThreadsListFragmentInjector.setSyncWorkerCallback(instance,
            new WebV1SyncServiceWorker.WorkScheduler(workManagerProvider.get()));
      });
      bind(MessageThreadFragment.class, instance -> {
        MessageThreadFragmentInjector.setThreadsList(instance, new AddressChipFormatter(application.getResources()));
        MessageThreadFragmentInjector.setDateFormatter(instance, new DateFormatter(application));
        MessageThreadFragmentInjector.setDeviceFeaturesDataSource(instance, deviceFeaturesProvider.get());
        MessageThreadFragmentInjector.setDeviceAdapter(instance, deviceManagerProvider.get());
        MessageThreadFragmentInjector.setMessageStore(instance, messageViewStateProvider.get());
        MessageThreadFragmentInjector.setMessagesDataSource(instance, messagesDataSourceProvider.get());
        MessageThreadFragmentInjector.setMessageModel(instance, new MessagesSharedViewModelFactory(
            messagesDatabaseProvider.get().createPresetMessagesDao(), customerDatabaseProvider.get().getDeviceDao()));
        MessageThreadFragmentInjector.setIntegrationService(instance, messengerIntegrationProvider.get());
        MessageThreadFragmentInjector.setSmartReply(instance, SmartReplyProvider.getSmartReply());
      });
      // The unit's SOS thread (the SOS screen's and the Devices tab's SOS history): its messages, send, cancel SOS.
      bind(ui.devices.sos.SosMessageThreadFragment.class, instance -> {
        ui.devices.sos.SosMessageThreadFragmentInjector.injectDateFormatter(instance, new DateFormatter(application));
        ui.devices.sos.SosMessageThreadFragmentInjector.injectFeaturesDataSource(instance, deviceFeaturesProvider.get());
        ui.devices.sos.SosMessageThreadFragmentInjector.injectAdapter(instance, deviceManagerProvider.get());
        ui.devices.sos.SosMessageThreadFragmentInjector.injectMessageListener(instance, messageViewStateProvider.get());
        ui.devices.sos.SosMessageThreadFragmentInjector.injectMessagesDataSource(instance, messagesDataSourceProvider.get());
        ui.devices.sos.SosMessageThreadFragmentInjector.injectMessageModel(instance, new MessagesSharedViewModelFactory(
            messagesDatabaseProvider.get().createPresetMessagesDao(), customerDatabaseProvider.get().getDeviceDao()));
        ui.devices.sos.SosMessageThreadFragmentInjector.injectMessengerService(instance, messengerIntegrationProvider.get());
      });
      bind(MessageEntryFragment.class, instance -> {
        MessageEntryFragmentInjector.setLocationManager(instance, locationManagerProvider.get());
        MessageEntryFragmentInjector.setMessageRepository(instance, MessagesFactory.provideMessages(
            SharedPreferencesModule.Companion.provideMessagesWebSyncRxPreferences(
                SharedPreferencesModule.Companion.provideMessagesWebSyncPreferences(application)),
            SharedPreferencesModule.Companion.providePresetsMessagesIncludeLocationRxPreferences(
                SharedPreferencesModule.Companion.providePresetsMessagesIncludeLocationPreferences(application))));
        MessageEntryFragmentInjector.setMessageModel(instance, new MessagesSharedViewModelFactory(
            messagesDatabaseProvider.get().createPresetMessagesDao(), customerDatabaseProvider.get().getDeviceDao()));
        MessageEntryFragmentInjector.setMessageDao(instance, messagesDatabaseProvider.get().createPresetMessagesDao());
      });
      bind(PresetsFragment.class, instance -> {
        PresetsFragmentInjector.setAddressFormatter(instance, new AddressFormatter(application));
        PresetsFragmentInjector.setDeviceRecordsManager(instance, recordsManagerProvider.get());
        PresetsFragmentInjector.setDeviceFeaturesDataSource(instance, deviceFeaturesProvider.get());
        PresetsFragmentInjector.setDeviceAdapter(instance, deviceManagerProvider.get());
        PresetsFragmentInjector.setLocationManager(instance, locationManagerProvider.get());
        PresetsFragmentInjector.setMessageRepository(instance, MessagesFactory.provideMessages(
            SharedPreferencesModule.Companion.provideMessagesWebSyncRxPreferences(
                SharedPreferencesModule.Companion.provideMessagesWebSyncPreferences(application)),
            SharedPreferencesModule.Companion.providePresetsMessagesIncludeLocationRxPreferences(
                SharedPreferencesModule.Companion.providePresetsMessagesIncludeLocationPreferences(application))));
        PresetsFragmentInjector.setMessagesDataSource(instance, messagesDataSourceProvider.get());
        PresetsFragmentInjector.setMessageDao(instance, messagesDatabaseProvider.get().createPresetMessagesDao());
        PresetsFragmentInjector.setPresetsListAdapter(instance, new PresetsListAdapter(new AddressChipFormatter(application.getResources())));
      });
      bind(NewMessageFragment.class, instance -> {
        NewMessageFragmentInjector.setAddressFormatter(instance, new AddressFormatter(application));
        NewMessageFragmentInjector.setDeviceFeaturesDataSource(instance, deviceFeaturesProvider.get());
        NewMessageFragmentInjector.setAnalytics(instance, analyticsTrackerProvider.get());
        NewMessageFragmentInjector.setDeviceRecordsManager(instance, recordsManagerProvider.get());
        NewMessageFragmentInjector.setMessagesDataSource(instance, messagesDataSourceProvider.get());
        NewMessageFragmentInjector.setMessageModel(instance, new MessagesSharedViewModelFactory(
            messagesDatabaseProvider.get().createPresetMessagesDao(), customerDatabaseProvider.get().getDeviceDao()));
        NewMessageFragmentInjector.setMessageDao(instance, messagesDatabaseProvider.get().createPresetMessagesDao());
        NewMessageFragmentInjector.setInputMethodManager(instance,
            (android.view.inputmethod.InputMethodManager) application.getSystemService(android.content.Context.INPUT_METHOD_SERVICE));
      });
      bind(ThreadContactsFragment.class, instance ->
          ThreadContactsFragmentInjector.setMessagesDataSource(instance, messagesDataSourceProvider.get()));
      // The contacts' store over the messages database, as the contacts list and a contact's details take it.
      Provider<ContactsDataSource> newContactsDataSource = () -> new ContactsDataSource(
          messagesDatabaseProvider.get().createContactsDao(), messagesDatabaseProvider.get().createInReachDeleteDao(),
          messagesDatabaseProvider.get().createInReachTransactionDao());
      bind(ExploreContactsFragment.class, instance -> {
        AddressFormatter addressFormatter = new AddressFormatter(application);
        ExploreContactsFragmentInjector.setAddressFormatter(instance, addressFormatter);
        ExploreContactsFragmentInjector.setContactsDataSource(instance, newContactsDataSource.get());
        ExploreContactsFragmentInjector.setMessagesDataSource(instance, messagesDataSourceProvider.get());
        ExploreContactsFragmentInjector.setContactsDao(instance, messagesDatabaseProvider.get().createPresetMessagesDao());
        ExploreContactsFragmentInjector.setContactsHelper(instance,
            new ContactsRepository(addressFormatter, application.getContentResolver(), application.getResources()));
      });
      // A line's copy as another line type: the line edit utils over the library's database and line data.
      bind(ConvertLineDialogFragment.class, instance -> {
        CollectionDatabase database = collectionDatabaseProvider.get();
        LineDataStore lineData = lineDataStoreProvider.get();
        ConvertLineInjector.setLineEditUtils(instance, new LineEditUtils(database, database.getCollectionDao(), lineData,
            database.getTransactionDao(), LinePointUtilsProvider.create(application, database, lineData, database.getLineUpdateDao()),
            new DateFormatter(application), application.getResources()));
        ConvertLineInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
      });
      // The course editor's map layers sheet: the engine's loaded map types, named by the download manager.
      bind(ui.lineedit.maplayers.MapLayerBottomSheetFragment.class, instance ->
          ui.lineedit.maplayers.MapLayerBottomSheetFragmentMembersInjector.injectFactoryProvider(instance,
              new ui.lineedit.maplayers.MapLayersViewModelFactory(mapConnectionManagerProvider.get(), mapDownloadManagerProvider.get())));
      bind(QuickTextsBottomSheetFragment.class, instance -> {
        QuickTextsBottomSheetFragmentInjector.setMessageModel(instance, new MessagesSharedViewModelFactory(
            messagesDatabaseProvider.get().createPresetMessagesDao(), customerDatabaseProvider.get().getDeviceDao()));
        QuickTextsBottomSheetFragmentInjector.setMessageDao(instance, messagesDatabaseProvider.get().createPresetMessagesDao());
      });
      // Saved tab: the library and activities lists over the Saved tab's helper, and the navigation
      // view model that starts navigating to a saved item. One navigation state for the activity's screens.
      Provider<UnitPreferences> unitPreferencesProvider =
          () -> new UnitPreferences(application.getResources(), defaultRxPreferencesProvider.get());
      Provider<SavedTabHelper> savedTabHelperProvider = DoubleCheck.provider(() -> {
        CollectionDatabase database = collectionDatabaseProvider.get();
        return new SavedTabHelper(application, getDataStore(), CollectionDatabaseModule.provideLineDao(database),
            lineStatsManagerProvider.get(), new app.coordinates.DistanceFormatter(application.getResources()), new DateFormatter(application),
            locationManagerProvider.get(), unitPreferencesProvider.get(), CollectionDatabaseModule.provideTransactionDao(database),
            new DurationFormatter(application.getResources()), new SpeedFormatter(application),
            reverseGeocodingProvider.get(),
            tileSourceProvider.get(), application.getResources(), new ActivityStringResources(application.getResources()),
            new ElevationFormatter(application.getResources()), new MapInsets(application.getResources()), lineDataStoreProvider.get(),
            CollectionDbToUiConverterFactory.createConverter(), mapSnapshotDaoProvider.get());
      });
      Provider<NavigationCapableDevicesHelper> navigationCapableDevicesHelperProvider = DoubleCheck.provider(
          () -> new NavigationCapableDevicesHelper(deviceManagerProvider.get(), capabilityManagerProvider.get(),
              gcmCacheDevicesDaoProvider.get(), customerDatabaseProvider.get().getDeviceDao(),
              customerDatabaseProvider.get().getAccessTokenDao(), syncStateProvider.get(), navigationDelegateProvider.get(),
              accountServiceProvider.get(), deviceSyncServiceProvider.get(), inReachTrackingProvider.get(),
              emergencyMessagingProvider.get(), capabilityManagerProvider.get(), syncStateProvider.get(),
              syncLockServiceProvider.get(), getDataStore()));
      Provider<NavigationStateRepository> navigationStateProvider = DoubleCheck.provider(NavigationStateRepository::new);
      Provider<NavigationMasterFragmentViewModelFactory> navigationMasterFragmentViewModelFactoryProvider = DoubleCheck.provider(
          () -> new NavigationMasterFragmentViewModelFactory(navigationCapableDevicesHelperProvider.get(), dispatchersProvider.get(),
              new NavigationNotifier(application), navigationDelegateProvider.get(), mapSettingsRepositoryProvider.get(),
              deviceSyncServiceProvider.get(), new TimeIntervalFormatter(application.getResources()), navigationStateProvider.get(),
              application));
      bind(SavedFragment.class, instance -> {
        SavedFragmentMembersInjector.injectLibraryFilterState(instance, new LibraryViewModelFactory(appSettingsProvider.get(),
            unitPreferencesProvider.get(), locationManagerProvider.get(), navigationCapableDevicesHelperProvider.get(),
            gpxFeatureProvider.get(), savedTabHelperProvider.get()));
        SavedFragmentMembersInjector.injectActivityFilterState(instance, new ActivitiesViewModelFactory(application.getResources(),
            CollectionDatabaseModule.provideLineDao(collectionDatabaseProvider.get()), lineStatsManagerProvider.get(),
            new DateFormatter(application), unitPreferencesProvider.get(), new ActivityStringResources(application.getResources()),
            appSettingsProvider.get(), locationManagerProvider.get(), savedTabHelperProvider.get()));
        SavedFragmentMembersInjector.injectNavigationViewModel(instance, navigationMasterFragmentViewModelFactoryProvider.get());
        SavedFragmentMembersInjector.injectGpxFeature(instance, gpxFeatureProvider.get());
      });
      // The Saved tab's list of all collections.
      bind(ui.compose.saved.collections.CollectionsFragment.class, instance ->
          ui.compose.saved.collections.CollectionsFragmentBinder.setCollections(instance,
              new ui.compose.saved.collections.CollectionViewModelFactory(appSettingsProvider.get(), locationManagerProvider.get(),
                  savedTabHelperProvider.get())));
      // Adding a saved item to collections (the Saved tab's and the details screens' "add to collection").
      bind(ui.compose.saved.collections.AddToCollectionsFragment.class, instance ->
          ui.compose.saved.collections.AddToCollectionsFragmentBinder.setCollectionItem(instance,
              new ui.compose.saved.collections.AddToCollectionViewModelFactory(savedTabHelperProvider.get(),
                  new ui.collection.CollectionUtils(CollectionDatabaseModule.provideTransactionDao(collectionDatabaseProvider.get()),
                      getDataStore()))));
      // Creating and editing a collection (the collections screen's create button, "add to collection"'s new collection).
      bind(ui.compose.saved.collections.CreateEditCollectionFragment.class, instance -> {
        CollectionDatabase database = collectionDatabaseProvider.get();
        CollectionRulesHelper rulesHelper = new CollectionRulesHelper(getDataStore(), CollectionDatabaseModule.provideTransactionDao(database),
            CollectionDatabaseModule.provideCollectionDao2(database), gcmCacheDevicesDaoProvider.get(), locationManagerProvider.get());
        ui.compose.saved.collections.CreateEditCollectionFragmentBinder.setCollectionStore(instance,
            new ui.compose.saved.collections.CreateEditCollectionViewModelFactory(getCollectionWriteDao(), feedbackTriggersProvider.get(),
                crashReporterProvider.get(), new ui.collection.CollectionUtils(CollectionDatabaseModule.provideTransactionDao(database),
                    getDataStore()), savedTabHelperProvider.get(),
                new ui.util.SearchSettingsSharedPreferencesRepository(defaultRxPreferencesProvider.get()), application.getResources(),
                appSettingsProvider.get(), rulesHelper));
        ui.compose.saved.collections.CreateEditCollectionFragmentBinder.setCollectionRules(instance,
            new ui.compose.saved.collections.rules.CreateRulesViewModelFactory(application.getResources(), rulesHelper,
                recordsManagerProvider.get()));
        ui.compose.saved.collections.CreateEditCollectionFragmentBinder.setDateFormatter(instance, new DateFormatter(application));
        ui.compose.saved.collections.CreateEditCollectionFragmentBinder.setCollectionConfig(instance,
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(application));
      });
      // The Saved tab's library page (nav_graph_library, while no device has an active trial): a collection's items.
      bind(ui.collection.collectionitems.CollectionItemsFragment.class, instance -> {
        MapScreenLayers layers = new MapScreenLayers(map.CollectionItemsMapHostAdapter.asMapHost(instance).getMapViewConfiguration());
        TransactionDao transactionDao = CollectionDatabaseModule.provideTransactionDao(layers.database);
        CollectionNameFormatter nameFormatter = new CollectionNameFormatter(layers.resources);
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectGeoSettings(instance, tileSourceProvider.get());
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectMapSettings(instance, newMapProjection.get());
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectWaypoints(instance, layers.mapWaypoints);
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectSession(instance, mapFeatureSettingsProvider.get());
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectHandler(instance, trackedDeviceDaoProvider.get());
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectSensorSource(instance,
            assetTrackingDatabaseProvider.get().trackedDeviceLocationDao());
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectUserSession(instance, transactionDao);
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectFilter(instance, layers.unitPreferences);
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectItemsAdapter(instance, new ui.collection.collectionitems.CollectionItemsListAdapter(
            new SpeedFormatter(application), new app.coordinates.DistanceFormatter(layers.resources), new DurationFormatter(layers.resources)));
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectSortOrder(instance, appSettingsProvider.get());
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectMapModeSettings(instance,
            (ui.map.ChinaMapModeSettingsRepository) layers.mapDataSource);
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectDataStore(instance, getDataStore());
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectConverter(instance, CollectionDbToUiConverterFactory.createConverter());
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectRepository(instance, nameFormatter);
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectAdapter(instance, new CollectionItemModelFactory(layers.dateFormatter));
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectStateHolder(instance, getDataStore());
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectNameHelper(instance, new ui.util.CollectionNameHelper(getDataStore(), nameFormatter));
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectCollectionProvider(instance,
            new CollectionSortSettings(defaultRxPreferencesProvider.get()));
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectUtils(instance, new ui.collection.CollectionUtils(transactionDao, getDataStore()));
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectTracker(instance, CollectionDatabaseModule.provideDeleteDao(layers.database));
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectDetailsRepository(instance, new MapInsets(layers.resources));
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectAnalytics(instance, analyticsTrackerProvider.get());
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectFeedbackTriggers(instance, feedbackTriggersProvider.get());
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectGpxFeature(instance, gpxFeatureProvider.get());
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectPreferences(instance, CollectionDatabaseModule.provideLineDao(layers.database));
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectLibrary(instance, layers.lineData);
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectLineStatsManager(instance, lineStatsManagerProvider.get());
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectLocationManager(instance, locationManagerProvider.get());
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectAnnotationObserver(instance, layers.annotationObserver());
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectAssetPoints(instance, new MapAssetStatePoints(layers.lineData,
            layers.annotationIds, layers.database.getHuntCollectionDao(), layers.lineSettings, layers.configuration));
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectMapController(instance, layers.mapDataSource);
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectMapModel(instance, layers.hostLifecycle(new ui.map.pick.MapPickStore()));
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectLineObserver(instance, layers.lineObserver());
        ui.collection.collectionitems.CollectionItemsFragmentInjector.injectLines(instance, layers.mapLines);
      });
      // Its remove-from-collection confirmation.
      bind(ui.collection.collectionitems.RemoveFromCollectionDialogFragment.class, instance -> {
        CollectionDatabase database = collectionDatabaseProvider.get();
        ui.collection.collectionitems.ItemsFragmentInjector.injectDataStore(instance, getDataStore());
        ui.collection.collectionitems.ItemsFragmentInjector.injectUserSession(instance, CollectionDatabaseModule.provideTransactionDao(database));
      });
      // The delete confirmation that the saved items' screens show (a saved waypoint's "more" menu): its view model deletes them.
      bind(ui.collection.collectionitems.DeleteItemsDialogFragment.class, instance -> {
        CollectionDatabase database = collectionDatabaseProvider.get();
        ui.collection.collectionitems.DeleteItemsDialogFragmentInjector.injectDeleteHandler(instance,
            new ui.collection.collectionitems.CollectionItemsViewModelFactory(CollectionDatabaseModule.provideTransactionDao(database),
                CollectionDatabaseModule.provideDeleteDao(database), lineDataStoreProvider.get(),
                assetTrackingDatabaseProvider.get().trackedDeviceLocationDao()));
      });
      // Its "view all" activities page and the activity type filter it shares with the filter page.
      bind(ActivitiesFragment.class, instance -> {
        ActivitiesFragmentMembersInjector.injectActivityFilterState(instance, new ActivitiesViewModelFactory(application.getResources(),
            CollectionDatabaseModule.provideLineDao(collectionDatabaseProvider.get()), lineStatsManagerProvider.get(),
            new DateFormatter(application), unitPreferencesProvider.get(), new ActivityStringResources(application.getResources()),
            appSettingsProvider.get(), locationManagerProvider.get(), savedTabHelperProvider.get()));
        ActivitiesFragmentMembersInjector.injectActivityTypeFilterViewModel(instance, new ActivityTypeFilterViewModelFactory(
            CollectionDatabaseModule.provideLineDao(collectionDatabaseProvider.get()),
            new ActivityStringResources(application.getResources()), application.getResources()));
        ActivitiesFragmentMembersInjector.injectDateFormatter(instance, new DateFormatter(application));
        ActivitiesFragmentMembersInjector.injectSavedTabHelper(instance, savedTabHelperProvider.get());
      });
      // The activity type filter sheet, over the same activity lines as the activities page's filter.
      bind(ui.compose.saved.activities.ActivityTypeFilterFragment.class, instance ->
          ui.compose.saved.activities.ActivityTypeFilterFragmentMembersInjector.injectActivityTypeFilterViewModel(instance,
              new ActivityTypeFilterViewModelFactory(CollectionDatabaseModule.provideLineDao(collectionDatabaseProvider.get()),
                  new ActivityStringResources(application.getResources()), application.getResources())));
      // Account tab: the account's details, its sub-pages and sign-out, and the MapShare
      // refresh that the screen enqueues. The MapShare settings live in the default preferences, as the
      // account service's own MapShareStore.
      Provider<MapShareStore> mapShareStoreProvider = () -> new MapShareStore(defaultRxPreferencesProvider.get());
      workerFactories.put(WebMapShareWorker.class,
          () -> WebMapShareWorkerFactoryProvider.createWorker(accountServiceProvider, mapShareStoreProvider));
      // The inReach contacts' web sync (InreachWebSyncWorker): its job is InReachWebSyncJobFactory's, over the
      // sync services, the stored serialization format and the messages database's contacts.
      Provider<com.garmin.explore.sync.ExploreSyncService.SerializationFormatProvider> syncFormatProvider =
          () -> new sync.SerializationFormatProvider(SharedPreferencesModule.Companion.provideWebSyncSerializationFormatRepository(
              SharedPreferencesModule.Companion.provideWebSyncSerializationFormatRxPreferences(
                  SharedPreferencesModule.Companion.provideWebSyncSerializationFormatPreferences(application))));
      workerFactories.put(InreachWebSyncWorker.class, () -> new InreachWebSyncWorker.Factory(mapShareStoreProvider,
          () -> recordsManagerProvider.get(),
          () -> InReachWebSyncJobFactory.newInstance(app.network.SyncModule.provideExploreSyncServiceFactory(
                  ErrorParser.Companion.build(java.util.List.of(app.network.SyncModule.provideSyncJsonConverter())), httpClient,
                  new sync.PointLabelProvider(application)),
              syncFormatProvider.get(), regionServicesProvider.get(), webSyncTerminationProvider.get(),
              accessTokenRetrieverProvider.get(), new InReachWebDatabaseSyncAdapter(messagesDatabaseProvider.get(),
                  messagesDatabaseProvider.get().createContactsDao(), messagesDatabaseProvider.get().createInReachDeleteDao(),
                  messagesDatabaseProvider.get().createInReachTransactionDao()),
              new SyncStringResolver(application.getResources(), syncFormatProvider.get()))));
      // The library web sync (LibraryWebSyncWorker, which SyncSchedulerAndroidService enqueues): WebSyncJobFactory's job
      // over the library database's sync adapter, pairing side and the device sync's state store.
      Provider<com.garmin.explore.sync.websync.WebSyncJob> webSyncJobProvider = () -> {
        CollectionDatabase database = collectionDatabaseProvider.get();
        com.garmin.explore.sync.logging.ExploreWebSyncLogger webSyncLogger =
            new com.garmin.explore.sync.logging.ExploreWebSyncLogger(application.getResources());
        return com.garmin.explore.sync.websync.WebSyncJobFactory.newInstance(syncLockServiceProvider.get(),
            app.network.SyncModule.provideExploreSyncServiceFactory(
                ErrorParser.Companion.build(java.util.List.of(app.network.SyncModule.provideSyncJsonConverter())), httpClient,
                new sync.PointLabelProvider(application)),
            syncFormatProvider.get(), accountServicesProvider.get(), regionServicesProvider.get(),
            com.garmin.explore.sync.library.web.CollectionDatabaseSyncAdapterFactory.newInstance(database,
                CollectionDatabaseModule.provideCollectionLineStore(database), CollectionDatabaseModule.provideDeleteDao(database),
                CollectionDatabaseModule.provideCountDao(database), CollectionDatabaseModule.provideTransactionDao(database),
                CollectionDatabaseModule.provideCollectionDao(database), CollectionDatabaseModule.provideLineDao(database),
                lineDataStoreProvider.get(), CollectionDatabaseModule.provideSyncDao(database),
                customerDatabaseProvider.get().getExploreWebSyncHistoryDao(), webSyncLogger, syncStateProvider.get()),
            accessTokenRetrieverProvider.get(), new ExploreCollectionDatabaseDelegate(CollectionDatabaseModule.provideExploreSyncDao(database),
                CollectionDatabaseModule.provideCollectionDao(database), getDataStore(), appSettingsProvider.get(),
                ActiveLineSettingsDao_Factory.provideActiveLineSettingsDao(activeLineDatabaseProvider.get())),
            webSyncTerminationProvider.get(), webSyncLogger,
            new SyncStringResolver(application.getResources(), syncFormatProvider.get()), syncStateProvider.get());
      };
      workerFactories.put(LibraryWebSyncWorker.class, () -> new LibraryWebSyncWorker.Factory(mapShareStoreProvider, webSyncJobProvider,
          () -> new AccountDataCloudRepository(defaultRxPreferencesProvider.get())));
      // The library web sync's service (its start command runs the job).
      bind(sync.SyncAndroidService.class, instance -> instance.webSyncService = webSyncJobProvider.get());
      bind(AccountDetailsFragment.class, instance -> {
        AccountDetailsFragmentInjector.injectDeviceListManager(instance, new DeviceListAdapter(application.getResources()));
        AccountDetailsFragmentInjector.injectAnalyticsTracker(instance, mapShareStoreProvider.get());
        AccountDetailsFragmentInjector.injectAccountInfoManager(instance, new DeviceListAccountInfoManager(
            accessTokenRetrieverProvider.get(), customerDatabaseProvider.get().getAccessTokenDao(),
            customerDatabaseProvider.get().getExploreWebSyncHistoryDao(), webSyncTerminationProvider.get(),
            syncLockServiceProvider.get(), mapShareStoreProvider.get(), networkConnectionObserverProvider.get(),
            mapFeatureSettingsProvider.get()));
        AccountDetailsFragmentInjector.injectRecordsManager(instance,
            recordsManagerProvider.get());
        AccountDetailsFragmentInjector.injectExploreAccountService(instance, accountServiceProvider.get());
        AccountDetailsFragmentInjector.injectAccountStatus(instance, legacyAuthRepositoryProvider.get());
        AccountDetailsFragmentInjector.injectWebMapShareListener(instance,
            new WebMapShareWorker.WebMapShareScheduler(workManagerProvider.get()));
      });
      // Its sub-pages: MapShare (the link and the refresh), the licenses and the app's notifications.
      bind(MapShareFragment.class, instance -> {
        MapShareFragmentInjector.injectSessionState(instance, mapShareStoreProvider.get());
        MapShareFragmentInjector.injectWebMapShareListener(instance, new WebMapShareWorker.WebMapShareScheduler(workManagerProvider.get()));
      });
      bind(LicensesFragment.class, instance ->
          LicensesFragmentInjector.injectLicenseRepository(instance, legacyAuthRepositoryProvider.get()));
      bind(DataLicensesFragment.class, instance -> { });
      bind(thirdparty.SoftwareLicensesFragment.class, instance -> thirdparty.SoftwareLicensesBinder.setFragmentAdapter(instance,
          new thirdparty.SoftwareLicensesFragment.Adapter(application, new thirdparty.SoftwareLicensesFragment.LicenseResources(application.getResources()))));
      bind(AppNotificationsFragment.class, instance -> { });
      bind(AppInfoFragment.class, instance -> {
        AppInfoFragmentInjector.injectAccountSession(instance, AccountModule.createAppInfo(application));
        AppInfoFragmentInjector.injectSettingsListener(instance, appSettingsProvider.get());
        AppInfoFragmentInjector.injectAppStoreIntents(instance, appStoreIntentsProvider.get());
        AppInfoFragmentInjector.injectBillingClient(instance, new diagnostics.CollectionItem(application));
        AppInfoFragmentInjector.injectSyncScheduler(instance, mapFeatureSettingsProvider.get());
        AppInfoFragmentInjector.injectPermissionState(instance, new AppSettingsAdapter());
      });
      // The permissions page: its onboarding flags are the general preferences' ones that the phone-permission
      // notification reads.
      bind(AppPermissionsFragment.class, instance -> {
        AppPermissionsFragmentInjector.injectDeviceAdapter(instance, deviceManagerProvider.get());
        AppPermissionsFragmentInjector.injectDeviceSession(instance, exploreActionListenerProvider.get());
        AppPermissionsFragmentInjector.injectSettingsStore(instance, mapFeatureSettingsProvider.get());
        AppPermissionsFragmentInjector.injectPreferences(instance, SharedPreferencesModule.Companion.provideGeneralRepository(
            SharedPreferencesModule.Companion.provideAddToDeviceCollectionEnabledRxPreferences(
                SharedPreferencesModule.Companion.provideAddToDeviceCollectionEnabledPreferences(application))));
      });
      // The developer settings' tracked devices page (the asset tracking database's devices and locations).
      bind(TrackedDeviceDetailsFragment.class, instance -> {
        TrackedDeviceDetailsFragmentInjector.injectDateFormatter(instance, new DateFormatter(application));
        TrackedDeviceDetailsFragmentInjector.injectRepository(instance, new app.coordinates.DistanceFormatter(application.getResources()));
        TrackedDeviceDetailsFragmentInjector.injectLocationManager(instance, locationManagerProvider.get());
        TrackedDeviceDetailsFragmentInjector.injectPresenter(instance, new TrackedDeviceDetailsDependencies(
            trackedDeviceDaoProvider.get(), assetTrackingDatabaseProvider.get().trackedDeviceLocationDao()));
      });
      // The developer settings (App settings, in developer mode): the map, sync and message stores it resets or seeds,
      // and the two snapshot testers over the app's one snapshot generator.
      bind(DeveloperSettingsFragment.class, instance -> {
        CollectionDatabase settingsDatabase = collectionDatabaseProvider.get();
        DeveloperSettingsFragmentInjector.injectSyncCallback(instance, appSettingsProvider.get());
        DeveloperSettingsFragmentInjector.injectDataStore(instance, getDataStore());
        DeveloperSettingsFragmentInjector.injectCollectionRules(instance, new CollectionRulesHelper(getDataStore(),
            CollectionDatabaseModule.provideTransactionDao(settingsDatabase), CollectionDatabaseModule.provideCollectionDao2(settingsDatabase),
            gcmCacheDevicesDaoProvider.get(), locationManagerProvider.get()));
        DeveloperSettingsFragmentInjector.injectAccessTokenDao(instance, customerDatabaseProvider.get().getAccessTokenDao());
        DeveloperSettingsFragmentInjector.injectWorkerStateListener(instance, CollectionDatabaseModule.provideDeleteDao(settingsDatabase));
        DeveloperSettingsFragmentInjector.injectSettingsProvider(instance, new DeveloperSettingsAdapter());
        DeveloperSettingsFragmentInjector.injectSyncHelper(instance, CollectionDatabaseModule.provideExploreSyncDao(settingsDatabase));
        DeveloperSettingsFragmentInjector.injectAccessTokenRetriever(instance, tokenRetriever[0].get());
        DeveloperSettingsFragmentInjector.injectMapDownloadManager(instance, mapDownloadManagerProvider.get());
        DeveloperSettingsFragmentInjector.injectImportMapsWorker(instance, new ImportMapsWorker.CopyWorkScheduler(workManagerProvider.get()));
        DeveloperSettingsFragmentInjector.injectMapEngine(instance, importStateProvider.get());
        DeveloperSettingsFragmentInjector.injectMapSettingsListener(instance, mapDirectorySettingsProvider.get());
        DeveloperSettingsFragmentInjector.injectInreachSyncListener(instance, new InreachWebSyncWorker.Scheduler(workManagerProvider.get()));
        DeveloperSettingsFragmentInjector.injectLibrarySyncListener(instance,
            new LibraryWebSyncWorker.Canceller(workManagerProvider.get(), syncStateProvider.get()));
        DeveloperSettingsFragmentInjector.injectMapAutoDownloadRepository(instance, mapAutomaticDownloadSettingsProvider.get());
        DeveloperSettingsFragmentInjector.injectMapSettingsRepository(instance, mapSettingsRepositoryProvider.get());
        DeveloperSettingsFragmentInjector.injectMapSnapshotDao(instance, mapSnapshotDaoProvider.get());
        DeveloperSettingsFragmentInjector.injectAndroidVitalsTester(instance, MapSnapshotGeneratorAndroidVitalsTesterFactory
            .createMapSnapshotGeneratorAndroidVitalsTester(mapSnapshotGeneratorProvider.get(), getDataStore(), application));
        DeveloperSettingsFragmentInjector.injectSnapshotTester(instance, MapSnapshotGeneratorTesterFactory.createMapSnapshotGeneratorTester(
            mapSnapshotGeneratorProvider.get(), getDataStore(), collectionItemProviderProvider.get(), application));
        DeveloperSettingsFragmentInjector.injectSyncScheduler(instance, mapFeatureSettingsProvider.get());
        DeveloperSettingsFragmentInjector.injectMessagesDao(instance, messagesDatabaseProvider.get().getMessagesDao());
        DeveloperSettingsFragmentInjector.injectMessagingManager(instance,
            (com.garmin.explore.deviceinteraction.messages.MessagingManagerImpl) messagingProvider.get());
        DeveloperSettingsFragmentInjector.injectSyncLockService(instance, syncLockServiceProvider.get());
        DeveloperSettingsFragmentInjector.injectTrackedDevicesHelper(instance, new TrackedDeviceDetailsDependencies(
            trackedDeviceDaoProvider.get(), assetTrackingDatabaseProvider.get().trackedDeviceLocationDao()));
        DeveloperSettingsFragmentInjector.injectNetworkState(instance, CollectionDatabaseModule.provideTransactionDao(settingsDatabase));
        DeveloperSettingsFragmentInjector.injectSerializationRepository(instance,
            SharedPreferencesModule.Companion.provideWebSyncSerializationFormatRepository(
                SharedPreferencesModule.Companion.provideWebSyncSerializationFormatRxPreferences(
                    SharedPreferencesModule.Companion.provideWebSyncSerializationFormatPreferences(application))));
      });
      // App info's feedback screens (and the developer settings' feedback options).
      bind(ui.feedback.GiveFeedbackFragment.class, instance ->
          ui.feedback.GiveFeedbackFragmentMembersInjector.injectAnalytics(instance, analyticsTrackerProvider.get()));
      bind(ui.feedback.FeedbackSuccessFragment.class, instance ->
          ui.feedback.FeedbackSuccessFragmentMembersInjector.injectAnalytics(instance, analyticsTrackerProvider.get()));
      bind(ui.feedback.FeedbackDevOptionsFragment.class, instance ->
          ui.feedback.FeedbackDevOptionsFragmentMembersInjector.injectTriggersRepository(instance, feedbackTriggersProvider.get()));
      // The settings activity's pages (units, weather; the map settings' units row opens it).
      bind(SettingsActivity.class, instance -> SettingsActivity_MembersInjector.injectDataStore(instance, unitPreferencesProvider.get()));
      bind(SettingsFragment.class, instance -> {
        SettingsFragment_MembersInjector.injectDataStore(instance, unitPreferencesProvider.get());
        SettingsFragment_MembersInjector.injectProfileSource(instance, appSettingsProvider.get());
        SettingsFragment_MembersInjector.injectGeolocationPreferences(instance, geolocationPreferencesProvider.get());
        SettingsFragment_MembersInjector.injectLocationSource(instance, new DefaultBooleanFlags());
        SettingsFragment_MembersInjector.injectCountryProviders(instance, countryProvidersProvider.get());
        SettingsFragment_MembersInjector.injectSettingsPreferences(instance,
            new UnitsSummaryProvider(application.getResources(), unitPreferencesProvider.get()));
        SettingsFragment_MembersInjector.injectNotificationHelper(instance, defaultRxPreferencesProvider.get());
      });
      bind(AppSettingsFragment.class, instance -> {
        AppSettingsFragmentInjector.injectAppSettingsListener(instance, appSettingsProvider.get());
        AppSettingsFragmentInjector.injectRepository(instance, UtilProvidesModule.provideUtil(application));
        AppSettingsFragmentInjector.injectAnalyticsService(instance, analyticsTrackerProvider.get());
        AppSettingsFragmentInjector.injectFeaturesDataSource(instance, deviceFeaturesProvider.get());
        AppSettingsFragmentInjector.injectDeviceAdapter(instance, deviceManagerProvider.get());
        AppSettingsFragmentInjector.injectImportMapsWorker(instance, new ImportMapsWorker.CopyWorkScheduler(workManagerProvider.get()));
        AppSettingsFragmentInjector.injectMapSettings(instance, mapDirectorySettingsProvider.get());
        AppSettingsFragmentInjector.injectSyncScheduler(instance, mapFeatureSettingsProvider.get());
        AppSettingsFragmentInjector.injectPermissionState(instance, new AppSettingsAdapter());
      });
      // The map settings' automatic download start option dialog.
      bind(MapAutomaticDownloadStartOptionDialogFragment.class, instance ->
          MapAutomaticDownloadStartOptionDialogFragmentInjector.setStartOptionListener(instance,
              new ui.map.MapAutomaticDownloadViewModelFactory(mapAutomaticDownloadSettingsProvider.get())));
      // The automatic download sheet's map list.
      bind(MapAutomaticDownloadFragment.class, instance -> {
        MapAutomaticDownloadFragmentInjector.injectEventListener(instance,
            new MapAutomaticDownloadItemsAdapterFactory(application, application.getResources()));
        MapAutomaticDownloadFragmentInjector.injectSettings(instance,
            new MapAutomaticDownloadViewModelFactory(mapDownloadManagerProvider.get(), mapAutomaticDownloadManagerProvider.get()));
      });
      // The navigation card's pages share one view model per activity (navigationMasterFragmentViewModelFactoryProvider, above).
      bind(ui.navigationv2.NavigationMasterFragment.class, instance ->
          ui.navigationv2.NavigationMasterFragmentInjector.setViewModel(instance, navigationMasterFragmentViewModelFactoryProvider.get()));
      bind(ui.navigationv2.NavigationStatusFragment.class, instance -> {
        android.content.res.Resources resources = application.getResources();
        ui.navigationv2.util.InfoFieldFormatter infoFieldFormatter = new ui.navigationv2.util.InfoFieldFormatter(resources,
            new app.coordinates.DistanceFormatter(resources), new app.coordinates.DurationFormatter(resources),
            new ui.stringformat.SpeedFormatter(application), new app.coordinates.BearingFormatter(resources),
            new DateFormatter(application), new app.coordinates.ElevationFormatter(resources));
        ui.navigationv2.NavigationStatusFragmentInjector.setMapSettingsRepository(instance, mapSettingsRepositoryProvider.get());
        ui.navigationv2.NavigationStatusFragmentInjector.setStatusHelper(instance, new navigation.cardlist.NavigationCardAdapter(infoFieldFormatter));
        ui.navigationv2.NavigationStatusFragmentInjector.setCardHeaderAdapter(instance,
            new ui.navigationv2.adapter.NavigationCardHeaderAdapter(infoFieldFormatter));
        ui.navigationv2.NavigationStatusFragmentInjector.setStatusViewModel(instance,
            new ui.navigationv2.viewmodel.NavigationStatusFragmentViewModelFactory(navigationDelegateProvider.get(),
                ResourcesProviderFactory.newInstance(resources, defaultRxPreferencesProvider.get()), deviceManagerProvider.get(),
                CollectionDatabaseModule.provideCollectionLineStore(collectionDatabaseProvider.get()), new DateFormatter(application),
                geolocationPreferencesProvider.get(), dispatchersProvider.get(), new util.SystemClock()));
        ui.navigationv2.NavigationStatusFragmentInjector.setViewModel(instance, navigationMasterFragmentViewModelFactoryProvider.get());
      });
      bind(ui.navigationv2.NavigationSelectDevicesFragment.class, instance -> {
        ui.navigationv2.NavigationSelectDevicesFragmentInjector.setDeviceAdapter(instance, deviceManagerProvider.get());
        ui.navigationv2.NavigationSelectDevicesFragmentInjector.setDeviceHelper(instance,
            new navigation.cardlist.DeviceListAdapter(picassoProvider.get(), instance.requireContext()));
        ui.navigationv2.NavigationSelectDevicesFragmentInjector.setViewModel(instance, navigationMasterFragmentViewModelFactoryProvider.get());
      });
      bind(ui.navigationv2.NavigationCheckDeviceFragment.class, instance -> {
        ui.navigationv2.NavigationCheckDeviceFragmentInjector.setPicasso(instance, picassoProvider.get());
        ui.navigationv2.NavigationCheckDeviceFragmentInjector.setDeviceDao(instance, customerDatabaseProvider.get().getDeviceDao());
        ui.navigationv2.NavigationCheckDeviceFragmentInjector.setViewModel(instance, navigationMasterFragmentViewModelFactoryProvider.get());
      });
      bind(ui.navigationv2.NavigationCustomHeaderFragment.class, instance -> {
        ui.navigationv2.NavigationCustomHeaderFragmentInjector.setMapSettingsRepository(instance, mapSettingsRepositoryProvider.get());
        ui.navigationv2.NavigationCustomHeaderFragmentInjector.setViewModel(instance, navigationMasterFragmentViewModelFactoryProvider.get());
      });
      bind(ui.navigationv2.NavigationInReachTrackingFragment.class, instance -> {
        ui.navigationv2.NavigationInReachTrackingFragmentInjector.setLiveTrackClient(instance, inReachTrackingProvider.get());
        ui.navigationv2.NavigationInReachTrackingFragmentInjector.setViewModel(instance, navigationMasterFragmentViewModelFactoryProvider.get());
      });
      Provider<ui.map.pick.MapPickStore> mapPickStoreProvider = DoubleCheck.provider(ui.map.pick.MapPickStore::new);
      // The Map tab: its map's layers, pick, search, navigation card and automatic download card.
      bind(ui.map.MapFragment.class, instance -> {
        MapScreenLayers layers = new MapScreenLayers(map.MapFragmentMapFactory.provideMap(instance).getMapViewConfiguration());
        ui.map.pick.MapPickStore pickStore = mapPickStoreProvider.get();
        app.coordinates.DistanceFormatter distanceFormatter = new app.coordinates.DistanceFormatter(layers.resources);
        app.coordinates.DogStateFormatter dogStateFormatter = new app.coordinates.DogStateFormatter(layers.resources, layers.dateFormatter,
            customerDatabaseProvider.get().getDeviceDao(), distanceFormatter, layers.unitPreferences);
        ui.map.LineAnnotationMapTransformer activeLineTransformer = new ui.map.LineAnnotationMapTransformer(layers.activeLineIds, layers.styles);
        ui.map.MapFragmentFieldInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
        ui.map.MapFragmentFieldInjector.setAnnotationController(instance, layers.annotationController);
        ui.map.MapFragmentFieldInjector.setAnnotationObserver(instance, layers.annotationObserver());
        ui.map.MapFragmentFieldInjector.setAppSettings(instance, new util.OnboardingPrefs(defaultRxPreferencesProvider.get()));
        ui.map.MapFragmentFieldInjector.setAutomaticDownloadManager(instance,
            new ui.map.download.automatic.MapAutomaticDownloadSharedViewModelFactory(mapAutomaticDownloadManagerProvider.get(),
                mapDownloadManagerProvider.get(), mapConnectionManagerProvider.get(), navigationDelegateProvider.get(), dispatchersProvider.get()));
        ui.map.MapFragmentFieldInjector.setAutomaticDownloadObserver(instance,
            new ui.map.download.automatic.MapAutomaticDownloadCardControllerFactory(layers.resources));
        ui.map.MapFragmentFieldInjector.setActiveLineObserver(instance, new ui.map.ActiveLineObserver(layers.activeTrackController,
            layers.activeRouteController, layers.currentRecordingController, layers.activeNavigationController, layers.activeAnnotationController,
            new ui.map.ActiveLineObservables(lineDataStoreFactoryProvider.get().getObservables(),
                new ui.map.MapActiveLines(activeLineDataSourceProvider.get(), layers.configuration), activeLineDataSourceProvider.get(),
                activeLineTransformer, layers.lineStore, mapSettingsRepositoryProvider.get(), navigationDelegateProvider.get(), layers.lineSettings),
            layers.annotationIds, activeLineTransformer));
        ui.map.MapFragmentFieldInjector.setCollectionFilterRepository(instance, layers.filters);
        ui.map.MapFragmentFieldInjector.setConnectionManager(instance, mapConnectionManagerProvider.get());
        ui.map.MapFragmentFieldInjector.setDataStore(instance, alphaDataStoreProvider.get());
        ui.map.MapFragmentFieldInjector.setDeviceAdapter(instance, deviceManagerProvider.get());
        ui.map.MapFragmentFieldInjector.setDeviceCallback(instance, distanceFormatter);
        ui.map.MapFragmentFieldInjector.setDeviceFeaturesDataSource(instance, deviceFeaturesProvider.get());
        ui.map.MapFragmentFieldInjector.setDownloadSettings(instance, new ui.map.MapAutomaticDownloadGestureListenerFactory(
            mapDownloadManagerProvider.get(), networkConnectionObserverProvider.get(), mapAutomaticDownloadManagerProvider.get(),
            dispatchersProvider.get(), mapConnectionManagerProvider.get(), mapAutomaticDownloadSettingsProvider.get(), tileSourceProvider.get(),
            (ui.map.ChinaMapModeSettingsRepository) layers.mapDataSource, UpdateSchedulerProvider.provideUpdateScheduler(workManagerProvider.get())));
        ui.map.MapFragmentFieldInjector.setElevationLookupObserver(instance,
            new map.ElevationLookupSettingLifecycleObserver(elevationServiceProvider.get(), layers.mapDataSource));
        ui.map.MapFragmentFieldInjector.setFeedbackTriggersRepository(instance, feedbackTriggersProvider.get());
        ui.map.MapFragmentFieldInjector.setGeoHelper(instance, tileSourceProvider.get());
        ui.map.MapFragmentFieldInjector.setGeolocationPreferences(instance, geolocationPreferencesProvider.get());
        ui.map.MapFragmentFieldInjector.setGpxFeature(instance, gpxFeatureProvider.get());
        ui.map.MapFragmentFieldInjector.setKeyVaultWorkerCallback(instance,
            new ui.onlinefind.AzureKeyVaultWorker.KeyVaultWorkScheduler(workManagerProvider.get()));
        ui.map.MapFragmentFieldInjector.setLineObserver(instance, layers.lineObserver());
        ui.map.MapFragmentFieldInjector.setLineController(instance, layers.mapDataSource);
        ui.map.MapFragmentFieldInjector.setLocationManager(instance, locationManagerProvider.get());
        ui.map.MapFragmentFieldInjector.setLinePoints(instance, layers.linePoints);
        ui.map.MapFragmentFieldInjector.setMapAnimator(instance, layers.hostLifecycle(pickStore));
        ui.map.MapFragmentFieldInjector.setMapBoundsHelper(instance, new ui.map.MapInfoFieldsListFactory(
            new ui.map.MapInfoFieldViewWidthTransformer(layers.resources), layers.unitPreferences,
            new ui.map.MapInfoFieldsListFormatter(new ui.details.DetailsFormatters(application, layers.resources, layers.coordinateFormatter,
                new app.coordinates.ElevationFormatter(layers.resources), new ui.stringformat.SpeedFormatter(application), distanceFormatter,
                new app.coordinates.BearingFormatter(layers.resources), layers.dateFormatter, new app.coordinates.CollectionNameFormatter(layers.resources),
                new app.coordinates.DurationFormatter(layers.resources), new ui.messages.threadslist.AddressChipFormatter(layers.resources),
                dogStateFormatter)),
            geolocationPreferencesProvider.get()));
        ui.map.MapFragmentFieldInjector.setMapDownloadManager(instance, mapDownloadManagerProvider.get());
        ui.map.MapFragmentFieldInjector.setMapEngineObserver(instance, newMapProjection.get());
        ui.map.MapFragmentFieldInjector.setMapRenderer(instance, new com.garmin.mapengine.AssetTrackingOverlayLifecycleFactory(
            new com.garmin.mapengine.AssetTrackingOverlayViewModelFactory(layers.styles,
                assetTrackingDatabaseProvider.get().trackedDeviceLocationDao(), trackedDeviceDaoProvider.get(), layers.lineSettings,
                dogStateFormatter),
            new AssetLabelsOverlayController(), new AssetTrackingOverlayController(),
            new com.garmin.mapengine.LocationUpdatesProvider(application)));
        ui.map.MapFragmentFieldInjector.setMapSettingsHandler(instance, newMapSettingsFactory.get());
        ui.map.MapFragmentFieldInjector.setNetworkConnectionObserver(instance, networkConnectionObserverProvider.get());
        ui.map.MapFragmentFieldInjector.setNavigationDevice(instance, navigationDelegateProvider.get());
        ui.map.MapFragmentFieldInjector.setNavigationStateViewModel(instance, navigationStateProvider.get());
        ui.map.MapFragmentFieldInjector.setNavigationViewModel(instance, navigationMasterFragmentViewModelFactoryProvider.get());
        ui.map.MapFragmentFieldInjector.setOnlineFindManager(instance, newOnlineFindManager.get());
        ui.map.MapFragmentFieldInjector.setOnlineFindObserver(instance, new ui.onlinefind.OnlineFindViewModelProvider());
        ui.map.MapFragmentFieldInjector.setPickController(instance, pickStore);
        ui.map.MapFragmentFieldInjector.setPickInReachTrackPointIndexObserver(instance,
            new ui.map.MapPickInReachTrackPointIndexObserver(layers.trackPointIndex, layers.trackPoints));
        ui.map.MapFragmentFieldInjector.setPickMessageIndexObserver(instance, new ui.map.MapPickMessageIndexObserver(layers.messageIndex, layers.messagePoints));
        ui.map.MapFragmentFieldInjector.setPickWaypointIndexObserver(instance,
            new ui.map.MapPickWaypointIndexObserver(layers.waypointIndex, layers.mapWaypoints, layers.mapDataSource));
        ui.map.MapFragmentFieldInjector.setPreferenceHelper(instance, layers.unitPreferences);
        ui.map.MapFragmentFieldInjector.setRouteViewModel(instance, navigationMasterFragmentViewModelFactoryProvider.get());
        ui.map.MapFragmentFieldInjector.setSettingsRepository(instance, mapSettingsRepositoryProvider.get());
        ui.map.MapFragmentFieldInjector.setSeenNewFeaturesRepository(instance, new util.SeenNewFeaturesRepository(defaultRxPreferencesProvider.get()));
        ui.map.MapFragmentFieldInjector.setServiceProvider(instance, assetTrackingDatabaseProvider.get().trackedDeviceLocationDao());
        ui.map.MapFragmentFieldInjector.setUiHelper(instance, new MainActivityViewModelFactory(locationManagerProvider.get(),
            networkConnectionObserverProvider.get(), legacyAuthRepositoryProvider.get(), accessTokenRetrieverProvider.get(),
            webSyncTerminationProvider.get(), new AccountDataCloudRepository(defaultRxPreferencesProvider.get())));
        ui.map.MapFragmentFieldInjector.setWaypointManager(instance, new ui.waypoint.WaypointCreator(layers.lineStore,
            CollectionDatabaseModule.provideTransactionDao(layers.database), layers.dateFormatter));
      });
      // Select from map (the weather forecast's location): its own map and pick, no layers drawn but the waypoints it picks on.
      bind(ui.map.select.SelectFromMapFragment.class, instance -> {
        MapScreenLayers layers = new MapScreenLayers(map.SelectFromMapFactory.provideMap(instance).getMapViewConfiguration());
        ui.map.pick.MapPickStore pickStore = new ui.map.pick.MapPickStore();
        ui.map.select.SelectFromMapFragmentInjector.setSelectionListener(instance, layers.coordinateFormatter);
        ui.map.select.SelectFromMapFragmentInjector.setLocationManager(instance, locationManagerProvider.get());
        ui.map.select.SelectFromMapFragmentInjector.setAnnotationController(instance, layers.annotationController);
        ui.map.select.SelectFromMapFragmentInjector.setAutomaticDownloadHelper(instance,
            new ui.map.download.automatic.MapAutomaticDownloadCardControllerFactory(layers.resources));
        ui.map.select.SelectFromMapFragmentInjector.setMapStateObserver(instance, new ui.map.MapAutomaticDownloadGestureListenerFactory(
            mapDownloadManagerProvider.get(), networkConnectionObserverProvider.get(), mapAutomaticDownloadManagerProvider.get(),
            dispatchersProvider.get(), mapConnectionManagerProvider.get(), mapAutomaticDownloadSettingsProvider.get(), tileSourceProvider.get(),
            (ui.map.ChinaMapModeSettingsRepository) layers.mapDataSource, UpdateSchedulerProvider.provideUpdateScheduler(workManagerProvider.get())));
        ui.map.select.SelectFromMapFragmentInjector.setDownloadController(instance,
            new ui.map.download.automatic.MapAutomaticDownloadSharedViewModelFactory(mapAutomaticDownloadManagerProvider.get(),
                mapDownloadManagerProvider.get(), mapConnectionManagerProvider.get(), navigationDelegateProvider.get(), dispatchersProvider.get()));
        ui.map.select.SelectFromMapFragmentInjector.setMapView(instance, layers.mapDataSource);
        ui.map.select.SelectFromMapFragmentInjector.setMapOverlay(instance, layers.hostLifecycle(pickStore));
        ui.map.select.SelectFromMapFragmentInjector.setPickHandler(instance, pickStore);
        ui.map.select.SelectFromMapFragmentInjector.setPickListener(instance, new ui.map.pick.PickListItemBuilder(
            geolocationPreferencesProvider.get(), messagesDataSourceProvider.get(), layers.coordinateFormatter,
            new app.coordinates.ElevationFormatter(layers.resources)));
        ui.map.select.SelectFromMapFragmentInjector.setWaypointIndexObserver(instance,
            new ui.map.MapPickWaypointIndexObserver(layers.waypointIndex, layers.mapWaypoints, layers.mapDataSource));
        ui.map.select.SelectFromMapFragmentInjector.setSettingsRepository(instance, mapSettingsRepositoryProvider.get());
        ui.map.select.SelectFromMapFragmentInjector.setMapLayer(instance, newMapProjection.get());
        ui.map.select.SelectFromMapFragmentInjector.setRouteSource(instance, layers.unitPreferences);
      });
      // Select a waypoint (the weather forecast's location, the map download's area): the stored waypoints as a list.
      bind(ui.collection.collectionitems.SelectWaypointFragment.class, instance -> {
        android.content.res.Resources resources = application.getResources();
        ui.collection.collectionitems.SelectWaypointFragmentInjector.injectItemsAdapter(instance, new ui.collection.collectionitems.CollectionItemsListAdapter(
            new SpeedFormatter(application), new app.coordinates.DistanceFormatter(resources), new DurationFormatter(resources)));
        ui.collection.collectionitems.SelectWaypointFragmentInjector.injectDataStore(instance,
            CollectionDatabaseModule.provideCollectionLineStore(collectionDatabaseProvider.get()));
        ui.collection.collectionitems.SelectWaypointFragmentInjector.injectAdapter(instance, new CollectionItemModelFactory(new DateFormatter(application)));
        ui.collection.collectionitems.SelectWaypointFragmentInjector.injectCollectionProvider(instance, new CollectionSortSettings(defaultRxPreferencesProvider.get()));
        ui.collection.collectionitems.SelectWaypointFragmentInjector.injectLocationManager(instance, locationManagerProvider.get());
        ui.collection.collectionitems.SelectWaypointFragmentInjector.injectMapController(instance, mapDataSourceProvider.get());
      });
      // A saved waypoint's details: its fields, its map (lines of its collections, its own pin) and its edits.
      bind(ui.waypoint.WaypointDetailsFragment.class, instance -> {
        MapScreenLayers layers = new MapScreenLayers(map.WaypointDetailsMapFactory.provideMap(instance).getMapViewConfiguration());
        app.coordinates.DistanceFormatter distanceFormatter = new app.coordinates.DistanceFormatter(layers.resources);
        ui.map.pick.MapPickStore pickStore = new ui.map.pick.MapPickStore();
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectSymbolSelector(instance, new ui.waypoint.symbol.SymbolLabelResolver(layers.resources));
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectSessionTracker(instance, CollectionDatabaseModule.provideItemUpdateDao(layers.database));
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectGpxFeature(instance, gpxFeatureProvider.get());
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectGeolocationPreferences(instance, geolocationPreferencesProvider.get());
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectLibraryDataStore(instance, layers.lineStore);
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectNavigationCapableDevicesHelper(instance, navigationCapableDevicesHelperProvider.get());
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectNavigationViewModel(instance, navigationMasterFragmentViewModelFactoryProvider.get());
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectDeviceCollectionHelper(instance, new util.DeviceCollectionHelper(
            deviceManagerProvider.get(), CollectionDatabaseModule.provideCollectionDao(layers.database), layers.lineStore,
            CollectionDatabaseModule.provideExploreSyncDao(layers.database), CollectionDatabaseModule.provideTransactionDao(layers.database),
            new util.AddToCollectionPrompt(defaultRxPreferencesProvider.get()), dispatchersProvider.get()));
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectMapOverlay(instance, layers.hostLifecycle(pickStore));
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectMapEngine(instance, layers.mapEngine);
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectMapAnnotationObserver(instance, layers.annotationObserver());
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectMapFeatureStore(instance, new ExternalNavigationController(application));
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectMapRenderer(instance, elevationServiceProvider.get());
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectLocationManager(instance, locationManagerProvider.get());
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectSettingsSource(instance, layers.coordinateFormatter);
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectDateFormatter(instance, layers.dateFormatter);
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectLocationSource(instance, distanceFormatter);
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectMapSettings(instance, newMapSettingsFactory.get());
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectFieldsListFormatter(instance, new ui.waypoint.WaypointDetailsFieldsListFormatter(
            application, new app.coordinates.ElevationFormatter(layers.resources), distanceFormatter, layers.coordinateFormatter, layers.dateFormatter,
            new app.coordinates.BearingFormatter(layers.resources), new app.coordinates.CollectionNameFormatter(layers.resources),
            layers.detailsFormatters(distanceFormatter)));
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectReverseGeocodingManager(instance, reverseGeocodingProvider.get());
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectDataStore(instance, layers.unitPreferences);
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectMapController(instance, layers.mapDataSource);
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectMapStateProvider(instance, layers.stateHolder);
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectCoordinateConverter(instance, tileSourceProvider.get());
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectMapCamera(instance, newMapProjection.get());
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectMapLines(instance, layers.mapLines);
        ui.waypoint.WaypointDetailsFragment_MembersInjector.injectMapLineObserver(instance, layers.lineObserver());
      });
      // The prompt to add a new waypoint or line to the active collection that a connected device syncs.
      bind(ui.collection.adddevicecollection.AddToDeviceCollectionDialog.class, instance -> {
        CollectionDatabase database = collectionDatabaseProvider.get();
        util.AddToCollectionPrompt prompt = new util.AddToCollectionPrompt(defaultRxPreferencesProvider.get());
        ui.collection.adddevicecollection.AddToDeviceCollectionDialogInjector.injectPresenter(instance,
            new ui.collection.adddevicecollection.AddToDeviceCollectionViewModelFactory(new util.DeviceCollectionHelper(
                deviceManagerProvider.get(), CollectionDatabaseModule.provideCollectionDao(database),
                CollectionDatabaseModule.provideCollectionLineStore(database), CollectionDatabaseModule.provideExploreSyncDao(database),
                CollectionDatabaseModule.provideTransactionDao(database), prompt, dispatchersProvider.get()),
                dispatchersProvider.get(), prompt, application));
      });
      // A message's details: its text, time and sender or recipients, and its position on a map.
      bind(ui.messages.details.MessageDetailsFragment.class, instance -> {
        MapScreenLayers layers = new MapScreenLayers(map.MessageDetailsMapFactory.provideMap(instance).getMapViewConfiguration());
        app.coordinates.DistanceFormatter distanceFormatter = new app.coordinates.DistanceFormatter(layers.resources);
        ui.map.pick.MapPickStore pickStore = new ui.map.pick.MapPickStore();
        ui.messages.details.MessageDetailsFragmentInjector.setDeviceRecordsManager(instance, recordsManagerProvider.get());
        ui.messages.details.MessageDetailsFragmentInjector.setDetailsListener(instance, layers.coordinateFormatter);
        ui.messages.details.MessageDetailsFragmentInjector.setDetailsHelper(instance, layers.detailsFormatters(distanceFormatter));
        ui.messages.details.MessageDetailsFragmentInjector.setDetailsObserver(instance, new app.coordinates.ElevationFormatter(layers.resources));
        ui.messages.details.MessageDetailsFragmentInjector.setDetailsPresenter(instance, new ExternalNavigationController(application));
        ui.messages.details.MessageDetailsFragmentInjector.setAnnotationObserver(instance, layers.annotationObserver());
        ui.messages.details.MessageDetailsFragmentInjector.setMapOverlay(instance, layers.hostLifecycle(pickStore));
        ui.messages.details.MessageDetailsFragmentInjector.setLineObserver(instance, layers.lineObserver());
        ui.messages.details.MessageDetailsFragmentInjector.setMapLines(instance, layers.mapLines);
        ui.messages.details.MessageDetailsFragmentInjector.setMapMessagePoints(instance, layers.messagePoints);
        ui.messages.details.MessageDetailsFragmentInjector.setGeoHelper(instance, tileSourceProvider.get());
        ui.messages.details.MessageDetailsFragmentInjector.setMapLayer(instance, newMapProjection.get());
        ui.messages.details.MessageDetailsFragmentInjector.setMessagesDao(instance, messagesDatabaseProvider.get().getMessagesDao());
        ui.messages.details.MessageDetailsFragmentInjector.setMessagesDataSource(instance, messagesDataSourceProvider.get());
        ui.messages.details.MessageDetailsFragmentInjector.setNavigationHelper(instance, navigationCapableDevicesHelperProvider.get());
        ui.messages.details.MessageDetailsFragmentInjector.setNavigationViewModel(instance, navigationMasterFragmentViewModelFactoryProvider.get());
        ui.messages.details.MessageDetailsFragmentInjector.setMapSettings(instance, newMapSettingsFactory.get());
        ui.messages.details.MessageDetailsFragmentInjector.setSpeedFormatter(instance, new ui.stringformat.SpeedFormatter(application));
        ui.messages.details.MessageDetailsFragmentInjector.setRouteSource(instance, layers.unitPreferences);
      });
      // A position's details: its fields, its map (the position's pin over all lines and waypoints) and saving it as a waypoint.
      bind(ui.details.position.PositionDetailsFragment.class, instance -> {
        MapScreenLayers layers = new MapScreenLayers(map.PositionDetailsMapFactory.provideMap(instance).getMapViewConfiguration());
        app.coordinates.DistanceFormatter distanceFormatter = new app.coordinates.DistanceFormatter(layers.resources);
        ui.map.pick.MapPickStore pickStore = new ui.map.pick.MapPickStore();
        ui.details.position.PositionDetailsFragmentInjector.setPositionFormatter(instance, new ExternalNavigationController(application));
        ui.details.position.PositionDetailsFragmentInjector.setGenericPointObserver(instance, new ui.map.GenericPointAnnotationObserver(layers.annotationController));
        ui.details.position.PositionDetailsFragmentInjector.setMapController(instance, layers.hostLifecycle(pickStore));
        ui.details.position.PositionDetailsFragmentInjector.setMapAnnotationObserver(instance, layers.annotationObserver());
        ui.details.position.PositionDetailsFragmentInjector.setMapLines(instance, layers.mapLines);
        ui.details.position.PositionDetailsFragmentInjector.setMapWaypoints(instance, layers.mapWaypoints);
        ui.details.position.PositionDetailsFragmentInjector.setMapLineObserver(instance, layers.lineObserver());
        ui.details.position.PositionDetailsFragmentInjector.setCoordinateConverter(instance, tileSourceProvider.get());
        ui.details.position.PositionDetailsFragmentInjector.setMapEngine(instance, newMapProjection.get());
        ui.details.position.PositionDetailsFragmentInjector.setNavigationViewModel(instance, navigationMasterFragmentViewModelFactoryProvider.get());
        ui.details.position.PositionDetailsFragmentInjector.setPicasso(instance, picassoProvider.get());
        ui.details.position.PositionDetailsFragmentInjector.setPointsListHelper(instance, new ui.details.position.PositionDetailsDataFieldMapper(
            layers.detailsFormatters(distanceFormatter)));
        ui.details.position.PositionDetailsFragmentInjector.setMapSettings(instance, newMapSettingsFactory.get());
        ui.details.position.PositionDetailsFragmentInjector.setViewModelFactory(instance,
            new ui.details.position.PositionDetailsViewModel.PositionDetailsViewModelFactory(locationManagerProvider.get(), layers.unitPreferences,
                customerDatabaseProvider.get().getDeviceDao(), navigationCapableDevicesHelperProvider.get()));
        ui.details.position.PositionDetailsFragmentInjector.setWaypointHelper(instance, new ui.waypoint.WaypointCreator(layers.lineStore,
            CollectionDatabaseModule.provideTransactionDao(layers.database), layers.dateFormatter));
      });
      // A saved route, track or course's details: its fields, its map (the line with its points and its collections' waypoints),
      // its edits, copies and deletion.
      bind(ui.details.line.LineDetailsFragment.class, instance -> {
        MapScreenLayers layers = new MapScreenLayers(map.LineDetailsMapFactory.provideMap(instance).getMapViewConfiguration());
        app.coordinates.DistanceFormatter distanceFormatter = new app.coordinates.DistanceFormatter(layers.resources);
        ui.details.line.LineDetailsInjector.setLines(instance, layers.mapLines);
        ui.details.line.LineDetailsInjector.setGeoMath(instance, tileSourceProvider.get());
        ui.details.line.LineDetailsInjector.setMapRenderer(instance, newMapProjection.get());
        ui.details.line.LineDetailsInjector.setWaypoints(instance, layers.mapWaypoints);
        ui.details.line.LineDetailsInjector.setNavigationViewModel(instance, navigationMasterFragmentViewModelFactoryProvider.get());
        ui.details.line.LineDetailsInjector.setGeocodingManager(instance, reverseGeocodingProvider.get());
        ui.details.line.LineDetailsInjector.setEventBus(instance, layers.unitPreferences);
        ui.details.line.LineDetailsInjector.setMapSettings(instance, newMapSettingsFactory.get());
        ui.details.line.LineDetailsInjector.setUtils(instance, new util.OnboardingPrefs(defaultRxPreferencesProvider.get()));
        ui.details.line.LineDetailsInjector.setTrackStore(instance, new app.coordinates.BearingFormatter(layers.resources));
        ui.details.line.LineDetailsInjector.setDataStore(instance, layers.lineStore);
        ui.details.line.LineDetailsInjector.setConverter(instance, CollectionDbToUiConverterFactory.createConverter());
        ui.details.line.LineDetailsInjector.setRecordingStore(instance, layers.coordinateFormatter);
        ui.details.line.LineDetailsInjector.setDetailsState(instance, layers.detailsFormatters(distanceFormatter));
        ui.details.line.LineDetailsInjector.setFormatter(instance, layers.dateFormatter);
        ui.details.line.LineDetailsInjector.setDetailsHelper(instance, new MapInsets(layers.resources));
        ui.details.line.LineDetailsInjector.setDeviceCollectionHelper(instance, new util.DeviceCollectionHelper(
            deviceManagerProvider.get(), CollectionDatabaseModule.provideCollectionDao(layers.database), layers.lineStore,
            CollectionDatabaseModule.provideExploreSyncDao(layers.database), CollectionDatabaseModule.provideTransactionDao(layers.database),
            new util.AddToCollectionPrompt(defaultRxPreferencesProvider.get()), dispatchersProvider.get()));
        ui.details.line.LineDetailsInjector.setPreferences(instance, CollectionDatabaseModule.provideExploreSyncDao(layers.database));
        ui.details.line.LineDetailsInjector.setLocalRepository(instance, distanceFormatter);
        ui.details.line.LineDetailsInjector.setDeviceFeaturesSource(instance, deviceFeaturesProvider.get());
        ui.details.line.LineDetailsInjector.setDeviceAdapter(instance, deviceManagerProvider.get());
        ui.details.line.LineDetailsInjector.setPlatformStore(instance, new ExternalNavigationController(application));
        ui.details.line.LineDetailsInjector.setDeviceDao(instance, gcmCacheDevicesDaoProvider.get());
        ui.details.line.LineDetailsInjector.setGpxFeature(instance, gpxFeatureProvider.get());
        ui.details.line.LineDetailsInjector.setLibraryData(instance, layers.lineData);
        ui.details.line.LineDetailsInjector.setLineEditUtils(instance, new LineEditUtils(layers.database, layers.database.getCollectionDao(),
            layers.lineData, layers.database.getTransactionDao(), LinePointUtilsProvider.create(application, layers.database, layers.lineData,
                layers.database.getLineUpdateDao()), layers.dateFormatter, layers.resources));
        ui.details.line.LineDetailsInjector.setSettingsStore(instance, CollectionDatabaseModule.providePointUpdateDao(layers.database));
        ui.details.line.LineDetailsInjector.setLocationManager(instance, locationManagerProvider.get());
        ui.details.line.LineDetailsInjector.setAnnotationObserver(instance, layers.annotationObserver());
        ui.details.line.LineDetailsInjector.setConnectionManager(instance, mapConnectionManagerProvider.get());
        ui.details.line.LineDetailsInjector.setMapSession(instance, layers.mapDataSource);
        ui.details.line.LineDetailsInjector.setMapState(instance, layers.hostLifecycle(new ui.map.pick.MapPickStore()));
        ui.details.line.LineDetailsInjector.setLineObserver(instance, layers.lineObserver());
        ui.details.line.LineDetailsInjector.setLinePoints(instance, layers.linePoints);
      });
      // A map feature's details: its fields, its map (no lines or waypoints) and saving it as a waypoint.
      bind(ui.features.FeaturesDetailFragment.class, instance -> {
        MapScreenLayers layers = new MapScreenLayers(map.FeaturesDetailMapFactory.provideMap(instance).getMapViewConfiguration());
        app.coordinates.DistanceFormatter distanceFormatter = new app.coordinates.DistanceFormatter(layers.resources);
        ui.map.pick.MapPickStore pickStore = new ui.map.pick.MapPickStore();
        ui.features.FeaturesDetailFragmentInjector.injectDetailsController(instance, layers.detailsFormatters(distanceFormatter));
        ui.features.FeaturesDetailFragmentInjector.injectDetailsPresenter(instance, new MapInsets(layers.resources));
        ui.features.FeaturesDetailFragmentInjector.injectMapController(instance, elevationServiceProvider.get());
        ui.features.FeaturesDetailFragmentInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
        ui.features.FeaturesDetailFragmentInjector.injectFeatureFlags(instance, new ExternalNavigationController(application));
        ui.features.FeaturesDetailFragmentInjector.injectGeolocationPreferences(instance, geolocationPreferencesProvider.get());
        ui.features.FeaturesDetailFragmentInjector.injectLocationManager(instance, locationManagerProvider.get());
        ui.features.FeaturesDetailFragmentInjector.injectMapSettings(instance, layers.hostLifecycle(pickStore));
        ui.features.FeaturesDetailFragmentInjector.injectMapLines(instance, layers.mapLines);
        ui.features.FeaturesDetailFragmentInjector.injectGeoMathHelper(instance, tileSourceProvider.get());
        ui.features.FeaturesDetailFragmentInjector.injectMapRenderer(instance, newMapProjection.get());
        ui.features.FeaturesDetailFragmentInjector.injectMapWaypoints(instance, layers.mapWaypoints);
        ui.features.FeaturesDetailFragmentInjector.injectNavigationHelper(instance, navigationCapableDevicesHelperProvider.get());
        ui.features.FeaturesDetailFragmentInjector.injectNavigationViewModel(instance, navigationMasterFragmentViewModelFactoryProvider.get());
        ui.features.FeaturesDetailFragmentInjector.injectMapSettingsViewModel(instance, newMapSettingsFactory.get());
        ui.features.FeaturesDetailFragmentInjector.injectEventBus(instance, layers.unitPreferences);
        ui.features.FeaturesDetailFragmentInjector.injectWaypointController(instance, new ui.waypoint.WaypointCreator(layers.lineStore,
            CollectionDatabaseModule.provideTransactionDao(layers.database), layers.dateFormatter));
      });
      // A line's elevation profile: its chart and fields over a map of the line, from the line's or the map's elevations.
      bind(ui.elevation.ElevationProfileFragment.class, instance -> {
        MapScreenLayers layers = new MapScreenLayers(map.ElevationProfileMapHostAdapter.asMapHost(instance).getMapViewConfiguration());
        ui.map.LineAnnotationMapTransformer activeLineTransformer = new ui.map.LineAnnotationMapTransformer(layers.activeLineIds, layers.styles);
        ui.map.MapActiveLines activeLines = new ui.map.MapActiveLines(activeLineDataSourceProvider.get(), layers.configuration);
        ui.elevation.ElevationProfileFragmentInjector.injectActiveLineDataSource(instance, activeLineDataSourceProvider.get());
        ui.elevation.ElevationProfileFragmentInjector.injectMapLayerController(instance,
            new ui.map.ChartDetailsMapLineObserverFactory(layers.lineController, layers.styles));
        ui.elevation.ElevationProfileFragmentInjector.injectDataStore(instance, layers.lineStore);
        ui.elevation.ElevationProfileFragmentInjector.injectCollectionConverter(instance, CollectionDbToUiConverterFactory.createConverter());
        ui.elevation.ElevationProfileFragmentInjector.injectDetailsViewModel(instance, new MapInsets(layers.resources));
        ui.elevation.ElevationProfileFragmentInjector.injectProfileState(instance, new ui.elevation.ElevationDataStore());
        ui.elevation.ElevationProfileFragmentInjector.injectMapController(instance, elevationServiceProvider.get());
        ui.elevation.ElevationProfileFragmentInjector.injectElevationLookupObserver(instance,
            new map.ElevationLookupSettingLifecycleObserver(elevationServiceProvider.get(), layers.mapDataSource));
        ui.elevation.ElevationProfileFragmentInjector.injectEventBus(instance, new ui.elevation.ElevationProfileChartFormatter(
            new app.coordinates.ElevationFormatter(layers.resources), new app.coordinates.DistanceFormatter(layers.resources)));
        ui.elevation.ElevationProfileFragmentInjector.injectElevationMapAnnotationObserver(instance,
            new ui.map.ElevationProfileMapAnnotationObserver(layers.annotationController));
        ui.elevation.ElevationProfileFragmentInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
        ui.elevation.ElevationProfileFragmentInjector.injectGeolocationPreferences(instance, geolocationPreferencesProvider.get());
        ui.elevation.ElevationProfileFragmentInjector.injectLibraryRepository(instance, layers.lineData);
        ui.elevation.ElevationProfileFragmentInjector.injectActiveLineObserver(instance, new ui.map.ActiveLineObserver(layers.activeTrackController,
            layers.activeRouteController, layers.currentRecordingController, layers.activeNavigationController, layers.activeAnnotationController,
            new ui.map.ActiveLineObservables(lineDataStoreFactoryProvider.get().getObservables(), activeLines, activeLineDataSourceProvider.get(),
                activeLineTransformer, layers.lineStore, mapSettingsRepositoryProvider.get(), navigationDelegateProvider.get(), layers.lineSettings),
            layers.annotationIds, activeLineTransformer));
        ui.elevation.ElevationProfileFragmentInjector.injectMapActiveLines(instance, activeLines);
        ui.elevation.ElevationProfileFragmentInjector.injectMapAnnotationObserver(instance, layers.annotationObserver());
        ui.elevation.ElevationProfileFragmentInjector.injectMapSettings(instance, layers.hostLifecycle(new ui.map.pick.MapPickStore()));
        ui.elevation.ElevationProfileFragmentInjector.injectMapLineObserver(instance, layers.lineObserver());
        ui.elevation.ElevationProfileFragmentInjector.injectMapLines(instance, layers.mapLines);
        ui.elevation.ElevationProfileFragmentInjector.injectGeoMathHelper(instance, tileSourceProvider.get());
        ui.elevation.ElevationProfileFragmentInjector.injectMapRenderer(instance, newMapProjection.get());
        ui.elevation.ElevationProfileFragmentInjector.injectMapWaypoints(instance, layers.mapWaypoints);
        ui.elevation.ElevationProfileFragmentInjector.injectMessageBus(instance, layers.unitPreferences);
      });
      // A collection's China reposition: its lines and waypoints on a map, moved between WGS84 and GCJ02.
      bind(ui.china.ChinaRepositionGpxFragment.class, instance -> {
        MapScreenLayers layers = new MapScreenLayers(map.ChinaRepositionGpxMapFactory.provideMap(instance).getMapViewConfiguration());
        ui.china.ChinaRepositionGpxFragmentInjector.injectUtils(instance, new ui.china.ChinaRepositionUtils(layers.database, layers.lineStore,
            CollectionDatabaseModule.provideTransactionDao(layers.database), layers.lineData));
        ui.china.ChinaRepositionGpxFragmentInjector.injectDataStore(instance, layers.lineStore);
        ui.china.ChinaRepositionGpxFragmentInjector.injectConverter(instance, CollectionDbToUiConverterFactory.createConverter());
        ui.china.ChinaRepositionGpxFragmentInjector.injectNameHelper(instance, new ui.util.CollectionNameHelper(layers.lineStore,
            new app.coordinates.CollectionNameFormatter(layers.resources)));
        ui.china.ChinaRepositionGpxFragmentInjector.injectDetails(instance, new MapInsets(layers.resources));
        ui.china.ChinaRepositionGpxFragmentInjector.injectLibrary(instance, layers.lineData);
        ui.china.ChinaRepositionGpxFragmentInjector.injectAnnotationController(instance, layers.annotationController);
        ui.china.ChinaRepositionGpxFragmentInjector.injectAnnotationObserver(instance, layers.annotationObserver());
        ui.china.ChinaRepositionGpxFragmentInjector.injectMapController(instance, layers.mapDataSource);
        ui.china.ChinaRepositionGpxFragmentInjector.injectMapModel(instance, layers.hostLifecycle(new ui.map.pick.MapPickStore()));
        ui.china.ChinaRepositionGpxFragmentInjector.injectLineObserver(instance, layers.lineObserver());
        ui.china.ChinaRepositionGpxFragmentInjector.injectLines(instance, layers.mapLines);
        ui.china.ChinaRepositionGpxFragmentInjector.injectMapView(instance, newMapProjection.get());
        ui.china.ChinaRepositionGpxFragmentInjector.injectWaypoints(instance, layers.mapWaypoints);
      });
      // A recorded activity's details: its fields, its map (the activity with its collections' waypoints), its copies and deletion.
      bind(ui.details.activity.ActivityDetailsFragment.class, instance -> {
        MapScreenLayers layers = new MapScreenLayers(map.ActivityDetailsMapFactory.provideMap(instance).getMapViewConfiguration());
        app.coordinates.DistanceFormatter distanceFormatter = new app.coordinates.DistanceFormatter(layers.resources);
        ui.details.activity.ActivityDetailsInjector.setEventBus(instance, layers.unitPreferences);
        ui.details.activity.ActivityDetailsInjector.setMapSettings(instance, newMapSettingsFactory.get());
        ui.details.activity.ActivityDetailsInjector.setDataStore(instance, layers.lineStore);
        ui.details.activity.ActivityDetailsInjector.setConverter(instance, CollectionDbToUiConverterFactory.createConverter());
        ui.details.activity.ActivityDetailsInjector.setRecordingStore(instance, new app.coordinates.CollectionNameFormatter(layers.resources));
        ui.details.activity.ActivityDetailsInjector.setDetailsState(instance, layers.detailsFormatters(distanceFormatter));
        ui.details.activity.ActivityDetailsInjector.setFormatter(instance, layers.dateFormatter);
        ui.details.activity.ActivityDetailsInjector.setDetailsHelper(instance, new MapInsets(layers.resources));
        ui.details.activity.ActivityDetailsInjector.setLocalRepository(instance, distanceFormatter);
        ui.details.activity.ActivityDetailsInjector.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
        ui.details.activity.ActivityDetailsInjector.setGpxFeature(instance, gpxFeatureProvider.get());
        ui.details.activity.ActivityDetailsInjector.setLibraryData(instance, layers.lineData);
        ui.details.activity.ActivityDetailsInjector.setLineStats(instance, new LinePointDerivedDataCache(layers.lineData,
            LinePointDerivedDaoFactory.provideLinePointDerivedDao(cacheDatabaseProvider.get())));
        ui.details.activity.ActivityDetailsInjector.setStatsManager(instance, lineStatsManagerProvider.get());
        ui.details.activity.ActivityDetailsInjector.setSettingsStore(instance, CollectionDatabaseModule.providePointUpdateDao(layers.database));
        ui.details.activity.ActivityDetailsInjector.setLocationManager(instance, locationManagerProvider.get());
        ui.details.activity.ActivityDetailsInjector.setAnnotationObserver(instance, layers.annotationObserver());
        ui.details.activity.ActivityDetailsInjector.setMapController(instance, layers.mapEngine);
        ui.details.activity.ActivityDetailsInjector.setMapSession(instance, layers.mapDataSource);
        ui.details.activity.ActivityDetailsInjector.setMapState(instance, layers.hostLifecycle(new ui.map.pick.MapPickStore()));
        ui.details.activity.ActivityDetailsInjector.setLineObserver(instance, layers.lineObserver());
        ui.details.activity.ActivityDetailsInjector.setLines(instance, layers.mapLines);
        ui.details.activity.ActivityDetailsInjector.setGeoMath(instance, tileSourceProvider.get());
        ui.details.activity.ActivityDetailsInjector.setMapRenderer(instance, newMapProjection.get());
        ui.details.activity.ActivityDetailsInjector.setWaypoints(instance, layers.mapWaypoints);
        ui.details.activity.ActivityDetailsInjector.setGeocodingManager(instance, reverseGeocodingProvider.get());
      });
      // The current activity's details: a device's recording or navigated line on a map with the user's position, and its fields.
      bind(ui.details.currentActivity.CurrentActivityFragment.class, instance -> {
        MapScreenLayers layers = new MapScreenLayers(map.CurrentActivityMapFactory.provideMap(instance).getMapViewConfiguration());
        app.coordinates.DistanceFormatter distanceFormatter = new app.coordinates.DistanceFormatter(layers.resources);
        ui.map.LineAnnotationMapTransformer activeLineTransformer = new ui.map.LineAnnotationMapTransformer(layers.activeLineIds, layers.styles);
        ui.map.MapActiveLines activeLines = new ui.map.MapActiveLines(activeLineDataSourceProvider.get(), layers.configuration);
        ui.details.currentActivity.CurrentActivityInjector.setActiveLineDatabase(instance,
            ActiveLineDao_Factory.provideActiveLineDao(activeLineDatabaseProvider.get()));
        ui.details.currentActivity.CurrentActivityInjector.setDeviceFeaturesSource(instance, deviceFeaturesProvider.get());
        ui.details.currentActivity.CurrentActivityInjector.setDetailsState(instance, layers.detailsFormatters(distanceFormatter));
        ui.details.currentActivity.CurrentActivityInjector.setFormatter(instance, layers.dateFormatter);
        ui.details.currentActivity.CurrentActivityInjector.setDetailsHelper(instance, new MapInsets(layers.resources));
        ui.details.currentActivity.CurrentActivityInjector.setRepository(instance, distanceFormatter);
        ui.details.currentActivity.CurrentActivityInjector.setAccountService(instance, accountServiceProvider.get());
        ui.details.currentActivity.CurrentActivityInjector.setLocationManager(instance, locationManagerProvider.get());
        ui.details.currentActivity.CurrentActivityInjector.setActiveLines(instance, activeLines);
        ui.details.currentActivity.CurrentActivityInjector.setAnnotationObserver(instance, layers.annotationObserver());
        ui.details.currentActivity.CurrentActivityInjector.setMapState(instance, layers.hostLifecycle(new ui.map.pick.MapPickStore()));
        ui.details.currentActivity.CurrentActivityInjector.setActiveLineObserver(instance, new ui.map.ActiveLineObserver(layers.activeTrackController,
            layers.activeRouteController, layers.currentRecordingController, layers.activeNavigationController, layers.activeAnnotationController,
            new ui.map.ActiveLineObservables(lineDataStoreFactoryProvider.get().getObservables(), activeLines, activeLineDataSourceProvider.get(),
                activeLineTransformer, layers.lineStore, mapSettingsRepositoryProvider.get(), navigationDelegateProvider.get(), layers.lineSettings),
            layers.annotationIds, activeLineTransformer));
        ui.details.currentActivity.CurrentActivityInjector.setLines(instance, layers.mapLines);
        ui.details.currentActivity.CurrentActivityInjector.setGeoMath(instance, tileSourceProvider.get());
        ui.details.currentActivity.CurrentActivityInjector.setMapRenderer(instance, newMapProjection.get());
        ui.details.currentActivity.CurrentActivityInjector.setWaypoints(instance, layers.mapWaypoints);
        ui.details.currentActivity.CurrentActivityInjector.setPicasso(instance, picassoProvider.get());
        ui.details.currentActivity.CurrentActivityInjector.setMapSettings(instance, newMapSettingsFactory.get());
        ui.details.currentActivity.CurrentActivityInjector.setEventBus(instance, layers.unitPreferences);
        ui.details.currentActivity.CurrentActivityInjector.setUserLocationObserver(instance, new ui.map.UserLocationAnnotationObserver(
            layers.annotationController, locationManagerProvider.get(), deviceFeaturesProvider.get()));
      });
      // A tracked asset's details: its track on a map with the asset overlay, its fields, and its reset and deletion.
      bind(ui.details.AssetTrackingDetails.class, instance -> {
        MapScreenLayers layers = new MapScreenLayers(instance.getMapViewConfiguration());
        app.coordinates.DistanceFormatter distanceFormatter = new app.coordinates.DistanceFormatter(layers.resources);
        app.coordinates.DogStateFormatter dogStateFormatter = new app.coordinates.DogStateFormatter(layers.resources, layers.dateFormatter,
            customerDatabaseProvider.get().getDeviceDao(), distanceFormatter, layers.unitPreferences);
        ui.details.AssetTrackingDetailsInjector.setMapEngine(instance, new com.garmin.mapengine.AssetTrackingOverlayLifecycleFactory(
            new com.garmin.mapengine.AssetTrackingOverlayViewModelFactory(layers.styles,
                assetTrackingDatabaseProvider.get().trackedDeviceLocationDao(), trackedDeviceDaoProvider.get(), layers.lineSettings,
                dogStateFormatter),
            new AssetLabelsOverlayController(), new AssetTrackingOverlayController(),
            new com.garmin.mapengine.LocationUpdatesProvider(application)));
        ui.details.AssetTrackingDetailsInjector.setDetailsViewState(instance, layers.detailsFormatters(distanceFormatter));
        ui.details.AssetTrackingDetailsInjector.setDetailsHelper(instance, new MapInsets(layers.resources));
        ui.details.AssetTrackingDetailsInjector.setMapController(instance, layers.hostLifecycle(new ui.map.pick.MapPickStore()));
        ui.details.AssetTrackingDetailsInjector.setGeoMath(instance, tileSourceProvider.get());
        ui.details.AssetTrackingDetailsInjector.setMapRenderer(instance, newMapProjection.get());
        ui.details.AssetTrackingDetailsInjector.setMapSettings(instance, newMapSettingsFactory.get());
        ui.details.AssetTrackingDetailsInjector.setDataManager(instance, trackedDeviceDaoProvider.get());
        ui.details.AssetTrackingDetailsInjector.setTrackData(instance, assetTrackingDatabaseProvider.get().trackedDeviceLocationDao());
        ui.details.AssetTrackingDetailsInjector.setNavigator(instance, layers.unitPreferences);
      });
      // A tracked device's track reset: the asset tracking database's stored positions.
      bind(ui.details.ResetTrackDialogFragment.class, instance ->
          ui.details.ResetTrackDialogInjector.setDependency(instance, assetTrackingDatabaseProvider.get().trackedDeviceLocationDao()));
      // Edit coordinates: the coordinate typed for a details screen's point, in the units' format and datum.
      bind(ui.details.editcoordinates.EditCoordinatesFragment.class, instance -> {
        ui.details.editcoordinates.EditCoordinatesInjector.setCoordinateStore(instance, new app.coordinates.CoordinateFormatter(application,
            new geomath.UtmConverter(), new geomath.DatumConverter()));
        ui.details.editcoordinates.EditCoordinatesInjector.setCoordinateParser(instance, new geomath.CoordinateParser(
            geomath.ResourcesParserConfigFactory.provideParserConfig(application.getResources()),
            geomath.ParserFormatProvider.provideParserFormat(), new geomath.UtmConverter()));
        ui.details.editcoordinates.EditCoordinatesInjector.setEventBus(instance, unitPreferencesProvider.get());
      });
      // A stored line's points: each point's icon, name and coordinates; a point opens its details.
      bind(ui.details.pointslist.PointsListFragment.class, instance -> {
        CollectionDatabase database = collectionDatabaseProvider.get();
        LineDataStore lineData = lineDataStoreProvider.get();
        ui.details.pointslist.PointsListFragmentInjector.setAdapter(instance, new ui.details.pointslist.PointsListAdapter());
        ui.details.pointslist.PointsListFragmentInjector.setDataStore(instance, CollectionDatabaseModule.provideCollectionLineStore(database));
        ui.details.pointslist.PointsListFragmentInjector.setEventBus(instance, new app.coordinates.CoordinateFormatter(application,
            new geomath.UtmConverter(), new geomath.DatumConverter()));
        ui.details.pointslist.PointsListFragmentInjector.setGeolocationPreferences(instance, geolocationPreferencesProvider.get());
        ui.details.pointslist.PointsListFragmentInjector.setLineDataStore(instance, lineData);
        ui.details.pointslist.PointsListFragmentInjector.setLinePointUtils(instance, LinePointUtilsProvider.create(application, database,
            lineData, CollectionDatabaseModule.providePointUpdateDao(database)));
        ui.details.pointslist.PointsListFragmentInjector.setFormatter(instance, ResourcesProviderFactory.newInstance(application.getResources(),
            defaultRxPreferencesProvider.get()));
      });
      // A stored line's point: its icon, name, coordinates and elevation over a map of the line, and their edits.
      bind(ui.details.point.PointDetailsFragment.class, instance -> {
        MapScreenLayers layers = new MapScreenLayers(map.PointDetailsMapFactory.provideMap(instance).getMapViewConfiguration());
        app.coordinates.DistanceFormatter distanceFormatter = new app.coordinates.DistanceFormatter(layers.resources);
        ui.details.point.PointDetailsFragmentInjector.setDataStore(instance, layers.lineStore);
        ui.details.point.PointDetailsFragmentInjector.setEventSource(instance, layers.coordinateFormatter);
        ui.details.point.PointDetailsFragmentInjector.setDetailsController(instance, layers.detailsFormatters(distanceFormatter));
        ui.details.point.PointDetailsFragmentInjector.setDetailsListener(instance, new MapInsets(layers.resources));
        ui.details.point.PointDetailsFragmentInjector.setNavigator(instance, new app.coordinates.ElevationFormatter(layers.resources));
        ui.details.point.PointDetailsFragmentInjector.setMapView(instance, elevationServiceProvider.get());
        ui.details.point.PointDetailsFragmentInjector.setGeolocationPreferences(instance, geolocationPreferencesProvider.get());
        ui.details.point.PointDetailsFragmentInjector.setLineDataStore(instance, layers.lineData);
        ui.details.point.PointDetailsFragmentInjector.setLinePointUtils(instance, LinePointUtilsProvider.create(application, layers.database,
            layers.lineData, CollectionDatabaseModule.providePointUpdateDao(layers.database)));
        ui.details.point.PointDetailsFragmentInjector.setMapAnnotationObserver(instance, layers.annotationObserver());
        ui.details.point.PointDetailsFragmentInjector.setMapController(instance, layers.hostLifecycle(new ui.map.pick.MapPickStore()));
        ui.details.point.PointDetailsFragmentInjector.setMapLineEditObserver(instance,
            ui.map.MapLineEditObserverFactory.createMapLineEditObserver(layers.lineIds, layers.lineController, layers.styles));
        ui.details.point.PointDetailsFragmentInjector.setMapLineEditPointsObserver(instance,
            ui.map.MapLineEditPointsObserverFactory.createObserver(layers.annotationIds, layers.annotationController));
        ui.details.point.PointDetailsFragmentInjector.setCoordinateConverter(instance, tileSourceProvider.get());
        ui.details.point.PointDetailsFragmentInjector.setMapEngine(instance, newMapProjection.get());
        ui.details.point.PointDetailsFragmentInjector.setFormatter(instance, layers.unitPreferences);
      });
      // A point of a course being edited: the same page over the course editor's shared view model, which takes its edits.
      bind(ui.details.unsavedpoint.UnsavedPointDetailsFragment.class, instance -> {
        MapScreenLayers layers = new MapScreenLayers(map.UnsavedPointDetailsMapFactory.provideMap(instance).getMapViewConfiguration());
        app.coordinates.DistanceFormatter distanceFormatter = new app.coordinates.DistanceFormatter(layers.resources);
        ui.details.unsavedpoint.UnsavedPointDetailsFragmentInjector.setEventSource(instance, layers.coordinateFormatter);
        ui.details.unsavedpoint.UnsavedPointDetailsFragmentInjector.setDetailsController(instance, layers.detailsFormatters(distanceFormatter));
        ui.details.unsavedpoint.UnsavedPointDetailsFragmentInjector.setDetailsListener(instance, new MapInsets(layers.resources));
        ui.details.unsavedpoint.UnsavedPointDetailsFragmentInjector.setNavigator(instance, new app.coordinates.ElevationFormatter(layers.resources));
        ui.details.unsavedpoint.UnsavedPointDetailsFragmentInjector.setGeolocationPreferences(instance, geolocationPreferencesProvider.get());
        ui.details.unsavedpoint.UnsavedPointDetailsFragmentInjector.setMapAnnotationObserver(instance, layers.annotationObserver());
        ui.details.unsavedpoint.UnsavedPointDetailsFragmentInjector.setMapController(instance, layers.hostLifecycle(new ui.map.pick.MapPickStore()));
        ui.details.unsavedpoint.UnsavedPointDetailsFragmentInjector.setMapLineEditObserver(instance,
            ui.map.MapLineEditObserverFactory.createMapLineEditObserver(layers.lineIds, layers.lineController, layers.styles));
        ui.details.unsavedpoint.UnsavedPointDetailsFragmentInjector.setMapLineEditPointsObserver(instance,
            ui.map.MapLineEditPointsObserverFactory.createObserver(layers.annotationIds, layers.annotationController));
        ui.details.unsavedpoint.UnsavedPointDetailsFragmentInjector.setCoordinateConverter(instance, tileSourceProvider.get());
        ui.details.unsavedpoint.UnsavedPointDetailsFragmentInjector.setMapEngine(instance, newMapProjection.get());
        ui.details.unsavedpoint.UnsavedPointDetailsFragmentInjector.setUnitsFormatter(instance, layers.unitPreferences);
        ui.details.unsavedpoint.UnsavedPointDetailsFragmentInjector.setLineEditHelper(instance, new ui.lineedit.LineEditSharedViewModelFactory(
            feedbackTriggersProvider.get(), analyticsTrackerProvider.get(), tileSourceProvider.get(), new LineEditUtils(layers.database,
                layers.lineStore, layers.lineData, CollectionDatabaseModule.provideTransactionDao(layers.database), LinePointUtilsProvider.create(
                    application, layers.database, layers.lineData, CollectionDatabaseModule.providePointUpdateDao(layers.database)),
                layers.dateFormatter, layers.resources), distanceFormatter, elevationServiceProvider.get(),
            new util.OnboardingPrefs(defaultRxPreferencesProvider.get())));
      });
      // The course tutorial (create course opens it first; its skip opens the editor), its slides and the editor's help.
      bind(ui.lineedit.coursetutorial.CourseTutorialMainFragment.class, instance ->
          ui.lineedit.coursetutorial.CourseTutorialMainFragmentMembersInjector.injectMembers(instance,
              new util.OnboardingPrefs(defaultRxPreferencesProvider.get())));
      bind(ui.lineedit.coursetutorial.CourseTutorialSlideFragment.class, instance -> { });
      bind(ui.lineedit.CourseEditHelpFragment.class, instance -> { });
      // Course create/edit: its own map through MapScreenLayers, the edited line and points drawn by the line edit observer.
      bind(ui.lineedit.CourseEditFragment.class, instance -> {
        MapScreenLayers layers = new MapScreenLayers(map.CourseEditMapFactory.provideMap(instance).getMapViewConfiguration());
        ui.lineedit.CourseEditFragmentMembersInjector.injectRouteBuilder(instance, new ui.lineedit.LineEditSharedViewModelFactory(
            feedbackTriggersProvider.get(), analyticsTrackerProvider.get(), tileSourceProvider.get(), new LineEditUtils(layers.database,
                layers.lineStore, layers.lineData, CollectionDatabaseModule.provideTransactionDao(layers.database), LinePointUtilsProvider.create(
                    application, layers.database, layers.lineData, CollectionDatabaseModule.providePointUpdateDao(layers.database)),
                layers.dateFormatter, layers.resources), new app.coordinates.DistanceFormatter(layers.resources), elevationServiceProvider.get(),
            new util.OnboardingPrefs(defaultRxPreferencesProvider.get())));
        ui.lineedit.CourseEditFragmentMembersInjector.injectMapState(instance, newMapProjection.get());
        ui.lineedit.CourseEditFragmentMembersInjector.injectSettingsStore(instance, new util.Schedulers());
        ui.lineedit.CourseEditFragmentMembersInjector.injectDetailsSettings(instance, new MapInsets(layers.resources));
        ui.lineedit.CourseEditFragmentMembersInjector.injectMapRenderer(instance, elevationServiceProvider.get());
        ui.lineedit.CourseEditFragmentMembersInjector.injectMapDownloadManager(instance, mapDownloadManagerProvider.get());
        ui.lineedit.CourseEditFragmentMembersInjector.injectLineEditPresenter(instance, ui.lineedit.LineEditPresenterFactory.provideLineEditPresenter(
            layers.mapDataSource, layers.unitPreferences, layers.mapEngine, locationManagerProvider.get(),
            ui.map.MapLineEditObserverFactory.createMapLineEditObserver(layers.lineIds, layers.lineController, layers.styles),
            ui.lineedit.RouteJobManagerFactory.provideRouteJobManager(layers.mapEngine, elevationServiceProvider.get()),
            ui.map.MapLineEditPointsObserverFactory.createObserver(layers.annotationIds, layers.annotationController),
            layers.annotationObserver(), new map.ElevationLookupSettingLifecycleObserver(elevationServiceProvider.get(), layers.mapDataSource),
            mapConnectionManagerProvider.get(), mapDownloadManagerProvider.get(), dispatchersProvider.get()));
        ui.lineedit.CourseEditFragmentMembersInjector.injectLocationManager(instance, locationManagerProvider.get());
        ui.lineedit.CourseEditFragmentMembersInjector.injectAutoDownloadSettings(instance,
            new ui.map.download.automatic.MapAutomaticDownloadCardControllerFactory(layers.resources));
        ui.lineedit.CourseEditFragmentMembersInjector.injectMapPresenter(instance, new ui.map.MapAutomaticDownloadGestureListenerFactory(
            mapDownloadManagerProvider.get(), networkConnectionObserverProvider.get(), mapAutomaticDownloadManagerProvider.get(),
            dispatchersProvider.get(), mapConnectionManagerProvider.get(), mapAutomaticDownloadSettingsProvider.get(), tileSourceProvider.get(),
            (ui.map.ChinaMapModeSettingsRepository) layers.mapDataSource, UpdateSchedulerProvider.provideUpdateScheduler(workManagerProvider.get())));
        ui.lineedit.CourseEditFragmentMembersInjector.injectMapEngine(instance, layers.mapEngine);
        ui.lineedit.CourseEditFragmentMembersInjector.injectAutoDownloadManager(instance,
            new ui.map.download.automatic.MapAutomaticDownloadSharedViewModelFactory(mapAutomaticDownloadManagerProvider.get(),
                mapDownloadManagerProvider.get(), mapConnectionManagerProvider.get(), navigationDelegateProvider.get(), dispatchersProvider.get()));
        ui.lineedit.CourseEditFragmentMembersInjector.injectMapSession(instance, layers.hostLifecycle(new ui.map.pick.MapPickStore()));
        ui.lineedit.CourseEditFragmentMembersInjector.injectPickWaypointObserver(instance,
            new ui.map.MapPickWaypointIndexObserver(layers.waypointIndex, layers.mapWaypoints, layers.mapDataSource));
        ui.lineedit.CourseEditFragmentMembersInjector.injectMapSettingsPresenter(instance, newMapSettingsFactory.get());
        ui.lineedit.CourseEditFragmentMembersInjector.injectMapSettingsRepository(instance, mapSettingsRepositoryProvider.get());
        ui.lineedit.CourseEditFragmentMembersInjector.injectOnlineFindResults(instance, new ui.onlinefind.SearchResultViewModelProvider());
        ui.lineedit.CourseEditFragmentMembersInjector.injectPickWaypointIndex(instance, layers.waypointIndex);
        ui.lineedit.CourseEditFragmentMembersInjector.injectOnlineFindSession(instance, new ui.onlinefind.OnlineFindViewModelProvider());
        ui.lineedit.CourseEditFragmentMembersInjector.injectOnlineFindManager(instance, newOnlineFindManager.get());
      });
      // The course editor's place search (its search button).
      bind(ui.onlinefind.OnlineFindSearchFragment.class, instance -> {
        ui.onlinefind.OnlineFindSearchFragment_MembersInjector.injectMapModeSettings(instance,
            (ui.map.ChinaMapModeSettingsRepository) mapDataSourceProvider.get());
        ui.onlinefind.OnlineFindSearchFragment_MembersInjector.injectSearchSettingsRepository(instance,
            new ui.util.SearchSettingsSharedPreferencesRepository(defaultRxPreferencesProvider.get()));
        ui.onlinefind.OnlineFindSearchFragment_MembersInjector.injectLibraryDataStore(instance,
            CollectionDatabaseModule.provideCollectionLineStore(collectionDatabaseProvider.get()));
        ui.onlinefind.OnlineFindSearchFragment_MembersInjector.injectAnalytics(instance, analyticsTrackerProvider.get());
        ui.onlinefind.OnlineFindSearchFragment_MembersInjector.injectNetworkConnectionObserver(instance,
            networkConnectionObserverProvider.get());
        ui.onlinefind.OnlineFindSearchFragment_MembersInjector.injectResultsHolder(instance, new ui.onlinefind.SearchResultViewModelProvider());
        ui.onlinefind.OnlineFindSearchFragment_MembersInjector.injectSearchParameters(instance, new ui.onlinefind.OnlineFindViewModelProvider());
        ui.onlinefind.OnlineFindSearchFragment_MembersInjector.injectOnlineFindManager(instance, newOnlineFindManager.get());
      });
      // The map's place search: its result tabs and a result's details (save as a waypoint, navigate).
      bind(ui.onlinefind.SearchResultFragment.class, instance ->
          ui.onlinefind.SearchResultFragment_MembersInjector.injectResultsHolder(instance, new ui.onlinefind.SearchResultViewModelProvider()));
      bind(ui.onlinefind.OnlineFindPlaceFragment.class, instance -> {
        android.content.res.Resources resources = application.getResources();
        CollectionDatabase database = collectionDatabaseProvider.get();
        ui.onlinefind.OnlineFindFragmentMembers.injectSettingsSource(instance,
            new app.coordinates.CoordinateFormatter(application, new geomath.UtmConverter(), new geomath.DatumConverter()));
        ui.onlinefind.OnlineFindFragmentMembers.injectMapModeSettings(instance, (ui.map.ChinaMapModeSettingsRepository) mapDataSourceProvider.get());
        ui.onlinefind.OnlineFindFragmentMembers.injectAnalytics(instance, analyticsTrackerProvider.get());
        ui.onlinefind.OnlineFindFragmentMembers.injectLocationProvider(instance, new app.coordinates.DistanceFormatter(resources));
        ui.onlinefind.OnlineFindFragmentMembers.injectCoordinateConverter(instance, tileSourceProvider.get());
        ui.onlinefind.OnlineFindFragmentMembers.injectGeolocationPreferences(instance, geolocationPreferencesProvider.get());
        ui.onlinefind.OnlineFindFragmentMembers.injectNavigationCapableDevicesHelper(instance, navigationCapableDevicesHelperProvider.get());
        ui.onlinefind.OnlineFindFragmentMembers.injectNetworkConnectionObserver(instance, networkConnectionObserverProvider.get());
        ui.onlinefind.OnlineFindFragmentMembers.injectOnlineFindManager(instance, newOnlineFindManager.get());
        ui.onlinefind.OnlineFindFragmentMembers.injectDataStore(instance, unitPreferencesProvider.get());
        ui.onlinefind.OnlineFindFragmentMembers.injectWaypointRepository(instance, new ui.waypoint.WaypointCreator(
            CollectionDatabaseModule.provideCollectionLineStore(database), CollectionDatabaseModule.provideTransactionDao(database),
            new DateFormatter(application)));
      });
      // Screens and dialogs with nothing to inject; their base still hands them to the component.
      bind(ui.account.PrivacyPolicyFragment.class, instance -> { });
      bind(ui.features.CreateWaypointDialogFragment.class, instance -> { });
      bind(ui.map.MapSnapshotFragment.class, instance -> { });
      bind(ui.map.download.automatic.MapAutomaticDownloadErrorFragment.class, instance -> { });
      bind(ui.messages.details.DeleteMessageDialog.class, instance -> { });
      bind(ui.whatsnew.WhatsNewItemFragment.class, instance -> { });
      bind(ui.whatsnew.WhatsNewFragment.class, instance -> {
        ui.whatsnew.WhatsNewFragmentInjector.injectPresenter(instance,
            new ui.whatsnew.WhatsNewViewModelFactory(new util.SeenNewFeaturesRepository(defaultRxPreferencesProvider.get())));
        ui.whatsnew.WhatsNewFragmentInjector.injectAdapter(instance, new ui.whatsnew.WhatsNewPagerAdapterFactory());
      });
      bind(ui.help.HelpActivity.class, instance ->
          ui.help.HelpActivityMembersInjector.injectAppStoreIntents(instance, appStoreIntentsProvider.get()));
      // Messages: a contact's details and the phone contacts' import.
      bind(ui.messages.contacts.ExploreContactDetailsFragment.class, instance -> {
        ui.messages.contacts.ExploreContactDetailsFragmentInjector.setAddressFormatter(instance, new AddressFormatter(application));
        ui.messages.contacts.ExploreContactDetailsFragmentInjector.setContactsDataSource(instance, newContactsDataSource.get());
      });
      bind(ui.messages.contacts.ContactImportFragment.class, instance ->
          ui.messages.contacts.ContactImportFragmentInjector.setViewModel(instance,
              new ui.messages.contacts.ContactImportViewModel.ContactImportViewModelFactory(new ContactsRepository(
                  new AddressFormatter(application), application.getContentResolver(), application.getResources()))));
      // The country setting (account): the legal documents' locale, stored in the default preferences.
      Provider<legal.LegalLocaleSelection> legalLocaleSelectionProvider = DoubleCheck.provider(
          () -> app.di3.PreferencesModule.createPreferencesStore(defaultPreferencesProvider.get()));
      Provider<legal.LegalLocaleStore> legalLocaleStoreProvider = DoubleCheck.provider(
          app.di3.PreferencesModule::createDefaultProvider);
      bind(ui.account.CountrySettingActivity.class, instance -> {
        ui.account.CountrySettingActivityInjector.injectLocationListener(instance, countryPreferencesProvider.get());
        ui.account.CountrySettingActivityInjector.injectCountrySelector(instance, legalLocaleSelectionProvider.get());
      });
      bind(ui.account.CountrySettingsFragment.class, instance -> {
        ui.account.CountrySettingsFragmentInjector.injectHelper(instance, new ui.account.CountryListAdapter());
        ui.account.CountrySettingsFragmentInjector.injectDatabase(instance, CountryCodeStoreFactory.provideStore(cacheDatabaseProvider.get()));
        ui.account.CountrySettingsFragmentInjector.injectCountryProviders(instance, countryProvidersProvider.get());
        ui.account.CountrySettingsFragmentInjector.injectSettingsState(instance, legalLocaleStoreProvider.get());
        ui.account.CountrySettingsFragmentInjector.injectGeolocationPreferences(instance, geolocationPreferencesProvider.get());
        ui.account.CountrySettingsFragmentInjector.injectCountryListener(instance, legalLocaleSelectionProvider.get());
      });
      // The workers that MainActivity's map updates check, the device link's bonding keys update and the map's search enqueue.
      workerFactories.put(job.ExploreMapUpdatesBackgroundWorker.class, () -> new job.ExploreMapUpdatesBackgroundWorker.WorkerFactoryImpl(
          downloadsDatabaseProvider, mapDownloadServerProvider, mapDownloadFilterProvider, mapDownloadManagerProvider));
      workerFactories.put(devices.UpdateBleBondingKeysWorker.class,
          () -> new devices.UpdateBleBondingKeysWorker.RemoteDeviceManagerWorkerFactory(deviceManagerProvider));
      // A device's authentication broadcast schedules that bonding keys update.
      bind(devices.AuthenticationBroadcastReceiver.class, instance ->
          instance.setListener(new devices.UpdateBleBondingKeysWorker.WorkScheduler(workManagerProvider.get())));
      workerFactories.put(ui.onlinefind.AzureKeyVaultWorker.class, () -> ui.onlinefind.AzureKeyVaultWorkerFactory.newInstance(
          () -> new azurekeyvault.AzureCredentialsManagerImpl(application), httpClientProvider, newOnlineFindManager));
      // The map engine's service: it loads the engine's settings and maps and follows the map layers; MainActivity binds it.
      bind(map.MapEngineService.class, instance -> {
        map.MapEngineServiceInjector.injectCountryProviders(instance, countryProvidersProvider.get());
        map.MapEngineServiceInjector.injectListener(instance, new nf.MapRenderer2.MapRendererFactory());
        map.MapEngineServiceInjector.injectDownloadManager(instance, mapDownloadManagerProvider.get());
        map.MapEngineServiceInjector.injectSettings(instance, importStateProvider.get());
        map.MapEngineServiceInjector.injectConnectionManager(instance, mapConnectionManagerProvider.get());
        map.MapEngineServiceInjector.injectEngine(instance, mapEngineProvider.get());
        map.MapEngineServiceInjector.injectMapHandler(instance, mapDataSourceProvider.get());
        map.MapEngineServiceInjector.injectLayersObserver(instance, new map.MapLayersObserver(mapConnectionManagerProvider.get(),
            (ui.map.ChinaMapModeSettingsRepository) mapDataSourceProvider.get()));
        map.MapEngineServiceInjector.injectSettingsRepository(instance, mapSettingsRepositoryProvider.get());
      });
      // The map downloads' service: one download queue (over the map downloads' HTTP client) for the app.
      Provider<com.tonyodev.fetch2.Fetch> downloadQueueProvider = DoubleCheck.provider(
          () -> map.download.ExploreFetchModule.Companion.provideExploreFetch(application,
              map.download.ExploreFetchModule.Companion.provideExploreFetchDownloader(DoubleCheck.lazy(mapDownloadHttpClientProvider))));
      bind(map.download.MapDownloadService.class, instance -> {
        map.download.MapDownloadServiceInjector.injectContext(instance, application);
        map.download.MapDownloadServiceInjector.injectDatabase(instance, downloadsDatabaseProvider.get());
        map.download.MapDownloadServiceInjector.injectAnalytics(instance, analyticsTrackerProvider.get());
        map.download.MapDownloadServiceInjector.injectDownloadClient(instance, downloadQueueProvider.get());
        map.download.MapDownloadServiceInjector.injectFeedbackTriggers(instance, feedbackTriggersProvider.get());
        map.download.MapDownloadServiceInjector.injectLineStats(instance, lineStatsManagerProvider.get());
        map.download.MapDownloadServiceInjector.injectAutomaticDownloadManager(instance, mapAutomaticDownloadManagerProvider.get());
        map.download.MapDownloadServiceInjector.injectAutomaticSettings(instance, mapAutomaticDownloadSettingsProvider.get());
        map.download.MapDownloadServiceInjector.injectDownloadRepository(instance, map.download.MapDownloadCoordinatorFactory
            .provideDownloadCoordinator(downloadsDatabaseProvider.get(), downloadQueueProvider.get(), mapFilesManagerProvider.get(),
                PreloadedMapsManagerFactory.create(mapFilesManagerProvider, downloadsDatabaseProvider).get()));
        map.download.MapDownloadServiceInjector.injectMapDownloadManager(instance, mapDownloadManagerProvider.get());
        map.download.MapDownloadServiceInjector.injectDownloadMonitor(instance, new map.download.MapDownloadNotifier(application));
        map.download.MapDownloadServiceInjector.injectMapEngine(instance, mapEngineProvider.get());
        map.download.MapDownloadServiceInjector.injectEngineFacade(instance, mapFileLockProvider.get());
        map.download.MapDownloadServiceInjector.injectSettingsRepository(instance, mapSettingsRepositoryProvider.get());
        map.download.MapDownloadServiceInjector.injectSnapshotDao(instance, mapSnapshotDaoProvider.get());
        map.download.MapDownloadServiceInjector.injectConnectionObserver(instance, networkConnectionObserverProvider.get());
        map.download.MapDownloadServiceInjector.injectSecondaryMapEngine(instance, mapEngineProvider.get());
      });
      // The device syncs' scheduler service.
      bind(sync.SyncSchedulerAndroidService.class, instance -> {
        instance.deviceSyncService = deviceSyncServiceProvider.get();
        instance.syncLockService = syncLockServiceProvider.get();
        instance.workManager = workManagerProvider.get();
      });
      // The device link (the foreground service that the application and the device screens bind): each @Inject field.
      bind(devices.gdi.GdiForegrounderService.class, instance -> {
        CollectionDatabase database = collectionDatabaseProvider.get();
        instance.syncStatusViewTransformer = new SyncStatusViewTransformer(application.getResources());
        instance.messagesDataSource = messagesDataSourceProvider.get();
        instance.activeLineDataSource = activeLineDataSourceProvider.get();
        instance.navigationEventSource = navigationDelegateProvider.get();
        instance.exploreDeviceFeaturesDataSource = deviceFeaturesProvider.get();
        instance.liveTrackPointDao = trackPointDaoProvider.get();
        instance.foregroundSyncNotifications = new sync.device.ForegroundSyncNotifications(application);
        instance.sosStatusNotifications = new devices.sos.SosStatusNotifications(application);
        instance.messagesNotifications = MessagesNotificationsFactory.newInstance(application);
        instance.mapEngineHelper = new firmware.notification.FirmwareUpdateNotifier(application);
        instance.messageThreadRepository = new ui.messages.MessageThreadRepository();
        instance.explorePairingDelegate = pairingDelegateProvider.get();
        instance.weatherDataSource = weatherDataSourceProvider.get();
        instance.weatherNotifications = new devices.weather.WeatherNotifications(application);
        instance.softwareUpdateNotesDao = SoftwareUpdateNotesDaoFactory.provideSoftwareUpdateNotesDao(pairingDaosProvider.get());
        instance.deviceXmlHistoryDao = DeviceXmlHistoryDaoFactory.provideDeviceXmlHistoryDao(pairingDaosProvider.get());
        instance.unitStatusRepository = CollectionDatabaseModule.provideExploreSyncDao(database);
        instance.gcmCacheDevicesDao = gcmCacheDevicesDaoProvider.get();
        instance.deviceLocationTracker = deviceLocationProvider.get();
        instance.deviceSyncService = deviceSyncServiceProvider.get();
        instance.tripDataSource = app.di3.CollectionRepositoryFactory.provideCollectionRepository(database);
        instance.analyticsTracker = analyticsTrackerProvider.get();
        instance.deviceNameHelper = new EventTrackingDeviceNameHelper(customerDatabaseProvider.get().getAccessTokenDao(),
            customerDatabaseProvider.get().getDeviceDao());
        instance.simultaneousTrackingPrefs = util.PreferencesStoreFactory.provideStore(
            SharedPreferencesModule.Companion.provideSimultaneousTrackingPreferences(application));
        instance.importMapRepository = importStateProvider.get();
        instance.importMapsNotifier = ImportMapsNotifierFactory.create(contextProvider, mapFeatureSettingsProvider).get();
        instance.appContext = application;
        instance.huntingTestHelper = new devices.hunt.HuntingTestHelper(trackedDeviceDaoProvider.get(),
            assetTrackingDatabaseProvider.get().trackedDeviceLocationDao(), locationManagerProvider.get());
        instance.processLifecycle = new util.ProcessLifecycleRx();
        instance.syncLockService = syncLockServiceProvider.get();
        instance.sessionRepository = legacyAuthRepositoryProvider.get();
        instance.coroutineDispatchers = dispatchersProvider.get();
        instance.serviceHelper = new helpers.ServiceHelper();
        instance.mapSettingsRepository = mapSettingsRepositoryProvider.get();
        instance.exploreServiceCompat = new ExploreServiceCompat(application);
        instance.messengerIntegrationService = messengerIntegrationProvider.get();
        instance.notificationPreferences = new util.OnboardingPrefs(defaultRxPreferencesProvider.get());
        instance.firmwareCompatDelegate = firmwareCompatProvider.get();
        instance.deviceRemovalHandler = trackedDeviceDaoProvider.get();
        instance.serviceSettings = new NavigationNotifier(application);
        instance.accessTokenRetriever = accessTokenRetrieverProvider.get();
        instance.weatherHelper = SharedPreferencesModule.Companion.provideExploreWeatherHelper(application, defaultRxPreferencesProvider.get());
        instance.syncStatusRepository = syncStateProvider.get();
        instance.gdiSyncController = new devices.gdi.GdiSyncController();
        instance.deviceAdapter = deviceManagerProvider.get();
      });
      bind(ui.waypoint.symbol.WaypointSymbolActivity.class, instance -> {
        ui.waypoint.symbol.WaypointSymbolActivityInjector.injectViewModel(instance,
            CollectionDatabaseModule.provideWaypointSymbolDao(collectionDatabaseProvider.get()));
        ui.waypoint.symbol.WaypointSymbolActivityInjector.injectAdapter(instance, new ui.waypoint.symbol.WaypointSymbolAdapter(
            application.getResources(), new ui.waypoint.symbol.SymbolLabelResolver(application.getResources())));
      });
      // The Saved tab's waypoint details: its map shows the one waypoint, its sheet the details.
      java.util.function.Supplier<ui.compose.saved.waypoint.WaypointDetailsViewModelFactory> waypointDetailsFactory =
          () -> new ui.compose.saved.waypoint.WaypointDetailsViewModelFactory(
              CollectionDatabaseModule.provideCollectionLineStore(collectionDatabaseProvider.get()), application.getResources(),
              new app.coordinates.ElevationFormatter(application.getResources()), new DateFormatter(application),
              new app.coordinates.CoordinateFormatter(application, new geomath.UtmConverter(), new geomath.DatumConverter()),
              new app.coordinates.DistanceFormatter(application.getResources()), unitPreferencesProvider.get(),
              locationManagerProvider.get(), navigationCapableDevicesHelperProvider.get(), geolocationPreferencesProvider.get(),
              savedTabHelperProvider.get(), elevationServiceProvider.get());
      bind(ui.compose.saved.waypoint.WaypointDetailsFragment.class, instance -> {
        MapScreenLayers layers = new MapScreenLayers(map.SavedWaypointDetailsMapFactory.provideMap(instance).getMapViewConfiguration());
        ui.compose.saved.waypoint.WaypointDetailsFragmentBinder.setDataStore(instance, CollectionDatabaseModule.provideCollectionLineStore(layers.database));
        ui.compose.saved.waypoint.WaypointDetailsFragmentBinder.setWaypointRepository(instance, CollectionDatabaseModule.provideCollectionDao(layers.database));
        ui.compose.saved.waypoint.WaypointDetailsFragmentBinder.setWaypointSource(instance, CollectionDatabaseModule.provideTransactionDao(layers.database));
        ui.compose.saved.waypoint.WaypointDetailsFragmentBinder.setWaypointSettings(instance, CollectionDatabaseModule.provideDeleteDao(layers.database));
        ui.compose.saved.waypoint.WaypointDetailsFragmentBinder.setWaypointSync(instance, CollectionDatabaseModule.provideItemUpdateDao(layers.database));
        ui.compose.saved.waypoint.WaypointDetailsFragmentBinder.setDetailsController(instance, new MapInsets(layers.resources));
        ui.compose.saved.waypoint.WaypointDetailsFragmentBinder.setMapRenderer(instance, elevationServiceProvider.get());
        ui.compose.saved.waypoint.WaypointDetailsFragmentBinder.setMapLines(instance, layers.mapLines);
        ui.compose.saved.waypoint.WaypointDetailsFragmentBinder.setMapWaypoints(instance, layers.mapWaypoints);
        ui.compose.saved.waypoint.WaypointDetailsFragmentBinder.setAnnotationObserver(instance, layers.annotationObserver());
        ui.compose.saved.waypoint.WaypointDetailsFragmentBinder.setLineObserver(instance, layers.lineObserver());
        ui.compose.saved.waypoint.WaypointDetailsFragmentBinder.setMapObserver(instance, layers.hostLifecycle(mapPickStoreProvider.get()));
        ui.compose.saved.waypoint.WaypointDetailsFragmentBinder.setMapGeometry(instance, tileSourceProvider.get());
        ui.compose.saved.waypoint.WaypointDetailsFragmentBinder.setMapEngine(instance, newMapProjection.get());
        ui.compose.saved.waypoint.WaypointDetailsFragmentBinder.setNavigationViewModel(instance, navigationMasterFragmentViewModelFactoryProvider.get());
        ui.compose.saved.waypoint.WaypointDetailsFragmentBinder.setSavedTabHelper(instance, savedTabHelperProvider.get());
        ui.compose.saved.waypoint.WaypointDetailsFragmentBinder.setMapSettings(instance, newMapSettingsFactory.get());
        ui.compose.saved.waypoint.WaypointDetailsFragmentBinder.setWaypointDetailsCache(instance, waypointDetailsFactory.get());
      });
      bind(ui.compose.saved.waypoint.WaypointDetailsBottomSheetFragment.class, instance -> {
        ui.compose.saved.waypoint.WaypointDetailsBottomSheetFragmentBinder.setGpxFeature(instance, gpxFeatureProvider.get());
        ui.compose.saved.waypoint.WaypointDetailsBottomSheetFragmentBinder.setSavedTabHelper(instance, savedTabHelperProvider.get());
        ui.compose.saved.waypoint.WaypointDetailsBottomSheetFragmentBinder.setWaypointDetailsCache(instance, waypointDetailsFactory.get());
      });
      // A saved collection's details: its map shows the collection's lines and waypoints, its sheet the items.
      java.util.function.Supplier<ui.compose.saved.collections.CollectionDetailsViewModelFactory> collectionDetailsFactory = () ->
          new ui.compose.saved.collections.CollectionDetailsViewModelFactory(
              CollectionDatabaseModule.provideCollectionLineStore(collectionDatabaseProvider.get()), appSettingsProvider.get(),
              unitPreferencesProvider.get(), locationManagerProvider.get(), navigationCapableDevicesHelperProvider.get(),
              gpxFeatureProvider.get(), application.getResources(), (ui.map.ChinaMapModeSettingsRepository) mapDataSourceProvider.get(),
              savedTabHelperProvider.get());
      bind(ui.compose.saved.collections.CollectionDetailsFragment.class, instance -> {
        MapScreenLayers layers = new MapScreenLayers(map.CollectionDetailsMapFactory.provideMap(instance).getMapViewConfiguration());
        ui.compose.saved.collections.CollectionDetailsFragmentBinder.setDataStore(instance, layers.lineStore);
        ui.compose.saved.collections.CollectionDetailsFragmentBinder.setCollectionViewModel(instance, collectionDetailsFactory.get());
        ui.compose.saved.collections.CollectionDetailsFragmentBinder.setCollectionRepository(instance, CollectionDatabaseModule.provideCollectionDao(layers.database));
        ui.compose.saved.collections.CollectionDetailsFragmentBinder.setCollectionSource(instance, CollectionDatabaseModule.provideTransactionDao(layers.database));
        ui.compose.saved.collections.CollectionDetailsFragmentBinder.setCollectionSettings(instance, CollectionDatabaseModule.provideDeleteDao(layers.database));
        ui.compose.saved.collections.CollectionDetailsFragmentBinder.setDetailsController(instance, new MapInsets(layers.resources));
        ui.compose.saved.collections.CollectionDetailsFragmentBinder.setAnnotationObserver(instance, layers.annotationObserver());
        ui.compose.saved.collections.CollectionDetailsFragmentBinder.setLineObserver(instance, layers.lineObserver());
        ui.compose.saved.collections.CollectionDetailsFragmentBinder.setMapObserver(instance, layers.hostLifecycle(mapPickStoreProvider.get()));
        ui.compose.saved.collections.CollectionDetailsFragmentBinder.setMapLines(instance, layers.mapLines);
        ui.compose.saved.collections.CollectionDetailsFragmentBinder.setMapWaypoints(instance, layers.mapWaypoints);
        ui.compose.saved.collections.CollectionDetailsFragmentBinder.setMapGeometry(instance, tileSourceProvider.get());
        ui.compose.saved.collections.CollectionDetailsFragmentBinder.setMapEngine(instance, newMapProjection.get());
        ui.compose.saved.collections.CollectionDetailsFragmentBinder.setNavigationViewModel(instance, navigationMasterFragmentViewModelFactoryProvider.get());
        ui.compose.saved.collections.CollectionDetailsFragmentBinder.setSavedTabHelper(instance, savedTabHelperProvider.get());
        ui.compose.saved.collections.CollectionDetailsFragmentBinder.setMapSettings(instance, newMapSettingsFactory.get());
      });
      bind(ui.compose.saved.collections.CollectionDetailsBottomSheetFragment.class, instance -> {
        ui.compose.saved.collections.CollectionDetailsBottomSheetFragmentBinder.setCollectionDetails(instance, collectionDetailsFactory.get());
        ui.compose.saved.collections.CollectionDetailsBottomSheetFragmentBinder.setGpxFeature(instance, gpxFeatureProvider.get());
      });
      // A saved waypoint's edit screen: its map shows the one waypoint, its sheet the fields and icons.
      java.util.function.Supplier<ui.compose.saved.waypoint.EditWaypointViewModelFactory> editWaypointFactory = () -> {
        android.content.res.Resources resources = application.getResources();
        CollectionDatabase database = collectionDatabaseProvider.get();
        return new ui.compose.saved.waypoint.EditWaypointViewModelFactory(
            CollectionDatabaseModule.provideCollectionLineStore(database), CollectionDatabaseModule.provideTransactionDao(database),
            new ui.compose.saved.waypoint.EditWaypointHelper(
                new app.coordinates.CoordinateFormatter(application, new geomath.UtmConverter(), new geomath.DatumConverter()),
                unitPreferencesProvider.get(), new app.coordinates.DistanceFormatter(resources), new DateFormatter(application),
                new geomath.CoordinateParser(geomath.ResourcesParserConfigFactory.provideParserConfig(resources),
                    geomath.ParserFormatProvider.provideParserFormat(), new geomath.UtmConverter()), resources),
            CollectionDatabaseModule.provideWaypointSymbolDao(database), resources, geolocationPreferencesProvider.get(),
            elevationServiceProvider.get());
      };
      bind(ui.compose.saved.waypoint.EditWaypointFragment.class, instance -> {
        MapScreenLayers layers = new MapScreenLayers(map.EditWaypointMapFactory.provideMap(instance).getMapViewConfiguration());
        ui.compose.saved.waypoint.EditWaypointFragmentBinder.setWaypointEditor(instance, layers.coordinateFormatter);
        ui.compose.saved.waypoint.EditWaypointFragmentBinder.setCoordinateParser(instance, new geomath.CoordinateParser(
            geomath.ResourcesParserConfigFactory.provideParserConfig(layers.resources), geomath.ParserFormatProvider.provideParserFormat(),
            new geomath.UtmConverter()));
        ui.compose.saved.waypoint.EditWaypointFragmentBinder.setWaypointRepository(instance, editWaypointFactory.get());
        ui.compose.saved.waypoint.EditWaypointFragmentBinder.setLocationManager(instance, locationManagerProvider.get());
        ui.compose.saved.waypoint.EditWaypointFragmentBinder.setMapLines(instance, layers.mapLines);
        ui.compose.saved.waypoint.EditWaypointFragmentBinder.setMapWaypoints(instance, layers.mapWaypoints);
        ui.compose.saved.waypoint.EditWaypointFragmentBinder.setAnnotationObserver(instance, layers.annotationObserver());
        ui.compose.saved.waypoint.EditWaypointFragmentBinder.setLineObserver(instance, layers.lineObserver());
        ui.compose.saved.waypoint.EditWaypointFragmentBinder.setMapObserver(instance, layers.hostLifecycle(mapPickStoreProvider.get()));
        ui.compose.saved.waypoint.EditWaypointFragmentBinder.setMapEngine(instance, newMapProjection.get());
        ui.compose.saved.waypoint.EditWaypointFragmentBinder.setSavedTabHelper(instance, savedTabHelperProvider.get());
        ui.compose.saved.waypoint.EditWaypointFragmentBinder.setMapSettings(instance, newMapSettingsFactory.get());
        ui.compose.saved.waypoint.EditWaypointFragmentBinder.setWaypointSource(instance, unitPreferencesProvider.get());
      });
      bind(ui.compose.saved.waypoint.EditWaypointBottomSheetFragment.class, instance ->
          ui.compose.saved.waypoint.EditWaypointBottomSheetFragmentBinder.setWaypointEditor(instance, editWaypointFactory.get()));
      // A saved line's edit screen: its name and colour, the map showing the one line.
      java.util.function.Supplier<ui.compose.saved.line.EditLineViewModelFactory> editLineFactory = () ->
          new ui.compose.saved.line.EditLineViewModelFactory(CollectionDatabaseModule.provideCollectionLineStore(collectionDatabaseProvider.get()),
              lineDataStoreProvider.get(), locationManagerProvider.get(), CollectionDbToUiConverterFactory.createConverter());
      bind(ui.compose.saved.line.EditLineFragment.class, instance -> {
        MapScreenLayers layers = new MapScreenLayers(map.EditLineMapFactory.provideMap(instance).getMapViewConfiguration());
        ui.compose.saved.line.EditLineFragmentBinder.setDateFormatter(instance, layers.dateFormatter);
        ui.compose.saved.line.EditLineFragmentBinder.setLineEditor(instance, editLineFactory.get());
        ui.compose.saved.line.EditLineFragmentBinder.setLineRepository(instance, CollectionDatabaseModule.providePointUpdateDao(layers.database));
        ui.compose.saved.line.EditLineFragmentBinder.setAnnotationObserver(instance, layers.annotationObserver());
        ui.compose.saved.line.EditLineFragmentBinder.setMapObserver(instance, layers.hostLifecycle(mapPickStoreProvider.get()));
        ui.compose.saved.line.EditLineFragmentBinder.setLineObserver(instance, layers.lineObserver());
        ui.compose.saved.line.EditLineFragmentBinder.setMapLines(instance, layers.mapLines);
        ui.compose.saved.line.EditLineFragmentBinder.setMapEngine(instance, newMapProjection.get());
        ui.compose.saved.line.EditLineFragmentBinder.setMapWaypoints(instance, layers.mapWaypoints);
        ui.compose.saved.line.EditLineFragmentBinder.setSavedTabHelper(instance, savedTabHelperProvider.get());
        ui.compose.saved.line.EditLineFragmentBinder.setMapSettings(instance, newMapSettingsFactory.get());
      });
      bind(ui.compose.saved.line.EditLineBottomSheetFragment.class, instance -> {
        ui.compose.saved.line.EditLineBottomSheetFragmentBinder.setDateFormatter(instance, new DateFormatter(application));
        ui.compose.saved.line.EditLineBottomSheetFragmentBinder.setLineEditor(instance, editLineFactory.get());
      });
      // An activity's summary: the map of its line with its start and end, its sheet of stats and charts;
      // one view model factory serves both (the sheet reads its parent's view model).
      java.util.function.Supplier<app.chart.ElevationChartBuilder> activityChartBuilder = () -> {
        android.content.res.Resources resources = application.getResources();
        return new app.chart.ElevationChartBuilder(new app.chart.ElevationProfileUpdater(elevationServiceProvider.get(),
            new ui.elevation.ElevationProfileChartFormatter(new app.coordinates.ElevationFormatter(resources),
                new app.coordinates.DistanceFormatter(resources)), resources),
            new app.formatting.PaceFormatter(), new app.coordinates.DistanceFormatter(resources),
            new app.formatting.SpeedUnitConverter(new SpeedFormatter(application)), new app.coordinates.DurationFormatter(resources),
            new app.coordinates.ElevationFormatter(resources), application);
      };
      java.util.function.Supplier<app.formatting.UnitFormatter> chartValueFormatter = () -> {
        android.content.res.Resources resources = application.getResources();
        return new app.formatting.UnitFormatter(new app.formatting.PaceFormatter(), new app.coordinates.ElevationFormatter(resources),
            new app.coordinates.DistanceFormatter(resources), new SpeedFormatter(application), resources, unitPreferencesProvider.get());
      };
      java.util.function.Supplier<ui.compose.saved.activities.ActivitySummaryViewModelFactory> activitySummaryFactory = () ->
          new ui.compose.saved.activities.ActivitySummaryViewModelFactory(
              CollectionDatabaseModule.provideCollectionLineStore(collectionDatabaseProvider.get()), lineStatsManagerProvider.get(),
              new LinePointDerivedDataCache(lineDataStoreProvider.get(), LinePointDerivedDaoFactory.provideLinePointDerivedDao(
                  cacheDatabaseProvider.get())), savedTabHelperProvider.get(), activityChartBuilder.get());
      bind(ui.compose.saved.activities.ActivitySummaryFragment.class, instance -> {
        MapScreenLayers layers = new MapScreenLayers(map.ActivitySummaryMapFactory.provideMap(instance).getMapViewConfiguration());
        ui.compose.saved.activities.ActivitySummaryFragmentMembersInjector.injectActivitySummaryState(instance, activitySummaryFactory.get());
        ui.compose.saved.activities.ActivitySummaryFragmentMembersInjector.injectActivityDetailsHolder(instance, new MapInsets(layers.resources));
        ui.compose.saved.activities.ActivitySummaryFragmentMembersInjector.injectElevationProfileObserver(instance,
            ui.map.ElevationProfileMapAnnotationObserverFactory.createElevationProfileMapAnnotationObserver(layers.annotationController));
        ui.compose.saved.activities.ActivitySummaryFragmentMembersInjector.injectMapAnnotationObserver(instance, layers.annotationObserver());
        ui.compose.saved.activities.ActivitySummaryFragmentMembersInjector.injectMapOverlayState(instance,
            layers.hostLifecycle(mapPickStoreProvider.get()));
        ui.compose.saved.activities.ActivitySummaryFragmentMembersInjector.injectMapLineObserver(instance, layers.lineObserver());
        ui.compose.saved.activities.ActivitySummaryFragmentMembersInjector.injectMapLines(instance, layers.mapLines);
        ui.compose.saved.activities.ActivitySummaryFragmentMembersInjector.injectGeoMathHelper(instance, tileSourceProvider.get());
        ui.compose.saved.activities.ActivitySummaryFragmentMembersInjector.injectMapDisplayState(instance, newMapProjection.get());
        ui.compose.saved.activities.ActivitySummaryFragmentMembersInjector.injectMapWaypoints(instance, layers.mapWaypoints);
        ui.compose.saved.activities.ActivitySummaryFragmentMembersInjector.injectSavedTabHelper(instance, savedTabHelperProvider.get());
        ui.compose.saved.activities.ActivitySummaryFragmentMembersInjector.injectMapSettings(instance, newMapSettingsFactory.get());
      });
      bind(ui.compose.saved.activities.ActivitySummaryBottomSheetFragment.class, instance -> {
        ui.compose.saved.activities.ActivitySummaryBottomSheetFragmentMembersInjector.injectActivitySummaryState(instance,
            activitySummaryFactory.get());
        ui.compose.saved.activities.ActivitySummaryBottomSheetFragmentMembersInjector.injectElevationChartData(instance,
            chartValueFormatter.get());
        ui.compose.saved.activities.ActivitySummaryBottomSheetFragmentMembersInjector.injectActivitySummaryBottomSheetState(instance,
            unitPreferencesProvider.get());
      });
      // An activity's chart details: its charts in tabs over the map of its line, the chart's touched point
      // and visible range marked on the map.
      bind(ui.compose.saved.activities.ChartDetailsFragment.class, instance -> {
        MapScreenLayers layers = new MapScreenLayers(map.ChartDetailsMapFactory.provideMap(instance).getMapViewConfiguration());
        ui.compose.saved.activities.ChartDetailsFragmentMembersInjector.injectChartDetailsViewModel(instance,
            new ui.compose.saved.activities.ChartDetailsViewModelFactory(layers.lineStore, lineStatsManagerProvider.get(),
                new LinePointDerivedDataCache(layers.lineData, LinePointDerivedDaoFactory.provideLinePointDerivedDao(cacheDatabaseProvider.get())),
                savedTabHelperProvider.get(), layers.lineData, activityChartBuilder.get(), unitPreferencesProvider.get()));
        ui.compose.saved.activities.ChartDetailsFragmentMembersInjector.injectMapOverlay(instance,
            new ui.map.ChartDetailsMapLineObserverFactory(layers.lineController, layers.styles));
        ui.compose.saved.activities.ChartDetailsFragmentMembersInjector.injectElevationChartData(instance, chartValueFormatter.get());
        ui.compose.saved.activities.ChartDetailsFragmentMembersInjector.injectChartSelection(instance, activityChartBuilder.get());
        ui.compose.saved.activities.ChartDetailsFragmentMembersInjector.injectElevationProfileHelper(instance,
            new ui.elevation.ElevationProfileChartFormatter(new app.coordinates.ElevationFormatter(layers.resources),
                new app.coordinates.DistanceFormatter(layers.resources)));
        ui.compose.saved.activities.ChartDetailsFragmentMembersInjector.injectElevationProfileObserver(instance,
            ui.map.ElevationProfileMapAnnotationObserverFactory.createElevationProfileMapAnnotationObserver(layers.annotationController));
        ui.compose.saved.activities.ChartDetailsFragmentMembersInjector.injectMapAnnotationObserver(instance, layers.annotationObserver());
        ui.compose.saved.activities.ChartDetailsFragmentMembersInjector.injectMapOverlayState(instance,
            layers.hostLifecycle(mapPickStoreProvider.get()));
        ui.compose.saved.activities.ChartDetailsFragmentMembersInjector.injectMapLineObserver(instance, layers.lineObserver());
        ui.compose.saved.activities.ChartDetailsFragmentMembersInjector.injectMapLines(instance, layers.mapLines);
        ui.compose.saved.activities.ChartDetailsFragmentMembersInjector.injectMapDisplayState(instance, newMapProjection.get());
        ui.compose.saved.activities.ChartDetailsFragmentMembersInjector.injectMapWaypoints(instance, layers.mapWaypoints);
        ui.compose.saved.activities.ChartDetailsFragmentMembersInjector.injectSavedTabHelper(instance, savedTabHelperProvider.get());
        ui.compose.saved.activities.ChartDetailsFragmentMembersInjector.injectMapSettings(instance, newMapSettingsFactory.get());
      });
      // A saved line's details: its map shows the one line and its points, its sheet the stats, the
      // elevation chart and the collections; one LineDetailsDependencies builds the view model both share.
      java.util.function.Supplier<ui.compose.saved.line.LineDetailsDependencies> lineDetailsDependencies = () -> {
        android.content.res.Resources resources = application.getResources();
        return new ui.compose.saved.line.LineDetailsDependencies(
            CollectionDatabaseModule.provideCollectionLineStore(collectionDatabaseProvider.get()), lineStatsManagerProvider.get(),
            savedTabHelperProvider.get(), lineDataStoreProvider.get(), navigationCapableDevicesHelperProvider.get(),
            new app.chart.ElevationChartBuilder(new app.chart.ElevationProfileUpdater(elevationServiceProvider.get(),
                new ui.elevation.ElevationProfileChartFormatter(new app.coordinates.ElevationFormatter(resources),
                    new app.coordinates.DistanceFormatter(resources)), resources),
                new app.formatting.PaceFormatter(), new app.coordinates.DistanceFormatter(resources),
                new app.formatting.SpeedUnitConverter(new SpeedFormatter(application)), new app.coordinates.DurationFormatter(resources),
                new app.coordinates.ElevationFormatter(resources), application),
            locationManagerProvider.get());
      };
      bind(ui.compose.saved.line.LineDetailsFragment.class, instance -> {
        MapScreenLayers layers = new MapScreenLayers(map.SavedLineDetailsMapFactory.provideMap(instance).getMapViewConfiguration());
        ui.compose.saved.line.LineDetailsFragmentBinder.setDetailsController(instance, new MapInsets(layers.resources));
        ui.compose.saved.line.LineDetailsFragmentBinder.setElevationObserver(instance,
            ui.map.ElevationProfileMapAnnotationObserverFactory.createElevationProfileMapAnnotationObserver(layers.annotationController));
        ui.compose.saved.line.LineDetailsFragmentBinder.setLineSettings(instance, lineDetailsDependencies.get());
        ui.compose.saved.line.LineDetailsFragmentBinder.setAnnotationObserver(instance, layers.annotationObserver());
        ui.compose.saved.line.LineDetailsFragmentBinder.setMapObserver(instance, layers.hostLifecycle(mapPickStoreProvider.get()));
        ui.compose.saved.line.LineDetailsFragmentBinder.setLineObserver(instance, layers.lineObserver());
        ui.compose.saved.line.LineDetailsFragmentBinder.setMapLinePoints(instance, layers.linePoints);
        ui.compose.saved.line.LineDetailsFragmentBinder.setMapLines(instance, layers.mapLines);
        ui.compose.saved.line.LineDetailsFragmentBinder.setMapGeometry(instance, tileSourceProvider.get());
        ui.compose.saved.line.LineDetailsFragmentBinder.setMapEngine(instance, newMapProjection.get());
        ui.compose.saved.line.LineDetailsFragmentBinder.setMapWaypoints(instance, layers.mapWaypoints);
        ui.compose.saved.line.LineDetailsFragmentBinder.setNavigationViewModel(instance, navigationMasterFragmentViewModelFactoryProvider.get());
        ui.compose.saved.line.LineDetailsFragmentBinder.setSavedTabHelper(instance, savedTabHelperProvider.get());
        ui.compose.saved.line.LineDetailsFragmentBinder.setMapSettings(instance, newMapSettingsFactory.get());
      });
      bind(ui.compose.saved.line.LineDetailsBottomSheetFragment.class, instance -> {
        android.content.res.Resources resources = application.getResources();
        ui.compose.saved.line.LineDetailsBottomSheetFragmentBinder.setLineDetails(instance, new app.formatting.UnitFormatter(
            new app.formatting.PaceFormatter(), new app.coordinates.ElevationFormatter(resources),
            new app.coordinates.DistanceFormatter(resources), new SpeedFormatter(application), resources, unitPreferencesProvider.get()));
        ui.compose.saved.line.LineDetailsBottomSheetFragmentBinder.setGpxFeature(instance, gpxFeatureProvider.get());
        ui.compose.saved.line.LineDetailsBottomSheetFragmentBinder.setLineSettings(instance, lineDetailsDependencies.get());
        ui.compose.saved.line.LineDetailsBottomSheetFragmentBinder.setLineSource(instance, unitPreferencesProvider.get());
      });
      // The map's pick sheet: the rows of what the map's pick store holds.
      bind(ui.map.pick.MapPickBottomSheetFragment.class, instance -> {
        android.content.res.Resources resources = application.getResources();
        app.coordinates.CoordinateFormatter coordinateFormatter = new app.coordinates.CoordinateFormatter(application,
            new geomath.UtmConverter(), new geomath.DatumConverter());
        ui.map.pick.MapPickBottomSheetFragmentInjector.injectFeaturesSource(instance, deviceFeaturesProvider.get());
        ui.map.pick.MapPickBottomSheetFragmentInjector.injectPreferences(instance, geolocationPreferencesProvider.get());
        ui.map.pick.MapPickBottomSheetFragmentInjector.injectPickController(instance, mapPickStoreProvider.get());
        ui.map.pick.MapPickBottomSheetFragmentInjector.injectViewModel(instance, new ui.map.pick.PickListItemBuilder(
            geolocationPreferencesProvider.get(), messagesDataSourceProvider.get(), coordinateFormatter,
            new app.coordinates.ElevationFormatter(resources)));
        ui.map.pick.MapPickBottomSheetFragmentInjector.injectListener(instance, new ui.map.pick.MapPickAdapter(coordinateFormatter,
            new ui.messages.threadslist.AddressChipFormatter(resources)));
        ui.map.pick.MapPickBottomSheetFragmentInjector.injectGeoProvider(instance, tileSourceProvider.get());
        ui.map.pick.MapPickBottomSheetFragmentInjector.injectNavigationManager(instance, navigationDelegateProvider.get());
        ui.map.pick.MapPickBottomSheetFragmentInjector.injectEventBus(instance,
            ResourcesProviderFactory.newInstance(resources, defaultRxPreferencesProvider.get()));
      });
      // The map settings' collection filters page (the collections and the unorganized data shown on the map).
      bind(ui.map.mapsettings.collectionfilters.CollectionFiltersFragment.class, instance -> {
        CollectionDatabase database = collectionDatabaseProvider.get();
        ui.map.mapsettings.collectionfilters.CollectionFiltersFragmentInjector.injectRepository(instance,
            CollectionFilterRepository_Factory.newCollectionFilterRepository(application.getResources(), getDataStore(),
                CollectionDatabaseModule.provideSyncControl(database), defaultRxPreferencesProvider.get()));
        ui.map.mapsettings.collectionfilters.CollectionFiltersFragmentInjector.injectEventBus(instance,
            new CollectionNameFormatter(application.getResources()));
        ui.map.mapsettings.collectionfilters.CollectionFiltersFragmentInjector.injectPreferences(instance,
            CollectionDatabaseModule.provideSyncControl(database));
      });
      // The map settings destination (its page stack) and its main page (map controls, location, automatic download).
      bind(ui.map.mapsettings.MapSettingsMasterFragment.class, instance -> {
        ui.map.mapsettings.MapSettingsMasterFragmentInjector.injectMapEngineNavigator(instance,
            new ui.settings.lines.LineDisplaySettingsRepositoryImpl(application.getResources(), defaultRxPreferencesProvider.get()));
        ui.map.mapsettings.MapSettingsMasterFragmentInjector.injectMapEngine(instance, newMapProjection.get());
        ui.map.mapsettings.MapSettingsMasterFragmentInjector.injectViewModel(instance, newMapSettingsFactory.get());
      });
      bind(ui.map.mapsettings.MapSettingsFragment.class, instance -> {
        CollectionDatabase database = collectionDatabaseProvider.get();
        ui.map.mapsettings.MapSettingsFragmentInjector.injectCollectionFilterRepository(instance,
            CollectionFilterRepository_Factory.newCollectionFilterRepository(application.getResources(), getDataStore(),
                CollectionDatabaseModule.provideSyncControl(database), defaultRxPreferencesProvider.get()));
        ui.map.mapsettings.MapSettingsFragmentInjector.injectPreferences(instance, CollectionDatabaseModule.provideExploreSyncDao(database));
        ui.map.mapsettings.MapSettingsFragmentInjector.injectDeviceFeaturesSource(instance, deviceFeaturesProvider.get());
        ui.map.mapsettings.MapSettingsFragmentInjector.injectMapEngineNavigator(instance,
            new ui.settings.lines.LineDisplaySettingsRepositoryImpl(application.getResources(), defaultRxPreferencesProvider.get()));
        ui.map.mapsettings.MapSettingsFragmentInjector.injectAutomaticDownloadRepository(instance, mapAutomaticDownloadSettingsProvider.get());
        ui.map.mapsettings.MapSettingsFragmentInjector.injectSettingsRepository(instance, mapSettingsRepositoryProvider.get());
        ui.map.mapsettings.MapSettingsFragmentInjector.injectMapEngine(instance, newMapProjection.get());
        ui.map.mapsettings.MapSettingsFragmentInjector.injectMapSettingsViewModel(instance, newMapSettingsFactory.get());
      });
      // The map settings' line display page (line names, distances, status, speed indicator; playback's line filter).
      Provider<collection.PlaybackManager> playbackManagerProvider = DoubleCheck.provider(() -> app.di3.PlaybackManagerFactory.providePlaybackManager(
          getDataStore(), lineDataStoreProvider.get(), new AnnotationIdRegistry(), CollectionDbToUiConverterFactory.createConverter(), new util.Schedulers()));
      bind(ui.map.mapsettings.linefilters.LineDisplaySettingsFragment.class, instance -> {
        ui.map.mapsettings.linefilters.LineDisplaySettingsFragmentInjector.injectLocationManager(instance, locationManagerProvider.get());
        ui.map.mapsettings.linefilters.LineDisplaySettingsFragmentInjector.injectMapEngine(instance, newMapProjection.get());
        ui.map.mapsettings.linefilters.LineDisplaySettingsFragmentInjector.injectViewModel(instance, newMapSettingsFactory.get());
        ui.map.mapsettings.linefilters.LineDisplaySettingsFragmentInjector.injectLineFilterRepository(instance,
            new ui.map.mapsettings.linefilters.LineDisplaySettingsViewModelFactory(
                app.di3.PlaybackLineFilterModule.providePlaybackLineFilter(playbackManagerProvider.get()), getDataStore(),
                new ui.settings.lines.LineDisplaySettingsRepositoryImpl(application.getResources(), defaultRxPreferencesProvider.get()),
                new SpeedFormatter(application), ResourcesProviderFactory.newInstance(application.getResources(), defaultRxPreferencesProvider.get()),
                application.getResources(), new CollectionItemModelFactory(new DateFormatter(application))));
      });
      // The map settings' maps page (map types as layers, a type's installed packages).
      bind(ui.map.mapsettings.maps.ManageMapsFragment.class, instance -> {
        ui.map.mapsettings.maps.ManageMapsFragmentInjector.injectApplication(instance, application);
        ui.map.mapsettings.maps.ManageMapsFragmentInjector.injectChinaMapModeSettings(instance,
            (ui.map.ChinaMapModeSettingsRepository) mapDataSourceProvider.get());
        ui.map.mapsettings.maps.ManageMapsFragmentInjector.injectAnalytics(instance, analyticsTrackerProvider.get());
        ui.map.mapsettings.maps.ManageMapsFragmentInjector.injectConnectionManager(instance, mapConnectionManagerProvider.get());
        ui.map.mapsettings.maps.ManageMapsFragmentInjector.injectDownloadManager(instance, mapDownloadManagerProvider.get());
        ui.map.mapsettings.maps.ManageMapsFragmentInjector.injectPrimaryMapEngine(instance, mapEngineProvider.get());
        ui.map.mapsettings.maps.ManageMapsFragmentInjector.injectSecondaryMapEngine(instance, mapEngineProvider.get());
        ui.map.mapsettings.maps.ManageMapsFragmentInjector.injectSettingsRepository(instance, mapSettingsRepositoryProvider.get());
        ui.map.mapsettings.maps.ManageMapsFragmentInjector.injectViewModel(instance, newMapSettingsFactory.get());
        ui.map.mapsettings.maps.ManageMapsFragmentInjector.injectMapEngine(instance, newMapProjection.get());
        ui.map.mapsettings.maps.ManageMapsFragmentInjector.injectPreloadedMapsListener(instance,
            new PreloadedMapsWorker.WorkScheduler(workManagerProvider.get()));
      });
      // A saved line's playback (the nav graph's playback destination): the playback manager above plays the lines that the
      // screen loads; its view model steps it and its line observer draws the played part on the screen's map.
      bind(ui.collection.playback.PlaybackFragment.class, instance -> {
        MapScreenLayers layers = new MapScreenLayers(map.PlaybackMapFactory.provideMap(instance).getMapViewConfiguration());
        collection.PlaybackManager playbackManager = playbackManagerProvider.get();
        ui.collection.playback.PlaybackFragmentMembersInjector.injectActivityState(instance, new ui.details.MapInsets(layers.resources));
        ui.collection.playback.PlaybackFragmentMembersInjector.injectAnalytics(instance, analyticsTrackerProvider.get());
        ui.collection.playback.PlaybackFragmentMembersInjector.injectMapAnnotationController(instance, layers.annotationController);
        ui.collection.playback.PlaybackFragmentMembersInjector.injectMapAnnotationHelper(instance, layers.mapDataSource);
        ui.collection.playback.PlaybackFragmentMembersInjector.injectMapOverlayState(instance, layers.hostLifecycle(new ui.map.pick.MapPickStore()));
        ui.collection.playback.PlaybackFragmentMembersInjector.injectMapDisplayState(instance, newMapProjection.get());
        ui.collection.playback.PlaybackFragmentMembersInjector.injectPlaybackLineObserver(instance,
            ui.collection.playback.PlaybackLineObserverProvider.newPlaybackLineObserver(playbackManager, layers.styles, layers.lineController,
                new util.Schedulers(), layers.annotationController, new MapAssetStatePoints(layers.lineData, layers.annotationIds,
                    layers.database.getHuntCollectionDao(), layers.lineSettings, layers.configuration), layers.lineSettings, layers.assetLabels,
                    new markers.AssetLabelDistanceFormatter() { }));
        ui.collection.playback.PlaybackFragmentMembersInjector.injectMapSettings(instance, newMapSettingsFactory.get());
        ui.collection.playback.PlaybackFragmentMembersInjector.injectPlaybackState(instance, new ui.collection.playback.PlaybackViewModelFactory(
            playbackManager, new util.Schedulers(), layers.dateFormatter, new DurationFormatter(layers.resources), layers.resources));
      });
      // The map help pages (the map types and each type's description), their images from the image service.
      Provider<ui.map.help.MapHelpImageService> mapHelpImageServiceProvider = () -> new ui.map.help.MapHelpImageService(
          new app.azure.AzureImageService.AzureImageServiceFactory(errorParserProvider.get(), httpClientProvider.get()),
          application.getResources(), picassoProvider.get());
      bind(ui.map.help.MapHelpFragment.class, instance -> {
        ui.map.help.MapHelpFragmentInjector.injectImageService(instance, mapHelpImageServiceProvider.get());
        ui.map.help.MapHelpFragmentInjector.injectHelpContent(instance, new ui.map.help.MapHelpStrings(application.getResources()));
        ui.map.help.MapHelpFragmentInjector.injectPicasso(instance, picassoProvider.get());
      });
      bind(ui.map.help.MapHelpInfoFragment.class, instance -> {
        ui.map.help.MapHelpInfoFragmentInjector.injectImageService(instance, mapHelpImageServiceProvider.get());
        ui.map.help.MapHelpInfoFragmentInjector.injectHelpContent(instance, new ui.map.help.MapHelpStrings(application.getResources()));
        ui.map.help.MapHelpInfoFragmentInjector.injectPicasso(instance, picassoProvider.get());
      });
      // The map download screen (maps of a region, updates, downloads in progress).
      bind(ui.map.download.MapDownloadFragment.class, instance -> {
        ui.map.download.MapDownloadFragmentInjector.injectApplication(instance, application);
        ui.map.download.MapDownloadFragmentInjector.injectDownloadManager(instance, mapDownloadManagerProvider.get());
        ui.map.download.MapDownloadFragmentInjector.injectGeoProvider(instance, tileSourceProvider.get());
        ui.map.download.MapDownloadFragmentInjector.injectSettingsRepository(instance, mapSettingsRepositoryProvider.get());
        ui.map.download.MapDownloadFragmentInjector.injectNetworkObserver(instance, networkConnectionObserverProvider.get());
      });
      // Its region page (a web map; the next button opens the screen for the area shown).
      bind(ui.map.download.SelectRegionFragment.class, instance -> {
        ui.map.download.SelectRegionFragmentInjector.injectCallback(instance, ObjectWatchers.getReporter());
        ui.map.download.SelectRegionFragmentInjector.injectDownloadManager(instance, mapDownloadManagerProvider.get());
      });
      bind(ErrorFragment.class, instance -> { });
      bind(RegionFragment.class, instance -> { });
      bind(VerificationFragment.class, instance -> { });
      bind(ChinaMapsModeActivity.class, instance -> {
        ChinaMapsModeActivityInjector.injectMapState(instance, ChinaMapModeDependencyFactory.newInstance(defaultRxPreferencesProvider.get()));
        ChinaMapsModeActivityInjector.injectUpdateCallback(instance, UpdateSchedulerProvider.provideUpdateScheduler(workManagerProvider.get()));
      });
    }


    private static <T> Provider<T> pending(String type, String reason) {
      return () -> {
        throw new IllegalStateException(type + " is not in the build yet (" + reason + ")");
      };
    }

    @SuppressWarnings("unchecked")
    private <T> void bind(Class<T> type, MembersInjector<T> injector) {
      injectors.put(type, (MembersInjector<Object>) injector);
    }

    @Override
    public Context getContext() {
      return application;
    }

    @Override
    public CollectionFileOpener collectionFileOpener() {
      return GpxExportModule.GpxExportFactory.createGpxExportFeature(new CollectionFileOpener.Dependencies() {
        @Override
        public ServiceProvider getScheduler() {
          return assetTrackingDatabaseProvider.get().trackedDeviceLocationDao();
        }

        @Override
        public Context getContext() {
          return application;
        }

        @Override
        public CollectionLineStore getCollectionLineStore() {
          return CollectionDatabaseModule.provideCollectionLineStore(collectionDatabaseProvider.get());
        }

        @Override
        public TrackedDeviceDao getTrackedDeviceDao() {
          return assetTrackingDatabaseProvider.get().trackedDeviceDao();
        }

        @Override
        public LineDataStore getLineDataStore() {
          return lineDataStoreProvider.get();
        }
      });
    }

    @Override
    public CollectionWriteDao getCollectionWriteDao() {
      return CollectionDatabaseModule.provideCollectionWriteDao(collectionDatabaseProvider.get());
    }

    @Override
    public CollectionLineStore getDataStore() {
      return CollectionDatabaseModule.provideCollectionLineStore(collectionDatabaseProvider.get());
    }

    @Override
    public AnalyticsEventTracker getAnalyticsTracker() {
      return analyticsTrackerProvider.get();
    }

    @Override
    public AppSettings getAppSettings() {
      return appSettingsProvider.get();
    }

    @Override
    public ImportExportRepository getImportDao() {
      return collectionDatabaseProvider.get();
    }

    @Override
    public LineDataStore getLibraryData() {
      return lineDataStoreProvider.get();
    }

    @Override
    public TransactionDao getTransactionDao() {
      return CollectionDatabaseModule.provideTransactionDao(collectionDatabaseProvider.get());
    }

    @Override
    public DownloadsDatabase getDownloadsDatabase() {
      return downloadsDatabaseProvider.get();
    }

    @Override
    public void inject(Object instance) {
      MembersInjector<Object> injector = injectors.get(instance.getClass());
      if (injector == null) {
        throw new IllegalArgumentException("No injector bound for " + instance.getClass().getName());
      }
      injector.injectMembers(instance);
    }
  }
}
