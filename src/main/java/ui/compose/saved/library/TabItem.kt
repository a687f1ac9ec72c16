package ui.compose.saved.library

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.garmin.android.apps.explore.R

/**
 * The library's tabs, one pager page each in declaration order: all saved data, waypoints, and
 * lines (the line item types).
 */
enum class TabItem(@StringRes val titleRes: Int, @DrawableRes val iconRes: Int) {
    Data(R.string.library_tab_label_all, R.drawable.ic_tracks_on_map),
    Waypoints(R.string.label_waypoints, R.drawable.ic_waypoint),
    Lines(R.string.collection_tab_label_courses, R.drawable.ic_course);

    /** The pager page that shows this tab. */
    val pageIndex: Int get() = ordinal

    companion object {
        /** The tab on pager page [page], or null for a page that no tab has. */
        fun fromPage(page: Int): TabItem? = entries.getOrNull(page)
    }
}
