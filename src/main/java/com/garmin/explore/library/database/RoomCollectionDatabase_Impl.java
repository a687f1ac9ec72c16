/*
 * Implements the Room database for collections, waypoints, lines, tags, devices, sync records and
 * collection rules: it builds the SQLite open helper at schema version 17, creates 21 data tables,
 * and checks on later opens that each table still matches the schema expected here. The open
 * helper's delegate is the hub: createAllTables and onValidateSchema must describe identical
 * tables, and onOpen turns foreign keys on so the ON DELETE CASCADE clauses take effect.
 * Registered callbacks are told of creation, opening and destructive migration.
 * createInvalidationTracker and clearAllTables name every table again, and 18 getters each build
 * one DAO lazily and cache it in a volatile field shared by all threads.
 */
package com.garmin.explore.library.database;

import androidx.room.RoomDatabase;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garmin.explore.library.database.dao.ApplicationDaoImpl;
import com.garmin.explore.library.database.dao.ApplicationRoomDaoImpl;
import com.garmin.explore.library.database.dao.ChunkedCountDaoImpl;
import com.garmin.explore.library.database.dao.ChunkedLineDao;
import com.garmin.explore.library.database.dao.CollectionDaoImpl;
import com.garmin.explore.library.database.dao.CollectionUpdateDaoRoomImpl;
import com.garmin.explore.library.database.dao.CollectionListDaoImpl;
import com.garmin.explore.library.database.dao.CollectionRulesDaoImpl;
import com.garmin.explore.library.database.dao.CollectionTransactionDaoImpl;
import com.garmin.explore.library.database.dao.CollectionTransactionDaoRoomImpl;
import com.garmin.explore.library.database.dao.CollectionUpdateDaoImpl;
import com.garmin.explore.library.database.dao.CollectionUuidDaoImpl;
import com.garmin.explore.library.database.dao.CoordinateSystemDaoImpl;
import com.garmin.explore.library.database.dao.CoordinateSystemUsageDaoImpl;
import com.garmin.explore.library.database.dao.CursorDaoImpl;
import com.garmin.explore.library.database.dao.DeleteDaoImpl;
import com.garmin.explore.library.database.dao.DeviceDaoImpl;
import com.garmin.explore.library.database.dao.DeviceRoomDaoImpl;
import com.garmin.explore.library.database.dao.ExportCursorDaoImpl;
import com.garmin.explore.library.database.dao.HuntCollectionDaoImpl;
import com.garmin.explore.library.database.dao.HuntCollectionDaoRoomImpl;
import com.garmin.explore.library.database.dao.LineDaoImpl;
import com.garmin.explore.library.database.dao.LineUpdateDaoImpl;
import com.garmin.explore.library.database.dao.LineUpdateDaoRoomImpl;
import com.garmin.explore.library.database.dao.MapCollectionHideDaoImpl;
import com.garmin.explore.library.database.dao.MapCollectionHideDaoRoomImpl;
import com.garmin.explore.library.database.dao.PartTransactionIdDao;
import com.garmin.explore.library.database.dao.RecentWaypointSymbolDaoImpl;
import com.garmin.explore.library.database.dao.RoomCollectionDao;
import com.garmin.explore.library.database.dao.CollectionListDaoRoomImpl;
import com.garmin.explore.library.database.dao.DetailsBindingHolder;
import com.garmin.explore.library.database.dao.RoomDeleteDao;
import com.garmin.explore.library.database.dao.SyncEventDaoImpl;
import com.garmin.explore.library.database.dao.WaypointSymbolDaoImpl;
import com.garmin.explore.library.database.dao.WaypointUpdateDaoImpl;
import com.garmin.explore.library.database.dao.WaypointUpdateDaoRoomImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete RoomCollectionDatabase that the Room runtime drives: it calls createOpenHelper and
 * createInvalidationTracker while initialising, then hands out DAOs through the getters. Its state
 * is the 18 cached DAO references plus the mDatabase and mCallbacks fields inherited from
 * RoomDatabase, which the open-helper delegate reads and writes.
 */
public final class RoomCollectionDatabase_Impl extends RoomCollectionDatabase {

    /**
     * Cache for getCollectionDao, which fills it with a RoomCollectionDao. Like every field below,
     * it starts null and the getters write it only once, inside synchronized (this); volatile lets
     * the unsynchronized first read in the getter see a fully constructed object.
     */
    public volatile CollectionDaoImpl.CollectionRoomDao collectionDao;
    /**
     * Cache for getDeleteDao, holding a RoomDeleteDao once built.
     */
    public volatile DeleteDaoImpl.DeleteRoomDao deleteDao;
    /**
     * Cache for getCollectionUpdateDao, holding a CollectionUpdateDaoRoomImpl; its type is the
     * CollectionRoomDao nested in CollectionUpdateDaoImpl, a different interface from the one in
     * CollectionDaoImpl used by collectionDao.
     */
    public volatile CollectionUpdateDaoImpl.CollectionRoomDao collectionUpdateDao;
    /**
     * Cache for getLineUpdateDao, holding a LineUpdateDaoRoomImpl.
     */
    public volatile LineUpdateDaoImpl.LineUpdateRoomDao lineUpdateDao;
    /**
     * Cache for getWaypointUpdateDao, holding a WaypointUpdateDaoRoomImpl.
     */
    public volatile WaypointUpdateDaoImpl.RoomWaypointUpdateDao waypointUpdateDao;
    /**
     * Cache for getCollectionListDao, holding a CollectionListDaoRoomImpl.
     */
    public volatile CollectionListDaoImpl.CollectionListRoomDao collectionListDao;
    /**
     * Cache for getCollectionTransactionDao, holding a CollectionTransactionDaoRoomImpl.
     */
    public volatile CollectionTransactionDaoImpl.TransactionRoomDao collectionTransactionDao;
    /**
     * Cache filled by getCollectionHideDao, which stores a RecentWaypointSymbolDaoImpl here; the
     * field name matches the stored class rather than the getter.
     */
    public volatile WaypointSymbolDaoImpl.RoomWaypointSymbolDao recentWaypointSymbolDao;
    /**
     * Cache filled by getPointUpdateDao with a LineDaoImpl, typed as ChunkedLineDao.RoomLineDao.
     */
    public volatile ChunkedLineDao.RoomLineDao tagDao;
    /**
     * Cache filled by getTagUpdateDao with a PartTransactionIdDao, typed as
     * ChunkedCountDaoImpl.RoomCountDao.
     */
    public volatile ChunkedCountDaoImpl.RoomCountDao syncEventDao;
    /**
     * Cache filled by getMapCollectionDao with a CoordinateSystemUsageDaoImpl, typed as
     * CoordinateSystemDaoImpl.RoomCoordinateSystemDao.
     */
    public volatile CoordinateSystemDaoImpl.RoomCoordinateSystemDao huntLineDao;
    /**
     * Cache for getApplicationDao, holding an ApplicationRoomDaoImpl.
     */
    public volatile ApplicationDaoImpl.ApplicationRoomDao applicationDao;
    /**
     * Cache for getDeviceDao, holding a DeviceRoomDaoImpl.
     */
    public volatile DeviceDaoImpl.DeviceRoomDao deviceDao;
    /**
     * Cache for getHuntCollectionDao, holding a HuntCollectionDaoRoomImpl.
     */
    public volatile HuntCollectionDaoImpl.HuntCollectionRoomDao huntCollectionDao;
    /**
     * Cache for getMapCollectionHideDao, holding a MapCollectionHideDaoRoomImpl.
     */
    public volatile MapCollectionHideDaoImpl.RoomMapCollectionDao mapCollectionHideDao;
    /**
     * Cache filled by getCollectionSyncDao with a SyncEventDaoImpl, typed as
     * CollectionUuidDaoImpl.RoomCollectionUuidDao.
     */
    public volatile CollectionUuidDaoImpl.RoomCollectionUuidDao collectionRuleDetailDao;
    /**
     * Cache filled by getMapCollectionMetadataDao with an ExportCursorDaoImpl, typed as
     * CursorDaoImpl.RoomCursorDao.
     */
    public volatile CursorDaoImpl.RoomCursorDao syncCapabilityDao;
    /**
     * Cache for getCollectionRulesDao, holding a DetailsBindingHolder.
     */
    public volatile CollectionRulesDaoImpl.CollectionRulesRoomDao collectionRulesDao;

