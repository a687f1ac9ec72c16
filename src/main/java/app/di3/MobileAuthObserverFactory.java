/*
 * Supplies a MobileAuthLifecycleObserver to Dagger, built by
 * AccountModule.createMobileAuthLifecycleObserver from eight dependencies. They are a Context, the
 * device sync service, a library web-sync canceller, a web-sync scheduler, the map download
 * manager, an access-token retriever, the OAuth client-id store and ChinaFeatures. The constructor
 * keeps one provider per dependency. get() resolves all eight and passes them to the static
 * provide method, which forwards them in the same order. No observer is kept, so every get()
 * builds a new one from freshly read providers.
 */
package app.di3;

import android.content.Context;

import authentication.MobileAuthLifecycleObserver;

import com.garmin.account.AccountManager;
import com.garmin.account.network.OAuthClientIdDataStore;
import com.garmin.explore.sync.library.device.DeviceSyncService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import map.download.ExploreMapDownloadManager;

import providers.ChinaFeatures;

import sync.InreachWebSyncWorker;
import sync.LibraryWebSyncWorker;

public final class MobileAuthObserverFactory implements Factory<MobileAuthLifecycleObserver> {
    /**
     * There is one Provider per argument of the module method, declared in the same order as that
     * method's parameters.
     */
    public final Provider<Context> contextProvider;
    public final Provider<DeviceSyncService> deviceSyncServiceProvider;
    public final Provider<LibraryWebSyncWorker.Canceller> libraryWebSyncCancellerProvider;
    public final Provider<InreachWebSyncWorker.Scheduler> inreachWebSyncSchedulerProvider;
    public final Provider<ExploreMapDownloadManager> exploreMapDownloadManagerProvider;
    public final Provider<AccountManager.ExploreAccessTokenRetriever> exploreAccessTokenRetrieverProvider;
    public final Provider<OAuthClientIdDataStore> oAuthClientIdDataStoreProvider;
    public final Provider<ChinaFeatures> chinaFeaturesProvider;

    /**
     * Only stores the providers and calls none of them, so constructing the factory creates no
     * dependency.
     */
    public MobileAuthObserverFactory(Provider<Context> contextProvider, Provider<DeviceSyncService> deviceSyncServiceProvider, Provider<LibraryWebSyncWorker.Canceller> libraryWebSyncCancellerProvider, Provider<InreachWebSyncWorker.Scheduler> inreachWebSyncSchedulerProvider, Provider<ExploreMapDownloadManager> exploreMapDownloadManagerProvider, Provider<AccountManager.ExploreAccessTokenRetriever> exploreAccessTokenRetrieverProvider, Provider<OAuthClientIdDataStore> oAuthClientIdDataStoreProvider, Provider<ChinaFeatures> chinaFeaturesProvider) {
        this.contextProvider = contextProvider;
        this.deviceSyncServiceProvider = deviceSyncServiceProvider;
        this.libraryWebSyncCancellerProvider = libraryWebSyncCancellerProvider;
        this.inreachWebSyncSchedulerProvider = inreachWebSyncSchedulerProvider;
        this.exploreMapDownloadManagerProvider = exploreMapDownloadManagerProvider;
        this.exploreAccessTokenRetrieverProvider = exploreAccessTokenRetrieverProvider;
        this.oAuthClientIdDataStoreProvider = oAuthClientIdDataStoreProvider;
        this.chinaFeaturesProvider = chinaFeaturesProvider;
    }

    /**
     * Only wraps the eight providers in a new factory. Nothing is resolved until get() runs.
     */
    public static MobileAuthObserverFactory create(
            Provider<Context> contextProvider,
            Provider<DeviceSyncService> deviceSyncServiceProvider,
            Provider<LibraryWebSyncWorker.Canceller> libraryWebSyncCancellerProvider,
            Provider<InreachWebSyncWorker.Scheduler> inreachWebSyncSchedulerProvider,
            Provider<ExploreMapDownloadManager> exploreMapDownloadManagerProvider,
            Provider<AccountManager.ExploreAccessTokenRetriever> exploreAccessTokenRetrieverProvider,
            Provider<OAuthClientIdDataStore> oAuthClientIdDataStoreProvider,
            Provider<ChinaFeatures> chinaFeaturesProvider) {
        return new MobileAuthObserverFactory(
                contextProvider, deviceSyncServiceProvider, libraryWebSyncCancellerProvider, inreachWebSyncSchedulerProvider,
                exploreMapDownloadManagerProvider, exploreAccessTokenRetrieverProvider, oAuthClientIdDataStoreProvider, chinaFeaturesProvider);
    }

    /**
     * Takes resolved instances and passes them straight through. If AccountModule returns null,
     * checkNotNullFromProvides throws a NullPointerException rather than handing null to the
     * caller.
     */
    public static MobileAuthLifecycleObserver provideMobileAuthObserver(
            Context context,
            DeviceSyncService deviceSyncService,
            LibraryWebSyncWorker.Canceller libraryWebSyncCanceller,
            InreachWebSyncWorker.Scheduler inreachWebSyncScheduler,
            ExploreMapDownloadManager exploreMapDownloadManager,
            AccountManager.ExploreAccessTokenRetriever exploreAccessTokenRetriever,
            OAuthClientIdDataStore oAuthClientIdDataStore,
            ChinaFeatures chinaFeatures) {
        return Preconditions.checkNotNullFromProvides(AccountModule.createMobileAuthLifecycleObserver(context, deviceSyncService, libraryWebSyncCanceller, inreachWebSyncScheduler, exploreMapDownloadManager, exploreAccessTokenRetriever, oAuthClientIdDataStore, chinaFeatures));
    }

    @Override // javax.inject.Provider
    public MobileAuthLifecycleObserver get() {
        // All eight providers are queried on every call, in parameter order. Two get() calls
        // therefore give two separately built observers.
        return provideMobileAuthObserver(
                this.contextProvider.get(),
                this.deviceSyncServiceProvider.get(),
                this.libraryWebSyncCancellerProvider.get(),
                this.inreachWebSyncSchedulerProvider.get(),
                this.exploreMapDownloadManagerProvider.get(),
                this.exploreAccessTokenRetrieverProvider.get(),
                this.oAuthClientIdDataStoreProvider.get(),
                this.chinaFeaturesProvider.get());
    }
}
