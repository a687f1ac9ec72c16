/*
 * Turns formatted elevation text into the data-field models shown beside the profile chart.
 * buildSelectionFields formats the selected point's distance and climb, plus the whole profile's
 * maximum elevation, through the chart formatter. It then passes the strings to buildFields, which
 * orders them as distance (only when that field is shown), climbing elevation, then maximum
 * elevation.
 */
package ui.elevation

import android.content.res.Resources
import com.garmin.android.apps.explore.R
import ui.details.DataFieldAdapterModel
import ui.details.DataFieldModelData

class ElevationFieldsBuilder(
    val chartFormatter: ElevationProfileChartFormatter,
    resources: Resources
) {
    /**
     * The distance field is included only when the field column count equals the vertical span
     * resource; both are read once, at construction.
     */
    val hasDistanceField = resources.getInteger(R.integer.elevation_profile_field_columns) ==
        resources.getInteger(R.integer.elevation_profile_data_field_vertical_span)

    fun buildFields(values: ElevationTextValues): List<DataFieldAdapterModel> {
        val list = mutableListOf<DataFieldAdapterModel>()

        if (hasDistanceField) {
            list += DataFieldAdapterModel(
                DataFieldAdapterModel.FieldId.Distance,
                label = null, value = DataFieldModelData.TextValue(values.distance), signalStrength = null
            )
        }
        list += DataFieldAdapterModel(
            DataFieldAdapterModel.FieldId.ClimbingElevation,
            label = null, value = DataFieldModelData.TextValue(values.climbingElevation), signalStrength = null
        )
        list += DataFieldAdapterModel(
            DataFieldAdapterModel.FieldId.MaxElevation,
            label = null, value = DataFieldModelData.TextValue(values.maxElevation), signalStrength = null
        )
        return list
    }

    fun buildSelectionFields(
        selectedValue: ElevationProfileValueDataModel,
        stats: ElevationProfileDataStats
    ): List<DataFieldAdapterModel> {
        // Maximum elevation comes from the whole-profile stats rather than the selected point, so
        // it stays fixed while the selection moves.
        val values = ElevationTextValues(
            distance = chartFormatter.formatLabel(selectedValue.distance, true),
            climbingElevation = chartFormatter.formatValue(selectedValue.climbingElevation, true),
            maxElevation = chartFormatter.formatValue(stats.maxElevation, true)
        )
        return buildFields(values)
    }
}
