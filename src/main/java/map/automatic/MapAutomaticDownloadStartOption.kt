package map.automatic

/** When automatic map download may start; stored by name in the settings. */
enum class MapAutomaticDownloadStartOption {
    Never,
    WifiOnly,
    WifiAndCellular
}
