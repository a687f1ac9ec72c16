package ui.onlinefind

/**
 * The screen that hosts the online find search: the map, or the course creator.
 */
enum class PageType {
    COURSE_CREATOR,
    MAP
}
