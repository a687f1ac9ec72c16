/*
 * Wraps each emitted network connection state in a NetworkStateUpdate and applies it to the
 * listener's state, so the state tracks the latest connection status.
 */
package ui.map

import kotlinx.coroutines.flow.FlowCollector
import util.NetworkConnectionState
import util.updateValue

class NetworkStateCollector(
    private val listener: MapAutomaticDownloadGestureListener
) : FlowCollector<NetworkConnectionState> {

    override suspend fun emit(value: NetworkConnectionState) {
        onNetworkStateChanged(value)
    }

    private suspend fun onNetworkStateChanged(connectionState: NetworkConnectionState) {
        // Each emission becomes a fresh update that holds that emission's value.
        val connectionStateUpdate = NetworkStateUpdate(connectionState)

        listener.state.updateValue(connectionStateUpdate)
    }

}
