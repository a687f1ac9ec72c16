/*
 * An action that removes the given Compose view from the given view group when invoked.
 */
package ui.map

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView

private class RemoveComposeViewAction(
    private val viewGroup: ViewGroup,
    private val view: ComposeView)
  : () -> Unit {

  override fun invoke() {
    viewGroup.removeView(view)
  }
}
