/*
 * Implements RealtimePointDao with Room over the realtime_points table, whose twelve columns hold
 * point and line UUIDs, the device UnitId, latitude and longitude, a timestamp and optional
 * altitude, course, speed, accuracy and GPS fix values. UUIDs, UnitIds and Dates pass through
 * UuidConverter, UnitIdConverter and DateConverter, and a null from any converter is bound as SQL
 * NULL. The two insertion adapters differ only in conflict policy: insert upserts one point, while
 * insertAll aborts the whole batch on a conflict. All calls block the caller except
 * deleteByDeviceUnitIdSuspend, which runs through CoroutinesRoom; each write sits in a transaction
 * that rolls back if it throws.
 */
package com.garmin.explore.activeline.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.device.UnitId;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UnitIdConverter;
import com.garmin.explore.database.common.UuidConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class RealtimePointDao_Impl implements RealtimePointDao {
    public final RoomDatabase __db;
    /**
     * Blocking-path DELETE by device; the suspend path holds its own statement with the same SQL,
     * so the two never hand out the same cached statement.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByDeviceUnitId;
    public final SharedSQLiteStatement __preparedStmtOfDeleteByDeviceUnitIdSuspend;
    public final SharedSQLiteStatement __preparedStmtOfDeleteByLineUuid;
    /**
     * OR ABORT adapter, used only by insertAll.
     */
    public final EntityInsertionAdapter<RealtimeTrackingPointEntity> __insertionAdapterOfRealtimeTrackingPointEntity;
    /**
     * OR REPLACE adapter, used only by insert.
     */
    public final EntityInsertionAdapter<RealtimeTrackingPointEntity> __replaceAdapterOfRealtimeTrackingPointEntity;

    public RealtimePointDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRealtimeTrackingPointEntity = new EntityInsertionAdapter<RealtimeTrackingPointEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT: a row that violates a unique or primary-key constraint makes the
                // statement throw instead of overwriting, and insertAll's transaction then rolls
                // back every point of the batch.
                return "INSERT OR ABORT INTO `realtime_points` (`pointUuid`,`lineUuid`,`deviceUnitId`,`positionLat`,`positionLon`,`timestamp`,`altitude`,`course`,`speed`,`verticalAccuracy`,`horizontalAccuracy`,`gpsFixType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RealtimeTrackingPointEntity value) {
                // Parameters follow the column list: 1 pointUuid, 2 lineUuid, 3 deviceUnitId, 4
                // and 5 position, 6 timestamp, 7 to 12 the optional measurements; a bind index out
                // of step with that list stores values in the wrong columns.
                String _tmp = UuidConverter.INSTANCE.uuidToString(value.getPointUuid());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
                String _tmp_2 = UuidConverter.INSTANCE.uuidToString(value.getLineUuid());
                if (_tmp_2 == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp_2);
                }
                Long _tmp_3 = UnitIdConverter.INSTANCE.fromUnitId(value.getDeviceUnitId());
                if (_tmp_3 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp_3.longValue());
                }
                // Latitude and longitude are primitives and always bound, so these columns never
                // receive NULL from this adapter.
                stmt.bindDouble(4, value.getPositionLat());
                stmt.bindDouble(5, value.getPositionLon());
                // The timestamp is stored as the Long from DateConverter.toMillis, or NULL when it
                // returns null.
                Long _tmp_4 = DateConverter.INSTANCE.toMillis(value.getTimestamp());
                if (_tmp_4 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, _tmp_4.longValue());
                }
                // Each optional Double is bound as NULL when absent, so a missing altitude stays
                // distinguishable from 0.0.
                if (value.getAltitude() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindDouble(7, value.getAltitude().doubleValue());
                }
                if (value.getCourse() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindDouble(8, value.getCourse().doubleValue());
                }
                if (value.getSpeed() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindDouble(9, value.getSpeed().doubleValue());
                }
                if (value.getVerticalAccuracy() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindDouble(10, value.getVerticalAccuracy().doubleValue());
                }
                if (value.getHorizontalAccuracy() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindDouble(11, value.getHorizontalAccuracy().doubleValue());
                }
                if (value.getGpsFixType() == null) {
                    stmt.bindNull(12);
                } else {
                    // The fix type is widened to long for binding; for example, Integer 3 is
                    // stored as 3.
                    stmt.bindLong(12, (long) value.getGpsFixType().intValue());
                }
            }
        };
        this.__replaceAdapterOfRealtimeTrackingPointEntity = new EntityInsertionAdapter<RealtimeTrackingPointEntity>(__db) {
            @Override
            public String createQuery() {
                // Same twelve columns as the abort adapter; only the conflict clause differs, so a
                // point clashing with a stored row replaces it.
                return "INSERT OR REPLACE INTO `realtime_points` (`pointUuid`,`lineUuid`,`deviceUnitId`,`positionLat`,`positionLon`,`timestamp`,`altitude`,`course`,`speed`,`verticalAccuracy`,`horizontalAccuracy`,`gpsFixType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RealtimeTrackingPointEntity value) {
                // Binding mirrors the abort adapter exactly; a column change has to be made in
                // both bind methods and in getByLineUuid.
                String _tmp = UuidConverter.INSTANCE.uuidToString(value.getPointUuid());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
                String _tmp_2 = UuidConverter.INSTANCE.uuidToString(value.getLineUuid());
                if (_tmp_2 == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp_2);
                }
                Long _tmp_3 = UnitIdConverter.INSTANCE.fromUnitId(value.getDeviceUnitId());
                if (_tmp_3 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp_3.longValue());
                }
                stmt.bindDouble(4, value.getPositionLat());
                stmt.bindDouble(5, value.getPositionLon());
                Long _tmp_4 = DateConverter.INSTANCE.toMillis(value.getTimestamp());
                if (_tmp_4 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, _tmp_4.longValue());
                }
                if (value.getAltitude() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindDouble(7, value.getAltitude().doubleValue());
                }
                if (value.getCourse() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindDouble(8, value.getCourse().doubleValue());
                }
                if (value.getSpeed() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindDouble(9, value.getSpeed().doubleValue());
                }
                if (value.getVerticalAccuracy() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindDouble(10, value.getVerticalAccuracy().doubleValue());
                }
                if (value.getHorizontalAccuracy() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindDouble(11, value.getHorizontalAccuracy().doubleValue());
                }
                if (value.getGpsFixType() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, (long) value.getGpsFixType().intValue());
                }
            }
        };
        this.__preparedStmtOfDeleteByLineUuid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes all points of one line.
                return "DELETE FROM realtime_points WHERE lineUuid =?";
            }
        };
        // Removes a device's points across every line, used by deleteByDeviceUnitId.
        this.__preparedStmtOfDeleteByDeviceUnitId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM realtime_points WHERE deviceUnitId =?";
            }
        };
        this.__preparedStmtOfDeleteByDeviceUnitIdSuspend = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Identical SQL to the blocking delete, kept in a separate shared statement for
                // the suspend path.
                return "DELETE FROM realtime_points WHERE deviceUnitId =?";
            }
        };
    }

    /**
     * Empty: none of the converters used here must be supplied to the Room builder.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final RealtimeTrackingPointEntity point) {
        // Room throws IllegalStateException if this blocking call comes from a coroutine context
        // inherited from a suspending transaction that this thread is not running.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Uses the replace adapter, so storing a point that clashes with a stored row
            // overwrites that row.
            this.__replaceAdapterOfRealtimeTrackingPointEntity.insert(point);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insertAll(final List<RealtimeTrackingPointEntity> points) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The abort adapter inserts the whole list inside one transaction. Example: with three
            // points where the second conflicts, the insert throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back, so none of the three is stored. An empty list
            // commits with no rows.
            this.__insertionAdapterOfRealtimeTrackingPointEntity.insert(points);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<RealtimeTrackingPointEntity> getByLineUuid(UUID lineUuid) {
        // One-shot query, released in the finally once the rows are read.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from realtime_points WHERE lineUuid =?", 1);
        String _tmp = UuidConverter.INSTANCE.uuidToString(lineUuid);
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        // Runs on the caller's thread with no transaction; DBUtil.query executes the bound
        // statement and returns a cursor.
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // SELECT * gives no fixed column order, so each index is looked up by name; a missing
            // column throws IllegalArgumentException before any row is read.
            int _cursorIndexOfPointUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "pointUuid");
            int _cursorIndexOfLineUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "lineUuid");
            int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUnitId");
            int _cursorIndexOfPositionLat = CursorUtil.getColumnIndexOrThrow(_cursor, "positionLat");
            int _cursorIndexOfPositionLon = CursorUtil.getColumnIndexOrThrow(_cursor, "positionLon");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
            int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
            int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
            int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalAccuracy");
            int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalAccuracy");
            int _cursorIndexOfGpsFixType = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFixType");
            // Sized from the row count; a line with no points yields an empty list, never null.
            List<RealtimeTrackingPointEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                java.util.UUID _tmpPointUuid = UuidConverter.INSTANCE.stringToUuid(_cursor.isNull(_cursorIndexOfPointUuid) ? null : _cursor.getString(_cursorIndexOfPointUuid));
                java.util.UUID _tmpLineUuid = UuidConverter.INSTANCE.stringToUuid(_cursor.isNull(_cursorIndexOfLineUuid) ? null : _cursor.getString(_cursorIndexOfLineUuid));
                UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(_cursor.isNull(_cursorIndexOfDeviceUnitId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfDeviceUnitId)));
                // Position columns are read as primitive doubles, matching how they are always
                // bound on insert.
                double _tmpPositionLat = _cursor.getDouble(_cursorIndexOfPositionLat);
                double _tmpPositionLon = _cursor.getDouble(_cursorIndexOfPositionLon);
                Date _tmpTimestamp = DateConverter.INSTANCE.toDate(_cursor.isNull(_cursorIndexOfTimestamp) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfTimestamp)));
                // Optional columns map NULL back to null, mirroring the NULL binding on insert.
                Double _tmpAltitude = _cursor.isNull(_cursorIndexOfAltitude) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfAltitude));
                Double _tmpCourse = _cursor.isNull(_cursorIndexOfCourse) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfCourse));
                Double _tmpSpeed = _cursor.isNull(_cursorIndexOfSpeed) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfSpeed));
                Double _tmpVerticalAccuracy = _cursor.isNull(_cursorIndexOfVerticalAccuracy) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfVerticalAccuracy));
                Double _tmpHorizontalAccuracy = _cursor.isNull(_cursorIndexOfHorizontalAccuracy) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfHorizontalAccuracy));
                // The fix type stays null unless the column holds a value.
                Integer _tmpGpsFixType = null;
                if (!_cursor.isNull(_cursorIndexOfGpsFixType)) {
                    _tmpGpsFixType = Integer.valueOf(_cursor.getInt(_cursorIndexOfGpsFixType));
                }
                // Constructor arguments are passed in the same twelve-column order used on insert.
                _result.add(new RealtimeTrackingPointEntity(_tmpPointUuid, _tmpLineUuid, _tmpDeviceUnitId, _tmpPositionLat, _tmpPositionLon, _tmpTimestamp, _tmpAltitude, _tmpCourse, _tmpSpeed, _tmpVerticalAccuracy, _tmpHorizontalAccuracy, _tmpGpsFixType));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteByLineUuid(UUID uuid) {
        this.__db.assertNotSuspendingTransaction();
        // Acquires the cached statement, or a new one if it is in use; the outer finally releases
        // it even when the delete throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByLineUuid.acquire();
        String _tmp = UuidConverter.INSTANCE.uuidToString(uuid);
        if (_tmp == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, _tmp);
        }
        try {
            this.__db.beginTransaction();
            try {
                // The row count from executeUpdateDelete is dropped, so callers learn nothing
                // about how many points were deleted.
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteByLineUuid.release(_stmt);
        }
    }

    @Override
    public void deleteByDeviceUnitId(UnitId deviceUnitId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByDeviceUnitId.acquire();
        // A null conversion binds NULL, which '=' never matches, so nothing is deleted in that
        // case.
        Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(deviceUnitId);
        if (_tmp == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindLong(1, _tmp.longValue());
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
            this.__preparedStmtOfDeleteByDeviceUnitId.release(_stmt);
        }
    }

    @Override
    public Object deleteByDeviceUnitIdSuspend(UnitId deviceUnitId, Continuation<? super Unit> $completion) {
        // Copied to a final local so the anonymous Callable can capture it.
        final UnitId unitId = deviceUnitId;
        // true makes Room run the callable on its transaction dispatcher rather than the query
        // dispatcher, suspending the caller until it returns; the transaction itself is opened
        // inside the callable.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement _stmt = RealtimePointDao_Impl.this.__preparedStmtOfDeleteByDeviceUnitIdSuspend.acquire();
                Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(unitId);
                if (_tmp == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindLong(1, _tmp.longValue());
                }
                // result is set only after a successful commit; if the delete throws, the
                // exception propagates through the coroutine instead.
                Unit result;
                try {
                    RealtimePointDao_Impl.this.__db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        RealtimePointDao_Impl.this.__db.setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        RealtimePointDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    // Returned to the shared statement even when the transaction fails.
                    RealtimePointDao_Impl.this.__preparedStmtOfDeleteByDeviceUnitIdSuspend.release(_stmt);
                }
                return result;
            }
        }, $completion);
    }
}
