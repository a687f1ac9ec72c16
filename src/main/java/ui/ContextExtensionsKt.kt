package ui

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

/**
 * Gets a color under a theme `attribute`.
 */
@ColorInt
fun Context.getThemeColor(attribute: Int) = resolveThemeAttribute(attribute).let {
    // A resourceId of 0 means the attribute resolved to a literal value, so data is used in its
    // place.
    if (it.resourceId == 0) it.data else ContextCompat.getColor(this, it.resourceId)
}

/**
 * Resolves a theme attribute.
 *
 * @param[attribute] The resource identifier of the desired theme attribute.
 * @return A [TypedValue] with the resolved contents of the attribute to be read.
 */
fun Context.resolveThemeAttribute(@AttrRes attribute: Int) = TypedValue().apply {
    // Passing true follows references to the final resource.
    theme.resolveAttribute(attribute, this, true)
}
