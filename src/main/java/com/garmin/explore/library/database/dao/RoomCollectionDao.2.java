package com.garmin.explore.library.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import b3.k_2;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UnitIdConverter;
import com.garmin.explore.database.common.UuidConverter;
import com.garmin.explore.library.database.CollectionObjectReferenceTypeConverter;
import com.garmin.explore.library.database.LineTypeConverter;
import com.garmin.explore.library.database.dao.CollectionDaoImpl.CollectionUnit;
import com.garmin.explore.library.datastore.CollectionObjectReference;
import com.garmin.explore.library.datastore.DbCoordinateSystem;
import com.garmin.explore.library.datastore.Tag;
import com.garmin.explore.library.datastore.TagInfo;

import app.device.UnitId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import app.kotlin.UnitType;

import sf.QueryStream;

import app.library.entity.CollectionUuidAndName;
import app.library.entity.CoordinateSystemMapper;
import app.library.entity.PartHistory;
import app.library.entity.WaypointEntity;
import app.library.entity.WaypointEntity.DataPart;

import y2.QueryBuilderUtil;

/**
 * Room DAO for collections, tags and tagged points. Stream and Flow reads keep their statement for
 * repeated runs; blocking reads and writes assert they are not called from inside a suspending
 * transaction.
 */
public final class RoomCollectionDao implements CollectionDaoImpl.CollectionRoomDao {
    /**
     * Each DAO holds its own converter instances. The reference type converter maps objectType
     * values in both directions for tag queries.
     */
    public final LineTypeConverter lineTypeConverter = new LineTypeConverter();
    public final CollectionObjectReferenceTypeConverter collectionObjectReferenceTypeConverter = new CollectionObjectReferenceTypeConverter();
    public final RoomDatabase __db;
    public final EntityInsertionAdapter collectionInsertionAdapter;
    public final EntityInsertionAdapter collectionListInsertionAdapter;
    public final EntityInsertionAdapter tagInsertionAdapter;
    public final EntityInsertionAdapter pointInsertionAdapter;
    public final EntityInsertionAdapter itemInsertionAdapter;
    public final EntityDeletionOrUpdateAdapter collectionUpdateAdapter;
    public final SharedSQLiteStatement deleteCollectionStatement;
    public final SharedSQLiteStatement deleteTagsStatement;
    public final SharedSQLiteStatement clearLineStatement;

    /**
     * These static forwarders pass their arguments and continuation unchanged to the instance
     * methods. Following the Kotlin suspend convention, the result is either the value or the
     * suspension marker.
     */
    public static Object lambdaReplaceTags(RoomCollectionDao roomCollectionDao, List list, kotlin.coroutines.Continuation continuation) {
        return roomCollectionDao.replaceTagsSuspend(list, continuation);
    }

    public static Object lambdaMarkTagsRemoved(RoomCollectionDao roomCollectionDao, List list, long transactionId, kotlin.coroutines.Continuation continuation) {
        return roomCollectionDao.markTagsRemovedSuspend(list, transactionId, continuation);
    }

    public static Object lambdaDeleteByName(RoomCollectionDao roomCollectionDao, String name, kotlin.coroutines.Continuation continuation) {
        return roomCollectionDao.deleteByNameSuspend(name, continuation);
    }

    public static Object lambdaResolveItemTag(RoomCollectionDao roomCollectionDao, UUID uuid, UnitId unitId, kotlin.coroutines.Continuation continuation) {
        return roomCollectionDao.resolveItemTag(uuid, unitId, continuation);
    }

    public static Object lambdaUpdateTags(RoomCollectionDao roomCollectionDao, List list, UnitId unitId, kotlin.coroutines.Continuation continuation) {
        return roomCollectionDao.updateTagsSuspend(list, unitId, continuation);
    }

    // Static accessors for the query callables.
    public static CollectionObjectReferenceTypeConverter accessCollectionObjectReferenceTypeConverter(RoomCollectionDao roomCollectionDao) {
        return roomCollectionDao.collectionObjectReferenceTypeConverter;
    }

    public static RoomDatabase accessDb(RoomCollectionDao roomCollectionDao) {
        return roomCollectionDao.__db;
    }

    public static EntityInsertionAdapter accessCollectionInsertionAdapter(RoomCollectionDao roomCollectionDao) {
        return roomCollectionDao.collectionInsertionAdapter;
    }

    public static EntityInsertionAdapter accessPointInsertionAdapter(RoomCollectionDao roomCollectionDao) {
        return roomCollectionDao.pointInsertionAdapter;
    }

    public static EntityInsertionAdapter accessItemInsertionAdapter(RoomCollectionDao roomCollectionDao) {
        return roomCollectionDao.itemInsertionAdapter;
    }

