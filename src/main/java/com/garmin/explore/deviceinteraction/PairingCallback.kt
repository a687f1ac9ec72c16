/*
 * Turns a pairing-server callback into a suspended Boolean. Success resumes with true whatever the
 * RegistrationResult holds, and failure resumes with false without logging.
 */
package com.garmin.explore.deviceinteraction

import app.devicehost.ServerDelegate.ServerCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import pairing.ble.RegistrationResult

class PairingCallback(private val continuation: Continuation<Boolean>) :
  ServerCallback<RegistrationResult> {
  override fun onSuccess(result: RegistrationResult) {
    continuation.resume(true)
  }

  override fun onFailure(e: Throwable) {
    continuation.resume(false)
  }
}
