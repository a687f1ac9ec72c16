package ui.compose.util

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/** Used with clearAndSetSemantics: clears the semantics and sets nothing in their place. */
private object OutlinedButtonWithIconAndTextClearSemantics : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Empty on purpose: nothing replaces the semantics that were cleared.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
    }
}
