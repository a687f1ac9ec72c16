/*
 * Fetches a download's bytes and keeps each open connection until the caller releases it. execute
 * opens the connection, reads the status, and returns a Response holding the body stream. It
 * remembers the connection under that Response, so that disconnect, or close for all of them, can
 * shut the stream and the socket. Cancellation is checked before the request and again after the
 * blocking status read.
 */
package download.events

import app.download.CancelCheck
import com.tonyodev.fetch2core.Downloader
import com.tonyodev.fetch2core.Downloader.FileDownloaderType
import com.tonyodev.fetch2core.Downloader.Response
import com.tonyodev.fetch2core.Downloader.ServerRequest
import com.tonyodev.fetch2core.getFileMd5String
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections

/**
 * The default HTTP downloader of the fetch defaults: one GET over HttpURLConnection per request,
 * with the request's headers (a Range header resumes a partial file), following redirects.
 * [timeoutMillis] bounds both connecting and each read.
 */
open class NavigationStatusHolder @JvmOverloads constructor(
    private val fileDownloaderType: FileDownloaderType = FileDownloaderType.SEQUENTIAL,
    private val timeoutMillis: Long = DEFAULT_TIMEOUT_MILLIS
) : Downloader {

    /**
     * Synchronized because execute and disconnect may be called from different download threads.
     */
    private val connections = Collections.synchronizedMap(HashMap<Response, HttpURLConnection>())

    override fun execute(request: ServerRequest, interruptMonitor: CancelCheck): Response? {
        // A download cancelled before it starts makes no connection.
        if (interruptMonitor.isCancelled) return null
        val connection = URL(request.url).openConnection() as HttpURLConnection
        connection.requestMethod = "GET"
        // The Long is narrowed to Int; the default of 20,000 ms fits easily.
        connection.connectTimeout = timeoutMillis.toInt()
        connection.readTimeout = timeoutMillis.toInt()
        connection.instanceFollowRedirects = true
        connection.useCaches = false
        request.headers.forEach { (key, value) -> connection.setRequestProperty(key, value) }
        // Reading the status sends the request and blocks until the status line arrives.
        val code = connection.responseCode
        // A 206 Partial Content answer to a Range request counts as success; a 404 gives an
        // unsuccessful Response with no stream.
        val isSuccessful = code in 200..299
        val response = Response(
            isSuccessful = isSuccessful,
            byteStream = if (isSuccessful) connection.inputStream else null,
            hash = connection.getHeaderField("Content-MD5") ?: ""
        )
        // The second check covers cancellation during the blocking wait; the stream and connection
        // are released before returning null.
        if (interruptMonitor.isCancelled) {
            response.byteStream?.close()
            connection.disconnect()
            return null
        }
        // Kept under its Response so that disconnect can find and close it.
        connections[response] = connection
        return response
    }

    /**
     * finally removes and disconnects the connection even when closing the stream throws.
     */
    override fun disconnect(response: Response) {
        try {
            response.byteStream?.close()
        } finally {
            connections.remove(response)?.disconnect()
        }
    }

    /**
     * Falls back to SEQUENTIAL when the configured type is not among those supported.
     */
    override fun getRequestFileDownloaderType(
        request: ServerRequest,
        supportedFileDownloaderTypes: Set<FileDownloaderType>
    ): FileDownloaderType =
        if (fileDownloaderType in supportedFileDownloaderTypes) fileDownloaderType else FileDownloaderType.SEQUENTIAL

    override fun getRequestSupportedFileDownloaderTypes(request: ServerRequest): Set<FileDownloaderType> =
        setOf(fileDownloaderType)

    /** An empty [hash] has nothing to check against; otherwise the file's MD5 must match it. */
    override fun verifyContentHash(request: ServerRequest, hash: String): Boolean =
        hash.isEmpty() || getFileMd5String(request.file).equals(hash, ignoreCase = true)

    /**
     * Only GET requests are ever made.
     */
    override fun getHeadRequestMethodSupported(request: ServerRequest): Boolean = false

    override fun getRequestBufferSize(request: ServerRequest): Int = BUFFER_SIZE

    /** No preference: the one who splits the file decides. */
    override fun getFileSlicingCount(request: ServerRequest, rangeStart: Long): Int? = null

    override fun close() {
        // Iterating a synchronized map needs its lock held explicitly.
        synchronized(connections) {
            connections.forEach { (response, connection) ->
                response.byteStream?.close()
                connection.disconnect()
            }
            connections.clear()
        }
    }

    companion object {
        const val DEFAULT_TIMEOUT_MILLIS = 20_000L
        const val BUFFER_SIZE = 8192
    }
}
