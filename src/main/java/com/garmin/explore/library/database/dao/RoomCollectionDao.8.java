package com.garmin.explore.library.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.i_2;
import androidx.room.v_2;
import androidx.room.z_2;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UnitIdConverter;
import com.garmin.explore.database.common.UuidConverter;
import com.garmin.explore.library.database.CollectionObjectReferenceTypeConverter;
import com.garmin.explore.library.database.LineTypeConverter;
import com.garmin.explore.library.datastore.CollectionObjectReference;
import com.garmin.explore.library.datastore.DbCoordinateSystem;
import com.garmin.explore.library.datastore.LineType;
import com.garmin.explore.library.datastore.TagEntity;
import com.garmin.explore.library.datastore.TagInfo;

import app.device.UnitId;

import app.library.entity.CoordinateSystemMapper;
import app.library.entity.LineEntity;
import app.library.entity.PartHistory;
import app.library.entity.WaypointEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import sf.j_2;

/**
 * Room data access for collections, written with hand-built SQL. Query arguments are bound by
 * position, so in each method the order of the binding loops must match the order of the
 * placeholders in the SQL text.
 */
public final class RoomCollectionDao implements CollectionDaoImpl.CollectionRoomDao {
    public final RoomDatabase database;
    public final i_2 collectionInsertAdapter;
    public final i_2 lineInsertionAdapter;
    public final i_2 itemInsertionAdapter;
    public final i_2 deleteAdapter;
    public final i_2 collectionMetadataAdapter;
    /**
     * Converters are kept on the instance because the query callbacks read them when rows are
     * mapped, not when the query is built.
     */
    public final LineTypeConverter lineTypeConverter = new LineTypeConverter();
    public final CollectionObjectReferenceTypeConverter collectionObjectReferenceTypeConverter = new CollectionObjectReferenceTypeConverter();

