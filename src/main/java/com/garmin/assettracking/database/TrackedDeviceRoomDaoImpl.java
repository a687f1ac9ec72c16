/*
 * Maps rows of the tracked_device table, alone or left-joined with handheld_tracked_device, to and
 * from TrackedDeviceEntity and TrackedDeviceWithHandheldInfoDbModel objects through Room on
 * SQLite. The constructor builds the insert, delete and update adapters and two shared fixed
 * statements against one RoomDatabase, while the read methods acquire a RoomSQLiteQuery per call.
 * Every UnitId passes through UnitIdConverter as a nullable long, and every asset state passes
 * through the single AssetStateTypeConverter instance, so writes and reads use one mapping.
 * Blocking methods run on the caller's thread after Room's suspending-transaction check, suspend
 * methods go through CoroutinesRoom.execute with a Continuation, and Flow methods re-run their
 * query when their listed tables change. upsert, upsertAll and updateEntityByUnitId hand their
 * work to the interface's DefaultImpls with this DAO.
 */
package com.garmin.assettracking.database;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.garmin.explore.database.common.UnitIdConverter;
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.device.UnitId;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Implements the TrackedDeviceRoomDao contract nested in TrackedDeviceDaoImpl. Every field is
 * final and set once, and every statement wrapper is tied to the same RoomDatabase passed to the
 * constructor.
 */
public final class TrackedDeviceRoomDaoImpl implements TrackedDeviceDaoImpl.TrackedDeviceRoomDao {
   /**
    * Database that every statement, query and transaction here runs against; the static
    * getDatabase accessor lets the anonymous Callable classes reach it.
    */
   public final RoomDatabase __db;
   /**
    * Builds and binds the INSERT for one TrackedDeviceEntity; insert() calls it inside its own
    * transaction.
    */
   public final EntityInsertionAdapter<TrackedDeviceEntity> __insertAdapterOfTrackedDeviceEntity;
   /**
    * One converter instance is shared by writes (toNumberOrNull in both adapters) and reads
    * (fromNumber in every query), so a stored asset state is decoded by the same mapping that
    * encoded it.
    */
   public final AssetStateTypeConverter assetStateConverter = new AssetStateTypeConverter();
   /**
    * Deletes by rowId alone: only the entity's rowId is bound, and its other fields play no part
    * in which row goes.
    */
   public final EntityDeletionOrUpdateAdapter<TrackedDeviceEntity> __deleteAdapterOfTrackedDeviceEntity;
   /**
    * Rewrites every column of the row whose rowId equals the entity's rowId; update() hands
    * entities to it.
    */
   public final EntityDeletionOrUpdateAdapter<TrackedDeviceEntity> __updateAdapterOfTrackedDeviceEntity;
   /**
    * Shared reusable statement: acquire() hands out the compiled statement and release() must give
    * it back, which clearChildDeviceByUnitId does in a finally block.
    */
   public final SharedSQLiteStatement __preparedStmtOfClearChildDeviceByUnitId;
   /**
    * Shared statement for the whole-table delete; deleteAll acquires it and returns it in a
    * finally block so later calls can reuse it.
    */
   public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

