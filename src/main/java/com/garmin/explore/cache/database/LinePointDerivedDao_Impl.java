/*
 * Stores and reads derived per-line data (point count, edit date and a bounding rectangle) in the
 * `line_point_derived` table through Room. `save` writes a batch of entities with INSERT OR
 * REPLACE inside one transaction. `findByUuids` builds an IN query sized to its argument list and
 * maps each row back into an entity. Every operation goes through the shared `__db`. The
 * constructor must create the insertion adapter and the delete statement before either is used.
 * Writing flattens the nested bounding rectangle into five columns, and reading rebuilds it.
 */
package com.garmin.explore.cache.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UuidConverter;
import com.garmin.explore.library.datastore.DbCoordinateSystem;

import app.library.entity.CoordinateSystemMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LinePointDerivedDao_Impl implements LinePointDerivedDataRepositoryImpl.LinePointDerivedDataDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<LinePointDerivedDataEntity> __insertionAdapterOfLinePointDerivedDataEntity;
    /**
     * Holds a shared delete statement with a single placeholder for the uuid. Room compiles it
     * from `createQuery`.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByUuid;

    public LinePointDerivedDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Binds one entity to the eight placeholders. Each index must match the column order in
        // `createQuery` below, so a column added there needs a matching bind here at the same
        // position.
        __insertionAdapterOfLinePointDerivedDataEntity = new EntityInsertionAdapter<>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, LinePointDerivedDataEntity value) {
                // UUIDs are stored as strings. When the converter returns null, the column gets
                // SQL NULL instead of a string.
                String uuid = UuidConverter.INSTANCE.uuidToString(value.getUuid());
                if (uuid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, uuid);
                }
                // The edit date is stored as epoch milliseconds, and a null date becomes SQL NULL.
                Long editDate = DateConverter.INSTANCE.toMillis(value.getEditDate());
                if (editDate == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, editDate);
                }
                statement.bindLong(3, value.getPointCount());
                // The rectangle is flattened into four doubles plus a coordinate system id in
                // columns 4 to 8. `getBoundingRect()` must not return null, or the next line
                // throws NullPointerException.
                final LinePointDerivedDataEntity.BoundingRect boundingRect = value.getBoundingRect();
                statement.bindDouble(4, boundingRect.getNwLat());
                statement.bindDouble(5, boundingRect.getNwLon());
                statement.bindDouble(6, boundingRect.getSeLat());
                statement.bindDouble(7, boundingRect.getSeLon());
                // The coordinate system is stored as an integer id from the mapper, and a null id
                // becomes SQL NULL.
                final Integer coordinateSystemId = CoordinateSystemMapper.INSTANCE.toId(boundingRect.getCoordinateSystem());
                if (coordinateSystemId == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, coordinateSystemId);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE means a row that conflicts on a unique key is replaced rather than
                // making the insert fail.
                return
                        "INSERT OR REPLACE INTO `line_point_derived` (`uuid`,`edit_date`,`point_count`,`bounding_rect_nw_lat`,`bounding_rect_nw_lon`,`bounding_rect_se_lat`,`bounding_rect_se_lon`,`bounding_rect_coordinate_system`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        __preparedStmtOfDeleteByUuid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM line_point_derived WHERE uuid = ?";
            }
        };
    }

    /**
     * This DAO needs no type converters supplied at runtime.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void save(List<LinePointDerivedDataEntity> linePointDerivedList) {
        // Room check that this blocking call is not made from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // The whole list commits or none of it does. If `insert` throws,
        // `setTransactionSuccessful` is skipped and `endTransaction` rolls back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfLinePointDerivedDataEntity.insert(linePointDerivedList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<LinePointDerivedDataEntity> findByUuids(List<java.util.UUID> uuids) {
        // Builds one placeholder per UUID, so three UUIDs give `uuid in (?,?,?)`. The SQL text
        // therefore changes with the list size.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM line_point_derived WHERE uuid in (");
        final int _inputSize = uuids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The query object is acquired with room for `_inputSize` arguments and must be returned
        // with `release()`, which the finally block does.
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
        // SQLite argument indices start at 1, so the first UUID binds to index 1.
        int _argIndex = 1;
        for (java.util.UUID _item : uuids) {
            String uuid = UuidConverter.INSTANCE.uuidToString(_item);
            if (uuid == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, uuid);
            }

            _argIndex++;
        }

        __db.assertNotSuspendingTransaction();
        // Passing false means the cursor is not copied into memory first, and no cancellation
        // signal is supplied.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // Column indices are looked up once by name before the loop. A missing column throws
            // here, before any row is read.
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "edit_date");
            final int _cursorIndexOfPointCount = CursorUtil.getColumnIndexOrThrow(_cursor, "point_count");
            final int _cursorIndexOfNwLat =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "bounding_rect_nw_lat");
            final int _cursorIndexOfNwLon =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "bounding_rect_nw_lon");
            final int _cursorIndexOfSeLat =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "bounding_rect_se_lat");
            final int _cursorIndexOfSeLon =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "bounding_rect_se_lon");
            final int _cursorIndexOfCoordinateSystem =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "bounding_rect_coordinate_system");
            // The list is presized to the row count so it does not grow while rows are added.
            final List<LinePointDerivedDataEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String uuidTmp;
                // Nullable columns are checked with `isNull` first, so SQL NULL reaches the
                // converters as null rather than as an empty value.
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    uuidTmp = null;
                } else {
                    uuidTmp = _cursor.getString(_cursorIndexOfUuid);
                }
                final java.util.UUID _tmpUuid;
                _tmpUuid = UuidConverter.INSTANCE.stringToUuid(uuidTmp);
                final java.util.Date _tmpEditDate;
                Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfEditDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfEditDate);
                }
                _tmpEditDate = DateConverter.INSTANCE.toDate(_tmp_1);
                final int _tmpPointCount;
                _tmpPointCount = _cursor.getInt(_cursorIndexOfPointCount);
                final double _tmpNwLat;
                _tmpNwLat = _cursor.getDouble(_cursorIndexOfNwLat);
                final double _tmpNwLon;
                _tmpNwLon = _cursor.getDouble(_cursorIndexOfNwLon);
                final double _tmpSeLat;
                _tmpSeLat = _cursor.getDouble(_cursorIndexOfSeLat);
                final double _tmpSeLon;
                _tmpSeLon = _cursor.getDouble(_cursorIndexOfSeLon);
                final DbCoordinateSystem _tmpCoordinateSystem;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfCoordinateSystem)) {
                    _tmp_2 = null;
                } else {
                    // Mirrors the write side: a null id passes through to `fromId` unchanged.
                    _tmp_2 = _cursor.getInt(_cursorIndexOfCoordinateSystem);
                }
                _tmpCoordinateSystem = CoordinateSystemMapper.INSTANCE.fromId(_tmp_2);
                // Rebuilds the nested rectangle from the five flattened columns, reversing what
                // `bind` wrote.
                final LinePointDerivedDataEntity.BoundingRect _tmpBoundingRect = new LinePointDerivedDataEntity.BoundingRect(_tmpNwLat, _tmpNwLon, _tmpSeLat, _tmpSeLon, _tmpCoordinateSystem);
                final LinePointDerivedDataEntity _item_1 = new LinePointDerivedDataEntity(_tmpUuid, _tmpEditDate, _tmpPointCount, _tmpBoundingRect);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even when mapping throws, so neither is
            // leaked.
            _cursor.close();
            _stmt.release();
        }
    }
}
