/*
 * Logs a failed lookup of downloads for mbr and substitutes an empty package list, so subscribers
 * get no packages instead of an error.
 */
package map.download

import logging.Logger2
import map.models.DownloadPackage

private object DownloadsForMbrErrorHandler : (Throwable) -> List<DownloadPackage> {

    override fun invoke(error: Throwable) = logDownloadsForMbrError(error)

    private fun logDownloadsForMbrError(error: Throwable): List<DownloadPackage> {
        Logger2.e(error, "failed to get downloads for mbr")
        return emptyList()
    }
}
