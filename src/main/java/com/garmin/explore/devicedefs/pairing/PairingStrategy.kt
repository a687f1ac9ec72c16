package com.garmin.explore.devicedefs.pairing

/** How a device is paired: over BLE here, over classic Bluetooth and BLE here, or in Connect. */
enum class PairingStrategy {
    PairBleInExplore,
    PairBtcAndBleInExplore,
    PairInGarminConnect,
}
