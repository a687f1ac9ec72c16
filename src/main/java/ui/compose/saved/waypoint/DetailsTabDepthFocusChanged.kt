/*
 * Copies each Boolean it receives into the shared depthFocus state, replacing the previous value.
 */
package ui.compose.saved.waypoint

import androidx.compose.runtime.MutableState

private class DetailsTabDepthFocusChanged(
    private val depthFocus: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(newFocus: Boolean) {
        depthFocus.value = newFocus
    }
}
