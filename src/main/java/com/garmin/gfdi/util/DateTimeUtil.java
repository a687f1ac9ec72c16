/*
 * Converts Java time zones to Joda zones with fallbacks, and formats a zone's raw offset as a GMT
 * string. toDateTimeZone first tries Joda directly, then searches zones that share the raw offset,
 * and finally builds a fixed-offset zone named by formatGmtOffset.
 */
package com.garmin.gfdi.util;

import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DateTimeUtil {
    public static final Logger logger = LoggerFactory.getLogger("GFDI#DateTimeUtil");

    /**
     * Converts to a Joda zone; if Joda rejects the zone, falls back to an equivalent
     * zone with the same rules, or else to a fixed-offset zone without DST.
     */
    public static DateTimeZone toDateTimeZone(TimeZone timeZone) {
        try {
            return DateTimeZone.forTimeZone(timeZone);
        } catch (IllegalArgumentException e) {
            logger.debug(e.getMessage());
            // A candidate must share the raw offset, have identical rules and agree on daylight
            // time at this moment; otherwise the next candidate is tried.
            String[] availableIDs = TimeZone.getAvailableIDs(timeZone.getRawOffset());
            Date now = new Date();
            for (String id : availableIDs) {
                TimeZone tz = TimeZone.getTimeZone(id);
                if (tz.hasSameRules(timeZone) && timeZone.inDaylightTime(now) == tz.inDaylightTime(now)) {
                    // If Joda rejects this candidate too, the empty catch skips it and the loop
                    // goes on.
                    try {
                        DateTimeZone alternateZone = DateTimeZone.forTimeZone(tz);
                        logger.debug("Use alternate time zone: " + tz.getID());
                        return alternateZone;
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
            SimpleTimeZone simpleZone = new SimpleTimeZone(timeZone.getRawOffset(), formatGmtOffset(timeZone));
            logger.warn("No alternate time zone found. Use simple time zone (no DST) instead: " + simpleZone.getID());
            return DateTimeZone.forTimeZone(simpleZone);
        }
    }

    public static String formatGmtOffset(TimeZone timeZone) {
        // Works on the absolute offset so that hours and minutes stay non-negative; for example,
        // 19800000 ms gives 5 hours and 330 % 60 = 30 minutes, so GMT+05:30.
        int hours = Math.abs(timeZone.getRawOffset()) / 3600000;
        int minutes = (Math.abs(timeZone.getRawOffset()) / 60000) % 60;
        // A negative offset supplies only the sign: -16200000 ms gives GMT-04:30.
        char sign = timeZone.getRawOffset() >= 0 ? '+' : '-';
        // Locale.ROOT keeps the digits ASCII whatever the default locale is.
        return String.format(Locale.ROOT, "GMT%c%02d:%02d", Character.valueOf(sign),
                Integer.valueOf(hours), Integer.valueOf(minutes));
    }
}
