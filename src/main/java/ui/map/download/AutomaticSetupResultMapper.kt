/*
 * Turns a refresh event into the refresh result. The event carries nothing that affects the
 * output, so every call returns the same value.
 */
package ui.map.download

@Suppress("NAME_SHADOWING")
object AutomaticSetupResultMapper : Function1<MapDownloadEvent.RefreshEvent, MapDownloadListResult.RefreshResult> {
    override fun invoke(
        it: MapDownloadEvent.RefreshEvent
    ): MapDownloadListResult.RefreshResult {
        return toAutomaticSetupResult(
            it
        )
    }

    private fun toAutomaticSetupResult(it: MapDownloadEvent.RefreshEvent): MapDownloadListResult.RefreshResult {
        return MapDownloadListResult.RefreshResult
    }
}
