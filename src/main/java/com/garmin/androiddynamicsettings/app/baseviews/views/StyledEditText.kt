/*
 * Keeps an edit text on the configured regular typeface. The typeface is set at construction
 * outside edit mode and set again after each two-argument setTextAppearance call, and every
 * setTypeface call checks the configured value before the requested one.
 */
package com.garmin.androiddynamicsettings.app.baseviews.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import app.di.ZalbeNorInitializer

class StyledEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    init {
        if (!this.isInEditMode) {
            updateTypeface()
        }
    }

    private fun updateTypeface() {
        if (!this.isInEditMode) {
            typeface = ZalbeNorInitializer.settingsConfiguration.regularTypeface
        }
    }

    /**
     * A text appearance can carry its own typeface, so the configured one is set again after the
     * super call.
     */
    override fun setTextAppearance(context: Context, resid: Int) {
        super.setTextAppearance(context, resid)
        updateTypeface()
    }

    // The configured typeface wins; the requested one is only a fallback.
    override fun setTypeface(tf: Typeface?) {
        val typeface = ZalbeNorInitializer.settingsConfiguration.regularTypeface
        super.setTypeface(typeface ?: tf)
    }
}
