/*
 * Resolves a color resource against the snackbar view's context, paints the view's background with
 * that color, and returns the snackbar for chaining.
 */
package ui

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar

fun Snackbar.setBackgroundColorRes(@ColorRes backgroundColorRes: Int): Snackbar {
    val backgroundColor = ContextCompat.getColor(view.context, backgroundColorRes)
    view.setBackgroundColor(backgroundColor)
    return this
}
