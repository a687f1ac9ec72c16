package ui.compose.saved.collections.rules

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.garmin.android.apps.explore.R
import com.garmin.explore.library.datastore.CollectionObjectReference

/**
 * The item kinds that an item-type rule selects, each with the object type it stores in the rule
 * (see toItemType) and its title and icon on the rules page.
 */
enum class ItemType(
    val objectType: CollectionObjectReference.Type,
    @StringRes val titleTextId: Int,
    @DrawableRes val drawableId: Int
) {
    WAYPOINT(CollectionObjectReference.Type.POINT, R.string.label_waypoints, R.drawable.ic_waypoint),
    COURSE(CollectionObjectReference.Type.COURSE, R.string.collection_tab_label_courses, R.drawable.ic_course)
}
