/*
 * Holds one Explore device's address, name, model, connection status, sync support, image, unit
 * id, bonding keys and paired timestamp, and serves them through ConnectedDeviceInfo's explicit
 * getter overrides.
 */
package app.explore

import app.device.UnitId
import com.garmin.device.pairing.GarminDeviceType
import com.garmin.explore.deviceinteraction.adapter.ConnectedDeviceInfo
import com.garmin.explore.deviceinteraction.adapter.ConnectionStatus
import com.garmin.explore.deviceinteraction.adapter.GarminBondingKeys

data class ExploreDevice(
    @get:JvmName("addressValue") val address: String,
    val friendlyName: String,
    val model: GarminDeviceType,
    @get:JvmName("connectionStatusValue") val connectionStatus: ConnectionStatus,
    val supportsExploreSync: Boolean,
    val imageUri: String,
    @get:JvmName("unitIdValue") val unitId: UnitId,
    val bondingKeys: GarminBondingKeys = GarminBondingKeys(),
    val devicePairedTimestamp : Long = 0,
) : ConnectedDeviceInfo {
    override fun getAddress() = address
    override fun getConnectionStatus() = connectionStatus
    override fun getUnitId() = unitId
    override fun getDeviceType() = bondingKeys
    override fun getLastSeenTime() = devicePairedTimestamp
    override fun getDisplayName() = friendlyName
}
