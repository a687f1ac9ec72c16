package ui.map.mapsettings.maps

import gg.a_2
import java.util.Optional
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.f
import map.MapType
import map.fromGarminMapType
import sf.t_2
import sf.w_2

/**
 * Turns a LoadItemsEvent into a result stream: the overview when mapType is null, otherwise that
 * type's package items.
 */
internal class LoadItemsHandler(
    private val model: ManageMapsViewModel
) : (ManageMapsEvent.LoadItemsEvent) -> w_2<ManageMapsResult> {

    override fun invoke(loadItemsEvent: ManageMapsEvent.LoadItemsEvent): w_2<ManageMapsResult> = loadItems(loadItemsEvent)

    private fun loadItems(loadItemsEvent: ManageMapsEvent.LoadItemsEvent): w_2<ManageMapsResult> {
        // A null mapType selects the overview, built from five sources by LoadedItemsCombiner.
        return if (loadItemsEvent.mapType == null) {
            // Default selection is allowed only on the overview path.
            model.allowDefaultSelection = true
            // A null connection state, or a null conversion result, becomes an empty Optional
            // rather than null.
            t_2.p(
                model.downloadManager.C0()
                    .v0 { it.sizeOf() }
                    .d1(0),
                model.connectionManager.getLoadedConnectionsStreamForMapLayerList()
                    .v0 { connections -> connections.toList() },
                model.downloadManager.H1()
                    .d1(emptyMap())
                    .j1(a_2.c()),
                model.connectionManager.stateFlow
                    .map { connectionTypeGarmin ->
                        Optional.ofNullable(connectionTypeGarmin?.fromGarminMapType())
                    }.f(),
                model.chinaRepository.m()
                    .d1(Optional.empty())
                    .j1(a_2.c()),
                LoadedItemsCombiner(model)
            )
        } else {
            // A specific map type turns default selection off.
            model.allowDefaultSelection = false
            t_2.s(
                model.downloadManager.B1()
                    .j1(a_2.c()),
                model.downloadManager.H1()
                    .j1(a_2.c())
            ) { installedMaps, mapTypeNames ->
                buildLoadItemsResult(installedMaps, loadItemsEvent.mapType, mapTypeNames)
            }
        }
    }

    private fun buildLoadItemsResult(
        installedMaps: List<MapPackageMetadata>,
        mapType: MapType,
        mapTypeNames: Map<MapType, String>
    ): ManageMapsResult.LoadMapPackageItemsResult {
        val items = model.buildPackageListItems(installedMaps, mapType, mapTypeNames)
        // With no display name for this type, the title falls back to the enum constant's name.
        val title = mapTypeNames[mapType] ?: mapType.name
        return ManageMapsResult.LoadMapPackageItemsResult(items, mapType, title)
    }
}
