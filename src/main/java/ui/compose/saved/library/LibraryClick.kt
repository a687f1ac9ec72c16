/*
 * Models the two kinds of click the library screen reports: opening an item by its UUID and type,
 * or applying a more-menu action to an item model. Both subclasses have hand-written equality over
 * both of their fields, so two clicks with the same values compare equal and hash alike.
 */
package ui.compose.saved.library

import java.util.UUID
import ui.collection.collectionitems.ItemType
import ui.compose.saved.SavedTabMoreAction

sealed class LibraryClick {
    class Item(val itemUuid: UUID, val itemType: ItemType) : LibraryClick() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Item) return false

            if (itemUuid != other.itemUuid) return false
            if (itemType != other.itemType) return false

            return true
        }

        override fun hashCode(): Int {
            // The two field hashes are combined with multiplier 31, so any two clicks that equals
            // treats as the same also get the same hash.
            var result = itemUuid.hashCode()
            result = 31 * result + itemType.hashCode()
            return result
        }

        override fun toString(): String {
            return "Item(itemUuid=$itemUuid, itemType=$itemType)"
        }
    }

    class LibraryAction(val itemModel: LibraryItemModel, val action: SavedTabMoreAction) :
        LibraryClick() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LibraryAction) return false

            if (itemModel != other.itemModel) return false
            if (action != other.action) return false

            return true
        }

        override fun hashCode(): Int {
            var result = itemModel.hashCode()
            result = 31 * result + action.hashCode()
            return result
        }

        override fun toString(): String {
            return "LibraryAction(itemModel=$itemModel, action=$action)"
        }
    }
}
