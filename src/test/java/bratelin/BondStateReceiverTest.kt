/*
 * Sends the same bond-state broadcast to BondStateReceiver twice, changing the shadow device's
 * bond state in between, and checks that the listener is told bonded and then unbonded, in that
 * order.
 */
package bratelin

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import app.pairing2.PairingDeviceListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BondStateReceiverTest {
    @Test
    fun aBondedDeviceIsReportedBondedAndALostBondUnbonded() {
        val calls = mutableListOf<String>()
        val receiver = BondStateReceiver(object : PairingDeviceListener {
            override fun onDeviceBonded(device: BluetoothDevice) { calls += "bonded" }
            override fun onDeviceUnbonded(device: BluetoothDevice) { calls += "unbonded" }
        })
        // getRemoteDevice accepts only a well-formed MAC address and throws
        // IllegalArgumentException otherwise.
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
        // The intent carries only the device and no bond-state extra, so the shadow's bond state
        // is the one thing that differs between the two onReceive calls.
        val intent = Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)

        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        receiver.onReceive(RuntimeEnvironment.getApplication(), intent)
        shadowOf(device).setBondState(BluetoothDevice.BOND_NONE)
        receiver.onReceive(RuntimeEnvironment.getApplication(), intent)

        assertEquals(listOf("bonded", "unbonded"), calls)
    }
}