   /**
    * Creating these wrappers runs no SQL; each createQuery text is used when its wrapper is first
    * acquired or used by a call below.
    */
   public TrackedDeviceRoomDaoImpl(RoomDatabase __db) {
      super();
      this.__db = __db;
      this.__insertAdapterOfTrackedDeviceEntity = new EntityInsertionAdapter<TrackedDeviceEntity>(__db) {
         @Override
         public String createQuery() {
            // INSERT OR ABORT makes a constraint clash abort this statement and throw. nullif(?,
            // 0) sends NULL instead of a rowId of 0: an entity with rowId 0 sends NULL for the key
            // column, while one with rowId 7 sends 7.
            return "INSERT OR ABORT INTO `tracked_device` (`rowId`,`unitId`,`childDeviceId`,`batteryPct`,`lteBars`,`gpsBars`,`commBars`,`name`,`lineColorId`,`assetStatus`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, TrackedDeviceEntity entity) {
            // Bind indexes 1 to 10 follow the column list of the INSERT text in order, so adding
            // or moving a column means changing the text and these binds together.
            statement.bindLong(1, entity.getRowId());
            // A UnitId that the converter turns into null is stored as SQL NULL rather than as a
            // number.
            Long unitIdValue = UnitIdConverter.fromUnitId(entity.getUnitId());
            if (unitIdValue == null) {
               statement.bindNull(2);
            } else {
               statement.bindLong(2, unitIdValue);
            }

            // The same Long variable is reused for the child device id; it is reassigned before it
            // is bound, so no unitId value carries over.
            unitIdValue = UnitIdConverter.fromUnitId(entity.getChildDeviceId());
            if (unitIdValue == null) {
               statement.bindNull(3);
            } else {
               statement.bindLong(3, unitIdValue);
            }

            // The nullable readings (battery, LTE, GPS and comm bars) keep null as SQL NULL, so an
            // unknown reading comes back as null through the isNull checks in the queries instead
            // of as a number.
            Integer value = entity.getBatteryPct();
            if (value == null) {
               statement.bindNull(4);
            } else {
               statement.bindLong(4, (long)value);
            }

            value = entity.getLteBars();
            if (value == null) {
               statement.bindNull(5);
            } else {
               statement.bindLong(5, (long)value);
            }

            value = entity.getGpsBars();
            if (value == null) {
               statement.bindNull(6);
            } else {
               statement.bindLong(6, (long)value);
            }

            value = entity.getCommBars();
            if (value == null) {
               statement.bindNull(7);
            } else {
               statement.bindLong(7, (long)value);
            }

            String name = entity.getName();
            if (name == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, name);
            }

            // lineColorId is a primitive int on the entity, so it is bound with no null branch.
            statement.bindLong(9, (long)entity.getLineColorId());
            // When the converter yields null for an asset state, column 10 gets NULL; the queries
            // read that back as a null Integer and pass it to fromNumber.
            value = (Integer)TrackedDeviceRoomDaoImpl.this.assetStateConverter.toNumberOrNull(entity.getAssetStatus());
            if (value == null) {
               statement.bindNull(10);
            } else {
               statement.bindLong(10, (long)value);
            }

         }
      };
      // Runs the DELETE once per entity handed to the adapter, binding only that entity's rowId.
      this.__deleteAdapterOfTrackedDeviceEntity = new EntityDeletionOrUpdateAdapter<TrackedDeviceEntity>(__db) {
         @Override
         public String createQuery() {
            // Matches on rowId only, so two entities with the same unitId but different rowIds
            // delete different rows.
            return "DELETE FROM `tracked_device` WHERE `rowId` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, TrackedDeviceEntity entity) {
            statement.bindLong(1, entity.getRowId());
         }
      };
      // Runs the UPDATE once per entity handed to the adapter; binding mirrors the insert adapter
      // plus the rowId for the WHERE clause.
      this.__updateAdapterOfTrackedDeviceEntity = new EntityDeletionOrUpdateAdapter<TrackedDeviceEntity>(__db) {
         @Override
         public String createQuery() {
            // The SET list writes rowId too, but with the same value as the WHERE clause, so a row
            // keeps its key. UPDATE OR ABORT throws on a constraint clash; when no row has the
            // rowId, nothing changes and no error is raised.
            return "UPDATE OR ABORT `tracked_device` SET `rowId` = ?,`unitId` = ?,`childDeviceId` = ?,`batteryPct` = ?,`lteBars` = ?,`gpsBars` = ?,`commBars` = ?,`name` = ?,`lineColorId` = ?,`assetStatus` = ? WHERE `rowId` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, TrackedDeviceEntity entity) {
            // Indexes 1 to 10 bind exactly as in the insert adapter; a column change must be made
            // in both adapters and in the read mapping.
            statement.bindLong(1, entity.getRowId());
            Long unitIdValue = UnitIdConverter.fromUnitId(entity.getUnitId());
            if (unitIdValue == null) {
               statement.bindNull(2);
            } else {
               statement.bindLong(2, unitIdValue);
            }

            unitIdValue = UnitIdConverter.fromUnitId(entity.getChildDeviceId());
            if (unitIdValue == null) {
               statement.bindNull(3);
            } else {
               statement.bindLong(3, unitIdValue);
            }

            Integer value = entity.getBatteryPct();
            if (value == null) {
               statement.bindNull(4);
            } else {
               statement.bindLong(4, (long)value);
            }

            value = entity.getLteBars();
            if (value == null) {
               statement.bindNull(5);
            } else {
               statement.bindLong(5, (long)value);
            }

            value = entity.getGpsBars();
            if (value == null) {
               statement.bindNull(6);
            } else {
               statement.bindLong(6, (long)value);
            }

            value = entity.getCommBars();
            if (value == null) {
               statement.bindNull(7);
            } else {
               statement.bindLong(7, (long)value);
            }

            String name = entity.getName();
            if (name == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, name);
            }

            statement.bindLong(9, (long)entity.getLineColorId());
            value = (Integer)TrackedDeviceRoomDaoImpl.this.assetStateConverter.toNumberOrNull(entity.getAssetStatus());
            if (value == null) {
               statement.bindNull(10);
            } else {
               statement.bindLong(10, (long)value);
            }

            // Index 11 feeds WHERE rowId = ?. Example: an entity with rowId 5 binds 5 at both 1
            // and 11, so row 5 keeps its key and its other nine columns are overwritten.
            statement.bindLong(11, entity.getRowId());
         }
      };
      // Clears the child device link of the tracked device with the given unitId while keeping the
      // row; the single placeholder is bound in clearChildDeviceByUnitId.
      this.__preparedStmtOfClearChildDeviceByUnitId = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "UPDATE tracked_device SET childDeviceId = NULL WHERE unitId = ?";
         }
      };
      // No WHERE clause and no placeholders, so one compiled statement removes every row of
      // tracked_device and serves every deleteAll call unchanged.
      this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM tracked_device";
         }
      };
   }

   /**
    * Static accessors take the DAO explicitly and return its field as is; the anonymous Callable
    * classes below use them to reach the database, converter and adapters.
    */
   public static RoomDatabase getDatabase(TrackedDeviceRoomDaoImpl dao) {
      return dao.__db;
   }

   public static AssetStateTypeConverter getAssetStateConverter(TrackedDeviceRoomDaoImpl dao) {
      return dao.assetStateConverter;
   }

   public static EntityInsertionAdapter<TrackedDeviceEntity> getInsertionAdapter(TrackedDeviceRoomDaoImpl dao) {
      return dao.__insertAdapterOfTrackedDeviceEntity;
   }

   public static EntityDeletionOrUpdateAdapter<TrackedDeviceEntity> getUpdateAdapter(TrackedDeviceRoomDaoImpl dao) {
      return dao.__updateAdapterOfTrackedDeviceEntity;
   }

   /**
    * Returns the JDK's shared immutable empty list; adding to it throws
    * UnsupportedOperationException.
    */
   public static List emptyTrackedDeviceList() {
      return Collections.emptyList();
   }

   /**
    * Returns a cold Flow of the whole table as TrackedDeviceEntity lists: createFlow runs call()
    * when the Flow is collected and again whenever Room reports a write to tracked_device. An
    * empty table emits an empty list, never null.
    */
   @Override
   public Flow findAllFlow() {
      // The query is acquired once for the Flow's whole life and reused by every re-run of call();
      // it is released only in finalize(), not after an emission as in the one-shot queries.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tracked_device", 0);
      // false means call() is not run inside a transaction; the table name array decides which
      // writes trigger a new emission.
      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"tracked_device"}, new Callable() {
         @Override
         public List call() {
            Cursor _cursor = DBUtil.query(TrackedDeviceRoomDaoImpl.getDatabase(TrackedDeviceRoomDaoImpl.this), _statement, false, null);
            List _result;
            try {
               // Column positions are looked up by name because SELECT * returns columns in table
               // order; a missing column throws at once instead of filling the wrong field.
               int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
               int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
               int _cursorIndexOfChildDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "childDeviceId");
               int _cursorIndexOfBatteryPct = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPct");
               int _cursorIndexOfLteBars = CursorUtil.getColumnIndexOrThrow(_cursor, "lteBars");
               int _cursorIndexOfGpsBars = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsBars");
               int _cursorIndexOfCommBars = CursorUtil.getColumnIndexOrThrow(_cursor, "commBars");
               int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
               int _cursorIndexOfLineColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "lineColorId");
               int _cursorIndexOfAssetStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "assetStatus");
               // getCount sizes the list to the row count, so it does not grow during the loop.
               _result = new ArrayList(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  long _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                  // Each nullable column is tested with isNull first because Cursor's getLong and
                  // getInt do not report NULL themselves; without the test an absent id could come
                  // back as a number.
                  Long _tmp = _cursor.isNull(_cursorIndexOfUnitId) ? null : _cursor.getLong(_cursorIndexOfUnitId);
                  UnitId _tmpUnitId = UnitIdConverter.toUnitId(_tmp);
                  _tmp = _cursor.isNull(_cursorIndexOfChildDeviceId) ? null : _cursor.getLong(_cursorIndexOfChildDeviceId);
                  UnitId _tmpChildDeviceId = UnitIdConverter.toUnitId(_tmp);
                  Integer _tmpBatteryPct = _cursor.isNull(_cursorIndexOfBatteryPct) ? null : _cursor.getInt(_cursorIndexOfBatteryPct);
                  Integer _tmpLteBars = _cursor.isNull(_cursorIndexOfLteBars) ? null : _cursor.getInt(_cursorIndexOfLteBars);
                  Integer _tmpGpsBars = _cursor.isNull(_cursorIndexOfGpsBars) ? null : _cursor.getInt(_cursorIndexOfGpsBars);
                  Integer _tmpCommBars = _cursor.isNull(_cursorIndexOfCommBars) ? null : _cursor.getInt(_cursorIndexOfCommBars);
                  String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                  // Read as a primitive int with no isNull test, matching the entity's int field
                  // and the unconditional bind on write.
                  int _tmpLineColorId = _cursor.getInt(_cursorIndexOfLineColorId);
                  Integer _tmpAssetStatus = _cursor.isNull(_cursorIndexOfAssetStatus) ? null : _cursor.getInt(_cursorIndexOfAssetStatus);
                  // fromNumber gets the possibly null Integer, so the converter alone decides how
                  // a NULL asset status maps to an AssetState.
                  ExploreLibrarySyncService.AssetState _tmpAssetState = TrackedDeviceRoomDaoImpl.getAssetStateConverter(TrackedDeviceRoomDaoImpl.this).fromNumber(_tmpAssetStatus);
                  _result.add(new TrackedDeviceEntity(_tmpRowId, _tmpUnitId, _tmpChildDeviceId, _tmpBatteryPct, _tmpLteBars, _tmpGpsBars, _tmpCommBars, _tmpName, _tmpLineColorId, _tmpAssetState));
               }
            } finally {
               // Closing in finally frees the cursor even when a column lookup throws; the
               // statement stays open for the next emission.
               _cursor.close();
            }

            return _result;
         }

         @Override
         public void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Emits the tracked device with the given unitId together with its handheld_tracked_device
    * data, or null when no tracked_device row has that unitId; it re-runs on writes to either
    * table.
    */
   @Override
   public Flow findWithHandheldDataByUnitIdFlow(UnitId unitId) {
      // The LEFT JOIN keeps a tracked device that has no handheld row, giving null handheldUnitId
      // and assetId. The aliases fix the result order 0 to 11 that call() reads by position, so
      // reordering the SELECT list changes which field each value fills.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n            SELECT td.rowId as rowId, td.unitId as unitId, td.childDeviceId as childDeviceId, td.batteryPct as batteryPct, td.lteBars as lteBars, td.gpsBars as gpsBars, td.commBars as commBars, td.name as name, td.lineColorId as lineColorId, td.assetStatus as assetStatus, hhtd.handheldUnitId as handheldUnitId, hhtd.assetId as assetId FROM tracked_device td LEFT JOIN handheld_tracked_device hhtd ON td.unitId = hhtd.trackedDeviceUnitId WHERE td.unitId = ?\n        ", 1);
      // Bound once, before the Flow is built, so every re-run looks up the same unitId. A
      // converted id of null binds NULL, and unitId = NULL matches no row, so the Flow then emits
      // null.
      Long unitIdValue = UnitIdConverter.fromUnitId(unitId);
      if (unitIdValue == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindLong(1, unitIdValue);
      }

      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"tracked_device", "handheld_tracked_device"}, new Callable() {
         @Override
         public TrackedDeviceWithHandheldInfoDbModel call() {
            TrackedDeviceWithHandheldInfoDbModel _result = null;
            Cursor _cursor = DBUtil.query(TrackedDeviceRoomDaoImpl.getDatabase(TrackedDeviceRoomDaoImpl.this), _statement, false, null);
            try {
               // Only the first joined row is mapped into the result; if several handheld rows
               // share the same trackedDeviceUnitId, the others are skipped.
               if (_cursor.moveToFirst()) {
                  long _tmpRowId = _cursor.getLong(0);
                  Long _tmp = _cursor.isNull(1) ? null : _cursor.getLong(1);
                  UnitId _tmpUnitId = UnitIdConverter.toUnitId(_tmp);
                  _tmp = _cursor.isNull(2) ? null : _cursor.getLong(2);
                  UnitId _tmpChildDeviceId = UnitIdConverter.toUnitId(_tmp);
                  Integer _tmpBatteryPct = _cursor.isNull(3) ? null : _cursor.getInt(3);
                  Integer _tmpLteBars = _cursor.isNull(4) ? null : _cursor.getInt(4);
                  Integer _tmpGpsBars = _cursor.isNull(5) ? null : _cursor.getInt(5);
                  Integer _tmpCommBars = _cursor.isNull(6) ? null : _cursor.getInt(6);
                  String _tmpName = _cursor.isNull(7) ? null : _cursor.getString(7);
                  int _tmpLineColorId = _cursor.getInt(8);
                  Integer _tmpAssetStatus = _cursor.isNull(9) ? null : _cursor.getInt(9);
                  ExploreLibrarySyncService.AssetState _tmpAssetState = TrackedDeviceRoomDaoImpl.getAssetStateConverter(TrackedDeviceRoomDaoImpl.this).fromNumber(_tmpAssetStatus);
                  // Columns 10 and 11 come from the joined table and are null when the LEFT JOIN
                  // found no handheld row.
                  _tmp = _cursor.isNull(10) ? null : _cursor.getLong(10);
                  UnitId _tmpHandheldUnitId = UnitIdConverter.toUnitId(_tmp);
                  Integer _tmpAssetId = _cursor.isNull(11) ? null : _cursor.getInt(11);
                  _result = new TrackedDeviceWithHandheldInfoDbModel(_tmpRowId, _tmpUnitId, _tmpChildDeviceId, _tmpBatteryPct, _tmpLteBars, _tmpGpsBars, _tmpCommBars, _tmpName, _tmpLineColorId, _tmpAssetState, _tmpHandheldUnitId, _tmpAssetId);
               }
            } finally {
               _cursor.close();
            }

            return _result;
         }

         @Override
         public void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Suspending lookup of every tracked device whose unitId is in the list; the SQL text is built
    * per call because its placeholder count follows the list size.
    */
   @Override
   public Object findForUnitIds(List unitIds, Continuation continuation) {
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("SELECT * FROM tracked_device td WHERE td.unitId IN (");
      int _inputSize = unitIds.size();
      // Example: three ids give IN (?,?,?), the query is acquired with 3 arguments, and the loop
      // binds them at 1, 2 and 3 in list order. An empty list gives IN () with no arguments.
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.append(")").toString(), _inputSize);
      int _argIndex = 1;
      // An id that converts to null binds NULL, which IN never matches, so it adds nothing to the
      // result. A duplicated id still yields its row once, since each row is tested once against
      // the whole list.
      for (UnitId unitId : (List<UnitId>) unitIds) {
         Long unitIdValue = UnitIdConverter.fromUnitId(unitId);
         if (unitIdValue == null) {
            _statement.bindNull(_argIndex);
         } else {
            _statement.bindLong(_argIndex, unitIdValue);
         }

         ++_argIndex;
      }

      // The signal is created here and handed to CoroutinesRoom.execute along with the
      // continuation.
      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      // false keeps the read outside a transaction; the list reaches the caller through the
      // continuation, and the Object return follows the usual Java view of a suspend call.
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable() {
         @Override
         public List call() {
            Cursor _cursor = DBUtil.query(TrackedDeviceRoomDaoImpl.getDatabase(TrackedDeviceRoomDaoImpl.this), _statement, false, null);
            List _result;
            try {
               int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
               int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
               int _cursorIndexOfChildDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "childDeviceId");
               int _cursorIndexOfBatteryPct = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPct");
               int _cursorIndexOfLteBars = CursorUtil.getColumnIndexOrThrow(_cursor, "lteBars");
               int _cursorIndexOfGpsBars = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsBars");
               int _cursorIndexOfCommBars = CursorUtil.getColumnIndexOrThrow(_cursor, "commBars");
               int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
               int _cursorIndexOfLineColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "lineColorId");
               int _cursorIndexOfAssetStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "assetStatus");
               _result = new ArrayList(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  long _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                  Long _tmp = _cursor.isNull(_cursorIndexOfUnitId) ? null : _cursor.getLong(_cursorIndexOfUnitId);
                  UnitId _tmpUnitId = UnitIdConverter.toUnitId(_tmp);
                  _tmp = _cursor.isNull(_cursorIndexOfChildDeviceId) ? null : _cursor.getLong(_cursorIndexOfChildDeviceId);
                  UnitId _tmpChildDeviceId = UnitIdConverter.toUnitId(_tmp);
                  Integer _tmpBatteryPct = _cursor.isNull(_cursorIndexOfBatteryPct) ? null : _cursor.getInt(_cursorIndexOfBatteryPct);
                  Integer _tmpLteBars = _cursor.isNull(_cursorIndexOfLteBars) ? null : _cursor.getInt(_cursorIndexOfLteBars);
                  Integer _tmpGpsBars = _cursor.isNull(_cursorIndexOfGpsBars) ? null : _cursor.getInt(_cursorIndexOfGpsBars);
                  Integer _tmpCommBars = _cursor.isNull(_cursorIndexOfCommBars) ? null : _cursor.getInt(_cursorIndexOfCommBars);
                  String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                  int _tmpLineColorId = _cursor.getInt(_cursorIndexOfLineColorId);
                  Integer _tmpAssetStatus = _cursor.isNull(_cursorIndexOfAssetStatus) ? null : _cursor.getInt(_cursorIndexOfAssetStatus);
                  ExploreLibrarySyncService.AssetState _tmpAssetState = TrackedDeviceRoomDaoImpl.getAssetStateConverter(TrackedDeviceRoomDaoImpl.this).fromNumber(_tmpAssetStatus);
                  _result.add(new TrackedDeviceEntity(_tmpRowId, _tmpUnitId, _tmpChildDeviceId, _tmpBatteryPct, _tmpLteBars, _tmpGpsBars, _tmpCommBars, _tmpName, _tmpLineColorId, _tmpAssetState));
               }
            } finally {
               _cursor.close();
               // Released right after the single run, unlike the Flow queries, because this
               // Callable is executed once.
               _statement.release();
            }

            return _result;
         }
      }, continuation);
   }

   /**
    * Removes every tracked_device row in one transaction on the caller's thread; the deleted count
    * is not returned.
    */
   @Override
   public void deleteAll() {
      // Room's check throws when this blocking call is made from inside a suspending transaction.
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();

      try {
         // setTransactionSuccessful is reached only when executeUpdateDelete returns, so a failure
         // makes endTransaction roll the delete back.
         this.__db.beginTransaction();

         try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
         } finally {
            this.__db.endTransaction();
         }
      } finally {
         // Returning the statement in the outer finally keeps it reusable by the next deleteAll
         // even when the transaction throws.
         this.__preparedStmtOfDeleteAll.release(_stmt);
      }

   }

   /**
    * Blocking form of findByUnitId: returns the first row with that unitId, or null when none
    * matches, which includes an id that converts to null.
    */
   @Override
   public TrackedDeviceEntity findByUnitIdSync(UnitId unitId) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tracked_device WHERE unitId = ?", 1);
      Long unitIdValue = UnitIdConverter.fromUnitId(unitId);
      if (unitIdValue == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindLong(1, unitIdValue);
      }

      // The check comes after binding but before the query runs, so a call from inside a
      // suspending transaction throws before touching the database.
      this.__db.assertNotSuspendingTransaction();
      TrackedDeviceEntity _result = null;
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      try {
         int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
         int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
         int _cursorIndexOfChildDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "childDeviceId");
         int _cursorIndexOfBatteryPct = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPct");
         int _cursorIndexOfLteBars = CursorUtil.getColumnIndexOrThrow(_cursor, "lteBars");
         int _cursorIndexOfGpsBars = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsBars");
         int _cursorIndexOfCommBars = CursorUtil.getColumnIndexOrThrow(_cursor, "commBars");
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
         int _cursorIndexOfLineColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "lineColorId");
         int _cursorIndexOfAssetStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "assetStatus");
         // Only the first matching row is mapped; further rows with the same unitId are skipped.
         if (_cursor.moveToFirst()) {
            long _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
            Long _tmp = _cursor.isNull(_cursorIndexOfUnitId) ? null : _cursor.getLong(_cursorIndexOfUnitId);
            UnitId _tmpUnitId = UnitIdConverter.toUnitId(_tmp);
            _tmp = _cursor.isNull(_cursorIndexOfChildDeviceId) ? null : _cursor.getLong(_cursorIndexOfChildDeviceId);
            UnitId _tmpChildDeviceId = UnitIdConverter.toUnitId(_tmp);
            Integer _tmpBatteryPct = _cursor.isNull(_cursorIndexOfBatteryPct) ? null : _cursor.getInt(_cursorIndexOfBatteryPct);
            Integer _tmpLteBars = _cursor.isNull(_cursorIndexOfLteBars) ? null : _cursor.getInt(_cursorIndexOfLteBars);
            Integer _tmpGpsBars = _cursor.isNull(_cursorIndexOfGpsBars) ? null : _cursor.getInt(_cursorIndexOfGpsBars);
            Integer _tmpCommBars = _cursor.isNull(_cursorIndexOfCommBars) ? null : _cursor.getInt(_cursorIndexOfCommBars);
            String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
            int _tmpLineColorId = _cursor.getInt(_cursorIndexOfLineColorId);
            Integer _tmpAssetStatus = _cursor.isNull(_cursorIndexOfAssetStatus) ? null : _cursor.getInt(_cursorIndexOfAssetStatus);
            // Runs on this instance directly, so the converter field is read without the static
            // accessor the Callable versions use.
            _result = new TrackedDeviceEntity(_tmpRowId, _tmpUnitId, _tmpChildDeviceId, _tmpBatteryPct, _tmpLteBars, _tmpGpsBars, _tmpCommBars, _tmpName, _tmpLineColorId, this.assetStateConverter.fromNumber(_tmpAssetStatus));
         }
      } finally {
         _cursor.close();
         // Released once the single row is read, since this query object is used only once.
         _statement.release();
      }

      return _result;
   }

   /**
    * Suspending one-shot read of the whole table; an empty table yields an empty list.
    */
   @Override
   public Object findAll(Continuation continuation) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tracked_device", 0);
      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable() {
         @Override
         public List call() {
            Cursor _cursor = DBUtil.query(TrackedDeviceRoomDaoImpl.getDatabase(TrackedDeviceRoomDaoImpl.this), _statement, false, null);
            List _result;
            try {
               int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
               int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
               int _cursorIndexOfChildDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "childDeviceId");
               int _cursorIndexOfBatteryPct = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPct");
               int _cursorIndexOfLteBars = CursorUtil.getColumnIndexOrThrow(_cursor, "lteBars");
               int _cursorIndexOfGpsBars = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsBars");
               int _cursorIndexOfCommBars = CursorUtil.getColumnIndexOrThrow(_cursor, "commBars");
               int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
               int _cursorIndexOfLineColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "lineColorId");
               int _cursorIndexOfAssetStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "assetStatus");
               _result = new ArrayList(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  long _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                  Long _tmp = _cursor.isNull(_cursorIndexOfUnitId) ? null : _cursor.getLong(_cursorIndexOfUnitId);
                  UnitId _tmpUnitId = UnitIdConverter.toUnitId(_tmp);
                  _tmp = _cursor.isNull(_cursorIndexOfChildDeviceId) ? null : _cursor.getLong(_cursorIndexOfChildDeviceId);
                  UnitId _tmpChildDeviceId = UnitIdConverter.toUnitId(_tmp);
                  Integer _tmpBatteryPct = _cursor.isNull(_cursorIndexOfBatteryPct) ? null : _cursor.getInt(_cursorIndexOfBatteryPct);
                  Integer _tmpLteBars = _cursor.isNull(_cursorIndexOfLteBars) ? null : _cursor.getInt(_cursorIndexOfLteBars);
                  Integer _tmpGpsBars = _cursor.isNull(_cursorIndexOfGpsBars) ? null : _cursor.getInt(_cursorIndexOfGpsBars);
                  Integer _tmpCommBars = _cursor.isNull(_cursorIndexOfCommBars) ? null : _cursor.getInt(_cursorIndexOfCommBars);
                  String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                  int _tmpLineColorId = _cursor.getInt(_cursorIndexOfLineColorId);
                  Integer _tmpAssetStatus = _cursor.isNull(_cursorIndexOfAssetStatus) ? null : _cursor.getInt(_cursorIndexOfAssetStatus);
                  ExploreLibrarySyncService.AssetState _tmpAssetState = TrackedDeviceRoomDaoImpl.getAssetStateConverter(TrackedDeviceRoomDaoImpl.this).fromNumber(_tmpAssetStatus);
                  _result.add(new TrackedDeviceEntity(_tmpRowId, _tmpUnitId, _tmpChildDeviceId, _tmpBatteryPct, _tmpLteBars, _tmpGpsBars, _tmpCommBars, _tmpName, _tmpLineColorId, _tmpAssetState));
               }
            } finally {
               _cursor.close();
               // Released in the same finally as the cursor, because this Callable runs only once.
               _statement.release();
            }

            return _result;
         }
      }, continuation);
   }

   /**
    * Passes the list on unchanged to the interface's DefaultImpls body with this DAO as receiver;
    * that body decides how the entries are written.
    */
   @Override
   public Object upsertAll(List unitIds, Continuation continuation) {
      return TrackedDeviceDaoImpl.TrackedDeviceRoomDao.DefaultImpls.upsertAll(this, unitIds, continuation);
   }

   /**
    * Suspending insert of one entity. true makes execute use Room's transaction dispatcher, and
    * call() still opens its own transaction around the insert.
    */
   @Override
   public Object insert(final TrackedDeviceEntity entity, Continuation continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable() {
         @Override
         public Unit call() {
            TrackedDeviceRoomDaoImpl.getDatabase(TrackedDeviceRoomDaoImpl.this).beginTransaction();

            try {
               // A conflict under INSERT OR ABORT throws here, skipping setTransactionSuccessful
               // so endTransaction rolls back; Unit is returned because the inserted row id is not
               // passed on.
               TrackedDeviceRoomDaoImpl.getInsertionAdapter(TrackedDeviceRoomDaoImpl.this).insert(entity);
               TrackedDeviceRoomDaoImpl.getDatabase(TrackedDeviceRoomDaoImpl.this).setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               TrackedDeviceRoomDaoImpl.getDatabase(TrackedDeviceRoomDaoImpl.this).endTransaction();
            }
         }
      }, continuation);
   }

   /**
    * Hands the unitId and entity to the interface's DefaultImpls body with this DAO as receiver.
    */
   @Override
   public Object updateEntityByUnitId(UnitId unitId, TrackedDeviceEntity entity, Continuation continuation) {
      return TrackedDeviceDaoImpl.TrackedDeviceRoomDao.DefaultImpls.updateEntityByUnitId(this, unitId, entity, continuation);
   }

   /**
    * Suspending update of the row whose rowId equals entity.getRowId(); when no row has that
    * rowId, handle changes nothing and no error is raised.
    */
   @Override
   public Object update(final TrackedDeviceEntity entity, Continuation continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable() {
         @Override
         public Unit call() {
            TrackedDeviceRoomDaoImpl.getDatabase(TrackedDeviceRoomDaoImpl.this).beginTransaction();

            try {
               // An abort from UPDATE OR ABORT throws out of handle before
               // setTransactionSuccessful, so endTransaction rolls back.
               TrackedDeviceRoomDaoImpl.getUpdateAdapter(TrackedDeviceRoomDaoImpl.this).handle(entity);
               TrackedDeviceRoomDaoImpl.getDatabase(TrackedDeviceRoomDaoImpl.this).setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               TrackedDeviceRoomDaoImpl.getDatabase(TrackedDeviceRoomDaoImpl.this).endTransaction();
            }
         }
      }, continuation);
   }

   /**
    * Hands the entity to the interface's DefaultImpls body with this DAO as receiver; that body
    * chooses between the insert and update paths.
    */
   @Override
   public Object upsert(TrackedDeviceEntity entity, Continuation continuation) {
      return TrackedDeviceDaoImpl.TrackedDeviceRoomDao.DefaultImpls.upsert(this, entity, continuation);
   }

   /**
    * Blocking list form of the joined query, with one result per joined row: a tracked device with
    * two handheld rows appears twice, one with none appears once with null handheld fields.
    */
   @Override
   public List findWithHandheldDataByUnitIds(List unitIds) {
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      // The newline and padding are whitespace only and do not change what the query returns.
      _stringBuilder.append("\n");
      _stringBuilder.append("            SELECT td.rowId as rowId, td.unitId as unitId, td.childDeviceId as childDeviceId, td.batteryPct as batteryPct, td.lteBars as lteBars, td.gpsBars as gpsBars, td.commBars as commBars, td.name as name, td.lineColorId as lineColorId, td.assetStatus as assetStatus, hhtd.handheldUnitId as handheldUnitId, hhtd.assetId as assetId FROM tracked_device td LEFT JOIN handheld_tracked_device hhtd ON td.unitId = hhtd.trackedDeviceUnitId WHERE td.unitId IN (");
      int _inputSize = unitIds.size();
      // Example: two ids produce IN (?,?) and a query acquired with 2 arguments; an empty list
      // produces IN () with none.
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      _stringBuilder.append("\n");
      _stringBuilder.append("        ");
      String _sql = _stringBuilder.toString();
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
      int _argIndex = 1;
      for (UnitId unitId : (List<UnitId>) unitIds) {
         Long unitIdValue = UnitIdConverter.fromUnitId(unitId);
         if (unitIdValue == null) {
            _statement.bindNull(_argIndex);
         } else {
            _statement.bindLong(_argIndex, unitIdValue);
         }

         ++_argIndex;
      }

      // Room's check throws when this blocking read is made from inside a suspending transaction.
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List _result;
      try {
         _result = new ArrayList(_cursor.getCount());
         while (_cursor.moveToNext()) {
            // Reads by position, relying on the alias order written into the SELECT list above.
            long _tmpRowId = _cursor.getLong(0);
            Long _tmp = _cursor.isNull(1) ? null : _cursor.getLong(1);
            UnitId _tmpUnitId = UnitIdConverter.toUnitId(_tmp);
            _tmp = _cursor.isNull(2) ? null : _cursor.getLong(2);
            UnitId _tmpChildDeviceId = UnitIdConverter.toUnitId(_tmp);
            Integer _tmpBatteryPct = _cursor.isNull(3) ? null : _cursor.getInt(3);
            Integer _tmpLteBars = _cursor.isNull(4) ? null : _cursor.getInt(4);
            Integer _tmpGpsBars = _cursor.isNull(5) ? null : _cursor.getInt(5);
            Integer _tmpCommBars = _cursor.isNull(6) ? null : _cursor.getInt(6);
            String _tmpName = _cursor.isNull(7) ? null : _cursor.getString(7);
            int _tmpLineColorId = _cursor.getInt(8);
            Integer _tmpAssetStatus = _cursor.isNull(9) ? null : _cursor.getInt(9);
            ExploreLibrarySyncService.AssetState _tmpAssetState = this.assetStateConverter.fromNumber(_tmpAssetStatus);
            _tmp = _cursor.isNull(10) ? null : _cursor.getLong(10);
            UnitId _tmpHandheldUnitId = UnitIdConverter.toUnitId(_tmp);
            Integer _tmpAssetId = _cursor.isNull(11) ? null : _cursor.getInt(11);
            _result.add(new TrackedDeviceWithHandheldInfoDbModel(_tmpRowId, _tmpUnitId, _tmpChildDeviceId, _tmpBatteryPct, _tmpLteBars, _tmpGpsBars, _tmpCommBars, _tmpName, _tmpLineColorId, _tmpAssetState, _tmpHandheldUnitId, _tmpAssetId));
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Suspending form of findByUnitIdSync: the continuation receives the first row with that
    * unitId, or null when none matches.
    */
   @Override
   public Object findByUnitId(UnitId unitId, Continuation continuation) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tracked_device WHERE unitId = ?", 1);
      Long unitIdValue = UnitIdConverter.fromUnitId(unitId);
      if (unitIdValue == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindLong(1, unitIdValue);
      }

      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      // false keeps the read outside a transaction; the query is bound before execute, so call()
      // only runs it.
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable() {
         @Override
         public TrackedDeviceEntity call() {
            TrackedDeviceEntity _result = null;
            Cursor _cursor = DBUtil.query(TrackedDeviceRoomDaoImpl.getDatabase(TrackedDeviceRoomDaoImpl.this), _statement, false, null);
            try {
               int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
               int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
               int _cursorIndexOfChildDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "childDeviceId");
               int _cursorIndexOfBatteryPct = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPct");
               int _cursorIndexOfLteBars = CursorUtil.getColumnIndexOrThrow(_cursor, "lteBars");
               int _cursorIndexOfGpsBars = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsBars");
               int _cursorIndexOfCommBars = CursorUtil.getColumnIndexOrThrow(_cursor, "commBars");
               int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
               int _cursorIndexOfLineColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "lineColorId");
               int _cursorIndexOfAssetStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "assetStatus");
               if (_cursor.moveToFirst()) {
                  long _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                  Long _tmp = _cursor.isNull(_cursorIndexOfUnitId) ? null : _cursor.getLong(_cursorIndexOfUnitId);
                  UnitId _tmpUnitId = UnitIdConverter.toUnitId(_tmp);
                  _tmp = _cursor.isNull(_cursorIndexOfChildDeviceId) ? null : _cursor.getLong(_cursorIndexOfChildDeviceId);
                  UnitId _tmpChildDeviceId = UnitIdConverter.toUnitId(_tmp);
                  Integer _tmpBatteryPct = _cursor.isNull(_cursorIndexOfBatteryPct) ? null : _cursor.getInt(_cursorIndexOfBatteryPct);
                  Integer _tmpLteBars = _cursor.isNull(_cursorIndexOfLteBars) ? null : _cursor.getInt(_cursorIndexOfLteBars);
                  Integer _tmpGpsBars = _cursor.isNull(_cursorIndexOfGpsBars) ? null : _cursor.getInt(_cursorIndexOfGpsBars);
                  Integer _tmpCommBars = _cursor.isNull(_cursorIndexOfCommBars) ? null : _cursor.getInt(_cursorIndexOfCommBars);
                  String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                  int _tmpLineColorId = _cursor.getInt(_cursorIndexOfLineColorId);
                  Integer _tmpAssetStatus = _cursor.isNull(_cursorIndexOfAssetStatus) ? null : _cursor.getInt(_cursorIndexOfAssetStatus);
                  ExploreLibrarySyncService.AssetState _tmpAssetState = TrackedDeviceRoomDaoImpl.getAssetStateConverter(TrackedDeviceRoomDaoImpl.this).fromNumber(_tmpAssetStatus);
                  _result = new TrackedDeviceEntity(_tmpRowId, _tmpUnitId, _tmpChildDeviceId, _tmpBatteryPct, _tmpLteBars, _tmpGpsBars, _tmpCommBars, _tmpName, _tmpLineColorId, _tmpAssetState);
               }
            } finally {
               _cursor.close();
               _statement.release();
            }

            return _result;
         }
      }, continuation);
   }

   /**
    * Blocking delete, in one transaction, of all rows whose unitId is in the list.
    */
   @Override
   public void deleteByUnitIds(List unitIds) {
      this.__db.assertNotSuspendingTransaction();
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("DELETE FROM tracked_device WHERE unitId IN (");
      StringUtil.appendPlaceholders(_stringBuilder, unitIds.size());
      _stringBuilder.append(")");
      String _sql = _stringBuilder.toString();
      // Compiled per call instead of shared, because the placeholder count follows the list; two
      // ids compile IN (?,?).
      SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
      int _argIndex = 1;
      // An id that converts to null binds NULL, which IN never matches, so it deletes nothing.
      for (UnitId unitId : (List<UnitId>) unitIds) {
         Long _tmp = UnitIdConverter.fromUnitId(unitId);
         if (_tmp == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindLong(_argIndex, _tmp);
         }

         ++_argIndex;
      }

      // The transaction begins only after every argument is bound, so a failure while binding
      // leaves no transaction open.
      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * Sets childDeviceId to NULL on rows with the given unitId and leaves their other columns and
    * the rows themselves in place.
    */
   @Override
   public void clearChildDeviceByUnitId(UnitId unitId) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfClearChildDeviceByUnitId.acquire();
      // A converted id of null binds NULL, and WHERE unitId = NULL matches nothing, so the call
      // then changes no rows.
      Long unitIdValue = UnitIdConverter.fromUnitId(unitId);
      if (unitIdValue == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindLong(1, unitIdValue);
      }

      try {
         this.__db.beginTransaction();

         try {
            // setTransactionSuccessful follows only a completed update, so a failure rolls the
            // change back in endTransaction.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
         } finally {
            this.__db.endTransaction();
         }
      } finally {
         // Returning the shared statement in the outer finally keeps it reusable even when the
         // transaction throws.
         this.__preparedStmtOfClearChildDeviceByUnitId.release(_stmt);
      }

   }
}
