package ui.onlinefind

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.garmin.android.apps.explore.R

/**
 * Why a results tab shows no list: the text and icon its error group shows instead.
 */
enum class OnlineFindError(@StringRes val textRes: Int, @DrawableRes val iconRes: Int) {
    NO_INTERNET(R.string.title_no_internet_connection, R.drawable.ic_no_internet),
    NO_RESULTS(R.string.online_find_no_results, R.drawable.ic_search_white_24dp),
    UNKNOWN(R.string.searchError, R.drawable.ic_error_outline_24dp)
}
