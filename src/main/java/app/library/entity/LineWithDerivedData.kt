/*
 * Wraps a synced line together with a latitude, longitude and start date kept beside it.
 */
package app.library.entity

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import java.util.Date

data class LineWithDerivedData(
    val line: ExploreLibrarySyncService.SyncLine,
    val latitude: Double?,
    val longitude: Double?,
    val startDate: Date?
) {
    /**
     * Returns the same object as the line property.
     */
    fun getSourceLine(): ExploreLibrarySyncService.SyncLine {
        return line
    }
}
