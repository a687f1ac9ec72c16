package com.garmin.explore.library.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import b3.k_2;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UuidConverter;

import app.library.entity.SyncEventEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import sf.a0_2;

/**
 * DAO for the sync_event table. It inserts with OR ABORT, deletes by uuid batch, and reads all
 * rows.
 */
public final class SyncEventDaoImpl implements CollectionUuidDaoImpl.RoomCollectionUuidDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<SyncEventEntity> insertionAdapter;

    public SyncEventDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<SyncEventEntity>(__db) {
            @Override
            public String createQuery() {
                // With OR ABORT, a conflicting insert throws instead of replacing or skipping the
                // existing event.
                return "INSERT OR ABORT INTO `sync_event` (`uuid`,`syncEntityName`,`syncAction`,`syncActionSucceeded`,`countOfEntitiesSynced`,`syncClient`,`syncServer`,`timeStamp`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(k_2 statement, SyncEventEntity entity) {
                String _tmp = UuidConverter.fromUuid(entity.getUuid());
                if (_tmp == null) {
                    statement.D0(1);
                } else {
                    statement.l0(1, _tmp);
                }
                if (entity.getSyncEntityName() == null) {
                    statement.D0(2);
                } else {
                    statement.l0(2, entity.getSyncEntityName());
                }
                if (entity.getSyncAction() == null) {
                    statement.D0(3);
                } else {
                    statement.l0(3, entity.getSyncAction());
                }
                // Stored as 1 or 0, and read back as true for any nonzero value.
                final int _tmp_1 = entity.isSyncActionSucceeded()? 1 : 0;
                statement.s0(4, _tmp_1);
                statement.s0(5, entity.getCountOfEntitiesSynced());
                if (entity.getSyncClient() == null) {
                    statement.D0(6);
                } else {
                    statement.l0(6, entity.getSyncClient());
                }
                if (entity.getSyncServer() == null) {
                    statement.D0(7);
                } else {
                    statement.l0(7, entity.getSyncServer());
                }
                // A null timestamp is stored as NULL. The read path keeps it null rather than
                // turning it into 0.
                final Long _tmp_2 = DateConverter.fromDate(entity.getTimeStamp());
                if (_tmp_2 == null) {
                    statement.D0(8);
                } else {
                    statement.s0(8, _tmp_2.longValue());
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
        // The batch delete runs inside this outer transaction. Its own begin and end nest inside
        // it, and the deletes commit together.
        this.database.beginTransaction();
        try {
            CollectionUuidDaoImpl.RoomCollectionUuidDao.DefaultImpls.deleteBatch(this, batch);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteBatch(List<UUID> collections) {
        // Room throws if this blocking call is made from within a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = y2.e_2.b();
        // The IN list takes one bound argument per uuid. Batch size is therefore limited by
        // SQLite's maximum number of bound parameters.
        y2.e_2.a(_stringBuilder.append("DELETE FROM sync_event WHERE uuid in ("), collections.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final k_2 _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        // Arguments are bound in list order starting at 1. A null uuid binds NULL, which matches
        // no row. A duplicate only repeats a value and deletes nothing extra.
        for (final UUID _item : collections) {
            final String _tmp = UuidConverter.fromUuid(_item);
            if (_tmp == null) {
                _stmt.D0(_argIndex);
            } else {
                _stmt.l0(_argIndex, _tmp);
            }
            _argIndex++;
        }
        this.database.beginTransaction();
        try {
            _stmt.F();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public a0_2<List<SyncEventEntity>> observePendingSync() {
        // There is no WHERE clause, so every sync_event row is returned, in no guaranteed order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM sync_event", 0);
        final Callable<List<SyncEventEntity>> _callable = new Callable<List<SyncEventEntity>>() {
            @Override
            public List<SyncEventEntity> call() {
                final Cursor _cursor = y2.b_2.c(database, _statement, false, null);
                try {
                    final int _cursorIndexOfUuid = y2.a_2.d(_cursor, "uuid");
                    final int _cursorIndexOfSyncEntityName = y2.a_2.d(_cursor, "syncEntityName");
                    final int _cursorIndexOfSyncAction = y2.a_2.d(_cursor, "syncAction");
                    final int _cursorIndexOfSyncActionSucceeded = y2.a_2.d(_cursor, "syncActionSucceeded");
                    final int _cursorIndexOfCountOfEntitiesSynced = y2.a_2.d(_cursor, "countOfEntitiesSynced");
                    final int _cursorIndexOfSyncClient = y2.a_2.d(_cursor, "syncClient");
                    final int _cursorIndexOfSyncServer = y2.a_2.d(_cursor, "syncServer");
                    final int _cursorIndexOfTimeStamp = y2.a_2.d(_cursor, "timeStamp");
                    final List<SyncEventEntity> _result = new ArrayList<SyncEventEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUuid);
                        }
                        final UUID _tmpUuid = UuidConverter.toUuid(_tmp);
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
                        final Date _tmpTimeStamp = DateConverter.toDate(_tmp_2);
                        final SyncEventEntity _item = new SyncEventEntity(_tmpUuid,_tmpSyncEntityName,_tmpSyncAction,_tmpSyncActionSucceeded,_tmpCountOfEntitiesSynced,_tmpSyncClient,_tmpSyncServer,_tmpTimeStamp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The statement serves every run of the callable and is released only when the
            // callable is collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        };
        return RxRoom.createSingle(_callable);
    }
}
