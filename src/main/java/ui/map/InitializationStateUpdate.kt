/*
 * A state transform that copies MapAutomaticDownloadGestureListenerState with
 * isMapDownloadServiceInitialized replaced by the captured flag, leaving all other fields
 * unchanged.
 */
package ui.map

internal class InitializationStateUpdate(
    private val isMapDownloadServiceInitialized: Boolean
) : (MapAutomaticDownloadGestureListenerState) ->
MapAutomaticDownloadGestureListenerState {

    override fun invoke(state: MapAutomaticDownloadGestureListenerState) = state
        .withInitializationState()

    /**
     * Qualifying with the class label avoids resolving to the receiver state's property of the
     * same name.
     */
    private fun MapAutomaticDownloadGestureListenerState.withInitializationState() = copy(
        isMapDownloadServiceInitialized = this@InitializationStateUpdate
                .isMapDownloadServiceInitialized
    )

}
