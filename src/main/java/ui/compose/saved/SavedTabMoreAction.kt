package ui.compose.saved

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.garmin.android.apps.explore.R
import com.garmin.explore.library.datastore.LineType
import composetheme.colorPrimary

/**
 * The entries of a saved item's "more" menu, each with its label and icon. The companion's lists
 * are the menus that each screen offers, in the order they show.
 */
enum class SavedTabMoreAction(@StringRes val labelRes: Int, @DrawableRes val iconRes: Int) {
    GO(R.string.button_label_go, R.drawable.ic_navigation_arrow_icon),
    EDIT(R.string.button_title_edit, R.drawable.ic_edit_black_24dp),
    EDIT_COORDINATES(R.string.more_action_edit_coordinates, R.drawable.ic_edit_black_24dp),
    ADD_TO_COLLECTION(R.string.more_action_add_to_collection, R.drawable.ic_collection_snapshot_default),
    SHARE(R.string.label_share, R.drawable.ic_share_black_24dp),
    REMOVE(R.string.button_title_remove, R.drawable.ic_delete),
    DELETE(R.string.button_title_delete, R.drawable.ic_delete);

    /** Removing and deleting show in the alert colour, the rest in the primary colour. */
    @Composable
    fun tintColor(): Color = when (this) {
        REMOVE, DELETE -> colorResource(R.color.red_alert)
        else -> colorPrimary()
    }

    companion object {
        private fun actions(vararg types: SavedTabMoreAction) = types.map { SavedTabAction(it, it.labelRes) }

        /** The library item menu; LibraryView drops REMOVE or DELETE, GO and SHARE as the item allows. */
        val moreOptions: List<SavedTabAction> = actions(GO, EDIT, ADD_TO_COLLECTION, SHARE, REMOVE, DELETE)

        fun waypointActions(): List<SavedTabAction> = actions(SHARE, EDIT_COORDINATES, DELETE)

        fun activityActions(): List<SavedTabAction> = actions(DELETE)

        fun collectionActions(): List<SavedTabAction> = actions(EDIT, DELETE)

        /** An activity offers the activity menu; other lines can also be shared. */
        fun forLineType(lineType: LineType): List<SavedTabAction> =
            if (lineType == LineType.ACTIVITY) activityActions() else actions(SHARE, DELETE)
    }
}
