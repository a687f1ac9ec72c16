package com.garmin.explore.library.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.h_2;
import androidx.room.i_2;
import androidx.room.z_2;

import b3.k_2;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UnitIdConverter;
import com.garmin.explore.database.common.UuidConverter;
import com.garmin.explore.library.datastore.DbCoordinateSystem;
import com.garmin.explore.library.datastore.LineType;

import app.device.UnitId;

import app.library.entity.CollectionEntity;
import app.library.entity.CoordinateSystemMapper;
import app.library.entity.LineEntity;
import app.library.entity.PartHistory;
import app.library.entity.WaypointEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import app.kotlin.v_2;

import sf.j_2;

import y2.a_2;
import y2.b_2;
import y2.e_2;

// Room-backed queries and updates for collections and the points and lines tagged in them.
@SuppressWarnings({"cast", "deprecation", "removal"})
public final class RoomCollectionDao implements CollectionDaoImpl.CollectionRoomDao {
  public final RoomDatabase __db;

  public final i_2 __collectionInsertAdapter;

  public final i_2 __lineInsertionAdapter;

  public final i_2 __deleteAdapter;

  public final h_2 __collectionUpsertionAdapter;

  // Points that are not tagged in any collection other than the given one.
  @Override
  public Object getPointsNotInOtherCollections(final UUID uuid,
      final Continuation<? super List<WaypointEntity>> arg1) {
    // The query keeps points with no live tag outside the given collection. That covers a point
    // tagged only here, a point tagged nowhere, and a point whose other tags all have
    // isRemovedFromCollection set. A point with a live tag in collection B is left out when asking
    // for collection A.
    final String _sql = "SELECT * FROM point WHERE uuid NOT IN (SELECT taggedItem FROM tag WHERE isRemovedFromCollection = 0 AND collection != ?)";
    final androidx.room.v_2 _statement = androidx.room.v_2.s(_sql, 1);
    int _argIndex = 1;
    final String _tmp = UuidConverter.uuidToString(uuid);
    // If the converter yields null for the uuid, "collection != ?" compares with NULL, which is
    // never true in SQL. The subquery is then empty, so every point is returned.
    if (_tmp == null) {
      _statement.D0(_argIndex);
    } else {
      _statement.l0(_argIndex, _tmp);
    }
    final CancellationSignal _cancellationSignal = b_2.a();
    return CoroutinesRoom.b(__db, false, _cancellationSignal, new Callable<List<WaypointEntity>>() {
      @Override
      public List<WaypointEntity> call() throws Exception {
        final Cursor _cursor = b_2.c(RoomCollectionDao.getDatabase(RoomCollectionDao.this), _statement, false, null);
        try {
          // Column positions are resolved by name once, before the row loop, so the order of
          // columns in "SELECT *" does not matter. The names must match the point table's columns,
          // including the dataPart and notePart prefixes of the two embedded histories.
          final int _cursorIndexOfUuid = a_2.d(_cursor, "uuid");
          final int _cursorIndexOfNoteText = a_2.d(_cursor, "noteText");
          final int _cursorIndexOfCreationDate = a_2.d(_cursor, "creationDate");
          final int _cursorIndexOfElevationMeters = a_2.d(_cursor, "elevationMeters");
          final int _cursorIndexOfLatitude = a_2.d(_cursor, "latitude");
          final int _cursorIndexOfLongitude = a_2.d(_cursor, "longitude");
          final int _cursorIndexOfCoordinateSystem = a_2.d(_cursor, "coordinateSystem");
          final int _cursorIndexOfName = a_2.d(_cursor, "name");
          final int _cursorIndexOfRawSymbol = a_2.d(_cursor, "rawSymbol");
          final int _cursorIndexOfEditDate = a_2.d(_cursor, "dataPartEditDate");
          final int _cursorIndexOfTransactionId = a_2.d(_cursor, "dataPartTransactionId");
          final int _cursorIndexOfDerived = a_2.d(_cursor, "dataPartDerived");
          final int _cursorIndexOfEditDate_1 = a_2.d(_cursor, "notePartEditDate");
          final int _cursorIndexOfTransactionId_1 = a_2.d(_cursor, "notePartTransactionId");
          final int _cursorIndexOfDerived_1 = a_2.d(_cursor, "notePartDerived");
          // The list is sized from the row count. With no matching rows the result is an empty
          // list, never null.
          final List<WaypointEntity> _result = new ArrayList<WaypointEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UUID _tmpUuid;
            final String _tmp_1;
            // Cursor getters do not give null for a NULL column, so each nullable column is
            // checked first and kept as null.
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
            final Date _tmpCreationDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            _tmpCreationDate = DateConverter.toDate(_tmp_2);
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
            final int _tmpRawSymbol;
            // rawSymbol, the transaction ids and the derived flags are read with no null check, so
            // they always become primitives.
            _tmpRawSymbol = _cursor.getInt(_cursorIndexOfRawSymbol);
            final WaypointEntity.DataPart _tmpDataPart = new WaypointEntity.DataPart(_tmpCreationDate, _tmpElevationMeters, _tmpLatitude, _tmpLongitude, _tmpCoordinateSystem, _tmpName, _tmpRawSymbol);
            final PartHistory _tmpDataPart_1;
            final Date _tmpEditDate;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEditDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfEditDate);
            }
            _tmpEditDate = DateConverter.toDate(_tmp_4);
            final int _tmpTransactionId;
            _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
            final boolean _tmpDerived;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfDerived);
            // Any nonzero stored value reads as true: 0 gives false, while 1 or 2 give true.
            _tmpDerived = _tmp_5 != 0;
            _tmpDataPart_1 = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
            final PartHistory _tmpNotePart;
            final Date _tmpEditDate_1;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfEditDate_1);
            }
            _tmpEditDate_1 = DateConverter.toDate(_tmp_6);
            final int _tmpTransactionId_1;
            _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfTransactionId_1);
            final boolean _tmpDerived_1;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDerived_1);
            _tmpDerived_1 = _tmp_7 != 0;
            _tmpNotePart = new PartHistory(_tmpEditDate_1, _tmpTransactionId_1, _tmpDerived_1);
            // Arguments are positional and must follow WaypointEntity's constructor order. The
            // data-part history comes before the note-part history, and both come between the data
            // part and the note text.
            final WaypointEntity _item = new WaypointEntity(_tmpUuid, _tmpDataPart, _tmpDataPart_1, _tmpNotePart, _tmpNoteText);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.L();
        }
      }
    }, arg1);
  }

  // Watches the single point with the given uuid. Each result is that point, or null when no row
  // matches.
  @Override
  public j_2 observePoint(final UUID uuid) {
    final String _sql = "SELECT * FROM point WHERE uuid =?";
    final androidx.room.v_2 _statement = androidx.room.v_2.s(_sql, 1);
    int _argIndex = 1;
    final String _tmp = UuidConverter.uuidToString(uuid);
    if (_tmp == null) {
      _statement.D0(_argIndex);
    } else {
      _statement.l0(_argIndex, _tmp);
    }
    // The table array names every table the SQL reads, and it must stay in step with the query
    // text.
    return z_2.a(__db, false, new String[] {"point"}, new Callable<WaypointEntity>() {
      @Override
      public WaypointEntity call() throws Exception {
        final Cursor _cursor = b_2.c(RoomCollectionDao.getDatabase(RoomCollectionDao.this), _statement, false, null);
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
          final int _cursorIndexOfEditDate = a_2.d(_cursor, "dataPartEditDate");
          final int _cursorIndexOfTransactionId = a_2.d(_cursor, "dataPartTransactionId");
          final int _cursorIndexOfDerived = a_2.d(_cursor, "dataPartDerived");
          final int _cursorIndexOfEditDate_1 = a_2.d(_cursor, "notePartEditDate");
          final int _cursorIndexOfTransactionId_1 = a_2.d(_cursor, "notePartTransactionId");
          final int _cursorIndexOfDerived_1 = a_2.d(_cursor, "notePartDerived");
          final WaypointEntity _result;
          // Only the first row is read. With no row the result is null rather than an exception.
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
            final Date _tmpCreationDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            _tmpCreationDate = DateConverter.toDate(_tmp_2);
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
            final int _tmpRawSymbol;
            _tmpRawSymbol = _cursor.getInt(_cursorIndexOfRawSymbol);
            final WaypointEntity.DataPart _tmpDataPart = new WaypointEntity.DataPart(_tmpCreationDate, _tmpElevationMeters, _tmpLatitude, _tmpLongitude, _tmpCoordinateSystem, _tmpName, _tmpRawSymbol);
            final PartHistory _tmpDataPart_1;
            final Date _tmpEditDate;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEditDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfEditDate);
            }
            _tmpEditDate = DateConverter.toDate(_tmp_4);
            final int _tmpTransactionId;
            _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
            final boolean _tmpDerived;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfDerived);
            _tmpDerived = _tmp_5 != 0;
            _tmpDataPart_1 = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
            final PartHistory _tmpNotePart;
            final Date _tmpEditDate_1;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfEditDate_1);
            }
            _tmpEditDate_1 = DateConverter.toDate(_tmp_6);
            final int _tmpTransactionId_1;
            _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfTransactionId_1);
            final boolean _tmpDerived_1;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDerived_1);
            _tmpDerived_1 = _tmp_7 != 0;
            _tmpNotePart = new PartHistory(_tmpEditDate_1, _tmpTransactionId_1, _tmpDerived_1);
            _result = new WaypointEntity(_tmpUuid, _tmpDataPart, _tmpDataPart_1, _tmpNotePart, _tmpNoteText);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Unlike the one-shot queries, only the cursor is closed here. The statement's last use
          // is deferred to finalize, so the bound uuid stays in place for every call of this
          // callable.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.L();
      }
    });
  }

  // Marks the tags that link the given items to the given collections as removed.
  @Override
  public Object markTagsRemovedFromCollections(final List<UUID> itemUuids,
      final List<UUID> collectionUuids, final Date editDate, final int transactionId,
      final Continuation<? super v_2> arg4) {
    return CoroutinesRoom.c(__db, true, new Callable<v_2>() {
      @Override
      public v_2 call() throws Exception {
        // The SQL is rebuilt on each call because the two IN lists take one placeholder per
        // element. The extra newlines and indentation in the text do not affect SQLite.
        final StringBuilder _sb = e_2.b();
        _sb.append("\n");
        _sb.append("            UPDATE tag ");
        _sb.append("\n");
        _sb.append("            SET isRemovedFromCollection = 1, partEditDate = ");
        _sb.append("?");
        _sb.append(", partTransactionId = ");
        _sb.append("?");
        _sb.append(" ");
        _sb.append("\n");
        _sb.append("            WHERE taggedItem IN (");
        // Placeholders are bound in order: 1 is editDate, 2 is transactionId, then one per item,
        // then one per collection. For example, 2 items and 3 collections put the items at
        // positions 3–4 and the collections at 5–7, for 7 in total.
        final int _inputSize = itemUuids.size();
        e_2.a(_sb, _inputSize);
        _sb.append(") AND collection IN (");
        final int _inputSize_1 = collectionUuids.size();
        e_2.a(_sb, _inputSize_1);
        _sb.append(")");
        final String _sql = _sb.toString();
        final k_2 _stmt = RoomCollectionDao.getDatabase(RoomCollectionDao.this).compileStatement(_sql);
        int _argIndex = 1;
        // A null editDate, or one the converter turns into null, takes the separate null path, so
        // partEditDate is stored as NULL.
        final Long _tmp = DateConverter.INSTANCE.toMillis(editDate);
        if (_tmp == null) {
          _stmt.D0(_argIndex);
        } else {
          _stmt.s0(_argIndex, _tmp);
        }
        _argIndex = 2;
        // The int transactionId is widened to a long for binding.
        _stmt.s0(_argIndex, transactionId);
        _argIndex = 3;
        // An empty list binds nothing here. The total parameter count is 2 + items + collections,
        // and it must stay within SQLite's host-parameter limit, which is 999 on older builds.
        for (UUID _item : itemUuids) {
          final String _tmp_1 = UuidConverter.uuidToString(_item);
          if (_tmp_1 == null) {
            _stmt.D0(_argIndex);
          } else {
            _stmt.l0(_argIndex, _tmp_1);
          }
          _argIndex++;
        }
        // The collection placeholders always start right after the item ones, at 3 + item count.
        // With two items that is 5.
        _argIndex = 3 + _inputSize;
        for (UUID _item_1 : collectionUuids) {
          final String _tmp_2 = UuidConverter.uuidToString(_item_1);
          if (_tmp_2 == null) {
            _stmt.D0(_argIndex);
          } else {
            _stmt.l0(_argIndex, _tmp_2);
          }
          _argIndex++;
        }
        // The update runs inside a transaction. If it throws, endTransaction runs without
        // setTransactionSuccessful, so the update is rolled back.
        RoomCollectionDao.getDatabase(RoomCollectionDao.this).beginTransaction();
        try {
          _stmt.F();
          RoomCollectionDao.getDatabase(RoomCollectionDao.this).setTransactionSuccessful();
          return v_2.a;
        } finally {
          RoomCollectionDao.getDatabase(RoomCollectionDao.this).endTransaction();
        }
      }
    }, arg4);
  }

  // Reads every collection in one pass, in whatever order SQLite returns them, since the query has
  // no ORDER BY. An empty table gives an empty list.
  @Override
  public Object getAllCollections(final Continuation<? super List<CollectionEntity>> arg0) {
    final String _sql = "SELECT * FROM collection";
    final androidx.room.v_2 _statement = androidx.room.v_2.s(_sql, 0);
    final CancellationSignal _cancellationSignal = b_2.a();
    return CoroutinesRoom.b(__db, false, _cancellationSignal, new Callable<List<CollectionEntity>>() {
      @Override
      public List<CollectionEntity> call() throws Exception {
        final Cursor _cursor = b_2.c(RoomCollectionDao.getDatabase(RoomCollectionDao.this), _statement, false, null);
        try {
          final int _cursorIndexOfUuid = a_2.d(_cursor, "uuid");
          final int _cursorIndexOfName = a_2.d(_cursor, "name");
          // The history columns carry the "metadata" prefix of the embedded PartHistory. Renaming
          // that prefix means changing these three names too.
          final int _cursorIndexOfEditDate = a_2.d(_cursor, "metadataEditDate");
          final int _cursorIndexOfTransactionId = a_2.d(_cursor, "metadataTransactionId");
          final int _cursorIndexOfDerived = a_2.d(_cursor, "metadataDerived");
          final List<CollectionEntity> _result = new ArrayList<CollectionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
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
            final CollectionEntity _item = new CollectionEntity(_tmpUuid, _tmpName, _tmpMetadataPart);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.L();
        }
      }
    }, arg0);
  }

  // Watches the lines that have a live tag in the given collection.
  @Override
  public j_2 observeLinesInCollection(final UUID collectionUuid) {
    // The INNER JOIN drops lines with no tag row, and isRemovedFromCollection = 0 drops removed
    // tags. A line with two live tag rows for the same collection comes back twice.
    final String _sql = "\n                SELECT line.* FROM line\n                INNER JOIN tag ON tag.taggedItem = line.uuid\n                WHERE tag.collection = ? AND tag.isRemovedFromCollection = 0\n            ";
    final androidx.room.v_2 _statement = androidx.room.v_2.s(_sql, 1);
    int _argIndex = 1;
    final String _tmp = UuidConverter.uuidToString(collectionUuid);
    if (_tmp == null) {
      _statement.D0(_argIndex);
    } else {
      _statement.l0(_argIndex, _tmp);
    }
    // Both tables the join reads are listed, and the array must stay in step with the FROM and
    // JOIN clauses.
    return z_2.a(__db, false, new String[] {"line",
        "tag"}, new Callable<List<LineEntity>>() {
      @Override
      public List<LineEntity> call() throws Exception {
        final Cursor _cursor = b_2.c(RoomCollectionDao.getDatabase(RoomCollectionDao.this), _statement, false, null);
        try {
          // "SELECT line.*" returns only line columns, so "uuid" and "name" resolve to the line's
          // own columns rather than to any tag column of the same name.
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
          // There are six embedded histories, each read as EditDate, TransactionId and Derived
          // under its own prefix. The suffixes _1 to _5 follow the order display, points, sport,
          // stats, assetTracking, with summary having no suffix.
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
          final List<LineEntity> _result = new ArrayList<LineEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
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
            final PartHistory _tmpSummaryPart;
            final Date _tmpEditDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEditDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEditDate);
            }
            _tmpEditDate = DateConverter.toDate(_tmp_3);
            final int _tmpTransactionId;
            _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
            final boolean _tmpDerived;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDerived);
            _tmpDerived = _tmp_4 != 0;
            _tmpSummaryPart = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
            final PartHistory _tmpDisplayPart;
            final Date _tmpEditDate_1;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfEditDate_1);
            }
            _tmpEditDate_1 = DateConverter.toDate(_tmp_5);
            final int _tmpTransactionId_1;
            _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfTransactionId_1);
            final boolean _tmpDerived_1;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfDerived_1);
            _tmpDerived_1 = _tmp_6 != 0;
            _tmpDisplayPart = new PartHistory(_tmpEditDate_1, _tmpTransactionId_1, _tmpDerived_1);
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
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfCoordinateSystem)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfCoordinateSystem);
            }
            _tmpCoordinateSystem = CoordinateSystemMapper.fromId(_tmp_7);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final PartHistory _tmpPointsPart;
            final Date _tmpEditDate_2;
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfEditDate_2)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfEditDate_2);
            }
            _tmpEditDate_2 = DateConverter.toDate(_tmp_8);
            final int _tmpTransactionId_2;
            _tmpTransactionId_2 = _cursor.getInt(_cursorIndexOfTransactionId_2);
            final boolean _tmpDerived_2;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDerived_2);
            _tmpDerived_2 = _tmp_9 != 0;
            _tmpPointsPart = new PartHistory(_tmpEditDate_2, _tmpTransactionId_2, _tmpDerived_2);
            final Integer _tmpColorIndex;
            if (_cursor.isNull(_cursorIndexOfColorIndex)) {
              _tmpColorIndex = null;
            } else {
              _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
            }
            final LineType _tmpLineType;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfLineType)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfLineType);
            }
            _tmpLineType = (LineType) RoomCollectionDao.getLineConverter(RoomCollectionDao.this).toLineType(_tmp_10);
            final UnitId _tmpUnitId;
            final Long _tmp_11;
            if (_cursor.isNull(_cursorIndexOfUnitId)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getLong(_cursorIndexOfUnitId);
            }
            _tmpUnitId = UnitIdConverter.toUnitId(_tmp_11);
            final PartHistory _tmpSportPart;
            final Date _tmpEditDate_3;
            final Long _tmp_12;
            if (_cursor.isNull(_cursorIndexOfEditDate_3)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getLong(_cursorIndexOfEditDate_3);
            }
            _tmpEditDate_3 = DateConverter.toDate(_tmp_12);
            final int _tmpTransactionId_3;
            _tmpTransactionId_3 = _cursor.getInt(_cursorIndexOfTransactionId_3);
            final boolean _tmpDerived_3;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfDerived_3);
            _tmpDerived_3 = _tmp_13 != 0;
            _tmpSportPart = new PartHistory(_tmpEditDate_3, _tmpTransactionId_3, _tmpDerived_3);
            final int _tmpSport;
            // sport and subSport are read without a null check, so they always become ints.
            _tmpSport = _cursor.getInt(_cursorIndexOfSport);
            final int _tmpSubSport;
            _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
            final PartHistory _tmpStatsPart;
            final Date _tmpEditDate_4;
            final Long _tmp_14;
            if (_cursor.isNull(_cursorIndexOfEditDate_4)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getLong(_cursorIndexOfEditDate_4);
            }
            _tmpEditDate_4 = DateConverter.toDate(_tmp_14);
            final int _tmpTransactionId_4;
            _tmpTransactionId_4 = _cursor.getInt(_cursorIndexOfTransactionId_4);
            final boolean _tmpDerived_4;
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfDerived_4);
            _tmpDerived_4 = _tmp_15 != 0;
            _tmpStatsPart = new PartHistory(_tmpEditDate_4, _tmpTransactionId_4, _tmpDerived_4);
            final Date _tmpStartDate;
            final Long _tmp_16;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = DateConverter.toDate(_tmp_16);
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
            // Arguments are positional. The twenty values must follow LineEntity's constructor
            // order, which interleaves the histories with the fields they belong to.
            final LineEntity _item = new LineEntity(_tmpUuid, _tmpCreationDate, _tmpSummaryPart, _tmpDisplayPart, _tmpLatitude, _tmpLongitude, _tmpCoordinateSystem, _tmpName, _tmpPointsPart, _tmpColorIndex, _tmpLineType, _tmpUnitId, _tmpSportPart, _tmpSport, _tmpSubSport, _tmpStatsPart, _tmpStartDate, _tmpAssetTrackingType, _tmpAssetType, _tmpAssetTrackingPart);
            _result.add(_item);
          }
          return _result;
        } finally {
          // As in observePoint, only the cursor is closed per call, and the statement's last use
          // is in finalize.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.L();
      }
    });
  }

  // Writes all the given collections in one blocking transaction. Either every change commits or,
  // if a write throws, none does.
  @Override
  public void updateCollections(final List<CollectionEntity> collections) {
    // This blocking call must not run inside a suspending Room transaction, and Room throws here
    // if it does.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __collectionUpsertionAdapter.handleMultiple(collections);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

}
