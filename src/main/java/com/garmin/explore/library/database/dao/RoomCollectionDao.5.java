package com.garmin.explore.library.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.i_2;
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

import app.library.entity.CollectionListEntity;
import app.library.entity.CoordinateSystemMapper;
import app.library.entity.LineEntity;
import app.library.entity.PartHistory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import sf.j_2;

// Queries that find lines by UUID, lines by collection and line type, and collections by unit ID.
public final class RoomCollectionDao implements CollectionDaoImpl.CollectionRoomDao {
    public final RoomDatabase __db;

    public final i_2 __insertionAdapterOfCollectionListEntity;

    public final i_2 __insertionAdapterOfCollectionMetadataEntity;

    public final i_2 __insertionAdapterOfLineEntity;

    public final i_2 __deletionAdapterOfTagEntity;

    /**
     * One converter instance serves both directions: it reads lineType columns back into LineType
     * and turns LineType filters into bound numbers.
     */
    public final LineTypeConverter __lineTypeConverter = new LineTypeConverter();

    /**
     * Suspending lookup of lines by UUID, run through CoroutinesRoom.execute outside a transaction
     * (the false argument). The query has no ORDER BY, so results need not follow the order of
     * uuids. Listing a UUID twice does not duplicate its row. Each UUID takes one bound parameter,
     * so the list size is bounded by SQLite's host parameter limit.
     */
    @Override
    public Object findLinesByUuids(final List<UUID> uuids, final Continuation<? super List<LineEntity>> $completion) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM line WHERE uuid IN (");
        final int _inputSize = uuids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count must equal the number of placeholders appended above. Three UUIDs
        // give "IN (?,?,?)" and _argCount 3, bound at indexes 1 to 3; SQLite parameter indexes
        // start at 1, not 0.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (UUID _item : uuids) {
            final String _tmp = UuidConverter.uuidToString(_item);
            // A UUID that converts to null is bound as NULL. "uuid IN (NULL)" matches nothing, so
            // such an entry adds no row.
            if (_tmp == null) {
              _statement.bindNull(_argIndex);
            } else {
              _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        // The statement is built and bound here, on the calling thread, before the query runs
        // inside the callable below.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LineEntity>>() {
            @Override
            public List<LineEntity> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // getColumnIndexOrThrow throws when a column is missing, so renaming a column
                    // of the line table fails here instead of reading the wrong field.
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateSystem");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "colorIndex");
                    final int _cursorIndexOfLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "lineType");
                    final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
                    final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
                    final int _cursorIndexOfSubSport = CursorUtil.getColumnIndexOrThrow(_cursor, "subSport");
                    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
                    final int _cursorIndexOfAssetTrackingType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingType");
                    final int _cursorIndexOfAssetType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetType");
                    final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartEditDate");
                    final int _cursorIndexOfTxId = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartTransactionId");
                    final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartDerived");
                    final int _cursorIndexOfEditDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartEditDate");
                    final int _cursorIndexOfTxId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartTransactionId");
                    final int _cursorIndexOfDerived_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartDerived");
                    final int _cursorIndexOfEditDate_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartEditDate");
                    final int _cursorIndexOfTxId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartTransactionId");
                    final int _cursorIndexOfDerived_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartDerived");
                    final int _cursorIndexOfEditDate_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartEditDate");
                    final int _cursorIndexOfTxId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartTransactionId");
                    final int _cursorIndexOfDerived_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartDerived");
                    final int _cursorIndexOfEditDate_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartEditDate");
                    final int _cursorIndexOfTxId_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartTransactionId");
                    final int _cursorIndexOfDerived_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartDerived");
                    final int _cursorIndexOfEditDate_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartEditDate");
                    final int _cursorIndexOfTxId_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartTransactionId");
                    final int _cursorIndexOfDerived_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartDerived");
                    // The list is presized to the cursor's row count, and one entity is added per
                    // row.
                    final List<LineEntity> _result = new ArrayList<LineEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LineEntity _item_1;
                        final UUID _tmpUuid;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.stringToUuid(_tmp_1);
                        final Date _tmpCreationDate;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfCreationDate);
                        }
                        _tmpCreationDate = DateConverter.toDate(_tmp_2);
                        final Double _tmpLatitude;
                        if (_cursor.isNull(_cursorIndexOfLatitude)) {
                            _tmpLatitude = null;
                        } else {
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        }
                        final Double _tmpLongitude;
                        if (_cursor.isNull(_cursorIndexOfLongitude)) {
                            _tmpLongitude = null;
                        } else {
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        }
                        final DbCoordinateSystem _tmpCoordinateSystem;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfCoordinateSystem)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfCoordinateSystem);
                        }
                        _tmpCoordinateSystem = CoordinateSystemMapper.fromId(_tmp_3);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final Integer _tmpColorIndex;
                        if (_cursor.isNull(_cursorIndexOfColorIndex)) {
                            _tmpColorIndex = null;
                        } else {
                            _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
                        }
                        final LineType _tmpLineType;
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfLineType)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfLineType);
                        }
                        _tmpLineType = __lineTypeConverter.fromNumber(_tmp_4);
                        final UnitId _tmpUnitId;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfUnitId)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUnitId);
                        }
                        _tmpUnitId = UnitIdConverter.toUnitId(_tmp_5);
                        final int _tmpSport;
                        // sport and subSport are read without a null check, unlike the nullable
                        // columns around them, so the schema must keep them non-null. The same
                        // holds for every part's transaction id and derived flag.
                        _tmpSport = _cursor.getInt(_cursorIndexOfSport);
                        final int _tmpSubSport;
                        _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
                        final Date _tmpStartDate;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfStartDate)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfStartDate);
                        }
                        _tmpStartDate = DateConverter.toDate(_tmp_6);
                        final Integer _tmpAssetTrackingType;
                        if (_cursor.isNull(_cursorIndexOfAssetTrackingType)) {
                            _tmpAssetTrackingType = null;
                        } else {
                            _tmpAssetTrackingType = _cursor.getInt(_cursorIndexOfAssetTrackingType);
                        }
                        final Integer _tmpAssetType;
                        if (_cursor.isNull(_cursorIndexOfAssetType)) {
                            _tmpAssetType = null;
                        } else {
                            _tmpAssetType = _cursor.getInt(_cursorIndexOfAssetType);
                        }
                        // Each part history is rebuilt from three columns sharing a prefix:
                        // EditDate, TransactionId and Derived. Only the edit date may be null; a
                        // null date is passed to DateConverter as a null Long.
                        final PartHistory _tmpSummaryPartHistory;
                        final Date _tmpEditDate;
                        final Long _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfEditDate)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfEditDate);
                        }
                        _tmpEditDate = DateConverter.toDate(_tmp_7);
                        final int _tmpTxId;
                        _tmpTxId = _cursor.getInt(_cursorIndexOfTxId);
                        final boolean _tmpDerived;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfDerived);
                        // The derived flag is stored as an integer; any nonzero value reads as
                        // true, and only 0 reads as false.
                        _tmpDerived = _tmp_8 != 0;
                        _tmpSummaryPartHistory = new PartHistory(_tmpEditDate, _tmpTxId, _tmpDerived);
                        final PartHistory _tmpDisplayPartHistory;
                        final Date _tmpEditDate_1;
                        final Long _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getLong(_cursorIndexOfEditDate_1);
                        }
                        _tmpEditDate_1 = DateConverter.toDate(_tmp_9);
                        final int _tmpTxId_1;
                        _tmpTxId_1 = _cursor.getInt(_cursorIndexOfTxId_1);
                        final boolean _tmpDerived_1;
                        final int _tmp_10;
                        _tmp_10 = _cursor.getInt(_cursorIndexOfDerived_1);
                        _tmpDerived_1 = _tmp_10 != 0;
                        _tmpDisplayPartHistory = new PartHistory(_tmpEditDate_1, _tmpTxId_1, _tmpDerived_1);
                        final PartHistory _tmpPointsPartHistory;
                        final Date _tmpEditDate_2;
                        final Long _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfEditDate_2)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getLong(_cursorIndexOfEditDate_2);
                        }
                        _tmpEditDate_2 = DateConverter.toDate(_tmp_11);
                        final int _tmpTxId_2;
                        _tmpTxId_2 = _cursor.getInt(_cursorIndexOfTxId_2);
                        final boolean _tmpDerived_2;
                        final int _tmp_12;
                        _tmp_12 = _cursor.getInt(_cursorIndexOfDerived_2);
                        _tmpDerived_2 = _tmp_12 != 0;
                        _tmpPointsPartHistory = new PartHistory(_tmpEditDate_2, _tmpTxId_2, _tmpDerived_2);
                        final PartHistory _tmpSportPartHistory;
                        final Date _tmpEditDate_3;
                        final Long _tmp_13;
                        if (_cursor.isNull(_cursorIndexOfEditDate_3)) {
                            _tmp_13 = null;
                        } else {
                            _tmp_13 = _cursor.getLong(_cursorIndexOfEditDate_3);
                        }
                        _tmpEditDate_3 = DateConverter.toDate(_tmp_13);
                        final int _tmpTxId_3;
                        _tmpTxId_3 = _cursor.getInt(_cursorIndexOfTxId_3);
                        final boolean _tmpDerived_3;
                        final int _tmp_14;
                        _tmp_14 = _cursor.getInt(_cursorIndexOfDerived_3);
                        _tmpDerived_3 = _tmp_14 != 0;
                        _tmpSportPartHistory = new PartHistory(_tmpEditDate_3, _tmpTxId_3, _tmpDerived_3);
                        final PartHistory _tmpStatsPartHistory;
                        final Date _tmpEditDate_4;
                        final Long _tmp_15;
                        if (_cursor.isNull(_cursorIndexOfEditDate_4)) {
                            _tmp_15 = null;
                        } else {
                            _tmp_15 = _cursor.getLong(_cursorIndexOfEditDate_4);
                        }
                        _tmpEditDate_4 = DateConverter.toDate(_tmp_15);
                        final int _tmpTxId_4;
                        _tmpTxId_4 = _cursor.getInt(_cursorIndexOfTxId_4);
                        final boolean _tmpDerived_4;
                        final int _tmp_16;
                        _tmp_16 = _cursor.getInt(_cursorIndexOfDerived_4);
                        _tmpDerived_4 = _tmp_16 != 0;
                        _tmpStatsPartHistory = new PartHistory(_tmpEditDate_4, _tmpTxId_4, _tmpDerived_4);
                        final PartHistory _tmpAssetTrackingPartHistory;
                        final Date _tmpEditDate_5;
                        final Long _tmp_17;
                        if (_cursor.isNull(_cursorIndexOfEditDate_5)) {
                            _tmp_17 = null;
                        } else {
                            _tmp_17 = _cursor.getLong(_cursorIndexOfEditDate_5);
                        }
                        _tmpEditDate_5 = DateConverter.toDate(_tmp_17);
                        final int _tmpTxId_5;
                        _tmpTxId_5 = _cursor.getInt(_cursorIndexOfTxId_5);
                        final boolean _tmpDerived_5;
                        final int _tmp_18;
                        _tmp_18 = _cursor.getInt(_cursorIndexOfDerived_5);
                        _tmpDerived_5 = _tmp_18 != 0;
                        _tmpAssetTrackingPartHistory = new PartHistory(_tmpEditDate_5, _tmpTxId_5, _tmpDerived_5);
                        // LineEntity takes its arguments by position, in an order that differs
                        // from the column lookups above; the summary and display histories come
                        // before latitude. Any change to that constructor must be mirrored here
                        // and in findLinesByCollectionsAndTypes.
                        _item_1 = new LineEntity(_tmpUuid,_tmpCreationDate,_tmpSummaryPartHistory,_tmpDisplayPartHistory,_tmpLatitude,_tmpLongitude,_tmpCoordinateSystem,_tmpName,_tmpPointsPartHistory,_tmpColorIndex,_tmpLineType,_tmpUnitId,_tmpSportPartHistory,_tmpSport,_tmpSubSport,_tmpStatsPartHistory,_tmpStartDate,_tmpAssetTrackingType,_tmpAssetType,_tmpAssetTrackingPartHistory);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Lines tagged into any of the given collections and having one of the given line types. The
     * SQL and its arguments are built and bound once, here, and every call of the callable below
     * reuses them. Both lists together are bounded by SQLite's host parameter limit.
     */
    @Override
    public j_2 findLinesByCollectionsAndTypes(final List<UUID> collections,
            final List<LineType> lineTypes) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("\n");
        // Only line's columns are selected, so the column names looked up below refer to line and
        // cannot clash with columns of tag.
        _stringBuilder.append("            SELECT line.* ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            FROM tag ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            JOIN line ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            ON tag.taggedItem = line.uuid ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            WHERE tag.collection IN (");
        final int _inputSize = collections.size();
        // An empty collections or lineTypes list yields "IN ()". SQLite accepts that and matches
        // no row, so the result is an empty list rather than an error.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND line.lineType IN (");
        final int _inputSize_1 = lineTypes.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        // Tags flagged as removed from their collection are skipped. There is no DISTINCT, so a
        // line tagged into two of the listed collections comes back twice.
        _stringBuilder.append(") AND tag.isRemovedFromCollection = 0");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize + _inputSize_1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (UUID _item : collections) {
            final String _tmp = UuidConverter.uuidToString(_item);
            if (_tmp == null) {
              _statement.bindNull(_argIndex);
            } else {
              _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        // Line-type arguments start right after the collection placeholders. With 2 collections
        // and 3 line types, collections bind at 1 and 2, line types at 3, 4 and 5, and _argCount
        // is 5. The loop above already leaves _argIndex at that value; this assignment ties the
        // second block to the placeholder count.
        _argIndex = 1 + _inputSize;
        for (LineType _item_1 : lineTypes) {
            // Line types are bound as the same numbers that fromNumber reads back below. The
            // converter's two directions must agree or the filter misses rows. A type that
            // converts to null is bound as NULL, and "lineType IN (NULL)" never matches, so that
            // entry adds nothing.
            final Integer _tmp_1 = __lineTypeConverter.toNumberOrNull(_item_1);
            if (_tmp_1 == null) {
              _statement.bindNull(_argIndex);
            } else {
              _statement.bindLong(_argIndex, _tmp_1);
            }
            _argIndex++;
        }
        // The table array names the two tables the query reads, tag and line. Keep it in step with
        // the FROM and JOIN clauses.
        return RxRoom.a(__db, false, new String[]{"tag",
            "line"}, new Callable<List<LineEntity>>() {
            @Override
            public List<LineEntity> call() {
                // Each call opens a fresh cursor on the same bound statement, so repeated calls
                // see the current table contents with unchanged arguments.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Same column set and mapping as findLinesByUuids, resolved against line's
                    // columns only.
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateSystem");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "colorIndex");
                    final int _cursorIndexOfLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "lineType");
                    final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
                    final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
                    final int _cursorIndexOfSubSport = CursorUtil.getColumnIndexOrThrow(_cursor, "subSport");
                    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
                    final int _cursorIndexOfAssetTrackingType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingType");
                    final int _cursorIndexOfAssetType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetType");
                    final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartEditDate");
                    final int _cursorIndexOfTxId = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartTransactionId");
                    final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartDerived");
                    final int _cursorIndexOfEditDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartEditDate");
                    final int _cursorIndexOfTxId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartTransactionId");
                    final int _cursorIndexOfDerived_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartDerived");
                    final int _cursorIndexOfEditDate_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartEditDate");
                    final int _cursorIndexOfTxId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartTransactionId");
                    final int _cursorIndexOfDerived_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartDerived");
                    final int _cursorIndexOfEditDate_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartEditDate");
                    final int _cursorIndexOfTxId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartTransactionId");
                    final int _cursorIndexOfDerived_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartDerived");
                    final int _cursorIndexOfEditDate_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartEditDate");
                    final int _cursorIndexOfTxId_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartTransactionId");
                    final int _cursorIndexOfDerived_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartDerived");
                    final int _cursorIndexOfEditDate_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartEditDate");
                    final int _cursorIndexOfTxId_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartTransactionId");
                    final int _cursorIndexOfDerived_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartDerived");
                    final List<LineEntity> _result = new ArrayList<LineEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LineEntity _item_2;
                        final UUID _tmpUuid;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.stringToUuid(_tmp_2);
                        final Date _tmpCreationDate;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfCreationDate);
                        }
                        _tmpCreationDate = DateConverter.toDate(_tmp_3);
                        final Double _tmpLatitude;
                        if (_cursor.isNull(_cursorIndexOfLatitude)) {
                            _tmpLatitude = null;
                        } else {
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        }
                        final Double _tmpLongitude;
                        if (_cursor.isNull(_cursorIndexOfLongitude)) {
                            _tmpLongitude = null;
                        } else {
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        }
                        final DbCoordinateSystem _tmpCoordinateSystem;
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfCoordinateSystem)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfCoordinateSystem);
                        }
                        _tmpCoordinateSystem = CoordinateSystemMapper.fromId(_tmp_4);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final Integer _tmpColorIndex;
                        if (_cursor.isNull(_cursorIndexOfColorIndex)) {
                            _tmpColorIndex = null;
                        } else {
                            _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
                        }
                        final LineType _tmpLineType;
                        final Integer _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfLineType)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getInt(_cursorIndexOfLineType);
                        }
                        _tmpLineType = __lineTypeConverter.fromNumber(_tmp_5);
                        final UnitId _tmpUnitId;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfUnitId)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfUnitId);
                        }
                        _tmpUnitId = UnitIdConverter.toUnitId(_tmp_6);
                        final int _tmpSport;
                        _tmpSport = _cursor.getInt(_cursorIndexOfSport);
                        final int _tmpSubSport;
                        _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
                        final Date _tmpStartDate;
                        final Long _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfStartDate)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfStartDate);
                        }
                        _tmpStartDate = DateConverter.toDate(_tmp_7);
                        final Integer _tmpAssetTrackingType;
                        if (_cursor.isNull(_cursorIndexOfAssetTrackingType)) {
                            _tmpAssetTrackingType = null;
                        } else {
                            _tmpAssetTrackingType = _cursor.getInt(_cursorIndexOfAssetTrackingType);
                        }
                        final Integer _tmpAssetType;
                        if (_cursor.isNull(_cursorIndexOfAssetType)) {
                            _tmpAssetType = null;
                        } else {
                            _tmpAssetType = _cursor.getInt(_cursorIndexOfAssetType);
                        }
                        final PartHistory _tmpSummaryPartHistory;
                        final Date _tmpEditDate;
                        final Long _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfEditDate)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getLong(_cursorIndexOfEditDate);
                        }
                        _tmpEditDate = DateConverter.toDate(_tmp_8);
                        final int _tmpTxId;
                        _tmpTxId = _cursor.getInt(_cursorIndexOfTxId);
                        final boolean _tmpDerived;
                        final int _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfDerived);
                        _tmpDerived = _tmp_9 != 0;
                        _tmpSummaryPartHistory = new PartHistory(_tmpEditDate, _tmpTxId, _tmpDerived);
                        final PartHistory _tmpDisplayPartHistory;
                        final Date _tmpEditDate_1;
                        final Long _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getLong(_cursorIndexOfEditDate_1);
                        }
                        _tmpEditDate_1 = DateConverter.toDate(_tmp_10);
                        final int _tmpTxId_1;
                        _tmpTxId_1 = _cursor.getInt(_cursorIndexOfTxId_1);
                        final boolean _tmpDerived_1;
                        final int _tmp_11;
                        _tmp_11 = _cursor.getInt(_cursorIndexOfDerived_1);
                        _tmpDerived_1 = _tmp_11 != 0;
                        _tmpDisplayPartHistory = new PartHistory(_tmpEditDate_1, _tmpTxId_1, _tmpDerived_1);
                        final PartHistory _tmpPointsPartHistory;
                        final Date _tmpEditDate_2;
                        final Long _tmp_12;
                        if (_cursor.isNull(_cursorIndexOfEditDate_2)) {
                            _tmp_12 = null;
                        } else {
                            _tmp_12 = _cursor.getLong(_cursorIndexOfEditDate_2);
                        }
                        _tmpEditDate_2 = DateConverter.toDate(_tmp_12);
                        final int _tmpTxId_2;
                        _tmpTxId_2 = _cursor.getInt(_cursorIndexOfTxId_2);
                        final boolean _tmpDerived_2;
                        final int _tmp_13;
                        _tmp_13 = _cursor.getInt(_cursorIndexOfDerived_2);
                        _tmpDerived_2 = _tmp_13 != 0;
                        _tmpPointsPartHistory = new PartHistory(_tmpEditDate_2, _tmpTxId_2, _tmpDerived_2);
                        final PartHistory _tmpSportPartHistory;
                        final Date _tmpEditDate_3;
                        final Long _tmp_14;
                        if (_cursor.isNull(_cursorIndexOfEditDate_3)) {
                            _tmp_14 = null;
                        } else {
                            _tmp_14 = _cursor.getLong(_cursorIndexOfEditDate_3);
                        }
                        _tmpEditDate_3 = DateConverter.toDate(_tmp_14);
                        final int _tmpTxId_3;
                        _tmpTxId_3 = _cursor.getInt(_cursorIndexOfTxId_3);
                        final boolean _tmpDerived_3;
                        final int _tmp_15;
                        _tmp_15 = _cursor.getInt(_cursorIndexOfDerived_3);
                        _tmpDerived_3 = _tmp_15 != 0;
                        _tmpSportPartHistory = new PartHistory(_tmpEditDate_3, _tmpTxId_3, _tmpDerived_3);
                        final PartHistory _tmpStatsPartHistory;
                        final Date _tmpEditDate_4;
                        final Long _tmp_16;
                        if (_cursor.isNull(_cursorIndexOfEditDate_4)) {
                            _tmp_16 = null;
                        } else {
                            _tmp_16 = _cursor.getLong(_cursorIndexOfEditDate_4);
                        }
                        _tmpEditDate_4 = DateConverter.toDate(_tmp_16);
                        final int _tmpTxId_4;
                        _tmpTxId_4 = _cursor.getInt(_cursorIndexOfTxId_4);
                        final boolean _tmpDerived_4;
                        final int _tmp_17;
                        _tmp_17 = _cursor.getInt(_cursorIndexOfDerived_4);
                        _tmpDerived_4 = _tmp_17 != 0;
                        _tmpStatsPartHistory = new PartHistory(_tmpEditDate_4, _tmpTxId_4, _tmpDerived_4);
                        final PartHistory _tmpAssetTrackingPartHistory;
                        final Date _tmpEditDate_5;
                        final Long _tmp_18;
                        if (_cursor.isNull(_cursorIndexOfEditDate_5)) {
                            _tmp_18 = null;
                        } else {
                            _tmp_18 = _cursor.getLong(_cursorIndexOfEditDate_5);
                        }
                        _tmpEditDate_5 = DateConverter.toDate(_tmp_18);
                        final int _tmpTxId_5;
                        _tmpTxId_5 = _cursor.getInt(_cursorIndexOfTxId_5);
                        final boolean _tmpDerived_5;
                        final int _tmp_19;
                        _tmp_19 = _cursor.getInt(_cursorIndexOfDerived_5);
                        _tmpDerived_5 = _tmp_19 != 0;
                        _tmpAssetTrackingPartHistory = new PartHistory(_tmpEditDate_5, _tmpTxId_5, _tmpDerived_5);
                        // Same positional argument order as in findLinesByUuids; keep both in step
                        // with LineEntity.
                        _item_2 = new LineEntity(_tmpUuid,_tmpCreationDate,_tmpSummaryPartHistory,_tmpDisplayPartHistory,_tmpLatitude,_tmpLongitude,_tmpCoordinateSystem,_tmpName,_tmpPointsPartHistory,_tmpColorIndex,_tmpLineType,_tmpUnitId,_tmpSportPartHistory,_tmpSport,_tmpSubSport,_tmpStatsPartHistory,_tmpStartDate,_tmpAssetTrackingType,_tmpAssetType,_tmpAssetTrackingPartHistory);
                        _result.add(_item_2);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // call() closes only its own cursor, so the bound statement stays valid for every call
            // of this callable. It is handed back only when the callable is finalized. Moving the
            // release into call() would leave any later call working on a statement that has
            // already been released.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Blocking lookup of the collections listed for one unit, excluding removed entries. It runs
     * on the calling thread, not inside a coroutine executor.
     */
    @Override
    public List<CollectionListEntity> getCollectionsByUnitId(UnitId unitId) {
        // Only rows with isRemoved = 0 come back, so every returned entity has isRemoved false,
        // even though the column is still read below.
        final String _sql = "SELECT * FROM collection_list WHERE unitId = ? AND isRemoved = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // If the converter yields null, NULL is bound, and "unitId = NULL" is never true in SQL,
        // so the result is an empty list.
        final Long _tmp = UnitIdConverter.fromUnitId(unitId);
        if (_tmp == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _tmp);
        }
        // This blocking query rejects use from inside a suspending transaction; callers in one
        // must use a suspending query instead.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "collection");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
            final int _cursorIndexOfIsRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoved");
            // The metadata history uses the same three-column layout as the line part histories:
            // edit date, transaction id and derived flag.
            final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataEditDate");
            final int _cursorIndexOfTxId = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataTransactionId");
            final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataDerived");
            final List<CollectionListEntity> _result = new ArrayList<CollectionListEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CollectionListEntity _item;
                final UUID _tmpCollection;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfCollection)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfCollection);
                }
                _tmpCollection = UuidConverter.stringToUuid(_tmp_1);
                final UnitId _tmpUnitId;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfUnitId)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfUnitId);
                }
                _tmpUnitId = UnitIdConverter.toUnitId(_tmp_2);
                final boolean _tmpIsRemoved;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsRemoved);
                // isRemoved is stored as an integer; nonzero reads as true.
                _tmpIsRemoved = _tmp_3 != 0;
                final PartHistory _tmpMetadataPartHistory;
                final Date _tmpEditDate;
                final Long _tmp_4;
                if (_cursor.isNull(_cursorIndexOfEditDate)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getLong(_cursorIndexOfEditDate);
                }
                _tmpEditDate = DateConverter.toDate(_tmp_4);
                final int _tmpTxId;
                _tmpTxId = _cursor.getInt(_cursorIndexOfTxId);
                final boolean _tmpDerived;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfDerived);
                _tmpDerived = _tmp_5 != 0;
                _tmpMetadataPartHistory = new PartHistory(_tmpEditDate, _tmpTxId, _tmpDerived);
                _item = new CollectionListEntity(_tmpCollection,_tmpUnitId,_tmpIsRemoved,_tmpMetadataPartHistory);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The statement is released after the cursor is closed, on both the normal and the
            // exception path.
            _statement.release();
        }
    }
}
