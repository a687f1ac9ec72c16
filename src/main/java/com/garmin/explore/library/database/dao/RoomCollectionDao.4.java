package com.garmin.explore.library.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import b3.k_2;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UnitIdConverter;
import com.garmin.explore.database.common.UuidConverter;
import com.garmin.explore.library.datastore.DbCoordinateSystem;
import com.garmin.explore.library.datastore.LineType;

import app.device.UnitId;

import app.library.entity.CollectionEntity;
import app.library.entity.CollectionWithFlag;
import app.library.entity.CoordinateSystemMapper;
import app.library.entity.LineDataWithCollection;
import app.library.entity.LineEntity;
import app.library.entity.PartHistory;
import app.library.entity.WaypointEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import app.kotlin.v_2;

import sf.j_2;

public final class RoomCollectionDao implements CollectionDaoImpl.CollectionRoomDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter collectionInsertAdapter;
    public final EntityInsertionAdapter deleteAdapter;
    public final EntityInsertionAdapter lineInsertionAdapter;

    @Override
    public j_2 getCollectionSummaries(UnitId... unitIds) {
        StringBuilder builder = y2.e_2.b();
        builder.append("SELECT A.uuid as collectionUuid,");
        builder.append("\n");
        builder.append("            A.name as collectionName,");
        builder.append("\n");
        // A collection with no collection_list row for the requested unit comes out of the LEFT
        // JOIN with B.collection NULL and counts as disabled (0). With a row, it is enabled
        // exactly when isRemoved is 0.
        builder.append("            CASE WHEN B.collection IS NOT NULL THEN NOT B.isRemoved ELSE 0 END AS isCollectionEnabled,");
        builder.append("\n");
        // Each count keeps only tags still in the collection whose tagged item exists in the
        // joined table. Waypoints (objectType 0) join point. Tracks (1), routes (2), courses (6)
        // and activities (3) join line. A tag whose item row is gone is not counted.
        builder.append("            (SELECT COUNT(tag.taggedItem) FROM tag join point on tag.taggedItem = point.uuid WHERE tag.collection = A.uuid AND tag.objectType = 0 AND tag.isRemovedFromCollection = 0) as numWaypoints,");
        builder.append("\n");
        builder.append("            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = A.uuid AND tag.objectType = 1 AND tag.isRemovedFromCollection = 0) as numTracks,");
        builder.append("\n");
        builder.append("            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = A.uuid AND (tag.objectType = 2) AND tag.isRemovedFromCollection = 0) as numRoutes,");
        builder.append("\n");
        builder.append("            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = A.uuid AND (tag.objectType = 6) AND tag.isRemovedFromCollection = 0) as numCourses,");
        builder.append("\n");
        builder.append("            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = A.uuid AND tag.objectType = 3 AND tag.isRemovedFromCollection = 0) as numActivities");
        builder.append("\n");
        builder.append("            FROM collection A LEFT JOIN (SELECT * FROM collection_list d WHERE d.unitId = ");
        int length = unitIds.length;
        y2.e_2.a(builder, length);
        // The number of bind arguments equals unitIds.length. An empty array acquires a query with
        // no arguments, and the loop below binds nothing.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(") B ON B.collection = A.uuid").toString(), length);
        // Bind positions are 1-based and follow the array order. For two ids, the first is bound
        // at 1 and the second at 2.
        int index = 1;
        for (UnitId unitId : unitIds) {
            Long fromUnitId = UnitIdConverter.fromUnitId(unitId);
            // A unit id that converts to null is bound as SQL NULL, not skipped, so later
            // positions keep their place.
            if (fromUnitId == null) {
                query.bindNull(index);
            } else {
                query.bindLong(index, fromUnitId);
            }
            index++;
        }
        // This lists every table the SQL reads, including those in the subqueries. Keep it in step
        // with the query text whenever a table is added or removed.
        return RxRoom.a(this.database, false, new String[]{"tag", "point", "line", "collection", "collection_list"},
                new Callable() {
            @Override
            public List call() {
                Cursor cursor = y2.b_2.c(RoomCollectionDao.getDatabase(RoomCollectionDao.this), query, false, null);
                List list;
                try {
                    list = new ArrayList<>(cursor.getCount());
                    // Columns are read by position, 0 to 7, in the order of the SELECT list.
                    // Reordering or inserting a selected column shifts every index below.
                    while (cursor.moveToNext()) {
                        UUID collectionUuid = UuidConverter.stringToUuid(cursor.isNull(0) ? null : cursor.getString(0));
                        String collectionName = cursor.isNull(1) ? null : cursor.getString(1);
                        // Any nonzero value from the CASE expression means enabled.
                        boolean isCollectionEnabled = cursor.getInt(2) != 0;
                        int numWaypoints = cursor.getInt(3);
                        int numTracks = cursor.getInt(4);
                        int numRoutes = cursor.getInt(5);
                        int numCourses = cursor.getInt(6);
                        int numActivities = cursor.getInt(7);
                        list.add(new CollectionWithFlag(collectionUuid, collectionName, isCollectionEnabled, numWaypoints,
                                numTracks, numRoutes, numCourses, numActivities));
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }

            // call() never releases the query, so the same bound query serves every call. It is
            // given back only when this Callable is finalized.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public j_2 getLinesInCollections() {
        // Inner joins drop lines that carry no live tag. A line tagged into several collections
        // appears once per collection, with that collection's name and uuid.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n                SELECT line.uuid, line.name, line.creationDate, line.latitude, line.longitude, line.coordinateSystem, collection.name as collectionName, collection.uuid as collectionUuid, line.lineType, line.colorIndex\n                FROM line JOIN tag ON line.uuid = tag.taggedItem\n                JOIN collection ON tag.collection = collection.uuid\n                WHERE tag.isRemovedFromCollection = 0\n            ",
                0);
        return RxRoom.a(this.database, false, new String[]{"line", "tag", "collection"}, new Callable() {
            @Override
            public List call() {
                Cursor cursor = y2.b_2.c(RoomCollectionDao.getDatabase(RoomCollectionDao.this), query, false, null);
                List list;
                try {
                    list = new ArrayList<>(cursor.getCount());
                    // Reads are positional, 0 to 9, matching the SELECT list. collectionName and
                    // collectionUuid sit at 6 and 7, between coordinateSystem and lineType.
                    while (cursor.moveToNext()) {
                        UUID uuid = UuidConverter.stringToUuid(cursor.isNull(0) ? null : cursor.getString(0));
                        String name = cursor.isNull(1) ? null : cursor.getString(1);
                        Date creationDate = DateConverter.toDate(cursor.isNull(2) ? null
                                : Long.valueOf(cursor.getLong(2)));
                        Double latitude = cursor.isNull(3) ? null : Double.valueOf(cursor.getDouble(3));
                        Double longitude = cursor.isNull(4) ? null : Double.valueOf(cursor.getDouble(4));
                        DbCoordinateSystem coordinateSystem = CoordinateSystemMapper.fromId(cursor.isNull(5) ? null
                                : Integer.valueOf(cursor.getInt(5)));
                        String collectionName = cursor.isNull(6) ? null : cursor.getString(6);
                        UUID collectionUuid = UuidConverter.stringToUuid(cursor.isNull(7) ? null : cursor.getString(7));
                        Integer lineTypeValue = cursor.isNull(8) ? null : Integer.valueOf(cursor.getInt(8));
                        // lineType is stored as an integer and mapped through the line converter.
                        // A NULL column passes null to the converter.
                        LineType lineType = (LineType) RoomCollectionDao.getLineConverter(RoomCollectionDao.this)
                                .fromDbValue(lineTypeValue);
                        Integer colorIndex = cursor.isNull(9) ? null : Integer.valueOf(cursor.getInt(9));
                        list.add(new LineDataWithCollection(uuid, name, creationDate, latitude, longitude,
                                coordinateSystem, collectionName, collectionUuid, lineType, colorIndex));
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public j_2 getAllLines() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM line", 0);
        return RxRoom.a(this.database, false, new String[]{"line"}, new Callable() {
            @Override
            public List call() {
                Cursor cursor = y2.b_2.c(RoomCollectionDao.getDatabase(RoomCollectionDao.this), query, false, null);
                List list;
                try {
                    // Column positions are resolved by name once per cursor before the loop, so
                    // the mapping does not depend on the table's column order.
                    int uuidIndex = y2.a_2.d(cursor, "uuid");
                    int creationDateIndex = y2.a_2.d(cursor, "creationDate");
                    int latitudeIndex = y2.a_2.d(cursor, "latitude");
                    int longitudeIndex = y2.a_2.d(cursor, "longitude");
                    int coordinateSystemIndex = y2.a_2.d(cursor, "coordinateSystem");
                    int nameIndex = y2.a_2.d(cursor, "name");
                    int colorIndexIndex = y2.a_2.d(cursor, "colorIndex");
                    int lineTypeIndex = y2.a_2.d(cursor, "lineType");
                    int unitIdIndex = y2.a_2.d(cursor, "unitId");
                    int sportIndex = y2.a_2.d(cursor, "sport");
                    int subSportIndex = y2.a_2.d(cursor, "subSport");
                    int startDateIndex = y2.a_2.d(cursor, "startDate");
                    int assetTrackingTypeIndex = y2.a_2.d(cursor, "assetTrackingType");
                    int assetTypeIndex = y2.a_2.d(cursor, "assetType");
                    int summaryEditDateIndex = y2.a_2.d(cursor, "summaryPartEditDate");
                    int summaryTransactionIdIndex = y2.a_2.d(cursor, "summaryPartTransactionId");
                    int summaryDerivedIndex = y2.a_2.d(cursor, "summaryPartDerived");
                    int displayEditDateIndex = y2.a_2.d(cursor, "displayPartEditDate");
                    int displayTransactionIdIndex = y2.a_2.d(cursor, "displayPartTransactionId");
                    int displayDerivedIndex = y2.a_2.d(cursor, "displayPartDerived");
                    int pointsEditDateIndex = y2.a_2.d(cursor, "pointsPartEditDate");
                    int pointsTransactionIdIndex = y2.a_2.d(cursor, "pointsPartTransactionId");
                    int pointsDerivedIndex = y2.a_2.d(cursor, "pointsPartDerived");
                    int sportEditDateIndex = y2.a_2.d(cursor, "sportPartEditDate");
                    int sportTransactionIdIndex = y2.a_2.d(cursor, "sportPartTransactionId");
                    int sportDerivedIndex = y2.a_2.d(cursor, "sportPartDerived");
                    int statsEditDateIndex = y2.a_2.d(cursor, "statsPartEditDate");
                    int statsTransactionIdIndex = y2.a_2.d(cursor, "statsPartTransactionId");
                    int statsDerivedIndex = y2.a_2.d(cursor, "statsPartDerived");
                    int assetTrackingEditDateIndex = y2.a_2.d(cursor, "assetTrackingPartEditDate");
                    int assetTrackingTransactionIdIndex = y2.a_2.d(cursor, "assetTrackingPartTransactionId");
                    int assetTrackingDerivedIndex = y2.a_2.d(cursor, "assetTrackingPartDerived");
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        UUID uuid = UuidConverter.stringToUuid(cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex));
                        Date creationDate = DateConverter.toDate(cursor.isNull(creationDateIndex) ? null
                                : Long.valueOf(cursor.getLong(creationDateIndex)));
                        Double latitude = cursor.isNull(latitudeIndex) ? null : Double.valueOf(cursor.getDouble(latitudeIndex));
                        Double longitude = cursor.isNull(longitudeIndex) ? null : Double.valueOf(cursor.getDouble(longitudeIndex));
                        DbCoordinateSystem coordinateSystem = CoordinateSystemMapper.fromId(cursor.isNull(coordinateSystemIndex)
                                ? null : Integer.valueOf(cursor.getInt(coordinateSystemIndex)));
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        Integer colorIndex = cursor.isNull(colorIndexIndex) ? null : Integer.valueOf(cursor.getInt(colorIndexIndex));
                        Integer lineTypeValue = cursor.isNull(lineTypeIndex) ? null : Integer.valueOf(cursor.getInt(lineTypeIndex));
                        LineType lineType = (LineType) RoomCollectionDao.getLineConverter(RoomCollectionDao.this)
                                .fromDbValue(lineTypeValue);
                        UnitId unitId = UnitIdConverter.toUnitId(cursor.isNull(unitIdIndex) ? null
                                : Long.valueOf(cursor.getLong(unitIdIndex)));
                        // sport and subSport have no null check, unlike the nullable columns
                        // around them.
                        int sport = cursor.getInt(sportIndex);
                        int subSport = cursor.getInt(subSportIndex);
                        Date startDate = DateConverter.toDate(cursor.isNull(startDateIndex) ? null
                                : Long.valueOf(cursor.getLong(startDateIndex)));
                        Integer assetTrackingType = cursor.isNull(assetTrackingTypeIndex) ? null
                                : Integer.valueOf(cursor.getInt(assetTrackingTypeIndex));
                        Integer assetType = cursor.isNull(assetTypeIndex) ? null : Integer.valueOf(cursor.getInt(assetTypeIndex));
                        Date summaryEditDate = DateConverter.toDate(cursor.isNull(summaryEditDateIndex) ? null
                                : Long.valueOf(cursor.getLong(summaryEditDateIndex)));
                        // Each PartHistory takes an edit date, a transaction id and a derived
                        // flag. The flag is true for any nonzero stored value.
                        PartHistory summaryPart = new PartHistory(summaryEditDate, cursor.getInt(summaryTransactionIdIndex),
                                cursor.getInt(summaryDerivedIndex) != 0);
                        Date displayEditDate = DateConverter.toDate(cursor.isNull(displayEditDateIndex) ? null
                                : Long.valueOf(cursor.getLong(displayEditDateIndex)));
                        PartHistory displayPart = new PartHistory(displayEditDate, cursor.getInt(displayTransactionIdIndex),
                                cursor.getInt(displayDerivedIndex) != 0);
                        Date pointsEditDate = DateConverter.toDate(cursor.isNull(pointsEditDateIndex) ? null
                                : Long.valueOf(cursor.getLong(pointsEditDateIndex)));
                        PartHistory pointsPart = new PartHistory(pointsEditDate, cursor.getInt(pointsTransactionIdIndex),
                                cursor.getInt(pointsDerivedIndex) != 0);
                        Date sportEditDate = DateConverter.toDate(cursor.isNull(sportEditDateIndex) ? null
                                : Long.valueOf(cursor.getLong(sportEditDateIndex)));
                        PartHistory sportPart = new PartHistory(sportEditDate, cursor.getInt(sportTransactionIdIndex),
                                cursor.getInt(sportDerivedIndex) != 0);
                        Date statsEditDate = DateConverter.toDate(cursor.isNull(statsEditDateIndex) ? null
                                : Long.valueOf(cursor.getLong(statsEditDateIndex)));
                        PartHistory statsPart = new PartHistory(statsEditDate, cursor.getInt(statsTransactionIdIndex),
                                cursor.getInt(statsDerivedIndex) != 0);
                        Date assetTrackingEditDate = DateConverter.toDate(cursor.isNull(assetTrackingEditDateIndex) ? null
                                : Long.valueOf(cursor.getLong(assetTrackingEditDateIndex)));
                        PartHistory assetTrackingPart = new PartHistory(assetTrackingEditDate,
                                cursor.getInt(assetTrackingTransactionIdIndex), cursor.getInt(assetTrackingDerivedIndex) != 0);
                        // The argument order follows the LineEntity constructor, not the column
                        // order above. For example, summaryPart comes right after creationDate.
                        list.add(new LineEntity(uuid, creationDate, summaryPart, displayPart, latitude, longitude,
                                coordinateSystem, name, pointsPart, colorIndex, lineType, unitId, sportPart, sport, subSport,
                                statsPart, startDate, assetTrackingType, assetType, assetTrackingPart));
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    /**
     * The whole replacement runs inside one suspending transaction, so it commits or rolls back as
     * a unit.
     */
    @Override
    public Object replaceAll(List list, Continuation continuation) {
        // Runs the replacement inside a suspending transaction.
        return RoomDatabaseKt.withTransaction(database,
                given0 -> replaceAllInTransaction(this, list, (Continuation) given0), continuation);
    }

    @Override
    public j_2 getAllPoints() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM point", 0);
        return RxRoom.a(this.database, false, new String[]{"point"}, new Callable() {
            @Override
            public List call() {
                Cursor cursor = y2.b_2.c(RoomCollectionDao.getDatabase(RoomCollectionDao.this), query, false, null);
                List list;
                try {
                    int uuidIndex = y2.a_2.d(cursor, "uuid");
                    int noteTextIndex = y2.a_2.d(cursor, "noteText");
                    int creationDateIndex = y2.a_2.d(cursor, "creationDate");
                    int elevationIndex = y2.a_2.d(cursor, "elevationMeters");
                    int latitudeIndex = y2.a_2.d(cursor, "latitude");
                    int longitudeIndex = y2.a_2.d(cursor, "longitude");
                    int coordinateSystemIndex = y2.a_2.d(cursor, "coordinateSystem");
                    int nameIndex = y2.a_2.d(cursor, "name");
                    int rawSymbolIndex = y2.a_2.d(cursor, "rawSymbol");
                    int dataEditDateIndex = y2.a_2.d(cursor, "dataPartEditDate");
                    int dataTransactionIdIndex = y2.a_2.d(cursor, "dataPartTransactionId");
                    int dataDerivedIndex = y2.a_2.d(cursor, "dataPartDerived");
                    int noteEditDateIndex = y2.a_2.d(cursor, "notePartEditDate");
                    int noteTransactionIdIndex = y2.a_2.d(cursor, "notePartTransactionId");
                    int noteDerivedIndex = y2.a_2.d(cursor, "notePartDerived");
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        UUID uuid = UuidConverter.stringToUuid(cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex));
                        String noteText = cursor.isNull(noteTextIndex) ? null : cursor.getString(noteTextIndex);
                        Date creationDate = DateConverter.toDate(cursor.isNull(creationDateIndex) ? null
                                : Long.valueOf(cursor.getLong(creationDateIndex)));
                        Double elevation = cursor.isNull(elevationIndex) ? null : Double.valueOf(cursor.getDouble(elevationIndex));
                        Double latitude = cursor.isNull(latitudeIndex) ? null : Double.valueOf(cursor.getDouble(latitudeIndex));
                        Double longitude = cursor.isNull(longitudeIndex) ? null : Double.valueOf(cursor.getDouble(longitudeIndex));
                        DbCoordinateSystem coordinateSystem = CoordinateSystemMapper.fromId(cursor.isNull(coordinateSystemIndex)
                                ? null : Integer.valueOf(cursor.getInt(coordinateSystemIndex)));
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        int rawSymbol = cursor.getInt(rawSymbolIndex);
                        // The location and naming columns are grouped into one DataPart. Its edit
                        // history is kept apart in dataPart, and the note's history in notePart.
                        WaypointEntity.DataPart data = new WaypointEntity.DataPart(creationDate, elevation, latitude,
                                longitude, coordinateSystem, name, rawSymbol);
                        Date dataEditDate = DateConverter.toDate(cursor.isNull(dataEditDateIndex) ? null
                                : Long.valueOf(cursor.getLong(dataEditDateIndex)));
                        PartHistory dataPart = new PartHistory(dataEditDate, cursor.getInt(dataTransactionIdIndex),
                                cursor.getInt(dataDerivedIndex) != 0);
                        Date noteEditDate = DateConverter.toDate(cursor.isNull(noteEditDateIndex) ? null
                                : Long.valueOf(cursor.getLong(noteEditDateIndex)));
                        PartHistory notePart = new PartHistory(noteEditDate, cursor.getInt(noteTransactionIdIndex),
                                cursor.getInt(noteDerivedIndex) != 0);
                        list.add(new WaypointEntity(uuid, data, dataPart, notePart, noteText));
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    /**
     * This is a one-shot blocking read. BETWEEN includes both ends: j = 5 and j2 = 8 return ids 5,
     * 6, 7 and 8, while j greater than j2 returns an empty list.
     */
    @Override
    public List getCollectionsByMetadataTransactionRange(long j, long j2) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM collection WHERE metadataTransactionId BETWEEN ? AND ?",
                2);
        query.bindLong(1, j);
        query.bindLong(2, j2);
        // This blocking query must not run inside a coroutine-based transaction, and Room throws
        // here if it does.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = y2.b_2.c(this.database, query, false, null);
        List list;
        try {
            int uuidIndex = y2.a_2.d(cursor, "uuid");
            int nameIndex = y2.a_2.d(cursor, "name");
            int editDateIndex = y2.a_2.d(cursor, "metadataEditDate");
            int transactionIdIndex = y2.a_2.d(cursor, "metadataTransactionId");
            int derivedIndex = y2.a_2.d(cursor, "metadataDerived");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(new CollectionEntity(UuidConverter.stringToUuid(cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex)),
                        cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex),
                        new PartHistory(DateConverter.toDate(cursor.isNull(editDateIndex) ? null
                                : Long.valueOf(cursor.getLong(editDateIndex))), cursor.getInt(transactionIdIndex),
                                cursor.getInt(derivedIndex) != 0)));
            }
        } finally {
            // Here the query is released right after the single read, unlike the observable reads
            // that hold it until finalize.
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public void replaceInTransaction(List list, long j) {
        // If replace throws, setTransactionSuccessful is skipped, and endTransaction then rolls
        // back every change made by replace.
        this.database.beginTransaction();
        try {
            CollectionDaoImpl.CollectionRoomDao.DefaultImpls.replace(this, list, j);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertAll(List list) {
        // This blocking insert is refused inside a suspending transaction. Inside it, all rows of
        // the list are inserted or none are.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.lineInsertionAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Object updateCollectionMetadata(UUID uuid, String name, Date editDate, int transactionId,
            Continuation continuation) {
        // The true flag runs the callable in a transaction context. The body also opens its own
        // transaction around the update.
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public v_2 call() {
                k_2 statement = RoomCollectionDao.getUpdateMetadataStatement(RoomCollectionDao.this).acquire();
                // Parameter positions 1 to 4 are name, edit date in milliseconds, transaction id
                // and uuid. They must match the order of the prepared statement's placeholders.
                String nameValue = name;
                // A null name, edit date or uuid takes its own branch instead of being passed to
                // the string or long binding.
                if (nameValue == null) {
                    statement.D0(1);
                } else {
                    statement.l0(1, nameValue);
                }
                // The edit date is stored as epoch milliseconds.
                Long editMillis = DateConverter.toMillis(editDate);
                if (editMillis == null) {
                    statement.D0(2);
                } else {
                    statement.s0(2, editMillis);
                }
                statement.s0(3, transactionId);
                String uuidString = UuidConverter.INSTANCE.uuidToString(uuid);
                if (uuidString == null) {
                    statement.D0(4);
                } else {
                    statement.l0(4, uuidString);
                }
                v_2 result;
                try {
                    RoomCollectionDao.getDatabase(RoomCollectionDao.this).beginTransaction();
                    try {
                        statement.F();
                        // This is reached only if the update did not throw. Otherwise
                        // endTransaction rolls the update back.
                        RoomCollectionDao.getDatabase(RoomCollectionDao.this).setTransactionSuccessful();
                        result = v_2.a;
                    } finally {
                        RoomCollectionDao.getDatabase(RoomCollectionDao.this).endTransaction();
                    }
                } finally {
                    // The statement goes back to the shared holder even when the update or the
                    // transaction fails.
                    RoomCollectionDao.getUpdateMetadataStatement(RoomCollectionDao.this).release(statement);
                }
                return result;
            }
        }, continuation);
    }

    @Override
    public sf.a_2 deleteByTransactionId(long transactionId) {
        // Nothing runs until the returned value is subscribed. Each run acquires and binds its own
        // statement.
        return sf.a_2.fromCallable(new Callable() {
            @Override
            public Void call() {
                k_2 statement = RoomCollectionDao.getDeleteByIdStatement(RoomCollectionDao.this).acquire();
                // The only parameter is the transaction id, at position 1.
                statement.s0(1, transactionId);
                try {
                    RoomCollectionDao.getDatabase(RoomCollectionDao.this).beginTransaction();
                    try {
                        statement.F();
                        RoomCollectionDao.getDatabase(RoomCollectionDao.this).setTransactionSuccessful();
                    } finally {
                        RoomCollectionDao.getDatabase(RoomCollectionDao.this).endTransaction();
                    }
                } finally {
                    // This is released in finally, so a failed delete still returns the statement
                    // for reuse.
                    RoomCollectionDao.getDeleteByIdStatement(RoomCollectionDao.this).release(statement);
                }
                // The Void callable has no result to return.
                return null;
            }
        });
    }
}
