package datastore

import android.content.Context
import androidx.datastore.preferences.core.edit
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import logging.Logger2

class AlphaDataStore(private val context: Context) {

    companion object {

        /**
         * The 'Z' is literal text, so no zone offset is parsed or written. A SimpleDateFormat isn't
         * thread-safe, so each use holds its lock.
         */
        var dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
    }

    fun twoHoursAgo(): Date {
        return Date.from(Instant.now().minus(2, ChronoUnit.HOURS))
    }

    suspend fun readTrackedDeviceLocationsLastTimestamp(): Date {
        return try {
            // A missing key yields Date.toString() text, which dateFormat cannot parse, so it ends
            // in the ParseException fallback below.
            val stringTimestamp =
                context.dataStore.data.map { preferences -> preferences[lastTimestampKey] }
                    .first() ?: twoHoursAgo().toString()
            synchronized(dateFormat) { dateFormat.parse(stringTimestamp) } ?: throw IllegalStateException()
        } catch (e: Exception) {
            // An unreadable or missing timestamp falls back to two hours ago, which is then stored
            when (e) {
                is ParseException,
                is IllegalStateException -> {
                    Logger2.i("Failed to parse with exception ${e.localizedMessage}")
                }

                else -> throw e
            }
            // Storing the fallback gives later reads a parseable value.
            twoHoursAgo().also {
                saveTrackedDeviceLocationsLastTimestamp(it)
            }
        }
    }

    /**
     * Equal timestamps are not saved, since after() is strict; the read may itself store the
     * two-hours-ago fallback.
     */
    suspend fun saveIfMostRecent(date: Date) {
        val most = readTrackedDeviceLocationsLastTimestamp()
        if (date.after(most))
            saveTrackedDeviceLocationsLastTimestamp(date)
    }

    /**
     * Stores [date] formatted with [dateFormat].
     */
    suspend fun saveTrackedDeviceLocationsLastTimestamp(date: Date) {
        context.dataStore.edit { preferences ->
            preferences[lastTimestampKey] = synchronized(dateFormat) { dateFormat.format(date) }
        }
    }
}
