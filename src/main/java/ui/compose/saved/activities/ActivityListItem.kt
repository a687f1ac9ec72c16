package ui.compose.saved.activities

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * Defines the different types of items viewable in the Activities List of the Activities Fragment.
 */
sealed class ActivityListItem {
    data class AllActivities(val numOfActivities: Int) : ActivityListItem()

    /**
     * iconTint may be null, so an item may have no tint colour resource.
     */
    data class ConcreteActivityTypeItem(
        val name: String,
        @DrawableRes val iconId: Int,
        val outlined: Boolean,
        val numOfActivities: Int,
        @ColorRes val iconTint: Int?
    ) : ActivityListItem()
}
