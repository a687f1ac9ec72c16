/*
 * Opens, creates and checks the SQLite store behind MapSnapshotCollectionRoomDatabase, which holds
 * one table, map_snapshot_collection: each row holds a collection uuid, two dirty flags, a
 * bounding rectangle, and coordinate system, render result and snapshot type ids. createOpenHelper
 * hands Room a delegate whose callbacks create the table on first open, compare the live table
 * with the expected columns on each open, and attach the invalidation tracker. clearAllTables
 * empties the table outside the main thread. collectionDao builds its one DAO on first use and
 * returns that same instance afterwards.
 */
package com.synenex.map_snapshots_database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of the map snapshot database at schema version 1, with the one table
 * map_snapshot_collection whose columns MapSnapshotCollectionDao_Impl reads and writes.
 */
public final class MapSnapshotCollectionRoomDatabase_Impl extends MapSnapshotCollectionRoomDatabase {
    /**
     * The schema's identity hash: createAllTables stores it in room_master_table, and it is also
     * passed to RoomOpenHelper as both the expected and the legacy hash, so opening a file whose
     * stored hash matches neither fails.
     */
    private static final String IDENTITY_HASH = "5d0c1a7e3f8b2c4d6e9a0b1c2d3e4f50";

    /**
     * Volatile so that collectionDao's unlocked first read sees a DAO that another thread has
     * fully built.
     */
    public volatile MapSnapshotCollectionDao collectionDao;

    @Override
    public void clearAllTables() {
        // Deleting and vacuuming block, so this refuses to run on the main thread.
        this.assertNotMainThread();
        SupportSQLiteDatabase db = this.getOpenHelper().getWritableDatabase();
        try {
            this.beginTransaction();
            // With no WHERE clause every row goes, but AUTOINCREMENT's counter is not reset: if
            // ids 1 to 5 existed, the next insert still gets 6.
            db.execSQL("DELETE FROM `map_snapshot_collection`");
            this.setTransactionSuccessful();
        } finally {
            // In finally, so the transaction is closed and the file compacted even when the delete
            // throws.
            this.endTransaction();
            // Flushes the write-ahead log into the main file before the vacuum.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it is skipped while a caller's outer
            // transaction is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Observers are told of changes to this one table only; the empty maps declare no shadow
        // tables and no views.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "map_snapshot_collection");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Column names, types and NOT NULL flags must stay identical to onValidateSchema's
                // expectations, or every later open fails validation.
                db.execSQL("CREATE TABLE IF NOT EXISTS `map_snapshot_collection` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `collection_uuid` TEXT NOT NULL, `is_snapshot_dirty` INTEGER NOT NULL, `is_geo_rect_dirty` INTEGER NOT NULL, `top_left_longitude` REAL NOT NULL, `top_left_latitude` REAL NOT NULL, `bottom_right_longitude` REAL NOT NULL, `bottom_right_latitude` REAL NOT NULL, `coordinate_system` INTEGER NOT NULL, `render_result` INTEGER NOT NULL, `snapshot_type` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps a single hash row, however often this
                // runs.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Runs on a destructive migration; the registered callbacks learn of it after the
                // table is gone.
                db.execSQL("DROP TABLE IF EXISTS `map_snapshot_collection`");
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stored before the tracker is set up, because the tracker works through this
                // database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes any FTS sync triggers before migrations touch the schema.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> columns = new HashMap<>(11);
                // Only id may be null and it is the sole primary key column (position 1); every
                // other column is NOT NULL with position 0.
                columns.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                columns.put("collection_uuid", new TableInfo.Column("collection_uuid", "TEXT", true, 0, null, 1));
                columns.put("is_snapshot_dirty", new TableInfo.Column("is_snapshot_dirty", "INTEGER", true, 0, null, 1));
                columns.put("is_geo_rect_dirty", new TableInfo.Column("is_geo_rect_dirty", "INTEGER", true, 0, null, 1));
                columns.put("top_left_longitude", new TableInfo.Column("top_left_longitude", "REAL", true, 0, null, 1));
                columns.put("top_left_latitude", new TableInfo.Column("top_left_latitude", "REAL", true, 0, null, 1));
                columns.put("bottom_right_longitude", new TableInfo.Column("bottom_right_longitude", "REAL", true, 0, null, 1));
                columns.put("bottom_right_latitude", new TableInfo.Column("bottom_right_latitude", "REAL", true, 0, null, 1));
                columns.put("coordinate_system", new TableInfo.Column("coordinate_system", "INTEGER", true, 0, null, 1));
                columns.put("render_result", new TableInfo.Column("render_result", "INTEGER", true, 0, null, 1));
                columns.put("snapshot_type", new TableInfo.Column("snapshot_type", "INTEGER", true, 0, null, 1));
                // The expected table declares no foreign keys and no indices.
                TableInfo expected = new TableInfo("map_snapshot_collection", columns, new HashSet<>(0), new HashSet<>(0));
                TableInfo existing = TableInfo.read(db, "map_snapshot_collection");
                // A mismatch is reported with both descriptions, and Room refuses to open the
                // database with that message.
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "map_snapshot_collection(com.synenex.map_snapshots_database.MapSnapshotCollectionEntity).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build());
    }

    @Override
    public List getAutoMigrations(Map autoMigrationSpecs) {
        // No automatic migrations are declared, so a schema change needs a manual or destructive
        // migration.
        return new ArrayList();
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public Map getRequiredTypeConverters() {
        HashMap converters = new HashMap();
        // The DAO's type converters are listed under the DAO's class so Room can supply them when
        // it builds the DAO.
        converters.put(MapSnapshotCollectionDao.class, MapSnapshotCollectionDao_Impl.getRequiredConverters());
        return converters;
    }

    @Override
    public MapSnapshotCollectionDao collectionDao() {
        // Fast path without the lock; the second null check inside the lock stops two threads that
        // both saw null from building two DAOs.
        if (this.collectionDao != null) {
            return this.collectionDao;
        }
        synchronized (this) {
            if (this.collectionDao == null) {
                this.collectionDao = new MapSnapshotCollectionDao_Impl(this);
            }
            return this.collectionDao;
        }
    }
}
