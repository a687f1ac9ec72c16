/*
 * Drives the reconnection worker's doWork through one completed handshake, with every pairing
 * collaborator replaced by a reflection proxy that records calls. The test sets the global
 * PairingInitializer hooks, serializes a device profile into the worker input under the action and
 * device keys, and runs doWork synchronously on the test thread. It then checks the recorded
 * order: three permission writes, configuration, completing the pairing, a device info request and
 * the handshake-complete message. A permission read comes last.
 */
package com.garmin.device.pairing.impl.gdi.reconnection

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.devicehost.PairingDeviceCallback
import app.devicehost.PairingInitializer
import app.devicehost.PairingSession
import app.devicehost.SetupEnvironment
import com.garmin.device.datatypes.DeviceProfile
import com.garmin.device.pairing.setup.HandshakeOptions
import com.garmin.device.pairing.setup.operations.ConfigurePermissionsUtil
import com.garmin.gfdi.DeviceInfo
import java.lang.reflect.Proxy
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceConnectionWorkerTest {

    /**
     * The smallest concrete subclass; its hooks do nothing, so only the abstract base's doWork
     * logic is exercised.
     */
    class Worker(context: Context, params: WorkerParameters) : AbstractDeviceConnectionWorker(context, params) {
        override fun createCallback() = Unit
        override fun onHandshakeCompleted(profile: DeviceProfile) = Unit
        override fun onDisconnected(profile: DeviceProfile) = Unit
    }

    /**
     * Builds a dynamic proxy for interface T that routes each call to answer with the method name
     * and its arguments, using an empty array for no-argument methods; a null answer for a method
     * with a primitive return type makes the proxy throw a NullPointerException.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, args -> answer(m.name, args ?: arrayOf()) } as T

    /** A null for the worker parameters' executors and updaters, which `doWork` doesn't use. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> none(): T = null as T

    @Test
    fun aReconnectedBtcDeviceWithNewerFirmwareIsConfiguredSavedReadAgainAndCompleted() {
        val calls = mutableListOf<String>()
        PairingInitializer.initialized = true
        // This fake throws for any method it doesn't list, so a new call from the worker surfaces
        // as an UnsupportedOperationException naming that method.
        PairingInitializer.dataCallback = fake { name, _ ->
            when (name) {
                "isPairingInProgress" -> false
                "getHandshakeOptions" -> HandshakeOptions.RESPECT_ALWAYS_ON
                "getAppContext" -> RuntimeEnvironment.getApplication()
                else -> throw UnsupportedOperationException(name)
            }
        }
        PairingInitializer.databaseDelegate = fake { name, args ->
            when (name) {
                "getRequestId" -> -1L
                "receiveXmlMessage" -> Pair("<Device><Model><SoftwareVersion>440</SoftwareVersion></Model></Device>".toByteArray(), null)
                "setPermission" -> { calls += "setPermission ${args[1]} ${args[2]}"; null }
                else -> { calls += name; null }
            }
        }
        // Each call is logged with its first argument: a DeviceInfo by its connection id, any
        // other value as is, and no argument as an empty string, which is why beginConfiguration
        // is expected with a trailing space.
        PairingInitializer.gdiAdapter = fake<PairingSession> { name, args ->
            calls += name + " " + ((args.firstOrNull() as? DeviceInfo)?.connectionId ?: args.firstOrNull() ?: "")
            null
        }
        val profile = DeviceProfile(7L, 3000, "inreach", 450, "AA:01", 2, setOf(), null, false, 0)
        // The profile is serialized with the worker's own serializer, the form doWork reads back
        // from DEVICE_KEY.
        val input = Data.Builder()
            .putString("DEVICE_ACTION_KEY", "com.garmin.android.gdi.ACTION_DEVICE_HANDSHAKE_COMPLETED")
            .putString("DEVICE_KEY", AbstractDeviceConnectionWorker.serializer.serialize(profile))
            .build()
        val params = WorkerParameters(UUID.randomUUID(), input, listOf(), WorkerParameters.RuntimeExtras(), 0, 0, none(), none(), none(), none(), none())

        // The worker hands the helper no handshake delegate.
        val result = Worker(RuntimeEnvironment.getApplication(), params).doWork()

        assertEquals(ListenableWorker.Result.success(), result)
        // Permissions 1 and 2 are written as true and 3 as false, completePairing precedes the
        // device info request, and the handshake-complete message is the last call.
        assertEquals(listOf("setPermission 1 true", "setPermission 2 true", "setPermission 3 false", "beginConfiguration ",
            "completePairing", "requestDeviceInfo AA:01", "sendHandshakeComplete AA:01"), calls)
        // The argument is a fake whose methods all answer AA:01, the profile's address; permission
        // 2 is expected to read as granted after the run.
        assertEquals(true, ConfigurePermissionsUtil.hasPermission(fake { _, _ -> "AA:01" }, 2))
    }
}
