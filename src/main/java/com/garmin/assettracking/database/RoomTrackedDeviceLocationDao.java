/*
 * Persists and reads device location rows in the SQLite table tracked_device_location through one
 * RoomDatabase shared by every method. Each write runs an adapter or statement inside a begin,
 * setTransactionSuccessful, endTransaction block, so a failure part way through rolls back the
 * whole batch. Methods that take a Continuation are suspend calls run through
 * CoroutinesRoom.execute, the two Flow methods re-run their query whenever the table changes, and
 * the two plain methods block the calling thread. Unit ids and Dates cross the column boundary as
 * Long values through UnitIdConverter and DateConverter, and each read builds
 * TrackedDeviceLocationEntity objects from columns looked up by name.
 */
package com.garmin.assettracking.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.device.UnitId;
import kotlin.Unit;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UnitIdConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Implementation of [TrackedDeviceLocationDao] using androidx.room.
 */
public final class RoomTrackedDeviceLocationDao implements TrackedDeviceLocationDaoImpl.TrackedDeviceLocationDao {
    /**
     * Database whose transactions, cursors and table invalidation tracking every method below goes
     * through.
     */
    public final RoomDatabase __db;

    /**
     * Inserts with ABORT on conflict, so a duplicate key throws and the transaction in insertRows
     * is rolled back rather than committed.
     */
    public final EntityInsertionAdapter<TrackedDeviceLocationEntity> __insertAdapterOfTrackedDeviceLocationEntity;

    /**
     * Same columns and binding as the aborting adapter, but with INSERT OR IGNORE; used by
     * insertRowsIgnoringConflicts.
     */
    public final EntityInsertionAdapter<TrackedDeviceLocationEntity> __insertIgnoreAdapterOfTrackedDeviceLocationEntity;

    /**
     * Deletes one row per entity, matched on rowId alone; the entity's other fields play no part
     * in which row goes.
     */
    public final EntityDeletionOrUpdateAdapter<TrackedDeviceLocationEntity> __deleteAdapterOfTrackedDeviceLocationEntity;

