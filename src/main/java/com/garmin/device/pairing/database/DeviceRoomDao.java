package com.garmin.device.pairing.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.garmin.explore.database.common.UuidConverter;
import java.util.Collections;
import java.util.List;

// Room DAO implementation for the `devices` table: entity adapters and the shared update/delete statements.
public final class DeviceRoomDao implements GcmCacheDevicesDao.GcmCacheDevicesRoomDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertionAdapter;
    public final EntityDeletionOrUpdateAdapter deleteOrUpdateAdapter;
    /**
     * Each shared statement is compiled once per database and reused across calls. Room hands out
     * one instance at a time, so each caller binds it fresh.
     */
    public final SharedSQLiteStatement markDisconnectedStatement;
    public final SharedSQLiteStatement connectDeviceStatement;
    public final SharedSQLiteStatement disconnectDeviceMacStatement;
    public final SharedSQLiteStatement updateBlobStatement;
    public final SharedSQLiteStatement updateGarminDeviceXmlUuidStatement;
    public final SharedSQLiteStatement resetDeviceStatement;
    public final SharedSQLiteStatement updateNotificationIdStatement;
    public final SharedSQLiteStatement deleteDeviceStatement;
    public final SharedSQLiteStatement updateFirmwareSentSizeStatement;
    public final SharedSQLiteStatement updatePairedTimestampStatement;
    public final SharedSQLiteStatement markInteractionRegisteredStatement;

    public DeviceRoomDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                // The value is cast to the entity type, so passing any other object throws
                // ClassCastException.
                this.bindValues(statement, (GcmCacheDeviceEntity) value);
            }

            @Override
            public String createQuery() {
                // The parameter order here must match the bind positions in bindValues, 1 through
                // 41. With OR ABORT, a constraint conflict such as a duplicate key fails this
                // statement and throws, and rows already in the table stay as they were.
                return "INSERT OR ABORT INTO `devices` (`_id`,`unit_id`,`application_key`,`product_nbr`,`mac_address`,`product_display_name`,`bt_friendly_name`,`connection_type`,`last_connected_timestamp`,`software_version`,`is_software_update_available`,`min_app_version_code_supported`,`image_url`,`video_url`,`categories`,`is_segment_capable`,`garmin_device_xml`,`is_connected`,`sku`,`capabilities`,`gble_ediv`,`gble_rand`,`gble_ltk`,`is_vivohub_configurable`,`sport_capabilities`,`is_primary_user`,`display_name`,`training_video_url`,`active_ind`,`part_nbr`,`fitpay_user_id`,`nfc_se_id`,`multi_link_support`,`gcj02_course_capable`,`activity_course_capable`,`nfc_capable`,`notificationId`,`firmware_update_sent_size`,`device_paired_timestamp`,`device_interaction_registered`,`garminDeviceXmlUuid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // SQLite bind positions are 1-based. Every nullable field binds an explicit NULL
            // instead of being skipped, so each value keeps its fixed position in the column list.
            public void bindValues(SupportSQLiteStatement statement, GcmCacheDeviceEntity entity) {
                if (entity.getRowId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getRowId());
                }
                // The unit id goes through its converter to a Long. A null result from the
                // converter is stored as NULL.
                UnitIdConverter unitIdConverter = UnitIdConverter.INSTANCE;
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
                // The connection type is stored as the converter's string form. The connection
                // statements below compare against that same stored form.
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
                // This is declared here but only used for `nfc_capable` at position 36. It stays
                // null when the entity has no NFC value, and then NULL is bound.
                java.lang.Integer intValue = null;
                // A nullable Boolean is stored in three states: TRUE becomes 1, FALSE becomes 0,
                // and null becomes SQL NULL. The same pattern is used for every Boolean column
                // below.
                java.lang.Integer intValue1 = entity.getIsSoftwareUpdateAvailable() == null ? null : (entity.getIsSoftwareUpdateAvailable() ? 1 : 0);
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
                // Categories are stored as one string built by the converter. A null string
                // becomes NULL.
                String categories = CategoryConverter.toCategoryString(entity.getCategories());
                if (categories == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, categories);
                }
                java.lang.Integer intValue2 = entity.getIsSegmentCapable() == null ? null : (Integer)(entity.getIsSegmentCapable() ? 1 : 0);
                if (intValue2 == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, intValue2.intValue());
                }
                if (entity.getGarminDeviceXml() == null) {
                    statement.bindNull(17);
                } else {
                    // The XML column holds raw bytes, so it is bound as a blob, not as a string.
                    statement.bindBlob(17, entity.getGarminDeviceXml());
                }
                java.lang.Integer intValue3 = entity.getIsConnected() == null ? null : (Integer)(entity.getIsConnected() ? 1 : 0);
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
                    // The three pairing-key columns are byte arrays bound as blobs. They are
                    // nulled together by the reset statement below.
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
                java.lang.Integer intValue4 = entity.getIsVivohubConfigurable() == null ? null : (Integer)(entity.getIsVivohubConfigurable() ? 1 : 0);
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
                java.lang.Integer intValue6 = entity.getIsPrimaryUser() == null ? null : (Integer)(entity.getIsPrimaryUser() ? 1 : 0);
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
                // This column has no NULL path. The getter's value is always bound as a number.
                statement.bindLong(38, entity.getFirmwareUpdateSentSize());

                java.lang.Long l3 = entity.getDevicePairedTimeStamp();
                if (l3 == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindLong(39, l3);
                }
                // This flag is always written as 0 or 1, never NULL.
                statement.bindLong(40, entity.getDeviceInteractionRegistered() ? 1L : 0L);
                UuidConverter uuidConverter = UuidConverter.INSTANCE;
                // The UUID is stored in its string form. A null from the converter becomes NULL.
                String string2 = UuidConverter.uuidToString(entity.getGarminDeviceXmlUuid());
                if (string2 == null) {
                    statement.bindNull(41);
                } else {
                    statement.bindString(41, string2);
                }
            }
        };
        // The update adapter binds the same 41 values in the same order as the insert adapter,
        // then binds the row id a second time at position 42 for the WHERE clause. A change to
        // either column list must be made in both adapters and in both bindValues methods.
        this.deleteOrUpdateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                this.bindValues(statement, (GcmCacheDeviceEntity) value);
            }

            @Override
            public String createQuery() {
                // UPDATE OR ABORT writes every column, including `_id` with its own value.
                // Positions 1 to 41 follow the SET list, and position 42 is the WHERE key.
                return "UPDATE OR ABORT `devices` SET `_id` = ?,`unit_id` = ?,`application_key` = ?,`product_nbr` = ?,`mac_address` = ?,`product_display_name` = ?,`bt_friendly_name` = ?,`connection_type` = ?,`last_connected_timestamp` = ?,`software_version` = ?,`is_software_update_available` = ?,`min_app_version_code_supported` = ?,`image_url` = ?,`video_url` = ?,`categories` = ?,`is_segment_capable` = ?,`garmin_device_xml` = ?,`is_connected` = ?,`sku` = ?,`capabilities` = ?,`gble_ediv` = ?,`gble_rand` = ?,`gble_ltk` = ?,`is_vivohub_configurable` = ?,`sport_capabilities` = ?,`is_primary_user` = ?,`display_name` = ?,`training_video_url` = ?,`active_ind` = ?,`part_nbr` = ?,`fitpay_user_id` = ?,`nfc_se_id` = ?,`multi_link_support` = ?,`gcj02_course_capable` = ?,`activity_course_capable` = ?,`nfc_capable` = ?,`notificationId` = ?,`firmware_update_sent_size` = ?,`device_paired_timestamp` = ?,`device_interaction_registered` = ?,`garminDeviceXmlUuid` = ? WHERE `_id` = ?";
            }

            public void bindValues(SupportSQLiteStatement statement, GcmCacheDeviceEntity entity) {
                if (entity.getRowId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getRowId());
                }
                UnitIdConverter unitIdConverter = UnitIdConverter.INSTANCE;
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
                java.lang.Integer intValue1 = entity.getIsSoftwareUpdateAvailable() == null ? null : (entity.getIsSoftwareUpdateAvailable() ? 1 : 0);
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
                java.lang.Integer intValue2 = entity.getIsSegmentCapable() == null ? null : (Integer)(entity.getIsSegmentCapable() ? 1 : 0);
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
                java.lang.Integer intValue3 = entity.getIsConnected() == null ? null : (Integer)(entity.getIsConnected() ? 1 : 0);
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
                java.lang.Integer intValue4 = entity.getIsVivohubConfigurable() == null ? null : (Integer)(entity.getIsVivohubConfigurable() ? 1 : 0);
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
                java.lang.Integer intValue6 = entity.getIsPrimaryUser() == null ? null : (Integer)(entity.getIsPrimaryUser() ? 1 : 0);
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
                statement.bindLong(38, entity.getFirmwareUpdateSentSize());
                java.lang.Long l3 = entity.getDevicePairedTimeStamp();
                if (l3 == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindLong(39, l3);
                }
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
                    // A null row id binds NULL here, and `_id = NULL` is never true in SQL, so the
                    // update then changes no rows and does not throw.
                    statement.bindNull(42);
                } else {
                    statement.bindLong(42, entity.getRowId());
                }
            }
        };
        // This clears the connected flag on every row with this unit id, whatever its connection
        // type. No row changes when the id is absent.
        this.markDisconnectedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The leading newlines and indentation in these query strings are ignored by
                // SQLite.
                return "\n            UPDATE devices \n            SET is_connected = 0 \n            WHERE unit_id = ?";
            }
        };
        // The parameters are the MAC address at 1, the unit id at 2 and the connection type at 3.
        // Only rows matching both the unit id and the connection type are marked connected.
        this.connectDeviceStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "\n            UPDATE devices \n            SET is_connected = 1, mac_address = ? \n            WHERE unit_id = ? AND connection_type = ?";
            }
        };
        // This uses the same parameter order as the connect statement. It clears the flag and
        // overwrites `mac_address` with whatever is bound, which can be NULL.
        this.disconnectDeviceMacStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "\n            UPDATE devices \n            SET is_connected = 0, mac_address = ? \n            WHERE unit_id = ? AND connection_type = ?";
            }
        };
        // The XML blob and its UUID are written in one statement so the pair never gets out of
        // step. The parameters are the blob at 1, the UUID at 2 and the unit id at 3.
        this.updateBlobStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "\n            UPDATE devices \n            SET garmin_device_xml = ? ,\n                garminDeviceXmlUuid = ?\n            WHERE unit_id = ?";
            }
        };
        // This sets the same two columns with the same parameter order as the statement above:
        // blob, UUID, unit id.
        this.updateGarminDeviceXmlUuidStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "\n            UPDATE devices \n            SET garmin_device_xml = ?,\n                garminDeviceXmlUuid = ?\n            WHERE unit_id = ?";
            }
        };
        // This nulls the MAC address, the XML blob and the three pairing-key columns, and marks
        // the row disconnected. The row itself and its other columns are kept, and only the unit
        // id is bound.
        this.resetDeviceStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "\n            UPDATE devices \n            SET mac_address = NULL, \n                garmin_device_xml = NULL, \n                gble_ediv = NULL, \n                gble_ltk = NULL, \n                gble_rand = NULL, \n                is_connected = 0 \n            WHERE unit_id = ?";
            }
        };
        this.updateNotificationIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The parameters are the notification id at 1 and the unit id at 2.
                return "UPDATE devices SET notificationId = ? WHERE unit_id = ?";
            }
        };
        // This removes every row with this unit id. It does nothing if none match.
        this.deleteDeviceStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM devices WHERE  unit_id = ?";
            }
        };
        // The parameters are the new size at 1 and the unit id at 2.
        this.updateFirmwareSentSizeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE devices SET firmware_update_sent_size = ? WHERE unit_id = ?";
            }
        };
        // The parameters are the timestamp at 1 and the unit id at 2.
        this.updatePairedTimestampStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE devices SET device_paired_timestamp = ? WHERE unit_id = ?";
            }
        };
        // The flag is set to the literal 1, so only the unit id is bound. Nothing in this DAO sets
        // it back to 0 except a full entity update.
        this.markInteractionRegisteredStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE devices SET device_interaction_registered = 1 WHERE unit_id = ?";
            }
        };
    }

    /**
     * No converter instances need to be supplied to Room, because every converter here is called
     * statically.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }
}
