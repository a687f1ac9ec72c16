/*
 * Adapts an unspecified pairing event into a single-result reactive source by delegating to
 * DeviceSetupService.createPairingSourceFor; invoke lets the object serve as a plain function.
 */
package com.garmin.explore.deviceinteraction.pairing

import io.reactivex.SingleSource

internal class AlreadyPairedDevicesHandler(private val service: DeviceSetupService) :
    (PairingEvent.UnspecifiedEvent) -> SingleSource<DeviceSetupEvent> {

  fun toAlreadyPairedDevices(event: PairingEvent.UnspecifiedEvent): SingleSource<DeviceSetupEvent> =
      service.createPairingSourceFor(event)

  override fun invoke(event: PairingEvent.UnspecifiedEvent): SingleSource<DeviceSetupEvent> =
      toAlreadyPairedDevices(event)
}
