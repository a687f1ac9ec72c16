/*
 * A state transform that copies MapAutomaticDownloadGestureListenerState with
 * networkConnectionState replaced by the captured value, keeping other fields unchanged.
 */
package ui.map

import util.NetworkConnectionState

internal class NetworkStateUpdate(
    private val networkConnectionState: NetworkConnectionState
) : (MapAutomaticDownloadGestureListenerState) ->
MapAutomaticDownloadGestureListenerState {

    override fun invoke(state: MapAutomaticDownloadGestureListenerState) = state
        .withNetworkConnectionState()

    /**
     * The qualified reference picks this class's field rather than the receiver's property with
     * the same name.
     */
    private fun MapAutomaticDownloadGestureListenerState.withNetworkConnectionState() = copy(
        networkConnectionState = this@NetworkStateUpdate.networkConnectionState
    )

}
