/*
 * Destination failure defaulting to DESTINATION_FAILED, exposing an optional HTTP code and URL
 * through HttpErrorInfo plus an invalid-content flag.
 */
package com.garmin.device.filetransfer.core.util

import http.HttpErrorInfo

import com.garmin.device.filetransfer.core.CoreTransferFailure

class UploadDestinationException(
    ex: java.lang.Exception? = null,
    details: String? = null,
    override val httpCode: Int? = null,
    override val url: String? = null,
    failure: CoreTransferFailure = CoreTransferFailure.DESTINATION_FAILED,
    val invalidContent: Boolean = false
) : CoreTransferException(failure, details, ex),
    HttpErrorInfo
