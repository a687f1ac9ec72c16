/*
 * Lists the inputs the line settings screen can send. Toggles carry the new value, navigation
 * steps carry nothing, and map layer selection carries a name. A load request carries the playback
 * mode and the activity.
 */
package ui.map.mapsettings.linefilters

import com.garmin.explore.assets.Activity
import java.util.UUID

sealed class LineFilterEvent {
    data class ToggleAllLinesEvent(val visible: Boolean) : LineFilterEvent()
    /**
     * isCurrentlyEnabled holds the line's state before the toggle, not the state wanted after it.
     */
    data class ToggleLineVisibilityEvent(val uuid: UUID, val isCurrentlyEnabled: Boolean) :
        LineFilterEvent()

    data class SpeedIndicatorThresholdChanged(val threshold: Int) : LineFilterEvent()
    data class LineDistancesVisibilityToggled(val visible: Boolean) : LineFilterEvent()
    data class LineNamesVisibilityToggled(val visible: Boolean) : LineFilterEvent()
    data class LineStatusVisibilityToggled(val visible: Boolean) : LineFilterEvent()
    object OpenLineFilterEvent : LineFilterEvent()
    object CloseLineFilterEvent : LineFilterEvent()
    object ClickLineFilterBackEvent : LineFilterEvent()
    data class SetSelectedMapLayerEvent(val selectedMapType: String) : LineFilterEvent()
    data class LoadSettingsEvent(val forPlayback: Boolean, val activityType: Activity) :
        LineFilterEvent()

    object ResetLineFiltersEvent : LineFilterEvent()

}
