/*
 * Keeps one sync start time per unit id in the `sync_history` table and saves, reads or deletes it
 * through suspending calls that each take a Continuation. Unit ids are stored as Long values from
 * UnitIdConverter and dates as Long values from DateConverter.toMillis, and reads apply the
 * reverse conversions. Both writes run on the transaction executor inside an explicit transaction.
 * The read binds its query on the caller's thread, then runs it outside a transaction with a
 * cancellation signal.
 */
package com.garmin.explore.database.inreach.messages.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UnitIdConverter;
import com.garmin.explore.database.inreach.messages.tables.InReachSyncHistoryEntity;

import app.device.UnitId;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class InReachMessageSyncHistoryDaoRoomImpl implements InReachMessageSyncHistoryDaoImpl.SyncHistoryRoomDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<InReachSyncHistoryEntity> __insertionAdapterOfInReachSyncHistoryEntity;
    /**
     * Shared compiled delete-by-unit statement; deleteSyncHistory acquires it and always releases
     * it when done.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteSyncHistory;

    public InReachMessageSyncHistoryDaoRoomImpl(RoomDatabase database) {
        super();
        this.__db = database;
        this.__insertionAdapterOfInReachSyncHistoryEntity = new EntityInsertionAdapter<InReachSyncHistoryEntity>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE swaps out a row that conflicts on a constraint instead of rejecting
                // the insert, so saving again overwrites rather than fails.
                return "INSERT OR REPLACE INTO `sync_history` (`unit_id`,`message_sync_start`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final InReachSyncHistoryEntity entity) {
                // A unit id or date that converts to null is bound as SQL NULL in its column.
                final Long tmp_unit_id = UnitIdConverter.fromUnitId(entity.getUnitId());
                if (tmp_unit_id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, tmp_unit_id);
                }
                final Long tmp_message_sync_start = DateConverter.toMillis(entity.getMessageSyncStart());
                if (tmp_message_sync_start == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, tmp_message_sync_start);
                }
            }
        };
        this.__preparedStmtOfDeleteSyncHistory = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM sync_history WHERE unit_id = ?";
            }
        };
    }

    /**
     * Returns an empty list: this DAO needs no converter instances supplied from outside, since
     * both converters are called statically.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insertSyncHistory(final InReachSyncHistoryEntity inReachSyncHistoryEntity,
            final Continuation<? super Unit> arg1) {
        // The true flag runs the insert on the transaction executor, wrapped in its own
        // begin/commit so a failure rolls it back.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                InReachMessageSyncHistoryDaoRoomImpl.this.__db.beginTransaction();
                try {
                    InReachMessageSyncHistoryDaoRoomImpl.this.__insertionAdapterOfInReachSyncHistoryEntity.insert(inReachSyncHistoryEntity);
                    InReachMessageSyncHistoryDaoRoomImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    InReachMessageSyncHistoryDaoRoomImpl.this.__db.endTransaction();
                }
            }
        }, arg1);
    }

    @Override
    public Object deleteSyncHistory(final UnitId unitId, final Continuation<? super Unit> arg2) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The outer finally returns the shared statement even if the delete throws, and it
                // runs only after the transaction has ended.
                SupportSQLiteStatement _stmt = InReachMessageSyncHistoryDaoRoomImpl.this.__preparedStmtOfDeleteSyncHistory.acquire();
                final Long tmp_unit_id = UnitIdConverter.fromUnitId(unitId);
                if (tmp_unit_id == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindLong(1, tmp_unit_id);
                }
                try {
                    InReachMessageSyncHistoryDaoRoomImpl.this.__db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        InReachMessageSyncHistoryDaoRoomImpl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        InReachMessageSyncHistoryDaoRoomImpl.this.__db.endTransaction();
                    }
                } finally {
                    InReachMessageSyncHistoryDaoRoomImpl.this.__preparedStmtOfDeleteSyncHistory.release(_stmt);
                }
            }
        }, arg2);
    }

    @Override
    public Object getSyncHistory(final UnitId unitId, final Continuation<? super InReachSyncHistoryEntity> arg2) {
        final String _sql = "SELECT * FROM sync_history WHERE unit_id = ?";
        // The pooled query is acquired and bound before execute, on the caller's thread; the
        // callable only runs it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        final Long tmp_unit_id = UnitIdConverter.fromUnitId(unitId);
        if (tmp_unit_id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, tmp_unit_id);
        }
        // Passed to execute so that cancelling the calling coroutine can abort a query still
        // running.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag marks a plain read that does not go through the transaction executor.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<InReachSyncHistoryEntity>() {
            @Override
            public InReachSyncHistoryEntity call() {
                final Cursor _cursor = DBUtil.query(InReachMessageSyncHistoryDaoRoomImpl.this.__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
                    final int _cursorIndexOfMessageSyncStart = CursorUtil.getColumnIndexOrThrow(_cursor, "message_sync_start");
                    final InReachSyncHistoryEntity _result;
                    // Only the first row is read; when no row has this unit id the result is null.
                    if(_cursor.moveToFirst()) {
                        final UnitId _tmpUnitId;
                        final Long _tmp_unit_id = _cursor.isNull(_cursorIndexOfUnitId) ? null : _cursor.getLong(_cursorIndexOfUnitId);
                        _tmpUnitId = UnitIdConverter.toUnitId(_tmp_unit_id);
                        final Date _tmpMessageSyncStart;
                        final Long _tmp_message_sync_start = _cursor.isNull(_cursorIndexOfMessageSyncStart) ? null : _cursor.getLong(_cursorIndexOfMessageSyncStart);
                        _tmpMessageSyncStart = DateConverter.toDate(_tmp_message_sync_start);
                        _result = new InReachSyncHistoryEntity(_tmpUnitId, _tmpMessageSyncStart);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the query goes back to the pool, on both normal
                    // and exceptional exit.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, arg2);
    }
}
