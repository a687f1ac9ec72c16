package ui.compose.saved.activities

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.chart.ElevationDataSource
import composetheme.colorPrimary
import com.garmin.android.apps.explore.R
import ui.compose.util.fontDimensionResource

@Composable
private fun RowScope.ElevationDataSourceItemContent(option: ElevationDataSource) {
    Row(modifier = Modifier.fillMaxWidth()) {
        // Shows dropDownText's text for the option, in the theme primary colour, sized from the
        // small-medium text dimension, inside a full-width row.
        Text(
            text = dropDownText(option),
            color = colorPrimary(),
            fontSize = fontDimensionResource(R.dimen.text_size_small_medium)
        )
    }
}
