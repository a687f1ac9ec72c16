/*
 * Appends the installed-package rows for the selected map type and its related types to a list
 * builder. The rows are grouped by type in the order relatedTypes returns, and each group may get
 * a header.
 */
package ui.map.mapsettings.maps

import map.MapType
import map.models.DownloadPackage
import ui.map.mapsettings.MapSettingsAdapterItemModel
import ui.map.mapsettings.MapSettingsListBuilder

internal class PackageListItemsBuilder(
    private val selectedType: MapType,
    private val installedPackages: List<DownloadPackage>,
    private val mapTypeNames: Map<MapType, String>
) {
    fun buildDisplayItems (
        createDisplayItemList: MapSettingsListBuilder
    ) {
        // Sub list of DownloadPackages with their headers
        val types = MapType.relatedTypes(selectedType)
        // Every package in a group has the same type, so the stable sort by type key keeps the
        // name order. As a result, the items end up sorted by name.
        val displayItems = types.map(
            { map: MapType ->
                val items: List<MapSettingsAdapterItemModel> =
                    installedPackages.asSequence()
                        .filter { `package` -> `package`.type == map }
                        .sortedWith(NameComparator())
                        .sortedWith(MapTypeKeyComparator())
                        .map { `package` ->
                            MapSettingsAdapterItemModel.MapItem(
                                `package`.id, `package`.name, `package`.downloadBytes
                            )
                        }
                        .toList()

                // Add header only if there is more than 1 group and if the group has items,
                // append a header
                val header =
                    items.takeIf { it.isNotEmpty() && types.size > 1 }
                        ?.run {
                            // A header needs a non-empty group, more than one related type and a
                            // known name. A missing name drops only the header, not the items. For
                            // example, with two related types and packages in only one of them,
                            // that one group gets a header.
                            mapTypeNames[map]?.let {
                                MapSettingsAdapterItemModel.Header(it)
                            }
                        }

                // listOfNotNull places the header first when there is one, and adds nothing when
                // there is none.
                listOfNotNull(header) + items

                // Filters...and appends header
            },
        )
            .flatten()
        // sub list of lists...combined to 1 list
            .toList()

        // Returning here appends no spacing or separator when none of these types has an installed
        // package.
        if (displayItems.isEmpty()) {
            return
        }

        // Add divider
        with(createDisplayItemList) {
            addSpace()
            addSeparator()
            for (displayItem in displayItems) {
                addItemAndSeparator(displayItem)
            }
            addSpace()
        }
    }
}
