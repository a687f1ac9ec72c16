package ui.map

/** How wide the map's data fields are laid out, from the screen's configured column count. */
enum class MapInfoFieldViewWidth {
    Thin,
    Wide
}
