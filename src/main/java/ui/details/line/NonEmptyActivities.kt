/*
 * Passes on the upstream lists of activity summaries unchanged, but skips every empty list.
 */
package ui.details.line

import device.pairing.ActivitySummary
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NonEmptyActivities(private val upstream: Flow<List<ActivitySummary>>) : Flow<List<ActivitySummary>> {
    override suspend fun collect(collector: FlowCollector<List<ActivitySummary>>) {
        upstream.collect({
            // Empty lists are skipped, so a collector may receive nothing.
            if (it.isNotEmpty()) {
                collector.emit(it)
            }
        })
    }
}
