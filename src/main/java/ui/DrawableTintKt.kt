package ui

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Tints a [Drawable]. This function will create a mutated version of the incoming drawable and return that mutated copy. This code assumes the possibility of a null drawable.
 *
 * @param drawable drawable to tint
 * @param color tint color to be applied to the [Drawable]
 * @param tintMode the [PorterDuff.Mode] to be used when the tint is applied and represented how the source pixels are interpreted. By default, the source and destination ([SRC_IN][PorterDuff.Mode.SRC_IN]) is used.
 *
 * @return the tinted [Drawable] or null if one could not be created.
 */
fun tintDrawable(
    drawable: Drawable?,
    @ColorInt color: Int,
    tintMode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN,
): Drawable? {
    // mutate the drawable so we don't affect others using it
    val mutableDrawable = drawable?.mutate()
    // wrap the drawable so it can be tinted through DrawableCompat
    val tintedDrawable = mutableDrawable?.let { DrawableCompat.wrap(it) }
    // Both calls are skipped when the input drawable is null, and null is returned.
    tintedDrawable?.let {
        // Applies one color to every state. The wrapped drawable is returned, not the input.
        DrawableCompat.setTint(it, color)
        // Set after the tint so the mode applies to the color just given. It defaults to SRC_IN,
        // which keeps the drawable's shape and replaces its color.
        DrawableCompat.setTintMode(it, tintMode)
    }

    return tintedDrawable
}

/**
 * Tints a [Drawable] with a [ColorStateList]. This function will create a mutated version of the incoming drawable and return that mutated copy.
 *
 * @param drawable drawable to tint
 * @param colorStateList state list of colors to be applies to [Drawable]
 * @param tintMode the [PorterDuff.Mode] to be used when the tint is applied and represented how the source pixels are interpreted. By default, the source and destination ([SRC_IN][PorterDuff.Mode.SRC_IN]) is used.
 */
fun tintDrawableWithStateList(
    drawable: Drawable?,
    colorStateList: ColorStateList?,
    tintMode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN,
): Drawable? {
    // mutate the drawable so we don't affect others using it
    val mutableDrawable = drawable?.mutate()
    // wrap the drawable so it can be tinted through DrawableCompat
    val tintedDrawable = mutableDrawable?.let { DrawableCompat.wrap(it) }
    // A null input drawable skips tinting and returns null.
    tintedDrawable?.let {
        // A null state list is passed through as given.
        DrawableCompat.setTintList(it, colorStateList)
        DrawableCompat.setTintMode(it, tintMode)
    }

    return tintedDrawable
}

/** [tintDrawable] in the receiver form most callers use. */
fun Drawable?.tintDrawable(@ColorInt color: Int): Drawable? = tintDrawable(this, color)
