/*
 * Declares the suspending Wi-Fi setup exchange with one device, identified by its UnitId. Requests
 * return either the device's answer or null, and handleNotification is the entry point for setup
 * messages the device sends on its own.
 */
package com.garmin.explore.deviceinteraction.wifi

import app.device.UnitId
import app.model.ScannedAccessPoint
import app.model.StoredAccessPoint
import app.model.WifiSetupAgent
import app.model.WifiSetupMessage

interface WifiSetupRemoteService {
    /**
     * The response is nullable, so callers must handle a missing answer as well as an empty one.
     */
    suspend fun sendGetStoredAccessPointsRequest(unitId: UnitId): WifiSetupMessage.StoredAccessPointResponse?

    suspend fun verifyConnectionWithResult(unitId: UnitId, accessPoint: StoredAccessPoint): StoredAccessPoint?

    suspend fun updateAccessPointWithResult(
        unitId: UnitId,
        accessPoint: StoredAccessPoint,
        wifiSetupAgent: WifiSetupAgent
    ): StoredAccessPoint?

    suspend fun forgetAccessPoint(unitId: UnitId, wifiSetupAgent: WifiSetupAgent): Boolean

    /**
     * Takes an incoming WifiSetupMessage for the given unit; it returns nothing, so any result
     * reaches callers by other means.
     */
    suspend fun handleNotification(unitId: UnitId, message: WifiSetupMessage)

    suspend fun startWiFiScanWithResult(unitId: UnitId): List<ScannedAccessPoint>?
}
