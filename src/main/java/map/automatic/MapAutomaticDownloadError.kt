package map.automatic

/** The error that stops automatic map download, or None. */
enum class MapAutomaticDownloadError {
    None,
    NoInternet,
    NotEnoughSpace
}
