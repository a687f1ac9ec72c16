package com.garmin.explore.deviceinteraction.genericsync

import app.device.UnitId
import logging.Logger2
import app.model.ActionKind
import app.model.CompanionMessage
import app.model.NavigationMessage
import app.model.RequestResult
import app.smart.DogServiceExtensions
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.devicedefs.smart.InReachTrackingService
import com.garmin.explore.devicedefs.smart.Weather.ServiceModel
import com.garmin.explore.deviceinteraction.RemoteGdiHolder
import com.garmin.explore.deviceinteraction.alpha.DogServiceMapper
import com.garmin.explore.deviceinteraction.contact.ContactSyncMapper2
import com.garmin.explore.deviceinteraction.core.CoreServiceModelMapper
import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler
import com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper
import com.garmin.explore.deviceinteraction.navigation.NavigationProtoMapper
import com.garmin.explore.deviceinteraction.valueOrDefault
import com.garmin.explore.deviceinteraction.weather.WeatherConverter
import com.garmin.explore.deviceinteraction.wifi.WifiSetupServiceModelAdapter
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

// Sends requests to a device as Smart protobuf messages and turns the replies back into results.
class SmartProtobufSenderImpl(
    val remoteGdiHolder: RemoteGdiHolder,
    val contactRepository: ContactSyncMapper2,
    val sessionStore: GenericItemTransferMapper,
    val liveTrackService: LiveTrackProtoMapper,
    val coreService: CoreServiceModelMapper,
    val weatherService: WeatherConverter,
    val wifiSetupAdapter: WifiSetupServiceModelAdapter,
    val navigationAdapter: NavigationProtoMapper,
    val alpha: DogServiceMapper,
    val devicesDao: GcmCacheDevicesDao,
    val featureProvider: FeatureTaskScheduler,
) : GenericSyncMessageHandler {
    override suspend fun sendRequest(
        unitId: UnitId,
        request: CompanionMessage.SetCompanionRequest
    ): RequestResult<*> {
        // Mapping runs outside the try, so an exception thrown while building the message is not
        // caught here.
        val smart = alpha.toSmartMessage(request)
        try {
            val job = featureProvider.startTask(unitId)
            val mac = getMacAddress(unitId)
            val remote = mac?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) }
            // If the MAC, the remote handler or the task is missing, nothing is sent and the
            // caller gets Loading.
            val response = if (remote != null && job != null) {
                // The send runs in the context returned by startTask for this unit.
                withContext(job) {
                    sendRequestSmartResponse(remote, smart)
                }
            } else return RequestResult.Loading()

            // A reply that does not map to a SetCompanionResponse becomes a Failure instead of
            // throwing.
            val result = DogServiceExtensions.fromSmart(response)
                ?.let { DogServiceMapper.fromDogService(alpha, it) } as? CompanionMessage.SetCompanionResponse ?: return RequestResult.Failure(
                exception = RuntimeException("Unexpected response")
            )

            return RequestResult.Success(result)
        } catch (e: TimeoutCancellationException) {
            Logger2.b(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(exception = e)
        }
    }

    override suspend fun handleWeatherRequest(
        unitId: UnitId,
        request: ServiceModel.WeatherRequest
    ): ActionKind {
        // The hard cast throws ClassCastException if handleSmartMessage returns anything other
        // than an ActionKind.
        return handleSmartMessage(
            unitId,
            weatherService.toSmart(request),
            request
        ) as ActionKind
    }


    override suspend fun sendRequest(
        unitId: UnitId,
        request: NavigationMessage.StartNavigationRequest
    ): RequestResult<*> {
        val smart = navigationAdapter.navigationModelToSmart(request)
        try {
            val job = featureProvider.startTask(unitId)
            val mac = getMacAddress(unitId)
            val remote = mac?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) }
            // Same guard as the companion request: a missing MAC, handler or task yields Loading
            // without sending.
            val response = if(remote != null && job != null) {
                withContext(job) {
                    sendRequestSmartResponse(remote, smart)
                }
            } else return RequestResult.Loading()

            // A reply of any other navigation type is reported as Failure.
            val result = navigationAdapter.smartToNavigationModel(response) as? NavigationMessage.StartNavigationResponse
                ?: return RequestResult.Failure(exception = RuntimeException("Unexpected response"))
            return RequestResult.Success(result)
        } catch (e: TimeoutCancellationException) {
            Logger2.b(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(exception = e)
        }
    }

    override suspend fun sendRequest(
        unitId: UnitId,
        request: InReachTrackingService.TrackingSubscribeRequest
    ): RequestResult<*> {
        val smart = liveTrackService.toSmart(request)
        try {
            val job = featureProvider.startTask(unitId)
            val mac = getMacAddress(unitId)
            val remote = mac?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) }
            val data = if(remote != null && job!= null) {
                withContext(job) {
                    sendRequestSmartResponse(remote, smart)
                }
            } else return RequestResult.Loading()

            // A reply that is not a TrackingSubscribeResponse is reported as Failure.
            val response = liveTrackService.fromSmart(data) as? InReachTrackingService.TrackingSubscribeResponse
                ?: return RequestResult.Failure(RuntimeException("Unexpected response"))

            return RequestResult.Success(response)
        } catch (e: TimeoutCancellationException) {
            Logger2.b(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(exception = e)
        }
    }

}
