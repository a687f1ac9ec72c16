/*
 * Logs a failed map-update check and yields an empty id-and-version list, so the stream continues
 * as though no updates were found.
 */
package map.download

import com.garmin.explore.mapdownload.network.MapDownloadApiModel.MapPackageUniqueIdWithVersion
import logging.Logger2

private object CheckForMapUpdatesErrorHandler : (Throwable) -> List<MapPackageUniqueIdWithVersion> {

    override fun invoke(error: Throwable): List<MapPackageUniqueIdWithVersion> =
        logUpdateCheckError(error)

    private fun logUpdateCheckError(error: Throwable): List<MapPackageUniqueIdWithVersion> {
        Logger2.e(error, "Failed to check for map updates.")
        return emptyList()
    }
}
