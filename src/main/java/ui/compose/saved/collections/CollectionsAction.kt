/*
 * Lists, as a sealed hierarchy, the user actions that the collections screens raise. A when over
 * CollectionsAction can therefore be exhaustive. Singleton objects carry no data. Data classes
 * carry the value the handler needs, such as selected items, a sort option, a UUID, a date or a
 * rule toggle.
 */
package ui.compose.saved.collections

import app.device.UnitId
import java.time.LocalDate
import java.util.UUID
import ui.compose.saved.collections.rules.CollectionRuleType
import ui.compose.saved.collections.rules.ItemType
import ui.compose.saved.library.LibraryItemModel
import ui.compose.saved.library.TabItem
import ui.compose.util.SortPreference

sealed class CollectionsAction {
    /**
     * Carries the whole current selection of library items to be added in one action.
     */
    data class Add(val selectedItems: List<LibraryItemModel>) : CollectionsAction()

    object ClearSelection : CollectionsAction()
    data class AddToSearchHistory(val queryText: String) : CollectionsAction()
    object CreateCollection : CollectionsAction()
    object DismissSort : CollectionsAction()
    data class CollectionsSort(val selectedOption: SortPreference) : CollectionsAction()
    object Done : CollectionsAction()
    data class EditNameChanged(val name: String) : CollectionsAction()
    object Save : CollectionsAction()
    data class DateRangeChanged(val date: LocalDate) : CollectionsAction()
    /**
     * Both DeselectAll and SelectAllItems name the TabItem they apply to, so selection changes can
     * be limited to one tab.
     */
    data class DeselectAll(val tabItem: TabItem) : CollectionsAction()
    object ClearSearch : CollectionsAction()
    object OpenSearch : CollectionsAction()
    object OpenSort : CollectionsAction()
    /**
     * The sort choice is paired with the CreateEditContentState in which the click happened.
     */
    data class ItemsSort(
        val selectedOption: SortPreference,
        val clickSource: CreateEditContentState
    ) : CollectionsAction()
    data class LibraryItem(val itemUuid: UUID) : CollectionsAction()
    data class RemoveItem(val itemUuid: UUID) : CollectionsAction()
    object SelectNone : CollectionsAction()
    data class SelectAllItems(val tabItem: TabItem): CollectionsAction()
    data class SelectCollection(val collectionUuid: UUID): CollectionsAction()
    data class SelectDevice(val unitId: UnitId): CollectionsAction()
    data class SelectItemType(val itemType: ItemType): CollectionsAction()
    /**
     * Carries the rule together with its new enabled value, so the handler sets the rule
     * explicitly and does not flip it.
     */
    data class ToggleRule(val rule: CollectionRuleType, val isEnabled: Boolean): CollectionsAction()
    object Refresh : CollectionsAction()
}
