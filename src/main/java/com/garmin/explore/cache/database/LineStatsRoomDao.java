/*
 * Stores and reads line statistics in the line_stats table through Room: batch upsert, delete
 * everything, rename one row, run the interface's default batch rename in a transaction, and fetch
 * rows by uuid either once or as a live flow. The outer class holds the database plus three
 * reusable write statements built in the constructor, and each inner Callable captures the outer
 * instance to reach them. Suspending methods wrap a Callable and hand it to CoroutinesRoom, which
 * runs it off the caller's thread, while deleteAll blocks on the caller's thread. Reads build an
 * IN query sized to the input and map each cursor row back into an entity from the same 23 columns
 * the insert writes.
 */
package com.garmin.explore.cache.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UuidConverter;
import com.garmin.explore.library.datastore.DbCoordinateSystem;

import app.library.entity.CoordinateSystemMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import kotlin.Pair;
import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Every method uses the one RoomDatabase given to the constructor. Only updateLineNames and
 * deleteAll are not thin wrappers around a Callable: the first goes through withTransaction, the
 * second runs its statement directly.
 */
public final class LineStatsRoomDao implements LineStatsDaoImpl.RoomDao {

    /**
     * Source of every query, statement and transaction here, and of the invalidation tracking that
     * createFlow watches for line_stats changes.
     */
    public final RoomDatabase database;
    /**
     * Binds each entity into the INSERT OR REPLACE statement; InsertAllCallable runs it once per
     * list element.
     */
    public final EntityInsertionAdapter<LineStatsEntity> insertionAdapter;
    /**
     * Used only by deleteAll; acquire hands out the compiled DELETE and release gives it back so
     * the next call can reuse it.
     */
    public final SharedSQLiteStatement deleteAllStatement;
    /**
     * Used only by UpdateLineNameCallable, with the same acquire and release pairing as the delete
     * statement.
     */
    public final SharedSQLiteStatement updateLineNameStatement;

    /**
     * Binding is by position, so bind index n fills the n-th column named in createQuery. Adding,
     * removing or reordering a column means changing the column list, these bind indexes and both
     * cursor readers together.
     */
    public class LineStatsInsertionAdapter extends EntityInsertionAdapter<LineStatsEntity> {
        public LineStatsInsertionAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            // OR REPLACE deletes any existing row that would break a uniqueness constraint and
            // writes the new one, so inserting an entity again overwrites it instead of failing.
            return "INSERT OR REPLACE INTO `line_stats` (`uuid`,`edit_date`,`distance`,`duration`,`average_speed`,`start_date`,`playbackCapable`,`hash`,`startPointLatitude`,`startPointLongitude`,`endPointLatitude`,`endPointLongitude`,`centerPointLatitude`,`centerPointLongitude`,`nwLatitude`,`nwLongitude`,`seLatitude`,`seLongitude`,`elevationGain`,`coordinateSystem`,`lineName`,`maximumSpeed`,`elevationLoss`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }

