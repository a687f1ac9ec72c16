/*
 * Runs classic Bluetooth setup of a dual device whose BLE link connects after the classic one. The
 * fakes log every call, and the tests check the whole call order for success and the tail of it
 * for a failed XML read. setUp installs the fakes in PairingInitializer. The session fake keeps
 * the PairingCallback from registerCallback and reports the classic or BLE profile through it when
 * startBtcPairing or setDeviceEnabled is called. The fakes, the listener and pair() share the
 * keys, xml and done fields. A test changes xml before calling pair, which starts the strategy and
 * waits on the latch the listener's final callbacks release.
 */
package com.garmin.device.pairing.setup

import analytics.AnalyticsDevice
import android.bluetooth.BluetoothAdapter
import app.devicehost.PairingCallback
import app.devicehost.PairingDeviceCallback
import app.devicehost.PairingInitializer
import app.devicehost.PairingSession
import app.devicehost.ServerDelegate
import app.pairing2.DeviceSetupCallback
import com.garmin.android.deviceinterface.connection.ConnectionEvent
import com.garmin.device.datatypes.DeviceProfile
import com.garmin.device.pairing.PairingException
import com.garmin.device.pairing.SetupFailureType
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.device.pairing.setup.operations.DeviceXmlReader
import java.lang.reflect.Proxy
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pairing.ble.RegistrationResult
import payload.PayloadSource

@RunWith(RobolectricTestRunner::class)
class BluetoothClassicDeviceStrategyTest {

    /**
     * When answer gives null, the proxy returns false, 0L or 0 for primitive boolean, long and int
     * returns, so unlisted methods of those types don't make the proxy throw a
     * NullPointerException; other primitive types get no default.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, args ->
            answer(m.name, args ?: arrayOf()) ?: when (m.returnType) {
                java.lang.Boolean.TYPE -> false
                java.lang.Long.TYPE -> 0L
                java.lang.Integer.TYPE -> 0
                else -> null
            }
        } as T

    /**
     * The two addresses differ only in the last byte, so the log shows which link each call went
     * to.
     */
    private val btc = "00:11:22:33:44:55"
    private val ble = "00:11:22:33:44:66"
    private val calls = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Three distinct one-byte keys, so the argument-order checks in storeDeviceKeys and
     * completePairing can tell them apart.
     */
    private val keys = Triple(byteArrayOf(1), byteArrayOf(2), byteArrayOf(3))
    /**
     * A var so the failure test can set it to null before pairing.
     */
    private var xml: ByteArray? = "<Device/>".toByteArray()
    /**
     * Set by the registerCallback answer and dereferenced by later answers, so registerCallback
     * must come first, as the expected log shows.
     */
    private lateinit var session: PairingCallback
    /**
     * A count of one: the first of onPairingStateChanged or onPairingError releases pair().
     */
    private val done = CountDownLatch(1)

    private val listener = object : DeviceSetupCallback {
        override fun onDeviceBonded(device: android.bluetooth.BluetoothDevice) = Unit
        override fun onDeviceUnbonded(device: android.bluetooth.BluetoothDevice) = Unit
        override fun onFailure(event: DeviceSetupProgressEvent, failureType: SetupFailureType?, s: String?) = Unit
        override fun onDataReceived(bytes: Long) = Unit
        override fun onSetupFinished(deviceInfoDto: DeviceInfoDTO, analyticsDevice: AnalyticsDevice?) { calls += "finished ${deviceInfoDto.macAddress}" }
        override fun onPairingStateChanged(started: Boolean) { calls += "complete"; done.countDown() }
        override fun onPairingError(error: PairingException) { calls += "error ${error.failure}"; done.countDown() }
    }

