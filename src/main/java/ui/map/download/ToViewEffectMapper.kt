/*
 * Converts a result into the view effect paired with its kind. Results outside the five handled
 * kinds throw IllegalStateException.
 */
package ui.map.download

@Suppress("NAME_SHADOWING")
object ToViewEffectMapper : Function1<MapDownloadListResult, MapDownloadEffect> {
    override fun invoke(it: MapDownloadListResult): MapDownloadEffect {
        return toViewEffect(
            it
        )
    }

    @Suppress("NAME_SHADOWING")
    private fun toViewEffect(result: MapDownloadListResult): MapDownloadEffect {
        return when (result) {
            is MapDownloadListResult.CloseResult -> {
                MapDownloadEffect.ShowHelpEffect
            }
            is MapDownloadListResult.BackPressedResult -> {
                MapDownloadEffect.ShowTypeSelectionEffect
            }
            is MapDownloadListResult.SelectRegionResult -> {
                MapDownloadEffect.ShowRegionSelectionEffect(result.needZoom)
            }
            is MapDownloadListResult.QueueDownloadPackagesResult -> {
                MapDownloadEffect.ShowCancelConfirmationEffect
            }
            MapDownloadListResult.ConfirmResult -> {
                MapDownloadEffect.ShowErrorEffect
            }
            else -> throw IllegalStateException(
                "Result cannot be converted to a view effect"
            )
        }
    }
}
