package ui.map

/**
 * Copies the state with mapRenderedResultState replaced by the given result; other fields are
 * untouched.
 */
internal class RenderResultUpdate(
    private val mapRenderedResultState: MapRenderedResultState
) : (MapAutomaticDownloadGestureListener.State) ->
MapAutomaticDownloadGestureListener.State {

    override fun invoke(state: MapAutomaticDownloadGestureListener.State) = state
        .withMapRenderedResultState()

    private fun MapAutomaticDownloadGestureListener.State.withMapRenderedResultState() = copy(
        mapRenderedResultState = this@RenderResultUpdate.mapRenderedResultState
    )

}
