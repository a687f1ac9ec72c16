package com.garmin.gfdi.event

import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.GfdiConnector
import com.garmin.gfdi.GfdiException
import com.garmin.gfdi.GfdiMessenger
import com.garmin.gfdi.LogTagFormatter
import com.garmin.gfdi.MessageReceiver
import com.garmin.gfdi.ResponseStatus
import com.garmin.gfdi.ResponseStatusException
import com.garmin.gfdi.StatusResponder
import com.garmin.gfdi.util.DateTimeUtil
import com.garmin.gfdi.util.launchAndRespond
import com.garmin.util.io.writeUInt32
import com.garmin.util.io.writeUInt8
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withTimeout
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Listens for DeviceTime requests, and synchronizes time with the remote device as necessary
 */
internal class CurrentTimeManager : GfdiConnector, MessageReceiver {

    companion object {
        /**
         * Seconds between the Java epoch and the Garmin epoch of Dec 31, 1989 00:00:00 UTC
         */
        private const val GARMIN_EPOCH_OFFSET_SECONDS = 631065600L

        private const val DAY_IN_MILLIS = 86400000L
    }

    /**
     * Set in start(). Receiving messages or calling synchronizeTime before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var logger: Logger
    private lateinit var messenger: GfdiMessenger
    private lateinit var deviceInfo: DeviceInfo

    private val scope = CoroutineScope(CoroutineName("CurrentTimeManager"))

    /**
     * Coordinates access to internal state
     */
    private val lock = Object()

    /**
     * Completed when the device requests the current time
     */
    private var syncJob: CompletableDeferred<Unit>? = null

    override val configuration: Set<Int>
        get() = setOf(71)

    /**
     * Handle the device requesting the current time from the phone
     */
    override fun onMessageReceived(
        messageType: Int,
        payload: ByteArray,
        responder: StatusResponder
    ) {
        // The first four bytes are echoed back, so a shorter request cannot be answered.
        if (payload.size < 4) {
            logger.warn("Invalid current time payload")
            responder.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
            return
        }

        // Milliseconds since 1970. For example, 631065601500 becomes 1 Garmin second, because
        // division truncates.
        val time = System.currentTimeMillis()
        val timeZone = TimeZone.getDefault()

        // Four echoed bytes plus four 4-byte fields make 20 bytes.
        val responseStream = ByteArrayOutputStream(20)
        responseStream.write(payload, 0, 4) // Echo back the first four bytes of the request

        // Write the time as seconds in the Garmin epoch
        responseStream.writeUInt32(toGarminTimestamp(time))

        val offsetSeconds = getTimeZoneOffsetSeconds(timeZone, time)
        responseStream.writeUInt32(offsetSeconds)

        val (lastDstTransition, nextDstTransition) = computeTransitionTimes(timeZone, time)
        responseStream.writeUInt32(lastDstTransition)
        responseStream.writeUInt32(nextDstTransition)

        responder.launchAndRespond(
            scope,
            ResponseStatus.ACK,
            responseStream.toByteArray()
        )

        // Complete the job then leave
        synchronized(lock) {
            // Take and clear the job under the lock, then complete it outside. With no sync
            // waiting, nothing is completed.
            syncJob?.also {
                syncJob = null
            }
        }?.complete(Unit)
    }

    /**
     * Registers for current time requests from the device
     */
    override fun start(deviceInfo: DeviceInfo, messenger: GfdiMessenger) {
        logger = LoggerFactory.getLogger(
            LogTagFormatter.buildTag(
                "CurrentTimeManager",
                this,
                deviceInfo.connectionId
            )
        )
        this@CurrentTimeManager.messenger = messenger
        this@CurrentTimeManager.deviceInfo = deviceInfo

        messenger.registerReceiver(5052, this) // current time request
    }

    /**
     * Converts a time in milliseconds since the Java epoch to seconds since the Garmin epoch
     *
     * @param javaTimestampMillis A time in milliseconds using the Java epoch
     *
     * @return The time in seconds using the Garmin epoch
     */
    private fun toGarminTimestamp(javaTimestampMillis: Long) =
        javaTimestampMillis / 1000 - GARMIN_EPOCH_OFFSET_SECONDS

