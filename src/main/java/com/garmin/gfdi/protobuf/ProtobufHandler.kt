/*
 * Carries protobuf Smart messages over a GFDI messenger. Outgoing payloads are cut into chunks and
 * sent as type 5043, and each chunk's ACK is awaited before the next chunk goes out. Incoming
 * chunks of types 5043 and 5044 are reassembled by ProtobufPacketAssembler instances kept in
 * pendingRequests, and type 5045 cancels a transfer by request id. sendRequest registers an
 * assembler under the response key before it sends, then waits for that assembler to deliver the
 * reply. Completed incoming requests are offered to the registered ProtobufRequestHandler
 * listeners. pendingRequests and requestCounter are shared between threads and guarded by lock,
 * and close cancels the scope and fails every pending assembler.
 */
package com.garmin.gfdi.protobuf

import com.garmin.gfdi.GfdiMessenger
import com.garmin.gfdi.LogTagFormatter
import com.garmin.gfdi.MessageReceiver
import com.garmin.gfdi.ProtobufGfdiListener
import com.garmin.gfdi.ResponseStatus
import com.garmin.gfdi.ResponseStatusException
import com.garmin.gfdi.StatusMessageReceiver
import com.garmin.gfdi.StatusResponder
import com.garmin.gfdi.core.Dispatcher
import com.garmin.gfdi.core.ProtocolTimeouts
import com.garmin.gfdi.messages.MessageNames
import com.garmin.gfdi.util.launchAndRespond
import com.garmin.gfdi.util.launchSupervised
import com.garmin.proto.generated.GDISmartProto
import com.garmin.util.coroutines.MonotonicClock
import com.garmin.util.io.readUInt16
import com.garmin.util.io.readUInt32
import com.garmin.util.io.readUInt8
import com.garmin.util.io.writeUInt16
import com.garmin.util.io.writeUInt32
import com.garmin.util.io.writeUInt8
import com.google.protobuf.Descriptors
import com.google.protobuf.ExtensionRegistryLite
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import org.slf4j.LoggerFactory
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArraySet

/**
 * timeoutMillis is an inactivity limit for sendRequest, measured with clock from the assembler's
 * last activity rather than from when the request started.
 */
