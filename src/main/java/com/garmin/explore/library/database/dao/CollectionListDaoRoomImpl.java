/*
 * Maps three SQLite tables (active_collection, collection_list and collection) to entity objects
 * and back, all through one RoomDatabase handle that every method shares. Writes go through two
 * insertion adapters built in the constructor, and each write is wrapped in a transaction so a
 * batch lands whole or not at all. Reads acquire a pooled RoomSQLiteQuery and bind arguments
 * converted by the UnitId, UUID and Date converters. They then walk a cursor row by row to rebuild
 * entities and release the statement afterwards. Two methods return Flowables that rerun their
 * query whenever active_collection changes, and one suspends through coroutines instead of
 * blocking the caller.
 */
package com.garmin.explore.library.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import app.device.UnitId;
import app.library.entity.ActiveCollectionEntity;
import app.library.entity.CollectionEntity;
import app.library.entity.CollectionListEntity;
import app.library.entity.PartHistory;
import app.library.entity.UnitIdDate;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UnitIdConverter;
import com.garmin.explore.database.common.UuidConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import io.reactivex.Flowable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

/**
 * Implements the nested CollectionListRoomDao interface. Every blocking method first checks that
 * it is not inside a suspending transaction, and each query statement goes back to its pool only
 * after its cursor is closed.
 */
public final class CollectionListDaoRoomImpl implements CollectionListDaoImpl.CollectionListRoomDao {
    /**
     * Database handle shared by all queries, transactions and both adapters; it is also the object
     * the Flowables watch for table invalidation.
     */
    public final RoomDatabase __db;
    /**
     * Writes ActiveCollectionEntity rows into active_collection with INSERT OR REPLACE, flattening
     * each entity's PartHistory into the three part columns.
     */
    public final EntityInsertionAdapter<ActiveCollectionEntity> __insertionAdapterOfActiveCollectionEntity;
    /**
     * Writes CollectionListEntity rows into collection_list with INSERT OR REPLACE, flattening
     * each entity's metadata PartHistory into the three metadata columns.
     */
    public final EntityInsertionAdapter<CollectionListEntity> __insertionAdapterOfCollectionListEntity;