    /**
     * Builds the SQLite open helper from the configuration Room passes in. The configured factory
     * creates a helper for the configured file name, and that helper's callback is a
     * RoomOpenHelper wrapping the version-17 delegate below. RoomOpenHelper compares the stored
     * version and identity with the expected ones and decides whether to create, migrate, or drop
     * and recreate. For each of those steps it calls back into the delegate.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The configuration's context, name and factory are used as given; under the
        // SupportSQLiteOpenHelper contract, a null name means an in-memory database.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(new RoomOpenHelper(
                        configuration,
                        new RoomOpenHelper.Delegate(17) {
                            // Runs when the file has no schema yet, and again after dropAllTables
                            // in a destructive migration. Every object is created with IF NOT
                            // EXISTS, so any table or index that already exists is left untouched
                            // instead of causing a failure. Each statement has a matching
                            // TableInfo in onValidateSchema, and changing one without the other
                            // makes the next validation fail.
                            @Override
                            public void createAllTables(SupportSQLiteDatabase db) {
                                // Parent of most foreign keys below: rows are keyed by text uuid
                                // and carry a name plus NOT NULL metadataEditDate,
                                // metadataTransactionId and metadataDerived. With foreign keys on,
                                // deleting a collection row cascades to collection_list, tag,
                                // active_collection, map_collection_hide, hunt_collection and
                                // collection_rule. From collection_rule it cascades on to the four
                                // rule-detail tables.
                                db.execSQL("CREATE TABLE IF NOT EXISTS `collection` (`uuid` TEXT NOT NULL, `name` TEXT NOT NULL, `metadataEditDate` INTEGER NOT NULL, `metadataTransactionId` INTEGER NOT NULL, `metadataDerived` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
                                // This unique index covers the same single column as the primary
                                // key, so it adds no new constraint; it is still part of the
                                // expected schema, and onValidateSchema fails if it is missing.
                                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_collection_uuid` ON `collection` (`uuid`)");
                                // Waypoint rows keyed by uuid, with data and note part columns.
                                // noteText, elevationMeters, latitude and longitude may be NULL,
                                // so a point can be stored without a position. No table declares a
                                // foreign key to point, so deleting a point does not touch tag
                                // rows that name it in taggedItem.
                                db.execSQL("CREATE TABLE IF NOT EXISTS `point` (`uuid` TEXT NOT NULL, `noteText` TEXT, `creationDate` INTEGER NOT NULL, `elevationMeters` REAL, `latitude` REAL, `longitude` REAL, `coordinateSystem` INTEGER NOT NULL, `name` TEXT NOT NULL, `rawSymbol` INTEGER NOT NULL, `dataPartEditDate` INTEGER NOT NULL, `dataPartTransactionId` INTEGER NOT NULL, `dataPartDerived` INTEGER NOT NULL, `notePartEditDate` INTEGER NOT NULL, `notePartTransactionId` INTEGER NOT NULL, `notePartDerived` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
                                // One row per collection and unitId pair, keyed on both. While
                                // foreign keys are enforced, collection must name an existing
                                // collection row, and deleting that collection deletes its list
                                // rows. ON UPDATE NO ACTION means changing a collection's uuid is
                                // refused while list rows still refer to it.
                                db.execSQL("CREATE TABLE IF NOT EXISTS `collection_list` (`collection` TEXT NOT NULL, `unitId` INTEGER NOT NULL, `isRemoved` INTEGER NOT NULL, `metadataEditDate` INTEGER NOT NULL, `metadataTransactionId` INTEGER NOT NULL, `metadataDerived` INTEGER NOT NULL, PRIMARY KEY(`collection`, `unitId`), FOREIGN KEY(`collection`) REFERENCES `collection`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                                // Index on collection alone, letting the cascade from a collection
                                // delete and any per-collection query find list rows without a
                                // scan.
                                db.execSQL("CREATE INDEX IF NOT EXISTS `index_collection_list_collection` ON `collection_list` (`collection`)");
                                // The composite key leads with collection, so this separate unitId
                                // index is what lets a query filtered only by unit use an index.
                                db.execSQL("CREATE INDEX IF NOT EXISTS `index_collection_list_unitId` ON `collection_list` (`unitId`)");
                                // Unique over the same pair as the primary key, duplicating that
                                // constraint; onValidateSchema expects it to exist.
                                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_collection_list_collection_unitId` ON `collection_list` (`collection`, `unitId`)");
                                // Integer key to integer value table keyed by key; writing a
                                // second value for an existing key needs an update or a replacing
                                // insert, because a plain insert conflicts on the key.
                                db.execSQL("CREATE TABLE IF NOT EXISTS `collection_transaction` (`key` INTEGER NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`key`))");
                                // Records deletions by object type and uuid, with a transaction id
                                // and a timestamp. Because the key is composite, the same uuid may
                                // appear once per objectType: for example (1, u) and (2, u) can
                                // coexist, but a second (1, u) conflicts.
                                db.execSQL("CREATE TABLE IF NOT EXISTS `deleted` (`objectType` INTEGER NOT NULL, `transactionId` INTEGER NOT NULL, `uuid` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`objectType`, `uuid`))");
                                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_deleted_objectType_uuid` ON `deleted` (`objectType`, `uuid`)");
                                // Line rows keyed by uuid. Position, name, colorIndex, startDate
                                // and the asset fields are optional. There are six part groups
                                // (summary, display, points, sport, stats, assetTracking), each an
                                // edit date, transaction id and derived column, all NOT NULL.
                                // hunt_line is the only table with a foreign key to line.
                                db.execSQL("CREATE TABLE IF NOT EXISTS `line` (`uuid` TEXT NOT NULL, `creationDate` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL, `coordinateSystem` INTEGER NOT NULL, `name` TEXT, `colorIndex` INTEGER, `lineType` INTEGER NOT NULL, `unitId` INTEGER NOT NULL, `sport` INTEGER NOT NULL, `subSport` INTEGER NOT NULL, `startDate` INTEGER, `assetTrackingType` INTEGER, `assetType` INTEGER, `summaryPartEditDate` INTEGER NOT NULL, `summaryPartTransactionId` INTEGER NOT NULL, `summaryPartDerived` INTEGER NOT NULL, `displayPartEditDate` INTEGER NOT NULL, `displayPartTransactionId` INTEGER NOT NULL, `displayPartDerived` INTEGER NOT NULL, `pointsPartEditDate` INTEGER NOT NULL, `pointsPartTransactionId` INTEGER NOT NULL, `pointsPartDerived` INTEGER NOT NULL, `sportPartEditDate` INTEGER NOT NULL, `sportPartTransactionId` INTEGER NOT NULL, `sportPartDerived` INTEGER NOT NULL, `statsPartEditDate` INTEGER NOT NULL, `statsPartTransactionId` INTEGER NOT NULL, `statsPartDerived` INTEGER NOT NULL, `assetTrackingPartEditDate` INTEGER NOT NULL, `assetTrackingPartTransactionId` INTEGER NOT NULL, `assetTrackingPartDerived` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
                                // Links a collection to a tagged item by uuid text. The pair is
                                // the key, so an item appears at most once per collection. Only
                                // collection is a foreign key; taggedItem is not checked against
                                // point or line, and isRemovedFromCollection and objectType are
                                // plain NOT NULL integers.
                                db.execSQL("CREATE TABLE IF NOT EXISTS `tag` (`collection` TEXT NOT NULL, `taggedItem` TEXT NOT NULL, `isRemovedFromCollection` INTEGER NOT NULL, `objectType` INTEGER NOT NULL, `partEditDate` INTEGER NOT NULL, `partTransactionId` INTEGER NOT NULL, `partDerived` INTEGER NOT NULL, PRIMARY KEY(`collection`, `taggedItem`), FOREIGN KEY(`collection`) REFERENCES `collection`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                                // Index on the child key, so the cascade from a collection delete
                                // and per-collection reads find tag rows without a scan.
                                db.execSQL("CREATE INDEX IF NOT EXISTS `index_tag_collection` ON `tag` (`collection`)");
                                // The composite key leads with collection, so only this index
                                // serves lookups of every collection that holds one item.
                                db.execSQL("CREATE INDEX IF NOT EXISTS `index_tag_taggedItem` ON `tag` (`taggedItem`)");
                                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_tag_collection_taggedItem` ON `tag` (`collection`, `taggedItem`)");
                                // Two-column table keyed by an integer column named rowid, with
                                // one NOT NULL uuid text per row.
                                db.execSQL("CREATE TABLE IF NOT EXISTS `application` (`rowid` INTEGER NOT NULL, `uuid` TEXT NOT NULL, PRIMARY KEY(`rowid`))");
                                // Per-unit sync bookkeeping keyed by unitId. The five success and
                                // failure timestamps may be NULL, while the result columns,
                                // lastHistoricalSyncTimestamp and historicalSyncSuccessful are
                                // required. The unitId columns of other tables are not foreign
                                // keys to this table.
                                db.execSQL("CREATE TABLE IF NOT EXISTS `device` (`unitId` INTEGER NOT NULL, `lastSuccessfulSync` INTEGER, `lastFailedSync` INTEGER, `lastSyncResult` INTEGER NOT NULL, `lastSuccessfulInReachSync` INTEGER, `lastFailedInReachSync` INTEGER, `lastInReachSyncResult` INTEGER NOT NULL, `lastHistoricalSyncTimestamp` INTEGER NOT NULL, `historicalSyncSuccessful` INTEGER NOT NULL, `lastSuccessfulInReachContactSync` INTEGER, PRIMARY KEY(`unitId`))");
                                // At most one row per unitId. collection is nullable, and SQLite
                                // does not check a NULL foreign key, so a unit can have a row
                                // pointing at no collection. When a referenced collection is
                                // deleted, the cascade deletes the whole row; it does not set
                                // collection to NULL.
                                db.execSQL("CREATE TABLE IF NOT EXISTS `active_collection` (`unitId` INTEGER NOT NULL, `collection` TEXT, `partEditDate` INTEGER NOT NULL, `partTransactionId` INTEGER NOT NULL, `partDerived` INTEGER NOT NULL, PRIMARY KEY(`unitId`), FOREIGN KEY(`collection`) REFERENCES `collection`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                                db.execSQL("CREATE INDEX IF NOT EXISTS `index_active_collection_collection` ON `active_collection` (`collection`)");
                                // Holds only collection uuids, at most one row per collection
                                // because that column is the key. Each row is removed together
                                // with its collection.
                                db.execSQL("CREATE TABLE IF NOT EXISTS `map_collection_hide` (`collection` TEXT NOT NULL, PRIMARY KEY(`collection`), FOREIGN KEY(`collection`) REFERENCES `collection`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                                db.execSQL("CREATE INDEX IF NOT EXISTS `index_map_collection_hide_collection` ON `map_collection_hide` (`collection`)");
                                // AUTOINCREMENT makes SQLite hand out ids larger than any used
                                // before, even after deletions, so ids are never reused.
                                db.execSQL("CREATE TABLE IF NOT EXISTS `recent_waypoint_symbols` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `rawSymbol` INTEGER NOT NULL)");
                                // A second insert with an existing rawSymbol violates this index;
                                // what happens then depends on the conflict clause of the
                                // inserting DAO.
                                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_recent_waypoint_symbols_rawSymbol` ON `recent_waypoint_symbols` (`rawSymbol`)");
                                // Sync log rows keyed by uuid, with entity name, action, success,
                                // entity count, client, server and timestamp, all NOT NULL.
                                db.execSQL("CREATE TABLE IF NOT EXISTS `sync_event` (`uuid` TEXT NOT NULL, `syncEntityName` TEXT NOT NULL, `syncAction` TEXT NOT NULL, `syncActionSucceeded` INTEGER NOT NULL, `countOfEntitiesSynced` INTEGER NOT NULL, `syncClient` TEXT NOT NULL, `syncServer` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
                                // The five-column unique index starts with syncEntityName, so it
                                // cannot serve queries or ordering by time alone; this index does.
                                db.execSQL("CREATE INDEX IF NOT EXISTS `index_sync_event_timeStamp` ON `sync_event` (`timeStamp`)");
                                // Two events that differ only in uuid are rejected. For example,
                                // the same entity, action, client and server can be stored once at
                                // timeStamp 1000, while another row at 1001 is accepted.
                                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sync_event_syncEntityName_syncAction_syncClient_syncServer_timeStamp` ON `sync_event` (`syncEntityName`, `syncAction`, `syncClient`, `syncServer`, `timeStamp`)");
                                // Capability integers per device unit behind an AUTOINCREMENT
                                // surrogate id; the unique index below limits each deviceUnitId
                                // and capability pair to one row.
                                db.execSQL("CREATE TABLE IF NOT EXISTS `sync_capabilities` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceUnitId` INTEGER NOT NULL, `capability` INTEGER NOT NULL)");
                                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sync_capabilities_deviceUnitId_capability` ON `sync_capabilities` (`deviceUnitId`, `capability`)");
                                // Keyed by hunt_session_id, so each session maps to exactly one
                                // collection, while one collection can serve many sessions. The
                                // rows disappear when their collection is deleted.
                                db.execSQL("CREATE TABLE IF NOT EXISTS `hunt_collection` (`hunt_session_id` TEXT NOT NULL, `collection` TEXT NOT NULL, PRIMARY KEY(`hunt_session_id`), FOREIGN KEY(`collection`) REFERENCES `collection`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                                db.execSQL("CREATE INDEX IF NOT EXISTS `index_hunt_collection_collection` ON `hunt_collection` (`collection`)");
                                // Ties a session uuid and a tracking_index to a line uuid, keyed
                                // by an AUTOINCREMENT rowId. Neither session_uuid nor the
                                // (session, index) pair is unique, and session_uuid has no foreign
                                // key to hunt_collection. Deleting a line deletes its hunt_line
                                // rows.
                                db.execSQL("CREATE TABLE IF NOT EXISTS `hunt_line` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_uuid` TEXT NOT NULL, `tracking_index` INTEGER NOT NULL, `line` TEXT NOT NULL, FOREIGN KEY(`line`) REFERENCES `line`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                                db.execSQL("CREATE INDEX IF NOT EXISTS `index_hunt_line_line` ON `hunt_line` (`line`)");
                                // Rule headers, each owned by one collection and removed with it
                                // by cascade. The four detail tables below point at a rule through
                                // their rule column, and the rule part itself is stored as
                                // ruleEditDate, ruleTransactionId and ruleDerived.
                                db.execSQL("CREATE TABLE IF NOT EXISTS `collection_rule` (`uuid` TEXT NOT NULL, `collection` TEXT NOT NULL, `ruleEditDate` INTEGER NOT NULL, `ruleTransactionId` INTEGER NOT NULL, `ruleDerived` INTEGER NOT NULL, PRIMARY KEY(`uuid`), FOREIGN KEY(`collection`) REFERENCES `collection`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                                // This non-unique index is over uuid, which is already the key.
                                // Each detail table repeats the pattern, indexing its uuid key
                                // rather than its rule column.
                                db.execSQL("CREATE INDEX IF NOT EXISTS `index_collection_rule_uuid` ON `collection_rule` (`uuid`)");
                                // Device detail for a rule: a unitId with its own edit date,
                                // transaction id and derived columns. Nothing in the schema stops
                                // several device rows, or rows of several detail kinds, from
                                // pointing at one rule.
                                db.execSQL("CREATE TABLE IF NOT EXISTS `collection_device_rule` (`uuid` TEXT NOT NULL, `rule` TEXT NOT NULL, `unitId` INTEGER NOT NULL, `deviceEditDate` INTEGER NOT NULL, `deviceTransactionId` INTEGER NOT NULL, `deviceDerived` INTEGER NOT NULL, PRIMARY KEY(`uuid`), FOREIGN KEY(`rule`) REFERENCES `collection_rule`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                                db.execSQL("CREATE INDEX IF NOT EXISTS `index_collection_device_rule_uuid` ON `collection_device_rule` (`uuid`)");
                                // startDate and endDate are both NOT NULL integers; the schema
                                // does not require startDate to be before endDate.
                                db.execSQL("CREATE TABLE IF NOT EXISTS `collection_date_range_rule` (`uuid` TEXT NOT NULL, `rule` TEXT NOT NULL, `startDate` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, `dateRangeEditDate` INTEGER NOT NULL, `dateRangeTransactionId` INTEGER NOT NULL, `dateRangeDerived` INTEGER NOT NULL, PRIMARY KEY(`uuid`), FOREIGN KEY(`rule`) REFERENCES `collection_rule`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                                db.execSQL("CREATE INDEX IF NOT EXISTS `index_collection_date_range_rule_uuid` ON `collection_date_range_rule` (`uuid`)");
                                // Stores a bounding box as north-west and south-east latitude and
                                // longitude plus a coordinateSystem integer, all NOT NULL; no
                                // CHECK constraint orders the corners.
                                db.execSQL("CREATE TABLE IF NOT EXISTS `collection_location_rule` (`uuid` TEXT NOT NULL, `rule` TEXT NOT NULL, `nwLatitude` REAL NOT NULL, `nwLongitude` REAL NOT NULL, `seLatitude` REAL NOT NULL, `seLongitude` REAL NOT NULL, `coordinateSystem` INTEGER NOT NULL, `locationEditDate` INTEGER NOT NULL, `locationTransactionId` INTEGER NOT NULL, `locationDerived` INTEGER NOT NULL, PRIMARY KEY(`uuid`), FOREIGN KEY(`rule`) REFERENCES `collection_rule`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                                db.execSQL("CREATE INDEX IF NOT EXISTS `index_collection_location_rule_uuid` ON `collection_location_rule` (`uuid`)");
                                // A single itemType integer with its own part columns. Deleting a
                                // collection removes these rows in two cascade steps: from
                                // collection to collection_rule, then from collection_rule to this
                                // table.
                                db.execSQL("CREATE TABLE IF NOT EXISTS `collection_item_type_rule` (`uuid` TEXT NOT NULL, `rule` TEXT NOT NULL, `itemType` INTEGER NOT NULL, `itemTypeEditDate` INTEGER NOT NULL, `itemTypeTransactionId` INTEGER NOT NULL, `itemTypeDerived` INTEGER NOT NULL, PRIMARY KEY(`uuid`), FOREIGN KEY(`rule`) REFERENCES `collection_rule`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                                db.execSQL("CREATE INDEX IF NOT EXISTS `index_collection_item_type_rule_uuid` ON `collection_item_type_rule` (`uuid`)");
                                // Room's bookkeeping table. It is not a data table, so
                                // dropAllTables, clearAllTables, the invalidation tracker and
                                // onValidateSchema all leave it out.
                                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                                // INSERT OR REPLACE with a fixed id keeps exactly one row. The
                                // string written here must stay equal to the first string passed
                                // to RoomOpenHelper below, because the helper compares the stored
                                // value with it on later opens.
                                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'af1a9e5ac823f2ee6e1aa6339844e8a7')");
                            }

                            // Used when a destructive migration discards the old schema: every
                            // data table is dropped, then each callback hears
                            // onDestructiveMigration, and createAllTables rebuilds afterwards. IF
                            // EXISTS prevents failures on tables the old schema never had.
                            @Override
                            public void dropAllTables(SupportSQLiteDatabase db) {
                                // Tables are dropped parents first; room_master_table is left in
                                // place, and its row is rewritten when createAllTables runs again.
                                db.execSQL("DROP TABLE IF EXISTS `collection`");
                                db.execSQL("DROP TABLE IF EXISTS `point`");
                                db.execSQL("DROP TABLE IF EXISTS `collection_list`");
                                db.execSQL("DROP TABLE IF EXISTS `collection_transaction`");
                                db.execSQL("DROP TABLE IF EXISTS `deleted`");
                                db.execSQL("DROP TABLE IF EXISTS `line`");
                                db.execSQL("DROP TABLE IF EXISTS `tag`");
                                db.execSQL("DROP TABLE IF EXISTS `application`");
                                db.execSQL("DROP TABLE IF EXISTS `device`");
                                db.execSQL("DROP TABLE IF EXISTS `active_collection`");
                                db.execSQL("DROP TABLE IF EXISTS `map_collection_hide`");
                                db.execSQL("DROP TABLE IF EXISTS `recent_waypoint_symbols`");
                                db.execSQL("DROP TABLE IF EXISTS `sync_event`");
                                db.execSQL("DROP TABLE IF EXISTS `sync_capabilities`");
                                db.execSQL("DROP TABLE IF EXISTS `hunt_collection`");
                                db.execSQL("DROP TABLE IF EXISTS `hunt_line`");
                                db.execSQL("DROP TABLE IF EXISTS `collection_rule`");
                                db.execSQL("DROP TABLE IF EXISTS `collection_device_rule`");
                                db.execSQL("DROP TABLE IF EXISTS `collection_date_range_rule`");
                                db.execSQL("DROP TABLE IF EXISTS `collection_location_rule`");
                                db.execSQL("DROP TABLE IF EXISTS `collection_item_type_rule`");
                                // mCallbacks is read once into a local, so the null check and the
                                // loop work on the same list; a null list skips notification.
                                List<? extends RoomDatabase.Callback> callbacks = mCallbacks;
                                if (callbacks != null) {
                                    for (RoomDatabase.Callback callback : callbacks) {
                                        callback.onDestructiveMigration(db);
                                    }
                                }
                            }

                            // Called for a freshly created file once the schema exists. It only
                            // forwards the event, giving each callback the same db with every
                            // table already present.
                            @Override
                            public void onCreate(SupportSQLiteDatabase db) {
                                List<? extends RoomDatabase.Callback> callbacks = mCallbacks;
                                if (callbacks != null) {
                                    for (RoomDatabase.Callback callback : callbacks) {
                                        callback.onCreate(db);
                                    }
                                }
                            }

                            // Runs on every open, after Room has checked the schema identity. The
                            // order matters: mDatabase is set first, then foreign keys are enabled
                            // and the invalidation tracker is prepared, and callbacks run last.
                            // That way callbacks see enforcement on and tracking ready.
                            @Override
                            public void onOpen(SupportSQLiteDatabase db) {
                                // Stores the open connection in the inherited field that
                                // RoomDatabase works with.
                                mDatabase = db;
                                db.execSQL("PRAGMA foreign_keys = ON");
                                // Prepares change tracking on this connection, so writes to the
                                // tables listed in createInvalidationTracker reach observers.
                                internalInitInvalidationTracker(db);
                                List<? extends RoomDatabase.Callback> callbacks = mCallbacks;
                                if (callbacks != null) {
                                    for (RoomDatabase.Callback callback : callbacks) {
                                        callback.onOpen(db);
                                    }
                                }
                            }

                            // Runs before migrations are applied. DBUtil.dropFtsSyncTriggers
                            // removes Room's FTS content-sync triggers; createAllTables declares
                            // no FTS table, so this schema creates none of them.
                            @Override
                            public void onPreMigrate(SupportSQLiteDatabase db) {
                                DBUtil.dropFtsSyncTriggers(db);
                            }

                            // Leaves the database as the migrations left it; the FTS triggers
                            // dropped in onPreMigrate are not recreated, which fits a schema with
                            // no FTS tables.
                            @Override
                            public void onPostMigrate(SupportSQLiteDatabase db) {
                            }

                            // RoomOpenHelper calls this after migrations to compare the real
                            // database with the schema created here. Tables are checked in
                            // createAllTables order: for each one the method builds the expected
                            // columns, foreign keys and indices, reads the actual table, and
                            // compares the two with equals. The first mismatch returns an invalid
                            // result, and later tables are not checked.
                            @Override
                            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                                // Column arguments are name, SQL type, not-null, position in the
                                // primary key (0 when not part of it) and default value (null
                                // here); each map's capacity equals its column count.
                                HashMap<String, TableInfo.Column> collectionColumns = new HashMap<>(5);
                                // uuid is the whole primary key, so its key position is 1.
                                collectionColumns.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
                                collectionColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                                collectionColumns.put("metadataEditDate", new TableInfo.Column("metadataEditDate", "INTEGER", true, 0, null, 1));
                                collectionColumns.put("metadataTransactionId", new TableInfo.Column("metadataTransactionId", "INTEGER", true, 0, null, 1));
                                collectionColumns.put("metadataDerived", new TableInfo.Column("metadataDerived", "INTEGER", true, 0, null, 1));
                                // An empty set still takes part in the comparison; the expected
                                // table has no foreign keys, so the actual table must have none
                                // either.
                                HashSet<TableInfo.ForeignKey> collectionForeignKeys = new HashSet<>(0);
                                HashSet<TableInfo.Index> collectionIndices = new HashSet<>(1);
                                // Index arguments are name, uniqueness, column list and one sort
                                // order per column; here that is the unique uuid index with a
                                // single ASC.
                                collectionIndices.add(new TableInfo.Index("index_collection_uuid", true, Arrays.asList("uuid"), Arrays.asList("ASC")));
                                TableInfo collectionExpected = new TableInfo("collection", collectionColumns, collectionForeignKeys, collectionIndices);
                                // Reads the table's actual columns, foreign keys and indices from
                                // the open database under the same name.
                                TableInfo collectionFound = TableInfo.read(db, "collection");
                                if (!collectionExpected.equals(collectionFound)) {
                                    // The message is the table name with its entity class in
                                    // parentheses, followed by Expected and Found blocks built
                                    // from the two TableInfo values.
                                    return new RoomOpenHelper.ValidationResult(false, "collection(com.garmin.explore.library.datastore.CollectionEntity).\n Expected:\n" + collectionExpected + "\n Found:\n" + collectionFound);
                                }

                                // The nullable columns here (noteText, elevationMeters, latitude,
                                // longitude) are exactly those without NOT NULL in
                                // createAllTables; if the two disagree on any column's
                                // nullability, this check fails.
                                HashMap<String, TableInfo.Column> pointColumns = new HashMap<>(15);
                                pointColumns.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
                                pointColumns.put("noteText", new TableInfo.Column("noteText", "TEXT", false, 0, null, 1));
                                pointColumns.put("creationDate", new TableInfo.Column("creationDate", "INTEGER", true, 0, null, 1));
                                pointColumns.put("elevationMeters", new TableInfo.Column("elevationMeters", "REAL", false, 0, null, 1));
                                pointColumns.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
                                pointColumns.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
                                pointColumns.put("coordinateSystem", new TableInfo.Column("coordinateSystem", "INTEGER", true, 0, null, 1));
                                pointColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                                pointColumns.put("rawSymbol", new TableInfo.Column("rawSymbol", "INTEGER", true, 0, null, 1));
                                pointColumns.put("dataPartEditDate", new TableInfo.Column("dataPartEditDate", "INTEGER", true, 0, null, 1));
                                pointColumns.put("dataPartTransactionId", new TableInfo.Column("dataPartTransactionId", "INTEGER", true, 0, null, 1));
                                pointColumns.put("dataPartDerived", new TableInfo.Column("dataPartDerived", "INTEGER", true, 0, null, 1));
                                pointColumns.put("notePartEditDate", new TableInfo.Column("notePartEditDate", "INTEGER", true, 0, null, 1));
                                pointColumns.put("notePartTransactionId", new TableInfo.Column("notePartTransactionId", "INTEGER", true, 0, null, 1));
                                pointColumns.put("notePartDerived", new TableInfo.Column("notePartDerived", "INTEGER", true, 0, null, 1));
                                HashSet<TableInfo.ForeignKey> pointForeignKeys = new HashSet<>(0);
                                HashSet<TableInfo.Index> pointIndices = new HashSet<>(0);
                                TableInfo pointExpected = new TableInfo("point", pointColumns, pointForeignKeys, pointIndices);
                                TableInfo pointFound = TableInfo.read(db, "point");
                                if (!pointExpected.equals(pointFound)) {
                                    return new RoomOpenHelper.ValidationResult(false, "point(com.garmin.explore.library.datastore.WaypointEntity).\n Expected:\n" + pointExpected + "\n Found:\n" + pointFound);
                                }

                                // Key positions 1 for collection and 2 for unitId encode PRIMARY
                                // KEY(collection, unitId); swapping them in either place breaks
                                // the match.
                                HashMap<String, TableInfo.Column> collectionListColumns = new HashMap<>(6);
                                collectionListColumns.put("collection", new TableInfo.Column("collection", "TEXT", true, 1, null, 1));
                                collectionListColumns.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 2, null, 1));
                                collectionListColumns.put("isRemoved", new TableInfo.Column("isRemoved", "INTEGER", true, 0, null, 1));
                                collectionListColumns.put("metadataEditDate", new TableInfo.Column("metadataEditDate", "INTEGER", true, 0, null, 1));
                                collectionListColumns.put("metadataTransactionId", new TableInfo.Column("metadataTransactionId", "INTEGER", true, 0, null, 1));
                                collectionListColumns.put("metadataDerived", new TableInfo.Column("metadataDerived", "INTEGER", true, 0, null, 1));
                                HashSet<TableInfo.ForeignKey> collectionListForeignKeys = new HashSet<>(1);
                                // ForeignKey arguments are referenced table, ON DELETE action, ON
                                // UPDATE action, child columns and parent columns, mirroring the
                                // REFERENCES clause in createAllTables.
                                collectionListForeignKeys.add(new TableInfo.ForeignKey("collection", "CASCADE", "NO ACTION", Arrays.asList("collection"), Arrays.asList("uuid")));
                                HashSet<TableInfo.Index> collectionListIndices = new HashSet<>(3);
                                // Three index entries, only the composite one unique, matching the
                                // three CREATE INDEX statements for this table.
                                collectionListIndices.add(new TableInfo.Index("index_collection_list_collection", false, Arrays.asList("collection"), Arrays.asList("ASC")));
                                collectionListIndices.add(new TableInfo.Index("index_collection_list_unitId", false, Arrays.asList("unitId"), Arrays.asList("ASC")));
                                collectionListIndices.add(new TableInfo.Index("index_collection_list_collection_unitId", true, Arrays.asList("collection", "unitId"), Arrays.asList("ASC", "ASC")));
                                TableInfo collectionListExpected = new TableInfo("collection_list", collectionListColumns, collectionListForeignKeys, collectionListIndices);
                                TableInfo collectionListFound = TableInfo.read(db, "collection_list");
                                if (!collectionListExpected.equals(collectionListFound)) {
                                    return new RoomOpenHelper.ValidationResult(false, "collection_list(com.garmin.explore.library.datastore.CollectionListEntity).\n Expected:\n" + collectionListExpected + "\n Found:\n" + collectionListFound);
                                }

                                // Two NOT NULL integer columns, with key as the only primary key
                                // column and no foreign keys or indices expected.
                                HashMap<String, TableInfo.Column> collectionTransactionColumns = new HashMap<>(2);
                                collectionTransactionColumns.put("key", new TableInfo.Column("key", "INTEGER", true, 1, null, 1));
                                collectionTransactionColumns.put("value", new TableInfo.Column("value", "INTEGER", true, 0, null, 1));
                                HashSet<TableInfo.ForeignKey> collectionTransactionForeignKeys = new HashSet<>(0);
                                HashSet<TableInfo.Index> collectionTransactionIndices = new HashSet<>(0);
                                TableInfo collectionTransactionExpected = new TableInfo("collection_transaction", collectionTransactionColumns, collectionTransactionForeignKeys, collectionTransactionIndices);
                                TableInfo collectionTransactionFound = TableInfo.read(db, "collection_transaction");
                                if (!collectionTransactionExpected.equals(collectionTransactionFound)) {
                                    return new RoomOpenHelper.ValidationResult(false, "collection_transaction(com.garmin.explore.library.datastore.CollectionTransactionEntity).\n Expected:\n" + collectionTransactionExpected + "\n Found:\n" + collectionTransactionFound);
                                }

                                // objectType has key position 1 and uuid position 2, although uuid
                                // is declared after transactionId; positions follow PRIMARY
                                // KEY(objectType, uuid), not column order.
                                HashMap<String, TableInfo.Column> deletedColumns = new HashMap<>(4);
                                deletedColumns.put("objectType", new TableInfo.Column("objectType", "INTEGER", true, 1, null, 1));
                                deletedColumns.put("transactionId", new TableInfo.Column("transactionId", "INTEGER", true, 0, null, 1));
                                deletedColumns.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 2, null, 1));
                                deletedColumns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                                HashSet<TableInfo.ForeignKey> deletedForeignKeys = new HashSet<>(0);
                                HashSet<TableInfo.Index> deletedIndices = new HashSet<>(1);
                                deletedIndices.add(new TableInfo.Index("index_deleted_objectType_uuid", true, Arrays.asList("objectType", "uuid"), Arrays.asList("ASC", "ASC")));
                                TableInfo deletedExpected = new TableInfo("deleted", deletedColumns, deletedForeignKeys, deletedIndices);
                                TableInfo deletedFound = TableInfo.read(db, "deleted");
                                if (!deletedExpected.equals(deletedFound)) {
                                    return new RoomOpenHelper.ValidationResult(false, "deleted(com.garmin.explore.library.datastore.DeleteEntity).\n Expected:\n" + deletedExpected + "\n Found:\n" + deletedFound);
                                }

                                // All 32 columns are listed: 14 plain ones, seven of them nullable
                                // (latitude, longitude, name, colorIndex, startDate,
                                // assetTrackingType, assetType), plus 18 NOT NULL part columns,
                                // three for each of the six parts.
                                HashMap<String, TableInfo.Column> lineColumns = new HashMap<>(32);
                                lineColumns.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
                                lineColumns.put("creationDate", new TableInfo.Column("creationDate", "INTEGER", true, 0, null, 1));
                                lineColumns.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
                                lineColumns.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
                                lineColumns.put("coordinateSystem", new TableInfo.Column("coordinateSystem", "INTEGER", true, 0, null, 1));
                                lineColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                                lineColumns.put("colorIndex", new TableInfo.Column("colorIndex", "INTEGER", false, 0, null, 1));
                                lineColumns.put("lineType", new TableInfo.Column("lineType", "INTEGER", true, 0, null, 1));
                                lineColumns.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 0, null, 1));
                                lineColumns.put("sport", new TableInfo.Column("sport", "INTEGER", true, 0, null, 1));
                                lineColumns.put("subSport", new TableInfo.Column("subSport", "INTEGER", true, 0, null, 1));
                                lineColumns.put("startDate", new TableInfo.Column("startDate", "INTEGER", false, 0, null, 1));
                                lineColumns.put("assetTrackingType", new TableInfo.Column("assetTrackingType", "INTEGER", false, 0, null, 1));
                                lineColumns.put("assetType", new TableInfo.Column("assetType", "INTEGER", false, 0, null, 1));
                                lineColumns.put("summaryPartEditDate", new TableInfo.Column("summaryPartEditDate", "INTEGER", true, 0, null, 1));
                                lineColumns.put("summaryPartTransactionId", new TableInfo.Column("summaryPartTransactionId", "INTEGER", true, 0, null, 1));
                                lineColumns.put("summaryPartDerived", new TableInfo.Column("summaryPartDerived", "INTEGER", true, 0, null, 1));
                                lineColumns.put("displayPartEditDate", new TableInfo.Column("displayPartEditDate", "INTEGER", true, 0, null, 1));
                                lineColumns.put("displayPartTransactionId", new TableInfo.Column("displayPartTransactionId", "INTEGER", true, 0, null, 1));
                                lineColumns.put("displayPartDerived", new TableInfo.Column("displayPartDerived", "INTEGER", true, 0, null, 1));
                                lineColumns.put("pointsPartEditDate", new TableInfo.Column("pointsPartEditDate", "INTEGER", true, 0, null, 1));
                                lineColumns.put("pointsPartTransactionId", new TableInfo.Column("pointsPartTransactionId", "INTEGER", true, 0, null, 1));
                                lineColumns.put("pointsPartDerived", new TableInfo.Column("pointsPartDerived", "INTEGER", true, 0, null, 1));
                                lineColumns.put("sportPartEditDate", new TableInfo.Column("sportPartEditDate", "INTEGER", true, 0, null, 1));
                                lineColumns.put("sportPartTransactionId", new TableInfo.Column("sportPartTransactionId", "INTEGER", true, 0, null, 1));
                                lineColumns.put("sportPartDerived", new TableInfo.Column("sportPartDerived", "INTEGER", true, 0, null, 1));
                                lineColumns.put("statsPartEditDate", new TableInfo.Column("statsPartEditDate", "INTEGER", true, 0, null, 1));
                                lineColumns.put("statsPartTransactionId", new TableInfo.Column("statsPartTransactionId", "INTEGER", true, 0, null, 1));
                                lineColumns.put("statsPartDerived", new TableInfo.Column("statsPartDerived", "INTEGER", true, 0, null, 1));
                                lineColumns.put("assetTrackingPartEditDate", new TableInfo.Column("assetTrackingPartEditDate", "INTEGER", true, 0, null, 1));
                                lineColumns.put("assetTrackingPartTransactionId", new TableInfo.Column("assetTrackingPartTransactionId", "INTEGER", true, 0, null, 1));
                                lineColumns.put("assetTrackingPartDerived", new TableInfo.Column("assetTrackingPartDerived", "INTEGER", true, 0, null, 1));
                                HashSet<TableInfo.ForeignKey> lineForeignKeys = new HashSet<>(0);
                                HashSet<TableInfo.Index> lineIndices = new HashSet<>(0);
                                TableInfo lineExpected = new TableInfo("line", lineColumns, lineForeignKeys, lineIndices);
                                TableInfo lineFound = TableInfo.read(db, "line");
                                if (!lineExpected.equals(lineFound)) {
                                    return new RoomOpenHelper.ValidationResult(false, "line(com.garmin.explore.library.datastore.LineEntity).\n Expected:\n" + lineExpected + "\n Found:\n" + lineFound);
                                }

                                // Expects one foreign key, on collection, and three indices;
                                // taggedItem has key position 2 and no foreign key.
                                HashMap<String, TableInfo.Column> tagColumns = new HashMap<>(7);
                                tagColumns.put("collection", new TableInfo.Column("collection", "TEXT", true, 1, null, 1));
                                tagColumns.put("taggedItem", new TableInfo.Column("taggedItem", "TEXT", true, 2, null, 1));
                                tagColumns.put("isRemovedFromCollection", new TableInfo.Column("isRemovedFromCollection", "INTEGER", true, 0, null, 1));
                                tagColumns.put("objectType", new TableInfo.Column("objectType", "INTEGER", true, 0, null, 1));
                                tagColumns.put("partEditDate", new TableInfo.Column("partEditDate", "INTEGER", true, 0, null, 1));
                                tagColumns.put("partTransactionId", new TableInfo.Column("partTransactionId", "INTEGER", true, 0, null, 1));
                                tagColumns.put("partDerived", new TableInfo.Column("partDerived", "INTEGER", true, 0, null, 1));
                                HashSet<TableInfo.ForeignKey> tagForeignKeys = new HashSet<>(1);
                                tagForeignKeys.add(new TableInfo.ForeignKey("collection", "CASCADE", "NO ACTION", Arrays.asList("collection"), Arrays.asList("uuid")));
                                HashSet<TableInfo.Index> tagIndices = new HashSet<>(3);
                                tagIndices.add(new TableInfo.Index("index_tag_collection", false, Arrays.asList("collection"), Arrays.asList("ASC")));
                                tagIndices.add(new TableInfo.Index("index_tag_taggedItem", false, Arrays.asList("taggedItem"), Arrays.asList("ASC")));
                                tagIndices.add(new TableInfo.Index("index_tag_collection_taggedItem", true, Arrays.asList("collection", "taggedItem"), Arrays.asList("ASC", "ASC")));
                                TableInfo tagExpected = new TableInfo("tag", tagColumns, tagForeignKeys, tagIndices);
                                TableInfo tagFound = TableInfo.read(db, "tag");
                                if (!tagExpected.equals(tagFound)) {
                                    return new RoomOpenHelper.ValidationResult(false, "tag(com.garmin.explore.library.datastore.TagEntity).\n Expected:\n" + tagExpected + "\n Found:\n" + tagFound);
                                }

                                // Only rowid and uuid are expected, with rowid as the primary key.
                                HashMap<String, TableInfo.Column> applicationColumns = new HashMap<>(2);
                                applicationColumns.put("rowid", new TableInfo.Column("rowid", "INTEGER", true, 1, null, 1));
                                applicationColumns.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, 1));
                                HashSet<TableInfo.ForeignKey> applicationForeignKeys = new HashSet<>(0);
                                HashSet<TableInfo.Index> applicationIndices = new HashSet<>(0);
                                TableInfo applicationExpected = new TableInfo("application", applicationColumns, applicationForeignKeys, applicationIndices);
                                TableInfo applicationFound = TableInfo.read(db, "application");
                                if (!applicationExpected.equals(applicationFound)) {
                                    return new RoomOpenHelper.ValidationResult(false, "application(com.garmin.explore.library.datastore.ApplicationEntity).\n Expected:\n" + applicationExpected + "\n Found:\n" + applicationFound);
                                }

                                // Ten columns and no foreign keys; the five nullable ones are the
                                // success and failure timestamps, including
                                // lastSuccessfulInReachContactSync.
                                HashMap<String, TableInfo.Column> deviceColumns = new HashMap<>(10);
                                deviceColumns.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 1, null, 1));
                                deviceColumns.put("lastSuccessfulSync", new TableInfo.Column("lastSuccessfulSync", "INTEGER", false, 0, null, 1));
                                deviceColumns.put("lastFailedSync", new TableInfo.Column("lastFailedSync", "INTEGER", false, 0, null, 1));
                                deviceColumns.put("lastSyncResult", new TableInfo.Column("lastSyncResult", "INTEGER", true, 0, null, 1));
                                deviceColumns.put("lastSuccessfulInReachSync", new TableInfo.Column("lastSuccessfulInReachSync", "INTEGER", false, 0, null, 1));
                                deviceColumns.put("lastFailedInReachSync", new TableInfo.Column("lastFailedInReachSync", "INTEGER", false, 0, null, 1));
                                deviceColumns.put("lastInReachSyncResult", new TableInfo.Column("lastInReachSyncResult", "INTEGER", true, 0, null, 1));
                                deviceColumns.put("lastHistoricalSyncTimestamp", new TableInfo.Column("lastHistoricalSyncTimestamp", "INTEGER", true, 0, null, 1));
                                deviceColumns.put("historicalSyncSuccessful", new TableInfo.Column("historicalSyncSuccessful", "INTEGER", true, 0, null, 1));
                                deviceColumns.put("lastSuccessfulInReachContactSync", new TableInfo.Column("lastSuccessfulInReachContactSync", "INTEGER", false, 0, null, 1));
                                HashSet<TableInfo.ForeignKey> deviceForeignKeys = new HashSet<>(0);
                                HashSet<TableInfo.Index> deviceIndices = new HashSet<>(0);
                                TableInfo deviceExpected = new TableInfo("device", deviceColumns, deviceForeignKeys, deviceIndices);
                                TableInfo deviceFound = TableInfo.read(db, "device");
                                if (!deviceExpected.equals(deviceFound)) {
                                    return new RoomOpenHelper.ValidationResult(false, "device(com.garmin.explore.library.datastore.DeviceEntity).\n Expected:\n" + deviceExpected + "\n Found:\n" + deviceFound);
                                }

                                // collection is this table's only nullable column and also its
                                // foreign key; the expected value records that nullability, so
                                // adding NOT NULL only in createAllTables would fail validation.
                                HashMap<String, TableInfo.Column> activeCollectionColumns = new HashMap<>(5);
                                activeCollectionColumns.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 1, null, 1));
                                activeCollectionColumns.put("collection", new TableInfo.Column("collection", "TEXT", false, 0, null, 1));
                                activeCollectionColumns.put("partEditDate", new TableInfo.Column("partEditDate", "INTEGER", true, 0, null, 1));
                                activeCollectionColumns.put("partTransactionId", new TableInfo.Column("partTransactionId", "INTEGER", true, 0, null, 1));
                                activeCollectionColumns.put("partDerived", new TableInfo.Column("partDerived", "INTEGER", true, 0, null, 1));
                                HashSet<TableInfo.ForeignKey> activeCollectionForeignKeys = new HashSet<>(1);
                                activeCollectionForeignKeys.add(new TableInfo.ForeignKey("collection", "CASCADE", "NO ACTION", Arrays.asList("collection"), Arrays.asList("uuid")));
                                HashSet<TableInfo.Index> activeCollectionIndices = new HashSet<>(1);
                                activeCollectionIndices.add(new TableInfo.Index("index_active_collection_collection", false, Arrays.asList("collection"), Arrays.asList("ASC")));
                                TableInfo activeCollectionExpected = new TableInfo("active_collection", activeCollectionColumns, activeCollectionForeignKeys, activeCollectionIndices);
                                TableInfo activeCollectionFound = TableInfo.read(db, "active_collection");
                                if (!activeCollectionExpected.equals(activeCollectionFound)) {
                                    return new RoomOpenHelper.ValidationResult(false, "active_collection(com.garmin.explore.library.datastore.ActiveCollectionEntity).\n Expected:\n" + activeCollectionExpected + "\n Found:\n" + activeCollectionFound);
                                }

                                // A single-column table whose one column is the key, the foreign
                                // key and the indexed column.
                                HashMap<String, TableInfo.Column> mapCollectionHideColumns = new HashMap<>(1);
                                mapCollectionHideColumns.put("collection", new TableInfo.Column("collection", "TEXT", true, 1, null, 1));
                                HashSet<TableInfo.ForeignKey> mapCollectionHideForeignKeys = new HashSet<>(1);
                                mapCollectionHideForeignKeys.add(new TableInfo.ForeignKey("collection", "CASCADE", "NO ACTION", Arrays.asList("collection"), Arrays.asList("uuid")));
                                HashSet<TableInfo.Index> mapCollectionHideIndices = new HashSet<>(1);
                                mapCollectionHideIndices.add(new TableInfo.Index("index_map_collection_hide_collection", false, Arrays.asList("collection"), Arrays.asList("ASC")));
                                TableInfo mapCollectionHideExpected = new TableInfo("map_collection_hide", mapCollectionHideColumns, mapCollectionHideForeignKeys, mapCollectionHideIndices);
                                TableInfo mapCollectionHideFound = TableInfo.read(db, "map_collection_hide");
                                if (!mapCollectionHideExpected.equals(mapCollectionHideFound)) {
                                    return new RoomOpenHelper.ValidationResult(false, "map_collection_hide(com.garmin.explore.library.datastore.MapCollectionHideEntity).\n Expected:\n" + mapCollectionHideExpected + "\n Found:\n" + mapCollectionHideFound);
                                }

                                // id is the primary key column; rawSymbol carries the single
                                // unique index.
                                HashMap<String, TableInfo.Column> recentWaypointSymbolsColumns = new HashMap<>(2);
                                recentWaypointSymbolsColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                                recentWaypointSymbolsColumns.put("rawSymbol", new TableInfo.Column("rawSymbol", "INTEGER", true, 0, null, 1));
                                HashSet<TableInfo.ForeignKey> recentWaypointSymbolsForeignKeys = new HashSet<>(0);
                                HashSet<TableInfo.Index> recentWaypointSymbolsIndices = new HashSet<>(1);
                                recentWaypointSymbolsIndices.add(new TableInfo.Index("index_recent_waypoint_symbols_rawSymbol", true, Arrays.asList("rawSymbol"), Arrays.asList("ASC")));
                                TableInfo recentWaypointSymbolsExpected = new TableInfo("recent_waypoint_symbols", recentWaypointSymbolsColumns, recentWaypointSymbolsForeignKeys, recentWaypointSymbolsIndices);
                                TableInfo recentWaypointSymbolsFound = TableInfo.read(db, "recent_waypoint_symbols");
                                if (!recentWaypointSymbolsExpected.equals(recentWaypointSymbolsFound)) {
                                    return new RoomOpenHelper.ValidationResult(false, "recent_waypoint_symbols(com.garmin.explore.library.datastore.RecentWaypointSymbolEntity).\n Expected:\n" + recentWaypointSymbolsExpected + "\n Found:\n" + recentWaypointSymbolsFound);
                                }

                                // Expects both the single-column timeStamp index and the
                                // five-column unique index, with one ASC per indexed column.
                                HashMap<String, TableInfo.Column> syncEventColumns = new HashMap<>(8);
                                syncEventColumns.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
                                syncEventColumns.put("syncEntityName", new TableInfo.Column("syncEntityName", "TEXT", true, 0, null, 1));
                                syncEventColumns.put("syncAction", new TableInfo.Column("syncAction", "TEXT", true, 0, null, 1));
                                syncEventColumns.put("syncActionSucceeded", new TableInfo.Column("syncActionSucceeded", "INTEGER", true, 0, null, 1));
                                syncEventColumns.put("countOfEntitiesSynced", new TableInfo.Column("countOfEntitiesSynced", "INTEGER", true, 0, null, 1));
                                syncEventColumns.put("syncClient", new TableInfo.Column("syncClient", "TEXT", true, 0, null, 1));
                                syncEventColumns.put("syncServer", new TableInfo.Column("syncServer", "TEXT", true, 0, null, 1));
                                syncEventColumns.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, 1));
                                HashSet<TableInfo.ForeignKey> syncEventForeignKeys = new HashSet<>(0);
                                HashSet<TableInfo.Index> syncEventIndices = new HashSet<>(2);
                                syncEventIndices.add(new TableInfo.Index("index_sync_event_timeStamp", false, Arrays.asList("timeStamp"), Arrays.asList("ASC")));
                                syncEventIndices.add(new TableInfo.Index("index_sync_event_syncEntityName_syncAction_syncClient_syncServer_timeStamp", true, Arrays.asList("syncEntityName", "syncAction", "syncClient", "syncServer", "timeStamp"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC")));
                                TableInfo syncEventExpected = new TableInfo("sync_event", syncEventColumns, syncEventForeignKeys, syncEventIndices);
                                TableInfo syncEventFound = TableInfo.read(db, "sync_event");
                                if (!syncEventExpected.equals(syncEventFound)) {
                                    return new RoomOpenHelper.ValidationResult(false, "sync_event(com.garmin.explore.library.datastore.SyncEventEntity).\n Expected:\n" + syncEventExpected + "\n Found:\n" + syncEventFound);
                                }

                                // The unique index lists deviceUnitId before capability, as in
                                // CREATE UNIQUE INDEX; column order is part of the index
                                // description being compared.
                                HashMap<String, TableInfo.Column> syncCapabilitiesColumns = new HashMap<>(3);
                                syncCapabilitiesColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                                syncCapabilitiesColumns.put("deviceUnitId", new TableInfo.Column("deviceUnitId", "INTEGER", true, 0, null, 1));
                                syncCapabilitiesColumns.put("capability", new TableInfo.Column("capability", "INTEGER", true, 0, null, 1));
                                HashSet<TableInfo.ForeignKey> syncCapabilitiesForeignKeys = new HashSet<>(0);
                                HashSet<TableInfo.Index> syncCapabilitiesIndices = new HashSet<>(1);
                                syncCapabilitiesIndices.add(new TableInfo.Index("index_sync_capabilities_deviceUnitId_capability", true, Arrays.asList("deviceUnitId", "capability"), Arrays.asList("ASC", "ASC")));
                                TableInfo syncCapabilitiesExpected = new TableInfo("sync_capabilities", syncCapabilitiesColumns, syncCapabilitiesForeignKeys, syncCapabilitiesIndices);
                                TableInfo syncCapabilitiesFound = TableInfo.read(db, "sync_capabilities");
                                if (!syncCapabilitiesExpected.equals(syncCapabilitiesFound)) {
                                    return new RoomOpenHelper.ValidationResult(false, "sync_capabilities(com.garmin.explore.library.datastore.SyncCapabilityEntity).\n Expected:\n" + syncCapabilitiesExpected + "\n Found:\n" + syncCapabilitiesFound);
                                }

                                // hunt_session_id alone is the key. The entity class named in this
                                // failure message, like the one for hunt_line, is in the dao
                                // package rather than datastore.
                                HashMap<String, TableInfo.Column> huntCollectionColumns = new HashMap<>(2);
                                huntCollectionColumns.put("hunt_session_id", new TableInfo.Column("hunt_session_id", "TEXT", true, 1, null, 1));
                                huntCollectionColumns.put("collection", new TableInfo.Column("collection", "TEXT", true, 0, null, 1));
                                HashSet<TableInfo.ForeignKey> huntCollectionForeignKeys = new HashSet<>(1);
                                huntCollectionForeignKeys.add(new TableInfo.ForeignKey("collection", "CASCADE", "NO ACTION", Arrays.asList("collection"), Arrays.asList("uuid")));
                                HashSet<TableInfo.Index> huntCollectionIndices = new HashSet<>(1);
                                huntCollectionIndices.add(new TableInfo.Index("index_hunt_collection_collection", false, Arrays.asList("collection"), Arrays.asList("ASC")));
                                TableInfo huntCollectionExpected = new TableInfo("hunt_collection", huntCollectionColumns, huntCollectionForeignKeys, huntCollectionIndices);
                                TableInfo huntCollectionFound = TableInfo.read(db, "hunt_collection");
                                if (!huntCollectionExpected.equals(huntCollectionFound)) {
                                    return new RoomOpenHelper.ValidationResult(false, "hunt_collection(com.garmin.explore.library.database.dao.HuntCollectionEntity).\n Expected:\n" + huntCollectionExpected + "\n Found:\n" + huntCollectionFound);
                                }

                                // The foreign key goes from hunt_line.line to line.uuid; rowId is
                                // the key.
                                HashMap<String, TableInfo.Column> huntLineColumns = new HashMap<>(4);
                                huntLineColumns.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 1, null, 1));
                                huntLineColumns.put("session_uuid", new TableInfo.Column("session_uuid", "TEXT", true, 0, null, 1));
                                huntLineColumns.put("tracking_index", new TableInfo.Column("tracking_index", "INTEGER", true, 0, null, 1));
                                huntLineColumns.put("line", new TableInfo.Column("line", "TEXT", true, 0, null, 1));
                                HashSet<TableInfo.ForeignKey> huntLineForeignKeys = new HashSet<>(1);
                                huntLineForeignKeys.add(new TableInfo.ForeignKey("line", "CASCADE", "NO ACTION", Arrays.asList("line"), Arrays.asList("uuid")));
                                HashSet<TableInfo.Index> huntLineIndices = new HashSet<>(1);
                                huntLineIndices.add(new TableInfo.Index("index_hunt_line_line", false, Arrays.asList("line"), Arrays.asList("ASC")));
                                TableInfo huntLineExpected = new TableInfo("hunt_line", huntLineColumns, huntLineForeignKeys, huntLineIndices);
                                TableInfo huntLineFound = TableInfo.read(db, "hunt_line");
                                if (!huntLineExpected.equals(huntLineFound)) {
                                    return new RoomOpenHelper.ValidationResult(false, "hunt_line(com.garmin.explore.library.database.dao.HuntLineEntity).\n Expected:\n" + huntLineExpected + "\n Found:\n" + huntLineFound);
                                }

                                // The uuid index is non-unique here, matching the CREATE INDEX
                                // without UNIQUE in createAllTables.
                                HashMap<String, TableInfo.Column> collectionRuleColumns = new HashMap<>(5);
                                collectionRuleColumns.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
                                collectionRuleColumns.put("collection", new TableInfo.Column("collection", "TEXT", true, 0, null, 1));
                                collectionRuleColumns.put("ruleEditDate", new TableInfo.Column("ruleEditDate", "INTEGER", true, 0, null, 1));
                                collectionRuleColumns.put("ruleTransactionId", new TableInfo.Column("ruleTransactionId", "INTEGER", true, 0, null, 1));
                                collectionRuleColumns.put("ruleDerived", new TableInfo.Column("ruleDerived", "INTEGER", true, 0, null, 1));
                                HashSet<TableInfo.ForeignKey> collectionRuleForeignKeys = new HashSet<>(1);
                                collectionRuleForeignKeys.add(new TableInfo.ForeignKey("collection", "CASCADE", "NO ACTION", Arrays.asList("collection"), Arrays.asList("uuid")));
                                HashSet<TableInfo.Index> collectionRuleIndices = new HashSet<>(1);
                                collectionRuleIndices.add(new TableInfo.Index("index_collection_rule_uuid", false, Arrays.asList("uuid"), Arrays.asList("ASC")));
                                TableInfo collectionRuleExpected = new TableInfo("collection_rule", collectionRuleColumns, collectionRuleForeignKeys, collectionRuleIndices);
                                TableInfo collectionRuleFound = TableInfo.read(db, "collection_rule");
                                if (!collectionRuleExpected.equals(collectionRuleFound)) {
                                    return new RoomOpenHelper.ValidationResult(false, "collection_rule(com.garmin.explore.library.datastore.CollectionRuleEntity).\n Expected:\n" + collectionRuleExpected + "\n Found:\n" + collectionRuleFound);
                                }

                                // The foreign key uses the rule column, so the referenced table in
                                // the expected ForeignKey is collection_rule, not collection.
                                HashMap<String, TableInfo.Column> collectionDeviceRuleColumns = new HashMap<>(6);
                                collectionDeviceRuleColumns.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
                                collectionDeviceRuleColumns.put("rule", new TableInfo.Column("rule", "TEXT", true, 0, null, 1));
                                collectionDeviceRuleColumns.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 0, null, 1));
                                collectionDeviceRuleColumns.put("deviceEditDate", new TableInfo.Column("deviceEditDate", "INTEGER", true, 0, null, 1));
                                collectionDeviceRuleColumns.put("deviceTransactionId", new TableInfo.Column("deviceTransactionId", "INTEGER", true, 0, null, 1));
                                collectionDeviceRuleColumns.put("deviceDerived", new TableInfo.Column("deviceDerived", "INTEGER", true, 0, null, 1));
                                HashSet<TableInfo.ForeignKey> collectionDeviceRuleForeignKeys = new HashSet<>(1);
                                collectionDeviceRuleForeignKeys.add(new TableInfo.ForeignKey("collection_rule", "CASCADE", "NO ACTION", Arrays.asList("rule"), Arrays.asList("uuid")));
                                HashSet<TableInfo.Index> collectionDeviceRuleIndices = new HashSet<>(1);
                                collectionDeviceRuleIndices.add(new TableInfo.Index("index_collection_device_rule_uuid", false, Arrays.asList("uuid"), Arrays.asList("ASC")));
                                TableInfo collectionDeviceRuleExpected = new TableInfo("collection_device_rule", collectionDeviceRuleColumns, collectionDeviceRuleForeignKeys, collectionDeviceRuleIndices);
                                TableInfo collectionDeviceRuleFound = TableInfo.read(db, "collection_device_rule");
                                if (!collectionDeviceRuleExpected.equals(collectionDeviceRuleFound)) {
                                    return new RoomOpenHelper.ValidationResult(false, "collection_device_rule(com.garmin.explore.library.datastore.CollectionDeviceRuleEntity).\n Expected:\n" + collectionDeviceRuleExpected + "\n Found:\n" + collectionDeviceRuleFound);
                                }

                                // Seven NOT NULL columns; start and end dates are checked only for
                                // type and nullability.
                                HashMap<String, TableInfo.Column> collectionDateRangeRuleColumns = new HashMap<>(7);
                                collectionDateRangeRuleColumns.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
                                collectionDateRangeRuleColumns.put("rule", new TableInfo.Column("rule", "TEXT", true, 0, null, 1));
                                collectionDateRangeRuleColumns.put("startDate", new TableInfo.Column("startDate", "INTEGER", true, 0, null, 1));
                                collectionDateRangeRuleColumns.put("endDate", new TableInfo.Column("endDate", "INTEGER", true, 0, null, 1));
                                collectionDateRangeRuleColumns.put("dateRangeEditDate", new TableInfo.Column("dateRangeEditDate", "INTEGER", true, 0, null, 1));
                                collectionDateRangeRuleColumns.put("dateRangeTransactionId", new TableInfo.Column("dateRangeTransactionId", "INTEGER", true, 0, null, 1));
                                collectionDateRangeRuleColumns.put("dateRangeDerived", new TableInfo.Column("dateRangeDerived", "INTEGER", true, 0, null, 1));
                                HashSet<TableInfo.ForeignKey> collectionDateRangeRuleForeignKeys = new HashSet<>(1);
                                collectionDateRangeRuleForeignKeys.add(new TableInfo.ForeignKey("collection_rule", "CASCADE", "NO ACTION", Arrays.asList("rule"), Arrays.asList("uuid")));
                                HashSet<TableInfo.Index> collectionDateRangeRuleIndices = new HashSet<>(1);
                                collectionDateRangeRuleIndices.add(new TableInfo.Index("index_collection_date_range_rule_uuid", false, Arrays.asList("uuid"), Arrays.asList("ASC")));
                                TableInfo collectionDateRangeRuleExpected = new TableInfo("collection_date_range_rule", collectionDateRangeRuleColumns, collectionDateRangeRuleForeignKeys, collectionDateRangeRuleIndices);
                                TableInfo collectionDateRangeRuleFound = TableInfo.read(db, "collection_date_range_rule");
                                if (!collectionDateRangeRuleExpected.equals(collectionDateRangeRuleFound)) {
                                    return new RoomOpenHelper.ValidationResult(false, "collection_date_range_rule(com.garmin.explore.library.datastore.CollectionDateRangeRuleEntity).\n Expected:\n" + collectionDateRangeRuleExpected + "\n Found:\n" + collectionDateRangeRuleFound);
                                }

                                // The four corner coordinates are expected as NOT NULL REAL and
                                // coordinateSystem as NOT NULL INTEGER.
                                HashMap<String, TableInfo.Column> collectionLocationRuleColumns = new HashMap<>(10);
                                collectionLocationRuleColumns.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
                                collectionLocationRuleColumns.put("rule", new TableInfo.Column("rule", "TEXT", true, 0, null, 1));
                                collectionLocationRuleColumns.put("nwLatitude", new TableInfo.Column("nwLatitude", "REAL", true, 0, null, 1));
                                collectionLocationRuleColumns.put("nwLongitude", new TableInfo.Column("nwLongitude", "REAL", true, 0, null, 1));
                                collectionLocationRuleColumns.put("seLatitude", new TableInfo.Column("seLatitude", "REAL", true, 0, null, 1));
                                collectionLocationRuleColumns.put("seLongitude", new TableInfo.Column("seLongitude", "REAL", true, 0, null, 1));
                                collectionLocationRuleColumns.put("coordinateSystem", new TableInfo.Column("coordinateSystem", "INTEGER", true, 0, null, 1));
                                collectionLocationRuleColumns.put("locationEditDate", new TableInfo.Column("locationEditDate", "INTEGER", true, 0, null, 1));
                                collectionLocationRuleColumns.put("locationTransactionId", new TableInfo.Column("locationTransactionId", "INTEGER", true, 0, null, 1));
                                collectionLocationRuleColumns.put("locationDerived", new TableInfo.Column("locationDerived", "INTEGER", true, 0, null, 1));
                                HashSet<TableInfo.ForeignKey> collectionLocationRuleForeignKeys = new HashSet<>(1);
                                collectionLocationRuleForeignKeys.add(new TableInfo.ForeignKey("collection_rule", "CASCADE", "NO ACTION", Arrays.asList("rule"), Arrays.asList("uuid")));
                                HashSet<TableInfo.Index> collectionLocationRuleIndices = new HashSet<>(1);
                                collectionLocationRuleIndices.add(new TableInfo.Index("index_collection_location_rule_uuid", false, Arrays.asList("uuid"), Arrays.asList("ASC")));
                                TableInfo collectionLocationRuleExpected = new TableInfo("collection_location_rule", collectionLocationRuleColumns, collectionLocationRuleForeignKeys, collectionLocationRuleIndices);
                                TableInfo collectionLocationRuleFound = TableInfo.read(db, "collection_location_rule");
                                if (!collectionLocationRuleExpected.equals(collectionLocationRuleFound)) {
                                    return new RoomOpenHelper.ValidationResult(false, "collection_location_rule(com.garmin.explore.library.datastore.CollectionLocationRuleEntity).\n Expected:\n" + collectionLocationRuleExpected + "\n Found:\n" + collectionLocationRuleFound);
                                }

                                // itemType is a single NOT NULL integer, with the same edit date,
                                // transaction id and derived pattern as the other rule details.
                                HashMap<String, TableInfo.Column> collectionItemTypeRuleColumns = new HashMap<>(6);
                                collectionItemTypeRuleColumns.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
                                collectionItemTypeRuleColumns.put("rule", new TableInfo.Column("rule", "TEXT", true, 0, null, 1));
                                collectionItemTypeRuleColumns.put("itemType", new TableInfo.Column("itemType", "INTEGER", true, 0, null, 1));
                                collectionItemTypeRuleColumns.put("itemTypeEditDate", new TableInfo.Column("itemTypeEditDate", "INTEGER", true, 0, null, 1));
                                collectionItemTypeRuleColumns.put("itemTypeTransactionId", new TableInfo.Column("itemTypeTransactionId", "INTEGER", true, 0, null, 1));
                                collectionItemTypeRuleColumns.put("itemTypeDerived", new TableInfo.Column("itemTypeDerived", "INTEGER", true, 0, null, 1));
                                HashSet<TableInfo.ForeignKey> collectionItemTypeRuleForeignKeys = new HashSet<>(1);
                                collectionItemTypeRuleForeignKeys.add(new TableInfo.ForeignKey("collection_rule", "CASCADE", "NO ACTION", Arrays.asList("rule"), Arrays.asList("uuid")));
                                HashSet<TableInfo.Index> collectionItemTypeRuleIndices = new HashSet<>(1);
                                collectionItemTypeRuleIndices.add(new TableInfo.Index("index_collection_item_type_rule_uuid", false, Arrays.asList("uuid"), Arrays.asList("ASC")));
                                TableInfo collectionItemTypeRuleExpected = new TableInfo("collection_item_type_rule", collectionItemTypeRuleColumns, collectionItemTypeRuleForeignKeys, collectionItemTypeRuleIndices);
                                TableInfo collectionItemTypeRuleFound = TableInfo.read(db, "collection_item_type_rule");
                                if (!collectionItemTypeRuleExpected.equals(collectionItemTypeRuleFound)) {
                                    return new RoomOpenHelper.ValidationResult(false, "collection_item_type_rule(com.garmin.explore.library.datastore.CollectionItemTypeRuleEntity).\n Expected:\n" + collectionItemTypeRuleExpected + "\n Found:\n" + collectionItemTypeRuleFound);
                                }

                                // Reached only if all 21 comparisons passed; room_master_table is
                                // never checked here.
                                return new RoomOpenHelper.ValidationResult(true, null);
                            }
                        },
                        "af1a9e5ac823f2ee6e1aa6339844e8a7",
                        "878059eae325f31844b36e7864ececf5"))
                .build());
    }

    /**
     * Builds the tracker that tells observers which tables changed. It watches the 21 data tables
     * created above, by name. The shadow-table and view maps are empty because the schema has no
     * FTS tables and no views. A table added to createAllTables but not listed here would change
     * without notifying anyone.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "collection", "point", "collection_list", "collection_transaction", "deleted", "line", "tag", "application", "device", "active_collection", "map_collection_hide", "recent_waypoint_symbols", "sync_event", "sync_capabilities", "hunt_collection", "hunt_line", "collection_rule", "collection_device_rule", "collection_date_range_rule", "collection_location_rule", "collection_item_type_rule");
    }

    /**
     * Empties every data table inside one transaction, then checkpoints the write-ahead log and
     * vacuums so freed pages return to the file system. It refuses to run on the main thread, and
     * room_master_table keeps its row, so the schema identity survives.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        // The writable database is fetched before the try, so the finally block can still
        // checkpoint it even when a DELETE throws.
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Defers foreign key checks until commit, so the order of the DELETE statements cannot
            // cause a failure midway; with every table emptied, nothing is left at commit to
            // violate a key.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            // With foreign keys on, deleting collection first also cascades into its child tables,
            // so later DELETEs there may find no rows. Tables without a cascade path, such as
            // point or device, still need their own DELETE.
            _db.execSQL("DELETE FROM `collection`");
            _db.execSQL("DELETE FROM `point`");
            _db.execSQL("DELETE FROM `collection_list`");
            _db.execSQL("DELETE FROM `collection_transaction`");
            _db.execSQL("DELETE FROM `deleted`");
            _db.execSQL("DELETE FROM `line`");
            _db.execSQL("DELETE FROM `tag`");
            _db.execSQL("DELETE FROM `application`");
            _db.execSQL("DELETE FROM `device`");
            _db.execSQL("DELETE FROM `active_collection`");
            _db.execSQL("DELETE FROM `map_collection_hide`");
            _db.execSQL("DELETE FROM `recent_waypoint_symbols`");
            _db.execSQL("DELETE FROM `sync_event`");
            _db.execSQL("DELETE FROM `sync_capabilities`");
            _db.execSQL("DELETE FROM `hunt_collection`");
            _db.execSQL("DELETE FROM `hunt_line`");
            _db.execSQL("DELETE FROM `collection_rule`");
            _db.execSQL("DELETE FROM `collection_device_rule`");
            _db.execSQL("DELETE FROM `collection_date_range_rule`");
            _db.execSQL("DELETE FROM `collection_location_rule`");
            _db.execSQL("DELETE FROM `collection_item_type_rule`");
            // Without this call, endTransaction rolls everything back, so a failure in any DELETE
            // leaves every table as it was.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Checkpoint the WAL, then vacuum unless a transaction is still open
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, which is why it is skipped while an
            // enclosing transaction is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked lazy creation: the volatile field is read without locking, and only if it is
     * null does the thread lock this database, check again and build the DAO. Two racing threads
     * therefore share one ApplicationRoomDaoImpl. Every getter below follows this pattern on its
     * own field.
     */
    @Override
    public ApplicationDaoImpl.ApplicationRoomDao getApplicationDao() {
        if (applicationDao != null) {
            return applicationDao;
        } else {
            synchronized (this) {
                // This second check under the lock stops a thread that waited on the monitor from
                // replacing the instance another thread has just built.
                if (applicationDao == null) {
                    applicationDao = new ApplicationRoomDaoImpl(this);
                }
                return applicationDao;
            }
        }
    }

