/*
 * Fetches current conditions for one location in the chosen temperature and speed units. The base
 * execute builds the URL with buildUrl and opens a configured connection. parseResponse then
 * issues the GET, fails on any non-200 status, and hands the body text and location to
 * ConditionsParser.
 */
package weather.http

import android.location.Location
import app.weather.dto.ConditionsDto
import app.weather2.GarminAppInfo
import app.weather3.ConditionsParser
import com.garmin.net.weather.exception.FailedHttpRequestException
import com.garmin.net.weather.model.SpeedUnit
import com.garmin.net.weather.model.TemperatureUnit
import com.garmin.net.weather.model.WeatherEnvironment
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

/**
 * tempUnit and speedUnit reach the server only as their enum names in the query. The location is
 * both encoded by the base class and given to the parser.
 */
class ConditionsHttpRequest internal constructor(private val environment: WeatherEnvironment, private val tempUnit: TemperatureUnit, private val speedUnit: SpeedUnit, private val location: Location, garminAppInfo: GarminAppInfo) : WeatherHttpRequest<ConditionsDto>("WTHR#ConditionsHttpReq", location, garminAppInfo) {
    @Throws(FailedHttpRequestException::class, IOException::class)
    override fun parseResponse(connection: HttpURLConnection): ConditionsDto? {
        connection.requestMethod = "GET"
        connection.connect()
        // A non-200 code is logged with the readable response and error text, then thrown as
        // FailedHttpRequestException so execute logs and rethrows it.
        if (connection.responseCode != 200) {
            val logMessage: String = "HTTP Response " + connection.responseCode + ", conditions request -> " + readResponseText(connection)
            getLogger().warn(logMessage)
            throw FailedHttpRequestException(connection.responseCode, logMessage)
        }
        // The result is nullable, so a null from the parser is returned to execute's caller
        // unchanged. Only the status code is logged, not the parsed data.
        val conditions: ConditionsDto? = ConditionsParser(readStream(connection.inputStream), location).parseCurrentConditions()
        getLogger().debug("HTTP " + connection.responseCode)
        return conditions
    }

    @Throws(MalformedURLException::class)
    override fun buildUrl(): URL {
        var url = environment.host
        url += "/v2/current"
        url += "?lat=" + getLatitude()
        url += "&lon=" + getLongitude()
        // Enum names are appended as they are. For example, units named A and B give
        // ...&tempUnit=A&speedUnit=B after the coordinates.
        url += "&tempUnit=" + tempUnit.name
        url += "&speedUnit=" + speedUnit.name
        return URL(url)
    }
}
