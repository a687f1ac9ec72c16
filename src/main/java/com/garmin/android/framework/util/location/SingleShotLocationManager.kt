package com.garmin.android.framework.util.location

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import kotlin.coroutines.resume
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.slf4j.LoggerFactory

/**
 * Provides a single-shot location. If a last known location is within the acceptable staleness,
 * it is returned right away. Otherwise a fresh location is requested from the device providers
 * within the timeout. If no fresh location arrives and [alwaysReturnData] is set, the last known
 * location is returned. If no location is available, null is returned.
 */
object SingleShotLocationManager {
    @JvmStatic
    val DEFAULT_TIMEOUT = 45 * 1000L // 45 seconds
    @JvmStatic
    val DEFAULT_ACCEPTABLE_STALENESS = 15 * 1000L // 15 seconds
    @JvmStatic
    val MULTI_MODAL_ACCEPTABLE_STALENESS = 10*60*1000L  // 10 minutes
    private const val MAX_TIMEOUT =  180*1000L   // 180 seconds in milliseconds.

    private val logger = LoggerFactory.getLogger("SingleShotLocationMgr")

    @JvmStatic
    suspend fun getSingleShotLocation(context: Context): Location? =
        getSingleShotLocation(context, DEFAULT_TIMEOUT, DEFAULT_ACCEPTABLE_STALENESS, true, true, true)

    @JvmStatic
    suspend fun getSingleShotLocation(
        context: Context,
        timeoutInMills: Long,
        acceptableStalenessInMillis: Long
    ): Location? =
        getSingleShotLocation(context, timeoutInMills, acceptableStalenessInMillis, true, true, true)

    /**
     * @param timeoutInMills If no location is available within this time, then use a cached location.
     * @param acceptableStalenessInMillis The length of time (measured from now towards the past) that it is acceptable to be stale.
     * @param alwaysReturnData True will always return the last known location if a fresh location cannot be obtained. False will only return a location if it is within the staleness period.
     * @param useGps Attempt to fetch a fresh GPS location.
     * @param useNetwork Attempt to fetch a fresh network location. If a fresh location cannot be obtained and [alwaysReturnData] is true, then the last known network location is also considered, regardless of staleness.
     */
    @JvmStatic
    suspend fun getSingleShotLocation(
        context: Context,
        timeoutInMills: Long,
        acceptableStalenessInMillis: Long,
        useGps: Boolean,
        useNetwork: Boolean,
        alwaysReturnData: Boolean
    ): Location? {

        logger.debug("Obtain single shot location: timeout=$timeoutInMills, staleness=$acceptableStalenessInMillis, useGps=$useGps, useNetwork=$useNetwork, alwaysReturn=$alwaysReturnData")

        // 1. If there is a location within the acceptable staleness period, return that location.
        getLastKnowLocation(context, acceptableStalenessInMillis, useNetwork)?.let {
            // A recent enough cached fix returns without registering any listener.
            return it
        }

        //  2. Obtain a fresh location if possible.
        // Bounds checking the timeout.
        // Only attempt to acquire a fresh location if the
        // timeoutInMillis parameter is positive and nonzero
        var result: Location? = if (timeoutInMills > 0L) {
            val locationManager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Timeouts are clamped to MAX_TIMEOUT. For example, 300,000 ms becomes 180,000 ms.
            val cappedTimeout = max(0L, min(timeoutInMills, MAX_TIMEOUT))
            // The first value emitted by either provider wins, and the other flow is cancelled,
            // which removes its listener. A provider that times out emits null, and that null also
            // ends the race. If no requested provider is present on the device, both flows are
            // empty and the result is null.
            merge(
                if (useGps && locationManager.getProvider(LocationManager.GPS_PROVIDER) != null) flow<Location?> { emit(getSingleShotLocation(locationManager, LocationManager.GPS_PROVIDER, cappedTimeout)) } else emptyFlow(),
                if (useNetwork && locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) flow<Location?> { emit(getSingleShotLocation(locationManager, LocationManager.NETWORK_PROVIDER, cappedTimeout)) } else emptyFlow()
            ).firstOrNull()
        } else {
            null
        }

        // 3. If no fresh location is available and alwaysReturnData is enabled, then return the last known location.
        if (result == null && alwaysReturnData) {
            // This fallback ignores staleness entirely.
            result = getLastKnownLocation(context, useNetwork)
        }

        // If no location is available.
        result ?: return null

        // GPS locations do not need any additional computations.
        if(result.provider == LocationManager.GPS_PROVIDER) {
            return result
        }

        // For non-GPS locations like wifi, attempt to augment with a last GPS location.
        val lastKnowGpx = getLastKnownLocation(context, useNetwork = false)
        // A non-GPS result is weighed against the last GPS fix of any age. A missing GPS fix
        // leaves the result unchanged.
        return betterLocation(lastKnowGpx, result)
    }

