/*
 * Carries out the three operations of CustomerInfoDao. Both reads bind the customer's id string
 * through acquireByCustomer and map rows through readHistory. getCustomerInfo runs the query once
 * on Room's coroutine executor and then releases it. observeCustomerInfo reruns the same query
 * whenever the table changes and releases it only when its callable is finalized. The write goes
 * through the single insertion adapter inside a transaction, deferred until the returned
 * Completable is subscribed.
 */
package com.garmin.account.database;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UuidConverter;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over the explore_web_sync_history table: one row per customer with the time of the
 * last successful web sync, the id and time stored through UuidConverter and DateConverter as the
 * other account tables are.
 */
public final class CustomerInfoDao_Impl implements CustomerInfoDao {
  /**
   * Shared by the one-shot and the observed read, so both match rows the same way.
   */
  private static final String SELECT_BY_CUSTOMER = "SELECT * FROM explore_web_sync_history WHERE customerId = ?";

  private final RoomDatabase database;

  private final EntityInsertionAdapter<ExploreWebSyncHistoryEntity> historyInsertionAdapter;

  public CustomerInfoDao_Impl(RoomDatabase database) {
    this.database = database;
    this.historyInsertionAdapter = new EntityInsertionAdapter<ExploreWebSyncHistoryEntity>(database) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `explore_web_sync_history` (`customerId`,`lastSuccessfulSyncTime`) VALUES (?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, ExploreWebSyncHistoryEntity entity) {
        // The id is stored in UuidConverter's string form, and acquireByCustomer binds the same
        // form. A lookup matches only because both sides convert alike.
        statement.bindString(1, UuidConverter.uuidToString(entity.getCustomerId()));
        // The sync time is stored as milliseconds through DateConverter; readHistory turns it back
        // with toDate.
        statement.bindLong(2, DateConverter.toMillis(entity.getLastSuccessfulSyncTime()));
      }
    };
  }

  @Override
  public Object getCustomerInfo(UUID customerId, Continuation<? super List<ExploreWebSyncHistoryEntity>> continuation) {
    RoomSQLiteQuery query = acquireByCustomer(customerId);
    // Lets cancelling the calling coroutine cancel the running query.
    CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
    // false: the read runs outside a transaction.
    return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<ExploreWebSyncHistoryEntity>>() {
      @Override
      public List<ExploreWebSyncHistoryEntity> call() {
        try {
          return readHistory(query);
        } finally {
          // The query was taken from Room's pool by acquire, so it goes back after its single run,
          // whether the read succeeded or threw.
          query.release();
        }
      }
    }, continuation);
  }

  @Override
  public Completable searchCustomers(ExploreWebSyncHistoryEntity exploreWebSyncHistoryEntity) {
    // Each subscription inserts again. The callable returns null only because fromCallable needs a
    // value, which the Completable drops.
    return Completable.fromCallable(() -> {
      database.beginTransaction();
      try {
        historyInsertionAdapter.insert(exploreWebSyncHistoryEntity);
        // Without this mark endTransaction rolls back. An exception from insert therefore leaves
        // the table unchanged and reaches the subscriber as an error.
        database.setTransactionSuccessful();
        return null;
      } finally {
        database.endTransaction();
      }
    });
  }

  @Override
  public Flowable<List<ExploreWebSyncHistoryEntity>> observeCustomerInfo(UUID customerId) {
    RoomSQLiteQuery query = acquireByCustomer(customerId);
    // Room's invalidation tracker watches the named table. Any write to explore_web_sync_history
    // makes the Flowable rerun the query and emit a fresh list.
    return RxRoom.createFlowable(database, false, new String[] {"explore_web_sync_history"}, new Callable<List<ExploreWebSyncHistoryEntity>>() {
      @Override
      public List<ExploreWebSyncHistoryEntity> call() {
        return readHistory(query);
      }

      @Override
      protected void finalize() {
        // The query is bound once and reread on every change, so it can be released only when the
        // callable itself is collected.
        query.release();
      }
    });
  }

  private static RoomSQLiteQuery acquireByCustomer(UUID customerId) {
    // 1 is the number of bind arguments, the single customerId placeholder.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(SELECT_BY_CUSTOMER, 1);
    query.bindString(1, UuidConverter.uuidToString(customerId));
    return query;
  }

  private List<ExploreWebSyncHistoryEntity> readHistory(RoomSQLiteQuery query) {
    Cursor cursor = DBUtil.query(database, query, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws rather
      // than reading a wrong index.
      int customerIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "customerId");
      int syncTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastSuccessfulSyncTime");
      // When no row matches, the result is an empty list, not null.
      List<ExploreWebSyncHistoryEntity> result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        result.add(new ExploreWebSyncHistoryEntity(
            UuidConverter.stringToUuid(cursor.getString(customerIdColumn)),
            DateConverter.toDate(cursor.getLong(syncTimeColumn))));
      }
      return result;
    } finally {
      cursor.close();
    }
  }

  /**
   * Room needs no type converters supplied for this DAO, since the UUID and date conversions are
   * called directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
