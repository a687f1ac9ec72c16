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
 * Room database for five tables: registered_devices, access_token, customer_info,
 * explore_web_sync_history and explore_device. Each DAO is created on first request and then
 * reused for the life of this instance.
 */
public final class RoomGarminCustomerDatabase_Impl extends RoomGarminCustomerDatabase {
   /**
    * These fields are volatile because the DAO getters read them outside the lock. Without it,
    * another thread could see a DAO that is not fully built.
    */
   public volatile AccessTokenDao _accessTokenDao;
   public volatile RegisteredDeviceDao _registeredDeviceDao;
   public volatile CustomerInfoDao _customerInfoDao;

   @Override
   public androidx.room.n_2 createInvalidationTracker() {
      HashMap<String, String> shadowTablesMap = new HashMap<>(0);
      HashMap<String, Set<String>> viewTables = new HashMap<>(0);
      // The tracker watches exactly these five names. A new table must be listed here as well as
      // in clearAllTables, dropAllTables and schema validation, or changes to it will not reach
      // observers. The maps are empty because there are no shadow tables or views.
      return new androidx.room.n_2(this, shadowTablesMap, viewTables, "registered_devices", "access_token", "customer_info", "explore_web_sync_history", "explore_device");
   }

   @Override
   public void clearAllTables() {
      // This blocks on disk work, so it is rejected on the main thread rather than stalling the
      // UI.
      super.assertNotMainThread();
      b3.g_2 _db = super.getOpenHelper().w0();

      try {
         // All five deletes share one transaction. If any delete throws, setTransactionSuccessful
         // is skipped and none of the deletes is kept.
         super.beginTransaction();
         // The table list must match the tracker list; a table left out here keeps its rows after
         // a clear.
         _db.N0("DELETE FROM `registered_devices`");
         _db.N0("DELETE FROM `access_token`");
         _db.N0("DELETE FROM `customer_info`");
         _db.N0("DELETE FROM `explore_web_sync_history`");
         _db.N0("DELETE FROM `explore_device`");
         super.setTransactionSuccessful();
      } finally {
         // This is in finally so the transaction is always closed, even when a delete throws.
         super.endTransaction();
         // Checkpoint the WAL, then vacuum unless still inside a transaction
         _db.D1("PRAGMA wal_checkpoint(FULL)").close();
         if (!_db.J1()) {
            _db.N0("VACUUM");
         }

      }

   }

