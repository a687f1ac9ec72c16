/*
 * Exercises the weather data handler against fake device links. The messenger registers receivers
 * by message id and records each outgoing message with its type id. The responder keeps only ACK
 * payloads. In the first test, a device weather request enters through the receiver registered for
 * its id. The handler acknowledges it, fetches data from the mock server through WeatherService
 * and sends FIT definition and data messages, which decode() reads back into Mesg objects. The
 * second test calls buildAlertMessages directly and decodes each alert's definition-and-data pair.
 */
package com.garmin.net.weather.gdi

import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.fit.Decode
import com.garmin.fit.Mesg
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.GfdiMessenger
import com.garmin.gfdi.MessageReceiver
import com.garmin.gfdi.ResponseStatus
import com.garmin.gfdi.StatusResponder
import com.garmin.gfdi.fit.FITHandler
import com.garmin.net.weather.WeatherService
import com.garmin.net.weather.WeatherServiceTest
import com.garmin.util.io.writeUInt32
import app.weather.dto.AlertDto
import com.garmin.net.weather.model.AlertSeverity
import com.garmin.net.weather.model.AlertType
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WeatherDataHandlerTest {
    private val server = MockWebServer()
    /**
     * start() fills this map through registerReceiver, and the test then delivers a message to the
     * receiver by id.
     */
    private val receivers = mutableMapOf<Int, MessageReceiver>()
    /**
     * The handler sends from coroutines, so a blocking queue lets the test wait with poll until
     * each message arrives.
     */
    private val sent = LinkedBlockingQueue<Pair<Int, ByteArray>>()
    private val acks = LinkedBlockingQueue<ByteArray>()

    private val messenger = object : GfdiMessenger {
        override fun getMaxPayloadSize() = 4000
        override fun registerReceiver(messageId: Int, receiver: MessageReceiver) {
            receivers[messageId] = receiver
        }
        override suspend fun sendMessage(messageTypeId: Int, payload: ByteArray): ByteArray {
            sent += messageTypeId to payload
            return byteArrayOf(0)
        }
    }

    private val responder = object : StatusResponder {
        override suspend fun sendStatus(responseCode: ResponseStatus) = Unit
        override suspend fun sendStatusWithPayload(responseCode: ResponseStatus, payload: ByteArray) {
            // Other statuses are dropped, so acks holds only acknowledgement payloads.
            if (responseCode == ResponseStatus.ACK) acks += payload
        }
    }

    private val device = object : DeviceInfo {
        override val deviceName = "watch"
        override val unitId = 7L
        override val connectionId = "c1"
        override val bleMacAddress: String? = null
        override val btcMacAddress: String? = null
        override val productNumber = 1234
        override val softwareVersion = 500
        override val configurationFlags = emptySet<Int>()
        override val bluetoothLimitation = 0
        override val isDualBluetoothConnection = false
    }

    private val delegate = object : WeatherHelper.WeatherDelegate {
        override suspend fun refreshOAuth2Credentials() = "token"
        override suspend fun getOAuth2AccessToken() = "token"
        override val serverEnvironment = GarminEnvironment.PROD
    }

    @After
    fun tearDown() = server.shutdown()

    /** The device's weather request: format, its position in semicircles, hours of forecast. */
    private fun request(lat: Double, lon: Double) = ByteArray(10).apply {
        // Latitude goes at offset 1 and longitude at offset 5, four bytes each, which leaves byte
        // 0 and byte 9 at zero.
        writeUInt32(1, WeatherService.encodeCoordinate(lat))
        writeUInt32(5, WeatherService.encodeCoordinate(lon))
    }

    private fun startHandler() = WeatherHelper.createDataHandler(RuntimeEnvironment.getApplication(), delegate, { false }, {}).apply {
        // The FIT handler shares the recording messenger, so FIT definitions and data land in sent
        // as well.
        setFitHandler(FITHandler(messenger))
        start(device, messenger)
    }

    /**
     * The definition stream is read first with a listener that ignores everything, so the decoder
     * learns the layout before the data stream yields messages.
     */
    private fun decode(definition: ByteArray, data: ByteArray) = mutableListOf<Mesg>().also { messages ->
        Decode().apply { k(); e() }.run {
            read(definition.inputStream()) {}
            read(data.inputStream()) { messages += it }
        }
    }

    @Test
    fun aWeatherRequestIsAcknowledgedAndAnsweredWithTheConditionsAsFitMessages() = runBlocking {
        val paths = mutableListOf<String>()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The query is kept with the path so the coordinates sent to the service can be
                // checked.
                synchronized(paths) { paths += request.requestUrl!!.encodedPath + "?" + request.requestUrl!!.query }
                return MockResponse().setBody(
                    when {
                        request.path!!.contains("/current") ->
                            "{\"temperature\":{\"value\":21.4},\"icon\":8,\"locationName\":\"Lake\",\"wind\":{\"speed\":{\"value\":3.5},\"direction\":90}}"
                        request.path!!.contains("/forecast/day") -> "[{\"high\":{\"value\":25.6},\"low\":{\"value\":12.2},\"precipProb\":30}]"
                        else -> "[]"
                    }
                )
            }
        }
        server.start()
        WeatherServiceTest.routeHttpsTo(server)
        WeatherService.initialize()
        startHandler()

        // The phone's location may not be used here (no permission), so the device's own is.
        receivers.getValue(5014).onMessageReceived(5014, request(-33.9, 18.4), responder)

        assertArrayEquals(byteArrayOf(0x80.toByte(), 1, 0x2C, 0x01), acks.poll(5, TimeUnit.SECONDS))
        // The definition comes before its data; !! fails the test if either does not arrive within
        // five seconds.
        val definition = sent.poll(5, TimeUnit.SECONDS)!!
        val data = sent.poll(5, TimeUnit.SECONDS)!!
        assertEquals(listOf(5011, 5012), listOf(definition.first, data.first))
        assertEquals(listOf("/weather/v2/current", "/weather/v2/forecast/day"), paths.map { it.substringBefore("?") }.sorted())
        // The device's southern latitude reaches the service as a negative coordinate.
        assertEquals(true, paths.all { it.contains("lat=-") && !it.contains("lon=-") })

        // single() asserts that the conditions arrive as exactly one message.
        val current = decode(definition.second, data.second).single()
        assertEquals(65283, current.num)
        // Maps each field number to its one value; a field missing from the layout looks up as
        // null.
        val values = current.fields.associate { it.num to it.values.single() }
        // Report CURRENT, 21 degrees (low 12, high 26), partly cloudy, wind 90 degrees at 3.5 m/s,
        // 30 % precipitation, the place's name.
        assertEquals(0L, values[0])
        // 25.6 becomes 26 and 21.4 becomes 21, so temperatures are rounded to the nearest degree,
        // not cut; the service's icon 8 arrives as 1.
        assertEquals(listOf(21L, 12L, 26L, 1L, 90L, 30L), listOf(2, 3, 4, 5, 6, 7).map { values[it] })
        // Wind speed keeps its fraction as a float, unlike the whole-number fields.
        assertEquals(3.5f, values[8])
        assertEquals("Lake", values[13])
    }

    @Test
    fun alertsOfOneLocalNumberAreEachWrittenInTheirOwnLayout() {
        // Location, time and severity are fixed, so only the id and the type vary between alerts.
        fun alert(id: String, type: AlertType?) =
            AlertDto(0, WeatherService.createLocation(0.0, 0.0), id, null, 1_700_000_000, null, null, null, AlertSeverity.WATCH, type)
        // Alerts are built directly here, so no server or device request is involved.
        startHandler().buildAlertMessages(listOf(alert("A1", AlertType.FLOOD), alert("ALERT-22", null)))

        // The second alert has no type and a longer id, so it goes out after a definition of its
        // own and keeps its whole id.
        val alerts = List(2) {
            val definition = sent.poll(5, TimeUnit.SECONDS)!!
            val data = sent.poll(5, TimeUnit.SECONDS)!!
            decode(definition.second, data.second).single().fields.associate { it.num to it.values.single() }
        }
        assertEquals(listOf("A1", "ALERT-22"), alerts.map { it[0] })
        // FLOOD is written as 75 in field 3; the untyped alert's layout has no field 3, so the
        // lookup is null.
        assertEquals(listOf(75L, null), alerts.map { it[3] })
        // Both alerts are WATCH, and field 4 holds 2 for each.
        assertEquals(listOf(2L, 2L), alerts.map { it[4] })
    }
}
