/*
 * Holds the facts about one device that the software update screen needs: its identity, display
 * name and three flags derived by the view model.
 */
package ui.devices.softwareupdates

import app.device.UnitId

data class DeviceInfo(
    val unitId: UnitId,
    val name: String,
    val supportsWifiSetup: Boolean,
    val firmwareUpdateTransferSupported: Boolean,
    val isCompatibleWithGarminConnect: Boolean,
) {
    override fun toString() =
        "DeviceInfo(unitId=$unitId, name=$name, supportsWifiSetup=$supportsWifiSetup, firmwareUpdateTransferSupported=$firmwareUpdateTransferSupported, isCompatibleWithGarminConnect=$isCompatibleWithGarminConnect)"
}
