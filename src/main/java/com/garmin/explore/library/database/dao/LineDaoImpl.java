/*
 * Reads rows of the line table through Room and turns each into a LineEntity whose six PartHistory
 * values come from triples of edit date, transaction id and derived flag columns. Each query
 * method builds its SQL with as many placeholders as its inputs, acquires a pooled RoomSQLiteQuery
 * with that many slots, binds values from index 1, then finds the columns it reads by name. The
 * blocking and suspending lookups release the query once reading ends. The Flowable and Flow
 * variants keep it bound so Room can rerun it whenever the line table changes. One query instead
 * groups lines by sport and subSport and counts them.
 */
package com.garmin.explore.library.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UnitIdConverter;
import com.garmin.explore.database.common.UuidConverter;
import com.garmin.explore.library.database.LineTypeConverter;
import com.garmin.explore.library.datastore.DbCoordinateSystem;
import com.garmin.explore.library.datastore.LineType;

import app.device.UnitId;
import app.library.entity.CoordinateSystemMapper;
import app.library.entity.LineEntity;
import app.library.entity.PartHistory;
import app.library.entity.SportCount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import io.reactivex.Flowable;

/**
 * Room access to the {@code line} table.
 */
public final class LineDaoImpl implements ChunkedLineDao.RoomLineDao {
    /**
     * Every query in this class runs against this database. The observable queries also register
     * with it, so they rerun when the line table is written.
     */
    public final RoomDatabase __db;

    /**
     * One converter instance is shared by all methods. It turns LineType arguments into the
     * numbers bound into SQL, and it turns the stored lineType column back into a LineType while
     * rows are read.
     */
    public final LineTypeConverter __lineTypeConverter = new LineTypeConverter();

    /**
     * Only stores the database; nothing is queried until one of the query methods is called.
     */
    public LineDaoImpl(final RoomDatabase database) {
        this.__db = database;
    }

