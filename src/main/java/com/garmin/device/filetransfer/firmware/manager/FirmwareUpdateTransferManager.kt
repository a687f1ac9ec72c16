/*
 * Runs a forced "software-update" sync for one device and suspends until its batch transfer ends.
 * It also reads the device XML through a transfer session. Both suspend methods get a session from
 * the TransferHelper singleton, keyed by the connection id taken at construction. When no session
 * can be created they throw FileTransferNotSupportedException before doing any work.
 * startFirmwareUpdateSync either resumes at once from the event that sync returns, or adds a
 * helper listener that resumes on this connection's first terminal batch event and then removes
 * itself.
 */
package com.garmin.device.filetransfer.firmware.manager

import ch.qos.logback.classic.Logger
import com.garmin.device.filetransfer.core.CoreTransferFailure
import com.garmin.device.filetransfer.core.SyncOptions
import com.garmin.device.filetransfer.core.TransferHelper
import com.garmin.device.filetransfer.core.result.BatchProgress
import com.garmin.device.filetransfer.core.result.BatchTransferEvent
import com.garmin.device.filetransfer.core.result.BatchTransferEventDetails
import com.garmin.device.filetransfer.core.result.ResultListener
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.device.filetransfer.firmware.model.FileTransferNotSupportedException
import com.garmin.device.filetransfer.firmware.model.FirmwareUpdateTransfer
import com.garmin.gfdi.DeviceInfo
import app.logger.LoggerFacade
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class FirmwareUpdateTransferManager(
    deviceInfo: DeviceInfo
) : FirmwareUpdateTransfer {

    private val unitId: Long = deviceInfo.unitId
    /**
     * Keys every TransferHelper lookup and is used to filter batch events, so it must match the id
     * the helper uses for this device.
     */
    private val connectionId: String = deviceInfo.connectionId

    /**
     * The connection id in the logger name separates log lines when several devices are connected.
     */
    private val logger: Logger =
        LoggerFacade.getLogger("CFT#FirmwareUpdateTransferManager@$connectionId")

    /**
     * True only when the helper has a manager for this connection and its transferType is set. A
     * missing manager also gives false.
     */
    override fun isUpdateInProgress(): Boolean {
        val helper = TransferHelper.getInstance()
        return helper.getManager(connectionId)?.transferType != null
    }

    @Throws(FileTransferNotSupportedException::class)
    override suspend fun startFirmwareUpdateSync(): Boolean {
        logger.debug("startFirmwareUpdateSync for device unitId: $unitId")
        val helper = TransferHelper.getInstance()
        val session = helper.createSession(connectionId)
            ?: run {
                logger.warn("Unable to read Device XML, device capability is unavailable")
                throw FileTransferNotSupportedException()
            }

        // FORCED makes the sync check download sources, and only the software-update data type is
        // requested.
        val syncOptions = SyncOptions.create(
            downloadDataTypes = setOf("software-update"),
            checkDownloadSources = SyncOptions.SourceCheck.FORCED
        )

        // The cast assumes sync returns BatchTransferEventDetails; any other type fails here with
        // ClassCastException.
        val ret = session.sync(syncOptions) as BatchTransferEventDetails
        logger.debug("user sync request result: $ret")

        // Suspend until the batch transfer finishes, unless nothing was started
        return suspendCoroutine { continuation ->
            fun createBatchListener(): ResultListener = object : ResultListener {
                // Removing the listener before resuming stops later events from reaching it, since
                // resuming the same continuation twice throws IllegalStateException.
                fun onBatchFinished(result: Boolean) {
                    logger.debug("batch transfer complete, result: $result")
                    TransferHelper.getInstance().removeListener(this)
                    continuation.resume(result)
                }

                override fun onBatchEvent(status: BatchTransferEventDetails) {
                    // The helper tells every device's batches; only this connection's are awaited.
                    if (status.device.connectionId != connectionId) return
                    logger.debug("batch transfer status $status")
                    // NO_ITEMS counts as success because there was nothing to transfer. Other
                    // events, such as STARTED, are ignored and the wait goes on.
                    when (status.event) {
                        BatchTransferEvent.NO_ITEMS,
                        BatchTransferEvent.SUCCESS -> {
                            onBatchFinished(true)
                        }

                        BatchTransferEvent.FAILURE,
                        BatchTransferEvent.INTERRUPTED,
                        BatchTransferEvent.REJECTED -> {
                            onBatchFinished(false)
                        }

                        else -> { /* no op */ }
                    }
                }

                // Progress is only logged and never resumes the wait.
                override fun onBatchProgress(progress: BatchProgress) {
                    logger.debug("batch transfer progress ${progress.percent}")
                }
            }
            // An update that is already running is awaited too, not just one started by this sync.
            // Otherwise the call resumes right away with the outcome that sync returned.
            if (isUpdateInProgress() || ret.event == BatchTransferEvent.STARTED) {
                logger.debug("batch transfer started or is in progress, waiting for completion")
                helper.addListener(createBatchListener())
            } else {
                logger.debug("batch transfer not started or in progress, returning ${ret.event}")
                // For example, with no update running, a returned NO_ITEMS or SUCCESS gives true,
                // while FAILURE or REJECTED gives false.
                continuation.resume(ret.event == BatchTransferEvent.NO_ITEMS || ret.event == BatchTransferEvent.SUCCESS)
            }
        }
    }

    /**
     * Returns the XML bytes with an optional id from the session. preferCache is passed straight
     * to requestDeviceXml, with a null second argument.
     */
    override suspend fun retrieveGarminDeviceXml(preferCache: Boolean): Pair<ByteArray, UUID?> {
        logger.debug("retrieveGarminDeviceXml preferCache: $preferCache, for device unitId: $unitId")
        val helper = TransferHelper.getInstance()

        val session = helper.createSession(connectionId)
            ?: run {
                logger.warn("Unable to read Device XML, device capability is unavailable")
                throw FileTransferNotSupportedException()
            }
        // The unchecked cast checks only that the result is a Pair, not its element types, so a
        // wrong element type would fail later, where it is used.
        @Suppress("UNCHECKED_CAST")
        val xml = session.requestDeviceXml(preferCache, null) as Pair<ByteArray?, UUID?>
        val (bytes, id) = xml
        // The session answers with bytes or throws; a pair without bytes is the same failure.
        return (bytes ?: throw CoreTransferException(CoreTransferFailure.DEVICE_LIST_FILES_FAILED, "device xml not available")) to id
    }

}
