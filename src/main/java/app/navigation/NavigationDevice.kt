/*
 * Groups one device's unit ID, address, display name, image URL, model type and connection status
 * into a single value.
 */
package app.navigation

import com.garmin.device.pairing.GarminDeviceType
import com.garmin.explore.deviceinteraction.adapter.ConnectionStatus
import app.device.UnitId

data class NavigationDevice(
    val unitId: UnitId,
    val address: String,
    val friendlyName: String,
    val imageUrl: String,
    val model: GarminDeviceType,
    val connectionStatus: ConnectionStatus,
)
