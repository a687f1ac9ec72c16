/*
 * Holds two empty composable lambdas for slots that must render nothing.
 */
package ui.compose.util

import androidx.compose.runtime.Composable

internal object NestedScrollViewSingletons {
    // Empty content.
    val lambda1Content: @Composable () -> Unit = {}

    // Empty content.
    val lambda2Content: @Composable () -> Unit = {}
}
