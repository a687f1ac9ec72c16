/*
 * Maps a show-all-types event to a region-selection result with needZoom true, which
 * ToViewEffectMapper turns into ShowRegionSelectionEffect(true).
 */
package ui.map.download

@Suppress("NAME_SHADOWING")
object ZoomForTypeMapper : Function1<MapDownloadEvent.ShowAllTypesEvent, MapDownloadListResult> {
    override fun invoke(it: MapDownloadEvent.ShowAllTypesEvent): MapDownloadListResult {
        return toZoomResult(it)
    }

    private fun toZoomResult(it: MapDownloadEvent.ShowAllTypesEvent): MapDownloadListResult {
        return MapDownloadListResult.SelectRegionResult(true)
    }
}
