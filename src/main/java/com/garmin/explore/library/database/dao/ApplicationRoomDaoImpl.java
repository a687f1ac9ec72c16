/*
 * Stores and reads the application table's single row through Room. The constructor builds an
 * INSERT OR IGNORE adapter and a pooled DELETE statement once, and the blocking and coroutine
 * methods reuse them. Blocking writes wrap each statement in beginTransaction,
 * setTransactionSuccessful and endTransaction, so a thrown exception rolls the write back. Reads
 * run SELECT ... LIMIT 1 and rebuild an ApplicationEntity from rowid and the uuid text via
 * UuidConverter, giving null for an empty table. Several overrides hand off to the interface's
 * DefaultImpls, some of them inside a transaction opened here.
 */
package com.garmin.explore.library.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.explore.database.common.UuidConverter;

import app.library.entity.ApplicationEntity;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public final class ApplicationRoomDaoImpl implements ApplicationDaoImpl.ApplicationRoomDao {
    /**
     * Room database that every statement and query here runs against.
     */
    public final RoomDatabase database;
    /**
     * Pooled DELETE statement: acquire it before use and release it in a finally so the next
     * caller can reuse it.
     */
    public final SharedSQLiteStatement deleteAllStatement;
    /**
     * Insert adapter shared by storeApplication and insertApplication; INSERT OR IGNORE means a
     * row that conflicts with an existing key is skipped without an error.
     */
    public final EntityInsertionAdapter<ApplicationEntity> insertionAdapter;

    public ApplicationRoomDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<ApplicationEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `application` (`rowid`,`uuid`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ApplicationEntity entity) {
                // Parameter indexes follow the column list in createQuery: 1 is rowid, 2 is uuid.
                statement.bindLong(1, entity.getRowid());
                String _tmp = UuidConverter.uuidToString(entity.getUuid());
                // A null from the converter is bound as SQL NULL instead of passing null to
                // bindString.
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM application";
            }
        };
    }

    // This DAO needs no type converter classes.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public final Object getApplicationUuidSuspend(Continuation<? super UUID> $this$awaitCompletion) {
        // Passes this instance to the interface's default body, so that body's calls to other DAO
        // methods land here.
        return ApplicationDaoImpl.ApplicationRoomDao.DefaultImpls.getApplicationUuidSuspended(this, $this$awaitCompletion);
    }

    @Override
    public Object getApplicationUuidSuspended(Continuation<? super UUID> continuation) {
        return getApplicationUuidSuspend(continuation);
    }

    @Override
    public Object awaitCompletion(Continuation continuation) {
        // withTransaction runs the lambda inside a suspending Room transaction and resumes the
        // caller with its result; the lambda forwards its own continuation so
        // getApplicationUuidSuspend suspends within that transaction.
        return RoomDatabaseKt.withTransaction(database,
                innerContinuation -> getApplicationUuidSuspend((Continuation) innerContinuation), continuation);
    }

    @Override
    public void cancel() {
        ApplicationDaoImpl.ApplicationRoomDao.DefaultImpls.deleteApplicationDefault(this);
    }

    @Override
    public void deleteApplication() {
        // Blocking DAO calls must not run inside a suspending transaction's context; Room throws
        // here if they do.
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        try {
            // The transaction starts inside the outer try, so the pooled statement is released
            // even if beginTransaction throws.
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                // Without this mark, endTransaction rolls the delete back.
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public Object findApplication(Continuation<? super ApplicationEntity> continuation) {
        // LIMIT 1 reads at most one row, so if the table holds several, only the first one the
        // query returns is used.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM application LIMIT 1", 0);
        // The signal lets a cancelled coroutine abort the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false: the read runs outside a transaction.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<ApplicationEntity>() {
            @Override
            public ApplicationEntity call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, _cancellationSignal);
                try {
                    final int _cursorIndexOfRowid = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final ApplicationEntity _result;
                    // Empty table: moveToFirst is false and the caller resumes with null.
                    if (_cursor.moveToFirst()) {
                        final int _tmpRowid;
                        _tmpRowid = _cursor.getInt(_cursorIndexOfRowid);
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUuid);
                        }
                        // A NULL uuid column reaches the converter as null.
                        final UUID _tmp_1 = UuidConverter.stringToUuid(_tmp);
                        _result = new ApplicationEntity(_tmpRowid,_tmp_1);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The query object is released after this one read, since the callable runs
                    // once.
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public UUID getApplicationUuid() {
        // The interface's default body runs within this one transaction; if it throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back.
        this.database.beginTransaction();
        try {
            final UUID _result = ApplicationDaoImpl.ApplicationRoomDao.DefaultImpls.getApplicationUuid(this);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public ApplicationEntity getApplicationRecord() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM application LIMIT 1", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfRowid = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final ApplicationEntity _result;
            // Same row mapping as findApplication, but run on the calling thread; returns null
            // when no row exists.
            if (_cursor.moveToFirst()) {
                final int _tmpRowid;
                _tmpRowid = _cursor.getInt(_cursorIndexOfRowid);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfUuid);
                }
                final UUID _tmp_1 = UuidConverter.stringToUuid(_tmp);
                _result = new ApplicationEntity(_tmpRowid,_tmp_1);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void storeApplication(ApplicationEntity app) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // On a key conflict, OR IGNORE keeps the existing row and returns normally.
            this.insertionAdapter.insert(app);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Object insertApplication(final ApplicationEntity app,
            Continuation<? super Unit> continuation) {
        // true asks Room to run the callable on its transaction dispatcher; the explicit begin and
        // end below still bracket the insert so a failure rolls it back.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(app);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }
}
