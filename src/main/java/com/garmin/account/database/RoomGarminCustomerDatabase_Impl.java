/*
 * Defines the SQLite schema for five tables (registered devices, access tokens, customer info, a
 * per-customer last sync time and a second device list) and connects it to Room. createOpenHelper
 * gives Room a delegate that creates, drops, opens and checks those tables at schema version 19.
 * createInvalidationTracker and clearAllTables name the same five tables, so all three lists have
 * to change together. DAO objects are built on first request and kept in volatile fields that
 * threads share. clearAllTables empties every table in one transaction and then compacts the file.
 */
package com.garmin.account.database;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class that supplies the abstract DAO getters of RoomGarminCustomerDatabase. It
 * caches one DAO of each kind per database instance.
 */
public final class RoomGarminCustomerDatabase_Impl extends RoomGarminCustomerDatabase {
   /**
    * Stays null until getAccessTokenDao first runs. It is volatile so a thread that reads it
    * without the lock sees a fully built DAO.
    */
   public volatile AccessTokenDao _accessTokenDao;
   /**
    * Filled lazily by getRegisteredDeviceDao under the same lock and volatile rule as the other
    * two DAO fields.
    */
   public volatile RegisteredDeviceDao _registeredDeviceDao;
   /**
    * Filled lazily by getExploreWebSyncHistoryDao, which returns this CustomerInfoDao instance.
    */
   public volatile CustomerInfoDao _customerInfoDao;

   /**
    * Observers of any listed table are told when writes change it. A table created below but left
    * out of this list would change without notifying anyone.
    */
   @Override
   public androidx.room.InvalidationTracker createInvalidationTracker() {
      // Both maps are empty because the schema declares no FTS tables and no views, so every name
      // maps to itself.
      HashMap<String, String> shadowTablesMap = new HashMap<>(0);
      HashMap<String, Set<String>> viewTables = new HashMap<>(0);
      // Must keep the same five names as createAllTables, dropAllTables and clearAllTables.
      return new androidx.room.InvalidationTracker(this, shadowTablesMap, viewTables, "registered_devices", "access_token", "customer_info", "explore_web_sync_history", "explore_device");
   }

