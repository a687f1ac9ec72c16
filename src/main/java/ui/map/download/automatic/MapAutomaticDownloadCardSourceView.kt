package ui.map.download.automatic

/** The screen that hosts the automatic download card; it decides the card's peek height. */
enum class MapAutomaticDownloadCardSourceView {
    MapPage,
    CourseCreator,
}
