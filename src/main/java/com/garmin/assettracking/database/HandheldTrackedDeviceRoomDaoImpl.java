package com.garmin.assettracking.database;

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
    public final RoomDatabase database;

    public final EntityInsertionAdapter<HandheldTrackedDeviceEntity> insertionAdapter;

    public HandheldTrackedDeviceRoomDaoImpl(RoomDatabase database) {
        this.database = database;
        // INSERT OR REPLACE overwrites any existing row with the same (handheldUnitId, assetId)
        // instead of failing.
        this.insertionAdapter = new EntityInsertionAdapter<HandheldTrackedDeviceEntity>(database) {
            @Override
            public void bind(b3.k_2 statement,
                             HandheldTrackedDeviceEntity value) {
                com.garmin.explore.database.common.UnitIdConverter objUnitIdConverterINSTANCE = com.garmin.explore.database.common.UnitIdConverter.INSTANCE;
                Long unitId;
                // Parameter indices are 1-based and follow the column order in createQuery. A null
                // conversion binds SQL NULL.
                unitId = UnitIdConverter.fromUnitId(value.getHandheldUnitId());
                if (unitId == null) {
                    statement.D0(1);
                } else {
                    statement.s0(1, unitId);
                }
                statement.s0(2, value.getAssetId());
                Long unitId_1;
                unitId_1 = UnitIdConverter.fromUnitId(value.getTrackedDeviceUnitId());
                if (unitId_1 == null) {
                    statement.D0(3);
                } else {
                    statement.s0(3, unitId_1);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `handheld_tracked_device` (`handheldUnitId`,`assetId`,`trackedDeviceUnitId`) VALUES (?,?,?)";
            }
        };
    }

    /**
     * This DAO needs no extra converters; the database registers this empty list.
     */
    @NonNull
    public static List<Class<?>> getTypeConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object saveAll(@NonNull final List<HandheldTrackedDeviceEntity> entities,
                          @NonNull Continuation<? super lg.v_2> $completion) {
        return CoroutinesRoom.c(database, true, new Callable<lg.v_2>() {
            @Override
            @NonNull
            public lg.v_2 call() throws Exception {
                // Batch is atomic: if any insert throws, setTransactionSuccessful is skipped and
                // endTransaction rolls back every row.
                database.beginTransaction();
                try {
                    insertionAdapter.insert(entities);
                    database.setTransactionSuccessful();
                    return lg.v_2.a;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object findByHandheldUnitId(UnitId handheldUnitId,
                                       Continuation<? super List<HandheldTrackedDeviceEntity>> $completion) {
        // The surrounding whitespace does not affect the query; one placeholder is bound below.
        final String _sql = "\n" + "                SELECT * FROM handheld_tracked_device htd WHERE htd.handheldUnitId = ?\n" + "            ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.s(_sql, 1);
        Long id__value;
        // A null id binds NULL, and "= NULL" matches nothing in SQL, so the result is an empty
        // list.
        id__value = UnitIdConverter.fromUnitId(handheldUnitId);
        if (id__value == null) {
            _statement.D0(1);
        } else {
            _statement.s0(1, id__value);
        }
        final CancellationSignal _cancellationSignal = y2.b_2.a();
        return CoroutinesRoom.b(database, false, _cancellationSignal, new Callable<List<HandheldTrackedDeviceEntity>>() {
            @Override
            @NonNull
            public List<HandheldTrackedDeviceEntity> call() throws Exception {
                // Column positions are looked up once by name, so the query can still use SELECT
                // *.
                final Cursor _cursor = y2.b_2.c(database, _statement, false, null);
                try {
                    final int _cursorIndexOfHandheldUniId = y2.a_2.d(_cursor, "handheldUnitId");
                    final int _cursorIndexOfAssetId = y2.a_2.d(_cursor, "assetId");
                    final int _cursorIndexOfTrackedDeviceUnitId = y2.a_2.d(_cursor, "trackedDeviceUnitId");
                    // Sized from the row count to avoid regrowth; an empty cursor yields an empty
                    // list.
                    final List<HandheldTrackedDeviceEntity> _result = new ArrayList<HandheldTrackedDeviceEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final HandheldTrackedDeviceEntity _item;
                        final UnitId _tmpHandheldUnitId;
                        final Long _tmpHandheldUnitId_value;
                        if (_cursor.isNull(_cursorIndexOfHandheldUniId)) {
                            _tmpHandheldUnitId_value = null;
                        } else {
                            _tmpHandheldUnitId_value = _cursor.getLong(_cursorIndexOfHandheldUniId);
                        }
                        _tmpHandheldUnitId = UnitIdConverter.toUnitId(_tmpHandheldUnitId_value);
                        final int _tmpassetId;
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
                    // Closed in finally so the cursor is released even if mapping a row throws.
                    _cursor.close();
                    _statement.L();
                }
            }
        }, $completion);
    }
}
