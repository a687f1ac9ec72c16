package ui.map

/**
 * Copies the state with isMapDownloadServiceInitialized set to the given flag; other fields are
 * unchanged.
 */
internal class InitializationStateUpdate(
    private val isMapDownloadServiceInitialized: Boolean
) : (MapAutomaticDownloadGestureListener.State) ->
MapAutomaticDownloadGestureListener.State {

    override fun invoke(state: MapAutomaticDownloadGestureListener.State) = state
        .withInitializationState()

    private fun MapAutomaticDownloadGestureListener.State.withInitializationState() = copy(
        isMapDownloadServiceInitialized = this@InitializationStateUpdate
                .isMapDownloadServiceInitialized
    )

}