    /**
     * Builds an ExportCursorDaoImpl and caches it in syncCapabilityDao. Every getter locks the
     * same monitor, so first calls to different getters briefly run one at a time.
     */
    @Override
    public CursorDaoImpl.RoomCursorDao getMapCollectionMetadataDao() {
        if (syncCapabilityDao != null) {
            return syncCapabilityDao;
        } else {
            synchronized (this) {
                if (syncCapabilityDao == null) {
                    syncCapabilityDao = new ExportCursorDaoImpl(this);
                }
                return syncCapabilityDao;
            }
        }
    }

    /**
     * Caches a RoomCollectionDao as the CollectionDaoImpl.CollectionRoomDao; after the first call,
     * the same instance is returned without locking.
     */
    @Override
    public CollectionDaoImpl.CollectionRoomDao getCollectionDao() {
        if (collectionDao != null) {
            return collectionDao;
        } else {
            synchronized (this) {
                if (collectionDao == null) {
                    collectionDao = new RoomCollectionDao(this);
                }

                return collectionDao;
            }
        }
    }

    /**
     * Builds CollectionListDaoRoomImpl on first use and keeps it in collectionListDao for every
     * later caller.
     */
    @Override
    public CollectionListDaoImpl.CollectionListRoomDao getCollectionListDao() {
        if (collectionListDao != null) {
            return collectionListDao;
        } else {
            synchronized (this) {
                if (collectionListDao == null) {
                    collectionListDao = new CollectionListDaoRoomImpl(this);
                }

                return collectionListDao;
            }
        }
    }

