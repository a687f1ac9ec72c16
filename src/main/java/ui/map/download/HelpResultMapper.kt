/*
 * Maps a clear-search event to the close result without reading the event. ToViewEffectMapper
 * turns that result into ShowHelpEffect.
 */
package ui.map.download

@Suppress("NAME_SHADOWING")
object HelpResultMapper : Function1<MapDownloadEvent.ClearSearchEvent, MapDownloadListResult> {
    override fun invoke(it: MapDownloadEvent.ClearSearchEvent): MapDownloadListResult {
        return toHelpResult(
            it
        )
    }

    private fun toHelpResult(it: MapDownloadEvent.ClearSearchEvent): MapDownloadListResult {
        return MapDownloadListResult.CloseResult
    }
}
