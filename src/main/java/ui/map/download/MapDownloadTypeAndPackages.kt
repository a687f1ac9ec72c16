/*
 * Pairs one map type list item with its package list items.
 */
package ui.map.download

internal data class MapDownloadTypeAndPackages(
    val typeItem: MapDownloadListItemType,
    val packageItems: List<MapDownloadListItemPackage>,
)
