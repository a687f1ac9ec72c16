/*
 * Stores and reads collection rules in SQLite through Room: collection_rule rows tied to a
 * collection, plus child rows in four tables (location box, item type, date range, device) whose
 * rule column holds a parent row's uuid. Writes use insert adapters and prepared statements built
 * once in the constructor, and each write runs in its own transaction. Child lookups join to
 * collection_rule and filter on its collection column, so callers pass a collection UUID. Three
 * operations run the interface's default implementations inside withTransaction, so the calls they
 * make on this object commit or roll back together. Reads return a suspended result or a Flow that
 * re-queries when its tables change.
 */
package com.garmin.explore.library.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UnitIdConverter;
import com.garmin.explore.database.common.UuidConverter;
import com.garmin.explore.library.database.CollectionObjectReferenceTypeConverter;
import com.garmin.explore.library.datastore.CollectionItemTypeRule;
import com.garmin.explore.library.datastore.CollectionObjectReference;
import com.garmin.explore.library.datastore.CollectionRule;
import com.garmin.explore.library.datastore.DbCoordinateSystem;

import app.device.UnitId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import app.library.entity.CollectionDateRangeRuleEntity;
import app.library.entity.CollectionDeviceRuleEntity;
import app.library.entity.CollectionLocationRuleEntity;
import app.library.entity.CollectionRuleEntity;
import app.library.entity.CoordinateSystemMapper;
import app.library.entity.PartHistory;

/**
 * Calls on one instance share only the database and the prepared adapters and statements made in
 * the constructor. Each query method acquires its own pooled RoomSQLiteQuery per call, so no bound
 * arguments leak from one call into another.
 */
public final class DetailsBindingHolder implements CollectionRulesDaoImpl.CollectionRulesRoomDao {
  /**
   * The single database that every adapter, prepared statement, query and transaction in this
   * class is bound to; it is handed to each adapter's constructor and to every CoroutinesRoom and
   * withTransaction call.
   */
  public final RoomDatabase __db;

  /**
   * Writes collection_rule rows and is used only by insertCollectionRule, one entity per call.
   */
  public final EntityInsertionAdapter<CollectionRuleEntity> __insertAdapterOfCollectionRuleEntity;

  /**
   * Writes collection_location_rule rows for insertBoundingBoxRule, which passes a whole list
   * inside one transaction.
   */
  public final EntityInsertionAdapter<CollectionLocationRuleEntity> __insertAdapterOfCollectionLocationRuleEntity;

  /**
   * Writes collection_item_type_rule rows for insertItemTypeRule; its bind step depends on
   * __typeConverterToType for the itemType column.
   */
  public final EntityInsertionAdapter<CollectionItemTypeRule> __insertAdapterOfCollectionItemTypeRule;

  /**
   * Writes collection_date_range_rule rows for insertDateRanges, one statement execution per list
   * element.
   */
  public final EntityInsertionAdapter<CollectionDateRangeRuleEntity> __insertAdapterOfCollectionDateRangeRuleEntity;

  /**
   * Writes collection_device_rule rows for insertCollectionDeviceRule, one statement execution per
   * list element.
   */
  public final EntityInsertionAdapter<CollectionDeviceRuleEntity> __insertAdapterOfCollectionDeviceRuleEntity;

  /**
   * Backs deleteDeviceRule; one compiled DELETE is shared across calls, so each use must acquire
   * it and then release it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteDeviceRules;

  /**
   * Backs deleteDateRanges with a single reusable DELETE keyed on the rule column.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteDateRangeRules;

  /**
   * Backs deleteBoundaryRule with a single reusable DELETE on collection_location_rule.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteLocationRules;

  /**
   * Backs deletePointRules, which clears item type rows even though the method name does not
   * mention them.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteItemTypeRules;

  /**
   * Backs editCollectionTransaction; the only statement here that changes existing rows instead of
   * adding or removing them.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateRule;

  public final SharedSQLiteStatement __preparedStmtOfDeleteRules;

  /**
   * One converter instance serves the item type insert binding and both item type readers, so
   * writes and reads map the type through the same object.
   */
  public final CollectionObjectReferenceTypeConverter __typeConverterToType = new CollectionObjectReferenceTypeConverter();

