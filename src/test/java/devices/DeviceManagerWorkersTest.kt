/*
 * Runs UpdateBleBondingKeysWorker and SoftwareUpdateCheckWorker through their factories with
 * hand-built WorkerParameters. Dynamic proxies stand in for ExploreDeviceManager and for the
 * device XML history query. The recording proxy appends each call, as its method name followed by
 * its arguments, to the shared calls list, and the tests read that list to see what reached the
 * device. doWork is called directly inside runBlocking, so nothing is scheduled through
 * WorkManager.
 */
package devices

import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.device.UnitId
import com.garmin.device.pairing.database.DeviceXmlHistoryDao
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.gfdi.DeviceInfo
import java.lang.reflect.Proxy
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The workers that reach the device through ExploreDeviceManager's suspend members. */
@RunWith(RobolectricTestRunner::class)
class DeviceManagerWorkersTest {
    /**
     * Shared by both tests; each entry is the method name followed by the call's arguments.
     */
    private val calls = mutableListOf<List<Any?>>()

    // Records each call by name; the last argument of a suspend member is its continuation.
    private inline fun <reified T> recording(vararg answers: Pair<String, Any?>): T {
        // Answers keyed by method name; with a repeated name, toMap keeps the last pair.
        val byName = answers.toMap()
        return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            calls += listOf(method.name) + (args?.toList() ?: emptyList())
            // Names without an answer return Unit.
            if (method.name in byName) byName[method.name] else Unit
        } as T
    }

    /**
     * Random id, the given input, no tags and zero attempts and generation; the progress and
     * foreground updaters throw, so a worker that reports either fails the test.
     */
    private fun params(input: Data) = WorkerParameters(
        UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
        Executors.newSingleThreadExecutor(), WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()),
        WorkerFactory.getDefaultWorkerFactory(), ProgressUpdater { _, _, _ -> error("no progress") },
        ForegroundUpdater { _, _, _ -> error("no foreground") },
    )

    @Test
    fun bondingKeysReachTheDeviceOnlyWhenAllThreeArePresent() {
        val manager = recording<ExploreDeviceManager>()
        val factory = UpdateBleBondingKeysWorker.RemoteDeviceManagerWorkerFactory { manager }
        // The address plus two of the three keys; the later putByteArray adds the third to this
        // same builder.
        val keys = Data.Builder().putString("DEVICE_ADDRESS", "AA:BB")
            .putByteArray("com.garmin.android.gdi.EXTRA_RANDOM_NUMBER", byteArrayOf(1))
            .putByteArray("com.garmin.android.gdi.EXTRA_LONG_TERM_KEY", byteArrayOf(2))
        fun run(input: Data) = runBlocking {
            (factory.createWorker(RuntimeEnvironment.getApplication(), params(input)) as UpdateBleBondingKeysWorker).doWork()
        }

        assertEquals(ListenableWorker.Result.success(), run(keys.build()))
        // With the diversifier missing the worker still succeeds but makes no call.
        assertEquals(emptyList<Any>(), calls)

        assertEquals(ListenableWorker.Result.success(),
            run(keys.putByteArray("com.garmin.android.gdi.EXTRA_ENCRYPTED_DIVERSIFIER", byteArrayOf(3)).build()))
        // Exactly one call is made once the diversifier is added.
        val sent = calls.single()
        assertEquals(listOf("sendDeviceData", "AA:BB"), sent.take(2))
        // The arguments after the address are the random number, the long-term key and the
        // diversifier bytes 1, 2 and 3, in that order.
        assertEquals(listOf(1.toByte(), 2.toByte(), 3.toByte()), sent.subList(2, 5).map { (it as ByteArray).single() })
    }

    @Test
    fun softwareUpdateCheckAllowsLinkEventsOnlyForAnAutomaticCheckWithAFreshDeviceXml() {
        // Every method of this DeviceInfo proxy returns "AA:BB"; connectDevice hands it to the
        // worker.
        val info = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceInfo::class.java)) { _, _, _ -> "AA:BB" }
        val manager = recording<ExploreDeviceManager>("connectDevice" to info, "isPaired" to true)
        // The stored device XML's timestamp (the only query the worker makes).
        var savedAt = 0L
        // The RoomDao proxy returns savedAt for any call, so changing savedAt changes what the
        // worker reads.
        val history = DeviceXmlHistoryDao(Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(DeviceXmlHistoryDao.RoomDao::class.java)) { _, _, _ -> savedAt } as DeviceXmlHistoryDao.RoomDao)
        val factory = SoftwareUpdateCheckWorker.SoftwareUpdateCheckWorkerFactory({ manager }, { history })
        fun check(unitId: String?, automatic: Boolean): Pair<ListenableWorker.Result, Any?> {
            calls.clear()
            val input = Data.Builder().putString("DEVICE_UNIT_ID", unitId).putBoolean("AUTOMATIC_CHECK", automatic).build()
            val result = runBlocking {
                (factory.createWorker(RuntimeEnvironment.getApplication(), params(input)) as SoftwareUpdateCheckWorker).doWork()
            }
            // Index 2 of the entry is requestFileTransfer's second argument, the link-events flag;
            // null means no transfer was requested.
            return result to calls.singleOrNull { it[0] == "requestFileTransfer" }?.get(2)
        }

        // A manual check succeeds and requests a transfer with the flag false.
        assertEquals(ListenableWorker.Result.success() to false, check("7", automatic = false))
        assertEquals(listOf("connectDevice", "isPaired"), calls.take(2).map { it[0] })
        // The unit id string "7" reaches connectDevice as UnitId(7u), and isPaired follows.
        assertEquals(UnitId(7u), calls[0][1])
        // No saved device XML: the automatic check refreshes it, without link events.
        assertEquals(ListenableWorker.Result.success() to false, check("7", automatic = true))
        savedAt = System.currentTimeMillis()
        // With a timestamp of now, the automatic check passes true.
        assertEquals(ListenableWorker.Result.success() to true, check("7", automatic = true))
        // Without a unit id the worker fails before requesting any transfer.
        assertEquals(ListenableWorker.Result.failure() to null, check(null, automatic = true))
    }
}
