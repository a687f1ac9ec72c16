/*
 * Builds the weather manager through InReachWeatherManagerFactory from providers of a proxy
 * handler, a recording responder and a data handler that does nothing. It then runs the
 * capabilities handshake for two units on passes 0 and 1. The proxy logs each method name with its
 * arguments and answers every call with the same capabilities response. The only difference
 * between the units here is cancelRequests, which answers true for unit 1 and false for unit 2.
 */
package com.garmin.explore.deviceinteraction.weather

import app.device.UnitId
import app.kotlin.UnsignedInt
import app.model.RequestResult
import com.garmin.explore.devicedefs.smart.WeatherCapabilities
import com.garmin.explore.devicedefs.smart.Weather
import com.garmin.explore.deviceinteraction.features.GfdiConnectionLifecycleDelegate.Completion
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The weather manager, built by its factory, asks a unit for its weather capabilities on the
 * handshake's second pass only when the unit supports weather, and stores what the device answers.
 */
class InReachWeatherManagerImplTest {

    @Test
    fun handshakeAsksWeatherUnitsForCapabilitiesAndStoresThem() = runBlocking {
        val capabilities = WeatherCapabilities(UnsignedInt(2), setOf(Weather.Forecast.Type.BASIC), setOf(Weather.Forecast.Provider.OCENS), null)
        val sent = mutableListOf<Pair<String, List<Any?>>>()
        val handler = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GenericSyncMessageHandler::class.java)) { _, method, args ->
            sent += method.name to args.dropLast(1)
            RequestResult.Success(Weather.ServiceModel.CapabilitiesResponse(capabilities))
        } as GenericSyncMessageHandler
        val stored = mutableListOf<Pair<UnitId, WeatherCapabilities>>()
        val responder = object : InReachWeatherManager.WeatherResponder {
            override suspend fun cancelRequests(deviceUnitId: UnitId): Boolean? = deviceUnitId == UnitId(1u)
            override suspend fun handleSmartMessage(deviceUnitId: UnitId, smartMessage: WeatherCapabilities) { stored += deviceUnitId to smartMessage }
            override suspend fun handleWeatherRequest(deviceUnitId: UnitId, weatherRequest: Weather.ServiceModel.WeatherRequest) = Unit
            override suspend fun handleSettingsRequest(deviceUnitId: UnitId, settingsRequest: Weather.ServiceModel.SettingsRequest) = Unit
            override suspend fun handleForecastResponse(deviceUnitId: UnitId, forecastResponse: Weather.ServiceModel.RequestForecastResponse) = Unit
        }
        val dataHandler = object : InReachWeatherManager.WeatherDataHandler {
            override suspend fun storeForecasts(deviceUnitId: UnitId, forecasts: List<Weather.Forecast>) = Unit
            override suspend fun clearForecasts(deviceUnitId: UnitId) = Unit
        }
        val manager = InReachWeatherManagerFactory.create(Provider { handler }, Provider { responder }, Provider { dataHandler }).get()

        // Pass 0 asks for another pass and sends nothing; unit 2's pass 1 ends the handshake,
        // still sending nothing.
        assertEquals(Completion.REQUIRES_MORE, manager.onHandshakeExchangeCapabilities(UnitId(1u), 0))
        assertEquals(Completion.DONE, manager.onHandshakeExchangeCapabilities(UnitId(2u), 1))
        assertEquals(emptyList<Any>(), sent)
        assertEquals(Completion.DONE, manager.onHandshakeExchangeCapabilities(UnitId(1u), 1))
        // Only unit 1's pass 1 sends a capabilities observation request. The capabilities in the
        // answer then reach handleSmartMessage.
        assertEquals(listOf("handleObservationRequest" to listOf(UnitId(1u), Weather.ServiceModel.CapabilitiesRequest)), sent)
        assertEquals(listOf(UnitId(1u) to capabilities), stored)
    }
}
