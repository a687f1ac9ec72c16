/*
 * Builds ExploreMapDownloadManager instances for Dagger from fourteen providers. get() reads each
 * provider once, in constructor order, casts every value to the manager's constructor type and
 * passes the values on through newExploreMapDownloadManager. Some inputs are types built by other
 * factories in this package, such as DownloadsDatabase and MapDownloadFilter. The resulting
 * manager is in turn a constructor input of MapAutomaticDownloadManager.
 */
package map.download;

import android.content.Context;

import com.garmin.account.AccountManager;
import com.garmin.mapengine.MapEngine;
import com.garmin.mapengine.MapFilesManager;
import com.garmin.mapengine.SharedState;

import geolocation.CountryProviders;
import geolocation.WhereAmIUpdateWorker;

import javax.inject.Provider;

import dagger.internal.Factory;

import map.automatic.MapAutomaticDownloadSettingsRepository;

import mapdownload.MapDownloadRepository;

import ui.map.MapSettingsRepository;

import util.CoroutineDispatcherProvider;
import util.MapFeatureSettings;

/**
 * Implements raw Factory, so code holding it as a plain Provider sees get() return Object. The
 * ExploreMapDownloadManager return type only helps callers that hold this concrete class.
 */
public final class ExploreMapDownloadManagerFactory implements Factory {
    public final Provider automaticDownloadSettingsRepositoryProvider;

    public final Provider countryProvidersProvider;

    public final Provider contextProvider;

    /**
     * Must yield a DownloadsDatabase; get() casts to that type.
     */
    public final Provider databaseProvider;

    /**
     * Must yield a MapDownloadFilter, the type MapDownloadFilterFactory builds.
     */
    public final Provider filterProvider;

    /**
     * Yields a MapDownloadRepository.Factory, not a repository; the manager receives the factory
     * itself.
     */
    public final Provider mapDownloadRepositoryFactoryProvider;

    public final Provider mapEngineProvider;

    public final Provider mapFeatureSettingsProvider;

    public final Provider mapFilesManagerProvider;

    public final Provider mapSettingsRepositoryProvider;

    /**
     * Must yield an AccountManager.ExploreAccessTokenRetriever; get() casts to that type.
     */
    public final Provider tokenRetrieverProvider;

    /**
     * Must yield a CoroutineDispatcherProvider, passed as the manager's dispatcher argument.
     */
    public final Provider dispatcherProvider;

    /**
     * Despite its name, this provider must yield a SharedState; get() casts its value to that
     * type.
     */
    public final Provider engineHelperProvider;

    /**
     * Must yield a WhereAmIUpdateWorker.Scheduler, passed to the manager as its
     * whereAmIUpdateWorkerScheduler argument.
     */
    public final Provider whereAmIProvider;

    /**
     * The fourteen parameters follow the manager's constructor order, not the field declaration
     * order. All are raw Provider, so passing two in the wrong slots still compiles and only fails
     * as a ClassCastException when get() runs.
     */
    public ExploreMapDownloadManagerFactory(Provider contextProvider,
            Provider mapDownloadRepositoryFactoryProvider,
            Provider databaseProvider,
            Provider mapFilesManagerProvider,
            Provider engineHelperProvider, Provider mapEngineProvider,
            Provider filterProvider,
            Provider countryProvidersProvider,
            Provider whereAmIProvider,
            Provider mapSettingsRepositoryProvider,
            Provider tokenRetrieverProvider,
            Provider automaticDownloadSettingsRepositoryProvider,
            Provider dispatcherProvider,
            Provider mapFeatureSettingsProvider) {
        this.contextProvider = contextProvider;
        this.mapDownloadRepositoryFactoryProvider = mapDownloadRepositoryFactoryProvider;
        this.databaseProvider = databaseProvider;
        this.mapFilesManagerProvider = mapFilesManagerProvider;
        this.engineHelperProvider = engineHelperProvider;
        this.mapEngineProvider = mapEngineProvider;
        this.filterProvider = filterProvider;
        this.countryProvidersProvider = countryProvidersProvider;
        this.whereAmIProvider = whereAmIProvider;
        this.mapSettingsRepositoryProvider = mapSettingsRepositoryProvider;
        this.tokenRetrieverProvider = tokenRetrieverProvider;
        this.automaticDownloadSettingsRepositoryProvider = automaticDownloadSettingsRepositoryProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.mapFeatureSettingsProvider = mapFeatureSettingsProvider;
    }

