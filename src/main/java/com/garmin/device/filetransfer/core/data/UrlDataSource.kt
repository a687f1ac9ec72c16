/*
 * Supplies file data for a transfer by downloading a URL into a local file and then reading that
 * file through LocalFileDataSource. load calls startDownload, which deletes a file whose length
 * conflicts with the metadata size. If the file is then empty, startDownload launches one download
 * coroutine, guarded by an AtomicReference to a CompletableDeferred, and load awaits that
 * deferred. Download failures are mapped to CoreTransferException types. close deletes the file
 * and cancels any running download coroutine.
 */
package com.garmin.device.filetransfer.core.data

import com.garmin.android.lib.networking.exceptions.NoNetworkException
import com.garmin.device.filetransfer.core.CoreTransferFailure
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.device.filetransfer.core.util.CoreTransferUtil
import com.garmin.device.filetransfer.core.util.UrlSourceException
import com.garmin.gfdi.DeviceInfo
import com.garmin.sync.gc.SyncDownloadFailure
import com.garmin.sync.gc.exception.ServerException
import com.garmin.util.io.LocalFileDataSource
import app.gc.GcResponseUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.nio.channels.Channels
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

open class UrlDataSource(
    private val file: File,
    val metadata: FileMetadata,
    val url: String,
) : DefaultFileDataSource(
    { LocalFileDataSource(file) },
) {
    constructor(deviceInfo: DeviceInfo, metadata: FileMetadata, url: String)
        : this(CoreTransferUtil.getSourceFileForDevice(metadata, deviceInfo), metadata, url)
    // With an empty URL doDownload copies nothing, so this form only serves a file that already
    // exists locally.
    constructor(file: File, metadata: FileMetadata) : this(file, metadata, "")

    private val coroutineScope = CoroutineScope(CoroutineName("UrlDataSource"))
    // Holds the deferred for the current download, or null when none is started. compareAndSet on
    // it keeps concurrent startDownload calls from launching more than one download.
    private val job = AtomicReference<CompletableDeferred<Unit>?>(null)

    @Synchronized
    @Throws(IOException::class)
    override fun close() {
        super.close()
        file.delete()
        coroutineScope.cancel()
    }

    // A missing network, whether thrown directly or reported as a server failure, becomes
    // NETWORK_UNAVAILABLE. Other server failures become RESOURCE_UNAVAILABLE when
    // GcResponseUtil.isEnabled is false, and otherwise a UrlSourceException carrying the HTTP code
    // and URL. Existing CoreTransferExceptions pass through unchanged.
    fun convertToCoreTransferException(e: Exception): CoreTransferException {
        return when(e) {
            is NoNetworkException -> CoreTransferException(CoreTransferFailure.NETWORK_UNAVAILABLE, e)
            is ServerException -> {
                if (e.failure == SyncDownloadFailure.NO_NETWORK_CONNECTIVITY) {
                    CoreTransferException(CoreTransferFailure.NETWORK_UNAVAILABLE, e)
                } else {
                    if (!GcResponseUtil.isEnabled) CoreTransferException(CoreTransferFailure.RESOURCE_UNAVAILABLE, "SYNC Service is not available", e)
                    else UrlSourceException(e, "Failed doDownload with ${e.failure}", e.httpCode, url)
                }
            }
            !is CoreTransferException -> {
                LOGGER.error("Failed doDownload", e)
                UrlSourceException(e, "Failed doDownload with unexpected exception: ${e.message}", url = url)
            }
            else -> e
        }
    }

    @Throws(CoreTransferException::class)
    open suspend fun doDownload(file: File) {
        if (url.isNotEmpty()) {
            try {
                val connection = URL(url).openConnection()
                // The response body is streamed straight into the file. transferFrom copies at
                // most Long.MAX_VALUE bytes starting at offset 0, which overwrites the file from
                // its start.
                Channels.newChannel(connection.getInputStream()).use { rbc ->
                    FileOutputStream(file).use { it.channel.transferFrom(rbc, 0, Long.MAX_VALUE) }
                }
            } catch (e: Exception) {
                throw convertToCoreTransferException(e)
            }
        }
    }

    override val size: Long
        get() = file.length()

    // A file is invalid only when both the expected size and the file size are nonzero and differ.
    // For example, metadata of 1000 B with a 400 B file is invalid. An empty file, or an expected
    // size of 0 or less, never counts as invalid.
    open val isInvalid: Boolean
        get() = metadata.totalSize > 0 && file.length() != 0L && file.length() != metadata.totalSize

    override suspend fun load() {
        try {
            startDownload()
            // await rethrows the exception stored by completeExceptionally. Anything other than a
            // CoreTransferException is then wrapped with the URL.
            job.get()?.await()
        } catch (e: Exception) {
            throw when(e) {
                !is CoreTransferException -> {
                    LOGGER.error("Failed doDownload", e)
                    UrlSourceException(e, "Failed doDownload with unexpected exception: ${e.message}", url = url)
                }
                else -> e
            }
        }
    }

    // Returns true while a download is pending, whether it was started now or by an earlier call.
    // Returns false when the file already has content or the stored job has completed.
    fun startDownload(): Boolean {
        if (isInvalid) {
            LOGGER.warn("Delete invalid file: Metadata(${metadata.totalSize}B), File(${file.length()})B")
            file.delete()
            // Clearing the job lets the now-empty file start a fresh download below.
            job.set(null)
        }

        return if (file.length() == 0L) {
            CompletableDeferred<Unit>().apply {
                // If another deferred is already stored, this new one is never launched, and the
                // stored one decides the return value.
                if (job.compareAndSet(null, this)) {
                    coroutineScope.launch {
                        try {
                            doDownload(file)
                            complete(Unit)
                        } catch (e: Exception) {
                            // With no expected size, isInvalid cannot flag a partial file later.
                            // Deleting it here lets the next startDownload retry instead of
                            // treating the file as finished.
                            if (metadata.totalSize <= 0 && file.length() > 0) {
                                LOGGER.warn("Failed download ${e.message}. Remove partial file(${file.length()}B)")
                                file.delete()
                            }
                            completeExceptionally(e)
                        }
                    }
                }
            }.let {
                job.get().let {
                    return@startDownload it?.isCompleted != true
                }
            }
        } else false
    }

    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger("UrlDataSource")
    }
}
