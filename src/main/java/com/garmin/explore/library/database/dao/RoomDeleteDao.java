/*
 * Reads and writes a `deleted` table of rows holding objectType, transactionId, uuid and timestamp
 * through Room, and removes rows from the point, collection and line tables by uuid. Enum values
 * become integers through the shared keyConverter and lineTypeConverter, and uuids and dates go
 * through the static UuidConverter and DateConverter. The same converters are used when binding
 * parameters and when reading rows back into DeleteEntity objects. Queries put one placeholder per
 * array or list element in their SQL, bind arguments in that same order and release the pooled
 * RoomSQLiteQuery after closing the cursor. Writes run in a transaction on the shared database;
 * getDeletes is the one suspending read.
 */
package com.garmin.explore.library.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UuidConverter;
import com.garmin.explore.library.database.DeleteObjectKeyConverter;
import com.garmin.explore.library.database.LineTypeConverter;
import com.garmin.explore.library.datastore.DeleteObjectType;
import com.garmin.explore.library.datastore.LineType;

import app.library.entity.DeleteEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

/**
 * Implements DeleteDaoImpl.DeleteRoomDao by hand; the database, insertion adapter and converters
 * are set once and shared by every call.
 */
public final class RoomDeleteDao implements DeleteDaoImpl.DeleteRoomDao {
    public final RoomDatabase database;
    /**
     * Built once in the constructor on the same database, so each insert reuses its compiled
     * INSERT OR IGNORE statement.
     */
    public final EntityInsertionAdapter<DeleteEntity> insertAdapter;
    /**
     * Maps DeleteObjectType to and from the integer stored in objectType. It serves both parameter
     * binding and row reading, so the two directions must agree.
     */
    public final DeleteObjectKeyConverter keyConverter = new DeleteObjectKeyConverter();
    /**
     * Maps LineType to the integer compared with line.lineType; only deleteLinesByUuids uses it.
     */
    public final LineTypeConverter lineTypeConverter = new LineTypeConverter();

