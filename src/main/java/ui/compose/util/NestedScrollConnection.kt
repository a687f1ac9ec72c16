package ui.compose.util

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * dispatchRawDelta returns how far the list actually moved; negating it reports only that much as
 * used, leaving the rest to content.
 */
internal class LazyListNestedScrollConnection(
    private val state: LazyListState,
) : NestedScrollConnection {
    // Upward scrolls are consumed by the list first, so the header collapses before the content scrolls
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
        if (available.y < 0) -Offset(0f, state.dispatchRawDelta(-available.y)) else Offset.Zero
}
