/*
 * Adapts Fetch's Downloader interface by handing every network call to an OkHttpDownloader and
 * replacing only content-hash verification with an MD5 check. The expected MD5 travels in the
 * request extras under MD5_EXTRA_KEY, which buildExtras fills from a DownloadItem, and
 * verifyContentHash compares it with the MD5 of the downloaded file.
 */
package map.download

import com.tonyodev.fetch2core.Downloader
import com.tonyodev.fetch2core.Downloader.FileDownloaderType
import com.tonyodev.fetch2core.Downloader.Response
import com.tonyodev.fetch2core.Downloader.ServerRequest
import com.tonyodev.fetch2core.Extras
import com.tonyodev.fetch2core.getFileMd5String
import com.tonyodev.fetch2okhttp.OkHttpDownloader
import map.models.DownloadItem
import app.download.CancelCheck
import okhttp3.OkHttpClient

class ExploreFetchDownloader(
    private val okHttpClient: dagger.Lazy<*>
) : Downloader {
    /**
     * Built on first use, so the OkHttpClient is taken from the dagger Lazy only when Fetch first
     * calls a delegating method; the cast throws ClassCastException if that object is not an
     * OkHttpClient.
     */
    private val okHttpDownloader: OkHttpDownloader by lazy {
        OkHttpDownloader(okHttpClient.get() as OkHttpClient)
    }

    override fun execute(request: ServerRequest, interruptMonitor: CancelCheck): Response? =
        okHttpDownloader.execute(request, interruptMonitor)

    override fun getRequestFileDownloaderType(request: ServerRequest,
                    supportedFileDownloaderTypes: Set<FileDownloaderType>) =
        okHttpDownloader.getRequestFileDownloaderType(request, supportedFileDownloaderTypes)

    override fun getRequestSupportedFileDownloaderTypes(request: ServerRequest): Set<FileDownloaderType> =
        okHttpDownloader.getRequestSupportedFileDownloaderTypes(request)

    override fun verifyContentHash(request: ServerRequest, hash: String): Boolean {
        // If the file's MD5 cannot be computed the check fails; if no non-blank expected MD5 was
        // supplied it passes, so downloads without a hash are accepted unverified; otherwise the
        // two strings must match exactly, including letter case.
        val actualHash = getFileMd5String(request.file) ?: return false
        val md5 = request.extras.getString(MD5_EXTRA_KEY, "").takeIf { it.isNotBlank() } ?: return true
        return actualHash == md5    // Verify the hash.
    }

    override fun disconnect(response: Response) {
        okHttpDownloader.disconnect(response)
    }

    override fun getHeadRequestMethodSupported(request: ServerRequest): Boolean =
        okHttpDownloader.getHeadRequestMethodSupported(request)

    override fun close() =
        okHttpDownloader.close()

    override fun getRequestBufferSize(request: ServerRequest): Int =
        okHttpDownloader.getRequestBufferSize(request)

    override fun getFileSlicingCount(request: ServerRequest, rangeStart: Long): Int? =
        okHttpDownloader.getFileSlicingCount(request, rangeStart)

    companion object {
        /**
         * The key used to fetch the MD5 value from extras.
         */
        const val MD5_EXTRA_KEY = "MD5_EXTRA_KEY"

        /**
         * A utility for creating 'Extras' object with a MD5 set for verification.
         */
        fun buildExtras(downloadItem: DownloadItem) = Extras(mapOf(
            MD5_EXTRA_KEY.to(downloadItem.md5 ?: "")
        ))
    }
}
