/*
 * Converts between UnitId and the Long stored in database columns, and null passes through
 * unchanged in both directions.
 */
package com.garmin.device.pairing.database;

import app.device.UnitId;
import app.device.UnsignedConversionsKt;

public final class UnitIdConverter {
    public static final UnitIdConverter INSTANCE = new UnitIdConverter();

    public static final UnitId unitIdFromLong(Long l) {
        if (l != null) {
            return UnsignedConversionsKt.unitIdFromLong(UnitId.Companion, l.longValue());
        }
        return null;
    }

    public static final Long unitIdToLong(UnitId unitId) {
        if (unitId != null) {
            // Non-null ids are stored as the value returned by unitIdUnsignedValue, and
            // unitIdFromLong turns that value back into a UnitId.
            return Long.valueOf(UnsignedConversionsKt.unitIdUnsignedValue(unitId));
        }
        return null;
    }
}
