/*
 * Fills the collection editor's lazy column in a fixed order and wraps every section in a
 * composableLambdaInstance. For the two row renderers, that wrapper's key matches the trace key
 * they use. The name field always comes first. The rule rows, the optional selected-items header,
 * the add-items button and the selected item rows follow only when shouldHideAddItems is false.
 * Rule rows are tracked by position, while selected item rows are keyed by item id. Each row
 * renderer receives the same list twice: once to index into and once to compare against.
 */
package ui.compose.saved.collections

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.t0_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.garmin.explore.library.datastore.CollectionRule
import animation.CornerShape
import ui.compose.saved.collections.rules.DeviceRuleState
import ui.compose.saved.library.LibraryItemModel
import ui.compose.saved.library.LibraryUiState
import ui.stringformat.DateFormatter

/**
 * Builds the LazyColumn content of the collection editor screen.
 *
 * The layout consists of:
 * 1. Name field section (always present)
 * 2. Unless [shouldHideAddItems] is true:
 *    - rules header and one row per rule
 *    - header for the selected items (only if items are selected)
 *    - "Add Items" button
 *    - one row per selected library item
 */
internal class CollectionViewContentBuilder(
    private val shouldHideAddItems: Boolean,
    private val rules: List<CollectionRule>,
    private val selectedItems: List<LibraryItemModel>,
    private val focusRequester: FocusRequester,
    private val textFieldValue: t0_2<*>,
    private val shouldUpdateCursorPlacement: t0_2<*>,
    private val onActionPerformed: (CollectionsAction) -> Unit,
    private val onClick: (CollectionsAction) -> Unit,
    private val createEditRulesButtonShape: CornerShape,
    private val dateFormatter: DateFormatter,
    private val pairedDevicesList: List<DeviceRuleState>,
    private val modifier: Modifier,
    private val libraryUiState: LibraryUiState,
    private val state: CreateEditContentState,
    private val addItemsButtonShape: CornerShape,
    private val cornerRadius: Float,
) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        populateList(p1)
    }

    /**
     * Each item or items call appends entries to the column, so the call order below is the
     * on-screen order.
     */
    fun populateList(lazyColumn: LazyListScope) {
        lazyColumn.item(
            null,
            null,
            composableLambdaInstance(
                -625_015_414,
                true,
                renderNameFieldLambda(
                    focusRequester,
                    textFieldValue,
                    shouldUpdateCursorPlacement,
                    onActionPerformed,
                ),
            ),
        )
        // When this flag is true, the column holds only the name field.
        if (!shouldHideAddItems) {
            lazyColumn.item(
                null,
                null,
                composableLambdaInstance(
                    1_462_023_781,
                    true,
                    renderRulesSectionLambda(
                        onClick,
                        createEditRulesButtonShape,
                        rules,
                    ),
                ),
            )
            // Rule rows get no keys, so the lazy list tracks them by position.
            // CollectionRuleItemKey returns null for every index, which gives all rule rows the
            // same content type.
            val count = rules.size
            val contentType = CollectionRuleItemKey(rules)
            val itemContent =
                CollectionRuleItemContent(
                    items = rules,
                    dateFormatter = dateFormatter,
                    pairedDevicesList = pairedDevicesList,
                    rules = rules,
                )
            lazyColumn.items(
                count,
                null,
                contentType,
                composableLambdaInstance(-1_091_073_711, true, itemContent),
            )
            // The header is left out for an empty selection, but the add-items button below is
            // still added.
            if (selectedItems.isNotEmpty()) {
                lazyColumn.item(
                    null,
                    null,
                    composableLambdaInstance(
                        -204_254_848,
                        true,
                        renderHeaderLambda(
                            modifier,
                            libraryUiState,
                            selectedItems,
                            onClick,
                            state,
                        ),
                    ),
                )
            }
            lazyColumn.item(
                null,
                null,
                composableLambdaInstance(
                    -1_837_544_868,
                    true,
                    renderAddItemsButtonLambda(
                        onClick,
                        addItemsButtonShape,
                    ),
                ),
            )
            val count2 = selectedItems.size
            // Keys come from item ids, so ids must be unique within selectedItems, as lazy lists
            // require. Stable keys also let the rows animate their placement when the selection
            // changes.
            val itemKey = { item: LibraryItemModel -> item.id }
            val key2 = { index: Int -> itemKey(selectedItems[index]) }
            // Selected items have no content type.
            val contentType2 = { index: Int ->
                selectedItems[index]
                null
            }
            // Because selectedItems is passed as both lists, every rendered row counts as
            // selected. The row whose id matches the last selected item gets the rounded bottom
            // corners.
            val itemContent2 =
                LibraryItemLazyItem(
                    items = selectedItems,
                    selectedItems = selectedItems,
                    cornerRadius = cornerRadius,
                    onClick = onClick,
                )
            // count2 equals selectedItems.size, so an empty selection adds no rows.
            lazyColumn.items(
                count2,
                key2,
                contentType2,
                composableLambdaInstance(
                    -632_812_321,
                    true,
                    itemContent2,
                ),
            )
        }
    }
}
