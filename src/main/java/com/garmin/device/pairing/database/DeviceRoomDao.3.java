package com.garmin.device.pairing.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.z_2;

import com.garmin.explore.database.common.UuidConverter;
import com.garmin.explore.devicedefs.pairing.DeviceCategories;
import com.garmin.explore.devicedefs.pairing.DeviceConnectionType;

import app.device.UnitId;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import sf.t_2;

import y2.b_2;

/**
 * Room DAO for the "devices" table. It offers a flow of paired devices, a flow of connected unit
 * ids by type, and one-shot suspend calls for a connection check and a delete.
 */
public final class DeviceRoomDao implements GcmCacheDevicesDao.GcmCacheDevicesRoomDao {
    public final RoomDatabase db;
    public final androidx.room.i_2 insertionAdapter;
    public final androidx.room.h_2 updateAdapter;
    public final SharedSQLiteStatement preparedStatement;

    @Override
    public Flow observePairedDevices() {
        // Rows without a MAC address are left out. connection_type holds the converter's text, so
        // the ordering follows that text, not the enum's declaration order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT * FROM devices \n            WHERE mac_address IS NOT NULL \n            ORDER BY connection_type ASC",
                0);
        // Room re-runs the callable and emits a new list each time the "devices" table changes.
        // The false flag means each read runs outside a transaction.
        return CoroutinesRoom.createFlow(this.db, false, new String[]{"devices"}, new Callable() {
            @Override
            public List call() {
                Cursor cursor = b_2.c(DeviceRoomDao.databaseOf(DeviceRoomDao.this), query, false, null);
                List list;
                try {
                    // Every column is looked up by name once, before the loop, so the reads below
                    // do not depend on the column order that SELECT * returns.
                    int idIndex = y2.a_2.d(cursor, "_id");
                    int unitIdIndex = y2.a_2.d(cursor, "unit_id");
                    int applicationKeyIndex = y2.a_2.d(cursor, "application_key");
                    int productNbrIndex = y2.a_2.d(cursor, "product_nbr");
                    int macAddressIndex = y2.a_2.d(cursor, "mac_address");
                    int productDisplayNameIndex = y2.a_2.d(cursor, "product_display_name");
                    int btFriendlyNameIndex = y2.a_2.d(cursor, "bt_friendly_name");
                    int connectionTypeIndex = y2.a_2.d(cursor, "connection_type");
                    int lastConnectedTimestampIndex = y2.a_2.d(cursor, "last_connected_timestamp");
                    int softwareVersionIndex = y2.a_2.d(cursor, "software_version");
                    int softwareUpdateAvailableIndex = y2.a_2.d(cursor, "is_software_update_available");
                    int minAppVersionCodeIndex = y2.a_2.d(cursor, "min_app_version_code_supported");
                    int imageUrlIndex = y2.a_2.d(cursor, "image_url");
                    int videoUrlIndex = y2.a_2.d(cursor, "video_url");
                    int categoriesIndex = y2.a_2.d(cursor, "categories");
                    int segmentCapableIndex = y2.a_2.d(cursor, "is_segment_capable");
                    int garminDeviceXmlIndex = y2.a_2.d(cursor, "garmin_device_xml");
                    int connectedIndex = y2.a_2.d(cursor, "is_connected");
                    int skuIndex = y2.a_2.d(cursor, "sku");
                    int capabilitiesIndex = y2.a_2.d(cursor, "capabilities");
                    int gbleEdivIndex = y2.a_2.d(cursor, "gble_ediv");
                    int gbleRandIndex = y2.a_2.d(cursor, "gble_rand");
                    int gbleLtkIndex = y2.a_2.d(cursor, "gble_ltk");
                    int vivohubConfigurableIndex = y2.a_2.d(cursor, "is_vivohub_configurable");
                    int sportCapabilitiesIndex = y2.a_2.d(cursor, "sport_capabilities");
                    int primaryUserIndex = y2.a_2.d(cursor, "is_primary_user");
                    int displayNameIndex = y2.a_2.d(cursor, "display_name");
                    int trainingVideoUrlIndex = y2.a_2.d(cursor, "training_video_url");
                    int activeIndIndex = y2.a_2.d(cursor, "active_ind");
                    int partNbrIndex = y2.a_2.d(cursor, "part_nbr");
                    int fitpayUserIdIndex = y2.a_2.d(cursor, "fitpay_user_id");
                    int nfcSeIdIndex = y2.a_2.d(cursor, "nfc_se_id");
                    int multiLinkSupportIndex = y2.a_2.d(cursor, "multi_link_support");
                    int gcj02CourseCapableIndex = y2.a_2.d(cursor, "gcj02_course_capable");
                    int activityCourseCapableIndex = y2.a_2.d(cursor, "activity_course_capable");
                    int nfcCapableIndex = y2.a_2.d(cursor, "nfc_capable");
                    int notificationIdIndex = y2.a_2.d(cursor, "notificationId");
                    int firmwareUpdateSentSizeIndex = y2.a_2.d(cursor, "firmware_update_sent_size");
                    int devicePairedTimestampIndex = y2.a_2.d(cursor, "device_paired_timestamp");
                    int deviceInteractionRegisteredIndex = y2.a_2.d(cursor, "device_interaction_registered");
                    int garminDeviceXmlUuidIndex = y2.a_2.d(cursor, "garminDeviceXmlUuid");
                    // Sized to the row count so the list does not need to grow while it fills.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Each nullable column is checked with isNull before it is read, so a
                        // stored NULL stays null instead of turning into 0.
                        Long id = cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex));
                        UnitId unitId = UnitIdConverter.longToUnitId(cursor.isNull(unitIdIndex) ? null
                                : Long.valueOf(cursor.getLong(unitIdIndex)));
                        String applicationKey = cursor.isNull(applicationKeyIndex) ? null
                                : cursor.getString(applicationKeyIndex);
                        String productNbr = cursor.isNull(productNbrIndex) ? null : cursor.getString(productNbrIndex);
                        String macAddress = cursor.isNull(macAddressIndex) ? null : cursor.getString(macAddressIndex);
                        String productDisplayName = cursor.isNull(productDisplayNameIndex) ? null
                                : cursor.getString(productDisplayNameIndex);
                        String btFriendlyName = cursor.isNull(btFriendlyNameIndex) ? null
                                : cursor.getString(btFriendlyNameIndex);
                        // The connection type is stored as text and converted back. A NULL column
                        // reaches the converter as null.
                        DeviceConnectionType connectionType = ConnectionTypeConverter.stringToConnectionType(
                                cursor.isNull(connectionTypeIndex) ? null : cursor.getString(connectionTypeIndex));
                        Long lastConnectedTimestamp = cursor.isNull(lastConnectedTimestampIndex) ? null
                                : Long.valueOf(cursor.getLong(lastConnectedTimestampIndex));
                        String softwareVersion = cursor.isNull(softwareVersionIndex) ? null
                                : cursor.getString(softwareVersionIndex);
                        Integer softwareUpdateAvailableValue;
                        if (cursor.isNull(softwareUpdateAvailableIndex)) {
                            softwareUpdateAvailableValue = null;
                        } else {
                            softwareUpdateAvailableValue = cursor.getInt(softwareUpdateAvailableIndex);
                        }
                        // Flag columns map to a three-state Boolean: NULL to null, 0 to false and
                        // any other value to true, so 1 and 5 both read as true. The flags below
                        // follow the same pattern.
                        Boolean softwareUpdateAvailable = softwareUpdateAvailableValue == null ? null
                                : Boolean.valueOf(softwareUpdateAvailableValue.intValue() != 0);
                        Integer minAppVersionCode = cursor.isNull(minAppVersionCodeIndex) ? null
                                : Integer.valueOf(cursor.getInt(minAppVersionCodeIndex));
                        String imageUrl;
                        if (cursor.isNull(imageUrlIndex)) {
                            imageUrl = null;
                        } else {
                            imageUrl = cursor.getString(imageUrlIndex);
                        }
                        String videoUrl = cursor.isNull(videoUrlIndex) ? null : cursor.getString(videoUrlIndex);
                        DeviceCategories categories = CategoryConverter.stringToCategories(
                                cursor.isNull(categoriesIndex) ? null : cursor.getString(categoriesIndex));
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
                        // Read without a NULL check, so this column is treated as always holding a
                        // value.
                        long firmwareUpdateSentSize = cursor.getLong(firmwareUpdateSentSizeIndex);
                        Long devicePairedTimestamp;
                        if (cursor.isNull(devicePairedTimestampIndex)) {
                            devicePairedTimestamp = null;
                        } else {
                            devicePairedTimestamp = cursor.getLong(devicePairedTimestampIndex);
                        }
                        boolean deviceInteractionRegistered;
                        // Also read without a NULL check: any nonzero value means registered, and
                        // 0 means not registered.
                        if (cursor.getInt(deviceInteractionRegisteredIndex) != 0) {
                            deviceInteractionRegistered = true;
                        } else {
                            deviceInteractionRegistered = false;
                        }
                        // The UUID is stored as text and converted back here. A NULL column
                        // reaches the converter as null.
                        UUID garminDeviceXmlUuid = UuidConverter.stringToUuid(cursor.isNull(garminDeviceXmlUuidIndex)
                                ? null : cursor.getString(garminDeviceXmlUuidIndex));
                        // Arguments are positional and must follow the order of the entity
                        // constructor. Swapping two fields of the same type, such as two Strings,
                        // would still compile but put the data in the wrong fields.
                        list.add(new GcmCacheDeviceEntity(id, unitId, applicationKey, productNbr, macAddress,
                                productDisplayName, btFriendlyName, connectionType, lastConnectedTimestamp,
                                softwareVersion, softwareUpdateAvailable, minAppVersionCode, imageUrl, videoUrl,
                                categories, segmentCapable, garminDeviceXml, connected, sku, capabilities, gbleEdiv,
                                gbleRand, gbleLtk, vivohubConfigurable, sportCapabilities, primaryUser, displayName,
                                trainingVideoUrl, activeInd, partNbr, fitpayUserId, nfcSeId, multiLinkSupport,
                                gcj02CourseCapable, activityCourseCapable, nfcCapable, notificationId,
                                firmwareUpdateSentSize, devicePairedTimestamp, deviceInteractionRegistered,
                                garminDeviceXmlUuid));
                    }
                } finally {
                    // Closed in finally so that an exception from a converter does not leave the
                    // cursor open.
                    cursor.close();
                }
                return list;
            }

            // The query is kept for every emission of the flow and released only with the callable.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public t_2 observeDistinctDevicesByType(DeviceConnectionType type) {
        // Only rows that have a MAC address, are marked connected (is_connected = 1) and match the
        // given type are selected, one unit id per row.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n            SELECT unit_id \n            FROM devices \n            WHERE mac_address IS NOT NULL AND is_connected = 1\n            AND connection_type == ? ",
                1);
        String connectionTypeValue = ConnectionTypeConverter.connectionTypeToString(type);
        // A type that converts to null binds NULL, and "connection_type == NULL" is never true in
        // SQL, so every result is then an empty list.
        if (connectionTypeValue == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, connectionTypeValue);
        }
        return z_2.c(this.db, false, new String[]{"devices"}, new Callable() {
            @Override
            public List call() {
                Cursor cursor = b_2.c(DeviceRoomDao.databaseOf(DeviceRoomDao.this), query, false, null);
                List list;
                try {
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Column 0 is unit_id, the only selected column. A NULL reaches the
                        // converter as null.
                        list.add(UnitIdConverter.longToUnitId(cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0))));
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
    public Object isConnectedByMacAddressSuspend(String macAddress, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT is_connected FROM devices WHERE mac_address = ?", 1);
        // A null MAC address binds NULL, and "mac_address = NULL" matches no row in SQL, so the
        // call then always yields null.
        if (macAddress == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, macAddress);
        }
        CancellationSignal cancellationSignal = b_2.a();
        // Runs outside a transaction because it only reads.
        return CoroutinesRoom.execute(this.db, false, cancellationSignal, new Callable() {
            @Override
            public Boolean call() {
                RoomDatabase database = DeviceRoomDao.databaseOf(DeviceRoomDao.this);
                RoomSQLiteQuery sqlQuery = query;
                boolean defaultValue = false;
                Boolean result = null;
                Cursor cursor = b_2.c(database, sqlQuery, false, null);
                try {
                    // Only the first row is read. If several rows share the MAC address, the query
                    // has no ORDER BY, so which row decides is not fixed.
                    if (cursor.moveToFirst()) {
                        Integer value;
                        if (cursor.isNull(0)) {
                            value = null;
                        } else {
                            value = cursor.getInt(0);
                        }
                        if (value != null) {
                            // There are three outcomes. No row or a NULL column gives null, 0
                            // gives false, and any other value gives true; a stored 2 reads as
                            // true.
                            result = value.intValue() != 0 ? true : defaultValue;
                        }
                    }
                } finally {
                    cursor.close();
                    // This callable runs once, so the query is released right after its single
                    // use. The flow callables keep theirs until finalize instead, because they run
                    // again on each change.
                    query.release();
                }
                return result;
            }
        }, continuation);
    }

    @Override
    public Object deleteDeviceSuspend(UnitId unitId, Continuation continuation) {
        // Room runs this callable inside a transaction, and the explicit begin and end below nest
        // within it.
        return CoroutinesRoom.execute(this.db, true, new Callable() {
            @Override
            public lg.v_2 call() {
                // The statement is shared by every call of this method, so each acquire must be
                // paired with the release below.
                b3.k_2 statement = DeviceRoomDao.sharedStatementOf(DeviceRoomDao.this).acquire();
                UnitIdConverter converter = UnitIdConverter.INSTANCE;
                // Parameter 1 takes the unit id as a long, with separate branches for a null and a
                // non-null value.
                Long unitIdValue = UnitIdConverter.unitIdToLong(unitId);
                if (unitIdValue == null) {
                    statement.D0(1);
                } else {
                    statement.s0(1, unitIdValue);
                }
                lg.v_2 result;
                try {
                    // The delete is marked successful only after the statement has run. If it
                    // throws, endTransaction rolls it back.
                    DeviceRoomDao.databaseOf(DeviceRoomDao.this).beginTransaction();
                    try {
                        statement.F();
                        DeviceRoomDao.databaseOf(DeviceRoomDao.this).setTransactionSuccessful();
                        result = lg.v_2.a;
                    } finally {
                        DeviceRoomDao.databaseOf(DeviceRoomDao.this).endTransaction();
                    }
                } finally {
                    // Released in the outer finally so the shared statement can be reused by later
                    // calls even when the transaction fails.
                    DeviceRoomDao.sharedStatementOf(DeviceRoomDao.this).release(statement);
                }
                return result;
            }
        }, continuation);
    }

    // Runs the interface's default upsert inside one transaction.
    @Override
    public void insertDevice(GcmCacheDeviceEntity entity) {
        db.beginTransaction();
        try {
            GcmCacheDevicesDao.GcmCacheDevicesRoomDao.DefaultImpls.upsertDevice(this, entity);
            // If the upsert throws, this line is skipped and endTransaction undoes whatever the
            // upsert already wrote.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
