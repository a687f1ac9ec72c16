package map.download;

import com.garmin.explore.mapdownload.database.MapDownloadDatabase;
import com.garmin.explore.mapdownload.database.dao.MapDownloadDao;
import com.garmin.explore.mapdownload.database.dao.MapTypeDisplayNameDao;

import jg.a_2;

import kf.e_2;

/**
 * Builds a new DownloadsDatabase on each get() from two DAOs and the MapDownloadDatabase; no
 * instance is kept.
 */
public final class DownloadsDatabaseFactory implements e_2 {
    public final a_2 dbProvider;

    public final a_2 displayNameDaoProvider;

    public final a_2 mapDownloadDatabaseProvider;

    /**
     * dbProvider must yield a MapDownloadDao and mapDownloadDatabaseProvider the
     * MapDownloadDatabase. Mixing them up compiles but throws ClassCastException in get().
     */
    public DownloadsDatabaseFactory(a_2 dbProvider,
            a_2 displayNameDaoProvider,
            a_2 mapDownloadDatabaseProvider) {
        this.dbProvider = dbProvider;
        this.displayNameDaoProvider = displayNameDaoProvider;
        this.mapDownloadDatabaseProvider = mapDownloadDatabaseProvider;
    }

    public static DownloadsDatabaseFactory create(a_2 dbProvider,
            a_2 displayNameDaoProvider,
            a_2 mapDownloadDatabaseProvider) {
        return new DownloadsDatabaseFactory(dbProvider, displayNameDaoProvider, mapDownloadDatabaseProvider);
    }

    public static DownloadsDatabase newDownloadsDatabase(MapDownloadDao db,
                                                         MapTypeDisplayNameDao displayNameDao,
                                                         MapDownloadDatabase mapDownloadDatabase) {
        return new DownloadsDatabase(db, displayNameDao, mapDownloadDatabase);
    }

    @Override
    public DownloadsDatabase get() {
        return newDownloadsDatabase((MapDownloadDao) dbProvider.get(), (MapTypeDisplayNameDao) displayNameDaoProvider.get(), (MapDownloadDatabase) mapDownloadDatabaseProvider.get());
    }
}