    /**
     * Returns a new empty list on every call, so Room applies no automatic migrations; the specs
     * map passed in is never read.
     */
    @Override
    public List getAutoMigrations(Map autoMigrationSpecs) {
        return new ArrayList<>();
    }

    /**
     * Reports that no auto-migration spec classes are needed, using a fresh empty set each time.
     */
    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public Map getRequiredTypeConverters() {
        // A new map is built on every call, so a caller changing it does not affect later calls.
        // There is one entry for each of the 18 DAO interfaces, keyed by the interface class; none
        // of them needs a type converter.
        HashMap _typeConvertersMap = new HashMap<>();
        // This entry, the CollectionListDaoImpl one and the CollectionRulesDaoImpl one take their
        // list from a static method on a DAO implementation; the other 15 use
        // Collections.emptyList().
        _typeConvertersMap.put(CollectionDaoImpl.CollectionRoomDao.class, RoomCollectionDao.emptyList());
        _typeConvertersMap.put(CollectionTransactionDaoImpl.TransactionRoomDao.class, Collections.emptyList());
        _typeConvertersMap.put(DeleteDaoImpl.DeleteRoomDao.class, Collections.emptyList());
        _typeConvertersMap.put(ChunkedLineDao.RoomLineDao.class, Collections.emptyList());
        _typeConvertersMap.put(WaypointUpdateDaoImpl.RoomWaypointUpdateDao.class, Collections.emptyList());
        _typeConvertersMap.put(LineUpdateDaoImpl.LineUpdateRoomDao.class, Collections.emptyList());
        _typeConvertersMap.put(CollectionUpdateDaoImpl.CollectionRoomDao.class, Collections.emptyList());
        _typeConvertersMap.put(ChunkedCountDaoImpl.RoomCountDao.class, Collections.emptyList());
        _typeConvertersMap.put(CollectionListDaoImpl.CollectionListRoomDao.class, CollectionListDaoRoomImpl.emptyCollectionList());
        _typeConvertersMap.put(MapCollectionHideDaoImpl.RoomMapCollectionDao.class, Collections.emptyList());
        _typeConvertersMap.put(WaypointSymbolDaoImpl.RoomWaypointSymbolDao.class, Collections.emptyList());
        _typeConvertersMap.put(CursorDaoImpl.RoomCursorDao.class, Collections.emptyList());
        _typeConvertersMap.put(DeviceDaoImpl.DeviceRoomDao.class, Collections.emptyList());
        _typeConvertersMap.put(ApplicationDaoImpl.ApplicationRoomDao.class, Collections.emptyList());
        _typeConvertersMap.put(CoordinateSystemDaoImpl.RoomCoordinateSystemDao.class, Collections.emptyList());
        _typeConvertersMap.put(CollectionUuidDaoImpl.RoomCollectionUuidDao.class, Collections.emptyList());
        _typeConvertersMap.put(HuntCollectionDaoImpl.HuntCollectionRoomDao.class, Collections.emptyList());
        _typeConvertersMap.put(CollectionRulesDaoImpl.CollectionRulesRoomDao.class, DetailsBindingHolder.noRules());
        return _typeConvertersMap;
    }

