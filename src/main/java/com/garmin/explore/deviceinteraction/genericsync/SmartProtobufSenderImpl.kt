/*
 * Sends typed service requests from the app to a paired device and turns the device's replies back
 * into typed results. The request senders share one path. A service-specific mapper converts the
 * model into a GDISmartProto.Smart, and featureProvider supplies a task context. The unit's MAC
 * address is read from the device cache and used to fetch an ExploreProtobufHandler. The Smart is
 * then sent inside that context, and the reply is mapped back and type-checked. Outcomes come back
 * as RequestResult: Loading when the handler or the task context is missing, Idle on a timeout,
 * Failure on other cancellation or a reply of the wrong type, and Success when the reply maps to
 * the expected model. One-way messages go through handleSmartMessage and report an ActionKind
 * instead, and no mutable state is kept between calls.
 */
package com.garmin.explore.deviceinteraction.genericsync

import app.device.UnitId
import app.di4.MessageServiceMapper
import app.model.ActionKind
import app.model.CompanionMessage
import app.model.NavigationEvent
import app.model.NavigationMessage
import app.model.RequestResult
import app.model.WifiSetupMessage
import app.smart.DogServiceExtensions
import app.smart.InReachContactSyncExtensions
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.devicedefs.smart.ContactSyncServiceModel
import com.garmin.explore.devicedefs.smart.CoreServiceModel
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.explore.devicedefs.smart.InReachTrackingService
import com.garmin.explore.devicedefs.smart.MessageServiceModel
import com.garmin.explore.devicedefs.smart.Weather
import com.garmin.explore.deviceinteraction.RemoteGdiHolder
import com.garmin.explore.deviceinteraction.valueOrDefault
import com.garmin.explore.deviceinteraction.alpha.DogServiceMapper
import com.garmin.explore.deviceinteraction.contact.ContactSyncServiceModelMapper
import com.garmin.explore.deviceinteraction.core.CoreServiceModelMapper
import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler
import com.garmin.explore.deviceinteraction.gdiAdapter.ExploreProtobufHandler
import com.garmin.explore.deviceinteraction.library.ExploreLibrarySyncServiceAdapter
import com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper
import com.garmin.explore.deviceinteraction.navigation.NavigationProtoMapper
import com.garmin.explore.deviceinteraction.weather.WeatherConverter
import com.garmin.explore.deviceinteraction.wifi.WifiSetupServiceModelAdapter
import com.garmin.proto.generated.GDISmartProto
import app.device.unitIdToString
import logging.Logger2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext

/**
 * The collaborators split by service: contactRepository for contact sync, converter for messaging,
 * liveTrackService for tracking, coreService for location updates, weatherService for weather,
 * wifiSetupAdapter for Wi-Fi setup, navigationAdapter for navigation, alpha for companion requests
 * and sessionStore for the Gix session calls. Every send also uses devicesDao (through
 * getMacAddress), remoteGdiHolder for the handler and featureProvider for the task context.
 */
