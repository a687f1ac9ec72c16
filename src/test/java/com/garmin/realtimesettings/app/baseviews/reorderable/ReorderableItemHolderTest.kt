/*
 * Builds a bare row holding the three icon views and a title, wraps it in ReorderableItemHolder at
 * a given font scale, and reads the width the holder gives the item icon.
 */
package com.garmin.realtimesettings.app.baseviews.reorderable

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.garmin.realtimesettings.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A reorderable row's icons grow with a larger font scale, at most to 1.5 times their standard size. */
@RunWith(RobolectricTestRunner::class)
class ReorderableItemHolderTest {

    private fun iconSizeAt(fontScale: Float): Int {
        // The scale is set before the context is fetched, so the holder's resources see it.
        RuntimeEnvironment.setFontScale(fontScale)
        val context: Context = RuntimeEnvironment.getApplication()
        val row = LinearLayout(context)
        for (id in listOf(R.id.action_icon, R.id.label_icon, R.id.reorder_icon)) {
            // The 10×10 params mark the width the holder found, so an unchanged icon reads 10.
            row.addView(AppCompatImageView(context).apply { this.id = id }, ViewGroup.LayoutParams(10, 10))
        }
        row.addView(TextView(context).apply { id = R.id.title_text_view })
        return ReorderableItemHolder(row).itemIcon.layoutParams.width
    }

    @Test
    fun iconsFollowTheFontScaleUpToOneAndAHalfTimesTheirStandardSize() {
        val standard = RuntimeEnvironment.getApplication().resources.getDimensionPixelSize(R.dimen.rts_standard_small_image_size)
        // At scale 1 the 10 set above stays, so the holder leaves the width alone.
        assertEquals(10, iconSizeAt(1f))
        // toInt() truncates, so the expected width is the standard size times 1.2 rounded down.
        assertEquals((standard * 1.2f).toInt(), iconSizeAt(1.2f))
        // A scale of 2 is capped, so the width is the standard size times 1.5.
        assertEquals((standard * 1.5f).toInt(), iconSizeAt(2f))
    }
}