        @Override
        public void bind(SupportSQLiteStatement supportSQLiteStatement, LineStatsEntity lineStatsEntity) {
            LineStatsEntity lineStatsEntity2 = lineStatsEntity;
            UuidConverter uuidConverter = UuidConverter.INSTANCE;
            // A null converter result is stored as SQL NULL. The same null test guards every
            // nullable field below, with each branch choosing bindNull or a typed bind.
            String strUuidToString = UuidConverter.uuidToString(lineStatsEntity2.getUuid());
            if (strUuidToString == null) {
                supportSQLiteStatement.bindNull(1);
            } else {
                supportSQLiteStatement.bindString(1, strUuidToString);
            }
            DateConverter dateConverter = DateConverter.INSTANCE;
            // Dates are stored as the Long the converter returns, and as NULL when it returns
            // null.
            Long millis = DateConverter.toMillis(lineStatsEntity2.getEditDate());
            if (millis == null) {
                supportSQLiteStatement.bindNull(2);
            } else {
                supportSQLiteStatement.bindLong(2, millis.longValue());
            }
            if (lineStatsEntity2.getDistance() == null) {
                supportSQLiteStatement.bindNull(3);
            } else {
                // The Float is widened to double for binding, so the stored value keeps float
                // precision: 0.1f is written as 0.10000000149011612.
                supportSQLiteStatement.bindDouble(3, lineStatsEntity2.getDistance().floatValue());
            }
            if (lineStatsEntity2.getPointCount() == null) {
                supportSQLiteStatement.bindNull(4);
            } else {
                // Index 4 is the duration column in createQuery's list. It receives this getter's
                // value as an int.
                supportSQLiteStatement.bindLong(4, lineStatsEntity2.getPointCount().intValue());
            }
            if (lineStatsEntity2.getAverageSpeed() == null) {
                supportSQLiteStatement.bindNull(5);
            } else {
                supportSQLiteStatement.bindDouble(5, lineStatsEntity2.getAverageSpeed().floatValue());
            }
            Long millis2 = DateConverter.toMillis(lineStatsEntity2.getStartDate());
            if (millis2 == null) {
                supportSQLiteStatement.bindNull(6);
            } else {
                supportSQLiteStatement.bindLong(6, millis2.longValue());
            }
            // Always bound and never null: true becomes 1 and false becomes 0, and both readers
            // turn it back with != 0.
            supportSQLiteStatement.bindLong(7, lineStatsEntity2.isComplete() ? 1L : 0L);
            if (lineStatsEntity2.getDescription() == null) {
                supportSQLiteStatement.bindNull(8);
            } else {
                supportSQLiteStatement.bindString(8, lineStatsEntity2.getDescription());
            }
            if (lineStatsEntity2.getBoundingRectSeLat() == null) {
                supportSQLiteStatement.bindNull(9);
            } else {
                // Position, not name, links a getter to a column. Index 9 is startPointLatitude in
                // createQuery's list, and the readers pass that column back as the ninth
                // constructor argument.
                supportSQLiteStatement.bindDouble(9, lineStatsEntity2.getBoundingRectSeLat().doubleValue());
            }
            if (lineStatsEntity2.getMinSpeed() == null) {
                supportSQLiteStatement.bindNull(10);
            } else {
                supportSQLiteStatement.bindDouble(10, lineStatsEntity2.getMinSpeed().doubleValue());
            }
            if (lineStatsEntity2.getMaxSpeed() == null) {
                supportSQLiteStatement.bindNull(11);
            } else {
                supportSQLiteStatement.bindDouble(11, lineStatsEntity2.getMaxSpeed().doubleValue());
            }
            if (lineStatsEntity2.getMinAltitude() == null) {
                supportSQLiteStatement.bindNull(12);
            } else {
                supportSQLiteStatement.bindDouble(12, lineStatsEntity2.getMinAltitude().doubleValue());
            }
            if (lineStatsEntity2.getLatitude() == null) {
                supportSQLiteStatement.bindNull(13);
            } else {
                supportSQLiteStatement.bindDouble(13, lineStatsEntity2.getLatitude().doubleValue());
            }
            if (lineStatsEntity2.getAltitude() == null) {
                supportSQLiteStatement.bindNull(14);
            } else {
                supportSQLiteStatement.bindDouble(14, lineStatsEntity2.getAltitude().doubleValue());
            }
            if (lineStatsEntity2.getMaxAltitude() == null) {
                supportSQLiteStatement.bindNull(15);
            } else {
                supportSQLiteStatement.bindDouble(15, lineStatsEntity2.getMaxAltitude().doubleValue());
            }
            if (lineStatsEntity2.getLongitude() == null) {
                supportSQLiteStatement.bindNull(16);
            } else {
                supportSQLiteStatement.bindDouble(16, lineStatsEntity2.getLongitude().doubleValue());
            }
            if (lineStatsEntity2.getElevationGain() == null) {
                supportSQLiteStatement.bindNull(17);
            } else {
                supportSQLiteStatement.bindDouble(17, lineStatsEntity2.getElevationGain().doubleValue());
            }
            if (lineStatsEntity2.getBoundingRectNwLat() == null) {
                supportSQLiteStatement.bindNull(18);
            } else {
                supportSQLiteStatement.bindDouble(18, lineStatsEntity2.getBoundingRectNwLat().doubleValue());
            }
            if (lineStatsEntity2.getBoundingRectNwLon() == null) {
                supportSQLiteStatement.bindNull(19);
            } else {
                supportSQLiteStatement.bindDouble(19, lineStatsEntity2.getBoundingRectNwLon().doubleValue());
            }
            CoordinateSystemMapper coordinateSystemMapper = CoordinateSystemMapper.INSTANCE;
            // The coordinate system is stored as the Integer id the mapper returns, and
            // CoordinateSystemMapper.fromId turns it back on read.
            Integer ordinal = CoordinateSystemMapper.toId(lineStatsEntity2.getCoordinateSystem());
            if (ordinal == null) {
                supportSQLiteStatement.bindNull(20);
            } else {
                supportSQLiteStatement.bindLong(20, ordinal.intValue());
            }
            if (lineStatsEntity2.getName() == null) {
                supportSQLiteStatement.bindNull(21);
            } else {
                supportSQLiteStatement.bindString(21, lineStatsEntity2.getName());
            }
            if (lineStatsEntity2.getDistanceValue() == null) {
                supportSQLiteStatement.bindNull(22);
            } else {
                // Another Float widened to double, stored at float precision like the value at
                // index 3.
                supportSQLiteStatement.bindDouble(22, lineStatsEntity2.getDistanceValue().floatValue());
            }
            if (lineStatsEntity2.getBoundingRectSeLon() == null) {
                supportSQLiteStatement.bindNull(23);
            } else {
                // Index 23 is the last placeholder, elevationLoss. The number of binds must equal
                // the 23 question marks in createQuery.
                supportSQLiteStatement.bindDouble(23, lineStatsEntity2.getBoundingRectSeLon().doubleValue());
            }
        }
    }