internal class SmartProtobufSenderImpl(
    private val remoteGdiHolder: RemoteGdiHolder,
    private val contactRepository: ContactSyncServiceModelMapper,
    private val sessionStore: GenericItemTransferMapper,
    private val converter: MessageServiceMapper,
    private val liveTrackService: LiveTrackProtoMapper,
    private val coreService: CoreServiceModelMapper,
    private val weatherService: WeatherConverter,
    private val wifiSetupAdapter: WifiSetupServiceModelAdapter,
    private val exploreLibrarySyncServiceAdapter: ExploreLibrarySyncServiceAdapter,
    private val navigationAdapter: NavigationProtoMapper,
    private val alpha: DogServiceMapper,
    private val devicesDao: GcmCacheDevicesDao,
    private val featureProvider: FeatureTaskScheduler,
) : GenericSyncMessageHandler {

    /**
     * Returns null when the device cache has no entry for this unit, which the senders treat as
     * having no handler.
     */
    suspend fun getMacAddress(unitId: UnitId): String? =
        withContext(Dispatchers.Main) {
            // The enclosing withContext runs deviceSuspend on the main dispatcher, and the
            // caller's dispatcher is restored when the block returns. Every sender calls this once
            // per request and nothing is cached, so a changed MAC in the device cache is seen by
            // the next send.
            devicesDao.deviceSuspend(unitId)?.macAddress
        }

    /**
     * Sends a contact sync request. Returns Loading when no handler or task is available,
     * Idle on timeout, and Failure on other cancellation or an unexpected reply type.
     */
    override suspend fun handleContactSyncRequest(
        unitId: UnitId,
        request: ContactSyncServiceModel.ContactSyncRequest
    ): RequestResult<ContactSyncServiceModel.SyncResponse> {
        // Conversion to Smart happens before any try, so an exception thrown by toProtoService or
        // createSmart is not turned into a RequestResult and reaches the caller directly.
        val smart = InReachContactSyncExtensions.createSmart(contactRepository.toProtoService(request))
        // The nested try splits cancellations. The inner catch takes TimeoutCancellationException,
        // which is a subclass of CancellationException, so the outer catch only sees the remaining
        // cancellations. Because reply mapping sits inside both blocks here, a cancellation raised
        // while mapping is also turned into Idle or Failure.
        return try {
            try {
                // startTask runs before the MAC and handler lookup, so it is called even for a
                // unit that ends in Loading a few steps later.
                val job = featureProvider.startTask(unitId)
                val remoteGdi: ExploreProtobufHandler? = getMacAddress(unitId)
                    ?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) as ExploreProtobufHandler? }
                // Both the handler and the task context must be present; with either one missing,
                // Loading is returned and nothing is sent to the device.
                if (remoteGdi == null || job == null)
                    return RequestResult.Loading()
                // The send runs inside the context returned by startTask, so a timeout or a
                // cancellation of that context surfaces here as one of the two caught exception
                // types.
                val response = withContext(job) {
                    remoteGdi.sendRequestSmartResponse(smart)
                }

                // fromSmart and toModelService run only on a non-null reply; a null reply leaves
                // responseModel null, which falls to the else branch below as Failure.
                val service = response?.let { InReachContactSyncExtensions.fromSmart(it) }
                val responseModel = service?.let { contactRepository.toModelService(it) }

                // Only a SyncResponse counts as success. Any other contact-sync model that
                // toModelService yields, or null, becomes Failure with an Unexpected response
                // RuntimeException.
                when (val model = responseModel) {
                    is ContactSyncServiceModel.SyncResponse -> RequestResult.Success(model)
                    else -> RequestResult.Failure(RuntimeException("Unexpected response"))
                }
            } catch (e: TimeoutCancellationException) {
                // The request model itself is formatted into the log message, so its string form
                // appears in the warning; Idle keeps a timeout apart from the Failure results.
                Logger2.warn(e, "Timeout sending %s", request)
                RequestResult.Idle()
            }
        } catch (e: CancellationException) {
            // Only cancellations are caught; any other exception from the lookup, the send or the
            // mapping propagates to the caller.
            RequestResult.Failure(e)
        }
    }

    /**
     * Same steps as the contact sync sender but with one flat try whose value is the raw reply;
     * mapping happens after the try, so nothing thrown while mapping the reply is caught here.
     */
    override suspend fun handleContactSubscribeRequest(
        unitId: UnitId,
        request: ContactSyncServiceModel.SubscribeRequestModel,
    ): RequestResult<ContactSyncServiceModel.ContactUpdateSubscribeResponse> {
        val smart = InReachContactSyncExtensions.createSmart(contactRepository.toProtoService(request))
        val smartResponse = try {
            val featureTask = featureProvider.startTask(unitId)
            val macAddress = getMacAddress(unitId)
            val handler: ExploreProtobufHandler? =
                macAddress?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) as ExploreProtobufHandler? }
            // The return inside the try expression leaves the whole function, so a Loading result
            // skips both catch blocks and the reply mapping below.
            if (handler == null || featureTask == null) {
                return RequestResult.Loading()
            }
            withContext(featureTask) {
                handler.sendRequestSmartResponse(smart)
            }
        } catch (exception: TimeoutCancellationException) {
            Logger2.warn(exception, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (exception: CancellationException) {
            return RequestResult.Failure(exception)
        }
        // The as? cast already yields null for a null reply and for any other model type, so the
        // is-check that follows works as a null check.
        val response = smartResponse?.let { InReachContactSyncExtensions.fromSmart(it) }
            ?.let { contactRepository.toModelService(it) }
            as? ContactSyncServiceModel.ContactUpdateSubscribeResponse
        return if (response is ContactSyncServiceModel.ContactUpdateSubscribeResponse) {
            RequestResult.Success(response)
        } else {
            RequestResult.Failure(RuntimeException("Unexpected response"))
        }
    }

    override suspend fun handleLocationUpdatedSetEnabledRequest(
        unitId: UnitId,
        request: CoreServiceModel.LocationUpdatedSetEnabledRequest
    ): RequestResult<CoreServiceModel.LocationUpdatedSetEnabledResponse> {
        // with(coreService) brings the mapper's extension functions into scope, so toSmart here
        // and toCoreServiceModel below resolve against CoreServiceModelMapper rather than the
        // models themselves.
        val smartRequest = with(coreService) { request.toSmart() }
        val smartResponse: GDISmartProto.Smart? = try {
            val deviceJobScope = featureProvider.startTask(unitId)
            val handler: ExploreProtobufHandler? =
                getMacAddress(unitId)?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) as ExploreProtobufHandler? }
            // No connected device handler or no task context to run in
            if (handler == null || deviceJobScope == null) {
                return RequestResult.Loading()
            }
            withContext(deviceJobScope) { handler.sendRequestSmartResponse(smartRequest) }
        } catch (e: TimeoutCancellationException) {
            // Timeouts are logged at error level in this sender, where the contact senders log at
            // warn; the result is Idle either way.
            Logger2.error(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }
        val response = smartResponse?.let { with(coreService) { it.toCoreServiceModel() } }
        // The safe cast followed by the elvis gives one Failure for both a null reply and a core
        // model of another type, for example a different core response arriving on this request.
        return (response as? CoreServiceModel.LocationUpdatedSetEnabledResponse)?.let { value ->
            RequestResult.Success(
                value
            )
        } ?: RequestResult.Failure(RuntimeException("Unexpected response"))
    }

    override suspend fun handleTrackingStateRequest(
        unitId: UnitId,
        request: InReachTrackingService.TrackingStateRequest
    ): RequestResult<InReachTrackingService.TrackingStateResponse> {
        // liveTrackService converts in both directions for every tracking sender below, so the
        // type check on the mapped reply is what tells the tracking responses apart.
        val messageSmart = liveTrackService.toSmart(request)
        val response = try {
            val watchdogJob = featureProvider.startTask(unitId)
            val remoteGdi = getMacAddress(unitId)?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) as ExploreProtobufHandler? }
            when {
                // The branch with return exits the function, while the else branch's value, the
                // device reply, becomes the value of the try and so of response.
                remoteGdi == null || watchdogJob == null -> return RequestResult.Loading()
                else -> withContext(watchdogJob) { remoteGdi.sendRequestSmartResponse(messageSmart) }
            }
        } catch (timeoutException: TimeoutCancellationException) {
            Logger2.warn(timeoutException, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (cancellationException: CancellationException) {
            return RequestResult.Failure(cancellationException)
        }
        // Only cancellation is caught above, so any other exception from the send reaches the
        // caller; parsing happens only once a response has arrived. Any other parsed type is
        // reported as a failure rather than as an empty success.
        val output = response?.let { liveTrackService.fromSmart(it) }
        return if (output is InReachTrackingService.TrackingStateResponse) {
            RequestResult.Success(output)
        } else RequestResult.Failure(RuntimeException("Unexpected response"))
    }

    override suspend fun handleLegalUintListValuesRequest(
        unitId: UnitId,
        request: InReachTrackingService.LegalUintListValuesRequest
    ): RequestResult<InReachTrackingService.LegalUintListValuesResponse> {
        val smartRequest = liveTrackService.toSmart(request)

        // resp is a val assigned once, in the branch that sends. Every other path returns or
        // throws, which lets the compiler treat it as definitely assigned after the try.
        val resp: GDISmartProto.Smart?
        try {
            val context = featureProvider.startTask(unitId)
            val handler = getMacAddress(unitId)?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) as ExploreProtobufHandler? }

            // Here the positive case is tested first; the outcome matches the other senders, which
            // send only when both handler and context are non-null.
            if (handler != null && context != null) {
                resp = withContext(context) {
                    handler.sendRequestSmartResponse(smartRequest)
                }
            } else {
                // No device handler or no task context for this unit
                return RequestResult.Loading()
            }
        } catch (e: TimeoutCancellationException) {
            Logger2.warn(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }

        // A null reply skips fromSmart and the cast of null yields null, so a missing reply and a
        // wrongly typed reply both reach the Failure return.
        val res = resp?.let { liveTrackService.fromSmart(it) } as? InReachTrackingService.LegalUintListValuesResponse
        if (res != null) {
            return RequestResult.Success(res)
        }
        return RequestResult.Failure(RuntimeException("Unexpected response"))
    }

    override suspend fun handleChangeUintListSettingRequest(
        unitId: UnitId,
        request: InReachTrackingService.ChangeUintListSettingRequest,
    ): RequestResult<InReachTrackingService.ChangeUintListSettingResponse> {
        // Same flow as the contact subscribe sender, with liveTrackService converting the
        // ChangeUintListSettingRequest and the reply.
        val smart = liveTrackService.toSmart(request)
        val smartResponse = try {
            val featureTask = featureProvider.startTask(unitId)
            val macAddress = getMacAddress(unitId)
            val handler: ExploreProtobufHandler? =
                macAddress?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) as ExploreProtobufHandler? }
            if (handler == null || featureTask == null) {
                return RequestResult.Loading()
            }
            withContext(featureTask) {
                handler.sendRequestSmartResponse(smart)
            }
        } catch (exception: TimeoutCancellationException) {
            Logger2.warn(exception, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (exception: CancellationException) {
            return RequestResult.Failure(exception)
        }
        // The cast to ChangeUintListSettingResponse is applied to the whole safe-call chain, so
        // both a null reply and another tracking model become null here.
        val response = smartResponse?.let { liveTrackService.fromSmart(it) }
            as? InReachTrackingService.ChangeUintListSettingResponse
        return if (response is InReachTrackingService.ChangeUintListSettingResponse) {
            RequestResult.Success(response)
        } else {
            RequestResult.Failure(RuntimeException("Unexpected response"))
        }
    }

    /**
     * Same flow as handleDeleteMessageRequest, but liveTrackService converts in both directions and
     * the expected reply is StopTrackingResponse.
     */
    override suspend fun handleStopTrackingRequest(
        unitId: UnitId,
        request: InReachTrackingService.StopTrackingRequest,
    ): RequestResult<InReachTrackingService.StopTrackingResponse> {
        val requestProto = liveTrackService.toSmart(request)
        val responseProto = try {
            val job = featureProvider.startTask(unitId)

            // The function reference passes the MAC to exploreHandler. A null MAC skips both
            // exploreHandler and valueOrDefault through the safe calls, and casting the resulting
            // null gives a null handler.
            val handler = getMacAddress(unitId)?.let(remoteGdiHolder::exploreHandler)?.valueOrDefault(null) as ExploreProtobufHandler?
            if (handler == null || job == null) {
                return RequestResult.Loading()
            } else {
                withContext(job) {
                    handler.sendRequestSmartResponse(requestProto)
                }
            }
        } catch (cancel: TimeoutCancellationException) {
            Logger2.warn(cancel, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (cancel: CancellationException) {
            return RequestResult.Failure(cancel)
        }
        // After the first safe call the chain uses plain let, so a null from a missing reply is
        // not short-circuited; it flows through the cast into the Failure branch.
        return responseProto?.let { liveTrackService.fromSmart(it) }
            .let { it as? InReachTrackingService.StopTrackingResponse }
            .let { response ->
                if (response != null) {
                    RequestResult.Success(response)
                } else {
                    RequestResult.Failure(RuntimeException("Unexpected response"))
                }
            }
    }

    override suspend fun handleStartTrackingRequest(
        unitId: UnitId,
        request: InReachTrackingService.StartTrackingRequest
    ): RequestResult<InReachTrackingService.StartTrackingResponse> {
        val smartRequest = liveTrackService.toSmart(request)

        val proto: GDISmartProto.Smart? = try {
            val job = featureProvider.startTask(unitId)
            val mac = getMacAddress(unitId)
            val explore: ExploreProtobufHandler? = mac?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) as ExploreProtobufHandler? }
            if (explore == null || job == null) {
                return RequestResult.Loading()
            }
            withContext(job) {
                explore.sendRequestSmartResponse(smartRequest)
            }
        } catch (e: TimeoutCancellationException) {
            // This sender logs its timeout at error level; the request model is formatted into the
            // message and Idle is returned.
            Logger2.error(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }
        // For example, if the device answers with a StopTrackingResponse, fromSmart yields that
        // model, the is-check for StartTrackingResponse fails and Failure is returned even though
        // a reply arrived.
        return proto
            ?.let { smart ->
                liveTrackService.fromSmart(smart)
            }
            .let { response ->
                if (response is InReachTrackingService.StartTrackingResponse)
                    RequestResult.Success(response)
                else
                    RequestResult.Failure(RuntimeException("Unexpected response"))
            }
    }

    override suspend fun handleTrackingSubscribeRequest(
        unitId: UnitId,
        request: InReachTrackingService.TrackingSubscribeRequest
    ): RequestResult<InReachTrackingService.TrackingSubscribeResponse> {
        val smart = liveTrackService.toSmart(request)
        // Unlike most senders, the reply mapping sits inside this try, so a CancellationException
        // thrown while mapping is reported the same way as one thrown by the send.
        try {
            val job = featureProvider.startTask(unitId)
            val mac = getMacAddress(unitId)
            val remote = mac?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) as ExploreProtobufHandler? }
            // The else branch returns Loading from the function, so data is only ever the value of
            // a completed send.
            val data = if(remote != null && job!= null) {
                withContext(job) {
                    remote.sendRequestSmartResponse(smart)
                }
            } else return RequestResult.Loading()

            // The elvis return sends Failure straight out of the try when the mapped reply is null
            // or of another type; a return is not an exception, so neither catch block sees it.
            val response = data?.let { liveTrackService.fromSmart(it) } as? InReachTrackingService.TrackingSubscribeResponse
                ?: return RequestResult.Failure(RuntimeException("Unexpected response"))

            return RequestResult.Success(response)
        } catch (e: TimeoutCancellationException) {
            Logger2.warn(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }
    }

    override suspend fun handleDeleteMessageRequest(
        unitId: UnitId,
        request: MessageServiceModel.DeleteMessageRequest,
    ): RequestResult<MessageServiceModel.DeleteMessageResponse> {
        // with(converter) brings the messaging mapper's extensions into scope: toSmartProto builds
        // the request here and parseSmart maps the reply below.
        val requestProto = with(converter) { request.toSmartProto() }
        val responseProto = try {
            val job = featureProvider.startTask(unitId)

            // Same lookup as the stop-tracking sender: a null MAC short-circuits both
            // exploreHandler and valueOrDefault, and the null is cast to a null handler.
            val handler = getMacAddress(unitId)?.let(remoteGdiHolder::exploreHandler)?.valueOrDefault(null) as ExploreProtobufHandler?
            if (handler == null || job == null) {
                return RequestResult.Loading()
            } else {
                withContext(job) {
                    handler.sendRequestSmartResponse(requestProto)
                }
            }
        } catch (cancel: TimeoutCancellationException) {
            Logger2.warn(cancel, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (cancel: CancellationException) {
            return RequestResult.Failure(cancel)
        }
        // parseSmart is shared by all messaging senders, so the cast to DeleteMessageResponse is
        // what rejects, for example, a MessageSizeResponse arriving for this request.
        return responseProto?.let { with(converter) { it.parseSmart() } }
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
     * Sends a message size request to the device behind unitId and wraps the reply in a
     * RequestResult. Only timeouts and cancellations are caught; any other exception reaches the
     * caller.
     */
    override suspend fun handleMessageSizeRequest(unitId: UnitId, request: MessageServiceModel.MessageSizeRequest): RequestResult<MessageServiceModel.MessageSizeResponse> {
        val smart = with(converter) { request.toSmartProto() }
        val response = try {
            val scope = featureProvider.startTask(unitId)
            val macAddress = getMacAddress(unitId)
            val handler: ExploreProtobufHandler? = macAddress
                ?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) as ExploreProtobufHandler? }

            // The task context is tested before the handler here; since both missing cases return
            // Loading, the order does not change the result.
            if (scope == null || handler == null) {
                return RequestResult.Loading()
            }

            withContext(scope) {
                handler.sendRequestSmartResponse(smart)
            }
        } catch (e: TimeoutCancellationException) {
            Logger2.warn(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }

        // The when subject binds model, which smart-casts it to MessageSizeResponse inside the
        // Success branch; null and any other type fall to else.
        return when (val model = response?.let { with(converter) { it.parseSmart() } }) {
            is MessageServiceModel.MessageSizeResponse -> RequestResult.Success(model)
            else -> RequestResult.Failure(RuntimeException("Unexpected response"))
        }
    }

    /**
     * Same flow as the message size request, for a messaging status request.
     */
    override suspend fun handleMessagingStatusRequest(unitId: UnitId, request: MessageServiceModel.MessagingStatusRequest): RequestResult<MessageServiceModel.MessagingStatusResponse> {
        val smart = with(converter) { request.toSmartProto() }
        val response = try {
            val scope = featureProvider.startTask(unitId)
            val macAddress = getMacAddress(unitId)
            val handler: ExploreProtobufHandler? = macAddress
                ?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) as ExploreProtobufHandler? }

            if (scope == null || handler == null) {
                return RequestResult.Loading()
            }

            withContext(scope) {
                handler.sendRequestSmartResponse(smart)
            }
        } catch (e: TimeoutCancellationException) {
            Logger2.warn(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }

        // Only a MessagingStatusResponse succeeds; any other messaging model produced by
        // parseSmart becomes Failure.
        return when (val model = response?.let { with(converter) { it.parseSmart() } }) {
            is MessageServiceModel.MessagingStatusResponse -> RequestResult.Success(model)
            else -> RequestResult.Failure(RuntimeException("Unexpected response"))
        }
    }

    override suspend fun handleMailboxCheckRequest(
        unitId: UnitId,
        request: MessageServiceModel.MailboxCheckRequest
    ): RequestResult<MessageServiceModel.MailboxCheckResponse> {
        val requestSmart = with(converter) { request.toSmartProto() }

        // Both lookups and the send are folded into one let chain, with two elvis returns
        // producing Loading.
        val response = try {
            val job = featureProvider.startTask(unitId)
            // No handler or no task context for the device: nothing is sent
            getMacAddress(unitId)?.let { address -> remoteGdiHolder.exploreHandler(address).valueOrDefault(null) as ExploreProtobufHandler? }?.let { handler ->
                withContext(job ?: return RequestResult.Loading()) {
                    // The return inside the elvis on job is a non-local return, allowed because
                    // let is inline. The trailing elvis after the chain fires when the handler
                    // lookup yields null, and also whenever this let block yields null, so in that
                    // case this sender returns Loading rather than Failure.
                    handler.sendRequestSmartResponse(requestSmart)
                }
            } ?: return RequestResult.Loading()
        } catch (timeout: TimeoutCancellationException) {
            // Timeouts are logged at error level here; other cancellations are wrapped as Failure
            // with the original exception.
            Logger2.error(timeout, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (jobCancellation: CancellationException) {
            return RequestResult.Failure(jobCancellation)
        }

        val responseModel = response?.let { with(converter) { it.parseSmart() } }
        // The safe cast gives null for any messaging model other than MailboxCheckResponse, which
        // the elvis below turns into Failure.
        val target: MessageServiceModel.MailboxCheckResponse? =
            responseModel as? MessageServiceModel.MailboxCheckResponse
        return target?.let { RequestResult.Success(it) } ?: RequestResult.Failure(RuntimeException("Unexpected response"))
    }

    override suspend fun handleMessagingSubscribeRequest(
        unitId: UnitId,
        request: MessageServiceModel.MessagingSubscribeRequest
    ): RequestResult<MessageServiceModel.MessagingSubscribeResponse> {
        // Same structure as the location-update sender, with converter supplying toSmartProto and
        // parseSmart instead of the core mapper.
        val smartRequest = with(converter) { request.toSmartProto() }
        val smartResponse: GDISmartProto.Smart? = try {
            val deviceJobScope = featureProvider.startTask(unitId)
            val handler: ExploreProtobufHandler? =
                getMacAddress(unitId)?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) as ExploreProtobufHandler? }
            // No connected device handler or no task context to run in
            if (handler == null || deviceJobScope == null) {
                return RequestResult.Loading()
            }
            withContext(deviceJobScope) { handler.sendRequestSmartResponse(smartRequest) }
        } catch (e: TimeoutCancellationException) {
            // Error-level log on timeout, as in the location-update sender; the result is Idle.
            Logger2.error(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }
        val response = smartResponse?.let { with(converter) { it.parseSmart() } }
        // Success only for a MessagingSubscribeResponse; a null reply or any other messaging model
        // gives Failure.
        return (response as? MessageServiceModel.MessagingSubscribeResponse)?.let { value ->
            RequestResult.Success(
                value
            )
        } ?: RequestResult.Failure(RuntimeException("Unexpected response"))
    }

    /**
     * The input is a generic MessageRequest, but success requires a
     * CancelEmergencyMessagingResponse. handleCancelEmergencyRequest delegates here, so both entry
     * points share this check.
     */
    override suspend fun handleMessageRequest(
        unitId: UnitId,
        request: MessageServiceModel.MessageRequest
    ): RequestResult<MessageServiceModel.CancelEmergencyMessagingResponse> {
        val smartReq = with(converter) { request.toSmartProto() }

        val smartResponse = try {
            val job = featureProvider.startTask(unitId)

            val handler: ExploreProtobufHandler? = getMacAddress(unitId)?.let { mac ->
                remoteGdiHolder.exploreHandler(mac).valueOrDefault(null) as ExploreProtobufHandler?
            }

            // No handler for this device or nothing to run the request in
            if (handler == null || job == null) {
                return RequestResult.Loading()
            }
            // The reply is read inside the task context from startTask and leaves the try as
            // smartResponse; mapping it happens after the catch blocks.
            withContext(job) { handler.sendRequestSmartResponse(smartReq) }
        } catch (e: TimeoutCancellationException) {
            Logger2.warn(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }

        val fuResponse = smartResponse?.let { with(converter) { it.parseSmart() } }
        // Any reply model other than CancelEmergencyMessagingResponse, including null when no
        // reply was mapped, gives Failure.
        return if (fuResponse is MessageServiceModel.CancelEmergencyMessagingResponse) {
            RequestResult.Success(fuResponse)
        } else {
            RequestResult.Failure(RuntimeException("Unexpected response"))
        }
    }

    override suspend fun handleStartMessageSyncRequest(
        unitId: UnitId,
        request: MessageServiceModel.StartMessageSyncRequest
    ): RequestResult<MessageServiceModel.StartMessageSyncResponse> {
        // Same flow as handleMessageRequest, differing only in the request model and the expected
        // StartMessageSyncResponse.
        val smartReq = with(converter) { request.toSmartProto() }

        val smartResponse = try {
            val job = featureProvider.startTask(unitId)

            val handler: ExploreProtobufHandler? = getMacAddress(unitId)?.let { mac ->
                remoteGdiHolder.exploreHandler(mac).valueOrDefault(null) as ExploreProtobufHandler?
            }

            // No handler for this device or nothing to run the request in
            if (handler == null || job == null) {
                return RequestResult.Loading()
            }
            withContext(job) { handler.sendRequestSmartResponse(smartReq) }
        } catch (e: TimeoutCancellationException) {
            Logger2.warn(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }

        val fuResponse = smartResponse?.let { with(converter) { it.parseSmart() } }
        // A null reply or another messaging model from parseSmart ends in Failure rather than an
        // empty Success.
        return if (fuResponse is MessageServiceModel.StartMessageSyncResponse) {
            RequestResult.Success(fuResponse)
        } else {
            RequestResult.Failure(RuntimeException("Unexpected response"))
        }
    }

    override suspend fun handleMessageStatusRequest(
        unitId: UnitId,
        request: MessageServiceModel.SendMessageRequest
    ): RequestResult<MessageServiceModel.SendMessageResponse> {
        // This sender takes a SendMessageRequest, and the only reply it accepts is a
        // SendMessageResponse.
        val messageSmart = with(converter) { request.toSmartProto() }
        val response = try {
            val watchdogJob = featureProvider.startTask(unitId)
            val remoteGdi = getMacAddress(unitId)?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) as ExploreProtobufHandler? }
            when {
                // The return in the first when branch exits the function with Loading; otherwise
                // the value of the send becomes response.
                remoteGdi == null || watchdogJob == null -> return RequestResult.Loading()
                else -> withContext(watchdogJob) { remoteGdi.sendRequestSmartResponse(messageSmart) }
            }
        } catch (timeoutException: TimeoutCancellationException) {
            Logger2.warn(timeoutException, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (cancellationException: CancellationException) {
            return RequestResult.Failure(cancellationException)
        }
        val output = response?.let { with(converter) { it.parseSmart() } }
        return if (output is MessageServiceModel.SendMessageResponse) {
            RequestResult.Success(output)
        } else RequestResult.Failure(RuntimeException("Unexpected response"))
    }

    override suspend fun handleSendEmergencyMessageRequest(
        unitId: UnitId,
        request: MessageServiceModel.SendEmergencyMessageRequest
    ): RequestResult<MessageServiceModel.SendEmergencyMessageResponse> {
        // Same flow as the capabilities sender, for a SendEmergencyMessageRequest expecting a
        // SendEmergencyMessageResponse.
        val smartReq = with(converter) { request.toSmartProto() }
        val smartResponse = try {
            val job = featureProvider.startTask(unitId)
            val handler = getMacAddress(unitId)?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) as ExploreProtobufHandler? }
            if (handler == null || job == null) {
                return RequestResult.Loading()
            }
            withContext(job) { handler.sendRequestSmartResponse(smartReq) }
        } catch (e: TimeoutCancellationException) {
            Logger2.warn(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }
        val response = smartResponse?.let { with(converter) { it.parseSmart() } }
        // parseSmart's result is type-checked directly, which smart-casts response for the Success
        // branch.
        return if (response is MessageServiceModel.SendEmergencyMessageResponse) {
            RequestResult.Success(response)
        } else {
            RequestResult.Failure(RuntimeException("Unexpected response"))
        }
    }

    override suspend fun handleCapabilitiesRequest(
        unitId: UnitId,
        request: MessageServiceModel.CapabilitiesRequest
    ): RequestResult<MessageServiceModel.CapabilitiesResponse> {
        // The request is converted before the try, so a conversion exception reaches the caller
        // rather than becoming Failure.
        val smartReq = with(converter) { request.toSmartProto() }
        val smartResponse = try {
            val job = featureProvider.startTask(unitId)
            val handler = getMacAddress(unitId)?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) as ExploreProtobufHandler? }
            if (handler == null || job == null) {
                return RequestResult.Loading()
            }
            withContext(job) { handler.sendRequestSmartResponse(smartReq) }
        } catch (e: TimeoutCancellationException) {
            Logger2.warn(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }
        val response = smartResponse?.let { with(converter) { it.parseSmart() } }
        // Only a messaging CapabilitiesResponse succeeds here; the weather observation sender has
        // its own CapabilitiesResponse type from weatherService.
        return if (response is MessageServiceModel.CapabilitiesResponse) {
            RequestResult.Success(response)
        } else {
            RequestResult.Failure(RuntimeException("Unexpected response"))
        }
    }

    /** The cancel-emergency request is the model's MessageRequest. */
    override suspend fun handleCancelEmergencyRequest(
        unitId: UnitId,
        cancelEmergencyRequest: MessageServiceModel.MessageRequest
    ) = handleMessageRequest(unitId, cancelEmergencyRequest)

    /** A message's status goes to the device one-way, as a notification. */
    override suspend fun handleMessageStatusNotification(
        unitId: UnitId,
        messageStatusNotification: MessageServiceModel.MessageStatusNotification
    ) = handleSmartMessage(unitId, with(converter) { messageStatusNotification.toSmartProto() }, messageStatusNotification)

    /**
     * Sent one-way through handleSmartMessage, so the result is an ActionKind rather than a
     * RequestResult and no scan reply is read here.
     */
    override suspend fun handleAccessPointScanRequest(
        unitId: UnitId,
        request: WifiSetupMessage.AccessPointScanRequest,
    ) = handleSmartMessage(unitId, with(wifiSetupAdapter) { request.toProtoSmart(unitId) }, request)

    /**
     * One-way, like the scan request; wifiSetupAdapter is given the unitId when building the
     * Smart.
     */
    override suspend fun handleVerifyConnectionNotification(
        unitId: UnitId,
        request: WifiSetupMessage.VerifyConnectionNotification,
    ) = handleSmartMessage(unitId, with(wifiSetupAdapter) { request.toProtoSmart(unitId) }, request)

    override suspend fun handleStoredAccessPointRequest(
        unitId: UnitId,
        request: WifiSetupMessage.StoredAccessPointRequest,
    ): RequestResult<WifiSetupMessage.StoredAccessPointResponse> {
        // The Wi-Fi adapter receives the unitId in both directions, here for toProtoSmart and
        // below for fromProtoSmart.
        val smart = with(wifiSetupAdapter) { request.toProtoSmart(unitId) }

        // Nested try as in the contact sync sender: the inner catch turns timeouts into Idle, the
        // outer catch turns other cancellations into Failure, and the mapping inside is covered by
        // both.
        return try {
            try {
                val job = featureProvider.startTask(unitId)
                val remoteGdi: ExploreProtobufHandler? = getMacAddress(unitId)
                    ?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) as ExploreProtobufHandler? }
                if (remoteGdi == null || job == null) return RequestResult.Loading()

                val response = withContext(job) {
                    remoteGdi.sendRequestSmartResponse(smart)
                }

                // Only a StoredAccessPointResponse counts as success; null or any other Wi-Fi
                // model becomes Failure.
                when(val model = response?.let { with(wifiSetupAdapter) { it.fromProtoSmart(unitId) } }) {
                    is WifiSetupMessage.StoredAccessPointResponse -> RequestResult.Success(model)
                    else -> RequestResult.Failure(RuntimeException("Unexpected response"))
                }
            } catch (e: TimeoutCancellationException) {
                Logger2.warn(e, "Timeout sending %s", request)
                RequestResult.Idle()
            }
        } catch (e: CancellationException) {
            RequestResult.Failure(e)
        }
    }

    override suspend fun handleUpdateAccessPointRequest(
        unitId: UnitId,
        request: WifiSetupMessage.UpdateAccessPointRequest
    ): RequestResult<WifiSetupMessage.UpdateAccessPointResponse> {
        val requestSmart = with(wifiSetupAdapter) { request.toProtoSmart(unitId) }

        val response = try {
            val job = featureProvider.startTask(unitId)
            // Same let-chain shape as the mailbox check sender, so a null result from the send
            // block also returns Loading here, not Failure.
            getMacAddress(unitId)?.let { address -> remoteGdiHolder.exploreHandler(address).valueOrDefault(null) as ExploreProtobufHandler? }?.let { handler ->
                withContext(job ?: return RequestResult.Loading()) { handler.sendRequestSmartResponse(requestSmart) }
            } ?: return RequestResult.Loading()
        } catch (timeout: TimeoutCancellationException) {
            // Timeouts are logged at error level; the request model is formatted into the message.
            Logger2.error(timeout, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (jobCancellation: CancellationException) {
            return RequestResult.Failure(jobCancellation)
        }

        val responseModel = response?.let { with(wifiSetupAdapter) { it.fromProtoSmart(unitId) } }
        val target: WifiSetupMessage.UpdateAccessPointResponse? =
            responseModel as? WifiSetupMessage.UpdateAccessPointResponse
        // The safe cast yields null for any other Wi-Fi model, and the elvis maps that null to
        // Failure.
        return target?.let { RequestResult.Success(it) } ?: RequestResult.Failure(RuntimeException("Unexpected response"))
    }

    override suspend fun handleNavigationEvent(
        unitId: UnitId,
        event: NavigationEvent
    ): RequestResult<NavigationEvent> {
        // Navigation events use eventModelToSmart, while the navigation requests further down use
        // navigationModelToSmart on the same adapter.
        val requestSmart = with(navigationAdapter) { event.eventModelToSmart() }

        val response = try {
            val job = featureProvider.startTask(unitId)
            // Same let-chain with two elvis returns as the mailbox check sender: a missing
            // handler, a missing task context or a null send result each return Loading.
            getMacAddress(unitId)?.let { address -> remoteGdiHolder.exploreHandler(address).valueOrDefault(null) as ExploreProtobufHandler? }?.let { handler ->
                withContext(job ?: return RequestResult.Loading()) { handler.sendRequestSmartResponse(requestSmart) }
            } ?: return RequestResult.Loading()
        } catch (timeout: TimeoutCancellationException) {
            Logger2.error(timeout, "Timeout sending %s", event)
            return RequestResult.Idle()
        } catch (jobCancellation: CancellationException) {
            return RequestResult.Failure(jobCancellation)
        }

        // The device's reply is mapped with smartToEventModel and must itself be a
        // NavigationEvent; the event passed in is not returned as the result.
        val responseModel = response?.let { with(navigationAdapter) { it.smartToEventModel() } }
        val target: NavigationEvent? = responseModel as? NavigationEvent
        return target?.let { RequestResult.Success(it) } ?: RequestResult.Failure(RuntimeException("Unexpected response"))
    }

    override suspend fun handleStopNavigationRequest(
        unitId: UnitId,
        message: NavigationMessage.StopNavigationRequest,
    ): RequestResult<NavigationMessage.StopNavigationResponse> {
        val mapper = navigationAdapter
        // navigationModelToSmart builds the stop request, and smartToNavigationModel on the same
        // mapper reads the reply.
        val request = with(mapper) { message.navigationModelToSmart() }
        // Timeouts are logged and reported apart from other cancellations.
        val response = try {
            val context = featureProvider.startTask(unitId)
            // With no MAC address, no handler lookup is attempted and nothing is sent.
            val macAddress = getMacAddress(unitId)
            // The explicit if matches the ?.let form used elsewhere: a null MAC yields a null
            // handler without calling exploreHandler.
            val handler: ExploreProtobufHandler? = if (macAddress != null) {
                remoteGdiHolder.exploreHandler(macAddress).valueOrDefault(null) as ExploreProtobufHandler?
            } else {
                null
            }
            if (handler == null || context == null) {
                return RequestResult.Loading()
            }
            // Only cancellations are caught below, so any other exception from the send reaches
            // the caller.
            withContext(context) { handler.sendRequestSmartResponse(request) }
        } catch (e: TimeoutCancellationException) {
            Logger2.warn(e, "Timeout sending %s", message)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }
        // A null reply skips the mapper, and the is-check then fails, giving Failure.
        val nav = response?.let { with(mapper) { it.smartToNavigationModel() } }
        return if (nav is NavigationMessage.StopNavigationResponse) {
            RequestResult.Success(nav)
        } else {
            RequestResult.Failure(
                RuntimeException("Unexpected response"),
            )
        }
    }

    override suspend fun handleWifiDisconnectRequest(
        unitId: UnitId,
        request: WifiSetupMessage.WifiDisconnectRequest
    ): RequestResult<Nothing> {
        // With a RequestResult of Nothing no Success can be built, so this sender only ever
        // returns Loading, Idle or Failure.
        val smartRequest = with(wifiSetupAdapter) { request.toProtoSmart(unitId) }

        val proto: GDISmartProto.Smart? = try {
            val job = featureProvider.startTask(unitId)
            val mac = getMacAddress(unitId)
            val explore: ExploreProtobufHandler? = mac?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) as ExploreProtobufHandler? }
            if (explore == null || job == null) {
                return RequestResult.Loading()
            }
            withContext(job) {
                explore.sendRequestSmartResponse(smartRequest)
            }
        } catch (e: TimeoutCancellationException) {
            // Error-level log on timeout, with the request model formatted into the message; Idle
            // is returned.
            Logger2.error(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }
        // The Wi-Fi setup model has no disconnect response, so whatever the device answers is
        // read through the adapter and reported as an unexpected response.
        proto?.let { with(wifiSetupAdapter) { it.fromProtoSmart(unitId) } }
        // This Failure is returned on every path that reaches the end, whether or not a reply
        // arrived and whatever it mapped to.
        return RequestResult.Failure(RuntimeException("Unexpected response"))
    }

    override suspend fun handleSetCompanionRequest(
        unitId: UnitId,
        request: CompanionMessage.SetCompanionRequest
    ): RequestResult<CompanionMessage.SetCompanionResponse> {
        // alpha converts the companion request to a Smart; the reply is read through
        // DogServiceExtensions.fromSmart and then alpha.parseDogService.
        val smart = alpha.toSmartMessage(request)
        try {
            val job = featureProvider.startTask(unitId)
            val mac = getMacAddress(unitId)
            val remote = mac?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) as ExploreProtobufHandler? }
            val response = if (remote != null && job != null) {
                withContext(job) {
                    remote.sendRequestSmartResponse(smart)
                }
            } else return RequestResult.Loading()

            // The cast applies to the whole chain, so a null reply, a null from fromSmart or
            // another dog-service model all hit the elvis return with Failure from inside the try.
            val result = response?.let { DogServiceExtensions.fromSmart(it) }
                ?.let { alpha.parseDogService(it) } as? CompanionMessage.SetCompanionResponse ?: return RequestResult.Failure(
                RuntimeException("Unexpected response")
            )

            return RequestResult.Success(result)
        } catch (e: TimeoutCancellationException) {
            Logger2.warn(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }
    }

    override suspend fun handleStartNavigationRequest(
        unitId: UnitId,
        request: NavigationMessage.StartNavigationRequest
    ): RequestResult<NavigationMessage.StartNavigationResponse> {
        // Same mapper pair as the stop-navigation sender, but with the reply mapping inside the
        // try, as in the tracking subscribe sender.
        val smart = with(navigationAdapter) { request.navigationModelToSmart() }
        try {
            val job = featureProvider.startTask(unitId)
            val mac = getMacAddress(unitId)
            val remote = mac?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) as ExploreProtobufHandler? }
            val response = if(remote != null && job != null) {
                withContext(job) {
                    remote.sendRequestSmartResponse(smart)
                }
            } else return RequestResult.Loading()

            // The elvis return leaves the function from inside the try; since a return is not an
            // exception, the catch blocks are not involved.
            val result = response?.let { with(navigationAdapter) { it.smartToNavigationModel() } } as? NavigationMessage.StartNavigationResponse
                ?: return RequestResult.Failure(RuntimeException("Unexpected response"))
            return RequestResult.Success(result)
        } catch (e: TimeoutCancellationException) {
            Logger2.warn(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }
    }

    /**
     * Sends a one-way message: Stop once it went out, Cancel when it timed out or when the unit
     * has no handler or task to send it with. [message] only names the message in the log.
     */
    override suspend fun handleSmartMessage(
        unitId: UnitId,
        smart: GDISmartProto.Smart,
        message: Any,
    ): ActionKind {
        // Only TimeoutCancellationException is caught here. Other cancellations and any other
        // exception propagate, unlike the request senders, which turn other cancellations into
        // Failure.
        try {
            // The MAC is read before startTask here, the reverse of the request senders; both must
            // succeed before anything is sent.
            val macAddress = getMacAddress(unitId)
            val featureTask = featureProvider.startTask(unitId)
            val gdiProtoHandler: ExploreProtobufHandler? =
                macAddress?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) as ExploreProtobufHandler? }
            if (gdiProtoHandler != null && featureTask != null) {
                withContext(featureTask) {
                    // sendNotificationSmart is used instead of sendRequestSmartResponse, and its
                    // result is not used, so no reply is mapped back.
                    gdiProtoHandler.sendNotificationSmart(smart)
                }
            } else {
                // A missing handler or task context gives Cancel, the same result as a timeout, so
                // callers cannot tell the two apart from the ActionKind.
                return ActionKind.Cancel
            }
        } catch (exception: TimeoutCancellationException) {
            // canonicalName is null for anonymous and local classes, which leaves an empty name in
            // the log.
            var name = message::class.java.canonicalName ?: ""
            // For example, a canonical name ending in Weather.ServiceModel.SettingsRequest splits
            // on dots to its last segment, SettingsRequest.
            name = name.split(".").lastOrNull() ?: ""
            Logger2.warn(
                exception,
                "Timeout sending notification $name to device ${unitId.unitIdToString()}",
            )
            return ActionKind.Cancel
        }
        // Stop is reached only after sendNotificationSmart returned inside the task context.
        return ActionKind.Stop
    }

    override suspend fun handleForecastRequest(
        unitId: UnitId,
        request: Weather.ServiceModel.ForecastRequest
    ): RequestResult<Weather.ServiceModel.RequestForecastResponse> {
        val mapper = weatherService
        // weatherService converts in both directions for every weather sender, so the type check
        // on its reply is what separates forecast, subscribe, capabilities and sync responses.
        val smartRequest = mapper.toSmart(request)

        // Assigned only in the sending branch; the other branch and both catch blocks return, so
        // resp is definitely assigned after the try.
        val resp: GDISmartProto.Smart?
        try {
            val context = featureProvider.startTask(unitId)
            val handler = getMacAddress(unitId)?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) as ExploreProtobufHandler? }

            if (handler != null && context != null) {
                resp = withContext(context) {
                    handler.sendRequestSmartResponse(smartRequest)
                }
            } else {
                // No device handler or no task context for this unit
                return RequestResult.Loading()
            }
        } catch (e: TimeoutCancellationException) {
            Logger2.warn(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }

        // Success only for a RequestForecastResponse; a null reply or another weather model
        // becomes Failure.
        val res = resp?.let { mapper.fromSmart(it) } as? Weather.ServiceModel.RequestForecastResponse
        if (res != null) {
            return RequestResult.Success(res)
        }
        return RequestResult.Failure(RuntimeException("Unexpected response"))
    }

    override suspend fun handleWeatherAlertRequest(
        unitId: UnitId,
        message: Weather.ServiceModel.SubscribeRequest,
    ): RequestResult<Weather.ServiceModel.SubscribeResponse> {
        val converter = weatherService
        // The named argument selects the toSmart overload taking the subscribe model; the same
        // call shape appears in the observation sender.
        val request = converter.toSmart(model = message)
        val response = try {
            val context = featureProvider.startTask(unitId)
            val macAddress = getMacAddress(unitId)
            val handler: ExploreProtobufHandler? = if (macAddress != null) {
                remoteGdiHolder.exploreHandler(macAddress).valueOrDefault(null) as ExploreProtobufHandler?
            } else {
                null
            }
            if (handler == null || context == null) {
                return RequestResult.Loading()
            }
            withContext(context) { handler.sendRequestSmartResponse(request) }
        } catch (e: TimeoutCancellationException) {
            Logger2.warn(e, "Timeout sending %s", message)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }
        // The safe cast to SubscribeResponse gives null for a null reply or another weather model,
        // which leads to Failure.
        val weatherResponse = (response?.let { converter.fromSmart(smart = it) } as? Weather.ServiceModel.SubscribeResponse)
        return if (weatherResponse != null) {
            RequestResult.Success(weatherResponse)
        } else {
            RequestResult.Failure(
                RuntimeException("Unexpected response"),
            )
        }
    }

    override suspend fun handleObservationRequest(
        unitId: UnitId,
        message: Weather.ServiceModel.CapabilitiesRequest,
    ): RequestResult<Weather.ServiceModel.CapabilitiesResponse> {
        // This sends a weather CapabilitiesRequest and expects the weather CapabilitiesResponse,
        // not the messaging one.
        val request = weatherService.toSmart(model = message)
        val response = try {
            val context = featureProvider.startTask(unitId)
            val handler = getMacAddress(unitId)?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) as ExploreProtobufHandler? }
            if (handler == null || context == null) {
                return RequestResult.Loading()
            }
            withContext(context) { handler.sendRequestSmartResponse(request) }
        } catch (e: TimeoutCancellationException) {
            Logger2.warn(e, "Timeout sending %s", message)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }
        // fromSmart runs only on a non-null reply, and the cast rejects any other weather model.
        val weatherResponse = response?.let { weatherService.fromSmart(smart = it) } as? Weather.ServiceModel.CapabilitiesResponse
        return if (weatherResponse != null) {
            RequestResult.Success(weatherResponse)
        } else {
            RequestResult.Failure(RuntimeException("Unexpected response"))
        }
    }

    /** Location commands go out one-way, as the device's weather updates do. */
    override suspend fun handleWeatherLocationRequest(
        unitId: UnitId,
        request: Weather.ServiceModel.SettingsRequest
    ): ActionKind {
        return handleSmartMessage(
            unitId,
            weatherService.toSmart(request),
            request
        )
    }

    override suspend fun handleWeatherSyncRequest(
        unitId: UnitId,
        request: Weather.ServiceModel.SyncRequest
    ): RequestResult<Weather.ServiceModel.SyncResponse> {
        // Conversion happens before the try, so exceptions from toSmart reach the caller
        // unwrapped.
        val smart = weatherService.toSmart(request)
        val response = try {
            val scope = featureProvider.startTask(unitId)
            val macAddress = getMacAddress(unitId)
            val handler: ExploreProtobufHandler? = macAddress
                ?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) as ExploreProtobufHandler? }

            // Either a missing task context or a missing handler returns Loading before any send.
            if (scope == null || handler == null) {
                return RequestResult.Loading()
            }

            withContext(scope) {
                handler.sendRequestSmartResponse(smart)
            }
        } catch (e: TimeoutCancellationException) {
            Logger2.warn(e, "Timeout sending %s", request)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }

        // The when subject binds model for a smart cast; a null reply and any non-SyncResponse
        // model fall to Failure.
        return when (val model = response?.let { weatherService.fromSmart(it) }) {
            is Weather.ServiceModel.SyncResponse -> RequestResult.Success(model)
            else -> RequestResult.Failure(RuntimeException("Unexpected response"))
        }
    }

    override suspend fun sendFirst(unitId: UnitId, gixRequest: GixServiceModel.GixRequest): RequestResult<GixServiceModel.GixResponse> {
        val mapper = sessionStore
        // sessionStore converts Gix requests to Smart and maps the replies back for all three Gix
        // senders.
        val smartRequest = mapper.toSmart(gixRequest)

        val resp: GDISmartProto.Smart?
        try {
            val context = featureProvider.startTask(unitId)
            val handler = getMacAddress(unitId)?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) as ExploreProtobufHandler? }
            // The send happens only with both a handler and a task context; otherwise Loading is
            // returned and resp stays unassigned on that path.
            if (handler != null && context != null) {
                resp = withContext(context) {
                    handler.sendRequestSmartResponse(smartRequest)
                }
            } else {
                // No device handler or no task context for this unit
                return RequestResult.Loading()
            }
        } catch (e: TimeoutCancellationException) {
            Logger2.warn(e, "Timeout sending %s", gixRequest)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }

        // A GixRequest succeeds only on a GixResponse; any other Gix model from fromSmart gives
        // Failure.
        val res = resp?.let { mapper.fromSmart(it) } as? GixServiceModel.GixResponse
        if (res != null) {
            return RequestResult.Success(res)
        }
        return RequestResult.Failure(RuntimeException("Unexpected response"))
    }

    override suspend fun sendSecond(
        unitId: UnitId,
        itemListRequest: GixServiceModel.ItemListRequest
    ): RequestResult<GixServiceModel.ItemListResponse> {

        // The item list request is converted before the try, so conversion errors are not turned
        // into a RequestResult.
        val smartRequest = sessionStore.toSmart(itemListRequest)

        val proto: GDISmartProto.Smart? = try {
            val job = featureProvider.startTask(unitId)
            val mac = getMacAddress(unitId)
            val explore: ExploreProtobufHandler? = mac?.let { remoteGdiHolder.exploreHandler(it).valueOrDefault(null) as ExploreProtobufHandler? }
            if (explore == null || job == null) {
                return RequestResult.Loading()
            }
            withContext(job) {
                explore.sendRequestSmartResponse(smartRequest)
            }
        } catch (e: TimeoutCancellationException) {
            // Timeouts are logged at error level with the item list request formatted into the
            // message.
            Logger2.error(e, "Timeout sending %s", itemListRequest)
            return RequestResult.Idle()
        } catch (e: CancellationException) {
            return RequestResult.Failure(e)
        }
        // Success is returned only when fromSmart yields an ItemListResponse. Anything else is
        // reported as an unexpected response.
        return proto
            ?.let { auxProto ->
                sessionStore.fromSmart(auxProto)
            }
            .let { gixResponse ->
                if (gixResponse is GixServiceModel.ItemListResponse)
                    RequestResult.Success(gixResponse)
                else
                    RequestResult.Failure(RuntimeException("Unexpected response"))
            }
    }

    override suspend fun sendThird(
        unitId: UnitId,
        cancelSessionRequest: GixServiceModel.CancelSessionRequest
    ): ActionKind {
        // The cancel-session request goes out one-way through handleSmartMessage. A timeout or a
        // missing handler or task context therefore gives Cancel, a completed send gives Stop, and
        // other cancellations propagate.
        return handleSmartMessage(unitId, sessionStore.toSmart(cancelSessionRequest), cancelSessionRequest)
    }
}
