package com.garmin.explore.library.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import b3.k_2;

import com.garmin.explore.database.common.DateConverter;
import com.garmin.explore.database.common.UnitIdConverter;
import com.garmin.explore.database.common.UuidConverter;
import com.garmin.explore.library.database.CollectionObjectReferenceTypeConverter;
import com.garmin.explore.library.database.LineTypeConverter;
import com.garmin.explore.library.datastore.TagEntity;
import com.garmin.explore.library.datastore.TagInfo;

import app.library.entity.CoordinateSystemMapper;
import app.library.entity.CollectionEntity;
import app.library.entity.LineEntity;
import app.library.entity.PartHistory;
import app.library.entity.WaypointEntity;

/**
 * This Room DAO serves the collection, point, line and tag tables. It holds an INSERT OR REPLACE
 * adapter for each entity and INSERT OR IGNORE adapters for tags and collections. Its update
 * adapters match rows by uuid, or for tags by collection plus tagged item. It also holds three
 * shared statements: a partial collection metadata update and two cutoff-based deletes.
 */
public final class RoomCollectionDao implements CollectionDaoImpl.CollectionRoomDao {

    public final RoomDatabase database;
    public final EntityInsertionAdapter<CollectionEntity> insertionAdapterOfCollection;
    public final LineTypeConverter lineTypeConverter = new LineTypeConverter();
    public final CollectionObjectReferenceTypeConverter objectTypeConverter = new CollectionObjectReferenceTypeConverter();
    public final EntityInsertionAdapter<WaypointEntity> insertionAdapterOfWaypoint;
    public final EntityInsertionAdapter<LineEntity> insertionAdapterOfLine;
    public final EntityInsertionAdapter<TagEntity> insertionAdapterOfTag;
    public final EntityInsertionAdapter<TagEntity> insertOrIgnoreAdapterOfTag;
    public final EntityInsertionAdapter<CollectionEntity> insertOrIgnoreAdapterOfCollection;
    public final EntityDeletionOrUpdateAdapter<CollectionEntity> updateAdapterOfCollection;
    public final EntityDeletionOrUpdateAdapter<WaypointEntity> updateAdapterOfWaypoint;
    public final EntityDeletionOrUpdateAdapter<LineEntity> updateAdapterOfLine;
    public final EntityDeletionOrUpdateAdapter<TagEntity> updateAdapterOfTag;
    public final SharedSQLiteStatement updateCollectionMetadataStatement;
    public final SharedSQLiteStatement deleteRemovedTagsStatement;
    public final SharedSQLiteStatement deleteOldDeletedEntriesStatement;

