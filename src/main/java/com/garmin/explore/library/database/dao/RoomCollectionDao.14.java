package com.garmin.explore.library.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.i_2;
import androidx.room.v_2;

import app.device.UnitId;
import app.library.entity.CoordinateSystemMapper;
import app.library.entity.LineEntity;
import app.library.entity.PartHistory;

import b3.k_2;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UnitIdConverter;
import com.garmin.explore.database.common.UuidConverter;
import com.garmin.explore.library.database.LineTypeConverter;
import com.garmin.explore.library.datastore.DbCoordinateSystem;
import com.garmin.explore.library.datastore.LineType;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import y2.a_2;
import y2.b_2;
import y2.e_2;

/**
 * This is the Room-backed implementation of the collection DAO. It reads tags and lines from the
 * database and runs its writes inside database transactions.
 */
public final class RoomCollectionDao implements CollectionDaoImpl.CollectionRoomDao {

    public final RoomDatabase database;

    public final i_2 collectionInsertAdapter;

    public final i_2 collectionMetadataAdapter;

    public final i_2 deleteAdapter;

    public final i_2 lineInsertionAdapter;

    /**
     * A single converter instance both binds line types into queries and turns stored numbers back
     * into LineType, so both directions use the same mapping.
     */
    public final LineTypeConverter lineTypeConverter = new LineTypeConverter();

    @Override
    public java.util.List getCollectionUuidsForItems(java.util.List<java.util.UUID> taggedItemIds) {
        final StringBuilder _stringBuilder = e_2.b();
        _stringBuilder.append("SELECT collection FROM tag WHERE taggedItem IN (");
        final int _inputSize = taggedItemIds.size();
        e_2.a(_stringBuilder, _inputSize);
        // Tags flagged as removed stay in the table but are skipped here. There is no DISTINCT, so
        // several items in the same collection return that collection UUID once per matching tag.
        _stringBuilder.append(") AND isRemovedFromCollection = 0");
        final String _sql = _stringBuilder.toString();
        final v_2 _statement = v_2.s(_sql, _inputSize + 0);
        // SQL parameter positions start at 1. Example: three items use positions 1, 2 and 3.
        int _argIndex = 1;
        for (java.util.UUID _item : taggedItemIds) {
            final String _tmp = UuidConverter.uuidToString(_item);
            if (_tmp == null) {
                _statement.D0(_argIndex);
            } else {
                _statement.l0(_argIndex, _tmp);
            }
            // The position advances even when the UUID converts to null, so every later item keeps
            // its own slot.
            _argIndex++;
        }
        // This is a blocking query, so it must not be called from inside a suspending Room
        // transaction on this thread.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = b_2.c(database, _statement, false, null);
        try {
            // The row count sizes the list up front. It is only a capacity, not a limit.
            final java.util.List<java.util.UUID> _result = new java.util.ArrayList<java.util.UUID>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmp_1;
                if (_cursor.isNull(0)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(0);
                }
                final java.util.UUID _item_1;
                _item_1 = UuidConverter.stringToUuid(_tmp_1);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released, and both happen even if
            // conversion of a row throws.
            _cursor.close();
            _statement.L();
        }
    }

