package com.garmin.device.pairing.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.garmin.explore.database.common.UuidConverter;

import app.device.UnitId;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data-access implementation for the `devices` table: a suspending insert, a suspending read
 * of every row that has a MAC address, and a blocking lookup of one row by MAC address. Every read
 * maps all columns of a row into one GcmCacheDeviceEntity.
 */
public final class DeviceRoomDao implements GcmCacheDevicesDao.GcmCacheDevicesRoomDao {
    /**
     * Every transaction, query and thread check in this class runs against this database.
     */
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<GcmCacheDeviceEntity> __insertionAdapterOfGcmCacheDeviceEntity;
    public final androidx.room.h_2 __adapterOfGcmCacheDeviceEntity;
    public final SharedSQLiteStatement __sharedStatement;

    /**
     * Suspending insert of one device inside its own transaction. The method name promises "if
     * absent", but this method never checks for an existing row. Whether a clash keeps the old
     * row, replaces it or throws depends only on the statement held by the insertion adapter.
     */
    @Override
    public Object insertDeviceIfAbsentSuspend(GcmCacheDeviceEntity device,
            Continuation<? super Unit> continuation) {
        // Passing true runs the callable as a transaction. The caller suspends until the insert
        // commits or throws, and an exception from the callable reaches the caller.
        return CoroutinesRoom.execute(
                this.__db, true, new Callable<Unit>() {

                    @Override
                    public Unit call() {
                        // The explicit begin, success and end calls make this one insert all or
                        // nothing. Any further writes added here must stay between begin and end.
                        DeviceRoomDao.this.__db.beginTransaction();
                        try {
                            // If this throws, the success flag below is never set, so the finally
                            // block rolls the transaction back.
                            DeviceRoomDao.this.__insertionAdapterOfGcmCacheDeviceEntity
                                    .insert(device);
                            // This must stay after the insert and before the return. If it runs
                            // earlier, a failure in between would still commit.
                            DeviceRoomDao.this.__db.setTransactionSuccessful();
                            // The suspend contract needs a value, so Unit is returned on success.
                            return Unit.INSTANCE;
                        } finally {
                            // Runs on success and on failure. It commits only when the success
                            // flag was set, and otherwise rolls back. If this is left out, the
                            // transaction stays open on this connection.
                            DeviceRoomDao.this.__db.endTransaction();
                        }
                    }
                }, continuation
        );
    }

