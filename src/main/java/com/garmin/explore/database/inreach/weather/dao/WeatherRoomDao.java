/*
 * Stores and reads weather data in SQLite through Room: saved locations, forecasts that belong to
 * a location or to none, per-day summaries, land and marine detail rows tied to forecasts,
 * deleted-location markers, and per-unit and per-forecast sync history. Writes go through
 * insertion and update adapters or reusable shared statements built once in the constructor, and
 * each write runs inside its own transaction. Most one-off reads are suspending calls; observable
 * reads re-run whenever their listed tables change. Nested results are built in two cursor passes:
 * collect parent keys, fill child lists with one IN query per child table, then build the objects.
 * UUIDs, unit ids, dates and enums pass through converters in both directions, so the stored
 * columns hold text, longs and integers.
 */
package com.garmin.explore.database.inreach.weather.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UnitIdConverter;
import com.garmin.explore.database.common.UuidConverter;
import com.garmin.explore.database.inreach.weather.ForecastProviderConverter;
import com.garmin.explore.database.inreach.weather.ForecastRequestErrorConverter;
import com.garmin.explore.database.inreach.weather.ForecastTypeConverter;
import com.garmin.explore.database.inreach.weather.PrecipitationConverter;
import com.garmin.explore.database.inreach.weather.WeatherIconConverter;
import com.garmin.explore.devicedefs.smart.Weather;

import app.device.UnitId;

import app.weather.DaySummaryEntity;
import app.weather.ForecastEntity;
import app.weather.ForecastSyncHistoryEntity;
import app.weather.LandForecastDetailEntity;
import app.weather.LocationDeleteEntity;
import app.weather.LocationEntity;
import app.weather.MarineForecastDetailEntity;
import app.weather.WeatherSyncHistoryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import io.reactivex.Observable;

import weather.ForecastStatusMapper;

/**
 * Implements the RoomDao contract of WeatherDaoImpl against one RoomDatabase. The adapters and
 * shared statements below are created once per instance, and every call on that instance reuses
 * them.
 */
public final class WeatherRoomDao implements WeatherDaoImpl.RoomDao {
    /**
     * Every query, adapter and transaction in this class runs against this database. The
     * beginTransaction and endTransaction calls on it bracket each write and each multi-table
     * read.
     */
    public final RoomDatabase database;
    /**
     * These enum converters map between the Weather enums and the integer codes stored in
     * forecast, day_summary and land_data. toNumberOrNull returns an Object, which the binders
     * cast to Integer. fromNumber turns a possibly null Integer back into an enum.
     */
    public final ForecastTypeConverter forecastTypeConverter = new ForecastTypeConverter();
    public final ForecastProviderConverter forecastProviderConverter = new ForecastProviderConverter();
    public final ForecastRequestErrorConverter forecastRequestErrorConverter = new ForecastRequestErrorConverter();
    public final WeatherIconConverter weatherIconConverter = new WeatherIconConverter();
    public final PrecipitationConverter precipitationConverter = new PrecipitationConverter();
    /**
     * Adds a location row with INSERT OR IGNORE. A row that would violate a constraint is skipped
     * silently instead of raising an error.
     */
    public final EntityInsertionAdapter<LocationEntity> locationInsertionAdapter;
    /**
     * Adds forecast rows with INSERT OR ABORT, so a constraint conflict throws. insertForecasts
     * wraps the whole list in one transaction, so when that happens none of the list's rows are
     * kept.
     */
    public final EntityInsertionAdapter<ForecastEntity> forecastInsertionAdapter;
    /**
     * The day summary, land and marine adapters use INSERT OR REPLACE. A row that conflicts with
     * an existing one replaces it instead of failing.
     */
    public final EntityInsertionAdapter<DaySummaryEntity> daySummaryInsertionAdapter;
    public final EntityInsertionAdapter<LandForecastDetailEntity> landDataInsertionAdapter;
    public final EntityInsertionAdapter<MarineForecastDetailEntity> marineDataInsertionAdapter;
    /**
     * Adds a marker to location_delete with INSERT OR IGNORE. A marker that conflicts with an
     * existing row is dropped, and the existing row keeps its modifiedTime.
     */
    public final EntityInsertionAdapter<LocationDeleteEntity> locationDeleteInsertionAdapter;
    /**
     * The history and history_forecast rows are written with INSERT OR REPLACE, so a conflicting
     * row is overwritten with the newer values.
     */
    public final EntityInsertionAdapter<WeatherSyncHistoryEntity> historyInsertionAdapter;
    public final EntityInsertionAdapter<ForecastSyncHistoryEntity> historyForecastInsertionAdapter;
    /**
     * Rewrites every column of the location whose uuid equals the entity's own uuid. Because this
     * is UPDATE OR IGNORE, constraint conflicts are ignored instead of thrown.
     */
    public final EntityDeletionOrUpdateAdapter<LocationEntity> locationUpdateAdapter;
    /**
     * Rewrites every forecast column for the row whose uuid matches. Because this is UPDATE OR
     * ABORT, a constraint conflict throws and rolls back the surrounding transaction.
     */
    public final EntityDeletionOrUpdateAdapter<ForecastEntity> forecastUpdateAdapter;
    /**
     * Each shared statement holds fixed SQL and is reused across calls. Every caller must pair
     * acquire with release, and the methods below do the release in a finally block.
     */
    public final SharedSQLiteStatement updateNotificationIdStatement;
    public final SharedSQLiteStatement deleteLocationStatement;
    /**
     * deleteLocationsByUnitStatement, deleteUnlinkedForecastsStatement,
     * deleteHistoryForecastsStatement and deleteHistoryStatement each take a single unit id
     * argument and are all run through executeForUnit.
     */
    public final SharedSQLiteStatement deleteLocationsByUnitStatement;
    public final SharedSQLiteStatement deleteUnlinkedForecastsStatement;
    public final SharedSQLiteStatement deleteForecastStatement;
    public final SharedSQLiteStatement deleteHistoryForecastsStatement;
    public final SharedSQLiteStatement clearNotificationIdByLocationStatement;
    public final SharedSQLiteStatement clearNotificationIdUnlinkedStatement;
    public final SharedSQLiteStatement acknowledgeErrorStatement;
    public final SharedSQLiteStatement deleteHistoryStatement;

