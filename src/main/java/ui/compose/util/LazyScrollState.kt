/*
 * Provides scroll queries and a scroll command that work on either a LazyListState or a
 * LazyGridState, choosing the cast and field from the ScrollStateType passed with the state. Reads
 * come from the state's current layoutInfo or first-visible fields, so they reflect the latest
 * layout pass. Grid branches measure item size by height. Where maxSpan is passed, they adjust
 * index and count figures by it, while list branches ignore maxSpan.
 */
package ui.compose.util

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState

/**
 * Every helper in this file casts state according to scrollStateType, and a mismatched pair
 * throws ClassCastException.
 */
fun getViewportStartOffset(state: ScrollableState, scrollStateType: ScrollStateType) = when (scrollStateType) {
    ScrollStateType.LazyListType -> (state as LazyListState).layoutInfo.viewportStartOffset
    ScrollStateType.LazyGridType -> (state as LazyGridState).layoutInfo.viewportStartOffset
}

/**
 * Pixel end of the viewport, the counterpart of getViewportStartOffset.
 */
fun getViewportEndOffset(state: ScrollableState, scrollStateType: ScrollStateType) = when (scrollStateType) {
    ScrollStateType.LazyListType -> (state as LazyListState).layoutInfo.viewportEndOffset
    ScrollStateType.LazyGridType -> (state as LazyGridState).layoutInfo.viewportEndOffset
}

fun getFirstVisibleLineIndex(state: ScrollableState, scrollStateType: ScrollStateType, maxSpan: Int) = when (scrollStateType) {
    ScrollStateType.LazyListType -> (state as LazyListState).firstVisibleItemIndex
    // Integer division applies here, so index 5 with maxSpan 1 gives row 3.
    ScrollStateType.LazyGridType -> ((state as LazyGridState).firstVisibleItemIndex + maxSpan) / 2
}

/**
 * Pixels of the first visible item already scrolled past the viewport start; paired with an item
 * index, it lets scrollToItem restore a position.
 */
fun getFirstVisibleItemScrollOffset(state: ScrollableState, scrollStateType: ScrollStateType) = when (scrollStateType) {
    ScrollStateType.LazyListType -> (state as LazyListState).firstVisibleItemScrollOffset
    ScrollStateType.LazyGridType -> (state as LazyGridState).firstVisibleItemScrollOffset
}

fun getFirstVisibleItemSize(state: ScrollableState, scrollStateType: ScrollStateType) = when (scrollStateType) {
    // Gives 0 when no item is visible. A grid item's size is its height.
    ScrollStateType.LazyListType -> (state as LazyListState).layoutInfo.visibleItemsInfo.firstOrNull()?.size ?: 0
    ScrollStateType.LazyGridType -> (state as LazyGridState).layoutInfo.visibleItemsInfo.firstOrNull()
        ?.let { it.size.height } ?: 0
}

/**
 * Jumps without animation, suspending until the state has scrolled; index is an item index, which
 * for grids may differ from the value getFirstVisibleLineIndex returns.
 */
suspend fun scrollToItem(
    state: ScrollableState,
    scrollStateType: ScrollStateType,
    index: Int,
    scrollOffset: Int
) {
    when (scrollStateType) {
        ScrollStateType.LazyListType -> (state as LazyListState).scrollToItem(
            index,
            scrollOffset
        )

        ScrollStateType.LazyGridType -> (state as LazyGridState).scrollToItem(
            index,
            scrollOffset
        )
    }
}

/**
 * Counts every item in the lazy layout, not only the visible ones.
 */
fun getItemCount(state: ScrollableState, scrollStateType: ScrollStateType) = when (scrollStateType) {
    ScrollStateType.LazyListType -> (state as LazyListState).layoutInfo.totalItemsCount
    ScrollStateType.LazyGridType -> (state as LazyGridState).layoutInfo.totalItemsCount
}

fun getHalfVisibleCount(state: ScrollableState, scrollStateType: ScrollStateType, maxSpan: Int) =
    when (scrollStateType) {
        ScrollStateType.LazyListType -> (state as LazyListState).layoutInfo.totalItemsCount
        ScrollStateType.LazyGridType -> {
            (state as LazyGridState).layoutInfo.run {
                // Rows of two: behind a full-width first item (maxSpan 1) the rest make half the
                // count rounded down; otherwise the rows round up, so 7 gives 4 and 6 gives 3.
                when (maxSpan) {
                    1 -> totalItemsCount / 2
                    else -> totalItemsCount.let {
                        if (it.mod(2) == 1) {
                            it / 2 + 1
                        } else {
                            it / 2
                        }
                    }
                }
            }
        }
    }

/**
 * index counts within the visible items, so 0 is the item getFirstVisibleItemSize measures, not
 * item 0 of the whole list.
 */
fun getItemSize(state: ScrollableState, index: Int, scrollStateType: ScrollStateType) =
    when (scrollStateType) {
        // The index must be within the visible items, otherwise IndexOutOfBoundsException is thrown.
        ScrollStateType.LazyListType -> (state as LazyListState).layoutInfo.visibleItemsInfo[index].size
        ScrollStateType.LazyGridType ->
            (state as LazyGridState).layoutInfo.visibleItemsInfo[index].size.height
    }

/**
 * The size of the same visibleItemsInfo list that getItemSize indexes, so valid indices there run
 * from 0 to this count minus 1.
 */
fun getVisibleItemCount(state: ScrollableState, scrollStateType: ScrollStateType) =
    when (scrollStateType) {
        ScrollStateType.LazyListType -> (state as LazyListState).layoutInfo.visibleItemsInfo.size
        ScrollStateType.LazyGridType -> (state as LazyGridState).layoutInfo.visibleItemsInfo.size
    }
