/*
 * Updates single parts of a row in the line table, each located by the line's uuid stored as a
 * string. Each part pairs its own columns with an edit date kept as epoch milliseconds and a
 * transaction id: the display part with colorIndex, the summary part with name, and the points
 * part with only its date and id. Each blocking method binds its values in the order of its SQL
 * placeholders, runs the update in a transaction and returns the number of rows changed. The
 * suspend method updates the display and summary parts together in one statement.
 */
package com.garmin.explore.library.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UuidConverter;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class LineUpdateDaoRoomImpl implements LineUpdateDaoImpl.LineUpdateRoomDao {
    /**
     * Runs every update here and supplies the transactions they run in.
     */
    public final RoomDatabase database;
    /**
     * Sets both display and summary columns; it takes seven parameters, the uuid last.
     */
    public final SharedSQLiteStatement updateAllStatement;
    public final SharedSQLiteStatement updateDisplayStatement;
    public final SharedSQLiteStatement updatePointsStatement;
    public final SharedSQLiteStatement updateSummaryStatement;

    public LineUpdateDaoRoomImpl(RoomDatabase database) {
        this.database = database;
        // Each shared statement compiles its SQL once and is handed out by acquire and taken back
        // by release, so each use below releases it in a finally block.
        this.updateDisplayStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE line SET colorIndex = ?, displayPartEditDate = ?, displayPartTransactionId = ? WHERE uuid = ?";
            }
        };
        this.updateSummaryStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE line SET name = ?, summaryPartEditDate = ?, summaryPartTransactionId = ? WHERE uuid = ?";
            }
        };
        this.updatePointsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The newlines and spaces around this SQL are whitespace to SQLite and do not
                // change the statement.
                return "\n            UPDATE line SET pointsPartEditDate = ?, pointsPartTransactionId = ?\n            WHERE uuid = ?\n        ";
            }
        };
        this.updateAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "\n                UPDATE line SET \n                colorIndex = ?, displayPartEditDate = ?, displayPartTransactionId = ?,\n                name = ?, summaryPartEditDate = ?, summaryPartTransactionId = ?\n                WHERE uuid = ?\n            ";
            }
        };
    }

    // No type converters are required by this DAO.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Sets the color and the display part's edit date and transaction id. Example:
     * updateColorRow(id, 3, date, 42L) binds 3, the date's milliseconds, 42 and id's string, and
     * returns 1 if a line with that uuid exists, otherwise 0.
     */
    @Override
    public int updateColorRow(UUID lineUuid, int colorIndex, Date editDate, long transactionId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.updateDisplayStatement.acquire();
        acquire.bindLong(1, colorIndex);
        // When toMillis gives null, the edit date column is set to NULL rather than the bind
        // failing.
        Long millis = DateConverter.toMillis(editDate);
        if (millis == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindLong(2, millis.longValue());
        }
        acquire.bindLong(3, transactionId);
        // When uuidToString gives null, NULL is bound; since uuid = NULL is never true in SQL, the
        // update then changes no rows and returns 0.
        String uuidToString = UuidConverter.uuidToString(lineUuid);
        if (uuidToString == null) {
            acquire.bindNull(4);
        } else {
            acquire.bindString(4, uuidToString);
        }
        // The outer finally releases the statement even when beginTransaction throws; the inner
        // one ends the transaction, rolling it back if the update threw before
        // setTransactionSuccessful.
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
            this.updateDisplayStatement.release(acquire);
        }
    }

    /**
     * Same shape as updateColorRow, but writes the name and the summary part's edit date and
     * transaction id; a null name sets the column to NULL.
     */
    @Override
    public int updateNameRow(UUID lineUuid, String name, Date editDate, long transactionId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.updateSummaryStatement.acquire();
        if (name == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, name);
        }
        Long millis = DateConverter.toMillis(editDate);
        if (millis == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindLong(2, millis.longValue());
        }
        acquire.bindLong(3, transactionId);
        String uuidToString = UuidConverter.uuidToString(lineUuid);
        if (uuidToString == null) {
            acquire.bindNull(4);
        } else {
            acquire.bindString(4, uuidToString);
        }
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
            this.updateSummaryStatement.release(acquire);
        }
    }

    /**
     * Records a new edit date and transaction id for the points part only; no other column in the
     * row changes, and the return value is the count of rows whose uuid matched.
     */
    @Override
    public int updatePointsPartRow(UUID lineUuid, Date editDate, long transactionId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.updatePointsStatement.acquire();
        Long millis = DateConverter.toMillis(editDate);
        if (millis == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindLong(1, millis.longValue());
        }
        acquire.bindLong(2, transactionId);
        String uuidToString = UuidConverter.uuidToString(lineUuid);
        if (uuidToString == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, uuidToString);
        }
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
            this.updatePointsStatement.release(acquire);
        }
    }

    /**
     * Room runs this call through its coroutine helper with inTransaction true, so Room opens a
     * transaction around it and the begin and end below nest inside that one. The number of
     * changed rows is dropped and the coroutine resumes with Unit, so the result does not say
     * whether a row matched.
     */
    @Override
    public Object updateNameAndColorRowSuspended(final UUID lineUuid, final String name, final int colorIndex, final Date date, final long transactionId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement acquire = LineUpdateDaoRoomImpl.this.updateAllStatement.acquire();
                // Parameter order follows the SQL: color, display date, display id, name, summary
                // date, summary id, uuid.
                acquire.bindLong(1, colorIndex);
                Long millis = DateConverter.INSTANCE.toMillis(date);
                if (millis == null) {
                    acquire.bindNull(2);
                } else {
                    acquire.bindLong(2, millis.longValue());
                }
                acquire.bindLong(3, transactionId);
                String lineName = name;
                if (lineName == null) {
                    acquire.bindNull(4);
                } else {
                    acquire.bindString(4, lineName);
                }
                // Both the display part and the summary part get the same edit date and transaction id.
                Long millis2 = DateConverter.INSTANCE.toMillis(date);
                if (millis2 == null) {
                    acquire.bindNull(5);
                } else {
                    acquire.bindLong(5, millis2.longValue());
                }
                acquire.bindLong(6, transactionId);
                UuidConverter uuidConverter = UuidConverter.INSTANCE;
                String uuidToString = UuidConverter.uuidToString(lineUuid);
                if (uuidToString == null) {
                    acquire.bindNull(7);
                } else {
                    acquire.bindString(7, uuidToString);
                }
                try {
                    LineUpdateDaoRoomImpl.this.database.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        LineUpdateDaoRoomImpl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        LineUpdateDaoRoomImpl.this.database.endTransaction();
                    }
                } finally {
                    LineUpdateDaoRoomImpl.this.updateAllStatement.release(acquire);
                }
            }
        }, continuation);
    }
}
