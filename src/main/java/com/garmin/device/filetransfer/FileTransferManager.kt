/*
 * Drives file reads, writes and software-update writes over a GFDI protobuf connection and routes
 * FileAccess notifications from the device to a listener. Transfers begin in startUpload or
 * startWriteTransfer, which build a TransferTaskImpl and hand runTransfer a setup step (the
 * protobuf request) and a transfer step (the data movement). runTransfer picks a registered
 * MlrTransferChannel by the transport the device names. Active tasks, registered channels and
 * parked transfer-status responders are shared between those calls and the handlers launched from
 * onProtobufRequest. start must run before any transfer or request, because it sets the logger and
 * request helper.
 */
package com.garmin.device.filetransfer

import com.garmin.device.filetransfer.compression.InflaterDataSink
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.protobuf.CapabilityNegotiator
import com.garmin.gfdi.protobuf.ProtobufChannel
import com.garmin.gfdi.protobuf.ProtobufNotificationHandler
import com.garmin.gfdi.protobuf.ProtobufRequestHandler
import com.garmin.proto.generated.GDICore
import com.garmin.proto.generated.GDIFileAccess
import com.garmin.proto.generated.GDISmartProto
import com.garmin.util.io.DataSink
import com.garmin.util.io.DataSource
import com.google.protobuf.ExtensionRegistryLite
import app.io.deflate.DeflaterDataSource
import fileaccess.proto.FileAccessSmartCodec
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import proto.smart.SmartMessages
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * An implementation of [FileTransferService] that drives the FileAccess protobuf service on a
 * GFDI connection.
 *
 * Data transfers are performed by registered [MlrTransferChannel] instances, see [registerFactory].
 *
 * @param listener the object to notify of events that happen on this device.
 * @param timeoutMillis timeout handed to each transfer task. Defaults to 30 seconds.
 */
