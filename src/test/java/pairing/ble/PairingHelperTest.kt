/*
 * Checks PairingHelper.shouldAcceptDevice, which answers through a callback. PairingInitializer's
 * static collaborators are wired to reflective proxies: the setup environment answers getMtuSize
 * with minSdk, and the server delegate's cancelRequest delivers a blocklist as a JSON array. The
 * one test changes one input at a time between calls.
 */
package pairing.ble

import android.os.Build
import app.devicehost.PairingInitializer
import app.devicehost.ServerDelegate
import app.devicehost.SetupEnvironment
import com.garmin.android.deviceinterface.BluetoothDeviceCandidate
import com.garmin.android.gfdi.AuthRegistry
import com.garmin.device.pairing.devices.BleScannedDevice
import com.garmin.explore.deviceinteraction.ExplorePairingGdiAdapter
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class PairingHelperTest {

    /**
     * Scanned devices differ only by MAC and product string; every other constructor value is
     * fixed.
     */
    private fun scanned(mac: String, product: String = "2000") = BleScannedDevice(mac, "watch", null, 1 shl 4, product, 0L, 1L)

    /**
     * The answer is read right after the call, so only answers delivered synchronously are seen;
     * null means the callback wasn't called.
     */
    private fun decide(device: BleScannedDevice): Boolean? {
        var answer: Boolean? = null
        PairingHelper.shouldAcceptDevice(device, { answer = it })
        return answer
    }

    @Test
    fun aScannedDeviceIsAcceptedByItsStoredBondTheModelBlocklistAndTheMinimumSdk() {
        var minSdk = 24
        PairingInitializer.gdiAdapter = ExplorePairingGdiAdapter()
        // minSdk is read at each call, so later changes to it change the answer; any other method
        // throws.
        PairingInitializer.dataCallback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SetupEnvironment::class.java)) { _, m, _ ->
            if (m.name == "getMtuSize") minSdk else throw UnsupportedOperationException(m.name)
        } as SetupEnvironment
        var blocklist = "[\"SM-G\"]"
        // The first argument is taken as the callback and given the current blocklist string at
        // once; any other method throws.
        PairingInitializer.serverDelegate = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ServerDelegate::class.java)) { _, m, args ->
            if (m.name != "cancelRequest") throw UnsupportedOperationException(m.name)
            @Suppress("UNCHECKED_CAST")
            (args[0] as ServerDelegate.ServerCallback<Any?>).onSuccess(blocklist)
        } as ServerDelegate
        AuthRegistry.getInstance().registerAuthInfo("AA:01", BluetoothDeviceCandidate("AA:01", true))
        // The model begins with the listed SM-G entry, so AA:02 is rejected while that list is
        // served.
        ShadowBuild.setModel("SM-G991B")

        // A device the registry holds as bonded is answered from its stored flag, without the server.
        assertEquals(false, decide(scanned("AA:01")))
        assertEquals(false, decide(scanned("AA:02")))
        blocklist = "[\"Pixel 2\"]"
        // Once the list no longer matches the model, the unregistered device with the default
        // product is accepted.
        assertEquals(true, decide(scanned("AA:02")))
        // Product 3851 is refused even with the model allowed.
        assertEquals(false, decide(scanned("AA:02", product = "3851")))
        // Below the environment's minimum SDK no device is accepted.
        minSdk = Build.VERSION.SDK_INT + 1
        assertEquals(false, decide(scanned("AA:02")))
        // AuthRegistry is a process-wide instance, so the registered device is removed at the end.
        AuthRegistry.getInstance().unregisterAuthInfo("AA:01")
    }
}
