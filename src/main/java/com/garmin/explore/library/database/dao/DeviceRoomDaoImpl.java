/*
 * Stores and reads per-device sync state in a Room database: a `device` table whose rows are keyed
 * by unit id and hold sync timestamps, result codes and a historical-sync flag, and a
 * `sync_capabilities` table that maps unit ids to capability codes. Writes go through two INSERT
 * OR REPLACE adapters and a set of shared prepared UPDATE/DELETE statements built once in the
 * constructor. Each statement-based write acquires its statement, binds the unit id through
 * UnitIdConverter, runs inside a transaction and then releases the statement. Reads come in three
 * shapes: blocking methods that query directly, suspend methods that hand a Callable to
 * CoroutinesRoom, and Flowables from RxRoom that re-run their query whenever a named table
 * changes. Dates, unit ids and enum values become SQLite integers and back through DateConverter,
 * UnitIdConverter and the two converter instances held as fields.
 */
package com.garmin.explore.library.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UnitIdConverter;
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService;
import com.garmin.explore.library.database.SyncCapabilityConverter;
import com.garmin.explore.library.database.SyncResultConverter;
import com.garmin.explore.library.datastore.DeviceSyncResult;

import app.device.UnitId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.library.entity.DeviceEntity;
import app.library.entity.SyncCapabilityEntity;

import io.reactivex.Flowable;

/**
 * Implements the DeviceRoomDao contract by hand-mapping each entity field to a numbered SQL
 * parameter on write and to a named cursor column on read; nothing here checks the schema, so
 * column names in the SQL strings and in the read code must stay in step with the tables.
 */
