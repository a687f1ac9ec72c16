/*
 * Declares one suspend method for each service request type, covering contact sync, core location,
 * tracking, messaging and emergency, Wi-Fi setup, companion, navigation and weather. Each call
 * names the device by its UnitId and takes the already-mapped service model, such as the
 * ContactSyncServiceModel types that ContactSyncServiceModelMapper converts, rather than wire
 * protos. Only three methods return a typed RequestResult, and the rest return Any?, so callers
 * must interpret those answers themselves. handleSmartMessage is the single entry for an already
 * built Smart message. Because the interface extends GixRequestSender, any implementation also
 * serves wherever a GixRequestSender is expected.
 */
package com.garmin.explore.deviceinteraction.genericsync

import com.garmin.explore.devicedefs.smart.ContactSyncServiceModel
import com.garmin.explore.devicedefs.smart.CoreServiceModel
import com.garmin.explore.devicedefs.smart.InReachTrackingService
import com.garmin.explore.devicedefs.smart.MessageServiceModel
import com.garmin.explore.devicedefs.smart.Weather
import com.garmin.proto.generated.GDISmartProto
import com.garmin.smart.gix.GixRequestSender

import app.device.UnitId
import app.model.RequestResult
import app.model.CompanionMessage
import app.model.NavigationEvent
import app.model.NavigationMessage
import app.model.WifiSetupMessage

/**
 * Each incoming request type has one method, keyed by the UnitId of the device it belongs to.
 * Every method suspends until the device's answer is there. Implementers must also satisfy
 * GixRequestSender.
 */
interface GenericSyncMessageHandler : GixRequestSender {
    /**
     * Returns a RequestResult wrapping the contact SyncResponse model.
     * handleStartMessageSyncRequest and handleWeatherSyncRequest are the other two methods with a
     * typed RequestResult, each wrapping its own response model.
     */
    suspend fun handleContactSyncRequest(unitId: UnitId, contactSyncRequest: ContactSyncServiceModel.ContactSyncRequest): RequestResult<ContactSyncServiceModel.SyncResponse>

    /**
     * The result type is Any?, so nothing in this contract says what a subscribe answer holds.
     * Callers have to check the returned object's type before using it.
     */
    suspend fun handleContactSubscribeRequest(unitId: UnitId, subscribeRequestModel: ContactSyncServiceModel.SubscribeRequestModel): Any?

    suspend fun handleLocationUpdatedSetEnabledRequest(unitId: UnitId, locationUpdatedSetEnabledRequest: CoreServiceModel.LocationUpdatedSetEnabledRequest): Any?

    suspend fun handleTrackingStateRequest(unitId: UnitId, trackingStateRequest: InReachTrackingService.TrackingStateRequest): Any?

    suspend fun handleLegalUintListValuesRequest(unitId: UnitId, legalUintListValuesRequest: InReachTrackingService.LegalUintListValuesRequest): Any?

    suspend fun handleChangeUintListSettingRequest(unitId: UnitId, changeUintListSettingRequest: InReachTrackingService.ChangeUintListSettingRequest): Any?

    suspend fun handleStopTrackingRequest(unitId: UnitId, stopTrackingRequest: InReachTrackingService.StopTrackingRequest): Any?

    suspend fun handleStartTrackingRequest(unitId: UnitId, startTrackingRequest: InReachTrackingService.StartTrackingRequest): Any?

    suspend fun handleTrackingSubscribeRequest(unitId: UnitId, trackingSubscribeRequest: InReachTrackingService.TrackingSubscribeRequest): Any?

    suspend fun handleDeleteMessageRequest(unitId: UnitId, deleteMessageRequest: MessageServiceModel.DeleteMessageRequest): Any?

    suspend fun handleMessageSizeRequest(unitId: UnitId, messageSizeRequest: MessageServiceModel.MessageSizeRequest): Any?

    suspend fun handleMessagingStatusRequest(unitId: UnitId, messagingStatusRequest: MessageServiceModel.MessagingStatusRequest): Any?

    suspend fun handleMailboxCheckRequest(unitId: UnitId, mailboxCheckRequest: MessageServiceModel.MailboxCheckRequest): Any?

