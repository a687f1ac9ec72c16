package com.garmin.explore.library.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UnitIdConverter;
import com.garmin.explore.database.common.UuidConverter;
import com.garmin.explore.library.datastore.DbCoordinateSystem;
import com.garmin.explore.library.datastore.LineType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import sf.j_2;

import app.device.UnitId;

import app.library.entity.CoordinateSystemMapper;
import app.library.entity.CollectionEntity;
import app.library.entity.CollectionOverviewWithEditDate;
import app.library.entity.CollectionWithTags;
import app.library.entity.LineEntity;
import app.library.entity.PartHistory;

/**
 * Room data-access object for collections, lines and tags. UUIDs are stored as strings through
 * UuidConverter, and every query binds them the same way, so UUID parameters and uuid columns must
 * go through the same converter.
 */
public final class RoomCollectionDao implements CollectionDaoImpl.CollectionRoomDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter collectionInsertAdapter;
    public final EntityInsertionAdapter lineInsertionAdapter;
    public final EntityInsertionAdapter insertionAdapter;

    @Override
    public Flow getCollectionSummaryFlow(UUID excludedUuid) {
        // editDate is the later of the collection's own metadataEditDate and the newest
        // partEditDate of any tag in it. IFNULL turns the LEFT JOIN's "no tags" into 0, so
        // metadataEditDate 1000 with a newest tag at 1500 gives 1500, and with no tags gives 1000.
        // A NULL metadataEditDate makes the multi-argument MAX yield NULL, which column 2 reads as
        // a null Date. Each count joins tag to point or line, so a tag whose item is absent from
        // that table is not counted, and tags flagged isRemovedFromCollection are skipped. The
        // objectType code in each subquery must stay paired with its alias.
        final String _sql = "SELECT collection.name as name, collection.uuid as uuid, MAX(collection.metadataEditDate, IFNULL(tagMaxEditDate, 0)) as editDate,\n"
                + "            (SELECT COUNT(tag.taggedItem) FROM tag join point on tag.taggedItem = point.uuid WHERE tag.collection = collection.uuid AND tag.objectType = 0 AND tag.isRemovedFromCollection = 0) as numWaypoints,\n"
                + "            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = collection.uuid AND tag.objectType = 1 AND tag.isRemovedFromCollection = 0) as numTracks,\n"
                + "            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = collection.uuid AND (tag.objectType = 2) AND tag.isRemovedFromCollection = 0) as numRoutes,\n"
                + "            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = collection.uuid AND (tag.objectType = 6) AND tag.isRemovedFromCollection = 0) as numCourses,\n"
                + "            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = collection.uuid AND tag.objectType = 3 AND tag.isRemovedFromCollection = 0) as numActivities\n"
                + "            FROM collection LEFT JOIN (SELECT collection, max(partEditDate) as tagMaxEditDate from tag group by collection) ON collection.uuid = collection \n"
                + "            WHERE collection.uuid != ?";
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, 1);

        // Bind indexes start at 1, matching the single ? in the query.
        final int i = 1;
        final String uuidString = UuidConverter.uuidToString(excludedUuid);
        // A null excludedUuid binds NULL, and "uuid != NULL" is never true in SQL, so the flow
        // then emits empty lists rather than every collection.
        if (uuidString == null) {
            query.bindNull(i);
        } else {
            query.bindString(i, uuidString);
        }
        // The flow re-runs the query whenever any of these tables changes. A table added to the
        // SQL above has to be listed here too, or edits to it will not refresh subscribers.
        return CoroutinesRoom.createFlow(database, false, new String[]{"tag", "point", "line", "collection" },
                new Callable<List<CollectionOverviewWithEditDate>>() {
                    // The same query object is re-executed on every emission of the flow. It is
                    // returned to the pool only when this callable is collected, not after each
                    // call.
                    @Override
                    public void finalize() {
                        query.release();
                    }

                    @Override
                    public List<CollectionOverviewWithEditDate> call() throws Exception {
                        // Columns are read by position, 0 to 7, in SELECT order. Reordering or
                        // inserting a SELECT column shifts every index below.
                        final var cursor = DBUtil.query(RoomCollectionDao.getDatabase(RoomCollectionDao.this), query,
                                false, null);
                        try {
                            // Sized to the row count up front, since every row becomes exactly one
                            // item.
                            final List<CollectionOverviewWithEditDate> items =
                                    new ArrayList<>(cursor.getCount());
                            while (cursor.moveToNext()) {
                                final String nameTmp;
                                if (cursor.isNull(0)) {
                                    nameTmp = null;
                                } else {
                                    nameTmp = cursor.getString(0);
                                }

                                final UUID uuidTmp = UuidConverter.stringToUuid(
                                        cursor.isNull(1) ? null : cursor.getString(1));

                                final Date editDateTmp = DateConverter.toDate(
                                        cursor.isNull(2) ? null : cursor.getLong(2));

                                // COUNT never yields NULL, so these five columns are read without
                                // a null check.
                                final var numWaypointsTmp = cursor.getInt(3);
                                final var numTracksTmp = cursor.getInt(4);
                                final var numRoutesTmp = cursor.getInt(5);
                                final var numCoursesTmp = cursor.getInt(6);
                                final var numActivitiesTmp = cursor.getInt(7);

                                items.add(new CollectionOverviewWithEditDate(nameTmp, uuidTmp,
                                        editDateTmp, numWaypointsTmp, numTracksTmp, numRoutesTmp,
                                        numCoursesTmp, numActivitiesTmp));
                            }
                            return items;
                        } finally {
                            cursor.close();
                        }
                    }
                });
    }

    @Override
    public j_2 getLinesByUuids(List uuids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM line WHERE uuid in (");
        final int _inputSize = uuids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final RoomSQLiteQuery query =
                RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        for (final UUID uuid : (List<UUID>) uuids) {
            final String uuid1 = UuidConverter.uuidToString(uuid);
            if (uuid1 == null) {
                query.bindNull(_argIndex);
            } else {
                query.bindString(_argIndex, uuid1);
            }
            _argIndex++;
        }
        return androidx.room.z_2.a(database, false,
                new String[]{"line"},
                new Callable<List<LineEntity>>() {
                    @Override
                    public void finalize() {
                        query.release();
                    }

                    @Override
                    public List<LineEntity> call() throws Exception {
                        Cursor cursor = DBUtil.query(RoomCollectionDao.getDatabase(RoomCollectionDao.this), query,
                                false, null);
                        try {
                            int uuidColumn= CursorUtil.d(cursor, "uuid");
                            int creationDateColumn = CursorUtil.d(cursor, "creationDate");
                            int latitudeIndex = CursorUtil.d(cursor, "latitude");
                            int longitudeIndex = CursorUtil.d(cursor, "longitude");
                            int coordinateSystemIndex = CursorUtil.d(cursor, "coordinateSystem");
                            int nameIndex = CursorUtil.d(cursor, "name");
                            int colorIndexIndex = CursorUtil.d(cursor, "colorIndex");
                            int lineTypeIndex = CursorUtil.d(cursor, "lineType");
                            int unitsIdIndex = CursorUtil.d(cursor, "unitId");
                            int sportIndex = CursorUtil.d(cursor, "sport");
                            int subSportIndex = CursorUtil.d(cursor, "subSport");
                            int startDateIndex = CursorUtil.d(cursor, "startDate");
                            int assetTrackingTypeIndex = CursorUtil.d(cursor, "assetTrackingType");
                            int assetTypeIndex = CursorUtil.d(cursor, "assetType");
                            int summaryPartEditDateIndex = CursorUtil.d(cursor, "summaryPartEditDate");
                            int summaryPartTransactionIdIndex = CursorUtil.d(cursor, "summaryPartTransactionId");
                            int summaryPartDerivedIndex = CursorUtil.d(cursor, "summaryPartDerived");
                            int displayPartEditDateIndex = CursorUtil.d(cursor, "displayPartEditDate");
                            int displayPartTransactionIdIndex = CursorUtil.d(cursor, "displayPartTransactionId");
                            int displayPartDerivedIndex = CursorUtil.d(cursor, "displayPartDerived");

                            int pointsPartEditDateIndex = CursorUtil.d(cursor, "pointsPartEditDate");
                            int pointsPartTransactionIdIndex = CursorUtil.d(cursor, "pointsPartTransactionId");
                            int pointsPartDerivedIndex = CursorUtil.d(cursor, "pointsPartDerived");
                            int sportPartEditDateIndex = CursorUtil.d(cursor, "sportPartEditDate");
                            int sportPartTransactionIdIndex = CursorUtil.d(cursor, "sportPartTransactionId");
                            int sportPartDerivedIndex = CursorUtil.d(cursor, "sportPartDerived");
                            int statsPartEditDateIndex = CursorUtil.d(cursor, "statsPartEditDate");
                            int statsPartTransactionIdIndex = CursorUtil.d(cursor, "statsPartTransactionId");
                            int statsPartDerivedIndex = CursorUtil.d(cursor, "statsPartDerived");
                            int assetTrackingPartEditDateIndex = CursorUtil.d(cursor, "assetTrackingPartEditDate");
                            int assetTrackingPartTransactionIdIndex = CursorUtil.d(cursor, "assetTrackingPartTransactionId");
                            int assetTrackingPartDerivedIndex = CursorUtil.d(cursor, "assetTrackingPartDerived");
                            final List<LineEntity> _result = new ArrayList<LineEntity>(cursor.getCount());
                            while(cursor.moveToNext()) {
                                final UUID _tmpUuid;
                                final String _tmp;
                                // Nullable columns are checked with isNull so that an SQL NULL
                                // stays null in the boxed values instead of becoming 0.
                                if (cursor.isNull(uuidColumn)) {
                                    _tmp = null;
                                } else {
                                    _tmp = cursor.getString(uuidColumn);
                                }
                                _tmpUuid = UuidConverter.stringToUuid(_tmp);
                                final Date _tmpCreationDate;
                                final Long _tmp_1;
                                if (cursor.isNull(creationDateColumn)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = cursor.getLong(creationDateColumn);
                                }
                                _tmpCreationDate = com.garmin.explore.database.common.DateConverter.toDate(_tmp_1);
                                final Double _tmpLatitude;
                                if (cursor.isNull(latitudeIndex)) {
                                    _tmpLatitude = null;
                                } else {
                                    _tmpLatitude = cursor.getDouble(latitudeIndex);
                                }
                                final Double _tmpLongitude;
                                if (cursor.isNull(longitudeIndex)) {
                                    _tmpLongitude = null;
                                } else {
                                    _tmpLongitude = cursor.getDouble(longitudeIndex);
                                }
                                final DbCoordinateSystem _tmpCoordinateSystem;
                                final Integer _tmp_2;
                                if (cursor.isNull(coordinateSystemIndex)) {
                                    _tmp_2 = null;
                                } else {
                                    _tmp_2 = cursor.getInt(coordinateSystemIndex);
                                }
                                _tmpCoordinateSystem = CoordinateSystemMapper.fromId(_tmp_2);
                                final String _tmpName;
                                if (cursor.isNull(nameIndex)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = cursor.getString(nameIndex);
                                }
                                final Integer _tmpColorIndex;
                                if (cursor.isNull(colorIndexIndex)) {
                                    _tmpColorIndex = null;
                                } else {
                                    _tmpColorIndex = cursor.getInt(colorIndexIndex);
                                }
                                final LineType _tmpLineType;
                                final Integer _tmp_3;
                                if (cursor.isNull(lineTypeIndex)) {
                                    _tmp_3 = null;
                                } else {
                                    _tmp_3 = cursor.getInt(lineTypeIndex);
                                }
                                _tmpLineType = (LineType) RoomCollectionDao.getLineTypeConverter(RoomCollectionDao.this)
                                        .fromDbValue(_tmp_3);
                                final UnitId _tmpUnitsId;
                                final Long _tmp_4;
                                if (cursor.isNull(unitsIdIndex)) {
                                    _tmp_4 = null;
                                } else {
                                    _tmp_4 = cursor.getLong(unitsIdIndex);
                                }
                                _tmpUnitsId = UnitIdConverter.toUnitId(_tmp_4);
                                final int _tmpSport;
                                // sport and subSport, like every transaction id and derived flag
                                // below, are read without an isNull check, so they are treated as
                                // non-null integer columns.
                                _tmpSport = cursor.getInt(sportIndex);
                                final int _tmpSubSport;
                                _tmpSubSport = cursor.getInt(subSportIndex);
                                final Date _tmpStartDate;
                                final Long _tmp_5;
                                if (cursor.isNull(startDateIndex)) {
                                    _tmp_5 = null;
                                } else {
                                    _tmp_5 = cursor.getLong(startDateIndex);
                                }
                                _tmpStartDate = com.garmin.explore.database.common.DateConverter.toDate(_tmp_5);
                                final Integer _tmpAssetTrackingType;
                                if (cursor.isNull(assetTrackingTypeIndex)) {
                                    _tmpAssetTrackingType = null;
                                } else {
                                    _tmpAssetTrackingType = cursor.getInt(assetTrackingTypeIndex);
                                }
                                final Integer _tmpAssetType;
                                if (cursor.isNull(assetTypeIndex)) {
                                    _tmpAssetType = null;
                                } else {
                                    _tmpAssetType = cursor.getInt(assetTypeIndex);
                                }
                                final PartHistory _tmpSummaryPart;
                                final Date _tmpEditDate;
                                final Long _tmp_6;
                                if (cursor.isNull(summaryPartEditDateIndex)) {
                                    _tmp_6 = null;
                                } else {
                                    _tmp_6 = cursor.getLong(summaryPartEditDateIndex);
                                }
                                _tmpEditDate = com.garmin.explore.database.common.DateConverter.toDate(_tmp_6);
                                final var _tmpTransactionId = cursor.getInt(summaryPartTransactionIdIndex);
                                final boolean _tmpIsDerived;
                                final int _tmp_7;
                                _tmp_7 = cursor.getInt(summaryPartDerivedIndex);
                                // The derived flag is stored as an integer; any nonzero value
                                // reads as true.
                                _tmpIsDerived = _tmp_7 != 0;
                                // Each part is rebuilt from three columns sharing a prefix:
                                // editDate, transactionId and derived. The same pattern repeats
                                // for the display, points, sport, stats and assetTracking parts.
                                _tmpSummaryPart = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpIsDerived);
                                final PartHistory _tmpDisplayPart;
                                final Date _tmpEditDate_1;
                                final Long _tmp_8;
                                if (cursor.isNull(displayPartEditDateIndex)) {
                                    _tmp_8 = null;
                                } else {
                                    _tmp_8 = cursor.getLong(displayPartEditDateIndex);
                                }
                                _tmpEditDate_1 = com.garmin.explore.database.common.DateConverter.toDate(_tmp_8);
                                final var _tmpTransactionId_1 = cursor.getInt(displayPartTransactionIdIndex);
                                final boolean _tmpIsDerived_1;
                                final int _tmp_9;
                                _tmp_9 = cursor.getInt(displayPartDerivedIndex);
                                _tmpIsDerived_1 = _tmp_9 != 0;
                                _tmpDisplayPart = new PartHistory(_tmpEditDate_1, _tmpTransactionId_1, _tmpIsDerived_1);
                                final PartHistory _tmpPointsPart;
                                final Date _tmpEditDate_2;
                                final Long _tmp_10;
                                if (cursor.isNull(pointsPartEditDateIndex)) {
                                    _tmp_10 = null;
                                } else {
                                    _tmp_10 = cursor.getLong(pointsPartEditDateIndex);
                                }
                                _tmpEditDate_2 = com.garmin.explore.database.common.DateConverter.toDate(_tmp_10);
                                final var _tmpTransactionId_2 = cursor.getInt(pointsPartTransactionIdIndex);
                                final boolean _tmpIsDerived_2;
                                final int _tmp_11;
                                _tmp_11 = cursor.getInt(pointsPartDerivedIndex);
                                _tmpIsDerived_2 = _tmp_11 != 0;
                                _tmpPointsPart = new PartHistory(_tmpEditDate_2, _tmpTransactionId_2, _tmpIsDerived_2);
                                final PartHistory _tmpSportPart;
                                final Date _tmpEditDate_3;
                                final Long _tmp_12;
                                if (cursor.isNull(sportPartEditDateIndex)) {
                                    _tmp_12 = null;
                                } else {
                                    _tmp_12 = cursor.getLong(sportPartEditDateIndex);
                                }
                                _tmpEditDate_3 = com.garmin.explore.database.common.DateConverter.toDate(_tmp_12);
                                final var _tmpTransactionId_3 = cursor.getInt(sportPartTransactionIdIndex);
                                final boolean _tmpIsDerived_3;
                                final int _tmp_13;
                                _tmp_13 = cursor.getInt(sportPartDerivedIndex);
                                _tmpIsDerived_3 = _tmp_13 != 0;
                                _tmpSportPart = new PartHistory(_tmpEditDate_3, _tmpTransactionId_3, _tmpIsDerived_3);
                                final PartHistory _tmpStatsPart;
                                final Date _tmpEditDate_4;
                                final Long _tmp_14;
                                if (cursor.isNull(statsPartEditDateIndex)) {
                                    _tmp_14 = null;
                                } else {
                                    _tmp_14 = cursor.getLong(statsPartEditDateIndex);
                                }
                                _tmpEditDate_4 = com.garmin.explore.database.common.DateConverter.toDate(_tmp_14);
                                final var _tmpTransactionId_4 = cursor.getInt(statsPartTransactionIdIndex);
                                final boolean _tmpIsDerived_4;
                                final int _tmp_15;
                                _tmp_15 = cursor.getInt(statsPartDerivedIndex);
                                _tmpIsDerived_4 = _tmp_15 != 0;
                                _tmpStatsPart = new PartHistory(_tmpEditDate_4, _tmpTransactionId_4, _tmpIsDerived_4);
                                final PartHistory _tmpAssetTrackingPart;
                                final Date _tmpEditDate_5;
                                final Long _tmp_16;
                                if (cursor.isNull(assetTrackingPartEditDateIndex)) {
                                    _tmp_16 = null;
                                } else {
                                    _tmp_16 = cursor.getLong(assetTrackingPartEditDateIndex);
                                }
                                _tmpEditDate_5 = com.garmin.explore.database.common.DateConverter.toDate(_tmp_16);
                                final var _tmpTransactionId_5 = cursor.getInt(assetTrackingPartTransactionIdIndex);
                                final boolean _tmpIsDerived_5;
                                final int _tmp_17;
                                _tmp_17 = cursor.getInt(assetTrackingPartDerivedIndex);
                                _tmpIsDerived_5 = _tmp_17 != 0;
                                _tmpAssetTrackingPart = new PartHistory(_tmpEditDate_5, _tmpTransactionId_5, _tmpIsDerived_5);
                                // The constructor's argument order differs from the column lookup
                                // order above. Match arguments to LineEntity's parameters, not to
                                // the column list.
                                _result.add(new LineEntity(_tmpUuid, _tmpCreationDate, _tmpSummaryPart, _tmpDisplayPart, _tmpLatitude, _tmpLongitude, _tmpCoordinateSystem, _tmpName, _tmpPointsPart, _tmpColorIndex, _tmpLineType, _tmpUnitsId, _tmpSportPart, _tmpSport, _tmpSubSport, _tmpStatsPart, _tmpStartDate, _tmpAssetTrackingType, _tmpAssetType, _tmpAssetTrackingPart));
                            }
                            return _result;
                        } finally {
                            cursor.close();
                        }
                    }
                });
    }

    @Override
    public Flow getCollectionSummaryPage(UUID excludedUuid, int limit) {
        // Same projection as getCollectionSummaryFlow, with the newest editDate first and at most
        // limit rows. Collections with equal editDate come back in no fixed order. A limit of 0
        // returns nothing, and SQLite treats a negative LIMIT as no upper bound.
        final String _sql = "SELECT collection.name as name, collection.uuid as uuid, MAX(collection.metadataEditDate, IFNULL(tagMaxEditDate, 0)) as editDate,\n"
                + "            (SELECT COUNT(tag.taggedItem) FROM tag join point on tag.taggedItem = point.uuid WHERE tag.collection = collection.uuid AND tag.objectType = 0 AND tag.isRemovedFromCollection = 0) as numWaypoints,\n"
                + "            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = collection.uuid AND tag.objectType = 1 AND tag.isRemovedFromCollection = 0) as numTracks,\n"
                + "            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = collection.uuid AND (tag.objectType = 2) AND tag.isRemovedFromCollection = 0) as numRoutes,\n"
                + "            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = collection.uuid AND (tag.objectType = 6) AND tag.isRemovedFromCollection = 0) as numCourses,\n"
                + "            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = collection.uuid AND tag.objectType = 3 AND tag.isRemovedFromCollection = 0) as numActivities\n"
                + "            FROM collection LEFT JOIN (SELECT collection, max(partEditDate) as tagMaxEditDate from tag group by collection) ON collection.uuid = collection \n"
                + "            WHERE collection.uuid != ?\n"
                + "            ORDER BY editDate DESC\n"
                + "            LIMIT ?";
        final RoomSQLiteQuery query =
                RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        final String _tmpUuid = UuidConverter.uuidToString(excludedUuid);
        // As in getCollectionSummaryFlow, a null excludedUuid binds NULL, and the != test then
        // filters out every row.
        if (_tmpUuid == null) {
            query.bindNull(_argIndex);
        } else {
            query.bindString(_argIndex, _tmpUuid);
        }
        // Placeholders are numbered from 1 in the order they appear: the excluded uuid first, then
        // the limit.
        _argIndex = 2;
        query.bindLong(_argIndex, limit);
        return CoroutinesRoom.createFlow(database, false, new String[]{"tag", "point", "line", "collection"},
                new Callable<List<CollectionOverviewWithEditDate>>() {
                    @Override
                    public void finalize() {
                        query.release();
                    }

                    @Override
                    public List<CollectionOverviewWithEditDate> call() throws Exception {
                        final Cursor _cursor = DBUtil.query(RoomCollectionDao.getDatabase(RoomCollectionDao.this),
                                query, false, null);
                        try {
                            final List<CollectionOverviewWithEditDate> _result = new ArrayList<CollectionOverviewWithEditDate>(_cursor.getCount());
                            while(_cursor.moveToNext()) {
                                final String _tmpName;
                                if (_cursor.isNull(0)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(0);
                                }
                                final UUID _tmpUuid;
                                final String _tmp_1;
                                if (_cursor.isNull(1)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getString(1);
                                }
                                _tmpUuid = UuidConverter.stringToUuid(_tmp_1);
                                final Date _tmpEditDate;
                                final Long _tmp_2;
                                if (_cursor.isNull(2)) {
                                    _tmp_2 = null;
                                } else {
                                    _tmp_2 = _cursor.getLong(2);
                                }
                                _tmpEditDate = com.garmin.explore.database.common.DateConverter.toDate(_tmp_2);
                                final int _tmpNumWaypoints;
                                _tmpNumWaypoints = _cursor.getInt(3);
                                final int _tmpNumTracks;
                                _tmpNumTracks = _cursor.getInt(4);
                                final int _tmpNumRoutes;
                                _tmpNumRoutes = _cursor.getInt(5);
                                final int _tmpNumCourses;
                                _tmpNumCourses = _cursor.getInt(6);
                                final int _tmpNumActivities;
                                _tmpNumActivities = _cursor.getInt(7);
                                _result.add(new CollectionOverviewWithEditDate(_tmpName, _tmpUuid, _tmpEditDate, _tmpNumWaypoints, _tmpNumTracks, _tmpNumRoutes, _tmpNumCourses, _tmpNumActivities));
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                        }
                    }
                });
    }

    @Override
    public Object replaceLinesInTransaction(List lines, long syncTimeStamp, Continuation $completion) {
        // replaceLinesBody runs inside Room's suspending transaction, so everything it writes
        // commits together, or is rolled back if it throws. syncTimeStamp is passed through
        // unchanged.
        return RoomDatabaseKt.withTransaction(database,
                continuation -> RoomCollectionDao.replaceLinesBody(this, lines, syncTimeStamp,
                        (Continuation) continuation),
                $completion);
    }

    @Override
    public List getCollectionsWithLines(List collectionUuids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM collection WHERE uuid IN (");
        final int _inputSize = collectionUuids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final RoomSQLiteQuery query =
                RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        for (final UUID uuid : (List<UUID>) collectionUuids) {
            final var _tmpUuid = UuidConverter.uuidToString(uuid);
            if (_tmpUuid == null) {
                query.bindNull(_argIndex);
            } else {
                query.bindString(_argIndex, _tmpUuid);
            }
            _argIndex++;
        }
        // This is a blocking call, so it must not run inside a coroutine transaction started with
        // withTransaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(database, query, true, null);
            try {
                final int _cursorIndexOfUuid = CursorUtil.d(_cursor, "uuid");
                final int _cursorIndexOfName = CursorUtil.d(_cursor, "name");
                final int _cursorIndexOfMetadataEditDate = CursorUtil.d(_cursor, "metadataEditDate");
                final int _cursorIndexOfMetadataTransactionId = CursorUtil.d(_cursor, "metadataTransactionId");
                final int _cursorIndexOfMetadataDerived = CursorUtil.d(_cursor, "metadataDerived");
                // Collect every collection key first so the related tags are fetched in one pass.
                final HashMap<String, ArrayList> tmpMap = new HashMap<String, ArrayList>();
                while (_cursor.moveToNext()) {
                    String _tmpKey;
                    if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpKey = null;
                    } else {
                        _tmpKey = _cursor.getString(_cursorIndexOfUuid);
                    }

                    // Rows with a NULL uuid get no map entry. They are given an empty tag list in
                    // the second pass.
                    if (_tmpKey != null) {
                        if (!tmpMap.containsKey(_tmpKey)) {
                            tmpMap.put(_tmpKey, new ArrayList());
                        }
                    }
                }
                // Rewinds to before the first row, so the second loop sees every row again.
                _cursor.moveToPosition(-1);
                // Tags are fetched once for all gathered keys before any result is built. The
                // second pass hands each collection the list stored under its uuid in tmpMap.
                fetchTagRelationship(tmpMap);
                final List<CollectionWithTags> _result = new ArrayList<CollectionWithTags>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final CollectionEntity _tmpCollection;
                    final UUID _tmpUuid_1;
                    final String _tmp;
                    if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getString(_cursorIndexOfUuid);
                    }
                    _tmpUuid_1 = UuidConverter.stringToUuid(_tmp);
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    final PartHistory _tmpMetadataPart;
                    final Date _tmpEditDate;
                    final Long _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfMetadataEditDate)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getLong(_cursorIndexOfMetadataEditDate);
                    }
                    _tmpEditDate = com.garmin.explore.database.common.DateConverter.toDate(_tmp_1);
                    final int _tmpTransactionId;
                    _tmpTransactionId = _cursor.getInt(_cursorIndexOfMetadataTransactionId);
                    final boolean _tmpIsDerived;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfMetadataDerived);
                    _tmpIsDerived = _tmp_2 != 0;
                    _tmpMetadataPart = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpIsDerived);
                    _tmpCollection = new CollectionEntity(_tmpUuid_1, _tmpName, _tmpMetadataPart);
                    final ArrayList _tmpTagsCollection;
                    String _tmpKey_1;
                    if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpKey_1 = null;
                    } else {
                        _tmpKey_1 = _cursor.getString(_cursorIndexOfUuid);
                    }
                    if (_tmpKey_1 != null) {
                        _tmpTagsCollection = tmpMap.get(_tmpKey_1);
                    } else {
                        _tmpTagsCollection = new ArrayList();
                    }
                    final CollectionWithTags _item =
                            new CollectionWithTags(_tmpCollection);
                    _item.setTags(_tmpTagsCollection);
                    _result.add(_item);
                }
                // Marked successful before returning so that endTransaction commits. An exception
                // thrown while building rows skips this, and the transaction is rolled back.
                database.setTransactionSuccessful();
                return _result;
            } finally {
                // Unlike the flow queries, this query is used once, so it is released here
                // together with the cursor, before the transaction ends.
                _cursor.close();
                query.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertCollections2(List collections) {
        // Blocking call; it must not run inside a suspending withTransaction block.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            collectionInsertAdapter.insert(collections);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
