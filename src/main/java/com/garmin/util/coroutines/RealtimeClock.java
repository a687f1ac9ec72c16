/*
 * Implements MonotonicClock with SystemClock.elapsedRealtime, milliseconds since boot including
 * deep sleep.
 */
package com.garmin.util.coroutines;

import android.os.SystemClock;

public final class RealtimeClock implements MonotonicClock {
    public RealtimeClock() {
    }

    /**
     * Provides monotonic timestamps in milliseconds
     */
    @Override
    public long now() {
        return SystemClock.elapsedRealtime();
    }
}
