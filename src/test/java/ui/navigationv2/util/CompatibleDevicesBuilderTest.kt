/*
 * Checks CompatibleDevicesBuilder with two registered devices of which only one advertises
 * navigation sync support. The result must list just that device, with the MAC address from its
 * pairing record, the product name from its registration and a connected status.
 */
package ui.navigationv2.util

import app.device.UnitId
import com.garmin.account.database.RegisteredDevice
import com.garmin.explore.deviceinteraction.GfdiSupportedCapability
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityEntry
import com.garmin.explore.deviceinteraction.adapter.ConnectionStatus
import device.pairing.ActivitySummary
import device.pairing.IndividualDeviceRecord
import org.junit.Assert.assertEquals
import org.junit.Test

/** Only registered devices that support navigation sync are offered for navigation. */
class CompatibleDevicesBuilderTest {

    @Test
    fun navigationSyncDevicesCarryTheirPairedAddressAndConnection() {
        val navigating = UnitId(7u)
        val other = UnitId(8u)
        // The pairing record sets only the unit id and MAC address. Every other field is null.
        val record = IndividualDeviceRecord(
            unitId = navigating, applicationKey = null, productDisplayName = null, productNumber = null,
            softwareVersion = null, categories = null, vendorDeviceXml = null, lastConnectedTimestamp = null,
            displayName = null, connectionType = null, macAddress = "AA:BB", gbleEdiv = null, gbleRand = null,
            gbleLongTermKey = null,
        )

        // The inputs are the capability entries, the set of connected units, the pairing summaries
        // and the registered devices. The second unit is registered but has an empty capability
        // set.
        val devices = CompatibleDevicesBuilder(
            listOf(
                GfdiSupportedCapabilityEntry(navigating, mutableSetOf(GfdiSupportedCapability.NAVIGATION_SYNC_SUPPORT)),
                GfdiSupportedCapabilityEntry(other, mutableSetOf()),
            ),
            setOf(navigating),
            listOf(ActivitySummary(listOf(record))),
            listOf(RegisteredDevice(productName = "Unit", unitId = navigating), RegisteredDevice(unitId = other)),
        )

        // Only the unit with NAVIGATION_SYNC_SUPPORT remains. The other is dropped despite being
        // registered.
        assertEquals(listOf(navigating), devices.map { it.unitId })
        assertEquals("AA:BB", devices[0].address)
        assertEquals("Unit", devices[0].friendlyName)
        // CONNECTED, because the navigating unit is in the connected set passed to the builder.
        assertEquals(ConnectionStatus.CONNECTED, devices[0].connectionStatus)
    }
}
