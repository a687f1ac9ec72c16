/*
 * Stamps a transaction id into one column of rows in the point, line or collection table, picking
 * the rows by uuid, through a Room database. Each ...Batch method builds one UPDATE with a
 * placeholder per uuid. It binds the id as parameter 1 and the uuids from parameter 2 on, runs the
 * statement in its own transaction and returns the number of rows changed. Each method without the
 * Batch suffix opens a transaction on the same database and passes this DAO to the matching method
 * in ChunkedCountDaoImpl.RoomCountDao.DefaultImpls. It commits only if that call returns normally.
 */
package com.garmin.explore.library.database.dao;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.explore.database.common.UuidConverter;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import androidx.room.util.StringUtil;

/**
 * Implements RoomCountDao directly against Room's statement API, and keeps no state between calls
 * other than the database reference.
 */
public final class PartTransactionIdDao implements ChunkedCountDaoImpl.RoomCountDao {
    /**
     * Shared by every method: statements are compiled on it and each method's transaction is begun
     * and ended on it, so the writes of one call commit or roll back together.
     */
    public final RoomDatabase database;

    /**
     * Only stores the reference; nothing is opened or checked here, so a bad database shows up on
     * the first call.
     */
    public PartTransactionIdDao(RoomDatabase __db) {
        this.database = __db;
    }

