/*
 * Decides what a package download request produces from the connection status paired with it. When
 * connected, it queues the package and wraps the queued ids in QueueDownloadPackagesResult.
 * Otherwise it leaves the download manager alone and returns ConfirmResult.
 */
package ui.map.download

import java.util.Optional
import io.reactivex.Single
import io.reactivex.SingleSource
import kotlinx.coroutines.rx2.rxSingle
import map.models.DownloadPackage
import ui.map.download.MapDownloadEvent.DownloadMapPackageEvent
import ui.map.download.MapDownloadListResult.QueueDownloadPackagesResult
import util.InternetConnectionStatus

class DownloadPackageOnConnectedMapper(private val viewModel: MapDownloadViewModel)
    : (Pair<DownloadMapPackageEvent, InternetConnectionStatus>) -> SingleSource<MapDownloadListResult> {

    override fun invoke(pairEvent: Pair<DownloadMapPackageEvent, InternetConnectionStatus>): SingleSource<MapDownloadListResult> =
            downloadIfConnected(pairEvent)

    private fun downloadIfConnected(pairEvent: Pair<DownloadMapPackageEvent, InternetConnectionStatus>): SingleSource<MapDownloadListResult> {
        val packageEvent: DownloadMapPackageEvent = pairEvent.first
        return if (pairEvent.second.isConnected()) {
            val providePackageSingle: Single<Optional<List<String>>> = rxSingle {
                // The Optional carries an id list that may be null, because an RxJava 2 Single
                // cannot emit null. An absent value is turned back into null just below, so the
                // result holds null.
                Optional.ofNullable(viewModel.downloadManager.queueDownload(packageEvent.packageId))
            }
            providePackageSingle.map<MapDownloadListResult> { queuedPackagesOptional ->
                val queuedPackages: List<String>? =
                        if (queuedPackagesOptional.isPresent) queuedPackagesOptional.get() else null
                QueueDownloadPackagesResult(queuedPackages)
            }
        } else {
            // Without a connection nothing is queued; this Single emits ConfirmResult at once when
            // subscribed.
            val confirmResultSingle: Single<MapDownloadListResult> = Single.just(MapDownloadListResult.ConfirmResult)
            confirmResultSingle
        }
    }
}
