/*
 * Defines the connection states as a sealed hierarchy whose priority values order them: Unknown,
 * then Disconnected, CaptivePortal, ServerNotAvailable and Connected. A single best state is
 * picked by comparing these priorities.
 */
package com.garmin.android.lib.networking.connectivity

/**
 * Describes the Network connection status.
 */
sealed class NetworkConnectionState(internal val priority: Double) {

    object Unknown : NetworkConnectionState(-100.0) {
        override fun toString(): String = "Unknown"
    }

    object Disconnected : NetworkConnectionState(0.0) {
        override fun toString(): String = "Disconnected"
    }

    object CaptivePortal : NetworkConnectionState(100.0) {
        override fun toString(): String = "CaptivePortal"
    }

    /**
     * Adding the metered priority (0 to 3) keeps every ServerNotAvailable between 200 and 203,
     * below any Connected (300 to 303). Within each band, NOT_METERED ranks highest.
     */
    data class ServerNotAvailable(val serverStatusData: ServerStatusData?, val metered: NetworkMeteredState) : NetworkConnectionState(metered.priority + 200.0) {
        override fun toString(): String = "ServerNotAvailable: server status data - $serverStatusData, metered - $metered"
    }

    data class Connected(val metered: NetworkMeteredState) : NetworkConnectionState(metered.priority + 300.0) {
        override fun toString(): String = "Connected: metered - $metered"
    }

}