   /**
    * Deletes all rows but keeps the tables, their indices and the room_master_table row, so the
    * schema still validates afterwards.
    */
   @Override
   public void clearAllTables() {
      // Room throws here when this is called on the main thread, unless the builder allowed
      // main-thread queries, because the deletes and VACUUM below can take a long time.
      super.assertNotMainThread();
      androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();

      // If any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls every
      // delete back. The finally block still checkpoints and may vacuum, and then the exception
      // propagates to the caller.
      try {
         super.beginTransaction();
         // No table declares a foreign key, because every foreign-key set in onValidateSchema is
         // empty. So no delete here depends on another having run first.
         _db.execSQL("DELETE FROM `registered_devices`");
         // The AUTOINCREMENT counters kept in sqlite_sequence are not reset by DELETE. If
         // registered_devices held rowIds 1 to 3, the next row inserted after clearing still gets
         // rowId 4.
         _db.execSQL("DELETE FROM `access_token`");
         _db.execSQL("DELETE FROM `customer_info`");
         _db.execSQL("DELETE FROM `explore_web_sync_history`");
         _db.execSQL("DELETE FROM `explore_device`");
         super.setTransactionSuccessful();
      } finally {
         // Ends only this method's transaction level. If the caller had already opened an outer
         // transaction, the connection is still inside it afterwards.
         super.endTransaction();
         // Checkpoint the WAL, then vacuum unless still inside a transaction
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         // SQLite refuses to VACUUM inside a transaction. When clearAllTables runs nested in a
         // caller's transaction, the compaction is skipped and the deletes still stand.
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }

      }

   }

   /**
    * Room calls this once while building the database. The helper returned here opens the file
    * under config.name and routes create, upgrade and open events through the delegate.
    */
   @Override
   public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
      androidx.room.RoomOpenHelper _openCallback = new androidx.room.RoomOpenHelper(config, new androidx.room.RoomOpenHelper.Delegate(19) {
            // Runs only when the file has no schema yet, or after dropAllTables during a
            // destructive migration. IF NOT EXISTS keeps a repeated call from failing on tables
            // that already exist.
            @Override
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
               // Three columns carry DEFAULT 0: supportsZalbeNor, sendPositionsToEasyhunt
               // and supportsLte. Their validation entries carry "0" to match, so changing one
               // without the other fails validation.
               _db.execSQL("CREATE TABLE IF NOT EXISTS `registered_devices` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customerId` TEXT NOT NULL, `productName` TEXT, `deviceId` TEXT, `unitId` INTEGER NOT NULL, `serialNumber` TEXT, `firstFixDate` INTEGER, `firstConnectDate` INTEGER, `lastChangeDate` INTEGER, `createdDate` INTEGER, `partNumber` TEXT, `softwarePartNumber` TEXT, `packDate` INTEGER, `stolen` INTEGER NOT NULL, `recalled` INTEGER NOT NULL, `nickname` TEXT, `imageLink` TEXT, `imageLinkFromConnect` TEXT, `supportsExplore` INTEGER NOT NULL, `deviceCategories` INTEGER, `isExploreExternalBetaDevice` INTEGER NOT NULL, `isInReachCapable` INTEGER NOT NULL, `inReachSubscriptionStatus` INTEGER NOT NULL, `inReachIMEI` TEXT, `deviceFamily` TEXT, `commaDelimitedSoftwarePartNumbers` TEXT, `bluetoothClassicDevice` INTEGER NOT NULL, `bluetoothLowEnergyDevice` INTEGER NOT NULL, `commaDelimitedPairingOwners` TEXT, `pairingInstructions` INTEGER, `pairingType` INTEGER, `supportsZalbeNor` INTEGER NOT NULL DEFAULT 0, `sendPositionsToEasyhunt` INTEGER NOT NULL DEFAULT 0, `companionDeviceName` TEXT, `supportsLte` INTEGER NOT NULL DEFAULT 0, `supportsTrackInEasyhunt` INTEGER, `lteSubscriptionStatus` TEXT, `companionDeviceUnitId` INTEGER)");
               // A plain index on customerId for lookups by customer. It is separate from the
               // unique pair index below, and validation expects both by these exact names.
               _db.execSQL("CREATE INDEX IF NOT EXISTS `index_registered_devices_customerId` ON `registered_devices` (`customerId`)");
               // Allows at most one row per (customerId, unitId) pair. A second row for customer
               // "c1" with unitId 5 is rejected, while unitId 5 under customer "c2" is accepted.
               _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_registered_devices_customerId_unitId` ON `registered_devices` (`customerId`, `unitId`)");
               // customerId is the primary key, so each customer holds at most one token row.
               _db.execSQL("CREATE TABLE IF NOT EXISTS `access_token` (`customerId` TEXT NOT NULL, `accessToken` TEXT, `accessTokenInvalid` INTEGER NOT NULL, `expireInSeconds` INTEGER NOT NULL, `refreshToken` TEXT, `refreshTokenExpiresIn` INTEGER, `refreshTokenInvalid` INTEGER NOT NULL, `scope` TEXT, `tokenType` TEXT, `startTime` INTEGER NOT NULL, `exploreDeploymentEnvironment` INTEGER NOT NULL, PRIMARY KEY(`customerId`))");
               _db.execSQL("CREATE TABLE IF NOT EXISTS `customer_info` (`customerId` TEXT NOT NULL, `active` INTEGER NOT NULL, `createdDate` INTEGER, `displayName` TEXT, `firstName` TEXT, `fullName` TEXT, `lastName` TEXT, `lastUpdateDateTime` INTEGER, `locale` TEXT, `middleName` TEXT, `namePrefix` TEXT, `nameSuffix` TEXT, `type` TEXT, `username` TEXT, `version` INTEGER NOT NULL, PRIMARY KEY(`customerId`))");
               _db.execSQL("CREATE TABLE IF NOT EXISTS `explore_web_sync_history` (`customerId` TEXT NOT NULL, `lastSuccessfulSyncTime` INTEGER NOT NULL, PRIMARY KEY(`customerId`))");
               // Has its own AUTOINCREMENT rowId and no index, so there is no uniqueness rule
               // beyond rowId, and a customer may have several rows with the same deviceFamily.
               _db.execSQL("CREATE TABLE IF NOT EXISTS `explore_device` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customerId` TEXT NOT NULL, `deviceFamily` TEXT NOT NULL, `productDisplayName` TEXT NOT NULL, `imageUrl` TEXT, `commaDelimitedPartNumbers` TEXT, `commaDelimitedSoftwarePartNumbers` TEXT, `bluetoothClassicDevice` INTEGER NOT NULL, `bluetoothLowEnergyDevice` INTEGER NOT NULL, `commaDelimitedPairingOwners` TEXT, `pairingInstructions` INTEGER NOT NULL, `pairingType` INTEGER, `lteSubscriptionStatus` TEXT)");
               _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
               // The fixed id 42 together with INSERT OR REPLACE keeps exactly one hash row,
               // overwriting it whenever the tables are recreated.
               _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '69e851c96c075c020e282ada785af840')");
            }

            // Room calls this when it falls back to destroying data because no migration path
            // exists. createAllTables then rebuilds the tables.
            @Override
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
               _db.execSQL("DROP TABLE IF EXISTS `registered_devices`");
               _db.execSQL("DROP TABLE IF EXISTS `access_token`");
               _db.execSQL("DROP TABLE IF EXISTS `customer_info`");
               _db.execSQL("DROP TABLE IF EXISTS `explore_web_sync_history`");
               _db.execSQL("DROP TABLE IF EXISTS `explore_device`");
               // mCallbacks is null when no callback was registered on the builder, hence the
               // check before each loop in this delegate.
               List<? extends RoomDatabase.Callback> _callbacks = RoomGarminCustomerDatabase_Impl.this.mCallbacks;
               if (_callbacks != null) {
                  for(RoomDatabase.Callback _b : _callbacks) {
                     _b.onDestructiveMigration(_db);
                  }
               }

            }

            // Runs after createAllTables on a brand-new file. It only forwards to the registered
            // callbacks.
            @Override
            public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
               List<? extends RoomDatabase.Callback> _callbacks = RoomGarminCustomerDatabase_Impl.this.mCallbacks;
               if (_callbacks != null) {
                  for(RoomDatabase.Callback _b : _callbacks) {
                     _b.onCreate(_db);
                  }
               }

            }

            // Runs on every open, after any create or migration has finished.
            @Override
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
               // mDatabase is assigned before the tracker is set up because the tracker works
               // through this connection. Callbacks run last, so they see a ready tracker.
               RoomGarminCustomerDatabase_Impl.this.mDatabase = _db;
               RoomGarminCustomerDatabase_Impl.this.internalInitInvalidationTracker(_db);
               List<? extends RoomDatabase.Callback> _callbacks = RoomGarminCustomerDatabase_Impl.this.mCallbacks;
               if (_callbacks != null) {
                  for(RoomDatabase.Callback _b : _callbacks) {
                     _b.onOpen(_db);
                  }
               }

            }

            // Removes FTS content-sync triggers before migration steps alter tables. onPostMigrate
            // adds nothing back, which fits a schema with no FTS tables.
            @Override
            public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
               androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
            }

            // Compares what Room expects with what the file holds, one table at a time in a fixed
            // order, and stops at the first mismatch. Only when all five tables match does it
            // return a valid result.
            @Override
            public androidx.room.RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
               // The capacity 38 equals the number of columns put below. Each Column gives the
               // name, type, NOT NULL flag, primary-key position (0 for non-key columns), default
               // value, and a final 1 marking it as taken from the entity.
               HashMap<String, androidx.room.util.TableInfo.Column> _columnsRegisteredDevices = new HashMap<String, androidx.room.util.TableInfo.Column>(38);
               // Primary-key position 1 makes rowId the first and only key column, matching the
               // PRIMARY KEY clause in createAllTables.
               _columnsRegisteredDevices.put("rowId", new androidx.room.util.TableInfo.Column("rowId", "INTEGER", true, 1, null, 1));
               _columnsRegisteredDevices.put("customerId", new androidx.room.util.TableInfo.Column("customerId", "TEXT", true, 0, null, 1));
               _columnsRegisteredDevices.put("productName", new androidx.room.util.TableInfo.Column("productName", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("deviceId", new androidx.room.util.TableInfo.Column("deviceId", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("unitId", new androidx.room.util.TableInfo.Column("unitId", "INTEGER", true, 0, null, 1));
               _columnsRegisteredDevices.put("serialNumber", new androidx.room.util.TableInfo.Column("serialNumber", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("firstFixDate", new androidx.room.util.TableInfo.Column("firstFixDate", "INTEGER", false, 0, null, 1));
               _columnsRegisteredDevices.put("firstConnectDate", new androidx.room.util.TableInfo.Column("firstConnectDate", "INTEGER", false, 0, null, 1));
               _columnsRegisteredDevices.put("lastChangeDate", new androidx.room.util.TableInfo.Column("lastChangeDate", "INTEGER", false, 0, null, 1));
               _columnsRegisteredDevices.put("createdDate", new androidx.room.util.TableInfo.Column("createdDate", "INTEGER", false, 0, null, 1));
               _columnsRegisteredDevices.put("partNumber", new androidx.room.util.TableInfo.Column("partNumber", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("softwarePartNumber", new androidx.room.util.TableInfo.Column("softwarePartNumber", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("packDate", new androidx.room.util.TableInfo.Column("packDate", "INTEGER", false, 0, null, 1));
               // Written as true because the CREATE statement says NOT NULL. A migration that
               // added stolen as nullable would make the table compare unequal.
               _columnsRegisteredDevices.put("stolen", new androidx.room.util.TableInfo.Column("stolen", "INTEGER", true, 0, null, 1));
               _columnsRegisteredDevices.put("recalled", new androidx.room.util.TableInfo.Column("recalled", "INTEGER", true, 0, null, 1));
               _columnsRegisteredDevices.put("nickname", new androidx.room.util.TableInfo.Column("nickname", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("imageLink", new androidx.room.util.TableInfo.Column("imageLink", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("imageLinkFromConnect", new androidx.room.util.TableInfo.Column("imageLinkFromConnect", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("supportsExplore", new androidx.room.util.TableInfo.Column("supportsExplore", "INTEGER", true, 0, null, 1));
               _columnsRegisteredDevices.put("deviceCategories", new androidx.room.util.TableInfo.Column("deviceCategories", "INTEGER", false, 0, null, 1));
               _columnsRegisteredDevices.put("isExploreExternalBetaDevice", new androidx.room.util.TableInfo.Column("isExploreExternalBetaDevice", "INTEGER", true, 0, null, 1));
               _columnsRegisteredDevices.put("isInReachCapable", new androidx.room.util.TableInfo.Column("isInReachCapable", "INTEGER", true, 0, null, 1));
               _columnsRegisteredDevices.put("inReachSubscriptionStatus", new androidx.room.util.TableInfo.Column("inReachSubscriptionStatus", "INTEGER", true, 0, null, 1));
               _columnsRegisteredDevices.put("inReachIMEI", new androidx.room.util.TableInfo.Column("inReachIMEI", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("deviceFamily", new androidx.room.util.TableInfo.Column("deviceFamily", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("commaDelimitedSoftwarePartNumbers", new androidx.room.util.TableInfo.Column("commaDelimitedSoftwarePartNumbers", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("bluetoothClassicDevice", new androidx.room.util.TableInfo.Column("bluetoothClassicDevice", "INTEGER", true, 0, null, 1));
               _columnsRegisteredDevices.put("bluetoothLowEnergyDevice", new androidx.room.util.TableInfo.Column("bluetoothLowEnergyDevice", "INTEGER", true, 0, null, 1));
               _columnsRegisteredDevices.put("commaDelimitedPairingOwners", new androidx.room.util.TableInfo.Column("commaDelimitedPairingOwners", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("pairingInstructions", new androidx.room.util.TableInfo.Column("pairingInstructions", "INTEGER", false, 0, null, 1));
               _columnsRegisteredDevices.put("pairingType", new androidx.room.util.TableInfo.Column("pairingType", "INTEGER", false, 0, null, 1));
               _columnsRegisteredDevices.put("supportsZalbeNor", new androidx.room.util.TableInfo.Column("supportsZalbeNor", "INTEGER", true, 0, "0", 1));
               _columnsRegisteredDevices.put("sendPositionsToEasyhunt", new androidx.room.util.TableInfo.Column("sendPositionsToEasyhunt", "INTEGER", true, 0, "0", 1));
               _columnsRegisteredDevices.put("companionDeviceName", new androidx.room.util.TableInfo.Column("companionDeviceName", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("supportsLte", new androidx.room.util.TableInfo.Column("supportsLte", "INTEGER", true, 0, "0", 1));
               _columnsRegisteredDevices.put("supportsTrackInEasyhunt", new androidx.room.util.TableInfo.Column("supportsTrackInEasyhunt", "INTEGER", false, 0, null, 1));
               _columnsRegisteredDevices.put("lteSubscriptionStatus", new androidx.room.util.TableInfo.Column("lteSubscriptionStatus", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("companionDeviceUnitId", new androidx.room.util.TableInfo.Column("companionDeviceUnitId", "INTEGER", false, 0, null, 1));
               // Empty because registered_devices declares no foreign keys. TableInfo.read reports
               // the file's foreign keys, so adding one only in SQL would fail the comparison.
               HashSet _foreignKeysRegisteredDevices = new HashSet<>(0);
               // Both index entries must match the CREATE INDEX statements in name, uniqueness,
               // columns and order, or validation fails.
               HashSet<androidx.room.util.TableInfo.Index> _indicesRegisteredDevices = new HashSet<androidx.room.util.TableInfo.Index>(2);
               _indicesRegisteredDevices.add(new androidx.room.util.TableInfo.Index("index_registered_devices_customerId", false, Arrays.asList("customerId"), Arrays.asList("ASC")));
               _indicesRegisteredDevices.add(new androidx.room.util.TableInfo.Index("index_registered_devices_customerId_unitId", true, Arrays.asList("customerId", "unitId"), Arrays.asList("ASC", "ASC")));
               androidx.room.util.TableInfo _infoRegisteredDevices = new androidx.room.util.TableInfo("registered_devices", _columnsRegisteredDevices, _foreignKeysRegisteredDevices, _indicesRegisteredDevices);
               // Reads the live definition from the open file, reflecting whatever the migrations
               // left behind.
               androidx.room.util.TableInfo _existingRegisteredDevices = androidx.room.util.TableInfo.read(_db, "registered_devices");
               // Example: if a migration added supportsLte without NOT NULL, the read column has
               // notNull false against true here, the tables differ, and the message prints both
               // definitions. Room then refuses to open the database.
               if (!_infoRegisteredDevices.equals(_existingRegisteredDevices)) {
                  return new androidx.room.RoomOpenHelper.ValidationResult(false, "registered_devices(com.garmin.account.database.RegisteredDeviceEntity).\n Expected:\n" + _infoRegisteredDevices + "\n Found:\n" + _existingRegisteredDevices);
               } else {
                  // From here on each table is checked only if every table before it matched.
                  HashMap<String, androidx.room.util.TableInfo.Column> _columnsAccessToken = new HashMap<String, androidx.room.util.TableInfo.Column>(11);
                  // customerId is both NOT NULL and key position 1, mirroring PRIMARY
                  // KEY(customerId) in the access_token CREATE statement.
                  _columnsAccessToken.put("customerId", new androidx.room.util.TableInfo.Column("customerId", "TEXT", true, 1, null, 1));
                  _columnsAccessToken.put("accessToken", new androidx.room.util.TableInfo.Column("accessToken", "TEXT", false, 0, null, 1));
                  _columnsAccessToken.put("accessTokenInvalid", new androidx.room.util.TableInfo.Column("accessTokenInvalid", "INTEGER", true, 0, null, 1));
                  _columnsAccessToken.put("expireInSeconds", new androidx.room.util.TableInfo.Column("expireInSeconds", "INTEGER", true, 0, null, 1));
                  _columnsAccessToken.put("refreshToken", new androidx.room.util.TableInfo.Column("refreshToken", "TEXT", false, 0, null, 1));
                  _columnsAccessToken.put("refreshTokenExpiresIn", new androidx.room.util.TableInfo.Column("refreshTokenExpiresIn", "INTEGER", false, 0, null, 1));
                  _columnsAccessToken.put("refreshTokenInvalid", new androidx.room.util.TableInfo.Column("refreshTokenInvalid", "INTEGER", true, 0, null, 1));
                  _columnsAccessToken.put("scope", new androidx.room.util.TableInfo.Column("scope", "TEXT", false, 0, null, 1));
                  _columnsAccessToken.put("tokenType", new androidx.room.util.TableInfo.Column("tokenType", "TEXT", false, 0, null, 1));
                  _columnsAccessToken.put("startTime", new androidx.room.util.TableInfo.Column("startTime", "INTEGER", true, 0, null, 1));
                  _columnsAccessToken.put("exploreDeploymentEnvironment", new androidx.room.util.TableInfo.Column("exploreDeploymentEnvironment", "INTEGER", true, 0, null, 1));
                  HashSet _foreignKeysAccessToken = new HashSet<>(0);
                  // No indices are expected. An index created on access_token in the file would
                  // show up in the read info and break equality.
                  HashSet<androidx.room.util.TableInfo.Index> _indicesAccessToken = new HashSet<androidx.room.util.TableInfo.Index>(0);
                  androidx.room.util.TableInfo _infoAccessToken = new androidx.room.util.TableInfo("access_token", _columnsAccessToken, _foreignKeysAccessToken, _indicesAccessToken);
                  androidx.room.util.TableInfo _existingAccessToken = androidx.room.util.TableInfo.read(_db, "access_token");
                  if (!_infoAccessToken.equals(_existingAccessToken)) {
                     return new androidx.room.RoomOpenHelper.ValidationResult(false, "access_token(com.garmin.account.database.AccessTokenEntity).\n Expected:\n" + _infoAccessToken + "\n Found:\n" + _existingAccessToken);
                  } else {
                     // The capacity 15 matches the number of customer_info columns put below.
                     HashMap<String, androidx.room.util.TableInfo.Column> _columnsCustomerInfo = new HashMap<String, androidx.room.util.TableInfo.Column>(15);
                     _columnsCustomerInfo.put("customerId", new androidx.room.util.TableInfo.Column("customerId", "TEXT", true, 1, null, 1));
                     _columnsCustomerInfo.put("active", new androidx.room.util.TableInfo.Column("active", "INTEGER", true, 0, null, 1));
                     _columnsCustomerInfo.put("createdDate", new androidx.room.util.TableInfo.Column("createdDate", "INTEGER", false, 0, null, 1));
                     _columnsCustomerInfo.put("displayName", new androidx.room.util.TableInfo.Column("displayName", "TEXT", false, 0, null, 1));
                     _columnsCustomerInfo.put("firstName", new androidx.room.util.TableInfo.Column("firstName", "TEXT", false, 0, null, 1));
                     _columnsCustomerInfo.put("fullName", new androidx.room.util.TableInfo.Column("fullName", "TEXT", false, 0, null, 1));
                     _columnsCustomerInfo.put("lastName", new androidx.room.util.TableInfo.Column("lastName", "TEXT", false, 0, null, 1));
                     _columnsCustomerInfo.put("lastUpdateDateTime", new androidx.room.util.TableInfo.Column("lastUpdateDateTime", "INTEGER", false, 0, null, 1));
                     _columnsCustomerInfo.put("locale", new androidx.room.util.TableInfo.Column("locale", "TEXT", false, 0, null, 1));
                     _columnsCustomerInfo.put("middleName", new androidx.room.util.TableInfo.Column("middleName", "TEXT", false, 0, null, 1));
                     _columnsCustomerInfo.put("namePrefix", new androidx.room.util.TableInfo.Column("namePrefix", "TEXT", false, 0, null, 1));
                     _columnsCustomerInfo.put("nameSuffix", new androidx.room.util.TableInfo.Column("nameSuffix", "TEXT", false, 0, null, 1));
                     _columnsCustomerInfo.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", false, 0, null, 1));
                     _columnsCustomerInfo.put("username", new androidx.room.util.TableInfo.Column("username", "TEXT", false, 0, null, 1));
                     // version is NOT NULL, while the name and date columns above may be null.
                     _columnsCustomerInfo.put("version", new androidx.room.util.TableInfo.Column("version", "INTEGER", true, 0, null, 1));
                     HashSet _foreignKeysCustomerInfo = new HashSet<>(0);
                     HashSet<androidx.room.util.TableInfo.Index> _indicesCustomerInfo = new HashSet<androidx.room.util.TableInfo.Index>(0);
                     androidx.room.util.TableInfo _infoCustomerInfo = new androidx.room.util.TableInfo("customer_info", _columnsCustomerInfo, _foreignKeysCustomerInfo, _indicesCustomerInfo);
                     androidx.room.util.TableInfo _existingCustomerInfo = androidx.room.util.TableInfo.read(_db, "customer_info");
                     if (!_infoCustomerInfo.equals(_existingCustomerInfo)) {
                        return new androidx.room.RoomOpenHelper.ValidationResult(false, "customer_info(com.garmin.account.database.CustomerInfoEntity).\n Expected:\n" + _infoCustomerInfo + "\n Found:\n" + _existingCustomerInfo);
                     } else {
                        // Two columns, both NOT NULL, with customerId as the key, so there is one
                        // sync time per customer.
                        HashMap<String, androidx.room.util.TableInfo.Column> _columnsExploreWebSyncHistory = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
                        _columnsExploreWebSyncHistory.put("customerId", new androidx.room.util.TableInfo.Column("customerId", "TEXT", true, 1, null, 1));
                        _columnsExploreWebSyncHistory.put("lastSuccessfulSyncTime", new androidx.room.util.TableInfo.Column("lastSuccessfulSyncTime", "INTEGER", true, 0, null, 1));
                        HashSet _foreignKeysExploreWebSyncHistory = new HashSet<>(0);
                        HashSet<androidx.room.util.TableInfo.Index> _indicesExploreWebSyncHistory = new HashSet<androidx.room.util.TableInfo.Index>(0);
                        androidx.room.util.TableInfo _infoExploreWebSyncHistory = new androidx.room.util.TableInfo("explore_web_sync_history", _columnsExploreWebSyncHistory, _foreignKeysExploreWebSyncHistory, _indicesExploreWebSyncHistory);
                        androidx.room.util.TableInfo _existingExploreWebSyncHistory = androidx.room.util.TableInfo.read(_db, "explore_web_sync_history");
                        if (!_infoExploreWebSyncHistory.equals(_existingExploreWebSyncHistory)) {
                           return new androidx.room.RoomOpenHelper.ValidationResult(false, "explore_web_sync_history(com.garmin.account.database.ExploreWebSyncHistoryEntity).\n Expected:\n" + _infoExploreWebSyncHistory + "\n Found:\n" + _existingExploreWebSyncHistory);
                        } else {
                           // The capacity 13 matches the explore_device columns. Unlike the
                           // same-named columns in registered_devices, deviceFamily and
                           // pairingInstructions here are NOT NULL.
                           HashMap<String, androidx.room.util.TableInfo.Column> _columnsExploreDevice = new HashMap<String, androidx.room.util.TableInfo.Column>(13);
                           _columnsExploreDevice.put("rowId", new androidx.room.util.TableInfo.Column("rowId", "INTEGER", true, 1, null, 1));
                           _columnsExploreDevice.put("customerId", new androidx.room.util.TableInfo.Column("customerId", "TEXT", true, 0, null, 1));
                           _columnsExploreDevice.put("deviceFamily", new androidx.room.util.TableInfo.Column("deviceFamily", "TEXT", true, 0, null, 1));
                           _columnsExploreDevice.put("productDisplayName", new androidx.room.util.TableInfo.Column("productDisplayName", "TEXT", true, 0, null, 1));
                           _columnsExploreDevice.put("imageUrl", new androidx.room.util.TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
                           _columnsExploreDevice.put("commaDelimitedPartNumbers", new androidx.room.util.TableInfo.Column("commaDelimitedPartNumbers", "TEXT", false, 0, null, 1));
                           _columnsExploreDevice.put("commaDelimitedSoftwarePartNumbers", new androidx.room.util.TableInfo.Column("commaDelimitedSoftwarePartNumbers", "TEXT", false, 0, null, 1));
                           _columnsExploreDevice.put("bluetoothClassicDevice", new androidx.room.util.TableInfo.Column("bluetoothClassicDevice", "INTEGER", true, 0, null, 1));
                           _columnsExploreDevice.put("bluetoothLowEnergyDevice", new androidx.room.util.TableInfo.Column("bluetoothLowEnergyDevice", "INTEGER", true, 0, null, 1));
                           _columnsExploreDevice.put("commaDelimitedPairingOwners", new androidx.room.util.TableInfo.Column("commaDelimitedPairingOwners", "TEXT", false, 0, null, 1));
                           // NOT NULL here, while the registered_devices column of the same name
                           // is nullable. Each table is checked against its own definition.
                           _columnsExploreDevice.put("pairingInstructions", new androidx.room.util.TableInfo.Column("pairingInstructions", "INTEGER", true, 0, null, 1));
                           _columnsExploreDevice.put("pairingType", new androidx.room.util.TableInfo.Column("pairingType", "INTEGER", false, 0, null, 1));
                           _columnsExploreDevice.put("lteSubscriptionStatus", new androidx.room.util.TableInfo.Column("lteSubscriptionStatus", "TEXT", false, 0, null, 1));
                           HashSet _foreignKeysExploreDevice = new HashSet<>(0);
                           HashSet<androidx.room.util.TableInfo.Index> _indicesExploreDevice = new HashSet<androidx.room.util.TableInfo.Index>(0);
                           androidx.room.util.TableInfo _infoExploreDevice = new androidx.room.util.TableInfo("explore_device", _columnsExploreDevice, _foreignKeysExploreDevice, _indicesExploreDevice);
                           androidx.room.util.TableInfo _existingExploreDevice = androidx.room.util.TableInfo.read(_db, "explore_device");
                           if (!_infoExploreDevice.equals(_existingExploreDevice)) {
                              return new androidx.room.RoomOpenHelper.ValidationResult(false, "explore_device(com.garmin.account.database.ExploreDeviceEntity).\n Expected:\n" + _infoExploreDevice + "\n Found:\n" + _existingExploreDevice);
                           } else {
                              // Reached only when all five tables matched. The null message means
                              // there is nothing to report.
                              return new androidx.room.RoomOpenHelper.ValidationResult(true, null);
                           }
                        }
                     }
                  }
               }
            }
         }, "69e851c96c075c020e282ada785af840", "18c1d84ad58b8d47ff697f6dbe3a7b95");
      // Joins the app context, database name and this open callback into the settings the SQLite
      // helper factory needs.
      androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
      // The factory comes from the builder configuration, so the helper type can be replaced
      // without changing this class.
      return config.sqliteOpenHelperFactory.create(_sqliteConfig);
   }

   /**
    * No automatic migrations are declared. A new empty list is returned each call, so any version
    * change needs a migration from the builder or destructive fallback.
    */
   @Override
   public List getAutoMigrations(Map autoMigrationSpecs) {
      return new ArrayList<>();
   }

   /**
    * Empty because there are no automatic migrations that would need spec classes.
    */
   @Override
   public Set getRequiredAutoMigrationSpecs() {
      return new HashSet<>();
   }

   /**
    * Maps each DAO interface to the converter classes its implementation reports. Room checks that
    * the builder supplied every listed converter.
    */
   @Override
   public Map getRequiredTypeConverters() {
      HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
      _typeConvertersMap.put(RegisteredDeviceDao.class, RegisteredDeviceDaoImpl.getRequiredConverters());
      // The list for AccessTokenDao comes from AccessTokenDaoImpl.emptyTokenList().
      _typeConvertersMap.put(AccessTokenDao.class, com.garmin.account.database.AccessTokenDaoImpl.emptyTokenList());
      _typeConvertersMap.put(CustomerInfoDao.class, CustomerInfoDao_Impl.getRequiredConverters());
      return _typeConvertersMap;
   }

   /**
    * Double-checked lazy creation: the unlocked read serves the common case. The second null check
    * inside the lock stops two threads that both saw null from building two DAOs.
    */
   @Override
   public RegisteredDeviceDao getRegisteredDeviceDao() {
      if (this._registeredDeviceDao != null) {
         return this._registeredDeviceDao;
      } else {
         RegisteredDeviceDao registeredDeviceDao;
         // All three getters lock on this same database object, so building one DAO briefly blocks
         // the others' first builds.
         synchronized(this) {
            if (this._registeredDeviceDao == null) {
               this._registeredDeviceDao = new RegisteredDeviceDaoImpl(this);
            }

            // Reads the field while still holding the lock, so the value returned is the one this
            // lock made visible.
            registeredDeviceDao = this._registeredDeviceDao;
         }

         return registeredDeviceDao;
      }
   }

   /**
    * Same double-checked pattern as getRegisteredDeviceDao, applied to _accessTokenDao.
    */
   @Override
   public AccessTokenDao getAccessTokenDao() {
      if (this._accessTokenDao != null) {
         return this._accessTokenDao;
      } else {
         AccessTokenDao accessTokenDao;
         synchronized(this) {
            if (this._accessTokenDao == null) {
               this._accessTokenDao = new com.garmin.account.database.AccessTokenDaoImpl(this);
            }

            accessTokenDao = this._accessTokenDao;
         }

         return accessTokenDao;
      }
   }

   /**
    * Returns the CustomerInfoDao held in _customerInfoDao and builds a CustomerInfoDao_Impl on
    * first call, using the same locking as the other getters.
    */
   @Override
   public CustomerInfoDao getExploreWebSyncHistoryDao() {
      if (this._customerInfoDao != null) {
         return this._customerInfoDao;
      } else {
         CustomerInfoDao customerInfoDao;
         synchronized(this) {
            if (this._customerInfoDao == null) {
               // Every later call on this database instance returns this one object.
               this._customerInfoDao = new CustomerInfoDao_Impl(this);
            }

            customerInfoDao = this._customerInfoDao;
         }

         return customerInfoDao;
      }
   }
}
