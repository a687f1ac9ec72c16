/*
 * Persists one DeviceAddresses record per device in special_addresses, with the Imei as one column
 * and an EnumSet encoded as a string as the other. insert upserts a single record in a suspending
 * transaction. observeAll streams the first row found, rerunning whenever the table changes. The
 * pooled delete statement built in the constructor clears the whole table, not one device.
 */
package com.garmin.explore.database.inreach.messages.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.explore.database.common.StringEnumConverter;
import com.garmin.explore.database.inreach.messages.tables.DeviceAddresses;

import app.messages.database.EnumSetConverter;

import app.device.Imei;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import io.reactivex.Flowable;

import kotlin.Unit;

public final class SpecialAddressDao implements PresetMessagesDaoImpl.SpecialAddressDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<DeviceAddresses> insertionAdapter;
    public final SharedSQLiteStatement deleteStatement;

    public SpecialAddressDao(@NonNull RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<DeviceAddresses>(database) {
            @Override
            public void bind(@NonNull SupportSQLiteStatement statement, @NonNull DeviceAddresses entity) {
                StringEnumConverter stringEnumConverter = StringEnumConverter.INSTANCE;
                // The entity's address is converted to its Imei string and goes into the imei
                // column at index 1.
                String address = StringEnumConverter.toStringValue(entity.getAddress());
                if (address == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, address);
                }

                EnumSetConverter enumSetConverter = EnumSetConverter.INSTANCE;
                // The EnumSet is encoded as one string in the value column; a null result is
                // stored as NULL.
                String specialAddresses = EnumSetConverter.enumSetToString(entity.getSpecialAddresses());
                if (specialAddresses == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, specialAddresses);
                }

            }

            @Override
            @NonNull
            public String createQuery() {
                // OR REPLACE lets insert overwrite an existing row whose key conflicts instead of
                // failing.
                return "INSERT OR REPLACE INTO `special_addresses` (`imei`,`value`) VALUES (?,?)";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                // Has no WHERE clause, so executing it empties special_addresses for every device.
                return "DELETE FROM special_addresses";
            }
        };
    }

    // This DAO needs no type converters supplied by the database
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    @NonNull
    public Flowable observeAll() {
        // LIMIT 1 means only a single row is ever read; the query does not pick which one when
        // several exist.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM special_addresses LIMIT 1", 0);
        // The table name tells Room to rerun call after every change to special_addresses.
        return RxRoom.createFlowable(this.database, false, new String[]{"special_addresses"}, new Callable<DeviceAddresses>() {
            @Override
            public DeviceAddresses call() {
                // Stays null when the table is empty; RxRoom then emits nothing for that round
                // instead of a value.
                DeviceAddresses result = null;
                Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int imeiIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imei");
                    int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
                    // moveToFirst is false on an empty cursor, so the mapping is skipped and null
                    // is returned.
                    if (cursor.moveToFirst()) {
                        String imeiValue = cursor.isNull(imeiIndex) ? null : cursor.getString(imeiIndex);
                        Imei deviceImei = StringEnumConverter.fromString(imeiValue);
                        // A NULL value column is passed to EnumSetConverter.stringToEnumSet as null.
                        String specialAddressesValue = !cursor.isNull(valueIndex) ? cursor.getString(valueIndex) : null;
                        EnumSet specialAddresses = EnumSetConverter.stringToEnumSet(specialAddressesValue);
                        result = new DeviceAddresses(deviceImei, specialAddresses);
                    }
                } finally {
                    cursor.close();
                }

                return result;
            }

            @Override
            public void finalize() {
                // The query is kept while RxRoom may still rerun it, and returned to the pool only
                // on garbage collection.
                statement.release();
            }
        });
    }

    @Override
    public Object insert(@NonNull final DeviceAddresses entities, @NonNull Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            @NonNull
            public Unit call() {
                database.beginTransaction();

                Unit result;
                try {
                    // A single entity is written inside its own transaction, so a failure leaves
                    // the table unchanged.
                    insertionAdapter.insert(entities);
                    database.setTransactionSuccessful();
                    result = Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }

                return result;
            }
        }, continuation);
    }
}
