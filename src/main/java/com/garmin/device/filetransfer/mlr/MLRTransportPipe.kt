/*
 * Runs one file transfer in either direction over its own Multi-Link service channel. A companion
 * call takes one of seven service ids for the device address, opens the service and checks that it
 * is reliable, then runs a new pipe instance, and returns the id afterwards. Each instance first
 * sends a configure command and waits for the device's reply, which arrives as the first packet
 * its listener sees. A read then streams later packets into a DataSink until the device closes the
 * service or the monitor gives up. A write pushes a DataSource out and always closes the session.
 */
package com.garmin.device.filetransfer.mlr

import com.garmin.device.multilink.MultiLinkCommunicator
import com.garmin.device.multilink.MultiLinkListener
import com.garmin.device.multilink.MultiLinkServiceAgent
import com.garmin.util.coroutines.Monitor
import com.garmin.util.coroutines.MonotonicClock
import com.garmin.util.io.ByteArrayFormatter
import com.garmin.util.io.writeUInt32
import com.garmin.util.io.writeUInt8
import kotlinx.coroutines.guava.await
import com.garmin.util.io.DataSink
import com.garmin.util.io.DataSource
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Holds the state for one transfer. The constructor is private, so instances come only from the
 * companion's read and write, and each instance takes its configure reply only once.
 */
