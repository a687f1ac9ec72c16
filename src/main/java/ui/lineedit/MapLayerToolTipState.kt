package ui.lineedit

/**
 * Contains information necessary to render the Tooltip that exposes the current Map Layer selection
 *
 * @param showMapLayerToolTip True if the tooltip for the current Map Layer should be shown.
 * @param renderedMapTypeName The name of the current map layer, in [String] type.
 */
internal data class MapLayerToolTipState(
    val showMapLayerToolTip: Boolean,
    val renderedMapTypeName: String
)
