/*
 * Turns a Garmin Connect server callback into a suspended Boolean result. Any success value
 * resumes with true.
 */
package com.garmin.explore.deviceinteraction

import app.devicehost.ServerDelegate.ServerCallback
import logging.Logger2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import org.json.JSONObject

class GarminConnectCallback(private val continuation: Continuation<Boolean>) :
  ServerCallback<Any?> {
  override fun onSuccess(result: Any?) {
    continuation.resume(true)
  }

  /**
   * The failure is logged and turned into false, so the suspended caller sees no exception.
   */
  override fun onFailure(e: Throwable) {
    Logger2.e(e, "DI Device Registration: Failed to register device in Garmin Connect.\"")
    continuation.resume(false)
  }
}
