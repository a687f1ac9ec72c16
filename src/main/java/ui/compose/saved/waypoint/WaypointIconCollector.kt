/*
 * Shows the compose view only while the emitted label is IconLabel and hides it for every other
 * label.
 */
package ui.compose.saved.waypoint

import androidx.compose.ui.platform.ComposeView
import kotlinx.coroutines.flow.FlowCollector
import ui.compose.util.LabelResource
import androidx.core.view.isVisible

class WaypointIconCollector(private val fragment: EditWaypointFragment) : FlowCollector<LabelResource> {
  override suspend fun emit(value: LabelResource) =
    value.renderState()

  private suspend fun LabelResource.renderState() {
    val composeView: ComposeView = fragment.binding.composeView
    // Setting isVisible to false makes the view GONE, so it takes no layout space.
    composeView.isVisible = this == LabelResource.IconLabel
  }
}
