/*
 * Turns each list of activity summaries from upstream into device names; it collects upstream
 * again on every collect call.
 */
package ui.details.line

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import device.pairing.ActivitySummary
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DevicesNotSupportingCourses(
    private val upstream: Flow<List<ActivitySummary>>,
    private val fragment: LineDetailsFragment
) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        upstream.collect({
            // A summary is dropped when the set returned by exploreSyncDao.unregister for its
            // unitId contains COURSES. Summaries with a null name are also dropped, so the output
            // can be shorter than the input.
            collector.emit(it.filterNot { it : ActivitySummary ->
                fragment.exploreSyncDao.unregister(it.unitId).contains(ExploreLibrarySyncService.SyncCapability.COURSES) 
            }.mapNotNull({ it.name }))
        })
    }
}
