package devices.gdi

import app.device.UnitId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits, for each upstream pair of sets, the units in the second set that are not in the first.
 */
class ConnectedDevicesMapFlow(
    private val upstream: Flow<Pair<Set<UnitId>?, Set<UnitId>?>>
): Flow<Set<UnitId>> {
    override suspend fun collect(collector: FlowCollector<Set<UnitId>>) {
        upstream.collect(ConnectedDevicesMapCollector(collector))
    }
}
