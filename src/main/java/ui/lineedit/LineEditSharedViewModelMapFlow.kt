/*
 * Re-emits each online find result from the upstream flow as Unit, first passing it to the view
 * model's selectOnlineFindResult so the emit only follows that call.
 */
package ui.lineedit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ui.onlinefind.OnlineFindResultModel

class LineEditSharedViewModelMapFlow(
    private val upstream: Flow<OnlineFindResultModel>,
    private val viewModel: LineEditSharedViewModel,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect {
            viewModel.selectOnlineFindResult(it)
            collector.emit(Unit)
        }
    }
}
