/*
 * Carries one service's traffic over a multi-link connection. Outgoing streams are run one at a
 * time through an operation queue and are split into blocks for the reliable helper or into
 * handle-prefixed packets for the characteristic write queue. Incoming data is handed to the
 * listener on a single background thread, and data that arrives before setListener is buffered
 * under a lock and replayed in order. closeHandles stops the queue, cancels in-flight blocks,
 * tells the listener the service closed and shuts the delivery thread down; closeSession does this
 * and then closes the service handle through the communicator.
 */
package com.garmin.device.multilink

import com.garmin.device.multilink.reliable.MLRConnectionHelper
import com.garmin.util.coroutines.OperationQueue
import com.garmin.util.io.DataSource
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import java.util.concurrent.Executors
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.guava.asDeferred
import kotlinx.coroutines.guava.asListenableFuture
import kotlinx.coroutines.guava.await
import org.slf4j.LoggerFactory

@OptIn(DelicateCoroutinesApi::class)
internal class MultiLinkServiceAgentImpl(
    connectionId: String,
    override val info: ContactSyncBundle,
    private val communicator: MultiLinkCommunicator,
    private val writer: CharacteristicWriteQueue,
    private val reliableHelper: MLRConnectionHelper?,
    data: List<ByteArray>?,
) : MultiLinkServiceAgent {

    private val logger = LoggerFactory.getLogger(
        MultiLinkUtils.buildLogTag(
            "MultiLinkService",
            this,
            connectionId,
        )
    )

    /**
     * The two alternating slots of writeReliable; closeHandles cancels whichever is still set.
     */
    private var pendingWrite: Deferred<Void?>? = null
    private var nextWrite: Deferred<Void?>? = null

    private val operationQueue = OperationQueue()

    /**
     * Guards callback and pendingData, which onData, setListener and closeHandles all touch.
     */
    private val lock = ByteArray(0)
    private var callback: MultiLinkListener? = null
    /**
     * Starts as a copy of the initial data, or an empty list; null means the buffer was handed to
     * a listener.
     */
    private var pendingData: MutableList<ByteArray>? = data?.toMutableList() ?: mutableListOf()
    /**
     * A single thread keeps deliveries in arrival order and off the caller's thread.
     */
    private val executor = Executors.newSingleThreadExecutor()

    override suspend fun sendStreamWithProgress(data: DataSource, progress: ((Long, Long) -> Unit)?) {
        // Empty or unknown-size sources are skipped without queuing anything.
        if (data.size <= 0) {
            return
        }

        // The queue makes concurrent sends run one after another, so their packets never
        // interleave.
        operationQueue.enqueue {
            if (info.isReliable) {
                writeReliable(data, progress)
            } else {
                writeUnReliable(data, progress)
            }
        }
    }

    override suspend fun closeSession() {
        // Local teardown comes first, so a failed remote close is only logged and does not stop
        // the cleanup.
        closeHandles()
        try {
            communicator.closeServiceHandle(info.serviceId, info.handle).await()
        } catch (e: Exception) {
            logger.error("Failure closing service ${info.serviceId}", e)
        }
    }

    override fun setListener(callback: MultiLinkListener) {
        synchronized(lock) {
            this.callback = callback
            // The buffered list is detached under the lock, so onData cannot add to it while it is
            // being replayed; a second call finds null and replays nothing.
            pendingData.let { data ->
                this.pendingData = null
                executor.submit {
                    data?.forEach {
                        callback.onData(info.serviceId, it)
                    }
                }
            }
        }
    }

    // Keeps up to two blocks in flight, alternating between them.
    private suspend fun writeReliable(data: DataSource, progress: ((Long, Long) -> Unit)?) {
        if (reliableHelper == null) {
            logger.warn("Service is reliable, but reliable helper is null. Switching to unreliable write")
            return writeUnReliable(data, progress)
        }

        // Blocks are sized once per stream; a short final read only affects that last block.
        val chunkSize = chooseBlockSize()
        var offset = 0L
        pendingWrite = null
        nextWrite = null
        while (data.hasDataAvailable) {
            // Before a slot is reused, its previous block must finish, so at most two blocks are
            // outstanding; e.g. block 3 waits for block 1.
            pendingWrite?.await()
            pendingWrite = writeBlock(data, chunkSize, offset, progress)
            offset += chunkSize

            if (!data.hasDataAvailable) {
                break
            }

            nextWrite?.await()
            nextWrite = writeBlock(data, chunkSize, offset, progress)
            offset += chunkSize
        }

        // Both slots are awaited, so the method returns only after every block has completed.
        pendingWrite?.await()
        nextWrite?.await()
    }

    fun writeBlock(data: DataSource, chunkSize: Int, offset: Long, progress: ((Long, Long) -> Unit)?): Deferred<Void?> {
        var buffer = ByteArray(chunkSize)
        val count = data.readInto(buffer, 0, buffer.size)
        // A short final read is trimmed so no stale zero bytes are sent.
        if (count != buffer.size) {
            buffer = buffer.copyOf(count)
        }

        try {
            val future = reliableHelper!!.sendDataBlob(info.handle, buffer)
            // The callback only reports progress or logs; failures still reach the caller through
            // the returned Deferred.
            Futures.addCallback(
                future,
                WriteCallback(progress, offset, count, data, this@MultiLinkServiceAgentImpl),
                MoreExecutors.directExecutor(),
            )

            return future.asDeferred()
        } catch (e: Exception) {
            throw if (e is MultiLinkException) e else MultiLinkException("Failed reliable write", e)
        }
    }

    fun chooseBlockSize(): Int {
        val packetSize = communicator.getPayloadLength(true)

        // Packs as many whole packets as fit in 4096 bytes, e.g. 244-byte packets give 16 × 244 =
        // 3904; a packet of 4096 bytes or more is used as it is.
        val packetsPerBlock = 4096 / packetSize
        if (packetsPerBlock == 0 || packetsPerBlock == 1) {
            return packetSize
        }

        return packetSize * packetsPerBlock
    }

    private suspend fun writeUnReliable(data: DataSource, progress: ((Long, Long) -> Unit)?) {
        val chunkSize = communicator.getPayloadLength(false)
        val buffer = ByteArray(chunkSize + 1)
        // The first byte of each packet carries the handle.
        buffer[0] = info.handle.toByte()

        var offset = 0L
        while (data.hasDataAvailable) {
            val count = data.readInto(buffer, 1, chunkSize)
            // A full read sends the whole buffer; e.g. with a chunk size of 20 and 7 bytes read,
            // an 8-byte copy holding the handle plus the data is sent.
            val toWrite = if (count == chunkSize) buffer else buffer.copyOf(count + 1)
            try {
                // Awaiting each packet before the next read keeps the reused buffer from being
                // refilled while it is queued.
                writer.enqueue(info.handle, toWrite).await()
                offset += count
                progress?.invoke(offset, data.size)
            } catch (e: Exception) {
                throw if (e is MultiLinkException) e else MultiLinkException("Failed write", e)
            }
        }
    }

    private class WriteCallback(
        private val progress: ((Long, Long) -> Unit)?,
        private val offset: Long,
        private val size: Int,
        private val data: DataSource,
        private val impl: MultiLinkServiceAgentImpl,
    ) : FutureCallback<Void?> {

        private fun reportProgress(v: Void?) {
            // Reports the end offset of this block against the total size; blocks may finish out
            // of order.
            progress?.invoke(offset + size, data.size)
        }

        override fun onFailure(t: Throwable) {
            // Closed-connection failures are logged without a stack trace.
            if (t is MultiLinkClosedException) {
                impl.logger.error("Reliable Write failed ${t.message}")
            } else {
                impl.logger.error("Reliable Write failed ", t)
            }
        }

        override fun onSuccess(result: Void?) {
            reportProgress(result)
        }
    }

    /**
     * Gives future-based callers a ListenableFuture that completes with null after sendStream
     * finishes in GlobalScope.
     */
    fun legacyWrite(data: DataSource): ListenableFuture<Void?> = GlobalScope.async<Void?> {
        sendStream(data)
        null
    }.asListenableFuture()

    // Until a listener is set, incoming data is buffered and trimmed to about 1024 bytes.
    fun onData(data: ByteArray) {
        synchronized(lock) {
            this.callback?.let { c ->
                executor.submit { c.onData(info.serviceId, data) }
                return
            }

            // After closeHandles clears the listener, pendingData may be null, so a fresh buffer
            // is started.
            this.pendingData?.add(data) ?: run {
                this.pendingData = mutableListOf(data)
            }

            this.pendingData?.let { d ->
                while (d.size > 1) {
                    val size = d.sumOf { it.size }
                    if (size <= 1024) {
                        break
                    }

                    val data = d.removeLastOrNull()
                    logger.warn("Dropping ${data?.size ?: 0} bytes from service ID ${info.serviceId}")
                }
            }
        }
    }

    fun closeHandles() {
        operationQueue.close()

        pendingWrite?.cancel()
        nextWrite?.cancel()

        reliableHelper?.onCloseHandle(info.handle)

        // The listener is swapped out under the lock but notified after the lock is released.
        synchronized(lock) {
            this.callback.also {
                this.callback = null
            }
        }?.apply {
            onServiceClosed(info.serviceId)
        }

        // Deliveries already submitted still run, but nothing new is accepted.
        executor.shutdown()
    }

    companion object
}