    /**
     * Compute the transition times
     */
    private fun computeTransitionTimes(timeZone: TimeZone, time: Long): Pair<Long, Long> {
        val jodaTimeZone = DateTimeUtil.toDateTimeZone(timeZone)
        // Joda returns the argument itself when the zone has no later transition.
        val nextTransition = jodaTimeZone.nextTransition(time)
        var lastDstTransition = 0L
        var nextDstTransition = 0L

        // Equal means no transitions, so both values stay 0.
        if (time != nextTransition) {
            // The first value is the transition into DST, the second the transition out of it
            if (timeZone.inDaylightTime(Date(nextTransition))) {
                // The pair is always (into DST, out of DST), not (past, future). If the next
                // transition enters DST, it is the first value.
                lastDstTransition = toGarminTimestamp(nextTransition)
                // One day past the found transition skips it, so the following transition is
                // returned.
                nextDstTransition =
                    toGarminTimestamp(jodaTimeZone.nextTransition(nextTransition + DAY_IN_MILLIS))
            } else {
                lastDstTransition =
                    toGarminTimestamp(jodaTimeZone.nextTransition(nextTransition + DAY_IN_MILLIS))
                nextDstTransition = toGarminTimestamp(nextTransition)
            }

            // Override one of the transitions when a value is set
            if (EventState.lastEventId != -1L) {
                // lastEventId is in Java milliseconds, and -1 means unset. When enabled it
                // replaces the into-DST value, otherwise the out-of-DST value. It applies only to
                // zones with transitions.
                if (EventState.enabled) {
                    // Update last dst transition
                    lastDstTransition = EventState.lastEventId / 1000 - GARMIN_EPOCH_OFFSET_SECONDS
                } else {
                    // update next dst transition
                    nextDstTransition = EventState.lastEventId / 1000 - GARMIN_EPOCH_OFFSET_SECONDS
                }
            }
        }
        return Pair(lastDstTransition, nextDstTransition)
    }

    /**
     * Get the time offset out of GMT, in seconds, for the provided timezone at the provided time
     */
    private fun getTimeZoneOffsetSeconds(timeZone: TimeZone, time: Long): Int {
        val offsetMillis = timeZone.getOffset(time)
        // getOffset includes DST at that instant. Division truncates toward zero, so -18000000
        // becomes -18000.
        return (offsetMillis / 1000)
    }

    /**
     * Suspending synchronize of the current time with the device
     *
     * @throws GfdiException If unable to send the update to the device
     */
    suspend fun synchronizeTime() {
        // Devices advertising flag 71 get a system event and then request the time themselves,
        // which onMessageReceived answers. Other devices are sent the settings directly.
        if (deviceInfo.configurationFlags.contains(71)) {
            try {
                messenger.sendMessage(
                    5030, // system event
                    byteArrayOf(SystemEvent.TIME_UPDATED.rawValue, 0)
                )

                // Wait for the device to request the current time
                val jobToWaitOn: CompletableDeferred<Unit>
                synchronized(lock) {
                    var job = syncJob
                    // Reuse an active job so concurrent callers wait on the same device request. A
                    // finished or failed job is replaced.
                    if (job == null || !job.isActive) {
                        job = CompletableDeferred()
                        syncJob = job
                    }
                    jobToWaitOn = job
                }

                // If the device sends no request within 5 seconds, this becomes a GfdiException.
                withTimeout(5000) {
                    jobToWaitOn.await()
                }
            } catch (e: IOException) {
                throw GfdiException("Failed to send time updated system event", e)
            } catch (e: ResponseStatusException) {
                throw GfdiException("Failed to send time updated system event", e)
            } catch (e: TimeoutCancellationException) {
                throw GfdiException("Timed out waiting for device to request time", e)
            }
        } else {
            val contents = ByteArrayOutputStream()
            // This count must match the five type/length/value entries written below.
            contents.writeUInt8(5) // time message count

            val timeZone = TimeZone.getDefault()
            val time = System.currentTimeMillis()

            contents.writeUInt8(1) // time message type
            contents.writeUInt8(4) // time message length
            contents.writeUInt32(this.toGarminTimestamp(time))

            val dstValue = if (timeZone.inDaylightTime(Date(time))) {
                // dstSavings is in milliseconds, so 3600000 becomes 3600.
                timeZone.dstSavings / 1000
            } else 0
            contents.writeUInt8(2) // DST message type
            contents.writeUInt8(4) // DST message length
            contents.writeUInt32(dstValue)

            val offsetFromUtcSeconds = getTimeZoneOffsetSeconds(timeZone, time)
            contents.writeUInt8(3) // UTC offset message type
            contents.writeUInt8(4) // UTC offset message length
            contents.writeUInt32(offsetFromUtcSeconds)

            val (lastDstTransition, nextDstTransition) = computeTransitionTimes(timeZone, time)
            contents.writeUInt8(4) // DST transition message type
            contents.writeUInt8(4) // DST transition message length
            contents.writeUInt32(lastDstTransition)

            contents.writeUInt8(5) // DST transition message type
            contents.writeUInt8(4) // DST transition message length
            contents.writeUInt32(nextDstTransition)

            try {
                messenger.sendMessage(
                    5026, // time settings
                    contents.toByteArray()
                )
            } catch (e: IOException) {
                throw GfdiException("Failed to send time settings", e)
            } catch (e: ResponseStatusException) {
                // An unsupported response is only logged, and the call returns normally.
                if (e.status == ResponseStatus.UNKNOWN_OR_NOT_SUPPORTED) {
                    logger.debug("Device does not support synchronizing time.")
                } else {
                    throw GfdiException("Failed to send time settings", e)
                }
            }
        }
    }

    override fun close(connectionId: String) {
        // Fail any pending time synchronization
        val jobToComplete = synchronized(lock) {
            syncJob?.also {
                syncJob = null
            }
        }
        jobToComplete?.completeExceptionally(GfdiException("Connection closed"))
        scope.cancel("CurrentTimeManager closed")
    }
}
