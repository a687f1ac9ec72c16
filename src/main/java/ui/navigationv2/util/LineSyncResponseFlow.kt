/*
 * Collects the upstream through a LineSyncResponseCollector bound to one unitId and one uuid,
 * which yields success flags for transfers of that item to that device.
 */
package ui.navigationv2.util

import app.device.UnitId
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LineSyncResponseFlow(
    private val upstream: Flow<Any?>,
    private val unitId: UnitId,
    private val uuid: UUID,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(LineSyncResponseCollector(collector, unitId, uuid))
    }
}
