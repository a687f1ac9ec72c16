/*
 * Accepts a Boolean and ignores it; invoke has no effect.
 */
package ui.compose.saved.waypoint

private object DetailsItemViewCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // no-op
    }
}
