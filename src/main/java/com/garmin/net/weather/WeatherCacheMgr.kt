package com.garmin.net.weather

import android.location.Location
import android.os.SystemClock
import app.weather2.WeatherResponse

/**
 * Keeps the weather responses that [WeatherService] fetched, keyed by their location. A response
 * is served while it is younger than [cacheTtlMinutes] and within [cacheMaxRangeMeters] of the
 * asked location; its conditions only while they are younger than [currentConditionsCacheTtlMinutes].
 * Times are [SystemClock.elapsedRealtime], the clock that [WeatherService] stamps responses with.
 */
class WeatherCacheMgr(
  val cacheTtlMinutes: Int,
  val cacheMaxRangeMeters: Int,
  val currentConditionsCacheTtlMinutes: Int
) {
  private val responses = mutableListOf<WeatherResponse>()

  @Synchronized
  fun save(weatherResponse: WeatherResponse) {
    responses.removeAll { it.location.distanceTo(weatherResponse.location) <= cacheMaxRangeMeters }
    responses.add(weatherResponse)
  }

  /**
   * The cached response for [location], or null. Stale conditions are dropped from the entry, so
   * the caller fetches them again and updates the entry in place.
   */
  @Synchronized
  fun get(location: Location): WeatherResponse? {
    val now = SystemClock.elapsedRealtime()
    responses.removeAll { now - it.timestamp > cacheTtlMinutes * 60000L }
    val response = responses.firstOrNull { it.location.distanceTo(location) <= cacheMaxRangeMeters } ?: return null
    if (now - response.currentConditionsTimestamp > currentConditionsCacheTtlMinutes * 60000L) {
      response.conditions = null
    }
    response.fromMobileCache = true
    response.areCurrentConditionsFromMobileCache = response.conditions != null
    return response
  }
}
