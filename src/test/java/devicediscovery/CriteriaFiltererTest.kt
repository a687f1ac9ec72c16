/*
 * Drives CriteriaFilterer by hand. start2 sets the criteria and listener, processFoundDevice feeds
 * in a sighting with a time, checkForNewRules advances that time, and stop2 ends the run before
 * getDiscoveredDevices is read. The listener appends each accepted device's MAC to a list, so the
 * asserts show which devices were accepted and in what order.
 */
package devicediscovery

import android.bluetooth.BluetoothAdapter
import com.garmin.device.discovery.DiscoveredDevice
import com.garmin.device.discovery.DiscoveredDeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CriteriaFiltererTest {
    /**
     * MACs in the order onDeviceAccepted reported them.
     */
    private val accepted = mutableListOf<String>()
    private val listener = object : ScanListener {
        override fun onDeviceAccepted(device: DiscoveredDeviceInfo) {
            accepted += device.macAddress
        }
    }

    /**
     * The remote device comes from the default adapter, which Robolectric supplies.
     */
    private fun device(mac: String, productNumber: String, rssi: Int) = DiscoveredDevice(
        friendlyName = "Unit $mac",
        macAddress = mac,
        productNumber = productNumber,
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac),
        rssi = rssi,
    )

    @Test
    fun preferredProductsAreAcceptedAtOnceOthersWhenTheirRuleComesDueAndExcludedNever() {
        val criteria = DiscoveryCriteria.create(
            excludedMacAddresses = listOf("00:00:00:00:00:0B"),
            preferredProductNumbers = listOf("3113"),
        )
        val filterer = CriteriaFilterer()
        filterer.start2(criteria, listener)

        // Preferred product number, accepted at time 0 without waiting.
        filterer.processFoundDevice(device("00:00:00:00:00:0A", "3113", -70), 0)
        // Preferred product but an excluded MAC, so never accepted despite the strongest signal.
        filterer.processFoundDevice(device("00:00:00:00:00:0B", "3113", -40), 0)
        // Not a preferred product, so it waits for a time rule.
        filterer.processFoundDevice(device("00:00:00:00:00:0C", "2000", -50), 0)
        // A second sighting of an accepted device is not reported again.
        filterer.processFoundDevice(device("00:00:00:00:00:0A", "3113", -60), 1)
        assertEquals(listOf("00:00:00:00:00:0A"), accepted)

        // Any product number is accepted once its 20-second rule is due.
        filterer.checkForNewRules(10)
        assertEquals(listOf("00:00:00:00:00:0A"), accepted)
        // Time 10 is too early; at 20 the pending 0C device is accepted and reported after 0A.
        filterer.checkForNewRules(20)
        assertEquals(listOf("00:00:00:00:00:0A", "00:00:00:00:00:0C"), accepted)

        // The excluded device was never stored; the strongest signal comes first.
        filterer.stop2()
        // 0C at -50 comes before 0A, whose sightings were -70 and -60.
        assertEquals(
            listOf("00:00:00:00:00:0C", "00:00:00:00:00:0A"),
            filterer.getDiscoveredDevices().map { it.macAddress },
        )
    }
}
