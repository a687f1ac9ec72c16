/*
 * Models the rows of the weather location list, where Location carries one row's display data and
 * computeDiff reports which groups of its fields changed. Each bit matches one block of the
 * adapter's binding code, so fields read by the same block share a bit.
 */
package ui.devices.weather

import com.garmin.explore.devicedefs.smart.Weather.Forecast.ForecastStatus
import devices.weather.LandForecastType
import java.util.Date
import java.util.UUID

sealed class LocationListItem {

    data class Location(
        val uuid: UUID?,
        val isMyLocation: Boolean,
        val name: String?,
        val distance: String?,
        val landForecastType: LandForecastType?,
        val marineEnabled: Boolean,
        val displayTime: Date?,
        val landForecastStatus: ForecastStatus?,
        val marineForecastStatus: ForecastStatus?,
        val deviceDisconnected: Boolean
    ) : LocationListItem() {

        /**
         * Returns a bitmask indicating which fields between two Location objects differ.
         */
        fun computeDiff(other: Location): Int {
            // Bits are ORed together, so several changes combine: a new name plus a new
            // displayTime gives 1 or 8 = 9.
            var flags = 0
            if (this.name != other.name) {
                flags = flags or DIFF_NAME_BIT
            }
            if (this.distance != other.distance) {
                flags = flags or DIFF_DISTANCE_BIT
            }
            if (this.landForecastType != other.landForecastType) {
                flags = flags or DIFF_FCST_TYPE_BIT
            }
            if (this.marineEnabled != other.marineEnabled) {
                // marineEnabled shares the type bit because the details label is chosen from both
                // the land forecast type and the marine flag.
                flags = flags or DIFF_FCST_TYPE_BIT
            }
            if (this.displayTime != other.displayTime) {
                // Display time, both statuses and the disconnected state all feed the status
                // block, so a change in any of them sets this same bit.
                flags = flags or DIFF_FCST_DAMAGE_BIT
            }
            if (this.landForecastStatus != other.landForecastStatus) {
                flags = flags or DIFF_FCST_DAMAGE_BIT
            }
            if (this.marineForecastStatus != other.marineForecastStatus) {
                flags = flags or DIFF_FCST_DAMAGE_BIT
            }
            if (this.deviceDisconnected != other.deviceDisconnected) {
                flags = flags or DIFF_FCST_DAMAGE_BIT
            }
            return flags
        }

        companion object {
            /**
             * Each constant is a distinct single bit (1, 2, 4, 8), so an and-test picks out
             * exactly one field group.
             */
            const val DIFF_NAME_BIT = 1 shl 0
            const val DIFF_DISTANCE_BIT = 1 shl 1
            const val DIFF_FCST_TYPE_BIT = 1 shl 2
            const val DIFF_FCST_DAMAGE_BIT = 1 shl 3
        }
    }
}
