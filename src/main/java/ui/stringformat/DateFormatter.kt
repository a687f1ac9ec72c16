package ui.stringformat

import android.content.Context
import android.text.format.DateFormat
import com.garmin.android.framework.util.LocaleUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/**
 * Formats dates and times for display in the user's locale, with the time in the device's 12 or
 * 24 hour setting. [Style] says how much of the date is shown.
 */
class DateFormatter @Inject constructor(private val context: Context) {

    enum class Style(internal val skeleton: String?) {
        /** Day, month and year. */
        YEAR("yMMMd"),
        /** Day and month. */
        MONTH("MMMd"),
        /** Weekday, day and month. */
        DAY("EEEMMMd"),
        /** Hours and minutes only. */
        TIME(null)
    }

    fun format(date: Date, style: Style = Style.YEAR): String = formatDate(date, style)

    fun formatDate(date: Date = Date(), style: Style = Style.YEAR): String = formatIn(date, style, null)

    fun formatDate(date: Date, zone: TimeZone?): String = formatIn(date, Style.YEAR, zone)

    fun formatTime(date: Date, style: Style = Style.TIME): String = formatIn(date, style, null)

    fun formatTime(date: Date, zone: TimeZone?): String = formatIn(date, Style.TIME, zone)

    /** The time and the date of [date], each on its own (a details list shows them as two rows). */
    fun formatTimeAndDate(date: Date): TimeAndDate = TimeAndDate(formatTime(date), formatDate(date))

    data class TimeAndDate(val time: String, val date: String)

    /** The date with the year, then the time, joined by one space. */
    fun formatDateTime(date: Date = Date()): String = "${formatDate(date)} ${formatTime(date)}"

    /** The date in the locale's short numeric form, e.g. 3/5/24. */
    fun formatShortDate(date: Date): String = DateFormat.getDateFormat(context).format(date)

    /** Items of the library show when they were made, to the minute. */
    fun formatLibraryTime(date: Date): String = formatDateTime(date)

    /** A message's time, to the minute. */
    fun formatToMinutes(date: Date): String = formatTime(date)

    /** When a value was last updated: its date and time. */
    fun formatTimestamp(date: Date): String = formatDateTime(date)

    /** The date and time in UTC as ISO 8601, e.g. 2024-03-05T14:07:09Z. */
    fun formatIsoDateTimeUtc(date: Date): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

    private fun formatIn(date: Date, style: Style, zone: TimeZone?): String {
        val format = style.skeleton?.let {
            val locale = LocaleUtil.getCurrentLocale(context)
            SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, it), locale)
        } ?: DateFormat.getTimeFormat(context)
        zone?.let { format.timeZone = it }
        return format.format(date)
    }
}
