package com.garmin.net.weather.gdi

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.logger.LoggerFacade
import app.weather2.GarminAppInfo
import app.weather2.WeatherRequest
import com.garmin.android.lib.networking.delegate.EnvironmentDelegate
import com.garmin.android.lib.networking.delegate.OAuth2NetworkDelegate
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.gfdi.DeviceInfo
import com.garmin.net.weather.WeatherService
import com.garmin.net.weather.model.SpeedUnit
import com.garmin.net.weather.model.TemperatureUnit
import com.garmin.net.weather.model.WeatherEnvironment
import location.LocationUtils
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Class to derive from to handle weather request logic.
 *
 * It's also responsible for tracking location and environment dependencies (e.g.: lifecycle state, etc)
 *
 * NOTE: For the most basic implementations, use [.createDataHandler]
 *  to create your own data handler
 */
open class WeatherHelper(
    val appContext: Context,
    /**
     * Network and environment delegate for the weather service.
     */
    val delegate: WeatherDelegate,
    /**
     * Whether weather alerts should be included for the given device.
     */
    @JvmField
	protected val shouldIncludeAlerts: (deviceInfo: DeviceInfo) -> Boolean,
    /**
     * Called with the location errors when the phone location can't be used and the device
     * provided no valid location. [LocationError] provides details on the error.
     */
    @JvmField
	protected val onPhoneLocationError: (errors: List<LocationError>) -> Unit
) : LifecycleEventObserver {
    /**
     * Where the weather location comes from.
     */
    enum class WeatherLocationSource {
        /**
         * The phone's location is used
         */
        PHONE,

        /**
         * The locally stored location is used
         */
        STATIC
    }

    /**
     * Starts true, so the foreground permission check applies until the first ON_STOP arrives.
     */
    private val isInForeground = AtomicBoolean(true)
    /**
     * Survives across requests and is the final fallback, so a request can resume with a location
     * found by an earlier one, or with null.
     */
    private var lastLocation: Location? = null

    init {
        // Make sure the weather service is set up with its defaults
        if (!WeatherService.isInitialized()) {
            // Guarded so that constructing several helpers does not initialize the service again.
            WeatherService.initialize()
        }
    }

    /**
     * Language tag of the app's primary locale.
     */
    open val languageTag: String
        get() {
            // Only the first locale is used, giving a tag such as "en-US".
            return appContext.resources.configuration.locales.get(0).toLanguageTag()
        }

    /**
     * Units are always Celsius and metres per second, whatever the request says. hoursOfForecast
     * is a signed Byte, so toInt() yields a value in -128..127.
     */
    open fun buildWeatherData(
        deviceInfo: DeviceInfo,
        request: WeatherRequestMessage,
        environment: WeatherEnvironment,
        location: Location,
        xGarminData: GarminAppInfo,
    ): WeatherRequest {
        return WeatherRequest(
            environment,
            location,
            xGarminData,
            TemperatureUnit.CELSIUS,
            SpeedUnit.METERS_PER_SECOND,
            hourlyForecastNbrHours = request.hoursOfForecast.toInt(),
            includeAlerts = shouldIncludeAlerts.invoke(deviceInfo)
        )
    }

    /**
     * Either permission is enough, so coarse location alone passes.
     */
    fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            appContext,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(
            appContext,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Only consulted on Android Q and later while the app is in the background.
     */
    fun hasBackgroundLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            appContext,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Whether or not the location functionality is customizable.
     *
     * Users can set their preference for location data by using [.setLocationSource].
     *
     * @return true if the user can choose between getting the phone location or using a custom coordinate position.
     * false if the location data is determined by the phone.
     */
    open fun isCustomLocationEnabled(): Boolean {
        // The lookup in requestDeviceLocation reads the stored source directly and does not check
        // this value.
        return false
    }

    /**
     * Tracks whether the app is in the foreground, which decides the location permission to check.
     */
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        // Only START and STOP change the flag, so after ON_STOP it stays false until the next
        // ON_START.
        when (event) {
            Lifecycle.Event.ON_START -> isInForeground.set(true)
            Lifecycle.Event.ON_STOP -> isInForeground.set(false)
            else -> {}
        }
    }

    /**
     * Gets the location to use for the given request.
     */
    open suspend fun requestDeviceLocation(request: WeatherRequestMessage): Location? =
        suspendCoroutine { cont ->
            if (getLocationSource(appContext) == WeatherLocationSource.STATIC) {
                // If user choose to manually input their coordinates, use the input coordinates instead
                // of trying to get the last location known by the phone
                val userPrefLocation: Location? = getStoredLocation(appContext)
                // A STATIC source with a missing or invalid stored location resumes with null. It
                // also sets lastLocation to null, so a later fallback cannot return an earlier
                // location.
                if (userPrefLocation == null) {
                    logger.warn("getDeviceLocation: user preferred location source is STATIC but a location is not declared, returning null location...")
                }
                lastLocation = userPrefLocation
                cont.resume(userPrefLocation)
            } else {
                // Errors are collected rather than thrown. Any entry skips the phone lookup, and
                // the list reaches the app only if the device location is also invalid.
                val locationErrors = ArrayList<LocationError>()

                // ensure location providers, permissions, etc. are available before asking for current location.
                if (!LocationUtils.isLocationEnabled(appContext)) {
                    locationErrors.add(LocationError.NOT_ENABLED)
                }
                // check for foreground or background permission, which depends on app's current state
                if (isInForeground.get()) {
                    // No background check happens before Q, because background location was not a
                    // separate permission there.
                    if (!hasLocationPermission()) {
                        locationErrors.add(LocationError.PERMISSION_NOT_GRANTED)
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !hasBackgroundLocationPermission()) {
                    locationErrors.add(LocationError.PERMISSION_NOT_GRANTED_ACCESS_BACKGROUND_LOCATION)
                }
                // only ask the phone for its location when location is enabled and permission is granted
                if (locationErrors.isEmpty()) {
                    // Start from the location provided by the device, if it is valid
                    if (lastLocation == null) {
                        // The device coordinates only seed lastLocation when nothing is cached. A
                        // phone fix found below overwrites either one.
                        val deviceLocation: Location =
                               
                            WeatherService.createLocationFromEncoded(
                                request.latitude, request.longitude
                            )
                        if (WeatherService.isValidLocation(deviceLocation)) {
                            lastLocation = deviceLocation
                        }
                    }
                    // Try the last known location from the phone's providers
                    try {
                        // This can be an old fix from any provider, including a disabled one.
                        val lastKnownLocation: Location? =
                            findLastKnownLocation(appContext)
                        if (lastKnownLocation != null) {
                            // Only latitude and longitude are copied from the phone fix. The other
                            // fields come from WeatherService.createLocation.
                            lastLocation =
                                   
                                WeatherService.createLocation(
                                    lastKnownLocation.latitude,
                                    lastKnownLocation.longitude
                                )
                            logger.debug(
                                "getDeviceLocation(phone all providers): lat[${lastLocation!!.latitude}], long[${lastLocation!!.longitude}]"
                            )
                            cont.resume(lastLocation)
                            // Returning here keeps the continuation from being resumed twice,
                            // which suspendCoroutine rejects with IllegalStateException.
                            return@suspendCoroutine
                        } else {
                            logger.warn("getDeviceLocation(phone all providers): no location")
                        }
                    } catch (e: Exception) {
                        // The error is logged and the network provider is tried next. For example,
                        // getLastKnownLocation throws SecurityException if permission was revoked
                        // after the check.
                        logger.error(
                            "getDeviceLocation(phone all providers): failed to get phone location",
                            e
                        )
                    }
                    // Otherwise ask the network provider for a single current location
                    try {
                        val locationManager =
                            appContext.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                        // Without a network provider, control falls through to the final fallback
                        // and resumes with lastLocation.
                        if (locationManager != null && locationManager.allProviders
                                .contains(LocationManager.NETWORK_PROVIDER)
                        ) {
                            // getCurrentLocation may deliver null when no fix is found.
                            // handleLocationUpdate then resumes with the cached location.
                            val callback = Consumer { location: Location? ->
                                handleLocationUpdate(
                                    LocationManager.NETWORK_PROVIDER,
                                    location,
                                    cont
                                )
                            }
                            // getCurrentLocation exists from API 30. Older versions use
                            // requestSingleUpdate. Both deliver the result on the main thread, and
                            // the null cancellation signal means the request cannot be cancelled.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                locationManager.getCurrentLocation(
                                    LocationManager.NETWORK_PROVIDER,
                                    null,
                                    appContext.mainExecutor,
                                    callback
                                )
                            } else if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                // A disabled provider never delivers a single update, so resume
                                // with the cached location now.
                                handleLocationUpdate(LocationManager.NETWORK_PROVIDER, null, cont)
                            } else {
                                locationManager.requestSingleUpdate(
                                    LocationManager.NETWORK_PROVIDER,
                                    object : LocationListener {
                                        override fun onLocationChanged(location: Location) {
                                            handleLocationUpdate(
                                                LocationManager.NETWORK_PROVIDER,
                                                location,
                                                cont
                                            )
                                        }

                                        // These empty overrides are needed because
                                        // LocationListener declares them abstract before API 30.
                                        override fun onProviderEnabled(provider: String) {}
                                        override fun onProviderDisabled(provider: String) {}
                                        
                                        override fun onStatusChanged(
                                            provider: String?,
                                            status: Int,
                                            extras: Bundle?
                                        ) {
                                        }
                                    },
                                    appContext.mainLooper
                                )
                            }
                            // The coroutine stays suspended until the callback resumes it. Falling
                            // through would resume it a second time.
                            return@suspendCoroutine
                        }
                    } catch (e: Exception) {
                        logger.error(
                            "getDeviceLocation(${LocationManager.NETWORK_PROVIDER}): failed to request phone location",
                            e
                        )
                    }
                } else {
                    // The phone location can't be used, so fall back to the location provided by the device.

                    val deviceLocation: Location =
                           
                        WeatherService.createLocationFromEncoded(
                            request.latitude,
                            request.longitude
                        )
                    // Unlike the branch above, this replaces any cached location with the device's
                    // coordinates.
                    if (WeatherService.isValidLocation(deviceLocation)) {
                        lastLocation = deviceLocation
                        logger.debug(
                            "getDeviceLocation: ACME device provided lat[${lastLocation!!.latitude}], long[${lastLocation!!.longitude}]"
                        )
                        cont.resume(lastLocation)
                        return@suspendCoroutine
                    } else {
                        logger.warn("getDeviceLocation: ACME device provided invalid lat/long")
                        logger.warn("getDeviceLocation: app callback -> $locationErrors")
                        // This is the only place the app is told about location errors. Even then
                        // the request still resumes below with lastLocation, which may be null.
                        onPhoneLocationError(locationErrors)
                    }
                }

                // if all else fails, just use the last location we used
                logger.debug(
                    "getDeviceLocation(fallback): last used lat[${lastLocation?.latitude}], long[${lastLocation?.longitude}]"
                )
                // Reached when the phone providers gave nothing or threw, or after the error
                // callback. The result may be null.
                cont.resume(lastLocation)
            
            }
        }

    /**
     * Each request calls this at most once, since both location APIs deliver a single result. A
     * null fix leaves lastLocation unchanged and returns it.
     */
    private fun handleLocationUpdate(
        providerName: String,
        location: Location?,
        cont: Continuation<Location?>
    ) {
        if (location != null) {
           
            lastLocation = WeatherService.createLocation(
                location.latitude,
                location.longitude
            )
            logger.debug(
                "getDeviceLocation($providerName): lat[${lastLocation!!.latitude}], long[${lastLocation!!.longitude}]"
            )
            cont.resume(lastLocation)
        } else {
            logger.debug(
                "getDeviceLocation($providerName): last used lat[${lastLocation?.latitude}], long[${lastLocation?.longitude}]"
            )
            cont.resume(lastLocation)
        }
    }

    /**
     * Errors with fetching weather location data from the phone device.
     */
    enum class LocationError {
        /**
         * Several errors can be reported together, e.g. [NOT_ENABLED, PERMISSION_NOT_GRANTED] in
         * that order.
         */
        PERMISSION_NOT_GRANTED,
        NOT_ENABLED,
        PERMISSION_NOT_GRANTED_ACCESS_BACKGROUND_LOCATION
    }

    /**
     * Allows delegation of service-related functionality to external implementations.
     */
    interface WeatherDelegate : OAuth2NetworkDelegate, EnvironmentDelegate<GarminEnvironment>

    companion object {
        private val logger = LoggerFacade.getLogger("WTHR#WeatherHelper")

        /**
         * Create a default [WeatherDataHandler] backed by a default [WeatherHelper].
         */
        fun createDataHandler(
            appContext: Context,
            delegate: WeatherDelegate,
            shouldIncludeAlerts: (deviceInfo: DeviceInfo) -> Boolean,
            onPhoneLocationError: (errors: List<LocationError>) -> Unit
        ): WeatherDataHandler {
            // Same as createDataHandlerFor with the base helper.
            return createDataHandlerFor(
                WeatherHelper(appContext, delegate, shouldIncludeAlerts, onPhoneLocationError)
            )
        }

        /**
         * Create a [WeatherDataHandler] that will use the provided [WeatherHelper] implementation
         * to do extended functionality on a per-request basis.
         */
        fun createDataHandlerFor(customHelper: WeatherHelper): WeatherDataHandler {
            return WeatherDataHandler(customHelper)
        }

        /**
         * Return the first last known location found among the phone's providers.
         */
        fun findLastKnownLocation(context: Context): Location? {
            // Returns the first non-null fix in provider order, not the newest or most accurate
            // one.
            val locationManager: LocationManager? =
                context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            if (locationManager != null) {
                val providers =
                    locationManager.getProviders(Criteria().apply {
                        isCostAllowed = true
                    }, false /* enabledOnly */)
                for (provider in providers) {
                    val location =
                        locationManager.getLastKnownLocation(provider)
                            ?: // No location from this provider, go to the next one.
                            continue

                    return location
                }
                return null
            } else {
                return null
            }
        }

        fun getPreferences(context: Context): SharedPreferences {
            // The stored location and the location source share this file, so renaming it loses
            // both saved values.
            return context.getSharedPreferences("key_weather_lib_preferences", Context.MODE_PRIVATE)
        }

        fun getStoredLocation(context: Context): Location? {
            val preferences = getPreferences(context)
            // Both keys must be present. Either one alone yields null.
            if (preferences.contains("key_user_default_weather_latitude") && preferences.contains(
                    "key_user_default_weather_longitude"
                )
            ) {
                // The 200 default is never returned, because both keys were checked above.
                val latEncoded =
                    preferences.getLong(
                        "key_user_default_weather_latitude",
                        200
                    )
                val longEncoded =
                    preferences.getLong(
                        "key_user_default_weather_longitude",
                        200
                    )
                // The provider name marks the location as user-entered rather than sensor-derived.
                val weatherLocation = Location("user_preference")
                weatherLocation.latitude = WeatherService.decodeCoordinate(latEncoded)
                weatherLocation.longitude = WeatherService.decodeCoordinate(longEncoded)
                // Decoded values that fail validation give null, just like missing keys.
                if (WeatherService.isValidLocation(weatherLocation)) {
                    return weatherLocation
                }
            }

            return null
        }

        /**
         * The source is saved as an enum ordinal, so reordering PHONE and STATIC changes the
         * meaning of stored values.
         */
        fun getLocationSource(context: Context): WeatherLocationSource {
            val pref = getPreferences(context)
            val sourceInt = pref.getInt(
                "key_user_preferred_weather_location_source",
                WeatherLocationSource.PHONE.ordinal
            )
            if (sourceInt == WeatherLocationSource.PHONE.ordinal) {
                return WeatherLocationSource.PHONE
            } else if (sourceInt == WeatherLocationSource.STATIC.ordinal) {
                return WeatherLocationSource.STATIC
            } else {
                // An unknown stored value throws, and the exception propagates out of
                // requestDeviceLocation.
                throw IllegalStateException("preference value [$sourceInt] not recognized")
            }
        }

        fun setLocationSource(context: Context, source: WeatherLocationSource?) {
            // Null resets the preference to PHONE. apply() writes asynchronously, but the
            // in-memory value is updated immediately, so an immediate getLocationSource sees it.
            val preferenceSource = source ?: WeatherLocationSource.PHONE
            getPreferences(context).edit().putInt(
                "key_user_preferred_weather_location_source",
                preferenceSource.ordinal
            ).apply()
        }
    }
}
