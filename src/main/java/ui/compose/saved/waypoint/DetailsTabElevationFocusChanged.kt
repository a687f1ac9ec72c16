/*
 * Writes each received Boolean into the shared elevationFocus state, replacing whatever value it
 * held.
 */
package ui.compose.saved.waypoint

import androidx.compose.runtime.MutableState

private class DetailsTabElevationFocusChanged(
    private val elevationFocus: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(newFocus: Boolean) {
        elevationFocus.value = newFocus
    }
}
