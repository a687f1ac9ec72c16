/*
 * Records web sync history per device and component in web_sync_v1_imei_history, with modified and
 * received times stored as epoch milliseconds. The constructor builds an upsert adapter and two
 * pooled delete statements: one clears the whole table, the other clears a single imei.
 * deleteByImei is a suspending transaction. insertAll and getAllByImei block the calling thread
 * and refuse to run inside a suspending transaction. Component values round-trip through one
 * converter instance shared by the binder and the reader.
 */
package com.garmin.explore.database.inreach.messages.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.StringEnumConverter;
import com.garmin.explore.database.inreach.messages.WebSyncHistoryKeyComponentConverter;
import com.garmin.explore.database.inreach.messages.tables.WebSyncV1ImeiHistoryEntity;
import com.garmin.sync.WebSyncV1ImeiComponent;

import app.device.Imei;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public final class WebSyncHistoryDao implements WebSyncHistoryDaoImpl.WebSyncHistoryRoomDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<WebSyncV1ImeiHistoryEntity> insertionAdapter;
    /**
     * Deletes every history row regardless of imei.
     */
    public final SharedSQLiteStatement deleteAllStatement;
    public final SharedSQLiteStatement deleteByImeiStatement;
    /**
     * One instance serves both directions: its toNumberOrNull output is written on insert, and
     * fromNumber reverses it on read.
     */
    public final WebSyncHistoryKeyComponentConverter componentConverter = new WebSyncHistoryKeyComponentConverter();

    public WebSyncHistoryDao(@NonNull RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<WebSyncV1ImeiHistoryEntity>(database) {
            @Override
            public void bind(@NonNull SupportSQLiteStatement statement, @NonNull WebSyncV1ImeiHistoryEntity entity) {
                StringEnumConverter stringEnumConverter = StringEnumConverter.INSTANCE;
                String imei = StringEnumConverter.toStringValue(entity.getImei());
                if (imei == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, imei);
                }


                // A non-null key is cast to Integer and widened to long. A null component, or a
                // null key, is stored as NULL.
                Object componentKey = componentConverter.toNumberOrNull(entity.getComponent());
                if (componentKey == null) {
                    statement.bindNull(2);
                } else {
                    Integer componentValue = (Integer) componentKey;
                    statement.bindLong(2, (long) componentValue);
                }

                DateConverter dateConverter = DateConverter.INSTANCE;
                // Dates are stored as epoch milliseconds via DateConverter, and a null Date is
                // stored as NULL. For example, 1.5 seconds after the epoch is stored as 1500.
                Long modifiedTime = DateConverter.toMillis(entity.getModifiedTime());
                if (modifiedTime == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, modifiedTime);
                }

                Long receivedTime = DateConverter.toMillis(entity.getReceivedTime());
                if (receivedTime == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, receivedTime);
                }

            }

            @Override
            @NonNull
            public String createQuery() {
                // With OR REPLACE, writing a row whose key conflicts with an existing one replaces
                // it, so a newer time for the same entry overwrites the older one.
                return "INSERT OR REPLACE INTO `web_sync_v1_imei_history` (`imei`,`component`,`modified_time`,`received_time`) VALUES (?,?,?,?)";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public @NonNull
            String createQuery() {
                return "DELETE FROM web_sync_v1_imei_history";
            }
        };
        this.deleteByImeiStatement = new SharedSQLiteStatement(database) {
            @Override
            public @NonNull
            String createQuery() {
                return "DELETE FROM web_sync_v1_imei_history WHERE imei = ?";
            }
        };
    }

    // This DAO needs no type converters supplied by the database
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object deleteByImei(@NonNull final Imei imei, @NonNull Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {

            @Override
            @NonNull
            public Unit call() {
                // The statement is acquired before the transaction, so the outer finally releases
                // it even if the delete throws.
                SupportSQLiteStatement statement = deleteByImeiStatement.acquire();
                StringEnumConverter stringEnumConverter = StringEnumConverter.INSTANCE;
                String imeiValue = StringEnumConverter.toStringValue(imei);
                // A null conversion binds NULL, which matches no rows under SQL equality.
                if (imeiValue == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, imeiValue);
                }

                Unit result;
                try {
                    database.beginTransaction();

                    try {
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    deleteByImeiStatement.release(statement);
                }

                return result;
            }
        }, continuation);
    }

    @Override
    public void insertAll(@NonNull List entities) {
        // Throws if called from a thread that holds a suspending Room transaction, where a
        // blocking call would conflict with that transaction.
        this.database.assertNotSuspendingTransaction();
        // The whole list commits together; an exception on any row rolls back the batch.
        this.database.beginTransaction();

        try {
            this.insertionAdapter.insert(entities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    @NonNull
    public List getAllByImei(@NonNull Imei imei) {
        // Taken from the query pool with one argument slot, used for a single run and released in
        // the finally below.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM web_sync_v1_imei_history WHERE imei = ?", 1);
        String stringValue = StringEnumConverter.toStringValue(imei);
        if (stringValue == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, stringValue);
        }

        List list;
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);

        try {
            int imeiIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imei");
            int componentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "component");
            int modifiedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_time");
            int receivedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "received_time");
            list = new ArrayList(cursor.getCount());

            while (cursor.moveToNext()) {
                String imeiValue = cursor.isNull(imeiIndex) ? null : cursor.getString(imeiIndex);
                Imei rowImei = StringEnumConverter.fromString(imeiValue);
                // A NULL component is passed to fromNumber as null rather than read as 0, and the
                // same applies to both time columns.
                Integer componentKey = cursor.isNull(componentIndex) ? null : cursor.getInt(componentIndex);
                Object component = componentConverter.fromNumber(componentKey);
                Long modifiedMillis = cursor.isNull(modifiedTimeIndex) ? null : cursor.getLong(modifiedTimeIndex);
                Date modifiedTime = DateConverter.toDate(modifiedMillis);
                Long receivedMillis = cursor.isNull(receivedTimeIndex) ? null : cursor.getLong(receivedTimeIndex);
                Date receivedTime = DateConverter.toDate(receivedMillis);
                // The converter's result is cast to WebSyncV1ImeiComponent to build the entity.
                WebSyncV1ImeiHistoryEntity entity = new WebSyncV1ImeiHistoryEntity(rowImei, (WebSyncV1ImeiComponent) component, modifiedTime, receivedTime);
                list.add(entity);
            }
        } finally {
            cursor.close();
            // Releasing after closing the cursor returns the query to the pool on both normal and
            // failing paths.
            statement.release();
        }

        return list;
    }
}
