package com.garmin.explore.deviceinteraction.genericsync

import app.device.UnitId
import app.di4.MessageServiceMapper
import app.model.ActionKind
import app.model.RequestResult
import app.model.WifiSetupMessage
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.devicedefs.smart.InReachTrackingService
import com.garmin.explore.devicedefs.smart.MessageServiceModel
import com.garmin.explore.deviceinteraction.RemoteGdiHolder
import com.garmin.explore.deviceinteraction.valueOrDefault
import com.garmin.explore.deviceinteraction.alpha.DogServiceMapper
import com.garmin.explore.deviceinteraction.contact.ContactSyncMapper2
import com.garmin.explore.deviceinteraction.core.CoreServiceModelMapper
import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler
import com.garmin.explore.deviceinteraction.library.ExploreLibrarySyncServiceAdapter
import com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper
import com.garmin.explore.deviceinteraction.navigation.NavigationProtoMapper
import com.garmin.explore.deviceinteraction.weather.WeatherConverter
import com.garmin.explore.deviceinteraction.wifi.WifiSetupServiceModelAdapter
import logging.Logger2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext

class SmartProtobufSenderImpl(
    private val remoteGdiHolder: RemoteGdiHolder,
    private val contactAdapter: ContactSyncMapper2,
    private val gixAdapter: GenericItemTransferMapper,
    private val messageAdapter: MessageServiceMapper,
    private val inReachTrackingModelAdapter: LiveTrackProtoMapper,
    private val coreModelAdapter: CoreServiceModelMapper,
    private val weatherModelAdapter: WeatherConverter,
    private val wifiSetupModelAdapter: WifiSetupServiceModelAdapter,
    private val exploreLibrarySyncServiceAdapter: ExploreLibrarySyncServiceAdapter,
    private val navigationModelAdapter: NavigationProtoMapper,
    private val dogModelAdapter: DogServiceMapper,
    private val deviceDao: GcmCacheDevicesDao,
    private val connectedDeviceJobTable: FeatureTaskScheduler,
) : GenericSyncMessageHandler {
    override suspend fun handleMessageRequest1(
        unitId: UnitId,
        request: MessageServiceModel.MailboxRequest,
    ): ActionKind {
        return handleSmartMessage(unitId, messageAdapter.toSmartProto(request), request)
    }

    override suspend fun handleRequest1(
        unitId: UnitId,
        request: WifiSetupMessage.AccessPointScanRequest,
    ) = handleSmartMessage(unitId, wifiSetupModelAdapter.toProtoSmart(request, unitId), request)

    override suspend fun handleRequest2(
        unitId: UnitId,
        request: WifiSetupMessage.VerifyConnectionNotification,
    ) = handleSmartMessage(unitId, wifiSetupModelAdapter.toProtoSmart(request, unitId), request)

    override suspend fun sendRequest(
        unitId: UnitId,
        request: MessageServiceModel.SendMessageRequest
    ): RequestResult {
        val messageSmart = messageAdapter.toSmartProto(request)
        val response = try {
            val watchdogJob = connectedDeviceJobTable.startTask(unitId)
            // A missing or failed handler lookup becomes null and is handled like an absent device
            // below.
            val remoteGdi = getMacAddress(unitId)?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) }
            when {
                // Returning here leaves the function with Loading and sends nothing when there is
                // no MAC address, no handler for it, or no watchdog job.
                remoteGdi == null || watchdogJob == null -> return RequestResult.Loading()
                else -> withContext(watchdogJob) { remoteGdi.smartResponse(messageSmart) }
            }
        } catch (timeoutException: TimeoutCancellationException) {
            Logger2.log(timeoutException, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (cancellationException: CancellationException) {
            return RequestResult.Failure(cancellationException)
        }
        // Only cancellation is caught above, so any other exception from the send reaches the
        // caller; parsing happens only once a response has arrived.
        val output = messageAdapter.parseSmart(response)
        // Any other parsed type is reported as a failure rather than as an empty success.
        return if (output is MessageServiceModel.SendMessageResponse) {
            RequestResult.Success(output)
        } else RequestResult.Failure(RuntimeException("Unexpected response"))
    }

    override suspend fun sendRequest(
        unitId: UnitId,
        request: InReachTrackingService.TrackingStateRequest
    ): RequestResult {
        val messageSmart = inReachTrackingModelAdapter.toSmart(request)
        val response = try {
            // The send runs inside this job's context, so cancelling the job cancels the pending
            // send, which then comes back as Failure from the cancellation catch.
            val watchdogJob = connectedDeviceJobTable.startTask(unitId)
            val remoteGdi = getMacAddress(unitId)?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) }
            when {
                remoteGdi == null || watchdogJob == null -> return RequestResult.Loading()
                else -> withContext(watchdogJob) { remoteGdi.smartResponse(messageSmart) }
            }
        } catch (timeoutException: TimeoutCancellationException) {
            Logger2.log(timeoutException, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (cancellationException: CancellationException) {
            return RequestResult.Failure(cancellationException)
        }
        // Same flow as the message send: Loading, Idle on timeout, Failure on cancellation or on a
        // response of the wrong type.
        val output = inReachTrackingModelAdapter.fromSmart(response)
        return if (output is InReachTrackingService.TrackingStateResponse) {
            RequestResult.Success(output)
        } else RequestResult.Failure(RuntimeException("Unexpected response"))
    }
}
