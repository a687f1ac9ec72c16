/*
 * Keeps a timestamp per device unit id in device_xml_history and lets coroutine callers save it,
 * read it back, delete it for one device, or clear the table. The constructor prepares an insert
 * adapter and three reusable statements over one RoomDatabase. Each write runs on Room's
 * transaction executor, binds its arguments, and wraps the statement in begin,
 * setTransactionSuccessful and end, so a failure rolls back. queryLastSavedTimestamp reads the
 * stored value for a unit id and yields null when nothing is stored. Unit ids go through
 * UnitIdConverter before binding.
 */
package com.garmin.device.pairing.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.device.UnitId;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class DeviceXmlHistoryDaoImpl implements DeviceXmlHistoryDao.RoomDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter __insertAdapter;
    public final SharedSQLiteStatement deleteAllStatement;
    public final SharedSQLiteStatement deleteByUnitIdStatement;
    public final SharedSQLiteStatement updateTimestampStatement;

    public DeviceXmlHistoryDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertAdapter = new EntityInsertionAdapter<DeviceXmlHistoryEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // When deviceUnitId carries a unique or primary key, saving again for the same
                // device overwrites the earlier timestamp instead of adding a row.
                return "INSERT OR REPLACE INTO `device_xml_history` (`deviceUnitId`,`timestamp`) VALUES (?,?)";
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, DeviceXmlHistoryEntity deviceXmlHistoryEntity) {
                Long unitIdToLong = UnitIdConverter.INSTANCE.unitIdToLong(deviceXmlHistoryEntity.getDeviceUnitId());
                if (unitIdToLong == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, unitIdToLong.longValue());
                }
                // The timestamp is a primitive long, so it is always bound and never NULL.
                supportSQLiteStatement.bindLong(2, deviceXmlHistoryEntity.getTimestamp());
            }
        };
        this.deleteByUnitIdStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM device_xml_history where deviceUnitId = ?";
            }
        };
        this.updateTimestampStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Placeholder 1 is the new timestamp and placeholder 2 the unit id, so a caller
                // must bind them in that order.
                return "\n            UPDATE device_xml_history \n            SET timestamp = ? \n            WHERE deviceUnitId = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM device_xml_history";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object clear(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is released in the outer finally, so it returns to the pool
                // whether the delete commits or throws.
                SupportSQLiteStatement acquire = DeviceXmlHistoryDaoImpl.this.deleteAllStatement.acquire();
                try {
                    DeviceXmlHistoryDaoImpl.this.__db.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        DeviceXmlHistoryDaoImpl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        DeviceXmlHistoryDaoImpl.this.__db.endTransaction();
                    }
                } finally {
                    DeviceXmlHistoryDaoImpl.this.deleteAllStatement.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public Object insertTimestamp(DeviceXmlHistoryEntity deviceXmlHistoryEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The insert commits only when setTransactionSuccessful runs; an exception inside
                // insert makes endTransaction roll it back.
                DeviceXmlHistoryDaoImpl.this.__db.beginTransaction();
                try {
                    DeviceXmlHistoryDaoImpl.this.__insertAdapter.insert(deviceXmlHistoryEntity);
                    DeviceXmlHistoryDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DeviceXmlHistoryDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteByUnitId(UnitId unitId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement acquire = DeviceXmlHistoryDaoImpl.this.deleteByUnitIdStatement.acquire();
                // A null UnitId binds NULL, which matches no row, so nothing is deleted.
                Long unitIdToLong = UnitIdConverter.INSTANCE.unitIdToLong(unitId);
                if (unitIdToLong == null) {
                    acquire.bindNull(1);
                } else {
                    acquire.bindLong(1, unitIdToLong.longValue());
                }
                try {
                    DeviceXmlHistoryDaoImpl.this.__db.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        DeviceXmlHistoryDaoImpl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        DeviceXmlHistoryDaoImpl.this.__db.endTransaction();
                    }
                } finally {
                    DeviceXmlHistoryDaoImpl.this.deleteByUnitIdStatement.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public Object queryLastSavedTimestamp(UnitId unitId, Continuation<? super Long> continuation) {
        // Binding happens here, before the read is scheduled; a null UnitId binds NULL and so
        // finds no row.
        final RoomSQLiteQuery s = RoomSQLiteQuery.acquire("\n            SELECT timestamp \n            FROM device_xml_history \n            WHERE deviceUnitId = ?", 1);
        Long unitIdToLong = UnitIdConverter.INSTANCE.unitIdToLong(unitId);
        if (unitIdToLong == null) {
            s.bindNull(1);
        } else {
            s.bindLong(1, unitIdToLong.longValue());
        }
        // false keeps this read on Room's query executor, and the cancellation signal lets a
        // cancelled coroutine stop it.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<Long>() {
            public Long call() throws Exception {
                Long l = null;
                Cursor query = DBUtil.query(DeviceXmlHistoryDaoImpl.this.__db, s, false, null);
                try {
                    // Only column 0 of the first row is read. No row, or a NULL timestamp, leaves
                    // l null, so a device that was never saved gives null, while a stored 5000
                    // comes back as 5000L.
                    if (query.moveToFirst() && !query.isNull(0)) {
                        l = Long.valueOf(query.getLong(0));
                    }
                    return l;
                } finally {
                    query.close();
                    // The query is released only after the cursor is closed, because the cursor
                    // reads from it until then.
                    s.release();
                }
            }
        }, continuation);
    }
}
