/*
 * Handles edits to the name field. Every new TextFieldValue is stored in shared state, but
 * EditNameChanged is reported only when the text itself differs.
 */
package ui.compose.saved.collections

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class OnTextChanged(
    private val shouldUpdateCursorPlacement: MutableState<Boolean>,
    private val textFieldValue: MutableState<TextFieldValue>,
    private val onActionPerformed: (CollectionsAction) -> Unit
) : (TextFieldValue) -> Unit {

    override fun invoke(newValue: TextFieldValue) {
        onTextChanged(newValue)
    }

    private fun onTextChanged(newValue: TextFieldValue) {
        // This flag is cleared on every call, including calls that only move the selection.
        shouldUpdateCursorPlacement.value = false

        // The comparison has to read the old value before the line below overwrites it. For
        // example, going from "Hik" to "Hike" dispatches an action, but moving the cursor within
        // "Hike" does not.
        if (newValue.text != textFieldValue.value.text) {
            onActionPerformed(
                CollectionsAction.EditNameChanged(newValue.text)
            )
        }
        textFieldValue.value = newValue
    }
}
