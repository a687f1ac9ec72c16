package com.garmin.explore.library.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.i_2;
import androidx.room.z_2;

import app.device.UnitId;
import app.library.entity.CollectionUuidAndName;
import app.library.entity.CoordinateSystemMapper;
import app.library.entity.LineEntity;
import app.library.entity.PartHistory;
import app.library.entity.WaypointEntity;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UnitIdConverter;
import com.garmin.explore.database.common.UuidConverter;
import com.garmin.explore.library.datastore.DbCoordinateSystem;
import com.garmin.explore.library.datastore.LineType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import sf.j_2;

import y2.a_2;
import y2.b_2;
import y2.e_2;

/**
 * Room-backed DAO for collections. It reads lines, points, tags and the collection transaction
 * value, turning rows into LineEntity, WaypointEntity, CollectionUuidAndName or plain numbers.
 * Methods taking a Continuation suspend, and the others block the caller's thread.
 */
public final class RoomCollectionDao implements CollectionDaoImpl.CollectionRoomDao {
    public final RoomDatabase database;
    public final i_2 collectionInsertAdapter;
    public final i_2 lineInsertionAdapter;
    public final i_2 deleteAdapter;

    @Override
    public j_2 observeLine(UUID uuid) {
        final String _sql = "SELECT * FROM line WHERE uuid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        String _tmp = UuidConverter.uuidToString(uuid);
        // If the converter gives null, NULL is bound. `uuid = NULL` is never true in SQL, so no
        // line matches and the callable returns null.
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        return z_2.a(this.database, false, new String[] {"line"}, new Callable<LineEntity>() {
            @Override
            public LineEntity call() {
                final Cursor _cursor = b_2.c(getDatabase(RoomCollectionDao.this), _statement, false, null);
                try {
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
                    final int _cursorIndexOfSummaryPartEditDate = a_2.d(_cursor, "summaryPartEditDate");
                    final int _cursorIndexOfSummaryPartTransactionId = a_2.d(_cursor, "summaryPartTransactionId");
                    final int _cursorIndexOfSummaryPartDerived = a_2.d(_cursor, "summaryPartDerived");
                    final int _cursorIndexOfDisplayPartEditDate = a_2.d(_cursor, "displayPartEditDate");
                    final int _cursorIndexOfDisplayPartTransactionId = a_2.d(_cursor, "displayPartTransactionId");
                    final int _cursorIndexOfDisplayPartDerived = a_2.d(_cursor, "displayPartDerived");
                    final int _cursorIndexOfPointsPartEditDate = a_2.d(_cursor, "pointsPartEditDate");
                    final int _cursorIndexOfPointsPartTransactionId = a_2.d(_cursor, "pointsPartTransactionId");
                    final int _cursorIndexOfPointsPartDerived = a_2.d(_cursor, "pointsPartDerived");
                    final int _cursorIndexOfSportPartEditDate = a_2.d(_cursor, "sportPartEditDate");
                    final int _cursorIndexOfSportPartTransactionId = a_2.d(_cursor, "sportPartTransactionId");
                    final int _cursorIndexOfSportPartDerived = a_2.d(_cursor, "sportPartDerived");
                    final int _cursorIndexOfStatsPartEditDate = a_2.d(_cursor, "statsPartEditDate");
                    final int _cursorIndexOfStatsPartTransactionId = a_2.d(_cursor, "statsPartTransactionId");
                    final int _cursorIndexOfStatsPartDerived = a_2.d(_cursor, "statsPartDerived");
                    final int _cursorIndexOfAssetTrackingPartEditDate = a_2.d(_cursor, "assetTrackingPartEditDate");
                    final int _cursorIndexOfAssetTrackingPartTransactionId = a_2.d(_cursor, "assetTrackingPartTransactionId");
                    final int _cursorIndexOfAssetTrackingPartDerived = a_2.d(_cursor, "assetTrackingPartDerived");
                    final LineEntity _result;
                    // Only the first row is read; any further row with the same uuid is ignored.
                    if (_cursor.moveToFirst()) {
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
                        // Dates are stored as long values. A NULL column passes null to
                        // DateConverter.toDate rather than a zero timestamp.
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
                        // coordinateSystem is stored as an integer id and mapped back through
                        // CoordinateSystemMapper. A NULL column passes null to fromId.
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
                        // The converter's result is cast to LineType. A result of any other type
                        // fails here with a ClassCastException.
                        _tmpLineType = (LineType) getLineTypeConverter(RoomCollectionDao.this).fromDbValue(_tmp_4);
                        final UnitId _tmpUnitId;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfUnitId)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUnitId);
                        }
                        _tmpUnitId = UnitIdConverter.toUnitId(_tmp_5);
                        final int _tmpSport;
                        // sport and subSport are read as plain ints without an isNull check, so
                        // the entity always gets an int for them, never null.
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
                        final PartHistory _tmpSummaryPart;
                        final Date _tmpSummaryPart_date;
                        final Long _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfSummaryPartEditDate)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfSummaryPartEditDate);
                        }
                        _tmpSummaryPart_date = DateConverter.toDate(_tmp_7);
                        final int _tmpSummaryPart_transactionId;
                        // The transaction id and derived flag are read as plain ints with no null
                        // check. Of the three history columns, only the edit date may be null.
                        _tmpSummaryPart_transactionId = _cursor.getInt(_cursorIndexOfSummaryPartTransactionId);
                        final boolean _tmpSummaryPart_isDerived;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfSummaryPartDerived);
                        // Any nonzero stored value counts as derived: 1 and 2 both give true, and
                        // only 0 gives false.
                        _tmpSummaryPart_isDerived = _tmp_8 != 0;
                        _tmpSummaryPart = new PartHistory(_tmpSummaryPart_date, _tmpSummaryPart_transactionId, _tmpSummaryPart_isDerived);
                        final PartHistory _tmpDisplayPart;
                        final Date _tmpDisplayPart_date;
                        final Long _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfDisplayPartEditDate)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getLong(_cursorIndexOfDisplayPartEditDate);
                        }
                        _tmpDisplayPart_date = DateConverter.toDate(_tmp_9);
                        final int _tmpDisplayPart_transactionId;
                        _tmpDisplayPart_transactionId = _cursor.getInt(_cursorIndexOfDisplayPartTransactionId);
                        final boolean _tmpDisplayPart_isDerived;
                        final int _tmp_10;
                        _tmp_10 = _cursor.getInt(_cursorIndexOfDisplayPartDerived);
                        _tmpDisplayPart_isDerived = _tmp_10 != 0;
                        _tmpDisplayPart = new PartHistory(_tmpDisplayPart_date, _tmpDisplayPart_transactionId, _tmpDisplayPart_isDerived);
                        final PartHistory _tmpPointsPart;
                        final Date _tmpPointsPart_date;
                        final Long _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfPointsPartEditDate)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getLong(_cursorIndexOfPointsPartEditDate);
                        }
                        _tmpPointsPart_date = DateConverter.toDate(_tmp_11);
                        final int _tmpPointsPart_transactionId;
                        _tmpPointsPart_transactionId = _cursor.getInt(_cursorIndexOfPointsPartTransactionId);
                        final boolean _tmpPointsPart_isDerived;
                        final int _tmp_12;
                        _tmp_12 = _cursor.getInt(_cursorIndexOfPointsPartDerived);
                        _tmpPointsPart_isDerived = _tmp_12 != 0;
                        _tmpPointsPart = new PartHistory(_tmpPointsPart_date, _tmpPointsPart_transactionId, _tmpPointsPart_isDerived);
                        final PartHistory _tmpSportPart;
                        final Date _tmpSportPart_date;
                        final Long _tmp_13;
                        if (_cursor.isNull(_cursorIndexOfSportPartEditDate)) {
                            _tmp_13 = null;
                        } else {
                            _tmp_13 = _cursor.getLong(_cursorIndexOfSportPartEditDate);
                        }
                        _tmpSportPart_date = DateConverter.toDate(_tmp_13);
                        final int _tmpSportPart_transactionId;
                        _tmpSportPart_transactionId = _cursor.getInt(_cursorIndexOfSportPartTransactionId);
                        final boolean _tmpSportPart_isDerived;
                        final int _tmp_14;
                        _tmp_14 = _cursor.getInt(_cursorIndexOfSportPartDerived);
                        _tmpSportPart_isDerived = _tmp_14 != 0;
                        _tmpSportPart = new PartHistory(_tmpSportPart_date, _tmpSportPart_transactionId, _tmpSportPart_isDerived);
                        final PartHistory _tmpStatsPart;
                        final Date _tmpStatsPart_date;
                        final Long _tmp_15;
                        if (_cursor.isNull(_cursorIndexOfStatsPartEditDate)) {
                            _tmp_15 = null;
                        } else {
                            _tmp_15 = _cursor.getLong(_cursorIndexOfStatsPartEditDate);
                        }
                        _tmpStatsPart_date = DateConverter.toDate(_tmp_15);
                        final int _tmpStatsPart_transactionId;
                        _tmpStatsPart_transactionId = _cursor.getInt(_cursorIndexOfStatsPartTransactionId);
                        final boolean _tmpStatsPart_isDerived;
                        final int _tmp_16;
                        _tmp_16 = _cursor.getInt(_cursorIndexOfStatsPartDerived);
                        _tmpStatsPart_isDerived = _tmp_16 != 0;
                        _tmpStatsPart = new PartHistory(_tmpStatsPart_date, _tmpStatsPart_transactionId, _tmpStatsPart_isDerived);
                        final PartHistory _tmpAssetTrackingPart;
                        final Date _tmpAssetTrackingPart_date;
                        final Long _tmp_17;
                        if (_cursor.isNull(_cursorIndexOfAssetTrackingPartEditDate)) {
                            _tmp_17 = null;
                        } else {
                            _tmp_17 = _cursor.getLong(_cursorIndexOfAssetTrackingPartEditDate);
                        }
                        _tmpAssetTrackingPart_date = DateConverter.toDate(_tmp_17);
                        final int _tmpAssetTrackingPart_transactionId;
                        _tmpAssetTrackingPart_transactionId = _cursor.getInt(_cursorIndexOfAssetTrackingPartTransactionId);
                        final boolean _tmpAssetTrackingPart_isDerived;
                        final int _tmp_18;
                        _tmp_18 = _cursor.getInt(_cursorIndexOfAssetTrackingPartDerived);
                        _tmpAssetTrackingPart_isDerived = _tmp_18 != 0;
                        _tmpAssetTrackingPart = new PartHistory(_tmpAssetTrackingPart_date, _tmpAssetTrackingPart_transactionId, _tmpAssetTrackingPart_isDerived);
                        // The constructor is positional, and its order differs from the column
                        // order above. Latitude and longitude, sport and subSport, and the six
                        // PartHistory values share types in pairs or groups, so a swap here still
                        // compiles but puts values in the wrong fields.
                        _result = new LineEntity(_tmpUuid,_tmpCreationDate,_tmpSummaryPart,_tmpDisplayPart,_tmpLatitude,_tmpLongitude,_tmpCoordinateSystem,_tmpName,_tmpPointsPart,_tmpColorIndex,_tmpLineType,_tmpUnitId,_tmpSportPart,_tmpSport,_tmpSubSport,_tmpStatsPart,_tmpStartDate,_tmpAssetTrackingType,_tmpAssetType,_tmpAssetTrackingPart);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closed in finally so a failing conversion still frees the cursor. The
                    // statement is not released here; see finalize below.
                    _cursor.close();
                }
            }

            // The observed query is released only once the callable itself is collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public int countTagsInCollection(UUID collection) {
        // COUNT(*) with no GROUP BY always returns exactly one row. An unmatched collection
        // therefore gives 0 through that row, and the else branch below is not reached by this
        // query.
        final String _sql = "SELECT COUNT(*) FROM tag WHERE collection = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(collection);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        // Blocking methods must not be called from inside a suspending Room transaction, and Room
        // checks that here before the query runs.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = b_2.c(database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(0);
                _result = _tmp_1;
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released. After release the pooled
            // statement must not be bound or read again.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Object getPointByUuid(final UUID uuid,
            Continuation<? super WaypointEntity> $completion) {
        final String _sql = "SELECT * FROM point WHERE uuid =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(uuid);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        // The signal lets CoroutinesRoom.execute cancel the running query when the calling
        // coroutine is cancelled.
        final CancellationSignal _cancellationSignal = b_2.a();
        // Passing false runs this read outside a transaction. The callable runs once, so it
        // releases the statement itself.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<WaypointEntity>() {
            @Override
            public WaypointEntity call() {
                final Cursor _cursor = b_2.c(getDatabase(RoomCollectionDao.this), _statement, false, null);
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
                    final WaypointEntity _result;
                    if (_cursor.moveToFirst()) {
                        final UUID _tmpUuid;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.stringToUuid(_tmp_1);
                        final String _tmpNoteText;
                        if (_cursor.isNull(_cursorIndexOfNoteText)) {
                            _tmpNoteText = null;
                        } else {
                            _tmpNoteText = _cursor.getString(_cursorIndexOfNoteText);
                        }
                        final WaypointEntity.DataPart _tmpDataPart;
                        final Date _tmpDataPart_creationDate;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfCreationDate);
                        }
                        _tmpDataPart_creationDate = DateConverter.toDate(_tmp_2);
                        final Double _tmpDataPart_elevationMeters;
                        if (_cursor.isNull(_cursorIndexOfElevationMeters)) {
                            _tmpDataPart_elevationMeters = null;
                        } else {
                            _tmpDataPart_elevationMeters = _cursor.getDouble(_cursorIndexOfElevationMeters);
                        }
                        final Double _tmpDataPart_latitude;
                        if (_cursor.isNull(_cursorIndexOfLatitude)) {
                            _tmpDataPart_latitude = null;
                        } else {
                            _tmpDataPart_latitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        }
                        final Double _tmpDataPart_longitude;
                        if (_cursor.isNull(_cursorIndexOfLongitude)) {
                            _tmpDataPart_longitude = null;
                        } else {
                            _tmpDataPart_longitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        }
                        final DbCoordinateSystem _tmpDataPart_coordinateSystem;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfCoordinateSystem)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfCoordinateSystem);
                        }
                        _tmpDataPart_coordinateSystem = CoordinateSystemMapper.fromId(_tmp_3);
                        final String _tmpDataPart_name;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpDataPart_name = null;
                        } else {
                            _tmpDataPart_name = _cursor.getString(_cursorIndexOfName);
                        }
                        final int _tmpDataPart_rawSymbol;
                        _tmpDataPart_rawSymbol = _cursor.getInt(_cursorIndexOfRawSymbol);
                        // The first seven point columns, creationDate included, build the DataPart
                        // rather than the WaypointEntity directly. rawSymbol is a plain int with
                        // no null check.
                        _tmpDataPart = new WaypointEntity.DataPart(_tmpDataPart_creationDate,_tmpDataPart_elevationMeters,_tmpDataPart_latitude,_tmpDataPart_longitude,_tmpDataPart_coordinateSystem,_tmpDataPart_name,_tmpDataPart_rawSymbol);
                        final PartHistory _tmpPartHistory;
                        final Date _tmpPartHistory_date;
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfDataPartEditDate)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfDataPartEditDate);
                        }
                        _tmpPartHistory_date = DateConverter.toDate(_tmp_4);
                        final int _tmpPartHistory_transactionId;
                        _tmpPartHistory_transactionId = _cursor.getInt(_cursorIndexOfDataPartTransactionId);
                        final boolean _tmpPartHistory_isDerived;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfDataPartDerived);
                        _tmpPartHistory_isDerived = _tmp_5 != 0;
                        _tmpPartHistory = new PartHistory(_tmpPartHistory_date, _tmpPartHistory_transactionId, _tmpPartHistory_isDerived);
                        // The second history is built from the notePart columns, while the first
                        // comes from the dataPart columns.
                        final PartHistory _tmpPartHistory_1;
                        final Date _tmpPartHistory_1_date;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfNotePartEditDate)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfNotePartEditDate);
                        }
                        _tmpPartHistory_1_date = DateConverter.toDate(_tmp_6);
                        final int _tmpPartHistory_1_transactionId;
                        _tmpPartHistory_1_transactionId = _cursor.getInt(_cursorIndexOfNotePartTransactionId);
                        final boolean _tmpPartHistory_1_isDerived;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfNotePartDerived);
                        _tmpPartHistory_1_isDerived = _tmp_7 != 0;
                        _tmpPartHistory_1 = new PartHistory(_tmpPartHistory_1_date, _tmpPartHistory_1_transactionId, _tmpPartHistory_1_isDerived);
                        // Arguments follow the constructor order, not the column order. The data
                        // part and the two histories come before the note text. Both histories are
                        // PartHistory, so swapping data and note history still compiles.
                        _result = new WaypointEntity(_tmpUuid,_tmpDataPart,_tmpPartHistory,_tmpPartHistory_1,_tmpNoteText);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Released in finally because this query runs only once. After this, Room may
                    // hand the statement out again from its pool.
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getCollectionTransactionValue(
            Continuation<? super Integer> $completion) {
        // Only the row whose key is 0 is read. Backticks quote the column name key so SQLite reads
        // it as an identifier.
        final String _sql = "SELECT value FROM collection_transaction WHERE `key` = 0";
        // The key is written into the SQL text, so the statement takes no bound arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = b_2.a();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = b_2.c(getDatabase(RoomCollectionDao.this), _statement, false, null);
                try {
                    final Integer _result;
                    // A missing row for key 0 yields null, which stays distinct from a stored
                    // value of 0.
                    if (_cursor.moveToFirst()) {
                        final int _tmp;
                        // The value column gets no isNull check and is read through getInt, so a
                        // NULL there never comes back as null.
                        _tmp = _cursor.getInt(0);
                        _result = (int) _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getCollectionsForItem(UUID taggedItem,
            Continuation<? super List<CollectionUuidAndName>> $completion) {
        // The removal filter sits in the JOIN condition, so only tag rows with
        // isRemovedFromCollection = 0 link an item to a collection. There is no DISTINCT, so an
        // item with two live tag rows in one collection yields that collection twice.
        final String _sql = "\n            SELECT collection.name AS name, collection.uuid AS uuid \n            FROM tag \n            JOIN collection ON collection.uuid = tag.collection AND tag.taggedItem = ? AND tag.isRemovedFromCollection = 0 ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(taggedItem);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = b_2.a();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<CollectionUuidAndName>>() {
            @Override
            public List<CollectionUuidAndName> call() {
                final Cursor _cursor = b_2.c(getDatabase(RoomCollectionDao.this), _statement, false, null);
                try {
                    // The list is presized from the row count. An item in no collection gives an
                    // empty list, not null.
                    final List<CollectionUuidAndName> _result = new ArrayList<CollectionUuidAndName>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpName;
                        // Indexes 0 and 1 are tied to the order name, uuid in the SELECT list
                        // above. Reordering those columns there means changing these reads as
                        // well.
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
                        final CollectionUuidAndName _item;
                        _item = new CollectionUuidAndName(_tmpUuid, _tmpName);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public List<WaypointEntity> getPointsByUuids(List<UUID> uuids) {
        final StringBuilder _stringBuilder = e_2.b();
        _stringBuilder.append("SELECT * FROM point WHERE uuid IN (");
        // There is one bound argument per list entry. For example, three uuids give an argument
        // count of 3, bound in list order at indexes 1, 2 and 3.
        final int _inputSize = uuids.size();
        e_2.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (UUID collection : uuids) {
            final String _tmp = UuidConverter.uuidToString(collection);
            // A null converter result binds NULL, which matches no row in an IN list, so that
            // entry contributes nothing to the result.
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = b_2.c(database, _statement, false, null);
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
            // Rows come back in database order, not input order. Uuids with no stored point are
            // simply absent. A uuid listed twice still yields its point once, because IN only
            // tests membership.
            final List<WaypointEntity> _result = new ArrayList<WaypointEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final UUID _tmpUuid;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
                }
                _tmpUuid = UuidConverter.stringToUuid(_tmp_1);
                final String _tmpNoteText;
                if (_cursor.isNull(_cursorIndexOfNoteText)) {
                    _tmpNoteText = null;
                } else {
                    _tmpNoteText = _cursor.getString(_cursorIndexOfNoteText);
                }
                final WaypointEntity.DataPart _tmpDataPart;
                final Date _tmpDataPart_creationDate;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfCreationDate);
                }
                _tmpDataPart_creationDate = DateConverter.toDate(_tmp_2);
                final Double _tmpDataPart_elevationMeters;
                if (_cursor.isNull(_cursorIndexOfElevationMeters)) {
                    _tmpDataPart_elevationMeters = null;
                } else {
                    _tmpDataPart_elevationMeters = _cursor.getDouble(_cursorIndexOfElevationMeters);
                }
                final Double _tmpDataPart_latitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpDataPart_latitude = null;
                } else {
                    _tmpDataPart_latitude = _cursor.getDouble(_cursorIndexOfLatitude);
                }
                final Double _tmpDataPart_longitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpDataPart_longitude = null;
                } else {
                    _tmpDataPart_longitude = _cursor.getDouble(_cursorIndexOfLongitude);
                }
                final DbCoordinateSystem _tmpDataPart_coordinateSystem;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfCoordinateSystem)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfCoordinateSystem);
                }
                _tmpDataPart_coordinateSystem = CoordinateSystemMapper.fromId(_tmp_3);
                final String _tmpDataPart_name;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpDataPart_name = null;
                } else {
                    _tmpDataPart_name = _cursor.getString(_cursorIndexOfName);
                }
                final int _tmpDataPart_rawSymbol;
                _tmpDataPart_rawSymbol = _cursor.getInt(_cursorIndexOfRawSymbol);
                _tmpDataPart = new WaypointEntity.DataPart(_tmpDataPart_creationDate,_tmpDataPart_elevationMeters,_tmpDataPart_latitude,_tmpDataPart_longitude,_tmpDataPart_coordinateSystem,_tmpDataPart_name,_tmpDataPart_rawSymbol);
                final PartHistory _tmpPartHistory;
                final Date _tmpPartHistory_date;
                final Long _tmp_4;
                if (_cursor.isNull(_cursorIndexOfDataPartEditDate)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getLong(_cursorIndexOfDataPartEditDate);
                }
                _tmpPartHistory_date = DateConverter.toDate(_tmp_4);
                final int _tmpPartHistory_transactionId;
                _tmpPartHistory_transactionId = _cursor.getInt(_cursorIndexOfDataPartTransactionId);
                final boolean _tmpPartHistory_isDerived;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfDataPartDerived);
                _tmpPartHistory_isDerived = _tmp_5 != 0;
                _tmpPartHistory = new PartHistory(_tmpPartHistory_date, _tmpPartHistory_transactionId, _tmpPartHistory_isDerived);
                final PartHistory _tmpPartHistory_1;
                final Date _tmpPartHistory_1_date;
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfNotePartEditDate)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getLong(_cursorIndexOfNotePartEditDate);
                }
                _tmpPartHistory_1_date = DateConverter.toDate(_tmp_6);
                final int _tmpPartHistory_1_transactionId;
                _tmpPartHistory_1_transactionId = _cursor.getInt(_cursorIndexOfNotePartTransactionId);
                final boolean _tmpPartHistory_1_isDerived;
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfNotePartDerived);
                _tmpPartHistory_1_isDerived = _tmp_7 != 0;
                _tmpPartHistory_1 = new PartHistory(_tmpPartHistory_1_date, _tmpPartHistory_1_transactionId, _tmpPartHistory_1_isDerived);
                // Same positional order as in getPointByUuid: the data part history is passed
                // before the note part history.
                final WaypointEntity _item = new WaypointEntity(_tmpUuid,_tmpDataPart,_tmpPartHistory,_tmpPartHistory_1,_tmpNoteText);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
