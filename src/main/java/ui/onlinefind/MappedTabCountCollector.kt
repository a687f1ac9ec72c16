package ui.onlinefind

import kotlinx.coroutines.flow.FlowCollector

internal class MappedTabCountCollector(
    private val downstream: FlowCollector<Int?>,
    private val fragment: OnlineFindSearchFragment
) : FlowCollector<List<Pair<*, Int>>> {

    /**
     * The badge is the list size when results are visible, e.g. 3 pairs gives 3; otherwise null.
     */
    override suspend fun emit(value: List<Pair<*, Int>>) {
        downstream.emit(
            when {
                fragment.hasVisibleResultsOf(value) -> value.size
                else -> null
            }
        )
    }
}