class FileTransferManager(
    private val listener: FileTransferListener?,
    private val timeoutMillis: Long,
) : ProtobufRequestHandler, FileTransferService, CapabilityNegotiator {

    /**
     * Uses a 30 000 ms timeout for every task.
     */
    constructor(callback: FileTransferListener) : this(callback, 30_000L)

    /**
     * Both lateinit fields are assigned only in start; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var logger: Logger
    private lateinit var protoRequests: FileTransferProtoRequests
    /**
     * Stays null until receiveCapabilities runs, so getFeatureCapabilities returns null before
     * then.
     */
    private var featureCapabilities: GDICore.FeatureCapabilitiesResponse? = null

    // manager-level scope
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob() + CoroutineName("FileTransferManager"))

    // Registry of available data transfer methods
    private val factories = mutableMapOf<Int, MlrTransferChannel>()
    /**
     * Holds the tasks between runTransfer and their completion callback; every access synchronizes
     * on the set itself, because coroutines on the IO dispatcher and the caller's thread both
     * touch it.
     */
    private val activeTasks = mutableSetOf<TransferTaskImpl>()

    /**
     * Holds at most one responder per file id, so a second status request for the same file
     * replaces the first one still waiting.
     */
    private val pendingStatusResponders = ConcurrentHashMap<UUID, ProtobufNotificationHandler>()

    override val configuration: Set<Any> = setOf(90)

    /**
     * Registers a new data transfer factory.
     *
     * @param factory to register
     */
    fun registerFactory(factory: MlrTransferChannel) {
        // The key is the channel's max chunk size, and the device later names a transport by that
        // same number. Registering two channels with equal chunk sizes therefore keeps only the
        // later one.
        synchronized(factories) {
            factories[factory.getMaxChunkSize()] = factory
        }
    }

    /**
     * Copies the keys under the lock so the request builders get a stable list even if
     * registerFactory runs concurrently.
     */
    private fun snapshotFactories(): List<Int> = synchronized(factories) { factories.keys.toList() }

    /**
     * The set is copied and cleared under the lock, but the tasks are failed after the lock is
     * released. This keeps their failure handling from running while other threads wait on
     * activeTasks.
     */
    override fun close(connectionId: String) {
        val list = synchronized(activeTasks) {
            activeTasks.toList().also { activeTasks.clear() }
        }
        list.forEach { it.failTransfer(FileTransferException("Connection closed")) }
    }

    override fun configure(
        deviceInfo: DeviceInfo,
        extensionRegistry: ExtensionRegistryLite,
        capabilitiesRequestBuilder: GDICore.FeatureCapabilitiesRequest.Builder
    ) {
    }

    /**
     * Forwards the notification unchanged; with a null listener it is dropped.
     */
    override fun connectionReady(notification: GDICore.ConnectionReadyNotification) {
        listener?.onConnectionReady(notification)
    }

    override fun receiveCapabilities(featureCapabilities: GDICore.FeatureCapabilitiesResponse) {
        this.featureCapabilities = featureCapabilities
    }

    /**
     * The extensions must be registered before the listener is added, or incoming Smart messages
     * could not be unpacked into the FileAccess and Smart types.
     */
    override fun start(deviceInfo: DeviceInfo, messenger: ProtobufChannel, extensionRegistry: ExtensionRegistryLite) {
        FileAccessSmartCodec.registerExtensions(extensionRegistry)
        SmartMessages.registerExtensions(extensionRegistry)
        logger = LoggerFactory.getLogger("FT#FileTransferManager[${deviceInfo.connectionId}]")
        protoRequests = FileTransferProtoRequests(messenger, logger)
        messenger.addListener(this)
    }

    /**
     * Runs asynchronously on the manager scope. A status request the device left parked for this
     * file id is answered with the new transfer's priority as its next priority. If nothing is
     * parked, it does nothing.
     */
    private fun cleanupPreviousTransferStatus(fileId: UUID, priority: Int) {
        scope.launch {
            requestFileList(fileId, priority)
        }
    }

    override fun startDownload(
        fileId: UUID,
        path: String,
        priority: Int,
        source: DataSource,
        preferCompression: Boolean
    ): TransferTaskImpl = startWriteTransfer(true, fileId, path, priority, source, preferCompression)

    override fun startSend(
        fileId: UUID,
        dataType: String,
        priority: Int,
        source: DataSource,
        preferCompression: Boolean
    ): TransferTaskImpl = startWriteTransfer(false, fileId, dataType, priority, source, preferCompression)

    override fun startUpload(
        fileId: UUID,
        priority: Int,
        expectedSize: Long,
        offset: Long,
        dataSink: DataSink,
        preferCompression: Boolean
    ): TransferTaskImpl {
        // Besides answering any parked status request, this builds the task and returns it at
        // once; the read itself runs inside the task.
        cleanupPreviousTransferStatus(fileId, priority)
        var inflaterSink: InflaterDataSink? = null
        val task = TransferTaskImpl("Read", fileId, priority, protoRequests, timeoutMillis)
        runTransfer(
            "Read",
            task,
            setup = {
                val response = protoRequests.sendReadRequest(
                    fileId,
                    priority,
                    expectedSize,
                    offset,
                    snapshotFactories(),
                    preferCompression
                )
                if (response.windowBits != null) {
                    // A non-null windowBits in the response means the device compresses the data,
                    // so incoming bytes pass through an inflater before reaching the caller's
                    // sink.
                    inflaterSink = InflaterDataSink(dataSink)
                }
                response
            },
            transfer = { response, factory, progress ->
                try {
                    // The expected size passed on is the caller's figure, not a size taken from
                    // the response.
                    factory.sendData(response.transferHandle, expectedSize, inflaterSink ?: dataSink, progress)
                } finally {
                    inflaterSink?.finish()
                    // Records the compressed byte count, or null when no inflater was used.
                    task.setTotalSize(inflaterSink?.compressedBytes)
                }
            }
        )
        return task
    }

    /**
     * Serves both startDownload (isSoftware true, path) and startSend (isSoftware false, data
     * type). The two differ only in the request sent and the task name.
     */
    private fun startWriteTransfer(
        isSoftware: Boolean,
        fileId: UUID,
        dataTypeOrPath: String,
        priority: Int,
        source: DataSource,
        preferCompression: Boolean
    ): TransferTaskImpl {
        // Answers any parked status request for this file id before the new task begins.
        cleanupPreviousTransferStatus(fileId, priority)
        var deflaterDataSource: DeflaterDataSource? = null
        var initialSize: Long? = null
        val taskName = if (isSoftware) "WriteSoftware" else "Write"
        val task = TransferTaskImpl(taskName, fileId, priority, protoRequests, timeoutMillis)
        runTransfer(
            taskName,
            task,
            setup = {
                if (source.size == 0L) {
                    // An empty source is rejected before any request reaches the device.
                    throw FileTransferException("$taskName failed: DataSource is empty")
                }
                initialSize = source.size
                val response = if (isSoftware) {
                    protoRequests.writeSoftwareUpdate(
                        fileId,
                        dataTypeOrPath,
                        priority,
                        source.size,
                        snapshotFactories(),
                        preferCompression
                    )
                } else {
                    // Both request kinds send the full uncompressed source size and the currently
                    // registered transports.
                    protoRequests.writeItem(
                        fileId,
                        dataTypeOrPath,
                        priority,
                        source.size,
                        snapshotFactories(),
                        preferCompression
                    )
                }
                val offset = response.offset
                    ?: throw FileTransferException("$taskName failed: Device did not include an offset")
                if (offset >= source.size) {
                    // The device reports how much of the item it already holds. For example,
                    // offset 1200 against a 1000-byte source cannot be resumed and fails with
                    // INVALID_OFFSET.
                    logger.info("$taskName: Partial item on device is larger than input item ($offset >= ${source.size}).")
                    throw ItemAccessException(
                        GDIFileAccess.ItemAccessResult.INVALID_OFFSET,
                        "Write failed: Offset is larger than input"
                    )
                }
                val compression = response.windowBits
                if (compression != null) {
                    // A non-null windowBits in the response means the data is sent deflated,
                    // wrapped around the original source.
                    deflaterDataSource = DeflaterDataSource(source, compression)
                }
                response
            },
            transfer = { response, factory, progress ->
                val offset = response.offset
                    ?: throw FileTransferException("$taskName failed: Device did not include an offset")
                if (offset >= source.size) {
                    // The offset and size checks run again here because the source can change
                    // between setup and transfer.
                    logger.error("$taskName failed: Partial item on device is larger than input item ($offset >= ${source.size})")
                    throw FileTransferException("$taskName failed: Partial item on device is larger than input item")
                }
                if (initialSize != source.size) {
                    // Compares against the size captured in setup; the failure is both recorded on
                    // the task and thrown.
                    logger.error("$taskName failed: DataSource.size changed ($initialSize != ${source.size})")
                    val error = DataSourceModifiedException("$taskName failed: DataSource.size changed")
                    task.failTransfer(error)
                    throw error
                }
                val transferSource: DataSource = deflaterDataSource ?: source
                transferSource.setPosition(offset)
                if (offset > 0L) {
                    // A resumed transfer first reports what the device already has. For example,
                    // with offset 400 and size 1000, progress starts at (400, 1000).
                    progress(offset, transferSource.size)
                }
                try {
                    // Chunk progress counts from zero, so the offset is added back; 100 bytes sent
                    // after offset 400 report 500. If the size changes mid-send, the task is
                    // failed from inside the callback.
                    factory.sendChunk(response.transferHandle, transferSource) { sent, total ->
                        progress(sent + offset, total)
                        // Fail the transfer if the source changes while it is being sent
                        if (initialSize != source.size) {
                            logger.error("$taskName failed: DataSource.size changed while in progress ($initialSize != ${source.size})")
                            task.failTransfer(
                                DataSourceModifiedException("$taskName failed: DataSource.size changed while in progress")
                            )
                        }
                    }
                } finally {
                    // Runs on success and failure alike; the total size recorded is the deflated
                    // output position, or null when the data was not compressed.
                    deflaterDataSource?.releaseResources()
                    task.setTotalSize(deflaterDataSource?.outputPosition)
                }
            }
        )
        return task
    }

    override fun getFeatureCapabilities(): GDICore.FeatureCapabilitiesResponse? {
        return featureCapabilities
    }

    /**
     * Sends a file-list request with the given filter and returns its result.
     */
    override suspend fun handleMessage(filterOptions: FilterOptions?) = protoRequests.sendListFiles(filterOptions)

    /**
     * Sends a delete-item request for the given id and propagates its FileTransferException.
     */
    @Throws(FileTransferException::class)
    override suspend fun getFileStatus(fileId: UUID) {
        protoRequests.deleteItem(fileId)
    }

    /**
     * Sends a set-flags request carrying the id and the given uuids.
     */
    @Throws(FileTransferException::class)
    override suspend fun deleteFiles(fileId: UUID, uuids: Collection<UUID>) {
        protoRequests.setFlags(fileId, uuids)
    }

    /**
     * Only the first active task with this file id is considered. It also needs a transport
     * provider id, which the cancel request carries.
     */
    override suspend fun cancelTransfer(fileId: UUID) {
        val task = synchronized(activeTasks) {
            activeTasks.find { it.getFileId() == fileId }
        }
        val transportHandle = task?.getTransportProviderId()
        if (task == null || transportHandle == null) {
            logger.warn("Could not cancel unknown transfer $fileId")
            return
        }
        // The local task is cancelled before the device is told, so the cancel request is sent
        // even if the device replies slowly or not at all.
        task.cancel()
        protoRequests.sendCancelRequest(fileId, transportHandle)
    }

    /**
     * Removing the responder before answering ensures each parked request is answered at most
     * once, even when two callers race.
     */
    override suspend fun requestFileList(fileId: UUID, priority: Int?) {
        val pr = pendingStatusResponders.remove(fileId)
        if (pr != null) {
            sendTransferStatusResponse(pr, fileId.toString(), priority)
        }
    }

    /**
     * Returns false when the message is not a FileAccess service, matches none of the checked
     * notifications, or fails while being read. The first matching branch wins. Each payload is
     * read on the calling thread and handled in a coroutine, so the caller is not blocked.
     */
    override fun onProtobufRequest(smart: GDISmartProto.Smart, responder: ProtobufNotificationHandler): Boolean {
        val service = FileAccessSmartCodec.unpackService(smart) ?: return false
        try {
            if (service.hasResourceUpdateNotification()) {
                val resourceUpdateNotification = service.resourceUpdateNotification
                scope.launch { processResourceUpdate(resourceUpdateNotification) }
                return true
            }
            if (service.hasTransferStatusRequest()) {
                val transferStatusRequest = service.transferStatusRequest
                scope.launch { processTransferStatusRequest(transferStatusRequest, responder) }
                return true
            }
            if (service.hasItemAddedNotification()) {
                val itemAddedNotification = service.itemAddedNotification
                scope.launch { processItemAdded(itemAddedNotification) }
                return true
            }
            if (service.hasItemUpdatedNotification()) {
                val itemUpdatedNotification = service.itemUpdatedNotification
                scope.launch { processItemUpdated(itemUpdatedNotification) }
                return true
            }
            if (service.hasSyncButtonNotification()) {
                scope.launch { notifySyncButton() }
                return true
            }
        } catch (e: Exception) {
            // Exceptions are logged and then fall through to false.
            logger.error("Error parsing notification", e)
        }
        return false
    }

    /**
     * Reacts to the sync-button notification by calling the listener's onConnectionClosed.
     */
    private fun notifySyncButton() {
        listener?.onConnectionClosed()
    }

    private fun processItemUpdated(notification: GDIFileAccess.ItemUpdatedNotification) {
        if (!notification.hasUid()) {
            logger.warn("Received incomplete flags update notification")
            return
        }
        // Entries that toUuid cannot convert are dropped rather than failing the whole
        // notification.
        val changedSet = notification.changedFlagsSetList
            ?.mapNotNull { it.toUuid() }
            ?.toSet() ?: emptySet()
        val changedClear = notification.changedFlagsClearList
            ?.mapNotNull { it.toUuid() }
            ?.toSet() ?: emptySet()
        // An unconvertible uid ends handling silently, with no log entry.
        val uid = notification.uid.toUuid() ?: return
        // Reports the changed flags through the listener's onFileListReceived.
        listener?.onFileListReceived(FlagsUpdateEvent(uid, changedSet, changedClear))
    }

    private fun processResourceUpdate(notification: GDIFileAccess.ResourceUpdateNotification) {
        if (!notification.hasStatus()) {
            logger.warn("Received incomplete resource update notification")
            return
        }
        // A missing priority is passed on as null, not as a default number.
        val priority = if (notification.hasCurrentPriority()) notification.currentPriority else null
        listener?.onTransferUpdate(ResourceUpdateEvent(notification.status, priority))
    }

    private suspend fun processTransferStatusRequest(
        request: GDIFileAccess.TransferStatusRequest,
        responder: ProtobufNotificationHandler,
    ) {
        // Requests without a handle get no reply at all.
        if (!request.hasTransferHandle()) {
            return
        }

        val handle = request.transferHandle
        val task = synchronized(activeTasks) {
            activeTasks.find { it.getTransportProviderId() == handle }
        }

        if (task != null) {
            // The responder is parked under the task's file id. It is answered later, by
            // requestFileList or by the cleanup step of the next transfer for that file.
            pendingStatusResponders[task.getFileId()] = responder

            task.onTransferStatus(request)
        } else {
            logger.warn("transfer status request for unknown handle: $handle")
            // An unknown handle is answered at once with no next priority; the handle text is used
            // only in log messages.
            sendTransferStatusResponse(responder, "handle: $handle", null)
        }
    }

    /**
     * Parses the added items and notifies the listener.
     *
     * @param notification to process
     */
    private fun processItemAdded(notification: GDIFileAccess.ItemAddedNotification) {
        // Each item is converted with a fresh empty map and a null second argument; items that
        // convert to null are left out.
        val items = notification.itemsList
            .mapNotNull { proto ->
                proto.toFileInfo(mutableMapOf(), null)
            }

        // The converted list is delivered through the listener's onDevicesChanged.
        listener?.onDevicesChanged(items)
    }

    private fun runTransfer(
        taskName: String,
        task: TransferTaskImpl,
        setup: suspend () -> TransferItemResponse,
        transfer: suspend (TransferItemResponse, MlrTransferChannel, (Long, Long) -> Unit) -> Unit,
    ) {
        // The task is registered before it starts, so cancelTransfer, close and status requests
        // can find it during setup.
        synchronized(activeTasks) {
            activeTasks.add(task)
        }
        // The channel is looked up only after setup, because the device chooses the transport in
        // its response. A transport number with no registered channel fails the task.
        val fullTransfer: suspend (TransferItemResponse, (Long, Long) -> Unit) -> Unit = { response, progress ->
            val factory = synchronized(factories) {
                factories[response.transport]
            } ?: throw FileTransferException("$taskName failed: device returned unsupported transport")
            transfer(response, factory, progress)
        }
        // The trailing callback removes the task from activeTasks once the task runs it.
        task.startTransfer(setup, fullTransfer) {
            synchronized(activeTasks) {
                activeTasks.remove(task)
            }
        }
    }

    /**
     * Failures are logged and swallowed, so a responder error never reaches requestFileList or the
     * status-request handler.
     */
    private suspend fun sendTransferStatusResponse(
        responder: ProtobufNotificationHandler,
        connectionId: String,
        currentTransferPriority: Int?,
    ) {
        try {
            val lg = logger

            lg.trace("sendTransferStatusResponse $connectionId next: $currentTransferPriority")
            val service = GDIFileAccess.Service.newBuilder()
            val b = GDIFileAccess.TransferStatusResponse.newBuilder()
            // Without a priority the response carries no next-transfer priority field.
            if (currentTransferPriority != null) {
                b.nextTransferPriority = currentTransferPriority
            }

            service.setTransferStatusResponse(b)
            val smartMessage = FileAccessSmartCodec.buildSmart(service)
            responder.handle(smartMessage)
        } catch (e: Exception) {
            logger.error("Could not respond to transfer $connectionId completion: ${e.message}")
        }
    }

    companion object {
        val PRIMARY_UUID: UUID = UUID.fromString("ffffffff-ffff-ffff-0000-000000000001")

        val SECONDARY_UUID: UUID = UUID(0xa5a5L, 0xa5a5L)

        /**
         * Returns the same instance as PRIMARY_UUID.
         */
        fun counterByteTestUuid(): UUID = PRIMARY_UUID
    }
}
