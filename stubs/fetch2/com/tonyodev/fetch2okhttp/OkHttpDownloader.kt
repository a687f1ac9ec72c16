// Stand-in for fetch2-okhttp's OkHttpDownloader (the fetch2 download library is not served): the
// fetch2 `Downloader` over an OkHttp client. Each request is one GET with the request's headers
// (a Range header resumes a partial file); the client follows redirects.
package com.tonyodev.fetch2okhttp

import app.download.CancelCheck
import com.tonyodev.fetch2core.Downloader
import com.tonyodev.fetch2core.Downloader.FileDownloaderType
import com.tonyodev.fetch2core.Downloader.Response
import com.tonyodev.fetch2core.Downloader.ServerRequest
import com.tonyodev.fetch2core.getFileMd5String
import java.util.Collections
import okhttp3.OkHttpClient

open class OkHttpDownloader(private val client: OkHttpClient) : Downloader {

    private val calls = Collections.synchronizedMap(HashMap<Response, okhttp3.Response>())

    override fun execute(request: ServerRequest, interruptMonitor: CancelCheck): Response? {
        if (interruptMonitor.isCancelled) return null
        val httpRequest = okhttp3.Request.Builder().url(request.url).get()
        request.headers.forEach { (key, value) -> httpRequest.header(key, value) }
        val httpResponse = client.newCall(httpRequest.build()).execute()
        val isSuccessful = httpResponse.isSuccessful
        val response = Response(
            isSuccessful = isSuccessful,
            byteStream = if (isSuccessful) httpResponse.body?.byteStream() else null,
            hash = httpResponse.header("Content-MD5") ?: ""
        )
        if (interruptMonitor.isCancelled) {
            httpResponse.close()
            return null
        }
        calls[response] = httpResponse
        return response
    }

    override fun disconnect(response: Response) {
        calls.remove(response)?.close()
    }

    override fun getRequestFileDownloaderType(
        request: ServerRequest,
        supportedFileDownloaderTypes: Set<FileDownloaderType>
    ): FileDownloaderType = FileDownloaderType.SEQUENTIAL

    override fun getRequestSupportedFileDownloaderTypes(request: ServerRequest): Set<FileDownloaderType> =
        setOf(FileDownloaderType.SEQUENTIAL)

    /** An empty [hash] has nothing to check against; otherwise the file's MD5 must match it. */
    override fun verifyContentHash(request: ServerRequest, hash: String): Boolean =
        hash.isEmpty() || getFileMd5String(request.file).equals(hash, ignoreCase = true)

    override fun getHeadRequestMethodSupported(request: ServerRequest): Boolean = false

    override fun getRequestBufferSize(request: ServerRequest): Int = 8192

    override fun getFileSlicingCount(request: ServerRequest, rangeStart: Long): Int? = null

    override fun close() {
        synchronized(calls) {
            calls.values.forEach { it.close() }
            calls.clear()
        }
    }
}
