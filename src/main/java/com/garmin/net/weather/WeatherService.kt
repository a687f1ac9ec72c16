package com.garmin.net.weather

import android.location.Location
import android.os.Looper
import android.os.SystemClock
import app.weather2.WeatherRequest
import app.weather2.WeatherResponse
import com.garmin.net.weather.exception.ApiSpamException
import com.garmin.net.weather.exception.FailedHttpRequestException
import com.garmin.net.weather.model.WeatherEnvironment
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory
import weather.http.AlertsHttpRequest
import weather.http.ConditionsHttpRequest
import weather.http.DailyForecastHttpRequest
import weather.http.HourlyForecastHttpRequest
import kotlin.math.pow

/**
 * Provides access to weather services through [WeatherService.getWeather].
 * Uses a [WeatherCacheMgr] to speed up the process of retrieving weather data.
 * Weather data is retrieved from cache whenever possible,
 * unless the caching parameters dictate otherwise (time-to-live, user changes location beyond reasonable range, etc.)
 */
@Suppress("TooManyFunctions")
object WeatherService {
  private val logger by lazy { LoggerFactory.getLogger("WTHR#Service") }

  private val scope = CoroutineScope(CoroutineName("WeatherService") + SupervisorJob() + Dispatchers.Default)
  private var cacheManager: WeatherCacheMgr? = null
  private var dailyBackoffUntil: Long = 0 // earliest time for daily, hourly and alerts API calls
  private var conditionsBackoffUntil: Long = 0 // earliest time for conditions API calls
  private var errorBackoffMinutes: Int = 0 // how long backing off after an API error
  var isMBTester: () -> Boolean = { false }
    private set

  /**
   * Initializes the Weather Service
   * @param cacheTtlMinutes time-to-live, in minutes, for cached weather data (conditions, forecasts, alerts, etc). Default is 30 min.
   * @param cacheMaxRangeMeters distance, in meters, from cached location before invalidating the cache. Default is 4000 meters.
   * @param errorBackoffMinutes time, in minutes, to wait after an unexpected API error. Default is 5 min.
   * @param currentConditionsCacheTtlMinutes time-to-live, in minutes, for current conditions. Default is the value specified for [cacheTtlMinutes].
   * @param isMBTester provider to check whether the user is a tester or not
   */
  @JvmStatic
  fun initialize(
    cacheTtlMinutes: Int = 30,
    cacheMaxRangeMeters: Int = 4000,
    errorBackoffMinutes: Int = 5,
    currentConditionsCacheTtlMinutes: Int = cacheTtlMinutes,
    isMBTester: () -> Boolean = { false }
  ) {
    this.isMBTester = isMBTester
    // Every call clears both backoffs, but the cache is rebuilt only when one of its three
    // settings differs from the current manager.
    dailyBackoffUntil = 0
    conditionsBackoffUntil = 0
    this.errorBackoffMinutes = errorBackoffMinutes
    if (cacheManager == null) {
      cacheManager = WeatherCacheMgr(
        cacheTtlMinutes,
        cacheMaxRangeMeters,
        currentConditionsCacheTtlMinutes
      )
      logger.debug(
        "initialized -> cacheTTLMinutes $cacheTtlMinutes" +
            ", cacheMaxRangeMeters $cacheMaxRangeMeters" +
            ", currentConditionsCacheTTLMinutes $currentConditionsCacheTtlMinutes"
      )
    } else if (cacheManager!!.cacheTtlMinutes != cacheTtlMinutes
      || cacheManager!!.cacheMaxRangeMeters != cacheMaxRangeMeters
      || cacheManager!!.currentConditionsCacheTtlMinutes != currentConditionsCacheTtlMinutes
    ) {
      cacheManager = WeatherCacheMgr(
        cacheTtlMinutes,
        cacheMaxRangeMeters,
        currentConditionsCacheTtlMinutes
      )
      logger.warn(
        "cache destroyed, reinitialized-> cacheTTLMinutes $cacheTtlMinutes" +
            ", cacheMaxRangeMeters $cacheMaxRangeMeters" +
            ", currentConditionsCacheTTLMinutes $currentConditionsCacheTtlMinutes"
      )
    }
  }

  /**
   * True if the WeatherService is initialized
   */
  fun isInitialized(): Boolean {
    return cacheManager != null
  }

  fun isMainThread(): Boolean {
    return Looper.getMainLooper().thread == Thread.currentThread()
  }

  /**
   * True if the latitude and longitude are within valid range:
   * - latitude between -90 (south) and +90 (north)
   * - longitude between -180 (west) and +180 (east)
   */
  @JvmStatic
  fun isValidLocation(location: Location): Boolean {
    return !(location.latitude < -90.0 || location.latitude > 90.0 ||
        location.longitude < -180.0 || location.longitude > 180.0)
  }

  private fun saveToCache(weatherResponse: WeatherResponse) {
    // Saving runs in the service scope so the response is returned without waiting; save errors
    // are logged and never reach the caller.
    scope.launch {
      try {
        cacheManager?.save(weatherResponse)
      } catch (t: Throwable) {
        logger.error("saveToCache", t)
      }
    }
  }

