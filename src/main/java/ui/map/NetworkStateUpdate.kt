package ui.map

import util.NetworkConnectionState

/**
 * Copies the state with networkConnectionState replaced by the given value; all other fields stay
 * unchanged.
 */
internal class NetworkStateUpdate(
    private val networkConnectionState: NetworkConnectionState
) : (MapAutomaticDownloadGestureListener.State) ->
MapAutomaticDownloadGestureListener.State {

    override fun invoke(state: MapAutomaticDownloadGestureListener.State) = state
        .withNetworkConnectionState()

    private fun MapAutomaticDownloadGestureListener.State.withNetworkConnectionState() = copy(
        networkConnectionState = this@NetworkStateUpdate.networkConnectionState
    )

}
