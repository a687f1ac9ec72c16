/*
 * Stores and reads preset messages in the presets table through Room. The constructor builds one
 * insertion adapter and one pooled DELETE statement. The two suspending writes use them inside
 * CoroutinesRoom.execute with a transaction and return Unit. observeByImei binds its device filter
 * once and hands a query callable to RxRoom, which reruns it whenever presets changes. Recipients
 * and the device Imei pass through string converters in both directions, and the three flags are
 * stored as 0 or 1.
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
import com.garmin.explore.database.inreach.messages.AddressesConverter;
import com.garmin.explore.database.inreach.messages.tables.Addresses;
import com.garmin.explore.database.inreach.messages.tables.PresetMessageEntity;

import app.device.Imei;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import io.reactivex.Flowable;

import kotlin.Unit;

public final class PresetDao implements PresetMessagesDaoImpl.PresetMessageDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<PresetMessageEntity> insertionAdapter;
    /**
     * Pooled statement: each deleteByImei call must acquire it, bind the imei and release it, so
     * later calls can reuse the compiled SQL.
     */
    public final SharedSQLiteStatement deleteStatement;

    public PresetDao(@NonNull RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<PresetMessageEntity>(database) {
            @Override
            @NonNull
            public String createQuery() {
                // OR REPLACE makes an insert whose key conflicts with an existing row replace that
                // row instead of failing, so insertAll also updates. The column order here fixes
                // the bind indexes 1 to 7 used below.
                return "INSERT OR REPLACE INTO `presets` (`id`,`recipients`,`message`,`facebook`,`twitter`,`mapShare`,`imei`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement statement, @NonNull PresetMessageEntity entity) {
                statement.bindLong(1, entity.getId());
                AddressesConverter addressesConverter = AddressesConverter.INSTANCE;
                // Recipients are flattened to one string by AddressesConverter, and a null result
                // is bound as SQL NULL.
                String recipients = AddressesConverter.addressesToString(entity.getRecipients());
                if (recipients == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, recipients);
                }

                if (entity.getMessage() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getMessage());
                }

                // Flags are written as 1 or 0, and the reader treats any nonzero value as true.
                statement.bindLong(4, (long) (entity.isFacebook() ? 1 : 0));
                statement.bindLong(5, (long) (entity.getTwitter() ? 1 : 0));
                statement.bindLong(6, (long) (entity.isMapShare() ? 1 : 0));
                StringEnumConverter stringEnumConverter = StringEnumConverter.INSTANCE;
                // Rows are matched on this string form of the Imei, so filters must be produced by
                // the same converter to find them.
                String deviceImei = StringEnumConverter.toStringValue(entity.getDeviceImei());
                if (deviceImei == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, deviceImei);
                }

            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM presets WHERE imei = ?";
            }
        };
    }

    // This DAO needs no type converters supplied by the database
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object deleteByImei(final String imei, @NonNull Continuation continuation) {
        // Passing true runs the callable on Room's transaction executor and suspends the caller
        // until it finishes. The imei string must be in the form StringEnumConverter writes, or no
        // rows match.
        return CoroutinesRoom.execute(this.database, true, new Callable() {

            @Override
            @NonNull
            public Unit call() {
                SupportSQLiteStatement statement = deleteStatement.acquire();
                // A null imei binds NULL, and because imei = NULL is never true in SQL, the delete
                // then removes no rows.
                if (imei == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, imei);
                }

                Unit result;
                try {
                    // The statement is acquired before the transaction opens, so the outer finally
                    // releases it even when beginTransaction or the delete throws.
                    database.beginTransaction();

                    try {
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    deleteStatement.release(statement);
                }

                return result;
            }
        }, continuation);
    }

    @Override
    public Object insertAll(@NonNull final List entities, @NonNull Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {

            @Override
            @NonNull
            public Unit call() {
                // One transaction covers the whole list. If any row throws, endTransaction runs
                // without the success mark and every row from this call is rolled back.
                database.beginTransaction();

                Unit result;
                try {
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

    @Override
    @NonNull
    public Flowable observeByImei(@NonNull Imei imei) {
        // Taken from Room's shared query pool with one argument slot. It is bound once here and
        // kept for the Flowable's life, because every rerun reuses this binding.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM presets WHERE imei = ?", 1);
        String stringValue = StringEnumConverter.toStringValue(imei);
        if (stringValue == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, stringValue);
        }

        // The table list tells Room which invalidations rerun call. Each rerun queries afresh and
        // emits a new full list of this device's presets.
        return RxRoom.createFlowable(this.database, false, new String[]{"presets"}, new Callable<List<? extends PresetMessageEntity>>() {
            @Override
            @NonNull
            public List call() {
                List list;
                Cursor cursor = DBUtil.query(database, statement, false, null);

                try {
                    // Columns are looked up by name once per run, and a missing column throws
                    // rather than reading a wrong index.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int recipientsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recipients");
                    int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message");
                    int facebookIndex = CursorUtil.getColumnIndexOrThrow(cursor, "facebook");
                    int twitterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "twitter");
                    int mapShareIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mapShare");
                    int imeiIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imei");
                    // Presized from the row count; zero rows give an empty list, not null.
                    list = new ArrayList(cursor.getCount());

                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String recipientsValue = cursor.isNull(recipientsIndex) ? null : cursor.getString(recipientsIndex);
                        Addresses recipients = AddressesConverter.stringToAddresses(recipientsValue);
                        String message = cursor.isNull(messageIndex) ? null : cursor.getString(messageIndex);
                        boolean facebook = cursor.getInt(facebookIndex) != 0;
                        boolean twitter = cursor.getInt(twitterIndex) != 0;
                        boolean mapShare = cursor.getInt(mapShareIndex) != 0;
                        String imeiValue = cursor.isNull(imeiIndex) ? null : cursor.getString(imeiIndex);
                        Imei deviceImei = StringEnumConverter.fromString(imeiValue);
                        PresetMessageEntity entity = new PresetMessageEntity(id, recipients, message, facebook, twitter, mapShare, deviceImei);
                        list.add(entity);
                    }
                } finally {
                    cursor.close();
                }

                return list;
            }

            // The pooled query is released only when this callable is garbage collected, since
            // RxRoom may call it again at any time while it is subscribed.
            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

}
