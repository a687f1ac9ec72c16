/*
 * Turns every back event into DismissResult without reading the event, so all back events give the
 * same result.
 */
package ui.map.download

import ui.map.download.MapDownloadEvent.BackEvent

object BackPressDismissMapper : (BackEvent) -> MapDownloadListResult {
    override fun invoke(backEvent: BackEvent): MapDownloadListResult =
            toDismissResult(backEvent)

    private fun toDismissResult(backEvent: BackEvent): MapDownloadListResult {
        return MapDownloadListResult.DismissResult
    }
}
