/*
 * Maps any Unit input to the MapDownloadEvent.CollapseAllEvent object; the argument is unused, and
 * only the call itself matters.
 */
package ui.map.download

internal object SelectWaypointToEvent : (Unit) -> MapDownloadEvent.CollapseAllEvent {
    fun toSelectWaypointEvent(it: Unit) = MapDownloadEvent.CollapseAllEvent

    override fun invoke(it: Unit): MapDownloadEvent.CollapseAllEvent {
        return toSelectWaypointEvent(it)
    }
}
