/*
 * Declares the weather contract for a device, with every call keyed by its UnitId: deleting saved
 * locations, observing forecasts for a location as a Flow of Result states, and taking incoming
 * service-model messages through handleServiceModel. It extends the connection lifecycle delegate.
 * Two nested interfaces split the work: WeatherResponder answers requests, settings, forecast
 * responses and capability messages, and WeatherDataHandler stores and clears forecasts per unit.
 */
package com.garmin.explore.deviceinteraction.weather

import app.device.UnitId
import app.model.LocationId
import app.model.LocationSpec
import com.garmin.explore.devicedefs.smart.WeatherCapabilities
import com.garmin.explore.devicedefs.smart.Weather
import com.garmin.explore.deviceinteraction.features.GfdiConnectionLifecycleDelegate
import kotlinx.coroutines.flow.Flow

interface InReachWeatherManager : GfdiConnectionLifecycleDelegate {
    /** Asks the device to remove a saved location; true when it did. */
    suspend fun deleteLocation(deviceUnitId: UnitId, locationId: LocationId): Boolean

    fun observeWeather(
        deviceUnitId: UnitId,
        location: LocationSpec,
        preferences: List<Weather.Forecast.Type>
    ): Flow<Result>

    /**
     * IncomingInReachWeatherProtobufDelegate calls this with WeatherRequest and SettingsRequest
     * messages.
     */
    suspend fun handleServiceModel(deviceUnitId: UnitId, request: Weather.ServiceModel)

    /**
     * Only Complete carries data; Pending, Unsupported and Failure are bare states.
     */
    sealed class Result {
        data class Complete(val response: Weather.ServiceModel.RequestForecastResponse) : Result()
        object Pending : Result()
        object Unsupported : Result()
        object Failure : Result()
    }


    interface WeatherResponder {
        suspend fun handleWeatherRequest(deviceUnitId: UnitId, weatherRequest: Weather.ServiceModel.WeatherRequest)

        /**
         * The nullable Boolean gives callers three outcomes: true, false or null.
         */
        suspend fun cancelRequests(deviceUnitId: UnitId): Boolean?

        suspend fun handleSettingsRequest(deviceUnitId: UnitId, settingsRequest: Weather.ServiceModel.SettingsRequest)

        suspend fun handleForecastResponse(deviceUnitId: UnitId, forecastResponse: Weather.ServiceModel.RequestForecastResponse)

        suspend fun handleSmartMessage(deviceUnitId: UnitId, smartMessage: WeatherCapabilities)
    }

    interface WeatherDataHandler {
        suspend fun storeForecasts(deviceUnitId: UnitId, forecasts: List<Weather.Forecast>)

        suspend fun clearForecasts(deviceUnitId: UnitId)
    }
}
