/*
 * Sends outgoing requests through one OperationQueue per message type and hands each incoming
 * response to the task writing that type. execute gets or creates the queue and registers the task
 * in pendingTasks while its write() runs inside the queue. sendMessage reads that map to deliver
 * the response.
 */
package com.garmin.gfdi.core

import com.garmin.gfdi.LogTagFormatter
import com.garmin.gfdi.ResponseStatus
import com.garmin.gfdi.messages.ResponseTag
import com.garmin.gfdi.util.OperationQueue
import org.slf4j.LoggerFactory

/**
 * Outgoing messages are queued per message type.
 */
internal class QueuingOutgoingStrategy(): MessageTransport {
    private val logger = LoggerFactory.getLogger(LogTagFormatter.buildTag("QueuingOutgoingStrategy", this, null))

    /**
     * Operation queues by message type.
     */
    private val operationQueues = mutableMapOf<Int, OperationQueue>()

    /**
     * Pending write tasks by message type.
     */
    private val pendingTasks = mutableMapOf<Int, SendMessageTask>()

    override fun receiveMessage(): ResponseTag = ResponseTag(null)

    override suspend fun execute(task: SendMessageTask) : ByteArray
    {
        val operationQueue = synchronized(operationQueues)
        {
            // getOrPut runs under the lock, so concurrent callers with the same type share one
            // queue.
            operationQueues.getOrPut(task.messageType) { OperationQueue() }
        }
        return operationQueue.enqueue {
            // The task is registered only when the queue runs the block, so sendMessage finds it
            // only while it is writing.
            synchronized(pendingTasks)
            {
                pendingTasks[task.messageType] = task
            }
            try {
                task.write()
            }
            finally
            {
                // Removal in finally also runs on failure and cancellation, after which
                // sendMessage returns false for this type.
                synchronized(pendingTasks)
                {
                    pendingTasks.remove(task.messageType)
                }
            }
        }
    }

    override fun sendMessage(
        transactionId: ResponseTag,
        messageType: Int,
        status: ResponseStatus,
        payload: ByteArray
    ): Boolean {
        val task: SendMessageTask?
        synchronized(pendingTasks)
        {
            // Matched by message type alone; transactionId is not consulted.
            task = pendingTasks[messageType]
        }
        if (task == null)
        {
            return false
        }

        task.completeResponse(status, payload)
        return true
    }

    override fun close()
    {
        val queuesToClose = synchronized (operationQueues)
        {
            // Queues are copied and the map is cleared under the lock, then closed outside it. A
            // later execute builds a fresh queue.
            val copy = operationQueues.values.toList()
            operationQueues.clear()
            copy
        }
        for (queue in queuesToClose)
        {
            queue.close()
        }
    }
}
