/*
 * Lists the outcomes of handling line filter events, each carrying only the values needed to
 * update state. Several mirror a single event, such as the threshold change and the distance, name
 * and status toggles, while the objects mark a plain step that needs no payload.
 */
package ui.map.mapsettings.linefilters

import com.garmin.explore.assets.Activity
import com.garmin.mapengine.LineDisplaySettings
import ui.collection.collectionitems.CollectionItemModel

sealed class LineFilterResult {

    /**
     * This holds the whole updated per-line list, not just the entry that changed.
     */
    data class ChangeLineVisibilityResult(
        val updatedLineVisibilityList: List<LineVisibility>
    ) : LineFilterResult()

    data class ChangeSpeedIndicatorThresholdResult(val newThreshold: Int) : LineFilterResult()
    data class ChangeLineDistanceVisibilityResult(val showDistances: Boolean) : LineFilterResult()
    data class ChangeLineNamesVisibilityResult(val showNames: Boolean) : LineFilterResult()
    data class ChangeLineStatusVisibilityResult(val showStatus: Boolean) : LineFilterResult()
    /**
     * This bundles everything a freshly loaded screen needs: the mode, the visibility of each
     * line, the engine settings and the activity.
     */
    data class LoadSettingsResult(
        val forPlayback: Boolean,
        val lineVisibilityList: List<LineVisibility>,
        val lineDisplaySettings: LineDisplaySettings,
        val activityType: Activity
    ) : LineFilterResult()


    /**
     * This carries collection item models instead of LineVisibility pairs.
     */
    data class OpenLineFilterSettingsResult(
        val lineModels: List<CollectionItemModel>
    ) : LineFilterResult()

    object ClosedLineFilterResult : LineFilterResult()
    object SavedLineFilterResult : LineFilterResult()
    object ClearedLineFilterResult : LineFilterResult()
    data class SetMapsFilteredResult(val mapTypeName: String) : LineFilterResult()
}
