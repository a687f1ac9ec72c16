/*
 * Composes the x-axis switch with the selection read from the shared state, and passes clicks on
 * to the supplied handler unchanged.
 */
package ui.compose.saved.activities

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class XAxisSwitchLambda(
    // Captured values
    private val onClick: (Any?) -> Unit,
    private val xAxisOption: MutableState<XAxisOption>,
) {
    @Composable
    operator fun invoke() {
        xAxisSwitch(
            readXAxisSelection(xAxisOption),
            onClick,
        )
    }
}
