package com.garmin.explore.deviceinteraction.genericsync

import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.explore.devicedefs.smart.InReachTrackingService
import com.garmin.explore.deviceinteraction.RemoteGdiHolder
import com.garmin.explore.deviceinteraction.valueOrDefault
import com.garmin.explore.deviceinteraction.contact.ContactSyncMapper2
import com.garmin.explore.deviceinteraction.core.CoreServiceModelMapper
import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler
import com.garmin.explore.deviceinteraction.gdiAdapter.ExploreProtobufHandler
import com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper
import com.garmin.explore.deviceinteraction.weather.WeatherConverter
import com.garmin.explore.deviceinteraction.wifi.WifiSetupServiceModelAdapter
import com.garmin.proto.generated.GDISmartProto
import app.device.UnitId
import logging.Logger2
import app.model.RequestResult
import app.model.WifiSetupMessage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext

/**
 * Sends generic-sync requests to a device over its protobuf handler and maps each outcome to a
 * RequestResult: Loading, Idle, Failure or Success.
 */
internal class SmartProtobufSenderImpl(
    val remoteGdiHolder: RemoteGdiHolder,
    val contactRepository: ContactSyncMapper2,
    val sessionStore: GenericItemTransferMapper,
    val liveTrackService: LiveTrackProtoMapper,
    val coreService: CoreServiceModelMapper,
    val weatherService: WeatherConverter,
    val wifiSetupAdapter: WifiSetupServiceModelAdapter,
    val devicesDao: GcmCacheDevicesDao,
    val featureProvider: FeatureTaskScheduler
) : GenericSyncMessageHandler {

    override suspend fun sendRequest(
        unitId: UnitId,
        request: WifiSetupMessage.WifiDisconnectRequest
    ): RequestResult {
        // Conversion happens outside the try, so exceptions thrown while building the request
        // propagate to the caller unmapped.
        val smartRequest = wifiSetupAdapter.toProtoSmart(request, unitId)

        val proto: GDISmartProto.Smart = try {
            val job = featureProvider.startTask(unitId)
            val mac = getMacAddress(unitId)
            val explore: ExploreProtobufHandler? = mac?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) }
            // A device without a MAC address or handler, or with no task from startTask, yields
            // Loading rather than Failure. No request is sent in that case.
            if (explore == null || job == null) {
                return RequestResult.Loading()
            }
            // The exchange runs inside the context returned by startTask. Cancellation arising
            // there surfaces as CancellationException and becomes Failure.
            withContext(job) {
                smartResponse(explore, smartRequest)
            }
        } catch (e: TimeoutCancellationException) {
            Logger2.error(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }
        // The converted result is discarded, yet fromProtoSmart is still called for whatever work
        // or checks it performs on the response.
        wifiSetupAdapter.fromProtoSmart(proto, unitId)
        // The converted response is never accepted as a disconnect result
        return RequestResult.Failure(RuntimeException("Unexpected response"))
    }

    override suspend fun sendRequest(
        unitId: UnitId,
        request: InReachTrackingService.StartTrackingRequest
    ): RequestResult {
        val smartRequest = liveTrackService.toSmart(request)

        val proto: GDISmartProto.Smart = try {
            val job = featureProvider.startTask(unitId)
            val mac = getMacAddress(unitId)
            val explore: ExploreProtobufHandler? = mac?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) }
            if (explore == null || job == null) {
                return RequestResult.Loading()
            }
            withContext(job) {
                smartResponse(explore, smartRequest)
            }
        } catch (e: TimeoutCancellationException) {
            Logger2.error(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }
        // Only a StartTrackingResponse counts as success. Any other converted type becomes a
        // Failure with "Unexpected response".
        return proto
            .let { smart ->
                liveTrackService.fromSmart(smart)
            }
            .let { response ->
                if (response is InReachTrackingService.StartTrackingResponse)
                    RequestResult.Success(response)
                else
                    RequestResult.Failure(RuntimeException("Unexpected response"))
            }
    }

    override suspend fun sendRequest(
        unitId: UnitId,
        request: GixServiceModel.Request
    ): RequestResult {

        val smartRequest = sessionStore.toProtoGixRequest(request)

        val proto: GDISmartProto.Smart = try {
            val job = featureProvider.startTask(unitId)
            val mac = getMacAddress(unitId)
            val explore: ExploreProtobufHandler? = mac?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) }
            if (explore == null || job == null) {
                return RequestResult.Loading()
            }
            withContext(job) {
                smartResponse(explore, smartRequest)
            }
        } catch (e: TimeoutCancellationException) {
            Logger2.error(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }
        // Success is returned only when fromSmart yields a GixServiceModel.Response. Anything else
        // is reported as an unexpected response.
        return proto
            .let { auxProto ->
                sessionStore.fromSmart(auxProto)
            }
            .let { gixResponse ->
                if (gixResponse is GixServiceModel.Response)
                    RequestResult.Success(gixResponse)
                else
                    RequestResult.Failure(RuntimeException("Unexpected response"))
            }
    }
}
