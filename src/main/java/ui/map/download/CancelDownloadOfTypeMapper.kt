/*
 * Cancels all downloads of the event's map type and returns the ids the manager reports as a
 * CancelDownloadPackagesResult. Unlike the package variant, it calls the manager directly, so the
 * work happens as soon as invoke runs.
 */
package ui.map.download

import ui.map.download.MapDownloadEvent.CancelDownloadOfTypeEvent
import ui.map.download.MapDownloadListResult.CancelDownloadPackagesResult

class CancelDownloadOfTypeMapper(private val viewModel: MapDownloadViewModel) : (CancelDownloadOfTypeEvent) -> MapDownloadListResult {

    override fun invoke(cancelMapTypeEvent: CancelDownloadOfTypeEvent): MapDownloadListResult =
            cancelTypeDownload(cancelMapTypeEvent)

    private fun cancelTypeDownload(cancelMapTypeEvent: CancelDownloadOfTypeEvent): MapDownloadListResult {
        val cancelledPackages = viewModel.downloadManager.cancelDownloadsForType(cancelMapTypeEvent.mapType)
        return CancelDownloadPackagesResult(cancelledPackages)
    }
}
