/*
 * Drives AbstractPairingStrategy.completeHandshake with three device infos and logs, through a
 * proxy PairingSession set as PairingInitializer.gdiAdapter, which session calls it makes and for
 * which MAC. The expected log shows that a profile flagged 90 leads to sendHandshakeComplete and
 * one flagged 1 leads to startSync. It also shows that a repeated MAC adds no call at all. The
 * databaseDelegate proxy throws on any call, so the test also fails if the strategy touches it.
 */
package app.pairing

import android.content.Context
import app.devicehost.PairingDeviceCallback
import app.devicehost.PairingInitializer
import app.devicehost.PairingSession
import com.garmin.device.datatypes.DeviceProfile
import com.garmin.device.pairing.devices.DeviceInfoDTO
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AbstractPairingStrategyTest {
    private val calls = mutableListOf<String>()

    /**
     * Builds a DeviceProfile for mac whose flag set holds only flag; every other argument is
     * fixed.
     */
    private fun profile(mac: String, flag: Int) =
        DeviceProfile(1L, 1, "watch", 1, mac, 1, setOf(flag), null, false, 0)

    @Test
    fun aHandshakeCompletesOnceByTheDevicesFlags() {
        // AA:01 gets flag 90 and AA:02 gets flag 1.
        val profiles = mapOf("AA:01" to profile("AA:01", 90), "AA:02" to profile("AA:02", 1))
        PairingInitializer.databaseDelegate = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PairingDeviceCallback::class.java)) { _, m, _ ->
            throw UnsupportedOperationException(m.name)
        } as PairingDeviceCallback
        // Logs the method name with getDeviceProfile's first argument as passed, or for other
        // methods the macAddress of the DeviceInfoDTO passed first. Only getDeviceProfile returns
        // something, looked up in profiles; every other call returns null.
        PairingInitializer.gdiAdapter = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PairingSession::class.java)) { _, m, args ->
            calls += m.name + " " + (if (m.name == "getDeviceProfile") args[0] else (args[0] as DeviceInfoDTO).macAddress)
            if (m.name == "getDeviceProfile") profiles[args[0]] else null
        } as PairingSession
        val strategy = object : AbstractPairingStrategy("test") {
            override fun handleHandshakeCompleted(context: Context, deviceInfoDTO: DeviceInfoDTO) = Unit
        }

        // A device with flag 4 or 90 takes HANDSHAKE_COMPLETE; a legacy device a sync; a MAC only once.
        for (mac in listOf("AA:01", "AA:02", "AA:01")) strategy.completeHandshake(DeviceInfoDTO(1L, 1, mac, "watch", 1, 1, null))
        // Four entries for three calls: the second AA:01 adds neither a profile lookup nor a send.
        assertEquals(listOf("getDeviceProfile AA:01", "sendHandshakeComplete AA:01", "getDeviceProfile AA:02", "startSync AA:02"), calls)
    }
}
