/*
 * Builds the SQLite cache database with three tables, line_point_derived, country_codes and
 * line_stats, and hands out one DAO per table. createOpenHelper wraps a RoomOpenHelper delegate
 * that creates, drops and checks the tables against the expected schema when the file is opened.
 * onOpen then keeps the open database and starts the invalidation tracker, which the DAOs'
 * observable queries rely on. Each DAO getter builds its DAO on first use and shares it
 * afterwards. clearAllTables empties all three tables in one transaction, then checkpoints and
 * compacts the file.
 */
package com.garmin.explore.cache.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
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

public final class RoomCacheDatabase_Impl extends RoomCacheDatabase {
  /**
   * Each DAO field stays null until its getter first runs; volatile lets the unlocked read in the
   * getter see a fully built DAO written by another thread.
   */
  public volatile LinePointDerivedDataRepositoryImpl.LinePointDerivedDataDao _linePointDerivedDataDao;

  public volatile CountryCodesDaoImpl.CountryCodesRoomDao _countryCodesRoomDao;

  public volatile LineStatsDaoImpl.RoomDao _roomDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // 10 is the schema version RoomOpenHelper compares with the version stored in the file. When
    // they differ, opening goes through the configured migrations, or through dropAllTables and
    // createAllTables when the configuration allows that, instead of createAllTables alone.
    final RoomOpenHelper.Delegate _openCallback = new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // Every column is NOT NULL and uuid is the key, so there is one row per UUID. The bounding
        // rectangle is flattened into four REAL corner values plus an INTEGER coordinate system.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `line_point_derived` (`uuid` TEXT NOT NULL, `edit_date` INTEGER NOT NULL, `point_count` INTEGER NOT NULL, `bounding_rect_nw_lat` REAL NOT NULL, `bounding_rect_nw_lon` REAL NOT NULL, `bounding_rect_se_lat` REAL NOT NULL, `bounding_rect_se_lon` REAL NOT NULL, `bounding_rect_coordinate_system` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        // SQLite assigns id when a row is inserted with a NULL id. Nothing makes country_code
        // unique, so the same code can be stored twice.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `country_codes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `country_code` TEXT NOT NULL)");
        // Only uuid, edit_date, playbackCapable and hash are NOT NULL; every other column may hold
        // NULL, and the validation map for this table has to mirror that nullability exactly.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `line_stats` (`uuid` TEXT NOT NULL, `edit_date` INTEGER NOT NULL, `distance` REAL, `duration` INTEGER, `average_speed` REAL, `start_date` INTEGER, `playbackCapable` INTEGER NOT NULL, `hash` TEXT NOT NULL, `startPointLatitude` REAL, `startPointLongitude` REAL, `endPointLatitude` REAL, `endPointLongitude` REAL, `centerPointLatitude` REAL, `centerPointLongitude` REAL, `nwLatitude` REAL, `nwLongitude` REAL, `seLatitude` REAL, `seLongitude` REAL, `elevationGain` REAL, `coordinateSystem` INTEGER, `lineName` TEXT, `maximumSpeed` REAL, `elevationLoss` REAL, PRIMARY KEY(`uuid`))");
        // uuid is already the primary key, but this unique index is also part of the expected
        // schema. Removing it here without removing it from the validation set would make every
        // open fail validation.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_line_stats_uuid` ON `line_stats` (`uuid`)");
        // room_master_table keeps the schema identity hash in the row with id 42. RoomOpenHelper
        // reads it back on each open and compares it with the hashes passed to its constructor, so
        // the literal here and the first constructor hash must stay equal.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b327295150a6a84ca526a77b06b3d97e')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        // Runs when the schema is rebuilt destructively. The tables are dropped first, and only
        // then are registered callbacks told through onDestructiveMigration; mCallbacks is null
        // when none were added.
        _db.execSQL("DROP TABLE IF EXISTS `line_point_derived`");
        _db.execSQL("DROP TABLE IF EXISTS `country_codes`");
        _db.execSQL("DROP TABLE IF EXISTS `line_stats`");
        final List<? extends RoomDatabase.Callback> _callbacks = RoomCacheDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase _db) {
        // Fires after createAllTables on a new file, letting registered callbacks act on the fresh
        // tables.
        final List<? extends RoomDatabase.Callback> _callbacks = RoomCacheDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // The database must be stored and the invalidation tracker set up before the callbacks
        // run, so that callbacks and any queries they issue already use this connection and
        // table-change tracking.
        RoomCacheDatabase_Impl.this.mDatabase = _db;
        RoomCacheDatabase_Impl.this.internalInitInvalidationTracker(_db);
        final List<? extends RoomDatabase.Callback> _callbacks = RoomCacheDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        // Removes Room's full-text-search sync triggers before any migration alters the tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          final SupportSQLiteDatabase _db) {
        // Each Column gives the name, SQL type, NOT NULL flag, position in the primary key (0 when
        // not part of it) and default value. For example, uuid is TEXT, not null, at key position
        // 1, so it must be the only key column, as in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsLinePointDerived = new HashMap<String, TableInfo.Column>(8);
        _columnsLinePointDerived.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
        _columnsLinePointDerived.put("edit_date", new TableInfo.Column("edit_date", "INTEGER", true, 0, null, 1));
        _columnsLinePointDerived.put("point_count", new TableInfo.Column("point_count", "INTEGER", true, 0, null, 1));
        _columnsLinePointDerived.put("bounding_rect_nw_lat", new TableInfo.Column("bounding_rect_nw_lat", "REAL", true, 0, null, 1));
        _columnsLinePointDerived.put("bounding_rect_nw_lon", new TableInfo.Column("bounding_rect_nw_lon", "REAL", true, 0, null, 1));
        _columnsLinePointDerived.put("bounding_rect_se_lat", new TableInfo.Column("bounding_rect_se_lat", "REAL", true, 0, null, 1));
        _columnsLinePointDerived.put("bounding_rect_se_lon", new TableInfo.Column("bounding_rect_se_lon", "REAL", true, 0, null, 1));
        _columnsLinePointDerived.put("bounding_rect_coordinate_system", new TableInfo.Column("bounding_rect_coordinate_system", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLinePointDerived = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLinePointDerived = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLinePointDerived = new TableInfo("line_point_derived", _columnsLinePointDerived, _foreignKeysLinePointDerived, _indicesLinePointDerived);
        // TableInfo.read loads the table's actual columns, foreign keys and indices from the open
        // file, and equals compares them with the expected spec. Any difference, such as one
        // column being nullable, ends validation with a message that shows both forms.
        final TableInfo _existingLinePointDerived = TableInfo.read(_db, "line_point_derived");
        if (!_infoLinePointDerived.equals(_existingLinePointDerived)) {
          // A false result makes RoomOpenHelper stop the open with an error rather than use a
          // mismatched table.
          return new RoomOpenHelper.ValidationResult(false, "line_point_derived(com.garmin.explore.cache.database.LinePointDerivedDataEntity).\n"
                  + " Expected:\n" + _infoLinePointDerived + "\n"
                  + " Found:\n" + _existingLinePointDerived);
        }
        // country_codes is expected to have exactly two columns, with id as the only key column
        // and country_code as non-null text, and no indices.
        final HashMap<String, TableInfo.Column> _columnsCountryCodes = new HashMap<String, TableInfo.Column>(2);
        _columnsCountryCodes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCountryCodes.put("country_code", new TableInfo.Column("country_code", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCountryCodes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCountryCodes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountryCodes = new TableInfo("country_codes", _columnsCountryCodes, _foreignKeysCountryCodes, _indicesCountryCodes);
        final TableInfo _existingCountryCodes = TableInfo.read(_db, "country_codes");
        if (!_infoCountryCodes.equals(_existingCountryCodes)) {
          return new RoomOpenHelper.ValidationResult(false, "country_codes(com.garmin.explore.cache.database.CountryCodeEntity).\n"
                  + " Expected:\n" + _infoCountryCodes + "\n"
                  + " Found:\n" + _existingCountryCodes);
        }
        // The 23 entries must match the line_stats CREATE statement column for column. distance
        // REAL, written without NOT NULL, has notNull false here, while playbackCapable INTEGER
        // NOT NULL has true; a mismatch in either direction fails validation.
        final HashMap<String, TableInfo.Column> _columnsLineStats = new HashMap<String, TableInfo.Column>(23);
        _columnsLineStats.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
        _columnsLineStats.put("edit_date", new TableInfo.Column("edit_date", "INTEGER", true, 0, null, 1));
        _columnsLineStats.put("distance", new TableInfo.Column("distance", "REAL", false, 0, null, 1));
        _columnsLineStats.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, 1));
        _columnsLineStats.put("average_speed", new TableInfo.Column("average_speed", "REAL", false, 0, null, 1));
        _columnsLineStats.put("start_date", new TableInfo.Column("start_date", "INTEGER", false, 0, null, 1));
        _columnsLineStats.put("playbackCapable", new TableInfo.Column("playbackCapable", "INTEGER", true, 0, null, 1));
        _columnsLineStats.put("hash", new TableInfo.Column("hash", "TEXT", true, 0, null, 1));
        _columnsLineStats.put("startPointLatitude", new TableInfo.Column("startPointLatitude", "REAL", false, 0, null, 1));
        _columnsLineStats.put("startPointLongitude", new TableInfo.Column("startPointLongitude", "REAL", false, 0, null, 1));
        _columnsLineStats.put("endPointLatitude", new TableInfo.Column("endPointLatitude", "REAL", false, 0, null, 1));
        _columnsLineStats.put("endPointLongitude", new TableInfo.Column("endPointLongitude", "REAL", false, 0, null, 1));
        _columnsLineStats.put("centerPointLatitude", new TableInfo.Column("centerPointLatitude", "REAL", false, 0, null, 1));
        _columnsLineStats.put("centerPointLongitude", new TableInfo.Column("centerPointLongitude", "REAL", false, 0, null, 1));
        _columnsLineStats.put("nwLatitude", new TableInfo.Column("nwLatitude", "REAL", false, 0, null, 1));
        _columnsLineStats.put("nwLongitude", new TableInfo.Column("nwLongitude", "REAL", false, 0, null, 1));
        _columnsLineStats.put("seLatitude", new TableInfo.Column("seLatitude", "REAL", false, 0, null, 1));
        _columnsLineStats.put("seLongitude", new TableInfo.Column("seLongitude", "REAL", false, 0, null, 1));
        _columnsLineStats.put("elevationGain", new TableInfo.Column("elevationGain", "REAL", false, 0, null, 1));
        _columnsLineStats.put("coordinateSystem", new TableInfo.Column("coordinateSystem", "INTEGER", false, 0, null, 1));
        _columnsLineStats.put("lineName", new TableInfo.Column("lineName", "TEXT", false, 0, null, 1));
        _columnsLineStats.put("maximumSpeed", new TableInfo.Column("maximumSpeed", "REAL", false, 0, null, 1));
        _columnsLineStats.put("elevationLoss", new TableInfo.Column("elevationLoss", "REAL", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLineStats = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLineStats = new HashSet<TableInfo.Index>(1);
        // The expected index must match the CREATE UNIQUE INDEX statement by name, uniqueness,
        // column list and ascending order. Otherwise line_stats fails validation even when all its
        // columns match.
        _indicesLineStats.add(new TableInfo.Index("index_line_stats_uuid", true, Arrays.<String>asList("uuid"), Arrays.<String>asList("ASC")));
        final TableInfo _infoLineStats = new TableInfo("line_stats", _columnsLineStats, _foreignKeysLineStats, _indicesLineStats);
        final TableInfo _existingLineStats = TableInfo.read(_db, "line_stats");
        if (!_infoLineStats.equals(_existingLineStats)) {
          return new RoomOpenHelper.ValidationResult(false, "line_stats(com.garmin.explore.cache.database.LineStatsEntity).\n"
                  + " Expected:\n" + _infoLineStats + "\n"
                  + " Found:\n" + _existingLineStats);
        }
        // Reached only when all three tables match their expected specs.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    };
    // The first hash must equal the one createAllTables stores in room_master_table.
    // RoomOpenHelper also accepts the second, older-form hash, and fails the open when the stored
    // hash matches neither.
    final RoomOpenHelper _config = new RoomOpenHelper(configuration, _openCallback, "b327295150a6a84ca526a77b06b3d97e", "0237399c0ed813af8dddbb9d2174c0ad");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_config)
        .build();
    // The configured SQLite helper factory builds the actual helper with RoomOpenHelper as its
    // callback, so the delegate methods above run when that helper opens the file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no full-text-search shadow tables or views, so both maps are empty. The tracker
    // watches the three tables by these names, which must match the names that observable queries,
    // such as the country_codes Flowable, subscribe to.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "line_point_derived","country_codes","line_stats");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread unless the configuration allows main-thread queries,
    // because clearing blocks on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so if any of them throws, endTransaction rolls
      // back and no table is left half cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `line_point_derived`");
      _db.execSQL("DELETE FROM `country_codes`");
      _db.execSQL("DELETE FROM `line_stats`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally after the transaction ends, whether or not the deletes succeeded. The full
      // checkpoint copies write-ahead-log pages into the main file before the vacuum rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction
      if (!_db.inTransaction()) {
        // When the caller already holds a transaction, endTransaction only ends this method's
        // nested level, so inTransaction stays true and the file is not compacted.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs. The country codes
    // DAO returns an empty list, so nothing has to be registered for it.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LinePointDerivedDataRepositoryImpl.LinePointDerivedDataDao.class, LinePointDerivedDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CountryCodesDaoImpl.CountryCodesRoomDao.class, RoomCountryCodesDao.getRequiredConverters());
    _typeConvertersMap.put(LineStatsDaoImpl.RoomDao.class, LineStatsRoomDao.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto migrations are declared, so both collections stay empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  /**
   * Double-checked locking: the unlocked volatile read returns an existing DAO quickly. Otherwise
   * the check is repeated while holding this database's lock, so two threads racing on first use
   * still create only one DAO and both get the same instance.
   */
  @Override
  public LinePointDerivedDataRepositoryImpl.LinePointDerivedDataDao linePointDerivedDataDao() {
    if (_linePointDerivedDataDao != null) {
      return _linePointDerivedDataDao;
    } else {
      synchronized(this) {
        if(_linePointDerivedDataDao == null) {
          _linePointDerivedDataDao = new LinePointDerivedDao_Impl(this);
        }
        return _linePointDerivedDataDao;
      }
    }
  }

  @Override
  public CountryCodesDaoImpl.CountryCodesRoomDao countryCodesDao() {
    // Same lazy, locked creation as the line point DAO, here for the country codes DAO.
    if (_countryCodesRoomDao != null) {
      return _countryCodesRoomDao;
    } else {
      synchronized(this) {
        if(_countryCodesRoomDao == null) {
          _countryCodesRoomDao = new RoomCountryCodesDao(this);
        }
        return _countryCodesRoomDao;
      }
    }
  }

  @Override
  public LineStatsDaoImpl.RoomDao lineStatsDao() {
    // Same lazy, locked creation, here for the line stats DAO.
    if (_roomDao != null) {
      return _roomDao;
    } else {
      synchronized(this) {
        if(_roomDao == null) {
          _roomDao = new LineStatsRoomDao(this);
        }
        return _roomDao;
      }
    }
  }
}
