/*
 * Supplies DownloadsDatabase to Dagger. Each get() reads a map-download DAO, a display-name DAO
 * and the MapDownloadDatabase from three providers and passes them to the DownloadsDatabase
 * constructor in that order.
 */
package map.download;

import com.garmin.explore.mapdownload.database.MapDownloadDatabase;
import com.garmin.explore.mapdownload.database.dao.MapDownloadDao;
import com.garmin.explore.mapdownload.database.dao.MapTypeDisplayNameDao;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DownloadsDatabaseFactory implements Factory<DownloadsDatabase> {
    /**
     * Despite its name, this provider must yield a MapDownloadDao, not a database; get() casts its
     * value to that DAO type.
     */
    public final Provider dbProvider;

    public final Provider displayNameDaoProvider;

    public final Provider mapDownloadDatabaseProvider;

    public DownloadsDatabaseFactory(Provider dbProvider,
            Provider displayNameDaoProvider,
            Provider mapDownloadDatabaseProvider) {
        this.dbProvider = dbProvider;
        this.displayNameDaoProvider = displayNameDaoProvider;
        this.mapDownloadDatabaseProvider = mapDownloadDatabaseProvider;
    }

    public static DownloadsDatabaseFactory create(Provider dbProvider,
            Provider displayNameDaoProvider,
            Provider mapDownloadDatabaseProvider) {
        return new DownloadsDatabaseFactory(dbProvider, displayNameDaoProvider, mapDownloadDatabaseProvider);
    }

    /**
     * Static entry point that skips the providers. Each call constructs a new DownloadsDatabase
     * from the given values, and the parameter named db is the MapDownloadDao.
     */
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
