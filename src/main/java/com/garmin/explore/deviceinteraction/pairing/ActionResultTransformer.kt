package com.garmin.explore.deviceinteraction.pairing

import com.garmin.device.pairing.GarminDeviceType
import com.garmin.explore.deviceinteraction.pairing.PairingEvent.CheckForDeviceSpecificSettings
import com.garmin.explore.deviceinteraction.pairing.PairingEvent.CompleteDeviceNaming
import com.garmin.explore.deviceinteraction.pairing.PairingEvent.CompleteDeviceSetup
import com.garmin.explore.deviceinteraction.pairing.PairingEvent.Dismiss
import com.garmin.explore.deviceinteraction.pairing.PairingEvent.FetchSubscriptionInfo
import com.garmin.explore.deviceinteraction.pairing.PairingEvent.GetRegisteredDeviceData
import com.garmin.explore.deviceinteraction.pairing.PairingEvent.Idle
import com.garmin.explore.deviceinteraction.pairing.PairingEvent.PendingResult
import com.garmin.explore.deviceinteraction.pairing.PairingEvent.RetryBluetoothScanSearch
import com.garmin.explore.deviceinteraction.pairing.PairingEvent.UnspecifiedEvent
import com.garmin.explore.deviceinteraction.pairing.PairingEvent.SearchForAvailableBluetoothDevices
import com.garmin.explore.deviceinteraction.pairing.PairingEvent.SearchForGcmPairedDevices
import com.garmin.explore.deviceinteraction.pairing.PairingEvent.SearchForNewDevicesPairedInGcm
import com.garmin.explore.deviceinteraction.pairing.PairingEvent.StartDeviceSetupForGcmDevice
import com.garmin.explore.deviceinteraction.pairing.PairingEvent.StartDeviceSetupForPairedDevice
import com.garmin.explore.deviceinteraction.pairing.PairingEvent.StartDeviceSetupForScannedDevice
import com.garmin.explore.deviceinteraction.pairing.PairingEvent.Start
import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * Routes each pairing event type to the action that produces its setup result. It is used as an Rx
 * transformer over the whole event stream.
 */
internal class ActionResultTransformer(
    private val service: DeviceSetupService
) : (Observable<PairingEvent>) -> ObservableSource<DeviceSetupEvent> {
    /**
     * Each event type is picked out of the shared stream with ofType, so an event class with no
     * entry below is dropped without any result.
     */
    override fun invoke(events: Observable<PairingEvent>): ObservableSource<DeviceSetupEvent> {

        // The list order does not set output order. Each branch emits whenever its own transformer
        // does, so a slow service call can deliver after the result of a later event.
        val actionResults = listOf(
            // start a new setup
            events.ofType(Start::class.javaObjectType)
                .map { DeviceSetupEvent.DeviceSetupStart(it.deviceModel, it.profileId, service.deviceManager.getDevicesByType(GarminDeviceType.NONE)) },
            // retry bluetooth scan
            events.ofType(RetryBluetoothScanSearch::class.javaObjectType)
                .map { DeviceSetupEvent.RetryBluetoothSearchForAvailableDevices(it.deviceModel) },
            // cancel current setup
            events.ofType(Dismiss::class.javaObjectType)
                .map { DeviceSetupEvent.CancelSetup },
            // check for new eligible devices in GCM
            events.ofType(SearchForNewDevicesPairedInGcm::class.javaObjectType)
                .compose(service.newGcmSearchTransformer),
            // search for available bluetooth devices
            events.ofType(SearchForAvailableBluetoothDevices::class.javaObjectType)
                .compose(service.allBluetoothSearchTransformer),
            // deliver pending setup result
            events.ofType(PendingResult::class.javaObjectType)
                .map {
                    DeviceSetupEvent.DeviceSetupFailed(it.result)
                },
            // return devices already paired (to phone / SDK) that are available in GCM
            events.ofType(UnspecifiedEvent::class.javaObjectType)
                .compose(service.alreadyPairedSearchTransformer),
            // return eligible GCM devices
            events.ofType(SearchForGcmPairedDevices::class.javaObjectType)
                .compose(service.gcmSearchTransformer),
            // start a new setup for scanned devices
            events.ofType(StartDeviceSetupForScannedDevice::class.javaObjectType)
                .compose(service.scannedDeviceSetupTransformer),
            // start a new setup for registered devices in GCM
            events.ofType(StartDeviceSetupForGcmDevice::class.javaObjectType)
                .compose(service.gcmSetupTransformer),
            // start a new setup for devices already paired (to phone / SDK) that are available in GCM
            events.ofType(StartDeviceSetupForPairedDevice::class.javaObjectType)
                .compose(service.alreadyPairedSetupTransformer),
            // check to see if device needs additional settings
            events.ofType(CheckForDeviceSpecificSettings::class.javaObjectType)
                .compose(service.deviceSettingsTransformer),
            // get registered device data
            events.ofType(GetRegisteredDeviceData::class.javaObjectType)
                .compose(service.registeredDeviceDataTransformer),
            // complete device naming
            events.ofType(CompleteDeviceNaming::class.javaObjectType)
                .compose(service.deviceNamingTransformer),
            // fetch subscription info
            events.ofType(FetchSubscriptionInfo::class.javaObjectType)
                .compose(service.subscriptionInfoTransformer),
            // complete device setup
            events.ofType(CompleteDeviceSetup::class.javaObjectType)
                .compose(service.deviceSetupCompletionTransformer),
            // on idle emit a succeeded result
            events.ofType(Idle::class.javaObjectType)
                .map {
                    DeviceSetupEvent.DeviceSetupFailed(SetupResult.Succeeded)
                })
        // merge subscribes every one of the 17 branches to the same upstream events. An error from
        // any branch terminates the merged stream and all other branches with it.
        return Observable.merge(actionResults)
    }
}
