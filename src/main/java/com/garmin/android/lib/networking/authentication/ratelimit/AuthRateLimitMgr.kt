package com.garmin.android.lib.networking.authentication.ratelimit

import com.garmin.android.lib.networking.authentication.model.CredentialType
import com.garmin.android.lib.networking.authentication.util.AuthenticationUtil
import org.slf4j.LoggerFactory
import java.net.URL
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

/**
 * Rate limit manager specific to AuthLib.
 *
 * The responsibility of this class is to provide a mechanism to honor authentication
 * related URL rate limits. Rate limiting is tracked per [RateLimitGroup], which is
 * derived from the host of the url. Therefore, it is possible for one group to be
 * rate limited while the other group is not affected.
 */

internal object AuthRateLimitMgr {

    /*************************************************************************************
     * internal properties
     */

    /**
     * Context: rate limiting is in play only if we receive connection errors due to
     * rate limiting. In this case we will elect to use the default list of backoff
     * seconds to apply.  It is also important to note that the next backoff value is
     * selected if the previous current backoff value when the same rate limit is in
     * play and no value is returned as part of the 429 header.
     *
     * Example: since retryAfterSec is currently set at 1, then if we receive another
     *          429 without a retryAfterSec value, 30 is the next retryAfterSec to use.
     */
    internal val defaultBackoffSeconds = sortedSetOf(1, 30, 60, 300, 600)

    /**
     * Access to the internal map which will keep track of rate limited
     * groups and any associated rate limit data which is cached
     * for each.
     *
     * Note: the data class stored will be the same for each of the
     *       [RateLimitGroup] types (DI, IT)
     */
    internal val map: ConcurrentMap<RateLimitGroup, RateLimitData> by lazy {
        // Sized to the number of groups, since each group holds at most one entry.
        ConcurrentHashMap<RateLimitGroup, RateLimitData>(RateLimitGroup.values().size)
    }

    private val logger by lazy {
        LoggerFactory.getLogger("AuthRateLimitMgr")
    }

    /*************************************************************************************
     * public methods
     */

    /**
     * Convenience method used for disabling internal rate limit tracking for the
     * [RateLimitGroup] of the url param.
     */
    @Synchronized
    fun disable(url: URL) {
        getRateLimitGroup(url)?.let {
            if (map.remove(it) != null) {
                logger.debug("disabled rateLimitGroup [${it.name}")
            }
        }
    }

    /**
     * Enables rate limiting for the [RateLimitGroup] of the url param, using the
     * given retryAfterSeconds or else the next default backoff value.
     */
    @Synchronized
    fun enable(url: URL, serverResponseCode: Int, retryAfterSeconds: Int?) {
        // Synchronized so two enables for one group cannot both read the old entry before either
        // writes.
        getRateLimitGroup(url)?.let { group ->
            val actualRetryAfterSeconds: Int = when {
                // An expired entry still counts here, since isRateLimited never removes it and
                // only disable does. A repeat 429 without a header steps up: stored 30 gives 60,
                // stored 600 stays 600.
                !map.containsKey(group) -> retryAfterSeconds ?: getNextDefaultBackoffSeconds(null)
                // A server Retry-After value always wins, even when shorter than the current
                // backoff.
                retryAfterSeconds != null -> retryAfterSeconds
                else -> getNextDefaultBackoffSeconds(map[group]!!.retryAfterSeconds)
            }

            // The two calendars are read separately, so the stored gap can exceed
            // actualRetryAfterSeconds by a few milliseconds. For example, 30 seconds gives about
            // 30,000 ms.
            val currUTCTimestamp = AuthenticationUtil.createUTCInstanceCalendar()
                .timeInMillis

            val retryAfterUTCTimestamp = AuthenticationUtil.createUTCInstanceCalendar()
                .apply { add(Calendar.SECOND, actualRetryAfterSeconds) }.timeInMillis

            RateLimitData(
                serverResponseCode = serverResponseCode,
                retryAfterSeconds = actualRetryAfterSeconds,
                serverResponseCodeTimestampUTC = currUTCTimestamp,
                retryAfterTimestampUTC = retryAfterUTCTimestamp
            ).apply {
                val retryDateStr = AuthenticationUtil.rateLimitExpirationDateFormatter
                    .format(this.retryAfterTimestampUTC)

                logger.warn("rate limit in effect for group ${group.name} "
                        + "due to ${this.serverResponseCode} "
                        + "-> retryAfterSeconds[${this.retryAfterSeconds}], retryAfterTimestampUTC[${retryDateStr}]")

                map[group] = this
            }
        }
    }

    /**
     * Convenience method to calculate the next retryAfterSeconds value from the default
     * list. This method will return the next value (seconds) greater than the current
     * one, or the maximum value (seconds) of the default list if there is none.
     */
    fun getNextDefaultBackoffSeconds(currentSeconds: Int?): Int {
        // Null means no backoff is in effect yet, so start at the smallest value, 1 second.
        return if (currentSeconds == null) {
            defaultBackoffSeconds.first()
        } else {
            // higher() is strictly greater, so 30 gives 60, 45 gives 60, and 600 or more falls
            // back to the maximum, 600.
            defaultBackoffSeconds.higher(currentSeconds) ?: defaultBackoffSeconds.last()
        }
    }

    /**
     * Convenience method for returning the [RateLimitGroup] type associated with
     * the host of the url param.
     */
    internal fun getRateLimitGroup(url: URL): RateLimitGroup? {
        val host = url.host
        // DI is checked first, so a host matching both DI and IT substrings maps to DI.
        return if (host.contains("connectapi", ignoreCase = true) || host.contains("diauth", ignoreCase = true)) {
            RateLimitGroup.DI
        } else if (host.contains("sso", ignoreCase = true) || host.contains("services", ignoreCase = true)) {
            RateLimitGroup.IT
        } else {
            logger.warn("getRateLimitGroup: no mapping found for host [$host]")
            // A null group makes enable and disable do nothing for this url.
            null
        }
    }

    /**
     * Convenience method for simple determining if the rate limit group of the
     * credential type is blocked. Returns the [RateLimitData] of the enabled rate
     * limit if the current UTC TS is not after [RateLimitData.retryAfterTimestampUTC],
     * otherwise `null`.
     */
    fun isRateLimited(credentialType: CredentialType): RateLimitData? {
        return map[credentialType.rateLimitGroup]?.apply {
            val currentUTCTimestamp = AuthenticationUtil.createUTCInstanceCalendar()
                .timeInMillis

            // Strictly after, so at exactly retryAfterTimestampUTC the group is still limited. The
            // expired entry stays in the map.
            return if (currentUTCTimestamp > this.retryAfterTimestampUTC) {
                logger.debug("isEnabled: no, ${this.retryAfterSeconds} seconds has passed for ${credentialType.name}")

                null

            } else {
                this
            }
        }
    }
}