    @Override
    public List getPointsInRange(List collectionIds, long startTransaction, long endTransaction, DbCoordinateSystem[] coordinateSystem) {
        StringBuilder builder = y2.e_2.b();
        builder.append("\n");
        builder.append("        SELECT point.* FROM point");
        builder.append("\n");
        // The inner join gives one row per matching tag. A point tagged in two of the requested
        // collections comes back twice.
        builder.append("        INNER JOIN tag as tag ON tag.taggedItem = point.uuid");
        builder.append("\n");
        builder.append("        WHERE");
        builder.append("\n");
        builder.append("        tag.collection IN (");
        int collectionCount = collectionIds.size();
        y2.e_2.a(builder, collectionCount);
        builder.append(") AND");
        builder.append("\n");
        builder.append("        tag.isRemovedFromCollection = 0 AND");
        builder.append("\n");
        builder.append("        coordinateSystem IN (");
        int systemCount = coordinateSystem.length;
        y2.e_2.a(builder, systemCount);
        builder.append(") AND");
        builder.append("\n");
        // Each range is half open: start 10 and end 20 match ids 10 through 19. A point is
        // returned if its tag, its data part or its note part falls in the range, so one edit in
        // any of the three is enough.
        builder.append("        ((tag.partTransactionId >= ");
        builder.append("?");
        builder.append(" AND tag.partTransactionId < ");
        builder.append("?");
        builder.append(") OR");
        builder.append("\n");
        builder.append("        (point.dataPartTransactionId >= ");
        builder.append("?");
        builder.append(" AND point.dataPartTransactionId < ");
        builder.append("?");
        builder.append(") OR");
        builder.append("\n");
        builder.append("        (point.notePartTransactionId >= ");
        builder.append("?");
        builder.append(" AND point.notePartTransactionId < ");
        builder.append("?");
        builder.append("))");
        builder.append("\n");
        builder.append("    ");
        String sql = builder.toString();
        // The SQL carries six fixed bounds, two for each of the three transaction ranges, plus one
        // slot per collection id and one per coordinate system. With 2 collections and 3 systems
        // that gives 11 slots: ids take 1 and 2, systems take 3 to 5, and the bounds take 6 to 11.
        int argCount = 6 + collectionCount + systemCount;
        v_2 query = v_2.s(sql, argCount);
        int index = 1;
        for(Object id: collectionIds) {
            String idString = UuidConverter.uuidToString(((UUID)id));
            if(idString == null) {
                query.D0(index);
            }
            else {
                query.l0(index, idString);
            }
            ++index;
        }
        // Slots are numbered from 1. Coordinate systems continue right after the last collection
        // id, so this loop must run after the id loop has filled slots 1 to collectionCount.
        int systemIndex = collectionCount + 1;
        int systemLength = coordinateSystem.length;
        for(int i = 0; i < systemLength; ++i) {
            DbCoordinateSystem system = coordinateSystem[i];
            Integer systemId = CoordinateSystemMapper.getId(system);
            if(systemId == null) {
                query.D0(systemIndex);
            }
            else {
                query.s0(systemIndex, ((long)systemId));
            }
            ++systemIndex;
        }
        // The transaction range bounds follow the collection and coordinate system arguments
        query.s0(collectionCount + 1 + systemCount, startTransaction);
        query.s0(collectionCount + 2 + systemCount, endTransaction);
        query.s0(collectionCount + 3 + systemCount, startTransaction);
        query.s0(collectionCount + 4 + systemCount, endTransaction);
        query.s0(collectionCount + 5 + systemCount, startTransaction);
        // argCount equals collectionCount + systemCount + 6, so this is the last slot, the upper
        // bound of the note range. If a placeholder is added to the SQL, both argCount and these
        // offsets must change.
        query.s0(argCount, endTransaction);
        // This read blocks the calling thread, so it must not run inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = y2.b_2.c(this.database, query, false, null);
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
            int dataPartEditDateIndex = y2.a_2.d(cursor, "dataPartEditDate");
            int dataPartTransactionIdIndex = y2.a_2.d(cursor, "dataPartTransactionId");
            int dataPartDerivedIndex = y2.a_2.d(cursor, "dataPartDerived");
            int notePartEditDateIndex = y2.a_2.d(cursor, "notePartEditDate");
            int notePartTransactionIdIndex = y2.a_2.d(cursor, "notePartTransactionId");
            int notePartDerivedIndex = y2.a_2.d(cursor, "notePartDerived");
            // The list is sized to the row count up front, so adding rows does not grow it.
            ArrayList points = new ArrayList(cursor.getCount());
            while(cursor.moveToNext()) {
                String uuidString = cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex);
                UUID uuid = UuidConverter.stringToUuid(uuidString);
                String noteText = cursor.isNull(noteTextIndex) ? null : cursor.getString(noteTextIndex);
                Long creationTimestamp = cursor.isNull(creationDateIndex) ? null : cursor.getLong(creationDateIndex);
                Date creationDate = DateConverter.toDate(creationTimestamp);
                Double elevation = cursor.isNull(elevationIndex) ? null : cursor.getDouble(elevationIndex);
                Double latitude = cursor.isNull(latitudeIndex) ? null : cursor.getDouble(latitudeIndex);
                Double longitude = cursor.isNull(longitudeIndex) ? null : cursor.getDouble(longitudeIndex);
                Integer systemId = cursor.isNull(coordinateSystemIndex) ? null : cursor.getInt(coordinateSystemIndex);
                DbCoordinateSystem system = CoordinateSystemMapper.fromId(systemId);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                int rawSymbol = cursor.getInt(rawSymbolIndex);
                WaypointEntity.DataPart dataPart = new WaypointEntity.DataPart(creationDate, elevation, latitude, longitude, system, name, rawSymbol);
                Long dataEditTimestamp = cursor.isNull(dataPartEditDateIndex) ? null : cursor.getLong(dataPartEditDateIndex);
                Date dataEditDate = DateConverter.toDate(dataEditTimestamp);
                int dataTransactionId = cursor.getInt(dataPartTransactionIdIndex);
                // Any nonzero stored value counts as derived, not just 1.
                boolean dataDerived = false;
                int dataDerivedValue = cursor.getInt(dataPartDerivedIndex);
                if(dataDerivedValue != 0) {
                    dataDerived = true;
                }
                PartHistory dataPartHistory = new PartHistory(dataEditDate, dataTransactionId, dataDerived);
                Long noteEditTimestamp = cursor.isNull(notePartEditDateIndex) ? null : cursor.getLong(notePartEditDateIndex);
                Date noteEditDate = DateConverter.toDate(noteEditTimestamp);
                int noteTransactionId = cursor.getInt(notePartTransactionIdIndex);
                // The note part uses the same nonzero rule as the data part.
                boolean noteDerived = cursor.getInt(notePartDerivedIndex) != 0;
                PartHistory notePartHistory = new PartHistory(noteEditDate, noteTransactionId, noteDerived);
                WaypointEntity waypoint = new WaypointEntity(uuid, dataPart, dataPartHistory, notePartHistory, noteText);
                points.add(waypoint);
            }
            return points;
        }
        finally {
            cursor.close();
            query.L();
        }
    }

    /**
     * Appends the tags of each collection to the list already stored under that collection's key.
     * The caller must put an ArrayList under every key, and the keys must be the collection column
     * text. The method only adds entries; it never clears or replaces a list, so calling it twice
     * adds the same tags twice. An empty map returns at once.
     */
    public final void loadTagsForCollections(HashMap hashMap) {
        Set keys = hashMap.keySet();
        if(keys.isEmpty()) {
            return;
        }
        // Large key sets are fetched in chunks
        if(hashMap.size() > 999) {
            y2.d_2.a(hashMap, true, chunk -> loadTagChunk(this, (HashMap) chunk));
            return;
        }
        StringBuilder builder = y2.e_2.b();
        builder.append("SELECT `collection`,`taggedItem`,`isRemovedFromCollection`,`objectType`,`partEditDate`,`partTransactionId`,`partDerived` FROM `tag` WHERE `collection` IN (");
        int keyCount = keys.size();
        y2.e_2.a(builder, keyCount);
        builder.append(")");
        v_2 query = v_2.s(builder.toString(), keyCount);
        int index = 1;
        for(Object key: keys) {
            if(((String)key) == null) {
                query.D0(index);
            }
            else {
                query.l0(index, ((String)key));
            }
            ++index;
        }
        Cursor cursor = y2.b_2.c(this.database, query, false, null);
        try {
            int collectionIndex = y2.a_2.c(cursor, "collection");
            // If the collection column index comes back as -1, every list is left unchanged.
            if(collectionIndex == -1) {
                return;
            }
            while(cursor.moveToNext()) {
                String collectionKey = cursor.isNull(collectionIndex) ? null : cursor.getString(collectionIndex);
                // Rows with a null collection, or with a collection not among the map keys, are
                // skipped without error.
                if(collectionKey != null) {
                    ArrayList tags = (ArrayList)hashMap.get(collectionKey);
                    if(tags != null) {
                        // Columns are read by position 0 to 6, in the order of the SELECT list
                        // above. Reordering or inserting a column in that list shifts every read
                        // here.
                        String collectionString = cursor.isNull(0) ? null : cursor.getString(0);
                        UUID collectionUuid = UuidConverter.stringToUuid(collectionString);
                        String taggedItemString = cursor.isNull(1) ? null : cursor.getString(1);
                        UUID taggedItemUuid = UuidConverter.stringToUuid(taggedItemString);
                        boolean removed = cursor.getInt(2) != 0;
                        Integer objectTypeNumber = cursor.isNull(3) ? null : cursor.getInt(3);
                        Object objectType = this.collectionObjectReferenceTypeConverter.fromNumber(objectTypeNumber);
                        Long editTimestamp = cursor.isNull(4) ? null : cursor.getLong(4);
                        Date editDate = DateConverter.toDate(editTimestamp);
                        int transactionId = cursor.getInt(5);
                        boolean derived = cursor.getInt(6) != 0;
                        PartHistory partHistory = new PartHistory(editDate, transactionId, derived);
                        TagInfo tagInfo = new TagInfo(partHistory, removed, ((CollectionObjectReference.Type)objectType));
                        TagEntity tagEntity = new TagEntity(collectionUuid, taggedItemUuid, tagInfo);
                        tags.add(tagEntity);
                        continue;
                    }
                    continue;
                }
            }
        }
        finally {
            cursor.close();
        }
    }

    @Override
    public Object getPointsByCollectionIds(List collectionId, Continuation continuation) {
        StringBuilder builder = y2.e_2.b();
        builder.append("SELECT point.* FROM tag join point on tag.taggedItem = point.uuid where tag.collection in (");
        int collectionCount = collectionId.size();
        y2.e_2.a(builder, collectionCount);
        builder.append(") AND tag.isRemovedFromCollection = 0");
        v_2 query = v_2.s(builder.toString(), collectionCount);
        int index = 1;
        for(Object id: collectionId) {
            String idString = UuidConverter.uuidToString(((UUID)id));
            if(idString == null) {
                query.D0(index);
            }
            else {
                query.l0(index, idString);
            }
            ++index;
        }
        CancellationSignal cancellationSignal = y2.b_2.a();
        return CoroutinesRoom.b(this.database, false, cancellationSignal, new Callable() {
            @Override
            public List call() {
                Cursor cursor = y2.b_2.c(RoomCollectionDao.getDatabase(RoomCollectionDao.this), query, false, null);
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
                    int dataPartEditDateIndex = y2.a_2.d(cursor, "dataPartEditDate");
                    int dataPartTransactionIdIndex = y2.a_2.d(cursor, "dataPartTransactionId");
                    int dataPartDerivedIndex = y2.a_2.d(cursor, "dataPartDerived");
                    int notePartEditDateIndex = y2.a_2.d(cursor, "notePartEditDate");
                    int notePartTransactionIdIndex = y2.a_2.d(cursor, "notePartTransactionId");
                    int notePartDerivedIndex = y2.a_2.d(cursor, "notePartDerived");
                    ArrayList points = new ArrayList(cursor.getCount());
                    while(cursor.moveToNext()) {
                        String uuidString = cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex);
                        UUID uuid = UuidConverter.stringToUuid(uuidString);
                        String noteText = cursor.isNull(noteTextIndex) ? null : cursor.getString(noteTextIndex);
                        Long creationTimestamp = cursor.isNull(creationDateIndex) ? null : cursor.getLong(creationDateIndex);
                        Date creationDate = DateConverter.toDate(creationTimestamp);
                        Double elevation = cursor.isNull(elevationIndex) ? null : cursor.getDouble(elevationIndex);
                        Double latitude = cursor.isNull(latitudeIndex) ? null : cursor.getDouble(latitudeIndex);
                        Double longitude = cursor.isNull(longitudeIndex) ? null : cursor.getDouble(longitudeIndex);
                        Integer systemId = cursor.isNull(coordinateSystemIndex) ? null : cursor.getInt(coordinateSystemIndex);
                        DbCoordinateSystem system = CoordinateSystemMapper.fromId(systemId);
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        int rawSymbol = cursor.getInt(rawSymbolIndex);
                        WaypointEntity.DataPart dataPart = new WaypointEntity.DataPart(creationDate, elevation, latitude, longitude, system, name, rawSymbol);
                        Long dataEditTimestamp = cursor.isNull(dataPartEditDateIndex) ? null : cursor.getLong(dataPartEditDateIndex);
                        Date dataEditDate = DateConverter.toDate(dataEditTimestamp);
                        int dataTransactionId = cursor.getInt(dataPartTransactionIdIndex);
                        int dataDerivedValue = cursor.getInt(dataPartDerivedIndex);
                        PartHistory dataPartHistory = new PartHistory(dataEditDate, dataTransactionId, dataDerivedValue != 0);
                        Long noteEditTimestamp = cursor.isNull(notePartEditDateIndex) ? null : cursor.getLong(notePartEditDateIndex);
                        Date noteEditDate = DateConverter.toDate(noteEditTimestamp);
                        int noteTransactionId = cursor.getInt(notePartTransactionIdIndex);
                        boolean noteDerived = cursor.getInt(notePartDerivedIndex) != 0;
                        PartHistory notePartHistory = new PartHistory(noteEditDate, noteTransactionId, noteDerived);
                        WaypointEntity waypoint = new WaypointEntity(uuid, dataPart, dataPartHistory, notePartHistory, noteText);
                        points.add(waypoint);
                    }
                    return points;
                }
                finally {
                    cursor.close();
                    // This query is read once, so it is released together with its cursor.
                    query.L();
                }
            }
        }, continuation);
    }

    @Override
    public j_2 getLinesNotInCollection(List lineType, UUID collection) {
        StringBuilder builder = y2.e_2.b();
        builder.append("SELECT * from line WHERE uuid NOT IN (SELECT taggedItem FROM tag WHERE isRemovedFromCollection = 0 AND collection != ");
        builder.append("?");
        builder.append(") AND lineType in (");
        int typeCount = lineType.size();
        y2.e_2.a(builder, typeCount);
        builder.append(")");
        // Slot 1 is the collection and the line types follow from slot 2. Three types therefore
        // take four slots in total.
        v_2 query = v_2.s(builder.toString(), 1 + typeCount);
        String collectionString = UuidConverter.uuidToString(collection);
        if(collectionString == null) {
            query.D0(1);
        }
        else {
            query.l0(1, collectionString);
        }
        int index = 2;
        for(Object type: lineType) {
            Integer typeNumber = (Integer)this.lineTypeConverter.toNumberOrNull(((LineType)type));
            if(typeNumber == null) {
                query.D0(index);
            }
            else {
                query.s0(index, ((long)typeNumber));
            }
            ++index;
        }
        // Both tables the SQL reads are listed here. Keep this list in step with the query text
        // when either table reference changes.
        return z_2.a(this.database, false, new String[]{"line", "tag"}, new Callable() {
            @Override
            public List call() {
                Cursor cursor = y2.b_2.c(RoomCollectionDao.getDatabase(RoomCollectionDao.this), query, false, null);
                try {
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
                    int summaryPartEditDateIndex = y2.a_2.d(cursor, "summaryPartEditDate");
                    int summaryPartTransactionIdIndex = y2.a_2.d(cursor, "summaryPartTransactionId");
                    int summaryPartDerivedIndex = y2.a_2.d(cursor, "summaryPartDerived");
                    int displayPartEditDateIndex = y2.a_2.d(cursor, "displayPartEditDate");
                    int displayPartTransactionIdIndex = y2.a_2.d(cursor, "displayPartTransactionId");
                    int displayPartDerivedIndex = y2.a_2.d(cursor, "displayPartDerived");
                    int pointsPartEditDateIndex = y2.a_2.d(cursor, "pointsPartEditDate");
                    int pointsPartTransactionIdIndex = y2.a_2.d(cursor, "pointsPartTransactionId");
                    int pointsPartDerivedIndex = y2.a_2.d(cursor, "pointsPartDerived");
                    int sportPartEditDateIndex = y2.a_2.d(cursor, "sportPartEditDate");
                    int sportPartTransactionIdIndex = y2.a_2.d(cursor, "sportPartTransactionId");
                    int sportPartDerivedIndex = y2.a_2.d(cursor, "sportPartDerived");
                    int statsPartEditDateIndex = y2.a_2.d(cursor, "statsPartEditDate");
                    int statsPartTransactionIdIndex = y2.a_2.d(cursor, "statsPartTransactionId");
                    int statsPartDerivedIndex = y2.a_2.d(cursor, "statsPartDerived");
                    int assetTrackingPartEditDateIndex = y2.a_2.d(cursor, "assetTrackingPartEditDate");
                    int assetTrackingPartTransactionIdIndex = y2.a_2.d(cursor, "assetTrackingPartTransactionId");
                    int assetTrackingPartDerivedIndex = y2.a_2.d(cursor, "assetTrackingPartDerived");
                    ArrayList lines = new ArrayList(cursor.getCount());
                    while(cursor.moveToNext()) {
                        String uuidString = cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex);
                        UUID uuid = UuidConverter.stringToUuid(uuidString);
                        Long creationTimestamp = cursor.isNull(creationDateIndex) ? null : cursor.getLong(creationDateIndex);
                        Date creationDate = DateConverter.toDate(creationTimestamp);
                        Double latitude = cursor.isNull(latitudeIndex) ? null : cursor.getDouble(latitudeIndex);
                        Double longitude = cursor.isNull(longitudeIndex) ? null : cursor.getDouble(longitudeIndex);
                        Integer systemId = cursor.isNull(coordinateSystemIndex) ? null : cursor.getInt(coordinateSystemIndex);
                        DbCoordinateSystem system = CoordinateSystemMapper.fromId(systemId);
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        Integer colorIndex = cursor.isNull(colorIndexIndex) ? null : cursor.getInt(colorIndexIndex);
                        Integer typeNumber = cursor.isNull(lineTypeIndex) ? null : cursor.getInt(lineTypeIndex);
                        Object type = RoomCollectionDao.getLineTypeConverter(RoomCollectionDao.this).fromNumber(typeNumber);
                        Long unitIdValue = cursor.isNull(unitIdIndex) ? null : cursor.getLong(unitIdIndex);
                        UnitId unitId = UnitIdConverter.toUnitId(unitIdValue);
                        int sport = cursor.getInt(sportIndex);
                        int subSport = cursor.getInt(subSportIndex);
                        Long startTimestamp = cursor.isNull(startDateIndex) ? null : cursor.getLong(startDateIndex);
                        Date startDate = DateConverter.toDate(startTimestamp);
                        Integer assetTrackingType = cursor.isNull(assetTrackingTypeIndex) ? null : cursor.getInt(assetTrackingTypeIndex);
                        Integer assetType = cursor.isNull(assetTypeIndex) ? null : cursor.getInt(assetTypeIndex);
                        Long summaryEditTimestamp = cursor.isNull(summaryPartEditDateIndex) ? null : cursor.getLong(summaryPartEditDateIndex);
                        Date summaryEditDate = DateConverter.toDate(summaryEditTimestamp);
                        int summaryTransactionId = cursor.getInt(summaryPartTransactionIdIndex);
                        boolean summaryDerived = cursor.getInt(summaryPartDerivedIndex) != 0;
                        PartHistory summaryPartHistory = new PartHistory(summaryEditDate, summaryTransactionId, summaryDerived);
                        Long displayEditTimestamp = cursor.isNull(displayPartEditDateIndex) ? null : cursor.getLong(displayPartEditDateIndex);
                        Date displayEditDate = DateConverter.toDate(displayEditTimestamp);
                        int displayTransactionId = cursor.getInt(displayPartTransactionIdIndex);
                        int displayDerivedValue = cursor.getInt(displayPartDerivedIndex);
                        PartHistory displayPartHistory = new PartHistory(displayEditDate, displayTransactionId, displayDerivedValue != 0);
                        Long pointsEditTimestamp = cursor.isNull(pointsPartEditDateIndex) ? null : cursor.getLong(pointsPartEditDateIndex);
                        Date pointsEditDate = DateConverter.toDate(pointsEditTimestamp);
                        int pointsTransactionId = cursor.getInt(pointsPartTransactionIdIndex);
                        int pointsDerivedValue = cursor.getInt(pointsPartDerivedIndex);
                        PartHistory pointsPartHistory = new PartHistory(pointsEditDate, pointsTransactionId, pointsDerivedValue != 0);
                        Long sportEditTimestamp = cursor.isNull(sportPartEditDateIndex) ? null : cursor.getLong(sportPartEditDateIndex);
                        Date sportEditDate = DateConverter.toDate(sportEditTimestamp);
                        int sportTransactionId = cursor.getInt(sportPartTransactionIdIndex);
                        int sportDerivedValue = cursor.getInt(sportPartDerivedIndex);
                        PartHistory sportPartHistory = new PartHistory(sportEditDate, sportTransactionId, sportDerivedValue != 0);
                        Long statsEditTimestamp = cursor.isNull(statsPartEditDateIndex) ? null : cursor.getLong(statsPartEditDateIndex);
                        Date statsEditDate = DateConverter.toDate(statsEditTimestamp);
                        int statsTransactionId = cursor.getInt(statsPartTransactionIdIndex);
                        int statsDerivedValue = cursor.getInt(statsPartDerivedIndex);
                        PartHistory statsPartHistory = new PartHistory(statsEditDate, statsTransactionId, statsDerivedValue != 0);
                        Long assetTrackingEditTimestamp = cursor.isNull(assetTrackingPartEditDateIndex) ? null : cursor.getLong(assetTrackingPartEditDateIndex);
                        Date assetTrackingEditDate = DateConverter.toDate(assetTrackingEditTimestamp);
                        int assetTrackingTransactionId = cursor.getInt(assetTrackingPartTransactionIdIndex);
                        boolean assetTrackingDerived = cursor.getInt(assetTrackingPartDerivedIndex) != 0;
                        PartHistory assetTrackingPartHistory = new PartHistory(assetTrackingEditDate, assetTrackingTransactionId, assetTrackingDerived);
                        // LineEntity takes its arguments by position. The three part histories are
                        // placed in between plain values, so a change to the constructor order
                        // must be matched here.
                        LineEntity line = new LineEntity(uuid, creationDate, summaryPartHistory, displayPartHistory, latitude, longitude, system, name, pointsPartHistory, colorIndex, ((LineType)type), unitId, sportPartHistory, sport, subSport, statsPartHistory, startDate, assetTrackingType, assetType, assetTrackingPartHistory);
                        lines.add(line);
                    }
                    return lines;
                }
                finally {
                    // Only the cursor is closed here. The query must stay usable for later calls
                    // of this Callable.
                    cursor.close();
                }
            }

            // The query is reused by every emission, so it is released only here
            @Override
            public void finalize() {
                query.L();
            }
        });
    }

    @Override
    public Object attachItemSuspend(UUID tagValue, UnitId unitIdValue, Continuation continuation) {
        return RoomDatabaseKt.d(this.database, completion -> attachItemBody(this, tagValue, unitIdValue, (Continuation) completion), continuation);
    }
}
