package map.download;

import com.garmin.mapengine.MapFilesManager;

import download.events.ExploreFetch;

import jg.a_2;

import kf.e_2;
import kf.h_2;

import map.preloadedmaps.PreloadedMapsManager;

/**
 * Yields a DownloadPackageFinalizer, built by ExploreFetchModule from the downloads database, the
 * download service, the map files manager and the preloaded maps manager.
 */
public final class MapDownloadCoordinatorFactory implements e_2 {
    public final a_2 databaseProvider;

    public final a_2 downloadServiceProvider;

    public final a_2 mapFilesManagerProvider;

    public final a_2 preloadedMapsProvider;

    public MapDownloadCoordinatorFactory(a_2 databaseProvider,
            a_2 downloadServiceProvider,
            a_2 mapFilesManagerProvider,
            a_2 preloadedMapsProvider) {
        this.databaseProvider = databaseProvider;
        this.downloadServiceProvider = downloadServiceProvider;
        this.mapFilesManagerProvider = mapFilesManagerProvider;
        this.preloadedMapsProvider = preloadedMapsProvider;
    }

    public static MapDownloadCoordinatorFactory create(
            a_2 databaseProvider,
            a_2 downloadServiceProvider,
            a_2 mapFilesManagerProvider,
            a_2 preloadedMapsProvider) {
        return new MapDownloadCoordinatorFactory(databaseProvider, downloadServiceProvider, mapFilesManagerProvider, preloadedMapsProvider);
    }

    /**
     * Takes the same four inputs in the same order as the module method. The fields all share one
     * type, so a reordering in create or the constructor compiles and only fails at the casts in
     * get().
     */
    public static DownloadPackageFinalizer provideDownloadCoordinator(
            DownloadsDatabase database, ExploreFetch downloadService,
            MapFilesManager mapFilesManager, PreloadedMapsManager preloadedMapsManager) {
        return (DownloadPackageFinalizer) h_2.f(ExploreFetchModule.Companion.provideDownloadPackageFinalizer(
                database, downloadService, mapFilesManager, preloadedMapsManager));
    }

    @Override
    public DownloadPackageFinalizer get() {
        return provideDownloadCoordinator((DownloadsDatabase) databaseProvider.get(), (ExploreFetch) downloadServiceProvider.get(), (MapFilesManager) mapFilesManagerProvider.get(), (PreloadedMapsManager) preloadedMapsProvider.get());
    }
}
