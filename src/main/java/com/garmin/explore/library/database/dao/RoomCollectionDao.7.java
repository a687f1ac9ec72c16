package com.garmin.explore.library.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import app.kotlin.v_2;

import app.library.entity.CollectionEntity;
import app.library.entity.CoordinateSystemMapper;
import app.library.entity.LineEntity;
import app.library.entity.PartHistory;
import app.library.entity.WaypointEntity;

import sf.j_2;

import y2.a_2;
import y2.b_2;
import y2.e_2;

/**
 * Room data access for collections, lines, points and tags. Every query borrows a RoomSQLiteQuery
 * from Room's shared pool and must release it exactly once. One-shot reads release it in a finally
 * block. Observed reads keep it for as long as the stream lives, because the same bound statement
 * is run again on each change.
 */
public final class RoomCollectionDao implements CollectionDaoImpl.CollectionRoomDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter __insertionAdapterOfCollectionEntity;
    public final EntityInsertionAdapter __insertionAdapterOfLineEntity;
    public final EntityInsertionAdapter __insertionAdapterOfCollectionMetadata;
    public final EntityInsertionAdapter __insertionAdapterOfTagEntity;
    public final EntityDeletionOrUpdateAdapter __updateAdapterOfCollectionEntity;
    /**
     * Each DAO instance holds its own converter instances. They map lineType and objectType to the
     * integers stored in the columns and back, so binding and reading must go through the same
     * converter.
     */
    public final LineTypeConverter lineTypeConverter = new LineTypeConverter();
    public final CollectionObjectReferenceTypeConverter collectionObjectReferenceTypeConverter = new CollectionObjectReferenceTypeConverter();

    @Override
    public List<LineEntity> getLinesByUuids(final List<UUID> uuids) {
        final StringBuilder _stringBuilder = e_2.b();
        _stringBuilder.append("SELECT * FROM line WHERE uuid IN (");
        final int _inputSize = uuids.size();
        e_2.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // There is one bound argument per input uuid and no fixed ones. For example, three uuids
        // give three parameters, bound at indexes 1 to 3.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // SQLite parameter indexes start at 1, not 0.
        int _argIndex = 1;
        for (UUID _item : uuids) {
            final String _tmp = UuidConverter.uuidToString(_item);
            // A uuid that converts to null is bound as NULL. NULL never equals anything in an IN
            // list, so that entry matches no row.
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        // Room throws here if this blocking read runs on a thread inside a suspending transaction,
        // instead of risking a deadlock on the database connection.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = b_2.c(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop. The column order of
            // SELECT * therefore does not matter, but every name must exist in the line table.
            final int _cursorIndexOfUuid = a_2.d(_cursor, "uuid");
            final int _cursorIndexOfCreationDate = a_2.d(_cursor, "creationDate");
            final int _cursorIndexOfLatitude = a_2.d(_cursor, "latitude");
            final int _cursorIndexOfLongitude = a_2.d(_cursor, "longitude");
            final int _cursorIndexOfCoordinateSystem = a_2.d(_cursor, "coordinateSystem");
            final int _cursorIndexOfName = a_2.d(_cursor, "name");
            final int _cursorIndexOfColorIndex = a_2.d(_cursor, "colorIndex");
            final int _cursorIndexOfLineType = a_2.d(_cursor, "lineType");
            final int _cursorIndexOfUnitId = a_2.d(_cursor, "unitId");
            final int _cursorIndexOfSport = a_2.d(_cursor, "sport");
            final int _cursorIndexOfSubSport = a_2.d(_cursor, "subSport");
            final int _cursorIndexOfStartDate = a_2.d(_cursor, "startDate");
            final int _cursorIndexOfAssetTrackingType = a_2.d(_cursor, "assetTrackingType");
            final int _cursorIndexOfAssetType = a_2.d(_cursor, "assetType");
            final int _cursorIndexOfEditDate = a_2.d(_cursor, "summaryPartEditDate");
            final int _cursorIndexOfTransactionId = a_2.d(_cursor, "summaryPartTransactionId");
            final int _cursorIndexOfDerived = a_2.d(_cursor, "summaryPartDerived");
            final int _cursorIndexOfEditDate_1 = a_2.d(_cursor, "displayPartEditDate");
            final int _cursorIndexOfTransactionId_1 = a_2.d(_cursor, "displayPartTransactionId");
            final int _cursorIndexOfDerived_1 = a_2.d(_cursor, "displayPartDerived");
            final int _cursorIndexOfEditDate_2 = a_2.d(_cursor, "pointsPartEditDate");
            final int _cursorIndexOfTransactionId_2 = a_2.d(_cursor, "pointsPartTransactionId");
            final int _cursorIndexOfDerived_2 = a_2.d(_cursor, "pointsPartDerived");
            final int _cursorIndexOfEditDate_3 = a_2.d(_cursor, "sportPartEditDate");
            final int _cursorIndexOfTransactionId_3 = a_2.d(_cursor, "sportPartTransactionId");
            final int _cursorIndexOfDerived_3 = a_2.d(_cursor, "sportPartDerived");
            final int _cursorIndexOfEditDate_4 = a_2.d(_cursor, "statsPartEditDate");
            final int _cursorIndexOfTransactionId_4 = a_2.d(_cursor, "statsPartTransactionId");
            final int _cursorIndexOfDerived_4 = a_2.d(_cursor, "statsPartDerived");
            final int _cursorIndexOfEditDate_5 = a_2.d(_cursor, "assetTrackingPartEditDate");
            final int _cursorIndexOfTransactionId_5 = a_2.d(_cursor, "assetTrackingPartTransactionId");
            final int _cursorIndexOfDerived_5 = a_2.d(_cursor, "assetTrackingPartDerived");
            // The list is pre-sized to the row count so that adding to it never reallocates.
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
                final Integer _tmp_4;
                if (_cursor.isNull(_cursorIndexOfLineType)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfLineType);
                }
                final LineType _tmpLineType = lineTypeConverter.toType(_tmp_4);
                final UnitId _tmpUnitId;
                final Long _tmp_5;
                if (_cursor.isNull(_cursorIndexOfUnitId)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getLong(_cursorIndexOfUnitId);
                }
                _tmpUnitId = UnitIdConverter.toUnitId(_tmp_5);
                final int _tmpSport;
                // sport and subSport are read without a null check. They are treated as non-null
                // integer columns, unlike the nullable fields above.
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
                // The six part histories each come from three prefixed columns: edit date,
                // transaction id and derived flag. Suffixes _1 to _5 on the index variables stand
                // for display, points, sport, stats and asset tracking, in that order.
                final PartHistory _tmpSummaryPart;
                final Date _tmpEditDate;
                final Long _tmp_7;
                if (_cursor.isNull(_cursorIndexOfEditDate)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getLong(_cursorIndexOfEditDate);
                }
                _tmpEditDate = DateConverter.toDate(_tmp_7);
                final int _tmpTransactionId;
                _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                final boolean _tmpDerived;
                final int _tmp_8;
                _tmp_8 = _cursor.getInt(_cursorIndexOfDerived);
                // Any nonzero stored value counts as derived, not just 1.
                _tmpDerived = _tmp_8 != 0;
                _tmpSummaryPart = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
                final PartHistory _tmpDisplayPart;
                final Date _tmpEditDate_1;
                final Long _tmp_9;
                if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
                    _tmp_9 = null;
                } else {
                    _tmp_9 = _cursor.getLong(_cursorIndexOfEditDate_1);
                }
                _tmpEditDate_1 = DateConverter.toDate(_tmp_9);
                final int _tmpTransactionId_1;
                _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfTransactionId_1);
                final boolean _tmpDerived_1;
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfDerived_1);
                _tmpDerived_1 = _tmp_10 != 0;
                _tmpDisplayPart = new PartHistory(_tmpEditDate_1, _tmpTransactionId_1, _tmpDerived_1);
                final PartHistory _tmpPointsPart;
                final Date _tmpEditDate_2;
                final Long _tmp_11;
                if (_cursor.isNull(_cursorIndexOfEditDate_2)) {
                    _tmp_11 = null;
                } else {
                    _tmp_11 = _cursor.getLong(_cursorIndexOfEditDate_2);
                }
                _tmpEditDate_2 = DateConverter.toDate(_tmp_11);
                final int _tmpTransactionId_2;
                _tmpTransactionId_2 = _cursor.getInt(_cursorIndexOfTransactionId_2);
                final boolean _tmpDerived_2;
                final int _tmp_12;
                _tmp_12 = _cursor.getInt(_cursorIndexOfDerived_2);
                _tmpDerived_2 = _tmp_12 != 0;
                _tmpPointsPart = new PartHistory(_tmpEditDate_2, _tmpTransactionId_2, _tmpDerived_2);
                final PartHistory _tmpSportPart;
                final Date _tmpEditDate_3;
                final Long _tmp_13;
                if (_cursor.isNull(_cursorIndexOfEditDate_3)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getLong(_cursorIndexOfEditDate_3);
                }
                _tmpEditDate_3 = DateConverter.toDate(_tmp_13);
                final int _tmpTransactionId_3;
                _tmpTransactionId_3 = _cursor.getInt(_cursorIndexOfTransactionId_3);
                final boolean _tmpDerived_3;
                final int _tmp_14;
                _tmp_14 = _cursor.getInt(_cursorIndexOfDerived_3);
                _tmpDerived_3 = _tmp_14 != 0;
                _tmpSportPart = new PartHistory(_tmpEditDate_3, _tmpTransactionId_3, _tmpDerived_3);
                final PartHistory _tmpStatsPart;
                final Date _tmpEditDate_4;
                final Long _tmp_15;
                if (_cursor.isNull(_cursorIndexOfEditDate_4)) {
                    _tmp_15 = null;
                } else {
                    _tmp_15 = _cursor.getLong(_cursorIndexOfEditDate_4);
                }
                _tmpEditDate_4 = DateConverter.toDate(_tmp_15);
                final int _tmpTransactionId_4;
                _tmpTransactionId_4 = _cursor.getInt(_cursorIndexOfTransactionId_4);
                final boolean _tmpDerived_4;
                final int _tmp_16;
                _tmp_16 = _cursor.getInt(_cursorIndexOfDerived_4);
                _tmpDerived_4 = _tmp_16 != 0;
                _tmpStatsPart = new PartHistory(_tmpEditDate_4, _tmpTransactionId_4, _tmpDerived_4);
                final PartHistory _tmpAssetTrackingPart;
                final Date _tmpEditDate_5;
                final Long _tmp_17;
                if (_cursor.isNull(_cursorIndexOfEditDate_5)) {
                    _tmp_17 = null;
                } else {
                    _tmp_17 = _cursor.getLong(_cursorIndexOfEditDate_5);
                }
                _tmpEditDate_5 = DateConverter.toDate(_tmp_17);
                final int _tmpTransactionId_5;
                _tmpTransactionId_5 = _cursor.getInt(_cursorIndexOfTransactionId_5);
                final boolean _tmpDerived_5;
                final int _tmp_18;
                _tmp_18 = _cursor.getInt(_cursorIndexOfDerived_5);
                _tmpDerived_5 = _tmp_18 != 0;
                _tmpAssetTrackingPart = new PartHistory(_tmpEditDate_5, _tmpTransactionId_5, _tmpDerived_5);
                // The constructor order interleaves the part histories with the plain fields. It
                // differs from the order the columns are read in, so each argument has to be
                // matched by name and not by position.
                _item_1 = new LineEntity(_tmpUuid, _tmpCreationDate, _tmpSummaryPart, _tmpDisplayPart, _tmpLatitude, _tmpLongitude, _tmpCoordinateSystem, _tmpName, _tmpPointsPart, _tmpColorIndex, _tmpLineType, _tmpUnitId, _tmpSportPart, _tmpSport, _tmpSubSport, _tmpStatsPart, _tmpStartDate, _tmpAssetTrackingType, _tmpAssetType, _tmpAssetTrackingPart);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled statement released even when reading a row
            // throws. The statement must not be touched after release, since the pool may hand it
            // to another query.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public CollectionEntity getCollectionByUuid(final UUID uuid) {
        final String _sql = "SELECT * FROM collection WHERE uuid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(uuid);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = b_2.c(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = a_2.d(_cursor, "uuid");
            final int _cursorIndexOfName = a_2.d(_cursor, "name");
            final int _cursorIndexOfEditDate = a_2.d(_cursor, "metadataEditDate");
            final int _cursorIndexOfTransactionId = a_2.d(_cursor, "metadataTransactionId");
            final int _cursorIndexOfDerived = a_2.d(_cursor, "metadataDerived");
            final CollectionEntity _result;
            // Only the first row is read. Any further rows with the same uuid are ignored.
            if (_cursor.moveToFirst()) {
                final UUID _tmpUuid;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
                }
                _tmpUuid = UuidConverter.stringToUuid(_tmp_1);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final PartHistory _tmpMetadataPart;
                final Date _tmpEditDate;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfEditDate)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfEditDate);
                }
                _tmpEditDate = DateConverter.toDate(_tmp_2);
                final int _tmpTransactionId;
                _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                final boolean _tmpDerived;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfDerived);
                _tmpDerived = _tmp_3 != 0;
                _tmpMetadataPart = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
                _result = new CollectionEntity(_tmpUuid, _tmpName, _tmpMetadataPart);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<CollectionEntity> getAllCollections() {
        final String _sql = "SELECT * FROM collection";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = b_2.c(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = a_2.d(_cursor, "uuid");
            final int _cursorIndexOfName = a_2.d(_cursor, "name");
            final int _cursorIndexOfEditDate = a_2.d(_cursor, "metadataEditDate");
            final int _cursorIndexOfTransactionId = a_2.d(_cursor, "metadataTransactionId");
            final int _cursorIndexOfDerived = a_2.d(_cursor, "metadataDerived");
            final List<CollectionEntity> _result = new ArrayList<CollectionEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CollectionEntity _item;
                final UUID _tmpUuid;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfUuid);
                }
                _tmpUuid = UuidConverter.stringToUuid(_tmp);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final PartHistory _tmpMetadataPart;
                final Date _tmpEditDate;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfEditDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfEditDate);
                }
                _tmpEditDate = DateConverter.toDate(_tmp_1);
                final int _tmpTransactionId;
                _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                final boolean _tmpDerived;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfDerived);
                _tmpDerived = _tmp_2 != 0;
                _tmpMetadataPart = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
                _item = new CollectionEntity(_tmpUuid, _tmpName, _tmpMetadataPart);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Object insertCollectionsSuspend(final List<CollectionEntity> collections,
            final Continuation<? super v_2> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<v_2>() {
            @Override
            public v_2 call() throws Exception {
                // The explicit transaction makes the batch all-or-nothing. If any single insert
                // throws, endTransaction runs without the success mark and every row from this
                // batch is rolled back.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfCollectionEntity.insert(collections);
                    // The success mark must come after the last insert and before endTransaction.
                    // Moving it earlier would commit a partial batch when a later insert throws.
                    __db.setTransactionSuccessful();
                    return v_2.a;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public j_2<CollectionEntity> observeCollection(final UUID uuid) {
        final String _sql = "SELECT * FROM collection WHERE uuid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(uuid);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        // Only the collection table is watched. Changes to other tables do not trigger a new
        // result, even when they relate to this collection.
        return RxRoom.a(__db, false, new String[] {"collection"}, new Callable<CollectionEntity>() {
            @Override
            public CollectionEntity call() throws Exception {
                final Cursor _cursor = b_2.c(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUuid = a_2.d(_cursor, "uuid");
                    final int _cursorIndexOfName = a_2.d(_cursor, "name");
                    final int _cursorIndexOfEditDate = a_2.d(_cursor, "metadataEditDate");
                    final int _cursorIndexOfTransactionId = a_2.d(_cursor, "metadataTransactionId");
                    final int _cursorIndexOfDerived = a_2.d(_cursor, "metadataDerived");
                    final CollectionEntity _result;
                    if (_cursor.moveToFirst()) {
                        final UUID _tmpUuid;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.stringToUuid(_tmp);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final PartHistory _tmpMetadataPart;
                        final Date _tmpEditDate;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfEditDate)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfEditDate);
                        }
                        _tmpEditDate = DateConverter.toDate(_tmp_1);
                        final int _tmpTransactionId;
                        _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                        final boolean _tmpDerived;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfDerived);
                        _tmpDerived = _tmp_2 != 0;
                        _tmpMetadataPart = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
                        _result = new CollectionEntity(_tmpUuid, _tmpName, _tmpMetadataPart);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed per run. The statement stays bound, because each
                    // later change re-runs this same callable with it.
                    _cursor.close();
                }
            }

            // The shared query is released once this callable is garbage-collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Object getActiveCollectionUuid(final UnitId unitId,
            final Continuation<? super UUID> $completion) {
        // LIMIT 1 keeps the lookup at a single row even if the table holds several rows for one
        // unit.
        final String _sql = "SELECT collection FROM active_collection WHERE unitId = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final Long _tmp = UnitIdConverter.fromUnitId(unitId);
        // If the unit id converts to null, it is bound as NULL. "unitId = NULL" is never true, so
        // the result is then null.
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        // The cancellation signal lets a cancelled coroutine abort the query while it is running.
        final CancellationSignal _cancellationSignal = b_2.a();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UUID>() {
            @Override
            public UUID call() throws Exception {
                final Cursor _cursor = b_2.c(__db, _statement, false, null);
                try {
                    final UUID _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmp;
                        // The query selects a single column, so it is read by position 0 instead
                        // of by name.
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(0);
                        }
                        _result = UuidConverter.stringToUuid(_tmp);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // This is a one-shot query, so the statement is released as soon as its only
                    // run finishes. That run may end in success, an exception or cancellation.
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public void insertCollection(final CollectionEntity collection) {
        // This blocking write must not be called from a thread that is inside a suspending
        // transaction. Room throws here in that case.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfCollectionEntity.handle(collection);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public j_2<List<WaypointEntity>> observePointsNotInCollection(final UUID collection) {
        // Tags with isRemovedFromCollection set do not count, so a point removed from another
        // collection becomes available again. If the collection converts to null, "collection !=
        // NULL" is never true, the subquery is empty and every point is returned.
        final String _sql = "SELECT * FROM point WHERE uuid NOT IN (SELECT taggedItem FROM tag WHERE isRemovedFromCollection = 0 AND collection != ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(collection);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        // Both point and tag are watched because the result depends on both. Adding a point or
        // changing a tag each trigger a new list.
        return RxRoom.a(__db, false, new String[] {"point","tag"}, new Callable<List<WaypointEntity>>() {
            @Override
            public List<WaypointEntity> call() throws Exception {
                final Cursor _cursor = b_2.c(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUuid = a_2.d(_cursor, "uuid");
                    final int _cursorIndexOfNoteText = a_2.d(_cursor, "noteText");
                    final int _cursorIndexOfCreationDate = a_2.d(_cursor, "creationDate");
                    final int _cursorIndexOfElevationMeters = a_2.d(_cursor, "elevationMeters");
                    final int _cursorIndexOfLatitude = a_2.d(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = a_2.d(_cursor, "longitude");
                    final int _cursorIndexOfCoordinateSystem = a_2.d(_cursor, "coordinateSystem");
                    final int _cursorIndexOfName = a_2.d(_cursor, "name");
                    final int _cursorIndexOfRawSymbol = a_2.d(_cursor, "rawSymbol");
                    final int _cursorIndexOfDataPartEditDate = a_2.d(_cursor, "dataPartEditDate");
                    final int _cursorIndexOfDataPartTransactionId = a_2.d(_cursor, "dataPartTransactionId");
                    final int _cursorIndexOfDataPartDerived = a_2.d(_cursor, "dataPartDerived");
                    final int _cursorIndexOfNotePartEditDate = a_2.d(_cursor, "notePartEditDate");
                    final int _cursorIndexOfNotePartTransactionId = a_2.d(_cursor, "notePartTransactionId");
                    final int _cursorIndexOfNotePartDerived = a_2.d(_cursor, "notePartDerived");
                    final List<WaypointEntity> _result = new ArrayList<WaypointEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final WaypointEntity _item;
                        final UUID _tmpUuid;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.stringToUuid(_tmp);
                        final String _tmpNoteText;
                        if (_cursor.isNull(_cursorIndexOfNoteText)) {
                            _tmpNoteText = null;
                        } else {
                            _tmpNoteText = _cursor.getString(_cursorIndexOfNoteText);
                        }
                        // The creation date, elevation, position, name and symbol are grouped into
                        // one DataPart. Its edit history is kept separately, in the PartHistory
                        // built below.
                        final WaypointEntity.DataPart _tmpDataPart;
                        final Date _tmpCreationDate;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfCreationDate);
                        }
                        _tmpCreationDate = DateConverter.toDate(_tmp_1);
                        final Double _tmpElevationMeters;
                        if (_cursor.isNull(_cursorIndexOfElevationMeters)) {
                            _tmpElevationMeters = null;
                        } else {
                            _tmpElevationMeters = _cursor.getDouble(_cursorIndexOfElevationMeters);
                        }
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
                        final int _tmpRawSymbol;
                        // rawSymbol is read without a null check and is treated as a non-null
                        // integer column.
                        _tmpRawSymbol = _cursor.getInt(_cursorIndexOfRawSymbol);
                        _tmpDataPart = new WaypointEntity.DataPart(_tmpCreationDate, _tmpElevationMeters, _tmpLatitude, _tmpLongitude, _tmpCoordinateSystem, _tmpName, _tmpRawSymbol);
                        final PartHistory _tmpDataPart_1;
                        final Date _tmpEditDate;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfDataPartEditDate)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDataPartEditDate);
                        }
                        _tmpEditDate = DateConverter.toDate(_tmp_3);
                        final int _tmpTransactionId;
                        _tmpTransactionId = _cursor.getInt(_cursorIndexOfDataPartTransactionId);
                        final boolean _tmpDerived;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfDataPartDerived);
                        _tmpDerived = _tmp_4 != 0;
                        _tmpDataPart_1 = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
                        final PartHistory _tmpNotePart;
                        final Date _tmpEditDate_1;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfNotePartEditDate)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfNotePartEditDate);
                        }
                        _tmpEditDate_1 = DateConverter.toDate(_tmp_5);
                        final int _tmpTransactionId_1;
                        _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfNotePartTransactionId);
                        final boolean _tmpDerived_1;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfNotePartDerived);
                        _tmpDerived_1 = _tmp_6 != 0;
                        _tmpNotePart = new PartHistory(_tmpEditDate_1, _tmpTransactionId_1, _tmpDerived_1);
                        _item = new WaypointEntity(_tmpUuid, _tmpDataPart, _tmpDataPart_1, _tmpNotePart, _tmpNoteText);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The shared query is released once this callable is garbage-collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<TagEntity> getCollectionObjectsInRange(
            final UUID collection, final long minInclusive, final long maxExclusive,
            final CollectionObjectReference.Type[] refTypes) {
        final StringBuilder _stringBuilder = e_2.b();
        _stringBuilder.append("SELECT * FROM tag where collection = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND (partTransactionId >= ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND partTransactionId < ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND objectType in (");
        final int _inputSize = refTypes.length;
        e_2.a(_stringBuilder, _inputSize);
        _stringBuilder.append("))");
        final String _sql = _stringBuilder.toString();
        // There are three fixed parameters followed by one per type. For example, two types give
        // five parameters: collection at 1, range bounds at 2 and 3, and types at 4 and 5.
        final int _argCount = 3 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(collection);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        // The fixed indexes must follow the placeholder order in the SQL text above: collection
        // first, then the lower bound, then the upper bound.
        _argIndex = 2;
        _statement.bindLong(_argIndex, minInclusive);
        _argIndex = 3;
        _statement.bindLong(_argIndex, maxExclusive);
        _argIndex = 4;
        for (CollectionObjectReference.Type _item : refTypes) {
            // A type that the converter maps to null is bound as NULL. NULL never matches in the
            // IN list, so that type adds no rows.
            final Integer _tmp_1 = collectionObjectReferenceTypeConverter.fromType(_item);
            if (_tmp_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _tmp_1);
            }
            _argIndex++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = b_2.c(__db, _statement, false, null);
        try {
            final int _cursorIndexOfCollection = a_2.d(_cursor, "collection");
            final int _cursorIndexOfTaggedItem = a_2.d(_cursor, "taggedItem");
            final int _cursorIndexOfIsRemovedFromCollection = a_2.d(_cursor, "isRemovedFromCollection");
            final int _cursorIndexOfObjectType = a_2.d(_cursor, "objectType");
            final int _cursorIndexOfEditDate = a_2.d(_cursor, "partEditDate");
            final int _cursorIndexOfTransactionId = a_2.d(_cursor, "partTransactionId");
            final int _cursorIndexOfDerived = a_2.d(_cursor, "partDerived");
            final List<TagEntity> _result = new ArrayList<TagEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TagEntity _item_1;
                final UUID _tmpCollection;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfCollection)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfCollection);
                }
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
                _tmpIsRemovedFromCollection = _tmp_4 != 0;
                final CollectionObjectReference.Type _tmpObjectType;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfObjectType)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfObjectType);
                }
                _tmpObjectType = collectionObjectReferenceTypeConverter.toType(_tmp_5);
                final PartHistory _tmpPart;
                final Date _tmpEditDate;
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfEditDate)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getLong(_cursorIndexOfEditDate);
                }
                _tmpEditDate = DateConverter.toDate(_tmp_6);
                final int _tmpTransactionId;
                _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                final boolean _tmpDerived;
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfDerived);
                _tmpDerived = _tmp_7 != 0;
                _tmpPart = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
                // The per-tag state goes into a TagInfo beside the two uuids: the part history,
                // the removed flag and the object type.
                _item_1 = new TagEntity(_tmpCollection, _tmpTaggedItem, new TagInfo(_tmpPart, _tmpIsRemovedFromCollection, _tmpObjectType));
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
