/*
 * Turns a flow of result lists into a flow of tab badge counts by wrapping each downstream
 * collector in a MappedTabCountCollector bound to the fragment.
 */
package ui.onlinefind

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MappedTabCountFlow(
    private val upstream: Flow<List<OnlineFindResultModel>>,
    private val fragment: OnlineFindSearchFragment
) : Flow<Int?> {

    override suspend fun collect(collector: FlowCollector<Int?>) =
        upstream.collect(
            MappedTabCountCollector(
                downstream = collector,
                fragment = fragment
            )
        )
}
