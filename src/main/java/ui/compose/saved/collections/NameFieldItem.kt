package ui.compose.saved.collections

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Every edit is stored with selection and composition spanning the whole text, so "Trail" is
 * stored with TextRange(0, 5).
 */
@Composable
internal fun LazyItemScope.renderNameField(
    focusRequester: FocusRequester,
    textFieldValue: MutableState<TextFieldValue>,
    shouldUpdateCursorPlacement: MutableState<Boolean>,
    onActionPerformed: (CollectionsAction) -> Unit,
) {
    CreateCollectionTextField(
        focusRequester = focusRequester,
        textFieldValue = textFieldValue.value,
        onValueChanged = { newTextFieldValue ->
            // Decide whether the cursor placement needs an update
            val select = (textFieldValue.value.selection.end < textFieldValue.value.text.length &&
                            newTextFieldValue.selection.end == textFieldValue.value.text.length)
                    || (newTextFieldValue.text.isBlank() && textFieldValue.value.text.isBlank())
            shouldUpdateCursorPlacement.value = select

            // Span selection and composition over the whole text
            val fullLength = newTextFieldValue.text.length
            val fullRange = TextRange(0, fullLength)
            val fullTextFieldValue = newTextFieldValue.copy(newTextFieldValue.text, fullRange, fullRange)
            textFieldValue.value = fullTextFieldValue

            // Forward only single-line names
            if (!newTextFieldValue.text.contains("\n")) {
                // A name containing a newline still updates the field state but sends no action.
                // The action carries the value as typed, not the full-range copy.
                onActionPerformed(CollectionsAction.EditNameChanged(newTextFieldValue.text))
            }
        },
    )
}
