package com.garmin.device.pairing.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.garmin.explore.database.common.UuidConverter;
import com.garmin.explore.devicedefs.pairing.DeviceCategories;
import com.garmin.explore.devicedefs.pairing.DeviceConnectionType;
import java.util.UUID;
import java.util.concurrent.Callable;

import app.device.UnitId;
import kotlin.coroutines.Continuation;
import app.kotlin.UnitType;
import roomutil.CursorColumns;
import roomutil.DbQueries;
import sqlite.SqlStatement;

// Room DAO implementation for the "devices" table.
public final class DeviceRoomDao implements GcmCacheDevicesDao.GcmCacheDevicesRoomDao {
    public final RoomDatabase database;

    public final androidx.room.i_2 insertionAdapter;

    public final androidx.room.h_2 deleteOrUpdateAdapter;

    /**
     * A compiled statement shared across calls. Each user must pair acquire with release.
     */
    public final SharedSQLiteStatement deleteDeviceStatement;

    @Override
    public Object setPairedTimestampSuspend(final UnitId unitId, final long timestamp,
            Continuation<? super UnitType> continuation) {
        // The second argument asks Room to run the callable as a write inside a transaction. The
        // block below also opens an explicit transaction around the update.
        return CoroutinesRoom.execute(database, true, new Callable<UnitType>() {
            @Override
            public UnitType call() throws Exception {
                // The statement acquired here must be released to the same accessor in the outer
                // finally, even if binding or execution throws, so the shared statement can be
                // used again.
                final SqlStatement stmt = DeviceRoomDao.getUpdatePairedTimestampStatement(DeviceRoomDao.this).acquire();
                int _argIndex = 1;
                // Placeholders are 1-based and are bound in order: the timestamp goes to the
                // first, the unit id to the second. The update SQL behind this statement must list
                // its placeholders in that same order.
                stmt.bindLong(_argIndex, timestamp);
                final UnitIdConverter unitIdConverter = UnitIdConverter.INSTANCE;
                _argIndex = 2;
                final Long _tmp;
                _tmp = UnitIdConverter.unitIdToLong(unitId);
                // When the converter yields null, NULL is bound. The SQL comparison "unit_id =
                // NULL" is never true, so no row matches in that case.
                if (_tmp == null) {
                    stmt.bindNull(_argIndex);
                } else {
                    stmt.bindLong(_argIndex, _tmp);
                }
                try {
                    DeviceRoomDao.getDatabase(DeviceRoomDao.this).beginTransaction();
                    try {
                        stmt.executeUpdateDelete();
                        // The transaction must be marked successful before endTransaction,
                        // otherwise it is rolled back. If executeUpdateDelete throws, this line is
                        // skipped, endTransaction rolls back the change, and the exception still
                        // propagates.
                        DeviceRoomDao.getDatabase(DeviceRoomDao.this).setTransactionSuccessful();
                        // The number of updated rows is discarded, so the caller cannot tell
                        // whether any device matched the unit id.
                        return UnitType.instance;
                    } finally {
                        DeviceRoomDao.getDatabase(DeviceRoomDao.this).endTransaction();
                    }
                } finally {
                    DeviceRoomDao.getUpdatePairedTimestampStatement(DeviceRoomDao.this).release(stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object getPairedTimestampSuspend(final UnitId unitId,
            Continuation<? super Long> continuation) {
        // If several rows share the same unit_id, only the first row the cursor returns is used.
        final String _sql = "SELECT device_paired_timestamp FROM devices WHERE unit_id = ?";
        // The query is built and bound on the caller's thread, before the callable runs. Only the
        // cursor work inside the callable happens where Room schedules it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final Long _tmp;
        _tmp = UnitIdConverter.unitIdToLong(unitId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        // The signal is passed to Room with the query, so cancelling the calling coroutine can
        // also cancel the running query.
        final CancellationSignal _cancellationSignal = DbQueries.createCancellationSignal();
        // The second argument is false, so this read is not wrapped in a transaction.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DbQueries.query(DeviceRoomDao.getDatabase(DeviceRoomDao.this), _statement, false, null);
                try {
                    final Long _result;
                    // A missing row and a row whose timestamp is NULL both give null, so the
                    // caller cannot tell them apart.
                    if (_cursor.moveToFirst()) {
                        final Long _tmp_1;
                        // Index 0 is the only column selected by the query.
                        if (_cursor.isNull(0)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(0);
                        }
                        _result = _tmp_1;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the statement call that follows. Both run in
                    // finally, so they happen on a normal return and on an exception alike.
                    _cursor.close();
                    _statement.L();
                }
            }
        }, continuation);
    }

    @Override
    public GcmCacheDeviceEntity getDeviceByUnitAndType(final UnitId unitId,
            final DeviceConnectionType connectionType) {
        // The query text begins with a newline and indentation; SQLite ignores this whitespace.
        // LIMIT 1 together with moveToFirst means at most one row is mapped, and an empty result
        // returns null.
        final String _sql = "\n"
                + "            SELECT * FROM devices \n"
                + "            WHERE unit_id = ? \n"
                + "                AND connection_type = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        final Long _tmp;
        _tmp = UnitIdConverter.unitIdToLong(unitId);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        // The connection type goes to the second placeholder. A null conversion binds NULL, and
        // then the "connection_type = ?" condition matches nothing.
        _argIndex = 2;
        final String _tmp_1;
        _tmp_1 = ConnectionTypeConverter.connectionTypeToString(connectionType);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_1);
        }
        // This is a blocking call. It fails if it is made from inside a coroutine-based
        // transaction.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DbQueries.query(database, _statement, false, null);
        try {
            // Columns are looked up by name, so the column order of SELECT * does not matter.
            // Every name listed here must exist in the table, though, or the lookup throws before
            // any row is read.
            final int _cursorIndexOfId = CursorColumns.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUnitId = CursorColumns.getColumnIndexOrThrow(_cursor, "unit_id");
            final int _cursorIndexOfApplicationKey = CursorColumns.getColumnIndexOrThrow(_cursor, "application_key");
            final int _cursorIndexOfProductNbr = CursorColumns.getColumnIndexOrThrow(_cursor, "product_nbr");
            final int _cursorIndexOfMacAddress = CursorColumns.getColumnIndexOrThrow(_cursor, "mac_address");
            final int _cursorIndexOfProductDisplayName = CursorColumns.getColumnIndexOrThrow(_cursor, "product_display_name");
            final int _cursorIndexOfBtFriendlyName = CursorColumns.getColumnIndexOrThrow(_cursor, "bt_friendly_name");
            final int _cursorIndexOfConnectionType = CursorColumns.getColumnIndexOrThrow(_cursor, "connection_type");
            final int _cursorIndexOfLastConnectedTimestamp = CursorColumns.getColumnIndexOrThrow(_cursor, "last_connected_timestamp");
            final int _cursorIndexOfSoftwareVersion = CursorColumns.getColumnIndexOrThrow(_cursor, "software_version");
            final int _cursorIndexOfIsSoftwareUpdateAvailable = CursorColumns.getColumnIndexOrThrow(_cursor, "is_software_update_available");
            final int _cursorIndexOfMinAppVersionCodeSupported = CursorColumns.getColumnIndexOrThrow(_cursor, "min_app_version_code_supported");
            final int _cursorIndexOfImageUrl = CursorColumns.getColumnIndexOrThrow(_cursor, "image_url");
            final int _cursorIndexOfVideoUrl = CursorColumns.getColumnIndexOrThrow(_cursor, "video_url");
            final int _cursorIndexOfCategories = CursorColumns.getColumnIndexOrThrow(_cursor, "categories");
            final int _cursorIndexOfIsSegmentCapable = CursorColumns.getColumnIndexOrThrow(_cursor, "is_segment_capable");
            final int _cursorIndexOfGarminDeviceXml = CursorColumns.getColumnIndexOrThrow(_cursor, "garmin_device_xml");
            final int _cursorIndexOfIsConnected = CursorColumns.getColumnIndexOrThrow(_cursor, "is_connected");
            final int _cursorIndexOfSku = CursorColumns.getColumnIndexOrThrow(_cursor, "sku");
            final int _cursorIndexOfCapabilities = CursorColumns.getColumnIndexOrThrow(_cursor, "capabilities");
            final int _cursorIndexOfGbleEdiv = CursorColumns.getColumnIndexOrThrow(_cursor, "gble_ediv");
            final int _cursorIndexOfGbleRand = CursorColumns.getColumnIndexOrThrow(_cursor, "gble_rand");
            final int _cursorIndexOfGbleLtk = CursorColumns.getColumnIndexOrThrow(_cursor, "gble_ltk");
            final int _cursorIndexOfIsVivohubConfigurable = CursorColumns.getColumnIndexOrThrow(_cursor, "is_vivohub_configurable");
            final int _cursorIndexOfSportCapabilities = CursorColumns.getColumnIndexOrThrow(_cursor, "sport_capabilities");
            final int _cursorIndexOfIsPrimaryUser = CursorColumns.getColumnIndexOrThrow(_cursor, "is_primary_user");
            final int _cursorIndexOfDisplayName = CursorColumns.getColumnIndexOrThrow(_cursor, "display_name");
            final int _cursorIndexOfTrainingVideoUrl = CursorColumns.getColumnIndexOrThrow(_cursor, "training_video_url");
            final int _cursorIndexOfActiveInd = CursorColumns.getColumnIndexOrThrow(_cursor, "active_ind");
            final int _cursorIndexOfPartNbr = CursorColumns.getColumnIndexOrThrow(_cursor, "part_nbr");
            final int _cursorIndexOfFitpayUserId = CursorColumns.getColumnIndexOrThrow(_cursor, "fitpay_user_id");
            final int _cursorIndexOfNfcSeId = CursorColumns.getColumnIndexOrThrow(_cursor, "nfc_se_id");
            final int _cursorIndexOfMultiLinkSupport = CursorColumns.getColumnIndexOrThrow(_cursor, "multi_link_support");
            final int _cursorIndexOfGcj02CourseCapable = CursorColumns.getColumnIndexOrThrow(_cursor, "gcj02_course_capable");
            final int _cursorIndexOfActivityCourseCapable = CursorColumns.getColumnIndexOrThrow(_cursor, "activity_course_capable");
            final int _cursorIndexOfNfcCapable = CursorColumns.getColumnIndexOrThrow(_cursor, "nfc_capable");
            final int _cursorIndexOfNotificationId = CursorColumns.getColumnIndexOrThrow(_cursor, "notificationId");
            final int _cursorIndexOfFirmwareUpdateSentSize = CursorColumns.getColumnIndexOrThrow(_cursor, "firmware_update_sent_size");
            final int _cursorIndexOfDevicePairedTimestamp = CursorColumns.getColumnIndexOrThrow(_cursor, "device_paired_timestamp");
            final int _cursorIndexOfDeviceInteractionRegistered = CursorColumns.getColumnIndexOrThrow(_cursor, "device_interaction_registered");
            final int _cursorIndexOfGarminDeviceXmlUuid = CursorColumns.getColumnIndexOrThrow(_cursor, "garminDeviceXmlUuid");
            final GcmCacheDeviceEntity _result;
            if (_cursor.moveToFirst()) {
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
                // The converter receives null when the column is NULL, so the entity's unit id can
                // be null only if that converter maps null to null.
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
                // The converter receives the raw string or null. Whatever it returns for an
                // unknown string is passed on to the entity unchanged.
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
                // Booleans are stored as integers. NULL stays null, 0 becomes false, and any other
                // value becomes true, so 2 or -1 also read as true.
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
                // Categories are kept as one string column and converted back by the converter. A
                // NULL column passes null into it.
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
                // Read as a primitive with no null check, unlike the nullable columns around it.
                // The constructor takes a plain long here, so this column is expected to be
                // non-null.
                _tmpFirmwareUpdateSentSize = _cursor.getLong(_cursorIndexOfFirmwareUpdateSentSize);
                final Long _tmpDevicePairedTimestamp;
                if (_cursor.isNull(_cursorIndexOfDevicePairedTimestamp)) {
                    _tmpDevicePairedTimestamp = null;
                } else {
                    _tmpDevicePairedTimestamp = _cursor.getLong(_cursorIndexOfDevicePairedTimestamp);
                }
                final boolean _tmpDeviceInteractionRegistered;
                final int _tmp_16;
                // Read as a primitive int with no null check. Only 0 gives false; any other stored
                // value gives true.
                _tmp_16 = _cursor.getInt(_cursorIndexOfDeviceInteractionRegistered);
                _tmpDeviceInteractionRegistered =  (_tmp_16 != 0);
                final UUID _tmpGarminDeviceXmlUuid;
                final String _tmp_17;
                if (_cursor.isNull(_cursorIndexOfGarminDeviceXmlUuid)) {
                    _tmp_17 = null;
                } else {
                    _tmp_17 = _cursor.getString(_cursorIndexOfGarminDeviceXmlUuid);
                }
                // The UUID is stored as text. A NULL column passes null into the converter.
                _tmpGarminDeviceXmlUuid = UuidConverter.stringToUuid(_tmp_17);
                // Arguments are passed by position and must follow the entity constructor's
                // parameter order exactly. Swapping two neighbours of the same type, such as two
                // Strings or two Booleans, still compiles but silently stores values in the wrong
                // fields.
                _result = new GcmCacheDeviceEntity(_tmp_2,_tmpUnitId,_tmpApplicationKey,_tmpProductNbr,_tmpMacAddress,_tmpProductDisplayName,_tmpBtFriendlyName,_tmpConnectionType,_tmpLastConnectedTimestamp,_tmpSoftwareVersion,_tmpIsSoftwareUpdateAvailable,_tmpMinAppVersionCodeSupported,_tmpImageUrl,_tmpVideoUrl,_tmpCategories,_tmpIsSegmentCapable,_tmpGarminDeviceXml,_tmpIsConnected,_tmpSku,_tmpCapabilities,_tmpGbleEdiv,_tmpGbleRand,_tmpGbleLtk,_tmpIsVivohubConfigurable,_tmpSportCapabilities,_tmpIsPrimaryUser,_tmpDisplayName,_tmpTrainingVideoUrl,_tmpActiveInd,_tmpPartNbr,_tmpFitpayUserId,_tmpNfcSeId,_tmpMultiLinkSupport,_tmpGcj02CourseCapable,_tmpActivityCourseCapable,_tmpNfcCapable,_tmpNotificationId,_tmpFirmwareUpdateSentSize,_tmpDevicePairedTimestamp,_tmpDeviceInteractionRegistered,_tmpGarminDeviceXmlUuid);
            } else {
                // No row matched both the unit id and the connection type.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.L();
        }
    }

    @Override
    public Object getNotificationIdSuspend(final UnitId unitId,
            Continuation<? super Integer> continuation) {
        // Only the notificationId column is read, through getInt, so the stored value is taken as
        // a 32-bit int.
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
        final CancellationSignal _cancellationSignal = DbQueries.createCancellationSignal();
        // Same pattern as the paired-timestamp read: binding happens on the caller's thread, there
        // is no transaction, and the read is cancellable through the signal.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DbQueries.query(DeviceRoomDao.getDatabase(DeviceRoomDao.this), _statement, false, null);
                try {
                    final Integer _result;
                    // A missing device and a NULL notificationId both give null.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp_1;
                        if (_cursor.isNull(0)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(0);
                        }
                        _result = _tmp_1;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.L();
                }
            }
        }, continuation);
    }

    // Runs the shared statement bound to the unit id and returns the number of affected rows.
    @Override
    public int countDevicesForUnit(final UnitId unitId) {
        // This is a blocking call. It fails if it is made from inside a coroutine-based
        // transaction.
        database.assertNotSuspendingTransaction();
        // The shared statement is acquired once per call and released in the outer finally,
        // whether the execution succeeds or throws.
        final SqlStatement _stmt = deleteDeviceStatement.acquire();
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
                // The row count is taken before the transaction is marked successful. The return
                // value is computed here, and the inner finally still runs endTransaction before
                // the method exits.
                final int _result = _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
                return _result;
            } finally {
                database.endTransaction();
            }
        } finally {
            deleteDeviceStatement.release(_stmt);
        }
    }
}
