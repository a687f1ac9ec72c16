/*
 * Room database implementation for three tables, active_line, realtime_points and
 * active_lines_settings, at schema version 5. createOpenHelper wires a RoomOpenHelper delegate
 * that creates, drops and validates those tables and, on open, stores the SQLite handle and starts
 * the invalidation tracker before notifying registered callbacks; the static accessors give that
 * delegate access to the base class's callback list and database field. The three DAO getters
 * create their implementations lazily with double-checked locking on volatile fields, so each
 * database instance hands out one DAO of each kind. clearAllTables empties all three tables inside
 * one transaction.
 */
package com.garmin.explore.activeline.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.ValidationResult;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RoomActiveLineDatabase_Impl extends RoomActiveLineDatabase {
   /**
    * Volatile so that a DAO published inside its getter's synchronized block is seen fully built
    * by threads taking the unlocked fast path.
    */
   public volatile ActiveLineDaoImpl.ActiveLineRoomDao activeLineDao;
   public volatile RealtimePointDao realtimePointsDao;
   public volatile ActiveLineSettingsDao settingsDao;

   // Accessors used by the open helper delegate below.
   public static List getCallbacksForDestructiveMigration(RoomActiveLineDatabase_Impl database) {
      // All three callback getters return the same mCallbacks list, which may be null; the
      // delegate checks for null before iterating it.
      return database.mCallbacks;
   }

   public static List getCallbacksForCreate(RoomActiveLineDatabase_Impl database) {
      return database.mCallbacks;
   }

   public static SupportSQLiteDatabase setDatabase(RoomActiveLineDatabase_Impl database, SupportSQLiteDatabase db) {
      // Stores the opened handle in the base class's mDatabase field and returns it unchanged.
      database.mDatabase = db;
      return db;
   }

   public static void initInvalidationTracker(RoomActiveLineDatabase_Impl database, SupportSQLiteDatabase db) {
      database.internalInitInvalidationTracker(db);
   }

   public static List getCallbacksForOpen(RoomActiveLineDatabase_Impl database) {
      return database.mCallbacks;
   }

   @Override
   public ActiveLineDaoImpl.ActiveLineRoomDao activeLineDao() {
      // Fast path without locking; only callers that find the field null take the lock, and the
      // second null check inside it stops two racing threads from both building a DAO.
      // realtimePointDao and settingsDao below follow the same pattern.
      if (this.activeLineDao != null) {
         return this.activeLineDao;
      }
      ActiveLineDaoImpl.ActiveLineRoomDao dao;
      synchronized (this) {
         if (this.activeLineDao == null) {
            this.activeLineDao = new ActiveLineRoomDaoImpl(this);
         }
         dao = this.activeLineDao;
      }
      return dao;
   }

   @Override
   public void clearAllTables() {
      // assertNotMainThread rejects a call from the main thread unless main-thread queries were
      // allowed, so callers must run this on a background thread.
      this.assertNotMainThread();
      SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();

      try {
         // All three DELETEs run in one transaction, so either every table is emptied or, if a
         // statement throws, none of them are.
         this.beginTransaction();
         _db.execSQL("DELETE FROM `active_line`");
         _db.execSQL("DELETE FROM `realtime_points`");
         _db.execSQL("DELETE FROM `active_lines_settings`");
         this.setTransactionSuccessful();
      } finally {
         // The finally block ends the transaction even on failure, then forces a full WAL
         // checkpoint; VACUUM runs only when no outer transaction is still open, since SQLite
         // refuses VACUUM inside a transaction.
         this.endTransaction();
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }

      }

   }

   @Override
   public InvalidationTracker createInvalidationTracker() {
      // No shadow tables or views exist, so both maps are empty and only the three table names are
      // tracked for change notifications.
      HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
      HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"active_line", "realtime_points", "active_lines_settings"});
   }

   @Override
   public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // 5 is the schema version passed to RoomOpenHelper; the two hash strings that close this
      // call are the identity hashes it compares against room_master_table to detect a schema
      // change.
      RoomOpenHelper _openDelegate = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
         @Override
         public void createAllTables(SupportSQLiteDatabase _db) {
            // active_line has a composite primary key of DEVICE_UNIT_ID then TYPE, so each device
            // unit holds at most one row per type.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `active_line` (`TYPE` INTEGER NOT NULL, `DEVICE_UNIT_ID` INTEGER NOT NULL, `LINE_UUID` TEXT NOT NULL, `EDIT_DATE` INTEGER NOT NULL, `POINT_COUNT` INTEGER NOT NULL, `SPORT` INTEGER NOT NULL, `SUB_SPORT` INTEGER NOT NULL, `NAVIGATION_ITEM_NAME` TEXT, PRIMARY KEY(`DEVICE_UNIT_ID`, `TYPE`))");
            _db.execSQL("CREATE INDEX IF NOT EXISTS `index_active_line_LINE_UUID` ON `active_line` (`LINE_UUID`)");
            // realtime_points is keyed by pointUuid and indexed by lineUuid; no foreign key links
            // it to active_line at the database level.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `realtime_points` (`pointUuid` TEXT NOT NULL, `lineUuid` TEXT NOT NULL, `deviceUnitId` INTEGER NOT NULL, `positionLat` REAL NOT NULL, `positionLon` REAL NOT NULL, `timestamp` INTEGER NOT NULL, `altitude` REAL, `course` REAL, `speed` REAL, `verticalAccuracy` REAL, `horizontalAccuracy` REAL, `gpsFixType` INTEGER, PRIMARY KEY(`pointUuid`))");
            _db.execSQL("CREATE INDEX IF NOT EXISTS `index_realtime_points_pointUuid` ON `realtime_points` (`pointUuid`)");
            _db.execSQL("CREATE INDEX IF NOT EXISTS `index_realtime_points_lineUuid` ON `realtime_points` (`lineUuid`)");
            // One settings row per device unit, keyed by deviceUnitId, with syncActiveLines stored
            // as an INTEGER.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `active_lines_settings` (`deviceUnitId` INTEGER NOT NULL, `syncActiveLines` INTEGER NOT NULL, PRIMARY KEY(`deviceUnitId`))");
            // room_master_table keeps the identity hash that Room reads on later opens to confirm
            // the stored schema matches this code.
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f4cb9ce88fa792d3bc4d0742e1c68807')");
         }

         @Override
         public void dropAllTables(SupportSQLiteDatabase _db) {
            // Drops only this database's three tables, then tells every registered callback that a
            // destructive migration happened.
            _db.execSQL("DROP TABLE IF EXISTS `active_line`");
            _db.execSQL("DROP TABLE IF EXISTS `realtime_points`");
            _db.execSQL("DROP TABLE IF EXISTS `active_lines_settings`");
            List _callbacks = RoomActiveLineDatabase_Impl.getCallbacksForDestructiveMigration(RoomActiveLineDatabase_Impl.this);
            if (_callbacks != null) {
               for (RoomDatabase.Callback _b : (List<RoomDatabase.Callback>) _callbacks) {
                  _b.onDestructiveMigration(_db);
               }
            }

         }

         @Override
         public void onCreate(SupportSQLiteDatabase _db) {
            List _callbacks = RoomActiveLineDatabase_Impl.getCallbacksForCreate(RoomActiveLineDatabase_Impl.this);
            if (_callbacks != null) {
               for (RoomDatabase.Callback _b : (List<RoomDatabase.Callback>) _callbacks) {
                  _b.onCreate(_db);
               }
            }

         }

         @Override
         public void onOpen(SupportSQLiteDatabase _db) {
            // The handle is stored and the invalidation tracker initialised before the onOpen
            // callbacks run, so a callback that queries already has a working database.
            RoomActiveLineDatabase_Impl.setDatabase(RoomActiveLineDatabase_Impl.this, _db);
            RoomActiveLineDatabase_Impl.initInvalidationTracker(RoomActiveLineDatabase_Impl.this, _db);
            List _callbacks = RoomActiveLineDatabase_Impl.getCallbacksForOpen(RoomActiveLineDatabase_Impl.this);
            if (_callbacks != null) {
               for (RoomDatabase.Callback _b : (List<RoomDatabase.Callback>) _callbacks) {
                  _b.onOpen(_db);
               }
            }

         }

         @Override
         public void onPostMigrate(SupportSQLiteDatabase _db) {
         }

         @Override
         public void onPreMigrate(SupportSQLiteDatabase _db) {
            // Removes Room's full-text-search sync triggers before migration steps run.
            DBUtil.dropFtsSyncTriggers(_db);
         }

         @Override
         public ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            // Each Column takes a name, type, not-null flag, primary-key position (0 when outside
            // the key, otherwise its 1-based order), default value and a creation-source code; so
            // DEVICE_UNIT_ID is key column 1 and TYPE key column 2, matching the CREATE TABLE
            // order.
            HashMap<String, TableInfo.Column> _columns_activeLine = new HashMap<String, TableInfo.Column>(8);
            _columns_activeLine.put("TYPE", new TableInfo.Column("TYPE", "INTEGER", true, 2, null, 1));
            _columns_activeLine.put("DEVICE_UNIT_ID", new TableInfo.Column("DEVICE_UNIT_ID", "INTEGER", true, 1, null, 1));
            _columns_activeLine.put("LINE_UUID", new TableInfo.Column("LINE_UUID", "TEXT", true, 0, null, 1));
            _columns_activeLine.put("EDIT_DATE", new TableInfo.Column("EDIT_DATE", "INTEGER", true, 0, null, 1));
            _columns_activeLine.put("POINT_COUNT", new TableInfo.Column("POINT_COUNT", "INTEGER", true, 0, null, 1));
            _columns_activeLine.put("SPORT", new TableInfo.Column("SPORT", "INTEGER", true, 0, null, 1));
            _columns_activeLine.put("SUB_SPORT", new TableInfo.Column("SUB_SPORT", "INTEGER", true, 0, null, 1));
            _columns_activeLine.put("NAVIGATION_ITEM_NAME", new TableInfo.Column("NAVIGATION_ITEM_NAME", "TEXT", false, 0, null, 1));
            HashSet _foreignKeys_activeLine = new HashSet(0);
            HashSet<TableInfo.Index> _indices_activeLine = new HashSet(1);
            _indices_activeLine.add(new TableInfo.Index("index_active_line_LINE_UUID", false, Arrays.asList("LINE_UUID"), Arrays.asList("ASC")));
            TableInfo _infoActiveLine = new TableInfo("active_line", _columns_activeLine, _foreignKeys_activeLine, _indices_activeLine);
            // TableInfo.read inspects the live table; any difference in columns, keys or indices
            // fails validation with the expected and found layouts, and the remaining tables are
            // not checked.
            TableInfo _existingActiveLine = TableInfo.read(_db, "active_line");
            if (!_infoActiveLine.equals(_existingActiveLine)) {
               return new ValidationResult(false, "active_line(com.garmin.explore.activeline.database.ActiveLineDbImpl).\n Expected:\n" + _infoActiveLine + "\n" + " Found:\n" + _existingActiveLine);
            } else {
               HashMap<String, TableInfo.Column> _columns_realtimePoints = new HashMap<String, TableInfo.Column>(12);
               _columns_realtimePoints.put("pointUuid", new TableInfo.Column("pointUuid", "TEXT", true, 1, null, 1));
               _columns_realtimePoints.put("lineUuid", new TableInfo.Column("lineUuid", "TEXT", true, 0, null, 1));
               _columns_realtimePoints.put("deviceUnitId", new TableInfo.Column("deviceUnitId", "INTEGER", true, 0, null, 1));
               _columns_realtimePoints.put("positionLat", new TableInfo.Column("positionLat", "REAL", true, 0, null, 1));
               _columns_realtimePoints.put("positionLon", new TableInfo.Column("positionLon", "REAL", true, 0, null, 1));
               _columns_realtimePoints.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
               _columns_realtimePoints.put("altitude", new TableInfo.Column("altitude", "REAL", false, 0, null, 1));
               _columns_realtimePoints.put("course", new TableInfo.Column("course", "REAL", false, 0, null, 1));
               _columns_realtimePoints.put("speed", new TableInfo.Column("speed", "REAL", false, 0, null, 1));
               _columns_realtimePoints.put("verticalAccuracy", new TableInfo.Column("verticalAccuracy", "REAL", false, 0, null, 1));
               _columns_realtimePoints.put("horizontalAccuracy", new TableInfo.Column("horizontalAccuracy", "REAL", false, 0, null, 1));
               _columns_realtimePoints.put("gpsFixType", new TableInfo.Column("gpsFixType", "INTEGER", false, 0, null, 1));
               HashSet _foreignKeys_realtimePoints = new HashSet(0);
               HashSet<TableInfo.Index> _indices_realtimePoints = new HashSet(2);
               _indices_realtimePoints.add(new TableInfo.Index("index_realtime_points_pointUuid", false, Arrays.asList("pointUuid"), Arrays.asList("ASC")));
               _indices_realtimePoints.add(new TableInfo.Index("index_realtime_points_lineUuid", false, Arrays.asList("lineUuid"), Arrays.asList("ASC")));
               TableInfo _infoRealtimePoints = new TableInfo("realtime_points", _columns_realtimePoints, _foreignKeys_realtimePoints, _indices_realtimePoints);
               TableInfo _existingRealtimePoints = TableInfo.read(_db, "realtime_points");
               if (!_infoRealtimePoints.equals(_existingRealtimePoints)) {
                  return new ValidationResult(false, "realtime_points(com.garmin.explore.activeline.database.RealtimeTrackingPointEntity).\n Expected:\n" + _infoRealtimePoints + "\n" + " Found:\n" + _existingRealtimePoints);
               } else {
                  HashMap<String, TableInfo.Column> _columns_activeLinesSettings = new HashMap<String, TableInfo.Column>(2);
                  _columns_activeLinesSettings.put("deviceUnitId", new TableInfo.Column("deviceUnitId", "INTEGER", true, 1, null, 1));
                  _columns_activeLinesSettings.put("syncActiveLines", new TableInfo.Column("syncActiveLines", "INTEGER", true, 0, null, 1));
                  HashSet _foreignKeys_activeLinesSettings = new HashSet(0);
                  HashSet<TableInfo.Index> _indices_activeLinesSettings = new HashSet(0);
                  TableInfo _infoActiveLinesSettings = new TableInfo("active_lines_settings", _columns_activeLinesSettings, _foreignKeys_activeLinesSettings, _indices_activeLinesSettings);
                  TableInfo _existingActiveLinesSettings = TableInfo.read(_db, "active_lines_settings");
                  if (!_infoActiveLinesSettings.equals(_existingActiveLinesSettings)) {
                     return new ValidationResult(false, "active_lines_settings(com.garmin.explore.activeline.database.ActiveLineSettingsEntity).\n Expected:\n" + _infoActiveLinesSettings + "\n" + " Found:\n" + _existingActiveLinesSettings);
                  } else {
                     // Reached only when all three tables match their expected layouts.
                     return new ValidationResult(true, null);
                  }
               }
            }
         }
      }, "f4cb9ce88fa792d3bc4d0742e1c68807", "f0dd1c85a5a5cd8309f500148eed1126");
      // The helper is built from the configured context and database name, with the RoomOpenHelper
      // as its callback so the delegate's create, open and migration hooks run.
      SupportSQLiteOpenHelper.Configuration _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openDelegate).build();
      SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfigBuilder);
      return _helper;
   }

   @Override
   public List getAutoMigrations(Map autoMigrationSpecs) {
      // No auto-migrations are declared, so an empty list is returned here and an empty set of
      // specs below.
      return new ArrayList();
   }

   @Override
   public Set getRequiredAutoMigrationSpecs() {
      return new HashSet();
   }

   @Override
   public Map getRequiredTypeConverters() {
      // Maps each DAO interface to the type converters its implementation reports as required.
      HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap();
      _typeConvertersMap.put(ActiveLineDaoImpl.ActiveLineRoomDao.class, ActiveLineRoomDaoImpl.getRequiredConverters());
      _typeConvertersMap.put(RealtimePointDao.class, RealtimePointDao_Impl.getRequiredConverters());
      _typeConvertersMap.put(ActiveLineSettingsDao.class, ActiveLineSettingsDao_Impl.getRequiredConverters());
      return _typeConvertersMap;
   }

   @Override
   public RealtimePointDao realtimePointDao() {
      if (this.realtimePointsDao != null) {
         return this.realtimePointsDao;
      }
      RealtimePointDao dao;
      synchronized (this) {
         if (this.realtimePointsDao == null) {
            this.realtimePointsDao = new RealtimePointDao_Impl(this);
         }
         dao = this.realtimePointsDao;
      }
      return dao;
   }

   @Override
   public ActiveLineSettingsDao settingsDao() {
      if (this.settingsDao != null) {
         return this.settingsDao;
      }
      ActiveLineSettingsDao dao;
      synchronized (this) {
         if (this.settingsDao == null) {
            this.settingsDao = new ActiveLineSettingsDao_Impl(this);
         }
         dao = this.settingsDao;
      }
      return dao;
   }
}
