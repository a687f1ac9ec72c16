/*
 * Draws one recent-search row for the history section of LibraryListBuilder, showing the string at
 * the given index through SearchResultItemModel with a divider below. Its click handler is a
 * SearchHistoryTextClick around onSearchHistoryClick, reused across passes until that callback
 * changes. It uses the same dirty-bit and skip logic as the library row renderer.
 */
package ui.compose.saved.collections

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.functions.Function4
import ui.compose.search.SearchResultItemModel
import ui.compose.util.listItemDivider

class SearchHistoryRowRenderer(
    private val items: List<String>,
    private val onSearchHistoryClick: (String) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var dirty: Int
        if ((changed and 14) == 0) {
            dirty = changed or (if (composer.m(itemScope)) 4 else 2)
        } else {
            dirty = changed
        }

        // When the caller's bits under mask 112 are zero, index adds 32 if s returns true,
        // otherwise 16.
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
            // items.size as the count.
            val item = this.items.get(index) as String
            val dirty2 = dirty and 14
            // Reuse the remembered click handler unless the callback changed
            composer.G(-1470111253)
            val invalid = composer.J(this.onSearchHistoryClick)
            var onSearchClick = composer.H()
            // The handler is rebuilt when invalid is true or H() yields Composer.Empty, and it is
            // then handed to B for later passes.
            if (invalid || onSearchClick === Composer.Empty) {
                onSearchClick = SearchHistoryTextClick(this.onSearchHistoryClick)
                composer.B(onSearchClick)
            }
            composer.R()
            SearchResultItemModel(
                item,
                onSearchClick as (String) -> Unit,
                composer,
                dirty2 shr 3 and 14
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
