package com.garmin.explore.deviceinteraction.genericsync

import app.device.UnitId
import app.di4.MessageServiceMapper
import app.model.RequestResult
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.devicedefs.smart.InReachTrackingService
import com.garmin.explore.devicedefs.smart.MessageServiceModel
import com.garmin.explore.deviceinteraction.RemoteGdiHolder
import com.garmin.explore.deviceinteraction.valueOrDefault
import com.garmin.explore.deviceinteraction.alpha.DogServiceMapper
import com.garmin.explore.deviceinteraction.contact.ContactSyncMapper2
import com.garmin.explore.deviceinteraction.core.CoreServiceModelMapper
import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler
import com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper
import com.garmin.explore.deviceinteraction.weather.WeatherConverter
import logging.Logger2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext

/**
 * Sends request models to a device as smart protobufs and maps each reply or cancellation to a
 * RequestResult. All three handlers follow the same flow.
 */
class SmartProtobufSenderImpl(
    private val remoteGdiHolder: RemoteGdiHolder,
    private val contactRepository: ContactSyncMapper2,
    private val sessionStore: GenericItemTransferMapper,
    private val converter: MessageServiceMapper,
    private val liveTrackService: LiveTrackProtoMapper,
    private val coreService: CoreServiceModelMapper,
    private val weatherService: WeatherConverter,
    private val alpha: DogServiceMapper,
    private val devicesDao: GcmCacheDevicesDao,
    private val featureProvider: FeatureTaskScheduler,
) : GenericSyncMessageHandler {

    override suspend fun handleMessageRequest8(
        unitId: UnitId,
        request: MessageServiceModel.DeleteMessageRequest,
    ): RequestResult {
        // Conversion runs outside the try, so an exception thrown here reaches the caller instead
        // of becoming a RequestResult.
        val requestProto = converter.toSmartProto(request)
        // The timeout catch must stay before the general one. TimeoutCancellationException is a
        // CancellationException, so swapping them would report timeouts as Failure instead of
        // Idle.
        val responseProto = try {
            val job = featureProvider.startTask(unitId)

            val handler = getMacAddress(unitId)?.let(remoteGdiHolder::exploreHandler)?.valueOrDefault(null)
            // If there is no handler for the unit's MAC address, or startTask returns null,
            // nothing is sent and the result is Loading rather than Failure.
            if (handler == null || job == null) {
                return RequestResult.Loading()
            } else {
                // The call runs in the context returned by startTask, so cancelling that task also
                // cancels the pending response.
                withContext(job) {
                    handler.smartResponse(requestProto)
                }
            }
        } catch (cancel: TimeoutCancellationException) {
            Logger2.warn(cancel, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (cancel: CancellationException) {
            return RequestResult.Failure(cancel)
        }
        // A reply that parses to any other response type becomes a Failure rather than a cast
        // exception.
        return converter.parseSmart(responseProto)
            .let { it as? MessageServiceModel.DeleteMessageResponse }
            .let { response ->
                if (response != null) {
                    RequestResult.Success(response)
                } else {
                    RequestResult.Failure(RuntimeException("Unexpected response"))
                }
            }
    }

    /**
     * Same flow as handleMessageRequest8, but it expects a SendMessageResponse.
     */
    override suspend fun handleMessageRequest9(
        unitId: UnitId,
        request: MessageServiceModel.SendMessageRequest,
    ): RequestResult {
        val requestProto = converter.toSmartProto(request)
        val responseProto = try {
            val job = featureProvider.startTask(unitId)

            val handler = getMacAddress(unitId)?.let(remoteGdiHolder::exploreHandler)?.valueOrDefault(null)
            if (handler == null || job == null) {
                return RequestResult.Loading()
            } else {
                withContext(job) {
                    handler.smartResponse(requestProto)
                }
            }
        } catch (cancel: TimeoutCancellationException) {
            Logger2.warn(cancel, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (cancel: CancellationException) {
            return RequestResult.Failure(cancel)
        }
        return converter.parseSmart(responseProto)
            .let { it as? MessageServiceModel.SendMessageResponse }
            .let { response ->
                if (response != null) {
                    RequestResult.Success(response)
                } else {
                    RequestResult.Failure(RuntimeException("Unexpected response"))
                }
            }
    }

    /**
     * Same flow, but liveTrackService converts in both directions and the expected reply is
     * StopTrackingResponse.
     */
    override suspend fun handleInReachTrackingRequest4(
        unitId: UnitId,
        request: InReachTrackingService.StopTrackingRequest,
    ): RequestResult {
        val requestProto = liveTrackService.toSmart(request)
        val responseProto = try {
            val job = featureProvider.startTask(unitId)

            val handler = getMacAddress(unitId)?.let(remoteGdiHolder::exploreHandler)?.valueOrDefault(null)
            if (handler == null || job == null) {
                return RequestResult.Loading()
            } else {
                withContext(job) {
                    handler.smartResponse(requestProto)
                }
            }
        } catch (cancel: TimeoutCancellationException) {
            Logger2.warn(cancel, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (cancel: CancellationException) {
            return RequestResult.Failure(cancel)
        }
        return liveTrackService.fromSmart(responseProto)
            .let { it as? InReachTrackingService.StopTrackingResponse }
            .let { response ->
                if (response != null) {
                    RequestResult.Success(response)
                } else {
                    RequestResult.Failure(RuntimeException("Unexpected response"))
                }
            }
    }

}
