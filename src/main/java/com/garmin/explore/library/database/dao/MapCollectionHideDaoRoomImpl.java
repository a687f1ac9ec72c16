/*
 * Keeps a set of hidden collections in the map_collection_hide table, one row per collection uuid
 * stored as a string, and reports each collection's map visibility from it. Hiding inserts rows,
 * unhiding deletes one, and clearAll deletes every row so that every collection reads as visible.
 * The overview query lists collections from the collection table apart from one excluded uuid and
 * marks each as visible when its uuid is absent from the hide table. It is offered as a Flowable
 * that re-emits on change and as a one-shot suspend call.
 */
package com.garmin.explore.library.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.explore.database.common.UuidConverter;

import app.library.entity.CollectionHide;
import app.library.entity.MapCollectionVisibility;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class MapCollectionHideDaoRoomImpl implements MapCollectionHideDaoImpl.RoomMapCollectionDao {
    public final RoomDatabase database;
    /**
     * Writes only the collection column; with INSERT OR REPLACE, a row that conflicts on a unique
     * or primary key is replaced instead of raising an error.
     */
    public final EntityInsertionAdapter<CollectionHide> insertionAdapter;
    public final SharedSQLiteStatement deleteAllStatement;
    public final SharedSQLiteStatement deleteByCollectionStatement;

    public MapCollectionHideDaoRoomImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CollectionHide>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, CollectionHide value) {
                UuidConverter uuidConverter = UuidConverter.INSTANCE;
                String uuidToString = UuidConverter.uuidToString(value.getCollection());
                if (uuidToString == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, uuidToString);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `map_collection_hide` (`collection`) VALUES (?)";
            }
        };
        this.deleteByCollectionStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM map_collection_hide WHERE collection = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM map_collection_hide";
            }
        };
    }

    // No type converters are required by this DAO.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Returns a stream that runs the overview query on subscription and again whenever Room
     * reports a change to map_collection_hide or collection, the two tables named here. The query
     * object is bound once and reused by every run, so it stays acquired while the Flowable can
     * still run it.
     */
    @Override
    public Flowable<List<MapCollectionVisibility>> getMapCollectionVisibilityOverview(UUID exceptedCollection) {
        // For each collection other than the excluded one, isVisible is 1 when its uuid is not in
        // the hide table and 0 when it is. Example: with collections A, B and C, A excluded and C
        // hidden, the rows are (B, 1) and (C, 0).
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT\n                uuid,\n                name,\n                CASE WHEN collection.uuid NOT IN (SELECT collection AS uuid FROM map_collection_hide) THEN 1 ELSE 0 END as isVisible\n            FROM collection\n            WHERE uuid != ?\n        ", 1);
        String uuidToString = UuidConverter.uuidToString(exceptedCollection);
        // When uuidToString gives null, NULL is bound, and uuid != NULL is never true in SQL, so
        // the overview is then empty.
        if (uuidToString == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, uuidToString);
        }
        return RxRoom.createFlowable(this.database, false, new String[]{"map_collection_hide", "collection"}, new Callable<List<MapCollectionVisibility>>() {
            @Override
            public List<MapCollectionVisibility> call() {
                Cursor cursor = DBUtil.query(MapCollectionHideDaoRoomImpl.this.database, query, false, null);
                List<MapCollectionVisibility> arrayList;
                try {
                    // Sizing by getCount means the list never has to grow while rows are added.
                    arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Columns are read by position, matching the SELECT order uuid, name,
                        // isVisible; a nonzero isVisible becomes true.
                        UUID stringToUuid = UuidConverter.stringToUuid(cursor.isNull(0) ? null : cursor.getString(0));
                        String name = cursor.isNull(1) ? null : cursor.getString(1);
                        arrayList.add(new MapCollectionVisibility(stringToUuid, name, cursor.getInt(2) != 0));
                    }
                } finally {
                    cursor.close();
                }
                return arrayList;
            }

            // The query is observed for as long as the flowable lives, so it is released only here.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    /**
     * One-shot form of the overview: the query runs once through Room's coroutine helper, honoring
     * the cancellation signal, and is released after the cursor is read since no later run will
     * use it.
     */
    @Override
    public Object getMapCollectionVisibilityOverviewSuspend(UUID exceptedCollection, Continuation<? super List<MapCollectionVisibility>> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT\n                uuid,\n                name,\n                CASE WHEN collection.uuid NOT IN (SELECT collection AS uuid FROM map_collection_hide) THEN 1 ELSE 0 END as isVisible\n            FROM collection\n            WHERE uuid != ?\n        ", 1);
        String uuidToString = UuidConverter.uuidToString(exceptedCollection);
        if (uuidToString == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, uuidToString);
        }
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<List<MapCollectionVisibility>>() {
            @Override
            public List<MapCollectionVisibility> call() {
                Cursor cursor = DBUtil.query(MapCollectionHideDaoRoomImpl.this.database, query, false, null);
                List<MapCollectionVisibility> arrayList;
                try {
                    arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        UUID stringToUuid = UuidConverter.stringToUuid(cursor.isNull(0) ? null : cursor.getString(0));
                        String name = cursor.isNull(1) ? null : cursor.getString(1);
                        arrayList.add(new MapCollectionVisibility(stringToUuid, name, cursor.getInt(2) != 0));
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                return arrayList;
            }
        }, continuation);
    }

    /**
     * Deletes every hide row in one transaction, after which the overview marks all collections
     * visible; with nothing hidden it deletes nothing and still commits.
     */
    @Override
    public void clearAll() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.deleteAllStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteAllStatement.release(acquire);
        }
    }

    /**
     * Hides all given collections in one transaction: either every row is written or, if an insert
     * throws, none are.
     */
    @Override
    public void hideAll(List<CollectionHide> collections) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(collections);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Deletes the hide row for one collection, making it visible again. A collection that was not
     * hidden leaves the table unchanged, and when uuidToString gives null the bound NULL matches
     * no row.
     */
    @Override
    public void unhide(UUID collectionHide) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.deleteByCollectionStatement.acquire();
        String uuidToString = UuidConverter.uuidToString(collectionHide);
        if (uuidToString == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, uuidToString);
        }
        try {
            this.database.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteByCollectionStatement.release(acquire);
        }
    }

    /**
     * Hides one collection in its own transaction; hiding an already hidden collection leaves it
     * hidden.
     */
    @Override
    public void hide(CollectionHide collectionHide) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(collectionHide);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
