package ui.map.download

/** Download state of a map type or package row in the download list. */
enum class MapDownloadItemState {
    NONE,
    NEED_ZOOM,
    DOWNLOAD,
    IN_PROGRESS,
    PAUSED,
    COMPLETE,
    FAILED
}
