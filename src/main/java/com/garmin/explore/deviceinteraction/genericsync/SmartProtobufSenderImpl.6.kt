package com.garmin.explore.deviceinteraction.genericsync

import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.devicedefs.smart.ContactSyncServiceModel
import com.garmin.explore.devicedefs.smart.InReachTrackingService
import com.garmin.explore.deviceinteraction.RemoteGdiHolder
import com.garmin.explore.deviceinteraction.contact.ContactSyncMapper
import com.garmin.explore.deviceinteraction.core.CoreServiceModelMapper
import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler
import com.garmin.explore.deviceinteraction.gdiAdapter.ExploreProtobufHandler
import com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper
import com.garmin.explore.deviceinteraction.valueOrDefault
import com.garmin.explore.deviceinteraction.weather.WeatherConverter
import com.garmin.explore.deviceinteraction.wifi.WifiSetupServiceModelAdapter
import com.garmin.proto.generated.GDISmartProto
import app.device.UnitId
import device.unitIdToString
import logging.Logger2
import app.di4.MessageServiceMapper
import app.model.ActionKind
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixResponse
import app.model.RequestResult
import app.smart.InReachContactSyncExtensions
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

// Forwards smart protobuf requests and notifications to the device, using the
// handler found for the device's MAC address.
class SmartProtobufSenderImpl internal constructor(
    private val remoteGdiHolder: RemoteGdiHolder,
    private val contactRepository: ContactSyncMapper,
    private val sessionStore: GenericItemTransferMapper,
    private val mtServices: MessageServiceMapper,
    private val liveTrackService: LiveTrackProtoMapper,
    private val coreService: CoreServiceModelMapper,
    private val weatherService: WeatherConverter,
    private val wifiSetupService: WifiSetupServiceModelAdapter,
    private val devicesDao: GcmCacheDevicesDao,
    private val featureProvider: FeatureTaskScheduler,
) : GenericSyncMessageHandler {

    override suspend fun sendRequest(
        context: UnitId,
        request: ContactSyncServiceModel.SubscribeRequestModel,
    ): RequestResult<*> {
        // Converted outside the try, so an exception from the mapper reaches the caller instead of
        // becoming a RequestResult.
        val smart = contactRepository.toSmart(request)
        val smartResponse = try {
            val featureTask = featureProvider.startTask(context)
            val macAddress = getMacAddress(context)
            val handler: ExploreProtobufHandler? =
                macAddress?.let { valueOrDefault(remoteGdiHolder.exploreHandler(it), null) }
            // A missing MAC address, handler or feature task gives Loading rather than Failure.
            if (handler == null || featureTask == null) {
                return RequestResult.Loading()
            }
            // The send runs with the feature task as its coroutine context.
            withContext(featureTask) {
                handler.sendRequest(smart)
            }
        } catch (exception: TimeoutCancellationException) {
            Logger2.warn(exception, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (exception: CancellationException) {
            return RequestResult.Failure(exception)
        }
        // A null from fromSmart or a response of another type both end in the Failure branch
        // below.
        val response = InReachContactSyncExtensions.fromSmart(smartResponse)
            ?.let { contactRepository.toModelService(it) }
            as? ContactSyncServiceModel.ContactUpdateSubscribeResponse
        return if (response is ContactSyncServiceModel.ContactUpdateSubscribeResponse) {
            RequestResult.Success(response)
        } else {
            RequestResult.Failure(RuntimeException("Unexpected response"))
        }
    }

    override suspend fun sendNotification(
        context: UnitId,
        notification: GDISmartProto.Smart,
        message: GixResponse,
    ): ActionKind {
        try {
            val macAddress = getMacAddress(context)
            val featureTask = featureProvider.startTask(context)
            val gdiProtoHandler: ExploreProtobufHandler? =
                macAddress?.let { valueOrDefault(remoteGdiHolder.exploreHandler(it), null) }
            if (gdiProtoHandler != null && featureTask != null) {
                withContext(featureTask) {
                    gdiProtoHandler.notificationResponse(notification)
                }
            } else {
                ActionKind.NotConnected
            }
        } catch (exception: TimeoutCancellationException) {
            // canonicalName is null for local and anonymous classes, so the name falls back to
            // empty.
            var name = message::class.java.canonicalName ?: ""
            // Keeps only the last segment, e.g. "a.b.Outer.Inner" gives "Inner".
            name = name.split(".").lastOrNull() ?: ""
            Logger2.warn(
                exception,
                "Timeout sending notification $name to device ${unitIdToString(context)}",
            )
            return ActionKind.Cancel
        }
        // Every path that does not time out ends here, including the one with no handler or
        // feature task.
        return ActionKind.Stop
    }

    override suspend fun sendRequest(
        context: UnitId,
        request: InReachTrackingService.ChangeUintListSettingRequest,
    ): RequestResult<*> {
        val smart = liveTrackService.toSmart(request)
        val smartResponse = try {
            val featureTask = featureProvider.startTask(context)
            val macAddress = getMacAddress(context)
            val handler: ExploreProtobufHandler? =
                macAddress?.let { valueOrDefault(remoteGdiHolder.exploreHandler(it), null) }
            // A missing MAC address, handler or feature task gives Loading rather than Failure.
            if (handler == null || featureTask == null) {
                return RequestResult.Loading()
            }
            withContext(featureTask) {
                handler.sendRequest(smart)
            }
        } catch (exception: TimeoutCancellationException) {
            Logger2.warn(exception, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (exception: CancellationException) {
            return RequestResult.Failure(exception)
        }
        // Any response that is not a ChangeUintListSettingResponse, including null, ends in
        // Failure.
        val response = liveTrackService.fromSmart(smartResponse)
            as? InReachTrackingService.ChangeUintListSettingResponse
        return if (response is InReachTrackingService.ChangeUintListSettingResponse) {
            RequestResult.Success(response)
        } else {
            RequestResult.Failure(RuntimeException("Unexpected response"))
        }
    }
}
