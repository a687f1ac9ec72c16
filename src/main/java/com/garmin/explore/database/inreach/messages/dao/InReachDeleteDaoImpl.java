/*
 * Stores delete records (uuid, transaction id, object type) in the `deleted` table, reads them
 * back by type, by transaction-id range or by uuid, and removes rows by uuid from the contacts
 * table named in the SQL, all against one RoomDatabase. Every write runs between beginTransaction,
 * setTransactionSuccessful and endTransaction, so an exception part-way leaves nothing applied.
 * Methods returning Object take a Continuation and run through CoroutinesRoom.execute on the
 * transaction executor. The void and list-returning methods block the caller and first assert that
 * they are not inside a suspending transaction. Object types cross the boundary as integers
 * through a shared key converter, and uuids as strings through UuidConverter.
 */
package com.garmin.explore.database.inreach.messages.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.explore.database.common.UuidConverter;
import com.garmin.explore.database.inreach.messages.tables.DeleteEntity;
import com.garmin.explore.database.inreach.messages.tables.InReachDeleteObjectKeyConverter;
import com.garmin.explore.database.inreach.messages.tables.InReachDeleteObjectType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

public final class InReachDeleteDaoImpl implements InReachDeleteDao.InReachDeleteRoomDao {
    /**
     * Database that every statement, query and transaction in this class runs against.
     */
    public final RoomDatabase __db;
    /**
     * Prepared insert into the `deleted` table, built once in the constructor and reused by all
     * three insert methods.
     */
    public final EntityInsertionAdapter<DeleteEntity> __insertionAdapterOfDeleteEntity;
    /**
     * Maps InReachDeleteObjectType to and from the integer kept in the objectType column; the
     * insert binder and all three queries use this one instance.
     */
    public final InReachDeleteObjectKeyConverter __inReachDeleteObjectKeyConverter = new InReachDeleteObjectKeyConverter();
    /**
     * One compiled delete-by-uuid statement shared between calls; a caller must acquire it and
     * release it when done so the next call can reuse it.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteMessagesByUuid;

    public InReachDeleteDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDeleteEntity = new EntityInsertionAdapter<DeleteEntity>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE skips a row that hits a constraint conflict instead of failing, so
                // re-inserting a record already present keeps the stored row and lets the rest of
                // a batch go through.
                return "INSERT OR IGNORE INTO `deleted` (`uuid`,`transactionId`,`objectType`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DeleteEntity value) {
                // Placeholders are 1-based and follow the column list: 1 is uuid, 2 is
                // transactionId, 3 is objectType; a uuid that converts to null is stored as SQL
                // NULL rather than throwing.
                String _tmp = UuidConverter.uuidToString(value.getUuid());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
                stmt.bindLong(2, value.getTransactionId());
                // The converter hands back a boxed number or null, and the cast expects an Integer
                // for this type; null becomes SQL NULL in column 3.
                Integer _tmp_1 = (Integer) InReachDeleteDaoImpl.this.__inReachDeleteObjectKeyConverter.toNumberOrNull(value.getObjectType());
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, (long) _tmp_1.intValue());
                }
            }
        };
        this.__preparedStmtOfDeleteMessagesByUuid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM inReach_contacts WHERE uuid = ?";
            }
        };
    }

    /**
     * Returns an empty list, telling the database that no converter instances have to be supplied
     * for this DAO; the key converter is created in its own field.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertDeleteObjects(List<DeleteEntity> deleteObjects) {
        // Blocking variant: refuses to run when the calling thread is inside a suspending
        // transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The whole list goes in under one transaction, so either every row is applied (less
            // ignored conflicts) or, if the insert throws, none is.
            this.__insertionAdapterOfDeleteEntity.insert(deleteObjects);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Object insertDeleteObject(final DeleteEntity deleteObject, Continuation<? super Unit> continuation) {
        // The true flag runs the callable on the database's transaction executor; Unit, or a
        // suspension marker, comes back through the continuation.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                InReachDeleteDaoImpl.this.__db.beginTransaction();
                try {
                    InReachDeleteDaoImpl.this.__insertionAdapterOfDeleteEntity.insert(deleteObject);
                    InReachDeleteDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    InReachDeleteDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertDeleteObjectList(final List<DeleteEntity> deleteObjects, Continuation<? super Unit> continuation) {
        // Suspending counterpart of insertDeleteObjects, with the same all-or-nothing list insert.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                InReachDeleteDaoImpl.this.__db.beginTransaction();
                try {
                    InReachDeleteDaoImpl.this.__insertionAdapterOfDeleteEntity.insert(deleteObjects);
                    InReachDeleteDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    InReachDeleteDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteMessagesForUuids(final List<? extends UUID> uuids, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                // The IN list grows with the input, e.g. three uuids give `uuid in (?,?,?)`, and
                // each uuid is then bound in list order starting at index 1.
                _stringBuilder.append("DELETE FROM inReach_contacts WHERE uuid in (");
                int _inputSize = uuids.size();
                StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                // A new statement is compiled on each call because the number of placeholders
                // depends on the list size.
                SupportSQLiteStatement _stmt = InReachDeleteDaoImpl.this.__db.compileStatement(_stringBuilder.toString());
                int _argIndex = 1;
                for (UUID value : uuids) {
                    String _tmp = UuidConverter.uuidToString(value);
                    if (_tmp == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindString(_argIndex, _tmp);
                    }
                    _argIndex++;
                }
                // Only the execution is inside the transaction; the statement was compiled and
                // bound before it began.
                InReachDeleteDaoImpl.this.__db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    InReachDeleteDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    InReachDeleteDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public void deleteMessagesByUuids(List<? extends UUID> uuids) {
        // Blocking twin of deleteMessagesForUuids, with the same SQL building and binding but run
        // on the caller's thread.
        this.__db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM inReach_contacts WHERE uuid in (");
        int _inputSize = uuids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        SupportSQLiteStatement _stmt = this.__db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        for (UUID _item : uuids) {
            String _tmp = UuidConverter.uuidToString(_item);
            if (_tmp == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Object deleteMessagesByUuid(final UUID uuid, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Takes the shared statement; the outer finally releases it even when the delete
                // or the transaction throws.
                SupportSQLiteStatement _stmt = InReachDeleteDaoImpl.this.__preparedStmtOfDeleteMessagesByUuid.acquire();
                String _tmp = UuidConverter.uuidToString(uuid);
                if (_tmp == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, _tmp);
                }
                // The transaction ends before the statement is released, which is why the two
                // finally blocks are nested this way.
                try {
                    InReachDeleteDaoImpl.this.__db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        InReachDeleteDaoImpl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        InReachDeleteDaoImpl.this.__db.endTransaction();
                    }
                } finally {
                    InReachDeleteDaoImpl.this.__preparedStmtOfDeleteMessagesByUuid.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public List<DeleteEntity> getDeleteObjects(InReachDeleteObjectType type) {
        // Pooled query with one argument; it goes back to the pool in the finally block, after the
        // cursor is closed.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM deleted WHERE objectType =?", 1);
        Integer _tmp = (Integer) this.__inReachDeleteObjectKeyConverter.toNumberOrNull(type);
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, (long) _tmp.intValue());
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop, and a missing column
            // throws before any row is read.
            int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
            int _cursorIndexOfObjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "objectType");
            // Sized to the row count; no matching rows give an empty list, never null.
            List<DeleteEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // A NULL column is passed on as null, so the uuid and type converters receive null
                // rather than a default value.
                UUID _tmpUuid = UuidConverter.stringToUuid(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid));
                int _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                Integer _tmp_1 = _cursor.isNull(_cursorIndexOfObjectType) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfObjectType));
                _result.add(new DeleteEntity(_tmpUuid, _tmpTransactionId, this.__inReachDeleteObjectKeyConverter.fromNumber(_tmp_1)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DeleteEntity> getDeleteObjectsInRange(InReachDeleteObjectType type, long fromAsTransactionId, long toAsTransactionId) {
        // Both bounds are inclusive: from 5 to 8 matches ids 5, 6, 7 and 8, and a from value above
        // to matches nothing.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM deleted WHERE objectType =? AND transactionId >=? AND transactionId <=?", 3);
        Integer _tmp = (Integer) this.__inReachDeleteObjectKeyConverter.toNumberOrNull(type);
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, (long) _tmp.intValue());
        }
        _statement.bindLong(2, fromAsTransactionId);
        _statement.bindLong(3, toAsTransactionId);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
            int _cursorIndexOfObjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "objectType");
            List<DeleteEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                UUID _tmpUuid = UuidConverter.stringToUuid(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid));
                int _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                Integer _tmp_1 = _cursor.isNull(_cursorIndexOfObjectType) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfObjectType));
                _result.add(new DeleteEntity(_tmpUuid, _tmpTransactionId, this.__inReachDeleteObjectKeyConverter.fromNumber(_tmp_1)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DeleteEntity> getDeleteObjectsByUuids(List<? extends UUID> uuids, InReachDeleteObjectType type) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The uuid placeholders come first and the type placeholder last, e.g. two uuids give
        // `uuid  IN (?,?) AND objectType =?`.
        _stringBuilder.append("SELECT * FROM deleted WHERE uuid  IN (");
        int _inputSize = uuids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        _stringBuilder.append(" AND objectType =");
        _stringBuilder.append("?");
        String _sql = _stringBuilder.toString();
        // One argument per uuid plus one for the type: two uuids need 3 arguments, with the type
        // at index 3.
        int _argCount = 1 + _inputSize;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (UUID _item : uuids) {
            String _tmp = UuidConverter.uuidToString(_item);
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        // The object type is bound to the last placeholder, after all uuids
        Integer _tmp_1 = (Integer) this.__inReachDeleteObjectKeyConverter.toNumberOrNull(type);
        if (_tmp_1 == null) {
            _statement.bindNull(_argCount);
        } else {
            _statement.bindLong(_argCount, (long) _tmp_1.intValue());
        }
        this.__db.assertNotSuspendingTransaction();
        // Rows come back in whatever order the database returns them, not in the order of the uuid
        // list.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
            int _cursorIndexOfObjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "objectType");
            List<DeleteEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                UUID _tmpUuid = UuidConverter.stringToUuid(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid));
                int _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                Integer _tmp_2 = _cursor.isNull(_cursorIndexOfObjectType) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfObjectType));
                _result.add(new DeleteEntity(_tmpUuid, _tmpTransactionId, this.__inReachDeleteObjectKeyConverter.fromNumber(_tmp_2)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