    /**
     * Coroutine to obtain the location for a specific provider. This should only be done for GPS or network locations.
     */
    private suspend fun getSingleShotLocation(locationManager: LocationManager, providerId : String, timeoutInMills: Long): Location? {
            return withTimeoutOrNull(timeoutInMills) {
                suspendCancellableCoroutine {
                    val listener = object : LocationListener {
                        override fun onLocationChanged(loc: Location) {
                            // This is resumed at most once, because requestSingleUpdate delivers a
                            // single update.
                            it.resume(loc)
                        }
                    }
                    // This runs on a timeout or when the other provider wins, so the listener does
                    // not stay registered.
                    it.invokeOnCancellation {
                        locationManager.removeUpdates(listener)
                    }
                        // The callback is delivered on the main looper, so this works from any
                        // calling thread.
                        locationManager.requestSingleUpdate(
                            providerId,
                            listener,
                            Looper.getMainLooper()
                        ) // Requests a single location update.

                }
            }
    }

    /**
     * The adjusted accuracy for a location is the accuracy field from the sensor
     * PLUS the number of milliseconds since the [Location.time] stamp divided by 360.
     */
    @JvmStatic
    private fun adjustedAccuracy(location: Location): Float {
        // For example, accuracy 20 m and a fix 72,000 ms old gives 20 + 72000/360 = 220. A time
        // stamp ahead of the clock makes the age negative and lowers the value.
        return if (location.hasAccuracy())
            (location.accuracy + (System.currentTimeMillis() - location.time) / 360f)
        else
            Float.NaN
    }


    /**
     * Returns the better location of 2 where the notion of 'better' will depend on
     * accuracy and timeliness.
     * An acceptable location must have a accuracy, and if enough time
     * has elapsed then the time error also.
     */
    @JvmStatic
    private fun betterLocation(previous: Location?, next: Location?): Location? {
        // If either location is null, then return the other.
        if (previous == null) return next
        // Either one may be null. When both are null, null is returned.
        if (next == null) return previous

        // If the next location does not have an accuracy tag, then it is a useless
        // location for this class.
        if (!next.hasAccuracy()) return previous

        val distance = next.distanceTo(previous)

        // The previous location is kept only when its adjusted accuracy is below next's and it lies
        // within next's raw accuracy. In every other case next is returned.
        return if (adjustedAccuracy(previous) < adjustedAccuracy(next) && distance < next.accuracy) {
            // This changes the time of the passed-in previous object itself, so the caller's
            // instance now carries next's timestamp.
            previous.time = next.time
            previous
        } else {
            next
        }
    }

    /**
     * Obtain the last known location if it is within the acceptable staleness window. To always return
     * a location irrespective of timeliness then pass in -1 for [acceptableStalenessInMillis].
     *
     * _NOTE: To obtain a last known location, the user must manage location permissions and obtain
     * the necessary permissions.
     *
     * @param context - An application context.
     * @param acceptableStalenessInMillis - How long that a location is allowed to age out.
     * Use -1 for unbounded staleness.
     * @param useNetwork - Also consider a location from the less reliable network sensor (assuming that it has a location).
     */
    @JvmStatic
    private fun getLastKnowLocation(context: Context, acceptableStalenessInMillis: Long, useNetwork: Boolean): Location? {
        // Locations older than this cutoff are considered stale. A negative staleness accepts any age.
        val cutoff = if (acceptableStalenessInMillis >= 0L) System.currentTimeMillis() - acceptableStalenessInMillis else 0L

        val locationManager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Providers the device lacks are skipped, not queried.
        @Suppress("DEPRECATION")
        val gpsLocation: Location? =
            if (locationManager.getProvider(LocationManager.GPS_PROVIDER) != null) {
                locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    ?.takeIf { it.time >= cutoff }
            } else {
                null
            }

        @Suppress("DEPRECATION")
        val networkLocation: Location? =
            if (useNetwork && locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
                locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                    ?.takeIf { it.time >= cutoff }
            } else {
                null
            }

        // GPS is passed as previous and network as next, so network is preferred unless
        // betterLocation's accuracy and distance rule keeps GPS.
        return betterLocation(gpsLocation, networkLocation)
    }

    /**
     * Returns the better of the last known GPS location and, if [useNetwork] is set, the last known
     * network location, regardless of their age.
     *
     * If no location is available, null is returned.
     *
     * @param useNetwork - Also consider a location from the less reliable network sensor (assuming that it has a location).
     */
    @JvmStatic
    fun getLastKnownLocation(context: Context, useNetwork: Boolean): Location? {
        // A staleness of -1 gives a cutoff of 0, so every stored fix passes the time check.
        return getLastKnowLocation(context, -1L, useNetwork)
    }
}
