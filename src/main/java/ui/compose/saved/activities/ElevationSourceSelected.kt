package ui.compose.saved.activities

import app.chart.ElevationDataSource

// Wraps a selected elevation data source into an ElevationSourceOption and passes it to onClick.
private class ElevationSourceSelected(internal val onClick: (ElevationSourceOption) -> Unit) {
    /**
     * Every selection is passed on as the ElevationSource variant of ElevationSourceOption.
     */
    fun onSourceSelected(elevationDataSource: ElevationDataSource) {
        onClick(ElevationSourceOption.ElevationSource(elevationDataSource))
    }
}
