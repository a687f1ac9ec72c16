package ui.lineedit

import geomath.PixelPoint

/**
 * View effects that LineEditActionHandler sends back through TriggerViewEffect. NoAction means
 * nothing is shown.
 */
sealed class LineEditAction2  {
    object PointDeleted: LineEditAction2()
    object PointDeselected: LineEditAction2()
    data class NavigateAway(val isNewLine: Boolean): LineEditAction2()
    data class ShowPlaceSelectedPin(val x: Float, val y: Float): LineEditAction2()
    /**
     * Takes a pixel point, whereas the pin effects carry separate x and y floats.
     */
    data class ShowMagnifier(val point: PixelPoint): LineEditAction2()
    data class ShowDeletePin(val x: Float, val y: Float): LineEditAction2()
    object HideSelectedPlacePin: LineEditAction2()
    object HideDeletePin: LineEditAction2()
    object DismissDialog: LineEditAction2()
    data class ShowMapLayerToolTip(val mapLayerName: String): LineEditAction2()
    object HideSnapToPath: LineEditAction2()
    data class SnapToPathNotSupportedVisibilityChanged(
        val isSnapToPathNotSupportedWarningShown: Boolean,
    ): LineEditAction2()

    object NoAction : LineEditAction2()
    object OpenLearnMore : LineEditAction2()
    object OpenSearch : LineEditAction2()
    object PerformHapticFeedback : LineEditAction2()
    object HideMapSelectionTooltip: LineEditAction2()
    object HideMagnifier : LineEditAction2()

}