  @JvmStatic
  fun decodeCoordinate(encoded: Long): Double {
    // Inverse of encodeCoordinate: 2^31 units span 180 degrees, so 1073741824 (2^30) decodes to
    // 90.0 and -1073741824 to -90.0.
    return encoded.toDouble() * 180.0 / 2.0.pow(31)
  }

  private fun setDailyBackoff(minutes: Int) {
    val millis = minutesToMillis(minutes)
    // elapsedRealtime is monotonic and counts deep sleep, so wall-clock changes cannot shorten or
    // extend the backoff.
    dailyBackoffUntil = SystemClock.elapsedRealtime() + millis
    logger.debug("setEndpointCallBackoff: next call for [daily, hourly, alerts] available in $minutes minutes")
  }

  private fun setConditionsBackoff(minutes: Int) {
    val millis = minutesToMillis(minutes)
    conditionsBackoffUntil = SystemClock.elapsedRealtime() + millis
    logger.debug("setEndpointCallBackoff: next call for [current conditions] available in $minutes minutes")
  }

  private fun validateLocation(caller: String, location: Location) {
    if (!isValidLocation(location)) {
      val message = "$caller: invalid location -> lat [${location.latitude}], long [${location.longitude}]"
      logger.error(message)
      throw IllegalArgumentException(message)
    }
  }

  private fun ensureNotOnMainThread(caller: String) {
    if (isMainThread()) {
      val message = "$caller: cannot be run on main thread"
      logger.error(message)
      throw IllegalAccessException(message)
    }
  }

  private fun ensureInitialized(caller: String) {
    if (cacheManager == null) {
      val message = "$caller: WeatherService is not initialized"
      logger.error(message)
      throw IllegalAccessException(message)
    }
  }

  private fun checkRateLimit(caller: String, backoffUntil: Long) {
    val elapsedTime = SystemClock.elapsedRealtime()
    // Throws while the deadline is still ahead; a deadline of 0 (after initialize) never blocks.
    if (elapsedTime < backoffUntil) {
      val timeLeft = backoffUntil - elapsedTime
      val message = "attempting to call $caller too soon, next call available in $timeLeft ms (${timeLeft / 1000} seconds)"
      logger.warn(message)
      throw ApiSpamException(message)
    }
  }

  private fun minutesToMillis(minutes: Int): Int {
    // The result is an Int, so minutes must stay at or below 35791 to fit, e.g. 5 minutes gives
    // 300000.
    return minutes * 60000
  }

  @JvmStatic
  fun createLocation(lat: Double, lon: Double): Location {
    return Location("").also { location ->
      location.latitude = lat
      location.longitude = lon
    }
  }

  @JvmStatic
  fun createLocationFromEncoded(latEncoded: Long, lonEncoded: Long): Location {
    return createLocation(decodeCoordinate(latEncoded), decodeCoordinate(lonEncoded))
  }

  @JvmStatic
  fun encodeCoordinate(coordinate: Double): Long {
    // Scales degrees so that 180 maps to 2^31, e.g. 45.0 gives 536870912; toLong truncates toward
    // zero, so a round trip can drift by less than one unit.
    return (coordinate * 2.0.pow(31) / 180.0).toLong()
  }

  private suspend fun fetchAlerts(request: WeatherRequest) = withContext(Dispatchers.IO) {
    return@withContext try {
      val httpRequest = AlertsHttpRequest(request.environment, request.location, request.garminData)
      val response = httpRequest.execute()
      // On success the next daily/hourly/alerts call is held off for the full cache TTL; any
      // failure uses the shorter error backoff, then rethrows.
      setDailyBackoff(cacheManager!!.cacheTtlMinutes)

      response

    } catch (e: FailedHttpRequestException) {
      setDailyBackoff(errorBackoffMinutes)
      throw e
    } catch (e: Exception) {
      setDailyBackoff(errorBackoffMinutes)
      throw e
    }
  }

  suspend fun fetchConditions(request: WeatherRequest, updateCallBackoff: Boolean = true) = withContext(Dispatchers.IO) {
    return@withContext try {
      val httpRequest = ConditionsHttpRequest(
        request.environment,
        request.tempUnit,
        request.speedUnit,
        request.location,
        request.garminData
      )
      val response = httpRequest.execute()
      // Passing false leaves the conditions rate limit untouched, whether the call succeeds or
      // fails.
      if (updateCallBackoff) {
        setConditionsBackoff(cacheManager!!.currentConditionsCacheTtlMinutes)
      }

      response

    } catch (e: FailedHttpRequestException) {
      if (updateCallBackoff) {
        setConditionsBackoff(errorBackoffMinutes)
      }
      throw e
    } catch (e: Exception) {
      if (updateCallBackoff) {
        setConditionsBackoff(errorBackoffMinutes)
      }
      throw e
    }
  }

