package com.garmin.explore.library.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.i_2;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UnitIdConverter;
import com.garmin.explore.database.common.UuidConverter;
import com.garmin.explore.library.database.CollectionObjectReferenceTypeConverter;
import com.garmin.explore.library.database.LineTypeConverter;
import com.garmin.explore.library.datastore.CollectionObjectReference;
import com.garmin.explore.library.datastore.DbCoordinateSystem;
import com.garmin.explore.library.datastore.LineType;
import com.garmin.explore.library.datastore.TagEntity;
import com.garmin.explore.library.datastore.TagInfo;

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

/**
 * Room data access object for collections, lines, collection lists and tags.
 */
public final class RoomCollectionDao implements CollectionDaoImpl.CollectionRoomDao {
    /**
     * Instance converter that turns LineType values into the integers bound as query arguments.
     */
    public final LineTypeConverter lineTypeConverter = new LineTypeConverter();
    /**
     * Instance converter that maps CollectionObjectReference.Type to and from its stored integer,
     * for both binding and decoding tag rows.
     */
    public final CollectionObjectReferenceTypeConverter collectionObjectReferenceTypeConverter = new CollectionObjectReferenceTypeConverter();
    /**
     * Every query in this class runs against this database.
     */
    public final RoomDatabase database;
    public final i_2 firstAdapter;
    public final i_2 secondAdapter;
    public final i_2 thirdAdapter;
    public final i_2 fourthAdapter;

