/*
 * Cancels one package's download through the view model's download manager and reports the
 * cancelled package ids as a CancelDownloadPackagesResult, wrapped in a Single so the event
 * pipeline can chain it.
 */
package ui.map.download

import io.reactivex.SingleSource
import kotlinx.coroutines.rx2.rxSingle
import ui.map.download.MapDownloadEvent.CancelDownloadOfPackageEvent
import ui.map.download.MapDownloadListResult.CancelDownloadPackagesResult

class CancelDownloadOfPackageMapper(private val viewModel: MapDownloadViewModel)
    : (CancelDownloadOfPackageEvent) -> SingleSource<MapDownloadListResult> {

    override fun invoke(cancelMapPackageEvent: CancelDownloadOfPackageEvent): SingleSource<MapDownloadListResult> =
            cancelPackageDownload(cancelMapPackageEvent)

    private fun cancelPackageDownload(cancelMapPackageEvent: CancelDownloadOfPackageEvent): SingleSource<MapDownloadListResult> {
        // rxSingle runs the cancel call only when the Single is subscribed, and again on each
        // subscription. An exception thrown by the manager reaches the subscriber as onError.
        return rxSingle<MapDownloadListResult> {
            val cancelledPackages = viewModel.downloadManager.cancelDownload(cancelMapPackageEvent.packageId)
            // Wraps the ids of the packages the manager reports as cancelled, unchanged.
            CancelDownloadPackagesResult(cancelledPackages)
        }
    }
}