    // Type converters this DAO requires; there are none.
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Opens a transaction, then lets RoomCountDao's default implementation do the work with this
     * DAO, uuids and transactionId. setTransactionSuccessful runs only if that call returns
     * normally, so on an exception endTransaction in the finally block rolls back whatever it
     * wrote.
     */
    @Override // com.garmin.explore.library.database.dao.ChunkedCountDaoImpl.RoomCountDao
    public int countPoints(List<UUID> uuids, long transactionId) {
        this.database.beginTransaction();
        try {
            // Room transactions nest, so any transaction begun inside this call joins the outer
            // one and is committed only when this method's endTransaction runs after success.
            int iCountPoints = ChunkedCountDaoImpl.RoomCountDao.DefaultImpls.countPoints(this, uuids, transactionId);
            this.database.setTransactionSuccessful();
            return iCountPoints;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Same wrap-and-delegate pattern as countPoints; the int from the default countLines is passed
     * through unchanged.
     */
    @Override // com.garmin.explore.library.database.dao.ChunkedCountDaoImpl.RoomCountDao
    public int countLines(List<UUID> uuids, long transactionId) {
        this.database.beginTransaction();
        try {
            int iCountLines = ChunkedCountDaoImpl.RoomCountDao.DefaultImpls.countLines(this, uuids, transactionId);
            this.database.setTransactionSuccessful();
            return iCountLines;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Delegates to the default countCollections inside its own transaction, committing only if it
     * returns.
     */
    @Override // com.garmin.explore.library.database.dao.ChunkedCountDaoImpl.RoomCountDao
    public int countCollections(List<UUID> uuids, long transactionId) {
        this.database.beginTransaction();
        try {
            int iCountCollections = ChunkedCountDaoImpl.RoomCountDao.DefaultImpls.countCollections(this, uuids, transactionId);
            this.database.setTransactionSuccessful();
            return iCountCollections;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // com.garmin.explore.library.database.dao.ChunkedCountDaoImpl.RoomCountDao
    public int countSymbols(List<UUID> uuids, long transactionId) {
        this.database.beginTransaction();
        try {
            int iCountSymbols = ChunkedCountDaoImpl.RoomCountDao.DefaultImpls.countSymbols(this, uuids, transactionId);
            this.database.setTransactionSuccessful();
            return iCountSymbols;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Delegates to the default countTransactions; no SQL is issued here directly.
     */
    @Override // com.garmin.explore.library.database.dao.ChunkedCountDaoImpl.RoomCountDao
    public int countTransactions(List<UUID> uuids, long transactionId) {
        this.database.beginTransaction();
        try {
            int iCountTransactions = ChunkedCountDaoImpl.RoomCountDao.DefaultImpls.countTransactions(this, uuids, transactionId);
            this.database.setTransactionSuccessful();
            return iCountTransactions;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // com.garmin.explore.library.database.dao.ChunkedCountDaoImpl.RoomCountDao
    public int countDeletes(List<UUID> uuids, long transactionId) {
        this.database.beginTransaction();
        try {
            int iCountDeletes = ChunkedCountDaoImpl.RoomCountDao.DefaultImpls.countDeletes(this, uuids, transactionId);
            this.database.setTransactionSuccessful();
            return iCountDeletes;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // com.garmin.explore.library.database.dao.ChunkedCountDaoImpl.RoomCountDao
    public int countCoordinates(List<UUID> uuids, long transactionId) {
        this.database.beginTransaction();
        try {
            int iCountCoordinates = ChunkedCountDaoImpl.RoomCountDao.DefaultImpls.countCoordinates(this, uuids, transactionId);
            this.database.setTransactionSuccessful();
            return iCountCoordinates;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Last of the delegating methods, with the same commit-on-return rule.
     */
    @Override // com.garmin.explore.library.database.dao.ChunkedCountDaoImpl.RoomCountDao
    public int countWaypoints(List<UUID> uuids, long transactionId) {
        this.database.beginTransaction();
        try {
            int iCountWaypoints = ChunkedCountDaoImpl.RoomCountDao.DefaultImpls.countWaypoints(this, uuids, transactionId);
            this.database.setTransactionSuccessful();
            return iCountWaypoints;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Sets point.notePartTransactionId to transactionId for each point whose uuid is in uuids, and
     * returns the number of rows SQLite changed. Example: three uuids give UPDATE point SET
     * notePartTransactionId = ? WHERE uuid IN (?,?,?), with transactionId bound at 1 and the uuids
     * at 2, 3 and 4; if only two of those uuids exist, 2 is returned.
     */
    @Override // com.garmin.explore.library.database.dao.ChunkedCountDaoImpl.RoomCountDao
    public int countPointsBatch(List<UUID> uuids, long transactionId) {
        // Room's check that this blocking call is not made inside a coroutine-based transaction;
        // it runs before any SQL is built.
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("UPDATE point SET notePartTransactionId = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" WHERE uuid IN (");
        // Adds one ? per list element. An empty list produces an empty IN list, which SQLite
        // accepts and which matches no rows, so 0 is returned. Because the placeholder count grows
        // with the list, a list longer than SQLite's host-parameter limit makes compileStatement
        // fail.
        StringUtil.appendPlaceholders(newStringBuilder, uuids.size());
        newStringBuilder.append(")");
        // The SQL text depends on the list size, so a new statement is compiled on each call.
        SupportSQLiteStatement statement = this.database.compileStatement(newStringBuilder.toString());
        // Index 1 is the SET value, so uuid binding below must start at 2; shifting either one
        // would move the id into the IN list.
        statement.bindLong(1, transactionId);
        int i = 2;
        for (UUID uuid : uuids) {
            String uuidToString = UuidConverter.uuidToString(uuid);
            // A null string from the converter is bound as NULL. In SQL, uuid IN (NULL) is never
            // true, so that slot matches no row.
            if (uuidToString == null) {
                statement.bindNull(i);
            } else {
                statement.bindString(i, uuidToString);
            }
            i++;
        }
        // The statement is compiled and bound before the transaction starts; only the execute runs
        // inside it, and endTransaction in finally rolls it back if executeUpdateDelete throws.
        this.database.beginTransaction();
        try {
            // The count of rows the UPDATE changed becomes the result once the transaction is
            // marked successful.
            int updatedRows = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return updatedRows;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Same build, bind and transaction steps as countPointsBatch, but the UPDATE writes
     * line.pointsPartTransactionId, so the uuids select line rows.
     */
    @Override // com.garmin.explore.library.database.dao.ChunkedCountDaoImpl.RoomCountDao
    public int countLinesBatch(List<UUID> uuids, long transactionId) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("UPDATE line SET pointsPartTransactionId = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" WHERE uuid IN (");
        StringUtil.appendPlaceholders(newStringBuilder, uuids.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement statement = this.database.compileStatement(newStringBuilder.toString());
        statement.bindLong(1, transactionId);
        int i = 2;
        for (UUID uuid : uuids) {
            String uuidToString = UuidConverter.uuidToString(uuid);
            if (uuidToString == null) {
                statement.bindNull(i);
            } else {
                statement.bindString(i, uuidToString);
            }
            i++;
        }
        this.database.beginTransaction();
        try {
            int updatedRows = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return updatedRows;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Same steps as countPointsBatch; the UPDATE writes line.summaryPartTransactionId.
     */
    @Override // com.garmin.explore.library.database.dao.ChunkedCountDaoImpl.RoomCountDao
    public int countCollectionsBatch(List<UUID> uuids, long transactionId) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("UPDATE line SET summaryPartTransactionId = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" WHERE uuid IN (");
        StringUtil.appendPlaceholders(newStringBuilder, uuids.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement statement = this.database.compileStatement(newStringBuilder.toString());
        statement.bindLong(1, transactionId);
        int i = 2;
        for (UUID uuid : uuids) {
            String uuidToString = UuidConverter.uuidToString(uuid);
            if (uuidToString == null) {
                statement.bindNull(i);
            } else {
                statement.bindString(i, uuidToString);
            }
            i++;
        }
        this.database.beginTransaction();
        try {
            int updatedRows = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return updatedRows;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Same steps as countPointsBatch; the UPDATE writes line.displayPartTransactionId.
     */
    @Override // com.garmin.explore.library.database.dao.ChunkedCountDaoImpl.RoomCountDao
    public int countSymbolsBatch(List<UUID> uuids, long transactionId) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("UPDATE line SET displayPartTransactionId = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" WHERE uuid IN (");
        StringUtil.appendPlaceholders(newStringBuilder, uuids.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement statement = this.database.compileStatement(newStringBuilder.toString());
        statement.bindLong(1, transactionId);
        int i = 2;
        for (UUID uuid : uuids) {
            String uuidToString = UuidConverter.uuidToString(uuid);
            if (uuidToString == null) {
                statement.bindNull(i);
            } else {
                statement.bindString(i, uuidToString);
            }
            i++;
        }
        this.database.beginTransaction();
        try {
            int updatedRows = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return updatedRows;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Same steps as countPointsBatch, but on the collection table and its metadataTransactionId
     * column, so the uuids select collection rows.
     */
    @Override // com.garmin.explore.library.database.dao.ChunkedCountDaoImpl.RoomCountDao
    public int countTransactionsBatch(List<UUID> uuids, long transactionId) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("UPDATE collection SET metadataTransactionId = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" WHERE uuid IN (");
        StringUtil.appendPlaceholders(newStringBuilder, uuids.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement statement = this.database.compileStatement(newStringBuilder.toString());
        statement.bindLong(1, transactionId);
        int i = 2;
        for (UUID uuid : uuids) {
            String uuidToString = UuidConverter.uuidToString(uuid);
            if (uuidToString == null) {
                statement.bindNull(i);
            } else {
                statement.bindString(i, uuidToString);
            }
            i++;
        }
        this.database.beginTransaction();
        try {
            int updatedRows = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return updatedRows;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Same steps as countPointsBatch; the UPDATE writes line.statsPartTransactionId.
     */
    @Override // com.garmin.explore.library.database.dao.ChunkedCountDaoImpl.RoomCountDao
    public int countDeletesBatch(List<UUID> uuids, long transactionId) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("UPDATE line SET statsPartTransactionId = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" WHERE uuid IN (");
        StringUtil.appendPlaceholders(newStringBuilder, uuids.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement statement = this.database.compileStatement(newStringBuilder.toString());
        statement.bindLong(1, transactionId);
        int i = 2;
        for (UUID uuid : uuids) {
            String uuidToString = UuidConverter.uuidToString(uuid);
            if (uuidToString == null) {
                statement.bindNull(i);
            } else {
                statement.bindString(i, uuidToString);
            }
            i++;
        }
        this.database.beginTransaction();
        try {
            int updatedRows = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return updatedRows;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Same steps as countPointsBatch, writing point.dataPartTransactionId, the second point column
     * set in this DAO besides notePartTransactionId.
     */
    @Override // com.garmin.explore.library.database.dao.ChunkedCountDaoImpl.RoomCountDao
    public int countCoordinatesBatch(List<UUID> uuids, long transactionId) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("UPDATE point SET dataPartTransactionId = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" WHERE uuid IN (");
        StringUtil.appendPlaceholders(newStringBuilder, uuids.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement statement = this.database.compileStatement(newStringBuilder.toString());
        statement.bindLong(1, transactionId);
        int i = 2;
        for (UUID uuid : uuids) {
            String uuidToString = UuidConverter.uuidToString(uuid);
            if (uuidToString == null) {
                statement.bindNull(i);
            } else {
                statement.bindString(i, uuidToString);
            }
            i++;
        }
        this.database.beginTransaction();
        try {
            int updatedRows = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return updatedRows;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Same steps as countPointsBatch; the UPDATE writes line.sportPartTransactionId and returns
     * the changed-row count.
     */
    @Override // com.garmin.explore.library.database.dao.ChunkedCountDaoImpl.RoomCountDao
    public int countWaypointsBatch(List<UUID> uuids, long transactionId) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("UPDATE line SET sportPartTransactionId = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" WHERE uuid IN (");
        StringUtil.appendPlaceholders(newStringBuilder, uuids.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement statement = this.database.compileStatement(newStringBuilder.toString());
        statement.bindLong(1, transactionId);
        int i = 2;
        for (UUID uuid : uuids) {
            String uuidToString = UuidConverter.uuidToString(uuid);
            if (uuidToString == null) {
                statement.bindNull(i);
            } else {
                statement.bindString(i, uuidToString);
            }
            i++;
        }
        this.database.beginTransaction();
        try {
            int updatedRows = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return updatedRows;
        } finally {
            this.database.endTransaction();
        }
    }
}
