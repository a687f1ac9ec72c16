/*
 * Turns a flow of unit-id sets into nullable single ids, each set mapped through
 * DeviceDelegatedBannerFlowMapper on collection.
 */
package ui.messages.threadslist

import app.device.UnitId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceDelegatedBannerFlow(
    private val source: Flow<Set<UnitId>>,
) : Flow<UnitId?> {
    override suspend fun collect(collector: FlowCollector<UnitId?>) =
        source.collect(DeviceDelegatedBannerFlowMapper(collector))
}
