/*
 * Answers weather requests from a connected device: it acknowledges each request, fetches weather
 * for the device's location through WeatherService, and sends the result back as FIT
 * weather-condition and weather-alert messages. start must run before any request is handled,
 * because it stores the messenger and device info and sets the logger that most methods
 * dereference with !!. setFitHandler must also have run before results are sent. A request goes
 * from onMessageReceived to onWeatherRequestReceived, which acknowledges it and hands off to
 * onWeatherRequestMessage; that method calls queryWeatherData and passes the response to
 * processWeatherResponse, which builds message lists and ships them through sendWeatherMessages
 * and sendWeatherData. Failures along this path end in sendTimeoutOrError, and all asynchronous
 * work runs in one scope that close cancels.
 */
package com.garmin.net.weather.gdi

import ch.qos.logback.classic.Logger

import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.fit.AirQualityType
import com.garmin.fit.DateTime
import com.garmin.fit.DayOfWeek
import com.garmin.fit.Mesg
import com.garmin.fit.WeatherAlertMesg
import com.garmin.fit.WeatherConditionsMesg
import com.garmin.fit.WeatherReport
import com.garmin.fit.WeatherSevereType
import com.garmin.fit.WeatherSeverity
import com.garmin.fit.WeatherStatus
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.GfdiConnector
import com.garmin.gfdi.GfdiMessenger
import com.garmin.gfdi.MessageReceiver
import com.garmin.gfdi.ResponseStatus
import com.garmin.gfdi.StatusResponder
import com.garmin.gfdi.fit.FITHandler
import com.garmin.net.weather.WeatherService
import com.garmin.net.weather.exception.FailedHttpRequestException
import com.garmin.net.weather.model.WeatherEnvironment
import com.garmin.util.io.writeUInt16
import com.garmin.util.io.writeUInt8

import app.logger.LoggerFacade
import app.weather2.GarminAppInfo
import app.weather2.WeatherResponse
import app.weather.dto.AlertDto

import datahandler.FitHandlerConsumer

import rounding.FloatRounding

