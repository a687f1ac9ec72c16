/*
 * Maps device records between GcmCacheDeviceEntity objects and the 41-column `devices` table.
 * Static converters store the UnitId as a long and the connection type, categories and XML UUID as
 * strings, and nullable booleans as 1, 0 or NULL. Writes take one of three paths: an insertion
 * adapter (INSERT OR ABORT), an update adapter that rewrites every column of the row matching
 * `_id`, or shared single statements keyed on unit_id, each acquired, bound, run inside a
 * transaction and then released. Reads bind a pooled RoomSQLiteQuery, walk the cursor by column
 * name and rebuild entities, returning null, a list, or a Flow or Rx Observable that re-runs
 * whenever the `devices` table changes. Blocking methods first assert they are not inside a
 * coroutine transaction, and suspend variants run their callable through CoroutinesRoom on Room's
 * query or transaction executor.
 */
package com.garmin.device.pairing.database;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import io.reactivex.Observable;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.device.UnitId;
import com.garmin.explore.database.common.UuidConverter;
import com.garmin.explore.devicedefs.pairing.DeviceCategories;
import com.garmin.explore.devicedefs.pairing.DeviceConnectionType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

// Room DAO implementation for the `devices` table: entity adapters and the shared update/delete statements.
public final class DeviceRoomDao implements GcmCacheDevicesDao.GcmCacheDevicesRoomDao {
    /**
     * The database that every adapter, shared statement and query here is bound to. Each write
     * opens a transaction on it, and its invalidation tracking for the `devices` table is what
     * makes the Flow and Observable readers re-run after a change.
     */
    public final RoomDatabase database;
    /**
     * Writes one full entity as a new row with INSERT OR ABORT. Only insertNewDevice and
     * insertDeviceIfAbsentSuspend use it, and each wraps the insert in its own transaction so a
     * failed insert rolls back.
     */
    public final EntityInsertionAdapter insertionAdapter;
    /**
     * Rewrites every column of the row whose `_id` equals the entity's row id. Only the update
     * side of this adapter type is used, through handle() in updateDeviceEntity and
     * updateDeviceSuspend, and both drop the changed-row count it returns.
     */
    public final EntityDeletionOrUpdateAdapter deleteOrUpdateAdapter;
    /**
     * Sets is_connected to 0 on every row of a unit, whatever its connection type, and leaves the
     * MAC alone. markDisconnected is the method that acquires it.
     */
    public final SharedSQLiteStatement markDisconnectedStatement;
    /**
     * Sets is_connected to 1 and stores a new MAC on the row for one unit and connection type.
     * updateMacAddress acquires it, so that method also marks the row connected.
     */
    public final SharedSQLiteStatement connectDeviceStatement;
    /**
     * Same shape as connectDeviceStatement but writes is_connected = 0. updateMacAddressFor
     * acquires it, so that method records a MAC while marking the row disconnected.
     */
    public final SharedSQLiteStatement disconnectDeviceMacStatement;
    /**
     * Replaces the device XML blob and its UUID on all rows of a unit. insertDeviceXml acquires it
     * and returns the number of rows it changed.
     */
    public final SharedSQLiteStatement updateBlobStatement;
    /**
     * Holds the same UPDATE of the XML blob and UUID by unit id as updateBlobStatement, as a
     * separate shared statement with its own cached compiled copy.
     */
    public final SharedSQLiteStatement updateGarminDeviceXmlUuidStatement;
    /**
     * Clears the MAC, the XML blob and the three gble blobs and sets is_connected to 0 for a unit,
     * keeping the rows themselves. clearPairingSuspend acquires it.
     */
    public final SharedSQLiteStatement resetDeviceStatement;
    /**
     * Stores a notification id, or NULL, on every row of a unit. updateNotificationId acquires it
     * and binds the id before the unit id.
     */
    public final SharedSQLiteStatement updateNotificationIdStatement;
    /**
     * Deletes every row of a unit. deleteDevice uses it and returns the row count, and
     * deleteDeviceSuspend uses it and discards the count.
     */
    public final SharedSQLiteStatement deleteDeviceStatement;
    /**
     * Writes the firmware_update_sent_size value to all rows of a unit, with the size bound to the
     * first placeholder and the unit id to the second.
     */
    public final SharedSQLiteStatement updateFirmwareSentSizeStatement;
    /**
     * Writes device_paired_timestamp to all rows of a unit. Both setPairedTimestamp and
     * setPairedTimestampSuspend bind the timestamp to slot 1 and the unit id to slot 2.
     */
    public final SharedSQLiteStatement updatePairedTimestampStatement;
    /**
     * Sets device_interaction_registered to 1 for a unit. Among this class's shared statements the
     * flag only moves from 0 to 1, while the update adapter can write either value from an entity.
     */
    public final SharedSQLiteStatement markInteractionRegisteredStatement;

    /**
     * Creates every adapter and shared statement once against the given database. A
     * SharedSQLiteStatement compiles its SQL lazily on the first acquire. It hands back its cached
     * copy when that copy is free, and a fresh one while the cached copy is in use. Each acquire
     * below is therefore paired with a release in a finally block, so a thrown exception cannot
     * leave the cached copy claimed.
     */
    public DeviceRoomDao(RoomDatabase database) {
        this.database = database;
        // Insertion adapter for GcmCacheDeviceEntity. On insert, Room compiles the SQL from
        // createQuery and calls bind for each entity. The bound values must follow that SQL's
        // column order exactly, because binding is by placeholder position, not by name.
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                // The adapter is declared raw, so any object other than a GcmCacheDeviceEntity
                // fails here with a ClassCastException before any value is bound.
                this.bindValues(statement, (GcmCacheDeviceEntity) value);
            }