  private suspend fun fetchDailyForecast(request: WeatherRequest) = withContext(Dispatchers.IO) {
    return@withContext try {
      val httpRequest = DailyForecastHttpRequest(
        request.environment,
        request.tempUnit,
        request.dailyForecastNbrDays,
        request.location,
        request.garminData
      )
      val response = httpRequest.execute()
      setDailyBackoff(cacheManager!!.cacheTtlMinutes)

      response

    } catch (e: FailedHttpRequestException) {
      setDailyBackoff(errorBackoffMinutes)
      throw e
    } catch (e: Exception) {
      setDailyBackoff(errorBackoffMinutes)
      throw e
    }
  }

  private suspend fun fetchHourlyForecast(request: WeatherRequest) = withContext(Dispatchers.IO) {
    // Zero or negative hours skips the request entirely and sets no backoff; the response then
    // carries a null hourly forecast.
    if (request.hourlyForecastNbrHours <= 0) {
      return@withContext null
    }
    return@withContext try {
      HourlyForecastHttpRequest(
        request.environment,
        request.tempUnit,
        request.speedUnit,
        request.hourlyForecastNbrHours,
        request.location,
        request.garminData
      ).execute().also {
        setDailyBackoff(cacheManager!!.cacheTtlMinutes)
      }
    } catch (e: FailedHttpRequestException) {
      setDailyBackoff(errorBackoffMinutes)
      throw e
    } catch (e: Exception) {
      setDailyBackoff(errorBackoffMinutes)
      throw e
    }
  }

  /**
   * Unless caching conditions require updates, returns weather data from cache skipping API calls.
   * True unless the following conditions are met:
   * - user changed location beyond a [cacheMaxRangeMeters] range
   * - time elapsed since last (endpoint) update exceed specified time-to-live
   *
   * To avoid excessive API calls, there's also a backoff time-out for API calls.
   *
   * @param [weatherRequest] a [WeatherRequest] object with the necessary request parameters
   *
   * @return a [WeatherResponse] object
   */
  @JvmStatic
  suspend fun getWeather(
    weatherRequest: WeatherRequest
  ): WeatherResponse = withContext(Dispatchers.IO) {
    val caller = "getWeather"
    ensureInitialized(caller)
    ensureNotOnMainThread(caller)
    validateLocation(caller, weatherRequest.location)
    val cachedResponse = cacheManager!!.get(weatherRequest.location)
    // Three paths: a complete cached entry is returned with no API call, an entry lacking
    // conditions refreshes only conditions, and no entry triggers a full fetch.
    if (cachedResponse?.conditions != null) {
      return@withContext cachedResponse
    }
    if (cachedResponse != null) {
      // we have a cached response without current conditions
      checkRateLimit("getWeather", conditionsBackoffUntil)
      return@withContext try {
        val conditions = ConditionsHttpRequest(
          weatherRequest.environment,
          weatherRequest.tempUnit,
          weatherRequest.speedUnit,
          weatherRequest.location,
          weatherRequest.garminData
        ).execute()
        setConditionsBackoff(cacheManager!!.currentConditionsCacheTtlMinutes)

        // Updates the object returned by the cache manager in place, with the fetch time on the
        // same clock as the backoffs.
        cachedResponse.currentConditionsTimestamp = SystemClock.elapsedRealtime()
        cachedResponse.conditions = conditions
        cachedResponse
      } catch (e: FailedHttpRequestException) {
        // we use a common backoff value for all endpoints
        setConditionsBackoff(errorBackoffMinutes)
        throw e
      } catch (e: Exception) {
        // we use a common backoff value for all endpoints
        setConditionsBackoff(errorBackoffMinutes)
        throw e
      }
    }
    // no cached response
    checkRateLimit("getWeather", dailyBackoffUntil)
    val alertsAsync = scope.async {
      // Alerts are not requested for the CHINA environments or when the request excludes them; a
      // null result also becomes an empty list.
      if (!weatherRequest.includeAlerts ||
        weatherRequest.environment == WeatherEnvironment.CHINA ||
        weatherRequest.environment == WeatherEnvironment.CHINA_TEST
      ) emptyList() else fetchAlerts(weatherRequest) ?: emptyList()
    }
    // These run in the service scope with a SupervisorJob, so if one fails and its await rethrows,
    // the others are not cancelled and still update their backoffs.
    val conditionsAsync = scope.async { fetchConditions(weatherRequest) }
    val dailyForecastAsync = scope.async { fetchDailyForecast(weatherRequest) }
    // Taken before awaiting, so both stored timestamps mark the start of the fetch rather than its
    // end.
    val currentTime = SystemClock.elapsedRealtime()
    val conditions = conditionsAsync.await()
    val dailyForecast = dailyForecastAsync.await()
    // Hourly forecast runs only after conditions and daily have returned, not in parallel with
    // them.
    val hourlyForecast = fetchHourlyForecast(weatherRequest)
    val alerts = alertsAsync.await()
    val weatherResponse = WeatherResponse(
      false,
      false,
      currentTime,
      currentTime,
      weatherRequest.location,
      conditions,
      dailyForecast,
      hourlyForecast,
      alerts
    )
    saveToCache(weatherResponse)

    weatherResponse
  }
}
