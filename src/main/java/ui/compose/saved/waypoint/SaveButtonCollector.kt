/*
 * Copies each emitted boolean onto the save button's enabled state, so the latest value decides
 * whether the button can be pressed.
 */
package ui.compose.saved.waypoint

import kotlinx.coroutines.flow.FlowCollector

internal class SaveButtonCollector(
    private val fragment: EditWaypointFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        setSaveEnabled(value)
    }

    suspend fun setSaveEnabled(value: Boolean) {
        fragment.binding.saveButton.isEnabled = value
    }
}
