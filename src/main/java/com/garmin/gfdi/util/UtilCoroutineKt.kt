/*
 * Launch helpers that keep failures of child coroutines from cancelling their siblings, including
 * sending a status response without suspending the caller.
 */
package com.garmin.gfdi.util

import com.garmin.gfdi.ResponseStatus
import com.garmin.gfdi.StatusResponder
import com.garmin.gfdi.LogTagFormatter
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import org.slf4j.LoggerFactory

internal fun StatusResponder.launchAndRespond(
  coroutineScope: CoroutineScope,
  status: ResponseStatus,
  payload: ByteArray = byteArrayOf()
) {
  // Fire-and-forget: an IOException from the send is only logged, while other exceptions escape to
  // `coroutineScope`.
  coroutineScope.launchSupervised {
    try {
      sendStatusWithPayload(status, payload)
    } catch (e: IOException) {
      LoggerFactory.getLogger(LogTagFormatter.buildTag("Responder", this, null)).warn("Failed to send response")
    }
  }
}

internal fun CoroutineScope.launchSupervised(block: suspend CoroutineScope.() -> Unit) {
  launch {
    // A failing child launched inside `block` does not cancel its siblings.
    supervisorScope(block)
  }
}
