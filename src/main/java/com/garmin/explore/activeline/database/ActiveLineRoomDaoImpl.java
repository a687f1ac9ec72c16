/*
 * Maps rows of the active_line table to ActiveLineDbImpl objects and back, and serves them as
 * blocking reads, suspend calls, coroutine Flows and RxJava Flowables over one RoomDatabase.
 * Writes go through the insertion adapter, which uses INSERT OR REPLACE over all eight columns, or
 * through the deletion adapter, which finds a row by DEVICE_UNIT_ID and TYPE. Both adapters bind
 * through the shared type converter and the device, UUID and date converters. Every read decodes
 * its cursor the same way: column indexes are looked up by name once, then each row is rebuilt
 * with NULL checks on the nullable columns. Observable queries keep their bound statement for the
 * life of the stream and release it only when the callable is finalized, while one-shot queries
 * release it in a finally block.
 */
package com.garmin.explore.activeline.database;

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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UuidConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements the Room DAO interface nested in ActiveLineDaoImpl. One instance owns its write
 * adapters and its type converter, so it must be built with the same database it later queries.
 */
public final class ActiveLineRoomDaoImpl implements ActiveLineDaoImpl.ActiveLineRoomDao {

  /**
   * Database that every query and transaction here runs against. The anonymous callables reach it
   * through the static getDatabase accessor rather than the field.
   */
  public final RoomDatabase database;

  /**
   * Writes whole entities with INSERT OR REPLACE, so a row that conflicts on a unique or primary
   * key is overwritten rather than raising a constraint error.
   */
  public final EntityInsertionAdapter<ActiveLineDbImpl> insertionAdapter;

  /**
   * Deletes entities matched only by device unit id and type. Every other column of the passed
   * entity is ignored when picking the row.
   */
  public final EntityDeletionOrUpdateAdapter<ActiveLineDbImpl> deletionAdapter;

  /**
   * Reusable parameterless statement that empties the entire active_line table, with no WHERE
   * clause.
   */
  public final SharedSQLiteStatement deleteAllStatement;

