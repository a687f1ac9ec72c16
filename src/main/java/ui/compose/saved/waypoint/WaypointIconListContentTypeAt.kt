/*
 * Looks up items[index] and returns contentType of it; indices outside items throw.
 */
package ui.compose.saved.waypoint

private class WaypointIconListContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
