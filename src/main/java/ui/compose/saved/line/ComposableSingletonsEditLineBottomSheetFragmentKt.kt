/*
 * Holds one composable lambda that draws nothing, shared as a single instance.
 */
package ui.compose.saved.line

import androidx.compose.runtime.Composable

internal object ComposableSingletonsEditLineBottomSheetFragmentKt {
    public val editLineSheetLambda: @Composable () -> Unit = {}
}
