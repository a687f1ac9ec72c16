/*
 * Maps a request for registered device data to the reactive source that DeviceSetupService builds
 * for it. Because that source is an ObservableSource, one request can yield several setup events.
 */
package com.garmin.explore.deviceinteraction.pairing

import io.reactivex.ObservableSource

internal class RegisteredDeviceDataHandler(private val service: DeviceSetupService) :
    (PairingEvent.GetRegisteredDeviceData) -> ObservableSource<DeviceSetupEvent> {

  fun transformRegisteredDevice(event: PairingEvent.GetRegisteredDeviceData):
      ObservableSource<DeviceSetupEvent> = service.getRegisteredDeviceDataObservable(event)

  override fun invoke(event: PairingEvent.GetRegisteredDeviceData): ObservableSource<DeviceSetupEvent> =
      transformRegisteredDevice(event)
}
