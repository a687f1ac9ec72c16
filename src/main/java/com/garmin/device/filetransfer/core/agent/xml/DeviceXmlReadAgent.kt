package com.garmin.device.filetransfer.core.agent.xml

import com.garmin.device.filetransfer.FilterOptions
import com.garmin.device.filetransfer.core.CoreTransferFactory
import com.garmin.device.filetransfer.core.CoreTransferFailure
import com.garmin.device.filetransfer.core.TransferHelper
import com.garmin.device.filetransfer.core.TransferType
import com.garmin.device.filetransfer.core.agent.AgentResult
import com.garmin.device.filetransfer.core.agent.TransferAgent
import com.garmin.device.filetransfer.core.agent.TransferPriority
import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.device.filetransfer.core.data.FileMetadataProvider
import com.garmin.device.filetransfer.core.data.TransferItem
import com.garmin.device.filetransfer.core.data.TransferSource
import com.garmin.device.filetransfer.core.result.FileTransfer
import com.garmin.device.filetransfer.core.result.FileTransferEvent
import com.garmin.device.filetransfer.core.result.FileTransferProgress
import com.garmin.device.filetransfer.core.result.TransferResultListener
import com.garmin.device.filetransfer.core.util.CoreTransferException
import callback.TransferCallback
import com.garmin.device.filetransfer.core.data.FileDataSink
import com.garmin.gfdi.DeviceInfo
import com.garmin.util.io.DataSource

import java.io.IOException
import java.util.Arrays
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.UUID

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Reads the device XML (GDXml) and caches it per connection
 *
 * If the cached GDXML changes, the next prepared sync for that connection is canceled.
 */
