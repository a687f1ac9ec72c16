package com.garmin.explore.deviceinteraction.adapter

/** Whether a device is connected to the phone. */
enum class ConnectionStatus {
    CONNECTED,
    DISCONNECTED,
}
