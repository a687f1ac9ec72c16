package com.garmin.explore.library.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UuidConverter;
import com.garmin.explore.library.database.CollectionObjectReferenceTypeConverter;
import com.garmin.explore.library.datastore.CollectionObjectReference;
import com.garmin.explore.library.datastore.DbCoordinateSystem;
import com.garmin.explore.library.datastore.TagEntity;
import com.garmin.explore.library.datastore.TagInfo;

import app.device.UnitId;

import app.library.entity.CollectionEntity;
import app.library.entity.CollectionOverviewWithEditDate;
import app.library.entity.CoordinateSystemMapper;
import app.library.entity.ObjectUuidAndCoordinateSystem;
import app.library.entity.PartHistory;
import app.library.entity.WaypointEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import sf.j_2;

/**
 * Room-backed implementation of the collection DAO. Blocking methods run on the caller's thread
 * and refuse to run inside a suspending transaction. Methods taking a Continuation run through
 * CoroutinesRoom, or forward to the interface's default bodies.
 */
public final class RoomCollectionDao implements CollectionDaoImpl.CollectionRoomDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter collectionInsertAdapter;
    public final EntityInsertionAdapter pointInsertionAdapter;
    public final EntityInsertionAdapter lineInsertionAdapter;
    public final EntityInsertionAdapter lineInsertionAdapter2;
    public final EntityDeletionOrUpdateAdapter deleteAdapter;
    public final EntityDeletionOrUpdateAdapter collectionDeleteAdapter;
    public final EntityDeletionOrUpdateAdapter collectionUpdateAdapter;
    public final CollectionObjectReferenceTypeConverter collectionObjectReferenceTypeConverter =
            new CollectionObjectReferenceTypeConverter();

    @Override
    public List getCollectionUuidsInRange(long startTxId, long endTxId, CollectionObjectReference.Type[] typeFilter) {
        StringBuilder tmpStringBuilder = StringUtil.newStringBuilder();
        // BETWEEN includes both ends: start 5 and end 8 match transaction ids 5, 6, 7 and 8.
        // getFirstTagInRange uses a half-open range instead, where the same bounds match only 5, 6
        // and 7.
        tmpStringBuilder.append("SELECT collection FROM tag WHERE partTransactionId BETWEEN ");
        tmpStringBuilder.append("?");
        tmpStringBuilder.append(" AND ");
        tmpStringBuilder.append("?");
        tmpStringBuilder.append(" AND objectType in (");
        int size = typeFilter.length;
        StringUtil.appendPlaceholders(tmpStringBuilder, size);
        // GROUP BY returns each collection once, however many of its tags fall in the range.
        tmpStringBuilder.append(") GROUP BY collection");
        final String sql = tmpStringBuilder.toString();
        // Two range bounds plus one placeholder per type. With three types that is 5 arguments,
        // bound at indexes 1 to 5 in the order appended to the SQL.
        int argCount = 2 + size;
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql,
                argCount);
        int stmtIndex = 1;
        statement.bindLong(stmtIndex, startTxId);
        stmtIndex++;
        statement.bindLong(stmtIndex, endTxId);
        stmtIndex++;
        for (CollectionObjectReference.Type type : typeFilter) {
            Integer integerType = (Integer) collectionObjectReferenceTypeConverter.fromType(type);
            // A type the converter maps to null is bound as NULL. NULL never equals anything
            // inside IN, so that type matches no row.
            if (integerType == null) {
                statement.bindNull(stmtIndex);
            } else {
                statement.bindLong(stmtIndex, integerType);
            }
            stmtIndex++;
        }
        // Room throws if this blocking query runs on a thread that is inside a suspending
        // transaction.
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            int _size;
            _size=cursor.getCount();
            final List result =  new ArrayList(_size);
            while(cursor.moveToNext()) {
                final String _item;
                _item = cursor.isNull(0)?null:cursor.getString(0);
                result.add(UuidConverter.stringToUuid(_item));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns Unit.INSTANCE so Kotlin callers that expect a Unit result can use this directly.
     */
    public final Unit fillMap(HashMap hashMap) {
        populateMap(hashMap);
        return Unit.INSTANCE;
    }

    @Override
    public void updateTags(final List tagsToRemove, final PartHistory partHistory, final int txId) {
        this.database.beginTransaction();
        try {
            CollectionDaoImpl.CollectionRoomDao.DefaultImpls.updateTags(
                    (CollectionDaoImpl.CollectionRoomDao) this,
                    tagsToRemove,
                    partHistory,
                    txId
            );
            // Without this call, endTransaction rolls back everything done above.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int markTagsRemoved(List tagsToMark, Date editDate, int txId) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder tmpStringBuilder = StringUtil.newStringBuilder();
        tmpStringBuilder.append("\n");
        tmpStringBuilder.append("            UPDATE tag ");
        tmpStringBuilder.append("SET ");
        tmpStringBuilder.append("isRemovedFromCollection = 1, ");
        tmpStringBuilder.append("partEditDate = ");
        tmpStringBuilder.append("?");
        tmpStringBuilder.append(", ");
        tmpStringBuilder.append("partTransactionId = ");
        tmpStringBuilder.append("?");
        tmpStringBuilder.append(" ");
        tmpStringBuilder.append("\n");
        tmpStringBuilder.append("            WHERE taggedItem IN (");
        int size = tagsToMark.size();
        StringUtil.appendPlaceholders(tmpStringBuilder, size);
        tmpStringBuilder.append(") ");
        tmpStringBuilder.append("AND isRemovedFromCollection = 0");
        final String sql = tmpStringBuilder.toString();
        // The statement is compiled before the transaction starts and executed inside it.
        final SupportSQLiteStatement statement = this.database.compileStatement(sql);
        // Bind order follows the placeholder order: edit date at 1, transaction id at 2, and tag
        // UUIDs from 3 onward. Marking two tags therefore uses indexes 1 to 4.
        Long _tmp = DateConverter.dateToTimestamp(editDate);
        if (_tmp == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, _tmp.longValue());
        }
        statement.bindLong(2, txId);
        int _argIndex = 3;
        for (UUID uuid : (List<UUID>) tagsToMark) {
            String _tmpUuid_1 = UuidConverter.uuidToString(uuid);
            if (_tmpUuid_1 == null) {
                statement.bindNull(_argIndex);
            } else {
                statement.bindString(_argIndex, _tmpUuid_1);
            }
            _argIndex++;
        }
        this.database.beginTransaction();
        try {
            final int _result = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Forwards to the interface's default body with this DAO as the receiver.
     */
    public final Object resolveItemTag(UUID uuid, UnitId committedDeviceId, Continuation continuation) {
        return CollectionDaoImpl.CollectionRoomDao.DefaultImpls.resolveItemTag(
                (CollectionDaoImpl.CollectionRoomDao) this,
                uuid,
                committedDeviceId,
                continuation
        );
    }

    @Override
    public Object getAllPoints(Continuation continuation) {
        final String sql = "SELECT * FROM point";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql,
                0);
        // The signal lets cancelling the calling coroutine abort the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means the query is not wrapped in a transaction.
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, (Callable)new Callable<List<WaypointEntity>>() {
            @Override
            public List<WaypointEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database,  _statement, false, null);
                try {
                    // Columns are looked up by name, so SELECT * column order does not matter. A
                    // missing column throws.
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfNoteText = CursorUtil.getColumnIndexOrThrow(_cursor, "noteText");
                    final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
                    final int _cursorIndexOfElevationMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationMeters");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateSystem");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfRawSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "rawSymbol");
                    final int _cursorIndexOfDataPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPartEditDate");
                    final int _cursorIndexOfDataPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPartTransactionId");
                    final int _cursorIndexOfDataPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPartDerived");
                    final int _cursorIndexOfNotePartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "notePartEditDate");
                    final int _cursorIndexOfNotePartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "notePartTransactionId");
                    final int _cursorIndexOfNotePartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "notePartDerived");
                    final List<WaypointEntity> _result = new ArrayList<WaypointEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final WaypointEntity _item;
                        final UUID _tmpUuid;
                        final String _tmpUuid_1;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmpUuid_1 = null;
                        } else {
                            _tmpUuid_1 = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.stringToUuid(_tmpUuid_1);
                        final String _tmpNoteText;
                        if (_cursor.isNull(_cursorIndexOfNoteText)) {
                            _tmpNoteText = null;
                        } else {
                            _tmpNoteText = _cursor.getString(_cursorIndexOfNoteText);
                        }
                        final Date _tmpCreationDate;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfCreationDate);
                        }
                        _tmpCreationDate = DateConverter.timestampToDate(_tmp);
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
                        // The symbol, transaction id and derived columns are read without a null
                        // check, so the code assumes they are never NULL.
                        final int _tmpRawSymbol;
                        _tmpRawSymbol = _cursor.getInt(_cursorIndexOfRawSymbol);
                        final WaypointEntity.DataPart _tmpDataPart = new WaypointEntity.DataPart(_tmpCreationDate, _tmpElevationMeters, _tmpLatitude, _tmpLongitude, _tmpCoordinateSystem, _tmpName, _tmpRawSymbol);
                        final Date _tmpEditDate_1;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfDataPartEditDate)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDataPartEditDate);
                        }
                        _tmpEditDate_1 = DateConverter.timestampToDate(_tmp_3);
                        final int _tmpInt_1;
                        _tmpInt_1 = _cursor.getInt(_cursorIndexOfDataPartTransactionId);
                        final boolean _tmpBoolean;
                        final int _tmpInt_2;
                        _tmpInt_2 = _cursor.getInt(_cursorIndexOfDataPartDerived);
                        // Any nonzero stored value reads as true.
                        _tmpBoolean = (_tmpInt_2!=0)?true:false;
                        // The data part history is built from the dataPart* columns and the note
                        // part history from the notePart* columns. WaypointEntity takes them in
                        // that order.
                        final PartHistory _tmpPartHistory = new PartHistory(_tmpEditDate_1, _tmpInt_1, _tmpBoolean);
                        final Date _tmpEditDate_2;
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfNotePartEditDate)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfNotePartEditDate);
                        }
                        _tmpEditDate_2 = DateConverter.timestampToDate(_tmp_4);
                        final int _tmpInt_3;
                        _tmpInt_3 = _cursor.getInt(_cursorIndexOfNotePartTransactionId);
                        final boolean _tmpBoolean_1;
                        final int _tmpInt_4;
                        _tmpInt_4 = _cursor.getInt(_cursorIndexOfNotePartDerived);
                        _tmpBoolean_1 = (_tmpInt_4!=0)?true:false;
                        final PartHistory _tmpPartHistory_1 = new PartHistory(_tmpEditDate_2, _tmpInt_3, _tmpBoolean_1);
                        _item = new WaypointEntity(_tmpUuid, _tmpDataPart, _tmpPartHistory, _tmpPartHistory_1, _tmpNoteText);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public List getTagsForItems(Set itemUuids) {
        StringBuilder tmpStringBuilder = StringUtil.newStringBuilder();
        tmpStringBuilder.append("SELECT * FROM tag WHERE tag.taggedItem in (");
        final int _inputSize = itemUuids.size();
        StringUtil.appendPlaceholders(tmpStringBuilder, _inputSize);
        tmpStringBuilder.append(") AND tag.isRemovedFromCollection = 0");
        final String _sql = tmpStringBuilder.toString();
        // One argument per UUID, starting at index 1. No other parameters are in this query.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (UUID _item : (Set<UUID>) itemUuids) {
            final String _tmpUuid;
            _tmpUuid = UuidConverter.uuidToString(_item);
            if (_tmpUuid == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmpUuid);
            }
            _argIndex++;
        }
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfCollection = CursorUtil.getColumnIndexOrThrow(cursor, "collection");
            final int _cursorIndexOfTaggedItem = CursorUtil.getColumnIndexOrThrow(cursor, "taggedItem");
            final int _cursorIndexOfIsRemovedFromCollection = CursorUtil.getColumnIndexOrThrow(cursor, "isRemovedFromCollection");
            final int _cursorIndexOfObjectType = CursorUtil.getColumnIndexOrThrow(cursor, "objectType");
            final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(cursor, "partEditDate");
            final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(cursor, "partTransactionId");
            final int _cursorIndexOfPartDerived = CursorUtil.getColumnIndexOrThrow(cursor, "partDerived");
            final List<TagEntity> _result = new ArrayList<TagEntity>(cursor.getCount());
            while(cursor.moveToNext()) {
                final TagEntity _item_1;
                final UUID _tmpCollection;
                final String _tmpUuid_1;
                if (cursor.isNull(_cursorIndexOfCollection)) {
                    _tmpUuid_1 = null;
                } else {
                    _tmpUuid_1 = cursor.getString(_cursorIndexOfCollection);
                }
                _tmpCollection = UuidConverter.stringToUuid(_tmpUuid_1);
                final UUID _tmpTaggedItem;
                final String _tmpUuid_2;
                if (cursor.isNull(_cursorIndexOfTaggedItem)) {
                    _tmpUuid_2 = null;
                } else {
                    _tmpUuid_2 = cursor.getString(_cursorIndexOfTaggedItem);
                }
                _tmpTaggedItem = UuidConverter.stringToUuid(_tmpUuid_2);
                final boolean _tmpIsRemovedFromCollection;
                final int _tmpInt;
                _tmpInt = cursor.getInt(_cursorIndexOfIsRemovedFromCollection);
                _tmpIsRemovedFromCollection = (_tmpInt!=0)?true:false;
                final CollectionObjectReference.Type _tmpType;
                final Integer _tmp;
                if (cursor.isNull(_cursorIndexOfObjectType)) {
                    _tmp = null;
                } else {
                    _tmp = cursor.getInt(_cursorIndexOfObjectType);
                }
                _tmpType = (CollectionObjectReference.Type) collectionObjectReferenceTypeConverter.toType(_tmp);
                final Date _tmpEditDate;
                final Long _tmp_1;
                if (cursor.isNull(_cursorIndexOfEditDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = cursor.getLong(_cursorIndexOfEditDate);
                }
                _tmpEditDate = DateConverter.timestampToDate(_tmp_1);
                final int _tmpInt_1;
                _tmpInt_1 = cursor.getInt(_cursorIndexOfTransactionId);
                final boolean _tmpBoolean;
                final int _tmpInt_2;
                _tmpInt_2 = cursor.getInt(_cursorIndexOfPartDerived);
                _tmpBoolean = (_tmpInt_2!=0)?true:false;
                final PartHistory _tmpPartHistory = new PartHistory(_tmpEditDate, _tmpInt_1, _tmpBoolean);
                final TagInfo _tmpTagInfo = new TagInfo(_tmpPartHistory, _tmpIsRemovedFromCollection, _tmpType);
                _item_1 = new TagEntity(_tmpCollection, _tmpTaggedItem, _tmpTagInfo);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            cursor.close();
            _statement.release();
        }
    }

    public final Object replaceTagsSuspend(List tags, Continuation continuation) {
        return CollectionDaoImpl.CollectionRoomDao.DefaultImpls.replaceTags((CollectionDaoImpl.CollectionRoomDao) this, tags, continuation);
    }

    @Override
    public TagEntity getFirstTagInRange(UUID collectionUuid, long startTxId, long endTxId, CollectionObjectReference.Type[] typeFilter) {
        StringBuilder tmpStringBuilder = StringUtil.newStringBuilder();
        tmpStringBuilder.append("\n");
        tmpStringBuilder.append("            SELECT * ");
        tmpStringBuilder.append("\n");
        tmpStringBuilder.append("            FROM tag ");
        tmpStringBuilder.append("\n");
        tmpStringBuilder.append("            WHERE collection = ");
        tmpStringBuilder.append("?");
        tmpStringBuilder.append(" AND (");
        // Half-open range: the start id is included and the end id is excluded.
        tmpStringBuilder.append("partTransactionId >= ");
        tmpStringBuilder.append("?");
        tmpStringBuilder.append(" AND partTransactionId < ");
        tmpStringBuilder.append("?");
        tmpStringBuilder.append(") AND objectType in (");
        int size = typeFilter.length;
        StringUtil.appendPlaceholders(tmpStringBuilder, size);
        tmpStringBuilder.append(") ");
        tmpStringBuilder.append("\n");
        // With no ORDER BY, any matching row may be the one returned. Callers can rely only on the
        // filters, not on which tag comes back.
        tmpStringBuilder.append("            LIMIT 1");
        final String sql = tmpStringBuilder.toString();
        // Collection UUID at 1, range bounds at 2 and 3, then one index per type. Two types give 5
        // arguments.
        final int argCount = 3 + size;
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql,
                argCount);
        String _tmpUuid = UuidConverter.uuidToString(collectionUuid);
        if (_tmpUuid == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, _tmpUuid);
        }
        int stmtIndex = 2;
        statement.bindLong(stmtIndex, startTxId);
        stmtIndex++;
        statement.bindLong(stmtIndex, endTxId);
        stmtIndex++;
        for (CollectionObjectReference.Type type : typeFilter) {
            Integer integerType = (Integer) collectionObjectReferenceTypeConverter.fromType(type);
            if (integerType == null) {
                statement.bindNull(stmtIndex);
            } else {
                statement.bindLong(stmtIndex, integerType);
            }
            stmtIndex++;
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            final int _cursorIndexOfCollection = CursorUtil.getColumnIndexOrThrow(cursor, "collection");
            final int _cursorIndexOfTaggedItem = CursorUtil.getColumnIndexOrThrow(cursor, "taggedItem");
            final int _cursorIndexOfIsRemovedFromCollection = CursorUtil.getColumnIndexOrThrow(cursor, "isRemovedFromCollection");
            final int _cursorIndexOfObjectType = CursorUtil.getColumnIndexOrThrow(cursor, "objectType");
            final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(cursor, "partEditDate");
            final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(cursor, "partTransactionId");
            final int _cursorIndexOfPartDerived = CursorUtil.getColumnIndexOrThrow(cursor, "partDerived");
            final TagEntity _result;
            // moveToFirst is false on an empty result, which leaves the result null.
            if (cursor.moveToFirst()) {
                final UUID _tmpCollection;
                final String _tmpUuid_1;
                if (cursor.isNull(_cursorIndexOfCollection)) {
                    _tmpUuid_1 = null;
                } else {
                    _tmpUuid_1 = cursor.getString(_cursorIndexOfCollection);
                }
                _tmpCollection = UuidConverter.stringToUuid(_tmpUuid_1);
                final UUID _tmpTaggedItem;
                final String _tmpDerived;
                if (cursor.isNull(_cursorIndexOfTaggedItem)) {
                    _tmpDerived = null;
                } else {
                    _tmpDerived = cursor.getString(_cursorIndexOfTaggedItem);
                }
                _tmpTaggedItem = UuidConverter.stringToUuid(_tmpDerived);
                final boolean _tmpIsRemovedFromCollection;
                final int _tmpInt;
                _tmpInt = cursor.getInt(_cursorIndexOfIsRemovedFromCollection);
                _tmpIsRemovedFromCollection = (_tmpInt!=0)?true:false;
                final CollectionObjectReference.Type _tmpType;
                final Integer _tmp;
                if (cursor.isNull(_cursorIndexOfObjectType)) {
                    _tmp = null;
                } else {
                    _tmp = cursor.getInt(_cursorIndexOfObjectType);
                }
                _tmpType = (CollectionObjectReference.Type) collectionObjectReferenceTypeConverter.toType(_tmp);
                final Date _tmpEditDate;
                final Long _tmp_1;
                if (cursor.isNull(_cursorIndexOfEditDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = cursor.getLong(_cursorIndexOfEditDate);
                }
                _tmpEditDate = DateConverter.timestampToDate(_tmp_1);
                final int _tmpInt_1;
                _tmpInt_1 = cursor.getInt(_cursorIndexOfTransactionId);
                final boolean _tmpBoolean;
                final int _tmpInt_2;
                _tmpInt_2 = cursor.getInt(_cursorIndexOfPartDerived);
                _tmpBoolean = (_tmpInt_2!=0)?true:false;
                final PartHistory _tmpPartHistory = new PartHistory(_tmpEditDate, _tmpInt_1, _tmpBoolean);
                final TagInfo _tmpTagInfo = new TagInfo(_tmpPartHistory, _tmpIsRemovedFromCollection, _tmpType);
                _result = new TagEntity(_tmpCollection, _tmpTaggedItem, _tmpTagInfo);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public Object getAllCollectionUuids(Continuation continuation) {
        final String sql = "SELECT uuid FROM collection";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql,
                0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, (Callable)new Callable<List<UUID>>() {
            @Override
            public List<UUID> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final List<UUID> _result = new ArrayList<UUID>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final UUID _item;
                        final String _tmp;
                        // Column 0 is the only selected column, uuid.
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(0);
                        }
                        _item = UuidConverter.stringToUuid(_tmp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Forwards to the interface's default body with this DAO as the receiver.
     */
    public final Object markTagsRemovedSuspend(List tagsToMark, long txId, Continuation continuation) {
        return CollectionDaoImpl.CollectionRoomDao.DefaultImpls.markTagsRemoved(
                (CollectionDaoImpl.CollectionRoomDao) this,
                tagsToMark,
                txId,
                continuation
        );
    }

    @Override
    public j_2 observeCollections() {
        final String sql = "SELECT * FROM collection";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql,
                0);
        // Only the collection table is observed, so only writes to it trigger a new emission.
        return androidx.room.z_2.a(this.database, false, new String[]{"collection"}, (Callable<List<CollectionEntity>>)new Callable<List<CollectionEntity>>() {
            @Override
            public List<CollectionEntity> call() {
                // A new cursor is opened and closed on every emission. The query object outlives
                // each call.
                final Cursor cursor = DBUtil.query(RoomCollectionDao.this.database, statement, false, null);
                try {
                    final int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
                    final int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    final int editDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "metadataEditDate");
                    final int txIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "metadataTransactionId");
                    final int derivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "metadataDerived");
                    final java.util.ArrayList<CollectionEntity> result = new java.util.ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String uuidString;
                        if (cursor.isNull(uuidIndex)) uuidString = null;
                        else uuidString = cursor.getString(uuidIndex);
                        final UUID uuid = UuidConverter.stringToUuid(uuidString);

                        final String nameStr = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        final String name = nameStr;

                        Long editDateLong = null;
                        if (!cursor.isNull(editDateIndex)) editDateLong = cursor.getLong(editDateIndex);
                        final Date editDate = DateConverter.timestampToDate(editDateLong);

                        final int txId = cursor.getInt(txIdIndex);

                        boolean derived = false;
                        // Any nonzero stored value reads as true.
                        if (cursor.getInt(derivedIndex) != 0) derived = true;

                        final PartHistory metadata = new PartHistory(editDate, txId, derived);
                        result.add(new CollectionEntity(uuid, name, metadata));
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            // The query is reused for every emission, so it is released only when the callable is collected.
            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public kotlinx.coroutines.flow.Flow getCollectionSummariesExcluding(UUID objectUuid, UUID excludedCollectionUuid) {
        // Counts are read back by position, so this SELECT order (name, uuid, editDate, then the
        // five counts) must match the cursor indexes below. Only collections holding a non-removed
        // tag for the object are joined in. The count subqueries join point or line, so a tag
        // whose item has no row in those tables is not counted.
        final String sql = "\n            SELECT collection.name as name, collection.uuid as uuid, tagEditDate as editDate," +
                "\n            (SELECT COUNT(tag.taggedItem) FROM tag join point on tag.taggedItem = point.uuid WHERE tag.collection = collection.uuid AND tag.objectType = 0 AND tag.isRemovedFromCollection = 0) as numWaypoints," +
                "\n            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = collection.uuid AND tag.objectType = 1 AND tag.isRemovedFromCollection = 0) as numTracks," +
                "\n            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = collection.uuid AND (tag.objectType = 2) AND tag.isRemovedFromCollection = 0) as numRoutes," +
                "\n            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = collection.uuid AND (tag.objectType = 6) AND tag.isRemovedFromCollection = 0) as numCourses," +
                "\n            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = collection.uuid AND tag.objectType = 3 AND tag.isRemovedFromCollection = 0) as numActivities" +
                "\n            FROM collection JOIN (SELECT collection, partEditDate as tagEditDate from tag WHERE taggedItem = ? AND isRemovedFromCollection = 0 group by collection) ON collection.uuid = collection" +
                "\n            WHERE collection.uuid != ?";
        // Object UUID at 1 for the tag subquery, excluded collection at 2 for the outer WHERE.
        final int argCount = 2;
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, argCount);
        String objectUuidString = UuidConverter.uuidToString(objectUuid);
        if (objectUuidString == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, objectUuidString);
        }
        String excludedCollectionUuidString = UuidConverter.uuidToString(excludedCollectionUuid);
        // A null UUID binds NULL, and "collection.uuid != NULL" is never true in SQL, so the flow
        // then emits only empty lists. A null object UUID likewise matches no tag.
        if (excludedCollectionUuidString == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, excludedCollectionUuidString);
        }
        // Any write to tag, point, line or collection reruns the query and emits a fresh list,
        // because the counts and names come from all four tables.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"tag", "point", "line", "collection"}, (Callable<List<CollectionOverviewWithEditDate>>)new Callable<List<CollectionOverviewWithEditDate>>() {
            @Override
            public List<CollectionOverviewWithEditDate> call() {
                final Cursor cursor = DBUtil.query(RoomCollectionDao.this.database, statement, false, null);
                try {
                    final java.util.ArrayList<CollectionOverviewWithEditDate> result = new java.util.ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Indexes 0 to 7 follow the column order of the SELECT above, not column
                        // names.
                        final String name = cursor.isNull(0) ? null : cursor.getString(0);

                        String uuidString;
                        if (cursor.isNull(1)) uuidString = null;
                        else uuidString = cursor.getString(1);
                        final UUID collectionUuid = UuidConverter.stringToUuid(uuidString);

                        Long editDateLong = null;
                        if (!cursor.isNull(2)) editDateLong = cursor.getLong(2);
                        final Date editDate = DateConverter.timestampToDate(editDateLong);

                        final int numWaypoints = cursor.getInt(3);
                        final int numTracks = cursor.getInt(4);
                        final int numRoutes = cursor.getInt(5);
                        final int numCourses = cursor.getInt(6);
                        final int numActivities = cursor.getInt(7);

                        result.add(new CollectionOverviewWithEditDate(name, collectionUuid, editDate,
                                numWaypoints, numTracks, numRoutes, numCourses, numActivities));
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            // The query is reused for every emission, so it is released only when the callable is collected.
            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

    /**
     * Forwards to the interface's default body with this DAO as the receiver.
     */
    public final Object updateTagsSuspend(List tags, UnitId committedDeviceId, Continuation continuation) {
        return CollectionDaoImpl.CollectionRoomDao.DefaultImpls.updateTagsForDevice(
                (CollectionDaoImpl.CollectionRoomDao) this,
                tags,
                committedDeviceId,
                continuation
        );
    }

    @Override
    public Object insertCollections(final List collections, Continuation continuation) {
        // true runs the work in a transaction context. The explicit begin and end below make the
        // whole list commit together or not at all.
        return CoroutinesRoom.execute(this.database, true, (Callable)new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    pointInsertionAdapter.insert(collections);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public List getItemCoordinateSystems() {
        // UNION drops duplicate (uuid, coordinateSystem) pairs. A UUID present in both tables with
        // the same system appears once, and with different systems appears twice.
        final String sql = "SELECT uuid, coordinateSystem FROM point UNION SELECT uuid, coordinateSystem FROM line";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            final List<ObjectUuidAndCoordinateSystem> result = new java.util.ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String uuidString;
                if (cursor.isNull(0)) uuidString = null;
                else uuidString = cursor.getString(0);
                final UUID uuid = UuidConverter.stringToUuid(uuidString);
                Integer coordinateSystemId = null;
                // A NULL system is passed to the mapper as null instead of 0.
                if (!cursor.isNull(1)) coordinateSystemId = cursor.getInt(1);
                final DbCoordinateSystem coordinateSystem = CoordinateSystemMapper.fromId(coordinateSystemId);
                result.add(new ObjectUuidAndCoordinateSystem(uuid, coordinateSystem));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Forwards to the interface's default body with this DAO as the receiver.
     */
    public final Object deleteByNameSuspend(String name, Continuation continuation) {
        return CollectionDaoImpl.CollectionRoomDao.DefaultImpls.deleteByName(
                (CollectionDaoImpl.CollectionRoomDao) this,
                name,
                continuation
        );
    }

}