    /**
     * Creates a DetailsBindingHolder as the rules DAO on the first call; the same class also
     * supplies the list for this interface in getRequiredTypeConverters.
     */
    @Override
    public CollectionRulesDaoImpl.CollectionRulesRoomDao getCollectionRulesDao() {
        if (collectionRulesDao != null) {
            return collectionRulesDao;
        } else {
            synchronized (this) {
                if (collectionRulesDao == null) {
                    collectionRulesDao = new DetailsBindingHolder(this);
                }

                return collectionRulesDao;
            }
        }
    }

    /**
     * Returns the CollectionTransactionDaoRoomImpl held in collectionTransactionDao, building it
     * under the lock only while the field is still null.
     */
    @Override
    public CollectionTransactionDaoImpl.TransactionRoomDao getCollectionTransactionDao() {
        if (collectionTransactionDao != null) {
            return collectionTransactionDao;
        } else {
            synchronized (this) {
                if (collectionTransactionDao == null) {
                    collectionTransactionDao = new CollectionTransactionDaoRoomImpl(this);
                }

                return collectionTransactionDao;
            }
        }
    }

    /**
     * Builds the collection update DAO. It is a separate instance and interface from
     * getCollectionDao's, since both interfaces are named CollectionRoomDao but are nested in
     * different classes.
     */
    @Override
    public CollectionUpdateDaoImpl.CollectionRoomDao getCollectionUpdateDao() {
        if (collectionUpdateDao != null) {
            return collectionUpdateDao;
        } else {
            synchronized (this) {
                if (collectionUpdateDao == null) {
                    collectionUpdateDao = new CollectionUpdateDaoRoomImpl(this);
                }

                return collectionUpdateDao;
            }
        }
    }

