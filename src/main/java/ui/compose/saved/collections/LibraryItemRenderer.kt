/*
 * Draws one row of the filtered library list in a lazy column. It looks up the item by index,
 * derives its checkbox and disabled state from the two UUID collections, and shows it through
 * libraryItem with a divider below. A click handler holding onClick, the checkbox state and
 * searchState is kept in the composer and is rebuilt only when one of those inputs changes. The
 * whole body is skipped when the computed dirty bits under mask 731 equal 146 and composer.c()
 * returns true.
 */
package ui.compose.saved.collections

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.state.ToggleableState
import kotlin.jvm.functions.Function4
import ui.compose.saved.library.LibraryClick
import ui.compose.saved.library.LibraryItemModel
import ui.compose.saved.library.libraryItem
import ui.compose.search.SearchState
import ui.compose.util.listItemDivider
import java.util.UUID

class LibraryItemRenderer(
    private val items: List<LibraryItemModel>,
    private val allSelectedItemsUuids: Set<UUID>,
    private val disabledItemsUuids: List<UUID>,
    private val onClick: (CollectionsAction) -> Unit,
    private val searchState: SearchState,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var dirty: Int
        // When the caller's bits under mask 14 are zero, the composer is asked about itemScope: 4
        // is set if m returns true, otherwise 2.
        if ((changed and 14) == 0) {
            dirty = changed or (if (composer.m(itemScope)) 4 else 2)
        } else {
            dirty = changed
        }

        // In the same way, when the bits under mask 112 are zero, index adds 32 if s returns true,
        // otherwise 16; nonzero caller bits are kept as given.
        if ((changed and 112) == 0) {
            dirty = dirty or if (composer.s(index)) 32 else 16
        }

        // Skip only when nothing relevant changed and the composer allows skipping
        if ((dirty and 731) != 146 || !composer.c()) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)"
                )
            }

            // index must stay below items.size, which holds because LibraryListBuilder passes
            // filteredItems.size as the count.
            val item = this.items.get(index) as LibraryItemModel
            // A UUID found in allSelectedItemsUuids shows the checkbox On; any other UUID, and
            // every item when the set is empty, shows Off.
            val checkBoxState =
                if (this.allSelectedItemsUuids.contains(item.uuid)) ToggleableState.On else ToggleableState.Off
            val isDisabled = disabledItemsUuids.contains(item.uuid)
            // Reuse the remembered click handler unless one of its inputs changed
            composer.G(-1470110368)
            // The non-short-circuit or passes all three inputs to the composer on every pass, even
            // when an earlier one already reports a change.
            val invalid = composer.J(this.onClick) or composer.m(checkBoxState) or composer.m(this.searchState)
            var onSelect = composer.H()
            if (invalid || onSelect === Composer.Empty) {
                onSelect = LibraryItemClick(
                    this.onClick,
                    checkBoxState,
                    this.searchState
                )
                composer.B(onSelect)
            }
            composer.R()
            libraryItem(
                item,
                null,
                true,
                isDisabled,
                checkBoxState,
                onSelect as (LibraryClick) -> Unit,
                0L,
                false,
                false,
                false,
                composer,
                113246600,
                578
            )
            listItemDivider(0.0f, 0L, composer, 0, 3)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.i()
        }
    }
}
