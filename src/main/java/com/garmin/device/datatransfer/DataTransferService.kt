/*
 * Runs a data transfer service over a protobuf channel. During negotiation it registers protobuf
 * extensions and adds a capabilities request, and after start it listens for incoming Smart
 * requests. Outgoing transfers begin with send, which registers a DataDownloadTask under a fresh
 * ID and runs it in the service scope. Incoming transfers begin with receive, which registers a
 * DataUploadTask under a caller-given ID and suspends until it finishes. Device requests routed
 * through onProtobufRequest look up those tasks by ID on their own coroutines and answer
 * INVALID_ID when no task matches. Both task maps are guarded by synchronizing on the map itself,
 * and start must run before send, receive, the request handlers or close, since they use the
 * lateinit scope or messenger.
 */
package com.garmin.device.datatransfer

import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.protobuf.CapabilityNegotiator
import com.garmin.gfdi.protobuf.ProtobufChannel
import com.garmin.gfdi.protobuf.ProtobufException
import com.garmin.gfdi.protobuf.ProtobufNotificationHandler
import com.garmin.gfdi.protobuf.ProtobufRequestHandler
import com.garmin.proto.generated.GDICore.FeatureCapabilitiesRequest
import com.garmin.proto.generated.GDICore.FeatureCapabilitiesResponse
import com.garmin.proto.generated.GDIDataTransferProto
import com.garmin.proto.generated.GDIDataTransferProto.CapabilitiesRequest
import com.garmin.proto.generated.GDIDataTransferProto.CapabilitiesResponse
import com.garmin.proto.generated.GDIDataTransferProto.DataDownloadRequest
import com.garmin.proto.generated.GDIDataTransferProto.DataDownloadResponse
import com.garmin.proto.generated.GDIDataTransferProto.DataUploadRequest
import com.garmin.proto.generated.GDIDataTransferProto.DataUploadResponse
import com.garmin.proto.generated.GDIDataTransferProto.FileAccessItemRequest
import com.garmin.proto.generated.GDIDataTransferProto.FileAccessItemResponse
import com.garmin.proto.generated.GDISmartProto.Smart
import com.garmin.util.coroutines.MonotonicClock
import com.google.protobuf.ExtensionRegistryLite
import smartproto.SmartFactory
import transfer.TransferListener
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class DataTransferService(
    clock: MonotonicClock,
    timeoutMillis: Long,
    transferListener: TransferListener?
) : CapabilityNegotiator, ProtobufRequestHandler {
    /**
     * The clock and timeout are passed unchanged to every task created by send and receive.
     */
    private val clock = clock
    private val timeoutMillis = timeoutMillis

    /**
     * Uses the provider's clock and a 30_000 ms timeout for every task.
     */
    constructor(transferListener: TransferListener? = null) : this(MonotonicClock.provider.clock, 30_000L, transferListener)

    /**
     * Active outgoing transfers keyed by the ID returned from send. An entry is removed when its
     * coroutine ends, however it ends, or by close.
     */
    private val downloadTasks = mutableMapOf<Int, DataDownloadTask>()
    /**
     * Active incoming transfers keyed by the ID given to receive. A second receive with the same
     * ID replaces the earlier entry.
     */
    private val uploadTasks = mutableMapOf<Int, DataUploadTask>()
    /**
     * Starts at 0 and hands out 0, 1, 2 and so on to send. getAndIncrement keeps the IDs distinct
     * across threads.
     */
    private val transferIdCounter = AtomicInteger()
    /**
     * Set in start. Any call that launches or cancels coroutines before start throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var scope: CoroutineScope
    private lateinit var logger: Logger
    private lateinit var messenger: ProtobufChannel

    /**
     * Null until receiveCapabilities stores the device's answer.
     */
    private var capabilities: CapabilitiesResponse? = null

    override fun close(connectionId: String) {
        // Copies and clears the map under the lock, then cancels outside it, so the lock is not
        // held while tasks cancel.
        val localDownloadTasks = synchronized(downloadTasks) {
            downloadTasks.values.toList().also { downloadTasks.clear() }
        }
        localDownloadTasks.forEach { it.cancel() }

        val localUploadTasks = synchronized(uploadTasks) {
            uploadTasks.values.toList().also { uploadTasks.clear() }
        }
        localUploadTasks.forEach { it.cancel() }

        // Cancelling the scope also cancels coroutines still running from send and the request
        // handlers, and later launches in it do not run.
        scope.cancel("DataTransferService closed")
    }

    override fun configure(
        deviceInfo: DeviceInfo,
        extensionRegistry: ExtensionRegistryLite,
        capabilitiesRequestBuilder: FeatureCapabilitiesRequest.Builder
    ) {
        // Sets the logger here so the debug line below has one. start later creates a logger with
        // the same name.
        logger = LoggerFactory.getLogger("DT#DataTransferService [${deviceInfo.connectionId}]")
        SmartFactory.registerExtensions(extensionRegistry)

        val request = CapabilitiesRequest.newBuilder()
        request.setServiceVersion(0)
        logger.debug("configure(serviceVersion=${request.serviceVersion})")

        // Attaches the data transfer request to the shared feature capabilities request. The
        // device's answer comes back through receiveCapabilities.
        SmartFactory.addCapabilitiesRequest(capabilitiesRequestBuilder, request)
    }

    override fun start(deviceInfo: DeviceInfo, messenger: ProtobufChannel, extensionRegistry: ExtensionRegistryLite) {
        val loggerName = "DT#DataTransferService [${deviceInfo.connectionId}]"

        scope = CoroutineScope(CoroutineName(loggerName))
        logger = LoggerFactory.getLogger(loggerName)
        this.messenger = messenger
        // Registers this object as a listener so incoming requests can reach onProtobufRequest.
        messenger.addListener(this)
    }

    override val configuration: Set<Int>
        get() = emptySet()

    /**
     * Downloads data to the peer device.
     *
     * @param data The data to send
     * @param result A callback that will be invoked with the transfer's result: success, or the failure
     * @return The transfer ID
     */
    fun send(
        data: ByteArray,
        result: ((Result<Unit>) -> Unit)?,
        progressListener: ((Int, Int) -> Unit)? = null,
        name: String? = null
    ): Int {
        // The device must echo this ID in its download requests for handleDataDownload to find the
        // task.
        val transferId = transferIdCounter.getAndIncrement()
        val downloadTask = DataDownloadTask(transferId, data, timeoutMillis, clock, progressListener, name)
        // The task is stored before the coroutine is launched, so a device request that arrives at
        // once can already find it by ID.
        synchronized(downloadTasks) { downloadTasks[transferId] = downloadTask }

        scope.launch {
            supervisorScope {
                try {
                    val response = downloadTask.run()
                    result?.invoke(Result.success(response))
                } catch (exception: DataTransferException) {
                    logger.error("Upload failed with exception", exception)
                    result?.invoke(Result.failure(exception))
                } finally {
                    synchronized(downloadTasks) {
                        downloadTasks.remove(transferId)
                    }
                }
            }
        }
        // Returns before the transfer finishes. The outcome arrives only through result.
        return transferId
    }

    override fun onProtobufRequest(smart: Smart, responder: ProtobufNotificationHandler): Boolean {
        // When service is null, no branch below matches and the method returns false.
        val service = SmartFactory.getDataTransferService(smart)
        when {
            service != null && service.hasDataDownloadRequest() -> {
                val request = service.dataDownloadRequest
                handleDataDownload(request, responder)
            }
            service != null && service.hasDataUploadRequest() -> {
                val request = service.dataUploadRequest
                handleDataUpload(request, responder)
            }
            // A file access request without a dataXferId is not handled here and falls through to
            // false.
            service != null && service.hasFileAccessItemRequest()
                && service.fileAccessItemRequest?.hasDataXferId() == true -> {
                // Sync 2 file access request
                handleFileAccessItem(service.fileAccessItemRequest, responder)
            }
            else -> return false
        }

        // Returns true as soon as handling is launched. Any response is sent later from a
        // coroutine.
        return true
    }

    /**
     * Handles a data download request from the device for a transfer started by [send].
     */
    private fun handleDataDownload(
        request: DataDownloadRequest,
        responder: ProtobufNotificationHandler
    ) {
        scope.launch {
            supervisorScope {
                // Only the lookup runs under the lock. handle runs outside it, so other lookups
                // and registrations are not blocked while it responds.
                val downloadTask = synchronized(downloadTasks) {
                    downloadTasks[request.id]
                }
                if (downloadTask != null) {
                    downloadTask.handle(request, responder)
                } else {
                    logger.warn("Received data download request with unexpected ID ${request.id}")
                    // Replies with offset 0 and INVALID_ID, echoing the ID that had no matching
                    // download task.
                    val data = DataDownloadResponse.newBuilder()
                        .setId(request.id)
                        .setOffset(0)
                        .setStatus(DataDownloadResponse.Status.INVALID_ID)
                    val smart = SmartFactory.createSmart(
                        GDIDataTransferProto.DataTransferService.newBuilder()
                            .setDataDownloadResponse(data)
                    )
                    // Send failures are logged and not rethrown, so the coroutine ends normally.
                    try {
                        responder.handle(smart)
                    } catch (e: ProtobufException) {
                        logger.error("Failed to send protobuf response", e)
                    }
                }
            }
        }
    }

    /**
     * Handles a data upload request from the device for a transfer registered by [receive].
     */
    private fun handleDataUpload(
        request: DataUploadRequest,
        responder: ProtobufNotificationHandler
    ) {
        scope.launch {
            supervisorScope {
                // Same lookup pattern as for downloads: the lock covers only the map read.
                val uploadTask = synchronized(uploadTasks) {
                    uploadTasks[request.id]
                }
                if (uploadTask != null) {
                    uploadTask.handle(request, responder)
                } else {
                    logger.warn("Received data upload request with unexpected ID ${request.id}")
                    // Unlike the download reply, the upload reply carries no offset, only the
                    // echoed ID and INVALID_ID.
                    val data = DataUploadResponse.newBuilder()
                        .setId(request.id)
                        .setStatus(DataUploadResponse.Status.INVALID_ID)
                    val smart = SmartFactory.createSmart(
                        GDIDataTransferProto.DataTransferService.newBuilder()
                            .setDataUploadResponse(data)
                    )
                    // Send failures are logged and not rethrown, so the coroutine ends normally.
                    try {
                        responder.handle(smart)
                    } catch (e: ProtobufException) {
                        logger.error("Failed to send protobuf response", e)
                    }
                }
            }
        }
    }

    /**
     * Handles a file access item request. No Sync 2 service is available, so the device always
     * gets an error status: INVALID_ID for an unknown transfer ID, UNKNOWN otherwise.
     */
    private fun handleFileAccessItem(
        request: FileAccessItemRequest,
        responder: ProtobufNotificationHandler
    ) {
        scope.launch {
            supervisorScope {
                // File access IDs are looked up among download tasks, which are the transfers
                // started by send, not among upload tasks.
                val syncFile = synchronized(downloadTasks) {
                    downloadTasks[request.dataXferId]
                }

                val response = FileAccessItemResponse.newBuilder()
                    .setDataXferId(request.dataXferId)

                // For example, dataXferId 7 with no download task gives INVALID_ID, while a live
                // task 7 gives UNKNOWN.
                when {
                    syncFile == null -> {
                        logger.warn("Received file access request with unexpected ID ${request.dataXferId}")
                        response.setStatus(FileAccessItemResponse.Status.INVALID_ID)
                    }
                    else -> {
                        logger.warn("Received file access request with no Sync 2 service available")
                        response.setStatus(FileAccessItemResponse.Status.UNKNOWN)
                    }
                }

                val smart = SmartFactory.createSmart(
                    GDIDataTransferProto.DataTransferService.newBuilder()
                        .setFileAccessItemResponse(response)
                )
                // Send failures are logged and not rethrown, so the coroutine ends normally.
                try {
                    responder.handle(smart)
                } catch (e: ProtobufException) {
                    logger.error("Failed to send protobuf response", e)
                }
            }
        }
    }

    /**
     * Registers an upload task for [transferId] and suspends until the incoming transfer has completed.
     */
    @Throws(DataTransferException::class)
    suspend fun receive(
        transferId: Int,
        expectedSize: Int,
        progressListener: ((Int, Int) -> Unit)? = null,
        name: String? = null
    ): ByteArray {
        // Unlike send, this task gets the messenger and the expected size. The caller chooses the
        // ID, which must match the ID the device uses in its upload requests.
        val transferTask = DataUploadTask(
            transferId = transferId,
            messenger = messenger,
            expectedSize = expectedSize,
            timeout = timeoutMillis,
            clock = clock,
            progressListener = progressListener,
            tag = name
        )
        // The task is registered before run, so upload requests that arrive while run is suspended
        // can reach it.
        synchronized(uploadTasks) {
            uploadTasks[transferId] = transferTask
        }

        try {
            // Suspend until the transfer has completed, it may take a while
            return transferTask.run()
        } finally {
            // The entry is removed even when run throws or the calling coroutine is cancelled.
            synchronized(uploadTasks) {
                uploadTasks.remove(transferId)
            }
        }
    }

    override fun receiveCapabilities(featureCapabilities: FeatureCapabilitiesResponse) {
        // Keeps the data transfer part of the device's capabilities answer. A later answer
        // replaces it.
        capabilities = SmartFactory.getCapabilities(featureCapabilities)
    }

    companion object
}
