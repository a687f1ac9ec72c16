/*
 * Keeps, for each rate-limit group, when calls may resume after the server asked the client to
 * back off. enable maps a URL to a group by its host, picks a wait from the server value or from
 * the default backoff ladder, and stores the resulting deadline in the shared concurrent map.
 * isRateLimited reads that map using a credential type's group and treats an expired deadline as
 * no limit, while disable removes a group's entry. isRateLimited does not remove expired entries,
 * so a later enable without a server value still climbs the ladder from the last wait.
 */
package com.garmin.android.library.mobileauth.biz

import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.model.CredentialType
import com.garmin.android.library.mobileauth.model.RateLimitData
import com.garmin.android.library.mobileauth.model.RateLimitGroup
import java.net.URL
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

object MobileAuthRateLimitMgr {
    private val logger by lazy { MobileAuthUtil.getMALogger("MobileAuthRateLimitMgr") }

    /** A set of default backoff periods used when server responses omit the 'retryAfterSeconds' value. */
    val defaultBackoffSeconds = sortedSetOf(1, 30, 60, 300, 600)

    /**
     * Holds at most one entry per group and is sized to the number of groups.
     */
    val map: ConcurrentMap<RateLimitGroup, RateLimitData> by lazy { ConcurrentHashMap<RateLimitGroup, RateLimitData>(RateLimitGroup.values().size) }

    /** Clears the rate limit for the URL. */
    fun disable(url: URL) {
        val rateLimitGroup = getRateLimitGroup(url)
        if (rateLimitGroup != null) {
            val removedData = map.remove(rateLimitGroup)
            if (removedData != null) {
                logger.debug("disabled rateLimitGroup [${rateLimitGroup.name}")
            }
        }
    }

    /** Prevents calls to the URL's rate-limit group for [retryAfterSeconds], or for the next default backoff when it is null. */
    @Synchronized
    fun enable(url: URL, serverResponseCode: Int, retryAfterSeconds: Int?) {
        val rateLimitGroup = getRateLimitGroup(url)
        if (rateLimitGroup != null) {

            val previousData = map[rateLimitGroup]
            // Example: with no previous entry and a null server value the wait is 1, and with a
            // previous wait of 30 and a null server value it is 60. A non-null server value always
            // wins over the ladder.
            val newRetryAfterSeconds: Int = if (previousData == null) {
                retryAfterSeconds ?: getNextDefaultBackoffSeconds(null)
            }
            else if (retryAfterSeconds != null) {
                retryAfterSeconds
            }
            else {
                getNextDefaultBackoffSeconds(previousData.retryAfterSeconds)
            }

            // Current time in milliseconds, stored in the record alongside the deadline computed
            // below.
            val retryTsFromNow = MobileAuthUtil.createUTCInstanceCalendar().timeInMillis

            val futureDateCal = MobileAuthUtil.createUTCInstanceCalendar()
            futureDateCal.add(Calendar.SECOND, newRetryAfterSeconds)
            val retryTsInFuture = futureDateCal.timeInMillis

            val rateLimitData = RateLimitData(serverResponseCode, retryTsFromNow, newRetryAfterSeconds, retryTsInFuture)

            // The shared formatter is used only inside a lock on itself.
            logger.warn("rate limit in effect for group ${rateLimitGroup.name} due to ${rateLimitData.serverResponseCode} -> retryAfterSeconds[${rateLimitData.retryAfterSeconds}], retryAfterTimestampUTC[${synchronized(MobileAuthUtil.rateLimitExpirationDateFormatter) { MobileAuthUtil.rateLimitExpirationDateFormatter.format(rateLimitData.retryAfterTimestampUTC) }}]")

            map[rateLimitGroup] = rateLimitData
        }
    }

    fun getNextDefaultBackoffSeconds(currentSeconds: Int?): Int =
        if (currentSeconds == null) {
            defaultBackoffSeconds.first()
        }
        else {
            // Steps to the next larger default. At or beyond 600 the wait stays at 600, and a
            // value between steps, such as 45, moves to 60.
            defaultBackoffSeconds.higher(currentSeconds) ?: defaultBackoffSeconds.last()
        }

    /** Looks up the rate-limit-group name using the URL host. */
    fun getRateLimitGroup(url: URL): RateLimitGroup? {
        var retval: RateLimitGroup? = null

        val host = url.host
        // Case-insensitive substring checks run in this order, so a host matching both a DI and an
        // IT substring maps to DI. An unmatched host gives null, which makes enable and disable do
        // nothing.
        if (host.contains("connectapi", true) || host.contains("diauth", true)) {
            retval = RateLimitGroup.DI
        }
        else if (host.contains("sso", true) || host.contains("services", true)) {
            retval = RateLimitGroup.IT
        }
        else {
            logger.warn("getRateLimitGroup: no mapping found for host [${host}]")
        }

        return retval
    }

    /** @return null when the [CredentialType] is not rate limited (or its rate limit has expired). */
    fun isRateLimited(credentialType: CredentialType): RateLimitData? {
        var rateLimitData = map[credentialType.rateLimitGroup]

        if (rateLimitData != null) {
            // The check below uses strictly greater, so at exactly the deadline millisecond the
            // limit still applies.
            val nowMS = MobileAuthUtil.createUTCInstanceCalendar().timeInMillis

            // Ignore the rate limit once it has expired
            if (nowMS > rateLimitData.retryAfterTimestampUTC) {
                logger.debug("isEnabled: no, ${rateLimitData.retryAfterSeconds} seconds has passed for ${credentialType.name}")
                rateLimitData = null
            }
        }

        return rateLimitData
    }
}
