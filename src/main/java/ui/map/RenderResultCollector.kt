/*
 * Wraps each emitted map render result in a RenderResultUpdate and applies it to the listener's
 * state through updateValue, keeping the latest result there.
 */
package ui.map

import kotlinx.coroutines.flow.FlowCollector
import util.updateValue

class RenderResultCollector(
    private val listener: MapAutomaticDownloadGestureListener
) : FlowCollector<MapRenderedResultState> {

    override suspend fun emit(value: MapRenderedResultState) {
        onRenderResultChanged(value)
    }

    private suspend fun onRenderResultChanged(mapRenderedResultState: MapRenderedResultState) {
        // Each emission becomes its own update carrying that result.
        val renderResultUpdate = RenderResultUpdate(mapRenderedResultState)

        listener.state.updateValue(renderResultUpdate)
    }

}
