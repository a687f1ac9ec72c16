/*
 * Runs FirmwareUpdateTransferManager.startFirmwareUpdateSync against a TransferHelper owned by the
 * test, which withOwnHelper swaps in as the process-wide instance by reflection and swaps back
 * afterwards. Each check runs on an IO coroutine while idleUntil pumps Robolectric's main looper
 * and polls for completion until a deadline. The first test uses a source with no updates and
 * expects true. The second holds the check behind an unfinished user-initiated batch and shows
 * that only completing this device's batch, not another device's, lets the check finish.
 */
package com.garmin.device.filetransfer.firmware.manager

import android.os.Looper
import com.garmin.device.filetransfer.FileTransferListener
import com.garmin.device.filetransfer.FileTransferService
import com.garmin.device.filetransfer.core.CoreTransferBase
import com.garmin.device.filetransfer.core.CoreTransferConfiguration
import com.garmin.device.filetransfer.core.CoreTransferManager
import com.garmin.device.filetransfer.core.TransferHelper
import com.garmin.device.filetransfer.core.TransferType
import com.garmin.device.filetransfer.core.agent.Agent
import com.garmin.device.filetransfer.core.agent.TransferPriority
import com.garmin.device.filetransfer.core.data.FileDataSource
import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.gfdi.DeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A firmware update check through the transfer core, on a device that has nothing to take. */
@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateTransferManagerTest {

    private val device = object : DeviceInfo {
        override val deviceName: String? = "device"
        override val unitId = 7L
        override val connectionId = "firmware-test"
        override val bleMacAddress: String? = null
        override val btcMacAddress: String? = null
        override val productNumber = 1
        override val softwareVersion = 1
        override val configurationFlags = setOf(90)
        override val bluetoothLimitation = 0
        override val isDualBluetoothConnection = false
    }

    /** The firmware source: no update for the device. */
    private val noUpdates = object : Agent {
        override val priority = TransferPriority.PREFERRED
        override val extras = emptyMap<String, TransferPriority>()
        override suspend fun listFiles(device: DeviceInfo, shouldUpdateXml: Boolean) =
            emptyList<Pair<FileMetadata, FileDataSource>>()
        override suspend fun acknowledgeFile(device: DeviceInfo, metadata: FileMetadata, exception: CoreTransferException?) {}
    }

    @Test
    fun aCheckWithNoUpdateToSendEndsAsSuccess() {
        withOwnHelper(noUpdates, listOf(device)) {
            // Runs off the test thread so idleUntil can keep pumping the main looper while the
            // check is under way.
            val result = CoroutineScope(Dispatchers.IO).async {
                FirmwareUpdateTransferManager(device).startFirmwareUpdateSync()
            }
            idleUntil(20_000L) { result.isCompleted }
            // Checked before await, so a check that never ends fails here instead of blocking the
            // test.
            assertTrue(result.isCompleted)
            assertTrue(runBlocking { result.await() })
        }
    }

    @Test
    fun anotherDevicesBatchDoesNotEndTheWait() {
        // Delegates everything to device except connectionId, so the two devices differ only by
        // connection id.
        val other = object : DeviceInfo by device {
            override val connectionId = "other-device"
        }
        // The sources answer only after the timeout, so the check's sync is rejected while a batch
        // of this device still runs.
        val silent = object : Agent {
            override val priority = TransferPriority.PREFERRED
            override val extras = emptyMap<String, TransferPriority>()
            // NonCancellable keeps the 2 s delay running even if the caller is cancelled, so the
            // listing stays unanswered well past the 200 ms timeout.
            override suspend fun listFiles(device: DeviceInfo, shouldUpdateXml: Boolean) =
                withContext(NonCancellable) { delay(2_000L); emptyList<Pair<FileMetadata, FileDataSource>>() }
            override suspend fun acknowledgeFile(device: DeviceInfo, metadata: FileMetadata, exception: CoreTransferException?) {}
        }
        withOwnHelper(silent, listOf(device, other), timeoutMillis = 200L) { helper ->
            helper.getManager(device.connectionId)!!.batchState.transferType = TransferType.USER_INITIATED_GENERAL
            // Reads the private listener set of the helper's eventNotifier by reflection, to see
            // when the check starts listening.
            val listeners = TransferHelper::class.java.getDeclaredField("eventNotifier")
                .apply { isAccessible = true }.get(helper)
                .let { n -> n.javaClass.getDeclaredField("listeners").apply { isAccessible = true }.get(n) as Set<*> }
            val registered = listeners.size
            val result = CoroutineScope(Dispatchers.IO).async {
                FirmwareUpdateTransferManager(device).startFirmwareUpdateSync()
            }
            // Waits until the check has added a listener, so the completeBatch calls below cannot
            // happen before it is listening.
            idleUntil(20_000L) { listeners.size > registered }

            // Same transfer type, but on the other device; the 2 s idle below must end with the
            // check still running.
            helper.getManager(other.connectionId)!!.completeBatch(TransferType.USER_INITIATED_GENERAL)
            idleUntil(2_000L) { result.isCompleted }
            assertFalse(result.isCompleted)

            // Completing this device's batch lets the check finish, and the check still reports
            // true.
            helper.getManager(device.connectionId)!!.completeBatch(TransferType.USER_INITIATED_GENERAL)
            idleUntil(20_000L) { result.isCompleted }
            assertTrue(runBlocking { result.await() })
        }
    }

    /**
     * Runs [block] with a process-wide helper of its own over [devices], with [agent] as its only
     * source (the manager reads the process-wide helper), then puts the old one back.
     */
    private fun withOwnHelper(agent: Agent, devices: List<DeviceInfo>, timeoutMillis: Long? = null, block: (TransferHelper) -> Unit) {
        val instanceField = TransferHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }
        val previous = instanceField.get(null)
        val helper = TransferHelper { instance ->
            object : CoreTransferBase(instance) {
                // Throws, so any attempt to start a real transfer fails the test instead of
                // reaching a device.
                override fun createTransfer(
                    device: DeviceInfo, manager: CoreTransferManager, listener: FileTransferListener?,
                ): FileTransferService = throw UnsupportedOperationException("the check needs no transfer")
                override fun getTransferService(deviceId: String): FileTransferService? = null
                override fun getTimeoutMillis() = timeoutMillis ?: super.getTimeoutMillis()
            }
        }
        instanceField.set(null, helper)
        try {
            helper.initialize(CoreTransferConfiguration(emptyList(), listOf(agent), null), devices)
            block(helper)
        } finally {
            // Runs even when block throws: it removes the devices from the test's helper, then
            // restores the previous instance so later tests see it.
            devices.forEach { helper.removeDevice(it.connectionId) }
            instanceField.set(null, previous)
        }
    }

    /** Runs the main looper until [done] holds or [millis] pass. */
    private fun idleUntil(millis: Long, done: () -> Boolean) {
        // Uses a wall-clock deadline because the work runs on real threads outside the looper.
        val deadline = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // The pause lets IO-side coroutines advance between looper passes instead of spinning.
            Thread.sleep(10L)
        }
    }
}
