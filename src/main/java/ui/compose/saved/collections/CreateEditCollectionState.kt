/*
 * Holds the values for creating or editing a collection. The defaults are no UUID, an empty name,
 * no items and ActionType.None.
 */
package ui.compose.saved.collections

import java.util.UUID
import ui.compose.saved.library.LibraryItemModel

data class CreateEditCollectionState(
    val collectionUuid : UUID? = null,
    val collectionName: String = "",
    val collectionItems: List<LibraryItemModel> = emptyList(),
    val actionType: ActionType = ActionType.None
)
