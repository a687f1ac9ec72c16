/*
 * Records sync events in the sync_event table and reads or deletes them by uuid. The constructor
 * prepares an INSERT OR ABORT adapter that flattens a SyncEventEntity into eight columns, with
 * booleans as 1 or 0 and the timestamp as epoch milliseconds via DateConverter. observePendingSync
 * reverses that mapping for every row. deleteBatch builds its DELETE at call time, because the
 * number of IN placeholders equals the list size. markSynced runs the interface's default body
 * inside one transaction opened here.
 */
package com.garmin.explore.library.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UuidConverter;

import app.library.entity.SyncEventEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import io.reactivex.Single;

public final class SyncEventDaoImpl implements CollectionUuidDaoImpl.RoomCollectionUuidDao {
    public final RoomDatabase database;
    /**
     * OR ABORT makes a conflicting row throw rather than being skipped or replaced.
     */
    public final EntityInsertionAdapter<SyncEventEntity> insertionAdapter;

    public SyncEventDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<SyncEventEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `sync_event` (`uuid`,`syncEntityName`,`syncAction`,`syncActionSucceeded`,`countOfEntitiesSynced`,`syncClient`,`syncServer`,`timeStamp`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SyncEventEntity entity) {
                // Parameters 1 to 8 follow the column order in createQuery; each nullable value is
                // bound as SQL NULL when absent.
                String _tmp = UuidConverter.uuidToString(entity.getUuid());
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, _tmp);
                }
                if (entity.getSyncEntityName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getSyncEntityName());
                }
                if (entity.getSyncAction() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getSyncAction());
                }
                // syncActionSucceeded is stored as 1 for true and 0 for false.
                final int _tmp_1 = entity.getSyncActionSucceeded()? 1 : 0;
                statement.bindLong(4, _tmp_1);
                statement.bindLong(5, entity.getCountOfEntitiesSynced());
                if (entity.getSyncClient() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getSyncClient());
                }
                if (entity.getSyncServer() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getSyncServer());
                }
                // The timestamp goes in as milliseconds from DateConverter, or as NULL when the
                // converter yields null.
                final Long _tmp_2 = DateConverter.toMillis(entity.getTimeStamp());
                if (_tmp_2 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, _tmp_2.longValue());
                }
            }
        };
    }

    // This DAO needs no type converter classes.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void markSynced(List<UUID> batch) {
        // The default body and any DAO calls it makes on this instance share this transaction. An
        // exception skips setTransactionSuccessful, so endTransaction rolls everything back.
        this.database.beginTransaction();
        try {
            CollectionUuidDaoImpl.RoomCollectionUuidDao.DefaultImpls.markSynced(this, batch);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteBatch(List<UUID> collections) {
        this.database.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // One ? per element: a list of 3 uuids gives DELETE FROM sync_event WHERE uuid in (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder.append("DELETE FROM sync_event WHERE uuid in ("), collections.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on each call rather than shared, because the SQL text changes with the
        // list size.
        final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        // Arguments are bound in list order from index 1. A null uuid binds NULL, which matches no
        // row, since uuid IN (NULL) is never true.
        for (final UUID _item : collections) {
            final String _tmp = UuidConverter.uuidToString(_item);
            if (_tmp == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        // Binding happens before the transaction, so only the execution is inside it; the count of
        // deleted rows is discarded.
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Single<List<SyncEventEntity>> observePendingSync() {
        // No WHERE clause: the Single emits every stored sync event, not a filtered subset.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM sync_event", 0);
        final Callable<List<SyncEventEntity>> _callable = new Callable<List<SyncEventEntity>>() {
            @Override
            public List<SyncEventEntity> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfSyncEntityName = CursorUtil.getColumnIndexOrThrow(_cursor, "syncEntityName");
                    final int _cursorIndexOfSyncAction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncAction");
                    final int _cursorIndexOfSyncActionSucceeded = CursorUtil.getColumnIndexOrThrow(_cursor, "syncActionSucceeded");
                    final int _cursorIndexOfCountOfEntitiesSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "countOfEntitiesSynced");
                    final int _cursorIndexOfSyncClient = CursorUtil.getColumnIndexOrThrow(_cursor, "syncClient");
                    final int _cursorIndexOfSyncServer = CursorUtil.getColumnIndexOrThrow(_cursor, "syncServer");
                    final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
                    // getCount presizes the list; an empty table gives an empty list.
                    final List<SyncEventEntity> _result = new ArrayList<SyncEventEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUuid);
                        }
                        final UUID _tmpUuid = UuidConverter.stringToUuid(_tmp);
                        final String _tmpSyncEntityName;
                        if (_cursor.isNull(_cursorIndexOfSyncEntityName)) {
                            _tmpSyncEntityName = null;
                        } else {
                            _tmpSyncEntityName = _cursor.getString(_cursorIndexOfSyncEntityName);
                        }
                        final String _tmpSyncAction;
                        if (_cursor.isNull(_cursorIndexOfSyncAction)) {
                            _tmpSyncAction = null;
                        } else {
                            _tmpSyncAction = _cursor.getString(_cursorIndexOfSyncAction);
                        }
                        final boolean _tmpSyncActionSucceeded;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfSyncActionSucceeded);
                        // Any nonzero stored value reads back as true.
                        _tmpSyncActionSucceeded = _tmp_1 != 0;
                        final int _tmpCountOfEntitiesSynced;
                        _tmpCountOfEntitiesSynced = _cursor.getInt(_cursorIndexOfCountOfEntitiesSynced);
                        final String _tmpSyncClient;
                        if (_cursor.isNull(_cursorIndexOfSyncClient)) {
                            _tmpSyncClient = null;
                        } else {
                            _tmpSyncClient = _cursor.getString(_cursorIndexOfSyncClient);
                        }
                        final String _tmpSyncServer;
                        if (_cursor.isNull(_cursorIndexOfSyncServer)) {
                            _tmpSyncServer = null;
                        } else {
                            _tmpSyncServer = _cursor.getString(_cursorIndexOfSyncServer);
                        }
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfTimeStamp);
                        }
                        // A NULL timeStamp column reaches DateConverter.toDate as null.
                        final Date _tmpTimeStamp = DateConverter.toDate(_tmp_2);
                        final SyncEventEntity _item = new SyncEventEntity(_tmpUuid,_tmpSyncEntityName,_tmpSyncAction,_tmpSyncActionSucceeded,_tmpCountOfEntitiesSynced,_tmpSyncClient,_tmpSyncServer,_tmpTimeStamp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query stays bound for re-subscription and is released only when this callable is
            // finalized.
            @Override
            public void finalize() {
                _statement.release();
            }
        };
        return RxRoom.createSingle(_callable);
    }
}
