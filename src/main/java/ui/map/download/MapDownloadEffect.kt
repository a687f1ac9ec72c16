/*
 * Closed set of effects for the map download screen; only region selection carries data, a flag
 * for whether zoom is needed.
 */
package ui.map.download

sealed class MapDownloadEffect {
    object ShowErrorEffect : MapDownloadEffect()
    object ShowHelpEffect : MapDownloadEffect()
    object ShowTypeSelectionEffect : MapDownloadEffect()
    object ShowCancelConfirmationEffect : MapDownloadEffect()
    data class ShowRegionSelectionEffect(val needZoom: Boolean) : MapDownloadEffect()
    object NavigateBackEffect : MapDownloadEffect()
}
