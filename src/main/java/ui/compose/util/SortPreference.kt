package ui.compose.util

import androidx.annotation.StringRes
import com.garmin.android.apps.explore.R

/**
 * How a saved list is sorted. [labelRes] is the option's label; where [labelArgumentRes] is set,
 * its string is formatted into [labelRes]. AppSettings stores the ordinal, so new options go last.
 */
enum class SortPreference(@StringRes val labelRes: Int, @StringRes val labelArgumentRes: Int? = null) {
    LastModified(R.string.sort_option_last_modified),
    NameAZ(R.string.sort_option_name, R.string.sort_option_argument_az),
    NameZA(R.string.sort_option_name, R.string.sort_option_argument_za),
    Distance(R.string.sort_option_distance),
    RecentlyAdded(R.string.sort_option_recently_added),
    DateCreated(R.string.sort_option_date_created),
    ActivityType(R.string.sort_option_activity_type);

    companion object {
        /** The library's options (the sorts that sortLibraryItems knows, less RecentlyAdded, which needs a collection). */
        fun librarySortOptions(): Set<SortPreference> = linkedSetOf(DateCreated, Distance, NameAZ, NameZA)

        /** The options for the items of one collection. */
        fun collectionSortOptions(): Set<SortPreference> =
            linkedSetOf(RecentlyAdded, DateCreated, Distance, NameAZ, NameZA)

        /** The options for the list of collections (the sorts that sortCollection knows). */
        fun collectionsSortOptions(): Set<SortPreference> = linkedSetOf(LastModified, Distance, NameAZ, NameZA)

        /** The activities' options (the sorts that ActivitiesViewModel knows). */
        fun getSortOptions(): Set<SortPreference> = linkedSetOf(DateCreated, Distance, ActivityType)
    }
}
