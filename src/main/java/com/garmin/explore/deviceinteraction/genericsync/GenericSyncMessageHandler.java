package com.garmin.explore.deviceinteraction.genericsync;

import com.garmin.explore.devicedefs.smart.ContactSyncServiceModel;
import com.garmin.explore.devicedefs.smart.CoreServiceModel;
import com.garmin.explore.devicedefs.smart.InReachTrackingService;
import com.garmin.explore.devicedefs.smart.MessageServiceModel;
import com.garmin.explore.devicedefs.smart.Weather$ServiceModel;
import com.garmin.proto.generated.GDISmartProto;
import com.garmin.smart.gix.GixRequestSender;

import app.device.UnitId;
import app.model.CompanionMessage;
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixResponse;
import app.model.NavigationEvent;
import app.model.NavigationMessage;
import app.model.WifiSetupMessage;
import kotlin.coroutines.Continuation;

/**
 * Each incoming request type has one method, keyed by the UnitId of the device it belongs to.
 * Every method has the Kotlin suspend shape. The trailing Continuation resumes the caller, and the
 * Object return may be the suspension marker rather than the result. Implementers must also
 * satisfy GixRequestSender.
 */
public interface GenericSyncMessageHandler extends GixRequestSender {
    Object handleContactSyncRequest(UnitId unitId, ContactSyncServiceModel.ContactSyncRequest contactSyncRequest, Continuation continuation);

    Object handleContactSubscribeRequest(UnitId unitId, ContactSyncServiceModel.SubscribeRequestModel subscribeRequestModel, Continuation continuation);

    Object handleLocationUpdatedSetEnabledRequest(UnitId unitId, CoreServiceModel.LocationUpdatedSetEnabledRequest locationUpdatedSetEnabledRequest, Continuation continuation);

    Object handleTrackingStateRequest(UnitId unitId, InReachTrackingService.TrackingStateRequest trackingStateRequest, Continuation continuation);

    Object handleLegalUintListValuesRequest(UnitId unitId, InReachTrackingService.LegalUintListValuesRequest legalUintListValuesRequest, Continuation continuation);

    Object handleChangeUintListSettingRequest(UnitId unitId, InReachTrackingService.ChangeUintListSettingRequest changeUintListSettingRequest, Continuation continuation);

    Object handleStopTrackingRequest(UnitId unitId, InReachTrackingService.StopTrackingRequest stopTrackingRequest, Continuation continuation);

    Object handleStartTrackingRequest(UnitId unitId, InReachTrackingService.StartTrackingRequest startTrackingRequest, Continuation continuation);

    Object handleTrackingSubscribeRequest(UnitId unitId, InReachTrackingService.TrackingSubscribeRequest trackingSubscribeRequest, Continuation continuation);

    Object handleDeleteMessageRequest(UnitId unitId, MessageServiceModel.DeleteMessageRequest deleteMessageRequest, Continuation continuation);

    Object handleMessageSizeRequest(UnitId unitId, MessageServiceModel.MessageSizeRequest messageSizeRequest, Continuation continuation);

    Object handleMessagingStatusRequest(UnitId unitId, MessageServiceModel.MessagingStatusRequest messagingStatusRequest, Continuation continuation);

    Object handleMailboxCheckRequest(UnitId unitId, MessageServiceModel.MailboxCheckRequest mailboxCheckRequest, Continuation continuation);

    Object handleMessagingSubscribeRequest(UnitId unitId, MessageServiceModel.MessagingSubscribeRequest messagingSubscribeRequest, Continuation continuation);

    Object handleMessageRequest(UnitId unitId, MessageServiceModel.MessageRequest messageRequest, Continuation continuation);

    Object handleStartMessageSyncRequest(UnitId unitId, MessageServiceModel.StartMessageSyncRequest startMessageSyncRequest, Continuation continuation);

    Object handleMessageStatusRequest(UnitId unitId, MessageServiceModel.MessageStatusRequest messageStatusRequest, Continuation continuation);

    Object handleSendEmergencyMessageRequest(UnitId unitId, MessageServiceModel.SendEmergencyMessageRequest sendEmergencyMessageRequest, Continuation continuation);

    Object handleCapabilitiesRequest(UnitId unitId, MessageServiceModel.CapabilitiesRequest capabilitiesRequest, Continuation continuation);

    Object handleCancelEmergencyRequest(UnitId unitId, MessageServiceModel.CancelEmergencyRequest cancelEmergencyRequest, Continuation continuation);

    Object handleAccessPointScanRequest(UnitId unitId, WifiSetupMessage.AccessPointScanRequest accessPointScanRequest, Continuation continuation);

    Object handleVerifyConnectionNotification(UnitId unitId, WifiSetupMessage.VerifyConnectionNotification verifyConnectionNotification, Continuation continuation);

    Object handleStoredAccessPointRequest(UnitId unitId, WifiSetupMessage.StoredAccessPointRequest storedAccessPointRequest, Continuation continuation);

    Object handleUpdateAccessPointRequest(UnitId unitId, WifiSetupMessage.UpdateAccessPointRequest updateAccessPointRequest, Continuation continuation);

    /**
     * This method takes a NavigationEvent directly. The start and stop navigation methods take
     * nested NavigationMessage types instead.
     */
    Object handleNavigationEvent(UnitId unitId, NavigationEvent navigationEvent, Continuation continuation);

    Object handleStopNavigationRequest(UnitId unitId, NavigationMessage.StopNavigationRequest stopNavigationRequest, Continuation continuation);

    Object handleWifiDisconnectRequest(UnitId unitId, WifiSetupMessage.WifiDisconnectRequest wifiDisconnectRequest, Continuation continuation);

    Object handleSetCompanionRequest(UnitId unitId, CompanionMessage.SetCompanionRequest setCompanionRequest, Continuation continuation);

    Object handleStartNavigationRequest(UnitId unitId, NavigationMessage.StartNavigationRequest startNavigationRequest, Continuation continuation);

    /**
     * This is the only method that takes a raw GDISmartProto.Smart and a GixResponse instead of
     * one service model object.
     */
    Object handleSmartMessage(UnitId unitId, GDISmartProto.Smart smart, GixResponse gixResponse, Continuation continuation);

    /**
     * The weather methods take types nested in Weather$ServiceModel. The $ is part of the imported
     * class name.
     */
    Object handleForecastRequest(UnitId unitId, Weather$ServiceModel.ForecastRequest forecastRequest, Continuation continuation);

    Object handleWeatherAlertRequest(UnitId unitId, Weather$ServiceModel.WeatherAlertRequest weatherAlertRequest, Continuation continuation);

    Object handleObservationRequest(UnitId unitId, Weather$ServiceModel.ObservationRequest observationRequest, Continuation continuation);

    Object handleWeatherLocationRequest(UnitId unitId, Weather$ServiceModel.LocationRequest locationRequest, Continuation continuation);

    Object handleWeatherSyncRequest(UnitId unitId, Weather$ServiceModel.SyncRequest syncRequest, Continuation continuation);
}
