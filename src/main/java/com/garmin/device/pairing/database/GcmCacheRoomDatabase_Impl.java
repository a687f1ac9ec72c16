/*
 * Implements the Room database that holds four tables: devices, device_xml_history,
 * software_updates and firmware_updates. createOpenHelper supplies a RoomOpenHelper delegate that
 * creates or drops these tables and checks at open that the on-disk schema matches the expected
 * column lists. The delegate also forwards create, open and destructive-migration events to any
 * registered callbacks. onOpen stores the connection and starts the invalidation tracker, which
 * watches the same four table names. Each of the four DAO getters builds its implementation once,
 * under a lock on this object, and then returns the cached instance. clearAllTables empties every
 * table in one transaction, then checkpoints the write-ahead log and vacuums.
 */
package com.garmin.device.pairing.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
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

public final class GcmCacheRoomDatabase_Impl extends GcmCacheRoomDatabase {
  /**
   * The DAO fields are volatile so the lazy getters below can read them without a lock once they
   * are set. Each one stays null until its getter first runs.
   */
  public volatile GcmCacheDevicesDao.GcmCacheDevicesRoomDao devicesDao;

  public volatile DeviceXmlHistoryDao.RoomDao deviceXmlHistoryDao;

  public volatile SoftwareUpdateNotesDao.SoftwareUpdateNotesRoomDao softwareUpdateNotesDao;

