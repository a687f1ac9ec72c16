/*
 * Checks that a weather update sent by a device is handed to the weather manager and answered as
 * cancelled, and that other weather messages are only answered as idle. The manager and the
 * incoming delegate are built through their generated factories. Recording fakes stand in for the
 * responder and the data handler, and the generic sync handler is a proxy that does nothing. A
 * single Smart message is built by the converter and passed to respondToRequest. The recorded
 * lists then show which manager calls it reached.
 */
package com.garmin.explore.deviceinteraction.weather

import app.device.UnitId
import app.explore.SmartResponseHandler
import app.model.LocationId
import com.garmin.explore.devicedefs.smart.WeatherCapabilities
import com.garmin.explore.devicedefs.smart.Weather
import com.garmin.explore.devicedefs.smart.Weather.Forecast
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import com.garmin.explore.deviceinteraction.messages.GdiTypeConverter
import com.garmin.proto.generated.GDISmartProto
import java.lang.reflect.Proxy
import java.util.Date
import java.util.UUID
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The forecasts a device reports reach the weather manager through the incoming delegate; its answers don't. */
class IncomingInReachWeatherProtobufDelegateTest {

    /**
     * Three messages go through one delegate, in order: the device's update, a subscribe answer
     * and an empty Smart message.
     */
    @Test
    fun devicesWeatherUpdateReachesTheManager() = runBlocking {
        // Each WeatherRequest that reaches the responder, so the last assertion can count them.
        val reported = mutableListOf<Weather.ServiceModel.WeatherRequest>()
        // Each list of forecasts the manager asks the data handler to store.
        val stored = mutableListOf<List<Forecast>>()
        // Only handleWeatherRequest records anything; every other responder call is a no-op.
        val responder = object : InReachWeatherManager.WeatherResponder {
            override suspend fun cancelRequests(deviceUnitId: UnitId): Boolean? = null
            override suspend fun handleSmartMessage(deviceUnitId: UnitId, smartMessage: WeatherCapabilities) = Unit
            override suspend fun handleWeatherRequest(deviceUnitId: UnitId, weatherRequest: Weather.ServiceModel.WeatherRequest) { reported += weatherRequest }
            override suspend fun handleSettingsRequest(deviceUnitId: UnitId, settingsRequest: Weather.ServiceModel.SettingsRequest) = Unit
            override suspend fun handleForecastResponse(deviceUnitId: UnitId, forecastResponse: Weather.ServiceModel.RequestForecastResponse) = Unit
        }
        val dataHandler = object : InReachWeatherManager.WeatherDataHandler {
            override suspend fun storeForecasts(deviceUnitId: UnitId, forecasts: List<Forecast>) { stored += forecasts }
            override suspend fun clearForecasts(deviceUnitId: UnitId) = Unit
        }
        // The proxy answers every call on the handler with null.
        val handler = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GenericSyncMessageHandler::class.java)) { _, _, _ -> null } as GenericSyncMessageHandler
        // Factory get() builds the manager from the three providers, each returning the fake
        // above.
        val manager = InReachWeatherManagerFactory.create(Provider { handler }, Provider { responder }, Provider { dataHandler }).get()
        // The converter is also passed to toSmart, so the test encodes messages the same way the
        // delegate decodes them.
        val converter = WeatherMessageHandlerFactory.provideInstance(GdiTypeConverter())
        val incoming = IncomingInReachWeatherProtobufDelegateFactory.create(Provider { converter }, Provider { manager }).get()

        // Every field but the status is fixed, so forecasts built here differ only by status and
        // random uuid.
        fun forecast(status: Forecast.ForecastStatus) = Forecast(
            UUID.randomUUID(), LocationId.Fixed(UUID(5L, 6L)), null, Forecast.Type.BASIC, Forecast.Provider.METEOBLUE,
            status, false, Date(1_600_000_000_000L), null, null, Date(1_600_000_100_000L), null, null, null,
        )
        val ready = forecast(Forecast.ForecastStatus.Ready)
        // One Ready and one Loading forecast, so the stored list shows which statuses are kept.
        val update = Weather.ServiceModel.WeatherRequest(listOf(ready, forecast(Forecast.ForecastStatus.Loading)))
        val unit = UnitId(7u)

        // The device's update is answered Cancelled once the manager has taken it.
        assertEquals(SmartResponseHandler.SmartResult.Cancelled, incoming.respondToRequest(unit, "", converter.toSmart(update)))
        assertEquals(listOf(update), reported)
        // Only the Ready forecast is expected to be stored; the Loading one is dropped.
        assertEquals(listOf(listOf(ready)), stored)
        // A subscribe answer is acknowledged as Idle and is not expected to reach the responder.
        assertEquals(
            SmartResponseHandler.SmartResult.Idle,
            incoming.respondToRequest(unit, "", converter.toSmart(Weather.ServiceModel.SubscribeResponse)),
        )
        // An empty Smart message with no weather extension is also answered as Idle.
        assertEquals(SmartResponseHandler.SmartResult.Idle, incoming.respondToRequest(unit, "", GDISmartProto.Smart.getDefaultInstance()))
        // Only the first message counted as a weather request.
        assertEquals(1, reported.size)
    }
}
