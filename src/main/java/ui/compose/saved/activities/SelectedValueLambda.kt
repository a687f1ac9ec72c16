/*
 * Turns an optional chart selection, a chart type and the chart states into one point, with
 * interpolation done by elevationChartBuilder.
 */
package ui.compose.saved.activities

import geomath.GeoMath
import geomath.GeoPoint2d
import java.util.Optional
import ui.compose.util.ChartType

/**
 * Computes the selected value of the [ChartType]'s entries at the given X position,
 * if one is present.
 */
internal class SelectedValueLambda(private val model: ChartDetailsViewModel) :
    suspend (
        Optional<ChartSelectionValue>,
        ChartType,
        List<ChartState?>,
    ) -> GeoPoint2d {
    override suspend fun invoke(
        xPosition: Optional<ChartSelectionValue>,
        chartType: ChartType,
        mapData: List<ChartState?>,
    ): GeoPoint2d {
        // Entries come from the last state whose chartType matches; a missing type gives an empty
        // list, still passed to interpolateAt.
        val entries =
            mapData.associateBy { it?.chartType }[chartType]?.chartEntries
                ?: listOf()
        return if (xPosition.isPresent) {
            with(this.model.elevationChartBuilder) { entries.interpolateAt(xPosition.get()) }
        } else {
            // An empty selection maps to GeoMath.invalidPoint whatever the chart type or entries.
            GeoMath.invalidPoint
        }
    }
}
