package map.automatic

/** What MapAutomaticDownloadManager asks the automatic download card to do: open on new maps, or go away. */
enum class MapAutomaticDownloadCardEvent {
    EXPAND,
    HIDE
}
