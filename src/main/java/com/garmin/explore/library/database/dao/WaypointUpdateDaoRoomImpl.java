/*
 * Updates one field group of a point row, found by its UUID string: the name, the raw symbol, the
 * location, or the note text. Each update also writes an edit date in milliseconds and a
 * transaction id. Name, symbol and location set the dataPart columns; the note sets the notePart
 * columns. Every method follows the same order: check that it is not inside a suspending
 * transaction, acquire its shared statement, and bind values in placeholder order. It then runs
 * the update in its own transaction, returns the affected row count, and releases the statement in
 * a finally block.
 */
package com.garmin.explore.library.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UuidConverter;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class WaypointUpdateDaoRoomImpl implements WaypointUpdateDaoImpl.RoomWaypointUpdateDao {

    public final RoomDatabase database;

    public WaypointUpdateDaoRoomImpl(final RoomDatabase database) {
        this.database = database;

        // A SharedSQLiteStatement compiles its SQL once and hands out the same statement. Each
        // acquire must be matched by a release, or later callers get a new statement instead.
        updateNoteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE point SET noteText = ?, notePartEditDate = ?, notePartTransactionId = ? WHERE uuid = ?";
            }
        };

        updateSymbolStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE point SET rawSymbol = ?, dataPartEditDate = ?, dataPartTransactionId = ? WHERE uuid = ?";
            }
        };

        updateNameStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE point SET name = ?, dataPartEditDate = ?, dataPartTransactionId = ? WHERE uuid = ?";
            }
        };

        updateLocationStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE point SET latitude = ?, longitude = ?, elevationMeters = ?, dataPartEditDate = ?, dataPartTransactionId = ? WHERE uuid = ?";
            }
        };

    }

    /**
     * These are assigned in the constructor above and live as long as this object.
     */
    public final SharedSQLiteStatement updateNoteStatement;
    public final SharedSQLiteStatement updateSymbolStatement;
    public final SharedSQLiteStatement updateNameStatement;
    public final SharedSQLiteStatement updateLocationStatement;

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public int updateName(
        final UUID uuid,
        final String name,
        final Date editDate,
        final long transactionId
    ) {
        // This blocking method refuses to run inside a coroutine-held transaction, where blocking
        // database calls are not allowed.
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = updateNameStatement.acquire();
        int _argIndex = 1;
        // A null name binds NULL and clears the column.
        if (name == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, name);
        }
        _argIndex = 2;
        // The date is stored as epoch milliseconds; if the converter returns null, NULL is bound.
        final Long _tmp = DateConverter.toMillis(editDate);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, transactionId);
        _argIndex = 4;
        // With a null UUID string, `uuid = NULL` matches nothing, so the method returns 0.
        final String _tmp_1 = UuidConverter.uuidToString(uuid);
        if (_tmp_1 == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, _tmp_1);
        }
        try {
            // Marking the transaction successful before endTransaction commits it. If
            // executeUpdateDelete throws, endTransaction runs without that mark and rolls back.
            database.beginTransaction();
            try {
                // The result is the number of rows changed, 0 when no point has this UUID.
                final int _result = _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
                return _result;
            } finally {
                database.endTransaction();
            }
        } finally {
            // The release sits in the outer finally, so the statement is freed even when the
            // update or transaction fails.
            updateNameStatement.release(_stmt);
        }
    }

    @Override
    public int updateSymbol(
        final UUID uuid,
        final int rawSymbol, final Date editDate,
        final long transactionId
    ) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = updateSymbolStatement.acquire();
        int argumentIndex = 1;
        // rawSymbol is a primitive int, so it is widened to long and never bound as NULL.
        statement.bindLong(argumentIndex, rawSymbol);
        argumentIndex = 2;
        final Long millis = DateConverter.toMillis(editDate);
        if (millis == null) {
            statement.bindNull(argumentIndex);
        } else {
            statement.bindLong(argumentIndex, millis);
        }
        argumentIndex = 3;
        statement.bindLong(argumentIndex, transactionId);
        argumentIndex = 4;
        final String uuidString = UuidConverter.uuidToString(uuid);
        if (uuidString == null) {
            statement.bindNull(argumentIndex);
        } else {
            statement.bindString(argumentIndex, uuidString);
        }
        try {
            database.beginTransaction();
            try {
                final int result = statement.executeUpdateDelete();
                database.setTransactionSuccessful();
                return result;
            } finally {
                database.endTransaction();
            }
        } finally {
            updateSymbolStatement.release(statement);
        }
    }

    @Override
    public int updateCoordinate(
        final UUID uuid,
        final double latitude,
        final double longitude,
        final Double elevation,
        final Date editDate,
        final long transactionId) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = updateLocationStatement.acquire();
        int _argIndex = 1;
        // Latitude and longitude are primitives and always bound. Only the boxed elevation can be
        // NULL, which clears elevationMeters.
        _stmt.bindDouble(_argIndex, latitude);
        _argIndex = 2;
        _stmt.bindDouble(_argIndex, longitude);
        _argIndex = 3;
        if (elevation == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindDouble(_argIndex, elevation);
        }
        _argIndex = 4;
        final Long _tmp = DateConverter.toMillis(editDate);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, _tmp);
        }
        // The location query has six placeholders, so the date and transaction id move to 5 and
        // the UUID to 6.
        _argIndex = 5;
        _stmt.bindLong(_argIndex, transactionId);
        _argIndex = 6;
        final String _tmp_1 = UuidConverter.uuidToString(uuid);
        if (_tmp_1 == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, _tmp_1);
        }
        try {
            database.beginTransaction();
            try {
                final int _result = _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
                return _result;
            } finally {
                database.endTransaction();
            }
        } finally {
            updateLocationStatement.release(_stmt);
        }
    }

    @Override
    public int updateNote(
        final UUID uuid,
        final String noteText,
        final Date editDate,
        final long transactionId) {
        database.assertNotSuspendingTransaction();
        // Unlike the other three updates, this statement writes notePartEditDate and
        // notePartTransactionId, leaving the dataPart columns untouched.
        final SupportSQLiteStatement _stmt = updateNoteStatement.acquire();
        int _argIndex = 1;
        // A null noteText binds NULL and clears the stored note.
        if (noteText == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, noteText);
        }
        _argIndex = 2;
        final Long _tmp = DateConverter.toMillis(editDate);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, transactionId);
        _argIndex = 4;
        final String _tmp_1 = UuidConverter.uuidToString(uuid);
        if (_tmp_1 == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, _tmp_1);
        }
        try {
            database.beginTransaction();
            try {
                final int _result = _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
                return _result;
            } finally {
                database.endTransaction();
            }
        } finally {
            // This finally block returns the note statement to its shared holder, the same as in
            // the other updates.
            updateNoteStatement.release(_stmt);
        }
    }
}
