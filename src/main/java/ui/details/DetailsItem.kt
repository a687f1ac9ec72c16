/*
 * Pairs each details-page toolbar action with the id of its menu item. The point pages pass
 * entries with a Boolean to applyVisibility to show or hide items, and get chosen entries from the
 * menu controller's events, acting on RENAME, EDIT_SYMBOL and EDIT_COORDINATES.
 */
package ui.details

import com.garmin.android.apps.explore.R

/** The entries of a details page's toolbar menu (R.menu.details_menu), each with its item's id. */
enum class DetailsItem(val menuId: Int) {
    COPY(R.id.menuItemCopy),
    COPY_AS_COURSE(R.id.menuItemCopyAsCourse),
    COPY_AS_ROUTE(R.id.menuItemCopyAsRoute),
    COPY_AS_TRACK(R.id.menuItemCopyAsTrack),
    DELETE(R.id.menuItemDelete),
    EDIT(R.id.menuItemEdit),
    EDIT_COLOR(R.id.menuItemEditColor),
    EDIT_COORDINATES(R.id.menuItemEditCoordinates),
    EDIT_SYMBOL(R.id.menuItemEditSymbol),
    FORWARD(R.id.menuItemForward),
    MAP(R.id.menuItemMap),
    PROFILE(R.id.menuItemProfile),
    RECALCULATE(R.id.menuItemRecalculate),
    RENAME(R.id.menuItemRename),
    RESET(R.id.menuItemReset),
    SAVE_WAYPOINT(R.id.menuItemSaveWaypoint),
    SKIP_TUTORIAL(R.id.menuItemSkipTutorial)
}