        /**
         * Suspending read of every device that has a MAC address, in connection-type order. It
         * returns an empty list, never null, when nothing matches.
         */
        @Override
        public Object getAllDevicesSuspend(final Continuation<? super List<GcmCacheDeviceEntity>> continuation) {
            // Rows with a NULL mac_address are never returned. Ordering is by the stored
            // connection_type text. Rows whose connection_type is equal come back in no guaranteed
            // order, and rows with a NULL connection_type sort first.
            final String _sql = "\n            SELECT * FROM devices \n            WHERE mac_address IS NOT NULL \n            ORDER BY connection_type ASC";
            // The query has zero bind arguments. The statement comes from Room's shared pool and
            // must be released exactly once, which the finally block below does.
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
            // Lets cancellation of the calling coroutine reach the running query.
            final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
            // Passing false means this read is not wrapped in a transaction.
            return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GcmCacheDeviceEntity>>() {
                @Override
                public List<GcmCacheDeviceEntity> call() {
                    // Rows are read straight from this cursor. The finally block closes it whether
                    // the mapping succeeds or throws.
                    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                    try {
                        // Every column is looked up by its exact name before any row is read. A
                        // renamed or dropped column makes this lookup throw, even when the table
                        // is empty. Each name here must match the entity's column name.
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
                        // Column names are matched exactly. Note that "notificationId" and
                        // "garminDeviceXmlUuid" use camel case while the rest use snake case.
                        final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
                        final int _cursorIndexOfFirmwareUpdateSentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_update_sent_size");
                        final int _cursorIndexOfDevicePairedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "device_paired_timestamp");
                        final int _cursorIndexOfDeviceInteractionRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "device_interaction_registered");
                        final int _cursorIndexOfGarminDeviceXmlUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "garminDeviceXmlUuid");
                        // Sized to the row count up front, so an empty result gives an empty list
                        // rather than null.
                        final List<GcmCacheDeviceEntity> _result = new ArrayList<GcmCacheDeviceEntity>(_cursor.getCount());
                        // Each pass builds one entity from the current row. Rows are added in the
                        // order the SQL ORDER BY produced.
                        while (_cursor.moveToNext()) {
                            final GcmCacheDeviceEntity _item;
                            final Long _tmpId;
                            // The null check comes before getLong because a NULL read as a number
                            // gives no distinct value. Checking first keeps a NULL column as a
                            // null Long instead of 0. Every nullable column below follows the same
                            // rule.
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
                            // The converter receives null whenever unit_id is NULL, so it must
                            // accept a null input.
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
                            // The connection type is stored as text and turned back into a
                            // DeviceConnectionType here. A NULL column reaches the converter as
                            // null.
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
                            // These integer flags map three ways: NULL gives null, 0 gives false,
                            // and any other value gives true. For example, a stored 2 reads as
                            // true, not as an error. The other Boolean columns below use the same
                            // mapping.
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
                            // The categories column holds text that the converter turns into a
                            // DeviceCategories value. A NULL column reaches the converter as null.
                            _tmpCategories = CategoriesConverter.toCategory(_tmp_3);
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
                                // The blob is read as raw bytes, and NULL stays null. No decoding
                                // happens in this class.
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
                            // The three gble_* columns are copied as raw byte arrays and passed on
                            // unchanged. Each one may be null on its own.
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
                            // Read with no isNull check, straight into a primitive long. This
                            // field therefore has no null state in the entity.
                            _tmpFirmwareUpdateSentSize = _cursor.getLong(_cursorIndexOfFirmwareUpdateSentSize);
                            final Long _tmpDevicePairedTimestamp;
                            if (_cursor.isNull(_cursorIndexOfDevicePairedTimestamp)) {
                                _tmpDevicePairedTimestamp = null;
                            } else {
                                _tmpDevicePairedTimestamp = _cursor.getLong(_cursorIndexOfDevicePairedTimestamp);
                            }
                            final boolean _tmpDeviceInteractionRegistered;
                            final int _tmp_13;
                            // Read with no isNull check into a primitive boolean: 0 gives false
                            // and any other value gives true.
                            _tmp_13 = _cursor.getInt(_cursorIndexOfDeviceInteractionRegistered);
                            _tmpDeviceInteractionRegistered = _tmp_13 != 0;
                            final java.util.UUID _tmpGarminDeviceXmlUuid;
                            final String _tmp_14;
                            if (_cursor.isNull(_cursorIndexOfGarminDeviceXmlUuid)) {
                                _tmp_14 = null;
                            } else {
                                _tmp_14 = _cursor.getString(_cursorIndexOfGarminDeviceXmlUuid);
                            }
                            // The UUID is stored as text and parsed by the converter. A NULL
                            // column reaches the converter as null.
                            _tmpGarminDeviceXmlUuid = UuidConverter.stringToUuid(_tmp_14);
                            // All 41 values are passed by position and must follow the entity
                            // constructor's parameter order exactly. Many neighbouring arguments
                            // share a type (String, Boolean, Long, byte[]), so swapping two of
                            // them still compiles but stores values in the wrong fields.
                            _item = new GcmCacheDeviceEntity(_tmpId,_tmpUnitId,_tmpApplicationKey,_tmpProductNbr,_tmpMacAddress,_tmpProductDisplayName,_tmpBtFriendlyName,_tmpConnectionType,_tmpLastConnectedTimestamp,_tmpSoftwareVersion,_tmpIsSoftwareUpdateAvailable,_tmpMinAppVersionCodeSupported,_tmpImageUrl,_tmpVideoUrl,_tmpCategories,_tmpIsSegmentCapable,_tmpGarminDeviceXml,_tmpIsConnected,_tmpSku,_tmpCapabilities,_tmpGbleEdiv,_tmpGbleRand,_tmpGbleLtk,_tmpIsVivohubConfigurable,_tmpSportCapabilities,_tmpIsPrimaryUser,_tmpDisplayName,_tmpTrainingVideoUrl,_tmpActiveInd,_tmpPartNbr,_tmpFitpayUserId,_tmpNfcSeId,_tmpMultiLinkSupport,_tmpGcj02CourseCapable,_tmpActivityCourseCapable,_tmpNfcCapable,_tmpNotificationId,_tmpFirmwareUpdateSentSize,_tmpDevicePairedTimestamp,_tmpDeviceInteractionRegistered,_tmpGarminDeviceXmlUuid);
                            _result.add(_item);
                        }
                        // Returned after the finally block has closed the cursor and released the
                        // statement. The entities hold their own values, so they stay valid once
                        // the cursor is closed.
                        return _result;
                    } finally {
                        // The cursor is closed first and then the statement is given back to
                        // Room's pool. Both happen even when the column lookup or the mapping
                        // throws. The statement must not be used after this release.
                        _cursor.close();
                        _statement.release();
                    }
                }
            }, continuation);
        }

    /**
     * Blocking lookup of a single device by MAC address. It returns null when no row matches. The
     * match is exact and uses SQLite's default text comparison, so a value that differs only in
     * letter case does not match.
     */
    @Override
    public GcmCacheDeviceEntity getDeviceByMacAddress(String macAddress) {
        // LIMIT 1 with no ORDER BY: if several rows share an address, which one comes back is not
        // fixed.
        final String _sql = "SELECT * FROM devices WHERE mac_address = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Bind indexes start at 1, matching the single placeholder in the SQL.
        int _argIndex = 1;
        // A null argument is bound as SQL NULL. Because "mac_address = NULL" is never true in SQL,
        // a null argument always yields a null result, even when rows with a NULL mac_address
        // exist.
        if (macAddress == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, macAddress);
        }
        // Throws if the calling thread is inside a suspending Room transaction. This blocking read
        // must not be called from inside such a transaction; the suspending methods are meant for
        // that.
        __db.assertNotSuspendingTransaction();
        // Runs on the calling thread with no cancellation signal, so the caller has to stay off
        // the main thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are resolved before the row check, so a missing column throws even when no
            // device matches the address.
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
            // False means no matching row. At most one row is read, because of LIMIT 1.
            if (_cursor.moveToFirst()) {
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                // The same mapping rules as in the list query apply from here on: check isNull
                // before each read, pass converters null for NULL columns, and map integer flags
                // so that NULL, 0 and non-zero give null, false and true.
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
                _tmpCategories = CategoriesConverter.toCategory(_tmp_3);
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
                // As with the list query, the constructor arguments follow the entity's parameter
                // order by position. Any change to that order must be made in both places.
                _result = new GcmCacheDeviceEntity(_tmpId,_tmpUnitId,_tmpApplicationKey,_tmpProductNbr,_tmpMacAddress,_tmpProductDisplayName,_tmpBtFriendlyName,_tmpConnectionType,_tmpLastConnectedTimestamp,_tmpSoftwareVersion,_tmpIsSoftwareUpdateAvailable,_tmpMinAppVersionCodeSupported,_tmpImageUrl,_tmpVideoUrl,_tmpCategories,_tmpIsSegmentCapable,_tmpGarminDeviceXml,_tmpIsConnected,_tmpSku,_tmpCapabilities,_tmpGbleEdiv,_tmpGbleRand,_tmpGbleLtk,_tmpIsVivohubConfigurable,_tmpSportCapabilities,_tmpIsPrimaryUser,_tmpDisplayName,_tmpTrainingVideoUrl,_tmpActiveInd,_tmpPartNbr,_tmpFitpayUserId,_tmpNfcSeId,_tmpMultiLinkSupport,_tmpGcj02CourseCapable,_tmpActivityCourseCapable,_tmpNfcCapable,_tmpNotificationId,_tmpFirmwareUpdateSentSize,_tmpDevicePairedTimestamp,_tmpDeviceInteractionRegistered,_tmpGarminDeviceXmlUuid);
            } else {
                // No match gives null rather than an exception. Callers must handle that case.
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement run whether the method returns an
            // entity, returns null or throws.
            _cursor.close();
            _statement.release();
        }
    }
}
