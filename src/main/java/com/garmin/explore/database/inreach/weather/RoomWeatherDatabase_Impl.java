/*
 * Defines the concrete Room database behind the weather store: it creates, drops, clears and
 * validates nine tables and hands out two DAOs bound to this instance. Room calls createOpenHelper
 * when the database is built. The returned helper runs the RoomOpenHelper delegate, which creates
 * the tables on first open, checks the on-disk schema against the expected one after migrations,
 * and turns on foreign keys on every open. The tables form one cascade tree rooted at location
 * through forecast. createInvalidationTracker and clearAllTables both rely on the same fixed list
 * of table names. Each DAO is built lazily on first request and then reused.
 */
package com.garmin.explore.database.inreach.weather;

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

import app.weather.WeatherCapabilityDaoImpl;
import app.weather.WeatherCapabilityStoreImpl;

import com.garmin.explore.database.inreach.weather.dao.WeatherDaoImpl;
import com.garmin.explore.database.inreach.weather.dao.WeatherRoomDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the two DAO instances, built lazily, and supplies every schema callback Room needs to open
 * this database; all tables live in one SQLite file chosen by the configuration name.
 */
public final class RoomWeatherDatabase_Impl extends RoomWeatherDatabase {
    /**
     * Stays null until getWeatherDao first runs; volatile so that a thread reading it outside the
     * lock sees a fully constructed DAO.
     */
    public volatile WeatherDaoImpl.RoomDao _weatherDao;
    /**
     * Stays null until getForecastDao first runs; it uses the same volatile, double-checked
     * pattern as the weather DAO field.
     */
    public volatile WeatherCapabilityStoreImpl.WeatherCapabilityDao _syncDao;

