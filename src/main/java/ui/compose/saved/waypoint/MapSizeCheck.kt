package ui.compose.saved.waypoint

/**
 * Predicate over a Unit signal: the input is ignored, and only the map view's current size decides
 * the result.
 */
internal class MapSizeCheck(
    private val fragment: EditWaypointFragment
) : (Unit) -> Boolean {

    // True once the map view has been laid out with a non-zero size.
    override fun invoke(value: Unit): Boolean {
        return fragment.binding.map.width > 0 && fragment.binding.map.height > 0
    }
}
