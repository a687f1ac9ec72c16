/*
 * Reads and writes the message and thread tables of a SQLite database through the RoomDatabase
 * passed to the constructor, turning rows into MessageEntity, ThreadEntity and smaller projection
 * objects. Writes go through insertion and update adapters, or through shared statements compiled
 * once and reused; each write opens its own transaction and releases its statement in a finally
 * block. Reads come in three forms: blocking calls that query at once, suspend calls run by
 * CoroutinesRoom, and RxJava Flowable or Single sources whose Flowable queries rerun whenever a
 * listed table changes. UUIDs, UnitIds, Dates, address types, enum sets and GpsFixType values
 * cross into SQL through converters, while booleans are stored as 1 or 0. A few methods wrap
 * default interface bodies in one transaction so that every DAO call those bodies make commits or
 * rolls back together.
 */
package com.garmin.explore.database.inreach.messages.dao;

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
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UnitIdConverter;
import com.garmin.explore.database.common.UuidConverter;
import com.garmin.explore.database.inreach.messages.AddressesConverter;
import com.garmin.explore.database.inreach.messages.GpxFixConverter;
import com.garmin.explore.database.inreach.messages.tables.AddressSet;
import com.garmin.explore.database.inreach.messages.tables.Addresses;
import com.garmin.explore.database.inreach.messages.tables.DbMessageDeviceModificationDateWithId;
import com.garmin.explore.database.inreach.messages.tables.DbMessageId;
import com.garmin.explore.database.inreach.messages.tables.DbMessageStatusWithId;
import com.garmin.explore.database.inreach.messages.tables.MessageContentWithThread;
import com.garmin.explore.database.inreach.messages.tables.MessageEntity;
import com.garmin.explore.database.inreach.messages.tables.MessageThreadOverview;
import com.garmin.explore.database.inreach.messages.tables.ThreadEntity;
import com.garmin.explore.database.inreach.messages.tables.ThreadHolder;
import com.garmin.explore.devicedefs.smart.GpsFixType;

import converters.AddressSetConverter;
import app.messages.database.EnumSetConverter;

import app.device.UnitId;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import io.reactivex.Flowable;

import kotlin.jvm.functions.Function1;

/**
 * Implements MessagesDao over the message and thread tables. The adapters and shared statements
 * built in the constructor belong to this instance, and every call on the instance reuses them
 * instead of compiling new SQL each time.
 */
public final class RoomMessagesDao implements MessagesDao {
   /**
    * The single database every query, adapter and shared statement in this class runs against; the
    * anonymous Callable classes reach it through access$getDatabase$p rather than through a
    * captured local.
    */
   public final RoomDatabase database;
   /**
    * Used by insertMessage and upsertMessage. Because its SQL is INSERT OR REPLACE, a message that
    * collides with an existing row on a uniqueness constraint replaces that row instead of failing
    * the insert.
    */
   public final EntityInsertionAdapter messageInsertionAdapter;
   /**
    * Used by insertThread and insertThreadSync; its INSERT OR REPLACE SQL likewise lets a thread
    * that collides with a stored row overwrite it.
    */
   public final EntityInsertionAdapter threadInsertionAdapter;
   /**
    * Used by updateMessages to rewrite all nineteen columns of existing message rows, each one
    * located by its uuid.
    */
   public final EntityDeletionOrUpdateAdapter messageUpdateAdapter;
   /**
    * The only converter kept as an instance field; the others are reached through their INSTANCE
    * singletons. It turns GpsFixType values into integers for binding and back into GpsFixType
    * when rows are read.
    */
   public final GpxFixConverter gpxFixConverter = new GpxFixConverter();
   /**
    * Each SharedSQLiteStatement field compiles its createQuery text once and lends the compiled
    * statement through acquire and release. Callers must bind every placeholder after acquire and
    * release in a finally block so a later call can reuse the compiled form.
    */
   public final SharedSQLiteStatement updateThreadAddressesStatement;
   /**
    * Used by setThreadUnreadCount: placeholder 1 is the new status, placeholder 2 the message
    * uuid.
    */
   public final SharedSQLiteStatement updateStatusStatement;
   /**
    * Used by updateMessageStatus; adds a deviceUnitId condition, so the update only hits a message
    * whose uuid and unit both match.
    */
   public final SharedSQLiteStatement updateStatusForDeviceStatement;
   /**
    * Used by deleteMessage to remove one message row by uuid.
    */
   public final SharedSQLiteStatement deleteMessageStatement;
   /**
    * Used by deleteMessagesForDevice to remove every message row of one unit.
    */
   public final SharedSQLiteStatement deleteMessagesByDeviceStatement;
   /**
    * Used by deleteDeviceThreads to remove every thread row of one unit.
    */
   public final SharedSQLiteStatement deleteThreadsByDeviceStatement;
   /**
    * Used by resetStatusBefore; its single placeholder is the creationDate cutoff, compared
    * inclusively.
    */
   public final SharedSQLiteStatement resetStatusBeforeStatement;
   public final SharedSQLiteStatement deleteAllMessagesStatement;
   /**
    * Used by updateNotificationId; placeholder 1 is the notification id (NULL clears it),
    * placeholder 2 the message uuid.
    */
   public final SharedSQLiteStatement updateNotificationIdStatement;
   /**
    * Used by updateThreadReadState; it carries the same UPDATE as the statement above but is held
    * and acquired separately.
    */
   public final SharedSQLiteStatement updateNotificationIdByUuidStatement;

