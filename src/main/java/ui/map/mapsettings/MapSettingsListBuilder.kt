/*
 * Collects map settings list entries through a block passed to build, which runs it on a new
 * builder and returns the entries in the order they were added.
 */
package ui.map.mapsettings

internal class MapSettingsListBuilder {
    companion object {
        fun build(buildFunc: MapSettingsListBuilder.() -> Unit) =
            MapSettingsListBuilder().apply(buildFunc).getItems()
    }

    private val items = ArrayList<MapSettingsAdapterItemModel>()
    private var spaceCount = 0
    private var separatorCount = 0

    fun addItem(item: MapSettingsAdapterItemModel) {
        items.add(item)
    }

    fun addSeparator() {
        // Separators and spaces each keep their own counter from 0, so the first separator gets 0
        // and the next 1, whatever spaces came between.
        items.add(MapSettingsAdapterItemModel.Separator(separatorCount++))
    }

    fun addSpace() {
        items.add(MapSettingsAdapterItemModel.Space(spaceCount++))
    }

    fun addItemAndSeparator(item: MapSettingsAdapterItemModel) {
        items.add(item)
        addSeparator()
    }

    fun getItems(): List<MapSettingsAdapterItemModel> {
        return items
    }

}
