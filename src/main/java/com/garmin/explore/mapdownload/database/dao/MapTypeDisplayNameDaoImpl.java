/*
 * Stores and reads map type display names with Room. The constructor builds two statement adapters
 * that bind a MapTypeDisplayName's fields into SQL. The insert methods wrap the insertion adapter
 * in a transaction. The reads map cursor rows back into new MapTypeDisplayName objects. The Flow
 * read registers the table so Room re-runs the query after it changes, while the suspending read
 * runs it once.
 */
package com.garmin.explore.mapdownload.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import model.MapTypeDisplayName;

public final class MapTypeDisplayNameDaoImpl implements MapTypeDisplayNameDao {

    public final RoomDatabase database;
    public final EntityDeletionOrUpdateAdapter deletionAdapter;
    /**
     * Used by both insert methods, so a change to its SQL affects each of them.
     */
    public final EntityInsertionAdapter insertionAdapter;

    public MapTypeDisplayNameDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<MapTypeDisplayName>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, MapTypeDisplayName value) {
                // Placeholder 1 is type and placeholder 2 is name, matching the column order in
                // the INSERT below. A null field is bound as SQL NULL because bindString does not
                // take null.
                if (value.getType() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getType());
                }
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes a row that clashes on a unique constraint replace the existing
                // row instead of failing the whole batch.
                return "INSERT OR REPLACE INTO `map_type_display_name` (`type`,`name`) VALUES (?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<MapTypeDisplayName>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, MapTypeDisplayName value) {
                // Only type is bound because the DELETE matches on that column alone; name is
                // ignored.
                if (value.getType() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getType());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `map_type_display_name` WHERE `type` = ?";
            }
        };
    }

    /**
     * Empty because both columns map directly to String, so no type converter is needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insertAllSuspend(final List<MapTypeDisplayName> items, Continuation<? super Unit> continuation) {
        // The true flag runs the callable inside a transaction through Room's coroutine support,
        // so the caller suspends rather than blocks.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                MapTypeDisplayNameDaoImpl.this.database.beginTransaction();
                try {
                    MapTypeDisplayNameDaoImpl.this.insertionAdapter.insert(items);
                    // This is reached only after every item is inserted. If insert throws,
                    // endTransaction rolls back, so a list of three whose third item fails stores
                    // none of them.
                    MapTypeDisplayNameDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    MapTypeDisplayNameDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public void insertAll(List<MapTypeDisplayName> list) {
        // Throws when called from a context tied to a suspending Room transaction, where this
        // blocking call must not run.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Object getAllSuspend(Continuation<? super List<MapTypeDisplayName>> continuation) {
        // Taken from Room's pooled queries with zero bind arguments, and released exactly once in
        // the finally block after the single run.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM map_type_display_name", 0);
        // The false flag means no transaction is used. The cancellation signal lets Room abort the
        // query if the coroutine is cancelled.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<MapTypeDisplayName>>() {
            @Override
            public List<MapTypeDisplayName> call() {
                Cursor _cursor = DBUtil.query(MapTypeDisplayNameDaoImpl.this.database, acquire, false, null);
                try {
                    // Columns are resolved by name before the loop, so the order of SELECT * does
                    // not matter. A missing column throws.
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    // The list is presized to the row count, so 4 rows give capacity 4. An empty
                    // table yields an empty list, not null.
                    List<MapTypeDisplayName> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // isNull is checked first so that stored NULLs become null fields.
                        String _tmpType = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
                        String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                        _result.add(new MapTypeDisplayName(_tmpType, _tmpName));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<MapTypeDisplayName>> getAll() {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("\n        select *\n        from map_type_display_name\n        ", 0);
        // Room re-runs call and emits a new list whenever map_type_display_name is invalidated,
        // for example after insertAll.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"map_type_display_name"}, new Callable<List<MapTypeDisplayName>>() {
            // Every emission reuses the query, so it is released only when this callable is
            // finalized, not after each run.
            @Override
            public void finalize() {
                acquire.release();
            }

            @Override
            public List<MapTypeDisplayName> call() {
                Cursor _cursor = DBUtil.query(MapTypeDisplayNameDaoImpl.this.database, acquire, false, null);
                try {
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    List<MapTypeDisplayName> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpType = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
                        String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                        _result.add(new MapTypeDisplayName(_tmpType, _tmpName));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }
}
