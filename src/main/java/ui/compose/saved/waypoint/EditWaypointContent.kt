/*
 * Compose content for the edit-waypoint screen: when recomposition cannot be skipped it emits the
 * view model's icon-category selector, wrapped in trace events while tracing is on, and otherwise
 * skips the whole group.
 */
package ui.compose.saved.waypoint

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

private class EditWaypointContent(private val fragment: EditWaypointFragment) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, by: Int) {
    // Skip the content when nothing changed since the last composition
    if (by and 0b1011 != 0b0010 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(
          -1355865424, by, -1,
          "ui.compose.saved.waypoint.EditWaypointFragment.onCreateView.<anonymous>.<anonymous>.<anonymous> (EditWaypointFragment.kt:154)"
        )
      }
      fragment.viewModel.reinvokeEditIconCategorySelector(composer, 8)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      // Skipping keeps the previously composed selector in place without running it again.
      composer.skipToGroupEnd()
    }
  }
}
