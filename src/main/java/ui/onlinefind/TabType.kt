package ui.onlinefind

/**
 * The tabs of the search results, in the order that the pager shows them.
 */
enum class TabType {
    POI,
    LIBRARY
}
