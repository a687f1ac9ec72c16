package com.garmin.device.filetransfer

import com.garmin.gfdi.protobuf.ProtobufConnection
import com.garmin.proto.generated.GDICore
import com.garmin.util.io.DataSink
import com.garmin.util.io.DataSource

import java.util.UUID

/**
 * File transfer operations on a connected device.
 **/
interface FileTransferService : ProtobufConnection {
    /**
     * Start downloading a file from the watch into the given sink
     */
    fun startUpload(fileId: UUID,
            priority: Int,
            expectedSize: Long,
            offset: Long,
            dataSink: DataSink,
            preferCompression: Boolean): TransferTaskImpl

    /**
     * The result of the request arrives when the call returns.
     */
    @Throws(FileTransferException::class)
    suspend fun getFileStatus(fileId: UUID)

    /**
     * Start sending a file to the watch from the given source
     */
    fun startSend(fileId: UUID,
            dataType: String,
            priority: Int,
            source: DataSource,
            preferCompression: Boolean): TransferTaskImpl

    /**
     * Lists the device directory. Failures can surface as FileTransferException.
     */
    @Throws(FileTransferException::class)
    suspend fun handleMessage(filterOptions: FilterOptions?): ListFilesResult

    /**
     * Takes the same arguments as startSend: remote path, priority, source and compression flag.
     */
    fun startDownload(fileId: UUID,
            path: String,
            priority: Int,
            source: DataSource,
            preferCompression: Boolean): TransferTaskImpl

    /**
     * Synchronous, unlike the suspending calls in this interface.
     */
    fun getFeatureCapabilities(): GDICore.FeatureCapabilitiesResponse?

    /**
     * Delete one or more files
     */
    @Throws(FileTransferException::class)
    suspend fun deleteFiles(fileId: UUID, uuids: Collection<UUID>)

    /**
     * priority is nullable, so callers may pass null.
     */
    suspend fun requestFileList(fileId: UUID, priority: Int?)

    /**
     * Cancels the transfer for the given ID; returns once it is cancelled.
     */
    suspend fun cancelTransfer(fileId: UUID)
}
