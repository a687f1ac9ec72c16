package ui.onlinefind

import androidx.annotation.DrawableRes
import com.garmin.android.apps.explore.R

/**
 * The kind of an online find row, with the icon the row shows unless it brings its own (a
 * waypoint's symbol). The line icons are those of the line details. [apiName] is the result type
 * under which the place search service answers a row of that kind.
 */
enum class MediaType(@DrawableRes val iconRes: Int, val apiName: String? = null) {
    PLACE(R.drawable.ic_place_24dp_black, "place"),
    WAYPOINT(R.drawable.ic_waypoint),
    COURSE(R.drawable.ic_calculated_route),
    ROUTE(R.drawable.ic_em_routes_two_pins),
    TRACK(R.drawable.ic_em_track_feet),
    ACTIVITY(R.drawable.ic_activity),
    COLLECTION(R.drawable.ic_collection_snapshot_default),
    SEARCH(R.drawable.ic_search_white_24dp, "chainQuery"),
    SEARCHCATEGORY(R.drawable.ic_search_white_24dp, "categoryQuery"),
    AUTOSUGGEST(R.drawable.ic_search_white_24dp),
    LATESTSEARCHES(R.drawable.ic_search_history_icon),
}
