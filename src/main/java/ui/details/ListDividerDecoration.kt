/*
 * Reserves space under each item and paints the divider into that gap. getItemOffsets adds the
 * divider's intrinsic height as a bottom offset, and onDraw draws the drawable along the bottom of
 * each child's decorated bounds.
 */
package ui.details

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * ItemDecoration for lining up list items with dividers between them.
 */
class ListDividerDecoration(
    private val divider: Drawable,
    private val drawLast: Boolean = false
) : RecyclerView.ItemDecoration() {

    private val bounds = Rect()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Sets left, top and right to 0 and bottom to the divider height.
        outRect[0, 0, 0] = divider.intrinsicHeight
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()
        val left: Int
        val right: Int
        // With clipToPadding, the divider spans only the padded width and is clipped to the padded
        // area. The save and restore keep this clip from affecting later drawing.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left, parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }
        var childCount: Int = parent.childCount
        // With drawLast false, 5 visible children get 4 dividers. With no children the count
        // becomes -1, and the loop does nothing.
        if (!drawLast) {
            childCount--
        }
        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translationY keeps the divider attached to a child that is being animated.
            val bottom: Int = bounds.bottom + child.translationY.roundToInt()
            val top: Int = bottom - divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
        canvas.restore()
    }
}
