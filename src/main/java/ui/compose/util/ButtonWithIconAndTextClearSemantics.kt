package ui.compose.util

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/** Used with clearAndSetSemantics: clears the semantics and sets nothing in their place. */
private object ButtonWithIconAndTextClearSemantics : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Empty on purpose, so the cleared node is left with no semantics.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
    }
}