    /**
     * Has no WHERE clause, so it empties the whole table.
     */
    public class DeleteAllStatement extends SharedSQLiteStatement {
        public DeleteAllStatement(RoomDatabase roomDatabase) {
            super(roomDatabase);
        }

        @Override
        public String createQuery() {
            return "DELETE FROM line_stats";
        }
    }

    /**
     * Placeholder 1 is the new name and placeholder 2 the uuid string, the order in which
     * UpdateLineNameCallable binds them.
     */
    public class UpdateLineNameStatement extends SharedSQLiteStatement {
        public UpdateLineNameStatement(RoomDatabase roomDatabase) {
            super(roomDatabase);
        }

        @Override
        public String createQuery() {
            return "UPDATE line_stats set lineName = ? WHERE uuid =?";
        }
    }

    /**
     * Runs a whole batch for insert() inside one explicit transaction.
     */
    public class InsertAllCallable implements Callable<Unit> {

        /**
         * Raw List captured at construction. It is iterated only when call runs, so changes the
         * caller makes to it before then are still picked up.
         */
        public final List list;

        public InsertAllCallable(List list) {
            this.list = list;
        }

        @Override
        public Unit call() throws Exception {
            // If any row throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back, so either every entity in the list is written or none is. An empty list
            // commits a transaction that writes nothing.
            LineStatsRoomDao.this.database.beginTransaction();
            try {
                LineStatsRoomDao.this.insertionAdapter.insert(this.list);
                LineStatsRoomDao.this.database.setTransactionSuccessful();
                // Unit is the Kotlin value the suspending insert resumes with.
                return Unit.INSTANCE;
            } finally {
                LineStatsRoomDao.this.database.endTransaction();
            }
        }
    }

    /**
     * Query body for the getLinesStats flow. Room may call it many times against the same bound
     * query, once for each invalidation of line_stats.
     */
    public class ObserveByUuidsCallable implements Callable<List<LineStatsEntity>> {

        /**
         * Bound once in getLinesStats and never rebound, so each emission reflects the uuid set
         * the flow was created with.
         */
        public final RoomSQLiteQuery query;

        public ObserveByUuidsCallable(RoomSQLiteQuery query) {
            this.query = query;
        }

        // The flow may run the query repeatedly, so it is released only when this callable is collected.
        public void finalize() {
            this.query.release();
        }

