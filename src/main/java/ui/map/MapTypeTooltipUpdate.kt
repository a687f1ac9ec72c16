package ui.map

import android.view.View
import com.garmin.android.apps.explore.R
import kotlinx.coroutines.delay

internal class MapTypeTooltipUpdate(private val _this: MapFragment) {
    /**
     * Suspends about five seconds when showing; cancelling during the delay skips the hide.
     */
    public suspend operator fun invoke(p1: Pair<Boolean, String>) {
        val (isFirstLaunch, mapTypeLabel) = p1
        // Show the tooltip only if requested and the map type has changed.
        val showTooltip = isFirstLaunch && _this.mapTypeController.currentMapType != _this.mapConnectionManager.currentState

        // Update the controller's state before showing the tooltip.
        _this.mapTypeController.updateMapState(_this.mapConnectionManager.currentState)

        if (showTooltip) {
            _this.views.layoutMapSelectionTooltip.tooltipWrapper.visibility = View.VISIBLE
            _this.views.layoutMapSelectionTooltip.toolTipText.text = _this.getString(R.string.displayed_map_type_label, mapTypeLabel)
            delay(5000L) // Show for 5 seconds
        }
        // Also reached when no tooltip was shown, hiding any left visible.
        _this.hideMapSelectionTooltip()
    }
}
