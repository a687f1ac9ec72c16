/*
 * Builds the library screen state from item models. It chooses a sort preference and, when a date
 * list is given, keeps only the dated items with their dates replaced. It then sorts the items and
 * counts waypoints and lines.
 */
package ui.compose.saved.collections

import ui.collection.collectionitems.ItemType
import ui.compose.saved.library.LibraryItemModel
import ui.compose.saved.library.LibraryUiState
import ui.compose.saved.library.TabItem
import ui.compose.saved.library.sortLibraryItems
import ui.compose.util.SortPreference
import java.util.Date
import java.util.UUID

class LibraryUiStateCombiner {
    suspend operator fun invoke(
        libraryItems: List<LibraryItemModel>,
        dates: List<Pair<UUID, Date>>?,
        defaultSortPreference: SortPreference,
        currentSortPreference: SortPreference,
        addItemState: CreateEditContentState
    ): LibraryUiState {
        // While items are being added, the default sort preference is used instead of the current
        // one.
        val selectedSortPreference =
            if (addItemState == CreateEditContentState.AddItems) defaultSortPreference else currentSortPreference

        val resultItems = if (dates != null) {
            val itemsMap = libraryItems.associateBy { it.uuid }
            // Output follows the order of dates, and a UUID with no matching item is dropped; with
            // items A and B and dates for B and C, the result is only B, carrying its new date.
            dates.mapNotNull { (uuid, date) ->
                itemsMap[uuid]?.copy(dateCreated = date)
            }
        } else {
            libraryItems
        }

        val tabs = listOf(TabItem.Data, TabItem.Waypoints, TabItem.Lines)
        return LibraryUiState(
            selectedSortPreference = selectedSortPreference,
            libraryItems = resultItems.sortLibraryItems(selectedSortPreference),
            numberOfItems = resultItems.size,
            numberOfWaypoints = resultItems.count { it.type == ItemType.WAYPOINT },
            numberOfLines = resultItems.count { it.type != ItemType.WAYPOINT },
            tabs = tabs
        )
    }
}
