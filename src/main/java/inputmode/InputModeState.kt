package inputmode

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.input.InputMode

/**
 * Holds the current input mode as observable state.
 * @property onRequestInputModeChange callback for requested input mode changes.
 */
class InputModeState(
    initialInputMode: InputMode,
    private val onRequestInputModeChange: (InputMode) -> Unit
) : InputModeSource {
    /**
     * Compose state, so composables that read inputMode recompose when setInputMode changes it.
     */
    private val inputModeState = mutableStateOf(initialInputMode)

    override val inputMode: InputMode
        get() = inputModeState.value

    /**
     * Updates the current mode.
     * @param inputMode the new input mode.
     */
    fun setInputMode(inputMode: InputMode) {
        // Sets the mode directly; onRequestInputModeChange is not invoked here.
        inputModeState.value = inputMode
    }
}
