/*
 * A predicate that is false for any GetRegisteredDeviceData event, tested with `is`, and true for
 * every other pairing event.
 */
package com.garmin.explore.deviceinteraction.pairing

internal object NotGetRegisteredDeviceDataFilter : (PairingEvent) -> Boolean{

  fun isNotTerminalState(event: PairingEvent): Boolean = event !is PairingEvent.GetRegisteredDeviceData

  override fun invoke(event: PairingEvent): Boolean = isNotTerminalState(event)

}
