package inputmode

import androidx.compose.ui.input.InputMode

/**
 * Something that tells the current input mode (touch or keyboard).
 */
interface InputModeSource {
    val inputMode: InputMode
}
