/*
 * Fetches weather alerts for one location. WeatherHttpRequest.execute calls buildUrl, opens and
 * configures the connection, and passes it to parseResponse. parseResponse sends a GET, rejects
 * any status other than 200, and turns the body into AlertDto objects with AlertParser.
 */
package weather.http

import app.weather.dto.AlertDto
import android.location.Location
import app.weather2.GarminAppInfo
import app.weather3.AlertParser
import com.garmin.net.weather.exception.FailedHttpRequestException
import com.garmin.net.weather.model.WeatherEnvironment
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

/**
 * The location is kept here and also passed to the base class: AlertParser needs the whole
 * Location, while the base only encodes its coordinates.
 */
class AlertsHttpRequest internal constructor(private val environment: WeatherEnvironment, private val location: Location,
                                             garminAppInfo: GarminAppInfo) : WeatherHttpRequest<List<AlertDto>>("WTHR#AlertsHttpReq", location, garminAppInfo) {
    @Throws(FailedHttpRequestException::class, IOException::class)
    override fun parseResponse(connection: HttpURLConnection): List<AlertDto>? {
        connection.requestMethod = "GET"
        connection.connect()
        // Only 200 counts as success. Any other code, including other 2xx codes, is logged with
        // whatever body text can be read, then thrown as FailedHttpRequestException carrying the
        // code.
        if (connection.responseCode != 200) {
            val logMessage: String = "HTTP Response " + connection.responseCode + ", alerts request -> " + readResponseText(connection)
            getLogger().warn(logMessage)
            throw FailedHttpRequestException(connection.responseCode, logMessage)
        }
        val alerts: List<AlertDto> = AlertParser(readStream(connection.inputStream), location).parseAlerts()
        getLogger().debug("HTTP Response " + connection.responseCode + ", alert -> " + alerts)
        return alerts
    }

    @Throws(MalformedURLException::class)
    override fun buildUrl(): URL {
        var url = environment.host
        url += "/v2/alerts"
        // The coordinates are the encoded Long values from the base class. A host H gives
        // H/v2/alerts?lat=<lat>&lon=<lon>.
        url += "?lat=" + getLatitude()
        url += "&lon=" + getLongitude()
        return URL(url)
    }
}