    /**
     * Inserts or replaces every entity of the list inside one transaction, with the adapter
     * binding each entity in turn to its statement. An empty list runs an empty transaction and
     * changes nothing.
     */
    @Override
    public void upsertActiveCollections(final List<ActiveCollectionEntity> activeCollectionEntities) {
        // Fails fast if this blocking write is called from within a suspending Room transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // If any row fails, the exception skips setTransactionSuccessful, so endTransaction
            // rolls back the rows this batch has already written.
            this.__insertionAdapterOfActiveCollectionEntity.insert((Iterable<? extends ActiveCollectionEntity>) activeCollectionEntities);
            this.__db.setTransactionSuccessful();
        } finally {
            // Runs on success and on failure alike; a transaction that was never marked successful
            // is rolled back here.
            this.__db.endTransaction();
        }
    }

    /**
     * Returns unit, edit date and derived flag for every active_collection row whose
     * partTransactionId lies in [from, to], both ends included. For example, from = 5 and to = 7
     * match transaction ids 5, 6 and 7, while from greater than to matches nothing. Row order is
     * not specified, and a unit appears once for each matching row.
     */
    @Override
    public List<UnitIdDate> getActiveCollectionsInRange(final long from, final long to) {
        // The query names its columns, so the cursor reads them by fixed position: 0 is unitId, 1
        // is the edit date and 2 is the derived flag. Reordering the SELECT list would shift these
        // reads.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT unitId, partEditDate as date, partDerived as derived FROM active_collection WHERE partTransactionId BETWEEN ? AND ?", 2);
        int _argIndex = 1;
        // Bind indexes start at 1: from fills the first placeholder and to fills the second,
        // matching BETWEEN's low and high bounds.
        _statement.bindLong(_argIndex, from);
        _argIndex = 2;
        _statement.bindLong(_argIndex, to);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // The cursor's row count sizes the list up front.
            final List<UnitIdDate> _result = new ArrayList<UnitIdDate>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final UnitId _tmp;
                final Long _tmp_1;
                // A NULL unitId is handed to the converter as null, so it sees absence rather than
                // a numeric value.
                if (_cursor.isNull(0)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(0);
                }
                _tmp = UnitIdConverter.INSTANCE.toUnitId(_tmp_1);
                final Date date;
                final Long _tmp_2;
                if (_cursor.isNull(1)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(1);
                }
                // The stored millisecond count becomes a Date again; a NULL column reaches the
                // converter as null.
                date = DateConverter.INSTANCE.toDate(_tmp_2);
                final boolean derived;
                // Booleans are stored as integers, and any non-zero value reads as true, matching
                // the 1 or 0 the adapters write.
                derived = _cursor.getInt(2) != 0;
                final UnitIdDate item = new UnitIdDate(_tmp, date, derived);
                _result.add((item));
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released, so the query object returns
            // to Room's shared pool only once nothing reads through it.
            _cursor.close();
            _statement.release();
        }
    }

    // Loads the most recently edited active collection of the unit, or null if there is none.
    @Override
    public Object deleteByUnitIdSuspend(final UnitId ownerId,
            final Continuation<? super ActiveCollectionEntity> $completion) {
        // LIMIT 1 with descending partEditDate keeps only the latest row; when edit dates tie,
        // SQLite decides which row comes first.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM active_collection WHERE unitId = ? order by partEditDate desc LIMIT 1", 1);
        int _argIndex = 1;
        // If the converter gives null for the owner, NULL is bound, and "unitId = NULL" is never
        // true in SQL, so the result is null.
        final Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(ownerId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        // The signal lets Room cancel the running query when the calling coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The Object return type is the Kotlin suspend convention: either the entity (or null) or
        // the suspension marker. Passing false means the read is not wrapped in a transaction.
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal,new Callable<ActiveCollectionEntity>() {
            @Override
            public ActiveCollectionEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(CollectionListDaoRoomImpl.this.__db, _statement, false, null);
                try {
                    // Columns are looked up by name because SELECT * leaves their order to the
                    // table definition; a missing column throws IllegalArgumentException here.
                    final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
                    final int _cursorIndexOfCollectionUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "collection");
                    final int _cursorIndexOfPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "partEditDate");
                    final int _cursorIndexOfPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "partTransactionId");
                    final int _cursorIndexOfPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "partDerived");
                    final ActiveCollectionEntity _result;
                    // moveToFirst is false when no row matched, which yields the null result.
                    if (_cursor.moveToFirst()) {
                        final UnitId _tmpUnitId;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfUnitId)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfUnitId);
                        }
                        _tmpUnitId = UnitIdConverter.INSTANCE.toUnitId(_tmp_1);
                        final UUID _tmpCollectionUuid;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfCollectionUuid)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfCollectionUuid);
                        }
                        _tmpCollectionUuid = UuidConverter.INSTANCE.stringToUuid(_tmp_2);
                        final PartHistory _tmpPartHistory;
                        final Date _tmpEditDate;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfPartEditDate)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfPartEditDate);
                        }
                        _tmpEditDate = DateConverter.INSTANCE.toDate(_tmp_3);
                        final int _tmpTransactionId;
                        // The transaction id is read as an int, although the range queries bind
                        // long bounds against the same column.
                        _tmpTransactionId = _cursor.getInt(_cursorIndexOfPartTransactionId);
                        final boolean _tmpDerived;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfPartDerived);
                        _tmpDerived = _tmp_4 != 0;
                        // The three part columns are regrouped into one PartHistory, reversing the
                        // flattening that the insertion adapter does.
                        _tmpPartHistory = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
                        _result = new ActiveCollectionEntity(_tmpUnitId, _tmpCollectionUuid, _tmpPartHistory);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Released here because this statement serves only a single run of the
                    // callable.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Builds both insertion adapters against the same database handle. Each adapter's bind writes
     * an entity's fields in the exact order of its INSERT column list.
     */
    public CollectionListDaoRoomImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfActiveCollectionEntity = new EntityInsertionAdapter<ActiveCollectionEntity>(__db) {
            
            @Override
            public String createQuery() {
                // OR REPLACE turns the insert into an upsert: when a row clashes with an existing
                // one on a unique or primary key, the old row is deleted first.
                return "INSERT OR REPLACE INTO `active_collection` (`unitId`,`collection`,`partEditDate`,`partTransactionId`,`partDerived`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final ActiveCollectionEntity entity) {
                // Placeholders are 1-based: 1 is unitId, 2 is collection, 3 is partEditDate, 4 is
                // partTransactionId and 5 is partDerived.
                final UnitId _tmpUnitId = entity.getUnitId();
                // A null from the converter is bound as SQL NULL instead of a number.
                final Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(_tmpUnitId);
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, _tmp);
                }
                final UUID _tmpCollectionUuid = entity.getCollectionUuid();
                // The UUID is stored as text in the form the converter produces, which is the same
                // form every lookup by collection binds.
                final String _tmp_1 = UuidConverter.INSTANCE.uuidToString(_tmpCollectionUuid);
                if (_tmp_1 == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp_1);
                }
                final PartHistory _tmpPartHistory = entity.getPartHistory();
                // getPartHistory is dereferenced without a check, so an entity must carry a
                // non-null PartHistory or bind throws.
                final Date _tmpEditDate = _tmpPartHistory.getEditDate();
                final Long _tmp_2 = DateConverter.INSTANCE.toMillis(_tmpEditDate);
                if (_tmp_2 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, _tmp_2);
                }
                final int _tmpTransactionId = _tmpPartHistory.getTransactionId();
                statement.bindLong(4, _tmpTransactionId);
                // true is stored as 1 and false as 0; the readers turn these back with != 0.
                final int _tmpDerived = _tmpPartHistory.getDerived() ? 1 : 0;
                statement.bindLong(5, _tmpDerived);
            }
            
        };
        this.__insertionAdapterOfCollectionListEntity = new EntityInsertionAdapter<CollectionListEntity>(__db) {
            
            @Override
            public String createQuery() {
                // Follows the same upsert rule as active_collection, with positions 1 collection,
                // 2 unitId, 3 isRemoved, 4 metadataEditDate, 5 metadataTransactionId and 6
                // metadataDerived.
                return "INSERT OR REPLACE INTO `collection_list` (`collection`,`unitId`,`isRemoved`,`metadataEditDate`,`metadataTransactionId`,`metadataDerived`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final CollectionListEntity entity) {
                final UUID _tmpCollectionUuid = entity.getCollection();
                final String _tmp = UuidConverter.INSTANCE.uuidToString(_tmpCollectionUuid);
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, _tmp);
                }
                final UnitId _tmpUnitId = entity.getUnitId();
                final Long _tmp_1 = UnitIdConverter.INSTANCE.fromUnitId(_tmpUnitId);
                if (_tmp_1 == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, _tmp_1);
                }
                // The removal flag is kept as 1 or 0 so that getCollectionListsForUnitId can
                // filter with isRemoved = 0.
                final int _tmp_2 = entity.isRemoved() ? 1 : 0;
                statement.bindLong(3, _tmp_2);
                // The metadata PartHistory must be non-null, since its fields are read directly.
                final PartHistory _tmpMetadataPart = entity.getMetadataPart();
                final Date _tmpEditDate = _tmpMetadataPart.getEditDate();
                final Long _tmp_3 = DateConverter.INSTANCE.toMillis(_tmpEditDate);
                if (_tmp_3 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, _tmp_3);
                }
                final int _tmpTransactionId = _tmpMetadataPart.getTransactionId();
                statement.bindLong(5, _tmpTransactionId);
                final int _tmpDerived = _tmpMetadataPart.getDerived() ? 1 : 0;
                statement.bindLong(6, _tmpDerived);
            }
            
        };
    }

    /**
     * Upserts one collection_list row in its own transaction; a failed insert rolls back and the
     * exception propagates to the caller.
     */
    @Override
    public void upsertCollectionListEntity(final CollectionListEntity entity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfCollectionListEntity.insert(entity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Loads every row of the collection table in no guaranteed order, rebuilding each
     * CollectionEntity from uuid, name and the three metadata columns. An empty table gives an
     * empty list.
     */
    @Override
    public List<CollectionEntity> getAllCollections() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM collection", 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataEditDate");
            final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataTransactionId");
            final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataDerived");
            final List<CollectionEntity> _result = new ArrayList<CollectionEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final UUID _tmpUuid;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfUuid);
                }
                _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_tmp);
                final String _tmpName;
                // name may be NULL and is passed on as null.
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final PartHistory _tmpPart;
                final Date _tmpPart_1EditDate;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfEditDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfEditDate);
                }
                _tmpPart_1EditDate = DateConverter.INSTANCE.toDate(_tmp_1);
                final int _tmpPart_1TransactionId;
                _tmpPart_1TransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                final boolean _tmpPart_1Derived;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfDerived);
                _tmpPart_1Derived = _tmp_2 != 0;
                // The metadata columns of collection become the entity's PartHistory.
                _tmpPart = new PartHistory(_tmpPart_1EditDate, _tmpPart_1TransactionId, _tmpPart_1Derived);
                final CollectionEntity _item = new CollectionEntity(_tmpUuid, _tmpName, _tmpPart);
                _result.add((_item));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same contract as getActiveCollectionsInRange, but over collection_list and its metadata
     * columns: an inclusive [from, to] on metadataTransactionId and positional reads 0 to 2 from
     * the aliased SELECT list. Rows marked removed are included because isRemoved is not filtered.
     */
    @Override
    public List<UnitIdDate> getCollectionListsInRange(final long from, final long to) {
        // The leading newlines and indentation in the SQL text do not change how SQLite parses it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n            SELECT unitId, metadataEditDate AS date, metadataDerived AS derived \n            FROM collection_list \n            WHERE metadataTransactionId BETWEEN ? AND ?", 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, from);
        _argIndex = 2;
        _statement.bindLong(_argIndex, to);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final List<UnitIdDate> _result = new ArrayList<UnitIdDate>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final UnitId _tmpUnitId;
                final Long _tmp;
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(0);
                }
                _tmpUnitId = UnitIdConverter.INSTANCE.toUnitId(_tmp);
                final Date _tmpDate;
                final Long _tmp_1;
                if (_cursor.isNull(1)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(1);
                }
                _tmpDate = DateConverter.INSTANCE.toDate(_tmp_1);
                final boolean _tmpDerived;
                _tmpDerived = _cursor.getInt(2) != 0;
                _result.add((new UnitIdDate(_tmpUnitId, _tmpDate, _tmpDerived)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Emits the active_collection rows of the given units as a list, then emits again each time
     * that table is written, for instance by upsertActiveCollections. The statement is bound once
     * here, so the unit list stays fixed for the life of the Flowable.
     */
    @Override
    public Flowable observeCollectionListsByUnitIds(
            final List<UnitId> ownerIds) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The IN list gets one placeholder per unit, since a single parameter cannot hold a list;
        // three units produce "unitId in (?,?,?)".
        _stringBuilder.append("SELECT * FROM active_collection WHERE unitId in (");
        int _inputSize = ownerIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        // The argument count equals the list size, because the query has no other parameters.
        int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (UnitId _item : ownerIds) {
            final Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(_item);
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _tmp);
            }
            // Binding advances one slot per element, so element k (counting from 0) lands on
            // placeholder k + 1.
            _argIndex = _argIndex + 1;
        }
        // The query is released once the observing callable is garbage collected.
        return RxRoom.createFlowable(__db, false, new String[]{"active_collection"},new Callable<List<ActiveCollectionEntity>>() {
            @Override
            public List<ActiveCollectionEntity> call() throws Exception {
                // Each emission runs this callable afresh on the same bound statement and produces
                // a new list.
                final Cursor _cursor = DBUtil.query(CollectionListDaoRoomImpl.this.__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
                    final int _cursorIndexOfCollectionUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "collection");
                    final int _cursorIndexOfPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "partEditDate");
                    final int _cursorIndexOfPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "partTransactionId");
                    final int _cursorIndexOfPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "partDerived");
                    final List<ActiveCollectionEntity> _result = new ArrayList<ActiveCollectionEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final UnitId _tmpUnitId;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfUnitId)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfUnitId);
                        }
                        _tmpUnitId = UnitIdConverter.INSTANCE.toUnitId(_tmp);
                        final UUID _tmpCollectionUuid;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfCollectionUuid)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfCollectionUuid);
                        }
                        _tmpCollectionUuid = UuidConverter.INSTANCE.stringToUuid(_tmp_1);
                        final PartHistory _tmpPartHistory;
                        final Date _tmpEditDate;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfPartEditDate)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfPartEditDate);
                        }
                        _tmpEditDate = DateConverter.INSTANCE.toDate(_tmp_2);
                        final int _tmpTransactionId;
                        _tmpTransactionId = _cursor.getInt(_cursorIndexOfPartTransactionId);
                        final boolean _tmpDerived;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfPartDerived);
                        _tmpDerived = _tmp_3 != 0;
                        _tmpPartHistory = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
                        final ActiveCollectionEntity _item_1 = new ActiveCollectionEntity(_tmpUnitId, _tmpCollectionUuid, _tmpPartHistory);
                        _result.add((_item_1));
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed on each run; the statement must stay usable for
                    // the next emission.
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
     * Emits all active collections of one unit, newest edit date first, and emits again after
     * every change to active_collection. If the converter gives null, NULL is bound, which matches
     * no row, so every emission is an empty list.
     */
    @Override
    public Flowable observeActiveCollectionsByUnitId(
            final UnitId ownerId) {
        // Without LIMIT, every row of the unit is returned; deleteByUnitIdSuspend uses the same
        // ordering but keeps only the first row.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM active_collection WHERE unitId = ? order by partEditDate desc", 1);
        int _argIndex = 1;
        final Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(ownerId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        return RxRoom.createFlowable(__db, false, new String[]{"active_collection"},new Callable<List<ActiveCollectionEntity>>() {
            @Override
            public List<ActiveCollectionEntity> call() throws Exception {
                // Runs on each invalidation of active_collection, using the statement bound once
                // above.
                final Cursor _cursor = DBUtil.query(CollectionListDaoRoomImpl.this.__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
                    final int _cursorIndexOfCollectionUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "collection");
                    final int _cursorIndexOfPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "partEditDate");
                    final int _cursorIndexOfPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "partTransactionId");
                    final int _cursorIndexOfPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "partDerived");
                    final List<ActiveCollectionEntity> _result = new ArrayList<ActiveCollectionEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final UnitId _tmpUnitId;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfUnitId)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfUnitId);
                        }
                        _tmpUnitId = UnitIdConverter.INSTANCE.toUnitId(_tmp);
                        final UUID _tmpCollectionUuid;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfCollectionUuid)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfCollectionUuid);
                        }
                        _tmpCollectionUuid = UuidConverter.INSTANCE.stringToUuid(_tmp_1);
                        final PartHistory _tmpPartHistory;
                        final Date _tmpEditDate;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfPartEditDate)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfPartEditDate);
                        }
                        _tmpEditDate = DateConverter.INSTANCE.toDate(_tmp_2);
                        final int _tmpTransactionId;
                        _tmpTransactionId = _cursor.getInt(_cursorIndexOfPartTransactionId);
                        final boolean _tmpDerived;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfPartDerived);
                        _tmpDerived = _tmp_3 != 0;
                        _tmpPartHistory = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
                        final ActiveCollectionEntity _item = new ActiveCollectionEntity(_tmpUnitId, _tmpCollectionUuid, _tmpPartHistory);
                        _result.add((_item));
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
     * Batch form of upsertCollectionListEntity: all entities go in one transaction, so a failure
     * on any one of them leaves the table as it was.
     */
    @Override
    public void upsertCollectionLists(final List<CollectionListEntity> collectionLists) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfCollectionListEntity.insert(collectionLists);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns the collection lists of one unit that are not marked removed; rows whose isRemoved
     * is anything other than 0 are skipped in SQL. Order is not specified.
     */
    @Override
    public List<CollectionListEntity> getCollectionListsForUnitId(final UnitId ownerId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM collection_list WHERE unitId = ? AND isRemoved = 0", 1);
        int _argIndex = 1;
        final Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(ownerId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Looked up by name, as SELECT * fixes no column order.
            final int _cursorIndexOfCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "collection");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
            final int _cursorIndexOfIsRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoved");
            final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataEditDate");
            final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataTransactionId");
            final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataDerived");
            final List<CollectionListEntity> _result = new ArrayList<CollectionListEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final UUID _tmpCollection;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfCollection)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfCollection);
                }
                _tmpCollection = UuidConverter.INSTANCE.stringToUuid(_tmp_1);
                final UnitId _tmpUnitId;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfUnitId)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfUnitId);
                }
                _tmpUnitId = UnitIdConverter.INSTANCE.toUnitId(_tmp_2);
                final boolean _tmpIsRemoved;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsRemoved);
                // A stored 0 reads as false, and these rows always have it, given the isRemoved =
                // 0 filter.
                _tmpIsRemoved = _tmp_3 != 0;
                final PartHistory _tmpMetadataPart;
                final Date _tmpMetadataPart_1EditDate;
                final Long _tmp_4;
                if (_cursor.isNull(_cursorIndexOfEditDate)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getLong(_cursorIndexOfEditDate);
                }
                _tmpMetadataPart_1EditDate = DateConverter.INSTANCE.toDate(_tmp_4);
                final int _tmpMetadataPart_1TransactionId;
                _tmpMetadataPart_1TransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                final boolean _tmpMetadataPart_1Derived;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfDerived);
                _tmpMetadataPart_1Derived = _tmp_5 != 0;
                _tmpMetadataPart = new PartHistory(_tmpMetadataPart_1EditDate, _tmpMetadataPart_1TransactionId, _tmpMetadataPart_1Derived);
                final CollectionListEntity _item = new CollectionListEntity(_tmpCollection, _tmpUnitId, _tmpIsRemoved, _tmpMetadataPart);
                _result.add((_item));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Finds the units whose active_collection rows point at any of the given collection UUIDs. A
     * unit appears once for each matching row, so it can appear more than once.
     */
    @Override
    public List<UnitId> findCollectionLists(final List<UUID> collectionUuid) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT unitId FROM active_collection WHERE collection IN (");
        final int _inputSize = collectionUuid.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Each UUID is converted to the same string form the insertion adapter writes, so the IN
        // comparison matches the stored text.
        for (UUID _item : collectionUuid) {
            final String _tmp = UuidConverter.INSTANCE.uuidToString(_item);
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex = _argIndex + 1;
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // This projection has a single column, so every read is at position 0.
            final List<UnitId> _result = new ArrayList<UnitId>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final UnitId _item_1;
                final Long _tmp_1;
                if (_cursor.isNull(0)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(0);
                }
                _item_1 = UnitIdConverter.INSTANCE.toUnitId(_tmp_1);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns all collection_list rows for the given units, including rows marked removed, unlike
     * getCollectionListsForUnitId. One placeholder is bound per unit, as in the other IN queries.
     */
    @Override
    public List<CollectionListEntity> getCollectionListsByUnitIds(
            final List<UnitId> ownerId) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM collection_list WHERE unitId IN (");
        int _inputSize = ownerId.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (UnitId _item : ownerId) {
            final Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(_item);
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _tmp);
            }
            _argIndex = _argIndex + 1;
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "collection");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
            final int _cursorIndexOfIsRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoved");
            final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataEditDate");
            final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataTransactionId");
            final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataDerived");
            final List<CollectionListEntity> _result = new ArrayList<CollectionListEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final UUID _tmpCollection;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfCollection)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfCollection);
                }
                _tmpCollection = UuidConverter.INSTANCE.stringToUuid(_tmp_1);
                final UnitId _tmpUnitId;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfUnitId)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfUnitId);
                }
                _tmpUnitId = UnitIdConverter.INSTANCE.toUnitId(_tmp_2);
                final boolean _tmpIsRemoved;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsRemoved);
                _tmpIsRemoved = _tmp_3 != 0;
                final PartHistory _tmpMetadataPart;
                final Date _tmpMetadataPart_1EditDate;
                final Long _tmp_4;
                if (_cursor.isNull(_cursorIndexOfEditDate)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getLong(_cursorIndexOfEditDate);
                }
                _tmpMetadataPart_1EditDate = DateConverter.INSTANCE.toDate(_tmp_4);
                final int _tmpMetadataPart_1TransactionId;
                _tmpMetadataPart_1TransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                final boolean _tmpMetadataPart_1Derived;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfDerived);
                _tmpMetadataPart_1Derived = _tmp_5 != 0;
                _tmpMetadataPart = new PartHistory(_tmpMetadataPart_1EditDate, _tmpMetadataPart_1TransactionId, _tmpMetadataPart_1Derived);
                final CollectionListEntity _item_1 = new CollectionListEntity(_tmpCollection, _tmpUnitId, _tmpIsRemoved, _tmpMetadataPart);
                _result.add((_item_1));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * One-shot blocking form of observeCollectionListsByUnitIds: it runs the same query once and
     * releases the statement immediately afterwards.
     */
    @Override
    public List<ActiveCollectionEntity> getActiveCollectionsByUnitIds(
            final List<UnitId> ownerIds) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM active_collection WHERE unitId IN (");
        int _inputSize = ownerIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (UnitId _item : ownerIds) {
            final Long _tmp = UnitIdConverter.INSTANCE.fromUnitId(_item);
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _tmp);
            }
            _argIndex = _argIndex + 1;
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
            final int _cursorIndexOfCollectionUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "collection");
            final int _cursorIndexOfPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "partEditDate");
            final int _cursorIndexOfPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "partTransactionId");
            final int _cursorIndexOfPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "partDerived");
            final List<ActiveCollectionEntity> _result = new ArrayList<ActiveCollectionEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final UnitId _tmpUnitId;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfUnitId)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfUnitId);
                }
                _tmpUnitId = UnitIdConverter.INSTANCE.toUnitId(_tmp_1);
                final UUID _tmpCollectionUuid;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfCollectionUuid)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfCollectionUuid);
                }
                _tmpCollectionUuid = UuidConverter.INSTANCE.stringToUuid(_tmp_2);
                final PartHistory _tmpPartHistory;
                final Date _tmpEditDate;
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfPartEditDate)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getLong(_cursorIndexOfPartEditDate);
                }
                _tmpEditDate = DateConverter.INSTANCE.toDate(_tmp_3);
                final int _tmpTransactionId;
                _tmpTransactionId = _cursor.getInt(_cursorIndexOfPartTransactionId);
                final boolean _tmpDerived;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfPartDerived);
                _tmpDerived = _tmp_4 != 0;
                _tmpPartHistory = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
                final ActiveCollectionEntity _item_1 = new ActiveCollectionEntity(_tmpUnitId, _tmpCollectionUuid, _tmpPartHistory);
                _result.add((_item_1));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the shared immutable empty list from Collections; adding to it throws
     * UnsupportedOperationException.
     */
    public static List<CollectionListEntity> emptyCollectionList() {
        return Collections.<CollectionListEntity>emptyList();
    }
}
