package com.garmin.device.pairing.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.explore.database.common.UuidConverter;
import com.garmin.explore.devicedefs.pairing.DeviceCategories;
import com.garmin.explore.devicedefs.pairing.DeviceConnectionType;

import app.device.UnitId;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of {@link GcmCacheDevicesDao.GcmCacheDevicesRoomDao} backed by the {@code devices} table.
 */
public final class GcmCacheDevicesRoomDaoImpl implements GcmCacheDevicesDao.GcmCacheDevicesRoomDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<GcmCacheDeviceEntity> __insertionAdapterOfGcmCacheDeviceEntity;
    public final EntityDeletionOrUpdateAdapter<GcmCacheDeviceEntity> __updateAdapterOfGcmCacheDeviceEntity;
    /**
     * Each shared statement is compiled once and handed out by acquire. Every acquire must be
     * paired with a release, or the cached statement cannot be reused.
     */
    public final SharedSQLiteStatement deleteDeviceStatement;
    public final SharedSQLiteStatement updateMacAddressStatement;
    public final SharedSQLiteStatement updateMacAddressForStatement;
    public final SharedSQLiteStatement insertDeviceXmlStatement;
    public final SharedSQLiteStatement updateGarminDeviceXmlUuid;
    public final SharedSQLiteStatement setDeviceToEcbc;
    public final SharedSQLiteStatement updateIsSoftwareUpdateAvailableToNo;
    public final SharedSQLiteStatement updateNotificationIdToZero;
    public final SharedSQLiteStatement deleteTempInstall;
    public final SharedSQLiteStatement setPairedTimestampStatement;
    public final SharedSQLiteStatement updateTrainingVideoUrlAndActineIndToNull;

    @Override
    public Flow<List<UnitId>> getUnitIdByConnectionType(DeviceConnectionType connectionType) {
        // The second argument is the number of placeholders, which is 1 here. It must change
        // whenever a placeholder is added to or removed from the SQL.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT unit_id \n            FROM devices \n            WHERE mac_address IS NOT NULL AND is_connected = 1\n            AND connection_type == ? ",
                1);
        String connectionTypeValue = ConnectionTypeConverter.connectionTypeToString(connectionType);
        // The converted value is bound as NULL when the conversion gives null. In SQL,
        // connection_type == NULL is never true, so a null type makes the flow emit only empty
        // lists and never fails.
        if (connectionTypeValue == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, connectionTypeValue);
        }
        // The flow watches the devices table and runs this callable again after each change to it.
        // The query is therefore released in finalize rather than after one run, because every
        // later emission reuses the same bound query.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"devices"}, new Callable<List<UnitId>>() {
            @Override
            public List<UnitId> call() {
                Cursor cursor = DBUtil.query(GcmCacheDevicesRoomDaoImpl.getDatabase(GcmCacheDevicesRoomDaoImpl.this), query, false, null);
                List<UnitId> list;
                try {
                    // The list is presized to the row count, so an empty result costs only an
                    // empty list.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // A NULL unit_id is passed to the converter as null rather than being read
                        // as 0.
                        list.add(UnitIdConverter.unitIdFromLong(cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0))));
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
    public Object getMaxNotificationIdSuspend(Continuation continuation) {
        // IFNULL makes an empty table give 0 instead of NULL, and an aggregate always returns one
        // row. With notificationId values 3 and 7 the result is 7, and with no rows it is 0, so
        // callers should get a number rather than null.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT IFNULL(MAX(notificationId), 0) FROM devices", 0);
        // The cancellation signal lets a cancelled coroutine abort the running query instead of
        // waiting for it to finish.
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, signal, new Callable<Integer>() {
            @Override
            public Integer call() {
                RoomDatabase database = GcmCacheDevicesRoomDaoImpl.getDatabase(GcmCacheDevicesRoomDaoImpl.this);
                RoomSQLiteQuery statementQuery = query;
                Integer result = null;
                Cursor cursor = DBUtil.query(database, statementQuery, false, null);
                try {
                    // The result is null only if the cursor has no row or the value is NULL, and
                    // the IFNULL above rules out the second case.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : result;
                } finally {
                    cursor.close();
                    // This is a one-shot query, so it is released right after its single run,
                    // unlike the flow query that is kept for each emission.
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public void setPairedTimestamp(UnitId unitId, long timestamp) {
        // This blocking call must not run inside a suspending withTransaction block. The assertion
        // fails at once instead of risking a deadlock on the transaction's connection.
        __db.assertNotSuspendingTransaction();
        // The shared statement is reused across calls and must be released in the finally below
        // even when execution throws. The bind indexes follow the placeholder order of its SQL:
        // timestamp first, then unit id.
        SupportSQLiteStatement statement = setPairedTimestampStatement.acquire();
        statement.bindLong(1, timestamp);
        // A unit id that converts to null is bound as SQL NULL rather than throwing.
        Long unitIdValue = UnitIdConverter.unitIdToLong(unitId);
        if (unitIdValue == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, unitIdValue);
        }
        // If endTransaction runs without setTransactionSuccessful having been reached, the update
        // is rolled back. The statement is released either way.
        try {
            __db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            setPairedTimestampStatement.release(statement);
        }
    }

    /**
     * This forwards straight to the interface's default body and does not go through the
     * transaction wrapper that the overriding method adds.
     */
    public final Object getDevicePairedTimestampSuspendDefault(UnitId unitId, Continuation continuation) {
        return GcmCacheDevicesDao.GcmCacheDevicesRoomDao.DefaultImpls.getDevicePairedTimestampSuspend(this, unitId, continuation);
    }

    /**
     * This forwards to the interface's default body directly, without the withTransaction wrapper
     * used by getOrCreateNotificationIdForUnit.
     */
    public final Object getOrCreateNotificationIdForUnitDefault(UnitId unitId, Continuation continuation) {
        return GcmCacheDevicesDao.GcmCacheDevicesRoomDao.DefaultImpls.getOrCreateNotificationIdForUnit(this, unitId, continuation);
    }

    @Override
    public int insertDeviceXml(UnitId unitId, byte[] deviceXml, UUID xmlUuid) {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = insertDeviceXmlStatement.acquire();
        if (deviceXml == null) {
            statement.bindNull(1);
        } else {
            statement.bindBlob(1, deviceXml);
        }
        // The UUID is stored as its string form and read back through the same converter when rows
        // are mapped.
        String uuidValue = UuidConverter.uuidToString(xmlUuid);
        if (uuidValue == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, uuidValue);
        }
        Long unitIdValue = UnitIdConverter.unitIdToLong(unitId);
        if (unitIdValue == null) {
            statement.bindNull(3);
        } else {
            statement.bindLong(3, unitIdValue);
        }
        int updatedRows;
        try {
            __db.beginTransaction();
            try {
                updatedRows = statement.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            insertDeviceXmlStatement.release(statement);
        }
        return updatedRows;
    }

    /**
     * This forwards to the interface's default body directly, without the withTransaction wrapper
     * used by insertOrUpdateDeviceSuspend.
     */
    public final Object insertOrUpdateDeviceSuspendDefault(GcmCacheDeviceEntity device, Continuation continuation) {
        return GcmCacheDevicesDao.GcmCacheDevicesRoomDao.DefaultImpls.insertOrUpdateDeviceSuspend(this, device, continuation);
    }

    @Override
    public Object deleteDeviceSuspend(final UnitId unitId, Continuation continuation) {
        // The second argument, true, runs the callable on Room's transaction executor. It returns
        // the number of deleted rows, which is 0 when nothing matches.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                SupportSQLiteStatement statement = GcmCacheDevicesRoomDaoImpl.getDeleteDeviceSuspendStatement(GcmCacheDevicesRoomDaoImpl.this).acquire();
                UnitIdConverter converter = UnitIdConverter.INSTANCE;
                Long unitIdValue = UnitIdConverter.unitIdToLong(unitId);
                if (unitIdValue == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, unitIdValue);
                }
                Integer updatedRows;
                try {
                    GcmCacheDevicesRoomDaoImpl.getDatabase(GcmCacheDevicesRoomDaoImpl.this).beginTransaction();
                    try {
                        updatedRows = statement.executeUpdateDelete();
                        GcmCacheDevicesRoomDaoImpl.getDatabase(GcmCacheDevicesRoomDaoImpl.this).setTransactionSuccessful();
                    } finally {
                        GcmCacheDevicesRoomDaoImpl.getDatabase(GcmCacheDevicesRoomDaoImpl.this).endTransaction();
                    }
                } finally {
                    GcmCacheDevicesRoomDaoImpl.getDeleteDeviceSuspendStatement(GcmCacheDevicesRoomDaoImpl.this).release(statement);
                }
                return updatedRows;
            }
        }, continuation);
    }

    @Override
    public List<GcmCacheDeviceEntity> getAllDeviceEntities() {
        // This uses the same filter as the flow query, returning only rows with a MAC address and
        // is_connected = 1. Rows are ordered by the stored connection_type string, not by any enum
        // order, and the result is a single read that does not react to later changes.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT * FROM devices \n            WHERE mac_address IS NOT NULL AND is_connected = 1 \n            ORDER BY connection_type ASC",
                0);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, query, false, null);
        List<GcmCacheDeviceEntity> list;
        try {
            // Column positions are looked up by name once, before the row loop. A column that is
            // renamed or dropped from the devices table throws here, before any row is mapped.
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
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Long id = cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex));
                UnitId unitId = UnitIdConverter.unitIdFromLong(cursor.isNull(unitIdIndex) ? null : Long.valueOf(cursor.getLong(unitIdIndex)));
                String applicationKey = cursor.isNull(applicationKeyIndex) ? null : cursor.getString(applicationKeyIndex);
                String productNbr = cursor.isNull(productNbrIndex) ? null : cursor.getString(productNbrIndex);
                String macAddress = cursor.isNull(macAddressIndex) ? null : cursor.getString(macAddressIndex);
                String productDisplayName = cursor.isNull(productDisplayNameIndex) ? null : cursor.getString(productDisplayNameIndex);
                String btFriendlyName = cursor.isNull(btFriendlyNameIndex) ? null : cursor.getString(btFriendlyNameIndex);
                // The stored string is mapped back through the same converter used when binding,
                // so both directions must agree on the stored names.
                DeviceConnectionType connectionType = ConnectionTypeConverter.connectionTypeFromString(cursor.isNull(connectionTypeIndex) ? null : cursor.getString(connectionTypeIndex));
                Long lastConnectedTimestamp = cursor.isNull(lastConnectedTimestampIndex) ? null : Long.valueOf(cursor.getLong(lastConnectedTimestampIndex));
                String softwareVersion = cursor.isNull(softwareVersionIndex) ? null : cursor.getString(softwareVersionIndex);
                Integer softwareUpdateAvailableValue;
                if (cursor.isNull(softwareUpdateAvailableIndex)) {
                    softwareUpdateAvailableValue = null;
                } else {
                    softwareUpdateAvailableValue = cursor.getInt(softwareUpdateAvailableIndex);
                }
                // Booleans are stored as integers and kept three-state: NULL stays null, 0 is
                // false, and any other value is true, so a stored 2 reads as true.
                Boolean softwareUpdateAvailable = softwareUpdateAvailableValue == null ? null : Boolean.valueOf(softwareUpdateAvailableValue.intValue() != 0);
                Integer minAppVersionCodeSupported = cursor.isNull(minAppVersionCodeSupportedIndex) ? null : Integer.valueOf(cursor.getInt(minAppVersionCodeSupportedIndex));
                String imageUrl;
                if (cursor.isNull(imageUrlIndex)) {
                    imageUrl = null;
                } else {
                    imageUrl = cursor.getString(imageUrlIndex);
                }
                String videoUrl = cursor.isNull(videoUrlIndex) ? null : cursor.getString(videoUrlIndex);
                // Categories are stored as one string and rebuilt by the converter. A NULL column
                // is passed through as null.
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
                    // Blob columns are copied out as byte arrays, and a NULL column stays null
                    // instead of becoming an empty array.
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
                // This column is read with no null check because the entity takes a primitive
                // long. On Android's SQLite cursor a NULL here reads as 0.
                long firmwareUpdateSentSize = cursor.getLong(firmwareUpdateSentSizeIndex);
                Long devicePairedTimestamp;
                if (cursor.isNull(devicePairedTimestampIndex)) {
                    devicePairedTimestamp = null;
                } else {
                    devicePairedTimestamp = cursor.getLong(devicePairedTimestampIndex);
                }
                boolean deviceInteractionRegistered;
                // This column is also taken as non-null. Any nonzero integer maps to true, and a
                // stored NULL reads as 0 and so as false.
                if (cursor.getInt(deviceInteractionRegisteredIndex) != 0) {
                    deviceInteractionRegistered = true;
                } else {
                    deviceInteractionRegistered = false;
                }
                // A NULL UUID column stays null, and any other value is parsed back by the same
                // converter used when binding.
                UUID garminDeviceXmlUuid = UuidConverter.stringToUuid(cursor.isNull(garminDeviceXmlUuidIndex) ? null : cursor.getString(garminDeviceXmlUuidIndex));
                // The arguments are positional and must follow the entity constructor's order
                // exactly. A new column needs its index lookup, its read, and its slot here kept
                // in step.
                list.add(new GcmCacheDeviceEntity(id, unitId, applicationKey, productNbr, macAddress, productDisplayName, btFriendlyName,
                        connectionType, lastConnectedTimestamp, softwareVersion, softwareUpdateAvailable, minAppVersionCodeSupported, imageUrl,
                        videoUrl, categories, segmentCapable, garminDeviceXml, connected, sku, capabilities,
                        gbleEdiv, gbleRand, gbleLtk, vivohubConfigurable, sportCapabilities, primaryUser, displayName, trainingVideoUrl,
                        activeInd, partNbr, fitpayUserId, nfcSeId, multiLinkSupport, gcj02CourseCapable, activityCourseCapable, nfcCapable,
                        notificationId, firmwareUpdateSentSize, devicePairedTimestamp, deviceInteractionRegistered,
                        garminDeviceXmlUuid));
            }
        } finally {
            // The cursor is closed and the query released even if mapping a row throws partway
            // through.
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public Object getDevicePairedTimestampSuspend(UnitId unitId, Continuation continuation) {
        // withTransaction runs the whole suspend block inside one transaction. Every query in the
        // block sees the same state, with no writes from other transactions in between.
        return RoomDatabaseKt.withTransaction(__db, transactionContinuation -> getDevicePairedTimestampSuspendInTransaction(this, unitId, (Continuation) transactionContinuation), continuation);
    }

    /**
     * The insert runs inside its own transaction. What happens on a key conflict is set by the
     * insertion adapter's SQL, not here.
     */
    @Override
    public void insertNewDevice(GcmCacheDeviceEntity device) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The insert commits only if setTransactionSuccessful is reached. An exception from
            // the adapter rolls it back.
            __insertionAdapterOfGcmCacheDeviceEntity.insert(device);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Object getOrCreateNotificationIdForUnit(UnitId unitId, Continuation continuation) {
        // This is run under withTransaction so that the reads and writes done by the
        // in-transaction body commit or roll back together.
        return RoomDatabaseKt.withTransaction(__db, transactionContinuation -> getOrCreateNotificationIdForUnitInTransaction(this, unitId, (Continuation) transactionContinuation), continuation);
    }

    @Override
    public long getPairedTimestamp(UnitId unitId) {
        // The blocking read through the interface's default body runs inside a transaction, so all
        // the queries it makes see one consistent state.
        __db.beginTransaction();
        long pairedTimestamp;
        try {
            pairedTimestamp = GcmCacheDevicesDao.GcmCacheDevicesRoomDao.DefaultImpls.getPairedTimestamp(this, unitId);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        return pairedTimestamp;
    }

    @Override
    public Object updateDeviceSuspend(final GcmCacheDeviceEntity device, Continuation continuation) {
        // The update adapter matches the entity by its primary key. An entity whose key matches no
        // row changes nothing, and this call does not report that.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                GcmCacheDevicesRoomDaoImpl.getDatabase(GcmCacheDevicesRoomDaoImpl.this).beginTransaction();
                try {
                    // The adapter runs inside the explicit transaction opened above, so the update
                    // either commits as a whole or is rolled back.
                    GcmCacheDevicesRoomDaoImpl.getUpdateAdapter(GcmCacheDevicesRoomDaoImpl.this).handle(device);
                    GcmCacheDevicesRoomDaoImpl.getDatabase(GcmCacheDevicesRoomDaoImpl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    GcmCacheDevicesRoomDaoImpl.getDatabase(GcmCacheDevicesRoomDaoImpl.this).endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * The bind order is MAC address, unit id, then connection type, and it must match the
     * statement's placeholders. A null MAC address is bound as SQL NULL.
     */
    @Override
    public void updateMacAddress(UnitId unitId, DeviceConnectionType connectionType, String macAddress) {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = updateMacAddressStatement.acquire();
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
            __db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            updateMacAddressStatement.release(statement);
        }
    }

    /**
     * A unit id that converts to null is bound as NULL rather than throwing.
     */
    @Override
    public void deleteDevice(UnitId unitId) {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteDeviceStatement.acquire();
        Long unitIdValue = UnitIdConverter.unitIdToLong(unitId);
        if (unitIdValue == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, unitIdValue);
        }
        try {
            __db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            deleteDeviceStatement.release(statement);
        }
    }

    @Override
    public Object updateNotificationId(final UnitId unitId, final Integer notificationId, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = GcmCacheDevicesRoomDaoImpl.getUpdateNotificationIdStatement(GcmCacheDevicesRoomDaoImpl.this).acquire();
                Integer notificationIdValue = notificationId;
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
                    GcmCacheDevicesRoomDaoImpl.getDatabase(GcmCacheDevicesRoomDaoImpl.this).beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        GcmCacheDevicesRoomDaoImpl.getDatabase(GcmCacheDevicesRoomDaoImpl.this).setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        GcmCacheDevicesRoomDaoImpl.getDatabase(GcmCacheDevicesRoomDaoImpl.this).endTransaction();
                    }
                } finally {
                    GcmCacheDevicesRoomDaoImpl.getUpdateNotificationIdStatement(GcmCacheDevicesRoomDaoImpl.this).release(statement);
                }
                return result;
            }
        }, continuation);
    }

    /**
     * The update runs on the transaction executor, and the statement is released even if execution
     * throws.
     */
    @Override
    public Object clearPairingSuspend(final UnitId unitId, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = GcmCacheDevicesRoomDaoImpl.getClearPairingStatement(GcmCacheDevicesRoomDaoImpl.this).acquire();
                UnitIdConverter converter = UnitIdConverter.INSTANCE;
                Long unitIdValue = UnitIdConverter.unitIdToLong(unitId);
                if (unitIdValue == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, unitIdValue);
                }
                Unit result;
                try {
                    GcmCacheDevicesRoomDaoImpl.getDatabase(GcmCacheDevicesRoomDaoImpl.this).beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        GcmCacheDevicesRoomDaoImpl.getDatabase(GcmCacheDevicesRoomDaoImpl.this).setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        GcmCacheDevicesRoomDaoImpl.getDatabase(GcmCacheDevicesRoomDaoImpl.this).endTransaction();
                    }
                } finally {
                    GcmCacheDevicesRoomDaoImpl.getClearPairingStatement(GcmCacheDevicesRoomDaoImpl.this).release(statement);
                }
                return result;
            }
        }, continuation);
    }

    @Override
    public Object insertOrUpdateDeviceSuspend(GcmCacheDeviceEntity device, Continuation continuation) {
        // The suspend body runs inside one transaction, so its steps are applied all together or
        // not at all.
        return RoomDatabaseKt.withTransaction(__db, transactionContinuation -> insertOrUpdateDeviceSuspendInTransaction(this, device, (Continuation) transactionContinuation), continuation);
    }

    /**
     * This uses the same bind order as updateMacAddress, MAC address, unit id, then connection
     * type, but a separate shared statement.
     */
    @Override
    public void updateMacAddressFor(UnitId unitId, DeviceConnectionType connectionType, String macAddress) {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = updateMacAddressForStatement.acquire();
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
            __db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            updateMacAddressForStatement.release(statement);
        }
    }
}
