/*
 * Maps each upstream list of active-line and summary pairs to current-activity models through the
 * service's exploreDeviceFeaturesDataSource. Pairs for which getCurrentActivityStatistics returns
 * null are dropped. Each collect starts a fresh collection of the upstream flow, so nothing is
 * shared between collectors.
 */
package devices.gdi

import com.garmin.explore.activeline.database.ActiveLine
import device.pairing.ActivitySummary
import devices.ExploreDeviceFeaturesDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CurrentActivityLineFlow(
    private val upstream: Flow<List<Pair<ActiveLine, ActivitySummary>>>,
    private val service: GdiForegrounderService
) : Flow<List<ExploreDeviceFeaturesDataSource.CurrentActivityLineModel>> {
    /**
     * The downstream emit runs inside the upstream emit, so a slow collector also holds back the
     * upstream producer.
     */
    override suspend fun collect(collector: FlowCollector<List<ExploreDeviceFeaturesDataSource.CurrentActivityLineModel>>) {
        upstream.collect(object :
            FlowCollector<List<Pair<ActiveLine, ActivitySummary>>> {
            override suspend fun emit(value: List<Pair<ActiveLine, ActivitySummary>>) {
                // Emits exactly one list per upstream list, with one model per pair that has
                // statistics, in the same order.
                collector.emit(value.mapNotNull { pair ->
                    service.exploreDeviceFeaturesDataSource.getCurrentActivityStatistics(pair.first, pair.second)
                })
            }
        })
    }
}
