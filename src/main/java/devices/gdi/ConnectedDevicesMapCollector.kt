package devices.gdi

import app.device.UnitId
import kotlinx.coroutines.flow.FlowCollector

class ConnectedDevicesMapCollector(
    private val downstream: FlowCollector<Set<UnitId>>
): FlowCollector<Pair<Set<UnitId>?, Set<UnitId>?>> {
    override suspend fun emit(value: Pair<Set<UnitId>?, Set<UnitId>?>) {
        // A null side counts as empty. Only newly connected devices are kept, e.g. {a,b} then {b,c}
        // give {c}.
        val prevSet = value.first ?: emptySet()
        val updateSet = value.second ?: emptySet()
        downstream.emit(updateSet - prevSet)
    }
}
