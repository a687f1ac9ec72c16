/*
 * Wraps each emitted initialization flag of the map download service in an
 * InitializationStateUpdate and applies it to the listener's state through updateValue.
 */
package ui.map

import kotlinx.coroutines.flow.FlowCollector
import util.updateValue

class InitializationStateCollector(
    private val listener: MapAutomaticDownloadGestureListener
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        onInitializationStateChanged(value)
    }

    private suspend fun onInitializationStateChanged(isMapDownloadServiceInitialized: Boolean) {
        // The update is built per emission, so each emitted value produces its own update.
        val initializationUpdate = InitializationStateUpdate(isMapDownloadServiceInitialized)

        listener.state.updateValue(initializationUpdate)
    }

}
