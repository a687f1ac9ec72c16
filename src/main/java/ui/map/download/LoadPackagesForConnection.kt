/*
 * Builds the package-list stream for one connection status. Online, it emits a loading result
 * first, then a grouped package list each time the available packages or the map-type names
 * change. Offline, it emits one result with no packages. The event and the package source are
 * fixed at construction, so one instance serves every status of a single load request.
 */
package ui.map.download

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.BiFunction
import map.MapType
import map.models.DownloadPackage
import util.InternetConnectionStatus

@Suppress("NAME_SHADOWING")
class LoadPackagesForConnection(
    private val availablePackagesObservable: Observable<List<DownloadPackage>>,
    private val viewModel: MapDownloadViewModel,
    private val loadPackagesEvent: MapDownloadEvent.LoadPackagesEvent
) : Function1<InternetConnectionStatus, ObservableSource<MapDownloadListResult>> {
    override fun invoke(
        connection: InternetConnectionStatus
    ): ObservableSource<MapDownloadListResult> {
        return loadPackagesForConnection(
            connection
        )
    }

    private fun loadPackagesForConnection(
        connection: InternetConnectionStatus
    ): ObservableSource<MapDownloadListResult> {
        return if (connection.isConnected()) {
            // combineLatest waits until both sources have emitted once, then regroups on every
            // later emission from either source.
            Observable
                .combineLatest<List<DownloadPackage>, Map<MapType, String>, MapDownloadListResult>(
                    availablePackagesObservable,
                    viewModel.downloadManager.getMapTypeNames(),
                    BiFunction { availablePackages, mapTypeNames ->
                        MapDownloadListResult.AvailablePackagesResult(
                            viewModel.groupPackagesFor(
                                availablePackages,
                                mapTypeNames
                            )
                        )
                    }
                )
                .startWith(MapDownloadListResult.LoadResult(loadPackagesEvent.isUpdatesPage))
        } else {
            // A null list, not an empty one, marks the offline case.
            Observable.just<MapDownloadListResult>(MapDownloadListResult.AvailablePackagesResult(null))
        }
    }
}
