package devices.gdi

import app.device.UnitId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the union of each upstream pair of sets, one emission per pair.
 */
class ConnectedDevicesMapFlow(
    private val upstream: Flow<Pair<Set<UnitId>?, Set<UnitId>?>>
): Flow<Set<UnitId>> {
    override suspend fun collect(collector: FlowCollector<Set<UnitId>>) {
        upstream.collect(ConnectedDevicesMapCollector(collector))
    }
}
