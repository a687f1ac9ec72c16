/*
 * Queues every download of the event's map type and wraps the id list, which may be null, in an
 * Optional.
 */
package ui.map.download

import java.util.Optional
import map.models.DownloadPackage
import ui.map.download.MapDownloadEvent.DownloadMapTypeEvent

suspend fun downloadMapTypeSuspendable(viewModel: MapDownloadViewModel, downloadMapTypeEvent: DownloadMapTypeEvent): Optional<List<String>> {
    val queuedPackages: List<String>? = viewModel.downloadManager.queueDownloadsForType(downloadMapTypeEvent.mapType)
    return Optional.ofNullable(queuedPackages)
}
