package ui.onlinefind

import androidx.annotation.StringRes
import com.garmin.android.apps.explore.R

/**
 * The tabs of the search results, in the order that the pager shows them: their titles (plain and
 * with the result count), the key their results are saved under and the errors each one shows.
 */
enum class TabType(
    @StringRes val titleRes: Int,
    @StringRes val titleWithCountRes: Int,
    val bundleKey: String,
    val errors: Set<OnlineFindError>
) {
    POI(
        R.string.online_find_tab_places,
        R.string.online_find_tab_places_count,
        "poiResults",
        setOf(OnlineFindError.NO_INTERNET, OnlineFindError.NO_RESULTS, OnlineFindError.UNKNOWN)
    ),
    LIBRARY(
        R.string.online_find_tab_library,
        R.string.online_find_tab_library_count,
        "libraryResults",
        setOf(OnlineFindError.NO_RESULTS, OnlineFindError.UNKNOWN)
    );

    val contentDescription: Int get() = titleRes
}
