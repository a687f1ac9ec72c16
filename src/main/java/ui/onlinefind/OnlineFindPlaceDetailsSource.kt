package ui.onlinefind

/**
 * Where a place's details were opened from: an auto-suggested result, a final search's results or
 * a pick on the map.
 */
enum class OnlineFindPlaceDetailsSource {
    AUTO_SUGGEST_RESULTS,
    SEARCH_RESULTS,
    MAP_PICK,
}
