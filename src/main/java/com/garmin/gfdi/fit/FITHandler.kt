package com.garmin.gfdi.fit

import com.garmin.fit.Bool
import com.garmin.fit.Decode
import com.garmin.fit.FitRuntimeException
import com.garmin.fit.Mesg
import com.garmin.fit.MesgBroadcaster
import com.garmin.fit.MesgDefinition
import com.garmin.fit.j1_2
import com.garmin.fit.s1_2
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.GfdiConnector
import com.garmin.gfdi.GfdiMessenger
import com.garmin.gfdi.LogTagFormatter
import com.garmin.gfdi.MessageReceiver
import com.garmin.gfdi.ResponseStatus
import com.garmin.gfdi.ResponseStatusException
import com.garmin.gfdi.StatusResponder
import com.garmin.gfdi.util.launchSupervised
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import org.slf4j.LoggerFactory
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * Companion to [GfdiMessenger] dealing with FIT messages
 */
class FITHandler(private val messenger: GfdiMessenger) : MessageReceiver, GfdiConnector {
    companion object {}
    private val logger = LoggerFactory.getLogger(LogTagFormatter.buildTag("FITHandler", this, null))
    private val decoder = Decode()
    private val mesgBroadcaster = MesgBroadcaster(decoder)

    private val scope = CoroutineScope(CoroutineName("FITHandler"))

    init {
        decoder.k()
        decoder.e()
        // 5011: FIT definitions, 5012: FIT data
        messenger.registerReceiver(5011, this)
        messenger.registerReceiver(5012, this)
    }

    /**
     * Adds a listener to handle incoming FIT messages
     */
    fun addListener(listener: j1_2) {
        mesgBroadcaster.c(listener)
    }

    override fun close(connectionId: String) {
        // Cancelling the scope stops any ACKs that are still pending for received FIT messages.
        scope.cancel("FITHandler closed")
    }

    /**
     * Sends bytes of a FIT definition or data to the device
     *
     * @param type 5011 (FIT definition) or 5012 (FIT data)
     * @param bytes the FIT definition / data bytes
     * @throws FITHandlerException FIT message not accepted by the device
     */
    suspend fun send(type: Int, bytes: ByteArray) {
       // Any type other than 5012 is labelled a definition in error messages.
       val name = if (type == 5012) "message" else "definition"
        try {
            val responsePayload = messenger.sendMessage(type, bytes)
            // An empty response gives null, which is not 0, so it is also treated as a rejection.
            val status = responsePayload.firstOrNull()?.toInt()
            if (status != 0) {
                throw FITHandlerException("Invalid FIT $name response status: $status")
            }
        } catch (e: IOException) {
            throw FITHandlerException("Failed to send $name", e)
        } catch (e: ResponseStatusException) {
            throw FITHandlerException("Device failed to receive $name", e)
        } catch (e: CancellationException) {
            throw FITHandlerException("$name send cancelled", e)
        }
    }

    /**
     * Sends default configuration to device
     *
     * @param includeFindMyWatchConfiguration true to include messages to read find my watch data
     */
    suspend fun sendConfiguration(
        includeFindMyWatchConfiguration: Boolean = false,
        includeMoveAlertConfiguration: Boolean = false,
        includeBigGpsLocationConfiguration: Boolean = false,
        includeSmallGpsLocationConfiguration: Boolean = false,
        includeLiveTrackingConfiguration: Boolean = false
    ) {
        val configuration = s1_2()
        configuration.u(0)
        configuration.A(Bool.TRUE)
        configuration.B(Bool.TRUE)
        configuration.y(Bool.INVALID)
        configuration.C(Bool.TRUE)
        configuration.I(Bool.TRUE)
        configuration.D(Bool.TRUE)
        configuration.z(if (includeFindMyWatchConfiguration) Bool.TRUE else Bool.FALSE)
        configuration.F(if (includeMoveAlertConfiguration) Bool.TRUE else Bool.FALSE)
        configuration.H(if (includeLiveTrackingConfiguration) Bool.TRUE else Bool.FALSE)
        configuration.G(if (includeSmallGpsLocationConfiguration) Bool.TRUE else Bool.FALSE)
        configuration.E(if (includeBigGpsLocationConfiguration) Bool.TRUE else Bool.FALSE)
        sendFitMessages(arrayOf(configuration))
    }

    override val configuration: Set<Any>
        get() = emptySet()

    /**
     * Registration with the messenger happens in the constructor, so nothing is needed here.
     */
    override fun start(deviceInfo: DeviceInfo, messenger: GfdiMessenger) {}

