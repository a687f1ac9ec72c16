/*
 * Forwards every value from the collection overview flow for list into collector, suspending until
 * that flow completes.
 */
package ui.compose.util

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import java.util.UUID

suspend inline fun SavedTabHelper.emitLatestCollections(
    collector: FlowCollector<Any?>,
    list: List<UUID>
) {
    collector.emitAll(getCollectionOverviewAndDistanceFlow(list))
}
