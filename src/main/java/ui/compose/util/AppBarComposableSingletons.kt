/*
 * Holds shared composable content for an app bar: two empty row-scoped slots, plus two icons drawn
 * from the back-arrow and close drawables. Both icons are tinted by iconTintColor().
 */
package ui.compose.util

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.garmin.android.apps.explore.R
import composetheme.iconTintColor

internal object AppBarComposableSingletons {
    // Empty row content.
    val lambda1Content: @Composable RowScope.() -> Unit = {}

    // Empty row content.
    val lambda2Content: @Composable RowScope.() -> Unit = {}

    /**
     * contentDescription is null, so the icon itself exposes no spoken label.
     */
    val lambda3Content: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_arrow_back_white_24dp),
            contentDescription = null,
            tint = iconTintColor()
        )
    }

    val lambda4Content: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_close_white_24dp),
            contentDescription = null,
            tint = iconTintColor()
        )
    }
}
