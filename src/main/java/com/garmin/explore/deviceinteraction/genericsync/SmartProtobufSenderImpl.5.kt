package com.garmin.explore.deviceinteraction.genericsync

import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.devicedefs.smart.CoreServiceModel
import com.garmin.explore.devicedefs.smart.MessageServiceModel
import com.garmin.explore.deviceinteraction.RemoteGdiHolder
import com.garmin.explore.deviceinteraction.contact.ContactSyncMapper2
import com.garmin.explore.deviceinteraction.core.CoreServiceModelMapper
import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler
import com.garmin.explore.deviceinteraction.gdiAdapter.ExploreProtobufHandler
import com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper
import com.garmin.explore.deviceinteraction.valueOrDefault
import com.garmin.explore.deviceinteraction.weather.WeatherConverter
import com.garmin.explore.deviceinteraction.wifi.WifiSetupServiceModelAdapter
import com.garmin.proto.generated.GDICore
import com.garmin.proto.generated.GDISmartProto
import app.device.UnitId
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import logging.Logger2
import app.di4.MessageServiceMapper
import app.model.RequestResult
import proto.smart.SmartMessages

// Sends requests to a device and turns the reply back into a model result.
class SmartProtobufSenderImpl(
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

    override suspend fun handleMessageRequest6(
        unitId: UnitId,
        request: MessageServiceModel.MessagingRequest
    ): RequestResult {
        // Conversion runs outside the try, so an exception from the converter reaches the caller
        // instead of becoming a result.
        val smartRequest = converter.toSmartProto(request)
        val smartResponse: GDISmartProto.Smart = try {
            val deviceJobScope = featureProvider.startTask(unitId)
            val handler: ExploreProtobufHandler? =
                getMacAddress(unitId)?.let { remoteGdiHolder.getHandler(it).valueOrDefault(null) }
            // No connected device handler or no task context to run in
            if (handler == null || deviceJobScope == null) {
                // Returning from inside the try skips the parsing below. A missing handler or task
                // context is reported as Loading, not as a failure.
                return RequestResult.Loading()
            }
            // The send runs in the context returned by startTask, not in the caller's own context.
            withContext(deviceJobScope) { handler.sendSmart(smartRequest) }
        } catch (e: TimeoutCancellationException) {
            Logger2.error(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            // Any other cancellation is returned as Failure rather than rethrown.
            return RequestResult.Failure(e)
        }
        val response = converter.parseSmart(smartResponse)
        // A reply of any other message type becomes Failure.
        return (response as? MessageServiceModel.MessagingSubscribeResponse)?.let { value ->
            RequestResult.Success(
                value
            )
        } ?: RequestResult.Failure(RuntimeException("Unexpected response"))
    }

    override suspend fun handleCoreRequest(
        unitId: UnitId,
        request: CoreServiceModel.LocationUpdatedSetEnabledRequest
    ): RequestResult {
        // Conversion runs outside the try, so its exceptions reach the caller.
        val smartRequest = coreService.toSmartProto(request)
        val smartResponse: GDISmartProto.Smart = try {
            val deviceJobScope = featureProvider.startTask(unitId)
            val handler: ExploreProtobufHandler? =
                getMacAddress(unitId)?.let { remoteGdiHolder.getHandler(it).valueOrDefault(null) }
            // No connected device handler or no task context to run in
            if (handler == null || deviceJobScope == null) {
                return RequestResult.Loading()
            }
            withContext(deviceJobScope) { handler.sendSmart(smartRequest) }
        } catch (e: TimeoutCancellationException) {
            Logger2.error(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }
        // A reply without a core service gives null here, which ends in Failure below.
        val service: GDICore.CoreService? = SmartMessages.unwrapCoreService(smartResponse)
        val response = service?.let { coreService.fromCoreService(it) }
        return (response as? CoreServiceModel.LocationUpdatedSetEnabledResponse)?.let { value ->
            RequestResult.Success(
                value
            )
        } ?: RequestResult.Failure(RuntimeException("Unexpected response"))
    }
}
