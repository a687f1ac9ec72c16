// Stand-in for fetch2core's Downloader (the fetch2 download library is not served): the contract
// of the client that fetches a request's bytes from a server. `interruptMonitor` is the app's own
// app.download.CancelCheck.
package com.tonyodev.fetch2core

import app.download.CancelCheck
import java.io.Closeable
import java.io.InputStream

interface Downloader : Closeable {

    /** Opens the request; null when it was cancelled before it started. */
    fun execute(request: ServerRequest, interruptMonitor: CancelCheck): Response?

    /** Closes the response's stream and its connection. */
    fun disconnect(response: Response)

    fun getRequestFileDownloaderType(request: ServerRequest, supportedFileDownloaderTypes: Set<FileDownloaderType>): FileDownloaderType

    fun getRequestSupportedFileDownloaderTypes(request: ServerRequest): Set<FileDownloaderType>

    /** Whether the downloaded file matches [hash]. */
    fun verifyContentHash(request: ServerRequest, hash: String): Boolean

    fun getHeadRequestMethodSupported(request: ServerRequest): Boolean

    fun getRequestBufferSize(request: ServerRequest): Int

    /** How many parts a parallel download is split into; null leaves it to the caller. */
    fun getFileSlicingCount(request: ServerRequest, rangeStart: Long): Int?

    /** Whether a file is fetched in one stream (the only way here). */
    enum class FileDownloaderType { SEQUENTIAL }

    class ServerRequest(
        val url: String,
        val headers: Map<String, String>,
        /** The path the bytes are written to. */
        val file: String,
        val extras: Extras
    )

    class Response(
        val isSuccessful: Boolean,
        /** The body; null unless the request succeeded. */
        val byteStream: InputStream?,
        /** The body's MD5 as the server sent it (Content-MD5), or "". */
        val hash: String
    )
}
