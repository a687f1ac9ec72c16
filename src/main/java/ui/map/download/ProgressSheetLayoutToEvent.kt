/*
 * Wraps a Boolean flag unchanged into a new MapDownloadEvent.ToggleProgressLayoutEvent on each
 * call.
 */
package ui.map.download

internal object ProgressSheetLayoutToEvent : (Boolean) -> MapDownloadEvent.ToggleProgressLayoutEvent {
    fun toProgressSheetLayoutEvent(it: Boolean) = MapDownloadEvent.ToggleProgressLayoutEvent(it)

    override fun invoke(it: Boolean): MapDownloadEvent.ToggleProgressLayoutEvent {
        return toProgressSheetLayoutEvent(it)
    }
}
