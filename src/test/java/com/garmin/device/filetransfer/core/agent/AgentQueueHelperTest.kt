/*
 * Checks that AgentQueueHelper fills a device's phone-to-device queue from the files its agents
 * list and from files already cached on disk, and that an agent that fails is reported without
 * stopping the others. Each test gets a fresh helper and TransferQueue from queueFor, which points
 * CoreTransferUtil.basePath at a temporary folder and passes in a host that exposes only the
 * configuration. Fake Source agents list fixed data types, either after a delay or by throwing. A
 * test starts population, waits for it to finish, then reads the queued items back by direction.
 */
package com.garmin.device.filetransfer.core.agent

import com.garmin.android.lib.networking.exceptions.NoNetworkException
import com.garmin.device.filetransfer.FileTransferService
import com.garmin.device.filetransfer.core.CoreTransferConfiguration
import com.garmin.device.filetransfer.core.CoreTransferFailure
import com.garmin.device.filetransfer.core.CoreTransferHost
import com.garmin.device.filetransfer.core.SyncOptions
import com.garmin.device.filetransfer.core.background.BackgroundTransfer
import com.garmin.device.filetransfer.core.data.FileDataSource
import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.device.filetransfer.core.data.TransferDirection
import com.garmin.device.filetransfer.core.data.UrlDataSource
import com.garmin.device.filetransfer.core.queue.DefaultQueueConfiguration
import com.garmin.device.filetransfer.core.queue.TransferQueue
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.device.filetransfer.core.util.CoreTransferUtil
import com.garmin.gfdi.DeviceInfo
import java.io.File
import java.nio.file.Files
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The download queue of a device, filled from its download sources' listings and from the phone's cache. */
@RunWith(RobolectricTestRunner::class)
class AgentQueueHelperTest {
    private val device = object : DeviceInfo {
        override val deviceName: String? = "device"
        override val unitId = 7L
        override val connectionId = "queue-test"
        override val bleMacAddress: String? = null
        override val btcMacAddress: String? = null
        override val productNumber = 1
        override val softwareVersion = 1
        override val configurationFlags = setOf(90)
        override val bluetoothLimitation = 0
        override val isDualBluetoothConnection = false
    }
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling its siblings or the scope
     * itself.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Created once per test instance; it serves as the transfer base path and holds the files that
     * the data sources point at.
     */
    private val folder: File = Files.createTempDirectory("transfer").toFile()

    private inner class Source(private val types: List<String>, private val failure: Exception? = null, private val wait: Long = 0) : Agent {
        override val priority = TransferPriority.PREFERRED
        override val extras = emptyMap<String, TransferPriority>()
        override suspend fun listFiles(device: DeviceInfo, shouldUpdateXml: Boolean): List<Pair<FileMetadata, FileDataSource>> {
            // Throws before the delay, so a failing source fails at once whatever its wait is.
            failure?.let { throw it }
            delay(wait)
            return types.map { type ->
                val metadata = FileMetadata.create(UUID.nameUUIDFromBytes(type.toByteArray()), type, 10L)
                metadata to UrlDataSource(File(folder, type), metadata)
            }
        }
        override suspend fun acknowledgeFile(device: DeviceInfo, metadata: FileMetadata, exception: CoreTransferException?) {}
    }

    private fun queueFor(vararg agents: Agent): Pair<AgentQueueHelper, TransferQueue> {
        val config = CoreTransferConfiguration(emptyList(), agents.toList(), null)
        val host = object : CoreTransferHost {
            override fun getConfiguration() = config
            override fun getTransferService(deviceId: String): FileTransferService? = null
            override fun getBackgroundTransfer(): BackgroundTransfer? = null
        }
        val queue = TransferQueue(DefaultQueueConfiguration(host, device, scope))
        // A global setting, assigned before the helper is built; the cache test writes its file
        // under this same folder.
        CoreTransferUtil.basePath = folder.path
        return AgentQueueHelper(queue, device, host, scope) to queue
    }

    /**
     * Data types of the phone-to-device items in the queue; the first test compares them as a set
     * because it does not check order.
     */
    private fun downloads(queue: TransferQueue) =
        queue.getItemsByDirection(TransferDirection.PHONE_TO_DEVICE).map { it.metadata.dataType }

    @Test
    fun downloadQueueHoldsTheSourcesRequestedFiles() = runBlocking {
        val (helper, queue) = queueFor(Source(listOf("COURSE", "WAYPOINT")))
        helper.populateQueue(SyncOptions.create(checkDeviceFileList = SyncOptions.SourceCheck.BLOCKED)).join()
        assertEquals(setOf("COURSE", "WAYPOINT"), downloads(queue).toSet())

        val (typed, typedQueue) = queueFor(Source(listOf("COURSE", "WAYPOINT")))
        typed.populateQueue(SyncOptions.create(downloadDataTypes = listOf("WAYPOINT"),
            checkDeviceFileList = SyncOptions.SourceCheck.BLOCKED)).join()
        // With downloadDataTypes limited to WAYPOINT, the source still lists COURSE, but COURSE
        // must not be queued.
        assertEquals(listOf("WAYPOINT"), downloads(typedQueue))
    }

    @Test
    fun cachedSourceFilesAreQueuedAgain() = runBlocking {
        val (helper, queue) = queueFor(Source(emptyList()))
        val id = UUID(1L, 2L)
        // Writes a 4-byte cached file at folder/source/7/COURSE--<id>.bin; the source lists
        // nothing, so only this file can put an item in the queue.
        File(folder, "source/${device.unitId}").apply { mkdirs() }.resolve("COURSE--$id.bin").writeBytes(ByteArray(4))
        helper.populateQueueFromCache()
        helper.activePopulateQueue()
        assertEquals(listOf(id), queue.getItemsByDirection(TransferDirection.PHONE_TO_DEVICE).map { it.id })
    }

    @Test
    fun sourceWithoutNetworkIsReportedAndTheOthersStillQueue() = runBlocking {
        // The first source throws NoNetworkException at once and the second answers WAYPOINT 200
        // ms later, so the failure comes first and the later listing must still be queued.
        val (helper, queue) = queueFor(Source(listOf("COURSE"), NoNetworkException()), Source(listOf("WAYPOINT"), wait = 200L))
        helper.populateQueue(SyncOptions.create(checkDeviceFileList = SyncOptions.SourceCheck.BLOCKED)).join()
        assertEquals(listOf("WAYPOINT"), downloads(queue))
        // finishPendingItems returns the failed results as its second part; exactly one is
        // expected, with NETWORK_UNAVAILABLE.
        assertEquals(listOf(CoreTransferFailure.NETWORK_UNAVAILABLE), queue.finishPendingItems().second.map { it.result.failure })
    }
}
