/*
 * Tracks the ad hoc transfer running on one device and lets callers interrupt it. The running
 * transfer and a pending interrupt reason sit in atomic references. interruptForAdHoc records the
 * reason and either leaves the running item alone, when the incoming type ranks lower, or reports
 * a result for it and terminates it. clearStaleInterrupt drops a reason left behind, and the
 * exposed transfer type is the running item's priority, or null while idle.
 */
package com.garmin.device.filetransfer.core.queue

import com.garmin.device.filetransfer.core.agent.Agent
import com.garmin.device.filetransfer.core.CoreTransferFailure
import com.garmin.device.filetransfer.core.CoreTransferHost
import com.garmin.device.filetransfer.core.TransferType
import com.garmin.device.filetransfer.core.TransferTypeProvider
import com.garmin.device.filetransfer.core.agent.AgentResult
import com.garmin.device.filetransfer.core.tasks.AbstractActiveTransfer
import com.garmin.device.filetransfer.core.tasks.FileEventNotifier
import com.garmin.gfdi.DeviceInfo
import com.garmin.util.coroutines.SingleRunner
import kotlinx.coroutines.CoroutineScope
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.concurrent.atomic.AtomicReference

internal class AdHocQueue(
    private val helper: CoreTransferHost,
    private val batch: TransferTypeProvider,
    private val device: DeviceInfo,
    private val coroutineScope: CoroutineScope,
    private val allowInterrupt: Boolean = false,
    private val adHocAgentFunc: () -> Agent? = { helper.configuration.adHocAgent }
) : AbstractActiveTransfer.QueueDelegate, TransferTypeProvider {

    private val logger: Logger = LoggerFactory.getLogger("CFT#AdHocQueue@${device.connectionId}")
    private val fileEventNotifier = FileEventNotifier.DelegateAdapter(device, this, logger,
        "notifyFileEventAdHoc")
    private val runner = SingleRunner()
    // Holds the transfer now running, or null when nothing runs; its item's priority is what
    // getTransferType reports.
    private val activeTransfer = AtomicReference<AbstractActiveTransfer?>(null)
    // A non-null value means an interrupt was requested; it is set even when the running item is
    // kept, so isInterrupted stays true until it is cleared.
    private val interruptReason = AtomicReference<String?>(null)

    fun clearStaleInterrupt() {
        // getAndSet reads and clears in one atomic step, so a given reason is logged at most once.
        interruptReason.getAndSet(null)?.let { logger.debug("Clear stale interrupt: " + it) }
    }

    fun isInterrupted(): Boolean = interruptReason.get() != null

    override fun getTransferType(): TransferType? = activeTransfer.get()?.item?.priority

    // Returns the transfer that was running at call time, whether or not it was cancelled; with
    // nothing running it returns null and sets no reason.
    fun interruptForAdHoc(type: TransferType?, result: AgentResult = AgentResult.create(CoreTransferFailure.APP_INTERRUPTED)): AbstractActiveTransfer? {
        val current = activeTransfer.get()
        current?.let {
            interruptReason.set("interruptCurrentItem")
            // A lower-ranked request leaves the running item alone
            if (type != null && type.priority < it.item.priority.priority) {
                logger.debug("wait for higher priority Ad Hoc item " + it.transferId)
            } else {
                // The result is reported for the item before the transfer is terminated with the
                // same failure.
                onResult(it.item, result)
                it.terminate(true, result.failure)
                logger.debug("cancel active Ad Hoc item " + it.transferId + " " + result.failure)
            }
        }
        return current
    }
}
