package com.garmin.fit;

import com.garmin.android.framework.util.Conversion;

import java.util.Date;

/**
 * A FIT date_time: whole seconds since the format's epoch, 1989-12-31 00:00 UTC.
 */
public class DateTime {
    private final long timestamp;

    public DateTime(Date date) {
        this.timestamp = Conversion.convertToGarminTime(date.getTime());
    }

    public long getTimestamp() {
        return timestamp;
    }
}
