/*
 * Reports whether any row in the point or line table uses a given coordinate system. It offers
 * this as an RxJava Observable that runs again whenever either table changes, or as a coroutine
 * suspend call. Both methods build the same two-placeholder query and bind the mapped
 * coordinate-system id to both placeholders. They then turn the single result column into a
 * Boolean. The observable releases its statement only when its callable is finalized, because Room
 * may run that callable many times; the suspend call releases it after its one run.
 */
package com.garmin.explore.library.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;

import app.library.entity.CoordinateSystemMapper;

import com.garmin.explore.library.datastore.DbCoordinateSystem;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import io.reactivex.Observable;

public final class CoordinateSystemUsageDaoImpl implements CoordinateSystemDaoImpl.RoomCoordinateSystemDao {

    public final RoomDatabase database;

    public CoordinateSystemUsageDaoImpl(final RoomDatabase database) {
        this.database = database;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Observable<Boolean> observeCoordinateSystem(final DbCoordinateSystem coordinateSystem) {
        // COALESCE turns a NULL OR into 0, so the query yields 1 when a match exists and 0
        // otherwise. With no matching point and one matching line, NULL OR 1 gives 1; with
        // neither, NULL OR NULL gives NULL, which becomes 0.
        final String _sql = "\n            SELECT COALESCE(\n                (SELECT 1 FROM point WHERE coordinateSystem = ? LIMIT 1) OR \n                    (SELECT 1 FROM line WHERE coordinateSystem = ? LIMIT 1),0)";
        // The count 2 matches the two placeholders, one for each subquery.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // If the mapper returns null, NULL is bound, and `coordinateSystem = NULL` matches no row,
        // so the query yields 0.
        final Integer _temp = CoordinateSystemMapper.toId(coordinateSystem);
        if (_temp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, _temp.intValue());
        }
        // The same id is bound a second time for the line subquery's placeholder.
        final Integer _temp_1 = CoordinateSystemMapper.toId(coordinateSystem);
        if (_temp_1 == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindLong(2, _temp_1.intValue());
        }
        // Room re-runs the callable and emits again whenever the point or line table is
        // invalidated, so both names must be listed here.
        return RxRoom.createObservable(database, false, new String[] {"point", "line"}, new Callable<Boolean>() {
            @Override
            public void finalize() {
                // The statement is reused on every re-run, so it can only be released once the
                // callable itself is gone.
                _statement.release();
            }

            @Override
            public Boolean call() throws Exception {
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
                        // Any nonzero value becomes true: 1 gives true and 0 gives false.
                        _result = _tmp == null ? null : _tmp != 0;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public Object hasDataForCoordinateSystemSuspend(
        final DbCoordinateSystem coordinateSystem,
        final Continuation $completion
    ) {
        final String _sql = "\n            SELECT COALESCE(\n                (SELECT 1 FROM point WHERE coordinateSystem = ? LIMIT 1) OR \n                    (SELECT 1 FROM line WHERE coordinateSystem = ? LIMIT 1),0)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        final Integer _temp = CoordinateSystemMapper.toId(coordinateSystem);
        if (_temp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, _temp.intValue());
        }
        final Integer _temp_1 = CoordinateSystemMapper.toId(coordinateSystem);
        if (_temp_1 == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindLong(2, _temp_1.intValue());
        }
        // The signal lets a cancelled coroutine interrupt the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // CoroutinesRoom runs the callable once, off the calling thread, and resumes $completion
        // with the Boolean.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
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
                        _result = _tmp == null ? null : _tmp != 0;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The callable runs only once, so the statement is released right after the
                    // cursor closes.
                    _statement.release();
                }
            }
        }, $completion);
    }
}
