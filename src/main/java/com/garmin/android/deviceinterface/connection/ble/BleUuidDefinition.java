/*
 * Holds the BLE service and characteristic UUIDs the connection layer works with, and filters a
 * device's advertised services down to the ones it should handle. filterServices keeps everything
 * when the ANT service is present; otherwise it keeps only the cycling power service, UUIDs
 * matching the vendor pattern, the two legacy services and any whitelisted UUIDs.
 */
package com.garmin.android.deviceinterface.connection.ble;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import com.garmin.device.realtime.RealTimeCharacteristicMap;

public class BleUuidDefinition {

    public static final UUID GARMIN_GENERIC_SERVICE_UUID = UUID.fromString("6A4E3E10-667B-11E3-949A-0800200C9A66");
    public static final UUID GARMIN_GENERIC_SERVICE_UUID16 = UUID.fromString("0000FE1F-0000-1000-8000-00805f9b34fb");

    public static final UUID GARMIN_MARINE_SERVICE_UUID = UUID.fromString("6A4E4350-667B-11E3-949A-0800200C9A66");
    public static final UUID FITNESS_LEGACY_SERVICE_UUID = UUID.fromString("9B012401-BC30-CE9A-E111-0F67E491ABDE");
    public static final UUID FITNESS_SERVICE_UUID = UUID.fromString("6A4E2401-667B-11E3-949A-0800200C9A66");
    /**
     * The fitness legacy read and write characteristics hold the same values as the Connect IQ
     * legacy pair declared below.
     */
    public static final UUID FITNESS_LEGACY_WRITE_CHARACTERISTIC_UUID = UUID.fromString("DF334C80-E6A7-D082-274D-78FC66F85E16");
    public static final UUID FITNESS_LEGACY_READ_CHARACTERISTIC_UUID = UUID.fromString("4ACBCD28-7425-868E-F447-915C8F00D0CB");
    public static final UUID STANDARD_WRITE_CHARACTERISTIC_UUID = UUID.fromString("6A4E4C80-667B-11E3-949A-0800200C9A66");
    public static final UUID STANDARD_READ_CHARACTERISTIC_UUID = UUID.fromString("6A4ECD28-667B-11E3-949A-0800200C9A66");

    public static final UUID VIVOJR_SERVICE_UUID = UUID.fromString("6A4E564B-667B-11E3-949A-0800200C9A66");
    public static final UUID GOLF_SERVICE_UUID = UUID.fromString("6A4E2403-667B-11E3-949A-0800200C9A66");
    public static final UUID VIVODOG_SERVICE_UUID = UUID.fromString("6A4E564C-667B-11E3-949A-0800200C9A66");

    /**
     * Private, so callers cannot refer to it; it only switches filterServices into keep-everything
     * mode.
     */
    private static final UUID ANT_SERVICE_UUID = UUID.fromString("00001001-7791-11E2-9452-F23C91AEC05E");

    public static final UUID CONNECT_IQ_LEGACY_SERVICE_UUID = UUID.fromString("16AA8022-3769-4C74-A755-877DDE3A2930");
    public static final UUID CONNECT_IQ_LEGACY_WRITE_CHARACTERISTIC_UUID = UUID.fromString("DF334C80-E6A7-D082-274D-78FC66F85E16");
    public static final UUID CONNECT_IQ_LEGACY_READ_CHARACTERISTIC_UUID = UUID.fromString("4ACBCD28-7425-868E-F447-915C8F00D0CB");

    public static final UUID CONNECT_IQ_SERVICE_UUID = UUID.fromString("6A4E8022-667B-11E3-949A-0800200C9A66");

    public static final UUID REAL_TIME_SERVICE_UUID = RealTimeCharacteristicMap.SERVICE_UUID;

    public static final UUID LEGACY_MULTI_LINK_SERVICE_UUID = UUID.fromString("6A4E2600-667B-11E3-949A-0800200C9A66");
    public static final UUID LEGACY_MULTI_LINK_CONTROL_POINT_CHARACTERISTIC_UUID = UUID.fromString("6A4E2601-667B-11E3-949A-0800200C9A66");
    public static final UUID LEGACY_MULTI_LINK_DATA_POINT_CHARACTERISTIC_UUID = UUID.fromString("6A4E2602-667B-11E3-949A-0800200C9A66");

    /**
     * Same value as FITNESS_LEGACY_SERVICE_UUID, so a lookup keyed by either matches the same
     * entry.
     */
    public static final UUID GFDI_MULTI_LINK_PLACEHOLDER_UUID = FITNESS_LEGACY_SERVICE_UUID;

    public static final UUID RAW_LINK_SERVICE_UUID = UUID.fromString("6A4E5000-667B-11E3-949A-0800200C9A66");
    public static final UUID RAW_LINK_CHARACTERISTIC_UUID = UUID.fromString("6A4E544F-667B-11E3-949A-0800200C9A66");

    @Deprecated
    public static final UUID BLOOD_PRESSURE_SERVICE_UUID = UUID.fromString("00001810-0000-1000-8000-00805F9B34FB");

    public static final UUID CYCLING_POWER_SERVICE_UUID = UUID.fromString("00001818-0000-1000-8000-00805f9b34fb");
    public static final UUID CYCLING_POWER_CONTROL_CHARACTERISTIC_UUID = UUID.fromString("00002A66-0000-1000-8000-00805F9B34FB");

    /**
     * A null or empty input gives an immutable empty set; any other path returns a new mutable
     * HashSet. Example: assigned {FITNESS_SERVICE_UUID, 0000180D-0000-1000-8000-00805f9b34fb} with
     * a null whitelist gives {FITNESS_SERVICE_UUID}, since only the first matches the pattern.
     */
    public static Set<UUID> filterServices(Collection<UUID> assignedServiceUuids, Collection<UUID> whitelistServiceUuids) {
        if (assignedServiceUuids == null || assignedServiceUuids.isEmpty()) {
            return Collections.emptySet();
        } else if (assignedServiceUuids.contains(ANT_SERVICE_UUID)) {
            // With the ANT service present, every assigned UUID is kept unfiltered, whitelist
            // ignored.
            return new HashSet<>(assignedServiceUuids);
        } else {
            HashSet<UUID> services = new HashSet<>();
            // always keep the cycling power service
            if (assignedServiceUuids.contains(CYCLING_POWER_SERVICE_UUID)) {
                services.add(CYCLING_POWER_SERVICE_UUID);
            }
            for (UUID uuid : assignedServiceUuids) {
                // UUID.toString yields lowercase hex, so upper-casing is needed for the uppercase
                // prefix and suffix checks to match. GARMIN_GENERIC_SERVICE_UUID16 fails this
                // pattern and is dropped unless whitelisted.
                String uuidString = uuid.toString().toUpperCase();
                if ((uuidString.startsWith("6A4E") && uuidString.endsWith("-667B-11E3-949A-0800200C9A66")) // Garmin vendor ID
                    || uuid.equals(FITNESS_LEGACY_SERVICE_UUID)
                    || uuid.equals(CONNECT_IQ_LEGACY_SERVICE_UUID)) {
                    services.add(uuid);
                }
            }

            // Only assigned UUIDs can enter the result; a whitelisted UUID the device does not
            // offer is never added.
            for (final UUID uuid : assignedServiceUuids) {
                if (whitelistServiceUuids != null && whitelistServiceUuids.contains(uuid)) {
                    services.add(uuid);
                }
            }

            return services;
        }
    }
}
