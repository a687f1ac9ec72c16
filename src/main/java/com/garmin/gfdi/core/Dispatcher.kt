/*
 * Routes one connection's traffic between a message reader and writer. Incoming requests are
 * looked up in a per-type receiver map and handled in launched coroutines, with a responder that
 * answers inside the request's transaction. Incoming responses go first to the current outgoing
 * strategy and, if it does not claim them, to a status receiver of that type. Outgoing sends run
 * through the strategy in an atomic reference, which starts as a queuing strategy and becomes a
 * transaction-id strategy on onDisconnected. open() moves the state to RUNNING, and close() moves
 * it to ENDED and tears down the reader, writer, strategy and scope.
 */
package com.garmin.gfdi.core

import com.garmin.gfdi.GfdiEventListener
import com.garmin.gfdi.GfdiWatchdog
import com.garmin.gfdi.LogTagFormatter
import com.garmin.gfdi.ResponseStatus
import com.garmin.gfdi.RetryPolicy
import com.garmin.gfdi.StatusMessageReceiver
import com.garmin.gfdi.MessageReceiver
import com.garmin.gfdi.StatusResponder
import com.garmin.gfdi.auth.AuthMessageDecryptor
import com.garmin.gfdi.auth.AuthMessageEncryptor
import com.garmin.gfdi.messages.MessageListener
import com.garmin.gfdi.messages.MessageNames
import com.garmin.gfdi.messages.MessageReadFailure
import com.garmin.gfdi.messages.MessageReader
import com.garmin.gfdi.messages.MessageWriter
import com.garmin.gfdi.messages.ResponseTag
import com.garmin.gfdi.util.launchSupervised
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

