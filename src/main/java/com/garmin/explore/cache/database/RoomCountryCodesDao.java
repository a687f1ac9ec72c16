/*
 * Reads and writes the country_codes table. insert and deleteAll are suspending calls, each
 * running one write transaction through Room's coroutine support. deleteExistingAndInsert wraps
 * the interface's default body in a single transaction, so clearing and refilling commit together.
 * getAll returns a Flowable that runs the select once, and again whenever the invalidation tracker
 * reports a change to country_codes.
 */
package com.garmin.explore.cache.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import io.reactivex.Flowable;

public final class RoomCountryCodesDao implements CountryCodesDaoImpl.CountryCodesRoomDao {
  public final RoomDatabase __db;

  /**
   * One compiled DELETE statement, shared across calls; each use acquires it and must release it
   * afterwards.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final EntityInsertionAdapter<CountryCodeEntity> __insertionAdapterOfCountryCodeEntity;

  public RoomCountryCodesDao(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCountryCodeEntity = new EntityInsertionAdapter<CountryCodeEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so that SQLite assigns the next id. An entity with id
        // 0 gets a new row id, while one with id 5 keeps 5 and, under OR ABORT, fails if id 5
        // already exists.
        return "INSERT OR ABORT INTO `country_codes` (`id`,`country_code`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CountryCodeEntity entity) {
        statement.bindLong(1, entity.getId());
        // A null code is bound as NULL, which the NOT NULL column then rejects, aborting the
        // insert.
        if (entity.getCountryCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getCountryCode());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM country_codes";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final List<CountryCodeEntity> items,
      final Continuation<? super Unit> arg1) {
    // true runs the callable on Room's transaction executor; the returned Object is either the
    // coroutine result or the suspension marker.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // All items go in one transaction, so if any row aborts, endTransaction runs without
        // success and every row of the batch is rolled back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfCountryCodeEntity.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> arg0) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released in the outer finally, so
        // it goes back to the shared slot even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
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
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, arg0);
  }

  // Runs the interface's default implementation inside a transaction.
  @Override
  public Object deleteExistingAndInsert(final List<CountryCodeEntity> items,
      final Continuation<? super Unit> arg1) {
    // Since the default body runs inside withTransaction, a failure while inserting also rolls
    // back its delete, which leaves the old codes in place.
    return RoomDatabaseKt.withTransaction(__db, (__continuation) -> CountryCodesDaoImpl.CountryCodesRoomDao.DefaultImpls.deleteExistingAndInsert(RoomCountryCodesDao.this, items, __continuation), arg1);
  }

  @Override
  public Flowable<List<String>> getAll() {
    // The query has no ORDER BY, so rows come back in whatever order SQLite returns them.
    final String _sql = "SELECT country_code FROM country_codes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false marks a query that needs no transaction. Listing country_codes makes the Flowable
    // re-run the callable after each change to that table.
    return RxRoom.createFlowable(__db, false, new String[] {
        "country_codes"
    }, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Pre-sized to the cursor's row count; a NULL column value becomes a null list element.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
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
   * The country codes DAO needs no type converters, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
