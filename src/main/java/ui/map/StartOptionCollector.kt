/*
 * Wraps each emitted automatic-download start option in a StartOptionUpdate and applies it to the
 * listener's state, so the state holds the most recently emitted option.
 */
package ui.map

import kotlinx.coroutines.flow.FlowCollector
import map.automatic.MapAutomaticDownloadStartOption
import util.updateValue

class StartOptionCollector(
    private val listener: MapAutomaticDownloadGestureListener
) : FlowCollector<MapAutomaticDownloadStartOption> {

    override suspend fun emit(value: MapAutomaticDownloadStartOption) {
        onStartOptionChanged(value)
    }

    private suspend fun onStartOptionChanged(startOption: MapAutomaticDownloadStartOption) {
        // The option is stored under the state's mapAutomaticDownloadStartOption field.
        val startOptionUpdate = StartOptionUpdate(startOption)

        listener.state.updateValue(startOptionUpdate)
    }

}
