/*
 * A state transform that copies MapAutomaticDownloadGestureListenerState with
 * mapRenderedResultState replaced by the captured result, leaving all other fields as they were.
 */
package ui.map

internal class RenderResultUpdate(
    private val mapRenderedResultState: MapRenderedResultState
) : (MapAutomaticDownloadGestureListenerState) ->
MapAutomaticDownloadGestureListenerState {

    override fun invoke(state: MapAutomaticDownloadGestureListenerState) = state
        .withMapRenderedResultState()

    /**
     * The class-qualified this keeps the receiver's same-named property from shadowing the
     * captured value.
     */
    private fun MapAutomaticDownloadGestureListenerState.withMapRenderedResultState() = copy(
        mapRenderedResultState = this@RenderResultUpdate.mapRenderedResultState
    )

}
