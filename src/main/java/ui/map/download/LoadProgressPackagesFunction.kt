/*
 * Streams the in-progress downloads, grouped by map type, together with byte totals across them.
 * The retry event only triggers the load, and none of its fields are read. Each time the
 * in-progress list or the map-type names change, the totals are recomputed from zero and a new
 * progress result is emitted.
 */
package ui.map.download

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import map.MapType
import map.models.DownloadPackage

@Suppress("NAME_SHADOWING")
class LoadProgressPackagesFunction(private val viewModel: MapDownloadViewModel) : Function1<MapDownloadEvent.RetryEvent, ObservableSource<MapDownloadListResult>> {
    override fun invoke(
        it: MapDownloadEvent.RetryEvent
    ): ObservableSource<MapDownloadListResult> {
        return loadProgressPackages(
            it
        )
    }

    private fun loadProgressPackages(it: MapDownloadEvent.RetryEvent): ObservableSource<MapDownloadListResult> {
        return Observable.combineLatest<List<DownloadPackage>, Map<MapType, String>, MapDownloadListResult>(
            viewModel.downloadManager.getInProgressPackages(),
            viewModel.downloadManager.getMapTypeNames(),
            BiFunction { inProgressPackages, mapTypeNames ->
                var totalCompletedBytes = 0L
                var totalDownloadedBytes = 0L
                inProgressPackages.forEach { downloadPackage ->
                    totalCompletedBytes += downloadPackage.storageBytes
                    totalDownloadedBytes += downloadPackage.downloadBytes
                }
                MapDownloadListResult.ProgressPackagesResult(
                    viewModel.groupPackagesFor(
                        inProgressPackages,
                        mapTypeNames
                    ), totalCompletedBytes, totalDownloadedBytes
                )
            }
        )
            .subscribeOn(Schedulers.io())
    }
}
