package ui.compose.saved.activities

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.coordinates.DisplayUnits
import com.garmin.android.apps.explore.R
import ui.settings.units.DistanceSystem
import ui.stringformat.DisplayLengthUnit

/**
 * The quantity plotted along the chart's x axis. The companion extension turns it into an axis
 * label.
 */
sealed class XAxisOption {
    object Distance : XAxisOption()
    object Time : XAxisOption()

    companion object {
        /**
         * Obtain the preferred diagram display unit for x axis.
         * When dropdown menu "Time" - return "Time".
         * When dropdown menu "Distance" - return display unit switched by distance system.
         * @receiver x axis selection option
         * @param [distanceSystem] system of distance measurement
         * @param [distance] distance used to select the display unit
         *
         * @return [String] the x axis label, including the display unit for distance
         *
         */
        @Composable
        fun XAxisOption.getXAxisPreferredUnitId(
            distanceSystem: DistanceSystem,
            distance: Float
        ): String {
            // This when has no else branch, so adding a subclass breaks the build until it gets a
            // label here.
            return when (this) {
                Distance -> {
                    // [distance] is passed in so the unit can follow its size as well as
                    // [distanceSystem].
                    val unitRes = when (
                        DisplayUnits.displayUnitFor(
                            distanceSystem, rf.Distance.of(distance.toDouble())
                        )
                    ) {
                        // Every DisplayLengthUnit is listed here, so a new unit must get a label
                        // resource before this compiles.
                        DisplayLengthUnit.MILE -> R.string.label_distance_mi

                        DisplayLengthUnit.FOOT -> R.string.label_distance_ft

                        DisplayLengthUnit.METER -> R.string.label_distance_m

                        DisplayLengthUnit.NAUTICAL_MILE -> R.string.label_distance_nm

                        DisplayLengthUnit.KILOMETER -> R.string.label_distance_km

                        DisplayLengthUnit.INCHES -> R.string.label_distance_in

                        DisplayLengthUnit.CENTIMETER -> R.string.label_distance_cm

                        DisplayLengthUnit.MILLIMETER -> R.string.label_distance_mm
                    }
                    // The unit label is resolved first, then placed into the distance label
                    // format.
                    stringResource(
                        R.string.chart_label_distance,
                        stringResource(unitRes)
                    )
                }

                Time -> {
                    stringResource(R.string.chart_label_time)
                }
            }
        }
    }
}