    /**
     * Every adapter and statement is created here, up front, against the given database. The
     * anonymous adapters reach this instance's converters, so the converter fields must be set
     * before any adapter binds.
     */
    public RoomCollectionDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapterOfCollection = new EntityInsertionAdapter<CollectionEntity>(database) {
            @Override
            public String createQuery() {
                // With INSERT OR REPLACE, a row that conflicts on a unique key is deleted and the
                // new row is written. Every column therefore comes from the entity; nothing is
                // merged with the old row.
                return "INSERT OR REPLACE INTO `collection` (`uuid`,`name`,`metadataEditDate`,`metadataTransactionId`,`metadataDerived`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(k_2 statement, CollectionEntity entity) {
                bindValues(statement, entity);
            }

            // Parameter indices follow the column list in createQuery. Adding, removing or
            // reordering a column means renumbering every later index here, in the other adapters
            // for the same table, and in the matching update adapter.
            public void bindValues(k_2 statement, CollectionEntity entity) {
                String uuid = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
                if (uuid == null) {
                    statement.D0(1);
                } else {
                    statement.l0(1, uuid);
                }
                if (entity.getName() == null) {
                    statement.D0(2);
                } else {
                    statement.l0(2, entity.getName());
                }
                PartHistory metadataHistory = entity.getMetadataPart();
                Long editDate = DateConverter.INSTANCE.toMillis(metadataHistory.getEditDate());
                if (editDate == null) {
                    statement.D0(3);
                } else {
                    statement.s0(3, editDate);
                }
                // The transaction id and derived flag are bound without a null check; only the
                // edit date may be absent. The derived flag is stored as 1 or 0.
                statement.s0(4, metadataHistory.getTransactionId());
                statement.s0(5, metadataHistory.isDerived() ? 1L : 0L);
            }
        };
        this.insertionAdapterOfWaypoint = new EntityInsertionAdapter<WaypointEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `point` (`uuid`,`noteText`,`creationDate`,`elevationMeters`,`latitude`,`longitude`,`coordinateSystem`,`name`,`rawSymbol`,`dataPartEditDate`,`dataPartTransactionId`,`dataPartDerived`,`notePartEditDate`,`notePartTransactionId`,`notePartDerived`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(k_2 statement, WaypointEntity entity) {
                bindValues(statement, entity);
            }

            // There are 15 parameters. Slots 3–9 come from the entity's DataPart, not the entity
            // itself. The data part history fills 10–12 and the note part history fills 13–15.
            public void bindValues(k_2 statement, WaypointEntity entity) {
                String uuid = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
                if (uuid == null) {
                    statement.D0(1);
                } else {
                    statement.l0(1, uuid);
                }
                if (entity.getNoteText() == null) {
                    statement.D0(2);
                } else {
                    statement.l0(2, entity.getNoteText());
                }
                WaypointEntity.DataPart data = entity.getDataPart();
                Long creationDate = DateConverter.INSTANCE.toMillis(data.getCreationDate());
                if (creationDate == null) {
                    statement.D0(3);
                } else {
                    statement.s0(3, creationDate);
                }
                if (data.getElevationMeters() == null) {
                    statement.D0(4);
                } else {
                    statement.P0(4, data.getElevationMeters());
                }
                if (data.getLatitude() == null) {
                    statement.D0(5);
                } else {
                    statement.P0(5, data.getLatitude());
                }
                if (data.getLongitude() == null) {
                    statement.D0(6);
                } else {
                    statement.P0(6, data.getLongitude());
                }
                Integer coordinateSystemId = CoordinateSystemMapper.INSTANCE.toId(data.getCoordinateSystem());
                if (coordinateSystemId == null) {
                    statement.D0(7);
                } else {
                    statement.s0(7, coordinateSystemId.intValue());
                }
                if (data.getName() == null) {
                    statement.D0(8);
                } else {
                    statement.l0(8, data.getName());
                }
                // rawSymbol is bound without a null check, unlike name and the coordinates.
                statement.s0(9, data.getRawSymbol());
                PartHistory dataHistory = entity.getDataPartHistory();
                Long dataEditDate = DateConverter.INSTANCE.toMillis(dataHistory.getEditDate());
                if (dataEditDate == null) {
                    statement.D0(10);
                } else {
                    statement.s0(10, dataEditDate);
                }
                statement.s0(11, dataHistory.getTransactionId());
                statement.s0(12, dataHistory.isDerived() ? 1L : 0L);
                PartHistory noteHistory = entity.getNotePartHistory();
                Long noteEditDate = DateConverter.INSTANCE.toMillis(noteHistory.getEditDate());
                if (noteEditDate == null) {
                    statement.D0(13);
                } else {
                    statement.s0(13, noteEditDate);
                }
                statement.s0(14, noteHistory.getTransactionId());
                statement.s0(15, noteHistory.isDerived() ? 1L : 0L);
            }
        };
        this.insertionAdapterOfLine = new EntityInsertionAdapter<LineEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `line` (`uuid`,`creationDate`,`latitude`,`longitude`,`coordinateSystem`,`name`,`colorIndex`,`lineType`,`unitId`,`sport`,`subSport`,`startDate`,`assetTrackingType`,`assetType`,`summaryPartEditDate`,`summaryPartTransactionId`,`summaryPartDerived`,`displayPartEditDate`,`displayPartTransactionId`,`displayPartDerived`,`pointsPartEditDate`,`pointsPartTransactionId`,`pointsPartDerived`,`sportPartEditDate`,`sportPartTransactionId`,`sportPartDerived`,`statsPartEditDate`,`statsPartTransactionId`,`statsPartDerived`,`assetTrackingPartEditDate`,`assetTrackingPartTransactionId`,`assetTrackingPartDerived`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(k_2 statement, LineEntity entity) {
                bindValues(statement, entity);
            }

            // There are 32 parameters. The first 14 are line fields. Then come six part histories,
            // each taking three slots (edit date, transaction id, derived flag): summary 15–17,
            // display 18–20, points 21–23, sport 24–26, stats 27–29, assetTracking 30–32.
            public void bindValues(k_2 statement, LineEntity entity) {
                String uuid = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
                if (uuid == null) {
                    statement.D0(1);
                } else {
                    statement.l0(1, uuid);
                }
                // The creationDate column is filled from getTimestamp(), the entity's timestamp.
                Long creationDate = DateConverter.INSTANCE.toMillis(entity.getTimestamp());
                if (creationDate == null) {
                    statement.D0(2);
                } else {
                    statement.s0(2, creationDate);
                }
                if (entity.getLatitude() == null) {
                    statement.D0(3);
                } else {
                    statement.P0(3, entity.getLatitude());
                }
                if (entity.getLongitude() == null) {
                    statement.D0(4);
                } else {
                    statement.P0(4, entity.getLongitude());
                }
                Integer coordinateSystemId = CoordinateSystemMapper.INSTANCE.toId(entity.getCoordinateSystem());
                if (coordinateSystemId == null) {
                    statement.D0(5);
                } else {
                    statement.s0(5, coordinateSystemId.intValue());
                }
                if (entity.getName() == null) {
                    statement.D0(6);
                } else {
                    statement.l0(6, entity.getName());
                }
                if (entity.getColorIndex() == null) {
                    statement.D0(7);
                } else {
                    statement.s0(7, entity.getColorIndex().intValue());
                }
                // The converter's result is cast to Integer. A converter returning any other
                // Number type would throw ClassCastException here.
                Integer lineTypeId = (Integer) RoomCollectionDao.getLineConverter(RoomCollectionDao.this).toNumberOrNull(entity.getLineType());
                if (lineTypeId == null) {
                    statement.D0(8);
                } else {
                    statement.s0(8, lineTypeId.intValue());
                }
                // The unit id is stored through UnitIdConverter as a long.
                Long unitIdValue = UnitIdConverter.INSTANCE.fromUnitId(entity.getUnitId());
                if (unitIdValue == null) {
                    statement.D0(9);
                } else {
                    statement.s0(9, unitIdValue.longValue());
                }
                // sport and subSport are bound without a null check, unlike the optional fields
                // around them.
                statement.s0(10, entity.getSport());
                statement.s0(11, entity.getSubSport());
                Long startDate = DateConverter.INSTANCE.toMillis(entity.getStartDate());
                if (startDate == null) {
                    statement.D0(12);
                } else {
                    statement.s0(12, startDate.longValue());
                }
                if (entity.getAssetTrackingType() == null) {
                    statement.D0(13);
                } else {
                    statement.s0(13, entity.getAssetTrackingType().intValue());
                }
                if (entity.getAssetType() == null) {
                    statement.D0(14);
                } else {
                    statement.s0(14, entity.getAssetType().intValue());
                }
                PartHistory summaryPartHistory = entity.getSummaryPartHistory();
                Long summaryEditDate = DateConverter.INSTANCE.toMillis(summaryPartHistory.getEditDate());
                if (summaryEditDate == null) {
                    statement.D0(15);
                } else {
                    statement.s0(15, summaryEditDate.longValue());
                }
                statement.s0(16, summaryPartHistory.getTransactionId());
                statement.s0(17, summaryPartHistory.isDerived() ? 1L : 0L);
                PartHistory displayPartHistory = entity.getDisplayPartHistory();
                Long displayEditDate = DateConverter.INSTANCE.toMillis(displayPartHistory.getEditDate());
                if (displayEditDate == null) {
                    statement.D0(18);
                } else {
                    statement.s0(18, displayEditDate.longValue());
                }
                statement.s0(19, displayPartHistory.getTransactionId());
                statement.s0(20, displayPartHistory.isDerived() ? 1L : 0L);
                PartHistory pointsPartHistory = entity.getPointsPartHistory();
                Long pointsEditDate = DateConverter.INSTANCE.toMillis(pointsPartHistory.getEditDate());
                if (pointsEditDate == null) {
                    statement.D0(21);
                } else {
                    statement.s0(21, pointsEditDate.longValue());
                }
                statement.s0(22, pointsPartHistory.getTransactionId());
                statement.s0(23, pointsPartHistory.isDerived() ? 1L : 0L);
                PartHistory sportPartHistory = entity.getSportPartHistory();
                Long sportEditDate = DateConverter.INSTANCE.toMillis(sportPartHistory.getEditDate());
                if (sportEditDate == null) {
                    statement.D0(24);
                } else {
                    statement.s0(24, sportEditDate.longValue());
                }
                statement.s0(25, sportPartHistory.getTransactionId());
                statement.s0(26, sportPartHistory.isDerived() ? 1L : 0L);
                PartHistory statsPartHistory = entity.getStatsPartHistory();
                Long statsEditDate = DateConverter.INSTANCE.toMillis(statsPartHistory.getEditDate());
                if (statsEditDate == null) {
                    statement.D0(27);
                } else {
                    statement.s0(27, statsEditDate.longValue());
                }
                statement.s0(28, statsPartHistory.getTransactionId());
                statement.s0(29, statsPartHistory.isDerived() ? 1L : 0L);
                PartHistory assetTrackingPartHistory = entity.getAssetTrackingPartHistory();
                Long assetTrackingEditDate = DateConverter.INSTANCE.toMillis(assetTrackingPartHistory.getEditDate());
                if (assetTrackingEditDate == null) {
                    statement.D0(30);
                } else {
                    statement.s0(30, assetTrackingEditDate.longValue());
                }
                statement.s0(31, assetTrackingPartHistory.getTransactionId());
                statement.s0(32, assetTrackingPartHistory.isDerived() ? 1L : 0L);
            }
        };
        this.insertionAdapterOfTag = new EntityInsertionAdapter<TagEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `tag` (`collection`,`taggedItem`,`isRemovedFromCollection`,`objectType`,`partEditDate`,`partTransactionId`,`partDerived`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(k_2 statement, TagEntity entity) {
                bindValues(statement, entity);
            }

            // The tag's own values are held on its TagInfo. The removed flag is stored as 1 or 0,
            // which is the value deleteRemovedTagsStatement matches with isRemovedFromCollection
            // == 1.
            public void bindValues(k_2 statement, TagEntity entity) {
                String collectionUuid = UuidConverter.INSTANCE.uuidToString(entity.getCollection());
                if (collectionUuid == null) {
                    statement.D0(1);
                } else {
                    statement.l0(1, collectionUuid);
                }
                String taggedItemUuid = UuidConverter.INSTANCE.uuidToString(entity.getTaggedItem());
                if (taggedItemUuid == null) {
                    statement.D0(2);
                } else {
                    statement.l0(2, taggedItemUuid);
                }
                TagInfo info = entity.getInfo();
                statement.s0(3, info.isRemovedFromCollection() ? 1L : 0L);
                // The objectType result is cast to Integer in the same way, so it must be an
                // Integer or null.
                Integer objectTypeId = (Integer) RoomCollectionDao.getObjectTypeConverter(RoomCollectionDao.this).toNumberOrNull(info.getObjectType());
                if (objectTypeId == null) {
                    statement.D0(4);
                } else {
                    statement.s0(4, objectTypeId.intValue());
                }
                PartHistory part = info.getPart();
                Long editDate = DateConverter.INSTANCE.toMillis(part.getEditDate());
                if (editDate == null) {
                    statement.D0(5);
                } else {
                    statement.s0(5, editDate.longValue());
                }
                statement.s0(6, part.getTransactionId());
                statement.s0(7, part.isDerived() ? 1L : 0L);
            }
        };
        // This adapter uses the same columns and binding as insertionAdapterOfTag, but with INSERT
        // OR IGNORE. When a tag with the same key already exists, the stored row is left unchanged
        // and no error is raised. That includes its removed flag and part history.
        this.insertOrIgnoreAdapterOfTag = new EntityInsertionAdapter<TagEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `tag` (`collection`,`taggedItem`,`isRemovedFromCollection`,`objectType`,`partEditDate`,`partTransactionId`,`partDerived`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(k_2 statement, TagEntity entity) {
                bindValues(statement, entity);
            }

            public void bindValues(k_2 statement, TagEntity entity) {
                String collectionUuid = UuidConverter.INSTANCE.uuidToString(entity.getCollection());
                if (collectionUuid == null) {
                    statement.D0(1);
                } else {
                    statement.l0(1, collectionUuid);
                }
                String taggedItemUuid = UuidConverter.INSTANCE.uuidToString(entity.getTaggedItem());
                if (taggedItemUuid == null) {
                    statement.D0(2);
                } else {
                    statement.l0(2, taggedItemUuid);
                }
                TagInfo info = entity.getInfo();
                statement.s0(3, info.isRemovedFromCollection() ? 1L : 0L);
                Integer objectTypeId = (Integer) RoomCollectionDao.getObjectTypeConverter(RoomCollectionDao.this).toNumberOrNull(info.getObjectType());
                if (objectTypeId == null) {
                    statement.D0(4);
                } else {
                    statement.s0(4, objectTypeId.intValue());
                }
                PartHistory part = info.getPart();
                Long editDate = DateConverter.INSTANCE.toMillis(part.getEditDate());
                if (editDate == null) {
                    statement.D0(5);
                } else {
                    statement.s0(5, editDate.longValue());
                }
                statement.s0(6, part.getTransactionId());
                statement.s0(7, part.isDerived() ? 1L : 0L);
            }
        };
        // This is the INSERT OR IGNORE counterpart of insertionAdapterOfCollection. An existing
        // collection row with the same key is kept rather than overwritten.
        this.insertOrIgnoreAdapterOfCollection = new EntityInsertionAdapter<CollectionEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `collection` (`uuid`,`name`,`metadataEditDate`,`metadataTransactionId`,`metadataDerived`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(k_2 statement, CollectionEntity entity) {
                bindValues(statement, entity);
            }

            public void bindValues(k_2 statement, CollectionEntity entity) {
                String uuid = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
                if (uuid == null) {
                    statement.D0(1);
                } else {
                    statement.l0(1, uuid);
                }
                if (entity.getName() == null) {
                    statement.D0(2);
                } else {
                    statement.l0(2, entity.getName());
                }
                PartHistory metadataHistory = entity.getMetadataPart();
                Long editDate = DateConverter.INSTANCE.toMillis(metadataHistory.getEditDate());
                if (editDate == null) {
                    statement.D0(3);
                } else {
                    statement.s0(3, editDate);
                }
                statement.s0(4, metadataHistory.getTransactionId());
                statement.s0(5, metadataHistory.isDerived() ? 1L : 0L);
            }
        };
        this.updateAdapterOfCollection = new EntityDeletionOrUpdateAdapter<CollectionEntity>(database) {
            @Override
            public String createQuery() {
                // With UPDATE OR ABORT, a constraint failure undoes only this statement's changes
                // and raises an error. Earlier statements in the same transaction stay applied.
                // The uuid is written back to itself, so the row's key does not change.
                return "UPDATE OR ABORT `collection` SET `uuid` = ?,`name` = ?,`metadataEditDate` = ?,`metadataTransactionId` = ?,`metadataDerived` = ? WHERE `uuid` = ?";
            }

            @Override
            public void bind(k_2 statement, CollectionEntity entity) {
                bindValues(statement, entity);
            }

            public void bindValues(k_2 statement, CollectionEntity entity) {
                String uuid = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
                if (uuid == null) {
                    statement.D0(1);
                } else {
                    statement.l0(1, uuid);
                }
                if (entity.getName() == null) {
                    statement.D0(2);
                } else {
                    statement.l0(2, entity.getName());
                }
                PartHistory metadataHistory = entity.getMetadataPart();
                Long editDate = DateConverter.INSTANCE.toMillis(metadataHistory.getEditDate());
                if (editDate == null) {
                    statement.D0(3);
                } else {
                    statement.s0(3, editDate);
                }
                statement.s0(4, metadataHistory.getTransactionId());
                statement.s0(5, metadataHistory.isDerived() ? 1L : 0L);
                // The WHERE uuid is bound from the same entity uuid as parameter 1, so the row is
                // matched by its current key. A null uuid would make the WHERE compare against
                // NULL, which matches no row, and nothing is updated.
                String whereUuid = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
                if (whereUuid == null) {
                    statement.D0(6);
                } else {
                    statement.l0(6, whereUuid);
                }
            }
        };
        // There are 16 parameters: the 15 SET values in the same order as the insert, then the
        // uuid again for the WHERE at 16.
        this.updateAdapterOfWaypoint = new EntityDeletionOrUpdateAdapter<WaypointEntity>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `point` SET `uuid` = ?,`noteText` = ?,`creationDate` = ?,`elevationMeters` = ?,`latitude` = ?,`longitude` = ?,`coordinateSystem` = ?,`name` = ?,`rawSymbol` = ?,`dataPartEditDate` = ?,`dataPartTransactionId` = ?,`dataPartDerived` = ?,`notePartEditDate` = ?,`notePartTransactionId` = ?,`notePartDerived` = ? WHERE `uuid` = ?";
            }

            @Override
            public void bind(k_2 statement, WaypointEntity entity) {
                bindValues(statement, entity);
            }

            public void bindValues(k_2 statement, WaypointEntity entity) {
                String uuid = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
                if (uuid == null) {
                    statement.D0(1);
                } else {
                    statement.l0(1, uuid);
                }
                if (entity.getNoteText() == null) {
                    statement.D0(2);
                } else {
                    statement.l0(2, entity.getNoteText());
                }
                WaypointEntity.DataPart data = entity.getDataPart();
                Long creationDate = DateConverter.INSTANCE.toMillis(data.getCreationDate());
                if (creationDate == null) {
                    statement.D0(3);
                } else {
                    statement.s0(3, creationDate.longValue());
                }
                if (data.getElevationMeters() == null) {
                    statement.D0(4);
                } else {
                    statement.P0(4, data.getElevationMeters().doubleValue());
                }
                if (data.getLatitude() == null) {
                    statement.D0(5);
                } else {
                    statement.P0(5, data.getLatitude());
                }
                if (data.getLongitude() == null) {
                    statement.D0(6);
                } else {
                    statement.P0(6, data.getLongitude());
                }
                Integer coordinateSystemId = CoordinateSystemMapper.INSTANCE.toId(data.getCoordinateSystem());
                if (coordinateSystemId == null) {
                    statement.D0(7);
                } else {
                    statement.s0(7, coordinateSystemId.intValue());
                }
                if (data.getName() == null) {
                    statement.D0(8);
                } else {
                    statement.l0(8, data.getName());
                }
                statement.s0(9, data.getRawSymbol());
                PartHistory dataHistory = entity.getDataPartHistory();
                Long dataEditDate = DateConverter.INSTANCE.toMillis(dataHistory.getEditDate());
                if (dataEditDate == null) {
                    statement.D0(10);
                } else {
                    statement.s0(10, dataEditDate.longValue());
                }
                statement.s0(11, dataHistory.getTransactionId());
                statement.s0(12, dataHistory.isDerived() ? 1L : 0L);
                PartHistory noteHistory = entity.getNotePartHistory();
                Long noteEditDate = DateConverter.INSTANCE.toMillis(noteHistory.getEditDate());
                if (noteEditDate == null) {
                    statement.D0(13);
                } else {
                    statement.s0(13, noteEditDate.longValue());
                }
                statement.s0(14, noteHistory.getTransactionId());
                statement.s0(15, noteHistory.isDerived() ? 1L : 0L);
                String whereUuid = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
                if (whereUuid == null) {
                    statement.D0(16);
                } else {
                    statement.l0(16, whereUuid);
                }
            }
        };
        // There are 33 parameters: the 32 SET values in the same order as the insert, then the
        // uuid for the WHERE at 33.
        this.updateAdapterOfLine = new EntityDeletionOrUpdateAdapter<LineEntity>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `line` SET `uuid` = ?,`creationDate` = ?,`latitude` = ?,`longitude` = ?,`coordinateSystem` = ?,`name` = ?,`colorIndex` = ?,`lineType` = ?,`unitId` = ?,`sport` = ?,`subSport` = ?,`startDate` = ?,`assetTrackingType` = ?,`assetType` = ?,`summaryPartEditDate` = ?,`summaryPartTransactionId` = ?,`summaryPartDerived` = ?,`displayPartEditDate` = ?,`displayPartTransactionId` = ?,`displayPartDerived` = ?,`pointsPartEditDate` = ?,`pointsPartTransactionId` = ?,`pointsPartDerived` = ?,`sportPartEditDate` = ?,`sportPartTransactionId` = ?,`sportPartDerived` = ?,`statsPartEditDate` = ?,`statsPartTransactionId` = ?,`statsPartDerived` = ?,`assetTrackingPartEditDate` = ?,`assetTrackingPartTransactionId` = ?,`assetTrackingPartDerived` = ? WHERE `uuid` = ?";
            }

            @Override
            public void bind(k_2 statement, LineEntity entity) {
                bindValues(statement, entity);
            }

            public void bindValues(k_2 statement, LineEntity entity) {
                String uuid = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
                if (uuid == null) {
                    statement.D0(1);
                } else {
                    statement.l0(1, uuid);
                }
                Long creationDate = DateConverter.INSTANCE.toMillis(entity.getTimestamp());
                if (creationDate == null) {
                    statement.D0(2);
                } else {
                    statement.s0(2, creationDate.longValue());
                }
                if (entity.getLatitude() == null) {
                    statement.D0(3);
                } else {
                    statement.P0(3, entity.getLatitude().doubleValue());
                }
                if (entity.getLongitude() == null) {
                    statement.D0(4);
                } else {
                    statement.P0(4, entity.getLongitude().doubleValue());
                }
                Integer coordinateSystemId = CoordinateSystemMapper.INSTANCE.toId(entity.getCoordinateSystem());
                if (coordinateSystemId == null) {
                    statement.D0(5);
                } else {
                    statement.s0(5, coordinateSystemId.intValue());
                }
                if (entity.getName() == null) {
                    statement.D0(6);
                } else {
                    statement.l0(6, entity.getName());
                }
                if (entity.getColorIndex() == null) {
                    statement.D0(7);
                } else {
                    statement.s0(7, entity.getColorIndex().intValue());
                }
                Integer lineTypeId = (Integer) RoomCollectionDao.getLineConverter(RoomCollectionDao.this).toNumberOrNull(entity.getLineType());
                if (lineTypeId == null) {
                    statement.D0(8);
                } else {
                    statement.s0(8, lineTypeId.intValue());
                }
                Long unitIdValue = UnitIdConverter.INSTANCE.fromUnitId(entity.getUnitId());
                if (unitIdValue == null) {
                    statement.D0(9);
                } else {
                    statement.s0(9, unitIdValue.longValue());
                }
                statement.s0(10, entity.getSport());
                statement.s0(11, entity.getSubSport());
                Long startDate = DateConverter.INSTANCE.toMillis(entity.getStartDate());
                if (startDate == null) {
                    statement.D0(12);
                } else {
                    statement.s0(12, startDate.longValue());
                }
                if (entity.getAssetTrackingType() == null) {
                    statement.D0(13);
                } else {
                    statement.s0(13, entity.getAssetTrackingType().intValue());
                }
                if (entity.getAssetType() == null) {
                    statement.D0(14);
                } else {
                    statement.s0(14, entity.getAssetType().intValue());
                }
                PartHistory summaryPartHistory = entity.getSummaryPartHistory();
                Long summaryEditDate = DateConverter.INSTANCE.toMillis(summaryPartHistory.getEditDate());
                if (summaryEditDate == null) {
                    statement.D0(15);
                } else {
                    statement.s0(15, summaryEditDate.longValue());
                }
                statement.s0(16, summaryPartHistory.getTransactionId());
                statement.s0(17, summaryPartHistory.isDerived() ? 1L : 0L);
                PartHistory displayPartHistory = entity.getDisplayPartHistory();
                Long displayEditDate = DateConverter.INSTANCE.toMillis(displayPartHistory.getEditDate());
                if (displayEditDate == null) {
                    statement.D0(18);
                } else {
                    statement.s0(18, displayEditDate.longValue());
                }
                statement.s0(19, displayPartHistory.getTransactionId());
                statement.s0(20, displayPartHistory.isDerived() ? 1L : 0L);
                PartHistory pointsPartHistory = entity.getPointsPartHistory();
                Long pointsEditDate = DateConverter.INSTANCE.toMillis(pointsPartHistory.getEditDate());
                if (pointsEditDate == null) {
                    statement.D0(21);
                } else {
                    statement.s0(21, pointsEditDate.longValue());
                }
                statement.s0(22, pointsPartHistory.getTransactionId());
                statement.s0(23, pointsPartHistory.isDerived() ? 1L : 0L);
                PartHistory sportPartHistory = entity.getSportPartHistory();
                Long sportEditDate = DateConverter.INSTANCE.toMillis(sportPartHistory.getEditDate());
                if (sportEditDate == null) {
                    statement.D0(24);
                } else {
                    statement.s0(24, sportEditDate.longValue());
                }
                statement.s0(25, sportPartHistory.getTransactionId());
                statement.s0(26, sportPartHistory.isDerived() ? 1L : 0L);
                PartHistory statsPartHistory = entity.getStatsPartHistory();
                Long statsEditDate = DateConverter.INSTANCE.toMillis(statsPartHistory.getEditDate());
                if (statsEditDate == null) {
                    statement.D0(27);
                } else {
                    statement.s0(27, statsEditDate.longValue());
                }
                statement.s0(28, statsPartHistory.getTransactionId());
                statement.s0(29, statsPartHistory.isDerived() ? 1L : 0L);
                PartHistory assetTrackingPartHistory = entity.getAssetTrackingPartHistory();
                Long assetTrackingEditDate = DateConverter.INSTANCE.toMillis(assetTrackingPartHistory.getEditDate());
                if (assetTrackingEditDate == null) {
                    statement.D0(30);
                } else {
                    statement.s0(30, assetTrackingEditDate.longValue());
                }
                statement.s0(31, assetTrackingPartHistory.getTransactionId());
                statement.s0(32, assetTrackingPartHistory.isDerived() ? 1L : 0L);
                String whereUuid = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
                if (whereUuid == null) {
                    statement.D0(33);
                } else {
                    statement.l0(33, whereUuid);
                }
            }
        };
        // This update matches on both key columns, so a tag is located by its collection and its
        // tagged item together.
        this.updateAdapterOfTag = new EntityDeletionOrUpdateAdapter<TagEntity>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `tag` SET `collection` = ?,`taggedItem` = ?,`isRemovedFromCollection` = ?,`objectType` = ?,`partEditDate` = ?,`partTransactionId` = ?,`partDerived` = ? WHERE `collection` = ? AND `taggedItem` = ?";
            }

            @Override
            public void bind(k_2 statement, TagEntity entity) {
                bindValues(statement, entity);
            }

            public void bindValues(k_2 statement, TagEntity entity) {
                String collectionUuid = UuidConverter.INSTANCE.uuidToString(entity.getCollection());
                if (collectionUuid == null) {
                    statement.D0(1);
                } else {
                    statement.l0(1, collectionUuid);
                }
                String taggedItemUuid = UuidConverter.INSTANCE.uuidToString(entity.getTaggedItem());
                if (taggedItemUuid == null) {
                    statement.D0(2);
                } else {
                    statement.l0(2, taggedItemUuid);
                }
                TagInfo info = entity.getInfo();
                statement.s0(3, info.isRemovedFromCollection() ? 1L : 0L);
                Integer objectTypeId = (Integer) RoomCollectionDao.getObjectTypeConverter(RoomCollectionDao.this).toNumberOrNull(info.getObjectType());
                if (objectTypeId == null) {
                    statement.D0(4);
                } else {
                    statement.s0(4, objectTypeId.intValue());
                }
                PartHistory part = info.getPart();
                Long editDate = DateConverter.INSTANCE.toMillis(part.getEditDate());
                if (editDate == null) {
                    statement.D0(5);
                } else {
                    statement.s0(5, editDate.longValue());
                }
                statement.s0(6, part.getTransactionId());
                statement.s0(7, part.isDerived() ? 1L : 0L);
                // A tag row is keyed by the pair (collection, taggedItem). Both are bound again
                // here for the WHERE, at 8 and 9, after the seven SET values.
                String whereCollection = UuidConverter.INSTANCE.uuidToString(entity.getCollection());
                if (whereCollection == null) {
                    statement.D0(8);
                } else {
                    statement.l0(8, whereCollection);
                }
                String whereTaggedItem = UuidConverter.INSTANCE.uuidToString(entity.getTaggedItem());
                if (whereTaggedItem == null) {
                    statement.D0(9);
                } else {
                    statement.l0(9, whereTaggedItem);
                }
            }
        };
        // Room compiles this statement once and reuses it across calls. Callers supply the four
        // values in the order given in the query.
        this.updateCollectionMetadataStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The four placeholders are, in order: name, metadataEditDate,
                // metadataTransactionId, then the uuid that selects the row. metadataDerived is
                // not in the SET list, so it keeps its stored value. The surrounding whitespace in
                // the text does not affect SQLite.
                return "\n            UPDATE collection SET\n            name = ?, \n            metadataEditDate = ?, metadataTransactionId = ? \n            WHERE uuid = ?\n            ";
            }
        };
        this.deleteRemovedTagsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Both conditions must hold, so tags still in their collection are kept however
                // old they are. The bound cutoff is compared with partEditDate in the same
                // millisecond form DateConverter writes. Because the test is `<=`, a tag edited
                // exactly at the cutoff is also deleted. A row whose partEditDate is NULL never
                // compares true and is never removed by this statement.
                return "DELETE FROM tag where partEditDate <= ? AND isRemovedFromCollection == 1";
            }
        };
        this.deleteOldDeletedEntriesStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The cutoff is inclusive, so an entry whose timestamp equals the bound value is
                // deleted too. Rows with a NULL timestamp never match and are kept.
                return "DELETE FROM deleted WHERE timestamp <= ?";
            }
        };
    }

}
