package ui.compose.saved

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garmin.android.apps.explore.R
import ui.compose.util.TopAppBar

/**
 * Keeps one lambda instance, so every composition reuses the same object.
 */
object ComposableSingletons {
    // Top app bar of the saved screen
    val labelLambda: @Composable () -> Unit = {
        TopAppBar(stringResource(R.string.label_saved))
    }
}
