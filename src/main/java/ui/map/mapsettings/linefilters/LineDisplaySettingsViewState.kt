/*
 * Holds a snapshot of what the line display settings screen shows: which of its two views is open,
 * its adapter rows, the engine display settings and the playback context. The defaults describe
 * the main view before any settings are loaded, and the getters derive the filter flag and the
 * title from viewType.
 */
package ui.map.mapsettings.linefilters

import androidx.annotation.StringRes
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity
import com.garmin.mapengine.LineDisplaySettings
import ui.map.mapsettings.MapSettingsAdapterItemModel

data class LineDisplaySettingsViewState(
    val viewType: LineDisplaySettingViewType = LineDisplaySettingViewType.MAIN,
    val list: List<MapSettingsAdapterItemModel> = listOf(),
    val lineDisplaySettings: LineDisplaySettings = LineDisplaySettings(),
    val showBackButton: Boolean = false,
    val selectedMapType: String = "",
    val playback: Boolean = false,
    val activityType: Activity = Activity.defaultActivity()
) {
    /**
     * This is recomputed from viewType on every read, so it can never disagree with it.
     */
    val isLineFilterView: Boolean
        get() = viewType.isLineFilter()

    /**
     * The when has no else branch, so a new view type value will not compile until it is given a
     * title here.
     */
    @get:StringRes
    val titleResId: Int
        get() = when (viewType) {
            LineDisplaySettingViewType.MAIN -> {
                // The main view's title depends on the playback flag: true gives the playback
                // label and false gives the line display label.
                if (playback) R.string.label_playback_settings else R.string.label_line_display_settings
            }
            LineDisplaySettingViewType.LINE_FILTER -> R.string.label_filter_by_line
        }

}
