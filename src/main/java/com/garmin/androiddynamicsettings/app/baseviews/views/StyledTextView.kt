/*
 * Maps a text view's typeface onto the configured family: semiBoldTypeface when the current
 * typeface is bold, regularTypeface otherwise. The choice is made at construction outside edit
 * mode and again after each setTextAppearance call, while forceBoldTypeface sets the semi-bold
 * face directly.
 */
package com.garmin.androiddynamicsettings.app.baseviews.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.di.ZalbeNorInitializer

class StyledTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        if (!this.isInEditMode) {
            updateTypeface()
        }
    }

    private fun updateTypeface() {
        // Example: a layout with a bold textStyle ends here with semiBoldTypeface, and a null or
        // non-bold typeface gets regularTypeface.
        this.setTypeface(
            if (this.typeface?.isBold == true)
                ZalbeNorInitializer.settingsConfiguration.semiBoldTypeface
            else
                ZalbeNorInitializer.settingsConfiguration.regularTypeface
        )
    }

    /** Shows the text in the configured bold typeface whatever its appearance says. */
    fun forceBoldTypeface() {
        this.setTypeface(ZalbeNorInitializer.settingsConfiguration.semiBoldTypeface)
    }

    override fun setTextAppearance(context: Context?, resid: Int) {
        super.setTextAppearance(context, resid)
        updateTypeface()
    }
}
