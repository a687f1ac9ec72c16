/*
 * Maps a collapse-all event to the back-pressed result, which ToViewEffectMapper turns into
 * ShowTypeSelectionEffect. The event's contents are not read.
 */
package ui.map.download

@Suppress("NAME_SHADOWING")
object WaypointResultMapper : Function1<MapDownloadEvent.CollapseAllEvent, MapDownloadListResult> {
    override fun invoke(it: MapDownloadEvent.CollapseAllEvent): MapDownloadListResult {
        return toWaypointResult(
            it
        )
    }

    private fun toWaypointResult(it: MapDownloadEvent.CollapseAllEvent): MapDownloadListResult {
        return MapDownloadListResult.BackPressedResult
    }
}
