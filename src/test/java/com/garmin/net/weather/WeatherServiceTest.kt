/*
 * Runs WeatherService against a local mock server and checks when it calls the network and when it
 * answers from its mobile cache. The dispatcher records each requested path. routeHttpsTo sends
 * the service's https connections to the server. The first fetch calls the current-conditions and
 * daily-forecast paths. A nearby second fetch is answered from the cache once the background save
 * ends. After the clock moves past the conditions TTL, only the conditions path is called again.
 */
package com.garmin.net.weather

import app.weather2.GarminAppInfo
import app.weather2.WeatherRequest
import com.garmin.net.weather.exception.ApiSpamException
import com.garmin.net.weather.model.SpeedUnit
import com.garmin.net.weather.model.TemperatureUnit
import com.garmin.net.weather.model.WeatherEnvironment
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import java.io.IOException
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WeatherServiceTest {
  private val server = MockWebServer()

  @After
  fun tearDown() = server.shutdown()

  @Test
  fun conditionsComeFromTheServerThenFromTheCacheUntilTheirTtlEnds() = runBlocking {
    val paths = mutableListOf<String>()
    server.dispatcher = object : Dispatcher() {
      override fun dispatch(request: RecordedRequest): MockResponse {
        // The server dispatches on its own threads while the test thread reads paths, so access is
        // synchronized.
        synchronized(paths) { paths += request.requestUrl!!.encodedPath }
        // Only the /current path gets a conditions object; every other path gets an empty JSON
        // array.
        val body = if (request.requestUrl!!.encodedPath.endsWith("/current")) "{\"description\":\"Sunny\"}" else "[]"
        return MockResponse().setBody(body)
      }
    }
    server.start()
    routeHttpsTo(server)
    // Conditions expire after 5 minutes and everything else after 30; the 6-minute advance below
    // sits between the two.
    WeatherService.initialize(cacheTtlMinutes = 30, currentConditionsCacheTtlMinutes = 5)
    // With zero hourly hours and no alerts, the first fetch touches just the two paths asserted
    // below.
    val request = WeatherRequest(
      WeatherEnvironment.PROD, WeatherService.createLocation(45.0, 7.0),
      GarminAppInfo(RuntimeEnvironment.getApplication(), null, null, null, "token", null),
      TemperatureUnit.CELSIUS, SpeedUnit.METERS_PER_SECOND, hourlyForecastNbrHours = 0, includeAlerts = false
    )

    val fetched = WeatherService.getWeather(request)
    assertEquals("Sunny", fetched.conditions!!.description)
    assertFalse(fetched.fromMobileCache)
    assertEquals(listOf("/weather/v2/current", "/weather/v2/forecast/day"), paths.sorted())
    // takeRequest returns the earliest recorded request; it must carry the app info's token as a
    // Bearer credential.
    assertEquals("Bearer token", server.takeRequest().getHeader("Authorization"))

    // The response is saved in the background; until then the daily backoff refuses a new fetch.
    var cached = fetched
    // Up to 100 tries, 20 ms apart (about two seconds), while ApiSpamException signals that the
    // save has not yet finished.
    for (attempt in 1..100) {
      try {
        // 45.01 instead of 45.0 shows that a nearby position is still answered by the cached
        // entry.
        cached = WeatherService.getWeather(request.copy(location = WeatherService.createLocation(45.01, 7.0)))
        break
      } catch (e: ApiSpamException) {
        Thread.sleep(20)
      }
    }
    assertTrue(cached.fromMobileCache && cached.areCurrentConditionsFromMobileCache)
    // Still two paths, so the cached answer made no request.
    assertEquals(2, paths.size)

    // Past the conditions TTL only the conditions are fetched again, into the cached entry.
    ShadowSystemClock.advanceBy(Duration.ofMinutes(6))
    // This uses the original location, the one the cached entry was stored under.
    val refreshed = WeatherService.getWeather(request)
    assertEquals("Sunny", refreshed.conditions!!.description)
    assertFalse(refreshed.areCurrentConditionsFromMobileCache)
    // A second /current appears but no second forecast path.
    assertEquals(listOf("/weather/v2/current", "/weather/v2/current", "/weather/v2/forecast/day"), paths.sorted())
  }

  internal companion object {
    /**
     * This is read on every connection, so a later call can point the installed handler at another
     * server.
     */
    var target: MockWebServer? = null

    /** The environments name unreachable .example hosts; their https requests go to the local server. */
    fun routeHttpsTo(server: MockWebServer) {
      // The JVM accepts setURLStreamHandlerFactory only once and throws an Error on a second call,
      // so only the first call installs it and later calls just swap target.
      if (target == null) {
        URL.setURLStreamHandlerFactory { protocol ->
          if (protocol != "https") null else object : URLStreamHandler() {
            override fun openConnection(u: URL): URLConnection {
              if (!u.host.endsWith(".example")) throw IOException("no network in tests: ${u.host}")
              // u.file keeps both path and query, so the local server sees the same request line.
              return target!!.url(u.file).toUrl().openConnection()
            }
          }
        }
      }
      target = server
    }
  }
}
