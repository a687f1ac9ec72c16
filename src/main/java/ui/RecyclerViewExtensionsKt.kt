package ui

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * Gather the binding adapter index of a [RecyclerView.ViewHolder] or return null if it doesn't have one.
 *
 * @return the adapter index or null if none exists.
 */
fun RecyclerView.ViewHolder.getAdapterPositionOrNull(): Int? {
    // NO_POSITION (-1) is returned while the holder is not bound to an adapter item, for example
    // after removal or before layout.
    val position = bindingAdapterPosition

    return if (position == RecyclerView.NO_POSITION) null else position
}

/**
 * Scroll this RecyclerView to a given adapter index position.
 *
 * This method will perform a smooth scrolling animation over the
 * RecyclerView, snapping the target item to the start.
 *
 * @param pos Index within the RecyclerView's Adapter to scroll to
 */
fun RecyclerView.snapToPosition(pos: Int) {
    // A suppressed layout ignores scrolling, so no scroller is started.
    if (isLayoutSuppressed) {
        return
    }

    // No-op when no layout manager is attached.
    layoutManager?.let { lm ->
        val scroller = object : LinearSmoothScroller(context) {
            // Snapping to start on both axes puts the target item at the leading edge, not just on
            // screen.
            override fun getHorizontalSnapPreference(): Int {
                return SNAP_TO_START
            }

            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }.apply { targetPosition = pos }

        lm.startSmoothScroll(scroller)
    }
}
