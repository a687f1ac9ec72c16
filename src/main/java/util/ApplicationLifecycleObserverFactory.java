/*
 * Dagger factory that builds an ApplicationLifecycleObserver from a MapAutomaticDownloadManager,
 * an ExploreServiceCompat and a GcmCacheDevicesDao. get() pulls one value from each provider and
 * passes them through provideObserver, so every call yields a new observer.
 */
package util;

import com.garmin.device.pairing.database.GcmCacheDevicesDao;

import dagger.internal.Factory;

import map.automatic.MapAutomaticDownloadManager;

import javax.inject.Provider;

import services.ExploreServiceCompat;

public final class ApplicationLifecycleObserverFactory implements Factory<ApplicationLifecycleObserver> {
    public final Provider compatProvider;
    public final Provider daoProvider;
    public final Provider managerProvider;

    /**
     * Arguments arrive as manager, compat, dao, matching provideObserver's order; because Provider
     * is raw, a mixed-up order compiles but fails with ClassCastException in get().
     */
    public ApplicationLifecycleObserverFactory(Provider mapAutomaticDownloadManagerProvider, Provider exploreServiceCompatProvider, Provider gcmCacheDevicesDaoProvider) {
        this.managerProvider = mapAutomaticDownloadManagerProvider;
        this.compatProvider = exploreServiceCompatProvider;
        this.daoProvider = gcmCacheDevicesDaoProvider;
    }

    public static ApplicationLifecycleObserverFactory create(Provider mapAutomaticDownloadManager, Provider exploreServiceCompat, Provider gcmCacheDevicesDao) {
        return new ApplicationLifecycleObserverFactory(mapAutomaticDownloadManager, exploreServiceCompat, gcmCacheDevicesDao);
    }

    /**
     * Static path for callers that already hold the three dependencies and need no providers.
     */
    public static ApplicationLifecycleObserver provideObserver(MapAutomaticDownloadManager mapAutomaticDownloadManager, ExploreServiceCompat exploreServiceCompat, GcmCacheDevicesDao gcmCacheDevicesDao) {
        return new ApplicationLifecycleObserver(mapAutomaticDownloadManager, exploreServiceCompat, gcmCacheDevicesDao);
    }

    @Override
    public ApplicationLifecycleObserver get() {
        // Providers are queried in manager, compat, dao order on each call.
        return provideObserver((MapAutomaticDownloadManager) this.managerProvider.get(), (ExploreServiceCompat) this.compatProvider.get(), (GcmCacheDevicesDao) this.daoProvider.get());
    }
}
