package ui.map.download.automatic

/**
 * The screen that holds the automatic download card: the map page or the course creator, each
 * with its own peek height.
 */
enum class MapAutomaticDownloadCardSourceView {
    MapPage,
    CourseCreator,
}
