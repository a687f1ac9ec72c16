package ui.compose.saved.collections

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Every edit is stored with its selection and composition as typed, so "Trail" typed at the end
 * is stored with TextRange(5).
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

            // Keep selection and composition as typed
            textFieldValue.value = newTextFieldValue

            // Forward only single-line names
            if (!newTextFieldValue.text.contains("\n")) {
                // A name containing a newline still updates the field state but sends no action.
                onActionPerformed(CollectionsAction.EditNameChanged(newTextFieldValue.text))
            }
        },
    )
}