    suspend fun handleMessagingSubscribeRequest(unitId: UnitId, messagingSubscribeRequest: MessageServiceModel.MessagingSubscribeRequest): Any?

    suspend fun handleMessageRequest(unitId: UnitId, messageRequest: MessageServiceModel.MessageRequest): Any?

    suspend fun handleStartMessageSyncRequest(unitId: UnitId, startMessageSyncRequest: MessageServiceModel.StartMessageSyncRequest): RequestResult<MessageServiceModel.StartMessageSyncResponse>

    /**
     * Takes a MessageServiceModel.SendMessageRequest. In this messaging group,
     * handleCancelEmergencyRequest takes the same plain MessageRequest model that
     * handleMessageRequest takes, so the method name, not the argument type, tells those two
     * requests apart.
     */
    suspend fun handleMessageStatusRequest(unitId: UnitId, messageStatusRequest: MessageServiceModel.SendMessageRequest): Any?

    suspend fun handleSendEmergencyMessageRequest(unitId: UnitId, sendEmergencyMessageRequest: MessageServiceModel.SendEmergencyMessageRequest): Any?

    suspend fun handleCapabilitiesRequest(unitId: UnitId, capabilitiesRequest: MessageServiceModel.CapabilitiesRequest): Any?

    suspend fun handleCancelEmergencyRequest(unitId: UnitId, cancelEmergencyRequest: MessageServiceModel.MessageRequest): Any?

    suspend fun handleMessageStatusNotification(unitId: UnitId, messageStatusNotification: MessageServiceModel.MessageStatusNotification): Any?

    suspend fun handleAccessPointScanRequest(unitId: UnitId, accessPointScanRequest: WifiSetupMessage.AccessPointScanRequest): Any?

    suspend fun handleVerifyConnectionNotification(unitId: UnitId, verifyConnectionNotification: WifiSetupMessage.VerifyConnectionNotification): Any?

    suspend fun handleStoredAccessPointRequest(unitId: UnitId, storedAccessPointRequest: WifiSetupMessage.StoredAccessPointRequest): Any?

    suspend fun handleUpdateAccessPointRequest(unitId: UnitId, updateAccessPointRequest: WifiSetupMessage.UpdateAccessPointRequest): Any?

    /**
     * This method takes a NavigationEvent directly. The start and stop navigation methods take
     * nested NavigationMessage types instead.
     */
    suspend fun handleNavigationEvent(unitId: UnitId, navigationEvent: NavigationEvent): Any?

    suspend fun handleStopNavigationRequest(unitId: UnitId, stopNavigationRequest: NavigationMessage.StopNavigationRequest): Any?

    suspend fun handleWifiDisconnectRequest(unitId: UnitId, wifiDisconnectRequest: WifiSetupMessage.WifiDisconnectRequest): Any?

    suspend fun handleSetCompanionRequest(unitId: UnitId, setCompanionRequest: CompanionMessage.SetCompanionRequest): Any?

    suspend fun handleStartNavigationRequest(unitId: UnitId, startNavigationRequest: NavigationMessage.StartNavigationRequest): Any?

    /**
     * This is the only method that takes a raw GDISmartProto.Smart instead of one service model
     * object; [message] is the model it was built from, or any object that names it in the log.
     */
    suspend fun handleSmartMessage(unitId: UnitId, smart: GDISmartProto.Smart, message: Any): Any?

    /**
     * The weather methods take types nested in Weather.ServiceModel.
     */
    suspend fun handleForecastRequest(unitId: UnitId, forecastRequest: Weather.ServiceModel.ForecastRequest): Any?

    suspend fun handleWeatherAlertRequest(unitId: UnitId, weatherAlertRequest: Weather.ServiceModel.SubscribeRequest): Any?

    suspend fun handleObservationRequest(unitId: UnitId, observationRequest: Weather.ServiceModel.CapabilitiesRequest): Any?

    suspend fun handleWeatherLocationRequest(unitId: UnitId, locationRequest: Weather.ServiceModel.SettingsRequest): Any?

    suspend fun handleWeatherSyncRequest(unitId: UnitId, syncRequest: Weather.ServiceModel.SyncRequest): RequestResult<Weather.ServiceModel.SyncResponse>
}
