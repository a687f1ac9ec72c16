package ui.help

import androidx.annotation.StringRes
import com.garmin.android.apps.explore.R

/**
 * The help pages that the app opens, each with its title and the entries it lists. The help screen
 * is handed a page by its ordinal.
 */
enum class HelpPageType(@StringRes val titleRes: Int, val items: List<HelpPageItem>) {
    NONE(R.string.help_page_title, emptyList()),
    COURSE_EDIT(
        R.string.help_page_course_edit,
        listOf(
            HelpPageItem.COURSE_EDIT_PLACE_POINT,
            HelpPageItem.COURSE_EDIT_CREATE,
            HelpPageItem.COURSE_EDIT_DELETE,
            HelpPageItem.COURSE_EDIT_MOVE_POINT,
            HelpPageItem.COURSE_EDIT_MOVE_ROUTE,
            HelpPageItem.COURSE_EDIT_SNAP_TO_PATH,
            HelpPageItem.COURSE_VIEW_TUTORIAL,
        )
    ),
    PRESETS(R.string.label_preset_help_preset_messages, listOf(HelpPageItem.PRESETS)),
    LIVETRACK(R.string.help_page_livetrack, listOf(HelpPageItem.LIVETRACK)),
    DEVICE_NOT_LISTED(
        R.string.help_page_device_not_listed,
        listOf(HelpPageItem.CONNECT_SUPPORTS_DEVICES, HelpPageItem.EARTHMATE_SUPPORTS_DEVICES)
    ),
    COLLECTIONS(
        R.string.label_collections,
        listOf(HelpPageItem.COLLECTION_WARNING, HelpPageItem.COLLECTION_PRIMARY, HelpPageItem.COLLECTION_ADD_TO_DEVICE)
    ),
}
