/*
 * Runs one side of a keep-alive service over a MultiLink communicator: a factory registered under
 * SERVICE_ID creates one instance per communicator, and startService registers the service
 * asynchronously, stores the returned agent, attaches a listener and then sends the enable request
 * carrying the interval. The agent field is the state shared between that registration coroutine
 * and enableKeepAlive; until registration completes, enableKeepAlive only records the interval.
 * Incoming data is dispatched on its first byte: heartbeats are ignored, enable responses are
 * checked for a success status, and anything else is logged.
 */
package com.garmin.android.keepalive

import com.garmin.android.multilink.MultiLinkServiceHandler
import com.garmin.android.multilink.MultilinkSubscriberFactory
import com.garmin.device.multilink.MultiLinkCommunicator
import com.garmin.device.multilink.MultiLinkListener
import com.garmin.device.multilink.MultiLinkServiceAgent
import com.garmin.util.io.ByteArrayFormatter
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Sends and receives Multilink Keep Alive messages.
 */
class KeepAlive private constructor(private val mCommunicator: MultiLinkCommunicator, intervalSeconds: Int) : MultiLinkServiceHandler {

    /**
     * No dispatcher is given, so coroutines launched in this scope run on Dispatchers.Default.
     */
    private val coroutineScope = CoroutineScope(CoroutineName("KeepAlive"))

    /**
     * Null until registration in startService yields an agent; sends attempted before then go
     * nowhere.
     */
    private var mAgent: MultiLinkServiceAgent? = null
    private var mIntervalSeconds = intervalSeconds

    companion object {

        const val SERVICE_ID = 22

        const val DEFAULT_INTERVAL_SECONDS = 25

        // 0x00:keep alive message
        private const val KEEP_ALIVE_ID: Byte = 0x00

        // 0x01:int seconds
        private const val ENABLE_KEEP_ALIVE_ID: Byte = 0x01

        // 0x02:status (status 0x00 success)
        private const val ENABLE_KEEP_ALIVE_RESPONSE_ID: Byte = 0x02
        private const val ENABLE_KEEP_ALIVE_RESPONSE_SUCCESS: Byte = 0x00

        private val LOGGER: Logger = LoggerFactory.getLogger("KeepAlive")

        /**
         * Registers a subscriber that starts the KeepAlive service and enables the KeepAlive heart beat.
         * @param interval is the heart beat interval in seconds.
         */
        @JvmStatic
        fun registerMultiLinkSubscriber(interval: Int) {
            // The factory lambda ignores the app and device arguments, and every instance it
            // creates starts with the same interval.
            MultilinkSubscriberFactory.register(SERVICE_ID) { app, device, communicator -> KeepAlive(communicator, interval) }
        }
    }

    /**
     * Enables heart beat and sets the interval.
     * @param intervalSeconds defines the length of the interval between heart beats.
     */
    suspend fun enableKeepAlive(intervalSeconds: Int) {
        // Negative intervals are clamped to zero and stored, so a later startService resends this
        // value.
        mIntervalSeconds = if (intervalSeconds < 0) 0 else intervalSeconds
        val buffer = ByteBuffer.allocate(5)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        buffer.put(ENABLE_KEEP_ALIVE_ID)
        // The relative put wrote the id at index 0 and advanced the position; this absolute putInt
        // fills indices 1 to 4 little-endian, so an interval of 25 gives the bytes 01 19 00 00 00.
        buffer.putInt(1, mIntervalSeconds)
        val msg = buffer.array()
        LOGGER.debug("enableKeepAlive:$mIntervalSeconds seconds; msg:${ByteArrayFormatter.format(msg)}")
        mAgent?.sendBytes(msg)
    }

    override fun onDeviceDisconnect() {

    }

    override fun startService(serviceId: Int) {
        coroutineScope.launch {
            try {
                // The returned future is awaited; a null agent ends the coroutine without storing
                // it or enabling the heartbeat.
                val future = mCommunicator.registerService(serviceId, false)
                val agent = future.await() ?: return@launch
                mAgent = agent
                // The listener is attached before the enable request is sent, so the enable
                // response can reach it.
                agent.setListener(object : MultiLinkListener {
                    override fun onServiceClosed(serviceId: Int) {}
                    override fun onData(serviceId: Int, data: ByteArray) {
                        try {
                            // Every accepted message needs at least two bytes, plain heartbeats
                            // included, although the second byte is read only as the enable
                            // status.
                            if (data.size < 2) {
                                LOGGER.warn("Invalid KeepAlive message size:${ByteArrayFormatter.format(data)}")
                            } else when (data[0]) {
                                KEEP_ALIVE_ID -> {
                                    // keep alive message, nothing to do
                                }

                                ENABLE_KEEP_ALIVE_RESPONSE_ID -> {
                                    // check response
                                    if (data[1] != ENABLE_KEEP_ALIVE_RESPONSE_SUCCESS) {
                                        LOGGER.error("Failed to enable KeepAlive:${ByteArrayFormatter.format(data)}")
                                    }
                                }

                                else -> {
                                    LOGGER.warn("Unexpected device KeepAlive request:${ByteArrayFormatter.format(data)}")
                                }
                            }
                        } catch (t: Throwable) {
                            // Any error while handling the data is caught and logged here, so it
                            // does not escape onData.
                            LOGGER.error("Failed to parse KeepAlive data:${ByteArrayFormatter.format(data)}", t)
                        }
                    }
                })
                // enable heart beat
                enableKeepAlive(mIntervalSeconds)
            } catch (th: Throwable) {
                // log error
                LOGGER.error("Failed to start KeepAlive", th)
            }
        }
    }

}
