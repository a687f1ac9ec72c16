/*
 * Routes responses back to the send task awaiting them, keyed by transaction tag. execute
 * registers the task under its tag and writes it. It then removes the entry, but only if the entry
 * still maps to that same task. sendMessage looks up the tag and completes the waiting task with
 * the status and payload. close cancels every task still registered. Tags come from
 * receiveMessage.
 */
package com.garmin.gfdi.core

import com.garmin.gfdi.LogTagFormatter
import com.garmin.gfdi.ResponseStatus
import com.garmin.gfdi.messages.ResponseTag
import org.slf4j.LoggerFactory

/**
 * Outgoing message strategy that uses transaction IDs to match responses to pending tasks.
 */
internal class TransactionIdOutgoingStrategy : MessageTransport {
    private val logger = LoggerFactory.getLogger(
        LogTagFormatter.buildTag(
            "TxnIdOutgoingStrategy",
            this,
            null
        )
    )
    private val pendingTasks = mutableMapOf<ResponseTag, SendMessageTask>()
    private var counter = 0

    override suspend fun execute(task: SendMessageTask): ByteArray {
        check(task.transactionId.value != null) { "Transaction ID must have a value" }

        synchronized(pendingTasks) {
            pendingTasks[task.transactionId] = task
        }
        return try {
            task.write()
        } finally {
            synchronized(pendingTasks) {
                // The identity check stops an earlier task's cleanup from removing a later task
                // that reused the same tag after the counter wrapped.
                if (pendingTasks[task.transactionId] == task) {
                    pendingTasks.remove(task.transactionId)
                }
            }
        }
    }

    override fun close() {
        // The tasks are copied and the map cleared under the lock, then cancelled outside it.
        val tasks = synchronized(pendingTasks) {
            val tasks = pendingTasks.values.toList()
            pendingTasks.clear()
            tasks
        }

        tasks.forEach {
            it.cancelJob()
        }
    }

    // Transaction IDs run from 0 to 31 and then wrap around
    override fun receiveMessage(): ResponseTag = synchronized(this) {
        // also yields the tag built from the old value. For example, counter 31 gives tag 31 and
        // resets counter to 0.
        ResponseTag(counter).also { counter = if (counter == 31) 0 else counter + 1 }
    }

    override fun sendMessage(
        transactionId: ResponseTag,
        messageType: Int,
        status: ResponseStatus,
        payload: ByteArray
    ): Boolean {
        // An unknown or already-removed tag returns false, leaving that response unmatched.
        val task = synchronized(pendingTasks) { pendingTasks[transactionId] } ?: return false
        task.completeResponse(status, payload)
        return true
    }
}
