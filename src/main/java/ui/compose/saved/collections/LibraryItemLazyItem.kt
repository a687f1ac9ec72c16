/*
 * Supplies the item content for the selected-item rows of the collection editor's lazy list.
 * lazyItem looks up the item at the index and builds a modifier that animates placement and, for
 * the last selected item, clips the bottom corners. It then draws an inset divider followed by a
 * libraryItemRow. Items are matched against selectedItems by id for the corner and indent choices,
 * but by equality for the checkbox state. The click handler is remembered in the composition and
 * rebuilt only when onClick changes.
 */
package ui.compose.saved.collections

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.state.ToggleableState
import com.garmin.android.apps.explore.R
import resources.DimenResources
import animation.CornerShapes
import composetheme.ExploreColorsKt
import ui.compose.saved.library.LibraryItemModel
import ui.compose.saved.library.LibraryViewKt
import ui.compose.util.ComposableKt

/**
 * Renders one selected library item row in the collection editor.
 *
 * The row of the last selected item is clipped with rounded bottom corners, and the
 * divider above the first selected item uses the add-items button indent. The checkbox
 * shows [ToggleableState.Indeterminate] for selected items and [ToggleableState.Off] otherwise.
 */
internal class LibraryItemLazyItem(
    private val items: List<LibraryItemModel>,
    private val selectedItems: List<LibraryItemModel>,
    private val cornerRadius: Float,
    private val onClick: (CollectionsAction) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        p1: LazyItemScope,
        p2: Int,
        p3: Composer,
        p4: Int,
    ) {
        lazyItem(p1, p2, p3, p4)
    }

    /**
     * Expects index to be inside items and selectedItems to be non-empty, since the last-item
     * check indexes selectedItems directly.
     */
    @OptIn(ExperimentalFoundationApi::class)
    fun lazyItem(
        lazyItem: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var changed = changed
        // The change bits are completed the same way as for the rule rows: 4 or 2 for the scope,
        // 32 or 16 for the index.
        if ((changed and 14) == 0) {
            changed = changed or if (composer.changed(lazyItem)) 4 else 2
        }
        if ((changed and 112) == 0) {
            changed = changed or if (composer.changed(index)) 32 else 16
        }
        // Skip when neither the scope nor the index changed.
        if ((changed and 731) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    changed,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)",
                )
            }
            val item = items[index]
            var clipModifier: Modifier = Modifier
            // animateItemPlacement can only be called with the lazy item scope as receiver. It
            // animates rows that have keys, which the builder supplies.
            val placementModifier = with(lazyItem) { Modifier.animateItemPlacement() }
            // With selected ids a, b and c, only row c is clipped, with bottom corners of
            // cornerRadius. Its top corners stay square.
            if (item.id == selectedItems[selectedItems.lastIndex].id) {
                clipModifier =
                    clipModifier.clip(CornerShapes.rounded(0f, 0f, cornerRadius, cornerRadius, 3, null))
            }
            // The placement animation is applied before the clip.
            val lastSelectedCollModifier = placementModifier.then(clipModifier)
            var leftPaddingId = R.dimen.create_collection_library_item_divider_start_indent
            // The first selected item's divider uses the add-items button indent, while the other
            // rows use the library item indent. Each branch opens its own group around the
            // dimension lookup.
            if (selectedItems.isNotEmpty() && item.id == selectedItems[0].id) {
                composer.startReplaceableGroup(-844002412)
                leftPaddingId = R.dimen.create_collection_add_items_button_divider_start_indent
            } else {
                composer.startReplaceableGroup(-844002319)
            }
            val startIndent = DimenResources.dimensionResource(leftPaddingId, composer, 6)
            composer.endReplaceableGroup()
            // contains compares by equality, not by id. Because the builder passes the same list
            // as items, rows it creates show Indeterminate.
            val isSelected = selectedItems.contains(item)
            val checkboxState = if (isSelected) ToggleableState.Indeterminate else ToggleableState.Off
            ComposableKt.insetDivider(
                startIndent,
                ExploreColorsKt.dividerColor(composer, 0),
                composer,
                0,
                0,
            )
            // The row color is also the divider color.
            val itemColor = ExploreColorsKt.dividerColor(composer, 0)
            // The click lambda is cached in the slot table. It is rebuilt only when a different
            // onClick instance arrives or nothing is stored yet, so recompositions hand
            // libraryItemRow the same lambda.
            composer.startReplaceableGroup(-1470118801)
            val onClickChanged = composer.changedInstance(onClick)
            var itemClick = composer.rememberedValue()
            if (onClickChanged || itemClick === Composer.Empty) {
                itemClick = renderLibraryItemClick(onClick)
                composer.updateRememberedValue(itemClick)
            }
            @Suppress("UNCHECKED_CAST")
            val onItemClick = itemClick as (LibraryItemModel) -> Unit
            composer.endReplaceableGroup()
            LibraryViewKt.libraryItemRow(
                item,
                lastSelectedCollModifier,
                true,
                false,
                checkboxState,
                onItemClick,
                itemColor,
                false,
                false,
                false,
                composer,
                113_246_600,
                520,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