class MLRTransportPipe
private constructor(
    private val transportArgs: TransportArgs,
    private val logger: Logger,
    private val progressListener: ((currentSize: Long, totalSize: Long) -> Unit)?,
    private val timeoutMillis: Long = 30_000,
) {
    private var service: MultiLinkServiceAgent? = null
    // Set only by read. It stays null for writes, so the listener's running check passes and the
    // null-sink check then drops the packet.
    private var monitor: Monitor? = null
    private var dataSink: DataSink? = null

    // Completed by the listener with the first packet, or failed by an invalid first packet or by
    // the service closing. Configure awaits it.
    private val configureResponse: CompletableDeferred<ByteArray> = CompletableDeferred()
    // The first packet flips this to false through compareAndSet, so exactly one packet, even
    // across concurrent callbacks, is taken as the configure reply and every later one is treated
    // as transfer data.
    private val awaitingConfigure: AtomicBoolean = AtomicBoolean(true)

    // Guards dataSink and monitor and serialises sink writes with monitor completion, so onClosed
    // cannot end the monitor between a write and its reset.
    private val lock = ByteArray(0)

    private val serviceCallback =
        object : MultiLinkListener {
            // For a read, a close from the device is the normal end: it completes the monitor
            // without an error.
            override fun onServiceClosed(serviceId: Int) {
                onClosed(null)
            }

            override fun onData(serviceId: Int, data: ByteArray) {
                if (awaitingConfigure.compareAndSet(true, false)) {
                    // A valid reply starts with the configure command byte 0x00; configure then
                    // checks bytes 1 and 2.
                    if (data[0].toInt() == 0) {
                        configureResponse.complete(data)
                    } else {
                        logger.trace("Invalid configure response: ${ByteArrayFormatter.format(data)}")
                        configureResponse.completeExceptionally(
                            MLRTransportException("Invalid configure response")
                        )
                    }
                } else {
                    // Packets that arrive after the read's monitor has finished are dropped. A
                    // null monitor, as in a write, does not stop here.
                    if (this@MLRTransportPipe.monitor?.isRunning == false) {
                        return
                    }
                    val dataSizeSoFar =
                        synchronized(lock) {
                            val dataSink = this@MLRTransportPipe.dataSink
                            if (dataSink == null) {
                                logger.warn("Received data on write pipe")
                                return
                            }

                            try {
                                dataSink.write(data)
                            } catch (e: Exception) {
                                logger.error("Close pipe after failed dataSink.write", e)
                                onClosed(e)
                                return
                            }

                            // The reset happens only after a successful write; a failed write
                            // leaves the monitor to be failed by onClosed.
                            monitor?.reset()

                            // The sink's running size becomes the progress value. It is read while
                            // the lock is still held, so it matches this write.
                            dataSink.size
                        }

                    // progress is reported outside of the lock
                    try {
                        // A throwing progress listener is only logged, so the transfer goes on.
                        progressListener?.invoke(dataSizeSoFar, transportArgs.totalSize)
                    } catch (e: Exception) {
                        logger.warn("Exception notifying progress", e)
                    }
                }
            }

            // Fails a configure wait that is still pending; this does nothing once the reply has
            // completed it. It then ends the read monitor, normally when the service closes, or
            // with the error after a failed sink write.
            private fun onClosed(e: Exception?) {
                configureResponse.completeExceptionally(e ?: MLRTransportException("Multi-Link service closed"))
                synchronized(lock) {
                    if (e == null) {
                        monitor?.complete(Unit)
                    } else {
                        monitor?.fail(e)
                    }
                }
            }
        }

    // Registers the listener and publishes the sink and monitor before configuring, so the reply
    // and any early data have somewhere to go. Returns normally once the monitor completes, which
    // in this code happens only through onClosed(null) when the device closes the service.
    internal suspend fun read(
        mlService: MultiLinkServiceAgent,
        dataSink: DataSink,
        clock: MonotonicClock = MonotonicClock.provider.clock,
        timeoutMillis: Long = 30_000,
    ) {
        mlService.setListener(serviceCallback)
        // The monitor uses this method's timeoutMillis; the constructor's value bounds only
        // configure.
        val monitor = Monitor(timeoutMillis, clock)
        synchronized(lock) {
            this.dataSink = dataSink
            this.monitor = monitor
        }
        try {
            try {
                configure(mlService, COMMAND_WRITE)
                // Suspends until the listener completes or fails the monitor, or until the
                // monitor's timeout fires.
                monitor.run()
            } catch (e: TimeoutException) {
                throw MLRTransportException("Device failed to send data", e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                throw e.toTransportException("Read failed")
            }
        } catch (e: Throwable) {
            // the service is only closed here when the read fails
            withContext(NonCancellable) {
                // NonCancellable lets this close run even when the failure is a cancellation.
                try {
                    mlService.closeSession()
                } catch (closeError: Exception) {
                    logger.warn("Failed to close service after read failure: ${closeError.message}")
                }
            }
            throw e
        }
    }

    // Configures the device to receive, then streams the whole source with progress. The finally
    // block closes the session on success, failure and cancellation alike.
    private suspend fun write(
        mlService: MultiLinkServiceAgent,
        source: DataSource,
    ) {
        mlService.setListener(serviceCallback)
        coroutineScope {
            try {
                configure(mlService, COMMAND_READ)

                // Stops before any data is sent if the caller was cancelled while configure was
                // waiting.
                ensureActive()

                mlService.sendStreamWithProgress(source, progressListener)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                throw e.toTransportException("Failed to write to Multi-Link service")
            } finally {
                withContext(NonCancellable) {
                    try {
                        mlService.closeSession()
                    } catch (e: Exception) {
                        logger.warn("Failed to close service after write: ${e.message}")
                    }
                }
            }
        }
    }

    // Builds the command from the command byte 0x00, the mode byte and the transfer size as an
    // unsigned 32-bit value. Byte 1 of the reply is a general status and byte 2 a configure
    // status, and any value other than success throws. For example, [0x00, 0x00, 0x03] passes the
    // general check and fails with unexpected transfer size, while [0x00] fails as missing general
    // status.
    private suspend fun configure(mlService: MultiLinkServiceAgent, mode: Int) {
        service = mlService

        val remoteTransferSize = transportArgs.transferSize
        val cmdData = ByteArrayOutputStream(10)
        cmdData.writeUInt8(COMMAND_CONFIGURE)
        cmdData.writeUInt8(mode)
        cmdData.writeUInt32(remoteTransferSize)

        val response =
            try {
                withTimeout(timeoutMillis) { mlService.sendBytes(cmdData.toByteArray()) }
                withTimeout(timeoutMillis) { configureResponse.await() }
            } catch (e: TimeoutCancellationException) {
                throw MLRTransportException("Device failed to respond to configure command", e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                throw e.toTransportException("Failed to send configure command")
            }

        if (response.size < 2) {
            throw MLRTransportException("Configuration failed: missing general status")
        }
        // Masking with 0xFF reads the byte as unsigned, so 0xFF in the reply appears as 255 in the
        // message, not -1.
        when (val generalStatus = response[1].toInt() and 0xFF) {
            STATUS_SUCCESS -> {}
            STATUS_INVALID -> throw MLRTransportException("Configuration failed: unknown command")
            STATUS_FAIL -> throw MLRTransportException("Configuration failed: invalid command data")
            else ->
                throw MLRTransportException("Configuration failed: unknown general status [$generalStatus]")
        }

        if (response.size < 3) {
            throw MLRTransportException("Configuration failed: missing configure status")
        }
        when (val configureStatus = response[2].toInt() and 0xFF) {
            RESULT_SUCCESS -> {}
            RESULT_UNKNOWN_HANDLE ->
                throw MLRTransportException("Configuration failed: unknown transfer handle")
            RESULT_UNEXPECTED_TRANSFER_DIRECTION ->
                throw MLRTransportException("Configuration failed: unexpected transfer direction")
            RESULT_UNEXPECTED_TRANSFER_SIZE ->
                throw MLRTransportException("Configuration failed: unexpected transfer size")
            else ->
                throw MLRTransportException("Configuration failed: unknown configure status [$configureStatus]")
        }
    }

    // Keeps an existing MLRTransportException as it is, so the specific message from a deeper call
    // is not buried under a generic one. Any other exception is wrapped with the given message.
    private fun Exception.toTransportException(message: String): MLRTransportException {
        return this as? MLRTransportException ?: MLRTransportException(message, this)
    }

    // Both entry points report transfer failures as MLRTransportException and let a
    // CancellationException pass through unchanged.
    interface TransferOperations {
        @Throws(MLRTransportException::class)
        suspend fun write(
            mlCommunicator: MultiLinkCommunicator,
            transportArgs: TransportArgs,
            source: DataSource,
            progressListener: ((currentSize: Long, totalSize: Long) -> Unit)?,
        )

        @Throws(MLRTransportException::class)
        suspend fun read(
            mlCommunicator: MultiLinkCommunicator,
            transportArgs: TransportArgs,
            dataSink: DataSink,
            progressListener: ((currentSize: Long, totalSize: Long) -> Unit)?,
        )
    }

    companion object : TransferOperations {
        private const val COMMAND_CONFIGURE = 0x00

        private const val COMMAND_WRITE = 0x00 // reverse direction for this library
        private const val COMMAND_READ = 0x01

        private const val STATUS_SUCCESS = 0x00
        private const val STATUS_INVALID = 0x01
        private const val STATUS_FAIL = 0x02

        private const val RESULT_SUCCESS = 0x00
        private const val RESULT_UNKNOWN_HANDLE = 0x01
        private const val RESULT_UNEXPECTED_TRANSFER_DIRECTION = 0x02
        private const val RESULT_UNEXPECTED_TRANSFER_SIZE = 0x03

        /**
         * The id pool for each device holds seven ids spaced 8192 apart, so at most seven
         * transfers can run at once for one address.
         */
        private val BLOCK_OFFSETS = setOf(8216, 16408, 24600, 32792, 40984, 49176, 57368)

        /**
         * Holds one id pool per address, created on first use and kept afterwards. Every access
         * synchronizes on the map itself.
         */
        private val serviceIdsByMac = mutableMapOf<String, MutableList<Int>>()

        @Throws(MLRTransportException::class)
        override suspend fun write(
          mlCommunicator: MultiLinkCommunicator,
          transportArgs: TransportArgs,
          source: DataSource,
          progressListener: ((currentSize: Long, totalSize: Long) -> Unit)?,
        ) {
            // A logger named after the device address, shared by the pipe and openService for this
            // transfer.
            val logger = LoggerFactory.getLogger("FT#MLRTransportPipe[${mlCommunicator.deviceAddress}]")
            val macAddress = mlCommunicator.deviceAddress
            // Fails at once, before anything is opened, when all seven ids for this address are
            // taken.
            val serviceId =
                allocateServiceId(macAddress)
                    ?: throw MLRTransportException("All MultiLink service instances in use")
            try {
                MLRTransportPipe(transportArgs, logger, progressListener)
                  .write(
                    mlService = openService(mlCommunicator, serviceId, logger),
                    source = source
                  )
            } finally {
                // Runs even when openService or the transfer throws, so the id goes back to the
                // pool on every outcome.
                releaseServiceId(mlCommunicator.deviceAddress, serviceId)
            }
        }

        @Throws(MLRTransportException::class)
        override suspend fun read(
            mlCommunicator: MultiLinkCommunicator,
            transportArgs: TransportArgs,
            dataSink: DataSink,
            progressListener: ((currentSize: Long, totalSize: Long) -> Unit)?,
        ) {
            val logger = LoggerFactory.getLogger("FT#MLRTransportPipe[${mlCommunicator.deviceAddress}]")
            val macAddress = mlCommunicator.deviceAddress
            val serviceId =
                allocateServiceId(macAddress)
                    ?: throw MLRTransportException("All MultiLink service instances in use")
            try {
                MLRTransportPipe(transportArgs, logger, progressListener)
                  .read(
                    mlService = openService(mlCommunicator, serviceId, logger),
                    dataSink = dataSink
                  )
            } finally {
                releaseServiceId(mlCommunicator.deviceAddress, serviceId)
            }
        }

        /**
         * Registers the service under the reserved id and awaits the future. Any failure there is
         * wrapped into a transport exception.
         */
        @Throws(MLRTransportException::class)
        private suspend fun openService(
          mlCommunicator: MultiLinkCommunicator,
          serviceId: Int,
          logger: org.slf4j.Logger,
        ): MultiLinkServiceAgent {
            val service =
                try {
                    mlCommunicator.registerService(serviceId, true).await()
                } catch (e: Exception) {
                    throw MLRTransportException("Opening MultiLink Transport Pipe service failed", e)
                }
            // A service that the device didn't open on the reliable layer is closed before throwing.
            if (!service.info.isReliable) {
                service.closeSession()
                logger.debug("Device returned an unreliable transport pipe")
                throw MLRTransportException("MultiLink Transport Pipe is not reliable")
            }
            return service
        }

        /**
         * Copying the set keeps its insertion order, so a new pool hands out 8216 first and then
         * 16408. Returns null once the list is empty.
         */
        private fun allocateServiceId(mac: String): Int? =
            synchronized(serviceIdsByMac) {
                serviceIdsByMac.getOrPut(mac) { BLOCK_OFFSETS.toMutableList() }.removeFirstOrNull()
            }

        /**
         * Appends the id to the end of the list, so a returned id is reused only after the other
         * free ids. Does nothing when the address has no pool.
         */
        private fun releaseServiceId(mac: String, serviceId: Int) {
            synchronized(serviceIdsByMac) { serviceIdsByMac[mac]?.add(serviceId) }
        }
    }
}
