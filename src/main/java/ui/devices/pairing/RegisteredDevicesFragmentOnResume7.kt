/*
 * Error handler that passes each throwable to Logger2.d for logging.
 */
package ui.devices.pairing

import logging.Logger2

private object RegisteredDevicesFragmentOnResume7 : (Throwable) -> Unit {
  override fun invoke(p1: Throwable): Unit = Logger2.d(p1)
}
