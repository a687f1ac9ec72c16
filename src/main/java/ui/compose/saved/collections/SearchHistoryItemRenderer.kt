/*
 * Draws one recent-search string as a row in a lazy column, followed by a divider. Its click
 * handler is an anonymous wrapper around onSearchHistoryClick that is kept in the composer and
 * recreated only when that callback changes. Like the other row renderers, it builds dirty bits
 * from itemScope and index and skips the body when those bits and composer.c() allow it.
 */
package ui.compose.saved.collections

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function4
import ui.compose.search.SearchResultItemModel
import ui.compose.util.listItemDivider

class SearchHistoryItemRenderer(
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
        // Example: changed = 0 with m returning true gives dirty = 4; s returning false then adds
        // 16 for 20, whose bits under mask 731 give 16, not 146, so the row is drawn.
        if ((changed and 14) == 0) {
            dirty = changed or (if (composer.m(itemScope)) 4 else 2)
        } else {
            dirty = changed
        }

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

            // index must be below items.size, which SearchHistoryListBuilder ensures by passing
            // items.size as the count.
            val item = this.items.get(index) as String
            val dirty2 = dirty and 14
            // Reuse the remembered click handler unless the callback changed
            composer.G(-1470111807)
            // Only onSearchHistoryClick is checked here, since the wrapper captures nothing else.
            val invalid = composer.J(this.onSearchHistoryClick)
            var onSearchClick = composer.H()
            // A new wrapper is built when invalid is true or H() yields Composer.Empty, and it is
            // handed to B so later passes can reuse it.
            if (invalid || onSearchClick === Composer.Empty) {
                onSearchClick = object : Function1<String, Unit> {
                    override fun invoke(text: String) {
                        onSearchHistoryClick.invoke(text)
                    }
                }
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