    @Before
    fun setUp() {
        PairingInitializer.analyticsDelegate = null
        // Unlike the BLE test's fake, unlisted methods here answer null or a primitive default
        // instead of throwing.
        PairingInitializer.dataCallback = fake { name, _ ->
            when (name) {
                "getAppContext" -> RuntimeEnvironment.getApplication()
                "getHandshakeOptions" -> HandshakeOptions.RESPECT_ALWAYS_ON
                else -> null
            }
        }
        // The classic link answers with a dual device whose BLE link then connects.
        PairingInitializer.gdiAdapter = fake<PairingSession> { name, args ->
            calls += "$name ${args.firstOrNull()?.let { (it as? String) ?: (it as? DeviceInfoDTO)?.macAddress } ?: ""}".trim()
            // The log line above takes the first argument as a String or, for a DeviceInfoDTO, its
            // MAC address. storeDeviceKeys must receive the second, first and third key as
            // arguments 1 to 3, that is [2], [1], [3]. requestDeviceInfo calls the listener at
            // argument index 1 with the XML pair, or with null and "no xml" when xml is null.
            when (name) {
                "registerCallback" -> { session = args[0] as PairingCallback; null }
                "startBtcPairing" -> { session.onDeviceConnected(ConnectionEvent(DeviceProfile(7L, 0, "inReach", 450, btc, 2, setOf(), ble, false, 0))); null }
                "setDeviceEnabled" -> { session.onDeviceConnected(ConnectionEvent(DeviceProfile(7L, 0, "inReach", 450, ble, 1, setOf(), null, false, 0))); null }
                "getDeviceStorage" -> fake<PayloadSource> { getter, _ ->
                    when (getter) { "getFirstBytes" -> keys.first; "getSecondBytes" -> keys.second; "getThirdBytes" -> keys.third; else -> null }
                }
                "storeDeviceKeys" -> { assertArrayEquals(arrayOf(keys.second, keys.first, keys.third), args.copyOfRange(1, 4)); null }
                "requestDeviceInfo" -> { (args[1] as DeviceXmlReader.XmlReadListener).onGarminDeviceXmlRead(xml?.let { Pair(it, null) }, "no xml".takeIf { xml == null }); null }
                else -> null
            }
        }
        PairingInitializer.databaseDelegate = fake<PairingDeviceCallback> { name, args ->
            calls += if (name == "completePairing") "completePairing ${(args[0] as DeviceInfoDTO).macAddress} ${args[5] != null}" else name
            // For a keyed call, arguments 3 to 5 must be [3], [1], [2]: the third, first and
            // second key.
            if (name == "completePairing" && args[5] != null) assertArrayEquals(arrayOf(keys.third, keys.first, keys.second), args.copyOfRange(3, 6))
            null
        }
        PairingInitializer.serverDelegate = fake<ServerDelegate> { name, args ->
            calls += name
            @Suppress("UNCHECKED_CAST")
            when (name) {
                "sendRequest" -> (args[1] as ServerDelegate.ServerCallback<RegistrationResult>).onSuccess(RegistrationResult(false, true))
                "fetchDeviceInfo" -> (args[3] as ServerDelegate.ServerCallback<Any?>).onSuccess(null)
            }
            null
        }
    }

    private fun pair() {
        val strategy = BluetoothClassicDeviceStrategy.create3(RuntimeEnvironment.getApplication(), listener)
        // Robolectric's default adapter hands back a BluetoothDevice for the classic address, and
        // setup starts from it.
        strategy.startWithDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(btc), null)
        // Fails after ten seconds if neither onPairingStateChanged nor onPairingError is called.
        assertTrue(done.await(10, TimeUnit.SECONDS))
    }

    /** Bond, classic handshake, BLE link, both records saved with the BLE keys, XML, registration, milestones. */
    @Test
    fun aDualBluetoothDeviceIsBondedConnectedRegisteredAndSaved() {
        pair()

        // The classic device finishes setup and its handshake before the BLE link is enabled. Keys
        // are then read from BLE storage and both records saved, BLE first, before the XML is read
        // over classic and registration runs, with registerDevice expected twice. The BLE
        // handshake follows, and storeDeviceKeys and unregisterCallback come just before the
        // listener's "complete".
        assertEquals(listOf("registerCallback", "startBtcPairing $btc", "fetchDeviceInfo", "finished $btc",
            "sendHandshakeComplete $btc", "setDeviceEnabled $ble", "resetDevice $ble", "getDeviceStorage $ble",
            "completePairing $ble true", "completePairing $btc false", "requestDeviceInfo $btc", "sendRequest",
            "registerDevice", "registerDevice", "sendUpdatedXml", "connectDevice $ble", "sendResponse", "sendHandshakeComplete $ble", "clearDeviceState $btc",
            "storeDeviceKeys $ble", "unregisterCallback", "complete"), calls.toList())
    }

    @Test
    fun aFailedXmlReadSendsPairFailForgetsAndDisconnectsTheDevice() {
        // With xml null, requestDeviceInfo reports no bytes and the "no xml" message.
        xml = null
        pair()

        // Only calls after the XML request are compared; if the request never happened, indexOf
        // gives -1, so the slice starts at 0 and covers the whole log.
        val afterRead = calls.subList(calls.indexOf("requestDeviceInfo $btc") + 1, calls.size).toList()
        // The failure is reported against the BLE address, the device is forgotten and its state
        // updated twice, and the listener receives XML_DOWNLOAD_FAILURE last.
        assertEquals(listOf("reportSetupFailure $ble", "isDeviceKnown", "unregisterCallback", "forgetDevice",
            "updateDeviceState", "updateDeviceState", "error ${SetupFailureType.XML_DOWNLOAD_FAILURE}"), afterRead)
    }
}
