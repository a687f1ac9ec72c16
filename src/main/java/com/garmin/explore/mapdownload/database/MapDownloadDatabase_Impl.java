/*
 * Supplies the concrete Room database behind MapDownloadDatabase. It defines the three tables
 * map_download, map_package and map_type_display_name, checks an existing database file against
 * that layout on open, and hands out one lazily built DAO of each kind. Room calls
 * createOpenHelper to obtain the SQLite helper, whose delegate creates, drops, opens and validates
 * the schema as the file's stored version requires, while createInvalidationTracker names the same
 * three tables so observers hear of writes to them. clearAllTables empties all three tables in one
 * transaction, and both DAO getters use this instance as their lock.
 */
package com.garmin.explore.mapdownload.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import com.garmin.explore.mapdownload.database.dao.MapDownloadDao;
import com.garmin.explore.mapdownload.database.dao.MapDownloadDaoImpl;
import com.garmin.explore.mapdownload.database.dao.MapTypeDisplayNameDao;
import com.garmin.explore.mapdownload.database.dao.MapTypeDisplayNameDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class MapDownloadDatabase_Impl extends MapDownloadDatabase {
    /**
     * Volatile so that the unlocked null check in getMapDownloadDao sees an instance fully
     * published by another thread.
     */
    public volatile MapDownloadDao _mapDownloadDao;
    /**
     * Holds the MapTypeDisplayNameDao that getDownloadDao returns, under the same double-checked
     * scheme.
     */
    public volatile MapTypeDisplayNameDao _mapPackageDao;

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Room throws here on the main thread unless the configuration allows main-thread queries,
        // since the deletes and VACUUM below block.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Defers foreign key checks until commit, so rows in map_download that point at
            // map_package rows are not rejected mid-transaction; by commit both tables are empty.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            // Child rows go first; deleting map_package would also remove them through ON DELETE
            // CASCADE once foreign keys are on.
            _db.execSQL("DELETE FROM `map_download`");
            _db.execSQL("DELETE FROM `map_package`");
            _db.execSQL("DELETE FROM `map_type_display_name`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a DELETE throws, and rolls back if setTransactionSuccessful was never
            // reached.
            super.endTransaction();
            // A full WAL checkpoint moves the deletions into the main file before VACUUM shrinks
            // it; the cursor is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it is skipped when an enclosing transaction
            // still holds this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // This schema has no FTS shadow tables and no views, so both maps stay empty and only the
        // three named tables are watched.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "map_download", "map_package", "map_type_display_name");
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 4; when the file's version differs, Room applies configured migrations
        // or, where destructive fallback is allowed, calls dropAllTables and then createAllTables.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The composite foreign key (packageId, packageVersion) must match an existing
                // map_package (packageId, version) pair; deleting that package row deletes its
                // downloads, while changes to the key are not propagated.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `map_download` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `downloadId` INTEGER NOT NULL, `name` TEXT NOT NULL, `url` TEXT, `packageId` TEXT NOT NULL, `packageVersion` INTEGER NOT NULL, `size` INTEGER NOT NULL, `downloaded` INTEGER NOT NULL, `status` INTEGER NOT NULL, `localPath` TEXT, `md5` TEXT, `dateStarted` INTEGER, `dateFinished` INTEGER, `remoteId` TEXT, FOREIGN KEY(`packageId`, `packageVersion`) REFERENCES `map_package`(`packageId`, `version`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_map_download_id` ON `map_download` (`id`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_map_download_downloadId` ON `map_download` (`downloadId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_map_download_packageId_packageVersion` ON `map_download` (`packageId`, `packageVersion`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `map_package` (`packageId` TEXT NOT NULL, `version` INTEGER NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `lastCheckedVersion` INTEGER, PRIMARY KEY(`packageId`, `version`))");
                // Every index created here must also appear in onValidateSchema, or opening an
                // existing file fails validation.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_map_package_packageId_version` ON `map_package` (`packageId`, `version`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `map_type_display_name` (`type` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`type`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_map_type_display_name_type` ON `map_type_display_name` (`type`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the same identity hash that is passed to RoomOpenHelper below; Room
                // compares the stored and expected values on open to catch a schema change made
                // without a version bump.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c1ceca062d373a2228e17ec52bfc8fb3')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `map_download`");
                _db.execSQL("DROP TABLE IF EXISTS `map_package`");
                _db.execSQL("DROP TABLE IF EXISTS `map_type_display_name`");
                // After a destructive drop, each registered callback is told; mCallbacks is null
                // when none were added.
                List<? extends RoomDatabase.Callback> list = MapDownloadDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {
                        callback.onDestructiveMigration(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase _db) {
                List<? extends RoomDatabase.Callback> list = MapDownloadDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {
                        callback.onCreate(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the live connection first, so the database counts as open before
                // callbacks run.
                MapDownloadDatabase_Impl.this.mDatabase = _db;
                // SQLite turns foreign key enforcement off on each new connection, so without this
                // the CASCADE rule on map_download would not act.
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Sets up the invalidation tracker's bookkeeping on this connection; it must
                // happen before callbacks that might write.
                MapDownloadDatabase_Impl.this.internalInitInvalidationTracker(_db);
                List<? extends RoomDatabase.Callback> list = MapDownloadDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {
                        callback.onOpen(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes any FTS sync triggers present in the file before migrations run; this
                // schema declares no FTS tables itself.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // No work is needed after migrations.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected layout of map_download and compares it with what
                // TableInfo.read finds in the file; the first table that differs ends validation
                // with both layouts in the message. Column arguments are name, type, not-null
                // flag, primary key position (0 meaning not part of the key), default value and
                // origin; id is not flagged not-null but holds key position 1.
                HashMap<String, TableInfo.Column> _columnsMapDownload = new HashMap<>(14);
                _columnsMapDownload.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsMapDownload.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 0, null, 1));
                _columnsMapDownload.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsMapDownload.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                _columnsMapDownload.put("packageId", new TableInfo.Column("packageId", "TEXT", true, 0, null, 1));
                _columnsMapDownload.put("packageVersion", new TableInfo.Column("packageVersion", "INTEGER", true, 0, null, 1));
                _columnsMapDownload.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
                _columnsMapDownload.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0, null, 1));
                _columnsMapDownload.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsMapDownload.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, 1));
                _columnsMapDownload.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, 1));
                _columnsMapDownload.put("dateStarted", new TableInfo.Column("dateStarted", "INTEGER", false, 0, null, 1));
                _columnsMapDownload.put("dateFinished", new TableInfo.Column("dateFinished", "INTEGER", false, 0, null, 1));
                _columnsMapDownload.put("remoteId", new TableInfo.Column("remoteId", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysMapDownload = new HashSet<>(1);
                // Arguments are the parent table, the ON DELETE action, the ON UPDATE action,
                // child columns and parent columns, matching the CREATE TABLE clause above in that
                // order.
                _foreignKeysMapDownload.add(new TableInfo.ForeignKey("map_package", "CASCADE", "NO ACTION", Arrays.asList("packageId", "packageVersion"), Arrays.asList("packageId", "version")));
                HashSet<TableInfo.Index> _indicesMapDownload = new HashSet<>(3);
                _indicesMapDownload.add(new TableInfo.Index("index_map_download_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
                _indicesMapDownload.add(new TableInfo.Index("index_map_download_downloadId", false, Arrays.asList("downloadId"), Arrays.asList("ASC")));
                _indicesMapDownload.add(new TableInfo.Index("index_map_download_packageId_packageVersion", false, Arrays.asList("packageId", "packageVersion"), Arrays.asList("ASC", "ASC")));
                TableInfo _infoMapDownload = new TableInfo("map_download", _columnsMapDownload, _foreignKeysMapDownload, _indicesMapDownload);
                TableInfo _existingMapDownload = TableInfo.read(_db, "map_download");
                // TableInfo equality compares columns, foreign keys and indices, so any drift in
                // one of them fails the open.
                if (!_infoMapDownload.equals(_existingMapDownload)) {
                    return new RoomOpenHelper.ValidationResult(false, "map_download(com.garmin.explore.mapdownload.database.tables.MapDownloadEntity).\n Expected:\n" + _infoMapDownload + "\n Found:\n" + _existingMapDownload);
                }
                HashMap<String, TableInfo.Column> _columnsMapPackage = new HashMap<>(5);
                // Key positions 1 and 2 follow PRIMARY KEY(packageId, version); swapping them
                // would fail validation against a file built by createAllTables.
                _columnsMapPackage.put("packageId", new TableInfo.Column("packageId", "TEXT", true, 1, null, 1));
                _columnsMapPackage.put("version", new TableInfo.Column("version", "INTEGER", true, 2, null, 1));
                _columnsMapPackage.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsMapPackage.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsMapPackage.put("lastCheckedVersion", new TableInfo.Column("lastCheckedVersion", "INTEGER", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysMapPackage = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesMapPackage = new HashSet<>(1);
                // The true flag marks this index as unique, as created above.
                _indicesMapPackage.add(new TableInfo.Index("index_map_package_packageId_version", true, Arrays.asList("packageId", "version"), Arrays.asList("ASC", "ASC")));
                TableInfo _infoMapPackage = new TableInfo("map_package", _columnsMapPackage, _foreignKeysMapPackage, _indicesMapPackage);
                TableInfo _existingMapPackage = TableInfo.read(_db, "map_package");
                if (!_infoMapPackage.equals(_existingMapPackage)) {
                    return new RoomOpenHelper.ValidationResult(false, "map_package(com.garmin.explore.mapdownload.database.tables.MapPackageEntity).\n Expected:\n" + _infoMapPackage + "\n Found:\n" + _existingMapPackage);
                }
                HashMap<String, TableInfo.Column> _columnsMapTypeDisplayName = new HashMap<>(2);
                // type is the only primary key column of this table, at position 1.
                _columnsMapTypeDisplayName.put("type", new TableInfo.Column("type", "TEXT", true, 1, null, 1));
                _columnsMapTypeDisplayName.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysMapTypeDisplayName = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesMapTypeDisplayName = new HashSet<>(1);
                _indicesMapTypeDisplayName.add(new TableInfo.Index("index_map_type_display_name_type", false, Arrays.asList("type"), Arrays.asList("ASC")));
                TableInfo _infoMapTypeDisplayName = new TableInfo("map_type_display_name", _columnsMapTypeDisplayName, _foreignKeysMapTypeDisplayName, _indicesMapTypeDisplayName);
                TableInfo _existingMapTypeDisplayName = TableInfo.read(_db, "map_type_display_name");
                if (!_infoMapTypeDisplayName.equals(_existingMapTypeDisplayName)) {
                    return new RoomOpenHelper.ValidationResult(false, "map_type_display_name(com.garmin.explore.mapdownload.database.tables.MapTypeDisplayNameEntity).\n Expected:\n" + _infoMapTypeDisplayName + "\n Found:\n" + _existingMapTypeDisplayName);
                }
                // Reached only when all three tables match the expected layouts.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "c1ceca062d373a2228e17ec52bfc8fb3", "d1dd94b73f67c2898fd921ea1a92808a");
        // The helper takes its file name and context from the Room configuration, with
        // RoomOpenHelper as the callback that routes create, upgrade and open events to the
        // delegate above.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        // The configured factory builds the actual SQLite helper, so the storage backend is chosen
        // by the configuration and not here.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override // androidx.room.RoomDatabase
    public List getAutoMigrations(Map autoMigrationSpecs) {
        // No auto migrations are declared, so only migrations supplied in the configuration apply.
        return new ArrayList();
    }

    @Override // androidx.room.RoomDatabase
    public Set getRequiredAutoMigrationSpecs() {
        // With no auto migrations there are no specs that the configuration must provide.
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public Map getRequiredTypeConverters() {
        // Maps each DAO interface to the type converters its implementation reports needing, which
        // Room checks against the converters the configuration supplies.
        HashMap _typeConvertersMap = new HashMap();
        _typeConvertersMap.put(MapDownloadDao.class, MapDownloadDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(MapTypeDisplayNameDao.class, MapTypeDisplayNameDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override // com.garmin.explore.mapdownload.database.MapDownloadDatabase
    public MapDownloadDao getMapDownloadDao() {
        MapDownloadDao mapDownloadDao;
        // Fast path without locking once the DAO exists.
        if (this._mapDownloadDao != null) {
            return this._mapDownloadDao;
        }
        synchronized (this) {
            // Checked again under the lock so that two threads passing the first check together
            // still build only one instance.
            if (this._mapDownloadDao == null) {
                this._mapDownloadDao = new MapDownloadDaoImpl(this);
            }
            mapDownloadDao = this._mapDownloadDao;
        }
        return mapDownloadDao;
    }

    @Override // com.garmin.explore.mapdownload.database.MapDownloadDatabase
    public MapTypeDisplayNameDao getDownloadDao() {
        MapTypeDisplayNameDao mapTypeDisplayNameDao;
        if (this._mapPackageDao != null) {
            return this._mapPackageDao;
        }
        synchronized (this) {
            if (this._mapPackageDao == null) {
                this._mapPackageDao = new MapTypeDisplayNameDaoImpl(this);
            }
            mapTypeDisplayNameDao = this._mapPackageDao;
        }
        return mapTypeDisplayNameDao;
    }
}
