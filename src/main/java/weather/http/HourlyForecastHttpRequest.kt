/*
 * Fetches an hour-by-hour forecast for one location. The request is parameterised by duration,
 * temperature unit and speed unit. The base execute builds the URL from buildUrl and calls
 * parseResponse with a configured connection. parseResponse performs the GET, throws on non-200
 * codes, and parses the body into HourForecastDto entries with HourlyForecastParser.
 */
package weather.http

import app.weather.dto.HourForecastDto
import android.location.Location
import app.weather2.GarminAppInfo
import app.weather3.HourlyForecastParser
import com.garmin.net.weather.exception.FailedHttpRequestException
import com.garmin.net.weather.model.SpeedUnit
import com.garmin.net.weather.model.TemperatureUnit
import com.garmin.net.weather.model.WeatherEnvironment
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

/**
 * Compared with the daily request, this one adds speedUnit. duration is passed to the query
 * without any bounds check.
 */
class HourlyForecastHttpRequest internal constructor(private val environment: WeatherEnvironment, private val tempUnit: TemperatureUnit, private val speedUnit: SpeedUnit, private val duration: Int, private val location: Location, garminAppInfo: GarminAppInfo) : WeatherHttpRequest<List<HourForecastDto>>("WTHR#HourlyForecastHttpReq", location, garminAppInfo) {
    @Throws(FailedHttpRequestException::class, IOException::class)
    override fun parseResponse(connection: HttpURLConnection): List<HourForecastDto>? {
        connection.requestMethod = "GET"
        connection.connect()
        // Success means exactly 200. Other codes are logged with any readable body and error text
        // and rethrown as FailedHttpRequestException.
        if (connection.responseCode != 200) {
            val logMessage: String = "HTTP Response " + connection.responseCode + ", hourly forecast request -> " + readResponseText(connection)
            getLogger().warn(logMessage)
            throw FailedHttpRequestException(connection.responseCode, logMessage)
        }
        // The body is read fully into one string, with line breaks dropped, and parsed together
        // with the location.
        val forecasts: List<HourForecastDto> = HourlyForecastParser(readStream(connection.inputStream), location).parseHours()
        getLogger().debug("HTTP " + connection.responseCode)
        return forecasts
    }

    @Throws(MalformedURLException::class)
    override fun buildUrl(): URL {
        var url = environment.host
        url += "/v2/forecast/hour"
        url += "?lat=" + getLatitude()
        url += "&lon=" + getLongitude()
        // Example: duration 24, units named X and Y give ...&duration=24&tempUnit=X&speedUnit=Y
        // after lat and lon.
        url += "&duration=" + duration
        url += "&tempUnit=" + tempUnit.name
        url += "&speedUnit=" + speedUnit.name
        return URL(url)
    }
}
