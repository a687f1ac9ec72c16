/*
 * Gives Room-backed access to hunt collections. It streams the UUIDs stored in hunt_collection as
 * a Flowable that emits again whenever that table changes. It also holds insertion adapters whose
 * SQL targets hunt_collection and hunt_line. All of these work on the one RoomDatabase passed to
 * the constructor.
 */
package com.garmin.explore.library.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.explore.database.common.UuidConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

public final class HuntCollectionDaoRoomImpl implements HuntCollectionDaoImpl.HuntCollectionRoomDao {

    public final RoomDatabase database;

    /**
     * Each adapter pairs an INSERT statement with a bind step that fills its placeholders in
     * column order.
     */
    public final EntityInsertionAdapter collectionInsertionAdapter;
    public final EntityInsertionAdapter lineInsertionAdapter;

    public HuntCollectionDaoRoomImpl(final RoomDatabase database) {
        this.database = database;

        this.collectionInsertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final Object entry) {
                bindCollection(statement, null);
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict fail this statement and undo only its
                // changes, with an error raised to the caller.
                return "INSERT OR ABORT INTO `hunt_collection` (`hunt_session_id`,`collection`)" +
                    " VALUES (?,?)";
            }

            // Binding this entity is not supported; it always throws a NullPointerException.
            public void bindCollection(final SupportSQLiteStatement statement, final HuntCollectionEntry entry) {
                final UuidConverter converter = UuidConverter.INSTANCE;
                throw null;
            }
        };

        this.lineInsertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final Object entry) {
                bindLine(statement, null);
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL when rowId 0 is bound, so SQLite assigns a fresh rowid.
                // Any other value, such as 42, is kept as given.
                return "INSERT OR ABORT INTO `hunt_line`" +
                    " (`rowId`,`session_uuid`,`tracking_index`,`line`) VALUES" +
                    " (nullif(?, 0),?,?,?)";
            }

            // Binding this entity is not supported; it always throws a NullPointerException.
            public void bindLine(final SupportSQLiteStatement statement, final HuntLineEntry entry) {
                throw null;
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Flowable<List<UUID>> getCollectionsStream() {
        final String sql = "SELECT collection FROM hunt_collection";
        // The query has no placeholders, so the argument count is 0.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        return RxRoom.createFlowable(
            this.database, false, new String[] {"hunt_collection"}, new Callable<List<UUID>>() {
                @Override
                public List<UUID> call() {
                    final Cursor cursor = DBUtil.query(database, statement, false, null);
                    try {
                        // The list is sized to the row count, so filling it needs no regrowth.
                        final List<UUID> result = new ArrayList<UUID>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            // A NULL column is passed on as a null string rather than read with
                            // getString.
                            final String uuidString = cursor.isNull(0) ? null : cursor.getString(0);
                            final UUID collection = UuidConverter.stringToUuid(uuidString);
                            result.add(collection);
                        }
                        return result;
                    } finally {
                        cursor.close();
                    }
                }

                @Override
                public void finalize() {
                    // The statement is shared by every re-run of this callable, so it is released
                    // only at finalization.
                    statement.release();
                }
            });
    }
}
