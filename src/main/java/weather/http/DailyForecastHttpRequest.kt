/*
 * Fetches a multi-day forecast for one location. The base execute obtains the URL from buildUrl
 * and opens a configured connection. parseResponse sends a GET, throws on any status other than
 * 200, and reads the whole body into a string that DailyForecastParser turns into DayForecastDto
 * entries.
 */
package weather.http

import app.weather.dto.DayForecastDto
import android.location.Location
import app.weather2.GarminAppInfo
import app.weather3.DailyForecastParser
import com.garmin.net.weather.exception.FailedHttpRequestException
import com.garmin.net.weather.model.TemperatureUnit
import com.garmin.net.weather.model.WeatherEnvironment
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

/**
 * duration is an Int with no range check here, so a zero or negative value is sent to the server
 * unchanged.
 */
class DailyForecastHttpRequest internal constructor(private val environment: WeatherEnvironment, private val tempUnit: TemperatureUnit, private val duration: Int, private val location: Location, garminAppInfo: GarminAppInfo) : WeatherHttpRequest<List<DayForecastDto>>("WTHR#DailyForecastHttpReq", location, garminAppInfo) {
    @Throws(FailedHttpRequestException::class, IOException::class)
    override fun parseResponse(connection: HttpURLConnection): List<DayForecastDto>? {
        connection.requestMethod = "GET"
        connection.connect()
        // Any code other than 200 becomes a FailedHttpRequestException with the code and the
        // collected response text, after a warning log.
        if (connection.responseCode != 200) {
            val logMessage: String = "HTTP Response " + connection.responseCode + ", daily forecast request -> " + readResponseText(connection)
            getLogger().warn(logMessage)
            throw FailedHttpRequestException(connection.responseCode, logMessage)
        }
        // readStream joins the body lines without separators before DailyForecastParser receives
        // the text.
        val days: List<DayForecastDto> = DailyForecastParser(readStream(connection.inputStream), location).parseDays()
        getLogger().debug("HTTP " + connection.responseCode)
        return days
    }

    @Throws(MalformedURLException::class)
    override fun buildUrl(): URL {
        var url = environment.host
        url += "/v2/forecast/day"
        url += "?lat=" + getLatitude()
        url += "&lon=" + getLongitude()
        // With duration 5 and a unit named X, the query ends ...&duration=5&tempUnit=X after the
        // encoded coordinates.
        url += "&duration=" + duration
        url += "&tempUnit=" + tempUnit.name
        return URL(url)
    }
}
