/*
 * Turns one-shot library click events from the saved tab into navigation or item actions on a
 * SavedFragment. Each emitted value is unwrapped once. A click on an item opens a waypoint or line
 * details screen by its uuid. A more-menu action either navigates to the add-to-collection screen
 * or calls one of the fragment's companion handlers for go, edit, share or delete. The collector
 * holds only the fragment reference; SavedFragment creates one in onResume and cancels its
 * collection in onPause.
 */
package ui.compose.saved

import kotlinx.coroutines.flow.FlowCollector
import ui.collection.collectionitems.ItemType
import ui.compose.saved.library.LibraryClick
import ui.createNavigationHelper
import util.SingleUseValue

class LibraryEventCollector(
    private val fragment: SavedFragment,
) : FlowCollector<SingleUseValue<LibraryClick>>{

    /**
     * Runs in the collecting coroutine's context, which SavedFragment sets to Dispatchers.Main, so
     * every navigation call below happens on the main thread.
     */
    override suspend fun emit(value: SingleUseValue<LibraryClick>) {
        handleEvent(value)
    }

    private fun handleEvent(event: SingleUseValue<LibraryClick>) {
        // A null result from take() means there is nothing to act on, so the event is dropped
        // without any navigation.
        val click = event.take()
        if (click != null) {
            if (click is LibraryClick.Item) {
                // Only WAYPOINT opens waypoint details; every other item type is sent to the line
                // details screen, keyed by the uuid as a string.
                when (click.itemType) {
                    ItemType.WAYPOINT -> fragment.createNavigationHelper()
                        .navigateToDirections(
                            SavedFragmentDirections.toWaypointDetailsFragment(waypointUuid = click.itemUuid.toString())
                        )

                    else -> fragment.createNavigationHelper()
                        .navigateToDirections(
                            SavedFragmentDirections.toLineDetailsFragment(lineUuid = click.itemUuid.toString())
                        )
                }
            } else if (click is LibraryClick.LibraryAction) {
                val itemModel = click.itemModel
                // Five actions are handled here; any other action value falls through to the empty
                // branch and is ignored.
                when (click.action) {
                    SavedTabMoreAction.GO -> {
                        SavedFragment.onGoItem(fragment, itemModel)
                    }

                    SavedTabMoreAction.EDIT -> {
                        SavedFragment.onEditItem(fragment, itemModel)
                    }

                    // The item type crosses navigation as its enum name, so ItemType.WAYPOINT is
                    // passed as the string "WAYPOINT".
                    SavedTabMoreAction.ADD_TO_COLLECTION -> {
                        fragment.createNavigationHelper()
                            .navigateToDirections(
                                SavedFragmentDirections.toAddToCollectionsFragment(
                                    itemUuid = itemModel.uuid.toString(),
                                    itemType = itemModel.type.name
                                )
                            )
                    }

                    SavedTabMoreAction.SHARE -> {
                        SavedFragment.onShareItem(fragment, itemModel)
                    }

                    SavedTabMoreAction.DELETE -> {
                        SavedFragment.onDeleteItem(fragment, itemModel)
                    }

                    else -> {
                        // No action
                    }
                }
            }
        }
    }
}
