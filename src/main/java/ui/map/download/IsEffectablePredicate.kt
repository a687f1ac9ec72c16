/*
 * Selects the results that ToViewEffectMapper can convert. Each accepted kind has a branch there,
 * so filtering with this first keeps that mapper from throwing.
 */
package ui.map.download

@Suppress("NAME_SHADOWING")
object IsEffectablePredicate : Function1<MapDownloadListResult, Boolean> {
    override fun invoke(it: MapDownloadListResult): Boolean {
        return isEffectable(
            it
        )
    }

    private fun isEffectable(it: MapDownloadListResult): Boolean {
        // A queue result passes only when queuedPackages is null. One that carries a list, even an
        // empty one, is rejected.
        return (
            it is MapDownloadListResult.QueueDownloadPackagesResult &&
                it.queuedPackages == null
            ) ||
            it is MapDownloadListResult.SelectRegionResult ||
            it is MapDownloadListResult.BackPressedResult ||
            it is MapDownloadListResult.CloseResult ||
            it == MapDownloadListResult.ConfirmResult
    }
}
