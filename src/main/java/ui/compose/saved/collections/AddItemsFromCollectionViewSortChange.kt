/*
 * Turns a chosen sort preference into an ItemsSort action that also carries the content state
 * captured at construction.
 */
package ui.compose.saved.collections

import ui.compose.util.SortPreference

internal class AddItemsFromCollectionViewSortChange(
    private val onClick: (CollectionsAction) -> Unit,
    private val state: CreateEditContentState
) : (SortPreference) -> Unit {
    override fun invoke(sortPreference: SortPreference) {
        onClick(CollectionsAction.ItemsSort(sortPreference, state))
    }
}