    /**
     * Builds each adapter and shared statement around the given database. createQuery only
     * supplies SQL text, and bind fills the ? placeholders by 1-based position. A column added to
     * a query must therefore be added to its bind method at the matching index.
     */
    public WeatherRoomDao(final RoomDatabase __db) {
        this.database = __db;
        this.locationInsertionAdapter = new EntityInsertionAdapter<LocationEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `location` (`uuid`,`unitId`,`modifiedTime`,`latitude`,`longitude`,`name`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement __statement, final LocationEntity __entity) {
                final UuidConverter __uuidConverter = UuidConverter.INSTANCE;
                // UUIDs are stored as text. When uuidToString yields null, the column gets SQL
                // NULL instead of a string.
                final String _tmp = UuidConverter.uuidToString(__entity.getUuid());
                if (_tmp == null) {
                    __statement.bindNull(1);
                } else {
                    __statement.bindString(1, _tmp);
                }
                final UnitIdConverter __unitIdConverter = UnitIdConverter.INSTANCE;
                // Unit ids are stored as the Long that UnitIdConverter produces. A null result
                // binds NULL.
                final Long _tmp_1 = UnitIdConverter.fromUnitId(__entity.getUnitId());
                if (_tmp_1 == null) {
                    __statement.bindNull(2);
                } else {
                    __statement.bindLong(2, _tmp_1);
                }
                final DateConverter __dateConverter = DateConverter.INSTANCE;
                // Dates are stored as the Long from DateConverter.toMillis. The read paths hand
                // the same Long back to DateConverter.toDate.
                final Long _tmp_2 = DateConverter.toMillis(__entity.getModifiedTime());
                if (_tmp_2 == null) {
                    __statement.bindNull(3);
                } else {
                    __statement.bindLong(3, _tmp_2);
                }
                // Latitude and longitude are primitive doubles, so they are always bound and never
                // stored as NULL.
                __statement.bindDouble(4, __entity.getLatitude());
                __statement.bindDouble(5, __entity.getLongitude());
                // The name is optional; a null name is stored as NULL rather than an empty string.
                if (__entity.getName() == null) {
                    __statement.bindNull(6);
                } else {
                    __statement.bindString(6, __entity.getName());
                }
            }
        };
        this.forecastInsertionAdapter = new EntityInsertionAdapter<ForecastEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `forecast` (`uuid`,`locationUuid`,`unitId`,`latitude`,`longitude`,`type`,`provider`,`read`,`status`,`requestError`,`modifiedTime`,`createdTime`,`issuedTime`,`endTime`,`zoneOffset1Minutes`,`zoneOffset2StartTime`,`zoneOffset2Minutes`,`errorAcknowledged`,`notificationId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement __statement, final ForecastEntity __entity) {
                // The insert binds positions 1 to 19 through bindForecast, so the column order in
                // this INSERT must match the order that method binds.
                bindForecast(__statement, __entity);
            }
        };
        this.daySummaryInsertionAdapter = new EntityInsertionAdapter<DaySummaryEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `day_summary` (`id`,`forecastUuid`,`startTime`,`icon`,`highTemperature`,`lowTemperature`,`precipitationType`,`precipitationChance`,`precipitationAmount`,`snowfallAmount`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement __statement, final DaySummaryEntity __entity) {
                // Detail rows may arrive without an id. In that case NULL is written to the id
                // column instead of a number.
                if (__entity.getId() == null) {
                    __statement.bindNull(1);
                } else {
                    __statement.bindLong(1, __entity.getId());
                }
                final UuidConverter __uuidConverter = UuidConverter.INSTANCE;
                final String _tmp = UuidConverter.uuidToString(__entity.getForecastUuid());
                if (_tmp == null) {
                    __statement.bindNull(2);
                } else {
                    __statement.bindString(2, _tmp);
                }
                final DateConverter __dateConverter = DateConverter.INSTANCE;
                final Long _tmp_1 = DateConverter.toMillis(__entity.getTime());
                if (_tmp_1 == null) {
                    __statement.bindNull(3);
                } else {
                    __statement.bindLong(3, _tmp_1);
                }
                // The icon goes through the instance converter. toNumberOrNull returns Object, so
                // its result is cast to Integer, and a null result stores NULL.
                final Integer _tmp_2 = (Integer) weatherIconConverter.toNumberOrNull(__entity.getIcon());
                if (_tmp_2 == null) {
                    __statement.bindNull(4);
                } else {
                    __statement.bindLong(4, _tmp_2);
                }
                // Temperatures are nullable values stored with bindDouble. A missing value becomes
                // NULL rather than 0, so readers can tell "unknown" from zero degrees.
                if (__entity.getHighTemperature() == null) {
                    __statement.bindNull(5);
                } else {
                    __statement.bindDouble(5, __entity.getHighTemperature());
                }
                if (__entity.getLowTemperature() == null) {
                    __statement.bindNull(6);
                } else {
                    __statement.bindDouble(6, __entity.getLowTemperature());
                }
                final Integer _tmp_3 = (Integer) precipitationConverter.toNumberOrNull(__entity.getPrecipitationType());
                if (_tmp_3 == null) {
                    __statement.bindNull(7);
                } else {
                    __statement.bindLong(7, _tmp_3);
                }
                // Chance, amount and snowfall are nullable whole numbers bound with bindLong. Each
                // gets NULL when absent.
                if (__entity.getPrecipitationChance() == null) {
                    __statement.bindNull(8);
                } else {
                    __statement.bindLong(8, __entity.getPrecipitationChance());
                }
                if (__entity.getPrecipitationAmount() == null) {
                    __statement.bindNull(9);
                } else {
                    __statement.bindLong(9, __entity.getPrecipitationAmount());
                }
                if (__entity.getSnowfallAmount() == null) {
                    __statement.bindNull(10);
                } else {
                    __statement.bindLong(10, __entity.getSnowfallAmount());
                }
            }
        };
        this.landDataInsertionAdapter = new EntityInsertionAdapter<LandForecastDetailEntity>(__db) {
            @Override
            public String createQuery() {
                // This column order matches the explicit column list that fillLandDataMap selects,
                // and that method reads the columns back by fixed position 0 to 15.
                return "INSERT OR REPLACE INTO `land_data` (`id`,`forecastUuid`,`time`,`icon`,`temperature`,`feelsLikeTemperature`,`pressure`,`windSpeed`,`gustSpeed`,`windBearing`,`humidity`,`cloudCover`,`precipitationType`,`precipitationChance`,`precipitationAmount`,`snowfallAmount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement __statement, final LandForecastDetailEntity __entity) {
                if (__entity.getId() == null) {
                    __statement.bindNull(1);
                } else {
                    __statement.bindLong(1, __entity.getId());
                }
                final UuidConverter __uuidConverter = UuidConverter.INSTANCE;
                final String _tmp = UuidConverter.uuidToString(__entity.getForecastUuid());
                if (_tmp == null) {
                    __statement.bindNull(2);
                } else {
                    __statement.bindString(2, _tmp);
                }
                final DateConverter __dateConverter = DateConverter.INSTANCE;
                final Long _tmp_1 = DateConverter.toMillis(__entity.getTime());
                if (_tmp_1 == null) {
                    __statement.bindNull(3);
                } else {
                    __statement.bindLong(3, _tmp_1);
                }
                final Integer _tmp_2 = (Integer) weatherIconConverter.toNumberOrNull(__entity.getIcon());
                if (_tmp_2 == null) {
                    __statement.bindNull(4);
                } else {
                    __statement.bindLong(4, _tmp_2);
                }
                if (__entity.getTemperature() == null) {
                    __statement.bindNull(5);
                } else {
                    __statement.bindDouble(5, __entity.getTemperature());
                }
                if (__entity.getFeelsLikeTemperature() == null) {
                    __statement.bindNull(6);
                } else {
                    __statement.bindDouble(6, __entity.getFeelsLikeTemperature());
                }
                if (__entity.getPressure() == null) {
                    __statement.bindNull(7);
                } else {
                    __statement.bindDouble(7, __entity.getPressure());
                }
                if (__entity.getWindSpeed() == null) {
                    __statement.bindNull(8);
                } else {
                    __statement.bindDouble(8, __entity.getWindSpeed());
                }
                if (__entity.getGustSpeed() == null) {
                    __statement.bindNull(9);
                } else {
                    __statement.bindDouble(9, __entity.getGustSpeed());
                }
                // Bearings, humidity and cloud cover are nullable integers bound with bindLong.
                // Speeds and pressure above are nullable floating values bound with bindDouble.
                if (__entity.getWindBearing() == null) {
                    __statement.bindNull(10);
                } else {
                    __statement.bindLong(10, __entity.getWindBearing());
                }
                if (__entity.getHumidity() == null) {
                    __statement.bindNull(11);
                } else {
                    __statement.bindLong(11, __entity.getHumidity());
                }
                if (__entity.getCloudCover() == null) {
                    __statement.bindNull(12);
                } else {
                    __statement.bindLong(12, __entity.getCloudCover());
                }
                final Integer _tmp_3 = (Integer) precipitationConverter.toNumberOrNull(__entity.getPrecipitationType());
                if (_tmp_3 == null) {
                    __statement.bindNull(13);
                } else {
                    __statement.bindLong(13, _tmp_3);
                }
                if (__entity.getPrecipitationChance() == null) {
                    __statement.bindNull(14);
                } else {
                    __statement.bindLong(14, __entity.getPrecipitationChance());
                }
                if (__entity.getPrecipitationAmount() == null) {
                    __statement.bindNull(15);
                } else {
                    __statement.bindLong(15, __entity.getPrecipitationAmount());
                }
                if (__entity.getSnowfallAmount() == null) {
                    __statement.bindNull(16);
                } else {
                    __statement.bindLong(16, __entity.getSnowfallAmount());
                }
            }
        };
        this.marineDataInsertionAdapter = new EntityInsertionAdapter<MarineForecastDetailEntity>(__db) {
            @Override
            public String createQuery() {
                // Marine rows share the id, forecastUuid and time columns with the land and day
                // tables. forecastUuid is the key that fillMarineDataMap groups them by.
                return "INSERT OR REPLACE INTO `marine_data` (`id`,`forecastUuid`,`time`,`visibility`,`windSpeed`,`gustSpeed`,`windBearing`,`currentBearing`,`currentSpeed`,`waveBearing`,`waveHeight`,`wavePeriod`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement __statement, final MarineForecastDetailEntity __entity) {
                if (__entity.getId() == null) {
                    __statement.bindNull(1);
                } else {
                    __statement.bindLong(1, __entity.getId());
                }
                final UuidConverter __uuidConverter = UuidConverter.INSTANCE;
                final String _tmp = UuidConverter.uuidToString(__entity.getForecastUuid());
                if (_tmp == null) {
                    __statement.bindNull(2);
                } else {
                    __statement.bindString(2, _tmp);
                }
                final DateConverter __dateConverter = DateConverter.INSTANCE;
                final Long _tmp_1 = DateConverter.toMillis(__entity.getTime());
                if (_tmp_1 == null) {
                    __statement.bindNull(3);
                } else {
                    __statement.bindLong(3, _tmp_1);
                }
                if (__entity.getVisibility() == null) {
                    __statement.bindNull(4);
                } else {
                    __statement.bindDouble(4, __entity.getVisibility());
                }
                if (__entity.getWindSpeed() == null) {
                    __statement.bindNull(5);
                } else {
                    __statement.bindDouble(5, __entity.getWindSpeed());
                }
                if (__entity.getGustSpeed() == null) {
                    __statement.bindNull(6);
                } else {
                    __statement.bindDouble(6, __entity.getGustSpeed());
                }
                if (__entity.getWindBearing() == null) {
                    __statement.bindNull(7);
                } else {
                    __statement.bindLong(7, __entity.getWindBearing());
                }
                if (__entity.getCurrentBearing() == null) {
                    __statement.bindNull(8);
                } else {
                    __statement.bindLong(8, __entity.getCurrentBearing());
                }
                if (__entity.getCurrentSpeed() == null) {
                    __statement.bindNull(9);
                } else {
                    __statement.bindDouble(9, __entity.getCurrentSpeed());
                }
                if (__entity.getWaveBearing() == null) {
                    __statement.bindNull(10);
                } else {
                    __statement.bindLong(10, __entity.getWaveBearing());
                }
                if (__entity.getWaveHeight() == null) {
                    __statement.bindNull(11);
                } else {
                    __statement.bindDouble(11, __entity.getWaveHeight());
                }
                if (__entity.getWavePeriod() == null) {
                    __statement.bindNull(12);
                } else {
                    __statement.bindLong(12, __entity.getWavePeriod());
                }
            }
        };
        this.locationDeleteInsertionAdapter = new EntityInsertionAdapter<LocationDeleteEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `location_delete` (`uuid`,`unitId`,`modifiedTime`) VALUES (?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement __statement, final LocationDeleteEntity __entity) {
                final UuidConverter __uuidConverter = UuidConverter.INSTANCE;
                final String _tmp = UuidConverter.uuidToString(__entity.getUuid());
                if (_tmp == null) {
                    __statement.bindNull(1);
                } else {
                    __statement.bindString(1, _tmp);
                }
                final UnitIdConverter __unitIdConverter = UnitIdConverter.INSTANCE;
                final Long _tmp_1 = UnitIdConverter.fromUnitId(__entity.getUnitId());
                if (_tmp_1 == null) {
                    __statement.bindNull(2);
                } else {
                    __statement.bindLong(2, _tmp_1);
                }
                final DateConverter __dateConverter = DateConverter.INSTANCE;
                final Long _tmp_2 = DateConverter.toMillis(__entity.getModifiedTime());
                if (_tmp_2 == null) {
                    __statement.bindNull(3);
                } else {
                    __statement.bindLong(3, _tmp_2);
                }
            }
        };
        this.historyInsertionAdapter = new EntityInsertionAdapter<WeatherSyncHistoryEntity>(__db) {
            @Override
            public String createQuery() {
                // Each history row pairs a unit id with a time. getLastHistoryTime reads it back
                // by unitId, and deleteHistoryForUnit removes it by unitId.
                return "INSERT OR REPLACE INTO `history` (`unitId`,`time`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement __statement, final WeatherSyncHistoryEntity __entity) {
                final UnitIdConverter __unitIdConverter = UnitIdConverter.INSTANCE;
                final Long _tmp = UnitIdConverter.fromUnitId(__entity.getUnitId());
                if (_tmp == null) {
                    __statement.bindNull(1);
                } else {
                    __statement.bindLong(1, _tmp);
                }
                final DateConverter __dateConverter = DateConverter.INSTANCE;
                final Long _tmp_1 = DateConverter.toMillis(__entity.getDate());
                if (_tmp_1 == null) {
                    __statement.bindNull(2);
                } else {
                    __statement.bindLong(2, _tmp_1);
                }
            }
        };
        this.historyForecastInsertionAdapter = new EntityInsertionAdapter<ForecastSyncHistoryEntity>(__db) {
            @Override
            public String createQuery() {
                // history_forecast records which forecast uuids have a sync history entry.
                // getActiveForecasts excludes forecasts with such a row carrying a modifiedTime,
                // and markForecastsRead only touches forecasts that appear here.
                return "INSERT OR REPLACE INTO `history_forecast` (`uuid`,`unitId`,`modifiedTime`) VALUES (?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement __statement, final ForecastSyncHistoryEntity __entity) {
                final UuidConverter __uuidConverter = UuidConverter.INSTANCE;
                final String _tmp = UuidConverter.uuidToString(__entity.getUuid());
                if (_tmp == null) {
                    __statement.bindNull(1);
                } else {
                    __statement.bindString(1, _tmp);
                }
                final UnitIdConverter __unitIdConverter = UnitIdConverter.INSTANCE;
                final Long _tmp_1 = UnitIdConverter.fromUnitId(__entity.getUnitId());
                if (_tmp_1 == null) {
                    __statement.bindNull(2);
                } else {
                    __statement.bindLong(2, _tmp_1);
                }
                final DateConverter __dateConverter = DateConverter.INSTANCE;
                final Long _tmp_2 = DateConverter.toMillis(__entity.getModifiedTime());
                if (_tmp_2 == null) {
                    __statement.bindNull(3);
                } else {
                    __statement.bindLong(3, _tmp_2);
                }
            }
        };
        this.locationUpdateAdapter = new EntityDeletionOrUpdateAdapter<LocationEntity>(__db) {
            @Override
            public String createQuery() {
                // The uuid is both set and matched, bound from the same entity at positions 1 and
                // 7. This update can therefore change every other column but never moves a row to
                // a new uuid.
                return "UPDATE OR IGNORE `location` SET `uuid` = ?,`unitId` = ?,`modifiedTime` = ?,`latitude` = ?,`longitude` = ?,`name` = ? WHERE `uuid` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement __statement, final LocationEntity __entity) {
                final UuidConverter __uuidConverter = UuidConverter.INSTANCE;
                final String _tmp = UuidConverter.uuidToString(__entity.getUuid());
                if (_tmp == null) {
                    __statement.bindNull(1);
                } else {
                    __statement.bindString(1, _tmp);
                }
                final UnitIdConverter __unitIdConverter = UnitIdConverter.INSTANCE;
                final Long _tmp_1 = UnitIdConverter.fromUnitId(__entity.getUnitId());
                if (_tmp_1 == null) {
                    __statement.bindNull(2);
                } else {
                    __statement.bindLong(2, _tmp_1);
                }
                final DateConverter __dateConverter = DateConverter.INSTANCE;
                final Long _tmp_2 = DateConverter.toMillis(__entity.getModifiedTime());
                if (_tmp_2 == null) {
                    __statement.bindNull(3);
                } else {
                    __statement.bindLong(3, _tmp_2);
                }
                __statement.bindDouble(4, __entity.getLatitude());
                __statement.bindDouble(5, __entity.getLongitude());
                if (__entity.getName() == null) {
                    __statement.bindNull(6);
                } else {
                    __statement.bindString(6, __entity.getName());
                }
                // Position 7 fills the WHERE clause and repeats the uuid bound at position 1.
                final String _tmp_4 = UuidConverter.uuidToString(__entity.getUuid());
                if (_tmp_4 == null) {
                    __statement.bindNull(7);
                } else {
                    __statement.bindString(7, _tmp_4);
                }
            }
        };
        this.forecastUpdateAdapter = new EntityDeletionOrUpdateAdapter<ForecastEntity>(__db) {
            @Override
            public String createQuery() {
                // The statement has twenty placeholders: the first 19 set the full column set, and
                // the 20th is the uuid in the WHERE clause.
                return "UPDATE OR ABORT `forecast` SET `uuid` = ?,`locationUuid` = ?,`unitId` = ?,`latitude` = ?,`longitude` = ?,`type` = ?,`provider` = ?,`read` = ?,`status` = ?,`requestError` = ?,`modifiedTime` = ?,`createdTime` = ?,`issuedTime` = ?,`endTime` = ?,`zoneOffset1Minutes` = ?,`zoneOffset2StartTime` = ?,`zoneOffset2Minutes` = ?,`errorAcknowledged` = ?,`notificationId` = ? WHERE `uuid` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement __statement, final ForecastEntity __entity) {
                // Reuses the insert binding for positions 1 to 19, then binds the same uuid at 20
                // for the WHERE clause. As with locations, the uuid of an existing forecast is
                // never changed by this update.
                bindForecast(__statement, __entity);
                final String _tmp_15 = UuidConverter.uuidToString(__entity.getUuid());
                if (_tmp_15 == null) {
                    __statement.bindNull(20);
                } else {
                    __statement.bindString(20, _tmp_15);
                }
            }
        };
        this.updateNotificationIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The new id is bound at 1 and the forecast uuid at 2. Passing a null id clears
                // the notification on that forecast.
                final String _query = "UPDATE forecast SET notificationId = ? WHERE uuid = ?";
                return _query;
            }
        };
        this.deleteLocationStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A location is removed only when both its uuid and its owning unit match. A row
                // with the same uuid under another unit is left alone.
                final String _query = "DELETE FROM location WHERE uuid = ? AND unitId = ?";
                return _query;
            }
        };
        this.deleteLocationsByUnitStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM location WHERE unitId = ?";
                return _query;
            }
        };
        this.deleteUnlinkedForecastsStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes one unit's forecasts that are not attached to any location. Forecasts
                // with a locationUuid are untouched, whatever their unit.
                final String _query = "DELETE FROM forecast WHERE locationUuid is null AND unitId = ?";
                return _query;
            }
        };
        this.deleteForecastStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM forecast WHERE uuid = ?";
                return _query;
            }
        };
        this.deleteHistoryForecastsStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM history_forecast WHERE unitId = ?";
                return _query;
            }
        };
        this.clearNotificationIdByLocationStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Clears notification ids on every forecast under one location, matched against
                // the stored text of locationUuid.
                final String _query = "UPDATE forecast SET notificationId  = null WHERE locationUuid = ?";
                return _query;
            }
        };
        this.clearNotificationIdUnlinkedStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no unitId filter, so it clears notification ids on unlinked forecasts of
                // every unit at once.
                final String _query = "UPDATE forecast SET notificationId = null WHERE locationUuid is null";
                return _query;
            }
        };
        this.acknowledgeErrorStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Stores 1 in the acknowledged flag, the same encoding bindForecast uses for true.
                final String _query = "UPDATE forecast SET errorAcknowledged = 1 WHERE uuid = ?";
                return _query;
            }
        };
        this.deleteHistoryStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM history WHERE unitId = ?";
                return _query;
            }
        };
    }

    // Binds the 19 forecast columns shared by the insert and update statements.
    private void bindForecast(final SupportSQLiteStatement __statement, final ForecastEntity __entity) {
        // Positions 1 to 19 follow the column order shared by the forecast INSERT and UPDATE.
        // forecastUpdateAdapter depends on this method stopping at 19, so it can bind the WHERE
        // uuid at 20.
        final UuidConverter __uuidConverter = UuidConverter.INSTANCE;
        final String _tmp = UuidConverter.uuidToString(__entity.getUuid());
        if (_tmp == null) {
            __statement.bindNull(1);
        } else {
            __statement.bindString(1, _tmp);
        }
        // A null locationUuid marks a forecast with no location. The unlinked-forecast reads,
        // deletes and notification clears all select on exactly this NULL.
        final String _tmp_1 = UuidConverter.uuidToString(__entity.getLocationUuid());
        if (_tmp_1 == null) {
            __statement.bindNull(2);
        } else {
            __statement.bindString(2, _tmp_1);
        }
        final UnitIdConverter __unitIdConverter = UnitIdConverter.INSTANCE;
        final Long _tmp_2 = UnitIdConverter.fromUnitId(__entity.getUnitId());
        if (_tmp_2 == null) {
            __statement.bindNull(3);
        } else {
            __statement.bindLong(3, _tmp_2);
        }
        __statement.bindDouble(4, __entity.getLatitude());
        __statement.bindDouble(5, __entity.getLongitude());
        // Type and provider enums are stored as integer codes. A null enum, or one the converter
        // turns into null, stores NULL.
        final Integer _tmp_3 = (Integer) forecastTypeConverter.toNumberOrNull(__entity.getType());
        if (_tmp_3 == null) {
            __statement.bindNull(6);
        } else {
            __statement.bindLong(6, _tmp_3);
        }
        final Integer _tmp_4 = (Integer) forecastProviderConverter.toNumberOrNull(__entity.getProvider());
        if (_tmp_4 == null) {
            __statement.bindNull(7);
        } else {
            __statement.bindLong(7, _tmp_4);
        }
        // read is a nullable Boolean kept three-valued: null stores NULL, true stores 1 and false
        // stores 0. markForecastsRead treats both 0 and NULL as unread.
        final Integer _tmp_5;
        if (__entity.getRead() == null) {
            _tmp_5 = null;
        } else {
            _tmp_5 = __entity.getRead() ? 1 : 0;
        }
        if (_tmp_5 == null) {
            __statement.bindNull(8);
        } else {
            __statement.bindLong(8, _tmp_5);
        }
        final ForecastStatusMapper __forecastStatusMapper = ForecastStatusMapper.INSTANCE;
        // status is always bound, with no NULL branch, using the integer code from
        // ForecastStatusMapper. getActiveForecasts and markForecastsRead compare against the same
        // mapping, so a change to the codes changes which stored rows those queries find.
        __statement.bindLong(9, ForecastStatusMapper.statusToCode(__entity.getStatus()));
        // The request error enum follows the same pattern as type and provider: an integer code,
        // or NULL when the converter gives none.
        final Integer _tmp_6 = (Integer) forecastRequestErrorConverter.toNumberOrNull(__entity.getRequestError());
        if (_tmp_6 == null) {
            __statement.bindNull(10);
        } else {
            __statement.bindLong(10, _tmp_6);
        }
        // Five date columns are each stored as DateConverter.toMillis output or NULL: modified,
        // created, issued, end, and the start of the second zone offset.
        final DateConverter __dateConverter = DateConverter.INSTANCE;
        final Long _tmp_8 = DateConverter.toMillis(__entity.getModifiedTime());
        if (_tmp_8 == null) {
            __statement.bindNull(11);
        } else {
            __statement.bindLong(11, _tmp_8);
        }
        final Long _tmp_9 = DateConverter.toMillis(__entity.getCreatedTime());
        if (_tmp_9 == null) {
            __statement.bindNull(12);
        } else {
            __statement.bindLong(12, _tmp_9);
        }
        final Long _tmp_10 = DateConverter.toMillis(__entity.getIssuedTime());
        if (_tmp_10 == null) {
            __statement.bindNull(13);
        } else {
            __statement.bindLong(13, _tmp_10);
        }
        final Long _tmp_11 = DateConverter.toMillis(__entity.getEndTime());
        if (_tmp_11 == null) {
            __statement.bindNull(14);
        } else {
            __statement.bindLong(14, _tmp_11);
        }
        // Zone offsets are nullable whole minutes. The second offset comes with its own start time
        // in column 16, so columns 15 to 17 describe up to two offsets over the forecast period.
        if (__entity.getZoneOffset1Minutes() == null) {
            __statement.bindNull(15);
        } else {
            __statement.bindLong(15, __entity.getZoneOffset1Minutes());
        }
        final Long _tmp_12 = DateConverter.toMillis(__entity.getZoneOffset2StartTime());
        if (_tmp_12 == null) {
            __statement.bindNull(16);
        } else {
            __statement.bindLong(16, _tmp_12);
        }
        if (__entity.getZoneOffset2Minutes() == null) {
            __statement.bindNull(17);
        } else {
            __statement.bindLong(17, __entity.getZoneOffset2Minutes());
        }
        // errorAcknowledged is a primitive boolean, so it is always stored as 1 or 0 and never as
        // NULL.
        final int _tmp_13 = __entity.getErrorAcknowledged() ? 1 : 0;
        __statement.bindLong(18, _tmp_13);
        // A null notification id stores NULL. hasNotificationId and getMaxNotificationId both
        // treat NULL as "no notification".
        if (__entity.getNotificationId() == null) {
            __statement.bindNull(19);
        } else {
            __statement.bindLong(19, __entity.getNotificationId());
        }
    }

    /**
     * Returns an empty list, so no converter instances have to be handed to the database for this
     * DAO. Every converter used here is either a field or a static call.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Streams every forecast that has no location, across all units. Each forecast comes with its
     * day summaries and its land and marine detail rows.
     */
    @Override
    public Observable<List<ForecastWithDetails>> getForecastsWithoutLocation() {
        final String _sql = "SELECT * FROM forecast WHERE locationUuid is null";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The observable re-runs the read whenever day_summary, land_data, marine_data or forecast
        // changes, and the read itself runs inside a transaction. Changes to location alone do not
        // trigger it.
        return RxRoom.createObservable(this.database, true, new String[]{"day_summary", "land_data", "marine_data", "forecast"}, new Callable<List<ForecastWithDetails>>() {
            @Override
            public List<ForecastWithDetails> call() throws Exception {
                return readForecastBundles(_statement);
            }

            // The query object is reused on every re-run. It is therefore returned to the pool
            // only when the callable is finalized, not after each emission.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Works like getForecastsWithoutLocation but is limited to one unit. The unit id is bound once
     * here and reused on every re-run of the observable.
     */
    @Override
    public Observable<List<ForecastWithDetails>> getForecastsWithoutLocationForUnit(final UnitId unitId) {
        final String _sql = "SELECT * FROM forecast WHERE locationUuid is null AND unitId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        final Long _tmp = UnitIdConverter.fromUnitId(unitId);
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, _tmp);
        }
        return RxRoom.createObservable(this.database, true, new String[]{"day_summary", "land_data", "marine_data", "forecast"}, new Callable<List<ForecastWithDetails>>() {
            @Override
            public List<ForecastWithDetails> call() throws Exception {
                return readForecastBundles(_statement);
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    // Reads forecast rows together with their day summaries, land data and marine data.
    private List<ForecastWithDetails> readForecastBundles(final RoomSQLiteQuery _statement) {
        // The transaction keeps the forecast read and the three child reads together, so writes
        // from other connections cannot land between them. Without it, a forecast could be paired
        // with detail rows from a later state.
        database.beginTransaction();
        try {
            // true is passed here because this cursor is walked twice, once to collect keys and
            // once to build results. The single-pass child queries pass false.
            final Cursor _cursor = DBUtil.query(database, _statement, true, null);
            try {
                // Indexes are looked up by name once, so the per-row reads do not depend on the
                // column order of SELECT *. A column missing from the result throws here, before
                // any row is read.
                final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                final int _cursorIndexOfLocationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "locationUuid");
                final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
                final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
                final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
                final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                final int _cursorIndexOfRequestError = CursorUtil.getColumnIndexOrThrow(_cursor, "requestError");
                final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
                final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
                final int _cursorIndexOfIssuedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedTime");
                final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
                final int _cursorIndexOfZoneOffset1Minutes = CursorUtil.getColumnIndexOrThrow(_cursor, "zoneOffset1Minutes");
                final int _cursorIndexOfZoneOffset2StartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "zoneOffset2StartTime");
                final int _cursorIndexOfZoneOffset2Minutes = CursorUtil.getColumnIndexOrThrow(_cursor, "zoneOffset2Minutes");
                final int _cursorIndexOfErrorAcknowledged = CursorUtil.getColumnIndexOrThrow(_cursor, "errorAcknowledged");
                final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
                // Three maps keyed by forecast uuid text. Each starts with an empty list per
                // forecast, so a forecast with no child rows still gets an empty list, not null,
                // in the second pass.
                final HashMap<String, ArrayList<DaySummaryEntity>> _collectionDaySummary = new HashMap<String, ArrayList<DaySummaryEntity>>();
                final HashMap<String, ArrayList<LandForecastDetailEntity>> _collectionLandData = new HashMap<String, ArrayList<LandForecastDetailEntity>>();
                final HashMap<String, ArrayList<MarineForecastDetailEntity>> _collectionMarineData = new HashMap<String, ArrayList<MarineForecastDetailEntity>>();
                // The first pass only collects keys. Rows with a NULL uuid add nothing, and
                // duplicate uuids share one list.
                while (_cursor.moveToNext()) {
                    final String _tmpKey;
                    if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpKey = null;
                    } else {
                        _tmpKey = _cursor.getString(_cursorIndexOfUuid);
                    }
                    if (_tmpKey != null) {
                        if (!_collectionDaySummary.containsKey(_tmpKey)) {
                            _collectionDaySummary.put(_tmpKey, new ArrayList<DaySummaryEntity>());
                        }
                    }
                    final String _tmpKey_1;
                    if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpKey_1 = null;
                    } else {
                        _tmpKey_1 = _cursor.getString(_cursorIndexOfUuid);
                    }
                    if (_tmpKey_1 != null) {
                        if (!_collectionLandData.containsKey(_tmpKey_1)) {
                            _collectionLandData.put(_tmpKey_1, new ArrayList<LandForecastDetailEntity>());
                        }
                    }
                    final String _tmpKey_2;
                    if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpKey_2 = null;
                    } else {
                        _tmpKey_2 = _cursor.getString(_cursorIndexOfUuid);
                    }
                    if (_tmpKey_2 != null) {
                        if (!_collectionMarineData.containsKey(_tmpKey_2)) {
                            _collectionMarineData.put(_tmpKey_2, new ArrayList<MarineForecastDetailEntity>());
                        }
                    }
                }
                // Rewinds to before the first row, so the second loop's moveToNext starts at row 0
                // again.
                _cursor.moveToPosition(-1);
                // Each fill runs one IN query per child table over all collected keys, instead of
                // one query per forecast. Example: with forecasts A and B, fillDaySummaryMap runs
                // a single SELECT with IN (?,?) and appends each returned row to A's or B's list.
                fillDaySummaryMap(_collectionDaySummary);
                fillLandDataMap(_collectionLandData);
                fillMarineDataMap(_collectionMarineData);
                // The capacity equals the row count because exactly one wrapper is produced per
                // forecast row, including rows whose forecast ends up null.
                final List<ForecastWithDetails> _result = new ArrayList<ForecastWithDetails>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final ForecastEntity _tmpForecastEntity;
                    // A row whose every column is NULL yields a null forecast inside the wrapper,
                    // instead of an entity filled with converted nulls and zeros.
                    if (_cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfLocationUuid) && _cursor.isNull(_cursorIndexOfUnitId) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfProvider) && _cursor.isNull(_cursorIndexOfRead) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfRequestError) && _cursor.isNull(_cursorIndexOfModifiedTime) && _cursor.isNull(_cursorIndexOfCreatedTime) && _cursor.isNull(_cursorIndexOfIssuedTime) && _cursor.isNull(_cursorIndexOfEndTime) && _cursor.isNull(_cursorIndexOfZoneOffset1Minutes) && _cursor.isNull(_cursorIndexOfZoneOffset2StartTime) && _cursor.isNull(_cursorIndexOfZoneOffset2Minutes) && _cursor.isNull(_cursorIndexOfErrorAcknowledged) && _cursor.isNull(_cursorIndexOfNotificationId)) {
                        _tmpForecastEntity = null;
                    } else {
                        _tmpForecastEntity = readForecast(_cursor, _cursorIndexOfUuid, _cursorIndexOfLocationUuid, _cursorIndexOfUnitId, _cursorIndexOfLatitude, _cursorIndexOfLongitude, _cursorIndexOfType, _cursorIndexOfProvider, _cursorIndexOfRead, _cursorIndexOfStatus, _cursorIndexOfRequestError, _cursorIndexOfModifiedTime, _cursorIndexOfCreatedTime, _cursorIndexOfIssuedTime, _cursorIndexOfEndTime, _cursorIndexOfZoneOffset1Minutes, _cursorIndexOfZoneOffset2StartTime, _cursorIndexOfZoneOffset2Minutes, _cursorIndexOfErrorAcknowledged, _cursorIndexOfNotificationId);
                    }
                    // For a NULL uuid, the wrapper gets a fresh empty list, since no map entry was
                    // created for it in the first pass.
                    final ArrayList<DaySummaryEntity> _tmpDaySummaryCollection;
                    final String _tmpKey_3;
                    if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpKey_3 = null;
                    } else {
                        _tmpKey_3 = _cursor.getString(_cursorIndexOfUuid);
                    }
                    if (_tmpKey_3 != null) {
                        _tmpDaySummaryCollection = _collectionDaySummary.get(_tmpKey_3);
                    } else {
                        _tmpDaySummaryCollection = new ArrayList<DaySummaryEntity>();
                    }
                    final ArrayList<LandForecastDetailEntity> _tmpLandDataCollection;
                    final String _tmpKey_4;
                    if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpKey_4 = null;
                    } else {
                        _tmpKey_4 = _cursor.getString(_cursorIndexOfUuid);
                    }
                    if (_tmpKey_4 != null) {
                        _tmpLandDataCollection = _collectionLandData.get(_tmpKey_4);
                    } else {
                        _tmpLandDataCollection = new ArrayList<LandForecastDetailEntity>();
                    }
                    final ArrayList<MarineForecastDetailEntity> _tmpMarineDataCollection;
                    final String _tmpKey_5;
                    if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpKey_5 = null;
                    } else {
                        _tmpKey_5 = _cursor.getString(_cursorIndexOfUuid);
                    }
                    if (_tmpKey_5 != null) {
                        _tmpMarineDataCollection = _collectionMarineData.get(_tmpKey_5);
                    } else {
                        _tmpMarineDataCollection = new ArrayList<MarineForecastDetailEntity>();
                    }
                    final ForecastWithDetails _item;
                    _item = new ForecastWithDetails();
                    _item.setForecast(_tmpForecastEntity);
                    _item.setDaySummaries(_tmpDaySummaryCollection);
                    _item.setLandForecastDetails(_tmpLandDataCollection);
                    _item.setMarineForecastDetails(_tmpMarineDataCollection);
                    _result.add(_item);
                }
                // Marking success before returning lets endTransaction commit. An exception before
                // this line rolls the transaction back and propagates out of the callable to the
                // observable.
                database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
            }
        } finally {
            database.endTransaction();
        }
    }

    // Builds a forecast from the current cursor row using the given column indices.
    private ForecastEntity readForecast(final Cursor _cursor, final int _cursorIndexOfUuid,
            final int _cursorIndexOfLocationUuid, final int _cursorIndexOfUnitId, final int _cursorIndexOfLatitude,
            final int _cursorIndexOfLongitude, final int _cursorIndexOfType, final int _cursorIndexOfProvider,
            final int _cursorIndexOfRead, final int _cursorIndexOfStatus, final int _cursorIndexOfRequestError,
            final int _cursorIndexOfModifiedTime, final int _cursorIndexOfCreatedTime,
            final int _cursorIndexOfIssuedTime, final int _cursorIndexOfEndTime,
            final int _cursorIndexOfZoneOffset1Minutes, final int _cursorIndexOfZoneOffset2StartTime,
            final int _cursorIndexOfZoneOffset2Minutes, final int _cursorIndexOfErrorAcknowledged,
            final int _cursorIndexOfNotificationId) {
        // Every column is checked for NULL before conversion except latitude, longitude, status
        // and errorAcknowledged. Those four are read straight into primitives.
        final UUID _tmpUuid = UuidConverter.stringToUuid(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid));
        final UUID _tmpLocationUuid = UuidConverter.stringToUuid(_cursor.isNull(_cursorIndexOfLocationUuid) ? null : _cursor.getString(_cursorIndexOfLocationUuid));
        final UnitId _tmpUnitId = UnitIdConverter.toUnitId(_cursor.isNull(_cursorIndexOfUnitId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfUnitId)));
        final double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfType)) {
            _tmp_3 = null;
        } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfType);
        }
        // fromNumber receives null for a NULL column, and the converter decides which enum value
        // that becomes.
        final Weather.Forecast.Type _tmpType = forecastTypeConverter.fromNumber(_tmp_3);
        final Integer _tmp_4 = _cursor.isNull(_cursorIndexOfProvider) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfProvider));
        final Weather.Forecast.Provider _tmpProvider = forecastProviderConverter.fromNumber(_tmp_4);
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfRead)) {
            _tmp_5 = null;
        } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfRead);
        }
        // Any nonzero stored value reads back as true, NULL stays null, and 0 gives false. This
        // keeps the three states that bindForecast writes.
        final Boolean _tmpRead = _tmp_5 == null ? null : Boolean.valueOf(_tmp_5 != 0);
        // status is read with getInt, without a NULL check, and mapped back through
        // ForecastStatusMapper.codeToStatus. That is the reverse of the statusToCode call in
        // bindForecast.
        final Weather.Forecast.ForecastStatus _tmpStatus = ForecastStatusMapper.codeToStatus(_cursor.getInt(_cursorIndexOfStatus));
        final Integer _tmp_7 = _cursor.isNull(_cursorIndexOfRequestError) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfRequestError));
        final Weather.Forecast.RequestError _tmpRequestError = forecastRequestErrorConverter.fromNumber(_tmp_7);
        final Date _tmpModifiedTime = DateConverter.toDate(_cursor.isNull(_cursorIndexOfModifiedTime) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfModifiedTime)));
        final Date _tmpCreatedTime = DateConverter.toDate(_cursor.isNull(_cursorIndexOfCreatedTime) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfCreatedTime)));
        final Date _tmpIssuedTime = DateConverter.toDate(_cursor.isNull(_cursorIndexOfIssuedTime) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfIssuedTime)));
        final Date _tmpEndTime = DateConverter.toDate(_cursor.isNull(_cursorIndexOfEndTime) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfEndTime)));
        final Integer _tmpZoneOffset1Minutes;
        if (_cursor.isNull(_cursorIndexOfZoneOffset1Minutes)) {
            _tmpZoneOffset1Minutes = null;
        } else {
            _tmpZoneOffset1Minutes = _cursor.getInt(_cursorIndexOfZoneOffset1Minutes);
        }
        final Date _tmpZoneOffset2StartTime = DateConverter.toDate(_cursor.isNull(_cursorIndexOfZoneOffset2StartTime) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfZoneOffset2StartTime)));
        final Integer _tmpZoneOffset2Minutes;
        if (_cursor.isNull(_cursorIndexOfZoneOffset2Minutes)) {
            _tmpZoneOffset2Minutes = null;
        } else {
            _tmpZoneOffset2Minutes = _cursor.getInt(_cursorIndexOfZoneOffset2Minutes);
        }
        // As with read, any nonzero value means true. Here there is no null state because the
        // entity field is a primitive boolean.
        final boolean _tmpErrorAcknowledged = _cursor.getInt(_cursorIndexOfErrorAcknowledged) != 0;
        final Integer _tmpNotificationId;
        if (_cursor.isNull(_cursorIndexOfNotificationId)) {
            _tmpNotificationId = null;
        } else {
            _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
        }
        // The constructor arguments follow the same order as the forecast columns, ending with
        // errorAcknowledged and notificationId.
        return new ForecastEntity(_tmpUuid, _tmpLocationUuid, _tmpUnitId, _tmpLatitude, _tmpLongitude, _tmpType, _tmpProvider, _tmpRead, _tmpStatus, _tmpRequestError, _tmpModifiedTime, _tmpCreatedTime, _tmpIssuedTime, _tmpEndTime, _tmpZoneOffset1Minutes, _tmpZoneOffset2StartTime, _tmpZoneOffset2Minutes, _tmpErrorAcknowledged, _tmpNotificationId);
    }

    // Reads every row of a "SELECT * FROM forecast" cursor.
    private List<ForecastEntity> readForecasts(final Cursor _cursor) {
        // Resolves the 19 column indexes by name, so it works for any query that returns every
        // forecast column in any order. Examples are SELECT * and forecast.* in
        // getActiveForecasts.
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfLocationUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "locationUuid");
        final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
        final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
        final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
        final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfRequestError = CursorUtil.getColumnIndexOrThrow(_cursor, "requestError");
        final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
        final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
        final int _cursorIndexOfIssuedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedTime");
        final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
        final int _cursorIndexOfZoneOffset1Minutes = CursorUtil.getColumnIndexOrThrow(_cursor, "zoneOffset1Minutes");
        final int _cursorIndexOfZoneOffset2StartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "zoneOffset2StartTime");
        final int _cursorIndexOfZoneOffset2Minutes = CursorUtil.getColumnIndexOrThrow(_cursor, "zoneOffset2Minutes");
        final int _cursorIndexOfErrorAcknowledged = CursorUtil.getColumnIndexOrThrow(_cursor, "errorAcknowledged");
        final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
        // Unlike readForecastBundles, an all-NULL row still produces an entity here, and no child
        // rows are loaded.
        final List<ForecastEntity> _result = new ArrayList<ForecastEntity>(_cursor.getCount());
        while (_cursor.moveToNext()) {
            final ForecastEntity _item = readForecast(_cursor, _cursorIndexOfUuid, _cursorIndexOfLocationUuid, _cursorIndexOfUnitId, _cursorIndexOfLatitude, _cursorIndexOfLongitude, _cursorIndexOfType, _cursorIndexOfProvider, _cursorIndexOfRead, _cursorIndexOfStatus, _cursorIndexOfRequestError, _cursorIndexOfModifiedTime, _cursorIndexOfCreatedTime, _cursorIndexOfIssuedTime, _cursorIndexOfEndTime, _cursorIndexOfZoneOffset1Minutes, _cursorIndexOfZoneOffset2StartTime, _cursorIndexOfZoneOffset2Minutes, _cursorIndexOfErrorAcknowledged, _cursorIndexOfNotificationId);
            _result.add(_item);
        }
        return _result;
    }

    /**
     * A blocking read of the forecasts with the given uuid, run on the calling thread. It returns
     * an empty list when none match.
     */
    @Override
    public List<ForecastEntity> getForecastsByUuid(final UUID uuid) {
        final String _sql = "SELECT * FROM forecast WHERE uuid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(uuid);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        // Throws when called from within a suspending Room transaction, where this blocking query
        // on the current thread is not allowed.
        database.assertNotSuspendingTransaction();
        // false: this cursor is read in a single forward pass through readForecasts.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            return readForecasts(_cursor);
        } finally {
            // The cursor is closed and the pooled query released in finally, so both happen even
            // when reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Suspends and returns the newest modifiedTime across locations, deleted-location markers and
     * forecasts already marked read. Unread forecasts do not count toward the result.
     */
    @Override
    public Object getLatestModifiedTime(final Continuation<? super Date> $completion) {
        // Example: location times 100 and 250, a location_delete time of 180, a read forecast at
        // 300 and an unread one at 400 give 300. With all three sources empty, MAX returns a
        // single NULL row, which readDate passes to DateConverter.toDate as null.
        final String _sql = "\n            SELECT MAX(modifiedTime) \n            FROM(\n                SELECT modifiedTime FROM location \n                UNION \n                SELECT modifiedTime FROM location_delete\n                UNION \n                SELECT modifiedTime FROM forecast WHERE read = 1\n            )";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The signal lets the running query be cancelled when the calling coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means no transaction is opened around this single SELECT. The callable returns
        // through the continuation once the query finishes.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Date>() {
            @Override
            public Date call() throws Exception {
                return readDate(_statement);
            }
        }, $completion);
    }

    // Reads an optional date from the first column of the first row.
    private Date readDate(final RoomSQLiteQuery _statement) {
        // Shared by the single-value date queries. It reads column 0 of the first row, returns
        // null when there is no row, and passes a NULL column to DateConverter as null. It also
        // releases the statement, so a RoomSQLiteQuery passed in must not be used again.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final Date _result;
            // moveToFirst returns false on an empty result; that case is handled as null, not as
            // an error.
            if (_cursor.moveToFirst()) {
                final Long _tmp;
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(0);
                }
                _result = DateConverter.toDate(_tmp);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Reads an optional boolean from the first column of the first row.
    private Boolean readBoolean(final RoomSQLiteQuery _statement) {
        // Maps column 0 of the first row: 0 becomes false, any other number true, and NULL or no
        // row null. The CASE EXISTS queries that use it always return one non-NULL row, so they
        // get true or false.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final Boolean _result;
            if (_cursor.moveToFirst()) {
                final Integer _tmp;
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(0);
                }
                if (_tmp == null) {
                    _result = null;
                } else {
                    _result = _tmp != 0;
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Suspends and returns the time stored in history for one unit, or null when that unit has no
     * history row.
     */
    @Override
    public Object getLastHistoryTime(final UnitId unitId, final Continuation<? super Date> $completion) {
        // With LIMIT 1 and no ORDER BY, the result is whichever matching row SQLite reads first.
        final String _sql = "\n            SELECT time \n            FROM history \n            WHERE unitId = ? \n            LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final Long _tmp = UnitIdConverter.fromUnitId(unitId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Date>() {
            @Override
            public Date call() throws Exception {
                return readDate(_statement);
            }
        }, $completion);
    }

    /**
     * Suspends and returns one unit's forecasts that are in the given status, not expired, and
     * without a history_forecast row that carries a modifiedTime. Results come newest end time
     * first.
     */
    @Override
    public Object getActiveForecasts(final UnitId unitId, final Date expirationDate,
            final Weather.Forecast.ForecastStatus status, final Continuation<? super List<ForecastEntity>> $completion) {
        // The LEFT JOIN keeps forecasts without a history row, whose joined modifiedTime is then
        // NULL; a forecast with no endTime never expires. Example with expiration 600: end times
        // 900, 500 and NULL give 900 then the NULL one, because SQLite sorts NULL lowest and DESC
        // puts it last. The 500 forecast is dropped.
        final String _sql = "\n            SELECT forecast.* FROM forecast \n            LEFT JOIN history_forecast \n            ON forecast.uuid = history_forecast.uuid \n            WHERE forecast.unitId = ?\n              AND status = ?\n              AND history_forecast.modifiedTime is NULL\n              AND (\n                forecast.endTime >= ? \n                OR forecast.endTime is NULL\n              )\n            ORDER BY forecast.endTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        final Long _tmp = UnitIdConverter.fromUnitId(unitId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        // Status is matched by the same integer code that bindForecast stores.
        _statement.bindLong(_argIndex, ForecastStatusMapper.statusToCode(status));
        _argIndex = 3;
        // If the expiration converts to null, NULL is bound and the >= test matches nothing. Only
        // forecasts with a NULL endTime are then returned.
        final Long _tmp_1 = DateConverter.toMillis(expirationDate);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp_1);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<ForecastEntity>>() {
            @Override
            public List<ForecastEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    return readForecasts(_cursor);
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Suspends and reports, for the given uuids, whether each is a live location (deleted false)
     * or a deletion marker (deleted true).
     */
    @Override
    public Object getLocationDeletionStatuses(final List<UUID> uuids,
            final Continuation<? super List<WeatherDaoImpl.LocationDeletionStatus>> $completion) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("\n");
        _stringBuilder.append("            SELECT uuid, deleted FROM (");
        _stringBuilder.append("\n");
        _stringBuilder.append("                SELECT uuid as uuid, 0 as deleted FROM location");
        _stringBuilder.append("\n");
        // UNION removes only identical rows, so a uuid present in both tables comes back twice,
        // once with 0 and once with 1. A uuid found in neither table yields no row. The union does
        // not filter by unit.
        _stringBuilder.append("                UNION SELECT uuid, 1 FROM location_delete");
        _stringBuilder.append("\n");
        _stringBuilder.append("            ) WHERE uuid IN (");
        final int _inputSize = uuids.size();
        // One placeholder is added per uuid; for three uuids the text ends in IN (?,?,?) and the
        // loop binds indexes 1 to 3. An empty list produces IN (), which SQLite accepts and which
        // matches no rows.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        for (final UUID _item : uuids) {
            final String _tmp = UuidConverter.uuidToString(_item);
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<WeatherDaoImpl.LocationDeletionStatus>>() {
            @Override
            public List<WeatherDaoImpl.LocationDeletionStatus> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final List<WeatherDaoImpl.LocationDeletionStatus> _result = new ArrayList<WeatherDaoImpl.LocationDeletionStatus>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmp_1;
                        if (_cursor.isNull(0)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(0);
                        }
                        final UUID _tmpUuid = UuidConverter.stringToUuid(_tmp_1);
                        // deleted is read as a number: nonzero means true, so the literal 1 from
                        // location_delete reads as true.
                        final boolean _tmpDeleted = _cursor.getInt(1) != 0;
                        _result.add(new WeatherDaoImpl.LocationDeletionStatus(_tmpUuid, _tmpDeleted));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Suspends and returns one forecast's modifiedTime through readDate. The result is null when
     * no forecast has that uuid.
     */
    @Override
    public Object getForecastModifiedTime(final UUID forecastUuid,
            final Continuation<? super Date> $completion) {
        final String _sql = "SELECT modifiedTime FROM forecast WHERE uuid = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(forecastUuid);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Date>() {
            @Override
            public Date call() throws Exception {
                return readDate(_statement);
            }
        }, $completion);
    }

    /**
     * Suspends and returns uuid, createdTime and modifiedTime for each stored forecast among the
     * given uuids. Uuids that are not stored are simply absent, and the order follows SQLite
     * rather than the input list.
     */
    @Override
    public Object getForecastTimestamps(final List<UUID> uuids,
            final Continuation<? super List<WeatherDaoImpl.ForecastTimestamps>> $completion) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("\n");
        _stringBuilder.append("            SELECT uuid, createdTime, modifiedTime ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            FROM forecast ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            WHERE uuid in (");
        final int _inputSize = uuids.size();
        // Placeholders are built exactly as in getLocationDeletionStatuses. An empty list again
        // yields IN () and an empty result.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        for (final UUID _item : uuids) {
            final String _tmp = UuidConverter.uuidToString(_item);
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<WeatherDaoImpl.ForecastTimestamps>>() {
            @Override
            public List<WeatherDaoImpl.ForecastTimestamps> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions 0, 1 and 2 follow the SELECT list, so the values are read
                    // by position rather than by name.
                    final List<WeatherDaoImpl.ForecastTimestamps> _result = new ArrayList<WeatherDaoImpl.ForecastTimestamps>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final UUID _tmpUuid = UuidConverter.stringToUuid(_cursor.isNull(0) ? null : _cursor.getString(0));
                        final Date _tmpCreatedTime = DateConverter.toDate(_cursor.isNull(1) ? null : Long.valueOf(_cursor.getLong(1)));
                        final Date _tmpModifiedTime = DateConverter.toDate(_cursor.isNull(2) ? null : Long.valueOf(_cursor.getLong(2)));
                        _result.add(new WeatherDaoImpl.ForecastTimestamps(_tmpUuid, _tmpCreatedTime, _tmpModifiedTime));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Suspends and returns, across all units, the uuids of deletion markers whose modifiedTime is
     * strictly after the given date. A marker stamped exactly at that time is excluded.
     */
    @Override
    public Object getDeletedLocationUuids(final Date after,
            final Continuation<? super List<UUID>> $completion) {
        final String _sql = "\n            SELECT uuid \n            FROM location_delete \n            WHERE modifiedTime > ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final Long _tmp = DateConverter.toMillis(after);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<UUID>>() {
            @Override
            public List<UUID> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final List<UUID> _result = new ArrayList<UUID>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmp_1;
                        if (_cursor.isNull(0)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(0);
                        }
                        final UUID _item = UuidConverter.stringToUuid(_tmp_1);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Suspends and returns the unit that owns a forecast, or null when no forecast has that uuid.
     */
    @Override
    public Object getForecastUnitId(final UUID forecastUuid,
            final Continuation<? super UnitId> $completion) {
        final String _sql = "SELECT unitId FROM forecast WHERE uuid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(forecastUuid);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<UnitId>() {
            @Override
            public UnitId call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final UnitId _result;
                    // A missing row gives null here. A row with a NULL unitId passes null to
                    // UnitIdConverter.toUnitId instead.
                    if (_cursor.moveToFirst()) {
                        final Long _tmp_1;
                        if (_cursor.isNull(0)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(0);
                        }
                        _result = UnitIdConverter.toUnitId(_tmp_1);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Suspends and returns true when a deletion marker exists for this uuid under this unit. A
     * marker for the same uuid under another unit gives false.
     */
    @Override
    public Object isLocationDeleted(final UnitId unitId, final UUID uuid,
            final Continuation<? super Boolean> $completion) {
        // uuid is bound first and unitId second, matching the order of the placeholders in the
        // WHERE clause.
        final String _sql = "\n            SELECT CASE WHEN EXISTS (\n                SELECT * \n                FROM location_delete \n                WHERE uuid = ? AND unitId = ?\n            ) THEN 1 ELSE 0 END";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(uuid);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        final Long _tmp_1 = UnitIdConverter.fromUnitId(unitId);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp_1);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return readBoolean(_statement);
            }
        }, $completion);
    }

    /**
     * Suspends and returns true when the forecast exists and has a non-NULL notificationId. A
     * missing forecast and a NULL id both give false.
     */
    @Override
    public Object hasNotificationId(final UUID uuid, final Continuation<? super Boolean> $completion) {
        // SQLite gives the type name BIT numeric affinity, so each CAST yields the integer 1 or 0,
        // which readBoolean maps to true or false.
        final String _sql = "SELECT CASE WHEN EXISTS (SELECT * FROM forecast WHERE uuid = ? AND notificationId is not null) THEN CAST(1 AS BIT)ELSE CAST(0 AS BIT) END";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(uuid);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return readBoolean(_statement);
            }
        }, $completion);
    }

    /**
     * Suspends and returns the modifiedTime of the location matching both uuid and unit. The
     * result is null when there is no such location.
     */
    @Override
    public Object getLocationModifiedTime(final UnitId unitId, final UUID uuid,
            final Continuation<? super Date> $completion) {
        final String _sql = "\n            SELECT modifiedTime \n            FROM location \n            WHERE uuid = ? AND unitId = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(uuid);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        final Long _tmp_1 = UnitIdConverter.fromUnitId(unitId);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp_1);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Date>() {
            @Override
            public Date call() throws Exception {
                return readDate(_statement);
            }
        }, $completion);
    }

    /**
     * Suspends and returns, across all units, the locations whose modifiedTime is strictly after
     * the given date, as plain entities without forecasts.
     */
    @Override
    public Object getLocationsModifiedAfter(final Date after,
            final Continuation<? super List<LocationEntity>> $completion) {
        final String _sql = "SELECT * FROM location WHERE modifiedTime > ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final Long _tmp = DateConverter.toMillis(after);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<LocationEntity>>() {
            @Override
            public List<LocationEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
                    final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    // The list is sized to the row count; each row becomes one LocationEntity
                    // through readLocation.
                    final List<LocationEntity> _result = new ArrayList<LocationEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LocationEntity _item = readLocation(_cursor, _cursorIndexOfUuid, _cursorIndexOfUnitId, _cursorIndexOfModifiedTime, _cursorIndexOfLatitude, _cursorIndexOfLongitude, _cursorIndexOfName);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    // Builds a location from the current cursor row using the given column indices.
    private LocationEntity readLocation(final Cursor _cursor, final int _cursorIndexOfUuid,
            final int _cursorIndexOfUnitId, final int _cursorIndexOfModifiedTime, final int _cursorIndexOfLatitude,
            final int _cursorIndexOfLongitude, final int _cursorIndexOfName) {
        // Shared by the location list read and the two location-with-forecasts reads. Latitude and
        // longitude are read as primitives without a NULL check, and the other columns map NULL to
        // null.
        final UUID _tmpUuid = UuidConverter.stringToUuid(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid));
        final UnitId _tmpUnitId = UnitIdConverter.toUnitId(_cursor.isNull(_cursorIndexOfUnitId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfUnitId)));
        final Date _tmpModifiedTime = DateConverter.toDate(_cursor.isNull(_cursorIndexOfModifiedTime) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfModifiedTime)));
        final double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
        return new LocationEntity(_tmpUuid, _tmpUnitId, _tmpModifiedTime, _tmpLatitude, _tmpLongitude, _tmpName);
    }

    /**
     * Suspends and returns, across all units, the forecasts whose modifiedTime is strictly after
     * the given date. No detail rows are loaded.
     */
    @Override
    public Object getForecastsModifiedAfter(final Date after,
            final Continuation<? super List<ForecastEntity>> $completion) {
        final String _sql = "SELECT * FROM forecast WHERE modifiedTime > ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final Long _tmp = DateConverter.toMillis(after);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<ForecastEntity>>() {
            @Override
            public List<ForecastEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    return readForecasts(_cursor);
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Suspends and returns the highest notificationId in use. Example: stored ids 3, NULL and 7
     * give 7, because MAX skips NULL; with no forecasts, or only NULL ids, the result is null.
     */
    @Override
    public Object getMaxNotificationId(final Continuation<? super Integer> $completion) {
        final String _sql = "SELECT MAX(notificationId) FROM forecast";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Writes one deletion marker in its own transaction. A conflicting marker is dropped by INSERT
     * OR IGNORE rather than raising an error.
     */
    @Override
    public Object insertLocationDelete(final LocationDeleteEntity locationDelete,
            final Continuation<? super Unit> $completion) {
        // true makes Room run the callable on its transaction executor. The explicit
        // beginTransaction inside then joins the work on that thread.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    locationDeleteInsertionAdapter.insert(locationDelete);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Writes one history row. A conflicting row is replaced, so the stored time becomes the one
     * passed here.
     */
    @Override
    public Object insertHistory(final WeatherSyncHistoryEntity history,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    historyInsertionAdapter.insert(history);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Writes the whole list in one transaction, so an error on any row keeps none of them.
     * Conflicting rows replace existing ones.
     */
    @Override
    public Object insertDaySummaries(final List<DaySummaryEntity> entities,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    daySummaryInsertionAdapter.insert(entities);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Same pattern as insertDaySummaries, applied to land_data rows.
     */
    @Override
    public Object insertLandData(final List<LandForecastDetailEntity> entities,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    landDataInsertionAdapter.insert(entities);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Same pattern as insertDaySummaries, applied to marine_data rows.
     */
    @Override
    public Object insertMarineData(final List<MarineForecastDetailEntity> entities,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    marineDataInsertionAdapter.insert(entities);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Returns the row id from insertAndReturnId. Because the insert uses OR IGNORE, a skipped row
     * returns -1 instead of throwing, so callers can tell from the value whether a row was added.
     */
    @Override
    public Object insertLocation(final LocationEntity location,
            final Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                database.beginTransaction();
                try {
                    final Long _result = locationInsertionAdapter.insertAndReturnId(location);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * A conflict on any forecast aborts the statement. The transaction then rolls back every
     * forecast in the list, including those already inserted.
     */
    @Override
    public Object insertForecasts(final List<ForecastEntity> entities,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    forecastInsertionAdapter.insert(entities);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Suspends while setting or clearing the notification id of one forecast. An unknown uuid
     * matches no row and changes nothing.
     */
    @Override
    public Object updateNotificationId(final UUID uuid, final Integer notificationId,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Arguments are bound before the transaction starts. The statement is released in
                // the outer finally, so it returns to the shared pool even when the update throws.
                final SupportSQLiteStatement _stmt = updateNotificationIdStatement.acquire();
                int _argIndex = 1;
                if (notificationId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, notificationId);
                }
                _argIndex = 2;
                final UuidConverter __uuidConverter = UuidConverter.INSTANCE;
                final String _tmp = UuidConverter.uuidToString(uuid);
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, _tmp);
                }
                try {
                    database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    updateNotificationIdStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Removes one location row of one unit. This statement deletes from location alone and writes
     * no deletion marker.
     */
    @Override
    public Object deleteLocation(final UnitId unitId, final UUID uuid,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Binds uuid at 1 and unitId at 2, matching the placeholder order of
                // deleteLocationStatement.
                final SupportSQLiteStatement _stmt = deleteLocationStatement.acquire();
                int _argIndex = 1;
                final UuidConverter __uuidConverter = UuidConverter.INSTANCE;
                final String _tmp = UuidConverter.uuidToString(uuid);
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, _tmp);
                }
                _argIndex = 2;
                final UnitIdConverter __unitIdConverter = UnitIdConverter.INSTANCE;
                final Long _tmp_1 = UnitIdConverter.fromUnitId(unitId);
                if (_tmp_1 == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, _tmp_1);
                }
                try {
                    database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    deleteLocationStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    // Runs a statement whose single argument is a unit id.
    private Unit executeForUnit(final SharedSQLiteStatement statement, final UnitId unitId) {
        // The shared body for the four unit-scoped statements. It binds the unit id at position 1,
        // runs the update or delete in a transaction, and always releases the statement. It
        // returns Unit.INSTANCE so the callables can return it directly; the affected row count is
        // discarded.
        final SupportSQLiteStatement _stmt = statement.acquire();
        int _argIndex = 1;
        final UnitIdConverter __unitIdConverter = UnitIdConverter.INSTANCE;
        final Long _tmp = UnitIdConverter.fromUnitId(unitId);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, _tmp);
        }
        // The inner finally ends the transaction, and the outer finally releases the statement
        // even if beginning the transaction fails.
        try {
            database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        } finally {
            statement.release(_stmt);
        }
    }

    /**
     * Suspends while removing the forecasts of one unit that have no location.
     */
    @Override
    public Object deleteUnlinkedForecasts(final UnitId unitId,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                return executeForUnit(deleteUnlinkedForecastsStatement, unitId);
            }
        }, $completion);
    }

    /**
     * Suspends while removing one forecast by uuid; its detail rows are not named by this
     * statement.
     */
    @Override
    public Object deleteForecast(final UUID uuid,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = deleteForecastStatement.acquire();
                final String _tmp = UuidConverter.uuidToString(uuid);
                if (_tmp == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, _tmp);
                }
                try {
                    database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    deleteForecastStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Suspends while removing every location of one unit.
     */
    @Override
    public Object deleteLocationsForUnit(final UnitId unitId,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                return executeForUnit(deleteLocationsByUnitStatement, unitId);
            }
        }, $completion);
    }

    /**
     * Suspends while removing every history_forecast row of one unit. Those forecasts then pass
     * the history filter in getActiveForecasts again.
     */
    @Override
    public Object deleteHistoryForecastsForUnit(final UnitId unitId,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                return executeForUnit(deleteHistoryForecastsStatement, unitId);
            }
        }, $completion);
    }

    /**
     * Suspends while removing one unit's history rows. getLastHistoryTime then returns null for
     * that unit.
     */
    @Override
    public Object deleteHistoryForUnit(final UnitId unitId,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                return executeForUnit(deleteHistoryStatement, unitId);
            }
        }, $completion);
    }

    /**
     * Suspends, marks the listed forecasts as read with a new modifiedTime, and returns how many
     * rows changed. A forecast changes only when its status matches, it is currently unread (0 or
     * NULL), and it has a history_forecast row.
     */
    @Override
    public Object markForecastsRead(final List<UUID> uuids, final Weather.Forecast.ForecastStatus status,
            final Date modifiedTime, final Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // The SQL is rebuilt on every call because the number of uuid placeholders varies.
                // For the same reason it cannot be one of the fixed shared statements.
                final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                _stringBuilder.append("\n");
                _stringBuilder.append("            UPDATE forecast ");
                _stringBuilder.append("\n");
                _stringBuilder.append("            SET read = 1, modifiedTime = ");
                _stringBuilder.append("?");
                _stringBuilder.append(" ");
                _stringBuilder.append("\n");
                _stringBuilder.append("            WHERE uuid IN (");
                final int _inputSize = uuids.size();
                StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                _stringBuilder.append("\n");
                _stringBuilder.append("                AND status = ");
                _stringBuilder.append("?");
                _stringBuilder.append("\n");
                _stringBuilder.append("                AND (read = 0 OR read IS NULL)");
                _stringBuilder.append("\n");
                _stringBuilder.append("                AND uuid IN (SELECT uuid FROM history_forecast)");
                _stringBuilder.append("\n");
                _stringBuilder.append("            ");
                final String _sql = _stringBuilder.toString();
                // Compiled fresh on each call and not pooled, so there is no release step to pair
                // with it.
                final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
                // Binding follows the placeholder order: modifiedTime at 1, the uuids from 2, then
                // status. Example with three uuids: uuids at 2, 3 and 4, and status at 2 + 3 = 5.
                int _argIndex = 1;
                final DateConverter __dateConverter = DateConverter.INSTANCE;
                final Long _tmp = DateConverter.toMillis(modifiedTime);
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, _tmp);
                }
                _argIndex = 2;
                for (final UUID _item : uuids) {
                    final String _tmp_1 = UuidConverter.uuidToString(_item);
                    if (_tmp_1 == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindString(_argIndex, _tmp_1);
                    }
                    _argIndex++;
                }
                // Recomputed from the list size rather than taken from the loop counter, which
                // ends at the same value.
                _argIndex = 2 + _inputSize;
                final ForecastStatusMapper __forecastStatusMapper = ForecastStatusMapper.INSTANCE;
                _stmt.bindLong(_argIndex, ForecastStatusMapper.statusToCode(status));
                database.beginTransaction();
                try {
                    // executeUpdateDelete returns the number of rows changed, and that count
                    // becomes the suspend result. Forecasts that were already read are not
                    // counted.
                    final Integer _result = _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Writes one history_forecast row, replacing a conflicting one. After this the forecast is
     * excluded from getActiveForecasts and becomes eligible for markForecastsRead.
     */
    @Override
    public Object insertHistoryForecast(final ForecastSyncHistoryEntity history,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    historyForecastInsertionAdapter.insert(history);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Suspends while clearing notification ids on all unlinked forecasts of every unit.
     */
    @Override
    public Object clearUnlinkedNotificationIds(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = clearNotificationIdUnlinkedStatement.acquire();
                try {
                    database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    clearNotificationIdUnlinkedStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Takes the location uuid as a String, not a UUID, and compares it with the stored text, so it
     * must be in the form uuidToString writes. A null binds NULL, and locationUuid = NULL matches
     * no rows.
     */
    @Override
    public Object clearNotificationIdsForLocation(final String locationUuid,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = clearNotificationIdByLocationStatement.acquire();
                int _argIndex = 1;
                if (locationUuid == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, locationUuid);
                }
                try {
                    database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    clearNotificationIdByLocationStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Suspends while setting errorAcknowledged on one forecast. An unknown uuid changes nothing.
     */
    @Override
    public Object acknowledgeForecastError(final UUID uuid,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = acknowledgeErrorStatement.acquire();
                int _argIndex = 1;
                final UuidConverter __uuidConverter = UuidConverter.INSTANCE;
                final String _tmp = UuidConverter.uuidToString(uuid);
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, _tmp);
                }
                try {
                    database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    acknowledgeErrorStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Updates every forecast in the list in one transaction. A forecast whose uuid is not stored
     * matches no row and is skipped without error, and the count handleMultiple returns is
     * dropped.
     */
    @Override
    public Object updateForecasts(final List<ForecastEntity> forecasts,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    forecastUpdateAdapter.handleMultiple(forecasts);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Updates one location in its own transaction. Because the update uses OR IGNORE, a constraint
     * conflict leaves the row unchanged rather than throwing.
     */
    @Override
    public Object updateLocation(final LocationEntity location, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    locationUpdateAdapter.handle(location);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Streams one location of one unit together with its forecasts and their detail rows. It
     * re-emits whenever any of the five listed tables changes.
     */
    @Override
    public Observable<LocationWithForecasts> getLocationWithUuid(final UnitId unitId, final UUID uuid) {
        final String _sql = "SELECT * FROM location WHERE uuid = ? AND unitId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(uuid);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        final Long _tmp_1 = UnitIdConverter.fromUnitId(unitId);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp_1);
        }
        return RxRoom.createObservable(database, true, new String[]{"day_summary", "land_data", "marine_data", "forecast", "location"}, new Callable<LocationWithForecasts>() {
            @Override
            public LocationWithForecasts call() throws Exception {
                database.beginTransaction();
                try {
                    // true because the cursor is walked once to collect keys and again to read the
                    // first row.
                    final Cursor _cursor = DBUtil.query(database, _statement, true, null);
                    try {
                        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                        final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
                        final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
                        final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                        final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        // Keyed by location uuid text. fillForecastMap fills it with a single
                        // query on forecast.locationUuid.
                        final HashMap<String, ArrayList<ForecastWithDetails>> _collectionForecast = new HashMap<String, ArrayList<ForecastWithDetails>>();
                        while (_cursor.moveToNext()) {
                            final String _tmpKey;
                            if (_cursor.isNull(_cursorIndexOfUuid)) {
                                _tmpKey = null;
                            } else {
                                _tmpKey = _cursor.getString(_cursorIndexOfUuid);
                            }
                            if (_tmpKey != null) {
                                if (!_collectionForecast.containsKey(_tmpKey)) {
                                    _collectionForecast.put(_tmpKey, new ArrayList<ForecastWithDetails>());
                                }
                            }
                        }
                        // The cursor is rewound after the key pass so that moveToFirst below reads
                        // row 0.
                        _cursor.moveToPosition(-1);
                        fillForecastMap(_collectionForecast);
                        final LocationWithForecasts _result;
                        // Only the first row is used. When no location matches, the callable
                        // returns null.
                        if (_cursor.moveToFirst()) {
                            final LocationEntity _tmpLocationEntity;
                            // An all-NULL row gives a wrapper with a null location, as in
                            // readLocationBundles.
                            if (_cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfUnitId) && _cursor.isNull(_cursorIndexOfModifiedTime) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfName)) {
                                _tmpLocationEntity = null;
                            } else {
                                _tmpLocationEntity = readLocation(_cursor, _cursorIndexOfUuid, _cursorIndexOfUnitId, _cursorIndexOfModifiedTime, _cursorIndexOfLatitude, _cursorIndexOfLongitude, _cursorIndexOfName);
                            }
                            final ArrayList<ForecastWithDetails> _tmpForecastCollection;
                            final String _tmpKey_1;
                            if (_cursor.isNull(_cursorIndexOfUuid)) {
                                _tmpKey_1 = null;
                            } else {
                                _tmpKey_1 = _cursor.getString(_cursorIndexOfUuid);
                            }
                            // A NULL uuid gets a fresh empty forecast list instead of a map
                            // lookup.
                            if (_tmpKey_1 != null) {
                                _tmpForecastCollection = _collectionForecast.get(_tmpKey_1);
                            } else {
                                _tmpForecastCollection = new ArrayList<ForecastWithDetails>();
                            }
                            _result = new LocationWithForecasts();
                            _result.setLocation(_tmpLocationEntity);
                            _result.setForecasts(_tmpForecastCollection);
                        } else {
                            _result = null;
                        }
                        database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    database.endTransaction();
                }
            }

            // Same finalize-time release as the other observables, since the bound query serves
            // every re-run.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Streams all locations of one unit with their forecasts and detail rows. It re-runs on
     * changes to any of the five listed tables.
     */
    @Override
    public Observable<List<LocationWithForecasts>> getLocationsByUnit(final UnitId unitId) {
        final String _sql = "SELECT * FROM location WHERE unitId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final Long _tmp = UnitIdConverter.fromUnitId(unitId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        return RxRoom.createObservable(database, true, new String[]{"day_summary", "land_data", "marine_data", "forecast", "location"}, new Callable<List<LocationWithForecasts>>() {
            @Override
            public List<LocationWithForecasts> call() throws Exception {
                return readLocationBundles(_statement);
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Streams every location of every unit, each with its forecasts and detail rows.
     */
    @Override
    public Observable<List<LocationWithForecasts>> getAllLocations() {
        final String _sql = "SELECT * FROM location";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createObservable(database, true, new String[]{"day_summary", "land_data", "marine_data", "forecast", "location"}, new Callable<List<LocationWithForecasts>>() {
            @Override
            public List<LocationWithForecasts> call() throws Exception {
                return readLocationBundles(_statement);
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    // Reads location rows together with their forecasts.
    private List<LocationWithForecasts> readLocationBundles(final RoomSQLiteQuery _statement) {
        // Uses the same two-pass pattern as readForecastBundles, one level higher. It collects
        // location uuids, loads their forecasts through fillForecastMap (which loads each
        // forecast's detail rows), then builds one LocationWithForecasts per row, all in one
        // transaction.
        database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(database, _statement, true, null);
            try {
                final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
                final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
                final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final HashMap<String, ArrayList<ForecastWithDetails>> _collectionForecast = new HashMap<String, ArrayList<ForecastWithDetails>>();
                while (_cursor.moveToNext()) {
                    final String _tmpKey;
                    if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpKey = null;
                    } else {
                        _tmpKey = _cursor.getString(_cursorIndexOfUuid);
                    }
                    if (_tmpKey != null) {
                        if (!_collectionForecast.containsKey(_tmpKey)) {
                            _collectionForecast.put(_tmpKey, new ArrayList<ForecastWithDetails>());
                        }
                    }
                }
                _cursor.moveToPosition(-1);
                // fillForecastMap issues its own nested child queries. For up to 999 locations,
                // four SELECTs run inside this transaction: forecasts, then day, land and marine
                // rows.
                fillForecastMap(_collectionForecast);
                final List<LocationWithForecasts> _result = new ArrayList<LocationWithForecasts>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final LocationEntity _tmpLocationEntity;
                    // A row whose six columns are all NULL becomes a wrapper with a null location
                    // instead of an entity built from nulls.
                    if (_cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfUnitId) && _cursor.isNull(_cursorIndexOfModifiedTime) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfName)) {
                        _tmpLocationEntity = null;
                    } else {
                        _tmpLocationEntity = readLocation(_cursor, _cursorIndexOfUuid, _cursorIndexOfUnitId, _cursorIndexOfModifiedTime, _cursorIndexOfLatitude, _cursorIndexOfLongitude, _cursorIndexOfName);
                    }
                    final ArrayList<ForecastWithDetails> _tmpForecastCollection;
                    final String _tmpKey_1;
                    if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpKey_1 = null;
                    } else {
                        _tmpKey_1 = _cursor.getString(_cursorIndexOfUuid);
                    }
                    // Locations with no forecasts still get the empty list created in the first
                    // pass.
                    if (_tmpKey_1 != null) {
                        _tmpForecastCollection = _collectionForecast.get(_tmpKey_1);
                    } else {
                        _tmpForecastCollection = new ArrayList<ForecastWithDetails>();
                    }
                    final LocationWithForecasts _item;
                    _item = new LocationWithForecasts();
                    _item.setLocation(_tmpLocationEntity);
                    _item.setForecasts(_tmpForecastCollection);
                    _result.add(_item);
                }
                database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
            }
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Runs the interface's default removeLocation body inside withTransaction. Every DAO call made
     * there joins one transaction, so the steps commit or roll back together.
     */
    @Override
    public Object removeLocation(final UnitId unitId, final UUID uuid,
            final Continuation<? super Unit> $completion) {
        return RoomDatabaseKt.withTransaction(database, __cont -> WeatherDaoImpl.RoomDao.DefaultImpls.removeLocation(this, unitId, uuid, __cont), $completion);
    }

    /**
     * Runs the default replaceForecasts body in one transaction, passing unitId, the forecasts and
     * ignoreEmpty through unchanged.
     */
    @Override
    public Object replaceForecasts(final UnitId unitId, final List<ForecastEntity> forecasts,
            final boolean ignoreEmpty, final Continuation<? super Unit> $completion) {
        return RoomDatabaseKt.withTransaction(database, __cont -> WeatherDaoImpl.RoomDao.DefaultImpls.replaceForecasts(this, unitId, forecasts, ignoreEmpty, __cont), $completion);
    }

    /**
     * Runs the default replaceLocations body in one transaction.
     */
    @Override
    public Object replaceLocations(final List<LocationEntity> locations,
            final Continuation<? super Unit> $completion) {
        return RoomDatabaseKt.withTransaction(database, __cont -> WeatherDaoImpl.RoomDao.DefaultImpls.replaceLocations(this, locations, __cont), $completion);
    }

    /**
     * Runs the default deleteLocations body in one transaction.
     */
    @Override
    public Object deleteLocations(final List<LocationEntity> locations,
            final Continuation<? super Unit> $completion) {
        return RoomDatabaseKt.withTransaction(database, __cont -> WeatherDaoImpl.RoomDao.DefaultImpls.deleteLocations(this, locations, __cont), $completion);
    }

    /**
     * Runs the default deleteForecastsForUnit body in one transaction.
     */
    @Override
    public Object deleteForecastsForUnit(final UnitId unitId,
            final Continuation<? super Unit> $completion) {
        return RoomDatabaseKt.withTransaction(database, __cont -> WeatherDaoImpl.RoomDao.DefaultImpls.deleteForecastsForUnit(this, unitId, __cont), $completion);
    }

    /**
     * Appends to each list in the map the day_summary rows whose forecastUuid equals that list's
     * key, where keys are forecast uuids as text. The key set is the input and the lists are the
     * output, so callers must put an empty list under each key first.
     */
    public final void fillDaySummaryMap(final HashMap<String, ArrayList<DaySummaryEntity>> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        // An empty map needs no query; returning early also avoids building an IN list with no
        // placeholders.
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Large key sets are fetched in chunks
        if (_map.size() > 999) {
            // Above 999 keys, RelationUtil splits the map and calls this method again on each
            // smaller map. This keeps every IN list within SQLite's default limit of 999 bound
            // parameters.
            RelationUtil.recursiveFetchHashMap(_map, true, map -> {
                fillDaySummaryMap(map);
                return Unit.INSTANCE;
            });
            return;
        }
        // The columns are listed explicitly, which fixes their positions 0 to 9 for the reads
        // below.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `id`,`forecastUuid`,`startTime`,`icon`,`highTemperature`,`lowTemperature`,`precipitationType`,`precipitationChance`,`precipitationAmount`,`snowfallAmount` FROM `day_summary` WHERE `forecastUuid` IN (");
        final int _inputSize = __mapKeySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        // Keys are bound in key-set iteration order; the order does not affect IN.
        for (final String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // false: this cursor is read in one forward pass.
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            // getColumnIndex returns -1 when the column is absent. In that case the method returns
            // and leaves every list empty.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "forecastUuid");
            if (_itemKeyIndex == -1) {
                return;
            }
            while (_cursor.moveToNext()) {
                final String _tmpKey;
                if (_cursor.isNull(_itemKeyIndex)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_itemKeyIndex);
                }
                // Rows whose key is NULL or has no list are skipped. With the IN filter, every
                // returned non-NULL key is in the map.
                if (_tmpKey != null) {
                    final ArrayList<DaySummaryEntity> _tmpRelation = _map.get(_tmpKey);
                    if (_tmpRelation != null) {
                        // Values are read by position because the SELECT fixes the column order: 0
                        // is id, 1 forecastUuid, 2 startTime (stored into time), and so on up to 9
                        // snowfallAmount.
                        final Integer _tmpId = _cursor.isNull(0) ? null : Integer.valueOf(_cursor.getInt(0));
                        final UUID _tmpForecastUuid = UuidConverter.stringToUuid(_cursor.isNull(1) ? null : _cursor.getString(1));
                        final Date _tmpTime = DateConverter.toDate(_cursor.isNull(2) ? null : Long.valueOf(_cursor.getLong(2)));
                        final Integer _tmp_2 = _cursor.isNull(3) ? null : Integer.valueOf(_cursor.getInt(3));
                        final Weather.Icon _tmpIcon = weatherIconConverter.fromNumber(_tmp_2);
                        final Float _tmpHighTemperature = _cursor.isNull(4) ? null : Float.valueOf(_cursor.getFloat(4));
                        final Float _tmpLowTemperature = _cursor.isNull(5) ? null : Float.valueOf(_cursor.getFloat(5));
                        final Integer _tmp_3 = _cursor.isNull(6) ? null : Integer.valueOf(_cursor.getInt(6));
                        final Weather.Precipitation _tmpPrecipitationType = precipitationConverter.fromNumber(_tmp_3);
                        final Integer _tmpPrecipitationChance = _cursor.isNull(7) ? null : Integer.valueOf(_cursor.getInt(7));
                        final Integer _tmpPrecipitationAmount = _cursor.isNull(8) ? null : Integer.valueOf(_cursor.getInt(8));
                        final Integer _tmpSnowfallAmount = _cursor.isNull(9) ? null : Integer.valueOf(_cursor.getInt(9));
                        _tmpRelation.add(new DaySummaryEntity(_tmpId, _tmpForecastUuid, _tmpTime, _tmpIcon, _tmpHighTemperature, _tmpLowTemperature, _tmpPrecipitationType, _tmpPrecipitationChance, _tmpPrecipitationAmount, _tmpSnowfallAmount));
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Appends to each list, keyed by location uuid text, a ForecastWithDetails for every forecast
     * whose locationUuid matches. It loads each forecast's day, land and marine rows on the way,
     * making it the middle level of the location, forecast and detail nesting.
     */
    public final void fillForecastMap(final HashMap<String, ArrayList<ForecastWithDetails>> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Large key sets are fetched in chunks
        if (_map.size() > 999) {
            RelationUtil.recursiveFetchHashMap(_map, true, map -> {
                fillForecastMap(map);
                return Unit.INSTANCE;
            });
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Selecting all 19 columns by name fixes their positions 0 to 18, which lets readForecast
        // be called with literal indexes below.
        _stringBuilder.append("SELECT `uuid`,`locationUuid`,`unitId`,`latitude`,`longitude`,`type`,`provider`,`read`,`status`,`requestError`,`modifiedTime`,`createdTime`,`issuedTime`,`endTime`,`zoneOffset1Minutes`,`zoneOffset2StartTime`,`zoneOffset2Minutes`,`errorAcknowledged`,`notificationId` FROM `forecast` WHERE `locationUuid` IN (");
        final int _inputSize = __mapKeySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        for (final String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // true because this cursor is walked twice: once for forecast keys and once to build
        // wrappers.
        final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "locationUuid");
            if (_itemKeyIndex == -1) {
                return;
            }
            // The child maps are keyed by forecast uuid (column 0), while the result map is keyed
            // by locationUuid. Mixing the two keys would attach detail rows to the wrong parent.
            final HashMap<String, ArrayList<DaySummaryEntity>> _collectionDayForecastDetail = new HashMap<String, ArrayList<DaySummaryEntity>>();
            final HashMap<String, ArrayList<LandForecastDetailEntity>> _collectionLandForecast = new HashMap<String, ArrayList<LandForecastDetailEntity>>();
            final HashMap<String, ArrayList<MarineForecastDetailEntity>> _collectionMarineForecast = new HashMap<String, ArrayList<MarineForecastDetailEntity>>();
            // The first pass gathers forecast uuids into all three child maps, skipping NULL uuids
            // and merging duplicates.
            while (_cursor.moveToNext()) {
                final String _tmpKey;
                if (_cursor.isNull(0)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(0);
                }
                if (_tmpKey != null) {
                    if (!_collectionDayForecastDetail.containsKey(_tmpKey)) {
                        _collectionDayForecastDetail.put(_tmpKey, new ArrayList<DaySummaryEntity>());
                    }
                }
                final String _tmpKey_1;
                if (_cursor.isNull(0)) {
                    _tmpKey_1 = null;
                } else {
                    _tmpKey_1 = _cursor.getString(0);
                }
                if (_tmpKey_1 != null) {
                    if (!_collectionLandForecast.containsKey(_tmpKey_1)) {
                        _collectionLandForecast.put(_tmpKey_1, new ArrayList<LandForecastDetailEntity>());
                    }
                }
                final String _tmpKey_2;
                if (_cursor.isNull(0)) {
                    _tmpKey_2 = null;
                } else {
                    _tmpKey_2 = _cursor.getString(0);
                }
                if (_tmpKey_2 != null) {
                    if (!_collectionMarineForecast.containsKey(_tmpKey_2)) {
                        _collectionMarineForecast.put(_tmpKey_2, new ArrayList<MarineForecastDetailEntity>());
                    }
                }
            }
            // Rewinds so the second pass starts again at row 0.
            _cursor.moveToPosition(-1);
            // These fills may themselves split into chunks of 999 keys, using the same recursion
            // as this method.
            fillDaySummaryMap(_collectionDayForecastDetail);
            fillLandDataMap(_collectionLandForecast);
            fillMarineDataMap(_collectionMarineForecast);
            // The second pass groups forecasts under their location by the locationUuid column
            // located above.
            while (_cursor.moveToNext()) {
                final String _tmpKey_3;
                if (_cursor.isNull(_itemKeyIndex)) {
                    _tmpKey_3 = null;
                } else {
                    _tmpKey_3 = _cursor.getString(_itemKeyIndex);
                }
                if (_tmpKey_3 != null) {
                    // A forecast whose locationUuid has no list in the map is skipped. The IN
                    // filter keeps this from happening for returned rows.
                    final ArrayList<ForecastWithDetails> _tmpRelation = _map.get(_tmpKey_3);
                    if (_tmpRelation != null) {
                        final ForecastEntity _tmpForecastEntity;
                        // An all-NULL row yields a null forecast in the wrapper, matching the rule
                        // in readForecastBundles.
                        if (_cursor.isNull(0) && _cursor.isNull(1) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(6) && _cursor.isNull(7) && _cursor.isNull(8) && _cursor.isNull(9) && _cursor.isNull(10) && _cursor.isNull(11) && _cursor.isNull(12) && _cursor.isNull(13) && _cursor.isNull(14) && _cursor.isNull(15) && _cursor.isNull(16) && _cursor.isNull(17) && _cursor.isNull(18)) {
                            _tmpForecastEntity = null;
                        } else {
                            // Indexes 0 to 18 follow the SELECT list above, which has the same
                            // order as readForecast's parameters.
                            _tmpForecastEntity = readForecast(_cursor, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18);
                        }
                        final ArrayList<DaySummaryEntity> _tmpDayForecastDetailCollection;
                        final String _tmpKey_4;
                        if (_cursor.isNull(0)) {
                            _tmpKey_4 = null;
                        } else {
                            _tmpKey_4 = _cursor.getString(0);
                        }
                        // A forecast with no detail rows gets the empty list created in the first
                        // pass, and a NULL uuid gets a fresh one.
                        if (_tmpKey_4 != null) {
                            _tmpDayForecastDetailCollection = _collectionDayForecastDetail.get(_tmpKey_4);
                        } else {
                            _tmpDayForecastDetailCollection = new ArrayList<DaySummaryEntity>();
                        }
                        final ArrayList<LandForecastDetailEntity> _tmpLandForecastCollection;
                        final String _tmpKey_5;
                        if (_cursor.isNull(0)) {
                            _tmpKey_5 = null;
                        } else {
                            _tmpKey_5 = _cursor.getString(0);
                        }
                        if (_tmpKey_5 != null) {
                            _tmpLandForecastCollection = _collectionLandForecast.get(_tmpKey_5);
                        } else {
                            _tmpLandForecastCollection = new ArrayList<LandForecastDetailEntity>();
                        }
                        final ArrayList<MarineForecastDetailEntity> _tmpMarineForecastCollection;
                        final String _tmpKey_6;
                        if (_cursor.isNull(0)) {
                            _tmpKey_6 = null;
                        } else {
                            _tmpKey_6 = _cursor.getString(0);
                        }
                        if (_tmpKey_6 != null) {
                            _tmpMarineForecastCollection = _collectionMarineForecast.get(_tmpKey_6);
                        } else {
                            _tmpMarineForecastCollection = new ArrayList<MarineForecastDetailEntity>();
                        }
                        final ForecastWithDetails _item_1 = new ForecastWithDetails();
                        _item_1.setForecast(_tmpForecastEntity);
                        _item_1.setDaySummaries(_tmpDayForecastDetailCollection);
                        _item_1.setLandForecastDetails(_tmpLandForecastCollection);
                        _item_1.setMarineForecastDetails(_tmpMarineForecastCollection);
                        // Each wrapper is appended to its location's list, so forecasts of one
                        // location keep the cursor's order.
                        _tmpRelation.add(_item_1);
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Works exactly like fillDaySummaryMap, but appends land_data rows grouped by forecastUuid
     * text.
     */
    public final void fillLandDataMap(final HashMap<String, ArrayList<LandForecastDetailEntity>> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Large key sets are fetched in chunks
        if (_map.size() > 999) {
            RelationUtil.recursiveFetchHashMap(_map, true, map -> {
                fillLandDataMap(map);
                return Unit.INSTANCE;
            });
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The explicit column list fixes positions 0 to 15, matching the reads below.
        _stringBuilder.append("SELECT `id`,`forecastUuid`,`time`,`icon`,`temperature`,`feelsLikeTemperature`,`pressure`,`windSpeed`,`gustSpeed`,`windBearing`,`humidity`,`cloudCover`,`precipitationType`,`precipitationChance`,`precipitationAmount`,`snowfallAmount` FROM `land_data` WHERE `forecastUuid` IN (");
        final int _inputSize = __mapKeySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        for (final String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            // If forecastUuid is missing from the result, no row can be matched to a key, so the
            // lists stay empty.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "forecastUuid");
            if (_itemKeyIndex == -1) {
                return;
            }
            while (_cursor.moveToNext()) {
                final String _tmpKey;
                if (_cursor.isNull(_itemKeyIndex)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_itemKeyIndex);
                }
                if (_tmpKey != null) {
                    final ArrayList<LandForecastDetailEntity> _tmpRelation = _map.get(_tmpKey);
                    if (_tmpRelation != null) {
                        // Positions follow the SELECT: 0 id, 1 forecastUuid, 2 time, 3 icon, then
                        // temperature, feels-like, pressure, wind, gust, bearing, humidity, cloud
                        // cover and the four precipitation fields at 12 to 15.
                        final Integer _tmpId = _cursor.isNull(0) ? null : Integer.valueOf(_cursor.getInt(0));
                        final UUID _tmpForecastUuid = UuidConverter.stringToUuid(_cursor.isNull(1) ? null : _cursor.getString(1));
                        final Date _tmpTime = DateConverter.toDate(_cursor.isNull(2) ? null : Long.valueOf(_cursor.getLong(2)));
                        final Integer _tmp_2 = _cursor.isNull(3) ? null : Integer.valueOf(_cursor.getInt(3));
                        final Weather.Icon _tmpIcon = weatherIconConverter.fromNumber(_tmp_2);
                        final Float _tmpTemperature = _cursor.isNull(4) ? null : Float.valueOf(_cursor.getFloat(4));
                        final Float _tmpFeelsLikeTemperature = _cursor.isNull(5) ? null : Float.valueOf(_cursor.getFloat(5));
                        final Float _tmpPressure = _cursor.isNull(6) ? null : Float.valueOf(_cursor.getFloat(6));
                        final Float _tmpWindSpeed = _cursor.isNull(7) ? null : Float.valueOf(_cursor.getFloat(7));
                        final Float _tmpGustSpeed = _cursor.isNull(8) ? null : Float.valueOf(_cursor.getFloat(8));
                        final Integer _tmpWindBearing = _cursor.isNull(9) ? null : Integer.valueOf(_cursor.getInt(9));
                        final Integer _tmpHumidity = _cursor.isNull(10) ? null : Integer.valueOf(_cursor.getInt(10));
                        final Integer _tmpCloudCover = _cursor.isNull(11) ? null : Integer.valueOf(_cursor.getInt(11));
                        final Integer _tmp_3 = _cursor.isNull(12) ? null : Integer.valueOf(_cursor.getInt(12));
                        final Weather.Precipitation _tmpPrecipitationType = precipitationConverter.fromNumber(_tmp_3);
                        final Integer _tmpPrecipitationChance = _cursor.isNull(13) ? null : Integer.valueOf(_cursor.getInt(13));
                        final Integer _tmpPrecipitationAmount = _cursor.isNull(14) ? null : Integer.valueOf(_cursor.getInt(14));
                        final Integer _tmpSnowfallAmount = _cursor.isNull(15) ? null : Integer.valueOf(_cursor.getInt(15));
                        _tmpRelation.add(new LandForecastDetailEntity(_tmpId, _tmpForecastUuid, _tmpTime, _tmpIcon, _tmpTemperature, _tmpFeelsLikeTemperature, _tmpPressure, _tmpWindSpeed, _tmpGustSpeed, _tmpWindBearing, _tmpHumidity, _tmpCloudCover, _tmpPrecipitationType, _tmpPrecipitationChance, _tmpPrecipitationAmount, _tmpSnowfallAmount));
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Works exactly like fillDaySummaryMap, but appends marine_data rows grouped by forecastUuid
     * text.
     */
    public final void fillMarineDataMap(final HashMap<String, ArrayList<MarineForecastDetailEntity>> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Large key sets are fetched in chunks
        if (_map.size() > 999) {
            RelationUtil.recursiveFetchHashMap(_map, true, map -> {
                fillMarineDataMap(map);
                return Unit.INSTANCE;
            });
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The explicit column list fixes positions 0 to 11 for the reads below.
        _stringBuilder.append("SELECT `id`,`forecastUuid`,`time`,`visibility`,`windSpeed`,`gustSpeed`,`windBearing`,`currentBearing`,`currentSpeed`,`waveBearing`,`waveHeight`,`wavePeriod` FROM `marine_data` WHERE `forecastUuid` IN (");
        final int _inputSize = __mapKeySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        for (final String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            // A missing forecastUuid column leaves every list empty and returns early.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "forecastUuid");
            if (_itemKeyIndex == -1) {
                return;
            }
            while (_cursor.moveToNext()) {
                final String _tmpKey;
                if (_cursor.isNull(_itemKeyIndex)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_itemKeyIndex);
                }
                if (_tmpKey != null) {
                    final ArrayList<MarineForecastDetailEntity> _tmpRelation = _map.get(_tmpKey);
                    if (_tmpRelation != null) {
                        // Positions follow the SELECT: 0 id, 1 forecastUuid, 2 time, 3 visibility,
                        // 4 and 5 wind and gust speed, 6 wind bearing, 7 and 8 current bearing and
                        // speed, and 9 to 11 wave bearing, height and period.
                        final Integer _tmpId = _cursor.isNull(0) ? null : Integer.valueOf(_cursor.getInt(0));
                        final UUID _tmpForecastUuid = UuidConverter.stringToUuid(_cursor.isNull(1) ? null : _cursor.getString(1));
                        final Date _tmpTime = DateConverter.toDate(_cursor.isNull(2) ? null : Long.valueOf(_cursor.getLong(2)));
                        final Float _tmpVisibility = _cursor.isNull(3) ? null : Float.valueOf(_cursor.getFloat(3));
                        final Float _tmpWindSpeed = _cursor.isNull(4) ? null : Float.valueOf(_cursor.getFloat(4));
                        final Float _tmpGustSpeed = _cursor.isNull(5) ? null : Float.valueOf(_cursor.getFloat(5));
                        final Integer _tmpWindBearing = _cursor.isNull(6) ? null : Integer.valueOf(_cursor.getInt(6));
                        final Integer _tmpCurrentBearing = _cursor.isNull(7) ? null : Integer.valueOf(_cursor.getInt(7));
                        final Float _tmpCurrentSpeed = _cursor.isNull(8) ? null : Float.valueOf(_cursor.getFloat(8));
                        final Integer _tmpWaveBearing = _cursor.isNull(9) ? null : Integer.valueOf(_cursor.getInt(9));
                        final Float _tmpWaveHeight = _cursor.isNull(10) ? null : Float.valueOf(_cursor.getFloat(10));
                        final Integer _tmpWavePeriod = _cursor.isNull(11) ? null : Integer.valueOf(_cursor.getInt(11));
                        _tmpRelation.add(new MarineForecastDetailEntity(_tmpId, _tmpForecastUuid, _tmpTime, _tmpVisibility, _tmpWindSpeed, _tmpGustSpeed, _tmpWindBearing, _tmpCurrentBearing, _tmpCurrentSpeed, _tmpWaveBearing, _tmpWaveHeight, _tmpWavePeriod));
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }
}
