/*
 * Wires the asset-tracking database into Room. It creates and validates the schema for three
 * tables, builds the SQLite open helper, and hands out one lazily created DAO per table. The
 * open-helper callbacks run at create, open and migration time. onOpen enables foreign keys and
 * starts invalidation tracking before user callbacks run. onValidateSchema compares each table's
 * expected layout with what is on disk and stops at the first mismatch. clearAllTables empties all
 * three tables in one transaction and then compacts the file.
 */
package com.garmin.assettracking.database;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomAssetTrackingDatabase_Impl extends RoomAssetTrackingDatabase {
    // Volatile so the unsynchronized first check in each getter sees a fully constructed DAO
    // published by another thread.
    public volatile TrackedDeviceDaoImpl.TrackedDeviceRoomDao _trackedDeviceDao;

    public volatile HandheldTrackedDeviceDaoImpl.RoomDao _handheldTrackedDeviceDao;

    public volatile TrackedDeviceLocationDaoImpl.TrackedDeviceLocationDao _trackedDeviceLocationDao;

    @Override
    public void clearAllTables() {
        // Blocking disk work, so it is refused on the main thread before any deletes run.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Defers foreign-key checks to commit time, so deleting tracked_device before the
            // tables that reference it does not fail midway. By commit all three tables are empty,
            // so no check can fail.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `tracked_device`");
            _db.execSQL("DELETE FROM `tracked_device_location`");
            _db.execSQL("DELETE FROM `handheld_tracked_device`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction ends so the write-ahead log is folded into the main file
            // before compaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped if an outer transaction is
            // still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables or views, so both maps are empty and only the three real
        // tables are observed for changes.
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tracked_device", "tracked_device_location", "handheld_tracked_device");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
        // Schema version 8. Opening a file at another version goes through Room's migration path.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
                // childDeviceId refers back to another tracked_device row's unitId. Deleting that
                // parent sets the child link to NULL rather than deleting the child.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tracked_device` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unitId` INTEGER NOT NULL, `childDeviceId` INTEGER, `batteryPct` INTEGER, `lteBars` INTEGER, `gpsBars` INTEGER, `commBars` INTEGER, `name` TEXT NOT NULL, `lineColorId` INTEGER NOT NULL, `assetStatus` INTEGER, FOREIGN KEY(`childDeviceId`) REFERENCES `tracked_device`(`unitId`) ON UPDATE NO ACTION ON DELETE SET NULL )");
                // The unique index on unitId is what lets the other tables' foreign keys point at
                // unitId instead of at the rowId primary key.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_tracked_device_unitId` ON `tracked_device` (`unitId`)");
                // Location rows are deleted with their tracked device (ON DELETE CASCADE).
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tracked_device_location` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trackedDeviceUnitId` INTEGER NOT NULL, `createdTimestamp` INTEGER NOT NULL, `serverTimestamp` INTEGER NOT NULL, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, FOREIGN KEY(`trackedDeviceUnitId`) REFERENCES `tracked_device`(`unitId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tracked_device_location_trackedDeviceUnitId` ON `tracked_device_location` (`trackedDeviceUnitId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tracked_device_location_createdTimestamp` ON `tracked_device_location` (`createdTimestamp`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tracked_device_location_serverTimestamp` ON `tracked_device_location` (`serverTimestamp`)");
                // Composite primary key (handheldUnitId, assetId): at most one tracked device per
                // handheld and asset pair. Rows cascade away when the referenced tracked device is
                // deleted.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `handheld_tracked_device` (`handheldUnitId` INTEGER NOT NULL, `assetId` INTEGER NOT NULL, `trackedDeviceUnitId` INTEGER NOT NULL, PRIMARY KEY(`handheldUnitId`, `assetId`), FOREIGN KEY(`trackedDeviceUnitId`) REFERENCES `tracked_device`(`unitId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_handheld_tracked_device_trackedDeviceUnitId` ON `handheld_tracked_device` (`trackedDeviceUnitId`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema identity hash, the same value passed as the first hash to the
                // RoomOpenHelper constructor below, so a later open can tell whether the on-disk
                // schema matches.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '22cd14481f1263032bb1362ba382a444')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `tracked_device`");
                _db.execSQL("DROP TABLE IF EXISTS `tracked_device_location`");
                _db.execSQL("DROP TABLE IF EXISTS `handheld_tracked_device`");
                // Called when Room drops tables for a destructive migration, so registered
                // callbacks are told after the drops.
                List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    {
                        for (RoomDatabase.Callback _callback : _callbacks) {
                            _callback.onDestructiveMigration(_db);
                        }
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase _db) {
                // Only forwards the creation event to registered callbacks. Table creation itself
                // happens in createAllTables.
                List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    {
                        for (RoomDatabase.Callback _callback : _callbacks) {
                            _callback.onCreate(_db);
                        }
                    }

                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
                // Saved first so the database object has its connection before invalidation
                // tracking and user callbacks use it.
                mDatabase = _db;
                // SQLite leaves foreign-key enforcement off per connection, so the cascades and
                // SET NULL rules above only apply after this runs on every open.
                _db.execSQL("PRAGMA foreign_keys = ON");
                internalInitInvalidationTracker(_db);
                List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    {
                        for (RoomDatabase.Callback _callback : _callbacks) {
                            _callback.onOpen(_db);
                        }
                    }

                }
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase _db) {
                // Drops FTS sync triggers before a migration runs, so they are not left over from
                // a previous schema.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase _db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(
                    @NonNull final SupportSQLiteDatabase _db) {
                // Each Column holds name, SQL type, not-null flag, primary-key position (0 when
                // not part of the key), default value, and where it was created from. Here rowId
                // is key position 1 and everything else 0.
                final HashMap<String, TableInfo.Column> _columnsTrackedDevice = new HashMap<String, TableInfo.Column>(10);
                _columnsTrackedDevice.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 1, null, 1));
                _columnsTrackedDevice.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 0, null, 1));
                _columnsTrackedDevice.put("childDeviceId", new TableInfo.Column("childDeviceId", "INTEGER", false, 0, null, 1));
                _columnsTrackedDevice.put("batteryPct", new TableInfo.Column("batteryPct", "INTEGER", false, 0, null, 1));
                _columnsTrackedDevice.put("lteBars", new TableInfo.Column("lteBars", "INTEGER", false, 0, null, 1));
                _columnsTrackedDevice.put("gpsBars", new TableInfo.Column("gpsBars", "INTEGER", false, 0, null, 1));
                _columnsTrackedDevice.put("commBars", new TableInfo.Column("commBars", "INTEGER", false, 0, null, 1));
                _columnsTrackedDevice.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsTrackedDevice.put("lineColorId", new TableInfo.Column("lineColorId", "INTEGER", true, 0, null, 1));
                _columnsTrackedDevice.put("assetStatus", new TableInfo.Column("assetStatus", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTrackedDevice = new HashSet<TableInfo.ForeignKey>(1);
                // Must match the CREATE TABLE text exactly: parent table, ON DELETE SET NULL, ON
                // UPDATE NO ACTION, and the column pairing childDeviceId to unitId.
                _foreignKeysTrackedDevice.add(new TableInfo.ForeignKey("tracked_device", "SET NULL", "NO ACTION", Arrays.asList("childDeviceId"), Arrays.asList("unitId")));
                final HashSet<TableInfo.Index> _indicesTrackedDevice = new HashSet<TableInfo.Index>(1);
                _indicesTrackedDevice.add(new TableInfo.Index("index_tracked_device_unitId", true, Arrays.asList("unitId"), Arrays.asList("ASC")));
                final TableInfo _infoTrackedDevice = new TableInfo("tracked_device", _columnsTrackedDevice, _foreignKeysTrackedDevice, _indicesTrackedDevice);
                // Reads the table as it actually exists on disk. Any difference in columns, keys
                // or indices makes equals false.
                final TableInfo _existingTrackedDevice = TableInfo.read(_db, "tracked_device");
                if (!_infoTrackedDevice.equals(_existingTrackedDevice)) {
                    // Returns at the first mismatching table, so later tables are not checked. The
                    // message shows the expected and found layouts for diagnosis.
                    return new RoomOpenHelper.ValidationResult(false, "tracked_device(com.garmin.assettracking.database.TrackedDeviceEntity).\n"
                            + " Expected:\n" + _infoTrackedDevice + "\n"
                            + " Found:\n" + _existingTrackedDevice);
                }
                final HashMap<String, TableInfo.Column> _columnsTrackedDeviceLocation = new HashMap<String, TableInfo.Column>(6);
                _columnsTrackedDeviceLocation.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 1, null, 1));
                _columnsTrackedDeviceLocation.put("trackedDeviceUnitId", new TableInfo.Column("trackedDeviceUnitId", "INTEGER", true, 0, null, 1));
                _columnsTrackedDeviceLocation.put("createdTimestamp", new TableInfo.Column("createdTimestamp", "INTEGER", true, 0, null, 1));
                _columnsTrackedDeviceLocation.put("serverTimestamp", new TableInfo.Column("serverTimestamp", "INTEGER", true, 0, null, 1));
                _columnsTrackedDeviceLocation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsTrackedDeviceLocation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTrackedDeviceLocation = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysTrackedDeviceLocation.add(new TableInfo.ForeignKey("tracked_device", "CASCADE", "NO ACTION", Arrays.asList("trackedDeviceUnitId"), Arrays.asList("unitId")));
                final HashSet<TableInfo.Index> _indicesTrackedDeviceLocation = new HashSet<TableInfo.Index>(3);
                _indicesTrackedDeviceLocation.add(new TableInfo.Index("index_tracked_device_location_trackedDeviceUnitId", false, Arrays.asList("trackedDeviceUnitId"), Arrays.asList("ASC")));
                _indicesTrackedDeviceLocation.add(new TableInfo.Index("index_tracked_device_location_createdTimestamp", false, Arrays.asList("createdTimestamp"), Arrays.asList("ASC")));
                _indicesTrackedDeviceLocation.add(new TableInfo.Index("index_tracked_device_location_serverTimestamp", false, Arrays.asList("serverTimestamp"), Arrays.asList("ASC")));
                final TableInfo _infoTrackedDeviceLocation = new TableInfo("tracked_device_location", _columnsTrackedDeviceLocation, _foreignKeysTrackedDeviceLocation, _indicesTrackedDeviceLocation);
                final TableInfo _existingTrackedDeviceLocation = TableInfo.read(_db, "tracked_device_location");
                if (!_infoTrackedDeviceLocation.equals(_existingTrackedDeviceLocation)) {
                    return new RoomOpenHelper.ValidationResult(false, "tracked_device_location(com.garmin.assettracking.database.TrackedDeviceLocationEntity).\n"
                            + " Expected:\n" + _infoTrackedDeviceLocation + "\n"
                            + " Found:\n" + _existingTrackedDeviceLocation);
                }
                final HashMap<String, TableInfo.Column> _columnsHandheldTrackedDevice = new HashMap<String, TableInfo.Column>(3);
                _columnsHandheldTrackedDevice.put("handheldUnitId", new TableInfo.Column("handheldUnitId", "INTEGER", true, 1, null, 1));
                // Key positions 1 and 2 record the composite key order (handheldUnitId, then
                // assetId). Swapping them would fail validation against the created table.
                _columnsHandheldTrackedDevice.put("assetId", new TableInfo.Column("assetId", "INTEGER", true, 2, null, 1));
                _columnsHandheldTrackedDevice.put("trackedDeviceUnitId", new TableInfo.Column("trackedDeviceUnitId", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHandheldTrackedDevice = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysHandheldTrackedDevice.add(new TableInfo.ForeignKey("tracked_device", "CASCADE", "NO ACTION", Arrays.asList("trackedDeviceUnitId"), Arrays.asList("unitId")));
                final HashSet<TableInfo.Index> _indicesHandheldTrackedDevice = new HashSet<TableInfo.Index>(1);
                _indicesHandheldTrackedDevice.add(new TableInfo.Index("index_handheld_tracked_device_trackedDeviceUnitId", false, Arrays.asList("trackedDeviceUnitId"), Arrays.asList("ASC")));
                final TableInfo _infoHandheldTrackedDevice = new TableInfo("handheld_tracked_device", _columnsHandheldTrackedDevice, _foreignKeysHandheldTrackedDevice, _indicesHandheldTrackedDevice);
                final TableInfo _existingHandheldTrackedDevice = TableInfo.read(_db, "handheld_tracked_device");
                if (!_infoHandheldTrackedDevice.equals(_existingHandheldTrackedDevice)) {
                    return new RoomOpenHelper.ValidationResult(false, "handheld_tracked_device(com.garmin.assettracking.database.HandheldTrackedDeviceEntity).\n"
                            + " Expected:\n" + _infoHandheldTrackedDevice + "\n"
                            + " Found:\n" + _existingHandheldTrackedDevice);
                }
                // All three tables matched, so the open may proceed.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "22cd14481f1263032bb1362ba382a444", "9d6b35a9c94b06a5f6ffea97fa82646f");
        // Uses the name and context from Room's configuration and routes all lifecycle events
        // through the callback built above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    @NonNull
    public List getAutoMigrations(
            @NonNull final Map autoMigrationSpecs) {
        // No automatic migrations are declared, so the list is always empty.
        return new ArrayList<>();
    }

    @Override
    @NonNull
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    @NonNull
    public Map getRequiredTypeConverters() {
        // Maps each DAO interface to the type-converter list its implementation reports as
        // required. The handheld DAO contributes an empty list.
        HashMap<Class<?>, List<?>> _converters = new HashMap<Class<?>, List<?>>();
        _converters.put(TrackedDeviceDaoImpl.TrackedDeviceRoomDao.class, TrackedDeviceRoomDaoImpl.emptyTrackedDeviceList());
        _converters.put(TrackedDeviceLocationDaoImpl.TrackedDeviceLocationDao.class, RoomTrackedDeviceLocationDao.getRequiredConverters());
        _converters.put(HandheldTrackedDeviceDaoImpl.RoomDao.class, HandheldTrackedDeviceRoomDaoImpl.getTypeConverters());
        return _converters;
    }

    @Override
    @NonNull
    public HandheldTrackedDeviceDaoImpl.RoomDao getHandheldTrackedDeviceDao() {
        // Double-checked lazy creation: the fast path skips locking once the DAO exists, and the
        // second check under the lock keeps two threads from each building one.
        if (_handheldTrackedDeviceDao != null) {
            return _handheldTrackedDeviceDao;
        } else {
            synchronized (this) {
                if (_handheldTrackedDeviceDao == null) {
                    _handheldTrackedDeviceDao = new HandheldTrackedDeviceRoomDaoImpl(this);
                }
                return _handheldTrackedDeviceDao;
            }
        }
    }

    @Override
    @NonNull
    public TrackedDeviceDaoImpl.TrackedDeviceRoomDao getTrackedDeviceDao() {
        // Same lazy, locked creation as the handheld DAO getter.
        if (_trackedDeviceDao != null) {
            return _trackedDeviceDao;
        } else {
            synchronized (this) {
                if (_trackedDeviceDao == null) {
                    _trackedDeviceDao = new TrackedDeviceRoomDaoImpl(this);
                }
                return _trackedDeviceDao;
            }
        }
    }

    @Override
    @NonNull
    public TrackedDeviceLocationDaoImpl.TrackedDeviceLocationDao getTrackedDeviceLocationDao() {
        // Same pattern again, so each database instance holds at most one location DAO.
        if (_trackedDeviceLocationDao != null) {
            return _trackedDeviceLocationDao;
        } else {
            synchronized (this) {
                if (_trackedDeviceLocationDao == null) {
                    _trackedDeviceLocationDao = new RoomTrackedDeviceLocationDao(this);
                }
                return _trackedDeviceLocationDao;
            }
        }
    }
}
