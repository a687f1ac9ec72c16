package com.garmin.explore.deviceinteraction.genericsync

import app.device.UnitId
import app.model.NavigationMessage
import app.model.RequestResult
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.devicedefs.smart.Weather
import com.garmin.explore.deviceinteraction.RemoteGdiHolder
import com.garmin.explore.deviceinteraction.valueOrDefault
import com.garmin.explore.deviceinteraction.contact.ContactSyncMapper2
import com.garmin.explore.deviceinteraction.core.CoreServiceModelMapper
import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler
import com.garmin.explore.deviceinteraction.gdiAdapter.ExploreProtobufHandler
import com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper
import com.garmin.explore.deviceinteraction.navigation.NavigationProtoMapper
import com.garmin.explore.deviceinteraction.weather.WeatherConverter
import logging.Logger2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext

/**
 * Sends model requests to a unit as smart protobuf messages and maps the reply back. Each call
 * returns Unavailable when the unit has no handler or context, Timeout on a timeout, Failure on
 * another cancellation or an unexpected reply type, and Success otherwise.
 */
internal class SmartProtobufSenderImpl(
    private val remoteGdiHolder: RemoteGdiHolder,
    private val contactRepository: ContactSyncMapper2,
    private val sessionStore: GenericItemTransferMapper,
    private val liveTrackService: LiveTrackProtoMapper,
    private val coreService: CoreServiceModelMapper,
    private val weatherService: WeatherConverter,
    private val navigationAdapter: NavigationProtoMapper,
    private val devicesDao: GcmCacheDevicesDao,
    private val featureProvider: FeatureTaskScheduler,
) : GenericSyncMessageHandler {
    override suspend fun handleRequest6(
        unitId: UnitId,
        message: NavigationMessage.StopNavigationRequest,
    ): RequestResult<NavigationMessage.StopNavigationResponse> {
        val mapper = navigationAdapter
        // Built outside the try, so a conversion error reaches the caller instead of becoming a
        // result.
        val request = mapper.navigationModelToSmart(message)
        // Timeouts are logged and reported apart from other cancellations.
        val response = try {
            val context = featureProvider.contextFor(unitId)
            // With no MAC address, no handler lookup is attempted and the request is Unavailable.
            val macAddress = getMacAddress(unitId)
            val handler: ExploreProtobufHandler? = if (macAddress != null) {
                valueOrDefault(remoteGdiHolder.getHandler(macAddress), null)
            } else {
                null
            }
            // This return exits the whole function, not just the try expression.
            if (handler == null || context == null) {
                return RequestResult.Unavailable()
            }
            // Only cancellations are caught below, so any other exception from sendSmart reaches
            // the caller.
            withContext(context) { handler.sendSmart(request) }
        } catch (e: TimeoutCancellationException) {
            Logger2.log(e, "Timeout sending %s", message)
            return RequestResult.Timeout()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }
        val nav = mapper.smartToNavigationModel(response)
        // The mapper can return other NavigationMessage types, and any of them is a Failure here.
        return if (nav is NavigationMessage.StopNavigationResponse) {
            RequestResult.Success(nav)
        } else {
            RequestResult.Failure<NavigationMessage.StopNavigationResponse>(
                RuntimeException("Unexpected response"),
            )
        }
    }

    override suspend fun handleWeatherRequest2(
        unitId: UnitId,
        message: Weather.ServiceModel.WeatherRequest,
    ): RequestResult<Weather.ServiceModel.WeatherResponse> {
        val converter = weatherService
        val request = converter.toSmart(model = message)
        val response = try {
            val context = featureProvider.contextFor(unitId)
            val macAddress = getMacAddress(unitId)
            val handler: ExploreProtobufHandler? = if (macAddress != null) {
                valueOrDefault(remoteGdiHolder.getHandler(macAddress), null)
            } else {
                null
            }
            if (handler == null || context == null) {
                return RequestResult.Unavailable()
            }
            withContext(context) { handler.sendSmart(request) }
        } catch (e: TimeoutCancellationException) {
            Logger2.log(e, "Timeout sending %s", message)
            return RequestResult.Timeout()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }
        // The safe cast turns a reply of another type into null, so it becomes a Failure instead
        // of throwing ClassCastException.
        val weatherResponse = converter.fromSmart(smart = response) as? Weather.ServiceModel.WeatherResponse
        return if (weatherResponse != null) {
            RequestResult.Success(weatherResponse)
        } else {
            RequestResult.Failure<Weather.ServiceModel.WeatherResponse>(
                RuntimeException("Unexpected response"),
            )
        }
    }

    override suspend fun handleWeatherRequest3(
        unitId: UnitId,
        message: Weather.ServiceModel.SubscribeRequest,
    ): RequestResult<Weather.ServiceModel.SubscribeResponse> {
        val converter = weatherService
        val request = converter.toSmart(model = message)
        val response = try {
            val context = featureProvider.contextFor(unitId)
            val macAddress = getMacAddress(unitId)
            val handler: ExploreProtobufHandler? = if (macAddress != null) {
                valueOrDefault(remoteGdiHolder.getHandler(macAddress), null)
            } else {
                null
            }
            if (handler == null || context == null) {
                return RequestResult.Unavailable()
            }
            withContext(context) { handler.sendSmart(request) }
        } catch (e: TimeoutCancellationException) {
            Logger2.log(e, "Timeout sending %s", message)
            return RequestResult.Timeout()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }
        // Same check as the weather request, for SubscribeResponse.
        val weatherResponse = (converter.fromSmart(smart = response) as? Weather.ServiceModel.SubscribeResponse)
        return if (weatherResponse != null) {
            RequestResult.Success(weatherResponse)
        } else {
            RequestResult.Failure<Weather.ServiceModel.SubscribeResponse>(
                RuntimeException("Unexpected response"),
            )
        }
    }
}
