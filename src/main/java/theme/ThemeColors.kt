package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.garmin.android.apps.explore.R

/** The light background of an activity card's title row (the saved tab's cards). */
@Composable
fun getAllClouds(): Color = colorResource(R.color.saved_tab_card_background_color)

/** A tab's label while another tab is chosen (the chart details' tab row). */
@Composable
fun secondaryTextColor(): Color = colorResource(R.color.text_color_secondary)

/** A control that offers no choice (the chart details' elevation source when only one has data). */
@Composable
fun disabledTextColor(): Color = colorResource(R.color.text_color_disabled)

/** The label under a chart, as the activity summary's chart legend. */
@Composable
fun labelTextColor(): Color = colorResource(R.color.activity_chart_text_color)

/** A chart detail's value under its title. */
@Composable
fun valueTextColor(): Color = colorResource(R.color.text_color_primary)
