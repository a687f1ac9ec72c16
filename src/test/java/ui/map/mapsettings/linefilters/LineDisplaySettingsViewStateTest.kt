/*
 * Checks the title and page flag that LineDisplaySettingsViewState derives, using its defaults and
 * copies. The default state is the main page, where playback swaps the title. On the line filter
 * page the filter title holds even when playback is set.
 */
package ui.map.mapsettings.linefilters

import com.garmin.android.apps.explore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The screen's title follows its page, and on the main page whether it shows playback settings. */
class LineDisplaySettingsViewStateTest {

    @Test
    fun titleFollowsPageAndPlayback() {
        val main = LineDisplaySettingsViewState()
        assertFalse(main.isLineFilterView)
        assertEquals(R.string.label_line_display_settings, main.titleResId)
        assertEquals(R.string.label_playback_settings, main.copy(playback = true).titleResId)

        // Playback is set here too, showing that the filter page's title wins over the playback
        // one.
        val filter = main.copy(viewType = LineDisplaySettingViewType.LINE_FILTER, playback = true)
        assertTrue(filter.isLineFilterView)
        assertEquals(R.string.label_filter_by_line, filter.titleResId)
    }
}
