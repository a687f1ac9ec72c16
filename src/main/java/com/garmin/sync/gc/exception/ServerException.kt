/*
 * Wraps a download failure category with an optional URL and HTTP code. A null or empty
 * detailMessage falls back to the failure name, so NO_NETWORK_CONNECTIVITY becomes the message
 * "NO_NETWORK_CONNECTIVITY".
 */
package com.garmin.sync.gc.exception

import android.text.TextUtils
import com.garmin.sync.gc.SyncDownloadFailure
import http.HttpErrorInfo

class ServerException(
    val failure: SyncDownloadFailure,
    detailMessage: String?,
    override val url: String? = null,
    override val httpCode: Int? = null
) : Exception(detailMessage.takeUnless(TextUtils::isEmpty) ?: failure.name), HttpErrorInfo