    @Override
    public Object getLinesByCollectionsAndTypes(final java.util.List<java.util.UUID> collectionUuids,
            final java.util.List<LineType> lineTypes,
            final Continuation<? super java.util.List<LineEntity>> $completion) {
        final StringBuilder _stringBuilder = e_2.b();
        _stringBuilder.append("\n");
        _stringBuilder.append("            SELECT line.* ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            FROM tag ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            JOIN line ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            ON tag.taggedItem = line.uuid ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            WHERE tag.collection IN (");
        final int _inputSize = collectionUuids.size();
        e_2.a(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND line.lineType IN (");
        final int _inputSize_1 = lineTypes.size();
        e_2.a(_stringBuilder, _inputSize_1);
        // Only tags not flagged as removed link a line to a collection. A line tagged into two of
        // the requested collections appears twice in the result.
        _stringBuilder.append(") AND tag.isRemovedFromCollection = 0");
        final String _sql = _stringBuilder.toString();
        // This must equal the total number of values bound below. Otherwise the later positions
        // would not line up with the SQL.
        final int _argCount = _inputSize + _inputSize_1;
        final v_2 _statement = v_2.s(_sql, _argCount);
        int _argIndex = 1;
        for (java.util.UUID _item : collectionUuids) {
            final String _tmp = UuidConverter.uuidToString(_item);
            if (_tmp == null) {
                _statement.D0(_argIndex);
            } else {
                _statement.l0(_argIndex, _tmp);
            }
            // The position advances on both branches, so a value that converts to null still uses
            // its slot and the later values do not shift.
            _argIndex++;
        }
        // The line types take the positions after the collection UUIDs, matching the order of the
        // two IN lists in the SQL. Example: 2 collections and 3 types use positions 1–2 and 3–5,
        // with an argument count of 5.
        _argIndex = _inputSize + 1;
        for (LineType _item_1 : lineTypes) {
            final Integer _tmp_1 = (Integer) this.lineTypeConverter.toNumberOrNull(_item_1);
            if (_tmp_1 == null) {
                _statement.D0(_argIndex);
            } else {
                _statement.s0(_argIndex, (long)_tmp_1);
            }
            _argIndex++;
        }
        final CancellationSignal _cancellationSignal = b_2.a();
        // The arguments are bound on the caller's thread. The query itself runs only when the
        // coroutine executes call(), and it is not wrapped in a transaction.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<java.util.List<LineEntity>>() {
            @Override
            public java.util.List<LineEntity> call() throws Exception {
                final Cursor _cursor = b_2.c(database, _statement, false, null);
                try {
                    // Each column position is fixed once per query, before any row is read. The
                    // row loop then reads only by these positions, so the column order of line.*
                    // does not matter.
                    final int _cursorIndexOfUuid = a_2.d(_cursor, "uuid");
                    final int _cursorIndexOfCreationDate = a_2.d(_cursor, "creationDate");
                    final int _cursorIndexOfLatitude = a_2.d(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = a_2.d(_cursor, "longitude");
                    final int _cursorIndexOfCoordinateSystemId = a_2.d(_cursor, "coordinateSystem");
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
                    final int _cursorIndexOfHasDerivedData = a_2.d(_cursor, "summaryPartDerived");
                    final int _cursorIndexOfEditDate_1 = a_2.d(_cursor, "displayPartEditDate");
                    final int _cursorIndexOfTransactionId_1 = a_2.d(_cursor, "displayPartTransactionId");
                    final int _cursorIndexOfHasDerivedData_1 = a_2.d(_cursor, "displayPartDerived");
                    final int _cursorIndexOfEditDate_2 = a_2.d(_cursor, "pointsPartEditDate");
                    final int _cursorIndexOfTransactionId_2 = a_2.d(_cursor, "pointsPartTransactionId");
                    final int _cursorIndexOfHasDerivedData_2 = a_2.d(_cursor, "pointsPartDerived");
                    final int _cursorIndexOfEditDate_3 = a_2.d(_cursor, "sportPartEditDate");
                    final int _cursorIndexOfTransactionId_3 = a_2.d(_cursor, "sportPartTransactionId");
                    final int _cursorIndexOfHasDerivedData_3 = a_2.d(_cursor, "sportPartDerived");
                    final int _cursorIndexOfEditDate_4 = a_2.d(_cursor, "statsPartEditDate");
                    final int _cursorIndexOfTransactionId_4 = a_2.d(_cursor, "statsPartTransactionId");
                    final int _cursorIndexOfHasDerivedData_4 = a_2.d(_cursor, "statsPartDerived");
                    final int _cursorIndexOfEditDate_5 = a_2.d(_cursor, "assetTrackingPartEditDate");
                    final int _cursorIndexOfTransactionId_5 = a_2.d(_cursor, "assetTrackingPartTransactionId");
                    final int _cursorIndexOfHasDerivedData_5 = a_2.d(_cursor, "assetTrackingPartDerived");
                    final java.util.List<LineEntity> _result = new java.util.ArrayList<LineEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final java.util.UUID _tmpUuid;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.stringToUuid(_tmp);
                        final java.util.Date _tmpCreationDate;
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
                        if (_cursor.isNull(_cursorIndexOfCoordinateSystemId)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfCoordinateSystemId);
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
                        _tmpLineType = (LineType) lineTypeConverter.fromNumber(_tmp_3);
                        final UnitId _tmpUnitId;
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfUnitId)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfUnitId);
                        }
                        _tmpUnitId = UnitIdConverter.toUnitId(_tmp_4);
                        // Sport and subSport are read without a null check, so the entity always
                        // receives a primitive int.
                        final int _tmpSport;
                        _tmpSport = _cursor.getInt(_cursorIndexOfSport);
                        final int _tmpSubSport;
                        _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
                        final java.util.Date _tmpStartDate;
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
                        // The six part histories share one layout: a nullable edit date, an int
                        // transaction id and a 0/non-zero flag, each column named with its part's
                        // prefix.
                        final PartHistory _tmpSummaryPartHistory;
                        final java.util.Date _tmpSummaryPartHistoryEditDate;
                        final int _tmpSummaryPartHistoryTransactionId;
                        final boolean _tmpSummaryPartHistoryHasDerivedData;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfEditDate)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfEditDate);
                        }
                        _tmpSummaryPartHistoryEditDate = DateConverter.toDate(_tmp_6);
                        // The transaction id and the derived flag are read without a null check,
                        // unlike the edit date, which stays nullable.
                        _tmpSummaryPartHistoryTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfHasDerivedData);
                        // The derived flag is stored as an integer, and any non-zero value counts
                        // as true. Example: 0 gives false, and 1 or 2 give true.
                        _tmpSummaryPartHistoryHasDerivedData = _tmp_7 != 0;
                        _tmpSummaryPartHistory = new PartHistory(_tmpSummaryPartHistoryEditDate, _tmpSummaryPartHistoryTransactionId, _tmpSummaryPartHistoryHasDerivedData);
                        final PartHistory _tmpDisplayPartHistory;
                        final java.util.Date _tmpDisplayPartHistoryEditDate;
                        final int _tmpDisplayPartHistoryTransactionId;
                        final boolean _tmpDisplayPartHistoryHasDerivedData;
                        final Long _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getLong(_cursorIndexOfEditDate_1);
                        }
                        _tmpDisplayPartHistoryEditDate = DateConverter.toDate(_tmp_8);
                        _tmpDisplayPartHistoryTransactionId = _cursor.getInt(_cursorIndexOfTransactionId_1);
                        final int _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfHasDerivedData_1);
                        _tmpDisplayPartHistoryHasDerivedData = _tmp_9 != 0;
                        _tmpDisplayPartHistory = new PartHistory(_tmpDisplayPartHistoryEditDate, _tmpDisplayPartHistoryTransactionId, _tmpDisplayPartHistoryHasDerivedData);
                        final PartHistory _tmpPointsPartHistory;
                        final java.util.Date _tmpPointsPartHistoryEditDate;
                        final int _tmpPointsPartHistoryTransactionId;
                        final boolean _tmpPointsPartHistoryHasDerivedData;
                        final Long _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfEditDate_2)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getLong(_cursorIndexOfEditDate_2);
                        }
                        _tmpPointsPartHistoryEditDate = DateConverter.toDate(_tmp_10);
                        _tmpPointsPartHistoryTransactionId = _cursor.getInt(_cursorIndexOfTransactionId_2);
                        final int _tmp_11;
                        _tmp_11 = _cursor.getInt(_cursorIndexOfHasDerivedData_2);
                        _tmpPointsPartHistoryHasDerivedData = _tmp_11 != 0;
                        _tmpPointsPartHistory = new PartHistory(_tmpPointsPartHistoryEditDate, _tmpPointsPartHistoryTransactionId, _tmpPointsPartHistoryHasDerivedData);
                        final PartHistory _tmpSportPartHistory;
                        final java.util.Date _tmpSportPartHistoryEditDate;
                        final int _tmpSportPartHistoryTransactionId;
                        final boolean _tmpSportPartHistoryHasDerivedData;
                        final Long _tmp_12;
                        if (_cursor.isNull(_cursorIndexOfEditDate_3)) {
                            _tmp_12 = null;
                        } else {
                            _tmp_12 = _cursor.getLong(_cursorIndexOfEditDate_3);
                        }
                        _tmpSportPartHistoryEditDate = DateConverter.toDate(_tmp_12);
                        _tmpSportPartHistoryTransactionId = _cursor.getInt(_cursorIndexOfTransactionId_3);
                        final int _tmp_13;
                        _tmp_13 = _cursor.getInt(_cursorIndexOfHasDerivedData_3);
                        _tmpSportPartHistoryHasDerivedData = _tmp_13 != 0;
                        _tmpSportPartHistory = new PartHistory(_tmpSportPartHistoryEditDate, _tmpSportPartHistoryTransactionId, _tmpSportPartHistoryHasDerivedData);
                        final PartHistory _tmpStatsPartHistory;
                        final java.util.Date _tmpStatsPartHistoryEditDate;
                        final int _tmpStatsPartHistoryTransactionId;
                        final boolean _tmpStatsPartHistoryHasDerivedData;
                        final Long _tmp_14;
                        if (_cursor.isNull(_cursorIndexOfEditDate_4)) {
                            _tmp_14 = null;
                        } else {
                            _tmp_14 = _cursor.getLong(_cursorIndexOfEditDate_4);
                        }
                        _tmpStatsPartHistoryEditDate = DateConverter.toDate(_tmp_14);
                        _tmpStatsPartHistoryTransactionId = _cursor.getInt(_cursorIndexOfTransactionId_4);
                        final int _tmp_15;
                        _tmp_15 = _cursor.getInt(_cursorIndexOfHasDerivedData_4);
                        _tmpStatsPartHistoryHasDerivedData = _tmp_15 != 0;
                        _tmpStatsPartHistory = new PartHistory(_tmpStatsPartHistoryEditDate, _tmpStatsPartHistoryTransactionId, _tmpStatsPartHistoryHasDerivedData);
                        final PartHistory _tmpAssetTrackingPartHistory;
                        final java.util.Date _tmpAssetTrackingPartHistoryEditDate;
                        final int _tmpAssetTrackingPartHistoryTransactionId;
                        final boolean _tmpAssetTrackingPartHistoryHasDerivedData;
                        final Long _tmp_16;
                        if (_cursor.isNull(_cursorIndexOfEditDate_5)) {
                            _tmp_16 = null;
                        } else {
                            _tmp_16 = _cursor.getLong(_cursorIndexOfEditDate_5);
                        }
                        _tmpAssetTrackingPartHistoryEditDate = DateConverter.toDate(_tmp_16);
                        _tmpAssetTrackingPartHistoryTransactionId = _cursor.getInt(_cursorIndexOfTransactionId_5);
                        final int _tmp_17;
                        _tmp_17 = _cursor.getInt(_cursorIndexOfHasDerivedData_5);
                        _tmpAssetTrackingPartHistoryHasDerivedData = _tmp_17 != 0;
                        _tmpAssetTrackingPartHistory = new PartHistory(_tmpAssetTrackingPartHistoryEditDate, _tmpAssetTrackingPartHistoryTransactionId, _tmpAssetTrackingPartHistoryHasDerivedData);
                        // The constructor order differs from the column order. The summary and
                        // display histories come before the coordinates, so keep each value in its
                        // parameter slot when editing.
                        _result.add(new LineEntity(_tmpUuid, _tmpCreationDate, _tmpSummaryPartHistory, _tmpDisplayPartHistory, _tmpLatitude, _tmpLongitude, _tmpCoordinateSystem, _tmpName, _tmpPointsPartHistory, _tmpColorIndex, _tmpLineType, _tmpUnitId, _tmpSportPartHistory, _tmpSport, _tmpSubSport, _tmpStatsPartHistory, _tmpStartDate, _tmpAssetTrackingType, _tmpAssetType, _tmpAssetTrackingPartHistory));
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the statement is released, and both happen even
                    // when reading a row throws.
                    _cursor.close();
                    _statement.L();
                }
            }
        }, $completion);
    }

    @Override
    public sf.a_2 deleteByTimestamp(final long expirationTimestamp) {
        return sf.a_2.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The statement is acquired and released in pairs. The outer finally returns it
                // even when execution or the transaction fails.
                final k_2 _stmt = RoomCollectionDao.getClearTagsStatement(RoomCollectionDao.this).acquire();
                // The timestamp is bound before the transaction starts, at the single parameter
                // position 1.
                _stmt.s0(1, expirationTimestamp);
                try {
                    database.beginTransaction();
                    try {
                        // The change is committed only if this returns without throwing. Otherwise
                        // endTransaction rolls it back.
                        _stmt.F();
                        database.setTransactionSuccessful();
                        return null;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    RoomCollectionDao.getClearTagsStatement(RoomCollectionDao.this).release(_stmt);
                }
            }
        });
    }

    @Override
    public Object replaceAllInTransaction(final java.util.List collections,
            final UnitId unitId, final Continuation $completion) {
        // Everything replaceAllBody does through this DAO runs in one Room transaction, so it
        // commits together or is rolled back together.
        return RoomDatabaseKt.withTransaction(database,
                (continuation) -> replaceAllBody(this, collections, unitId, (Continuation) continuation), $completion);
    }

    /**
     * Returns one row per numeric suffix, lowest first. substr starts just past the base name and
     * its hyphen, and "+0" makes SQLite turn the rest into a number. Example: baseName "Track"
     * (length 5) starts at position 7, so "Track-12" gives 12. Plain "Track" gives an empty rest,
     * so 0, and "Track-3x" gives 3. LIKE treats % and _ inside baseName as wildcards and ignores
     * ASCII case. GROUP BY ord keeps one name per number, so "Track-2" and "track-2" come back as
     * a single row.
     */
    @Override
    public java.util.List<NumberedLineName> getNumberedLineNames(final String baseName) {
        // Orders the lines named "<baseName>" or "<baseName>-<number>" by their numeric suffix
        final String _sql = "SELECT  substr(name, length(?)+2)+0 as ord, name FROM line WHERE name LIKE ? || '-%' OR name LIKE ? GROUP BY ord ORDER BY ord ASC";
        // baseName fills all three placeholders in SQL order: the length, the "-%" prefix pattern
        // and the exact-name pattern.
        final v_2 _statement = v_2.s(_sql, 3);
        int _argIndex = 1;
        if (baseName == null) {
            _statement.D0(_argIndex);
        } else {
            _statement.l0(_argIndex, baseName);
        }
        _argIndex = 2;
        if (baseName == null) {
            _statement.D0(_argIndex);
        } else {
            _statement.l0(_argIndex, baseName);
        }
        _argIndex = 3;
        if (baseName == null) {
            _statement.D0(_argIndex);
        } else {
            _statement.l0(_argIndex, baseName);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = b_2.c(database, _statement, false, null);
        try {
            final java.util.List<NumberedLineName> _result = new java.util.ArrayList<NumberedLineName>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NumberedLineName _item;
                final int _tmpNumber;
                // The ord value is read as an int. A suffix with no leading digits yields 0, the
                // same as the bare base name.
                _tmpNumber = _cursor.getInt(0);
                final String _tmpName;
                if (_cursor.isNull(1)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(1);
                }
                _item = new NumberedLineName(_tmpNumber, _tmpName);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.L();
        }
    }


}