  /**
   * Builds the three write statements against the given database. The typeConverter field
   * initializer has already run before this constructor body, so the adapters find the converter
   * ready when they bind.
   */
  public ActiveLineRoomDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<ActiveLineDbImpl>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order here fixes the bind indexes below: 1 TYPE, 2 DEVICE_UNIT_ID, 3
        // LINE_UUID, 4 EDIT_DATE, 5 POINT_COUNT, 6 SPORT, 7 SUB_SPORT and 8 NAVIGATION_ITEM_NAME.
        // Reordering one side without the other would write values into the wrong columns.
        return "INSERT OR REPLACE INTO `active_line` (`TYPE`,`DEVICE_UNIT_ID`,`LINE_UUID`,`EDIT_DATE`,`POINT_COUNT`,`SPORT`,`SUB_SPORT`,`NAVIGATION_ITEM_NAME`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ActiveLineDbImpl entity) {
        // The type is stored as an Integer code. A null code from the converter is bound as SQL
        // NULL instead of being unboxed, which would throw a NullPointerException.
        Integer typeValue = getTypeConverter(ActiveLineRoomDaoImpl.this).toDbValue(entity.getType());
        if (typeValue == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, typeValue.intValue());
        }
        // The device object is flattened to a primitive long unit id, so column 2 is always bound
        // as a number and never as NULL.
        ActiveLineDbImpl.DeviceUnitIdConverter deviceUnitIdConverter = ActiveLineDbImpl.DeviceUnitIdConverter.INSTANCE;
        long unitId = ActiveLineDbImpl.DeviceUnitIdConverter.toUnitId(entity.getDevice());
        statement.bindLong(2, unitId);
        UuidConverter uuidConverter = UuidConverter.INSTANCE;
        // Line UUIDs are stored as text. If the converter returns null, the column gets SQL NULL
        // rather than a string.
        String string = UuidConverter.uuidToString(entity.getLineUuid());
        if (string == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, string);
        }
        DateConverter dateConverter = DateConverter.INSTANCE;
        // Edit dates are stored as epoch milliseconds in a Long. A null result maps to SQL NULL,
        // so an entity without a date can still be inserted.
        Long lMillis = DateConverter.toMillis(entity.getEditDate());
        if (lMillis == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, lMillis);
        }
        // Point count, sport and sub-sport come from primitive getters, so they are bound directly
        // with no null branch.
        statement.bindLong(5, entity.getPointCount());
        statement.bindLong(6, entity.getSport());
        statement.bindLong(7, entity.getSubSport());
        // The navigation item name is the only plain nullable String column, so it needs its own
        // NULL branch; bindString on null would throw.
        if (entity.getNavigationItemName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getNavigationItemName());
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ActiveLineDbImpl>(__db) {
      @Override
      public String createQuery() {
        // Only the two key columns appear here, so the bind indexes are 1 DEVICE_UNIT_ID and then
        // 2 TYPE. This is the reverse of their order in the insert statement, and the bind method
        // below must follow this order.
        return "DELETE FROM `active_line` WHERE `DEVICE_UNIT_ID` = ? AND `TYPE` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ActiveLineDbImpl entity) {
        ActiveLineDbImpl.DeviceUnitIdConverter deviceUnitIdConverter = ActiveLineDbImpl.DeviceUnitIdConverter.INSTANCE;
        long unitId = ActiveLineDbImpl.DeviceUnitIdConverter.toUnitId(entity.getDevice());
        statement.bindLong(1, unitId);
        // The type code is converted the same way as on insert, so a stored row and its delete key
        // agree. A null code binds NULL, and TYPE = NULL matches no row, so nothing is deleted.
        Integer typeValue = getTypeConverter(ActiveLineRoomDaoImpl.this).toDbValue(entity.getType());
        if (typeValue == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, typeValue.intValue());
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The statement has no parameters, so the shared instance can be executed as it is on each
        // use.
        return "DELETE FROM active_line";
      }
    };
  }

  @Override
  public Object insertSuspend(final List<ActiveLineDbImpl> lines,
      Continuation<? super Unit> $completion) {
    // Opens a suspending transaction and runs saveAllDefault inside it, so the interface's default
    // insert logic commits or rolls back as one unit. The transaction's continuation is passed on
    // so that inner suspend calls run within the transaction's context.
    return RoomDatabaseKt.withTransaction(database, (transactionContinuation) -> saveAllDefault(lines, (Continuation) transactionContinuation), $completion);
  }

  @Override
  public void deleteLines(final List<ActiveLineDbImpl> lines) {
    // Throws if this blocking call is made from a thread inside a suspending transaction, which
    // Room does not allow for blocking DAO calls.
    database.assertNotSuspendingTransaction();
    // Blocking batch delete in one transaction. If any delete throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every delete in the batch.
    database.beginTransaction();
    try {
      // Runs the keyed delete once per entity. An entity with no matching row deletes nothing and
      // does not fail, and an empty list leaves the table unchanged.
      deletionAdapter.handleMultiple(lines);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Flow<List<ActiveLineDbImpl>> flowAll() {
    // Cold Flow over the full table. It re-runs this query each time Room reports a change to
    // active_line and emits a fresh list each time.
    final String _sql = "SELECT * FROM active_line";
    // Acquired once with zero arguments and shared by every re-run of the callable. For that
    // reason it is not released after each query but only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the read is not wrapped in a transaction. The table array tells the invalidation
    // tracker which table changes should trigger a re-query.
    return CoroutinesRoom.createFlow(database, false, new String[]{"active_line"}, new Callable<List<ActiveLineDbImpl>>() {
      @Override
      public List<ActiveLineDbImpl> call() throws Exception {
        // A new cursor is opened for each emission and closed in the finally block, so a failure
        // while decoding a row still frees it.
        final Cursor _cursor = DBUtil.query(getDatabase(ActiveLineRoomDaoImpl.this), _statement, false, null);
        try {
          // Column indexes are resolved by name once per query, not per row. A missing column
          // throws IllegalArgumentException instead of silently reading the wrong data.
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
          final int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_UNIT_ID");
          final int _cursorIndexOfLineUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_UUID");
          final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EDIT_DATE");
          final int _cursorIndexOfPointCount = CursorUtil.getColumnIndexOrThrow(_cursor, "POINT_COUNT");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "SPORT");
          final int _cursorIndexOfSubSport = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_SPORT");
          final int _cursorIndexOfNavigationItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAVIGATION_ITEM_NAME");
          // The list is sized from the row count, so an empty table yields an empty list and never
          // null.
          final List<ActiveLineDbImpl> _result = new ArrayList<ActiveLineDbImpl>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ActiveLineDbImpl _item;
            final Integer _tmp;
            // TYPE is read through a nullable Integer, so a NULL column reaches the converter as
            // null rather than as 0.
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfType);
            }
            final ActiveLine.Type _tmpType = getTypeConverter(ActiveLineRoomDaoImpl.this).fromDbValue(_tmp);
            final ActiveLine.ActiveLineDevice _tmpDevice;
            final long _tmpDeviceUnitId;
            // DEVICE_UNIT_ID is read as a primitive with no NULL check, matching the insert, which
            // always binds a number there.
            _tmpDeviceUnitId = _cursor.getLong(_cursorIndexOfDeviceUnitId);
            _tmpDevice = ActiveLineDbImpl.DeviceUnitIdConverter.fromUnitId(_tmpDeviceUnitId);
            final UUID _tmpLineUuid;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLineUuid)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfLineUuid);
            }
            // The UUID text is parsed back through the same converter used on insert. A NULL
            // column passes null to it.
            _tmpLineUuid = UuidConverter.stringToUuid(_tmp_1);
            final Date _tmpEditDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfEditDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfEditDate);
            }
            // The millisecond value is turned back into a Date, mirroring the conversion done on
            // insert.
            _tmpEditDate = DateConverter.toDate(_tmp_2);
            final int _tmpPointCount;
            _tmpPointCount = _cursor.getInt(_cursorIndexOfPointCount);
            final int _tmpSport;
            _tmpSport = _cursor.getInt(_cursorIndexOfSport);
            final int _tmpSubSport;
            _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
            final String _tmpNavigationItemName;
            if (_cursor.isNull(_cursorIndexOfNavigationItemName)) {
              _tmpNavigationItemName = null;
            } else {
              _tmpNavigationItemName = _cursor.getString(_cursorIndexOfNavigationItemName);
            }
            // The constructor argument order must match the eight column reads above. A swap of
            // the two int sport fields, for example, would not be caught by the compiler.
            _item = new ActiveLineDbImpl(_tmpType,_tmpDevice,_tmpLineUuid,_tmpEditDate,_tmpPointCount,_tmpSport,_tmpSubSport,_tmpNavigationItemName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Runs when the callable is garbage-collected, after the Flow can no longer re-query, and
        // returns the shared statement to its pool.
        _statement.release();
      }
    });
  }

  @Override
  public io.reactivex.Flowable observeAll() {
    final String _sql = "SELECT * FROM active_line";
    // Has the same shared-statement lifetime as flowAll: the query is reused for every re-emission
    // and freed only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(database, false, new String[]{"active_line"}, new Callable<List<ActiveLineDbImpl>>() {
      @Override
      public List<ActiveLineDbImpl> call() throws Exception {
        // Each emission opens its own cursor against the kept statement and closes it before
        // returning the list.
        final Cursor _cursor = DBUtil.query(getDatabase(ActiveLineRoomDaoImpl.this), _statement, false, null);
        try {
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
          final int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_UNIT_ID");
          final int _cursorIndexOfLineUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_UUID");
          final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EDIT_DATE");
          final int _cursorIndexOfPointCount = CursorUtil.getColumnIndexOrThrow(_cursor, "POINT_COUNT");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "SPORT");
          final int _cursorIndexOfSubSport = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_SPORT");
          final int _cursorIndexOfNavigationItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAVIGATION_ITEM_NAME");
          // Each re-query builds a new list, so subscribers never see a list that a later emission
          // changes.
          final List<ActiveLineDbImpl> _result = new ArrayList<ActiveLineDbImpl>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ActiveLineDbImpl _item;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfType);
            }
            // Goes through the static accessor because this code runs inside an anonymous class;
            // it reads the same converter instance as the DAO field.
            final ActiveLine.Type _tmpType = getTypeConverter(ActiveLineRoomDaoImpl.this).fromDbValue(_tmp);
            final ActiveLine.ActiveLineDevice _tmpDevice;
            final long _tmpDeviceUnitId;
            _tmpDeviceUnitId = _cursor.getLong(_cursorIndexOfDeviceUnitId);
            _tmpDevice = ActiveLineDbImpl.DeviceUnitIdConverter.fromUnitId(_tmpDeviceUnitId);
            final UUID _tmpLineUuid;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLineUuid)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfLineUuid);
            }
            _tmpLineUuid = UuidConverter.stringToUuid(_tmp_1);
            final Date _tmpEditDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfEditDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfEditDate);
            }
            _tmpEditDate = DateConverter.toDate(_tmp_2);
            final int _tmpPointCount;
            _tmpPointCount = _cursor.getInt(_cursorIndexOfPointCount);
            final int _tmpSport;
            _tmpSport = _cursor.getInt(_cursorIndexOfSport);
            final int _tmpSubSport;
            _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
            final String _tmpNavigationItemName;
            if (_cursor.isNull(_cursorIndexOfNavigationItemName)) {
              _tmpNavigationItemName = null;
            } else {
              _tmpNavigationItemName = _cursor.getString(_cursorIndexOfNavigationItemName);
            }
            // Builds one immutable snapshot row per cursor position; the cursor is already
            // positioned by moveToNext.
            _item = new ActiveLineDbImpl(_tmpType,_tmpDevice,_tmpLineUuid,_tmpEditDate,_tmpPointCount,_tmpSport,_tmpSubSport,_tmpNavigationItemName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releasing here rather than after each call keeps the bound statement valid for every
        // re-emission while subscribers remain.
        _statement.release();
      }
    });
  }

  @Override
  public Object upsertLines(final List<ActiveLineDbImpl> lines,
      Continuation<? super Unit> $completion) {
    // Suspend upsert of a batch. CoroutinesRoom.execute moves the work off the caller's thread
    // with inTransaction set to true, and the callable also opens an explicit transaction, so
    // either the whole list is written or, if one insert throws, none of it is.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        getDatabase(ActiveLineRoomDaoImpl.this).beginTransaction();
        try {
          // Each entity is bound and executed with INSERT OR REPLACE. An empty list performs no
          // writes but still commits an empty transaction.
          getInsertionAdapter(ActiveLineRoomDaoImpl.this).insert(lines);
          getDatabase(ActiveLineRoomDaoImpl.this).setTransactionSuccessful();
          // Unit.INSTANCE is the Kotlin no-value result that the continuation expects; it is
          // returned before the finally block ends the transaction.
          return Unit.INSTANCE;
        } finally {
          // Ends the transaction whether or not the inserts succeeded. Without the success flag
          // set above, this rolls the batch back.
          getDatabase(ActiveLineRoomDaoImpl.this).endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public List<ActiveLineDbImpl> getAll() {
    // Blocking read of every row. Unlike the streams, the statement is used only once, so it is
    // released in the same finally block that closes the cursor.
    final String _sql = "SELECT * FROM active_line";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if called from a thread inside a suspending transaction, so blocking reads cannot be
    // mixed into a coroutine transaction.
    database.assertNotSuspendingTransaction();
    // Runs synchronously on the caller's thread with no cancellation signal, so it should not be
    // called from the main thread.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
      final int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_UNIT_ID");
      final int _cursorIndexOfLineUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_UUID");
      final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EDIT_DATE");
      final int _cursorIndexOfPointCount = CursorUtil.getColumnIndexOrThrow(_cursor, "POINT_COUNT");
      final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "SPORT");
      final int _cursorIndexOfSubSport = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_SPORT");
      final int _cursorIndexOfNavigationItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAVIGATION_ITEM_NAME");
      final List<ActiveLineDbImpl> _result = new ArrayList<ActiveLineDbImpl>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ActiveLineDbImpl _item;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfType);
        }
        // Uses the field directly, while the anonymous callables use getTypeConverter. Both read
        // the same converter instance.
        final ActiveLine.Type _tmpType = typeConverter.fromDbValue(_tmp);
        final ActiveLine.ActiveLineDevice _tmpDevice;
        final long _tmpDeviceUnitId;
        _tmpDeviceUnitId = _cursor.getLong(_cursorIndexOfDeviceUnitId);
        _tmpDevice = ActiveLineDbImpl.DeviceUnitIdConverter.fromUnitId(_tmpDeviceUnitId);
        final UUID _tmpLineUuid;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLineUuid)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfLineUuid);
        }
        _tmpLineUuid = UuidConverter.stringToUuid(_tmp_1);
        final Date _tmpEditDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfEditDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfEditDate);
        }
        _tmpEditDate = DateConverter.toDate(_tmp_2);
        final int _tmpPointCount;
        _tmpPointCount = _cursor.getInt(_cursorIndexOfPointCount);
        final int _tmpSport;
        _tmpSport = _cursor.getInt(_cursorIndexOfSport);
        final int _tmpSubSport;
        _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
        final String _tmpNavigationItemName;
        if (_cursor.isNull(_cursorIndexOfNavigationItemName)) {
          _tmpNavigationItemName = null;
        } else {
          _tmpNavigationItemName = _cursor.getString(_cursorIndexOfNavigationItemName);
        }
        // Rows are added in cursor order. There is no ORDER BY, so callers should not depend on
        // any particular order.
        _item = new ActiveLineDbImpl(_tmpType,_tmpDevice,_tmpLineUuid,_tmpEditDate,_tmpPointCount,_tmpSport,_tmpSubSport,_tmpNavigationItemName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor is closed; this is safe because no later call reuses this
      // statement.
      _statement.release();
    }
  }

  @Override
  public Object loadAll(Continuation<? super List<ActiveLineDbImpl>> $completion) {
    // Suspend one-shot read of the whole table, returning the same row mapping as getAll.
    final String _sql = "SELECT * FROM active_line";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cancellation signal lets cancelling the calling coroutine abort a query that is still
    // running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false keeps the read outside a transaction, and the continuation resumes with the list once
    // the callable finishes.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<ActiveLineDbImpl>>() {
      @Override
      public List<ActiveLineDbImpl> call() throws Exception {
        // The database is reached through the accessor because this code runs inside an anonymous
        // Callable.
        final Cursor _cursor = DBUtil.query(getDatabase(ActiveLineRoomDaoImpl.this), _statement, false, null);
        try {
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
          final int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_UNIT_ID");
          final int _cursorIndexOfLineUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_UUID");
          final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EDIT_DATE");
          final int _cursorIndexOfPointCount = CursorUtil.getColumnIndexOrThrow(_cursor, "POINT_COUNT");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "SPORT");
          final int _cursorIndexOfSubSport = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_SPORT");
          final int _cursorIndexOfNavigationItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAVIGATION_ITEM_NAME");
          final List<ActiveLineDbImpl> _result = new ArrayList<ActiveLineDbImpl>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ActiveLineDbImpl _item;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfType);
            }
            final ActiveLine.Type _tmpType = getTypeConverter(ActiveLineRoomDaoImpl.this).fromDbValue(_tmp);
            final ActiveLine.ActiveLineDevice _tmpDevice;
            final long _tmpDeviceUnitId;
            _tmpDeviceUnitId = _cursor.getLong(_cursorIndexOfDeviceUnitId);
            _tmpDevice = ActiveLineDbImpl.DeviceUnitIdConverter.fromUnitId(_tmpDeviceUnitId);
            final UUID _tmpLineUuid;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLineUuid)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfLineUuid);
            }
            _tmpLineUuid = UuidConverter.stringToUuid(_tmp_1);
            final Date _tmpEditDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfEditDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfEditDate);
            }
            _tmpEditDate = DateConverter.toDate(_tmp_2);
            final int _tmpPointCount;
            _tmpPointCount = _cursor.getInt(_cursorIndexOfPointCount);
            final int _tmpSport;
            _tmpSport = _cursor.getInt(_cursorIndexOfSport);
            final int _tmpSubSport;
            _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
            final String _tmpNavigationItemName;
            if (_cursor.isNull(_cursorIndexOfNavigationItemName)) {
              _tmpNavigationItemName = null;
            } else {
              _tmpNavigationItemName = _cursor.getString(_cursorIndexOfNavigationItemName);
            }
            _item = new ActiveLineDbImpl(_tmpType,_tmpDevice,_tmpLineUuid,_tmpEditDate,_tmpPointCount,_tmpSport,_tmpSubSport,_tmpNavigationItemName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released inside the callable because it runs only once; there is no re-query that
          // would need the statement later.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public io.reactivex.Flowable observeByTypes(final List<Integer> types) {
    // Builds a Flowable of rows whose TYPE code is in the given list. The SQL is assembled at call
    // time with one placeholder per element, so types [1, 4] give "TYPE IN (?,?)", with 1 bound at
    // index 1 and 4 at index 2.
    final StringBuilder _sb = StringUtil.newStringBuilder();
    _sb.append("SELECT * FROM active_line WHERE TYPE IN (");
    final int _inputSize = types.size();
    // For an empty list no placeholders are added, which leaves "IN ()". SQLite accepts this, and
    // it matches no row.
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    // The 0 counts the fixed parameters outside the IN list, of which this query has none, so the
    // total equals the list size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding follows list order. A null element binds NULL, which equals nothing in SQL, so it
    // adds no matches, and a duplicate just repeats a value.
    for (Integer _item : types) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      // The index moves forward once per element so that each value fills the next placeholder,
      // from 1 up to the list size.
      _argIndex++;
    }
    // The stream re-emits after any change to active_line, even one that touched no row of the
    // requested types, so subscribers can receive equal lists again.
    return RxRoom.createFlowable(database, false, new String[]{"active_line"}, new Callable<List<ActiveLineDbImpl>>() {
      @Override
      public List<ActiveLineDbImpl> call() throws Exception {
        // Each emission re-queries with the values bound once above; changing the type filter
        // means calling this method again.
        final Cursor _cursor = DBUtil.query(getDatabase(ActiveLineRoomDaoImpl.this), _statement, false, null);
        try {
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
          final int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_UNIT_ID");
          final int _cursorIndexOfLineUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_UUID");
          final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EDIT_DATE");
          final int _cursorIndexOfPointCount = CursorUtil.getColumnIndexOrThrow(_cursor, "POINT_COUNT");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "SPORT");
          final int _cursorIndexOfSubSport = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_SPORT");
          final int _cursorIndexOfNavigationItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAVIGATION_ITEM_NAME");
          final List<ActiveLineDbImpl> _result = new ArrayList<ActiveLineDbImpl>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ActiveLineDbImpl _item_1;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfType);
            }
            final ActiveLine.Type _tmpType = getTypeConverter(ActiveLineRoomDaoImpl.this).fromDbValue(_tmp);
            final ActiveLine.ActiveLineDevice _tmpDevice;
            final long _tmpDeviceUnitId;
            _tmpDeviceUnitId = _cursor.getLong(_cursorIndexOfDeviceUnitId);
            _tmpDevice = ActiveLineDbImpl.DeviceUnitIdConverter.fromUnitId(_tmpDeviceUnitId);
            final UUID _tmpLineUuid;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLineUuid)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfLineUuid);
            }
            _tmpLineUuid = UuidConverter.stringToUuid(_tmp_1);
            final Date _tmpEditDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfEditDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfEditDate);
            }
            _tmpEditDate = DateConverter.toDate(_tmp_2);
            final int _tmpPointCount;
            _tmpPointCount = _cursor.getInt(_cursorIndexOfPointCount);
            final int _tmpSport;
            _tmpSport = _cursor.getInt(_cursorIndexOfSport);
            final int _tmpSubSport;
            _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
            final String _tmpNavigationItemName;
            if (_cursor.isNull(_cursorIndexOfNavigationItemName)) {
              _tmpNavigationItemName = null;
            } else {
              _tmpNavigationItemName = _cursor.getString(_cursorIndexOfNavigationItemName);
            }
            _item_1 = new ActiveLineDbImpl(_tmpType,_tmpDevice,_tmpLineUuid,_tmpEditDate,_tmpPointCount,_tmpSport,_tmpSubSport,_tmpNavigationItemName);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Frees the statement built for this particular type list once the Flowable's callable is
        // collected.
        _statement.release();
      }
    });
  }

  @Override
  public io.reactivex.Flowable observeByUuid(final UUID uuid) {
    // Single-row lookup by the UUID's text form. LIMIT 1 keeps the emitted list at size 0 or 1,
    // and an absent row emits an empty list rather than nothing.
    final String _sql = "SELECT * FROM active_line WHERE LINE_UUID = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = UuidConverter.uuidToString(uuid);
    // If the converter returns null, NULL is bound. LINE_UUID = NULL matches no row, so the stream
    // then emits only empty lists.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // Re-emits on every change to active_line, so the current row, or its disappearance as an
    // empty list, reaches subscribers.
    return RxRoom.createFlowable(database, false, new String[]{"active_line"}, new Callable<List<ActiveLineDbImpl>>() {
      @Override
      public List<ActiveLineDbImpl> call() throws Exception {
        final Cursor _cursor = DBUtil.query(getDatabase(ActiveLineRoomDaoImpl.this), _statement, false, null);
        try {
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
          final int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_UNIT_ID");
          final int _cursorIndexOfLineUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_UUID");
          final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EDIT_DATE");
          final int _cursorIndexOfPointCount = CursorUtil.getColumnIndexOrThrow(_cursor, "POINT_COUNT");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "SPORT");
          final int _cursorIndexOfSubSport = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_SPORT");
          final int _cursorIndexOfNavigationItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAVIGATION_ITEM_NAME");
          final List<ActiveLineDbImpl> _result = new ArrayList<ActiveLineDbImpl>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ActiveLineDbImpl _item;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfType);
            }
            final ActiveLine.Type _tmpType;
            // The type column is read into _tmp_1 because _tmp already holds the bound UUID string
            // in this method.
            _tmpType = getTypeConverter(ActiveLineRoomDaoImpl.this).fromDbValue(_tmp_1);
            final ActiveLine.ActiveLineDevice _tmpDevice;
            final long _tmpDeviceUnitId;
            _tmpDeviceUnitId = _cursor.getLong(_cursorIndexOfDeviceUnitId);
            _tmpDevice = ActiveLineDbImpl.DeviceUnitIdConverter.fromUnitId(_tmpDeviceUnitId);
            final UUID _tmpLineUuid;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLineUuid)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfLineUuid);
            }
            _tmpLineUuid = UuidConverter.stringToUuid(_tmp_2);
            final Date _tmpEditDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEditDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEditDate);
            }
            _tmpEditDate = DateConverter.toDate(_tmp_3);
            final int _tmpPointCount;
            _tmpPointCount = _cursor.getInt(_cursorIndexOfPointCount);
            final int _tmpSport;
            _tmpSport = _cursor.getInt(_cursorIndexOfSport);
            final int _tmpSubSport;
            _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
            final String _tmpNavigationItemName;
            if (_cursor.isNull(_cursorIndexOfNavigationItemName)) {
              _tmpNavigationItemName = null;
            } else {
              _tmpNavigationItemName = _cursor.getString(_cursorIndexOfNavigationItemName);
            }
            _item = new ActiveLineDbImpl(_tmpType,_tmpDevice,_tmpLineUuid,_tmpEditDate,_tmpPointCount,_tmpSport,_tmpSubSport,_tmpNavigationItemName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Keeps the UUID-bound statement alive for the life of the stream and returns it to the
        // pool once the callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public List<ActiveLineDbImpl> selectByUuids(final List<UUID> uuids) {
    // Blocking read of the rows whose LINE_UUID is in the list. Two UUIDs, for example, produce
    // "IN (?,?)", bound at indexes 1 and 2.
    final StringBuilder _sb = StringUtil.newStringBuilder();
    _sb.append("SELECT * FROM active_line WHERE LINE_UUID IN (");
    final int _inputSize = uuids.size();
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Each UUID is converted to its text form before binding. A UUID that yields null binds NULL
    // and matches nothing.
    for (UUID _item : uuids) {
      final String _tmp;
      _tmp = UuidConverter.uuidToString(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex++;
    }
    // Checked after binding but before the query runs, so a misuse inside a suspending transaction
    // fails before any database access.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
      final int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_UNIT_ID");
      final int _cursorIndexOfLineUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_UUID");
      final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EDIT_DATE");
      final int _cursorIndexOfPointCount = CursorUtil.getColumnIndexOrThrow(_cursor, "POINT_COUNT");
      final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "SPORT");
      final int _cursorIndexOfSubSport = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_SPORT");
      final int _cursorIndexOfNavigationItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAVIGATION_ITEM_NAME");
      // There is no ORDER BY, so results are not in input order, and UUIDs with no stored row are
      // simply missing from the list.
      final List<ActiveLineDbImpl> _result = new ArrayList<ActiveLineDbImpl>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ActiveLineDbImpl _item_1;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfType);
        }
        // Uses the DAO's own converter field directly, since this blocking method does not run
        // inside an anonymous class.
        final ActiveLine.Type _tmpType = typeConverter.fromDbValue(_tmp_1);
        final ActiveLine.ActiveLineDevice _tmpDevice;
        final long _tmpDeviceUnitId;
        _tmpDeviceUnitId = _cursor.getLong(_cursorIndexOfDeviceUnitId);
        _tmpDevice = ActiveLineDbImpl.DeviceUnitIdConverter.fromUnitId(_tmpDeviceUnitId);
        final UUID _tmpLineUuid;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLineUuid)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfLineUuid);
        }
        _tmpLineUuid = UuidConverter.stringToUuid(_tmp_2);
        final Date _tmpEditDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEditDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfEditDate);
        }
        _tmpEditDate = DateConverter.toDate(_tmp_3);
        final int _tmpPointCount;
        _tmpPointCount = _cursor.getInt(_cursorIndexOfPointCount);
        final int _tmpSport;
        _tmpSport = _cursor.getInt(_cursorIndexOfSport);
        final int _tmpSubSport;
        _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
        final String _tmpNavigationItemName;
        if (_cursor.isNull(_cursorIndexOfNavigationItemName)) {
          _tmpNavigationItemName = null;
        } else {
          _tmpNavigationItemName = _cursor.getString(_cursorIndexOfNavigationItemName);
        }
        _item_1 = new ActiveLineDbImpl(_tmpType,_tmpDevice,_tmpLineUuid,_tmpEditDate,_tmpPointCount,_tmpSport,_tmpSubSport,_tmpNavigationItemName);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released at once because this blocking query is executed only once.
      _statement.release();
    }
  }

  @Override
  public List<ActiveLineDbImpl> selectByUuid(final UUID uuid) {
    // Blocking single-UUID lookup. LIMIT 1 means the list has at most one element, and callers
    // take the first element if it is present.
    final String _sql = "SELECT * FROM active_line WHERE LINE_UUID = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = UuidConverter.uuidToString(uuid);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // Blocking call that must not be made inside a suspending transaction; the assertion throws in
    // that case.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
      final int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_UNIT_ID");
      final int _cursorIndexOfLineUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_UUID");
      final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EDIT_DATE");
      final int _cursorIndexOfPointCount = CursorUtil.getColumnIndexOrThrow(_cursor, "POINT_COUNT");
      final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "SPORT");
      final int _cursorIndexOfSubSport = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_SPORT");
      final int _cursorIndexOfNavigationItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAVIGATION_ITEM_NAME");
      final List<ActiveLineDbImpl> _result = new ArrayList<ActiveLineDbImpl>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ActiveLineDbImpl _item;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfType);
        }
        final ActiveLine.Type _tmpType = typeConverter.fromDbValue(_tmp_1);
        final ActiveLine.ActiveLineDevice _tmpDevice;
        final long _tmpDeviceUnitId;
        _tmpDeviceUnitId = _cursor.getLong(_cursorIndexOfDeviceUnitId);
        _tmpDevice = ActiveLineDbImpl.DeviceUnitIdConverter.fromUnitId(_tmpDeviceUnitId);
        final UUID _tmpLineUuid;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLineUuid)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfLineUuid);
        }
        _tmpLineUuid = UuidConverter.stringToUuid(_tmp_2);
        final Date _tmpEditDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEditDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfEditDate);
        }
        _tmpEditDate = DateConverter.toDate(_tmp_3);
        final int _tmpPointCount;
        _tmpPointCount = _cursor.getInt(_cursorIndexOfPointCount);
        final int _tmpSport;
        _tmpSport = _cursor.getInt(_cursorIndexOfSport);
        final int _tmpSubSport;
        _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
        final String _tmpNavigationItemName;
        if (_cursor.isNull(_cursorIndexOfNavigationItemName)) {
          _tmpNavigationItemName = null;
        } else {
          _tmpNavigationItemName = _cursor.getString(_cursorIndexOfNavigationItemName);
        }
        _item = new ActiveLineDbImpl(_tmpType,_tmpDevice,_tmpLineUuid,_tmpEditDate,_tmpPointCount,_tmpSport,_tmpSubSport,_tmpNavigationItemName);
        _result.add(_item);
      }
      // Returns an empty list, not null, when no row has this UUID.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<List<ActiveLineDbImpl>> flowByUuid(final UUID uuid) {
    // Flow version of the single-UUID lookup. It re-emits after any change to active_line, so
    // collectors may see equal lists repeated.
    final String _sql = "SELECT * FROM active_line WHERE LINE_UUID = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = UuidConverter.uuidToString(uuid);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // false runs each re-query outside a transaction; only active_line changes trigger a
    // re-emission.
    return CoroutinesRoom.createFlow(database, false, new String[]{"active_line"}, new Callable<List<ActiveLineDbImpl>>() {
      @Override
      public List<ActiveLineDbImpl> call() throws Exception {
        // A new cursor is opened per emission and closed in finally, while the statement bound
        // with the UUID persists between emissions.
        final Cursor _cursor = DBUtil.query(getDatabase(ActiveLineRoomDaoImpl.this), _statement, false, null);
        try {
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
          final int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_UNIT_ID");
          final int _cursorIndexOfLineUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_UUID");
          final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EDIT_DATE");
          final int _cursorIndexOfPointCount = CursorUtil.getColumnIndexOrThrow(_cursor, "POINT_COUNT");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "SPORT");
          final int _cursorIndexOfSubSport = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_SPORT");
          final int _cursorIndexOfNavigationItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAVIGATION_ITEM_NAME");
          final List<ActiveLineDbImpl> _result = new ArrayList<ActiveLineDbImpl>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ActiveLineDbImpl _item;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfType);
            }
            final ActiveLine.Type _tmpType = getTypeConverter(ActiveLineRoomDaoImpl.this).fromDbValue(_tmp_1);
            final ActiveLine.ActiveLineDevice _tmpDevice;
            final long _tmpDeviceUnitId;
            _tmpDeviceUnitId = _cursor.getLong(_cursorIndexOfDeviceUnitId);
            _tmpDevice = ActiveLineDbImpl.DeviceUnitIdConverter.fromUnitId(_tmpDeviceUnitId);
            final UUID _tmpLineUuid;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLineUuid)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfLineUuid);
            }
            _tmpLineUuid = UuidConverter.stringToUuid(_tmp_2);
            final Date _tmpEditDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEditDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEditDate);
            }
            _tmpEditDate = DateConverter.toDate(_tmp_3);
            final int _tmpPointCount;
            _tmpPointCount = _cursor.getInt(_cursorIndexOfPointCount);
            final int _tmpSport;
            _tmpSport = _cursor.getInt(_cursorIndexOfSport);
            final int _tmpSubSport;
            _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
            final String _tmpNavigationItemName;
            if (_cursor.isNull(_cursorIndexOfNavigationItemName)) {
              _tmpNavigationItemName = null;
            } else {
              _tmpNavigationItemName = _cursor.getString(_cursorIndexOfNavigationItemName);
            }
            _item = new ActiveLineDbImpl(_tmpType,_tmpDevice,_tmpLineUuid,_tmpEditDate,_tmpPointCount,_tmpSport,_tmpSubSport,_tmpNavigationItemName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the UUID-bound statement to the pool once the Flow's callable is
        // garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public Object getPointCount(final UUID uuid, Continuation<? super Integer> $completion) {
    // Suspend lookup of POINT_COUNT alone for one line. It returns null both when no row has that
    // UUID and when the column is NULL, so the value alone does not tell the two cases apart.
    final String _sql = "SELECT POINT_COUNT FROM active_line WHERE LINE_UUID = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = UuidConverter.uuidToString(uuid);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // The signal ties the query to the calling coroutine, so cancellation can stop it while it is
    // still running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(getDatabase(ActiveLineRoomDaoImpl.this), _statement, false, null);
        try {
          final Integer _result;
          // moveToFirst is false on an empty result, which gives the no-row null. Index 0 is
          // POINT_COUNT because it is the only selected column.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              // The stored integer is boxed into the Integer result; LIMIT 1 means only the first
              // row is ever read.
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Released inside the callable because this suspend query is executed only once.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public List<ActiveLineDbImpl> findByDevicesAndTypes(final List<Long> deviceUnitIds,
      final List<Integer> typeValues) {
    // Blocking read filtered on two IN lists joined by AND, so a row must match one of the device
    // ids and also one of the type codes. If either list is empty, nothing matches.
    final StringBuilder _sb = StringUtil.newStringBuilder();
    _sb.append("SELECT * FROM active_line WHERE DEVICE_UNIT_ID IN (");
    final int _inputSize = deviceUnitIds.size();
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(") AND TYPE IN (");
    final int _inputSize_1 = typeValues.size();
    StringUtil.appendPlaceholders(_sb, _inputSize_1);
    _sb.append(")");
    final String _sql = _sb.toString();
    // The total parameter count is the sum of both list sizes. Devices [10, 20] and types [3], for
    // example, give 3 parameters.
    final int _argCount = 0 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Device ids fill indexes 1 through the device list size, in list order. A null id binds NULL
    // and matches nothing.
    for (Long _item : deviceUnitIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Type codes start right after the device ids, so with two devices the first type binds at
    // index 3. Setting the index explicitly keeps this offset independent of how the first loop
    // ended.
    _argIndex = 1 + _inputSize;
    for (Integer _item_1 : typeValues) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item_1);
      }
      _argIndex++;
    }
    // Blocking query; the assertion rejects calls made from inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
      final int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_UNIT_ID");
      final int _cursorIndexOfLineUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_UUID");
      final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EDIT_DATE");
      final int _cursorIndexOfPointCount = CursorUtil.getColumnIndexOrThrow(_cursor, "POINT_COUNT");
      final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "SPORT");
      final int _cursorIndexOfSubSport = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_SPORT");
      final int _cursorIndexOfNavigationItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAVIGATION_ITEM_NAME");
      final List<ActiveLineDbImpl> _result = new ArrayList<ActiveLineDbImpl>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ActiveLineDbImpl _item_2;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfType);
        }
        // Rows come back with their stored type code turned into an ActiveLine.Type by the same
        // converter used on insert.
        final ActiveLine.Type _tmpType = typeConverter.fromDbValue(_tmp);
        final ActiveLine.ActiveLineDevice _tmpDevice;
        final long _tmpDeviceUnitId;
        _tmpDeviceUnitId = _cursor.getLong(_cursorIndexOfDeviceUnitId);
        _tmpDevice = ActiveLineDbImpl.DeviceUnitIdConverter.fromUnitId(_tmpDeviceUnitId);
        final UUID _tmpLineUuid;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLineUuid)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfLineUuid);
        }
        _tmpLineUuid = UuidConverter.stringToUuid(_tmp_1);
        final Date _tmpEditDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfEditDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfEditDate);
        }
        _tmpEditDate = DateConverter.toDate(_tmp_2);
        final int _tmpPointCount;
        _tmpPointCount = _cursor.getInt(_cursorIndexOfPointCount);
        final int _tmpSport;
        _tmpSport = _cursor.getInt(_cursorIndexOfSport);
        final int _tmpSubSport;
        _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
        final String _tmpNavigationItemName;
        if (_cursor.isNull(_cursorIndexOfNavigationItemName)) {
          _tmpNavigationItemName = null;
        } else {
          _tmpNavigationItemName = _cursor.getString(_cursorIndexOfNavigationItemName);
        }
        _item_2 = new ActiveLineDbImpl(_tmpType,_tmpDevice,_tmpLineUuid,_tmpEditDate,_tmpPointCount,_tmpSport,_tmpSubSport,_tmpNavigationItemName);
        _result.add(_item_2);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released at once because this blocking query is executed only once.
      _statement.release();
    }
  }

  @Override
  public List<ActiveLineDbImpl> findByTypes(final List<Integer> typeValues) {
    // Blocking single-snapshot version of observeByTypes, with the same placeholder building. For
    // example, [2] gives "TYPE IN (?)", and an empty list matches no row.
    final StringBuilder _sb = StringUtil.newStringBuilder();
    _sb.append("SELECT * FROM active_line WHERE TYPE IN (");
    final int _inputSize = typeValues.size();
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null entry binds NULL and adds no matches, while duplicate codes just repeat a value
    // without duplicating rows.
    for (Integer _item : typeValues) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Must not be called from inside a suspending transaction; the assertion throws there.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
      final int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_UNIT_ID");
      final int _cursorIndexOfLineUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_UUID");
      final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EDIT_DATE");
      final int _cursorIndexOfPointCount = CursorUtil.getColumnIndexOrThrow(_cursor, "POINT_COUNT");
      final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "SPORT");
      final int _cursorIndexOfSubSport = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_SPORT");
      final int _cursorIndexOfNavigationItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAVIGATION_ITEM_NAME");
      final List<ActiveLineDbImpl> _result = new ArrayList<ActiveLineDbImpl>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ActiveLineDbImpl _item_1;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfType);
        }
        final ActiveLine.Type _tmpType = typeConverter.fromDbValue(_tmp);
        final ActiveLine.ActiveLineDevice _tmpDevice;
        final long _tmpDeviceUnitId;
        _tmpDeviceUnitId = _cursor.getLong(_cursorIndexOfDeviceUnitId);
        _tmpDevice = ActiveLineDbImpl.DeviceUnitIdConverter.fromUnitId(_tmpDeviceUnitId);
        final UUID _tmpLineUuid;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLineUuid)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfLineUuid);
        }
        _tmpLineUuid = UuidConverter.stringToUuid(_tmp_1);
        final Date _tmpEditDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfEditDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfEditDate);
        }
        _tmpEditDate = DateConverter.toDate(_tmp_2);
        final int _tmpPointCount;
        _tmpPointCount = _cursor.getInt(_cursorIndexOfPointCount);
        final int _tmpSport;
        _tmpSport = _cursor.getInt(_cursorIndexOfSport);
        final int _tmpSubSport;
        _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
        final String _tmpNavigationItemName;
        if (_cursor.isNull(_cursorIndexOfNavigationItemName)) {
          _tmpNavigationItemName = null;
        } else {
          _tmpNavigationItemName = _cursor.getString(_cursorIndexOfNavigationItemName);
        }
        _item_1 = new ActiveLineDbImpl(_tmpType,_tmpDevice,_tmpLineUuid,_tmpEditDate,_tmpPointCount,_tmpSport,_tmpSubSport,_tmpNavigationItemName);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released together with the cursor because no later call reuses this statement.
      _statement.release();
    }
  }

  @Override
  public io.reactivex.Flowable observeByDevicesAndTypes(final List<Long> deviceUnitIds,
      final List<Integer> typeValues) {
    // Flowable version of findByDevicesAndTypes. The SQL and both bind loops are built once here,
    // and each re-emission reuses the same bound values.
    final StringBuilder _sb = StringUtil.newStringBuilder();
    _sb.append("SELECT * FROM active_line WHERE DEVICE_UNIT_ID IN (");
    final int _inputSize = deviceUnitIds.size();
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(") AND TYPE IN (");
    final int _inputSize_1 = typeValues.size();
    StringUtil.appendPlaceholders(_sb, _inputSize_1);
    _sb.append(")");
    final String _sql = _sb.toString();
    // Device placeholders come first and type placeholders second. Devices [5] and types [1, 2],
    // for example, give 3 parameters: 5 at index 1, then 1 and 2 at indexes 2 and 3.
    final int _argCount = 0 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : deviceUnitIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Starts the type codes right after the last device id, so they line up with the second IN
    // list.
    _argIndex = 1 + _inputSize;
    for (Integer _item_1 : typeValues) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item_1);
      }
      _argIndex++;
    }
    // Re-emits after any change to active_line, even when no row for these devices and types
    // changed.
    return RxRoom.createFlowable(database, false, new String[]{"active_line"}, new Callable<List<ActiveLineDbImpl>>() {
      @Override
      public List<ActiveLineDbImpl> call() throws Exception {
        final Cursor _cursor = DBUtil.query(getDatabase(ActiveLineRoomDaoImpl.this), _statement, false, null);
        try {
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
          final int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_UNIT_ID");
          final int _cursorIndexOfLineUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "LINE_UUID");
          final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EDIT_DATE");
          final int _cursorIndexOfPointCount = CursorUtil.getColumnIndexOrThrow(_cursor, "POINT_COUNT");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "SPORT");
          final int _cursorIndexOfSubSport = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_SPORT");
          final int _cursorIndexOfNavigationItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAVIGATION_ITEM_NAME");
          final List<ActiveLineDbImpl> _result = new ArrayList<ActiveLineDbImpl>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ActiveLineDbImpl _item_2;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfType);
            }
            final ActiveLine.Type _tmpType = getTypeConverter(ActiveLineRoomDaoImpl.this).fromDbValue(_tmp);
            final ActiveLine.ActiveLineDevice _tmpDevice;
            final long _tmpDeviceUnitId;
            _tmpDeviceUnitId = _cursor.getLong(_cursorIndexOfDeviceUnitId);
            _tmpDevice = ActiveLineDbImpl.DeviceUnitIdConverter.fromUnitId(_tmpDeviceUnitId);
            final UUID _tmpLineUuid;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLineUuid)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfLineUuid);
            }
            _tmpLineUuid = UuidConverter.stringToUuid(_tmp_1);
            final Date _tmpEditDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfEditDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfEditDate);
            }
            _tmpEditDate = DateConverter.toDate(_tmp_2);
            final int _tmpPointCount;
            _tmpPointCount = _cursor.getInt(_cursorIndexOfPointCount);
            final int _tmpSport;
            _tmpSport = _cursor.getInt(_cursorIndexOfSport);
            final int _tmpSubSport;
            _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
            final String _tmpNavigationItemName;
            if (_cursor.isNull(_cursorIndexOfNavigationItemName)) {
              _tmpNavigationItemName = null;
            } else {
              _tmpNavigationItemName = _cursor.getString(_cursorIndexOfNavigationItemName);
            }
            _item_2 = new ActiveLineDbImpl(_tmpType,_tmpDevice,_tmpLineUuid,_tmpEditDate,_tmpPointCount,_tmpSport,_tmpSubSport,_tmpNavigationItemName);
            _result.add(_item_2);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releases the statement carrying both bound lists once the Flowable's callable is
        // collected.
        _statement.release();
      }
    });
  }

  // Runs the interface's default insert implementation; called inside the transaction of insertLines.
  public final Object saveAllDefault(final List<ActiveLineDbImpl> lines,
      Continuation<? super Unit> $completion) {
    // Passes this DAO as the receiver, so any DAO calls the default implementation makes land on
    // this instance.
    return ActiveLineDaoImpl.ActiveLineRoomDao.DefaultImpls.insertSuspend(ActiveLineRoomDaoImpl.this, lines, $completion);
  }

  /**
   * Static accessors let the anonymous adapters and callables read this instance's fields through
   * ActiveLineRoomDaoImpl.this.
   */
  public static RoomDatabase getDatabase(ActiveLineRoomDaoImpl $this) {
    return $this.database;
  }

  public static EntityInsertionAdapter<ActiveLineDbImpl> getInsertionAdapter(ActiveLineRoomDaoImpl $this) {
    return $this.insertionAdapter;
  }

  public static ActiveLineDbImpl.TypeTypeConverter getTypeConverter(ActiveLineRoomDaoImpl $this) {
    return $this.typeConverter;
  }

  /**
   * Reports that no converters have to be supplied from outside; the type converter is created by
   * the field below.
   */
  public static List getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * One converter shared by all binds and reads. Its initializer runs before the constructor body,
   * so it is ready when the adapters are first used.
   */
  public final ActiveLineDbImpl.TypeTypeConverter typeConverter = new ActiveLineDbImpl.TypeTypeConverter();
}
