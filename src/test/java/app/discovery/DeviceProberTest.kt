/*
 * Checks that DeviceProber probes a Bluetooth device through the PairingGdiAdapter held in
 * PairingInitializer and reports a DiscoveredDevice built from the returned profile. It also
 * checks that DiscoveredDeviceMapper turns that device into a scanned device. The fake adapter
 * answers each probe at once from a table of profiles keyed by address, so results are in probed
 * as soon as probeDevice returns.
 */
package app.discovery

import android.bluetooth.BluetoothAdapter
import app.devicehost.PairingInitializer
import com.garmin.android.deviceinterface.connection.ble.ProbeDeviceCallback
import com.garmin.device.datatypes.DeviceProfile
import com.garmin.device.discovery.DiscoveredDevice
import com.garmin.device.discovery.DiscoveredDeviceInfo
import com.garmin.device.discovery.probe.ProbeCallback
import com.garmin.device.pairing.impl.gdi.PairingGdiAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceProberTest {

    @Test
    fun aDiscoveredDeviceIsProbedThroughTheAdapterAndMappedToAScannedDevice() {
        // The second profile is filed under :02 but carries :09 as its own address.
        val profiles = mapOf(
            "AA:BB:CC:DD:EE:01" to DeviceProfile(77L, 3290, "fenix", 1, "AA:BB:CC:DD:EE:01", 1, setOf(), null, false, 0),
            "AA:BB:CC:DD:EE:02" to DeviceProfile(78L, 3290, "fenix", 1, "AA:BB:CC:DD:EE:09", 1, setOf(), null, false, 0)
        )
        PairingInitializer.gdiAdapter = object : PairingGdiAdapter() {
            override fun bleProbe(macAddress: String, callback: ProbeDeviceCallback) = callback.onGarminDevice(profiles[macAddress])
        }
        val probed = mutableListOf<DiscoveredDeviceInfo?>()
        val callback = object : ProbeCallback {
            override fun onProbeResult(deviceAddress: String, ip0IpAddress: String?) = Unit
            // Stores every result in call order, including a null one.
            override fun onDeviceProbed(discoveredDeviceInfo: DiscoveredDeviceInfo?) { probed += discoveredDeviceInfo }
            override fun onProbeFailed(deviceAddress: String) = Unit
        }
        val adapter = BluetoothAdapter.getDefaultAdapter()

        DeviceProber.create().probeDevice(adapter.getRemoteDevice("AA:BB:CC:DD:EE:01"), callback)
        // A profile of another address is not taken for the probed device.
        DeviceProber.create().probeDevice(adapter.getRemoteDevice("AA:BB:CC:DD:EE:02"), callback)

        val device = probed[0] as DiscoveredDevice
        // The product number 3290 fills both productNumber and modelType as text, and 77 becomes
        // the unit id.
        assertEquals(listOf("fenix", "3290", "3290", 77L), listOf(device.friendlyName, device.productNumber, device.modelType, device.unitId))
        assertNull(probed[1])
        val scanned = DiscoveredDeviceMapper.toScannedDevice(device)
        // The scanned device keeps the address, name, product and unit id, and gets a timestamp of
        // -1.
        assertEquals(listOf("AA:BB:CC:DD:EE:01", "fenix", "3290", 77L, -1L),
            listOf(scanned.macAddress, scanned.friendlyName, scanned.productNumber, scanned.unitId, scanned.timestamp))
    }
}
