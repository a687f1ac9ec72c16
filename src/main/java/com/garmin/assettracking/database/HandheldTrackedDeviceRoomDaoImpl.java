/*
 * Stores and reads rows of the handheld_tracked_device table, each linking a handheld unit id and
 * an asset id to a tracked device unit id. Unit ids pass through UnitIdConverter in both
 * directions: Long values in SQL, UnitId objects in entities. saveAll upserts a batch inside one
 * transaction through a shared insertion adapter. findByHandheldUnitId binds a one-argument query
 * and maps each cursor row back to an entity. Both hand their work to CoroutinesRoom.execute,
 * which delivers the result through the given continuation, so callers see them as suspend
 * functions.
 */
package com.garmin.assettracking.database;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.garmin.explore.database.common.UnitIdConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import app.device.UnitId;

/**
 * Implementation of {@link HandheldTrackedDeviceDaoImpl.RoomDao}.
 */
public final class HandheldTrackedDeviceRoomDaoImpl implements HandheldTrackedDeviceDaoImpl.RoomDao {
    /**
     * Shared by both query methods, which run their work and transactions against it.
     */
    public final RoomDatabase database;

    /**
     * Built once per DAO and reused for every saveAll call, so the compiled INSERT statement is
     * not rebuilt for each batch.
     */
    public final EntityInsertionAdapter<HandheldTrackedDeviceEntity> insertionAdapter;

    public HandheldTrackedDeviceRoomDaoImpl(RoomDatabase database) {
        this.database = database;
        // Binds the entity's fields to the three placeholders of createQuery in column order:
        // handheld unit id, asset id, tracked device unit id.
        this.insertionAdapter = new EntityInsertionAdapter<HandheldTrackedDeviceEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement,
                             HandheldTrackedDeviceEntity value) {
                com.garmin.explore.database.common.UnitIdConverter objUnitIdConverterINSTANCE = com.garmin.explore.database.common.UnitIdConverter.INSTANCE;
                Long unitId;
                // If the converter yields null for the handheld id, NULL is bound in its place
                // instead of a number.
                unitId = UnitIdConverter.fromUnitId(value.getHandheldUnitId());
                if (unitId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, unitId);
                }
                // The asset id is an int and is bound without a null check.
                statement.bindLong(2, value.getAssetId());
                Long unitId_1;
                // The tracked device id gets the same null handling, in slot 3.
                unitId_1 = UnitIdConverter.fromUnitId(value.getTrackedDeviceUnitId());
                if (unitId_1 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, unitId_1);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes a save with an existing (handheldUnitId, assetId) pair
                // overwrite that row instead of failing on the composite primary key.
                return "INSERT OR REPLACE INTO `handheld_tracked_device` (`handheldUnitId`,`assetId`,`trackedDeviceUnitId`) VALUES (?,?,?)";
            }
        };
    }

    @NonNull
    public static List<Class<?>> getTypeConverters() {
        // This DAO needs no extra type converters, so the database's converter map gets an empty
        // list for it.
        return Collections.emptyList();
    }

    @Override
    public Object saveAll(@NonNull final List<HandheldTrackedDeviceEntity> entities,
                          @NonNull Continuation<? super Unit> $completion) {
        // Passing true runs the callable inside a transaction context, and the explicit begin/end
        // below wraps the whole list in one transaction. A list of 50 entities either commits all
        // 50 or none if any insert throws.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(entities);
                    // Only reached if every insert succeeded. Without it, endTransaction in the
                    // finally block rolls the batch back.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object findByHandheldUnitId(UnitId handheldUnitId,
                                       Continuation<? super List<HandheldTrackedDeviceEntity>> $completion) {
        // The leading and trailing newlines and spaces are whitespace only and do not change the
        // query.
        final String _sql = "\n" + "                SELECT * FROM handheld_tracked_device htd WHERE htd.handheldUnitId = ?\n" + "            ";
        // Acquired with room for one bind argument, the handheld unit id, and released in the
        // callable's finally block once the cursor is done.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        Long id__value;
        id__value = UnitIdConverter.fromUnitId(handheldUnitId);
        // A null converted id binds NULL, and "= NULL" matches no row, so the result is then an
        // empty list.
        if (id__value == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, id__value);
        }
        // Lets coroutine cancellation abort the running read. The false passed next means the read
        // is not wrapped in a transaction.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<HandheldTrackedDeviceEntity>>() {
            @Override
            @NonNull
            public List<HandheldTrackedDeviceEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Columns are looked up by name, so the SELECT * column order does not matter.
                    // A missing column throws instead of returning wrong data.
                    final int _cursorIndexOfHandheldUniId = CursorUtil.getColumnIndexOrThrow(_cursor, "handheldUnitId");
                    final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetId");
                    final int _cursorIndexOfTrackedDeviceUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackedDeviceUnitId");
                    // Pre-sized to the row count. With no matching rows the loop never runs and an
                    // empty list is returned, not null.
                    final List<HandheldTrackedDeviceEntity> _result = new ArrayList<HandheldTrackedDeviceEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final HandheldTrackedDeviceEntity _item;
                        final UnitId _tmpHandheldUnitId;
                        final Long _tmpHandheldUnitId_value;
                        // Reads a null column as a null Long rather than getLong's 0, so toUnitId
                        // receives null instead of a fabricated id.
                        if (_cursor.isNull(_cursorIndexOfHandheldUniId)) {
                            _tmpHandheldUnitId_value = null;
                        } else {
                            _tmpHandheldUnitId_value = _cursor.getLong(_cursorIndexOfHandheldUniId);
                        }
                        _tmpHandheldUnitId = UnitIdConverter.toUnitId(_tmpHandheldUnitId_value);
                        final int _tmpassetId;
                        // No null check here because assetId is declared INTEGER NOT NULL in the
                        // schema.
                        _tmpassetId = _cursor.getInt(_cursorIndexOfAssetId);
                        final UnitId _tmpTrackedDeviceUnitId;
                        final Long _tmpTrackedDeviceUnitId_value;
                        if (_cursor.isNull(_cursorIndexOfTrackedDeviceUnitId)) {
                            _tmpTrackedDeviceUnitId_value = null;
                        } else {
                            _tmpTrackedDeviceUnitId_value = _cursor.getLong(_cursorIndexOfTrackedDeviceUnitId);
                        }
                        _tmpTrackedDeviceUnitId = UnitIdConverter.toUnitId(_tmpTrackedDeviceUnitId_value);
                        _item = new HandheldTrackedDeviceEntity(_tmpHandheldUnitId, _tmpassetId, _tmpTrackedDeviceUnitId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the pooled statement released even when reading a
                    // row throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }
}
