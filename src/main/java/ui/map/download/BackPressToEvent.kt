/*
 * Ignores its Unit input and always returns the single MapDownloadEvent.BackEvent object.
 */
package ui.map.download

internal object BackPressToEvent : (Unit) -> MapDownloadEvent.BackEvent {
    fun toBackPressEvent(it: Unit) = MapDownloadEvent.BackEvent

    override fun invoke(it: Unit): MapDownloadEvent.BackEvent {
        return toBackPressEvent(it)
    }
}
