package com.garmin.android.lib.networking.connectivity

/**
 * Describes the Network metered status.
 */
enum class NetworkMeteredState(internal val priority: Double) {
    /**
     * Added to a connection state's base priority, so NOT_METERED ranks highest among otherwise
     * equal states.
     */
    UNKNOWN(0.0),
    METERED(1.0),
    TEMPORARILY_NOT_METERED(2.0),
    NOT_METERED(3.0)
}
