package com.garmin.explore.deviceinteraction.genericsync

import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.devicedefs.smart.MessageServiceModel
import com.garmin.explore.deviceinteraction.RemoteGdiHolder
import com.garmin.explore.deviceinteraction.contact.ContactSyncMapper2
import com.garmin.explore.deviceinteraction.core.CoreServiceModelMapper
import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler
import com.garmin.explore.deviceinteraction.gdiAdapter.ExploreProtobufHandler
import com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper
import com.garmin.explore.deviceinteraction.valueOrDefault
import com.garmin.explore.deviceinteraction.weather.WeatherConverter
import app.device.UnitId
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.t0_2
import kotlinx.coroutines.withContext
import logging.Logger
import app.di4.MessageServiceMapper
import app.model.RequestResult

class SmartProtobufSenderImpl(
    private val remoteGdiHolder: RemoteGdiHolder,
    private val contactRepository: ContactSyncMapper2,
    private val sessionStore: GenericItemTransferMapper,
    private val converter: MessageServiceMapper,
    private val liveTrackService: LiveTrackProtoMapper,
    private val coreService: CoreServiceModelMapper,
    private val weatherService: WeatherConverter,
    private val devicesDao: GcmCacheDevicesDao,
    private val featureProvider: FeatureTaskScheduler
) : GenericSyncMessageHandler {

    /**
     * Returns null when the device cache has no entry for this unit, which handleMessageRequest
     * treats as having no handler.
     */
    suspend fun getMacAddress(unitId: UnitId): String? =
        withContext(t0_2.c()) {
            devicesDao.deviceSuspend(unitId)?.macAddress
        }

    override suspend fun handleMessageRequest(
        unitId: UnitId,
        request: MessageServiceModel.MessageRequest
    ): RequestResult<MessageServiceModel.MessageResponse> {
        val smartReq = converter.toSmartProto(request)

        // TimeoutCancellationException must be caught before CancellationException because it is a
        // subclass; if the order were swapped, a timeout would return Failure instead of Idle.
        val smartResponse = try {
            val job = featureProvider.startTask(unitId)

            val handler: ExploreProtobufHandler? = getMacAddress(unitId)?.let { mac ->
                remoteGdiHolder.exploreHandler(mac).valueOrDefault(null)
            }

            // No handler for this device or nothing to run the request in
            if (handler == null || job == null) {
                return RequestResult.Loading()
            }
            // Running the send inside the task's job means cancelling that task also cancels the
            // in-flight request.
            withContext(job) { handler.sendRequest(smartReq) }
        } catch (e: TimeoutCancellationException) {
            Logger.log(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            // Other cancellations are returned as Failure instead of being rethrown, so the caller
            // sees a result, not a cancelled coroutine.
            return RequestResult.Failure(e)
        }

        val fuResponse = converter.parseSmart(smartResponse)
        // parseSmart can decode a different message type, so a response of any other type is
        // reported as Failure.
        return if (fuResponse is MessageServiceModel.MessageResponse) {
            RequestResult.Success(fuResponse)
        } else {
            RequestResult.Failure(RuntimeException("Unexpected response"))
        }
    }

    /**
     * Same flow as the MessageRequest overload; only the expected response type differs.
     */
    override suspend fun handleMessageRequest(
        unitId: UnitId,
        request: MessageServiceModel.StartMessageSyncRequest
    ): RequestResult<MessageServiceModel.StartMessageSyncResponse> {
        val smartReq = converter.toSmartProto(request)

        val smartResponse = try {
            val job = featureProvider.startTask(unitId)

            val handler: ExploreProtobufHandler? = getMacAddress(unitId)?.let { mac ->
                remoteGdiHolder.exploreHandler(mac).valueOrDefault(null)
            }

            // No handler for this device or nothing to run the request in
            if (handler == null || job == null) {
                return RequestResult.Loading()
            }
            withContext(job) { handler.sendRequest(smartReq) }
        } catch (e: TimeoutCancellationException) {
            Logger.log(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }

        val fuResponse = converter.parseSmart(smartResponse)
        return if (fuResponse is MessageServiceModel.StartMessageSyncResponse) {
            RequestResult.Success(fuResponse)
        } else {
            RequestResult.Failure(RuntimeException("Unexpected response"))
        }
    }
}
