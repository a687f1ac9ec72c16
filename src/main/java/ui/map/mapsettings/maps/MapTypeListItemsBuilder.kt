/*
 * Appends the main manage-maps rows to a list builder: an optional China maps mode row, the
 * download and updates entries, one row per map type, and a show-more button.
 */
package ui.map.mapsettings.maps

import ui.map.mapsettings.MapSettingsAdapterItemModel
import ui.map.mapsettings.MapSettingsListBuilder

internal class MapTypeListItemsBuilder(
    private val chinaMapsModeEnabled: Boolean?,
    private val numAvailableUpdates: Int,
    private val mapTypeItems: List<MapSettingsAdapterItemModel>
) {
    fun buildItems(createDisplayItemList: MapSettingsListBuilder) {
        with(createDisplayItemList) {
            addSpace()
            addSeparator()
            // A null mode hides the China maps row and its extra spacing, while false or true
            // still shows it.
            if (chinaMapsModeEnabled != null) {
                addItemAndSeparator(MapSettingsAdapterItemModel.ChinaMapsMode(chinaMapsModeEnabled))
                addSpace()
                addSeparator()
            }
            addItemAndSeparator(MapSettingsAdapterItemModel.DownloadMaps)
            addItemAndSeparator(MapSettingsAdapterItemModel.MapUpdates(numAvailableUpdates))
            addSpace()
            for (mapTypeItem in mapTypeItems) {
                addItemAndSeparator(mapTypeItem)
            }
            // For example, three rows with the mode null or false get the button, and three rows
            // with the mode true do not. No rows never get it.
            if (mapTypeItems.size != 0 && chinaMapsModeEnabled != true) {
                addItem(MapSettingsAdapterItemModel.ShowMoreMapTypesButton)
            }
            addSpace()
        }
    }
}
