/*
 * Checks that the Bluetooth connection helper reports nothing without the connect permission. Once
 * the permission is granted, it reports each bonded device, keyed by address, as disconnected.
 */
package ui.devices.util

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import com.garmin.explore.deviceinteraction.adapter.ConnectionStatus
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BluetoothConnectionHelperTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun bondedDevicesAreDisconnectedUntilConnectedAndNothingIsReadWithoutPermission() {
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // One bonded device with a fixed address is set on the shadow adapter, and no connection
        // is ever made.
        shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice("00:11:22:33:44:55")))

        // Without BLUETOOTH_CONNECT the observable emits a single empty map.
        BluetoothConnectionHelper().getConnectionStateObservable(context).test().assertValue(emptyMap())

        // After the grant, a new helper reads the bonded device and reports it DISCONNECTED
        // because nothing is connected.
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        BluetoothConnectionHelper().getConnectionStateObservable(context).test()
            .assertValue(mapOf("00:11:22:33:44:55" to ConnectionStatus.DISCONNECTED))
    }
}
