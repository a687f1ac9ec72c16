/*
 * Presets an inline two-field text view with a dark palette. Editing uses the surface_2
 * background, the secondary color for the title and the primary color for the value, while not
 * editing uses surface_1 and the reverse title and value colors.
 */
package com.garmin.realtimesettings.app.baseviews.edittext.utils

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.garmin.realtimesettings.R

/*
Inline text field styled for placement on a dark surface background.
 */
open class StyledInlineTextFieldViewDark @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : InlineTwoFieldTextView(context, attrs, defStyleAttr) {
    init {
        nonEditingBackground =
            ColorDrawable(
                ContextCompat.getColor(context, R.color.surface_1)
            )
        editingBackground =
            ColorDrawable(
                ContextCompat.getColor(context, R.color.surface_2)
            )
        nonEditingTitleColor =
            ContextCompat.getColor(context, R.color.rts_primary_text_color)
        editingTitleColor =
            ContextCompat.getColor(context, R.color.rts_secondary_text_color)
        nonEditingValueColor =
            ContextCompat.getColor(context, R.color.rts_secondary_text_color)
        editingValueColor =
            ContextCompat.getColor(context, R.color.rts_primary_text_color)
        // Runs after all six values are assigned, so the refresh sees this palette.
        refreshVisibilities()
    }
}