    /**
     * Send a collection of FIT messages to the device
     *
     * Handles splitting the payload into multiple packets and will send definitions before messages
     *
     * @param fitMesg the FIT messages to send to the device
     * @throws FITHandlerException failed to send messages
     */
    suspend fun sendFitMesg(fitMesg: Collection<Mesg>) {
        if (fitMesg.isEmpty()) {
            logger.warn("No FIT messages provided")
            return
        }

        val remainingData = ArrayList<Mesg>()
        val remainingDefinitions = ArrayList<MesgDefinition>()
        val definitions = HashMap<Int, MesgDefinition>()
        for ((index, message) in fitMesg.withIndex()) {
            val existingDefinition = definitions[message.o()]
            if (existingDefinition != null && !existingDefinition.bytes().contentEquals(MesgDefinition(message).bytes())) {
                // A different definition reuses this local message type, so send the messages
                // before it first and then the rest, starting with the new definition.
                sendFitMesg(fitMesg.take(index))
                sendFitMesg(fitMesg.drop(index))
                return
            }
            remainingData.add(message)

            val localMsgType = message.o()
            // Only the first message of each local message type produces a definition. Later
            // messages sharing that local type in this batch have the same definition.
            val undefinedMessage = remainingDefinitions.find { it.b() == localMsgType } == null
            if (undefinedMessage) {
                // We need to send a new definition before this message type is used in the list
                remainingDefinitions.add(MesgDefinition(message).also { definitions[localMsgType] = it })
            }
        }

        val maxPayloadSize = messenger.maxPayloadSize
        val sentDefinitions = mutableSetOf<Int>()
        // Each round sends as many pending definitions as fit in one 5011 packet, then the data
        // they unlock in 5012 packets, so every message goes out after its definition and in its
        // original order.
        while (true) {
            // Send all pending definitions
            val definitionPayload = ByteArrayOutputStream()
            while (remainingDefinitions.isNotEmpty()) {
                // Write remaining definitions into the payload
                val definitionBytes = ByteArrayOutputStream().use { bytes ->
                    val definition = remainingDefinitions.first()
                    definition.c(bytes)
                    bytes.toByteArray()
                }
                // A definition is sent only if it fits whole. Overflowing an empty payload means
                // it can never fit, so it throws instead of looping forever.
                if (definitionPayload.size() + definitionBytes.size > maxPayloadSize) {
                    // Do not exceed maxPayloadSize
                    if (definitionPayload.size() == 0) {
                        throw FITHandlerException("FIT definition is too large to send")
                    }
                    logger.debug("FIT definitions reached max payload length. Splitting into multiple 5011 messages.")
                    send(5011, definitionPayload.toByteArray())
                    definitionPayload.reset()
                    // The packed definitions were already sent and the payload was reset, so the
                    // check below sees zero bytes and does not send them again.
                    break // Continue to send messages then reprocess remaining definitions
                }
                val definition = remainingDefinitions.removeAt(0)
                sentDefinitions.add(definition.b())
                definitionPayload.write(definitionBytes)
            }

            // This is reached with bytes only when every remaining definition fit, so this is the
            // last definition packet.
            if (remainingDefinitions.isEmpty() && definitionPayload.size() > 0) {
                send(5011, definitionPayload.toByteArray())
            }

            // Start processing messages
            val dataPayload = ByteArrayOutputStream()
            while (remainingData.isNotEmpty()) {
                // Data stops at the first message whose local type is still undefined, even if
                // later messages are ready, which keeps the order. It resumes after the next round
                // of definitions.
                if (!sentDefinitions.contains(remainingData.first().o())) {
                    // Need to process more definitions first
                    break
                }
                val dataBytes = ByteArrayOutputStream().use { bytes ->
                    remainingData.first().run { w(bytes, definitions.getValue(o())) }
                    bytes.toByteArray()
                }
                if (dataPayload.size() + dataBytes.size > maxPayloadSize) {
                    // Do not exceed maxPayloadSize
                    if (dataPayload.size() == 0) {
                        throw FITHandlerException("FIT data is too large to send")
                    }
                    logger.debug("FIT data reached max payload length. Splitting into multiple 5012 messages.")
                    // No other messages can fit into this message, send message and continue
                    send(5012, dataPayload.toByteArray())
                    dataPayload.reset()
                    // The loop ends after each full data packet. The outer loop runs again, sends
                    // no definitions if none remain, and continues with the data.
                    break // Continue sending messages
                }
                remainingData.removeAt(0)
                dataPayload.write(dataBytes)
            }

            if (dataPayload.size() > 0) {
                // Send any remaining data in the payload
                send(5012, dataPayload.toByteArray())
            }

            // Every round sends or drops at least one item or throws, so the loop ends.
            if (remainingDefinitions.isEmpty() && remainingData.isEmpty()) {
                break // Completed sending all definitions and messages
            }
        }
    }

    /**
     * Send a collection of FIT messages to the device
     *
     * Handles splitting the payload into multiple packets and will send definitions before messages
     *
     * @param fitMessages the FIT messages to send to the device
     * @throws FITHandlerException failed to send messages
     */
    suspend fun sendFitMessages(fitMessages: Array<Mesg>) {
        sendFitMesg(fitMessages.toList())
    }

    override fun onMessageReceived(type: Int, payload: ByteArray, responder: StatusResponder) {
        when (type) {
            5011, 5012 -> {
                // The reply status is 0 when decoding succeeds and 3 when the FIT decoder throws.
                // Other exceptions are not caught here.
                val status: Int = try {
                    mesgBroadcaster.run(payload.inputStream())
                    0
                } catch (e: FitRuntimeException) {
                    logger.error("FIT Runtime Exception", e)
                    3
                }
                // The ACK goes out on this handler's scope, so this method does not wait for it. A
                // failed ACK is only logged and is not retried.
                scope.launchSupervised {
                    try {
                        responder.sendStatusWithPayload(ResponseStatus.ACK, byteArrayOf(status.toByte()))
                    } catch (e: IOException) {
                        logger.error("Failed to send FIT response ($type)", e)
                    }
                }
            }
            else -> Unit
        }
    }
}

/** MesgDefinition has no equals, so definitions are compared by their written record. */
private fun MesgDefinition.bytes() = ByteArrayOutputStream().also { c(it) }.toByteArray()
