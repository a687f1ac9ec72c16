package download.events

import com.tonyodev.fetch2core.Downloader.FileDownloaderType

/**
 * The second downloader of the fetch defaults: the HTTP downloader with its own downloader type
 * and timeout.
 */
class ChainStep @JvmOverloads constructor(
    fileDownloaderType: FileDownloaderType = FileDownloaderType.SEQUENTIAL,
    timeoutMillis: Long = DEFAULT_TIMEOUT_MILLIS
) : NavigationStatusHolder(fileDownloaderType, timeoutMillis)