    /**
     * Forwards to fillMap and returns its result unchanged.
     */
    public static UnitType lambdaFillMap(RoomCollectionDao roomCollectionDao, HashMap hashMap) {
        return roomCollectionDao.fillMap(hashMap);
    }

    public static LineTypeConverter accessLineTypeConverter(RoomCollectionDao roomCollectionDao) {
        return roomCollectionDao.lineTypeConverter;
    }

    public static SharedSQLiteStatement accessClearLineStatement(RoomCollectionDao roomCollectionDao) {
        return roomCollectionDao.clearLineStatement;
    }

    public static SharedSQLiteStatement accessDeleteTagsStatement(RoomCollectionDao roomCollectionDao) {
        return roomCollectionDao.deleteTagsStatement;
    }

    public static SharedSQLiteStatement accessDeleteCollectionStatement(RoomCollectionDao roomCollectionDao) {
        return roomCollectionDao.deleteCollectionStatement;
    }

    /**
     * Returns an immutable shared list. Callers that try to add to it get
     * UnsupportedOperationException.
     */
    public static List emptyList() {
        return Collections.emptyList();
    }

    @Override
    public QueryStream getPointsInCollection(final UUID collectionUuid) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT point.* FROM tag join point on tag.taggedItem = point.uuid where tag.collection = ? AND tag.isRemovedFromCollection = 0", 1);
        final String stringUuid = UuidConverter.uuidToString(collectionUuid);
        // A null collection UUID binds SQL NULL. "tag.collection = NULL" never matches, so the
        // query returns no rows.
        if (stringUuid == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, stringUuid);
        }
        return androidx.room.z_2.a(__db, false, new String[]{"tag", "point"}, new Callable<List<WaypointEntity>>() {
            @Override
            public List<WaypointEntity> call() throws Exception {
                final Cursor cursor = y2.b_2.c(__db, statement, false, null);
                try {
                    // point.* gives no fixed column order, so each column index is looked up by
                    // name once per run instead of by position.
                    final int _cursorIndexOfUuid = y2.a_2.d(cursor, "uuid");
                    final int _cursorIndexOfNoteText = y2.a_2.d(cursor, "noteText");
                    final int _cursorIndexOfCreationDate = y2.a_2.d(cursor, "creationDate");
                    final int _cursorIndexOfElevationMeters = y2.a_2.d(cursor, "elevationMeters");
                    final int _cursorIndexOfLatitude = y2.a_2.d(cursor, "latitude");
                    final int _cursorIndexOfLongitude = y2.a_2.d(cursor, "longitude");
                    final int _cursorIndexOfCoordinateSystem = y2.a_2.d(cursor, "coordinateSystem");
                    final int _cursorIndexOfName = y2.a_2.d(cursor, "name");
                    final int _cursorIndexOfRawSymbol = y2.a_2.d(cursor, "rawSymbol");
                    final int _cursorIndexOfDataPartEditDate = y2.a_2.d(cursor, "dataPartEditDate");
                    final int _cursorIndexOfDataPartTransactionId = y2.a_2.d(cursor, "dataPartTransactionId");
                    final int _cursorIndexOfDataPartDerived = y2.a_2.d(cursor, "dataPartDerived");
                    final int _cursorIndexOfNotePartEditDate = y2.a_2.d(cursor, "notePartEditDate");
                    final int _cursorIndexOfNotePartTransactionId = y2.a_2.d(cursor, "notePartTransactionId");
                    final int _cursorIndexOfNotePartDerived = y2.a_2.d(cursor, "notePartDerived");
                    final List<WaypointEntity> _result = new ArrayList<WaypointEntity>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final WaypointEntity _item;
                        final UUID _tmpUuid;
                        final String _tmp;
                        if (cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp = null;
                        } else {
                            _tmp = cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.stringToUuid(_tmp);
                        final String _tmpNoteText;
                        if (cursor.isNull(_cursorIndexOfNoteText)) {
                            _tmpNoteText = null;
                        } else {
                            _tmpNoteText = cursor.getString(_cursorIndexOfNoteText);
                        }
                        final Date _tmpCreationDate;
                        final Long _tmp_1;
                        if (cursor.isNull(_cursorIndexOfCreationDate)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = cursor.getLong(_cursorIndexOfCreationDate);
                        }
                        _tmpCreationDate = DateConverter.toDate(_tmp_1);
                        final Double _tmpElevationMeters;
                        if (cursor.isNull(_cursorIndexOfElevationMeters)) {
                            _tmpElevationMeters = null;
                        } else {
                            _tmpElevationMeters = cursor.getDouble(_cursorIndexOfElevationMeters);
                        }
                        final Double _tmpLatitude;
                        if (cursor.isNull(_cursorIndexOfLatitude)) {
                            _tmpLatitude = null;
                        } else {
                            _tmpLatitude = cursor.getDouble(_cursorIndexOfLatitude);
                        }
                        final Double _tmpLongitude;
                        if (cursor.isNull(_cursorIndexOfLongitude)) {
                            _tmpLongitude = null;
                        } else {
                            _tmpLongitude = cursor.getDouble(_cursorIndexOfLongitude);
                        }
                        final DbCoordinateSystem _tmpCoordinateSystem;
                        final Integer _tmp_2;
                        if (cursor.isNull(_cursorIndexOfCoordinateSystem)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = cursor.getInt(_cursorIndexOfCoordinateSystem);
                        }
                        _tmpCoordinateSystem = CoordinateSystemMapper.fromId(_tmp_2);
                        final String _tmpName;
                        if (cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = cursor.getString(_cursorIndexOfName);
                        }
                        final int _tmpRawSymbol;
                        // rawSymbol, the transaction ids and the derived flags are read without an
                        // isNull check, unlike the nullable columns above.
                        _tmpRawSymbol = cursor.getInt(_cursorIndexOfRawSymbol);
                        // Argument order must match the DataPart constructor: creation date,
                        // elevation, latitude, longitude, coordinate system, name, symbol.
                        // noteText is not part of DataPart and is passed to WaypointEntity
                        // directly.
                        final DataPart _tmpDataPart = new DataPart(_tmpCreationDate,_tmpElevationMeters,_tmpLatitude,_tmpLongitude,_tmpCoordinateSystem,_tmpName,_tmpRawSymbol);
                        final Date _tmpDataPartEditDate;
                        final Long _tmp_3;
                        if (cursor.isNull(_cursorIndexOfDataPartEditDate)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = cursor.getLong(_cursorIndexOfDataPartEditDate);
                        }
                        _tmpDataPartEditDate = DateConverter.toDate(_tmp_3);
                        final int _tmpDataPartTransactionId;
                        _tmpDataPartTransactionId = cursor.getInt(_cursorIndexOfDataPartTransactionId);
                        final boolean _tmpDataPartDerived;
                        final int _tmp_4;
                        _tmp_4 = cursor.getInt(_cursorIndexOfDataPartDerived);
                        // The flag is stored as an integer. Any non-zero value reads as true, not
                        // only 1.
                        _tmpDataPartDerived = _tmp_4 != 0;
                        final PartHistory _tmpDataPartHistory = new PartHistory(_tmpDataPartEditDate,_tmpDataPartTransactionId,_tmpDataPartDerived);
                        final Date _tmpNotePartEditDate;
                        final Long _tmp_5;
                        if (cursor.isNull(_cursorIndexOfNotePartEditDate)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = cursor.getLong(_cursorIndexOfNotePartEditDate);
                        }
                        _tmpNotePartEditDate = DateConverter.toDate(_tmp_5);
                        final int _tmpNotePartTransactionId;
                        _tmpNotePartTransactionId = cursor.getInt(_cursorIndexOfNotePartTransactionId);
                        final boolean _tmpNotePartDerived;
                        final int _tmp_6;
                        _tmp_6 = cursor.getInt(_cursorIndexOfNotePartDerived);
                        _tmpNotePartDerived = _tmp_6 != 0;
                        final PartHistory _tmpNotePartHistory = new PartHistory(_tmpNotePartEditDate,_tmpNotePartTransactionId,_tmpNotePartDerived);
                        // Each waypoint keeps a separate PartHistory for its data part and its
                        // note part, so the two parts can be changed in different transactions.
                        _item = new WaypointEntity(_tmpUuid,_tmpDataPart,_tmpDataPartHistory,_tmpNotePartHistory,_tmpNoteText);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }

            // call() never releases the statement, so the same bound statement can be run again.
            // It is released only when this callable is finalized.
            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public QueryStream getCollectionsContainingItem(final UUID itemUuid,
            final UUID excludedCollectionUuid) {
        // The columns are read by position, not by name: index 0 is name and index 1 is uuid.
        // Changing the SELECT order means changing the indexes in call().
        final String _sql = "\n"
                + "            SELECT collection.name AS name, collection.uuid AS uuid \n"
                + "            FROM tag \n"
                + "            JOIN collection ON collection.uuid = tag.collection AND tag.taggedItem = ? AND (tag.isRemovedFromCollection = 0 \n"
                + "            AND tag.collection != ?) ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // The item UUID goes to placeholder 1 and the excluded collection goes to placeholder 2,
        // in the order they appear in the JOIN condition.
        final String stringUuid = UuidConverter.uuidToString(itemUuid);
        if (stringUuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, stringUuid);
        }
        _argIndex = 2;
        // A null excluded UUID makes "tag.collection != NULL" never true, so no collection is
        // returned at all.
        final String stringUuid1 = UuidConverter.uuidToString(excludedCollectionUuid);
        if (stringUuid1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, stringUuid1);
        }
        return androidx.room.z_2.a(__db, false, new String[]{"tag", "collection"}, new Callable<List<CollectionUuidAndName>>() {
            @Override
            public List<CollectionUuidAndName> call() throws Exception {
                final Cursor _cursor = y2.b_2.c(__db, _statement, false, null);
                try {
                    // Sizing the list from getCount avoids regrowth. An empty cursor gives an
                    // empty list, not null.
                    final List<CollectionUuidAndName> _result = new ArrayList<CollectionUuidAndName>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CollectionUuidAndName _item;
                        final String _tmpName;
                        if (_cursor.isNull(0)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(0);
                        }
                        final UUID _tmpUuid;
                        final String _tmp;
                        if (_cursor.isNull(1)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(1);
                        }
                        _tmpUuid = UuidConverter.stringToUuid(_tmp);
                        _item = new CollectionUuidAndName(_tmpUuid,_tmpName);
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

    @Override
    public void insertItems(final List items) {
        // This is the blocking variant of addItems. It must not be called from inside a suspending
        // transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All items are inserted in one transaction. If any insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls the whole batch back.
            itemInsertionAdapter.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public QueryStream getPointsInCollections(final List collectionUuids) {
        final StringBuilder _stringBuilder = QueryBuilderUtil.newStringBuilder();
        // The join yields one row per matching live tag. A point tagged in two of the listed
        // collections therefore appears twice in the result.
        _stringBuilder.append("SELECT point.* FROM tag join point on tag.taggedItem = point.uuid where tag.collection in (");
        final int _inputSize = collectionUuids.size();
        QueryBuilderUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND tag.isRemovedFromCollection = 0");
        final String _sql = _stringBuilder.toString();
        // There is one argument per collection UUID and no fixed ones. With three UUIDs the
        // statement takes three arguments, bound at 1 to 3. An empty list gives zero arguments.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (UUID _item : (List<UUID>) collectionUuids) {
            final String _tmp = UuidConverter.uuidToString(_item);
            // A null element binds SQL NULL, which matches no tag in the IN list. It still takes
            // its placeholder slot, so the later indexes stay aligned.
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        return androidx.room.z_2.a(__db, false, new String[]{"tag", "point"}, new Callable<List<WaypointEntity>>() {
            @Override
            public List<WaypointEntity> call() throws Exception {
                final Cursor cursor = y2.b_2.c(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUuid = y2.a_2.d(cursor, "uuid");
                    final int _cursorIndexOfNoteText = y2.a_2.d(cursor, "noteText");
                    final int _cursorIndexOfCreationDate = y2.a_2.d(cursor, "creationDate");
                    final int _cursorIndexOfElevationMeters = y2.a_2.d(cursor, "elevationMeters");
                    final int _cursorIndexOfLatitude = y2.a_2.d(cursor, "latitude");
                    final int _cursorIndexOfLongitude = y2.a_2.d(cursor, "longitude");
                    final int _cursorIndexOfCoordinateSystem = y2.a_2.d(cursor, "coordinateSystem");
                    final int _cursorIndexOfName = y2.a_2.d(cursor, "name");
                    final int _cursorIndexOfRawSymbol = y2.a_2.d(cursor, "rawSymbol");
                    final int _cursorIndexOfDataPartEditDate = y2.a_2.d(cursor, "dataPartEditDate");
                    final int _cursorIndexOfDataPartTransactionId = y2.a_2.d(cursor, "dataPartTransactionId");
                    final int _cursorIndexOfDataPartDerived = y2.a_2.d(cursor, "dataPartDerived");
                    final int _cursorIndexOfNotePartEditDate = y2.a_2.d(cursor, "notePartEditDate");
                    final int _cursorIndexOfNotePartTransactionId = y2.a_2.d(cursor, "notePartTransactionId");
                    final int _cursorIndexOfNotePartDerived = y2.a_2.d(cursor, "notePartDerived");
                    final List<WaypointEntity> _result = new ArrayList<WaypointEntity>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final WaypointEntity _item_1;
                        final UUID _tmpUuid;
                        final String _tmp_1;
                        if (cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.stringToUuid(_tmp_1);
                        final String _tmpNoteText;
                        if (cursor.isNull(_cursorIndexOfNoteText)) {
                            _tmpNoteText = null;
                        } else {
                            _tmpNoteText = cursor.getString(_cursorIndexOfNoteText);
                        }
                        final Date _tmpCreationDate;
                        final Long _tmp_2;
                        if (cursor.isNull(_cursorIndexOfCreationDate)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = cursor.getLong(_cursorIndexOfCreationDate);
                        }
                        _tmpCreationDate = DateConverter.toDate(_tmp_2);
                        final Double _tmpElevationMeters;
                        if (cursor.isNull(_cursorIndexOfElevationMeters)) {
                            _tmpElevationMeters = null;
                        } else {
                            _tmpElevationMeters = cursor.getDouble(_cursorIndexOfElevationMeters);
                        }
                        final Double _tmpLatitude;
                        if (cursor.isNull(_cursorIndexOfLatitude)) {
                            _tmpLatitude = null;
                        } else {
                            _tmpLatitude = cursor.getDouble(_cursorIndexOfLatitude);
                        }
                        final Double _tmpLongitude;
                        if (cursor.isNull(_cursorIndexOfLongitude)) {
                            _tmpLongitude = null;
                        } else {
                            _tmpLongitude = cursor.getDouble(_cursorIndexOfLongitude);
                        }
                        final DbCoordinateSystem _tmpCoordinateSystem;
                        final Integer _tmp_3;
                        if (cursor.isNull(_cursorIndexOfCoordinateSystem)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = cursor.getInt(_cursorIndexOfCoordinateSystem);
                        }
                        _tmpCoordinateSystem = CoordinateSystemMapper.fromId(_tmp_3);
                        final String _tmpName;
                        if (cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = cursor.getString(_cursorIndexOfName);
                        }
                        final int _tmpRawSymbol;
                        _tmpRawSymbol = cursor.getInt(_cursorIndexOfRawSymbol);
                        final DataPart _tmpDataPart = new DataPart(_tmpCreationDate,_tmpElevationMeters,_tmpLatitude,_tmpLongitude,_tmpCoordinateSystem,_tmpName,_tmpRawSymbol);
                        final Date _tmpDataPartEditDate;
                        final Long _tmp_4;
                        if (cursor.isNull(_cursorIndexOfDataPartEditDate)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = cursor.getLong(_cursorIndexOfDataPartEditDate);
                        }
                        _tmpDataPartEditDate = DateConverter.toDate(_tmp_4);
                        final int _tmpDataPartTransactionId;
                        _tmpDataPartTransactionId = cursor.getInt(_cursorIndexOfDataPartTransactionId);
                        final boolean _tmpDataPartDerived;
                        final int _tmp_5;
                        _tmp_5 = cursor.getInt(_cursorIndexOfDataPartDerived);
                        _tmpDataPartDerived = _tmp_5 != 0;
                        final PartHistory _tmpDataPartHistory = new PartHistory(_tmpDataPartEditDate,_tmpDataPartTransactionId,_tmpDataPartDerived);
                        final Date _tmpNotePartEditDate;
                        final Long _tmp_6;
                        if (cursor.isNull(_cursorIndexOfNotePartEditDate)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = cursor.getLong(_cursorIndexOfNotePartEditDate);
                        }
                        _tmpNotePartEditDate = DateConverter.toDate(_tmp_6);
                        final int _tmpNotePartTransactionId;
                        _tmpNotePartTransactionId = cursor.getInt(_cursorIndexOfNotePartTransactionId);
                        final boolean _tmpNotePartDerived;
                        final int _tmp_7;
                        _tmp_7 = cursor.getInt(_cursorIndexOfNotePartDerived);
                        _tmpNotePartDerived = _tmp_7 != 0;
                        final PartHistory _tmpNotePartHistory = new PartHistory(_tmpNotePartEditDate,_tmpNotePartTransactionId,_tmpNotePartDerived);
                        _item_1 = new WaypointEntity(_tmpUuid,_tmpDataPart,_tmpDataPartHistory,_tmpNotePartHistory,_tmpNoteText);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void deleteItems(final List items) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list is handled in one transaction, so a failure part way through leaves
            // no item changed.
            collectionUpdateAdapter.handleMultiple(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * A tag with isRemovedFromCollection set does not count as organizing an item. An item tagged
     * only in the excluded collection still counts as unorganized.
     */
    @Override
    public QueryStream countUnorganizedItems(final UUID excludedCollectionUuid) {
        // Counts points plus lines with no live tag in any collection other than the excluded one.
        // Example: 3 points and 2 lines, where one point is tagged only in the excluded collection
        // and one line is tagged in another collection, gives 3 + 1 = 4.
        final String _sql = "SELECT (SELECT COUNT(*) FROM point WHERE uuid NOT IN (SELECT taggedItem FROM tag WHERE isRemovedFromCollection = 0 AND collection != ?)) + (SELECT COUNT(*) from line WHERE uuid NOT IN (SELECT taggedItem FROM tag WHERE isRemovedFromCollection = 0 AND collection != ?)) AS UnorganizedItemsCount";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // With a null UUID both subqueries compare "collection != NULL", which SQL never treats as
        // true. Both sets are then empty and every point and line is counted.
        final String stringUuid = UuidConverter.uuidToString(excludedCollectionUuid);
        if (stringUuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, stringUuid);
        }
        // The same UUID is bound a second time because each subquery has its own placeholder. Both
        // must receive the same value or points and lines are counted against different
        // collections.
        _argIndex = 2;
        final String stringUuid1 = UuidConverter.uuidToString(excludedCollectionUuid);
        if (stringUuid1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, stringUuid1);
        }
        return androidx.room.z_2.a(__db, false, new String[]{"point", "tag", "line"}, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = y2.b_2.c(__db, _statement, false, null);
                try {
                    final Integer _result;
                    // The result is null when there is no row or the summed column is NULL;
                    // otherwise it is the count.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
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
     * Blocking read that runs on the caller's thread and returns a plain List, not a stream. It is
     * the only query here that releases its statement right after use.
     */
    @Override
    public List getPointsChangedBetween(final long fromId,
            final long toId) {
        // Each transaction id range is half-open: fromId is included and toId is not. For fromId 5
        // and toId 8, ids 5, 6 and 7 match. A point is returned if either its data part or its
        // note part falls in the range.
        final String _sql = "\n"
                + "        SELECT * FROM point WHERE\n"
                + "        (dataPartTransactionId >= ? AND dataPartTransactionId < ?) OR\n"
                + "        (notePartTransactionId >= ? AND notePartTransactionId < ?)\n"
                + "    ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        // fromId and toId are each bound twice, at 1/3 and 2/4, because the SQL repeats the range
        // for both parts. Reordering the SQL means reordering these bindings.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, fromId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, toId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, fromId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, toId);
        // The statement is already bound here. If this assertion throws, the finally block below
        // is not reached and the statement is not released.
        __db.assertNotSuspendingTransaction();
        final Cursor cursor = y2.b_2.c(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = y2.a_2.d(cursor, "uuid");
            final int _cursorIndexOfNoteText = y2.a_2.d(cursor, "noteText");
            final int _cursorIndexOfCreationDate = y2.a_2.d(cursor, "creationDate");
            final int _cursorIndexOfElevationMeters = y2.a_2.d(cursor, "elevationMeters");
            final int _cursorIndexOfLatitude = y2.a_2.d(cursor, "latitude");
            final int _cursorIndexOfLongitude = y2.a_2.d(cursor, "longitude");
            final int _cursorIndexOfCoordinateSystem = y2.a_2.d(cursor, "coordinateSystem");
            final int _cursorIndexOfName = y2.a_2.d(cursor, "name");
            final int _cursorIndexOfRawSymbol = y2.a_2.d(cursor, "rawSymbol");
            final int _cursorIndexOfDataPartEditDate = y2.a_2.d(cursor, "dataPartEditDate");
            final int _cursorIndexOfDataPartTransactionId = y2.a_2.d(cursor, "dataPartTransactionId");
            final int _cursorIndexOfDataPartDerived = y2.a_2.d(cursor, "dataPartDerived");
            final int _cursorIndexOfNotePartEditDate = y2.a_2.d(cursor, "notePartEditDate");
            final int _cursorIndexOfNotePartTransactionId = y2.a_2.d(cursor, "notePartTransactionId");
            final int _cursorIndexOfNotePartDerived = y2.a_2.d(cursor, "notePartDerived");
            final List<WaypointEntity> _result = new ArrayList<WaypointEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                final WaypointEntity _item;
                final UUID _tmpUuid;
                final String _tmp;
                if (cursor.isNull(_cursorIndexOfUuid)) {
                    _tmp = null;
                } else {
                    _tmp = cursor.getString(_cursorIndexOfUuid);
                }
                _tmpUuid = UuidConverter.stringToUuid(_tmp);
                final String _tmpNoteText;
                if (cursor.isNull(_cursorIndexOfNoteText)) {
                    _tmpNoteText = null;
                } else {
                    _tmpNoteText = cursor.getString(_cursorIndexOfNoteText);
                }
                final Date _tmpCreationDate;
                final Long _tmp_1;
                if (cursor.isNull(_cursorIndexOfCreationDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = cursor.getLong(_cursorIndexOfCreationDate);
                }
                _tmpCreationDate = DateConverter.toDate(_tmp_1);
                final Double _tmpElevationMeters;
                if (cursor.isNull(_cursorIndexOfElevationMeters)) {
                    _tmpElevationMeters = null;
                } else {
                    _tmpElevationMeters = cursor.getDouble(_cursorIndexOfElevationMeters);
                }
                final Double _tmpLatitude;
                if (cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = cursor.getDouble(_cursorIndexOfLatitude);
                }
                final Double _tmpLongitude;
                if (cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = cursor.getDouble(_cursorIndexOfLongitude);
                }
                final DbCoordinateSystem _tmpCoordinateSystem;
                final Integer _tmp_2;
                if (cursor.isNull(_cursorIndexOfCoordinateSystem)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = cursor.getInt(_cursorIndexOfCoordinateSystem);
                }
                _tmpCoordinateSystem = CoordinateSystemMapper.fromId(_tmp_2);
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = cursor.getString(_cursorIndexOfName);
                }
                final int _tmpRawSymbol;
                _tmpRawSymbol = cursor.getInt(_cursorIndexOfRawSymbol);
                final DataPart _tmpDataPart = new DataPart(_tmpCreationDate,_tmpElevationMeters,_tmpLatitude,_tmpLongitude,_tmpCoordinateSystem,_tmpName,_tmpRawSymbol);
                final Date _tmpDataPartEditDate;
                final Long _tmp_3;
                if (cursor.isNull(_cursorIndexOfDataPartEditDate)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = cursor.getLong(_cursorIndexOfDataPartEditDate);
                }
                _tmpDataPartEditDate = DateConverter.toDate(_tmp_3);
                final int _tmpDataPartTransactionId;
                _tmpDataPartTransactionId = cursor.getInt(_cursorIndexOfDataPartTransactionId);
                final boolean _tmpDataPartDerived;
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfDataPartDerived);
                _tmpDataPartDerived = _tmp_4 != 0;
                final PartHistory _tmpDataPartHistory = new PartHistory(_tmpDataPartEditDate,_tmpDataPartTransactionId,_tmpDataPartDerived);
                final Date _tmpNotePartEditDate;
                final Long _tmp_5;
                if (cursor.isNull(_cursorIndexOfNotePartEditDate)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = cursor.getLong(_cursorIndexOfNotePartEditDate);
                }
                _tmpNotePartEditDate = DateConverter.toDate(_tmp_5);
                final int _tmpNotePartTransactionId;
                _tmpNotePartTransactionId = cursor.getInt(_cursorIndexOfNotePartTransactionId);
                final boolean _tmpNotePartDerived;
                final int _tmp_6;
                _tmp_6 = cursor.getInt(_cursorIndexOfNotePartDerived);
                _tmpNotePartDerived = _tmp_6 != 0;
                final PartHistory _tmpNotePartHistory = new PartHistory(_tmpNotePartEditDate,_tmpNotePartTransactionId,_tmpNotePartDerived);
                _item = new WaypointEntity(_tmpUuid,_tmpDataPart,_tmpDataPartHistory,_tmpNotePartHistory,_tmpNoteText);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            // Closes the cursor and then releases the statement even if row mapping throws,
            // because nothing else keeps this statement after the method returns.
            _statement.release();
        }
    }

    @Override
    public QueryStream getCollectionUnits() {
        // Only rows not marked removed are listed. A collection can appear once for each unit it
        // is listed under.
        final String _sql = "SELECT collection, unitId FROM collection_list where isRemoved = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return androidx.room.z_2.a(__db, false, new String[]{"collection_list"}, new Callable<List<CollectionUnit>>() {
            @Override
            public List<CollectionUnit> call() throws Exception {
                final Cursor _cursor = y2.b_2.c(__db, _statement, false, null);
                try {
                    final List<CollectionUnit> _result = new ArrayList<CollectionUnit>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CollectionUnit _item;
                        final UUID _tmpCollectionUuid;
                        final String _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(0);
                        }
                        _tmpCollectionUuid = UuidConverter.stringToUuid(_tmp);
                        final UnitId _tmpUnitId;
                        final Long _tmp_1;
                        if (_cursor.isNull(1)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(1);
                        }
                        // unitId is stored as a nullable integer. A NULL column passes null to the
                        // converter.
                        _tmpUnitId = UnitIdConverter.toUnitId(_tmp_1);
                        _item = new CollectionUnit(_tmpCollectionUuid,_tmpUnitId);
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

    @Override
    public Object addItems(final List items,
            final Continuation $completion) {
        // Passing true runs the callable as a transaction. The explicit begin/end below keeps the
        // insert all-or-nothing: a failure on one item undoes the earlier ones.
        return CoroutinesRoom.execute(__db, true, new Callable<UnitType>() {
            @Override
            public UnitType call() throws Exception {
                __db.beginTransaction();
                try {
                    itemInsertionAdapter.insert(items);
                    __db.setTransactionSuccessful();
                    return UnitType.instance;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteItemById(final long id, final Continuation $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<UnitType>() {
            @Override
            public UnitType call() throws Exception {
                // The shared statement is acquired and bound before the transaction starts. The
                // outer finally returns it to the pool even if beginTransaction or execution
                // throws.
                final k_2 _stmt = clearLineStatement.acquire();
                int _argIndex = 1;
                // The id goes to the statement's only placeholder, at index 1.
                _stmt.s0(_argIndex, id);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.F();
                        __db.setTransactionSuccessful();
                        return UnitType.instance;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    clearLineStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Unlike the other tag queries, this one does not filter on isRemovedFromCollection. Removed
     * tags are returned with that flag set in their TagInfo.
     */
    @Override
    public Flow getTagsByTypes(final UUID collectionUuid,
            final CollectionObjectReference.Type[] type) {
        final StringBuilder _stringBuilder = QueryBuilderUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM tag where collection = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" and objectType in (");
        final int _inputSize = type.length;
        QueryBuilderUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Placeholder 1 is the collection and the types follow from 2. With three types the
        // statement takes four arguments, and the types are bound at 2, 3 and 4.
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(collectionUuid);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        for (CollectionObjectReference.Type _item : type) {
            // A type the converter maps to null binds SQL NULL. That value never matches in the IN
            // list, but it keeps the later indexes aligned.
            final Integer _tmp_1 = (Integer) collectionObjectReferenceTypeConverter.toNumberOrNull(_item);
            if (_tmp_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _tmp_1);
            }
            _argIndex++;
        }
        // The Flow re-runs this callable and emits a fresh list whenever the tag table changes.
        // The bound statement is reused for each run.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"tag"}, new Callable<List<Tag>>() {
            @Override
            public List<Tag> call() throws Exception {
                final Cursor cursor = y2.b_2.c(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfCollection = y2.a_2.d(cursor, "collection");
                    final int _cursorIndexOfTaggedItem = y2.a_2.d(cursor, "taggedItem");
                    final int _cursorIndexOfIsRemovedFromCollection = y2.a_2.d(cursor, "isRemovedFromCollection");
                    final int _cursorIndexOfObjectType = y2.a_2.d(cursor, "objectType");
                    final int _cursorIndexOfPartEditDate = y2.a_2.d(cursor, "partEditDate");
                    final int _cursorIndexOfPartTransactionId = y2.a_2.d(cursor, "partTransactionId");
                    final int _cursorIndexOfPartDerived = y2.a_2.d(cursor, "partDerived");
                    final List<Tag> _result = new ArrayList<Tag>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final Tag _item_1;
                        final UUID _tmpCollectionUuid;
                        final String _tmp_2;
                        if (cursor.isNull(_cursorIndexOfCollection)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = cursor.getString(_cursorIndexOfCollection);
                        }
                        _tmpCollectionUuid = UuidConverter.stringToUuid(_tmp_2);
                        final UUID _tmpTaggedItem;
                        final String _tmp_3;
                        if (cursor.isNull(_cursorIndexOfTaggedItem)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = cursor.getString(_cursorIndexOfTaggedItem);
                        }
                        _tmpTaggedItem = UuidConverter.stringToUuid(_tmp_3);
                        final boolean _tmpIsRemovedFromCollection;
                        final int _tmp_4;
                        _tmp_4 = cursor.getInt(_cursorIndexOfIsRemovedFromCollection);
                        _tmpIsRemovedFromCollection = _tmp_4 != 0;
                        final CollectionObjectReference.Type _tmpObjectType;
                        final Integer _tmp_5;
                        if (cursor.isNull(_cursorIndexOfObjectType)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = cursor.getInt(_cursorIndexOfObjectType);
                        }
                        // The stored number is mapped back through the same converter used to bind
                        // the types, so both directions must stay consistent.
                        _tmpObjectType = (CollectionObjectReference.Type) collectionObjectReferenceTypeConverter.fromNumber(_tmp_5);
                        final Date _tmpPartEditDate;
                        final Long _tmp_6;
                        if (cursor.isNull(_cursorIndexOfPartEditDate)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = cursor.getLong(_cursorIndexOfPartEditDate);
                        }
                        _tmpPartEditDate = DateConverter.toDate(_tmp_6);
                        final int _tmpPartTransactionId;
                        _tmpPartTransactionId = cursor.getInt(_cursorIndexOfPartTransactionId);
                        final boolean _tmpPartDerived;
                        final int _tmp_7;
                        _tmp_7 = cursor.getInt(_cursorIndexOfPartDerived);
                        _tmpPartDerived = _tmp_7 != 0;
                        final PartHistory _tmpPartHistory = new PartHistory(_tmpPartEditDate,_tmpPartTransactionId,_tmpPartDerived);
                        // TagInfo groups the edit history, the removed flag and the object type.
                        // The collection UUID and tagged item UUID stay on Tag itself.
                        final TagInfo _tmpTagInfo = new TagInfo(_tmpPartHistory,_tmpIsRemovedFromCollection,_tmpObjectType);
                        _item_1 = new Tag(_tmpCollectionUuid,_tmpTaggedItem,_tmpTagInfo);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

}
