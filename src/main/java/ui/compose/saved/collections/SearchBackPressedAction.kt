/*
 * Resets search when back is pressed. Focus is cleared straight away, and a coroutine empties the
 * query, marks the field as unfocused, brings back recent items and hides the keyboard.
 */
package ui.compose.saved.collections

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.compose.search.SearchState

class SearchBackPressedAction(
    private val coroutineScope: CoroutineScope,
    private val focusManager: FocusManager,
    private val searchState: SearchState,
    private val keyboardController: SoftwareKeyboardController?
) : () -> Unit {

    override fun invoke() {
        // The state reset runs whenever the scope's dispatcher starts this coroutine, so it may
        // happen after clearFocus below.
        coroutineScope.launch {
            searchState.query = TextFieldValue()

            searchState.isFocused = false
            searchState.shouldShowRecentItems = true
            // If the controller is null, the keyboard is not hidden, but the other resets still
            // apply.
            keyboardController?.hide()
        }
        focusManager.clearFocus()
    }
}
