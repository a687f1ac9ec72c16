/*
 * Connects a unit's weather service to local storage. The handshake hooks query the unit's
 * capabilities and subscribe it to forecast and heads-up notifications. Incoming service models
 * are routed to the responder and the data handler. Location deletion and forecast observation
 * send their requests through the generic sync handler. Both handshake hooks go ahead only when
 * databaseDelegate.cancelRequests returns true for the unit.
 */
package com.garmin.explore.deviceinteraction.weather

import com.garmin.explore.devicedefs.smart.Weather
import com.garmin.explore.deviceinteraction.features.GfdiConnectionLifecycleDelegate
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import com.garmin.explore.deviceinteraction.genericsync.extractError
import app.device.UnitId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import app.model.ActionKind
import app.model.LocationCommand
import app.model.LocationId
import app.model.LocationSpec
import app.model.RequestResult
import app.model.SyncState
import com.garmin.explore.deviceinteraction.weather.InReachWeatherManager.Result

class InReachWeatherManagerImpl(
    private val smartProtobufSender: GenericSyncMessageHandler,
    private val databaseDelegate: InReachWeatherManager.WeatherResponder,
    private val syncDelegate: InReachWeatherManager.WeatherDataHandler,
) : InReachWeatherManager {
    override suspend fun onHandshakeExchangeCapabilities(
        unitId: UnitId,
        fileSyncCount: Int,
    ): GfdiConnectionLifecycleDelegate.Completion {
        // Capabilities are exchanged only when exactly FILE_SYNC_COUNT_REQUIRED (1) file sync is
        // reported; any other count, such as 0 or 2, returns REQUIRES_MORE without contacting the
        // device.
        if (fileSyncCount != FILE_SYNC_COUNT_REQUIRED) {
            return GfdiConnectionLifecycleDelegate.Completion.REQUIRES_MORE
        }

        // Comparing with `!= true` makes a null result stop the hook as well as false; either way
        // it reports DONE without sending anything.
        if (databaseDelegate.cancelRequests(unitId) != true) {
            return GfdiConnectionLifecycleDelegate.Completion.DONE
        }

        // If extractError yields null, or the response carries no capabilities, nothing is stored,
        // but the hook still reports DONE.
        smartProtobufSender.handleObservationRequest(
            unitId,
            Weather.ServiceModel.CapabilitiesRequest,
        ).extractError<Weather.ServiceModel.CapabilitiesResponse>()
            ?.capabilities?.let {
                databaseDelegate.handleSmartMessage(unitId, it)
            }

        return GfdiConnectionLifecycleDelegate.Completion.DONE
    }

    override suspend fun onHandshakeSubscribeToNotifications(unitId: UnitId) {
        if (databaseDelegate.cancelRequests(unitId) != true) {
            return
        }

        // The result of extractError is discarded, so a failed subscription does not change what
        // this hook returns.
        smartProtobufSender.handleWeatherAlertRequest(
            unitId,
            Weather.ServiceModel.SubscribeRequest(
                hasForecastSubscription = true,
                hasApproachHeadsUpSubscription = true,
            ),
        ).extractError<Unit>()
    }

    override suspend fun handleServiceModel(unitId: UnitId, serviceModel: Weather.ServiceModel) {
        when (serviceModel) {
            is Weather.ServiceModel.WeatherRequest -> {
                // The whole request goes to the responder first; only forecasts with Ready status
                // are then passed on for storage, so a request with no ready forecasts stores an
                // empty list.
                databaseDelegate.handleWeatherRequest(unitId, serviceModel)

                // Store the relevant forecasts
                val forecasts = serviceModel.forecasts.filter { forecast ->
                    forecast.status == Weather.Forecast.ForecastStatus.Ready
                }
                syncDelegate.storeForecasts(unitId, forecasts)
            }

            is Weather.ServiceModel.SettingsRequest -> {
                // Forward the settings requests to downstream delegates
                databaseDelegate.handleSettingsRequest(unitId, serviceModel)
            }

            else -> {}
        }
    }

    override suspend fun deleteLocation(unitId: UnitId, locationId: LocationId): Boolean {
        // Only Fixed location ids can be deleted; any other kind returns false without sending a
        // request.
        if (locationId is LocationId.Fixed) {
            val result = smartProtobufSender.handleWeatherLocationRequest(
                unitId,
                Weather.ServiceModel.SettingsRequest(
                    locationCommand = LocationCommand.Delete(locationId),
                ),
            )
            // Success is true only when the handler answers ActionKind.Stop; any other ActionKind
            // counts as a failed delete.
            return result == ActionKind.Stop
        }
        return false
    }

    /**
     * Each collection emits two values: first the pending state, which the map step turns into
     * Result.Failure, then the mapped device response.
     */
    override fun observeWeather(
        unitId: UnitId,
        location: LocationSpec,
        types: List<Weather.Forecast.Type>,
    ): Flow<InReachWeatherManager.Result> = flow {
        // Report the pending state first, then the device's response
        emit(SyncState.PendingState())
        // The request suspends inside the flow, so collectors see the pending state before the
        // device call is made.
        val deferred = smartProtobufSender.handleForecastRequest(
            unitId,
            Weather.ServiceModel.ForecastRequest(
                location = location,
                types = types.toList(),
            ),
        )
        // The response is cast to RequestResult; a value of any other type throws
        // ClassCastException inside the flow.
        emit(SyncState.Complete(deferred as RequestResult<*>))
    }.map { state ->
        when (state) {
            is SyncState.PendingState -> Result.Failure

            is SyncState.Complete -> {
                // Idle maps to Unsupported, and any other request result maps to Pending.
                when (val result = state.complete) {
                    is RequestResult.Success -> {
                        // Success assumes the message is a RequestForecastResponse; the responder
                        // stores it before Result.Complete is emitted downstream.
                        val response = result.message as Weather.ServiceModel.RequestForecastResponse
                        this@InReachWeatherManagerImpl.databaseDelegate.handleForecastResponse(
                            unitId,
                            response,
                        )
                        Result.Complete(response)
                    }

                    is RequestResult.Idle -> Result.Unsupported

                    else -> Result.Pending
                }
            }
        }
    }

    private companion object {
        private const val FILE_SYNC_COUNT_REQUIRED = 1
    }
}
