package com.garmin.device.pairing.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app.device.UnitId;

import com.garmin.explore.database.common.UuidConverter;
import com.garmin.explore.devicedefs.pairing.DeviceCategories;
import com.garmin.explore.devicedefs.pairing.DeviceConnectionType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import y2.a_2;
import y2.b_2;

// Room implementation of the cached devices DAO.
public final class DeviceRoomDao implements GcmCacheDevicesDao.GcmCacheDevicesRoomDao {
    public final RoomDatabase database;
    public final androidx.room.i_2 insertionAdapter;
    public final androidx.room.h_2 deletionOrUpdateAdapter;
    public final SharedSQLiteStatement preparedStatement;

    @Override
    public List<GcmCacheDeviceEntity> getAllDevices() {
        // Only this list leaves out rows with no MAC address; findDeviceSuspend does not filter on
        // it. Rows are sorted by the stored connection_type text, so the order follows the
        // converter's string form.
        RoomSQLiteQuery createFromParameters = RoomSQLiteQuery.acquire("\n            SELECT * FROM devices \n            WHERE mac_address IS NOT NULL \n            ORDER BY connection_type ASC", 0);
        // This method blocks the calling thread, so it must not be called inside a suspending Room
        // transaction; the assertion makes such a call fail at once.
        this.database.assertNotSuspendingTransaction();
        Cursor m = b_2.c(this.database, createFromParameters, false, null);
        try {
            // Column positions are resolved by name once before iterating, so the loop does not
            // depend on the table's column order and each row is read by index only.
            int e = a_2.d(m, "_id");
            int e2 = a_2.d(m, "unit_id");
            int e3 = a_2.d(m, "application_key");
            int e4 = a_2.d(m, "product_nbr");
            int e5 = a_2.d(m, "mac_address");
            int e6 = a_2.d(m, "product_display_name");
            int e7 = a_2.d(m, "bt_friendly_name");
            int e8 = a_2.d(m, "connection_type");
            int e9 = a_2.d(m, "last_connected_timestamp");
            int e10 = a_2.d(m, "software_version");
            int e11 = a_2.d(m, "is_software_update_available");
            int e12 = a_2.d(m, "min_app_version_code_supported");
            int e13 = a_2.d(m, "image_url");
            int e14 = a_2.d(m, "video_url");
            int e15 = a_2.d(m, "categories");
            int e16 = a_2.d(m, "is_segment_capable");
            int e17 = a_2.d(m, "garmin_device_xml");
            int e18 = a_2.d(m, "is_connected");
            int e19 = a_2.d(m, "sku");
            int e20 = a_2.d(m, "capabilities");
            int e21 = a_2.d(m, "gble_ediv");
            int e22 = a_2.d(m, "gble_rand");
            int e23 = a_2.d(m, "gble_ltk");
            int e24 = a_2.d(m, "is_vivohub_configurable");
            int e25 = a_2.d(m, "sport_capabilities");
            int e26 = a_2.d(m, "is_primary_user");
            int e27 = a_2.d(m, "display_name");
            int e28 = a_2.d(m, "training_video_url");
            int e29 = a_2.d(m, "active_ind");
            int e30 = a_2.d(m, "part_nbr");
            int e31 = a_2.d(m, "fitpay_user_id");
            int e32 = a_2.d(m, "nfc_se_id");
            int e33 = a_2.d(m, "multi_link_support");
            int e34 = a_2.d(m, "gcj02_course_capable");
            int e35 = a_2.d(m, "activity_course_capable");
            int e36 = a_2.d(m, "nfc_capable");
            int e37 = a_2.d(m, "notificationId");
            int e38 = a_2.d(m, "firmware_update_sent_size");
            int e39 = a_2.d(m, "device_paired_timestamp");
            int e40 = a_2.d(m, "device_interaction_registered");
            int e41 = a_2.d(m, "garminDeviceXmlUuid");
            // Sized from the cursor's row count. An empty result returns an empty list, never
            // null.
            ArrayList arrayList = new ArrayList(m.getCount());
            while (m.moveToNext()) {
                Long valueOf = m.isNull(e) ? null : Long.valueOf(m.getLong(e));
                Long valueOf2 = m.isNull(e2) ? null : Long.valueOf(m.getLong(e2));
                // Unit id, connection type and categories go through converters; a NULL column
                // reaches them as null.
                UnitId unitIdFromLong = UnitIdConverter.unitIdFromLong(valueOf2);
                String string = m.isNull(e3) ? null : m.getString(e3);
                String string2 = m.isNull(e4) ? null : m.getString(e4);
                String string3 = m.isNull(e5) ? null : m.getString(e5);
                String string4 = m.isNull(e6) ? null : m.getString(e6);
                String string5 = m.isNull(e7) ? null : m.getString(e7);
                DeviceConnectionType connectionTypeFromString = ConnectionTypeConverter.connectionTypeFromString(m.isNull(e8) ? null : m.getString(e8));
                Long valueOf3 = m.isNull(e9) ? null : Long.valueOf(m.getLong(e9));
                String string6 = m.isNull(e10) ? null : m.getString(e10);
                Integer valueOf4 = m.isNull(e11) ? null : Integer.valueOf(m.getInt(e11));
                // SQLite has no boolean type, so flags are stored as integers. A NULL stays null
                // so the entity can tell "unknown" from false, and any nonzero value counts as
                // true, not just 1; for example 2 maps to true.
                Boolean valueOf5 = valueOf4 == null ? null : Boolean.valueOf(valueOf4.intValue() != 0);
                Integer valueOf6 = m.isNull(e12) ? null : Integer.valueOf(m.getInt(e12));
                String string7 = m.isNull(e13) ? null : m.getString(e13);
                String string8 = m.isNull(e14) ? null : m.getString(e14);
                DeviceCategories category = CategoryConverter.toCategory(m.isNull(e15) ? null : m.getString(e15));
                Integer valueOf7 = m.isNull(e16) ? null : Integer.valueOf(m.getInt(e16));
                Boolean valueOf8 = valueOf7 == null ? null : Boolean.valueOf(valueOf7.intValue() != 0);
                // garmin_device_xml and the gble columns are passed through as raw byte arrays
                // with no conversion; NULL stays null.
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
                // firmware_update_sent_size is read with no null check because the entity takes a
                // primitive long here; a NULL in this column reads as 0.
                long j = m.getLong(e38);
                Long valueOf28 = m.isNull(e39) ? null : Long.valueOf(m.getLong(e39));
                // device_interaction_registered is also read as a plain int, so NULL and 0 both
                // become false and any nonzero value becomes true.
                boolean z = m.getInt(e40) != 0;
                // Constructor arguments are positional and must follow the entity's field order
                // exactly. Many neighbours share a type (Strings, byte arrays, Booleans), so a
                // swap still compiles and silently puts values in the wrong field.
                arrayList.add(new GcmCacheDeviceEntity(valueOf, unitIdFromLong, string, string2, string3, string4, string5, connectionTypeFromString, valueOf3, string6, valueOf5, valueOf6, string7, string8, category, valueOf8, blob, valueOf10, string9, valueOf11, blob2, blob3, blob4, valueOf13, valueOf15, valueOf17, string10, string11, valueOf18, string12, string13, string14, valueOf20, valueOf22, valueOf24, valueOf26, valueOf27, j, valueOf28, z, UuidConverter.stringToUuid(m.isNull(e41) ? null : m.getString(e41))));
            }
            return arrayList;
        } finally {
            // The cursor is closed before the pooled query is released, and both happen even when
            // mapping a row throws.
            m.close();
            createFromParameters.release();
        }
    }

