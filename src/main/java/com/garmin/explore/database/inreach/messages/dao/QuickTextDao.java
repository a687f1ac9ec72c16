/*
 * Stores and reads quick text messages in the quick_texts table, each row holding an id, its text
 * and a device Imei string. The constructor builds an upsert adapter and a pooled DELETE by imei.
 * insertAll and deleteByImei run as suspending transactions. getAllByImei is a one-shot suspending
 * read that returns its pooled query right after use. observeAll streams every row across all
 * devices through RxRoom, holding its query until the callable is collected.
 */
package com.garmin.explore.database.inreach.messages.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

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
import com.garmin.explore.database.inreach.messages.tables.TextMessageEntity;

import app.device.Imei;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import io.reactivex.Flowable;

import kotlin.Unit;

public final class QuickTextDao implements PresetMessagesDaoImpl.QuickTextMessageDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<TextMessageEntity> insertionAdapter;
    /**
     * Pooled statement shared by deleteByImei calls; each use must acquire and then release it.
     */
    public final SharedSQLiteStatement deleteStatement;

    public QuickTextDao(@NonNull RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<TextMessageEntity>(database) {
            @Override
            @NonNull
            public String createQuery() {
                // OR REPLACE turns a key conflict into a replacement of the existing row. The
                // placeholder order sets bind indexes 1 to 3.
                return "INSERT OR REPLACE INTO `quick_texts` (`id`,`text`,`imei`) VALUES (?,?,?)";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement statement, @NonNull TextMessageEntity entity) {
                // The id is always bound as given, so the caller's id decides which row a write
                // replaces.
                statement.bindLong(1, entity.getId());
                if (entity.getText() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getText());
                }

                StringEnumConverter stringEnumConverter = StringEnumConverter.INSTANCE;
                // The Imei is stored as its converter string, and a null result is written as SQL
                // NULL.
                String deviceImei = StringEnumConverter.toStringValue(entity.getDeviceImei());
                if (deviceImei == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, deviceImei);
                }

            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM quick_texts WHERE imei = ?";
            }
        };
    }

    // This DAO needs no type converters supplied by the database
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insertAll(@NonNull final List entities, @NonNull Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {

            @Override
            @NonNull
            public Unit call() {
                // One transaction wraps the whole batch, so a failure on any row rolls back every
                // row from this call.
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
    public Object deleteByImei(final String imei, @NonNull Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {

            @Override
            @NonNull
            public Unit call() {
                SupportSQLiteStatement statement = deleteStatement.acquire();
                // Binding NULL matches no rows, because imei = NULL is never true in SQL.
                if (imei == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, imei);
                }

                Unit result;
                try {
                    // Acquired before beginTransaction, so the outer finally can release the
                    // statement on every path.
                    database.beginTransaction();

                    try {
                        statement.executeUpdateDelete();
                        // Without this mark, endTransaction rolls the delete back; that is what
                        // happens when executeUpdateDelete throws.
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
    public Object getAllByImei(@NonNull Imei imei, @NonNull Continuation continuation) {
        // The Imei is converted with the same StringEnumConverter the insert uses, so stored rows
        // can match.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM quick_texts WHERE imei = ?", 1);
        String stringValue = StringEnumConverter.toStringValue(imei);
        if (stringValue == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, stringValue);
        }

        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // Passing false runs the read without a transaction. The query is run once per call, so it
        // is released in the finally below rather than kept.
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<List<? extends TextMessageEntity>>() {
            @Override
            @NonNull
            public List call() {
                List list;
                Cursor cursor = DBUtil.query(database, statement, false, null);

                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
                    int imeiIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imei");
                    // Presized from the row count; no matches give an empty list.
                    list = new ArrayList(cursor.getCount());

                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String text = cursor.isNull(textIndex) ? null : cursor.getString(textIndex);
                        String imeiValue = cursor.isNull(imeiIndex) ? null : cursor.getString(imeiIndex);
                        Imei deviceImei = StringEnumConverter.fromString(imeiValue);
                        TextMessageEntity entity = new TextMessageEntity(id, text, deviceImei);
                        list.add(entity);
                    }
                } finally {
                    cursor.close();
                    statement.release();
                }

                return list;
            }
        }, continuation);
    }

    @Override
    @NonNull
    public Flowable observeAll() {
        // No filter and no arguments: each emission holds the quick texts of every device.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM quick_texts", 0);
        // Reruns call whenever quick_texts is invalidated, so every insert or delete produces a
        // fresh full list.
        return RxRoom.createFlowable(this.database, false, new String[]{"quick_texts"}, new Callable<List<? extends TextMessageEntity>>() {
            @Override
            @NonNull
            public List call() {
                List list;
                Cursor cursor = DBUtil.query(database, statement, false, null);

                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
                    int imeiIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imei");
                    list = new ArrayList(cursor.getCount());

                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String text = cursor.isNull(textIndex) ? null : cursor.getString(textIndex);
                        String imeiValue = cursor.isNull(imeiIndex) ? null : cursor.getString(imeiIndex);
                        Imei deviceImei = StringEnumConverter.fromString(imeiValue);
                        TextMessageEntity entity = new TextMessageEntity(id, text, deviceImei);
                        list.add(entity);
                    }
                } finally {
                    // Unlike getAllByImei, the query is not released here, because RxRoom reruns
                    // this callable with the same statement.
                    cursor.close();
                }

                return list;
            }

            @Override
            public void finalize() {
                statement.release();
            }
        });
    }
}
