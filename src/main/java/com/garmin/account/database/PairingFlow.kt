package com.garmin.account.database

/**
 * How a device is paired. Stored by ordinal (PairingFlowConverter) and parsed from the server by name.
 */
enum class PairingFlow {
    BluetoothLowEnergyViaExplore,
    BluetoothLowEnergyAndClassicViaExplore,
    BluetoothLowEnergyAndClassicViaConnect
}
