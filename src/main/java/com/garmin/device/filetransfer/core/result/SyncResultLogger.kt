/*
 * Gathers completed file transfers during a batch and, when the batch ends, writes a banner-framed
 * report to the log and hands it to the BatchTransferListener. Calls must come in order: STARTED
 * records the batch type, queueDetails appends entries, and a SUCCESS, FAILURE or INTERRUPTED
 * event takes a snapshot of both under the lock, clears them, and builds the report outside it.
 * REJECTED and NO_ITEMS discard everything queued. An end event that arrives with no recorded type
 * drops its entries silently.
 */
package com.garmin.device.filetransfer.core.result

import com.garmin.device.filetransfer.TransferStatusException
import com.garmin.device.filetransfer.core.CoreTransferConfiguration
import com.garmin.device.filetransfer.core.TransferType
import com.garmin.device.filetransfer.core.agent.AgentResultStatus
import com.garmin.device.filetransfer.core.data.TransferDirection
import com.garmin.device.filetransfer.core.util.describeFitType
import com.garmin.device.filetransfer.core.util.getDeviceKey
import com.garmin.device.filetransfer.core.util.isArchivedByDevice
import com.garmin.device.filetransfer.core.util.logWarningMessage
import com.garmin.proto.generated.GDIFileAccess
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class SyncResultLogger(
        private val config: CoreTransferConfiguration,
        private val saver: BatchTransferListener) {

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger("CFT#SyncResult")
    }

    private val lock = Any()
    private var currentType: TransferType? = null
    private val pendingDetails = arrayListOf<FileTransfer>()

    /**
     * Builds one report line: direction, described type, optional ad hoc latency, size in bytes (a
     * totalSize of 2048 gives "/2048B"), an outcome label, then any error message and the file id.
     */
    private fun FileTransfer.buildSummary(): String {
        return buildString {
            append("${metadata.direction.shortName}: ${metadata.dataType.describeFitType()}")
            if (metadata.hasAdHocLatency()) {
                append("(${metadata.adHocLatency})")
            }
            append("/${metadata.totalSize}B")
            val agent = agentResult
            // The label appears only when the agent status is final. Device-to-phone files read
            // ARCHIVED when some upload agent's transfer manager has excluded flags and the type
            // isn't GDXml, unless the cause was COMPRESSION_FAILED. They read CACHED when no such
            // agent exists. Other directions read ACKED.
            if (agent != null && agent.status?.willRetry == false) {
                if (metadata.direction == TransferDirection.DEVICE_TO_PHONE) {
                    val willUpload = metadata.dataType != "GDXml" &&
                            config.uploadAgents.any { it.transferManager.excludedFlags.isNotEmpty() }
                    if (willUpload) {
                        if (((exception?.cause as? TransferStatusException)?.status !=
                                        GDIFileAccess.TransferStatusRequest.FailureReason.COMPRESSION_FAILED)) {
                            append(": ARCHIVED")
                        }
                    } else {
                        append(": CACHED")
                    }
                } else {
                    append(": ACKED")
                }
            }
            // A null agent result also passes this test, but then it has no exception, so nothing
            // is appended.
            if (agentResult?.status != AgentResultStatus.SUCCESS) {
                agentResult?.exception?.message?.let { append(" - $it") }
            }
            append(" - ${metadata.id}")
        }
    }

    fun queueDetails(details: FileTransfer) {
        // Started and in-progress events are never queued, and neither are entries that
        // isArchivedByDevice flags.
        if (!details.event.isComplete || details.isArchivedByDevice) {
            return
        }
        synchronized(lock) {
            pendingDetails.add(details)
        }
    }

    fun onStatusChange(status: BatchTransferEventDetails) {
        when (status.event) {
            BatchTransferEvent.STARTED -> {
                synchronized(lock) {
                    currentType = status.transferType
                }
                saver.onBatchComplete(status.device)
            }
            BatchTransferEvent.REJECTED, BatchTransferEvent.NO_ITEMS -> {
                resetState()

                if (status.event == BatchTransferEvent.REJECTED &&
                        status.transferType.priority >= 30) {
                    val msg = buildString {
                        append("******************** SYNC REJECT: ${status.transferType} ********************\n")
                        append("IsConnected=${status.connected}\n")
                        append("Overall Reason=${status.failure?.message}\n")
                        append("*****************************************************\n")
                    }
                    LOG.info(msg)
                    saver.onBatchEvent(status.device, msg, status.event)
                }
            }
            BatchTransferEvent.SUCCESS, BatchTransferEvent.FAILURE, BatchTransferEvent.INTERRUPTED -> {
                // The list is copied and state cleared in one locked step, so entries queued for
                // the next batch can't mix in. The long string building then runs without holding
                // the lock.
                val (type, details) = synchronized(lock) {
                    val type = currentType
                    val details = arrayListOf<FileTransfer>().apply { addAll(pendingDetails) }
                    // synchronized is reentrant, so calling resetState while already holding lock
                    // does not block.
                    resetState()
                    type to details
                }
                // With no STARTED event since the last reset, nothing is logged and the queued
                // entries are already gone.
                if (type == null) {
                    return
                }

                // Notify listeners and log about sync completion.
                var msg = buildString {
                    // The STARTED header shows the type recorded at start, which can differ from
                    // the result's transferType.
                    append("******************** SYNC STARTED: $type *******************\n")
                    append("******************** SYNC RESULT: ${status.transferType}: ${status.device.getDeviceKey()} ********************\n")
                    append("Overall Sync Status=${status.event}\n")
                    if (status.failure != null) {
                        append("Overall Reason=${status.failure?.message}\n")
                    }
                    append("IsConnected=${status.connected}\n")

                    // Only agents whose name and per-device name are both non-empty are listed.
                    config.uploadAgents.forEach { agent ->
                        val key = agent.name
                        val path = agent.getName(status.device)
                        if (!key.isNullOrEmpty() && !path.isNullOrEmpty()) {
                            append("$key=$path\n")
                        }
                    }

                    append("Total Files=${status.total}: VisibleFailures=${status.failures}\n")
                    // General failures, such as those from FailedFile.fromFailure, have null
                    // metadata.
                    status.failedFiles.filter { it.metadata == null }.forEach {
                        append("GENERAL=${it.result.message}\n")
                    }
                }

                details.forEach {
                    val summary = it.buildSummary()
                    // The report is split into chunks of about 4000 characters. For example, a
                    // 3950-character message plus an 80-character summary makes 4030, so the
                    // current chunk is logged and a CONTINUED header starts the next one. Earlier
                    // chunks go only to the log, and the saver gets the text from the last restart
                    // onward.
                    if (msg.length + summary.length > 4000) {
                        LOG.logWarningMessage(msg, { status.event != BatchTransferEvent.SUCCESS }, false)
                        msg = buildString {
                            append("******************** SYNC CONTINUED: ${status.transferType} *******************\n")
                        }
                    }
                    msg += "$summary\n"
                }

                msg += "*****************************************************\n"

                LOG.logWarningMessage(msg, { status.event != BatchTransferEvent.SUCCESS }, false)
                saver.onBatchEvent(status.device, msg, status.event)
            }
            else -> {}
        }
    }

    /**
     * This clears the batch type and the queue together, so a later end event finds no type and
     * logs nothing until STARTED comes again.
     */
    fun resetState() {
        synchronized(lock) {
            currentType = null
            pendingDetails.clear()
        }
    }
}
