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

import app.device.UnitId;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import y2.a_2;
import y2.b_2;

// Room queries that look up cached devices by MAC address and by unit ID and turn each cursor row
// into a GcmCacheDeviceEntity.
public final class DeviceRoomDao implements GcmCacheDevicesDao.GcmCacheDevicesRoomDao {
  public final RoomDatabase __db;
  public final androidx.room.i_2 __insertionAdapterOfGcmCacheDeviceEntity;
  public final androidx.room.h_2 __deletionOrUpdateAdapterOfGcmCacheDeviceEntity;
  public final SharedSQLiteStatement __sharedStatement;

  /**
   * Looks up one cached device by its MAC address. Resumes with the entity for the single row
   * returned, or with null when none match. A null address never matches.
   */
  @Override
  public Object findByMacAddressSuspend(final String macAddress,
      final Continuation<? super GcmCacheDeviceEntity> $completion) {
    // LIMIT 1 has no ORDER BY. If several rows share a MAC address, SQLite returns one of them,
    // and the query does not fix which. Callers must not rely on getting the newest or the oldest
    // row.
    final String _sql = "SELECT * FROM devices WHERE mac_address = ? LIMIT 1";
    // The 1 is the number of '?' placeholders in the SQL and has to change with them. Bind indices
    // start at 1, not 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null MAC address is bound as SQL NULL. Because "mac_address = NULL" is never true in SQL,
    // a null argument always ends in a null result; it never matches rows whose mac_address is
    // NULL.
    if(macAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, macAddress);
    }
    final CancellationSignal _cancellationSignal = b_2.a();
    // false means the query does not run inside a transaction. The cancellation signal goes to
    // CoroutinesRoom.execute together with the continuation, so cancelling the calling coroutine
    // can also stop the query while it runs. The callable is executed by Room, and this suspend
    // function resumes with its return value.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<GcmCacheDeviceEntity>() {
      @Override
      public GcmCacheDeviceEntity call() throws Exception {
        // The query runs only when Room calls this callable, not when the enclosing method is
        // called. The statement bound above is first read at this point.
        final Cursor _cursor = b_2.c(DeviceRoomDao.getDatabase(DeviceRoomDao.this), _statement, false, null);
        try {
          // Columns are found by name once, before any row is read, so the mapping does not depend
          // on the column order that SELECT * returns. A column renamed in the table has to be
          // renamed in this string too.
          final int _cursorIndexOfId = a_2.d(_cursor, "_id");
          final int _cursorIndexOfUnitId = a_2.d(_cursor, "unit_id");
          final int _cursorIndexOfApplicationKey = a_2.d(_cursor, "application_key");
          final int _cursorIndexOfProductNbr = a_2.d(_cursor, "product_nbr");
          final int _cursorIndexOfMacAddress = a_2.d(_cursor, "mac_address");
          final int _cursorIndexOfProductDisplayName = a_2.d(_cursor, "product_display_name");
          final int _cursorIndexOfBtFriendlyName = a_2.d(_cursor, "bt_friendly_name");
          final int _cursorIndexOfConnectionType = a_2.d(_cursor, "connection_type");
          final int _cursorIndexOfLastConnectedTimestamp = a_2.d(_cursor, "last_connected_timestamp");
          final int _cursorIndexOfSoftwareVersion = a_2.d(_cursor, "software_version");
          final int _cursorIndexOfIsSoftwareUpdateAvailable = a_2.d(_cursor, "is_software_update_available");
          final int _cursorIndexOfMinAppVersionCodeSupported = a_2.d(_cursor, "min_app_version_code_supported");
          final int _cursorIndexOfImageUrl = a_2.d(_cursor, "image_url");
          final int _cursorIndexOfVideoUrl = a_2.d(_cursor, "video_url");
          final int _cursorIndexOfCategories = a_2.d(_cursor, "categories");
          final int _cursorIndexOfIsSegmentCapable = a_2.d(_cursor, "is_segment_capable");
          final int _cursorIndexOfGarminDeviceXml = a_2.d(_cursor, "garmin_device_xml");
          final int _cursorIndexOfIsConnected = a_2.d(_cursor, "is_connected");
          final int _cursorIndexOfSku = a_2.d(_cursor, "sku");
          final int _cursorIndexOfCapabilities = a_2.d(_cursor, "capabilities");
          final int _cursorIndexOfGbleEdiv = a_2.d(_cursor, "gble_ediv");
          final int _cursorIndexOfGbleRand = a_2.d(_cursor, "gble_rand");
          final int _cursorIndexOfGbleLtk = a_2.d(_cursor, "gble_ltk");
          final int _cursorIndexOfIsVivohubConfigurable = a_2.d(_cursor, "is_vivohub_configurable");
          final int _cursorIndexOfSportCapabilities = a_2.d(_cursor, "sport_capabilities");
          final int _cursorIndexOfIsPrimaryUser = a_2.d(_cursor, "is_primary_user");
          final int _cursorIndexOfDisplayName = a_2.d(_cursor, "display_name");
          final int _cursorIndexOfTrainingVideoUrl = a_2.d(_cursor, "training_video_url");
          final int _cursorIndexOfActiveInd = a_2.d(_cursor, "active_ind");
          final int _cursorIndexOfPartNbr = a_2.d(_cursor, "part_nbr");
          final int _cursorIndexOfFitpayUserId = a_2.d(_cursor, "fitpay_user_id");
          final int _cursorIndexOfNfcSeId = a_2.d(_cursor, "nfc_se_id");
          final int _cursorIndexOfMultiLinkSupport = a_2.d(_cursor, "multi_link_support");
          final int _cursorIndexOfGcj02CourseCapable = a_2.d(_cursor, "gcj02_course_capable");
          final int _cursorIndexOfActivityCourseCapable = a_2.d(_cursor, "activity_course_capable");
          final int _cursorIndexOfNfcCapable = a_2.d(_cursor, "nfc_capable");
          // This name, like the UUID column's name below, is camelCase while the rest are
          // snake_case. The string must match the table's column name exactly, so it must not be
          // brought into line with the others.
          final int _cursorIndexOfNotificationId = a_2.d(_cursor, "notificationId");
          final int _cursorIndexOfFirmwareUpdateSentSize = a_2.d(_cursor, "firmware_update_sent_size");
          final int _cursorIndexOfDevicePairedTimestamp = a_2.d(_cursor, "device_paired_timestamp");
          final int _cursorIndexOfDeviceInteractionRegistered = a_2.d(_cursor, "device_interaction_registered");
          final int _cursorIndexOfGarminDeviceXmlUuid = a_2.d(_cursor, "garminDeviceXmlUuid");
          final GcmCacheDeviceEntity _result;
          // moveToFirst returns false on an empty cursor. That is how "no device with this MAC
          // address" becomes a null result instead of an exception.
          if(_cursor.moveToFirst()) {
            // _id is read as a nullable Long. A row read from the table will normally carry one,
            // but the entity accepts null here.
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
            // The raw unit_id, possibly null, is passed to the converter as is. Whatever the
            // converter makes of null is what the entity receives; no null handling happens here.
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
            // Connection type is stored as text and rebuilt through the converter. A NULL column
            // reaches the converter as null rather than being handled here.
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
            // SQLite keeps booleans as integers, so each flag goes through a nullable Integer
            // first. NULL stays null, which keeps "unknown" apart from false. 0 becomes false, and
            // any other value, such as 1 or -1, becomes true. Every nullable flag below follows
            // the same pattern.
            final Integer _tmp_2;
            if(_cursor.isNull(_cursorIndexOfIsSoftwareUpdateAvailable)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsSoftwareUpdateAvailable);
            }
            if(_tmp_2 == null) {
              _tmpIsSoftwareUpdateAvailable = null;
            } else {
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
            // Categories are stored as a single string and turned back into a DeviceCategories by
            // the converter. A NULL column is passed through to it unchanged.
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
            // Blob columns come back as byte arrays. The three gble_* columns further down are
            // read the same way and are null when the column is NULL.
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
            // Capabilities are kept as a nullable Long, so all 64 bits of the stored integer reach
            // the entity unchanged.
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
            // Despite its plural name, sport_capabilities is mapped as a nullable Boolean. It is
            // not read as a long like the capabilities column above.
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
            // Unlike almost every other column, this one is read with no isNull check into a
            // primitive long, so the entity always gets a plain number here. A NULL stored in this
            // column has no null to map to, so every row is expected to hold a value.
            final long _tmpFirmwareUpdateSentSize;
            _tmpFirmwareUpdateSentSize = _cursor.getLong(_cursorIndexOfFirmwareUpdateSentSize);
            final Long _tmpDevicePairedTimestamp;
            if(_cursor.isNull(_cursorIndexOfDevicePairedTimestamp)) {
              _tmpDevicePairedTimestamp = null;
            } else {
              _tmpDevicePairedTimestamp = _cursor.getLong(_cursorIndexOfDevicePairedTimestamp);
            }
            // Like the firmware size above, this flag is read with no null check into a primitive,
            // so it is never null in the entity. Zero becomes false and any other value becomes
            // true.
            final boolean _tmpDeviceInteractionRegistered;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfDeviceInteractionRegistered);
            _tmpDeviceInteractionRegistered = _tmp_13 != 0;
            final UUID _tmpGarminDeviceXmlUuid;
            final String _tmp_14;
            if(_cursor.isNull(_cursorIndexOfGarminDeviceXmlUuid)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getString(_cursorIndexOfGarminDeviceXmlUuid);
            }
            // The UUID is stored as text and parsed by the converter. A NULL column is handed over
            // as null.
            _tmpGarminDeviceXmlUuid = UuidConverter.stringToUuid(_tmp_14);
            // The arguments follow the order of the GcmCacheDeviceEntity constructor's parameters,
            // not the column order of the table. Many neighbours share a type, in runs of String,
            // Boolean and byte[] values. Two swapped arguments therefore still compile and
            // silently put data in the wrong field. Keep this call and the one in
            // findDevicesByUnitIdSuspend in step with the entity.
            _result = new GcmCacheDeviceEntity(_tmpPrimaryKey,_tmpUnitId,_tmpApplicationKey,_tmpProductNbr,_tmpMacAddress,_tmpProductDisplayName,_tmpBtFriendlyName,_tmpConnectionType,_tmpLastConnectedTimestamp,_tmpSoftwareVersion,_tmpIsSoftwareUpdateAvailable,_tmpMinAppVersionCodeSupported,_tmpImageUrl,_tmpVideoUrl,_tmpCategories,_tmpIsSegmentCapable,_tmpGarminDeviceXml,_tmpIsConnected,_tmpSku,_tmpCapabilities,_tmpGbleEdiv,_tmpGbleRand,_tmpGbleLtk,_tmpIsVivohubConfigurable,_tmpSportCapabilities,_tmpIsPrimaryUser,_tmpDisplayName,_tmpTrainingVideoUrl,_tmpActiveInd,_tmpPartNbr,_tmpFitpayUserId,_tmpNfcSeId,_tmpIsMultiLinkSupport,_tmpIsGcj02CourseCapable,_tmpIsActivityCourseCapable,_tmpIsNfcCapable,_tmpNotificationId,_tmpFirmwareUpdateSentSize,_tmpDevicePairedTimestamp,_tmpDeviceInteractionRegistered,_tmpGarminDeviceXmlUuid);
          } else {
            // No matching row, so the suspend function resumes with null and callers must handle a
            // missing device.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.L();
        }
      }
    }, $completion);
  }

  /**
   * Returns every cached device stored under the given unit ID. Resumes with an empty list when
   * there are none, including when the unit ID converts to null.
   */
  @Override
  public Object findDevicesByUnitIdSuspend(final UnitId unitId,
      final Continuation<? super List<GcmCacheDeviceEntity>> $completion) {
    // Unlike the MAC lookup there is no LIMIT, so every row with this unit ID comes back. The
    // query fixes no order among them.
    final String _sql = "SELECT * FROM devices WHERE unit_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The UnitId is turned into the long form held in unit_id before binding. The same converter
    // class turns that column back into a UnitId when rows are read below.
    final Long _tmp = UnitIdConverter.unitIdToLong(unitId);
    // If the converter turns the unit ID into null, it is bound as SQL NULL. "unit_id = NULL"
    // matches no row, so the call then returns an empty list, never the rows whose unit_id is
    // NULL.
    if(_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    final CancellationSignal _cancellationSignal = b_2.a();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GcmCacheDeviceEntity>>() {
      @Override
      public List<GcmCacheDeviceEntity> call() throws Exception {
        final Cursor _cursor = b_2.c(DeviceRoomDao.getDatabase(DeviceRoomDao.this), _statement, false, null);
        try {
          final int _cursorIndexOfId = a_2.d(_cursor, "_id");
          final int _cursorIndexOfUnitId = a_2.d(_cursor, "unit_id");
          final int _cursorIndexOfApplicationKey = a_2.d(_cursor, "application_key");
          final int _cursorIndexOfProductNbr = a_2.d(_cursor, "product_nbr");
          final int _cursorIndexOfMacAddress = a_2.d(_cursor, "mac_address");
          final int _cursorIndexOfProductDisplayName = a_2.d(_cursor, "product_display_name");
          final int _cursorIndexOfBtFriendlyName = a_2.d(_cursor, "bt_friendly_name");
          final int _cursorIndexOfConnectionType = a_2.d(_cursor, "connection_type");
          final int _cursorIndexOfLastConnectedTimestamp = a_2.d(_cursor, "last_connected_timestamp");
          final int _cursorIndexOfSoftwareVersion = a_2.d(_cursor, "software_version");
          final int _cursorIndexOfIsSoftwareUpdateAvailable = a_2.d(_cursor, "is_software_update_available");
          final int _cursorIndexOfMinAppVersionCodeSupported = a_2.d(_cursor, "min_app_version_code_supported");
          final int _cursorIndexOfImageUrl = a_2.d(_cursor, "image_url");
          final int _cursorIndexOfVideoUrl = a_2.d(_cursor, "video_url");
          final int _cursorIndexOfCategories = a_2.d(_cursor, "categories");
          final int _cursorIndexOfIsSegmentCapable = a_2.d(_cursor, "is_segment_capable");
          final int _cursorIndexOfGarminDeviceXml = a_2.d(_cursor, "garmin_device_xml");
          final int _cursorIndexOfIsConnected = a_2.d(_cursor, "is_connected");
          final int _cursorIndexOfSku = a_2.d(_cursor, "sku");
          final int _cursorIndexOfCapabilities = a_2.d(_cursor, "capabilities");
          final int _cursorIndexOfGbleEdiv = a_2.d(_cursor, "gble_ediv");
          final int _cursorIndexOfGbleRand = a_2.d(_cursor, "gble_rand");
          final int _cursorIndexOfGbleLtk = a_2.d(_cursor, "gble_ltk");
          final int _cursorIndexOfIsVivohubConfigurable = a_2.d(_cursor, "is_vivohub_configurable");
          final int _cursorIndexOfSportCapabilities = a_2.d(_cursor, "sport_capabilities");
          final int _cursorIndexOfIsPrimaryUser = a_2.d(_cursor, "is_primary_user");
          final int _cursorIndexOfDisplayName = a_2.d(_cursor, "display_name");
          final int _cursorIndexOfTrainingVideoUrl = a_2.d(_cursor, "training_video_url");
          final int _cursorIndexOfActiveInd = a_2.d(_cursor, "active_ind");
          final int _cursorIndexOfPartNbr = a_2.d(_cursor, "part_nbr");
          final int _cursorIndexOfFitpayUserId = a_2.d(_cursor, "fitpay_user_id");
          final int _cursorIndexOfNfcSeId = a_2.d(_cursor, "nfc_se_id");
          final int _cursorIndexOfMultiLinkSupport = a_2.d(_cursor, "multi_link_support");
          final int _cursorIndexOfGcj02CourseCapable = a_2.d(_cursor, "gcj02_course_capable");
          final int _cursorIndexOfActivityCourseCapable = a_2.d(_cursor, "activity_course_capable");
          final int _cursorIndexOfNfcCapable = a_2.d(_cursor, "nfc_capable");
          final int _cursorIndexOfNotificationId = a_2.d(_cursor, "notificationId");
          final int _cursorIndexOfFirmwareUpdateSentSize = a_2.d(_cursor, "firmware_update_sent_size");
          final int _cursorIndexOfDevicePairedTimestamp = a_2.d(_cursor, "device_paired_timestamp");
          final int _cursorIndexOfDeviceInteractionRegistered = a_2.d(_cursor, "device_interaction_registered");
          final int _cursorIndexOfGarminDeviceXmlUuid = a_2.d(_cursor, "garminDeviceXmlUuid");
          // The list is sized from the row count up front. With no match it stays empty and is
          // returned as an empty list, never as null.
          final List<GcmCacheDeviceEntity> _result = new ArrayList<GcmCacheDeviceEntity>(_cursor.getCount());
          // The cursor starts before the first row. The first moveToNext lands on row one, and the
          // loop ends after the last row without skipping any.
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
            _tmpUnitId = UnitIdConverter.unitIdFromLong(_tmp_1);
            final String _tmpApplicationKey;
            // From here on, each column is read exactly as in findByMacAddressSuspend. A change to
            // how a column is read must be made in both methods, or the two lookups will disagree
            // about the same row.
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
            _tmpDeviceInteractionRegistered = _tmp_14 != 0;
            final UUID _tmpGarminDeviceXmlUuid;
            final String _tmp_15;
            if(_cursor.isNull(_cursorIndexOfGarminDeviceXmlUuid)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getString(_cursorIndexOfGarminDeviceXmlUuid);
            }
            _tmpGarminDeviceXmlUuid = UuidConverter.stringToUuid(_tmp_15);
            // Same constructor call as in findByMacAddressSuspend. The argument order must track
            // the entity's parameters in both places, or the two lookups will fill fields
            // differently.
            _item = new GcmCacheDeviceEntity(_tmpPrimaryKey,_tmpUnitId,_tmpApplicationKey,_tmpProductNbr,_tmpMacAddress,_tmpProductDisplayName,_tmpBtFriendlyName,_tmpConnectionType,_tmpLastConnectedTimestamp,_tmpSoftwareVersion,_tmpIsSoftwareUpdateAvailable,_tmpMinAppVersionCodeSupported,_tmpImageUrl,_tmpVideoUrl,_tmpCategories,_tmpIsSegmentCapable,_tmpGarminDeviceXml,_tmpIsConnected,_tmpSku,_tmpCapabilities,_tmpGbleEdiv,_tmpGbleRand,_tmpGbleLtk,_tmpIsVivohubConfigurable,_tmpSportCapabilities,_tmpIsPrimaryUser,_tmpDisplayName,_tmpTrainingVideoUrl,_tmpActiveInd,_tmpPartNbr,_tmpFitpayUserId,_tmpNfcSeId,_tmpIsMultiLinkSupport,_tmpIsGcj02CourseCapable,_tmpIsActivityCourseCapable,_tmpIsNfcCapable,_tmpNotificationId,_tmpFirmwareUpdateSentSize,_tmpDevicePairedTimestamp,_tmpDeviceInteractionRegistered,_tmpGarminDeviceXmlUuid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.L();
        }
      }
    }, $completion);
  }
}
