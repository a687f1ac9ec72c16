package map.preloadedmaps;

import com.garmin.mapengine.MapFilesManager;

import jg.a_2;

import kf.e_2;

import map.download.DownloadsDatabase;

public final class PreloadedMapsManagerFactory implements e_2 {
    public final a_2 databaseProvider;

    public final a_2 mapFilesManagerProvider;

    /**
     * Takes the map files manager first and the database second, the opposite of field declaration
     * order. Both parameters share one type, so a swap here compiles; keep create in the same
     * order.
     */
    public PreloadedMapsManagerFactory(a_2 mapFilesManagerProvider,
            a_2 databaseProvider) {
        this.mapFilesManagerProvider = mapFilesManagerProvider;
        this.databaseProvider = databaseProvider;
    }

    public static PreloadedMapsManagerFactory create(
            a_2 mapFilesManagerProvider,
            a_2 databaseProvider) {
        return new PreloadedMapsManagerFactory(mapFilesManagerProvider, databaseProvider);
    }

    public static PreloadedMapsManager newPreloadedMapsManager(MapFilesManager mapFilesManager,
                                                               DownloadsDatabase database) {
        return new PreloadedMapsManager(mapFilesManager, database);
    }

    @Override
    public PreloadedMapsManager get() {
        return newPreloadedMapsManager((MapFilesManager) mapFilesManagerProvider.get(), (DownloadsDatabase) databaseProvider.get());
    }
}
