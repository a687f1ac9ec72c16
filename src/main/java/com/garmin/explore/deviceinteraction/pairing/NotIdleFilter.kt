/*
 * A predicate that is false only for the PairingEvent.Cancel event, compared by equality.
 */
package com.garmin.explore.deviceinteraction.pairing

internal object NotIdleFilter : (PairingEvent) -> Boolean {
  override fun invoke(event: PairingEvent): Boolean = event != PairingEvent.Cancel
}
