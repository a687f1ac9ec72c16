package com.garmin.explore.deviceinteraction.genericsync

import app.device.UnitId
import app.model.RequestResult
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.explore.devicedefs.smart.InReachTrackingService
import com.garmin.explore.devicedefs.smart.Weather
import com.garmin.explore.deviceinteraction.RemoteGdiHolder
import com.garmin.explore.deviceinteraction.valueOrDefault
import com.garmin.explore.deviceinteraction.contact.ContactSyncMapper2
import com.garmin.explore.deviceinteraction.core.CoreServiceModelMapper
import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler
import com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper
import com.garmin.explore.deviceinteraction.weather.WeatherConverter
import com.garmin.proto.generated.GDISmartProto
import logging.Logger2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext

/**
 * Sends typed requests to a unit and maps the reply back. All three overloads follow the same
 * steps and map outcomes the same way.
 */
class SmartProtobufSenderImpl(
    val remoteGdiHolder: RemoteGdiHolder,
    val contactSyncMapper: ContactSyncMapper2,
    val sessionStore: GixServiceMapper,
    val liveTrackService: LiveTrackProtoMapper,
    val coreServiceModelMapper: CoreServiceModelMapper,
    val weatherService: WeatherConverter,
    val gcmCacheDevicesDao: GcmCacheDevicesDao,
    val featureProvider: FeatureTaskScheduler
) : GenericSyncMessageHandler {

    /**
     * Yields Loading when the unit has no handler or task context, Idle on timeout, and Failure on
     * other cancellation or an unrecognised reply.
     */
    override suspend fun sendRequest(
        unitId: UnitId,
        request: InReachTrackingService.TrackingRequest
    ): RequestResult<InReachTrackingService.TrackingResponse> {
        val mapper = liveTrackService
        // Mapping runs outside the try, so exceptions thrown here reach the caller.
        val smartRequest = mapper.toSmart(request)

        // Assigned only on the path where both handler and context exist. Every other path returns
        // first, so resp is always set below.
        val resp: GDISmartProto.Smart
        try {
            val context = featureProvider.startTask(unitId)
            // Null when the unit has no MAC address or no explore handler is available for it.
            val handler = getMacAddress(unitId)?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) }

            if (handler != null && context != null) {
                resp = withContext(context) {
                    smartResponse(handler, smartRequest)
                }
            } else {
                // No device handler or no task context for this unit
                return RequestResult.Loading()
            }
        } catch (e: TimeoutCancellationException) {
            // TimeoutCancellationException is a subclass of CancellationException, so this catch
            // must stay ahead of the next one. Otherwise timeouts would be reported as Failure
            // instead of Idle.
            Logger2.log(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            // Any other cancellation is returned as a Failure carrying the exception rather than
            // rethrown.
            return RequestResult.Failure(e)
        }

        // A reply of any other type, or null, falls through to the "Unexpected response" failure.
        val res = mapper.fromSmart(resp) as? InReachTrackingService.TrackingResponse
        if (res != null) {
            return RequestResult.Success(res)
        }
        return RequestResult.Failure(RuntimeException("Unexpected response"))
    }

    override suspend fun sendRequest(
        unitId: UnitId,
        request: Weather.ServiceModel.ForecastRequest
    ): RequestResult<Weather.ServiceModel.RequestForecastResponse> {
        val mapper = weatherService
        val smartRequest = mapper.toSmart(request)

        val resp: GDISmartProto.Smart
        try {
            val context = featureProvider.startTask(unitId)
            val handler = getMacAddress(unitId)?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) }

            if (handler != null && context != null) {
                resp = withContext(context) {
                    smartResponse(handler, smartRequest)
                }
            } else {
                // No device handler or no task context for this unit
                return RequestResult.Loading()
            }
        } catch (e: TimeoutCancellationException) {
            Logger2.log(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }

        val res = mapper.fromSmart(resp) as? Weather.ServiceModel.RequestForecastResponse
        if (res != null) {
            return RequestResult.Success(res)
        }
        return RequestResult.Failure(RuntimeException("Unexpected response"))
    }

    override suspend fun sendRequest(unitId: UnitId, request: GixServiceModel.GixRequest): RequestResult<GixServiceModel.GixResponse> {
        val mapper = sessionStore
        val smartRequest = mapper.toSmart(request)

        val resp: GDISmartProto.Smart
        try {
            val context = featureProvider.startTask(unitId)
            val handler = getMacAddress(unitId)?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) }
            if (handler != null && context != null) {
                resp = withContext(context) {
                    smartResponse(handler, smartRequest)
                }
            } else {
                // No device handler or no task context for this unit
                return RequestResult.Loading()
            }
        } catch (e: TimeoutCancellationException) {
            Logger2.log(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }

        val res = mapper.fromSmart(resp) as? GixServiceModel.GixResponse
        if (res != null) {
            return RequestResult.Success(res)
        }
        return RequestResult.Failure(RuntimeException("Unexpected response"))
    }
}
