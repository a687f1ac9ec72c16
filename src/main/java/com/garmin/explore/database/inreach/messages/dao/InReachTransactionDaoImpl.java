/*
 * Keeps counters keyed by TransactionKey in the `inReach_transaction` table: each row holds the
 * key stored as a Long, a long value and an optional hash. Rows are written with
 * insert-or-replace, read one at a time or by a set of keys, and bumped in place by an UPDATE that
 * adds one to value. The blocking methods assert that they are not inside a suspending
 * transaction. Of the Object-returning methods, saveTransaction and getTransaction go through
 * CoroutinesRoom.execute, while getAndIncrementTransactionId wraps the interface's default
 * implementation in withTransaction.
 */
package com.garmin.explore.database.inreach.messages.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.garmin.explore.database.common.TransactionKeyConverter;
import com.garmin.explore.database.inreach.messages.tables.InReachTransactionEntity;
import com.garmin.sync.TransactionKey;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

public final class InReachTransactionDaoImpl implements InReachTransactionDao.InReachTransactionRoomDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<InReachTransactionEntity> __insertionAdapterOfInReachTransactionEntity;
    /**
     * Converts TransactionKey to and from the Long kept in the key column; used by the insert
     * binder and every key lookup.
     */
    public final TransactionKeyConverter __transactionKeyConverter = new TransactionKeyConverter();
    /**
     * Shared statement that adds one to value for a single key, acquired and released by
     * countTransactions.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdate;

    public InReachTransactionDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfInReachTransactionEntity = new EntityInsertionAdapter<InReachTransactionEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE overwrites a row that conflicts on a constraint, so saving an entity
                // again replaces its value and hash instead of failing.
                return "INSERT OR REPLACE INTO `inReach_transaction` (`key`,`value`,`hash`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, InReachTransactionEntity value) {
                // The converter returns a boxed number or null, cast here to Long; null is bound
                // as SQL NULL in the key column.
                Long _tmp = (Long) InReachTransactionDaoImpl.this.__transactionKeyConverter.toNumberOrNull(value.getKey());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, _tmp.longValue());
                }
                // value is a primitive long, so it is always bound and never NULL.
                stmt.bindLong(2, value.getValue());
                if (value.getHash() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getHash());
                }
            }
        };
        this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE inReach_transaction SET value = value + 1 WHERE key = ?";
            }
        };
    }

    /**
     * Returns an empty list; the key converter is created in a field, so nothing must be supplied
     * from outside.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertTransaction(InReachTransactionEntity transactionRecord) {
        // Blocking write: refuses to run when the calling thread is inside a suspending
        // transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfInReachTransactionEntity.insert(transactionRecord);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insertTransactions(List<InReachTransactionEntity> transactionRecords) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The whole batch is written under one transaction, so an exception part-way leaves
            // none of it stored.
            this.__insertionAdapterOfInReachTransactionEntity.insert(transactionRecords);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Object saveTransaction(final InReachTransactionEntity transactionRecord, Continuation<? super Unit> continuation) {
        // Runs on the transaction executor; same insert as insertTransaction, with Unit returned
        // through the continuation.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                InReachTransactionDaoImpl.this.__db.beginTransaction();
                try {
                    InReachTransactionDaoImpl.this.__insertionAdapterOfInReachTransactionEntity.insert(transactionRecord);
                    InReachTransactionDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    InReachTransactionDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getTransaction(final TransactionKey key, Continuation<? super InReachTransactionEntity> continuation) {
        final String _sql = "SELECT * FROM inReach_transaction WHERE key = ?";
        // The pooled query is bound on the caller's thread before execute; the callable only runs
        // it and then releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        final Long _tmp = (Long) this.__transactionKeyConverter.toNumberOrNull(key);
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, _tmp.longValue());
        }
        // Lets cancelling the calling coroutine abort the running query; the false flag keeps it
        // off the transaction executor.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<InReachTransactionEntity>() {
            @Override
            public InReachTransactionEntity call() {
                InReachTransactionEntity _result = null;
                Cursor _cursor = DBUtil.query(InReachTransactionDaoImpl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
                    int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
                    int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
                    // Only the first row is used; with no row for the key the result stays null.
                    if (_cursor.moveToFirst()) {
                        TransactionKey _tmpKey;
                        String _tmpHash;
                        Long _tmp = _cursor.isNull(_cursorIndexOfKey) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfKey));
                        _tmpKey = InReachTransactionDaoImpl.this.__transactionKeyConverter.fromNumber(_tmp);
                        long _tmpValue = _cursor.getLong(_cursorIndexOfValue);
                        // A NULL hash is read back as null, matching how insert stores a null
                        // hash.
                        if (_cursor.isNull(_cursorIndexOfHash)) {
                            _tmpHash = null;
                        } else {
                            _tmpHash = _cursor.getString(_cursorIndexOfHash);
                        }
                        _result = new InReachTransactionEntity(_tmpKey, _tmpValue, _tmpHash);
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
    public int countTransactions(TransactionKey transactionKey) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdate.acquire();
        Long _tmp = (Long) this.__transactionKeyConverter.toNumberOrNull(transactionKey);
        if (_tmp == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindLong(1, _tmp.longValue());
        }
        try {
            this.__db.beginTransaction();
            try {
                int _result = _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
                return _result;
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            // The transaction ends before the shared statement is released, and the outer finally
            // runs even if the update throws.
            this.__preparedStmtOfUpdate.release(_stmt);
        }
    }

    @Override
    public InReachTransactionEntity findTransaction(TransactionKey transactionKey) {
        // Blocking twin of getTransaction: same SQL, binding and row mapping, run on the caller's
        // thread.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM inReach_transaction WHERE key = ?", 1);
        Long _tmp = (Long) this.__transactionKeyConverter.toNumberOrNull(transactionKey);
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, _tmp.longValue());
        }
        this.__db.assertNotSuspendingTransaction();
        InReachTransactionEntity _result = null;
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
            if (_cursor.moveToFirst()) {
                TransactionKey _tmpKey;
                String _tmpHash;
                Long _tmp_1 = _cursor.isNull(_cursorIndexOfKey) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfKey));
                _tmpKey = this.__transactionKeyConverter.fromNumber(_tmp_1);
                long _tmpValue = _cursor.getLong(_cursorIndexOfValue);
                if (_cursor.isNull(_cursorIndexOfHash)) {
                    _tmpHash = null;
                } else {
                    _tmpHash = _cursor.getString(_cursorIndexOfHash);
                }
                _result = new InReachTransactionEntity(_tmpKey, _tmpValue, _tmpHash);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<InReachTransactionEntity> getTransactions(TransactionKey... keys) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM inReach_transaction WHERE key in (");
        int _inputSize = keys.length;
        // One placeholder per key, e.g. three keys give `key in (?,?,?)` and three arguments bound
        // in argument order.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
        int _argIndex = 1;
        for (TransactionKey _item : keys) {
            Long _tmp = (Long) this.__transactionKeyConverter.toNumberOrNull(_item);
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _tmp.longValue());
            }
            _argIndex++;
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
            // One entity per matching row, in the order the database returns them, not the order
            // of keys; no matches give an empty list.
            List<InReachTransactionEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                TransactionKey _tmpKey;
                String _tmpHash;
                Long _tmp_1 = _cursor.isNull(_cursorIndexOfKey) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfKey));
                _tmpKey = this.__transactionKeyConverter.fromNumber(_tmp_1);
                long _tmpValue = _cursor.getLong(_cursorIndexOfValue);
                if (_cursor.isNull(_cursorIndexOfHash)) {
                    _tmpHash = null;
                } else {
                    _tmpHash = _cursor.getString(_cursorIndexOfHash);
                }
                _result.add(new InReachTransactionEntity(_tmpKey, _tmpValue, _tmpHash));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Object getAndIncrementTransactionId(TransactionKey key, Continuation<? super Long> continuation) {
        // withTransaction runs the lambda inside one suspending database transaction, so the
        // database work of the default implementation commits or rolls back as a whole.
        return RoomDatabaseKt.withTransaction(this.__db, transactionContinuation -> defaultGetAndIncrementTransactionId(key, transactionContinuation), continuation);
    }

    // Runs the interface's default implementation; called inside the database transaction
    public final Object defaultGetAndIncrementTransactionId(TransactionKey key, Continuation $completion) {
        return InReachTransactionDao.InReachTransactionRoomDao.DefaultImpls.getAndIncrementTransactionId(this, key, $completion);
    }
}
