/*
 * Emits the union of the two sets in each pair and treats a null side as empty.
 */
package ui.navigationv2.util

import kotlinx.coroutines.flow.FlowCollector

class StoppedNavigatingDevicesUnionCollector<T>(private val downstream: FlowCollector<Set<T>>) :
    FlowCollector<Pair<Set<T>?, Set<T>?>> {
        override suspend fun emit(value: Pair<Set<T>?, Set<T>?>) {
            val (syncingDevices, stoppedNavigatingDevices) = value

            // For example, ({a}, null) gives {a}, and ({a,b}, {b,c}) gives {a,b,c}.
            downstream.emit((syncingDevices ?: emptySet()) + (stoppedNavigatingDevices ?: emptySet()))
    }
}