internal class Dispatcher(
    private val reader: MessageReader,
    private val writer: MessageWriter,
    private val connectionId: String,
    private val config: RetryPolicy,
    private val connectionListener: GfdiEventListener? = null,
    private val watchdog: GfdiWatchdog? = null,
    coroutineContext: CoroutineContext = Dispatchers.Default,
) : SyncListener, MessageListener {
    private val logger =
        LoggerFactory.getLogger(
            LogTagFormatter.buildTag("Dispatcher", this, connectionId),
        )
    // Starts with a strategy that queues outgoing messages until it is replaced
    private val outgoingStrategy: AtomicReference<MessageTransport?> =
        AtomicReference(QueuingOutgoingStrategy())
    /**
     * Last link size passed to onSyncStatus, kept so initializeEncryption can recompute the
     * payload limit with encryption overhead.
     */
    private var messageSize = 0
    private var maxPayloadSize = 0
    private val state: AtomicReference<State> = AtomicReference(State.NOT_STARTED)
    private var encrypted = false
    private val scope = CoroutineScope(coroutineContext + CoroutineName("Dispatcher"))

    private val listeners = mutableMapOf<Int, MessageReceiver>()

    init {
        // Sets a starting payload limit before any sync status arrives: 16384 / 254 gives 64
        // blocks with a remainder, so 65 overhead bytes, leaving 16319, then minus 8 gives 16311.
        onSyncStatus(0x4000)
        if (config.maxRetries != RetryPolicy.defaultPolicy.maxRetries) {
            logger.debug("GfdiConfig(retries: ${config.maxRetries}, timeout: ${config.timeoutMs})")
        }
    }

    override fun onResponse(
        transactionId: ResponseTag,
        messageType: Int,
        status: ResponseStatus,
        payload: ByteArray,
    ) {
        // Responses that arrive after close are dropped without reaching the listener or the
        // strategy.
        if (state.get() == State.ENDED) {
            return
        }
        // The reference is null only once close has cleared it.
        val strategy = outgoingStrategy.get() ?: error("Outgoing strategy not set")
        connectionListener?.onStatusReceived(
            transactionId.value,
            messageType,
            status,
            payload,
        )
        // A false result means the strategy did not accept this response, so the fallback below
        // applies.
        if (!strategy.sendMessage(
                transactionId,
                messageType,
                status,
                payload,
            )
        ) {
            // If the message wasn't handled
            logger.warn("No one is listening for response of type $messageType:$transactionId")
            // Send directly to status message receivers
            val listener = synchronized(listeners) { listeners[messageType] }
            // Receivers of any other kind never see an unmatched response.
            if (listener is StatusMessageReceiver) {
                listener.onStatusMessage(messageType, status, payload)
            }
        }
        return
    }

    override fun onReadFailure(error: MessageReadFailure) {
        // Invalid length and decryption failures are both reported to the device as LENGTH_ERROR.
        val status: ResponseStatus =
            when (error) {
                MessageReadFailure.COBS_DECODE_ERROR -> ResponseStatus.COBS_DECODER_ERROR
                MessageReadFailure.INVALID_LENGTH,
                MessageReadFailure.DECRYPTION_ERROR,
                -> ResponseStatus.LENGTH_ERROR
                MessageReadFailure.CRC_ERROR -> ResponseStatus.CRC_ERROR
            }
        connectionListener?.onError(status.name)
        // The reply carries a null transaction tag and the fixed type 0xFFFF, and a failed send is
        // only logged.
        scope.launchSupervised {
            try {
                writer.sendResponse(
                    ResponseTag(null),
                    0xFFFF,
                    status,
                    byteArrayOf(),
                )
            } catch (e: Exception) {
                logger.debug("Failed to send error response", e)
            }
        }
    }

    override suspend fun sendMessage(
        messageType: Int,
        payload: ByteArray,
    ): ByteArray {
        // Callers get an IOException instead of a queued send once the dispatcher has ended.
        if (state.get() == State.ENDED) {
            throw IOException("Connection closed")
        }
        val strategy = outgoingStrategy.get() ?: error("Outgoing strategy not set")
        // The strategy controls when the task runs, and the task carries the writer, retry policy
        // and watchdog it needs to send and wait.
        return strategy.execute(
            SendMessageTask(
                writer,
                strategy.receiveMessage(),
                messageType,
                payload,
                config,
                watchdog,
            ),
        )
    }

    override fun onDisconnected() {
        // Switch to transaction id based outgoing messages
        outgoingStrategy.set(TransactionIdOutgoingStrategy())
    }

    override fun getMaxPayloadSize(): Int = maxPayloadSize

    /**
     * The listener is told of the close even when close() had nothing to shut down and returned
     * null.
     */
    override fun onReset() {
        close()
        connectionListener?.onClose()
    }

    /**
     * For m = 512 with encryption: 512 / 254 is 2 with remainder 4, so 3 overhead bytes leave 509,
     * minus 8 is 501, minus 18 is 483, and 483 % 4 = 3 gives 480.
     */
    override fun onSyncStatus(m: Int) {
        // One byte of overhead per started 254-byte block, plus 8 bytes of message overhead
        var payloadSize = m - ((m / 254) + if (m % 254 > 0) 1 else 0)
        payloadSize -= 8
        if (encrypted) {
            // Encryption overhead, then round down to whole 4-byte blocks
            payloadSize -= 18
            // The guard matters because a negative size gives a negative remainder, which would
            // otherwise be added back.
            payloadSize -= (payloadSize % 4).let { if (it > 0) it else 0 }
        }
        maxPayloadSize = payloadSize
        messageSize = m
    }

    override fun registerReceiver(
        messageType: Int,
        listener: MessageReceiver,
    ) {
        synchronized(listeners) {
            // put returns the previous receiver, so the last registration for a type wins and the
            // overwrite is only logged.
            if (listeners.put(messageType, listener) != null) {
                logger.warn(
                    "Overwriting request listener for type " +
                        MessageNames.INSTANCE.getMessageName(messageType),
                )
            }
        }
    }

    private var messageObserver: ((Int) -> Unit)? = null
    /**
     * The observer is called with the type of every incoming request before it is dispatched.
     */
    fun setMessageObserver(o: ((Int) -> Unit)?) {
        this.messageObserver = o
    }

    override fun onMessage(
        transactionId: ResponseTag,
        messageType: Int,
        payload: ByteArray,
    ) {
        messageObserver?.invoke(messageType)
        connectionListener?.onDataReceived(transactionId.value, messageType, payload)
        val listener = synchronized(listeners) { listeners[messageType] }
        // Requests with no registered receiver are answered UNKNOWN_OR_NOT_SUPPORTED in the same
        // transaction.
        if (listener == null) {
            logger.error("No handler for ${MessageNames.INSTANCE.getMessageName(messageType)}")
            scope.launchSupervised {
                try {
                    writer.sendResponse(
                        transactionId,
                        messageType,
                        ResponseStatus.UNKNOWN_OR_NOT_SUPPORTED,
                        byteArrayOf(),
                    )
                } catch (e: Exception) {
                    logger.debug("Failed to send unknown or not supported response", e)
                }
            }
        } else {
            // The receiver runs in its own launched coroutine, not on the reader's callback. Its
            // exceptions are logged and never reach the reader.
            scope.launchSupervised {
                // Responds within this request's transaction
                val responder =
                    object : StatusResponder {
                        override suspend fun sendStatus(responseCode: ResponseStatus) =
                            sendStatusWithPayload(responseCode, byteArrayOf())

                        override suspend fun sendStatusWithPayload(
                            status: ResponseStatus,
                            payload: ByteArray,
                        ) {
                            writer.sendResponse(
                                transactionId,
                                messageType,
                                status,
                                payload,
                            )
                        }
                    }
                try {
                    listener.onMessageReceived(messageType, payload, responder)
                } catch (e: Exception) {
                    logger.error("RequestListener threw exception processing message", e)
                }
            }
        }
        return
    }

    // Initialize the encryption for the session
    fun initializeEncryption(
        sessionKey: ByteArray,
        deviceInitializationVector: ByteArray,
        hostInitializationVector: ByteArray,
    ) {
        // The flag must be set before the recompute below so that onSyncStatus subtracts the
        // encryption overhead.
        encrypted = true
        reader.setDecryptor(
            AuthMessageDecryptor(
                sessionKey,
                deviceInitializationVector,
            ),
        )
        writer.setEncryptor(
            AuthMessageEncryptor(
                sessionKey,
                hostInitializationVector,
            ),
        )
        // Reapplies the stored link size now that encryption adds overhead.
        onSyncStatus(messageSize)
    }

    // Stop reading and notify message handlers that the connection closed
    fun close(): Job? =
        if (state.getAndSet(State.ENDED) == State.RUNNING) {
            // Only the call that moves RUNNING to ENDED launches the shutdown. From NOT_STARTED or
            // ENDED the state still becomes ENDED, but nothing is closed and null is returned.
            scope.launch(Dispatchers.IO) {
                reader.close()
                writer.close()
                // Clearing the reference makes later response handling fail fast on a null
                // strategy.
                outgoingStrategy.getAndSet(null)?.close()
                // Cancelling the scope comes last because this job runs inside that scope.
                scope.cancel("Dispatcher closed")
            }
        } else {
            null
        }

    internal fun isClosed(): Boolean = state.get() == State.ENDED

    fun open() {
        // The first caller alone starts the reader with this dispatcher as its listener. Calls
        // after close are also ignored, so a dispatcher cannot be reopened.
        if (state.compareAndSet(State.NOT_STARTED, State.RUNNING)) {
            reader.open(this)
        } else {
            logger.warn("Ignoring duplicate call to open()")
        }
    }

    /**
     * The state only moves forward, from NOT_STARTED to RUNNING to ENDED.
     */
    internal enum class State {
        NOT_STARTED,
        RUNNING,
        ENDED,
    }
}
