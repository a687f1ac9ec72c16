package com.garmin.explore.sync.weather

import com.garmin.smart.gix.ResponseFailure
import com.garmin.smart.gix.SendResult
import com.garmin.smart.gix.ServiceResult
import logging.Logger2

/**
 * Reports on the result of a send operation. Logs the error carried by an app failure.
 */
fun SendResult.reportFailure() {
    // Aborted, sent and queued results need no reporting.
    when (this) {
        SendResult.Aborted,
        SendResult.Sent,
        SendResult.Queued -> Unit
        is SendResult.Error -> {
            // Only app failures are logged, at debug level; other failures are ignored silently.
            when (val failure = e) {
                is ResponseFailure.AppError -> {
                    val error = failure.e
                    Logger2.d(error)
                }
                else -> Unit
            }
        }
        is SendResult.FailedToSend -> {
            // Only app errors are logged; any other failure to send is ignored.
            when (val failure = error) {
                is ServiceResult.AppError -> {
                    val error = failure.e
                    Logger2.d(error)
                }
                else -> Unit
            }
        }
    }
}
