package com.garmin.explore.deviceinteraction.genericsync

import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.devicedefs.smart.MessageServiceModel
import com.garmin.explore.devicedefs.smart.Weather
import com.garmin.explore.deviceinteraction.RemoteGdiHolder
import com.garmin.explore.deviceinteraction.valueOrDefault
import com.garmin.explore.deviceinteraction.contact.ContactSyncMapper2
import com.garmin.explore.deviceinteraction.core.CoreServiceModelMapper
import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler
import com.garmin.explore.deviceinteraction.gdiAdapter.ExploreProtobufHandler
import com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper
import com.garmin.explore.deviceinteraction.weather.WeatherConverter
import app.device.UnitId
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import logging.Logger
import app.di4.MessageServiceMapper
import app.model.RequestResult

// Sends Smart protobuf requests to a connected device and maps the replies.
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
     * Sends a weather sync request to the device behind unitId and wraps the reply in a
     * RequestResult. Only timeouts and cancellations are caught; any other exception reaches the
     * caller.
     */
    override suspend fun handleWeatherRequest(
        unitId: UnitId,
        request: Weather.ServiceModel.SyncRequest
    ): RequestResult {
        // Converted before the try, so conversion errors are not turned into a RequestResult.
        val smart = weatherService.toSmart(request)
        val response = try {
            val scope = featureProvider.startTask(unitId)
            val macAddress = getMacAddress(unitId)
            val handler: ExploreProtobufHandler? = macAddress
                ?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) }

            // No send happens without both a task scope and a handler; a unit with no MAC address
            // also ends here.
            if (scope == null || handler == null) {
                return RequestResult.Loading()
            }

            // The device call runs in the context returned by startTask.
            withContext(scope) {
                handler.smartResponse(smart)
            }
        } catch (e: TimeoutCancellationException) {
            // TimeoutCancellationException is a subclass of CancellationException, so this catch
            // must stay first or timeouts would report Failure instead of Idle.
            Logger.warn(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            // Any cancellation other than a timeout becomes a Failure carrying the exception.
            return RequestResult.Failure(e)
        }

        // Only a SyncResponse counts as success; any other parsed model is a Failure.
        return when (val model = weatherService.fromSmart(response)) {
            is Weather.ServiceModel.SyncResponse -> RequestResult.Success(model)
            else -> RequestResult.Failure(RuntimeException("Unexpected response"))
        }
    }

    /**
     * Same send, timeout and cancel handling as handleWeatherRequest, for a message size request.
     */
    override suspend fun handleMessageRequest(unitId: UnitId, request: MessageServiceModel.MessageSizeRequest): RequestResult {
        val smart = converter.toSmartProto(request)
        val response = try {
            val scope = featureProvider.startTask(unitId)
            val macAddress = getMacAddress(unitId)
            val handler: ExploreProtobufHandler? = macAddress
                ?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) }

            if (scope == null || handler == null) {
                return RequestResult.Loading()
            }

            withContext(scope) {
                handler.smartResponse(smart)
            }
        } catch (e: TimeoutCancellationException) {
            Logger.warn(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }

        // Only MessageSizeResponse counts as success.
        return when (val model = converter.parseSmart(response)) {
            is MessageServiceModel.MessageSizeResponse -> RequestResult.Success(model)
            else -> RequestResult.Failure(RuntimeException("Unexpected response"))
        }
    }

    /**
     * Same flow as the message size overload, for a messaging status request.
     */
    override suspend fun handleMessageRequest(unitId: UnitId, request: MessageServiceModel.MessagingStatusRequest): RequestResult {
        val smart = converter.toSmartProto(request)
        val response = try {
            val scope = featureProvider.startTask(unitId)
            val macAddress = getMacAddress(unitId)
            val handler: ExploreProtobufHandler? = macAddress
                ?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) }

            if (scope == null || handler == null) {
                return RequestResult.Loading()
            }

            withContext(scope) {
                handler.smartResponse(smart)
            }
        } catch (e: TimeoutCancellationException) {
            Logger.warn(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }

        // Only MessagingStatusResponse counts as success.
        return when (val model = converter.parseSmart(response)) {
            is MessageServiceModel.MessagingStatusResponse -> RequestResult.Success(model)
            else -> RequestResult.Failure(RuntimeException("Unexpected response"))
        }
    }
}