public final class DeviceRoomDaoImpl implements DeviceDaoImpl.DeviceRoomDao {
    /**
     * The single database handle behind every query, transaction and prepared statement in this
     * class; all transactions below begin and end on it.
     */
    public final RoomDatabase __db;
    /**
     * One converter instance serves both the write path (bind) and every read path, so the
     * lastSyncResult and lastInReachSyncResult columns are encoded and decoded by the same
     * mapping.
     */
    public final SyncResultConverter __syncResultConverter = new SyncResultConverter();
    public final SyncCapabilityConverter __syncCapabilityConverter = new SyncCapabilityConverter();
    /**
     * Upserts one or many DeviceEntity rows; built in the constructor with a ten-column INSERT OR
     * REPLACE and a bind method that fills parameters 1 to 10 in that order.
     */
    public final EntityInsertionAdapter __insertionAdapterOfDeviceEntity;
    public final EntityInsertionAdapter __insertionAdapterOfSyncCapabilityEntity;
    /**
     * Each SharedSQLiteStatement compiles its SQL lazily and hands out a reusable statement
     * through acquire(); every caller must call release() with that statement afterwards, which is
     * why each use below sits inside a finally block.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteDevice;
    public final SharedSQLiteStatement __preparedStmtOfDeleteCapabilities;
    public final SharedSQLiteStatement __preparedStmtOfDeleteUnitDevices;
    public final SharedSQLiteStatement __preparedStmtOfDeleteUnitLines;
    public final SharedSQLiteStatement __preparedStmtOfUpdateHistoricalSync;
    public final SharedSQLiteStatement __preparedStmtOfResetHistoricalSync;
    public final SharedSQLiteStatement __preparedStmtOfMarkHistoricalSyncSuccessful;
    public final SharedSQLiteStatement __preparedStmtOfMarkAllHistoricalSyncSuccessful;

    /**
     * Only builds the adapters and statement holders; no SQL runs here, since each query string is
     * compiled on first acquire or insert.
     */
    public DeviceRoomDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfDeviceEntity = new EntityInsertionAdapter<DeviceEntity>(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // OR REPLACE makes this an upsert: a row whose unique key clashes with the new one
                // is removed and the new row written in full, so every column is overwritten,
                // including ones left null in the entity.
                return "INSERT OR REPLACE INTO `device` (`unitId`,`lastSuccessfulSync`,`lastFailedSync`,`lastSyncResult`,`lastSuccessfulInReachSync`,`lastFailedInReachSync`,`lastInReachSyncResult`,`lastHistoricalSyncTimestamp`,`historicalSyncSuccessful`,`lastSuccessfulInReachContactSync`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, DeviceEntity value) {
                UnitIdConverter unitIdConverter = UnitIdConverter.INSTANCE;
                Long unitIdToLong = UnitIdConverter.fromUnitId(value.getUnitId());
                // A converter that yields null binds SQL NULL instead of throwing; the same null
                // check is repeated for every nullable column below.
                if (unitIdToLong == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, unitIdToLong.longValue());
                }
                DateConverter dateConverter = DateConverter.INSTANCE;
                // Dates are stored as the Long that DateConverter.toMillis returns; when that is
                // null the column gets NULL, and fetchItem, getDevice and getDevices turn NULL
                // back into a null Date.
                Long lastSuccessfulSyncToLong = DateConverter.toMillis(value.getLastSuccessfulSync());
                if (lastSuccessfulSyncToLong == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, lastSuccessfulSyncToLong.longValue());
                }
                Long lastFailedSyncToLong = DateConverter.toMillis(value.getLastFailedSync());
                if (lastFailedSyncToLong == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, lastFailedSyncToLong.longValue());
                }
                // The result converter's output is cast to Integer and stored as an integer
                // column; reading it back uses fromNumber on the same field, so both directions
                // share one mapping.
                Integer lastSyncResultIndex = (Integer) DeviceRoomDaoImpl.this.__syncResultConverter.toNumber(value.getLastSyncResult());
                if (lastSyncResultIndex == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, lastSyncResultIndex.intValue());
                }
                Long lastSuccessfulInReachSyncToLong = DateConverter.toMillis(value.getLastSuccessfulInReachSync());
                if (lastSuccessfulInReachSyncToLong == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, lastSuccessfulInReachSyncToLong.longValue());
                }
                Long lastFailedInReachSyncToLong = DateConverter.toMillis(value.getLastFailedInReachSync());
                if (lastFailedInReachSyncToLong == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, lastFailedInReachSyncToLong.longValue());
                }
                Integer lastInReachSyncResultIndex = (Integer) DeviceRoomDaoImpl.this.__syncResultConverter.toNumber(value.getLastInReachSyncResult());
                if (lastInReachSyncResultIndex == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, lastInReachSyncResultIndex.intValue());
                }
                Long lastHistoricalSyncTimestampToLong = DateConverter.toMillis(value.getLastHistoricalSyncTimestamp());
                if (lastHistoricalSyncTimestampToLong == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, lastHistoricalSyncTimestampToLong.longValue());
                }
                // The flag is the only column bound without a null check: true binds 1 and false
                // binds 0, and the readers treat any nonzero value as true.
                statement.bindLong(9, value.getHistoricalSyncSuccessful() ? 1L : 0L);
                Long lastSuccessfulInReachContactSyncToLong = DateConverter.toMillis(value.getLastSuccessfulInReachContactSync());
                if (lastSuccessfulInReachContactSyncToLong == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, lastSuccessfulInReachContactSyncToLong.longValue());
                }
            }
        };
        this.__insertionAdapterOfSyncCapabilityEntity = new EntityInsertionAdapter<SyncCapabilityEntity>(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an entity that still carries id 0 is
                // written without an explicit id value rather than with the literal 0.
                return "INSERT OR REPLACE INTO `sync_capabilities` (`id`,`deviceUnitId`,`capability`) VALUES (nullif(?, 0),?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, SyncCapabilityEntity value) {
                // The id is a primitive and is bound as-is; the nullif in the SQL is what gives 0
                // its special meaning.
                statement.bindLong(1, value.getId());
                UnitIdConverter unitIdConverter = UnitIdConverter.INSTANCE;
                Long deviceUnitIdToLong = UnitIdConverter.fromUnitId(value.getDeviceUnitId());
                if (deviceUnitIdToLong == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, deviceUnitIdToLong.longValue());
                }
                // The capability is stored as the integer that SyncCapabilityConverter produces;
                // getLineSyncCapableDevicesRx and getActiveLineSyncCapableDevices later match
                // against that integer directly.
                Integer capabilityIndex = (Integer) DeviceRoomDaoImpl.this.__syncCapabilityConverter.toNumber(value.getCapability());
                if (capabilityIndex == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, capabilityIndex.intValue());
                }
            }
        };
        this.__preparedStmtOfDeleteDevice = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Removes the whole device row for one unit; deleteCapabilitiesForUnit and
                // deleteCapabilitiesSuspended both use this statement.
                return "DELETE FROM device WHERE unitId = ?";
            }
        };
        this.__preparedStmtOfDeleteCapabilities = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Removes every capability row for one unit; used by deleteLinesForUnit and
                // deleteDeviceSuspended.
                return "DELETE FROM sync_capabilities WHERE deviceUnitId=?";
            }
        };
        this.__preparedStmtOfDeleteUnitDevices = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Clears only the two success timestamps and keeps the row and all other columns;
                // used by deleteUnitDevices.
                return "UPDATE device SET lastSuccessfulSync = NULL, lastSuccessfulInReachSync = NULL WHERE unitId = ?";
            }
        };
        this.__preparedStmtOfDeleteUnitLines = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Clears only the contact-sync timestamp for one unit; used by deleteUnitLines.
                return "UPDATE device SET lastSuccessfulInReachContactSync = NULL WHERE unitId = ?";
            }
        };
        this.__preparedStmtOfUpdateHistoricalSync = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE device SET lastHistoricalSyncTimestamp = ? WHERE unitId = ?";
            }
        };
        this.__preparedStmtOfResetHistoricalSync = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // No WHERE clause, so every device row is affected; the timestamp is set to 0
                // rather than NULL, so readers get a Date built from 0 instead of a null Date.
                return "UPDATE device SET lastHistoricalSyncTimestamp = 0, historicalSyncSuccessful = 0";
            }
        };
        this.__preparedStmtOfMarkHistoricalSyncSuccessful = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Sets the flag for one unit only, in contrast to the statement below, which has
                // no WHERE clause.
                return "UPDATE device SET historicalSyncSuccessful = 1 WHERE unitId = ?";
            }
        };
        this.__preparedStmtOfMarkAllHistoricalSyncSuccessful = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Sets the flag on every device row; deleteAllCapabilities runs this statement.
                return "UPDATE device SET historicalSyncSuccessful = 1";
            }
        };
    }

    /**
     * Returns an empty list, so this DAO declares no extra type converters for Room to supply; the
     * converters used here are created as fields or reached as static calls.
     */
    public static List requiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Passes the given continuation and this DAO straight to the interface's default suspend
     * implementation; deleteByUnitIdSuspended calls this from inside withTransaction so that work
     * runs in the open transaction.
     */
    public final Object refreshDeviceInTransaction(UnitId unitId, Continuation<? super Unit> continuation) {
        return DeviceDaoImpl.DeviceRoomDao.DefaultImpls.deleteByUnitIdSuspended(this, unitId, continuation);
    }

    @Override // com.garmin.explore.library.database.dao.DeviceDaoImpl.DeviceRoomDao
    public void deleteByUnitId(final UnitId unitId) {
        // Wraps the interface's default implementation in one transaction, so whatever database
        // calls it makes commit or roll back together.
        this.__db.beginTransaction();
        try {
            DeviceDaoImpl.DeviceRoomDao.DefaultImpls.deleteByUnitId(this, unitId);
            // Marking success must come before endTransaction; if the delegated call throws, this
            // line is skipped and endTransaction rolls everything back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * The lambda receives the transaction's own continuation and forwards it, so the default
     * implementation suspends within the transaction that withTransaction opened.
     */
    @Override // com.garmin.explore.library.database.dao.DeviceDaoImpl.DeviceRoomDao
    public Object deleteByUnitIdSuspended(final UnitId unitId, Continuation<? super Unit> continuation) {
        // Runs the interface's default implementation inside a database transaction.
        return RoomDatabaseKt.withTransaction(this.__db,
                transactionContinuation -> refreshDeviceInTransaction(unitId, (Continuation) transactionContinuation),
                continuation);
    }

    @Override // com.garmin.explore.library.database.dao.DeviceDaoImpl.DeviceRoomDao
    public void upsertDevice(DeviceEntity device) {
        // Fails fast if this blocking call is made while a coroutine-driven transaction is active
        // on the database, where blocking could stall that transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Single-entity upsert through the device adapter; because of OR REPLACE, calling it
            // twice with the same unit id leaves one row holding the second entity's values.
            this.__insertionAdapterOfDeviceEntity.insert(device);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.garmin.explore.library.database.dao.DeviceDaoImpl.DeviceRoomDao
    public Object loadDeviceSuspended(UnitId unitId, Continuation<? super List<? extends ExploreLibrarySyncService.SyncCapability>> continuation) {
        final String sql = "SELECT capability from sync_capabilities WHERE deviceUnitId=?";
        // The second argument is the number of bind parameters in the SQL, here one for the
        // deviceUnitId placeholder.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        Long unitIdToLong = UnitIdConverter.fromUnitId(unitId);
        if (unitIdToLong == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, unitIdToLong.longValue());
        }
        // Created so that cancelling the calling coroutine can cancel the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means the query is not wrapped in a transaction; the Callable runs off the
        // caller's thread and its return value resumes the continuation.
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<ExploreLibrarySyncService.SyncCapability>>() {
            @Override // java.util.concurrent.Callable
            public List<ExploreLibrarySyncService.SyncCapability> call() throws Exception {
                Cursor _cursor = DBUtil.query(DeviceRoomDaoImpl.this.__db, statement, false, null);
                try {
                    // The list is sized to the row count up front, so an empty cursor yields an
                    // empty list, never null.
                    List<ExploreLibrarySyncService.SyncCapability> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // A NULL capability column passes null to fromNumber, so what ends up in
                        // the list for that row depends on the converter.
                        Integer capability = _cursor.isNull(0) ? null : Integer.valueOf(_cursor.getInt(0));
                        SyncCapabilityConverter syncCapabilityConverter = DeviceRoomDaoImpl.this.__syncCapabilityConverter;
                        ExploreLibrarySyncService.SyncCapability syncCapility = syncCapabilityConverter.fromNumber(capability);
                        _result.add(syncCapility);
                    }
                    return _result;
                } finally {
                    // Both are released here because this query runs exactly once; the Flowable
                    // readers below release their statement only when the Callable is finalized.
                    _cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override // com.garmin.explore.library.database.dao.DeviceDaoImpl.DeviceRoomDao
    public Object upsertDeviceSuspended(final DeviceEntity device, Continuation<? super Unit> continuation) {
        // true tells CoroutinesRoom the work is transactional, so it runs on Room's transaction
        // executor; the Callable still opens and commits its own transaction.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                DeviceRoomDaoImpl.this.__db.beginTransaction();
                try {
                    DeviceRoomDaoImpl.this.__insertionAdapterOfDeviceEntity.insert(device);
                    DeviceRoomDaoImpl.this.__db.setTransactionSuccessful();
                    // Unit.INSTANCE is returned before finally runs, so the transaction is marked
                    // successful first and then ended, which commits it.
                    return Unit.INSTANCE;
                } finally {
                    DeviceRoomDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.garmin.explore.library.database.dao.DeviceDaoImpl.DeviceRoomDao
    public Object fetchItem(UnitId unitId, Continuation<? super DeviceEntity> continuation) {
        final String sql = "SELECT * FROM device WHERE unitId = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        Long unitIdToLong = UnitIdConverter.fromUnitId(unitId);
        if (unitIdToLong == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, unitIdToLong.longValue());
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<DeviceEntity>() {
            @Override // java.util.concurrent.Callable
            public DeviceEntity call() throws Exception {
                DeviceEntity _result;
                Cursor _cursor = DBUtil.query(DeviceRoomDaoImpl.this.__db, statement, false, null);
                try {
                    // Column indexes are looked up by name once before reading rows;
                    // getColumnIndexOrThrow throws if a named column is absent from the result
                    // set.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSuccessfulSync");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFailedSync");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncResult");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSuccessfulInReachSync");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFailedInReachSync");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(_cursor, "lastInReachSyncResult");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(_cursor, "lastHistoricalSyncTimestamp");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(_cursor, "historicalSyncSuccessful");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSuccessfulInReachContactSync");
                    // Only the first row is read; any further rows with the same unitId would be
                    // ignored.
                    if (_cursor.moveToFirst()) {
                        Long unitIdLong = _cursor.isNull(columnIndexOrThrow) ? null : Long.valueOf(_cursor.getLong(columnIndexOrThrow));
                        // The unit id is rebuilt from the stored Long, and a NULL column gives
                        // toUnitId a null input.
                        UnitId unitId2 = UnitIdConverter.toUnitId(unitIdLong);
                        Long valueOf = _cursor.isNull(columnIndexOrThrow2) ? null : Long.valueOf(_cursor.getLong(columnIndexOrThrow2));
                        Date lastSuccessfulSync = DateConverter.toDate(valueOf);
                        Long valueOf2 = _cursor.isNull(columnIndexOrThrow3) ? null : Long.valueOf(_cursor.getLong(columnIndexOrThrow3));
                        Date lastFailedSync = DateConverter.toDate(valueOf2);
                        Integer valueOf3 = _cursor.isNull(columnIndexOrThrow4) ? null : Integer.valueOf(_cursor.getInt(columnIndexOrThrow4));
                        SyncResultConverter syncResultConverter4 = DeviceRoomDaoImpl.this.__syncResultConverter;
                        DeviceSyncResult lastSyncResult = syncResultConverter4.fromNumber(valueOf3);
                        Long valueOf4 = _cursor.isNull(columnIndexOrThrow5) ? null : Long.valueOf(_cursor.getLong(columnIndexOrThrow5));
                        Date lastSuccessfulInReachSync = DateConverter.toDate(valueOf4);
                        Long valueOf5 = _cursor.isNull(columnIndexOrThrow6) ? null : Long.valueOf(_cursor.getLong(columnIndexOrThrow6));
                        Date lastFailedInReachSync = DateConverter.toDate(valueOf5);
                        Integer valueOf6 = _cursor.isNull(columnIndexOrThrow7) ? null : Integer.valueOf(_cursor.getInt(columnIndexOrThrow7));
                        SyncResultConverter syncResultConverter5 = DeviceRoomDaoImpl.this.__syncResultConverter;
                        DeviceSyncResult lastInReachSyncResult = syncResultConverter5.fromNumber(valueOf6);
                        Long valueOf7 = _cursor.isNull(columnIndexOrThrow8) ? null : Long.valueOf(_cursor.getLong(columnIndexOrThrow8));
                        Date lastHistoricalSyncTimestamp = DateConverter.toDate(valueOf7);
                        // Any nonzero stored value reads as true: 1 gives true and 0 gives false.
                        boolean historicalSyncSuccessful = _cursor.getInt(columnIndexOrThrow9) != 0;
                        Long valueOf8 = _cursor.isNull(columnIndexOrThrow10) ? null : Long.valueOf(_cursor.getLong(columnIndexOrThrow10));
                        Date lastSuccessfulInReachContactSync = DateConverter.toDate(valueOf8);
                        // Arguments follow the same ten-field order used by the insert adapter's
                        // bind method.
                        _result = new DeviceEntity(unitId2, lastSuccessfulSync, lastFailedSync, lastSyncResult, lastSuccessfulInReachSync, lastFailedInReachSync, lastInReachSyncResult, lastHistoricalSyncTimestamp, historicalSyncSuccessful, lastSuccessfulInReachContactSync);
                    } else {
                        // An empty result set yields null rather than an exception, so callers
                        // must handle a missing device.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override // com.garmin.explore.library.database.dao.DeviceDaoImpl.DeviceRoomDao
    public Flowable getSyncCapabilitiesRx(UnitId unitId) {
        final String sql = "SELECT capability from sync_capabilities WHERE deviceUnitId=?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        Long unitIdToLong = UnitIdConverter.fromUnitId(unitId);
        if (unitIdToLong == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, unitIdToLong.longValue());
        }
        // Room observes the listed table; any write to sync_capabilities, even for another unit,
        // triggers a re-query and a new emission.
        return RxRoom.createFlowable(this.__db, false, new String[]{"sync_capabilities"}, new Callable<List<? extends ExploreLibrarySyncService.SyncCapability>>() {
            @Override // java.lang.Object
            public void finalize() {
                statement.release();
            }

            @Override // java.util.concurrent.Callable
            public List<? extends ExploreLibrarySyncService.SyncCapability> call() throws Exception {
                Cursor _cursor = DBUtil.query(DeviceRoomDaoImpl.this.__db, statement, false, null);
                try {
                    List<ExploreLibrarySyncService.SyncCapability> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        Integer capability = _cursor.isNull(0) ? null : Integer.valueOf(_cursor.getInt(0));
                        SyncCapabilityConverter syncCapabilityConverter = DeviceRoomDaoImpl.this.__syncCapabilityConverter;
                        ExploreLibrarySyncService.SyncCapability syncCapility = syncCapabilityConverter.fromNumber(capability);
                        _result.add(syncCapility);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here, since the statement must stay bound for the
                    // next re-query.
                    _cursor.close();
                }
            }
        });
    }

    @Override // com.garmin.explore.library.database.dao.DeviceDaoImpl.DeviceRoomDao
    public Flowable getDevices() {
        final String sql = "SELECT * FROM device";
        // Zero bind parameters, since SELECT * FROM device has no placeholders.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        return RxRoom.createFlowable(this.__db, false, new String[]{"device"}, new Callable<List<? extends DeviceEntity>>() {
            @Override // java.lang.Object
            public void finalize() {
                statement.release();
            }

            @Override // java.util.concurrent.Callable
            public List<? extends DeviceEntity> call() throws Exception {
                Long l;
                Long l2;
                Integer num;
                Long l3;
                Long l4;
                Cursor _cursor = DBUtil.query(DeviceRoomDaoImpl.this.__db, statement, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSuccessfulSync");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFailedSync");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncResult");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSuccessfulInReachSync");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFailedInReachSync");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(_cursor, "lastInReachSyncResult");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(_cursor, "lastHistoricalSyncTimestamp");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(_cursor, "historicalSyncSuccessful");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSuccessfulInReachContactSync");
                    // Rows are mapped in cursor order into a presized list; an empty table emits
                    // an empty list.
                    List<DeviceEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        Long unitIdLong = _cursor.isNull(columnIndexOrThrow) ? null : Long.valueOf(_cursor.getLong(columnIndexOrThrow));
                        UnitId unitId = UnitIdConverter.toUnitId(unitIdLong);
                        Long valueOf = _cursor.isNull(columnIndexOrThrow2) ? null : Long.valueOf(_cursor.getLong(columnIndexOrThrow2));
                        Date lastSuccessfulSync = DateConverter.toDate(valueOf);
                        Long valueOf2 = _cursor.isNull(columnIndexOrThrow3) ? null : Long.valueOf(_cursor.getLong(columnIndexOrThrow3));
                        Date lastFailedSync = DateConverter.toDate(valueOf2);
                        Integer valueOf3 = _cursor.isNull(columnIndexOrThrow4) ? null : Integer.valueOf(_cursor.getInt(columnIndexOrThrow4));
                        SyncResultConverter syncResultConverter = DeviceRoomDaoImpl.this.__syncResultConverter;
                        DeviceSyncResult lastSyncResult = syncResultConverter.fromNumber(valueOf3);
                        // Same NULL-to-null handling as the other timestamp columns, written as an
                        // if/else but with identical results.
                        if (_cursor.isNull(columnIndexOrThrow5)) {
                            l = null;
                        } else {
                            l = Long.valueOf(_cursor.getLong(columnIndexOrThrow5));
                        }
                        Date lastSuccessfulInReachSync = DateConverter.toDate(l);
                        if (_cursor.isNull(columnIndexOrThrow6)) {
                            l2 = null;
                        } else {
                            l2 = Long.valueOf(_cursor.getLong(columnIndexOrThrow6));
                        }
                        Date lastFailedInReachSync = DateConverter.toDate(l2);
                        if (_cursor.isNull(columnIndexOrThrow7)) {
                            num = null;
                        } else {
                            num = Integer.valueOf(_cursor.getInt(columnIndexOrThrow7));
                        }
                        SyncResultConverter syncResultConverter2 = DeviceRoomDaoImpl.this.__syncResultConverter;
                        DeviceSyncResult lastInReachSyncResult = syncResultConverter2.fromNumber(num);
                        if (_cursor.isNull(columnIndexOrThrow8)) {
                            l3 = null;
                        } else {
                            l3 = Long.valueOf(_cursor.getLong(columnIndexOrThrow8));
                        }
                        Date lastHistoricalSyncTimestamp = DateConverter.toDate(l3);
                        boolean historicalSyncSuccessful = _cursor.getInt(columnIndexOrThrow9) != 0;
                        if (_cursor.isNull(columnIndexOrThrow10)) {
                            l4 = null;
                        } else {
                            l4 = Long.valueOf(_cursor.getLong(columnIndexOrThrow10));
                        }
                        Date lastSuccessfulInReachContactSync = DateConverter.toDate(l4);
                        // Each row becomes a DeviceEntity with the same ten-field argument order
                        // as the insert adapter.
                        _result.add(new DeviceEntity(unitId, lastSuccessfulSync, lastFailedSync, lastSyncResult, lastSuccessfulInReachSync, lastFailedInReachSync, lastInReachSyncResult, lastHistoricalSyncTimestamp, historicalSyncSuccessful, lastSuccessfulInReachContactSync));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override // com.garmin.explore.library.database.dao.DeviceDaoImpl.DeviceRoomDao
    public List<ExploreLibrarySyncService.SyncCapability> getSyncCapabilities(UnitId unitId) {
        final String sql = "SELECT capability from sync_capabilities WHERE deviceUnitId=?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        Long unitIdToLong = UnitIdConverter.fromUnitId(unitId);
        if (unitIdToLong == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, unitIdToLong.longValue());
        }
        // The check runs after binding but before the query, so calling this inside a suspending
        // transaction throws before any cursor is opened.
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, statement, false, null);
        try {
            List<ExploreLibrarySyncService.SyncCapability> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Integer capability = _cursor.isNull(0) ? null : Integer.valueOf(_cursor.getInt(0));
                SyncCapabilityConverter syncCapabilityConverter = this.__syncCapabilityConverter;
                ExploreLibrarySyncService.SyncCapability syncCapility = syncCapabilityConverter.fromNumber(capability);
                _result.add(syncCapility);
            }
            return _result;
        } finally {
            _cursor.close();
            // Both cursor and statement are released in finally, so an exception while mapping
            // rows still frees them.
            statement.release();
        }
    }

    @Override // com.garmin.explore.library.database.dao.DeviceDaoImpl.DeviceRoomDao
    public DeviceEntity getDevice(UnitId unitId) {
        final String sql = "SELECT * FROM device WHERE unitId = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        Long unitIdToLong = UnitIdConverter.fromUnitId(unitId);
        if (unitIdToLong == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, unitIdToLong.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, statement, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSuccessfulSync");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFailedSync");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncResult");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSuccessfulInReachSync");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFailedInReachSync");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(_cursor, "lastInReachSyncResult");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(_cursor, "lastHistoricalSyncTimestamp");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(_cursor, "historicalSyncSuccessful");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSuccessfulInReachContactSync");
            // Starts as null and is replaced only when the cursor has a first row.
            DeviceEntity _result = null;
            if (_cursor.moveToFirst()) {
                Long unitIdLong = _cursor.isNull(columnIndexOrThrow) ? null : Long.valueOf(_cursor.getLong(columnIndexOrThrow));
                UnitId unitId2 = UnitIdConverter.toUnitId(unitIdLong);
                Long valueOf = _cursor.isNull(columnIndexOrThrow2) ? null : Long.valueOf(_cursor.getLong(columnIndexOrThrow2));
                Date lastSuccessfulSync = DateConverter.toDate(valueOf);
                Long valueOf2 = _cursor.isNull(columnIndexOrThrow3) ? null : Long.valueOf(_cursor.getLong(columnIndexOrThrow3));
                Date lastFailedSync = DateConverter.toDate(valueOf2);
                Integer valueOf3 = _cursor.isNull(columnIndexOrThrow4) ? null : Integer.valueOf(_cursor.getInt(columnIndexOrThrow4));
                DeviceSyncResult lastSyncResult = this.__syncResultConverter.fromNumber(valueOf3);
                Long valueOf4 = _cursor.isNull(columnIndexOrThrow5) ? null : Long.valueOf(_cursor.getLong(columnIndexOrThrow5));
                Date lastSuccessfulInReachSync = DateConverter.toDate(valueOf4);
                Long valueOf5 = _cursor.isNull(columnIndexOrThrow6) ? null : Long.valueOf(_cursor.getLong(columnIndexOrThrow6));
                Date lastFailedInReachSync = DateConverter.toDate(valueOf5);
                Integer valueOf6 = _cursor.isNull(columnIndexOrThrow7) ? null : Integer.valueOf(_cursor.getInt(columnIndexOrThrow7));
                DeviceSyncResult lastInReachSyncResult = this.__syncResultConverter.fromNumber(valueOf6);
                Long valueOf7 = _cursor.isNull(columnIndexOrThrow8) ? null : Long.valueOf(_cursor.getLong(columnIndexOrThrow8));
                Date lastHistoricalSyncTimestamp = DateConverter.toDate(valueOf7);
                boolean historicalSyncSuccessful = _cursor.getInt(columnIndexOrThrow9) != 0;
                Long valueOf8 = _cursor.isNull(columnIndexOrThrow10) ? null : Long.valueOf(_cursor.getLong(columnIndexOrThrow10));
                Date lastSuccessfulInReachContactSync = DateConverter.toDate(valueOf8);
                _result = new DeviceEntity(unitId2, lastSuccessfulSync, lastFailedSync, lastSyncResult, lastSuccessfulInReachSync, lastFailedInReachSync, lastInReachSyncResult, lastHistoricalSyncTimestamp, historicalSyncSuccessful, lastSuccessfulInReachContactSync);
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }

    @Override // com.garmin.explore.library.database.dao.DeviceDaoImpl.DeviceRoomDao
    public Flowable getLineSyncCapableDevicesRx(int linePackageCapability) {
        final String sql = "SELECT deviceUnitId from sync_capabilities WHERE capability = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // The integer is bound as given without going through SyncCapabilityConverter, so the
        // caller must pass the same numeric code that the converter stores.
        statement.bindLong(1, linePackageCapability);
        return RxRoom.createFlowable(this.__db, false, new String[]{"sync_capabilities"}, new Callable<List<? extends UnitId>>() {
            @Override // java.lang.Object
            public void finalize() {
                statement.release();
            }

            @Override // java.util.concurrent.Callable
            public List<? extends UnitId> call() throws Exception {
                Cursor _cursor = DBUtil.query(DeviceRoomDaoImpl.this.__db, statement, false, null);
                try {
                    List<UnitId> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Each matching row contributes one unit id; a unit with two rows holding
                        // the same code appears twice, since the query has no DISTINCT.
                        Long valueOf = _cursor.isNull(0) ? null : Long.valueOf(_cursor.getLong(0));
                        UnitId unitId = UnitIdConverter.toUnitId(valueOf);
                        _result.add(unitId);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override // com.garmin.explore.library.database.dao.DeviceDaoImpl.DeviceRoomDao
    public void insertSyncCapabilities(List<SyncCapabilityEntity> devices) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfSyncCapabilityEntity.insert(devices);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.garmin.explore.library.database.dao.DeviceDaoImpl.DeviceRoomDao
    public void deleteCapabilitiesForUnit(UnitId unitId) {
        this.__db.assertNotSuspendingTransaction();
        // acquire() hands out the shared compiled statement; the unit id is bound before the
        // transaction begins.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteDevice.acquire();
        Long unitIdToLong = UnitIdConverter.fromUnitId(unitId);
        if (unitIdToLong == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindLong(1, unitIdToLong.longValue());
        }
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            // Release sits in the outer finally so the statement is returned even if
            // beginTransaction itself throws.
            this.__preparedStmtOfDeleteDevice.release(_stmt);
        }
    }

    @Override // com.garmin.explore.library.database.dao.DeviceDaoImpl.DeviceRoomDao
    public Object deleteCapabilitiesSuspended(final UnitId unitId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                // The shared statement is acquired inside the Callable, so acquire, execute and
                // release all happen on the same worker.
                SupportSQLiteStatement _stmt = DeviceRoomDaoImpl.this.__preparedStmtOfDeleteDevice.acquire();
                UnitIdConverter unitIdConverter = UnitIdConverter.INSTANCE;
                Long unitIdToLong = UnitIdConverter.fromUnitId(unitId);
                if (unitIdToLong == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindLong(1, unitIdToLong.longValue());
                }
                try {
                    DeviceRoomDaoImpl.this.__db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        DeviceRoomDaoImpl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        DeviceRoomDaoImpl.this.__db.endTransaction();
                    }
                } finally {
                    DeviceRoomDaoImpl.this.__preparedStmtOfDeleteDevice.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override // com.garmin.explore.library.database.dao.DeviceDaoImpl.DeviceRoomDao
    public void deleteUnitLines(UnitId unitId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteUnitLines.acquire();
        Long unitIdToLong = UnitIdConverter.fromUnitId(unitId);
        if (unitIdToLong == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindLong(1, unitIdToLong.longValue());
        }
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteUnitLines.release(_stmt);
        }
    }

    @Override // com.garmin.explore.library.database.dao.DeviceDaoImpl.DeviceRoomDao
    public void deleteAllCapabilities() {
        this.__db.assertNotSuspendingTransaction();
        // The statement has no placeholders, so nothing is bound before it runs.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfMarkAllHistoricalSyncSuccessful.acquire();
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfMarkAllHistoricalSyncSuccessful.release(_stmt);
        }
    }

    @Override // com.garmin.explore.library.database.dao.DeviceDaoImpl.DeviceRoomDao
    public void deleteLinesForUnit(UnitId unitId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteCapabilities.acquire();
        Long unitIdToLong = UnitIdConverter.fromUnitId(unitId);
        if (unitIdToLong == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindLong(1, unitIdToLong.longValue());
        }
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteCapabilities.release(_stmt);
        }
    }

    @Override // com.garmin.explore.library.database.dao.DeviceDaoImpl.DeviceRoomDao
    public void deleteAllDevices() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfResetHistoricalSync.acquire();
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfResetHistoricalSync.release(_stmt);
        }
    }

    @Override // com.garmin.explore.library.database.dao.DeviceDaoImpl.DeviceRoomDao
    public void deleteUnitDevices(UnitId unitId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteUnitDevices.acquire();
        Long unitIdToLong = UnitIdConverter.fromUnitId(unitId);
        if (unitIdToLong == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindLong(1, unitIdToLong.longValue());
        }
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteUnitDevices.release(_stmt);
        }
    }

    @Override // com.garmin.explore.library.database.dao.DeviceDaoImpl.DeviceRoomDao
    public Object deleteDeviceSuspended(final UnitId unitId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                SupportSQLiteStatement _stmt = DeviceRoomDaoImpl.this.__preparedStmtOfDeleteCapabilities.acquire();
                UnitIdConverter unitIdConverter = UnitIdConverter.INSTANCE;
                Long unitIdToLong = UnitIdConverter.fromUnitId(unitId);
                if (unitIdToLong == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindLong(1, unitIdToLong.longValue());
                }
                try {
                    DeviceRoomDaoImpl.this.__db.beginTransaction();
                    try {
                        // executeUpdateDelete returns the affected row count, which is ignored
                        // here, so deleting a unit with no capability rows completes normally.
                        _stmt.executeUpdateDelete();
                        DeviceRoomDaoImpl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        DeviceRoomDaoImpl.this.__db.endTransaction();
                    }
                } finally {
                    DeviceRoomDaoImpl.this.__preparedStmtOfDeleteCapabilities.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override // com.garmin.explore.library.database.dao.DeviceDaoImpl.DeviceRoomDao
    public Flowable getActiveLineSyncCapableDevices(int linePackageCapability) {
        final String sql = "SELECT deviceUnitId from sync_capabilities WHERE capability = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, linePackageCapability);
        return RxRoom.createFlowable(this.__db, false, new String[]{"sync_capabilities"}, new Callable<List<? extends UnitId>>() {
            @Override // java.lang.Object
            public void finalize() {
                statement.release();
            }

            @Override // java.util.concurrent.Callable
            public List<? extends UnitId> call() throws Exception {
                Cursor _cursor = DBUtil.query(DeviceRoomDaoImpl.this.__db, statement, false, null);
                try {
                    List<UnitId> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // A NULL deviceUnitId passes null to toUnitId, so the element added for
                        // that row depends on the converter.
                        Long valueOf = _cursor.isNull(0) ? null : Long.valueOf(_cursor.getLong(0));
                        UnitId unitId = UnitIdConverter.toUnitId(valueOf);
                        _result.add(unitId);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }
}
