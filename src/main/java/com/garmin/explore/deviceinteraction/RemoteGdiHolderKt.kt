/*
 * Helpers that unwrap a CallResult into a plain value, logging any non-Success outcome under a
 * single tag, plus a shortcut that pairs a device from stored bonding keys.
 */
package com.garmin.explore.deviceinteraction

import com.garmin.android.deviceinterface.BluetoothDeviceCandidate
import com.garmin.explore.deviceinteraction.RemoteGdiHolder.AddressError
import com.garmin.explore.deviceinteraction.RemoteGdiHolder.CallResult
import com.garmin.explore.deviceinteraction.adapter.GarminBondingKeys
import logging.Logger2

/**
 * Success and Failure both fall to the else branch and write nothing, so a caught
 * NullPointerException is not logged here.
 */
fun CallResult.logErrorMessage() {
    when(this) {
        is CallResult.RemoteFailure -> Logger2.tag("ExploreRemoteDeviceMgr").logException(e, "%s", e.message)
        CallResult.NotAlive -> Logger2.tag("ExploreRemoteDeviceMgr").logMessage("RemoteGdiService is not alive.")
        is CallResult.InvalidParams -> Logger2.tag("ExploreRemoteDeviceMgr").logMessage("Invalid parameter %s", params.joinToString { param ->
            when(param) {
                AddressError.EmptyAddress -> "Empty mac address"
            }
        })
        else -> {}
    }
}

/**
 * For example, valueOrDefault(null) on a RemoteFailure logs the exception and returns null, while
 * Success(x) returns x with no log.
 */
fun CallResult.valueOrDefault(default: Any?): Any? = when (this) {
    is CallResult.Success -> value
    else -> {
        logErrorMessage()
        default
    }
}

/**
 * Suits only calls whose success value is Unit, since a Success holding any other value fails the
 * cast.
 */
fun CallResult.valueOrUnit(): Unit {
    return valueOrDefault(Unit) as Unit
}

fun RemoteGdiHolder.pairBondedDevice(address: String, bondingKeys: GarminBondingKeys): CallResult{
    // Builds the candidate from the stored LTK, DIV and Rand, and always asks pairDevice not to
    // sync.
    return pairDevice(BluetoothDeviceCandidate(address, bondingKeys.bleLtk, bondingKeys.bleDiv, bondingKeys.bleRand, false), false)
}
