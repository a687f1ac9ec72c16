/*
 * Maps a start-download event to a region-selection result with needZoom false. ZoomForTypeMapper
 * produces the same result with true.
 */
package ui.map.download

@Suppress("NAME_SHADOWING")
object RegionResultMapper : Function1<MapDownloadEvent.StartDownloadEvent, MapDownloadListResult> {
    override fun invoke(it: MapDownloadEvent.StartDownloadEvent): MapDownloadListResult {
        return toRegionResult(
            it
        )
    }

    private fun toRegionResult(it: MapDownloadEvent.StartDownloadEvent): MapDownloadListResult {
        return MapDownloadListResult.SelectRegionResult(false)
    }
}
