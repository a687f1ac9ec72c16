package com.garmin.explore.library.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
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
import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import com.garmin.explore.library.database.dao.CollectionDaoImpl.CollectionUnitId;
import com.garmin.explore.library.datastore.CollectionObjectReference;
import com.garmin.explore.library.datastore.DbCoordinateSystem;
import app.device.UnitId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;
import io.reactivex.rxjava3.core.Flowable;
import app.library.entity.CollectionUuidAndName;
import app.library.entity.WaypointEntity.DataPart;
import androidx.room.util.StringUtil;
import android.os.CancellationSignal;
import androidx.room.RoomDatabaseKt;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import io.reactivex.rxjava3.core.Completable;
import com.garmin.explore.library.datastore.LineType;
import app.library.entity.CollectionListEntity;
import app.library.entity.WaypointDataEntityWithCollectionName;
import androidx.room.rxjava3.RxRoom;
import app.library.entity.CollectionWithFlag;
import app.library.entity.LineDataWithCollection;
import java.util.Set;
import app.library.entity.CollectionOverviewWithEditDate;
import app.library.entity.ObjectUuidAndCoordinateSystem;
import app.library.entity.CollectionWithTags;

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
    // No file shows the SQL of these five, so nothing creates them; the methods that use them
    // (insertItems, deleteItems, addItems, deleteItemById) belong to no interface and have no caller.
    public EntityInsertionAdapter itemInsertionAdapter;
    public EntityDeletionOrUpdateAdapter collectionUpdateAdapter;
    public SharedSQLiteStatement deleteCollectionStatement;
    public SharedSQLiteStatement deleteTagsStatement;
    public SharedSQLiteStatement clearLineStatement;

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
            public void bind(SupportSQLiteStatement statement, CollectionEntity entity) {
                bindValues(statement, entity);
            }

            // Parameter indices follow the column list in createQuery. Adding, removing or
            // reordering a column means renumbering every later index here, in the other adapters
            // for the same table, and in the matching update adapter.
            public void bindValues(SupportSQLiteStatement statement, CollectionEntity entity) {
                String uuid = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
                if (uuid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, uuid);
                }
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                PartHistory metadataHistory = entity.getMetadataPart();
                Long editDate = DateConverter.INSTANCE.toMillis(metadataHistory.getEditDate());
                if (editDate == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, editDate);
                }
                // The transaction id and derived flag are bound without a null check; only the
                // edit date may be absent. The derived flag is stored as 1 or 0.
                statement.bindLong(4, metadataHistory.getTransactionId());
                statement.bindLong(5, metadataHistory.getDerived() ? 1L : 0L);
            }
        };
        this.insertionAdapterOfWaypoint = new EntityInsertionAdapter<WaypointEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `point` (`uuid`,`noteText`,`creationDate`,`elevationMeters`,`latitude`,`longitude`,`coordinateSystem`,`name`,`rawSymbol`,`dataPartEditDate`,`dataPartTransactionId`,`dataPartDerived`,`notePartEditDate`,`notePartTransactionId`,`notePartDerived`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WaypointEntity entity) {
                bindValues(statement, entity);
            }

            // There are 15 parameters. Slots 3–9 come from the entity's DataPart, not the entity
            // itself. The data part history fills 10–12 and the note part history fills 13–15.
            public void bindValues(SupportSQLiteStatement statement, WaypointEntity entity) {
                String uuid = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
                if (uuid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, uuid);
                }
                if (entity.getNoteText() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getNoteText());
                }
                WaypointEntity.DataPart data = entity.getDataPart();
                Long creationDate = DateConverter.INSTANCE.toMillis(data.getCreationDate());
                if (creationDate == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, creationDate);
                }
                if (data.getElevationMeters() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindDouble(4, data.getElevationMeters());
                }
                if (data.getLatitude() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindDouble(5, data.getLatitude());
                }
                if (data.getLongitude() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindDouble(6, data.getLongitude());
                }
                Integer coordinateSystemId = CoordinateSystemMapper.INSTANCE.toId(data.getCoordinateSystem());
                if (coordinateSystemId == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, coordinateSystemId.intValue());
                }
                if (data.getName() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, data.getName());
                }
                // rawSymbol is bound without a null check, unlike name and the coordinates.
                statement.bindLong(9, data.getRawSymbol());
                PartHistory dataHistory = entity.getDataPartHistory();
                Long dataEditDate = DateConverter.INSTANCE.toMillis(dataHistory.getEditDate());
                if (dataEditDate == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, dataEditDate);
                }
                statement.bindLong(11, dataHistory.getTransactionId());
                statement.bindLong(12, dataHistory.getDerived() ? 1L : 0L);
                PartHistory noteHistory = entity.getNotePartHistory();
                Long noteEditDate = DateConverter.INSTANCE.toMillis(noteHistory.getEditDate());
                if (noteEditDate == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, noteEditDate);
                }
                statement.bindLong(14, noteHistory.getTransactionId());
                statement.bindLong(15, noteHistory.getDerived() ? 1L : 0L);
            }
        };
        this.insertionAdapterOfLine = new EntityInsertionAdapter<LineEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `line` (`uuid`,`creationDate`,`latitude`,`longitude`,`coordinateSystem`,`name`,`colorIndex`,`lineType`,`unitId`,`sport`,`subSport`,`startDate`,`assetTrackingType`,`assetType`,`summaryPartEditDate`,`summaryPartTransactionId`,`summaryPartDerived`,`displayPartEditDate`,`displayPartTransactionId`,`displayPartDerived`,`pointsPartEditDate`,`pointsPartTransactionId`,`pointsPartDerived`,`sportPartEditDate`,`sportPartTransactionId`,`sportPartDerived`,`statsPartEditDate`,`statsPartTransactionId`,`statsPartDerived`,`assetTrackingPartEditDate`,`assetTrackingPartTransactionId`,`assetTrackingPartDerived`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LineEntity entity) {
                bindValues(statement, entity);
            }

            // There are 32 parameters. The first 14 are line fields. Then come six part histories,
            // each taking three slots (edit date, transaction id, derived flag): summary 15–17,
            // display 18–20, points 21–23, sport 24–26, stats 27–29, assetTracking 30–32.
            public void bindValues(SupportSQLiteStatement statement, LineEntity entity) {
                String uuid = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
                if (uuid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, uuid);
                }
                // The creationDate column is filled from getTimestamp(), the entity's timestamp.
                Long creationDate = DateConverter.INSTANCE.toMillis(entity.getTimestamp());
                if (creationDate == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, creationDate);
                }
                if (entity.getLatitude() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindDouble(3, entity.getLatitude());
                }
                if (entity.getLongitude() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindDouble(4, entity.getLongitude());
                }
                Integer coordinateSystemId = CoordinateSystemMapper.INSTANCE.toId(entity.getCoordinateSystem());
                if (coordinateSystemId == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, coordinateSystemId.intValue());
                }
                if (entity.getName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getName());
                }
                if (entity.getColorIndex() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getColorIndex().intValue());
                }
                // The converter's result is cast to Integer. A converter returning any other
                // Number type would throw ClassCastException here.
                Integer lineTypeId = (Integer) RoomCollectionDao.accessLineTypeConverter(RoomCollectionDao.this).toNumberOrNull(entity.getLineType());
                if (lineTypeId == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, lineTypeId.intValue());
                }
                // The unit id is stored through UnitIdConverter as a long.
                Long unitIdValue = UnitIdConverter.INSTANCE.fromUnitId(entity.getUnitId());
                if (unitIdValue == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, unitIdValue.longValue());
                }
                // sport and subSport are bound without a null check, unlike the optional fields
                // around them.
                statement.bindLong(10, entity.getSport());
                statement.bindLong(11, entity.getSubSport());
                Long startDate = DateConverter.INSTANCE.toMillis(entity.getStartDate());
                if (startDate == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, startDate.longValue());
                }
                if (entity.getAssetTrackingType() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, entity.getAssetTrackingType().intValue());
                }
                if (entity.getAssetType() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getAssetType().intValue());
                }
                PartHistory summaryPartHistory = entity.getSummaryPartHistory();
                Long summaryEditDate = DateConverter.INSTANCE.toMillis(summaryPartHistory.getEditDate());
                if (summaryEditDate == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, summaryEditDate.longValue());
                }
                statement.bindLong(16, summaryPartHistory.getTransactionId());
                statement.bindLong(17, summaryPartHistory.getDerived() ? 1L : 0L);
                PartHistory displayPartHistory = entity.getDisplayPartHistory();
                Long displayEditDate = DateConverter.INSTANCE.toMillis(displayPartHistory.getEditDate());
                if (displayEditDate == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, displayEditDate.longValue());
                }
                statement.bindLong(19, displayPartHistory.getTransactionId());
                statement.bindLong(20, displayPartHistory.getDerived() ? 1L : 0L);
                PartHistory pointsPartHistory = entity.getPointsPartHistory();
                Long pointsEditDate = DateConverter.INSTANCE.toMillis(pointsPartHistory.getEditDate());
                if (pointsEditDate == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, pointsEditDate.longValue());
                }
                statement.bindLong(22, pointsPartHistory.getTransactionId());
                statement.bindLong(23, pointsPartHistory.getDerived() ? 1L : 0L);
                PartHistory sportPartHistory = entity.getSportPartHistory();
                Long sportEditDate = DateConverter.INSTANCE.toMillis(sportPartHistory.getEditDate());
                if (sportEditDate == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, sportEditDate.longValue());
                }
                statement.bindLong(25, sportPartHistory.getTransactionId());
                statement.bindLong(26, sportPartHistory.getDerived() ? 1L : 0L);
                PartHistory statsPartHistory = entity.getStatsPartHistory();
                Long statsEditDate = DateConverter.INSTANCE.toMillis(statsPartHistory.getEditDate());
                if (statsEditDate == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindLong(27, statsEditDate.longValue());
                }
                statement.bindLong(28, statsPartHistory.getTransactionId());
                statement.bindLong(29, statsPartHistory.getDerived() ? 1L : 0L);
                PartHistory assetTrackingPartHistory = entity.getAssetTrackingPartHistory();
                Long assetTrackingEditDate = DateConverter.INSTANCE.toMillis(assetTrackingPartHistory.getEditDate());
                if (assetTrackingEditDate == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindLong(30, assetTrackingEditDate.longValue());
                }
                statement.bindLong(31, assetTrackingPartHistory.getTransactionId());
                statement.bindLong(32, assetTrackingPartHistory.getDerived() ? 1L : 0L);
            }
        };
        this.insertionAdapterOfTag = new EntityInsertionAdapter<TagEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `tag` (`collection`,`taggedItem`,`isRemovedFromCollection`,`objectType`,`partEditDate`,`partTransactionId`,`partDerived`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TagEntity entity) {
                bindValues(statement, entity);
            }

            // The tag's own values are held on its TagInfo. The removed flag is stored as 1 or 0,
            // which is the value deleteRemovedTagsStatement matches with isRemovedFromCollection
            // == 1.
            public void bindValues(SupportSQLiteStatement statement, TagEntity entity) {
                String collectionUuid = UuidConverter.INSTANCE.uuidToString(entity.getCollection());
                if (collectionUuid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, collectionUuid);
                }
                String taggedItemUuid = UuidConverter.INSTANCE.uuidToString(entity.getTaggedItem());
                if (taggedItemUuid == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, taggedItemUuid);
                }
                TagInfo info = entity.getInfo();
                statement.bindLong(3, info.isRemovedFromCollection() ? 1L : 0L);
                // The objectType result is cast to Integer in the same way, so it must be an
                // Integer or null.
                Integer objectTypeId = (Integer) RoomCollectionDao.accessCollectionObjectReferenceTypeConverter(RoomCollectionDao.this).toNumberOrNull(info.getObjectType());
                if (objectTypeId == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, objectTypeId.intValue());
                }
                PartHistory part = info.getPart();
                Long editDate = DateConverter.INSTANCE.toMillis(part.getEditDate());
                if (editDate == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, editDate.longValue());
                }
                statement.bindLong(6, part.getTransactionId());
                statement.bindLong(7, part.getDerived() ? 1L : 0L);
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
            public void bind(SupportSQLiteStatement statement, TagEntity entity) {
                bindValues(statement, entity);
            }

            public void bindValues(SupportSQLiteStatement statement, TagEntity entity) {
                String collectionUuid = UuidConverter.INSTANCE.uuidToString(entity.getCollection());
                if (collectionUuid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, collectionUuid);
                }
                String taggedItemUuid = UuidConverter.INSTANCE.uuidToString(entity.getTaggedItem());
                if (taggedItemUuid == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, taggedItemUuid);
                }
                TagInfo info = entity.getInfo();
                statement.bindLong(3, info.isRemovedFromCollection() ? 1L : 0L);
                Integer objectTypeId = (Integer) RoomCollectionDao.accessCollectionObjectReferenceTypeConverter(RoomCollectionDao.this).toNumberOrNull(info.getObjectType());
                if (objectTypeId == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, objectTypeId.intValue());
                }
                PartHistory part = info.getPart();
                Long editDate = DateConverter.INSTANCE.toMillis(part.getEditDate());
                if (editDate == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, editDate.longValue());
                }
                statement.bindLong(6, part.getTransactionId());
                statement.bindLong(7, part.getDerived() ? 1L : 0L);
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
            public void bind(SupportSQLiteStatement statement, CollectionEntity entity) {
                bindValues(statement, entity);
            }

            public void bindValues(SupportSQLiteStatement statement, CollectionEntity entity) {
                String uuid = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
                if (uuid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, uuid);
                }
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                PartHistory metadataHistory = entity.getMetadataPart();
                Long editDate = DateConverter.INSTANCE.toMillis(metadataHistory.getEditDate());
                if (editDate == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, editDate);
                }
                statement.bindLong(4, metadataHistory.getTransactionId());
                statement.bindLong(5, metadataHistory.getDerived() ? 1L : 0L);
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
            public void bind(SupportSQLiteStatement statement, CollectionEntity entity) {
                bindValues(statement, entity);
            }

            public void bindValues(SupportSQLiteStatement statement, CollectionEntity entity) {
                String uuid = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
                if (uuid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, uuid);
                }
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                PartHistory metadataHistory = entity.getMetadataPart();
                Long editDate = DateConverter.INSTANCE.toMillis(metadataHistory.getEditDate());
                if (editDate == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, editDate);
                }
                statement.bindLong(4, metadataHistory.getTransactionId());
                statement.bindLong(5, metadataHistory.getDerived() ? 1L : 0L);
                // The WHERE uuid is bound from the same entity uuid as parameter 1, so the row is
                // matched by its current key. A null uuid would make the WHERE compare against
                // NULL, which matches no row, and nothing is updated.
                String whereUuid = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
                if (whereUuid == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, whereUuid);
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
            public void bind(SupportSQLiteStatement statement, WaypointEntity entity) {
                bindValues(statement, entity);
            }

            public void bindValues(SupportSQLiteStatement statement, WaypointEntity entity) {
                String uuid = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
                if (uuid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, uuid);
                }
                if (entity.getNoteText() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getNoteText());
                }
                WaypointEntity.DataPart data = entity.getDataPart();
                Long creationDate = DateConverter.INSTANCE.toMillis(data.getCreationDate());
                if (creationDate == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, creationDate.longValue());
                }
                if (data.getElevationMeters() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindDouble(4, data.getElevationMeters().doubleValue());
                }
                if (data.getLatitude() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindDouble(5, data.getLatitude());
                }
                if (data.getLongitude() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindDouble(6, data.getLongitude());
                }
                Integer coordinateSystemId = CoordinateSystemMapper.INSTANCE.toId(data.getCoordinateSystem());
                if (coordinateSystemId == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, coordinateSystemId.intValue());
                }
                if (data.getName() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, data.getName());
                }
                statement.bindLong(9, data.getRawSymbol());
                PartHistory dataHistory = entity.getDataPartHistory();
                Long dataEditDate = DateConverter.INSTANCE.toMillis(dataHistory.getEditDate());
                if (dataEditDate == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, dataEditDate.longValue());
                }
                statement.bindLong(11, dataHistory.getTransactionId());
                statement.bindLong(12, dataHistory.getDerived() ? 1L : 0L);
                PartHistory noteHistory = entity.getNotePartHistory();
                Long noteEditDate = DateConverter.INSTANCE.toMillis(noteHistory.getEditDate());
                if (noteEditDate == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, noteEditDate.longValue());
                }
                statement.bindLong(14, noteHistory.getTransactionId());
                statement.bindLong(15, noteHistory.getDerived() ? 1L : 0L);
                String whereUuid = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
                if (whereUuid == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, whereUuid);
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
            public void bind(SupportSQLiteStatement statement, LineEntity entity) {
                bindValues(statement, entity);
            }

            public void bindValues(SupportSQLiteStatement statement, LineEntity entity) {
                String uuid = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
                if (uuid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, uuid);
                }
                Long creationDate = DateConverter.INSTANCE.toMillis(entity.getTimestamp());
                if (creationDate == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, creationDate.longValue());
                }
                if (entity.getLatitude() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindDouble(3, entity.getLatitude().doubleValue());
                }
                if (entity.getLongitude() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindDouble(4, entity.getLongitude().doubleValue());
                }
                Integer coordinateSystemId = CoordinateSystemMapper.INSTANCE.toId(entity.getCoordinateSystem());
                if (coordinateSystemId == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, coordinateSystemId.intValue());
                }
                if (entity.getName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getName());
                }
                if (entity.getColorIndex() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getColorIndex().intValue());
                }
                Integer lineTypeId = (Integer) RoomCollectionDao.accessLineTypeConverter(RoomCollectionDao.this).toNumberOrNull(entity.getLineType());
                if (lineTypeId == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, lineTypeId.intValue());
                }
                Long unitIdValue = UnitIdConverter.INSTANCE.fromUnitId(entity.getUnitId());
                if (unitIdValue == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, unitIdValue.longValue());
                }
                statement.bindLong(10, entity.getSport());
                statement.bindLong(11, entity.getSubSport());
                Long startDate = DateConverter.INSTANCE.toMillis(entity.getStartDate());
                if (startDate == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, startDate.longValue());
                }
                if (entity.getAssetTrackingType() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, entity.getAssetTrackingType().intValue());
                }
                if (entity.getAssetType() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getAssetType().intValue());
                }
                PartHistory summaryPartHistory = entity.getSummaryPartHistory();
                Long summaryEditDate = DateConverter.INSTANCE.toMillis(summaryPartHistory.getEditDate());
                if (summaryEditDate == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, summaryEditDate.longValue());
                }
                statement.bindLong(16, summaryPartHistory.getTransactionId());
                statement.bindLong(17, summaryPartHistory.getDerived() ? 1L : 0L);
                PartHistory displayPartHistory = entity.getDisplayPartHistory();
                Long displayEditDate = DateConverter.INSTANCE.toMillis(displayPartHistory.getEditDate());
                if (displayEditDate == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, displayEditDate.longValue());
                }
                statement.bindLong(19, displayPartHistory.getTransactionId());
                statement.bindLong(20, displayPartHistory.getDerived() ? 1L : 0L);
                PartHistory pointsPartHistory = entity.getPointsPartHistory();
                Long pointsEditDate = DateConverter.INSTANCE.toMillis(pointsPartHistory.getEditDate());
                if (pointsEditDate == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, pointsEditDate.longValue());
                }
                statement.bindLong(22, pointsPartHistory.getTransactionId());
                statement.bindLong(23, pointsPartHistory.getDerived() ? 1L : 0L);
                PartHistory sportPartHistory = entity.getSportPartHistory();
                Long sportEditDate = DateConverter.INSTANCE.toMillis(sportPartHistory.getEditDate());
                if (sportEditDate == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, sportEditDate.longValue());
                }
                statement.bindLong(25, sportPartHistory.getTransactionId());
                statement.bindLong(26, sportPartHistory.getDerived() ? 1L : 0L);
                PartHistory statsPartHistory = entity.getStatsPartHistory();
                Long statsEditDate = DateConverter.INSTANCE.toMillis(statsPartHistory.getEditDate());
                if (statsEditDate == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindLong(27, statsEditDate.longValue());
                }
                statement.bindLong(28, statsPartHistory.getTransactionId());
                statement.bindLong(29, statsPartHistory.getDerived() ? 1L : 0L);
                PartHistory assetTrackingPartHistory = entity.getAssetTrackingPartHistory();
                Long assetTrackingEditDate = DateConverter.INSTANCE.toMillis(assetTrackingPartHistory.getEditDate());
                if (assetTrackingEditDate == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindLong(30, assetTrackingEditDate.longValue());
                }
                statement.bindLong(31, assetTrackingPartHistory.getTransactionId());
                statement.bindLong(32, assetTrackingPartHistory.getDerived() ? 1L : 0L);
                String whereUuid = UuidConverter.INSTANCE.uuidToString(entity.getUuid());
                if (whereUuid == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, whereUuid);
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
            public void bind(SupportSQLiteStatement statement, TagEntity entity) {
                bindValues(statement, entity);
            }

            public void bindValues(SupportSQLiteStatement statement, TagEntity entity) {
                String collectionUuid = UuidConverter.INSTANCE.uuidToString(entity.getCollection());
                if (collectionUuid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, collectionUuid);
                }
                String taggedItemUuid = UuidConverter.INSTANCE.uuidToString(entity.getTaggedItem());
                if (taggedItemUuid == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, taggedItemUuid);
                }
                TagInfo info = entity.getInfo();
                statement.bindLong(3, info.isRemovedFromCollection() ? 1L : 0L);
                Integer objectTypeId = (Integer) RoomCollectionDao.accessCollectionObjectReferenceTypeConverter(RoomCollectionDao.this).toNumberOrNull(info.getObjectType());
                if (objectTypeId == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, objectTypeId.intValue());
                }
                PartHistory part = info.getPart();
                Long editDate = DateConverter.INSTANCE.toMillis(part.getEditDate());
                if (editDate == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, editDate.longValue());
                }
                statement.bindLong(6, part.getTransactionId());
                statement.bindLong(7, part.getDerived() ? 1L : 0L);
                // A tag row is keyed by the pair (collection, taggedItem). Both are bound again
                // here for the WHERE, at 8 and 9, after the seven SET values.
                String whereCollection = UuidConverter.INSTANCE.uuidToString(entity.getCollection());
                if (whereCollection == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, whereCollection);
                }
                String whereTaggedItem = UuidConverter.INSTANCE.uuidToString(entity.getTaggedItem());
                if (whereTaggedItem == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, whereTaggedItem);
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

    // Static accessors for the query callables.
    public static CollectionObjectReferenceTypeConverter accessCollectionObjectReferenceTypeConverter(RoomCollectionDao roomCollectionDao) {
        return roomCollectionDao.objectTypeConverter;
    }

    public static RoomDatabase accessDb(RoomCollectionDao roomCollectionDao) {
        return roomCollectionDao.database;
    }

    public static EntityInsertionAdapter accessCollectionInsertionAdapter(RoomCollectionDao roomCollectionDao) {
        return roomCollectionDao.insertionAdapterOfCollection;
    }

    public static EntityInsertionAdapter accessPointInsertionAdapter(RoomCollectionDao roomCollectionDao) {
        return roomCollectionDao.insertionAdapterOfWaypoint;
    }

    public static EntityInsertionAdapter accessItemInsertionAdapter(RoomCollectionDao roomCollectionDao) {
        return roomCollectionDao.itemInsertionAdapter;
    }

    /**
     * Forwards to fillMap and returns its result unchanged.
     */
    public static Unit lambdaFillMap(RoomCollectionDao roomCollectionDao, HashMap hashMap) {
        return roomCollectionDao.fillMap(hashMap);
    }

    public static LineTypeConverter accessLineTypeConverter(RoomCollectionDao roomCollectionDao) {
        return roomCollectionDao.lineTypeConverter;
    }

    public static SharedSQLiteStatement accessClearLineStatement(RoomCollectionDao roomCollectionDao) {
        return roomCollectionDao.clearLineStatement;
    }

    public static SharedSQLiteStatement accessDeleteTagsStatement(RoomCollectionDao roomCollectionDao) {
        return roomCollectionDao.deleteTagsStatement;
    }

    public static SharedSQLiteStatement accessDeleteCollectionStatement(RoomCollectionDao roomCollectionDao) {
        return roomCollectionDao.deleteCollectionStatement;
    }

    /**
     * Returns an immutable shared list. Callers that try to add to it get
     * UnsupportedOperationException.
     */
    public static List emptyList() {
        return Collections.emptyList();
    }

    public Flowable getPointsInCollection(final UUID collectionUuid) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT point.* FROM tag join point on tag.taggedItem = point.uuid where tag.collection = ? AND tag.isRemovedFromCollection = 0", 1);
        final String stringUuid = UuidConverter.uuidToString(collectionUuid);
        // A null collection UUID binds SQL NULL. "tag.collection = NULL" never matches, so the
        // query returns no rows.
        if (stringUuid == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, stringUuid);
        }
        return RxRoom.createFlowable(database, false, new String[]{"tag", "point"}, new Callable<List<WaypointEntity>>() {
            @Override
            public List<WaypointEntity> call() throws Exception {
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    // point.* gives no fixed column order, so each column index is looked up by
                    // name once per run instead of by position.
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
                    final int _cursorIndexOfNoteText = CursorUtil.getColumnIndexOrThrow(cursor, "noteText");
                    final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(cursor, "creationDate");
                    final int _cursorIndexOfElevationMeters = CursorUtil.getColumnIndexOrThrow(cursor, "elevationMeters");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
                    final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(cursor, "coordinateSystem");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    final int _cursorIndexOfRawSymbol = CursorUtil.getColumnIndexOrThrow(cursor, "rawSymbol");
                    final int _cursorIndexOfDataPartEditDate = CursorUtil.getColumnIndexOrThrow(cursor, "dataPartEditDate");
                    final int _cursorIndexOfDataPartTransactionId = CursorUtil.getColumnIndexOrThrow(cursor, "dataPartTransactionId");
                    final int _cursorIndexOfDataPartDerived = CursorUtil.getColumnIndexOrThrow(cursor, "dataPartDerived");
                    final int _cursorIndexOfNotePartEditDate = CursorUtil.getColumnIndexOrThrow(cursor, "notePartEditDate");
                    final int _cursorIndexOfNotePartTransactionId = CursorUtil.getColumnIndexOrThrow(cursor, "notePartTransactionId");
                    final int _cursorIndexOfNotePartDerived = CursorUtil.getColumnIndexOrThrow(cursor, "notePartDerived");
                    final List<WaypointEntity> _result = new ArrayList<WaypointEntity>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final WaypointEntity _item;
                        final UUID _tmpUuid;
                        final String _tmp;
                        if (cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp = null;
                        } else {
                            _tmp = cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.stringToUuid(_tmp);
                        final String _tmpNoteText;
                        if (cursor.isNull(_cursorIndexOfNoteText)) {
                            _tmpNoteText = null;
                        } else {
                            _tmpNoteText = cursor.getString(_cursorIndexOfNoteText);
                        }
                        final Date _tmpCreationDate;
                        final Long _tmp_1;
                        if (cursor.isNull(_cursorIndexOfCreationDate)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = cursor.getLong(_cursorIndexOfCreationDate);
                        }
                        _tmpCreationDate = DateConverter.toDate(_tmp_1);
                        final Double _tmpElevationMeters;
                        if (cursor.isNull(_cursorIndexOfElevationMeters)) {
                            _tmpElevationMeters = null;
                        } else {
                            _tmpElevationMeters = cursor.getDouble(_cursorIndexOfElevationMeters);
                        }
                        final Double _tmpLatitude;
                        if (cursor.isNull(_cursorIndexOfLatitude)) {
                            _tmpLatitude = null;
                        } else {
                            _tmpLatitude = cursor.getDouble(_cursorIndexOfLatitude);
                        }
                        final Double _tmpLongitude;
                        if (cursor.isNull(_cursorIndexOfLongitude)) {
                            _tmpLongitude = null;
                        } else {
                            _tmpLongitude = cursor.getDouble(_cursorIndexOfLongitude);
                        }
                        final DbCoordinateSystem _tmpCoordinateSystem;
                        final Integer _tmp_2;
                        if (cursor.isNull(_cursorIndexOfCoordinateSystem)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = cursor.getInt(_cursorIndexOfCoordinateSystem);
                        }
                        _tmpCoordinateSystem = CoordinateSystemMapper.fromId(_tmp_2);
                        final String _tmpName;
                        if (cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = cursor.getString(_cursorIndexOfName);
                        }
                        final int _tmpRawSymbol;
                        // rawSymbol, the transaction ids and the derived flags are read without an
                        // isNull check, unlike the nullable columns above.
                        _tmpRawSymbol = cursor.getInt(_cursorIndexOfRawSymbol);
                        // Argument order must match the DataPart constructor: creation date,
                        // elevation, latitude, longitude, coordinate system, name, symbol.
                        // noteText is not part of DataPart and is passed to WaypointEntity
                        // directly.
                        final DataPart _tmpDataPart = new DataPart(_tmpCreationDate,_tmpElevationMeters,_tmpLatitude,_tmpLongitude,_tmpCoordinateSystem,_tmpName,_tmpRawSymbol);
                        final Date _tmpDataPartEditDate;
                        final Long _tmp_3;
                        if (cursor.isNull(_cursorIndexOfDataPartEditDate)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = cursor.getLong(_cursorIndexOfDataPartEditDate);
                        }
                        _tmpDataPartEditDate = DateConverter.toDate(_tmp_3);
                        final int _tmpDataPartTransactionId;
                        _tmpDataPartTransactionId = cursor.getInt(_cursorIndexOfDataPartTransactionId);
                        final boolean _tmpDataPartDerived;
                        final int _tmp_4;
                        _tmp_4 = cursor.getInt(_cursorIndexOfDataPartDerived);
                        // The flag is stored as an integer. Any non-zero value reads as true, not
                        // only 1.
                        _tmpDataPartDerived = _tmp_4 != 0;
                        final PartHistory _tmpDataPartHistory = new PartHistory(_tmpDataPartEditDate,_tmpDataPartTransactionId,_tmpDataPartDerived);
                        final Date _tmpNotePartEditDate;
                        final Long _tmp_5;
                        if (cursor.isNull(_cursorIndexOfNotePartEditDate)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = cursor.getLong(_cursorIndexOfNotePartEditDate);
                        }
                        _tmpNotePartEditDate = DateConverter.toDate(_tmp_5);
                        final int _tmpNotePartTransactionId;
                        _tmpNotePartTransactionId = cursor.getInt(_cursorIndexOfNotePartTransactionId);
                        final boolean _tmpNotePartDerived;
                        final int _tmp_6;
                        _tmp_6 = cursor.getInt(_cursorIndexOfNotePartDerived);
                        _tmpNotePartDerived = _tmp_6 != 0;
                        final PartHistory _tmpNotePartHistory = new PartHistory(_tmpNotePartEditDate,_tmpNotePartTransactionId,_tmpNotePartDerived);
                        // Each waypoint keeps a separate PartHistory for its data part and its
                        // note part, so the two parts can be changed in different transactions.
                        _item = new WaypointEntity(_tmpUuid,_tmpDataPart,_tmpDataPartHistory,_tmpNotePartHistory,_tmpNoteText);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }

            // call() never releases the statement, so the same bound statement can be run again.
            // It is released only when this callable is finalized.
            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public Flowable getCollectionsForObject(final UUID itemUuid,
            final UUID excludedCollectionUuid) {
        // The columns are read by position, not by name: index 0 is name and index 1 is uuid.
        // Changing the SELECT order means changing the indexes in call().
        final String _sql = "\n"
                + "            SELECT collection.name AS name, collection.uuid AS uuid \n"
                + "            FROM tag \n"
                + "            JOIN collection ON collection.uuid = tag.collection AND tag.taggedItem = ? AND (tag.isRemovedFromCollection = 0 \n"
                + "            AND tag.collection != ?) ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // The item UUID goes to placeholder 1 and the excluded collection goes to placeholder 2,
        // in the order they appear in the JOIN condition.
        final String stringUuid = UuidConverter.uuidToString(itemUuid);
        if (stringUuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, stringUuid);
        }
        _argIndex = 2;
        // A null excluded UUID makes "tag.collection != NULL" never true, so no collection is
        // returned at all.
        final String stringUuid1 = UuidConverter.uuidToString(excludedCollectionUuid);
        if (stringUuid1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, stringUuid1);
        }
        return RxRoom.createFlowable(database, false, new String[]{"tag", "collection"}, new Callable<List<CollectionUuidAndName>>() {
            @Override
            public List<CollectionUuidAndName> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Sizing the list from getCount avoids regrowth. An empty cursor gives an
                    // empty list, not null.
                    final List<CollectionUuidAndName> _result = new ArrayList<CollectionUuidAndName>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CollectionUuidAndName _item;
                        final String _tmpName;
                        if (_cursor.isNull(0)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(0);
                        }
                        final UUID _tmpUuid;
                        final String _tmp;
                        if (_cursor.isNull(1)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(1);
                        }
                        _tmpUuid = UuidConverter.stringToUuid(_tmp);
                        _item = new CollectionUuidAndName(_tmpUuid,_tmpName);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    public void insertItems(final List items) {
        // This is the blocking variant of addItems. It must not be called from inside a suspending
        // transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All items are inserted in one transaction. If any insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls the whole batch back.
            itemInsertionAdapter.insert(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public Flowable getPointsInCollections(final List collectionUuids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The join yields one row per matching live tag. A point tagged in two of the listed
        // collections therefore appears twice in the result.
        _stringBuilder.append("SELECT point.* FROM tag join point on tag.taggedItem = point.uuid where tag.collection in (");
        final int _inputSize = collectionUuids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND tag.isRemovedFromCollection = 0");
        final String _sql = _stringBuilder.toString();
        // There is one argument per collection UUID and no fixed ones. With three UUIDs the
        // statement takes three arguments, bound at 1 to 3. An empty list gives zero arguments.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (UUID _item : (List<UUID>) collectionUuids) {
            final String _tmp = UuidConverter.uuidToString(_item);
            // A null element binds SQL NULL, which matches no tag in the IN list. It still takes
            // its placeholder slot, so the later indexes stay aligned.
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        return RxRoom.createFlowable(database, false, new String[]{"tag", "point"}, new Callable<List<WaypointEntity>>() {
            @Override
            public List<WaypointEntity> call() throws Exception {
                final Cursor cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
                    final int _cursorIndexOfNoteText = CursorUtil.getColumnIndexOrThrow(cursor, "noteText");
                    final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(cursor, "creationDate");
                    final int _cursorIndexOfElevationMeters = CursorUtil.getColumnIndexOrThrow(cursor, "elevationMeters");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
                    final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(cursor, "coordinateSystem");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    final int _cursorIndexOfRawSymbol = CursorUtil.getColumnIndexOrThrow(cursor, "rawSymbol");
                    final int _cursorIndexOfDataPartEditDate = CursorUtil.getColumnIndexOrThrow(cursor, "dataPartEditDate");
                    final int _cursorIndexOfDataPartTransactionId = CursorUtil.getColumnIndexOrThrow(cursor, "dataPartTransactionId");
                    final int _cursorIndexOfDataPartDerived = CursorUtil.getColumnIndexOrThrow(cursor, "dataPartDerived");
                    final int _cursorIndexOfNotePartEditDate = CursorUtil.getColumnIndexOrThrow(cursor, "notePartEditDate");
                    final int _cursorIndexOfNotePartTransactionId = CursorUtil.getColumnIndexOrThrow(cursor, "notePartTransactionId");
                    final int _cursorIndexOfNotePartDerived = CursorUtil.getColumnIndexOrThrow(cursor, "notePartDerived");
                    final List<WaypointEntity> _result = new ArrayList<WaypointEntity>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final WaypointEntity _item_1;
                        final UUID _tmpUuid;
                        final String _tmp_1;
                        if (cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.stringToUuid(_tmp_1);
                        final String _tmpNoteText;
                        if (cursor.isNull(_cursorIndexOfNoteText)) {
                            _tmpNoteText = null;
                        } else {
                            _tmpNoteText = cursor.getString(_cursorIndexOfNoteText);
                        }
                        final Date _tmpCreationDate;
                        final Long _tmp_2;
                        if (cursor.isNull(_cursorIndexOfCreationDate)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = cursor.getLong(_cursorIndexOfCreationDate);
                        }
                        _tmpCreationDate = DateConverter.toDate(_tmp_2);
                        final Double _tmpElevationMeters;
                        if (cursor.isNull(_cursorIndexOfElevationMeters)) {
                            _tmpElevationMeters = null;
                        } else {
                            _tmpElevationMeters = cursor.getDouble(_cursorIndexOfElevationMeters);
                        }
                        final Double _tmpLatitude;
                        if (cursor.isNull(_cursorIndexOfLatitude)) {
                            _tmpLatitude = null;
                        } else {
                            _tmpLatitude = cursor.getDouble(_cursorIndexOfLatitude);
                        }
                        final Double _tmpLongitude;
                        if (cursor.isNull(_cursorIndexOfLongitude)) {
                            _tmpLongitude = null;
                        } else {
                            _tmpLongitude = cursor.getDouble(_cursorIndexOfLongitude);
                        }
                        final DbCoordinateSystem _tmpCoordinateSystem;
                        final Integer _tmp_3;
                        if (cursor.isNull(_cursorIndexOfCoordinateSystem)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = cursor.getInt(_cursorIndexOfCoordinateSystem);
                        }
                        _tmpCoordinateSystem = CoordinateSystemMapper.fromId(_tmp_3);
                        final String _tmpName;
                        if (cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = cursor.getString(_cursorIndexOfName);
                        }
                        final int _tmpRawSymbol;
                        _tmpRawSymbol = cursor.getInt(_cursorIndexOfRawSymbol);
                        final DataPart _tmpDataPart = new DataPart(_tmpCreationDate,_tmpElevationMeters,_tmpLatitude,_tmpLongitude,_tmpCoordinateSystem,_tmpName,_tmpRawSymbol);
                        final Date _tmpDataPartEditDate;
                        final Long _tmp_4;
                        if (cursor.isNull(_cursorIndexOfDataPartEditDate)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = cursor.getLong(_cursorIndexOfDataPartEditDate);
                        }
                        _tmpDataPartEditDate = DateConverter.toDate(_tmp_4);
                        final int _tmpDataPartTransactionId;
                        _tmpDataPartTransactionId = cursor.getInt(_cursorIndexOfDataPartTransactionId);
                        final boolean _tmpDataPartDerived;
                        final int _tmp_5;
                        _tmp_5 = cursor.getInt(_cursorIndexOfDataPartDerived);
                        _tmpDataPartDerived = _tmp_5 != 0;
                        final PartHistory _tmpDataPartHistory = new PartHistory(_tmpDataPartEditDate,_tmpDataPartTransactionId,_tmpDataPartDerived);
                        final Date _tmpNotePartEditDate;
                        final Long _tmp_6;
                        if (cursor.isNull(_cursorIndexOfNotePartEditDate)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = cursor.getLong(_cursorIndexOfNotePartEditDate);
                        }
                        _tmpNotePartEditDate = DateConverter.toDate(_tmp_6);
                        final int _tmpNotePartTransactionId;
                        _tmpNotePartTransactionId = cursor.getInt(_cursorIndexOfNotePartTransactionId);
                        final boolean _tmpNotePartDerived;
                        final int _tmp_7;
                        _tmp_7 = cursor.getInt(_cursorIndexOfNotePartDerived);
                        _tmpNotePartDerived = _tmp_7 != 0;
                        final PartHistory _tmpNotePartHistory = new PartHistory(_tmpNotePartEditDate,_tmpNotePartTransactionId,_tmpNotePartDerived);
                        _item_1 = new WaypointEntity(_tmpUuid,_tmpDataPart,_tmpDataPartHistory,_tmpNotePartHistory,_tmpNoteText);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    public void deleteItems(final List items) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The whole list is handled in one transaction, so a failure part way through leaves
            // no item changed.
            collectionUpdateAdapter.handleMultiple(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * A tag with isRemovedFromCollection set does not count as organizing an item. An item tagged
     * only in the excluded collection still counts as unorganized.
     */
    @Override
    public Flowable getUnorganizedItemsCount(final UUID excludedCollectionUuid) {
        // Counts points plus lines with no live tag in any collection other than the excluded one.
        // Example: 3 points and 2 lines, where one point is tagged only in the excluded collection
        // and one line is tagged in another collection, gives 3 + 1 = 4.
        final String _sql = "SELECT (SELECT COUNT(*) FROM point WHERE uuid NOT IN (SELECT taggedItem FROM tag WHERE isRemovedFromCollection = 0 AND collection != ?)) + (SELECT COUNT(*) from line WHERE uuid NOT IN (SELECT taggedItem FROM tag WHERE isRemovedFromCollection = 0 AND collection != ?)) AS UnorganizedItemsCount";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // With a null UUID both subqueries compare "collection != NULL", which SQL never treats as
        // true. Both sets are then empty and every point and line is counted.
        final String stringUuid = UuidConverter.uuidToString(excludedCollectionUuid);
        if (stringUuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, stringUuid);
        }
        // The same UUID is bound a second time because each subquery has its own placeholder. Both
        // must receive the same value or points and lines are counted against different
        // collections.
        _argIndex = 2;
        final String stringUuid1 = UuidConverter.uuidToString(excludedCollectionUuid);
        if (stringUuid1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, stringUuid1);
        }
        return RxRoom.createFlowable(database, false, new String[]{"point", "tag", "line"}, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Integer _result;
                    // The result is null when there is no row or the summed column is NULL;
                    // otherwise it is the count.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Blocking read that runs on the caller's thread and returns a plain List, not a stream. It is
     * the only query here that releases its statement right after use.
     */
    public List getPointsChangedBetween(final long fromId,
            final long toId) {
        // Each transaction id range is half-open: fromId is included and toId is not. For fromId 5
        // and toId 8, ids 5, 6 and 7 match. A point is returned if either its data part or its
        // note part falls in the range.
        final String _sql = "\n"
                + "        SELECT * FROM point WHERE\n"
                + "        (dataPartTransactionId >= ? AND dataPartTransactionId < ?) OR\n"
                + "        (notePartTransactionId >= ? AND notePartTransactionId < ?)\n"
                + "    ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        // fromId and toId are each bound twice, at 1/3 and 2/4, because the SQL repeats the range
        // for both parts. Reordering the SQL means reordering these bindings.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, fromId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, toId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, fromId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, toId);
        // The statement is already bound here. If this assertion throws, the finally block below
        // is not reached and the statement is not released.
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
            final int _cursorIndexOfNoteText = CursorUtil.getColumnIndexOrThrow(cursor, "noteText");
            final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(cursor, "creationDate");
            final int _cursorIndexOfElevationMeters = CursorUtil.getColumnIndexOrThrow(cursor, "elevationMeters");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(cursor, "coordinateSystem");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfRawSymbol = CursorUtil.getColumnIndexOrThrow(cursor, "rawSymbol");
            final int _cursorIndexOfDataPartEditDate = CursorUtil.getColumnIndexOrThrow(cursor, "dataPartEditDate");
            final int _cursorIndexOfDataPartTransactionId = CursorUtil.getColumnIndexOrThrow(cursor, "dataPartTransactionId");
            final int _cursorIndexOfDataPartDerived = CursorUtil.getColumnIndexOrThrow(cursor, "dataPartDerived");
            final int _cursorIndexOfNotePartEditDate = CursorUtil.getColumnIndexOrThrow(cursor, "notePartEditDate");
            final int _cursorIndexOfNotePartTransactionId = CursorUtil.getColumnIndexOrThrow(cursor, "notePartTransactionId");
            final int _cursorIndexOfNotePartDerived = CursorUtil.getColumnIndexOrThrow(cursor, "notePartDerived");
            final List<WaypointEntity> _result = new ArrayList<WaypointEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                final WaypointEntity _item;
                final UUID _tmpUuid;
                final String _tmp;
                if (cursor.isNull(_cursorIndexOfUuid)) {
                    _tmp = null;
                } else {
                    _tmp = cursor.getString(_cursorIndexOfUuid);
                }
                _tmpUuid = UuidConverter.stringToUuid(_tmp);
                final String _tmpNoteText;
                if (cursor.isNull(_cursorIndexOfNoteText)) {
                    _tmpNoteText = null;
                } else {
                    _tmpNoteText = cursor.getString(_cursorIndexOfNoteText);
                }
                final Date _tmpCreationDate;
                final Long _tmp_1;
                if (cursor.isNull(_cursorIndexOfCreationDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = cursor.getLong(_cursorIndexOfCreationDate);
                }
                _tmpCreationDate = DateConverter.toDate(_tmp_1);
                final Double _tmpElevationMeters;
                if (cursor.isNull(_cursorIndexOfElevationMeters)) {
                    _tmpElevationMeters = null;
                } else {
                    _tmpElevationMeters = cursor.getDouble(_cursorIndexOfElevationMeters);
                }
                final Double _tmpLatitude;
                if (cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = cursor.getDouble(_cursorIndexOfLatitude);
                }
                final Double _tmpLongitude;
                if (cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = cursor.getDouble(_cursorIndexOfLongitude);
                }
                final DbCoordinateSystem _tmpCoordinateSystem;
                final Integer _tmp_2;
                if (cursor.isNull(_cursorIndexOfCoordinateSystem)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = cursor.getInt(_cursorIndexOfCoordinateSystem);
                }
                _tmpCoordinateSystem = CoordinateSystemMapper.fromId(_tmp_2);
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = cursor.getString(_cursorIndexOfName);
                }
                final int _tmpRawSymbol;
                _tmpRawSymbol = cursor.getInt(_cursorIndexOfRawSymbol);
                final DataPart _tmpDataPart = new DataPart(_tmpCreationDate,_tmpElevationMeters,_tmpLatitude,_tmpLongitude,_tmpCoordinateSystem,_tmpName,_tmpRawSymbol);
                final Date _tmpDataPartEditDate;
                final Long _tmp_3;
                if (cursor.isNull(_cursorIndexOfDataPartEditDate)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = cursor.getLong(_cursorIndexOfDataPartEditDate);
                }
                _tmpDataPartEditDate = DateConverter.toDate(_tmp_3);
                final int _tmpDataPartTransactionId;
                _tmpDataPartTransactionId = cursor.getInt(_cursorIndexOfDataPartTransactionId);
                final boolean _tmpDataPartDerived;
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfDataPartDerived);
                _tmpDataPartDerived = _tmp_4 != 0;
                final PartHistory _tmpDataPartHistory = new PartHistory(_tmpDataPartEditDate,_tmpDataPartTransactionId,_tmpDataPartDerived);
                final Date _tmpNotePartEditDate;
                final Long _tmp_5;
                if (cursor.isNull(_cursorIndexOfNotePartEditDate)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = cursor.getLong(_cursorIndexOfNotePartEditDate);
                }
                _tmpNotePartEditDate = DateConverter.toDate(_tmp_5);
                final int _tmpNotePartTransactionId;
                _tmpNotePartTransactionId = cursor.getInt(_cursorIndexOfNotePartTransactionId);
                final boolean _tmpNotePartDerived;
                final int _tmp_6;
                _tmp_6 = cursor.getInt(_cursorIndexOfNotePartDerived);
                _tmpNotePartDerived = _tmp_6 != 0;
                final PartHistory _tmpNotePartHistory = new PartHistory(_tmpNotePartEditDate,_tmpNotePartTransactionId,_tmpNotePartDerived);
                _item = new WaypointEntity(_tmpUuid,_tmpDataPart,_tmpDataPartHistory,_tmpNotePartHistory,_tmpNoteText);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            // Closes the cursor and then releases the statement even if row mapping throws,
            // because nothing else keeps this statement after the method returns.
            _statement.release();
        }
    }

    @Override
    public Flowable getCollectionUnitIds() {
        // Only rows not marked removed are listed. A collection can appear once for each unit it
        // is listed under.
        final String _sql = "SELECT collection, unitId FROM collection_list where isRemoved = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createFlowable(database, false, new String[]{"collection_list"}, new Callable<List<CollectionUnitId>>() {
            @Override
            public List<CollectionUnitId> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final List<CollectionUnitId> _result = new ArrayList<CollectionUnitId>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CollectionUnitId _item;
                        final UUID _tmpCollectionUuid;
                        final String _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(0);
                        }
                        _tmpCollectionUuid = UuidConverter.stringToUuid(_tmp);
                        final UnitId _tmpUnitId;
                        final Long _tmp_1;
                        if (_cursor.isNull(1)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(1);
                        }
                        // unitId is stored as a nullable integer. A NULL column passes null to the
                        // converter.
                        _tmpUnitId = UnitIdConverter.toUnitId(_tmp_1);
                        _item = new CollectionUnitId(_tmpCollectionUuid,_tmpUnitId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    public Object addItems(final List items,
            final Continuation $completion) {
        // Passing true runs the callable as a transaction. The explicit begin/end below keeps the
        // insert all-or-nothing: a failure on one item undoes the earlier ones.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    itemInsertionAdapter.insert(items);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    public Object deleteItemById(final long id, final Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is acquired and bound before the transaction starts. The
                // outer finally returns it to the pool even if beginTransaction or execution
                // throws.
                final SupportSQLiteStatement _stmt = clearLineStatement.acquire();
                int _argIndex = 1;
                // The id goes to the statement's only placeholder, at index 1.
                _stmt.bindLong(_argIndex, id);
                try {
                    database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    clearLineStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Unlike the other tag queries, this one does not filter on isRemovedFromCollection. Removed
     * tags are returned with that flag set in their TagInfo.
     */
    @Override
    public Flow observeObjectsInCollection(final UUID collectionUuid,
            final CollectionObjectReference.Type[] type) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM tag where collection = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" and objectType in (");
        final int _inputSize = type.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Placeholder 1 is the collection and the types follow from 2. With three types the
        // statement takes four arguments, and the types are bound at 2, 3 and 4.
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(collectionUuid);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        for (CollectionObjectReference.Type _item : type) {
            // A type the converter maps to null binds SQL NULL. That value never matches in the IN
            // list, but it keeps the later indexes aligned.
            final Integer _tmp_1 = (Integer) objectTypeConverter.toNumberOrNull(_item);
            if (_tmp_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _tmp_1);
            }
            _argIndex++;
        }
        // The Flow re-runs this callable and emits a fresh list whenever the tag table changes.
        // The bound statement is reused for each run.
        return CoroutinesRoom.createFlow(database, false, new String[]{"tag"}, new Callable<List<TagEntity>>() {
            @Override
            public List<TagEntity> call() throws Exception {
                final Cursor cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfCollection = CursorUtil.getColumnIndexOrThrow(cursor, "collection");
                    final int _cursorIndexOfTaggedItem = CursorUtil.getColumnIndexOrThrow(cursor, "taggedItem");
                    final int _cursorIndexOfIsRemovedFromCollection = CursorUtil.getColumnIndexOrThrow(cursor, "isRemovedFromCollection");
                    final int _cursorIndexOfObjectType = CursorUtil.getColumnIndexOrThrow(cursor, "objectType");
                    final int _cursorIndexOfPartEditDate = CursorUtil.getColumnIndexOrThrow(cursor, "partEditDate");
                    final int _cursorIndexOfPartTransactionId = CursorUtil.getColumnIndexOrThrow(cursor, "partTransactionId");
                    final int _cursorIndexOfPartDerived = CursorUtil.getColumnIndexOrThrow(cursor, "partDerived");
                    final List<TagEntity> _result = new ArrayList<TagEntity>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final TagEntity _item_1;
                        final UUID _tmpCollectionUuid;
                        final String _tmp_2;
                        if (cursor.isNull(_cursorIndexOfCollection)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = cursor.getString(_cursorIndexOfCollection);
                        }
                        _tmpCollectionUuid = UuidConverter.stringToUuid(_tmp_2);
                        final UUID _tmpTaggedItem;
                        final String _tmp_3;
                        if (cursor.isNull(_cursorIndexOfTaggedItem)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = cursor.getString(_cursorIndexOfTaggedItem);
                        }
                        _tmpTaggedItem = UuidConverter.stringToUuid(_tmp_3);
                        final boolean _tmpIsRemovedFromCollection;
                        final int _tmp_4;
                        _tmp_4 = cursor.getInt(_cursorIndexOfIsRemovedFromCollection);
                        _tmpIsRemovedFromCollection = _tmp_4 != 0;
                        final CollectionObjectReference.Type _tmpObjectType;
                        final Integer _tmp_5;
                        if (cursor.isNull(_cursorIndexOfObjectType)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = cursor.getInt(_cursorIndexOfObjectType);
                        }
                        // The stored number is mapped back through the same converter used to bind
                        // the types, so both directions must stay consistent.
                        _tmpObjectType = objectTypeConverter.fromNumber(_tmp_5);
                        final Date _tmpPartEditDate;
                        final Long _tmp_6;
                        if (cursor.isNull(_cursorIndexOfPartEditDate)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = cursor.getLong(_cursorIndexOfPartEditDate);
                        }
                        _tmpPartEditDate = DateConverter.toDate(_tmp_6);
                        final int _tmpPartTransactionId;
                        _tmpPartTransactionId = cursor.getInt(_cursorIndexOfPartTransactionId);
                        final boolean _tmpPartDerived;
                        final int _tmp_7;
                        _tmp_7 = cursor.getInt(_cursorIndexOfPartDerived);
                        _tmpPartDerived = _tmp_7 != 0;
                        final PartHistory _tmpPartHistory = new PartHistory(_tmpPartEditDate,_tmpPartTransactionId,_tmpPartDerived);
                        // TagInfo groups the edit history, the removed flag and the object type.
                        // The collection UUID and tagged item UUID stay on TagEntity itself.
                        final TagInfo _tmpTagInfo = new TagInfo(_tmpPartHistory,_tmpIsRemovedFromCollection,_tmpObjectType);
                        _item_1 = new TagEntity(_tmpCollectionUuid,_tmpTaggedItem,_tmpTagInfo);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public CollectionEntity getCollectionByName(String name) {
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
                UUID uuid = UuidConverter.stringToUuid(cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex));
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
    public Object updateLibraryNameSuspended(String name, Continuation continuation) {
        // Everything the default updateLibraryNameSuspended does commits or rolls back as one transaction. The call
        // suspends until the transaction finishes.
        return RoomDatabaseKt.withTransaction(database,
                transactionContinuation -> CollectionDaoImpl.CollectionRoomDao.DefaultImpls.updateLibraryNameSuspended(this, name, (Continuation) transactionContinuation),
                continuation);
    }

    @Override
    public int markObjectsAsRemovedFromCollection(List itemUuids, UUID collectionUuid, Date editDate, int transactionId) {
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
        Long editTimestamp = DateConverter.toMillis(editDate);
        if (editTimestamp == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, editTimestamp);
        }
        // The transaction id always binds at position 2, directly after the edit date.
        statement.bindLong(2, transactionId);
        int index = 3;
        for (UUID itemUuid : (List<UUID>) itemUuids) {
            String itemValue = UuidConverter.uuidToString(itemUuid);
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
        String collectionValue = UuidConverter.uuidToString(collectionUuid);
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

    public Flow observeCollectionUuids() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT uuid FROM collection", 0);
        // The callable runs again whenever the collection table changes. Writes to other tables do
        // not cause a new emission.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"collection"}, new Callable() {
            @Override
            public List call() {
                Cursor cursor = DBUtil.query(RoomCollectionDao.accessDb(RoomCollectionDao.this), query, false, null);
                List list;
                try {
                    // The list is sized to the row count, so a table with no collections gives an
                    // empty list, not null.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // A NULL uuid column is passed to the converter as null.
                        list.add(UuidConverter.stringToUuid(cursor.isNull(0) ? null : cursor.getString(0)));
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
    public Object getCollectionNamesSuspend(String name, Continuation continuation) {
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
                Cursor cursor = DBUtil.query(RoomCollectionDao.accessDb(RoomCollectionDao.this), query, false, null);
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
    public CollectionEntity findCollection(UUID uuid) {
        boolean trueValue = true;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM collection WHERE uuid = ?", 1);
        // A null UUID converts to NULL, and "uuid = NULL" never matches, so the method returns
        // null.
        String uuidValue = UuidConverter.uuidToString(uuid);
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
                UUID collectionUuid = UuidConverter.stringToUuid(cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex));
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
                UUID collectionUuid = UuidConverter.stringToUuid(cursor.isNull(0) ? null : cursor.getString(0));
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

    public Flow observePointsInCollections() {
        // Inner joins keep only points with at least one active tag. A point tagged in several
        // collections appears once per collection.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT point.uuid, point.name, point.creationDate, point.latitude, point.longitude, point.coordinateSystem, collection.name as collectionName, collection.uuid as collectionUuid, point.rawSymbol\n            FROM point JOIN tag ON point.uuid = tag.taggedItem\n            JOIN collection ON tag.collection = collection.uuid\n            WHERE tag.isRemovedFromCollection = 0\n            ",
                0);
        // All three joined tables are listed, so a change to any of them re-runs the query. If tag
        // were left out, marking tags removed would not refresh the result.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"point", "tag", "collection"}, new Callable() {
            @Override
            public List call() {
                Cursor cursor = DBUtil.query(RoomCollectionDao.accessDb(RoomCollectionDao.this), query, false, null);
                List list;
                try {
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        UUID pointUuid = UuidConverter.stringToUuid(cursor.isNull(0) ? null : cursor.getString(0));
                        String pointName = cursor.isNull(1) ? null : cursor.getString(1);
                        Date creationDate = DateConverter.toDate(cursor.isNull(2) ? null
                                : Long.valueOf(cursor.getLong(2)));
                        Double latitude = cursor.isNull(3) ? null : Double.valueOf(cursor.getDouble(3));
                        Double longitude = cursor.isNull(4) ? null : Double.valueOf(cursor.getDouble(4));
                        // A NULL coordinate-system value is passed to the mapper as null.
                        DbCoordinateSystem coordinateSystem = CoordinateSystemMapper.fromId(cursor.isNull(5) ? null : Integer.valueOf(cursor.getInt(5)));
                        String collectionName = cursor.isNull(6) ? null : cursor.getString(6);
                        UUID collectionUuid = UuidConverter.stringToUuid(cursor.isNull(7) ? null : cursor.getString(7));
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
    public void insertWaypoints(List list, long time) {
        // The default interface method runs inside this one transaction, so all of its steps
        // commit or roll back together.
        database.beginTransaction();
        try {
            CollectionDaoImpl.CollectionRoomDao.DefaultImpls.insertWaypoints(this, list, time);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Object getLinesInCollectionSuspend(UUID collectionUuid, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n                SELECT line.* FROM line\n                INNER JOIN tag ON tag.taggedItem = line.uuid\n                WHERE tag.collection = ? AND tag.isRemovedFromCollection = 0\n            ",
                1);
        String collectionValue = UuidConverter.uuidToString(collectionUuid);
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
                Cursor cursor = DBUtil.query(RoomCollectionDao.accessDb(RoomCollectionDao.this), query, false, null);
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
                        UUID lineUuid = UuidConverter.stringToUuid(cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex));
                        Date creationDate = DateConverter.toDate(cursor.isNull(creationDateIndex) ? null
                                : Long.valueOf(cursor.getLong(creationDateIndex)));
                        Double latitude = cursor.isNull(latitudeIndex) ? null : Double.valueOf(cursor.getDouble(latitudeIndex));
                        Double longitude = cursor.isNull(longitudeIndex) ? null : Double.valueOf(cursor.getDouble(longitudeIndex));
                        DbCoordinateSystem coordinateSystem = CoordinateSystemMapper.fromId(cursor.isNull(coordinateSystemIndex) ? null : Integer.valueOf(cursor.getInt(coordinateSystemIndex)));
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
                        LineType lineType = RoomCollectionDao.accessLineTypeConverter(RoomCollectionDao.this).fromNumber(lineTypeValue);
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

    @Override
    public Flowable getCollectionsForDeviceUnitId(UnitId... unitIds) {
        StringBuilder builder = StringUtil.newStringBuilder();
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
        StringUtil.appendPlaceholders(builder, length);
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
        return RxRoom.createFlowable(this.database, false, new String[]{"tag", "point", "line", "collection", "collection_list"},
                new Callable() {
            @Override
            public List call() {
                Cursor cursor = DBUtil.query(RoomCollectionDao.accessDb(RoomCollectionDao.this), query, false, null);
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

    public Flowable getLinesInCollections() {
        // Inner joins drop lines that carry no live tag. A line tagged into several collections
        // appears once per collection, with that collection's name and uuid.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n                SELECT line.uuid, line.name, line.creationDate, line.latitude, line.longitude, line.coordinateSystem, collection.name as collectionName, collection.uuid as collectionUuid, line.lineType, line.colorIndex\n                FROM line JOIN tag ON line.uuid = tag.taggedItem\n                JOIN collection ON tag.collection = collection.uuid\n                WHERE tag.isRemovedFromCollection = 0\n            ",
                0);
        return RxRoom.createFlowable(this.database, false, new String[]{"line", "tag", "collection"}, new Callable() {
            @Override
            public List call() {
                Cursor cursor = DBUtil.query(RoomCollectionDao.accessDb(RoomCollectionDao.this), query, false, null);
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
                        LineType lineType = RoomCollectionDao.accessLineTypeConverter(RoomCollectionDao.this)
                                .fromNumber(lineTypeValue);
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
    public Flowable observeAllLines() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM line", 0);
        return RxRoom.createFlowable(this.database, false, new String[]{"line"}, new Callable() {
            @Override
            public List call() {
                Cursor cursor = DBUtil.query(RoomCollectionDao.accessDb(RoomCollectionDao.this), query, false, null);
                List list;
                try {
                    // Column positions are resolved by name once per cursor before the loop, so
                    // the mapping does not depend on the table's column order.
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
                        LineType lineType = RoomCollectionDao.accessLineTypeConverter(RoomCollectionDao.this)
                                .fromNumber(lineTypeValue);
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
    public Object insertLinesSuspend(List list, Continuation continuation) {
        // Runs the replacement inside a suspending transaction.
        return RoomDatabaseKt.withTransaction(database,
                given0 -> CollectionDaoImpl.CollectionRoomDao.DefaultImpls.insertLinesSuspend(this, list, (Continuation) given0), continuation);
    }

    @Override
    public Flowable observeAllWaypoints() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM point", 0);
        return RxRoom.createFlowable(this.database, false, new String[]{"point"}, new Callable() {
            @Override
            public List call() {
                Cursor cursor = DBUtil.query(RoomCollectionDao.accessDb(RoomCollectionDao.this), query, false, null);
                List list;
                try {
                    int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
                    int noteTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "noteText");
                    int creationDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "creationDate");
                    int elevationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "elevationMeters");
                    int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
                    int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
                    int coordinateSystemIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coordinateSystem");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int rawSymbolIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rawSymbol");
                    int dataEditDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dataPartEditDate");
                    int dataTransactionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dataPartTransactionId");
                    int dataDerivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dataPartDerived");
                    int noteEditDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notePartEditDate");
                    int noteTransactionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notePartTransactionId");
                    int noteDerivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notePartDerived");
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
    public List getCollectionsInTransactionRange(long j, long j2) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM collection WHERE metadataTransactionId BETWEEN ? AND ?",
                2);
        query.bindLong(1, j);
        query.bindLong(2, j2);
        // This blocking query must not run inside a coroutine-based transaction, and Room throws
        // here if it does.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        List list;
        try {
            int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int editDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "metadataEditDate");
            int transactionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "metadataTransactionId");
            int derivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "metadataDerived");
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
    public void insertLines(List list, long j) {
        // If insertLines throws, setTransactionSuccessful is skipped, and endTransaction then rolls
        // back every change it made.
        this.database.beginTransaction();
        try {
            CollectionDaoImpl.CollectionRoomDao.DefaultImpls.insertLines(this, list, j);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertLineEntities(List list) {
        // This blocking insert is refused inside a suspending transaction. Inside it, all rows of
        // the list are inserted or none are.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapterOfLine.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Object renameCollectionSuspend(UUID uuid, String name, Date editDate, int transactionId,
            Continuation continuation) {
        // The true flag runs the callable in a transaction context. The body also opens its own
        // transaction around the update.
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = updateCollectionMetadataStatement.acquire();
                // Parameter positions 1 to 4 are name, edit date in milliseconds, transaction id
                // and uuid. They must match the order of the prepared statement's placeholders.
                String nameValue = name;
                // A null name, edit date or uuid takes its own branch instead of being passed to
                // the string or long binding.
                if (nameValue == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, nameValue);
                }
                // The edit date is stored as epoch milliseconds.
                Long editMillis = DateConverter.toMillis(editDate);
                if (editMillis == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, editMillis);
                }
                statement.bindLong(3, transactionId);
                String uuidString = UuidConverter.INSTANCE.uuidToString(uuid);
                if (uuidString == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, uuidString);
                }
                Unit result;
                try {
                    RoomCollectionDao.accessDb(RoomCollectionDao.this).beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        // This is reached only if the update did not throw. Otherwise
                        // endTransaction rolls the update back.
                        RoomCollectionDao.accessDb(RoomCollectionDao.this).setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        RoomCollectionDao.accessDb(RoomCollectionDao.this).endTransaction();
                    }
                } finally {
                    // The statement goes back to the shared holder even when the update or the
                    // transaction fails.
                    updateCollectionMetadataStatement.release(statement);
                }
                return result;
            }
        }, continuation);
    }

    @Override
    public Completable clearRemovedTags(long transactionId) {
        // Nothing runs until the returned value is subscribed. Each run acquires and binds its own
        // statement.
        return Completable.fromCallable(new Callable() {
            @Override
            public Void call() {
                SupportSQLiteStatement statement = deleteRemovedTagsStatement.acquire();
                // The only parameter is the transaction id, at position 1.
                statement.bindLong(1, transactionId);
                try {
                    RoomCollectionDao.accessDb(RoomCollectionDao.this).beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        RoomCollectionDao.accessDb(RoomCollectionDao.this).setTransactionSuccessful();
                    } finally {
                        RoomCollectionDao.accessDb(RoomCollectionDao.this).endTransaction();
                    }
                } finally {
                    // This is released in finally, so a failed delete still returns the statement
                    // for reuse.
                    deleteRemovedTagsStatement.release(statement);
                }
                // The Void callable has no result to return.
                return null;
            }
        });
    }

    /**
     * Suspending lookup of lines by UUID, run through CoroutinesRoom.execute outside a transaction
     * (the false argument). The query has no ORDER BY, so results need not follow the order of
     * uuids. Listing a UUID twice does not duplicate its row. Each UUID takes one bound parameter,
     * so the list size is bounded by SQLite's host parameter limit.
     */
    @Override
    public Object getLinesByUuid(final List<UUID> uuids, final Continuation<? super List<LineEntity>> $completion) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM line WHERE uuid IN (");
        final int _inputSize = uuids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count must equal the number of placeholders appended above. Three UUIDs
        // give "IN (?,?,?)" and _argCount 3, bound at indexes 1 to 3; SQLite parameter indexes
        // start at 1, not 0.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (UUID _item : uuids) {
            final String _tmp = UuidConverter.uuidToString(_item);
            // A UUID that converts to null is bound as NULL. "uuid IN (NULL)" matches nothing, so
            // such an entry adds no row.
            if (_tmp == null) {
              _statement.bindNull(_argIndex);
            } else {
              _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        // The statement is built and bound here, on the calling thread, before the query runs
        // inside the callable below.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<LineEntity>>() {
            @Override
            public List<LineEntity> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // getColumnIndexOrThrow throws when a column is missing, so renaming a column
                    // of the line table fails here instead of reading the wrong field.
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateSystem");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "colorIndex");
                    final int _cursorIndexOfLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "lineType");
                    final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
                    final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
                    final int _cursorIndexOfSubSport = CursorUtil.getColumnIndexOrThrow(_cursor, "subSport");
                    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
                    final int _cursorIndexOfAssetTrackingType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingType");
                    final int _cursorIndexOfAssetType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetType");
                    final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartEditDate");
                    final int _cursorIndexOfTxId = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartTransactionId");
                    final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartDerived");
                    final int _cursorIndexOfEditDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartEditDate");
                    final int _cursorIndexOfTxId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartTransactionId");
                    final int _cursorIndexOfDerived_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartDerived");
                    final int _cursorIndexOfEditDate_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartEditDate");
                    final int _cursorIndexOfTxId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartTransactionId");
                    final int _cursorIndexOfDerived_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartDerived");
                    final int _cursorIndexOfEditDate_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartEditDate");
                    final int _cursorIndexOfTxId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartTransactionId");
                    final int _cursorIndexOfDerived_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartDerived");
                    final int _cursorIndexOfEditDate_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartEditDate");
                    final int _cursorIndexOfTxId_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartTransactionId");
                    final int _cursorIndexOfDerived_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartDerived");
                    final int _cursorIndexOfEditDate_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartEditDate");
                    final int _cursorIndexOfTxId_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartTransactionId");
                    final int _cursorIndexOfDerived_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartDerived");
                    // The list is presized to the cursor's row count, and one entity is added per
                    // row.
                    final List<LineEntity> _result = new ArrayList<LineEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LineEntity _item_1;
                        final UUID _tmpUuid;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.stringToUuid(_tmp_1);
                        final Date _tmpCreationDate;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfCreationDate);
                        }
                        _tmpCreationDate = DateConverter.toDate(_tmp_2);
                        final Double _tmpLatitude;
                        if (_cursor.isNull(_cursorIndexOfLatitude)) {
                            _tmpLatitude = null;
                        } else {
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        }
                        final Double _tmpLongitude;
                        if (_cursor.isNull(_cursorIndexOfLongitude)) {
                            _tmpLongitude = null;
                        } else {
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        }
                        final DbCoordinateSystem _tmpCoordinateSystem;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfCoordinateSystem)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfCoordinateSystem);
                        }
                        _tmpCoordinateSystem = CoordinateSystemMapper.fromId(_tmp_3);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final Integer _tmpColorIndex;
                        if (_cursor.isNull(_cursorIndexOfColorIndex)) {
                            _tmpColorIndex = null;
                        } else {
                            _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
                        }
                        final LineType _tmpLineType;
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfLineType)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfLineType);
                        }
                        _tmpLineType = lineTypeConverter.fromNumber(_tmp_4);
                        final UnitId _tmpUnitId;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfUnitId)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUnitId);
                        }
                        _tmpUnitId = UnitIdConverter.toUnitId(_tmp_5);
                        final int _tmpSport;
                        // sport and subSport are read without a null check, unlike the nullable
                        // columns around them, so the schema must keep them non-null. The same
                        // holds for every part's transaction id and derived flag.
                        _tmpSport = _cursor.getInt(_cursorIndexOfSport);
                        final int _tmpSubSport;
                        _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
                        final Date _tmpStartDate;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfStartDate)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfStartDate);
                        }
                        _tmpStartDate = DateConverter.toDate(_tmp_6);
                        final Integer _tmpAssetTrackingType;
                        if (_cursor.isNull(_cursorIndexOfAssetTrackingType)) {
                            _tmpAssetTrackingType = null;
                        } else {
                            _tmpAssetTrackingType = _cursor.getInt(_cursorIndexOfAssetTrackingType);
                        }
                        final Integer _tmpAssetType;
                        if (_cursor.isNull(_cursorIndexOfAssetType)) {
                            _tmpAssetType = null;
                        } else {
                            _tmpAssetType = _cursor.getInt(_cursorIndexOfAssetType);
                        }
                        // Each part history is rebuilt from three columns sharing a prefix:
                        // EditDate, TransactionId and Derived. Only the edit date may be null; a
                        // null date is passed to DateConverter as a null Long.
                        final PartHistory _tmpSummaryPartHistory;
                        final Date _tmpEditDate;
                        final Long _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfEditDate)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfEditDate);
                        }
                        _tmpEditDate = DateConverter.toDate(_tmp_7);
                        final int _tmpTxId;
                        _tmpTxId = _cursor.getInt(_cursorIndexOfTxId);
                        final boolean _tmpDerived;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfDerived);
                        // The derived flag is stored as an integer; any nonzero value reads as
                        // true, and only 0 reads as false.
                        _tmpDerived = _tmp_8 != 0;
                        _tmpSummaryPartHistory = new PartHistory(_tmpEditDate, _tmpTxId, _tmpDerived);
                        final PartHistory _tmpDisplayPartHistory;
                        final Date _tmpEditDate_1;
                        final Long _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getLong(_cursorIndexOfEditDate_1);
                        }
                        _tmpEditDate_1 = DateConverter.toDate(_tmp_9);
                        final int _tmpTxId_1;
                        _tmpTxId_1 = _cursor.getInt(_cursorIndexOfTxId_1);
                        final boolean _tmpDerived_1;
                        final int _tmp_10;
                        _tmp_10 = _cursor.getInt(_cursorIndexOfDerived_1);
                        _tmpDerived_1 = _tmp_10 != 0;
                        _tmpDisplayPartHistory = new PartHistory(_tmpEditDate_1, _tmpTxId_1, _tmpDerived_1);
                        final PartHistory _tmpPointsPartHistory;
                        final Date _tmpEditDate_2;
                        final Long _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfEditDate_2)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getLong(_cursorIndexOfEditDate_2);
                        }
                        _tmpEditDate_2 = DateConverter.toDate(_tmp_11);
                        final int _tmpTxId_2;
                        _tmpTxId_2 = _cursor.getInt(_cursorIndexOfTxId_2);
                        final boolean _tmpDerived_2;
                        final int _tmp_12;
                        _tmp_12 = _cursor.getInt(_cursorIndexOfDerived_2);
                        _tmpDerived_2 = _tmp_12 != 0;
                        _tmpPointsPartHistory = new PartHistory(_tmpEditDate_2, _tmpTxId_2, _tmpDerived_2);
                        final PartHistory _tmpSportPartHistory;
                        final Date _tmpEditDate_3;
                        final Long _tmp_13;
                        if (_cursor.isNull(_cursorIndexOfEditDate_3)) {
                            _tmp_13 = null;
                        } else {
                            _tmp_13 = _cursor.getLong(_cursorIndexOfEditDate_3);
                        }
                        _tmpEditDate_3 = DateConverter.toDate(_tmp_13);
                        final int _tmpTxId_3;
                        _tmpTxId_3 = _cursor.getInt(_cursorIndexOfTxId_3);
                        final boolean _tmpDerived_3;
                        final int _tmp_14;
                        _tmp_14 = _cursor.getInt(_cursorIndexOfDerived_3);
                        _tmpDerived_3 = _tmp_14 != 0;
                        _tmpSportPartHistory = new PartHistory(_tmpEditDate_3, _tmpTxId_3, _tmpDerived_3);
                        final PartHistory _tmpStatsPartHistory;
                        final Date _tmpEditDate_4;
                        final Long _tmp_15;
                        if (_cursor.isNull(_cursorIndexOfEditDate_4)) {
                            _tmp_15 = null;
                        } else {
                            _tmp_15 = _cursor.getLong(_cursorIndexOfEditDate_4);
                        }
                        _tmpEditDate_4 = DateConverter.toDate(_tmp_15);
                        final int _tmpTxId_4;
                        _tmpTxId_4 = _cursor.getInt(_cursorIndexOfTxId_4);
                        final boolean _tmpDerived_4;
                        final int _tmp_16;
                        _tmp_16 = _cursor.getInt(_cursorIndexOfDerived_4);
                        _tmpDerived_4 = _tmp_16 != 0;
                        _tmpStatsPartHistory = new PartHistory(_tmpEditDate_4, _tmpTxId_4, _tmpDerived_4);
                        final PartHistory _tmpAssetTrackingPartHistory;
                        final Date _tmpEditDate_5;
                        final Long _tmp_17;
                        if (_cursor.isNull(_cursorIndexOfEditDate_5)) {
                            _tmp_17 = null;
                        } else {
                            _tmp_17 = _cursor.getLong(_cursorIndexOfEditDate_5);
                        }
                        _tmpEditDate_5 = DateConverter.toDate(_tmp_17);
                        final int _tmpTxId_5;
                        _tmpTxId_5 = _cursor.getInt(_cursorIndexOfTxId_5);
                        final boolean _tmpDerived_5;
                        final int _tmp_18;
                        _tmp_18 = _cursor.getInt(_cursorIndexOfDerived_5);
                        _tmpDerived_5 = _tmp_18 != 0;
                        _tmpAssetTrackingPartHistory = new PartHistory(_tmpEditDate_5, _tmpTxId_5, _tmpDerived_5);
                        // LineEntity takes its arguments by position, in an order that differs
                        // from the column lookups above; the summary and display histories come
                        // before latitude. Any change to that constructor must be mirrored here
                        // and in findLinesByCollectionsAndTypes.
                        _item_1 = new LineEntity(_tmpUuid,_tmpCreationDate,_tmpSummaryPartHistory,_tmpDisplayPartHistory,_tmpLatitude,_tmpLongitude,_tmpCoordinateSystem,_tmpName,_tmpPointsPartHistory,_tmpColorIndex,_tmpLineType,_tmpUnitId,_tmpSportPartHistory,_tmpSport,_tmpSubSport,_tmpStatsPartHistory,_tmpStartDate,_tmpAssetTrackingType,_tmpAssetType,_tmpAssetTrackingPartHistory);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Lines tagged into any of the given collections and having one of the given line types. The
     * SQL and its arguments are built and bound once, here, and every call of the callable below
     * reuses them. Both lists together are bounded by SQLite's host parameter limit.
     */
    @Override
    public Flowable observeLines(final List<UUID> collections,
            final List<? extends LineType> lineTypes) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("\n");
        // Only line's columns are selected, so the column names looked up below refer to line and
        // cannot clash with columns of tag.
        _stringBuilder.append("            SELECT line.* ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            FROM tag ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            JOIN line ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            ON tag.taggedItem = line.uuid ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            WHERE tag.collection IN (");
        final int _inputSize = collections.size();
        // An empty collections or lineTypes list yields "IN ()". SQLite accepts that and matches
        // no row, so the result is an empty list rather than an error.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND line.lineType IN (");
        final int _inputSize_1 = lineTypes.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        // Tags flagged as removed from their collection are skipped. There is no DISTINCT, so a
        // line tagged into two of the listed collections comes back twice.
        _stringBuilder.append(") AND tag.isRemovedFromCollection = 0");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize + _inputSize_1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (UUID _item : collections) {
            final String _tmp = UuidConverter.uuidToString(_item);
            if (_tmp == null) {
              _statement.bindNull(_argIndex);
            } else {
              _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        // Line-type arguments start right after the collection placeholders. With 2 collections
        // and 3 line types, collections bind at 1 and 2, line types at 3, 4 and 5, and _argCount
        // is 5. The loop above already leaves _argIndex at that value; this assignment ties the
        // second block to the placeholder count.
        _argIndex = 1 + _inputSize;
        for (LineType _item_1 : lineTypes) {
            // Line types are bound as the same numbers that fromNumber reads back below. The
            // converter's two directions must agree or the filter misses rows. A type that
            // converts to null is bound as NULL, and "lineType IN (NULL)" never matches, so that
            // entry adds nothing.
            final Integer _tmp_1 = (Integer) lineTypeConverter.toNumberOrNull(_item_1);
            if (_tmp_1 == null) {
              _statement.bindNull(_argIndex);
            } else {
              _statement.bindLong(_argIndex, _tmp_1);
            }
            _argIndex++;
        }
        // The table array names the two tables the query reads, tag and line. Keep it in step with
        // the FROM and JOIN clauses.
        return RxRoom.createFlowable(database, false, new String[]{"tag",
            "line"}, new Callable<List<LineEntity>>() {
            @Override
            public List<LineEntity> call() {
                // Each call opens a fresh cursor on the same bound statement, so repeated calls
                // see the current table contents with unchanged arguments.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Same column set and mapping as findLinesByUuids, resolved against line's
                    // columns only.
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateSystem");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "colorIndex");
                    final int _cursorIndexOfLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "lineType");
                    final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
                    final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
                    final int _cursorIndexOfSubSport = CursorUtil.getColumnIndexOrThrow(_cursor, "subSport");
                    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
                    final int _cursorIndexOfAssetTrackingType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingType");
                    final int _cursorIndexOfAssetType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetType");
                    final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartEditDate");
                    final int _cursorIndexOfTxId = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartTransactionId");
                    final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartDerived");
                    final int _cursorIndexOfEditDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartEditDate");
                    final int _cursorIndexOfTxId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartTransactionId");
                    final int _cursorIndexOfDerived_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartDerived");
                    final int _cursorIndexOfEditDate_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartEditDate");
                    final int _cursorIndexOfTxId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartTransactionId");
                    final int _cursorIndexOfDerived_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartDerived");
                    final int _cursorIndexOfEditDate_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartEditDate");
                    final int _cursorIndexOfTxId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartTransactionId");
                    final int _cursorIndexOfDerived_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartDerived");
                    final int _cursorIndexOfEditDate_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartEditDate");
                    final int _cursorIndexOfTxId_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartTransactionId");
                    final int _cursorIndexOfDerived_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartDerived");
                    final int _cursorIndexOfEditDate_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartEditDate");
                    final int _cursorIndexOfTxId_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartTransactionId");
                    final int _cursorIndexOfDerived_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartDerived");
                    final List<LineEntity> _result = new ArrayList<LineEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LineEntity _item_2;
                        final UUID _tmpUuid;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.stringToUuid(_tmp_2);
                        final Date _tmpCreationDate;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfCreationDate);
                        }
                        _tmpCreationDate = DateConverter.toDate(_tmp_3);
                        final Double _tmpLatitude;
                        if (_cursor.isNull(_cursorIndexOfLatitude)) {
                            _tmpLatitude = null;
                        } else {
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        }
                        final Double _tmpLongitude;
                        if (_cursor.isNull(_cursorIndexOfLongitude)) {
                            _tmpLongitude = null;
                        } else {
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        }
                        final DbCoordinateSystem _tmpCoordinateSystem;
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfCoordinateSystem)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfCoordinateSystem);
                        }
                        _tmpCoordinateSystem = CoordinateSystemMapper.fromId(_tmp_4);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final Integer _tmpColorIndex;
                        if (_cursor.isNull(_cursorIndexOfColorIndex)) {
                            _tmpColorIndex = null;
                        } else {
                            _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
                        }
                        final LineType _tmpLineType;
                        final Integer _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfLineType)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getInt(_cursorIndexOfLineType);
                        }
                        _tmpLineType = lineTypeConverter.fromNumber(_tmp_5);
                        final UnitId _tmpUnitId;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfUnitId)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfUnitId);
                        }
                        _tmpUnitId = UnitIdConverter.toUnitId(_tmp_6);
                        final int _tmpSport;
                        _tmpSport = _cursor.getInt(_cursorIndexOfSport);
                        final int _tmpSubSport;
                        _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
                        final Date _tmpStartDate;
                        final Long _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfStartDate)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfStartDate);
                        }
                        _tmpStartDate = DateConverter.toDate(_tmp_7);
                        final Integer _tmpAssetTrackingType;
                        if (_cursor.isNull(_cursorIndexOfAssetTrackingType)) {
                            _tmpAssetTrackingType = null;
                        } else {
                            _tmpAssetTrackingType = _cursor.getInt(_cursorIndexOfAssetTrackingType);
                        }
                        final Integer _tmpAssetType;
                        if (_cursor.isNull(_cursorIndexOfAssetType)) {
                            _tmpAssetType = null;
                        } else {
                            _tmpAssetType = _cursor.getInt(_cursorIndexOfAssetType);
                        }
                        final PartHistory _tmpSummaryPartHistory;
                        final Date _tmpEditDate;
                        final Long _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfEditDate)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getLong(_cursorIndexOfEditDate);
                        }
                        _tmpEditDate = DateConverter.toDate(_tmp_8);
                        final int _tmpTxId;
                        _tmpTxId = _cursor.getInt(_cursorIndexOfTxId);
                        final boolean _tmpDerived;
                        final int _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfDerived);
                        _tmpDerived = _tmp_9 != 0;
                        _tmpSummaryPartHistory = new PartHistory(_tmpEditDate, _tmpTxId, _tmpDerived);
                        final PartHistory _tmpDisplayPartHistory;
                        final Date _tmpEditDate_1;
                        final Long _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getLong(_cursorIndexOfEditDate_1);
                        }
                        _tmpEditDate_1 = DateConverter.toDate(_tmp_10);
                        final int _tmpTxId_1;
                        _tmpTxId_1 = _cursor.getInt(_cursorIndexOfTxId_1);
                        final boolean _tmpDerived_1;
                        final int _tmp_11;
                        _tmp_11 = _cursor.getInt(_cursorIndexOfDerived_1);
                        _tmpDerived_1 = _tmp_11 != 0;
                        _tmpDisplayPartHistory = new PartHistory(_tmpEditDate_1, _tmpTxId_1, _tmpDerived_1);
                        final PartHistory _tmpPointsPartHistory;
                        final Date _tmpEditDate_2;
                        final Long _tmp_12;
                        if (_cursor.isNull(_cursorIndexOfEditDate_2)) {
                            _tmp_12 = null;
                        } else {
                            _tmp_12 = _cursor.getLong(_cursorIndexOfEditDate_2);
                        }
                        _tmpEditDate_2 = DateConverter.toDate(_tmp_12);
                        final int _tmpTxId_2;
                        _tmpTxId_2 = _cursor.getInt(_cursorIndexOfTxId_2);
                        final boolean _tmpDerived_2;
                        final int _tmp_13;
                        _tmp_13 = _cursor.getInt(_cursorIndexOfDerived_2);
                        _tmpDerived_2 = _tmp_13 != 0;
                        _tmpPointsPartHistory = new PartHistory(_tmpEditDate_2, _tmpTxId_2, _tmpDerived_2);
                        final PartHistory _tmpSportPartHistory;
                        final Date _tmpEditDate_3;
                        final Long _tmp_14;
                        if (_cursor.isNull(_cursorIndexOfEditDate_3)) {
                            _tmp_14 = null;
                        } else {
                            _tmp_14 = _cursor.getLong(_cursorIndexOfEditDate_3);
                        }
                        _tmpEditDate_3 = DateConverter.toDate(_tmp_14);
                        final int _tmpTxId_3;
                        _tmpTxId_3 = _cursor.getInt(_cursorIndexOfTxId_3);
                        final boolean _tmpDerived_3;
                        final int _tmp_15;
                        _tmp_15 = _cursor.getInt(_cursorIndexOfDerived_3);
                        _tmpDerived_3 = _tmp_15 != 0;
                        _tmpSportPartHistory = new PartHistory(_tmpEditDate_3, _tmpTxId_3, _tmpDerived_3);
                        final PartHistory _tmpStatsPartHistory;
                        final Date _tmpEditDate_4;
                        final Long _tmp_16;
                        if (_cursor.isNull(_cursorIndexOfEditDate_4)) {
                            _tmp_16 = null;
                        } else {
                            _tmp_16 = _cursor.getLong(_cursorIndexOfEditDate_4);
                        }
                        _tmpEditDate_4 = DateConverter.toDate(_tmp_16);
                        final int _tmpTxId_4;
                        _tmpTxId_4 = _cursor.getInt(_cursorIndexOfTxId_4);
                        final boolean _tmpDerived_4;
                        final int _tmp_17;
                        _tmp_17 = _cursor.getInt(_cursorIndexOfDerived_4);
                        _tmpDerived_4 = _tmp_17 != 0;
                        _tmpStatsPartHistory = new PartHistory(_tmpEditDate_4, _tmpTxId_4, _tmpDerived_4);
                        final PartHistory _tmpAssetTrackingPartHistory;
                        final Date _tmpEditDate_5;
                        final Long _tmp_18;
                        if (_cursor.isNull(_cursorIndexOfEditDate_5)) {
                            _tmp_18 = null;
                        } else {
                            _tmp_18 = _cursor.getLong(_cursorIndexOfEditDate_5);
                        }
                        _tmpEditDate_5 = DateConverter.toDate(_tmp_18);
                        final int _tmpTxId_5;
                        _tmpTxId_5 = _cursor.getInt(_cursorIndexOfTxId_5);
                        final boolean _tmpDerived_5;
                        final int _tmp_19;
                        _tmp_19 = _cursor.getInt(_cursorIndexOfDerived_5);
                        _tmpDerived_5 = _tmp_19 != 0;
                        _tmpAssetTrackingPartHistory = new PartHistory(_tmpEditDate_5, _tmpTxId_5, _tmpDerived_5);
                        // Same positional argument order as in findLinesByUuids; keep both in step
                        // with LineEntity.
                        _item_2 = new LineEntity(_tmpUuid,_tmpCreationDate,_tmpSummaryPartHistory,_tmpDisplayPartHistory,_tmpLatitude,_tmpLongitude,_tmpCoordinateSystem,_tmpName,_tmpPointsPartHistory,_tmpColorIndex,_tmpLineType,_tmpUnitId,_tmpSportPartHistory,_tmpSport,_tmpSubSport,_tmpStatsPartHistory,_tmpStartDate,_tmpAssetTrackingType,_tmpAssetType,_tmpAssetTrackingPartHistory);
                        _result.add(_item_2);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // call() closes only its own cursor, so the bound statement stays valid for every call
            // of this callable. It is handed back only when the callable is finalized. Moving the
            // release into call() would leave any later call working on a statement that has
            // already been released.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Blocking lookup of the collections listed for one unit, excluding removed entries. It runs
     * on the calling thread, not inside a coroutine executor.
     */
    @Override
    public List<CollectionListEntity> getCollectionsForUnit(UnitId unitId) {
        // Only rows with isRemoved = 0 come back, so every returned entity has isRemoved false,
        // even though the column is still read below.
        final String _sql = "SELECT * FROM collection_list WHERE unitId = ? AND isRemoved = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // If the converter yields null, NULL is bound, and "unitId = NULL" is never true in SQL,
        // so the result is an empty list.
        final Long _tmp = UnitIdConverter.fromUnitId(unitId);
        if (_tmp == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _tmp);
        }
        // This blocking query rejects use from inside a suspending transaction; callers in one
        // must use a suspending query instead.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "collection");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
            final int _cursorIndexOfIsRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoved");
            // The metadata history uses the same three-column layout as the line part histories:
            // edit date, transaction id and derived flag.
            final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataEditDate");
            final int _cursorIndexOfTxId = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataTransactionId");
            final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataDerived");
            final List<CollectionListEntity> _result = new ArrayList<CollectionListEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CollectionListEntity _item;
                final UUID _tmpCollection;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfCollection)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfCollection);
                }
                _tmpCollection = UuidConverter.stringToUuid(_tmp_1);
                final UnitId _tmpUnitId;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfUnitId)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfUnitId);
                }
                _tmpUnitId = UnitIdConverter.toUnitId(_tmp_2);
                final boolean _tmpIsRemoved;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsRemoved);
                // isRemoved is stored as an integer; nonzero reads as true.
                _tmpIsRemoved = _tmp_3 != 0;
                final PartHistory _tmpMetadataPartHistory;
                final Date _tmpEditDate;
                final Long _tmp_4;
                if (_cursor.isNull(_cursorIndexOfEditDate)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getLong(_cursorIndexOfEditDate);
                }
                _tmpEditDate = DateConverter.toDate(_tmp_4);
                final int _tmpTxId;
                _tmpTxId = _cursor.getInt(_cursorIndexOfTxId);
                final boolean _tmpDerived;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfDerived);
                _tmpDerived = _tmp_5 != 0;
                _tmpMetadataPartHistory = new PartHistory(_tmpEditDate, _tmpTxId, _tmpDerived);
                _item = new CollectionListEntity(_tmpCollection,_tmpUnitId,_tmpIsRemoved,_tmpMetadataPartHistory);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The statement is released after the cursor is closed, on both the normal and the
            // exception path.
            _statement.release();
        }
    }

    @Override
    public Flowable observeLine(UUID uuid) {
        final String _sql = "SELECT * FROM line WHERE uuid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        String _tmp = UuidConverter.uuidToString(uuid);
        // If the converter gives null, NULL is bound. `uuid = NULL` is never true in SQL, so no
        // line matches and the callable returns null.
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        return RxRoom.createFlowable(this.database, false, new String[] {"line"}, new Callable<LineEntity>() {
            @Override
            public LineEntity call() {
                final Cursor _cursor = DBUtil.query(accessDb(RoomCollectionDao.this), _statement, false, null);
                try {
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateSystem");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "colorIndex");
                    final int _cursorIndexOfLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "lineType");
                    final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
                    final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
                    final int _cursorIndexOfSubSport = CursorUtil.getColumnIndexOrThrow(_cursor, "subSport");
                    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
                    final int _cursorIndexOfAssetTrackingType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingType");
                    final int _cursorIndexOfAssetType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetType");
                    final int _cursorIndexOfSummaryPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartEditDate");
                    final int _cursorIndexOfSummaryPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartTransactionId");
                    final int _cursorIndexOfSummaryPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartDerived");
                    final int _cursorIndexOfDisplayPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartEditDate");
                    final int _cursorIndexOfDisplayPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartTransactionId");
                    final int _cursorIndexOfDisplayPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartDerived");
                    final int _cursorIndexOfPointsPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartEditDate");
                    final int _cursorIndexOfPointsPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartTransactionId");
                    final int _cursorIndexOfPointsPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartDerived");
                    final int _cursorIndexOfSportPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartEditDate");
                    final int _cursorIndexOfSportPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartTransactionId");
                    final int _cursorIndexOfSportPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartDerived");
                    final int _cursorIndexOfStatsPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartEditDate");
                    final int _cursorIndexOfStatsPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartTransactionId");
                    final int _cursorIndexOfStatsPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartDerived");
                    final int _cursorIndexOfAssetTrackingPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartEditDate");
                    final int _cursorIndexOfAssetTrackingPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartTransactionId");
                    final int _cursorIndexOfAssetTrackingPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartDerived");
                    final LineEntity _result;
                    // Only the first row is read; any further row with the same uuid is ignored.
                    if (_cursor.moveToFirst()) {
                        final UUID _tmpUuid;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.stringToUuid(_tmp_1);
                        final Date _tmpCreationDate;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfCreationDate);
                        }
                        // Dates are stored as long values. A NULL column passes null to
                        // DateConverter.toDate rather than a zero timestamp.
                        _tmpCreationDate = DateConverter.toDate(_tmp_2);
                        final Double _tmpLatitude;
                        if (_cursor.isNull(_cursorIndexOfLatitude)) {
                            _tmpLatitude = null;
                        } else {
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        }
                        final Double _tmpLongitude;
                        if (_cursor.isNull(_cursorIndexOfLongitude)) {
                            _tmpLongitude = null;
                        } else {
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        }
                        final DbCoordinateSystem _tmpCoordinateSystem;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfCoordinateSystem)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfCoordinateSystem);
                        }
                        // coordinateSystem is stored as an integer id and mapped back through
                        // CoordinateSystemMapper. A NULL column passes null to fromId.
                        _tmpCoordinateSystem = CoordinateSystemMapper.fromId(_tmp_3);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final Integer _tmpColorIndex;
                        if (_cursor.isNull(_cursorIndexOfColorIndex)) {
                            _tmpColorIndex = null;
                        } else {
                            _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
                        }
                        final LineType _tmpLineType;
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfLineType)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfLineType);
                        }
                        _tmpLineType = accessLineTypeConverter(RoomCollectionDao.this).fromNumber(_tmp_4);
                        final UnitId _tmpUnitId;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfUnitId)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUnitId);
                        }
                        _tmpUnitId = UnitIdConverter.toUnitId(_tmp_5);
                        final int _tmpSport;
                        // sport and subSport are read as plain ints without an isNull check, so
                        // the entity always gets an int for them, never null.
                        _tmpSport = _cursor.getInt(_cursorIndexOfSport);
                        final int _tmpSubSport;
                        _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
                        final Date _tmpStartDate;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfStartDate)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfStartDate);
                        }
                        _tmpStartDate = DateConverter.toDate(_tmp_6);
                        final Integer _tmpAssetTrackingType;
                        if (_cursor.isNull(_cursorIndexOfAssetTrackingType)) {
                            _tmpAssetTrackingType = null;
                        } else {
                            _tmpAssetTrackingType = _cursor.getInt(_cursorIndexOfAssetTrackingType);
                        }
                        final Integer _tmpAssetType;
                        if (_cursor.isNull(_cursorIndexOfAssetType)) {
                            _tmpAssetType = null;
                        } else {
                            _tmpAssetType = _cursor.getInt(_cursorIndexOfAssetType);
                        }
                        final PartHistory _tmpSummaryPart;
                        final Date _tmpSummaryPart_date;
                        final Long _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfSummaryPartEditDate)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfSummaryPartEditDate);
                        }
                        _tmpSummaryPart_date = DateConverter.toDate(_tmp_7);
                        final int _tmpSummaryPart_transactionId;
                        // The transaction id and derived flag are read as plain ints with no null
                        // check. Of the three history columns, only the edit date may be null.
                        _tmpSummaryPart_transactionId = _cursor.getInt(_cursorIndexOfSummaryPartTransactionId);
                        final boolean _tmpSummaryPart_isDerived;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfSummaryPartDerived);
                        // Any nonzero stored value counts as derived: 1 and 2 both give true, and
                        // only 0 gives false.
                        _tmpSummaryPart_isDerived = _tmp_8 != 0;
                        _tmpSummaryPart = new PartHistory(_tmpSummaryPart_date, _tmpSummaryPart_transactionId, _tmpSummaryPart_isDerived);
                        final PartHistory _tmpDisplayPart;
                        final Date _tmpDisplayPart_date;
                        final Long _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfDisplayPartEditDate)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getLong(_cursorIndexOfDisplayPartEditDate);
                        }
                        _tmpDisplayPart_date = DateConverter.toDate(_tmp_9);
                        final int _tmpDisplayPart_transactionId;
                        _tmpDisplayPart_transactionId = _cursor.getInt(_cursorIndexOfDisplayPartTransactionId);
                        final boolean _tmpDisplayPart_isDerived;
                        final int _tmp_10;
                        _tmp_10 = _cursor.getInt(_cursorIndexOfDisplayPartDerived);
                        _tmpDisplayPart_isDerived = _tmp_10 != 0;
                        _tmpDisplayPart = new PartHistory(_tmpDisplayPart_date, _tmpDisplayPart_transactionId, _tmpDisplayPart_isDerived);
                        final PartHistory _tmpPointsPart;
                        final Date _tmpPointsPart_date;
                        final Long _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfPointsPartEditDate)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getLong(_cursorIndexOfPointsPartEditDate);
                        }
                        _tmpPointsPart_date = DateConverter.toDate(_tmp_11);
                        final int _tmpPointsPart_transactionId;
                        _tmpPointsPart_transactionId = _cursor.getInt(_cursorIndexOfPointsPartTransactionId);
                        final boolean _tmpPointsPart_isDerived;
                        final int _tmp_12;
                        _tmp_12 = _cursor.getInt(_cursorIndexOfPointsPartDerived);
                        _tmpPointsPart_isDerived = _tmp_12 != 0;
                        _tmpPointsPart = new PartHistory(_tmpPointsPart_date, _tmpPointsPart_transactionId, _tmpPointsPart_isDerived);
                        final PartHistory _tmpSportPart;
                        final Date _tmpSportPart_date;
                        final Long _tmp_13;
                        if (_cursor.isNull(_cursorIndexOfSportPartEditDate)) {
                            _tmp_13 = null;
                        } else {
                            _tmp_13 = _cursor.getLong(_cursorIndexOfSportPartEditDate);
                        }
                        _tmpSportPart_date = DateConverter.toDate(_tmp_13);
                        final int _tmpSportPart_transactionId;
                        _tmpSportPart_transactionId = _cursor.getInt(_cursorIndexOfSportPartTransactionId);
                        final boolean _tmpSportPart_isDerived;
                        final int _tmp_14;
                        _tmp_14 = _cursor.getInt(_cursorIndexOfSportPartDerived);
                        _tmpSportPart_isDerived = _tmp_14 != 0;
                        _tmpSportPart = new PartHistory(_tmpSportPart_date, _tmpSportPart_transactionId, _tmpSportPart_isDerived);
                        final PartHistory _tmpStatsPart;
                        final Date _tmpStatsPart_date;
                        final Long _tmp_15;
                        if (_cursor.isNull(_cursorIndexOfStatsPartEditDate)) {
                            _tmp_15 = null;
                        } else {
                            _tmp_15 = _cursor.getLong(_cursorIndexOfStatsPartEditDate);
                        }
                        _tmpStatsPart_date = DateConverter.toDate(_tmp_15);
                        final int _tmpStatsPart_transactionId;
                        _tmpStatsPart_transactionId = _cursor.getInt(_cursorIndexOfStatsPartTransactionId);
                        final boolean _tmpStatsPart_isDerived;
                        final int _tmp_16;
                        _tmp_16 = _cursor.getInt(_cursorIndexOfStatsPartDerived);
                        _tmpStatsPart_isDerived = _tmp_16 != 0;
                        _tmpStatsPart = new PartHistory(_tmpStatsPart_date, _tmpStatsPart_transactionId, _tmpStatsPart_isDerived);
                        final PartHistory _tmpAssetTrackingPart;
                        final Date _tmpAssetTrackingPart_date;
                        final Long _tmp_17;
                        if (_cursor.isNull(_cursorIndexOfAssetTrackingPartEditDate)) {
                            _tmp_17 = null;
                        } else {
                            _tmp_17 = _cursor.getLong(_cursorIndexOfAssetTrackingPartEditDate);
                        }
                        _tmpAssetTrackingPart_date = DateConverter.toDate(_tmp_17);
                        final int _tmpAssetTrackingPart_transactionId;
                        _tmpAssetTrackingPart_transactionId = _cursor.getInt(_cursorIndexOfAssetTrackingPartTransactionId);
                        final boolean _tmpAssetTrackingPart_isDerived;
                        final int _tmp_18;
                        _tmp_18 = _cursor.getInt(_cursorIndexOfAssetTrackingPartDerived);
                        _tmpAssetTrackingPart_isDerived = _tmp_18 != 0;
                        _tmpAssetTrackingPart = new PartHistory(_tmpAssetTrackingPart_date, _tmpAssetTrackingPart_transactionId, _tmpAssetTrackingPart_isDerived);
                        // The constructor is positional, and its order differs from the column
                        // order above. Latitude and longitude, sport and subSport, and the six
                        // PartHistory values share types in pairs or groups, so a swap here still
                        // compiles but puts values in the wrong fields.
                        _result = new LineEntity(_tmpUuid,_tmpCreationDate,_tmpSummaryPart,_tmpDisplayPart,_tmpLatitude,_tmpLongitude,_tmpCoordinateSystem,_tmpName,_tmpPointsPart,_tmpColorIndex,_tmpLineType,_tmpUnitId,_tmpSportPart,_tmpSport,_tmpSubSport,_tmpStatsPart,_tmpStartDate,_tmpAssetTrackingType,_tmpAssetType,_tmpAssetTrackingPart);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closed in finally so a failing conversion still frees the cursor. The
                    // statement is not released here; see finalize below.
                    _cursor.close();
                }
            }

            // The observed query is released only once the callable itself is collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public int countObjectsInCollection(UUID collection) {
        // COUNT(*) with no GROUP BY always returns exactly one row. An unmatched collection
        // therefore gives 0 through that row, and the else branch below is not reached by this
        // query.
        final String _sql = "SELECT COUNT(*) FROM tag WHERE collection = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(collection);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        // Blocking methods must not be called from inside a suspending Room transaction, and Room
        // checks that here before the query runs.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(0);
                _result = _tmp_1;
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released. After release the pooled
            // statement must not be bound or read again.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Object getWaypointSuspend(final UUID uuid,
            Continuation<? super WaypointEntity> $completion) {
        final String _sql = "SELECT * FROM point WHERE uuid =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(uuid);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        // The signal lets CoroutinesRoom.execute cancel the running query when the calling
        // coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Passing false runs this read outside a transaction. The callable runs once, so it
        // releases the statement itself.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<WaypointEntity>() {
            @Override
            public WaypointEntity call() {
                final Cursor _cursor = DBUtil.query(accessDb(RoomCollectionDao.this), _statement, false, null);
                try {
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfNoteText = CursorUtil.getColumnIndexOrThrow(_cursor, "noteText");
                    final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
                    final int _cursorIndexOfElevationMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationMeters");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateSystem");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfRawSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "rawSymbol");
                    final int _cursorIndexOfDataPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPartEditDate");
                    final int _cursorIndexOfDataPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPartTransactionId");
                    final int _cursorIndexOfDataPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPartDerived");
                    final int _cursorIndexOfNotePartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "notePartEditDate");
                    final int _cursorIndexOfNotePartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "notePartTransactionId");
                    final int _cursorIndexOfNotePartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "notePartDerived");
                    final WaypointEntity _result;
                    if (_cursor.moveToFirst()) {
                        final UUID _tmpUuid;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.stringToUuid(_tmp_1);
                        final String _tmpNoteText;
                        if (_cursor.isNull(_cursorIndexOfNoteText)) {
                            _tmpNoteText = null;
                        } else {
                            _tmpNoteText = _cursor.getString(_cursorIndexOfNoteText);
                        }
                        final WaypointEntity.DataPart _tmpDataPart;
                        final Date _tmpDataPart_creationDate;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfCreationDate);
                        }
                        _tmpDataPart_creationDate = DateConverter.toDate(_tmp_2);
                        final Double _tmpDataPart_elevationMeters;
                        if (_cursor.isNull(_cursorIndexOfElevationMeters)) {
                            _tmpDataPart_elevationMeters = null;
                        } else {
                            _tmpDataPart_elevationMeters = _cursor.getDouble(_cursorIndexOfElevationMeters);
                        }
                        final Double _tmpDataPart_latitude;
                        if (_cursor.isNull(_cursorIndexOfLatitude)) {
                            _tmpDataPart_latitude = null;
                        } else {
                            _tmpDataPart_latitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        }
                        final Double _tmpDataPart_longitude;
                        if (_cursor.isNull(_cursorIndexOfLongitude)) {
                            _tmpDataPart_longitude = null;
                        } else {
                            _tmpDataPart_longitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        }
                        final DbCoordinateSystem _tmpDataPart_coordinateSystem;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfCoordinateSystem)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfCoordinateSystem);
                        }
                        _tmpDataPart_coordinateSystem = CoordinateSystemMapper.fromId(_tmp_3);
                        final String _tmpDataPart_name;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpDataPart_name = null;
                        } else {
                            _tmpDataPart_name = _cursor.getString(_cursorIndexOfName);
                        }
                        final int _tmpDataPart_rawSymbol;
                        _tmpDataPart_rawSymbol = _cursor.getInt(_cursorIndexOfRawSymbol);
                        // The first seven point columns, creationDate included, build the DataPart
                        // rather than the WaypointEntity directly. rawSymbol is a plain int with
                        // no null check.
                        _tmpDataPart = new WaypointEntity.DataPart(_tmpDataPart_creationDate,_tmpDataPart_elevationMeters,_tmpDataPart_latitude,_tmpDataPart_longitude,_tmpDataPart_coordinateSystem,_tmpDataPart_name,_tmpDataPart_rawSymbol);
                        final PartHistory _tmpPartHistory;
                        final Date _tmpPartHistory_date;
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfDataPartEditDate)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfDataPartEditDate);
                        }
                        _tmpPartHistory_date = DateConverter.toDate(_tmp_4);
                        final int _tmpPartHistory_transactionId;
                        _tmpPartHistory_transactionId = _cursor.getInt(_cursorIndexOfDataPartTransactionId);
                        final boolean _tmpPartHistory_isDerived;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfDataPartDerived);
                        _tmpPartHistory_isDerived = _tmp_5 != 0;
                        _tmpPartHistory = new PartHistory(_tmpPartHistory_date, _tmpPartHistory_transactionId, _tmpPartHistory_isDerived);
                        // The second history is built from the notePart columns, while the first
                        // comes from the dataPart columns.
                        final PartHistory _tmpPartHistory_1;
                        final Date _tmpPartHistory_1_date;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfNotePartEditDate)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfNotePartEditDate);
                        }
                        _tmpPartHistory_1_date = DateConverter.toDate(_tmp_6);
                        final int _tmpPartHistory_1_transactionId;
                        _tmpPartHistory_1_transactionId = _cursor.getInt(_cursorIndexOfNotePartTransactionId);
                        final boolean _tmpPartHistory_1_isDerived;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfNotePartDerived);
                        _tmpPartHistory_1_isDerived = _tmp_7 != 0;
                        _tmpPartHistory_1 = new PartHistory(_tmpPartHistory_1_date, _tmpPartHistory_1_transactionId, _tmpPartHistory_1_isDerived);
                        // Arguments follow the constructor order, not the column order. The data
                        // part and the two histories come before the note text. Both histories are
                        // PartHistory, so swapping data and note history still compiles.
                        _result = new WaypointEntity(_tmpUuid,_tmpDataPart,_tmpPartHistory,_tmpPartHistory_1,_tmpNoteText);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Released in finally because this query runs only once. After this, Room may
                    // hand the statement out again from its pool.
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getCurrentVersionSuspend(
            Continuation<? super Integer> $completion) {
        // Only the row whose key is 0 is read. Backticks quote the column name key so SQLite reads
        // it as an identifier.
        final String _sql = "SELECT value FROM collection_transaction WHERE `key` = 0";
        // The key is written into the SQL text, so the statement takes no bound arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = DBUtil.query(accessDb(RoomCollectionDao.this), _statement, false, null);
                try {
                    final Integer _result;
                    // A missing row for key 0 yields null, which stays distinct from a stored
                    // value of 0.
                    if (_cursor.moveToFirst()) {
                        final int _tmp;
                        // The value column gets no isNull check and is read through getInt, so a
                        // NULL there never comes back as null.
                        _tmp = _cursor.getInt(0);
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    public Object getCollectionsForItem(UUID taggedItem,
            Continuation<? super List<CollectionUuidAndName>> $completion) {
        // The removal filter sits in the JOIN condition, so only tag rows with
        // isRemovedFromCollection = 0 link an item to a collection. There is no DISTINCT, so an
        // item with two live tag rows in one collection yields that collection twice.
        final String _sql = "\n            SELECT collection.name AS name, collection.uuid AS uuid \n            FROM tag \n            JOIN collection ON collection.uuid = tag.collection AND tag.taggedItem = ? AND tag.isRemovedFromCollection = 0 ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(taggedItem);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<CollectionUuidAndName>>() {
            @Override
            public List<CollectionUuidAndName> call() {
                final Cursor _cursor = DBUtil.query(accessDb(RoomCollectionDao.this), _statement, false, null);
                try {
                    // The list is presized from the row count. An item in no collection gives an
                    // empty list, not null.
                    final List<CollectionUuidAndName> _result = new ArrayList<CollectionUuidAndName>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpName;
                        // Indexes 0 and 1 are tied to the order name, uuid in the SELECT list
                        // above. Reordering those columns there means changing these reads as
                        // well.
                        if (_cursor.isNull(0)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(0);
                        }
                        final UUID _tmpUuid;
                        final String _tmp;
                        if (_cursor.isNull(1)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(1);
                        }
                        _tmpUuid = UuidConverter.stringToUuid(_tmp);
                        final CollectionUuidAndName _item;
                        _item = new CollectionUuidAndName(_tmpUuid, _tmpName);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public List<WaypointEntity> getWaypointsByUuids(List<UUID> uuids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM point WHERE uuid IN (");
        // There is one bound argument per list entry. For example, three uuids give an argument
        // count of 3, bound in list order at indexes 1, 2 and 3.
        final int _inputSize = uuids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (UUID collection : uuids) {
            final String _tmp = UuidConverter.uuidToString(collection);
            // A null converter result binds NULL, which matches no row in an IN list, so that
            // entry contributes nothing to the result.
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfNoteText = CursorUtil.getColumnIndexOrThrow(_cursor, "noteText");
            final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
            final int _cursorIndexOfElevationMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationMeters");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateSystem");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfRawSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "rawSymbol");
            final int _cursorIndexOfDataPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPartEditDate");
            final int _cursorIndexOfDataPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPartTransactionId");
            final int _cursorIndexOfDataPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPartDerived");
            final int _cursorIndexOfNotePartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "notePartEditDate");
            final int _cursorIndexOfNotePartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "notePartTransactionId");
            final int _cursorIndexOfNotePartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "notePartDerived");
            // Rows come back in database order, not input order. Uuids with no stored point are
            // simply absent. A uuid listed twice still yields its point once, because IN only
            // tests membership.
            final List<WaypointEntity> _result = new ArrayList<WaypointEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final UUID _tmpUuid;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
                }
                _tmpUuid = UuidConverter.stringToUuid(_tmp_1);
                final String _tmpNoteText;
                if (_cursor.isNull(_cursorIndexOfNoteText)) {
                    _tmpNoteText = null;
                } else {
                    _tmpNoteText = _cursor.getString(_cursorIndexOfNoteText);
                }
                final WaypointEntity.DataPart _tmpDataPart;
                final Date _tmpDataPart_creationDate;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfCreationDate);
                }
                _tmpDataPart_creationDate = DateConverter.toDate(_tmp_2);
                final Double _tmpDataPart_elevationMeters;
                if (_cursor.isNull(_cursorIndexOfElevationMeters)) {
                    _tmpDataPart_elevationMeters = null;
                } else {
                    _tmpDataPart_elevationMeters = _cursor.getDouble(_cursorIndexOfElevationMeters);
                }
                final Double _tmpDataPart_latitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpDataPart_latitude = null;
                } else {
                    _tmpDataPart_latitude = _cursor.getDouble(_cursorIndexOfLatitude);
                }
                final Double _tmpDataPart_longitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpDataPart_longitude = null;
                } else {
                    _tmpDataPart_longitude = _cursor.getDouble(_cursorIndexOfLongitude);
                }
                final DbCoordinateSystem _tmpDataPart_coordinateSystem;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfCoordinateSystem)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfCoordinateSystem);
                }
                _tmpDataPart_coordinateSystem = CoordinateSystemMapper.fromId(_tmp_3);
                final String _tmpDataPart_name;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpDataPart_name = null;
                } else {
                    _tmpDataPart_name = _cursor.getString(_cursorIndexOfName);
                }
                final int _tmpDataPart_rawSymbol;
                _tmpDataPart_rawSymbol = _cursor.getInt(_cursorIndexOfRawSymbol);
                _tmpDataPart = new WaypointEntity.DataPart(_tmpDataPart_creationDate,_tmpDataPart_elevationMeters,_tmpDataPart_latitude,_tmpDataPart_longitude,_tmpDataPart_coordinateSystem,_tmpDataPart_name,_tmpDataPart_rawSymbol);
                final PartHistory _tmpPartHistory;
                final Date _tmpPartHistory_date;
                final Long _tmp_4;
                if (_cursor.isNull(_cursorIndexOfDataPartEditDate)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getLong(_cursorIndexOfDataPartEditDate);
                }
                _tmpPartHistory_date = DateConverter.toDate(_tmp_4);
                final int _tmpPartHistory_transactionId;
                _tmpPartHistory_transactionId = _cursor.getInt(_cursorIndexOfDataPartTransactionId);
                final boolean _tmpPartHistory_isDerived;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfDataPartDerived);
                _tmpPartHistory_isDerived = _tmp_5 != 0;
                _tmpPartHistory = new PartHistory(_tmpPartHistory_date, _tmpPartHistory_transactionId, _tmpPartHistory_isDerived);
                final PartHistory _tmpPartHistory_1;
                final Date _tmpPartHistory_1_date;
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfNotePartEditDate)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getLong(_cursorIndexOfNotePartEditDate);
                }
                _tmpPartHistory_1_date = DateConverter.toDate(_tmp_6);
                final int _tmpPartHistory_1_transactionId;
                _tmpPartHistory_1_transactionId = _cursor.getInt(_cursorIndexOfNotePartTransactionId);
                final boolean _tmpPartHistory_1_isDerived;
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfNotePartDerived);
                _tmpPartHistory_1_isDerived = _tmp_7 != 0;
                _tmpPartHistory_1 = new PartHistory(_tmpPartHistory_1_date, _tmpPartHistory_1_transactionId, _tmpPartHistory_1_isDerived);
                // Same positional order as in getPointByUuid: the data part history is passed
                // before the note part history.
                final WaypointEntity _item = new WaypointEntity(_tmpUuid,_tmpDataPart,_tmpPartHistory,_tmpPartHistory_1,_tmpNoteText);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public List<LineEntity> getLinesByUuids(final List<UUID> uuids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM line WHERE uuid IN (");
        final int _inputSize = uuids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // There is one bound argument per input uuid and no fixed ones. For example, three uuids
        // give three parameters, bound at indexes 1 to 3.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // SQLite parameter indexes start at 1, not 0.
        int _argIndex = 1;
        for (UUID _item : uuids) {
            final String _tmp = UuidConverter.uuidToString(_item);
            // A uuid that converts to null is bound as NULL. NULL never equals anything in an IN
            // list, so that entry matches no row.
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        // Room throws here if this blocking read runs on a thread inside a suspending transaction,
        // instead of risking a deadlock on the database connection.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop. The column order of
            // SELECT * therefore does not matter, but every name must exist in the line table.
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateSystem");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "colorIndex");
            final int _cursorIndexOfLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "lineType");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
            final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
            final int _cursorIndexOfSubSport = CursorUtil.getColumnIndexOrThrow(_cursor, "subSport");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
            final int _cursorIndexOfAssetTrackingType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingType");
            final int _cursorIndexOfAssetType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetType");
            final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartEditDate");
            final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartTransactionId");
            final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartDerived");
            final int _cursorIndexOfEditDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartEditDate");
            final int _cursorIndexOfTransactionId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartTransactionId");
            final int _cursorIndexOfDerived_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartDerived");
            final int _cursorIndexOfEditDate_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartEditDate");
            final int _cursorIndexOfTransactionId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartTransactionId");
            final int _cursorIndexOfDerived_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartDerived");
            final int _cursorIndexOfEditDate_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartEditDate");
            final int _cursorIndexOfTransactionId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartTransactionId");
            final int _cursorIndexOfDerived_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartDerived");
            final int _cursorIndexOfEditDate_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartEditDate");
            final int _cursorIndexOfTransactionId_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartTransactionId");
            final int _cursorIndexOfDerived_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartDerived");
            final int _cursorIndexOfEditDate_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartEditDate");
            final int _cursorIndexOfTransactionId_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartTransactionId");
            final int _cursorIndexOfDerived_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartDerived");
            // The list is pre-sized to the row count so that adding to it never reallocates.
            final List<LineEntity> _result = new ArrayList<LineEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LineEntity _item_1;
                final UUID _tmpUuid;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
                }
                _tmpUuid = UuidConverter.stringToUuid(_tmp_1);
                final Date _tmpCreationDate;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfCreationDate);
                }
                _tmpCreationDate = DateConverter.toDate(_tmp_2);
                final Double _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                }
                final Double _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                }
                final DbCoordinateSystem _tmpCoordinateSystem;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfCoordinateSystem)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfCoordinateSystem);
                }
                _tmpCoordinateSystem = CoordinateSystemMapper.fromId(_tmp_3);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final Integer _tmpColorIndex;
                if (_cursor.isNull(_cursorIndexOfColorIndex)) {
                    _tmpColorIndex = null;
                } else {
                    _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
                }
                final Integer _tmp_4;
                if (_cursor.isNull(_cursorIndexOfLineType)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfLineType);
                }
                final LineType _tmpLineType = lineTypeConverter.fromNumber(_tmp_4);
                final UnitId _tmpUnitId;
                final Long _tmp_5;
                if (_cursor.isNull(_cursorIndexOfUnitId)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getLong(_cursorIndexOfUnitId);
                }
                _tmpUnitId = UnitIdConverter.toUnitId(_tmp_5);
                final int _tmpSport;
                // sport and subSport are read without a null check. They are treated as non-null
                // integer columns, unlike the nullable fields above.
                _tmpSport = _cursor.getInt(_cursorIndexOfSport);
                final int _tmpSubSport;
                _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
                final Date _tmpStartDate;
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfStartDate)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getLong(_cursorIndexOfStartDate);
                }
                _tmpStartDate = DateConverter.toDate(_tmp_6);
                final Integer _tmpAssetTrackingType;
                if (_cursor.isNull(_cursorIndexOfAssetTrackingType)) {
                    _tmpAssetTrackingType = null;
                } else {
                    _tmpAssetTrackingType = _cursor.getInt(_cursorIndexOfAssetTrackingType);
                }
                final Integer _tmpAssetType;
                if (_cursor.isNull(_cursorIndexOfAssetType)) {
                    _tmpAssetType = null;
                } else {
                    _tmpAssetType = _cursor.getInt(_cursorIndexOfAssetType);
                }
                // The six part histories each come from three prefixed columns: edit date,
                // transaction id and derived flag. Suffixes _1 to _5 on the index variables stand
                // for display, points, sport, stats and asset tracking, in that order.
                final PartHistory _tmpSummaryPart;
                final Date _tmpEditDate;
                final Long _tmp_7;
                if (_cursor.isNull(_cursorIndexOfEditDate)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getLong(_cursorIndexOfEditDate);
                }
                _tmpEditDate = DateConverter.toDate(_tmp_7);
                final int _tmpTransactionId;
                _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                final boolean _tmpDerived;
                final int _tmp_8;
                _tmp_8 = _cursor.getInt(_cursorIndexOfDerived);
                // Any nonzero stored value counts as derived, not just 1.
                _tmpDerived = _tmp_8 != 0;
                _tmpSummaryPart = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
                final PartHistory _tmpDisplayPart;
                final Date _tmpEditDate_1;
                final Long _tmp_9;
                if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
                    _tmp_9 = null;
                } else {
                    _tmp_9 = _cursor.getLong(_cursorIndexOfEditDate_1);
                }
                _tmpEditDate_1 = DateConverter.toDate(_tmp_9);
                final int _tmpTransactionId_1;
                _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfTransactionId_1);
                final boolean _tmpDerived_1;
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfDerived_1);
                _tmpDerived_1 = _tmp_10 != 0;
                _tmpDisplayPart = new PartHistory(_tmpEditDate_1, _tmpTransactionId_1, _tmpDerived_1);
                final PartHistory _tmpPointsPart;
                final Date _tmpEditDate_2;
                final Long _tmp_11;
                if (_cursor.isNull(_cursorIndexOfEditDate_2)) {
                    _tmp_11 = null;
                } else {
                    _tmp_11 = _cursor.getLong(_cursorIndexOfEditDate_2);
                }
                _tmpEditDate_2 = DateConverter.toDate(_tmp_11);
                final int _tmpTransactionId_2;
                _tmpTransactionId_2 = _cursor.getInt(_cursorIndexOfTransactionId_2);
                final boolean _tmpDerived_2;
                final int _tmp_12;
                _tmp_12 = _cursor.getInt(_cursorIndexOfDerived_2);
                _tmpDerived_2 = _tmp_12 != 0;
                _tmpPointsPart = new PartHistory(_tmpEditDate_2, _tmpTransactionId_2, _tmpDerived_2);
                final PartHistory _tmpSportPart;
                final Date _tmpEditDate_3;
                final Long _tmp_13;
                if (_cursor.isNull(_cursorIndexOfEditDate_3)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getLong(_cursorIndexOfEditDate_3);
                }
                _tmpEditDate_3 = DateConverter.toDate(_tmp_13);
                final int _tmpTransactionId_3;
                _tmpTransactionId_3 = _cursor.getInt(_cursorIndexOfTransactionId_3);
                final boolean _tmpDerived_3;
                final int _tmp_14;
                _tmp_14 = _cursor.getInt(_cursorIndexOfDerived_3);
                _tmpDerived_3 = _tmp_14 != 0;
                _tmpSportPart = new PartHistory(_tmpEditDate_3, _tmpTransactionId_3, _tmpDerived_3);
                final PartHistory _tmpStatsPart;
                final Date _tmpEditDate_4;
                final Long _tmp_15;
                if (_cursor.isNull(_cursorIndexOfEditDate_4)) {
                    _tmp_15 = null;
                } else {
                    _tmp_15 = _cursor.getLong(_cursorIndexOfEditDate_4);
                }
                _tmpEditDate_4 = DateConverter.toDate(_tmp_15);
                final int _tmpTransactionId_4;
                _tmpTransactionId_4 = _cursor.getInt(_cursorIndexOfTransactionId_4);
                final boolean _tmpDerived_4;
                final int _tmp_16;
                _tmp_16 = _cursor.getInt(_cursorIndexOfDerived_4);
                _tmpDerived_4 = _tmp_16 != 0;
                _tmpStatsPart = new PartHistory(_tmpEditDate_4, _tmpTransactionId_4, _tmpDerived_4);
                final PartHistory _tmpAssetTrackingPart;
                final Date _tmpEditDate_5;
                final Long _tmp_17;
                if (_cursor.isNull(_cursorIndexOfEditDate_5)) {
                    _tmp_17 = null;
                } else {
                    _tmp_17 = _cursor.getLong(_cursorIndexOfEditDate_5);
                }
                _tmpEditDate_5 = DateConverter.toDate(_tmp_17);
                final int _tmpTransactionId_5;
                _tmpTransactionId_5 = _cursor.getInt(_cursorIndexOfTransactionId_5);
                final boolean _tmpDerived_5;
                final int _tmp_18;
                _tmp_18 = _cursor.getInt(_cursorIndexOfDerived_5);
                _tmpDerived_5 = _tmp_18 != 0;
                _tmpAssetTrackingPart = new PartHistory(_tmpEditDate_5, _tmpTransactionId_5, _tmpDerived_5);
                // The constructor order interleaves the part histories with the plain fields. It
                // differs from the order the columns are read in, so each argument has to be
                // matched by name and not by position.
                _item_1 = new LineEntity(_tmpUuid, _tmpCreationDate, _tmpSummaryPart, _tmpDisplayPart, _tmpLatitude, _tmpLongitude, _tmpCoordinateSystem, _tmpName, _tmpPointsPart, _tmpColorIndex, _tmpLineType, _tmpUnitId, _tmpSportPart, _tmpSport, _tmpSubSport, _tmpStatsPart, _tmpStartDate, _tmpAssetTrackingType, _tmpAssetType, _tmpAssetTrackingPart);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled statement released even when reading a row
            // throws. The statement must not be touched after release, since the pool may hand it
            // to another query.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public CollectionEntity getCollection(final UUID uuid) {
        final String _sql = "SELECT * FROM collection WHERE uuid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(uuid);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataEditDate");
            final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataTransactionId");
            final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataDerived");
            final CollectionEntity _result;
            // Only the first row is read. Any further rows with the same uuid are ignored.
            if (_cursor.moveToFirst()) {
                final UUID _tmpUuid;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
                }
                _tmpUuid = UuidConverter.stringToUuid(_tmp_1);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final PartHistory _tmpMetadataPart;
                final Date _tmpEditDate;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfEditDate)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfEditDate);
                }
                _tmpEditDate = DateConverter.toDate(_tmp_2);
                final int _tmpTransactionId;
                _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                final boolean _tmpDerived;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfDerived);
                _tmpDerived = _tmp_3 != 0;
                _tmpMetadataPart = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
                _result = new CollectionEntity(_tmpUuid, _tmpName, _tmpMetadataPart);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<CollectionEntity> getAllCollections() {
        final String _sql = "SELECT * FROM collection";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataEditDate");
            final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataTransactionId");
            final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataDerived");
            final List<CollectionEntity> _result = new ArrayList<CollectionEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CollectionEntity _item;
                final UUID _tmpUuid;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfUuid);
                }
                _tmpUuid = UuidConverter.stringToUuid(_tmp);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final PartHistory _tmpMetadataPart;
                final Date _tmpEditDate;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfEditDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfEditDate);
                }
                _tmpEditDate = DateConverter.toDate(_tmp_1);
                final int _tmpTransactionId;
                _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                final boolean _tmpDerived;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfDerived);
                _tmpDerived = _tmp_2 != 0;
                _tmpMetadataPart = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
                _item = new CollectionEntity(_tmpUuid, _tmpName, _tmpMetadataPart);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public Object insertCollectionsSuspend(final List<CollectionEntity> collections,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The explicit transaction makes the batch all-or-nothing. If any single insert
                // throws, endTransaction runs without the success mark and every row from this
                // batch is rolled back.
                database.beginTransaction();
                try {
                    insertionAdapterOfCollection.insert(collections);
                    // The success mark must come after the last insert and before endTransaction.
                    // Moving it earlier would commit a partial batch when a later insert throws.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Flowable<CollectionEntity> observeCollection(final UUID uuid) {
        final String _sql = "SELECT * FROM collection WHERE uuid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(uuid);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        // Only the collection table is watched. Changes to other tables do not trigger a new
        // result, even when they relate to this collection.
        return RxRoom.createFlowable(database, false, new String[] {"collection"}, new Callable<CollectionEntity>() {
            @Override
            public CollectionEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataEditDate");
                    final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataTransactionId");
                    final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataDerived");
                    final CollectionEntity _result;
                    if (_cursor.moveToFirst()) {
                        final UUID _tmpUuid;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.stringToUuid(_tmp);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final PartHistory _tmpMetadataPart;
                        final Date _tmpEditDate;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfEditDate)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfEditDate);
                        }
                        _tmpEditDate = DateConverter.toDate(_tmp_1);
                        final int _tmpTransactionId;
                        _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                        final boolean _tmpDerived;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfDerived);
                        _tmpDerived = _tmp_2 != 0;
                        _tmpMetadataPart = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
                        _result = new CollectionEntity(_tmpUuid, _tmpName, _tmpMetadataPart);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed per run. The statement stays bound, because each
                    // later change re-runs this same callable with it.
                    _cursor.close();
                }
            }

            // The shared query is released once this callable is garbage-collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Object getPrimaryCollectionUuidSuspend(final UnitId unitId,
            final Continuation<? super UUID> $completion) {
        // LIMIT 1 keeps the lookup at a single row even if the table holds several rows for one
        // unit.
        final String _sql = "SELECT collection FROM active_collection WHERE unitId = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final Long _tmp = UnitIdConverter.fromUnitId(unitId);
        // If the unit id converts to null, it is bound as NULL. "unitId = NULL" is never true, so
        // the result is then null.
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        // The cancellation signal lets a cancelled coroutine abort the query while it is running.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<UUID>() {
            @Override
            public UUID call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final UUID _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmp;
                        // The query selects a single column, so it is read by position 0 instead
                        // of by name.
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(0);
                        }
                        _result = UuidConverter.stringToUuid(_tmp);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // This is a one-shot query, so the statement is released as soon as its only
                    // run finishes. That run may end in success, an exception or cancellation.
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public void updateCollection(final CollectionEntity collection) {
        // This blocking write must not be called from a thread that is inside a suspending
        // transaction. Room throws here in that case.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapterOfCollection.handle(collection);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Flowable<List<WaypointEntity>> getUnorganizedWaypoints(final UUID collection) {
        // Tags with isRemovedFromCollection set do not count, so a point removed from another
        // collection becomes available again. If the collection converts to null, "collection !=
        // NULL" is never true, the subquery is empty and every point is returned.
        final String _sql = "SELECT * FROM point WHERE uuid NOT IN (SELECT taggedItem FROM tag WHERE isRemovedFromCollection = 0 AND collection != ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(collection);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        // Both point and tag are watched because the result depends on both. Adding a point or
        // changing a tag each trigger a new list.
        return RxRoom.createFlowable(database, false, new String[] {"point","tag"}, new Callable<List<WaypointEntity>>() {
            @Override
            public List<WaypointEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfNoteText = CursorUtil.getColumnIndexOrThrow(_cursor, "noteText");
                    final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
                    final int _cursorIndexOfElevationMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationMeters");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateSystem");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfRawSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "rawSymbol");
                    final int _cursorIndexOfDataPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPartEditDate");
                    final int _cursorIndexOfDataPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPartTransactionId");
                    final int _cursorIndexOfDataPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPartDerived");
                    final int _cursorIndexOfNotePartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "notePartEditDate");
                    final int _cursorIndexOfNotePartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "notePartTransactionId");
                    final int _cursorIndexOfNotePartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "notePartDerived");
                    final List<WaypointEntity> _result = new ArrayList<WaypointEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final WaypointEntity _item;
                        final UUID _tmpUuid;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.stringToUuid(_tmp);
                        final String _tmpNoteText;
                        if (_cursor.isNull(_cursorIndexOfNoteText)) {
                            _tmpNoteText = null;
                        } else {
                            _tmpNoteText = _cursor.getString(_cursorIndexOfNoteText);
                        }
                        // The creation date, elevation, position, name and symbol are grouped into
                        // one DataPart. Its edit history is kept separately, in the PartHistory
                        // built below.
                        final WaypointEntity.DataPart _tmpDataPart;
                        final Date _tmpCreationDate;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfCreationDate);
                        }
                        _tmpCreationDate = DateConverter.toDate(_tmp_1);
                        final Double _tmpElevationMeters;
                        if (_cursor.isNull(_cursorIndexOfElevationMeters)) {
                            _tmpElevationMeters = null;
                        } else {
                            _tmpElevationMeters = _cursor.getDouble(_cursorIndexOfElevationMeters);
                        }
                        final Double _tmpLatitude;
                        if (_cursor.isNull(_cursorIndexOfLatitude)) {
                            _tmpLatitude = null;
                        } else {
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        }
                        final Double _tmpLongitude;
                        if (_cursor.isNull(_cursorIndexOfLongitude)) {
                            _tmpLongitude = null;
                        } else {
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        }
                        final DbCoordinateSystem _tmpCoordinateSystem;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfCoordinateSystem)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfCoordinateSystem);
                        }
                        _tmpCoordinateSystem = CoordinateSystemMapper.fromId(_tmp_2);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final int _tmpRawSymbol;
                        // rawSymbol is read without a null check and is treated as a non-null
                        // integer column.
                        _tmpRawSymbol = _cursor.getInt(_cursorIndexOfRawSymbol);
                        _tmpDataPart = new WaypointEntity.DataPart(_tmpCreationDate, _tmpElevationMeters, _tmpLatitude, _tmpLongitude, _tmpCoordinateSystem, _tmpName, _tmpRawSymbol);
                        final PartHistory _tmpDataPart_1;
                        final Date _tmpEditDate;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfDataPartEditDate)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDataPartEditDate);
                        }
                        _tmpEditDate = DateConverter.toDate(_tmp_3);
                        final int _tmpTransactionId;
                        _tmpTransactionId = _cursor.getInt(_cursorIndexOfDataPartTransactionId);
                        final boolean _tmpDerived;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfDataPartDerived);
                        _tmpDerived = _tmp_4 != 0;
                        _tmpDataPart_1 = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
                        final PartHistory _tmpNotePart;
                        final Date _tmpEditDate_1;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfNotePartEditDate)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfNotePartEditDate);
                        }
                        _tmpEditDate_1 = DateConverter.toDate(_tmp_5);
                        final int _tmpTransactionId_1;
                        _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfNotePartTransactionId);
                        final boolean _tmpDerived_1;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfNotePartDerived);
                        _tmpDerived_1 = _tmp_6 != 0;
                        _tmpNotePart = new PartHistory(_tmpEditDate_1, _tmpTransactionId_1, _tmpDerived_1);
                        _item = new WaypointEntity(_tmpUuid, _tmpDataPart, _tmpDataPart_1, _tmpNotePart, _tmpNoteText);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The shared query is released once this callable is garbage-collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<TagEntity> getObjectReferences(
            final UUID collection, final long minInclusive, final long maxExclusive,
            final CollectionObjectReference.Type[] refTypes) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM tag where collection = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND (partTransactionId >= ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND partTransactionId < ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND objectType in (");
        final int _inputSize = refTypes.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append("))");
        final String _sql = _stringBuilder.toString();
        // There are three fixed parameters followed by one per type. For example, two types give
        // five parameters: collection at 1, range bounds at 2 and 3, and types at 4 and 5.
        final int _argCount = 3 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(collection);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        // The fixed indexes must follow the placeholder order in the SQL text above: collection
        // first, then the lower bound, then the upper bound.
        _argIndex = 2;
        _statement.bindLong(_argIndex, minInclusive);
        _argIndex = 3;
        _statement.bindLong(_argIndex, maxExclusive);
        _argIndex = 4;
        for (CollectionObjectReference.Type _item : refTypes) {
            // A type that the converter maps to null is bound as NULL. NULL never matches in the
            // IN list, so that type adds no rows.
            final Integer _tmp_1 = (Integer) objectTypeConverter.toNumberOrNull(_item);
            if (_tmp_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _tmp_1);
            }
            _argIndex++;
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "collection");
            final int _cursorIndexOfTaggedItem = CursorUtil.getColumnIndexOrThrow(_cursor, "taggedItem");
            final int _cursorIndexOfIsRemovedFromCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemovedFromCollection");
            final int _cursorIndexOfObjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "objectType");
            final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "partEditDate");
            final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "partTransactionId");
            final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "partDerived");
            final List<TagEntity> _result = new ArrayList<TagEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TagEntity _item_1;
                final UUID _tmpCollection;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfCollection)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfCollection);
                }
                _tmpCollection = UuidConverter.stringToUuid(_tmp_2);
                final UUID _tmpTaggedItem;
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfTaggedItem)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfTaggedItem);
                }
                _tmpTaggedItem = UuidConverter.stringToUuid(_tmp_3);
                final boolean _tmpIsRemovedFromCollection;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsRemovedFromCollection);
                _tmpIsRemovedFromCollection = _tmp_4 != 0;
                final CollectionObjectReference.Type _tmpObjectType;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfObjectType)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfObjectType);
                }
                _tmpObjectType = objectTypeConverter.fromNumber(_tmp_5);
                final PartHistory _tmpPart;
                final Date _tmpEditDate;
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfEditDate)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getLong(_cursorIndexOfEditDate);
                }
                _tmpEditDate = DateConverter.toDate(_tmp_6);
                final int _tmpTransactionId;
                _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                final boolean _tmpDerived;
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfDerived);
                _tmpDerived = _tmp_7 != 0;
                _tmpPart = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
                // The per-tag state goes into a TagInfo beside the two uuids: the part history,
                // the removed flag and the object type.
                _item_1 = new TagEntity(_tmpCollection, _tmpTaggedItem, new TagInfo(_tmpPart, _tmpIsRemovedFromCollection, _tmpObjectType));
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public List getPointsInRange(List collectionIds, long startTransaction, long endTransaction, DbCoordinateSystem[] coordinateSystem) {
        StringBuilder builder = StringUtil.newStringBuilder();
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
        StringUtil.appendPlaceholders(builder, collectionCount);
        builder.append(") AND");
        builder.append("\n");
        builder.append("        tag.isRemovedFromCollection = 0 AND");
        builder.append("\n");
        builder.append("        coordinateSystem IN (");
        int systemCount = coordinateSystem.length;
        StringUtil.appendPlaceholders(builder, systemCount);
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
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, argCount);
        int index = 1;
        for(Object id: collectionIds) {
            String idString = UuidConverter.uuidToString(((UUID)id));
            if(idString == null) {
                query.bindNull(index);
            }
            else {
                query.bindString(index, idString);
            }
            ++index;
        }
        // Slots are numbered from 1. Coordinate systems continue right after the last collection
        // id, so this loop must run after the id loop has filled slots 1 to collectionCount.
        int systemIndex = collectionCount + 1;
        int systemLength = coordinateSystem.length;
        for(int i = 0; i < systemLength; ++i) {
            DbCoordinateSystem system = coordinateSystem[i];
            Integer systemId = CoordinateSystemMapper.toId(system);
            if(systemId == null) {
                query.bindNull(systemIndex);
            }
            else {
                query.bindLong(systemIndex, ((long)systemId));
            }
            ++systemIndex;
        }
        // The transaction range bounds follow the collection and coordinate system arguments
        query.bindLong(collectionCount + 1 + systemCount, startTransaction);
        query.bindLong(collectionCount + 2 + systemCount, endTransaction);
        query.bindLong(collectionCount + 3 + systemCount, startTransaction);
        query.bindLong(collectionCount + 4 + systemCount, endTransaction);
        query.bindLong(collectionCount + 5 + systemCount, startTransaction);
        // argCount equals collectionCount + systemCount + 6, so this is the last slot, the upper
        // bound of the note range. If a placeholder is added to the SQL, both argCount and these
        // offsets must change.
        query.bindLong(argCount, endTransaction);
        // This read blocks the calling thread, so it must not run inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
            int noteTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "noteText");
            int creationDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "creationDate");
            int elevationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "elevationMeters");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int coordinateSystemIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coordinateSystem");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int rawSymbolIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rawSymbol");
            int dataPartEditDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dataPartEditDate");
            int dataPartTransactionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dataPartTransactionId");
            int dataPartDerivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dataPartDerived");
            int notePartEditDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notePartEditDate");
            int notePartTransactionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notePartTransactionId");
            int notePartDerivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notePartDerived");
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
            query.release();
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
            RelationUtil.recursiveFetchHashMap(hashMap, true, chunk -> lambdaFillMap(this, (HashMap) chunk));
            return;
        }
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT `collection`,`taggedItem`,`isRemovedFromCollection`,`objectType`,`partEditDate`,`partTransactionId`,`partDerived` FROM `tag` WHERE `collection` IN (");
        int keyCount = keys.size();
        StringUtil.appendPlaceholders(builder, keyCount);
        builder.append(")");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), keyCount);
        int index = 1;
        for(Object key: keys) {
            if(((String)key) == null) {
                query.bindNull(index);
            }
            else {
                query.bindString(index, ((String)key));
            }
            ++index;
        }
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int collectionIndex = CursorUtil.getColumnIndex(cursor, "collection");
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
                        Object objectType = this.objectTypeConverter.fromNumber(objectTypeNumber);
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

    public Object getPointsByCollectionIds(List collectionId, Continuation continuation) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT point.* FROM tag join point on tag.taggedItem = point.uuid where tag.collection in (");
        int collectionCount = collectionId.size();
        StringUtil.appendPlaceholders(builder, collectionCount);
        builder.append(") AND tag.isRemovedFromCollection = 0");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), collectionCount);
        int index = 1;
        for(Object id: collectionId) {
            String idString = UuidConverter.uuidToString(((UUID)id));
            if(idString == null) {
                query.bindNull(index);
            }
            else {
                query.bindString(index, idString);
            }
            ++index;
        }
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable() {
            @Override
            public List call() {
                Cursor cursor = DBUtil.query(RoomCollectionDao.accessDb(RoomCollectionDao.this), query, false, null);
                try {
                    int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
                    int noteTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "noteText");
                    int creationDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "creationDate");
                    int elevationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "elevationMeters");
                    int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
                    int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
                    int coordinateSystemIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coordinateSystem");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int rawSymbolIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rawSymbol");
                    int dataPartEditDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dataPartEditDate");
                    int dataPartTransactionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dataPartTransactionId");
                    int dataPartDerivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dataPartDerived");
                    int notePartEditDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notePartEditDate");
                    int notePartTransactionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notePartTransactionId");
                    int notePartDerivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notePartDerived");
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
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Flowable getUnorganizedCollectionLines(List lineType, UUID collection) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT * from line WHERE uuid NOT IN (SELECT taggedItem FROM tag WHERE isRemovedFromCollection = 0 AND collection != ");
        builder.append("?");
        builder.append(") AND lineType in (");
        int typeCount = lineType.size();
        StringUtil.appendPlaceholders(builder, typeCount);
        builder.append(")");
        // Slot 1 is the collection and the line types follow from slot 2. Three types therefore
        // take four slots in total.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), 1 + typeCount);
        String collectionString = UuidConverter.uuidToString(collection);
        if(collectionString == null) {
            query.bindNull(1);
        }
        else {
            query.bindString(1, collectionString);
        }
        int index = 2;
        for(Object type: lineType) {
            Integer typeNumber = (Integer)this.lineTypeConverter.toNumberOrNull(((LineType)type));
            if(typeNumber == null) {
                query.bindNull(index);
            }
            else {
                query.bindLong(index, ((long)typeNumber));
            }
            ++index;
        }
        // Both tables the SQL reads are listed here. Keep this list in step with the query text
        // when either table reference changes.
        return RxRoom.createFlowable(this.database, false, new String[]{"line", "tag"}, new Callable() {
            @Override
            public List call() {
                Cursor cursor = DBUtil.query(RoomCollectionDao.accessDb(RoomCollectionDao.this), query, false, null);
                try {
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
                    int summaryPartEditDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "summaryPartEditDate");
                    int summaryPartTransactionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "summaryPartTransactionId");
                    int summaryPartDerivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "summaryPartDerived");
                    int displayPartEditDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "displayPartEditDate");
                    int displayPartTransactionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "displayPartTransactionId");
                    int displayPartDerivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "displayPartDerived");
                    int pointsPartEditDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pointsPartEditDate");
                    int pointsPartTransactionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pointsPartTransactionId");
                    int pointsPartDerivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pointsPartDerived");
                    int sportPartEditDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sportPartEditDate");
                    int sportPartTransactionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sportPartTransactionId");
                    int sportPartDerivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sportPartDerived");
                    int statsPartEditDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "statsPartEditDate");
                    int statsPartTransactionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "statsPartTransactionId");
                    int statsPartDerivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "statsPartDerived");
                    int assetTrackingPartEditDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingPartEditDate");
                    int assetTrackingPartTransactionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingPartTransactionId");
                    int assetTrackingPartDerivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assetTrackingPartDerived");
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
                        Object type = RoomCollectionDao.accessLineTypeConverter(RoomCollectionDao.this).fromNumber(typeNumber);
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
                query.release();
            }
        });
    }

    @Override
    public Object addItemToPrimaryCollection(UUID tagValue, UnitId unitIdValue, Continuation continuation) {
        return RoomDatabaseKt.withTransaction(this.database, completion -> CollectionDaoImpl.CollectionRoomDao.DefaultImpls.addItemToPrimaryCollection(this, tagValue, unitIdValue, (Continuation) completion), continuation);
    }

    @Override
    public List getCollectionUuidsInRange(long startTxId, long endTxId, CollectionObjectReference.Type[] typeFilter) {
        StringBuilder tmpStringBuilder = StringUtil.newStringBuilder();
        // BETWEEN includes both ends: start 5 and end 8 match transaction ids 5, 6, 7 and 8.
        // getFirstTagInRange uses a half-open range instead, where the same bounds match only 5, 6
        // and 7.
        tmpStringBuilder.append("SELECT collection FROM tag WHERE partTransactionId BETWEEN ");
        tmpStringBuilder.append("?");
        tmpStringBuilder.append(" AND ");
        tmpStringBuilder.append("?");
        tmpStringBuilder.append(" AND objectType in (");
        int size = typeFilter.length;
        StringUtil.appendPlaceholders(tmpStringBuilder, size);
        // GROUP BY returns each collection once, however many of its tags fall in the range.
        tmpStringBuilder.append(") GROUP BY collection");
        final String sql = tmpStringBuilder.toString();
        // Two range bounds plus one placeholder per type. With three types that is 5 arguments,
        // bound at indexes 1 to 5 in the order appended to the SQL.
        int argCount = 2 + size;
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql,
                argCount);
        int stmtIndex = 1;
        statement.bindLong(stmtIndex, startTxId);
        stmtIndex++;
        statement.bindLong(stmtIndex, endTxId);
        stmtIndex++;
        for (CollectionObjectReference.Type type : typeFilter) {
            Integer integerType = (Integer) objectTypeConverter.toNumberOrNull(type);
            // A type the converter maps to null is bound as NULL. NULL never equals anything
            // inside IN, so that type matches no row.
            if (integerType == null) {
                statement.bindNull(stmtIndex);
            } else {
                statement.bindLong(stmtIndex, integerType);
            }
            stmtIndex++;
        }
        // Room throws if this blocking query runs on a thread that is inside a suspending
        // transaction.
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            int _size;
            _size=cursor.getCount();
            final List result =  new ArrayList(_size);
            while(cursor.moveToNext()) {
                final String _item;
                _item = cursor.isNull(0)?null:cursor.getString(0);
                result.add(UuidConverter.stringToUuid(_item));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns Unit.INSTANCE so Kotlin callers that expect a Unit result can use this directly.
     */
    public final Unit fillMap(HashMap hashMap) {
        loadTagsForCollections(hashMap);
        return Unit.INSTANCE;
    }

    @Override
    public void insertLineCopies(final List tagsToRemove, final PartHistory partHistory, final int txId) {
        this.database.beginTransaction();
        try {
            CollectionDaoImpl.CollectionRoomDao.DefaultImpls.insertLineCopies(
                    (CollectionDaoImpl.CollectionRoomDao) this,
                    tagsToRemove,
                    partHistory,
                    txId
            );
            // Without this call, endTransaction rolls back everything done above.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int markObjectsAsRemovedFromAllCollections(List tagsToMark, Date editDate, int txId) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder tmpStringBuilder = StringUtil.newStringBuilder();
        tmpStringBuilder.append("\n");
        tmpStringBuilder.append("            UPDATE tag ");
        tmpStringBuilder.append("SET ");
        tmpStringBuilder.append("isRemovedFromCollection = 1, ");
        tmpStringBuilder.append("partEditDate = ");
        tmpStringBuilder.append("?");
        tmpStringBuilder.append(", ");
        tmpStringBuilder.append("partTransactionId = ");
        tmpStringBuilder.append("?");
        tmpStringBuilder.append(" ");
        tmpStringBuilder.append("\n");
        tmpStringBuilder.append("            WHERE taggedItem IN (");
        int size = tagsToMark.size();
        StringUtil.appendPlaceholders(tmpStringBuilder, size);
        tmpStringBuilder.append(") ");
        tmpStringBuilder.append("AND isRemovedFromCollection = 0");
        final String sql = tmpStringBuilder.toString();
        // The statement is compiled before the transaction starts and executed inside it.
        final SupportSQLiteStatement statement = this.database.compileStatement(sql);
        // Bind order follows the placeholder order: edit date at 1, transaction id at 2, and tag
        // UUIDs from 3 onward. Marking two tags therefore uses indexes 1 to 4.
        Long _tmp = DateConverter.toMillis(editDate);
        if (_tmp == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, _tmp.longValue());
        }
        statement.bindLong(2, txId);
        int _argIndex = 3;
        for (UUID uuid : (List<UUID>) tagsToMark) {
            String _tmpUuid_1 = UuidConverter.uuidToString(uuid);
            if (_tmpUuid_1 == null) {
                statement.bindNull(_argIndex);
            } else {
                statement.bindString(_argIndex, _tmpUuid_1);
            }
            _argIndex++;
        }
        this.database.beginTransaction();
        try {
            final int _result = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Object getAllWaypointsSuspend(Continuation continuation) {
        final String sql = "SELECT * FROM point";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql,
                0);
        // The signal lets cancelling the calling coroutine abort the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means the query is not wrapped in a transaction.
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, (Callable)new Callable<List<WaypointEntity>>() {
            @Override
            public List<WaypointEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database,  _statement, false, null);
                try {
                    // Columns are looked up by name, so SELECT * column order does not matter. A
                    // missing column throws.
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfNoteText = CursorUtil.getColumnIndexOrThrow(_cursor, "noteText");
                    final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
                    final int _cursorIndexOfElevationMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationMeters");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateSystem");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfRawSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "rawSymbol");
                    final int _cursorIndexOfDataPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPartEditDate");
                    final int _cursorIndexOfDataPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPartTransactionId");
                    final int _cursorIndexOfDataPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPartDerived");
                    final int _cursorIndexOfNotePartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "notePartEditDate");
                    final int _cursorIndexOfNotePartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "notePartTransactionId");
                    final int _cursorIndexOfNotePartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "notePartDerived");
                    final List<WaypointEntity> _result = new ArrayList<WaypointEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final WaypointEntity _item;
                        final UUID _tmpUuid;
                        final String _tmpUuid_1;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmpUuid_1 = null;
                        } else {
                            _tmpUuid_1 = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.stringToUuid(_tmpUuid_1);
                        final String _tmpNoteText;
                        if (_cursor.isNull(_cursorIndexOfNoteText)) {
                            _tmpNoteText = null;
                        } else {
                            _tmpNoteText = _cursor.getString(_cursorIndexOfNoteText);
                        }
                        final Date _tmpCreationDate;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfCreationDate);
                        }
                        _tmpCreationDate = DateConverter.toDate(_tmp);
                        final Double _tmpElevationMeters;
                        if (_cursor.isNull(_cursorIndexOfElevationMeters)) {
                            _tmpElevationMeters = null;
                        } else {
                            _tmpElevationMeters = _cursor.getDouble(_cursorIndexOfElevationMeters);
                        }
                        final Double _tmpLatitude;
                        if (_cursor.isNull(_cursorIndexOfLatitude)) {
                            _tmpLatitude = null;
                        } else {
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        }
                        final Double _tmpLongitude;
                        if (_cursor.isNull(_cursorIndexOfLongitude)) {
                            _tmpLongitude = null;
                        } else {
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        }
                        final DbCoordinateSystem _tmpCoordinateSystem;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfCoordinateSystem)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfCoordinateSystem);
                        }
                        _tmpCoordinateSystem = CoordinateSystemMapper.fromId(_tmp_2);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        // The symbol, transaction id and derived columns are read without a null
                        // check, so the code assumes they are never NULL.
                        final int _tmpRawSymbol;
                        _tmpRawSymbol = _cursor.getInt(_cursorIndexOfRawSymbol);
                        final WaypointEntity.DataPart _tmpDataPart = new WaypointEntity.DataPart(_tmpCreationDate, _tmpElevationMeters, _tmpLatitude, _tmpLongitude, _tmpCoordinateSystem, _tmpName, _tmpRawSymbol);
                        final Date _tmpEditDate_1;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfDataPartEditDate)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDataPartEditDate);
                        }
                        _tmpEditDate_1 = DateConverter.toDate(_tmp_3);
                        final int _tmpInt_1;
                        _tmpInt_1 = _cursor.getInt(_cursorIndexOfDataPartTransactionId);
                        final boolean _tmpBoolean;
                        final int _tmpInt_2;
                        _tmpInt_2 = _cursor.getInt(_cursorIndexOfDataPartDerived);
                        // Any nonzero stored value reads as true.
                        _tmpBoolean = (_tmpInt_2!=0)?true:false;
                        // The data part history is built from the dataPart* columns and the note
                        // part history from the notePart* columns. WaypointEntity takes them in
                        // that order.
                        final PartHistory _tmpPartHistory = new PartHistory(_tmpEditDate_1, _tmpInt_1, _tmpBoolean);
                        final Date _tmpEditDate_2;
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfNotePartEditDate)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfNotePartEditDate);
                        }
                        _tmpEditDate_2 = DateConverter.toDate(_tmp_4);
                        final int _tmpInt_3;
                        _tmpInt_3 = _cursor.getInt(_cursorIndexOfNotePartTransactionId);
                        final boolean _tmpBoolean_1;
                        final int _tmpInt_4;
                        _tmpInt_4 = _cursor.getInt(_cursorIndexOfNotePartDerived);
                        _tmpBoolean_1 = (_tmpInt_4!=0)?true:false;
                        final PartHistory _tmpPartHistory_1 = new PartHistory(_tmpEditDate_2, _tmpInt_3, _tmpBoolean_1);
                        _item = new WaypointEntity(_tmpUuid, _tmpDataPart, _tmpPartHistory, _tmpPartHistory_1, _tmpNoteText);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public List getTagsForObjects(Set itemUuids) {
        StringBuilder tmpStringBuilder = StringUtil.newStringBuilder();
        tmpStringBuilder.append("SELECT * FROM tag WHERE tag.taggedItem in (");
        final int _inputSize = itemUuids.size();
        StringUtil.appendPlaceholders(tmpStringBuilder, _inputSize);
        tmpStringBuilder.append(") AND tag.isRemovedFromCollection = 0");
        final String _sql = tmpStringBuilder.toString();
        // One argument per UUID, starting at index 1. No other parameters are in this query.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (UUID _item : (Set<UUID>) itemUuids) {
            final String _tmpUuid;
            _tmpUuid = UuidConverter.uuidToString(_item);
            if (_tmpUuid == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmpUuid);
            }
            _argIndex++;
        }
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfCollection = CursorUtil.getColumnIndexOrThrow(cursor, "collection");
            final int _cursorIndexOfTaggedItem = CursorUtil.getColumnIndexOrThrow(cursor, "taggedItem");
            final int _cursorIndexOfIsRemovedFromCollection = CursorUtil.getColumnIndexOrThrow(cursor, "isRemovedFromCollection");
            final int _cursorIndexOfObjectType = CursorUtil.getColumnIndexOrThrow(cursor, "objectType");
            final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(cursor, "partEditDate");
            final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(cursor, "partTransactionId");
            final int _cursorIndexOfPartDerived = CursorUtil.getColumnIndexOrThrow(cursor, "partDerived");
            final List<TagEntity> _result = new ArrayList<TagEntity>(cursor.getCount());
            while(cursor.moveToNext()) {
                final TagEntity _item_1;
                final UUID _tmpCollection;
                final String _tmpUuid_1;
                if (cursor.isNull(_cursorIndexOfCollection)) {
                    _tmpUuid_1 = null;
                } else {
                    _tmpUuid_1 = cursor.getString(_cursorIndexOfCollection);
                }
                _tmpCollection = UuidConverter.stringToUuid(_tmpUuid_1);
                final UUID _tmpTaggedItem;
                final String _tmpUuid_2;
                if (cursor.isNull(_cursorIndexOfTaggedItem)) {
                    _tmpUuid_2 = null;
                } else {
                    _tmpUuid_2 = cursor.getString(_cursorIndexOfTaggedItem);
                }
                _tmpTaggedItem = UuidConverter.stringToUuid(_tmpUuid_2);
                final boolean _tmpIsRemovedFromCollection;
                final int _tmpInt;
                _tmpInt = cursor.getInt(_cursorIndexOfIsRemovedFromCollection);
                _tmpIsRemovedFromCollection = (_tmpInt!=0)?true:false;
                final CollectionObjectReference.Type _tmpType;
                final Integer _tmp;
                if (cursor.isNull(_cursorIndexOfObjectType)) {
                    _tmp = null;
                } else {
                    _tmp = cursor.getInt(_cursorIndexOfObjectType);
                }
                _tmpType = objectTypeConverter.fromNumber(_tmp);
                final Date _tmpEditDate;
                final Long _tmp_1;
                if (cursor.isNull(_cursorIndexOfEditDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = cursor.getLong(_cursorIndexOfEditDate);
                }
                _tmpEditDate = DateConverter.toDate(_tmp_1);
                final int _tmpInt_1;
                _tmpInt_1 = cursor.getInt(_cursorIndexOfTransactionId);
                final boolean _tmpBoolean;
                final int _tmpInt_2;
                _tmpInt_2 = cursor.getInt(_cursorIndexOfPartDerived);
                _tmpBoolean = (_tmpInt_2!=0)?true:false;
                final PartHistory _tmpPartHistory = new PartHistory(_tmpEditDate, _tmpInt_1, _tmpBoolean);
                final TagInfo _tmpTagInfo = new TagInfo(_tmpPartHistory, _tmpIsRemovedFromCollection, _tmpType);
                _item_1 = new TagEntity(_tmpCollection, _tmpTaggedItem, _tmpTagInfo);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            cursor.close();
            _statement.release();
        }
    }

    @Override
    public TagEntity getLatestObjectReference(UUID collectionUuid, long startTxId, long endTxId, CollectionObjectReference.Type[] typeFilter) {
        StringBuilder tmpStringBuilder = StringUtil.newStringBuilder();
        tmpStringBuilder.append("\n");
        tmpStringBuilder.append("            SELECT * ");
        tmpStringBuilder.append("\n");
        tmpStringBuilder.append("            FROM tag ");
        tmpStringBuilder.append("\n");
        tmpStringBuilder.append("            WHERE collection = ");
        tmpStringBuilder.append("?");
        tmpStringBuilder.append(" AND (");
        // Half-open range: the start id is included and the end id is excluded.
        tmpStringBuilder.append("partTransactionId >= ");
        tmpStringBuilder.append("?");
        tmpStringBuilder.append(" AND partTransactionId < ");
        tmpStringBuilder.append("?");
        tmpStringBuilder.append(") AND objectType in (");
        int size = typeFilter.length;
        StringUtil.appendPlaceholders(tmpStringBuilder, size);
        tmpStringBuilder.append(") ");
        tmpStringBuilder.append("\n");
        // With no ORDER BY, any matching row may be the one returned. Callers can rely only on the
        // filters, not on which tag comes back.
        tmpStringBuilder.append("            LIMIT 1");
        final String sql = tmpStringBuilder.toString();
        // Collection UUID at 1, range bounds at 2 and 3, then one index per type. Two types give 5
        // arguments.
        final int argCount = 3 + size;
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql,
                argCount);
        String _tmpUuid = UuidConverter.uuidToString(collectionUuid);
        if (_tmpUuid == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, _tmpUuid);
        }
        int stmtIndex = 2;
        statement.bindLong(stmtIndex, startTxId);
        stmtIndex++;
        statement.bindLong(stmtIndex, endTxId);
        stmtIndex++;
        for (CollectionObjectReference.Type type : typeFilter) {
            Integer integerType = (Integer) objectTypeConverter.toNumberOrNull(type);
            if (integerType == null) {
                statement.bindNull(stmtIndex);
            } else {
                statement.bindLong(stmtIndex, integerType);
            }
            stmtIndex++;
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            final int _cursorIndexOfCollection = CursorUtil.getColumnIndexOrThrow(cursor, "collection");
            final int _cursorIndexOfTaggedItem = CursorUtil.getColumnIndexOrThrow(cursor, "taggedItem");
            final int _cursorIndexOfIsRemovedFromCollection = CursorUtil.getColumnIndexOrThrow(cursor, "isRemovedFromCollection");
            final int _cursorIndexOfObjectType = CursorUtil.getColumnIndexOrThrow(cursor, "objectType");
            final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(cursor, "partEditDate");
            final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(cursor, "partTransactionId");
            final int _cursorIndexOfPartDerived = CursorUtil.getColumnIndexOrThrow(cursor, "partDerived");
            final TagEntity _result;
            // moveToFirst is false on an empty result, which leaves the result null.
            if (cursor.moveToFirst()) {
                final UUID _tmpCollection;
                final String _tmpUuid_1;
                if (cursor.isNull(_cursorIndexOfCollection)) {
                    _tmpUuid_1 = null;
                } else {
                    _tmpUuid_1 = cursor.getString(_cursorIndexOfCollection);
                }
                _tmpCollection = UuidConverter.stringToUuid(_tmpUuid_1);
                final UUID _tmpTaggedItem;
                final String _tmpDerived;
                if (cursor.isNull(_cursorIndexOfTaggedItem)) {
                    _tmpDerived = null;
                } else {
                    _tmpDerived = cursor.getString(_cursorIndexOfTaggedItem);
                }
                _tmpTaggedItem = UuidConverter.stringToUuid(_tmpDerived);
                final boolean _tmpIsRemovedFromCollection;
                final int _tmpInt;
                _tmpInt = cursor.getInt(_cursorIndexOfIsRemovedFromCollection);
                _tmpIsRemovedFromCollection = (_tmpInt!=0)?true:false;
                final CollectionObjectReference.Type _tmpType;
                final Integer _tmp;
                if (cursor.isNull(_cursorIndexOfObjectType)) {
                    _tmp = null;
                } else {
                    _tmp = cursor.getInt(_cursorIndexOfObjectType);
                }
                _tmpType = objectTypeConverter.fromNumber(_tmp);
                final Date _tmpEditDate;
                final Long _tmp_1;
                if (cursor.isNull(_cursorIndexOfEditDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = cursor.getLong(_cursorIndexOfEditDate);
                }
                _tmpEditDate = DateConverter.toDate(_tmp_1);
                final int _tmpInt_1;
                _tmpInt_1 = cursor.getInt(_cursorIndexOfTransactionId);
                final boolean _tmpBoolean;
                final int _tmpInt_2;
                _tmpInt_2 = cursor.getInt(_cursorIndexOfPartDerived);
                _tmpBoolean = (_tmpInt_2!=0)?true:false;
                final PartHistory _tmpPartHistory = new PartHistory(_tmpEditDate, _tmpInt_1, _tmpBoolean);
                final TagInfo _tmpTagInfo = new TagInfo(_tmpPartHistory, _tmpIsRemovedFromCollection, _tmpType);
                _result = new TagEntity(_tmpCollection, _tmpTaggedItem, _tmpTagInfo);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    public Object getAllCollectionUuids(Continuation continuation) {
        final String sql = "SELECT uuid FROM collection";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql,
                0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, (Callable)new Callable<List<UUID>>() {
            @Override
            public List<UUID> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final List<UUID> _result = new ArrayList<UUID>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final UUID _item;
                        final String _tmp;
                        // Column 0 is the only selected column, uuid.
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(0);
                        }
                        _item = UuidConverter.stringToUuid(_tmp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Flowable observeCollections() {
        final String sql = "SELECT * FROM collection";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql,
                0);
        // Only the collection table is observed, so only writes to it trigger a new emission.
        return RxRoom.createFlowable(this.database, false, new String[]{"collection"}, (Callable<List<CollectionEntity>>)new Callable<List<CollectionEntity>>() {
            @Override
            public List<CollectionEntity> call() {
                // A new cursor is opened and closed on every emission. The query object outlives
                // each call.
                final Cursor cursor = DBUtil.query(RoomCollectionDao.this.database, statement, false, null);
                try {
                    final int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
                    final int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    final int editDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "metadataEditDate");
                    final int txIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "metadataTransactionId");
                    final int derivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "metadataDerived");
                    final java.util.ArrayList<CollectionEntity> result = new java.util.ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String uuidString;
                        if (cursor.isNull(uuidIndex)) uuidString = null;
                        else uuidString = cursor.getString(uuidIndex);
                        final UUID uuid = UuidConverter.stringToUuid(uuidString);

                        final String nameStr = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        final String name = nameStr;

                        Long editDateLong = null;
                        if (!cursor.isNull(editDateIndex)) editDateLong = cursor.getLong(editDateIndex);
                        final Date editDate = DateConverter.toDate(editDateLong);

                        final int txId = cursor.getInt(txIdIndex);

                        boolean derived = false;
                        // Any nonzero stored value reads as true.
                        if (cursor.getInt(derivedIndex) != 0) derived = true;

                        final PartHistory metadata = new PartHistory(editDate, txId, derived);
                        result.add(new CollectionEntity(uuid, name, metadata));
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            // The query is reused for every emission, so it is released only when the callable is collected.
            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public kotlinx.coroutines.flow.Flow getCollectionOverviewWithMetadataForObject(UUID objectUuid, UUID excludedCollectionUuid) {
        // Counts are read back by position, so this SELECT order (name, uuid, editDate, then the
        // five counts) must match the cursor indexes below. Only collections holding a non-removed
        // tag for the object are joined in. The count subqueries join point or line, so a tag
        // whose item has no row in those tables is not counted.
        final String sql = "\n            SELECT collection.name as name, collection.uuid as uuid, tagEditDate as editDate," +
                "\n            (SELECT COUNT(tag.taggedItem) FROM tag join point on tag.taggedItem = point.uuid WHERE tag.collection = collection.uuid AND tag.objectType = 0 AND tag.isRemovedFromCollection = 0) as numWaypoints," +
                "\n            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = collection.uuid AND tag.objectType = 1 AND tag.isRemovedFromCollection = 0) as numTracks," +
                "\n            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = collection.uuid AND (tag.objectType = 2) AND tag.isRemovedFromCollection = 0) as numRoutes," +
                "\n            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = collection.uuid AND (tag.objectType = 6) AND tag.isRemovedFromCollection = 0) as numCourses," +
                "\n            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = collection.uuid AND tag.objectType = 3 AND tag.isRemovedFromCollection = 0) as numActivities" +
                "\n            FROM collection JOIN (SELECT collection, partEditDate as tagEditDate from tag WHERE taggedItem = ? AND isRemovedFromCollection = 0 group by collection) ON collection.uuid = collection" +
                "\n            WHERE collection.uuid != ?";
        // Object UUID at 1 for the tag subquery, excluded collection at 2 for the outer WHERE.
        final int argCount = 2;
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, argCount);
        String objectUuidString = UuidConverter.uuidToString(objectUuid);
        if (objectUuidString == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, objectUuidString);
        }
        String excludedCollectionUuidString = UuidConverter.uuidToString(excludedCollectionUuid);
        // A null UUID binds NULL, and "collection.uuid != NULL" is never true in SQL, so the flow
        // then emits only empty lists. A null object UUID likewise matches no tag.
        if (excludedCollectionUuidString == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, excludedCollectionUuidString);
        }
        // Any write to tag, point, line or collection reruns the query and emits a fresh list,
        // because the counts and names come from all four tables.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"tag", "point", "line", "collection"}, (Callable<List<CollectionOverviewWithEditDate>>)new Callable<List<CollectionOverviewWithEditDate>>() {
            @Override
            public List<CollectionOverviewWithEditDate> call() {
                final Cursor cursor = DBUtil.query(RoomCollectionDao.this.database, statement, false, null);
                try {
                    final java.util.ArrayList<CollectionOverviewWithEditDate> result = new java.util.ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Indexes 0 to 7 follow the column order of the SELECT above, not column
                        // names.
                        final String name = cursor.isNull(0) ? null : cursor.getString(0);

                        String uuidString;
                        if (cursor.isNull(1)) uuidString = null;
                        else uuidString = cursor.getString(1);
                        final UUID collectionUuid = UuidConverter.stringToUuid(uuidString);

                        Long editDateLong = null;
                        if (!cursor.isNull(2)) editDateLong = cursor.getLong(2);
                        final Date editDate = DateConverter.toDate(editDateLong);

                        final int numWaypoints = cursor.getInt(3);
                        final int numTracks = cursor.getInt(4);
                        final int numRoutes = cursor.getInt(5);
                        final int numCourses = cursor.getInt(6);
                        final int numActivities = cursor.getInt(7);

                        result.add(new CollectionOverviewWithEditDate(name, collectionUuid, editDate,
                                numWaypoints, numTracks, numRoutes, numCourses, numActivities));
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            // The query is reused for every emission, so it is released only when the callable is collected.
            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

    public Object insertCollections(final List collections, Continuation continuation) {
        // true runs the work in a transaction context. The explicit begin and end below make the
        // whole list commit together or not at all.
        return CoroutinesRoom.execute(this.database, true, (Callable)new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    insertionAdapterOfCollection.insert(collections);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    public List getItemCoordinateSystems() {
        // UNION drops duplicate (uuid, coordinateSystem) pairs. A UUID present in both tables with
        // the same system appears once, and with different systems appears twice.
        final String sql = "SELECT uuid, coordinateSystem FROM point UNION SELECT uuid, coordinateSystem FROM line";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            final List<ObjectUuidAndCoordinateSystem> result = new java.util.ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String uuidString;
                if (cursor.isNull(0)) uuidString = null;
                else uuidString = cursor.getString(0);
                final UUID uuid = UuidConverter.stringToUuid(uuidString);
                Integer coordinateSystemId = null;
                // A NULL system is passed to the mapper as null instead of 0.
                if (!cursor.isNull(1)) coordinateSystemId = cursor.getInt(1);
                final DbCoordinateSystem coordinateSystem = CoordinateSystemMapper.fromId(coordinateSystemId);
                result.add(new ObjectUuidAndCoordinateSystem(uuid, coordinateSystem));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

  @Override
  public LineEntity getLine(final UUID uuid) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM line WHERE uuid = ?", 1);
    // If the converted string is null, the parameter is bound as SQL NULL. uuid = NULL matches no
    // row, so the method then returns null.
    String _tmp = UuidConverter.INSTANCE.uuidToString(uuid);
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, _tmp);
    }
    // Runs synchronously on the calling thread. Room's check fails if the call is made from inside
    // a suspending Room transaction.
    database.assertNotSuspendingTransaction();
    LineEntity _result;
    Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Each of the six part histories is stored in three columns that share a prefix: EditDate,
      // TransactionId and Derived. For example, summary uses summaryPartEditDate,
      // summaryPartTransactionId and summaryPartDerived. Adding a part means adding all three
      // lookups and one PartHistory below.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateSystem");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "colorIndex");
      final int _cursorIndexOfLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "lineType");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
      final int _cursorIndexOfSubSport = CursorUtil.getColumnIndexOrThrow(_cursor, "subSport");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfAssetTrackingType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingType");
      final int _cursorIndexOfAssetType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetType");
      final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartEditDate");
      final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartTransactionId");
      final int _cursorIndexOfIsDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartDerived");
      final int _cursorIndexOfEditDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartEditDate");
      final int _cursorIndexOfTransactionId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartTransactionId");
      final int _cursorIndexOfIsDerived_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartDerived");
      final int _cursorIndexOfEditDate_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartEditDate");
      final int _cursorIndexOfTransactionId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartTransactionId");
      final int _cursorIndexOfIsDerived_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartDerived");
      final int _cursorIndexOfEditDate_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartEditDate");
      final int _cursorIndexOfTransactionId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartTransactionId");
      final int _cursorIndexOfIsDerived_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartDerived");
      final int _cursorIndexOfEditDate_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartEditDate");
      final int _cursorIndexOfTransactionId_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartTransactionId");
      final int _cursorIndexOfIsDerived_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartDerived");
      final int _cursorIndexOfEditDate_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartEditDate");
      final int _cursorIndexOfTransactionId_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartTransactionId");
      final int _cursorIndexOfIsDerived_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartDerived");
      // Only the first row is read. When no row matches, the result is null and no exception is
      // thrown.
      if (_cursor.moveToFirst()) {
        final UUID _tmpUuid;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmp_1 = null;
        } else {
         _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
        }
        _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_tmp_1);
        final Date _tmpCreationDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreationDate);
        }
        _tmpCreationDate = DateConverter.INSTANCE.toDate(_tmp_2);
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final DbCoordinateSystem _tmpCoordinateSystem;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCoordinateSystem)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfCoordinateSystem);
        }
        // The coordinate system is stored as an integer id. A NULL column passes null to
        // CoordinateSystemMapper.fromId.
        _tmpCoordinateSystem = CoordinateSystemMapper.fromId(_tmp_3);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Integer _tmpColorIndex;
        if (_cursor.isNull(_cursorIndexOfColorIndex)) {
          _tmpColorIndex = null;
        } else {
          _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
        }
        final LineType _tmpLineType;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLineType)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfLineType);
        }
        _tmpLineType = lineTypeConverter.fromNumber(_tmp_4);
        final UnitId _tmpUnitId;
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfUnitId)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfUnitId);
        }
        _tmpUnitId = UnitIdConverter.toUnitId(_tmp_5);
        final int _tmpSport;
        // sport and subSport are read as primitives without a null check, like every part's
        // transactionId and derived flag, so these columns are treated as non-null.
        _tmpSport = _cursor.getInt(_cursorIndexOfSport);
        final int _tmpSubSport;
        _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
        final Date _tmpStartDate;
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfStartDate);
        }
        _tmpStartDate = DateConverter.INSTANCE.toDate(_tmp_6);
        final Integer _tmpAssetTrackingType;
        if (_cursor.isNull(_cursorIndexOfAssetTrackingType)) {
          _tmpAssetTrackingType = null;
        } else {
          _tmpAssetTrackingType = _cursor.getInt(_cursorIndexOfAssetTrackingType);
        }
        final Integer _tmpAssetType;
        if (_cursor.isNull(_cursorIndexOfAssetType)) {
          _tmpAssetType = null;
        } else {
          _tmpAssetType = _cursor.getInt(_cursorIndexOfAssetType);
        }
        final Date _tmpEditDate;
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfEditDate)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfEditDate);
        }
        _tmpEditDate = DateConverter.INSTANCE.toDate(_tmp_7);
        final int _tmpTransactionId;
        _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
        final boolean _tmpIsDerived;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsDerived);
        // Any nonzero value reads as true. Both 1 and 2 give derived, and only 0 gives false.
        _tmpIsDerived = _tmp_8 != 0;
        final PartHistory _tmpSummary = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpIsDerived);
        final Date _tmpEditDate_1;
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfEditDate_1);
        }
        _tmpEditDate_1 = DateConverter.INSTANCE.toDate(_tmp_9);
        final int _tmpTransactionId_1;
        _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfTransactionId_1);
        final boolean _tmpIsDerived_1;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsDerived_1);
        _tmpIsDerived_1 = _tmp_10 != 0;
        final PartHistory _tmpDisplay = new PartHistory(_tmpEditDate_1, _tmpTransactionId_1, _tmpIsDerived_1);
        final Date _tmpEditDate_2;
        final Long _tmp_11;
        if (_cursor.isNull(_cursorIndexOfEditDate_2)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getLong(_cursorIndexOfEditDate_2);
        }
        _tmpEditDate_2 = DateConverter.INSTANCE.toDate(_tmp_11);
        final int _tmpTransactionId_2;
        _tmpTransactionId_2 = _cursor.getInt(_cursorIndexOfTransactionId_2);
        final boolean _tmpIsDerived_2;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsDerived_2);
        _tmpIsDerived_2 = _tmp_12 != 0;
        final PartHistory _tmpPoints = new PartHistory(_tmpEditDate_2, _tmpTransactionId_2, _tmpIsDerived_2);
        final Date _tmpEditDate_3;
        final Long _tmp_13;
        if (_cursor.isNull(_cursorIndexOfEditDate_3)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getLong(_cursorIndexOfEditDate_3);
        }
        _tmpEditDate_3 = DateConverter.INSTANCE.toDate(_tmp_13);
        final int _tmpTransactionId_3;
        _tmpTransactionId_3 = _cursor.getInt(_cursorIndexOfTransactionId_3);
        final boolean _tmpIsDerived_3;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfIsDerived_3);
        _tmpIsDerived_3 = _tmp_14 != 0;
        final PartHistory _tmpSport_1 = new PartHistory(_tmpEditDate_3, _tmpTransactionId_3, _tmpIsDerived_3);
        final Date _tmpEditDate_4;
        final Long _tmp_15;
        if (_cursor.isNull(_cursorIndexOfEditDate_4)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getLong(_cursorIndexOfEditDate_4);
        }
        _tmpEditDate_4 = DateConverter.INSTANCE.toDate(_tmp_15);
        final int _tmpTransactionId_4;
        _tmpTransactionId_4 = _cursor.getInt(_cursorIndexOfTransactionId_4);
        final boolean _tmpIsDerived_4;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfIsDerived_4);
        _tmpIsDerived_4 = _tmp_16 != 0;
        final PartHistory _tmpStats = new PartHistory(_tmpEditDate_4, _tmpTransactionId_4, _tmpIsDerived_4);
        final Date _tmpEditDate_5;
        final Long _tmp_17;
        if (_cursor.isNull(_cursorIndexOfEditDate_5)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getLong(_cursorIndexOfEditDate_5);
        }
        _tmpEditDate_5 = DateConverter.INSTANCE.toDate(_tmp_17);
        final int _tmpTransactionId_5;
        _tmpTransactionId_5 = _cursor.getInt(_cursorIndexOfTransactionId_5);
        final boolean _tmpIsDerived_5;
        final int _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfIsDerived_5);
        _tmpIsDerived_5 = _tmp_18 != 0;
        final PartHistory _tmpAssetTracking = new PartHistory(_tmpEditDate_5, _tmpTransactionId_5, _tmpIsDerived_5);
        // Arguments follow the LineEntity constructor, not the column order. The summary and
        // display histories come right after creationDate, points comes after name, and the sport
        // history (_tmpSport_1) comes before the plain sport and subSport ints (_tmpSport,
        // _tmpSubSport). Swapping two arguments of the same type here still compiles but silently
        // mixes up fields.
        _result = new LineEntity(_tmpUuid,_tmpCreationDate,_tmpSummary,_tmpDisplay,_tmpLatitude,_tmpLongitude,_tmpCoordinateSystem,_tmpName,_tmpPoints,_tmpColorIndex,_tmpLineType,_tmpUnitId,_tmpSport_1,_tmpSport,_tmpSubSport,_tmpStats,_tmpStartDate,_tmpAssetTrackingType,_tmpAssetType,_tmpAssetTracking);
      } else {
        _result = null;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _result;
  }

  @Override
  public void insertCollections(final List collections) {
    // All rows go in one transaction. If the adapter throws, setTransactionSuccessful is skipped
    // and endTransaction rolls every row back, so a partial list is never stored.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapterOfCollection.insert(collections);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  public void updateCollections2(final List collections) {
    // The same all-or-nothing pattern as insertCollections, here running updateAdapterOfCollection
    // over the whole list.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapterOfCollection.handleMultiple(collections);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Object markObjectAsRemovedFromCollection(final List taggedItemIds, final UUID collectionId,
                                              final Date editDate, final int transactionId,
                                              Continuation $completion) {
    // Passing true asks Room to run the callable inside a transaction, and the begin/end pair
    // below nests within it. Every matching tag row is updated at once and gets the same editDate
    // and transactionId.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("\n");
        _stringBuilder.append("            UPDATE tag ");
        _stringBuilder.append("\n");
        // The removal flag and the tag's part edit date and transaction id are set in one
        // statement, so a removed tag always carries the edit that removed it. Tag rows are kept
        // and flagged, not deleted.
        _stringBuilder.append("            SET isRemovedFromCollection = 1, partEditDate = ");
        _stringBuilder.append("?");
        _stringBuilder.append(", partTransactionId = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            WHERE taggedItem IN (");
        // The list is read when the callable runs on Room's executor, not when this method is
        // called, so the caller must leave it unchanged until the suspend call returns. Its size
        // sets how many IN placeholders there are, which is why the SQL is built and compiled on
        // every call instead of once.
        final int _inputSize = taggedItemIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND collection = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        // editDate is turned into a Long by DateConverter.toMillis. A null result takes its own
        // branch instead of a numeric bind.
        final Long _tmp = DateConverter.INSTANCE.toMillis(editDate);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, transactionId);
        _argIndex = 3;
        for (final UUID _item : (List<UUID>) taggedItemIds) {
          final String _tmp_1 = UuidConverter.INSTANCE.uuidToString(_item);
          if (_tmp_1 == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _tmp_1);
          }
          _argIndex++;
        }
        // Index 3 + n is the collection placeholder, the last one in the statement text. With two
        // tagged items: 1 is editDate, 2 is transactionId, 3 and 4 are the items, and 5 is the
        // collection. The loop already ends on this index, and the reassignment keeps it right if
        // the loop changes.
        _argIndex = 3 + _inputSize;
        final String _tmp_2 = UuidConverter.INSTANCE.uuidToString(collectionId);
        if (_tmp_2 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp_2);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          // endTransaction in the finally commits only if this line has run. An exception thrown
          // above skips it, and the update is rolled back.
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getLineSuspend(final UUID uuid, Continuation $completion) {
    // Binding happens on the caller's thread when the method is called. The query itself runs
    // later, inside the callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM line WHERE uuid = ?", 1);
    String _tmp = UuidConverter.INSTANCE.uuidToString(uuid);
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, _tmp);
    }
    // The cancellation signal is passed to Room so that cancelling the coroutine can abort a
    // running query. false means no transaction is opened around this read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<LineEntity>() {
      @Override
      public LineEntity call() {
        LineEntity _result;
        Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateSystem");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "colorIndex");
          final int _cursorIndexOfLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "lineType");
          final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
          final int _cursorIndexOfSubSport = CursorUtil.getColumnIndexOrThrow(_cursor, "subSport");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfAssetTrackingType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingType");
          final int _cursorIndexOfAssetType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetType");
          final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartEditDate");
          final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartTransactionId");
          final int _cursorIndexOfIsDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartDerived");
          final int _cursorIndexOfEditDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartEditDate");
          final int _cursorIndexOfTransactionId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartTransactionId");
          final int _cursorIndexOfIsDerived_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartDerived");
          final int _cursorIndexOfEditDate_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartEditDate");
          final int _cursorIndexOfTransactionId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartTransactionId");
          final int _cursorIndexOfIsDerived_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartDerived");
          final int _cursorIndexOfEditDate_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartEditDate");
          final int _cursorIndexOfTransactionId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartTransactionId");
          final int _cursorIndexOfIsDerived_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartDerived");
          final int _cursorIndexOfEditDate_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartEditDate");
          final int _cursorIndexOfTransactionId_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartTransactionId");
          final int _cursorIndexOfIsDerived_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartDerived");
          final int _cursorIndexOfEditDate_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartEditDate");
          final int _cursorIndexOfTransactionId_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartTransactionId");
          final int _cursorIndexOfIsDerived_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartDerived");
          if (_cursor.moveToFirst()) {
            final UUID _tmpUuid;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUuid);
            }
            _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_tmp);
            final Date _tmpCreationDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            _tmpCreationDate = DateConverter.INSTANCE.toDate(_tmp_1);
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            final DbCoordinateSystem _tmpCoordinateSystem;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCoordinateSystem)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfCoordinateSystem);
            }
            _tmpCoordinateSystem = CoordinateSystemMapper.fromId(_tmp_2);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final Integer _tmpColorIndex;
            if (_cursor.isNull(_cursorIndexOfColorIndex)) {
              _tmpColorIndex = null;
            } else {
              _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
            }
            final LineType _tmpLineType;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLineType)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfLineType);
            }
            _tmpLineType = lineTypeConverter.fromNumber(_tmp_3);
            final UnitId _tmpUnitId;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfUnitId)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfUnitId);
            }
            _tmpUnitId = UnitIdConverter.toUnitId(_tmp_4);
            final int _tmpSport;
            _tmpSport = _cursor.getInt(_cursorIndexOfSport);
            final int _tmpSubSport;
            _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
            final Date _tmpStartDate;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = DateConverter.INSTANCE.toDate(_tmp_5);
            final Integer _tmpAssetTrackingType;
            if (_cursor.isNull(_cursorIndexOfAssetTrackingType)) {
              _tmpAssetTrackingType = null;
            } else {
              _tmpAssetTrackingType = _cursor.getInt(_cursorIndexOfAssetTrackingType);
            }
            final Integer _tmpAssetType;
            if (_cursor.isNull(_cursorIndexOfAssetType)) {
              _tmpAssetType = null;
            } else {
              _tmpAssetType = _cursor.getInt(_cursorIndexOfAssetType);
            }
            final Date _tmpEditDate;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfEditDate)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfEditDate);
            }
            _tmpEditDate = DateConverter.INSTANCE.toDate(_tmp_6);
            final int _tmpTransactionId;
            _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
            final boolean _tmpIsDerived;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsDerived);
            _tmpIsDerived = _tmp_7 != 0;
            final PartHistory _tmpSummary = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpIsDerived);
            final Date _tmpEditDate_1;
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfEditDate_1);
            }
            _tmpEditDate_1 = DateConverter.INSTANCE.toDate(_tmp_8);
            final int _tmpTransactionId_1;
            _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfTransactionId_1);
            final boolean _tmpIsDerived_1;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsDerived_1);
            _tmpIsDerived_1 = _tmp_9 != 0;
            final PartHistory _tmpDisplay = new PartHistory(_tmpEditDate_1, _tmpTransactionId_1, _tmpIsDerived_1);
            final Date _tmpEditDate_2;
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfEditDate_2)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfEditDate_2);
            }
            _tmpEditDate_2 = DateConverter.INSTANCE.toDate(_tmp_10);
            final int _tmpTransactionId_2;
            _tmpTransactionId_2 = _cursor.getInt(_cursorIndexOfTransactionId_2);
            final boolean _tmpIsDerived_2;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfIsDerived_2);
            _tmpIsDerived_2 = _tmp_11 != 0;
            final PartHistory _tmpPoints = new PartHistory(_tmpEditDate_2, _tmpTransactionId_2, _tmpIsDerived_2);
            final Date _tmpEditDate_3;
            final Long _tmp_12;
            if (_cursor.isNull(_cursorIndexOfEditDate_3)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getLong(_cursorIndexOfEditDate_3);
            }
            _tmpEditDate_3 = DateConverter.INSTANCE.toDate(_tmp_12);
            final int _tmpTransactionId_3;
            _tmpTransactionId_3 = _cursor.getInt(_cursorIndexOfTransactionId_3);
            final boolean _tmpIsDerived_3;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsDerived_3);
            _tmpIsDerived_3 = _tmp_13 != 0;
            final PartHistory _tmpSport_1 = new PartHistory(_tmpEditDate_3, _tmpTransactionId_3, _tmpIsDerived_3);
            final Date _tmpEditDate_4;
            final Long _tmp_14;
            if (_cursor.isNull(_cursorIndexOfEditDate_4)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getLong(_cursorIndexOfEditDate_4);
            }
            _tmpEditDate_4 = DateConverter.INSTANCE.toDate(_tmp_14);
            final int _tmpTransactionId_4;
            _tmpTransactionId_4 = _cursor.getInt(_cursorIndexOfTransactionId_4);
            final boolean _tmpIsDerived_4;
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfIsDerived_4);
            _tmpIsDerived_4 = _tmp_15 != 0;
            final PartHistory _tmpStats = new PartHistory(_tmpEditDate_4, _tmpTransactionId_4, _tmpIsDerived_4);
            final Date _tmpEditDate_5;
            final Long _tmp_16;
            if (_cursor.isNull(_cursorIndexOfEditDate_5)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getLong(_cursorIndexOfEditDate_5);
            }
            _tmpEditDate_5 = DateConverter.INSTANCE.toDate(_tmp_16);
            final int _tmpTransactionId_5;
            _tmpTransactionId_5 = _cursor.getInt(_cursorIndexOfTransactionId_5);
            final boolean _tmpIsDerived_5;
            final int _tmp_17;
            _tmp_17 = _cursor.getInt(_cursorIndexOfIsDerived_5);
            _tmpIsDerived_5 = _tmp_17 != 0;
            final PartHistory _tmpAssetTracking = new PartHistory(_tmpEditDate_5, _tmpTransactionId_5, _tmpIsDerived_5);
            _result = new LineEntity(_tmpUuid,_tmpCreationDate,_tmpSummary,_tmpDisplay,_tmpLatitude,_tmpLongitude,_tmpCoordinateSystem,_tmpName,_tmpPoints,_tmpColorIndex,_tmpLineType,_tmpUnitId,_tmpSport_1,_tmpSport,_tmpSubSport,_tmpStats,_tmpStartDate,_tmpAssetTrackingType,_tmpAssetType,_tmpAssetTracking);
          } else {
            _result = null;
          }
          // Returning from inside the try means the finally closes the cursor on both the found
          // and not-found paths, and also when a converter throws.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public List getCollectionsByUuids(final List collectionIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Ids with no matching row are simply missing from the result. A duplicate id adds a
    // placeholder, but each matching row is still returned once. Result order follows the cursor,
    // not collectionIds.
    _stringBuilder.append("SELECT * FROM collection WHERE uuid IN (");
    final int _inputSize = collectionIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The acquired query has exactly one bind slot per id. With three ids, slots 1 to 3 are bound
    // in list order.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (final UUID _item : (List<UUID>) collectionIds) {
      final String _tmp = UuidConverter.INSTANCE.uuidToString(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex++;
    }
    database.assertNotSuspendingTransaction();
    Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataEditDate");
      final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataTransactionId");
      final int _cursorIndexOfIsDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataDerived");
      // The capacity comes from the cursor's row count, so the list never has to grow while it is
      // filled.
      final List<CollectionEntity> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CollectionEntity _item_1;
        final UUID _tmpUuid;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
        }
        _tmpUuid = UuidConverter.INSTANCE.stringToUuid(_tmp_1);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Date _tmpEditDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfEditDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfEditDate);
        }
        _tmpEditDate = DateConverter.INSTANCE.toDate(_tmp_2);
        final int _tmpTransactionId;
        _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
        final boolean _tmpIsDerived;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDerived);
        _tmpIsDerived = _tmp_3 != 0;
        final PartHistory _tmpMetadata = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpIsDerived);
        // Each collection row stores only the metadata part history, built from the three metadata
        // columns.
        _item_1 = new CollectionEntity(_tmpUuid,_tmpName,_tmpMetadata);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow observeObjects(final CollectionObjectReference.Type[] objectTypes) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM tag where objectType in (");
    final int _inputSize = objectTypes.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Each type is converted when the flow is created, so changing the array afterwards does not
    // change the query. A type the converter maps to no number is bound as SQL NULL. An IN test
    // never matches NULL, so that type selects no rows.
    for (final CollectionObjectReference.Type _item : objectTypes) {
      final Integer _tmp = (Integer) objectTypeConverter.toNumberOrNull(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _tmp);
      }
      _argIndex++;
    }
    // The statement is bound once, above. The callable reruns it each time Room reports a change
    // to the tag table, so only writes to tag cause a new emission. Because the statement is
    // reused, the cursor is closed after every run but the statement is kept until the callable is
    // finalized.
    return CoroutinesRoom.createFlow(database, false, new String[] {"tag"}, new Callable<List<TagEntity>>() {
      @Override
      public List<TagEntity> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "collection");
          final int _cursorIndexOfTaggedItem = CursorUtil.getColumnIndexOrThrow(_cursor, "taggedItem");
          final int _cursorIndexOfIsRemovedFromCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemovedFromCollection");
          final int _cursorIndexOfObjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "objectType");
          final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "partEditDate");
          final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "partTransactionId");
          final int _cursorIndexOfIsDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "partDerived");
          final List<TagEntity> _result = new ArrayList<>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TagEntity _item_1;
            final UUID _tmpCollection;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfCollection)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfCollection);
            }
            _tmpCollection = UuidConverter.INSTANCE.stringToUuid(_tmp);
            final UUID _tmpTaggedItem;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTaggedItem)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfTaggedItem);
            }
            _tmpTaggedItem = UuidConverter.INSTANCE.stringToUuid(_tmp_1);
            final boolean _tmpIsRemovedFromCollection;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRemovedFromCollection);
            // This flag is set to 1 by markTagsRemovedFromCollection, and any nonzero value reads
            // as removed.
            _tmpIsRemovedFromCollection = _tmp_2 != 0;
            final CollectionObjectReference.Type _tmpObjectType;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfObjectType)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfObjectType);
            }
            // A NULL objectType column passes null to fromNumber, so the tag's type comes from
            // whatever the converter returns for null.
            _tmpObjectType = objectTypeConverter.fromNumber(_tmp_3);
            final Date _tmpEditDate;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEditDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfEditDate);
            }
            _tmpEditDate = DateConverter.INSTANCE.toDate(_tmp_4);
            final int _tmpTransactionId;
            _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
            final boolean _tmpIsDerived;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsDerived);
            _tmpIsDerived = _tmp_5 != 0;
            final PartHistory _tmpPart = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpIsDerived);
            final TagInfo _tmpInfo = new TagInfo(_tmpPart, _tmpIsRemovedFromCollection, _tmpObjectType);
            _item_1 = new TagEntity(_tmpCollection,_tmpTaggedItem,_tmpInfo);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement lives as long as this callable, which the Flow holds, because every
      // re-emission reuses it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Points that are not tagged in any collection other than the given one.
  @Override
  public Object getUnorganizedWaypointsSuspend(final UUID uuid,
      final Continuation<? super List<WaypointEntity>> arg1) {
    // The query keeps points with no live tag outside the given collection. That covers a point
    // tagged only here, a point tagged nowhere, and a point whose other tags all have
    // isRemovedFromCollection set. A point with a live tag in collection B is left out when asking
    // for collection A.
    final String _sql = "SELECT * FROM point WHERE uuid NOT IN (SELECT taggedItem FROM tag WHERE isRemovedFromCollection = 0 AND collection != ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = UuidConverter.uuidToString(uuid);
    // If the converter yields null for the uuid, "collection != ?" compares with NULL, which is
    // never true in SQL. The subquery is then empty, so every point is returned.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<WaypointEntity>>() {
      @Override
      public List<WaypointEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(RoomCollectionDao.accessDb(RoomCollectionDao.this), _statement, false, null);
        try {
          // Column positions are resolved by name once, before the row loop, so the order of
          // columns in "SELECT *" does not matter. The names must match the point table's columns,
          // including the dataPart and notePart prefixes of the two embedded histories.
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfNoteText = CursorUtil.getColumnIndexOrThrow(_cursor, "noteText");
          final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
          final int _cursorIndexOfElevationMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationMeters");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateSystem");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRawSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "rawSymbol");
          final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPartEditDate");
          final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPartTransactionId");
          final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPartDerived");
          final int _cursorIndexOfEditDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "notePartEditDate");
          final int _cursorIndexOfTransactionId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "notePartTransactionId");
          final int _cursorIndexOfDerived_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "notePartDerived");
          // The list is sized from the row count. With no matching rows the result is an empty
          // list, never null.
          final List<WaypointEntity> _result = new ArrayList<WaypointEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UUID _tmpUuid;
            final String _tmp_1;
            // Cursor getters do not give null for a NULL column, so each nullable column is
            // checked first and kept as null.
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
            }
            _tmpUuid = UuidConverter.stringToUuid(_tmp_1);
            final String _tmpNoteText;
            if (_cursor.isNull(_cursorIndexOfNoteText)) {
              _tmpNoteText = null;
            } else {
              _tmpNoteText = _cursor.getString(_cursorIndexOfNoteText);
            }
            final Date _tmpCreationDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            _tmpCreationDate = DateConverter.toDate(_tmp_2);
            final Double _tmpElevationMeters;
            if (_cursor.isNull(_cursorIndexOfElevationMeters)) {
              _tmpElevationMeters = null;
            } else {
              _tmpElevationMeters = _cursor.getDouble(_cursorIndexOfElevationMeters);
            }
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            final DbCoordinateSystem _tmpCoordinateSystem;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfCoordinateSystem)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfCoordinateSystem);
            }
            _tmpCoordinateSystem = CoordinateSystemMapper.fromId(_tmp_3);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpRawSymbol;
            // rawSymbol, the transaction ids and the derived flags are read with no null check, so
            // they always become primitives.
            _tmpRawSymbol = _cursor.getInt(_cursorIndexOfRawSymbol);
            final WaypointEntity.DataPart _tmpDataPart = new WaypointEntity.DataPart(_tmpCreationDate, _tmpElevationMeters, _tmpLatitude, _tmpLongitude, _tmpCoordinateSystem, _tmpName, _tmpRawSymbol);
            final PartHistory _tmpDataPart_1;
            final Date _tmpEditDate;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEditDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfEditDate);
            }
            _tmpEditDate = DateConverter.toDate(_tmp_4);
            final int _tmpTransactionId;
            _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
            final boolean _tmpDerived;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfDerived);
            // Any nonzero stored value reads as true: 0 gives false, while 1 or 2 give true.
            _tmpDerived = _tmp_5 != 0;
            _tmpDataPart_1 = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
            final PartHistory _tmpNotePart;
            final Date _tmpEditDate_1;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfEditDate_1);
            }
            _tmpEditDate_1 = DateConverter.toDate(_tmp_6);
            final int _tmpTransactionId_1;
            _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfTransactionId_1);
            final boolean _tmpDerived_1;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDerived_1);
            _tmpDerived_1 = _tmp_7 != 0;
            _tmpNotePart = new PartHistory(_tmpEditDate_1, _tmpTransactionId_1, _tmpDerived_1);
            // Arguments are positional and must follow WaypointEntity's constructor order. The
            // data-part history comes before the note-part history, and both come between the data
            // part and the note text.
            final WaypointEntity _item = new WaypointEntity(_tmpUuid, _tmpDataPart, _tmpDataPart_1, _tmpNotePart, _tmpNoteText);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }

  // Watches the single point with the given uuid. Each result is that point, or null when no row
  // matches.
  @Override
  public Flowable observeWaypoint(final UUID uuid) {
    final String _sql = "SELECT * FROM point WHERE uuid =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = UuidConverter.uuidToString(uuid);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // The table array names every table the SQL reads, and it must stay in step with the query
    // text.
    return RxRoom.createFlowable(database, false, new String[] {"point"}, new Callable<WaypointEntity>() {
      @Override
      public WaypointEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(RoomCollectionDao.accessDb(RoomCollectionDao.this), _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfNoteText = CursorUtil.getColumnIndexOrThrow(_cursor, "noteText");
          final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
          final int _cursorIndexOfElevationMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationMeters");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateSystem");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRawSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "rawSymbol");
          final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPartEditDate");
          final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPartTransactionId");
          final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPartDerived");
          final int _cursorIndexOfEditDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "notePartEditDate");
          final int _cursorIndexOfTransactionId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "notePartTransactionId");
          final int _cursorIndexOfDerived_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "notePartDerived");
          final WaypointEntity _result;
          // Only the first row is read. With no row the result is null rather than an exception.
          if (_cursor.moveToFirst()) {
            final UUID _tmpUuid;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
            }
            _tmpUuid = UuidConverter.stringToUuid(_tmp_1);
            final String _tmpNoteText;
            if (_cursor.isNull(_cursorIndexOfNoteText)) {
              _tmpNoteText = null;
            } else {
              _tmpNoteText = _cursor.getString(_cursorIndexOfNoteText);
            }
            final Date _tmpCreationDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            _tmpCreationDate = DateConverter.toDate(_tmp_2);
            final Double _tmpElevationMeters;
            if (_cursor.isNull(_cursorIndexOfElevationMeters)) {
              _tmpElevationMeters = null;
            } else {
              _tmpElevationMeters = _cursor.getDouble(_cursorIndexOfElevationMeters);
            }
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            final DbCoordinateSystem _tmpCoordinateSystem;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfCoordinateSystem)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfCoordinateSystem);
            }
            _tmpCoordinateSystem = CoordinateSystemMapper.fromId(_tmp_3);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpRawSymbol;
            _tmpRawSymbol = _cursor.getInt(_cursorIndexOfRawSymbol);
            final WaypointEntity.DataPart _tmpDataPart = new WaypointEntity.DataPart(_tmpCreationDate, _tmpElevationMeters, _tmpLatitude, _tmpLongitude, _tmpCoordinateSystem, _tmpName, _tmpRawSymbol);
            final PartHistory _tmpDataPart_1;
            final Date _tmpEditDate;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEditDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfEditDate);
            }
            _tmpEditDate = DateConverter.toDate(_tmp_4);
            final int _tmpTransactionId;
            _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
            final boolean _tmpDerived;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfDerived);
            _tmpDerived = _tmp_5 != 0;
            _tmpDataPart_1 = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
            final PartHistory _tmpNotePart;
            final Date _tmpEditDate_1;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfEditDate_1);
            }
            _tmpEditDate_1 = DateConverter.toDate(_tmp_6);
            final int _tmpTransactionId_1;
            _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfTransactionId_1);
            final boolean _tmpDerived_1;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDerived_1);
            _tmpDerived_1 = _tmp_7 != 0;
            _tmpNotePart = new PartHistory(_tmpEditDate_1, _tmpTransactionId_1, _tmpDerived_1);
            _result = new WaypointEntity(_tmpUuid, _tmpDataPart, _tmpDataPart_1, _tmpNotePart, _tmpNoteText);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Unlike the one-shot queries, only the cursor is closed here. The statement's last use
          // is deferred to finalize, so the bound uuid stays in place for every call of this
          // callable.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Marks the tags that link the given items to the given collections as removed.
  @Override
  public Object markObjectAsRemovedFromCollections(final List<UUID> itemUuids,
      final List<UUID> collectionUuids, final Date editDate, final int transactionId,
      final Continuation<? super Unit> arg4) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The SQL is rebuilt on each call because the two IN lists take one placeholder per
        // element. The extra newlines and indentation in the text do not affect SQLite.
        final StringBuilder _sb = StringUtil.newStringBuilder();
        _sb.append("\n");
        _sb.append("            UPDATE tag ");
        _sb.append("\n");
        _sb.append("            SET isRemovedFromCollection = 1, partEditDate = ");
        _sb.append("?");
        _sb.append(", partTransactionId = ");
        _sb.append("?");
        _sb.append(" ");
        _sb.append("\n");
        _sb.append("            WHERE taggedItem IN (");
        // Placeholders are bound in order: 1 is editDate, 2 is transactionId, then one per item,
        // then one per collection. For example, 2 items and 3 collections put the items at
        // positions 3–4 and the collections at 5–7, for 7 in total.
        final int _inputSize = itemUuids.size();
        StringUtil.appendPlaceholders(_sb, _inputSize);
        _sb.append(") AND collection IN (");
        final int _inputSize_1 = collectionUuids.size();
        StringUtil.appendPlaceholders(_sb, _inputSize_1);
        _sb.append(")");
        final String _sql = _sb.toString();
        final SupportSQLiteStatement _stmt = RoomCollectionDao.accessDb(RoomCollectionDao.this).compileStatement(_sql);
        int _argIndex = 1;
        // A null editDate, or one the converter turns into null, takes the separate null path, so
        // partEditDate is stored as NULL.
        final Long _tmp = DateConverter.INSTANCE.toMillis(editDate);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        // The int transactionId is widened to a long for binding.
        _stmt.bindLong(_argIndex, transactionId);
        _argIndex = 3;
        // An empty list binds nothing here. The total parameter count is 2 + items + collections,
        // and it must stay within SQLite's host-parameter limit, which is 999 on older builds.
        for (UUID _item : itemUuids) {
          final String _tmp_1 = UuidConverter.uuidToString(_item);
          if (_tmp_1 == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _tmp_1);
          }
          _argIndex++;
        }
        // The collection placeholders always start right after the item ones, at 3 + item count.
        // With two items that is 5.
        _argIndex = 3 + _inputSize;
        for (UUID _item_1 : collectionUuids) {
          final String _tmp_2 = UuidConverter.uuidToString(_item_1);
          if (_tmp_2 == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _tmp_2);
          }
          _argIndex++;
        }
        // The update runs inside a transaction. If it throws, endTransaction runs without
        // setTransactionSuccessful, so the update is rolled back.
        RoomCollectionDao.accessDb(RoomCollectionDao.this).beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          RoomCollectionDao.accessDb(RoomCollectionDao.this).setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          RoomCollectionDao.accessDb(RoomCollectionDao.this).endTransaction();
        }
      }
    }, arg4);
  }

  // Reads every collection in one pass, in whatever order SQLite returns them, since the query has
  // no ORDER BY. An empty table gives an empty list.
  @Override
  public Object getCollectionsSuspend(final Continuation<? super List<CollectionEntity>> arg0) {
    final String _sql = "SELECT * FROM collection";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<CollectionEntity>>() {
      @Override
      public List<CollectionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(RoomCollectionDao.accessDb(RoomCollectionDao.this), _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          // The history columns carry the "metadata" prefix of the embedded PartHistory. Renaming
          // that prefix means changing these three names too.
          final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataEditDate");
          final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataTransactionId");
          final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataDerived");
          final List<CollectionEntity> _result = new ArrayList<CollectionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UUID _tmpUuid;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUuid);
            }
            _tmpUuid = UuidConverter.stringToUuid(_tmp);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final PartHistory _tmpMetadataPart;
            final Date _tmpEditDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEditDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEditDate);
            }
            _tmpEditDate = DateConverter.toDate(_tmp_1);
            final int _tmpTransactionId;
            _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
            final boolean _tmpDerived;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDerived);
            _tmpDerived = _tmp_2 != 0;
            _tmpMetadataPart = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
            final CollectionEntity _item = new CollectionEntity(_tmpUuid, _tmpName, _tmpMetadataPart);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg0);
  }

  // Watches the lines that have a live tag in the given collection.
  @Override
  public Flowable getLinesInCollection(final UUID collectionUuid) {
    // The INNER JOIN drops lines with no tag row, and isRemovedFromCollection = 0 drops removed
    // tags. A line with two live tag rows for the same collection comes back twice.
    final String _sql = "\n                SELECT line.* FROM line\n                INNER JOIN tag ON tag.taggedItem = line.uuid\n                WHERE tag.collection = ? AND tag.isRemovedFromCollection = 0\n            ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = UuidConverter.uuidToString(collectionUuid);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // Both tables the join reads are listed, and the array must stay in step with the FROM and
    // JOIN clauses.
    return RxRoom.createFlowable(database, false, new String[] {"line",
        "tag"}, new Callable<List<LineEntity>>() {
      @Override
      public List<LineEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(RoomCollectionDao.accessDb(RoomCollectionDao.this), _statement, false, null);
        try {
          // "SELECT line.*" returns only line columns, so "uuid" and "name" resolve to the line's
          // own columns rather than to any tag column of the same name.
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateSystem");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "colorIndex");
          final int _cursorIndexOfLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "lineType");
          final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
          final int _cursorIndexOfSubSport = CursorUtil.getColumnIndexOrThrow(_cursor, "subSport");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfAssetTrackingType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingType");
          final int _cursorIndexOfAssetType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetType");
          // There are six embedded histories, each read as EditDate, TransactionId and Derived
          // under its own prefix. The suffixes _1 to _5 follow the order display, points, sport,
          // stats, assetTracking, with summary having no suffix.
          final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartEditDate");
          final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartTransactionId");
          final int _cursorIndexOfDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartDerived");
          final int _cursorIndexOfEditDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartEditDate");
          final int _cursorIndexOfTransactionId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartTransactionId");
          final int _cursorIndexOfDerived_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartDerived");
          final int _cursorIndexOfEditDate_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartEditDate");
          final int _cursorIndexOfTransactionId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartTransactionId");
          final int _cursorIndexOfDerived_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartDerived");
          final int _cursorIndexOfEditDate_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartEditDate");
          final int _cursorIndexOfTransactionId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartTransactionId");
          final int _cursorIndexOfDerived_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartDerived");
          final int _cursorIndexOfEditDate_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartEditDate");
          final int _cursorIndexOfTransactionId_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartTransactionId");
          final int _cursorIndexOfDerived_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartDerived");
          final int _cursorIndexOfEditDate_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartEditDate");
          final int _cursorIndexOfTransactionId_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartTransactionId");
          final int _cursorIndexOfDerived_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartDerived");
          final List<LineEntity> _result = new ArrayList<LineEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UUID _tmpUuid;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
            }
            _tmpUuid = UuidConverter.stringToUuid(_tmp_1);
            final Date _tmpCreationDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            _tmpCreationDate = DateConverter.toDate(_tmp_2);
            final PartHistory _tmpSummaryPart;
            final Date _tmpEditDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEditDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEditDate);
            }
            _tmpEditDate = DateConverter.toDate(_tmp_3);
            final int _tmpTransactionId;
            _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
            final boolean _tmpDerived;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDerived);
            _tmpDerived = _tmp_4 != 0;
            _tmpSummaryPart = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
            final PartHistory _tmpDisplayPart;
            final Date _tmpEditDate_1;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfEditDate_1);
            }
            _tmpEditDate_1 = DateConverter.toDate(_tmp_5);
            final int _tmpTransactionId_1;
            _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfTransactionId_1);
            final boolean _tmpDerived_1;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfDerived_1);
            _tmpDerived_1 = _tmp_6 != 0;
            _tmpDisplayPart = new PartHistory(_tmpEditDate_1, _tmpTransactionId_1, _tmpDerived_1);
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            final DbCoordinateSystem _tmpCoordinateSystem;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfCoordinateSystem)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfCoordinateSystem);
            }
            _tmpCoordinateSystem = CoordinateSystemMapper.fromId(_tmp_7);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final PartHistory _tmpPointsPart;
            final Date _tmpEditDate_2;
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfEditDate_2)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfEditDate_2);
            }
            _tmpEditDate_2 = DateConverter.toDate(_tmp_8);
            final int _tmpTransactionId_2;
            _tmpTransactionId_2 = _cursor.getInt(_cursorIndexOfTransactionId_2);
            final boolean _tmpDerived_2;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDerived_2);
            _tmpDerived_2 = _tmp_9 != 0;
            _tmpPointsPart = new PartHistory(_tmpEditDate_2, _tmpTransactionId_2, _tmpDerived_2);
            final Integer _tmpColorIndex;
            if (_cursor.isNull(_cursorIndexOfColorIndex)) {
              _tmpColorIndex = null;
            } else {
              _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
            }
            final LineType _tmpLineType;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfLineType)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfLineType);
            }
            _tmpLineType = RoomCollectionDao.accessLineTypeConverter(RoomCollectionDao.this).fromNumber(_tmp_10);
            final UnitId _tmpUnitId;
            final Long _tmp_11;
            if (_cursor.isNull(_cursorIndexOfUnitId)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getLong(_cursorIndexOfUnitId);
            }
            _tmpUnitId = UnitIdConverter.toUnitId(_tmp_11);
            final PartHistory _tmpSportPart;
            final Date _tmpEditDate_3;
            final Long _tmp_12;
            if (_cursor.isNull(_cursorIndexOfEditDate_3)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getLong(_cursorIndexOfEditDate_3);
            }
            _tmpEditDate_3 = DateConverter.toDate(_tmp_12);
            final int _tmpTransactionId_3;
            _tmpTransactionId_3 = _cursor.getInt(_cursorIndexOfTransactionId_3);
            final boolean _tmpDerived_3;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfDerived_3);
            _tmpDerived_3 = _tmp_13 != 0;
            _tmpSportPart = new PartHistory(_tmpEditDate_3, _tmpTransactionId_3, _tmpDerived_3);
            final int _tmpSport;
            // sport and subSport are read without a null check, so they always become ints.
            _tmpSport = _cursor.getInt(_cursorIndexOfSport);
            final int _tmpSubSport;
            _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
            final PartHistory _tmpStatsPart;
            final Date _tmpEditDate_4;
            final Long _tmp_14;
            if (_cursor.isNull(_cursorIndexOfEditDate_4)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getLong(_cursorIndexOfEditDate_4);
            }
            _tmpEditDate_4 = DateConverter.toDate(_tmp_14);
            final int _tmpTransactionId_4;
            _tmpTransactionId_4 = _cursor.getInt(_cursorIndexOfTransactionId_4);
            final boolean _tmpDerived_4;
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfDerived_4);
            _tmpDerived_4 = _tmp_15 != 0;
            _tmpStatsPart = new PartHistory(_tmpEditDate_4, _tmpTransactionId_4, _tmpDerived_4);
            final Date _tmpStartDate;
            final Long _tmp_16;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = DateConverter.toDate(_tmp_16);
            final Integer _tmpAssetTrackingType;
            if (_cursor.isNull(_cursorIndexOfAssetTrackingType)) {
              _tmpAssetTrackingType = null;
            } else {
              _tmpAssetTrackingType = _cursor.getInt(_cursorIndexOfAssetTrackingType);
            }
            final Integer _tmpAssetType;
            if (_cursor.isNull(_cursorIndexOfAssetType)) {
              _tmpAssetType = null;
            } else {
              _tmpAssetType = _cursor.getInt(_cursorIndexOfAssetType);
            }
            final PartHistory _tmpAssetTrackingPart;
            final Date _tmpEditDate_5;
            final Long _tmp_17;
            if (_cursor.isNull(_cursorIndexOfEditDate_5)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursor.getLong(_cursorIndexOfEditDate_5);
            }
            _tmpEditDate_5 = DateConverter.toDate(_tmp_17);
            final int _tmpTransactionId_5;
            _tmpTransactionId_5 = _cursor.getInt(_cursorIndexOfTransactionId_5);
            final boolean _tmpDerived_5;
            final int _tmp_18;
            _tmp_18 = _cursor.getInt(_cursorIndexOfDerived_5);
            _tmpDerived_5 = _tmp_18 != 0;
            _tmpAssetTrackingPart = new PartHistory(_tmpEditDate_5, _tmpTransactionId_5, _tmpDerived_5);
            // Arguments are positional. The twenty values must follow LineEntity's constructor
            // order, which interleaves the histories with the fields they belong to.
            final LineEntity _item = new LineEntity(_tmpUuid, _tmpCreationDate, _tmpSummaryPart, _tmpDisplayPart, _tmpLatitude, _tmpLongitude, _tmpCoordinateSystem, _tmpName, _tmpPointsPart, _tmpColorIndex, _tmpLineType, _tmpUnitId, _tmpSportPart, _tmpSport, _tmpSubSport, _tmpStatsPart, _tmpStartDate, _tmpAssetTrackingType, _tmpAssetType, _tmpAssetTrackingPart);
            _result.add(_item);
          }
          return _result;
        } finally {
          // As in observePoint, only the cursor is closed per call, and the statement's last use
          // is in finalize.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Writes all the given collections in one blocking transaction. Either every change commits or,
  // if a write throws, none does.
  @Override
  public void updateCollections(final List<CollectionEntity> collections) {
    // This blocking call must not run inside a suspending Room transaction, and Room throws here
    // if it does.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapterOfCollection.handleMultiple(collections);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

    @Override
    public Flow collectionOverviewWithMetadata(UUID excludedUuid) {
        // editDate is the later of the collection's own metadataEditDate and the newest
        // partEditDate of any tag in it. IFNULL turns the LEFT JOIN's "no tags" into 0, so
        // metadataEditDate 1000 with a newest tag at 1500 gives 1500, and with no tags gives 1000.
        // A NULL metadataEditDate makes the multi-argument MAX yield NULL, which column 2 reads as
        // a null Date. Each count joins tag to point or line, so a tag whose item is absent from
        // that table is not counted, and tags flagged isRemovedFromCollection are skipped. The
        // objectType code in each subquery must stay paired with its alias.
        final String _sql = "SELECT collection.name as name, collection.uuid as uuid, MAX(collection.metadataEditDate, IFNULL(tagMaxEditDate, 0)) as editDate,\n"
                + "            (SELECT COUNT(tag.taggedItem) FROM tag join point on tag.taggedItem = point.uuid WHERE tag.collection = collection.uuid AND tag.objectType = 0 AND tag.isRemovedFromCollection = 0) as numWaypoints,\n"
                + "            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = collection.uuid AND tag.objectType = 1 AND tag.isRemovedFromCollection = 0) as numTracks,\n"
                + "            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = collection.uuid AND (tag.objectType = 2) AND tag.isRemovedFromCollection = 0) as numRoutes,\n"
                + "            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = collection.uuid AND (tag.objectType = 6) AND tag.isRemovedFromCollection = 0) as numCourses,\n"
                + "            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = collection.uuid AND tag.objectType = 3 AND tag.isRemovedFromCollection = 0) as numActivities\n"
                + "            FROM collection LEFT JOIN (SELECT collection, max(partEditDate) as tagMaxEditDate from tag group by collection) ON collection.uuid = collection \n"
                + "            WHERE collection.uuid != ?";
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, 1);

        // Bind indexes start at 1, matching the single ? in the query.
        final int i = 1;
        final String uuidString = UuidConverter.uuidToString(excludedUuid);
        // A null excludedUuid binds NULL, and "uuid != NULL" is never true in SQL, so the flow
        // then emits empty lists rather than every collection.
        if (uuidString == null) {
            query.bindNull(i);
        } else {
            query.bindString(i, uuidString);
        }
        // The flow re-runs the query whenever any of these tables changes. A table added to the
        // SQL above has to be listed here too, or edits to it will not refresh subscribers.
        return CoroutinesRoom.createFlow(database, false, new String[]{"tag", "point", "line", "collection" },
                new Callable<List<CollectionOverviewWithEditDate>>() {
                    // The same query object is re-executed on every emission of the flow. It is
                    // returned to the pool only when this callable is collected, not after each
                    // call.
                    @Override
                    public void finalize() {
                        query.release();
                    }

                    @Override
                    public List<CollectionOverviewWithEditDate> call() throws Exception {
                        // Columns are read by position, 0 to 7, in SELECT order. Reordering or
                        // inserting a SELECT column shifts every index below.
                        final var cursor = DBUtil.query(RoomCollectionDao.accessDb(RoomCollectionDao.this), query,
                                false, null);
                        try {
                            // Sized to the row count up front, since every row becomes exactly one
                            // item.
                            final List<CollectionOverviewWithEditDate> items =
                                    new ArrayList<>(cursor.getCount());
                            while (cursor.moveToNext()) {
                                final String nameTmp;
                                if (cursor.isNull(0)) {
                                    nameTmp = null;
                                } else {
                                    nameTmp = cursor.getString(0);
                                }

                                final UUID uuidTmp = UuidConverter.stringToUuid(
                                        cursor.isNull(1) ? null : cursor.getString(1));

                                final Date editDateTmp = DateConverter.toDate(
                                        cursor.isNull(2) ? null : cursor.getLong(2));

                                // COUNT never yields NULL, so these five columns are read without
                                // a null check.
                                final var numWaypointsTmp = cursor.getInt(3);
                                final var numTracksTmp = cursor.getInt(4);
                                final var numRoutesTmp = cursor.getInt(5);
                                final var numCoursesTmp = cursor.getInt(6);
                                final var numActivitiesTmp = cursor.getInt(7);

                                items.add(new CollectionOverviewWithEditDate(nameTmp, uuidTmp,
                                        editDateTmp, numWaypointsTmp, numTracksTmp, numRoutesTmp,
                                        numCoursesTmp, numActivitiesTmp));
                            }
                            return items;
                        } finally {
                            cursor.close();
                        }
                    }
                });
    }

    @Override
    public Flow collectionOverviewWithMetadataLimit(UUID excludedUuid, int limit) {
        // Same projection as getCollectionSummaryFlow, with the newest editDate first and at most
        // limit rows. Collections with equal editDate come back in no fixed order. A limit of 0
        // returns nothing, and SQLite treats a negative LIMIT as no upper bound.
        final String _sql = "SELECT collection.name as name, collection.uuid as uuid, MAX(collection.metadataEditDate, IFNULL(tagMaxEditDate, 0)) as editDate,\n"
                + "            (SELECT COUNT(tag.taggedItem) FROM tag join point on tag.taggedItem = point.uuid WHERE tag.collection = collection.uuid AND tag.objectType = 0 AND tag.isRemovedFromCollection = 0) as numWaypoints,\n"
                + "            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = collection.uuid AND tag.objectType = 1 AND tag.isRemovedFromCollection = 0) as numTracks,\n"
                + "            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = collection.uuid AND (tag.objectType = 2) AND tag.isRemovedFromCollection = 0) as numRoutes,\n"
                + "            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = collection.uuid AND (tag.objectType = 6) AND tag.isRemovedFromCollection = 0) as numCourses,\n"
                + "            (SELECT COUNT(tag.taggedItem) FROM tag join line on tag.taggedItem = line.uuid WHERE tag.collection = collection.uuid AND tag.objectType = 3 AND tag.isRemovedFromCollection = 0) as numActivities\n"
                + "            FROM collection LEFT JOIN (SELECT collection, max(partEditDate) as tagMaxEditDate from tag group by collection) ON collection.uuid = collection \n"
                + "            WHERE collection.uuid != ?\n"
                + "            ORDER BY editDate DESC\n"
                + "            LIMIT ?";
        final RoomSQLiteQuery query =
                RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        final String _tmpUuid = UuidConverter.uuidToString(excludedUuid);
        // As in getCollectionSummaryFlow, a null excludedUuid binds NULL, and the != test then
        // filters out every row.
        if (_tmpUuid == null) {
            query.bindNull(_argIndex);
        } else {
            query.bindString(_argIndex, _tmpUuid);
        }
        // Placeholders are numbered from 1 in the order they appear: the excluded uuid first, then
        // the limit.
        _argIndex = 2;
        query.bindLong(_argIndex, limit);
        return CoroutinesRoom.createFlow(database, false, new String[]{"tag", "point", "line", "collection"},
                new Callable<List<CollectionOverviewWithEditDate>>() {
                    @Override
                    public void finalize() {
                        query.release();
                    }

                    @Override
                    public List<CollectionOverviewWithEditDate> call() throws Exception {
                        final Cursor _cursor = DBUtil.query(RoomCollectionDao.accessDb(RoomCollectionDao.this),
                                query, false, null);
                        try {
                            final List<CollectionOverviewWithEditDate> _result = new ArrayList<CollectionOverviewWithEditDate>(_cursor.getCount());
                            while(_cursor.moveToNext()) {
                                final String _tmpName;
                                if (_cursor.isNull(0)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(0);
                                }
                                final UUID _tmpUuid;
                                final String _tmp_1;
                                if (_cursor.isNull(1)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getString(1);
                                }
                                _tmpUuid = UuidConverter.stringToUuid(_tmp_1);
                                final Date _tmpEditDate;
                                final Long _tmp_2;
                                if (_cursor.isNull(2)) {
                                    _tmp_2 = null;
                                } else {
                                    _tmp_2 = _cursor.getLong(2);
                                }
                                _tmpEditDate = com.garmin.explore.database.common.DateConverter.toDate(_tmp_2);
                                final int _tmpNumWaypoints;
                                _tmpNumWaypoints = _cursor.getInt(3);
                                final int _tmpNumTracks;
                                _tmpNumTracks = _cursor.getInt(4);
                                final int _tmpNumRoutes;
                                _tmpNumRoutes = _cursor.getInt(5);
                                final int _tmpNumCourses;
                                _tmpNumCourses = _cursor.getInt(6);
                                final int _tmpNumActivities;
                                _tmpNumActivities = _cursor.getInt(7);
                                _result.add(new CollectionOverviewWithEditDate(_tmpName, _tmpUuid, _tmpEditDate, _tmpNumWaypoints, _tmpNumTracks, _tmpNumRoutes, _tmpNumCourses, _tmpNumActivities));
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                        }
                    }
                });
    }

    @Override
    public Object insertLinesSuspend(List lines, long syncTimeStamp, Continuation $completion) {
        // The default insertLinesSuspend runs inside Room's suspending transaction, so everything it writes
        // commits together, or is rolled back if it throws. syncTimeStamp is passed through
        // unchanged.
        return RoomDatabaseKt.withTransaction(database,
                continuation -> CollectionDaoImpl.CollectionRoomDao.DefaultImpls.insertLinesSuspend(this, lines, syncTimeStamp,
                        (Continuation) continuation),
                $completion);
    }

    public List getCollectionsWithLines(List collectionUuids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM collection WHERE uuid IN (");
        final int _inputSize = collectionUuids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final RoomSQLiteQuery query =
                RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        for (final UUID uuid : (List<UUID>) collectionUuids) {
            final var _tmpUuid = UuidConverter.uuidToString(uuid);
            if (_tmpUuid == null) {
                query.bindNull(_argIndex);
            } else {
                query.bindString(_argIndex, _tmpUuid);
            }
            _argIndex++;
        }
        // This is a blocking call, so it must not run inside a coroutine transaction started with
        // withTransaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(database, query, true, null);
            try {
                final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfMetadataEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataEditDate");
                final int _cursorIndexOfMetadataTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataTransactionId");
                final int _cursorIndexOfMetadataDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataDerived");
                // Collect every collection key first so the related tags are fetched in one pass.
                final HashMap<String, ArrayList> tmpMap = new HashMap<String, ArrayList>();
                while (_cursor.moveToNext()) {
                    String _tmpKey;
                    if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpKey = null;
                    } else {
                        _tmpKey = _cursor.getString(_cursorIndexOfUuid);
                    }

                    // Rows with a NULL uuid get no map entry. They are given an empty tag list in
                    // the second pass.
                    if (_tmpKey != null) {
                        if (!tmpMap.containsKey(_tmpKey)) {
                            tmpMap.put(_tmpKey, new ArrayList());
                        }
                    }
                }
                // Rewinds to before the first row, so the second loop sees every row again.
                _cursor.moveToPosition(-1);
                // Tags are fetched once for all gathered keys before any result is built. The
                // second pass hands each collection the list stored under its uuid in tmpMap.
                loadTagsForCollections(tmpMap);
                final List<CollectionWithTags> _result = new ArrayList<CollectionWithTags>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final CollectionEntity _tmpCollection;
                    final UUID _tmpUuid_1;
                    final String _tmp;
                    if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getString(_cursorIndexOfUuid);
                    }
                    _tmpUuid_1 = UuidConverter.stringToUuid(_tmp);
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    final PartHistory _tmpMetadataPart;
                    final Date _tmpEditDate;
                    final Long _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfMetadataEditDate)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getLong(_cursorIndexOfMetadataEditDate);
                    }
                    _tmpEditDate = com.garmin.explore.database.common.DateConverter.toDate(_tmp_1);
                    final int _tmpTransactionId;
                    _tmpTransactionId = _cursor.getInt(_cursorIndexOfMetadataTransactionId);
                    final boolean _tmpIsDerived;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfMetadataDerived);
                    _tmpIsDerived = _tmp_2 != 0;
                    _tmpMetadataPart = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpIsDerived);
                    _tmpCollection = new CollectionEntity(_tmpUuid_1, _tmpName, _tmpMetadataPart);
                    final ArrayList _tmpTagsCollection;
                    String _tmpKey_1;
                    if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpKey_1 = null;
                    } else {
                        _tmpKey_1 = _cursor.getString(_cursorIndexOfUuid);
                    }
                    if (_tmpKey_1 != null) {
                        _tmpTagsCollection = tmpMap.get(_tmpKey_1);
                    } else {
                        _tmpTagsCollection = new ArrayList();
                    }
                    final CollectionWithTags _item =
                            new CollectionWithTags(_tmpCollection);
                    _item.setTags(_tmpTagsCollection);
                    _result.add(_item);
                }
                // Marked successful before returning so that endTransaction commits. An exception
                // thrown while building rows skips this, and the transaction is rolled back.
                database.setTransactionSuccessful();
                return _result;
            } finally {
                // Unlike the flow queries, this query is used once, so it is released here
                // together with the cursor, before the transaction ends.
                _cursor.close();
                query.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    public void insertCollections2(List collections) {
        // Blocking call; it must not run inside a suspending withTransaction block.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapterOfCollection.insert(collections);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Suspending query that returns lines whose type is in lineTypes and that have no live tag in
     * a collection other than the given one. The SQL is built at call time because the IN list
     * length depends on lineTypes.
     */
    @Override
    public Object getUnorganizedCollectionLinesSuspend(List<? extends LineType> lineTypes,
            UUID collection, Continuation<? super List<LineEntity>> $completion) {
        // The IN list length varies per call, so the SQL text is assembled here instead of being a
        // constant string.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The subquery collects items that have a live tag (isRemovedFromCollection = 0) in any
        // collection other than the bound one. A line tagged only in this collection, or not
        // tagged at all, stays eligible. If the collection converts to null, "collection != NULL"
        // is never true, the subquery is empty, and every line of the listed types is returned.
        _stringBuilder.append("SELECT * from line WHERE uuid NOT IN (SELECT taggedItem FROM tag WHERE isRemovedFromCollection = 0 AND collection != ");
        _stringBuilder.append("?");
        _stringBuilder.append(") AND lineType in (");
        final int _inputSize = lineTypes.size();
        // With an empty lineTypes list no placeholders are appended, so the clause reads "lineType
        // in ()". SQLite treats that as false, so the result is always an empty list. Three types
        // give "lineType in (?,?,?)".
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // This is one slot for the collection plus one per line type, so three types give 4. It
        // must equal the number of placeholders written above, or binding runs out of range.
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(collection);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        // Binding indices are 1-based and follow the placeholder order in the SQL text. The
        // collection placeholder comes first, so line types take indices 2 through 1 + size; with
        // three types that is 2, 3 and 4.
        _argIndex = 2;
        for (LineType _item : lineTypes) {
            final Integer _tmp_1 = (Integer) lineTypeConverter.toNumberOrNull(_item);
            // A line type the converter maps to null is bound as NULL. NULL never matches inside
            // IN, so that entry contributes no rows.
            if (_tmp_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _tmp_1.intValue());
            }
            _argIndex++;
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Passing false runs the callable outside a transaction. The cancellation signal links the
        // read to the calling coroutine, so cancelling the coroutine can stop the query.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<LineEntity>>() {
            @Override
            public List<LineEntity> call() throws Exception {
                // The statement is used only inside this callable, so it stays acquired until the
                // finally block below. Releasing it earlier would hand a bound statement back to
                // the pool while it is still needed.
                final Cursor _cursor = DBUtil.query(RoomCollectionDao.accessDb(RoomCollectionDao.this), _statement, false, null);
                try {
                    // SELECT * returns columns by name, so each index is looked up once before the
                    // row loop. Every lookup throws if its column is absent, so renaming or
                    // dropping a line column fails the whole query instead of producing partial
                    // entities.
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateSystem");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "colorIndex");
                    final int _cursorIndexOfLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "lineType");
                    final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
                    final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
                    final int _cursorIndexOfSubSport = CursorUtil.getColumnIndexOrThrow(_cursor, "subSport");
                    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
                    final int _cursorIndexOfAssetTrackingType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingType");
                    final int _cursorIndexOfAssetType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetType");
                    final int _cursorIndexOfSummaryPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartEditDate");
                    final int _cursorIndexOfSummaryPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartTransactionId");
                    final int _cursorIndexOfSummaryPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartDerived");
                    final int _cursorIndexOfDisplayPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartEditDate");
                    final int _cursorIndexOfDisplayPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartTransactionId");
                    final int _cursorIndexOfDisplayPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartDerived");
                    final int _cursorIndexOfPointsPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartEditDate");
                    final int _cursorIndexOfPointsPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartTransactionId");
                    final int _cursorIndexOfPointsPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartDerived");
                    final int _cursorIndexOfSportPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartEditDate");
                    final int _cursorIndexOfSportPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartTransactionId");
                    final int _cursorIndexOfSportPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartDerived");
                    final int _cursorIndexOfStatsPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartEditDate");
                    final int _cursorIndexOfStatsPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartTransactionId");
                    final int _cursorIndexOfStatsPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartDerived");
                    final int _cursorIndexOfAssetTrackingPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartEditDate");
                    final int _cursorIndexOfAssetTrackingPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartTransactionId");
                    final int _cursorIndexOfAssetTrackingPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartDerived");
                    // The list is presized to the row count. A query with no matching rows returns
                    // an empty list, never null.
                    final List<LineEntity> _result = new ArrayList<LineEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LineEntity _item;
                        final UUID _tmpUuid;
                        final String _tmp_1;
                        // Each nullable column is checked with isNull first. SQL NULL then reaches
                        // the converter as null instead of as a default numeric or string value.
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.stringToUuid(_tmp_1);
                        final Date _tmpCreationDate;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfCreationDate);
                        }
                        _tmpCreationDate = DateConverter.toDate(_tmp_2);
                        final Double _tmpLatitude;
                        if (_cursor.isNull(_cursorIndexOfLatitude)) {
                            _tmpLatitude = null;
                        } else {
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        }
                        final Double _tmpLongitude;
                        if (_cursor.isNull(_cursorIndexOfLongitude)) {
                            _tmpLongitude = null;
                        } else {
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        }
                        final DbCoordinateSystem _tmpCoordinateSystem;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfCoordinateSystem)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfCoordinateSystem);
                        }
                        // The stored integer id is mapped back to a coordinate system, and a NULL
                        // column hands null to the mapper.
                        _tmpCoordinateSystem = CoordinateSystemMapper.fromId(_tmp_3);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final Integer _tmpColorIndex;
                        if (_cursor.isNull(_cursorIndexOfColorIndex)) {
                            _tmpColorIndex = null;
                        } else {
                            _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
                        }
                        final LineType _tmpLineType;
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfLineType)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfLineType);
                        }
                        // The lineType integer is decoded back to a LineType. Stored values must
                        // stay consistent with what lineTypeConverter writes when binding query
                        // arguments.
                        _tmpLineType = RoomCollectionDao.accessLineTypeConverter(RoomCollectionDao.this).fromNumber(_tmp_4);
                        final UnitId _tmpUnitId;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfUnitId)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUnitId);
                        }
                        _tmpUnitId = UnitIdConverter.toUnitId(_tmp_5);
                        // sport and subSport are read with no null check and kept as primitive
                        // ints. These columns are therefore expected to hold a value in every row.
                        final int _tmpSport;
                        _tmpSport = _cursor.getInt(_cursorIndexOfSport);
                        final int _tmpSubSport;
                        _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
                        final Date _tmpStartDate;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfStartDate)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfStartDate);
                        }
                        _tmpStartDate = DateConverter.toDate(_tmp_6);
                        final Integer _tmpAssetTrackingType;
                        if (_cursor.isNull(_cursorIndexOfAssetTrackingType)) {
                            _tmpAssetTrackingType = null;
                        } else {
                            _tmpAssetTrackingType = _cursor.getInt(_cursorIndexOfAssetTrackingType);
                        }
                        final Integer _tmpAssetType;
                        if (_cursor.isNull(_cursorIndexOfAssetType)) {
                            _tmpAssetType = null;
                        } else {
                            _tmpAssetType = _cursor.getInt(_cursorIndexOfAssetType);
                        }
                        // Each PartHistory is built from three columns that share a prefix: an
                        // edit date that may be null, a transaction id and a derived flag. Six
                        // such groups follow: summary, display, points, sport, stats and asset
                        // tracking.
                        final PartHistory _tmpSummaryPart;
                        final Date _tmpEditDate;
                        final Long _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfSummaryPartEditDate)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfSummaryPartEditDate);
                        }
                        _tmpEditDate = DateConverter.toDate(_tmp_7);
                        final int _tmpTransactionId;
                        // The transaction id is read as a primitive int, with no null check,
                        // unlike the edit date before it.
                        _tmpTransactionId = _cursor.getInt(_cursorIndexOfSummaryPartTransactionId);
                        final boolean _tmpDerived;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfSummaryPartDerived);
                        // Any non-zero stored value counts as true, so 1 and 2 both give true and
                        // only 0 gives false.
                        _tmpDerived = _tmp_8 != 0;
                        _tmpSummaryPart = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
                        final PartHistory _tmpDisplayPart;
                        final Date _tmpEditDate_1;
                        final Long _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfDisplayPartEditDate)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getLong(_cursorIndexOfDisplayPartEditDate);
                        }
                        _tmpEditDate_1 = DateConverter.toDate(_tmp_9);
                        final int _tmpTransactionId_1;
                        _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfDisplayPartTransactionId);
                        final boolean _tmpDerived_1;
                        final int _tmp_10;
                        _tmp_10 = _cursor.getInt(_cursorIndexOfDisplayPartDerived);
                        _tmpDerived_1 = _tmp_10 != 0;
                        _tmpDisplayPart = new PartHistory(_tmpEditDate_1, _tmpTransactionId_1, _tmpDerived_1);
                        final PartHistory _tmpPointsPart;
                        final Date _tmpEditDate_2;
                        final Long _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfPointsPartEditDate)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getLong(_cursorIndexOfPointsPartEditDate);
                        }
                        _tmpEditDate_2 = DateConverter.toDate(_tmp_11);
                        final int _tmpTransactionId_2;
                        _tmpTransactionId_2 = _cursor.getInt(_cursorIndexOfPointsPartTransactionId);
                        final boolean _tmpDerived_2;
                        final int _tmp_12;
                        _tmp_12 = _cursor.getInt(_cursorIndexOfPointsPartDerived);
                        _tmpDerived_2 = _tmp_12 != 0;
                        _tmpPointsPart = new PartHistory(_tmpEditDate_2, _tmpTransactionId_2, _tmpDerived_2);
                        final PartHistory _tmpSportPart;
                        final Date _tmpEditDate_3;
                        final Long _tmp_13;
                        if (_cursor.isNull(_cursorIndexOfSportPartEditDate)) {
                            _tmp_13 = null;
                        } else {
                            _tmp_13 = _cursor.getLong(_cursorIndexOfSportPartEditDate);
                        }
                        _tmpEditDate_3 = DateConverter.toDate(_tmp_13);
                        final int _tmpTransactionId_3;
                        _tmpTransactionId_3 = _cursor.getInt(_cursorIndexOfSportPartTransactionId);
                        final boolean _tmpDerived_3;
                        final int _tmp_14;
                        _tmp_14 = _cursor.getInt(_cursorIndexOfSportPartDerived);
                        _tmpDerived_3 = _tmp_14 != 0;
                        _tmpSportPart = new PartHistory(_tmpEditDate_3, _tmpTransactionId_3, _tmpDerived_3);
                        final PartHistory _tmpStatsPart;
                        final Date _tmpEditDate_4;
                        final Long _tmp_15;
                        if (_cursor.isNull(_cursorIndexOfStatsPartEditDate)) {
                            _tmp_15 = null;
                        } else {
                            _tmp_15 = _cursor.getLong(_cursorIndexOfStatsPartEditDate);
                        }
                        _tmpEditDate_4 = DateConverter.toDate(_tmp_15);
                        final int _tmpTransactionId_4;
                        _tmpTransactionId_4 = _cursor.getInt(_cursorIndexOfStatsPartTransactionId);
                        final boolean _tmpDerived_4;
                        final int _tmp_16;
                        _tmp_16 = _cursor.getInt(_cursorIndexOfStatsPartDerived);
                        _tmpDerived_4 = _tmp_16 != 0;
                        _tmpStatsPart = new PartHistory(_tmpEditDate_4, _tmpTransactionId_4, _tmpDerived_4);
                        final PartHistory _tmpAssetTrackingPart;
                        final Date _tmpEditDate_5;
                        final Long _tmp_17;
                        if (_cursor.isNull(_cursorIndexOfAssetTrackingPartEditDate)) {
                            _tmp_17 = null;
                        } else {
                            _tmp_17 = _cursor.getLong(_cursorIndexOfAssetTrackingPartEditDate);
                        }
                        _tmpEditDate_5 = DateConverter.toDate(_tmp_17);
                        final int _tmpTransactionId_5;
                        _tmpTransactionId_5 = _cursor.getInt(_cursorIndexOfAssetTrackingPartTransactionId);
                        final boolean _tmpDerived_5;
                        final int _tmp_18;
                        _tmp_18 = _cursor.getInt(_cursorIndexOfAssetTrackingPartDerived);
                        _tmpDerived_5 = _tmp_18 != 0;
                        _tmpAssetTrackingPart = new PartHistory(_tmpEditDate_5, _tmpTransactionId_5, _tmpDerived_5);
                        // Arguments are positional, and their order differs from the column order
                        // read above. It must follow the LineEntity constructor. Neighbours such
                        // as latitude and longitude, or the PartHistory groups, share a type, so a
                        // swap would still compile.
                        _item = new LineEntity(_tmpUuid, _tmpCreationDate, _tmpSummaryPart,
                                _tmpDisplayPart, _tmpLatitude, _tmpLongitude, _tmpCoordinateSystem,
                                _tmpName, _tmpPointsPart, _tmpColorIndex, _tmpLineType, _tmpUnitId,
                                _tmpSportPart, _tmpSport, _tmpSubSport, _tmpStatsPart, _tmpStartDate,
                                _tmpAssetTrackingType, _tmpAssetType, _tmpAssetTrackingPart);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the statement released on every exit, including a
                    // failed column lookup. After release the pooled statement may be reused by
                    // another query and must not be touched again.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Suspending query that returns the collection lists of one unit, skipping lists flagged as
     * removed.
     */
    @Override
    public Object getCollectionsForUnitSuspend(UnitId unitId,
            Continuation<? super List<CollectionListEntity>> $completion) {
        // isRemoved = 0 hides lists flagged as removed. A null unitId binds NULL, and "unitId =
        // NULL" is never true, so the result is then empty.
        final String _sql = "SELECT * FROM collection_list WHERE unitId = ? AND isRemoved = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The unit id is stored as a long, and a null conversion result is bound as NULL rather
        // than skipped.
        final Long _tmp = UnitIdConverter.fromUnitId(unitId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<CollectionListEntity>>() {
            @Override
            public List<CollectionListEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(RoomCollectionDao.accessDb(RoomCollectionDao.this), _statement, false, null);
                try {
                    // Collection-list columns are resolved by name, and any missing column throws
                    // before rows are read.
                    final int _cursorIndexOfCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "collection");
                    final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
                    final int _cursorIndexOfIsRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoved");
                    final int _cursorIndexOfMetadataEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataEditDate");
                    final int _cursorIndexOfMetadataTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataTransactionId");
                    final int _cursorIndexOfMetadataDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataDerived");
                    final List<CollectionListEntity> _result = new ArrayList<CollectionListEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CollectionListEntity _item;
                        final UUID _tmpCollection;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfCollection)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfCollection);
                        }
                        // The collection column holds the UUID as text, and a NULL column hands
                        // null to the converter.
                        _tmpCollection = UuidConverter.stringToUuid(_tmp_1);
                        final UnitId _tmpUnitId;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfUnitId)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfUnitId);
                        }
                        _tmpUnitId = UnitIdConverter.toUnitId(_tmp_2);
                        final boolean _tmpIsRemoved;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRemoved);
                        // The query only returns rows with isRemoved = 0, so this is always false
                        // for lists returned here.
                        _tmpIsRemoved = _tmp_3 != 0;
                        final PartHistory _tmpMetadata;
                        final Date _tmpEditDate;
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfMetadataEditDate)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfMetadataEditDate);
                        }
                        _tmpEditDate = DateConverter.toDate(_tmp_4);
                        final int _tmpTransactionId;
                        _tmpTransactionId = _cursor.getInt(_cursorIndexOfMetadataTransactionId);
                        final boolean _tmpDerived;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfMetadataDerived);
                        _tmpDerived = _tmp_5 != 0;
                        // Metadata history comes from three metadata-prefixed columns, on the same
                        // pattern as the line part histories.
                        _tmpMetadata = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
                        // Arguments are positional: collection, unit, removal flag, then metadata
                        // history.
                        _item = new CollectionListEntity(_tmpCollection, _tmpUnitId, _tmpIsRemoved, _tmpMetadata);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The statement is released only after the cursor is finished with it.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Suspending query that returns every row of the line table, unfiltered. Rows are decoded
     * column for column as in findLinesNotInCollectionByTypes.
     */
    @Override
    public Object getAllLinesSuspend(Continuation<? super List<LineEntity>> $completion) {
        final String _sql = "SELECT * FROM line";
        // The query has no parameters, so the statement is acquired with zero argument slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<LineEntity>>() {
            @Override
            public List<LineEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(RoomCollectionDao.accessDb(RoomCollectionDao.this), _statement, false, null);
                try {
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateSystem");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "colorIndex");
                    final int _cursorIndexOfLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "lineType");
                    final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
                    final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
                    final int _cursorIndexOfSubSport = CursorUtil.getColumnIndexOrThrow(_cursor, "subSport");
                    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
                    final int _cursorIndexOfAssetTrackingType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingType");
                    final int _cursorIndexOfAssetType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetType");
                    final int _cursorIndexOfSummaryPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartEditDate");
                    final int _cursorIndexOfSummaryPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartTransactionId");
                    final int _cursorIndexOfSummaryPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartDerived");
                    final int _cursorIndexOfDisplayPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartEditDate");
                    final int _cursorIndexOfDisplayPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartTransactionId");
                    final int _cursorIndexOfDisplayPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartDerived");
                    final int _cursorIndexOfPointsPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartEditDate");
                    final int _cursorIndexOfPointsPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartTransactionId");
                    final int _cursorIndexOfPointsPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartDerived");
                    final int _cursorIndexOfSportPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartEditDate");
                    final int _cursorIndexOfSportPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartTransactionId");
                    final int _cursorIndexOfSportPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartDerived");
                    final int _cursorIndexOfStatsPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartEditDate");
                    final int _cursorIndexOfStatsPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartTransactionId");
                    final int _cursorIndexOfStatsPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartDerived");
                    final int _cursorIndexOfAssetTrackingPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartEditDate");
                    final int _cursorIndexOfAssetTrackingPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartTransactionId");
                    final int _cursorIndexOfAssetTrackingPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartDerived");
                    // The list is presized to the row count, so an empty table yields an empty
                    // list.
                    final List<LineEntity> _result = new ArrayList<LineEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LineEntity _item;
                        final UUID _tmpUuid;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.stringToUuid(_tmp);
                        final Date _tmpCreationDate;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfCreationDate);
                        }
                        _tmpCreationDate = DateConverter.toDate(_tmp_1);
                        final Double _tmpLatitude;
                        if (_cursor.isNull(_cursorIndexOfLatitude)) {
                            _tmpLatitude = null;
                        } else {
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        }
                        final Double _tmpLongitude;
                        if (_cursor.isNull(_cursorIndexOfLongitude)) {
                            _tmpLongitude = null;
                        } else {
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        }
                        final DbCoordinateSystem _tmpCoordinateSystem;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfCoordinateSystem)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfCoordinateSystem);
                        }
                        _tmpCoordinateSystem = CoordinateSystemMapper.fromId(_tmp_2);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final Integer _tmpColorIndex;
                        if (_cursor.isNull(_cursorIndexOfColorIndex)) {
                            _tmpColorIndex = null;
                        } else {
                            _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
                        }
                        final LineType _tmpLineType;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfLineType)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfLineType);
                        }
                        _tmpLineType = RoomCollectionDao.accessLineTypeConverter(RoomCollectionDao.this).fromNumber(_tmp_3);
                        final UnitId _tmpUnitId;
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfUnitId)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfUnitId);
                        }
                        _tmpUnitId = UnitIdConverter.toUnitId(_tmp_4);
                        // sport and subSport are read with no null check, as primitive ints.
                        final int _tmpSport;
                        _tmpSport = _cursor.getInt(_cursorIndexOfSport);
                        final int _tmpSubSport;
                        _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
                        final Date _tmpStartDate;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfStartDate)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfStartDate);
                        }
                        _tmpStartDate = DateConverter.toDate(_tmp_5);
                        final Integer _tmpAssetTrackingType;
                        if (_cursor.isNull(_cursorIndexOfAssetTrackingType)) {
                            _tmpAssetTrackingType = null;
                        } else {
                            _tmpAssetTrackingType = _cursor.getInt(_cursorIndexOfAssetTrackingType);
                        }
                        final Integer _tmpAssetType;
                        if (_cursor.isNull(_cursorIndexOfAssetType)) {
                            _tmpAssetType = null;
                        } else {
                            _tmpAssetType = _cursor.getInt(_cursorIndexOfAssetType);
                        }
                        // Six PartHistory groups follow, each built from an edit date, a
                        // transaction id and a derived flag.
                        final PartHistory _tmpSummaryPart;
                        final Date _tmpEditDate;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfSummaryPartEditDate)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfSummaryPartEditDate);
                        }
                        _tmpEditDate = DateConverter.toDate(_tmp_6);
                        final int _tmpTransactionId;
                        _tmpTransactionId = _cursor.getInt(_cursorIndexOfSummaryPartTransactionId);
                        final boolean _tmpDerived;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfSummaryPartDerived);
                        // Any non-zero stored value counts as true.
                        _tmpDerived = _tmp_7 != 0;
                        _tmpSummaryPart = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
                        final PartHistory _tmpDisplayPart;
                        final Date _tmpEditDate_1;
                        final Long _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfDisplayPartEditDate)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getLong(_cursorIndexOfDisplayPartEditDate);
                        }
                        _tmpEditDate_1 = DateConverter.toDate(_tmp_8);
                        final int _tmpTransactionId_1;
                        _tmpTransactionId_1 = _cursor.getInt(_cursorIndexOfDisplayPartTransactionId);
                        final boolean _tmpDerived_1;
                        final int _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfDisplayPartDerived);
                        _tmpDerived_1 = _tmp_9 != 0;
                        _tmpDisplayPart = new PartHistory(_tmpEditDate_1, _tmpTransactionId_1, _tmpDerived_1);
                        final PartHistory _tmpPointsPart;
                        final Date _tmpEditDate_2;
                        final Long _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfPointsPartEditDate)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getLong(_cursorIndexOfPointsPartEditDate);
                        }
                        _tmpEditDate_2 = DateConverter.toDate(_tmp_10);
                        final int _tmpTransactionId_2;
                        _tmpTransactionId_2 = _cursor.getInt(_cursorIndexOfPointsPartTransactionId);
                        final boolean _tmpDerived_2;
                        final int _tmp_11;
                        _tmp_11 = _cursor.getInt(_cursorIndexOfPointsPartDerived);
                        _tmpDerived_2 = _tmp_11 != 0;
                        _tmpPointsPart = new PartHistory(_tmpEditDate_2, _tmpTransactionId_2, _tmpDerived_2);
                        final PartHistory _tmpSportPart;
                        final Date _tmpEditDate_3;
                        final Long _tmp_12;
                        if (_cursor.isNull(_cursorIndexOfSportPartEditDate)) {
                            _tmp_12 = null;
                        } else {
                            _tmp_12 = _cursor.getLong(_cursorIndexOfSportPartEditDate);
                        }
                        _tmpEditDate_3 = DateConverter.toDate(_tmp_12);
                        final int _tmpTransactionId_3;
                        _tmpTransactionId_3 = _cursor.getInt(_cursorIndexOfSportPartTransactionId);
                        final boolean _tmpDerived_3;
                        final int _tmp_13;
                        _tmp_13 = _cursor.getInt(_cursorIndexOfSportPartDerived);
                        _tmpDerived_3 = _tmp_13 != 0;
                        _tmpSportPart = new PartHistory(_tmpEditDate_3, _tmpTransactionId_3, _tmpDerived_3);
                        final PartHistory _tmpStatsPart;
                        final Date _tmpEditDate_4;
                        final Long _tmp_14;
                        if (_cursor.isNull(_cursorIndexOfStatsPartEditDate)) {
                            _tmp_14 = null;
                        } else {
                            _tmp_14 = _cursor.getLong(_cursorIndexOfStatsPartEditDate);
                        }
                        _tmpEditDate_4 = DateConverter.toDate(_tmp_14);
                        final int _tmpTransactionId_4;
                        _tmpTransactionId_4 = _cursor.getInt(_cursorIndexOfStatsPartTransactionId);
                        final boolean _tmpDerived_4;
                        final int _tmp_15;
                        _tmp_15 = _cursor.getInt(_cursorIndexOfStatsPartDerived);
                        _tmpDerived_4 = _tmp_15 != 0;
                        _tmpStatsPart = new PartHistory(_tmpEditDate_4, _tmpTransactionId_4, _tmpDerived_4);
                        final PartHistory _tmpAssetTrackingPart;
                        final Date _tmpEditDate_5;
                        final Long _tmp_16;
                        if (_cursor.isNull(_cursorIndexOfAssetTrackingPartEditDate)) {
                            _tmp_16 = null;
                        } else {
                            _tmp_16 = _cursor.getLong(_cursorIndexOfAssetTrackingPartEditDate);
                        }
                        _tmpEditDate_5 = DateConverter.toDate(_tmp_16);
                        final int _tmpTransactionId_5;
                        _tmpTransactionId_5 = _cursor.getInt(_cursorIndexOfAssetTrackingPartTransactionId);
                        final boolean _tmpDerived_5;
                        final int _tmp_17;
                        _tmp_17 = _cursor.getInt(_cursorIndexOfAssetTrackingPartDerived);
                        _tmpDerived_5 = _tmp_17 != 0;
                        _tmpAssetTrackingPart = new PartHistory(_tmpEditDate_5, _tmpTransactionId_5, _tmpDerived_5);
                        // Arguments are positional and must follow the LineEntity constructor
                        // order, not the column order read above.
                        _item = new LineEntity(_tmpUuid, _tmpCreationDate, _tmpSummaryPart,
                                _tmpDisplayPart, _tmpLatitude, _tmpLongitude, _tmpCoordinateSystem,
                                _tmpName, _tmpPointsPart, _tmpColorIndex, _tmpLineType, _tmpUnitId,
                                _tmpSportPart, _tmpSport, _tmpSubSport, _tmpStatsPart, _tmpStartDate,
                                _tmpAssetTrackingType, _tmpAssetType, _tmpAssetTrackingPart);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the statement released on every exit, including
                    // exceptions thrown while decoding.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Runs synchronously on the calling thread. It returns the tags of one collection whose object
     * type is among objectTypes. Tags flagged as removed from the collection are included, with
     * the flag carried in TagInfo.
     */
    @Override
    public List<TagEntity> getObjectsInCollection(UUID collection, CollectionObjectReference.Type[] objectTypes) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM tag where collection = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" and objectType in (");
        // An empty array appends no placeholders, so "objectType in ()" matches nothing and an
        // empty list is returned. Two types give "in (?,?)" and an argument count of 3.
        final int _inputSize = objectTypes.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        final String _tmp = UuidConverter.uuidToString(collection);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        // The collection is bound at index 1 because its placeholder precedes the IN list. Object
        // types fill indices 2 through 1 + length, in array order.
        _argIndex = 2;
        for (CollectionObjectReference.Type _item : objectTypes) {
            final Integer _tmp_1 = (Integer) objectTypeConverter.toNumberOrNull(_item);
            // A type the converter maps to null is bound as NULL. NULL never matches inside IN, so
            // that entry selects no tags.
            if (_tmp_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _tmp_1.intValue());
            }
            _argIndex++;
        }
        // Room throws here if this blocking call is made from inside a suspending transaction. The
        // query would run on this thread outside that transaction.
        database.assertNotSuspendingTransaction();
        // This blocks the calling thread until all rows are read.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Tag columns are resolved by name, and the part history columns use the plain "part"
            // prefix.
            final int _cursorIndexOfCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "collection");
            final int _cursorIndexOfTaggedItem = CursorUtil.getColumnIndexOrThrow(_cursor, "taggedItem");
            final int _cursorIndexOfIsRemovedFromCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemovedFromCollection");
            final int _cursorIndexOfObjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "objectType");
            final int _cursorIndexOfPartEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "partEditDate");
            final int _cursorIndexOfPartTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "partTransactionId");
            final int _cursorIndexOfPartDerived = CursorUtil.getColumnIndexOrThrow(_cursor, "partDerived");
            // The list is presized to the row count. No match, including an empty objectTypes
            // array, gives an empty list.
            final List<TagEntity> _result = new ArrayList<TagEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TagEntity _item;
                final UUID _tmpCollection;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfCollection)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfCollection);
                }
                // collection and taggedItem are both stored as UUID text, and a NULL column hands
                // null to the converter.
                _tmpCollection = UuidConverter.stringToUuid(_tmp_2);
                final UUID _tmpTaggedItem;
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfTaggedItem)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfTaggedItem);
                }
                _tmpTaggedItem = UuidConverter.stringToUuid(_tmp_3);
                final boolean _tmpIsRemovedFromCollection;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsRemovedFromCollection);
                // Any non-zero value means the tag is removed from the collection. The query does
                // not filter on this flag, so both values can occur.
                _tmpIsRemovedFromCollection = _tmp_4 != 0;
                final CollectionObjectReference.Type _tmpObjectType;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfObjectType)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfObjectType);
                }
                // Decoded with the same converter instance that encoded the objectTypes arguments,
                // so stored integers map back to the same types.
                _tmpObjectType = objectTypeConverter.fromNumber(_tmp_5);
                final PartHistory _tmpPart;
                final Date _tmpEditDate;
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfPartEditDate)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getLong(_cursorIndexOfPartEditDate);
                }
                _tmpEditDate = DateConverter.toDate(_tmp_6);
                final int _tmpTransactionId;
                _tmpTransactionId = _cursor.getInt(_cursorIndexOfPartTransactionId);
                final boolean _tmpDerived;
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfPartDerived);
                _tmpDerived = _tmp_7 != 0;
                _tmpPart = new PartHistory(_tmpEditDate, _tmpTransactionId, _tmpDerived);
                // TagInfo groups the part history, the removal flag and the object type. The
                // entity itself holds only the two identifiers plus this info.
                final TagInfo _tmpInfo = new TagInfo(_tmpPart, _tmpIsRemovedFromCollection, _tmpObjectType);
                _item = new TagEntity(_tmpCollection, _tmpTaggedItem, _tmpInfo);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released whether the loop finishes or throws,
            // because this method owns both.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public java.util.List getCollectionUuidsForObjects(java.util.List<java.util.UUID> taggedItemIds) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT collection FROM tag WHERE taggedItem IN (");
        final int _inputSize = taggedItemIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Tags flagged as removed stay in the table but are skipped here. There is no DISTINCT, so
        // several items in the same collection return that collection UUID once per matching tag.
        _stringBuilder.append(") AND isRemovedFromCollection = 0");
        final String _sql = _stringBuilder.toString();
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
        // SQL parameter positions start at 1. Example: three items use positions 1, 2 and 3.
        int _argIndex = 1;
        for (java.util.UUID _item : taggedItemIds) {
            final String _tmp = UuidConverter.uuidToString(_item);
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            // The position advances even when the UUID converts to null, so every later item keeps
            // its own slot.
            _argIndex++;
        }
        // This is a blocking query, so it must not be called from inside a suspending Room
        // transaction on this thread.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // The row count sizes the list up front. It is only a capacity, not a limit.
            final java.util.List<java.util.UUID> _result = new java.util.ArrayList<java.util.UUID>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmp_1;
                if (_cursor.isNull(0)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(0);
                }
                final java.util.UUID _item_1;
                _item_1 = UuidConverter.stringToUuid(_tmp_1);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released, and both happen even if
            // conversion of a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    public Object getLinesByCollectionsAndTypes(final java.util.List<java.util.UUID> collectionUuids,
            final java.util.List<? extends LineType> lineTypes,
            final Continuation<? super java.util.List<LineEntity>> $completion) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("\n");
        _stringBuilder.append("            SELECT line.* ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            FROM tag ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            JOIN line ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            ON tag.taggedItem = line.uuid ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            WHERE tag.collection IN (");
        final int _inputSize = collectionUuids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND line.lineType IN (");
        final int _inputSize_1 = lineTypes.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        // Only tags not flagged as removed link a line to a collection. A line tagged into two of
        // the requested collections appears twice in the result.
        _stringBuilder.append(") AND tag.isRemovedFromCollection = 0");
        final String _sql = _stringBuilder.toString();
        // This must equal the total number of values bound below. Otherwise the later positions
        // would not line up with the SQL.
        final int _argCount = _inputSize + _inputSize_1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (java.util.UUID _item : collectionUuids) {
            final String _tmp = UuidConverter.uuidToString(_item);
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            // The position advances on both branches, so a value that converts to null still uses
            // its slot and the later values do not shift.
            _argIndex++;
        }
        // The line types take the positions after the collection UUIDs, matching the order of the
        // two IN lists in the SQL. Example: 2 collections and 3 types use positions 1–2 and 3–5,
        // with an argument count of 5.
        _argIndex = _inputSize + 1;
        for (LineType _item_1 : lineTypes) {
            final Integer _tmp_1 = (Integer) this.lineTypeConverter.toNumberOrNull(_item_1);
            if (_tmp_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, (long)_tmp_1);
            }
            _argIndex++;
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The arguments are bound on the caller's thread. The query itself runs only when the
        // coroutine executes call(), and it is not wrapped in a transaction.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<java.util.List<LineEntity>>() {
            @Override
            public java.util.List<LineEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Each column position is fixed once per query, before any row is read. The
                    // row loop then reads only by these positions, so the column order of line.*
                    // does not matter.
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfCoordinateSystemId = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinateSystem");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "colorIndex");
                    final int _cursorIndexOfLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "lineType");
                    final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
                    final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
                    final int _cursorIndexOfSubSport = CursorUtil.getColumnIndexOrThrow(_cursor, "subSport");
                    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
                    final int _cursorIndexOfAssetTrackingType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingType");
                    final int _cursorIndexOfAssetType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetType");
                    final int _cursorIndexOfEditDate = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartEditDate");
                    final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartTransactionId");
                    final int _cursorIndexOfHasDerivedData = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryPartDerived");
                    final int _cursorIndexOfEditDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartEditDate");
                    final int _cursorIndexOfTransactionId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartTransactionId");
                    final int _cursorIndexOfHasDerivedData_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPartDerived");
                    final int _cursorIndexOfEditDate_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartEditDate");
                    final int _cursorIndexOfTransactionId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartTransactionId");
                    final int _cursorIndexOfHasDerivedData_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPartDerived");
                    final int _cursorIndexOfEditDate_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartEditDate");
                    final int _cursorIndexOfTransactionId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartTransactionId");
                    final int _cursorIndexOfHasDerivedData_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportPartDerived");
                    final int _cursorIndexOfEditDate_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartEditDate");
                    final int _cursorIndexOfTransactionId_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartTransactionId");
                    final int _cursorIndexOfHasDerivedData_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPartDerived");
                    final int _cursorIndexOfEditDate_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartEditDate");
                    final int _cursorIndexOfTransactionId_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartTransactionId");
                    final int _cursorIndexOfHasDerivedData_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "assetTrackingPartDerived");
                    final java.util.List<LineEntity> _result = new java.util.ArrayList<LineEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final java.util.UUID _tmpUuid;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _tmpUuid = UuidConverter.stringToUuid(_tmp);
                        final java.util.Date _tmpCreationDate;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfCreationDate);
                        }
                        _tmpCreationDate = DateConverter.toDate(_tmp_1);
                        final Double _tmpLatitude;
                        if (_cursor.isNull(_cursorIndexOfLatitude)) {
                            _tmpLatitude = null;
                        } else {
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        }
                        final Double _tmpLongitude;
                        if (_cursor.isNull(_cursorIndexOfLongitude)) {
                            _tmpLongitude = null;
                        } else {
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        }
                        final DbCoordinateSystem _tmpCoordinateSystem;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfCoordinateSystemId)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfCoordinateSystemId);
                        }
                        _tmpCoordinateSystem = CoordinateSystemMapper.fromId(_tmp_2);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final Integer _tmpColorIndex;
                        if (_cursor.isNull(_cursorIndexOfColorIndex)) {
                            _tmpColorIndex = null;
                        } else {
                            _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
                        }
                        final LineType _tmpLineType;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfLineType)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfLineType);
                        }
                        _tmpLineType = lineTypeConverter.fromNumber(_tmp_3);
                        final UnitId _tmpUnitId;
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfUnitId)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfUnitId);
                        }
                        _tmpUnitId = UnitIdConverter.toUnitId(_tmp_4);
                        // Sport and subSport are read without a null check, so the entity always
                        // receives a primitive int.
                        final int _tmpSport;
                        _tmpSport = _cursor.getInt(_cursorIndexOfSport);
                        final int _tmpSubSport;
                        _tmpSubSport = _cursor.getInt(_cursorIndexOfSubSport);
                        final java.util.Date _tmpStartDate;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfStartDate)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfStartDate);
                        }
                        _tmpStartDate = DateConverter.toDate(_tmp_5);
                        final Integer _tmpAssetTrackingType;
                        if (_cursor.isNull(_cursorIndexOfAssetTrackingType)) {
                            _tmpAssetTrackingType = null;
                        } else {
                            _tmpAssetTrackingType = _cursor.getInt(_cursorIndexOfAssetTrackingType);
                        }
                        final Integer _tmpAssetType;
                        if (_cursor.isNull(_cursorIndexOfAssetType)) {
                            _tmpAssetType = null;
                        } else {
                            _tmpAssetType = _cursor.getInt(_cursorIndexOfAssetType);
                        }
                        // The six part histories share one layout: a nullable edit date, an int
                        // transaction id and a 0/non-zero flag, each column named with its part's
                        // prefix.
                        final PartHistory _tmpSummaryPartHistory;
                        final java.util.Date _tmpSummaryPartHistoryEditDate;
                        final int _tmpSummaryPartHistoryTransactionId;
                        final boolean _tmpSummaryPartHistoryHasDerivedData;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfEditDate)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfEditDate);
                        }
                        _tmpSummaryPartHistoryEditDate = DateConverter.toDate(_tmp_6);
                        // The transaction id and the derived flag are read without a null check,
                        // unlike the edit date, which stays nullable.
                        _tmpSummaryPartHistoryTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfHasDerivedData);
                        // The derived flag is stored as an integer, and any non-zero value counts
                        // as true. Example: 0 gives false, and 1 or 2 give true.
                        _tmpSummaryPartHistoryHasDerivedData = _tmp_7 != 0;
                        _tmpSummaryPartHistory = new PartHistory(_tmpSummaryPartHistoryEditDate, _tmpSummaryPartHistoryTransactionId, _tmpSummaryPartHistoryHasDerivedData);
                        final PartHistory _tmpDisplayPartHistory;
                        final java.util.Date _tmpDisplayPartHistoryEditDate;
                        final int _tmpDisplayPartHistoryTransactionId;
                        final boolean _tmpDisplayPartHistoryHasDerivedData;
                        final Long _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfEditDate_1)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getLong(_cursorIndexOfEditDate_1);
                        }
                        _tmpDisplayPartHistoryEditDate = DateConverter.toDate(_tmp_8);
                        _tmpDisplayPartHistoryTransactionId = _cursor.getInt(_cursorIndexOfTransactionId_1);
                        final int _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfHasDerivedData_1);
                        _tmpDisplayPartHistoryHasDerivedData = _tmp_9 != 0;
                        _tmpDisplayPartHistory = new PartHistory(_tmpDisplayPartHistoryEditDate, _tmpDisplayPartHistoryTransactionId, _tmpDisplayPartHistoryHasDerivedData);
                        final PartHistory _tmpPointsPartHistory;
                        final java.util.Date _tmpPointsPartHistoryEditDate;
                        final int _tmpPointsPartHistoryTransactionId;
                        final boolean _tmpPointsPartHistoryHasDerivedData;
                        final Long _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfEditDate_2)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getLong(_cursorIndexOfEditDate_2);
                        }
                        _tmpPointsPartHistoryEditDate = DateConverter.toDate(_tmp_10);
                        _tmpPointsPartHistoryTransactionId = _cursor.getInt(_cursorIndexOfTransactionId_2);
                        final int _tmp_11;
                        _tmp_11 = _cursor.getInt(_cursorIndexOfHasDerivedData_2);
                        _tmpPointsPartHistoryHasDerivedData = _tmp_11 != 0;
                        _tmpPointsPartHistory = new PartHistory(_tmpPointsPartHistoryEditDate, _tmpPointsPartHistoryTransactionId, _tmpPointsPartHistoryHasDerivedData);
                        final PartHistory _tmpSportPartHistory;
                        final java.util.Date _tmpSportPartHistoryEditDate;
                        final int _tmpSportPartHistoryTransactionId;
                        final boolean _tmpSportPartHistoryHasDerivedData;
                        final Long _tmp_12;
                        if (_cursor.isNull(_cursorIndexOfEditDate_3)) {
                            _tmp_12 = null;
                        } else {
                            _tmp_12 = _cursor.getLong(_cursorIndexOfEditDate_3);
                        }
                        _tmpSportPartHistoryEditDate = DateConverter.toDate(_tmp_12);
                        _tmpSportPartHistoryTransactionId = _cursor.getInt(_cursorIndexOfTransactionId_3);
                        final int _tmp_13;
                        _tmp_13 = _cursor.getInt(_cursorIndexOfHasDerivedData_3);
                        _tmpSportPartHistoryHasDerivedData = _tmp_13 != 0;
                        _tmpSportPartHistory = new PartHistory(_tmpSportPartHistoryEditDate, _tmpSportPartHistoryTransactionId, _tmpSportPartHistoryHasDerivedData);
                        final PartHistory _tmpStatsPartHistory;
                        final java.util.Date _tmpStatsPartHistoryEditDate;
                        final int _tmpStatsPartHistoryTransactionId;
                        final boolean _tmpStatsPartHistoryHasDerivedData;
                        final Long _tmp_14;
                        if (_cursor.isNull(_cursorIndexOfEditDate_4)) {
                            _tmp_14 = null;
                        } else {
                            _tmp_14 = _cursor.getLong(_cursorIndexOfEditDate_4);
                        }
                        _tmpStatsPartHistoryEditDate = DateConverter.toDate(_tmp_14);
                        _tmpStatsPartHistoryTransactionId = _cursor.getInt(_cursorIndexOfTransactionId_4);
                        final int _tmp_15;
                        _tmp_15 = _cursor.getInt(_cursorIndexOfHasDerivedData_4);
                        _tmpStatsPartHistoryHasDerivedData = _tmp_15 != 0;
                        _tmpStatsPartHistory = new PartHistory(_tmpStatsPartHistoryEditDate, _tmpStatsPartHistoryTransactionId, _tmpStatsPartHistoryHasDerivedData);
                        final PartHistory _tmpAssetTrackingPartHistory;
                        final java.util.Date _tmpAssetTrackingPartHistoryEditDate;
                        final int _tmpAssetTrackingPartHistoryTransactionId;
                        final boolean _tmpAssetTrackingPartHistoryHasDerivedData;
                        final Long _tmp_16;
                        if (_cursor.isNull(_cursorIndexOfEditDate_5)) {
                            _tmp_16 = null;
                        } else {
                            _tmp_16 = _cursor.getLong(_cursorIndexOfEditDate_5);
                        }
                        _tmpAssetTrackingPartHistoryEditDate = DateConverter.toDate(_tmp_16);
                        _tmpAssetTrackingPartHistoryTransactionId = _cursor.getInt(_cursorIndexOfTransactionId_5);
                        final int _tmp_17;
                        _tmp_17 = _cursor.getInt(_cursorIndexOfHasDerivedData_5);
                        _tmpAssetTrackingPartHistoryHasDerivedData = _tmp_17 != 0;
                        _tmpAssetTrackingPartHistory = new PartHistory(_tmpAssetTrackingPartHistoryEditDate, _tmpAssetTrackingPartHistoryTransactionId, _tmpAssetTrackingPartHistoryHasDerivedData);
                        // The constructor order differs from the column order. The summary and
                        // display histories come before the coordinates, so keep each value in its
                        // parameter slot when editing.
                        _result.add(new LineEntity(_tmpUuid, _tmpCreationDate, _tmpSummaryPartHistory, _tmpDisplayPartHistory, _tmpLatitude, _tmpLongitude, _tmpCoordinateSystem, _tmpName, _tmpPointsPartHistory, _tmpColorIndex, _tmpLineType, _tmpUnitId, _tmpSportPartHistory, _tmpSport, _tmpSubSport, _tmpStatsPartHistory, _tmpStartDate, _tmpAssetTrackingType, _tmpAssetType, _tmpAssetTrackingPartHistory));
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the statement is released, and both happen even
                    // when reading a row throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Completable clearRemovedCollections(final long expirationTimestamp) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The statement is acquired and released in pairs. The outer finally returns it
                // even when execution or the transaction fails.
                final SupportSQLiteStatement _stmt = deleteOldDeletedEntriesStatement.acquire();
                // The timestamp is bound before the transaction starts, at the single parameter
                // position 1.
                _stmt.bindLong(1, expirationTimestamp);
                try {
                    database.beginTransaction();
                    try {
                        // The change is committed only if this returns without throwing. Otherwise
                        // endTransaction rolls it back.
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return null;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    deleteOldDeletedEntriesStatement.release(_stmt);
                }
            }
        });
    }

    /**
     * Returns one row per numeric suffix, lowest first. substr starts just past the base name and
     * its hyphen, and "+0" makes SQLite turn the rest into a number. Example: baseName "Track"
     * (length 5) starts at position 7, so "Track-12" gives 12. Plain "Track" gives an empty rest,
     * so 0, and "Track-3x" gives 3. LIKE treats % and _ inside baseName as wildcards and ignores
     * ASCII case. GROUP BY ord keeps one name per number, so "Track-2" and "track-2" come back as
     * a single row.
     */
    public java.util.List<NumberedLineName> getNumberedLineNames(final String baseName) {
        // Orders the lines named "<baseName>" or "<baseName>-<number>" by their numeric suffix
        final String _sql = "SELECT  substr(name, length(?)+2)+0 as ord, name FROM line WHERE name LIKE ? || '-%' OR name LIKE ? GROUP BY ord ORDER BY ord ASC";
        // baseName fills all three placeholders in SQL order: the length, the "-%" prefix pattern
        // and the exact-name pattern.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (baseName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, baseName);
        }
        _argIndex = 2;
        if (baseName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, baseName);
        }
        _argIndex = 3;
        if (baseName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, baseName);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final java.util.List<NumberedLineName> _result = new java.util.ArrayList<NumberedLineName>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NumberedLineName _item;
                final int _tmpNumber;
                // The ord value is read as an int. A suffix with no leading digits yields 0, the
                // same as the bare base name.
                _tmpNumber = _cursor.getInt(0);
                final String _tmpName;
                if (_cursor.isNull(1)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(1);
                }
                _item = new NumberedLineName(_tmpNumber, _tmpName);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The members below are the ones CollectionRoomDao declares that the first commit's
    // implementation doesn't hold: the plain inserts and updates over the adapters above, and the
    // tag, point and collection reads, in the same form as the generated ones.

    private static final String TAG_COLUMNS = "tag.collection, tag.taggedItem, tag.isRemovedFromCollection, tag.objectType, tag.partEditDate, tag.partTransactionId, tag.partDerived";

    private void inTransaction(Runnable body) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            body.run();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    private Object inTransactionSuspend(Runnable body, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    body.run();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return Unit.INSTANCE;
            }
        }, continuation);
    }

    // Binds a UUID as its string and every other value as a long, in order from index 1.
    private static RoomSQLiteQuery acquireQuery(String sql, List<?> args) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, args.size());
        for (int i = 0; i < args.size(); i++) {
            Object arg = args.get(i);
            if (arg instanceof UUID) {
                query.bindString(i + 1, UuidConverter.uuidToString((UUID) arg));
            } else {
                query.bindLong(i + 1, ((Number) arg).longValue());
            }
        }
        return query;
    }

    private static String inList(String sql, int size) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append(sql).append(" IN (");
        StringUtil.appendPlaceholders(builder, size);
        return builder.append(")").toString();
    }

    // Reads rows selected with TAG_COLUMNS, by position.
    private List<TagEntity> queryTags(String sql, List<?> args) {
        RoomSQLiteQuery query = acquireQuery(sql, args);
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            List<TagEntity> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                PartHistory part = new PartHistory(DateConverter.toDate(cursor.isNull(4) ? null : cursor.getLong(4)),
                        cursor.getInt(5), cursor.getInt(6) != 0);
                CollectionObjectReference.Type type = objectTypeConverter.fromNumber(
                        cursor.isNull(3) ? null : cursor.getInt(3));
                result.add(new TagEntity(UuidConverter.stringToUuid(cursor.getString(0)),
                        UuidConverter.stringToUuid(cursor.getString(1)),
                        new TagInfo(part, cursor.getInt(2) != 0, type)));
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    private Flowable<List<TagEntity>> observeTagQuery(String sql, List<?> args) {
        return RxRoom.createFlowable(database, false, new String[]{"tag"}, () -> queryTags(sql, args));
    }

    private Object queryTagsSuspend(String sql, List<?> args, Continuation<? super List<TagEntity>> continuation) {
        return CoroutinesRoom.execute(database, false, null, (Callable<List<TagEntity>>) () -> queryTags(sql, args), continuation);
    }

    @Override
    public void insertTags(List<TagEntity> tags) {
        inTransaction(() -> insertionAdapterOfTag.insert(tags));
    }

    @Override
    public Object insertTagsSuspend(List<TagEntity> tags, Continuation<? super Unit> continuation) {
        return inTransactionSuspend(() -> insertionAdapterOfTag.insert(tags), continuation);
    }

    @Override
    public void updateTags(List<TagEntity> tags) {
        inTransaction(() -> updateAdapterOfTag.handleMultiple(tags));
    }

    @Override
    public void insertWaypointEntities(List<WaypointEntity> waypoints) {
        inTransaction(() -> insertionAdapterOfWaypoint.insert(waypoints));
    }

    @Override
    public void updateWaypoints(List<WaypointEntity> waypoints) {
        inTransaction(() -> updateAdapterOfWaypoint.handleMultiple(waypoints));
    }

    @Override
    public void updateLines(List<LineEntity> lines) {
        inTransaction(() -> updateAdapterOfLine.handleMultiple(lines));
    }

    @Override
    public Object insertLineEntitiesSuspend(List<LineEntity> lines, Continuation<? super Unit> continuation) {
        return inTransactionSuspend(() -> insertionAdapterOfLine.insert(lines), continuation);
    }

    // The line adapter inserts or replaces, so this writes new lines and overwrites known ones.
    @Override
    public Object insertOrUpdateLinesSuspend(List<LineEntity> lines, Continuation<? super Unit> continuation) {
        return inTransactionSuspend(() -> insertionAdapterOfLine.insert(lines), continuation);
    }

    @Override
    public Object clearRemovedTagsSuspend(long transactionId, Continuation<? super Unit> continuation) {
        return inTransactionSuspend(() -> {
            SupportSQLiteStatement statement = deleteRemovedTagsStatement.acquire();
            statement.bindLong(1, transactionId);
            try {
                statement.executeUpdateDelete();
            } finally {
                deleteRemovedTagsStatement.release(statement);
            }
        }, continuation);
    }

    @Override
    public Object assignObjectsToCollectionsSuspend(List<UUID> objects, List<UUID> collections, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(database,
                given -> CollectionDaoImpl.CollectionRoomDao.DefaultImpls.assignObjectsToCollectionsSuspend(
                        this, objects, collections, (Continuation) given), continuation);
    }

    // Deletes the waypoints and lines with these uuids and returns how many rows went.
    @Override
    public Object deleteObjectsSuspend(List<UUID> uuids, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                int deleted = 0;
                database.beginTransaction();
                try {
                    for (String table : new String[]{"point", "line"}) {
                        SupportSQLiteStatement statement = database.compileStatement(
                                inList("DELETE FROM " + table + " WHERE uuid", uuids.size()));
                        for (int i = 0; i < uuids.size(); i++) {
                            statement.bindString(i + 1, UuidConverter.uuidToString(uuids.get(i)));
                        }
                        deleted += statement.executeUpdateDelete();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return deleted;
            }
        }, continuation);
    }

    @Override
    public List<TagEntity> getTagsInRange(long from, long to) {
        return queryTags("SELECT " + TAG_COLUMNS + " FROM tag WHERE partTransactionId >= ? AND partTransactionId < ?",
                java.util.Arrays.asList(from, to));
    }

    @Override
    public Flowable<List<TagEntity>> observeAllObjectReferences() {
        return observeTagQuery("SELECT " + TAG_COLUMNS + " FROM tag WHERE isRemovedFromCollection = 0", Collections.emptyList());
    }

    @Override
    public Flowable<List<TagEntity>> observeTags() {
        return observeTagQuery("SELECT " + TAG_COLUMNS + " FROM tag", Collections.emptyList());
    }

    @Override
    public Object getAllTagsSuspend(Continuation<? super List<TagEntity>> continuation) {
        return queryTagsSuspend("SELECT " + TAG_COLUMNS + " FROM tag", Collections.emptyList(), continuation);
    }

    @Override
    public Flowable<List<TagEntity>> observeCollectionObjects(UUID uuid) {
        return observeTagQuery("SELECT " + TAG_COLUMNS + " FROM tag WHERE collection = ? AND isRemovedFromCollection = 0",
                Collections.singletonList(uuid));
    }

    @Override
    public Object getTagsForObjectSuspend(UUID uuid, Continuation<? super List<TagEntity>> continuation) {
        return queryTagsSuspend("SELECT " + TAG_COLUMNS + " FROM tag WHERE taggedItem = ? AND isRemovedFromCollection = 0",
                Collections.singletonList(uuid), continuation);
    }

    @Override
    public List<TagEntity> getTagsByCollectionUuids(List<UUID> uuids) {
        return queryTags(inList("SELECT " + TAG_COLUMNS + " FROM tag WHERE collection", uuids.size()), uuids);
    }

    @Override
    public List<TagEntity> getObjectReferencesByUuids(List<UUID> uuids) {
        return queryTags(inList("SELECT " + TAG_COLUMNS + " FROM tag WHERE taggedItem", uuids.size()), uuids);
    }

    // The tags of the collections that the unit syncs.
    @Override
    public List<TagEntity> getTagsForUnit(UnitId unitId) {
        return queryTags("SELECT " + TAG_COLUMNS + " FROM tag JOIN collection_list ON collection_list.collection = tag.collection"
                + " WHERE collection_list.unitId = ? AND collection_list.isRemoved = 0",
                Collections.singletonList(UnitIdConverter.fromUnitId(unitId)));
    }

    @Override
    public Flowable<List<WaypointEntity>> observeWaypointsByUuids(List<UUID> uuids) {
        return RxRoom.createFlowable(database, false, new String[]{"point"}, () -> getWaypointsByUuids(uuids));
    }

    // The rows come from getWaypointsByUuids, in chunks that stay under SQLite's parameter limit.
    @Override
    public List<WaypointEntity> getAllWaypoints() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT uuid FROM point", 0);
        List<UUID> uuids = queryUuids(query);
        List<WaypointEntity> result = new ArrayList<>(uuids.size());
        for (int from = 0; from < uuids.size(); from += 500) {
            result.addAll(getWaypointsByUuids(uuids.subList(from, Math.min(from + 500, uuids.size()))));
        }
        return result;
    }

    @Override
    public Flowable<List<CollectionEntity>> observeAllCollections() {
        return RxRoom.createFlowable(database, false, new String[]{"collection"}, this::getAllCollections);
    }

    @Override
    public Flowable<List<CollectionEntity>> observeCollectionsByUuids(List<UUID> uuids) {
        return RxRoom.createFlowable(database, false, new String[]{"collection"}, () -> getCollectionsByUuids(uuids));
    }

    // The same query as getCollectionNamesSuspend, run on the calling thread.
    @Override
    public List<NumberedLineName> getCollectionNames(String name) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT  substr(name, length(?)+2)+0 as ord, name FROM collection WHERE name LIKE ? || '-%' OR name LIKE ? GROUP BY ord ORDER BY ord ASC", 3);
        for (int i = 1; i <= 3; i++) {
            query.bindString(i, name);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            List<NumberedLineName> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new NumberedLineName(cursor.getInt(0), cursor.isNull(1) ? null : cursor.getString(1)));
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    // The lines in the collections whose tag or any part changed in [from, to), as getPointsInRange
    // reads the points; the rows themselves come from getLinesByUuids, in chunks of 500.
    @Override
    public List<LineEntity> getLinesInCollections(List<UUID> collections, long from, long to, DbCoordinateSystem[] coordinateSystems) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT DISTINCT line.uuid FROM line INNER JOIN tag ON tag.taggedItem = line.uuid WHERE tag.collection IN (");
        StringUtil.appendPlaceholders(builder, collections.size());
        builder.append(") AND tag.isRemovedFromCollection = 0 AND line.coordinateSystem IN (");
        StringUtil.appendPlaceholders(builder, coordinateSystems.length);
        builder.append(") AND ((tag.partTransactionId >= ? AND tag.partTransactionId < ?)");
        List<Object> args = new ArrayList<>(collections);
        for (DbCoordinateSystem system : coordinateSystems) {
            args.add(CoordinateSystemMapper.toId(system));
        }
        args.add(from);
        args.add(to);
        for (String part : new String[]{"summary", "display", "points", "sport", "stats", "assetTracking"}) {
            builder.append(" OR (line.").append(part).append("PartTransactionId >= ? AND line.").append(part)
                    .append("PartTransactionId < ?)");
            args.add(from);
            args.add(to);
        }
        builder.append(")");
        RoomSQLiteQuery query = acquireQuery(builder.toString(), args);
        List<UUID> uuids = queryUuids(query);
        List<LineEntity> result = new ArrayList<>(uuids.size());
        for (int start = 0; start < uuids.size(); start += 500) {
            result.addAll(getLinesByUuids(uuids.subList(start, Math.min(start + 500, uuids.size()))));
        }
        return result;
    }

    // The uuids of the query's first column; the query is released afterwards.
    private List<UUID> queryUuids(RoomSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        List<UUID> uuids = new ArrayList<>(cursor.getCount());
        try {
            while (cursor.moveToNext()) {
                uuids.add(UuidConverter.stringToUuid(cursor.getString(0)));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return uuids;
    }
}
