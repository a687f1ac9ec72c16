/*
 * Renders a chart tab's label as text from the chart type's string resource.
 */
package ui.compose.saved.activities

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ui.compose.util.ChartType

@Composable
private fun ChartTextTabLabel(chartType: ChartType) {
    Text(text = stringResource(chartType.labelResId))
}
