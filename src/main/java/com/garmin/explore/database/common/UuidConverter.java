/*
 * Converts a UUID to and from its canonical text form, with null mapping to null; UUID.fromString
 * throws IllegalArgumentException on a malformed string.
 */
package com.garmin.explore.database.common;

import java.util.UUID;

public final class UuidConverter {
    public static final UuidConverter INSTANCE = new UuidConverter();

    public static final String uuidToString(UUID uuid) {
        return uuid != null ? uuid.toString() : null;
    }

    public static final UUID stringToUuid(String state) {
        return state == null ? null : UUID.fromString(state);
    }
}
