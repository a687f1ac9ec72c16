/*
 * Sends one request and suspends until a response is accepted, resending on response timeouts and
 * on retryable statuses. write() runs in its own coroutine scope and saves that scope's Job, so
 * cancelJob and the overall timer for type 5044 can cancel it. Each attempt publishes a
 * CompletableDeferred in pendingResponse. completeResponse takes it and completes it with a
 * payload, with null to ask for another send, or with an error. Both methods read retriesLeft to
 * decide whether another attempt remains.
 */
package com.garmin.gfdi.core

import com.garmin.gfdi.GfdiWatchdog
import com.garmin.gfdi.LogTagFormatter
import com.garmin.gfdi.ResponseStatus
import com.garmin.gfdi.ResponseStatusException
import com.garmin.gfdi.RetryPolicy
import com.garmin.gfdi.event.SystemEvent
import com.garmin.gfdi.messages.MessageNames
import com.garmin.gfdi.messages.MessageWriter
import com.garmin.gfdi.messages.ResponseTag
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout
import org.slf4j.LoggerFactory

internal class SendMessageTask(
    private val writer: MessageWriter,
    val transactionId: ResponseTag,
    val messageType: Int,
    private val messagePayload: ByteArray,
    private val config: RetryPolicy,
    private val watchdog: GfdiWatchdog? = null,
    // Overall send timeout in milliseconds, applied to message type 5044
    private val timeoutMillis: Long = 45_000L
)
{
    private val logger = LoggerFactory.getLogger(LogTagFormatter.buildTag("SendMessageTask", this, null))

    private val pendingResponse = AtomicReference<CompletableDeferred<ByteArray?>?>()
    /**
     * Counts attempts, not retries: with maxRetries 2 it starts at 3, which gives three sends.
     */
    private val retriesLeft = AtomicInteger(config.maxRetries + 1)

    private val parentJob = AtomicReference<Job?>()
    /**
     * One Timer per task; write() cancels it on every exit, which ends its thread.
     */
    private val timer = Timer()

    /**
     * Writes the message and waits for its response, retrying while attempts remain.
     * @return the response payload
     */
    suspend fun write() : ByteArray = try { coroutineScope {
        parentJob.set(coroutineContext[Job])
        var messageName = MessageNames.INSTANCE.getMessageName(messageType)
        if (messageType == 5030) {
            try {
                // The first payload byte selects a SystemEvent to add to the logged name; an empty
                // payload or out-of-range byte leaves the name as it was.
                messageName += " " + SystemEvent.values()[messagePayload[0].toInt()]
            } catch (e: Exception) { }
        } else if (messageType == 5044)
        {
            if (timeoutMillis > 0)
                timer.schedule(
                    object : TimerTask() {
                        override fun run() {
                            val message = "Failed to send $messageName within timeout $timeoutMillis"
                            logger.warn(message)
                            timer.cancel()
                            // Cancelling the scope Job ends write() with a cancellation caused by
                            // ProtocolTimeoutException, even during an await.
                            cancelJob(ProtocolTimeoutException(message))
                        }
                    },
                    timeoutMillis
                )
        }

        // Reused across attempts while it is still active
        var writeResult: CompletableDeferred<ByteArray?>? = null

        // Keep retrying until we succeed or run out of retries.
        while (true) {
            // getAndDecrement returns the old value: 3, 2, 1 allow sends, and reading 0 ends the
            // loop.
            val retries = retriesLeft.getAndDecrement()
            if (retries <= 0) break //don't return here

            logger.info("Queuing $messageName (retry countdown: $retriesLeft)")

            // After a timeout the deferred is still active and still in pendingResponse, so a late
            // response to an earlier send can complete it. A new one is made only after completion
            // with null.
            if (writeResult == null || !writeResult.isActive) {
                // It is a child of the scope Job, so cancelling write() also cancels the pending
                // deferred.
                writeResult = CompletableDeferred(parent = parentJob.get())
                pendingResponse.set(writeResult)
            }
            writer.sendRequest(transactionId, messageType, messagePayload)

            try {
                val response = if (config.timeoutMs > 0) {
                    withTimeout(config.timeoutMs) { writeResult!!.await() }
                } else {
                    writeResult.await()
                }
                // A null response means completeResponse judged the status retryable, so the loop
                // sends again.
                if (response != null) {
                    watchdog?.resetCounters()
                    timer.cancel()
                    return@coroutineScope response
                }
            } catch (e: TimeoutCancellationException) {
                /* retry writeMessage */
            }
        }
        //still not succeeded...
        watchdog?.recordFailure()
        timer.cancel()
        logger.error("Exhausted attempts trying to send $messageName")
        throw IOException("Exhausted attempts trying to send $messageName")
    } } finally {
        timer.cancel()
    }


    /** When a matching response arrives, complete or fail. */
    fun completeResponse(status: ResponseStatus, payload: ByteArray) {
        // getAndSet clears the slot, so each deferred is completed by at most one response.
        val complete = pendingResponse.getAndSet(null)
        if (complete == null) {
            logger.error("Received a response while not ready.")
            return
        }
        // A non-ACK status is retried only while retriesLeft is non-zero. With maxRetries 0 it
        // reaches 0 on the first send, so any non-ACK makes await throw ResponseStatusException.
        if (status == ResponseStatus.ACK) {
            complete.complete(payload)
        } else if (retriesLeft.get() != 0 &&
            status != ResponseStatus.NAK &&
            status != ResponseStatus.UNKNOWN_OR_NOT_SUPPORTED) {
            // Other statuses are retried while attempts remain
            complete.complete(null)
        } else {
            complete.completeExceptionally(ResponseStatusException(status, payload))
        }

    }

    /**
     * Does nothing until write() has stored its scope Job; e becomes the cancellation cause.
     */
    internal fun cancelJob(e: Throwable? = null)
    {
        /**
         * Cancels the coroutine running write().
         */
        parentJob.get()?.cancel(message = "SendMessageTask canceled", cause = e)
    }
}