internal class ProtobufHandler(
    connectionId: String,
    private val messenger: GfdiMessenger,
    val extensionRegistry: ExtensionRegistryLite,
    val listener: ProtobufGfdiListener? = null,
    private val timeoutMillis: Long = 30000L,
    private val clock: MonotonicClock = MonotonicClock.provider.clock
) : MessageReceiver, ProtobufChannel, StatusMessageReceiver {
    /**
     * Runs the fire-and-forget work: ACK replies and cancellation messages. close cancels it,
     * which stops any of that work still pending.
     */
    private val scope = CoroutineScope(CoroutineName("ProtobufHandler"))
    private val logger = LoggerFactory.getLogger(LogTagFormatter.buildTag("ProtobufHandler", this, connectionId))
    /**
     * Copy-on-write, so dispatchIncomingRequest can iterate while handlers are added or removed on
     * other threads. Adding the same handler twice has no effect.
     */
    private val listeners = CopyOnWriteArraySet<ProtobufRequestHandler>()

    private val lock = Any()
    /**
     * Keys come from toKey. Type 5044 entries wait for responses to this side's requests, and type
     * 5043 entries assemble requests coming from the device.
     */
    private val pendingRequests: MutableMap<Long, ProtobufPacketAssembler> = mutableMapOf()
    /**
     * Wraps within 0..65535 because request ids travel as a 16-bit field.
     */
    private var requestCounter = 0

    /**
     * Registration happens in the constructor, so messages of all three types can arrive as soon
     * as the object exists.
     */
    init {
        // 5043: protobuf request, 5044: protobuf response, 5045: protobuf cancellation
        messenger.registerReceiver(5043, this)
        messenger.registerReceiver(5044, this)
        messenger.registerReceiver(5045, this)
    }

    /**
     * Builds a log string such as "[ a, b ]" listing the set fields. It reads them through
     * getAllFields when that method exists and otherwise from the presence bits. Any exception is
     * logged, and the result is then an empty string.
     */
    private fun describe(payload: GDISmartProto.Smart): String {
        try {
            val method = allFieldsMethod
            if (method != null) {
                @Suppress("UNCHECKED_CAST")
                val allFields = method.invoke(payload) as? Map<Descriptors.FieldDescriptor, Any>
                val result = StringBuilder()
                for (field in allFields?.keys ?: emptyList<Descriptors.FieldDescriptor>()) {
                    if (result.isNotEmpty()) result.append(", ")
                    result.append(field.name)
                }
                return "[ $result ]"
            } else if (bitField0Field != null) {
                val allFields = ArrayList<Int>()

                // A set bit at position pos is taken as zero-based field pos. For example, bits0 =
                // 0b101 yields positions 0 and 2, which the lookup below names "Calendar" and "CIQ
                // Installed Apps".
                val bits0 = bitField0Field.getInt(payload)
                for (pos in 0..31) {
                    if ((bits0 shr pos) and 1 == 1) {
                        allFields += pos
                    }
                }

                if (bitField1Field != null) {
                    val bits1 = bitField1Field.getInt(payload)
                    for (pos in 0..31) {
                        if ((bits1 shr pos) and 1 == 1) {
                            // Positions from the second word continue after 31. Bit 0 of bitField1
                            // becomes 32 and is looked up as 33, "Hand Calibration".
                            allFields += pos + 32
                        }
                    }
                }

                val result = StringBuilder()
                for (field in allFields) {
                    // Numbers above 40 fall to the else branch, which prints the zero-based
                    // position rather than the number looked up.
                    val name = when (field + 1) {
                        1 -> "Calendar"
                        2 -> "CIQ Http"
                        3 -> "CIQ Installed Apps"
                        4 -> "CIQ App Settings"
                        5 -> "International Golf"
                        6 -> "Swing Sensor"
                        7 -> "Data Transfer"
                        8 -> "Device Status"
                        9 -> "Incident Detection"
                        10 -> "Audio Prompts"
                        11 -> "Wifi Setup"
                        12 -> "Find My Watch"
                        13 -> "Core"
                        14 -> "Group Live Track"
                        15 -> "Express Pay Command"
                        16 -> "SMS Notification"
                        17 -> "Live Track Messaging"
                        18 -> "Instant Input"
                        19 -> "Sport Profile Setup"
                        20 -> "HSA Data"
                        21 -> "Live Track"
                        22 -> "Explore Sync"
                        23 -> "Waypoint Transfer"
                        24 -> "Device Message"
                        25 -> "LTE"
                        26 -> "Anti-Theft Alarm"
                        27 -> "Credentials"
                        28 -> "InReach Tracking"
                        29 -> "InReach Messaging"
                        30 -> "Event Sharing"
                        31 -> "Generic Item Transfer"
                        32 -> "InReach Contact Sync"
                        33 -> "Hand Calibration"
                        34 -> "InReach Weather"
                        35 -> "Wind"
                        36 -> "Simple Setup"
                        37 -> "Switcher"
                        38 -> "Launch Monitor"
                        39 -> "SaMD"
                        40 -> "Navigation Sync"
                        else -> "Unknown ($field)"
                    }
                    if (result.isNotEmpty()) result.append(", ")
                    result.append(name)
                }

                return "[ $result ]"
            }
        } catch (e: Exception) {
            logger.error("Failed to print protobuf services: ${e.message}")
        }
        return ""
    }

    fun removeListener(listener: ProtobufRequestHandler) {
        listeners.remove(listener)
    }

    /**
     * Packs requestId into the high 32 bits and type into the low 32 bits. Type 5044 with id 7
     * gives 7·2^32 + 5044 = 30064776116. An incoming request 7 (type 5043) therefore never shares
     * a key with the response to outgoing request 7.
     */
    private fun toKey(type: Int, requestId: Int): Long {
        return ((requestId.toLong() and 0xffffffffL) shl 32) or (type.toLong() and 0xffffffffL)
    }

    /**
     * Hands out the current value and then advances it. After 65535 has been handed out, the next
     * id is 0. Holding the lock keeps concurrent callers from getting the same id.
     */
    private fun nextRequestId(): Int {
        synchronized<Int>(lock) {
            val nextId = requestCounter
            requestCounter += 1
            if (requestCounter > 65535) {
                requestCounter = 0
            }
            return nextId
        }
    }

    /**
     * Only a Dispatcher can report being closed; for any other messenger this reads false.
     */
    val isClosed: Boolean
        get() {
            return messenger is Dispatcher && messenger.isClosed()
        }

    /**
     * Every chunk carries a 14-byte header: a UInt16 id, then the offset, total size and chunk
     * length as UInt32. With a max payload of 100, maxSize is 86, and a 200-byte message goes out
     * as chunks at offsets 0 (86 bytes), 86 (86) and 172 (28). An empty payload sends nothing.
     */
    internal suspend fun send(type: Int, requestId: Int, payload: GDISmartProto.Smart) {
        var offset = 0
        try {
            val data = payload.toByteArray()
            val maxSize = messenger.getMaxPayloadSize() - 12 - 2
            while (offset < data.size) {
                val take = minOf(maxSize, data.size - offset)
                val buffer = ByteArrayOutputStream(12 + 2 + take)
                buffer.writeUInt16(requestId)
                buffer.writeUInt32(offset)
                buffer.writeUInt32(data.size)
                buffer.writeUInt32(take)
                logger.debug(
                    "Sending ${MessageNames.INSTANCE.getMessageName(type)} [${requestId}]:, bytes $offset-${offset + take - 1} of ${data.size}"
                )
                buffer.write(data, offset, take)

                val response: ByteArray
                try {
                    response = messenger.sendMessage(type, buffer.toByteArray())
                } catch (e: IOException) {
                    handleSendFailure(offset, type, requestId, payload, e)
                    return
                } catch (e: ResponseStatusException) {
                    handleSendFailure(offset, type, requestId, payload, e)
                    return
                }

                // The ACK is the 8-byte reply that handleIncomingMessage builds: id, offset, a
                // flag byte and a status byte.
                if (response.size < 8) {
                    handleSendFailure(offset, type, requestId, payload, null, "Sending ${MessageNames.INSTANCE.getMessageName(type)} [${requestId}] failed: invalid ACK length ${response.size} ${describe(payload)}")
                    return
                }

                // A non-zero flag at byte 6 of the ACK means the device cancelled the transfer
                if (response.readUInt8(6) != 0) {
                    val statusCode = response.readUInt8(7)
                    val status = ProtobufStatus.fromRawValue(statusCode)
                    val statusName = status?.name ?: "Unknown status ($statusCode)"
                    val message = "Sending ${MessageNames.INSTANCE.getMessageName(type)} [${requestId}] cancelled by device: status=$statusName"
                    logger.warn(message)
                    throw ProtobufException(message)
                }

                offset += take
            }
        } catch (e: CancellationException) {
            val message = if (!ProtocolTimeouts.isProtocolTimeout(e)) {
                "Sending ${MessageNames.INSTANCE.getMessageName(type)} [${requestId}] cancelled by caller"
            } else {
                null
            }
            handleSendFailure(offset, type, requestId, payload, e, message)
        }
    }

    /**
     * Always throws ProtobufException. The device is asked to drop the request only when at least
     * one chunk was accepted (offset above 0) and the failure was not a protocol timeout.
     */
    private fun handleSendFailure(
        offset: Int,
        type: Int,
        requestId: Int,
        payload: GDISmartProto.Smart,
        e: Exception?,
        message: String? = null
    ) {
        val isTimeout = ProtocolTimeouts.isProtocolTimeout(e)

        // Tell the device to drop a partially sent request
        if (offset != 0 && !isTimeout) {
            // Launched in the handler's own scope, so the cancellation is still sent when the
            // caller's coroutine is already cancelled.
            scope.launch { sendCancellation(requestId) }
        }

        val errorMessage = when {
            message != null -> message
            isTimeout -> "Timeout sending ${MessageNames.INSTANCE.getMessageName(type)} [${requestId}] ${describe(payload)}"
            else -> "Failed to send ${MessageNames.INSTANCE.getMessageName(type)} [${requestId}] ${describe(payload)}"
        }

        logger.error(errorMessage)
        throw ProtobufException(errorMessage, e)
    }

    /**
     * The cancellation payload is just the 2-byte request id. Nothing is sent once the messenger
     * is closed, and send failures are only logged.
     */
    private fun sendCancellation(requestId: Int) {
        val payload = ByteArray(2)
        payload.writeUInt16(0, requestId)
        this.scope.launchSupervised {
            if (this@ProtobufHandler.isClosed) {
                return@launchSupervised
            }
            try {
                this@ProtobufHandler.messenger.sendMessage(
                    5045,
                    payload
                )
            } catch (e: IOException) {
                this@ProtobufHandler.logger.warn("Failed to send protobuf cancellation", e)
            } catch (e: ResponseStatusException) {
                this@ProtobufHandler.logger.warn("Failed to send protobuf cancellation", e)
            } catch (e: Throwable) {
                // Any other failure is ignored
            }
        }
    }

    override fun addListener(listener: ProtobufRequestHandler) {
        listeners.add(listener)
    }

    /**
     * The async block registers the response assembler under the 5044 key and unlocks
     * awaitResponse in finally. The request is sent inside withLock, so it cannot leave before the
     * assembler is in pendingRequests. Without that wait, a fast reply would be answered with
     * UNKNOWN_REQUEST_ID. The same ordering means responseReceiver is assigned before the wait
     * loop reads it.
     */
    override suspend fun sendRequest(payload: GDISmartProto.Smart): GDISmartProto.Smart = coroutineScope {
        val requestId = nextRequestId()
        logger.debug("Sending ${MessageNames.INSTANCE.getMessageName(5043)} [${requestId}]: ${describe(payload)}")
        listener?.onSmartResponse(requestId, payload)

        val key = toKey(5044, requestId)
        val awaitResponse = Mutex(locked = true)
        lateinit var responseReceiver: ProtobufPacketAssembler
        val receiverJob: Deferred<GDISmartProto.Smart> = async {
            suspendCancellableCoroutine { cont ->
                try {
                    responseReceiver = ProtobufPacketAssembler(extensionRegistry, clock) { result ->
                        val active = cont.isActive
                        cont.resumeWith(result)
                        active
                    }
                    synchronized(lock) {
                        pendingRequests[key] = responseReceiver
                    }
                } finally {
                    awaitResponse.unlock()
                }
            }
        }

        try {
            awaitResponse.withLock {
                send(5043, requestId, payload)
            }

            var message: GDISmartProto.Smart? = null
            // Each pass waits only for what is left of the inactivity window, so every received
            // chunk extends the deadline. With a 30000 ms limit and the last activity 10000 ms
            // ago, this waits up to 20000 ms and then checks again.
            while (message == null) {
                ensureActive()
                val elapsed = clock.now() - responseReceiver.lastActivityTime.get()
                if (elapsed > timeoutMillis) {
                    throw ProtobufException("Timed out waiting for device response")
                }
                message = withTimeoutOrNull(timeoutMillis - elapsed) { receiverJob.await() }
            }
            logger.debug("${MessageNames.INSTANCE.getMessageName(5044)} [${requestId}] complete: ${describe(message)}")
            listener?.onSmartNotification(requestId, message)
            message
        } catch (e: CancellationException) {
            throw ProtobufException("App cancelled protobuf request while waiting for response", e)
        } finally {
            // The entry is removed on every outcome, so a later request that wraps around to this
            // id starts clean.
            synchronized(lock) {
                pendingRequests.remove(key)
            }
        }
    }

    /**
     * No assembler is registered, so this returns as soon as every chunk has been acknowledged and
     * never waits for a reply.
     */
    override suspend fun sendNotification(payload: GDISmartProto.Smart) {
        val requestId = nextRequestId()
        logger.debug("Sending Protobuf Notification [${requestId}]: ${describe(payload)}")
        listener?.onSmartStatus(requestId, payload)
        send(5043, requestId, payload)
    }


    /**
     * A NAK or not-supported status on a 5043 request is treated as the device refusing it. The
     * payload starts with the request id.
     */
    override fun onStatusMessage(type: Int, status: ResponseStatus, payload: ByteArray) {
        if (type == 5043
            && (status == ResponseStatus.NAK || status == ResponseStatus.UNKNOWN_OR_NOT_SUPPORTED)) {
            handleUnsupportedCancellation(payload)
        }
    }

    /**
     * Messages of any other type are ignored.
     */
    override fun onMessageReceived(type: Int, payload: ByteArray, responder: StatusResponder) {
        when (type) {
            5043,
            5044 -> handleIncomingMessage(type, payload, responder)
            5045 -> handleCancellation(payload, responder)
        }
    }

    /**
     * The scope is cancelled first, so no further ACKs or cancellations are launched. The
     * assemblers are copied and cleared under the lock, then failed after it is released, so their
     * completion callbacks run without the lock held.
     */
    fun close() {
        scope.cancel("ProtobufHandler closed")

        synchronized(lock) {
            val requests = pendingRequests.values.toList()
            pendingRequests.clear()
            requests
        }.forEach { it.fail("Connection closed") }
    }

    /**
     * Looks up, or when create is true adds, the assembler for this type and id. An added
     * assembler removes its own entry when it finishes. On success it passes the message to
     * dispatchIncomingRequest, and on failure it logs the error and returns true.
     */
    private fun getReceiver(type: Int, requestId: Int, create: Boolean): ProtobufPacketAssembler? {
        val key = toKey(type, requestId)
        synchronized(lock) {
            var receiver = pendingRequests[key]
            if (receiver == null && create) {
                receiver = ProtobufPacketAssembler(extensionRegistry, clock) { smart ->
                    synchronized(lock) {
                        pendingRequests.remove(key)
                    }

                    smart.fold(
                        onSuccess = {
                            dispatchIncomingRequest(requestId, it)
                        },
                        onFailure = {
                            logger.error("Incoming ${MessageNames.INSTANCE.getMessageName(5043)} [${requestId}] failed", it)
                            true
                        }
                    )
                }
                pendingRequests[key] = receiver
            }
            return receiver
        }
    }

    /**
     * The payload's first 2 bytes are the request id. Only an assembler already waiting on a 5044
     * response is failed. The device is ACKed with its own payload even when no such assembler
     * exists.
     */
    private fun handleCancellation(
        payload: ByteArray,
        responder: StatusResponder
    ) {
        if (payload.size < 2) {
            logger.error("Received protobuf cancellation with invalid length")
            responder.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
            return
        }

        val requestId = payload.readUInt16(0)
        logger.debug(
            "Incoming ${MessageNames.INSTANCE.getMessageName(5044)} [${requestId}] cancelled by device"
        )

        getReceiver(5044, requestId, false)?.fail("Device cancelled protobuf")
        responder.launchAndRespond(scope, ResponseStatus.ACK, payload)
    }

    /**
     * Handlers are tried in set order until one returns true. A handler that throws is logged and
     * skipped. The result is false when no handler accepts the message.
     */
    private fun dispatchIncomingRequest(
        requestId: Int,
        smart: GDISmartProto.Smart
    ): Boolean {
        val handlerResponder: ProtobufHandlerResponder = ProtobufHandlerResponder(this, requestId)
        logger.debug(
            "Incoming ${MessageNames.INSTANCE.getMessageName(5043)} [${requestId}] complete: ${
                describe(
                    smart
                )
            }"
        )
        listener?.onSmartRequest(requestId, smart)
        for (listener in listeners) {
            try {
                if (listener.onProtobufRequest(smart, handlerResponder)) {
                    return true
                }
            } catch (e: Exception) {
                logger.error("Failed to notify listener", e)
            }
        }
        return false
    }

    /**
     * Incoming chunks use the same 14-byte header as send. Bytes after the declared data length
     * are ignored. payloadLength can be negative when the UInt32 value exceeds Int range, and such
     * a chunk is rejected.
     */
    private fun handleIncomingMessage(
        type: Int,
        payload: ByteArray,
        responder: StatusResponder
    ) {
        if (payload.size < 14) {
            logger.error("Received ${MessageNames.INSTANCE.getMessageName(type)} with invalid length")
            responder.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
            return
        }

        val requestId = payload.readUInt16(0)
        val startIndex = payload.readUInt32(2).toInt()
        val fullLength = payload.readUInt32(6).toInt()
        val payloadLength = payload.readUInt32(10).toInt()
        if (payloadLength < 0 || payload.size - 14 < payloadLength) {
            logger.error("Received ${MessageNames.INSTANCE.getMessageName(type)} [${requestId}] with invalid data length")
            responder.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
            return
        }

        val dataEnd = payloadLength + 14

        if (payload.size < dataEnd) {
            logger.error("Received ${MessageNames.INSTANCE.getMessageName(type)} [${requestId}] with invalid data length")
            responder.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
            return
        }

        val data = payload.copyOfRange(14, dataEnd)

        // Only the first chunk (startIndex 0) of an incoming 5043 request may create an assembler.
        // A later chunk with an unknown id, or a 5044 chunk with no waiting sendRequest, is
        // answered with UNKNOWN_REQUEST_ID.
        val createNewReceiver = (type == 5043 && startIndex == 0)
        val receiver = getReceiver(type, requestId, createNewReceiver)

        val resultStatus = receiver?.receivePacket(startIndex, fullLength, data) ?: ProtobufStatus.UNKNOWN_REQUEST_ID
        // ACK layout: request id, start offset, flag 0 for accepted or 1 for rejected, then the
        // raw status. send reads the flag at byte 6 and the status at byte 7.
        val result = ByteArrayOutputStream(8)
        result.writeUInt16(requestId)
        result.writeUInt32(startIndex)
        if (resultStatus.isSuccess) {
            logger.debug(
                "Received ${MessageNames.INSTANCE.getMessageName(type)} [${requestId}]: bytes $startIndex-${startIndex + payloadLength - 1} of $fullLength"
            )
            result.writeUInt8(0x00)
        } else {
            logger.warn("Received invalid ${MessageNames.INSTANCE.getMessageName(type)} [${requestId}]: ${resultStatus.name}")
            when (resultStatus) {
                ProtobufStatus.EXCEEDED_PROTOBUF_LENGTH, ProtobufStatus.PARSE_ERROR -> logger.warn("Invalid protobuf bytes received from device")
                ProtobufStatus.UNKNOWN_PROTOBUF_MESSAGE -> logger.warn("No app ProtobufRequestListener found for valid protobuf message from device")
                else -> {}
            }
            result.writeUInt8(0x01)
        }
        result.writeUInt8(resultStatus.rawValue)
        responder.launchAndRespond(scope, ResponseStatus.ACK, result.toByteArray())
    }

    /**
     * Fails the response assembler for the refused request. No reply is sent because this reacts
     * to a status message.
     */
    private fun handleUnsupportedCancellation(payload: ByteArray) {
        if (payload.size < 2) {
            logger.error("Received protobuf unsupported cancellation with invalid length")
            return
        }

        val requestId = payload.readUInt16(0)
        logger.debug(
            "Incoming ${MessageNames.INSTANCE.getMessageName(5044)} [${requestId}] unsupported by device"
        )

        getReceiver(5044, requestId, false)?.fail("Device doesn't support this protobuf message")
    }

    /**
     * The reflection lookups run once, when the class is loaded. A null result selects the other
     * logging path in describe.
     */
    companion object {
        private val allFieldsMethod: Method? = try {
            GDISmartProto.Smart::class.java.getMethod("getAllFields")
        } catch (e: Exception) {
            null
        }

        @Suppress("JavaReflectionMemberAccess")
        private val bitField0Field: Field? = try {
            GDISmartProto.Smart::class.java.getDeclaredField("bitField0_").apply {
                isAccessible = true
            }
        } catch (e: Exception) {
            null
        }

        /**
         * bitField1_ is looked up only when bitField0_ was found.
         */
        private val bitField1Field: Field? = bitField0Field?.let {
            try {
                GDISmartProto.Smart::class.java.getDeclaredField("bitField1_").apply {
                    isAccessible = true
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}
