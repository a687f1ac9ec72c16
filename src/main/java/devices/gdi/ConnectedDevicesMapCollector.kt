package devices.gdi

import app.device.UnitId
import kotlinx.coroutines.flow.FlowCollector

class ConnectedDevicesMapCollector(
    private val downstream: FlowCollector<Set<UnitId>>
): FlowCollector<Pair<Set<UnitId>?, Set<UnitId>?>> {
    override suspend fun emit(value: Pair<Set<UnitId>?, Set<UnitId>?>) {
        // A null side counts as empty. The union drops duplicates, e.g. {a,b} and {b,c} give
        // {a,b,c}.
        val prevSet = value.first ?: emptySet()
        val updateSet = value.second ?: emptySet()
        downstream.emit(updateSet + prevSet)
    }
}
