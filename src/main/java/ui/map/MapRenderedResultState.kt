package ui.map

/** Whether the map has rendered the selected map type yet. */
enum class MapRenderedResultState {
    Loading,
    SelectedMapTypeRendered,
    NotRenderedSelectedMapType
}