    /**
     * Holds a RoomDeleteDao; like every DAO here, it receives this database in its constructor.
     */
    @Override
    public DeleteDaoImpl.DeleteRoomDao getDeleteDao() {
        if (deleteDao != null) {
            return deleteDao;
        } else {
            synchronized (this) {
                if (deleteDao == null) {
                    deleteDao = new RoomDeleteDao(this);
                }

                return deleteDao;
            }
        }
    }

    /**
     * A DAO is built at most once per database object through its getter; clearAllTables and the
     * other methods never reset the cached fields.
     */
    @Override
    public DeviceDaoImpl.DeviceRoomDao getDeviceDao() {
        if (deviceDao != null) {
            return deviceDao;
        } else {
            synchronized (this) {
                if (deviceDao == null) {
                    deviceDao = new DeviceRoomDaoImpl(this);
                }

                return deviceDao;
            }
        }
    }

    /**
     * The constructor runs while holding this database's monitor; if it called another getter, it
     * would re-enter the same monitor, which Java allows because monitors are reentrant.
     */
    @Override
    public HuntCollectionDaoImpl.HuntCollectionRoomDao getHuntCollectionDao() {
        if (huntCollectionDao != null) {
            return huntCollectionDao;
        } else {
            synchronized (this) {
                if (huntCollectionDao == null) {
                    huntCollectionDao = new HuntCollectionDaoRoomImpl(this);
                }

                return huntCollectionDao;
            }
        }
    }

