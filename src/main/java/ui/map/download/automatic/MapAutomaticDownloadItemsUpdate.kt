/*
 * New download rows, plus whether the list should scroll to the top.
 */
package ui.map.download.automatic

data class MapAutomaticDownloadItemsUpdate(
    val items: List<MapDownloadItemInfo>,
    val shouldScrollToTop: Boolean
)
