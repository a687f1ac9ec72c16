package ui.map.download

/** Which list the map download screen shows; saved by name. */
enum class MapDownloadListState {
    ProgressView,
    UpdatesView,
    PackageView,
    SingleTypeView,
    ExpandedTypeView
}