    public static ExploreMapDownloadManagerFactory create(Provider contextProvider,
            Provider mapDownloadRepositoryFactoryProvider,
            Provider databaseProvider,
            Provider mapFilesManagerProvider,
            Provider engineHelperProvider, Provider mapEngineProvider,
            Provider filterProvider,
            Provider countryProvidersProvider,
            Provider whereAmIProvider,
            Provider mapSettingsRepositoryProvider,
            Provider tokenRetrieverProvider,
            Provider automaticDownloadSettingsRepositoryProvider,
            Provider dispatcherProvider,
            Provider mapFeatureSettingsProvider) {
        return new ExploreMapDownloadManagerFactory(contextProvider, mapDownloadRepositoryFactoryProvider, databaseProvider, mapFilesManagerProvider, engineHelperProvider, mapEngineProvider, filterProvider, countryProvidersProvider, whereAmIProvider, mapSettingsRepositoryProvider, tokenRetrieverProvider, automaticDownloadSettingsRepositoryProvider, dispatcherProvider, mapFeatureSettingsProvider);
    }

    /**
     * Direct entry point for callers that already hold the values; each call constructs a new
     * manager.
     */
    public static ExploreMapDownloadManager newExploreMapDownloadManager(Context context,
            MapDownloadRepository.Factory mapDownloadRepositoryFactory,
            DownloadsDatabase database, MapFilesManager mapFilesManager,
            SharedState engineHelper, MapEngine mapEngine, MapDownloadFilter filter,
            CountryProviders countryProviders, WhereAmIUpdateWorker.Scheduler whereAmIUpdateWorkerScheduler,
            MapSettingsRepository mapSettingsRepository,
            AccountManager.ExploreAccessTokenRetriever tokenRetriever,
            MapAutomaticDownloadSettingsRepository automaticDownloadSettingsRepository,
            CoroutineDispatcherProvider dispatcher, MapFeatureSettings mapFeatureSettings) {
        return new ExploreMapDownloadManager(context, mapDownloadRepositoryFactory, database, mapFilesManager, engineHelper, mapEngine, filter, countryProviders, whereAmIUpdateWorkerScheduler, mapSettingsRepository, tokenRetriever, automaticDownloadSettingsRepository, dispatcher, mapFeatureSettings);
    }

    @Override
    public ExploreMapDownloadManager get() {
        // The casts follow the argument order of newExploreMapDownloadManager, so reordering
        // parameters there needs the same change here and in the constructor.
        return newExploreMapDownloadManager((Context) contextProvider.get(), (MapDownloadRepository.Factory) mapDownloadRepositoryFactoryProvider.get(), (DownloadsDatabase) databaseProvider.get(), (MapFilesManager) mapFilesManagerProvider.get(), (SharedState) engineHelperProvider.get(), (MapEngine) mapEngineProvider.get(), (MapDownloadFilter) filterProvider.get(), (CountryProviders) countryProvidersProvider.get(), (WhereAmIUpdateWorker.Scheduler) whereAmIProvider.get(), (MapSettingsRepository) mapSettingsRepositoryProvider.get(), (AccountManager.ExploreAccessTokenRetriever) tokenRetrieverProvider.get(), (MapAutomaticDownloadSettingsRepository) automaticDownloadSettingsRepositoryProvider.get(), (CoroutineDispatcherProvider) dispatcherProvider.get(), (MapFeatureSettings) mapFeatureSettingsProvider.get());
    }
}
