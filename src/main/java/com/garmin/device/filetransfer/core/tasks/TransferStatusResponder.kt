/*
 * Asks the FileTransferService once for an item's file list, in a coroutine launched in the given
 * scope, and waits up to 25 seconds for that request. When checkQueue is set, the command is the
 * queue's priority override for the item. If there is no override, the command is 20 when the
 * item's priority is at least 20 and the queue says to cancel on the device. Otherwise the command
 * is null. cancel stops the launched job.
 */
package com.garmin.device.filetransfer.core.tasks

import com.garmin.device.filetransfer.FileTransferService
import com.garmin.device.filetransfer.core.data.TransferItem
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

internal class TransferStatusResponder(
    private val coroutineScope: CoroutineScope,
    private val queueDelegate: AbstractActiveTransfer.QueueDelegate
) {
    private var job: Job? = null
    /**
     * Never cleared, so each responder sends at most one request; the flag is set before the
     * handler is checked, so a call with a null handler also uses it up.
     */
    private val responding = AtomicBoolean(false)

    fun cancel(){
      job?.cancel()
    }

    suspend fun respond(handler: FileTransferService?, item: TransferItem, checkQueue: Boolean) {
        if (responding.compareAndSet(false, true) && handler != null) {
            val activeJob = coroutineScope.launch {
                val command = when (checkQueue) {
                    true -> {
                        when (val priority = queueDelegate.getPriorityOverride(item)) {
                            null -> when {
                                // For example, priority 25 with shouldCancelOnDevice true gives
                                // 20, while priority 10 gives null without asking the queue.
                                item.priority.priority >= 20
                                        && queueDelegate.shouldCancelOnDevice(
                                    20,
                                    item.id
                                ) -> 20

                                else -> null
                            }

                            else -> priority
                        }
                    }
                    false -> null
                }
                handler.requestFileList(item.id, command)
            }
                .also { job = it }
            // Only the wait times out, with a TimeoutCancellationException; the launched job keeps
            // running in coroutineScope until cancel is called.
            withTimeout(25000L) {
                activeJob.join()
            }
        }
    }

    companion object
}
