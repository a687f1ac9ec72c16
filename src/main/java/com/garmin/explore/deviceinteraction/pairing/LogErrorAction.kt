/*
 * Passes every Throwable it receives to Logger2.logError.
 */
package com.garmin.explore.deviceinteraction.pairing

import logging.Logger2

internal object LogErrorAction : (Throwable) -> Unit {
  override fun invoke(e: Throwable) = Logger2.logError(e)

}
