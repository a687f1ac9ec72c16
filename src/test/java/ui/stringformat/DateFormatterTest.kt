/*
 * Formats one instant, built in UTC with seconds and milliseconds cleared, in the en-US locale.
 * The default time zone is set to UTC for the test and restored in finally. Times are checked
 * after writing TIME_12_24 as "24" and then as "12".
 */
package ui.stringformat

import android.provider.Settings
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Dates show as much as their style asks for, times follow the device's 12/24 hour setting. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS")
class DateFormatterTest {

    private val context = RuntimeEnvironment.getApplication()
    private val formatter = DateFormatter(context)
    private val date: Date = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        clear()
        set(2024, Calendar.MARCH, 5, 14, 7)
    }.time

    @Test
    fun stylesAndZones() {
        val previous = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            assertFormats()
        } finally {
            TimeZone.setDefault(previous)
        }
    }

    private fun assertFormats() {
        assertEquals("Mar 5, 2024", formatter.formatDate(date, DateFormatter.Style.YEAR))
        assertEquals("Mar 5", formatter.format(date, DateFormatter.Style.MONTH))
        assertEquals("Tue, Mar 5", formatter.formatDate(date, DateFormatter.Style.DAY))
        // A zone two hours ahead moves 14:07 to 16:07, which is still the same day.
        assertEquals("Mar 5, 2024", formatter.formatDate(date, TimeZone.getTimeZone("GMT+02:00")))

        Settings.System.putString(context.contentResolver, Settings.System.TIME_12_24, "24")
        assertEquals("14:07", formatter.formatTime(date))
        assertEquals("16:07", formatter.formatTime(date, TimeZone.getTimeZone("GMT+02:00")))
        assertEquals("Mar 5, 2024 14:07", formatter.formatDateTime(date))
        Settings.System.putString(context.contentResolver, Settings.System.TIME_12_24, "12")
        // Replacing U+202F lets the check pass whether the formatter puts a narrow no-break space
        // or a plain space before PM.
        assertEquals("2:07 PM", formatter.formatToMinutes(date).replace('\u202F', ' '))
    }
}
