/*
 * Turns a LoadItemsEvent into a stream of results that updates whenever the view model's reactive
 * sources change. With no map type, it merges five sources through LoadedItemsCombiner into the
 * top-level list. With a map type, it builds the package list for that type. Each branch also sets
 * model.allowDefaultSelection, and this happens when loadItems is called, before anyone
 * subscribes.
 */
package ui.map.mapsettings.maps

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import java.util.Optional
import kotlinx.coroutines.rx2.asObservable
import map.MapType
import map.models.DownloadPackage

internal class LoadItemsHandler(
    private val model: ManageMapsViewModel
) : (ManageMapsEvent.LoadItemsEvent) -> ObservableSource<ManageMapsResult> {

    override fun invoke(loadItemsEvent: ManageMapsEvent.LoadItemsEvent): ObservableSource<ManageMapsResult> = loadItems(loadItemsEvent)

    private fun loadItems(loadItemsEvent: ManageMapsEvent.LoadItemsEvent): ObservableSource<ManageMapsResult> {
        return if (loadItemsEvent.mapType == null) {
            model.allowDefaultSelection = true
            // combineLatest emits only after every source has emitted once. The startWith seeds (0
            // updates, empty names, empty Optional) let the list appear before those sources
            // answer. The two connection streams have no seed, so nothing emits until both of them
            // do.
            Observable.combineLatest(
                model.downloadManager.getAvailableUpdates()
                    .map { ListSizeMapper().sizeOf(it) }
                    .startWith(0),
                model.connectionManager.getLoadedConnectionsStreamForMapLayerList()
                    .map { connections -> ConnectionsMapper()(connections) },
                model.downloadManager.getMapTypeNames()
                    .startWith(emptyMap())
                    .subscribeOn(Schedulers.io()),
                model.connectionManager.stateFlow
                    .let(::OptionalMapTypeFlow).asObservable(),
                model.chinaRepository.observeChinaMapModeOptional()
                    .startWith(Optional.empty())
                    .subscribeOn(Schedulers.io()),
                LoadedItemsCombiner(model)::createResult
            )
        } else {
            model.allowDefaultSelection = false
            // Neither source is seeded, so the first result waits for both the installed packages
            // and the names. After that, any change to either source rebuilds the list.
            Observable.combineLatest(
                model.downloadManager.getSharedInstalledPackages()
                    .subscribeOn(Schedulers.io()),
                model.downloadManager.getMapTypeNames()
                    .subscribeOn(Schedulers.io())
            ) { installedMaps, mapTypeNames ->
                buildLoadItemsResult(installedMaps, loadItemsEvent.mapType, mapTypeNames)
            }
        }
    }

    private fun buildLoadItemsResult(
        installedMaps: List<DownloadPackage>,
        mapType: MapType,
        mapTypeNames: Map<MapType, String>
    ): ManageMapsResult.LoadMapPackageItemsResult {
        val items = model.buildPackageListItems(installedMaps, mapType, mapTypeNames)
        // If the names map has no entry for this type, for example while it is still empty, the
        // title falls back to the enum constant's name.
        val title = mapTypeNames[mapType] ?: mapType.name
        return ManageMapsResult.LoadMapPackageItemsResult(items, mapType, title)
    }
}
