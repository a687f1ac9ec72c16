/*
 * Keeps shared composable slot lambdas as top-level values: three tinted icons and a tab row
 * divider.
 */
package ui.compose.saved.activities

import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import composetheme.colorPrimary
import com.garmin.android.apps.explore.R

/**
 * Tinted with the theme primary colour, with a null content description, like the other icons.
 */
internal val backArrowIcon: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.ic_arrow_back_white_24dp), null, tint = colorPrimary())
}

internal val mapLayersIcon: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.ic_map_settings_layers), null, tint = colorPrimary())
}

/**
 * Always drawn with the disabled icon tint, not the primary colour.
 */
internal val panToFitIcon: @Composable () -> Unit = {
    Icon(
        painterResource(R.drawable.ic_pan_to_fit),
        null,
        tint = colorResource(R.color.disabled_icon_tint)
    )
}

/**
 * Default tab row divider thickness with the chart-details divider colour.
 */
internal val tabRowDivider: @Composable () -> Unit = {
    Divider(
        color = colorResource(R.color.chart_details_tab_row_divider_color),
        thickness = TabRowDefaults.DividerThickness
    )
}