    /**
     * Returns a LineDaoImpl typed as ChunkedLineDao.RoomLineDao, cached in tagDao.
     */
    @Override
    public ChunkedLineDao.RoomLineDao getPointUpdateDao() {
        if (tagDao != null) {
            return tagDao;
        } else {
            synchronized (this) {
                if (tagDao == null) {
                    tagDao = new LineDaoImpl(this);
                }

                return tagDao;
            }
        }
    }

    /**
     * This getter cannot return null: inside the lock, the field is assigned a new object before
     * the return whenever it was empty.
     */
    @Override
    public LineUpdateDaoImpl.LineUpdateRoomDao getLineUpdateDao() {
        if (lineUpdateDao != null) {
            return lineUpdateDao;
        } else {
            synchronized (this) {
                if (lineUpdateDao == null) {
                    lineUpdateDao = new LineUpdateDaoRoomImpl(this);
                }

                return lineUpdateDao;
            }
        }
    }

    /**
     * The fast path returns without synchronizing, so after the first call, fetching the DAO costs
     * one volatile read.
     */
    @Override
    public MapCollectionHideDaoImpl.RoomMapCollectionDao getMapCollectionHideDao() {
        if (mapCollectionHideDao != null) {
            return mapCollectionHideDao;
        } else {
            synchronized (this) {
                if (mapCollectionHideDao == null) {
                    mapCollectionHideDao = new MapCollectionHideDaoRoomImpl(this);
                }

                return mapCollectionHideDao;
            }
        }
    }

