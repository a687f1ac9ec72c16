/*
 * Maps a UnitId to and from the Long held in a column, with null passing through as null.
 */
package com.garmin.explore.database.common;

import app.device.UnitId;
import app.device.UnsignedConversionsKt;

public final class UnitIdConverter {
    public static final UnitIdConverter INSTANCE = new UnitIdConverter();

    public static final UnitId toUnitId(Long signedValue) {
        return signedValue != null ? UnsignedConversionsKt.unitIdFromLong(UnitId.Companion, signedValue.longValue()) : null;
    }

    /**
     * The value is written through unitIdUnsignedValue and read back in toUnitId through
     * unitIdFromLong.
     */
    public static final Long fromUnitId(UnitId unitId) {
        return unitId != null ? Long.valueOf(UnsignedConversionsKt.unitIdUnsignedValue(unitId)) : null;
    }
}
