/*
 * Joins each pair of UUID lists, first then second, and emits the result downstream as one list,
 * keeping any duplicates.
 */
package ui.compose.saved.collections

import kotlinx.coroutines.flow.FlowCollector
import java.util.UUID

class SelectedItemsMapCollector(private val downstream: FlowCollector<List<UUID>>) :
    FlowCollector<Pair<List<UUID>, List<UUID>>> {
    override suspend fun emit(value: Pair<List<UUID>, List<UUID>>) {
        downstream.emit(value.first + value.second)
    }
}
