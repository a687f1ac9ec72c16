/*
 * Suspends while the device manager fetches info for the event's GCM device address.
 */
package com.garmin.explore.deviceinteraction.pairing

suspend fun DeviceSetupService.`fetchDeviceInfoOnCancel`(action: PairingEvent.StartDeviceSetupForGcmDevice) {
    deviceManager.fetchDeviceInfo(action.gcmDevice.address)
}
