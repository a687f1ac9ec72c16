package com.garmin.gfdi.event

import com.garmin.gfdi.LogTagFormatter
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.GfdiConnector
import com.garmin.gfdi.GfdiException
import com.garmin.gfdi.GfdiMessenger
import com.garmin.gfdi.ResponseStatusException
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.IOException

/**
 * Sends system events to the device
 *
 * @property hostConfig the host configuration
 */
class SystemEventSender(private val hostConfig: Set<Any>) : GfdiConnector {

    /**
     * Both are set only by start, so calling send before start fails on the uninitialized
     * property.
     */
    private lateinit var logger: Logger
    private lateinit var messenger: GfdiMessenger

    companion object Config


    override val configuration: Set<Int> = emptySet()

    override fun start(deviceInfo: DeviceInfo, messenger: GfdiMessenger) {
        logger = LoggerFactory.getLogger(LogTagFormatter.buildTag("SystemEventSender", this, deviceInfo.connectionId))
        this.messenger = messenger
    }

    override fun close(connectionId: String) {
        // Do nothing
    }

    /**
     * Sends the specified system event to the device
     *
     * @param event the system event to send
     *
     * @return the first byte of the device's response, or -1 if the response is empty
     *
     * @throws GfdiException if the event wasn't sent to the device
     */
    suspend fun send(event: SystemEvent): Int {
        // Only IOException and ResponseStatusException are wrapped in GfdiException; anything
        // else, including coroutine cancellation, propagates unchanged.
        try {
            logger.info("Sending System Event " + event.name)
            // The payload is always two bytes: the event's raw value, then a zero byte.
            val payload = byteArrayOf(event.rawValue, 0)
            // 5030 is the GFDI message id used for system events
            val response = messenger.sendMessage(5030, payload)

            // An empty response gives -1; otherwise the signed byte is widened, so the result lies
            // in -128..127.
            return response.firstOrNull()?.toInt() ?: -1
        } catch(ex: IOException) {
            logger.warn("Failed to send system event: " + event, ex)
            throw GfdiException("Failed to send system event " + event, ex)
        } catch(ex: ResponseStatusException) {
            logger.warn("Device rejected system event " + event + ": " + ex.status, ex)
            throw GfdiException("Device rejected system event " + event + ": " + ex.status, ex)
        } finally {
            if (event == SystemEvent.HANDSHAKE_COMPLETE) {
                // The result of this check is not used
                hostConfig.contains(3)
            }
        }

    }

}
