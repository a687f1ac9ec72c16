/*
 * Interface for a source of millisecond timestamps; the nested ClockProvider singleton hands out
 * one shared RealtimeClock.
 */
package com.garmin.util.coroutines;

public interface MonotonicClock {

    ClockProvider provider = ClockProvider.instance;

    /**
     * Provides monotonic timestamps in milliseconds
     */
    long now();

    final class ClockProvider {

        public static final ClockProvider instance = new ClockProvider();

        public static final MonotonicClock realtime = new RealtimeClock();

        public ClockProvider() {
        }

        /**
         * Returns the same static RealtimeClock instance on every call.
         */
        public final MonotonicClock getClock() {
            return realtime;
        }
    }
}
