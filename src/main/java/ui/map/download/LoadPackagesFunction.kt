/*
 * Answers a load-packages request by choosing a package source, then running
 * LoadPackagesForConnection for each connection status until the device is online.
 */
package ui.map.download

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import map.models.DownloadPackage

@Suppress("NAME_SHADOWING")
class LoadPackagesFunction(private val viewModel: MapDownloadViewModel) : Function1<MapDownloadEvent.LoadPackagesEvent, ObservableSource<MapDownloadListResult>> {
    override fun invoke(
        loadPackagesEvent: MapDownloadEvent.LoadPackagesEvent
    ): ObservableSource<MapDownloadListResult> {
        return loadPackages(
            loadPackagesEvent
        )
    }

    @Suppress("NAME_SHADOWING")
    private fun loadPackages(
        loadPackagesEvent: MapDownloadEvent.LoadPackagesEvent
    ): ObservableSource<MapDownloadListResult> {
        val availablePackages: Observable<List<DownloadPackage>>
        // The updates page lists available updates. Any other page lists the downloads available
        // for the event's mbr.
        if (loadPackagesEvent.isUpdatesPage) {
            availablePackages = viewModel.downloadManager.getAvailableUpdates()
        } else {
            availablePackages = viewModel.downloadManager.getDownloadsAvailableForMBR(loadPackagesEvent.mbr)
        }
        // Follow the connection state until a connection is available
        return viewModel
            .networkObserver
            .observeConnectionStatus()
            .takeUntil { IsConnectedPredicate(it) }
            .switchMap(
                LoadPackagesForConnection(
                    availablePackages,
                    viewModel,
                    loadPackagesEvent
                )::invoke
            )
            .subscribeOn(Schedulers.io())
    }
}
