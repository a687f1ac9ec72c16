/*
 * Maps any Unit input to the MapDownloadEvent.StartDownloadEvent object; the input itself carries
 * no data.
 */
package ui.map.download

internal object SelectRegionToEvent : (Unit) -> MapDownloadEvent.StartDownloadEvent {
    fun toSelectRegionEvent(it: Unit) = MapDownloadEvent.StartDownloadEvent

    override fun invoke(it: Unit): MapDownloadEvent.StartDownloadEvent {
        return toSelectRegionEvent(it)
    }
}
