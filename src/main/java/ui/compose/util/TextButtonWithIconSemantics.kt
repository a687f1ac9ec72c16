/*
 * A semantics block that sets the node's contentDescription to the given text, so accessibility
 * services read that text.
 */
package ui.compose.util

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

private class TextButtonWithIconSemantics(private val accessibilityText: String) :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = accessibilityText
    }
}
