package ui.devices

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garmin.android.apps.explore.R

/**
 * Cached composable lambdas used by the companion device unpairing dialog.
 */
object ComposableSingletons {

    /**
     * Content of the unpair button: the "unpair device" label.
     */
    val unpairButtonContent: @Composable RowScope.() -> Unit

    /**
     * Content of the cancel button: the "cancel" label.
     */
    val cancelButtonContent: @Composable RowScope.() -> Unit

    /**
     * Composable without any content.
     */
    val emptyContent: @Composable () -> Unit

    /**
     * Each lambda is assigned once here, so every caller gets the same instance instead of a new
     * lambda on each recomposition.
     */
    init {
        // label_unpair_device is formatted with one argument, so an empty argument is supplied.
        unpairButtonContent = {
            Text(stringResource(R.string.label_unpair_device, ""))
        }

        cancelButtonContent = {
            Text(stringResource(R.string.button_title_cancel))
        }

        emptyContent = {
        }
    }
}
