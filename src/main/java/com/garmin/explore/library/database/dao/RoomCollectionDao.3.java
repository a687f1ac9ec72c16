package com.garmin.explore.library.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UnitIdConverter;
import com.garmin.explore.database.common.UuidConverter;
import com.garmin.explore.library.datastore.DbCoordinateSystem;
import com.garmin.explore.library.datastore.LineType;

import app.device.UnitId;

import app.library.entity.CollectionEntity;
import app.library.entity.CollectionListEntity;
import app.library.entity.CoordinateSystemMapper;
import app.library.entity.LineEntity;
import app.library.entity.PartHistory;
import app.library.entity.WaypointDataEntityWithCollectionName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of {@link CollectionDaoImpl.CollectionRoomDao}.
 */
public final class RoomCollectionDao implements CollectionDaoImpl.CollectionRoomDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter firstInsertionAdapter;
    public final EntityInsertionAdapter secondInsertionAdapter;
    public final EntityInsertionAdapter thirdInsertionAdapter;
    public final EntityDeletionOrUpdateAdapter collectionUpdateAdapter;

    @Override
    public CollectionEntity findCollectionByName(String name) {
        boolean trueValue = true;
        // Room queries are pooled, so every acquire here is matched by a release in finally.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM collection WHERE name = ?", 1);
        if (name == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, name);
        }
        // This blocking query is not allowed inside a suspending Room transaction. Callers in that
        // context need the coroutine-based methods.
        database.assertNotSuspendingTransaction();
        RoomDatabase db = database;
        Long nullTimestamp = null;
        CollectionEntity entity = null;
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int editDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "metadataEditDate");
            int transactionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "metadataTransactionId");
            int derivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "metadataDerived");
            // Only the first row is read. Several collections with the same name give one of them,
            // and the query has no ORDER BY to decide which. No match returns null.
            if (cursor.moveToFirst()) {
                UUID uuid = UuidConverter.toUuid(cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex));
                String collectionName = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                // A NULL edit-date column is passed on to DateConverter as null.
                Date editDate = DateConverter.toDate(!cursor.isNull(editDateIndex)
                        ? Long.valueOf(cursor.getLong(editDateIndex)) : nullTimestamp);
                int transactionId = cursor.getInt(transactionIdIndex);
                // Any non-zero stored value counts as derived.
                boolean derived = cursor.getInt(derivedIndex) == 0 ? false : trueValue;
                PartHistory metadata = new PartHistory(editDate, transactionId, derived);
                entity = new CollectionEntity(uuid, collectionName, metadata);
            }
        } finally {
            // The query is released in finally so it returns to Room's pool even if a column
            // lookup throws.
            cursor.close();
            query.release();
        }
        return entity;
    }

    @Override
    public Object makeCollection(String name, Continuation continuation) {
        // Everything runMakeCollection does commits or rolls back as one transaction. The call
        // suspends until the transaction finishes.
        return RoomDatabaseKt.withTransaction(database,
                transactionContinuation -> runMakeCollection(this, name, (Continuation) transactionContinuation),
                continuation);
    }

    @Override
    public int markTagsRemovedFromCollection(List itemUuids, UUID collectionUuid, Date editDate, int transactionId) {
        database.assertNotSuspendingTransaction();
        // The line breaks and indentation only shape the SQL text. The bound parameters decide
        // what is updated.
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("\n");
        builder.append("            UPDATE tag ");
        builder.append("\n");
        builder.append("            SET isRemovedFromCollection = 1, partEditDate = ");
        builder.append("?");
        builder.append(", partTransactionId = ");
        builder.append("?");
        builder.append(" ");
        builder.append("\n");
        builder.append("            WHERE taggedItem IN (");
        int size = itemUuids.size();
        StringUtil.appendPlaceholders(builder, size);
        // Placeholder numbering: 1 is the edit date, 2 is the transaction id, 3 through size+2 are
        // the items, and size+3 is the collection. With two items, they bind at 3 and 4 and the
        // collection binds at 5. The SQL changes with the list size, so it is compiled again on
        // each call. Every item adds a bound parameter, so the list must stay within SQLite's
        // host-parameter limit.
        String sql = builder.append(") AND collection = ").append("?").toString();
        SupportSQLiteStatement statement = database.compileStatement(sql);
        // A null edit date is bound as NULL, which makes partEditDate NULL on every matched tag.
        Long editTimestamp = DateConverter.toTimestamp(editDate);
        if (editTimestamp == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, editTimestamp);
        }
        // The transaction id always binds at position 2, directly after the edit date.
        statement.bindLong(2, transactionId);
        int index = 3;
        for (UUID itemUuid : (List<UUID>) itemUuids) {
            String itemValue = UuidConverter.fromUuid(itemUuid);
            if (itemValue == null) {
                statement.bindNull(index);
            } else {
                statement.bindString(index, itemValue);
            }
            index++;
        }
        // This must match the index after the loop. The first item starts at 3, so the collection
        // goes after all size items.
        int collectionIndex = size + 3;
        String collectionValue = UuidConverter.fromUuid(collectionUuid);
        if (collectionValue == null) {
            statement.bindNull(collectionIndex);
        } else {
            statement.bindString(collectionIndex, collectionValue);
        }
        // Room notifies observers of the changed tables when the transaction ends. Flows that
        // filter on tag.isRemovedFromCollection, such as observePointsInCollections, depend on
        // this to re-emit.
        database.beginTransaction();
        int updated;
        try {
            updated = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return updated;
    }

    @Override
    public Flow observeCollectionUuids() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT uuid FROM collection", 0);
        // The callable runs again whenever the collection table changes. Writes to other tables do
        // not cause a new emission.
        return androidx.room.z_2.a(this.database, false, new String[]{"collection"}, new Callable() {
            @Override
            public List call() {
                Cursor cursor = DBUtil.query(RoomCollectionDao.databaseOf(RoomCollectionDao.this), query, false, null);
                List list;
                try {
                    // The list is sized to the row count, so a table with no collections gives an
                    // empty list, not null.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // A NULL uuid column is passed to the converter as null.
                        list.add(UuidConverter.toUuid(cursor.isNull(0) ? null : cursor.getString(0)));
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }

            // The query is only released once the callable is no longer reachable.
            @Override
            public void finalize() {
                // The query is not released in call() because every later re-run binds and reads
                // the same query again.
                query.release();
            }
        });
    }

    @Override
    public Object findCollectionOrdinals(String name, Continuation continuation) {
        // The ordinal is the text after the base name and its hyphen, turned into a number by
        // "+0". For base "Trail", the row "Trail-3" gives substr("Trail-3", 7) = "3", so ord = 3.
        // The bare "Trail" matches the second LIKE and gives "" + 0 = 0. A suffix that isn't a
        // number also gives 0, and GROUP BY ord leaves one row per ordinal. SQLite's LIKE ignores
        // ASCII case, and any % or _ in the name acts as a wildcard.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT  substr(name, length(?)+2)+0 as ord, name FROM collection WHERE name LIKE ? || '-%' OR name LIKE ? GROUP BY ord ORDER BY ord ASC",
                3);
        // The same name fills all three placeholders. A null name binds NULL to each, no row can
        // match, and the result is an empty list.
        if (name == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, name);
        }
        if (name == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, name);
        }
        if (name == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, name);
        }
        // The cancellation signal lets a cancelled coroutine abort the running query.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable() {
            @Override
            public List call() {
                Cursor cursor = DBUtil.query(RoomCollectionDao.databaseOf(RoomCollectionDao.this), query, false, null);
                List list;
                try {
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int ordinal = cursor.getInt(0);
                        String collectionName = cursor.isNull(1) ? null : cursor.getString(1);
                        list.add(new NumberedLineName(ordinal, collectionName));
                    }
                } finally {
                    cursor.close();
                    // This is a one-shot query, unlike the Flow queries, so it is released as soon
                    // as the rows are read.
                    query.release();
                }
                return list;
            }
        }, continuation);
    }

    @Override
    public void updateCollections(List collections) {
        database.assertNotSuspendingTransaction();
        // All updates commit together. If any row throws, the transaction ends without being
        // marked successful, so none of them are kept.
        database.beginTransaction();
        try {
            // The row count from handleMultiple is discarded, so the caller cannot tell how many
            // rows matched.
            collectionUpdateAdapter.handleMultiple(collections);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public CollectionEntity findCollectionByUuid(UUID uuid) {
        boolean trueValue = true;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM collection WHERE uuid = ?", 1);
        // A null UUID converts to NULL, and "uuid = NULL" never matches, so the method returns
        // null.
        String uuidValue = UuidConverter.fromUuid(uuid);
        if (uuidValue == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, uuidValue);
        }
        database.assertNotSuspendingTransaction();
        RoomDatabase db = database;
        Long nullTimestamp = null;
        CollectionEntity entity = null;
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int editDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "metadataEditDate");
            int transactionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "metadataTransactionId");
            int derivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "metadataDerived");
            // Only the first row is used, and no matching row gives null.
            if (cursor.moveToFirst()) {
                UUID collectionUuid = UuidConverter.toUuid(cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex));
                String collectionName = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                Date editDate = DateConverter.toDate(!cursor.isNull(editDateIndex)
                        ? Long.valueOf(cursor.getLong(editDateIndex)) : nullTimestamp);
                int transactionId = cursor.getInt(transactionIdIndex);
                boolean derived = cursor.getInt(derivedIndex) == 0 ? false : trueValue;
                PartHistory metadata = new PartHistory(editDate, transactionId, derived);
                entity = new CollectionEntity(collectionUuid, collectionName, metadata);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return entity;
    }

    @Override
    public List findCollectionMembershipsByUnit(UnitId unitId) {
        // The unit filter sits inside the joined subquery, not in an outer WHERE. This keeps one
        // row for every collection even when the unit has no collection_list entry. Such rows
        // default to isRemoved = 1, with edit date, derived flag and transaction id all 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT A.uuid as collection, ? as unitId, CASE WHEN B.collection IS NOT NULL THEN B.isRemoved ELSE 1 END AS isRemoved, CASE WHEN B.collection IS NOT NULL THEN B.metadataEditDate ELSE 0 END AS metadataEditDate, CASE WHEN B.collection IS NOT NULL THEN B.metadataDerived ELSE 0 END AS metadataDerived, CASE WHEN B.collection IS NOT NULL THEN B.metadataTransactionId ELSE 0 END AS metadataTransactionId FROM ( collection A LEFT JOIN (SELECT * FROM collection_list d WHERE d.unitId = ?) B ON B.collection = A.uuid)",
                2);
        // The first binding is the unitId column returned on every row, including rows with no
        // matching entry. The second binding is the filter inside the join.
        Long unitIdForSelect = UnitIdConverter.fromUnitId(unitId);
        if (unitIdForSelect == null) {
            query.bindNull(1);
        } else {
            query.bindLong(1, unitIdForSelect);
        }
        // A null unit binds NULL here. "d.unitId = NULL" never matches, so every collection comes
        // back with the default values.
        Long unitIdForJoin = UnitIdConverter.fromUnitId(unitId);
        if (unitIdForJoin == null) {
            query.bindNull(2);
        } else {
            query.bindLong(2, unitIdForJoin);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        List list;
        try {
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                UUID collectionUuid = UuidConverter.toUuid(cursor.isNull(0) ? null : cursor.getString(0));
                UnitId rowUnitId = UnitIdConverter.toUnitId(cursor.isNull(1) ? null
                        : Long.valueOf(cursor.getLong(1)));
                // Any non-zero stored value counts as removed.
                boolean removed = cursor.getInt(2) != 0;
                // For unmatched collections the CASE yields timestamp 0, not NULL, so the edit
                // date is not null.
                Date editDate = DateConverter.toDate(cursor.isNull(3) ? null
                        : Long.valueOf(cursor.getLong(3)));
                boolean derived = cursor.getInt(4) != 0;
                int transactionId = cursor.getInt(5);
                PartHistory metadata = new PartHistory(editDate, transactionId, derived);
                list.add(new CollectionListEntity(collectionUuid, rowUnitId, removed, metadata));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public Flow observePointsInCollections() {
        // Inner joins keep only points with at least one active tag. A point tagged in several
        // collections appears once per collection.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT point.uuid, point.name, point.creationDate, point.latitude, point.longitude, point.coordinateSystem, collection.name as collectionName, collection.uuid as collectionUuid, point.rawSymbol\n            FROM point JOIN tag ON point.uuid = tag.taggedItem\n            JOIN collection ON tag.collection = collection.uuid\n            WHERE tag.isRemovedFromCollection = 0\n            ",
                0);
        // All three joined tables are listed, so a change to any of them re-runs the query. If tag
        // were left out, marking tags removed would not refresh the result.
        return androidx.room.z_2.a(this.database, false, new String[]{"point", "tag", "collection"}, new Callable() {
            @Override
            public List call() {
                Cursor cursor = DBUtil.query(RoomCollectionDao.databaseOf(RoomCollectionDao.this), query, false, null);
                List list;
                try {
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        UUID pointUuid = UuidConverter.toUuid(cursor.isNull(0) ? null : cursor.getString(0));
                        String pointName = cursor.isNull(1) ? null : cursor.getString(1);
                        Date creationDate = DateConverter.toDate(cursor.isNull(2) ? null
                                : Long.valueOf(cursor.getLong(2)));
                        Double latitude = cursor.isNull(3) ? null : Double.valueOf(cursor.getDouble(3));
                        Double longitude = cursor.isNull(4) ? null : Double.valueOf(cursor.getDouble(4));
                        // A NULL coordinate-system value is passed to the mapper as null.
                        DbCoordinateSystem coordinateSystem = CoordinateSystemMapper.toCoordinateSystem(cursor.isNull(5) ? null : Integer.valueOf(cursor.getInt(5)));
                        String collectionName = cursor.isNull(6) ? null : cursor.getString(6);
                        UUID collectionUuid = UuidConverter.toUuid(cursor.isNull(7) ? null : cursor.getString(7));
                        // rawSymbol is read without a NULL check.
                        int rawSymbol = cursor.getInt(8);
                        list.add(new WaypointDataEntityWithCollectionName(pointUuid, pointName, creationDate, latitude,
                                longitude, coordinateSystem, collectionName, collectionUuid, rawSymbol));
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }

            // The query is only released once the callable is no longer reachable.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public void replaceCollectionTags(List list, long time) {
        // The default interface method runs inside this one transaction, so all of its steps
        // commit or roll back together.
        database.beginTransaction();
        try {
            CollectionDaoImpl.CollectionRoomDao.DefaultImpls.replaceCollectionTags(this, list, time);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Object getLinesInCollection(UUID collectionUuid, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n                SELECT line.* FROM line\n                INNER JOIN tag ON tag.taggedItem = line.uuid\n                WHERE tag.collection = ? AND tag.isRemovedFromCollection = 0\n            ",
                1);
        String collectionValue = UuidConverter.fromUuid(collectionUuid);
        if (collectionValue == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, collectionValue);
        }
        // Cancelling the calling coroutine aborts the query through this signal.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable() {
            @Override
            public List call() {
                Cursor cursor = DBUtil.query(RoomCollectionDao.databaseOf(RoomCollectionDao.this), query, false, null);
                List list;
                try {
                    // The query selects line.*, so columns are found by name rather than by
                    // position. A renamed column throws here, and the query is still released in
                    // finally.
                    int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
                    int creationDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "creationDate");
                    int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
                    int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
                    int coordinateSystemIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coordinateSystem");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int colorIndexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "colorIndex");
                    int lineTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lineType");
                    int unitIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unitId");
                    int sportIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sport");
                    int subSportIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subSport");
                    int startDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startDate");
                    int assetTrackingTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingType");
                    int assetTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assetType");
                    int summaryEditDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "summaryPartEditDate");
                    int summaryTransactionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "summaryPartTransactionId");
                    int summaryDerivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "summaryPartDerived");
                    int displayEditDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "displayPartEditDate");
                    int displayTransactionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "displayPartTransactionId");
                    int displayDerivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "displayPartDerived");
                    int pointsEditDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pointsPartEditDate");
                    int pointsTransactionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pointsPartTransactionId");
                    int pointsDerivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pointsPartDerived");
                    int sportEditDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sportPartEditDate");
                    int sportTransactionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sportPartTransactionId");
                    int sportDerivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sportPartDerived");
                    int statsEditDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "statsPartEditDate");
                    int statsTransactionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "statsPartTransactionId");
                    int statsDerivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "statsPartDerived");
                    int assetTrackingEditDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingPartEditDate");
                    int assetTrackingTransactionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingPartTransactionId");
                    int assetTrackingDerivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingPartDerived");
                    // Only lines with an active tag in the given collection are returned. A null
                    // collection UUID binds NULL and returns an empty list.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        UUID lineUuid = UuidConverter.toUuid(cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex));
                        Date creationDate = DateConverter.toDate(cursor.isNull(creationDateIndex) ? null
                                : Long.valueOf(cursor.getLong(creationDateIndex)));
                        Double latitude = cursor.isNull(latitudeIndex) ? null : Double.valueOf(cursor.getDouble(latitudeIndex));
                        Double longitude = cursor.isNull(longitudeIndex) ? null : Double.valueOf(cursor.getDouble(longitudeIndex));
                        DbCoordinateSystem coordinateSystem = CoordinateSystemMapper.toCoordinateSystem(cursor.isNull(coordinateSystemIndex) ? null : Integer.valueOf(cursor.getInt(coordinateSystemIndex)));
                        String lineName = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        // The color index stays null when the column is NULL, unlike sport and
                        // subSport, which are read with getInt.
                        Integer colorIndex = cursor.isNull(colorIndexIndex) ? null : Integer.valueOf(cursor.getInt(colorIndexIndex));
                        Integer lineTypeValue;
                        if (cursor.isNull(lineTypeIndex)) {
                            lineTypeValue = null;
                        } else {
                            lineTypeValue = cursor.getInt(lineTypeIndex);
                        }
                        // The line type is converted by the converter this DAO owns, and a NULL
                        // column value is passed to it as null.
                        LineType lineType = (LineType) RoomCollectionDao.lineTypeConverterOf(RoomCollectionDao.this).fromDatabaseValue(lineTypeValue);
                        UnitId unitId = UnitIdConverter.toUnitId(cursor.isNull(unitIdIndex) ? null
                                : Long.valueOf(cursor.getLong(unitIdIndex)));
                        int sport = cursor.getInt(sportIndex);
                        int subSport = cursor.getInt(subSportIndex);
                        Date startDate = DateConverter.toDate(cursor.isNull(startDateIndex) ? null
                                : Long.valueOf(cursor.getLong(startDateIndex)));
                        Integer assetTrackingType;
                        if (cursor.isNull(assetTrackingTypeIndex)) {
                            assetTrackingType = null;
                        } else {
                            assetTrackingType = cursor.getInt(assetTrackingTypeIndex);
                        }
                        Integer assetType;
                        if (cursor.isNull(assetTypeIndex)) {
                            assetType = null;
                        } else {
                            assetType = cursor.getInt(assetTypeIndex);
                        }
                        // Each of the six part histories reads its own edit date, transaction id
                        // and derived flag. A NULL date is passed on as null, and any non-zero
                        // derived value counts as true.
                        Long summaryEditTimestamp;
                        if (cursor.isNull(summaryEditDateIndex)) {
                            summaryEditTimestamp = null;
                        } else {
                            summaryEditTimestamp = cursor.getLong(summaryEditDateIndex);
                        }
                        Date summaryEditDate = DateConverter.toDate(summaryEditTimestamp);
                        int summaryTransactionId = cursor.getInt(summaryTransactionIdIndex);
                        boolean summaryDerived;
                        if (cursor.getInt(summaryDerivedIndex) != 0) {
                            summaryDerived = true;
                        } else {
                            summaryDerived = false;
                        }
                        PartHistory summaryPart = new PartHistory(summaryEditDate, summaryTransactionId, summaryDerived);
                        Date displayEditDate = DateConverter.toDate(cursor.isNull(displayEditDateIndex) ? null
                                : Long.valueOf(cursor.getLong(displayEditDateIndex)));
                        int displayTransactionId = cursor.getInt(displayTransactionIdIndex);
                        boolean displayDerived;
                        if (cursor.getInt(displayDerivedIndex) != 0) {
                            displayDerived = true;
                        } else {
                            displayDerived = false;
                        }
                        PartHistory displayPart = new PartHistory(displayEditDate, displayTransactionId, displayDerived);
                        Date pointsEditDate = DateConverter.toDate(cursor.isNull(pointsEditDateIndex) ? null
                                : Long.valueOf(cursor.getLong(pointsEditDateIndex)));
                        int pointsTransactionId = cursor.getInt(pointsTransactionIdIndex);
                        boolean pointsDerived;
                        if (cursor.getInt(pointsDerivedIndex) != 0) {
                            pointsDerived = true;
                        } else {
                            pointsDerived = false;
                        }
                        PartHistory pointsPart = new PartHistory(pointsEditDate, pointsTransactionId, pointsDerived);
                        Date sportEditDate = DateConverter.toDate(cursor.isNull(sportEditDateIndex) ? null
                                : Long.valueOf(cursor.getLong(sportEditDateIndex)));
                        int sportTransactionId = cursor.getInt(sportTransactionIdIndex);
                        boolean sportDerived;
                        if (cursor.getInt(sportDerivedIndex) != 0) {
                            sportDerived = true;
                        } else {
                            sportDerived = false;
                        }
                        PartHistory sportPart = new PartHistory(sportEditDate, sportTransactionId, sportDerived);
                        Date statsEditDate = DateConverter.toDate(cursor.isNull(statsEditDateIndex) ? null
                                : Long.valueOf(cursor.getLong(statsEditDateIndex)));
                        int statsTransactionId = cursor.getInt(statsTransactionIdIndex);
                        boolean statsDerived;
                        if (cursor.getInt(statsDerivedIndex) != 0) {
                            statsDerived = true;
                        } else {
                            statsDerived = false;
                        }
                        PartHistory statsPart = new PartHistory(statsEditDate, statsTransactionId, statsDerived);
                        Date assetTrackingEditDate = DateConverter.toDate(cursor.isNull(assetTrackingEditDateIndex) ? null
                                : Long.valueOf(cursor.getLong(assetTrackingEditDateIndex)));
                        int assetTrackingTransactionId = cursor.getInt(assetTrackingTransactionIdIndex);
                        boolean assetTrackingDerived;
                        if (cursor.getInt(assetTrackingDerivedIndex) != 0) {
                            assetTrackingDerived = true;
                        } else {
                            assetTrackingDerived = false;
                        }
                        PartHistory assetTrackingPart = new PartHistory(assetTrackingEditDate, assetTrackingTransactionId,
                                assetTrackingDerived);
                        list.add(new LineEntity(lineUuid, creationDate, summaryPart, displayPart, latitude, longitude,
                                coordinateSystem, lineName, pointsPart, colorIndex, lineType, unitId,
                                sportPart, sport, subSport, statsPart, startDate, assetTrackingType, assetType,
                                assetTrackingPart));
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                return list;
            }
        }, continuation);
    }
}
