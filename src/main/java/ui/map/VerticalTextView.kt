/*
 * Displays text rotated 90 degrees clockwise: measuring swaps the width and height specs and
 * drawing rotates the canvas to match. A deferred text setter posts the change to the view's
 * queue, and the latest pending change is dropped on detach.
 */
package ui.map

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import com.google.android.material.textview.MaterialTextView

class VerticalTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : MaterialTextView(context, attrs, defStyleAttr) {

    /**
     * Keeps only the most recent runnable, so an earlier one still posted is not removed on
     * detach.
     */
    private var pendingUpdate: Runnable? = null

    fun setTextLater(newText: String) {
        pendingUpdate = Runnable { text = newText }
        post(pendingUpdate)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(pendingUpdate)
    }

    // Draws the text layout rotated by 90 degrees
    override fun onDraw(canvas: Canvas) {
        canvas.save()
        // Moving the origin to the right edge and then rotating 90 degrees makes the text run top
        // to bottom inside the view.
        canvas.translate(width.toFloat(), 0f)
        canvas.rotate(90f)
        // Padding is applied after the rotation, so it is measured in the rotated frame of the
        // text.
        canvas.translate(compoundPaddingStart.toFloat(), extendedPaddingTop.toFloat())
        paint.color = textColors.defaultColor
        // super.onDraw is never called, so only the text layout is drawn, and nothing is drawn
        // while the layout is still null.
        layout?.draw(canvas)
        canvas.restore()
    }

    // Measures with swapped dimensions to fit the rotated text
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Given 100 wide by 300 tall, the text is measured as if it had 300 wide by 100 tall; a
        // result of 300 by 40 is then reported as 40 by 300.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

}
