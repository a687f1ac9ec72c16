package com.garmin.explore.deviceinteraction.pairing

import io.reactivex.Observable
import io.reactivex.ObservableSource

internal class NextActionsHandler(private val service: DeviceSetupService) :
    (DeviceSetupState) -> ObservableSource<PairingEvent?> {
  fun toNextActions(state: DeviceSetupState): ObservableSource<PairingEvent?> {
    // At most one item is emitted per state: none where the state has no next step.
    val action = service.toDeviceSetupActionFor(state)
    return Observable.fromIterable(listOfNotNull(action))
  }

  override fun invoke(state: DeviceSetupState): ObservableSource<PairingEvent?> =
      toNextActions(state)
}