import java.io.ByteArrayOutputStream
import java.util.Date

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class WeatherDataHandler(
    private val helper: WeatherHelper,
    coroutineContext: CoroutineContext = Dispatchers.Default
) : GfdiConnector, FitHandlerConsumer, MessageReceiver {
    /**
     * Every launch in this class runs here. The SupervisorJob keeps one failed request coroutine
     * from cancelling the others, and once close has cancelled the scope, newly launched
     * coroutines do not run their bodies.
     */
    private val scope: CoroutineScope

    companion object {
        private val LOGGER: Logger = LoggerFacade.getLogger("WTHR#DataHandler")
    }

    /**
     * Set through setDeviceInfo from start; reading it earlier throws
     * UninitializedPropertyAccessException, which getDeviceInfo and sendWeatherMessages would pass
     * on.
     */
    private lateinit var deviceInfo: DeviceInfo
    private lateinit var messenger: GfdiMessenger
    /**
     * Assigned only by setFitHandler; it is read inside a coroutine in sendWeatherData, so an
     * unset handler shows up only as a logged warning.
     */
    private lateinit var fitHandler: FITHandler

    /**
     * Null until start assigns it, so any logger!! call made before start throws
     * NullPointerException; the companion LOGGER is usable from construction.
     */
    private var logger: org.slf4j.Logger? = null

    init {
        this.scope = CoroutineScope(coroutineContext + SupervisorJob() + CoroutineName("WTHR#DataHandler"))
    }

    /**
     * Cancels every coroutine still running in scope, whatever connectionId is passed, including
     * pending weather queries and sends.
     */
    override fun close(connectionId: String) = scope.cancel("WTHR#DataHandler closed")

    override val configuration: Set<Int>
        get() = setOf(26, 27)

    override fun setFitHandler(fitHandler: FITHandler) {
        this.fitHandler = fitHandler
    }

    /**
     * Builds the caller identity sent with the weather query; the hardware string is formatted
     * from the product number, so productNumber 1234 gives "006-B1234-00".
     */
    fun buildRequestInfo(accessToken: String, device: DeviceInfo): GarminAppInfo {
        return GarminAppInfo(
            helper.appContext,
            device.unitId.toString(),
            "006-B${device.productNumber}-00",
            device.softwareVersion.toString(),
            accessToken,
            helper.languageTag
        )
    }

    /**
     * Maps 1 to MONDAY through 7 to SUNDAY; 0, 8 or any other value becomes DayOfWeek.INVALID.
     */
    internal fun toDayOfWeek(dayOfWeek: Int): DayOfWeek {
        return when (dayOfWeek) {
            1 -> DayOfWeek.MONDAY
            2 -> DayOfWeek.TUESDAY
            3 -> DayOfWeek.WEDNESDAY
            4 -> DayOfWeek.THURSDAY
            5 -> DayOfWeek.FRIDAY
            6 -> DayOfWeek.SATURDAY
            7 -> DayOfWeek.SUNDAY
            else -> DayOfWeek.INVALID
        }
    }

    fun getDeviceInfo(): DeviceInfo {
        return deviceInfo
    }

    /**
     * Folds the service's numeric condition codes into the coarser WeatherStatus set, several
     * codes per status: 9 gives PARTLY_CLOUDY and 41 gives WINTRY_MIX, while 1, 2, negatives and
     * anything above 48 give INVALID.
     */
    internal fun toWeatherStatus(conditionCode: Int): WeatherStatus {
        return when (conditionCode) {
            0, 3, 4, 5, 6 -> WeatherStatus.CLEAR
            7, 8, 9, 10 -> WeatherStatus.PARTLY_CLOUDY
            11, 12 -> WeatherStatus.HAZY
            13, 14 -> WeatherStatus.MOSTLY_CLOUDY
            15, 16 -> WeatherStatus.CLOUDY
            17 -> WeatherStatus.UNKNOWN_PRECIPITATION
            18, 19, 20, 21 -> WeatherStatus.SCATTERED_SHOWERS
            22 -> WeatherStatus.LIGHT_RAIN
            23, 24, 25, 26 -> WeatherStatus.SCATTERED_THUNDERSTORMS
            27 -> WeatherStatus.THUNDERSTORMS
            28 -> WeatherStatus.RAIN
            29 -> WeatherStatus.HEAVY_RAIN
            30, 31, 32, 33, 34 -> WeatherStatus.LIGHT_SNOW
            35, 36, 37 -> WeatherStatus.SNOW
            38 -> WeatherStatus.HEAVY_SNOW
            39, 40, 41 -> WeatherStatus.WINTRY_MIX
            42 -> WeatherStatus.LIGHT_RAIN_SNOW
            43 -> WeatherStatus.HEAVY_RAIN_SNOW
            44, 45 -> WeatherStatus.HAIL
            46 -> WeatherStatus.WINDY
            47, 48 -> WeatherStatus.FOG
            else -> WeatherStatus.INVALID
        }
    }

    /**
     * Only message type 5014 is handled, matching the registration in start; other types are
     * dropped with no status reply.
     */
    override fun onMessageReceived(messageType: Int, payload: ByteArray, responder: StatusResponder) {
        if (messageType != 5014) {
            return
        }

        this.onWeatherRequestReceived(payload, responder)
    }

    /**
     * Runs the query and reply in a new coroutine and returns at once. A null response is turned
     * into an exception, so a missing location, a missing token or a failed HTTP call all end in
     * sendTimeoutOrError. Failures inside processWeatherResponse never reach this catch, because
     * that method reports them itself and returns the exception instead of throwing it.
     */
    fun onWeatherRequestMessage(device: DeviceInfo, request: WeatherRequestMessage) {
        scope.launch {
            try {
                val weatherResponse = queryWeatherData(device, request)
                    ?: throw IllegalArgumentException("weatherResponse is null")
                processWeatherResponse(weatherResponse)
            } catch (e: Exception) {
                LOGGER.error("onWeatherRequestMessage", e)
                sendTimeoutOrError()
            }
        }
    }

    /**
     * Returns the launched Job so a caller can wait for the acknowledgement and hand-off. The
     * device is answered first: a parse failure gets LENGTH_ERROR, otherwise it gets an ACK with a
     * payload, and the weather query starts only after the ACK has been sent.
     */
    internal fun onWeatherRequestReceived(data: ByteArray, responder: StatusResponder): Job {
        return scope.launch {
            // Any exception from parsing the payload is logged and collapses to null, which the
            // next block answers with LENGTH_ERROR.
            val request = try {
                WeatherRequestMessage(data)
            } catch (e: Exception) {
                logger!!.error("onWeatherRequestReceived", e)
                null
            }

            // respond back to device, acknowledging that the weather request was received.
            try {
                if (request == null) {
                    responder.sendStatus(ResponseStatus.LENGTH_ERROR)
                    return@launch
                }

                // The report type is 2 when the device asked for any hours of forecast and 1
                // otherwise, so hoursOfForecast 12 gives 2 and 0 gives 1.
                val reportType: Int = if (request.hoursOfForecast > 0) 2 else 1
                // The initial capacity of 4 fits the payload exactly: two single bytes plus one
                // 16-bit value.
                val payload = ByteArrayOutputStream(4)

                payload.writeUInt8(0x80)          // 1000 0000
                payload.writeUInt8(reportType.toByte())  // 0000 0001 or 0000 0010
                payload.writeUInt16(300)

                responder.sendStatusWithPayload(ResponseStatus.ACK, payload.toByteArray())
            } catch (e: Exception) {
                logger!!.error("failed to respond to WeatherRequestMessage", e)
                // If the ACK could not be sent, the request is abandoned and no weather query is
                // made.
                return@launch
            }

            // onWeatherRequestMessage launches its own coroutine, so this catch only sees errors
            // raised before that launch, such as deviceInfo not yet being set.
            try {
                onWeatherRequestMessage(getDeviceInfo(), request)
            } catch (e: Exception) {
                logger!!.error("onWeatherRequestMessage callback failed", e)
            }
        }
    }

    /**
     * Returns null on success or the caught exception on failure; by then the device has already
     * been sent sendTimeoutOrError, so callers need not send it again. Conditions are built and
     * their send launched before alerts are built, so a failure while building alerts still leaves
     * the conditions send in flight.
     */
    internal fun processWeatherResponse(weatherResponse: WeatherResponse): Exception? {
        return try {
            buildWeatherMessages(weatherResponse)
            val alerts = weatherResponse.alerts

            // A null or empty alert list sends nothing at all, not even an empty alert batch.
            if (alerts != null && alerts.isNotEmpty()) {
                buildAlertMessages(alerts)
            }

            null
        } catch (ex: Exception) {
            LOGGER.error("processWeatherResponse", ex)
            sendTimeoutOrError()
            ex
        }
    }

    /**
     * Returns null instead of throwing when there is no device location, when no access token
     * exists even after one refresh, or when the weather call fails; the caller treats every null
     * the same way.
     */
    private suspend fun queryWeatherData(device: DeviceInfo, request: WeatherRequestMessage): WeatherResponse? {
        logger!!.debug("received request from ${device.deviceName}(SW ${device.softwareVersion})")

        // if there is currently no location available, skip the request.
        val gLoc = helper.requestDeviceLocation(request)
        if (gLoc == null) {
            logger!!.warn("no location available, skipping weather query")
            return null
        }

        if (WeatherService.isMBTester()) {
            logger!!.info(
                "Device lat: ${gLoc.latitude}, long: ${gLoc.longitude}\n" +
                "GMSemicircle lat: ${WeatherService.encodeCoordinate(gLoc.latitude)}, " +
                "long: ${WeatherService.encodeCoordinate(gLoc.longitude)}"
            )
        }

        // A missing or empty token triggers exactly one refresh attempt before the request gives
        // up.
        var oAuth2IT = helper.delegate.getOAuth2AccessToken()
        if (oAuth2IT.isNullOrEmpty()) {
            // try and grab a fresh one.
            oAuth2IT = helper.delegate.refreshOAuth2Credentials()
        }

        if (oAuth2IT.isNullOrEmpty()) {
            logger!!.warn("no oAuth2IT credential")
            return null
        }

        // Any server environment other than TEST, CHINA or CHINA_TEST is queried against PROD.
        val env = when (helper.delegate.serverEnvironment) {
            GarminEnvironment.TEST -> WeatherEnvironment.TEST
            GarminEnvironment.CHINA -> WeatherEnvironment.CHINA
            GarminEnvironment.CHINA_TEST -> WeatherEnvironment.CHINA_TEST
            else -> WeatherEnvironment.PROD
        }

        // build the weather request which will be executed.
        val wReq = helper.buildWeatherData(device, request, env, gLoc, buildRequestInfo(oAuth2IT!!, device))

        // request weather data from current weather service, logging unexpected errors.
        return try {
            val rsp = WeatherService.getWeather(wReq)
            logger!!.info(rsp.toString())

            rsp
        } catch (ex: Exception) {
            LOGGER.error("unable to retrieve weather information", ex)
            // if we're given a 401, then refresh our tokens.
            if (ex is FailedHttpRequestException
                && ex.httpStatusCode == 401
            ) {
                // A 401 only refreshes the credentials for later requests; this request still
                // returns null and ends in an error reply.
                helper.delegate.refreshOAuth2Credentials()
            }

            null
        }
    }

    /**
     * Sets the logger, messenger and device info before registering for 5014, so any message
     * delivered after registration finds them in place.
     */
    override fun start(deviceInfo: DeviceInfo, messenger: GfdiMessenger) {
        logger = LoggerFacade.getLogger("WTHR#DataHandler")

        this.messenger = messenger
        this.setDeviceInfo(deviceInfo)
        messenger.registerReceiver(5014, this)
    }

    /**
     * Builds one WeatherAlertMesg per alert, stamped with the current time and carrying only the
     * optional fields the alert has, then sends them all as one batch.
     */
    fun buildAlertMessages(alerts: List<AlertDto>) {
        // Generate FIT messages for the WeatherAlert FIT definition.
        val alertDataList = mutableListOf<Mesg>()
        var lastAlertMsg: WeatherAlertMesg? = null

        for (alert in alerts) {
            val aData = WeatherAlertMesg()
            aData.u(5)
            aData.a(DateTime(Date()))

            alert.id?.let { aData.A(it) }

            alert.epochIssuedTime?.let {
                // Converting to Long before multiplying keeps the seconds-to-milliseconds step
                // from overflowing Int: 1,700,000,000 seconds becomes 1,700,000,000,000 ms, far
                // above Int's maximum of 2,147,483,647.
                aData.z(DateTime(Date(it.toLong() * 1000)))
            }

            alert.epochExpireTime?.let {
                aData.y(DateTime(Date(it.toLong() * 1000)))
            }

            alert.type?.let { aData.C(WeatherSevereType.a(it.theFITWeatherSevereTypeValue)) }

            // Severity is sent as the enum's ordinal, so the declaration order of that enum's
            // constants decides the value the device receives.
            aData.B(WeatherSeverity.a(alert.severity.ordinal.toShort()))

            alertDataList.add(aData)

            // retain a copy of the first alert.
            if (lastAlertMsg == null) {
                lastAlertMsg = WeatherAlertMesg(aData)
            }
        }

        sendWeatherMessages(alertDataList, "alerts")
    }

    /**
     * Produces one current-conditions message, then one message per hourly forecast, then the
     * daily forecasts, and sends them all as a single list. Missing numeric fields fall back to
     * fixed values: 0x7F for temperatures, 0xFF for precipitation probability, and 0 for wind,
     * humidity, feels-like and dew point.
     */
    fun buildWeatherMessages(rsp: WeatherResponse) {
        val wmList = mutableListOf<Mesg>()

        // Current conditions are required; without them no message is sent, and the exception
        // propagates to processWeatherResponse.
        val wc = rsp.conditions ?: throw IllegalArgumentException("current conditions is null")
        // The low and high in the current message come from the first daily forecast, not from the
        // current conditions.
        val todayForecast = rsp.dayForecasts?.first()

        // Generate FIT CurrentConditions messages for the WeatherConditions FIT definition.
        val wmz = WeatherConditionsMesg()
        val capturedTime = DateTime(Date())
        wmz.u(6)
        wmz.N(WeatherReport.CURRENT)
        wmz.a(capturedTime)
        wmz.F(capturedTime)

        // The Int from FloatRounding.roundToInt is narrowed with toByte, which keeps only the low
        // 8 bits, so 130 would become -126.
        val currTemp = wc.temperature?.value?.let { FloatRounding.roundToInt(it).toByte() } ?: 0x7F.toByte()
        val lowTemp = todayForecast?.tempLow?.value?.let { FloatRounding.roundToInt(it).toByte() }  ?: 0x7F.toByte()
        val highTemp = todayForecast?.tempHigh?.value?.let { FloatRounding.roundToInt(it).toByte() } ?: 0x7F.toByte()

        val status = toWeatherStatus(wc.icon ?: WeatherStatus.CLEAR.ordinal)
        val windBearing: Int = wc.wind?.directionDegrees ?: 0
        val popPercent = todayForecast?.precipProbability?.toShort() ?: 0xFF.toShort()
        val windSpeed: Float = wc.wind?.speed?.value?.toFloat() ?: 0f
        val humidity: Short = wc.relativeHumidity?.let { FloatRounding.roundToInt(it).toShort() } ?: 0x00.toShort()

        wmz.K(currTemp)
        wmz.E(lowTemp)
        wmz.C(highTemp)
        wmz.z(status)
        wmz.O(windBearing)
        wmz.I(popPercent)
        wmz.P(windSpeed)
        wmz.L(wc.feelsLikeTemp?.value?.let { FloatRounding.roundToInt(it).toByte() } ?: 0x00.toByte())
        wmz.J(humidity)
        wmz.G(WeatherService.encodeCoordinate(wc.location.latitude).toInt())
        wmz.H(WeatherService.encodeCoordinate(wc.location.longitude).toInt())
        wc.summary?.let { wmz.D(it) }

        wmList.add(wmz)

        // hourly weather forecasts
        rsp.hourForecasts?.let { hForecasts ->
            for (hf in hForecasts) {
                val wmh = WeatherConditionsMesg()

                wmh.u(9)
                wmh.N(WeatherReport.HOURLY_FORECAST)

                // Hourly entries without a timestamp are stamped with the current time instead.
                val fct = hf.epochSeconds?.let {
                    DateTime(Date(it.toLong() * 1000))
                } ?: DateTime(Date())

                wmh.a(fct)

                val fTemp = hf.temperature?.value?.let { FloatRounding.roundToInt(it).toByte() } ?: 0x7F.toByte()
                val fStatus = toWeatherStatus(hf.icon ?: WeatherStatus.CLEAR.ordinal)
                val hfWindBearing = hf.wind?.directionDegrees ?: 0
                val fPopPercent = hf.precipProbability?.toShort() ?: 0xFF.toShort()
                val fWindSpeed = hf.wind?.speed?.value?.toFloat() ?: 0f
                val fHumidity = hf.relativeHumidity?.let { FloatRounding.roundToInt(it).toShort() } ?: 0x00.toShort()

                wmh.K(fTemp)
                wmh.z(fStatus)
                wmh.O(hfWindBearing)
                wmh.P(fWindSpeed)
                wmh.I(fPopPercent)
                wmh.J(fHumidity)

                // dewpoint temperature.
                val fDPoint = hf.dewPoint?.value?.let { FloatRounding.roundToInt(it).toByte() } ?: 0x00.toByte()
                wmh.B(fDPoint)

                // uv index.
                hf.uvIndex?.let { wmh.M(it.toFloat()) }

                // air quality.
                val fAirQ = hf.airQuality?.let { AirQualityType.a(it.toShort()) } ?: AirQualityType.INVALID
                wmh.y(fAirQ)

                wmList.add(wmh)
            }
        }

        // daily forecasts.
        rsp.dayForecasts?.let { dForecasts ->
            if (dForecasts.size >= 5) {
                for (df in dForecasts.subList(0, 5)) {
                    val wmd = WeatherConditionsMesg()

                    wmd.u(10)
                    wmd.N(WeatherReport.DAILY_FORECAST)
                    wmd.a(DateTime(Date()))

                    val fFLow = df.tempLow?.value?.let { FloatRounding.roundToInt(it).toByte() } ?: 0x7F.toByte()
                    val fFHigh = df.tempHigh?.value?.let { FloatRounding.roundToInt(it).toByte() } ?: 0x7F.toByte()

                    val dFStatus = toWeatherStatus(df.icon ?: WeatherStatus.CLEAR.ordinal)
                    val fPopPercent = df.precipProbability?.toShort() ?: 0xFF.toShort()

                    // calculate day of week
                    val fDOW = df.dayOfWeek?.let { toDayOfWeek(it) } ?: DayOfWeek.INVALID

                    wmd.E(fFLow)
                    wmd.C(fFHigh)
                    wmd.z(dFStatus)
                    wmd.I(fPopPercent)
                    wmd.A(fDOW)
                    wmList.add(wmd)
                }
            }
        }

        sendWeatherMessages(wmList, "conditions")
    }

    /**
     * Catches its own failures, so it can be called from any catch block. With a custom location
     * the device gets a 5021 message carrying type 5014; otherwise it gets an empty FIT batch.
     */
    internal fun sendTimeoutOrError() {
        // if the weather data handler was unable to query for weather data
        // then send a timeout response to the device.
        try {
            // if the destination is a custom location, send a timeout,
            // otherwise just send an (empty) message.
            if (helper.isCustomLocationEnabled()) {
                sendTimeout(5014)
            } else {
                sendWeatherMessages(emptyList(), "error")
            }
        } catch (ex: Exception) {
            LOGGER.error("unable to send timeout message to device", ex)
        }
    }

    /**
     * category only appears in the log line; the list goes to sendWeatherData unchanged, even when
     * it is empty.
     */
    internal fun sendWeatherMessages(dataMessage: List<Mesg>, category: String?) {
        LOGGER.info(
            "sending weather $category FIT definition & data to ${getDeviceInfo().deviceName}(SW ${getDeviceInfo().softwareVersion})"
        )

        sendWeatherData(dataMessage)
    }

    fun sendTimeout(type: Int) {
        scope.launch {
            try {
                logger!!.debug("sendTimeout: $type")

                // hardcode the 2-byte (UInt16) Timeout Type into the byte-array.
                val data = ByteArray(2)
                // The two-byte payload holds type written at offset 0; the send runs
                // asynchronously and a failure is only logged.
                data.writeUInt16(0, type)
                messenger.sendMessage(5021, data)
            } catch (ex: Exception) {
                logger!!.warn("sendTimeout: $type: failed to send timeout", ex)
            }
        }
    }

    /**
     * Runs in scope so the caller is not blocked; a send failure, including an unset fitHandler,
     * is only logged and the device is not told about it.
     */
    fun sendWeatherData(dataMessage: List<Mesg>) {
        scope.launch {
            try {
                val dArray = dataMessage.toTypedArray()
                fitHandler.sendFitMessages(dArray)
            } catch (ex: Exception) {
                logger!!.warn("sendWeatherData: failed to send ${dataMessage.size} messages", ex)
            }
        }
    }

    fun setDeviceInfo(deviceInfo: DeviceInfo) {
        this.deviceInfo = deviceInfo
    }
}
