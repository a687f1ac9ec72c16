/*
 * Gives a button the regular typeface from ZalbeNorInitializer.settingsConfiguration when it is
 * constructed, and lets callers apply it again later through updateTypeface.
 */
package com.garmin.androiddynamicsettings.app.baseviews.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import app.di.ZalbeNorInitializer

class StyledButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    init {
        // Skipped in edit mode, so the layout preview keeps the default typeface.
        if (!this.isInEditMode) {
            this.updateTypeface()
        }
    }

    fun updateTypeface() {
        typeface = ZalbeNorInitializer.settingsConfiguration.regularTypeface
    }
}
