/*
 * Wraps a flow of UUID list pairs so each collector receives every pair joined into one list by
 * SelectedItemsMapCollector.
 */
package ui.compose.saved.collections

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.UUID

class SelectedItemsMapFlow(private val source: Flow<Pair<List<UUID>, List<UUID>>>) :
    Flow<List<UUID>> {
    override suspend fun collect(collector: FlowCollector<List<UUID>>) {
        source.collect(SelectedItemsMapCollector(downstream = collector))
    }
}
