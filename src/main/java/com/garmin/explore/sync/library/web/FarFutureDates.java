/*
 * Holds one shared far-future Date and a getter that returns that same object.
 */
package com.garmin.explore.sync.library.web;

import java.util.Date;

public abstract class FarFutureDates {
    // Fixed instant in the year 4000
    public static final Date farFutureDate = new Date(64092157200000L);

    public static final Date getFarFutureDate() {
        return farFutureDate;
    }
}
