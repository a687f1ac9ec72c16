/*
 * Receives each MapDownloadListResult in a when that lists every subtype, and every branch only
 * holds a comment, so consuming a result has no side effect.
 */
package ui.map.download

internal object MapDownloadListResultConsumer : (MapDownloadListResult) -> Unit {

    override fun invoke(result: MapDownloadListResult) {
        // The two groups behave the same; both are empty, so moving a subtype between them changes
        // nothing at runtime.
        when (result) {
            is MapDownloadListResult.LoadResult,
            is MapDownloadListResult.ConfirmResult,
            is MapDownloadListResult.SelectTypeResult,
            is MapDownloadListResult.SelectRegionResult,
            is MapDownloadListResult.ToggleListResult,
            is MapDownloadListResult.ToggleProgressLayoutResult,
            is MapDownloadListResult.DismissResult,
            is MapDownloadListResult.BackPressedResult,
            is MapDownloadListResult.CloseResult,
            is MapDownloadListResult.RefreshResult-> {
                // For now, ignore this result
            }
            is MapDownloadListResult.AvailablePackagesResult,
            is MapDownloadListResult.ProgressPackagesResult,
            is MapDownloadListResult.QueueDownloadPackagesResult,
            is MapDownloadListResult.CancelDownloadPackagesResult-> {
                // For now, ignore this result
            }
        }
    }
}