            @Override
            public String createQuery() {
                // Placeholder positions 1 to 41 follow this column list, and bindValues fills them
                // in the same order. OR ABORT makes a constraint conflict, such as an `_id` that
                // already exists, throw and undo only this statement. Each caller here then leaves
                // its transaction without marking it successful, so the whole transaction rolls
                // back.
                return "INSERT OR ABORT INTO `devices` (`_id`,`unit_id`,`application_key`,`product_nbr`,`mac_address`,`product_display_name`,`bt_friendly_name`,`connection_type`,`last_connected_timestamp`,`software_version`,`is_software_update_available`,`min_app_version_code_supported`,`image_url`,`video_url`,`categories`,`is_segment_capable`,`garmin_device_xml`,`is_connected`,`sku`,`capabilities`,`gble_ediv`,`gble_rand`,`gble_ltk`,`is_vivohub_configurable`,`sport_capabilities`,`is_primary_user`,`display_name`,`training_video_url`,`active_ind`,`part_nbr`,`fitpay_user_id`,`nfc_se_id`,`multi_link_support`,`gcj02_course_capable`,`activity_course_capable`,`nfc_capable`,`notificationId`,`firmware_update_sent_size`,`device_paired_timestamp`,`device_interaction_registered`,`garminDeviceXmlUuid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds one entity to the 41 insert placeholders. Every nullable property has a NULL
            // branch, nullable booleans become 1 or 0, and the converters turn the UnitId,
            // connection type, categories and UUID into longs or strings. A property added to the
            // entity therefore needs a new column in this SQL, a binding here and in the update
            // binder, and a read in every mapper below.
            public void bindValues(SupportSQLiteStatement statement, GcmCacheDeviceEntity entity) {
                // A null row id binds NULL into `_id`, and a set id is written as given. Inserting
                // an entity that was read back from the table therefore reuses its id and collides
                // with the existing row.
                if (entity.getRowId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getRowId());
                }
                UnitIdConverter unitIdConverter = UnitIdConverter.INSTANCE;
                // The UnitId is stored as a long. Whenever the converter yields null, the column
                // gets NULL, and the unit_id = ? lookups below never match that row, because SQL
                // equality with NULL is never true.
                java.lang.Long l = UnitIdConverter.unitIdToLong(entity.getUnitId());
                if (l == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, l);
                }
                // Each plain string property follows the same pattern: NULL when the property is
                // null, otherwise the text as stored on the entity, with no trimming or
                // normalising.
                if (entity.getApplicationKey() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getApplicationKey());
                }
                if (entity.getProductNbr() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getProductNbr());
                }
                // mac_address is the column that the paired-device queries filter on with IS NOT
                // NULL. Inserting an entity without a MAC stores a row that getAllDevices,
                // observePairedDevices and observeAllDevices do not return.
                if (entity.getMacAddress() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getMacAddress());
                }
                if (entity.getProductDisplayName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getProductDisplayName());
                }
                if (entity.getBtFriendlyName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getBtFriendlyName());
                }
                ConnectionTypeConverter connectionTypeConverter = ConnectionTypeConverter.INSTANCE;
                // The connection type is stored as the converter's string. The readers call
                // connectionTypeFromString on the same column, and the paired-device queries sort
                // by this string, so a change to the converter's output changes both the stored
                // values and that sort order.
                String connectionTypeString = ConnectionTypeConverter.connectionTypeToString(entity.getConnectionType());
                if (connectionTypeString == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, connectionTypeString);
                }
                // A null last-connected time is stored as NULL and read back as null; a set value
                // is stored as the long it holds, unchanged.
                if (entity.getLastConnectedTimestamp() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.getLastConnectedTimestamp());
                }
                if (entity.getSoftwareVersion() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getSoftwareVersion());
                }
                // Declared early but assigned only for the nfc_capable flag at slot 36. It stays
                // null, and so binds NULL, when getNfcCapable() returns null.
                java.lang.Integer intValue = null;
                // Nullable booleans keep three states: TRUE binds 1, FALSE binds 0 and null binds
                // NULL. The readers map those back to TRUE, FALSE and null, so the absence of a
                // value survives the round trip.
                java.lang.Integer intValue1 = entity.isSoftwareUpdateAvailable() == null ? null : (entity.isSoftwareUpdateAvailable() ? 1 : 0);
                if (intValue1 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, intValue1.intValue());
                }
                if (entity.getMinAppVersionCodeSupported() == null) {
                    statement.bindNull(12);
                } else {
                    // The Integer is widened to long for binding. The readers take it back with
                    // getInt, so the value round-trips within int range.
                    statement.bindLong(12, entity.getMinAppVersionCodeSupported().intValue());
                }
                if (entity.getImageUrl() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getImageUrl());
                }
                if (entity.getVideoUrl() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getVideoUrl());
                }
                CategoryConverter categoryConverter = CategoryConverter.INSTANCE;
                // Categories are flattened to a single string here, and
                // CategoryConverter.toCategory in the readers turns that string back into
                // DeviceCategories.
                String categories = CategoryConverter.toCategoryString(entity.getCategories());
                if (categories == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, categories);
                }
                java.lang.Integer intValue2 = entity.isSegmentCapable() == null ? null : (Integer)(entity.isSegmentCapable() ? 1 : 0);
                if (intValue2 == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, intValue2.intValue());
                }
                // The XML is bound as a raw byte blob, unchanged. A null array stores NULL, which
                // is also what resetDeviceStatement writes when it clears a pairing.
                if (entity.getGarminDeviceXml() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindBlob(17, entity.getGarminDeviceXml());
                }
                // is_connected is stored with the same three states. observeDistinctDevicesByType,
                // observeDevicesByType and getAllDeviceEntities test is_connected = 1, so for them
                // both 0 and NULL count as not connected.
                java.lang.Integer intValue3 = entity.isConnected() == null ? null : (Integer)(entity.isConnected() ? 1 : 0);
                if (intValue3 == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, intValue3.intValue());
                }
                if (entity.getSku() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getSku());
                }
                if (entity.getCapabilities() == null) {
                    statement.bindNull(20);
                } else {
                    // capabilities is a Long bound as a 64-bit integer and read back with getLong,
                    // so all 64 bits round-trip.
                    statement.bindLong(20, entity.getCapabilities());
                }
                // The three gble values at slots 21 to 23 are stored as raw blobs. Each can be
                // NULL on its own, and resetDeviceStatement sets all three back to NULL together.
                if (entity.getGbleEdiv() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindBlob(21, entity.getGbleEdiv());
                }
                if (entity.getGbleRand() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindBlob(22, entity.getGbleRand());
                }
                if (entity.getGbleLtk() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindBlob(23, entity.getGbleLtk());
                }
                java.lang.Integer intValue4 = entity.isVivohubConfigurable() == null ? null : (Integer)(entity.isVivohubConfigurable() ? 1 : 0);
                if (intValue4 == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, intValue4.intValue());
                }
                java.lang.Integer intValue5 = entity.getSportCapabilities() == null ? null : (Integer)(entity.getSportCapabilities() ? 1 : 0);
                if (intValue5 == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindLong(25, intValue5.intValue());
                }
                java.lang.Integer intValue6 = entity.isPrimaryUser() == null ? null : (Integer)(entity.isPrimaryUser() ? 1 : 0);
                if (intValue6 == null) {
                    statement.bindNull(26);
                } else {
                    // The cast to long only widens the 1 or 0 produced on the line above.
                    statement.bindLong(26, (long)intValue6.intValue());
                }
                if (entity.getDisplayName() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getDisplayName());
                }
                if (entity.getTrainingVideoUrl() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.getTrainingVideoUrl());
                }
                if (entity.getActiveInd() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindLong(29, entity.getActiveInd());
                }
                if (entity.getPartNbr() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getPartNbr());
                }
                if (entity.getFitpayUserId() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, entity.getFitpayUserId());
                }
                if (entity.getNfcSeId() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, entity.getNfcSeId());
                }
                java.lang.Integer intValue7 = entity.getMultiLinkSupport() == null ? null : (Integer)(entity.getMultiLinkSupport() ? 1 : 0);
                if (intValue7 == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindLong(33, intValue7.intValue());
                }
                java.lang.Integer intValue8 = entity.getGcj02CourseCapable() == null ? null : (Integer)(entity.getGcj02CourseCapable() ? 1 : 0);
                if (intValue8 == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindLong(34, intValue8.intValue());
                }
                java.lang.Integer intValue9 = entity.getActivityCourseCapable() == null ? null : (Integer)(entity.getActivityCourseCapable() ? 1 : 0);
                if (intValue9 == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindLong(35, intValue9.intValue());
                }
                if (entity.getNfcCapable() != null) {
                    intValue = entity.getNfcCapable() ? 1 : 0;
                }

                if (intValue == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindLong(36, intValue.intValue());
                }

                // The notification id is bound as a long taken from an Integer. A NULL here is
                // what getNotificationIdForUnitSuspend later reports as null.
                if (entity.getNotificationId() == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindLong(37, entity.getNotificationId().intValue());
                }
                // The firmware sent size is a primitive long with no NULL branch, so every insert
                // writes a number into this column.
                statement.bindLong(38, entity.getFirmwareUpdateSentSize());

                // The paired timestamp can be null. getPairedTimestamp and
                // getPairedTimestampSuspend return null both for such a row and for a unit with no
                // row.
                java.lang.Long l3 = entity.getDevicePairedTimeStamp();
                if (l3 == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindLong(39, l3);
                }
                // The interaction flag is a primitive boolean, so it is always stored as 1 or 0
                // and never as NULL. The readers rely on this when they read it with getInt and no
                // isNull check.
                statement.bindLong(40, entity.getDeviceInteractionRegistered() ? 1L : 0L);
                UuidConverter uuidConverter = UuidConverter.INSTANCE;
                // The XML UUID is stored in its string form, and stringToUuid in the readers
                // parses it back. A null UUID is stored as NULL.
                String string2 = UuidConverter.uuidToString(entity.getGarminDeviceXmlUuid());
                if (string2 == null) {
                    statement.bindNull(41);
                } else {
                    statement.bindString(41, string2);
                }
            }
        };
        // Update adapter keyed on the primary key. handle() binds one entity, runs the UPDATE once
        // and returns the number of changed rows, which the callers in this class ignore.
        this.deleteOrUpdateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                // The same raw-type cast as in the insertion adapter: any other object type fails
                // before any binding happens.
                this.bindValues(statement, (GcmCacheDeviceEntity) value);
            }

            @Override
            public String createQuery() {
                // All 41 columns are rewritten, `_id` included, on the row whose `_id` matches
                // slot 42. With a null row id the WHERE clause compares against NULL, so nothing
                // changes and no error is raised. OR ABORT makes a constraint conflict throw
                // instead of being resolved.
                return "UPDATE OR ABORT `devices` SET `_id` = ?,`unit_id` = ?,`application_key` = ?,`product_nbr` = ?,`mac_address` = ?,`product_display_name` = ?,`bt_friendly_name` = ?,`connection_type` = ?,`last_connected_timestamp` = ?,`software_version` = ?,`is_software_update_available` = ?,`min_app_version_code_supported` = ?,`image_url` = ?,`video_url` = ?,`categories` = ?,`is_segment_capable` = ?,`garmin_device_xml` = ?,`is_connected` = ?,`sku` = ?,`capabilities` = ?,`gble_ediv` = ?,`gble_rand` = ?,`gble_ltk` = ?,`is_vivohub_configurable` = ?,`sport_capabilities` = ?,`is_primary_user` = ?,`display_name` = ?,`training_video_url` = ?,`active_ind` = ?,`part_nbr` = ?,`fitpay_user_id` = ?,`nfc_se_id` = ?,`multi_link_support` = ?,`gcj02_course_capable` = ?,`activity_course_capable` = ?,`nfc_capable` = ?,`notificationId` = ?,`firmware_update_sent_size` = ?,`device_paired_timestamp` = ?,`device_interaction_registered` = ?,`garminDeviceXmlUuid` = ? WHERE `_id` = ?";
            }

            // Fills slots 1 to 41 exactly as the insertion binder does, then the key at slot 42.
            // If the two binders drift apart, inserts and updates store different values in the
            // same columns.
            public void bindValues(SupportSQLiteStatement statement, GcmCacheDeviceEntity entity) {
                if (entity.getRowId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getRowId());
                }
                UnitIdConverter unitIdConverter = UnitIdConverter.INSTANCE;
                // Slot 2, the unit id as a long, is the same conversion as on insert. An update
                // can therefore move a row to another unit, after which the unit-keyed statements
                // find it under the new id.
                java.lang.Long l = UnitIdConverter.unitIdToLong(entity.getUnitId());
                if (l == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, l);
                }
                if (entity.getApplicationKey() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getApplicationKey());
                }
                if (entity.getProductNbr() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getProductNbr());
                }
                // Writing a null MAC through an update removes the row from every query that
                // requires mac_address IS NOT NULL, just as resetDeviceStatement does.
                if (entity.getMacAddress() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getMacAddress());
                }
                if (entity.getProductDisplayName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getProductDisplayName());
                }
                if (entity.getBtFriendlyName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getBtFriendlyName());
                }
                ConnectionTypeConverter connectionTypeConverter = ConnectionTypeConverter.INSTANCE;
                // Same connection-type string as on insert. Changing it through an update also
                // changes which unit-and-type lookups match the row.
                String connectionTypeString = ConnectionTypeConverter.connectionTypeToString(entity.getConnectionType());
                if (connectionTypeString == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, connectionTypeString);
                }
                if (entity.getLastConnectedTimestamp() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.getLastConnectedTimestamp());
                }
                if (entity.getSoftwareVersion() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getSoftwareVersion());
                }
                java.lang.Integer intValue = null;
                java.lang.Integer intValue1 = entity.isSoftwareUpdateAvailable() == null ? null : (entity.isSoftwareUpdateAvailable() ? 1 : 0);
                if (intValue1 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, intValue1.intValue());
                }
                if (entity.getMinAppVersionCodeSupported() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, entity.getMinAppVersionCodeSupported().intValue());
                }
                if (entity.getImageUrl() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getImageUrl());
                }
                if (entity.getVideoUrl() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getVideoUrl());
                }
                CategoryConverter categoryConverter = CategoryConverter.INSTANCE;
                String categories = CategoryConverter.toCategoryString(entity.getCategories());
                if (categories == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, categories);
                }
                java.lang.Integer intValue2 = entity.isSegmentCapable() == null ? null : (Integer)(entity.isSegmentCapable() ? 1 : 0);
                if (intValue2 == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, intValue2.intValue());
                }
                if (entity.getGarminDeviceXml() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindBlob(17, entity.getGarminDeviceXml());
                }
                // Slot 18 rewrites the connected flag from the entity, so an update with a stale
                // entity can undo a change made by markDisconnected or updateMacAddress in the
                // meantime.
                java.lang.Integer intValue3 = entity.isConnected() == null ? null : (Integer)(entity.isConnected() ? 1 : 0);
                if (intValue3 == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, intValue3.intValue());
                }
                if (entity.getSku() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getSku());
                }
                if (entity.getCapabilities() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, entity.getCapabilities());
                }
                if (entity.getGbleEdiv() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindBlob(21, entity.getGbleEdiv());
                }
                if (entity.getGbleRand() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindBlob(22, entity.getGbleRand());
                }
                if (entity.getGbleLtk() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindBlob(23, entity.getGbleLtk());
                }
                java.lang.Integer intValue4 = entity.isVivohubConfigurable() == null ? null : (Integer)(entity.isVivohubConfigurable() ? 1 : 0);
                if (intValue4 == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, intValue4.intValue());
                }
                java.lang.Integer intValue5 = entity.getSportCapabilities() == null ? null : (Integer)(entity.getSportCapabilities() ? 1 : 0);
                if (intValue5 == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindLong(25, intValue5.intValue());
                }
                java.lang.Integer intValue6 = entity.isPrimaryUser() == null ? null : (Integer)(entity.isPrimaryUser() ? 1 : 0);
                if (intValue6 == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindLong(26, (long)intValue6.intValue());
                }
                if (entity.getDisplayName() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getDisplayName());
                }
                if (entity.getTrainingVideoUrl() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.getTrainingVideoUrl());
                }
                if (entity.getActiveInd() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindLong(29, entity.getActiveInd());
                }
                if (entity.getPartNbr() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getPartNbr());
                }
                if (entity.getFitpayUserId() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, entity.getFitpayUserId());
                }
                if (entity.getNfcSeId() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, entity.getNfcSeId());
                }
                java.lang.Integer intValue7 = entity.getMultiLinkSupport() == null ? null : (Integer)(entity.getMultiLinkSupport() ? 1 : 0);
                if (intValue7 == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindLong(33, intValue7.intValue());
                }
                java.lang.Integer intValue8 = entity.getGcj02CourseCapable() == null ? null : (Integer)(entity.getGcj02CourseCapable() ? 1 : 0);
                if (intValue8 == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindLong(34, intValue8.intValue());
                }
                java.lang.Integer intValue9 = entity.getActivityCourseCapable() == null ? null : (Integer)(entity.getActivityCourseCapable() ? 1 : 0);
                if (intValue9 == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindLong(35, intValue9.intValue());
                }
                if (entity.getNfcCapable() != null) {
                    intValue = entity.getNfcCapable() ? 1 : 0;
                }
                if (intValue == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindLong(36, intValue.intValue());
                }
                if (entity.getNotificationId() == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindLong(37, entity.getNotificationId().intValue());
                }
                // Slot 38 writes the entity's firmware size as it is, overwriting any value stored
                // since the entity was read.
                statement.bindLong(38, entity.getFirmwareUpdateSentSize());
                java.lang.Long l3 = entity.getDevicePairedTimeStamp();
                if (l3 == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindLong(39, l3);
                }
                // Slot 40 writes the entity's interaction flag, so an update can set it back to 0,
                // which markInteractionRegisteredStatement never does.
                statement.bindLong(40, entity.getDeviceInteractionRegistered() ? 1L : 0L);
                UuidConverter uuidConverter = UuidConverter.INSTANCE;
                String string2 = UuidConverter.uuidToString(entity.getGarminDeviceXmlUuid());
                if (string2 == null) {
                    statement.bindNull(41);
                } else {
                    statement.bindString(41, string2);
                }
                // WHERE `_id` = ?
                if (entity.getRowId() == null) {
                    // Slot 42 repeats the row id for the WHERE clause. Slot 1 gets the same value,
                    // so an update never moves a row to a different `_id`.
                    statement.bindNull(42);
                } else {
                    statement.bindLong(42, entity.getRowId());
                }
            }
        };
        // Each SharedSQLiteStatement below wraps one fixed SQL string with numbered placeholders.
        // The methods that acquire a statement bind by position, so the order of the ? marks in
        // each string is part of its contract with those methods.
        this.markDisconnectedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // One placeholder: the unit id as a long. Every connection type of the unit is
                // marked disconnected, and all other columns, including the MAC, keep their
                // values.
                return "\n            UPDATE devices \n            SET is_connected = 0 \n            WHERE unit_id = ?";
            }
        };
        this.connectDeviceStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholders in order: MAC (1), unit id (2), connection type string (3). Only
                // the row for that unit and type changes, and the unit's rows for other types keep
                // their connected flag and MAC.
                return "\n            UPDATE devices \n            SET is_connected = 1, mac_address = ? \n            WHERE unit_id = ? AND connection_type = ?";
            }
        };
        this.disconnectDeviceMacStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Same placeholder order as the connect statement. It writes the given MAC while
                // clearing is_connected, so a row can keep a non-null MAC, and stay in the paired
                // queries, while it is marked disconnected.
                return "\n            UPDATE devices \n            SET is_connected = 0, mac_address = ? \n            WHERE unit_id = ? AND connection_type = ?";
            }
        };
        this.updateBlobStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholders: blob (1), UUID string (2), unit id (3). Every row of the unit
                // receives the same blob and UUID.
                return "\n            UPDATE devices \n            SET garmin_device_xml = ? ,\n                garminDeviceXmlUuid = ?\n            WHERE unit_id = ?";
            }
        };
        this.updateGarminDeviceXmlUuidStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Same columns and placeholder order as the previous statement: blob, UUID string,
                // unit id.
                return "\n            UPDATE devices \n            SET garmin_device_xml = ?,\n                garminDeviceXmlUuid = ?\n            WHERE unit_id = ?";
            }
        };
        this.resetDeviceStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Clears the MAC, the XML blob and the three gble blobs and marks the rows
                // disconnected. It leaves the XML UUID, the notification id and the paired
                // timestamp in place. Once mac_address is NULL, the rows drop out of
                // observePairedDevices, getAllDevices and observeAllDevices, which all require
                // mac_address IS NOT NULL.
                return "\n            UPDATE devices \n            SET mac_address = NULL, \n                garmin_device_xml = NULL, \n                gble_ediv = NULL, \n                gble_ltk = NULL, \n                gble_rand = NULL, \n                is_connected = 0 \n            WHERE unit_id = ?";
            }
        };
        this.updateNotificationIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholders: notification id (1), unit id (2). Binding NULL to the first
                // placeholder clears the stored id.
                return "UPDATE devices SET notificationId = ? WHERE unit_id = ?";
            }
        };
        this.deleteDeviceStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every row of the unit across all connection types. A unit with no rows
                // deletes nothing, and that is not an error.
                return "DELETE FROM devices WHERE  unit_id = ?";
            }
        };
        this.updateFirmwareSentSizeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholders: size (1), unit id (2). Every row of the unit gets the same size.
                return "UPDATE devices SET firmware_update_sent_size = ? WHERE unit_id = ?";
            }
        };
        this.updatePairedTimestampStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholders: timestamp (1), unit id (2). A unit with no rows updates nothing,
                // so a later getPairedTimestamp still returns null.
                return "UPDATE devices SET device_paired_timestamp = ? WHERE unit_id = ?";
            }
        };
        this.markInteractionRegisteredStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The value 1 is written into the SQL itself, so the unit id is the only
                // placeholder.
                return "UPDATE devices SET device_interaction_registered = 1 WHERE unit_id = ?";
            }
        };
    }

    /**
     * Room asks each DAO for the type converters it needs injected. This one reports none, because
     * every converter here is called statically through its class.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

  /**
   * Suspending lookup of the first row with the given MAC. There is no ORDER BY, so when several
   * rows share a MAC, SQLite decides which one comes back. A null MAC binds NULL, and mac_address
   * = NULL matches nothing, so the result is then null rather than a device without a MAC.
   */
  @Override
  public Object findByMacAddressSuspend(final String macAddress,
      final Continuation<? super GcmCacheDeviceEntity> $completion) {
    final String _sql = "SELECT * FROM devices WHERE mac_address = ? LIMIT 1";
    // The query comes from Room's pool, sized for one argument. It is released in the finally
    // block after its single run, so the callable must not be invoked a second time.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if(macAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, macAddress);
    }
    // The signal is handed to CoroutinesRoom.execute, which cancels it if the calling coroutine is
    // cancelled while the callable is running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false runs the callable on Room's query executor rather than its transaction executor, which
    // suits a single read.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<GcmCacheDeviceEntity>() {
      @Override
      public GcmCacheDeviceEntity call() throws Exception {
        // false: the cursor is used as returned, without first being copied into memory.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Indexes are resolved by column name once per call. getColumnIndexOrThrow throws
          // IllegalArgumentException when a name is missing, so renaming a column breaks this
          // reader at run time instead of quietly returning wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
          final int _cursorIndexOfApplicationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "application_key");
          final int _cursorIndexOfProductNbr = CursorUtil.getColumnIndexOrThrow(_cursor, "product_nbr");
          final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
          final int _cursorIndexOfProductDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_display_name");
          final int _cursorIndexOfBtFriendlyName = CursorUtil.getColumnIndexOrThrow(_cursor, "bt_friendly_name");
          final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_type");
          final int _cursorIndexOfLastConnectedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_connected_timestamp");
          final int _cursorIndexOfSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "software_version");
          final int _cursorIndexOfIsSoftwareUpdateAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_software_update_available");
          final int _cursorIndexOfMinAppVersionCodeSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "min_app_version_code_supported");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final int _cursorIndexOfIsSegmentCapable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_segment_capable");
          final int _cursorIndexOfGarminDeviceXml = CursorUtil.getColumnIndexOrThrow(_cursor, "garmin_device_xml");
          final int _cursorIndexOfIsConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_connected");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "capabilities");
          final int _cursorIndexOfGbleEdiv = CursorUtil.getColumnIndexOrThrow(_cursor, "gble_ediv");
          final int _cursorIndexOfGbleRand = CursorUtil.getColumnIndexOrThrow(_cursor, "gble_rand");
          final int _cursorIndexOfGbleLtk = CursorUtil.getColumnIndexOrThrow(_cursor, "gble_ltk");
          final int _cursorIndexOfIsVivohubConfigurable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_vivohub_configurable");
          final int _cursorIndexOfSportCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_capabilities");
          final int _cursorIndexOfIsPrimaryUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_primary_user");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfTrainingVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "training_video_url");
          final int _cursorIndexOfActiveInd = CursorUtil.getColumnIndexOrThrow(_cursor, "active_ind");
          final int _cursorIndexOfPartNbr = CursorUtil.getColumnIndexOrThrow(_cursor, "part_nbr");
          final int _cursorIndexOfFitpayUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fitpay_user_id");
          final int _cursorIndexOfNfcSeId = CursorUtil.getColumnIndexOrThrow(_cursor, "nfc_se_id");
          final int _cursorIndexOfMultiLinkSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_link_support");
          final int _cursorIndexOfGcj02CourseCapable = CursorUtil.getColumnIndexOrThrow(_cursor, "gcj02_course_capable");
          final int _cursorIndexOfActivityCourseCapable = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_course_capable");
          final int _cursorIndexOfNfcCapable = CursorUtil.getColumnIndexOrThrow(_cursor, "nfc_capable");
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfFirmwareUpdateSentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_update_sent_size");
          final int _cursorIndexOfDevicePairedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "device_paired_timestamp");
          final int _cursorIndexOfDeviceInteractionRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "device_interaction_registered");
          final int _cursorIndexOfGarminDeviceXmlUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "garminDeviceXmlUuid");
          // Assigned in both branches below, so the method returns either one mapped entity or
          // null.
          final GcmCacheDeviceEntity _result;
          // moveToFirst returns false for an empty result, which yields null. With LIMIT 1 there
          // is at most one row to read.
          if(_cursor.moveToFirst()) {
            final Long _tmpPrimaryKey;
            if(_cursor.isNull(_cursorIndexOfId)) {
              _tmpPrimaryKey = null;
            } else {
              _tmpPrimaryKey = _cursor.getLong(_cursorIndexOfId);
            }
            final UnitId _tmpUnitId;
            final Long _tmp;
            if(_cursor.isNull(_cursorIndexOfUnitId)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfUnitId);
            }
            // The long is turned back into a UnitId by the same converter used for binding. A NULL
            // column reaches the converter as null.
            _tmpUnitId = UnitIdConverter.unitIdFromLong(_tmp);
            final String _tmpApplicationKey;
            if(_cursor.isNull(_cursorIndexOfApplicationKey)) {
              _tmpApplicationKey = null;
            } else {
              _tmpApplicationKey = _cursor.getString(_cursorIndexOfApplicationKey);
            }
            final String _tmpProductNbr;
            if(_cursor.isNull(_cursorIndexOfProductNbr)) {
              _tmpProductNbr = null;
            } else {
              _tmpProductNbr = _cursor.getString(_cursorIndexOfProductNbr);
            }
            final String _tmpMacAddress;
            if(_cursor.isNull(_cursorIndexOfMacAddress)) {
              _tmpMacAddress = null;
            } else {
              _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
            }
            final String _tmpProductDisplayName;
            if(_cursor.isNull(_cursorIndexOfProductDisplayName)) {
              _tmpProductDisplayName = null;
            } else {
              _tmpProductDisplayName = _cursor.getString(_cursorIndexOfProductDisplayName);
            }
            final String _tmpBtFriendlyName;
            if(_cursor.isNull(_cursorIndexOfBtFriendlyName)) {
              _tmpBtFriendlyName = null;
            } else {
              _tmpBtFriendlyName = _cursor.getString(_cursorIndexOfBtFriendlyName);
            }
            final DeviceConnectionType _tmpConnectionType;
            final String _tmp_1;
            if(_cursor.isNull(_cursorIndexOfConnectionType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfConnectionType);
            }
            // The stored string is parsed back into a DeviceConnectionType. A NULL column reaches
            // the converter as null.
            _tmpConnectionType = ConnectionTypeConverter.connectionTypeFromString(_tmp_1);
            final Long _tmpLastConnectedTimestamp;
            if(_cursor.isNull(_cursorIndexOfLastConnectedTimestamp)) {
              _tmpLastConnectedTimestamp = null;
            } else {
              _tmpLastConnectedTimestamp = _cursor.getLong(_cursorIndexOfLastConnectedTimestamp);
            }
            final String _tmpSoftwareVersion;
            if(_cursor.isNull(_cursorIndexOfSoftwareVersion)) {
              _tmpSoftwareVersion = null;
            } else {
              _tmpSoftwareVersion = _cursor.getString(_cursorIndexOfSoftwareVersion);
            }
            final Boolean _tmpIsSoftwareUpdateAvailable;
            final Integer _tmp_2;
            if(_cursor.isNull(_cursorIndexOfIsSoftwareUpdateAvailable)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsSoftwareUpdateAvailable);
            }
            if(_tmp_2 == null) {
              _tmpIsSoftwareUpdateAvailable = null;
            } else {
              // Any non-zero integer reads as TRUE, not just 1. For example, a stored 2 becomes
              // TRUE, 0 becomes FALSE and NULL stays null.
              _tmpIsSoftwareUpdateAvailable = _tmp_2 != 0;
            }
            final Integer _tmpMinAppVersionCodeSupported;
            if(_cursor.isNull(_cursorIndexOfMinAppVersionCodeSupported)) {
              _tmpMinAppVersionCodeSupported = null;
            } else {
              _tmpMinAppVersionCodeSupported = _cursor.getInt(_cursorIndexOfMinAppVersionCodeSupported);
            }
            final String _tmpImageUrl;
            if(_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpVideoUrl;
            if(_cursor.isNull(_cursorIndexOfVideoUrl)) {
              _tmpVideoUrl = null;
            } else {
              _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            }
            final DeviceCategories _tmpCategories;
            final String _tmp_3;
            if(_cursor.isNull(_cursorIndexOfCategories)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfCategories);
            }
            _tmpCategories = CategoryConverter.toCategory(_tmp_3);
            final Boolean _tmpIsSegmentCapable;
            final Integer _tmp_4;
            if(_cursor.isNull(_cursorIndexOfIsSegmentCapable)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsSegmentCapable);
            }
            if(_tmp_4 == null) {
              _tmpIsSegmentCapable = null;
            } else {
              _tmpIsSegmentCapable = _tmp_4 != 0;
            }
            final byte[] _tmpGarminDeviceXml;
            if(_cursor.isNull(_cursorIndexOfGarminDeviceXml)) {
              _tmpGarminDeviceXml = null;
            } else {
              _tmpGarminDeviceXml = _cursor.getBlob(_cursorIndexOfGarminDeviceXml);
            }
            final Boolean _tmpIsConnected;
            final Integer _tmp_5;
            if(_cursor.isNull(_cursorIndexOfIsConnected)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsConnected);
            }
            if(_tmp_5 == null) {
              _tmpIsConnected = null;
            } else {
              _tmpIsConnected = _tmp_5 != 0;
            }
            final String _tmpSku;
            if(_cursor.isNull(_cursorIndexOfSku)) {
              _tmpSku = null;
            } else {
              _tmpSku = _cursor.getString(_cursorIndexOfSku);
            }
            final Long _tmpCapabilities;
            if(_cursor.isNull(_cursorIndexOfCapabilities)) {
              _tmpCapabilities = null;
            } else {
              _tmpCapabilities = _cursor.getLong(_cursorIndexOfCapabilities);
            }
            final byte[] _tmpGbleEdiv;
            if(_cursor.isNull(_cursorIndexOfGbleEdiv)) {
              _tmpGbleEdiv = null;
            } else {
              _tmpGbleEdiv = _cursor.getBlob(_cursorIndexOfGbleEdiv);
            }
            final byte[] _tmpGbleRand;
            if(_cursor.isNull(_cursorIndexOfGbleRand)) {
              _tmpGbleRand = null;
            } else {
              _tmpGbleRand = _cursor.getBlob(_cursorIndexOfGbleRand);
            }
            final byte[] _tmpGbleLtk;
            if(_cursor.isNull(_cursorIndexOfGbleLtk)) {
              _tmpGbleLtk = null;
            } else {
              _tmpGbleLtk = _cursor.getBlob(_cursorIndexOfGbleLtk);
            }
            final Boolean _tmpIsVivohubConfigurable;
            final Integer _tmp_6;
            if(_cursor.isNull(_cursorIndexOfIsVivohubConfigurable)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfIsVivohubConfigurable);
            }
            if(_tmp_6 == null) {
              _tmpIsVivohubConfigurable = null;
            } else {
              _tmpIsVivohubConfigurable = _tmp_6 != 0;
            }
            final Boolean _tmpSportCapabilities;
            final Integer _tmp_7;
            if(_cursor.isNull(_cursorIndexOfSportCapabilities)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfSportCapabilities);
            }
            if(_tmp_7 == null) {
              _tmpSportCapabilities = null;
            } else {
              _tmpSportCapabilities = _tmp_7 != 0;
            }
            final Boolean _tmpIsPrimaryUser;
            final Integer _tmp_8;
            if(_cursor.isNull(_cursorIndexOfIsPrimaryUser)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfIsPrimaryUser);
            }
            if(_tmp_8 == null) {
              _tmpIsPrimaryUser = null;
            } else {
              _tmpIsPrimaryUser = _tmp_8 != 0;
            }
            final String _tmpDisplayName;
            if(_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final String _tmpTrainingVideoUrl;
            if(_cursor.isNull(_cursorIndexOfTrainingVideoUrl)) {
              _tmpTrainingVideoUrl = null;
            } else {
              _tmpTrainingVideoUrl = _cursor.getString(_cursorIndexOfTrainingVideoUrl);
            }
            final Long _tmpActiveInd;
            if(_cursor.isNull(_cursorIndexOfActiveInd)) {
              _tmpActiveInd = null;
            } else {
              _tmpActiveInd = _cursor.getLong(_cursorIndexOfActiveInd);
            }
            final String _tmpPartNbr;
            if(_cursor.isNull(_cursorIndexOfPartNbr)) {
              _tmpPartNbr = null;
            } else {
              _tmpPartNbr = _cursor.getString(_cursorIndexOfPartNbr);
            }
            final String _tmpFitpayUserId;
            if(_cursor.isNull(_cursorIndexOfFitpayUserId)) {
              _tmpFitpayUserId = null;
            } else {
              _tmpFitpayUserId = _cursor.getString(_cursorIndexOfFitpayUserId);
            }
            final String _tmpNfcSeId;
            if(_cursor.isNull(_cursorIndexOfNfcSeId)) {
              _tmpNfcSeId = null;
            } else {
              _tmpNfcSeId = _cursor.getString(_cursorIndexOfNfcSeId);
            }
            final Boolean _tmpIsMultiLinkSupport;
            final Integer _tmp_9;
            if(_cursor.isNull(_cursorIndexOfMultiLinkSupport)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfMultiLinkSupport);
            }
            if(_tmp_9 == null) {
              _tmpIsMultiLinkSupport = null;
            } else {
              _tmpIsMultiLinkSupport = _tmp_9 != 0;
            }
            final Boolean _tmpIsGcj02CourseCapable;
            final Integer _tmp_10;
            if(_cursor.isNull(_cursorIndexOfGcj02CourseCapable)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfGcj02CourseCapable);
            }
            if(_tmp_10 == null) {
              _tmpIsGcj02CourseCapable = null;
            } else {
              _tmpIsGcj02CourseCapable = _tmp_10 != 0;
            }
            final Boolean _tmpIsActivityCourseCapable;
            final Integer _tmp_11;
            if(_cursor.isNull(_cursorIndexOfActivityCourseCapable)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfActivityCourseCapable);
            }
            if(_tmp_11 == null) {
              _tmpIsActivityCourseCapable = null;
            } else {
              _tmpIsActivityCourseCapable = _tmp_11 != 0;
            }
            final Boolean _tmpIsNfcCapable;
            final Integer _tmp_12;
            if(_cursor.isNull(_cursorIndexOfNfcCapable)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getInt(_cursorIndexOfNfcCapable);
            }
            if(_tmp_12 == null) {
              _tmpIsNfcCapable = null;
            } else {
              _tmpIsNfcCapable = _tmp_12 != 0;
            }
            final Integer _tmpNotificationId;
            if(_cursor.isNull(_cursorIndexOfNotificationId)) {
              _tmpNotificationId = null;
            } else {
              _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
            }
            final long _tmpFirmwareUpdateSentSize;
            // No isNull check is made, because the entity takes a primitive long. A SQLite cursor
            // on Android reads a NULL column as 0, so a NULL size would arrive as 0.
            _tmpFirmwareUpdateSentSize = _cursor.getLong(_cursorIndexOfFirmwareUpdateSentSize);
            final Long _tmpDevicePairedTimestamp;
            if(_cursor.isNull(_cursorIndexOfDevicePairedTimestamp)) {
              _tmpDevicePairedTimestamp = null;
            } else {
              _tmpDevicePairedTimestamp = _cursor.getLong(_cursorIndexOfDevicePairedTimestamp);
            }
            final boolean _tmpDeviceInteractionRegistered;
            final int _tmp_13;
            // Also read as a primitive: non-zero means true, and a NULL read as 0 would give
            // false.
            _tmp_13 = _cursor.getInt(_cursorIndexOfDeviceInteractionRegistered);
            _tmpDeviceInteractionRegistered = _tmp_13 != 0;
            final UUID _tmpGarminDeviceXmlUuid;
            final String _tmp_14;
            if(_cursor.isNull(_cursorIndexOfGarminDeviceXmlUuid)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getString(_cursorIndexOfGarminDeviceXmlUuid);
            }
            // The UUID string is parsed back by the same converter that wrote it, and NULL becomes
            // null.
            _tmpGarminDeviceXmlUuid = UuidConverter.stringToUuid(_tmp_14);
            // The constructor takes the 41 values by position, in the table's column order.
            // Swapping two values of the same type, such as two Boolean flags, still compiles and
            // silently stores them in the wrong properties.
            _result = new GcmCacheDeviceEntity(_tmpPrimaryKey,_tmpUnitId,_tmpApplicationKey,_tmpProductNbr,_tmpMacAddress,_tmpProductDisplayName,_tmpBtFriendlyName,_tmpConnectionType,_tmpLastConnectedTimestamp,_tmpSoftwareVersion,_tmpIsSoftwareUpdateAvailable,_tmpMinAppVersionCodeSupported,_tmpImageUrl,_tmpVideoUrl,_tmpCategories,_tmpIsSegmentCapable,_tmpGarminDeviceXml,_tmpIsConnected,_tmpSku,_tmpCapabilities,_tmpGbleEdiv,_tmpGbleRand,_tmpGbleLtk,_tmpIsVivohubConfigurable,_tmpSportCapabilities,_tmpIsPrimaryUser,_tmpDisplayName,_tmpTrainingVideoUrl,_tmpActiveInd,_tmpPartNbr,_tmpFitpayUserId,_tmpNfcSeId,_tmpIsMultiLinkSupport,_tmpIsGcj02CourseCapable,_tmpIsActivityCourseCapable,_tmpIsNfcCapable,_tmpNotificationId,_tmpFirmwareUpdateSentSize,_tmpDevicePairedTimestamp,_tmpDeviceInteractionRegistered,_tmpGarminDeviceXmlUuid);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed first and then the pooled query is released. Both steps run on a
          // normal return and on an exception.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Suspending read of every row for one unit, in whatever order SQLite returns them. When the
   * unit has no rows the result is an empty list, never null. A null unit id binds NULL, which
   * matches nothing.
   */
  @Override
  public Object findDevicesByUnitIdSuspend(final UnitId unitId,
      final Continuation<? super List<GcmCacheDeviceEntity>> $completion) {
    final String _sql = "SELECT * FROM devices WHERE unit_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The unit id is converted to the long stored in unit_id before binding, the same conversion
    // the insert path uses.
    final Long _tmp = UnitIdConverter.unitIdToLong(unitId);
    if(_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // A read, so it runs on the query executor. The released query is not reused if the coroutine
    // calls again, because each call acquires its own.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<GcmCacheDeviceEntity>>() {
      @Override
      public List<GcmCacheDeviceEntity> call() throws Exception {
        // A single cursor over all matching rows; it is closed in the finally block once the list
        // is built.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
          final int _cursorIndexOfApplicationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "application_key");
          final int _cursorIndexOfProductNbr = CursorUtil.getColumnIndexOrThrow(_cursor, "product_nbr");
          final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
          final int _cursorIndexOfProductDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_display_name");
          final int _cursorIndexOfBtFriendlyName = CursorUtil.getColumnIndexOrThrow(_cursor, "bt_friendly_name");
          final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_type");
          final int _cursorIndexOfLastConnectedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_connected_timestamp");
          final int _cursorIndexOfSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "software_version");
          final int _cursorIndexOfIsSoftwareUpdateAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_software_update_available");
          final int _cursorIndexOfMinAppVersionCodeSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "min_app_version_code_supported");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final int _cursorIndexOfIsSegmentCapable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_segment_capable");
          final int _cursorIndexOfGarminDeviceXml = CursorUtil.getColumnIndexOrThrow(_cursor, "garmin_device_xml");
          final int _cursorIndexOfIsConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_connected");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "capabilities");
          final int _cursorIndexOfGbleEdiv = CursorUtil.getColumnIndexOrThrow(_cursor, "gble_ediv");
          final int _cursorIndexOfGbleRand = CursorUtil.getColumnIndexOrThrow(_cursor, "gble_rand");
          final int _cursorIndexOfGbleLtk = CursorUtil.getColumnIndexOrThrow(_cursor, "gble_ltk");
          final int _cursorIndexOfIsVivohubConfigurable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_vivohub_configurable");
          final int _cursorIndexOfSportCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_capabilities");
          final int _cursorIndexOfIsPrimaryUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_primary_user");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfTrainingVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "training_video_url");
          final int _cursorIndexOfActiveInd = CursorUtil.getColumnIndexOrThrow(_cursor, "active_ind");
          final int _cursorIndexOfPartNbr = CursorUtil.getColumnIndexOrThrow(_cursor, "part_nbr");
          final int _cursorIndexOfFitpayUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fitpay_user_id");
          final int _cursorIndexOfNfcSeId = CursorUtil.getColumnIndexOrThrow(_cursor, "nfc_se_id");
          final int _cursorIndexOfMultiLinkSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_link_support");
          final int _cursorIndexOfGcj02CourseCapable = CursorUtil.getColumnIndexOrThrow(_cursor, "gcj02_course_capable");
          final int _cursorIndexOfActivityCourseCapable = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_course_capable");
          final int _cursorIndexOfNfcCapable = CursorUtil.getColumnIndexOrThrow(_cursor, "nfc_capable");
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfFirmwareUpdateSentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_update_sent_size");
          final int _cursorIndexOfDevicePairedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "device_paired_timestamp");
          final int _cursorIndexOfDeviceInteractionRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "device_interaction_registered");
          final int _cursorIndexOfGarminDeviceXmlUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "garminDeviceXmlUuid");
          // The list is pre-sized to the row count. With zero rows the loop never runs and the
          // list stays empty.
          final List<GcmCacheDeviceEntity> _result = new ArrayList<GcmCacheDeviceEntity>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits each row once and stops
          // after the last.
          while(_cursor.moveToNext()) {
            final GcmCacheDeviceEntity _item;
            final Long _tmpPrimaryKey;
            if(_cursor.isNull(_cursorIndexOfId)) {
              _tmpPrimaryKey = null;
            } else {
              _tmpPrimaryKey = _cursor.getLong(_cursorIndexOfId);
            }
            final UnitId _tmpUnitId;
            final Long _tmp_1;
            if(_cursor.isNull(_cursorIndexOfUnitId)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUnitId);
            }
            // NULL unit_id values reach the converter as null, but such rows never match this
            // query's unit_id = ? anyway.
            _tmpUnitId = UnitIdConverter.unitIdFromLong(_tmp_1);
            final String _tmpApplicationKey;
            if(_cursor.isNull(_cursorIndexOfApplicationKey)) {
              _tmpApplicationKey = null;
            } else {
              _tmpApplicationKey = _cursor.getString(_cursorIndexOfApplicationKey);
            }
            final String _tmpProductNbr;
            if(_cursor.isNull(_cursorIndexOfProductNbr)) {
              _tmpProductNbr = null;
            } else {
              _tmpProductNbr = _cursor.getString(_cursorIndexOfProductNbr);
            }
            final String _tmpMacAddress;
            if(_cursor.isNull(_cursorIndexOfMacAddress)) {
              _tmpMacAddress = null;
            } else {
              _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
            }
            final String _tmpProductDisplayName;
            if(_cursor.isNull(_cursorIndexOfProductDisplayName)) {
              _tmpProductDisplayName = null;
            } else {
              _tmpProductDisplayName = _cursor.getString(_cursorIndexOfProductDisplayName);
            }
            final String _tmpBtFriendlyName;
            if(_cursor.isNull(_cursorIndexOfBtFriendlyName)) {
              _tmpBtFriendlyName = null;
            } else {
              _tmpBtFriendlyName = _cursor.getString(_cursorIndexOfBtFriendlyName);
            }
            final DeviceConnectionType _tmpConnectionType;
            final String _tmp_2;
            if(_cursor.isNull(_cursorIndexOfConnectionType)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfConnectionType);
            }
            _tmpConnectionType = ConnectionTypeConverter.connectionTypeFromString(_tmp_2);
            final Long _tmpLastConnectedTimestamp;
            if(_cursor.isNull(_cursorIndexOfLastConnectedTimestamp)) {
              _tmpLastConnectedTimestamp = null;
            } else {
              _tmpLastConnectedTimestamp = _cursor.getLong(_cursorIndexOfLastConnectedTimestamp);
            }
            final String _tmpSoftwareVersion;
            if(_cursor.isNull(_cursorIndexOfSoftwareVersion)) {
              _tmpSoftwareVersion = null;
            } else {
              _tmpSoftwareVersion = _cursor.getString(_cursorIndexOfSoftwareVersion);
            }
            final Boolean _tmpIsSoftwareUpdateAvailable;
            final Integer _tmp_3;
            if(_cursor.isNull(_cursorIndexOfIsSoftwareUpdateAvailable)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsSoftwareUpdateAvailable);
            }
            if(_tmp_3 == null) {
              _tmpIsSoftwareUpdateAvailable = null;
            } else {
              _tmpIsSoftwareUpdateAvailable = _tmp_3 != 0;
            }
            final Integer _tmpMinAppVersionCodeSupported;
            if(_cursor.isNull(_cursorIndexOfMinAppVersionCodeSupported)) {
              _tmpMinAppVersionCodeSupported = null;
            } else {
              _tmpMinAppVersionCodeSupported = _cursor.getInt(_cursorIndexOfMinAppVersionCodeSupported);
            }
            final String _tmpImageUrl;
            if(_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpVideoUrl;
            if(_cursor.isNull(_cursorIndexOfVideoUrl)) {
              _tmpVideoUrl = null;
            } else {
              _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            }
            final DeviceCategories _tmpCategories;
            final String _tmp_4;
            if(_cursor.isNull(_cursorIndexOfCategories)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfCategories);
            }
            _tmpCategories = CategoryConverter.toCategory(_tmp_4);
            final Boolean _tmpIsSegmentCapable;
            final Integer _tmp_5;
            if(_cursor.isNull(_cursorIndexOfIsSegmentCapable)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsSegmentCapable);
            }
            if(_tmp_5 == null) {
              _tmpIsSegmentCapable = null;
            } else {
              _tmpIsSegmentCapable = _tmp_5 != 0;
            }
            final byte[] _tmpGarminDeviceXml;
            if(_cursor.isNull(_cursorIndexOfGarminDeviceXml)) {
              _tmpGarminDeviceXml = null;
            } else {
              _tmpGarminDeviceXml = _cursor.getBlob(_cursorIndexOfGarminDeviceXml);
            }
            final Boolean _tmpIsConnected;
            final Integer _tmp_6;
            if(_cursor.isNull(_cursorIndexOfIsConnected)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfIsConnected);
            }
            if(_tmp_6 == null) {
              _tmpIsConnected = null;
            } else {
              _tmpIsConnected = _tmp_6 != 0;
            }
            final String _tmpSku;
            if(_cursor.isNull(_cursorIndexOfSku)) {
              _tmpSku = null;
            } else {
              _tmpSku = _cursor.getString(_cursorIndexOfSku);
            }
            final Long _tmpCapabilities;
            if(_cursor.isNull(_cursorIndexOfCapabilities)) {
              _tmpCapabilities = null;
            } else {
              _tmpCapabilities = _cursor.getLong(_cursorIndexOfCapabilities);
            }
            final byte[] _tmpGbleEdiv;
            if(_cursor.isNull(_cursorIndexOfGbleEdiv)) {
              _tmpGbleEdiv = null;
            } else {
              _tmpGbleEdiv = _cursor.getBlob(_cursorIndexOfGbleEdiv);
            }
            final byte[] _tmpGbleRand;
            if(_cursor.isNull(_cursorIndexOfGbleRand)) {
              _tmpGbleRand = null;
            } else {
              _tmpGbleRand = _cursor.getBlob(_cursorIndexOfGbleRand);
            }
            final byte[] _tmpGbleLtk;
            if(_cursor.isNull(_cursorIndexOfGbleLtk)) {
              _tmpGbleLtk = null;
            } else {
              _tmpGbleLtk = _cursor.getBlob(_cursorIndexOfGbleLtk);
            }
            final Boolean _tmpIsVivohubConfigurable;
            final Integer _tmp_7;
            if(_cursor.isNull(_cursorIndexOfIsVivohubConfigurable)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsVivohubConfigurable);
            }
            if(_tmp_7 == null) {
              _tmpIsVivohubConfigurable = null;
            } else {
              _tmpIsVivohubConfigurable = _tmp_7 != 0;
            }
            final Boolean _tmpSportCapabilities;
            final Integer _tmp_8;
            if(_cursor.isNull(_cursorIndexOfSportCapabilities)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfSportCapabilities);
            }
            if(_tmp_8 == null) {
              _tmpSportCapabilities = null;
            } else {
              _tmpSportCapabilities = _tmp_8 != 0;
            }
            final Boolean _tmpIsPrimaryUser;
            final Integer _tmp_9;
            if(_cursor.isNull(_cursorIndexOfIsPrimaryUser)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsPrimaryUser);
            }
            if(_tmp_9 == null) {
              _tmpIsPrimaryUser = null;
            } else {
              _tmpIsPrimaryUser = _tmp_9 != 0;
            }
            final String _tmpDisplayName;
            if(_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final String _tmpTrainingVideoUrl;
            if(_cursor.isNull(_cursorIndexOfTrainingVideoUrl)) {
              _tmpTrainingVideoUrl = null;
            } else {
              _tmpTrainingVideoUrl = _cursor.getString(_cursorIndexOfTrainingVideoUrl);
            }
            final Long _tmpActiveInd;
            if(_cursor.isNull(_cursorIndexOfActiveInd)) {
              _tmpActiveInd = null;
            } else {
              _tmpActiveInd = _cursor.getLong(_cursorIndexOfActiveInd);
            }
            final String _tmpPartNbr;
            if(_cursor.isNull(_cursorIndexOfPartNbr)) {
              _tmpPartNbr = null;
            } else {
              _tmpPartNbr = _cursor.getString(_cursorIndexOfPartNbr);
            }
            final String _tmpFitpayUserId;
            if(_cursor.isNull(_cursorIndexOfFitpayUserId)) {
              _tmpFitpayUserId = null;
            } else {
              _tmpFitpayUserId = _cursor.getString(_cursorIndexOfFitpayUserId);
            }
            final String _tmpNfcSeId;
            if(_cursor.isNull(_cursorIndexOfNfcSeId)) {
              _tmpNfcSeId = null;
            } else {
              _tmpNfcSeId = _cursor.getString(_cursorIndexOfNfcSeId);
            }
            final Boolean _tmpIsMultiLinkSupport;
            final Integer _tmp_10;
            if(_cursor.isNull(_cursorIndexOfMultiLinkSupport)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfMultiLinkSupport);
            }
            if(_tmp_10 == null) {
              _tmpIsMultiLinkSupport = null;
            } else {
              _tmpIsMultiLinkSupport = _tmp_10 != 0;
            }
            final Boolean _tmpIsGcj02CourseCapable;
            final Integer _tmp_11;
            if(_cursor.isNull(_cursorIndexOfGcj02CourseCapable)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfGcj02CourseCapable);
            }
            if(_tmp_11 == null) {
              _tmpIsGcj02CourseCapable = null;
            } else {
              _tmpIsGcj02CourseCapable = _tmp_11 != 0;
            }
            final Boolean _tmpIsActivityCourseCapable;
            final Integer _tmp_12;
            if(_cursor.isNull(_cursorIndexOfActivityCourseCapable)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getInt(_cursorIndexOfActivityCourseCapable);
            }
            if(_tmp_12 == null) {
              _tmpIsActivityCourseCapable = null;
            } else {
              _tmpIsActivityCourseCapable = _tmp_12 != 0;
            }
            final Boolean _tmpIsNfcCapable;
            final Integer _tmp_13;
            if(_cursor.isNull(_cursorIndexOfNfcCapable)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getInt(_cursorIndexOfNfcCapable);
            }
            if(_tmp_13 == null) {
              _tmpIsNfcCapable = null;
            } else {
              _tmpIsNfcCapable = _tmp_13 != 0;
            }
            final Integer _tmpNotificationId;
            if(_cursor.isNull(_cursorIndexOfNotificationId)) {
              _tmpNotificationId = null;
            } else {
              _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
            }
            final long _tmpFirmwareUpdateSentSize;
            // Primitive read: a NULL size would arrive as 0.
            _tmpFirmwareUpdateSentSize = _cursor.getLong(_cursorIndexOfFirmwareUpdateSentSize);
            final Long _tmpDevicePairedTimestamp;
            if(_cursor.isNull(_cursorIndexOfDevicePairedTimestamp)) {
              _tmpDevicePairedTimestamp = null;
            } else {
              _tmpDevicePairedTimestamp = _cursor.getLong(_cursorIndexOfDevicePairedTimestamp);
            }
            final boolean _tmpDeviceInteractionRegistered;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfDeviceInteractionRegistered);
            // Non-zero is true; the writers in this class only ever store 1 or 0 here.
            _tmpDeviceInteractionRegistered = _tmp_14 != 0;
            final UUID _tmpGarminDeviceXmlUuid;
            final String _tmp_15;
            if(_cursor.isNull(_cursorIndexOfGarminDeviceXmlUuid)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getString(_cursorIndexOfGarminDeviceXmlUuid);
            }
            _tmpGarminDeviceXmlUuid = UuidConverter.stringToUuid(_tmp_15);
            // Each row becomes a new entity appended in cursor order, so the list follows SQLite's
            // row order for this query.
            _item = new GcmCacheDeviceEntity(_tmpPrimaryKey,_tmpUnitId,_tmpApplicationKey,_tmpProductNbr,_tmpMacAddress,_tmpProductDisplayName,_tmpBtFriendlyName,_tmpConnectionType,_tmpLastConnectedTimestamp,_tmpSoftwareVersion,_tmpIsSoftwareUpdateAvailable,_tmpMinAppVersionCodeSupported,_tmpImageUrl,_tmpVideoUrl,_tmpCategories,_tmpIsSegmentCapable,_tmpGarminDeviceXml,_tmpIsConnected,_tmpSku,_tmpCapabilities,_tmpGbleEdiv,_tmpGbleRand,_tmpGbleLtk,_tmpIsVivohubConfigurable,_tmpSportCapabilities,_tmpIsPrimaryUser,_tmpDisplayName,_tmpTrainingVideoUrl,_tmpActiveInd,_tmpPartNbr,_tmpFitpayUserId,_tmpNfcSeId,_tmpIsMultiLinkSupport,_tmpIsGcj02CourseCapable,_tmpIsActivityCourseCapable,_tmpIsNfcCapable,_tmpNotificationId,_tmpFirmwareUpdateSentSize,_tmpDevicePairedTimestamp,_tmpDeviceInteractionRegistered,_tmpGarminDeviceXmlUuid);
            _result.add(_item);
          }
          // The finally block below still closes the cursor and releases the query after this
          // return.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

    /**
     * Cold Flow of all paired rows, meaning rows with a MAC, ordered by the connection type
     * string. CoroutinesRoom.createFlow runs the callable when collected and again after each
     * write that invalidates the `devices` table, emitting a fresh list each time.
     */
    @Override
    public Flow observePairedDevices() {
        // Acquired once, outside the callable and with no arguments, because the same query object
        // is reused for every emission.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT * FROM devices \n            WHERE mac_address IS NOT NULL \n            ORDER BY connection_type ASC",
                0);
        // false: each re-run is a plain read, not wrapped in a transaction. The table array names
        // the table whose invalidations trigger a re-run.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"devices"}, new Callable() {
            @Override
            public List call() {
                // A new cursor is opened for every emission and closed right after mapping, so no
                // cursor outlives a single run.
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // readDevices maps the columns by name, so this SELECT * must keep returning
                    // every entity column.
                    return readDevices(cursor);
                } finally {
                    cursor.close();
                }
            }

            // The query is kept for every emission of the flow and released only with the callable.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    /**
     * Rx stream of unit ids for connected rows that have a MAC and the given connection type. The
     * SQL has no DISTINCT, so a unit with two matching rows appears twice. A null type binds NULL,
     * and the stream then emits empty lists.
     */
    @Override
    public Observable observeDistinctDevicesByType(DeviceConnectionType type) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT unit_id \n            FROM devices \n            WHERE mac_address IS NOT NULL AND is_connected = 1\n            AND connection_type == ? ",
                1);
        // The type is bound once here, so every re-run of the stream filters on the type given
        // when the Observable was created.
        String connectionTypeValue = ConnectionTypeConverter.connectionTypeToString(type);
        if (connectionTypeValue == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, connectionTypeValue);
        }
        // RxRoom.createObservable emits on subscription and again after each invalidation of the
        // `devices` table, running the callable each time.
        return RxRoom.createObservable(this.database, false, new String[]{"devices"}, new Callable() {
            @Override
            public List call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                List list;
                try {
                    // Pre-sized to the row count; no matching rows gives an empty list, not null.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Column 0 is unit_id, the only column selected. A NULL value becomes a
                        // null Long before conversion.
                        list.add(UnitIdConverter.unitIdFromLong(cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0))));
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }

            // The bound query serves every emission, so it goes back to the pool only when the
            // callable itself is collected.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    /**
     * Suspending check of the connected flag for a MAC, with three possible results. It returns
     * null when no row has that MAC or the flag is NULL, TRUE when the first row's flag is
     * non-zero, and FALSE when the flag is 0. Only the first row is read, so with several rows per
     * MAC the answer depends on row order.
     */
    @Override
    public Object isConnectedByMacAddressSuspend(String macAddress, Continuation continuation) {
        // No LIMIT, so every row with that MAC is selected, but only the first is looked at below.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT is_connected FROM devices WHERE mac_address = ?", 1);
        if (macAddress == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, macAddress);
        }
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable() {
            @Override
            public Boolean call() {
                // These locals shadow the outer names but refer to the same database and query.
                RoomDatabase database = DeviceRoomDao.this.database;
                RoomSQLiteQuery sqlQuery = query;
                boolean defaultValue = false;
                Boolean result = null;
                // Opened on the query executor; the query was bound before the callable was
                // created.
                Cursor cursor = DBUtil.query(database, sqlQuery, false, null);
                try {
                    // An empty result leaves result null, which is the no-such-device answer.
                    if (cursor.moveToFirst()) {
                        Integer value;
                        if (cursor.isNull(0)) {
                            value = null;
                        } else {
                            value = cursor.getInt(0);
                        }
                        if (value != null) {
                            // A non-zero flag gives TRUE; 0 falls to defaultValue, which is false.
                            // A stored 0 therefore yields FALSE rather than null.
                            result = value.intValue() != 0 ? true : defaultValue;
                        }
                    }
                } finally {
                    // The query is released after this single run, so a second invocation of the
                    // callable would use a released query.
                    cursor.close();
                    query.release();
                }
                // Null, TRUE or FALSE as described above; the boolean default never replaces a
                // missing row.
                return result;
            }
        }, continuation);
    }

    /**
     * Suspending delete of all rows for a unit. The body opens its own transaction around the
     * single DELETE. The row count from executeUpdateDelete is dropped here, and deleteDevice
     * returns it instead.
     */
    @Override
    public Object deleteDeviceSuspend(UnitId unitId, Continuation continuation) {
        // true runs the callable on Room's transaction executor, where the suspending writes of
        // this DAO run.
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                // Acquiring the shared statement claims its cached compiled copy until the release
                // at the end; a concurrent caller gets a separate copy in the meantime.
                SupportSQLiteStatement statement = deleteDeviceStatement.acquire();
                UnitIdConverter converter = UnitIdConverter.INSTANCE;
                // Converted inside the callable, so the unit id is read when the write actually
                // runs.
                Long unitIdValue = UnitIdConverter.unitIdToLong(unitId);
                if (unitIdValue == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, unitIdValue);
                }
                Unit result;
                try {
                    // beginTransaction sits inside the outer try, so the release still runs if
                    // starting the transaction throws.
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        // Success is marked only after the DELETE returns. An exception skips this
                        // step, and endTransaction then rolls the delete back.
                        database.setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        // Always ends the transaction: it commits when marked successful and rolls
                        // back otherwise.
                        database.endTransaction();
                    }
                } finally {
                    // Returns the claimed copy so the next acquire can reuse it.
                    deleteDeviceStatement.release(statement);
                }
                return result;
            }
        }, continuation);
    }

    // Runs the interface's default upsert inside one transaction.
    @Override
    public void upsertDevice(GcmCacheDeviceEntity entity) {
        // Transactions on this database nest, so any call made by the default logic that opens its
        // own transaction joins this one. If any part throws, setTransactionSuccessful is skipped
        // and endTransaction rolls everything back.
        database.beginTransaction();
        try {
            // The interface's default implementation receives this DAO, so the DAO methods it
            // calls run on this thread inside the transaction opened above.
            GcmCacheDevicesDao.GcmCacheDevicesRoomDao.DefaultImpls.upsertDevice(this, entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Blocking read of all paired rows, meaning rows with a MAC, sorted by the connection type
     * string. It uses the same SQL as observePairedDevices and getAllDevicesSuspend but runs it
     * once.
     */
    @Override
    public List<GcmCacheDeviceEntity> getAllDevices() {
        // No arguments; the query is released in the finally block after this single run.
        RoomSQLiteQuery createFromParameters = RoomSQLiteQuery.acquire("\n            SELECT * FROM devices \n            WHERE mac_address IS NOT NULL \n            ORDER BY connection_type ASC", 0);
        // Room throws IllegalStateException here when the call comes from inside a suspending
        // withTransaction block, where the suspend DAO methods have to be used instead.
        this.database.assertNotSuspendingTransaction();
        Cursor m = DBUtil.query(this.database, createFromParameters, false, null);
        try {
            int e = CursorUtil.getColumnIndexOrThrow(m, "_id");
            int e2 = CursorUtil.getColumnIndexOrThrow(m, "unit_id");
            int e3 = CursorUtil.getColumnIndexOrThrow(m, "application_key");
            int e4 = CursorUtil.getColumnIndexOrThrow(m, "product_nbr");
            int e5 = CursorUtil.getColumnIndexOrThrow(m, "mac_address");
            int e6 = CursorUtil.getColumnIndexOrThrow(m, "product_display_name");
            int e7 = CursorUtil.getColumnIndexOrThrow(m, "bt_friendly_name");
            int e8 = CursorUtil.getColumnIndexOrThrow(m, "connection_type");
            int e9 = CursorUtil.getColumnIndexOrThrow(m, "last_connected_timestamp");
            int e10 = CursorUtil.getColumnIndexOrThrow(m, "software_version");
            int e11 = CursorUtil.getColumnIndexOrThrow(m, "is_software_update_available");
            int e12 = CursorUtil.getColumnIndexOrThrow(m, "min_app_version_code_supported");
            int e13 = CursorUtil.getColumnIndexOrThrow(m, "image_url");
            int e14 = CursorUtil.getColumnIndexOrThrow(m, "video_url");
            int e15 = CursorUtil.getColumnIndexOrThrow(m, "categories");
            int e16 = CursorUtil.getColumnIndexOrThrow(m, "is_segment_capable");
            int e17 = CursorUtil.getColumnIndexOrThrow(m, "garmin_device_xml");
            int e18 = CursorUtil.getColumnIndexOrThrow(m, "is_connected");
            int e19 = CursorUtil.getColumnIndexOrThrow(m, "sku");
            int e20 = CursorUtil.getColumnIndexOrThrow(m, "capabilities");
            int e21 = CursorUtil.getColumnIndexOrThrow(m, "gble_ediv");
            int e22 = CursorUtil.getColumnIndexOrThrow(m, "gble_rand");
            int e23 = CursorUtil.getColumnIndexOrThrow(m, "gble_ltk");
            int e24 = CursorUtil.getColumnIndexOrThrow(m, "is_vivohub_configurable");
            int e25 = CursorUtil.getColumnIndexOrThrow(m, "sport_capabilities");
            int e26 = CursorUtil.getColumnIndexOrThrow(m, "is_primary_user");
            int e27 = CursorUtil.getColumnIndexOrThrow(m, "display_name");
            int e28 = CursorUtil.getColumnIndexOrThrow(m, "training_video_url");
            int e29 = CursorUtil.getColumnIndexOrThrow(m, "active_ind");
            int e30 = CursorUtil.getColumnIndexOrThrow(m, "part_nbr");
            int e31 = CursorUtil.getColumnIndexOrThrow(m, "fitpay_user_id");
            int e32 = CursorUtil.getColumnIndexOrThrow(m, "nfc_se_id");
            int e33 = CursorUtil.getColumnIndexOrThrow(m, "multi_link_support");
            int e34 = CursorUtil.getColumnIndexOrThrow(m, "gcj02_course_capable");
            int e35 = CursorUtil.getColumnIndexOrThrow(m, "activity_course_capable");
            int e36 = CursorUtil.getColumnIndexOrThrow(m, "nfc_capable");
            int e37 = CursorUtil.getColumnIndexOrThrow(m, "notificationId");
            int e38 = CursorUtil.getColumnIndexOrThrow(m, "firmware_update_sent_size");
            int e39 = CursorUtil.getColumnIndexOrThrow(m, "device_paired_timestamp");
            int e40 = CursorUtil.getColumnIndexOrThrow(m, "device_interaction_registered");
            int e41 = CursorUtil.getColumnIndexOrThrow(m, "garminDeviceXmlUuid");
            // Pre-sized to the row count. The order comes from the ORDER BY, so rows with the same
            // connection type appear in whatever order SQLite picks.
            ArrayList arrayList = new ArrayList(m.getCount());
            while (m.moveToNext()) {
                // The ternary for each column is a compact form of the isNull/get pairs used by
                // the other readers: null for a NULL column, otherwise the stored value.
                Long valueOf = m.isNull(e) ? null : Long.valueOf(m.getLong(e));
                Long valueOf2 = m.isNull(e2) ? null : Long.valueOf(m.getLong(e2));
                UnitId unitIdFromLong = UnitIdConverter.unitIdFromLong(valueOf2);
                String string = m.isNull(e3) ? null : m.getString(e3);
                String string2 = m.isNull(e4) ? null : m.getString(e4);
                String string3 = m.isNull(e5) ? null : m.getString(e5);
                String string4 = m.isNull(e6) ? null : m.getString(e6);
                String string5 = m.isNull(e7) ? null : m.getString(e7);
                // A NULL connection_type reaches the converter as null.
                DeviceConnectionType connectionTypeFromString = ConnectionTypeConverter.connectionTypeFromString(m.isNull(e8) ? null : m.getString(e8));
                Long valueOf3 = m.isNull(e9) ? null : Long.valueOf(m.getLong(e9));
                String string6 = m.isNull(e10) ? null : m.getString(e10);
                Integer valueOf4 = m.isNull(e11) ? null : Integer.valueOf(m.getInt(e11));
                // Two-step boolean: the Integer keeps NULL separate from 0, then any non-zero
                // value becomes TRUE, so a stored 5 reads as TRUE.
                Boolean valueOf5 = valueOf4 == null ? null : Boolean.valueOf(valueOf4.intValue() != 0);
                Integer valueOf6 = m.isNull(e12) ? null : Integer.valueOf(m.getInt(e12));
                String string7 = m.isNull(e13) ? null : m.getString(e13);
                String string8 = m.isNull(e14) ? null : m.getString(e14);
                DeviceCategories category = CategoryConverter.toCategory(m.isNull(e15) ? null : m.getString(e15));
                Integer valueOf7 = m.isNull(e16) ? null : Integer.valueOf(m.getInt(e16));
                Boolean valueOf8 = valueOf7 == null ? null : Boolean.valueOf(valueOf7.intValue() != 0);
                byte[] blob = m.isNull(e17) ? null : m.getBlob(e17);
                Integer valueOf9 = m.isNull(e18) ? null : Integer.valueOf(m.getInt(e18));
                Boolean valueOf10 = valueOf9 == null ? null : Boolean.valueOf(valueOf9.intValue() != 0);
                String string9 = m.isNull(e19) ? null : m.getString(e19);
                Long valueOf11 = m.isNull(e20) ? null : Long.valueOf(m.getLong(e20));
                byte[] blob2 = m.isNull(e21) ? null : m.getBlob(e21);
                byte[] blob3 = m.isNull(e22) ? null : m.getBlob(e22);
                byte[] blob4 = m.isNull(e23) ? null : m.getBlob(e23);
                Integer valueOf12 = m.isNull(e24) ? null : Integer.valueOf(m.getInt(e24));
                Boolean valueOf13 = valueOf12 == null ? null : Boolean.valueOf(valueOf12.intValue() != 0);
                Integer valueOf14 = m.isNull(e25) ? null : Integer.valueOf(m.getInt(e25));
                Boolean valueOf15 = valueOf14 == null ? null : Boolean.valueOf(valueOf14.intValue() != 0);
                Integer valueOf16 = m.isNull(e26) ? null : Integer.valueOf(m.getInt(e26));
                Boolean valueOf17 = valueOf16 == null ? null : Boolean.valueOf(valueOf16.intValue() != 0);
                String string10 = m.isNull(e27) ? null : m.getString(e27);
                String string11 = m.isNull(e28) ? null : m.getString(e28);
                Long valueOf18 = m.isNull(e29) ? null : Long.valueOf(m.getLong(e29));
                String string12 = m.isNull(e30) ? null : m.getString(e30);
                String string13 = m.isNull(e31) ? null : m.getString(e31);
                String string14 = m.isNull(e32) ? null : m.getString(e32);
                Integer valueOf19 = m.isNull(e33) ? null : Integer.valueOf(m.getInt(e33));
                Boolean valueOf20 = valueOf19 == null ? null : Boolean.valueOf(valueOf19.intValue() != 0);
                Integer valueOf21 = m.isNull(e34) ? null : Integer.valueOf(m.getInt(e34));
                Boolean valueOf22 = valueOf21 == null ? null : Boolean.valueOf(valueOf21.intValue() != 0);
                Integer valueOf23 = m.isNull(e35) ? null : Integer.valueOf(m.getInt(e35));
                Boolean valueOf24 = valueOf23 == null ? null : Boolean.valueOf(valueOf23.intValue() != 0);
                Integer valueOf25 = m.isNull(e36) ? null : Integer.valueOf(m.getInt(e36));
                Boolean valueOf26 = valueOf25 == null ? null : Boolean.valueOf(valueOf25.intValue() != 0);
                Integer valueOf27 = m.isNull(e37) ? null : Integer.valueOf(m.getInt(e37));
                // Read without a NULL check because the entity takes a primitive long; a NULL
                // arrives as 0.
                long j = m.getLong(e38);
                Long valueOf28 = m.isNull(e39) ? null : Long.valueOf(m.getLong(e39));
                // Also a primitive: non-zero is true, and a NULL column, read as 0, gives false.
                boolean z = m.getInt(e40) != 0;
                // Arguments follow the 41 columns in order, with the UUID parsed inline as the
                // last one.
                arrayList.add(new GcmCacheDeviceEntity(valueOf, unitIdFromLong, string, string2, string3, string4, string5, connectionTypeFromString, valueOf3, string6, valueOf5, valueOf6, string7, string8, category, valueOf8, blob, valueOf10, string9, valueOf11, blob2, blob3, blob4, valueOf13, valueOf15, valueOf17, string10, string11, valueOf18, string12, string13, string14, valueOf20, valueOf22, valueOf24, valueOf26, valueOf27, j, valueOf28, z, UuidConverter.stringToUuid(m.isNull(e41) ? null : m.getString(e41))));
            }
            return arrayList;
        } finally {
            m.close();
            createFromParameters.release();
        }
    }

    /**
     * Suspending lookup of one unit's row for one connection type. It returns null when no row
     * matches or when either argument converts to null, because each null binds NULL and equality
     * with NULL is never true.
     */
    @Override
    public Object findDeviceSuspend(UnitId unitId, DeviceConnectionType deviceConnectionType, Continuation<? super GcmCacheDeviceEntity> continuation) {
        // Two placeholders, unit id (1) and connection type string (2); LIMIT 1 caps the result at
        // one row.
        RoomSQLiteQuery createFromParameters = RoomSQLiteQuery.acquire("\n            SELECT * FROM devices \n            WHERE unit_id = ? \n                AND connection_type = ? LIMIT 1", 2);
        Long unitIdToLong = UnitIdConverter.unitIdToLong(unitId);
        // Bound before the callable exists, so the argument values are fixed when the method is
        // called, not when the callable runs.
        if (unitIdToLong == null) {
            createFromParameters.bindNull(1);
        } else {
            createFromParameters.bindLong(1, unitIdToLong.longValue());
        }
        String connectionTypeToString = ConnectionTypeConverter.connectionTypeToString(deviceConnectionType);
        if (connectionTypeToString == null) {
            createFromParameters.bindNull(2);
        } else {
            createFromParameters.bindString(2, connectionTypeToString);
        }
        // Passed to CoroutinesRoom.execute, which cancels it when the calling coroutine is
        // cancelled.
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<GcmCacheDeviceEntity>() {
            @Override
            public GcmCacheDeviceEntity call() throws Exception {
                // These locals are declared before the try so the mapping below can fill them in
                // if/else branches; each holds only the current row's value.
                byte[] blob;
                byte[] blob2;
                byte[] blob3;
                boolean z2;
                Integer num;
                Integer num2;
                Integer num3;
                Integer num4;
                Integer num5;
                Integer num6;
                Integer num7;
                Integer num8;
                Integer num9;
                Integer num10;
                // The query was bound outside the callable and is released in this callable's
                // finally block, so it serves exactly one run.
                Cursor m = DBUtil.query(DeviceRoomDao.this.database, createFromParameters, false, null);
                try {
                    int e = CursorUtil.getColumnIndexOrThrow(m, "_id");
                    int e2 = CursorUtil.getColumnIndexOrThrow(m, "unit_id");
                    int e3 = CursorUtil.getColumnIndexOrThrow(m, "application_key");
                    int e4 = CursorUtil.getColumnIndexOrThrow(m, "product_nbr");
                    int e5 = CursorUtil.getColumnIndexOrThrow(m, "mac_address");
                    int e6 = CursorUtil.getColumnIndexOrThrow(m, "product_display_name");
                    int e7 = CursorUtil.getColumnIndexOrThrow(m, "bt_friendly_name");
                    int e8 = CursorUtil.getColumnIndexOrThrow(m, "connection_type");
                    int e9 = CursorUtil.getColumnIndexOrThrow(m, "last_connected_timestamp");
                    int e10 = CursorUtil.getColumnIndexOrThrow(m, "software_version");
                    int e11 = CursorUtil.getColumnIndexOrThrow(m, "is_software_update_available");
                    int e12 = CursorUtil.getColumnIndexOrThrow(m, "min_app_version_code_supported");
                    int e13 = CursorUtil.getColumnIndexOrThrow(m, "image_url");
                    int e14 = CursorUtil.getColumnIndexOrThrow(m, "video_url");
                    int e15 = CursorUtil.getColumnIndexOrThrow(m, "categories");
                    int e16 = CursorUtil.getColumnIndexOrThrow(m, "is_segment_capable");
                    int e17 = CursorUtil.getColumnIndexOrThrow(m, "garmin_device_xml");
                    int e18 = CursorUtil.getColumnIndexOrThrow(m, "is_connected");
                    int e19 = CursorUtil.getColumnIndexOrThrow(m, "sku");
                    int e20 = CursorUtil.getColumnIndexOrThrow(m, "capabilities");
                    int e21 = CursorUtil.getColumnIndexOrThrow(m, "gble_ediv");
                    int e22 = CursorUtil.getColumnIndexOrThrow(m, "gble_rand");
                    int e23 = CursorUtil.getColumnIndexOrThrow(m, "gble_ltk");
                    int e24 = CursorUtil.getColumnIndexOrThrow(m, "is_vivohub_configurable");
                    int e25 = CursorUtil.getColumnIndexOrThrow(m, "sport_capabilities");
                    int e26 = CursorUtil.getColumnIndexOrThrow(m, "is_primary_user");
                    int e27 = CursorUtil.getColumnIndexOrThrow(m, "display_name");
                    int e28 = CursorUtil.getColumnIndexOrThrow(m, "training_video_url");
                    int e29 = CursorUtil.getColumnIndexOrThrow(m, "active_ind");
                    int e30 = CursorUtil.getColumnIndexOrThrow(m, "part_nbr");
                    int e31 = CursorUtil.getColumnIndexOrThrow(m, "fitpay_user_id");
                    int e32 = CursorUtil.getColumnIndexOrThrow(m, "nfc_se_id");
                    int e33 = CursorUtil.getColumnIndexOrThrow(m, "multi_link_support");
                    int e34 = CursorUtil.getColumnIndexOrThrow(m, "gcj02_course_capable");
                    int e35 = CursorUtil.getColumnIndexOrThrow(m, "activity_course_capable");
                    int e36 = CursorUtil.getColumnIndexOrThrow(m, "nfc_capable");
                    int e37 = CursorUtil.getColumnIndexOrThrow(m, "notificationId");
                    int e38 = CursorUtil.getColumnIndexOrThrow(m, "firmware_update_sent_size");
                    int e39 = CursorUtil.getColumnIndexOrThrow(m, "device_paired_timestamp");
                    int e40 = CursorUtil.getColumnIndexOrThrow(m, "device_interaction_registered");
                    int e41 = CursorUtil.getColumnIndexOrThrow(m, "garminDeviceXmlUuid");
                    // Stays null when moveToFirst finds no row, and that null is then the method's
                    // result.
                    GcmCacheDeviceEntity deviceEntity = null;
                    // Only the first row is mapped, and LIMIT 1 guarantees there is no second one.
                    if (m.moveToFirst()) {
                        Long valueOf = m.isNull(e) ? null : Long.valueOf(m.getLong(e));
                        Long valueOf2 = m.isNull(e2) ? null : Long.valueOf(m.getLong(e2));
                        UnitId unitIdFromLong = UnitIdConverter.unitIdFromLong(valueOf2);
                        String string = m.isNull(e3) ? null : m.getString(e3);
                        String string2 = m.isNull(e4) ? null : m.getString(e4);
                        String string3 = m.isNull(e5) ? null : m.getString(e5);
                        String string4 = m.isNull(e6) ? null : m.getString(e6);
                        String string5 = m.isNull(e7) ? null : m.getString(e7);
                        DeviceConnectionType connectionTypeFromString = ConnectionTypeConverter.connectionTypeFromString(m.isNull(e8) ? null : m.getString(e8));
                        Long valueOf3 = m.isNull(e9) ? null : Long.valueOf(m.getLong(e9));
                        String string6 = m.isNull(e10) ? null : m.getString(e10);
                        if (m.isNull(e11)) {
                            num = null;
                        } else {
                            num = Integer.valueOf(m.getInt(e11));
                        }
                        Boolean valueOf4 = num == null ? null : Boolean.valueOf(num.intValue() != 0);
                        Integer valueOf5 = m.isNull(e12) ? null : Integer.valueOf(m.getInt(e12));
                        String string7 = m.isNull(e13) ? null : m.getString(e13);
                        String string8 = m.isNull(e14) ? null : m.getString(e14);
                        DeviceCategories category = CategoryConverter.toCategory(m.isNull(e15) ? null : m.getString(e15));
                        if (m.isNull(e16)) {
                            num2 = null;
                        } else {
                            num2 = Integer.valueOf(m.getInt(e16));
                        }
                        Boolean valueOf6 = num2 == null ? null : Boolean.valueOf(num2.intValue() != 0);
                        if (m.isNull(e17)) {
                            blob = null;
                        } else {
                            blob = m.getBlob(e17);
                        }
                        if (m.isNull(e18)) {
                            num3 = null;
                        } else {
                            num3 = Integer.valueOf(m.getInt(e18));
                        }
                        Boolean valueOf7 = num3 == null ? null : Boolean.valueOf(num3.intValue() != 0);
                        String string9 = m.isNull(e19) ? null : m.getString(e19);
                        Long valueOf8 = m.isNull(e20) ? null : Long.valueOf(m.getLong(e20));
                        if (m.isNull(e21)) {
                            blob2 = null;
                        } else {
                            blob2 = m.getBlob(e21);
                        }
                        if (m.isNull(e22)) {
                            blob3 = null;
                        } else {
                            blob3 = m.getBlob(e22);
                        }
                        byte[] blob4 = m.isNull(e23) ? null : m.getBlob(e23);
                        if (m.isNull(e24)) {
                            num4 = null;
                        } else {
                            num4 = Integer.valueOf(m.getInt(e24));
                        }
                        Boolean valueOf9 = num4 == null ? null : Boolean.valueOf(num4.intValue() != 0);
                        if (m.isNull(e25)) {
                            num5 = null;
                        } else {
                            num5 = Integer.valueOf(m.getInt(e25));
                        }
                        Boolean valueOf10 = num5 == null ? null : Boolean.valueOf(num5.intValue() != 0);
                        if (m.isNull(e26)) {
                            num6 = null;
                        } else {
                            num6 = Integer.valueOf(m.getInt(e26));
                        }
                        Boolean valueOf11 = num6 == null ? null : Boolean.valueOf(num6.intValue() != 0);
                        String string10 = m.isNull(e27) ? null : m.getString(e27);
                        String string11 = m.isNull(e28) ? null : m.getString(e28);
                        Long valueOf12 = m.isNull(e29) ? null : Long.valueOf(m.getLong(e29));
                        String string12 = m.isNull(e30) ? null : m.getString(e30);
                        String string13 = m.isNull(e31) ? null : m.getString(e31);
                        String string14 = m.isNull(e32) ? null : m.getString(e32);
                        if (m.isNull(e33)) {
                            num7 = null;
                        } else {
                            num7 = Integer.valueOf(m.getInt(e33));
                        }
                        Boolean valueOf13 = num7 == null ? null : Boolean.valueOf(num7.intValue() != 0);
                        if (m.isNull(e34)) {
                            num8 = null;
                        } else {
                            num8 = Integer.valueOf(m.getInt(e34));
                        }
                        Boolean valueOf14 = num8 == null ? null : Boolean.valueOf(num8.intValue() != 0);
                        if (m.isNull(e35)) {
                            num9 = null;
                        } else {
                            num9 = Integer.valueOf(m.getInt(e35));
                        }
                        Boolean valueOf15 = num9 == null ? null : Boolean.valueOf(num9.intValue() != 0);
                        if (m.isNull(e36)) {
                            num10 = null;
                        } else {
                            num10 = Integer.valueOf(m.getInt(e36));
                        }
                        Boolean valueOf16 = num10 == null ? null : Boolean.valueOf(num10.intValue() != 0);
                        Integer valueOf17 = m.isNull(e37) ? null : Integer.valueOf(m.getInt(e37));
                        long j = m.getLong(e38);
                        Long valueOf18 = m.isNull(e39) ? null : Long.valueOf(m.getLong(e39));
                        // A non-zero stored value sets the interaction flag; 0, or a NULL read as
                        // 0, leaves it false.
                        if (m.getInt(e40) != 0) {
                            z2 = true;
                        } else {
                            z2 = false;
                        }
                        deviceEntity = new GcmCacheDeviceEntity(valueOf, unitIdFromLong, string, string2, string3, string4, string5, connectionTypeFromString, valueOf3, string6, valueOf4, valueOf5, string7, string8, category, valueOf6, blob, valueOf7, string9, valueOf8, blob2, blob3, blob4, valueOf9, valueOf10, valueOf11, string10, string11, valueOf12, string12, string13, string14, valueOf13, valueOf14, valueOf15, valueOf16, valueOf17, j, valueOf18, z2, UuidConverter.stringToUuid(m.isNull(e41) ? null : m.getString(e41)));
                    }
                    return deviceEntity;
                } finally {
                    // Closing and releasing here covers both the null result and the mapped
                    // entity, as well as any exception thrown while mapping.
                    m.close();
                    createFromParameters.release();
                }
            }
        }, continuation);
    }

    /**
     * Suspending insert of one entity in its own transaction. Nothing checks for an existing row
     * first. On a constraint conflict, such as a duplicate `_id`, the adapter's INSERT OR ABORT
     * throws, setTransactionSuccessful is skipped, and the exception reaches the caller.
     */
    @Override
    public Object insertDeviceIfAbsentSuspend(GcmCacheDeviceEntity device,
            Continuation<? super Unit> continuation) {
        // true puts the callable on Room's transaction executor, like the other suspending writes
        // here.
        return CoroutinesRoom.execute(
                this.database, true, new Callable<Unit>() {

                    @Override
                    public Unit call() {
                        // Opened inside the callable, so the transaction lives on the executor
                        // thread that runs the insert.
                        DeviceRoomDao.this.database.beginTransaction();
                        try {
                            // insert binds the entity through bindValues and runs the statement
                            // once; no row id is returned to the caller.
                            DeviceRoomDao.this.insertionAdapter
                                    .insert(device);
                            DeviceRoomDao.this.database.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            // Commits when the insert succeeded and rolls back otherwise.
                            DeviceRoomDao.this.database.endTransaction();
                        }
                    }
                }, continuation
        );
    }

        /**
         * Suspending form of getAllDevices: same SQL, filter and ordering, returning an empty list
         * when no row has a MAC.
         */
        @Override
        public Object getAllDevicesSuspend(final Continuation<? super List<GcmCacheDeviceEntity>> continuation) {
            // The same text as the blocking getAllDevices and the observing readers, so all of
            // them see the same set of rows in the same order.
            final String _sql = "\n            SELECT * FROM devices \n            WHERE mac_address IS NOT NULL \n            ORDER BY connection_type ASC";
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
            // Passed to CoroutinesRoom.execute, which cancels it when the calling coroutine is
            // cancelled.
            final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
            return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<GcmCacheDeviceEntity>>() {
                @Override
                public List<GcmCacheDeviceEntity> call() {
                    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                        final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
                        final int _cursorIndexOfApplicationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "application_key");
                        final int _cursorIndexOfProductNbr = CursorUtil.getColumnIndexOrThrow(_cursor, "product_nbr");
                        final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
                        final int _cursorIndexOfProductDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_display_name");
                        final int _cursorIndexOfBtFriendlyName = CursorUtil.getColumnIndexOrThrow(_cursor, "bt_friendly_name");
                        final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_type");
                        final int _cursorIndexOfLastConnectedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_connected_timestamp");
                        final int _cursorIndexOfSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "software_version");
                        final int _cursorIndexOfIsSoftwareUpdateAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_software_update_available");
                        final int _cursorIndexOfMinAppVersionCodeSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "min_app_version_code_supported");
                        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
                        final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
                        final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
                        final int _cursorIndexOfIsSegmentCapable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_segment_capable");
                        final int _cursorIndexOfGarminDeviceXml = CursorUtil.getColumnIndexOrThrow(_cursor, "garmin_device_xml");
                        final int _cursorIndexOfIsConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_connected");
                        final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
                        final int _cursorIndexOfCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "capabilities");
                        final int _cursorIndexOfGbleEdiv = CursorUtil.getColumnIndexOrThrow(_cursor, "gble_ediv");
                        final int _cursorIndexOfGbleRand = CursorUtil.getColumnIndexOrThrow(_cursor, "gble_rand");
                        final int _cursorIndexOfGbleLtk = CursorUtil.getColumnIndexOrThrow(_cursor, "gble_ltk");
                        final int _cursorIndexOfIsVivohubConfigurable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_vivohub_configurable");
                        final int _cursorIndexOfSportCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_capabilities");
                        final int _cursorIndexOfIsPrimaryUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_primary_user");
                        final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
                        final int _cursorIndexOfTrainingVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "training_video_url");
                        final int _cursorIndexOfActiveInd = CursorUtil.getColumnIndexOrThrow(_cursor, "active_ind");
                        final int _cursorIndexOfPartNbr = CursorUtil.getColumnIndexOrThrow(_cursor, "part_nbr");
                        final int _cursorIndexOfFitpayUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fitpay_user_id");
                        final int _cursorIndexOfNfcSeId = CursorUtil.getColumnIndexOrThrow(_cursor, "nfc_se_id");
                        final int _cursorIndexOfMultiLinkSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_link_support");
                        final int _cursorIndexOfGcj02CourseCapable = CursorUtil.getColumnIndexOrThrow(_cursor, "gcj02_course_capable");
                        final int _cursorIndexOfActivityCourseCapable = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_course_capable");
                        final int _cursorIndexOfNfcCapable = CursorUtil.getColumnIndexOrThrow(_cursor, "nfc_capable");
                        final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
                        final int _cursorIndexOfFirmwareUpdateSentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_update_sent_size");
                        final int _cursorIndexOfDevicePairedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "device_paired_timestamp");
                        final int _cursorIndexOfDeviceInteractionRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "device_interaction_registered");
                        final int _cursorIndexOfGarminDeviceXmlUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "garminDeviceXmlUuid");
                        // Pre-sized to the row count; no paired rows gives an empty list.
                        final List<GcmCacheDeviceEntity> _result = new ArrayList<GcmCacheDeviceEntity>(_cursor.getCount());
                        // One entity per row, in the ORDER BY connection_type order.
                        while (_cursor.moveToNext()) {
                            final GcmCacheDeviceEntity _item;
                            final Long _tmpId;
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = _cursor.getLong(_cursorIndexOfId);
                            }
                            final UnitId _tmpUnitId;
                            final Long _tmp;
                            if (_cursor.isNull(_cursorIndexOfUnitId)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getLong(_cursorIndexOfUnitId);
                            }
                            // A NULL unit_id reaches the converter as null, since the paired
                            // filter here does not exclude such rows.
                            _tmpUnitId = UnitIdConverter.unitIdFromLong(_tmp);
                            final String _tmpApplicationKey;
                            if (_cursor.isNull(_cursorIndexOfApplicationKey)) {
                                _tmpApplicationKey = null;
                            } else {
                                _tmpApplicationKey = _cursor.getString(_cursorIndexOfApplicationKey);
                            }
                            final String _tmpProductNbr;
                            if (_cursor.isNull(_cursorIndexOfProductNbr)) {
                                _tmpProductNbr = null;
                            } else {
                                _tmpProductNbr = _cursor.getString(_cursorIndexOfProductNbr);
                            }
                            final String _tmpMacAddress;
                            if (_cursor.isNull(_cursorIndexOfMacAddress)) {
                                _tmpMacAddress = null;
                            } else {
                                _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                            }
                            final String _tmpProductDisplayName;
                            if (_cursor.isNull(_cursorIndexOfProductDisplayName)) {
                                _tmpProductDisplayName = null;
                            } else {
                                _tmpProductDisplayName = _cursor.getString(_cursorIndexOfProductDisplayName);
                            }
                            final String _tmpBtFriendlyName;
                            if (_cursor.isNull(_cursorIndexOfBtFriendlyName)) {
                                _tmpBtFriendlyName = null;
                            } else {
                                _tmpBtFriendlyName = _cursor.getString(_cursorIndexOfBtFriendlyName);
                            }
                            final com.garmin.explore.devicedefs.pairing.DeviceConnectionType _tmpConnectionType;
                            final String _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfConnectionType)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getString(_cursorIndexOfConnectionType);
                            }
                            // Rows are already sorted by this stored string, so the parsed types
                            // come back grouped.
                            _tmpConnectionType = ConnectionTypeConverter.connectionTypeFromString(_tmp_1);
                            final Long _tmpLastConnectedTimestamp;
                            if (_cursor.isNull(_cursorIndexOfLastConnectedTimestamp)) {
                                _tmpLastConnectedTimestamp = null;
                            } else {
                                _tmpLastConnectedTimestamp = _cursor.getLong(_cursorIndexOfLastConnectedTimestamp);
                            }
                            final String _tmpSoftwareVersion;
                            if (_cursor.isNull(_cursorIndexOfSoftwareVersion)) {
                                _tmpSoftwareVersion = null;
                            } else {
                                _tmpSoftwareVersion = _cursor.getString(_cursorIndexOfSoftwareVersion);
                            }
                            final Boolean _tmpIsSoftwareUpdateAvailable;
                            final Integer _tmp_2;
                            if (_cursor.isNull(_cursorIndexOfIsSoftwareUpdateAvailable)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = _cursor.getInt(_cursorIndexOfIsSoftwareUpdateAvailable);
                            }
                            if (_tmp_2 == null) {
                                _tmpIsSoftwareUpdateAvailable = null;
                            } else {
                                _tmpIsSoftwareUpdateAvailable = _tmp_2 != 0;
                            }
                            final Integer _tmpMinAppVersionCodeSupported;
                            if (_cursor.isNull(_cursorIndexOfMinAppVersionCodeSupported)) {
                                _tmpMinAppVersionCodeSupported = null;
                            } else {
                                _tmpMinAppVersionCodeSupported = _cursor.getInt(_cursorIndexOfMinAppVersionCodeSupported);
                            }
                            final String _tmpImageUrl;
                            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                                _tmpImageUrl = null;
                            } else {
                                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                            }
                            final String _tmpVideoUrl;
                            if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
                                _tmpVideoUrl = null;
                            } else {
                                _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                            }
                            final com.garmin.explore.devicedefs.pairing.DeviceCategories _tmpCategories;
                            final String _tmp_3;
                            if (_cursor.isNull(_cursorIndexOfCategories)) {
                                _tmp_3 = null;
                            } else {
                                _tmp_3 = _cursor.getString(_cursorIndexOfCategories);
                            }
                            _tmpCategories = CategoryConverter.toCategory(_tmp_3);
                            final Boolean _tmpIsSegmentCapable;
                            final Integer _tmp_4;
                            if (_cursor.isNull(_cursorIndexOfIsSegmentCapable)) {
                                _tmp_4 = null;
                            } else {
                                _tmp_4 = _cursor.getInt(_cursorIndexOfIsSegmentCapable);
                            }
                            if (_tmp_4 == null) {
                                _tmpIsSegmentCapable = null;
                            } else {
                                _tmpIsSegmentCapable = _tmp_4 != 0;
                            }
                            final byte[] _tmpGarminDeviceXml;
                            if (_cursor.isNull(_cursorIndexOfGarminDeviceXml)) {
                                _tmpGarminDeviceXml = null;
                            } else {
                                _tmpGarminDeviceXml = _cursor.getBlob(_cursorIndexOfGarminDeviceXml);
                            }
                            final Boolean _tmpIsConnected;
                            final Integer _tmp_5;
                            if (_cursor.isNull(_cursorIndexOfIsConnected)) {
                                _tmp_5 = null;
                            } else {
                                _tmp_5 = _cursor.getInt(_cursorIndexOfIsConnected);
                            }
                            if (_tmp_5 == null) {
                                _tmpIsConnected = null;
                            } else {
                                _tmpIsConnected = _tmp_5 != 0;
                            }
                            final String _tmpSku;
                            if (_cursor.isNull(_cursorIndexOfSku)) {
                                _tmpSku = null;
                            } else {
                                _tmpSku = _cursor.getString(_cursorIndexOfSku);
                            }
                            final Long _tmpCapabilities;
                            if (_cursor.isNull(_cursorIndexOfCapabilities)) {
                                _tmpCapabilities = null;
                            } else {
                                _tmpCapabilities = _cursor.getLong(_cursorIndexOfCapabilities);
                            }
                            final byte[] _tmpGbleEdiv;
                            if (_cursor.isNull(_cursorIndexOfGbleEdiv)) {
                                _tmpGbleEdiv = null;
                            } else {
                                _tmpGbleEdiv = _cursor.getBlob(_cursorIndexOfGbleEdiv);
                            }
                            final byte[] _tmpGbleRand;
                            if (_cursor.isNull(_cursorIndexOfGbleRand)) {
                                _tmpGbleRand = null;
                            } else {
                                _tmpGbleRand = _cursor.getBlob(_cursorIndexOfGbleRand);
                            }
                            final byte[] _tmpGbleLtk;
                            if (_cursor.isNull(_cursorIndexOfGbleLtk)) {
                                _tmpGbleLtk = null;
                            } else {
                                _tmpGbleLtk = _cursor.getBlob(_cursorIndexOfGbleLtk);
                            }
                            final Boolean _tmpIsVivohubConfigurable;
                            final Integer _tmp_6;
                            if (_cursor.isNull(_cursorIndexOfIsVivohubConfigurable)) {
                                _tmp_6 = null;
                            } else {
                                _tmp_6 = _cursor.getInt(_cursorIndexOfIsVivohubConfigurable);
                            }
                            if (_tmp_6 == null) {
                                _tmpIsVivohubConfigurable = null;
                            } else {
                                _tmpIsVivohubConfigurable = _tmp_6 != 0;
                            }
                            final Boolean _tmpSportCapabilities;
                            final Integer _tmp_7;
                            if (_cursor.isNull(_cursorIndexOfSportCapabilities)) {
                                _tmp_7 = null;
                            } else {
                                _tmp_7 = _cursor.getInt(_cursorIndexOfSportCapabilities);
                            }
                            if (_tmp_7 == null) {
                                _tmpSportCapabilities = null;
                            } else {
                                _tmpSportCapabilities = _tmp_7 != 0;
                            }
                            final Boolean _tmpIsPrimaryUser;
                            final Integer _tmp_8;
                            if (_cursor.isNull(_cursorIndexOfIsPrimaryUser)) {
                                _tmp_8 = null;
                            } else {
                                _tmp_8 = _cursor.getInt(_cursorIndexOfIsPrimaryUser);
                            }
                            if (_tmp_8 == null) {
                                _tmpIsPrimaryUser = null;
                            } else {
                                _tmpIsPrimaryUser = _tmp_8 != 0;
                            }
                            final String _tmpDisplayName;
                            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                                _tmpDisplayName = null;
                            } else {
                                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                            }
                            final String _tmpTrainingVideoUrl;
                            if (_cursor.isNull(_cursorIndexOfTrainingVideoUrl)) {
                                _tmpTrainingVideoUrl = null;
                            } else {
                                _tmpTrainingVideoUrl = _cursor.getString(_cursorIndexOfTrainingVideoUrl);
                            }
                            final Long _tmpActiveInd;
                            if (_cursor.isNull(_cursorIndexOfActiveInd)) {
                                _tmpActiveInd = null;
                            } else {
                                _tmpActiveInd = _cursor.getLong(_cursorIndexOfActiveInd);
                            }
                            final String _tmpPartNbr;
                            if (_cursor.isNull(_cursorIndexOfPartNbr)) {
                                _tmpPartNbr = null;
                            } else {
                                _tmpPartNbr = _cursor.getString(_cursorIndexOfPartNbr);
                            }
                            final String _tmpFitpayUserId;
                            if (_cursor.isNull(_cursorIndexOfFitpayUserId)) {
                                _tmpFitpayUserId = null;
                            } else {
                                _tmpFitpayUserId = _cursor.getString(_cursorIndexOfFitpayUserId);
                            }
                            final String _tmpNfcSeId;
                            if (_cursor.isNull(_cursorIndexOfNfcSeId)) {
                                _tmpNfcSeId = null;
                            } else {
                                _tmpNfcSeId = _cursor.getString(_cursorIndexOfNfcSeId);
                            }
                            final Boolean _tmpMultiLinkSupport;
                            final Integer _tmp_9;
                            if (_cursor.isNull(_cursorIndexOfMultiLinkSupport)) {
                                _tmp_9 = null;
                            } else {
                                _tmp_9 = _cursor.getInt(_cursorIndexOfMultiLinkSupport);
                            }
                            if (_tmp_9 == null) {
                                _tmpMultiLinkSupport = null;
                            } else {
                                _tmpMultiLinkSupport = _tmp_9 != 0;
                            }
                            final Boolean _tmpGcj02CourseCapable;
                            final Integer _tmp_10;
                            if (_cursor.isNull(_cursorIndexOfGcj02CourseCapable)) {
                                _tmp_10 = null;
                            } else {
                                _tmp_10 = _cursor.getInt(_cursorIndexOfGcj02CourseCapable);
                            }
                            if (_tmp_10 == null) {
                                _tmpGcj02CourseCapable = null;
                            } else {
                                _tmpGcj02CourseCapable = _tmp_10 != 0;
                            }
                            final Boolean _tmpActivityCourseCapable;
                            final Integer _tmp_11;
                            if (_cursor.isNull(_cursorIndexOfActivityCourseCapable)) {
                                _tmp_11 = null;
                            } else {
                                _tmp_11 = _cursor.getInt(_cursorIndexOfActivityCourseCapable);
                            }
                            if (_tmp_11 == null) {
                                _tmpActivityCourseCapable = null;
                            } else {
                                _tmpActivityCourseCapable = _tmp_11 != 0;
                            }
                            final Boolean _tmpNfcCapable;
                            final Integer _tmp_12;
                            if (_cursor.isNull(_cursorIndexOfNfcCapable)) {
                                _tmp_12 = null;
                            } else {
                                _tmp_12 = _cursor.getInt(_cursorIndexOfNfcCapable);
                            }
                            if (_tmp_12 == null) {
                                _tmpNfcCapable = null;
                            } else {
                                _tmpNfcCapable = _tmp_12 != 0;
                            }
                            final Integer _tmpNotificationId;
                            if (_cursor.isNull(_cursorIndexOfNotificationId)) {
                                _tmpNotificationId = null;
                            } else {
                                _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
                            }
                            final long _tmpFirmwareUpdateSentSize;
                            _tmpFirmwareUpdateSentSize = _cursor.getLong(_cursorIndexOfFirmwareUpdateSentSize);
                            final Long _tmpDevicePairedTimestamp;
                            if (_cursor.isNull(_cursorIndexOfDevicePairedTimestamp)) {
                                _tmpDevicePairedTimestamp = null;
                            } else {
                                _tmpDevicePairedTimestamp = _cursor.getLong(_cursorIndexOfDevicePairedTimestamp);
                            }
                            final boolean _tmpDeviceInteractionRegistered;
                            final int _tmp_13;
                            // Non-zero means true; this class's writers only ever store 1 or 0.
                            _tmp_13 = _cursor.getInt(_cursorIndexOfDeviceInteractionRegistered);
                            _tmpDeviceInteractionRegistered = _tmp_13 != 0;
                            final java.util.UUID _tmpGarminDeviceXmlUuid;
                            final String _tmp_14;
                            if (_cursor.isNull(_cursorIndexOfGarminDeviceXmlUuid)) {
                                _tmp_14 = null;
                            } else {
                                _tmp_14 = _cursor.getString(_cursorIndexOfGarminDeviceXmlUuid);
                            }
                            _tmpGarminDeviceXmlUuid = UuidConverter.stringToUuid(_tmp_14);
                            // Same positional argument order as every other reader; the `_id`
                            // value is passed as _tmpId.
                            _item = new GcmCacheDeviceEntity(_tmpId,_tmpUnitId,_tmpApplicationKey,_tmpProductNbr,_tmpMacAddress,_tmpProductDisplayName,_tmpBtFriendlyName,_tmpConnectionType,_tmpLastConnectedTimestamp,_tmpSoftwareVersion,_tmpIsSoftwareUpdateAvailable,_tmpMinAppVersionCodeSupported,_tmpImageUrl,_tmpVideoUrl,_tmpCategories,_tmpIsSegmentCapable,_tmpGarminDeviceXml,_tmpIsConnected,_tmpSku,_tmpCapabilities,_tmpGbleEdiv,_tmpGbleRand,_tmpGbleLtk,_tmpIsVivohubConfigurable,_tmpSportCapabilities,_tmpIsPrimaryUser,_tmpDisplayName,_tmpTrainingVideoUrl,_tmpActiveInd,_tmpPartNbr,_tmpFitpayUserId,_tmpNfcSeId,_tmpMultiLinkSupport,_tmpGcj02CourseCapable,_tmpActivityCourseCapable,_tmpNfcCapable,_tmpNotificationId,_tmpFirmwareUpdateSentSize,_tmpDevicePairedTimestamp,_tmpDeviceInteractionRegistered,_tmpGarminDeviceXmlUuid);
                            _result.add(_item);
                        }
                        // The finally block closes the cursor and releases the query after this
                        // return.
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.release();
                    }
                }
            }, continuation);
        }

    /**
     * Blocking counterpart of findByMacAddressSuspend with the same SQL: the first matching row,
     * or null.
     */
    @Override
    public GcmCacheDeviceEntity getDeviceByMacAddress(String macAddress) {
        final String _sql = "SELECT * FROM devices WHERE mac_address = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (macAddress == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, macAddress);
        }
        // Checked after binding but before querying, so a call from inside a suspending
        // transaction fails before it touches the database.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
            final int _cursorIndexOfApplicationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "application_key");
            final int _cursorIndexOfProductNbr = CursorUtil.getColumnIndexOrThrow(_cursor, "product_nbr");
            final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
            final int _cursorIndexOfProductDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_display_name");
            final int _cursorIndexOfBtFriendlyName = CursorUtil.getColumnIndexOrThrow(_cursor, "bt_friendly_name");
            final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_type");
            final int _cursorIndexOfLastConnectedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_connected_timestamp");
            final int _cursorIndexOfSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "software_version");
            final int _cursorIndexOfIsSoftwareUpdateAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_software_update_available");
            final int _cursorIndexOfMinAppVersionCodeSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "min_app_version_code_supported");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
            final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
            final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
            final int _cursorIndexOfIsSegmentCapable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_segment_capable");
            final int _cursorIndexOfGarminDeviceXml = CursorUtil.getColumnIndexOrThrow(_cursor, "garmin_device_xml");
            final int _cursorIndexOfIsConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_connected");
            final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
            final int _cursorIndexOfCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "capabilities");
            final int _cursorIndexOfGbleEdiv = CursorUtil.getColumnIndexOrThrow(_cursor, "gble_ediv");
            final int _cursorIndexOfGbleRand = CursorUtil.getColumnIndexOrThrow(_cursor, "gble_rand");
            final int _cursorIndexOfGbleLtk = CursorUtil.getColumnIndexOrThrow(_cursor, "gble_ltk");
            final int _cursorIndexOfIsVivohubConfigurable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_vivohub_configurable");
            final int _cursorIndexOfSportCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_capabilities");
            final int _cursorIndexOfIsPrimaryUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_primary_user");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            final int _cursorIndexOfTrainingVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "training_video_url");
            final int _cursorIndexOfActiveInd = CursorUtil.getColumnIndexOrThrow(_cursor, "active_ind");
            final int _cursorIndexOfPartNbr = CursorUtil.getColumnIndexOrThrow(_cursor, "part_nbr");
            final int _cursorIndexOfFitpayUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fitpay_user_id");
            final int _cursorIndexOfNfcSeId = CursorUtil.getColumnIndexOrThrow(_cursor, "nfc_se_id");
            final int _cursorIndexOfMultiLinkSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_link_support");
            final int _cursorIndexOfGcj02CourseCapable = CursorUtil.getColumnIndexOrThrow(_cursor, "gcj02_course_capable");
            final int _cursorIndexOfActivityCourseCapable = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_course_capable");
            final int _cursorIndexOfNfcCapable = CursorUtil.getColumnIndexOrThrow(_cursor, "nfc_capable");
            final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
            final int _cursorIndexOfFirmwareUpdateSentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_update_sent_size");
            final int _cursorIndexOfDevicePairedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "device_paired_timestamp");
            final int _cursorIndexOfDeviceInteractionRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "device_interaction_registered");
            final int _cursorIndexOfGarminDeviceXmlUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "garminDeviceXmlUuid");
            final GcmCacheDeviceEntity _result;
            // Only the first row is mapped; LIMIT 1 means there is no second one.
            if (_cursor.moveToFirst()) {
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                final UnitId _tmpUnitId;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfUnitId)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfUnitId);
                }
                _tmpUnitId = UnitIdConverter.unitIdFromLong(_tmp);
                final String _tmpApplicationKey;
                if (_cursor.isNull(_cursorIndexOfApplicationKey)) {
                    _tmpApplicationKey = null;
                } else {
                    _tmpApplicationKey = _cursor.getString(_cursorIndexOfApplicationKey);
                }
                final String _tmpProductNbr;
                if (_cursor.isNull(_cursorIndexOfProductNbr)) {
                    _tmpProductNbr = null;
                } else {
                    _tmpProductNbr = _cursor.getString(_cursorIndexOfProductNbr);
                }
                final String _tmpMacAddress;
                if (_cursor.isNull(_cursorIndexOfMacAddress)) {
                    _tmpMacAddress = null;
                } else {
                    _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                }
                final String _tmpProductDisplayName;
                if (_cursor.isNull(_cursorIndexOfProductDisplayName)) {
                    _tmpProductDisplayName = null;
                } else {
                    _tmpProductDisplayName = _cursor.getString(_cursorIndexOfProductDisplayName);
                }
                final String _tmpBtFriendlyName;
                if (_cursor.isNull(_cursorIndexOfBtFriendlyName)) {
                    _tmpBtFriendlyName = null;
                } else {
                    _tmpBtFriendlyName = _cursor.getString(_cursorIndexOfBtFriendlyName);
                }
                final com.garmin.explore.devicedefs.pairing.DeviceConnectionType _tmpConnectionType;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfConnectionType)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfConnectionType);
                }
                _tmpConnectionType = ConnectionTypeConverter.connectionTypeFromString(_tmp_1);
                final Long _tmpLastConnectedTimestamp;
                if (_cursor.isNull(_cursorIndexOfLastConnectedTimestamp)) {
                    _tmpLastConnectedTimestamp = null;
                } else {
                    _tmpLastConnectedTimestamp = _cursor.getLong(_cursorIndexOfLastConnectedTimestamp);
                }
                final String _tmpSoftwareVersion;
                if (_cursor.isNull(_cursorIndexOfSoftwareVersion)) {
                    _tmpSoftwareVersion = null;
                } else {
                    _tmpSoftwareVersion = _cursor.getString(_cursorIndexOfSoftwareVersion);
                }
                final Boolean _tmpIsSoftwareUpdateAvailable;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfIsSoftwareUpdateAvailable)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsSoftwareUpdateAvailable);
                }
                if (_tmp_2 == null) {
                    _tmpIsSoftwareUpdateAvailable = null;
                } else {
                    _tmpIsSoftwareUpdateAvailable = _tmp_2 != 0;
                }
                final Integer _tmpMinAppVersionCodeSupported;
                if (_cursor.isNull(_cursorIndexOfMinAppVersionCodeSupported)) {
                    _tmpMinAppVersionCodeSupported = null;
                } else {
                    _tmpMinAppVersionCodeSupported = _cursor.getInt(_cursorIndexOfMinAppVersionCodeSupported);
                }
                final String _tmpImageUrl;
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null;
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                }
                final String _tmpVideoUrl;
                if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
                    _tmpVideoUrl = null;
                } else {
                    _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                }
                final com.garmin.explore.devicedefs.pairing.DeviceCategories _tmpCategories;
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfCategories)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfCategories);
                }
                _tmpCategories = CategoryConverter.toCategory(_tmp_3);
                final Boolean _tmpIsSegmentCapable;
                final Integer _tmp_4;
                if (_cursor.isNull(_cursorIndexOfIsSegmentCapable)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfIsSegmentCapable);
                }
                if (_tmp_4 == null) {
                    _tmpIsSegmentCapable = null;
                } else {
                    _tmpIsSegmentCapable = _tmp_4 != 0;
                }
                final byte[] _tmpGarminDeviceXml;
                if (_cursor.isNull(_cursorIndexOfGarminDeviceXml)) {
                    _tmpGarminDeviceXml = null;
                } else {
                    _tmpGarminDeviceXml = _cursor.getBlob(_cursorIndexOfGarminDeviceXml);
                }
                final Boolean _tmpIsConnected;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfIsConnected)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfIsConnected);
                }
                if (_tmp_5 == null) {
                    _tmpIsConnected = null;
                } else {
                    _tmpIsConnected = _tmp_5 != 0;
                }
                final String _tmpSku;
                if (_cursor.isNull(_cursorIndexOfSku)) {
                    _tmpSku = null;
                } else {
                    _tmpSku = _cursor.getString(_cursorIndexOfSku);
                }
                final Long _tmpCapabilities;
                if (_cursor.isNull(_cursorIndexOfCapabilities)) {
                    _tmpCapabilities = null;
                } else {
                    _tmpCapabilities = _cursor.getLong(_cursorIndexOfCapabilities);
                }
                final byte[] _tmpGbleEdiv;
                if (_cursor.isNull(_cursorIndexOfGbleEdiv)) {
                    _tmpGbleEdiv = null;
                } else {
                    _tmpGbleEdiv = _cursor.getBlob(_cursorIndexOfGbleEdiv);
                }
                final byte[] _tmpGbleRand;
                if (_cursor.isNull(_cursorIndexOfGbleRand)) {
                    _tmpGbleRand = null;
                } else {
                    _tmpGbleRand = _cursor.getBlob(_cursorIndexOfGbleRand);
                }
                final byte[] _tmpGbleLtk;
                if (_cursor.isNull(_cursorIndexOfGbleLtk)) {
                    _tmpGbleLtk = null;
                } else {
                    _tmpGbleLtk = _cursor.getBlob(_cursorIndexOfGbleLtk);
                }
                final Boolean _tmpIsVivohubConfigurable;
                final Integer _tmp_6;
                if (_cursor.isNull(_cursorIndexOfIsVivohubConfigurable)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getInt(_cursorIndexOfIsVivohubConfigurable);
                }
                if (_tmp_6 == null) {
                    _tmpIsVivohubConfigurable = null;
                } else {
                    _tmpIsVivohubConfigurable = _tmp_6 != 0;
                }
                final Boolean _tmpSportCapabilities;
                final Integer _tmp_7;
                if (_cursor.isNull(_cursorIndexOfSportCapabilities)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getInt(_cursorIndexOfSportCapabilities);
                }
                if (_tmp_7 == null) {
                    _tmpSportCapabilities = null;
                } else {
                    _tmpSportCapabilities = _tmp_7 != 0;
                }
                final Boolean _tmpIsPrimaryUser;
                final Integer _tmp_8;
                if (_cursor.isNull(_cursorIndexOfIsPrimaryUser)) {
                    _tmp_8 = null;
                } else {
                    _tmp_8 = _cursor.getInt(_cursorIndexOfIsPrimaryUser);
                }
                if (_tmp_8 == null) {
                    _tmpIsPrimaryUser = null;
                } else {
                    _tmpIsPrimaryUser = _tmp_8 != 0;
                }
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                final String _tmpTrainingVideoUrl;
                if (_cursor.isNull(_cursorIndexOfTrainingVideoUrl)) {
                    _tmpTrainingVideoUrl = null;
                } else {
                    _tmpTrainingVideoUrl = _cursor.getString(_cursorIndexOfTrainingVideoUrl);
                }
                final Long _tmpActiveInd;
                if (_cursor.isNull(_cursorIndexOfActiveInd)) {
                    _tmpActiveInd = null;
                } else {
                    _tmpActiveInd = _cursor.getLong(_cursorIndexOfActiveInd);
                }
                final String _tmpPartNbr;
                if (_cursor.isNull(_cursorIndexOfPartNbr)) {
                    _tmpPartNbr = null;
                } else {
                    _tmpPartNbr = _cursor.getString(_cursorIndexOfPartNbr);
                }
                final String _tmpFitpayUserId;
                if (_cursor.isNull(_cursorIndexOfFitpayUserId)) {
                    _tmpFitpayUserId = null;
                } else {
                    _tmpFitpayUserId = _cursor.getString(_cursorIndexOfFitpayUserId);
                }
                final String _tmpNfcSeId;
                if (_cursor.isNull(_cursorIndexOfNfcSeId)) {
                    _tmpNfcSeId = null;
                } else {
                    _tmpNfcSeId = _cursor.getString(_cursorIndexOfNfcSeId);
                }
                final Boolean _tmpMultiLinkSupport;
                final Integer _tmp_9;
                if (_cursor.isNull(_cursorIndexOfMultiLinkSupport)) {
                    _tmp_9 = null;
                } else {
                    _tmp_9 = _cursor.getInt(_cursorIndexOfMultiLinkSupport);
                }
                if (_tmp_9 == null) {
                    _tmpMultiLinkSupport = null;
                } else {
                    _tmpMultiLinkSupport = _tmp_9 != 0;
                }
                final Boolean _tmpGcj02CourseCapable;
                final Integer _tmp_10;
                if (_cursor.isNull(_cursorIndexOfGcj02CourseCapable)) {
                    _tmp_10 = null;
                } else {
                    _tmp_10 = _cursor.getInt(_cursorIndexOfGcj02CourseCapable);
                }
                if (_tmp_10 == null) {
                    _tmpGcj02CourseCapable = null;
                } else {
                    _tmpGcj02CourseCapable = _tmp_10 != 0;
                }
                final Boolean _tmpActivityCourseCapable;
                final Integer _tmp_11;
                if (_cursor.isNull(_cursorIndexOfActivityCourseCapable)) {
                    _tmp_11 = null;
                } else {
                    _tmp_11 = _cursor.getInt(_cursorIndexOfActivityCourseCapable);
                }
                if (_tmp_11 == null) {
                    _tmpActivityCourseCapable = null;
                } else {
                    _tmpActivityCourseCapable = _tmp_11 != 0;
                }
                final Boolean _tmpNfcCapable;
                final Integer _tmp_12;
                if (_cursor.isNull(_cursorIndexOfNfcCapable)) {
                    _tmp_12 = null;
                } else {
                    _tmp_12 = _cursor.getInt(_cursorIndexOfNfcCapable);
                }
                if (_tmp_12 == null) {
                    _tmpNfcCapable = null;
                } else {
                    _tmpNfcCapable = _tmp_12 != 0;
                }
                final Integer _tmpNotificationId;
                if (_cursor.isNull(_cursorIndexOfNotificationId)) {
                    _tmpNotificationId = null;
                } else {
                    _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
                }
                final long _tmpFirmwareUpdateSentSize;
                _tmpFirmwareUpdateSentSize = _cursor.getLong(_cursorIndexOfFirmwareUpdateSentSize);
                final Long _tmpDevicePairedTimestamp;
                if (_cursor.isNull(_cursorIndexOfDevicePairedTimestamp)) {
                    _tmpDevicePairedTimestamp = null;
                } else {
                    _tmpDevicePairedTimestamp = _cursor.getLong(_cursorIndexOfDevicePairedTimestamp);
                }
                final boolean _tmpDeviceInteractionRegistered;
                final int _tmp_13;
                _tmp_13 = _cursor.getInt(_cursorIndexOfDeviceInteractionRegistered);
                _tmpDeviceInteractionRegistered = _tmp_13 != 0;
                final java.util.UUID _tmpGarminDeviceXmlUuid;
                final String _tmp_14;
                if (_cursor.isNull(_cursorIndexOfGarminDeviceXmlUuid)) {
                    _tmp_14 = null;
                } else {
                    _tmp_14 = _cursor.getString(_cursorIndexOfGarminDeviceXmlUuid);
                }
                _tmpGarminDeviceXmlUuid = UuidConverter.stringToUuid(_tmp_14);
                _result = new GcmCacheDeviceEntity(_tmpId,_tmpUnitId,_tmpApplicationKey,_tmpProductNbr,_tmpMacAddress,_tmpProductDisplayName,_tmpBtFriendlyName,_tmpConnectionType,_tmpLastConnectedTimestamp,_tmpSoftwareVersion,_tmpIsSoftwareUpdateAvailable,_tmpMinAppVersionCodeSupported,_tmpImageUrl,_tmpVideoUrl,_tmpCategories,_tmpIsSegmentCapable,_tmpGarminDeviceXml,_tmpIsConnected,_tmpSku,_tmpCapabilities,_tmpGbleEdiv,_tmpGbleRand,_tmpGbleLtk,_tmpIsVivohubConfigurable,_tmpSportCapabilities,_tmpIsPrimaryUser,_tmpDisplayName,_tmpTrainingVideoUrl,_tmpActiveInd,_tmpPartNbr,_tmpFitpayUserId,_tmpNfcSeId,_tmpMultiLinkSupport,_tmpGcj02CourseCapable,_tmpActivityCourseCapable,_tmpNfcCapable,_tmpNotificationId,_tmpFirmwareUpdateSentSize,_tmpDevicePairedTimestamp,_tmpDeviceInteractionRegistered,_tmpGarminDeviceXmlUuid);
            } else {
                // No row with that MAC; a null MAC, bound as NULL, also ends up here.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Suspending write of the paired timestamp to every row of a unit. Slot 1 takes the timestamp
     * and slot 2 the unit id, matching the SQL. A unit with no rows updates nothing and raises no
     * error.
     */
    @Override
    public Object setPairedTimestampSuspend(final UnitId unitId, final long timestamp,
            Continuation<? super Unit> continuation) {
        // true runs the write on Room's transaction executor.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Claims the shared statement's cached copy until the release in the outer finally
                // block.
                final SupportSQLiteStatement stmt = updatePairedTimestampStatement.acquire();
                int _argIndex = 1;
                // The timestamp is a primitive long, so this statement never stores NULL; only the
                // entity adapters can write NULL here.
                stmt.bindLong(_argIndex, timestamp);
                final UnitIdConverter unitIdConverter = UnitIdConverter.INSTANCE;
                _argIndex = 2;
                final Long _tmp;
                _tmp = UnitIdConverter.unitIdToLong(unitId);
                if (_tmp == null) {
                    stmt.bindNull(_argIndex);
                } else {
                    stmt.bindLong(_argIndex, _tmp);
                }
                // Binding is finished before the try, so a failed transaction still releases the
                // bound statement.
                try {
                    database.beginTransaction();
                    try {
                        stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        // Returning from inside the inner try still runs endTransaction and then
                        // the release, in that order.
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    // Returns the claimed copy to the shared statement for the next caller.
                    updatePairedTimestampStatement.release(stmt);
                }
            }
        }, continuation);
    }

    /**
     * Suspending read of the paired timestamp. Only the first row is read. It returns null both
     * when the unit has no row and when the stored timestamp is NULL, so callers cannot tell those
     * two cases apart.
     */
    @Override
    public Object getPairedTimestampSuspend(final UnitId unitId,
            Continuation<? super Long> continuation) {
        // No LIMIT, but only the first row is used below, so with several rows for a unit the
        // value depends on row order.
        final String _sql = "SELECT device_paired_timestamp FROM devices WHERE unit_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final Long _tmp;
        _tmp = UnitIdConverter.unitIdToLong(unitId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Long _result;
                    // An empty result skips to null.
                    if (_cursor.moveToFirst()) {
                        final Long _tmp_1;
                        if (_cursor.isNull(0)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(0);
                        }
                        // A NULL column has already become null above, so this is either the
                        // stored long or null.
                        _result = _tmp_1;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Blocking counterpart of findDeviceSuspend: the same two placeholders and LIMIT 1, returning
     * the row or null.
     */
    @Override
    public GcmCacheDeviceEntity getDeviceByUnitAndType(final UnitId unitId,
            final DeviceConnectionType connectionType) {
        final String _sql = "\n"
                + "            SELECT * FROM devices \n"
                + "            WHERE unit_id = ? \n"
                + "                AND connection_type = ? LIMIT 1";
        // Two-argument pooled query; it is released in the finally block after this single run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        final Long _tmp;
        _tmp = UnitIdConverter.unitIdToLong(unitId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        // Moves to the second placeholder, the connection type string. A null type binds NULL and
        // yields no row.
        _argIndex = 2;
        final String _tmp_1;
        _tmp_1 = ConnectionTypeConverter.connectionTypeToString(connectionType);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_1);
        }
        // Fails fast when called from inside a suspending transaction, since the blocking query
        // below must run outside one.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
            final int _cursorIndexOfApplicationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "application_key");
            final int _cursorIndexOfProductNbr = CursorUtil.getColumnIndexOrThrow(_cursor, "product_nbr");
            final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
            final int _cursorIndexOfProductDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_display_name");
            final int _cursorIndexOfBtFriendlyName = CursorUtil.getColumnIndexOrThrow(_cursor, "bt_friendly_name");
            final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_type");
            final int _cursorIndexOfLastConnectedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_connected_timestamp");
            final int _cursorIndexOfSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "software_version");
            final int _cursorIndexOfIsSoftwareUpdateAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_software_update_available");
            final int _cursorIndexOfMinAppVersionCodeSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "min_app_version_code_supported");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
            final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
            final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
            final int _cursorIndexOfIsSegmentCapable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_segment_capable");
            final int _cursorIndexOfGarminDeviceXml = CursorUtil.getColumnIndexOrThrow(_cursor, "garmin_device_xml");
            final int _cursorIndexOfIsConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_connected");
            final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
            final int _cursorIndexOfCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "capabilities");
            final int _cursorIndexOfGbleEdiv = CursorUtil.getColumnIndexOrThrow(_cursor, "gble_ediv");
            final int _cursorIndexOfGbleRand = CursorUtil.getColumnIndexOrThrow(_cursor, "gble_rand");
            final int _cursorIndexOfGbleLtk = CursorUtil.getColumnIndexOrThrow(_cursor, "gble_ltk");
            final int _cursorIndexOfIsVivohubConfigurable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_vivohub_configurable");
            final int _cursorIndexOfSportCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_capabilities");
            final int _cursorIndexOfIsPrimaryUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_primary_user");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            final int _cursorIndexOfTrainingVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "training_video_url");
            final int _cursorIndexOfActiveInd = CursorUtil.getColumnIndexOrThrow(_cursor, "active_ind");
            final int _cursorIndexOfPartNbr = CursorUtil.getColumnIndexOrThrow(_cursor, "part_nbr");
            final int _cursorIndexOfFitpayUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fitpay_user_id");
            final int _cursorIndexOfNfcSeId = CursorUtil.getColumnIndexOrThrow(_cursor, "nfc_se_id");
            final int _cursorIndexOfMultiLinkSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_link_support");
            final int _cursorIndexOfGcj02CourseCapable = CursorUtil.getColumnIndexOrThrow(_cursor, "gcj02_course_capable");
            final int _cursorIndexOfActivityCourseCapable = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_course_capable");
            final int _cursorIndexOfNfcCapable = CursorUtil.getColumnIndexOrThrow(_cursor, "nfc_capable");
            final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
            final int _cursorIndexOfFirmwareUpdateSentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_update_sent_size");
            final int _cursorIndexOfDevicePairedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "device_paired_timestamp");
            final int _cursorIndexOfDeviceInteractionRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "device_interaction_registered");
            final int _cursorIndexOfGarminDeviceXmlUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "garminDeviceXmlUuid");
            final GcmCacheDeviceEntity _result;
            if (_cursor.moveToFirst()) {
                // The row id lands in _tmp_2 because _tmp and _tmp_1 already hold the bound
                // arguments; it is still the first argument to the constructor.
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfId);
                }
                final UnitId _tmpUnitId;
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfUnitId)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getLong(_cursorIndexOfUnitId);
                }
                _tmpUnitId = UnitIdConverter.unitIdFromLong(_tmp_3);
                final String _tmpApplicationKey;
                if (_cursor.isNull(_cursorIndexOfApplicationKey)) {
                    _tmpApplicationKey = null;
                } else {
                    _tmpApplicationKey = _cursor.getString(_cursorIndexOfApplicationKey);
                }
                final String _tmpProductNbr;
                if (_cursor.isNull(_cursorIndexOfProductNbr)) {
                    _tmpProductNbr = null;
                } else {
                    _tmpProductNbr = _cursor.getString(_cursorIndexOfProductNbr);
                }
                final String _tmpMacAddress;
                if (_cursor.isNull(_cursorIndexOfMacAddress)) {
                    _tmpMacAddress = null;
                } else {
                    _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                }
                final String _tmpProductDisplayName;
                if (_cursor.isNull(_cursorIndexOfProductDisplayName)) {
                    _tmpProductDisplayName = null;
                } else {
                    _tmpProductDisplayName = _cursor.getString(_cursorIndexOfProductDisplayName);
                }
                final String _tmpBtFriendlyName;
                if (_cursor.isNull(_cursorIndexOfBtFriendlyName)) {
                    _tmpBtFriendlyName = null;
                } else {
                    _tmpBtFriendlyName = _cursor.getString(_cursorIndexOfBtFriendlyName);
                }
                final DeviceConnectionType _tmpConnectionType;
                final String _tmp_4;
                if (_cursor.isNull(_cursorIndexOfConnectionType)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getString(_cursorIndexOfConnectionType);
                }
                _tmpConnectionType = ConnectionTypeConverter.connectionTypeFromString(_tmp_4);
                final Long _tmpLastConnectedTimestamp;
                if (_cursor.isNull(_cursorIndexOfLastConnectedTimestamp)) {
                    _tmpLastConnectedTimestamp = null;
                } else {
                    _tmpLastConnectedTimestamp = _cursor.getLong(_cursorIndexOfLastConnectedTimestamp);
                }
                final String _tmpSoftwareVersion;
                if (_cursor.isNull(_cursorIndexOfSoftwareVersion)) {
                    _tmpSoftwareVersion = null;
                } else {
                    _tmpSoftwareVersion = _cursor.getString(_cursorIndexOfSoftwareVersion);
                }
                final Boolean _tmpIsSoftwareUpdateAvailable;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfIsSoftwareUpdateAvailable)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfIsSoftwareUpdateAvailable);
                }
                // The usual three-state mapping in one expression: NULL stays null, 0 is FALSE,
                // anything else is TRUE.
                _tmpIsSoftwareUpdateAvailable = _tmp_5 == null ? null :  (_tmp_5 != 0);
                final Integer _tmpMinAppVersionCodeSupported;
                if (_cursor.isNull(_cursorIndexOfMinAppVersionCodeSupported)) {
                    _tmpMinAppVersionCodeSupported = null;
                } else {
                    _tmpMinAppVersionCodeSupported = _cursor.getInt(_cursorIndexOfMinAppVersionCodeSupported);
                }
                final String _tmpImageUrl;
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null;
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                }
                final String _tmpVideoUrl;
                if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
                    _tmpVideoUrl = null;
                } else {
                    _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                }
                final DeviceCategories _tmpCategories;
                final String _tmp_6;
                if (_cursor.isNull(_cursorIndexOfCategories)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getString(_cursorIndexOfCategories);
                }
                _tmpCategories = CategoryConverter.toCategory(_tmp_6);
                final Boolean _tmpIsSegmentCapable;
                final Integer _tmp_7;
                if (_cursor.isNull(_cursorIndexOfIsSegmentCapable)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getInt(_cursorIndexOfIsSegmentCapable);
                }
                _tmpIsSegmentCapable = _tmp_7 == null ? null :  (_tmp_7 != 0);
                final byte[] _tmpGarminDeviceXml;
                if (_cursor.isNull(_cursorIndexOfGarminDeviceXml)) {
                    _tmpGarminDeviceXml = null;
                } else {
                    _tmpGarminDeviceXml = _cursor.getBlob(_cursorIndexOfGarminDeviceXml);
                }
                final Boolean _tmpIsConnected;
                final Integer _tmp_8;
                if (_cursor.isNull(_cursorIndexOfIsConnected)) {
                    _tmp_8 = null;
                } else {
                    _tmp_8 = _cursor.getInt(_cursorIndexOfIsConnected);
                }
                _tmpIsConnected = _tmp_8 == null ? null :  (_tmp_8 != 0);
                final String _tmpSku;
                if (_cursor.isNull(_cursorIndexOfSku)) {
                    _tmpSku = null;
                } else {
                    _tmpSku = _cursor.getString(_cursorIndexOfSku);
                }
                final Long _tmpCapabilities;
                if (_cursor.isNull(_cursorIndexOfCapabilities)) {
                    _tmpCapabilities = null;
                } else {
                    _tmpCapabilities = _cursor.getLong(_cursorIndexOfCapabilities);
                }
                final byte[] _tmpGbleEdiv;
                if (_cursor.isNull(_cursorIndexOfGbleEdiv)) {
                    _tmpGbleEdiv = null;
                } else {
                    _tmpGbleEdiv = _cursor.getBlob(_cursorIndexOfGbleEdiv);
                }
                final byte[] _tmpGbleRand;
                if (_cursor.isNull(_cursorIndexOfGbleRand)) {
                    _tmpGbleRand = null;
                } else {
                    _tmpGbleRand = _cursor.getBlob(_cursorIndexOfGbleRand);
                }
                final byte[] _tmpGbleLtk;
                if (_cursor.isNull(_cursorIndexOfGbleLtk)) {
                    _tmpGbleLtk = null;
                } else {
                    _tmpGbleLtk = _cursor.getBlob(_cursorIndexOfGbleLtk);
                }
                final Boolean _tmpIsVivohubConfigurable;
                final Integer _tmp_9;
                if (_cursor.isNull(_cursorIndexOfIsVivohubConfigurable)) {
                    _tmp_9 = null;
                } else {
                    _tmp_9 = _cursor.getInt(_cursorIndexOfIsVivohubConfigurable);
                }
                _tmpIsVivohubConfigurable = _tmp_9 == null ? null :  (_tmp_9 != 0);
                final Boolean _tmpSportCapabilities;
                final Integer _tmp_10;
                if (_cursor.isNull(_cursorIndexOfSportCapabilities)) {
                    _tmp_10 = null;
                } else {
                    _tmp_10 = _cursor.getInt(_cursorIndexOfSportCapabilities);
                }
                _tmpSportCapabilities = _tmp_10 == null ? null :  (_tmp_10 != 0);
                final Boolean _tmpIsPrimaryUser;
                final Integer _tmp_11;
                if (_cursor.isNull(_cursorIndexOfIsPrimaryUser)) {
                    _tmp_11 = null;
                } else {
                    _tmp_11 = _cursor.getInt(_cursorIndexOfIsPrimaryUser);
                }
                _tmpIsPrimaryUser = _tmp_11 == null ? null :  (_tmp_11 != 0);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                final String _tmpTrainingVideoUrl;
                if (_cursor.isNull(_cursorIndexOfTrainingVideoUrl)) {
                    _tmpTrainingVideoUrl = null;
                } else {
                    _tmpTrainingVideoUrl = _cursor.getString(_cursorIndexOfTrainingVideoUrl);
                }
                final Long _tmpActiveInd;
                if (_cursor.isNull(_cursorIndexOfActiveInd)) {
                    _tmpActiveInd = null;
                } else {
                    _tmpActiveInd = _cursor.getLong(_cursorIndexOfActiveInd);
                }
                final String _tmpPartNbr;
                if (_cursor.isNull(_cursorIndexOfPartNbr)) {
                    _tmpPartNbr = null;
                } else {
                    _tmpPartNbr = _cursor.getString(_cursorIndexOfPartNbr);
                }
                final String _tmpFitpayUserId;
                if (_cursor.isNull(_cursorIndexOfFitpayUserId)) {
                    _tmpFitpayUserId = null;
                } else {
                    _tmpFitpayUserId = _cursor.getString(_cursorIndexOfFitpayUserId);
                }
                final String _tmpNfcSeId;
                if (_cursor.isNull(_cursorIndexOfNfcSeId)) {
                    _tmpNfcSeId = null;
                } else {
                    _tmpNfcSeId = _cursor.getString(_cursorIndexOfNfcSeId);
                }
                final Boolean _tmpMultiLinkSupport;
                final Integer _tmp_12;
                if (_cursor.isNull(_cursorIndexOfMultiLinkSupport)) {
                    _tmp_12 = null;
                } else {
                    _tmp_12 = _cursor.getInt(_cursorIndexOfMultiLinkSupport);
                }
                _tmpMultiLinkSupport = _tmp_12 == null ? null :  (_tmp_12 != 0);
                final Boolean _tmpGcj02CourseCapable;
                final Integer _tmp_13;
                if (_cursor.isNull(_cursorIndexOfGcj02CourseCapable)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getInt(_cursorIndexOfGcj02CourseCapable);
                }
                _tmpGcj02CourseCapable = _tmp_13 == null ? null :  (_tmp_13 != 0);
                final Boolean _tmpActivityCourseCapable;
                final Integer _tmp_14;
                if (_cursor.isNull(_cursorIndexOfActivityCourseCapable)) {
                    _tmp_14 = null;
                } else {
                    _tmp_14 = _cursor.getInt(_cursorIndexOfActivityCourseCapable);
                }
                _tmpActivityCourseCapable = _tmp_14 == null ? null :  (_tmp_14 != 0);
                final Boolean _tmpNfcCapable;
                final Integer _tmp_15;
                if (_cursor.isNull(_cursorIndexOfNfcCapable)) {
                    _tmp_15 = null;
                } else {
                    _tmp_15 = _cursor.getInt(_cursorIndexOfNfcCapable);
                }
                _tmpNfcCapable = _tmp_15 == null ? null :  (_tmp_15 != 0);
                final Integer _tmpNotificationId;
                if (_cursor.isNull(_cursorIndexOfNotificationId)) {
                    _tmpNotificationId = null;
                } else {
                    _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
                }
                final long _tmpFirmwareUpdateSentSize;
                // Primitive read: a NULL size would arrive as 0.
                _tmpFirmwareUpdateSentSize = _cursor.getLong(_cursorIndexOfFirmwareUpdateSentSize);
                final Long _tmpDevicePairedTimestamp;
                if (_cursor.isNull(_cursorIndexOfDevicePairedTimestamp)) {
                    _tmpDevicePairedTimestamp = null;
                } else {
                    _tmpDevicePairedTimestamp = _cursor.getLong(_cursorIndexOfDevicePairedTimestamp);
                }
                final boolean _tmpDeviceInteractionRegistered;
                final int _tmp_16;
                // Non-zero means registered, and a NULL read as 0 gives false.
                _tmp_16 = _cursor.getInt(_cursorIndexOfDeviceInteractionRegistered);
                _tmpDeviceInteractionRegistered =  (_tmp_16 != 0);
                final UUID _tmpGarminDeviceXmlUuid;
                final String _tmp_17;
                if (_cursor.isNull(_cursorIndexOfGarminDeviceXmlUuid)) {
                    _tmp_17 = null;
                } else {
                    _tmp_17 = _cursor.getString(_cursorIndexOfGarminDeviceXmlUuid);
                }
                _tmpGarminDeviceXmlUuid = UuidConverter.stringToUuid(_tmp_17);
                // Same positional order as every other reader, with _tmp_2 carrying the row id.
                _result = new GcmCacheDeviceEntity(_tmp_2,_tmpUnitId,_tmpApplicationKey,_tmpProductNbr,_tmpMacAddress,_tmpProductDisplayName,_tmpBtFriendlyName,_tmpConnectionType,_tmpLastConnectedTimestamp,_tmpSoftwareVersion,_tmpIsSoftwareUpdateAvailable,_tmpMinAppVersionCodeSupported,_tmpImageUrl,_tmpVideoUrl,_tmpCategories,_tmpIsSegmentCapable,_tmpGarminDeviceXml,_tmpIsConnected,_tmpSku,_tmpCapabilities,_tmpGbleEdiv,_tmpGbleRand,_tmpGbleLtk,_tmpIsVivohubConfigurable,_tmpSportCapabilities,_tmpIsPrimaryUser,_tmpDisplayName,_tmpTrainingVideoUrl,_tmpActiveInd,_tmpPartNbr,_tmpFitpayUserId,_tmpNfcSeId,_tmpMultiLinkSupport,_tmpGcj02CourseCapable,_tmpActivityCourseCapable,_tmpNfcCapable,_tmpNotificationId,_tmpFirmwareUpdateSentSize,_tmpDevicePairedTimestamp,_tmpDeviceInteractionRegistered,_tmpGarminDeviceXmlUuid);
            } else {
                _result = null;
            }
            // Null when nothing matched the unit and type pair.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Suspending read of the notification id from the first row of a unit. It returns null when
     * the unit has no row or the stored id is NULL.
     */
    @Override
    public Object getNotificationIdForUnitSuspend(final UnitId unitId,
            Continuation<? super Integer> continuation) {
        // No LIMIT, but only the first row is read; with several rows per unit the value depends
        // on row order.
        final String _sql = "SELECT notificationId FROM devices WHERE unit_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final Long _tmp;
        _tmp = UnitIdConverter.unitIdToLong(unitId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Integer _result;
                    // An empty cursor skips to the null result.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp_1;
                        if (_cursor.isNull(0)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(0);
                        }
                        _result = _tmp_1;
                    } else {
                        // No row for the unit, or a null unit id bound as NULL.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    // Runs the shared statement bound to the unit id and returns the number of deleted rows.
    @Override
    public int deleteDevice(final UnitId unitId) {
        // Room throws here when this blocking call is made from within a suspending
        // withTransaction block; deleteDeviceSuspend is the form to use there.
        database.assertNotSuspendingTransaction();
        // The acquire comes after the assert, so a rejected call never claims the shared
        // statement.
        final SupportSQLiteStatement _stmt = deleteDeviceStatement.acquire();
        int _argIndex = 1;
        final Long _tmp;
        _tmp = UnitIdConverter.unitIdToLong(unitId);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, _tmp);
        }
        try {
            database.beginTransaction();
            try {
                // executeUpdateDelete returns the number of affected rows. A unit stored with two
                // connection types yields 2, and an unknown unit yields 0.
                final int _result = _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
                return _result;
            } finally {
                database.endTransaction();
            }
        } finally {
            // Runs after endTransaction, so the statement is free again whether the delete
            // committed or rolled back.
            deleteDeviceStatement.release(_stmt);
        }
    }

    // Moved from GcmCacheDevicesRoomDaoImpl, the DAO's other copy.
    @Override
    public Flow<List<UnitId>> observeDevicesByType(DeviceConnectionType connectionType) {
        // Flow form of observeDistinctDevicesByType: the same SQL and binding. It emits the unit
        // ids of connected rows that have a MAC and the given type, again after each change to the
        // `devices` table.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT unit_id \n            FROM devices \n            WHERE mac_address IS NOT NULL AND is_connected = 1\n            AND connection_type == ? ",
                1);
        // Bound once; a null type binds NULL, so every emission is then an empty list.
        String connectionTypeValue = ConnectionTypeConverter.connectionTypeToString(connectionType);
        if (connectionTypeValue == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, connectionTypeValue);
        }
        // false: re-runs are plain reads. Invalidation of `devices` triggers each new emission.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"devices"}, new Callable<List<UnitId>>() {
            @Override
            public List<UnitId> call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                List<UnitId> list;
                try {
                    // Pre-sized to the row count; no matching rows gives an empty list.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Column 0, unit_id, is the only column selected. The list keeps one entry
                        // per matching row, repeats included.
                        list.add(UnitIdConverter.unitIdFromLong(cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0))));
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }

            @Override
            public void finalize() {
                // The bound query lives as long as the callable, which the Flow keeps for every
                // re-run.
                query.release();
            }
        });
    }

    /**
     * Suspending read of the highest notification id across all rows. MAX skips NULLs, and IFNULL
     * turns an empty or all-NULL table into 0. For example, ids 3, NULL and 7 give 7, and an empty
     * table gives 0.
     */
    @Override
    public Object getMaxNotificationIdSuspend(Continuation continuation) {
        // No arguments; the query covers the whole table, not one unit.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT IFNULL(MAX(notificationId), 0) FROM devices", 0);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        // A read, so it runs on Room's query executor.
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<Integer>() {
            @Override
            public Integer call() {
                RoomDatabase database = DeviceRoomDao.this.database;
                RoomSQLiteQuery statementQuery = query;
                Integer result = null;
                // The local names shadow the outer ones but point to the same database and query.
                Cursor cursor = DBUtil.query(database, statementQuery, false, null);
                try {
                    // An aggregate without GROUP BY returns exactly one row, and IFNULL keeps that
                    // value non-NULL, so this expression yields the integer from that row.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : result;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Blocking write of the paired timestamp to every row of a unit. It uses the same statement
     * and slot order as setPairedTimestampSuspend.
     */
    @Override
    public void setPairedTimestamp(UnitId unitId, long timestamp) {
        // Rejects the call when made inside a suspending transaction, before the shared statement
        // is claimed.
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = updatePairedTimestampStatement.acquire();
        // Slot 1 is the timestamp and slot 2 the unit id, as in the SQL.
        statement.bindLong(1, timestamp);
        Long unitIdValue = UnitIdConverter.unitIdToLong(unitId);
        if (unitIdValue == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, unitIdValue);
        }
        try {
            database.beginTransaction();
            try {
                // The changed-row count is not returned, so a unit with no rows passes silently.
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            updatePairedTimestampStatement.release(statement);
        }
    }

    /**
     * Runs an UPDATE, not an INSERT. It replaces the XML blob and UUID on the existing rows of the
     * unit and returns how many rows changed. With no row for the unit it returns 0 and creates
     * nothing, and a null blob or UUID clears that column.
     */
    @Override
    public int insertDeviceXml(UnitId unitId, byte[] deviceXml, UUID xmlUuid) {
        database.assertNotSuspendingTransaction();
        // Claims updateBlobStatement's cached copy until the release in the outer finally block.
        SupportSQLiteStatement statement = updateBlobStatement.acquire();
        // Slot 1 takes the blob bytes unchanged, or NULL.
        if (deviceXml == null) {
            statement.bindNull(1);
        } else {
            statement.bindBlob(1, deviceXml);
        }
        // Slot 2 takes the UUID in the same string form the entity adapters store.
        String uuidValue = UuidConverter.uuidToString(xmlUuid);
        if (uuidValue == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, uuidValue);
        }
        // Slot 3 selects the rows; a null unit id matches none, and the method returns 0.
        Long unitIdValue = UnitIdConverter.unitIdToLong(unitId);
        if (unitIdValue == null) {
            statement.bindNull(3);
        } else {
            statement.bindLong(3, unitIdValue);
        }
        int updatedRows;
        try {
            database.beginTransaction();
            try {
                // Captured before setTransactionSuccessful so the count survives the nested
                // finally blocks and is returned after the release.
                updatedRows = statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            updateBlobStatement.release(statement);
        }
        // The number of rows of the unit that changed; 0 means the unit had no row.
        return updatedRows;
    }

    /**
     * Blocking read of paired rows that are also marked connected, ordered by the connection type
     * string. Unlike getAllDevices, the extra is_connected = 1 filter drops disconnected rows and
     * rows whose flag is NULL.
     */
    @Override
    public List<GcmCacheDeviceEntity> getAllDeviceEntities() {
        // The filter needs both a non-null MAC and a flag of exactly 1.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT * FROM devices \n            WHERE mac_address IS NOT NULL AND is_connected = 1 \n            ORDER BY connection_type ASC",
                0);
        // Rejects calls from inside a suspending transaction, where Room requires the suspend
        // forms.
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // The query is released in the finally block, so it serves this single call.
            return readDevices(cursor);
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Maps every row of a `SELECT * FROM devices` cursor to an entity. The caller closes the cursor.
     */
    private static List<GcmCacheDeviceEntity> readDevices(Cursor cursor) {
        // Columns are resolved by name, so the cursor's column order does not matter, but all 41
        // names must be present: a narrower projection such as SELECT unit_id makes
        // getColumnIndexOrThrow throw. Rows are read from the cursor's current position onward, so
        // a fresh cursor yields every row.
        List<GcmCacheDeviceEntity> list;
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int unitIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unit_id");
            int applicationKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "application_key");
            int productNbrIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_nbr");
            int macAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mac_address");
            int productDisplayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_display_name");
            int btFriendlyNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bt_friendly_name");
            int connectionTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connection_type");
            int lastConnectedTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_connected_timestamp");
            int softwareVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "software_version");
            int softwareUpdateAvailableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_software_update_available");
            int minAppVersionCodeSupportedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "min_app_version_code_supported");
            int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_url");
            int videoUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "video_url");
            int categoriesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categories");
            int segmentCapableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_segment_capable");
            int garminDeviceXmlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "garmin_device_xml");
            int connectedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_connected");
            int skuIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sku");
            int capabilitiesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "capabilities");
            int gbleEdivIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gble_ediv");
            int gbleRandIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gble_rand");
            int gbleLtkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gble_ltk");
            int vivohubConfigurableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_vivohub_configurable");
            int sportCapabilitiesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sport_capabilities");
            int primaryUserIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_primary_user");
            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "display_name");
            int trainingVideoUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "training_video_url");
            int activeIndIndex = CursorUtil.getColumnIndexOrThrow(cursor, "active_ind");
            int partNbrIndex = CursorUtil.getColumnIndexOrThrow(cursor, "part_nbr");
            int fitpayUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fitpay_user_id");
            int nfcSeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nfc_se_id");
            int multiLinkSupportIndex = CursorUtil.getColumnIndexOrThrow(cursor, "multi_link_support");
            int gcj02CourseCapableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gcj02_course_capable");
            int activityCourseCapableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activity_course_capable");
            int nfcCapableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nfc_capable");
            int notificationIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notificationId");
            int firmwareUpdateSentSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firmware_update_sent_size");
            int devicePairedTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_paired_timestamp");
            int deviceInteractionRegisteredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_interaction_registered");
            int garminDeviceXmlUuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "garminDeviceXmlUuid");
            // Pre-sized to the row count; an empty cursor gives an empty list, never null.
            list = new ArrayList<>(cursor.getCount());
            // Each pass maps one row; the cursor stays open for the caller to close.
            while (cursor.moveToNext()) {
                Long id = cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex));
                // A NULL unit_id becomes a null Long before it reaches the converter.
                UnitId unitId = UnitIdConverter.unitIdFromLong(cursor.isNull(unitIdIndex) ? null : Long.valueOf(cursor.getLong(unitIdIndex)));
                String applicationKey = cursor.isNull(applicationKeyIndex) ? null : cursor.getString(applicationKeyIndex);
                String productNbr = cursor.isNull(productNbrIndex) ? null : cursor.getString(productNbrIndex);
                String macAddress = cursor.isNull(macAddressIndex) ? null : cursor.getString(macAddressIndex);
                String productDisplayName = cursor.isNull(productDisplayNameIndex) ? null : cursor.getString(productDisplayNameIndex);
                String btFriendlyName = cursor.isNull(btFriendlyNameIndex) ? null : cursor.getString(btFriendlyNameIndex);
                // A NULL connection_type reaches the converter as null.
                DeviceConnectionType connectionType = ConnectionTypeConverter.connectionTypeFromString(cursor.isNull(connectionTypeIndex) ? null : cursor.getString(connectionTypeIndex));
                Long lastConnectedTimestamp = cursor.isNull(lastConnectedTimestampIndex) ? null : Long.valueOf(cursor.getLong(lastConnectedTimestampIndex));
                String softwareVersion = cursor.isNull(softwareVersionIndex) ? null : cursor.getString(softwareVersionIndex);
                Integer softwareUpdateAvailableValue;
                if (cursor.isNull(softwareUpdateAvailableIndex)) {
                    softwareUpdateAvailableValue = null;
                } else {
                    softwareUpdateAvailableValue = cursor.getInt(softwareUpdateAvailableIndex);
                }
                // The same three-state flag mapping as the other readers, where any non-zero value
                // means TRUE.
                Boolean softwareUpdateAvailable = softwareUpdateAvailableValue == null ? null : Boolean.valueOf(softwareUpdateAvailableValue.intValue() != 0);
                Integer minAppVersionCodeSupported = cursor.isNull(minAppVersionCodeSupportedIndex) ? null : Integer.valueOf(cursor.getInt(minAppVersionCodeSupportedIndex));
                String imageUrl;
                if (cursor.isNull(imageUrlIndex)) {
                    imageUrl = null;
                } else {
                    imageUrl = cursor.getString(imageUrlIndex);
                }
                String videoUrl = cursor.isNull(videoUrlIndex) ? null : cursor.getString(videoUrlIndex);
                // The stored category string is turned back into DeviceCategories by the same
                // converter the binders use.
                DeviceCategories categories = CategoryConverter.toCategory(cursor.isNull(categoriesIndex) ? null : cursor.getString(categoriesIndex));
                Integer segmentCapableValue;
                if (cursor.isNull(segmentCapableIndex)) {
                    segmentCapableValue = null;
                } else {
                    segmentCapableValue = cursor.getInt(segmentCapableIndex);
                }
                Boolean segmentCapable;
                if (segmentCapableValue == null) {
                    segmentCapable = null;
                } else {
                    segmentCapable = segmentCapableValue.intValue() != 0;
                }
                byte[] garminDeviceXml;
                if (cursor.isNull(garminDeviceXmlIndex)) {
                    garminDeviceXml = null;
                } else {
                    garminDeviceXml = cursor.getBlob(garminDeviceXmlIndex);
                }
                Integer connectedValue;
                if (cursor.isNull(connectedIndex)) {
                    connectedValue = null;
                } else {
                    connectedValue = cursor.getInt(connectedIndex);
                }
                Boolean connected;
                if (connectedValue == null) {
                    connected = null;
                } else {
                    connected = connectedValue.intValue() != 0;
                }
                String sku;
                if (cursor.isNull(skuIndex)) {
                    sku = null;
                } else {
                    sku = cursor.getString(skuIndex);
                }
                Long capabilities;
                if (cursor.isNull(capabilitiesIndex)) {
                    capabilities = null;
                } else {
                    capabilities = cursor.getLong(capabilitiesIndex);
                }
                byte[] gbleEdiv;
                if (cursor.isNull(gbleEdivIndex)) {
                    gbleEdiv = null;
                } else {
                    gbleEdiv = cursor.getBlob(gbleEdivIndex);
                }
                byte[] gbleRand;
                if (cursor.isNull(gbleRandIndex)) {
                    gbleRand = null;
                } else {
                    gbleRand = cursor.getBlob(gbleRandIndex);
                }
                byte[] gbleLtk;
                if (cursor.isNull(gbleLtkIndex)) {
                    gbleLtk = null;
                } else {
                    gbleLtk = cursor.getBlob(gbleLtkIndex);
                }
                Integer vivohubConfigurableValue;
                if (cursor.isNull(vivohubConfigurableIndex)) {
                    vivohubConfigurableValue = null;
                } else {
                    vivohubConfigurableValue = cursor.getInt(vivohubConfigurableIndex);
                }
                Boolean vivohubConfigurable;
                if (vivohubConfigurableValue == null) {
                    vivohubConfigurable = null;
                } else {
                    vivohubConfigurable = vivohubConfigurableValue.intValue() != 0;
                }
                Integer sportCapabilitiesValue;
                if (cursor.isNull(sportCapabilitiesIndex)) {
                    sportCapabilitiesValue = null;
                } else {
                    sportCapabilitiesValue = cursor.getInt(sportCapabilitiesIndex);
                }
                Boolean sportCapabilities;
                if (sportCapabilitiesValue == null) {
                    sportCapabilities = null;
                } else {
                    sportCapabilities = sportCapabilitiesValue.intValue() != 0;
                }
                Integer primaryUserValue;
                if (cursor.isNull(primaryUserIndex)) {
                    primaryUserValue = null;
                } else {
                    primaryUserValue = cursor.getInt(primaryUserIndex);
                }
                Boolean primaryUser;
                if (primaryUserValue == null) {
                    primaryUser = null;
                } else {
                    primaryUser = primaryUserValue.intValue() != 0;
                }
                String displayName;
                if (cursor.isNull(displayNameIndex)) {
                    displayName = null;
                } else {
                    displayName = cursor.getString(displayNameIndex);
                }
                String trainingVideoUrl;
                if (cursor.isNull(trainingVideoUrlIndex)) {
                    trainingVideoUrl = null;
                } else {
                    trainingVideoUrl = cursor.getString(trainingVideoUrlIndex);
                }
                Long activeInd;
                if (cursor.isNull(activeIndIndex)) {
                    activeInd = null;
                } else {
                    activeInd = cursor.getLong(activeIndIndex);
                }
                String partNbr;
                if (cursor.isNull(partNbrIndex)) {
                    partNbr = null;
                } else {
                    partNbr = cursor.getString(partNbrIndex);
                }
                String fitpayUserId;
                if (cursor.isNull(fitpayUserIdIndex)) {
                    fitpayUserId = null;
                } else {
                    fitpayUserId = cursor.getString(fitpayUserIdIndex);
                }
                String nfcSeId;
                if (cursor.isNull(nfcSeIdIndex)) {
                    nfcSeId = null;
                } else {
                    nfcSeId = cursor.getString(nfcSeIdIndex);
                }
                Integer multiLinkSupportValue;
                if (cursor.isNull(multiLinkSupportIndex)) {
                    multiLinkSupportValue = null;
                } else {
                    multiLinkSupportValue = cursor.getInt(multiLinkSupportIndex);
                }
                Boolean multiLinkSupport;
                if (multiLinkSupportValue == null) {
                    multiLinkSupport = null;
                } else {
                    multiLinkSupport = multiLinkSupportValue.intValue() != 0;
                }
                Integer gcj02CourseCapableValue;
                if (cursor.isNull(gcj02CourseCapableIndex)) {
                    gcj02CourseCapableValue = null;
                } else {
                    gcj02CourseCapableValue = cursor.getInt(gcj02CourseCapableIndex);
                }
                Boolean gcj02CourseCapable;
                if (gcj02CourseCapableValue == null) {
                    gcj02CourseCapable = null;
                } else {
                    gcj02CourseCapable = gcj02CourseCapableValue.intValue() != 0;
                }
                Integer activityCourseCapableValue;
                if (cursor.isNull(activityCourseCapableIndex)) {
                    activityCourseCapableValue = null;
                } else {
                    activityCourseCapableValue = cursor.getInt(activityCourseCapableIndex);
                }
                Boolean activityCourseCapable;
                if (activityCourseCapableValue == null) {
                    activityCourseCapable = null;
                } else {
                    activityCourseCapable = activityCourseCapableValue.intValue() != 0;
                }
                Integer nfcCapableValue;
                if (cursor.isNull(nfcCapableIndex)) {
                    nfcCapableValue = null;
                } else {
                    nfcCapableValue = cursor.getInt(nfcCapableIndex);
                }
                Boolean nfcCapable;
                if (nfcCapableValue == null) {
                    nfcCapable = null;
                } else {
                    nfcCapable = nfcCapableValue.intValue() != 0;
                }
                Integer notificationId;
                if (cursor.isNull(notificationIdIndex)) {
                    notificationId = null;
                } else {
                    notificationId = cursor.getInt(notificationIdIndex);
                }
                // Primitive again: the cursor reads a NULL size as 0.
                long firmwareUpdateSentSize = cursor.getLong(firmwareUpdateSentSizeIndex);
                Long devicePairedTimestamp;
                if (cursor.isNull(devicePairedTimestampIndex)) {
                    devicePairedTimestamp = null;
                } else {
                    devicePairedTimestamp = cursor.getLong(devicePairedTimestampIndex);
                }
                boolean deviceInteractionRegistered;
                // Non-zero means registered. The writes in this class always store 1 or 0 in this
                // column.
                if (cursor.getInt(deviceInteractionRegisteredIndex) != 0) {
                    deviceInteractionRegistered = true;
                } else {
                    deviceInteractionRegistered = false;
                }
                // The UUID string is parsed back by the converter that wrote it, and NULL becomes
                // null.
                UUID garminDeviceXmlUuid = UuidConverter.stringToUuid(cursor.isNull(garminDeviceXmlUuidIndex) ? null : cursor.getString(garminDeviceXmlUuidIndex));
                // Arguments are in table column order; keep them in step with the insert binder
                // and the SQL column list when a column is added.
                list.add(new GcmCacheDeviceEntity(id, unitId, applicationKey, productNbr, macAddress, productDisplayName, btFriendlyName,
                        connectionType, lastConnectedTimestamp, softwareVersion, softwareUpdateAvailable, minAppVersionCodeSupported, imageUrl,
                        videoUrl, categories, segmentCapable, garminDeviceXml, connected, sku, capabilities,
                        gbleEdiv, gbleRand, gbleLtk, vivohubConfigurable, sportCapabilities, primaryUser, displayName, trainingVideoUrl,
                        activeInd, partNbr, fitpayUserId, nfcSeId, multiLinkSupport, gcj02CourseCapable, activityCourseCapable, nfcCapable,
                        notificationId, firmwareUpdateSentSize, devicePairedTimestamp, deviceInteractionRegistered,
                        garminDeviceXmlUuid));
            }
        // The mapped rows in cursor order, possibly empty.
        return list;
    }

    /**
     * Runs the interface's default logic for this read inside withTransaction, so every query it
     * makes sees the same committed state. The lambda passes the transaction's continuation on to
     * that logic.
     */
    @Override
    public Object getDevicePairedTimestampSuspend(UnitId unitId, Continuation continuation) {
        // withTransaction suspends until the transaction finishes and then resumes the caller's
        // continuation with the result.
        return RoomDatabaseKt.withTransaction(database, transactionContinuation -> GcmCacheDevicesDao.GcmCacheDevicesRoomDao.DefaultImpls.getDevicePairedTimestampSuspend(this, unitId, (Continuation) transactionContinuation), continuation);
    }

    /**
     * Blocking insert of one entity in its own transaction. A constraint conflict throws from the
     * adapter's INSERT OR ABORT, and the transaction rolls back.
     */
    @Override
    public void insertNewDevice(GcmCacheDeviceEntity device) {
        // Rejects calls made inside a suspending transaction before any transaction is opened
        // here.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // No row id is returned; callers that need the id must read the row back, for example
            // by unit and type.
            insertionAdapter.insert(device);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Suspending get-or-create of a notification id. The interface's default logic runs inside
     * withTransaction, so the reads and writes it performs commit together or not at all.
     */
    @Override
    public Object getOrCreateNotificationIdForUnit(UnitId unitId, Continuation continuation) {
        return RoomDatabaseKt.withTransaction(database, transactionContinuation -> GcmCacheDevicesDao.GcmCacheDevicesRoomDao.DefaultImpls.getOrCreateNotificationIdForUnit(this, unitId, (Continuation) transactionContinuation), continuation);
    }

    /**
     * Blocking wrapper that runs the interface's default logic in a transaction and returns its
     * long. If that logic throws, the transaction rolls back and the exception propagates instead
     * of a value being returned.
     */
    @Override
    public long getPairedTimestampOrDefault(UnitId unitId) {
        // Opened without the suspending-transaction assert used by the other blocking methods.
        database.beginTransaction();
        long pairedTimestamp;
        try {
            pairedTimestamp = GcmCacheDevicesDao.GcmCacheDevicesRoomDao.DefaultImpls.getPairedTimestampOrDefault(this, unitId);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // Returned only after the transaction has ended and committed.
        return pairedTimestamp;
    }

    /**
     * Suspending update of the full row matched by the entity's row id. A null id updates nothing
     * and raises no error, and the count from handle() is dropped.
     */
    @Override
    public Object updateDeviceSuspend(final GcmCacheDeviceEntity device, Continuation continuation) {
        // true runs the update on Room's transaction executor.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    deleteOrUpdateAdapter.handle(device);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /** Marks the unit's records disconnected (markDisconnectedStatement); the rows stay. */
    @Override
    public void markDisconnected(UnitId unitId) {
        // Blocking: the assert runs first, before the shared statement is claimed, so a call from
        // a suspending transaction leaves the statement untouched.
        database.assertNotSuspendingTransaction();
        // Claims markDisconnectedStatement's cached copy until the release in the outer finally
        // block.
        SupportSQLiteStatement statement = markDisconnectedStatement.acquire();
        Long unitIdValue = UnitIdConverter.unitIdToLong(unitId);
        if (unitIdValue == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, unitIdValue);
        }
        try {
            database.beginTransaction();
            try {
                // The number of changed rows is not returned, so a unit with no rows passes
                // silently.
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            markDisconnectedStatement.release(statement);
        }
    }

    /**
     * Blocking write of a MAC for one unit and connection type through connectDeviceStatement,
     * which also sets is_connected to 1. A null MAC binds NULL: it clears the address and removes
     * the row from the paired queries while still marking it connected.
     */
    @Override
    public void updateMacAddress(UnitId unitId, DeviceConnectionType connectionType, String macAddress) {
        database.assertNotSuspendingTransaction();
        // The SQL's placeholder order, MAC then unit then type, is what the three bindings below
        // follow.
        SupportSQLiteStatement statement = connectDeviceStatement.acquire();
        if (macAddress == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, macAddress);
        }
        Long unitIdValue = UnitIdConverter.unitIdToLong(unitId);
        if (unitIdValue == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, unitIdValue);
        }
        // Slot 3 narrows the update to one connection type, so other rows of the same unit keep
        // their MAC and flag.
        String connectionTypeValue = ConnectionTypeConverter.connectionTypeToString(connectionType);
        if (connectionTypeValue == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, connectionTypeValue);
        }
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            connectDeviceStatement.release(statement);
        }
    }

    /**
     * Suspending write of a notification id to every row of a unit; a null id stores NULL. true
     * runs it on Room's transaction executor.
     */
    @Override
    public Object updateNotificationId(final UnitId unitId, final Integer notificationId, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Claims updateNotificationIdStatement's cached copy until the release at the end.
                SupportSQLiteStatement statement = updateNotificationIdStatement.acquire();
                Integer notificationIdValue = notificationId;
                // Slot 1 is the id; null clears it, after which getNotificationIdForUnitSuspend
                // returns null for the unit.
                if (notificationIdValue == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, notificationIdValue.intValue());
                }
                UnitIdConverter converter = UnitIdConverter.INSTANCE;
                Long unitIdValue = UnitIdConverter.unitIdToLong(unitId);
                if (unitIdValue == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, unitIdValue);
                }
                Unit result;
                try {
                    database.beginTransaction();
                    try {
                        // A unit with no rows changes nothing, and this method does not report
                        // that.
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    updateNotificationIdStatement.release(statement);
                }
                return result;
            }
        }, continuation);
    }

    /**
     * Suspending reset of a unit's pairing data through resetDeviceStatement. Unlike
     * deleteDeviceSuspend, the rows themselves remain.
     */
    @Override
    public Object clearPairingSuspend(final UnitId unitId, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Claims resetDeviceStatement's cached copy until the release at the end.
                SupportSQLiteStatement statement = resetDeviceStatement.acquire();
                UnitIdConverter converter = UnitIdConverter.INSTANCE;
                Long unitIdValue = UnitIdConverter.unitIdToLong(unitId);
                if (unitIdValue == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, unitIdValue);
                }
                Unit result;
                try {
                    database.beginTransaction();
                    try {
                        // After this runs, the unit's rows have no MAC, so the paired-device
                        // readers stop returning them.
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    resetDeviceStatement.release(statement);
                }
                return result;
            }
        }, continuation);
    }

    /** Flags the unit's records registered with device interaction (markInteractionRegisteredStatement). */
    @Override
    public Object markInteractionRegisteredSuspend(final UnitId unitId, Continuation continuation) {
        // Suspending: binds the unit id to the statement's single placeholder and raises the flag
        // on all of the unit's rows. An unknown unit changes nothing.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Claims markInteractionRegisteredStatement's cached copy until the release in the
                // outer finally block.
                SupportSQLiteStatement statement = markInteractionRegisteredStatement.acquire();
                Long unitIdValue = UnitIdConverter.unitIdToLong(unitId);
                if (unitIdValue == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, unitIdValue);
                }
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        // Returning inside the inner try still runs endTransaction first and then
                        // releases the statement.
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    markInteractionRegisteredStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Suspending update-or-insert delegated to the interface's default logic under
     * withTransaction, so its steps commit or fail as one.
     */
    @Override
    public Object updateOrInsertSuspend(GcmCacheDeviceEntity device, Continuation continuation) {
        // The lambda's continuation belongs to the transaction, so the default logic suspends
        // within it.
        return RoomDatabaseKt.withTransaction(database, transactionContinuation -> GcmCacheDevicesDao.GcmCacheDevicesRoomDao.DefaultImpls.updateOrInsertSuspend(this, device, (Continuation) transactionContinuation), continuation);
    }

    /**
     * Blocking write of a MAC for one unit and connection type through
     * disconnectDeviceMacStatement, so the row also ends up with is_connected = 0.
     * updateMacAddress differs only in setting the flag to 1.
     */
    @Override
    public void updateMacAddressFor(UnitId unitId, DeviceConnectionType connectionType, String macAddress) {
        database.assertNotSuspendingTransaction();
        // Claims the shared statement after the assert, with the binding order MAC, unit, type.
        SupportSQLiteStatement statement = disconnectDeviceMacStatement.acquire();
        if (macAddress == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, macAddress);
        }
        Long unitIdValue = UnitIdConverter.unitIdToLong(unitId);
        if (unitIdValue == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, unitIdValue);
        }
        String connectionTypeValue = ConnectionTypeConverter.connectionTypeToString(connectionType);
        if (connectionTypeValue == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, connectionTypeValue);
        }
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            disconnectDeviceMacStatement.release(statement);
        }
    }

    /**
     * Writes every column of the entity to the row with its id, inside one transaction. A null id
     * matches no row.
     */
    @Override
    public void updateDeviceEntity(GcmCacheDeviceEntity device) {
        // Blocking: the assert rejects calls from within a suspending transaction before the
        // blocking transaction begins.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Rewrites all columns from the entity, so any value changed in the table since the
            // entity was read is overwritten.
            deleteOrUpdateAdapter.handle(device);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Acquires a one-argument pooled query and binds the unit id at slot 1. Ownership passes to
     * the caller, which must release it once after the last run.
     */
    private static RoomSQLiteQuery unitQuery(String sql, UnitId unitId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        Long unitIdValue = UnitIdConverter.unitIdToLong(unitId);
        if (unitIdValue == null) {
            query.bindNull(1);
        } else {
            query.bindLong(1, unitIdValue);
        }
        // The returned query is already bound and ready to run.
        return query;
    }

    /**
     * Runs a devices query and maps it with readDevices. release = true returns the query to the
     * pool after this single run. release = false leaves it bound for streams that re-run it,
     * where the callable's finalize releases it instead.
     */
    private List<GcmCacheDeviceEntity> queryDevices(RoomSQLiteQuery query, boolean release) {
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return readDevices(cursor);
        } finally {
            cursor.close();
            // Only one-shot callers pass true; passing true from a re-running stream would reuse a
            // released query on the next emission.
            if (release) {
                query.release();
            }
        }
    }

    @Override
    public List<GcmCacheDeviceEntity> getDevicesByUnitId(UnitId unitId) {
        // Rejects calls made inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        // The query is built and released within this call, and an empty list means the unit has
        // no rows.
        return queryDevices(unitQuery("SELECT * FROM devices WHERE unit_id = ?", unitId), true);
    }

    @Override
    public Object findDeviceForUnitSuspend(UnitId unitId, Continuation continuation) {
        // Bound before the callable and released inside it after its one run. LIMIT 1 gives a list
        // of zero or one entity.
        RoomSQLiteQuery query = unitQuery("SELECT * FROM devices WHERE unit_id = ? LIMIT 1", unitId);
        // A read on Room's query executor, with a signal that execute cancels on coroutine
        // cancellation.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new Callable<GcmCacheDeviceEntity>() {
            @Override
            public GcmCacheDeviceEntity call() {
                List<GcmCacheDeviceEntity> devices = queryDevices(query, true);
                // An empty list becomes null, otherwise the single row is returned.
                return devices.isEmpty() ? null : devices.get(0);
            }
        }, continuation);
    }

    /**
     * The paired devices (rows with a MAC address) as an Rx stream that emits again on each change
     * to the devices table.
     */
    @Override
    public Observable<List<GcmCacheDeviceEntity>> observeAllDevices() {
        // Acquired once and kept for every emission. It uses the same SQL as observePairedDevices
        // but is exposed as an Rx Observable.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM devices WHERE mac_address IS NOT NULL ORDER BY connection_type ASC", 0);
        // Emits on subscription and after each invalidation of the `devices` table.
        return RxRoom.createObservable(database, false, new String[]{"devices"}, new Callable<List<GcmCacheDeviceEntity>>() {
            @Override
            public List<GcmCacheDeviceEntity> call() {
                // false keeps the query bound for the next emission instead of returning it to the
                // pool.
                return queryDevices(query, false);
            }

            @Override
            protected void finalize() {
                // Runs only when the callable is collected, after the last emission that could use
                // the query.
                query.release();
            }
        });
    }

    /**
     * Null when the unit has no row or its timestamp is NULL.
     */
    @Override
    public Long getPairedTimestamp(UnitId unitId) {
        // Blocking read of the first row's timestamp; the assert rejects use inside a suspending
        // transaction.
        database.assertNotSuspendingTransaction();
        // The query is released in the finally block below, after this single read.
        RoomSQLiteQuery query = unitQuery("SELECT device_paired_timestamp FROM devices WHERE unit_id = ?", unitId);
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Only the first row of the unit is read, and its value is boxed to a Long.
            return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public int countDevicesForUnit(UnitId unitId) {
        // Blocking count of a unit's rows across connection types; the assert rejects use inside a
        // suspending transaction.
        database.assertNotSuspendingTransaction();
        // A null unit id binds NULL, which matches no row, so the count is 0.
        RoomSQLiteQuery query = unitQuery("SELECT COUNT(*) FROM devices WHERE unit_id = ?", unitId);
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // COUNT(*) always returns one row, so the 0 fallback for an empty cursor only guards
            // the read; a unit with one row per connection type, such as two types, returns 2.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
