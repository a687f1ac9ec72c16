/*
 * Keeps a table of recently used waypoint symbols and reads back the newest ones. Inserts go
 * through one INSERT OR REPLACE adapter, exposed both as an RxJava Completable and as a suspend
 * function. Reads run SELECT ... ORDER BY id DESC LIMIT ? either once, as an RxJava Single, or
 * repeatedly, as a Flow that re-queries when the table changes. Both read paths build each
 * RecentWaypointSymbol from its id and rawSymbol columns.
 */
package com.garmin.explore.library.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.library.entity.RecentWaypointSymbol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import kotlin.Unit;

import io.reactivex.Single;
import io.reactivex.Completable;

public final class RecentWaypointSymbolDaoImpl implements WaypointSymbolDaoImpl.RoomWaypointSymbolDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<RecentWaypointSymbol> insertionAdapter;

    public RecentWaypointSymbolDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<RecentWaypointSymbol>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an entry id of 0 into NULL; for an INTEGER PRIMARY KEY column
                // SQLite then assigns the next id, while a nonzero id replaces the row holding
                // that id.
                return "INSERT OR REPLACE INTO `recent_waypoint_symbols` (`id`,`rawSymbol`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RecentWaypointSymbol entity) {
                statement.bindLong(1, entity.getEntryId());
                statement.bindLong(2, entity.getRawSymbol());
            }
        };
    }

    // This DAO needs no type converter classes.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Completable insertRecentSymbol(final RecentWaypointSymbol entry) {
        // Nothing is written when this method returns: the insert runs each time the Completable
        // is subscribed, on whatever scheduler the subscriber uses.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(entry);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
        });
    }

    @Override
    public Object insertRecentSymbolSuspend(final RecentWaypointSymbol entry,
            Continuation<? super Unit> continuation) {
        // true asks Room to run the callable on its transaction dispatcher; the caller suspends
        // until the insert commits or throws.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(entry);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Single<List<RecentWaypointSymbol>> getRecentSymbols(int limit) {
        // Highest id comes first, so with ids 1 to 7 and limit 3 the list holds ids 7, 6, 5. Fewer
        // rows than the limit are all returned, and in SQLite a negative limit means no limit.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM recent_waypoint_symbols ORDER BY id DESC LIMIT ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        final Callable<List<RecentWaypointSymbol>> _callable = new Callable<List<RecentWaypointSymbol>>() {
            @Override
            public List<RecentWaypointSymbol> call() {
                // No transaction and no cancellation signal: each subscription runs one plain
                // read.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfRawSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "rawSymbol");
                    final List<RecentWaypointSymbol> _result = new ArrayList<RecentWaypointSymbol>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final int _tmpRawSymbol;
                        _tmpRawSymbol = _cursor.getInt(_cursorIndexOfRawSymbol);
                        final RecentWaypointSymbol _item = new RecentWaypointSymbol(_tmpId,_tmpRawSymbol);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The bound query is kept for every subscription and is released only when this
            // callable is finalized, not at the end of call().
            @Override
            public void finalize() {
                _statement.release();
            }
        };
        // createSingle runs the callable on subscription and emits the list, which is empty rather
        // than null when the table has no rows.
        return RxRoom.createSingle(_callable);
    }

    @Override
    public Flow<List<RecentWaypointSymbol>> observeRecentSymbols(int limit) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM recent_waypoint_symbols ORDER BY id DESC LIMIT ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        final Callable<List<RecentWaypointSymbol>> _callable = new Callable<List<RecentWaypointSymbol>>() {
            @Override
            public List<RecentWaypointSymbol> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfRawSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "rawSymbol");
                    final List<RecentWaypointSymbol> _result = new ArrayList<RecentWaypointSymbol>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final int _tmpRawSymbol;
                        _tmpRawSymbol = _cursor.getInt(_cursorIndexOfRawSymbol);
                        final RecentWaypointSymbol _item = new RecentWaypointSymbol(_tmpId,_tmpRawSymbol);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        };
        // The Flow re-runs the callable whenever Room sees the recent_waypoint_symbols table
        // invalidated, so each insert above produces a fresh list; false means the query is not
        // wrapped in a transaction.
        return CoroutinesRoom.createFlow(database, false, new String[] {"recent_waypoint_symbols"}, _callable);
    }
}
