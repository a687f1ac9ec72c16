/*
 * Room database implementation holding one table, device_capabilities, keyed by unit id plus MAC
 * address with a capabilities blob. createOpenHelper wires a RoomOpenHelper delegate that creates,
 * drops, opens and validates schema version 6, then builds the SQLite helper from the configured
 * factory. The DAO is created lazily and shared per database instance, and clearAllTables empties
 * and compacts the table.
 */
package com.garmin.device.pairing.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ConnectCapabilitiesRoomDatabase_Impl extends ConnectCapabilitiesRoomDatabase {
    /**
     * Volatile so the unlocked first check in connectCapabilitiesDao sees a fully built DAO
     * published by another thread.
     */
    public volatile ConnectCapabilitiesDao.RoomDao capabilitiesDao;

    @Override
    public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The version, create statements, validation map and both hashes describe one schema and
        // must change together, or opening an existing file fails validation or migration.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(6) {
            @Override
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // The composite key lets one unit id appear under several MAC addresses, while a
                // repeated unit id and MAC pair conflicts.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `device_capabilities` (`unit_id` INTEGER NOT NULL, `mac_address` TEXT NOT NULL, `capabilities` BLOB NOT NULL, PRIMARY KEY(`unit_id`, `mac_address`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in Room's master table so later opens can compare it
                // with the hash passed to RoomOpenHelper below.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '531531fe7b2b71f111a92e42748f8e55')");
            }

            @Override
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // The table is dropped before callbacks hear of the destructive migration, so they
                // see the emptied database.
                _db.execSQL("DROP TABLE IF EXISTS `device_capabilities`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // The database handle is stored before the invalidation tracker and callbacks run,
                // so both work on the opened database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Clears FTS sync triggers ahead of migration; this schema declares no FTS tables.
                androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsDeviceCapabilities = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
                // The fourth argument is the column's position in the primary key: unit_id first,
                // mac_address second, capabilities 0 as outside the key.
                _columnsDeviceCapabilities.put("unit_id", new androidx.room.util.TableInfo.Column("unit_id", "INTEGER", true, 1, null, 1));
                _columnsDeviceCapabilities.put("mac_address", new androidx.room.util.TableInfo.Column("mac_address", "TEXT", true, 2, null, 1));
                _columnsDeviceCapabilities.put("capabilities", new androidx.room.util.TableInfo.Column("capabilities", "BLOB", true, 0, null, 1));
                final HashSet _foreignKeysDeviceCapabilities = new HashSet(0);
                final HashSet _indicesDeviceCapabilities = new HashSet(0);
                final androidx.room.util.TableInfo _infoDeviceCapabilities = new androidx.room.util.TableInfo("device_capabilities", _columnsDeviceCapabilities, _foreignKeysDeviceCapabilities, _indicesDeviceCapabilities);
                final androidx.room.util.TableInfo _existingDeviceCapabilities = androidx.room.util.TableInfo.read(_db, "device_capabilities");
                // Any difference in columns, types, nullability or key positions fails validation,
                // with a message showing the expected and found table.
                if (!_infoDeviceCapabilities.equals(_existingDeviceCapabilities)) {
                    return new RoomOpenHelper.ValidationResult(false, "device_capabilities(com.garmin.device.pairing.database.ConnectDeviceCapabilitiesDbEntity).\n"
                            + " Expected:\n" + _infoDeviceCapabilities + "\n"
                            + " Found:\n" + _existingDeviceCapabilities);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "531531fe7b2b71f111a92e42748f8e55", "efd1a34001b84bd2be54e167cba68652");
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only device_capabilities is observed; there are no shadow or view tables to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "device_capabilities");
    }

    @Override
    public void clearAllTables() {
        // Rejects calls on the main thread, since the delete and VACUUM below block on disk.
        super.assertNotMainThread();
        final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The finally block ends the transaction even when the delete throws, so no
            // transaction is left open.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `device_capabilities`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The cursor is closed at once because only the checkpoint's side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so compaction is skipped while an outer
            // transaction is still active.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public Map getRequiredTypeConverters() {
        final HashMap _typeConvertersMap = new HashMap();
        // Maps the DAO class to the converters its implementation declares it needs.
        _typeConvertersMap.put(ConnectCapabilitiesDao.RoomDao.class, ConnectCapabilitiesDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        // No auto-migration specs or auto-migrations exist, so both collections stay empty.
        final HashSet _autoMigrationSpecsSet = new HashSet();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List getAutoMigrations(Map autoMigrationSpecs) {
        final List _autoMigrations = new ArrayList();
        return _autoMigrations;
    }

    @Override
    public ConnectCapabilitiesDao.RoomDao connectCapabilitiesDao() {
        // Double-checked locking ensures at most one DAO instance is built even when several
        // threads ask at once.
        if (capabilitiesDao != null) {
            return capabilitiesDao;
        } else {
            synchronized(this) {
                if(capabilitiesDao == null) {
                    capabilitiesDao = new ConnectCapabilitiesDaoImpl(this);
                }
                return capabilitiesDao;
            }
        }
    }
}
