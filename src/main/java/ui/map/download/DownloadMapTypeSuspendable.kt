package ui.map.download

import java.util.Optional
import map.models.DownloadPackage
import ui.map.download.MapDownloadEvent.DownloadMapTypeEvent

/**
 * A null result from downloadType becomes an empty Optional, not an error.
 */
suspend fun downloadMapTypeSuspendable(viewModel: MapDownloadViewModel, downloadMapTypeEvent: DownloadMapTypeEvent): Optional<List<DownloadPackage>> {
    val queuedPackages: List<DownloadPackage>? = downloadManagerOf(viewModel).downloadType(downloadMapTypeEvent.mapType)
    return Optional.ofNullable(queuedPackages)
}
