/*
 * Converts an Imei to and from its string form through UnsignedConversionsKt helpers.
 */
package com.garmin.explore.database.common;

import app.device.Imei;
import app.device.UnsignedConversionsKt;

public final class StringEnumConverter {
    public static final StringEnumConverter INSTANCE = new StringEnumConverter();

    /**
     * Unlike toStringValue, this method does not screen null; the input goes straight to
     * parseImei.
     */
    public static final Imei fromString(String s) {
        return UnsignedConversionsKt.parseImei(Imei.Companion, s);
    }

    public static final String toStringValue(Imei imei) {
        return imei != null ? UnsignedConversionsKt.imeiToString(imei) : null;
    }
}
