/*
 * Logs a failed available-updates lookup and substitutes an empty package list, so callers get no
 * updates instead of an error.
 */
package map.download

import logging.Logger2
import map.models.DownloadPackage

private object AvailableUpdatesErrorHandler : (Throwable) -> List<DownloadPackage> {

    override fun invoke(error: Throwable) = logAvailableUpdatesError(error)

    private fun logAvailableUpdatesError(error: Throwable): List<DownloadPackage> {
        Logger2.e(error, "failed to get availableUpdates")
        return emptyList()
    }
}
