package com.garmin.explore.library.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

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
import com.garmin.explore.library.datastore.CollectionObjectReference;
import com.garmin.explore.library.datastore.DbCoordinateSystem;
import com.garmin.explore.library.datastore.LineType;
import com.garmin.explore.library.datastore.TagEntity;
import com.garmin.explore.library.datastore.TagInfo;

import app.device.UnitId;
import app.library.entity.CollectionEntity;
import app.library.entity.CoordinateSystemMapper;
import app.library.entity.LineEntity;
import app.library.entity.PartHistory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import app.kotlin.v_2;

/**
 * Room DAO behind CollectionDaoImpl.CollectionRoomDao for the collection, tag and line tables. The
 * plain methods block the calling thread and must not run inside a suspending Room transaction.
 * The suspend and Flow methods run their queries through CoroutinesRoom instead.
 */
public final class RoomCollectionDao implements CollectionDaoImpl.CollectionRoomDao {
  public final RoomDatabase database;
  public final EntityInsertionAdapter collectionInsertAdapter;

  public final EntityInsertionAdapter tagInsertionAdapter;

  public final EntityInsertionAdapter lineInsertionAdapter;

  public final EntityInsertionAdapter collectionMetadataAdapter;

  public final EntityDeletionOrUpdateAdapter collectionDeleteAdapter;

  public final EntityDeletionOrUpdateAdapter collectionUpdateAdapter;

  public final SharedSQLiteStatement clearCollectionStatement;

  public final SharedSQLiteStatement clearTagStatement;

  public final SharedSQLiteStatement clearLineStatement;

  /**
   * Line types and object types are converted through instances held by this DAO. The UUID, date,
   * unit-id and coordinate-system conversions go through static or singleton entry points.
   */
  public final LineTypeConverter lineTypeConverter = new LineTypeConverter();

  public final CollectionObjectReferenceTypeConverter collectionObjectReferenceTypeConverter
          = new CollectionObjectReferenceTypeConverter();

