/*
 * Runs a BLE setup strategy end to end on fakes and checks the order of calls it makes across the
 * session, the database and the server. Setup exposes only the base class's four operations. The
 * fakes answer each request synchronously, and the session fake reports the device as connected
 * when the strategy signals a pairing state change. The callback given to start counts a latch
 * down on success or error, so the test waits for whichever comes first. It then compares the full
 * call log and the values written into the PairingState.
 */
package com.garmin.device.pairing.setup

import app.devicehost.PairingDeviceCallback
import app.devicehost.PairingInitializer
import app.devicehost.PairingSession
import app.devicehost.ServerDelegate
import app.pairing2.PairingCallback
import app.pairing2.PasskeyResponseListener
import com.garmin.android.deviceinterface.connection.ConnectionEvent
import com.garmin.device.datatypes.DeviceProfile
import com.garmin.device.pairing.PairingException
import com.garmin.device.pairing.PairingState
import com.garmin.device.pairing.devices.BleScannedDevice
import java.lang.reflect.Proxy
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pairing.ble.RegistrationResult

@RunWith(RobolectricTestRunner::class)
class BleSetupStrategyTest {

    /**
     * Each call reaches answer by method name; methods with no arguments get an empty array.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, args -> answer(m.name, args ?: arrayOf()) } as T

    /** The base's own steps: connect and authenticate, read the XML, register, save. */
    class Setup : BleSetupStrategy() {
        /**
         * The recorded log below follows these four operations in list order.
         */
        override fun getSetupSteps() = listOf(createPrimaryOperation(), createStepOperation(), createSecondaryOperation(), createFinalOperation())
    }

    @Test
    fun aBleDeviceIsConnectedReadRegisteredAndSaved() {
        // Synchronized because the fakes may be called from threads other than the test thread,
        // which blocks on the latch.
        val calls = Collections.synchronizedList(mutableListOf<String>())
        val setup = Setup()
        val profile = DeviceProfile(7L, 3000, "inreach", 450, "AA:01", 2, setOf(), null, false, 0)
        PairingInitializer.analyticsDelegate = null
        // Any method not listed throws, so an unexpected data request fails by name.
        PairingInitializer.dataCallback = fake { name, _ ->
            when (name) {
                "isPairingSupported" -> true
                "getAppContext" -> RuntimeEnvironment.getApplication()
                "getDeviceTypeName" -> "inReach"
                else -> throw UnsupportedOperationException(name)
            }
        }
        PairingInitializer.gdiAdapter = fake<PairingSession> { name, args ->
            if (name != "getActiveCount") calls += "$name ${args.firstOrNull()?.takeIf { it is String } ?: ""}".trim()
            when (name) {
                "getActiveCount" -> 2
                // The device answers the connect request.
                "onPairingStateChanged" -> { setup.onDeviceConnected(ConnectionEvent(profile)); null }
                "getDeviceStorage" -> fake<payload.PayloadSource> { _, _ -> null }
                else -> null
            }
        }
        PairingInitializer.databaseDelegate = fake<PairingDeviceCallback> { name, args ->
            calls += name
            when (name) {
                "receiveXmlMessage" -> Pair("<Device/>".toByteArray(), null)
                "startPairing" -> { (args[3] as PairingDeviceCallback.ResultCallback).onResult(null); null }
                else -> null
            }
        }
        PairingInitializer.serverDelegate = fake<ServerDelegate> { name, args ->
            calls += name
            @Suppress("UNCHECKED_CAST")
            if (name == "sendRequest") (args[1] as ServerDelegate.ServerCallback<RegistrationResult>).onSuccess(RegistrationResult(false, true))
            null
        }
        val done = CountDownLatch(1)
        // The scanned address AA:01 matches the profile the session reports on connect.
        val state = PairingState(BleScannedDevice("AA:01", "inReach", null, 0, "3000", 0L, -1L), HandshakeOptions.RESPECT_ALWAYS_ON)

        setup.start(state, RuntimeEnvironment.getApplication(), null, object : PairingCallback {
            override fun onPairingStarted() = Unit
            override fun onPairingCancelled() = Unit
            override fun onPairingStep(type: Int, pairingAction: PasskeyResponseListener) = Unit
            override fun onPairingFinished() = Unit
            override fun onPairingError(error: PairingException) { calls += "error ${error.failure}"; done.countDown() }
            override fun onPairingStateChanged(started: Boolean) { calls += "result"; done.countDown() }
        })
        setup.execute()

        // await returns false on timeout, so a flow that reaches neither callback fails here after
        // ten seconds instead of hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS))
        // resetDevice follows the reported connection, the XML read comes before the server
        // request, keys are stored after startPairing, unregisterCallback precedes connectDevice,
        // and "result" is the callback's own entry, so it comes last.
        assertEquals(listOf("registerCallback", "onPairingStateChanged", "resetDevice AA:01",
            "receiveXmlMessage", "sendRequest", "getDeviceStorage AA:01", "startPairing", "storeDeviceKeys AA:01",
            "unregisterCallback", "connectDevice AA:01", "result"), calls)
        // Unit id 7 comes from the connected profile, and secretKey holds the bytes
        // receiveXmlMessage returned.
        assertEquals(7L, state.unitId)
        assertTrue(state.newRegistration)
        assertEquals("<Device/>", String(state.secretKey!!))
    }
}