        @Override
        public List<LineStatsEntity> call() throws Exception {
            // Each run opens a fresh cursor and closes it in finally. Unlike GetByUuidsCallable,
            // it leaves the query bound for the next run.
            Cursor cursorQuery = DBUtil.query(LineStatsRoomDao.this.database, this.query, false, null);
            try {
                // Columns are looked up by name on every run, so the column order of SELECT * does
                // not matter. A missing column throws before any row is read.
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "uuid");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "edit_date");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "distance");
                int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "duration");
                int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "average_speed");
                int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "start_date");
                int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "playbackCapable");
                int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "hash");
                int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "startPointLatitude");
                int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "startPointLongitude");
                int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "endPointLatitude");
                int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "endPointLongitude");
                int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "centerPointLatitude");
                int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "centerPointLongitude");
                int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "nwLatitude");
                int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "nwLongitude");
                int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "seLatitude");
                int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "seLongitude");
                int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "elevationGain");
                int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "coordinateSystem");
                int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "lineName");
                int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "maximumSpeed");
                int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "elevationLoss");
                // Presized to the row count. A query matching nothing yields an empty list, not
                // null.
                ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                while (cursorQuery.moveToNext()) {
                    // Each isNull test turns SQL NULL into a Java null rather than reading it
                    // through a primitive getter.
                    UUID uuidStringToUuid = UuidConverter.stringToUuid(cursorQuery.isNull(columnIndexOrThrow) ? null : cursorQuery.getString(columnIndexOrThrow));
                    Date date = DateConverter.toDate(cursorQuery.isNull(columnIndexOrThrow2) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow2)));
                    Float floatValueOf = cursorQuery.isNull(columnIndexOrThrow3) ? null : Float.valueOf(cursorQuery.getFloat(columnIndexOrThrow3));
                    Integer numValueOf = cursorQuery.isNull(columnIndexOrThrow4) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow4));
                    Float floatValueOf2 = cursorQuery.isNull(columnIndexOrThrow5) ? null : Float.valueOf(cursorQuery.getFloat(columnIndexOrThrow5));
                    Date date2 = DateConverter.toDate(cursorQuery.isNull(columnIndexOrThrow6) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow6)));
                    // Read without an isNull test, since the writer always binds 1 or 0.
                    boolean playbackCapable = cursorQuery.getInt(columnIndexOrThrow7) != 0;
                    String string = cursorQuery.isNull(columnIndexOrThrow8) ? null : cursorQuery.getString(columnIndexOrThrow8);
                    Double dValueOf = cursorQuery.isNull(columnIndexOrThrow9) ? null : Double.valueOf(cursorQuery.getDouble(columnIndexOrThrow9));
                    Double dValueOf2 = cursorQuery.isNull(columnIndexOrThrow10) ? null : Double.valueOf(cursorQuery.getDouble(columnIndexOrThrow10));
                    Double dValueOf3 = cursorQuery.isNull(columnIndexOrThrow11) ? null : Double.valueOf(cursorQuery.getDouble(columnIndexOrThrow11));
                    Double dValueOf4 = cursorQuery.isNull(columnIndexOrThrow12) ? null : Double.valueOf(cursorQuery.getDouble(columnIndexOrThrow12));
                    Double dValueOf5 = cursorQuery.isNull(columnIndexOrThrow13) ? null : Double.valueOf(cursorQuery.getDouble(columnIndexOrThrow13));
                    Double dValueOf6 = cursorQuery.isNull(columnIndexOrThrow14) ? null : Double.valueOf(cursorQuery.getDouble(columnIndexOrThrow14));
                    Double dValueOf7 = cursorQuery.isNull(columnIndexOrThrow15) ? null : Double.valueOf(cursorQuery.getDouble(columnIndexOrThrow15));
                    Double dValueOf8 = cursorQuery.isNull(columnIndexOrThrow16) ? null : Double.valueOf(cursorQuery.getDouble(columnIndexOrThrow16));
                    Double dValueOf9 = cursorQuery.isNull(columnIndexOrThrow17) ? null : Double.valueOf(cursorQuery.getDouble(columnIndexOrThrow17));
                    Double dValueOf10 = cursorQuery.isNull(columnIndexOrThrow18) ? null : Double.valueOf(cursorQuery.getDouble(columnIndexOrThrow18));
                    Double dValueOf11 = cursorQuery.isNull(columnIndexOrThrow19) ? null : Double.valueOf(cursorQuery.getDouble(columnIndexOrThrow19));
                    DbCoordinateSystem dbCoordinateSystemFromId = CoordinateSystemMapper.fromId(cursorQuery.isNull(columnIndexOrThrow20) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow20)));
                    String string2 = cursorQuery.isNull(columnIndexOrThrow21) ? null : cursorQuery.getString(columnIndexOrThrow21);
                    Float floatValueOf3 = cursorQuery.isNull(columnIndexOrThrow22) ? null : Float.valueOf(cursorQuery.getFloat(columnIndexOrThrow22));
                    Double dValueOf12 = cursorQuery.isNull(columnIndexOrThrow23) ? null : Double.valueOf(cursorQuery.getDouble(columnIndexOrThrow23));
                    // Constructor arguments follow the table's column order, so the n-th argument
                    // comes from the column the insert fills at bind index n.
                    arrayList.add(new LineStatsEntity(uuidStringToUuid, date, floatValueOf, numValueOf, floatValueOf2, date2, playbackCapable, string, dValueOf, dValueOf2, dValueOf3, dValueOf4, dValueOf5, dValueOf6, dValueOf7, dValueOf8, dValueOf9, dValueOf10, dValueOf11, dbCoordinateSystemFromId, string2, floatValueOf3, dValueOf12));
                }
                return arrayList;
            } finally {
                cursorQuery.close();
            }
        }
    }

    /**
     * One-shot read for get(). The query is used by a single call and released in finally together
     * with the cursor.
     */
    public class GetByUuidsCallable implements Callable<List<LineStatsEntity>> {

        public final RoomSQLiteQuery query;

        public GetByUuidsCallable(RoomSQLiteQuery query) {
            this.query = query;
        }

        @Override
        public List<LineStatsEntity> call() throws Exception {
            Cursor cursorQuery = DBUtil.query(LineStatsRoomDao.this.database, this.query, false, null);
            try {
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "uuid");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "edit_date");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "distance");
                int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "duration");
                int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "average_speed");
                int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "start_date");
                int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "playbackCapable");
                int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "hash");
                int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "startPointLatitude");
                int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "startPointLongitude");
                int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "endPointLatitude");
                int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "endPointLongitude");
                int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "centerPointLatitude");
                int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "centerPointLongitude");
                int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "nwLatitude");
                int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "nwLongitude");
                int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "seLatitude");
                int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "seLongitude");
                int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "elevationGain");
                int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "coordinateSystem");
                int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "lineName");
                int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "maximumSpeed");
                int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "elevationLoss");
                // Same column lookup and row mapping as ObserveByUuidsCallable. A change to one
                // reader must be copied to the other.
                ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                while (cursorQuery.moveToNext()) {
                    UUID uuidStringToUuid = UuidConverter.stringToUuid(cursorQuery.isNull(columnIndexOrThrow) ? null : cursorQuery.getString(columnIndexOrThrow));
                    Date date = DateConverter.toDate(cursorQuery.isNull(columnIndexOrThrow2) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow2)));
                    Float floatValueOf = cursorQuery.isNull(columnIndexOrThrow3) ? null : Float.valueOf(cursorQuery.getFloat(columnIndexOrThrow3));
                    Integer numValueOf = cursorQuery.isNull(columnIndexOrThrow4) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow4));
                    Float floatValueOf2 = cursorQuery.isNull(columnIndexOrThrow5) ? null : Float.valueOf(cursorQuery.getFloat(columnIndexOrThrow5));
                    Date date2 = DateConverter.toDate(cursorQuery.isNull(columnIndexOrThrow6) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow6)));
                    boolean playbackCapable = cursorQuery.getInt(columnIndexOrThrow7) != 0;
                    String string = cursorQuery.isNull(columnIndexOrThrow8) ? null : cursorQuery.getString(columnIndexOrThrow8);
                    Double dValueOf = cursorQuery.isNull(columnIndexOrThrow9) ? null : Double.valueOf(cursorQuery.getDouble(columnIndexOrThrow9));
                    Double dValueOf2 = cursorQuery.isNull(columnIndexOrThrow10) ? null : Double.valueOf(cursorQuery.getDouble(columnIndexOrThrow10));
                    Double dValueOf3 = cursorQuery.isNull(columnIndexOrThrow11) ? null : Double.valueOf(cursorQuery.getDouble(columnIndexOrThrow11));
                    Double dValueOf4 = cursorQuery.isNull(columnIndexOrThrow12) ? null : Double.valueOf(cursorQuery.getDouble(columnIndexOrThrow12));
                    Double dValueOf5 = cursorQuery.isNull(columnIndexOrThrow13) ? null : Double.valueOf(cursorQuery.getDouble(columnIndexOrThrow13));
                    Double dValueOf6 = cursorQuery.isNull(columnIndexOrThrow14) ? null : Double.valueOf(cursorQuery.getDouble(columnIndexOrThrow14));
                    Double dValueOf7 = cursorQuery.isNull(columnIndexOrThrow15) ? null : Double.valueOf(cursorQuery.getDouble(columnIndexOrThrow15));
                    Double dValueOf8 = cursorQuery.isNull(columnIndexOrThrow16) ? null : Double.valueOf(cursorQuery.getDouble(columnIndexOrThrow16));
                    Double dValueOf9 = cursorQuery.isNull(columnIndexOrThrow17) ? null : Double.valueOf(cursorQuery.getDouble(columnIndexOrThrow17));
                    Double dValueOf10 = cursorQuery.isNull(columnIndexOrThrow18) ? null : Double.valueOf(cursorQuery.getDouble(columnIndexOrThrow18));
                    Double dValueOf11 = cursorQuery.isNull(columnIndexOrThrow19) ? null : Double.valueOf(cursorQuery.getDouble(columnIndexOrThrow19));
                    DbCoordinateSystem dbCoordinateSystemFromId = CoordinateSystemMapper.fromId(cursorQuery.isNull(columnIndexOrThrow20) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow20)));
                    String string2 = cursorQuery.isNull(columnIndexOrThrow21) ? null : cursorQuery.getString(columnIndexOrThrow21);
                    Float floatValueOf3 = cursorQuery.isNull(columnIndexOrThrow22) ? null : Float.valueOf(cursorQuery.getFloat(columnIndexOrThrow22));
                    Double dValueOf12 = cursorQuery.isNull(columnIndexOrThrow23) ? null : Double.valueOf(cursorQuery.getDouble(columnIndexOrThrow23));
                    arrayList.add(new LineStatsEntity(uuidStringToUuid, date, floatValueOf, numValueOf, floatValueOf2, date2, playbackCapable, string, dValueOf, dValueOf2, dValueOf3, dValueOf4, dValueOf5, dValueOf6, dValueOf7, dValueOf8, dValueOf9, dValueOf10, dValueOf11, dbCoordinateSystemFromId, string2, floatValueOf3, dValueOf12));
                }
                return arrayList;
            } finally {
                cursorQuery.close();
                // Hands the query back to Room's shared pool, which is why get() acquires and
                // binds a new query on every call.
                this.query.release();
            }
        }
    }

    /**
     * Single-row rename for updateLineName. The name and uuid are fixed when the callable is
     * built.
     */
    public class UpdateLineNameCallable implements Callable<Unit> {

        public final String lineName;

        public final UUID uuid;

        public UpdateLineNameCallable(String lineName, UUID uuid) {
            this.lineName = lineName;
            this.uuid = uuid;
        }

        @Override
        public Unit call() throws Exception {
            // The outer finally returns the shared statement whether the update commits or throws.
            SupportSQLiteStatement statementAcquire = LineStatsRoomDao.this.updateLineNameStatement.acquire();
            String str = this.lineName;
            if (str == null) {
                statementAcquire.bindNull(1);
            } else {
                statementAcquire.bindString(1, str);
            }
            UuidConverter uuidConverter = UuidConverter.INSTANCE;
            String strUuidToString = UuidConverter.uuidToString(this.uuid);
            // A null uuid binds NULL, and uuid = NULL is never true in SQL, so that call changes
            // no row. A null lineName instead sets the matching row's name to NULL.
            if (strUuidToString == null) {
                statementAcquire.bindNull(2);
            } else {
                statementAcquire.bindString(2, strUuidToString);
            }
            try {
                LineStatsRoomDao.this.database.beginTransaction();
                try {
                    // The count of changed rows is ignored, so an unknown uuid completes without
                    // error.
                    statementAcquire.executeUpdateDelete();
                    LineStatsRoomDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LineStatsRoomDao.this.database.endTransaction();
                }
            } finally {
                LineStatsRoomDao.this.updateLineNameStatement.release(statementAcquire);
            }
        }
    }

    /**
     * The adapter and both statements share this database, so they run on its connections and take
     * part in its transactions.
     */
    public LineStatsRoomDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new LineStatsInsertionAdapter(roomDatabase);
        this.deleteAllStatement = new DeleteAllStatement(roomDatabase);
        this.updateLineNameStatement = new UpdateLineNameStatement(roomDatabase);
    }

    /**
     * Empty because the converters here are called directly as static methods rather than
     * registered with Room.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * The lambda passes on the continuation Room gives it inside the transaction. The caller's own
     * continuation is resumed by withTransaction once the transaction has ended.
     */
    @Override
    public Object updateLineNames(List<Pair<UUID, String>> list, Continuation<? super Unit> continuation) {
        // withTransaction runs the default updateLineNames body inside one transaction, so whatever writes
        // that body makes are committed or rolled back together, and the caller suspends until
        // then.
        return RoomDatabaseKt.withTransaction(this.database, transactionContinuation -> superUpdateLineNames(list, transactionContinuation), continuation);
    }

    // Runs the interface's default updateLineNames body; called inside the transaction opened by
    // updateLineNames.
    public final Object superUpdateLineNames(List<Pair<UUID, String>> list, Continuation<? super Unit> continuation) {
        // DefaultImpls holds the interface's default body as a static method. This DAO is passed
        // as its receiver, so any DAO calls that body makes land on this instance.
        return LineStatsDaoImpl.RoomDao.DefaultImpls.updateLineNames(this, list, continuation);
    }

    @Override
    public void deleteAll() {
        // Rejects a blocking call made from inside a suspending transaction, such as the one
        // updateLineNames opens.
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement supportSQLiteStatementAcquire = this.deleteAllStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                // If executeUpdateDelete throws, endTransaction rolls back. Either way, the outer
                // finally returns the statement.
                supportSQLiteStatementAcquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteAllStatement.release(supportSQLiteStatementAcquire);
        }
    }

    @Override
    public Flow<List<LineStatsEntity>> getLinesStats(Set<UUID> set) {
        // Example: a set of three uuids builds SELECT * FROM line_stats WHERE uuid IN (?,?,?) and
        // binds them to slots 1 to 3 in the set's iteration order. An empty set adds no
        // placeholders and binds nothing.
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT * FROM line_stats WHERE uuid IN (");
        int size = set.size();
        StringUtil.appendPlaceholders(builder, size);
        // The second argument to acquire is the number of bind slots, and it must equal the
        // placeholders appended above.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
        // SQLite bind indexes start at 1, so the first uuid goes to slot 1.
        int i = 1;
        for (UUID uuid : set) {
            String strUuidToString = UuidConverter.uuidToString(uuid);
            if (strUuidToString == null) {
                query.bindNull(i);
            } else {
                query.bindString(i, strUuidToString);
            }
            i++;
        }
        // The flow re-runs the query whenever line_stats is invalidated, for example after
        // insert, deleteAll or updateLineName. The query stays bound for the life of the
        // callable.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"line_stats"}, new ObserveByUuidsCallable(query));
    }

    @Override
    public Object get(List<UUID> list, Continuation<? super List<LineStatsEntity>> continuation) {
        // This builds the same placeholder list as getLinesStats. A list holding a uuid twice
        // binds it twice, but each matching row is still returned once.
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT * FROM line_stats WHERE uuid IN (");
        int size = list.size();
        StringUtil.appendPlaceholders(builder, size);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
        int i = 1;
        for (UUID uuid : list) {
            String strUuidToString = UuidConverter.uuidToString(uuid);
            if (strUuidToString == null) {
                query.bindNull(i);
            } else {
                query.bindString(i, strUuidToString);
            }
            i++;
        }
        // Runs once off the caller's thread without a transaction. The cancellation signal lets
        // Room stop the query if the calling coroutine is cancelled.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new GetByUuidsCallable(query), continuation);
    }

    @Override
    public Object updateLineName(UUID uuid, String str, Continuation<? super Unit> continuation) {
        // true makes Room run the callable through its transaction executor rather than its query
        // executor, the same path insert uses.
        return CoroutinesRoom.execute(this.database, true, new UpdateLineNameCallable(str, uuid), continuation);
    }

    @Override
    public Object insert(List<LineStatsEntity> list, Continuation<? super Unit> continuation) {
        // Suspends until InsertAllCallable commits or throws. A thrown exception reaches the
        // caller after the rollback.
        return CoroutinesRoom.execute(this.database, true, new InsertAllCallable(list), continuation);
    }
}
