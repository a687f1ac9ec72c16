/*
 * Draws dashed divider lines between RecyclerView children, on top of the item content, and
 * reserves room for them in the item offsets when drawing is turned off. The paint is set up once
 * in init from the given colour and dash length. onDrawOver draws horizontal lines for a vertical
 * list and vertical lines otherwise. For each pair of neighbouring children, shouldDrawBetween
 * applies the optional ViewHolder filter, and then the activated-item rule decides. The filter and
 * the activated flag set through the setters are read on each draw pass.
 */
package ui.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R

/**
 * Item decorator which renders a dashed divider between RecyclerView items.
 *
 */
class DashedDividerItemDecoration(
    context: Context,
    @DimenRes dashLengthResId: Int,
    @ColorRes colorResId: Int,
    private var orientation: Int,
    private val drawEnabled: Boolean
) :
    RecyclerView.ItemDecoration() {

    private val dividerPaint: Paint = Paint()
    /**
     * Reused for every child in each draw pass, so drawing allocates no Rect.
     */
    private val dividerBounds = Rect()
    /**
     * When false, no line is drawn beside an activated child or after the last visible child.
     */
    private var drawActivatedItems = true
    /**
     * When this is null, every pair of neighbours gets a divider.
     */
    private var dividerFilter: ((RecyclerView.ViewHolder) -> Boolean)? = null

    init {
        dividerPaint.color = ContextCompat.getColor(
            context,
            colorResId
        )
        dividerPaint.style = Paint.Style.FILL
        // The stroke width is the line thickness. The draw methods shift each line by half of it
        // so the whole stroke stays inside the item's bounds.
        dividerPaint.strokeWidth =
            context.resources.getDimension(R.dimen.dashed_divider_width)
        val space = context.resources.getDimension(dashLengthResId)
        // Dashes and gaps have equal length, starting at phase 0. For example, a 4px dimension
        // gives 4px dashes separated by 4px gaps.
        dividerPaint.pathEffect = DashPathEffect(floatArrayOf(space, space), 0f)
    }

    private fun drawVerticalDividers(c: Canvas, parent: RecyclerView) {
        c.save()
        val halfStroke = dividerPaint.strokeWidth / 2
        val top: Int
        val bottom: Int
        // With clipToPadding, lines span only the padded area and the canvas is clipped to it.
        // Otherwise they span the full height.
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            c.clipRect(
                parent.paddingLeft,
                top,
                parent.width - parent.paddingRight,
                bottom
            )
        } else {
            top = 0
            bottom = parent.height
        }
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            // In RTL layout the next item sits at index i - 1. For i = 0 this gives -1, for which
            // getChildAt returns null.
            val nextIndex = if (parent.layoutDirection ==
                View.LAYOUT_DIRECTION_RTL
            ) i - 1 else i + 1
            val child = parent.getChildAt(i)
            val nextChild = parent.getChildAt(nextIndex)
            if (!shouldDrawBetween(parent, child, nextChild)) {
                continue
            }
            // When activated items are excluded, a null nextChild also skips the line.
            if (!drawActivatedItems && (child.isActivated || nextChild == null || nextChild.isActivated)
            ) {
                continue
            }
            // onDrawOver has already returned if there is no layout manager.
            parent.layoutManager!!
                .getDecoratedBoundsWithMargins(child, dividerBounds)
            // Right edge of the decorated bounds, plus the rounded translation, minus half the
            // stroke. For example, right 300, translationX 2.4 and stroke 2 give 300 + 2 - 1 =
            // 301.
            val x =
                (dividerBounds.right.toFloat() + Math.rint(child.translationX.toDouble())
                    .toFloat()) - halfStroke
            c.drawLine(x, top.toFloat(), x, bottom.toFloat(), dividerPaint)
        }
        c.restore()
    }

    private fun drawHorizontalDividers(c: Canvas, parent: RecyclerView) {
        c.save()
        val halfStroke = dividerPaint.strokeWidth / 2
        val left: Int
        val right: Int
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            c.clipRect(
                left,
                parent.paddingTop,
                right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // For the last visible child, getChildAt(childCount) returns null. The filter is then
            // skipped and a line is still drawn below it, unless activated items are excluded.
            val nextChild = parent.getChildAt(i + 1)
            if (!shouldDrawBetween(parent, child, nextChild)) {
                continue
            }
            if (!drawActivatedItems && (child.isActivated || nextChild == null || nextChild.isActivated)
            ) {
                continue
            }
            // These bounds include the decoration insets and margins, so the line sits at the
            // outer bottom edge.
            parent.getDecoratedBoundsWithMargins(child, dividerBounds)
            // For example, bottom 120, translationY 0 and stroke 2 give y = 119.
            val y =
                (dividerBounds.bottom.toFloat() + Math.rint(child.translationY.toDouble())
                    .toFloat()) - halfStroke
            c.drawLine(left.toFloat(), y, right.toFloat(), y, dividerPaint)
        }
        c.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (drawEnabled) {
            // The indexed assignment calls Rect.set(left, top, right, bottom) with the assigned
            // value as bottom, so drawn dividers add no offset.
            outRect[0, 0, 0] = 0
        } else {
            val dividerStroke = dividerPaint.strokeWidth.toInt()
            if (orientation == LinearLayoutManager.VERTICAL) {
                // A vertical list reserves the stroke width below each item.
                outRect[0, 0, 0] = dividerStroke
            } else {
                // Here the stroke goes into the right offset, for a horizontal list.
                outRect[0, 0, dividerStroke] = 0
            }
        }
    }

    fun setDrawActivatedItems(drawActivated: Boolean) {
        drawActivatedItems = drawActivated
    }

    /**
     * Passing null removes the filter.
     */
    fun setDividerFilter(filter: ((RecyclerView.ViewHolder) -> Boolean)?) {
        dividerFilter = filter
    }

    /**
     * @param parent      `RecyclerView` we are drawing onto.
     * @param child       The first of two `View` to check for the existence of a dashed divider.
     * @param nextChild   The second of two `View` to check for the existence of a dashed divider.
     * @return `true` if a divider should be drawn between the two views, or `false` otherwise.
     */
    fun shouldDrawBetween(
        parent: RecyclerView,
        child: View,
        nextChild: View?
    ): Boolean {
        // Both neighbours must pass the filter, and the filter is not called for the second one if
        // the first fails. With no filter or no next view, the result is true.
        val shouldDrawBetween: Boolean = if (dividerFilter != null && nextChild != null) {
            val filter = dividerFilter
            val viewHolder1 = parent.getChildViewHolder(child)
            if (filter!!(viewHolder1)) {
                val viewHolder2 = parent.getChildViewHolder(nextChild)
                filter(viewHolder2)
            } else {
                false
            }
        } else {
            true
        }
        return shouldDrawBetween
    }

    /**
     * This runs after the children are drawn, so the dividers lie over the item content.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null) {
            return
        }
        // A vertical list stacks items top to bottom, so its dividers are horizontal lines.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontalDividers(c, parent)
        } else {
            drawVerticalDividers(c, parent)
        }
    }
}
