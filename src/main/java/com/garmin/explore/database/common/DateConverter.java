/*
 * Converts between epoch milliseconds and Date, with null mapping to null both ways; for example,
 * 1000 becomes a Date one second after the epoch.
 */
package com.garmin.explore.database.common;

import java.util.Date;

public final class DateConverter {
    public static final DateConverter INSTANCE = new DateConverter();

    public static final Date toDate(Long ms) {
        return ms != null ? new Date(ms.longValue()) : null;
    }

    public static final Long toMillis(Date date) {
        return date != null ? date.getTime() : null;
    }
}
