/*
 * Draws a filled circular bullet in the leading margin of a spanned paragraph and reserves room
 * for it on every line. The margin equals the bullet's diameter plus the gap. Drawing switches the
 * caller's paint to fill for the bullet and then restores its previous style.
 */
package ui.devices.softwareupdates

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.Style
import android.graphics.Path
import android.graphics.Path.Direction
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

class CircleBulletSpan
/**
 * Creates a circular bullet span.
 *
 * @param radius radius of the bullet in pixels.
 * @param gapWidth space between the bullet and the text in pixels.
 * @param indent indent of the bullet in pixels; not applied when drawing.
 */
    (
    private val radius: Int = BULLET_WIDTH / 2,
    private val gapWidth: Int = BULLET_WIDTH / 4,
    private val indent: Int = 0
) : LeadingMarginSpan {
    // Built lazily on the first hardware-accelerated draw and reused after that; it is centred at
    // the origin, so each draw only translates the canvas to the bullet position.
    private var circlePath: Path? = null

    override fun getLeadingMargin(first: Boolean): Int {
        // With the defaults, radius 4 and gap 2, each line is indented by 2*4+2 = 10 pixels,
        // whether or not it is the first line.
        return 2 * radius + gapWidth
    }

    override fun drawLeadingMargin(
        canvas: Canvas, paint: Paint, x: Int, dir: Int,
        top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int,
        first: Boolean, layout: Layout?
    ) {
        // Only the line where this span starts gets a bullet; later lines covered by the same span
        // keep the margin but draw nothing.
        if ((text as Spanned).getSpanStart(this) == start) {
            val style = paint.style
            paint.style = Style.FILL

            val yPosition = layout?.let { l ->
                val line = l.getLineForOffset(start)
                // With a layout, the centre sits 2*radius above the line's baseline; without one
                // it falls back to the vertical middle of the line, so top 0 and bottom 20 give
                // 10.
                l.getLineBaseline(line) - 2f * radius
            } ?: ((top + bottom) / 2f)

            // dir is +1 for left-to-right and -1 for right-to-left paragraphs, so the centre sits
            // radius pixels inward from the margin edge x.
            val xPosition = x + dir * radius

            if (canvas.isHardwareAccelerated) {
                if (circlePath == null) {
                    circlePath = Path()
                    circlePath?.addCircle(0f, 0f, radius.toFloat(), Direction.CW)
                }
                canvas.save()
                canvas.translate(xPosition.toFloat(), yPosition)
                canvas.drawPath(circlePath!!, paint)
                canvas.restore()
            } else {
                canvas.drawCircle(xPosition.toFloat(), yPosition, radius.toFloat(), paint)
            }
            // The Paint is supplied by the caller, so its original style is put back after the
            // bullet is drawn.
            paint.style = style
        }
    }

    companion object {
        private val BULLET_WIDTH = 8
    }
}
