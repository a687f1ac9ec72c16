/*
 * Implements ActiveLineSettingsDao with Room on the active_lines_settings table, which holds a
 * deviceUnitId column and a syncActiveLines integer flag. Each UnitId becomes a Long through
 * UnitIdConverter and is bound as SQL NULL when that yields null. Insert and delete block the
 * caller inside a transaction, getSyncActiveLines suspends through CoroutinesRoom, and both
 * Flowable methods re-query whenever Room invalidates the table. Flags are written as 1 or 0 and
 * read back as true for any nonzero value.
 */
package com.garmin.explore.activeline.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.device.UnitId;

import com.garmin.explore.database.common.UnitIdConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import io.reactivex.Flowable;

public final class ActiveLineSettingsDao_Impl implements ActiveLineSettingsDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<ActiveLineSettingsEntity> __insertionAdapterOfActiveLineSettingsEntity;
    /**
     * Reusable compiled DELETE: acquire hands out the cached statement when it is free or a new
     * one otherwise, and each use must release it.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByDeviceUnitId;

    public ActiveLineSettingsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfActiveLineSettingsEntity = new EntityInsertionAdapter<ActiveLineSettingsEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE: a row violating a unique or primary-key constraint removes the old
                // row first, so insert acts as an upsert instead of throwing.
                return "INSERT OR REPLACE INTO `active_lines_settings` (`deviceUnitId`,`syncActiveLines`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ActiveLineSettingsEntity value) {
                Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(value.getDeviceUnitId());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, _tmp.longValue());
                }
                stmt.bindLong(2, value.getSyncActiveLines() ? 1L : 0L);
            }
        };
        this.__preparedStmtOfDeleteByDeviceUnitId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE from active_lines_settings WHERE deviceUnitId=?";
            }
        };
    }

    /**
     * Empty: no converter instance has to be handed to the Room builder, because UnitIdConverter
     * is reached through its INSTANCE.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final ActiveLineSettingsEntity settings) {
        // Room throws IllegalStateException if this blocking call comes from a coroutine context
        // inherited from a suspending transaction that this thread is not running.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfActiveLineSettingsEntity.insert(settings);
            // Skipped if the insert throws, so endTransaction in the finally rolls back and the
            // table is left unchanged.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Object getSyncActiveLines(UnitId unitId, Continuation<? super Boolean> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT syncActiveLines from active_lines_settings WHERE deviceUnitId=?", 1);
        // A null conversion binds NULL, which '=' never matches, so the lookup then finds no row.
        Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(unitId);
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, _tmp.longValue());
        }
        // false runs the query on Room's query dispatcher without a transaction and resumes the
        // coroutine with the result; the cancellation signal lets a cancelled coroutine interrupt
        // the query.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Cursor _cursor = DBUtil.query(ActiveLineSettingsDao_Impl.this.__db, _statement, false, null);
                try {
                    // Only the first row is read, and the result stays null when no row matches or
                    // the column is NULL. Example: stored 1 gives true, stored 0 gives false.
                    Boolean _result = null;
                    if (_cursor.moveToFirst()) {
                        Integer _tmp = null;
                        if (!_cursor.isNull(0)) {
                            _tmp = Integer.valueOf(_cursor.getInt(0));
                        }
                        if (_tmp != null) {
                            _result = Boolean.valueOf(_tmp.intValue() != 0);
                        }
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Flowable observeSyncActiveLines(UnitId unitId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT syncActiveLines from active_lines_settings WHERE deviceUnitId=?", 1);
        Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(unitId);
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, _tmp.longValue());
        }
        // Re-runs call() on subscription and each time Room reports a change to
        // active_lines_settings, emitting a fresh list every time.
        return RxRoom.createFlowable(this.__db, false, new String[]{"active_lines_settings"}, new Callable<List<Boolean>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<Boolean> call() throws Exception {
                Cursor _cursor = DBUtil.query(ActiveLineSettingsDao_Impl.this.__db, _statement, false, null);
                try {
                    // One element per matching row: an unknown device emits an empty list, and a
                    // NULL column a null element. Example: one row holding 1 emits [true].
                    List<Boolean> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        Boolean _tmpBool = null;
                        Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = Integer.valueOf(_cursor.getInt(0));
                        }
                        if (_tmp != null) {
                            _tmpBool = Boolean.valueOf(_tmp.intValue() != 0);
                        }
                        _result.add(_tmpBool);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public void deleteByDeviceUnitId(UnitId unitId) {
        this.__db.assertNotSuspendingTransaction();
        // The parameter is bound before the transaction; the outer finally returns the shared
        // statement even if the delete or the transaction fails.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByDeviceUnitId.acquire();
        Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(unitId);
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
    public Flowable getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT deviceUnitId, syncActiveLines from active_lines_settings", 0);
        return RxRoom.createFlowable(this.__db, false, new String[]{"active_lines_settings"}, new Callable<List<UnitIdSyncActiveLines>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<UnitIdSyncActiveLines> call() throws Exception {
                Cursor _cursor = DBUtil.query(ActiveLineSettingsDao_Impl.this.__db, _statement, false, null);
                try {
                    List<UnitIdSyncActiveLines> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Columns are read by position, 0 for deviceUnitId and 1 for
                        // syncActiveLines, matching the SELECT order, so changing that list means
                        // changing these indexes.
                        UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(_cursor.isNull(0) ? null : Long.valueOf(_cursor.getLong(0)));
                        boolean _tmpSyncActiveLines = false;
                        // Any nonzero value reads as true, for example 2 as well as 1; 0 reads as
                        // false.
                        if (_cursor.getInt(1) != 0) {
                            _tmpSyncActiveLines = true;
                        }
                        _result.add(new UnitIdSyncActiveLines(_tmpDeviceUnitId, _tmpSyncActiveLines));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }
}
