package ui.compose.util

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import app.units.DimensionUnits

/**
 * Every helper in this file casts the receiver according to scrollStateType, and a mismatched pair
 * throws ClassCastException.
 */
fun ScrollableState.getViewportStartOffset(scrollStateType: ScrollStateType) = when (scrollStateType) {
    ScrollStateType.LazyListType -> (this as LazyListState).p().a()
    ScrollStateType.LazyGridType -> (this as LazyGridState).o().a()
}

fun ScrollableState.getViewportEndOffset(scrollStateType: ScrollStateType) = when (scrollStateType) {
    ScrollStateType.LazyListType -> (this as LazyListState).p().e()
    ScrollStateType.LazyGridType -> (this as LazyGridState).o().e()
}

fun ScrollableState.getCenterIndex(scrollStateType: ScrollStateType, maxSpan: Int) = when (scrollStateType) {
    ScrollStateType.LazyListType -> (this as LazyListState).m()
    // Integer division applies here, so l() of 5 with maxSpan 2 gives 3.
    ScrollStateType.LazyGridType -> ((this as LazyGridState).l() + maxSpan) / 2
}

fun ScrollableState.getFirstVisibleIndex(scrollStateType: ScrollStateType) = when (scrollStateType) {
    ScrollStateType.LazyListType -> (this as LazyListState).n()
    ScrollStateType.LazyGridType -> (this as LazyGridState).m()
}

fun ScrollableState.getFirstVisibleItemSize(scrollStateType: ScrollStateType) = when (scrollStateType) {
    // Gives 0 when the d() list is empty. Grid sizes are converted through
    // DimensionUnits.toPixels.
    ScrollStateType.LazyListType -> (this as LazyListState).p().d().firstOrNull()?.size ?: 0
    ScrollStateType.LazyGridType -> (this as LazyGridState).o().d().firstOrNull()
        ?.let { DimensionUnits.toPixels(it.a()) } ?: 0
}

suspend fun ScrollableState.scrollToItem(
    scrollStateType: ScrollStateType,
    index: Int,
    scrollOffset: Int
) {
    when (scrollStateType) {
        ScrollStateType.LazyListType -> (this as LazyListState).z(
            index,
            scrollOffset
        )

        ScrollStateType.LazyGridType -> (this as LazyGridState).z(
            index,
            scrollOffset
        )
    }
}

fun ScrollableState.getVisibleItemCount(scrollStateType: ScrollStateType) = when (scrollStateType) {
    ScrollStateType.LazyListType -> (this as LazyListState).p().b()
    ScrollStateType.LazyGridType -> (this as LazyGridState).o().b()
}

fun ScrollableState.getHalfVisibleCount(scrollStateType: ScrollStateType, maxSpan: Int) =
    when (scrollStateType) {
        ScrollStateType.LazyListType -> (this as LazyListState).p().b()
        ScrollStateType.LazyGridType -> {
            (this as LazyGridState).run {
                // A single-span grid rounds half down. Wider grids round up, so 7 gives 4 and 6
                // gives 3.
                when (maxSpan) {
                    1 -> o().b() / 2
                    else -> o().b().let {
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

fun ScrollableState.getItemSize(index: Int, scrollStateType: ScrollStateType) =
    when (scrollStateType) {
        // The index must be within d(), otherwise IndexOutOfBoundsException is thrown.
        ScrollStateType.LazyListType -> (this as LazyListState).p().d()[index].size
        ScrollStateType.LazyGridType -> DimensionUnits.toPixels(
            (this as LazyGridState).o().d()[index].a()
        )
    }

fun ScrollableState.getItemCount(scrollStateType: ScrollStateType) =
    when (scrollStateType) {
        ScrollStateType.LazyListType -> (this as LazyListState).p().d().size
        // The grid count is half of d().size, rounded down, so 9 entries give 4.
        ScrollStateType.LazyGridType -> (this as LazyGridState).o().d().size / 2
    }
