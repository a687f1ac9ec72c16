/*
 * Maps MapSnapshotCollectionEntity objects to and from rows of the map_snapshot_collection table
 * through one RoomDatabase, offering suspend reads and writes plus a Flow that watches the table.
 * The constructor builds one reusable statement per write shape. Each write method runs its
 * statement inside a begin, mark-successful, end transaction, so an exception rolls the change
 * back. Reads copy each cursor row into a new entity, turning stored 1/0 integers into booleans
 * and stored integer ids into CoordinateSystem, RenderResult and SnapshotType values through the
 * converter objects. insertOrUpdate and markAsDirtyForSnapshotsWithoutMap hand this instance to
 * the interface's default bodies inside one withTransaction block, and getAll reads the first list
 * that observeAll emits.
 */
package com.synenex.map_snapshots_database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.explore.database.common.UuidConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import kotlin.Unit;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * All SQL goes through the single RoomDatabase passed in; the adapters and shared statements below
 * are tied to it and reused across calls rather than rebuilt for each one.
 */
public final class MapSnapshotCollectionDao_Impl implements MapSnapshotCollectionDao {

    /**
     * Database that every statement runs on and every transaction is opened against; observeAll's
     * Flow also relies on it to learn when the table changes.
     */
    public final RoomDatabase database;

    /**
     * Writes a full row; its placeholder positions 1 to 11 follow the column order in its INSERT
     * text, and bind must keep that order.
     */
    public final EntityInsertionAdapter<MapSnapshotCollectionEntity> insertionAdapter;

    /**
     * Rewrites every column of the row whose id equals the entity's id.
     */
    public final EntityDeletionOrUpdateAdapter<MapSnapshotCollectionEntity> updateAdapter;

    /**
     * Removes the row whose id equals the entity's id; no other field of the entity is read.
     */
    public final EntityDeletionOrUpdateAdapter<MapSnapshotCollectionEntity> deletionAdapter;

    /**
     * Sets is_snapshot_dirty on every row with a given collection_uuid; position 1 takes the flag
     * as 1 or 0 and position 2 takes the UUID string, which is the order markAsDirty binds them
     * in.
     */
    public final SharedSQLiteStatement setSnapshotDirtyStatement;

    /**
     * Same shape for is_geo_rect_dirty: position 1 takes the flag as 1 or 0 and position 2 takes
     * the UUID string.
     */
    public final SharedSQLiteStatement setGeoRectDirtyStatement;

    /**
     * DELETE with no parameters and no WHERE clause, so it empties the whole table.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * DELETE by collection_uuid; it removes every row that carries the bound UUID, not just the
     * first.
     */
    public final SharedSQLiteStatement deleteByUuidStatement;

