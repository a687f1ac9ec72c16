package ui.map.download

/** The page the map download list belongs to: the maps of a region, or the updates of installed maps. */
enum class DownloadFragmentViewType {
    AvailableDownloads,
    AvailableUpdates
}
