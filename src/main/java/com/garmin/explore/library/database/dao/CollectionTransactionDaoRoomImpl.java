/*
 * Stores one counter per transaction key in the collection_transaction table and reads, replaces,
 * bumps and deletes those counters through Room. Most methods first turn the TransactionKey into a
 * nullable Long with the shared transactionKeyConverter and bind it as the key parameter, binding
 * SQL NULL when the converter gives null. Rows read back are turned into keys again with
 * fromNumber. The blocking reads and writes check that the calling thread is not inside a
 * suspending transaction, and writes run inside a database transaction. The suspend and
 * Completable variants defer their work to Room's coroutine helper or to subscription.
 */
package com.garmin.explore.library.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.explore.database.common.TransactionKeyConverter;
import com.garmin.sync.TransactionKey;

import app.library.entity.CollectionTransactionEntity;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class CollectionTransactionDaoRoomImpl implements CollectionTransactionDaoImpl.TransactionRoomDao {
    /**
     * The Room database that runs every statement here and owns the transactions begun here; it is
     * also handed to each adapter and shared statement so they compile against it.
     */
    public final RoomDatabase database;
    /**
     * Writes an entity as (key, value); because the SQL is INSERT OR REPLACE, a row that conflicts
     * on a unique or primary key is replaced instead of raising an error.
     */
    public final EntityInsertionAdapter<CollectionTransactionEntity> insertionAdapter;
    /**
     * Compiled once and reused: acquire hands out the statement, and release must follow each use
     * so the next caller can reuse it.
     */
    public final SharedSQLiteStatement incrementStatement;
    public final SharedSQLiteStatement deleteStatement;
    /**
     * One converter instance serves the adapter, the queries and the row mapping, so keys bound
     * and keys read back go through the same mapping.
     */
    public final TransactionKeyConverter transactionKeyConverter = new TransactionKeyConverter();

    public CollectionTransactionDaoRoomImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CollectionTransactionEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, CollectionTransactionEntity value) {
                // A key the converter maps to null is stored as SQL NULL in the key column.
                Long numberOrNull = (Long) CollectionTransactionDaoRoomImpl.this.transactionKeyConverter.toNumberOrNull(value.getKey());
                if (numberOrNull == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, numberOrNull.longValue());
                }
                stmt.bindLong(2, value.getValue());
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `collection_transaction` (`key`,`value`) VALUES (?,?)";
            }
        };
        this.incrementStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE collection_transaction SET value = value + 1 WHERE key = ?";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM collection_transaction WHERE key = ?";
            }
        };
    }

    // No type converters are required by this DAO.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Looks up the single row for a key and returns it as an entity, or null when no row matches.
     * In SQL, key = NULL is never true, so a key the converter maps to null always yields null
     * here.
     */
    @Override
    public CollectionTransactionEntity getTransaction(TransactionKey transactionKey) {
        CollectionTransactionEntity collectionTransactionEntity;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM collection_transaction WHERE key = ?", 1);
        Long numberOrNull = (Long) this.transactionKeyConverter.toNumberOrNull(transactionKey);
        if (numberOrNull == null) {
            query.bindNull(1);
        } else {
            query.bindLong(1, numberOrNull.longValue());
        }
        // Throws if the calling thread is inside a suspending transaction, since this query
        // blocks.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Column indexes are looked up by name so the mapping does not depend on the order
            // SELECT * returns columns; a missing column throws.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            // Only the first row is read; a NULL key column is passed to fromNumber as null.
            if (cursor.moveToFirst()) {
                TransactionKeyConverter transactionKeyConverter = this.transactionKeyConverter;
                collectionTransactionEntity = new CollectionTransactionEntity(transactionKeyConverter.fromNumber(cursor.isNull(columnIndexOrThrow) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow))), cursor.getLong(columnIndexOrThrow2));
            } else {
                collectionTransactionEntity = null;
            }
            return collectionTransactionEntity;
        } finally {
            // Closing the cursor and releasing the pooled query run even if mapping throws.
            cursor.close();
            query.release();
        }
    }

    /**
     * Inserts or replaces one entity inside its own transaction; if insert throws, endTransaction
     * runs without setTransactionSuccessful and the write is rolled back.
     */
    @Override
    public void insertTransaction(CollectionTransactionEntity transaction) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(transaction);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Suspend form of getTransaction: the query is bound on the calling thread, then Room runs the
     * callable with a cancellation signal and with inTransaction false, since it only reads. The
     * coroutine resumes with the entity or null.
     */
    @Override
    public Object getTransactionSuspend(final TransactionKey transactionKey, Continuation<? super CollectionTransactionEntity> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM collection_transaction WHERE key = ?", 1);
        Long numberOrNull = (Long) this.transactionKeyConverter.toNumberOrNull(transactionKey);
        if (numberOrNull == null) {
            query.bindNull(1);
        } else {
            query.bindLong(1, numberOrNull.longValue());
        }
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<CollectionTransactionEntity>() {
            @Override
            public CollectionTransactionEntity call() {
                CollectionTransactionEntity collectionTransactionEntity;
                Cursor cursor = DBUtil.query(CollectionTransactionDaoRoomImpl.this.database, query, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "value");
                    collectionTransactionEntity = null;
                    if (cursor.moveToFirst()) {
                        TransactionKeyConverter transactionKeyConverter = CollectionTransactionDaoRoomImpl.this.transactionKeyConverter;
                        collectionTransactionEntity = new CollectionTransactionEntity(transactionKeyConverter.fromNumber(cursor.isNull(columnIndexOrThrow) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow))), cursor.getLong(columnIndexOrThrow2));
                    }
                    return collectionTransactionEntity;
                } finally {
                    // The query is released inside the callable, after the cursor is read, because
                    // it must stay bound until Room actually runs the call.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Adds one to the value of the row with this key and returns how many rows changed: 1 when the
     * key exists, 0 when it does not, so a missing key is not created. Example: a row (k, 4)
     * becomes (k, 5) and the call returns 1.
     */
    @Override
    public int countTransactions(TransactionKey key) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.incrementStatement.acquire();
        Long numberOrNull = (Long) this.transactionKeyConverter.toNumberOrNull(key);
        if (numberOrNull == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindLong(1, numberOrNull.longValue());
        }
        // The outer finally hands the statement back to incrementStatement even if
        // beginTransaction or the update throws.
        try {
            this.database.beginTransaction();
            try {
                int rows = acquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
                return rows;
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.incrementStatement.release(acquire);
        }
    }

    /**
     * Delegates the delete to the interface's default implementation and wraps it in a
     * transaction, so whatever that call runs commits or rolls back as one unit.
     */
    @Override
    public void deleteTransaction(TransactionKey transactionKey) {
        this.database.beginTransaction();
        try {
            CollectionTransactionDaoImpl.TransactionRoomDao.DefaultImpls.deleteTransaction(this, transactionKey);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Nothing runs until the Completable is subscribed; then the whole list is inserted in one
     * transaction, so either every entity is written or, on an exception, none are. An empty list
     * commits an empty transaction.
     */
    @Override
    public Completable insertTransactions(final List<CollectionTransactionEntity> list) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                CollectionTransactionDaoRoomImpl.this.database.beginTransaction();
                try {
                    CollectionTransactionDaoRoomImpl.this.insertionAdapter.insert(list);
                    CollectionTransactionDaoRoomImpl.this.database.setTransactionSuccessful();
                } finally {
                    CollectionTransactionDaoRoomImpl.this.database.endTransaction();
                }
                return null;
            }
        });
    }

    /**
     * Fetches the rows whose key is any of the given keys with one IN query. The placeholder count
     * equals the number of keys: three keys give "... WHERE key in (?,?,?)" bound at indexes 1, 2
     * and 3. Rows come back in the order SQLite yields them, not the order of keys; duplicate keys
     * do not duplicate rows, and keys with no row are simply absent.
     */
    @Override
    public List<CollectionTransactionEntity> queryTransactionIds(TransactionKey... keys) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT * FROM collection_transaction WHERE key in (");
        int size = keys.length;
        StringUtil.appendPlaceholders(builder, size);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
        // SQLite parameter indexes start at 1, so the counter runs from 1 to keys.length.
        int argIndex = 1;
        for (TransactionKey transactionKey : keys) {
            Long numberOrNull = (Long) this.transactionKeyConverter.toNumberOrNull(transactionKey);
            if (numberOrNull == null) {
                query.bindNull(argIndex);
            } else {
                query.bindLong(argIndex, numberOrNull.longValue());
            }
            argIndex++;
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        List<CollectionTransactionEntity> arrayList;
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            // Sizing by getCount means the list never has to grow while rows are added.
            arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Long number = cursor.isNull(columnIndexOrThrow) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow));
                TransactionKey transactionKey = this.transactionKeyConverter.fromNumber(number);
                long value = cursor.getLong(columnIndexOrThrow2);
                arrayList.add(new CollectionTransactionEntity(transactionKey, value));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return arrayList;
    }
}