open class DeviceXmlReadAgent(
    cachedXmlAccessor: XmlMessageHandler,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : TransferAgent, TransferResultListener, TransferCallback {

    /**
     * A null accessor falls back to in-memory storage, which isXmlAgentActive treats as inactive.
     */
    constructor(cachedXmlAccessor: XmlMessageHandler?) : this(cachedXmlAccessor ?: MemoryXmlAccessor())

    lateinit var helper: CoreTransferFactory

    val xmlAccessor: XmlMessageHandler = cachedXmlAccessor

    override val name: String
        get() = "DeviceXmlAgent"

    final override val priority: TransferPriority = TransferPriority.ALLOWED

    override val extras: Map<String, TransferPriority> = mapOf("GDXml" to priority)

    final override val transferManager: FilterOptions = DEFAULT_CONFIG

    final override fun attach(helper: CoreTransferFactory) {
        this.helper = helper
    }

    // Scope for listener callbacks
    private val scope: CoroutineScope = CoroutineScope(
        dispatcher + SupervisorJob() + CoroutineName("DeviceXmlReadAgent")
    )

    // All state below is guarded by this lock
    private val lock = Any()

    // Keep track of latest xml id by connection
    private val xmlIdByConnection = HashMap<String, UUID?>()

    /**
     * Keep track of active requests to provide updated cache of device XML
     */
    private val activeRequests: HashMap<String, CompletableDeferred<Pair<ByteArray?, UUID?>>> = HashMap()

    /**
     * Keep track of listeners to use as a filter since an Agent processes all transfers
     */
    private val activeListeners = HashMap<String, MutableList<TransferResultListener>>()

    /**
     * Connection ids whose cached GDXML changed since it was last checked
     */
    private val staleConnectionIds = LinkedHashSet<String>()

    /**
     * Runs the block on the agent scope, ignoring any exception it throws
     */
    private fun dispatch(block: () -> Unit) {
        // The SupervisorJob keeps one failed callback from cancelling the scope for the others.
        scope.launch {
            try {
                block()
            } catch (e: Exception) {
                // Listener failures are ignored
            }
        }
    }

    /**
     * Creates a transfer item that reads the device XML, optionally registering a listener
     * for its results, and starts tracking the request for [awaitXml]
     */
    fun createRequest(
        metadata: FileMetadata,
        device: DeviceInfo,
        event: FileTransferEvent?,
        listener: TransferResultListener?
    ): TransferItem {
        synchronized(lock) {
            val item = TransferItem.createFromSink(
                metadata = metadata,
                data = createData(device, metadata),
                transferType = TRANSFER_TYPE,
                source = TransferSource.APP_UPLOAD,
                callback = this
            )
            if (listener != null) {
                activeListeners[device.connectionId]?.add(listener)
                    ?: activeListeners.put(device.connectionId, mutableListOf(listener))
            }
            // Only in-progress events are forwarded here. A complete event would remove the
            // listener just added, and would run before the deferred below exists.
            if (event != null && !event.isComplete && event != FileTransferEvent.REJECTED) {
                onSuccess(
                    FileTransfer(
                        device,
                        item,
                        event
                    )
                )
            }
            // Reuses an existing deferred, so every awaitXml caller for this connection waits on
            // the same request.
            activeRequests[device.connectionId]
                ?: activeRequests.put(device.connectionId, CompletableDeferred())
            return item
        }
    }

    /**
     * Reads the cached xml for the device, or a pair of nulls when none is available
     */
    fun getCachedXml(device: DeviceInfo): Pair<ByteArray?, UUID?> {
        synchronized(lock) {
            // Blocks the calling thread, while it holds the lock, until the accessor read
            // finishes. A failed read yields a pair of nulls.
            return runBlocking(dispatcher) {
                try {
                    xmlAccessor.receiveXmlMessage(device)
                } catch (e: Exception) {
                    // Ignore: No existing Xml
                    null to null
                }
            }
        }
    }

    /**
     * Update xml used to determine if file transfers should occur
     */
    fun updateXml(device: DeviceInfo, xmlId: UUID, xmlBytes: ByteArray) {
        synchronized(lock) {
            val existing = xmlIdByConnection.put(device.connectionId, xmlId)
            // put returns the previous id. When the same id arrives again, storage is not touched
            // and no cancel is scheduled.
            if (existing != xmlId) {
                runBlocking(dispatcher) {
                    try {
                        val oldXml = try {
                            xmlAccessor.receiveXmlMessage(device)
                        } catch (e: Exception) {
                            // Ignore: No existing Xml
                            null to null
                        }
                        xmlAccessor.sendXmlMessage(device, xmlBytes to xmlId)
                        // Confirm existing xml was not already the latest value
                        if (oldXml.second != xmlId || !Arrays.equals(oldXml.first, xmlBytes)) {
                            staleConnectionIds.add(device.connectionId)
                        }
                    } catch (e: Exception) {
                        LOGGER.error("Failed to save GDXml", e)

                        // Treat the agent as if we have no xml cached and need to request again
                        xmlIdByConnection.remove(device.connectionId)
                    }
                }
            }
        }
    }

    /**
     * Await an active xml transfer or return cached xml if not transferring
     *
     * @param device file-transfer device
     *
     * @return xml bytes and xml id
     */
    @Throws(CoreTransferException::class)
    suspend fun awaitXml(device: DeviceInfo): Pair<ByteArray?, UUID?> {
        val requestXml = synchronized(lock) {
            activeRequests[device.connectionId] ?: run {
                val cachedXml = getCachedXml(device)
                val cachedData = cachedXml.first
                val cachedId = cachedXml.second
                if (cachedData != null && cachedId != null) {
                    // Non-local return from awaitXml out of the inline synchronized block. Cached
                    // xml counts only when both bytes and id are present.
                    return (cachedData to cachedId)
                } else {
                    throw CoreTransferException(
                        CoreTransferFailure.AGENT_INTERNAL_ERROR,
                        "Unable to find active transfer request"
                    )
                }
            }
        }
        // Awaited outside the lock, so onFileTransferStatusChange can take the lock to complete
        // it.
        return requestXml.await()
    }

    override suspend fun requestSync(device: DeviceInfo) {
        // Load the cached xml id for this connection once
        synchronized(lock) {
            if (!xmlIdByConnection.containsKey(device.connectionId)) {
                try {
                    val cachedXml = xmlAccessor.receiveXmlMessage(device)
                    val cachedBytes = cachedXml.first
                    val cachedId = cachedXml.second
                    if (cachedBytes == null || cachedBytes.isEmpty()) {
                        LOGGER.warn("Ignore cached empty xml bytes. Xml will be read again")
                        // Leaves no entry for the connection, so shouldTransfer compares against
                        // null and the next requestSync tries loading again.
                        return
                    } else if (cachedId == null) {
                        LOGGER.debug("App cached xml bytes but not xml id. Xml will be read again")
                    }
                    // A null id is still recorded, which stops the reload but lets any device id
                    // trigger a transfer.
                    xmlIdByConnection[device.connectionId] = cachedId
                } catch (e: Exception) {
                    // Ignore: No existing Xml
                }
            }
        }
    }

    override suspend fun prepareDevice(device: DeviceInfo) {
        // Cancel the sync when the cached GDXML changed for this connection
        val shouldCancel = synchronized(lock) {
            // remove is true only if the id was present. A change therefore cancels exactly one
            // prepared sync, and later prepares run normally until updateXml marks it again.
            staleConnectionIds.remove(device.connectionId)
        }
        if (shouldCancel) {
            // Any nonzero GDXML change cancels the whole sync via a new session for this
            // connection. When createSession returns null, nothing is canceled and the stale flag
            // is already cleared.
            LOGGER.info("GDXML change for ${device.unitId} may indicate SW update so check to confirm only latest are queued")
            helper.createSession(device.connectionId)?.cancelSync()
        }
    }

    override fun shouldTransfer(device: DeviceInfo, metadata: FileMetadata): Boolean {
        if (metadata.dataType != "GDXml") {
            return false
        }
        synchronized(lock) {
            // Transfers only when the device's GDXml id differs from the last one seen for this
            // connection.
            return metadata.id != xmlIdByConnection[device.connectionId]
        }
    }

    @Throws(IOException::class)
    override suspend fun receiveFile(
        device: DeviceInfo,
        metadataProvider: FileMetadataProvider,
        dataSource: DataSource
    ): AgentResult {
        updateXml(
            device = device,
            xmlId = metadataProvider.metadata.id,
            xmlBytes = dataSource.read(dataSource.size.toInt())
        )
        return AgentResult.success()
    }

    /**
     * The XML reaches this agent through [receiveFile], as it is one of the upload agents; as the
     * request's callback it has nothing more to take.
     */
    override fun processData(fileId: UUID, data: FileDataSink) = Unit

    override fun onSuccess(details: FileTransfer) {
        synchronized(lock) {
            // On completion the listeners are removed, so each gets the final event once and no
            // later progress.
            val notifyList: List<TransferResultListener>? = if (details.event.isComplete) {
                activeListeners.remove(details.device.connectionId)
            } else {
                activeListeners[details.device.connectionId]
            }
            notifyList?.forEach { listener ->
                dispatch {
                    listener.onSuccess(details)
                }
            }

            if (details.event.isComplete) {
                // With no tracked request there is nothing to complete. This return also leaves
                // the synchronized block.
                val deferred = activeRequests.remove(details.device.connectionId) ?: return
                if (details.event == FileTransferEvent.SUCCESS) {
                    // receiveFile already stored the bytes through updateXml, so the result is
                    // read back from the accessor. The id may still be null.
                    val cachedXml = getCachedXml(details.device)
                    val cachedData = cachedXml.first
                    val cachedId = cachedXml.second
                    if (cachedData != null) {
                        deferred.complete(cachedData to cachedId)
                    } else {
                        // Transfer succeeded but no xml was saved
                        xmlIdByConnection.remove(details.device.connectionId)
                        deferred.completeExceptionally(
                            CoreTransferException(
                                CoreTransferFailure.AGENT_INTERNAL_ERROR,
                                "Device XML not saved"
                            )
                        )
                    }
                } else {
                    // The transfer's own exception wins. Otherwise a failed event and any other
                    // complete event map to different failures.
                    deferred.completeExceptionally(
                        details.exception
                            ?: if (details.event == FileTransferEvent.FAILURE) {
                                CoreTransferException(
                                    CoreTransferFailure.DEVICE_FAILED_TRANSFER,
                                    "Failed to read device XML"
                                )
                            } else {
                                CoreTransferException(
                                    CoreTransferFailure.AGENT_INTERNAL_ERROR,
                                    "Device XML read ended with ${details.event}"
                                )
                            }
                    )
                }
            }
        }
    }

    override fun onFailure(progress: FileTransferProgress) {
        synchronized(lock) {
            activeListeners[progress.device.connectionId]?.forEach { listener ->
                dispatch {
                    listener.onFailure(progress)
                }
            }
        }
    }

    companion object {
        private val DEFAULT_CONFIG = FilterOptions(emptySet(), setOf("GDXml"))
        private val TRANSFER_TYPE = TransferType.USER_INITIATED_GENERAL
        private val LOGGER: Logger = LoggerFactory.getLogger("CFT#XmlReadAgent")

        /**
         * True when the connection has background sync enabled and a [DeviceXmlReadAgent]
         * with a persistent accessor is configured
         */
        @JvmStatic
        fun isXmlAgentActive(connectionId: String): Boolean = try {
            TransferHelper.getInstance().run {
                // Elvis binds tighter than &&, so a null session counts as false before the agent
                // check.
                createSession(connectionId)?.isBackgroundSyncEnabled ?: false &&
                    configuration.uploadAgents.any {
                        // An in-memory accessor does not outlive the process, so it does not count
                        // as active.
                        it is DeviceXmlReadAgent && it.xmlAccessor !is MemoryXmlAccessor
                    }
            }
        } catch (ignore: Throwable) {
            // Any failure, including TransferHelper not being available, reports inactive.
            false
        }
    }
}
