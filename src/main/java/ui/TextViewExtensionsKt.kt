/*
 * Extension helpers for a TextView's relative compound drawables in start, top, end, bottom order,
 * plus hiding the soft keyboard and changing text only when it differs. Most helpers read
 * compoundDrawablesRelative, transform each slot by tinting or resource lookup, and write all four
 * slots back. Writes either keep each drawable's current bounds or reset them to intrinsic size,
 * depending on which setter is used.
 */
package ui

import android.content.Context
import android.graphics.PorterDuff
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

fun TextView.clearCompoundDrawables() {
    setCompoundDrawablesRelative(null, null, null, null)
}

/**
 * Passes every slot, null or not, through tintDrawableWithStateList with a null list, then writes
 * the four results back by index.
 */
fun TextView.mutateCompoundDrawables() {
    val drawables = compoundDrawablesRelative
        .map { drawable -> tintDrawableWithStateList(drawable, null) }
        .toTypedArray()
    setCompoundDrawablesRelative(
        drawables[0],
        drawables[1],
        drawables[2],
        drawables[3]
    )
}

fun TextView.getInputMethodManager(): InputMethodManager =
    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

fun TextView.hideSoftInput() {
    getInputMethodManager().hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Each non-null drawable is mutated before tinting so the tint does not spread to other users of
 * its shared constant state; null slots stay null.
 */
fun TextView.tintCompoundDrawables(@ColorRes colorRes: Int) =
    ContextCompat.getColor(context, colorRes).let { tint ->
        compoundDrawablesRelative.map { drawable ->
            drawable
                ?.mutate()
                ?.also { mutatedDrawable ->
                    DrawableCompat.setTint(mutatedDrawable, tint)
                }
        }.let {
            // The intrinsic-bounds setter resizes every tinted drawable to its own natural size.
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                it.getOrNull(0),
                it.getOrNull(1),
                it.getOrNull(2),
                it.getOrNull(3)
            )
        }
    }


/**
 * The width and height dimensions are truncated to whole pixels. If the drawable fails to load,
 * all four slots are cleared.
 */
fun TextView.setCompoundDrawableBounds(
    @DrawableRes iconId: Int,
    @DimenRes widthRes: Int,
    @DimenRes heightRes: Int

) =
    iconId.let {
        AppCompatResources.getDrawable(context, it)?.apply {
            setBounds(
                0,
                0,
                resources.getDimension(widthRes).toInt(),
                resources.getDimension(heightRes).toInt()
            )
        }
    }.run {
        // This setter keeps the bounds set above and also empties the top, end and bottom slots.
        setCompoundDrawablesRelative(this, null, null, null)
    }


/**
 * @param[iconRes] Resource of the icon that is going to be used as the compound drawable.
 * @param[tintRes] Color of the icon resource. If not specified, the color of the icon is not changed.
 * @param[sizeRes] Size of the icon resource. If not specified, the size of the icon will be the intrinsic size of the icon resource.
 */
fun TextView.setCompoundDrawableIcon(
    @DrawableRes iconRes: Int,
    @ColorRes tintRes: Int? = null,
    @DimenRes sizeRes: Int? = null
) {
    var iconDrawable = AppCompatResources.getDrawable(context, iconRes)?.apply {
        // A single sizeRes gives square bounds, e.g. a 24dp dimension on a 2.0 density screen
        // yields 48 by 48 pixels.
        sizeRes?.let { setBounds(0, 0, resources.getDimension(it).toInt(), resources.getDimension(it).toInt()) }
    }
    tintRes?.let {
        val colorInt = ContextCompat.getColor(context, it)
        // The drawable is replaced by whatever tintDrawable returns for the resolved color.
        iconDrawable = tintDrawable(iconDrawable, colorInt)
    }
    // With a size, the bounds set above are kept. Without one, the intrinsic-bounds setter sizes
    // the icon. The other three slots are cleared either way.
    sizeRes?.let { setCompoundDrawablesRelative(iconDrawable, null, null, null) }
        ?: setCompoundDrawablesRelativeWithIntrinsicBounds(iconDrawable, null, null, null)
}

/**
 * Comparing with the current text as a String skips assigning an unchanged value, so text watchers
 * do not fire for it.
 */
fun TextView.setTextIfChanged(newText: String) {
    if (newText != this.text.toString()) {
        this.text = newText
    }
}

/**
 * Tints all four slots with one color using tintMode, SRC_IN by default, and writes them back
 * keeping their current bounds.
 */
fun TextView.tintCompoundDrawablesWithMode(@ColorRes colorRes: Int, tintMode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN) = with(compoundDrawablesRelative) {
    ContextCompat.getColor(context, colorRes).let { tint ->
        map { drawable ->
            tintDrawable(drawable, tint, tintMode)
        }
    }
}.let {
    setCompoundDrawablesRelative(it[0], it[1], it[2], it[3])
}

/**
 * Uses the view's own compound drawable tint list, so it covers every slot. If the lookup returns
 * null, nothing changes.
 */
fun TextView.setCompoundDrawableTint(@ColorRes tintRes: Int) {
    ContextCompat.getColorStateList(context, tintRes)?.let {
        setCompoundDrawableTintList(it)
    }
}
