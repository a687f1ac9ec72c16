package ui.compose.saved.activities

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.garmin.android.apps.explore.R
import ui.compose.saved.activities.XAxisOption.Companion.getXAxisPreferredUnitId
import ui.settings.units.DistanceSystem

/** The label under a summary chart: what its x axis plots, a distance in the unit that suits the chart's last value. */
@Composable
fun XAxisLegend(xAxisOption: XAxisOption, chartState: ChartState?, distanceSystem: DistanceSystem) {
    Text(text = xAxisOption.getXAxisPreferredUnitId(distanceSystem, chartState?.chartEntries?.lastOrNull()?.x ?: 0f),
        color = colorResource(id = R.color.activity_chart_text_color))
}
