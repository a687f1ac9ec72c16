/*
 * Lists the ways handling a peer's response can fail: a session id mismatch, an app exception, a
 * bad item-list or item status, a timeout, or a disconnection.
 */
package com.garmin.smart.gix

import com.garmin.explore.devicedefs.smart.GixServiceModel

sealed class ResponseFailure {

    data class UnexpectedSessionId(val actual: UInt, val expected: UInt) : ResponseFailure()

    data class AppError(val e: Throwable) : ResponseFailure()

    data class BadItemListResponseStatus(val status: GixServiceModel.ItemListResponseStatus) : ResponseFailure()

    data class BadItemResponseStatus(val status: GixServiceModel.ItemResponseStatus) : ResponseFailure()

    object Timeout : ResponseFailure()

    object Disconnected : ResponseFailure()
}
