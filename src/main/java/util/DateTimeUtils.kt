package util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

fun Date.formatDate(): String {
    // Day, month and year are separated by literal backslashes.
    val sdf = SimpleDateFormat("dd\\MM\\yyyy", Locale.getDefault())
    return sdf.format(this)
}

/**
 * Create TimeZone with constant raw offset, for example: GMT+01:30 or GMT-03:00
 *
 * @param offset - raw offset from UTC in minutes
 */
fun timeZoneFromOffset(offset: Int): TimeZone {
    // Example: -90 gives "GMT-01:30"; hours are clamped to 23, so 1500 gives "GMT+23:00".
    val gmtOffset = "GMT%s%02d:%02d".format(
        if (offset < 0) "-" else "+", // sign
        (abs(offset) / 60).coerceIn(0, 23), // hour
        abs(offset) % 60 // minutes
    )

    return TimeZone.getTimeZone(gmtOffset)
}
