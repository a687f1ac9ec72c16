package com.garmin.explore.deviceinteraction.genericsync

import app.device.UnitId
import app.di4.MessageServiceMapper
import app.model.ContactImportResult
import app.model.NavigationEvent
import app.model.RequestResult
import app.model.WifiSetupMessage
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.explore.devicedefs.smart.MessageServiceModel
import com.garmin.explore.deviceinteraction.RemoteGdiHolder
import com.garmin.explore.deviceinteraction.valueOrDefault
import com.garmin.explore.deviceinteraction.contact.ContactSyncMapper2
import com.garmin.explore.deviceinteraction.core.CoreServiceModelMapper
import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler
import com.garmin.explore.deviceinteraction.library.ExploreLibrarySyncServiceAdapter
import com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper
import com.garmin.explore.deviceinteraction.navigation.NavigationProtoMapper
import com.garmin.explore.deviceinteraction.weather.WeatherConverter
import com.garmin.explore.deviceinteraction.wifi.WifiSetupServiceModelAdapter
import logging.Logger2
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext

/**
 * Sends smart messages to target device.
 */
internal class SmartProtobufSenderImpl(
    private val remoteGdiHolder: RemoteGdiHolder,
    private val contactRepository: ContactSyncMapper2,
    private val sessionStore: GenericItemTransferMapper,
    private val converter: MessageServiceMapper,
    private val liveTrackService: LiveTrackProtoMapper,
    private val coreService: CoreServiceModelMapper,
    private val weatherService: WeatherConverter,
    private val wifiSetupAdapter: WifiSetupServiceModelAdapter,
    private val exploreLibrarySyncServiceAdapter: ExploreLibrarySyncServiceAdapter,
    private val navigationAdapter: NavigationProtoMapper,
    private val devicesDao: GcmCacheDevicesDao,
    private val featureProvider: FeatureTaskScheduler
) : GenericSyncMessageHandler {


    /**
     * Outcomes: Loading when there is no address, handler or task context; Idle on timeout;
     * Failure on other cancellation or an unexpected reply; Success otherwise.
     */
    override suspend fun handleMessageRequest7(
        unitId: UnitId,
        request: MessageServiceModel.MailboxCheckRequest
    ): RequestResult<MessageServiceModel.MailboxCheckResponse, Exception> {
        val requestSmart = converter.toSmartProto(request)

        val response = try {
            // The task is started before the address and handler are looked up, so it is requested
            // even when the function then returns Loading.
            val job = featureProvider.startTask(unitId)
            // No handler or no task context for the device: nothing is sent
            getMacAddress(unitId)?.let { address -> remoteGdiHolder.exploreHandler(address).valueOrDefault(null) }?.let { handler ->
                withContext(job ?: return RequestResult.Loading) {
                    // The send runs in the context from startTask. The elvis inside withContext
                    // returns Loading from the whole function, not just the lambda, when that
                    // context is null.
                    smartResponse(handler, requestSmart)
                }
            } ?: return RequestResult.Loading
        } catch (timeout: TimeoutCancellationException) {
            // Timeouts reach this branch only because it precedes the CancellationException catch.
            // TimeoutCancellationException is a subclass, so swapping the two would report
            // timeouts as Failure instead of Idle.
            Logger2.error(timeout, "Timeout sending %s", request)
            return RequestResult.Idle
        } catch (jobCancellation: kotlinx.coroutines.CancellationException) {
            // Other cancellations of the send are returned as Failure rather than rethrown.
            return RequestResult.Failure(jobCancellation)
        }

        val responseModel = converter.parseSmart(response)
        val target: MessageServiceModel.MailboxCheckResponse? =
            responseModel as? MessageServiceModel.MailboxCheckResponse
        // A reply that parses to any other model type becomes a Failure, never a Success.
        return target?.let { RequestResult.Success(it) } ?: RequestResult.Failure(RuntimeException("Unexpected response"))
    }

    override suspend fun sendThird(
        unitId: UnitId,
        request: GixServiceModel.SendRequest
    ): ContactImportResult {
        return handleSmartMessage(unitId, sessionStore.toSmart(request), request)
    }

    override suspend fun handleRequest4(
        unitId: UnitId,
        request: WifiSetupMessage.UpdateAccessPointRequest
    ): RequestResult<WifiSetupMessage.UpdateAccessPointResponse, Exception> {
        val requestSmart = wifiSetupAdapter.toProtoSmart(request, unitId)

        val response = try {
            // Same send flow and outcome mapping as the mailbox check.
            val job = featureProvider.startTask(unitId)
            getMacAddress(unitId)?.let { address -> remoteGdiHolder.exploreHandler(address).valueOrDefault(null) }?.let { handler ->
                withContext(job ?: return RequestResult.Loading) { smartResponse(handler, requestSmart) }
            } ?: return RequestResult.Loading
        } catch (timeout: TimeoutCancellationException) {
            Logger2.error(timeout, "Timeout sending %s", request)
            return RequestResult.Idle
        } catch (jobCancellation: kotlinx.coroutines.CancellationException) {
            return RequestResult.Failure(jobCancellation)
        }

        // Parsing here goes through the Wi-Fi adapter and takes unitId, unlike the mailbox reply.
        val responseModel = wifiSetupAdapter.fromProtoSmart(response, unitId)
        val target: WifiSetupMessage.UpdateAccessPointResponse? =
            responseModel as? WifiSetupMessage.UpdateAccessPointResponse
        return target?.let { RequestResult.Success(it) } ?: RequestResult.Failure(RuntimeException("Unexpected response"))
    }

    override suspend fun handleRequest5(
        unitId: UnitId,
        event: NavigationEvent
    ): RequestResult<NavigationEvent, Exception> {
        val requestSmart = navigationAdapter.eventModelToSmart(event)

        val response = try {
            // Same send flow and outcome mapping as the mailbox check.
            val job = featureProvider.startTask(unitId)
            getMacAddress(unitId)?.let { address -> remoteGdiHolder.exploreHandler(address).valueOrDefault(null) }?.let { handler ->
                withContext(job ?: return RequestResult.Loading) { smartResponse(handler, requestSmart) }
            } ?: return RequestResult.Loading
        } catch (timeout: TimeoutCancellationException) {
            Logger2.error(timeout, "Timeout sending %s", event)
            return RequestResult.Idle
        } catch (jobCancellation: kotlinx.coroutines.CancellationException) {
            return RequestResult.Failure(jobCancellation)
        }

        val responseModel = navigationAdapter.smartToEventModel(response)
        // The reply must be a NavigationEvent, the same type as the request.
        val target: NavigationEvent? = responseModel as? NavigationEvent
        return target?.let { RequestResult.Success(it) } ?: RequestResult.Failure(RuntimeException("Unexpected response"))
    }


}
