/*
 * An action that, when invoked, first clears the fragment's track lines and then removes the given
 * Compose view from its group.
 */
package ui.map

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView

internal class ClearTracklinesAndRemoveAction(
    private val fragment: MapFragment,
    private val viewGroup: ViewGroup,
    private val view: ComposeView)
  : () -> Unit {

  override fun invoke() {
    fragment.handleClearTrackLines()
    viewGroup.removeView(view)
  }
}
