package com.garmin.android.lib.networking.authentication.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object AuthenticationUtil {

    /**
     * Check if the OAuth2 token provided is expiring in the next nbrHours
     *
     * accessTokenExpUTC: expiration timestamp (UTC millis) of the token.
     *
     * nbrHours: Number of hours to check for.
     */
    @JvmStatic
    fun isOAuth2TokenExpiringWithin(accessTokenExpUTC: Long, nbrHours: Int): Boolean {
        // This is inclusive, so a token expiring in exactly nbrHours counts. For example, expiry 2
        // hours away with nbrHours 3 gives true.
        val currentCalUTC = createUTCInstanceCalendar().apply {
            add(Calendar.HOUR_OF_DAY, nbrHours)
        }
        return (accessTokenExpUTC <= currentCalUTC.timeInMillis)
    }

    /**
     * Check if the token is expired:
     *
     * Comparison Rules:
     * 1/ Current UTC "inclusive" >= tokenExpUTC
     *
     */
    @JvmStatic
    fun isTokenExpired(tokenExpUTC: Long): Boolean {
        val calendarUTC = createUTCInstanceCalendar()
        // Equal millis count as expired.
        return (tokenExpUTC <= calendarUTC.timeInMillis)
    }

    /**
     * Calendar instance in UTC time based off the current system time.
     *
     * @return a [Calendar] instance for "UTC"
     */
    fun createUTCInstanceCalendar(): Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))

    /**
     *  SimpleDateFormat("E MMM d, yyyy h:mm:ss z") will generate something like
     *  "Tue Nov 23, 2021 2:30:58 PST"
     */
    val rateLimitExpirationDateFormatter by lazy {
        // Locale.US fixes English day and month names. The zone printed is the formatter's
        // default, not UTC.
        SimpleDateFormat("E MMM d, yyyy h:mm:ss z", Locale.US)
    }
}
