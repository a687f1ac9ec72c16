package com.garmin.explore.deviceinteraction.pairing

/**
 * Folds each setup event into the device setup state.
 */
internal object ReduceStateFunction : (DeviceSetupState, DeviceSetupEvent) -> DeviceSetupState {

  fun reduceState(prev: DeviceSetupState, result: DeviceSetupEvent): DeviceSetupState {
    // Only DeviceSetupStart replaces model, profile and initial devices. Every other event leaves
    // those fields as they were in the previous state.
    val state = if (result is DeviceSetupEvent.DeviceSetupStart) {
      prev.copy(
          deviceModel = result.deviceModel,
          profileId = result.userProfileId,
          initialGcmDevices = result.initialGcmDevices)
    } else {
      prev
    }

    // Regardless of the event, update this.
    return state.copy(lastSetupResult = result)
  }

  override fun invoke(prev: DeviceSetupState, result: DeviceSetupEvent): DeviceSetupState =
      reduceState(prev, result)
}
