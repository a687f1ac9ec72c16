/*
 * Room-backed storage for inReach live-track data, writing and reading track points in the
 * inreach_point table and per-unit session rows in inreach_session. Writes go through two
 * insertion adapters and three shared DELETE statements, all built once in the constructor. Keys
 * and values are mapped through the UnitId, UUID and Date converters and four enum-number
 * converters held as fields. Suspending methods run their SQL through CoroutinesRoom.execute or
 * RoomDatabaseKt.withTransaction. observeTrackPoints returns an Observable that re-queries every
 * point whenever inreach_point changes, and four public InTransaction methods forward into
 * InReachTrackPointDaoImpl.RoomDao.DefaultImpls from inside withTransaction blocks.
 */
package com.garmin.explore.database.inreach.livetrack;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UnitIdConverter;
import com.garmin.explore.database.common.UuidConverter;
import com.garmin.explore.devicedefs.smart.GpsFixType;
import com.garmin.explore.devicedefs.smart.LocationData;
import com.garmin.explore.devicedefs.smart.TrackingPointInfo;
import com.garmin.explore.devicedefs.smart.TrackingState;

import app.device.UnitId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import io.reactivex.Observable;

/**
 * Each instance is bound to one RoomDatabase, and every statement and adapter it owns compiles
 * against that database.
 */
public final class RoomInReachTrackPointDao implements InReachTrackPointDaoImpl.RoomDao {
   /**
    * The four enum-number converters live per DAO and are shared by the insert adapter and the
    * observe query. The same mapping therefore writes a column such as data_type and reads it
    * back.
    */
   public final LocationDataDbDataTypeTypeConverter dataTypeConverter = new LocationDataDbDataTypeTypeConverter();
   public final RoomDatabase database;
   /**
    * Each SharedSQLiteStatement compiles its DELETE once and hands it out through acquire. Every
    * acquire below is paired with a release in a finally block, so the compiled statement is free
    * for the next call even after a failure.
    */
   public final SharedSQLiteStatement deletePointsForUnitStatement;
   public final SharedSQLiteStatement deletePointsOtherSessionsStatement;
   public final SharedSQLiteStatement deleteSessionsForUnitStatement;
   public final LocationDataDbGpsFixTypeTypeConverter gpsFixTypeConverter = new LocationDataDbGpsFixTypeTypeConverter();
   public final LocationDataDbInReachPointTypeConverter pointTypeConverter = new LocationDataDbInReachPointTypeConverter();
   /**
    * The adapters turn entities into bound INSERT OR REPLACE statements, and their insert method
    * accepts either a single entity or a list.
    */
   public final EntityInsertionAdapter<DbInReachTrackPointEntity> pointInsertAdapter;
   public final EntityInsertionAdapter<DbInReachTrackingSession> sessionInsertAdapter;
   public final LocationDataDbInReachTrackingStateTypeConverter trackingStateConverter = new LocationDataDbInReachTrackingStateTypeConverter();

