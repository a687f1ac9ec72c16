package ui.messages.threadslist

import app.device.UnitId
import kotlinx.coroutines.flow.FlowCollector

/**
 * Which device counts as first depends on the set's iteration order.
 */
internal class DeviceDelegatedBannerFlowMapper(
    private val collector: FlowCollector<UnitId?>,
) : FlowCollector<Set<UnitId>> {
    // Only the first delegated device is shown; null when there is none.
    override suspend fun emit(value: Set<UnitId>) = collector.emit(value.firstOrNull())
}