  @Override
  public LineEntity getLineByUuid(final UUID uuid) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM line WHERE uuid = ?", 1);
    // If the converted string is null, the parameter is bound as SQL NULL. uuid = NULL matches no
    // row, so the method then returns null.
    String _tmp = UuidConverter.INSTANCE.uuidToString(uuid);
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, _tmp);
    }
    // Runs synchronously on the calling thread. Room's check fails if the call is made from inside
    // a suspending Room transaction.
    database.assertNotSuspendingTransaction();
    LineEntity _result;
    Cursor _cursor = y2.b_2.c(database, _statement, false, null);
    try {
      // Each of the six part histories is stored in three columns that share a prefix: EditDate,
      // TransactionId and Derived. For example, summary uses summaryPartEditDate,
      // summaryPartTransactionId and summaryPartDerived. Adding a part means adding all three
      // lookups and one PartHistory below.
      final int _cursorIndexOfUuid = y2.a_2.d(_cursor, "uuid");
      final int _cursorIndexOfCreationDate = y2.a_2.d(_cursor, "creationDate");
      final int _cursorIndexOfLatitude = y2.a_2.d(_cursor, "latitude");
      final int _cursorIndexOfLongitude = y2.a_2.d(_cursor, "longitude");
      final int _cursorIndexOfCoordinateSystem = y2.a_2.d(_cursor, "coordinateSystem");
      final int _cursorIndexOfName = y2.a_2.d(_cursor, "name");
      final int _cursorIndexOfColorIndex = y2.a_2.d(_cursor, "colorIndex");
      final int _cursorIndexOfLineType = y2.a_2.d(_cursor, "lineType");
      final int _cursorIndexOfUnitId = y2.a_2.d(_cursor, "unitId");
      final int _cursorIndexOfSport = y2.a_2.d(_cursor, "sport");
      final int _cursorIndexOfSubSport = y2.a_2.d(_cursor, "subSport");
      final int _cursorIndexOfStartDate = y2.a_2.d(_cursor, "startDate");
      final int _cursorIndexOfAssetTrackingType = y2.a_2.d(_cursor, "assetTrackingType");
      final int _cursorIndexOfAssetType = y2.a_2.d(_cursor, "assetType");
      final int _cursorIndexOfEditDate = y2.a_2.d(_cursor, "summaryPartEditDate");
      final int _cursorIndexOfTransactionId = y2.a_2.d(_cursor, "summaryPartTransactionId");
      final int _cursorIndexOfIsDerived = y2.a_2.d(_cursor, "summaryPartDerived");
      final int _cursorIndexOfEditDate_1 = y2.a_2.d(_cursor, "displayPartEditDate");
      final int _cursorIndexOfTransactionId_1 = y2.a_2.d(_cursor, "displayPartTransactionId");
      final int _cursorIndexOfIsDerived_1 = y2.a_2.d(_cursor, "displayPartDerived");
      final int _cursorIndexOfEditDate_2 = y2.a_2.d(_cursor, "pointsPartEditDate");
      final int _cursorIndexOfTransactionId_2 = y2.a_2.d(_cursor, "pointsPartTransactionId");
      final int _cursorIndexOfIsDerived_2 = y2.a_2.d(_cursor, "pointsPartDerived");
      final int _cursorIndexOfEditDate_3 = y2.a_2.d(_cursor, "sportPartEditDate");
      final int _cursorIndexOfTransactionId_3 = y2.a_2.d(_cursor, "sportPartTransactionId");
      final int _cursorIndexOfIsDerived_3 = y2.a_2.d(_cursor, "sportPartDerived");
      final int _cursorIndexOfEditDate_4 = y2.a_2.d(_cursor, "statsPartEditDate");
      final int _cursorIndexOfTransactionId_4 = y2.a_2.d(_cursor, "statsPartTransactionId");
      final int _cursorIndexOfIsDerived_4 = y2.a_2.d(_cursor, "statsPartDerived");
      final int _cursorIndexOfEditDate_5 = y2.a_2.d(_cursor, "assetTrackingPartEditDate");
      final int _cursorIndexOfTransactionId_5 = y2.a_2.d(_cursor, "assetTrackingPartTransactionId");
      final int _cursorIndexOfIsDerived_5 = y2.a_2.d(_cursor, "assetTrackingPartDerived");
      // Only the first row is read. When no row matches, the result is null and no exception is
      // thrown.
      if (_cursor.moveToFirst()) {
        final UUID _tmpUuid;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmp_1 = null;
        } else {
         _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
        }
        _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_tmp_1);
        final Date _tmpCreationDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreationDate);
        }
        _tmpCreationDate = DateConverter.INSTANCE.toDate(_tmp_2);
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
        // The coordinate system is stored as an integer id. A NULL column passes null to
        // CoordinateSystemMapper.fromId.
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
        _tmpLineType = lineTypeConverter.fromNumber(_tmp_4);
        final UnitId _tmpUnitId;
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfUnitId)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfUnitId);
        }
        _tmpUnitId = UnitIdConverter.toUnitId(_tmp_5);
        final int _tmpSport;
        // sport and subSport are read as primitives without a null check, like every part's
        // transactionId and derived flag, so these columns are treated as non-null.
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
        _tmpStartDate = DateConverter.INSTANCE.toDate(_tmp_6);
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
        final Date _tmpEditDate;
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfEditDate)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfEditDate);
        }
        _tmpEditDate = DateConverter.INSTANCE.toDate(_tmp_7);
        final int _tmpTransactionId;
        _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
        final boolean _tmpIsDerived;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsDerived);
        // Any nonzero value reads as true. Both 1 and 2 give derived, and only 0 gives false.
        _tmpIsDerived = _tmp_8 != 0;
        final PartHistory _tmpSummary = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpIsDerived);
        final Date _tmpEditDate_1;
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfEditDate_1);
        }
        _tmpEditDate_1 = DateConverter.INSTANCE.toDate(_tmp_9);
        final int _tmpTransactionId_1;
        _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfTransactionId_1);
        final boolean _tmpIsDerived_1;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsDerived_1);
        _tmpIsDerived_1 = _tmp_10 != 0;
        final PartHistory _tmpDisplay = new PartHistory(_tmpEditDate_1, _tmpTransactionId_1, _tmpIsDerived_1);
        final Date _tmpEditDate_2;
        final Long _tmp_11;
        if (_cursor.isNull(_cursorIndexOfEditDate_2)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getLong(_cursorIndexOfEditDate_2);
        }
        _tmpEditDate_2 = DateConverter.INSTANCE.toDate(_tmp_11);
        final int _tmpTransactionId_2;
        _tmpTransactionId_2 = _cursor.getInt(_cursorIndexOfTransactionId_2);
        final boolean _tmpIsDerived_2;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsDerived_2);
        _tmpIsDerived_2 = _tmp_12 != 0;
        final PartHistory _tmpPoints = new PartHistory(_tmpEditDate_2, _tmpTransactionId_2, _tmpIsDerived_2);
        final Date _tmpEditDate_3;
        final Long _tmp_13;
        if (_cursor.isNull(_cursorIndexOfEditDate_3)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getLong(_cursorIndexOfEditDate_3);
        }
        _tmpEditDate_3 = DateConverter.INSTANCE.toDate(_tmp_13);
        final int _tmpTransactionId_3;
        _tmpTransactionId_3 = _cursor.getInt(_cursorIndexOfTransactionId_3);
        final boolean _tmpIsDerived_3;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfIsDerived_3);
        _tmpIsDerived_3 = _tmp_14 != 0;
        final PartHistory _tmpSport_1 = new PartHistory(_tmpEditDate_3, _tmpTransactionId_3, _tmpIsDerived_3);
        final Date _tmpEditDate_4;
        final Long _tmp_15;
        if (_cursor.isNull(_cursorIndexOfEditDate_4)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getLong(_cursorIndexOfEditDate_4);
        }
        _tmpEditDate_4 = DateConverter.INSTANCE.toDate(_tmp_15);
        final int _tmpTransactionId_4;
        _tmpTransactionId_4 = _cursor.getInt(_cursorIndexOfTransactionId_4);
        final boolean _tmpIsDerived_4;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfIsDerived_4);
        _tmpIsDerived_4 = _tmp_16 != 0;
        final PartHistory _tmpStats = new PartHistory(_tmpEditDate_4, _tmpTransactionId_4, _tmpIsDerived_4);
        final Date _tmpEditDate_5;
        final Long _tmp_17;
        if (_cursor.isNull(_cursorIndexOfEditDate_5)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getLong(_cursorIndexOfEditDate_5);
        }
        _tmpEditDate_5 = DateConverter.INSTANCE.toDate(_tmp_17);
        final int _tmpTransactionId_5;
        _tmpTransactionId_5 = _cursor.getInt(_cursorIndexOfTransactionId_5);
        final boolean _tmpIsDerived_5;
        final int _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfIsDerived_5);
        _tmpIsDerived_5 = _tmp_18 != 0;
        final PartHistory _tmpAssetTracking = new PartHistory(_tmpEditDate_5, _tmpTransactionId_5, _tmpIsDerived_5);
        // Arguments follow the LineEntity constructor, not the column order. The summary and
        // display histories come right after creationDate, points comes after name, and the sport
        // history (_tmpSport_1) comes before the plain sport and subSport ints (_tmpSport,
        // _tmpSubSport). Swapping two arguments of the same type here still compiles but silently
        // mixes up fields.
        _result = new LineEntity(_tmpUuid,_tmpCreationDate,_tmpSummary,_tmpDisplay,_tmpLatitude,_tmpLongitude,_tmpCoordinateSystem,_tmpName,_tmpPoints,_tmpColorIndex,_tmpLineType,_tmpUnitId,_tmpSport_1,_tmpSport,_tmpSubSport,_tmpStats,_tmpStartDate,_tmpAssetTrackingType,_tmpAssetType,_tmpAssetTracking);
      } else {
        _result = null;
      }
    } finally {
      _cursor.close();
      _statement.L();
    }
    return _result;
  }

  @Override
  public void insertCollections(final List collections) {
    // All rows go in one transaction. If the adapter throws, setTransactionSuccessful is skipped
    // and endTransaction rolls every row back, so a partial list is never stored.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      collectionMetadataAdapter.insert(collections);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateCollections2(final List collections) {
    // The same all-or-nothing pattern as insertCollections, here running collectionDeleteAdapter
    // over the whole list.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      collectionDeleteAdapter.handleMultiple(collections);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Object markTagsRemovedFromCollection(final List taggedItemIds, final UUID collectionId,
                                              final Date editDate, final int transactionId,
                                              Continuation $completion) {
    // Passing true asks Room to run the callable inside a transaction, and the begin/end pair
    // below nests within it. Every matching tag row is updated at once and gets the same editDate
    // and transactionId.
    return CoroutinesRoom.execute(database, true, new Callable<v_2>() {
      @Override
      public v_2 call() {
        final StringBuilder _stringBuilder = y2.e_2.b();
        _stringBuilder.append("\n");
        _stringBuilder.append("            UPDATE tag ");
        _stringBuilder.append("\n");
        // The removal flag and the tag's part edit date and transaction id are set in one
        // statement, so a removed tag always carries the edit that removed it. Tag rows are kept
        // and flagged, not deleted.
        _stringBuilder.append("            SET isRemovedFromCollection = 1, partEditDate = ");
        _stringBuilder.append("?");
        _stringBuilder.append(", partTransactionId = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            WHERE taggedItem IN (");
        // The list is read when the callable runs on Room's executor, not when this method is
        // called, so the caller must leave it unchanged until the suspend call returns. Its size
        // sets how many IN placeholders there are, which is why the SQL is built and compiled on
        // every call instead of once.
        final int _inputSize = taggedItemIds.size();
        y2.e_2.a(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND collection = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final k_2 _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        // editDate is turned into a Long by DateConverter.toMillis. A null result takes its own
        // branch instead of a numeric bind.
        final Long _tmp = DateConverter.INSTANCE.toMillis(editDate);
        if (_tmp == null) {
          _stmt.D0(_argIndex);
        } else {
          _stmt.s0(_argIndex, _tmp);
        }
        _argIndex = 2;
        _stmt.s0(_argIndex, transactionId);
        _argIndex = 3;
        for (final UUID _item : (List<UUID>) taggedItemIds) {
          final String _tmp_1 = UuidConverter.INSTANCE.uuidToString(_item);
          if (_tmp_1 == null) {
            _stmt.D0(_argIndex);
          } else {
            _stmt.l0(_argIndex, _tmp_1);
          }
          _argIndex++;
        }
        // Index 3 + n is the collection placeholder, the last one in the statement text. With two
        // tagged items: 1 is editDate, 2 is transactionId, 3 and 4 are the items, and 5 is the
        // collection. The loop already ends on this index, and the reassignment keeps it right if
        // the loop changes.
        _argIndex = 3 + _inputSize;
        final String _tmp_2 = UuidConverter.INSTANCE.uuidToString(collectionId);
        if (_tmp_2 == null) {
          _stmt.D0(_argIndex);
        } else {
          _stmt.l0(_argIndex, _tmp_2);
        }
        database.beginTransaction();
        try {
          _stmt.F();
          // endTransaction in the finally commits only if this line has run. An exception thrown
          // above skips it, and the update is rolled back.
          database.setTransactionSuccessful();
          return v_2.a;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getLineAsync(final UUID uuid, Continuation $completion) {
    // Binding happens on the caller's thread when the method is called. The query itself runs
    // later, inside the callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM line WHERE uuid = ?", 1);
    String _tmp = UuidConverter.INSTANCE.uuidToString(uuid);
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, _tmp);
    }
    // The cancellation signal is passed to Room so that cancelling the coroutine can abort a
    // running query. false means no transaction is opened around this read.
    final CancellationSignal _cancellationSignal = y2.b_2.a();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<LineEntity>() {
      @Override
      public LineEntity call() {
        LineEntity _result;
        Cursor _cursor = y2.b_2.c(database, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = y2.a_2.d(_cursor, "uuid");
          final int _cursorIndexOfCreationDate = y2.a_2.d(_cursor, "creationDate");
          final int _cursorIndexOfLatitude = y2.a_2.d(_cursor, "latitude");
          final int _cursorIndexOfLongitude = y2.a_2.d(_cursor, "longitude");
          final int _cursorIndexOfCoordinateSystem = y2.a_2.d(_cursor, "coordinateSystem");
          final int _cursorIndexOfName = y2.a_2.d(_cursor, "name");
          final int _cursorIndexOfColorIndex = y2.a_2.d(_cursor, "colorIndex");
          final int _cursorIndexOfLineType = y2.a_2.d(_cursor, "lineType");
          final int _cursorIndexOfUnitId = y2.a_2.d(_cursor, "unitId");
          final int _cursorIndexOfSport = y2.a_2.d(_cursor, "sport");
          final int _cursorIndexOfSubSport = y2.a_2.d(_cursor, "subSport");
          final int _cursorIndexOfStartDate = y2.a_2.d(_cursor, "startDate");
          final int _cursorIndexOfAssetTrackingType = y2.a_2.d(_cursor, "assetTrackingType");
          final int _cursorIndexOfAssetType = y2.a_2.d(_cursor, "assetType");
          final int _cursorIndexOfEditDate = y2.a_2.d(_cursor, "summaryPartEditDate");
          final int _cursorIndexOfTransactionId = y2.a_2.d(_cursor, "summaryPartTransactionId");
          final int _cursorIndexOfIsDerived = y2.a_2.d(_cursor, "summaryPartDerived");
          final int _cursorIndexOfEditDate_1 = y2.a_2.d(_cursor, "displayPartEditDate");
          final int _cursorIndexOfTransactionId_1 = y2.a_2.d(_cursor, "displayPartTransactionId");
          final int _cursorIndexOfIsDerived_1 = y2.a_2.d(_cursor, "displayPartDerived");
          final int _cursorIndexOfEditDate_2 = y2.a_2.d(_cursor, "pointsPartEditDate");
          final int _cursorIndexOfTransactionId_2 = y2.a_2.d(_cursor, "pointsPartTransactionId");
          final int _cursorIndexOfIsDerived_2 = y2.a_2.d(_cursor, "pointsPartDerived");
          final int _cursorIndexOfEditDate_3 = y2.a_2.d(_cursor, "sportPartEditDate");
          final int _cursorIndexOfTransactionId_3 = y2.a_2.d(_cursor, "sportPartTransactionId");
          final int _cursorIndexOfIsDerived_3 = y2.a_2.d(_cursor, "sportPartDerived");
          final int _cursorIndexOfEditDate_4 = y2.a_2.d(_cursor, "statsPartEditDate");
          final int _cursorIndexOfTransactionId_4 = y2.a_2.d(_cursor, "statsPartTransactionId");
          final int _cursorIndexOfIsDerived_4 = y2.a_2.d(_cursor, "statsPartDerived");
          final int _cursorIndexOfEditDate_5 = y2.a_2.d(_cursor, "assetTrackingPartEditDate");
          final int _cursorIndexOfTransactionId_5 = y2.a_2.d(_cursor, "assetTrackingPartTransactionId");
          final int _cursorIndexOfIsDerived_5 = y2.a_2.d(_cursor, "assetTrackingPartDerived");
          if (_cursor.moveToFirst()) {
            final UUID _tmpUuid;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUuid);
            }
            _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_tmp);
            final Date _tmpCreationDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            _tmpCreationDate = DateConverter.INSTANCE.toDate(_tmp_1);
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
            _tmpLineType = lineTypeConverter.fromNumber(_tmp_3);
            final UnitId _tmpUnitId;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfUnitId)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfUnitId);
            }
            _tmpUnitId = UnitIdConverter.toUnitId(_tmp_4);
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
            _tmpStartDate = DateConverter.INSTANCE.toDate(_tmp_5);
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
            final Date _tmpEditDate;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfEditDate)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfEditDate);
            }
            _tmpEditDate = DateConverter.INSTANCE.toDate(_tmp_6);
            final int _tmpTransactionId;
            _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
            final boolean _tmpIsDerived;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsDerived);
            _tmpIsDerived = _tmp_7 != 0;
            final PartHistory _tmpSummary = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpIsDerived);
            final Date _tmpEditDate_1;
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfEditDate_1);
            }
            _tmpEditDate_1 = DateConverter.INSTANCE.toDate(_tmp_8);
            final int _tmpTransactionId_1;
            _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfTransactionId_1);
            final boolean _tmpIsDerived_1;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsDerived_1);
            _tmpIsDerived_1 = _tmp_9 != 0;
            final PartHistory _tmpDisplay = new PartHistory(_tmpEditDate_1, _tmpTransactionId_1, _tmpIsDerived_1);
            final Date _tmpEditDate_2;
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfEditDate_2)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfEditDate_2);
            }
            _tmpEditDate_2 = DateConverter.INSTANCE.toDate(_tmp_10);
            final int _tmpTransactionId_2;
            _tmpTransactionId_2 = _cursor.getInt(_cursorIndexOfTransactionId_2);
            final boolean _tmpIsDerived_2;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfIsDerived_2);
            _tmpIsDerived_2 = _tmp_11 != 0;
            final PartHistory _tmpPoints = new PartHistory(_tmpEditDate_2, _tmpTransactionId_2, _tmpIsDerived_2);
            final Date _tmpEditDate_3;
            final Long _tmp_12;
            if (_cursor.isNull(_cursorIndexOfEditDate_3)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getLong(_cursorIndexOfEditDate_3);
            }
            _tmpEditDate_3 = DateConverter.INSTANCE.toDate(_tmp_12);
            final int _tmpTransactionId_3;
            _tmpTransactionId_3 = _cursor.getInt(_cursorIndexOfTransactionId_3);
            final boolean _tmpIsDerived_3;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsDerived_3);
            _tmpIsDerived_3 = _tmp_13 != 0;
            final PartHistory _tmpSport_1 = new PartHistory(_tmpEditDate_3, _tmpTransactionId_3, _tmpIsDerived_3);
            final Date _tmpEditDate_4;
            final Long _tmp_14;
            if (_cursor.isNull(_cursorIndexOfEditDate_4)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getLong(_cursorIndexOfEditDate_4);
            }
            _tmpEditDate_4 = DateConverter.INSTANCE.toDate(_tmp_14);
            final int _tmpTransactionId_4;
            _tmpTransactionId_4 = _cursor.getInt(_cursorIndexOfTransactionId_4);
            final boolean _tmpIsDerived_4;
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfIsDerived_4);
            _tmpIsDerived_4 = _tmp_15 != 0;
            final PartHistory _tmpStats = new PartHistory(_tmpEditDate_4, _tmpTransactionId_4, _tmpIsDerived_4);
            final Date _tmpEditDate_5;
            final Long _tmp_16;
            if (_cursor.isNull(_cursorIndexOfEditDate_5)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getLong(_cursorIndexOfEditDate_5);
            }
            _tmpEditDate_5 = DateConverter.INSTANCE.toDate(_tmp_16);
            final int _tmpTransactionId_5;
            _tmpTransactionId_5 = _cursor.getInt(_cursorIndexOfTransactionId_5);
            final boolean _tmpIsDerived_5;
            final int _tmp_17;
            _tmp_17 = _cursor.getInt(_cursorIndexOfIsDerived_5);
            _tmpIsDerived_5 = _tmp_17 != 0;
            final PartHistory _tmpAssetTracking = new PartHistory(_tmpEditDate_5, _tmpTransactionId_5, _tmpIsDerived_5);
            _result = new LineEntity(_tmpUuid,_tmpCreationDate,_tmpSummary,_tmpDisplay,_tmpLatitude,_tmpLongitude,_tmpCoordinateSystem,_tmpName,_tmpPoints,_tmpColorIndex,_tmpLineType,_tmpUnitId,_tmpSport_1,_tmpSport,_tmpSubSport,_tmpStats,_tmpStartDate,_tmpAssetTrackingType,_tmpAssetType,_tmpAssetTracking);
          } else {
            _result = null;
          }
          // Returning from inside the try means the finally closes the cursor on both the found
          // and not-found paths, and also when a converter throws.
          return _result;
        } finally {
          _cursor.close();
          _statement.L();
        }
      }
    }, $completion);
  }

  @Override
  public List getCollectionsByUuids(final List collectionIds) {
    final StringBuilder _stringBuilder = y2.e_2.b();
    // Ids with no matching row are simply missing from the result. A duplicate id adds a
    // placeholder, but each matching row is still returned once. Result order follows the cursor,
    // not collectionIds.
    _stringBuilder.append("SELECT * FROM collection WHERE uuid IN (");
    final int _inputSize = collectionIds.size();
    y2.e_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The acquired query has exactly one bind slot per id. With three ids, slots 1 to 3 are bound
    // in list order.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (final UUID _item : (List<UUID>) collectionIds) {
      final String _tmp = UuidConverter.INSTANCE.uuidToString(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex++;
    }
    database.assertNotSuspendingTransaction();
    Cursor _cursor = y2.b_2.c(database, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = y2.a_2.d(_cursor, "uuid");
      final int _cursorIndexOfName = y2.a_2.d(_cursor, "name");
      final int _cursorIndexOfEditDate = y2.a_2.d(_cursor, "metadataEditDate");
      final int _cursorIndexOfTransactionId = y2.a_2.d(_cursor, "metadataTransactionId");
      final int _cursorIndexOfIsDerived = y2.a_2.d(_cursor, "metadataDerived");
      // The capacity comes from the cursor's row count, so the list never has to grow while it is
      // filled.
      final List<CollectionEntity> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CollectionEntity _item_1;
        final UUID _tmpUuid;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
        }
        _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_tmp_1);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Date _tmpEditDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfEditDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfEditDate);
        }
        _tmpEditDate = DateConverter.INSTANCE.toDate(_tmp_2);
        final int _tmpTransactionId;
        _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
        final boolean _tmpIsDerived;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDerived);
        _tmpIsDerived = _tmp_3 != 0;
        final PartHistory _tmpMetadata = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpIsDerived);
        // Each collection row stores only the metadata part history, built from the three metadata
        // columns.
        _item_1 = new CollectionEntity(_tmpUuid,_tmpName,_tmpMetadata);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.L();
    }
  }

  @Override
  public Flow getTagsByObjectType(final CollectionObjectReference.Type[] objectTypes) {
    final StringBuilder _stringBuilder = y2.e_2.b();
    _stringBuilder.append("SELECT * FROM tag where objectType in (");
    final int _inputSize = objectTypes.length;
    y2.e_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Each type is converted when the flow is created, so changing the array afterwards does not
    // change the query. A type the converter maps to no number is bound as SQL NULL. An IN test
    // never matches NULL, so that type selects no rows.
    for (final CollectionObjectReference.Type _item : objectTypes) {
      final Integer _tmp = collectionObjectReferenceTypeConverter.toNumberOrNull(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _tmp);
      }
      _argIndex++;
    }
    // The statement is bound once, above. The callable reruns it each time Room reports a change
    // to the tag table, so only writes to tag cause a new emission. Because the statement is
    // reused, the cursor is closed after every run but the statement is kept until the callable is
    // finalized.
    return CoroutinesRoom.createFlow(database, false, new String[] {"tag"}, new Callable<List<TagEntity>>() {
      @Override
      public List<TagEntity> call() {
        final Cursor _cursor = y2.b_2.c(database, _statement, false, null);
        try {
          final int _cursorIndexOfCollection = y2.a_2.d(_cursor, "collection");
          final int _cursorIndexOfTaggedItem = y2.a_2.d(_cursor, "taggedItem");
          final int _cursorIndexOfIsRemovedFromCollection = y2.a_2.d(_cursor, "isRemovedFromCollection");
          final int _cursorIndexOfObjectType = y2.a_2.d(_cursor, "objectType");
          final int _cursorIndexOfEditDate = y2.a_2.d(_cursor, "partEditDate");
          final int _cursorIndexOfTransactionId = y2.a_2.d(_cursor, "partTransactionId");
          final int _cursorIndexOfIsDerived = y2.a_2.d(_cursor, "partDerived");
          final List<TagEntity> _result = new ArrayList<>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TagEntity _item_1;
            final UUID _tmpCollection;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfCollection)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfCollection);
            }
            _tmpCollection = UuidConverter.INSTANCE.stringToUuid(_tmp);
            final UUID _tmpTaggedItem;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTaggedItem)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfTaggedItem);
            }
            _tmpTaggedItem = UuidConverter.INSTANCE.stringToUuid(_tmp_1);
            final boolean _tmpIsRemovedFromCollection;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRemovedFromCollection);
            // This flag is set to 1 by markTagsRemovedFromCollection, and any nonzero value reads
            // as removed.
            _tmpIsRemovedFromCollection = _tmp_2 != 0;
            final CollectionObjectReference.Type _tmpObjectType;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfObjectType)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfObjectType);
            }
            // A NULL objectType column passes null to fromNumber, so the tag's type comes from
            // whatever the converter returns for null.
            _tmpObjectType = collectionObjectReferenceTypeConverter.fromNumber(_tmp_3);
            final Date _tmpEditDate;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEditDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfEditDate);
            }
            _tmpEditDate = DateConverter.INSTANCE.toDate(_tmp_4);
            final int _tmpTransactionId;
            _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
            final boolean _tmpIsDerived;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsDerived);
            _tmpIsDerived = _tmp_5 != 0;
            final PartHistory _tmpPart = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpIsDerived);
            final TagInfo _tmpInfo = new TagInfo(_tmpPart, _tmpIsRemovedFromCollection, _tmpObjectType);
            _item_1 = new TagEntity(_tmpCollection,_tmpTaggedItem,_tmpInfo);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement lives as long as this callable, which the Flow holds, because every
      // re-emission reuses it.
      @Override
      public void finalize() {
        _statement.L();
      }
    });
  }
}