    /**
     * Constructor for MapSnapshotCollectionDao_Impl.
     *
     * @param database The RoomDatabase instance.
     */
    public MapSnapshotCollectionDao_Impl(final RoomDatabase database) {
        this.database = database;
        // Each anonymous subclass supplies only its SQL and, for the adapters, how an entity fills
        // the placeholders; Room compiles the SQL on demand and keeps the statement for reuse.
        this.insertionAdapter = new EntityInsertionAdapter<MapSnapshotCollectionEntity>(database) {

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation abort this statement and surface as an
                // exception, so insert's surrounding transaction is rolled back instead of
                // committed.
                return "INSERT OR ABORT INTO `map_snapshot_collection` (`id`,`collection_uuid`,`is_snapshot_dirty`,`is_geo_rect_dirty`,`top_left_longitude`,`top_left_latitude`,`bottom_right_longitude`,`bottom_right_latitude`,`coordinate_system`,`render_result`,`snapshot_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MapSnapshotCollectionEntity entity) {
                // A null id is bound as SQL NULL rather than skipped, so each of the 11
                // placeholders is set on every path through this method.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId().longValue());
                }
                UuidConverter uuidConverter = UuidConverter.INSTANCE;
                // The UUID is stored as the string that UuidConverter produces; a null result is
                // written as NULL, and readers pass it back through stringToUuid.
                String value = UuidConverter.uuidToString(entity.getUuid());
                if (value == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value);
                }
                // Booleans are stored as integers, true as 1 and false as 0; the read paths treat
                // any non-zero value as true.
                statement.bindLong(3, entity.isSnapshotDirty() ? 1 : 0);
                statement.bindLong(4, entity.isGeoRectDirty() ? 1 : 0);
                // Positions 5 to 8 take the corners as raw doubles in the order top-left
                // longitude, top-left latitude, bottom-right longitude, bottom-right latitude,
                // matching the column list.
                statement.bindDouble(5, entity.getTopLeftLongitude());
                statement.bindDouble(6, entity.getTopLeftLatitude());
                statement.bindDouble(7, entity.getBottomRightLongitude());
                statement.bindDouble(8, entity.getBottomRightLatitude());
                CoordinateSystemConverter coordinateSystemConverter = CoordinateSystemConverter.INSTANCE;
                // Each of the three typed fields is stored as the Integer its converter returns; a
                // null result becomes NULL in the column, and the read paths hand NULL back to
                // fromId as null.
                Integer coordinateSystemId = CoordinateSystemConverter.toId(entity.getCoordinateSystem());
                if (coordinateSystemId == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, coordinateSystemId.intValue());
                }
                RenderResultConverter renderResultConverter = RenderResultConverter.INSTANCE;
                Integer renderResultId = RenderResultConverter.toId(entity.getRenderResult());
                if (renderResultId == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, renderResultId.intValue());
                }
                SnapshotTypeConverter snapshotTypeConverter = SnapshotTypeConverter.INSTANCE;
                Integer snapshotTypeId = SnapshotTypeConverter.toId(entity.getSnapshotType());
                if (snapshotTypeId == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, snapshotTypeId.intValue());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<MapSnapshotCollectionEntity>(database) {

            @Override
            public String createQuery() {
                // The id appears twice: position 1 writes the id column with the entity's own
                // value, and position 12 selects the row in the WHERE clause.
                return "UPDATE OR ABORT `map_snapshot_collection` SET `id` = ?,`collection_uuid` = ?,`is_snapshot_dirty` = ?,`is_geo_rect_dirty` = ?,`top_left_longitude` = ?,`top_left_latitude` = ?,`bottom_right_longitude` = ?,`bottom_right_latitude` = ?,`coordinate_system` = ?,`render_result` = ?,`snapshot_type` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MapSnapshotCollectionEntity entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId().longValue());
                }
                UuidConverter uuidConverter = UuidConverter.INSTANCE;
                String value = UuidConverter.uuidToString(entity.getUuid());
                if (value == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value);
                }
                statement.bindLong(3, entity.isSnapshotDirty() ? 1 : 0);
                statement.bindLong(4, entity.isGeoRectDirty() ? 1 : 0);
                statement.bindDouble(5, entity.getTopLeftLongitude());
                statement.bindDouble(6, entity.getTopLeftLatitude());
                statement.bindDouble(7, entity.getBottomRightLongitude());
                statement.bindDouble(8, entity.getBottomRightLatitude());
                CoordinateSystemConverter coordinateSystemConverter = CoordinateSystemConverter.INSTANCE;
                Integer coordinateSystemId = CoordinateSystemConverter.toId(entity.getCoordinateSystem());
                if (coordinateSystemId == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, coordinateSystemId.intValue());
                }
                RenderResultConverter renderResultConverter = RenderResultConverter.INSTANCE;
                Integer renderResultId = RenderResultConverter.toId(entity.getRenderResult());
                if (renderResultId == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, renderResultId.intValue());
                }
                SnapshotTypeConverter snapshotTypeConverter = SnapshotTypeConverter.INSTANCE;
                Integer snapshotTypeId = SnapshotTypeConverter.toId(entity.getSnapshotType());
                if (snapshotTypeId == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, snapshotTypeId.intValue());
                }
                // Position 12 repeats the id for the WHERE clause; with a null id the clause
                // becomes id = NULL, which SQL never treats as true, so no row is changed and no
                // exception follows.
                if (entity.getId() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, entity.getId().longValue());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<MapSnapshotCollectionEntity>(database) {
            @Override
            public String createQuery() {
                // Only the id is bound; other differences between the entity and the stored row do
                // not affect which row is deleted.
                return "DELETE FROM `map_snapshot_collection` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MapSnapshotCollectionEntity entity) {
                // A null id binds NULL, and id = NULL matches no row, so nothing is deleted.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId().longValue());
                }
            }
        };
        this.setSnapshotDirtyStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Example: markAsDirty(id, true) binds 1 and the id's string, setting
                // is_snapshot_dirty to 1 on every row sharing that collection_uuid.
                return "UPDATE map_snapshot_collection SET is_snapshot_dirty = ? WHERE collection_uuid = ?";
            }
        };
        this.setGeoRectDirtyStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE map_snapshot_collection SET is_geo_rect_dirty = ? WHERE collection_uuid = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM map_snapshot_collection";
            }
        };
        this.deleteByUuidStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM map_snapshot_collection WHERE collection_uuid = ?";
            }
        };
    }

    /**
     * Type converter classes required by this DAO; there are none.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Inserts a new snapshot collection entity into the database.
     */
    @Override
    public Object insert(final MapSnapshotCollectionEntity entity, Continuation<? super Unit> continuation) {
        // The true flag tells Room this callable writes inside a transaction, so Room runs it on
        // its transaction executor; the Unit result is delivered through the continuation.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // setTransactionSuccessful is reached only when insert returns normally;
                // endTransaction in finally then commits, and if insert threw it rolls the insert
                // back instead.
                MapSnapshotCollectionDao_Impl.this.database.beginTransaction();
                try {
                    MapSnapshotCollectionDao_Impl.this.insertionAdapter.insert(entity);
                    MapSnapshotCollectionDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    MapSnapshotCollectionDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Updates an existing snapshot collection entity in the database.
     */
    @Override
    public Object update(final MapSnapshotCollectionEntity entity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                MapSnapshotCollectionDao_Impl.this.database.beginTransaction();
                try {
                    // handle runs the UPDATE once for this entity; when no row has the entity's id
                    // the statement simply changes nothing, so update never creates a row.
                    MapSnapshotCollectionDao_Impl.this.updateAdapter.handle(entity);
                    MapSnapshotCollectionDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    MapSnapshotCollectionDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Runs the interface's default insert-or-update logic for the given collection inside a transaction.
     */
    @Override
    public Object insertOrUpdate(MapSnapshotCollectionEntity entity, Continuation<? super Unit> continuation) {
        // withTransaction suspends until the block finishes; the lambda passes its continuation
        // into upsertDefault so the default body runs inside the transaction, and DAO calls that
        // body makes through this instance take part in it. If the block throws, everything it
        // wrote is rolled back together.
        return RoomDatabaseKt.withTransaction(this.database, given -> upsertDefault(entity, (Continuation) given), continuation);
    }

    /**
     * Calls the interface's default insertOrUpdate with this DAO as receiver; it opens no
     * transaction itself, so the work is atomic only when reached through insertOrUpdate.
     */
    public final Object upsertDefault(MapSnapshotCollectionEntity entity, Continuation<? super Unit> continuation) {
        return MapSnapshotCollectionDao.DefaultImpls.insertOrUpdate(this, entity, continuation);
    }

    /**
     * Sets the snapshot dirty flag of the collection with the given UUID.
     */
    @Override
    public Object markAsDirty(final UUID collectionId, final boolean isSnapshotDirty, Continuation<? super Unit> continuation) {
        // Values are bound before the transaction opens, and the outer finally hands the shared
        // statement back even when execution or the transaction fails, so the next call can reuse
        // it.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement acquire = MapSnapshotCollectionDao_Impl.this.setSnapshotDirtyStatement.acquire();
                acquire.bindLong(1, isSnapshotDirty ? 1 : 0);
                UuidConverter uuidConverter = UuidConverter.INSTANCE;
                String value = UuidConverter.uuidToString(collectionId);
                // If the UUID converts to null, NULL is bound and collection_uuid = NULL matches
                // no row, so the call changes nothing.
                if (value == null) {
                    acquire.bindNull(2);
                } else {
                    acquire.bindString(2, value);
                }
                try {
                    MapSnapshotCollectionDao_Impl.this.database.beginTransaction();
                    try {
                        // The number of rows affected that executeUpdateDelete returns is dropped,
                        // so callers cannot tell whether any row matched the UUID.
                        acquire.executeUpdateDelete();
                        MapSnapshotCollectionDao_Impl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        MapSnapshotCollectionDao_Impl.this.database.endTransaction();
                    }
                } finally {
                    MapSnapshotCollectionDao_Impl.this.setSnapshotDirtyStatement.release(acquire);
                }
            }
        }, continuation);
    }

    /**
     * Used inside markAsDirtyForSnapshotsWithoutMap's withTransaction block. It hands this DAO to the interface's default
     * markAsDirtyForSnapshotsWithoutMap.
     */
    public final Object resetDefault(Continuation<? super Unit> continuation) {
        return MapSnapshotCollectionDao.DefaultImpls.markAsDirtyForSnapshotsWithoutMap(this, continuation);
    }

    /**
     * Deletes the snapshot collection with the given UUID.
     */
    @Override
    public Object deleteByUuid(final UUID collectionId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement acquire = MapSnapshotCollectionDao_Impl.this.deleteByUuidStatement.acquire();
                UuidConverter uuidConverter = UuidConverter.INSTANCE;
                String value = UuidConverter.uuidToString(collectionId);
                // A null UUID string binds NULL, which matches no row, so nothing is deleted.
                if (value == null) {
                    acquire.bindNull(1);
                } else {
                    acquire.bindString(1, value);
                }
                try {
                    MapSnapshotCollectionDao_Impl.this.database.beginTransaction();
                    try {
                        // Removes every row with the bound collection_uuid, inside its own
                        // transaction.
                        acquire.executeUpdateDelete();
                        MapSnapshotCollectionDao_Impl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        MapSnapshotCollectionDao_Impl.this.database.endTransaction();
                    }
                } finally {
                    MapSnapshotCollectionDao_Impl.this.deleteByUuidStatement.release(acquire);
                }
            }
        }, continuation);
    }

    /**
     * Deletes all snapshot collections from the database.
     */
    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // No parameters are bound; on an empty table the DELETE affects zero rows and the
                // call still completes normally.
                SupportSQLiteStatement acquire = MapSnapshotCollectionDao_Impl.this.deleteAllStatement.acquire();
                try {
                    MapSnapshotCollectionDao_Impl.this.database.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        MapSnapshotCollectionDao_Impl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        MapSnapshotCollectionDao_Impl.this.database.endTransaction();
                    }
                } finally {
                    MapSnapshotCollectionDao_Impl.this.deleteAllStatement.release(acquire);
                }
            }
        }, continuation);
    }

    /**
     * Retrieves all snapshot collections whose render result is stored as 2.
     */
    @Override
    public Object getSnapshotsWithoutMap(Continuation<? super List<MapSnapshotCollectionEntity>> continuation) {
        // The query is acquired with zero arguments when the method is called and released inside
        // the callable, so each call works on its own RoomSQLiteQuery.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM map_snapshot_collection WHERE render_result = 2", 0);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        // The false flag marks this as a read that needs no transaction.
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<List<MapSnapshotCollectionEntity>>() {
            @Override
            public List<MapSnapshotCollectionEntity> call() {
                Cursor cursor = DBUtil.query(MapSnapshotCollectionDao_Impl.this.database, statement, false, null);
                try {
                    // Column positions are looked up by name rather than assumed from SELECT *, so
                    // the mapping does not depend on the table's column order; a missing column
                    // makes getColumnIndexOrThrow throw.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "collection_uuid");
                    int snapshotDirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_snapshot_dirty");
                    int geoRectDirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_geo_rect_dirty");
                    int topLeftLongitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "top_left_longitude");
                    int topLeftLatitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "top_left_latitude");
                    int bottomRightLongitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bottom_right_longitude");
                    int bottomRightLatitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bottom_right_latitude");
                    int coordinateSystemIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coordinate_system");
                    int renderResultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "render_result");
                    int snapshotTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "snapshot_type");
                    // The list is sized from the row count so it never grows while filling; no
                    // matching rows gives an empty list, not null.
                    ArrayList<MapSnapshotCollectionEntity> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The NULL check keeps a missing id as null instead of whatever getLong
                        // reports for NULL.
                        Long id = cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex));
                        UUID uuid = UuidConverter.stringToUuid(cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex));
                        // 0 reads as false and any other integer as true, which covers the 1 and 0
                        // written by the adapters.
                        boolean snapshotDirty = cursor.getInt(snapshotDirtyIndex) != 0;
                        boolean geoRectDirty = cursor.getInt(geoRectDirtyIndex) != 0;
                        double topLeftLongitude = cursor.getDouble(topLeftLongitudeIndex);
                        double topLeftLatitude = cursor.getDouble(topLeftLatitudeIndex);
                        double bottomRightLongitude = cursor.getDouble(bottomRightLongitudeIndex);
                        double bottomRightLatitude = cursor.getDouble(bottomRightLatitudeIndex);
                        // NULL is passed to fromId as null rather than read as 0, so a missing
                        // value and a stored 0 stay distinct for the converter.
                        CoordinateSystem coordinateSystem = CoordinateSystemConverter.fromId(cursor.isNull(coordinateSystemIndex) ? null : Integer.valueOf(cursor.getInt(coordinateSystemIndex)));
                        RenderResult renderResult = RenderResultConverter.fromId(cursor.isNull(renderResultIndex) ? null : Integer.valueOf(cursor.getInt(renderResultIndex)));
                        SnapshotType snapshotType = SnapshotTypeConverter.fromId(cursor.isNull(snapshotTypeIndex) ? null : Integer.valueOf(cursor.getInt(snapshotTypeIndex)));
                        // Constructor arguments follow the column order; this row mapping is
                        // repeated in getByUuid and observeAll, so a column change must be made in
                        // all three and in both binding adapters.
                        arrayList.add(new MapSnapshotCollectionEntity(id, uuid, snapshotDirty, geoRectDirty, topLeftLongitude, topLeftLatitude, bottomRightLongitude, bottomRightLatitude, coordinateSystem, renderResult, snapshotType));
                    }
                    return arrayList;
                } finally {
                    // Closing the cursor and releasing the query sit in finally so they run on
                    // every path, including when mapping a row throws; the query must not be used
                    // after release.
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Retrieves a single snapshot collection by its unique ID.
     */
    @Override
    public Object getByUuid(final UUID collectionId, Continuation<? super MapSnapshotCollectionEntity> continuation) {
        // The UUID is bound when this method is called, before the callable runs; LIMIT 1 means at
        // most one row comes back, and with several rows sharing a UUID and no ORDER BY, which one
        // is returned is not fixed.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM map_snapshot_collection WHERE collection_uuid = ? LIMIT 1", 1);
        String value = UuidConverter.uuidToString(collectionId);
        if (value == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value);
        }
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<MapSnapshotCollectionEntity>() {
            @Override
            public MapSnapshotCollectionEntity call() {
                MapSnapshotCollectionEntity mapSnapshotCollectionEntity;
                Cursor cursor = DBUtil.query(MapSnapshotCollectionDao_Impl.this.database, statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "collection_uuid");
                    int snapshotDirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_snapshot_dirty");
                    int geoRectDirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_geo_rect_dirty");
                    int topLeftLongitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "top_left_longitude");
                    int topLeftLatitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "top_left_latitude");
                    int bottomRightLongitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bottom_right_longitude");
                    int bottomRightLatitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bottom_right_latitude");
                    int coordinateSystemIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coordinate_system");
                    int renderResultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "render_result");
                    int snapshotTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "snapshot_type");
                    // moveToFirst is false when no row matched, including the NULL UUID case where
                    // collection_uuid = NULL matches nothing, and the result is then null.
                    if (cursor.moveToFirst()) {
                        Long id = cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex));
                        UUID uuid = UuidConverter.stringToUuid(cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex));
                        boolean snapshotDirty = cursor.getInt(snapshotDirtyIndex) != 0;
                        boolean geoRectDirty = cursor.getInt(geoRectDirtyIndex) != 0;
                        double topLeftLongitude = cursor.getDouble(topLeftLongitudeIndex);
                        double topLeftLatitude = cursor.getDouble(topLeftLatitudeIndex);
                        double bottomRightLongitude = cursor.getDouble(bottomRightLongitudeIndex);
                        double bottomRightLatitude = cursor.getDouble(bottomRightLatitudeIndex);
                        CoordinateSystem coordinateSystem = CoordinateSystemConverter.fromId(cursor.isNull(coordinateSystemIndex) ? null : Integer.valueOf(cursor.getInt(coordinateSystemIndex)));
                        RenderResult renderResult = RenderResultConverter.fromId(cursor.isNull(renderResultIndex) ? null : Integer.valueOf(cursor.getInt(renderResultIndex)));
                        SnapshotType snapshotType = SnapshotTypeConverter.fromId(cursor.isNull(snapshotTypeIndex) ? null : Integer.valueOf(cursor.getInt(snapshotTypeIndex)));
                        mapSnapshotCollectionEntity = new MapSnapshotCollectionEntity(id, uuid, snapshotDirty, geoRectDirty, topLeftLongitude, topLeftLatitude, bottomRightLongitude, bottomRightLatitude, coordinateSystem, renderResult, snapshotType);
                    } else {
                        mapSnapshotCollectionEntity = null;
                    }
                    return mapSnapshotCollectionEntity;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Runs the interface's default markAsDirtyForSnapshotsWithoutMap logic inside a transaction.
     */
    @Override
    public Object markAsDirtyForSnapshotsWithoutMap(Continuation<? super Unit> continuation) {
        // Runs resetDefault inside withTransaction, so all writes the default body makes through
        // this DAO commit or roll back together.
        return RoomDatabaseKt.withTransaction(this.database, given -> resetDefault((Continuation) given), continuation);
    }

    /**
     * Reads all snapshot collections once: the first list that observeAll emits.
     */
    @Override
    public Object getAll(Continuation<? super List<MapSnapshotCollectionEntity>> continuation) {
        // first collects observeAll, returns its first emitted list and stops collecting, so the
        // table is read once; an empty table yields an empty list.
        return FlowKt.first(observeAll(), continuation);
    }

    /**
     * Deletes the row with the entity's id.
     */
    @Override
    public Object delete(final MapSnapshotCollectionEntity entity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                MapSnapshotCollectionDao_Impl.this.database.beginTransaction();
                try {
                    // handle runs the DELETE by id inside this transaction; if no row has that id
                    // the call deletes nothing and still returns normally.
                    MapSnapshotCollectionDao_Impl.this.deletionAdapter.handle(entity);
                    MapSnapshotCollectionDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    MapSnapshotCollectionDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Observes all snapshot collections.
     */
    @Override
    public Flow<List<MapSnapshotCollectionEntity>> observeAll() {
        // One RoomSQLiteQuery is shared by every run of the callable below, because the Flow may
        // run the query many times; so, unlike the one-shot reads, it is not released after each
        // query.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM map_snapshot_collection", 0);
        // Calling observeAll only builds the Flow; the query runs when it is collected and runs
        // again whenever Room reports the listed map_snapshot_collection table as changed,
        // emitting a fresh list each time.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"map_snapshot_collection"}, new Callable<List<MapSnapshotCollectionEntity>>() {
            @Override
            public List<MapSnapshotCollectionEntity> call() {
                Cursor cursor = DBUtil.query(MapSnapshotCollectionDao_Impl.this.database, statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "collection_uuid");
                    int snapshotDirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_snapshot_dirty");
                    int geoRectDirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_geo_rect_dirty");
                    int topLeftLongitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "top_left_longitude");
                    int topLeftLatitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "top_left_latitude");
                    int bottomRightLongitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bottom_right_longitude");
                    int bottomRightLatitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bottom_right_latitude");
                    int coordinateSystemIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coordinate_system");
                    int renderResultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "render_result");
                    int snapshotTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "snapshot_type");
                    ArrayList<MapSnapshotCollectionEntity> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Long id = cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex));
                        UUID uuid = UuidConverter.stringToUuid(cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex));
                        boolean snapshotDirty = cursor.getInt(snapshotDirtyIndex) != 0;
                        boolean geoRectDirty = cursor.getInt(geoRectDirtyIndex) != 0;
                        double topLeftLongitude = cursor.getDouble(topLeftLongitudeIndex);
                        double topLeftLatitude = cursor.getDouble(topLeftLatitudeIndex);
                        double bottomRightLongitude = cursor.getDouble(bottomRightLongitudeIndex);
                        double bottomRightLatitude = cursor.getDouble(bottomRightLatitudeIndex);
                        CoordinateSystem coordinateSystem = CoordinateSystemConverter.fromId(cursor.isNull(coordinateSystemIndex) ? null : Integer.valueOf(cursor.getInt(coordinateSystemIndex)));
                        RenderResult renderResult = RenderResultConverter.fromId(cursor.isNull(renderResultIndex) ? null : Integer.valueOf(cursor.getInt(renderResultIndex)));
                        SnapshotType snapshotType = SnapshotTypeConverter.fromId(cursor.isNull(snapshotTypeIndex) ? null : Integer.valueOf(cursor.getInt(snapshotTypeIndex)));
                        arrayList.add(new MapSnapshotCollectionEntity(id, uuid, snapshotDirty, geoRectDirty, topLeftLongitude, topLeftLatitude, bottomRightLongitude, bottomRightLatitude, coordinateSystem, renderResult, snapshotType));
                    }
                    return arrayList;
                } finally {
                    // Only the cursor is closed per run; the shared query stays open for the next
                    // run of this callable.
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The shared query is released only when this callable object is finalized by the
                // garbage collector, which happens after the Flow no longer holds it.
                statement.release();
            }
        });
    }
}
