/*
 * Combines the loaded map types, their names, the selected type and the China maps mode into one
 * items result. It unwraps the Optionals and passes i through unchanged, and the view model builds
 * the list.
 */
package ui.map.mapsettings.maps

import java.util.Optional
import map.MapType

internal class LoadedItemsCombiner(private val model: ManageMapsViewModel) {
    fun createResult(
        i: Int,
        loadedMapTypes: List<MapType>,
        mapTypeNames: Map<MapType, String>,
        optionalSelectedMapType: Optional<MapType>,
        chinaMapsModeEnabled: Optional<Boolean>
    ): ManageMapsResult.LoadMapTypeItemsResult {
        // An empty Optional becomes null here, and the same is done for the selected type below.
        val nullableChinaMapsEnabled = chinaMapsModeEnabled.orElse(null)
        val mapTypeItems = model.buildTypeListItems(
            loadedMapTypes, i, mapTypeNames, optionalSelectedMapType.orElse(null), nullableChinaMapsEnabled
        )
        return ManageMapsResult.LoadMapTypeItemsResult(mapTypeItems)
    }
}
