/*
 * Base for the weather requests. The constructor stores a logger named by the subclass and the two
 * encoded coordinates. execute takes the URL from the subclass's buildUrl and opens an
 * instrumented HttpURLConnection with 10-second timeouts and identifying headers. It then lets the
 * subclass's parseResponse send and read the request. The connection field lets the finally block
 * disconnect once parsing has finished or thrown, and the helpers turn streams into text and
 * assemble the app-version header.
 */
package weather.http

import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import androidx.annotation.RequiresApi
import app.weather2.GarminAppInfo
import com.garmin.net.weather.WeatherService
import com.garmin.net.weather.exception.FailedHttpRequestException
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Performs an HTTP request and parses the response.
 * @param T type of object created from parsing the HTTP response
 */
abstract class WeatherHttpRequest<T> internal constructor(logTag: String, location: Location, garminAppInfo: GarminAppInfo) {
    /**
     * Assigned only after the headers are set, so a failure in setRequestHeaders leaves it unset
     * and nothing is disconnected.
     */
    private var connection: HttpURLConnection? = null
    private val garminAppInfo: GarminAppInfo
    private val logger: Logger
    /**
     * Both coordinates are set in init from WeatherService.encodeCoordinate, and subclasses put
     * these Long values straight into the query.
     */
    private val latitude : Long
    private val longitude : Long

    /**
     * buildUrl runs before the try, so a MalformedURLException escapes without being logged.
     * Anything thrown later is logged at error level and rethrown unchanged.
     */
    fun execute(): T? {
        val url: URL = buildUrl()
        var weatherData: T?
        try {
            val urlConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            logger.debug("$url")
            // Each timeout is 10000 ms: one for establishing the connection and one for each wait
            // on the input stream.
            urlConnection.connectTimeout = 10000
            urlConnection.readTimeout = 10000
            urlConnection.doInput = true
            // setRequestHeaders can throw NameNotFoundException from the version lookup, which
            // aborts the request before parseResponse runs.
            setRequestHeaders(urlConnection)
            connection = urlConnection
            weatherData = parseResponse(urlConnection)
        } catch (t: Throwable) {
            logger.error(null, t)
            throw t
        } finally {
            // The disconnect runs whether parseResponse returned or threw, and always after it has
            // finished reading the streams.
            if (connection != null) {
                connection!!.disconnect()
            }
        }
        return weatherData
    }

    @Throws(FailedHttpRequestException::class, IOException::class)
    abstract fun parseResponse(connection: HttpURLConnection): T?

    @Throws(MalformedURLException::class)
    abstract fun buildUrl(): URL

    @Throws(PackageManager.NameNotFoundException::class)
    fun buildPairedAppVersion(): String {
        val context: Context = garminAppInfo.getContext()
        // API 33 and above use the PackageInfoFlags overload; older releases use the int-flag
        // overload with the same zero flags.
        val versionName: String = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) getVersionNameWithFlags(context) else getVersionName(context)
        // Example: package p with versionName 1.2 gives "p:1.2,weather-lib:7.0.1".
        return context.packageName + ":" + versionName + ",weather-lib:7.0.1"
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getVersionName(context: Context): String {
        return context.packageManager
            .getPackageInfo(context.packageName, 0).versionName
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @Throws(PackageManager.NameNotFoundException::class)
    fun getVersionNameWithFlags(context: Context): String {
        return context.packageManager
            .getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0)).versionName
    }

    fun getLogger(): Logger {
        return logger
    }

    fun getLatitude(): Long {
        return latitude
    }

    fun getLongitude(): Long {
        return longitude
    }

    @Throws(IOException::class)
    fun readStream(inputStream: InputStream): String {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(InputStreamReader(inputStream))
            val builder = StringBuilder()
            var line: String?
            do {
                line = reader.readLine()
                if (line != null) {
                    builder.append(line)
                }
            } while (line != null)
            return builder.toString()
        } finally {
            reader?.close()
        }
    }

    /**
     * Builds diagnostic text for a failed response: the normal body plus a newline when it can be
     * read, then the error body. Each read that throws is ignored, so the result can be empty, but
     * neither read lets an exception out.
     */
    fun readResponseText(connection: HttpURLConnection): String {
        var responseText: String
        responseText = try {
            val inputStream: InputStream? = connection.inputStream
            if (inputStream != null) {
                readStream(inputStream) + "\n"
            } else {
                ""
            }
        } catch (ignore: Throwable) {
            ""
        }
        try {
            val errorStream: InputStream? = connection.errorStream
            if (errorStream != null) {
                responseText += readStream(errorStream)
            }
        } catch (ignore: Throwable) {
        }
        return responseText
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun setRequestHeaders(connection: HttpURLConnection) {
        // The access token is always sent as a Bearer token. The optional headers below are
        // skipped when their values are null.
        connection.setRequestProperty("Authorization", "Bearer " + garminAppInfo.getAccessToken())
        connection.setRequestProperty("Connection", "Keep-Alive")
        connection.setRequestProperty("Cache-Control", "no-cache")
        val language = garminAppInfo.getAcceptLanguage()
        if (language != null) {
            connection.setRequestProperty("Accept-Language", language)
        }
        // If the package lookup inside buildPairedAppVersion fails, the headers set so far stay on
        // the connection and the exception ends the request.
        connection.setRequestProperty("X-Garmin-Paired-App-Version", buildPairedAppVersion())
        val firmwareVersion = garminAppInfo.getFirmwareVersion()
        if (firmwareVersion != null) {
            connection.setRequestProperty("X-Garmin-Firmware-Version", firmwareVersion)
        }
        val swPartNumber = garminAppInfo.getSwPartNumber()
        if (swPartNumber != null) {
            connection.setRequestProperty("X-Garmin-SW-Part-Number", swPartNumber)
        }
        val unitId = garminAppInfo.getUnitId()
        if (unitId != null) {
            connection.setRequestProperty("X-Garmin-Unit-ID", unitId)
        }
    }

    /**
     * logTag names the logger, so each subclass logs under its own tag. The location is read only
     * here, for its two coordinates.
     */
    init {
        logger = LoggerFactory.getLogger(logTag)
        latitude = WeatherService.encodeCoordinate(location.latitude)
        longitude = WeatherService.encodeCoordinate(location.longitude)
        this.garminAppInfo = garminAppInfo
    }
}
