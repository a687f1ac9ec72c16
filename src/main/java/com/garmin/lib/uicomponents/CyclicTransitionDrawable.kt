/*
 * The cycle's position lives in index and stepStartMillis and moves only inside draw, which
 * chooses between the current drawable, a fade and a step by the time since the step began, then
 * asks to be drawn again. Until startTransition runs, nothing cycles and draw shows drawable 0 at
 * full alpha.
 */
package com.garmin.lib.uicomponents

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.SystemClock

/**
 * Shows [drawables] in turn, each for [displayDurationMillis], cross-fading into the next one
 * over the duration given to [startTransition], and starting again after the last one. The
 * listener hears the index of each drawable that comes fully into view.
 */
class CyclicTransitionDrawable(
    private val drawables: Array<Drawable?>,
    private val displayDurationMillis: Int,
) : Drawable() {

    private var onIndexChanged: ((Int) -> Unit)? = null
    private var index = 0
    private var fadeDurationMillis = 0
    private var stepStartMillis = 0L
    private var running = false

    fun setOnIndexChangedListener(listener: (Int) -> Unit) {
        onIndexChanged = listener
    }

    /** Starts the cycle from the first drawable, fading for [durationMillis] between two. */
    fun startTransition(durationMillis: Int) {
        fadeDurationMillis = durationMillis
        index = 0
        stepStartMillis = SystemClock.uptimeMillis()
        // With one drawable or none, nothing cycles: draw shows index 0 only, or nothing for an
        // empty array, and never reaches the modulo by the array's size.
        running = drawables.size > 1
        onIndexChanged?.invoke(index)
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        if (!running) {
            drawables.getOrNull(index)?.drawWithAlpha(canvas, 255)
            return
        }
        val elapsed = SystemClock.uptimeMillis() - stepStartMillis
        val next = (index + 1) % drawables.size
        when {
            elapsed < displayDurationMillis -> drawables[index]?.drawWithAlpha(canvas, 255)
            elapsed < displayDurationMillis + fadeDurationMillis -> {
                // With a 2000 ms display and a 500 ms fade, elapsed 2250 gives fraction 0.5, so
                // the next drawable is drawn at alpha 127 over the current one; a fade of 0 never
                // enters this branch, so there is no division by zero.
                val fraction = (elapsed - displayDurationMillis).toFloat() / fadeDurationMillis
                drawables[index]?.drawWithAlpha(canvas, 255)
                drawables[next]?.drawWithAlpha(canvas, (fraction * 255).toInt())
            }
            else -> {
                index = next
                // The new step counts from now, not from the planned end, so a late frame pushes
                // every later step back by its delay.
                stepStartMillis = SystemClock.uptimeMillis()
                onIndexChanged?.invoke(index)
                drawables[index]?.drawWithAlpha(canvas, 255)
            }
        }
        // Requesting another frame keeps the animation going; the non-running path returns before
        // this, so drawing stops there.
        invalidateSelf()
    }

    private fun Drawable.drawWithAlpha(canvas: Canvas, alpha: Int) {
        this.alpha = alpha
        draw(canvas)
    }

    override fun onBoundsChange(bounds: Rect) {
        drawables.forEach { it?.bounds = bounds }
    }

    override fun setAlpha(alpha: Int) {
        drawables.forEach { it?.alpha = alpha }
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawables.forEach { it?.colorFilter = colorFilter }
    }

    /**
     * Translucent because during a fade two children are drawn with partial alpha.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
