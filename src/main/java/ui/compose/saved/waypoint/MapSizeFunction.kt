/*
 * Returns the map view's current width and height, in that order; both are 0 before layout.
 */
package ui.compose.saved.waypoint

internal class MapSizeFunction(
    private val fragment: EditWaypointFragment
) : (Unit) -> Pair<Int, Int> {

    override fun invoke(value: Unit): Pair<Int, Int> {
        return Pair(
            first = fragment.binding.map.width,
            second = fragment.binding.map.height
        )
    }
}
