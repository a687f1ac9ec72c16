package ui.map.mapsettings.maps

/** The manage-maps screen's two lists: the map types, and the packages of the selected type. */
enum class ManageMapsViewType {
    MapTypes,
    MapPackages
}
