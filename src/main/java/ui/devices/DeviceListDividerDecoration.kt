/*
 * Draws a divider from the theme after RecyclerView items, and an optional per-holder filter
 * chooses which items get one. getItemOffsets reserves the divider's intrinsic height in vertical
 * lists, or its width in horizontal ones, after every item, even when the filter later skips it.
 * onDraw then paints the divider into that space across the parent's width or height.
 * setOrientation validates the orientation, and one Rect is reused while drawing.
 */
package ui.devices

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import rounding.FloatRounding

class DeviceListDividerDecoration(context: Context, orientation: Int) :
    RecyclerView.ItemDecoration() {

    /**
     * Scratch rect reused for each child's decorated bounds, so drawing allocates nothing per
     * item.
     */
    private val bounds = Rect()
    private var divider: Drawable
    private var orientation: Int = 0
    /**
     * When null, every item gets a divider; otherwise it returns true for the holders that should
     * have one.
     */
    private var visibilityFilter: ((RecyclerView.ViewHolder) -> Boolean)? = null

    init {
        // Reads android.R.attr.listDivider from the context's theme; getDrawable(0) is null when
        // the theme leaves it unset, and construction then throws.
        val a = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
        //In some case, you need to provide a customer divider instead of using the theme's divider
        //An undefined divider exception would be thrown in case you don't provide a divider for the theme
        //You can also use your custom drawable divider here
        divider = a.getDrawable(0)
            ?: throw IllegalStateException("@android:attr/listDivider was not set in the theme used for this DividerItemDecoration.")
        // The TypedArray must be recycled once the drawable has been read from it.
        a.recycle()

        // Goes through setOrientation so an invalid orientation also throws from the constructor.
        setOrientation(orientation)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The offset goes below the item in vertical lists and to its right in horizontal ones;
        // for example, a 2px divider adds 2px under each item.
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(
                0,
                0,
                0,
                divider.intrinsicHeight
            )
        } else {
            outRect.set(
                0,
                0,
                divider.intrinsicWidth,
                0
            )
        }
    }

    fun setVisibilityFilter(visibilityFilter: ((RecyclerView.ViewHolder) -> Boolean)?) {
        this.visibilityFilter = visibilityFilter
    }

    private fun shouldDrawDivider(parent: RecyclerView, child: View, index: Int): Boolean {
        // With no filter every child gets a divider; with one, the filter decides from the child's
        // view holder.
        return visibilityFilter?.let {
            val childViewHolder = parent.getChildViewHolder(child)
            it(childViewHolder)
        }?:true
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {

        // Without a layout manager there are no decorated bounds to measure, so nothing is drawn.
        if (parent.layoutManager == null) {
            return
        }

        // A vertical list is separated by horizontal lines, hence the crossed method names.
        if (orientation == RecyclerView.VERTICAL) {
            drawHorizontal(canvas, parent)
        } else {
            drawVertical(canvas, parent)
        }
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val top: Int
        val bottom: Int

        // When the parent clips to padding, the canvas is clipped to the padded area and the
        // dividers span only that area; otherwise they run the parent's full height.
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            canvas.clipRect(
                parent.paddingLeft, top,
                parent.width - parent.paddingRight, bottom
            )
        } else {
            top = 0
            bottom = parent.height
        }

        val childCount = parent.childCount
        (0 until childCount).map {
            val child = parent.getChildAt(it)
            if (shouldDrawDivider(parent, child, it)) {
                parent.layoutManager!!.getDecoratedBoundsWithMargins(child, bounds)
                // The divider's right edge follows the child's decorated right edge plus its
                // rounded translationX, so the divider moves with an animating item; for example,
                // bounds.right 300, a translation that rounds to 3 and a 2px divider give left 301
                // and right 303.
                val right = bounds.right + FloatRounding.round(child.translationX.toDouble())
                val left = right - divider.intrinsicWidth
                divider.setBounds(left, top, right, bottom)
                divider.draw(canvas)
            }
        }
        canvas.restore()
    }

    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val left: Int
        val right: Int

        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left, parent.paddingTop,
                right, parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }

        val childCount = parent.childCount
        (0 until childCount).map {
            val child = parent.getChildAt(it)
            if (shouldDrawDivider(parent, child, it)) {
                // The decorated bounds include the bottom offset from getItemOffsets. With
                // bounds.bottom 500, no translation and a 2px divider, the divider covers 498 to
                // 500, the strip reserved under the item.
                parent.getDecoratedBoundsWithMargins(child, bounds)
                val bottom = bounds.bottom + FloatRounding.round(child.translationY.toDouble())
                val top = bottom - divider.intrinsicHeight
                divider.setBounds(left, top, right, bottom)
                divider.draw(canvas)
            }
        }
        canvas.restore()
    }

    /**
     * Only RecyclerView.HORIZONTAL or VERTICAL are accepted; the new value is read by later
     * getItemOffsets and onDraw calls.
     */
    fun setOrientation(orientation: Int) {
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            throw IllegalArgumentException(
                "Invalid orientation. It should be either HORIZONTAL or VERTICAL"
            )
        }
        this.orientation = orientation
    }
}