    /**
     * Observers and reactive queries on any of the nine named tables are notified when writes
     * touch them; a table left out of this list would never trigger a refresh.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no full-text shadow tables and no views that
        // could hide a table behind another name.
        final HashMap _shadowTablesMap = new HashMap(0);
        final HashMap _viewTables = new HashMap(0);
        // This list must cover every table that createAllTables makes, because invalidation is
        // tracked only for the names given here.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "location","forecast","day_summary","land_data","marine_data","location_delete","history","history_forecast","capability");
    }

    /**
     * Empties every table in one transaction, then checkpoints and compacts the file; the schema,
     * the indexes and room_master_table are left in place.
     */
    @Override
    public void clearAllTables() {
        // Room's check throws if called on the main thread unless the builder allowed main-thread
        // queries, because the deletes and VACUUM below can take a long time.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Uses Room's beginTransaction rather than the raw database, so Room's own transaction
            // bookkeeping and invalidation tracking stay in step with these deletes.
            super.beginTransaction();
            // location is deleted before its child tables, so an immediate foreign-key check could
            // fail halfway; deferring the check to commit time lets it pass, because by then every
            // child row is gone too.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            // Because foreign keys are on, deleting location rows also cascades into forecast and
            // everything below it; the explicit deletes that follow still clear rows with no
            // parent, such as forecasts whose locationUuid is null.
            _db.execSQL("DELETE FROM `location`");
            _db.execSQL("DELETE FROM `forecast`");
            _db.execSQL("DELETE FROM `day_summary`");
            _db.execSQL("DELETE FROM `land_data`");
            _db.execSQL("DELETE FROM `marine_data`");
            _db.execSQL("DELETE FROM `location_delete`");
            _db.execSQL("DELETE FROM `history`");
            _db.execSQL("DELETE FROM `history_forecast`");
            _db.execSQL("DELETE FROM `capability`");
            // Only after this call does endTransaction commit; if any DELETE throws first,
            // endTransaction in the finally block rolls back all nine deletes.
            super.setTransactionSuccessful();
        } finally {
            // Runs on success and on failure, so the transaction is always closed before the
            // maintenance steps below.
            super.endTransaction();
            // A FULL checkpoint copies the write-ahead log back into the main file, so the VACUUM
            // that follows sees all committed deletes; the cursor is closed at once because only
            // the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so when clearAllTables is called from
            // within an outer transaction the compaction is skipped and only the deletes take
            // effect.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Wraps the schema delegate in a RoomOpenHelper and asks the configured SQLite factory for a
     * helper; the database file is opened only later, when Room first requests a readable or
     * writable database.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // The 11 is the schema version Room compares with the version stored in the file; a
        // mismatch routes through migrations, or through dropAllTables plus createAllTables when
        // destructive migration applies.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(11) {
            // Runs only when the file has no schema yet, and again after dropAllTables in a
            // destructive migration; IF NOT EXISTS keeps a repeated run from failing on tables
            // that are already there.
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // Each location row is keyed by its text uuid, and the forecast table points at
                // that uuid, which makes location the root of the cascade tree.
                db.execSQL("CREATE TABLE IF NOT EXISTS `location` (`uuid` TEXT NOT NULL, `unitId` INTEGER NOT NULL, `modifiedTime` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `name` TEXT, PRIMARY KEY(`uuid`))");
                // The uuid is already the primary key, so this unique index adds no new rule; it
                // exists because onValidateSchema expects an index with exactly this name and
                // would fail without it.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_location_uuid` ON `location` (`uuid`)");
                // locationUuid is nullable, so a forecast can exist with no location; if it does
                // name one, deleting that location cascades to the forecast, while updates of a
                // location uuid are not propagated.
                db.execSQL("CREATE TABLE IF NOT EXISTS `forecast` (`uuid` TEXT NOT NULL, `locationUuid` TEXT, `unitId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `type` INTEGER NOT NULL, `provider` INTEGER, `read` INTEGER, `status` INTEGER NOT NULL, `requestError` INTEGER, `modifiedTime` INTEGER, `createdTime` INTEGER NOT NULL, `issuedTime` INTEGER, `endTime` INTEGER, `zoneOffset1Minutes` INTEGER, `zoneOffset2StartTime` INTEGER, `zoneOffset2Minutes` INTEGER, `errorAcknowledged` INTEGER NOT NULL, `notificationId` INTEGER, PRIMARY KEY(`uuid`), FOREIGN KEY(`locationUuid`) REFERENCES `location`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_forecast_uuid` ON `forecast` (`uuid`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_forecast_locationUuid` ON `forecast` (`locationUuid`)");
                // Rows get an autoincrement id, but the unique (forecastUuid, startTime) index
                // added below also means a forecast can hold only one summary per start time;
                // inserting a second one breaks that constraint.
                db.execSQL("CREATE TABLE IF NOT EXISTS `day_summary` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `forecastUuid` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `icon` INTEGER, `highTemperature` REAL, `lowTemperature` REAL, `precipitationType` INTEGER, `precipitationChance` INTEGER, `precipitationAmount` INTEGER, `snowfallAmount` INTEGER, FOREIGN KEY(`forecastUuid`) REFERENCES `forecast`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_day_summary_forecastUuid` ON `day_summary` (`forecastUuid`)");
                // Together with the index on forecastUuid alone this one is redundant for lookups,
                // yet both must exist because validation compares the full set of index names.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_day_summary_forecastUuid_startTime` ON `day_summary` (`forecastUuid`, `startTime`)");
                // land_data and marine_data follow the same pattern as day_summary: one row per
                // forecast per time, every row removed when its forecast is deleted.
                db.execSQL("CREATE TABLE IF NOT EXISTS `land_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `forecastUuid` TEXT NOT NULL, `time` INTEGER NOT NULL, `icon` INTEGER, `temperature` REAL, `feelsLikeTemperature` REAL, `pressure` REAL, `windSpeed` REAL, `gustSpeed` REAL, `windBearing` INTEGER, `humidity` INTEGER, `cloudCover` INTEGER, `precipitationType` INTEGER, `precipitationChance` INTEGER, `precipitationAmount` INTEGER, `snowfallAmount` INTEGER, FOREIGN KEY(`forecastUuid`) REFERENCES `forecast`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_land_data_forecastUuid` ON `land_data` (`forecastUuid`)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_land_data_forecastUuid_time` ON `land_data` (`forecastUuid`, `time`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `marine_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `forecastUuid` TEXT NOT NULL, `time` INTEGER NOT NULL, `visibility` REAL, `windSpeed` REAL, `gustSpeed` REAL, `windBearing` INTEGER, `currentBearing` INTEGER, `currentSpeed` REAL, `waveBearing` INTEGER, `waveHeight` REAL, `wavePeriod` INTEGER, FOREIGN KEY(`forecastUuid`) REFERENCES `forecast`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_marine_data_forecastUuid` ON `marine_data` (`forecastUuid`)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_marine_data_forecastUuid_time` ON `marine_data` (`forecastUuid`, `time`)");
                // Has the same key and timing columns as location but no coordinates or foreign
                // key, so its rows outlive deleted locations.
                db.execSQL("CREATE TABLE IF NOT EXISTS `location_delete` (`uuid` TEXT NOT NULL, `unitId` INTEGER NOT NULL, `modifiedTime` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_location_delete_uuid` ON `location_delete` (`uuid`)");
                // unitId is the primary key, so history keeps at most one time per unit; writing a
                // second row for a unit needs REPLACE or UPDATE semantics in the DAO.
                db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`unitId` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`unitId`))");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_history_unitId` ON `history` (`unitId`)");
                // Here uuid is both the primary key and the foreign key to forecast, so each
                // forecast has at most one row, and that row disappears when the forecast is
                // deleted.
                db.execSQL("CREATE TABLE IF NOT EXISTS `history_forecast` (`uuid` TEXT NOT NULL, `unitId` INTEGER NOT NULL, `modifiedTime` INTEGER NOT NULL, PRIMARY KEY(`uuid`), FOREIGN KEY(`uuid`) REFERENCES `forecast`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_history_forecast_uuid` ON `history_forecast` (`uuid`)");
                // Keyed by unitId with no extra index and no foreign key; validation expects
                // exactly this, since its index set for capability is empty.
                db.execSQL("CREATE TABLE IF NOT EXISTS `capability` (`unitId` INTEGER NOT NULL, `maxProtocolVersion` INTEGER NOT NULL, `forecastTypes` INTEGER NOT NULL, `forecastProviders` INTEGER NOT NULL, `maxLocationCount` INTEGER, PRIMARY KEY(`unitId`))");
                // Room keeps its schema identity in this table; fixed row 42 is overwritten on
                // every create, so the table always holds a single row.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // RoomOpenHelper compares the value stored here with the hashes passed in below on
                // each open, and a mismatch is treated as an integrity error.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0671f8e45fe8e5dbfe60e926ba0b66da')");
            }

            // Used only for destructive migration: it drops every entity table, then tells each
            // registered callback so that app code can react to the data loss.
            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `location`");
                db.execSQL("DROP TABLE IF EXISTS `forecast`");
                db.execSQL("DROP TABLE IF EXISTS `day_summary`");
                db.execSQL("DROP TABLE IF EXISTS `land_data`");
                db.execSQL("DROP TABLE IF EXISTS `marine_data`");
                db.execSQL("DROP TABLE IF EXISTS `location_delete`");
                db.execSQL("DROP TABLE IF EXISTS `history`");
                db.execSQL("DROP TABLE IF EXISTS `history_forecast`");
                db.execSQL("DROP TABLE IF EXISTS `capability`");
                // mCallbacks holds the callbacks registered on the database builder and may be
                // null when none were added, hence the null check.
                final List<? extends RoomDatabase.Callback> _callbacks = RoomWeatherDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            // Runs after createAllTables on a fresh file and forwards the event to each builder
            // callback, which can seed data on the same connection.
            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = RoomWeatherDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            // Runs on every open, after any creation or migration, so the steps here set up each
            // connection before app queries reach it.
            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                // Keeps the opened connection on the database object; Room's base class uses this
                // reference for later work on the same connection.
                RoomWeatherDatabase_Impl.this.mDatabase = db;
                db.execSQL("PRAGMA foreign_keys = ON");
                // Builds the tracking state that InvalidationTracker needs on this connection; it
                // must come before the user callbacks so writes they make are already tracked.
                RoomWeatherDatabase_Impl.this.internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = RoomWeatherDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            // Runs before any migration steps; the library helper removes full-text sync triggers
            // so that migrations can alter tables freely.
            @Override
            public void onPreMigrate(final SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Nothing runs after migrations here; schema validation follows separately in
            // onValidateSchema.
            @Override
            public void onPostMigrate(final SupportSQLiteDatabase db) {
            }

            // Checks each table in a fixed order and returns at the first mismatch, so one report
            // names only the first broken table even if several differ.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
                // The Column arguments are name, SQL type affinity, not-null flag, position within
                // the primary key (0 means not part of it) and default value; here uuid is
                // required and is the first and only key column.
                final HashMap<String, TableInfo.Column> _columnsLocation = new HashMap<String, TableInfo.Column>(6);
                // TableInfo.read builds its columns from the live table, and equals checks names,
                // affinities, not-null flags and key positions, so any column added, dropped or
                // retyped by a migration shows up as a mismatch.
                _columnsLocation.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocation.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocation.put("modifiedTime", new TableInfo.Column("modifiedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocation.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLocation = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLocation = new HashSet<TableInfo.Index>(1);
                _indicesLocation.add(new TableInfo.Index("index_location_uuid", true, Arrays.asList("uuid"), Arrays.asList("ASC")));
                final TableInfo _infoLocation = new TableInfo("location", _columnsLocation, _foreignKeysLocation, _indicesLocation);
                final TableInfo _existingLocation = TableInfo.read(db, "location");
                // equals compares columns, foreign keys and indexes together; on a mismatch the
                // message prints expected and found structures so the migration at fault can be
                // located.
                if (!_infoLocation.equals(_existingLocation)) {
                    return new RoomOpenHelper.ValidationResult(false, "location(com.garmin.explore.database.inreach.weather.tables.LocationEntity).\n Expected:\n" + _infoLocation + "\n" + " Found:\n" + _existingLocation);
                }
                // The map size 19 matches the nineteen columns declared for forecast in
                // createAllTables; a column added in one place but not the other breaks
                // validation.
                final HashMap<String, TableInfo.Column> _columnsForecast = new HashMap<String, TableInfo.Column>(19);
                _columnsForecast.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsForecast.put("locationUuid", new TableInfo.Column("locationUuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsForecast.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsForecast.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsForecast.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsForecast.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsForecast.put("provider", new TableInfo.Column("provider", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsForecast.put("read", new TableInfo.Column("read", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsForecast.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsForecast.put("requestError", new TableInfo.Column("requestError", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsForecast.put("modifiedTime", new TableInfo.Column("modifiedTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsForecast.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsForecast.put("issuedTime", new TableInfo.Column("issuedTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsForecast.put("endTime", new TableInfo.Column("endTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsForecast.put("zoneOffset1Minutes", new TableInfo.Column("zoneOffset1Minutes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsForecast.put("zoneOffset2StartTime", new TableInfo.Column("zoneOffset2StartTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsForecast.put("zoneOffset2Minutes", new TableInfo.Column("zoneOffset2Minutes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsForecast.put("errorAcknowledged", new TableInfo.Column("errorAcknowledged", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsForecast.put("notificationId", new TableInfo.Column("notificationId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysForecast = new HashSet<TableInfo.ForeignKey>(1);
                // ForeignKey arguments are referenced table, on-delete action, on-update action,
                // local columns and referenced columns; this pair must match the FOREIGN KEY
                // clause in the forecast CREATE statement.
                _foreignKeysForecast.add(new TableInfo.ForeignKey("location", "CASCADE", "NO ACTION", Arrays.asList("locationUuid"), Arrays.asList("uuid")));
                final HashSet<TableInfo.Index> _indicesForecast = new HashSet<TableInfo.Index>(2);
                _indicesForecast.add(new TableInfo.Index("index_forecast_uuid", true, Arrays.asList("uuid"), Arrays.asList("ASC")));
                _indicesForecast.add(new TableInfo.Index("index_forecast_locationUuid", false, Arrays.asList("locationUuid"), Arrays.asList("ASC")));
                final TableInfo _infoForecast = new TableInfo("forecast", _columnsForecast, _foreignKeysForecast, _indicesForecast);
                final TableInfo _existingForecast = TableInfo.read(db, "forecast");
                if (!_infoForecast.equals(_existingForecast)) {
                    return new RoomOpenHelper.ValidationResult(false, "forecast(com.garmin.explore.database.inreach.weather.tables.ForecastEntity).\n Expected:\n" + _infoForecast + "\n" + " Found:\n" + _existingForecast);
                }
                final HashMap<String, TableInfo.Column> _columnsDaySummary = new HashMap<String, TableInfo.Column>(10);
                // The not-null flag is false even though id is the primary key, because the CREATE
                // statement declares INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL and
                // validation reads what the table actually declares.
                _columnsDaySummary.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDaySummary.put("forecastUuid", new TableInfo.Column("forecastUuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDaySummary.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDaySummary.put("icon", new TableInfo.Column("icon", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDaySummary.put("highTemperature", new TableInfo.Column("highTemperature", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDaySummary.put("lowTemperature", new TableInfo.Column("lowTemperature", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDaySummary.put("precipitationType", new TableInfo.Column("precipitationType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDaySummary.put("precipitationChance", new TableInfo.Column("precipitationChance", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDaySummary.put("precipitationAmount", new TableInfo.Column("precipitationAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDaySummary.put("snowfallAmount", new TableInfo.Column("snowfallAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDaySummary = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysDaySummary.add(new TableInfo.ForeignKey("forecast", "CASCADE", "NO ACTION", Arrays.asList("forecastUuid"), Arrays.asList("uuid")));
                final HashSet<TableInfo.Index> _indicesDaySummary = new HashSet<TableInfo.Index>(2);
                // The non-unique single-column index and the unique two-column index below are
                // checked by name, uniqueness, columns and order, so both must exist on disk.
                _indicesDaySummary.add(new TableInfo.Index("index_day_summary_forecastUuid", false, Arrays.asList("forecastUuid"), Arrays.asList("ASC")));
                // The unique flag true matches CREATE UNIQUE INDEX above; if this were false or
                // the column order swapped, equals would fail and the open would abort.
                _indicesDaySummary.add(new TableInfo.Index("index_day_summary_forecastUuid_startTime", true, Arrays.asList("forecastUuid", "startTime"), Arrays.asList("ASC", "ASC")));
                final TableInfo _infoDaySummary = new TableInfo("day_summary", _columnsDaySummary, _foreignKeysDaySummary, _indicesDaySummary);
                final TableInfo _existingDaySummary = TableInfo.read(db, "day_summary");
                if (!_infoDaySummary.equals(_existingDaySummary)) {
                    return new RoomOpenHelper.ValidationResult(false, "day_summary(com.garmin.explore.database.inreach.weather.tables.DaySummaryEntity).\n Expected:\n" + _infoDaySummary + "\n" + " Found:\n" + _existingDaySummary);
                }
                final HashMap<String, TableInfo.Column> _columnsLandData = new HashMap<String, TableInfo.Column>(16);
                // Same rule as day_summary: the autoincrement id is key position 1 with the
                // not-null flag false.
                _columnsLandData.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLandData.put("forecastUuid", new TableInfo.Column("forecastUuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLandData.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLandData.put("icon", new TableInfo.Column("icon", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLandData.put("temperature", new TableInfo.Column("temperature", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLandData.put("feelsLikeTemperature", new TableInfo.Column("feelsLikeTemperature", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLandData.put("pressure", new TableInfo.Column("pressure", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLandData.put("windSpeed", new TableInfo.Column("windSpeed", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLandData.put("gustSpeed", new TableInfo.Column("gustSpeed", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLandData.put("windBearing", new TableInfo.Column("windBearing", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLandData.put("humidity", new TableInfo.Column("humidity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLandData.put("cloudCover", new TableInfo.Column("cloudCover", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLandData.put("precipitationType", new TableInfo.Column("precipitationType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLandData.put("precipitationChance", new TableInfo.Column("precipitationChance", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLandData.put("precipitationAmount", new TableInfo.Column("precipitationAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLandData.put("snowfallAmount", new TableInfo.Column("snowfallAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLandData = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysLandData.add(new TableInfo.ForeignKey("forecast", "CASCADE", "NO ACTION", Arrays.asList("forecastUuid"), Arrays.asList("uuid")));
                final HashSet<TableInfo.Index> _indicesLandData = new HashSet<TableInfo.Index>(2);
                _indicesLandData.add(new TableInfo.Index("index_land_data_forecastUuid", false, Arrays.asList("forecastUuid"), Arrays.asList("ASC")));
                _indicesLandData.add(new TableInfo.Index("index_land_data_forecastUuid_time", true, Arrays.asList("forecastUuid", "time"), Arrays.asList("ASC", "ASC")));
                final TableInfo _infoLandData = new TableInfo("land_data", _columnsLandData, _foreignKeysLandData, _indicesLandData);
                final TableInfo _existingLandData = TableInfo.read(db, "land_data");
                if (!_infoLandData.equals(_existingLandData)) {
                    return new RoomOpenHelper.ValidationResult(false, "land_data(com.garmin.explore.database.inreach.weather.tables.LandForecastDetailEntity).\n Expected:\n" + _infoLandData + "\n" + " Found:\n" + _existingLandData);
                }
                // Twelve columns, one fewer than land_data's core set plus marine fields; the
                // count must match the marine_data CREATE statement exactly.
                final HashMap<String, TableInfo.Column> _columnsMarineData = new HashMap<String, TableInfo.Column>(12);
                _columnsMarineData.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMarineData.put("forecastUuid", new TableInfo.Column("forecastUuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMarineData.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMarineData.put("visibility", new TableInfo.Column("visibility", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMarineData.put("windSpeed", new TableInfo.Column("windSpeed", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMarineData.put("gustSpeed", new TableInfo.Column("gustSpeed", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMarineData.put("windBearing", new TableInfo.Column("windBearing", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMarineData.put("currentBearing", new TableInfo.Column("currentBearing", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMarineData.put("currentSpeed", new TableInfo.Column("currentSpeed", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMarineData.put("waveBearing", new TableInfo.Column("waveBearing", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMarineData.put("waveHeight", new TableInfo.Column("waveHeight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMarineData.put("wavePeriod", new TableInfo.Column("wavePeriod", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMarineData = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysMarineData.add(new TableInfo.ForeignKey("forecast", "CASCADE", "NO ACTION", Arrays.asList("forecastUuid"), Arrays.asList("uuid")));
                final HashSet<TableInfo.Index> _indicesMarineData = new HashSet<TableInfo.Index>(2);
                _indicesMarineData.add(new TableInfo.Index("index_marine_data_forecastUuid", false, Arrays.asList("forecastUuid"), Arrays.asList("ASC")));
                _indicesMarineData.add(new TableInfo.Index("index_marine_data_forecastUuid_time", true, Arrays.asList("forecastUuid", "time"), Arrays.asList("ASC", "ASC")));
                final TableInfo _infoMarineData = new TableInfo("marine_data", _columnsMarineData, _foreignKeysMarineData, _indicesMarineData);
                final TableInfo _existingMarineData = TableInfo.read(db, "marine_data");
                if (!_infoMarineData.equals(_existingMarineData)) {
                    return new RoomOpenHelper.ValidationResult(false, "marine_data(com.garmin.explore.database.inreach.weather.tables.MarineForecastDetailEntity).\n Expected:\n" + _infoMarineData + "\n" + " Found:\n" + _existingMarineData);
                }
                // location_delete has no foreign keys and only the uuid index, so its empty
                // foreign-key set must match a table with no FOREIGN KEY clause.
                final HashMap<String, TableInfo.Column> _columnsLocationDelete = new HashMap<String, TableInfo.Column>(3);
                _columnsLocationDelete.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocationDelete.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocationDelete.put("modifiedTime", new TableInfo.Column("modifiedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLocationDelete = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLocationDelete = new HashSet<TableInfo.Index>(1);
                _indicesLocationDelete.add(new TableInfo.Index("index_location_delete_uuid", true, Arrays.asList("uuid"), Arrays.asList("ASC")));
                final TableInfo _infoLocationDelete = new TableInfo("location_delete", _columnsLocationDelete, _foreignKeysLocationDelete, _indicesLocationDelete);
                final TableInfo _existingLocationDelete = TableInfo.read(db, "location_delete");
                if (!_infoLocationDelete.equals(_existingLocationDelete)) {
                    return new RoomOpenHelper.ValidationResult(false, "location_delete(com.garmin.explore.database.inreach.weather.tables.LocationDeleteEntity).\n Expected:\n" + _infoLocationDelete + "\n" + " Found:\n" + _existingLocationDelete);
                }
                final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(2);
                // unitId carries key position 1, which matches the PRIMARY KEY(`unitId`) clause in
                // the CREATE statement.
                _columnsHistory.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistory.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHistory = new HashSet<TableInfo.Index>(1);
                _indicesHistory.add(new TableInfo.Index("index_history_unitId", true, Arrays.asList("unitId"), Arrays.asList("ASC")));
                final TableInfo _infoHistory = new TableInfo("history", _columnsHistory, _foreignKeysHistory, _indicesHistory);
                final TableInfo _existingHistory = TableInfo.read(db, "history");
                if (!_infoHistory.equals(_existingHistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "history(com.garmin.explore.database.inreach.weather.tables.WeatherSyncHistoryEntity).\n Expected:\n" + _infoHistory + "\n" + " Found:\n" + _existingHistory);
                }
                final HashMap<String, TableInfo.Column> _columnsHistoryForecast = new HashMap<String, TableInfo.Column>(3);
                _columnsHistoryForecast.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoryForecast.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoryForecast.put("modifiedTime", new TableInfo.Column("modifiedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryForecast = new HashSet<TableInfo.ForeignKey>(1);
                // The local and referenced columns are both uuid, which ties each row one-to-one
                // to a forecast and lets it cascade away when that forecast is deleted.
                _foreignKeysHistoryForecast.add(new TableInfo.ForeignKey("forecast", "CASCADE", "NO ACTION", Arrays.asList("uuid"), Arrays.asList("uuid")));
                final HashSet<TableInfo.Index> _indicesHistoryForecast = new HashSet<TableInfo.Index>(1);
                _indicesHistoryForecast.add(new TableInfo.Index("index_history_forecast_uuid", true, Arrays.asList("uuid"), Arrays.asList("ASC")));
                final TableInfo _infoHistoryForecast = new TableInfo("history_forecast", _columnsHistoryForecast, _foreignKeysHistoryForecast, _indicesHistoryForecast);
                final TableInfo _existingHistoryForecast = TableInfo.read(db, "history_forecast");
                if (!_infoHistoryForecast.equals(_existingHistoryForecast)) {
                    return new RoomOpenHelper.ValidationResult(false, "history_forecast(com.garmin.explore.database.inreach.weather.tables.ForecastSyncHistoryEntity).\n Expected:\n" + _infoHistoryForecast + "\n" + " Found:\n" + _existingHistoryForecast);
                }
                // capability is checked last; its empty foreign-key and index sets mean a
                // migration that added any index to it would fail validation.
                final HashMap<String, TableInfo.Column> _columnsCapability = new HashMap<String, TableInfo.Column>(5);
                _columnsCapability.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCapability.put("maxProtocolVersion", new TableInfo.Column("maxProtocolVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCapability.put("forecastTypes", new TableInfo.Column("forecastTypes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCapability.put("forecastProviders", new TableInfo.Column("forecastProviders", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCapability.put("maxLocationCount", new TableInfo.Column("maxLocationCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCapability = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCapability = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCapability = new TableInfo("capability", _columnsCapability, _foreignKeysCapability, _indicesCapability);
                final TableInfo _existingCapability = TableInfo.read(db, "capability");
                if (!_infoCapability.equals(_existingCapability)) {
                    return new RoomOpenHelper.ValidationResult(false, "capability(com.garmin.explore.database.inreach.weather.tables.WeatherCapabilityImpl).\n Expected:\n" + _infoCapability + "\n" + " Found:\n" + _existingCapability);
                }
                // Reached only when all nine tables match; a false result from any earlier check
                // makes RoomOpenHelper throw, so the database never opens with a mismatched
                // schema.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "0671f8e45fe8e5dbfe60e926ba0b66da", "a771de01047f0e0c7cf8ff9c72142e35");
        // The helper uses the context and file name from the Room configuration and routes its
        // lifecycle events into the RoomOpenHelper built above; a null name gives an in-memory
        // database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        // The factory comes from the builder configuration, so the SQLite implementation can be
        // swapped without changing this class.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * No automatic migrations are declared, so every version step must come from migrations added
     * on the builder or else from destructive migration.
     */
    @Override
    public List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    /**
     * The empty set means no auto-migration spec classes need to be supplied when the database is
     * built.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    /**
     * Maps each DAO class to the type converter classes it needs; Room uses the map to check that
     * the required converters were supplied.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The weather DAO class gets the converter list that WeatherRoomDao reports for itself.
        _typeConvertersMap.put(WeatherDaoImpl.RoomDao.class, WeatherRoomDao.getRequiredConverters());
        // The capability DAO class gets the list that the create factory on
        // WeatherCapabilityDaoImpl returns.
        _typeConvertersMap.put(WeatherCapabilityStoreImpl.WeatherCapabilityDao.class, WeatherCapabilityDaoImpl.create());
        return _typeConvertersMap;
    }

    /**
     * Returns the capability DAO, creating it at most once per database instance; all callers
     * share the same object.
     */
    @Override
    public WeatherCapabilityStoreImpl.WeatherCapabilityDao getForecastDao() {
        // The fast path reads the volatile field without locking once the DAO exists, so repeated
        // calls avoid synchronization.
        if (_syncDao != null) {
            return _syncDao;
        } else {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a DAO.
            synchronized(this) {
                if(_syncDao == null) {
                    _syncDao = new WeatherCapabilityDaoImpl(this);
                }
                return _syncDao;
            }
        }
    }

    /**
     * Returns the weather DAO built over this database, using the same lazy, double-checked
     * creation as getForecastDao.
     */
    @Override
    public WeatherDaoImpl.RoomDao getWeatherDao() {
        if (_weatherDao != null) {
            return _weatherDao;
        } else {
            // Locks on this database instance, the same monitor as getForecastDao, so the two DAOs
            // never finish creation at the same time.
            synchronized(this) {
                if(_weatherDao == null) {
                    _weatherDao = new WeatherRoomDao(this);
                }
                return _weatherDao;
            }
        }
    }
}