  /**
   * Despite its name, this holds the orphan-device DAO, which orphanDeviceDao() builds as a
   * FirmwareUpdatesDaoImpl.
   */
  public volatile OrphanDeviceDao.OrphanDeviceRoomDao firmwareUpdateDao;

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps are empty. The table names passed to
    // the tracker must match those created in createAllTables, or change notifications for a table
    // are lost.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "devices","device_xml_history","software_updates","firmware_updates");
  }

  @Override
  public void clearAllTables() {
    // Rejects a call on the main thread unless the database configuration allows it, because
    // deleting every row and vacuuming block the caller.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so a failure part way leaves every table as it
      // was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `devices`");
      _db.execSQL("DELETE FROM `device_xml_history`");
      _db.execSQL("DELETE FROM `software_updates`");
      _db.execSQL("DELETE FROM `firmware_updates`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally so the transaction is always closed. If a DELETE threw,
      // setTransactionSuccessful was never reached and the deletes roll back.
      super.endTransaction();
      // A full checkpoint writes the logged deletions into the main database file before VACUUM
      // compacts it. The returned cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 45 is passed to the delegate. The two hashes after it are the identity hash,
    // which createAllTables also writes into room_master_table, and the legacy hash;
    // RoomOpenHelper compares them with the stored value to detect a schema that differs from this
    // code.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(45) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every devices column is nullable except firmware_update_sent_size and
        // device_interaction_registered. Each column here must agree in name, type and nullability
        // with its entry in onValidateSchema, or opening fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `devices` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `unit_id` INTEGER, `application_key` TEXT, `product_nbr` TEXT, `mac_address` TEXT, `product_display_name` TEXT, `bt_friendly_name` TEXT, `connection_type` TEXT, `last_connected_timestamp` INTEGER, `software_version` TEXT, `is_software_update_available` INTEGER, `min_app_version_code_supported` INTEGER, `image_url` TEXT, `video_url` TEXT, `categories` TEXT, `is_segment_capable` INTEGER, `garmin_device_xml` BLOB, `is_connected` INTEGER, `sku` TEXT, `capabilities` INTEGER, `gble_ediv` BLOB, `gble_rand` BLOB, `gble_ltk` BLOB, `is_vivohub_configurable` INTEGER, `sport_capabilities` INTEGER, `is_primary_user` INTEGER, `display_name` TEXT, `training_video_url` TEXT, `active_ind` INTEGER, `part_nbr` TEXT, `fitpay_user_id` TEXT, `nfc_se_id` TEXT, `multi_link_support` INTEGER, `gcj02_course_capable` INTEGER, `activity_course_capable` INTEGER, `nfc_capable` INTEGER, `notificationId` INTEGER, `firmware_update_sent_size` INTEGER NOT NULL, `device_paired_timestamp` INTEGER, `device_interaction_registered` INTEGER NOT NULL, `garminDeviceXmlUuid` TEXT)");
        // deviceUnitId is the primary key, so the history keeps at most one timestamp per device
        // unit id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `device_xml_history` (`deviceUnitId` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`deviceUnitId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `software_updates` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceUnitId` INTEGER NOT NULL, `partNumber` TEXT NOT NULL, `productName` TEXT NOT NULL, `isPrimarySoftware` INTEGER NOT NULL, `noteVersion` TEXT NOT NULL, `text` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `firmware_updates` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceUnitId` INTEGER NOT NULL, `partNumber` TEXT NOT NULL, `productName` TEXT NOT NULL, `isPrimarySoftware` INTEGER NOT NULL, `deliverableId` TEXT NOT NULL, `firmwareVersion` TEXT NOT NULL, `filePathOnPhone` TEXT NOT NULL, `fileNameOnPhone` TEXT NOT NULL, `filePathOnDevice` TEXT NOT NULL, `fileNameOnDevice` TEXT NOT NULL, `firmwareUrl` TEXT NOT NULL)");
        // room_master_table keeps the identity hash in a single row with the fixed id 42. INSERT
        // OR REPLACE overwrites that row instead of adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ab4fa5151656e8cf4d77b14fbd73eb45')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The tables are dropped only on a destructive migration, and the registered callbacks are
        // then told of it so they can react to the lost data.
        _db.execSQL("DROP TABLE IF EXISTS `devices`");
        _db.execSQL("DROP TABLE IF EXISTS `device_xml_history`");
        _db.execSQL("DROP TABLE IF EXISTS `software_updates`");
        _db.execSQL("DROP TABLE IF EXISTS `firmware_updates`");
        // mCallbacks is null when no callbacks were registered. Otherwise each callback is invoked
        // in list order.
        if (GcmCacheRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = GcmCacheRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            GcmCacheRoomDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (GcmCacheRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = GcmCacheRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            GcmCacheRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker is set up and callbacks run, so both can
        // already use the database.
        GcmCacheRoomDatabase_Impl.this.mDatabase = _db;
        // Starts change tracking for the tables named in createInvalidationTracker, using this
        // freshly opened connection.
        GcmCacheRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (GcmCacheRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = GcmCacheRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            GcmCacheRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before migrations run. None of the tables here are
        // declared as FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected TableInfo for each table and compares it with what SQLite reports.
        // The first mismatch returns a failure carrying both descriptions. Column arguments are
        // name, type, NOT NULL flag, primary-key position (1 for the key, 0 otherwise) and a null
        // default. The map capacity of 41 equals the number of columns in devices.
        final HashMap<String, TableInfo.Column> _columnsDevices = new HashMap<String, TableInfo.Column>(41);
        _columnsDevices.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("unit_id", new TableInfo.Column("unit_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("application_key", new TableInfo.Column("application_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("product_nbr", new TableInfo.Column("product_nbr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("mac_address", new TableInfo.Column("mac_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("product_display_name", new TableInfo.Column("product_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("bt_friendly_name", new TableInfo.Column("bt_friendly_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("connection_type", new TableInfo.Column("connection_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("last_connected_timestamp", new TableInfo.Column("last_connected_timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("software_version", new TableInfo.Column("software_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("is_software_update_available", new TableInfo.Column("is_software_update_available", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("min_app_version_code_supported", new TableInfo.Column("min_app_version_code_supported", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("video_url", new TableInfo.Column("video_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("categories", new TableInfo.Column("categories", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("is_segment_capable", new TableInfo.Column("is_segment_capable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("garmin_device_xml", new TableInfo.Column("garmin_device_xml", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("is_connected", new TableInfo.Column("is_connected", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("sku", new TableInfo.Column("sku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("capabilities", new TableInfo.Column("capabilities", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("gble_ediv", new TableInfo.Column("gble_ediv", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("gble_rand", new TableInfo.Column("gble_rand", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("gble_ltk", new TableInfo.Column("gble_ltk", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("is_vivohub_configurable", new TableInfo.Column("is_vivohub_configurable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("sport_capabilities", new TableInfo.Column("sport_capabilities", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("is_primary_user", new TableInfo.Column("is_primary_user", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("training_video_url", new TableInfo.Column("training_video_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("active_ind", new TableInfo.Column("active_ind", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("part_nbr", new TableInfo.Column("part_nbr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("fitpay_user_id", new TableInfo.Column("fitpay_user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("nfc_se_id", new TableInfo.Column("nfc_se_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("multi_link_support", new TableInfo.Column("multi_link_support", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("gcj02_course_capable", new TableInfo.Column("gcj02_course_capable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("activity_course_capable", new TableInfo.Column("activity_course_capable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("nfc_capable", new TableInfo.Column("nfc_capable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("notificationId", new TableInfo.Column("notificationId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // true marks NOT NULL, matching the create statement for devices. Changing one side
        // without the other makes every open fail validation.
        _columnsDevices.put("firmware_update_sent_size", new TableInfo.Column("firmware_update_sent_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("device_paired_timestamp", new TableInfo.Column("device_paired_timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("device_interaction_registered", new TableInfo.Column("device_interaction_registered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("garminDeviceXmlUuid", new TableInfo.Column("garminDeviceXmlUuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDevices = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDevices = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDevices = new TableInfo("devices", _columnsDevices, _foreignKeysDevices, _indicesDevices);
        // TableInfo.read reads the live table definition from SQLite. For example, a column added
        // to the entity without a migration would appear in Expected but not in Found, and
        // validation fails here.
        final TableInfo _existingDevices = TableInfo.read(_db, "devices");
        if (!_infoDevices.equals(_existingDevices)) {
          return new RoomOpenHelper.ValidationResult(false, "devices(com.garmin.device.pairing.database.GcmCacheDeviceEntity).\n"
                  + " Expected:\n" + _infoDevices + "\n"
                  + " Found:\n" + _existingDevices);
        }
        final HashMap<String, TableInfo.Column> _columnsDeviceXmlHistory = new HashMap<String, TableInfo.Column>(2);
        // deviceUnitId carries primary-key position 1 and timestamp carries 0, mirroring PRIMARY
        // KEY(`deviceUnitId`) in the create statement.
        _columnsDeviceXmlHistory.put("deviceUnitId", new TableInfo.Column("deviceUnitId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceXmlHistory.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceXmlHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceXmlHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceXmlHistory = new TableInfo("device_xml_history", _columnsDeviceXmlHistory, _foreignKeysDeviceXmlHistory, _indicesDeviceXmlHistory);
        final TableInfo _existingDeviceXmlHistory = TableInfo.read(_db, "device_xml_history");
        if (!_infoDeviceXmlHistory.equals(_existingDeviceXmlHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "device_xml_history(com.garmin.device.pairing.database.DeviceXmlHistoryEntity).\n"
                  + " Expected:\n" + _infoDeviceXmlHistory + "\n"
                  + " Found:\n" + _existingDeviceXmlHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsSoftwareUpdates = new HashMap<String, TableInfo.Column>(7);
        // software_updates and firmware_updates both key on an autoincrement id, so one device
        // unit id can have many rows.
        _columnsSoftwareUpdates.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoftwareUpdates.put("deviceUnitId", new TableInfo.Column("deviceUnitId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoftwareUpdates.put("partNumber", new TableInfo.Column("partNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoftwareUpdates.put("productName", new TableInfo.Column("productName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoftwareUpdates.put("isPrimarySoftware", new TableInfo.Column("isPrimarySoftware", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoftwareUpdates.put("noteVersion", new TableInfo.Column("noteVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoftwareUpdates.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSoftwareUpdates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSoftwareUpdates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSoftwareUpdates = new TableInfo("software_updates", _columnsSoftwareUpdates, _foreignKeysSoftwareUpdates, _indicesSoftwareUpdates);
        final TableInfo _existingSoftwareUpdates = TableInfo.read(_db, "software_updates");
        if (!_infoSoftwareUpdates.equals(_existingSoftwareUpdates)) {
          return new RoomOpenHelper.ValidationResult(false, "software_updates(com.garmin.device.pairing.database.ReleaseNoteEntity).\n"
                  + " Expected:\n" + _infoSoftwareUpdates + "\n"
                  + " Found:\n" + _existingSoftwareUpdates);
        }
        final HashMap<String, TableInfo.Column> _columnsFirmwareUpdates = new HashMap<String, TableInfo.Column>(12);
        // All twelve firmware_updates columns are NOT NULL, so a row with any missing field would
        // be rejected on insert.
        _columnsFirmwareUpdates.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirmwareUpdates.put("deviceUnitId", new TableInfo.Column("deviceUnitId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirmwareUpdates.put("partNumber", new TableInfo.Column("partNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirmwareUpdates.put("productName", new TableInfo.Column("productName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirmwareUpdates.put("isPrimarySoftware", new TableInfo.Column("isPrimarySoftware", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirmwareUpdates.put("deliverableId", new TableInfo.Column("deliverableId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirmwareUpdates.put("firmwareVersion", new TableInfo.Column("firmwareVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirmwareUpdates.put("filePathOnPhone", new TableInfo.Column("filePathOnPhone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirmwareUpdates.put("fileNameOnPhone", new TableInfo.Column("fileNameOnPhone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirmwareUpdates.put("filePathOnDevice", new TableInfo.Column("filePathOnDevice", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirmwareUpdates.put("fileNameOnDevice", new TableInfo.Column("fileNameOnDevice", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirmwareUpdates.put("firmwareUrl", new TableInfo.Column("firmwareUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFirmwareUpdates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFirmwareUpdates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFirmwareUpdates = new TableInfo("firmware_updates", _columnsFirmwareUpdates, _foreignKeysFirmwareUpdates, _indicesFirmwareUpdates);
        final TableInfo _existingFirmwareUpdates = TableInfo.read(_db, "firmware_updates");
        if (!_infoFirmwareUpdates.equals(_existingFirmwareUpdates)) {
          return new RoomOpenHelper.ValidationResult(false, "firmware_updates(com.garmin.device.pairing.database.FirmwareUpdatePackageEntity).\n"
                  + " Expected:\n" + _infoFirmwareUpdates + "\n"
                  + " Found:\n" + _existingFirmwareUpdates);
        }
        // Success is reported only after all four tables have matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ab4fa5151656e8cf4d77b14fbd73eb45", "4310cfb9f83fae4d29a4dfa2dd4ee007");
    // The SQLite helper is configured with the database name and the open callback above, then
    // built by the factory taken from the Room configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public List getAutoMigrations(Map autoMigrationSpecs) {
    // No auto-migrations are declared, so both this list and the required spec set below are
    // empty.
    return new ArrayList<>();
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converters its implementation needs, so Room can check
    // that every required converter was supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(GcmCacheDevicesDao.GcmCacheDevicesRoomDao.class, DeviceRoomDao.getRequiredConverters());
    _typeConvertersMap.put(DeviceXmlHistoryDao.RoomDao.class, DeviceXmlHistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SoftwareUpdateNotesDao.SoftwareUpdateNotesRoomDao.class, SoftwareUpdateNotesDaoImpl.getRequiredConverters());
    // The orphan-device DAO interface is paired with FirmwareUpdatesDaoImpl's converters, matching
    // the class that orphanDeviceDao() creates.
    _typeConvertersMap.put(OrphanDeviceDao.OrphanDeviceRoomDao.class, FirmwareUpdatesDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public GcmCacheDevicesDao.GcmCacheDevicesRoomDao gcmCacheDevicesDao() {
    // This is double-checked locking. The first check reads the volatile field without a lock; the
    // second, inside the lock, stops two threads from building two instances. For example, if
    // threads A and B both see null, A builds the DAO, and B then enters the lock, sees it set and
    // returns A's instance.
    if (devicesDao != null) {
      return devicesDao;
    } else {
      synchronized (this) {
        if(devicesDao == null) {
          devicesDao = new DeviceRoomDao(this);
        }
        return devicesDao;
      }
    }
  }

  @Override
  public DeviceXmlHistoryDao.RoomDao deviceXmlHistoryDao() {
    // Same double-checked lazy creation as gcmCacheDevicesDao. It locks on this object too, so all
    // four getters serialize against each other.
    if (deviceXmlHistoryDao != null) {
      return deviceXmlHistoryDao;
    } else {
      synchronized (this) {
        if(deviceXmlHistoryDao == null) {
          deviceXmlHistoryDao = new DeviceXmlHistoryDaoImpl(this);
        }
        return deviceXmlHistoryDao;
      }
    }
  }

  @Override
  public SoftwareUpdateNotesDao.SoftwareUpdateNotesRoomDao softwareUpdateNotesDao() {
    // Same lazy pattern: a SoftwareUpdateNotesDaoImpl is built on first call and reused after
    // that.
    if (softwareUpdateNotesDao != null) {
      return softwareUpdateNotesDao;
    } else {
      synchronized (this) {
        if(softwareUpdateNotesDao == null) {
          softwareUpdateNotesDao = new SoftwareUpdateNotesDaoImpl(this);
        }
        return softwareUpdateNotesDao;
      }
    }
  }

  @Override
  public OrphanDeviceDao.OrphanDeviceRoomDao orphanDeviceDao() {
    // Same lazy pattern. The cached orphan-device DAO is stored in firmwareUpdateDao.
    if (firmwareUpdateDao != null) {
      return firmwareUpdateDao;
    } else {
      synchronized (this) {
        if(firmwareUpdateDao == null) {
          firmwareUpdateDao = new FirmwareUpdatesDaoImpl(this);
        }
        return firmwareUpdateDao;
      }
    }
  }
}
