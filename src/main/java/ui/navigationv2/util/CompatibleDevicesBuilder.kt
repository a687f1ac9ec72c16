/*
 * Builds the navigation device list from four inputs. Capability entries choose which unit ids
 * support navigation sync, and registered devices supply names and images. Paired activity
 * summaries supply product number and MAC address, and the connected set decides status.
 * Registered devices drive the output, so a paired device with no registration is dropped.
 */
package ui.navigationv2.util

import app.device.UnitId
import app.navigation.NavigationDevice
import com.garmin.account.database.RegisteredDevice
import com.garmin.device.pairing.GarminDeviceType
import com.garmin.explore.deviceinteraction.GfdiSupportedCapability
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityEntry
import com.garmin.explore.deviceinteraction.adapter.ConnectionStatus
import device.pairing.ActivitySummary

internal object CompatibleDevicesBuilder :
    Function4<List<GfdiSupportedCapabilityEntry>, Set<UnitId>, List<ActivitySummary>, List<RegisteredDevice>, List<NavigationDevice>> {
    override fun invoke(
        pairedDevicesCapabilities: List<GfdiSupportedCapabilityEntry>,
        connectedUnitIds: Set<UnitId>,
        pairedDevices: List<ActivitySummary>,
        registeredDevices: List<RegisteredDevice>
    ): List<NavigationDevice> {
        // Because the output filters registeredDevices, repeated capability entries for one unit
        // never duplicate a device.
        val supporting =
            pairedDevicesCapabilities.filter { it.supportedCapabilities.contains(GfdiSupportedCapability.NAVIGATION_SYNC_SUPPORT) }
                .map { it.unitId }

        // If two summaries share a unit id, associateBy keeps the last one.
        val activitySummaries = pairedDevices.associateBy { it.unitId }

        return registeredDevices.filter { supporting.contains(it.unitId) }.map { registeredDevice ->
            val deviceType = activitySummaries[registeredDevice.unitId]?.productNumber?.let {
                GarminDeviceType.lookupByProductNumber[it]
            } ?: GarminDeviceType.NONE

            // Blank links are skipped like null ones, so a blank Connect link falls through to
            // imageLink.
            val imageUrl = registeredDevice.imageLinkFromConnect?.takeIf { it.isNotBlank() }
                ?: registeredDevice.imageLink?.takeIf { it.isNotBlank() }
                ?: ""

            NavigationDevice(
                unitId = registeredDevice.unitId,
                address = activitySummaries[registeredDevice.unitId]?.macAddress ?: "",
                friendlyName = registeredDevice.productName ?: "",
                imageUrl = imageUrl,
                model = deviceType,
                connectionStatus = if (connectedUnitIds.contains(registeredDevice.unitId)) ConnectionStatus.CONNECTED else ConnectionStatus.DISCONNECTED,
            )
        }
    }
}
