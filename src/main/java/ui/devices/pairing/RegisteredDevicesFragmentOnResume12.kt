/*
 * Predicate that reports whether a registered-devices status is done, by delegating to the isDone
 * extension.
 */
package ui.devices.pairing

import extensions.isDone

import ui.devices.networkstatus.GetRegisteredDevicesStatus

private object RegisteredDevicesFragmentOnResume12 : (GetRegisteredDevicesStatus) -> Boolean {
  override fun invoke(p1: GetRegisteredDevicesStatus): Boolean = p1.isDone()
}
