/*
 * Loads the checked, unchecked and indeterminate checkbox vector icons once, at construction,
 * wrapping and mutating each so that tinting one does not alter other drawables loaded from the
 * same resource.
 */
package ui.collection

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.DrawableCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.garmin.android.apps.explore.R

class CheckboxIconProvider(private val context: Context) {
    val checkedIcon = loadTintedDrawable(R.drawable.ic_check_box_white_24dp)
    val uncheckedIcon = loadTintedDrawable(R.drawable.ic_check_box_outline_blank_white_24dp)
    val indeterminateIcon = loadTintedDrawable(R.drawable.ic_indeterminate_check_box_white_24dp)

    private fun loadTintedDrawable(@DrawableRes drawableId: Int): Drawable {
        // The non-null assertion makes construction throw if a resource cannot be inflated as a
        // vector.
        val vector = VectorDrawableCompat.create(context.resources, drawableId, null)!!
        // Wrap drawable so that it can be tinted
        return DrawableCompat.wrap(vector).mutate()
    }
}
