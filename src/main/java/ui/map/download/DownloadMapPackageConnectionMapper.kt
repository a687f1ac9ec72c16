/*
 * Pairs a package download request with the first connection status other than UNKNOWN. It returns
 * that pair as a Single, in the input shape DownloadPackageOnConnectedMapper takes.
 */
package ui.map.download

import io.reactivex.Observable
import io.reactivex.SingleSource
import ui.map.download.MapDownloadEvent.DownloadMapPackageEvent
import util.InternetConnectionStatus

class DownloadMapPackageConnectionMapper(private val viewModel: MapDownloadViewModel)
    : (DownloadMapPackageEvent) -> SingleSource<Pair<DownloadMapPackageEvent, InternetConnectionStatus>> {

    override fun invoke(downloadMapTypeEvent: DownloadMapPackageEvent): SingleSource<Pair<DownloadMapPackageEvent, InternetConnectionStatus>> =
            downloadPackageOnConnected(downloadMapTypeEvent)

    private fun downloadPackageOnConnected(downloadMapTypeEvent: DownloadMapPackageEvent): SingleSource<Pair<DownloadMapPackageEvent, InternetConnectionStatus>> {
        // Waits for the first known connection status
        val observeInternetConnectionStatus: Observable<InternetConnectionStatus> = viewModel.networkObserver.observeConnectionStatus()
                .filter { it != InternetConnectionStatus.UNKNOWN }
                .distinctUntilChanged()
        // The pair carries whatever known status comes first, disconnected included. firstOrError
        // then disposes the status stream, and it fails with NoSuchElementException if that stream
        // completes first.
        return observeInternetConnectionStatus
                .map { downloadMapTypeEvent to it }
                .firstOrError()
    }
}
