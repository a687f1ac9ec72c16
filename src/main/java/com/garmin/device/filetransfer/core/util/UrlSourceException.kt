/*
 * Source failure whose HTTP code and URL default to the cause's values when the cause implements
 * HttpErrorInfo.
 */
package com.garmin.device.filetransfer.core.util

import http.HttpErrorInfo

import com.garmin.device.filetransfer.core.CoreTransferFailure

internal class UrlSourceException(
    ex: Exception? = null,
    details: String? = null,
    override val httpCode: Int? = (ex as? HttpErrorInfo)?.httpCode,
    override val url: String? = (ex as? HttpErrorInfo)?.url,
) : CoreTransferException(CoreTransferFailure.SOURCE_FAILED, details, ex), HttpErrorInfo
