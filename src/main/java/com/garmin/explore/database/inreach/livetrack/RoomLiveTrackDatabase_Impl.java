/*
 * Room database holding two tables: inreach_point, with one row per tracked point, and
 * inreach_session, with at most one row per unit. createOpenHelper creates the schema at version
 * 3, checks an existing file against the expected layout and runs the registered callbacks. The
 * invalidation tracker watches both tables. The DAO is built lazily and shared, and clearAllTables
 * empties both tables and then compacts the file.
 */
package com.garmin.explore.database.inreach.livetrack;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RoomLiveTrackDatabase_Impl extends RoomLiveTrackDatabase {
    /**
     * Volatile, so a DAO published inside the synchronized block of trackPointDao is seen fully
     * built by threads that read it without the lock.
     */
    public volatile InReachTrackPointDaoImpl.RoomDao trackPointDao;

    @Override  // com.garmin.explore.database.inreach.livetrack.RoomLiveTrackDatabase
    public void clearAllTables() {
        // Room throws here if this is called on the main thread, because the work below blocks.
        this.assertNotMainThread();
        SupportSQLiteDatabase db = this.getOpenHelper().getWritableDatabase();
        try {
            this.beginTransaction();
            // Both deletes share one transaction, so either both tables are emptied or neither is.
            db.execSQL("DELETE FROM `inreach_point`");
            db.execSQL("DELETE FROM `inreach_session`");
            this.setTransactionSuccessful();
        }
        finally {
            // Runs even if a delete threw; in that case setTransactionSuccessful was never
            // reached, so endTransaction rolls back.
            this.endTransaction();
            // A FULL checkpoint moves the write-ahead log into the main file so that VACUUM can
            // reclaim the freed pages; the cursor is closed at once because only the side effect
            // matters.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open.
            if(!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override  // com.garmin.explore.database.inreach.livetrack.RoomLiveTrackDatabase
    public InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean there are no shadow tables and no views; observers are told only
        // about changes to inreach_point and inreach_session.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "inreach_point", "inreach_session");
    }

    @Override  // com.garmin.explore.database.inreach.livetrack.RoomLiveTrackDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate carries schema version 3; the two strings passed after it are the identity
        // hash and the legacy hash, which Room compares with the hash stored in the file.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override  // androidx.room.RoomOpenHelper$Delegate
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `inreach_point` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unit_id` INTEGER NOT NULL, `latitude_degrees` REAL, `longitude_degrees` REAL, `altitude_meters` REAL, `timestamp_millis` INTEGER NOT NULL, `data_type` INTEGER NOT NULL, `session_uuid` TEXT NOT NULL, `gps_fix` INTEGER, `course_degrees` REAL, `speed_mps` REAL, `tracking_state` INTEGER, `point_type` INTEGER)");
                // Because this index is unique over (unit_id, timestamp_millis), a second point
                // from the same unit at the same millisecond cannot become a new row; how that
                // conflict is resolved depends on the insert used.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_inreach_point_unit_id_timestamp_millis` ON `inreach_point` (`unit_id`, `timestamp_millis`)");
                // unit_id is the primary key, so each unit has at most one row, holding one
                // session_uuid and an optional sync timestamp.
                db.execSQL("CREATE TABLE IF NOT EXISTS `inreach_session` (`unit_id` INTEGER NOT NULL, `session_uuid` TEXT NOT NULL, `sync_timestamp_millis` INTEGER, PRIMARY KEY(`unit_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \'af0b4846957d63df783b5e22c9d986a0\')");
            }

            @Override  // androidx.room.RoomOpenHelper$Delegate
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Used for destructive migration: both tables are dropped first, and then each
                // registered callback is told through onDestructiveMigration.
                db.execSQL("DROP TABLE IF EXISTS `inreach_point`");
                db.execSQL("DROP TABLE IF EXISTS `inreach_session`");
                List callbacks = mCallbacks;
                if(callbacks != null) {
                    for(Object callback: callbacks) {
                        ((RoomDatabase.Callback)callback).onDestructiveMigration(db);
                    }
                }
            }

            @Override  // androidx.room.RoomOpenHelper$Delegate
            public void onCreate(SupportSQLiteDatabase db) {
                List callbacks = mCallbacks;
                if(callbacks != null) {
                    for(Object callback: callbacks) {
                        ((RoomDatabase.Callback)callback).onCreate(db);
                    }
                }
            }

            @Override  // androidx.room.RoomOpenHelper$Delegate
            public void onOpen(SupportSQLiteDatabase db) {
                // The handle is stored and the tracker is set up before the callbacks run, so any
                // query a callback makes hits a ready database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                List callbacks = mCallbacks;
                if(callbacks != null) {
                    for(Object callback: callbacks) {
                        ((RoomDatabase.Callback)callback).onOpen(db);
                    }
                }
            }

            @Override  // androidx.room.RoomOpenHelper$Delegate
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override  // androidx.room.RoomOpenHelper$Delegate
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override  // androidx.room.RoomOpenHelper$Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Expected inreach_point layout; each Column gives the name, SQL type, not-null
                // flag and primary-key position, and id is the only key column.
                HashMap pointColumns = new HashMap(13);
                pointColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                pointColumns.put("unit_id", new TableInfo.Column("unit_id", "INTEGER", true, 0, null, 1));
                pointColumns.put("latitude_degrees", new TableInfo.Column("latitude_degrees", "REAL", false, 0, null, 1));
                pointColumns.put("longitude_degrees", new TableInfo.Column("longitude_degrees", "REAL", false, 0, null, 1));
                pointColumns.put("altitude_meters", new TableInfo.Column("altitude_meters", "REAL", false, 0, null, 1));
                pointColumns.put("timestamp_millis", new TableInfo.Column("timestamp_millis", "INTEGER", true, 0, null, 1));
                pointColumns.put("data_type", new TableInfo.Column("data_type", "INTEGER", true, 0, null, 1));
                pointColumns.put("session_uuid", new TableInfo.Column("session_uuid", "TEXT", true, 0, null, 1));
                pointColumns.put("gps_fix", new TableInfo.Column("gps_fix", "INTEGER", false, 0, null, 1));
                pointColumns.put("course_degrees", new TableInfo.Column("course_degrees", "REAL", false, 0, null, 1));
                pointColumns.put("speed_mps", new TableInfo.Column("speed_mps", "REAL", false, 0, null, 1));
                pointColumns.put("tracking_state", new TableInfo.Column("tracking_state", "INTEGER", false, 0, null, 1));
                pointColumns.put("point_type", new TableInfo.Column("point_type", "INTEGER", false, 0, null, 1));
                Set pointForeignKeys = new HashSet(0);
                Set pointIndices = new HashSet(1);
                // The index must match in name, uniqueness, column order and ASC ordering for
                // validation to pass.
                pointIndices.add(new TableInfo.Index("index_inreach_point_unit_id_timestamp_millis", true, Arrays.asList(new String[]{"unit_id", "timestamp_millis"}), Arrays.asList(new String[]{"ASC", "ASC"})));
                TableInfo expectedPoints = new TableInfo("inreach_point", pointColumns, pointForeignKeys, pointIndices);
                // Reads the table as it exists in the file; any difference in columns, foreign
                // keys or indices fails validation.
                TableInfo existingPoints = TableInfo.read(db, "inreach_point");
                if(!expectedPoints.equals(existingPoints)) {
                    // The message names the table and entity class and prints both layouts;
                    // RoomOpenHelper refuses to open the database on an invalid result.
                    return new RoomOpenHelper.ValidationResult(false, "inreach_point(com.garmin.explore.database.inreach.livetrack.DbInReachTrackPointEntity).\n Expected:\n" + expectedPoints + "\n Found:\n" + existingPoints);
                }
                HashMap sessionColumns = new HashMap(3);
                sessionColumns.put("unit_id", new TableInfo.Column("unit_id", "INTEGER", true, 1, null, 1));
                sessionColumns.put("session_uuid", new TableInfo.Column("session_uuid", "TEXT", true, 0, null, 1));
                sessionColumns.put("sync_timestamp_millis", new TableInfo.Column("sync_timestamp_millis", "INTEGER", false, 0, null, 1));
                TableInfo expectedSessions = new TableInfo("inreach_session", sessionColumns, new HashSet(0), new HashSet(0));
                TableInfo existingSessions = TableInfo.read(db, "inreach_session");
                // Sessions are checked only after points pass, so only the first mismatch is
                // reported.
                if(!expectedSessions.equals(existingSessions)) {
                    return new RoomOpenHelper.ValidationResult(false, "inreach_session(com.garmin.explore.database.inreach.livetrack.DbInReachTrackingSession).\n Expected:\n" + expectedSessions + "\n Found:\n" + existingSessions);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "af0b4846957d63df783b5e22c9d986a0", "c809019808f1003bbdda7fca3eca95fe");
        // The helper comes from the configured factory under the configured name, with openHelper
        // as the callback that drives creation, migration and validation.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build());
    }

    @Override  // com.garmin.explore.database.inreach.livetrack.RoomLiveTrackDatabase
    public List getAutoMigrations(Map autoMigrationSpecs) {
        return new ArrayList();
    }

    @Override  // com.garmin.explore.database.inreach.livetrack.RoomLiveTrackDatabase
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override  // com.garmin.explore.database.inreach.livetrack.RoomLiveTrackDatabase
    public Map getRequiredTypeConverters() {
        // Maps the DAO class to the converter classes it requires, so Room can check at build time
        // that they were supplied.
        HashMap converters = new HashMap();
        converters.put(InReachTrackPointDaoImpl.RoomDao.class, RoomInReachTrackPointDao.getRequiredConverters());
        return converters;
    }

    @Override  // com.garmin.explore.database.inreach.livetrack.RoomLiveTrackDatabase
    public InReachTrackPointDaoImpl.RoomDao trackPointDao() {
        InReachTrackPointDaoImpl.RoomDao dao;
        if(this.trackPointDao != null) {
            return this.trackPointDao;
        }
        // A second check under the lock ensures that two threads racing past the first check still
        // create only one RoomInReachTrackPointDao.
        synchronized(this) {
            if(this.trackPointDao == null) {
                this.trackPointDao = new RoomInReachTrackPointDao(this);
            }
            dao = this.trackPointDao;
        }
        return dao;
    }
}
