/*
 * Maps any item, null included, to a null content type.
 */
package ui.compose.saved.waypoint

private object WaypointIconListContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
