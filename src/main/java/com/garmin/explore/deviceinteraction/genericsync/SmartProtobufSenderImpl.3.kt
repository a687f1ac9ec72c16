package com.garmin.explore.deviceinteraction.genericsync

import app.device.UnitId
import app.di4.MessageServiceMapper
import app.model.RequestResult
import app.model.WifiSetupMessage
import app.smart.InReachContactSyncExtensions
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.devicedefs.smart.ContactSyncServiceModel
import com.garmin.explore.devicedefs.smart.MessageServiceModel
import com.garmin.explore.deviceinteraction.RemoteGdiHolder
import com.garmin.explore.deviceinteraction.valueOrDefault
import com.garmin.explore.deviceinteraction.contact.ContactSyncMapper2
import com.garmin.explore.deviceinteraction.core.CoreServiceModelMapper
import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler
import com.garmin.explore.deviceinteraction.gdiAdapter.ExploreProtobufHandler
import com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper
import com.garmin.explore.deviceinteraction.weather.WeatherConverter
import com.garmin.explore.deviceinteraction.wifi.WifiSetupServiceModelAdapter
import logging.Logger2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext

// Sends requests to the device: turns each request into its protobuf form, sends it
// through the device handler and maps the reply back into a request result.
internal class SmartProtobufSenderImpl(
    private val remoteGdiHolder: RemoteGdiHolder,
    private val contactRepository: ContactSyncMapper2,
    private val sessionStore: GenericItemTransferMapper,
    private val converter: MessageServiceMapper,
    private val liveTrackService: LiveTrackProtoMapper,
    private val coreService: CoreServiceModelMapper,
    private val weatherService: WeatherConverter,
    private val wifiSetupAdapter: WifiSetupServiceModelAdapter,
    private val devicesDao: GcmCacheDevicesDao,
    private val featureProvider: FeatureTaskScheduler,
) : GenericSyncMessageHandler {

    /**
     * Sends a stored-access-point request. Returns Loading when no handler or task is available,
     * Idle on timeout, and Failure on other cancellation or an unexpected reply type.
     */
    override suspend fun handleRequest3(
        unitId: UnitId,
        request: WifiSetupMessage.StoredAccessPointRequest,
    ): RequestResult<WifiSetupMessage.StoredAccessPointResponse> {
        // Conversion sits outside both try blocks, so anything it throws reaches the caller
        // instead of becoming a result.
        val smart = wifiSetupAdapter.toProtoSmart(request, unitId)

        // TimeoutCancellationException extends CancellationException, so the timeout catch must be
        // the inner one. Swapping them would turn timeouts into Failure.
        return try {
            try {
                val job = featureProvider.startTask(unitId)
                val remoteGdi: ExploreProtobufHandler? = getMacAddress(unitId)
                    ?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) }
                // A missing handler or task is reported as Loading rather than Failure, and
                // nothing is sent.
                if (remoteGdi == null || job == null) return RequestResult.Loading()

                // Running the send in the task's context ties it to that job, so cancelling the
                // job cancels the send.
                val response = withContext(job) {
                    remoteGdi.sendRequest(smart)
                }

                // Any mapped model other than the expected response type becomes a Failure.
                when(val model = wifiSetupAdapter.fromProtoSmart(response, unitId)) {
                    is WifiSetupMessage.StoredAccessPointResponse -> RequestResult.Success(model)
                    else -> RequestResult.Failure(RuntimeException("Unexpected response"))
                }
            } catch (e: TimeoutCancellationException) {
                Logger2.log(e, "Timeout sending %s", request)
                RequestResult.Idle()
            }
        } catch (e: CancellationException) {
            // Any other cancellation, including of the task job, is returned as Failure rather
            // than rethrown.
            RequestResult.Failure(e)
        }
    }

    /**
     * Same flow as handleRequest3, for message sends.
     */
    override suspend fun handleMessageRequest3(
        unitId: UnitId,
        request: MessageServiceModel.SendMessageRequest
    ): RequestResult<MessageServiceModel.SendMessageResponse> {
        val smart = converter.toSmartProto(request)
        return try {
            try {
                val job = featureProvider.startTask(unitId)

                val remoteGdi: ExploreProtobufHandler? = getMacAddress(unitId)
                    ?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) }

                if (remoteGdi == null || job == null)
                    return RequestResult.Loading()
                val response = withContext(job) {
                    remoteGdi.sendRequest(smart)
                }

                when (val model = converter.parseSmart(response)) {
                    is MessageServiceModel.SendMessageResponse -> RequestResult.Success(model)
                    else -> RequestResult.Failure(RuntimeException("Unexpected response"))
                }
            } catch (e: TimeoutCancellationException) {

                Logger2.log(e, "Timeout sending %s", request)
                RequestResult.Idle<MessageServiceModel.SendMessageResponse>()
            }

        } catch (e: CancellationException) {
            RequestResult.Failure(e)
        }
    }

    /**
     * Same flow as handleRequest3, for contact sync.
     */
    override suspend fun handleContactSyncRequest1(
        unitId: UnitId,
        request: ContactSyncServiceModel.ContactSyncRequest
    ): RequestResult<ContactSyncServiceModel.SyncResponse> {
        val smart = contactRepository.toSmart(request)
        return try {
            try {
                val job = featureProvider.startTask(unitId)
                val remoteGdi: ExploreProtobufHandler? = getMacAddress(unitId)
                    ?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) }
                if (remoteGdi == null || job == null)
                    return RequestResult.Loading()
                val response = withContext(job) {
                    remoteGdi.sendRequest(smart)
                }

                // A null from fromSmart skips mapping and ends as Failure below.
                val service = InReachContactSyncExtensions.fromSmart(response)
                val responseModel = service?.let { contactRepository.toModelService(it) }

                when (val model = responseModel) {
                    is ContactSyncServiceModel.SyncResponse -> RequestResult.Success(model)
                    else -> RequestResult.Failure(RuntimeException("Unexpected response"))
                }
            } catch (e: TimeoutCancellationException) {

                Logger2.log(e, "Timeout sending %s", request)
                RequestResult.Idle()
            }
        } catch (e: CancellationException) {
            RequestResult.Failure(e)
        }
    }


}