   @Override
   public b3.h_2 createOpenHelper(androidx.room.f_2 config) {
      androidx.room.u_2 _openCallback = new androidx.room.u_2(config, new androidx.room.u_2.b_2(19) {
            @Override
            public void createAllTables(b3.g_2 _db) {
               // Three columns carry DEFAULT 0: supportsZalbeNor, sendPositionsToEasyhunt
               // and supportsLte. Their validation entries carry "0" to match, so changing one
               // without the other fails validation.
               _db.N0("CREATE TABLE IF NOT EXISTS `registered_devices` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customerId` TEXT NOT NULL, `productName` TEXT, `deviceId` TEXT, `unitId` INTEGER NOT NULL, `serialNumber` TEXT, `firstFixDate` INTEGER, `firstConnectDate` INTEGER, `lastChangeDate` INTEGER, `createdDate` INTEGER, `partNumber` TEXT, `softwarePartNumber` TEXT, `packDate` INTEGER, `stolen` INTEGER NOT NULL, `recalled` INTEGER NOT NULL, `nickname` TEXT, `imageLink` TEXT, `imageLinkFromConnect` TEXT, `supportsExplore` INTEGER NOT NULL, `deviceCategories` INTEGER, `isExploreExternalBetaDevice` INTEGER NOT NULL, `isInReachCapable` INTEGER NOT NULL, `inReachSubscriptionStatus` INTEGER NOT NULL, `inReachIMEI` TEXT, `deviceFamily` TEXT, `commaDelimitedSoftwarePartNumbers` TEXT, `bluetoothClassicDevice` INTEGER NOT NULL, `bluetoothLowEnergyDevice` INTEGER NOT NULL, `commaDelimitedPairingOwners` TEXT, `pairingInstructions` INTEGER, `pairingType` INTEGER, `supportsZalbeNor` INTEGER NOT NULL DEFAULT 0, `sendPositionsToEasyhunt` INTEGER NOT NULL DEFAULT 0, `companionDeviceName` TEXT, `supportsLte` INTEGER NOT NULL DEFAULT 0, `supportsTrackInEasyhunt` INTEGER, `lteSubscriptionStatus` TEXT, `companionDeviceUnitId` INTEGER)");
               // This plain index on customerId comes in addition to the composite unique index
               // below. Validation expects both.
               _db.N0("CREATE INDEX IF NOT EXISTS `index_registered_devices_customerId` ON `registered_devices` (`customerId`)");
               // A customer can hold at most one row per unitId. A second row with the same
               // customerId and unitId breaks this index.
               _db.N0("CREATE UNIQUE INDEX IF NOT EXISTS `index_registered_devices_customerId_unitId` ON `registered_devices` (`customerId`, `unitId`)");
               // customerId is the primary key, so each customer has at most one token row.
               _db.N0("CREATE TABLE IF NOT EXISTS `access_token` (`customerId` TEXT NOT NULL, `accessToken` TEXT, `accessTokenInvalid` INTEGER NOT NULL, `expireInSeconds` INTEGER NOT NULL, `refreshToken` TEXT, `refreshTokenExpiresIn` INTEGER, `refreshTokenInvalid` INTEGER NOT NULL, `scope` TEXT, `tokenType` TEXT, `startTime` INTEGER NOT NULL, `exploreDeploymentEnvironment` INTEGER NOT NULL, PRIMARY KEY(`customerId`))");
               _db.N0("CREATE TABLE IF NOT EXISTS `customer_info` (`customerId` TEXT NOT NULL, `active` INTEGER NOT NULL, `createdDate` INTEGER, `displayName` TEXT, `firstName` TEXT, `fullName` TEXT, `lastName` TEXT, `lastUpdateDateTime` INTEGER, `locale` TEXT, `middleName` TEXT, `namePrefix` TEXT, `nameSuffix` TEXT, `type` TEXT, `username` TEXT, `version` INTEGER NOT NULL, PRIMARY KEY(`customerId`))");
               _db.N0("CREATE TABLE IF NOT EXISTS `explore_web_sync_history` (`customerId` TEXT NOT NULL, `lastSuccessfulSyncTime` INTEGER NOT NULL, PRIMARY KEY(`customerId`))");
               _db.N0("CREATE TABLE IF NOT EXISTS `explore_device` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customerId` TEXT NOT NULL, `deviceFamily` TEXT NOT NULL, `productDisplayName` TEXT NOT NULL, `imageUrl` TEXT, `commaDelimitedPartNumbers` TEXT, `commaDelimitedSoftwarePartNumbers` TEXT, `bluetoothClassicDevice` INTEGER NOT NULL, `bluetoothLowEnergyDevice` INTEGER NOT NULL, `commaDelimitedPairingOwners` TEXT, `pairingInstructions` INTEGER NOT NULL, `pairingType` INTEGER, `lteSubscriptionStatus` TEXT)");
               // This table holds one row for the schema identity.
               _db.N0("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
               // This hash must equal the first hash passed with the open callback. INSERT OR
               // REPLACE on the fixed id keeps this to a single row even when the statement runs
               // again.
               _db.N0("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '69e851c96c075c020e282ada785af840')");
            }

            @Override
            public void dropAllTables(b3.g_2 _db) {
               // The tables are dropped in the same order as in clearAllTables. Registered
               // callbacks are told afterwards, so they learn that all stored data is gone.
               _db.N0("DROP TABLE IF EXISTS `registered_devices`");
               _db.N0("DROP TABLE IF EXISTS `access_token`");
               _db.N0("DROP TABLE IF EXISTS `customer_info`");
               _db.N0("DROP TABLE IF EXISTS `explore_web_sync_history`");
               _db.N0("DROP TABLE IF EXISTS `explore_device`");
               // mCallbacks may be null when no callback was registered. The loops here and below
               // skip it in that case.
               List<RoomDatabase.b_2> _callbacks = RoomGarminCustomerDatabase_Impl.this.mCallbacks;
               if (_callbacks != null) {
                  for(RoomDatabase.b_2 _b : _callbacks) {
                     _b.onDestructiveMigration(_db);
                  }
               }

            }

            @Override
            public void onCreate(b3.g_2 _db) {
               List<RoomDatabase.b_2> _callbacks = RoomGarminCustomerDatabase_Impl.this.mCallbacks;
               if (_callbacks != null) {
                  for(RoomDatabase.b_2 _b : _callbacks) {
                     _b.onCreate(_db);
                  }
               }

            }

            @Override
            public void onOpen(b3.g_2 _db) {
               // The handle is stored and the tracker set up before any callback runs. A callback
               // that queries or observes tables then finds both ready.
               RoomGarminCustomerDatabase_Impl.this.mDatabase = _db;
               RoomGarminCustomerDatabase_Impl.this.internalInitInvalidationTracker(_db);
               List<RoomDatabase.b_2> _callbacks = RoomGarminCustomerDatabase_Impl.this.mCallbacks;
               if (_callbacks != null) {
                  for(RoomDatabase.b_2 _b : _callbacks) {
                     _b.onOpen(_db);
                  }
               }

            }

            @Override
            public void onPreMigrate(b3.g_2 _db) {
               y2.b_2.b(_db);
            }

            @Override
            public void onPostMigrate(b3.g_2 _db) {
            }

            @Override
            public androidx.room.u_2.c_2 onValidateSchema(b3.g_2 _db) {
               // The expected schema for each table is built and compared with what the file
               // holds. The first table that differs returns a failure with both versions in the
               // message, and later tables are not checked. Each capacity is the column count: 38
               // here, then 11, 15, 2 and 13.
               HashMap<String, y2.f_2.a_2> _columnsRegisteredDevices = new HashMap<String, y2.f_2.a_2>(38);
               // Every entry mirrors its column in the CREATE statement above. An entity change
               // needs both places updated, or the equality check fails.
               _columnsRegisteredDevices.put("rowId", new y2.f_2.a_2("rowId", "INTEGER", true, 1, null, 1));
               _columnsRegisteredDevices.put("customerId", new y2.f_2.a_2("customerId", "TEXT", true, 0, null, 1));
               _columnsRegisteredDevices.put("productName", new y2.f_2.a_2("productName", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("deviceId", new y2.f_2.a_2("deviceId", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("unitId", new y2.f_2.a_2("unitId", "INTEGER", true, 0, null, 1));
               _columnsRegisteredDevices.put("serialNumber", new y2.f_2.a_2("serialNumber", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("firstFixDate", new y2.f_2.a_2("firstFixDate", "INTEGER", false, 0, null, 1));
               _columnsRegisteredDevices.put("firstConnectDate", new y2.f_2.a_2("firstConnectDate", "INTEGER", false, 0, null, 1));
               _columnsRegisteredDevices.put("lastChangeDate", new y2.f_2.a_2("lastChangeDate", "INTEGER", false, 0, null, 1));
               _columnsRegisteredDevices.put("createdDate", new y2.f_2.a_2("createdDate", "INTEGER", false, 0, null, 1));
               _columnsRegisteredDevices.put("partNumber", new y2.f_2.a_2("partNumber", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("softwarePartNumber", new y2.f_2.a_2("softwarePartNumber", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("packDate", new y2.f_2.a_2("packDate", "INTEGER", false, 0, null, 1));
               _columnsRegisteredDevices.put("stolen", new y2.f_2.a_2("stolen", "INTEGER", true, 0, null, 1));
               _columnsRegisteredDevices.put("recalled", new y2.f_2.a_2("recalled", "INTEGER", true, 0, null, 1));
               _columnsRegisteredDevices.put("nickname", new y2.f_2.a_2("nickname", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("imageLink", new y2.f_2.a_2("imageLink", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("imageLinkFromConnect", new y2.f_2.a_2("imageLinkFromConnect", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("supportsExplore", new y2.f_2.a_2("supportsExplore", "INTEGER", true, 0, null, 1));
               _columnsRegisteredDevices.put("deviceCategories", new y2.f_2.a_2("deviceCategories", "INTEGER", false, 0, null, 1));
               _columnsRegisteredDevices.put("isExploreExternalBetaDevice", new y2.f_2.a_2("isExploreExternalBetaDevice", "INTEGER", true, 0, null, 1));
               _columnsRegisteredDevices.put("isInReachCapable", new y2.f_2.a_2("isInReachCapable", "INTEGER", true, 0, null, 1));
               _columnsRegisteredDevices.put("inReachSubscriptionStatus", new y2.f_2.a_2("inReachSubscriptionStatus", "INTEGER", true, 0, null, 1));
               _columnsRegisteredDevices.put("inReachIMEI", new y2.f_2.a_2("inReachIMEI", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("deviceFamily", new y2.f_2.a_2("deviceFamily", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("commaDelimitedSoftwarePartNumbers", new y2.f_2.a_2("commaDelimitedSoftwarePartNumbers", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("bluetoothClassicDevice", new y2.f_2.a_2("bluetoothClassicDevice", "INTEGER", true, 0, null, 1));
               _columnsRegisteredDevices.put("bluetoothLowEnergyDevice", new y2.f_2.a_2("bluetoothLowEnergyDevice", "INTEGER", true, 0, null, 1));
               _columnsRegisteredDevices.put("commaDelimitedPairingOwners", new y2.f_2.a_2("commaDelimitedPairingOwners", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("pairingInstructions", new y2.f_2.a_2("pairingInstructions", "INTEGER", false, 0, null, 1));
               _columnsRegisteredDevices.put("pairingType", new y2.f_2.a_2("pairingType", "INTEGER", false, 0, null, 1));
               _columnsRegisteredDevices.put("supportsZalbeNor", new y2.f_2.a_2("supportsZalbeNor", "INTEGER", true, 0, "0", 1));
               _columnsRegisteredDevices.put("sendPositionsToEasyhunt", new y2.f_2.a_2("sendPositionsToEasyhunt", "INTEGER", true, 0, "0", 1));
               _columnsRegisteredDevices.put("companionDeviceName", new y2.f_2.a_2("companionDeviceName", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("supportsLte", new y2.f_2.a_2("supportsLte", "INTEGER", true, 0, "0", 1));
               _columnsRegisteredDevices.put("supportsTrackInEasyhunt", new y2.f_2.a_2("supportsTrackInEasyhunt", "INTEGER", false, 0, null, 1));
               _columnsRegisteredDevices.put("lteSubscriptionStatus", new y2.f_2.a_2("lteSubscriptionStatus", "TEXT", false, 0, null, 1));
               _columnsRegisteredDevices.put("companionDeviceUnitId", new y2.f_2.a_2("companionDeviceUnitId", "INTEGER", false, 0, null, 1));
               // No table declares foreign keys, so every foreign-key set is empty.
               HashSet _foreignKeysRegisteredDevices = new HashSet<>(0);
               HashSet<y2.f_2.e_2> _indicesRegisteredDevices = new HashSet<y2.f_2.e_2>(2);
               _indicesRegisteredDevices.add(new y2.f_2.e_2("index_registered_devices_customerId", false, Arrays.asList("customerId"), Arrays.asList("ASC")));
               // These two entries mirror the two CREATE INDEX statements. Renaming or reordering
               // the index columns there needs the same change here.
               _indicesRegisteredDevices.add(new y2.f_2.e_2("index_registered_devices_customerId_unitId", true, Arrays.asList("customerId", "unitId"), Arrays.asList("ASC", "ASC")));
               y2.f_2 _infoRegisteredDevices = new y2.f_2("registered_devices", _columnsRegisteredDevices, _foreignKeysRegisteredDevices, _indicesRegisteredDevices);
               y2.f_2 _existingRegisteredDevices = y2.f_2.a(_db, "registered_devices");
               // The table is compared whole: columns, foreign keys and indices. An extra column
               // or index in the file also counts as a mismatch.
               if (!_infoRegisteredDevices.equals(_existingRegisteredDevices)) {
                  return new androidx.room.u_2.c_2(false, "registered_devices(com.garmin.account.database.RegisteredDeviceEntity).\n Expected:\n" + _infoRegisteredDevices + "\n Found:\n" + _existingRegisteredDevices);
               } else {
                  HashMap<String, y2.f_2.a_2> _columnsAccessToken = new HashMap<String, y2.f_2.a_2>(11);
                  _columnsAccessToken.put("customerId", new y2.f_2.a_2("customerId", "TEXT", true, 1, null, 1));
                  _columnsAccessToken.put("accessToken", new y2.f_2.a_2("accessToken", "TEXT", false, 0, null, 1));
                  _columnsAccessToken.put("accessTokenInvalid", new y2.f_2.a_2("accessTokenInvalid", "INTEGER", true, 0, null, 1));
                  _columnsAccessToken.put("expireInSeconds", new y2.f_2.a_2("expireInSeconds", "INTEGER", true, 0, null, 1));
                  _columnsAccessToken.put("refreshToken", new y2.f_2.a_2("refreshToken", "TEXT", false, 0, null, 1));
                  _columnsAccessToken.put("refreshTokenExpiresIn", new y2.f_2.a_2("refreshTokenExpiresIn", "INTEGER", false, 0, null, 1));
                  _columnsAccessToken.put("refreshTokenInvalid", new y2.f_2.a_2("refreshTokenInvalid", "INTEGER", true, 0, null, 1));
                  _columnsAccessToken.put("scope", new y2.f_2.a_2("scope", "TEXT", false, 0, null, 1));
                  _columnsAccessToken.put("tokenType", new y2.f_2.a_2("tokenType", "TEXT", false, 0, null, 1));
                  _columnsAccessToken.put("startTime", new y2.f_2.a_2("startTime", "INTEGER", true, 0, null, 1));
                  _columnsAccessToken.put("exploreDeploymentEnvironment", new y2.f_2.a_2("exploreDeploymentEnvironment", "INTEGER", true, 0, null, 1));
                  HashSet _foreignKeysAccessToken = new HashSet<>(0);
                  // access_token has no secondary index; its only key is the primary key on
                  // customerId.
                  HashSet<y2.f_2.e_2> _indicesAccessToken = new HashSet<y2.f_2.e_2>(0);
                  y2.f_2 _infoAccessToken = new y2.f_2("access_token", _columnsAccessToken, _foreignKeysAccessToken, _indicesAccessToken);
                  y2.f_2 _existingAccessToken = y2.f_2.a(_db, "access_token");
                  if (!_infoAccessToken.equals(_existingAccessToken)) {
                     return new androidx.room.u_2.c_2(false, "access_token(com.garmin.account.database.AccessTokenEntity).\n Expected:\n" + _infoAccessToken + "\n Found:\n" + _existingAccessToken);
                  } else {
                     HashMap<String, y2.f_2.a_2> _columnsCustomerInfo = new HashMap<String, y2.f_2.a_2>(15);
                     _columnsCustomerInfo.put("customerId", new y2.f_2.a_2("customerId", "TEXT", true, 1, null, 1));
                     _columnsCustomerInfo.put("active", new y2.f_2.a_2("active", "INTEGER", true, 0, null, 1));
                     _columnsCustomerInfo.put("createdDate", new y2.f_2.a_2("createdDate", "INTEGER", false, 0, null, 1));
                     _columnsCustomerInfo.put("displayName", new y2.f_2.a_2("displayName", "TEXT", false, 0, null, 1));
                     _columnsCustomerInfo.put("firstName", new y2.f_2.a_2("firstName", "TEXT", false, 0, null, 1));
                     _columnsCustomerInfo.put("fullName", new y2.f_2.a_2("fullName", "TEXT", false, 0, null, 1));
                     _columnsCustomerInfo.put("lastName", new y2.f_2.a_2("lastName", "TEXT", false, 0, null, 1));
                     _columnsCustomerInfo.put("lastUpdateDateTime", new y2.f_2.a_2("lastUpdateDateTime", "INTEGER", false, 0, null, 1));
                     _columnsCustomerInfo.put("locale", new y2.f_2.a_2("locale", "TEXT", false, 0, null, 1));
                     _columnsCustomerInfo.put("middleName", new y2.f_2.a_2("middleName", "TEXT", false, 0, null, 1));
                     _columnsCustomerInfo.put("namePrefix", new y2.f_2.a_2("namePrefix", "TEXT", false, 0, null, 1));
                     _columnsCustomerInfo.put("nameSuffix", new y2.f_2.a_2("nameSuffix", "TEXT", false, 0, null, 1));
                     _columnsCustomerInfo.put("type", new y2.f_2.a_2("type", "TEXT", false, 0, null, 1));
                     _columnsCustomerInfo.put("username", new y2.f_2.a_2("username", "TEXT", false, 0, null, 1));
                     _columnsCustomerInfo.put("version", new y2.f_2.a_2("version", "INTEGER", true, 0, null, 1));
                     HashSet _foreignKeysCustomerInfo = new HashSet<>(0);
                     HashSet<y2.f_2.e_2> _indicesCustomerInfo = new HashSet<y2.f_2.e_2>(0);
                     y2.f_2 _infoCustomerInfo = new y2.f_2("customer_info", _columnsCustomerInfo, _foreignKeysCustomerInfo, _indicesCustomerInfo);
                     y2.f_2 _existingCustomerInfo = y2.f_2.a(_db, "customer_info");
                     if (!_infoCustomerInfo.equals(_existingCustomerInfo)) {
                        return new androidx.room.u_2.c_2(false, "customer_info(com.garmin.account.database.CustomerInfoEntity).\n Expected:\n" + _infoCustomerInfo + "\n Found:\n" + _existingCustomerInfo);
                     } else {
                        HashMap<String, y2.f_2.a_2> _columnsExploreWebSyncHistory = new HashMap<String, y2.f_2.a_2>(2);
                        _columnsExploreWebSyncHistory.put("customerId", new y2.f_2.a_2("customerId", "TEXT", true, 1, null, 1));
                        _columnsExploreWebSyncHistory.put("lastSuccessfulSyncTime", new y2.f_2.a_2("lastSuccessfulSyncTime", "INTEGER", true, 0, null, 1));
                        HashSet _foreignKeysExploreWebSyncHistory = new HashSet<>(0);
                        HashSet<y2.f_2.e_2> _indicesExploreWebSyncHistory = new HashSet<y2.f_2.e_2>(0);
                        y2.f_2 _infoExploreWebSyncHistory = new y2.f_2("explore_web_sync_history", _columnsExploreWebSyncHistory, _foreignKeysExploreWebSyncHistory, _indicesExploreWebSyncHistory);
                        y2.f_2 _existingExploreWebSyncHistory = y2.f_2.a(_db, "explore_web_sync_history");
                        if (!_infoExploreWebSyncHistory.equals(_existingExploreWebSyncHistory)) {
                           return new androidx.room.u_2.c_2(false, "explore_web_sync_history(com.garmin.account.database.ExploreWebSyncHistoryEntity).\n Expected:\n" + _infoExploreWebSyncHistory + "\n Found:\n" + _existingExploreWebSyncHistory);
                        } else {
                           HashMap<String, y2.f_2.a_2> _columnsExploreDevice = new HashMap<String, y2.f_2.a_2>(13);
                           _columnsExploreDevice.put("rowId", new y2.f_2.a_2("rowId", "INTEGER", true, 1, null, 1));
                           // Unlike registered_devices, explore_device has no index on customerId,
                           // and its validation expects none.
                           _columnsExploreDevice.put("customerId", new y2.f_2.a_2("customerId", "TEXT", true, 0, null, 1));
                           _columnsExploreDevice.put("deviceFamily", new y2.f_2.a_2("deviceFamily", "TEXT", true, 0, null, 1));
                           _columnsExploreDevice.put("productDisplayName", new y2.f_2.a_2("productDisplayName", "TEXT", true, 0, null, 1));
                           _columnsExploreDevice.put("imageUrl", new y2.f_2.a_2("imageUrl", "TEXT", false, 0, null, 1));
                           _columnsExploreDevice.put("commaDelimitedPartNumbers", new y2.f_2.a_2("commaDelimitedPartNumbers", "TEXT", false, 0, null, 1));
                           _columnsExploreDevice.put("commaDelimitedSoftwarePartNumbers", new y2.f_2.a_2("commaDelimitedSoftwarePartNumbers", "TEXT", false, 0, null, 1));
                           _columnsExploreDevice.put("bluetoothClassicDevice", new y2.f_2.a_2("bluetoothClassicDevice", "INTEGER", true, 0, null, 1));
                           _columnsExploreDevice.put("bluetoothLowEnergyDevice", new y2.f_2.a_2("bluetoothLowEnergyDevice", "INTEGER", true, 0, null, 1));
                           _columnsExploreDevice.put("commaDelimitedPairingOwners", new y2.f_2.a_2("commaDelimitedPairingOwners", "TEXT", false, 0, null, 1));
                           // Here pairingInstructions is NOT NULL, while the same-named column in
                           // registered_devices is nullable. Changes must keep each table's own
                           // setting.
                           _columnsExploreDevice.put("pairingInstructions", new y2.f_2.a_2("pairingInstructions", "INTEGER", true, 0, null, 1));
                           _columnsExploreDevice.put("pairingType", new y2.f_2.a_2("pairingType", "INTEGER", false, 0, null, 1));
                           _columnsExploreDevice.put("lteSubscriptionStatus", new y2.f_2.a_2("lteSubscriptionStatus", "TEXT", false, 0, null, 1));
                           HashSet _foreignKeysExploreDevice = new HashSet<>(0);
                           HashSet<y2.f_2.e_2> _indicesExploreDevice = new HashSet<y2.f_2.e_2>(0);
                           y2.f_2 _infoExploreDevice = new y2.f_2("explore_device", _columnsExploreDevice, _foreignKeysExploreDevice, _indicesExploreDevice);
                           y2.f_2 _existingExploreDevice = y2.f_2.a(_db, "explore_device");
                           if (!_infoExploreDevice.equals(_existingExploreDevice)) {
                              return new androidx.room.u_2.c_2(false, "explore_device(com.garmin.account.database.ExploreDeviceEntity).\n Expected:\n" + _infoExploreDevice + "\n Found:\n" + _existingExploreDevice);
                           } else {
                              // This is reached only when all five tables matched.
                              return new androidx.room.u_2.c_2(true, null);
                           }
                        }
                     }
                  }
               }
            }
         }, "69e851c96c075c020e282ada785af840", "18c1d84ad58b8d47ff697f6dbe3a7b95");
      b3.h_2.b_2 _sqliteConfig = b3.h_2.b_2.a(config.a).d(config.b).c(_openCallback).b();
      return config.c.a(_sqliteConfig);
   }

   @Override
   public List getAutoMigrations(Map autoMigrationSpecs) {
      // There are no automatic migrations. A new empty list is returned on every call.
      return new ArrayList<>();
   }

   @Override
   public Set getRequiredAutoMigrationSpecs() {
      // No auto-migration specs are required; the set is new and empty each time.
      return new HashSet<>();
   }

   @Override
   public Map getRequiredTypeConverters() {
      // The map is keyed by DAO interface. Its lists come from the DAO implementation classes.
      HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
      _typeConvertersMap.put(RegisteredDeviceDao.class, RegisteredDeviceDaoImpl.emptyList());
      _typeConvertersMap.put(AccessTokenDao.class, com.garmin.account.database.AccessTokenDaoImpl.emptyTokenList());
      _typeConvertersMap.put(CustomerInfoDao.class, CustomerInfoDao_Impl.getRequiredConverters());
      return _typeConvertersMap;
   }

   @Override
   public RegisteredDeviceDao getRegisteredDeviceDao() {
      // Fast path: once the DAO exists, it is read without taking the lock.
      if (this._registeredDeviceDao != null) {
         return this._registeredDeviceDao;
      } else {
         RegisteredDeviceDao registeredDeviceDao;
         // The second null check inside the lock keeps two racing threads from creating two
         // instances. The volatile field publishes the finished object.
         synchronized(this) {
            if (this._registeredDeviceDao == null) {
               this._registeredDeviceDao = new RegisteredDeviceDaoImpl(this);
            }

            // The result is read inside the lock, so the value returned is the single stored
            // instance.
            registeredDeviceDao = this._registeredDeviceDao;
         }

         return registeredDeviceDao;
      }
   }

   @Override
   public AccessTokenDao getAccessTokenDao() {
      // Same double-checked pattern as the registered device DAO. At most one access token DAO is
      // created per database.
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

   @Override
   public CustomerInfoDao getExploreWebSyncHistoryDao() {
      if (this._customerInfoDao != null) {
         return this._customerInfoDao;
      } else {
         CustomerInfoDao customerInfoDao;
         synchronized(this) {
            if (this._customerInfoDao == null) {
               this._customerInfoDao = new CustomerInfoDao_Impl(this);
            }

            customerInfoDao = this._customerInfoDao;
         }

         return customerInfoDao;
      }
   }
}
