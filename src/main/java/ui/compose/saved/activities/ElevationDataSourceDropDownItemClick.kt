/*
 * Closes the elevation-source dropdown by clearing its shared expanded flag, then passes the
 * chosen source to the selection callback.
 */
package ui.compose.saved.activities

import app.chart.ElevationDataSource
import androidx.compose.runtime.MutableState

private fun ElevationDataSourceDropDownItemClick(
    option: ElevationDataSource,
    onOptionSelected: (ElevationDataSource) -> Unit,
    isDropdownExpanded: MutableState<Boolean>
) {
    isDropdownExpanded.value = false
    onOptionSelected(option)
}
