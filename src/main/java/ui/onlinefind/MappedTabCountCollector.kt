package ui.onlinefind

import kotlinx.coroutines.flow.FlowCollector

internal class MappedTabCountCollector(
    private val downstream: FlowCollector<Int?>,
    private val fragment: OnlineFindSearchFragment
) : FlowCollector<List<OnlineFindResultModel>> {

    /**
     * The badge is the list size when results are visible, e.g. 3 results give 3; otherwise null.
     */
    override suspend fun emit(value: List<OnlineFindResultModel>) {
        downstream.emit(
            when {
                with(fragment) { value.hasVisibleResults() } -> value.size
                else -> null
            }
        )
    }
}
