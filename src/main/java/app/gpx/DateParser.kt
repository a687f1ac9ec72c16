package app.gpx

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Date

/**
 * Reads and writes the xsd:dateTime values of GPX and of the device APIs. Each parse gives null
 * for text it can't read.
 */
object DateParser {
    /** A date-time with a zone (Z or an offset), fraction of a second optional. */
    fun parse(value: String?): Date? = attempt(value) { Date.from(OffsetDateTime.parse(it).toInstant()) }

    /** A date-time without a zone, taken as UTC. */
    fun parseFallback(value: String?): Date? =
            attempt(value) { Date.from(LocalDateTime.parse(it).toInstant(ZoneOffset.UTC)) }

    fun parseDateTime(value: String?): Date? = parse(value) ?: parseFallback(value)

    /** A date without a time, at the start of that day in UTC. */
    fun parseDate(value: String?): Date? =
            attempt(value) { Date.from(LocalDate.parse(it).atStartOfDay().toInstant(ZoneOffset.UTC)) }

    /** UTC, with a fraction of a second only where the date has one. */
    fun format(date: Date): String = DateTimeFormatter.ISO_INSTANT.format(Instant.ofEpochMilli(date.time))

    private inline fun attempt(value: String?, parse: (String) -> Date): Date? {
        val text = value?.trim()
        if (text.isNullOrEmpty()) return null
        return try {
            parse(text)
        } catch (e: DateTimeParseException) {
            null
        }
    }
}