    @Override
    public Object findDeviceSuspend(UnitId unitId, DeviceConnectionType deviceConnectionType, Continuation<? super GcmCacheDeviceEntity> continuation) {
        // LIMIT 1 with no ORDER BY: if several rows share the same unit id and connection type,
        // the query does not fix which one is returned.
        RoomSQLiteQuery createFromParameters = RoomSQLiteQuery.acquire("\n            SELECT * FROM devices \n            WHERE unit_id = ? \n                AND connection_type = ? LIMIT 1", 2);
        Long unitIdToLong = UnitIdConverter.unitIdToLong(unitId);
        // A null key binds SQL NULL, and "unit_id = NULL" is never true in SQLite, so a null
        // unitId matches no row and the call resolves to null rather than failing.
        if (unitIdToLong == null) {
            createFromParameters.bindNull(1);
        } else {
            createFromParameters.bindLong(1, unitIdToLong.longValue());
        }
        String connectionTypeToString = ConnectionTypeConverter.connectionTypeToString(deviceConnectionType);
        // Same rule as the unit id: a connection type that converts to null binds NULL, can never
        // match, and the result is null.
        if (connectionTypeToString == null) {
            createFromParameters.bindNull(2);
        } else {
            createFromParameters.bindString(2, connectionTypeToString);
        }
        CancellationSignal signal = b_2.a();
        // Runs the read through CoroutinesRoom with no transaction (false); the signal is handed
        // over so the query can be cancelled together with the calling coroutine.
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<GcmCacheDeviceEntity>() {
            @Override
            public GcmCacheDeviceEntity call() throws Exception {
                // These locals are assigned in the if/else blocks below; the column-to-field
                // mapping is the same as in getAllDevices, and the two must be kept in step.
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
                Cursor m = b_2.c(DeviceRoomDao.this.database, createFromParameters, false, null);
                try {
                    int e = a_2.d(m, "_id");
                    int e2 = a_2.d(m, "unit_id");
                    int e3 = a_2.d(m, "application_key");
                    int e4 = a_2.d(m, "product_nbr");
                    int e5 = a_2.d(m, "mac_address");
                    int e6 = a_2.d(m, "product_display_name");
                    int e7 = a_2.d(m, "bt_friendly_name");
                    int e8 = a_2.d(m, "connection_type");
                    int e9 = a_2.d(m, "last_connected_timestamp");
                    int e10 = a_2.d(m, "software_version");
                    int e11 = a_2.d(m, "is_software_update_available");
                    int e12 = a_2.d(m, "min_app_version_code_supported");
                    int e13 = a_2.d(m, "image_url");
                    int e14 = a_2.d(m, "video_url");
                    int e15 = a_2.d(m, "categories");
                    int e16 = a_2.d(m, "is_segment_capable");
                    int e17 = a_2.d(m, "garmin_device_xml");
                    int e18 = a_2.d(m, "is_connected");
                    int e19 = a_2.d(m, "sku");
                    int e20 = a_2.d(m, "capabilities");
                    int e21 = a_2.d(m, "gble_ediv");
                    int e22 = a_2.d(m, "gble_rand");
                    int e23 = a_2.d(m, "gble_ltk");
                    int e24 = a_2.d(m, "is_vivohub_configurable");
                    int e25 = a_2.d(m, "sport_capabilities");
                    int e26 = a_2.d(m, "is_primary_user");
                    int e27 = a_2.d(m, "display_name");
                    int e28 = a_2.d(m, "training_video_url");
                    int e29 = a_2.d(m, "active_ind");
                    int e30 = a_2.d(m, "part_nbr");
                    int e31 = a_2.d(m, "fitpay_user_id");
                    int e32 = a_2.d(m, "nfc_se_id");
                    int e33 = a_2.d(m, "multi_link_support");
                    int e34 = a_2.d(m, "gcj02_course_capable");
                    int e35 = a_2.d(m, "activity_course_capable");
                    int e36 = a_2.d(m, "nfc_capable");
                    int e37 = a_2.d(m, "notificationId");
                    int e38 = a_2.d(m, "firmware_update_sent_size");
                    int e39 = a_2.d(m, "device_paired_timestamp");
                    int e40 = a_2.d(m, "device_interaction_registered");
                    int e41 = a_2.d(m, "garminDeviceXmlUuid");
                    // Stays null when no row matches, and that null is what the suspend call
                    // resumes with.
                    GcmCacheDeviceEntity deviceEntity = null;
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
                        if (m.getInt(e40) != 0) {
                            z2 = true;
                        } else {
                            z2 = false;
                        }
                        deviceEntity = new GcmCacheDeviceEntity(valueOf, unitIdFromLong, string, string2, string3, string4, string5, connectionTypeFromString, valueOf3, string6, valueOf4, valueOf5, string7, string8, category, valueOf6, blob, valueOf7, string9, valueOf8, blob2, blob3, blob4, valueOf9, valueOf10, valueOf11, string10, string11, valueOf12, string12, string13, string14, valueOf13, valueOf14, valueOf15, valueOf16, valueOf17, j, valueOf18, z2, UuidConverter.stringToUuid(m.isNull(e41) ? null : m.getString(e41)));
                    }
                    return deviceEntity;
                } finally {
                    m.close();
                    // The bound query goes back to the pool after this single run, so this
                    // Callable must not be executed a second time.
                    createFromParameters.release();
                }
            }
        }, continuation);
    }
}
