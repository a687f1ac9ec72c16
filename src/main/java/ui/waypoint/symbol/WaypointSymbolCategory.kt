package ui.waypoint.symbol

/** The groups of waypoint symbols, in the order the symbol picker lists them. */
enum class WaypointSymbolCategory {
    RECENT,
    MARKERS,
    OUTDOORS,
    HUNT,
    MARINE,
    CIVIL,
    TRANSPORTATION,
    NAVAIDS,
    SIGNS,
    POI
}