    /**
     * Returns a RecentWaypointSymbolDaoImpl typed as WaypointSymbolDaoImpl.RoomWaypointSymbolDao,
     * cached in recentWaypointSymbolDao.
     */
    @Override
    public WaypointSymbolDaoImpl.RoomWaypointSymbolDao getCollectionHideDao() {
        if (recentWaypointSymbolDao != null) {
            return recentWaypointSymbolDao;
        } else {
            synchronized (this) {
                if (recentWaypointSymbolDao == null) {
                    recentWaypointSymbolDao = new RecentWaypointSymbolDaoImpl(this);
                }

                return recentWaypointSymbolDao;
            }
        }
    }

    /**
     * Returns a SyncEventDaoImpl typed as CollectionUuidDaoImpl.RoomCollectionUuidDao, cached in
     * collectionRuleDetailDao.
     */
    @Override
    public CollectionUuidDaoImpl.RoomCollectionUuidDao getCollectionSyncDao() {
        if (collectionRuleDetailDao != null) {
            return collectionRuleDetailDao;
        } else {
            synchronized (this) {
                if (collectionRuleDetailDao == null) {
                    collectionRuleDetailDao = new SyncEventDaoImpl(this);
                }

                return collectionRuleDetailDao;
            }
        }
    }

    /**
     * Returns a PartTransactionIdDao typed as ChunkedCountDaoImpl.RoomCountDao, cached in
     * syncEventDao.
     */
    @Override
    public ChunkedCountDaoImpl.RoomCountDao getTagUpdateDao() {
        if (syncEventDao != null) {
            return syncEventDao;
        } else {
            synchronized (this) {
                if (syncEventDao == null) {
                    syncEventDao = new PartTransactionIdDao(this);
                }

                return syncEventDao;
            }
        }
    }

    /**
     * Returns a CoordinateSystemUsageDaoImpl typed as
     * CoordinateSystemDaoImpl.RoomCoordinateSystemDao, cached in huntLineDao.
     */
    @Override
    public CoordinateSystemDaoImpl.RoomCoordinateSystemDao getMapCollectionDao() {
        if (huntLineDao != null) {
            return huntLineDao;
        } else {
            synchronized (this) {
                if (huntLineDao == null) {
                    huntLineDao = new CoordinateSystemUsageDaoImpl(this);
                }

                return huntLineDao;
            }
        }
    }

    /**
     * Creates the DAO on the calling thread; unlike clearAllTables, none of the getters checks
     * whether that is the main thread.
     */
    @Override
    public WaypointUpdateDaoImpl.RoomWaypointUpdateDao getWaypointUpdateDao() {
        if (waypointUpdateDao != null) {
           return waypointUpdateDao;
        } else {
            synchronized (this) {
                if (waypointUpdateDao == null) {
                    waypointUpdateDao = new WaypointUpdateDaoRoomImpl(this);
                }

                return waypointUpdateDao;
            }
        }
    }
}