  /**
   * Builds every adapter and statement but runs no SQL; each object holds only its query text
   * until a method first acquires it. All eleven database objects capture __db, so they stay tied
   * to that database for the life of this instance.
   */
  public DetailsBindingHolder(RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfCollectionRuleEntity = new EntityInsertionAdapter<CollectionRuleEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation on any row throw and undo that one statement; the
        // calling method then reaches endTransaction without setTransactionSuccessful, so
        // everything written in that call is rolled back. The ? slots bind positionally in the
        // column order listed here.
        return "INSERT OR ABORT INTO `collection_rule` (`uuid`,`collection`,`ruleEditDate`,`ruleTransactionId`,`ruleDerived`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CollectionRuleEntity entity) {
        // Each UUID goes through UuidConverter, and a null result binds SQL NULL instead of a
        // string; the same null branch repeats for every nullable column in every adapter below.
        final String _tmp = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, _tmp);
        }
        final String _tmp_1 = UuidConverter.INSTANCE.uuidToString(entity.getCollection());
        if (_tmp_1 == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp_1);
        }
        // getPartHistory() is dereferenced with no null check, so the entity must carry a PartHistory.
        // Only its edit date may be null, which binds NULL.
        final PartHistory _tmp_2 = entity.getPartHistory();
        final Long _tmp_3 = DateConverter.INSTANCE.toMillis(_tmp_2.getEditDate());
        if (_tmp_3 == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp_3);
        }
        // The transaction id is an int widened to long for bindLong and has no null path, so
        // column 4 always holds a number.
        statement.bindLong(4, _tmp_2.getTransactionId());
        // SQLite has no boolean type, so derived is stored as 1 for true and 0 for false; every
        // reader below turns any nonzero value back into true.
        final int _tmp_4 = _tmp_2.getDerived() ? 1 : 0;
        statement.bindLong(5, _tmp_4);
      }
    };
    this.__insertAdapterOfCollectionLocationRuleEntity = new EntityInsertionAdapter<CollectionLocationRuleEntity>(__db) {
      @Override
      public String createQuery() {
        // Ten slots: identity in 1 and 2, the box corners in 3 to 6, the coordinate system in 7
        // and the shared history fields in 8 to 10.
        return "INSERT OR ABORT INTO `collection_location_rule` (`uuid`,`rule`,`nwLatitude`,`nwLongitude`,`seLatitude`,`seLongitude`,`coordinateSystem`,`locationEditDate`,`locationTransactionId`,`locationDerived`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CollectionLocationRuleEntity entity) {
        final String _tmp = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, _tmp);
        }
        final String _tmp_1 = UuidConverter.INSTANCE.uuidToString(entity.getRule());
        if (_tmp_1 == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp_1);
        }
        // The four corner values are primitive doubles, so they have no null branch and are bound
        // exactly as given.
        statement.bindDouble(3, entity.getNwLatitude());
        statement.bindDouble(4, entity.getNwLongitude());
        statement.bindDouble(5, entity.getSeLatitude());
        statement.bindDouble(6, entity.getSeLongitude());
        // CoordinateSystemMapper turns the coordinate system into an Integer id; a null id is
        // stored as NULL, and fromId turns the column back into a DbCoordinateSystem in both
        // location readers.
        final Integer _tmp_2 = CoordinateSystemMapper.INSTANCE.toId(entity.getCoordinateSystem());
        if (_tmp_2 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_2);
        }
        // The history's three values land in slots 8, 9 and 10, mirroring slots 3 to 5 of the rule
        // adapter, with derived again stored as 1 or 0.
        final PartHistory _tmp_3 = entity.getPartHistory();
        final Long _tmp_4 = DateConverter.INSTANCE.toMillis(_tmp_3.getEditDate());
        if (_tmp_4 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_4);
        }
        statement.bindLong(9, _tmp_3.getTransactionId());
        final int _tmp_5 = _tmp_3.getDerived() ? 1 : 0;
        statement.bindLong(10, _tmp_5);
      }
    };
    this.__insertAdapterOfCollectionItemTypeRule = new EntityInsertionAdapter<CollectionItemTypeRule>(__db) {
      @Override
      public String createQuery() {
        // Six slots: identity in 1 and 2, the item type number in 3, then history in 4 to 6.
        return "INSERT OR ABORT INTO `collection_item_type_rule` (`uuid`,`rule`,`itemType`,`itemTypeEditDate`,`itemTypeTransactionId`,`itemTypeDerived`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CollectionItemTypeRule entity) {
        final String _tmp = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, _tmp);
        }
        final String _tmp_1 = UuidConverter.INSTANCE.uuidToString(entity.getRule());
        if (_tmp_1 == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp_1);
        }
        // The converter may yield null, which binds NULL; otherwise the Number is narrowed with
        // longValue, so it is stored as an integer whatever its boxed subtype.
        final Number _tmp_2 = __typeConverterToType.toNumberOrNull(entity.getItemType());
        if (_tmp_2 == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp_2.longValue());
        }
        final PartHistory _tmp_3 = entity.getPartHistory();
        final Long _tmp_4 = DateConverter.INSTANCE.toMillis(_tmp_3.getEditDate());
        if (_tmp_4 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp_4);
        }
        statement.bindLong(5, _tmp_3.getTransactionId());
        final int _tmp_5 = _tmp_3.getDerived() ? 1 : 0;
        statement.bindLong(6, _tmp_5);
      }
    };
    this.__insertAdapterOfCollectionDateRangeRuleEntity = new EntityInsertionAdapter<CollectionDateRangeRuleEntity>(__db) {
      @Override
      public String createQuery() {
        // Seven slots: identity in 1 and 2, start and end in 3 and 4, history in 5 to 7.
        return "INSERT OR ABORT INTO `collection_date_range_rule` (`uuid`,`rule`,`startDate`,`endDate`,`dateRangeEditDate`,`dateRangeTransactionId`,`dateRangeDerived`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CollectionDateRangeRuleEntity entity) {
        final String _tmp = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, _tmp);
        }
        final String _tmp_1 = UuidConverter.INSTANCE.uuidToString(entity.getRule());
        if (_tmp_1 == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp_1);
        }
        // Start and end are converted independently, so either one may be stored as NULL while the
        // other holds a value.
        final Long _tmp_2 = DateConverter.INSTANCE.toMillis(entity.getStartDate());
        if (_tmp_2 == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp_2);
        }
        final Long _tmp_3 = DateConverter.INSTANCE.toMillis(entity.getEndDate());
        if (_tmp_3 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp_3);
        }
        final PartHistory _tmp_4 = entity.getPartHistory();
        final Long _tmp_5 = DateConverter.INSTANCE.toMillis(_tmp_4.getEditDate());
        if (_tmp_5 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_5);
        }
        statement.bindLong(6, _tmp_4.getTransactionId());
        final int _tmp_6 = _tmp_4.getDerived() ? 1 : 0;
        statement.bindLong(7, _tmp_6);
      }
    };
    this.__insertAdapterOfCollectionDeviceRuleEntity = new EntityInsertionAdapter<CollectionDeviceRuleEntity>(__db) {
      @Override
      public String createQuery() {
        // Six slots: identity in 1 and 2, the unit id in 3, history in 4 to 6.
        return "INSERT OR ABORT INTO `collection_device_rule` (`uuid`,`rule`,`unitId`,`deviceEditDate`,`deviceTransactionId`,`deviceDerived`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CollectionDeviceRuleEntity entity) {
        final String _tmp = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, _tmp);
        }
        final String _tmp_1 = UuidConverter.INSTANCE.uuidToString(entity.getRule());
        if (_tmp_1 == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp_1);
        }
        // UnitIdConverter maps the entity's UnitId to a Long; a null result binds NULL, and
        // toUnitId reverses the mapping when device rows are read back.
        final Long _tmp_2 = UnitIdConverter.INSTANCE.fromUnitId(entity.getUnitId());
        if (_tmp_2 == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp_2);
        }
        final PartHistory _tmp_3 = entity.getPartHistory();
        final Long _tmp_4 = DateConverter.INSTANCE.toMillis(_tmp_3.getEditDate());
        if (_tmp_4 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp_4);
        }
        statement.bindLong(5, _tmp_3.getTransactionId());
        final int _tmp_5 = _tmp_3.getDerived() ? 1 : 0;
        statement.bindLong(6, _tmp_5);
      }
    };
    this.__preparedStmtOfDeleteDeviceRules = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every device row whose rule column equals the bound uuid, however many there
        // are; the parent collection_rule row and the other child tables are untouched.
        final String _query = "DELETE FROM collection_device_rule WHERE rule = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDateRangeRules = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on the parent rule uuid, not on a collection, so only one rule's date ranges go.
        final String _query = "DELETE FROM collection_date_range_rule WHERE rule = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLocationRules = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears all location boxes attached to one parent rule uuid.
        final String _query = "DELETE FROM collection_location_rule WHERE rule = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteItemTypeRules = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears all item type rows attached to one parent rule uuid.
        final String _query = "DELETE FROM collection_item_type_rule WHERE rule = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRule = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Slot order is edit date, transaction id, then the rule's own uuid; only these two
        // history columns change, and ruleDerived keeps its stored value.
        final String _query = "UPDATE collection_rule SET ruleEditDate = ?, ruleTransactionId = ? WHERE uuid=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRules = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from collection_rule where collection = ?";
        return _query;
      }
    };
  }

  @Override
  public Object getLatestTransactionId(final Continuation<? super Integer> cont) {
    // Reads one value from collection_transaction at key 0; no arguments are bound, hence acquire
    // with zero slots.
    final String _sql = "SELECT value FROM collection_transaction WHERE `key` = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means no transaction is opened around this read.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // DBUtil.query runs the prepared query on __db; the cursor is closed in finally on every
        // path, including a throw while reading.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // An empty result yields null; otherwise column 0 of the first matching row is read as
          // an int with no isNull check.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Releasing the pooled query in finally returns it even when reading throws; it must not
          // be touched after this point.
          _statement.release();
        }
      }
    }, cont);
  }

  /**
   * Returns the shared immutable empty list, so adding to the result throws
   * UnsupportedOperationException; it reads and writes no database state.
   */
  public static List<Class<?>> noRules() {
    return Collections.emptyList();
  }

  // Runs the interface's default implementation inside a database transaction.
  @Override
  public Object getRulesForCollection(final UUID collectionUuid,
      final Continuation<? super List<? extends CollectionRule>> cont) {
    // The lambda hands the default implementation this instance and the transaction's own
    // continuation __cont, so every DAO call it makes goes through this object while the
    // transaction is open; the outer cont receives the final result.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> CollectionRulesDaoImpl.CollectionRulesRoomDao.DefaultImpls.getRulesForCollection(DetailsBindingHolder.this, collectionUuid, __cont), cont);
  }

  // Runs the interface's default implementation inside a database transaction.
  @Override
  public Object deleteRuleForCollection(final UUID collectionUuid, final CollectionRule rule,
      final Continuation<? super Unit> cont) {
    // An exception thrown by the default implementation ends withTransaction with a rollback, so a
    // half-finished deletion is not committed.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> CollectionRulesDaoImpl.CollectionRulesRoomDao.DefaultImpls.deleteRuleForCollection(DetailsBindingHolder.this, collectionUuid, rule, __cont), cont);
  }

  /**
   * Inserts the whole list in one transaction; an empty list commits without writing, and one
   * rejected row rolls back every row from this call.
   */
  @Override
  public Object insertItemTypeRule(final List<CollectionItemTypeRule> items,
      final Continuation<? super Unit> cont) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit begin pairs with endTransaction in finally; if setTransactionSuccessful is
        // never reached because insert threw, endTransaction rolls the work back.
        __db.beginTransaction();
        try {
          // insert(items) walks the list with the one compiled statement, binding each entity
          // through the adapter's bind method before executing it.
          __insertAdapterOfCollectionItemTypeRule.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, cont);
  }

  @Override
  public Object insertCollectionRule(final CollectionRuleEntity entity,
      final Continuation<? super Unit> cont) {
    // Same transaction pattern as the list inserts, but for a single parent row; a row rejected by
    // a table constraint throws out of the suspension point with nothing written.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertAdapterOfCollectionRuleEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, cont);
  }

  // Runs the interface's default implementation inside a database transaction.
  @Override
  public Object addOrUpdateRulesForCollection(final UUID collectionUuid, final UUID ruleId,
      final PartHistory history, final Set<? extends CollectionRule> dates, final Continuation<? super Unit> cont) {
    // The default implementation does the work. This wrapper adds only the
    // enclosing transaction, so all replacements are kept or none.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> CollectionRulesDaoImpl.CollectionRulesRoomDao.DefaultImpls.addOrUpdateRulesForCollection(DetailsBindingHolder.this, collectionUuid, ruleId, history, dates, __cont), cont);
  }

  @Override
  public Object getItemTypeRules(final UUID ruleId,
      final Continuation<? super List<CollectionItemTypeRule>> cont) {
    // Returns every item type row whose parent rule belongs to the given collection: ruleId is
    // matched against collection_rule.collection. A collection with one rule row carrying three
    // item type rows yields three entries, and a collection with no rule row yields an empty list.
    // Selecting only the child table's columns keeps names such as uuid unambiguous, since
    // collection_rule has a uuid column too.
    final String _sql = "SELECT collection_item_type_rule.* \n"
        + "            FROM collection_rule JOIN collection_item_type_rule \n"
        + "            ON collection_rule.uuid = collection_item_type_rule.rule\n"
        + "            WHERE collection_rule.collection = ?";
    // One bind slot; the UUID string is bound here, before the callable runs, so the query is
    // fully prepared when execute schedules it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    final String _tmp = UuidConverter.INSTANCE.uuidToString(ruleId);
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, _tmp);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CollectionItemTypeRule>>() {
      @Override
      public List<CollectionItemTypeRule> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved by name once per run rather than per row; a missing column
          // makes this throw before any row is read.
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfRule = CursorUtil.getColumnIndexOrThrow(_cursor, "rule");
          final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemType");
          final int _cursorIndexOfItemTypeEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "itemTypeEditDate");
          final int _cursorIndexOfItemTypeTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemTypeTransactionId");
          final int _cursorIndexOfItemTypeDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "itemTypeDerived");
          // Presized from the row count, which is also the final size since each row adds exactly
          // one item.
          final List<CollectionItemTypeRule> _result = new ArrayList<CollectionItemTypeRule>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CollectionItemTypeRule _item;
            final UUID _tmpUuid;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
            }
            _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_tmp_1);
            final UUID _tmpRule;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfRule)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfRule);
            }
            _tmpRule = UuidConverter.INSTANCE.stringToUuid(_tmp_2);
            final CollectionObjectReference.Type _tmpItemType;
            final Integer _tmp_3;
            // A NULL itemType reaches fromNumber as null, leaving the converter to decide what
            // type that becomes.
            if (_cursor.isNull(_cursorIndexOfItemType)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfItemType);
            }
            _tmpItemType = __typeConverterToType.fromNumber(_tmp_3);
            final Date _tmpItemTypeEditDate;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfItemTypeEditDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfItemTypeEditDate);
            }
            _tmpItemTypeEditDate = DateConverter.INSTANCE.toDate(_tmp_4);
            final int _tmpItemTypeTransactionId;
            // Transaction id and derived are read with no isNull check, matching the insert side,
            // which never binds NULL to those columns.
            _tmpItemTypeTransactionId = _cursor.getInt(_cursorIndexOfItemTypeTransactionId);
            final boolean _tmpItemTypeDerived;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfItemTypeDerived);
            // Any nonzero stored value becomes true: 1 gives true, 0 gives false, and a stored 2
            // would also give true.
            _tmpItemTypeDerived = _tmp_5 != 0;
            final PartHistory _tmpItemTypeHistory = new PartHistory(_tmpItemTypeEditDate, _tmpItemTypeTransactionId, _tmpItemTypeDerived);
            // The constructor takes the history before the item type, unlike the column order, so
            // the values are passed in a different order than they were read.
            _item = new CollectionItemTypeRule(_tmpUuid, _tmpRule, _tmpItemTypeHistory, _tmpItemType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The pooled query is released only after the cursor is closed, on success and failure
          // alike.
          _statement.release();
        }
      }
    }, cont);
  }

  /**
   * Same all-or-nothing list insert as insertItemTypeRule, for device rows.
   */
  @Override
  public Object insertCollectionDeviceRule(final List<CollectionDeviceRuleEntity> items,
      final Continuation<? super Unit> cont) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertAdapterOfCollectionDeviceRuleEntity.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, cont);
  }

  /**
   * Same all-or-nothing list insert, for date range rows; each element's start and end are bound
   * independently.
   */
  @Override
  public Object insertDateRanges(final List<CollectionDateRangeRuleEntity> items,
      final Continuation<? super Unit> cont) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertAdapterOfCollectionDateRangeRuleEntity.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, cont);
  }

  @Override
  public Object getDateRangeRules(final UUID ruleId,
      final Continuation<? super List<CollectionDateRangeRuleEntity>> cont) {
    // Joins through collection_rule, so the bound value is a collection UUID; rows of every rule
    // in that collection come back, and with no ORDER BY their order is whatever SQLite yields.
    final String _sql = "SELECT collection_date_range_rule.* \n"
        + "            FROM collection_rule JOIN collection_date_range_rule \n"
        + "            ON collection_rule.uuid = collection_date_range_rule.rule\n"
        + "            WHERE collection_rule.collection = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    final String _tmp = UuidConverter.INSTANCE.uuidToString(ruleId);
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, _tmp);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CollectionDateRangeRuleEntity>>() {
      @Override
      public List<CollectionDateRangeRuleEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfRule = CursorUtil.getColumnIndexOrThrow(_cursor, "rule");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfDateRangeEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dateRangeEditDate");
          final int _cursorIndexOfDateRangeTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "dateRangeTransactionId");
          final int _cursorIndexOfDateRangeDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "dateRangeDerived");
          final List<CollectionDateRangeRuleEntity> _result = new ArrayList<CollectionDateRangeRuleEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CollectionDateRangeRuleEntity _item;
            final UUID _tmpUuid;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
            }
            _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_tmp_1);
            final UUID _tmpRule;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfRule)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfRule);
            }
            _tmpRule = UuidConverter.INSTANCE.stringToUuid(_tmp_2);
            final Date _tmpStart;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStart = DateConverter.INSTANCE.toDate(_tmp_3);
            final Date _tmpEnd;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEnd = DateConverter.INSTANCE.toDate(_tmp_4);
            final Date _tmpDateRangeEditDate;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfDateRangeEditDate)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfDateRangeEditDate);
            }
            _tmpDateRangeEditDate = DateConverter.INSTANCE.toDate(_tmp_5);
            final int _tmpDateRangeTransactionId;
            _tmpDateRangeTransactionId = _cursor.getInt(_cursorIndexOfDateRangeTransactionId);
            final boolean _tmpDateRangeDerived;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfDateRangeDerived);
            _tmpDateRangeDerived = _tmp_6 != 0;
            final PartHistory _tmpDateRangeHistory = new PartHistory(_tmpDateRangeEditDate, _tmpDateRangeTransactionId, _tmpDateRangeDerived);
            // The argument order is identity, history, then start and end, so the two dates follow
            // the history built just above.
            _item = new CollectionDateRangeRuleEntity(_tmpUuid, _tmpRule, _tmpDateRangeHistory, _tmpStart, _tmpEnd);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, cont);
  }

  /**
   * All-or-nothing list insert for location rows; the location readers below cap their results at
   * one row per collection.
   */
  @Override
  public Object insertBoundingBoxRule(final List<CollectionLocationRuleEntity> items,
      final Continuation<? super Unit> cont) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertAdapterOfCollectionLocationRuleEntity.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, cont);
  }

  /**
   * Deletes every date range row whose rule column equals dateRuleId, which here is a parent rule
   * uuid rather than a collection uuid.
   */
  @Override
  public Object deleteDateRanges(final UUID dateRuleId,
      final Continuation<? super Unit> cont) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired and bound before the transaction starts; the outer
        // finally releases it even when begin or the delete throws, so later callers can acquire
        // it again.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDateRangeRules.acquire();
        final String _tmp = UuidConverter.INSTANCE.uuidToString(dateRuleId);
        if (_tmp == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, _tmp);
        }
        try {
          __db.beginTransaction();
          try {
            // The affected-row count is discarded, so deleting from a rule that has no date ranges
            // returns normally with nothing changed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteDateRangeRules.release(_stmt);
        }
      }
    }, cont);
  }

  /**
   * Clears the collection_item_type_rule rows whose rule column equals the given uuid; no other
   * table is touched.
   */
  @Override
  public Object deletePointRules(final UUID dateRuleId,
      final Continuation<? super Unit> cont) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItemTypeRules.acquire();
        final String _tmp = UuidConverter.INSTANCE.uuidToString(dateRuleId);
        if (_tmp == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, _tmp);
        }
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
          __preparedStmtOfDeleteItemTypeRules.release(_stmt);
        }
      }
    }, cont);
  }

  /**
   * Emits the device rows of the given collection once on collection and again after writes to
   * collection_rule or collection_device_rule, since createFlow re-runs the callable when a listed
   * table is invalidated.
   */
  @Override
  public Flow<List<CollectionDeviceRuleEntity>> observeDeviceRules(final UUID ruleId) {
    final String _sql = "SELECT collection_device_rule.* \n"
        + "            FROM collection_rule JOIN collection_device_rule \n"
        + "            ON collection_rule.uuid = collection_device_rule.rule\n"
        + "            WHERE collection_rule.collection = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    final String _tmp = UuidConverter.INSTANCE.uuidToString(ruleId);
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, _tmp);
    }
    // Both joined tables are listed so that a change to either the parent or the child rows
    // triggers a fresh query.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"collection_rule",
        "collection_device_rule"}, new Callable<List<CollectionDeviceRuleEntity>>() {
      @Override
      public List<CollectionDeviceRuleEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfRule = CursorUtil.getColumnIndexOrThrow(_cursor, "rule");
          final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
          final int _cursorIndexOfDeviceEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceEditDate");
          final int _cursorIndexOfDeviceTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTransactionId");
          final int _cursorIndexOfDeviceDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceDerived");
          final List<CollectionDeviceRuleEntity> _result = new ArrayList<CollectionDeviceRuleEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CollectionDeviceRuleEntity _item;
            final UUID _tmpUuid;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
            }
            _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_tmp_1);
            final UUID _tmpRule;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfRule)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfRule);
            }
            _tmpRule = UuidConverter.INSTANCE.stringToUuid(_tmp_2);
            final UnitId _tmpUnitId;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUnitId)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfUnitId);
            }
            _tmpUnitId = UnitIdConverter.INSTANCE.toUnitId(_tmp_3);
            final Date _tmpDeviceEditDate;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDeviceEditDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfDeviceEditDate);
            }
            _tmpDeviceEditDate = DateConverter.INSTANCE.toDate(_tmp_4);
            final int _tmpDeviceTransactionId;
            _tmpDeviceTransactionId = _cursor.getInt(_cursorIndexOfDeviceTransactionId);
            final boolean _tmpDeviceDerived;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfDeviceDerived);
            _tmpDeviceDerived = _tmp_5 != 0;
            final PartHistory _tmpDeviceHistory = new PartHistory(_tmpDeviceEditDate, _tmpDeviceTransactionId, _tmpDeviceDerived);
            _item = new CollectionDeviceRuleEntity(_tmpUuid, _tmpRule, _tmpDeviceHistory, _tmpUnitId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per emission; the bound query has to survive for the next
          // re-run of this callable.
          _cursor.close();
        }
      }

      // The pooled query is returned only when the garbage collector finalizes this callable,
      // because the Flow may re-run it any number of times before then.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same join and mapping as getItemTypeRules, delivered as a Flow tied to collection_rule and
   * collection_item_type_rule.
   */
  @Override
  public Flow<List<CollectionItemTypeRule>> observeItemTypes(final UUID ruleId) {
    final String _sql = "SELECT collection_item_type_rule.* \n"
        + "            FROM collection_rule JOIN collection_item_type_rule \n"
        + "            ON collection_rule.uuid = collection_item_type_rule.rule\n"
        + "            WHERE collection_rule.collection = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    final String _tmp = UuidConverter.INSTANCE.uuidToString(ruleId);
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, _tmp);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"collection_rule",
        "collection_item_type_rule"}, new Callable<List<CollectionItemTypeRule>>() {
      @Override
      public List<CollectionItemTypeRule> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfRule = CursorUtil.getColumnIndexOrThrow(_cursor, "rule");
          final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemType");
          final int _cursorIndexOfItemTypeEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "itemTypeEditDate");
          final int _cursorIndexOfItemTypeTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemTypeTransactionId");
          final int _cursorIndexOfItemTypeDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "itemTypeDerived");
          final List<CollectionItemTypeRule> _result = new ArrayList<CollectionItemTypeRule>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CollectionItemTypeRule _item;
            final UUID _tmpUuid;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
            }
            _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_tmp_1);
            final UUID _tmpRule;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfRule)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfRule);
            }
            _tmpRule = UuidConverter.INSTANCE.stringToUuid(_tmp_2);
            final CollectionObjectReference.Type _tmpItemType;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfItemType)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfItemType);
            }
            _tmpItemType = __typeConverterToType.fromNumber(_tmp_3);
            final Date _tmpItemTypeEditDate;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfItemTypeEditDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfItemTypeEditDate);
            }
            _tmpItemTypeEditDate = DateConverter.INSTANCE.toDate(_tmp_4);
            final int _tmpItemTypeTransactionId;
            _tmpItemTypeTransactionId = _cursor.getInt(_cursorIndexOfItemTypeTransactionId);
            final boolean _tmpItemTypeDerived;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfItemTypeDerived);
            _tmpItemTypeDerived = _tmp_5 != 0;
            final PartHistory _tmpItemTypeHistory = new PartHistory(_tmpItemTypeEditDate, _tmpItemTypeTransactionId, _tmpItemTypeDerived);
            _item = new CollectionItemTypeRule(_tmpUuid, _tmpRule, _tmpItemTypeHistory, _tmpItemType);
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
   * Observes the location row of a collection; LIMIT 1 caps each emission at one element, and with
   * several matching boxes and no ORDER BY, which one appears is left to SQLite.
   */
  @Override
  public Flow<List<CollectionLocationRuleEntity>> observeLocations(final UUID ruleId) {
    final String _sql = "SELECT collection_location_rule.* \n"
        + "            FROM collection_rule JOIN collection_location_rule \n"
        + "            ON collection_rule.uuid = collection_location_rule.rule\n"
        + "            WHERE collection_rule.collection = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    final String _tmp = UuidConverter.INSTANCE.uuidToString(ruleId);
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, _tmp);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"collection_rule",
        "collection_location_rule"}, new Callable<List<CollectionLocationRuleEntity>>() {
      @Override
      public List<CollectionLocationRuleEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfRule = CursorUtil.getColumnIndexOrThrow(_cursor, "rule");
          final int _cursorIndexOfNwLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "nwLatitude");
          final int _cursorIndexOfNwLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "nwLongitude");
          final int _cursorIndexOfSeLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "seLatitude");
          final int _cursorIndexOfSeLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "seLongitude");
          final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateSystem");
          final int _cursorIndexOfLocationEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "locationEditDate");
          final int _cursorIndexOfLocationTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationTransactionId");
          final int _cursorIndexOfLocationDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "locationDerived");
          // With LIMIT 1 the count is 0 or 1, so each emitted list is empty or holds a single box.
          final List<CollectionLocationRuleEntity> _result = new ArrayList<CollectionLocationRuleEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CollectionLocationRuleEntity _item;
            final UUID _tmpUuid;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
            }
            _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_tmp_1);
            final UUID _tmpRule;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfRule)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfRule);
            }
            _tmpRule = UuidConverter.INSTANCE.stringToUuid(_tmp_2);
            final double _tmpNwLatitude;
            // Corner values are read as primitive doubles without isNull checks, matching the
            // insert side, which always binds them.
            _tmpNwLatitude = _cursor.getDouble(_cursorIndexOfNwLatitude);
            final double _tmpNwLongitude;
            _tmpNwLongitude = _cursor.getDouble(_cursorIndexOfNwLongitude);
            final double _tmpSeLatitude;
            _tmpSeLatitude = _cursor.getDouble(_cursorIndexOfSeLatitude);
            final double _tmpSeLongitude;
            _tmpSeLongitude = _cursor.getDouble(_cursorIndexOfSeLongitude);
            final DbCoordinateSystem _tmpCoordinateSystem;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfCoordinateSystem)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfCoordinateSystem);
            }
            // A NULL coordinateSystem reaches fromId as null, and the mapper decides the resulting
            // value.
            _tmpCoordinateSystem = CoordinateSystemMapper.INSTANCE.fromId(_tmp_3);
            final Date _tmpLocationEditDate;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLocationEditDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfLocationEditDate);
            }
            _tmpLocationEditDate = DateConverter.INSTANCE.toDate(_tmp_4);
            final int _tmpLocationTransactionId;
            _tmpLocationTransactionId = _cursor.getInt(_cursorIndexOfLocationTransactionId);
            final boolean _tmpLocationDerived;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfLocationDerived);
            _tmpLocationDerived = _tmp_5 != 0;
            final PartHistory _tmpLocationHistory = new PartHistory(_tmpLocationEditDate, _tmpLocationTransactionId, _tmpLocationDerived);
            // Corners are passed in the same nw-latitude, nw-longitude, se-latitude, se-longitude
            // order used when binding, after the history.
            _item = new CollectionLocationRuleEntity(_tmpUuid, _tmpRule, _tmpLocationHistory, _tmpNwLatitude, _tmpNwLongitude, _tmpSeLatitude, _tmpSeLongitude, _tmpCoordinateSystem);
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
   * Deletes the collection_location_rule rows of one parent rule uuid, with the same acquire,
   * bind, transaction and release order as the other deletes.
   */
  @Override
  public Object deleteBoundaryRule(final UUID dateRuleId,
      final Continuation<? super Unit> cont) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLocationRules.acquire();
        final String _tmp = UuidConverter.INSTANCE.uuidToString(dateRuleId);
        if (_tmp == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, _tmp);
        }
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
          __preparedStmtOfDeleteLocationRules.release(_stmt);
        }
      }
    }, cont);
  }

  @Override
  public Object getLocationRules(final UUID ruleId,
      final Continuation<? super List<CollectionLocationRuleEntity>> cont) {
    // One-shot form of observeLocations: the same LIMIT 1 join, returned once through execute,
    // with the query released in finally instead of on finalize.
    final String _sql = "SELECT collection_location_rule.* \n"
        + "            FROM collection_rule JOIN collection_location_rule \n"
        + "            ON collection_rule.uuid = collection_location_rule.rule\n"
        + "            WHERE collection_rule.collection = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    final String _tmp = UuidConverter.INSTANCE.uuidToString(ruleId);
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, _tmp);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CollectionLocationRuleEntity>>() {
      @Override
      public List<CollectionLocationRuleEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfRule = CursorUtil.getColumnIndexOrThrow(_cursor, "rule");
          final int _cursorIndexOfNwLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "nwLatitude");
          final int _cursorIndexOfNwLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "nwLongitude");
          final int _cursorIndexOfSeLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "seLatitude");
          final int _cursorIndexOfSeLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "seLongitude");
          final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateSystem");
          final int _cursorIndexOfLocationEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "locationEditDate");
          final int _cursorIndexOfLocationTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationTransactionId");
          final int _cursorIndexOfLocationDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "locationDerived");
          final List<CollectionLocationRuleEntity> _result = new ArrayList<CollectionLocationRuleEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CollectionLocationRuleEntity _item;
            final UUID _tmpUuid;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
            }
            _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_tmp_1);
            final UUID _tmpRule;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfRule)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfRule);
            }
            _tmpRule = UuidConverter.INSTANCE.stringToUuid(_tmp_2);
            final double _tmpNwLatitude;
            _tmpNwLatitude = _cursor.getDouble(_cursorIndexOfNwLatitude);
            final double _tmpNwLongitude;
            _tmpNwLongitude = _cursor.getDouble(_cursorIndexOfNwLongitude);
            final double _tmpSeLatitude;
            _tmpSeLatitude = _cursor.getDouble(_cursorIndexOfSeLatitude);
            final double _tmpSeLongitude;
            _tmpSeLongitude = _cursor.getDouble(_cursorIndexOfSeLongitude);
            final DbCoordinateSystem _tmpCoordinateSystem;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfCoordinateSystem)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfCoordinateSystem);
            }
            _tmpCoordinateSystem = CoordinateSystemMapper.INSTANCE.fromId(_tmp_3);
            final Date _tmpLocationEditDate;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLocationEditDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfLocationEditDate);
            }
            _tmpLocationEditDate = DateConverter.INSTANCE.toDate(_tmp_4);
            final int _tmpLocationTransactionId;
            _tmpLocationTransactionId = _cursor.getInt(_cursorIndexOfLocationTransactionId);
            final boolean _tmpLocationDerived;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfLocationDerived);
            _tmpLocationDerived = _tmp_5 != 0;
            final PartHistory _tmpLocationHistory = new PartHistory(_tmpLocationEditDate, _tmpLocationTransactionId, _tmpLocationDerived);
            _item = new CollectionLocationRuleEntity(_tmpUuid, _tmpRule, _tmpLocationHistory, _tmpNwLatitude, _tmpNwLongitude, _tmpSeLatitude, _tmpSeLongitude, _tmpCoordinateSystem);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, cont);
  }

  /**
   * Flow form of getDateRangeRules, re-run after writes to collection_rule or
   * collection_date_range_rule.
   */
  @Override
  public Flow<List<CollectionDateRangeRuleEntity>> observeDateRanges(final UUID ruleId) {
    final String _sql = "SELECT collection_date_range_rule.* \n"
        + "            FROM collection_rule JOIN collection_date_range_rule \n"
        + "            ON collection_rule.uuid = collection_date_range_rule.rule\n"
        + "            WHERE collection_rule.collection = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    final String _tmp = UuidConverter.INSTANCE.uuidToString(ruleId);
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, _tmp);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"collection_rule",
        "collection_date_range_rule"}, new Callable<List<CollectionDateRangeRuleEntity>>() {
      @Override
      public List<CollectionDateRangeRuleEntity> call() throws Exception {
        // Each re-run opens a fresh cursor over the same bound query, so every emission reflects
        // the tables at that moment.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfRule = CursorUtil.getColumnIndexOrThrow(_cursor, "rule");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfDateRangeEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dateRangeEditDate");
          final int _cursorIndexOfDateRangeTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "dateRangeTransactionId");
          final int _cursorIndexOfDateRangeDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "dateRangeDerived");
          final List<CollectionDateRangeRuleEntity> _result = new ArrayList<CollectionDateRangeRuleEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CollectionDateRangeRuleEntity _item;
            final UUID _tmpUuid;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
            }
            _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_tmp_1);
            final UUID _tmpRule;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfRule)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfRule);
            }
            _tmpRule = UuidConverter.INSTANCE.stringToUuid(_tmp_2);
            final Date _tmpStart;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStart = DateConverter.INSTANCE.toDate(_tmp_3);
            final Date _tmpEnd;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEnd = DateConverter.INSTANCE.toDate(_tmp_4);
            final Date _tmpDateRangeEditDate;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfDateRangeEditDate)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfDateRangeEditDate);
            }
            _tmpDateRangeEditDate = DateConverter.INSTANCE.toDate(_tmp_5);
            final int _tmpDateRangeTransactionId;
            _tmpDateRangeTransactionId = _cursor.getInt(_cursorIndexOfDateRangeTransactionId);
            final boolean _tmpDateRangeDerived;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfDateRangeDerived);
            _tmpDateRangeDerived = _tmp_6 != 0;
            final PartHistory _tmpDateRangeHistory = new PartHistory(_tmpDateRangeEditDate, _tmpDateRangeTransactionId, _tmpDateRangeDerived);
            _item = new CollectionDateRangeRuleEntity(_tmpUuid, _tmpRule, _tmpDateRangeHistory, _tmpStart, _tmpEnd);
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
   * Updates the parent rule's edit date and transaction id, matching on its own uuid rather than
   * its collection. If no row has that uuid the update affects nothing and the call still returns
   * normally.
   */
  @Override
  public Object editCollectionTransaction(final UUID ruleId, final Date editDate,
      final int transactionId, final Continuation<? super Unit> cont) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRule.acquire();
        // A null editDate writes NULL into ruleEditDate rather than keeping the old value.
        final Long _tmp = DateConverter.INSTANCE.toMillis(editDate);
        if (_tmp == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindLong(1, _tmp);
        }
        // transactionId is a primitive int, so slot 2 always receives a number.
        _stmt.bindLong(2, transactionId);
        final String _tmp_1 = UuidConverter.INSTANCE.uuidToString(ruleId);
        if (_tmp_1 == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, _tmp_1);
        }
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
          __preparedStmtOfUpdateRule.release(_stmt);
        }
      }
    }, cont);
  }

  /**
   * Fetches the parent rule row of a collection, or null when none exists; if several rows match,
   * only the first one SQLite returns is used, since there is no ORDER BY.
   */
  @Override
  public Object getCollectionRule(final UUID collectionUuid,
      final Continuation<? super CollectionRuleEntity> cont) {
    final String _sql = "SELECT * from collection_rule where collection = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    final String _tmp = UuidConverter.INSTANCE.uuidToString(collectionUuid);
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, _tmp);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CollectionRuleEntity>() {
      @Override
      public CollectionRuleEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "collection");
          final int _cursorIndexOfRuleEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ruleEditDate");
          final int _cursorIndexOfRuleTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "ruleTransactionId");
          final int _cursorIndexOfRuleDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "ruleDerived");
          final CollectionRuleEntity _result;
          if (_cursor.moveToFirst()) {
            final UUID _tmpUuid;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
            }
            _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_tmp_1);
            final UUID _tmpCollection;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCollection)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfCollection);
            }
            _tmpCollection = UuidConverter.INSTANCE.stringToUuid(_tmp_2);
            final Date _tmpRuleEditDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfRuleEditDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfRuleEditDate);
            }
            _tmpRuleEditDate = DateConverter.INSTANCE.toDate(_tmp_3);
            final int _tmpRuleTransactionId;
            _tmpRuleTransactionId = _cursor.getInt(_cursorIndexOfRuleTransactionId);
            final boolean _tmpRuleDerived;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfRuleDerived);
            _tmpRuleDerived = _tmp_4 != 0;
            // The three history columns are regrouped into one PartHistory, mirroring how the
            // insert adapter splits it into slots 3 to 5.
            final PartHistory _tmpRuleHistory = new PartHistory(_tmpRuleEditDate, _tmpRuleTransactionId, _tmpRuleDerived);
            _result = new CollectionRuleEntity(_tmpUuid, _tmpCollection, _tmpRuleHistory);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, cont);
  }

  /**
   * Returns full device rule entities, not bare ids, for every device row under the given
   * collection.
   */
  @Override
  public Object getRuleIdsForCollection(final UUID ruleId,
      final Continuation<? super List<CollectionDeviceRuleEntity>> cont) {
    // The extra collectionUuid column is present in the cursor, but the mapping below reads only
    // the six device columns by name, so it never reaches the result.
    final String _sql = "SELECT collection_rule.collection as collectionUuid, collection_device_rule.* \n"
        + "            FROM collection_rule JOIN collection_device_rule \n"
        + "            ON collection_rule.uuid = collection_device_rule.rule\n"
        + "            WHERE collection_rule.collection = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    final String _tmp = UuidConverter.INSTANCE.uuidToString(ruleId);
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, _tmp);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CollectionDeviceRuleEntity>>() {
      @Override
      public List<CollectionDeviceRuleEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfRule = CursorUtil.getColumnIndexOrThrow(_cursor, "rule");
          final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
          final int _cursorIndexOfDeviceEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceEditDate");
          final int _cursorIndexOfDeviceTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTransactionId");
          final int _cursorIndexOfDeviceDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceDerived");
          final List<CollectionDeviceRuleEntity> _result = new ArrayList<CollectionDeviceRuleEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CollectionDeviceRuleEntity _item;
            final UUID _tmpUuid;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
            }
            _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_tmp_1);
            final UUID _tmpRule;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfRule)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfRule);
            }
            _tmpRule = UuidConverter.INSTANCE.stringToUuid(_tmp_2);
            final UnitId _tmpUnitId;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUnitId)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfUnitId);
            }
            _tmpUnitId = UnitIdConverter.INSTANCE.toUnitId(_tmp_3);
            final Date _tmpDeviceEditDate;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDeviceEditDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfDeviceEditDate);
            }
            _tmpDeviceEditDate = DateConverter.INSTANCE.toDate(_tmp_4);
            final int _tmpDeviceTransactionId;
            _tmpDeviceTransactionId = _cursor.getInt(_cursorIndexOfDeviceTransactionId);
            final boolean _tmpDeviceDerived;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfDeviceDerived);
            _tmpDeviceDerived = _tmp_5 != 0;
            final PartHistory _tmpDeviceHistory = new PartHistory(_tmpDeviceEditDate, _tmpDeviceTransactionId, _tmpDeviceDerived);
            _item = new CollectionDeviceRuleEntity(_tmpUuid, _tmpRule, _tmpDeviceHistory, _tmpUnitId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, cont);
  }

  /**
   * Deletes the device rows of one parent rule uuid; devices attached to other rules stay in
   * place.
   */
  @Override
  public Object deleteDeviceRule(final UUID dateRuleId,
      final Continuation<? super Unit> cont) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDeviceRules.acquire();
        final String _tmp = UuidConverter.INSTANCE.uuidToString(dateRuleId);
        if (_tmp == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, _tmp);
        }
        try {
          __db.beginTransaction();
          try {
            // No row count reaches the caller, so a rule without devices and a successful delete
            // look the same.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteDeviceRules.release(_stmt);
        }
      }
    }, cont);
  }
}