    /**
     * Suspending query that returns lines whose type is in lineTypes and that have no live tag in
     * a collection other than the given one. The SQL is built at call time because the IN list
     * length depends on lineTypes.
     */
    @Override
    public Object findLinesNotInCollectionByTypes(List<? extends LineType> lineTypes,
            UUID collection, Continuation<? super List<LineEntity>> $completion) {
        // The IN list length varies per call, so the SQL text is assembled here instead of being a
        // constant string.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The subquery collects items that have a live tag (isRemovedFromCollection = 0) in any
        // collection other than the bound one. A line tagged only in this collection, or not
        // tagged at all, stays eligible. If the collection converts to null, "collection != NULL"
        // is never true, the subquery is empty, and every line of the listed types is returned.
        _stringBuilder.append("SELECT * from line WHERE uuid NOT IN (SELECT taggedItem FROM tag WHERE isRemovedFromCollection = 0 AND collection != ");
        _stringBuilder.append("?");
        _stringBuilder.append(") AND lineType in (");
        final int _inputSize = lineTypes.size();
        // With an empty lineTypes list no placeholders are appended, so the clause reads "lineType
        // in ()". SQLite treats that as false, so the result is always an empty list. Three types
        // give "lineType in (?,?,?)".
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // This is one slot for the collection plus one per line type, so three types give 4. It
        // must equal the number of placeholders written above, or binding runs out of range.
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(collection);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        // Binding indices are 1-based and follow the placeholder order in the SQL text. The
        // collection placeholder comes first, so line types take indices 2 through 1 + size; with
        // three types that is 2, 3 and 4.
        _argIndex = 2;
        for (LineType _item : lineTypes) {
            final Integer _tmp_1 = (Integer) lineTypeConverter.toDatabaseValue(_item);
            // A line type the converter maps to null is bound as NULL. NULL never matches inside
            // IN, so that entry contributes no rows.
            if (_tmp_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _tmp_1.intValue());
            }
            _argIndex++;
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Passing false runs the callable outside a transaction. The cancellation signal links the
        // read to the calling coroutine, so cancelling the coroutine can stop the query.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<LineEntity>>() {
            @Override
            public List<LineEntity> call() throws Exception {
                // The statement is used only inside this callable, so it stays acquired until the
                // finally block below. Releasing it earlier would hand a bound statement back to
                // the pool while it is still needed.
                final Cursor _cursor = DBUtil.query(RoomCollectionDao.accessDatabase(RoomCollectionDao.this), _statement, false, null);
                try {
                    // SELECT * returns columns by name, so each index is looked up once before the
                    // row loop. Every lookup throws if its column is absent, so renaming or
                    // dropping a line column fails the whole query instead of producing partial
                    // entities.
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
                    final int _cursorIndexOfSummaryPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartEditDate");
                    final int _cursorIndexOfSummaryPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartTransactionId");
                    final int _cursorIndexOfSummaryPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartDerived");
                    final int _cursorIndexOfDisplayPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartEditDate");
                    final int _cursorIndexOfDisplayPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartTransactionId");
                    final int _cursorIndexOfDisplayPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartDerived");
                    final int _cursorIndexOfPointsPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartEditDate");
                    final int _cursorIndexOfPointsPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartTransactionId");
                    final int _cursorIndexOfPointsPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartDerived");
                    final int _cursorIndexOfSportPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartEditDate");
                    final int _cursorIndexOfSportPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartTransactionId");
                    final int _cursorIndexOfSportPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartDerived");
                    final int _cursorIndexOfStatsPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartEditDate");
                    final int _cursorIndexOfStatsPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartTransactionId");
                    final int _cursorIndexOfStatsPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartDerived");
                    final int _cursorIndexOfAssetTrackingPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartEditDate");
                    final int _cursorIndexOfAssetTrackingPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartTransactionId");
                    final int _cursorIndexOfAssetTrackingPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartDerived");
                    // The list is presized to the row count. A query with no matching rows returns
                    // an empty list, never null.
                    final List<LineEntity> _result = new ArrayList<LineEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LineEntity _item;
                        final UUID _tmpUuid;
                        final String _tmp_1;
                        // Each nullable column is checked with isNull first. SQL NULL then reaches
                        // the converter as null instead of as a default numeric or string value.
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
                        // The stored integer id is mapped back to a coordinate system, and a NULL
                        // column hands null to the mapper.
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
                        // The lineType integer is decoded back to a LineType. Stored values must
                        // stay consistent with what lineTypeConverter writes when binding query
                        // arguments.
                        _tmpLineType = (LineType) RoomCollectionDao.accessLineTypeConverter(RoomCollectionDao.this).fromDatabaseValue(_tmp_4);
                        final UnitId _tmpUnitId;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfUnitId)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUnitId);
                        }
                        _tmpUnitId = UnitIdConverter.toUnitId(_tmp_5);
                        // sport and subSport are read with no null check and kept as primitive
                        // ints. These columns are therefore expected to hold a value in every row.
                        final int _tmpSport;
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
                        // Each PartHistory is built from three columns that share a prefix: an
                        // edit date that may be null, a transaction id and a derived flag. Six
                        // such groups follow: summary, display, points, sport, stats and asset
                        // tracking.
                        final PartHistory _tmpSummaryPart;
                        final Date _tmpEditDate;
                        final Long _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfSummaryPartEditDate)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfSummaryPartEditDate);
                        }
                        _tmpEditDate = DateConverter.toDate(_tmp_7);
                        final int _tmpTransactionId;
                        // The transaction id is read as a primitive int, with no null check,
                        // unlike the edit date before it.
                        _tmpTransactionId = _cursor.getInt(_cursorIndexOfSummaryPartTransactionId);
                        final boolean _tmpDerived;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfSummaryPartDerived);
                        // Any non-zero stored value counts as true, so 1 and 2 both give true and
                        // only 0 gives false.
                        _tmpDerived = _tmp_8 != 0;
                        _tmpSummaryPart = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
                        final PartHistory _tmpDisplayPart;
                        final Date _tmpEditDate_1;
                        final Long _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfDisplayPartEditDate)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getLong(_cursorIndexOfDisplayPartEditDate);
                        }
                        _tmpEditDate_1 = DateConverter.toDate(_tmp_9);
                        final int _tmpTransactionId_1;
                        _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfDisplayPartTransactionId);
                        final boolean _tmpDerived_1;
                        final int _tmp_10;
                        _tmp_10 = _cursor.getInt(_cursorIndexOfDisplayPartDerived);
                        _tmpDerived_1 = _tmp_10 != 0;
                        _tmpDisplayPart = new PartHistory(_tmpEditDate_1, _tmpTransactionId_1, _tmpDerived_1);
                        final PartHistory _tmpPointsPart;
                        final Date _tmpEditDate_2;
                        final Long _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfPointsPartEditDate)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getLong(_cursorIndexOfPointsPartEditDate);
                        }
                        _tmpEditDate_2 = DateConverter.toDate(_tmp_11);
                        final int _tmpTransactionId_2;
                        _tmpTransactionId_2 = _cursor.getInt(_cursorIndexOfPointsPartTransactionId);
                        final boolean _tmpDerived_2;
                        final int _tmp_12;
                        _tmp_12 = _cursor.getInt(_cursorIndexOfPointsPartDerived);
                        _tmpDerived_2 = _tmp_12 != 0;
                        _tmpPointsPart = new PartHistory(_tmpEditDate_2, _tmpTransactionId_2, _tmpDerived_2);
                        final PartHistory _tmpSportPart;
                        final Date _tmpEditDate_3;
                        final Long _tmp_13;
                        if (_cursor.isNull(_cursorIndexOfSportPartEditDate)) {
                            _tmp_13 = null;
                        } else {
                            _tmp_13 = _cursor.getLong(_cursorIndexOfSportPartEditDate);
                        }
                        _tmpEditDate_3 = DateConverter.toDate(_tmp_13);
                        final int _tmpTransactionId_3;
                        _tmpTransactionId_3 = _cursor.getInt(_cursorIndexOfSportPartTransactionId);
                        final boolean _tmpDerived_3;
                        final int _tmp_14;
                        _tmp_14 = _cursor.getInt(_cursorIndexOfSportPartDerived);
                        _tmpDerived_3 = _tmp_14 != 0;
                        _tmpSportPart = new PartHistory(_tmpEditDate_3, _tmpTransactionId_3, _tmpDerived_3);
                        final PartHistory _tmpStatsPart;
                        final Date _tmpEditDate_4;
                        final Long _tmp_15;
                        if (_cursor.isNull(_cursorIndexOfStatsPartEditDate)) {
                            _tmp_15 = null;
                        } else {
                            _tmp_15 = _cursor.getLong(_cursorIndexOfStatsPartEditDate);
                        }
                        _tmpEditDate_4 = DateConverter.toDate(_tmp_15);
                        final int _tmpTransactionId_4;
                        _tmpTransactionId_4 = _cursor.getInt(_cursorIndexOfStatsPartTransactionId);
                        final boolean _tmpDerived_4;
                        final int _tmp_16;
                        _tmp_16 = _cursor.getInt(_cursorIndexOfStatsPartDerived);
                        _tmpDerived_4 = _tmp_16 != 0;
                        _tmpStatsPart = new PartHistory(_tmpEditDate_4, _tmpTransactionId_4, _tmpDerived_4);
                        final PartHistory _tmpAssetTrackingPart;
                        final Date _tmpEditDate_5;
                        final Long _tmp_17;
                        if (_cursor.isNull(_cursorIndexOfAssetTrackingPartEditDate)) {
                            _tmp_17 = null;
                        } else {
                            _tmp_17 = _cursor.getLong(_cursorIndexOfAssetTrackingPartEditDate);
                        }
                        _tmpEditDate_5 = DateConverter.toDate(_tmp_17);
                        final int _tmpTransactionId_5;
                        _tmpTransactionId_5 = _cursor.getInt(_cursorIndexOfAssetTrackingPartTransactionId);
                        final boolean _tmpDerived_5;
                        final int _tmp_18;
                        _tmp_18 = _cursor.getInt(_cursorIndexOfAssetTrackingPartDerived);
                        _tmpDerived_5 = _tmp_18 != 0;
                        _tmpAssetTrackingPart = new PartHistory(_tmpEditDate_5, _tmpTransactionId_5, _tmpDerived_5);
                        // Arguments are positional, and their order differs from the column order
                        // read above. It must follow the LineEntity constructor. Neighbours such
                        // as latitude and longitude, or the PartHistory groups, share a type, so a
                        // swap would still compile.
                        _item = new LineEntity(_tmpUuid, _tmpCreationDate, _tmpSummaryPart,
                                _tmpDisplayPart, _tmpLatitude, _tmpLongitude, _tmpCoordinateSystem,
                                _tmpName, _tmpPointsPart, _tmpColorIndex, _tmpLineType, _tmpUnitId,
                                _tmpSportPart, _tmpSport, _tmpSubSport, _tmpStatsPart, _tmpStartDate,
                                _tmpAssetTrackingType, _tmpAssetType, _tmpAssetTrackingPart);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the statement released on every exit, including a
                    // failed column lookup. After release the pooled statement may be reused by
                    // another query and must not be touched again.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Suspending query that returns the collection lists of one unit, skipping lists flagged as
     * removed.
     */
    @Override
    public Object findCollectionListsByUnitId(UnitId unitId,
            Continuation<? super List<CollectionListEntity>> $completion) {
        // isRemoved = 0 hides lists flagged as removed. A null unitId binds NULL, and "unitId =
        // NULL" is never true, so the result is then empty.
        final String _sql = "SELECT * FROM collection_list WHERE unitId = ? AND isRemoved = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The unit id is stored as a long, and a null conversion result is bound as NULL rather
        // than skipped.
        final Long _tmp = UnitIdConverter.fromUnitId(unitId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<CollectionListEntity>>() {
            @Override
            public List<CollectionListEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(RoomCollectionDao.accessDatabase(RoomCollectionDao.this), _statement, false, null);
                try {
                    // Collection-list columns are resolved by name, and any missing column throws
                    // before rows are read.
                    final int _cursorIndexOfCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "collection");
                    final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
                    final int _cursorIndexOfIsRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoved");
                    final int _cursorIndexOfMetadataEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataEditDate");
                    final int _cursorIndexOfMetadataTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataTransactionId");
                    final int _cursorIndexOfMetadataDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataDerived");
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
                        // The collection column holds the UUID as text, and a NULL column hands
                        // null to the converter.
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
                        // The query only returns rows with isRemoved = 0, so this is always false
                        // for lists returned here.
                        _tmpIsRemoved = _tmp_3 != 0;
                        final PartHistory _tmpMetadata;
                        final Date _tmpEditDate;
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfMetadataEditDate)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfMetadataEditDate);
                        }
                        _tmpEditDate = DateConverter.toDate(_tmp_4);
                        final int _tmpTransactionId;
                        _tmpTransactionId = _cursor.getInt(_cursorIndexOfMetadataTransactionId);
                        final boolean _tmpDerived;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfMetadataDerived);
                        _tmpDerived = _tmp_5 != 0;
                        // Metadata history comes from three metadata-prefixed columns, on the same
                        // pattern as the line part histories.
                        _tmpMetadata = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
                        // Arguments are positional: collection, unit, removal flag, then metadata
                        // history.
                        _item = new CollectionListEntity(_tmpCollection, _tmpUnitId, _tmpIsRemoved, _tmpMetadata);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The statement is released only after the cursor is finished with it.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Suspending query that returns every row of the line table, unfiltered. Rows are decoded
     * column for column as in findLinesNotInCollectionByTypes.
     */
    @Override
    public Object getAllLines(Continuation<? super List<LineEntity>> $completion) {
        final String _sql = "SELECT * FROM line";
        // The query has no parameters, so the statement is acquired with zero argument slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<LineEntity>>() {
            @Override
            public List<LineEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(RoomCollectionDao.accessDatabase(RoomCollectionDao.this), _statement, false, null);
                try {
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
                    final int _cursorIndexOfSummaryPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartEditDate");
                    final int _cursorIndexOfSummaryPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartTransactionId");
                    final int _cursorIndexOfSummaryPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartDerived");
                    final int _cursorIndexOfDisplayPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartEditDate");
                    final int _cursorIndexOfDisplayPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartTransactionId");
                    final int _cursorIndexOfDisplayPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartDerived");
                    final int _cursorIndexOfPointsPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartEditDate");
                    final int _cursorIndexOfPointsPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartTransactionId");
                    final int _cursorIndexOfPointsPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartDerived");
                    final int _cursorIndexOfSportPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartEditDate");
                    final int _cursorIndexOfSportPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartTransactionId");
                    final int _cursorIndexOfSportPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartDerived");
                    final int _cursorIndexOfStatsPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartEditDate");
                    final int _cursorIndexOfStatsPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartTransactionId");
                    final int _cursorIndexOfStatsPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartDerived");
                    final int _cursorIndexOfAssetTrackingPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartEditDate");
                    final int _cursorIndexOfAssetTrackingPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartTransactionId");
                    final int _cursorIndexOfAssetTrackingPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartDerived");
                    // The list is presized to the row count, so an empty table yields an empty
                    // list.
                    final List<LineEntity> _result = new ArrayList<LineEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LineEntity _item;
                        final UUID _tmpUuid;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.stringToUuid(_tmp);
                        final Date _tmpCreationDate;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfCreationDate);
                        }
                        _tmpCreationDate = DateConverter.toDate(_tmp_1);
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
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfCoordinateSystem)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfCoordinateSystem);
                        }
                        _tmpCoordinateSystem = CoordinateSystemMapper.fromId(_tmp_2);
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
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfLineType)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfLineType);
                        }
                        _tmpLineType = (LineType) RoomCollectionDao.accessLineTypeConverter(RoomCollectionDao.this).fromDatabaseValue(_tmp_3);
                        final UnitId _tmpUnitId;
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfUnitId)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfUnitId);
                        }
                        _tmpUnitId = UnitIdConverter.toUnitId(_tmp_4);
                        // sport and subSport are read with no null check, as primitive ints.
                        final int _tmpSport;
                        _tmpSport = _cursor.getInt(_cursorIndexOfSport);
                        final int _tmpSubSport;
                        _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
                        final Date _tmpStartDate;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfStartDate)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfStartDate);
                        }
                        _tmpStartDate = DateConverter.toDate(_tmp_5);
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
                        // Six PartHistory groups follow, each built from an edit date, a
                        // transaction id and a derived flag.
                        final PartHistory _tmpSummaryPart;
                        final Date _tmpEditDate;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfSummaryPartEditDate)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfSummaryPartEditDate);
                        }
                        _tmpEditDate = DateConverter.toDate(_tmp_6);
                        final int _tmpTransactionId;
                        _tmpTransactionId = _cursor.getInt(_cursorIndexOfSummaryPartTransactionId);
                        final boolean _tmpDerived;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfSummaryPartDerived);
                        // Any non-zero stored value counts as true.
                        _tmpDerived = _tmp_7 != 0;
                        _tmpSummaryPart = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
                        final PartHistory _tmpDisplayPart;
                        final Date _tmpEditDate_1;
                        final Long _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfDisplayPartEditDate)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getLong(_cursorIndexOfDisplayPartEditDate);
                        }
                        _tmpEditDate_1 = DateConverter.toDate(_tmp_8);
                        final int _tmpTransactionId_1;
                        _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfDisplayPartTransactionId);
                        final boolean _tmpDerived_1;
                        final int _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfDisplayPartDerived);
                        _tmpDerived_1 = _tmp_9 != 0;
                        _tmpDisplayPart = new PartHistory(_tmpEditDate_1, _tmpTransactionId_1, _tmpDerived_1);
                        final PartHistory _tmpPointsPart;
                        final Date _tmpEditDate_2;
                        final Long _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfPointsPartEditDate)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getLong(_cursorIndexOfPointsPartEditDate);
                        }
                        _tmpEditDate_2 = DateConverter.toDate(_tmp_10);
                        final int _tmpTransactionId_2;
                        _tmpTransactionId_2 = _cursor.getInt(_cursorIndexOfPointsPartTransactionId);
                        final boolean _tmpDerived_2;
                        final int _tmp_11;
                        _tmp_11 = _cursor.getInt(_cursorIndexOfPointsPartDerived);
                        _tmpDerived_2 = _tmp_11 != 0;
                        _tmpPointsPart = new PartHistory(_tmpEditDate_2, _tmpTransactionId_2, _tmpDerived_2);
                        final PartHistory _tmpSportPart;
                        final Date _tmpEditDate_3;
                        final Long _tmp_12;
                        if (_cursor.isNull(_cursorIndexOfSportPartEditDate)) {
                            _tmp_12 = null;
                        } else {
                            _tmp_12 = _cursor.getLong(_cursorIndexOfSportPartEditDate);
                        }
                        _tmpEditDate_3 = DateConverter.toDate(_tmp_12);
                        final int _tmpTransactionId_3;
                        _tmpTransactionId_3 = _cursor.getInt(_cursorIndexOfSportPartTransactionId);
                        final boolean _tmpDerived_3;
                        final int _tmp_13;
                        _tmp_13 = _cursor.getInt(_cursorIndexOfSportPartDerived);
                        _tmpDerived_3 = _tmp_13 != 0;
                        _tmpSportPart = new PartHistory(_tmpEditDate_3, _tmpTransactionId_3, _tmpDerived_3);
                        final PartHistory _tmpStatsPart;
                        final Date _tmpEditDate_4;
                        final Long _tmp_14;
                        if (_cursor.isNull(_cursorIndexOfStatsPartEditDate)) {
                            _tmp_14 = null;
                        } else {
                            _tmp_14 = _cursor.getLong(_cursorIndexOfStatsPartEditDate);
                        }
                        _tmpEditDate_4 = DateConverter.toDate(_tmp_14);
                        final int _tmpTransactionId_4;
                        _tmpTransactionId_4 = _cursor.getInt(_cursorIndexOfStatsPartTransactionId);
                        final boolean _tmpDerived_4;
                        final int _tmp_15;
                        _tmp_15 = _cursor.getInt(_cursorIndexOfStatsPartDerived);
                        _tmpDerived_4 = _tmp_15 != 0;
                        _tmpStatsPart = new PartHistory(_tmpEditDate_4, _tmpTransactionId_4, _tmpDerived_4);
                        final PartHistory _tmpAssetTrackingPart;
                        final Date _tmpEditDate_5;
                        final Long _tmp_16;
                        if (_cursor.isNull(_cursorIndexOfAssetTrackingPartEditDate)) {
                            _tmp_16 = null;
                        } else {
                            _tmp_16 = _cursor.getLong(_cursorIndexOfAssetTrackingPartEditDate);
                        }
                        _tmpEditDate_5 = DateConverter.toDate(_tmp_16);
                        final int _tmpTransactionId_5;
                        _tmpTransactionId_5 = _cursor.getInt(_cursorIndexOfAssetTrackingPartTransactionId);
                        final boolean _tmpDerived_5;
                        final int _tmp_17;
                        _tmp_17 = _cursor.getInt(_cursorIndexOfAssetTrackingPartDerived);
                        _tmpDerived_5 = _tmp_17 != 0;
                        _tmpAssetTrackingPart = new PartHistory(_tmpEditDate_5, _tmpTransactionId_5, _tmpDerived_5);
                        // Arguments are positional and must follow the LineEntity constructor
                        // order, not the column order read above.
                        _item = new LineEntity(_tmpUuid, _tmpCreationDate, _tmpSummaryPart,
                                _tmpDisplayPart, _tmpLatitude, _tmpLongitude, _tmpCoordinateSystem,
                                _tmpName, _tmpPointsPart, _tmpColorIndex, _tmpLineType, _tmpUnitId,
                                _tmpSportPart, _tmpSport, _tmpSubSport, _tmpStatsPart, _tmpStartDate,
                                _tmpAssetTrackingType, _tmpAssetType, _tmpAssetTrackingPart);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the statement released on every exit, including
                    // exceptions thrown while decoding.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Runs synchronously on the calling thread. It returns the tags of one collection whose object
     * type is among objectTypes. Tags flagged as removed from the collection are included, with
     * the flag carried in TagInfo.
     */
    @Override
    public List<TagEntity> getTagsByCollectionAndTypes(UUID collection, CollectionObjectReference.Type[] objectTypes) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM tag where collection = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" and objectType in (");
        // An empty array appends no placeholders, so "objectType in ()" matches nothing and an
        // empty list is returned. Two types give "in (?,?)" and an argument count of 3.
        final int _inputSize = objectTypes.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(collection);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        // The collection is bound at index 1 because its placeholder precedes the IN list. Object
        // types fill indices 2 through 1 + length, in array order.
        _argIndex = 2;
        for (CollectionObjectReference.Type _item : objectTypes) {
            final Integer _tmp_1 = (Integer) collectionObjectReferenceTypeConverter.toDatabaseValue(_item);
            // A type the converter maps to null is bound as NULL. NULL never matches inside IN, so
            // that entry selects no tags.
            if (_tmp_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _tmp_1.intValue());
            }
            _argIndex++;
        }
        // Room throws here if this blocking call is made from inside a suspending transaction. The
        // query would run on this thread outside that transaction.
        database.assertNotSuspendingTransaction();
        // This blocks the calling thread until all rows are read.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Tag columns are resolved by name, and the part history columns use the plain "part"
            // prefix.
            final int _cursorIndexOfCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "collection");
            final int _cursorIndexOfTaggedItem = CursorUtil.getColumnIndexOrThrow(_cursor, "taggedItem");
            final int _cursorIndexOfIsRemovedFromCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemovedFromCollection");
            final int _cursorIndexOfObjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "objectType");
            final int _cursorIndexOfPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "partEditDate");
            final int _cursorIndexOfPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "partTransactionId");
            final int _cursorIndexOfPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "partDerived");
            // The list is presized to the row count. No match, including an empty objectTypes
            // array, gives an empty list.
            final List<TagEntity> _result = new ArrayList<TagEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TagEntity _item;
                final UUID _tmpCollection;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfCollection)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfCollection);
                }
                // collection and taggedItem are both stored as UUID text, and a NULL column hands
                // null to the converter.
                _tmpCollection = UuidConverter.stringToUuid(_tmp_2);
                final UUID _tmpTaggedItem;
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfTaggedItem)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfTaggedItem);
                }
                _tmpTaggedItem = UuidConverter.stringToUuid(_tmp_3);
                final boolean _tmpIsRemovedFromCollection;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsRemovedFromCollection);
                // Any non-zero value means the tag is removed from the collection. The query does
                // not filter on this flag, so both values can occur.
                _tmpIsRemovedFromCollection = _tmp_4 != 0;
                final CollectionObjectReference.Type _tmpObjectType;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfObjectType)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfObjectType);
                }
                // Decoded with the same converter instance that encoded the objectTypes arguments,
                // so stored integers map back to the same types.
                _tmpObjectType = (CollectionObjectReference.Type) collectionObjectReferenceTypeConverter.fromDatabaseValue(_tmp_5);
                final PartHistory _tmpPart;
                final Date _tmpEditDate;
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfPartEditDate)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getLong(_cursorIndexOfPartEditDate);
                }
                _tmpEditDate = DateConverter.toDate(_tmp_6);
                final int _tmpTransactionId;
                _tmpTransactionId = _cursor.getInt(_cursorIndexOfPartTransactionId);
                final boolean _tmpDerived;
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfPartDerived);
                _tmpDerived = _tmp_7 != 0;
                _tmpPart = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
                // TagInfo groups the part history, the removal flag and the object type. The
                // entity itself holds only the two identifiers plus this info.
                final TagInfo _tmpInfo = new TagInfo(_tmpPart, _tmpIsRemovedFromCollection, _tmpObjectType);
                _item = new TagEntity(_tmpCollection, _tmpTaggedItem, _tmpInfo);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released whether the loop finishes or throws,
            // because this method owns both.
            _cursor.close();
            _statement.release();
        }
    }
}