   /**
    * Builds the three entity adapters and the shared statements around one database. Each object
    * only supplies SQL text through createQuery here; the compiled statement is created when it is
    * first acquired.
    */
   public RoomMessagesDao(RoomDatabase __db) {
      super();
      this.database = __db;
      // Adapter that binds a MessageEntity into the INSERT OR REPLACE text below; insert()
      // acquires the compiled statement, calls bind, executes and releases it.
      this.messageInsertionAdapter = new EntityInsertionAdapter<MessageEntity>(__db) {
         public String createQuery() {
            // The column list fixes placeholder numbers 1 to 19, and bind below must fill them in
            // exactly this order; adding or moving a column means changing both places at the same
            // position.
            return "INSERT OR REPLACE INTO `message` (`uuid`,`deviceUnitId`,`threadUuid`,`category`,`creationDate`,`receivedDate`,`appModificationDate`,`deviceModificationDate`,`status`,`content`,`gpsFixType`,`positionLat`,`positionLon`,`speed`,`elevation`,`course`,`shouldNotify`,`presetId`,`notificationId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Fills placeholders 1 to 19 in the column order above. Each nullable value, or its
         // converted form, is bound as NULL when null, while category, status and shouldNotify are
         // primitives and are always bound.
         public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
            // The uuid travels as the string produced by UuidConverter; if that is null the column
            // receives NULL rather than an empty string.
            String var3 = UuidConverter.INSTANCE.uuidToString(value.getUuid());
            if (var3 == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, var3);
            }

            // UnitId is stored as the long returned by UnitIdConverter.fromUnitId; queries that
            // filter on deviceUnitId bind through the same converter, so stored and queried values
            // match.
            Long var4 = UnitIdConverter.INSTANCE.fromUnitId(value.getDeviceUnitId());
            if (var4 == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindLong(2, var4);
            }

            var3 = UuidConverter.INSTANCE.uuidToString(value.getThreadUuid());
            if (var3 == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, var3);
            }

            // category is an int widened to long; getInt reads it back unchanged for any value in
            // int range.
            stmt.bindLong(4, (long)value.getCategory());
            // Each of the four dates passes through DateConverter.toMillis into a long column; a
            // null date or null result becomes NULL, which the read paths turn back into a null
            // Date.
            var4 = DateConverter.INSTANCE.toMillis(value.getCreationDate());
            if (var4 == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindLong(5, var4);
            }

            var4 = DateConverter.INSTANCE.toMillis(value.getReceivedDate());
            if (var4 == null) {
               stmt.bindNull(6);
            } else {
               stmt.bindLong(6, var4);
            }

            var4 = DateConverter.INSTANCE.toMillis(value.getAppModificationDate());
            if (var4 == null) {
               stmt.bindNull(7);
            } else {
               stmt.bindLong(7, var4);
            }

            var4 = DateConverter.INSTANCE.toMillis(value.getDeviceModificationDate());
            if (var4 == null) {
               stmt.bindNull(8);
            } else {
               stmt.bindLong(8, var4);
            }

            // status is written as a plain integer; the filters elsewhere compare it against
            // literal values such as 2 and 4.
            stmt.bindLong(9, (long) value.getStatus());
            if (value.getContent() == null) {
               stmt.bindNull(10);
            } else {
               stmt.bindString(10, value.getContent());
            }

            // The GpsFixType goes through the instance converter; toNumberOrNull returns either an
            // Integer or null, and null is bound as NULL so the read path's fromNumber receives
            // null again.
            Integer var7 = (Integer)RoomMessagesDao.access$getGpxFixConverter$p(RoomMessagesDao.this).toNumberOrNull(value.getGpsFixType());
            if (var7 == null) {
               stmt.bindNull(11);
            } else {
               stmt.bindLong(11, (long)var7);
            }

            // The five coordinate and motion values are nullable doubles; each is bound as a REAL
            // or as NULL, and the map queries depend on positionLat and positionLon being NULL for
            // messages without a position.
            if (value.getPositionLat() == null) {
               stmt.bindNull(12);
            } else {
               stmt.bindDouble(12, value.getPositionLat());
            }

            if (value.getPositionLon() == null) {
               stmt.bindNull(13);
            } else {
               stmt.bindDouble(13, value.getPositionLon());
            }

            if (value.getSpeed() == null) {
               stmt.bindNull(14);
            } else {
               stmt.bindDouble(14, value.getSpeed());
            }

            if (value.getElevation() == null) {
               stmt.bindNull(15);
            } else {
               stmt.bindDouble(15, value.getElevation());
            }

            if (value.getCourse() == null) {
               stmt.bindNull(16);
            } else {
               stmt.bindDouble(16, value.getCourse());
            }

            // shouldNotify is stored as 1 or 0, and every read path treats any nonzero value as
            // true.
            stmt.bindLong(17, value.isShouldNotify() ? 1L : 0L);
            // presetId and notificationId are nullable integers; keeping NULL here is what lets
            // getMaxNotificationId ignore messages that never got a notification id and lets
            // hasNotification test for it.
            if (value.getPresetId() == null) {
               stmt.bindNull(18);
            } else {
               stmt.bindLong(18, (long)value.getPresetId());
            }

            if (value.getNotificationId() == null) {
               stmt.bindNull(19);
            } else {
               stmt.bindLong(19, (long)value.getNotificationId());
            }

         }
      };
      // Adapter that binds a ThreadEntity into the seven-column INSERT OR REPLACE text below.
      this.threadInsertionAdapter = new EntityInsertionAdapter<ThreadEntity>(__db) {
         public String createQuery() {
            // Placeholders 1 to 7 follow this column list, and bind must fill them in the same
            // order.
            return "INSERT OR REPLACE INTO `thread` (`uuid`,`deviceUnitId`,`addresses`,`isEmergency`,`presetId`,`specialAddresses`,`unresolvedAddresses`) VALUES (?,?,?,?,?,?,?)";
         }

         // Fills placeholders 1 to 7; the three collection-like fields are serialized to strings
         // by their converters and bound as NULL when the converter yields null.
         public void bind(SupportSQLiteStatement stmt, ThreadEntity value) {
            String var3 = UuidConverter.INSTANCE.uuidToString(value.getUuid());
            if (var3 == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, var3);
            }

            Long var4 = UnitIdConverter.INSTANCE.fromUnitId(value.getDeviceUnitId());
            if (var4 == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindLong(2, var4);
            }

            // Addresses become a single string; stringToAddresses in the read paths must
            // understand whatever addressesToString produces here.
            var3 = AddressesConverter.INSTANCE.addressesToString(value.getAddresses());
            if (var3 == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, var3);
            }

            // isEmergency is stored as 1 or 0; the emergency-thread queries filter on isEmergency
            // = 1 and the special-address queries on isEmergency = 0, so only those two values are
            // ever expected.
            stmt.bindLong(4, value.isEmergency() ? 1L : 0L);
            if (value.getPresetId() == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindLong(5, (long)value.getPresetId());
            }

            // specialAddresses is stored as the converter's string form.
            // getThreadsWithSpecialAddresses serializes its argument with the same converter and
            // compares with IS, so a match needs both sets to produce the identical string.
            var3 = EnumSetConverter.INSTANCE.enumSetToString(value.getSpecialAddresses());
            if (var3 == null) {
               stmt.bindNull(6);
            } else {
               stmt.bindString(6, var3);
            }

            // unresolvedAddresses is stored as a string or NULL; getMessageCount keeps only
            // threads where this column IS NOT NULL, so a null result from the converter leaves
            // the thread out of that query.
            var3 = AddressSetConverter.INSTANCE.addressSetToString(value.getUnresolvedAddresses());
            if (var3 == null) {
               stmt.bindNull(7);
            } else {
               stmt.bindString(7, var3);
            }

         }
      };
      // Adapter for updateMessages; handleMultiple binds and executes this UPDATE once per entity.
      this.messageUpdateAdapter = new EntityDeletionOrUpdateAdapter<MessageEntity>(__db) {
         public String createQuery() {
            // UPDATE OR ABORT makes a constraint conflict fail the current statement and undo its
            // changes. The row is located by the uuid in placeholder 20, while placeholders 1 to
            // 19 reset every column.
            return "UPDATE OR ABORT `message` SET `uuid` = ?,`deviceUnitId` = ?,`threadUuid` = ?,`category` = ?,`creationDate` = ?,`receivedDate` = ?,`appModificationDate` = ?,`deviceModificationDate` = ?,`status` = ?,`content` = ?,`gpsFixType` = ?,`positionLat` = ?,`positionLon` = ?,`speed` = ?,`elevation` = ?,`course` = ?,`shouldNotify` = ?,`presetId` = ?,`notificationId` = ? WHERE `uuid` = ?";
         }

         // Binds the same nineteen columns in the same order as the insertion adapter, then the
         // uuid once more for the WHERE clause.
         public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
            String var3 = UuidConverter.INSTANCE.uuidToString(value.getUuid());
            if (var3 == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, var3);
            }

            Long var4 = UnitIdConverter.INSTANCE.fromUnitId(value.getDeviceUnitId());
            if (var4 == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindLong(2, var4);
            }

            var3 = UuidConverter.INSTANCE.uuidToString(value.getThreadUuid());
            if (var3 == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, var3);
            }

            stmt.bindLong(4, (long)value.getCategory());
            var4 = DateConverter.INSTANCE.toMillis(value.getCreationDate());
            if (var4 == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindLong(5, var4);
            }

            var4 = DateConverter.INSTANCE.toMillis(value.getReceivedDate());
            if (var4 == null) {
               stmt.bindNull(6);
            } else {
               stmt.bindLong(6, var4);
            }

            var4 = DateConverter.INSTANCE.toMillis(value.getAppModificationDate());
            if (var4 == null) {
               stmt.bindNull(7);
            } else {
               stmt.bindLong(7, var4);
            }

            var4 = DateConverter.INSTANCE.toMillis(value.getDeviceModificationDate());
            if (var4 == null) {
               stmt.bindNull(8);
            } else {
               stmt.bindLong(8, var4);
            }

            stmt.bindLong(9, (long) value.getStatus());
            if (value.getContent() == null) {
               stmt.bindNull(10);
            } else {
               stmt.bindString(10, value.getContent());
            }

            Integer var6 = (Integer)RoomMessagesDao.access$getGpxFixConverter$p(RoomMessagesDao.this).toNumberOrNull(value.getGpsFixType());
            if (var6 == null) {
               stmt.bindNull(11);
            } else {
               stmt.bindLong(11, (long)var6);
            }

            if (value.getPositionLat() == null) {
               stmt.bindNull(12);
            } else {
               stmt.bindDouble(12, value.getPositionLat());
            }

            if (value.getPositionLon() == null) {
               stmt.bindNull(13);
            } else {
               stmt.bindDouble(13, value.getPositionLon());
            }

            if (value.getSpeed() == null) {
               stmt.bindNull(14);
            } else {
               stmt.bindDouble(14, value.getSpeed());
            }

            if (value.getElevation() == null) {
               stmt.bindNull(15);
            } else {
               stmt.bindDouble(15, value.getElevation());
            }

            if (value.getCourse() == null) {
               stmt.bindNull(16);
            } else {
               stmt.bindDouble(16, value.getCourse());
            }

            stmt.bindLong(17, value.isShouldNotify() ? 1L : 0L);
            if (value.getPresetId() == null) {
               stmt.bindNull(18);
            } else {
               stmt.bindLong(18, (long)value.getPresetId());
            }

            if (value.getNotificationId() == null) {
               stmt.bindNull(19);
            } else {
               stmt.bindLong(19, (long)value.getNotificationId());
            }

            // Placeholder 20 repeats the entity's uuid for WHERE uuid = ?; because SET uuid
            // receives that same value, an update never changes a row's key, and an entity whose
            // uuid is not stored updates nothing.
            String var5 = UuidConverter.INSTANCE.uuidToString(value.getUuid());
            if (var5 == null) {
               stmt.bindNull(20);
            } else {
               stmt.bindString(20, var5);
            }

         }
      };
      // Used by updateThreadAddresses: placeholder 1 is the serialized addresses, 2 the serialized
      // unresolved addresses, 3 the thread uuid.
      this.updateThreadAddressesStatement = (SharedSQLiteStatement)(new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "UPDATE thread SET addresses = ?, unresolvedAddresses = ? WHERE uuid = ?";
         }
      });
      this.updateStatusStatement = (SharedSQLiteStatement)(new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "UPDATE message SET status =? WHERE uuid=?";
         }
      });
      this.updateStatusForDeviceStatement = (SharedSQLiteStatement)(new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "UPDATE message SET status =? WHERE uuid=? AND deviceUnitId=?";
         }
      });
      this.deleteMessageStatement = (SharedSQLiteStatement)(new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM message where uuid = ?";
         }
      });
      this.deleteMessagesByDeviceStatement = (SharedSQLiteStatement)(new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM message WHERE deviceUnitId = ?";
         }
      });
      this.deleteThreadsByDeviceStatement = (SharedSQLiteStatement)(new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM thread WHERE deviceUnitId = ?";
         }
      });
      // The WHERE clause selects rows with creationDate at or before the bound value and status 1,
      // and the SET writes status 1 on them.
      this.resetStatusBeforeStatement = (SharedSQLiteStatement)(new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "UPDATE message SET status=1 WHERE creationDate <= ? AND status = 1";
         }
      });
      this.deleteAllMessagesStatement = (SharedSQLiteStatement)(new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM message";
         }
      });
      // Used by updateNotificationId inside a suspend call.
      this.updateNotificationIdStatement = (SharedSQLiteStatement)(new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "UPDATE message SET notificationId =? WHERE uuid = ?";
         }
      });
      // Used by updateThreadReadState; the SQL matches the statement above, but the two fields are
      // separate objects with separate compiled statements.
      this.updateNotificationIdByUuidStatement = (SharedSQLiteStatement)(new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "UPDATE message SET notificationId = ? WHERE uuid = ?";
         }
      });
   }

   /**
    * Static accessors the anonymous adapter and Callable classes use to reach this instance's
    * fields; each returns the field unchanged.
    */
   public static final RoomDatabase access$getDatabase$p(RoomMessagesDao $this) {
      return $this.database;
   }

   public static final GpxFixConverter access$getGpxFixConverter$p(RoomMessagesDao $this) {
      return $this.gpxFixConverter;
   }

   public static final EntityInsertionAdapter access$getMessageInsertionAdapter$p(RoomMessagesDao $this) {
      return $this.messageInsertionAdapter;
   }

   public static final EntityInsertionAdapter access$getThreadInsertionAdapter$p(RoomMessagesDao $this) {
      return $this.threadInsertionAdapter;
   }

   public static final SharedSQLiteStatement access$getDeleteMessagesByDeviceStatement$p(RoomMessagesDao $this) {
      return $this.deleteMessagesByDeviceStatement;
   }

   public static final SharedSQLiteStatement access$getDeleteThreadsByDeviceStatement$p(RoomMessagesDao $this) {
      return $this.deleteThreadsByDeviceStatement;
   }

   public static final SharedSQLiteStatement access$getUpdateNotificationIdStatement$p(RoomMessagesDao $this) {
      return $this.updateNotificationIdStatement;
   }

   public static final SharedSQLiteStatement access$getUpdateThreadAddressesStatement$p(RoomMessagesDao $this) {
      return $this.updateThreadAddressesStatement;
   }

   /**
    * Forwards to fetchRelationshipMessage for the Callable inside observeThreadWithMessages.
    */
   public static final void access$fetchRelationshipMessage(RoomMessagesDao $this, HashMap map) {
      $this.fetchRelationshipMessage(map);
   }

   /**
    * Reports that this DAO needs no converter instances supplied from outside; every converter it
    * uses is a singleton or a field created here.
    */
   public static List getRequiredConverters() {
      return Collections.emptyList();
   }

   /**
    * Opens a suspending transaction with RoomDatabaseKt.withTransaction and, inside it, runs
    * upsertMessagesDefault, which delegates to the interface's default getDeviceModificationDates
    * body. Every DAO call that body makes shares the transaction, so if it throws, none of its
    * writes are kept.
    */
   @Override
   public Object getDeviceModificationDates(Iterable messages, Continuation $completion) {
      // The lambda receives the transaction's Continuation and passes it on, so the default body
      // suspends inside the transaction instead of on the caller's context.
      return RoomDatabaseKt.withTransaction(this.database, continuation -> upsertMessagesDefault(messages, (Continuation) continuation), $completion);
   }

   /**
    * Suspend query returning every message row stored for the given unit, each built into a full
    * MessageEntity, in whatever order SQLite returns them.
    */
   @Override
   public Object getMessageIdsForDevice(UnitId deviceUnitId, Continuation $completion) {
      String sql = "SELECT * FROM message WHERE deviceUnitId = ?";
      // The statement is acquired and bound here, before the Callable exists, so the value is
      // fixed even though the query runs later on the coroutine's executor.
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
      Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(deviceUnitId);
      // A null from the converter binds NULL, and deviceUnitId = NULL is never true in SQL, so a
      // UnitId that converts to null yields an empty list.
      if (_tmp == null) {
         statement.bindNull(1);
      } else {
         statement.bindLong(1, _tmp);
      }

      // CoroutinesRoom.execute suspends the caller until the Callable has run off the calling
      // thread; the false flag means no transaction is needed for this single read.
      return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), (Callable)(new Callable() {
         public List call() {
            Cursor _cursor = DBUtil.query(RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this), statement, false, (CancellationSignal)null);

            List var44;
            try {
               // Column positions are resolved by name once, before the loop;
               // getColumnIndexOrThrow fails if SELECT * no longer yields a column with that name,
               // so renaming a column must be matched here.
               int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
               int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUnitId");
               int _cursorIndexOfThreadUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "threadUuid");
               int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
               int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
               int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDate");
               int _cursorIndexOfAppModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "appModificationDate");
               int _cursorIndexOfDeviceModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModificationDate");
               int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
               int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
               int _cursorIndexOfGpsFixType = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFixType");
               int _cursorIndexOfPositionLat = CursorUtil.getColumnIndexOrThrow(_cursor, "positionLat");
               int _cursorIndexOfPositionLon = CursorUtil.getColumnIndexOrThrow(_cursor, "positionLon");
               int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
               int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
               int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
               int _cursorIndexOfShouldNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldNotify");
               int _cursorIndexOfPresetId = CursorUtil.getColumnIndexOrThrow(_cursor, "presetId");
               int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
               // The list is sized from the cursor's row count; zero rows give an empty list,
               // never null.
               ArrayList var17 = new ArrayList(_cursor.getCount());

               // The loop leaves only when moveToNext returns false, handing the filled list out
               // through var44.
               while(true) {
                  if (!_cursor.moveToNext()) {
                     var44 = (List)var17;
                     break;
                  }

                  String var18;
                  // Nullable columns are tested with isNull first, because reading a NULL with
                  // getString or getLong would not give the null the converters expect.
                  if (_cursor.isNull(_cursorIndexOfUuid)) {
                     var18 = null;
                  } else {
                     var18 = _cursor.getString(_cursorIndexOfUuid);
                  }

                  // UuidConverter turns the stored string back into a UUID; the same pattern is
                  // reused for threadUuid a few steps below.
                  UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(var18);
                  Long var19;
                  if (_cursor.isNull(_cursorIndexOfDeviceUnitId)) {
                     var19 = null;
                  } else {
                     var19 = _cursor.getLong(_cursorIndexOfDeviceUnitId);
                  }

                  UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(var19);
                  if (_cursor.isNull(_cursorIndexOfThreadUuid)) {
                     var18 = null;
                  } else {
                     var18 = _cursor.getString(_cursorIndexOfThreadUuid);
                  }

                  UUID _tmpThreadUuid = UuidConverter.INSTANCE.stringToUuid(var18);
                  // category and status are primitives in MessageEntity, so they are read without
                  // a null check.
                  int _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
                  if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                     var19 = null;
                  } else {
                     var19 = _cursor.getLong(_cursorIndexOfCreationDate);
                  }

                  // Each stored long becomes a Date through DateConverter.toDate, and NULL becomes
                  // a null passed to the converter.
                  Date _tmpCreationDate = DateConverter.INSTANCE.toDate(var19);
                  Date _tmpReceivedDate;
                  if (_cursor.isNull(_cursorIndexOfReceivedDate)) {
                     var19 = null;
                  } else {
                     var19 = _cursor.getLong(_cursorIndexOfReceivedDate);
                  }

                  _tmpReceivedDate = DateConverter.INSTANCE.toDate(var19);
                  if (_cursor.isNull(_cursorIndexOfAppModificationDate)) {
                     var19 = null;
                  } else {
                     var19 = _cursor.getLong(_cursorIndexOfAppModificationDate);
                  }

                  Date _tmpAppModificationDate = DateConverter.INSTANCE.toDate(var19);
                  Date _tmpDeviceModificationDate;
                  if (_cursor.isNull(_cursorIndexOfDeviceModificationDate)) {
                     var19 = null;
                  } else {
                     var19 = _cursor.getLong(_cursorIndexOfDeviceModificationDate);
                  }

                  _tmpDeviceModificationDate = DateConverter.INSTANCE.toDate(var19);
                  int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                  String _tmpContent;
                  if (_cursor.isNull(_cursorIndexOfContent)) {
                     _tmpContent = null;
                  } else {
                     _tmpContent = _cursor.getString(_cursorIndexOfContent);
                  }

                  int var23;
                  Integer var24;
                  // A NULL gpsFixType is handed to fromNumber as null; otherwise the stored int is
                  // boxed first, so fromNumber always receives an Integer or null.
                  if (_cursor.isNull(_cursorIndexOfGpsFixType)) {
                     var24 = null;
                  } else {
                     var23 = _cursor.getInt(_cursorIndexOfGpsFixType);
                     var24 = var23;
                  }

                  GpsFixType _tmpGpsFixType = RoomMessagesDao.access$getGpxFixConverter$p(RoomMessagesDao.this).fromNumber(var24);
                  Double var29;
                  if (_cursor.isNull(_cursorIndexOfPositionLat)) {
                     var29 = null;
                  } else {
                     var29 = _cursor.getDouble(_cursorIndexOfPositionLat);
                  }

                  Double _tmpPositionLat = var29;
                  if (_cursor.isNull(_cursorIndexOfPositionLon)) {
                     var29 = null;
                  } else {
                     var29 = _cursor.getDouble(_cursorIndexOfPositionLon);
                  }

                  Double _tmpPositionLon = var29;
                  if (_cursor.isNull(_cursorIndexOfSpeed)) {
                     var29 = null;
                  } else {
                     var29 = _cursor.getDouble(_cursorIndexOfSpeed);
                  }

                  Double _tmpSpeed = var29;
                  if (_cursor.isNull(_cursorIndexOfElevation)) {
                     var29 = null;
                  } else {
                     var29 = _cursor.getDouble(_cursorIndexOfElevation);
                  }

                  Double _tmpElevation = var29;
                  if (_cursor.isNull(_cursorIndexOfCourse)) {
                     var29 = null;
                  } else {
                     var29 = _cursor.getDouble(_cursorIndexOfCourse);
                  }

                  Double _tmpCourse = var29;
                  boolean _tmpShouldNotify;
                  // Any nonzero stored value becomes true, matching the 1 or 0 the adapters bind.
                  if (_cursor.getInt(_cursorIndexOfShouldNotify) != 0) {
                     _tmpShouldNotify = true;
                  } else {
                     _tmpShouldNotify = false;
                  }

                  if (_cursor.isNull(_cursorIndexOfPresetId)) {
                     var24 = null;
                  } else {
                     var23 = _cursor.getInt(_cursorIndexOfPresetId);
                     var24 = var23;
                  }

                  Integer _tmpPresetId = var24;
                  if (_cursor.isNull(_cursorIndexOfNotificationId)) {
                     var24 = null;
                  } else {
                     var23 = _cursor.getInt(_cursorIndexOfNotificationId);
                     var24 = var23;
                  }

                  // Constructor arguments follow the column order of the entity; by this point
                  // var24 holds the notificationId read just above, after having been reused for
                  // gpsFixType and presetId.
                  var17.add(new MessageEntity(_tmpUuid, _tmpDeviceUnitId, _tmpThreadUuid, _tmpCategory, _tmpCreationDate, _tmpReceivedDate, _tmpAppModificationDate, _tmpDeviceModificationDate, _tmpStatus, _tmpContent, _tmpGpsFixType, _tmpPositionLat, _tmpPositionLon, _tmpSpeed, _tmpElevation, _tmpCourse, _tmpShouldNotify, _tmpPresetId, var24));
               }
            } finally {
               // This query runs once, so both the cursor and the pooled statement are given back
               // here, even when reading a row throws.
               _cursor.close();
               statement.release();
            }

            return var44;
         }
      }), $completion);
   }

   /**
    * Observable lookup of one thread by uuid. RxRoom.createFlowable runs the Callable on
    * subscription and again whenever the thread table is invalidated, and each run produces a
    * ThreadEntity, or null when no row matches.
    */
   @Override
   public Flowable getThread(UUID uuid) {
      String sql = "SELECT * FROM thread WHERE uuid = ?";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
      String var3 = UuidConverter.INSTANCE.uuidToString(uuid);
      if (var3 == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, var3);
      }

      // Only the thread table is watched, so changes to messages do not trigger a rerun of this
      // query.
      return RxRoom.createFlowable(this.database, false, new String[]{"thread"}, (Callable)(new Callable() {
         public ThreadEntity call() {
            Cursor _cursor = DBUtil.query(RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this), statement, false, (CancellationSignal)null);
            ThreadEntity var2;
            try {
               int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
               int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUnitId");
               int _cursorIndexOfAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "addresses");
               int _cursorIndexOfIsEmergency = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmergency");
               int _cursorIndexOfPresetId = CursorUtil.getColumnIndexOrThrow(_cursor, "presetId");
               int _cursorIndexOfSpecialAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "specialAddresses");
               int _cursorIndexOfUnresolvedAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "unresolvedAddresses");
               ThreadEntity var6;
               // Only the first row is read; if the uuid matches nothing the Callable returns
               // null.
               if (_cursor.moveToFirst()) {
                  String var18;
                  if (_cursor.isNull(_cursorIndexOfUuid)) {
                     var18 = null;
                  } else {
                     var18 = _cursor.getString(_cursorIndexOfUuid);
                  }

                  UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(var18);
                  Long var19;
                  if (_cursor.isNull(_cursorIndexOfDeviceUnitId)) {
                     var19 = null;
                  } else {
                     var19 = _cursor.getLong(_cursorIndexOfDeviceUnitId);
                  }

                  UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(var19);
                  String var20;
                  if (_cursor.isNull(_cursorIndexOfAddresses)) {
                     var20 = null;
                  } else {
                     var20 = _cursor.getString(_cursorIndexOfAddresses);
                  }

                  Addresses _tmpAddresses = AddressesConverter.INSTANCE.stringToAddresses(var20);
                  boolean _tmpIsEmergency;
                  // isEmergency is a 1 or 0 column, so any nonzero value becomes true.
                  if (_cursor.getInt(_cursorIndexOfIsEmergency) != 0) {
                     _tmpIsEmergency = true;
                  } else {
                     _tmpIsEmergency = false;
                  }

                  Integer var21;
                  if (_cursor.isNull(_cursorIndexOfPresetId)) {
                     var21 = null;
                  } else {
                     var21 = _cursor.getInt(_cursorIndexOfPresetId);
                  }

                  EnumSet _tmpSpecialAddresses;
                  if (_cursor.isNull(_cursorIndexOfSpecialAddresses)) {
                     var20 = null;
                  } else {
                     var20 = _cursor.getString(_cursorIndexOfSpecialAddresses);
                  }

                  _tmpSpecialAddresses = EnumSetConverter.INSTANCE.stringToEnumSet(var20);
                  if (_cursor.isNull(_cursorIndexOfUnresolvedAddresses)) {
                     var20 = null;
                  } else {
                     var20 = _cursor.getString(_cursorIndexOfUnresolvedAddresses);
                  }

                  // unresolvedAddresses is rebuilt through the same converter the insertion
                  // adapter used, and NULL is passed on as null.
                  AddressSet var7 = AddressSetConverter.INSTANCE.stringToAddressSet(var20);
                  var6 = new ThreadEntity(_tmpUuid, _tmpDeviceUnitId, _tmpAddresses, _tmpIsEmergency, var21, _tmpSpecialAddresses, var7);
               } else {
                  var6 = null;
               }

               var2 = var6;
            } finally {
               // Only the cursor is closed here; the statement must survive because every table
               // change reruns call with the same bound statement.
               _cursor.close();
            }

            return var2;
         }

         // Releases the pooled statement once the Callable is garbage collected, which is the only
         // point at which no further rerun can use it.
         @Override
         public void finalize() {
            statement.release();
         }
      }));
   }

   /**
    * Emits map points for every message in every thread that has both coordinates, as
    * DbMessageForMap objects, and rebuilds the list whenever the message table changes.
    */
   @Override
   public Flowable observeAllThreads() {
      // The WHERE clause drops messages missing either coordinate, so the reads below never see
      // NULL in positions 1 and 2.
      String sql = "\n        SELECT uuid, positionLat, positionLon, category from message WHERE positionLat is not NULL AND positionLon is not NULL\n    ";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
      return RxRoom.createFlowable(this.database, false, new String[]{"message"}, (Callable)(new Callable() {
         public List call() {
            Cursor _cursor = DBUtil.query(RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this), statement, false, (CancellationSignal)null);

            List var10000;
            try {
               // Sized from the row count; when no message has a position the list is empty.
               ArrayList var13 = new ArrayList(_cursor.getCount());

               while(true) {
                  if (!_cursor.moveToNext()) {
                     var10000 = (List)var13;
                     break;
                  }

                  String var2;
                  // Columns are read by position, in the order uuid, positionLat, positionLon,
                  // category that the SELECT names; reordering the SELECT changes what each index
                  // reads.
                  if (_cursor.isNull(0)) {
                     var2 = null;
                  } else {
                     var2 = _cursor.getString(0);
                  }

                  UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(var2);
                  // Primitive getDouble is safe here only because the WHERE clause already
                  // excluded NULL coordinates.
                  double _tmpPositionLat = _cursor.getDouble(1);
                  double _tmpPositionLon = _cursor.getDouble(2);
                  int _tmpCategory = _cursor.getInt(3);
                  var13.add(new DbMessageForMap(_tmpUuid, _tmpPositionLat, _tmpPositionLon, _tmpCategory));
               }
            } finally {
               // The cursor is closed per run; the statement stays bound for reruns and is
               // released in finalize.
               _cursor.close();
            }

            return var10000;
         }

         @Override
         public void finalize() {
            statement.release();
         }
      }));
   }

   /**
    * Observable lookup of a single message row by its message uuid; it reruns whenever the message
    * table changes and returns null when no row matches.
    */
   @Override
   public Flowable observeThread(UUID uuid) {
      String sql = "SELECT * FROM message WHERE uuid = ?";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
      // The uuid argument is bound to the message table's uuid column; a null conversion binds
      // NULL and can never match.
      String var3 = UuidConverter.INSTANCE.uuidToString(uuid);
      if (var3 == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, var3);
      }

      return RxRoom.createFlowable(this.database, false, new String[]{"message"}, (Callable)(new Callable() {
         public MessageEntity call() {
            Cursor _cursor = DBUtil.query(RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this), statement, false, (CancellationSignal)null);

            MessageEntity var46;
            try {
               // Column indexes are looked up once per run, before the first row is read.
               int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
               int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUnitId");
               int _cursorIndexOfThreadUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "threadUuid");
               int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
               int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
               int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDate");
               int _cursorIndexOfAppModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "appModificationDate");
               int _cursorIndexOfDeviceModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModificationDate");
               int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
               int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
               int _cursorIndexOfGpsFixType = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFixType");
               int _cursorIndexOfPositionLat = CursorUtil.getColumnIndexOrThrow(_cursor, "positionLat");
               int _cursorIndexOfPositionLon = CursorUtil.getColumnIndexOrThrow(_cursor, "positionLon");
               int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
               int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
               int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
               int _cursorIndexOfShouldNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldNotify");
               int _cursorIndexOfPresetId = CursorUtil.getColumnIndexOrThrow(_cursor, "presetId");
               int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
               // Only the first row is turned into an entity; the Callable returns null when the
               // cursor is empty.
               if (_cursor.moveToFirst()) {
                  String var18;
                  if (_cursor.isNull(_cursorIndexOfUuid)) {
                     var18 = null;
                  } else {
                     var18 = _cursor.getString(_cursorIndexOfUuid);
                  }

                  UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(var18);
                  Long var19;
                  if (_cursor.isNull(_cursorIndexOfDeviceUnitId)) {
                     var19 = null;
                  } else {
                     var19 = _cursor.getLong(_cursorIndexOfDeviceUnitId);
                  }

                  UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(var19);
                  if (_cursor.isNull(_cursorIndexOfThreadUuid)) {
                     var18 = null;
                  } else {
                     var18 = _cursor.getString(_cursorIndexOfThreadUuid);
                  }

                  UUID _tmpThreadUuid = UuidConverter.INSTANCE.stringToUuid(var18);
                  int _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
                  if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                     var19 = null;
                  } else {
                     var19 = _cursor.getLong(_cursorIndexOfCreationDate);
                  }

                  Date _tmpCreationDate = DateConverter.INSTANCE.toDate(var19);
                  Date _tmpReceivedDate;
                  if (_cursor.isNull(_cursorIndexOfReceivedDate)) {
                     var19 = null;
                  } else {
                     var19 = _cursor.getLong(_cursorIndexOfReceivedDate);
                  }

                  _tmpReceivedDate = DateConverter.INSTANCE.toDate(var19);
                  if (_cursor.isNull(_cursorIndexOfAppModificationDate)) {
                     var19 = null;
                  } else {
                     var19 = _cursor.getLong(_cursorIndexOfAppModificationDate);
                  }

                  Date _tmpAppModificationDate = DateConverter.INSTANCE.toDate(var19);
                  Date _tmpDeviceModificationDate;
                  if (_cursor.isNull(_cursorIndexOfDeviceModificationDate)) {
                     var19 = null;
                  } else {
                     var19 = _cursor.getLong(_cursorIndexOfDeviceModificationDate);
                  }

                  _tmpDeviceModificationDate = DateConverter.INSTANCE.toDate(var19);
                  int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                  String _tmpContent;
                  if (_cursor.isNull(_cursorIndexOfContent)) {
                     _tmpContent = null;
                  } else {
                     _tmpContent = _cursor.getString(_cursorIndexOfContent);
                  }

                  // var24 is reused in turn for gpsFixType, presetId and notificationId; each
                  // assignment replaces the previous value only after it has been consumed.
                  Integer var24;
                  if (_cursor.isNull(_cursorIndexOfGpsFixType)) {
                     var24 = null;
                  } else {
                     var24 = _cursor.getInt(_cursorIndexOfGpsFixType);
                  }

                  GpsFixType _tmpGpsFixType = RoomMessagesDao.access$getGpxFixConverter$p(RoomMessagesDao.this).fromNumber(var24);
                  Double var26;
                  if (_cursor.isNull(_cursorIndexOfPositionLat)) {
                     var26 = null;
                  } else {
                     var26 = _cursor.getDouble(_cursorIndexOfPositionLat);
                  }

                  Double _tmpPositionLat = var26;
                  if (_cursor.isNull(_cursorIndexOfPositionLon)) {
                     var26 = null;
                  } else {
                     var26 = _cursor.getDouble(_cursorIndexOfPositionLon);
                  }

                  Double _tmpPositionLon = var26;
                  if (_cursor.isNull(_cursorIndexOfSpeed)) {
                     var26 = null;
                  } else {
                     var26 = _cursor.getDouble(_cursorIndexOfSpeed);
                  }

                  Double _tmpSpeed = var26;
                  if (_cursor.isNull(_cursorIndexOfElevation)) {
                     var26 = null;
                  } else {
                     var26 = _cursor.getDouble(_cursorIndexOfElevation);
                  }

                  Double _tmpElevation = var26;
                  if (_cursor.isNull(_cursorIndexOfCourse)) {
                     var26 = null;
                  } else {
                     var26 = _cursor.getDouble(_cursorIndexOfCourse);
                  }

                  Double _tmpCourse = var26;
                  boolean _tmpShouldNotify;
                  // Nonzero means true, matching the 1 or 0 binding of shouldNotify.
                  if (_cursor.getInt(_cursorIndexOfShouldNotify) != 0) {
                     _tmpShouldNotify = true;
                  } else {
                     _tmpShouldNotify = false;
                  }

                  if (_cursor.isNull(_cursorIndexOfPresetId)) {
                     var24 = null;
                  } else {
                     var24 = _cursor.getInt(_cursorIndexOfPresetId);
                  }

                  Integer _tmpPresetId = var24;
                  if (_cursor.isNull(_cursorIndexOfNotificationId)) {
                     var24 = null;
                  } else {
                     var24 = _cursor.getInt(_cursorIndexOfNotificationId);
                  }

                  var46 = new MessageEntity(_tmpUuid, _tmpDeviceUnitId, _tmpThreadUuid, _tmpCategory, _tmpCreationDate, _tmpReceivedDate, _tmpAppModificationDate, _tmpDeviceModificationDate, _tmpStatus, _tmpContent, _tmpGpsFixType, _tmpPositionLat, _tmpPositionLon, _tmpSpeed, _tmpElevation, _tmpCourse, _tmpShouldNotify, _tmpPresetId, var24);
               } else {
                  var46 = null;
               }
            } finally {
               // Closing only the cursor keeps the bound statement alive for the next
               // invalidation-triggered run.
               _cursor.close();
            }

            return var46;
         }

         @Override
         public void finalize() {
            statement.release();
         }
      }));
   }

   /**
    * Blocking insert of one message. The adapter runs inside an explicit transaction, and the
    * finally block ends it even when insert throws; without setTransactionSuccessful that ending
    * rolls the insert back.
    */
   @Override
   public void insertMessage(MessageEntity message) {
      // Guards against calling this blocking write while a suspending transaction owns the
      // database on this coroutine context.
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      try {
         this.messageInsertionAdapter.insert(message);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }

   /**
    * Observable lookup of the emergency thread (isEmergency = 1) of one unit. Only the first
    * matching row is built, null is returned when there is none, and the query reruns on thread
    * table changes.
    */
   @Override
   public Flowable observeMessagesForDevice(UnitId unitId) {
      String sql = "SELECT * FROM thread WHERE deviceUnitId = ? AND isEmergency = 1";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
      // The unit id is bound through UnitIdConverter, matching how the thread adapter stored it.
      Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(unitId);
      if (_tmp == null) {
         statement.bindNull(1);
      } else {
         statement.bindLong(1, _tmp);
      }

      return RxRoom.createFlowable(this.database, false, new String[]{"thread"}, (Callable)(new Callable() {
         public ThreadEntity call() {
            Cursor _cursor = DBUtil.query(RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this), statement, false, (CancellationSignal)null);
            ThreadEntity var2;
            try {
               int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
               int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUnitId");
               int _cursorIndexOfAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "addresses");
               int _cursorIndexOfIsEmergency = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmergency");
               int _cursorIndexOfPresetId = CursorUtil.getColumnIndexOrThrow(_cursor, "presetId");
               int _cursorIndexOfSpecialAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "specialAddresses");
               int _cursorIndexOfUnresolvedAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "unresolvedAddresses");
               ThreadEntity var6;
               // moveToFirst reads a single row even if several emergency threads exist for the
               // unit; which one comes first is not fixed by the query, which has no ORDER BY.
               if (_cursor.moveToFirst()) {
                  String var18;
                  if (_cursor.isNull(_cursorIndexOfUuid)) {
                     var18 = null;
                  } else {
                     var18 = _cursor.getString(_cursorIndexOfUuid);
                  }

                  UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(var18);
                  Long var19;
                  if (_cursor.isNull(_cursorIndexOfDeviceUnitId)) {
                     var19 = null;
                  } else {
                     var19 = _cursor.getLong(_cursorIndexOfDeviceUnitId);
                  }

                  UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(var19);
                  String var20;
                  if (_cursor.isNull(_cursorIndexOfAddresses)) {
                     var20 = null;
                  } else {
                     var20 = _cursor.getString(_cursorIndexOfAddresses);
                  }

                  Addresses _tmpAddresses = AddressesConverter.INSTANCE.stringToAddresses(var20);
                  boolean _tmpIsEmergency;
                  if (_cursor.getInt(_cursorIndexOfIsEmergency) != 0) {
                     _tmpIsEmergency = true;
                  } else {
                     _tmpIsEmergency = false;
                  }

                  Integer var21;
                  if (_cursor.isNull(_cursorIndexOfPresetId)) {
                     var21 = null;
                  } else {
                     var21 = _cursor.getInt(_cursorIndexOfPresetId);
                  }

                  EnumSet _tmpSpecialAddresses;
                  if (_cursor.isNull(_cursorIndexOfSpecialAddresses)) {
                     var20 = null;
                  } else {
                     var20 = _cursor.getString(_cursorIndexOfSpecialAddresses);
                  }

                  _tmpSpecialAddresses = EnumSetConverter.INSTANCE.stringToEnumSet(var20);
                  if (_cursor.isNull(_cursorIndexOfUnresolvedAddresses)) {
                     var20 = null;
                  } else {
                     var20 = _cursor.getString(_cursorIndexOfUnresolvedAddresses);
                  }

                  // The rebuilt thread carries all seven columns, in the constructor order the
                  // adapter binds them.
                  AddressSet var7 = AddressSetConverter.INSTANCE.stringToAddressSet(var20);
                  var6 = new ThreadEntity(_tmpUuid, _tmpDeviceUnitId, _tmpAddresses, _tmpIsEmergency, var21, _tmpSpecialAddresses, var7);
               } else {
                  var6 = null;
               }

               var2 = var6;
            } finally {
               // Cursor closed per run; the statement lives on until finalize because reruns reuse
               // it.
               _cursor.close();
            }

            return var2;
         }

         @Override
         public void finalize() {
            statement.release();
         }
      }));
   }

   /**
    * Suspend write of one message through the INSERT OR REPLACE adapter. The true flag routes the
    * Callable to the database's transaction executor, and the Callable itself begins, marks and
    * ends the transaction around the insert.
    */
   @Override
   public Object upsertMessage(MessageEntity message, Continuation $completion) {
      return CoroutinesRoom.execute(this.database, true, (Callable)(new Callable() {
         public Unit call() {
            RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this).beginTransaction();

            Unit var3;
            try {
               // If insert throws, setTransactionSuccessful is skipped, so endTransaction in the
               // finally block rolls the write back and the exception reaches the suspended
               // caller.
               RoomMessagesDao.access$getMessageInsertionAdapter$p(RoomMessagesDao.this).insert(message);
               RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this).setTransactionSuccessful();
               var3 = Unit.INSTANCE;
            } finally {
               RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this).endTransaction();
            }

            return var3;
         }
      }), $completion);
   }

   /**
    * Blocking write of the given status onto the message row whose uuid matches, through the
    * shared updateStatusStatement; it works on the message table and touches at most the rows with
    * that uuid.
    */
   @Override
   public void setThreadUnreadCount(UUID uuid, int status) {
      this.database.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.updateStatusStatement.acquire();
      // Placeholder 1 is the status and placeholder 2 the uuid, mirroring the SET and WHERE order
      // of the SQL.
      _stmt.bindLong(1, (long)status);
      String var4 = UuidConverter.INSTANCE.uuidToString(uuid);
      if (var4 == null) {
         _stmt.bindNull(2);
      } else {
         _stmt.bindString(2, var4);
      }

      // The outer try returns the shared statement to its owner even if beginTransaction itself
      // throws; the inner try ends the transaction whether or not the update succeeds.
      try {
         this.database.beginTransaction();

         try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
         } finally {
            this.database.endTransaction();
         }
      } finally {
         this.updateStatusStatement.release(_stmt);
      }

   }

   /**
    * Suspend query returning, as a list of ThreadEntity, every thread of the given unit whose
    * unresolvedAddresses column is not NULL.
    */
   @Override
   public Object getMessageCount(UnitId deviceUnitId, Continuation $completion) {
      // Threads whose unresolved address set was stored as NULL are left out; only non-NULL
      // strings pass the filter.
      String sql = "SELECT * FROM thread WHERE unresolvedAddresses is NOT NULL AND deviceUnitId = ?";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
      Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(deviceUnitId);
      if (_tmp == null) {
         statement.bindNull(1);
      } else {
         statement.bindLong(1, _tmp);
      }

      return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), (Callable)(new Callable() {
         public List call() {
            Cursor _cursor = DBUtil.query(RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this), statement, false, (CancellationSignal)null);

            List var44;
            try {
               int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
               int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUnitId");
               int _cursorIndexOfAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "addresses");
               int _cursorIndexOfIsEmergency = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmergency");
               int _cursorIndexOfPresetId = CursorUtil.getColumnIndexOrThrow(_cursor, "presetId");
               int _cursorIndexOfSpecialAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "specialAddresses");
               int _cursorIndexOfUnresolvedAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "unresolvedAddresses");
               // One ThreadEntity per matching row; no rows yield an empty list.
               ArrayList var12 = new ArrayList(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  String var13;
                  if (_cursor.isNull(_cursorIndexOfUuid)) {
                     var13 = null;
                  } else {
                     var13 = _cursor.getString(_cursorIndexOfUuid);
                  }

                  UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(var13);
                  Long var14;
                  if (_cursor.isNull(_cursorIndexOfDeviceUnitId)) {
                     var14 = null;
                  } else {
                     var14 = _cursor.getLong(_cursorIndexOfDeviceUnitId);
                  }

                  UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(var14);
                  String var17;
                  if (_cursor.isNull(_cursorIndexOfAddresses)) {
                     var17 = null;
                  } else {
                     var17 = _cursor.getString(_cursorIndexOfAddresses);
                  }

                  Addresses _tmpAddresses = AddressesConverter.INSTANCE.stringToAddresses(var17);
                  boolean _tmpIsEmergency;
                  if (_cursor.getInt(_cursorIndexOfIsEmergency) != 0) {
                     _tmpIsEmergency = true;
                  } else {
                     _tmpIsEmergency = false;
                  }

                  Integer var18;
                  if (_cursor.isNull(_cursorIndexOfPresetId)) {
                     var18 = null;
                  } else {
                     var18 = _cursor.getInt(_cursorIndexOfPresetId);
                  }

                  EnumSet _tmpSpecialAddresses;
                  if (_cursor.isNull(_cursorIndexOfSpecialAddresses)) {
                     var17 = null;
                  } else {
                     var17 = _cursor.getString(_cursorIndexOfSpecialAddresses);
                  }

                  _tmpSpecialAddresses = EnumSetConverter.INSTANCE.stringToEnumSet(var17);
                  if (_cursor.isNull(_cursorIndexOfUnresolvedAddresses)) {
                     var17 = null;
                  } else {
                     var17 = _cursor.getString(_cursorIndexOfUnresolvedAddresses);
                  }

                  AddressSet var8 = AddressSetConverter.INSTANCE.stringToAddressSet(var17);
                  // The entity receives the seven columns in the same order the thread adapter
                  // writes them.
                  var12.add(new ThreadEntity(_tmpUuid, _tmpDeviceUnitId, _tmpAddresses, _tmpIsEmergency, var18, _tmpSpecialAddresses, var8));
               }

               var44 = (List)var12;
            } finally {
               // A one-shot suspend query, so the statement is released together with the cursor
               // rather than in a finalize method.
               _cursor.close();
               statement.release();
            }

            return var44;
         }
      }), $completion);
   }

   /**
    * Blocking read of one message's deviceUnitId. It returns null when no message has the uuid; a
    * stored NULL is handed to the converter as null.
    */
   @Override
   public UnitId getDeviceUnitId(UUID uuid) {
      String sql = "SELECT deviceUnitId FROM message where uuid = ?";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
      String _tmp = UuidConverter.INSTANCE.uuidToString(uuid);
      if (_tmp == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, _tmp);
      }

      // Guards against running this blocking read under a suspending transaction.
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, statement, false, (CancellationSignal)null);
      try {
         UnitId _result;
         if (_cursor.moveToFirst()) {
            // Column 0 is the only column the SELECT returns; isNull comes first so a stored NULL
            // reaches toUnitId as null instead of as a number.
            _result = UnitIdConverter.INSTANCE.toUnitId(_cursor.isNull(0) ? null : _cursor.getLong(0));
         } else {
            _result = null;
         }

         return _result;
      } finally {
         _cursor.close();
         statement.release();
      }
   }

   /**
    * Sets shouldNotify to 0 on every message whose uuid is in the list, in one transaction,
    * without removing any row. With three uuids the SQL becomes ... WHERE uuid in (?,?,?) and the
    * uuids bind to positions 1, 2 and 3.
    */
   @Override
   public void deleteMessages(List uuids) {
      this.database.assertNotSuspendingTransaction();
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("UPDATE message SET shouldNotify = 0 WHERE uuid in (");
      int _inputSize = uuids.size();
      // appendPlaceholders writes one ? per list item, separated by commas; an empty list produces
      // in () with nothing to bind.
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      String _sql = _stringBuilder.toString();
      // The statement is compiled on each call because the placeholder count depends on the list
      // size, so no shared statement can be reused.
      SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
      int _argIndex = 1;

      // _argIndex starts at 1 and advances once per item, so the nth uuid fills the nth
      // placeholder.
      for(Iterator var5 = uuids.iterator(); var5.hasNext(); ++_argIndex) {
         UUID item = (UUID)var5.next();
         String var7 = UuidConverter.INSTANCE.uuidToString(item);
         if (var7 == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindString(_argIndex, var7);
         }
      }

      // Binding happens before the transaction opens; only the execution is inside it.
      this.database.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }

   /**
    * Blocking update of several messages. handleMultiple binds and executes the update adapter
    * once per entity, all inside one transaction, so a failure on any entity rolls back the ones
    * already updated.
    */
   @Override
   public void updateMessages(List messages) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      try {
         this.messageUpdateAdapter.handleMultiple(messages);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }

   /**
    * Suspend query returning the first thread of the given unit with isEmergency = 1, or null; it
    * runs only a SELECT and changes no rows.
    */
   @Override
   public Object deleteDeviceMessages(UnitId deviceUnitId, Continuation $completion) {
      String sql = "SELECT * FROM thread WHERE deviceUnitId = ? AND isEmergency = 1";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
      Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(deviceUnitId);
      if (_tmp == null) {
         statement.bindNull(1);
      } else {
         statement.bindLong(1, _tmp);
      }

      // The result is a single ThreadEntity or null, built from the first row only.
      return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), (Callable)(new Callable() {
         public ThreadEntity call() {
            Cursor _cursor = DBUtil.query(RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this), statement, false, (CancellationSignal)null);
            ThreadEntity var2;
            try {
               int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
               int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUnitId");
               int _cursorIndexOfAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "addresses");
               int _cursorIndexOfIsEmergency = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmergency");
               int _cursorIndexOfPresetId = CursorUtil.getColumnIndexOrThrow(_cursor, "presetId");
               int _cursorIndexOfSpecialAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "specialAddresses");
               int _cursorIndexOfUnresolvedAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "unresolvedAddresses");
               ThreadEntity var6;
               // When the cursor is empty the Callable returns null, which becomes the suspend
               // result.
               if (_cursor.moveToFirst()) {
                  String var18;
                  if (_cursor.isNull(_cursorIndexOfUuid)) {
                     var18 = null;
                  } else {
                     var18 = _cursor.getString(_cursorIndexOfUuid);
                  }

                  UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(var18);
                  Long var19;
                  if (_cursor.isNull(_cursorIndexOfDeviceUnitId)) {
                     var19 = null;
                  } else {
                     var19 = _cursor.getLong(_cursorIndexOfDeviceUnitId);
                  }

                  UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(var19);
                  String var20;
                  if (_cursor.isNull(_cursorIndexOfAddresses)) {
                     var20 = null;
                  } else {
                     var20 = _cursor.getString(_cursorIndexOfAddresses);
                  }

                  Addresses _tmpAddresses = AddressesConverter.INSTANCE.stringToAddresses(var20);
                  boolean _tmpIsEmergency;
                  if (_cursor.getInt(_cursorIndexOfIsEmergency) != 0) {
                     _tmpIsEmergency = true;
                  } else {
                     _tmpIsEmergency = false;
                  }

                  Integer var21;
                  if (_cursor.isNull(_cursorIndexOfPresetId)) {
                     var21 = null;
                  } else {
                     var21 = _cursor.getInt(_cursorIndexOfPresetId);
                  }

                  EnumSet _tmpSpecialAddresses;
                  if (_cursor.isNull(_cursorIndexOfSpecialAddresses)) {
                     var20 = null;
                  } else {
                     var20 = _cursor.getString(_cursorIndexOfSpecialAddresses);
                  }

                  _tmpSpecialAddresses = EnumSetConverter.INSTANCE.stringToEnumSet(var20);
                  if (_cursor.isNull(_cursorIndexOfUnresolvedAddresses)) {
                     var20 = null;
                  } else {
                     var20 = _cursor.getString(_cursorIndexOfUnresolvedAddresses);
                  }

                  AddressSet var7 = AddressSetConverter.INSTANCE.stringToAddressSet(var20);
                  var6 = new ThreadEntity(_tmpUuid, _tmpDeviceUnitId, _tmpAddresses, _tmpIsEmergency, var21, _tmpSpecialAddresses, var7);
               } else {
                  var6 = null;
               }

               var2 = var6;
            } finally {
               // Cursor and statement are both given back in finally because this query runs once.
               _cursor.close();
               statement.release();
            }

            return var2;
         }
      }), $completion);
   }

   /**
    * Returns a Single that, on subscription, reads uuid, deviceUnitId and status for the listed
    * message ids of one unit, as DbMessageStatusWithId objects. With two ids the SQL ends in uuid
    * in (?,?), the unit binds to position 1 and the ids to 2 and 3.
    */
   @Override
   public Single observeMessageIds(List messageIds, UnitId deviceUnitId) {
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("SELECT uuid,deviceUnitId,status FROM message WHERE deviceUnitId = ");
      _stringBuilder.append("?");
      _stringBuilder.append(" AND uuid in (");
      int _inputSize = messageIds.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      String _sql = _stringBuilder.toString();
      // One slot for the unit plus one per id; acquire must be told the full count before any
      // bind.
      int _argCount = 1 + _inputSize;
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(deviceUnitId);
      if (_tmp == null) {
         statement.bindNull(_argIndex);
      } else {
         statement.bindLong(_argIndex, _tmp);
      }

      // The ids start at position 2 because position 1 already holds the unit id.
      _argIndex = 2;

      for(Iterator var8 = messageIds.iterator(); var8.hasNext(); ++_argIndex) {
         UUID item = (UUID)var8.next();
         String var10 = UuidConverter.INSTANCE.uuidToString(item);
         if (var10 == null) {
            statement.bindNull(_argIndex);
         } else {
            statement.bindString(_argIndex, var10);
         }
      }

      // RxRoom.createSingle runs the Callable for each subscription and does not watch any table,
      // so later changes are not pushed to subscribers.
      return RxRoom.createSingle((Callable)(new Callable() {
         public List call() {
            Cursor _cursor = DBUtil.query(RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this), statement, false, (CancellationSignal)null);

            List var35;
            try {
               ArrayList var5 = new ArrayList(_cursor.getCount());

               while(true) {
                  while(_cursor.moveToNext()) {
                     // The SELECT order is uuid, deviceUnitId, status, so status is position 2 and
                     // is read first, before the id columns.
                     int _tmpStatus = _cursor.getInt(2);
                     String var7;
                     if (_cursor.isNull(0)) {
                        var7 = null;
                     } else {
                        var7 = _cursor.getString(0);
                     }

                     UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(var7);
                     Long var9;
                     if (_cursor.isNull(1)) {
                        var9 = null;
                     } else {
                        var9 = _cursor.getLong(1);
                     }

                     UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(var9);
                     // DbMessageId pairs the uuid with its unit, and the status is attached
                     // alongside it in DbMessageStatusWithId.
                     DbMessageId _tmpId = new DbMessageId(_tmpUuid, _tmpDeviceUnitId);
                     var5.add(new DbMessageStatusWithId(_tmpId, _tmpStatus));
                  }

                  var35 = (List)var5;
                  break;
               }
            } finally {
               // Only the cursor is closed; the statement can serve another subscription and is
               // released in finalize.
               _cursor.close();
            }

            return var35;
         }

         @Override
         public void finalize() {
            statement.release();
         }
      }));
   }

   /**
    * Suspend insert of one thread through the INSERT OR REPLACE thread adapter, run on the
    * transaction executor and wrapped in an explicit begin, mark and end.
    */
   @Override
   public Object insertThread(ThreadEntity thread, Continuation $completion) {
      return CoroutinesRoom.execute(this.database, true, (Callable)(new Callable() {
         public Unit call() {
            RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this).beginTransaction();

            Unit var3;
            try {
               // A throw skips setTransactionSuccessful, so the finally block's endTransaction
               // undoes the insert.
               RoomMessagesDao.access$getThreadInsertionAdapter$p(RoomMessagesDao.this).insert(thread);
               RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this).setTransactionSuccessful();
               var3 = Unit.INSTANCE;
            } finally {
               RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this).endTransaction();
            }

            return var3;
         }
      }), $completion);
   }

   /**
    * Observable list of messages with the given status, ordered by receivedDate when present and
    * by creationDate otherwise, rebuilt whenever the message table changes.
    */
   @Override
   public Flowable observeThreadsByStatus(int status) {
      // COALESCE picks the sort key per row: message A received at 300 and created at 100 sorts on
      // 300, message B with NULL receivedDate created at 200 sorts on 200, so B comes before A.
      String sql = "\n        SELECT * FROM message\n        WHERE status = ?\n        ORDER BY COALESCE(receivedDate, creationDate)\n    ";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
      // The status is the only argument and is bound once; every rerun of the Flowable reuses this
      // binding.
      statement.bindLong(1, (long)status);
      return RxRoom.createFlowable(this.database, false, new String[]{"message"}, (Callable)(new Callable() {
         public List call() {
            Cursor _cursor = DBUtil.query(RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this), statement, false, (CancellationSignal)null);
            List var10000;
            try {
               int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
               int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUnitId");
               int _cursorIndexOfThreadUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "threadUuid");
               int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
               int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
               int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDate");
               int _cursorIndexOfAppModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "appModificationDate");
               int _cursorIndexOfDeviceModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModificationDate");
               int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
               int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
               int _cursorIndexOfGpsFixType = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFixType");
               int _cursorIndexOfPositionLat = CursorUtil.getColumnIndexOrThrow(_cursor, "positionLat");
               int _cursorIndexOfPositionLon = CursorUtil.getColumnIndexOrThrow(_cursor, "positionLon");
               int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
               int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
               int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
               int _cursorIndexOfShouldNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldNotify");
               int _cursorIndexOfPresetId = CursorUtil.getColumnIndexOrThrow(_cursor, "presetId");
               int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
               // Sized from the row count of this run; no matching rows give an empty list.
               ArrayList var16 = new ArrayList(_cursor.getCount());

               while(true) {
                  if (!_cursor.moveToNext()) {
                     var10000 = (List)var16;
                     break;
                  }

                  String var17;
                  if (_cursor.isNull(_cursorIndexOfUuid)) {
                     var17 = null;
                  } else {
                     var17 = _cursor.getString(_cursorIndexOfUuid);
                  }

                  UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(var17);
                  Long var18;
                  if (_cursor.isNull(_cursorIndexOfDeviceUnitId)) {
                     var18 = null;
                  } else {
                     var18 = _cursor.getLong(_cursorIndexOfDeviceUnitId);
                  }

                  UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(var18);
                  if (_cursor.isNull(_cursorIndexOfThreadUuid)) {
                     var17 = null;
                  } else {
                     var17 = _cursor.getString(_cursorIndexOfThreadUuid);
                  }

                  UUID _tmpThreadUuid = UuidConverter.INSTANCE.stringToUuid(var17);
                  int _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
                  if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                     var18 = null;
                  } else {
                     var18 = _cursor.getLong(_cursorIndexOfCreationDate);
                  }

                  Date _tmpCreationDate = DateConverter.INSTANCE.toDate(var18);
                  Date _tmpReceivedDate;
                  if (_cursor.isNull(_cursorIndexOfReceivedDate)) {
                     var18 = null;
                  } else {
                     var18 = _cursor.getLong(_cursorIndexOfReceivedDate);
                  }

                  _tmpReceivedDate = DateConverter.INSTANCE.toDate(var18);
                  if (_cursor.isNull(_cursorIndexOfAppModificationDate)) {
                     var18 = null;
                  } else {
                     var18 = _cursor.getLong(_cursorIndexOfAppModificationDate);
                  }

                  Date _tmpAppModificationDate = DateConverter.INSTANCE.toDate(var18);
                  Date _tmpDeviceModificationDate;
                  if (_cursor.isNull(_cursorIndexOfDeviceModificationDate)) {
                     var18 = null;
                  } else {
                     var18 = _cursor.getLong(_cursorIndexOfDeviceModificationDate);
                  }

                  _tmpDeviceModificationDate = DateConverter.INSTANCE.toDate(var18);
                  int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                  String _tmpContent;
                  if (_cursor.isNull(_cursorIndexOfContent)) {
                     _tmpContent = null;
                  } else {
                     _tmpContent = _cursor.getString(_cursorIndexOfContent);
                  }

                  Integer var22;
                  // var22 serves gpsFixType first, then presetId and notificationId in turn, each
                  // value consumed before the next overwrites it.
                  if (_cursor.isNull(_cursorIndexOfGpsFixType)) {
                     var22 = null;
                  } else {
                     var22 = _cursor.getInt(_cursorIndexOfGpsFixType);
                  }

                  GpsFixType _tmpGpsFixType = RoomMessagesDao.access$getGpxFixConverter$p(RoomMessagesDao.this).fromNumber(var22);
                  Double var24;
                  if (_cursor.isNull(_cursorIndexOfPositionLat)) {
                     var24 = null;
                  } else {
                     var24 = _cursor.getDouble(_cursorIndexOfPositionLat);
                  }

                  Double _tmpPositionLat = var24;
                  if (_cursor.isNull(_cursorIndexOfPositionLon)) {
                     var24 = null;
                  } else {
                     var24 = _cursor.getDouble(_cursorIndexOfPositionLon);
                  }

                  Double _tmpPositionLon = var24;
                  if (_cursor.isNull(_cursorIndexOfSpeed)) {
                     var24 = null;
                  } else {
                     var24 = _cursor.getDouble(_cursorIndexOfSpeed);
                  }

                  Double _tmpSpeed = var24;
                  if (_cursor.isNull(_cursorIndexOfElevation)) {
                     var24 = null;
                  } else {
                     var24 = _cursor.getDouble(_cursorIndexOfElevation);
                  }

                  Double _tmpElevation = var24;
                  if (_cursor.isNull(_cursorIndexOfCourse)) {
                     var24 = null;
                  } else {
                     var24 = _cursor.getDouble(_cursorIndexOfCourse);
                  }

                  Double _tmpCourse = var24;
                  boolean _tmpShouldNotify;
                  if (_cursor.getInt(_cursorIndexOfShouldNotify) != 0) {
                     _tmpShouldNotify = true;
                  } else {
                     _tmpShouldNotify = false;
                  }

                  if (_cursor.isNull(_cursorIndexOfPresetId)) {
                     var22 = null;
                  } else {
                     var22 = _cursor.getInt(_cursorIndexOfPresetId);
                  }

                  Integer _tmpPresetId = var22;
                  if (_cursor.isNull(_cursorIndexOfNotificationId)) {
                     var22 = null;
                  } else {
                     var22 = _cursor.getInt(_cursorIndexOfNotificationId);
                  }

                  // Rows are appended in cursor order, so the list keeps the COALESCE ordering of
                  // the query.
                  var16.add(new MessageEntity(_tmpUuid, _tmpDeviceUnitId, _tmpThreadUuid, _tmpCategory, _tmpCreationDate, _tmpReceivedDate, _tmpAppModificationDate, _tmpDeviceModificationDate, _tmpStatus, _tmpContent, _tmpGpsFixType, _tmpPositionLat, _tmpPositionLon, _tmpSpeed, _tmpElevation, _tmpCourse, _tmpShouldNotify, _tmpPresetId, var22));
               }
            } finally {
               // The cursor is closed after each run, while the statement waits for finalize.
               _cursor.close();
            }

            return var10000;
         }

         @Override
         public void finalize() {
            statement.release();
         }
      }));
   }

   /**
    * Blocking query returning every message of one thread whose status is 2, each built into a
    * full MessageEntity.
    */
   @Override
   public List getThreadMessagesWithStatusTwo(UUID threadUuid) {
      String sql = "SELECT * FROM message WHERE threadUuid = ? AND status = 2";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
      String _tmp = UuidConverter.INSTANCE.uuidToString(threadUuid);
      if (_tmp == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, _tmp);
      }

      // Guards this blocking read against use under a suspending transaction.
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, statement, false, (CancellationSignal)null);
      List _result;
      try {
         int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
         int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUnitId");
         int _cursorIndexOfThreadUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "threadUuid");
         int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
         int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
         int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDate");
         int _cursorIndexOfAppModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "appModificationDate");
         int _cursorIndexOfDeviceModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModificationDate");
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
         int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
         int _cursorIndexOfGpsFixType = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFixType");
         int _cursorIndexOfPositionLat = CursorUtil.getColumnIndexOrThrow(_cursor, "positionLat");
         int _cursorIndexOfPositionLon = CursorUtil.getColumnIndexOrThrow(_cursor, "positionLon");
         int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
         int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
         int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
         int _cursorIndexOfShouldNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldNotify");
         int _cursorIndexOfPresetId = CursorUtil.getColumnIndexOrThrow(_cursor, "presetId");
         int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
         _result = new ArrayList(_cursor.getCount());
         // The ternaries read each nullable column as null when it is NULL, in the same way the
         // longer if/else blocks do elsewhere.
         while (_cursor.moveToNext()) {
            UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid));
            UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(_cursor.isNull(_cursorIndexOfDeviceUnitId) ? null : _cursor.getLong(_cursorIndexOfDeviceUnitId));
            UUID _tmpThreadUuid = UuidConverter.INSTANCE.stringToUuid(_cursor.isNull(_cursorIndexOfThreadUuid) ? null : _cursor.getString(_cursorIndexOfThreadUuid));
            int _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            Date _tmpCreationDate = DateConverter.INSTANCE.toDate(_cursor.isNull(_cursorIndexOfCreationDate) ? null : _cursor.getLong(_cursorIndexOfCreationDate));
            Date _tmpReceivedDate = DateConverter.INSTANCE.toDate(_cursor.isNull(_cursorIndexOfReceivedDate) ? null : _cursor.getLong(_cursorIndexOfReceivedDate));
            Date _tmpAppModificationDate = DateConverter.INSTANCE.toDate(_cursor.isNull(_cursorIndexOfAppModificationDate) ? null : _cursor.getLong(_cursorIndexOfAppModificationDate));
            Date _tmpDeviceModificationDate = DateConverter.INSTANCE.toDate(_cursor.isNull(_cursorIndexOfDeviceModificationDate) ? null : _cursor.getLong(_cursorIndexOfDeviceModificationDate));
            int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            String _tmpContent = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
            Integer _tmpGpsFixTypeNumber = _cursor.isNull(_cursorIndexOfGpsFixType) ? null : _cursor.getInt(_cursorIndexOfGpsFixType);
            // Uses the instance field directly, since this method runs on the DAO itself rather
            // than inside an anonymous class.
            GpsFixType _tmpGpsFixType = this.gpxFixConverter.fromNumber(_tmpGpsFixTypeNumber);
            Double _tmpPositionLat = _cursor.isNull(_cursorIndexOfPositionLat) ? null : _cursor.getDouble(_cursorIndexOfPositionLat);
            Double _tmpPositionLon = _cursor.isNull(_cursorIndexOfPositionLon) ? null : _cursor.getDouble(_cursorIndexOfPositionLon);
            Double _tmpSpeed = _cursor.isNull(_cursorIndexOfSpeed) ? null : _cursor.getDouble(_cursorIndexOfSpeed);
            Double _tmpElevation = _cursor.isNull(_cursorIndexOfElevation) ? null : _cursor.getDouble(_cursorIndexOfElevation);
            Double _tmpCourse = _cursor.isNull(_cursorIndexOfCourse) ? null : _cursor.getDouble(_cursorIndexOfCourse);
            boolean _tmpShouldNotify = _cursor.getInt(_cursorIndexOfShouldNotify) != 0;
            Integer _tmpPresetId = _cursor.isNull(_cursorIndexOfPresetId) ? null : _cursor.getInt(_cursorIndexOfPresetId);
            Integer _tmpNotificationId = _cursor.isNull(_cursorIndexOfNotificationId) ? null : _cursor.getInt(_cursorIndexOfNotificationId);
            _result.add(new MessageEntity(_tmpUuid, _tmpDeviceUnitId, _tmpThreadUuid, _tmpCategory, _tmpCreationDate, _tmpReceivedDate, _tmpAppModificationDate, _tmpDeviceModificationDate, _tmpStatus, _tmpContent, _tmpGpsFixType, _tmpPositionLat, _tmpPositionLon, _tmpSpeed, _tmpElevation, _tmpCourse, _tmpShouldNotify, _tmpPresetId, _tmpNotificationId));
         }
      } finally {
         // Blocking one-shot read, so the statement is released together with the cursor.
         _cursor.close();
         statement.release();
      }

      return _result;
   }

   /**
    * Returns a Single that reads uuid, unit and status of messages from one unit with category 1
    * whose appModificationDate lies between from and to, both ends included, at most limit rows.
    * With from at 1000, to at 2000 and limit 50, rows stamped 1000 and 2000 both qualify and at
    * most 50 come back.
    */
   @Override
   public Single observeMessagesInRange(Date from, Date to, UnitId unitId, long limit) {
      String sql = "\n        SELECT uuid,deviceUnitId,status \n        FROM message \n        WHERE \n            appModificationDate >= ? AND \n            appModificationDate <= ? AND \n            category = 1 AND \n            deviceUnitId = ? \n        LIMIT ?";
      // Four placeholders in order: lower bound, upper bound, unit, limit.
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 4);
      int _argIndex = 1;
      Long _tmp = DateConverter.INSTANCE.toMillis(from);
      // A null from date binds NULL, and appModificationDate >= NULL is never true, so the Single
      // then yields an empty list.
      if (_tmp == null) {
         statement.bindNull(_argIndex);
      } else {
         statement.bindLong(_argIndex, _tmp);
      }

      _argIndex = 2;
      _tmp = DateConverter.INSTANCE.toMillis(to);
      if (_tmp == null) {
         statement.bindNull(_argIndex);
      } else {
         statement.bindLong(_argIndex, _tmp);
      }

      _argIndex = 3;
      _tmp = UnitIdConverter.INSTANCE.fromUnitId(unitId);
      if (_tmp == null) {
         statement.bindNull(_argIndex);
      } else {
         statement.bindLong(_argIndex, _tmp);
      }

      _argIndex = 4;
      // The query has no ORDER BY, so which rows survive the LIMIT is left to SQLite; in SQLite a
      // negative limit removes the cap.
      statement.bindLong(_argIndex, limit);
      return RxRoom.createSingle((Callable)(new Callable() {
         public List call() {
            Cursor _cursor = DBUtil.query(RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this), statement, false, (CancellationSignal)null);

            List var35;
            try {
               ArrayList var5 = new ArrayList(_cursor.getCount());

               while(true) {
                  while(_cursor.moveToNext()) {
                     // Position 2 holds status, positions 0 and 1 the uuid and unit, following the
                     // SELECT order.
                     int _tmpStatus = _cursor.getInt(2);
                     String var7;
                     if (_cursor.isNull(0)) {
                        var7 = null;
                     } else {
                        var7 = _cursor.getString(0);
                     }

                     UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(var7);
                     Long var9;
                     if (_cursor.isNull(1)) {
                        var9 = null;
                     } else {
                        var9 = _cursor.getLong(1);
                     }

                     UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(var9);
                     DbMessageId _tmpId = new DbMessageId(_tmpUuid, _tmpDeviceUnitId);
                     var5.add(new DbMessageStatusWithId(_tmpId, _tmpStatus));
                  }

                  var35 = (List)var5;
                  break;
               }
            } finally {
               // Cursor closed per subscription; the statement lasts until finalize.
               _cursor.close();
            }

            return var35;
         }

         @Override
         public void finalize() {
            statement.release();
         }
      }));
   }

   /**
    * Blocking write of notificationId onto the message row whose uuid equals the threadId
    * argument, through its own shared statement. A null notificationId binds NULL and so clears
    * the value.
    */
   @Override
   public void updateThreadReadState(UUID threadId, Integer notificationId) {
      this.database.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.updateNotificationIdByUuidStatement.acquire();
      if (notificationId == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindLong(1, (long)notificationId);
      }

      // threadId is bound to the message table's uuid column, placeholder 2 of the UPDATE.
      String var4 = UuidConverter.INSTANCE.uuidToString(threadId);
      if (var4 == null) {
         _stmt.bindNull(2);
      } else {
         _stmt.bindString(2, var4);
      }

      // The outer finally returns the shared statement; the inner one ends the transaction whether
      // or not the update ran.
      try {
         this.database.beginTransaction();

         try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
         } finally {
            this.database.endTransaction();
         }
      } finally {
         this.updateNotificationIdByUuidStatement.release(_stmt);
      }

   }

   /**
    * Blocking lookup of one thread by uuid, returning null when there is no row.
    */
   @Override
   public ThreadEntity getThreadSync(UUID uuid) {
      String sql = "SELECT * FROM thread WHERE uuid = ?";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
      String _tmp = UuidConverter.INSTANCE.uuidToString(uuid);
      if (_tmp == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, _tmp);
      }

      this.database.assertNotSuspendingTransaction();
      // _result stays null unless moveToFirst finds a row.
      ThreadEntity _result = null;
      Cursor _cursor = DBUtil.query(this.database, statement, false, (CancellationSignal)null);
      try {
         int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
         int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUnitId");
         int _cursorIndexOfAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "addresses");
         int _cursorIndexOfIsEmergency = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmergency");
         int _cursorIndexOfPresetId = CursorUtil.getColumnIndexOrThrow(_cursor, "presetId");
         int _cursorIndexOfSpecialAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "specialAddresses");
         int _cursorIndexOfUnresolvedAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "unresolvedAddresses");
         // Only the first row is read; extra rows, if any, are ignored.
         if (_cursor.moveToFirst()) {
            UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid));
            UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(_cursor.isNull(_cursorIndexOfDeviceUnitId) ? null : _cursor.getLong(_cursorIndexOfDeviceUnitId));
            Addresses _tmpAddresses = AddressesConverter.INSTANCE.stringToAddresses(_cursor.isNull(_cursorIndexOfAddresses) ? null : _cursor.getString(_cursorIndexOfAddresses));
            boolean _tmpIsEmergency = _cursor.getInt(_cursorIndexOfIsEmergency) != 0;
            Integer _tmpPresetId = _cursor.isNull(_cursorIndexOfPresetId) ? null : _cursor.getInt(_cursorIndexOfPresetId);
            EnumSet _tmpSpecialAddresses = EnumSetConverter.INSTANCE.stringToEnumSet(_cursor.isNull(_cursorIndexOfSpecialAddresses) ? null : _cursor.getString(_cursorIndexOfSpecialAddresses));
            AddressSet _tmpUnresolvedAddresses = AddressSetConverter.INSTANCE.stringToAddressSet(_cursor.isNull(_cursorIndexOfUnresolvedAddresses) ? null : _cursor.getString(_cursorIndexOfUnresolvedAddresses));
            _result = new ThreadEntity(_tmpUuid, _tmpDeviceUnitId, _tmpAddresses, _tmpIsEmergency, _tmpPresetId, _tmpSpecialAddresses, _tmpUnresolvedAddresses);
         }
      } finally {
         _cursor.close();
         statement.release();
      }

      return _result;
   }

   /**
    * Returns a Single listing, for each listed message uuid that belongs to a stored thread, the
    * message's content, category and uuid together with its full thread. The inner JOIN drops
    * messages whose threadUuid matches no thread row.
    */
   @Override
   public Single getMessageContentsWithThreads(List messageUuids) {
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("\n");
      _stringBuilder.append("        SELECT ");
      _stringBuilder.append("\n");
      _stringBuilder.append("            thread.*, ");
      _stringBuilder.append("\n");
      // The message columns are renamed so they do not collide with thread.* columns of the same
      // name; message.uuid in particular would otherwise shadow thread.uuid.
      _stringBuilder.append("            message.content as messageContent, ");
      _stringBuilder.append("\n");
      _stringBuilder.append("            message.category as messageCategory, ");
      _stringBuilder.append("\n");
      _stringBuilder.append("            message.uuid as messageUuid ");
      _stringBuilder.append("\n");
      _stringBuilder.append("        FROM thread ");
      _stringBuilder.append("\n");
      _stringBuilder.append("        JOIN message ");
      _stringBuilder.append("\n");
      _stringBuilder.append("        ON thread.uuid = message.threadUuid ");
      _stringBuilder.append("\n");
      _stringBuilder.append("        WHERE message.uuid in (");
      // One placeholder per message uuid; there is no leading argument, so binding starts at
      // position 1.
      int _inputSize = messageUuids.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      String _sql = _stringBuilder.toString();
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
      int _argIndex = 1;

      for(Iterator var6 = messageUuids.iterator(); var6.hasNext(); ++_argIndex) {
         UUID item = (UUID)var6.next();
         String _tmp = UuidConverter.INSTANCE.uuidToString(item);
         if (_tmp == null) {
            statement.bindNull(_argIndex);
         } else {
            statement.bindString(_argIndex, _tmp);
         }
      }

      return RxRoom.createSingle((Callable)(new Callable() {
         public List call() {
            Cursor _cursor = DBUtil.query(RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this), statement, false, (CancellationSignal)null);
            List _result;
            try {
               // uuid here resolves to thread.uuid because the message's uuid was aliased to
               // messageUuid.
               int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
               int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUnitId");
               int _cursorIndexOfAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "addresses");
               int _cursorIndexOfIsEmergency = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmergency");
               int _cursorIndexOfPresetId = CursorUtil.getColumnIndexOrThrow(_cursor, "presetId");
               int _cursorIndexOfSpecialAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "specialAddresses");
               int _cursorIndexOfUnresolvedAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "unresolvedAddresses");
               int _cursorIndexOfMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "messageContent");
               int _cursorIndexOfMessageCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "messageCategory");
               int _cursorIndexOfMessageUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUuid");
               _result = new ArrayList(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  // The message fields are read from their aliases first, then the thread fields
                  // rebuild a ThreadEntity for the same row.
                  String _tmpMessageContent = _cursor.isNull(_cursorIndexOfMessageContent) ? null : _cursor.getString(_cursorIndexOfMessageContent);
                  int _tmpMessageCategory = _cursor.getInt(_cursorIndexOfMessageCategory);
                  UUID _tmpMessageUuid = UuidConverter.INSTANCE.stringToUuid(_cursor.isNull(_cursorIndexOfMessageUuid) ? null : _cursor.getString(_cursorIndexOfMessageUuid));
                  UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid));
                  UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(_cursor.isNull(_cursorIndexOfDeviceUnitId) ? null : _cursor.getLong(_cursorIndexOfDeviceUnitId));
                  Addresses _tmpAddresses = AddressesConverter.INSTANCE.stringToAddresses(_cursor.isNull(_cursorIndexOfAddresses) ? null : _cursor.getString(_cursorIndexOfAddresses));
                  boolean _tmpIsEmergency = _cursor.getInt(_cursorIndexOfIsEmergency) != 0;
                  Integer _tmpPresetId = _cursor.isNull(_cursorIndexOfPresetId) ? null : _cursor.getInt(_cursorIndexOfPresetId);
                  EnumSet _tmpSpecialAddresses = EnumSetConverter.INSTANCE.stringToEnumSet(_cursor.isNull(_cursorIndexOfSpecialAddresses) ? null : _cursor.getString(_cursorIndexOfSpecialAddresses));
                  AddressSet _tmpUnresolvedAddresses = AddressSetConverter.INSTANCE.stringToAddressSet(_cursor.isNull(_cursorIndexOfUnresolvedAddresses) ? null : _cursor.getString(_cursorIndexOfUnresolvedAddresses));
                  ThreadEntity _tmpThread = new ThreadEntity(_tmpUuid, _tmpDeviceUnitId, _tmpAddresses, _tmpIsEmergency, _tmpPresetId, _tmpSpecialAddresses, _tmpUnresolvedAddresses);
                  // Each row yields one MessageContentWithThread; two messages of the same thread
                  // produce two objects, each with its own ThreadEntity.
                  _result.add(new MessageContentWithThread(_tmpMessageUuid, _tmpMessageContent, _tmpMessageCategory, _tmpThread));
               }
            } finally {
               // The statement stays alive for other subscriptions and is released in finalize.
               _cursor.close();
            }

            return _result;
         }

         @Override
         public void finalize() {
            statement.release();
         }
      }));
   }

   /**
    * Blocking query returning all message rows whose threadUuid is in the list, in no particular
    * order, each as a full MessageEntity.
    */
   @Override
   public List getMessagesForThreads(List threadUuids) {
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("SELECT * from message where threadUuid in (");
      int _inputSize = threadUuids.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      String _sql = _stringBuilder.toString();
      // The placeholder count equals the list size, and acquire needs it before binding.
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
      int _argIndex = 1;

      // Thread uuids fill positions 1 to n in list order.
      for(Iterator var6 = threadUuids.iterator(); var6.hasNext(); ++_argIndex) {
         UUID item = (UUID)var6.next();
         String _tmp = UuidConverter.INSTANCE.uuidToString(item);
         if (_tmp == null) {
            statement.bindNull(_argIndex);
         } else {
            statement.bindString(_argIndex, _tmp);
         }
      }

      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, statement, false, (CancellationSignal)null);
      List _result;
      try {
         int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
         int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUnitId");
         int _cursorIndexOfThreadUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "threadUuid");
         int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
         int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
         int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDate");
         int _cursorIndexOfAppModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "appModificationDate");
         int _cursorIndexOfDeviceModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModificationDate");
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
         int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
         int _cursorIndexOfGpsFixType = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFixType");
         int _cursorIndexOfPositionLat = CursorUtil.getColumnIndexOrThrow(_cursor, "positionLat");
         int _cursorIndexOfPositionLon = CursorUtil.getColumnIndexOrThrow(_cursor, "positionLon");
         int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
         int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
         int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
         int _cursorIndexOfShouldNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldNotify");
         int _cursorIndexOfPresetId = CursorUtil.getColumnIndexOrThrow(_cursor, "presetId");
         int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
         _result = new ArrayList(_cursor.getCount());
         while (_cursor.moveToNext()) {
            UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid));
            UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(_cursor.isNull(_cursorIndexOfDeviceUnitId) ? null : _cursor.getLong(_cursorIndexOfDeviceUnitId));
            UUID _tmpThreadUuid = UuidConverter.INSTANCE.stringToUuid(_cursor.isNull(_cursorIndexOfThreadUuid) ? null : _cursor.getString(_cursorIndexOfThreadUuid));
            int _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            Date _tmpCreationDate = DateConverter.INSTANCE.toDate(_cursor.isNull(_cursorIndexOfCreationDate) ? null : _cursor.getLong(_cursorIndexOfCreationDate));
            Date _tmpReceivedDate = DateConverter.INSTANCE.toDate(_cursor.isNull(_cursorIndexOfReceivedDate) ? null : _cursor.getLong(_cursorIndexOfReceivedDate));
            Date _tmpAppModificationDate = DateConverter.INSTANCE.toDate(_cursor.isNull(_cursorIndexOfAppModificationDate) ? null : _cursor.getLong(_cursorIndexOfAppModificationDate));
            Date _tmpDeviceModificationDate = DateConverter.INSTANCE.toDate(_cursor.isNull(_cursorIndexOfDeviceModificationDate) ? null : _cursor.getLong(_cursorIndexOfDeviceModificationDate));
            int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            String _tmpContent = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
            Integer _tmpGpsFixTypeNumber = _cursor.isNull(_cursorIndexOfGpsFixType) ? null : _cursor.getInt(_cursorIndexOfGpsFixType);
            GpsFixType _tmpGpsFixType = this.gpxFixConverter.fromNumber(_tmpGpsFixTypeNumber);
            Double _tmpPositionLat = _cursor.isNull(_cursorIndexOfPositionLat) ? null : _cursor.getDouble(_cursorIndexOfPositionLat);
            Double _tmpPositionLon = _cursor.isNull(_cursorIndexOfPositionLon) ? null : _cursor.getDouble(_cursorIndexOfPositionLon);
            Double _tmpSpeed = _cursor.isNull(_cursorIndexOfSpeed) ? null : _cursor.getDouble(_cursorIndexOfSpeed);
            Double _tmpElevation = _cursor.isNull(_cursorIndexOfElevation) ? null : _cursor.getDouble(_cursorIndexOfElevation);
            Double _tmpCourse = _cursor.isNull(_cursorIndexOfCourse) ? null : _cursor.getDouble(_cursorIndexOfCourse);
            boolean _tmpShouldNotify = _cursor.getInt(_cursorIndexOfShouldNotify) != 0;
            Integer _tmpPresetId = _cursor.isNull(_cursorIndexOfPresetId) ? null : _cursor.getInt(_cursorIndexOfPresetId);
            Integer _tmpNotificationId = _cursor.isNull(_cursorIndexOfNotificationId) ? null : _cursor.getInt(_cursorIndexOfNotificationId);
            _result.add(new MessageEntity(_tmpUuid, _tmpDeviceUnitId, _tmpThreadUuid, _tmpCategory, _tmpCreationDate, _tmpReceivedDate, _tmpAppModificationDate, _tmpDeviceModificationDate, _tmpStatus, _tmpContent, _tmpGpsFixType, _tmpPositionLat, _tmpPositionLon, _tmpSpeed, _tmpElevation, _tmpCourse, _tmpShouldNotify, _tmpPresetId, _tmpNotificationId));
         }
      } finally {
         // One-shot read, so cursor and statement are both given back here.
         _cursor.close();
         statement.release();
      }

      return _result;
   }

   /**
    * Suspend query for the largest notificationId among messages with status 2.
    */
   @Override
   public Object getMaxNotificationId(Continuation $completion) {
      String sql = "SELECT MAX(notificationId) FROM message WHERE status = 2";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
      return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), (Callable)(new Callable() {
         public Integer call() {
            Cursor _cursor = DBUtil.query(RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this), statement, false, (CancellationSignal)null);
            try {
               // MAX yields a single row whose value is NULL when no status-2 message has a
               // notificationId, and that NULL becomes a null result; with stored ids 3, 7 and
               // NULL the result is 7.
               return _cursor.moveToFirst() && !_cursor.isNull(0) ? Integer.valueOf(_cursor.getInt(0)) : null;
            } finally {
               _cursor.close();
               statement.release();
            }
         }
      }), $completion);
   }

   /**
    * Blocking lookup of the first thread of a unit with isEmergency = 1, or null when there is
    * none.
    */
   @Override
   public ThreadEntity getEmergencyThread(UnitId deviceUnitId) {
      String sql = "SELECT * FROM thread WHERE deviceUnitId = ? AND isEmergency = 1";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
      Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(deviceUnitId);
      if (_tmp == null) {
         statement.bindNull(1);
      } else {
         statement.bindLong(1, _tmp);
      }

      this.database.assertNotSuspendingTransaction();
      ThreadEntity _result = null;
      Cursor _cursor = DBUtil.query(this.database, statement, false, (CancellationSignal)null);
      try {
         int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
         int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUnitId");
         int _cursorIndexOfAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "addresses");
         int _cursorIndexOfIsEmergency = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmergency");
         int _cursorIndexOfPresetId = CursorUtil.getColumnIndexOrThrow(_cursor, "presetId");
         int _cursorIndexOfSpecialAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "specialAddresses");
         int _cursorIndexOfUnresolvedAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "unresolvedAddresses");
         // Only the first row is built; with no matching row _result keeps its initial null.
         if (_cursor.moveToFirst()) {
            UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid));
            UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(_cursor.isNull(_cursorIndexOfDeviceUnitId) ? null : _cursor.getLong(_cursorIndexOfDeviceUnitId));
            Addresses _tmpAddresses = AddressesConverter.INSTANCE.stringToAddresses(_cursor.isNull(_cursorIndexOfAddresses) ? null : _cursor.getString(_cursorIndexOfAddresses));
            boolean _tmpIsEmergency = _cursor.getInt(_cursorIndexOfIsEmergency) != 0;
            Integer _tmpPresetId = _cursor.isNull(_cursorIndexOfPresetId) ? null : _cursor.getInt(_cursorIndexOfPresetId);
            EnumSet _tmpSpecialAddresses = EnumSetConverter.INSTANCE.stringToEnumSet(_cursor.isNull(_cursorIndexOfSpecialAddresses) ? null : _cursor.getString(_cursorIndexOfSpecialAddresses));
            AddressSet _tmpUnresolvedAddresses = AddressSetConverter.INSTANCE.stringToAddressSet(_cursor.isNull(_cursorIndexOfUnresolvedAddresses) ? null : _cursor.getString(_cursorIndexOfUnresolvedAddresses));
            _result = new ThreadEntity(_tmpUuid, _tmpDeviceUnitId, _tmpAddresses, _tmpIsEmergency, _tmpPresetId, _tmpSpecialAddresses, _tmpUnresolvedAddresses);
         }
      } finally {
         _cursor.close();
         statement.release();
      }

      return _result;
   }

   /**
    * Runs the interface's default processMessagesWith body inside one transaction, so every DAO
    * call it makes with the given action commits together or is rolled back if the body throws,
    * and returns the count that body reports.
    */
   @Override
   public int processMessagesWith(Iterable messages, Function1 action) {
      this.database.beginTransaction();
      int _result;
      try {
         _result = MessagesDao.DefaultImpls.processMessagesWith(this, messages, action);
         // Reached only if the default body returns normally; a throw skips this mark and the
         // transaction is rolled back.
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return _result;
   }

   /**
    * Suspend version of the status lookup: reads uuid, unit and status for the listed ids of one
    * unit. With three ids the statement has four placeholders, the unit at 1 and the ids at 2 to
    * 4.
    */
   @Override
   public Object getMessageStatuses(List messageIds, UnitId deviceUnitId, Continuation $completion) {
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("SELECT uuid,deviceUnitId,status FROM message WHERE deviceUnitId = ");
      _stringBuilder.append("?");
      _stringBuilder.append(" AND uuid in (");
      int _inputSize = messageIds.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      String _sql = _stringBuilder.toString();
      // _inputSize + 1 reserves the first slot for the unit id.
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 1);
      Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(deviceUnitId);
      if (_tmp == null) {
         statement.bindNull(1);
      } else {
         statement.bindLong(1, _tmp);
      }

      // The ids start at position 2, after the unit id.
      int _argIndex = 2;

      for(Iterator var8 = messageIds.iterator(); var8.hasNext(); ++_argIndex) {
         UUID item = (UUID)var8.next();
         String var10 = UuidConverter.INSTANCE.uuidToString(item);
         if (var10 == null) {
            statement.bindNull(_argIndex);
         } else {
            statement.bindString(_argIndex, var10);
         }
      }

      return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), (Callable)(new Callable() {
         public List call() {
            Cursor _cursor = DBUtil.query(RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this), statement, false, (CancellationSignal)null);
            List _result;
            try {
               _result = new ArrayList(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  // Status sits at position 2 of the SELECT and is read before the id columns.
                  int _tmpStatus = _cursor.getInt(2);
                  UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_cursor.isNull(0) ? null : _cursor.getString(0));
                  UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(_cursor.isNull(1) ? null : _cursor.getLong(1));
                  DbMessageId _tmpId = new DbMessageId(_tmpUuid, _tmpDeviceUnitId);
                  _result.add(new DbMessageStatusWithId(_tmpId, _tmpStatus));
               }
            } finally {
               // A one-shot suspend read, so the statement is released with the cursor.
               _cursor.close();
               statement.release();
            }

            return _result;
         }
      }), $completion);
   }

   /**
    * Observable list of thread overviews, one row per thread and message pairing chosen by the SQL
    * below, each carrying the thread, that message's uuid, content, status and dates, and the date
    * of the thread's latest status-3 message. It reruns when either the thread or the message
    * table changes.
    */
   @Override
   public Flowable observeThreadOverviews() {
      // latestMessage computes, per threadUuid, sortDate as the largest of each message's
      // receivedDate (NULL counted as 0) when it exceeds creationDate, else its creationDate.
      // Example: created 1000 and received 1500 gives 1500; created 1000 with receivedDate NULL
      // gives 1000. Each thread is then paired with message rows whose receivedDate or
      // creationDate equals its sortDate, ordered by sortDate descending. The outer LEFT JOIN adds
      // the newest creationDate among status-3 messages per thread, leaving NULL for threads
      // without one.
      String sql = "\n        SELECT threadOverview.*, lastFailedMessageSelection.lastFailedMessageDate as lastFailedMessageDate FROM (SELECT thread.*, message.uuid as messageUuid, message.content, message.status, message.creationDate, message.receivedDate FROM thread, message\n        JOIN (\n            SELECT message.threadUuid, MAX(CASE WHEN (COALESCE(message.receivedDate, 0) > message.creationDate) THEN message.receivedDate ELSE message.creationDate END) AS sortDate\n            FROM message\n            GROUP BY message.threadUuid\n        ) AS latestMessage\n        ON thread.uuid = latestMessage.threadUuid AND (message.receivedDate = sortDate OR message.creationDate = sortDate)\n        ORDER BY sortDate DESC) as threadOverview\n        LEFT OUTER JOIN (SELECT message.threadUuid, MAX(message.creationDate) as lastFailedMessageDate from message WHERE status = 3 GROUP BY threadUuid) as lastFailedMessageSelection\n        ON threadOverview.uuid = lastFailedMessageSelection.threadUuid\n    ";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
      // Both tables are watched, because the overview depends on thread rows and on message rows.
      return RxRoom.createFlowable(this.database, false, new String[]{"thread", "message"}, (Callable)(new Callable() {
         public List call() {
            Cursor _cursor = DBUtil.query(RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this), statement, false, (CancellationSignal)null);
            List _result;
            try {
               int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
               int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUnitId");
               int _cursorIndexOfAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "addresses");
               int _cursorIndexOfIsEmergency = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmergency");
               int _cursorIndexOfPresetId = CursorUtil.getColumnIndexOrThrow(_cursor, "presetId");
               int _cursorIndexOfSpecialAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "specialAddresses");
               int _cursorIndexOfUnresolvedAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "unresolvedAddresses");
               // messageUuid is the alias given to message.uuid, so the plain uuid index resolves
               // to the thread's uuid.
               int _cursorIndexOfMessageUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUuid");
               int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
               int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
               int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
               int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDate");
               // lastFailedMessageDate comes from the LEFT JOIN and is NULL when the thread has no
               // status-3 message, which turns into a null Date.
               int _cursorIndexOfLastFailedMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFailedMessageDate");
               _result = new ArrayList(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  UUID _tmpMessageUuid = UuidConverter.INSTANCE.stringToUuid(_cursor.isNull(_cursorIndexOfMessageUuid) ? null : _cursor.getString(_cursorIndexOfMessageUuid));
                  String _tmpContent = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
                  int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                  Date _tmpCreationDate = DateConverter.INSTANCE.toDate(_cursor.isNull(_cursorIndexOfCreationDate) ? null : _cursor.getLong(_cursorIndexOfCreationDate));
                  Date _tmpReceivedDate = DateConverter.INSTANCE.toDate(_cursor.isNull(_cursorIndexOfReceivedDate) ? null : _cursor.getLong(_cursorIndexOfReceivedDate));
                  // A NULL lastFailedMessageDate is passed to toDate as null rather than read as a
                  // number.
                  Date _tmpLastFailedMessageDate = DateConverter.INSTANCE.toDate(_cursor.isNull(_cursorIndexOfLastFailedMessageDate) ? null : _cursor.getLong(_cursorIndexOfLastFailedMessageDate));
                  UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid));
                  UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(_cursor.isNull(_cursorIndexOfDeviceUnitId) ? null : _cursor.getLong(_cursorIndexOfDeviceUnitId));
                  Addresses _tmpAddresses = AddressesConverter.INSTANCE.stringToAddresses(_cursor.isNull(_cursorIndexOfAddresses) ? null : _cursor.getString(_cursorIndexOfAddresses));
                  boolean _tmpIsEmergency = _cursor.getInt(_cursorIndexOfIsEmergency) != 0;
                  Integer _tmpPresetId = _cursor.isNull(_cursorIndexOfPresetId) ? null : _cursor.getInt(_cursorIndexOfPresetId);
                  EnumSet _tmpSpecialAddresses = EnumSetConverter.INSTANCE.stringToEnumSet(_cursor.isNull(_cursorIndexOfSpecialAddresses) ? null : _cursor.getString(_cursorIndexOfSpecialAddresses));
                  AddressSet _tmpUnresolvedAddresses = AddressSetConverter.INSTANCE.stringToAddressSet(_cursor.isNull(_cursorIndexOfUnresolvedAddresses) ? null : _cursor.getString(_cursorIndexOfUnresolvedAddresses));
                  ThreadEntity _tmpThread = new ThreadEntity(_tmpUuid, _tmpDeviceUnitId, _tmpAddresses, _tmpIsEmergency, _tmpPresetId, _tmpSpecialAddresses, _tmpUnresolvedAddresses);
                  // The message fields and the rebuilt thread are combined into one
                  // MessageThreadOverview per cursor row.
                  _result.add(new MessageThreadOverview(_tmpThread, _tmpMessageUuid, _tmpContent, _tmpStatus, _tmpCreationDate, _tmpReceivedDate, _tmpLastFailedMessageDate));
               }
            } finally {
               // The cursor is closed per run; the statement stays for reruns and is released in
               // finalize.
               _cursor.close();
            }

            return _result;
         }

         @Override
         public void finalize() {
            statement.release();
         }
      }));
   }

   /**
    * Suspend delete of every thread row of one unit through the shared
    * deleteThreadsByDeviceStatement, run on the transaction executor inside an explicit
    * transaction.
    */
   @Override
   public Object deleteDeviceThreads(UnitId deviceUnitId, Continuation $completion) {
      return CoroutinesRoom.execute(this.database, true, (Callable)(new Callable() {
         public Unit call() {
            // The statement is acquired and bound inside the Callable, so it is held only while
            // the delete runs.
            SupportSQLiteStatement _stmt = RoomMessagesDao.access$getDeleteThreadsByDeviceStatement$p(RoomMessagesDao.this).acquire();
            Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(deviceUnitId);
            if (_tmp == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindLong(1, _tmp);
            }

            Unit var3;
            try {
               RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this).beginTransaction();

               try {
                  _stmt.executeUpdateDelete();
                  RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this).setTransactionSuccessful();
                  var3 = Unit.INSTANCE;
               } finally {
                  RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this).endTransaction();
               }
            } finally {
               // Returned to its owner in the outer finally, even if beginTransaction or the
               // delete throws.
               RoomMessagesDao.access$getDeleteThreadsByDeviceStatement$p(RoomMessagesDao.this).release(_stmt);
            }

            return var3;
         }
      }), $completion);
   }

   /**
    * Blocking status write limited to one uuid and unit, returning the number of rows changed: 1
    * when a message with that uuid belongs to that unit, 0 when none does.
    */
   @Override
   public int updateMessageStatus(UUID uuid, UnitId deviceUnitId, int status) {
      this.database.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.updateStatusForDeviceStatement.acquire();
      // Placeholders follow the SQL: status at 1, uuid at 2, unit at 3.
      _stmt.bindLong(1, (long)status);
      String _tmp = UuidConverter.INSTANCE.uuidToString(uuid);
      if (_tmp == null) {
         _stmt.bindNull(2);
      } else {
         _stmt.bindString(2, _tmp);
      }

      Long _tmp_1 = UnitIdConverter.INSTANCE.fromUnitId(deviceUnitId);
      if (_tmp_1 == null) {
         _stmt.bindNull(3);
      } else {
         _stmt.bindLong(3, _tmp_1);
      }

      int _result;
      try {
         this.database.beginTransaction();

         try {
            // executeUpdateDelete reports how many rows the UPDATE touched; that count is what the
            // caller receives.
            _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
         } finally {
            this.database.endTransaction();
         }
      } finally {
         this.updateStatusForDeviceStatement.release(_stmt);
      }

      return _result;
   }

   /**
    * Runs the interface's default getThreadMessages body for the thread uuid and date inside one
    * transaction, so the reads it makes see one consistent state of the database, and returns that
    * body's list.
    */
   @Override
   public List getThreadMessages(UUID uuid, Date date) {
      this.database.beginTransaction();
      List _result;
      try {
         _result = MessagesDao.DefaultImpls.getThreadMessages(this, uuid, date);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return _result;
   }

   /**
    * Suspend query for the non-emergency threads of one unit whose specialAddresses equal the
    * given set, compared as serialized strings.
    */
   @Override
   public Object getThreadsWithSpecialAddresses(UnitId deviceUnitId, EnumSet specialAddresses, Continuation $completion) {
      // IS is used instead of =, so when the converter gives null for the argument the query
      // matches threads whose column is NULL, which = would never do.
      String sql = "SELECT * FROM thread WHERE deviceUnitId = ? AND isEmergency = 0 AND specialAddresses is ?";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
      Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(deviceUnitId);
      if (_tmp == null) {
         statement.bindNull(1);
      } else {
         statement.bindLong(1, _tmp);
      }

      // The set is serialized by the same converter the thread adapter used, so equal sets must
      // produce the identical string to match.
      String _tmp_1 = EnumSetConverter.INSTANCE.enumSetToString(specialAddresses);
      if (_tmp_1 == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, _tmp_1);
      }

      return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), (Callable)(new Callable() {
         public List call() {
            Cursor _cursor = DBUtil.query(RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this), statement, false, (CancellationSignal)null);
            List _result;
            try {
               int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
               int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUnitId");
               int _cursorIndexOfAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "addresses");
               int _cursorIndexOfIsEmergency = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmergency");
               int _cursorIndexOfPresetId = CursorUtil.getColumnIndexOrThrow(_cursor, "presetId");
               int _cursorIndexOfSpecialAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "specialAddresses");
               int _cursorIndexOfUnresolvedAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "unresolvedAddresses");
               _result = new ArrayList(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid));
                  UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(_cursor.isNull(_cursorIndexOfDeviceUnitId) ? null : _cursor.getLong(_cursorIndexOfDeviceUnitId));
                  Addresses _tmpAddresses = AddressesConverter.INSTANCE.stringToAddresses(_cursor.isNull(_cursorIndexOfAddresses) ? null : _cursor.getString(_cursorIndexOfAddresses));
                  boolean _tmpIsEmergency = _cursor.getInt(_cursorIndexOfIsEmergency) != 0;
                  Integer _tmpPresetId = _cursor.isNull(_cursorIndexOfPresetId) ? null : _cursor.getInt(_cursorIndexOfPresetId);
                  EnumSet _tmpSpecialAddresses = EnumSetConverter.INSTANCE.stringToEnumSet(_cursor.isNull(_cursorIndexOfSpecialAddresses) ? null : _cursor.getString(_cursorIndexOfSpecialAddresses));
                  AddressSet _tmpUnresolvedAddresses = AddressSetConverter.INSTANCE.stringToAddressSet(_cursor.isNull(_cursorIndexOfUnresolvedAddresses) ? null : _cursor.getString(_cursorIndexOfUnresolvedAddresses));
                  _result.add(new ThreadEntity(_tmpUuid, _tmpDeviceUnitId, _tmpAddresses, _tmpIsEmergency, _tmpPresetId, _tmpSpecialAddresses, _tmpUnresolvedAddresses));
               }
            } finally {
               // One-shot suspend read: the statement is released with the cursor.
               _cursor.close();
               statement.release();
            }

            return _result;
         }
      }), $completion);
   }

   // Fills each thread uuid key's list with that thread's messages; maps above 999 keys are fetched in parts.
   public final void fetchRelationshipMessage(HashMap map) {
      // The keys are thread uuid strings; each value is the list this method appends that thread's
      // messages to.
      Set _keySet = map.keySet();
      // An empty map needs no query, and leaving early also avoids building an IN list with no
      // placeholders.
      if (_keySet.isEmpty()) {
         return;
      }

      // A map with more than 999 keys is split into submaps, each fetched through
      // fetchRelationshipMessageAsUnit, so no single IN list carries more than 999 bound values.
      if (map.size() > 999) {
         // The lambda goes through the Unit-returning wrapper because recursiveFetchHashMap takes
         // a function that returns a value.
         RelationUtil.recursiveFetchHashMap(map, true, subMap -> fetchRelationshipMessageAsUnit((HashMap) subMap));
         return;
      }

      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      // The columns are named explicitly so their positions are fixed: 0 is uuid, 2 is threadUuid,
      // 18 is notificationId. The reads below use these positions rather than looking the columns
      // up by name.
      _stringBuilder.append("SELECT `uuid`,`deviceUnitId`,`threadUuid`,`category`,`creationDate`,`receivedDate`,`appModificationDate`,`deviceModificationDate`,`status`,`content`,`gpsFixType`,`positionLat`,`positionLon`,`speed`,`elevation`,`course`,`shouldNotify`,`presetId`,`notificationId` FROM `message` WHERE `threadUuid` IN (");
      int _inputSize = _keySet.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      String _sql = _stringBuilder.toString();
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
      int _argIndex = 1;
      // Each key binds as a string, in key-set iteration order; a null key binds NULL and matches
      // nothing.
      for (String _item : (Set<String>) _keySet) {
         if (_item == null) {
            statement.bindNull(_argIndex);
         } else {
            statement.bindString(_argIndex, _item);
         }

         _argIndex++;
      }

      // Unlike the Callable queries, this runs synchronously on the caller's thread and, from
      // observeThreadWithMessages, inside that method's transaction.
      Cursor _cursor = DBUtil.query(this.database, statement, false, (CancellationSignal)null);
      try {
         // getColumnIndex returns -1 instead of throwing when the column is absent, and the method
         // then leaves every list as it was.
         int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "threadUuid");
         if (_itemKeyIndex == -1) {
            return;
         }

         while (_cursor.moveToNext()) {
            String _tmpKey;
            if (_cursor.isNull(_itemKeyIndex)) {
               _tmpKey = null;
            } else {
               _tmpKey = _cursor.getString(_itemKeyIndex);
            }

            // Rows with a NULL threadUuid have no key to file under and are skipped.
            if (_tmpKey != null) {
               // The list is looked up per row; a row whose threadUuid is not a key of the map is
               // ignored.
               ArrayList _tmpRelation = (ArrayList)map.get(_tmpKey);
               if (_tmpRelation != null) {
                  UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_cursor.isNull(0) ? null : _cursor.getString(0));
                  UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(_cursor.isNull(1) ? null : _cursor.getLong(1));
                  UUID _tmpThreadUuid = UuidConverter.INSTANCE.stringToUuid(_cursor.isNull(2) ? null : _cursor.getString(2));
                  int _tmpCategory = _cursor.getInt(3);
                  Date _tmpCreationDate = DateConverter.INSTANCE.toDate(_cursor.isNull(4) ? null : _cursor.getLong(4));
                  Date _tmpReceivedDate = DateConverter.INSTANCE.toDate(_cursor.isNull(5) ? null : _cursor.getLong(5));
                  Date _tmpAppModificationDate = DateConverter.INSTANCE.toDate(_cursor.isNull(6) ? null : _cursor.getLong(6));
                  Date _tmpDeviceModificationDate = DateConverter.INSTANCE.toDate(_cursor.isNull(7) ? null : _cursor.getLong(7));
                  int _tmpStatus = _cursor.getInt(8);
                  String _tmpContent = _cursor.isNull(9) ? null : _cursor.getString(9);
                  Integer _tmpGpsFixTypeNumber = _cursor.isNull(10) ? null : _cursor.getInt(10);
                  GpsFixType _tmpGpsFixType = this.gpxFixConverter.fromNumber(_tmpGpsFixTypeNumber);
                  Double _tmpPositionLat = _cursor.isNull(11) ? null : _cursor.getDouble(11);
                  Double _tmpPositionLon = _cursor.isNull(12) ? null : _cursor.getDouble(12);
                  Double _tmpSpeed = _cursor.isNull(13) ? null : _cursor.getDouble(13);
                  Double _tmpElevation = _cursor.isNull(14) ? null : _cursor.getDouble(14);
                  Double _tmpCourse = _cursor.isNull(15) ? null : _cursor.getDouble(15);
                  boolean _tmpShouldNotify = _cursor.getInt(16) != 0;
                  Integer _tmpPresetId = _cursor.isNull(17) ? null : _cursor.getInt(17);
                  Integer _tmpNotificationId = _cursor.isNull(18) ? null : _cursor.getInt(18);
                  // Messages are appended, so anything already in a key's list is kept and the new
                  // rows follow it in cursor order.
                  _tmpRelation.add(new MessageEntity(_tmpUuid, _tmpDeviceUnitId, _tmpThreadUuid, _tmpCategory, _tmpCreationDate, _tmpReceivedDate, _tmpAppModificationDate, _tmpDeviceModificationDate, _tmpStatus, _tmpContent, _tmpGpsFixType, _tmpPositionLat, _tmpPositionLon, _tmpSpeed, _tmpElevation, _tmpCourse, _tmpShouldNotify, _tmpPresetId, _tmpNotificationId));
               }
            }
         }
      } finally {
         // Only the cursor is closed here; the statement acquired above is never released in this
         // method.
         _cursor.close();
      }
   }

   /**
    * Blocking update through resetStatusBeforeStatement: the cutoff is compared inclusively
    * against creationDate, so a message created exactly at the bound value is included.
    */
   @Override
   public void resetStatusBefore(long creationDate) {
      this.database.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.resetStatusBeforeStatement.acquire();
      // The cutoff is bound as a raw long and compared with the same long values the adapters
      // store through DateConverter.
      _stmt.bindLong(1, creationDate);

      // The outer finally gives the statement back; the inner one closes the transaction.
      try {
         this.database.beginTransaction();

         try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
         } finally {
            this.database.endTransaction();
         }
      } finally {
         this.resetStatusBeforeStatement.release(_stmt);
      }

   }

   /**
    * Suspend query returning, for the listed ids of one unit, each message's
    * deviceModificationDate paired with its id; messages without that date are left out by the IS
    * NOT NULL condition.
    */
   @Override
   public Object queryDeviceModificationDates(List messageIds, UnitId deviceUnitId, Continuation $completion) {
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("\n");
      _stringBuilder.append("        SELECT uuid,deviceUnitId,deviceModificationDate ");
      _stringBuilder.append("\n");
      _stringBuilder.append("        FROM message ");
      _stringBuilder.append("\n");
      _stringBuilder.append("        WHERE deviceUnitId = ");
      _stringBuilder.append("?");
      _stringBuilder.append(" AND deviceModificationDate IS NOT NULL AND uuid in (");
      int _inputSize = messageIds.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      String _sql = _stringBuilder.toString();
      // One slot for the unit plus one per id; with two ids the statement holds three
      // placeholders.
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 1);
      Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(deviceUnitId);
      if (_tmp == null) {
         statement.bindNull(1);
      } else {
         statement.bindLong(1, _tmp);
      }

      // Ids occupy positions 2 onward because position 1 holds the unit id.
      int _argIndex = 2;

      for(Iterator var8 = messageIds.iterator(); var8.hasNext(); ++_argIndex) {
         UUID item = (UUID)var8.next();
         String var10 = UuidConverter.INSTANCE.uuidToString(item);
         if (var10 == null) {
            statement.bindNull(_argIndex);
         } else {
            statement.bindString(_argIndex, var10);
         }
      }

      return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), (Callable)(new Callable() {
         public List call() {
            Cursor _cursor = DBUtil.query(RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this), statement, false, (CancellationSignal)null);
            List _result;
            try {
               _result = new ArrayList(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  // The date sits at position 2 of the SELECT; the WHERE clause keeps it non-NULL,
                  // and the isNull check still covers the read.
                  Date _tmpDeviceModificationDate = DateConverter.INSTANCE.toDate(_cursor.isNull(2) ? null : _cursor.getLong(2));
                  UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_cursor.isNull(0) ? null : _cursor.getString(0));
                  UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(_cursor.isNull(1) ? null : _cursor.getLong(1));
                  DbMessageId _tmpId = new DbMessageId(_tmpUuid, _tmpDeviceUnitId);
                  // Each row yields a DbMessageDeviceModificationDateWithId pairing the id with
                  // its date.
                  _result.add(new DbMessageDeviceModificationDateWithId(_tmpId, _tmpDeviceModificationDate));
               }
            } finally {
               _cursor.close();
               statement.release();
            }

            return _result;
         }
      }), $completion);
   }

   /**
    * Adapts fetchRelationshipMessage to a function that returns Unit, which the chunked fetch for
    * maps with more than 999 keys calls once per submap.
    */
   public final Unit fetchRelationshipMessageAsUnit(HashMap map) {
      fetchRelationshipMessage(map);
      return Unit.INSTANCE;
   }

   /**
    * Blocking query returning one unit's messages with status 4, ordered by receivedDate when
    * present and creationDate otherwise; a message received at 500 sorts after one with no
    * receivedDate created at 400.
    */
   @Override
   public List getMessagesWithStatusFour(UnitId deviceUnitId) {
      String sql = "\n        SELECT * FROM message\n        WHERE deviceUnitId = ? AND status = 4\n        ORDER BY COALESCE(receivedDate, creationDate)\n    ";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
      Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(deviceUnitId);
      if (_tmp == null) {
         statement.bindNull(1);
      } else {
         statement.bindLong(1, _tmp);
      }

      // Guards this blocking read against running under a suspending transaction.
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, statement, false, (CancellationSignal)null);
      List _result;
      try {
         int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
         int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUnitId");
         int _cursorIndexOfThreadUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "threadUuid");
         int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
         int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
         int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDate");
         int _cursorIndexOfAppModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "appModificationDate");
         int _cursorIndexOfDeviceModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModificationDate");
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
         int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
         int _cursorIndexOfGpsFixType = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFixType");
         int _cursorIndexOfPositionLat = CursorUtil.getColumnIndexOrThrow(_cursor, "positionLat");
         int _cursorIndexOfPositionLon = CursorUtil.getColumnIndexOrThrow(_cursor, "positionLon");
         int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
         int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
         int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
         int _cursorIndexOfShouldNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldNotify");
         int _cursorIndexOfPresetId = CursorUtil.getColumnIndexOrThrow(_cursor, "presetId");
         int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
         // Rows are appended in cursor order, so the list keeps the COALESCE ordering.
         _result = new ArrayList(_cursor.getCount());
         while (_cursor.moveToNext()) {
            UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid));
            UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(_cursor.isNull(_cursorIndexOfDeviceUnitId) ? null : _cursor.getLong(_cursorIndexOfDeviceUnitId));
            UUID _tmpThreadUuid = UuidConverter.INSTANCE.stringToUuid(_cursor.isNull(_cursorIndexOfThreadUuid) ? null : _cursor.getString(_cursorIndexOfThreadUuid));
            int _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            Date _tmpCreationDate = DateConverter.INSTANCE.toDate(_cursor.isNull(_cursorIndexOfCreationDate) ? null : _cursor.getLong(_cursorIndexOfCreationDate));
            Date _tmpReceivedDate = DateConverter.INSTANCE.toDate(_cursor.isNull(_cursorIndexOfReceivedDate) ? null : _cursor.getLong(_cursorIndexOfReceivedDate));
            Date _tmpAppModificationDate = DateConverter.INSTANCE.toDate(_cursor.isNull(_cursorIndexOfAppModificationDate) ? null : _cursor.getLong(_cursorIndexOfAppModificationDate));
            Date _tmpDeviceModificationDate = DateConverter.INSTANCE.toDate(_cursor.isNull(_cursorIndexOfDeviceModificationDate) ? null : _cursor.getLong(_cursorIndexOfDeviceModificationDate));
            int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            String _tmpContent = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
            Integer _tmpGpsFixTypeNumber = _cursor.isNull(_cursorIndexOfGpsFixType) ? null : _cursor.getInt(_cursorIndexOfGpsFixType);
            GpsFixType _tmpGpsFixType = this.gpxFixConverter.fromNumber(_tmpGpsFixTypeNumber);
            Double _tmpPositionLat = _cursor.isNull(_cursorIndexOfPositionLat) ? null : _cursor.getDouble(_cursorIndexOfPositionLat);
            Double _tmpPositionLon = _cursor.isNull(_cursorIndexOfPositionLon) ? null : _cursor.getDouble(_cursorIndexOfPositionLon);
            Double _tmpSpeed = _cursor.isNull(_cursorIndexOfSpeed) ? null : _cursor.getDouble(_cursorIndexOfSpeed);
            Double _tmpElevation = _cursor.isNull(_cursorIndexOfElevation) ? null : _cursor.getDouble(_cursorIndexOfElevation);
            Double _tmpCourse = _cursor.isNull(_cursorIndexOfCourse) ? null : _cursor.getDouble(_cursorIndexOfCourse);
            boolean _tmpShouldNotify = _cursor.getInt(_cursorIndexOfShouldNotify) != 0;
            Integer _tmpPresetId = _cursor.isNull(_cursorIndexOfPresetId) ? null : _cursor.getInt(_cursorIndexOfPresetId);
            Integer _tmpNotificationId = _cursor.isNull(_cursorIndexOfNotificationId) ? null : _cursor.getInt(_cursorIndexOfNotificationId);
            _result.add(new MessageEntity(_tmpUuid, _tmpDeviceUnitId, _tmpThreadUuid, _tmpCategory, _tmpCreationDate, _tmpReceivedDate, _tmpAppModificationDate, _tmpDeviceModificationDate, _tmpStatus, _tmpContent, _tmpGpsFixType, _tmpPositionLat, _tmpPositionLon, _tmpSpeed, _tmpElevation, _tmpCourse, _tmpShouldNotify, _tmpPresetId, _tmpNotificationId));
         }
      } finally {
         // One-shot read: cursor and statement are both given back.
         _cursor.close();
         statement.release();
      }

      return _result;
   }

   /**
    * Bridge used by getDeviceModificationDates: it calls the interface's default body with this
    * DAO and the continuation of the surrounding transaction.
    */
   public final Object upsertMessagesDefault(Iterable messages, Continuation $completion) {
      return MessagesDao.DefaultImpls.getDeviceModificationDates(this, messages, $completion);
   }

   /**
    * Blocking delete of every thread whose uuid is in the list, in one transaction. With two uuids
    * the SQL is DELETE FROM thread WHERE uuid in (?,?).
    */
   @Override
   public void deleteThreads(List uuids) {
      this.database.assertNotSuspendingTransaction();
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("DELETE FROM thread WHERE uuid in (");
      int _inputSize = uuids.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      String _sql = _stringBuilder.toString();
      // Compiled on each call because the number of placeholders varies with the list size.
      SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
      int _argIndex = 1;

      // Uuids bind to positions 1 to n in list order, each as a string or NULL.
      for(Iterator var5 = uuids.iterator(); var5.hasNext(); ++_argIndex) {
         UUID item = (UUID)var5.next();
         String var7 = UuidConverter.INSTANCE.uuidToString(item);
         if (var7 == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindString(_argIndex, var7);
         }
      }

      this.database.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }

   /**
    * Suspend write replacing a thread's addresses and unresolvedAddresses columns together in one
    * UPDATE, so the two never disagree after the call; other columns are untouched.
    */
   @Override
   public Object updateThreadAddresses(UUID uuid, Addresses addresses, AddressSet unresolvedAddresses, Continuation $completion) {
      return CoroutinesRoom.execute(this.database, true, (Callable)(new Callable() {
         public Unit call() {
            SupportSQLiteStatement _stmt = RoomMessagesDao.access$getUpdateThreadAddressesStatement$p(RoomMessagesDao.this).acquire();
            // Both values are serialized by the same converters the thread adapter uses, so later
            // reads decode them the same way.
            String _tmp = AddressesConverter.INSTANCE.addressesToString(addresses);
            if (_tmp == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, _tmp);
            }

            String _tmp_1 = AddressSetConverter.INSTANCE.addressSetToString(unresolvedAddresses);
            if (_tmp_1 == null) {
               _stmt.bindNull(2);
            } else {
               _stmt.bindString(2, _tmp_1);
            }

            // The uuid fills placeholder 3, the WHERE clause; a uuid that matches no thread
            // updates nothing.
            String _tmp_2 = UuidConverter.INSTANCE.uuidToString(uuid);
            if (_tmp_2 == null) {
               _stmt.bindNull(3);
            } else {
               _stmt.bindString(3, _tmp_2);
            }

            Unit var3;
            try {
               RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this).beginTransaction();

               try {
                  _stmt.executeUpdateDelete();
                  RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this).setTransactionSuccessful();
                  var3 = Unit.INSTANCE;
               } finally {
                  RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this).endTransaction();
               }
            } finally {
               // The shared statement is returned even if beginTransaction or the update throws.
               RoomMessagesDao.access$getUpdateThreadAddressesStatement$p(RoomMessagesDao.this).release(_stmt);
            }

            return var3;
         }
      }), $completion);
   }

   /**
    * Suspend delete of every message row of one unit, run on the transaction executor inside an
    * explicit transaction.
    */
   @Override
   public Object deleteMessagesForDevice(UnitId deviceUnitId, Continuation $completion) {
      return CoroutinesRoom.execute(this.database, true, (Callable)(new Callable() {
         public Unit call() {
            SupportSQLiteStatement _stmt = RoomMessagesDao.access$getDeleteMessagesByDeviceStatement$p(RoomMessagesDao.this).acquire();
            // A UnitId that converts to null binds NULL, and deviceUnitId = NULL matches nothing,
            // so nothing is deleted.
            Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(deviceUnitId);
            if (_tmp == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindLong(1, _tmp);
            }

            Unit var3;
            try {
               RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this).beginTransaction();

               try {
                  _stmt.executeUpdateDelete();
                  RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this).setTransactionSuccessful();
                  var3 = Unit.INSTANCE;
               } finally {
                  RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this).endTransaction();
               }
            } finally {
               // Released in the outer finally so the next delete can reuse the compiled
               // statement.
               RoomMessagesDao.access$getDeleteMessagesByDeviceStatement$p(RoomMessagesDao.this).release(_stmt);
            }

            return var3;
         }
      }), $completion);
   }

   /**
    * Observable list of every message with status 2, rebuilt whenever the message table changes;
    * the query has no ORDER BY.
    */
   @Override
   public Flowable observeMessagesWithStatusTwo() {
      String sql = "SELECT * FROM message WHERE status = 2";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
      return RxRoom.createFlowable(this.database, false, new String[]{"message"}, (Callable)(new Callable() {
         public List call() {
            Cursor _cursor = DBUtil.query(RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this), statement, false, (CancellationSignal)null);
            List _result;
            try {
               int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
               int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUnitId");
               int _cursorIndexOfThreadUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "threadUuid");
               int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
               int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
               int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDate");
               int _cursorIndexOfAppModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "appModificationDate");
               int _cursorIndexOfDeviceModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModificationDate");
               int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
               int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
               int _cursorIndexOfGpsFixType = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFixType");
               int _cursorIndexOfPositionLat = CursorUtil.getColumnIndexOrThrow(_cursor, "positionLat");
               int _cursorIndexOfPositionLon = CursorUtil.getColumnIndexOrThrow(_cursor, "positionLon");
               int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
               int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
               int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
               int _cursorIndexOfShouldNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldNotify");
               int _cursorIndexOfPresetId = CursorUtil.getColumnIndexOrThrow(_cursor, "presetId");
               int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
               // Sized from the row count of this run; no status-2 messages gives an empty list.
               _result = new ArrayList(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid));
                  UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(_cursor.isNull(_cursorIndexOfDeviceUnitId) ? null : _cursor.getLong(_cursorIndexOfDeviceUnitId));
                  UUID _tmpThreadUuid = UuidConverter.INSTANCE.stringToUuid(_cursor.isNull(_cursorIndexOfThreadUuid) ? null : _cursor.getString(_cursorIndexOfThreadUuid));
                  int _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
                  Date _tmpCreationDate = DateConverter.INSTANCE.toDate(_cursor.isNull(_cursorIndexOfCreationDate) ? null : _cursor.getLong(_cursorIndexOfCreationDate));
                  Date _tmpReceivedDate = DateConverter.INSTANCE.toDate(_cursor.isNull(_cursorIndexOfReceivedDate) ? null : _cursor.getLong(_cursorIndexOfReceivedDate));
                  Date _tmpAppModificationDate = DateConverter.INSTANCE.toDate(_cursor.isNull(_cursorIndexOfAppModificationDate) ? null : _cursor.getLong(_cursorIndexOfAppModificationDate));
                  Date _tmpDeviceModificationDate = DateConverter.INSTANCE.toDate(_cursor.isNull(_cursorIndexOfDeviceModificationDate) ? null : _cursor.getLong(_cursorIndexOfDeviceModificationDate));
                  int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                  String _tmpContent = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
                  Integer _tmpGpsFixTypeNumber = _cursor.isNull(_cursorIndexOfGpsFixType) ? null : _cursor.getInt(_cursorIndexOfGpsFixType);
                  // Called through the accessor because this code runs inside the anonymous
                  // Callable.
                  GpsFixType _tmpGpsFixType = RoomMessagesDao.access$getGpxFixConverter$p(RoomMessagesDao.this).fromNumber(_tmpGpsFixTypeNumber);
                  Double _tmpPositionLat = _cursor.isNull(_cursorIndexOfPositionLat) ? null : _cursor.getDouble(_cursorIndexOfPositionLat);
                  Double _tmpPositionLon = _cursor.isNull(_cursorIndexOfPositionLon) ? null : _cursor.getDouble(_cursorIndexOfPositionLon);
                  Double _tmpSpeed = _cursor.isNull(_cursorIndexOfSpeed) ? null : _cursor.getDouble(_cursorIndexOfSpeed);
                  Double _tmpElevation = _cursor.isNull(_cursorIndexOfElevation) ? null : _cursor.getDouble(_cursorIndexOfElevation);
                  Double _tmpCourse = _cursor.isNull(_cursorIndexOfCourse) ? null : _cursor.getDouble(_cursorIndexOfCourse);
                  boolean _tmpShouldNotify = _cursor.getInt(_cursorIndexOfShouldNotify) != 0;
                  Integer _tmpPresetId = _cursor.isNull(_cursorIndexOfPresetId) ? null : _cursor.getInt(_cursorIndexOfPresetId);
                  Integer _tmpNotificationId = _cursor.isNull(_cursorIndexOfNotificationId) ? null : _cursor.getInt(_cursorIndexOfNotificationId);
                  _result.add(new MessageEntity(_tmpUuid, _tmpDeviceUnitId, _tmpThreadUuid, _tmpCategory, _tmpCreationDate, _tmpReceivedDate, _tmpAppModificationDate, _tmpDeviceModificationDate, _tmpStatus, _tmpContent, _tmpGpsFixType, _tmpPositionLat, _tmpPositionLon, _tmpSpeed, _tmpElevation, _tmpCourse, _tmpShouldNotify, _tmpPresetId, _tmpNotificationId));
               }
            } finally {
               // The statement outlives each run and is released only in finalize.
               _cursor.close();
            }

            return _result;
         }

         @Override
         public void finalize() {
            statement.release();
         }
      }));
   }

   /**
    * Blocking insert of one thread through the INSERT OR REPLACE adapter, committed only when the
    * insert returns normally.
    */
   @Override
   public void insertThreadSync(ThreadEntity thread) {
      // Guards against calling this blocking write while a suspending transaction is active on
      // this context.
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      try {
         this.threadInsertionAdapter.insert(thread);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }

   /**
    * Blocking version of getMessageStatuses: the same SQL and binding order, but the query runs on
    * the caller's thread and the list is returned directly.
    */
   @Override
   public List getMessageStatusesSync(List messageIds, UnitId deviceUnitId) {
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("SELECT uuid,deviceUnitId,status FROM message WHERE deviceUnitId = ");
      _stringBuilder.append("?");
      _stringBuilder.append(" AND uuid in (");
      int _inputSize = messageIds.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      String _sql = _stringBuilder.toString();
      // One slot for the unit plus one per id.
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 1);
      Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(deviceUnitId);
      if (_tmp == null) {
         statement.bindNull(1);
      } else {
         statement.bindLong(1, _tmp);
      }

      // Ids begin at position 2, after the unit id bound at position 1.
      int _argIndex = 2;

      for(Iterator var8 = messageIds.iterator(); var8.hasNext(); ++_argIndex) {
         UUID item = (UUID)var8.next();
         String var10 = UuidConverter.INSTANCE.uuidToString(item);
         if (var10 == null) {
            statement.bindNull(_argIndex);
         } else {
            statement.bindString(_argIndex, var10);
         }
      }

      // Guards this blocking read against use under a suspending transaction.
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, statement, false, (CancellationSignal)null);
      List _result;
      try {
         _result = new ArrayList(_cursor.getCount());
         while (_cursor.moveToNext()) {
            int _tmpStatus = _cursor.getInt(2);
            UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_cursor.isNull(0) ? null : _cursor.getString(0));
            UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(_cursor.isNull(1) ? null : _cursor.getLong(1));
            DbMessageId _tmpId = new DbMessageId(_tmpUuid, _tmpDeviceUnitId);
            _result.add(new DbMessageStatusWithId(_tmpId, _tmpStatus));
         }
      } finally {
         // One-shot read, so both cursor and statement are given back here.
         _cursor.close();
         statement.release();
      }

      return _result;
   }

   /**
    * Runs the interface's default processMessages body inside one transaction, so all DAO calls it
    * makes for the list commit together or roll back if it throws, and returns that body's list.
    */
   @Override
   public List processMessages(List messages) {
      this.database.beginTransaction();
      List _result;
      try {
         _result = MessagesDao.DefaultImpls.processMessages(this, messages);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return _result;
   }

   /**
    * Observable map points for one thread: uuid, coordinates and category of its messages that
    * have both coordinates, rebuilt on message table changes.
    */
   @Override
   public Flowable observeThreadMapMessages(UUID threadUuid) {
      // The NOT NULL conditions make the primitive getDouble reads below safe; a message missing
      // either coordinate is left out.
      String sql = "\n        SELECT uuid, positionLat, positionLon, category from message WHERE positionLat is not NULL AND positionLon is not NULL AND threadUuid =?\n    ";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
      String _tmp = UuidConverter.INSTANCE.uuidToString(threadUuid);
      if (_tmp == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, _tmp);
      }

      return RxRoom.createFlowable(this.database, false, new String[]{"message"}, (Callable)(new Callable() {
         public List call() {
            Cursor _cursor = DBUtil.query(RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this), statement, false, (CancellationSignal)null);
            List _result;
            try {
               _result = new ArrayList(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_cursor.isNull(0) ? null : _cursor.getString(0));
                  // Positions 1 and 2 are the coordinates, as ordered in the SELECT, and are never
                  // NULL here thanks to the WHERE clause.
                  double _tmpPositionLat = _cursor.getDouble(1);
                  double _tmpPositionLon = _cursor.getDouble(2);
                  int _tmpCategory = _cursor.getInt(3);
                  _result.add(new DbMessageForMap(_tmpUuid, _tmpPositionLat, _tmpPositionLon, _tmpCategory));
               }
            } finally {
               // Cursor closed per run; the statement remains for reruns and is released in
               // finalize.
               _cursor.close();
            }

            return _result;
         }

         @Override
         public void finalize() {
            statement.release();
         }
      }));
   }

   /**
    * Observable ThreadHolder for one thread uuid: the thread row plus all its messages. It reruns
    * when either table changes and emits null when no thread has the uuid.
    */
   @Override
   public Flowable observeThreadWithMessages(UUID uuid) {
      String sql = "SELECT * FROM thread WHERE uuid = ?";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
      String _tmp = UuidConverter.INSTANCE.uuidToString(uuid);
      if (_tmp == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, _tmp);
      }

      // The true flag marks the Callable as transactional, and the Callable opens that transaction
      // itself, so the thread row and its messages are read from one consistent state.
      return RxRoom.createFlowable(this.database, true, new String[]{"message", "thread"}, (Callable)(new Callable() {
         public ThreadHolder call() {
            RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this).beginTransaction();
            ThreadHolder _result;
            try {
               _result = null;
               // Passing true allows DBUtil to return an in-memory copy of the rows, which this
               // Callable walks twice, once to collect keys and once to build the result.
               Cursor _cursor = DBUtil.query(RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this), statement, true, (CancellationSignal)null);
               try {
                  int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                  int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUnitId");
                  int _cursorIndexOfAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "addresses");
                  int _cursorIndexOfIsEmergency = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmergency");
                  int _cursorIndexOfPresetId = CursorUtil.getColumnIndexOrThrow(_cursor, "presetId");
                  int _cursorIndexOfSpecialAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "specialAddresses");
                  int _cursorIndexOfUnresolvedAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "unresolvedAddresses");
                  // thread uuid -> messages of that thread
                  HashMap _collectionMessages = new HashMap();
                  // First pass: one empty list per distinct non-null thread uuid, so
                  // fetchRelationshipMessage knows which threads to load.
                  while (_cursor.moveToNext()) {
                     String _tmpKey;
                     if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpKey = null;
                     } else {
                        _tmpKey = _cursor.getString(_cursorIndexOfUuid);
                     }

                     if (_tmpKey != null && !_collectionMessages.containsKey(_tmpKey)) {
                        _collectionMessages.put(_tmpKey, new ArrayList());
                     }
                  }

                  // Rewinds to before the first row so the second pass can start again with
                  // moveToFirst.
                  _cursor.moveToPosition(-1);
                  // Fills each list in _collectionMessages with the messages of that thread, using
                  // the same open transaction.
                  RoomMessagesDao.access$fetchRelationshipMessage(RoomMessagesDao.this, _collectionMessages);
                  if (_cursor.moveToFirst()) {
                     ThreadEntity _tmpThread;
                     // A row whose seven columns are all NULL gives a null thread instead of an
                     // entity full of nulls.
                     if (_cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfDeviceUnitId) && _cursor.isNull(_cursorIndexOfAddresses) && _cursor.isNull(_cursorIndexOfIsEmergency)
                           && _cursor.isNull(_cursorIndexOfPresetId) && _cursor.isNull(_cursorIndexOfSpecialAddresses) && _cursor.isNull(_cursorIndexOfUnresolvedAddresses)) {
                        _tmpThread = null;
                     } else {
                        UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid));
                        UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(_cursor.isNull(_cursorIndexOfDeviceUnitId) ? null : _cursor.getLong(_cursorIndexOfDeviceUnitId));
                        Addresses _tmpAddresses = AddressesConverter.INSTANCE.stringToAddresses(_cursor.isNull(_cursorIndexOfAddresses) ? null : _cursor.getString(_cursorIndexOfAddresses));
                        boolean _tmpIsEmergency = _cursor.getInt(_cursorIndexOfIsEmergency) != 0;
                        Integer _tmpPresetId = _cursor.isNull(_cursorIndexOfPresetId) ? null : _cursor.getInt(_cursorIndexOfPresetId);
                        EnumSet _tmpSpecialAddresses = EnumSetConverter.INSTANCE.stringToEnumSet(_cursor.isNull(_cursorIndexOfSpecialAddresses) ? null : _cursor.getString(_cursorIndexOfSpecialAddresses));
                        AddressSet _tmpUnresolvedAddresses = AddressSetConverter.INSTANCE.stringToAddressSet(_cursor.isNull(_cursorIndexOfUnresolvedAddresses) ? null : _cursor.getString(_cursorIndexOfUnresolvedAddresses));
                        _tmpThread = new ThreadEntity(_tmpUuid, _tmpDeviceUnitId, _tmpAddresses, _tmpIsEmergency, _tmpPresetId, _tmpSpecialAddresses, _tmpUnresolvedAddresses);
                     }

                     String _tmpKey_1 = null;
                     if (!_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpKey_1 = _cursor.getString(_cursorIndexOfUuid);
                     }

                     // A non-null uuid always has a list, because the first pass created one for
                     // every non-null key; a NULL uuid gets a fresh empty list instead.
                     ArrayList _tmpMessagesCollection = _tmpKey_1 != null ? (ArrayList)_collectionMessages.get(_tmpKey_1) : new ArrayList();
                     _result = new ThreadHolder();
                     _result.setThread(_tmpThread);
                     _result.setMessages(_tmpMessagesCollection);
                  }

                  // Marked successful only after the whole holder is built; any throw above leaves
                  // the transaction to be rolled back.
                  RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this).setTransactionSuccessful();
               } finally {
                  _cursor.close();
               }
            } finally {
               // The transaction ends even if the cursor work throws, and the finally above has
               // already closed the cursor by then.
               RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this).endTransaction();
            }

            return _result;
         }

         @Override
         public void finalize() {
            // The statement is kept for reruns and released only when the Callable is collected.
            statement.release();
         }
      }));
   }

   /**
    * Suspend check of whether the message with the uuid has a non-NULL notificationId. The SQL
    * always yields one row holding 1 or 0, which becomes true or false.
    */
   @Override
   public Object hasNotification(UUID uuid, Continuation $completion) {
      // In SQLite the cast to BIT keeps the integer values 1 and 0, so the reading below only
      // needs getInt.
      String sql = "SELECT CASE WHEN EXISTS (SELECT * FROM message WHERE uuid = ? AND notificationId is not null)THEN CAST(1 AS BIT)ELSE CAST(0 AS BIT) END";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
      String _tmp = UuidConverter.INSTANCE.uuidToString(uuid);
      if (_tmp == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, _tmp);
      }

      return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), (Callable)(new Callable() {
         public Boolean call() {
            Boolean _result = null;
            Cursor _cursor = DBUtil.query(RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this), statement, false, (CancellationSignal)null);
            try {
               // The null paths only apply if the cursor has no row or the value is NULL; in both
               // cases the Callable returns null instead of a Boolean.
               if (_cursor.moveToFirst()) {
                  Integer _tmpValue;
                  if (_cursor.isNull(0)) {
                     _tmpValue = null;
                  } else {
                     _tmpValue = _cursor.getInt(0);
                  }

                  if (_tmpValue != null) {
                     // Any nonzero value becomes true, so only 0 gives false.
                     _result = _tmpValue.intValue() != 0;
                  }
               }
            } finally {
               _cursor.close();
               statement.release();
            }

            return _result;
         }
      }), $completion);
   }

   /**
    * Suspend write of notificationId onto one message by uuid; a null id binds NULL and clears the
    * column.
    */
   @Override
   public Object updateNotificationId(UUID uuid, Integer notificationId, Continuation $completion) {
      return CoroutinesRoom.execute(this.database, true, (Callable)(new Callable() {
         public Unit call() {
            // Acquired inside the Callable so the shared statement is held only for the duration
            // of this update.
            SupportSQLiteStatement _stmt = RoomMessagesDao.access$getUpdateNotificationIdStatement$p(RoomMessagesDao.this).acquire();
            if (notificationId == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindLong(1, (long)notificationId);
            }

            String _tmp = UuidConverter.INSTANCE.uuidToString(uuid);
            if (_tmp == null) {
               _stmt.bindNull(2);
            } else {
               _stmt.bindString(2, _tmp);
            }

            Unit var3;
            try {
               RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this).beginTransaction();

               try {
                  _stmt.executeUpdateDelete();
                  RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this).setTransactionSuccessful();
                  var3 = Unit.INSTANCE;
               } finally {
                  RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this).endTransaction();
               }
            } finally {
               // Given back in the outer finally even if the transaction cannot begin.
               RoomMessagesDao.access$getUpdateNotificationIdStatement$p(RoomMessagesDao.this).release(_stmt);
            }

            return var3;
         }
      }), $completion);
   }

   /**
    * Blocking version of getThreadsWithSpecialAddresses, with the same IS comparison on the
    * serialized set and the same isEmergency = 0 filter.
    */
   @Override
   public List getThreadsWithSpecialAddressesSync(UnitId deviceUnitId, EnumSet specialAddresses) {
      String sql = "SELECT * FROM thread WHERE deviceUnitId = ? AND isEmergency = 0 AND specialAddresses is ?";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
      Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(deviceUnitId);
      if (_tmp == null) {
         statement.bindNull(1);
      } else {
         statement.bindLong(1, _tmp);
      }

      // A null serialized set binds NULL, and IS then matches threads whose specialAddresses
      // column is NULL.
      String _tmp_1 = EnumSetConverter.INSTANCE.enumSetToString(specialAddresses);
      if (_tmp_1 == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, _tmp_1);
      }

      // Guards this blocking read against running under a suspending transaction.
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, statement, false, (CancellationSignal)null);
      List _result;
      try {
         int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
         int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUnitId");
         int _cursorIndexOfAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "addresses");
         int _cursorIndexOfIsEmergency = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmergency");
         int _cursorIndexOfPresetId = CursorUtil.getColumnIndexOrThrow(_cursor, "presetId");
         int _cursorIndexOfSpecialAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "specialAddresses");
         int _cursorIndexOfUnresolvedAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "unresolvedAddresses");
         _result = new ArrayList(_cursor.getCount());
         while (_cursor.moveToNext()) {
            UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid));
            UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(_cursor.isNull(_cursorIndexOfDeviceUnitId) ? null : _cursor.getLong(_cursorIndexOfDeviceUnitId));
            Addresses _tmpAddresses = AddressesConverter.INSTANCE.stringToAddresses(_cursor.isNull(_cursorIndexOfAddresses) ? null : _cursor.getString(_cursorIndexOfAddresses));
            boolean _tmpIsEmergency = _cursor.getInt(_cursorIndexOfIsEmergency) != 0;
            Integer _tmpPresetId = _cursor.isNull(_cursorIndexOfPresetId) ? null : _cursor.getInt(_cursorIndexOfPresetId);
            EnumSet _tmpSpecialAddresses = EnumSetConverter.INSTANCE.stringToEnumSet(_cursor.isNull(_cursorIndexOfSpecialAddresses) ? null : _cursor.getString(_cursorIndexOfSpecialAddresses));
            AddressSet _tmpUnresolvedAddresses = AddressSetConverter.INSTANCE.stringToAddressSet(_cursor.isNull(_cursorIndexOfUnresolvedAddresses) ? null : _cursor.getString(_cursorIndexOfUnresolvedAddresses));
            _result.add(new ThreadEntity(_tmpUuid, _tmpDeviceUnitId, _tmpAddresses, _tmpIsEmergency, _tmpPresetId, _tmpSpecialAddresses, _tmpUnresolvedAddresses));
         }
      } finally {
         // One-shot read, so the statement is released with the cursor.
         _cursor.close();
         statement.release();
      }

      return _result;
   }

   /**
    * Blocking delete of the message row with the uuid through the shared deleteMessageStatement;
    * an unknown uuid deletes nothing.
    */
   @Override
   public void deleteMessage(UUID uuid) {
      this.database.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.deleteMessageStatement.acquire();
      String _tmp = UuidConverter.INSTANCE.uuidToString(uuid);
      if (_tmp == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, _tmp);
      }

      // The outer finally returns the shared statement; the inner one closes the transaction
      // whether or not the delete ran.
      try {
         this.database.beginTransaction();

         try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
         } finally {
            this.database.endTransaction();
         }
      } finally {
         this.deleteMessageStatement.release(_stmt);
      }

   }

   /**
    * Suspend query returning every thread with isEmergency = 0 and a NULL presetId, across all
    * units.
    */
   @Override
   public Object getRegularThreadsWithoutPreset(Continuation $completion) {
      // IS NULL is needed because presetId = NULL would never be true.
      String sql = "SELECT * from thread where isEmergency = 0 AND presetId IS NULL";
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
      return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), (Callable)(new Callable() {
         public List call() {
            Cursor _cursor = DBUtil.query(RoomMessagesDao.access$getDatabase$p(RoomMessagesDao.this), statement, false, (CancellationSignal)null);
            List _result;
            try {
               int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
               int _cursorIndexOfDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUnitId");
               int _cursorIndexOfAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "addresses");
               int _cursorIndexOfIsEmergency = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmergency");
               int _cursorIndexOfPresetId = CursorUtil.getColumnIndexOrThrow(_cursor, "presetId");
               int _cursorIndexOfSpecialAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "specialAddresses");
               int _cursorIndexOfUnresolvedAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "unresolvedAddresses");
               _result = new ArrayList(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  UUID _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid));
                  UnitId _tmpDeviceUnitId = UnitIdConverter.INSTANCE.toUnitId(_cursor.isNull(_cursorIndexOfDeviceUnitId) ? null : _cursor.getLong(_cursorIndexOfDeviceUnitId));
                  Addresses _tmpAddresses = AddressesConverter.INSTANCE.stringToAddresses(_cursor.isNull(_cursorIndexOfAddresses) ? null : _cursor.getString(_cursorIndexOfAddresses));
                  boolean _tmpIsEmergency = _cursor.getInt(_cursorIndexOfIsEmergency) != 0;
                  Integer _tmpPresetId = _cursor.isNull(_cursorIndexOfPresetId) ? null : _cursor.getInt(_cursorIndexOfPresetId);
                  EnumSet _tmpSpecialAddresses = EnumSetConverter.INSTANCE.stringToEnumSet(_cursor.isNull(_cursorIndexOfSpecialAddresses) ? null : _cursor.getString(_cursorIndexOfSpecialAddresses));
                  AddressSet _tmpUnresolvedAddresses = AddressSetConverter.INSTANCE.stringToAddressSet(_cursor.isNull(_cursorIndexOfUnresolvedAddresses) ? null : _cursor.getString(_cursorIndexOfUnresolvedAddresses));
                  _result.add(new ThreadEntity(_tmpUuid, _tmpDeviceUnitId, _tmpAddresses, _tmpIsEmergency, _tmpPresetId, _tmpSpecialAddresses, _tmpUnresolvedAddresses));
               }
            } finally {
               _cursor.close();
               // One-shot suspend read: cursor and statement are both given back here.
               statement.release();
            }

            return _result;
         }
      }), $completion);
   }
}
