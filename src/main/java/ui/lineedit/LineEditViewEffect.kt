/*
 * One-shot effects of the line edit screen, kept apart from its state: show or hide the place and
 * delete pins, the magnifier and tooltips, dismiss a dialog, leave the screen, open search or
 * learn more, and play haptic feedback. Objects carry nothing; data classes carry the position,
 * name or flag their effect needs.
 */
package ui.lineedit

import geomath.PixelPoint

sealed class LineEditViewEffect  {
    object PointDeleted: LineEditViewEffect()
    object PointDeselected: LineEditViewEffect()
    data class NavigateAway(val isNewLine: Boolean): LineEditViewEffect()
    data class ShowPlaceSelectedPin(val x: Float, val y: Float): LineEditViewEffect()
    data class ShowMagnifier(val point: PixelPoint): LineEditViewEffect()
    data class ShowDeletePin(val x: Float, val y: Float): LineEditViewEffect()
    object HideSelectedPlacePin: LineEditViewEffect()
    object HideDeletePin: LineEditViewEffect()
    object DismissDialog: LineEditViewEffect()
    data class ShowMapLayerToolTip(val mapLayerName: String): LineEditViewEffect()
    object HideSnapToPath: LineEditViewEffect()
    /**
     * Carries the warning's new visibility: true when it is shown.
     */
    data class SnapToPathNotSupportedVisibilityChanged(
        val isSnapToPathNotSupportedWarningShown: Boolean,
    ): LineEditViewEffect()

    object NoAction : LineEditViewEffect()
    object OpenLearnMore : LineEditViewEffect()
    object OpenSearch : LineEditViewEffect()
    object PerformHapticFeedback : LineEditViewEffect()
    object HideMapSelectionTooltip: LineEditViewEffect()
    object HideMagnifier : LineEditViewEffect()

}
