/*
 * Supplies Dagger with a DownloadPackageFinalizer. Each get() reads a DownloadsDatabase, a Fetch
 * download service, the map files manager and a PreloadedMapsManager from four providers. It then
 * lets the module method build the finalizer and rejects a null result. The class name speaks of a
 * coordinator, but get() and provideDownloadCoordinator both return a DownloadPackageFinalizer.
 */
package map.download;

import com.garmin.mapengine.MapFilesManager;

import com.tonyodev.fetch2.Fetch;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import map.preloadedmaps.PreloadedMapsManager;

public final class MapDownloadCoordinatorFactory implements Factory<DownloadPackageFinalizer> {
    public final Provider databaseProvider;

    /**
     * Must yield a Fetch instance, the type ExploreDownloadServiceFactory produces.
     */
    public final Provider downloadServiceProvider;

    public final Provider mapFilesManagerProvider;

    /**
     * Must yield a PreloadedMapsManager, the type PreloadedMapsManagerFactory builds.
     */
    public final Provider preloadedMapsProvider;

    public MapDownloadCoordinatorFactory(Provider databaseProvider,
            Provider downloadServiceProvider,
            Provider mapFilesManagerProvider,
            Provider preloadedMapsProvider) {
        this.databaseProvider = databaseProvider;
        this.downloadServiceProvider = downloadServiceProvider;
        this.mapFilesManagerProvider = mapFilesManagerProvider;
        this.preloadedMapsProvider = preloadedMapsProvider;
    }

    public static MapDownloadCoordinatorFactory create(
            Provider databaseProvider,
            Provider downloadServiceProvider,
            Provider mapFilesManagerProvider,
            Provider preloadedMapsProvider) {
        return new MapDownloadCoordinatorFactory(databaseProvider, downloadServiceProvider, mapFilesManagerProvider, preloadedMapsProvider);
    }

    public static DownloadPackageFinalizer provideDownloadCoordinator(
            DownloadsDatabase database, Fetch downloadService,
            MapFilesManager mapFilesManager, PreloadedMapsManager preloadedMapsManager) {
        // checkNotNullFromProvides throws NullPointerException when the module returns null, so
        // this method never returns null.
        return Preconditions.checkNotNullFromProvides(ExploreFetchModule.Companion.provideDownloadPackageFinalizer(
                database, downloadService, mapFilesManager, preloadedMapsManager));
    }

    @Override
    public DownloadPackageFinalizer get() {
        return provideDownloadCoordinator((DownloadsDatabase) databaseProvider.get(), (Fetch) downloadServiceProvider.get(), (MapFilesManager) mapFilesManagerProvider.get(), (PreloadedMapsManager) preloadedMapsProvider.get());
    }
}