    /**
     * Reports no converter classes that callers must supply. The converters this class uses are
     * either created in the field above or called as static methods.
     */
    public static List<Class<?>> requiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Suspending lookup of every line whose lineType is one of the given types. The SQL and its
     * bindings are prepared on the calling thread. The returned Object follows the Continuation
     * protocol: it is either the finished list or the suspension marker while the query runs on
     * Room's executor.
     */
    @Override
    public Object loadByTypes(final LineType[] lineTypes,
            final Continuation<? super List<LineEntity>> cont) {
        // StringUtil supplies the builder so the SQL can hold a variable number of placeholders,
        // which a fixed query string could not express.
        final StringBuilder stringBuilder = StringUtil.newStringBuilder();
        // The placeholder list is sized to the array, so two types give IN (?,?). With an empty
        // array no placeholders are added, and SQLite then matches no rows.
        stringBuilder.append("SELECT * FROM line WHERE lineType IN (");
        final int length = lineTypes.length;
        StringUtil.appendPlaceholders(stringBuilder, length);
        stringBuilder.append(")");
        final String sql = stringBuilder.toString();
        // The pooled query is acquired with exactly one argument slot per placeholder, so the
        // binding loop below must fill indexes 1 through length and no further.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, length);
        int i = 1;
        for (final LineType lineType : lineTypes) {
            // A type the converter maps to null is bound as SQL NULL. Because lineType IN (NULL)
            // is never true in SQL, such an entry matches no row, while the other types still do.
            final Integer lineTypeId = (Integer) __lineTypeConverter.toNumber(lineType);
            if (lineTypeId == null) {
                statement.bindNull(i);
            } else {
                statement.bindLong(i, lineTypeId.intValue());
            }
            // SQLite binding indexes start at 1. With types A and B, A goes to index 1 and B to
            // index 2, matching the order of the placeholders in the SQL text.
            i++;
        }
        // The signal is handed to CoroutinesRoom.execute, which cancels it if the calling
        // coroutine is cancelled while the query is pending.
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        // The false argument runs the query without wrapping it in a transaction. The callable
        // body runs later on Room's query executor, not on the thread that called this method.
        return CoroutinesRoom.execute(__db, false, signal, new Callable<List<LineEntity>>() {
            public List<LineEntity> call() {
                // The cursor is not copied into memory first, so rows are read straight from the
                // database while the loop below runs.
                final Cursor cursor = DBUtil.query(__db, statement, false, null);
                try {
                    // Columns are found by name rather than by position, so the order of columns
                    // in the table does not matter. If a column is missing from the result,
                    // getColumnIndexOrThrow throws before any row is read.
                    final int uuidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
                    final int creationDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "creationDate");
                    final int latitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
                    final int longitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
                    final int coordinateSystemColumn = CursorUtil.getColumnIndexOrThrow(cursor, "coordinateSystem");
                    final int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    final int colorIndexColumn = CursorUtil.getColumnIndexOrThrow(cursor, "colorIndex");
                    final int lineTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lineType");
                    final int unitIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "unitId");
                    final int sportColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sport");
                    final int subSportColumn = CursorUtil.getColumnIndexOrThrow(cursor, "subSport");
                    final int startDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "startDate");
                    final int assetTrackingTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingType");
                    final int assetTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "assetType");
                    final int summaryPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "summaryPartEditDate");
                    final int summaryPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "summaryPartTransactionId");
                    final int summaryPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "summaryPartDerived");
                    final int displayPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "displayPartEditDate");
                    final int displayPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "displayPartTransactionId");
                    final int displayPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "displayPartDerived");
                    final int pointsPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pointsPartEditDate");
                    final int pointsPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pointsPartTransactionId");
                    final int pointsPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pointsPartDerived");
                    final int sportPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sportPartEditDate");
                    final int sportPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sportPartTransactionId");
                    final int sportPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sportPartDerived");
                    final int statsPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "statsPartEditDate");
                    final int statsPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "statsPartTransactionId");
                    final int statsPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "statsPartDerived");
                    final int assetTrackingPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingPartEditDate");
                    final int assetTrackingPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingPartTransactionId");
                    final int assetTrackingPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingPartDerived");
                    // The list is sized to the row count up front, so it does not grow while rows
                    // are added. An empty result gives an empty list, never null.
                    final ArrayList result = new ArrayList(cursor.getCount());
                    // Each row becomes one LineEntity whose arguments are positional, so their
                    // order must match the LineEntity constructor exactly. Nullable columns are
                    // tested with isNull first, because reading SQL NULL with the primitive
                    // getLong or getInt cannot produce null. Transaction ids, derived flags, sport
                    // and subSport are read without that test. A stored derived value of 1 or 5
                    // becomes true, and 0 becomes false.
                    while (cursor.moveToNext()) {
                        result.add(
                                new LineEntity(UuidConverter.stringToUuid(cursor.isNull(uuidColumn) ? null : cursor.getString(uuidColumn)), DateConverter.toDate(cursor.isNull(creationDateColumn) ? null : cursor.getLong(creationDateColumn)), new PartHistory(DateConverter.toDate(cursor.isNull(summaryPartEditDateColumn) ? null : cursor.getLong(summaryPartEditDateColumn)), cursor.getInt(summaryPartTransactionIdColumn), cursor.getInt(summaryPartDerivedColumn) != 0), new PartHistory(DateConverter.toDate(cursor.isNull(displayPartEditDateColumn) ? null : cursor.getLong(displayPartEditDateColumn)), cursor.getInt(displayPartTransactionIdColumn), cursor.getInt(displayPartDerivedColumn) != 0), cursor.isNull(latitudeColumn) ? null : cursor.getDouble(latitudeColumn), cursor.isNull(longitudeColumn) ? null : cursor.getDouble(longitudeColumn), CoordinateSystemMapper.fromId(cursor.isNull(coordinateSystemColumn) ? null : cursor.getInt(coordinateSystemColumn)), cursor.isNull(nameColumn) ? null : cursor.getString(nameColumn), new PartHistory(DateConverter.toDate(cursor.isNull(pointsPartEditDateColumn) ? null : cursor.getLong(pointsPartEditDateColumn)), cursor.getInt(pointsPartTransactionIdColumn), cursor.getInt(pointsPartDerivedColumn) != 0), cursor.isNull(colorIndexColumn) ? null : cursor.getInt(colorIndexColumn), __lineTypeConverter.fromNumber(cursor.isNull(lineTypeColumn) ? null : cursor.getInt(lineTypeColumn)), UnitIdConverter.toUnitId(cursor.isNull(unitIdColumn) ? null : cursor.getLong(unitIdColumn)), new PartHistory(DateConverter.toDate(cursor.isNull(sportPartEditDateColumn) ? null : cursor.getLong(sportPartEditDateColumn)), cursor.getInt(sportPartTransactionIdColumn), cursor.getInt(sportPartDerivedColumn) != 0), cursor.getInt(sportColumn), cursor.getInt(subSportColumn), new PartHistory(DateConverter.toDate(cursor.isNull(statsPartEditDateColumn) ? null : cursor.getLong(statsPartEditDateColumn)), cursor.getInt(statsPartTransactionIdColumn), cursor.getInt(statsPartDerivedColumn) != 0), DateConverter.toDate(cursor.isNull(startDateColumn) ? null : cursor.getLong(startDateColumn)), cursor.isNull(assetTrackingTypeColumn) ? null : cursor.getInt(assetTrackingTypeColumn), cursor.isNull(assetTypeColumn) ? null : cursor.getInt(assetTypeColumn), new PartHistory(DateConverter.toDate(cursor.isNull(assetTrackingPartEditDateColumn) ? null : cursor.getLong(assetTrackingPartEditDateColumn)), cursor.getInt(assetTrackingPartTransactionIdColumn), cursor.getInt(assetTrackingPartDerivedColumn) != 0)));
                    }
                    // Only the list leaves this callable; the cursor it was read from is closed
                    // before the caller sees the result.
                    return result;
                } finally {
                    // Both calls sit in finally, so they also run when a row fails to convert. The
                    // cursor is closed before statement.release() is called.
                    cursor.close();
                    statement.release();
                }
            }
        }, cont);
    }

    /**
     * Observable form of the type lookup. The Flowable emits the list of matching lines, and emits
     * a fresh list each time Room reports the line table as changed. The statement is bound once
     * here and reused by every rerun of the callable below.
     */
    @Override
    public Flowable<List<LineEntity>> observeByTypes(LineType[] lineTypes) {
        final StringBuilder stringBuilder = StringUtil.newStringBuilder();
        // Same SQL shape as the suspending lookup: one placeholder per requested type, so two
        // types give lineType IN (?,?).
        stringBuilder.append("SELECT * FROM line WHERE lineType IN (");
        final int length = lineTypes.length;
        StringUtil.appendPlaceholders(stringBuilder, length);
        stringBuilder.append(")");
        final String sql = stringBuilder.toString();
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, length);
        int i = 1;
        for (final LineType lineType : lineTypes) {
            // A null conversion binds SQL NULL, which matches nothing inside IN, so that entry has
            // no effect on any emission.
            final Integer lineTypeId = (Integer) __lineTypeConverter.toNumber(lineType);
            if (lineTypeId == null) {
                statement.bindNull(i);
            } else {
                statement.bindLong(i, lineTypeId.intValue());
            }
            i++;
        }
        // Only the line table is listed, so writes to other tables do not cause a rerun. The false
        // argument runs each query outside a transaction.
        return RxRoom.createFlowable(__db, false, new String[]{"line"}, new Callable<List<LineEntity>>() {
            public List<LineEntity> call() {
                // This callable runs once per emission. Each time it executes the same bound
                // statement against the current contents of the table.
                final Cursor cursor = DBUtil.query(__db, statement, false, null);
                try {
                    final int uuidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
                    final int creationDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "creationDate");
                    final int latitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
                    final int longitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
                    final int coordinateSystemColumn = CursorUtil.getColumnIndexOrThrow(cursor, "coordinateSystem");
                    final int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    final int colorIndexColumn = CursorUtil.getColumnIndexOrThrow(cursor, "colorIndex");
                    final int lineTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lineType");
                    final int unitIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "unitId");
                    final int sportColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sport");
                    final int subSportColumn = CursorUtil.getColumnIndexOrThrow(cursor, "subSport");
                    final int startDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "startDate");
                    final int assetTrackingTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingType");
                    final int assetTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "assetType");
                    final int summaryPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "summaryPartEditDate");
                    final int summaryPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "summaryPartTransactionId");
                    final int summaryPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "summaryPartDerived");
                    final int displayPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "displayPartEditDate");
                    final int displayPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "displayPartTransactionId");
                    final int displayPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "displayPartDerived");
                    final int pointsPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pointsPartEditDate");
                    final int pointsPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pointsPartTransactionId");
                    final int pointsPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pointsPartDerived");
                    final int sportPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sportPartEditDate");
                    final int sportPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sportPartTransactionId");
                    final int sportPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sportPartDerived");
                    final int statsPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "statsPartEditDate");
                    final int statsPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "statsPartTransactionId");
                    final int statsPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "statsPartDerived");
                    final int assetTrackingPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingPartEditDate");
                    final int assetTrackingPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingPartTransactionId");
                    final int assetTrackingPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingPartDerived");
                    // Each emission gets its own new list, so a list already handed to a
                    // subscriber is not changed by later reruns.
                    final ArrayList result = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(
                                new LineEntity(UuidConverter.stringToUuid(cursor.isNull(uuidColumn) ? null : cursor.getString(uuidColumn)), DateConverter.toDate(cursor.isNull(creationDateColumn) ? null : cursor.getLong(creationDateColumn)), new PartHistory(DateConverter.toDate(cursor.isNull(summaryPartEditDateColumn) ? null : cursor.getLong(summaryPartEditDateColumn)), cursor.getInt(summaryPartTransactionIdColumn), cursor.getInt(summaryPartDerivedColumn) != 0), new PartHistory(DateConverter.toDate(cursor.isNull(displayPartEditDateColumn) ? null : cursor.getLong(displayPartEditDateColumn)), cursor.getInt(displayPartTransactionIdColumn), cursor.getInt(displayPartDerivedColumn) != 0), cursor.isNull(latitudeColumn) ? null : cursor.getDouble(latitudeColumn), cursor.isNull(longitudeColumn) ? null : cursor.getDouble(longitudeColumn), CoordinateSystemMapper.fromId(cursor.isNull(coordinateSystemColumn) ? null : cursor.getInt(coordinateSystemColumn)), cursor.isNull(nameColumn) ? null : cursor.getString(nameColumn), new PartHistory(DateConverter.toDate(cursor.isNull(pointsPartEditDateColumn) ? null : cursor.getLong(pointsPartEditDateColumn)), cursor.getInt(pointsPartTransactionIdColumn), cursor.getInt(pointsPartDerivedColumn) != 0), cursor.isNull(colorIndexColumn) ? null : cursor.getInt(colorIndexColumn), __lineTypeConverter.fromNumber(cursor.isNull(lineTypeColumn) ? null : cursor.getInt(lineTypeColumn)), UnitIdConverter.toUnitId(cursor.isNull(unitIdColumn) ? null : cursor.getLong(unitIdColumn)), new PartHistory(DateConverter.toDate(cursor.isNull(sportPartEditDateColumn) ? null : cursor.getLong(sportPartEditDateColumn)), cursor.getInt(sportPartTransactionIdColumn), cursor.getInt(sportPartDerivedColumn) != 0), cursor.getInt(sportColumn), cursor.getInt(subSportColumn), new PartHistory(DateConverter.toDate(cursor.isNull(statsPartEditDateColumn) ? null : cursor.getLong(statsPartEditDateColumn)), cursor.getInt(statsPartTransactionIdColumn), cursor.getInt(statsPartDerivedColumn) != 0), DateConverter.toDate(cursor.isNull(startDateColumn) ? null : cursor.getLong(startDateColumn)), cursor.isNull(assetTrackingTypeColumn) ? null : cursor.getInt(assetTrackingTypeColumn), cursor.isNull(assetTypeColumn) ? null : cursor.getInt(assetTypeColumn), new PartHistory(DateConverter.toDate(cursor.isNull(assetTrackingPartEditDateColumn) ? null : cursor.getLong(assetTrackingPartEditDateColumn)), cursor.getInt(assetTrackingPartTransactionIdColumn), cursor.getInt(assetTrackingPartDerivedColumn) != 0)));
                    }
                    // Rows are mapped exactly as in the suspending lookup. Any change to the
                    // LineEntity constructor has to be made in every copy of this mapping in the
                    // class.
                    return result;
                } finally {
                    // Only the cursor is closed here. The statement has to stay bound because the
                    // next rerun of call executes it again.
                    cursor.close();
                }
            }

            // The query is released only once the stream itself is collected.
            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

    /**
     * Blocking lookup of the lines of one type whose uuid is among the given ones. Duplicate uuids
     * in the list only repeat a placeholder value and do not duplicate rows. The SQL has no ORDER
     * BY, so the order of the result is not tied to the order of the list.
     */
    @Override
    public List<LineEntity> findByUuids(List<UUID> uuids, LineType lineType) {
        // The SQL is built at call time because the length of the uuid list decides how many
        // placeholders it needs.
        final StringBuilder stringBuilder = StringUtil.newStringBuilder();
        // The single type placeholder comes before the uuid list, so the type always takes index 1
        // and the uuids start at index 2.
        stringBuilder.append("SELECT * FROM line WHERE lineType = ");
        stringBuilder.append("?");
        stringBuilder.append(" AND uuid IN (");
        int size = uuids.size();
        // With an empty uuid list no placeholders are added and the clause becomes uuid IN (),
        // which SQLite evaluates as false for every row, so the method returns an empty list.
        StringUtil.appendPlaceholders(stringBuilder, size);
        stringBuilder.append(")");
        final String sql = stringBuilder.toString();
        final int i = 1;
        // One slot for the type plus one per uuid. Three uuids give four arguments, with the type
        // at 1 and the uuids at 2, 3 and 4.
        int argCount = size + 1;
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, argCount);
        final Integer lineTypeId = (Integer) __lineTypeConverter.toNumber(lineType);
        // A null conversion binds lineType = NULL, which is never true in SQL, so the method then
        // returns an empty list whatever uuids are given.
        if (lineTypeId == null) {
            statement.bindNull(i);
        } else {
            statement.bindLong(i, lineTypeId.intValue());
        }
        int argIndex = 2;
        // Each uuid is converted to its stored string form before binding. A uuid that converts to
        // null is bound as NULL and matches no row, but still uses its slot so the later indexes
        // stay aligned.
        for (final Object uuid : uuids) {
            final String uuidString = UuidConverter.uuidToString((UUID) uuid);
            if (uuidString == null) {
                statement.bindNull(argIndex);
            } else {
                statement.bindString(argIndex, uuidString);
            }
            argIndex++;
        }
        // This blocking call throws instead of running the query when it is made from inside a
        // suspending Room transaction.
        __db.assertNotSuspendingTransaction();
        // The query runs on the calling thread, which waits until the cursor is returned and every
        // row has been read.
        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            final int uuidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
            final int creationDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "creationDate");
            final int latitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int longitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int coordinateSystemColumn = CursorUtil.getColumnIndexOrThrow(cursor, "coordinateSystem");
            final int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int colorIndexColumn = CursorUtil.getColumnIndexOrThrow(cursor, "colorIndex");
            final int lineTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lineType");
            final int unitIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "unitId");
            final int sportColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sport");
            final int subSportColumn = CursorUtil.getColumnIndexOrThrow(cursor, "subSport");
            final int startDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "startDate");
            final int assetTrackingTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingType");
            final int assetTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "assetType");
            final int summaryPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "summaryPartEditDate");
            final int summaryPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "summaryPartTransactionId");
            final int summaryPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "summaryPartDerived");
            final int displayPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "displayPartEditDate");
            final int displayPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "displayPartTransactionId");
            final int displayPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "displayPartDerived");
            final int pointsPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pointsPartEditDate");
            final int pointsPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pointsPartTransactionId");
            final int pointsPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pointsPartDerived");
            final int sportPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sportPartEditDate");
            final int sportPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sportPartTransactionId");
            final int sportPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sportPartDerived");
            final int statsPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "statsPartEditDate");
            final int statsPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "statsPartTransactionId");
            final int statsPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "statsPartDerived");
            final int assetTrackingPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingPartEditDate");
            final int assetTrackingPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingPartTransactionId");
            final int assetTrackingPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingPartDerived");
            // The result is sized to the row count and filled in cursor order.
            final ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // The mapping is the same as in the other methods, with the same positional
                // LineEntity constructor order.
                result.add(
                        new LineEntity(UuidConverter.stringToUuid(cursor.isNull(uuidColumn) ? null : cursor.getString(uuidColumn)), DateConverter.toDate(cursor.isNull(creationDateColumn) ? null : cursor.getLong(creationDateColumn)), new PartHistory(DateConverter.toDate(cursor.isNull(summaryPartEditDateColumn) ? null : cursor.getLong(summaryPartEditDateColumn)), cursor.getInt(summaryPartTransactionIdColumn), cursor.getInt(summaryPartDerivedColumn) != 0), new PartHistory(DateConverter.toDate(cursor.isNull(displayPartEditDateColumn) ? null : cursor.getLong(displayPartEditDateColumn)), cursor.getInt(displayPartTransactionIdColumn), cursor.getInt(displayPartDerivedColumn) != 0), cursor.isNull(latitudeColumn) ? null : cursor.getDouble(latitudeColumn), cursor.isNull(longitudeColumn) ? null : cursor.getDouble(longitudeColumn), CoordinateSystemMapper.fromId(cursor.isNull(coordinateSystemColumn) ? null : cursor.getInt(coordinateSystemColumn)), cursor.isNull(nameColumn) ? null : cursor.getString(nameColumn), new PartHistory(DateConverter.toDate(cursor.isNull(pointsPartEditDateColumn) ? null : cursor.getLong(pointsPartEditDateColumn)), cursor.getInt(pointsPartTransactionIdColumn), cursor.getInt(pointsPartDerivedColumn) != 0), cursor.isNull(colorIndexColumn) ? null : cursor.getInt(colorIndexColumn), __lineTypeConverter.fromNumber(cursor.isNull(lineTypeColumn) ? null : cursor.getInt(lineTypeColumn)), UnitIdConverter.toUnitId(cursor.isNull(unitIdColumn) ? null : cursor.getLong(unitIdColumn)), new PartHistory(DateConverter.toDate(cursor.isNull(sportPartEditDateColumn) ? null : cursor.getLong(sportPartEditDateColumn)), cursor.getInt(sportPartTransactionIdColumn), cursor.getInt(sportPartDerivedColumn) != 0), cursor.getInt(sportColumn), cursor.getInt(subSportColumn), new PartHistory(DateConverter.toDate(cursor.isNull(statsPartEditDateColumn) ? null : cursor.getLong(statsPartEditDateColumn)), cursor.getInt(statsPartTransactionIdColumn), cursor.getInt(statsPartDerivedColumn) != 0), DateConverter.toDate(cursor.isNull(startDateColumn) ? null : cursor.getLong(startDateColumn)), cursor.isNull(assetTrackingTypeColumn) ? null : cursor.getInt(assetTrackingTypeColumn), cursor.isNull(assetTypeColumn) ? null : cursor.getInt(assetTypeColumn), new PartHistory(DateConverter.toDate(cursor.isNull(assetTrackingPartEditDateColumn) ? null : cursor.getLong(assetTrackingPartEditDateColumn)), cursor.getInt(assetTrackingPartTransactionIdColumn), cursor.getInt(assetTrackingPartDerivedColumn) != 0)));
            }
            return result;
        } finally {
            // The cursor is closed first, then statement.release() is called. Both run even when reading
            // a row throws.
            cursor.close();
            statement.release();
        }
    }

    /**
     * Blocking lookup of the lines of the given types where at least one of five part transaction
     * ids lies in the inclusive range from rangeStart to rangeEnd. The summary, display, points,
     * sport and stats ids are tested. The asset tracking part id is read into each entity but is
     * not part of the filter. With 10 and 20, a line whose pointsPartTransactionId is 20 matches
     * even if every other part id is 3.
     */
    @Override
    public List<LineEntity> findByRange(long rangeStart, long rangeEnd, LineType... lineTypes) {
        final StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("\n");
        stringBuilder.append("            SELECT * FROM line WHERE lineType IN (");
        int length = lineTypes.length;
        StringUtil.appendPlaceholders(stringBuilder, length);
        // The parenthesis opened here groups all five BETWEEN tests, so the type filter applies to
        // the whole OR chain. Without it, AND would bind only to the first BETWEEN, and lines of
        // any type could match on the other four.
        stringBuilder.append(") AND (");
        stringBuilder.append("\n");
        // BETWEEN includes both ends. If the start is greater than the end, that part matches
        // nothing.
        stringBuilder.append("            summaryPartTransactionId BETWEEN ");
        stringBuilder.append("?");
        stringBuilder.append(" AND ");
        stringBuilder.append("?");
        stringBuilder.append(" OR");
        stringBuilder.append("\n");
        stringBuilder.append("            displayPartTransactionId BETWEEN ");
        stringBuilder.append("?");
        stringBuilder.append(" AND ");
        stringBuilder.append("?");
        stringBuilder.append(" OR");
        stringBuilder.append("\n");
        stringBuilder.append("            pointsPartTransactionId BETWEEN ");
        stringBuilder.append("?");
        stringBuilder.append(" AND ");
        stringBuilder.append("?");
        stringBuilder.append("  OR");
        stringBuilder.append("\n");
        stringBuilder.append("            sportPartTransactionId BETWEEN ");
        stringBuilder.append("?");
        stringBuilder.append(" AND ");
        stringBuilder.append("?");
        stringBuilder.append("  OR");
        stringBuilder.append("\n");
        stringBuilder.append("            statsPartTransactionId BETWEEN ");
        stringBuilder.append("?");
        stringBuilder.append(" AND ");
        stringBuilder.append("?");
        stringBuilder.append(")");
        stringBuilder.append("\n");
        stringBuilder.append("        ");
        final String sql = stringBuilder.toString();
        // Ten range slots follow the type slots, one start and one end for each of the five parts.
        // Two types give twelve arguments: the types at 1 and 2, and the range values at 3 through
        // 12.
        int argCount = length + 10;
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, argCount);
        final int typeCount = lineTypes.length;
        int argIndex = 1;
        int typeIndex = 0;
        // Binds the types in array order from index 1. Both branches advance the index by one, so
        // a type that converts to null still takes its own slot. That keeps argIndex at length + 1
        // when the loop ends, which is where the fixed offsets below expect the range values to
        // begin.
        while (typeIndex < typeCount) {
            final Integer lineTypeId = (Integer) __lineTypeConverter.toNumber(lineTypes[typeIndex]);
            int nextIndex;
            if (lineTypeId == null) {
                statement.bindNull(argIndex);
                nextIndex = argIndex + 1;
            } else {
                statement.bindLong(argIndex, lineTypeId.intValue());
                nextIndex = argIndex + 1;
            }
            ++typeIndex;
            argIndex = nextIndex;
        }
        // Every part's BETWEEN clause takes the same start and end transaction id.
        statement.bindLong(length + 1, rangeStart);
        statement.bindLong(length + 2, rangeEnd);
        // Odd offsets carry rangeStart and even offsets carry rangeEnd. The pairs follow the order
        // of the parts in the SQL: summary, display, points, sport, stats.
        statement.bindLong(length + 3, rangeStart);
        statement.bindLong(length + 4, rangeEnd);
        statement.bindLong(length + 5, rangeStart);
        statement.bindLong(length + 6, rangeEnd);
        statement.bindLong(length + 7, rangeStart);
        statement.bindLong(length + 8, rangeEnd);
        statement.bindLong(length + 9, rangeStart);
        statement.bindLong(length + 10, rangeEnd);
        // As in the uuid lookup, this blocking method throws rather than query from inside a
        // suspending Room transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            final int uuidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
            final int creationDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "creationDate");
            final int latitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int longitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int coordinateSystemColumn = CursorUtil.getColumnIndexOrThrow(cursor, "coordinateSystem");
            final int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int colorIndexColumn = CursorUtil.getColumnIndexOrThrow(cursor, "colorIndex");
            final int lineTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lineType");
            final int unitIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "unitId");
            final int sportColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sport");
            final int subSportColumn = CursorUtil.getColumnIndexOrThrow(cursor, "subSport");
            final int startDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "startDate");
            final int assetTrackingTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingType");
            final int assetTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "assetType");
            final int summaryPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "summaryPartEditDate");
            final int summaryPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "summaryPartTransactionId");
            final int summaryPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "summaryPartDerived");
            final int displayPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "displayPartEditDate");
            final int displayPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "displayPartTransactionId");
            final int displayPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "displayPartDerived");
            final int pointsPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pointsPartEditDate");
            final int pointsPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pointsPartTransactionId");
            final int pointsPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pointsPartDerived");
            final int sportPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sportPartEditDate");
            final int sportPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sportPartTransactionId");
            final int sportPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sportPartDerived");
            final int statsPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "statsPartEditDate");
            final int statsPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "statsPartTransactionId");
            final int statsPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "statsPartDerived");
            final int assetTrackingPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingPartEditDate");
            final int assetTrackingPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingPartTransactionId");
            final int assetTrackingPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingPartDerived");
            // From here each row is read field by field into locals before the entity is built.
            // This gives the same values as the single-expression mapping used elsewhere.
            final ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                final UUID uuid = UuidConverter.stringToUuid(cursor.isNull(uuidColumn) ? null : cursor.getString(uuidColumn));
                final Date creationDate = DateConverter.toDate(cursor.isNull(creationDateColumn) ? null : cursor.getLong(creationDateColumn));
                // Coordinates stay null when the column is NULL instead of becoming 0.0, so a line
                // with no stored position stays distinct from one at latitude 0.
                Double latitude;
                if (cursor.isNull(latitudeColumn)) {
                    latitude = null;
                } else {
                    latitude = cursor.getDouble(latitudeColumn);
                }
                Double longitude;
                if (cursor.isNull(longitudeColumn)) {
                    longitude = null;
                } else {
                    longitude = cursor.getDouble(longitudeColumn);
                }
                // The stored integer is mapped back to a DbCoordinateSystem. A NULL column is
                // passed to the mapper as null rather than as 0.
                final DbCoordinateSystem coordinateSystem = CoordinateSystemMapper.fromId(cursor.isNull(coordinateSystemColumn) ? null : cursor.getInt(coordinateSystemColumn));
                String name;
                if (cursor.isNull(nameColumn)) {
                    name = null;
                } else {
                    name = cursor.getString(nameColumn);
                }
                Integer colorIndex;
                if (cursor.isNull(colorIndexColumn)) {
                    colorIndex = null;
                } else {
                    colorIndex = cursor.getInt(colorIndexColumn);
                }
                // The stored number goes back through the shared converter, the reverse of the
                // conversion used when the types were bound above.
                final LineType lineType = __lineTypeConverter.fromNumber(cursor.isNull(lineTypeColumn) ? null : cursor.getInt(lineTypeColumn));
                final UnitId unitId = UnitIdConverter.toUnitId(cursor.isNull(unitIdColumn) ? null : cursor.getLong(unitIdColumn));
                // Sport and subSport are read as primitive ints with no NULL test, unlike the
                // nullable asset type columns below.
                final int sport = cursor.getInt(sportColumn);
                final int subSport = cursor.getInt(subSportColumn);
                final Date startDate = DateConverter.toDate(cursor.isNull(startDateColumn) ? null : cursor.getLong(startDateColumn));
                Integer assetTrackingType;
                if (cursor.isNull(assetTrackingTypeColumn)) {
                    assetTrackingType = null;
                } else {
                    assetTrackingType = cursor.getInt(assetTrackingTypeColumn);
                }
                Integer assetType;
                if (cursor.isNull(assetTypeColumn)) {
                    assetType = null;
                } else {
                    assetType = cursor.getInt(assetTypeColumn);
                }
                // Each part's history is read as an edit date, a transaction id and a derived
                // flag. Any nonzero stored flag, such as 1 or 5, counts as derived, and 0 counts
                // as not derived.
                final Date summaryEditDate = DateConverter.toDate(
                        cursor.isNull(summaryPartEditDateColumn) ? null :
                                Long.valueOf(cursor.getLong(summaryPartEditDateColumn)));
                final int summaryTransactionId = cursor.getInt(summaryPartTransactionIdColumn);
                final boolean summaryDerived = cursor.getInt(summaryPartDerivedColumn) != 0;
                final Date displayEditDate = DateConverter
                        .toDate(cursor.isNull(displayPartEditDateColumn) ? null : Long.valueOf(cursor.getLong(displayPartEditDateColumn)));
                final int displayTransactionId = cursor.getInt(displayPartTransactionIdColumn);
                final boolean displayDerived = cursor.getInt(displayPartDerivedColumn) != 0;
                final Date pointsEditDate = DateConverter
                        .toDate(cursor.isNull(pointsPartEditDateColumn) ? null : Long.valueOf(cursor.getLong(pointsPartEditDateColumn)));
                final int pointsTransactionId = cursor.getInt(pointsPartTransactionIdColumn);
                final boolean pointsDerived = cursor.getInt(pointsPartDerivedColumn) != 0;
                final Date sportEditDate = DateConverter.toDate(
                        cursor.isNull(sportPartEditDateColumn) ? null : Long.valueOf(cursor.getLong(sportPartEditDateColumn)));
                final int sportTransactionId = cursor.getInt(sportPartTransactionIdColumn);
                final boolean sportDerived = cursor.getInt(sportPartDerivedColumn) != 0;
                final Date statsEditDate = DateConverter.toDate(cursor.isNull(statsPartEditDateColumn) ? null :
                        Long.valueOf(cursor.getLong(statsPartEditDateColumn)));
                final int statsTransactionId = cursor.getInt(statsPartTransactionIdColumn);
                final boolean statsDerived = cursor.getInt(statsPartDerivedColumn) != 0;
                final Date assetTrackingEditDate = DateConverter.toDate(
                        cursor.isNull(assetTrackingPartEditDateColumn) ? null : Long.valueOf(cursor.getLong(assetTrackingPartEditDateColumn)));
                final int assetTrackingTransactionId = cursor.getInt(assetTrackingPartTransactionIdColumn);
                // The entity's arguments are positional and interleave plain fields with
                // PartHistory values. Summary and display come right after the creation date,
                // points after the name, and sport before the sport numbers. Stats comes before
                // the start date, and asset tracking comes last.
                result.add(
                        new LineEntity(uuid, creationDate, new PartHistory(summaryEditDate, summaryTransactionId, summaryDerived), new PartHistory(displayEditDate, displayTransactionId, displayDerived), latitude,
                                longitude, coordinateSystem, name, new PartHistory(pointsEditDate, pointsTransactionId, pointsDerived), colorIndex, lineType, unitId,
                                new PartHistory(sportEditDate, sportTransactionId, sportDerived), sport, subSport, new PartHistory(statsEditDate, statsTransactionId, statsDerived), startDate, assetTrackingType, assetType,
                                new PartHistory(assetTrackingEditDate, assetTrackingTransactionId, cursor.getInt(assetTrackingPartDerivedColumn) != 0)));
            }
            return result;
        } finally {
            // After release the pooled query may be handed to another call, so nothing may use
            // statement once this finally block ends.
            cursor.close();
            statement.release();
        }
    }

    /**
     * Blocking lookup of lines tagged into any of the given collections, limited to the given
     * coordinate systems. A line matches when the tag's own transaction id or one of five line
     * part ids falls in the inclusive range. Because the join yields one row per matching tag, a
     * line tagged into two listed collections is returned twice.
     */
    @Override
    public List<LineEntity> findByCollectionsAndRange(List<UUID> uuids, long partTransactionIdRangeStart,
            long partTransactionIdRangeEnd,
            DbCoordinateSystem[] coordinateSystems) {
        final StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("\n");
        stringBuilder.append("            SELECT line.* FROM line");
        stringBuilder.append("\n");
        stringBuilder.append(
                "            INNER JOIN tag as tag ON tag.taggedItem = line.uuid");
        stringBuilder.append("\n");
        stringBuilder.append("            WHERE");
        stringBuilder.append("\n");
        stringBuilder.append("            tag.collection IN (");
        final int size = uuids.size();
        StringUtil.appendPlaceholders(stringBuilder, size);
        stringBuilder.append(") AND");
        stringBuilder.append("\n");
        // Tags marked as removed from their collection are skipped. A line whose only tag for a
        // listed collection was removed does not appear through that collection.
        stringBuilder.append("            tag.isRemovedFromCollection = 0 AND");
        stringBuilder.append("\n");
        stringBuilder.append("            coordinateSystem IN (");
        final int length = coordinateSystems.length;
        StringUtil.appendPlaceholders(stringBuilder, length);
        // This parenthesis groups the six BETWEEN tests, so the collection, removal and coordinate
        // system filters apply to every one of them rather than only to the first.
        stringBuilder.append(") AND (");
        stringBuilder.append("\n");
        // The tag's partTransactionId is tested first, so a line also matches when only its
        // tagging changed in the range, even if none of its part ids did.
        stringBuilder.append("            tag.partTransactionId BETWEEN ");
        stringBuilder.append("?");
        stringBuilder.append(" AND ");
        stringBuilder.append("?");
        stringBuilder.append(" OR");
        stringBuilder.append("\n");
        stringBuilder.append("            line.summaryPartTransactionId BETWEEN ");
        stringBuilder.append("?");
        stringBuilder.append(" AND ");
        stringBuilder.append("?");
        stringBuilder.append(" OR");
        stringBuilder.append("\n");
        stringBuilder.append("            line.displayPartTransactionId BETWEEN ");
        stringBuilder.append("?");
        stringBuilder.append(" AND ");
        stringBuilder.append("?");
        stringBuilder.append(" OR");
        stringBuilder.append("\n");
        stringBuilder.append("            line.pointsPartTransactionId BETWEEN ");
        stringBuilder.append("?");
        stringBuilder.append(" AND ");
        stringBuilder.append("?");
        stringBuilder.append("  OR");
        stringBuilder.append("\n");
        stringBuilder.append("            line.sportPartTransactionId BETWEEN ");
        stringBuilder.append("?");
        stringBuilder.append(" AND ");
        stringBuilder.append("?");
        stringBuilder.append("  OR");
        stringBuilder.append("\n");
        stringBuilder.append("            line.statsPartTransactionId BETWEEN ");
        stringBuilder.append("?");
        stringBuilder.append(" AND ");
        stringBuilder.append("?");
        stringBuilder.append(")");
        stringBuilder.append("\n");
        stringBuilder.append("        ");
        final String sql = stringBuilder.toString();
        // One slot per collection uuid, one per coordinate system, and twelve for the six ranges,
        // written here as 11 plus 1. Three uuids and two coordinate systems give 17: uuids 1 to 3,
        // systems 4 and 5, tag range 6 and 7. Then come summary 8 and 9, display 10 and 11, points
        // 12 and 13, sport 14 and 15, and stats 16 and 17.
        final int argCount = size + 11 + length + 1;
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, argCount);
        int i = 1;
        // Collection uuids are bound first because the collection IN list is the first placeholder
        // group in the SQL text.
        for (final UUID uuid : uuids) {
            final String uuidString = UuidConverter.uuidToString(uuid);
            if (uuidString == null) {
                statement.bindNull(i);
            } else {
                statement.bindString(i, uuidString);
            }
            ++i;
        }
        // Coordinate systems start right after the uuids. A system whose id maps to null is bound
        // as NULL and matches no row, but it still takes its slot.
        int argIndex = size + 1;
        for (final DbCoordinateSystem coordinateSystem : coordinateSystems) {
            final Integer coordinateSystemId = CoordinateSystemMapper
                    .toId(coordinateSystem);
            if (coordinateSystemId == null) {
                statement.bindNull(argIndex);
            } else {
                statement.bindLong(argIndex, coordinateSystemId.intValue());
            }
            ++argIndex;
        }
        // The tag range and every part range take the same start and end transaction id.
        statement.bindLong(argIndex, partTransactionIdRangeStart);
        // The range slots are addressed by fixed offsets from size and length. At this point
        // argIndex must equal size + length + 1, which holds the tag range start, and the tag
        // range end sits one slot later.
        final int firstRangeEndIndex = size + 2 + length;
        statement.bindLong(firstRangeEndIndex, partTransactionIdRangeEnd);
        final int secondRangeStartIndex = size + 3 + length;
        statement.bindLong(secondRangeStartIndex, partTransactionIdRangeStart);
        statement.bindLong(size + 4 + length, partTransactionIdRangeEnd);
        statement.bindLong(size + 5 + length, partTransactionIdRangeStart);
        statement.bindLong(size + 6 + length, partTransactionIdRangeEnd);
        statement.bindLong(size + 7 + length, partTransactionIdRangeStart);
        statement.bindLong(size + 8 + length, partTransactionIdRangeEnd);
        statement.bindLong(size + 9 + length, partTransactionIdRangeStart);
        statement.bindLong(size + 10 + length, partTransactionIdRangeEnd);
        // The last pair belongs to the stats range, and its end lands on argCount, so every slot
        // acquired above, from 1 to argCount, has a value.
        statement.bindLong(length + size + 11, partTransactionIdRangeStart);
        statement.bindLong(argCount, partTransactionIdRangeEnd);
        __db.assertNotSuspendingTransaction();
        // Runs on the calling thread; the statement is released in the finally block below once
        // the rows are read.
        final Cursor cursor = DBUtil.query(__db, statement, false, null);

        try {
            // Column lookups use unqualified names. Since the SQL selects only line.*, no tag
            // column is part of this cursor, and none ends up in the entity.
            final int uuidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
            final int creationDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "creationDate");
            final int latitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int longitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int coordinateSystemColumn = CursorUtil.getColumnIndexOrThrow(cursor, "coordinateSystem");
            final int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int colorIndexColumn = CursorUtil.getColumnIndexOrThrow(cursor, "colorIndex");
            final int lineTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lineType");
            final int unitIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "unitId");
            final int sportColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sport");
            final int subSportColumn = CursorUtil.getColumnIndexOrThrow(cursor, "subSport");
            final int startDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "startDate");
            final int assetTrackingTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingType");
            final int assetTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "assetType");
            final int summaryPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "summaryPartEditDate");
            final int summaryPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "summaryPartTransactionId");
            final int summaryPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "summaryPartDerived");
            final int displayPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "displayPartEditDate");
            final int displayPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "displayPartTransactionId");
            final int displayPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "displayPartDerived");
            final int pointsPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pointsPartEditDate");
            final int pointsPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pointsPartTransactionId");
            final int pointsPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pointsPartDerived");
            final int sportPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sportPartEditDate");
            final int sportPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sportPartTransactionId");
            final int sportPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sportPartDerived");
            final int statsPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "statsPartEditDate");
            final int statsPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "statsPartTransactionId");
            final int statsPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "statsPartDerived");
            final int assetTrackingPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingPartEditDate");
            final int assetTrackingPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingPartTransactionId");
            final int assetTrackingPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingPartDerived");
            final ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                final UUID uuid = UuidConverter.stringToUuid(cursor.isNull(uuidColumn) ? null : cursor.getString(uuidColumn));
                final Date creationDate = DateConverter.toDate(cursor.isNull(creationDateColumn) ? null : cursor.getLong(creationDateColumn));
                Double latitude;
                if (cursor.isNull(latitudeColumn)) {
                    latitude = null;
                } else {
                    latitude = cursor.getDouble(latitudeColumn);
                }
                Double longitude;
                if (cursor.isNull(longitudeColumn)) {
                    longitude = null;
                } else {
                    longitude = cursor.getDouble(longitudeColumn);
                }
                final DbCoordinateSystem coordinateSystem = CoordinateSystemMapper
                        .fromId(cursor.isNull(coordinateSystemColumn) ? null : cursor.getInt(coordinateSystemColumn));
                String name;
                if (cursor.isNull(nameColumn)) {
                    name = null;
                } else {
                    name = cursor.getString(nameColumn);
                }
                Integer colorIndex;
                if (cursor.isNull(colorIndexColumn)) {
                    colorIndex = null;
                } else {
                    colorIndex = cursor.getInt(colorIndexColumn);
                }
                final LineType lineType = __lineTypeConverter.fromNumber(cursor.isNull(lineTypeColumn) ? null : cursor.getInt(lineTypeColumn));
                final UnitId unitId = UnitIdConverter.toUnitId(cursor.isNull(unitIdColumn) ? null : cursor.getLong(unitIdColumn));
                final int sport = cursor.getInt(sportColumn);
                final int subSport = cursor.getInt(subSportColumn);
                final Date startDate = DateConverter.toDate(cursor.isNull(startDateColumn) ? null : cursor.getLong(startDateColumn));
                Integer assetTrackingType;
                if (cursor.isNull(assetTrackingTypeColumn)) {
                    assetTrackingType = null;
                } else {
                    assetTrackingType = cursor.getInt(assetTrackingTypeColumn);
                }
                Integer assetType;
                if (cursor.isNull(assetTypeColumn)) {
                    assetType = null;
                } else {
                    assetType = cursor.getInt(assetTypeColumn);
                }
                // The six part histories are read in the same order that the entity constructor
                // takes them further down.
                final Date summaryEditDate = DateConverter
                        .toDate(cursor.isNull(summaryPartEditDateColumn) ? null : Long.valueOf(cursor.getLong(summaryPartEditDateColumn)));
                final int summaryTransactionId = cursor.getInt(summaryPartTransactionIdColumn);
                final boolean summaryDerived = cursor.getInt(summaryPartDerivedColumn) != 0;
                final Date displayEditDate = DateConverter
                        .toDate(cursor.isNull(displayPartEditDateColumn) ? null : Long.valueOf(cursor.getLong(displayPartEditDateColumn)));
                final int displayTransactionId = cursor.getInt(displayPartTransactionIdColumn);
                final boolean displayDerived = cursor.getInt(displayPartDerivedColumn) != 0;
                final Date pointsEditDate = DateConverter
                        .toDate(cursor.isNull(pointsPartEditDateColumn) ? null : Long.valueOf(cursor.getLong(pointsPartEditDateColumn)));
                final int pointsTransactionId = cursor.getInt(pointsPartTransactionIdColumn);
                final boolean pointsDerived = cursor.getInt(pointsPartDerivedColumn) != 0;
                final Date sportEditDate = DateConverter
                        .toDate(cursor.isNull(sportPartEditDateColumn) ? null : Long.valueOf(cursor.getLong(sportPartEditDateColumn)));
                final int sportTransactionId = cursor.getInt(sportPartTransactionIdColumn);
                final boolean sportDerived = cursor.getInt(sportPartDerivedColumn) != 0;
                final Date statsEditDate = DateConverter
                        .toDate(cursor.isNull(statsPartEditDateColumn) ? null : Long.valueOf(cursor.getLong(statsPartEditDateColumn)));
                final int statsTransactionId = cursor.getInt(statsPartTransactionIdColumn);
                final boolean statsDerived = cursor.getInt(statsPartDerivedColumn) != 0;
                final Date assetTrackingEditDate = DateConverter
                        .toDate(cursor.isNull(assetTrackingPartEditDateColumn) ? null : Long.valueOf(cursor.getLong(assetTrackingPartEditDateColumn)));
                final int assetTrackingTransactionId = cursor.getInt(assetTrackingPartTransactionIdColumn);
                // Each duplicate row from the join produces its own LineEntity, so the list may
                // hold several entities for one uuid.
                result.add(
                        new LineEntity(uuid, creationDate, new PartHistory(summaryEditDate, summaryTransactionId, summaryDerived), new PartHistory(displayEditDate, displayTransactionId, displayDerived), latitude,
                                longitude, coordinateSystem, name, new PartHistory(pointsEditDate, pointsTransactionId, pointsDerived), colorIndex, lineType, unitId,
                                new PartHistory(sportEditDate, sportTransactionId, sportDerived), sport, subSport, new PartHistory(statsEditDate, statsTransactionId, statsDerived), startDate, assetTrackingType, assetType,
                                new PartHistory(assetTrackingEditDate, assetTrackingTransactionId, cursor.getInt(assetTrackingPartDerivedColumn) != 0)));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Observable list of the newest lines of one type, at most limit of them, ordered by
     * creationDate from newest to oldest. Each change to the line table reruns the query and emits
     * the current newest entries.
     */
    @Override
    public Flowable<List<LineEntity>> observeByTypeAndLimit(LineType lineType, int limit) {
        // Two placeholders: the type at index 1 and the limit at index 2. SQLite treats a negative
        // LIMIT as no limit, so -1 emits every line of the type, while 0 emits an empty list.
        final String _sql =
                "\n            SELECT * FROM line WHERE lineType == ?\n            ORDER BY creationDate DESC LIMIT ?\n            ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A type that converts to null binds lineType == NULL, which never holds, so every
        // emission is an empty list.
        final Integer _tmp = (Integer) __lineTypeConverter.toNumber(lineType);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp.intValue());
        }
        _argIndex = 2;
        // With limit 5 and eight matching lines, only the five with the latest creationDate are
        // emitted.
        _statement.bindLong(_argIndex, limit);
        // Only the line table is watched, and the callable below reuses the two bindings made
        // above on every rerun.
        return RxRoom.createFlowable(__db, false, new String[]{"line"}, new Callable<List<LineEntity>>() {
            @Override
            public List<LineEntity> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int uuidColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int creationDateColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
                    final int latitudeColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int longitudeColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int coordinateSystemColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateSystem");
                    final int nameColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int colorIndexColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "colorIndex");
                    final int lineTypeColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "lineType");
                    final int unitIdColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
                    final int sportColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
                    final int subSportColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "subSport");
                    final int startDateColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
                    final int assetTrackingTypeColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingType");
                    final int assetTypeColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "assetType");
                    final int summaryPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartEditDate");
                    final int summaryPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartTransactionId");
                    final int summaryPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartDerived");
                    final int displayPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartEditDate");
                    final int displayPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartTransactionId");
                    final int displayPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartDerived");
                    final int pointsPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartEditDate");
                    final int pointsPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartTransactionId");
                    final int pointsPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartDerived");
                    final int sportPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartEditDate");
                    final int sportPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartTransactionId");
                    final int sportPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartDerived");
                    final int statsPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartEditDate");
                    final int statsPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartTransactionId");
                    final int statsPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartDerived");
                    final int assetTrackingPartEditDateColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartEditDate");
                    final int assetTrackingPartTransactionIdColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartTransactionId");
                    final int assetTrackingPartDerivedColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartDerived");
                    // Each emission builds a new list in the order the SQL returns, newest first.
                    // Lines with an equal creationDate have no fixed order among themselves.
                    final ArrayList<LineEntity> _result = new ArrayList<LineEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(
                                new LineEntity(UuidConverter.stringToUuid(_cursor.isNull(uuidColumn) ? null : _cursor.getString(uuidColumn)), DateConverter.toDate(_cursor.isNull(creationDateColumn) ? null : _cursor.getLong(creationDateColumn)), new PartHistory(DateConverter.toDate(_cursor.isNull(summaryPartEditDateColumn) ? null : _cursor.getLong(summaryPartEditDateColumn)), _cursor.getInt(summaryPartTransactionIdColumn), _cursor.getInt(summaryPartDerivedColumn) != 0), new PartHistory(DateConverter.toDate(_cursor.isNull(displayPartEditDateColumn) ? null : _cursor.getLong(displayPartEditDateColumn)), _cursor.getInt(displayPartTransactionIdColumn), _cursor.getInt(displayPartDerivedColumn) != 0), _cursor.isNull(latitudeColumn) ? null : _cursor.getDouble(latitudeColumn), _cursor.isNull(longitudeColumn) ? null : _cursor.getDouble(longitudeColumn), CoordinateSystemMapper.fromId(_cursor.isNull(coordinateSystemColumn) ? null : _cursor.getInt(coordinateSystemColumn)), _cursor.isNull(nameColumn) ? null : _cursor.getString(nameColumn), new PartHistory(DateConverter.toDate(_cursor.isNull(pointsPartEditDateColumn) ? null : _cursor.getLong(pointsPartEditDateColumn)), _cursor.getInt(pointsPartTransactionIdColumn), _cursor.getInt(pointsPartDerivedColumn) != 0), _cursor.isNull(colorIndexColumn) ? null : _cursor.getInt(colorIndexColumn), __lineTypeConverter.fromNumber(_cursor.isNull(lineTypeColumn) ? null : _cursor.getInt(lineTypeColumn)), UnitIdConverter.toUnitId(_cursor.isNull(unitIdColumn) ? null : _cursor.getLong(unitIdColumn)), new PartHistory(DateConverter.toDate(_cursor.isNull(sportPartEditDateColumn) ? null : _cursor.getLong(sportPartEditDateColumn)), _cursor.getInt(sportPartTransactionIdColumn), _cursor.getInt(sportPartDerivedColumn) != 0), _cursor.getInt(sportColumn), _cursor.getInt(subSportColumn), new PartHistory(DateConverter.toDate(_cursor.isNull(statsPartEditDateColumn) ? null : _cursor.getLong(statsPartEditDateColumn)), _cursor.getInt(statsPartTransactionIdColumn), _cursor.getInt(statsPartDerivedColumn) != 0), DateConverter.toDate(_cursor.isNull(startDateColumn) ? null : _cursor.getLong(startDateColumn)), _cursor.isNull(assetTrackingTypeColumn) ? null : _cursor.getInt(assetTrackingTypeColumn), _cursor.isNull(assetTypeColumn) ? null : _cursor.getInt(assetTypeColumn), new PartHistory(DateConverter.toDate(_cursor.isNull(assetTrackingPartEditDateColumn) ? null : _cursor.getLong(assetTrackingPartEditDateColumn)), _cursor.getInt(assetTrackingPartTransactionIdColumn), _cursor.getInt(assetTrackingPartDerivedColumn) != 0)));
                    }
                    return _result;
                } finally {
                    // The statement is left bound here because later reruns execute it again; only
                    // finalize releases it.
                    _cursor.close();
                }
            }

            // Releasing in finalize ties the pooled query to the lifetime of this callable object
            // rather than to any one emission.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Observes how many lines share each sport and subSport pair among lines whose stored lineType
     * is 2, most frequent pair first. The result is a Kotlin Flow that emits again whenever the
     * line table changes.
     */
    @Override
    public kotlinx.coroutines.flow.Flow<List<SportCount>> observeAll() {
        // COUNT(uuid) counts only rows with a non-null uuid, and pairs with equal counts have no
        // fixed order. The literal 2 is compared with the stored number directly, without going
        // through the LineType converter.
        final String _sql =
                "SELECT sport, subSport, COUNT(uuid) AS numOfActivities FROM line WHERE lineType = 2 GROUP BY sport, subSport ORDER BY numOfActivities DESC";
        // The query has no placeholders, so it is acquired with zero argument slots and nothing is
        // bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Unlike the other observable query, the result is a Flow from CoroutinesRoom; it still
        // reruns only for changes to the line table.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"line"}, new Callable<List<SportCount>>() {
            @Override
            public List<SportCount> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are read by position: 0 for sport, 1 for subSport and 2 for the
                    // count, matching the order of the SELECT list. Reordering the SELECT would
                    // require changing these indexes.
                    final ArrayList<SportCount> _result = new ArrayList<SportCount>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final int _tmpSport;
                        _tmpSport = _cursor.getInt(0);
                        final int _tmpSubSport;
                        _tmpSubSport = _cursor.getInt(1);
                        final int _tmpNumOfActivities;
                        _tmpNumOfActivities = _cursor.getInt(2);
                        // Each group yields one SportCount. With three lines of sport 1 and
                        // subSport 0, and one line of sport 1 and subSport 2, the list holds (1,
                        // 0, 3) and then (1, 2, 1).
                        final SportCount _item = new SportCount(_tmpSport, _tmpSubSport, _tmpNumOfActivities);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed; the zero-argument statement is kept for later
                    // reruns and released in finalize below.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // After release the query goes back to Room's pool, so this callable must not
                // execute it again.
                _statement.release();
            }
        });
    }
}