    public RoomDeleteDao(RoomDatabase __db) {
        this.database = __db;
        // The adapter's bind order must match the column list in createQuery: objectType,
        // transactionId, uuid and timestamp at indexes 1 to 4.
        this.insertAdapter = new EntityInsertionAdapter<DeleteEntity>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE makes SQLite skip, without error, any row that would break a
                // uniqueness or primary-key constraint on deleted, so inserting an existing record
                // again leaves the stored row as it was.
                return "INSERT OR IGNORE INTO `deleted` (`objectType`,`transactionId`,`uuid`,`timestamp`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DeleteEntity entity) {
                // Reaches the converter through the static accessor because this code runs inside
                // the anonymous adapter; a null key binds NULL to objectType.
                Integer num = (Integer) RoomDeleteDao.getKeyConverter(RoomDeleteDao.this).toNumberOrNull(entity.getObjectType());
                if (num == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, num.intValue());
                }
                statement.bindLong(2, entity.getTransactionId());
                UuidConverter deviceSource = UuidConverter.INSTANCE;
                String uuidToString = UuidConverter.uuidToString(entity.getUuid());
                if (uuidToString == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, uuidToString);
                }
                DateConverter dateConverter = DateConverter.INSTANCE;
                // A null result from the converter binds NULL; otherwise the millisecond value
                // goes to column 4.
                Long l = DateConverter.toMillis(entity.getTimestamp());
                if (l == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, l.longValue());
                }
            }
        };
    }

    /**
     * Static accessor the anonymous Callable in getDeletes uses to reach the database.
     */
    public static RoomDatabase getDatabase(RoomDeleteDao roomDeleteDao) {
        return roomDeleteDao.database;
    }

    /**
     * Static accessor for keyConverter, used from the anonymous adapter and the Callable.
     */
    public static DeleteObjectKeyConverter getKeyConverter(RoomDeleteDao roomDeleteDao) {
        return roomDeleteDao.keyConverter;
    }

    // Type converters this DAO requires; there are none.
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Returns deleted rows whose objectType is one of deleteObjectTypes and whose uuid is in
     * uuids, in no stated order. Example: two types and three uuids give objectType IN (?,?) AND
     * uuid IN (?,?,?) with five arguments, the types bound at 1 and 2 and the uuids at 3 to 5. An
     * empty array or list yields an empty IN list, which matches nothing, so the result is empty.
     */
    @Override // com.garmin.explore.library.database.dao.DeleteDaoImpl.DeleteRoomDao
    public List<DeleteEntity> getDeletesOfTypes(List<UUID> uuids, DeleteObjectType[] deleteObjectTypes) {
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("SELECT * FROM deleted WHERE objectType IN (");
        int length = deleteObjectTypes.length;
        StringUtil.appendPlaceholders(newStringBuilder, length);
        newStringBuilder.append(") AND uuid IN (");
        int size = uuids.size();
        StringUtil.appendPlaceholders(newStringBuilder, size);
        newStringBuilder.append(")");
        // The pooled query is sized for exactly length + size arguments and goes back to Room's
        // pool through release in the finally block.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(newStringBuilder.toString(), length + size);
        int length2 = deleteObjectTypes.length;
        int argIndex = 1;
        int i = 0;
        while (i < length2) {
            DeleteObjectType deleteObjectType = deleteObjectTypes[i];
            i++;
            Integer num = (Integer) this.keyConverter.toNumberOrNull(deleteObjectType);
            if (num == null) {
                query.bindNull(argIndex);
            } else {
                query.bindLong(argIndex, num.intValue());
            }
            argIndex++;
        }
        // Starts at length + 1, the index right after the last type argument bound above.
        int i2 = length + 1;
        for (UUID uuid : uuids) {
            String uuidToString = UuidConverter.uuidToString(uuid);
            if (uuidToString == null) {
                query.bindNull(i2);
            } else {
                query.bindString(i2, uuidToString);
            }
            i2++;
        }
        // Checked after binding but before the query reaches the database.
        this.database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.database, query, false, null);
        try {
            // Columns are looked up by name from SELECT *, so a table without any of these four
            // columns throws here rather than returning partial rows.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "objectType");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "transactionId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "uuid");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "timestamp");
            // Sized from the cursor's row count before any rows are copied.
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                // Each nullable column is tested with isNull first, so a NULL reaches the
                // converter as null rather than as 0. objectType, uuid and timestamp all pass
                // through their converters, while transactionId is read as an int.
                Integer objectTypeKey = cursorQuery.isNull(columnIndexOrThrow) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow));
                arrayList.add(new DeleteEntity(this.keyConverter.fromNumber(objectTypeKey), cursorQuery.getInt(columnIndexOrThrow2), UuidConverter.stringToUuid(cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3)), DateConverter.toDate(cursorQuery.isNull(columnIndexOrThrow4) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow4)))));
            }
            return arrayList;
        } finally {
            // The cursor is closed before the query is released, on success and on exception.
            cursorQuery.close();
            query.release();
        }
    }

    /**
     * Returns rows of the given types whose transactionId lies in the half-open range from
     * fromTransactionId inclusive to toTransactionId exclusive. Example: from 10 and to 20 match
     * ids 10 to 19; equal bounds, or a from larger than to, match nothing.
     */
    @Override // com.garmin.explore.library.database.dao.DeleteDaoImpl.DeleteRoomDao
    public List<DeleteEntity> getDeletesBetween(DeleteObjectType[] deleteObjectTypes, long fromTransactionId, long toTransactionId) {
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("SELECT * FROM deleted WHERE objectType IN (");
        int length = deleteObjectTypes.length;
        StringUtil.appendPlaceholders(newStringBuilder, length);
        newStringBuilder.append(") AND (transactionId >= ");
        newStringBuilder.append("?");
        newStringBuilder.append(" AND transactionId < ");
        newStringBuilder.append("?");
        newStringBuilder.append(")");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(newStringBuilder.toString(), length + 2);
        int length2 = deleteObjectTypes.length;
        int argIndex = 1;
        int i = 0;
        while (i < length2) {
            DeleteObjectType deleteObjectType = deleteObjectTypes[i];
            i++;
            Integer num = (Integer) this.keyConverter.toNumberOrNull(deleteObjectType);
            if (num == null) {
                query.bindNull(argIndex);
            } else {
                query.bindLong(argIndex, num.intValue());
            }
            argIndex++;
        }
        // The two range bounds follow the type arguments; with three types they sit at indexes 4
        // and 5.
        query.bindLong(length + 1, fromTransactionId);
        query.bindLong(length + 2, toTransactionId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.database, query, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "objectType");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "transactionId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "uuid");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "timestamp");
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                Integer objectTypeKey = cursorQuery.isNull(columnIndexOrThrow) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow));
                arrayList.add(new DeleteEntity(this.keyConverter.fromNumber(objectTypeKey), cursorQuery.getInt(columnIndexOrThrow2), UuidConverter.stringToUuid(cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3)), DateConverter.toDate(cursorQuery.isNull(columnIndexOrThrow4) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow4)))));
            }
            return arrayList;
        } finally {
            cursorQuery.close();
            query.release();
        }
    }

    /**
     * Suspending form: the Continuation parameter and Object result are how a Kotlin suspend
     * function appears in Java, so the return value is either the list or a suspension marker. SQL
     * and bindings are prepared on the calling thread, and only the cursor work inside the
     * Callable goes through CoroutinesRoom.execute.
     */
    @Override // com.garmin.explore.library.database.dao.DeleteDaoImpl.DeleteRoomDao
    public Object getDeletes(List<UUID> list, Continuation<? super List<DeleteEntity>> continuation) {
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("SELECT * FROM deleted WHERE uuid IN (");
        int size = list.size();
        StringUtil.appendPlaceholders(newStringBuilder, size);
        newStringBuilder.append(")");
        // Final so the Callable below can capture it; it is released in the Callable's finally
        // block, not in this method.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(newStringBuilder.toString(), size);
        int i = 1;
        for (UUID uuid : list) {
            String uuidToString = UuidConverter.uuidToString(uuid);
            if (uuidToString == null) {
                query.bindNull(i);
            } else {
                query.bindString(i, uuidToString);
            }
            i++;
        }
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        RoomDatabase roomDatabase = this.database;
        Callable<List<DeleteEntity>> callable = new Callable<List<DeleteEntity>>() {
            @Override // java.util.concurrent.Callable
            public List<DeleteEntity> call() {
                Cursor cursorQuery = DBUtil.query(RoomDeleteDao.getDatabase(RoomDeleteDao.this), query, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "objectType");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "transactionId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "uuid");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "timestamp");
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        Integer objectTypeKey = cursorQuery.isNull(columnIndexOrThrow) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow));
                        arrayList.add(new DeleteEntity(RoomDeleteDao.getKeyConverter(RoomDeleteDao.this).fromNumber(objectTypeKey), cursorQuery.getInt(columnIndexOrThrow2), UuidConverter.stringToUuid(cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3)), DateConverter.toDate(cursorQuery.isNull(columnIndexOrThrow4) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow4)))));
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                    query.release();
                }
            }
        };
        // With false, the Callable is not wrapped in a transaction; CoroutinesRoom runs it and
        // delivers its list through continuation.
        return CoroutinesRoom.execute(roomDatabase, false, cancellationSignal, callable, continuation);
    }

    /**
     * Inserts every entity through the adapter inside one transaction. An exception on any row
     * skips setTransactionSuccessful, so endTransaction rolls back the whole batch; rows skipped
     * by OR IGNORE are not failures.
     */
    @Override // com.garmin.explore.library.database.dao.DeleteDaoImpl.DeleteRoomDao
    public void insertDeletes(List<DeleteEntity> entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Filters by type only, with no uuid or transaction bounds. Example: a single type gives
     * objectType IN (?) with one argument; a type the converter maps to null binds NULL and so
     * adds no rows.
     */
    @Override // com.garmin.explore.library.database.dao.DeleteDaoImpl.DeleteRoomDao
    public List<DeleteEntity> getAllDeletes(DeleteObjectType[] deleteObjectTypes) {
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("SELECT * FROM deleted WHERE objectType IN (");
        int length = deleteObjectTypes.length;
        StringUtil.appendPlaceholders(newStringBuilder, length);
        newStringBuilder.append(")");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(newStringBuilder.toString(), length);
        int length2 = deleteObjectTypes.length;
        int argIndex = 1;
        int i = 0;
        while (i < length2) {
            DeleteObjectType deleteObjectType = deleteObjectTypes[i];
            i++;
            Integer num = (Integer) this.keyConverter.toNumberOrNull(deleteObjectType);
            if (num == null) {
                query.bindNull(argIndex);
            } else {
                query.bindLong(argIndex, num.intValue());
            }
            argIndex++;
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.database, query, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "objectType");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "transactionId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "uuid");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "timestamp");
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                Integer objectTypeKey = cursorQuery.isNull(columnIndexOrThrow) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow));
                arrayList.add(new DeleteEntity(this.keyConverter.fromNumber(objectTypeKey), cursorQuery.getInt(columnIndexOrThrow2), UuidConverter.stringToUuid(cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3)), DateConverter.toDate(cursorQuery.isNull(columnIndexOrThrow4) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow4)))));
            }
            return arrayList;
        } finally {
            cursorQuery.close();
            query.release();
        }
    }

    /**
     * Removes point rows with the given uuids in one statement and transaction and returns how
     * many went; no row is written to the deleted table here.
     */
    @Override // com.garmin.explore.library.database.dao.DeleteDaoImpl.DeleteRoomDao
    public int deletePointsByUuids(List<UUID> uuids) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("DELETE FROM point WHERE uuid IN (");
        // One placeholder per uuid, bound from index 1 because no other parameter comes before
        // them.
        StringUtil.appendPlaceholders(newStringBuilder, uuids.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement statement = this.database.compileStatement(newStringBuilder.toString());
        int i = 1;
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
     * Same shape as deletePointsByUuids but on the collection table. The row count from
     * executeUpdateDelete is dropped, so callers cannot tell how many rows matched.
     */
    @Override // com.garmin.explore.library.database.dao.DeleteDaoImpl.DeleteRoomDao
    public void deleteCoursesByUuids(List<UUID> uuids) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("DELETE FROM collection WHERE uuid IN (");
        StringUtil.appendPlaceholders(newStringBuilder, uuids.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement statement = this.database.compileStatement(newStringBuilder.toString());
        int i = 1;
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
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Removes line rows only when both lineType and uuid match. Example: if the converter gives 2
     * and uuids are a and b, the SQL is DELETE FROM line WHERE lineType = ? AND uuid IN (?,?),
     * with 2 at index 1 and a and b at 2 and 3; a line with uuid a but another lineType stays.
     */
    @Override // com.garmin.explore.library.database.dao.DeleteDaoImpl.DeleteRoomDao
    public int deleteLinesByUuids(List<UUID> uuids, LineType lineType) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("DELETE FROM line WHERE lineType = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" AND uuid IN (");
        StringUtil.appendPlaceholders(newStringBuilder, uuids.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement statement = this.database.compileStatement(newStringBuilder.toString());
        Integer num = (Integer) this.lineTypeConverter.toNumberOrNull(lineType);
        // A null key binds NULL, and lineType = NULL is never true in SQL, so the call then
        // deletes nothing and returns 0.
        if (num == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, num.intValue());
        }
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
        // The execute runs inside the transaction and endTransaction sits in finally, so a failure
        // leaves the line table as it was.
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
