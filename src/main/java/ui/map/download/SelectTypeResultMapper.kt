/*
 * Copies the chosen map type from a select-type event into a select-type result.
 * ToViewEffectMapper has no branch for this result.
 */
package ui.map.download

@Suppress("NAME_SHADOWING")
object SelectTypeResultMapper : Function1<MapDownloadEvent.SelectTypeEvent, MapDownloadListResult> {
    override fun invoke(it: MapDownloadEvent.SelectTypeEvent): MapDownloadListResult {
        return toTypeResult(
            it
        )
    }

    private fun toTypeResult(it: MapDownloadEvent.SelectTypeEvent): MapDownloadListResult {
        return MapDownloadListResult.SelectTypeResult(it.mapType)
    }
}