    /**
     * Reusable statement that deletes all rows for one unit id through its single placeholder.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByUnitStatement;

    /**
     * Reusable statement that clears the whole table; deleteAll acquires and releases it around
     * each call.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllStatement;

    /**
     * Binds an entity to the six placeholders of either insert query in the column order rowId,
     * trackedDeviceUnitId, createdTimestamp, serverTimestamp, longitude, latitude; reordering the
     * column list in createQuery means changing these indices too. Converted values that come back
     * null are bound as SQL NULL instead of being passed to bindLong, where unboxing a null Long
     * would throw.
     */
    private static void bindLocation(final androidx.sqlite.db.SupportSQLiteStatement stmt,
                                     final TrackedDeviceLocationEntity value) {
        // The insert queries wrap this value in nullif(?, 0): a rowId of 0 becomes NULL so SQLite
        // assigns the next rowid, while a rowId of 42 is stored as 42.
        stmt.bindLong(1, value.getRowId());
        final Long _tmp;
        _tmp = UnitIdConverter.INSTANCE.fromUnitId(value.getTrackedDeviceUnitId());
        if (_tmp == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindLong(2, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = DateConverter.INSTANCE.toMillis(value.getCreatedTimestamp());
        if (_tmp_1 == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindLong(3, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = DateConverter.INSTANCE.toMillis(value.getServerTimestamp());
        if (_tmp_2 == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindLong(4, _tmp_2);
        }
        // Longitude is bound before latitude to match the column list; swapping these two lines
        // would store coordinates transposed without any error.
        stmt.bindDouble(5, value.getLongitude());
        stmt.bindDouble(6, value.getLatitude());
    }

    /**
     * Creates each adapter and shared statement once, so later calls on this instance reuse them
     * instead of rebuilding their SQL.
     */
    public RoomTrackedDeviceLocationDao(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfTrackedDeviceLocationEntity = new EntityInsertionAdapter<TrackedDeviceLocationEntity>(__db) {
            @Override
            public String createQuery() {
                // Column names must match the table schema; the values for each position come from
                // bindLocation.
                return "INSERT OR ABORT INTO `tracked_device_location` (`rowId`,`trackedDeviceUnitId`,`createdTimestamp`,`serverTimestamp`,`longitude`,`latitude`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement stmt,
                                final TrackedDeviceLocationEntity value) {
                bindLocation(stmt, value);
            }
        };
        this.__insertIgnoreAdapterOfTrackedDeviceLocationEntity = new EntityInsertionAdapter<TrackedDeviceLocationEntity>(__db) {
            @Override
            public String createQuery() {
                // As the insert above, but a row that conflicts with a stored one is skipped.
                return "INSERT OR IGNORE INTO `tracked_device_location` (`rowId`,`trackedDeviceUnitId`,`createdTimestamp`,`serverTimestamp`,`longitude`,`latitude`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement stmt,
                                final TrackedDeviceLocationEntity value) {
                bindLocation(stmt, value);
            }
        };
        this.__deleteAdapterOfTrackedDeviceLocationEntity = new EntityDeletionOrUpdateAdapter<TrackedDeviceLocationEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `tracked_device_location` WHERE `rowId` = ?";
            }

            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement stmt,
                                final TrackedDeviceLocationEntity value) {
                // Only the key is bound, so an entity whose rowId is not in the table deletes
                // nothing and raises no error.
                stmt.bindLong(1, value.getRowId());
            }
        };
        this.__preparedStmtOfDeleteByUnitStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM"
                  + " tracked_device_location WHERE trackedDeviceUnitId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM tracked_device_location";
                return _query;
            }
        };
    }

    /**
     * The converters used in this class are reached directly through their INSTANCE fields rather
     * than supplied through this list.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Inserts all rows in one write transaction; if any row conflicts, the ABORT clause throws,
     * setTransactionSuccessful is never reached and endTransaction rolls back the rows already
     * inserted. Completes with Unit once the batch commits.
     */
    @Override
    public Object insertRows(final TrackedDeviceLocationEntity[] rows,
                             final Continuation<? super Unit> completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertAdapterOfTrackedDeviceLocationEntity.insert(rows);
                    // Must come before endTransaction; without it the finally block would roll the
                    // insert back even on a normal return.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, completion);
    }

    /**
     * Like insertRows, but conflicting rows are skipped, so the call commits even when some given
     * rows were not written, and the Unit result does not say which ones were dropped.
     */
    @Override
    public Object insertRowsIgnoringConflicts(final TrackedDeviceLocationEntity[] rows,
                                              final Continuation<? super Unit> completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertIgnoreAdapterOfTrackedDeviceLocationEntity.insert(rows);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, completion);
    }

    /**
     * Deletes each given entity by its rowId inside one transaction, so either every deletion
     * commits or, if one throws, none do.
     */
    @Override
    public Object deleteRows(final TrackedDeviceLocationEntity[] rows,
                             final Continuation<? super Unit> completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Binds and runs the rowId delete once for each array element.
                    __deleteAdapterOfTrackedDeviceLocationEntity.handleMultiple(rows);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, completion);
    }

    /**
     * Empties the table in one transaction using the shared delete-all statement.
     */
    @Override
    public Object deleteAll(final Continuation<? super Unit> completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Acquired before the transaction and released in the outer finally, so the shared
                // statement goes back even when the delete or the transaction fails.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllStatement.acquire();
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteAllStatement.release(_stmt);
                }
            }
        }, completion);
    }

    /**
     * Returns a Flow that runs the query for one unit id when collected and again each time
     * tracked_device_location is written, emitting the full list with the oldest createdTimestamp
     * first.
     */
    @Override
    public Flow<List<TrackedDeviceLocationEntity>> observeByUnitId(final UnitId trackedDeviceUnitId) {
        final String _sql = "\n"
          + "        SELECT * FROM tracked_device_location tdl\n"
          + "            WHERE trackedDeviceUnitId = ?\n"
          + "            ORDER BY tdl.createdTimestamp ASC\n"
          + "    ";
        // The unit id is bound once, outside the callable, so every re-run of this flow queries
        // the same unit id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final Long _tmp;
        _tmp = UnitIdConverter.INSTANCE.fromUnitId(trackedDeviceUnitId);
        // A unit id the converter maps to null is bound as NULL; since a comparison with NULL is
        // never true in SQL, such a flow emits only empty lists.
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        // The table-name array is what the flow watches; a query that also read another table
        // would need that name here to refresh on its changes.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"tracked_device_location"}, new Callable<List<TrackedDeviceLocationEntity>>() {
            @Override
            public List<TrackedDeviceLocationEntity> call() throws Exception {
                // Each emission opens a fresh cursor over the same bound statement and closes it
                // in finally, while the statement itself stays alive for the next run.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are looked up by name, so a renamed or missing column throws here
                    // instead of reading the wrong slot.
                    final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
                    final int _cursorIndexOfTrackedDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackedDeviceUnitId");
                    final int _cursorIndexOfCreatedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTimestamp");
                    final int _cursorIndexOfServerTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimestamp");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    // Presized to the cursor's row count, so 12 matching rows give capacity 12;
                    // rows are appended in cursor order, which the ORDER BY fixes.
                    final List<TrackedDeviceLocationEntity> _result = new ArrayList<TrackedDeviceLocationEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TrackedDeviceLocationEntity _item;
                        final long _tmpRowId;
                        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                        final UnitId _tmpTrackedDeviceUnitId;
                        final Long _tmp_1;
                        // Each nullable column is checked with isNull first so a stored NULL
                        // reaches the converter as a null Long rather than as whatever getLong
                        // returns for NULL.
                        if (_cursor.isNull(_cursorIndexOfTrackedDeviceUnitId)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfTrackedDeviceUnitId);
                        }
                        _tmpTrackedDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(_tmp_1);
                        final Date _tmpCreatedTimestamp;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfCreatedTimestamp)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                        }
                        _tmpCreatedTimestamp = DateConverter.INSTANCE.toDate(_tmp_2);
                        final Date _tmpServerTimestamp;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfServerTimestamp)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfServerTimestamp);
                        }
                        _tmpServerTimestamp = DateConverter.INSTANCE.toDate(_tmp_3);
                        final double _tmpLongitude;
                        // Longitude and latitude are read as primitive doubles with no NULL check.
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        // Arguments follow the entity's constructor order, which puts longitude
                        // before latitude as bindLocation does.
                        _item = new TrackedDeviceLocationEntity(_tmpRowId,_tmpTrackedDeviceUnitId,_tmpCreatedTimestamp,_tmpServerTimestamp,_tmpLongitude,_tmpLatitude);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The statement is released only when the callable is finalized, since the flow reuses
            // it for every re-query; releasing it in call's finally would break the next emission.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Suspends while reading all rows for one unit id once. This SQL has no ORDER BY, so unlike
     * observeByUnitId the row order is whatever SQLite returns.
     */
    @Override
    public Object findByTrackedDeviceUnitId(final UnitId trackedDeviceUnitId,
                                            final Continuation<? super List<TrackedDeviceLocationEntity>> completion) {
        final String _sql = "SELECT * FROM tracked_device_location WHERE trackedDeviceUnitId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final Long _tmp;
        _tmp = UnitIdConverter.INSTANCE.fromUnitId(trackedDeviceUnitId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TrackedDeviceLocationEntity>>() {
            @Override
            public List<TrackedDeviceLocationEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
                    final int _cursorIndexOfTrackedDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackedDeviceUnitId");
                    final int _cursorIndexOfCreatedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTimestamp");
                    final int _cursorIndexOfServerTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimestamp");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final List<TrackedDeviceLocationEntity> _result = new ArrayList<TrackedDeviceLocationEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TrackedDeviceLocationEntity _item;
                        final long _tmpRowId;
                        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                        final UnitId _tmpTrackedDeviceUnitId;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfTrackedDeviceUnitId)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfTrackedDeviceUnitId);
                        }
                        _tmpTrackedDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(_tmp_1);
                        final Date _tmpCreatedTimestamp;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfCreatedTimestamp)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                        }
                        _tmpCreatedTimestamp = DateConverter.INSTANCE.toDate(_tmp_2);
                        final Date _tmpServerTimestamp;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfServerTimestamp)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfServerTimestamp);
                        }
                        _tmpServerTimestamp = DateConverter.INSTANCE.toDate(_tmp_3);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        _item = new TrackedDeviceLocationEntity(_tmpRowId,_tmpTrackedDeviceUnitId,_tmpCreatedTimestamp,_tmpServerTimestamp,_tmpLongitude,_tmpLatitude);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // This statement serves a single read, so it is released right after its
                    // cursor closes.
                    _statement.release();
                }
            }
        }, completion);
    }

    /**
     * Flow over every row in the table, ordered by createdTimestamp ascending and re-emitted after
     * each change to the table; an empty table emits an empty list.
     */
    @Override
    public Flow<List<TrackedDeviceLocationEntity>> observeAll() {
        final String _sql = "\n"
          + "        SELECT * FROM tracked_device_location tdl\n"
          + "            ORDER BY tdl.createdTimestamp ASC\n"
          + "    ";
        // The query takes no arguments, so it is acquired with zero bind slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.createFlow(__db, false, new String[] {"tracked_device_location"}, new Callable<List<TrackedDeviceLocationEntity>>() {
            @Override
            public List<TrackedDeviceLocationEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
                    final int _cursorIndexOfTrackedDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackedDeviceUnitId");
                    final int _cursorIndexOfCreatedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTimestamp");
                    final int _cursorIndexOfServerTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimestamp");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final List<TrackedDeviceLocationEntity> _result = new ArrayList<TrackedDeviceLocationEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TrackedDeviceLocationEntity _item;
                        final long _tmpRowId;
                        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                        final UnitId _tmpTrackedDeviceUnitId;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfTrackedDeviceUnitId)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfTrackedDeviceUnitId);
                        }
                        _tmpTrackedDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(_tmp);
                        final Date _tmpCreatedTimestamp;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfCreatedTimestamp)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                        }
                        _tmpCreatedTimestamp = DateConverter.INSTANCE.toDate(_tmp_1);
                        final Date _tmpServerTimestamp;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfServerTimestamp)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfServerTimestamp);
                        }
                        _tmpServerTimestamp = DateConverter.INSTANCE.toDate(_tmp_2);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        _item = new TrackedDeviceLocationEntity(_tmpRowId,_tmpTrackedDeviceUnitId,_tmpCreatedTimestamp,_tmpServerTimestamp,_tmpLongitude,_tmpLatitude);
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
        });
    }

    /**
     * Blocking form of observeByUnitId: runs the same ordered query once on the calling thread and
     * returns the list directly.
     */
    @Override
    public List<TrackedDeviceLocationEntity> getByTrackedDeviceUnitId(
            final UnitId trackedDeviceUnitId) {
        final String _sql = "SELECT * FROM tracked_device_location tdl WHERE tdl.trackedDeviceUnitId = ?  ORDER BY tdl.createdTimestamp ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final Long _tmp;
        _tmp = UnitIdConverter.INSTANCE.fromUnitId(trackedDeviceUnitId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        // Throws if the current thread is inside a suspending transaction, so this blocking read
        // is kept out of coroutine transactions.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTrackedDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackedDeviceUnitId");
            final int _cursorIndexOfCreatedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTimestamp");
            final int _cursorIndexOfServerTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimestamp");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final List<TrackedDeviceLocationEntity> _result = new ArrayList<TrackedDeviceLocationEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TrackedDeviceLocationEntity _item;
                final long _tmpRowId;
                _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                final UnitId _tmpTrackedDeviceUnitId;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfTrackedDeviceUnitId)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfTrackedDeviceUnitId);
                }
                _tmpTrackedDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(_tmp_1);
                final Date _tmpCreatedTimestamp;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfCreatedTimestamp)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
                }
                _tmpCreatedTimestamp = DateConverter.INSTANCE.toDate(_tmp_2);
                final Date _tmpServerTimestamp;
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfServerTimestamp)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getLong(_cursorIndexOfServerTimestamp);
                }
                _tmpServerTimestamp = DateConverter.INSTANCE.toDate(_tmp_3);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item = new TrackedDeviceLocationEntity(_tmpRowId,_tmpTrackedDeviceUnitId,_tmpCreatedTimestamp,_tmpServerTimestamp,_tmpLongitude,_tmpLatitude);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Released after the cursor because this query is not reused.
            _statement.release();
        }
    }

    /**
     * Deletes every row whose unit id is in the list, blocking the caller. The IN clause is built
     * on each call because its length follows the list size, so this cannot be one of the shared
     * statements.
     */
    @Override
    public void deleteByUnitIds(final List<UnitId> unitIds) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM tracked_device_location WHERE trackedDeviceUnitId IN (");
        final int _inputSize = unitIds.size();
        // One placeholder per list element: three unit ids give IN (?,?,?), bound at indices 1 to
        // 3 in list order.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled for this call only and not stored.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (UnitId _item : unitIds) {
            final Long _tmp;
            _tmp = UnitIdConverter.INSTANCE.fromUnitId(_item);
            // A unit id converting to null binds NULL, which matches no row under IN; a unit id
            // listed twice just repeats a value, and its rows are deleted once.
            if (_tmp == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _tmp);
            }
            _argIndex++;
        }
        // The transaction starts only after all binding is done; a failing delete skips
        // setTransactionSuccessful, so endTransaction rolls it back.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
