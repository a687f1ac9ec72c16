/*
 * Puts the event's isExpanded flag into a progress-layout result. The flag is copied as given, not
 * inverted from any current state.
 */
package ui.map.download

@Suppress("NAME_SHADOWING")
object ToggleProgressLayoutMapper : Function1<MapDownloadEvent.ToggleProgressLayoutEvent, MapDownloadListResult> {
    override fun invoke(it: MapDownloadEvent.ToggleProgressLayoutEvent): MapDownloadListResult {
        return toProgressLayoutResult(
            it
        )
    }

    private fun toProgressLayoutResult(it: MapDownloadEvent.ToggleProgressLayoutEvent): MapDownloadListResult {
        return MapDownloadListResult.ToggleProgressLayoutResult(it.isExpanded)
    }
}
