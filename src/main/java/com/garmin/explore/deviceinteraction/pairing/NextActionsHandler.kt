package com.garmin.explore.deviceinteraction.pairing

import io.reactivex.Observable
import io.reactivex.ObservableSource

internal class NextActionsHandler(private val service: DeviceSetupService) :
    (DeviceSetupState) -> ObservableSource<DeviceSetupAction?> {
  fun toNextActions(state: DeviceSetupState): ObservableSource<DeviceSetupAction?> {
    // Exactly one item is emitted per state, built from a single-element list.
    val action = service.toDeviceSetupActionFor(state)
    return Observable.fromIterable(listOf(action))
  }

  override fun invoke(state: DeviceSetupState): ObservableSource<DeviceSetupAction?> =
      toNextActions(state)
}
