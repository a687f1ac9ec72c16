package com.garmin.device.realtime;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the device's real-time BLE constants: the first commit holds neither the real-time
 * service UUID nor its characteristic UUIDs. They are built with the device's own UUID pattern
 * (see RegisterResponse), the service as 0x2700 and each characteristic as 0x2700 plus the data
 * type's Multi-Link id, so that the lookups in both directions run.
 */
public final class RealTimeCharacteristicMap {
    private static final String UUID_PATTERN = "6A4E%04X-667B-11E3-949A-0800200C9A66";
    private static final int BASE_ID = 0x2700;

    public static final UUID SERVICE_UUID = uuid(BASE_ID);

    public static final Map<RealTimeDataType, UUID> DATA_TYPE_TO_CHARACTERISTIC;
    public static final Map<UUID, RealTimeDataType> CHARACTERISTIC_TO_DATA_TYPE;
    public static final Map<Integer, RealTimeDataType> DATA_TYPES_BY_SERVICE_ID;

    static {
        Map<RealTimeDataType, UUID> byType = new EnumMap<>(RealTimeDataType.class);
        Map<UUID, RealTimeDataType> byCharacteristic = new HashMap<>();
        Map<Integer, RealTimeDataType> byServiceId = new HashMap<>();
        for (RealTimeDataType type : RealTimeDataType.values()) {
            UUID characteristic = uuid(BASE_ID + type.multiLinkId);
            byType.put(type, characteristic);
            byCharacteristic.put(characteristic, type);
            byServiceId.put(type.multiLinkId, type);
        }
        DATA_TYPE_TO_CHARACTERISTIC = Collections.unmodifiableMap(byType);
        CHARACTERISTIC_TO_DATA_TYPE = Collections.unmodifiableMap(byCharacteristic);
        DATA_TYPES_BY_SERVICE_ID = Collections.unmodifiableMap(byServiceId);
    }

    private RealTimeCharacteristicMap() {
    }

    private static UUID uuid(int id) {
        return UUID.fromString(String.format(Locale.US, UUID_PATTERN, id));
    }
}
