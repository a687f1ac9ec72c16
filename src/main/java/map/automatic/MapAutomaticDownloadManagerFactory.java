/*
 * Builds MapAutomaticDownloadManager instances for Dagger. create() stores four providers. Each
 * get() pulls one value from every provider, casts it to the type the manager's constructor needs
 * and hands the values to newMapAutomaticDownloadManager, which can also be called directly with
 * ready values.
 */
package map.automatic;

import android.content.res.Resources;

import javax.inject.Provider;

import dagger.internal.Factory;

import map.download.ExploreMapDownloadManager;

import util.CoroutineDispatcherProvider;
import util.NetworkConnectionObserver;

public final class MapAutomaticDownloadManagerFactory implements Factory {
    public final Provider connectionObserverProvider;

    public final Provider dispatcherProvider;

    public final Provider managerProvider;

    public final Provider resourcesProvider;

    /**
     * Parameter order differs from field declaration order. Every parameter is a raw Provider, so
     * swapping two still compiles and only fails as a ClassCastException inside get().
     */
    public MapAutomaticDownloadManagerFactory(Provider managerProvider,
            Provider connectionObserverProvider,
            Provider dispatcherProvider,
            Provider resourcesProvider) {
        this.managerProvider = managerProvider;
        this.connectionObserverProvider = connectionObserverProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.resourcesProvider = resourcesProvider;
    }

    public static MapAutomaticDownloadManagerFactory create(
            Provider managerProvider,
            Provider connectionObserverProvider,
            Provider dispatcherProvider,
            Provider resourcesProvider) {
        return new MapAutomaticDownloadManagerFactory(managerProvider, connectionObserverProvider, dispatcherProvider, resourcesProvider);
    }

    public static MapAutomaticDownloadManager newMapAutomaticDownloadManager(
            ExploreMapDownloadManager manager, NetworkConnectionObserver connectionObserver,
            CoroutineDispatcherProvider dispatcher, Resources resources) {
        return new MapAutomaticDownloadManager(manager, connectionObserver, dispatcher, resources);
    }

    @Override
    public MapAutomaticDownloadManager get() {
        // Providers are read in constructor order, one get() each per call, and
        // newMapAutomaticDownloadManager uses new, so every call builds a separate manager.
        return newMapAutomaticDownloadManager((ExploreMapDownloadManager) managerProvider.get(), (NetworkConnectionObserver) connectionObserverProvider.get(), (CoroutineDispatcherProvider) dispatcherProvider.get(), (Resources) resourcesProvider.get());
    }
}
