/*
 * Passes only the key set of each received map downstream and drops the values.
 */
package ui.navigationv2.util

import kotlinx.coroutines.flow.FlowCollector

class StoppedNavigatingDevicesKeysCollector<T>(private val downstream: FlowCollector<Set<T>>) :
    FlowCollector<Map<T, *>> {
        override suspend fun emit(value: Map<T, *>) {
            downstream.emit(value.keys)
    }
}
