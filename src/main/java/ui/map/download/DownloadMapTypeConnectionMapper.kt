/*
 * Pairs a map-type download request with the first connection status other than UNKNOWN. The
 * result is a one-shot Single that gives a connected-check step both the request and the status it
 * saw.
 */
package ui.map.download

import io.reactivex.Observable
import io.reactivex.SingleSource
import ui.map.download.MapDownloadEvent.DownloadMapTypeEvent
import util.InternetConnectionStatus

class DownloadMapTypeConnectionMapper(private val viewModel: MapDownloadViewModel)
    : (DownloadMapTypeEvent) -> SingleSource<Pair<DownloadMapTypeEvent, InternetConnectionStatus>> {

    override fun invoke(downloadMapTypeEvent: DownloadMapTypeEvent): SingleSource<Pair<DownloadMapTypeEvent, InternetConnectionStatus>> =
            downloadTypeOnConnected(downloadMapTypeEvent)

    private fun downloadTypeOnConnected(downloadMapTypeEvent: DownloadMapTypeEvent): SingleSource<Pair<DownloadMapTypeEvent, InternetConnectionStatus>> {
        // Takes the first known status, skipping UNKNOWN, like the package variant, which waits
        // for a known one. After take(1), distinctUntilChanged has no effect.
        val observeInternetConnectionStatus: Observable<InternetConnectionStatus> =
                viewModel.networkObserver.observeConnectionStatus()
                        .filter { it != InternetConnectionStatus.UNKNOWN }
                        .take(1L)
                        .distinctUntilChanged()
        // If the status stream completes without a known status, take(1) yields nothing and
        // firstOrError fails with NoSuchElementException. Otherwise the event is emitted paired
        // with that status, which may be disconnected.
        return observeInternetConnectionStatus
                .map { downloadMapTypeEvent to it }
                .firstOrError()
    }
}
