/*
 * Supplies Dagger with PreloadedMapsManager instances, each built on get() from the map files
 * manager and DownloadsDatabase its two providers yield.
 */
package map.preloadedmaps;

import com.garmin.mapengine.MapFilesManager;

import javax.inject.Provider;

import dagger.internal.Factory;

import map.download.DownloadsDatabase;

public final class PreloadedMapsManagerFactory implements Factory {
    public final Provider databaseProvider;

    public final Provider mapFilesManagerProvider;

    /**
     * Takes the map files provider first, the reverse of the field declaration order. Both are raw
     * Provider, so swapping them still compiles and fails only as a ClassCastException in get().
     */
    public PreloadedMapsManagerFactory(Provider mapFilesManagerProvider,
            Provider databaseProvider) {
        this.mapFilesManagerProvider = mapFilesManagerProvider;
        this.databaseProvider = databaseProvider;
    }

    public static PreloadedMapsManagerFactory create(
            Provider mapFilesManagerProvider,
            Provider databaseProvider) {
        return new PreloadedMapsManagerFactory(mapFilesManagerProvider, databaseProvider);
    }

    public static PreloadedMapsManager newPreloadedMapsManager(MapFilesManager mapFilesManager,
                                                               DownloadsDatabase database) {
        // Each call constructs a new manager.
        return new PreloadedMapsManager(mapFilesManager, database);
    }

    @Override
    public PreloadedMapsManager get() {
        return newPreloadedMapsManager((MapFilesManager) mapFilesManagerProvider.get(), (DownloadsDatabase) databaseProvider.get());
    }
}
