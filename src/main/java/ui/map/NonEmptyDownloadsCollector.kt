/*
 * Forwards only non-empty lists to the wrapped collector. Empty lists are dropped, so downstream
 * never receives one.
 */
package ui.map

import kotlinx.coroutines.flow.FlowCollector

class NonEmptyDownloadsCollector(
    private val downstream: FlowCollector<List<String>>
) : FlowCollector<List<String>> {

    override suspend fun emit(value: List<String>) {
        if (value.isNotEmpty()) {
            downstream.emit(value)
        }
    }

}
