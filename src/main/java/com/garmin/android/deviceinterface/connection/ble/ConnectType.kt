package com.garmin.android.deviceinterface.connection.ble

/**
 * Why a BLE connection is held: a short probe, a pairing, or a persistent (reconnecting) link.
 */
enum class ConnectType {
    PROBE,
    PAIRING,
    PERSISTENT
}
