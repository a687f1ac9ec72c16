/*
 * Checks that the dark inline text field starts on surface_1 with the primary colour on its title
 * and the secondary colour on its value, and that a click moves it to surface_2 with the two text
 * colours exchanged.
 */
package com.garmin.realtimesettings.app.baseviews.edittext.utils

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garmin.realtimesettings.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The dark inline field swaps its title and value colours and its surface when editing starts. */
@RunWith(RobolectricTestRunner::class)
class StyledInlineTextFieldViewDarkTest {

    @Test
    fun editingSwapsTheTitleAndValueColoursAndTheSurface() {
        val context: Context = RuntimeEnvironment.getApplication()
        val field = StyledInlineTextFieldViewDark(context)
        val title = field.findViewById<TextView>(R.id.inline_text_field_title)
        val primary = ContextCompat.getColor(context, R.color.rts_primary_text_color)
        val secondary = ContextCompat.getColor(context, R.color.rts_secondary_text_color)
        // Idling the main looper lets any posted view updates run before the colours are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The cast fails with ClassCastException if the background is set as anything other than a
        // ColorDrawable.
        assertEquals(ContextCompat.getColor(context, R.color.surface_1), (field.background as ColorDrawable).color)
        assertEquals(primary, title.currentTextColor)
        assertEquals(secondary, field.editText.currentTextColor)

        field.performClick()
        // The click's changes are read only after the looper is idled again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(ContextCompat.getColor(context, R.color.surface_2), (field.background as ColorDrawable).color)
        assertEquals(secondary, title.currentTextColor)
        assertEquals(primary, field.editText.currentTextColor)
    }
}