   public RoomInReachTrackPointDao(RoomDatabase database) {
      this.database = database;
      this.pointInsertAdapter = new EntityInsertionAdapter<DbInReachTrackPointEntity>(database) {
         @Override
         public String createQuery() {
            // nullif(?, 0) sends NULL instead of an id of 0. A point built with id 0 reaches the
            // table with a NULL id, while id 17 is stored as 17. OR REPLACE overwrites any
            // existing row the new one conflicts with instead of failing.
            return "INSERT OR REPLACE INTO `inreach_point` (`id`,`unit_id`,`latitude_degrees`,`longitude_degrees`,`altitude_meters`,`timestamp_millis`,`data_type`,`session_uuid`,`gps_fix`,`course_degrees`,`speed_mps`,`tracking_state`,`point_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Binds the 13 placeholders in the column order of the query above, so index n must stay
         // in step with the nth column name if either list is edited. Each field that is null, or
         // converts to null, binds SQL NULL.
         public void bindEntity(SupportSQLiteStatement statement, DbInReachTrackPointEntity entity) {
            // The id is bound as a primitive long. The nullif in the query is what maps 0 to NULL.
            statement.bindLong(1, entity.getId());
            UnitIdConverter unitIdConverter = UnitIdConverter.INSTANCE;
            Long unitId = UnitIdConverter.fromUnitId(entity.getUnitId());
            if (unitId == null) {
               statement.bindNull(2);
            } else {
               statement.bindLong(2, unitId);
            }

            if (entity.getLatitudeDegrees() == null) {
               statement.bindNull(3);
            } else {
               statement.bindDouble(3, entity.getLatitudeDegrees());
            }

            if (entity.getLongitudeDegrees() == null) {
               statement.bindNull(4);
            } else {
               statement.bindDouble(4, entity.getLongitudeDegrees());
            }

            if (entity.getAltitudeMeters() == null) {
               statement.bindNull(5);
            } else {
               statement.bindDouble(5, entity.getAltitudeMeters());
            }

            DateConverter dateConverter = DateConverter.INSTANCE;
            Long timestampMillis = DateConverter.toMillis(entity.getTimestamp());
            if (timestampMillis == null) {
               statement.bindNull(6);
            } else {
               statement.bindLong(6, timestampMillis);
            }

            // Enum-like fields are stored as integers from toNumberOrNull. A null number leaves
            // the column NULL, which observeTrackPoints later passes to fromNumber as null.
            Integer dataTypeNumber = (Integer)RoomInReachTrackPointDao.this.dataTypeConverter.toNumberOrNull(entity.getDataType());
            if (dataTypeNumber == null) {
               statement.bindNull(7);
            } else {
               statement.bindLong(7, dataTypeNumber);
            }

            UuidConverter uuidConverter = UuidConverter.INSTANCE;
            // The session UUID is stored as text. This is the value the session-scoped deletes and
            // lookups compare against.
            String sessionUuidString = UuidConverter.uuidToString(entity.getSessionUuid());
            if (sessionUuidString == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, sessionUuidString);
            }

            Integer gpsFixNumber = (Integer)RoomInReachTrackPointDao.this.gpsFixTypeConverter.toNumberOrNull(entity.getGpsFix());
            if (gpsFixNumber == null) {
               statement.bindNull(9);
            } else {
               statement.bindLong(9, gpsFixNumber);
            }

            if (entity.getCourseDegrees() == null) {
               statement.bindNull(10);
            } else {
               statement.bindDouble(10, entity.getCourseDegrees());
            }

            if (entity.getSpeedMps() == null) {
               statement.bindNull(11);
            } else {
               statement.bindDouble(11, entity.getSpeedMps());
            }

            Integer trackingStateNumber = (Integer)RoomInReachTrackPointDao.this.trackingStateConverter
               .toNumberOrNull(entity.getTrackingState());
            if (trackingStateNumber == null) {
               statement.bindNull(12);
            } else {
               statement.bindLong(12, trackingStateNumber);
            }

            Integer pointTypeNumber = (Integer)RoomInReachTrackPointDao.this.pointTypeConverter.toNumberOrNull(entity.getPointType());
            if (pointTypeNumber == null) {
               statement.bindNull(13);
            } else {
               statement.bindLong(13, pointTypeNumber);
            }
         }

         @Override
         public void bind(SupportSQLiteStatement statement, DbInReachTrackPointEntity value) {
            this.bindEntity(statement, value);
         }
      };
      this.sessionInsertAdapter = new EntityInsertionAdapter<DbInReachTrackingSession>(database) {
         @Override
         public String createQuery() {
            // Session rows have no generated id. If a new row conflicts with a key or unique
            // constraint on inreach_session, INSERT OR REPLACE swaps out the old row instead of
            // failing, which is what upsertSession relies on.
            return "INSERT OR REPLACE INTO `inreach_session` (`unit_id`,`session_uuid`,`sync_timestamp_millis`) VALUES (?,?,?)";
         }

         public void bindSession(SupportSQLiteStatement statement, DbInReachTrackingSession entity) {
            UnitIdConverter unitIdConverter = UnitIdConverter.INSTANCE;
            Long unitId = UnitIdConverter.fromUnitId(entity.getUnitId());
            if (unitId == null) {
               statement.bindNull(1);
            } else {
               statement.bindLong(1, unitId);
            }

            UuidConverter uuidConverter = UuidConverter.INSTANCE;
            String sessionUuidString = UuidConverter.uuidToString(entity.getSessionUuid());
            if (sessionUuidString == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, sessionUuidString);
            }

            DateConverter dateConverter = DateConverter.INSTANCE;
            Long syncTimestampMillis = DateConverter.toMillis(entity.getSyncTimestamp());
            if (syncTimestampMillis == null) {
               statement.bindNull(3);
            } else {
               statement.bindLong(3, syncTimestampMillis);
            }
         }

         @Override
         public void bind(SupportSQLiteStatement statement, DbInReachTrackingSession value) {
            this.bindSession(statement, value);
         }
      };
      this.deletePointsOtherSessionsStatement = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            // Keeps only the given session's points for a unit. Because <> yields NULL when either
            // side is NULL, rows whose session_uuid is NULL are never deleted here, and binding a
            // null uuid deletes nothing.
            return "DELETE FROM inreach_point WHERE unit_id = ? AND session_uuid <> ?";
         }
      };
      this.deletePointsForUnitStatement = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            // A null unit id binds NULL, and unit_id = NULL is never true in SQL, so it matches no
            // rows. The session delete below behaves the same way.
            return "DELETE FROM inreach_point WHERE unit_id = ?";
         }
      };
      this.deleteSessionsForUnitStatement = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM inreach_session WHERE unit_id = ?";
         }
      };
   }

   // This DAO needs no type converters supplied by the database.
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   // The following run the interface's default implementations; they are called inside a Room transaction.
   public final Object replaceSessionPointsInTransaction(UnitId unitId, UUID uuid, List<DbInReachTrackPointEntity> points, Continuation<? super Unit> continuation) {
      // Passing this lets the default body call back into the Room-generated methods of this DAO.
      // It runs with the continuation supplied by the surrounding withTransaction block.
      return InReachTrackPointDaoImpl.RoomDao.DefaultImpls.addPointIfCurrentSession(this, unitId, uuid, points, continuation);
   }

   public final Object deleteUnitInTransaction(UnitId unitId, Continuation<? super Unit> continuation) {
      return InReachTrackPointDaoImpl.RoomDao.DefaultImpls.deletePointsForUnit(this, unitId, continuation);
   }

   public final Object deletePointsOtherSessionsInTransaction(UnitId unitId, UUID uuid, Continuation<? super Unit> continuation) {
      return InReachTrackPointDaoImpl.RoomDao.DefaultImpls.deletePointsForSession(this, unitId, uuid, continuation);
   }

   public final Object updateSyncTimestampInTransaction(UnitId unitId, UUID uuid, Date date, Continuation<? super Unit> continuation) {
      return InReachTrackPointDaoImpl.RoomDao.DefaultImpls.updateSyncTimestamp(this, unitId, uuid, date, continuation);
   }

   @Override
   public Object addPoints(final List<DbInReachTrackPointEntity> points, Continuation<? super Unit> continuation) {
      // With inTransaction true, execute suspends the caller while the Callable runs on a Room
      // background executor. The explicit begin and end pair below makes the whole list a single
      // write.
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            RoomInReachTrackPointDao.this.database.beginTransaction();

            Unit result;
            try {
               // If any point fails to insert, the exception skips setTransactionSuccessful, so
               // endTransaction rolls back every point from this call. An empty list commits with
               // no change.
               RoomInReachTrackPointDao.this.pointInsertAdapter.insert(points);
               RoomInReachTrackPointDao.this.database.setTransactionSuccessful();
               result = Unit.INSTANCE;
            } finally {
               RoomInReachTrackPointDao.this.database.endTransaction();
            }

            return result;
         }
      }, continuation);
   }

   @Override
   public Object addPointIfCurrentSession(final UnitId unitId, final UUID uuid, final List<DbInReachTrackPointEntity> points, Continuation<? super Unit> continuation) {
      // withTransaction opens one transaction for the whole suspending block. Everything the
      // delegated default body does on this database commits together or rolls back together.
      return RoomDatabaseKt.withTransaction(this.database, new Function1<Continuation<? super Unit>, Object>() {
         public final Object invoke(Continuation<? super Unit> it) {
            return RoomInReachTrackPointDao.this.replaceSessionPointsInTransaction(unitId, uuid, points, it);
         }
      }, continuation);
   }

   @Override
   public Object clearPointsForUnit(final UnitId unitId, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            // The statement is acquired and bound before the transaction starts. Its release sits
            // in the outer finally, so it is returned even when beginTransaction or the delete
            // throws.
            SupportSQLiteStatement statement = RoomInReachTrackPointDao.this.deletePointsForUnitStatement.acquire();
            UnitIdConverter unitIdConverter = UnitIdConverter.INSTANCE;
            Long unitIdNumber = UnitIdConverter.fromUnitId(unitId);
            if (unitIdNumber == null) {
               statement.bindNull(1);
            } else {
               statement.bindLong(1, unitIdNumber);
            }

            Unit result;
            try {
               RoomInReachTrackPointDao.this.database.beginTransaction();

               try {
                  // Removes every inreach_point row of the unit across all sessions. The
                  // deleted-row count returned by executeUpdateDelete is discarded.
                  statement.executeUpdateDelete();
                  RoomInReachTrackPointDao.this.database.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  RoomInReachTrackPointDao.this.database.endTransaction();
               }
            } finally {
               RoomInReachTrackPointDao.this.deletePointsForUnitStatement.release(statement);
            }

            return result;
         }
      }, continuation);
   }

   @Override
   public Object deletePointsForSession(final UnitId unitId, final UUID uuid, Continuation<? super Unit> continuation) {
      // Runs the deletePointsForSession default body, through
      // deletePointsOtherSessionsInTransaction, inside one withTransaction block.
      return RoomDatabaseKt.withTransaction(this.database, new Function1<Continuation<? super Unit>, Object>() {
         public final Object invoke(Continuation<? super Unit> it) {
            return RoomInReachTrackPointDao.this.deletePointsOtherSessionsInTransaction(unitId, uuid, it);
         }
      }, continuation);
   }

   @Override
   public Object deletePointsForUnit(final UnitId unitId, Continuation<? super Unit> continuation) {
      // Runs the deletePointsForUnit default body, through deleteUnitInTransaction, inside one
      // withTransaction block.
      return RoomDatabaseKt.withTransaction(this.database, new Function1<Continuation<? super Unit>, Object>() {
         public final Object invoke(Continuation<? super Unit> it) {
            return RoomInReachTrackPointDao.this.deleteUnitInTransaction(unitId, it);
         }
      }, continuation);
   }

   @Override
   public Object deleteSessionForUnit(final UnitId unitId, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            // Only inreach_session rows are removed here; the unit's points in inreach_point stay
            // until one of the point deletes runs.
            SupportSQLiteStatement statement = RoomInReachTrackPointDao.this.deleteSessionsForUnitStatement.acquire();
            UnitIdConverter unitIdConverter = UnitIdConverter.INSTANCE;
            Long unitIdNumber = UnitIdConverter.fromUnitId(unitId);
            if (unitIdNumber == null) {
               statement.bindNull(1);
            } else {
               statement.bindLong(1, unitIdNumber);
            }

            Unit result;
            try {
               RoomInReachTrackPointDao.this.database.beginTransaction();

               try {
                  statement.executeUpdateDelete();
                  RoomInReachTrackPointDao.this.database.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  RoomInReachTrackPointDao.this.database.endTransaction();
               }
            } finally {
               RoomInReachTrackPointDao.this.deleteSessionsForUnitStatement.release(statement);
            }

            return result;
         }
      }, continuation);
   }

   @Override
   public Object getCurrentSessionUuid(UnitId unitId, Continuation<? super UUID> continuation) {
      // The query is built and bound on the calling thread before execute is entered, and it
      // reserves exactly one argument slot.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT session_uuid FROM inreach_session WHERE unit_id = ?", 1);
      Long unitIdNumber = UnitIdConverter.fromUnitId(unitId);
      if (unitIdNumber == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindLong(1, unitIdNumber);
      }

      // The cancellation signal lets the read be aborted when the calling coroutine is cancelled.
      // With inTransaction false, no transaction wraps this read.
      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<UUID>() {
         @Override
         public UUID call() {
            Cursor _cursor = DBUtil.query(RoomInReachTrackPointDao.this.database, _statement, false, null);

            UUID _result;
            try {
               // Only the first row is used. With no session row the result is null; with several
               // rows for the unit, the query has no ORDER BY, so the uuid returned is whichever
               // row SQLite yields first.
               if (_cursor.moveToFirst()) {
                  String _tmp;
                  if (_cursor.isNull(0)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(0);
                  }

                  _result = UuidConverter.stringToUuid(_tmp);
                  return _result;
               }

               _result = null;
            } finally {
               _cursor.close();
               // The query is released after its single run, so this Callable cannot be executed a
               // second time.
               _statement.release();
            }

            return _result;
         }
      }, continuation);
   }

   @Override
   public Object getPointsForSession(UnitId unitId, UUID uuid, Continuation<? super Date> continuation) {
      // Looks up one session row by both keys and returns its sync_timestamp_millis converted
      // through DateConverter.toDate. The result is null when no row matches or when the stored
      // column is NULL.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT sync_timestamp_millis FROM inreach_session WHERE unit_id = ? AND session_uuid = ?", 2);
      Long unitIdNumber = UnitIdConverter.fromUnitId(unitId);
      if (unitIdNumber == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindLong(1, unitIdNumber);
      }

      // A null uuid binds NULL, and session_uuid = NULL matches nothing, so the method then
      // returns null.
      String sessionUuidString = UuidConverter.uuidToString(uuid);
      if (sessionUuidString == null) {
         _statement.bindNull(2);
      } else {
         _statement.bindString(2, sessionUuidString);
      }

      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<Date>() {
         @Override
         public Date call() {
            Date _result = null;
            Cursor _cursor = DBUtil.query(RoomInReachTrackPointDao.this.database, _statement, false, null);

            Date _returnValue;
            try {
               if (_cursor.moveToFirst()) {
                  Long _tmp;
                  if (_cursor.isNull(0)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getLong(0);
                  }

                  Date _syncTimestamp = DateConverter.toDate(_tmp);
                  _result = _syncTimestamp;
               }

               _returnValue = _result;
            } finally {
               _cursor.close();
               _statement.release();
            }

            return _returnValue;
         }
      }, continuation);
   }

   @Override
   public Observable observeTrackPoints() {
      // The query takes no arguments, so it reserves zero binding slots. It is reused on every
      // emission and released only in finalize below.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM inreach_point", 0);
      // createObservable watches the inreach_point table and re-runs the Callable each time that
      // table is invalidated. Every emission is the full point list for all units and sessions,
      // not just the rows that changed.
      return RxRoom.createObservable(this.database, false, new String[]{"inreach_point"}, new Callable<List<DbInReachTrackPointEntity>>() {
         @Override
         public List<DbInReachTrackPointEntity> call() {
            Cursor _cursor = DBUtil.query(RoomInReachTrackPointDao.this.database, _statement, false, null);

            List<DbInReachTrackPointEntity> _list;
            try {
               // Column indexes are looked up by name once per run. getColumnIndexOrThrow throws
               // if a column is missing, so a renamed column must be renamed here too.
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
               int _cursorIndexOfLatitudeDegrees = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude_degrees");
               int _cursorIndexOfLongitudeDegrees = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude_degrees");
               int _cursorIndexOfAltitudeMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude_meters");
               int _cursorIndexOfTimestampMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_millis");
               int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_type");
               int _cursorIndexOfSessionUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "session_uuid");
               int _cursorIndexOfGpsFix = CursorUtil.getColumnIndexOrThrow(_cursor, "gps_fix");
               int _cursorIndexOfCourseDegrees = CursorUtil.getColumnIndexOrThrow(_cursor, "course_degrees");
               int _cursorIndexOfSpeedMps = CursorUtil.getColumnIndexOrThrow(_cursor, "speed_mps");
               int _cursorIndexOfTrackingState = CursorUtil.getColumnIndexOrThrow(_cursor, "tracking_state");
               int _cursorIndexOfPointType = CursorUtil.getColumnIndexOrThrow(_cursor, "point_type");
               // The list is presized to the cursor's row count; an empty table emits an empty
               // list.
               ArrayList _result = new ArrayList(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  // id is read as a primitive to match the entity's long id. Every other column
                  // goes through an isNull check first, so SQL NULL becomes a null field rather
                  // than 0.
                  long _tmpId = _cursor.getLong(_cursorIndexOfId);
                  Long _tmp;
                  if (_cursor.isNull(_cursorIndexOfUnitId)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getLong(_cursorIndexOfUnitId);
                  }

                  UnitId _tmpUnitId = UnitIdConverter.toUnitId(_tmp);
                  Double _tmpLatitude;
                  if (_cursor.isNull(_cursorIndexOfLatitudeDegrees)) {
                     _tmpLatitude = null;
                  } else {
                     _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitudeDegrees);
                  }

                  Double _tmpLongitude;
                  if (_cursor.isNull(_cursorIndexOfLongitudeDegrees)) {
                     _tmpLongitude = null;
                  } else {
                     _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitudeDegrees);
                  }

                  Double _tmpAltitude;
                  if (_cursor.isNull(_cursorIndexOfAltitudeMeters)) {
                     _tmpAltitude = null;
                  } else {
                     _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitudeMeters);
                  }

                  Long _tmp_1;
                  if (_cursor.isNull(_cursorIndexOfTimestampMillis)) {
                     _tmp_1 = null;
                  } else {
                     _tmp_1 = _cursor.getLong(_cursorIndexOfTimestampMillis);
                  }

                  Date _tmpTimestamp = DateConverter.toDate(_tmp_1);
                  Integer _tmpDataType;
                  if (_cursor.isNull(_cursorIndexOfDataType)) {
                     _tmpDataType = null;
                  } else {
                     _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
                  }

                  // fromNumber maps the stored integer back to its enum value. A NULL column
                  // reaches it as null.
                  LocationData.DataType _tmpDataType_1 = RoomInReachTrackPointDao.this.dataTypeConverter.fromNumber(_tmpDataType);
                  String _tmp_2;
                  if (_cursor.isNull(_cursorIndexOfSessionUuid)) {
                     _tmp_2 = null;
                  } else {
                     _tmp_2 = _cursor.getString(_cursorIndexOfSessionUuid);
                  }

                  UUID _tmpSessionUuid = UuidConverter.stringToUuid(_tmp_2);
                  Integer _tmpGpsFix;
                  if (_cursor.isNull(_cursorIndexOfGpsFix)) {
                     _tmpGpsFix = null;
                  } else {
                     _tmpGpsFix = _cursor.getInt(_cursorIndexOfGpsFix);
                  }

                  GpsFixType _tmpGpsFix_1 = RoomInReachTrackPointDao.this.gpsFixTypeConverter.fromNumber(_tmpGpsFix);
                  Double _tmpCourse;
                  if (_cursor.isNull(_cursorIndexOfCourseDegrees)) {
                     _tmpCourse = null;
                  } else {
                     _tmpCourse = _cursor.getDouble(_cursorIndexOfCourseDegrees);
                  }

                  Double _tmpSpeed;
                  if (_cursor.isNull(_cursorIndexOfSpeedMps)) {
                     _tmpSpeed = null;
                  } else {
                     _tmpSpeed = _cursor.getDouble(_cursorIndexOfSpeedMps);
                  }

                  Integer _tmpTrackingState;
                  if (_cursor.isNull(_cursorIndexOfTrackingState)) {
                     _tmpTrackingState = null;
                  } else {
                     _tmpTrackingState = _cursor.getInt(_cursorIndexOfTrackingState);
                  }

                  TrackingState _tmpTrackingState_1 = RoomInReachTrackPointDao.this.trackingStateConverter
                     .fromNumber(_tmpTrackingState);
                  Integer _tmpPointType;
                  if (_cursor.isNull(_cursorIndexOfPointType)) {
                     _tmpPointType = null;
                  } else {
                     _tmpPointType = _cursor.getInt(_cursorIndexOfPointType);
                  }

                  TrackingPointInfo.PointType _tmpPointType_1 = RoomInReachTrackPointDao.this.pointTypeConverter.fromNumber(_tmpPointType);
                  // Constructor arguments follow the same 13-column order the insert adapter
                  // binds.
                  DbInReachTrackPointEntity _item = new DbInReachTrackPointEntity(
                     _tmpId,
                     _tmpUnitId,
                     _tmpLatitude,
                     _tmpLongitude,
                     _tmpAltitude,
                     _tmpTimestamp,
                     _tmpDataType_1,
                     _tmpSessionUuid,
                     _tmpGpsFix_1,
                     _tmpCourse,
                     _tmpSpeed,
                     _tmpTrackingState_1,
                     _tmpPointType_1
                  );
                  _result.add(_item);
               }

               _list = _result;
            } finally {
               _cursor.close();
            }

            return _list;
         }

         @Override
         public void finalize() {
            _statement.release();
         }
      });
   }

   @Override
   public Object setCurrentSession(final UnitId unitId, final UUID uuid, Continuation<? super Unit> continuation) {
      // Deletes the unit's points whose session_uuid differs from uuid; no session row is written
      // here. For example, if a unit holds points from sessions A and B and the call passes A,
      // only A's points remain, plus any with a NULL session_uuid.
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            SupportSQLiteStatement statement = RoomInReachTrackPointDao.this.deletePointsOtherSessionsStatement.acquire();
            UnitIdConverter unitIdConverter = UnitIdConverter.INSTANCE;
            Long unitIdNumber = UnitIdConverter.fromUnitId(unitId);
            if (unitIdNumber == null) {
               statement.bindNull(1);
            } else {
               statement.bindLong(1, unitIdNumber);
            }

            UuidConverter uuidConverter = UuidConverter.INSTANCE;
            String sessionUuidString = UuidConverter.uuidToString(uuid);
            if (sessionUuidString == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, sessionUuidString);
            }

            Unit result;
            try {
               RoomInReachTrackPointDao.this.database.beginTransaction();

               try {
                  statement.executeUpdateDelete();
                  RoomInReachTrackPointDao.this.database.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  RoomInReachTrackPointDao.this.database.endTransaction();
               }
            } finally {
               RoomInReachTrackPointDao.this.deletePointsOtherSessionsStatement.release(statement);
            }

            return result;
         }
      }, continuation);
   }

   @Override
   public Object updateSyncTimestamp(final UnitId unitId, final UUID uuid, final Date date, Continuation<? super Unit> continuation) {
      // Runs the updateSyncTimestamp default body, through updateSyncTimestampInTransaction,
      // inside one withTransaction block. Any reads and writes it makes therefore commit as a
      // unit.
      return RoomDatabaseKt.withTransaction(this.database, new Function1<Continuation<? super Unit>, Object>() {
         public final Object invoke(Continuation<? super Unit> it) {
            return RoomInReachTrackPointDao.this.updateSyncTimestampInTransaction(unitId, uuid, date, it);
         }
      }, continuation);
   }

   @Override
   public Object upsertSession(final DbInReachTrackingSession session, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            RoomInReachTrackPointDao.this.database.beginTransaction();

            Unit result;
            try {
               // Inserts a single session through INSERT OR REPLACE. A repeat call that conflicts
               // with an existing row's key overwrites that row's session uuid and sync timestamp
               // instead of adding a second row.
               RoomInReachTrackPointDao.this.sessionInsertAdapter.insert(session);
               RoomInReachTrackPointDao.this.database.setTransactionSuccessful();
               result = Unit.INSTANCE;
            } finally {
               RoomInReachTrackPointDao.this.database.endTransaction();
            }

            return result;
         }
      }, continuation);
   }
}
