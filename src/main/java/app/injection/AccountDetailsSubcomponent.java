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
import app.di3.InjectingWorkerFactory;
import app.di3.MapRepositoryFactory;
import app.di3.PreferencesModule2;
import app.di3.WorkManagerFactory;
import app.di3.WorkerFactory2;
import com.garmin.analytics.AnalyticsTracker;
import com.garmin.analytics.AnalyticsTracker2;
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
    private final Map<Class<?>, Provider<WorkerFactory2>> workerFactories = new HashMap<>();

    private final Provider<Context> contextProvider;

    /** WorkManager, set up with the worker factories below; the application's injector takes it. */
    final Provider<WorkManager> workManagerProvider;

    private final Provider<AnalyticsTracker2> analyticsTrackerProvider;

    /** The crash reporter (AnalyticsModule), with the app's privacy advocate; the application starts it. */
    private final Provider<AnalyticsTracker> crashReporterProvider;

    /** The app store pages (Google Play); FeedbackManager, HelpActivity and AppInfoFragment take it. */
    private final Provider<AppStoreIntents> appStoreIntentsProvider;

    /** The library's collection database (the collection store) and the asset tracking database, one each. */
    private final Provider<CollectionDatabase> collectionDatabaseProvider;

    private final Provider<RoomDaos> assetTrackingDatabaseProvider;

    /** The library's line data files (LineDataStoreFactory.createStore). */
    private final Provider<LineDataStore> lineDataStoreProvider;

    /** The app's settings, over the default preferences (PreferencesModule2's default RxSharedPreferences). */
    private final Provider<AppSettings> appSettingsProvider;

    AppComponentImpl(Application application) {
      this.application = application;
      this.contextProvider = InstanceFactory.<Context>create(application);
      this.workManagerProvider = DoubleCheck.provider(WorkManagerFactory.create(contextProvider,
          () -> new InjectingWorkerFactory(workerFactories)));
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
      this.lineDataStoreProvider = DoubleCheck.provider(
          () -> new LineDataStoreFactory(new AndroidPlatformFileHelper(application)).createStore());
      this.appSettingsProvider = DoubleCheck.provider(() -> {
        RxSharedPreferences preferences = PreferencesModule2.Companion.provideDefaultRxPreferences(
            PreferencesModule2.Companion.provideDefaultSharedPreferences(application));
        return new AppSettings(application.getResources(), preferences, new CollectionSortSettings(preferences));
      });

      // The map files: the import state and the storage folder are one each for the app, as is the
      // map-download database that records the preloaded maps.
      Provider<MapDirectorySettings> mapDirectorySettingsProvider = MapRepositoryFactory.create(
          () -> PreferencesModule2.Companion.provideImportMapDirectoryRxPreferences(
              PreferencesModule2.Companion.provideImportMapDirectoryPreferences(application)));
      Provider<ImportStateHolder> importStateProvider = DoubleCheck.provider(
          () -> new ImportMapsController(mapDirectorySettingsProvider.get()));
      Provider<MapFilesManager> mapFilesManagerProvider = DoubleCheck.provider(
          () -> new MapFilesManager(application, importStateProvider.get()));
      Provider<DownloadsDatabase> downloadsDatabaseProvider = DoubleCheck.provider(() -> {
        MapDownloadDatabase database =
            Room.databaseBuilder(application, MapDownloadDatabase.class, "map_download.db").build();
        return new DownloadsDatabase(database.getMapDownloadDao(), database.getDownloadDao(), database);
      });
      Provider<MapFeatureSettings> mapFeatureSettingsProvider = DisplayUnitsFactory.create(
          () -> PreferencesModule2.Companion.provideMbTesterRxPreferences(
              PreferencesModule2.Companion.provideMbTesterPreferences(application)),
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
    public AnalyticsTracker2 getAnalyticsTracker() {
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
    public void inject(Object instance) {
      MembersInjector<Object> injector = injectors.get(instance.getClass());
      if (injector == null) {
        throw new IllegalArgumentException("No injector bound for " + instance.getClass().getName());
      }
      injector.injectMembers(instance);
    }
  }
}
